/*
 * Builds and runs the main menu scene from skeleton-animation panels, each paired with an AdBanner
 * hit tester that names the box under a touch. buildMenu loads the assets, creates the panels and
 * bone anchors, sets their first frames and fills the character price table, in that order. After
 * that, updateButtonStates pins the character, fire, watch-ad, shop and daily-reward panels to
 * bones of the main panel on every frame. Touch presses set "pressed" or transition frames, and
 * onAnimationEnd turns the finished frames into loading screens, settings toggles, links and
 * character-slot changes. While `active` is true, a worker thread is still building the menu, so
 * onFrameUpdate skips its work and drawBackground draws only a loading text. The static instance
 * and overlay fields are shared with other code and are cleared by reset or resetStatics.
 */
package app.gameplay;

import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.GameApp;
import app.decoration.polygon.SkeletonLoader;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.offers.InsufficientFruitsDialog;
import app.offers.PackManager;
import app.offers.Shop;
import app.offers.ShopScreen;
import app.offers.StringCallback;
import com.engine.services.App;
import com.game.core.sync.CloudSync;
import com.game.platform.store.billing.PurchaseState;
import app.platform.services.GameServices;
import com.engine.services.util.AppUtils;
import app.reward.RewardTracker;
import app.screen.levelclear.LimitedTimerOfferScreen;
import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.FireEffect;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.Button;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.ResourceRegistry;
import game.core.Startup;
import game.core.Timer;
import game.core.Vec3;

/**
 * Main menu scene. Panels created with this as listener report frame ids to onAnimationEnd, which turns
 * the pressed frames set in onTouchDrag into actions; for example, playPressed opens loading
 * screen 523.
 */
public class MenuView extends Scene implements AnimationListener, StringCallback {

    /**
     * Raised by onChoice just before the share thread starts; showSumiNotice clears it before
     * showing the notice, so one share produces at most one notice.
     */
    public static boolean sumiNoticePending;
    /**
     * Set at the start of construction, before the menu is built; reset() disposes it and then
     * nulls it.
     */
    public static MenuView instance;
    /**
     * When non-null, onTouchUp and onTouchDrag hand the event to this screen and return, and
     * onFrameUpdate restarts it each frame. Change it only through setActiveOverlay, which pauses
     * the previous screen.
     */
    public static BaseScreen activeOverlay;
    /**
     * In this class it is only disposed and cleared, by reset(), or cleared by resetStatics().
     */
    public static BaseScreen pendingOverlay;
    /**
     * Frame id that each locked slot's booster animation plays; setupFruitPanel sets it and
     * drawFruitButton draws it.
     */
    public static final int lockKey = AnalyticsTracker.hashKey("lock");
    /**
     * Set to zero by the constructor and incremented by drawRegion once for each draw made while
     * the scene is paused.
     */
    public static int idleFrames = 0;
    /**
     * Touch gate for handleModeTouch. True lets one slot tap through; starting a selection clears
     * it. onAnimationEnd raises it again when a deselect animation ends, and loadSavedCharacter raises
     * it too, so taps during a swap are dropped.
     */
    public boolean modeDirty;
    /**
     * Controls whether the daily-reward panel is positioned and updated, drawn, and hit-tested;
     * only setDailyRewardVisible writes it.
     */
    public boolean dailyRewardVisible;
    /**
     * Set when the quit dialog is confirmed. The next onFrameUpdate then calls exitGame, and
     * drawBackground draws nothing from then on.
     */
    public boolean exiting;
    /**
     * mainPanel and menuPanel are placed directly on the screen. The other panels are moved onto
     * bones of mainPanel on every updateButtonStates call.
     */
    public AnimationController mainPanel, menuPanel, adduPanel, padduPanel, sumiPanel, rootPanel, dailyRewardPanel, shopPanel;
    /**
     * Each tester is built from its panel's skeleton and is updated right after that panel, so a
     * hit test matches the pose drawn in the same frame.
     */
    public AdBanner mainHitTester, menuHitTester, adduHitTester, padduHitTester, sumiHitTester, dailyRewardHitTester, shopHitTester;
    public AnimationController watchAdPanel;
    public static final int fbPressedKey = AnalyticsTracker.hashKey("fbPressed");
    public AdBanner watchAdHitTester;
    /**
     * Guards dispose against running a second time.
     */
    public boolean disposed = false;
    /**
     * Column of fruitCosts, and the tier passed to Shop.getCost, Shop.buyItem and
     * FruitCounter.canAfford. fruitCosts has three columns, so the value must stay between 0 and
     * 2.
     */
    public int characterIndex = 1;
    /**
     * The selected character slot. loadSavedCharacter sets it during buildMenu, before any touch
     * is handled, and the slot-touch and animation-end switches read it.
     */
    public CharacterChoice mode;
    public Button bossRushButton;
    public Bitmap menuBackground;
    public BitmapFont menuFont;
    /**
     * A 0.5 timer that paces the dots of the loading text while `active` is true.
     */
    public Timer loadingTimer;
    /**
     * Number of " ." suffixes on the loading text; drawBackground cycles it from 0 to 3 and back
     * to 0.
     */
    public int loadingDots;
    /**
     * Bones of the main panel skeleton, looked up by name in createButtons and used as anchor
     * points for other panels and counters.
     */
    public e.c.a.e_2 addButton, padduButton, sumiButton, fireButton, fruitButton, fruit2Button, dailyRewardButton, watchAdButton,
            mainShopButton;
    public SkeletonLoader backgroundAnimation;
    /**
     * Prices indexed [slot][characterIndex], where slot 0 is paddu and slot 1 is sumi. A zero
     * means the slot is owned or has no price, so no price or lock is drawn for it.
     */
    public float[][] fruitCosts;
    /**
     * Per-slot bones for the price text and the lock animation; setupFruitPanel fills them only
     * for slots that are still locked.
     */
    public e.c.a.e_2[] fruitBones, lockBones;
    /**
     * Per-slot booster lock animations, created only for locked slots.
     */
    public AnimationController[] fruitBoxes;
    /**
     * A 3-unit debounce for the social buttons. onFrameUpdate stops it once it expires, which lets
     * those buttons react to a press again.
     */
    public Timer idleTimer;

    public MenuView() {
        super("ViewMenu");
        // Both fonts are cleared here. menuFont reads GameAssets.whiteFont only after
        // loadIceSnailFont has run further down.
        GameAssets.goldenAppleFont = null;
        GameAssets.whiteFont = null;
        loadingTimer = new Timer(0.5f);
        loadingTimer.restart();
        loadingDots = 0;
        idleFrames = 0;
        AnalyticsTracker.initTracking();
        // Scene id 508 for this menu.
        sceneId = 508;
        GameAssets.loadScales();
        GameAssets.loadHudPackage();
        backgroundAnimation = new SkeletonLoader("Images/GUI/GameOverScreen/sumi/", 0.2f);

        new Bitmap("Images/subscriptionScreen/subscription.png");
        // Published before the menu is built, so static helpers and callbacks can reach this scene
        // even while the worker thread is still building it.
        instance = this;
        menuBackground = new Bitmap("Images\\GUI\\Menu\\BG.png");
        // The menu is built off the main thread only when the previous state is 523, 515 or 333
        // and AdManager.menuOnThread is set. In every other case it is built synchronously here.
        int screenState = GameManager.screenState;
        if (screenState == 523 || screenState == 515 || screenState == 333) {
            if (AdManager.menuOnThread) {
                // the menu is built on a worker thread while a loading text is drawn
                active = true;
                // The finally block clears `active` even if buildMenu throws, so a failed build
                // still leaves the loading state; the exception is logged as "MenuError".
                AdManager.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MenuView.initMenuAsync(MenuView.this);
                        } catch (Exception e) {
                            AnalyticsTracker.logError("MenuError", e);
                        } finally {
                            MenuView.setLoading(MenuView.this, false);
                        }
                    }
                });
            } else {
                buildMenu();
            }
        } else {
            buildMenu();
        }
        // The boss rush bitmap and the font are loaded with atlas kind NONE, and DEFAULT is
        // restored afterwards so later bitmaps use the default atlas.
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        GameAssets.loadIceSnailFont();
        Bitmap bossRush = new Bitmap("Images\\GUI\\Menu\\bossRush.png");
        // Button id 121, placed at x = -310 minus the viewport offset and y at 10% of the screen
        // height, then drawn at 1.5 times its size.
        bossRushButton = Button.create(121, -310.0f - GameManager.viewportOffset, GameManager.screenHeight * 0.1f, bossRush, bossRush.getWidth(), bossRush.getHeight());
        bossRushButton.setScale(1.5f);
        menuFont = GameAssets.whiteFont;
        GameAssets.loadTransparentScreen();
        Bitmap.setKind(Bitmap.AtlasKind.DEFAULT);
        SoundBank.ensureBank();
        idleTimer = new Timer(3.0f);
        // Sets bossRushEnabled once every level is completed. It never clears the flag.
        refreshSumiUnlock();
        // Starts music track 1 only when no scene is current and nothing is already playing.
        if (GameManager.currentScene == null && !AudioManager.isPlaying()) {
            AudioManager.play(1);
        }
        GameApp.instance.onPlatformStop();
    }

    /**
     * Clears the shared statics without disposing anything, unlike reset().
     */
    public static void resetStatics() {
        sumiNoticePending = false;
        instance = null;
        activeOverlay = null;
        pendingOverlay = null;
    }

    public static void initMenuAsync(MenuView view) {
        view.buildMenu();
    }

    /**
     * Writes the loading flag and returns the same value.
     */
    public static boolean setLoading(MenuView view, boolean value) {
        view.active = value;
        return value;
    }

    public static void checkSumiUnlockAsync(MenuView view) {
        view.checkSumiUnlock();
    }

    public static void shareGameAsync(MenuView view) {
        view.shareGame();
    }

    /**
     * Exceptions from the notice call are printed and swallowed, so callers such as
     * refreshOnResume never see them.
     */
    public static void showSumiNotice() {
        try {
            if (sumiNoticePending) {
                sumiNoticePending = false;
                AnalyticsTracker.showNotice("Notice", "Sumi character will be unlocked after your friend plays the game");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AndroidLauncher.onResume calls this, so a share started from dialog 100 shows its notice
     * once the player comes back.
     */
    public static void refreshOnResume() {
        showSumiNotice();
    }

    @Override
    public void onChoice(int dialogId, int choiceIndex, String[] choices) {
        // Dialog 2011 is the quit prompt opened by onPause; only choice 0 ("Yes") stops the track
        // and sets exiting.
        if (dialogId == 2011) {
            if (choiceIndex == 0) {
                AudioManager.disposeTrack();
                exiting = true;
                onQuitConfirmed();
            }
        } else if (dialogId == 100 && choiceIndex == 0) {
            sumiNoticePending = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MenuView.shareGameAsync(MenuView.this);
                }
            }).start();
        } else if (dialogId == 100 && choiceIndex == 1) {
            purchaseSecondCharacter(SaveManager.CharacterType.sumi.toString(), characterIndex);
        }
    }

    /**
     * Disposes the scene and both overlays through their own dispose methods, then nulls each one.
     * The null checks make it safe to call when nothing is set.
     */
    public static void reset() {
        if (instance != null) {
            instance.dispose();
        }
        instance = null;
        if (activeOverlay != null) {
            activeOverlay.dispose2();
        }
        activeOverlay = null;
        if (pendingOverlay != null) {
            pendingOverlay.dispose2();
        }
        pendingOverlay = null;
    }

    public final void refreshSumiUnlock() {
        if (!SaveManager.bossRushEnabled) {
            SaveManager.bossRushEnabled = LevelManager.allCompleted();
        }
    }

    /**
     * Reads a stored preference string and splits it on "&&". If the first part is non-empty and
     * sumi is not active, the sumi slot is reset, the item is unlocked and a message is shown. For
     * example, "abc&&def" gives parts[0] = "abc" and unlocks. Runs on the thread that buildMenu
     * starts when the state is 516.
     */
    public final void checkSumiUnlock() {
        try {
            String code = App.readPref("", true);
            if (code != null && !code.equals("")) {
                String[] parts = code.split("&&");
                if (parts.length > 0 && !parts[0].equals("")) {
                    SaveManager.CharacterType type = SaveManager.CharacterType.sumi;
                    if (!Shop.isItemActive(type.toString())) {
                        resetSumi();
                        Shop.getItem(type.toString()).unlock();
                        AnalyticsTracker.showNotice("Congratulations", "Congratulations You have Unlocked Sumi.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawCenteredText(e_2 g, String text, float x, float y, float rotation, BitmapFont font) {
        // Uses half the text width and half the line height. For a 100-wide text with a 40-high
        // line, it draws at (x-50, y-20) with pivot (25, 10).
        float w = font.measureWidth(text) / 2;
        float h = font.getLineHeight() / 2;
        font.drawRotated(text, g, x - w, y - h, 1.0f, w / 2, h / 2, rotation);
    }

    public final void drawScaledText(e_2 g, String text, float x, float y, BitmapFont font, float scale) {
        // The half extents are scaled too. A text 80 wide at scale 1.2 gives w = 48, so the text
        // starts 48 to the left of x and ends about 48 to the right.
        float w = font.measureWidth(text) / 2 * scale;
        float h = font.getLineHeight() / 2 * scale;
        font.drawTinted(text, g, x - w, y - h, 255, 255, 255, 255, scale);
    }

    /**
     * Clears the current scene and disposes every registered resource. Analytics are flushed after
     * the try block, so they are flushed even if disposing throws.
     */
    public final void exitGame() {
        try {
            GameManager.currentScene = null;
            ResourceRegistry.disposeAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.flushAnalytics();
    }

    /**
     * The call order matters. Assets must be loaded before the panels are created, createButtons
     * reads mainPanel's skeleton, refreshButtons and setupPanelAnimations need every panel, and
     * initFruitPanels needs the paddu and sumi panels.
     */
    public final void buildMenu() {
        initStatics();
        createPanels();
        createButtons();
        refreshButtons();
        setupPanelAnimations();
        mainPanel.skeleton.setX(GameManager.screenWidth / 2);
        mainPanel.skeleton.setY(GameManager.screenHeight * 0.25f);
        menuPanel.skeleton.setX(GameManager.screenWidth / 2);
        menuPanel.skeleton.setY(GameManager.screenHeight / 2);
        initFruitPanels();
        updateButtonStates();
        updateButtonStates();
        // The sign-in button and its hit box are removed when the game is ad-free or offline, and
        // updateButtonStates then leaves that attachment alone.
        if (AdManager.adFree || !App.isInternetAvailable()) {
            mainPanel.skeleton.setAttachment("signIn", null);
            mainPanel.skeleton.setAttachment("signInBox", null);
        }
        // Only in state 516 is the sumi unlock checked, on a background thread.
        if (GameManager.screenState == 516) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MenuView.checkSumiUnlockAsync(MenuView.this);
                }
            }).start();
        }
    }

    public final void initStatics() {
        GameAssets.loadMenuSkeletons();
        GameAssets.loadWatchAdAnimation();
        GameAssets.loadGameOverAddu();
        GameAssets.loadGameOverPaddu();
        GameAssets.loadGameOverSumi();
        GameAssets.loadFireVfx();
    }

    @Override
    public void onTouchDown(int pointer, int x, int y) {
    }

    @Override
    public void onShow() {
        super.onShow();
        // Pauses any overlay left from before, so the menu starts with touches going to its own
        // panels.
        setActiveOverlay(null);
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void onTouchUp(int pointer, int x, int y) {
        try {
            // While the settings panel sits in its closed frame, the release is also passed to
            // PackManager.
            if (menuPanel != null && menuPanel.frame == Ids.MenuIds.settingsClosed) {
                PackManager.handleButtonClick(x, y);
            }
            if (activeOverlay != null) {
                activeOverlay.onScroll(pointer, x, y);
                return;
            }
            String hit;
            if (shopHitTester == null) {
                return;
            }
            int i3 = -1;
            // hashCode selects a candidate case and equals confirms the name. Any other box name,
            // including a colliding one, leaves i3 at -1, and the second switch then does nothing.
            switch ((hit = shopHitTester.hitTest(x, y)).hashCode()) {
                case 2067054325:
                    if (hit.equals("shopBox")) {
                        i3 = 0;
                    }
                    break;
            }
            switch (i3) {
                case 0:
                    // Releasing on the shop box reports the event and opens loading screen 515. A
                    // press on it only restarts the music.
                    ShopScreen.reportEvent("viewMenu");
                    AdManager.showLoadingScreen(515);
                    break;

            }
            // Boss rush acts on release: when enabled it opens screen 500 through openShop, and
            // otherwise it starts the "bossrush" purchase at 100 with tier 1. Any exception is
            // logged with the disposed flag in its tag.
            if (bossRushButton.contains(x, y)) {
                if (SaveManager.bossRushEnabled) {
                    openShop();
                } else {
                    Shop.buyItem("bossrush", 100, 1, 1);
                }
            }
        } catch (Exception ex) {
            AnalyticsTracker.logError("MenuRelease_" + disposed, ex);
        }
    }

    /**
     * Press handler. It plays the press feedback and sets "pressed" frames; the matching actions
     * run in onAnimationEnd. Each hit tester is checked in turn, so one touch can reach more than one
     * panel.
     */
    @Override
    public void onTouchDrag(int pointer, int x, int y) {
        try {
            // PackManager gets this event only while settings are closed, matching the release
            // path.
            if (menuPanel != null && menuPanel.frame == Ids.MenuIds.settingsClosed) {
                PackManager.onTouchUp(x, y);
            }
            if (activeOverlay != null) {
                activeOverlay.onPointerMove(pointer, x, y);
                return;
            }
            // handleModeTouch runs only while the gate is open. It returns early on an empty slot
            // hit, so the panel checks below still run.
            if (modeDirty) {
                handleModeTouch(x, y);
            }
            String hit = mainHitTester.hitTest(x, y);
            int b = -1;
            // Same hashCode-then-equals dispatch as in onTouchUp; b stays -1 when the touch is on
            // none of the five boxes.
            switch (hit.hashCode()) {
                case -1208628801:
                    if (hit.equals("moreGamesBox")) {
                        b = 0;
                    }
                    break;
                case -238737307:
                    if (hit.equals("playButtonBox")) {
                        b = 1;
                    }
                    break;
                case 150717122:
                    if (hit.equals("dailyQuestBox")) {
                        b = 2;
                    }
                    break;
                case 805790410:
                    if (hit.equals("helpBox")) {
                        b = 3;
                    }
                    break;
                case 1051191977:
                    if (hit.equals("signInBox")) {
                        b = 4;
                    }
                    break;
            }
            switch (b) {
                case 0:
                    AdManager.restartMusic();
                    // In facebookMode the button plays the fbPressedKey frame, which onAnimationEnd
                    // handles like moreGamesPressed.
                    if (AdManager.facebookMode) {
                        mainPanel.setFrame(MenuView.fbPressedKey, 1);
                    } else {
                        mainPanel.setFrame(Ids.MenuIds.moreGamesPressed, 1);
                    }
                    break;
                case 1:
                    AdManager.restartMusic();
                    mainPanel.setFrame(Ids.MenuIds.playPressed, 1);
                    break;
                // The daily quest box only restarts the music here and sets no frame.
                case 2:
                    AdManager.restartMusic();
                    break;
                case 3:
                    AdManager.restartMusic();
                    mainPanel.setFrame(Ids.MenuIds.helpPressed, 1);
                    break;
                case 4:
                    if (!AdManager.adFree) {
                        AdManager.restartMusic();
                        onShopOpened();
                    }
                    break;
            }
            if (dailyRewardVisible) {
                hit = dailyRewardHitTester.hitTest(x, y);
                b = -1;
                switch (hit.hashCode()) {
                    case -971390461:
                        if (hit.equals("dailyRewardBox")) {
                            b = 0;
                        }
                        break;
                }
                switch (b) {
                    case 0:
                        AdManager.restartMusic();
                        break;
                }
            }
            // Checked on every press, whether the settings panel is open or closed.
            switch (menuHitTester.hitTest(x, y)) {
                case "achievementsBox":
                    AdManager.restartMusic();
                    menuPanel.setFrame(Ids.MenuIds.achievementsPressed, 1);
                    break;
                case "leaderboardBox":
                    AdManager.restartMusic();
                    menuPanel.setFrame(Ids.MenuIds.leaderboardPressed, 1);
                    break;
                case "soundBox":
                    AdManager.restartMusic();
                    // The pressed frame depends on the current saved flag. The flag itself is
                    // flipped only when the matching toggle animation ends.
                    if (SaveManager.isSfxEnabled()) {
                        menuPanel.setFrame(Ids.MenuIds.soundOnPressed, 1);
                    } else {
                        menuPanel.setFrame(Ids.MenuIds.soundOffPressed, 1);
                    }
                    break;
                case "musicBox":
                    AdManager.restartMusic();
                    if (SaveManager.isMusicEnabled()) {
                        menuPanel.setFrame(Ids.MenuIds.musicOnPressed, 1);
                    } else {
                        menuPanel.setFrame(Ids.MenuIds.musicOffPressed, 1);
                    }
                    break;
                case "vibrationBox":
                    AdManager.restartMusic();
                    if (SaveManager.isVibrationEnabled()) {
                        menuPanel.setFrame(Ids.MenuIds.vibrationOnPressed, 1);
                    } else {
                        menuPanel.setFrame(Ids.MenuIds.vibrationOffPressed, 1);
                    }
                    break;
                case "creditsBox":
                    AdManager.restartMusic();
                    menuPanel.setFrame(Ids.MenuIds.creditsPressed, 1);
                    break;
                case "feedbackBox":
                    AdManager.restartMusic();
                    menuPanel.setFrame(Ids.MenuIds.feedbackPressed, 1);
                    break;
                case "facebookBox":
                    // social links are debounced by the idle timer
                    if (!idleTimer.isRunning()) {
                        idleTimer.restart();
                        AdManager.restartMusic();
                        menuPanel.setFrame(Ids.MenuIds.facebookPressed, 1);
                    }
                    break;
                case "cloudsaveBox":
                    AdManager.restartMusic();
                    menuPanel.setFrame(Ids.MenuIds.cloudSavePressed, 1);
                    break;
                case "googleplusBox":
                    if (!idleTimer.isRunning()) {
                        idleTimer.restart();
                        AdManager.restartMusic();
                        menuPanel.setFrame(Ids.MenuIds.googlePlusPressed, 1);
                    }
                    break;
                case "twitterBox":
                    if (!idleTimer.isRunning()) {
                        idleTimer.restart();
                        AdManager.restartMusic();
                        menuPanel.setFrame(Ids.MenuIds.twitterPressed, 1);
                    }
                    break;
                case "moreGamesBox":
                    AdManager.restartMusic();
                    menuPanel.setFrame(Ids.MenuIds.moreGamesPressed, 1);
                    break;
                case "settingsBox":
                    AdManager.restartMusic();
                    // From the closed frame this plays the opening frame; from any other frame it
                    // plays the closing one. onAnimationEnd then settles on settingsOpen or
                    // settingsClosed.
                    if (menuPanel.frame == Ids.MenuIds.settingsClosed) {
                        menuPanel.setFrame(Ids.MenuIds.settingsOpening, 1);
                        break;
                    }
                    menuPanel.setFrame(Ids.MenuIds.settingsClosing, 1);
                    break;
            }
            hit = watchAdHitTester.hitTest(x, y);
            b = -1;
            switch (hit.hashCode()) {
                case -128100583:
                    if (hit.equals("watchAdBox")) {
                        b = 0;
                    }
                    break;
            }
            switch (b) {
                case 0:
                    // The rewarded video is offered only under the same conditions in which
                    // drawBackground draws the watch-ad panel.
                    if (!AdManager.adFree && !AdManager.facebookMode) {
                        AdManager.restartMusic();
                        AdManager.tryShowRewardedVideo("goldenFruits", true, "ViewMenu", null, null);
                    }
                    break;
            }
            hit = shopHitTester.hitTest(x, y);
            b = -1;
            switch (hit.hashCode()) {
                case 2067054325:
                    if (hit.equals("shopBox")) {
                        b = 0;
                    }
                    break;
            }
            switch (b) {
                case 0:
                    AdManager.restartMusic();
                    break;
            }
            // A press on boss rush only restarts the music; its action runs on release.
            if (bossRushButton.contains(x, y)) {
                AdManager.restartMusic();
            }
        } catch (Exception exception) {
            AnalyticsTracker.logError("MenuPress_" + disposed, exception);
        }
    }

    /**
     * Locks level progress before switching to loading screen 500.
     */
    public final void openShop() {
        LevelManager.lockProgress();
        AdManager.showLoadingScreen(500);
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onMessage(int id, String text) {
    }

    @Override
    public void onFrameUpdate() {
        // While the background build runs, no panel exists yet, so the frame is skipped.
        if (active) {
            return;
        }
        if (exiting) {
            exitGame();
            return;
        }
        // Stopping the timer once it expires makes isRunning false again, which re-enables the
        // debounced social buttons.
        if (idleTimer.isExpired()) {
            idleTimer.stop();
        }
        // With an overlay showing, the menu panels are updated only while the limited-time offer
        // is active.
        if (activeOverlay != null) {
            activeOverlay.restart();
            if (!LimitedTimerOfferScreen.getInstance().isOfferActive()) {
                return;
            }
        }
        // The panels are repositioned and advanced every frame, so animation-end callbacks come
        // from this call.
        updateButtonStates();
        if (AdManager.adFree) {
            menuPanel.skeleton.setAttachment("twitter", null);
            menuPanel.skeleton.setAttachment("twitterBox", null);
        }
        // In facebookMode the moreGames slot shows the facebook attachment. The swap is skipped
        // while the fbPressedKey frame plays.
        if (AdManager.facebookMode && mainPanel.frame != fbPressedKey) {
            mainPanel.skeleton.setAttachment("moreGames", "facebook");
        }
        // The settings panel is recentred every frame, shifted left by the viewport offset.
        menuPanel.skeleton.setPosition(GameManager.screenWidth / 2 - GameManager.viewportOffset, GameManager.screenHeight / 2);
        mainPanel.skeleton.findBone("moreGames").z(GameManager.screenWidth / 2 + 150);
        mainPanel.skeleton.findBone("help").z(GameManager.screenWidth / 2);
        mainPanel.skeleton.findBone("adBoard2").s(0.0f, -300.0f);
    }

    @Override
    public void onAnimationEnd(int i) {
        // Settled frames are set with -1 and one-shot pressed or transition frames with 1; each
        // branch here moves from a finished one-shot frame to its settled frame.
        if (i == Ids.MenuIds.mainIntro) {
            mainPanel.setFrame(Ids.MenuIds.mainIdle, -1);
        } else if (i == Ids.MenuIds.playPressed) {
            AdManager.showLoadingScreen(523);
        } else if (i == Ids.MenuIds.helpPressed) {
            AdManager.showLoadingScreen(504);
        } else if (i == Ids.MenuIds.settingsOpening) {
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.settingsClosing) {
            menuPanel.setFrame(Ids.MenuIds.settingsClosed, -1);
        } else if (i == Ids.MenuIds.achievementsPressed) {
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.cloudSavePressed && !AdManager.adFree && App.isInternetAvailable()) {
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.creditsPressed) {
            AdManager.showLoadingScreen(502);
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.facebookPressed && !AdManager.adFree) {
            AnalyticsTracker.openLink("https://facebook.example/studio");
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.feedbackPressed && !AdManager.adFree) {
            AnalyticsTracker.sendFeedback();
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.googlePlusPressed && !AdManager.adFree) {
            AnalyticsTracker.openLink("https://plus.example/+studio");
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.twitterPressed && !AdManager.adFree) {
            AnalyticsTracker.openLink("https://twitter.example/studio");
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.moreGamesPressed || i == MenuView.fbPressedKey) {
            if (AdManager.adFree) {
                AdManager.showLoadingScreen(502);
            }
            if (AdManager.facebookMode) {
                AnalyticsTracker.openLink("https://facebook.example/studio");
                mainPanel.setFrame(Ids.MenuIds.mainIdle, -1);
            } else {
                mainPanel.setFrame(Ids.MenuIds.mainIdle, -1);
                try {
                    String params = AppUtils.toQueryString(AppUtils.collectParams(false));
                    // A leading "&" is removed from the collected parameters. For example,
                    // "&a=1&b=2" becomes "a=1&b=2" before it is added to the query. Errors are
                    // printed and ignored.
                    AppUtils.openUrl("http://www.studio.example/moreapps.php?" + (params.startsWith("&") ? params.substring(1) : params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (i == Ids.MenuIds.leaderboardPressed) {
            GameServices.showLeaderboards();
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.ToggleIds.soundTurnOn || i == Ids.ToggleIds.soundTurnOff) {
            SaveManager.setSfxEnabled(!SaveManager.isSfxEnabled());
            SoundBank.stopAll();
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.ToggleIds.musicTurnOn || i == Ids.ToggleIds.musicTurnOff) {
            SaveManager.setMusicEnabled(!SaveManager.isMusicEnabled());
            // Which end id arrived decides whether the track starts or stops; the flag itself is
            // simply inverted.
            if (i == Ids.ToggleIds.musicTurnOn) {
                AudioManager.startTrack();
            } else {
                AudioManager.stopTrack();
            }
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.MenuIds.vibrationOffPressed || i == Ids.MenuIds.vibrationOnPressed) {
            SaveManager.setVibrationEnabled(!SaveManager.isVibrationEnabled());
            menuPanel.setFrame(Ids.MenuIds.settingsOpen, -1);
        } else if (i == Ids.SlotIds.deselecting) {
            switch (mode) {
                case ADDU: {
                    if (fruitCosts[1][this.characterIndex] == 0.0f && this.sumiPanel.frame != Ids.SlotIds.unselected) {
                        this.sumiPanel.setFrame(Ids.SlotIds.unselected, -1);
                    }
                    if (fruitCosts[0][this.characterIndex] == 0.0f && this.padduPanel.frame != Ids.SlotIds.unselected) {
                        this.padduPanel.setFrame(Ids.SlotIds.unselected, -1);
                        break;
                    }
                    break;
                }
                case PADDU: {
                    if (this.adduPanel.frame != Ids.SlotIds.unselected) {
                        this.adduPanel.setFrame(Ids.SlotIds.unselected, -1);
                    }
                    if (fruitCosts[1][this.characterIndex] == 0.0f && this.sumiPanel.frame != Ids.SlotIds.unselected) {
                        this.sumiPanel.setFrame(Ids.SlotIds.unselected, -1);
                        break;
                    }
                    break;
                }
                case SUMI: {
                    if (this.adduPanel.frame != Ids.SlotIds.unselected) {
                        this.adduPanel.setFrame(Ids.SlotIds.unselected, -1);
                    }
                    if (fruitCosts[0][this.characterIndex] == 0.0f && this.padduPanel.frame != Ids.SlotIds.unselected) {
                        this.padduPanel.setFrame(Ids.SlotIds.unselected, -1);
                        break;
                    }
                    break;
                }
            }
            modeDirty = true;
        } else if (i == Ids.SlotIds.selecting) {
            switch (mode) {
                case ADDU: {
                    this.adduPanel.setFrame(Ids.SlotIds.selected, -1);
                    break;
                }
                case PADDU: {
                    this.padduPanel.setFrame(Ids.SlotIds.selected, -1);
                    break;
                }
                case SUMI: {
                    this.sumiPanel.setFrame(Ids.SlotIds.selected, -1);
                    break;
                }
            }
        }
    }

    @Override
    public void drawBackground(e_2 g) {
        if (active) {
            // loadingDots advances only when the timer reports expired and goes back to 0 after 3,
            // so the text shows from zero to three " ." suffixes.
            if (loadingTimer.isExpired() && ++loadingDots > 3) {
                loadingDots = 0;
            }
            String txt = "Opening Menu";
            for (int i = 0; i < loadingDots; ++i) {
                txt = txt + " .";
            }
            Bitmap.drawBitmapRotated(g, menuBackground, GameManager.screenWidth / 2 - menuBackground.getWidth() / 2, GameManager.screenHeight / 2 - menuBackground.getHeight() / 2, menuBackground.getWidth() / 2.0f, menuBackground.getHeight() / 2, 0.0f, 1.0f, 1.0f);
            // The x position uses the width of the bare text at scale 2, so the text does not
            // shift as dots are added.
            menuFont.drawRotated(txt, g, GameManager.screenWidth / 2 - menuFont.measureWidth("Opening Menu") * 2.0f / 2.0f, GameManager.screenHeight / 2, 2.0f, 0.0f, 0.0f, 0);
        } else {
            if (exiting) {
                return;
            }
            // The draw order is the layer order: background, character slots, main panel, shop,
            // watch ad, daily reward, counters, settings, fire, boss rush, overlay, and hit
            // testers last.
            Bitmap.drawBitmapRotated(g, menuBackground, GameManager.screenWidth / 2 - menuBackground.getWidth() / 2, GameManager.screenHeight / 2 - menuBackground.getHeight() / 2, menuBackground.getWidth() / 2.0f, menuBackground.getHeight() / 2, 0.0f, 1.0f, 1.0f);
            drawFruitCosts(g);
            AnimationController.applyDefault(g, mainPanel.skeleton);
            AnimationController.applyDefault(g, shopPanel.skeleton);
            if (!AdManager.adFree && !AdManager.facebookMode) {
                AnimationController.applyDefault(g, watchAdPanel.skeleton);
            }
            if (dailyRewardVisible) {
                AnimationController.applyDefault(g, dailyRewardPanel.skeleton);
            }
            // The fruit and golden fruit totals are drawn centred on their bones at scale 1.2.
            drawScaledText(g, GeometryUtils.formatCount(FruitCounter.getFruits()), fruitButton.n(), fruitButton.o(), menuFont, 1.2f);
            drawScaledText(g, GeometryUtils.formatCount(FruitCounter.getGoldenFruits()), fruit2Button.n(), fruit2Button.o(), GameAssets.goldenAppleFont, 1.2f);
            if (activeOverlay == null) {
                // PackManager draws only when no overlay is set.
                PackManager.onInputEvent(g);
            }
            AnimationController.applyDefault(g, menuPanel.skeleton);
            // vpW and vpH are read before the fire panel is drawn and passed to H after it.
            int vpW = g.E();
            int vpH = g.D();
            AnimationController.applyLooped(g, rootPanel.skeleton, true);
            g.H(vpW, vpH);
            drawBossRush(g);
            if (activeOverlay != null) {
                activeOverlay.onDrawOverlay(g);
            }
            watchAdHitTester.drawAt(g, Vec3.ZERO);
            mainHitTester.drawAt(g, Vec3.ZERO);
            dailyRewardHitTester.drawAt(g, Vec3.ZERO);
            shopHitTester.drawAt(g, Vec3.ZERO);
        }
    }

    public final void drawBossRush(e_2 g) {
        bossRushButton.draw(g);
        // The lock icon is drawn centred on the boss rush button at 1.5 scale until boss rush is
        // enabled.
        if (!SaveManager.bossRushEnabled) {
            Bitmap.drawBitmapRotated(g, GameAssets.lockIcon, bossRushButton.getX() - GameAssets.lockIcon.getWidth() / 2, bossRushButton.getY() - GameAssets.lockIcon.getHeight() / 2, GameAssets.lockIcon.getWidth() / 2, GameAssets.lockIcon.getHeight() / 2, 0, 1.5f, 1.5f);
        }
    }

    @Override
    public void drawRegion(e_2 g, float elapsed) {
        // Counts draws made while the scene is paused.
        if (paused) {
            ++idleFrames;
        }
    }

    public final void drawOverlay(e_2 g, float xOffset, float yOffset) {
    }

    @Override
    public void onEvent(int id, float offset, String message) {
        // Any animation event whose message contains "jump" plays sound id in the background.
        if (message.contains("jump")) {
            SoundBank.playInBackground(id, false);
        }
    }

    @Override
    public void onSelected(String chatboxImageName) {
        // A callback from InsufficientFruitsDialog, registered through setPending and setListener.
        // It resets the named slot without buying anything.
        switch (chatboxImageName) {

            case "sumi":
                resetSumi();
                break;

            case "paddu":
                resetPaddu();
                break;

        }
    }

    @Override
    public void onCancelled(String chatboxImageName) {
        // Also a dialog callback. For "sumi" or "paddu" it buys the item at 100 with the current
        // tier and then resets the slot so it is shown as owned.
        switch (chatboxImageName) {

            case "sumi":
                Shop.buyItem(chatboxImageName, 100, this.characterIndex, 1);
                resetSumi();
                break;
            case "paddu":
                Shop.buyItem(chatboxImageName, 100, this.characterIndex, 1);
                resetPaddu();
                break;

        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void dispose() {
        // Each controller and hit tester is null-checked before it is disposed, so this works on a
        // partly built menu; references are then nulled.
        if (disposed) {
            return;
        }
        disposed = true;
        if (mainPanel != null) {
            mainPanel.dispose();
        }
        mainPanel = null;
        if (menuPanel != null) {
            menuPanel.dispose();
        }
        menuPanel = null;
        if (fruitBoxes != null) {
            for (int i = 0; i < fruitBoxes.length; i++) {
                if (fruitBoxes[i] != null) {
                    fruitBoxes[i].dispose();
                    fruitBoxes[i] = null;
                }
            }
        }
        fruitBoxes = null;
        if (adduPanel != null) {
            adduPanel.dispose();
        }
        adduPanel = null;
        if (backgroundAnimation != null) {
            backgroundAnimation.dispose();
        }
        backgroundAnimation = null;
        if (padduPanel != null) {
            padduPanel.dispose();
        }
        padduPanel = null;
        if (sumiPanel != null) {
            sumiPanel.dispose();
        }
        sumiPanel = null;
        if (rootPanel != null) {
            rootPanel.dispose();
        }
        rootPanel = null;
        if (dailyRewardPanel != null) {
            dailyRewardPanel.dispose();
        }
        dailyRewardPanel = null;
        if (mainHitTester != null) {
            mainHitTester.dispose();
        }
        mainHitTester = null;
        if (menuHitTester != null) {
            menuHitTester.dispose();
        }
        menuHitTester = null;
        if (watchAdPanel != null) {
            watchAdPanel.dispose();
        }
        watchAdPanel = null;
        if (watchAdHitTester != null) {
            watchAdHitTester.dispose();
        }
        watchAdHitTester = null;
        if (adduHitTester != null) {
            adduHitTester.dispose();
        }
        adduHitTester = null;
        if (padduHitTester != null) {
            padduHitTester.dispose();
        }
        padduHitTester = null;
        if (sumiHitTester != null) {
            sumiHitTester.dispose();
        }
        sumiHitTester = null;
        if (dailyRewardHitTester != null) {
            dailyRewardHitTester.dispose();
        }
        dailyRewardHitTester = null;
        if (shopPanel != null) {
            shopPanel.dispose();
        }
        shopPanel = null;
        if (shopHitTester != null) {
            shopHitTester.dispose();
        }
        shopHitTester = null;

        if (menuBackground != null) {
            menuBackground.dispose();
        }
        menuBackground = null;

        mode = null;
        addButton = null;
        padduButton = null;
        sumiButton = null;
        fireButton = null;
        fruitButton = null;
        fruit2Button = null;
        dailyRewardButton = null;
        watchAdButton = null;
        mainShopButton = null;
        fruitBones = null;
        lockBones = null;
        if (menuFont != null) {
            menuFont.dispose();
        }
        menuFont = null;
        disposed = false;
    }

    public final void onQuitConfirmed() {
    }

    /**
     * Showing the panel picks the ready frame when ads are ready and the idle frame otherwise.
     * Hiding it only clears the flag and leaves the frame unchanged.
     */
    public void setDailyRewardVisible(boolean visible) {
        if (visible) {
            dailyRewardVisible = true;
            if (AdManager.adsReady) {
                dailyRewardPanel.setFrame(Ids.MenuIds.dailyRewardReady, -1);
            } else {
                dailyRewardPanel.setFrame(Ids.MenuIds.dailyRewardIdle, -1);
            }
        } else {
            dailyRewardVisible = false;
        }
    }

    public final void createPanels() {
        // Each controller gets this scene as its listener, which routes its animation ends to
        // onAnimationEnd. Each hit tester is built on its controller's skeleton, so the controller
        // must exist first.
        mainPanel = new AnimationController(this, GameAssets.menuSkeletonMainAnim);
        mainHitTester = new AdBanner(mainPanel.skeleton);
        dailyRewardPanel = new AnimationController(this, GameAssets.menuTreasureBoxAnim);
        dailyRewardHitTester = new AdBanner(dailyRewardPanel.skeleton);
        menuPanel = new AnimationController(this, GameAssets.menuSkeletonSettingsAnim);
        menuHitTester = new AdBanner(menuPanel.skeleton);
        rootPanel = new AnimationController(this, GameAssets.fireVfxSprite);
        rootPanel.skeleton.findBone("root").u(0.4f);
        adduPanel = new AnimationController(this, GameAssets.gameOverAdduSprite);
        adduHitTester = new AdBanner(adduPanel.skeleton);
        padduPanel = new AnimationController(this, GameAssets.gameOverPadduSprite);
        padduHitTester = new AdBanner(padduPanel.skeleton);
        sumiPanel = new AnimationController(this, GameAssets.gameOverSumiSprite);
        sumiHitTester = new AdBanner(sumiPanel.skeleton);
        watchAdPanel = new AnimationController(this, GameAssets.watchAdAnimation);
        watchAdHitTester = new AdBanner(watchAdPanel.skeleton);
        shopPanel = new AnimationController(this, GameAssets.menuShopAnim);
        shopHitTester = new AdBanner(shopPanel.skeleton);
    }

    public final void createButtons() {
        // These bone lookups need mainPanel, so createPanels must run first; updateButtonStates
        // and drawBackground use the bones as anchors.
        addButton = mainPanel.skeleton.findBone("addu");
        padduButton = mainPanel.skeleton.findBone("paddu");
        sumiButton = mainPanel.skeleton.findBone("sumi");
        fireButton = mainPanel.skeleton.findBone("fire");
        fruitButton = mainPanel.skeleton.findBone("fruit");
        fruit2Button = mainPanel.skeleton.findBone("fruit2");
        dailyRewardButton = mainPanel.skeleton.findBone("dailyReward");
        watchAdButton = mainPanel.skeleton.findBone("watchAd");
        mainShopButton = mainPanel.skeleton.findBone("mainShop");
    }

    // selects an owned character or starts buying a locked one
    public final void handleModeTouch(int x, int y) {
        // The slots are checked in the order addu, paddu, sumi. Addu has no ownership check and is
        // always selectable.
        if (adduHitTester == null) {
            return;
        }
        if (adduHitTester.hitTest(x, y).equals("adduBox")) {
            // Selecting starts the select animation on the new slot and the deselect animation on
            // the previous one, then saves the choice and closes the gate until that deselect
            // ends.
            if (mode != CharacterChoice.ADDU) {
                adduPanel.setFrame(Ids.SlotIds.selecting, 1);
                switch (mode) {
                    case PADDU: {
                        padduPanel.setFrame(Ids.SlotIds.deselecting, 1);
                        break;
                    }
                    case SUMI: {
                        sumiPanel.setFrame(Ids.SlotIds.deselecting, 1);
                        break;
                    }
                }
                mode = CharacterChoice.ADDU;
                SaveManager.selectCharacter(SaveManager.CharacterType.addu);
                modeDirty = false;
            }
            return;
        }
        SaveManager.CharacterType charType = SaveManager.CharacterType.paddu;
        String itemId = charType.toString();
        String padduHit = padduHitTester.hitTest(x, y);
        // A hit on paddu's goldBox skips selection and falls through to the purchase check below.
        // A hit on padduBox selects paddu when it is owned.
        if (!padduHit.equals("goldBox")) {
            if (!padduHit.equals("padduBox")) {
                String sumiHit = sumiHitTester.hitTest(x, y);
                SaveManager.CharacterType sumiType = SaveManager.CharacterType.sumi;
                String sumiId = sumiType.toString();
                // Sumi follows the same rules: sumiBox selects it when owned, and a hit on either
                // box buys it when it is not owned. Any other hit returns without acting.
                if (!sumiHit.equals("sumiBox")) {
                    if (!sumiHit.equals("goldBox")) {
                        return;
                    }
                } else if (Shop.isItemActive(sumiId)) {
                    if (mode != CharacterChoice.SUMI) {
                        sumiPanel.setFrame(Ids.SlotIds.selecting, 1);
                        switch (mode) {
                            case ADDU: {
                                adduPanel.setFrame(Ids.SlotIds.deselecting, 1);
                                break;
                            }
                            case PADDU: {
                                padduPanel.setFrame(Ids.SlotIds.deselecting, 1);
                                break;
                            }
                        }
                        mode = CharacterChoice.SUMI;
                        SaveManager.selectCharacter(sumiType);
                        modeDirty = false;
                    }
                }
                if (!Shop.isItemActive(sumiId)) {
                    if (AdManager.adFree) {
                        purchaseSecondCharacter(sumiId, this.characterIndex);
                        return;
                    }
                    if (!Shop.isItemActive(sumiId)) {
                        purchaseSecondCharacter(sumiId, this.characterIndex);
                    }
                }
                return;
            }
            if (Shop.isItemActive(itemId)) {
                if (mode != CharacterChoice.PADDU) {
                    padduPanel.setFrame(Ids.SlotIds.selecting, 1);
                    switch (mode) {
                        case ADDU: {
                            adduPanel.setFrame(Ids.SlotIds.deselecting, 1);
                            break;
                        }
                        case SUMI: {
                            sumiPanel.setFrame(Ids.SlotIds.deselecting, 1);
                            break;
                        }
                    }
                    mode = CharacterChoice.PADDU;
                    SaveManager.selectCharacter(charType);
                    modeDirty = false;
                }
            }
        }
        // Reached on a paddu hit. If paddu is not owned, the purchase is tried at
        // fruitCosts[0][characterIndex]; for example, a price of 500 the player cannot afford
        // opens the insufficient-fruits dialog.
        if (!Shop.isItemActive(itemId)) {
            purchaseFirstCharacter(itemId, characterIndex);
        }
    }

    public final void drawFruitCosts(e_2 g) {
        // All three slots are drawn first, then the price and lock animation of each slot that is
        // still locked.
        AnimationController.applyDefault(g, padduPanel.skeleton);
        AnimationController.applyDefault(g, sumiPanel.skeleton);
        AnimationController.applyDefault(g, adduPanel.skeleton);
        float fruit1Count = fruitCosts[0][characterIndex];
        if (fruit1Count != 0.0f) {
            // The price text is prefixed with "|" and drawn centred on the fruit bone in the
            // golden apple font.
            drawCenteredText(g, "|" + GeometryUtils.formatCount((int) fruit1Count), fruitBones[0].n(),
                    fruitBones[0].o(), 0.0f, GameAssets.goldenAppleFont);
            drawFruitButton(g, 0);
        }
        float fruit2Count = fruitCosts[1][characterIndex];
        if (fruit2Count != 0.0f) {
            drawCenteredText(g, "|" + GeometryUtils.formatCount((int) fruit2Count), fruitBones[1].n(),
                    fruitBones[1].o(), 0.0f, GameAssets.goldenAppleFont);
            drawFruitButton(g, 1);
        }
        if (fruitBones[1] != null) {
            drawOverlay(g, fruitBones[1].n(), fruitBones[1].o());
        }
    }

    public final void purchaseFirstCharacter(String charType, int charIndex) {
        // The purchase needs a price already set in column charIndex of slot 0, which
        // setupFruitPanel does for characterIndex.
        float cost = fruitCosts[0][charIndex];
        // When the player can afford it, the item is bought at 100 with the tier, and the slot is
        // reset unless the tier is 2. Otherwise the denied sound plays and the insufficient-fruits
        // dialog is shown with the price. For example, tier 1 with a price of 300 and too few
        // fruits opens that dialog.
        if (FruitCounter.canAfford(cost, charIndex)) {
            Shop.buyItem(charType, 100, charIndex, 1);
            if (charIndex != 2) {
                resetPaddu();
            }
        } else {
            SoundBank.playInBackground(Ids.InputIds.denied, false);
            InsufficientFruitsDialog.setPending(charType, 0, this);
            InsufficientFruitsDialog.showInsufficientDialog(charIndex, cost);
        }
    }

    public final void purchaseSecondCharacter(String charType, int charIndex) {
        // The same flow as purchaseFirstCharacter, using slot 1 and resetSumi.
        float cost = fruitCosts[1][charIndex];
        if (FruitCounter.canAfford(cost, charIndex)) {
            Shop.buyItem(charType, 100, charIndex, 1);
            if (charIndex != 2) {
                resetSumi();
            }
        } else {
            SoundBank.playInBackground(Ids.InputIds.denied, false);
            InsufficientFruitsDialog.setPending(charType, 0, this);
            InsufficientFruitsDialog.showInsufficientDialog(charIndex, cost);
        }
    }

    public final void setupPanelAnimations() {
        // Sets 0.2 blends from selected to deselecting and from unselected to selected on each
        // slot, so the swaps started by handleModeTouch crossfade.
        this.adduPanel.setMix(Ids.SlotIds.selected, Ids.SlotIds.deselecting, 0.2f);
        this.adduPanel.setMix(Ids.SlotIds.unselected, Ids.SlotIds.selected, 0.2f);
        this.padduPanel.setMix(Ids.SlotIds.selected, Ids.SlotIds.deselecting, 0.2f);
        this.padduPanel.setMix(Ids.SlotIds.unselected, Ids.SlotIds.selected, 0.2f);
        this.sumiPanel.setMix(Ids.SlotIds.selected, Ids.SlotIds.deselecting, 0.2f);
        this.sumiPanel.setMix(Ids.SlotIds.unselected, Ids.SlotIds.selected, 0.2f);
    }

    public final void refreshButtons() {
        // The main intro is set as a one-shot frame; its end moves the panel to mainIdle.
        mainPanel.setFrame(Ids.MenuIds.mainIntro, 1);
        shopPanel.setFrame(Ids.MenuIds.shopIdle, -1);
        watchAdPanel.setFrame(Ids.UiIds.watchAdIdle, -1);
        // The daily-reward panel is shown if RewardTracker has a reward scheduled.
        setDailyRewardVisible(RewardTracker.rewardScheduled);
        menuPanel.setFrame(Ids.MenuIds.settingsClosed, -1);
        rootPanel.setFrame(FireEffect.fireBigLoop, -1);
        // Sets mode and the slot frames from the saved character, then the settings labels from
        // the saved flags.
        loadSavedCharacter();
        updateOptionLabels();
    }

    public final void updateOptionLabels() {
        if (SaveManager.isMusicEnabled()) {
            // Each attachment shows the saved state. Vibration on shows "vibrationPressed", and
            // vibration off shows the plain "vibration" attachment.
            menuPanel.skeleton.setAttachment("music", "musicOn");
        } else {
            menuPanel.skeleton.setAttachment("music", "musicOff");
        }
        if (SaveManager.isSfxEnabled()) {
            menuPanel.skeleton.setAttachment("sound", "soundOn");
        } else {
            menuPanel.skeleton.setAttachment("sound", "soundOff");
        }
        if (SaveManager.isVibrationEnabled()) {
            menuPanel.skeleton.setAttachment("vibration", "vibrationPressed");
        } else {
            menuPanel.skeleton.setAttachment("vibration", "vibration");
        }
        // In ad-free mode the feedback, facebook, cloud-save and twitter buttons and their boxes
        // are removed; when offline, cloud save is removed as well.
        if (AdManager.adFree) {
            menuPanel.skeleton.setAttachment("feedback", null);
            menuPanel.skeleton.setAttachment("feedbackBox", null);
            menuPanel.skeleton.setAttachment("facebook", null);
            menuPanel.skeleton.setAttachment("facebookBox", null);
            menuPanel.skeleton.setAttachment("cloudSave", null);
            menuPanel.skeleton.setAttachment("cloudsaveBox", null);
            menuPanel.skeleton.setAttachment("twitter", null);
            menuPanel.skeleton.setAttachment("twitterBox", null);
        }
        if (!App.isInternetAvailable()) {
            menuPanel.skeleton.setAttachment("cloudSave", null);
            menuPanel.skeleton.setAttachment("cloudsaveBox", null);
        }
    }

    public final void loadSavedCharacter() {
        // The saved character's name is upper-cased into the enum, so "paddu" becomes PADDU.
        // Enum.valueOf throws IllegalArgumentException for any name that is not ADDU, PADDU or
        // SUMI.
        mode = CharacterChoice.valueOf(SaveManager.selectedCharacter.toString().toUpperCase());
        switch (mode) {
            case ADDU: {
                adduPanel.setFrame(Ids.SlotIds.selected, -1);
                padduPanel.setFrame(Ids.SlotIds.unselected, -1);
                sumiPanel.setFrame(Ids.SlotIds.unselected, -1);
                break;
            }
            case PADDU: {
                adduPanel.setFrame(Ids.SlotIds.unselected, -1);
                padduPanel.setFrame(Ids.SlotIds.selected, -1);
                sumiPanel.setFrame(Ids.SlotIds.unselected, -1);
                break;
            }
            case SUMI: {
                adduPanel.setFrame(Ids.SlotIds.unselected, -1);
                padduPanel.setFrame(Ids.SlotIds.unselected, -1);
                sumiPanel.setFrame(Ids.SlotIds.selected, -1);
                break;
            }
        }

        // Opens the gate so the first slot tap is accepted after a build.
        modeDirty = true;
    }

    public final void initFruitPanels() {
        // A fresh 2×3 table of zeros. Only column characterIndex of a locked slot gets a price,
        // and an owned slot stays at zero.
        fruitCosts = new float[][]{{0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f}};
        fruitBones = new e.c.a.e_2[2];
        lockBones = new e.c.a.e_2[2];
        fruitBoxes = new AnimationController[2];
        SaveManager.CharacterType paddu = SaveManager.CharacterType.paddu;
        // An owned slot has its gold-fruit button hidden, and a locked slot gets its price, lock
        // frame and booster animation.
        if (Shop.isItemActive(paddu.toString())) {
            hideGoldFruit();
        } else {
            setupFruitPanel(0, padduPanel, paddu.toString());
        }
        SaveManager.CharacterType sumi = SaveManager.CharacterType.sumi;
        if (Shop.isItemActive(sumi.toString())) {
            hideSumiFruit();
        } else {
            setupFruitPanel(1, sumiPanel, sumi.toString());
        }
    }

    public final void setupFruitPanel(int slotIndex, AnimationController controller, String charType) {
        // Reads the price for this tier, shows the gold-fruit button and its box, and puts the
        // slot in the locked frame.
        fruitCosts[slotIndex][characterIndex] = Shop.getCost(charType, 100, characterIndex);
        controller.skeleton.setAttachment("goldenFruitButton_onLog", "goldenFruitButton_onLog");
        controller.skeleton.setAttachment("goldBox", "goldBox");
        controller.setFrame(Ids.SlotIds.locked, -1);
        // The bone lookups feed drawFruitCosts and drawFruitButton; both arrays have two entries,
        // so slotIndex must be 0 or 1.
        fruitBones[slotIndex] = controller.skeleton.findBone("goldenFruitButtonBone");
        lockBones[slotIndex] = controller.skeleton.findBone("lockBone");
        GameAssets.loadBoosterVfx();
        this.fruitBoxes[slotIndex] = new AnimationController(this, GameAssets.boosterVfx);
        this.fruitBoxes[slotIndex].setFrame(MenuView.lockKey, -1);
        // Registers this scene as the dialog's listener, so onSelected and onCancelled are called
        // back here.
        InsufficientFruitsDialog.setListener(this);
    }

    public final void drawFruitButton(e_2 g, int fruitIndex) {
        AnimationController fruitAnim = this.fruitBoxes[fruitIndex];
        e.c.a.e_2 boneRef = lockBones[fruitIndex];
        // Each draw moves the lock animation onto its lock bone and advances it one update, so it
        // animates only while it is drawn.
        fruitAnim.skeleton.setPosition(boneRef.n(), boneRef.o());
        fruitAnim.update();
        AnimationController.applyDefault(g, fruitAnim.skeleton);
    }

    public final void updateButtonStates() {
        // The sign-in attachment switches between signIn and signOut only when the button was
        // kept, that is when the game is not ad-free and is online.
        if (!AdManager.adFree && App.isInternetAvailable()) {
            if (GameServices.isSignedIn()) {
                mainPanel.skeleton.setAttachment("signIn", "signOut");
            } else {
                mainPanel.skeleton.setAttachment("signIn", "signIn");
            }
        }
        // mainPanel is updated first because the bones read below come from its current pose. Each
        // hit tester is updated after its panel.
        mainPanel.update();
        mainHitTester.update();
        if (dailyRewardVisible) {
            // Positioned on its bone only while visible, matching the draw and touch checks.
            dailyRewardPanel.skeleton.setPosition(dailyRewardButton.n(), dailyRewardButton.o());
            dailyRewardPanel.update();
            dailyRewardHitTester.update();
        }
        menuPanel.update();
        menuHitTester.update();
        adduPanel.skeleton.setPosition(addButton.n(), addButton.o());
        adduPanel.update();
        adduHitTester.update();
        padduPanel.skeleton.setPosition(padduButton.n(), padduButton.o());
        padduPanel.update();
        padduHitTester.update();
        sumiPanel.skeleton.setPosition(sumiButton.n(), sumiButton.o());
        sumiPanel.update();
        sumiHitTester.update();
        rootPanel.skeleton.setPosition(fireButton.n(), fireButton.o());
        rootPanel.update();
        // The watch-ad panel sits 80 below the bone's o() value.
        watchAdPanel.skeleton.setPosition(watchAdButton.n(), watchAdButton.o() - 80.0f);
        watchAdPanel.update();
        watchAdHitTester.update();
        shopPanel.skeleton.setPosition(mainShopButton.n(), mainShopButton.o());
        shopPanel.update();
        shopHitTester.update();
    }

    public final void shareGame() {
        App.sendInvite("", true,
                "Hey Checkout This Cool New Game Where You can Run, Jump and Smash your way through a breathtaking journey of the all new Jungle Adventures Run to experience an adventure unlike any other !!!:\t\n");
    }

    public final void resetPaddu() {
        // Zeros both the characterIndex column and column 1; with the default tier of 1 these are
        // the same cell. Zeroing removes the price and lock from the draw and lets deselects reset
        // this slot.
        fruitCosts[0][this.characterIndex] = fruitCosts[0][1] = 0.0f;
        hideGoldFruit();
        padduPanel.setFrame(Ids.SlotIds.unselected, -1);
    }

    public final void resetSumi() {
        // The same as resetPaddu, for slot 1 and the sumi panel.
        fruitCosts[1][this.characterIndex] = fruitCosts[1][1] = 0.0f;
        hideSumiFruit();
        sumiPanel.setFrame(Ids.SlotIds.unselected, -1);
    }

    public final void hideSumiFruit() {
        // Removing both attachments removes the gold-fruit button from view and from its hit box.
        sumiPanel.skeleton.setAttachment("goldenFruitButton_onLog", null);
        sumiPanel.skeleton.setAttachment("goldBox", null);
    }

    public final void hideGoldFruit() {
        padduPanel.skeleton.setAttachment("goldenFruitButton_onLog", null);
        padduPanel.skeleton.setAttachment("goldBox", null);
    }

    @Override
    public void onPause() {
        try {
            // Opens quit dialog 2011, whose answer comes back through onChoice. Errors are printed
            // and ignored.
            AnalyticsTracker.showChoiceDialog(2011, "Quit?", "Do you want to quit?", new String[]{"Yes", "No"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // Cloud saves are synced on a new thread, so the menu does not wait for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CloudSync.syncSaves();
            }
        }).start();
    }

    /**
     * Resets InsufficientFruitsDialog before disposing this menu, then resets the shared state (Startup.initAll).
     */
    @Override
    public void onBack() {
        InsufficientFruitsDialog.reset();
        dispose();
        Startup.initAll();
    }

    @Override
    public int getLayer() {
        // Returns -1 while the current scene has any listeners, and 0 otherwise.
        if (GameManager.currentScene.getListeners().size() > 0) {
            return -1;
        }
        return 0;
    }

    public final void onShopOpened() {
    }

    public static void setActiveOverlay(BaseScreen overlay) {
        // The old overlay is paused and the new one created before the field changes. Passing null
        // only pauses the current one and clears the field.
        if (activeOverlay != null) {
            activeOverlay.onPause();
        }
        if (overlay != null) {
            overlay.onCreate();
        }
        activeOverlay = overlay;
    }

    /**
     * The offer screen becomes the overlay unless a purchase is in progress or facebookMode is set.
     */
    @Override
    public void trackImpression(LimitedTimerOfferScreen offerScreen) {
        super.trackImpression(offerScreen);
        if (!PurchaseState.purchaseInProgress && !AdManager.facebookMode) {
            setActiveOverlay(offerScreen);
        }
    }


    /**
     * The constant names are the upper-case forms of the SaveManager character names, which
     * loadSavedCharacter relies on when it calls valueOf.
     */
    public enum CharacterChoice {
        ADDU,
        PADDU,
        SUMI
    }

}
