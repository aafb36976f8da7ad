/*
 * Runs the level-complete panel. The constructor calls onDispose to load assets, build the
 * skeleton-driven panels and pick the animation ids for the current level, then lays out a
 * five-star rating row. onCreate banks the level's fruit, logs analytics, unlocks the next level,
 * computes the fruit reward and plays the start animation with input off. onPointerMove turns
 * touches into named regions that start restart, quit or next animations or set up a reward popup.
 * onAnimationEnd re-enables input and, after the rating animation, either opens the star rating or
 * leaves the screen. The methods share state through inputEnabled, rewardReady, ratingOpen,
 * claimed, adPending and pendingAd.
 */
package app.screen.levelclear;

import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.Disposable;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.Rain;
import game.assets.SoundBank;
import app.booster.BoosterManager;
import app.gameplay.GameplayScreen;
import app.gameplay.StoryScreen;
import app.offers.PackManager;
import app.game.pickup.Artifact;
import app.game.pickup.Fruit;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.reward.PlaceholderAd;
import game.core.AdsRemover;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.Button;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.AdBanner;
import app.debug.Debug;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.StorageManager;
import app.campaign.Analytics;
import com.engine.services.util.EventParams;
import game.services.tasks.BackgroundTasks;

import java.io.IOException;

public class LevelClearScreen extends BaseScreen implements Disposable {

    /**
     * Centre of the rating box. The constructor sets it and it never changes; the headline image
     * and rateBase are placed relative to it.
     */
    public final Vec3 centerPos;
    /**
     * Left edge of the middle star, so that the scaled middle star is centred on screenWidth/2.
     */
    public float rowStartX;
    /**
     * Shared vertical line for all five star positions.
     */
    public float rowY;
    /**
     * Holds the third of the five stars, which is the one at rowStartX. The other four stars step
     * outward from it by one scaled star width plus spacing on each side.
     */
    public final Vec3 leftPos;
    public final Vec3 midLeftPos;
    public final Vec3 farLeftPos;
    public final Vec3 midRightPos;
    public final Vec3 farRightPos;
    /**
     * Text anchors are read by name from the main skeleton in loadLabels. Their n() and o() values
     * are passed as the x and y arguments of drawText.
     */
    public e.c.a.e_2 fcCountText;
    public e.c.a.e_2 fcDoubleText;
    public e.c.a.e_2 afCountText;
    public e.c.a.e_2 vrCountText;
    public e.c.a.e_2 fruitCountText;
    public e.c.a.e_2 fruit2Text;
    public e.c.a.e_2 rewardFruitsText;
    public e.c.a.e_2 watchAdText;
    public e.c.a.e_2 fruitLabel;
    public AnimationController mainPanel;
    public AdBanner mainTouchMap;
    public AnimationController adPanel;
    public AdBanner adTouchMap;
    public AnimationController legendaryAnim;
    public Button ratingDialog;
    public e.c.a.t topGroup;
    public e.c.a.t nextGroup;
    public e.c.a.y.b nextSlot;
    /**
     * Guard flag for dispose2.
     */
    public boolean disposed = false;
    /**
     * Gate for onPointerMove. Starting any panel animation turns it off, and onAnimationEnd turns
     * it back on.
     */
    public boolean inputEnabled;
    public BitmapFont font;
    /**
     * Set in loadRewardConfig. Only drawLevelInfo reads it, to decide whether the VR count is
     * drawn.
     */
    public boolean hasVrCount;
    /**
     * The six animation ids are chosen in loadRewardConfig according to the level. onAnimationEnd
     * compares its key against them to decide the next step.
     */
    public int startId;
    public int endId;
    public int ratingId;
    public int quitId;
    public int nextId;
    public int restartId;
    public final Timer fadeEffect;
    /**
     * Set once a rewarded video launch did not return 1 or 2. While it is set, further watch-ad
     * taps are ignored.
     */
    public boolean adShown;
    /**
     * Number of stars the player picked, from 0 to 5. It picks both the headline image and how
     * many stars are drawn full.
     */
    public int rewardStars;
    /**
     * While true, the star row and submit button are drawn and star taps are handled.
     */
    public boolean ratingOpen;
    /**
     * Set when a reward or rewarded video has been shown. onShow reads it to decide whether the
     * next slot is attached to nextGroup.
     */
    public boolean watchAdShown;
    /**
     * Base fruit reward from computeRewardFruits. The fruit box credits it as is, and dispose
     * credits it tripled.
     */
    public int rewardFruits;
    public int goldenAppleCount;
    /**
     * Set true by computeRewardFruits and cleared by showRewardAndCloseIfNeeded. It allows only
     * one claim from the reward boxes and gates the watch-ad box under custom ads.
     */
    public boolean rewardReady;
    /**
     * While true, pendingAd is painted in drawRewardOverlay and updated in onShow. Crediting the
     * reward clears it.
     */
    public boolean adPending;
    public PlaceholderAd pendingAd;
    /**
     * Set when the submit button is toggled during a star selection. onCommand(2, 0) then leaves
     * the screen once and clears it.
     */
    public boolean claimed;
    /**
     * Set by dispose when no popup exists. onShow then positions the ad panel at fixed coordinates
     * instead of at the watch-ad anchor.
     */
    public boolean skipAd;

    /**
     * Everything is built up front. onDispose is called here and loads the assets, panels, labels
     * and ids, so the skeleton fields exist before any draw or touch.
     */
    public LevelClearScreen(int level, Scene scene) {
        super(level, scene, "ScreenLevelClear");
        inputEnabled = true;
        adShown = false;

        onDispose();

        // If the font fails to load, only the stack trace is printed and construction goes on with
        // font left null.
        try {
            if (font == null) {
                font = new BitmapFont("fonts/levelClear/levelClear");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Layout treats screenWidth as the horizontal extent and screenHeight as the vertical one.
        // centerPos is the middle of the rating box, raised by a quarter of the scaled star
        // height.
        float displayHeight = GameManager.screenWidth / 2;
        // For a 60 px star the scaled height is 90, so centerPos sits 22.5 px above
        // screenHeight/2.
        float rateBaseHalfHeight = (GameAssets.reviewFull.getHeight()*1.5f / 4);
        float displayLeft = GameManager.screenHeight / 2.0f;
        this.centerPos = new Vec3(displayHeight , (displayLeft - rateBaseHalfHeight));
        // Stars are drawn at 1.5x. This puts the left edge of the middle star so that star is
        // centred horizontally. For a 60 px star the scaled width is 90, so rowStartX =
        // screenWidth/2 - 45.
        this.rowStartX = GameManager.screenWidth / 2.0f - (GameAssets.reviewFull.getWidth()*1.5f/2);
        // Adds half the scaled rateBase height and subtracts half the scaled star height. With a
        // 200 px base and a 60 px star this is +150 - 45, so rowY = centerPos.y + 105.
        this.rowY = this.centerPos.y + GameAssets.rateBase.getHeight() * 1.5f / 2 - GameAssets.reviewFull.getHeight() * 1.5f / 2;
        // The gap between stars is a third of the scaled star width. A 60 px star gives 30.
        float spacing = GameAssets.reviewFull.getWidth() * 1.5f / 3;
        
        
        leftPos = new Vec3( rowStartX, rowY);
        // Each step outward is one scaled width plus spacing, which is 90 + 30 = 120 for a 60 px
        // star. The five x values are then rowStartX - 240, -120, 0, +120 and +240.
        this.midLeftPos = new Vec3( leftPos.x - GameAssets.reviewFull.getWidth() * 1.5f - spacing, this.rowY);
        this.farLeftPos = new Vec3( midLeftPos.x - GameAssets.reviewFull.getWidth() * 1.5f - spacing, this.rowY);
        this.midRightPos = new Vec3( leftPos.x + GameAssets.reviewFull.getWidth() * 1.5f + spacing, this.rowY);
        this.farRightPos = new Vec3( midRightPos.x + GameAssets.reviewFull.getWidth() * 1.5f + spacing, this.rowY);
        
        

        fadeEffect = new Timer(2);
        fadeEffect.stop();

        // The submit button is built once here and reused each time the rating opens.
        this.ratingDialog = createRatingDialog();


    }

    /**
     * Denominator for the VR (rescued characters) count: the level's rescue target. On a boss
     * level the previous level's target is added. For example, 3 and 8 give 11.
     */
    public final int getLevelNumber() {
        int number = LevelManager.getCurrentLevel().getRescueCount();
        if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getIndex()))
            number += LevelManager.previousLevel().getRescueCount();
        return number;
    }

    /**
     * Denominator for the artifact count: the level's artifact target. A boss level also counts
     * the previous level's.
     */
    public final int getLevelFruitTotal() {
        int fruits = LevelManager.getCurrentLevel().getArtifacts();
        if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getIndex()))
            fruits += LevelManager.previousLevel().getArtifacts();
        return fruits;
    }

    /**
     * Hit box matches the 1.5x drawn size: it runs from pos.x to pos.x + 1.5 * width and is
     * vertically centred on pos.y. The bounds are strict, so a touch exactly on an edge misses.
     */
    public final boolean isTouchInside(int touchX, int touchY, Vec3 pos, Bitmap texture) {
        return (float) touchX > pos.x && (float) touchX < pos.x + texture.getWidth() * 1.5f && (float) touchY > pos.y - (texture.getHeight() * 1.5f / 2) && (float) touchY < pos.y + (texture.getHeight() * 1.5f / 2);
    }

    /**
     * Centres the text on (x, y). textWidth is an int, so it is halved before scaling: a width of
     * 100 at scale 0.8 at (300, 200) with line height 40 gives drawX 260 and drawY 184. An odd
     * width such as 101 also gives an offset of 40.
     */
    public final void drawText(e_2 batch, String text, float x, float y, BitmapFont font, float scale) {
        int textWidth = font.measureWidth(text);
        float lineHeight = font.getLineHeight();

        // Calculate top-left x and y coordinates for drawing
        float drawX = x - ((textWidth / 2) * scale);
        float drawY = (y - ((lineHeight * scale) / 2f));

        // Draw text at calculated position with specified scale
        font.drawTinted(text, batch, drawX, drawY, 255, 255, 255, 255, scale);
    }

    @Override
    public void onDraw(e_2 batch) {
        // Draws only the map's debug info. All panel content is drawn in onDrawOverlay.
        MapManager.getInstance().drawDebugInfo(batch);
    }

    @Override
    public void onDrawOverlay(e_2 batch) {
        // Background is 3.55 screens wide, centred on screenWidth/2. It reaches Ids.bgOffset past
        // both the top and bottom edges.
        Bitmap.drawBitmapRotated(batch, GameAssets.transparentScreen, (GameManager.screenWidth / 2.0f) - (GameManager.screenWidth * 3.55f)/2, -Ids.bgOffset, 0.0f, 0.0f, 0.0f, GameManager.screenWidth * 3.55f, GameManager.screenHeight + Ids.bgOffset*2 );

        // The main panel is drawn first, so the ad panel, labels, rating row and popup all draw on
        // top of it.
        AnimationController.applyDefault(batch, mainPanel.skeleton);

        // In golden-apple mode the watch-ad panel, legendary animation and icon are all skipped.
        if (!AdManager.goldenAppleMode) {
            if (AdManager.useCustomAds) {

                AnimationController.applyDefault(batch, legendaryAnim.skeleton);
                Bitmap.drawBitmapAt(batch, GameAssets.watchAdIcon, fruitLabel.n() - GameAssets.watchAdIcon.getWidth() / 2, fruitLabel.o() - GameAssets.watchAdIcon.getHeight() / 2);
            }
            AnimationController.applyDefault(batch, adPanel.skeleton);
            if (AdManager.useCustomAds) drawText(batch, "WATCH AD", watchAdText.n(), watchAdText.o(), font, 0.8f);
        }
        // Locked mode shows plain counts. Otherwise counts are shown as collected/target.
        if (LevelManager.locked)
            drawRewardTexts(batch);
        else
            drawLevelInfo(batch);

        // The rating row is drawn only while ratingOpen.
        if (ratingOpen) {
            drawRewardBoxes(batch);
        }
        // The popup is drawn last so it sits above everything else.
        drawRewardOverlay(batch);
    }

    /**
     * Used in locked mode. It shows retries in the VR slot and raw counts with no targets, while
     * the reward labels follow the same rules as drawLevelInfo.
     */
    public final void drawRewardTexts(e_2 batch) {
        this.drawText(batch, String.valueOf(SaveManager.getRetries()), vrCountText.n(), vrCountText.o(), font, 1.0f);
        this.drawText(batch, String.valueOf(Fruit.pendingCount), fcCountText.n(), fcCountText.o(), font, 1.0f);
        if (AdManager.useCustomAds) {
            this.drawText(batch, String.valueOf(rewardFruits), rewardFruitsText.n(), rewardFruitsText.o(), font, 1.0f);
            if (AdManager.goldenAppleMode) {
                this.drawText(batch, String.valueOf(goldenAppleCount), fcDoubleText.n(), fcDoubleText.o(), font, 1.0f);
            } else {
                // Outside golden-apple mode the second reward label shows three times the base:
                // 120 fruits shows 360, the amount dispose credits.
                this.drawText(batch, String.valueOf(rewardFruits * 3), fcDoubleText.n(), fcDoubleText.o(), font, 1.0f);
            }
        }
        this.drawText(batch, String.valueOf(Artifact.collectedCount), afCountText.n(), afCountText.o(), font, 1.0f);
        // The two currency totals use their own fonts, and each label's i() value is passed as the
        // scale.
        this.drawText(batch, GeometryUtils.formatCount(FruitCounter.getFruits()), fruitCountText.n(), fruitCountText.o(), GameAssets.whiteFont, fruitCountText.i());
        this.drawText(batch, GeometryUtils.formatCount(FruitCounter.getGoldenFruits()), fruit2Text.n(), fruit2Text.o(), GameAssets.goldenAppleFont, fruit2Text.i());
    }

    /**
     * Draws counts as collected/target, for example "2/11" when 2 of a boss target of 3 + 8 were
     * rescued. The VR count appears only when hasVrCount is set.
     */
    public final void drawLevelInfo(e_2 batch) {
        if (hasVrCount)
            this.drawText(batch, SaveManager.getVrCollectedCurrent() + "/" + getLevelNumber(), vrCountText.n(), vrCountText.o(), font, 1.0f);
        this.drawText(batch, String.valueOf(Fruit.pendingCount), fcCountText.n(), fcCountText.o(), font, 1.0f);
        if (AdManager.useCustomAds) {
            this.drawText(batch, String.valueOf(rewardFruits), rewardFruitsText.n(), rewardFruitsText.o(), font, 1.0f);
            if (AdManager.goldenAppleMode) {
                this.drawText(batch, String.valueOf(goldenAppleCount), fcDoubleText.n(), fcDoubleText.o(), font, 1.0f);
            } else {
                this.drawText(batch, String.valueOf(rewardFruits * 3), fcDoubleText.n(), fcDoubleText.o(), font, 1.0f);
            }
        }
        this.drawText(batch, SaveManager.getArtifactsCollectedCurrent() + "/" + getLevelFruitTotal(), afCountText.n(), afCountText.o(), font, 1.0f);
        this.drawText(batch, GeometryUtils.formatCount(FruitCounter.getFruits()), fruitCountText.n(), fruitCountText.o(), GameAssets.whiteFont, fruitCountText.i());
        this.drawText(batch, GeometryUtils.formatCount(FruitCounter.getGoldenFruits()), fruit2Text.n(), fruit2Text.o(), GameAssets.goldenAppleFont, fruit2Text.i());
    }

    /**
     * Called on each star tap, so the music call repeats with every change of selection.
     */
    public final void setRewardStars(int stars) {
        this.rewardStars = stars;
        AdManager.restartMusic();
    }

    /**
     * Runs once a reward is credited. Clearing rewardReady blocks a second claim from the fruit or
     * golden-fruit box. Input stays off until the rating transition reports back through
     * onAnimationEnd(ratingId).
     */
    public final void showRewardAndCloseIfNeeded() {
        this.watchAdShown = true;
        this.rewardReady = false;
        nextGroup.g(nextSlot);
        inputEnabled = false;
        // Plays the rating transition. When it ends, onAnimationEnd(ratingId) either opens the
        // rating or leaves.
        mainPanel.setFrame(ratingId, 1);
    }

    /**
     * Common exit path used by the rating flow, onCommand and onAnimationEnd. It deactivates
     * boosters, fades audio back in and switches the gameplay screen with a null argument.
     */
    public final void leaveLevelClear() {
        BoosterManager.deactivateAll();
        AudioManager.fadeInDefault();
        GameplayScreen.switchScreen(null);
    }

    /**
     * Draws the rating box, a headline image chosen by rewardStars, the five stars and the submit
     * button. Values 1 and 2 share one headline, 0, 3 and 4 share another, and 5 has its own. Any
     * value outside 0–5 draws no headline.
     */
    public final void drawRewardBoxes(e_2 batch) {

        // The position is the centre minus half the unscaled size, with the pivot at half size, so
        // the 1.5x scale grows the box evenly around centerPos.
        Bitmap.drawBitmapRotated(batch, GameAssets.rateBase, centerPos.x - GameAssets.rateBase.getWidth() / 2, centerPos.y - GameAssets.rateBase.getHeight() / 2, GameAssets.rateBase.getWidth() / 2.0f, GameAssets.rateBase.getHeight() / 2.0f, 0.0f, 1.5f, 1.5f);
        switch (rewardStars) {
            case 1:
            case 2:
                Bitmap.drawBitmapAt(batch, GameAssets.rate12StarAlt, centerPos.x - GameAssets.rateBase.getWidth() / 2 * 1.5f - GameAssets.rate12StarAlt.getWidth() / 2, centerPos.y + GameAssets.rateBase.getHeight() / 2 - GameAssets.rate12StarAlt.getHeight());
                break;
            case 0:
            case 3:
            case 4:
                Bitmap.drawBitmapAt(batch, GameAssets.rate34Star, centerPos.x - GameAssets.rateBase.getWidth() / 2 * 1.5f - GameAssets.rate34Star.getWidth() / 2, centerPos.y + GameAssets.rateBase.getHeight() / 2 - GameAssets.rate34Star.getHeight());
                break;
            case 5:
                Bitmap.drawBitmapAt(batch, GameAssets.rate5Star, centerPos.x - GameAssets.rateBase.getWidth() / 2 * 1.5f - GameAssets.rate5Star.getWidth() / 2, centerPos.y + GameAssets.rateBase.getHeight() / 2 - GameAssets.rate5Star.getHeight());
                break;
        }
        // Star n is drawn full when rewardStars exceeds n - 1. A rating of 3 gives three full
        // stars followed by two empty ones.
        if (rewardStars > 0) {
            // Shifted up by half the unscaled star height, with the pivot at half height, so the
            // scaled star stays on rowY as the hit box in isTouchInside expects.
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewFull, farLeftPos.x, farLeftPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        } else {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewEmpty, farLeftPos.x, farLeftPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        }

        if (rewardStars > 1) {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewFull, midLeftPos.x, midLeftPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        } else {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewEmpty, midLeftPos.x, midLeftPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        }

        if (rewardStars > 2) {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewFull, leftPos.x, leftPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        } else {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewEmpty, leftPos.x, leftPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        }

        if (rewardStars > 3) {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewFull, midRightPos.x, midRightPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        } else {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewEmpty, midRightPos.x, midRightPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        }

        if (rewardStars > 4) {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewFull, farRightPos.x, midRightPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        } else {
            Bitmap.drawBitmapRotated(batch, GameAssets.reviewEmpty, farRightPos.x, midRightPos.y - GameAssets.reviewEmpty.getHeight() / 2, 0.0f, GameAssets.reviewFull.getHeight() / 2f, 0.0f, 1.5f, 1.5f);
        }
        // The submit button is drawn after the stars, so it stays on top if they overlap.
        ratingDialog.draw(batch);
    }

    /**
     * The popup is shown only with custom ads and only while a reward is pending.
     */
    public void drawRewardOverlay(e_2 batch) {
        if (AdManager.useCustomAds) {
            if (adPending)
                pendingAd.paint(batch);
        }
    }

    @Override
    public void onTouchDown(int finger) {

    }

    @Override
    public void onTouchUp(int finger) {

    }

    @Override
    public void onDrag(int finger, int touchX, int touchY) {

    }

    /**
     * Submit handler for the rating. It acts only when the rating is open and the point is on the
     * submit button. It re-enables input, sends a RateApp event, stores "rated" and closes the
     * rating, then branches on the stars chosen.
     */
    @Override
    public void onScroll(int finger, int touchX, int touchY) {
        if (ratingOpen && ratingDialog.contains(touchX, touchY)) {
            inputEnabled = true;
            ratingDialog.toggle();
            try {
                EventParams params = new EventParams();
                params.put("UserRating", rewardStars + "");
                // The prompt count is sent as stored, with "1" used when no value is saved.
                params.put("promptCount", StorageManager.readValue("rateAppPrompt", "1"));
                params.put("currency",FruitCounter.getCurrency(1)+"");
                params.put("currencyPremium",FruitCounter.getCurrency(0)+"");

                // An analytics failure is only logged. The rating is still stored and the star
                // branch below still runs.
                Analytics.sendEvent("RateApp", params, false);
            } catch (Exception e) {
                Debug.logError("Error while logging event");
            }
            StorageManager.writeValue("rateApp", "rated");
            ratingOpen = false;

            // Five stars opens the store and leaves. One to four stars shows a thank-you toast and
            // stays on the screen. Zero leaves the screen.
            switch (rewardStars) {
                case 5:
                    GameApp.instance.platform.openStore();
                    leaveLevelClear();
                    break;
                case 4:
                case 3:
                case 2:
                case 1:
                    AnalyticsTracker.showToast("Jungle Adventures Run", "Thank you for rating.");
                    break;
                case 0:
                    leaveLevelClear();
                    // Clearing claimed after leaving keeps onCommand from calling leaveLevelClear
                    // a second time.
                    claimed = false;
                    break;
            }
        }
    }

    /**
     * Main touch handler. It credits any visible popup, dispatches main-panel regions, then
     * ad-panel regions, then the rating row.
     */
    @Override
    public void onPointerMove(int finger, int touchX, int touchY) {
        // Every touch is ignored while an animation owns the screen. onAnimationEnd turns input back on.
        if (!inputEnabled) return;
        // Credit a reward that the player has just claimed
        if (AdManager.useCustomAds && (pendingAd != null && pendingAd.adVisible)) {
            adPending = false;
            switch (pendingAd.adPriority) {
                case 1:
                    Inventory.addScore(pendingAd.adState, "LevelClearRewardClaim");
                    break;
                case 2:
                    FruitCounter.add(pendingAd.adState, 0, null);
                    break;

            }
            showRewardAndCloseIfNeeded();
        }

        // regionAt returns a region name. Names not listed here are ignored.
        switch (mainTouchMap.regionAt(touchX, touchY)) {
            case "resumeBox":
                inputEnabled = false;
                // falls through to restart
            case "restartBox":
                // Each navigation button turns input off, restarts the music and plays its
                // animation. The follow-up happens in onAnimationEnd for that key.
                inputEnabled = false;
                AdManager.restartMusic();
                mainPanel.setFrame(restartId, 1);
                break;
            case "quitBox":
                inputEnabled = false;
                AdManager.restartMusic();
                mainPanel.setFrame(quitId, 1);
                break;
            case "nextBox":
                inputEnabled = false;
                AdManager.restartMusic();
                mainPanel.setFrame(nextId, 1);
                break;
            case "goldenFruitBox":
                // Needs custom ads, golden-apple mode and an unclaimed reward. The popup is set to
                // priority 2, so claiming it credits goldenAppleCount through FruitCounter.add.
                if (AdManager.useCustomAds && AdManager.goldenAppleMode && rewardReady) {
                    AdManager.restartMusic();

                    pendingAd.adView = GameAssets.goldenFruitImage;
                    pendingAd.adState = goldenAppleCount;
                    pendingAd.ad = font;
                    pendingAd.adPriority = 2;
                    pendingAd.adTag = "You have received " + goldenAppleCount + " golden apples!";
                    pendingAd.adAlpha = 1.0f;
                    pendingAd.initialize();
                }
                break;
            case "rewardFruitBox":
                // Works in either mode as long as the reward is unclaimed. Priority 1 credits
                // rewardFruits through Inventory.addScore.
                if (AdManager.useCustomAds && rewardReady) {
                    AdManager.restartMusic();

                    pendingAd.adView = GameAssets.fruitsItem;
                    pendingAd.adState = rewardFruits;
                    pendingAd.ad = font;
                    pendingAd.adPriority = 1;
                    pendingAd.adTag = "You have received " + rewardFruits + " fruits!";
                    pendingAd.initialize();

                }
                break;
        }
        if (!AdManager.adsDisabled) {
            switch (adTouchMap.regionAt(touchX, touchY)) {
                case "watchAdBox":
                    // Allowed once per screen, never in golden-apple mode, and under custom ads
                    // only while the reward is unclaimed. The placement name depends on whether
                    // custom ads are used.
                    if (!adShown && !AdManager.goldenAppleMode && (!AdManager.useCustomAds || rewardReady)) {
                        watchAdShown = true;
                        AdManager.restartMusic();
                        int ad = !AdManager.useCustomAds ? AdManager.tryShowRewardedVideo("fruits", true, "ScreenLevelClear", null, this) : AdManager.tryShowRewardedVideo("custom_comparisonReward", true, "ScreenLevelClear", null, this);
                        // A result of 1 or 2 leaves adShown false, so the box can be tapped again.
                        adShown = (ad != 1 && ad != 2);
                    }
                    break;
            }
        }
        // Star boxes are tested from left to right, and the first hit sets 1 to 5 stars. A hit on
        // the submit button instead toggles it and sets claimed, which onCommand(2, 0) uses to
        // leave.
        if (ratingOpen) {
            inputEnabled = true;

            if (isTouchInside(touchX, touchY, farLeftPos, GameAssets.reviewFull)) {
                setRewardStars(1);
            } else if (isTouchInside(touchX, touchY, midLeftPos, GameAssets.reviewFull)) {
                setRewardStars(2);
            } else if (isTouchInside(touchX, touchY, leftPos, GameAssets.reviewFull)) {
                setRewardStars(3);
            } else if (isTouchInside(touchX, touchY, midRightPos, GameAssets.reviewFull)) {
                setRewardStars(4);
            } else if (isTouchInside(touchX, touchY, farRightPos, GameAssets.reviewFull)) {
                setRewardStars(5);
            } else if (ratingDialog.contains(touchX, touchY)) {
                inputEnabled = true;
                AdManager.restartMusic();
                ratingDialog.toggle();
                claimed = true;
            }

        }
    }

    @Override
    public void onText(String text) {

    }

    @Override
    public void onResume() {
    }

    /**
     * Moves to the next level. Rain is turned off, and below the last level the next level is
     * selected before the loading screen is shown. At the last level StoryScreen.showEnd is set
     * instead. The boss and non-boss branches do the same work.
     */
    @Override
    public void onPause() {
        Rain.getInstance().setEnabled(false);
        if (LevelManager.getCurrentLevel().getIndex() < LevelManager.lastLevelIndex) {
            if (LevelManager.isBossLevel(LevelManager.nextLevel().getIndex())) {
                LevelManager.selectLevel(LevelManager.nextLevel());
                AdManager.showLoadingScreen(506);
                inputEnabled = true;
            } else {
                LevelManager.selectLevel(LevelManager.nextLevel());
                inputEnabled = true;
                AdManager.showLoadingScreen(506);
            }
        } else {
            inputEnabled = true;
            StoryScreen.showEnd = true;
            AdManager.showLoadingScreen(506);
        }
    }

    /**
     * The order matters. The event is logged while the current level's fruit count is still
     * available, the fruit is banked before reset, and the reward is computed after the
     * collections are saved.
     */
    @Override
    public void onCreate() {
        logLevelClearEvent();
        SaveManager.updateFruitsCollected(); // the level's fruits, before resetCollectedCount banks and zeroes them
        Fruit.resetCollectedCount();
        Fruit.getCollectedCount();

        adShown = false;
        // Input stays off until the start animation finishes and onAnimationEnd(startId) re-enables it.
        inputEnabled = false;
        SoundBank.stopAllExcept(Ids.InputIds.levelClearSound);

        // The start animation runs with input off. onAnimationEnd(startId) then switches to the
        // end animation and enables input.
        mainPanel.setFrame(startId, 1);
        if (!AdManager.adsDisabled) {
            if (AdManager.useCustomAds) {
                adPanel.setAnimation("watchAD", -1);
            } else {
                adPanel.setFrame(Ids.UiIds.watchAdStart, 1);
            }
        }
        SaveManager.setProloguePlayed(true);

        PackManager.showLevelOffers();
        LevelManager.completeCurrent();
        SaveManager.saveCollections();
        computeRewardFruits();
        // The next level is unlocked only below lastLevelIndex, which matches the check in
        // onPause.
        if (LevelManager.getCurrentLevel().getIndex() < LevelManager.lastLevelIndex) {
            LevelManager.unlockNext();
        }

        // Preloading runs on a plain background thread that nothing waits for.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackgroundTasks.preload();
            }
        }).start();
    }

    /**
     * Takes 40% of the level's collected fruit, rounded up, then passes it through
     * GeometryUtils.clamp with 100 and 250 as bounds. Golden apples are 5% of the result, rounded
     * up. A reward of 100 gives 5 golden apples, and 250 gives ceil(12.5) = 13.
     */
    public final void computeRewardFruits() {
        this.rewardFruits = (int) Math.ceil(SaveManager.getFruitsCollectedCurrent() * 0.4f);
        this.rewardFruits = (int) GeometryUtils.clamp(100f, 250f, this.rewardFruits);
        this.goldenAppleCount = (int) Math.ceil(this.rewardFruits * 0.05f);
        // Opens the reward boxes and, under custom ads, the watch-ad box for a single claim.
        this.rewardReady = true;
    }

    /**
     * Positions and updates the panels. The ad panel and its touch map are updated only when ads
     * are on and golden-apple mode is off. The ad panel follows the watch-ad anchor once the
     * unlocked level exceeds rewardedLevelCap, unless skipAd is set.
     */
    @Override
    public void onShow() {

        if (AdManager.adsDisabled || AdManager.goldenAppleMode) {
            if (AdManager.useCustomAds) topGroup.g(null);
        } else {
            if (LevelManager.getUnlockedLevel() > AdManager.rewardedLevelCap) {
                if (skipAd) {
                    adPanel.skeleton.r(9999, 99988);
                } else {
                    adPanel.skeleton.r(fruitLabel.n(), fruitLabel.o());
                }
            }
            adPanel.update();
            adTouchMap.update();
        }
        if (AdManager.useCustomAds) {
            // The next slot is attached only after a reward has been shown and only when the level
            // is not locked.
            if (watchAdShown && !LevelManager.locked) {
                nextGroup.g(nextSlot);
            } else {
                nextGroup.g(null);
            }
        }

        if (AdManager.useCustomAds) {
            if (adPending) {
                pendingAd.update();
            }
        }
        // The main panel and its touch map are updated last, so regionAt sees current positions.
        mainPanel.update();
        mainTouchMap.update();
    }

    /**
     * Input is turned on first. Branches that start another animation turn it back off. Next and
     * quit both lead to the rating animation, and its end decides whether the rating opens or the
     * screen is left.
     */
    @Override
    public void onAnimationEnd(int key) {
        inputEnabled = true;
        if (key == startId) {
            mainPanel.setFrame(endId, -1);
            if (!AdManager.adsDisabled) {
                if (AdManager.useCustomAds) {
                    adPanel.setAnimation("watchAD", -1);
                } else {
                    adPanel.setFrame(Ids.UiIds.watchAdHide, -1);
                }
            }
        } else if (key == restartId) {
            inputEnabled = false;
            // In locked mode a restart first resets lives and advances the boss before the level
            // is cleared.
            if (LevelManager.locked) {
                SaveManager.resetLives();
                LevelManager.advanceBoss();
            }
            GameplayScreen.clearLevel();

        } else if (key == nextId) {
            inputEnabled = false;
            mainPanel.setFrame(this.ratingId, 1);
            if (!AdManager.adsDisabled) {
                if (AdManager.useCustomAds) {
                    adPanel.setAnimation("watchAD", -1);
                } else {
                    adPanel.setFrame(Ids.UiIds.watchAdShow, 1);
                }
            }
        } else if (key == quitId) {
            inputEnabled = false;
            mainPanel.setFrame(this.ratingId, 1);
            if (!AdManager.adsDisabled) {
                if (AdManager.useCustomAds) {
                    adPanel.setAnimation("watchAD", -1);
                } else {
                    adPanel.setFrame(Ids.UiIds.watchAdShow, 1);
                }
            }
        } else if (key == ratingId) {
            // The rating opens only when checkUtilityAchievement passes and the level index is at
            // least 3. At index 2 the screen is always left. Disabled ads also stop it from
            // opening.
            ratingOpen = AnalyticsTracker.checkUtilityAchievement() && LevelManager.getCurrentLevel().getIndex() >= 3;
            if (AdManager.adsDisabled) ratingOpen = false;
            if (!ratingOpen) {
                leaveLevelClear();
            }

        }
    }

    /**
     * The main panel and its touch map are always built. The ad panel, its touch map and the
     * legendary animation exist only when ads are not disabled, and the legendary animation only
     * under custom ads.
     */
    public final void loadButtons() {
        mainPanel = new AnimationController(this, GameAssets.levelClearAnimation);
        mainPanel.skeleton.b("goldenFruit2");
        mainTouchMap = new AdBanner(mainPanel.skeleton);

        if (!AdManager.adsDisabled) {
            adPanel = new AnimationController(this, GameAssets.watchAdAnimation);
            adTouchMap = new AdBanner(adPanel.skeleton);
            if (AdManager.useCustomAds) {
                GameAssets.loadShopStars();
                legendaryAnim = new AnimationController(this, GameAssets.shopStarsAnim);
                // Loops the frame found for "legendary", which sits behind the watch-ad icon in
                // onDrawOverlay.
                legendaryAnim.setFrameLooped(AnalyticsTracker.getFrameIndex("legendary"), true);
            }
        }
        if (AdManager.useCustomAds) {
            watchAdText = mainPanel.skeleton.a("watchADText");
            topGroup = mainPanel.skeleton.b("top");
            nextGroup = mainPanel.skeleton.b("next");
            nextSlot = mainPanel.skeleton.d("next", "next");
            // The next slot starts detached, and watchAdShown is reset so onShow keeps it detached
            // until a reward is shown.
            nextGroup.g(null);
            watchAdShown = false;
        }
    }

    /**
     * Reads each text anchor by name from the main skeleton. mainPanel must already exist, which
     * is why onDispose calls loadButtons first.
     */
    public final void loadLabels() {
        vrCountText = mainPanel.skeleton.a("VRCount");
        fcCountText = mainPanel.skeleton.a("FCCount");
        rewardFruitsText = mainPanel.skeleton.a("rewardFruitsCount");
        fcDoubleText = mainPanel.skeleton.a("FCCount_double");
        afCountText = mainPanel.skeleton.a("AFCount");
        fruitCountText = mainPanel.skeleton.a("fruitCount");
        fruit2Text = mainPanel.skeleton.a("fruit2");
        fruitLabel = mainPanel.skeleton.a("watchAd");
    }

    /**
     * Locked mode uses the alternate ids. Otherwise the ids depend on the level index: 1–3 and 4
     * have their own sets with no VR count, 9, 14, 19 and 24 use the special set, and every other
     * index uses the default set. The special and default sets both show the VR count.
     */
    public final void loadRewardConfig() {
        if (LevelManager.locked) {
            startId = Ids.UiIds.altStart;
            endId = Ids.UiIds.altEnd;
            ratingId = Ids.UiIds.altRating;
            quitId = Ids.UiIds.altQuit;
            restartId = Ids.UiIds.altRestart;
        } else {
            int levelIndex = LevelManager.getCurrentLevel().getIndex();
            switch (levelIndex) {
                case 1:
                case 2:
                case 3:
                    startId = Ids.UiIds.jungleStart;
                    endId = Ids.UiIds.jungleEnd;
                    ratingId = Ids.UiIds.jungleRating;
                    quitId = Ids.UiIds.jungleQuit;
                    nextId = Ids.UiIds.jungleNext;
                    restartId = Ids.UiIds.jungleRestart;
                    hasVrCount = false;
                    break;
                case 4:
                    startId = Ids.UiIds.caveStart;
                    endId = Ids.UiIds.caveEnd;
                    ratingId = Ids.UiIds.caveRating;
                    quitId = Ids.UiIds.caveQuit;
                    nextId = Ids.UiIds.caveNext;
                    restartId = Ids.UiIds.caveRestart;
                    hasVrCount = false;
                    break;
                case 9:
                case 14:
                case 19:
                case 24:
                    startId = Ids.UiIds.specialStart;
                    endId = Ids.UiIds.specialEnd;
                    ratingId = Ids.UiIds.specialRating;
                    quitId = Ids.UiIds.specialQuit;
                    nextId = Ids.UiIds.specialNext;
                    restartId = Ids.UiIds.specialRestart;
                    hasVrCount = true;
                    break;
                default:
                    startId = Ids.UiIds.defaultStart;
                    endId = Ids.UiIds.defaultEnd;
                    ratingId = Ids.UiIds.defaultRating;
                    quitId = Ids.UiIds.defaultQuit;
                    nextId = Ids.UiIds.defaultNext;
                    restartId = Ids.UiIds.defaultRestart;
                    hasVrCount = true;
                    break;
            }
        }
    }

    /**
     * Builds the screen: assets, then panels, then centring the main skeleton on the screen, then
     * labels and ids, and finally placing the ad panel at fixed coordinates. Labels are read after
     * loadButtons because they need mainPanel.skeleton.
     */
    @Override
    public void onDispose() {
        GameAssets.loadLevelClearScreen();
        loadButtons();
        this.mainPanel.skeleton.u(GameManager.screenWidth / 2);
        this.mainPanel.skeleton.v(GameManager.screenHeight / 2);
        loadLabels();
        loadRewardConfig();
        adPanel.skeleton.r(-500, -500);
    }

    /**
     * Leaves once after a claimed submit when command 0 arrives for object 2. Resetting claimed
     * stops a repeat from leaving again.
     */
    @Override
    public void onCommand(int object, int command, String[] modes) {
        if (claimed && object == 2 && command == 0) {
            leaveLevelClear();
            claimed = false;
        }
    }

    public final Button createRatingDialog() {
        // The submit button is placed at half the width and 85% of the height. The int casts
        // truncate, so 1280x720 gives (640, 612).
        return Button.create(1, (int) (GameManager.screenWidth * 0.5f), (int) (GameManager.screenHeight * 0.85f), new Bitmap[]{GameAssets.submitButton, GameAssets.submitPressed});
    }

    /**
     * Sends Level_Clear with lives, both currencies and the unlocked level, adding the level id
     * only when a current level exists. It then logs the level's fruit as a currency source. Any
     * exception is only logged.
     */
    public final void logLevelClearEvent() {
        try {
            EventParams params = new EventParams();
            params.put("lives", SaveManager.getLives() + "");
            params.put("currency",FruitCounter.getCurrency(1)+"");
            params.put("currencyPremium",FruitCounter.getCurrency(0)+"");

            if (LevelManager.getCurrentLevel() != null)
                params.put("level", "" + LevelManager.getCurrentLevel().getId());
            params.put("unlockedLevel", LevelManager.getUnlockedLevel());

            Analytics.sendEvent("Level_Clear", params, false);
            GameplayScreen.logCurrencySource("levelFruitsOnLevelClear",SaveManager.getFruitsCollectedCurrent(),"" + LevelManager.getCurrentLevel().getId());
        } catch (Exception e) {
            Debug.logError("Error while logging event");
        }
    }

    /**
     * With no popup, ads are dismissed and skipAd is set so onShow uses its fixed position.
     * Otherwise it sets up a priority 1 popup that credits rewardFruits * 3 (120 gives 360), the
     * same tripled value drawn in the FCCount_double label.
     */
    @Override
    public void dispose() {
        if (pendingAd == null) {
            AdsRemover.dismissAds();
            skipAd = true;
            return;
        }
        AdManager.restartMusic();
        pendingAd.adView = GameAssets.fruitsItem;
        pendingAd.adState = rewardFruits * 3;
        pendingAd.ad = font;
        pendingAd.adPriority = 1;
        pendingAd.adTag = "You have received " + rewardFruits + " fruits!";
        pendingAd.initialize();
    }

    /**
     * Releases the font, both panels, both touch maps and the legendary animation, drops the label
     * anchors, then calls super.dispose2(). disposed is cleared again at the end, so it only
     * blocks a nested call made while release is under way, not a later call.
     */
    @Override
    public void dispose2() {
        if (disposed) return;
        disposed = true;
        if (this.font != null) this.font.dispose();
        this.font = null;

        if (this.mainPanel != null) this.mainPanel.dispose();
        this.mainPanel = null;

        if (this.mainTouchMap != null) this.mainTouchMap.dispose();
        this.mainTouchMap = null;

        if (adPanel != null) adPanel.dispose();
        adPanel = null;
        if (adTouchMap != null) adTouchMap.dispose();
        adTouchMap = null;
        if (legendaryAnim != null) legendaryAnim.dispose();
        legendaryAnim = null;
        fcCountText = null;
        fcDoubleText = null;
        afCountText = null;
        vrCountText = null;
        fruitCountText = null;
        fruit2Text = null;
        fruitLabel = null;

        super.dispose2();
        this.disposed = false;
    }


}
