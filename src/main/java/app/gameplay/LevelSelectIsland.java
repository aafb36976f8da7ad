/*
 * Runs the level-select map. It loads a skeleton-animated island with one LevelButton per level,
 * scrolls it with vertical drags, and turns taps into level selection or fruit-paid unlocking.
 * Assets load either inline in the constructor or on AdManager.workerPool. The ready flag, set
 * last in loadAssets, holds back input, pause and map drawing until every field they touch exists.
 * While the static currentScreen holds an overlay screen, touch, per-frame updates and drawing go
 * to it, and the map stops scrolling and animating.
 */
package app.gameplay;

import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.Callback;
import app.core.GameApp;
import app.core.AnalyticsTracker;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.Mission;
import game.assets.SoundBank;
import app.level.boss.WorldBossLevel;
import app.offers.InsufficientFruitsDialog;
import app.offers.PackManager;
import app.offers.StringCallback;
import app.game.pickup.Fruit;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.screen.levelclear.LimitedTimerOfferScreen;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.Button;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MessageQueue;
import game.core.Startup;
import game.core.Timer;
import game.core.Vec3;
import app.collider.AdBanner;
import app.decoration.polygon.SkeletonLoader;
import app.debug.Debug;
import com.game.platform.store.billing.PurchaseState;
import com.game.platform.ads.TutorialFlags;

public class LevelSelectIsland extends Scene implements AnimationListener, Callback {

    /**
     * Overlay screen that takes over input and per-frame updates. Change it only through
     * setCurrentScreen, so the outgoing screen is paused and the new one created.
     */
    public static BaseScreen currentScreen;
    /**
     * Read by the constructor when AdManager.worldSelectOnThread is off: false loads inline, true
     * loads on the worker pool. The same constructor then clears it.
     */
    public static boolean assetsLoaded;
    /**
     * Ids returned by AnalyticsTracker.stringToId, which applyState uses as looping animation
     * frames for a button's state.
     */
    public static final int CURRENT_LEVEL_FLAG = AnalyticsTracker.stringToId("currentLevel");
    public static final int LOCK_FLAG = AnalyticsTracker.stringToId("lock");
    public static final int UNLOCK_FLAG;
    public static final int COMPLETED_FLAG;

    // The keys are registered in this order; only some of them are kept.
    static {
        AnalyticsTracker.stringToId("lock_apple");
        AnalyticsTracker.stringToId("lock_fruitApple");
        UNLOCK_FLAG = AnalyticsTracker.stringToId("unlock");
        COMPLETED_FLAG = AnalyticsTracker.stringToId("completed");
        AnalyticsTracker.stringToId("completed_withrescueCharacter");
    }

    public int labelY;
    public Bitmap fruitIcon;
    public Button buttonMenu;
    public Bitmap starIcon;
    public int iconOffsetX;
    public int iconOffsetY;
    public int labelOffsetX;
    public int labelOffsetY;
    public AnimationController mapAnimation;
    public e.c.a.e_2 mapActor;
    public e.c.a.e_2 comingSoonActor;
    public e.c.a.e_2 level1Actor;
    public LevelButton[] levelButtons;
    /**
     * -999 means no pointer is captured for scrolling. onTouchDrag captures the first pointer that
     * arrives and onTouchUp releases it.
     */
    public int pointerId = -999;
    public boolean initializing = false;
    public float scrollOffset = 0.0F;
    /**
     * Factor passed to lerp when updateScroll eases scrollOffset toward zero each frame.
     */
    public float scrollDamping = 0.1F;
    public int lastTouchY;
    /**
     * Movement summed by applyDrag since the pointer was captured. onTouchUp treats the release as
     * a tap only when this is 10 or less.
     */
    public int dragDistance;
    public Vec3 centerPoint;
    public BitmapFont font;
    public MessageQueue effectLayer;
    /**
     * False until loadAssets finishes. Touch handlers, onPause and map drawing return early while
     * it is false, because levelButtons, buttonMenu and effectLayer are only built there.
     */
    public boolean ready;
    /**
     * Makes the first onFrameUpdate that does not take the level-selected branch call
     * PackManager.showBestPack exactly once.
     */
    public boolean introPending;
    public Bitmap backgroundImage;
    /**
     * Set when a tap selects a level. Together with delayTimer it defers the loading screen to
     * onFrameUpdate instead of showing it inside the touch handler.
     */
    public boolean purchaseMade;
    public Timer delayTimer;
    public SkeletonButton overlay;
    public Button popup;

    public LevelSelectIsland() {
        super("ViewLevelSelectIsland");

        sceneId = 523;
        GameAssets.loadGoldenAppleFont();

        LevelManager.locked = false;
        Fruit.resetCollectedCount();

        Bitmap.timingEnabled = true;
        centerPoint = new Vec3(GameManager.screenWidth / 2, GameManager.screenHeight * 0.9F);
        ready = false;

        if (AdManager.adChangesEnabled) {
            TutorialFlags.markEvent("start");
        }

        GameAssets.loadHudPackage();

        // Assets load inline only when neither worldSelectOnThread nor assetsLoaded is set, and
        // loadFinished is then called here. The background path calls loadFinished from its
        // finally block instead.
        if (!AdManager.worldSelectOnThread) {
            if (!assetsLoaded) {
                loadAssets();
                GameApp.instance.platform.loadFinished();
            } else {
                loadInBackground();
            }
        } else {
            loadInBackground();
        }

        // Cleared after the branch above has read it, so the next instance loads inline unless
        // something sets it again.
        assetsLoaded = false;
        introPending = true;
        backgroundImage = new Bitmap("Images/GUI/LevelSelectIsland/BG.png");

        purchaseMade = false;
        // Delay between a level being selected in onTouchUp and the loading screen shown by
        // onFrameUpdate.
        delayTimer = new Timer(0.1F);
    }

    /**
     * Sets the inherited active flag and returns the same value. The background loader uses it to
     * clear active once loading ends, whether or not loading threw.
     */
    public static boolean setLoading(LevelSelectIsland scene, boolean loading) {
        scene.active = loading;
        return loading;
    }

    public static BitmapFont getFont(LevelSelectIsland scene) {
        return scene.font;
    }

    public static Vec3 getCenter(LevelSelectIsland scene) {
        return scene.centerPoint;
    }

    /**
     * Used by LevelButton.completeLevel so every button recomputes its state after the unlocked
     * level changes.
     */
    public static void refreshIsland(LevelSelectIsland scene) {
        scene.refreshLevelButtons();
    }

    /**
     * Pauses the outgoing screen before creating the incoming one. Passing null only pauses and
     * clears, which hands input and drawing back to the map.
     */
    public static void setCurrentScreen(BaseScreen screen) {
        if (currentScreen != null) {
            currentScreen.onPause();
        }

        if (screen != null) {
            screen.onCreate();
        }

        currentScreen = screen;
    }

    /**
     * Moves the map only for the pointer that onTouchDrag captured; other pointers are ignored.
     * When an overlay screen is up, it receives the event as onDrag instead.
     */
    @Override
    public void onTouchDown(int pointerId, int screenX, int screenY) {
        if (!ready) {
            return;
        }

        if (currentScreen != null) {
            currentScreen.onDrag(pointerId, screenX, screenY);
        } else {
            if (this.pointerId == pointerId) {
                applyDrag(screenX, screenY);
            }
        }
    }

    @Override
    public void onTouchDrag(int pointerId, int screenX, int screenY) {
        // Presses that land on the popup are swallowed before anything else, even before the ready
        // check.
        if (popup != null && popup.contains((int) GeometryUtils.screenToWorldX(screenX),
                (int) GeometryUtils.screenToWorldY(screenY))) {
            return;
        }

        if (!ready) {
            return;
        }

        PackManager.onTouchUp(screenX, screenY);

        if (currentScreen != null) {
            currentScreen.onPointerMove(pointerId, screenX, screenY);
        } else {
            // The first pointer to arrive is captured for scrolling, and its starting Y and a zero
            // drag total are recorded for applyDrag.
            if (this.pointerId == -999) {
                this.pointerId = pointerId;
                lastTouchY = screenY;
                dragDistance = 0;
            }

            if (buttonMenu.contains(screenX, screenY)) {
                AdManager.restartMusic();
                buttonMenu.toggle();
            }
        }
    }

    @Override
    public void onTouchUp(int pointerId, int screenX, int screenY) {
        if (!ready) {
            return;
        }

        PackManager.handleButtonClick(screenX, screenY);

        if (currentScreen != null) {
            currentScreen.onScroll(pointerId, screenX, screenY);
            return;
        }

        // A release after a longer drag is not a tap.
        if (this.pointerId == pointerId) {
            this.pointerId = -999;
            if (dragDistance > 10) {
                return;
            }
        }

        // A button is selected when the release hits its boundingbox tag and either its Mission
        // reports isLocked() or Debug.topLevelDebug is set. Otherwise only the current button gets
        // the release, and handleTap does its own hit test before trying to buy. Every button is
        // checked; the loop does not stop at the first match.
        int i = 0;

        while (i < levelButtons.length) {
            LevelButton button = levelButtons[i];
            Mission info = LevelButton.getLevelInfo(button);

            if (!info.isLocked() && !Debug.topLevelDebug || !button.hitTest(screenX, screenY)) {
                if (button.isCurrent()) {
                    button.handleTap(screenX, screenY);
                }
            } else {
                AdManager.restartMusic();
                LevelManager.selectLevel(LevelButton.getLevelInfo(button));
                // The loading screen is not shown here; onFrameUpdate shows it once delayTimer
                // expires.
                purchaseMade = true;
                delayTimer.restart();
            }

            ++i;
        }

        // Releases on the menu button toggle it and then run onPause, which shows the 508 loading
        // screen unless a LimitedTimerOfferScreen is the overlay.
        if (buttonMenu.contains(screenX, screenY)) {
            buttonMenu.toggle();
            onPause();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        setCurrentScreen(null);
    }

    @Override
    public void trackImpression(LimitedTimerOfferScreen screen) {
        super.trackImpression(screen);
        if (!PurchaseState.purchaseInProgress && !AdManager.adsSuppressed) {
            setCurrentScreen(screen);
        }

    }

    @Override
    public int getLayer() {
        if (GameManager.currentScene.getListeners().size() > 0) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public void onPause() {
        if (!ready) {
            return;
        }

        if (currentScreen == null || !(currentScreen instanceof LimitedTimerOfferScreen)) {
            AdManager.showLoadingScreen(508);
        }

    }


    @Override
    public void onBack() {
        // Drops the overlay reference after Startup.initAll, so onFrameUpdate stops updating both
        // overlay and popup.
        Startup.initAll();
        overlay = null;
    }

    @Override
    public void onFrameUpdate() {
        // Once a level has been selected, the first frame on which delayTimer reports expiry shows
        // the 500 loading screen and skips the rest of the update.
        if (purchaseMade && delayTimer.isExpired()) {
            delayTimer.stop();
            AdManager.showLoadingScreen(500);
        } else {
            // popup is updated together with overlay, so it must be set whenever overlay is.
            if (overlay != null) {
                overlay.update();
                popup.update();
            }

            // Scrolling, map animation, button layout and floating texts advance only while no
            // overlay screen is up. Otherwise the overlay's restart is called every frame instead.
            if (currentScreen == null) {
                updateScroll();
                mapAnimation.update();

                // layout runs after mapAnimation.update, so each button reads this frame's map
                // bone values.
                for (int i = 0; i < levelButtons.length; ++i) {
                    levelButtons[i].layout();
                }

                effectLayer.update();
            } else {
                currentScreen.restart();
            }

            if (introPending) {
                PackManager.showBestPack();
                introPending = false;
            }
        }
    }

    @Override
    public void drawRegion(e.b.a.u.r.e_2 batch, float deltaTime) {
        if (!ready) {
            return;
        }
    }

    @Override
    public void onEnter() {

    }

    /**
     * Forwards to effectLayer with a fixed last argument of 1.0F. tryPurchase uses it to show the
     * fruit just spent.
     */
    public void enqueueText(String text, int duration, Vec3 startPosition, Vec3 motionVector, int r, int g, int b) {
        effectLayer.enqueue(text, duration, startPosition, motionVector, r, g, b, 1.0F);
    }

    @Override
    public void onMessage(int messageId, String messageText) {
    }

    @Override
    public void onChoice(int messageId, int choice, String[] params) {
    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 batch) {
        if (!ready) {
            // Until loading ends only the wait text is drawn, and only when GameAssets.whiteFont
            // is non-null.
            if (GameAssets.whiteFont != null) {
                GameAssets.whiteFont.drawTinted("Please Wait...", batch,
                        (GameManager.screenWidth / 2) - GameAssets.whiteFont.measureWidth("Please Wait..."), (GameManager.screenHeight / 2),
                        255, 255, 255, 255, 2.5F);
            }

            return;
        }

        Bitmap.drawBitmapAt(batch, backgroundImage, (GameManager.screenWidth / 2) - (backgroundImage.getWidth() / 2),
                (GameManager.screenHeight / 2) - (backgroundImage.getHeight() / 2));

        // With an overlay up, the map is drawn beneath it only for screen id 417. Any other
        // overlay is drawn over the background alone.
        if (currentScreen != null) {
            if (currentScreen.screenId == 417) {
                drawContent(batch);
            }

            currentScreen.onDrawOverlay(batch);
        } else {
            drawContent(batch);
        }

        // PackManager.onInputEvent gets the batch only when no overlay is up.
        if (currentScreen == null) {
            PackManager.onInputEvent(batch);
        }
    }

    /**
     * Centres text on (x, y) by subtracting half its scaled width from x and half its scaled line
     * height from y. For a 40-wide string at scale 2, the text starts at x - 40.
     */
    public final void drawCentered(e.b.a.u.r.e_2 batch, String text, float x, float y,
                                   BitmapFont font, float scale) {
        font.drawTinted(text, batch,
                x - (font.measureWidth(text) / 2) * scale,
                y - (font.getLineHeight() * scale) / 2, 255, 255, 255, 255,
                scale);
    }

    /**
     * The icons come from GameAssets.loadHudImages2, so it must run first; the offsets below are
     * derived from fruitIcon's size. For a 40 by 40 icon, labelOffsetX is (int)(40 * 1.5 * 0.62) =
     * 37 and labelOffsetY is (int)(40 * 1.5 * 0.45) = 27, matching the 1.5 scale drawTopBar uses.
     */
    public final void layoutLabels() {
        GameAssets.loadHudImages2();
        buttonMenu = createMenu();
        buttonMenu.setScale(0.8F);
        fruitIcon = GameAssets.headerExtension;
        starIcon = GameAssets.fruitHudImage;
        int halfWidth = buttonMenu.width / 2;
        labelY = (int) (buttonMenu.getY() - (float) (buttonMenu.height / 2) * buttonMenu.getScale()) + fruitIcon.getHeight() + 5;
        int padding = fruitIcon.getHeight();
        iconOffsetX = 4;
        iconOffsetY = 5;
        labelOffsetX = (int) ((float) fruitIcon.getWidth() * 1.5F * 0.62F);
        labelOffsetY = (int) ((float) fruitIcon.getHeight() * 1.5F * 0.45F);
    }

    /**
     * Draws the fruit counter near the right edge of the aspect-scaled width. With screenWidth
     * 800, aspectRatio 1 and a 40-wide icon, coinsX = 400 + 400 - 120 = 680, and the icon is drawn
     * at 680 + 40 + 5 = 725.
     */
    public final void drawTopBar(e.b.a.u.r.e_2 batch) {
        String fruitCount = GeometryUtils.formatCount(FruitCounter.getFruits());
        GeometryUtils.formatCount(FruitCounter.getGoldenFruits());
        // Integer division halves the icon height before it is subtracted from 90% of the screen
        // height, the same height createMenu uses for the menu button.
        int barY = (int) (GameManager.screenHeight * 0.9F - fruitIcon.getHeight() / 2);
        float scale = 1.5F;
        int coinsX = (int) ((float) GameManager.screenWidth / 2.0F + (float) GameManager.screenWidth * GameApp.aspectRatio / 2.0F - (float) (fruitIcon.getWidth() * 2) * 1.5F);
        Bitmap.drawBitmapRotated(batch, fruitIcon, coinsX + fruitIcon.getWidth() + 5,
                barY, 0.0F, 0.0F, 0.0F, scale, scale);
        Bitmap.drawBitmapRotated(batch, starIcon, coinsX + fruitIcon.getWidth() + 5 + iconOffsetX,
                barY + iconOffsetY, 0.0F, 0.0F, 0.0F, scale, scale);
        drawCentered(batch, fruitCount,
                coinsX + fruitIcon.getWidth() + 5 + labelOffsetX,
                barY + labelOffsetY, GameAssets.whiteFont, scale);
    }

    public final void drawContent(e.b.a.u.r.e_2 batch) {
        AnimationController.applyDefault(batch, mapAnimation.skeleton);

        for (int i = 0; i < levelButtons.length; ++i) {
            levelButtons[i].draw(batch);
        }

        buttonMenu.draw(batch);
        drawTopBar(batch);
        effectLayer.draw(batch);
    }


    /**
     * Places the button 150 units in from the left edge of the aspect-scaled width, at 90% of
     * screen height. With screenWidth 800 and aspectRatio 1 the left edge is 0, so menuX is 150.
     * The frames are pauseBack and pauseBackPressed, in that order.
     */
    public final Button createMenu() {
        float halfScreenWidth = (float) GameManager.screenWidth / 2.0F;
        float scaledWidth = (float) GameManager.screenWidth * GameApp.aspectRatio;
        float leftEdge = halfScreenWidth - scaledWidth / 2.0F;
        int menuX = (int) (leftEdge + 150.0F);
        int menuY = (int) ((float) GameManager.screenHeight * 0.9F);
        Bitmap[] menuFrames = new Bitmap[]{GameAssets.pauseBack, GameAssets.pauseBackPressed};
        return Button.create(1, menuX, menuY, menuFrames);
    }

    /**
     * Marks the scene active before handing loadAssets to AdManager.workerPool. The finally block
     * clears active and calls loadFinished even when loading throws. In that case ready stays
     * false and the scene keeps showing the wait text.
     */
    public final void loadInBackground() {
        active = true;

        AdManager.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loadAssets();
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsTracker.logError("ViewLevelSelectIslandError", e);
                } finally {
                    setLoading(LevelSelectIsland.this, false);
                    GameApp.instance.platform.loadFinished();
                }

            }
        });
    }

    /**
     * Being synchronized, a background load and an inline call cannot interleave. initializing
     * makes any call that starts while it is set return at once. It is cleared at the end, so a
     * later call loads everything again and replaces the buttons.
     */
    public synchronized void loadAssets() {
        if (initializing) {
            return;
        }

        initializing = true;

        SoundBank.loadFruitSounds();
        GameAssets.loadPauseScreen();
        GameAssets.loadTransparentScreen();

        SkeletonLoader islandLayer = new SkeletonLoader(
                "Images/GUI/LevelSelectIsland/", 1.2F);

        SkeletonLoader levelLayer = new SkeletonLoader(
                "Images/GUI/LevelSelectIsland/levelPalette/", 0.85F);
        if (font == null) {
            font = GameAssets.whiteFont;
        }

        effectLayer = new MessageQueue();
        mapAnimation = new AnimationController(this, islandLayer);
        mapAnimation.setAnimationLooped("idle", true);
        mapActor = mapAnimation.skeleton.a("map");

        // r is given the screen center and the controller is updated once before any level bone is
        // read, so the centering below uses values from that placement.
        mapAnimation.skeleton.r(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        mapAnimation.update();

        comingSoonActor = mapAnimation.skeleton.a("commingSoon");
        level1Actor = mapAnimation.skeleton.a("level1");

        layoutLabels();
        if (!AudioManager.isPlaying()) {
            AudioManager.play(1);
        }

        e.c.a.e_2 currentLevelBone = mapAnimation.skeleton.a("level" + LevelManager.getUnlockedLevel());

        // Scroll the map so that the current level is centred.
        if (LevelManager.getUnlockedLevel() > 2) {
            // For example, screenHeight 800 and a current-level o() of 1000 give offsetY -200, so
            // A is passed q() + 200. Levels 1 and 2 leave the map as the skeleton placed it.
            float offsetY = (float) GameManager.screenHeight / 2.0F - currentLevelBone.o();
            mapActor.A(mapActor.q() - offsetY);
        }

        // One button fewer than the level count. With 13 levels, buttons are built for ids 1 to
        // 12, and each one's bone is looked up by its Mission's level number.
        levelButtons = new LevelButton[LevelManager.levels.size() - 1];

        for (int i = 0; i < levelButtons.length; ++i) {
            Mission mission = LevelManager.findLevelById(i + 1);
            String name = "level" + mission.getLevelNumber();
            e.c.a.e_2 bone = mapAnimation.skeleton.a(name);
            levelButtons[i] = new LevelButton(levelLayer, mission, bone);
        }

        initializing = false;
        // Set only after every field the handlers read is built; an exception above leaves it
        // false.
        ready = true;
    }

    public final void refreshLevelButtons() {
        for (int i = 0; i < levelButtons.length; ++i) {
            levelButtons[i].refresh();
        }
    }

    /**
     * Blends the captured pointer's vertical movement into scrollOffset through lerp with factor
     * 0.5, then adds at most 100 of its magnitude to dragDistance. Two moves giving offsets of 4
     * and 8 bring dragDistance to 12, so the release counts as a drag.
     */
    public void applyDrag(int screenX, int screenY) {
        float offsetY = screenY - lastTouchY;
        offsetY = GeometryUtils.lerp(scrollOffset, offsetY, 0.5F);
        scrollOffset = offsetY;
        lastTouchY = screenY;
        int absScrollY = (int) Math.abs(scrollOffset);

        // Large offsets in either direction are added to dragDistance as 100. dragDistance above
        // 10 makes the release count as a drag rather than a tap.
        if (absScrollY > 100) {
            absScrollY = 100;
        }

        dragDistance += absScrollY;
    }

    /**
     * Scrolling stops at either end. Negative offsets are refused once level1Actor's o() is below
     * 90% of screen height, and positive ones once comingSoonActor's o() is above 10%. A refused
     * frame returns before the damping step, so scrollOffset is not eased toward zero while
     * blocked.
     */
    public final void updateScroll() {
        if (scrollOffset < 0.0F && level1Actor.o() < (float) GameManager.screenHeight * 0.9F) {
            return;
        }

        if (scrollOffset > 0.0F && comingSoonActor.o() > GameManager.screenHeight * 0.1F) {
            return;
        }

        // Each frame the map actor is passed q() minus the offset, and the offset is then eased
        // toward zero by scrollDamping.
        mapActor.A(mapActor.q() - scrollOffset);
        scrollOffset = GeometryUtils
                .lerp(scrollOffset, 0.0F, scrollDamping);
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public boolean onAccept(Button button) {
        return false;
    }

    @Override
    public void onEvent(int eventType, float v, String s) {
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean onCancel(Button button) {
        return false;
    }

    @Override
    public void onAnimationEnd(int animation) {
    }

    @Override
    public void onCreate() {
    }

    /**
     * One level's marker on the map. Its own skeleton, re-placed from a map bone each frame, shows
     * the level's state animation, label, cost or collected fruits, and stars. Taps are hit-tested
     * through the stars AdBanner's tagAt.
     */
    public class LevelButton implements AnimationListener, StringCallback {
        public AnimationController animator;
        public Mission levelInfo;
        public e.c.a.e_2 levelImage;
        public boolean isCurrent;
        public boolean unlocked;
        public float labelScale = 0.9F;
        public e.c.a.e_2 nameLabel;
        public AdBanner stars;
        public e.c.a.e_2 fruitsIcon;
        public e.c.a.e_2 fruitsLabel;
        public e.c.a.t fruitBone;
        public e.c.a.t boardBone;

        /**
         * isCurrent marks the level after the unlocked one, clamped to lastLevelIndex. With
         * unlocked level 4 and lastLevelIndex 10, the button for level 5 is current; with unlocked
         * level 10, the next id stays 10. applyState must run after isCurrent is set, because one
         * of its branches reads it.
         */
        public LevelButton(SkeletonLoader loader, Mission level, e.c.a.e_2 image) {
            animator = new AnimationController(this, loader);
            levelInfo = level;
            levelImage = image;
            int nextLevelId = LevelManager.getUnlockedLevel() + 1;
            int lastIndex = LevelManager.lastLevelIndex;
            if (nextLevelId >= lastIndex) {
                nextLevelId = lastIndex;
            }

            Mission nextLevel = LevelManager.findLevelById(nextLevelId);
            isCurrent = levelInfo.getLevelNumber() == nextLevel.getLevelNumber();
            applyState(level);
            stars = new AdBanner(animator.skeleton);
            nameLabel = animator.skeleton.a("levelNumber");
            animator.skeleton.a("goldenFruits");
            fruitsIcon = animator.skeleton.a("fruits");
            fruitsLabel = animator.skeleton.a("fruits");
            animator.skeleton.a("artifactsCount");
            animator.skeleton.a("rescueCharacterCount");
            fruitBone = animator.skeleton.b("fruit");
            boardBone = animator.skeleton.b("board4");
        }

        public static Mission getLevelInfo(LevelButton button) {
            return button.levelInfo;
        }

        /**
         * Buys the level when the tag under the point is boundingbox in any letter case. onTouchUp
         * calls this only on the current button.
         */
        public void handleTap(float x, float y) {
            String tag = stars.tagAt(x, y);
            if (tag.equalsIgnoreCase("boundingbox")) {
                tryPurchase();
            }
        }

        /**
         * Unlike handleTap, matches boundingbox case-sensitively.
         */
        public boolean hitTest(float x, float y) {
            String tag = stars.tagAt(x, y);
            if (tag.equals("boundingbox")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Centres text on the base point minus the pivot, using the scaled width and line height.
         * For a 60-wide string at scaleX 1 and a zero pivot, drawX is baseX - 30. The rotation
         * origin is passed as half of those half extents.
         */
        public final void drawScaledText(e.b.a.u.r.e_2 batch, String text, float baseX, float baseY, float rotation, float scaleX, float scaleY, Vec3 pivot) {
            BitmapFont f = GameAssets.whiteFont;
            float halfWidth = f.measureWidth(text) / 2 * scaleX;
            float halfHeight = f.getLineHeight() / 2 * scaleY;
            float drawX = baseX - pivot.x - halfWidth;
            float drawY = baseY - pivot.y - halfHeight;
            f.drawTintedRotatedAround(text, batch, drawX, drawY, 255, 255, 255, 255, scaleX, scaleY, halfWidth / 2.0F, halfHeight / 2.0F, rotation);
        }

        public boolean isCurrent() {
            return isCurrent;
        }

        /**
         * The current level shows its cost, entry 1 of getCost, at the fruits bone, and played
         * levels show the fruit count saved for them. Boss levels are labeled BOSS and others
         * chapter - stage, with the label bone's k() negated as the last argument. stars is
         * rendered last, over the rest.
         */
        public void draw(e.b.a.u.r.e_2 batch) {
            AnimationController.applyDefault(batch, animator.skeleton);
            if (isCurrent) {
                int costLevel = (int) levelInfo.getCost().get(1);
                drawTextAt(batch, String.valueOf(costLevel), fruitsIcon.n(), fruitsIcon.o());
            }

            if (levelInfo.isPlayed()) {
                drawScaledText(batch, String.valueOf(SaveManager.getFruitsCollectedFor(levelInfo)), fruitsLabel.n(), fruitsLabel.o(), fruitsLabel.k(), fruitsLabel.h(), fruitsLabel.i(), Vec3.ZERO);
            }

            if (LevelManager.isBossLevel(levelInfo.getLevelNumber())) {
                String label = "BOSS" + " ";
                getFont(LevelSelectIsland.this).drawCentered(batch, label, nameLabel.n(), nameLabel.o(), labelScale, -nameLabel.k());
            } else {
                String label = levelInfo.getChapter() + " - "
                        + levelInfo.getStage();
                getFont(LevelSelectIsland.this).drawCentered(batch, label, nameLabel.n(), nameLabel.o(), labelScale, -nameLabel.k());
            }

            stars.render(batch, Vec3.ZERO);
        }

        /**
         * The cost is entry 1 of getCost, checked and spent as currency 1. On success the spend is
         * tagged LevelPurchase_ plus the short name, a red minus-cost text starts at the scene's
         * center point with motion (0, -1) for 2000, and the level is completed. Otherwise the
         * insufficient-fruits dialog is shown with this button registered as its StringCallback.
         */
        public final void tryPurchase() {
            int cost = (int) levelInfo.getCost().get(1);
            if (FruitCounter.canAfford((float) cost, 1)) {
                SoundBank.playInBackground(Ids.purchaseSounds.accepted, false);
                FruitCounter
                        .spend(cost, 1, "LevelPurchase_" + levelInfo.getShortName());
                enqueueText("-" + cost + " Fruits", 2000, getCenter(LevelSelectIsland.this), new Vec3(0.0F, -1.0F), 255, 0, 0);
                completeLevel();
            } else {
                SoundBank.playInBackground(Ids.purchaseSounds.declined, false);
                InsufficientFruitsDialog.setPending(WorldBossLevel.class.getSimpleName(), cost, this);
                InsufficientFruitsDialog.showInsufficientDialog(1, (float) cost);
            }

        }

        @Override
        public void onSelected(String tag) {
        }

        @Override
        public void onCancelled(String tag) {
            // When onCancelled is called, the level is completed just as after a successful
            // purchase.
            completeLevel();
        }

        public final void drawTextAt(e.b.a.u.r.e_2 batch, String text, float x, float y) {
            BitmapFont font = GameAssets.whiteFont;
            font.draw(batch, text, x - font.measureWidth(text) / 2 * 1.0F, y - font.getLineHeight() / 2 * 1.0F, 1.0F);
        }

        @Override
        public void onAnimationEnd(int animation) {
        }

        @Override
        public void onEvent(int eventType, float value, String param) {
        }

        /**
         * Recomputes isCurrent with the same clamped next-level rule as the constructor, then
         * reapplies the state animation, so the button reflects a changed unlocked level.
         */
        public void refresh() {
            int nextLevelId = LevelManager.getUnlockedLevel() + 1;
            int lastIndex = LevelManager.lastLevelIndex;
            if (nextLevelId >= lastIndex) {
                nextLevelId = lastIndex;
            }

            Mission nextLevel = LevelManager.findLevelById(nextLevelId);
            isCurrent = levelInfo.getLevelNumber() == nextLevel.getLevelNumber();
            applyState(levelInfo);
        }

        /**
         * Branches in order. The unlocked level gets CURRENT_LEVEL_FLAG and unlocked true. A level
         * whose isLocked() is true and that is not yet played gets UNLOCK_FLAG and unlocked false.
         * One whose isLocked() is false gets LOCK_FLAG and unlocked true unless it is current. A
         * level both locked and played gets COMPLETED_FLAG and keeps its previous unlocked value.
         */
        public void applyState(Mission level) {
            if (LevelManager.getUnlockedLevel() == level.getLevelNumber()) {
                animator.setFrameLooped(CURRENT_LEVEL_FLAG, true);
                unlocked = true;
            } else if (level.isLocked() && !level.isPlayed()) {
                animator.setFrameLooped(UNLOCK_FLAG, true);
                unlocked = false;
            } else if (!level.isLocked()) {
                animator.setFrameLooped(LOCK_FLAG, true);
                unlocked = !isCurrent;
            } else {
                animator.setFrameLooped(COMPLETED_FLAG, true);
            }

        }

        /**
         * Makes this level the unlocked one and sets its locked flag to true, then refreshes every
         * button, so isCurrent moves to the following level and each state animation is reapplied.
         */
        public final void completeLevel() {
            LevelManager.setUnlocked(levelInfo.getLevelNumber());
            levelInfo.setLocked(true);
            refreshIsland(LevelSelectIsland.this);
        }

        /**
         * Called each frame from onFrameUpdate. The map bone's n() and o() are passed to this
         * skeleton's r() before update, so changes to the map bone reach the button in the same
         * frame. When unlocked is set, both the fruit and board4 slots are passed null through g.
         */
        public void layout() {
            animator.skeleton.r(levelImage.n(), levelImage.o());
            animator.update();
            if (unlocked) {
                fruitBone.g(null);
                boardBone.g(null);
            }

            stars.refresh();
        }
    }
}
