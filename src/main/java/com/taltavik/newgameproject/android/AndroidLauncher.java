/*
 * Hosts the game in an Android activity: onCreate builds the game view inside a RelativeLayout,
 * and each lifecycle callback is forwarded to App. Gamepad buttons and sticks become GameAction
 * press and release calls on GameApp. Sticks are read through deadzoneAxis and turned into held
 * actions by applyMoveAxis and applyLookAxis. Those two keep the held action in moveAction and
 * lookAction, so a change of direction releases the old action first. On an ANR report,
 * onAnrDetected gathers thread stacks filtered by RuntimeConfig and records them with Crashlytics,
 * and onCrash may then kill the process.
 */
package com.taltavik.newgameproject.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.core.AnalyticsTracker;
import com.engine.core.GameAction;
import app.core.GameApp;
import game.core.GameCleanup;
import game.core.GameManager;
import game.core.PurchaseListener;
import platform.android.AndroidPlatform;
import platform.android.AndroidReportStore;
import platform.android.HomeKeyListener;
import platform.android.HomeKeyMonitor;
import platform.android.ProgressIndicator;
import app.iap.IapManager;
import app.gameplay.MenuView;
import com.engine.services.AnrListener;
import com.engine.services.App;
import com.engine.services.EventEntry;
import com.engine.services.EventLogger;
import app.campaign.Analytics;
import app.campaign.CampaignReceiver;
import analytics.AnalyticsAgent;
import analytics.AnalyticsFacade;
import com.engine.services.remote.packs.PackManager;
import com.engine.services.remote.packs.config.ConfigListener;
import com.engine.services.remote.packs.config.RuntimeConfig;
import com.engine.services.sdk.SdkConfig;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventLog;
import com.engine.services.util.EventParams;

import e.b.a.r.a.AndroidApplication;
import e.b.a.r.a.AndroidApplicationConfiguration;
import com.github.anrwatchdog.ANRError;
import e.f.d.l.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class AndroidLauncher extends AndroidApplication implements AnrListener, ConfigListener {

    /**
     * Root view of the activity, with the game surface as its first child; initSdks also passes it
     * to ProgressIndicator and App.init so they can attach their own views.
     */
    public RelativeLayout layout;
    public GameApp gameView;

    public static ProgressBar loadingBar;
    public static ProgressBar waitBar;
    /**
     * Set to a LinearInterpolator in initSdks; it stays null until that method runs.
     */
    public static Interpolator interpolator;

    /**
     * Action held by the look axis, or NO_ACTION when none is held; a centred or flipped stick
     * must release exactly this action.
     */
    public GameAction lookAction = GameAction.NO_ACTION;
    /**
     * Action held by the move axis, with the same contract as lookAction.
     */
    public GameAction moveAction = GameAction.NO_ACTION;
    /**
     * Assigned on the background thread started by initSdks, so it is null until that thread gets
     * there; onDestroy checks for null before clearing its listener.
     */
    public HomeKeyMonitor mainEngine;

    /**
     * Returns the axis value, or 0 when it lies within the device's flat range for that axis. It
     * also returns 0 when the event has no device or reading the range throws, e.g. when
     * getMotionRange returns null for an axis the device lacks. Example: flat 0.1 and value -0.05
     * gives 0; value 0.3 gives 0.3.
     */
    public final float deadzoneAxis(MotionEvent event,int axis_id)
    {
        InputDevice device =  event.getDevice();
        if(device==null)
            return 0;
        float dead = 0;
        float value = 0;
        try {
            dead =  event.getDevice().getMotionRange(axis_id, event.getSource()).getFlat();
            value = event.getAxisValue(axis_id);
        } catch (Exception e) {
            AnalyticsTracker.logException("MotionEvent",e);
            return 0;
        }

        // The comparison is strict, so a value exactly equal to the flat range still counts as
        // centred.
        return (Math.abs(value) > dead )?value:0;

    }

    /**
     * Fills the key map handed to App.init, sets SDK and analytics flags, then starts a thread for
     * App.prepare and home-key monitoring. It uses layout, so onCreate must have run first.
     */
    public void initSdks() {
        EventParams data = new EventParams();

        data.put("admob_start", "YOUR_ADMOB_START_UNIT_ID");
        data.put("admob_middle", "YOUR_ADMOB_MIDDLE_UNIT_ID");
        data.put("admob_end", "YOUR_ADMOB_END_UNIT_ID");
        data.put("admobVideo_unitID", "YOUR_ADMOB_VIDEO_UNIT_ID");

        data.put("facebook_start", "YOUR_FACEBOOK_START_PLACEMENT_ID");
        data.put("facebook_middle", "YOUR_FACEBOOK_MIDDLE_PLACEMENT_ID");
        data.put("facebookVideo", "YOUR_FACEBOOK_VIDEO_PLACEMENT_ID");

        data.put("flurry_key", "YOUR_FLURRY_KEY");
        data.put("unity_key", "YOUR_UNITY_GAME_ID");
        data.put("unity_start", "start");
        data.put("unity_middle", "middle");
        data.put("unity_end", "end");
        data.put("unityVideo_video", "rewardedVideo");

        data.put("iap_publickey", "YOUR_IAP_PUBLIC_KEY");

        PackManager.setEnabled(false);
        SdkConfig.setVersion(508);
        ProgressIndicator.setupIndicator(layout, this);
        Analytics.enabled = true;
        App.setDebugMode(false);
        App.setActivity(this);
        App.init(this, data, layout);
        // the analytics agent stores its reports through the delegate
        AnalyticsFacade.delegate = new AndroidReportStore(this);
        AnalyticsAgent.init();
        CampaignReceiver.init();
        interpolator = new LinearInterpolator();

        // App.prepare runs off the calling thread, and the HomeKeyMonitor is created there too.
        // mainEngine is therefore set asynchronously and may still be null when read elsewhere.
        Thread init = new Thread(new Runnable() {
            @Override
            public void run() {
                App.prepare();

                AndroidLauncher launcher = AndroidLauncher.this;
                setMainEngine(launcher, new HomeKeyMonitor(launcher));
                getMainEngine(AndroidLauncher.this).setListener(new HomeKeyListener() {
                    @Override
                    public void onHomeKey() {
                        gameView.updateScreen();
                    }
                });
            }
        });
        init.start();
    }
    /**
     * Turns the horizontal stick value into a held MOVE_FORWARD (positive) or MOVE_BACKWARD
     * (negative). Returns false only when the stick is centred and nothing was held. Example: with
     * MOVE_FORWARD held, -0.6 releases it and presses MOVE_BACKWARD; a later 0 releases
     * MOVE_BACKWARD.
     */
    public final boolean applyMoveAxis(float value) {
        // Computed before the zero check; for 0 it would pick MOVE_BACKWARD, but that branch never
        // uses it.
        GameAction detectedAction = (value > 0) ? GameAction.MOVE_FORWARD : GameAction.MOVE_BACKWARD;
        if (value == 0) {
            if (moveAction != GameAction.NO_ACTION) {
                gameView.releaseAction(moveAction.code);
                moveAction = GameAction.NO_ACTION;
                return true;
            }
            return false;
        }

        if (moveAction != GameAction.NO_ACTION && moveAction != detectedAction) {
            gameView.releaseAction(moveAction.code);
        }
        // pressAction is called again on every non-zero event, even when the direction has not
        // changed.
        gameView.pressAction(detectedAction.code);
        moveAction = detectedAction;
        return true;
    }

    /**
     * Same scheme as applyMoveAxis for the vertical stick: a negative value (pushed up on
     * Android's Y axis) holds LOOK_UPWARD, and a positive one holds DUCK.
     */
    public final boolean applyLookAxis(float value) {
        GameAction detectedAction = (value < 0) ? GameAction.LOOK_UPWARD : GameAction.DUCK;
        if (value == 0) {
            if (lookAction != GameAction.NO_ACTION) {
                gameView.releaseAction(lookAction.code);
                lookAction = GameAction.NO_ACTION;
                return true;
            }
            return false;
        }

        if (lookAction != GameAction.NO_ACTION && lookAction != detectedAction) {
            gameView.releaseAction(lookAction.code);
        }
        gameView.pressAction(detectedAction.code);
        lookAction = detectedAction;
        return true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {


        // GameManager.pausedFlag reflects only the latest event: it is set for a non-alphabetic
        // D-pad device and cleared by every other event.
        int source = event.getSource();
        // non-alphabetic D-pad device
        if ((source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD && event.getDevice() != null
                && event.getDevice().getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC) {
            GameManager.pausedFlag = true;
        } else {
            GameManager.pausedFlag = false;
        }
        // Only ACTION_MOVE from a gamepad or joystick source is mapped; every other motion event
        // goes to the default dispatch.
        if (((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
                (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
                && event.getAction() == MotionEvent.ACTION_MOVE) {

            // get move joystick axis
            float axisValueX = deadzoneAxis(event,MotionEvent.AXIS_X);
            // Falls back from stick X to hat X, then to the Z axis, taking the first non-zero
            // value, so a hat or a second stick on Z also moves.
            if (axisValueX == 0) {
                axisValueX = deadzoneAxis(event,MotionEvent.AXIS_HAT_X);
            }
            if (axisValueX == 0) {
                axisValueX = deadzoneAxis(event,MotionEvent.AXIS_Z);
            }

            // get look joystick axis
            float axisValueY = deadzoneAxis(event,MotionEvent.AXIS_Y);
            // Same fallback for looking: stick Y, then hat Y, then RZ.
            if (axisValueY == 0) {
                axisValueY = deadzoneAxis(event,MotionEvent.AXIS_HAT_Y);

            }
            if (axisValueY == 0) {
                axisValueY = deadzoneAxis(event,MotionEvent.AXIS_RZ);
            }

            // The | does not short-circuit, so both axes are applied on every event.
            if (applyMoveAxis(axisValueX) | applyLookAxis(axisValueY)) {

                return true;
            }

            // Reached when both axes are centred and nothing was held, so the framework handles
            // the event.
            return super.dispatchGenericMotionEvent(event);
        }

        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A null event is reported as consumed without further work.
        if (event == null) {
            return true;
        }


        int source = event.getSource();
        // non-alphabetic D-pad device
        if ((source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD && event.getDevice() != null
                && event.getDevice().getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC) {
            GameManager.pausedFlag = true;
        } else {
            GameManager.pausedFlag = false;
        }

        // Keys not listed leave NO_ACTION and fall through to super.dispatchKeyEvent, so other
        // keys keep their default handling.
        GameAction detectedAction = GameAction.NO_ACTION;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BUTTON_A:
                // Button A selects while GameCleanup.initialized is set, and jumps otherwise.
                if (GameCleanup.initialized) {
                    detectedAction = GameAction.SELECT;
                } else {
                    detectedAction = GameAction.JUMP;
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_B:
                detectedAction = GameAction.SWITCHGUN;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                detectedAction = GameAction.FIRE;
                break;
            // X and Y both fire.
            case KeyEvent.KEYCODE_BUTTON_Y:
                detectedAction = GameAction.FIRE;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                detectedAction = GameAction.HUDMISSILE2;
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                detectedAction = GameAction.HUDMISSILE1;
                break;
        }

        if (detectedAction != GameAction.NO_ACTION) {
            // Every action other than ACTION_DOWN releases, so a repeated key-down presses again
            // without a release in between.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                gameView.pressAction(detectedAction.code);
            } else {
                gameView.releaseAction(detectedAction.code);
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds two dumps from every thread's stack. anrData keeps only GLThread and main-thread
     * entries and goes into the exception message. allInformation keeps the threads that pass the
     * RuntimeConfig thread filter, then is gzipped and Base64-encoded.
     */
    @Override
    public void onAnrDetected(long anrTime) {
        StringBuilder anrData = new StringBuilder();
        StringBuilder allInformation = new StringBuilder();
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();

        Set<Thread> threads = map.keySet();
        String threadFilter = RuntimeConfig.getInstance().getThreadFilter();
        // Filters are comma-separated substrings matched against the lowercased dump, and "*"
        // keeps every thread. Example: "render,pool" keeps any thread whose name or frames contain
        // either word. An empty filter splits to one empty string, which every dump contains, so
        // all threads are kept.
        String[] lineFilters = threadFilter.split(",");
        boolean allThreads = threadFilter.equals("*");
        //get all threads and their stack traces.
        for (Thread t : threads) {
            StringBuilder threadVal = new StringBuilder();
            StackTraceElement[] stack = map.get(t);
            threadVal.append("tname:").append(t.getName()).append(" tid:").append(t.getId()).append(" state:").append(t.getState()).append(" Group:").append(t.getThreadGroup() != null ? t.getThreadGroup().getName() : "null").append("\n");
            //fetch thread information.
            if (stack != null)
                for (int i = 0; i < stack.length; i++) {
                    StackTraceElement val = stack[i];
                    threadVal.append(val.toString()).append("\n");
                }
            threadVal.append("--------------------------------------------------------").append("\n");

            String result = threadVal.toString();
            result = result.toLowerCase();
            // The GLThread test covers the whole lowercased dump, frames included, and the main
            // looper thread is always kept.
            if (result.contains("GLThread".toLowerCase()) || Looper.getMainLooper().getThread().getId() == t.getId()) {
                anrData.append(threadVal);
            }
            //filter threads.
            if (allThreads) {
                allInformation.append(threadVal);
            } else {

                for (String lineFilter : lineFilters) {
                    if (result.contains(lineFilter.toLowerCase())) {
                        allInformation.append(threadVal);
                        break;
                    }
                }
            }
        }
        System.out.println(allInformation);
        // The log filter picks the sinks: "*" or a value containing "firebase" enables the
        // Crashlytics branch.
        String logFilter = RuntimeConfig.getInstance().getLogFilter().toLowerCase();
        boolean logAllTime = logFilter.equals("*");
        String data = "";

        // If compression fails, data holds the exception message instead of the dump.
        try {
            ByteArrayOutputStream gzipOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(gzipOutputStream);
            gzip.write(allInformation.toString().getBytes(StandardCharsets.UTF_8));
            gzip.close();
            String compressed = Base64.encodeToString(gzipOutputStream.toByteArray(), Base64.DEFAULT);
            data = compressed;

        } catch (Exception e) {
            data = e.getMessage() != null ? e.getMessage() : "";
            e.printStackTrace();
        }

        if (logFilter.contains("firebase") || logAllTime) {

            try {
                EventLog sessionLog = EventLogger.getLog();
                FirebaseCrashlytics fc = FirebaseCrashlytics.getInstance();
                // Entries become Crashlytics custom keys. Because the walk goes from newest to
                // oldest, an older entry with the same key overwrites the newer one's value.
                int size = sessionLog.size() - 1;
                int count = 0;
                //At most 64 entries, newest first.
                for (int i = size; i >= 0; i--) {
                    if (count == 64) {
                        break;
                    }
                    EventEntry entry = sessionLog.get(i);
                    String key = "" + entry.key;
                    String val = "" + entry.toString();
                    fc.setCustomKey(key, val);
                    count++;
                }

                fc.c(data);

                // A crash time of -1 reports a plain anrDetected. Any other value names the kill
                // delay in both the event and the message, and onCrash acts on that same value.
                if (RuntimeConfig.getInstance().getCrashTime() == -1) {
                    EventParams eventParams = new EventParams();
                    eventParams.put("report_time", RuntimeConfig.getInstance().getReportTime());
                    Analytics.logEvent("anrDetected", eventParams, false);
                    fc.recordException(new Throwable("App Not Responding for " + anrTime + " seconds @" + anrData));
                } else {

                    EventParams eventParams = new EventParams();
                    eventParams.put("report_time", RuntimeConfig.getInstance().getReportTime());
                    eventParams.put("crash_time", RuntimeConfig.getInstance().getCrashTime());

                    Analytics.logEvent("anrDetectedForCrash", eventParams, false);
                    fc.recordException(new Throwable("App Not Responding for " + anrTime + " seconds Killing in " + RuntimeConfig.getInstance().getCrashTime() + "seconds @" + anrData));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (logFilter.contains("flurry") || logAllTime) {

        }
        if (logFilter.contains("ri") || logAllTime) {

        }

    }

    @Override
    public void onConfigChanged() {
    }

    /**
     * Kills the process only when a crash time is set (not -1); with -1 this does nothing and the
     * app keeps running. Before the kill it logs anrCrashed and anrCrashConfirmed as RuntimeConfig
     * allows, pausing 10 ms and 25 ms after each.
     */
    @Override
    public void onCrash(ANRError error) {
        if (RuntimeConfig.getInstance().getCrashTime() != -1) {
            if (RuntimeConfig.getInstance().isCrashing()) {
                AppUtils.logEvent("anrCrashed", "" + RuntimeConfig.getInstance().getCrashTime());
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (RuntimeConfig.getInstance().isConfirmedCrash()) {
                EventParams eventParams = new EventParams();
                eventParams.put("report_time", RuntimeConfig.getInstance().getReportTime());
                eventParams.put("crash_time", RuntimeConfig.getInstance().getCrashTime());
                Analytics.logCriticalEvent("anrCrashConfirmed", eventParams, false);
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Process.killProcess(Process.myPid());
        }

    }

    /**
     * Enables Crashlytics collection; a failure is printed and ignored.
     */
    @Override
    public void onReady() {
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after the superclass so the result also reaches App's listeners.
        App.notifyActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The current game screen, if any, handles the back key, and App is notified in every
        // case. super.onBackPressed is never called, so the back key does not finish the activity
        // here.
        if (gameView.screen != null) {
            gameView.screen.onBackKey();
        }
        App.notifyBackPressed(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.h = false;
        config.j = false;
        config.s = true;

        gameView = new GameApp(new AndroidPlatform(this));
        // The rendering view for gameView is given to the platform and wrapped in the layout, not
        // set as content directly, so other views can sit alongside it.
        View androidView = initializeForView(gameView, config);

        // let's manage the game layout manually
        layout = new RelativeLayout(this);
        gameView.platform.setView(androidView);
        layout.addView(androidView);

        setContentView(layout);
        // PackManager is turned on here and turned off again in initSdks, until the SDK's start
        // (App.init) turns it on with the packs it serves.
        PackManager.setEnabled(true);
        App.notifyCreate(this);

        // The IAP manager is reset and the purchase listener registered before App.notifyReady, so
        // both are in place when App reports readiness.
        IapManager.resetManager();
        PurchaseListener.register();


        App.notifyReady(this);
    }

    @Override
    public void onDestroy() {
        // Detaches the home-key listener so the monitor no longer calls gameView after
        // destruction; mainEngine is null if the initSdks thread never assigned it.
        super.onDestroy();
        App.notifyDestroy(null);
        if (mainEngine != null) {
            mainEngine.setListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.notifyPause(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.notifyResume(null);

        // Menus are refreshed on every resume, after App has been notified.
        MenuView.refreshOnResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        App.notifyStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        App.notifyStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Exceptions from the superclass's focus handling are printed and swallowed, so a focus
        // change cannot crash the activity.
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Static accessor the initSdks thread uses to reach the instance field.
     */
    public static HomeKeyMonitor getMainEngine(AndroidLauncher launcher) {
        return launcher.mainEngine;
    }

    /**
     * Returns the monitor it stores, so the value can be assigned and used in one expression.
     */
    public static HomeKeyMonitor setMainEngine(AndroidLauncher launcher, HomeKeyMonitor mainEngine) {
        launcher.mainEngine = mainEngine;
        return mainEngine;
    }
}
