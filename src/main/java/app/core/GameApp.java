/*
 * Drives the game from the platform's frame and input callbacks. q() first spends frames in
 * advanceStartup, which calls platform.init, then initialize (which builds the GameManager held in
 * screen and captures the camera matrices), then o() with the window size. After startup, each q()
 * waits until 16 ms of wall time have passed, runs tick() in fixed 16 ms steps unless paused,
 * draws through renderScene, and hands queued Runnables to a background executor. Touch and key
 * callbacks convert coordinates through the HUD viewport or remap keycodes, then forward them to
 * screen, and to the SwipeDetector when one is set. State is shared through static fields of
 * GameApp, GameManager and LightingManager, and the touch and key paths use screen without a null
 * check, so they expect initialize to have run.
 */
package app.core;

import com.badlogic.gdx.math.Matrix4;

import game.assets.AdManager;
import game.assets.LightingManager;
import app.gameplay.GameplayScreen;
import app.debug.Debug;
import app.debug.DebugInput;
import app.debug.DebugOverlay;
import app.debug.ScreenRecorder;
import game.core.Scene;
import game.core.CameraController;
import game.core.CameraShaker;
import game.core.GameInitializer;
import game.core.GameManager;
import game.core.ShakeAnimator;
import app.camera.CameraManager;
import app.campaign.Analytics;
import app.game.framework.SaleManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameApp extends e.b.a.d_2 implements e.b.a.l, e.b.a.s.d_2 {
    /**
     * Set by the constructor, so static callers see the most recently constructed GameApp.
     */
    public static GameApp instance;
    /**
     * Thread id of the caller of initialize(), which runs from advanceStartup inside q(), so it is
     * the frame thread.
     */
    public static long renderThreadId;
    /**
     * Zeroed at the start of each renderScene and read after the passes to report fill as
     * multiples of one 720x1280 screen.
     */
    public static double pixelFill;
    public static double textureFill;
    /**
     * Filled from any thread by postRunnable; q() drains it under the same lock and runs the batch
     * on executor.
     */
    public static final ArrayList<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * 1280 / 720 = 1.7777778, the ratio of getVirtualHeight() to getVirtualWidth(). o() overwrites
     * it once screen exists.
     */
    public static float aspectRatio = 1.7777778F;
    public e.c.a.r<e.b.a.u.r.e_2> renderQueue;
    public e.b.a.u.r.e_2 spriteBatch;
    public PolygonRenderer polygonRenderer = new PolygonRenderer();
    public e.b.a.u.s.a_2 overlay;
    public GameManager screen;
    /**
     * Optional; every touch and tick path checks it for null before use.
     */
    public SwipeDetector inputHandler;
    public int screenWidth;
    public int screenHeight;
    public int drawCalls;
    /**
     * Wall-clock milliseconds of the last frame that got past the 16 ms wait in q(); 0 before the
     * first frame.
     */
    public long lastFrameTime;
    /**
     * Milliseconds of frame time not yet consumed by 16 ms ticks.
     */
    public long accumulator;
    /**
     * Assigned the accumulator right after a frame's time is added and before ticks consume it, so
     * it holds that frame's pending milliseconds, not a running total.
     */
    public long elapsedTime;
    /**
     * nanoTime taken at the start of a frame's work, before the 16 ms wait.
     */
    public long frameStart;
    /**
     * References to the world and HUD cameras' matrices, taken in initialize and set on the batch
     * each frame.
     */
    public Matrix4 projectionMatrix;
    public Matrix4 screenMatrix;
    public boolean ready;
    /**
     * Progress of advanceStartup; 6 or more means startup is finished.
     */
    public int startupStep;
    public Random random = new Random();
    /**
     * While true, q() adds no frame time and runs no ticks but still renders; startLoadingThread
     * sets it.
     */
    public boolean paused = false;
    /**
     * Pass order for renderScene: 1 is the world pass, 3 the overlay and 2 the GUI, so the GUI is
     * drawn last.
     */
    public int[] renderPasses = new int[]{1, 3, 2};
    /**
     * A single worker thread, so drained batches run one after another in the order they were
     * posted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One vector reused for every touch conversion instead of allocating per event.
     */
    public e.b.a.v.g_2 touchPoint = new e.b.a.v.g_2();
    public SaleManager platform;

    public GameApp(SaleManager adapter) {
        instance = this;
        this.platform = adapter;
    }

    /**
     * Only queues the work; it runs on a later frame, and only while
     * AdManager.soundRunnablesEnabled holds.
     */
    public static void postRunnable(Runnable runnable) {
        synchronized(pendingRunnables) {
            pendingRunnables.add(runnable);
        }
    }

    public void forwardMessage(int code, String type) {
        this.platform.sendMessage(code, type);
    }

    public final void initialize() {
        renderThreadId = Thread.currentThread().getId();
        e.b.a.i.d.c(this);
        this.spriteBatch = new e.b.a.u.r.e_2();
        this.renderQueue = new e.c.a.r<>();
        this.renderQueue.f(false);
        // These receive 720 and 1280 before GameInitializer.resetAll() and the GameManager constructor
        // run.
        GameManager.screenWidth = this.getVirtualWidth();
        GameManager.screenHeight = this.getVirtualHeight();
        GameInitializer.resetAll();
        this.screen = new GameManager();
        // gameView is read only after resetAll and the GameManager constructor have run.
        CameraController cameraController = GameManager.gameView;
        this.projectionMatrix = cameraController.worldCamera.f;
        this.screenMatrix = cameraController.hudCamera.f;
        this.screen.startGame();
        if (!AdManager.loadedFlag) {
            AdManager.connectGooglePlay();
        }
    }

    // Startup runs in steps over the first frames; returns true while a step consumed the frame
    public final boolean advanceStartup() {
        // Trace: 0 becomes 1; 1 calls platform.init and becomes 2; 2 and 4 return true without
        // advancing, so frames are held there until startupStep is set to another value; 3 runs
        // initialize and ends at 5; 5 calls o() and ends at 6, after which every call returns
        // false.
        if (this.startupStep >= 6) {
            return false;
        } else if (this.startupStep == 0) {
            ++this.startupStep;
            return true;
        } else if (this.startupStep == 1) {
            ++this.startupStep;
            this.platform.init();
            return true;
        } else if (this.startupStep != 2 && this.startupStep != 4) {
            if (this.startupStep == 3) {
                // If initialize throws, startupStep is left at 4, which returns true on every
                // later call.
                ++this.startupStep;
                this.initialize();
                ++this.startupStep;
                return true;
            } else if (this.startupStep != 5) {
                return false;
            } else {
                ++this.startupStep;
                // Runs after initialize, so screen exists and o() resizes both viewports and
                // recomputes aspectRatio.
                this.o(e.b.a.i.a.i().getWidth(), e.b.a.i.a.i().getHeight());
                return true;
            }
        } else {
            return true;
        }
    }

    // Gamepad actions (GameAction.code) go where the keys with those screen codes go
    public void pressAction(int code) {
        if (this.screen != null) {
            this.screen.onKeyPressed(code);
        }
    }

    public void releaseAction(int code) {
        if (this.screen != null) {
            this.screen.onKeyReleased(code);
        }
    }

    public void updateScreen() {
        if (this.screen != null) {
            this.screen.onHomePressed();
        }

    }

    public boolean shouldRateApp() {
        // True when the stored launch count is even and rateApp has never been stored, e.g.
        // launchCount "4" with no rateApp; a non-numeric launchCount makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(StorageManager.readValue("launchCount", "0")) % 2 == 0 && StorageManager.readValue("rateApp", "NA").equals("NA");
    }

    public void onPlatformShow() {
        this.platform.update();
    }

    public void startLoadingThread() {
        // Only starts when the current scene is a GameplayScreen; accumulator is zeroed so q() has
        // no stale time to tick.
        if (GameManager.currentScene instanceof GameplayScreen) {
            this.accumulator = 0L;
            this.paused = true;
            (new Thread() {
                // Updates screen from this thread in a tight loop while paused, while q() keeps
                // rendering without ticking.
                public void run() {
                    while(GameApp.this.paused) {
                        GameApp.this.screen.update();
                        Scene currentScreen = GameManager.currentScene;
                        // A null scene keeps the loop running; any other non-gameplay scene
                        // reports startup complete and ends the thread.
                        if (!(currentScreen instanceof GameplayScreen) && currentScreen != null) {
                            AnalyticsTracker.onStartupComplete();
                            return;
                        }
                    }

                }
            }).start();
        }
    }

    public void forwardToScreen(int code, String payload) {
        this.screen.onUserInput(code, payload);
    }

    public void forwardToScreenArgs(int a, int b, String[] args) {
        this.screen.onUserSelection(a, b, args);
    }

    public void onPlatformStop() {
        this.platform.stop();
    }

    public void onPlatformResume() {
        this.platform.resume();
    }

    @Override
    public void a() {
        e.b.a.i.a.e();
    }

    @Override
    public void b() {
        if (this.screen != null) {
            this.screen.resume();
        }

    }

    @Override
    public boolean c(int screenX, int screenY, int pointer, int button) {
        this.touchPoint.a(screenX, screenY);
        GameManager.gameView.hudViewport.j(this.touchPoint);
        this.touchPoint = touchPoint;
        int VX = (int)this.touchPoint.a;
        int VY = (int)this.touchPoint.b;
        this.screen.onPointerPressed(pointer, VX, VY);
        if (this.inputHandler != null) {
            this.inputHandler.clearSwipe(pointer);
            this.inputHandler.recordTouch(pointer, VX, VY);
        }

        return true;
    }

    @Override
    public boolean f(int screenX, int screenY, int pointer, int button) {
        this.touchPoint.a(screenX, screenY);
        GameManager.gameView.hudViewport.j(this.touchPoint);
        this.touchPoint = touchPoint;
        int x = (int)this.touchPoint.a;
        int y = (int)this.touchPoint.b;
        this.screen.onPointerReleased(pointer, x, y);
        if (this.inputHandler != null) {
            this.inputHandler.recordTouch(pointer, x, y);
            this.inputHandler.release(pointer);
        }

        return true;
    }

    @Override
    public boolean h(float x, float y) {
        if (Debug.enabled && DebugInput.enabled) {
            DebugInput.scroll(x);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean i(int screenX, int screenY, int pointer) {
        this.touchPoint.a(screenX, screenY);
        GameManager.gameView.hudViewport.j(this.touchPoint);
        this.touchPoint = touchPoint;
        int x = (int)this.touchPoint.a;
        int y = (int)this.touchPoint.b;
        this.screen.onPointerDragged(pointer, x, y);
        if (this.inputHandler != null) {
            this.inputHandler.recordTouch(pointer, x, y);
        }

        return true;
    }

    @Override
    public boolean k(int keycode) {
        if (keycode == 21) {
            this.screen.onKeyReleased(116);
        } else if (keycode == 22) {
            this.screen.onKeyReleased(117);
        } else if (keycode == 19) {
            this.screen.onKeyReleased(114);
        } else if (keycode == 20) {
            this.screen.onKeyReleased(115);
        } else if (keycode == 29) {
            this.screen.onKeyReleased(150);
        } else if (keycode == 47) {
            this.screen.onKeyReleased(168);
        } else if (keycode == 32) {
            this.screen.onKeyReleased(153);
        } else if (keycode == 51) {
            this.screen.onKeyReleased(172);
        } else if (keycode == 38) {
            this.screen.onKeyReleased(159);
        } else if (keycode == 39) {
            this.screen.onKeyReleased(160);
        } else if (keycode == 41) {
            this.screen.onKeyReleased(162);
        } else if (keycode == 42) {
            this.screen.onKeyReleased(163);
        } else if (keycode == 44) {
            this.screen.onKeyReleased(165);
        } else if (keycode == 7) {
            this.screen.onKeyReleased(113);
        } else if (keycode == 8) {
            this.screen.onKeyReleased(104);
        } else if (keycode == 9) {
            this.screen.onKeyReleased(105);
        } else if (keycode == 10) {
            this.screen.onKeyReleased(106);
        } else if (keycode == 11) {
            this.screen.onKeyReleased(107);
        } else if (keycode == 12) {
            this.screen.onKeyReleased(108);
        } else if (keycode == 13) {
            this.screen.onKeyReleased(109);
        } else if (keycode == 14) {
            this.screen.onKeyReleased(110);
        } else if (keycode == 15) {
            this.screen.onKeyReleased(111);
        } else if (keycode == 16) {
            this.screen.onKeyReleased(112);
        } else if (keycode == 35) {
            this.screen.onKeyReleased(156);
        } else if (keycode == 40) {
            this.screen.onKeyReleased(161);
        } else if (keycode == 30) {
            this.screen.onKeyReleased(151);
        } else if (keycode == 36) {
            this.screen.onKeyReleased(157);
        } else if (keycode == 48) {
            this.screen.onKeyReleased(169);
        } else if (keycode == 53) {
            this.screen.onKeyReleased(174);
        } else if (keycode == 49) {
            this.screen.onKeyReleased(170);
        } else if (keycode == 37) {
            this.screen.onKeyReleased(158);
        } else if (keycode == 46) {
            this.screen.onKeyReleased(167);
        } else if (keycode == 62) {
            this.screen.onKeyReleased(176);
        } else if (keycode == 61) {
            this.screen.onKeyReleased(178);
        } else if (keycode == 33) {
            this.screen.onKeyReleased(154);
        } else if (keycode == 45) {
            this.screen.onKeyReleased(166);
        } else if (keycode == 112) {
            this.screen.onKeyReleased(177);
        } else if (keycode == 34) {
            this.screen.onKeyReleased(155);
        } else if (keycode == 59) {
            this.screen.onKeyReleased(179);
        } else if (keycode == 129) {
            this.screen.onKeyReleased(180);
        } else if (keycode == 111) {
            this.screen.onKeyReleased(131);
        } else if (keycode == 67) {
            this.screen.onKeyReleased(132);
        }

        if (e.b.a.i.a.getType() == e.b.a.c_2.a_2.Desktop && Debug.enabled) {
            DebugInput.getInput().keyDown(keycode);
        }

        return true;
    }

    @Override
    public boolean m(int keycode) {
        // Keycode 141 is handled before the mapping when e.b.a.i.b.a() is true: if g() is false it
        // calls l(k(b())), otherwise c() with the 720x1280 virtual size.
        if (keycode == 141 && e.b.a.i.b.a()) {
            if (!e.b.a.i.b.g()) {
                e.b.a.i.b.l(e.b.a.i.b.k(e.b.a.i.b.b()));
            } else {
                e.b.a.i.b.c(this.getVirtualWidth(), this.getVirtualHeight());
            }
        }

        if (keycode == 59) {
            this.screen.onKeyPressed(179);
        } else if (keycode == 129) {
            this.screen.onKeyPressed(180);
        } else if (keycode == 67) {
            this.screen.onKeyPressed(132);
        } else if (keycode == 111) {
            this.screen.onKeyPressed(131);
        } else if (keycode == 62) {
            this.screen.onKeyPressed(176);
        } else if (keycode == 61) {
            this.screen.onKeyPressed(178);
        } else if (keycode == 112) {
            this.screen.onKeyPressed(177);
        } else if (keycode == 7) {
            this.screen.onKeyPressed(113);
        } else if (keycode == 8) {
            this.screen.onKeyPressed(104);
        } else if (keycode == 9) {
            this.screen.onKeyPressed(105);
        } else if (keycode == 10) {
            this.screen.onKeyPressed(106);
        } else if (keycode == 11) {
            this.screen.onKeyPressed(107);
        } else if (keycode == 12) {
            this.screen.onKeyPressed(108);
        } else if (keycode == 13) {
            this.screen.onKeyPressed(109);
        } else if (keycode == 14) {
            this.screen.onKeyPressed(110);
        } else if (keycode == 15) {
            this.screen.onKeyPressed(111);
        } else if (keycode == 16) {
            this.screen.onKeyPressed(112);
        } else if (keycode == 47) {
            this.screen.onKeyPressed(168);
        } else if (keycode == 29) {
            this.screen.onKeyPressed(150);
        } else if (keycode == 30) {
            this.screen.onKeyPressed(151);
        } else if (keycode == 31) {
            this.screen.onKeyPressed(152);
        } else if (keycode == 32) {
            this.screen.onKeyPressed(153);
        } else if (keycode == 33) {
            this.screen.onKeyPressed(154);
        } else if (keycode == 34) {
            this.screen.onKeyPressed(155);
        } else if (keycode == 35) {
            this.screen.onKeyPressed(156);
        } else if (keycode == 36) {
            this.screen.onKeyPressed(157);
        } else if (keycode == 37) {
            this.screen.onKeyPressed(158);
        } else if (keycode == 38) {
            this.screen.onKeyPressed(159);
        } else if (keycode == 39) {
            this.screen.onKeyPressed(160);
        } else if (keycode == 40) {
            this.screen.onKeyPressed(161);
        } else if (keycode == 41) {
            this.screen.onKeyPressed(162);
        } else if (keycode == 42) {
            this.screen.onKeyPressed(163);
        } else if (keycode == 45) {
            this.screen.onKeyPressed(166);
        } else if (keycode == 44) {
            this.screen.onKeyPressed(165);
        } else if (keycode == 46) {
            this.screen.onKeyPressed(167);
        } else if (keycode == 49) {
            this.screen.onKeyPressed(170);
        } else if (keycode == 50) {
            this.screen.onKeyPressed(171);
        } else if (keycode == 48) {
            this.screen.onKeyPressed(169);
        } else if (keycode == 51) {
            this.screen.onKeyPressed(172);
        } else if (keycode == 52) {
            this.screen.onKeyPressed(173);
        } else if (keycode == 53) {
            this.screen.onKeyPressed(174);
        } else if (keycode == 19) {
            this.screen.onKeyPressed(114);
        } else if (keycode == 20) {
            this.screen.onKeyPressed(115);
        } else if (keycode == 21) {
            this.screen.onKeyPressed(116);
        } else if (keycode == 22) {
            this.screen.onKeyPressed(117);
        }

        if (e.b.a.i.a.getType() == e.b.a.c_2.a_2.Desktop && Debug.enabled) {
            DebugInput.getInput().keyUp(keycode);
        }

        return true;
    }

    @Override
    public void o(int width, int height) {
        if (this.screen != null) {
            GameManager.gameView.worldViewport.k(width, height, false);
            GameManager.gameView.hudViewport.k(width, height, false);
            // Divides the world viewport's f() by GameManager.screenWidth, which initialize set to
            // 720.
            aspectRatio = GameManager.gameView.worldViewport.f() / GameManager.screenWidth;
        }

        this.screenWidth = width;
        this.screenHeight = height;
        LightingManager.recreateFrameBuffer();
    }

    @Override
    public void pause() {
        if (this.screen != null) {
            this.screen.pause();
        }

    }

    @Override
    public void q() {
        // While startup is in progress the frame does nothing else, not even render.
        if (!this.advanceStartup()) {
            this.platform.render();
            System.nanoTime();
            this.frameStart = System.nanoTime();
            long currentTime = System.currentTimeMillis();
            long previousTime = this.lastFrameTime;

            // Busy-wait until at least 16 ms have passed since the previous frame
            long frameTime;
            while((frameTime = currentTime - previousTime) < 16L) {
                currentTime = System.currentTimeMillis();
                previousTime = this.lastFrameTime;
            }

            this.lastFrameTime = currentTime;
            // A gap over 80 ms counts as one 16 ms step, e.g. a 200 ms stall runs one tick instead
            // of twelve; the first frame, with lastFrameTime 0, is capped the same way.
            if (frameTime > 80L) {
                frameTime = 16L;
            }

            if (!this.paused) {
                this.elapsedTime = this.accumulator += frameTime;
                System.nanoTime();

                // Fixed 16 ms update steps; a remainder of 4 ms or less is dropped
                while (this.accumulator >= 16L) {
                    this.tick();
                    // Example: an accumulator of 37 ticks twice and keeps 5; an accumulator of 20
                    // ticks once and its remainder of 4 is zeroed.
                    if ((this.accumulator -= 16L) <= 4L) {
                        this.accumulator = 0L;
                    }
                }
            }

            this.renderScene();
            System.nanoTime();
            // When AdManager.soundRunnablesEnabled is false, posted Runnables stay queued for a
            // later frame.
            if (AdManager.soundRunnablesEnabled && pendingRunnables.size() > 0) {
                ArrayList queued;
                // Copy and clear happen under the lock, so posting threads only wait for the copy;
                // the Runnables themselves run later on the executor thread.
                synchronized(pendingRunnables) {
                    queued = new ArrayList(pendingRunnables);
                    pendingRunnables.clear();
                }

                this.executor.submit(new Runnable() {
                    public void run() {
                        if (queued.size() > 0) {
                            for(int i = 0; i < queued.size(); ++i) {
                                ((Runnable)queued.get(i)).run();
                            }

                            queued.clear();
                        }

                    }
                });
            }

        }
    }

    /**
     * Zeros the frame's counters, then runs the passes in renderPasses order, each world and GUI
     * pass between spriteBatch.m() and B() with its matrix set through J(), and afterwards handles
     * lighting and optional fill stats.
     */
    public void renderScene() {
        pixelFill = 0.0;
        textureFill = 0.0;
        this.drawCalls = 0;
        Bitmap.debugCounter = 0;
        int passCount = this.renderPasses.length;

        for(int index = 0; index < passCount; ++index) {
            int pass = this.renderPasses[index];
            switch(pass) {
                case 1:
                    // stepShake runs before the world matrix is set on the batch, and only while a
                    // shake is active.
                    if (CameraShaker.shaking || ShakeAnimator.running) {
                        GameManager.gameView.stepShake();
                    }

                    this.spriteBatch.m();
                    this.spriteBatch.J(this.projectionMatrix);
                    this.screen.paint(this.spriteBatch, 0.0F);
                    // The same isResetting and CameraManager.isReady() test gates the light pass
                    // after all passes.
                    if (GameplayScreen.isResetting && CameraManager.isReady()) {
                        LightingManager.compositeLights(this.spriteBatch);
                    }

                    this.spriteBatch.B();
                    break;
                case 2:
                    this.spriteBatch.m();
                    this.spriteBatch.J(this.screenMatrix);
                    this.screen.paintGUI(this.spriteBatch);
                    this.spriteBatch.B();
                    break;
                case 3:
                    if (this.overlay != null) {
                        this.overlay.m(GameManager.gameView.worldCamera);
                        throw null;
                    }
            }
        }

        // Runs every frame, whether or not the light pass below runs.
        LightingManager.lerpColors();
        if (GameplayScreen.isResetting && CameraManager.isReady()) {
            LightingManager.beginLightPass();
            LightingManager.renderLights(this.spriteBatch);
            LightingManager.unbindFrameBuffer();
        }

        if (DebugOverlay.showFillStats) {
            // Fill is reported in screens of 720*1280 = 921600 pixels, e.g. a pixelFill of 1843200
            // prints 2.000.
            DebugOverlay.recordDebugValue("pixel_fill (screens)", String.format("%.3f", pixelFill / (double)(this.getVirtualWidth() * this.getVirtualHeight())));
            DebugOverlay.recordDebugValue("texture_fill (screens)", String.format("%.3f", textureFill / (double)(this.getVirtualWidth() * this.getVirtualHeight())));
            if (ScreenRecorder.isRecording()) {
                ScreenRecorder.getInstance().drawBackground(this.spriteBatch);
            }

            this.spriteBatch.m();
            this.spriteBatch.J(this.screenMatrix);
            this.spriteBatch.B();
        }

    }

    public void tick() {
        // One fixed 16 ms step: screen update first, then swipe checks.
        this.screen.update();
        if (this.inputHandler != null) {
            this.inputHandler.checkSwipes();
        }

    }

    public void shutdown() {
        // Analytics are flushed and the event tracked before the platform is disposed and
        // e.b.a.i.a.e() is called.
        Analytics.flush();
        AnalyticsTracker.trackEvent(100);
        this.platform.dispose();
        e.b.a.i.a.e();
    }

    public String getPlatformName() {
        return this.platform.platformName();
    }

    public String getPlatformVersion() {
        return this.platform.platformVersion();
    }

    public long getElapsedTime() {
        // See the elapsedTime field: it is the pending time after the last frame's add, not the
        // total run time.
        return this.elapsedTime;
    }

    public int getScaledWidth() {
        // Scales e.b.a.i.d.f() by 720 / screenWidth, e.g. 540 with screenWidth 1080 gives 360;
        // before o() sets screenWidth the float division by 0 yields Integer.MAX_VALUE, or 0 when
        // f() is also 0.
        return (int)((float)((int)((float)e.b.a.i.d.f() * (float)this.getVirtualWidth() / (float)this.screenWidth)));
    }

    public int getScaledHeight() {
        // Same scaling as getScaledWidth, with e.b.a.i.d.h(), 1280 and screenHeight.
        return (int)((float)((int)((float)e.b.a.i.d.h() * (float)this.getVirtualHeight() / (float)this.screenHeight)));
    }

    public static void doNothing() {
    }

    public int getVirtualWidth() {
        // Fixed virtual width used for GameManager sizing, fill stats and scaling;
        // getVirtualHeight returns 1280.
        return 720;
    }

    @Override
    public void create() {
    }

    @Override
    public boolean d(e.b.a.s.b e, int pointer) {
        return false;
    }

    @Override
    public boolean e(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean g(e.b.a.s.b e, int pointer, float amountX) {
        return false;
    }

    @Override
    public boolean j(e.b.a.s.b e, int pointer) {
        return false;
    }

    @Override
    public void l(e.b.a.s.b e) {
    }

    @Override
    public boolean n(char character) {
        return false;
    }

    @Override
    public void p(e.b.a.s.b e) {
    }

    public int getVirtualHeight() {
        return 1280;
    }
}
