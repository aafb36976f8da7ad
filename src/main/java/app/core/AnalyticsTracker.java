package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Vibrator;

import analytics.AnalyticsFacade;
import app.game.progress.SaveManager;
import e.f.d.l.FirebaseCrashlytics;
import game.ui.dialog.DialogBox;
import platform.android.AndroidPlatform;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game's general utility class: name-to-id lookup, time, random numbers, dialogs through the
 * game's dialog box and the platform, and reports of exceptions and events.
 *
 * An id of a named thing (animation, Spine event, bone, sound path, state name) is the name's
 * String.hashCode(); the name is remembered by id so that it can be read back (nameOf, getPath).
 */
public class AnalyticsTracker {
    private static final ConcurrentHashMap<Integer, String> names = new ConcurrentHashMap<>();
    private static final Random fallbackRandom = new Random();
    private static final AtomicInteger idCounter = new AtomicInteger();
    private static final long DAY_MILLIS = 24L * 3600 * 1000;
    private static long startTime = System.currentTimeMillis();

    /** Id of the one-button message dialogs; no screen answers to it. */
    public static final int MESSAGE_DIALOG_ID = -1;

    // ---- name-to-id lookup ----

    /** The id of a name: name.hashCode(), remembering the name by id. */
    public static int stringToId(String name) {
        int id = name.hashCode();
        names.putIfAbsent(id, name);
        return id;
    }

    public static int idOf(String name) {
        return stringToId(name);
    }

    public static int hashKey(String name) {
        return stringToId(name);
    }

    public static int getId(String name) {
        return stringToId(name);
    }

    public static int toId(String name) {
        return stringToId(name);
    }

    public static int animationStateId(String name) {
        return stringToId(name);
    }

    public static int stateIdOf(String name) {
        return stringToId(name);
    }

    public static int getAnimationId(String name) {
        return stringToId(name);
    }

    public static int getAnimId(String name) {
        return stringToId(name);
    }

    public static int typeIdOf(String name) {
        return stringToId(name);
    }

    public static int lookupId(String name) {
        return stringToId(name);
    }

    public static int lookup(String name) {
        return stringToId(name);
    }

    public static int resolveId(String name) {
        return stringToId(name);
    }

    public static int resolveParticle(String name) {
        return stringToId(name);
    }

    public static int getFrameIndex(String name) {
        return stringToId(name);
    }

    public static int findFrame(String name) {
        return stringToId(name);
    }

    public static int getAnimationIndex(String name) {
        return stringToId(name);
    }

    public static int getAnimation(String name) {
        return stringToId(name);
    }

    public static int parseAnimation(String name) {
        return stringToId(name);
    }

    public static int parseType(String name) {
        return stringToId(name);
    }

    public static int parseShotType(String name) {
        return stringToId(name);
    }

    /** Id of a shake animation named in a Spine event's list (CameraShaker). */
    public static int parseInt(String name) {
        return stringToId(name.trim());
    }

    /** Id of a product or item, also used as its notification id. */
    public static int getUniqueId(String name) {
        return stringToId(name);
    }

    public static int itemKey(String name) {
        return stringToId(name);
    }

    /** Registers an event name, so that nameOf finds it by id. */
    public static void registerEvent(String name) {
        stringToId(name);
    }

    /** The name whose id this is, or null if no name with this id was looked up. */
    public static String nameOf(int id) {
        return names.get(id);
    }

    /** The sound path whose id this is (ids of sound paths come from stringToId too). */
    public static String getPath(int id) {
        return names.get(id);
    }

    public static String stateName(int id) {
        return nameOf(id);
    }

    public static String describe(int id) {
        return nameOf(id);
    }

    public static String toText(int id) {
        return nameOf(id);
    }

    /** A fresh number on each call, counted from 0 since the last reset. */
    public static int nextId() {
        return idCounter.getAndIncrement();
    }

    // ---- random numbers ----

    private static Random random() {
        GameApp app = GameApp.instance;
        return app != null ? app.random : fallbackRandom;
    }

    /** 0 (inclusive) to n (exclusive). */
    public static int randomInt(int n) {
        return random().nextInt(n);
    }

    /** from (inclusive) to to (exclusive). */
    public static int randomInt(int from, int to) {
        return from + random().nextInt(to - from);
    }

    public static int randomIndex(int n) {
        return randomInt(n);
    }

    public static int nextInt(int n) {
        return randomInt(n);
    }

    public static int randomRange(int n) {
        return randomInt(n);
    }

    public static int randomRange(int from, int to) {
        return randomInt(from, to);
    }

    public static int randomInRange(int from, int to) {
        return randomInt(from, to);
    }

    public static float randomRange(float from, float to) {
        return randomFloat(from, to);
    }

    public static float randomBetween(float from, float to) {
        return randomFloat(from, to);
    }

    public static float randomFloat(float from, float to) {
        return from + random().nextFloat() * (to - from);
    }

    public static boolean randomBoolean() {
        return random().nextBoolean();
    }

    /** Picks one of a pair of alternatives (attack sets, sound variants) at random. */
    public static boolean isAlternate() {
        return randomBoolean();
    }

    // ---- time ----

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long getTime() {
        return now();
    }

    public static long currentMillis() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    /** When the game started (or was last reset), in milliseconds. */
    public static long startMillis() {
        return startTime;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 0 for Sunday up to 6 for Saturday. */
    public static int dayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static String getTodayString() {
        return formatDate(now());
    }

    /** The date stored before the game was ever opened: a day that is neither today nor yesterday. */
    public static String getDefaultDate() {
        return formatDate(0);
    }

    /** True when the date is yesterday, so today continues a run of days. */
    public static boolean isNewDay(String date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        return formatDate(yesterday.getTimeInMillis()).equals(date);
    }

    /** A time stamp to store, read back by between. */
    public static String timestamp() {
        return String.valueOf(now());
    }

    /** Whole days from a stored time stamp to the given time. */
    public static long between(String stamp, long time) {
        return (time - Long.parseLong(stamp)) / DAY_MILLIS;
    }

    public static String lastTimeKey() {
        return "LAST_TIME";
    }

    public static void saveTime(String key, long time) {
        StorageManager.writeValue(key, String.valueOf(time));
    }

    // ---- dialogs, answered through GameManager.onUserSelection / onUserInput ----

    public static void showDialogWithData(int id, String title, String message, String[] buttons, String[] data) {
        DialogBox box = new DialogBox(id, title, message, buttons, data);
        // its close answers CLOSE_REQ instead of a button index
        box.createCloseButton();
        box.show();
    }

    public static void showDialog(int id, String title, String message, String[] buttons) {
        showDialogWithData(id, title, message, buttons, null);
    }

    public static void showChoiceDialog(int id, String title, String message, String[] buttons) {
        showDialog(id, title, message, buttons);
    }

    public static void showDialog(String title, String message) {
        showDialog(MESSAGE_DIALOG_ID, title, message, new String[] { "OK" });
    }

    public static void showMessage(String title, String message) {
        showDialog(title, message);
    }

    public static void showAlert(String title, String message) {
        showDialog(title, message);
    }

    public static void showNotice(String title, String message) {
        showDialog(title, message);
    }

    public static void showToast(String title, String message) {
        showDialog(title, message);
    }

    /** A text prompt; the typed text comes back through GameManager.onUserInput(id, text). */
    public static void requestInput(int id, String prompt) {
        GameApp.instance.platform.showInputDialog(id, prompt);
    }

    public static void showMessage(int id, String prompt) {
        requestInput(id, prompt);
    }

    public static void sendFeedback() {
        GameApp.instance.platform.sendFeedbackEmail();
    }

    /** The feedback entry of the pause menu's settings. */
    public static void clearDialog() {
        sendFeedback();
    }

    public static void openUrl(final String url) {
        final Context context = AndroidPlatform.context;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public static void openLink(String url) {
        openUrl(url);
    }

    // ---- loading spinner ----

    public static void showLoading(int x, int y) {
        GameApp.instance.platform.showProgressAt(x, y);
    }

    public static void showLoadingSpinner(int x, int y) {
        showLoading(x, y);
    }

    public static void setCursorPosition(int x, int y) {
        showLoading(x, y);
    }

    public static void hideLoading() {
        GameApp.instance.platform.hideProgress();
    }

    // ---- device and build ----

    /** Whether this platform can tell if it is online (Android); its one caller, AdManager.hasInternetForAds,
     *  checks the connection only then and takes any other platform as online. */
    public static boolean isNetworkAvailable() {
        return getPlatform() == 0;
    }

    /** libGDX's application type: 0 on Android. */
    public static int getPlatform() {
        return e.b.a.i.a.getType().ordinal();
    }

    /** True when the installed app is a debuggable build. */
    public static boolean isDebugBuild() {
        Context context = AndroidPlatform.context;
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** No separate QA build is made. */
    public static boolean isQaBuild() {
        return false;
    }

    /** No setting asks for less motion, so effects always animate. */
    public static boolean isReducedMotion() {
        return false;
    }

    /** True on the first launch since install, when no earlier session can have left a crash. */
    public static boolean isCleanStart() {
        return Integer.parseInt(StorageManager.readValue("launchCount", "0")) <= 1;
    }

    /** Whether the rating prompt may open now. */
    public static boolean checkUtilityAchievement() {
        return GameApp.instance.shouldRateApp();
    }

    /** Vibrates for the given milliseconds (camera shakes ask for it), unless vibration is off. */
    public static void setMusic(int millis) {
        Context context = AndroidPlatform.context;
        if (millis <= 0 || context == null || !SaveManager.isVibrationEnabled()) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    /** A device id derived from the player's first inputs. */
    public static String computeUuid(String input) {
        return UUID.nameUUIDFromBytes(input.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** POSTs the query to the url; the response body, or null on failure. */
    public static String postRequest(String url, String query) {
        return AnalyticsFacade.sendPost(url, 15000, 15000, query, "POST");
    }

    // ---- life cycle ----

    /** Sets up the swipe detection when the app has no input handler yet. */
    public static void init() {
        GameApp app = GameApp.instance;
        if (app != null && app.inputHandler == null) {
            app.inputHandler = new SwipeDetector();
        }
    }

    public static void reset() {
        idCounter.set(0);
        startTime = now();
    }

    // ---- exceptions and events ----

    public static void trackException(String where, Throwable t) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.c(where);
        crashlytics.recordException(t);
    }

    public static void logException(String where, Throwable t) {
        trackException(where, t);
    }

    public static void logError(String where, Throwable t) {
        trackException(where, t);
    }

    public static void reportError(String where, Throwable t) {
        trackException(where, t);
    }

    /** Adds an entry to the crash report's log of what the game did last. */
    private static void breadcrumb(String message) {
        FirebaseCrashlytics.getInstance().c(message);
    }

    public static void trackEvent(int id) {
        breadcrumb("event " + id);
    }

    public static void fire(int id, float x, float y, float z, Object data) {
        breadcrumb("event " + id + " at " + x + "," + y + "," + z + (data != null ? " " + data : ""));
    }

    public static void trackScreenView() {
        breadcrumb("screen view");
        hideLoading();
    }

    public static void initTracking() {
        breadcrumb("menu");
        hideLoading();
    }

    public static void beginLoading() {
        breadcrumb("loading start");
    }

    public static void onLevelLoaded() {
        breadcrumb("level loaded");
    }

    public static void finishLoadingStep() {
        breadcrumb("loading end");
        hideLoading();
    }

    /** Run once the loading thread sees a screen other than gameplay: the game runs again. */
    public static void onStartupComplete() {
        GameApp.instance.paused = false;
        hideLoading();
    }

    public static void refresh() {
        breadcrumb("pack updated");
    }

    /** The quit dialog's end (MenuView.exitGame): analytics flushed, then the app exits. */
    public static void flushAnalytics() {
        GameApp.instance.shutdown();
    }
}
