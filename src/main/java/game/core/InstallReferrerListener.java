/*
 * A lazily created shared listener that registers itself with InstallReferrerClient. It prints
 * each received referrer id and value as a tab-separated line.
 */
package game.core;

import com.game.platform.referrer.InstallReferrerCallback;
import com.game.platform.referrer.InstallReferrerClient;

public class InstallReferrerListener implements InstallReferrerCallback {
	public static InstallReferrerListener instance = null;

	public InstallReferrerListener() {
		super();
		// The constructor stores itself in instance, so a directly constructed object replaces the
		// shared one.
		instance = this;
	}

	public static InstallReferrerCallback getInstance() {
		if (instance == null)
			instance = new InstallReferrerListener();
		return instance;
	}

	public static void register() {
		InstallReferrerClient.setListener(getInstance());
	}

	@Override
	public void onReferrerReceived(final String referrerId, final String referrerValue) {
		System.out.println("RIInstallReferrerReceiver\t" + referrerId + "\t" + referrerValue);

	}
}
