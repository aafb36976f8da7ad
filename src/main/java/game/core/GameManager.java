/*
 * Routes per-frame update, paint and input events from the platform to the current scene and its
 * listener stack, and passes each one on to the debug handler. Most public entry points check
 * their slot in guardFlags: when it is set, any throwable from the matching handle or paint method
 * is logged and reported instead of propagating. The scene, screen size, UUID state and guard
 * flags are static and shared, while the timing samples belong to the instance. Swipes and pointer
 * events reach listeners from the last index down, the reverse of draw order, and the scene's own
 * handler runs only when it has no listeners. Key and pointer presses also feed an input buffer
 * from which a UUID is derived once.
 */
package game.core;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.Layer;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.Debug;
import app.debug.DebugOverlay;
import game.assets.AdManager;
import app.iap.IapManager;
import app.offers.InsufficientFruitsDialog;
import app.offers.PackManager;
import app.offers.Shop;
import app.screen.levelclear.DebugMenuScreen;
import app.camera.CameraManager;
import com.engine.services.util.AppUtils;
import com.taltavik.riextensions.admanager.implementations.CrashSaviourListener;
import e.b.a.u.r.e_2;

public class GameManager implements CrashSaviourListener {
    /**
     * Indices into guardFlags, one for each guarded entry point, together with those declared
     * further down; the highest, EXTRA_GUARD at 16, is why the array must hold 17 entries.
     */
    public static int SWIPE_GUARD = 12;
    public static int BACK_KEY_GUARD = 13;
    public static int USER_INPUT_GUARD = 14;
    public static int USER_SELECTION_GUARD = 15;
    public static int EXTRA_GUARD = 16;
    /**
     * Recomputed on each update from screenWidth and the HUD viewport; it keeps its previous value
     * when there is no camera or HUD viewport.
     */
    public static float viewportOffset;
    public static int currentSceneId;
    public static int screenHeight;
    public static int screenWidth;
    public static CameraController gameView;
    public static boolean pausedFlag;
    public static Scene currentScene;
    /**
     * Checked together with currentScene.sceneId in isScreenTransitioning to decide whether frames
     * skip scene updating and drawing.
     */
    public static int screenState;
    /**
     * True once a UUID exists, either found in storage by the constructor or derived by storeUuid;
     * while it is false, appendInput keeps collecting input.
     */
    public static boolean uuidStored;
    public static String inputBuffer;
    public static String uuid;
    /**
     * Gates timing samples: update time is recorded only while it reports expiry and paint time
     * only while its elapsed value is zero, so these measurements are sampled rather than taken
     * every frame.
     */
    public Timer frameTimer = new Timer(2.0f);
    public long updateTimeMicros;
    /**
     * Start stamp shared by updateFrame and paintFrame; each overwrites it before measuring its
     * own duration, and updateFrame also passes it to Time.tick.
     */
    public long updateStartNanos;
    public long paintTimeMicros;
    public static int UPDATE_GUARD = 0;
    public static int PAINT_GUARD = 1;
    public static int PAINT_GUI_GUARD = 2;
    public static int PAUSE_GUARD = 4;
    public static int RESUME_GUARD = 5;
    public static int KEY_PRESSED_GUARD = 6;
    public static int KEY_RELEASED_GUARD = 7;
    public static int POINTER_PRESS_GUARD = 9;
    public static int POINTER_RELEASE_GUARD = 10;
    public static int POINTER_DRAG_GUARD = 11;
    // Per entry point: when set, exceptions thrown there are caught and reported
    public static boolean[] guardFlags = new boolean[17];

    /**
     * Reloads guardFlags from AppUtils and replaces a null or wrongly sized result with a fresh
     * all-false array of 17, so indexing by any guard constant stays in bounds.
     */
    @Override
    public void a() {
        boolean[] loadGuardFlags = AppUtils.loadGuardFlags();
        guardFlags = loadGuardFlags;
        if (loadGuardFlags == null) {
            guardFlags = new boolean[17];
        } else if (loadGuardFlags.length != 17) {
            guardFlags = new boolean[17];
        }
    }

    /**
     * Derives the UUID from everything appendInput gathered, persists it under "UUID" and sets
     * uuidStored, so later input is no longer collected.
     */
    public static void storeUuid() {
        String computeUuid = AnalyticsTracker.computeUuid(inputBuffer);
        uuid = computeUuid;
        uuidStored = true;
        StorageManager.writeValue("UUID", computeUuid);
    }

    /** Frame time: the seconds between the last two updates (1/60 until the second update). */
    public static final class Time {
        private static long lastNanos;
        private static float delta = 1f / 60f;

        /**
         * Only a reading later than the previous one changes delta; the first call and any equal
         * or earlier reading just record the stamp. For example, ticks at 1000000000 and
         * 1020000000 ns give 0.02 s.
         */
        static void tick(long nowNanos) {
            if (lastNanos != 0 && nowNanos > lastNanos) {
                delta = (nowNanos - lastNanos) / 1e9f;
            }
            lastNanos = nowNanos;
        }

        public static float getDelta() {
            return delta;
        }
    }

    public static int getDeviceWidth() {
        return GameApp.instance.getScaledWidth();
    }

    public static int getDeviceHeight() {
        return GameApp.instance.getScaledHeight();
    }

    /**
     * Any exception from these setup steps is logged and reported rather than thrown, so the
     * manager is still constructed, but the steps after the failing one are skipped.
     */
    public GameManager() {
        try {
            gameView = new CameraController();
            Layer.loadSound("/audio/click.wav");
            AnalyticsTracker.init();
            // Only the presence of a stored UUID is checked; its value is not loaded into uuid.
            String readValue = StorageManager.readValue("UUID", null);
            boolean z = false;
            if (readValue != null) {
                z = true;
            }
            uuidStored = z;
            this.frameTimer.restart();
        } catch (Exception e) {
            Debug.logException("GameManager->constructor", e);
            AnalyticsTracker.trackException("GameManager->constructor", e);
        }
    }

    /**
     * Clears the scene and UUID state and seeds inputBuffer with empty text, so appendInput starts
     * collecting again from nothing.
     */
    public static void reset() {
        currentScene = null;
        uuidStored = false;
        inputBuffer = "";
        uuid = "";
    }

    // Collects input values until enough are gathered to derive and store the UUID
    public void appendInput(int i, int i2) {
        // Each value is appended as decimal text; for example, a press at (123, 456) adds
        // "123456", so a third such press reaches 18 characters, exceeds 13 and triggers
        // storeUuid.
        if (!uuidStored) {
            inputBuffer += i;
            inputBuffer += i2;
        }
        // Checked after appending, so the threshold fires on the same call that crosses it; once
        // uuidStored is true, both branches are skipped.
        if (!uuidStored && inputBuffer.length() > 13) {
            storeUuid();
        }
    }

    /**
     * When RESUME_GUARD is set, a throwable from the scene is logged and reported; otherwise it
     * propagates to the platform caller. The other guarded entry points below follow the same
     * pattern with their own flag and tag.
     */
    public void resume() {
        if (guardFlags[RESUME_GUARD]) {
            try {
                resumeCanvas();
                return;
            } catch (Throwable th) {
                Debug.logException("GameManager->resume", th);
                AnalyticsTracker.trackException("GameManager->resume", th);
                return;
            }
        }
        resumeCanvas();
    }

    /**
     * Resuming forwards to the scene's onEnter; with no scene, only a warning is logged.
     */
    public final void resumeCanvas() {
        if (currentScene != null) {
            currentScene.onEnter();
        } else {
            Debug.logWarning("Game.resume:->currentCanvas null", (short) 64);
        }
    }

    public void startGame() {
        try {
            // AdsRemover is initialised only when ads are enabled; paintGuiFrame and pressPointer
            // use AdsRemover.instance under the same condition.
            if (!AdManager.adsDisabled) {
                AdsRemover.init();
            }
            // Seeds the counter so the increment has a number to parse: on first launch it goes
            // from absent to "0" to "1". A stored value that is not an integer makes parseInt
            // throw, which the catch reports, and AdManager.onAppStart is then skipped.
            if (StorageManager.readValue("launchCount", null) == null) {
                StorageManager.writeValue("launchCount", "0");
            }
            StorageManager.writeValue("launchCount", (Integer.parseInt(StorageManager.readValue("launchCount", "0")) + 1) + "");
            AdManager.onAppStart();
        } catch (Exception e) {
            Debug.logException("GameManager->startGame", e);
            AnalyticsTracker.trackException("GameManager->startGame", e);
        }
        // Guard flags load after the launch bookkeeping, and a failure or malformed result falls
        // back to an all-false array of 17, as in the override above.
        try {
            guardFlags = AppUtils.loadGuardFlags();
        } catch (Throwable unused) {
            guardFlags = new boolean[17];
        }
        boolean[] zArr = guardFlags;
        if (zArr == null) {
            guardFlags = new boolean[17];
        } else if (zArr.length != 17) {
            guardFlags = new boolean[17];
        }
        GameApp.instance.onPlatformStop();
        GameApp.instance.onPlatformResume();
    }

    /**
     * Unlike most entry points, a throwable is caught whether or not UPDATE_GUARD is set; the flag
     * only decides whether the stack trace is also printed.
     */
    public void update() {
        if (guardFlags[UPDATE_GUARD]) {
            try {
                updateFrame();
                return;
            } catch (Throwable th) {
                AnalyticsTracker.trackException("GAME_MANAGER_UPDATE", th);
                return;
            }
        }
        try {
            updateFrame();
        } catch (Throwable th2) {
            th2.printStackTrace();
            AnalyticsTracker.trackException("GAME_MANAGER_UPDATE", th2);
        }
    }

    public final void updateFrame() {
        CameraController cameraController = gameView;
        if (cameraController != null) {
            e.b.a.y.f0.b hudViewport = cameraController.hudViewport;
            if (hudViewport != null) {
                hudViewport.e();
                // Subtracts half the gap between screenWidth and the viewport's f() value from a
                // fixed base. For example, 1280 and 1080 give -777.77783 - 100 = -877.77783.
                viewportOffset = (-777.77783f) - ((screenWidth * 0.5f) - (gameView.hudViewport.f() * 0.5f));
            }
        }
        Layer.update();
        // Stamped after Layer.update, so updateTimeMicros excludes that call; the same stamp
        // drives Time.tick.
        this.updateStartNanos = System.nanoTime();
        Time.tick(this.updateStartNanos);
        if (currentScene != null) {
            // During a transition, neither the listeners nor the scene advance, though
            // Layer.update and Time.tick still run.
            if (!isScreenTransitioning()) {
                // Listeners update from the last index down, before the scene's own runFrame.
                for (int size = currentScene.listeners.size() - 1; size >= 0; size--) {
                    currentScene.listeners.get(size).onFrameUpdate();
                }
                currentScene.runFrame();
            }
        } else {
            Debug.logWarning("Game.update:->currentCanvas null", (short) 64);
        }
        if (this.frameTimer.isExpired()) {
            // Converts nanoseconds to microseconds; for example, 3500000 ns elapsed records 3500.
            this.updateTimeMicros = (System.nanoTime() - this.updateStartNanos) / 1000;
        }
        Debug.endUpdate();
    }

    public void onUserInput(int i, String str) {
        if (guardFlags[USER_INPUT_GUARD]) {
            try {
                handleUserInput(i, str);
                return;
            } catch (Throwable th) {
                Debug.logException("GameManager->userInputReceived", th);
                AnalyticsTracker.trackException("GameManager->userInputReceived", th);
                return;
            }
        }
        handleUserInput(i, str);
    }

    /**
     * Messages reach the scene only while it is not active; the debug handler receives them either
     * way, even when there is no scene.
     */
    public final void handleUserInput(int i, String str) {
        if (currentScene != null) {
            if (!currentScene.active) {
                currentScene.onMessage(i, str);
            }
        } else {
            Debug.logWarning("Game.onBackKey:->currentCanvas null", (short) 64);
        }
        Debug.getHandler().onUserInput(i, str);
    }

    public void onUserSelection(int i, int i2, String[] strArr) {
        if (guardFlags[USER_SELECTION_GUARD]) {
            try {
                handleUserSelection(i, i2, strArr);
                return;
            } catch (Throwable th) {
                Debug.logException("GameManager->userSelectionReceived", th);
                AnalyticsTracker.trackException("GameManager->userSelectionReceived", th);
                return;
            }
        }
        handleUserSelection(i, i2, strArr);
    }

    /**
     * Returns true only for event 2006 with choice 1, which also skips the debug handler;
     * onUserSelection ignores the return value.
     */
    public final boolean handleUserSelection(int i, int i2, String[] strArr) {
        // Events 2034 and 2035 are handled the same way: choice 0 buys the item named in
        // strArr[0], and any other choice clears the insufficient-fruits dialogs. All other
        // events, except 2006, go to PackManager and then to the scene.
        if (i != 2006) {
            if (i != 2034) {
                if (i != 2035) {
                    if (currentScene != null) {
                        PackManager.handleLevelEvent(i, i2, strArr);
                        currentScene.onChoice(i, i2, strArr);
                    } else {
                        Debug.logWarning("Game.onBackKey:->currentCanvas null", (short) 64);
                    }
                } else if (i2 == 0) {
                    // strArr must hold at least one entry here, or the index throws;
                    // onUserSelection catches that only when its flag is set.
                    Shop.buyItem(strArr[0], 100, 2, 1);
                } else {
                    InsufficientFruitsDialog.clearAll();
                }
            } else if (i2 == 0) {
                Shop.buyItem(strArr[0], 100, 2, 1);
            } else {
                InsufficientFruitsDialog.clearAll();
            }
        } else if (i2 == 1) {
            return true;
        }
        Debug.getHandler().onUserSelection(i, i2);
        return false;
    }

    public void onSwipe(int i, int i2) {
        if (guardFlags[SWIPE_GUARD]) {
            try {
                handleSwipe(i, i2);
                return;
            } catch (Throwable th) {
                Debug.logException("GameManager->handleSwipe", th);
                AnalyticsTracker.trackException("GameManager->handleSwipe", th);
                return;
            }
        }
        handleSwipe(i, i2);
    }

    /**
     * Swipes go to every listener from the last index down, and to the scene's onTap only when it
     * has none; the warning is also logged when the scene is active.
     */
    public final void handleSwipe(int i, int i2) {
        if (currentScene != null && !currentScene.active) {
            if (currentScene.listeners.size() > 0) {
                for (int size = currentScene.listeners.size() - 1; size >= 0; size--) {
                    currentScene.listeners.get(size).onTap(i, i2);
                }
            } else {
                currentScene.onTap(i, i2);
            }
        } else {
            Debug.logWarning("Game.handleSwipe:->currentCanvas null", (short) 64);
        }
        Debug.getHandler().onSwipe(i, i2);
    }

    public void onKeyPressed(int i) {
        if (guardFlags[KEY_PRESSED_GUARD]) {
            try {
                handleKeyPressed(i);
                return;
            } catch (Throwable th) {
                Debug.logException("GameManager->keyPressed", th);
                AnalyticsTracker.trackException("GameManager->keyPressed", th);
                return;
            }
        }
        handleKeyPressed(i);
    }

    /**
     * Code 132 is handed entirely to onBackKey, skipping the scene's key-down, input collection
     * and the debug handler. Code 178 reloads the default atlases when Debug.enabled and then
     * continues as a normal key.
     */
    public final void handleKeyPressed(int i) {
        if (i == 132) {
            onBackKey();
            return;
        }
        if (i == 178) {
            if (Debug.enabled) {
                Bitmap.loadDefaultAtlases();
            }
        }
        if (currentScene != null) {
            if (!currentScene.active) {
                currentScene.onKeyDown(i);
            }
        } else {
            Debug.logWarning("Game.keyPressed:->currentCanvas null", (short) 64);
        }
        // The key code is appended twice; for example, key 7 adds "77" toward the UUID threshold.
        appendInput(i, i);
        Debug.getHandler().onKeyDown(i);
    }

    public void onKeyReleased(int i) {
        // Code 132 is dropped before the guard, matching handleKeyPressed, which sends that code
        // to onBackKey instead of the scene.
        if (i == 132) {
            return;
        }
        if (guardFlags[KEY_RELEASED_GUARD]) {
            try {
                handleKeyReleased(i);
                return;
            } catch (Throwable th) {
                Debug.logException("GameManager->keyReleased", th);
                AnalyticsTracker.trackException("GameManager->keyReleased", th);
                return;
            }
        }
        handleKeyReleased(i);
    }

    public final void handleKeyReleased(int i) {
        if (currentScene != null) {
            if (!currentScene.active) {
                currentScene.onKeyUp(i);
            }
        } else {
            Debug.logWarning("Game.keyReleased:->currentCanvas null", (short) 64);
        }
        Debug.getHandler().onKeyUp(i);
    }

    /**
     * Any listener on the scene swallows the back key; if reading the listeners throws, the trace
     * is printed and dispatch continues. When reached from handleKeyPressed, this runs inside the
     * key-press guard.
     */
    public void onBackKey() {
        Scene baseScene2 = currentScene;
        if (baseScene2 != null) {
            try {
                if (baseScene2.getListeners().size() > 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (guardFlags[BACK_KEY_GUARD]) {
            try {
                handleBackKey();
                return;
            } catch (Throwable th) {
                Debug.logException("GameManager->onBackKey", th);
                AnalyticsTracker.trackException("GameManager->onBackKey", th);
                return;
            }
        }
        handleBackKey();
    }

    public final void handleBackKey() {
        // Back pauses an inactive scene unless the debug menu is open with Debug.enabled; the
        // warning is logged both when there is no scene and when that menu is open.
        if (currentScene != null && (!Debug.enabled || !DebugMenuScreen.debugEnabled)) {
            Scene baseScene22 = currentScene;
            if (!baseScene22.active) {
                baseScene22.onPause();
            }
        } else {
            Debug.logWarning("Game.onBackKey:->currentCanvas null", (short) 64);
        }
    }

    /**
     * Every throwable is swallowed without logging, and no guard flag is consulted.
     */
    public void onHomePressed() {
        try {
            Scene baseScene2 = currentScene;
            if (baseScene2 != null) {
                baseScene2.sendHomePressed();
            } else {
                Debug.logWarning("Game.onHomePressed:->currentCanvas null", (short) 64);
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * As in update, a throwable is caught whether or not PAINT_GUARD is set.
     */
    public void paint(e_2 batch, float f) {
        if (guardFlags[PAINT_GUARD]) {
            try {
                paintFrame(batch, f);
                return;
            } catch (Throwable th) {
                AnalyticsTracker.trackException("GameManager->paint", th);
                return;
            }
        }
        try {
            paintFrame(batch, f);
        } catch (Throwable th2) {
            AnalyticsTracker.trackException("GameManager->paint", th2);
        }
    }

    public final void paintFrame(e_2 batch, float f) {
        // Overwrites the shared start stamp, so paintTimeMicros measures only this call.
        this.updateStartNanos = System.nanoTime();
        if (currentScene != null) {
            if (!isScreenTransitioning()) {
                // Clears, draws the scene, then draws the listeners from first to last, so the
                // last listener ends on top; input dispatch visits that listener first.
                Bitmap.clearScreen();
                currentScene.drawRegion(batch, f);
                for (int i = 0; i < currentScene.listeners.size(); i++) {
                    currentScene.listeners.get(i).drawRegion(batch, f);
                }
            }
        } else {
            // With no scene, the screen is still cleared, to black.
            Debug.logWarning("Game.paint:->currentCanvas null", (short) 64);
            Bitmap.setClearColor(Color.BLACK);
            Bitmap.clearScreen();
        }
        if (this.frameTimer.getElapsed() == 0) {
            this.paintTimeMicros = (System.nanoTime() - this.updateStartNanos) / 1000;
        }
        // The timing values reported here are the latest samples and may come from earlier frames,
        // because frameTimer gates the sampling.
        if (DebugOverlay.showFillStats) {
            DebugOverlay.recordDebugValue("rc", GameApp.instance.spriteBatch.D);
            DebugOverlay.recordDebugValue("UpdateTime us", this.updateTimeMicros);
            DebugOverlay.recordDebugValue("PaintTime us", this.paintTimeMicros);
            DebugOverlay.recordDebugValue("TotalFrameTime us", (this.paintTimeMicros + this.updateTimeMicros) + " / 16666");
        }
        if (Debug.enabled) {
            Debug.paintDebug(batch);
        }
        // Map bounds are rendered only when Debug.enabled and a MapManager instance exists.
        if (Debug.enabled && MapManager.getInstance() != null) {
            CameraManager.renderView(batch, MapManager.getInstance().mapMinBounds);
        }
    }

    public void paintGUI(e_2 batch) {
        if (guardFlags[PAINT_GUI_GUARD]) {
            try {
                paintGuiFrame(batch);
                return;
            } catch (Throwable th) {
                AnalyticsTracker.trackException("GameManager->paintGUI", th);
                return;
            }
        }
        try {
            paintGuiFrame(batch);
        } catch (Throwable th2) {
            th2.printStackTrace();
            AnalyticsTracker.trackException("GameManager->paintGUI", th2);
        }
    }

    /**
     * Draws the scene background first, then the listeners in index order, then the ad and offer
     * overlays when ads are enabled. Without a scene, it returns early unless Debug.enabled, in
     * which case the debug GUI still paints.
     */
    public final void paintGuiFrame(e_2 batch) {
        if (currentScene != null) {
            // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
            batch.H(770, 771);
            if (!isScreenTransitioning()) {
                currentScene.drawBackground(batch);
                for (int i = 0; i < currentScene.listeners.size(); i++) {
                    currentScene.listeners.get(i).drawBackground(batch);
                }
                // Overlay failures are printed and swallowed, so they cannot abort the rest of the
                // GUI pass.
                try {
                    if (!AdManager.adsDisabled) {
                        AdsRemover.instance.draw(batch);
                        IapManager.paintOffers(batch);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DebugOverlay.showFillStats) {
                    DebugOverlay.recordDebugValue("rc_gui", GameApp.instance.spriteBatch.D);
                }
            }
        } else {
            Debug.logWarning("Game.paintGUI:->currentCanvas null", (short) 64);
            if (!Debug.enabled) {
                return;
            }
        }
        Debug.getHandler().paintGui(batch);
    }

    public void pause() {
        if (guardFlags[PAUSE_GUARD]) {
            try {
                pauseCanvas();
                return;
            } catch (Throwable th) {
                AnalyticsTracker.trackException("GameManager->pause", th);
                return;
            }
        }
        pauseCanvas();
    }

    /**
     * Pausing forwards to the scene's onCreate; with no scene, only a warning is logged.
     */
    public final void pauseCanvas() {
        if (currentScene != null) {
            currentScene.onCreate();
        } else {
            Debug.logWarning("Game.pause:->currentCanvas null", (short) 64);
        }
    }

    /**
     * Dereferences currentScene without a check, so callers must first make sure it is non-null;
     * updateFrame, paintFrame and paintGuiFrame each do. True only when screenState is 508, the
     * scene id is 523 and the scene is active.
     */
    public final boolean isScreenTransitioning() {
        return screenState == 508 && currentScene.sceneId == 523 && currentScene.active;
    }

    public void onPointerDragged(int i, int i2, int i3) {
        if (guardFlags[POINTER_DRAG_GUARD]) {
            try {
                dragPointer(i, i2, i3);
                return;
            } catch (Throwable th) {
                AnalyticsTracker.trackException("GameManager->pointerDragged", th);
                return;
            }
        }
        dragPointer(i, i2, i3);
    }

    /**
     * Drag goes to every non-null listener from the last index down, since none can consume it, or
     * to the scene's onTouchDown when there are none. Dispatch is skipped while the scene is
     * active or the debug menu is open with Debug.enabled.
     */
    public final void dragPointer(int i, int i2, int i3) {
        if (currentScene != null && !currentScene.active && (!Debug.enabled || !DebugMenuScreen.debugEnabled)) {
            if (currentScene.listeners.size() > 0) {
                for (int size = currentScene.listeners.size() - 1; size >= 0; size--) {
                    ObjectList<ButtonBase> objectList = currentScene.listeners;
                    if (objectList != null && objectList.get(size) != null) {
                        objectList.get(size).onTouchDrag(i, i2, i3);
                    }
                }
            } else {
                currentScene.onTouchDown(i, i2, i3);
            }
        } else {
            Debug.logWarning("Game.pointerDragged:->currentCanvas null", (short) 64);
        }
        Debug.getHandler().onPointerDrag(i, i2, i3);
    }

    public void onPointerPressed(int i, int i2, int i3) {
        if (guardFlags[POINTER_PRESS_GUARD]) {
            try {
                pressPointer(i, i2, i3);
                return;
            } catch (Throwable th) {
                AnalyticsTracker.trackException("GAME_MANAGER_POINTER_PRESS", th);
                return;
            }
        }
        pressPointer(i, i2, i3);
    }

    /**
     * When ads are enabled, the offers and the ad-removal control see the press first; if either
     * claims it, the method returns before the scene, input collection and the debug handler.
     */
    public final void pressPointer(int i, int i2, int i3) {
        if (!AdManager.adsDisabled) {
            if (IapManager.hitTest(i2, i3)) {
                return;
            }
            if (AdsRemover.instance.handleTouch(i2, i3)) {
                return;
            }
        }
        if (currentScene != null && !currentScene.active && (!Debug.enabled || !DebugMenuScreen.debugEnabled)) {
            if (currentScene.listeners.size() > 0) {
                // Listeners are tried from the last index down, and the first one returning true
                // stops the search, so lower listeners never see a consumed press.
                for (int size = currentScene.listeners.size() - 1; size >= 0; size--) {
                    ObjectList<ButtonBase> objectList = currentScene.listeners;
                    if (objectList.get(size).onTouchDown2(i, i2, i3)) {
                        break;
                    }
                }
            } else {
                // With no listeners, the scene receives the press through onTouchDrag.
                currentScene.onTouchDrag(i, i2, i3);
            }
        } else {
            Debug.logWarning("Game.pointerPressed:->currentCanvas null", (short) 64);
        }
        // Coordinates are collected toward the UUID even when no scene handled the press.
        appendInput(i2, i3);
        Debug.getHandler().onPointerDown(i, i2, i3);
    }

    public void onPointerReleased(int i, int i2, int i3) {
        if (guardFlags[POINTER_RELEASE_GUARD]) {
            try {
                releasePointer(i, i2, i3);
                return;
            } catch (Throwable th) {
                AnalyticsTracker.trackException("GAME_MANAGER_POINTER_RELEASE", th);
                return;
            }
        }
        releasePointer(i, i2, i3);
    }

    /**
     * Release mirrors pressPointer: the first listener returning true stops dispatch, and the
     * scene's onTouchUp runs only when there are no listeners. No ad hit test or input collection
     * happens on release.
     */
    public final void releasePointer(int i, int i2, int i3) {
        if (currentScene != null && !currentScene.active && (!Debug.enabled || !DebugMenuScreen.debugEnabled)) {
            if (currentScene.listeners.size() > 0) {
                for (int size = currentScene.listeners.size() - 1; size >= 0; size--) {
                    ObjectList<ButtonBase> objectList = currentScene.listeners;
                    if (objectList.get(size).onTouchUp2(i, i2, i3)) {
                        break;
                    }
                }
            } else {
                currentScene.onTouchUp(i, i2, i3);
            }
        } else {
            Debug.logWarning("Game.pointerReleased:->currentCanvas null", (short) 64);
        }
        Debug.getHandler().onPointerUp(i, i2, i3);
    }
}
