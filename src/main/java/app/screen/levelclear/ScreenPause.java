/*
 * Runs the pause overlay as a small state machine driven by the ends of panel animations. The
 * constructor builds four animated panels with their hit areas and binds their label items.
 * onCreate plays the entry animations, onShow keeps placing and updating the panels, and
 * onDrawOverlay draws a background, the panels and live counters. Most pointer hits turn input off
 * and start a panel animation, and onAnimationEnd turns input back on and carries out the action
 * for that animation's id. Restart and quit go through a dialog whose answer arrives in onCommand.
 * The restartPending and quitting flags hold that choice until the RESUME animation ends and the
 * overlay leaves.
 */
package app.screen.levelclear;

import app.campaign.Analytics;
import com.engine.services.util.EventParams;
import app.platform.services.GameServices;
import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.offers.ShopScreen;
import app.game.pickup.Fruit;
import game.assets.AdManager;
import game.assets.AssetManifest;
import game.assets.AudioManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.core.BaseScreen;
import game.core.Scene;
import game.core.BitmapFont;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import app.collider.AdBanner;
import game.hud.StateManager;

import java.io.IOException;

/**
 * Pause overlay built from four animated panels: stone/stats, settings, social and watch-ad. Taps
 * start a panel animation, and onAnimationEnd acts on the id it receives.
 */
public class ScreenPause extends BaseScreen {

    /**
     * Hit areas built from each panel's skeleton. onPointerMove asks them for the name of the box
     * under the pointer, and onShow updates them together with their panels.
     */
    public AdBanner stoneHits;
    public AdBanner settingsHits;
    public AdBanner socialHits;
    public AdBanner watchAdHits;
    public e.c.a.e_2 feedbackButton;

    /**
     * Animated panels. onPointerMove and onResume compare their frame field with Ids.PauseIds
     * values to choose the next animation, and setFrame starts a new one.
     */
    public AnimationController stoneGroup;
    public AnimationController settingsGroup;
    public AnimationController socialGroup;
    public AnimationController watchAdGroup;

    /**
     * Set only while dispose2 runs, so a nested call made during teardown returns at once.
     */
    public boolean disposed = false;

    /**
     * Gates onPointerMove. It is cleared when a panel animation or dialog starts, and set again in
     * onAnimationEnd, on a dialog cancel, or in the shop branch of onCommand.
     */
    public boolean inputEnabled = true;
    /**
     * Set when the RESUME animation ends. While it is set, onShow only places the panels and stops
     * updating them. onCreate clears it.
     */
    public boolean resumed;
    /**
     * Set when the restart dialog is shown. A confirm in onCommand then plays RESUME, and the end
     * of RESUME clears the level. A cancel clears the flag.
     */
    public boolean restartPending;
    /**
     * Set by the quit hit, and decides whether a dialog confirm quits to a loading screen. It is
     * cleared on cancel, in onCreate, and when the end of RESUME acts on it.
     */
    public boolean quitting;

    /**
     * Filled by loadButtonAssets. textures is keyed by path and fonts by name, so a name must be
     * unique across all paths, or a later entry replaces an earlier one.
     */
    public CustomMap<String, e.c.a.t> textures = new CustomMap<>();
    public CustomMap<String, e.c.a.y.b> fonts = new CustomMap<>();

    public BitmapFont mainFont;
    public BitmapFont whiteFont;

    /**
     * onDispose runs initButtons, so every panel exists before onCreate or onShow uses it. If a
     * font load throws IOException, the trace is printed and that font stays null.
     */
    public ScreenPause(int id, Scene scene) {
        super(id, scene, "ScreenPause");

        onDispose();
        
        try {
            if(mainFont == null) {
                mainFont = new BitmapFont("fonts/pauseScreen/mainFont");
            }
            if(whiteFont == null) {
                whiteFont = new BitmapFont("fonts/pauseScreen/whiteFont");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void drawLabel(e.b.a.u.r.e_2 batch, String text, float x, float y, BitmapFont font, float scale) {

        // Centres the text on (x, y) by subtracting the scaled half width and half line height. A
        // label 100 wide at scale 1.35 with x = 400 starts at 400 - 50 * 1.35 = 332.5. The tint is
        // full white.
        font.drawTinted(text, batch, (x - font.measureWidth(text) / 2 * scale), (y - font.getLineHeight() / 2 * scale), 255, 255, 255, 255, scale);
    }

    public final void drawLabelScaled(e.b.a.u.r.e_2 batch, String text, float x, float y, BitmapFont font, float xscale, float yscale) {

        // Same centring as drawLabel, with separate horizontal and vertical scales.
        font.drawTintedScaled(text, batch, (x - font.measureWidth(text) / 2 * xscale), (y - font.getLineHeight() / 2 * yscale), 255, 255, 255, 255, xscale, yscale);
    }

    public final void loadButtonAssets(AnimationController texture, String path, String name) {
        // A null controller registers nothing.
        if (texture == null) {
            return;
        }

        // The same path may be registered many times, and each call stores skeleton.b(path) under
        // that path again. Only a non-null name adds an entry from skeleton.d(path, name).
        e.c.a.t group = texture.skeleton.b(path);
        textures.put(path, group);

        if (name != null) {
            e.c.a.y.b font = texture.skeleton.d(path, name);
            fonts.put(name, font);
        }
    }

    public final String getStoneName() {
        // A count of exactly 9999 is shown as the fixed string below. Any other value goes through
        // formatCount.
        int stoneCount = Inventory.getCount(Inventory.getCurrentItemName());

        String text;
        if (stoneCount != 9999) {
            text = GeometryUtils.formatCount(stoneCount);
        } else {
            text = "`";
        }

        return text;
    }

    public final void initButtons() {
        // The assets load first because the controllers below are built from the GameAssets fields
        // these calls fill.
        GameAssets.loadPauseScreenPanels();
        GameAssets.loadTransparentScreen();
        GameAssets.loadWatchAdAnimation();

        stoneGroup = new AnimationController(this, GameAssets.pauseMiddlePanel);
        stoneHits = new AdBanner(stoneGroup.skeleton);

        settingsGroup = new AnimationController(this, GameAssets.pauseSettingsPanel);
        settingsHits = new AdBanner(settingsGroup.skeleton);

        socialGroup = new AnimationController(this, GameAssets.pauseMeritsPanel);
        socialHits = new AdBanner(socialGroup.skeleton);

        watchAdGroup = new AnimationController(this, GameAssets.watchAdAnimation);
        watchAdHits = new AdBanner(watchAdGroup.skeleton);

        // bindLabels reads stoneGroup and settingsGroup, so it must run after both are built.
        bindLabels();

        // Registers every item name that applyStoneImage may pass for the stone path. An item not
        // listed here would have no entry in fonts.
        loadButtonAssets(stoneGroup, "stone", "bolas");
        loadButtonAssets(stoneGroup, "stone", "stone");
        loadButtonAssets(stoneGroup, "stone", "iceStone");
        loadButtonAssets(stoneGroup, "stone", "fireStone");
        loadButtonAssets(stoneGroup, "stone", "axe");
        loadButtonAssets(stoneGroup, "stone", "iceAxe");
        loadButtonAssets(stoneGroup, "stone", "fireAxe");
        loadButtonAssets(stoneGroup, "stone", "boomerang");
        loadButtonAssets(stoneGroup, "stone", "magnet");
        loadButtonAssets(stoneGroup, "stone", "eva");
        loadButtonAssets(stoneGroup, "stone", "bobo");
        // Path-only entries, which add nothing to fonts.
        loadButtonAssets(stoneGroup, "shop", null);
        loadButtonAssets(stoneGroup, "shopBox", null);
        // Both states of each toggle are registered so onCreate can pick either one from the saved
        // setting.
        loadButtonAssets(settingsGroup, "musicOff", "musicOn");
        loadButtonAssets(settingsGroup, "musicOff", "musicOff");
        loadButtonAssets(settingsGroup, "soundOff", "soundOn");
        loadButtonAssets(settingsGroup, "soundOff", "soundOff");
        loadButtonAssets(settingsGroup, "vibrationOff", "vibration");
        loadButtonAssets(settingsGroup, "vibrationOff", "vibrationOff");

    }

    /**
     * Skeleton items bound in bindLabels. onDrawOverlay and onShow pass their n() and o() values
     * as the x and y of labels and panels.
     */
    public e.c.a.e_2 fruitText;
    public e.c.a.e_2 artifactText;
    public e.c.a.e_2 stoneText;
    public e.c.a.e_2 levelText;
    public e.c.a.e_2 settingText;
    public e.c.a.e_2 meritText;
    public e.c.a.e_2 goldText;

    public e.c.a.e_2 watchAdText;

    public final void bindLabels() {
        // These items, including setting, merit and watchAd, all come from the stone panel's
        // skeleton. Only the feedback item comes from the settings panel.
        fruitText = stoneGroup.skeleton.a("fruitCount");
        artifactText = stoneGroup.skeleton.a("artifactCount");
        stoneText = stoneGroup.skeleton.a("stoneCount");
        levelText = stoneGroup.skeleton.a("level");

        settingText = stoneGroup.skeleton.a("setting");
        meritText = stoneGroup.skeleton.a("merrit");
        goldText = stoneGroup.skeleton.a("fruitCount2");

        watchAdText = stoneGroup.skeleton.a("watchAd");

        feedbackButton = settingsGroup.skeleton.a("feedBack");
    }

    public final void clearPending() {
        // Returns the stone panel to CLOSED. It is used when the entry ends and when a dialog is
        // cancelled.
        stoneGroup.setFrame(Ids.PauseIds.CLOSED, -1);
    }

    public final void applyButtonImage(String path, String name) {
        // Both keys must have been registered by initButtons. The fonts entry is handed to the g
        // method of the textures entry.
        e.c.a.t group = textures.get(path);
        e.c.a.y.b font = fonts.get(name);

        group.g(font);
    }

    public final void applyStoneImage() {
        String stoneName = Inventory.getCurrentItemName();

        switch (stoneName) {
            // The literal text "null" leaves the stone image unchanged. This is a string case, so
            // a null reference is not matched by it.
            case "null":
                break;

            default:
                // Any other name must be one of the eleven registered for the stone path in
                // initButtons.
                applyButtonImage("stone", stoneName);

                break;
        }
    }

    @Override
    public void onAnimationEnd(int key) {
        // Every animation end turns input back on. The dialog branches and RESUME_REQUEST below
        // turn it off again.
        inputEnabled = true;

        // Entry finished: gameplay sounds pause and each panel settles on its resting state.
        if (key == Ids.PauseIds.ENTER) {
            SoundBank.pauseAll();
            clearPending();
            settingsGroup.setFrame(Ids.PauseIds.SETTINGS_SUB, -1);
            socialGroup.setFrame(Ids.PauseIds.SOCIAL_ROOT, -1);
        } else if (key == Ids.PauseIds.RESUME) {
            // The overlay leaves first, then one of three exits runs. Each flag is cleared before
            // its action, so the next visit starts plain.
            resumed = true;
            GameplayScreen.switchScreen(null);
            AudioManager.resumeTrack();
            if (restartPending) {
                restartPending = false;
                GameplayScreen.clearLevel();
            } else if(quitting) {
                quitting = false;
                // The loading screen id depends first on AdManager.restartLoading, then on whether
                // the prologue was played.
                if(AdManager.restartLoading) {
                    AdManager.showLoadingScreen(522);
                } else {
                    AdManager.showLoadingScreen(SaveManager.prologuePlayed ? 508 : 516);
                }
            } else {
                // Plain resume with neither flag set, so gameplay sound and the camera scale
                // return.
                SoundBank.resumeAll();
                CameraManager.restoreScale();
            }
        } else if (key == Ids.PauseIds.RESTART_CONFIRM) {
            inputEnabled = false;
            // Dialog 1 answers through onCommand, where restartPending sends a confirm down the
            // restart path.
            AnalyticsTracker.showDialog(1, "Restart?", "All your unsaved progress will be lost. Do you wish to continue?", new String[]{"Yes", "No"});
            restartPending = true;

        } else if (key == Ids.PauseIds.RESUME_REQUEST) {
            inputEnabled = false;
            // Chains into RESUME, whose end runs the exit branch above.
            stoneGroup.setFrame(Ids.PauseIds.RESUME, 1);
        } else if (key == Ids.PauseIds.SHOP) {
            inputEnabled = false;
            // This path sets neither flag, so a confirm in onCommand takes its last branch: save,
            // report the event and open a loading screen.
            AnalyticsTracker.showDialog(1, "Quit?", "All your unsaved progress will be lost. Do you wish to continue?", new String[]{"Yes", "No"});
        } else if (key == Ids.PauseIds.SETTINGS_CLOSE) {
            settingsGroup.setFrame(Ids.PauseIds.SETTINGS_MAIN, -1);
        } else if (key == Ids.PauseIds.SETTINGS_OPEN) {
            settingsGroup.setFrame(Ids.PauseIds.SETTINGS_SUB, -1);
        } else if (key == Ids.PauseIds.SOUND_ON || key == Ids.PauseIds.SOUND_OFF) {
            // Both ids toggle the stored value. onPointerMove chose the id from the value as it
            // was before the toggle. Music and sound changes also stop what is playing.
            SaveManager.setSfxEnabled(!SaveManager.isSfxEnabled());
            SoundBank.stopAll();
            settingsGroup.setFrame(Ids.PauseIds.SETTINGS_MAIN, -1);
        } else if (key == Ids.PauseIds.VIBRATION_ON || key == Ids.PauseIds.VIBRATION_OFF) {
            SaveManager.setVibrationEnabled(!SaveManager.isVibrationEnabled());
            settingsGroup.setFrame(Ids.PauseIds.SETTINGS_MAIN, -1);
        } else if (key == Ids.PauseIds.MUSIC_ON || key == Ids.PauseIds.MUSIC_OFF) {
            SaveManager.setMusicEnabled(!SaveManager.isMusicEnabled());
            AudioManager.stopTrack();
            settingsGroup.setFrame(Ids.PauseIds.SETTINGS_MAIN, -1);
        } else if (key == Ids.PauseIds.CONTROLS) {
            GameplayScreen.switchScreen(GameplayScreen.playScreen);
        } else if (key == Ids.PauseIds.FEEDBACK) {
            AnalyticsTracker.clearDialog();
            settingsGroup.setFrame(Ids.PauseIds.SETTINGS_MAIN, -1);
        } else if (key == Ids.PauseIds.MERIT_OPEN) {
            socialGroup.setFrame(Ids.PauseIds.MERIT_VIEW, -1);
        } else if (key == Ids.PauseIds.MERIT_CLOSE) {
            socialGroup.setFrame(Ids.PauseIds.SOCIAL_ROOT, -1);
        } else if (key == Ids.PauseIds.LEADERBOARD) {
            // Opens the platform game services view, then keeps the social panel on the merits
            // view.
            GameServices.showLeaderboards();
            socialGroup.setFrame(Ids.PauseIds.MERIT_VIEW, -1);
        } else if (key == Ids.PauseIds.ACHIEVEMENTS) {
            GameServices.showAchievements();
            socialGroup.setFrame(Ids.PauseIds.MERIT_VIEW, -1);
        } else if (key == Ids.PauseIds.QUIT_REQUEST) {
            // quitting was set by the quit hit before this animation began, so a confirm quits.
            inputEnabled = false;
            AnalyticsTracker.showDialog(1, "Quit?", "All your unsaved progress will be lost. Do you wish to quit?", new String[]{"Yes", "No"});
        }

    }

    @Override
    public void dispose2() {
        // disposed blocks re-entry only while teardown runs. It is cleared at the end, so a later
        // call runs again and the null checks skip the parts already released.
        if (disposed) {
            return;
        }

        disposed = true;

        // Each resource is released if present, and its reference is then nulled.
        if (stoneGroup != null) {
            stoneGroup.dispose();
        }
        stoneGroup = null;

        if (settingsGroup != null) {
            settingsGroup.dispose();
        }
        settingsGroup = null;

        if (socialGroup != null) {
            socialGroup.dispose();
        }
        socialGroup = null;

        if(stoneHits != null) {
            stoneHits.dispose();
        }
        stoneHits = null;

        if(settingsHits != null) {
            settingsHits.dispose();
        }
        settingsHits = null;

        if(socialHits != null) {
            socialHits.dispose();
        }
        socialHits = null;

        if (mainFont != null) {
            mainFont.dispose();
        }
        mainFont = null;
        if (whiteFont != null){
            whiteFont.dispose();
        }
        whiteFont = null;

        if(watchAdGroup != null) {
            watchAdGroup.dispose();
        }
        watchAdGroup = null;

        if(watchAdHits != null) {
            watchAdHits.dispose();
        }
        watchAdHits = null;

        settingText = null;
        meritText = null;
        fruitText = null;
        stoneText = null;
        artifactText = null;
        levelText = null;
        goldText = null;
        watchAdText = null;

        // The maps are cleared and then dropped.
        if(textures != null) {
            textures.clear();
        }
        textures = null;

        if(fonts != null) {
            fonts.clear();
        }
        fonts = null;

        super.dispose2();

        disposed = false;
    }

    @Override
    public void onCreate() {
        // Input stays disabled until the ENTER animation reports back through onAnimationEnd.
        AdManager.pauseScreenActive = true;
        // Resets per-visit state, pauses the music track, resets the node cameras and dispatches
        // the pause before the entry animations start.
        Fruit.resetCollectedCount();
        inputEnabled = false;
        AudioManager.pauseTrack();
        CameraManager.resetNodesCamera();
        StateManager.dispatchPause();
        // onShow skips its updates while resumed is set, so clearing it lets the panels animate on
        // this visit.
        resumed = false;

        // The three panels play ENTER. Unless the game is ad-free, the watch-ad panel is set to
        // HIDE_WATCH_AD.
        stoneGroup.setFrame(Ids.PauseIds.ENTER, 1);
        if(!AdManager.adFree) {
            watchAdGroup.setFrame(Ids.UiIds.HIDE_WATCH_AD, -1);
        }
        settingsGroup.setFrame(Ids.PauseIds.ENTER, 1);
        socialGroup.setFrame(Ids.PauseIds.ENTER, 1);

        // Toggle images are chosen from the saved settings once per showing.
        applyButtonImage("musicOff", SaveManager.isMusicEnabled() ? "musicOn" : "musicOff");
        applyButtonImage("soundOff", SaveManager.isSfxEnabled() ? "soundOn" : "soundOff");
        applyButtonImage("vibrationOff", SaveManager.vibrationEnabled ? "vibration" : "vibrationOff");

        applyStoneImage();
        // Clears any quit left from a previous visit so onAnimationEnd and onCommand take the resume or
        // restart paths.
        quitting = false;
    }

    @Override
    public void onDispose() {

        initButtons();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

        // Does nothing while the stone panel is already at ENTER, RESUME or RESUME_REQUEST, so
        // repeated resume calls cannot restart the exit.
        e.b.a.i.a.s(new Runnable() {
            @Override
            public void run() {
                if (stoneGroup.frame != Ids.PauseIds.ENTER
                        && stoneGroup.frame != Ids.PauseIds.RESUME
                        && stoneGroup.frame != Ids.PauseIds.RESUME_REQUEST) {
                    stoneGroup.setFrame(Ids.PauseIds.RESUME_REQUEST, 1);

                    // An open panel (settings at SETTINGS_MAIN, social at MERIT_VIEW) leaves with
                    // PANEL_ALT, and a closed one leaves with RESUME.
                    if (settingsGroup.frame == Ids.PauseIds.SETTINGS_MAIN) {
                        settingsGroup.setFrame(Ids.PauseIds.PANEL_ALT, 1);
                    } else {
                        settingsGroup.setFrame(Ids.PauseIds.RESUME, 1);
                    }

                    if (socialGroup.frame == Ids.PauseIds.MERIT_VIEW) {
                        socialGroup.setFrame(Ids.PauseIds.PANEL_ALT, 1);
                    } else {
                        socialGroup.setFrame(Ids.PauseIds.RESUME, 1);
                    }
                }
            }
        });
    }

    @Override
    public void onDraw(e.b.a.u.r.e_2 batch) {
        MapManager.getInstance().drawDebugInfo(batch);
    }

    @Override
    public void onDrawOverlay(e.b.a.u.r.e_2 batch) {
        // The background width is screenWidth * 3.55, centred on screenWidth / 2. For 800 it is
        // 2840 wide and starts at -1020.
        Bitmap.drawBitmapRotated(batch, GameAssets.transparentScreen, GameManager.screenWidth / 2.0f - (GameManager.screenWidth * 3.55f) / 2.0f, -Ids.MARGIN, 0, 0, 0, GameManager.screenWidth * 3.55f, GameManager.screenHeight + Ids.MARGIN * 2);

        // The panels draw in this order and the labels after them, so the text sits on top.
        AnimationController.applyDefault(batch, stoneGroup.skeleton);
        // The watch-ad panel draws only when the game is neither ad-free nor ad-suppressed, the
        // same test onShow uses for its updates.
        if(!AdManager.adFree && !AdManager.adsSuppressed) {
            AnimationController.applyDefault(batch, watchAdGroup.skeleton);
        }
        AnimationController.applyDefault(batch, settingsGroup.skeleton);
        AnimationController.applyDefault(batch, socialGroup.skeleton);

        int fruitCount = FruitCounter.getFruits();
        String fruitLabel = GeometryUtils.formatCount(fruitCount);
        drawLabel(batch, fruitLabel, fruitText.n(), fruitText.o(), whiteFont, 1);

        int goldenFruitCount = FruitCounter.getGoldenFruits();
        String goldenFruitLabel = GeometryUtils.formatCount(goldenFruitCount);
        // Golden fruit uses its own font at a scale of 1.35.
        drawLabel(batch, goldenFruitLabel, goldText.n(), goldText.o(), GameAssets.goldenAppleFont, 1.35f);

        String stoneLabel = getStoneName();
        drawLabel(batch, stoneLabel, stoneText.n(), stoneText.o(), whiteFont, 1);

        String artifactLabel = String.valueOf(SaveManager.getArtifacts());
        drawLabel(batch, artifactLabel, artifactText.n(), artifactText.o(), whiteFont, 1);

        String levelLabel = LevelManager.getCurrentLevel().getName();
        // Boss levels show their bare name and other levels get a prefix, so a level named 12
        // reads LEVEL 12.
        if (!LevelManager.isBossLevel(LevelManager.getCurrentLevel().getId())) {
            levelLabel = "LEVEL " + levelLabel;
        }

        drawLabelScaled(batch, levelLabel, levelText.n(), levelText.o(), whiteFont, levelText.h(), levelText.i());
    }


    @Override
    public void onTouchUp(int fingerId) {


    }

    @Override
    public void onPointerMove(int pointerId, int x, int y) {
        // Ignored until the running animation or dialog turns input back on.
        if (!inputEnabled) {
            return;
        }

        // All three panels are hit-tested on every event. Stone boxes win over settings boxes,
        // which win over social boxes. Each result must be non-null because it is compared with
        // equals.
        String hitName1 = stoneHits.hitTest((float) x, (float) y);
        String hitName2 = settingsHits.hitTest((float) x, (float) y);
        String hitName3 = socialHits.hitTest((float) x, (float) y);

        if (hitName1.equals("resumeBox")) {
            // Resume goes through onResume, which starts RESUME_REQUEST on the stone panel.
            inputEnabled = false;
            AdManager.restartMusic();
            onResume();
        } else if (hitName1.equals("restartBox")) {

            inputEnabled = false;
            // Restart stops sounds and music, and the end of its animation shows the restart
            // dialog.
            SoundBank.stopAll();
            AudioManager.stopTrack();
            AdManager.restartMusic();

            stoneGroup.setFrame(Ids.PauseIds.RESTART_CONFIRM, 1);
        } else if (hitName1.equals("quitBox")) {
            inputEnabled = false;
            SoundBank.stopAll();
            AudioManager.stopTrack();
            AdManager.restartMusic();
            // Set before the request animation and the analytics send, so onAnimationEnd and onCommand
            // treat the next dialog as a quit.
            quitting = true;
            stoneGroup.setFrame(Ids.PauseIds.QUIT_REQUEST, 1);
            hideGame();
        } else if (hitName1.equals("shopBox")) {
            inputEnabled = false;
            SoundBank.stopAll();
            AudioManager.stopTrack();
            AdManager.restartMusic();

            // The end of SHOP opens a dialog whose confirm reaches onCommand with neither flag
            // set.
            stoneGroup.setFrame(Ids.PauseIds.SHOP, 1);
        } else if (hitName2.equals("settingsBox")) {
            inputEnabled = false;
            AdManager.restartMusic();

            // SETTINGS_CLOSE ends on SETTINGS_MAIN and SETTINGS_OPEN ends on SETTINGS_SUB, as
            // handled in onAnimationEnd.
            if (settingsGroup.frame != Ids.PauseIds.SETTINGS_MAIN) {
                settingsGroup.setFrame(Ids.PauseIds.SETTINGS_CLOSE, 1);
            } else {
                settingsGroup.setFrame(Ids.PauseIds.SETTINGS_OPEN, 1);
            }
        } else if (hitName2.equals("musicBox")) {
            inputEnabled = false;
            AdManager.restartMusic();

            // The animation is chosen from the current setting. The setting itself flips in onAnimationEnd
            // when the animation reports back.
            if (SaveManager.isMusicEnabled()) {
                settingsGroup.setFrame(Ids.PauseIds.MUSIC_OFF, 1);
            } else {
                settingsGroup.setFrame(Ids.PauseIds.MUSIC_ON, 1);
            }
        } else if (hitName2.equals("soundBox")) {
            inputEnabled = false;
            AdManager.restartMusic();


            if (SaveManager.isSfxEnabled()) {
                settingsGroup.setFrame(Ids.PauseIds.SOUND_OFF, 1);
            } else {
                settingsGroup.setFrame(Ids.PauseIds.SOUND_ON, 1);
            }
        } else if (hitName2.equals("vibrationBox")) {
            inputEnabled = false;
            AdManager.restartMusic();


            // Reads the vibrationEnabled field directly, while the toggle in onAnimationEnd goes
            // through the getter and setter.
            if (SaveManager.vibrationEnabled) {
                settingsGroup.setFrame(Ids.PauseIds.VIBRATION_OFF, 1);
            } else {
                settingsGroup.setFrame(Ids.PauseIds.VIBRATION_ON, 1);
            }
        } else if (hitName2.equals("controlsBox")) {
            inputEnabled = false;
            AdManager.restartMusic();
            settingsGroup.setFrame(Ids.PauseIds.CONTROLS, 1);

        } else if (hitName2.equals("feedbackBox")) {
            inputEnabled = false;
            AdManager.restartMusic();
            settingsGroup.setFrame(Ids.PauseIds.FEEDBACK, 1);

        } else if (hitName3.equals("meritBox")) {
            inputEnabled = false;
            AdManager.restartMusic();


            // The merit box toggles: MERIT_CLOSE when the merits view is showing, MERIT_OPEN
            // otherwise.
            if (socialGroup.frame == Ids.PauseIds.MERIT_VIEW) {
                socialGroup.setFrame(Ids.PauseIds.MERIT_CLOSE, 1);
            } else {
                socialGroup.setFrame(Ids.PauseIds.MERIT_OPEN, 1);
            }
        } else if (hitName3.equals("leaderboardBox")) {
            inputEnabled = false;
            AdManager.restartMusic();

            socialGroup.setFrame(Ids.PauseIds.LEADERBOARD, 1);
        } else if (hitName3.equals("achievementsBox")) {
            inputEnabled = false;
            AdManager.restartMusic();

            socialGroup.setFrame(Ids.PauseIds.ACHIEVEMENTS, 1);
        }

        // Tested after and apart from the chain above, so this check runs even when an earlier
        // branch matched in the same event.
        String hitName4 = watchAdHits.hitTest((float) x, (float) y);

        switch (hitName4) {
            case "watchAdBox":
                if(!AdManager.adFree && !AdManager.adsSuppressed) {
                    // No panel animation starts here to turn input back on, so it stays enabled.
                    // This also undoes a disable made by an earlier branch in the same event.
                    inputEnabled = true;
                    AdManager.restartMusic();

                    AdManager.tryShowRewardedVideo("goldenFruits", true, "ScreenPause", null, null);
                }
                break;
        }
    }

    @Override
    public void onShow() {
        // Panels are placed on every call: the stone panel at the screen centre, the others at
        // their bound items.
        stoneGroup.skeleton.r(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        settingsGroup.skeleton.r(settingText.n(), settingText.o());
        socialGroup.skeleton.r(meritText.n(), meritText.o());

        if(!AdManager.adFree) {
            watchAdGroup.skeleton.r(watchAdText.n(),watchAdText.o());
        }

        if(AdManager.adFree) {
            feedbackButton.s(-9999, -9999);
        }

        // Once the overlay has resumed, the panels keep their positions but stop advancing.
        if (resumed) {
            return;
        }

        stoneGroup.update();
        stoneHits.update();

        settingsGroup.update();
        settingsHits.update();

        socialGroup.update();
        socialHits.update();

        if(!(AdManager.adFree || AdManager.adsSuppressed)) {
            watchAdGroup.update();
            watchAdHits.update();
        }
    }

    @Override
    public void onText(String character) {

    }

    @Override
    public void onCommand(int commandId, int input, String[] data) {
        // Dialog 1 is the id used for the restart, shop and quit dialogs. Input 0 takes the action
        // paths below, and any other value cancels.
        if (commandId == 1) {
            if (input == 0) {
                // Inventory is saved on every input-0 answer, before a branch is chosen.
                Inventory.save();
                if (quitting) {
                    
                    // Quit also clears isResetting, unlocks the level and switches the asset
                    // manifest to "asset".
                    GameplayScreen.isResetting = false;
                    CameraManager.resetZoom();
                    // For quit and restart, the RESUME animation then lets onAnimationEnd run the quit or
                    // level clear.
                    stoneGroup.setFrame(Ids.PauseIds.RESUME, 1);
                    LevelManager.locked = false;
                    AssetManifest.switchLevel("asset");
                } else if(restartPending) {
                    CameraManager.resetZoom();
                    stoneGroup.setFrame(Ids.PauseIds.RESUME, 1);
                } else {
                    // Shop dialog: no animation starts, so input is turned back on here.
                    inputEnabled = true;
                    CameraManager.resetZoom();
                    ShopScreen.reportEvent("screenPause");
                    AdManager.showLoadingScreen(515);
                }
            } else {
                // Cancel returns the stone panel to CLOSED and drops both pending choices.
                clearPending();
                quitting = false;
                restartPending = false;

                inputEnabled = true;
            }
        }
    }

    @Override
    public void onDrag(int fingerId, int x, int y) {

    }

    @Override
    public void onScroll(int velocityX, int velocityY, int speed) {
    }

    @Override
    public void onTouchDown(int fingerId) {

    }

    // Sends a "quit" analytics event with the current game state.
    public final void hideGame() {

        // Any exception thrown while gathering or sending is printed and ignored, so the quit flow
        // continues.
        try {
            EventParams eventParams = new EventParams();
            eventParams.add("CurrentLevel ", LevelManager.getCurrentLevel());
            eventParams.add("Lives ", "" + SaveManager.getLives());
            eventParams.add("LaunchCount ", StorageManager.readValue("launchCount", "Unable To read Launch Count"));
            eventParams.add("UnlockedLevels", StorageManager.readValue("LatestUnlocked","Unable To read LatestUnlocked"));
            eventParams.add("Current Fruits", "" + FruitCounter.getFruits());
            eventParams.add("Current GOLD", "" + FruitCounter.getGoldenFruits());
            // Hero position is truncated down to a whole screen multiple. x = 1900 with
            // screenWidth 800 gives (int) 2.375 = 2, so 1600. Negative values truncate toward
            // zero.
            float offsetX = ( (int) (GameplayScreen.hero.position.x/GameManager.screenWidth) * GameManager.screenWidth);
            float offsetY = ( (int) (GameplayScreen.hero.position.y/GameManager.screenHeight) * GameManager.screenHeight);
            eventParams.add("screenPosition", "(" + offsetX + " , " + offsetY + ")");
            // The raw position is sent alongside the truncated one.
            eventParams.add("PlayerPosition", "(" + GameplayScreen.hero.position.x + " , " + GameplayScreen.hero.position.y + ")");

            Analytics.send("quit", eventParams, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
