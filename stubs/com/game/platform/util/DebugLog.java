// Stand-in for the maker's services SDK's debug logger (com.game.platform.util.DebugLog): lines go to
// the Android log.
package com.game.platform.util;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, "" + message);
    }

    public static void error(String message) {
        Log.e(TAG, "" + message);
    }
}
