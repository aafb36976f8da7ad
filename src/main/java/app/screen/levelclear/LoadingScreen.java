/*
 * Shows the level loading screen and also performs the load. onDispose builds the animator,
 * background, tip font and logo, and captures the downloader's progress into baseProgress.
 * onCreate zeroes loadProgress and picks a tip. Repeated onShow calls then do the work: the first
 * logs Level_Start, and the next loads sounds, fonts, HUD, screens, camera and game data in one
 * synchronous pass while stepping loadProgress, then switches to gameplay. onPause releases
 * resources and sets disposed, after which the draw methods show only a wait message.
 */
package app.screen.levelclear;

import com.engine.services.util.EventParams;
import app.booster.BoosterManager;
import app.camera.CameraManager;
import app.campaign.Analytics;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.GameApp;
import app.debug.Debug;
import app.decoration.polygon.SkeletonLoader;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.gameplay.DownloaderView;
import app.gameplay.GameplayScreen;
import app.hud.containers.HudContainers;
import game.assets.GameAssets;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.cinematic.Cinematic;
import game.core.ActorSkeleton;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.hud.StateManager;

public class LoadingScreen extends BaseScreen {

    public Bitmap background;
    public BitmapFont tipFont;
    public boolean disposed;
    public TipPanel tipBox;
    public ActorSkeleton loadingAnimator;
    public boolean disposing = false;
    public SkeletonLoader anim = null;
    /**
     * Set once the load pass finishes. reset() clears it, so the next show loads again.
     */
    public boolean loadComplete;
    public e.c.a.e_2 textAnchor;
    public boolean started;
    /**
     * Shared by all instances; onShow moves it through 0, 10, 15, 17, 20, 22, 25 and 100.
     */
    public static int loadProgress;
    /**
     * Downloader progress captured in onDispose and truncated to int, so 37.9 becomes 37.
     */
    public static int baseProgress;
    public Bitmap logo;
    /**
     * True from onCreate until onPause or resetActive.
     */
    public static boolean loadingActive;
    public TipPanel tipBoxAlt;
    public float displayedProgress = 0.0f;

    public LoadingScreen(int id, Scene scene) {
        super(id, scene, "ScreenLoading");
    }

    @Override // game.core.BaseScreen
    public void onTouchDown(int index) {
    }

    @Override // game.core.BaseScreen
    public void onDrag(int index, int x, int y) {
    }

    @Override // game.core.BaseScreen
    public void onTouchUp(int index) {
    }

    @Override // game.core.BaseScreen
    public void onPointerMove(int index, int x, int y) {
    }

    @Override // game.core.BaseScreen
    public void onScroll(int button, int x, int y) {
    }

    @Override // game.core.BaseScreen
    public void onPause() {
        // disposed is set before releasing, so the draw methods switch to the wait message instead
        // of using the released bitmaps and fonts.
        this.disposed = true;
        dispose2();
        loadingActive = false;
    }

    @Override // game.core.BaseScreen
    public void onText(String text) {
    }

    @Override // game.core.BaseScreen
    public void onCreate() {
        reset();
        loadingActive = true;
    }

    @Override // game.core.BaseScreen
    public void onCommand(int command, int argsCount, String[] args) {
    }

    @Override // game.core.BaseScreen
    public void onDraw(e.b.a.u.r.e_2 batch) {
        if (this.disposed) {
            return;
        }
        this.loadingAnimator.applyTransform(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0.0f);
    }

    @Override // game.core.BaseScreen
    public void onDrawOverlay(e.b.a.u.r.e_2 batch) {
        if (this.disposed) {
            // Once disposed, only the wait message is drawn, and only if the shared white font
            // exists.
            if (GameAssets.whiteFont != null) {
                GameAssets.whiteFont.drawTinted("Please Wait...", batch, GameManager.screenWidth / 2 - GameAssets.whiteFont.measureWidth("Please Wait..."), GameManager.screenHeight / 2, 255, 255, 255, 255, 2.25f);
            }
            return;
        }
        float targetProgress = ((float) loadProgress) / 1.8f;
        this.displayedProgress = GeometryUtils.lerp(this.displayedProgress, targetProgress, 0.2f);
        if (loadProgress < baseProgress) {
            this.displayedProgress = ((float) baseProgress) / 1.8f;
        }
        Bitmap.drawBitmapAt(batch, this.background, (GameManager.screenWidth / 2) - (this.background.getWidth() / 2), (GameManager.screenHeight / 2) - (this.background.getHeight() / 2));
        AnimationController.applyDefault(batch, this.loadingAnimator.hud.skeleton);
        StringBuilder sb = new StringBuilder();
        sb.append("Loading:");
        sb.append(" ");
        sb.append(LevelManager.getCurrentLevel().getName());
        drawLoadingText(batch, sb.toString(), this.textAnchor.n(), this.textAnchor.o(), this.tipFont, 1.8000001f, 255, 255, 255);
        StringBuilder sb2 = new StringBuilder();
        // The percentage is capped at 100, so a loadProgress of 120 shows "100 %".
        sb2.append(loadProgress > 100 ? 100 : loadProgress);
        sb2.append(" ");
        sb2.append("%");
        // The percentage line is drawn at the same anchor as the level name, offset by 50 on y.
        drawLoadingText(batch, sb2.toString(), this.textAnchor.n(), this.textAnchor.o() + 50.0f, this.tipFont, 1.8000001f, 255, 255, 255);
        // The logo is drawn at half scale, centered horizontally at 20% of screenHeight: a 400-wide
        // logo is 200 wide and starts 100 left of center.
        Bitmap.drawBitmapScaled(batch, this.logo, (((float) (GameManager.screenWidth / 2)) - ((0.5f * ((float) this.logo.getWidth())) / 2.0f)) + 0.0f, ((GameManager.screenHeight * 0.2f) - ((0.5f * ((float) this.logo.getHeight())) / 2.0f)) + 0.0f, 0.5f);
        // the tip reset() built for this level
        this.tipBox.draw(batch);

    }

    @Override // game.core.BaseScreen
    public synchronized void onShow() {
        // the first call only logs the start; loading runs on the next call
        if (!this.started) {
            AnalyticsTracker.beginLoading();
            startCardAnalytics();
            this.started = true;
        } else {
            long startTime = 0;
            long endTime = 0;
            // loadComplete limits this pass to once per reset. Later calls go straight to the
            // switch check.
            if (!this.loadComplete) {
                this.displayedProgress = 0.0f;
                startTime = System.currentTimeMillis();
                GameApp.instance.ready = true;
                Bitmap.timingEnabled = false;
                // The parser is ensured before loading and released only after the game data is
                // in.
                Cinematic.ensureParser();
                GameApp.instance.platform.setProgress(loadProgress);
                SoundBank.loadPlayerSounds();
                SoundBank.loadCommonSounds();
                // Each step assigns loadProgress first and then reports it, so the drawn
                // percentage and the platform see the same value.
                GameApp.instance.platform.setProgress((loadProgress = 10));
                SoundBank.loadUiSounds();
                SoundBank.loadStageSounds();
                SoundBank.loadAmbient();
                GameApp.instance.platform.setProgress((loadProgress = 15));
                GameplayScreen.resetSystems();
                GameAssets.loadTimedOutFont();
                GameAssets.loadHud();
                GameApp.instance.platform.setProgress((loadProgress = 17));
                // The atlas kind is DEFAULT for loadAll, NONE for screen creation and state and
                // HUD setup, and DEFAULT again for loadGameData. Moving a loader changes the kind
                // it runs under.
                Bitmap.setKind(Bitmap.AtlasKind.DEFAULT);
                GameAssets.loadAll();
                GameApp.instance.platform.setProgress((loadProgress = 20));
                Bitmap.setKind(Bitmap.AtlasKind.NONE);
                GameplayScreen.createScreens();
                GameApp.instance.platform.setProgress((loadProgress = 22));
                Debug.log("Init Controller");
                StateManager.restartState();
                Debug.log("Init HUD");
                HudContainers.init();
                GameApp.instance.platform.setProgress((loadProgress = 25));
                Debug.log("Loading initializePolygonMap");
                CameraManager.initNodes();
                CameraManager.resetNodes();
                // The zoom table and the game data are chosen by the current level's id, so the
                // level must be set before loading starts.
                GameManager.gameView.loadZoomTable(LevelManager.getCurrentLevel().getId());
                Bitmap.setKind(Bitmap.AtlasKind.DEFAULT);
                GameplayScreen.loadGameData();
                // The hero is unfrozen and bound as state listener only after loadGameData has
                // run.
                GameplayScreen.hero.frozen = false;
                CameraManager.reloadView();
                StateManager.setListenerOnCurrent(GameplayScreen.hero);
                this.loadComplete = true;
                Bitmap.timingEnabled = false;
                AnalyticsTracker.onLevelLoaded();
                Debug.log("NATIVE HEAP:    " + (e.b.a.i.a.t()));
                Debug.log("JAVA  HEAP:    " + (e.b.a.i.a.p()));
                Cinematic.releaseParser();
                loadProgress = 100;
                GameApp.instance.platform.setProgress(loadProgress);
                endTime = System.currentTimeMillis();
                System.gc();
                BoosterManager.deactivateAll();
            }
            // If loading had already finished before this call, startTime and endTime stay 0 and
            // the reported load time is 0.
            if (loadProgress >= 100) {
                GameplayScreen.setLoadTime(endTime - startTime);
                GameApp.instance.ready = false;
                int levelId = LevelManager.getCurrentLevel().getId();
                // Levels 1 and 2 always skip the help screen. Other levels show it unless the hero
                // has skipHelp set.
                if (levelId == 1 || levelId == 2) {
                    GameplayScreen.switchScreen(null);
                } else if (GameplayScreen.hero.skipHelp) {
                    GameplayScreen.switchScreen(null);
                } else {
                    GameplayScreen.switchScreen(GameplayScreen.helpScreen);
                }
            }
            // Runs on every call after the first, whether or not loading ran.
            AnalyticsTracker.finishLoadingStep();
        }
    }

    /**
     * Sends the same fields as the game-over event, but as Level_Start. An exception inside is
     * caught and only logged.
     */
    public final void startCardAnalytics() {
        try {
            EventParams eventParams = new EventParams();
            eventParams.put("lives", "" + SaveManager.getLives());
            eventParams.put("currency", "" + FruitCounter.getCurrency(1));
            eventParams.put("currencyPremium", "" + FruitCounter.getCurrency(0));
            if (LevelManager.getCurrentLevel() != null) {
                eventParams.put("level", "" + LevelManager.getCurrentLevel().getName());
            }
            eventParams.put("unlockedLevel", LevelManager.getUnlockedLevel());
            Analytics.logEvent("Level_Start", eventParams, false);
        } catch(Exception e) {
            Debug.log("Error while logging event");
        }
    }

    public final void drawLoadingText(e.b.a.u.r.e_2 batch, String str, float x, float y, BitmapFont font, float scale, int r, int g, int b) {
        // Uses the same centering as the game-over text helper, with a caller-chosen tint and full
        // alpha.
        font.drawTinted(str, batch, x - font.measureWidth(str) / 2 * scale, y - font.getLineHeight() / 2 * scale, r, g, b, 255, scale);
    }

    @Override // game.core.BaseScreen
    public void onDispose() {
        // The atlas kind is set to NONE before these assets are loaded.
        Bitmap.setKind(Bitmap.AtlasKind.NONE);

        try {
            // If any step throws, the stack trace is printed and the later fields stay unset.
            // disposed is cleared only if the animator and text anchor were built first.
            this.anim = new SkeletonLoader("Images/GUI/LoadingScreen", 0.5f);
            this.loadingAnimator = new ActorSkeleton(null, this.anim);
            this.loadingAnimator.setState(AnalyticsTracker.stringToId("idle"), false, -1);
            this.textAnchor = this.loadingAnimator.hud.skeleton.a("text");

            this.disposed = false;
            GameAssets.loadHudPackage();
            this.background = new Bitmap("Images/GUI/LoadingScreen/background.png");
            this.tipFont = new BitmapFont("fonts/tipsFont/font");
            this.logo = new Bitmap("companyLogo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Progress the downloader has already made becomes the floor, and the downloader restarts
        // at 0.
        baseProgress = (int) DownloaderView.getProgress();
        DownloaderView.setProgress(0.0f);
    }

    @Override // game.core.BaseScreen
    public void dispose2() {
        // The same re-entry guard as in the game-over screen, using a separate disposing flag.
        // disposed itself is left unchanged.
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        if (this.background != null) {
            this.background.dispose();
        }
        this.background = null;
        if (this.tipFont != null) {
            this.tipFont.dispose();
        }
        this.tipFont = null;
        if (this.logo != null) {
            this.logo.dispose();
        }
        this.logo = null;
        if (this.tipBox != null) {
            this.tipBox.dispose();
        }
        this.tipBox = null;
        if (this.tipBoxAlt != null) {
            this.tipBoxAlt.dispose();
        }
        this.tipBoxAlt = null;
        super.dispose2();
        this.disposing = false;
    }

    @Override // game.core.BaseScreen
    public void onResume() {
    }

    public static void prepareLoading() {
    }

    public final void reset() {
        // Uses the tipFont built in onDispose. The boss check reads the current level, which must
        // already be set. tipBoxAlt is nulled only in the locked branch.
        loadProgress = 0;
        if (LevelManager.locked) {
            // A locked level gets a boss tip at 23% of screenWidth (1280 gives 294). Boss levels
            // get a power tip and others a mode tip, both at 2%.
            this.tipBox = TipPanel.createBossTip(this.tipFont, (int) (GameManager.screenWidth * 0.23f), (int) (GameManager.screenHeight * 0.2f));
            this.tipBoxAlt = null;
        } else if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getId())) {
            this.tipBox = TipPanel.createPowerTip(this.tipFont, (int) (GameManager.screenWidth * 0.02f), (int) (GameManager.screenHeight * 0.2f));
        } else {
            this.tipBox = TipPanel.createModeTip(this.tipFont, (int) (GameManager.screenWidth * 0.02f), (int) (GameManager.screenHeight * 0.2f));
        }
        this.tipBox.label = "Tip : ";
        // Cleared so that the onShow call after Level_Start runs the load pass again.
        this.loadComplete = false;
    }

    public static void resetActive() {
        // Lets other code end the active state without pausing the screen.
        loadingActive = false;
    }
}
