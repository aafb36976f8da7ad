// Stand-in for the maker's services SDK's helpers (com.engine.services.util.AppUtils): device and app
// facts from Android, the SDK's preferences, URL opening, file download and asset copy, messages, and
// the SDK event log. Events logged here are also kept in the preferences for the next launch.
package com.engine.services.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.engine.services.App;
import com.engine.services.EventLogger;
import com.game.platform.services.remote.config.RemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AppUtils {
    /** The SDK's preferences file. */
    public static final String PREFS_NAME = "services_prefs";

    private static SharedPreferences prefs() {
        return App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Adds the event to the SDK event log and keeps its value under its name for the next launch. */
    public static void logEvent(String name, String value) {
        EventLogger.log(name, value);
        prefs().edit().putString(name, value).commit();
    }

    public static String getStringPref(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void removePref(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void setFlag(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnRenderThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the message as a toast, long when asked for more than two seconds. */
    public static void showMessage(final String message, final int durationMs) {
        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.context, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Fetches the URL into the target file; false on any failure. */
    public static boolean download(String source, String target) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(source).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            if (con.getResponseCode() / 100 != 2) {
                return false;
            }
            return copy(con.getInputStream(), target);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /** Copies an asset ("assets/..." or a path inside the assets) to the target file. */
    public static boolean copyAsset(String source, String target) {
        InputStream in = App.openAsset(source.startsWith("assets/") ? source.substring(7) : source);
        return in != null && copy(in, target);
    }

    private static boolean copy(InputStream in, String target) {
        File file = new File(target);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean hasInternetConnection() {
        try {
            ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInternetAvailable() {
        return hasInternetConnection();
    }

    public static String getAppName() {
        return App.context.getApplicationInfo().loadLabel(App.context.getPackageManager()).toString();
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo packageInfo() throws Exception {
        return App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0);
    }

    /** The version code, as text. */
    @SuppressWarnings("deprecation")
    public static String getAppVersion() {
        try {
            return "" + packageInfo().versionCode;
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getVersionName() {
        try {
            String name = packageInfo().versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "NA" : id;
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null || name.isEmpty() ? "NA" : name;
        } catch (Exception e) {
            return "NA";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceSubModel() {
        return Build.DEVICE;
    }

    private static DisplayMetrics metrics() {
        return App.context.getResources().getDisplayMetrics();
    }

    public static int getRealWidth() {
        return metrics().widthPixels;
    }

    public static int getRealHeight() {
        return metrics().heightPixels;
    }

    /** The app's package and version code; with withDevice, also the device model and Android version. */
    public static EventParams newEventParams(boolean withDevice) {
        EventParams params = new EventParams();
        params.put("packageName", App.context.getPackageName());
        params.put("appVersion", getAppVersion());
        if (withDevice) {
            params.put("deviceModel", getDeviceModel());
            params.put("osVersion", "" + Build.VERSION.SDK_INT);
        }
        return params;
    }

    public static EventParams getDeviceParams() {
        return newEventParams(false);
    }

    public static EventParams collectParams(boolean withDevice) {
        return newEventParams(withDevice);
    }

    /** "&key=value" for each pair, URL-encoded; "" for none. */
    public static String encodeParams(EventParams params) {
        StringBuilder query = new StringBuilder();
        for (Object key : params.keys()) {
            try {
                query.append('&').append(URLEncoder.encode("" + key, "UTF-8")).append('=')
                        .append(URLEncoder.encode("" + params.get(key), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return query.toString();
    }

    public static String toQueryString(EventParams params) {
        return encodeParams(params);
    }

    /**
     * The crash guards per game entry point, from the "guardFlags" setting (one 1 or 0 per entry
     * point, comma-separated); null when not set.
     */
    public static boolean[] loadGuardFlags() {
        String value = RemoteConfig.getValue("guardFlags");
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        boolean[] flags = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            flags[i] = parts[i].trim().equals("1") || parts[i].trim().equalsIgnoreCase("true");
        }
        return flags;
    }
}
