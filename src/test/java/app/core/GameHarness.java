package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.math.Vector3;
import com.taltavik.newgameproject.android.AndroidLauncher;
import game.core.Scene;
import game.core.GameManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import com.sun.net.httpserver.HttpServer;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test harness: runs the game the way the device does, for tests under RobolectricTestRunner.
 * <pre>
 *   GameHarness.seed("PROLOGUE_PLAYED", "true"); // optional: a value saved by an earlier run
 *   GameHarness game = GameHarness.start();     // AndroidLauncher built and set up, start-up steps run
 *   GameHarness.startAtMenu();                  // or: a returning player's start, through the splash to the menu
 *   GameHarness.startInLevel();                 // or: a first run, splash tap, level 1-1 loaded and live (~9 s)
 *   GameHarness.startInLevel(2);                // or: menu, Play, level n on the island (booster start), live (~18 s)
 *   game.frames(60);                            // 60 frames: main-looper ticks of 16 ms
 *   game.until(() -> game.scene() instanceof MenuView, 600); // frames until it holds (fails after 600)
 *   game.tap(640, 360);                         // touch down + up at screen pixels, top left 0,0
 *   game.tapHud(x, y);                          // the same at HUD coordinates (bones, boxes of the GUI)
 *   game.touchHud(MotionEvent.ACTION_MOVE, x, y); // one touch event at HUD coordinates (drags)
 *   game.tapBox(menu.mainHitTester, "helpBox"); // the same at the centre of a skeleton's hit box
 *   game.key(KeyEvent.KEYCODE_DPAD_RIGHT);      // key down + up
 *   game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 60); // key held for 60 frames (the hero runs right), then up
 *   game.holdUntil(KeyEvent.KEYCODE_DPAD_LEFT, () -> GameplayScreen.hero.dying, 300); // held until it holds
 *   game.scene();                               // GameManager.currentScene
 *   game.saveFrame("menu");                     // target/frames/menu.png, to look at
 *   game.isBlank();                             // the last frame is one colour
 *   game.errors();                              // exceptions the game caught and reported
 * </pre>
 * The screen is 1280x720 pixels, landscape, fullscreen (the manifest's theme, read from the resource
 * package the build makes with aapt). Touches and keys go through the activity's window to
 * the game view, as a real one does. Each frame the game itself waits until 16 ms of real time have
 * passed (GameApp.q), so timers reading the wall clock (the splash's 3 s) run at game speed.
 */
public final class GameHarness {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;

    private GameHarness(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        this.launcher = controller.get();
    }

    /** Stores a value as the game's StorageManager would have saved it on an earlier run. */
    public static void seed(String key, String value) {
        android.app.Application app = RuntimeEnvironment.getApplication(); // its name: the manifest's label, as StorageManager reads it
        String name = "com.taltavik." + app.getString(app.getApplicationInfo().labelRes).replace(" ", "_");
        app.getSharedPreferences(name, 0).edit().putString(key, value).commit();
    }

    /** Launches the game and runs frames until its start-up steps are done (GameApp.startupStep 6). */
    public static GameHarness start() {
        if (GameManager.currentScene != null) {
            // a game an earlier test left in a scene: leave it as the game leaves a scene (onBack releases
            // its shared assets, e.g. GameAssets' loaders, which the next level load would reuse disposed)
            GameManager.currentScene.onBack();
            GameManager.currentScene = null;
        }
        RuntimeEnvironment.setQualifiers("w1280dp-h720dp-land-mdpi");
        com.game.platform.purchases.OwnedItems.ownedIds.clear(); // a fresh store account: earlier tests' purchases aren't owned
        e.f.d.l.FirebaseCrashlytics.getInstance().exceptions.clear(); // errors(): this run's only, not earlier tests'
        com.game.platform.ads.TutorialFlags.reset(); // and a fresh ad SDK: no ad loaded or shown yet
        com.game.platform.billing.BillingManager.clearTestPurchases(); // nor purchasable (setTestPurchase)
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
        GameHarness game = new GameHarness(controller.setup());
        // the SDKs start on a thread of their own (AndroidPlatform.relaunchGame): let it run
        game.until(() -> { sleep(5); return game.launcher.gameView.startupStep >= 6; }, 2000);
        return game;
    }

    /** A returning player (PROLOGUE_PLAYED) launches the game and taps the idle splash: runs until the menu shows. */
    public static GameHarness startAtMenu() {
        seed("PROLOGUE_PLAYED", "true");
        GameHarness game = start();
        app.gameplay.SplashScreen splash = (app.gameplay.SplashScreen) game.scene();
        game.until(() -> splash.splashAnimator.frame == splash.idleKey, 600);
        game.tap(640, 360);
        game.until(() -> game.scene() instanceof app.gameplay.MenuView, 300);
        game.frames(10);
        return game;
    }

    /** A first run (nothing saved): the tap on the idle splash loads level 1-1; runs until live play (no sub-screen). */
    public static GameHarness startInLevel() {
        GameHarness game = start();
        app.gameplay.SplashScreen splash = (app.gameplay.SplashScreen) game.scene();
        game.until(() -> splash.splashAnimator.frame == splash.idleKey, 600);
        game.tap(640, 360);
        game.until(() -> game.scene() instanceof app.gameplay.GameplayScreen && app.gameplay.GameplayScreen.currentScreen == null, 900);
        return game;
    }

    /** A returning player with levels up to n open: menu, Play, level n on the island (its booster screen's start), live play. */
    public static GameHarness startInLevel(int n) {
        GameHarness game = loadLevel(n);
        game.startPlay();
        return game;
    }

    /** As startInLevel(n), but stops once level n is loaded, on its booster screen (from level 3 on). */
    public static GameHarness loadLevel(int n) {
        seed("lastLevelUnlocked", String.valueOf(n));
        GameHarness game = startAtMenu();
        game.tapBox(((app.gameplay.MenuView) game.scene()).mainHitTester, "playButtonBox");
        game.until(() -> game.scene() instanceof app.gameplay.LevelSelectIsland && ((app.gameplay.LevelSelectIsland) game.scene()).ready, 600);
        game.frames(30);
        for (app.gameplay.LevelSelectIsland.LevelButton b : ((app.gameplay.LevelSelectIsland) game.scene()).levelButtons) {
            if (b.levelInfo.getLevelNumber() == n) {
                game.tapBox(b.stars, "boundingbox");
            }
        }
        game.until(() -> game.scene() instanceof app.gameplay.GameplayScreen && app.gameplay.GameplayScreen.hero != null
                && !(app.gameplay.GameplayScreen.currentScreen instanceof app.screen.levelclear.LoadingScreen), 900);
        if (n > 2) { // levels 1 and 2 go straight to play; the others show the booster screen once loaded
            game.until(() -> app.gameplay.GameplayScreen.helpScreen != null && app.gameplay.GameplayScreen.currentScreen == app.gameplay.GameplayScreen.helpScreen, 600);
        }
        return game;
    }

    /** A loaded level: starts play from its booster screen, if it shows one; runs until live play. */
    public void startPlay() {
        GameHarness game = this;
        if (app.gameplay.GameplayScreen.currentScreen == app.gameplay.GameplayScreen.helpScreen) {
            app.screen.levelclear.ScreenBooster boosters = app.gameplay.GameplayScreen.helpScreen;
            game.until(() -> boosters.mainView.frame == boosters.idleState, 300); // its button works once the panel is in
            game.frames(60);
            game.tapHud(360, 896); // the booster screen's start button (screenWidth / 2, screenHeight * 0.7)
            if (boosters.goldenMode) { // free boosters (mode 3): play starts once two are picked
                game.tap(392, 437);
                game.frames(60);
                game.tap(516, 437);
            }
        }
        game.until(() -> app.gameplay.GameplayScreen.currentScreen == null, 600);
    }

    /** Runs n frames. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            noteReportedErrors();
        }
    }

    /** The GAME ERROR panels that MapManager.updateFrame shows when an actor's update throws ("Exception in: ..."). */
    private final List<Throwable> reported = new java.util.ArrayList<>();
    private final java.util.Set<Object> seenPanels = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private void noteReportedErrors() {
        game.core.Scene scene = game.core.GameManager.currentScene;
        if (scene == null) return;
        for (int i = 0; i < scene.getListeners().size(); i++) {
            if (scene.getListeners().get(i) instanceof game.ui.dialog.DialogBox panel && panel.titleLabel != null
                    && panel.titleLabel.lines.length > 0 && "GAME ERROR".equals(panel.titleLabel.lines[0].text.trim())
                    && panel.title.startsWith("Exception in: ") && seenPanels.add(panel)) {
                reported.add(new AssertionError("GAME ERROR: " + panel.title));
            }
        }
    }

    /** Runs frames until the condition holds; fails after maxFrames. */
    public void until(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == maxFrames) {
                throw new AssertionError("not reached in " + maxFrames + " frames; scene " + scene() + ", caught " + errors());
            }
            frames(1);
        }
    }

    /** Faces the target and throws an axe (A) every 30 frames, at most 40 times, until done holds. */
    public void throwAxesAt(game.core.Actor target, BooleanSupplier done) {
        app.game.progress.PlayerEntity hero = app.gameplay.GameplayScreen.hero;
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            if ((target.position.x < hero.position.x) != (hero.baseWidth == -1)) {
                hold(target.position.x < hero.position.x ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, 2);
            }
            key(KeyEvent.KEYCODE_A);
            frames(30);
        }
    }

    public Scene scene() {
        return GameManager.currentScene;
    }

    /** A touch at screen pixels; MotionEvent.ACTION_DOWN, _MOVE or _UP. Runs one frame after. */
    public void touch(int action, float x, float y) {
        int[] at = new int[2];
        launcher.layout.getChildAt(0).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A tap at HUD coordinates, the ones the GUI's bones and boxes use. */
    public void tapHud(float x, float y) {
        Vector3 p = new Vector3(x, y, 0).prj(GameManager.gameView.hudCamera.f);
        View view = launcher.layout.getChildAt(0);
        tap((p.a + 1) / 2 * view.getWidth(), (1 - p.b) / 2 * view.getHeight());
    }

    /** A touch (MotionEvent.ACTION_DOWN, _MOVE or _UP) at HUD coordinates, e.g. a drag of a HUD button. */
    public void touchHud(int action, float x, float y) {
        Vector3 p = new Vector3(x, y, 0).prj(GameManager.gameView.hudCamera.f);
        View view = launcher.layout.getChildAt(0);
        touch(action, (p.a + 1) / 2 * view.getWidth(), (1 - p.b) / 2 * view.getHeight());
    }

    /** A tap at the centre of a GUI box ("helpBox", ...) of a skeleton's hit tester, where the box now is. */
    public void tapBox(app.collider.AdBanner boxes, String name) {
        for (int i = 0; i < boxes.shape.names.b; i++) {
            if (boxes.shape.names.get(i).equals(name)) {
                float[] v = boxes.shape.polygons.get(i).a;
                float x = 0, y = 0;
                for (int k = 0; k < v.length; k += 2) {
                    x += v[k];
                    y += v[k + 1];
                }
                tapHud(x * 2 / v.length, y * 2 / v.length);
                return;
            }
        }
        throw new AssertionError("no box " + name + " in " + boxes.shape.names);
    }

    /** An Android key held down for n frames, then released (one frame runs after). */
    public void hold(int keyCode, int n) {
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(n);
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    /** An Android key held down until the condition holds (fails after maxFrames), then released. */
    public void holdUntil(int keyCode, BooleanSupplier condition, int maxFrames) {
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        until(condition, maxFrames);
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    /** An Android key (KeyEvent.KEYCODE_*) pressed and released; one frame runs after each. */
    public void key(int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, keyCode));
            frames(1);
        }
    }

    /** The last frame drawn. */
    public BufferedImage frame() {
        return launcher.gameView.spriteBatch.getFrame();
    }

    /** Saves the last frame as target/frames/name.png. */
    public File saveFrame(String name) throws IOException {
        File png = new File("target/frames/" + name + ".png");
        png.getParentFile().mkdirs();
        launcher.gameView.spriteBatch.writeFrame(png);
        return png;
    }

    public boolean isBlank() {
        BufferedImage image = frame();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) != image.getRGB(0, 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The exceptions the game caught and reported (its crash-report stand-in keeps them). */
    public List<Throwable> errors() {
        List<Throwable> all = new java.util.ArrayList<>(e.f.d.l.FirebaseCrashlytics.getInstance().exceptions);
        all.addAll(reported);
        return all;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The analytics endpoint (http://localhost:8080/analytics, the setting's) on this machine: each POST body goes into bodies, answered "ok". */
    public static HttpServer analyticsServer(List<String> bodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/analytics", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        return server;
    }
}
