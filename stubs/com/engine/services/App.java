// Stand-in for the maker's services SDK facade (com.engine.services.App): it holds the app's context,
// the settings handed to init, the launch count and the registered packs, forwards the activity's
// lifecycle to the packs and to the SDK event log, and answers device questions from Android itself.
// No ad, analytics or pack server is contacted.
package com.engine.services;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import app.stage.core.PackCallback;
import com.engine.services.remote.packs.config.ConfigListener;
import com.engine.services.remote.packs.config.RuntimeConfig;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class App {
    /** The application's context; the running application until init or notifyCreate hands one in. */
    public static Context context = currentApplication();
    public static Activity activity;
    /** The settings passed to init (ad unit ids, keys); null before init. */
    public static EventParams configParams;
    /** 0 = Android. */
    public static int platformType = 0;
    /** How many times the activity was created, counted across launches. */
    public static int launchCount;
    /** The two-letter country of the network, or of the locale without one. */
    public static String countryCode = Locale.getDefault().getCountry();
    /** An id the user saved with the SDK; none here. */
    public static String savedId;
    /** Packs told about start, stop and resume. */
    public static final List<PackCallback> packs = new CopyOnWriteArrayList<>();
    public static boolean debugMode;
    /** The game's sound-effects setting, mirrored here by SaveManager.setSfxEnabled. */
    public static boolean sfxEnabled = true;

    private static ConfigListener configListener;

    private static Context currentApplication() {
        try {
            return ActivityThread.currentApplication();
        } catch (Throwable t) {
            return null;
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setActivity(Activity act) {
        activity = act;
        context = act.getApplicationContext();
    }

    /** Keeps the settings, and registers the activity for config callbacks when it takes them. */
    public static void init(Activity act, EventParams data, Object layout) {
        setActivity(act);
        configParams = data;
        if (act instanceof ConfigListener) {
            configListener = (ConfigListener) act;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = tm == null ? null : tm.getNetworkCountryIso();
            if (country != null && !country.isEmpty()) {
                countryCode = country.toUpperCase(Locale.ROOT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.log("init", String.valueOf(data == null ? 0 : data.size()));
        com.engine.services.remote.packs.PackManager.start(); // packs are served once the SDK has started
    }

    /** Loads the runtime settings and tells the config listener they changed. */
    public static void prepare() {
        RuntimeConfig.getInstance();
        EventLogger.log("prepare", "");
        if (configListener != null) {
            configListener.onConfigChanged();
        }
    }

    public static void notifyCreate(Activity act) {
        setActivity(act);
        SharedPreferences prefs = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        launchCount = prefs.getInt("launchCount", 0) + 1;
        prefs.edit().putInt("launchCount", launchCount).apply();
        EventLogger.log("onCreate", "" + launchCount);
        for (PackCallback pack : packs) {
            pack.onInit(act);
        }
    }

    /** The SDK is ready: the activity handed in hears it when it is an AnrListener. */
    public static void notifyReady(Activity act) {
        EventLogger.log("onReady", "");
        if (act instanceof AnrListener) {
            ((AnrListener) act).onReady();
        }
    }

    public static void notifyStart() {
        EventLogger.log("onStart", "");
        for (PackCallback pack : packs) {
            pack.onStart();
        }
    }

    public static void notifyStop() {
        EventLogger.log("onStop", "");
        for (PackCallback pack : packs) {
            pack.onStop();
        }
    }

    public static void notifyResume(Object data) {
        EventLogger.log("onResume", "");
        for (PackCallback pack : packs) {
            pack.onResume(data);
        }
    }

    public static void notifyPause(Object data) {
        EventLogger.log("onPause", "");
        for (PackCallback pack : packs) {
            pack.onHide(data);
        }
    }

    public static void notifyDestroy(Object data) {
        EventLogger.log("onDestroy", "");
        for (PackCallback pack : packs) {
            pack.onClose(data);
        }
    }

    public static void notifyBackPressed(Object data) {
        EventLogger.log("onBackPressed", "");
    }

    public static void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        EventLogger.log("onActivityResult", requestCode + "," + resultCode);
        for (PackCallback pack : packs) {
            pack.onEvent(requestCode, resultCode, data);
        }
    }

    /** "UnknownSource" unless a store installed the app. */
    @SuppressWarnings("deprecation")
    public static String getInstallSource() {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null || installer.isEmpty() ? "UnknownSource" : installer;
        } catch (Exception e) {
            return "UnknownSource";
        }
    }

    public static boolean isInternetAvailable() {
        return AppUtils.hasInternetConnection();
    }

    /** The value stored under key in the SDK's preferences, or null. */
    public static String readPref(String key, boolean global) {
        return AppUtils.getStringPref(key, null);
    }

    /** Shares the message (and link, when given) through the system's share sheet. */
    public static void sendInvite(String link, boolean chooser, String message) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, link == null || link.isEmpty() ? message : message + " " + link);
        Intent intent = chooser ? Intent.createChooser(send, null) : send;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            (activity != null ? activity : context).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** An asset of the app: from its AssetManager, else from the src/main/assets folder; null if missing. */
    public static InputStream openAsset(String name) {
        try {
            if (context != null) {
                return context.getAssets().open(name);
            }
        } catch (IOException ignored) {
        }
        try {
            return new FileInputStream(new File("src/main/assets", name));
        } catch (IOException e) {
            return null;
        }
    }
}
