// Stand-in for the maker's services SDK's referrer callback (com.game.platform.referrer).
package com.game.platform.referrer;

public interface InstallReferrerCallback {
    void onReferrerReceived(String referrerId, String referrerValue);
}
