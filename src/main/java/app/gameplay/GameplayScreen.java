/*
 * Hosts the gameplay scene and routes each frame update, draw call and input event either to the
 * overlay screen in currentScreen or, when that is null, to the live level systems (StateManager,
 * HudContainers, MapManager, CameraManager). Its state lives in public static fields shared across
 * the program: the overlay screens, the hero, the health-bar layers, the timers and the debug
 * text. The constructor sets instance, resets saved level state and shows a LoadingScreen.
 * loadGameData, resetSystems and createScreens then fill the map, the pools and the overlays, and
 * respawnPlayer puts the hero at the checkpoint before startLevel runs. Most overlay changes go
 * through switchScreen, and reset disposes and nulls the screens, the hero, the layers and the
 * switcher.
 */
package app.gameplay;

import com.taltavik.newgameproject.EntityCreatorJA3;

import java.util.Iterator;

import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.ErrorReporter;
import app.debug.SnapshotTool;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.IterCursor;
import app.game.actor.BulletPools;
import app.campaign.Analytics;
import app.camera.CameraManager;
import app.collider.CollisionManager;
import app.booster.BoosterManager;
import app.enemy.state.EnemyEntity;
import app.hud.containers.BackpackHud;
import app.hud.containers.HudContainers;
import app.hud.containers.QuickShopHud;
import app.laser.LaserBeam;
import app.screen.levelclear.AdjustControlScreen;
import app.screen.levelclear.GameOverScreen;
import app.screen.levelclear.LevelClearScreen;
import app.screen.levelclear.LoadingScreen;
import app.screen.levelclear.SaveMeScreen;
import app.screen.levelclear.ScreenBooster;
import app.screen.levelclear.ScreenPause;
import app.screen.levelclear.ScreenReset;
import app.screen.levelclear.HudScreen;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import app.game.progress.PlayerSwitcher;
import app.game.progress.SaveManager;
import app.game.progress.FruitCounter;
import game.core.Actor;
import game.core.PooledActor;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.CameraShaker;
import game.core.EntityListener;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.InstancePool;
import game.core.MapManager;
import game.core.ResourceRegistry;
import game.core.Startup;
import game.core.Timer;
import game.cinematic.InputDebugger;
import game.hud.StateManager;
import game.layer.LayerManager;
import game.actors.special.CheckPoint;
import game.assets.AdManager;
import game.assets.AdditiveVfx;
import game.assets.AudioManager;
import game.assets.CameraFollower;
import game.assets.EnemyHealthBar;
import game.assets.GameAssets;
import game.assets.LevelManager;
import game.assets.LightingManager;
import game.assets.MovingPlatform;
import game.assets.Rain;
import game.assets.SoundBank;
import game.assets.Stream;
import game.assets.Vfx;
import game.assets.ActivationTrigger;
import com.engine.services.util.EventParams;
import com.game.platform.ads.TutorialFlags;

/**
 * As an EntityListener it only logs the uid of each entity it is told about and keeps no record of
 * it.
 */
public class GameplayScreen extends Scene implements EntityListener {


    /**
     * Set by the constructor and nulled by clearStatics and reset. Until it is set, getInstance
     * returns null, and switchScreen's view event then fails inside its try block and is only
     * printed.
     */
    public static GameplayScreen instance;
    /**
     * A null value means live gameplay is running. A non-null value takes over frame updates,
     * drawing and most input.
     */
    public static BaseScreen currentScreen;

    public static BaseScreen pauseScreen;
    public static BaseScreen menuScreen;
    public static BaseScreen respawnScreen;

    public static BaseScreen tutorialScreen;
    public static BaseScreen playScreen;
    public static BaseScreen resultScreen;
    public static PlayerEntity hero;
    public static EnemyHealthBar backgroundLayer;
    public static EnemyHealthBar overlayLayer;
    public static boolean isResetting;
    public static CameraFollower specialScreen;
    /**
     * gameTimer is restarted by the constructor and polled once per frame by pauseSystems.
     * debugTimer decides how long drawDebugInfo keeps the debug label on screen.
     */
    public static Timer gameTimer = new Timer(1);
    public static Timer debugTimer = new Timer(1);
    public static long loadTimeSeconds;
    /**
     * The label is shown with debugTitle and debugValue only while Debug.enabled is set.
     * drawDebugInfo resets it to null once it has expired.
     */
    public static String debugLabel;
    public static String debugTitle;
    public static float debugValue;
    public static BaseScreen hudScreen;
    public static ScreenReset shopScreen;
    public static PlayerSwitcher playerSwitcher;
    public static QuickShopHud quickShopHud;
    public static SaveMeScreen settingsScreen;
    public static ScreenBooster helpScreen;
    public static BaseScreen backScreen;
    public static BaseScreen previousScreen;
    /** The game screen's own bitmap; GameAssets.releaseAll disposes it with the shared assets. */
    public static Bitmap screenBitmap;
    /**
     * The tutorial trigger that checkOverlayHit tests touches against. dispose validates it and
     * then drops it.
     */
    public ActivationTrigger activeOverlay;

    public boolean isDisposing = false;

    /**
     * Set-up order matters here: instance must be assigned before showLoadingScreen, because the
     * LoadingScreen is built with instance as its scene.
     */
    public GameplayScreen() {
        super("ViewGamePlay");
        AdManager.adsDisabled = false;
        specialScreen = null;
        sceneId = 500;
        instance = this; // Set the instance for global access
        SaveManager.backupAndResetLevel();
        EnemyEntity.resetSharedState();
        playerSwitcher = new PlayerSwitcher();
        quickShopHud = new QuickShopHud();
        showLoadingScreen();
        gameTimer.restart();
        GameApp.instance.onPlatformStop();
        SaveManager.rescueCount = 0;
    }


    /**
     * Only nulls references and disposes nothing, unlike reset. specialScreen, the timers, the
     * debug fields and screenBitmap are left as they are.
     */
    public static void clearStatics() {
        currentScreen = null;
        hudScreen = null;
        menuScreen = null;
        pauseScreen = null;
        respawnScreen = null;
        resultScreen = null;
        tutorialScreen = null;
        playScreen = null;
        settingsScreen = null;
        shopScreen = null;
        helpScreen = null;
        hero = null;
        backgroundLayer = null;
        overlayLayer = null;
        playerSwitcher = null;
        isResetting = false;
        backScreen = null;
        previousScreen = null;
        instance = null;
        quickShopHud = null;

    }

    public static void logPlayerDie() {
        // Any exception here, including one from reading hero.position while hero is null, is
        // caught and only logged. Losing the event never interrupts the death flow.
        EventParams params = null;
        try {
            params = new EventParams();
            params.put("lives", "" + SaveManager.getLives());
            params.put("currency", "" + FruitCounter.getCurrency(1));
            params.put("currencyPremium", "" + FruitCounter.getCurrency(0));
            // With no current level the "level" key is left out, but the event is still sent.
            if (LevelManager.getCurrentLevel() != null) {
                params.put("level", "" + LevelManager.getCurrentLevel().getIndex());
            }
            params.put("unlockedLevel", LevelManager.getUnlockedLevel());
            params.put("playerPosition", hero.position);
            Analytics.logEvent("PlayerDie", params, false);
        } catch (Exception e1) {
            try {
                Debug.log("Error while logging event");
            } catch (Exception e) {
                Debug.log("Error While Creating Analytics Die Event");
            }
        }
    }


    /**
     * coinCount is sent as text, so 12 becomes "12". Failures are printed and never thrown to the
     * caller.
     */
    public static void logCurrencySource(String place, int coinCount, String levle) {
        try {
            EventParams eventParams = new EventParams();
            eventParams.put("place", place);
            eventParams.put("count", coinCount + "");
            eventParams.put("level", levle);
            Analytics.logEvent("currencySource", eventParams, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static GameplayScreen getInstance() {
        return instance;
    }

    public static void loadGameData() {
        // A new MapManager is created first; the getInstance call that follows and loadMaps then
        // set up the level on it.
        MapManager mapManager = MapManager.newInstance();
        MapManager.getInstance().clearTextEntities();
        Vfx.initPool(); // the level's effect and fruit pools, before its actors spawn into them
        game.assets.FireEffect.initPool(); // the fire weapons' effects (FireAxeBullet, FireStoneBullet)
        app.game.pickup.Fruit.registerPool();
        game.assets.AdditiveVfx.registerPool(); // the bosses' charge and muzzle effects (AdditiveVfx.obtain*)
        // Loads exactly one map path, the one for the current level, with EntityCreatorJA3
        // building each entity it reads.
        mapManager.loadMaps(101, new String[]{LevelManager.getMapPath(LevelManager.getCurrentLevel())}, null, ".tex", "gameData", new EntityCreatorJA3());
    }

    /**
     * Loads the sprite scales and then refills the bullet pools.
     */
    public static void resetSystems() {
        GameAssets.loadScales();
        BulletPools.loadBulletPools();
    }

    /**
     * Every overlay is given instance, so this must run after the constructor has set it. The ids
     * line up with getPriority: respawnScreen 401 gives 4, tutorialScreen 404 gives 5 and
     * resultScreen 405 gives 6.
     */
    public static void createScreens() {
        respawnScreen = new ScreenPause(401, instance);
        resultScreen = new GameOverScreen(405, instance);
        tutorialScreen = new LevelClearScreen(404, instance);
        playScreen = new AdjustControlScreen(403, instance);
        shopScreen = new ScreenReset(406, instance);
        helpScreen = new ScreenBooster(418, instance);
        settingsScreen = new SaveMeScreen(419, instance);
        hudScreen = new HudScreen(); // the tutorial board's screen (ActivationTrigger)
    }

    public static void noop() {

    }


    /**
     * Puts the level back into its checkpoint state. It stops the hero, restores the inventory,
     * picks the HUD overlay, resets layers, boosters, zoom and debug entries, and refocuses the
     * camera. It then snaps player-bound platforms to the hero. hero must be non-null.
     */
    public static void startLevel() {
        hero.setControlsEnabled(false);
        hero.velocity.x = 0.0f;
        hero.velocity.y = 0.0f;
        isResetting = false;
        Stream.ensureFlowVector();
        Inventory.restore(CheckPoint.checkpointData);
        Inventory.setCurrent(CheckPoint.checkpointLabel, CheckPoint.checkpointScore);
        // The case compares against the text "null", not a null reference. A null return would
        // throw NullPointerException from the switch itself.
        switch (Inventory.getCurrentItemName()) {
            case "null":
                StateManager.setOverlay5();
                BackpackHud.getInstance().onAutoHide();
                break;
            default:
                StateManager.setOverlay1();
                break;
        }


        LayerManager.finishAll();
        BoosterManager.deactivateAll();
        CameraManager.resetZoom();
        // Every InputDebugger entry is reset to state 0, whatever its id.
        Iterator iterator = InputDebugger.debugInstance.getIds().iterator();
        while (iterator.hasNext()) {
            InputDebugger.debugInstance.getEntry((Integer) iterator.next()).setState(0);
        }
        MapManager.getInstance().updateEntities();
        SoundBank.stopAll();
        CameraManager.unlock();
        // The target is set before refocus, so the camera recentres on the hero rather than on the
        // previous target.
        CameraManager.setTarget(hero);
        CameraManager.refocus(CameraManager.getActiveNode());
        SaveManager.countRescue();
        hero.ignoreInput = false;
        // A fresh list iterator starts at the first entity.
        IterCursor<Actor> iter = new IterCursor<>(MapManager.getInstance().allEntities.listIterator());
        while (iter.advance()) {

            Actor entity = iter.getCurrent();
            // This is game.assets.MovingPlatform. The polygon MovingPlatform in checkOverlayHit is
            // a different type. The cast to PooledActor expects every instance to also be an PooledActor.
            if (entity instanceof MovingPlatform) {
                PooledActor platform = (PooledActor) entity;
                // Only platforms flagged moveWithPlayer are moved. They are re-registered at the
                // hero's position, and their children are then moved along with them.
                if (platform.moveWithPlayer) {
                    platform.position.x = hero.position.x;
                    platform.position.y = hero.position.y;
                    MapManager.getInstance().registerEntity(platform);
                    platform.moveChildren();
                }
            }
        }
    }


    /**
     * Places the hero at the checkpoint and rebuilds its render state. It then calls startLevel,
     * which disables controls and later re-enables input, and activate runs last.
     */
    public static void respawnPlayer() {
        noop();
        hero.initAfterLoad();

        // A chained assignment: velocityX and accelerationX both take the value of
        // PlayerEntity.health.
        hero.velocityX = hero.accelerationX = PlayerEntity.health;
        hero.position.x = CheckPoint.checkpointX;
        hero.position.y = CheckPoint.checkpointY;
        // baseWidth and baseHeight both end up equal to CheckPoint.checkpointIndex.
        hero.baseWidth = CheckPoint.checkpointIndex;
        hero.baseHeight = hero.baseWidth;

        // Registered only after its position is set, so the map manager gets the checkpoint
        // position.
        MapManager.getInstance().registerEntity(hero);
        hero.skeleton2.unload();
        hero.renderer.update();
        hero.resetAnimation();
        hero.moveChildren();

        startLevel();
        hero.activate();
    }

    /**
     * Saves the inventory and restores the level counters before the loading screen is requested.
     * Lighting and zoom are reset afterwards.
     */
    public static void clearLevel() {
        MapManager.getInstance().clearTextEntities();
        Inventory.save();
        SaveManager.restoreLevelCounters();
        SoundBank.stopAll();
        AdManager.showLoadingScreen(500);
        isResetting = false;
        LightingManager.reset();
        CameraManager.resetZoom();
    }

    /**
     * backScreen is not assigned in this class. If it is still null, switchScreen simply returns
     * to live gameplay.
     */
    public static void showSavedScreen() {
        switchScreen(backScreen);
    }

    public static void showResultScreen() {
        switchScreen(resultScreen);
    }

    /**
     * Integer division drops the fraction: 2500 ms gives 2.
     */
    public static void setLoadTime(long loadTime) {
        loadTimeSeconds = loadTime / 1000;
    }

    public void showSettingsScreen() {
        switchScreen(settingsScreen);
    }

    /**
     * Each static is disposed only if set, then nulled. The hero gets validate instead of dispose,
     * and instance.dispose runs this class's own dispose. Afterwards getInstance returns null.
     */
    public static void reset() {
        if (currentScreen != null) {
            currentScreen.dispose2();
        }
        currentScreen = null;
        if (menuScreen != null) {
            menuScreen.dispose2();
        }
        menuScreen = null;
        if (pauseScreen != null) {
            pauseScreen.dispose2();
        }
        pauseScreen = null;
        if (respawnScreen != null) {
            respawnScreen.dispose2();
        }
        respawnScreen = null;
        if (resultScreen != null) {
            resultScreen.dispose2();
        }
        resultScreen = null;
        if (tutorialScreen != null) {
            tutorialScreen.dispose2();
        }
        tutorialScreen = null;
        if (playScreen != null) {
            playScreen.dispose2();
        }
        playScreen = null;
        if (shopScreen != null) {
            shopScreen.dispose2();
        }
        shopScreen = null;

        if (hudScreen != null) {
            hudScreen.dispose2();
        }
        hudScreen = null;
        if (helpScreen != null) {
            helpScreen.dispose2();
        }
        helpScreen = null;
        if (settingsScreen != null) {
            settingsScreen.dispose2();
        }
        settingsScreen = null;
        if (backScreen != null) {
            backScreen.dispose2();
        }
        backScreen = null;
        if (previousScreen != null) {
            previousScreen.dispose2();
        }
        previousScreen = null;

        if (hero != null) {
            hero.validate();
        }
        hero = null;
        if (instance != null) {
            instance.dispose();
        }
        instance = null;

        if (backgroundLayer != null) {
            backgroundLayer.dispose();
        }
        backgroundLayer = null;

        if (overlayLayer != null) {
            overlayLayer.dispose();
        }
        overlayLayer = null;

        if (playerSwitcher != null) {
            playerSwitcher.dispose();
        }
        playerSwitcher = null;
    }


    /**
     * A three-step sequence. When no ad is showing and "start" is pending, the first call sets
     * levelCap 52, consumes "start" and marks "middle" and "end". The next call consumes "middle".
     * Only a later call opens the result screen. While adsShownNow is true, the result screen
     * opens at once.
     */
    public static void runTutorialStep() {
        AdManager.updateAdState();
        if (!AdManager.adsShownNow && TutorialFlags.isPending("start")) {
            AdManager.levelCap = 52;
            TutorialFlags.consume("start");
            TutorialFlags.markPending("middle");
            TutorialFlags.markPending("end");
        } else if (!AdManager.adsShownNow && TutorialFlags.isPending("middle")) {
            AdManager.levelCap = 52;
            TutorialFlags.consume("middle");
        } else {
            showResultScreen();
        }
    }


    /**
     * Same sequence as runTutorialStep, but it uses levelCap 53 and ends by opening
     * tutorialScreen.
     */
    public static void showTutorialScreen() {
        AdManager.updateAdState();
        if (!AdManager.adsShownNow && TutorialFlags.isPending("start")) {
            AdManager.levelCap = 53;
            TutorialFlags.consume("start");
            TutorialFlags.markPending("middle");
            TutorialFlags.markPending("end");
        } else if (!AdManager.adsShownNow && TutorialFlags.isPending("middle")) {
            AdManager.levelCap = 53;
            TutorialFlags.consume("middle");
        } else {
            switchScreen(tutorialScreen);
        }
    }

    /**
     * The old overlay is paused and the new one is created before currentScreen changes. Passing
     * null returns to live gameplay and clears adsDisabled. The view event is named
     * "gameplayScreen" in that case, and a failure to send it does not undo the switch.
     */
    public static void switchScreen(BaseScreen screen) {
        if (currentScreen != null) {
            currentScreen.onPause();
        }
        if (screen != null) {
            screen.onCreate();
        } else {
            AdManager.adsDisabled = false;
        }
        currentScreen = screen;

        try {
            String screenName = screen == null ? "gameplayScreen" : screen.title;
            getInstance().sendViewEvent(getInstance().placeName, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs one step of live gameplay, called by onFrameUpdate only while no overlay is showing.
     * Collisions are resolved after the map and camera updates of the same frame.
     */
    public static void pauseSystems() {
        LaserBeam.resetLaser();

        playerSwitcher.processPhase();

        StateManager.updateCurrent();

        MapManager.getInstance().updateFrame();

        MapManager.getInstance().updateUpdateList();

        CameraManager.updateCamera();

        CollisionManager.resolveCollisions();

        LaserBeam.updateLaserSound();

        HudContainers.update();

        gameTimer.isExpired();

    }

    @Override
    public void onFrameUpdate() {
        // Free counts for Vfx and AdditiveVfx are read from the shared PooledActor.pool and
        // recorded for the debug overlay, only when that pool exists.
        InstancePool vfxPool = PooledActor.pool;
        if (vfxPool != null) {
            DebugOverlay.recordStat("VFXPool", vfxPool.freeCount(Vfx.class));
        }

        InstancePool additiveVfxPool = PooledActor.pool;
        if (additiveVfxPool != null) {
            DebugOverlay.recordStat("AdditiveVFXPool", additiveVfxPool.freeCount(AdditiveVfx.class));
        }

        // An overlay replaces the gameplay step entirely, so the world stands still while it is
        // shown. Rain is updated in both cases.
        if (currentScreen != null) {
            currentScreen.restart();
        } else {
            pauseSystems();
        }
        Rain.getInstance().update();
    }


    @Override
    public void drawRegion(e.b.a.u.r.e_2 spriteBatch, float v) {

        // Records the hero's draw order for the debug overlay, then draws either the overlay
        // screen or the map's debug info.
        if (hero != null) DebugOverlay.recordStat("drawOrder", hero.drawOrder);

        if (currentScreen != null) {
            currentScreen.onDraw(spriteBatch);
        } else {
            MapManager.getInstance().drawDebugInfo(spriteBatch);
        }
    }


    @Override
    public void drawBackground(e.b.a.u.r.e_2 g) {
        // Three cases. With no overlay, specialScreen (when set) is the only thing drawn.
        // Otherwise the full world and HUD stack is drawn in order, with entities after the HUD.
        // With an overlay, only the camera overlay and that screen's HUD are drawn. Rain is drawn
        // last in every case.
        if (currentScreen == null) {
            if (specialScreen != null) {
                specialScreen.draw(g);
            } else {
                // The health bars Actor.activate hands over: backgroundLayer (bottom and top bars) takes
                // precedence, overlayLayer is drawn only when backgroundLayer is null.
                if (backgroundLayer != null) {
                    backgroundLayer.drawIcon(g);
                } else if (overlayLayer != null) {
                    overlayLayer.drawIcon(g);
                }

                StateManager.dispatchDraw(g);

                LayerManager.dispatchRender(g);
                HudContainers.render(g);

                // Drawn at x = screenWidth/2 - width/2, y 5, rotated about its centre at scale
                // 1.5. For example, screenWidth 800 and width 64 give x 368.
                Bitmap.drawBitmapRotated(g, GameAssets.pauseButton, ((GameManager.screenWidth / 2) - (GameAssets.pauseButton.getWidth() / 2)), 5, (GameAssets.pauseButton.getWidth() / 2.0f), (GameAssets.pauseButton.getHeight() / 2.0f), 0, 1.5f, 1.5f);
                quickShopHud.render(g);

                MapManager.getInstance().drawEntities(g);
                CameraManager.renderOverlay(g);
                drawDebugInfo(g);
                // The load time is centred on screen and shown only in debug builds.
                if (Debug.enabled) Bitmap.drawText(g, "LOAD TIME " + loadTimeSeconds, (GameManager.screenWidth / 2), (GameManager.screenHeight / 2));
            }
        } else {
            CameraManager.renderOverlay(g);

            //Render Screen Specific Hud Items
            currentScreen.onDrawOverlay(g);


        }

        //Render Rain effect
        Rain.getInstance().draw(g);

    }

    /**
     * Taps are ignored by this scene.
     */
    @Override
    public void onTap(int touchX, int touchY) { }


    public final void onTap2(int touchX, int touchY) { }


    /**
     * The title sits at 10% of width and 5% of height, and the label line at 10% of height. On an
     * 800 by 480 screen that is x 80 with y 24 and 48. The label is cleared only once debugTimer
     * has expired and the camera is not shaking.
     */
    public final void drawDebugInfo(e.b.a.u.r.e_2 g) {

        if (debugLabel != null && Debug.enabled) {
            Bitmap.drawText(g, "" + debugTitle, GameManager.screenWidth * 0.1f, GameManager.screenHeight * 0.05f);
            Bitmap.drawText(g, debugLabel + ": " + debugValue, GameManager.screenWidth * 0.1f, GameManager.screenHeight * 0.1f);
            if (debugTimer.isExpired() && !CameraShaker.shaking) {
                debugLabel = null;
            }
        }
    }

    @Override
    public void onEntityDestroyed(Actor entity) {
        Debug.log("Entity Destroy Event " + entity.getUid());
    }

    @Override
    public void onEntityRemoved(Actor entity) {
        Debug.log("Entity Create Event " + entity.getUid());
    }

    /**
     * ScreenName is "Game" while no overlay is showing, otherwise it is the overlay's title. Both
     * currency balances are sent as text.
     */
    @Override
    public void sendHomePressed() {
        try {
            EventParams params = new EventParams();
            params.put("place", placeName);
            if (GameplayScreen.currentScreen == null) {
                params.put("ScreenName", "Game");
            } else {
                params.put("ScreenName", currentScreen.title);
            }
            params.put("currency", FruitCounter.getCurrency(1) + "");
            params.put("currencyPremium", FruitCounter.getCurrency(0) + "");
            Analytics.logEvent("HomePressed", params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Bypasses switchScreen, so no view event is sent and the previous overlay is only paused,
     * never disposed. onDispose runs before onCreate on the new LoadingScreen. While it is
     * current, getPriority returns 3.
     */
    public final void showLoadingScreen() {
        if (currentScreen != null) {
            currentScreen.onPause();
        }

        LoadingScreen.loadingActive = true;
        isResetting = false;
        LightingManager.reset();
        currentScreen = new LoadingScreen(400, instance);
        currentScreen.onDispose();
        currentScreen.onCreate();
    }

    public void showShopScreen() {
        switchScreen(shopScreen);

    }

    @Override
    public void dispose() {
        // Reentrancy guard — prevent recursive disposal
        if (isDisposing) return;
        isDisposing = true;

        // Only the tutorial trigger is released here; the static screens and the hero are left for
        // reset.
        if (activeOverlay != null) {
            activeOverlay.validate();
        }
        activeOverlay = null;

        // Reset flag at end
        isDisposing = false;
    }

    /**
     * With an overlay, the event goes to its onScroll. Otherwise it goes to the HUD containers
     * and, unless a snapshot is active, to StateManager as a pointer move.
     */
    @Override
    public void onTouchUp(int pointerId, int x, int y) {
        if (currentScreen != null) {
            currentScreen.onScroll(pointerId, x, y);
        } else {
            HudContainers.onTouchUp(x, y);
            if (!SnapshotTool.active3) {
                StateManager.dispatchPointerMove(pointerId, x, y);
            }
        }
    }


    @Override
    public void onChoice(int slotIndex, int modifierId, String[] extras) {
        // Choices are dropped while no overlay is showing.
        if (currentScreen != null) currentScreen.onCommand(slotIndex, modifierId, extras);
    }

    /**
     * message is used as a key into MapManager.entityMap. A found entity becomes the camera
     * target, and a missing one is reported. The overlay receives the text in both cases, and
     * level is not read.
     */
    @Override
    public void onMessage(int level, String message) {
        Actor entity = MapManager.entityMap.get(message);
        if (entity == null) {
            ErrorReporter.reportError("Entity Not Found: " + message);
        } else {
            CameraManager.setTarget(entity);
        }
        if (currentScreen != null) currentScreen.onText(message);
    }

    /**
     * Maps overlay ids to priorities. For example, resultScreen (405) gives 6, while live gameplay
     * and any other id give -1.
     */
    @Override
    public int getPriority() {
        if (currentScreen == null) return -1;
        switch (currentScreen.screenId) {
            case 400:
                return 3;
            case 401:
                return 4;
            case 404:
                return 5;
            case 405:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Frees bitmaps, atlases and resources before this scene's dispose, then runs Startup.initAll
     * and resets audio before requesting garbage collection.
     */
    @Override
    public void onBack() {
        Bitmap.disposeAll();
        isResetting = false;
        LightingManager.reset();
        ResourceRegistry.disposeAll();
        Bitmap.disposeDefaultAtlases();
        Bitmap.clearAtlases();
        dispose();
        Startup.initAll();
        SoundBank.dispose();
        AudioManager.reset();
        System.gc();
    }

    /*--------------------------------------------Key Pressed Code----------------------------------------------------*/
    @Override
    public void onKeyDown(int keyCode) {
        // In debug builds every key is logged first. Key 162 starts the tutorial sequence only
        // while no overlay is showing.
        if (Debug.enabled) {
            InputDebugger.logKeyDown(keyCode);
        }
        if (currentScreen != null) {
            currentScreen.onTouchDown(keyCode);
        } else {
            if (!SnapshotTool.active3) {
                StateManager.dispatchKeyDown(keyCode);
            }
            switch (keyCode) {
                case 162:
                    GameplayScreen.showTutorialScreen();
                    break;
            }
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        // Unlike onKeyDown, the key-up also reaches StateManager while an overlay is showing,
        // unless a snapshot is active.
        if (GameplayScreen.currentScreen != null) {
            GameplayScreen.currentScreen.onTouchUp(keyCode);
        }
        if (!SnapshotTool.active3) {
            StateManager.dispatchKeyUp(keyCode);
        }
    }

    /**
     * The touch point is projected with GeometryUtils and tested against the trigger's belongsTo
     * polygon. Nothing happens without a trigger or a polygon.
     */
    public final void checkOverlayHit(int touchX, int touchY) {
        if (activeOverlay != null) {
            float worldX = GeometryUtils.projectToScreenX(touchX);
            float worldY = GeometryUtils.projectToScreenY(touchY);
            app.decoration.polygon.MovingPlatform bounds = activeOverlay.belongsTo;
            if (bounds != null && bounds.containsPoint(worldX, worldY)) {
                activeOverlay.tryActivate();
            }
        }
    }

    @Override
    public void onTouchDown(int pointerId, int x, int y) {
        if (GameplayScreen.currentScreen != null) {
            GameplayScreen.currentScreen.onDrag(pointerId, x, y);
        }
        // StateManager also gets the pointer while playScreen (id 403) is showing, so gameplay
        // input stays live under that overlay.
        if (GameplayScreen.currentScreen == null || GameplayScreen.currentScreen.screenId == 403) {
            StateManager.dispatchPointerDown(pointerId, x, y);
        }
    }

    @Override
    public void onTouchDrag(int pointerId, int x, int y) {
        if (Debug.enabled && GameplayScreen.currentScreen == null) {
            InputDebugger.handleDrag(pointerId, x, y);
        }
        // With an overlay, the event goes to its onPointerMove and returns early. This means the
        // trigger hit test and onTap2 run only in live gameplay, after the HUD and quick shop have
        // seen the touch.
        if (GameplayScreen.currentScreen != null) {
            GameplayScreen.currentScreen.onPointerMove(pointerId, x, y);
            return;
        } else {
            HudContainers.onTouchDown(x, y);
            quickShopHud.onTouch(x, y);

            if (GameplayScreen.currentScreen == null || GameplayScreen.currentScreen.screenId == 403) {
                StateManager.dispatchPointerUp(pointerId, x, y);
            }
        }

        checkOverlayHit(x, y);
        onTap2(x, y);
    }

    @Override
    public void onPause() {
        // With an overlay, that screen's onResume is called. Otherwise respawnScreen, the pause
        // overlay (401), is opened.
        if (GameplayScreen.currentScreen != null) {
            GameplayScreen.currentScreen.onResume();
        } else {
            GameplayScreen.switchScreen(respawnScreen);
        }
    }

    @Override
    public void onCreate() {
        // Opens respawnScreen only when no overlay is already showing.
        if (GameplayScreen.currentScreen == null) {
            GameplayScreen.switchScreen(respawnScreen);
        }
    }

    @Override
    public void onEnter() {
    }
}
