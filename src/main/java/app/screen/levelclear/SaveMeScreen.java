/*
 * Runs the save-me popup, which offers a revive for fruits, through a rewarded video, or by buying
 * infinite lives, against a ten-second countdown. The constructor calls onDispose, which loads the
 * skeletons and builds the timers and bones. onCreate then picks the video or plain animation set
 * and starts the intro. A tap in onPointerMove starts an animation and turns touch off, and
 * onAnimationEnd runs the matching action when that animation ends and turns touch back on. onShow
 * drives the countdown and the animations, and revive, reached from several paths, restores one
 * life and leaves the screen.
 */
package app.screen.levelclear;

import game.core.Scene;
import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import app.collider.AdBanner;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import app.gameplay.GameplayScreen;
import app.offers.InsufficientFruitsDialog;
import app.offers.Shop;
import app.offers.StringCallback;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;

public class SaveMeScreen extends BaseScreen implements StringCallback
{
    /**
     * Seconds the countdown starts from. onDispose and onCreate set it to 10, and it is also
     * turned into the timer's digit attachments.
     */
    public int countdownSeconds;
    public e.c.a.e_2 fruitCountBone;
    public e.c.a.e_2 adFreeBone;
    public AnimationController animation;
    public Timer countdownTimer;
    public Timer secondTimer;
    public AdBanner adBanner;
    /**
     * Guards dispose2 against re-entry while it releases resources; it is reset to false when that
     * finishes.
     */
    public boolean disposing = false;
    /**
     * Price of infinite lives, formatted with its currency symbol. While it is null the price
     * label is not drawn and taps on infiniteBox do nothing.
     */
    public String infinitePrice;
    /**
     * True while the popup accepts taps. onPointerMove clears it when an action starts, and
     * onAnimationEnd sets it again.
     */
    public boolean onShowTouchEnabled = true;
    /**
     * Idle animation that onAnimationEnd returns to after each action. onCreate or
     * useDefaultEvents picks the video or plain variant.
     */
    public int restoreScreen;
    /**
     * Intro animation id. When it ends, both timers restart and the idle animation takes over.
     */
    public int freeBoardEvent;
    /**
     * Whether onDrawOverlay writes FREE on the video box; only the video set turns it on.
     */
    public boolean showFreeLabel;
    public int closeEvent;
    public int fruitsEvent;
    public AnimationController timerAnimation;
    public e.c.a.e_2 infiniteBone;
    public e.c.a.e_2 countdownBone;
    public BitmapFont font;
    /**
     * Resolved once, when the class loads, from the animation name "timerIAP". onAnimationEnd and both
     * timer setups compare against it.
     */
    public static final int TIMER_IAP_ANIMATION = AnalyticsTracker.idOf("timerIAP");

    /**
     * The constructor runs onDispose, which here builds the animations, timers and bones, so every
     * field that onCreate uses exists from construction on.
     */
    public SaveMeScreen(final int n, final Scene baseScene2) {
        super(n, baseScene2, "ScreenSaveMe");
        this.onDispose();
        this.font = GameAssets.whiteFont;
    }

    @Override
    public void onAnimationEnd(final int animationId) {
        // With IAP on, the end of the timerIAP animation leaves the popup: to the tutorial screen
        // when the level is locked, otherwise to the next tutorial step. This check runs apart
        // from the event chain below.
        if (AdManager.iapEnabled && animationId == SaveMeScreen.TIMER_IAP_ANIMATION) {
            if (LevelManager.locked) {
                GameplayScreen.showTutorialScreen();
            }
            else {
                GameplayScreen.getInstance();
                GameplayScreen.runTutorialStep();
            }
        }
        // The event fields hold whichever set onCreate chose, so these comparisons match both the
        // video and the plain variants.
        if (animationId == this.freeBoardEvent) {
            this.onShowTouchEnabled = true;
            this.countdownTimer.restart();
            this.secondTimer.restart();
            this.animation.setFrame(this.restoreScreen, -1);
        }
        else if (animationId == this.closeEvent) {
            if (LevelManager.locked) {
                this.onShowTouchEnabled = true;
                GameplayScreen.showTutorialScreen();
            }
            else {
                this.onShowTouchEnabled = true;
                GameplayScreen.getInstance();
                GameplayScreen.runTutorialStep();
            }
        }
        else if (animationId == this.fruitsEvent) {
            this.onShowTouchEnabled = true;
            // Before the prologue the revive is free; after it the revive costs 20 fruits. A
            // player with fewer hears a sound and sees the dialog, with this screen registered
            // under "saveMe"; onCancelled revives the player if that dialog is cancelled.
            if (SaveManager.prologuePlayed) {
                if (FruitCounter.canAfford(20.0f, 0)) {
                    FruitCounter.spend(20, 0, "saveMe");
                    this.revive();
                }
                else {
                    SoundBank.playInBackground(Ids.InputIds.notEnoughFruits, false);
                    InsufficientFruitsDialog.setPending("saveMe", 20, this);
                    InsufficientFruitsDialog.showInsufficientDialog(0, 20.0f);
                }
            }
            else {
                this.revive();
            }
            // Every fruits path returns to the idle animation, including the one where the
            // insufficient-fruits dialog is still open.
            this.animation.setFrame(this.restoreScreen, -1);
        }
        else if (animationId == Ids.SaveMe.watchVideo) {
            // Requests a rewarded video tagged "life"; no revive is performed at this point.
            AdManager.tryShowRewardedVideo("life", true, "ScreenSaveMe", null, null);
            this.onShowTouchEnabled = true;
            this.animation.setFrame(this.restoreScreen, -1);
        }
    }

    @Override
    public void dispose2() {
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        // Each resource is released only when present and is then nulled, so a second dispose2
        // after the first has finished only repeats the super call.
        if (this.animation != null) {
            this.animation.dispose();
        }
        this.animation = null;
        if (this.adBanner != null) {
            this.adBanner.release();
        }
        this.adBanner = null;
        if (this.timerAnimation != null) {
            this.timerAnimation.dispose();
        }
        this.timerAnimation = null;
        this.font = null;
        this.fruitCountBone = null;
        this.adFreeBone = null;
        super.dispose2();
        this.disposing = false;
    }

    @Override
    public void onCreate() {
        this.onShowTouchEnabled = true;
        // The video layout is used only after the prologue and when ads are neither removed nor
        // unavailable. Every other case gets the plain layout from useDefaultEvents.
        if (SaveManager.prologuePlayed && !AdManager.adsRemoved && !AdManager.adsUnavailable) {
            this.freeBoardEvent = Ids.SaveMe.introWithVideo;
            this.closeEvent = Ids.SaveMe.closeWithVideo;
            this.restoreScreen = Ids.SaveMe.idleWithVideo;
            this.fruitsEvent = Ids.SaveMe.fruitsWithVideo;
            this.showFreeLabel = true;
        }
        else {
            this.useDefaultEvents();
        }
        // Starts the intro with 1. When it ends, onAnimationEnd restarts the timers and switches
        // to the idle animation with -1.
        this.animation.setFrame(this.freeBoardEvent, 1);
        this.countdownSeconds = 10;
        this.countdownTimer.setSeconds(10);
        this.secondTimer.setSeconds(1.0f);
        if (AdManager.iapEnabled) {
            this.timerAnimation.setFrame(SaveMeScreen.TIMER_IAP_ANIMATION, 1);
        }
        else {
            this.timerAnimation.setAnimation("timer", -1);
        }
        final String str = "" + this.countdownSeconds;
        // Clears the CollectAllFruits slot before the digits are written. With countdownSeconds at
        // 10 the string is "10", so slot "0" gets "1" and slot "1" gets "0". A single digit such
        // as 7 goes into slot "0" and leaves slot "1" empty.
        this.timerAnimation.skeleton.m("CollectAllFruits", null);
        // Show the countdown value as one or two digit attachments
        if (str.length() > 1) {
            this.timerAnimation.skeleton.m("0", "" + str.charAt(0));
            this.timerAnimation.skeleton.m("1", "" + str.charAt(1));
        }
        else {
            this.timerAnimation.skeleton.m("0", "" + str.charAt(0));
            this.timerAnimation.skeleton.m("1", null);
        }
        if (AdManager.iapEnabled) {
            // If infinite lives are already active, the offer's slots are hidden and infinitePrice
            // is not set here. Otherwise the price comes from getPrice(100, 2), is trimmed by
            // formatTrimmed and gets the currency symbol in front.
            if (Shop.isItemActive("infiniteLives")) {
                this.hideInfiniteLivesOffer();
            }
            else {
                this.infinitePrice = GeometryUtils.formatTrimmed(Shop.getItem("infiniteLives").getPrice(100, 2));
                this.infinitePrice = Shop.getItem("infiniteLives").currencySymbol + this.infinitePrice;
            }
        }
    }

    @Override
    public void onSelected(final String s) {
        // Success callback for the infinite-lives purchase started in onPointerMove: it stops the
        // countdown, revives the player and returns to the idle animation.
        if (AdManager.iapEnabled && s != null && s.equals("infiniteLives")) {
            this.countdownTimer.stop();
            this.onShowTouchEnabled = true;
            this.revive();
            this.animation.setFrame(this.restoreScreen, -1);
        }
    }

    @Override
    public void onPause() {
        // Freezes the hero and halts both timers while the app is paused; onResume restarts
        // neither.
        GameplayScreen.hero.frozen = true;
        this.countdownTimer.stop();
        this.secondTimer.stop();
    }

    @Override
    public void onText(final String s) {
    }

    @Override
    public void onCommand(final int n, final int n2, final String[] array) {
    }

    @Override
    public void onCancelled(final String s) {
        // Called when a pending dialog is cancelled. For "saveMe", which the fruits path in
        // onAnimationEnd registers, the player is revived anyway; other keys are ignored.
        switch (s) {
            case "saveMe": {
                this.revive();
                break;
            }
        }
    }

    @Override
    public void onTouchDown(final int n) {
    }

    @Override
    public void onTouchUp(final int n) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDrag(final int pointer, final int x, final int y) {
    }

    @Override
    public void onScroll(final int pointer, final int x, final int y) {
    }

    @Override
    public void onPointerMove(final int pointer, final int x, final int y) {
        // Touch stays off from a choice until onAnimationEnd handles the animation event that choice
        // started. This stops a second tap from firing another action mid-animation.
        if (!this.onShowTouchEnabled) {
            return;
        }
        // Maps the tap to a named box of the popup skeleton. Every action box except infiniteBox
        // turns touch off, restarts the music and plays an animation, and onAnimationEnd handles
        // the end of that animation.
        final String box = this.adBanner.getTouchedBox(x, y);
        switch (box) {
            case "freeBoardBox": {
                this.onShowTouchEnabled = false;
                AdManager.restartMusic();
                this.animation.setFrame(Ids.SaveMe.watchVideo, 1);
                break;
            }
            case "infiniteBox": {
                // The purchase is offered only with IAP on and a price loaded. Touch stays on, and
                // onSelected finishes the revive once the shop reports success.
                if (AdManager.iapEnabled && this.infinitePrice != null) {
                    InsufficientFruitsDialog.setPending("infiniteLives", 0, this);
                    Shop.buyItem("infiniteLives", 100, 2, 1);
                    break;
                }
                break;
            }
            case "fruitsBox": {
                this.onShowTouchEnabled = false;
                AdManager.restartMusic();
                this.animation.setFrame(this.fruitsEvent, 1);
                break;
            }
            case "closeBox": {
                this.onShowTouchEnabled = false;
                AdManager.restartMusic();
                this.animation.setFrame(this.closeEvent, 1);
                break;
            }
        }
    }

    @Override
    public void onShow() {
        // Without IAP the countdown decides when the popup closes. When it expires with no
        // listeners, the screen is left the same way as by the close event, and the timer is then
        // stopped so the exit is not repeated.
        if (!AdManager.iapEnabled) {
            // The countdown only runs while no popup covers the screen
            if (this.scene.getListeners().size() != 0) {
                this.countdownTimer.pause();
            }
            else {
                this.countdownTimer.resume();
            }
            if (this.countdownTimer.isExpired() && this.scene != null && this.scene.getListeners().size() == 0) {
                if (LevelManager.locked) {
                    GameplayScreen.showTutorialScreen();
                }
                else {
                    GameplayScreen.runTutorialStep();
                }
                this.countdownTimer.stop();
            }
            if (this.countdownTimer.isRunning() && this.scene != null && this.scene.getListeners().size() != 0) {}
        }
        // The timer skeleton is moved to the countdown bone before the update so that it follows
        // that bone; nothing advances while the scene has listeners.
        if (this.scene != null && this.scene.getListeners().size() == 0) {
            this.timerAnimation.skeleton.r(this.countdownBone.n(), this.countdownBone.o());
            this.timerAnimation.update();
            this.animation.update();
            this.adBanner.update();
        }
    }

    @Override
    public void onDispose() {
        // Loads the game-over and digital-timer skeletons before the controllers that use them are
        // built.
        GameAssets.loadGameOverSkeletons();
        GameAssets.loadDigitalTimer();
        this.timerAnimation = new AnimationController(this, GameAssets.digitalTimerSprite);
        if (AdManager.iapEnabled) {
            this.timerAnimation.setFrame(SaveMeScreen.TIMER_IAP_ANIMATION, 1);
        }
        else {
            this.timerAnimation.setAnimation("timer", -1);
        }
        this.countdownSeconds = 10;
        this.countdownTimer = new Timer(10);
        this.secondTimer = new Timer(1.0f);
        this.timerAnimation.skeleton.m("CollectAllFruits", null);
        if (!AdManager.iapEnabled) {
            final String str = "" + this.countdownSeconds;
            if (str.length() > 1) {
                this.timerAnimation.skeleton.m("0", "" + str.charAt(0));
                this.timerAnimation.skeleton.m("1", "" + str.charAt(1));
            }
            else {
                this.timerAnimation.skeleton.m("0", "" + str.charAt(0));
                this.timerAnimation.skeleton.m("1", null);
            }
        }
        this.animation = new AnimationController(this, GameAssets.gameOverSaveMeSkeleton);
        this.adBanner = new AdBanner(this.animation.skeleton);
        // Centres the popup skeleton on the screen; the bones read below give the anchor points
        // that onDrawOverlay uses for its labels.
        this.animation.skeleton.u(GameManager.screenWidth / 2);
        this.animation.skeleton.v(GameManager.screenHeight / 2);
        this.fruitCountBone = this.animation.skeleton.a("fruitCount");
        this.adFreeBone = this.animation.skeleton.a("AdFree");
        this.infiniteBone = this.animation.skeleton.a("infinite");
        this.countdownBone = this.animation.skeleton.a("countdown");
        if (AdManager.adsRemoved || AdManager.adsUnavailable) {
            // Without the video option the fruit price moves to the middle of both boxes
            this.animation.skeleton.m("freeBoardBox", null);
            this.animation.skeleton.m("plank", null);
            this.animation.skeleton.m("video", null);
            // For example, with fruitCount at x 100 and AdFree at x 300 the label moves to x 200,
            // and y is averaged the same way.
            this.fruitCountBone.s((this.fruitCountBone.n() + this.adFreeBone.n()) / 2.0f, (this.fruitCountBone.o() + this.adFreeBone.o()) / 2.0f);
        }
    }

    public final void hideInfiniteLivesOffer() {
        // Clears the attachment of each infinite-lives slot and skips any slot the skeleton lacks,
        // so the offer's plank, labels and box are no longer shown.
        final e.c.a.t plankSlot = this.animation.skeleton.b("plank5");
        if (plankSlot != null) {
            plankSlot.g(null);
        }
        final e.c.a.t miracleSlot = this.animation.skeleton.b("oneUPMiracle2");
        if (miracleSlot != null) {
            miracleSlot.g(null);
        }
        final e.c.a.t boxSlot = this.animation.skeleton.b("infiniteBox");
        if (boxSlot != null) {
            boxSlot.g(null);
        }
        final e.c.a.t livesSlot = this.animation.skeleton.b("LIVES");
        if (livesSlot != null) {
            livesSlot.g(null);
        }
        final e.c.a.t unlimitedSlot = this.animation.skeleton.b("unlimited");
        if (unlimitedSlot != null) {
            unlimitedSlot.g(null);
        }
    }

    @Override
    public void onDraw(final e.b.a.u.r.e_2 batch) {
        // The main pass draws only the map manager's debug info; the popup content is drawn in
        // onDrawOverlay.
        MapManager.getInstance().drawDebugInfo(batch);
    }

    @Override
    public void onDrawOverlay(final e.b.a.u.r.e_2 batch) {
        // The first offset centres a span of 3.55 × screenWidth on screenWidth / 2. With 800
        // that span is 2840 wide and starts at -1020. The other span is screenHeight plus
        // screenMargin on each side, starting at -screenMargin.
        Bitmap.drawBitmapRotated(batch, GameAssets.transparentScreen, GameManager.screenWidth / 2.0f - GameManager.screenWidth * 3.55f / 2.0f, -Ids.screenMargin, 0.0f, 0.0f, 0.0f, GameManager.screenWidth * 3.55f, GameManager.screenHeight + Ids.screenMargin * 2);
        // Draw order is dim layer, popup skeleton, text labels, then the timer skeleton on top.
        AnimationController.applyDefault(batch, this.animation.skeleton);
        // Shows the fruit cost that onAnimationEnd charges: 20 after the prologue, otherwise free.
        this.drawCentered(batch, SaveManager.prologuePlayed ? String.valueOf(20) : "FREE", this.fruitCountBone.n(), this.fruitCountBone.o(), GameAssets.goldenAppleFont, 1.8f);
        if (this.showFreeLabel) {
            this.drawCentered(batch, "FREE", this.adFreeBone.n(), this.adFreeBone.o(), GameAssets.goldenAppleFont, 1.8f);
        }
        // The price text appears only when IAP is on and onCreate has loaded a price.
        if (AdManager.iapEnabled && this.infinitePrice != null) {
            this.drawCentered(batch, this.infinitePrice, this.infiniteBone.n(), this.infiniteBone.o(), GameAssets.goldenAppleFont, 1.8f);
        }
        AnimationController.applyDefault(batch, this.timerAnimation.skeleton);
    }

    public final void drawCentered(final e.b.a.u.r.e_2 batch, final String text, final float x, final float y, final BitmapFont bitmapFont, final float scale) {
        // Centres the text on (x, y) by subtracting half its scaled width and half its scaled line
        // height. A text 40 wide at scale 1.8 starts 36 left of x. The text is drawn in opaque
        // white.
        bitmapFont.drawTinted(text, batch, x - bitmapFont.measureWidth(text) / 2 * scale, y - bitmapFont.getLineHeight() / 2 * scale, 255, 255, 255, 255, scale);
    }

    public void goBack() {
        // Going back counts as a successful save and revives the player.
        this.revive();
    }

    public final void revive() {
        // Restores one life. A boss level is then cleared at once, and any other level goes to the
        // shop screen.
        SaveManager.setLives(1);
        if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getLevelNumber())) {
            GameplayScreen.clearLevel();
        }
        else {
            GameplayScreen.getInstance().showShopScreen();
        }
    }

    public final void useDefaultEvents() {
        // Plain animation set without the video option; it also hides the FREE label over the
        // video box.
        this.freeBoardEvent = Ids.SaveMe.intro;
        this.closeEvent = Ids.SaveMe.close;
        this.restoreScreen = Ids.SaveMe.idle;
        this.fruitsEvent = Ids.SaveMe.fruits;
        this.showFreeLabel = false;
    }
}
