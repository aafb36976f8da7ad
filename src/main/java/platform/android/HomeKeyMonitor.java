/*
 * A broadcast receiver for the close-system-dialogs action is registered while a listener is set
 * and unregistered when the listener becomes null, so at most one receiver is registered at a
 * time. Broadcasts whose "reason" extra is "homekey" reach the listener; other reasons are only
 * logged.
 */
package platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyMonitor {

    public HomeKeyListener listener;
    public Context context;
    public IntentFilter intentFilter;
    private HomeKeyReceiver homeKeyReceiver;
    public HomeKeyMonitor(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * Swapping one non-null listener for another keeps the existing receiver. After the first
     * null, setting null again changes nothing.
     */
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        if (listener == null) {
            if (homeKeyReceiver != null) {
                context.unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            }
        } else if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver();
            context.registerReceiver(homeKeyReceiver, intentFilter);
        }

    }

    public class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason extra are dropped without logging.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);

                    if (getListener() != null) {
                        if (reason.equals("homekey")) {
                            getListener().onHomeKey();
                        }
                    }
                }
            }
        }
    }

    private HomeKeyListener getListener() {
        return listener;
    }


}
