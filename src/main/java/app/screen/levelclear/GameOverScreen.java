/*
 * Runs the game-over screen. onCreate logs a Level_Fail event, resets lives, plays the game-over
 * sound and starts the enter frames of the main and character panels. Pointer movement over a
 * named hit box starts a button frame, and onAnimationEnd reacts to each finished frame by
 * chaining the next frame or acting: restart the level, quit to a loading screen, open help, or
 * revive for 20 fruits. onShow advances the panels and pins the character skeleton to the main
 * panel's player anchor. onDrawOverlay draws the background, character, main panel, optional ad
 * panel and counts, in that order. The showAdPanel, inputEnabled and restartRequested flags carry
 * state between these callbacks.
 */
package app.screen.levelclear;

import com.engine.services.util.EventParams;
import app.campaign.Analytics;
import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.debug.Debug;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;

import java.io.IOException;

/**
 * Game-over screen with three animated panels: the main menu, the "save me" ad panel and the
 * character, which follows the main panel's "player" bone. Most steps run when onAnimationEnd receives the
 * id of a finished frame.
 */
public class GameOverScreen extends BaseScreen {
    /**
     * Set only while dispose2 is releasing resources, so a nested call returns at once.
     */
    public boolean disposed;
    public AnimationController mainPanel;
    public AnimationController adPanel;
    public AnimationController playerPanel;
    public AdBanner mainBoxes;
    public AdBanner adBoxes;
    public AdBanner playerBoxes;
    public e.c.a.e_2 playerAnchor;
    public e.c.a.e_2 fruitAnchor;
    public e.c.a.e_2 adFruitAnchor;
    public e.c.a.e_2 adFreeAnchor;
    public e.c.a.e_2 fruit2Anchor;
    public Bitmap background;
    public BitmapFont font;
    public TipPanel tipBox;
    public BitmapFont tipFont;
    /**
     * Cleared when a button frame starts and set again by onAnimationEnd. While it is false,
     * onPointerMove ignores the pointer entirely.
     */
    public boolean inputEnabled;
    /**
     * Copy of FruitCounter.getFruits(), refreshed at the end of each onShow and drawn at
     * fruitAnchor.
     */
    public int coinCount;
    /**
     * Decides whether the ad panel is updated and drawn, and whether the enter branch of
     * onAnimationEnd also moves the ad panel to its idle frame.
     */
    public boolean showAdPanel;
    /**
     * Set by the restart branch. When the exit frame ends, it chooses clearing the level over
     * opening the shop.
     */
    public boolean restartRequested;

    public GameOverScreen(int handle, Scene scene) {
        super(handle, scene, "ScreenGameOver");
        this.disposed = false;
        this.inputEnabled = true;
        // onDispose builds the three panels, their hit boxes and the anchors, which the rest of
        // the constructor and onCreate rely on.
        onDispose();
        try {
            this.tipFont = new BitmapFont("fonts/tipsFont/font");
        } catch(IOException e) {
            e.printStackTrace();
        }
        // Offsets are fractions of GameManager.screenWidth and screenHeight, truncated to int: a
        // screenWidth of 1280 gives 64.
        this.tipBox = TipPanel.createGeneralTip(tipFont, (int) (0.05f * ((float) GameManager.screenWidth)), (int) (0.95f * ((float) GameManager.screenHeight)));
        this.tipBox.label = "Tip : ";
        this.background = new Bitmap("Images\\GUI\\GameOverScreen\\bg.png");
        SoundBank.loadEnemySounds();
        this.font = GameAssets.whiteFont;
    }

    @Override
    public void onCreate() {
        logGameOverEvent();
        // These flags are reset here so that a screen shown again starts with input on, the ad
        // panel hidden and no pending restart.
        this.inputEnabled = true;
        this.showAdPanel = false;
        this.restartRequested = false;
        SaveManager.resetLives();
        // Every sound and the music track stop before the game-over sound starts, so it plays
        // alone.
        SoundBank.stopAll();
        AudioManager.stopTrack();
        SoundBank.playInBackground(Ids.InputIds.gameOver, false);
        // Both enter frames get 1; their matching ids in onAnimationEnd switch each panel to its idle frame
        // with -1.
        this.mainPanel.setFrame(Ids.GameOverPanel.enter, 1);
        this.playerPanel.setFrame(Ids.GameOverPlayer.enter, 1);
    }

    @Override
    public void onDispose() {
        // The panels must exist before findAnchors reads bones from their skeletons. Each call
        // builds new controllers and hit boxes.
        createPanels();
        // The main panel is centered. The ad panel shares its x but sits at a third of screenHeight:
        // 720 gives 240.
        this.mainPanel.skeleton.u(GameManager.screenWidth / 2);
        this.mainPanel.skeleton.v(GameManager.screenHeight / 2);
        this.adPanel.skeleton.u(GameManager.screenWidth / 2);
        this.adPanel.skeleton.v(GameManager.screenHeight / 3);

        findAnchors();
    }

    @Override
    public void dispose2() {
        // The guard blocks re-entry while releasing. The flag is cleared after super.dispose2, so
        // a later call runs again.
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        // Each resource is released only if present, and the field is then nulled, so a partly
        // built screen can still be disposed.
        if (this.mainPanel != null) {
            this.mainPanel.dispose();
        }
        this.mainPanel = null;

        if (this.adPanel != null) {
            this.adPanel.dispose();
        }
        this.adPanel = null;

        if (this.playerPanel != null) {
            this.playerPanel.dispose();
        }
        this.playerPanel = null;

        if (this.mainBoxes != null) {
            this.mainBoxes.dispose();
        }
        this.mainBoxes = null;

        if (this.adBoxes != null) {
            this.adBoxes.dispose();
        }
        this.adBoxes = null;

        if (this.playerBoxes != null) {
            this.playerBoxes.dispose();
        }
        this.playerBoxes = null;

        if (this.background != null) {
            this.background.dispose();
        }
        this.background = null;

        if (this.font != null) {
            this.font.dispose();
        }
        this.font = null;

        // The anchors come from the panel skeletons, so they are only dropped here, not released.
        this.playerAnchor = null;
        this.fruitAnchor = null;
        this.adFruitAnchor = null;
        this.adFreeAnchor = null;
        this.fruit2Anchor = null;

        if (this.tipBox != null) {
            this.tipBox.dispose();
        }
        this.tipBox = null;

        super.dispose2();
        this.disposed = false;
    }

    @Override
    public void onDraw(e.b.a.u.r.e_2 batch) {
        // Only map debug info is drawn on this layer; the screen itself is drawn in onDrawOverlay.
        MapManager mapManager = MapManager.getInstance();
        mapManager.drawDebugInfo(batch);
    }

    @Override
    public void onDrawOverlay(e.b.a.u.r.e_2 batch) {
        // Drawing order sets the stacking: the main panel covers the character where they overlap,
        // and the ad panel and its labels go on top of both.
        Bitmap.drawBitmapAt(batch, this.background, (GameManager.screenWidth / 2) - (this.background.getWidth() / 2), (GameManager.screenHeight / 2) - (this.background.getHeight() / 2));
        AnimationController.applyDefault(batch, this.playerPanel.skeleton);
        AnimationController.applyDefault(batch, this.mainPanel.skeleton);
        if (this.showAdPanel) {
            AnimationController.applyDefault(batch, this.adPanel.skeleton);
            // The price shown matches the 20 spent in the payFruits branch of onAnimationEnd.
            drawCenteredText(batch, "20", this.adFruitAnchor.n(), this.adFruitAnchor.o(), GameAssets.goldenAppleFont, 1.2f);
            drawCenteredText(batch, "WatchAD", this.adFreeAnchor.n(), this.adFreeAnchor.o(), this.font, 1.2f);
        }
        // The counts are hidden during the main panel's enter frame and shown from its idle frame
        // on. Both counts use the scale read from fruitAnchor.
        if (this.mainPanel.frame != Ids.GameOverPanel.enter) {
            drawCenteredText(batch, GeometryUtils.formatCount(this.coinCount), this.fruitAnchor.n(), this.fruitAnchor.o(), this.font, this.fruitAnchor.i());
            drawCenteredText(batch, GeometryUtils.formatCount(FruitCounter.getGoldenFruits()), this.fruit2Anchor.n(), this.fruit2Anchor.o(), GameAssets.goldenAppleFont, this.fruitAnchor.i());
        }
        // The tip is drawn last, above everything else.
        this.tipBox.draw(batch);
    }

    @Override
    public void onAnimationEnd(int id) {
        // Any finished frame re-enables input. Branches that start a frame which must not be
        // interrupted clear it again.
        this.inputEnabled = true;
        // Restart chain: when restart ends, the exit frame plays, and when exit ends,
        // restartRequested sends play back to the level.
        if (id == Ids.GameOverPanel.restart) {
            this.inputEnabled = false;
            this.restartRequested = true;
            this.mainPanel.setFrame(Ids.GameOverPanel.exit, 1);
        } else if (id == Ids.GameOverPanel.quit) {
            this.inputEnabled = false;
            if (this.showAdPanel) {
                this.showAdPanel = false;
            }
            // Quit chain: the character's quit frame plays, and when it ends the inventory is
            // saved and a loading screen is shown.
            this.playerPanel.setFrame(Ids.GameOverPlayer.quit, 1);
        } else if (id == Ids.GameOverPanel.enter) {
            this.mainPanel.setFrame(Ids.GameOverPanel.idle, -1);
            if (this.showAdPanel) {
                this.adPanel.setFrame(Ids.GameOverPanel.adIdle, -1);
            }
        } else if (id == Ids.GameOverPanel.getHelp) {
            AnalyticsTracker.openUrl("http://studio.example/misc/showhelp.php?game=ja3");
            this.mainPanel.setFrame(Ids.GameOverPanel.idle, -1);
        } else if (id == Ids.GameOverPanel.saveMe) {
            this.mainPanel.setFrame(Ids.GameOverPanel.idle, -1);
            this.adPanel.setFrame(Ids.GameOverPanel.enter, 1);
            this.showAdPanel = true;
        } else if (id == Ids.GameOverPanel.freeBoard) {
            this.adPanel.setFrame(Ids.GameOverPanel.adIdle, -1);
        } else if (id == Ids.GameOverPanel.payFruits) {
            // Strictly above 20 is required: a size of 21 spends 20 fruits, sets one life and
            // starts the revive frame. With exactly 20, nothing happens and the ad panel stays
            // open with input on.
            if (Inventory.size() > 20) {
                FruitCounter.spend(20, 1, "saveMe");
                SaveManager.setLives(1);
                this.playerPanel.setFrame(Ids.GameOverPlayer.revive, 1);
                this.showAdPanel = false;
            }
        } else if (id == Ids.GameOverPanel.close) {
            this.showAdPanel = false;
        } else if (id == Ids.GameOverPlayer.revive) {
            // After a paid revive, restartRequested is still false, so the exit frame started here
            // ends in the shop screen.
            this.inputEnabled = false;
            this.mainPanel.setFrame(Ids.GameOverPanel.exit, 1);
        } else if (id == Ids.GameOverPanel.exit) {
            // The restart path resets lives, switches gameplay to a null screen, advances the boss
            // step when the level is locked, then clears the level.
            if (this.restartRequested) {
                SaveManager.resetLives();
                GameplayScreen.switchScreen(null);
                if (LevelManager.locked) {
                    LevelManager.advanceBoss();
                }
                GameplayScreen.clearLevel();
            } else {
                GameplayScreen.getInstance().showShopScreen();
            }
        } else if (id == Ids.GameOverPlayer.enter) {
            this.playerPanel.setFrame(Ids.GameOverPlayer.idle, -1);
        } else if (id == Ids.GameOverPlayer.quit) {
            Inventory.save();
            // The loading-screen id depends only on whether the prologue was played.
            AdManager.showLoadingScreen(SaveManager.prologuePlayed ? 508 : 516);
        }
    }

    @Override
    public void onPointerMove(int index, int x, int y) {
        // Boxes react to pointer movement, with no tap needed. While input is off, nothing is
        // hit-tested.
        if (!this.inputEnabled) {
            return;
        }
        // Main panel boxes are checked before ad boxes, so a point inside both triggers the main
        // panel's action.
        String mainKey = this.mainBoxes.getBoxAt(x, y);
        String adKey = this.adBoxes.getBoxAt(x, y);
        if (mainKey.equals("quitBox")) {
            this.inputEnabled = false;
            AdManager.restartMusic();
            this.mainPanel.setFrame(Ids.GameOverPanel.quit, 1);
        } else if (mainKey.equals("restartBox")) {
            this.inputEnabled = false;
            AdManager.restartMusic();
            this.mainPanel.setFrame(Ids.GameOverPanel.restart, 1);
            this.playerPanel.setFrame(Ids.GameOverPlayer.revive, 1);
        } else if (mainKey.equals("saveMeBox")) {
            this.inputEnabled = false;
            AdManager.restartMusic();
            this.mainPanel.setFrame(Ids.GameOverPanel.saveMe, 1);
        } else if (mainKey.equals("getHelpBox")) {
            this.inputEnabled = false;
            AdManager.restartMusic();
            this.mainPanel.setFrame(Ids.GameOverPanel.getHelp, 1);
        } else if (mainKey.equals("adBox")) {
            // The rewarded-video request leaves input enabled and starts no frame, so
            // onAnimationEnd has nothing to wait for here.
            AdManager.tryShowRewardedVideo("goldenFruits", true, "ScreenGameOver", null, null);
        } else if (adKey.equals("closeBox")) {
            this.inputEnabled = false;
            AdManager.restartMusic();
            this.adPanel.setFrame(Ids.GameOverPanel.close, 1);
        } else if (adKey.equals("freeBoardBox")) {
            // The free-board and fruits boxes keep input on, so further moves over them restart
            // their frames while they play.
            AdManager.restartMusic();
            this.adPanel.setFrame(Ids.GameOverPanel.freeBoard, 1);
        } else if (adKey.equals("fruitsBox")) {
            AdManager.restartMusic();
            this.adPanel.setFrame(Ids.GameOverPanel.payFruits, 1);
        }
    }

    @Override
    public void onScroll(int button, int x, int y) {
    }

    @Override
    public void onTouchDown(int index) {
    }

    @Override
    public void onDrag(int index, int x, int y) {
    }

    @Override
    public void onTouchUp(int index) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onShow() {
        // The main panel updates before playerAnchor is read, so the character follows the player
        // bone as it stands after this update. The ad panel and its boxes are updated only while
        // the ad panel is shown.
        this.mainPanel.update();
        this.mainBoxes.updateBoxes();
        if (this.showAdPanel) {
            this.adPanel.update();
            this.adBoxes.updateBoxes();
        }
        this.playerPanel.skeleton.u(this.playerAnchor.n());
        this.playerPanel.skeleton.v(this.playerAnchor.o());
        this.playerPanel.update();
        this.playerBoxes.updateBoxes();
        refreshCoinCount();
    }

    @Override
    public void onText(String text) {
    }

    @Override
    public void onCommand(int command, int argsCount, String[] args) {
    }

    /**
     * Centers the text on (x, y) by shifting it back by half the measured width and half the line
     * height, each scaled. For example, a width of 100 at scale 1.2 starts 60 left of x. The tint
     * and alpha are always 255.
     */
    public final void drawCenteredText(e.b.a.u.r.e_2 batch, String text, float x, float y, BitmapFont font, float scale) {
        font.drawTinted(text, batch, x - font.measureWidth(text) / 2 * scale, y - font.getLineHeight() / 2 * scale, 255, 255, 255, 255, scale);
    }

    public final void logGameOverEvent() {
        // Values are turned into strings with "" +. Currency index 1 is sent as currency and index
        // 0 as currencyPremium. Any exception inside is caught and only a debug line is written,
        // so logging cannot stop the screen from opening.
        try {
            EventParams params = new EventParams();
            params.put("lives", "" + SaveManager.getLives());
            params.put("currency", "" + FruitCounter.getCurrency(1));
            params.put("currencyPremium", "" + FruitCounter.getCurrency(0));
            if (LevelManager.getCurrentLevel() != null) {
                params.put("level", "" + LevelManager.getCurrentLevel().getName());
            }
            params.put("unlockedLevel", LevelManager.getUnlockedLevel());
            Analytics.logEvent("Level_Fail", params, false);
            // Also reports the fruits collected in the current level as a currency source.
            GameplayScreen.logCurrencySource("levelFruitsOnGameOver", SaveManager.getFruitsCollectedCurrent(), LevelManager.getCurrentLevel().getName());
        } catch(Exception e) {
            Debug.log("Error while logging event");
        }
    }

    /**
     * Skeleton assets are loaded before the controllers are built. Each panel gets an AdBanner
     * over its skeleton, which onPointerMove queries for box names. Any character value without
     * its own case falls back to the addu sprite.
     */
    public final void createPanels() {
        GameAssets.loadGameOverSkeletons();
        this.mainPanel = new AnimationController(this, GameAssets.gameOverMainSkeleton);
        this.mainBoxes = new AdBanner(this.mainPanel.skeleton);
        this.adPanel = new AnimationController(this, GameAssets.gameOverSaveMeSkeleton);
        this.adBoxes = new AdBanner(this.adPanel.skeleton);
        switch (SaveManager.selectedCharacter) {
            case addu:
                GameAssets.loadGameOverAddu();
                this.playerPanel = new AnimationController(this, GameAssets.gameOverAdduSprite);
                break;
            case paddu:
                GameAssets.loadGameOverPaddu();
                this.playerPanel = new AnimationController(this, GameAssets.gameOverPadduSprite);
                break;
            case sumi:
                GameAssets.loadGameOverSumi();
                this.playerPanel = new AnimationController(this, GameAssets.gameOverSumiSprite);
                break;
            default:
                GameAssets.loadGameOverAddu();
                this.playerPanel = new AnimationController(this, GameAssets.gameOverAdduSprite);
                break;
        }
        this.playerBoxes = new AdBanner(this.playerPanel.skeleton);
    }

    public final void findAnchors() {
        // Must run after createPanels. The two fruitCount lookups use the same bone name on
        // different skeletons.
        this.playerAnchor = this.mainPanel.skeleton.a("player");
        this.fruitAnchor = this.mainPanel.skeleton.a("fruitCount");
        this.fruit2Anchor = this.mainPanel.skeleton.a("fruit2");
        this.adFruitAnchor = this.adPanel.skeleton.a("fruitCount");
        this.adFreeAnchor = this.adPanel.skeleton.a("AdFree");
    }

    public void refreshCoinCount() {
        // Called at the end of every onShow, so the drawn count follows FruitCounter as it
        // changes.
        this.coinCount = FruitCounter.getFruits();
    }
}
