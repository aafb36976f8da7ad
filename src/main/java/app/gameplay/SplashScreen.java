/*
 * Shows the startup splash. A splash image fades in; once AnalyticsTracker.now has advanced more
 * than 3000 past startTime, ads and offer checks start, the next scene is built and an enter
 * animation plays, after which an idle one loops. A release during the idle loop sets
 * animationDone, and a black overlay then fades in through fadeTicks. When the fade passes 255 and
 * the time has elapsed, the scene switches to a MenuView for players who played the prologue, or
 * to the story scene at level 1 otherwise, and disposes its images and animator.
 */
package app.gameplay;

import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.AnalyticsTracker;
import app.core.StorageManager;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import app.offers.PackManager;
import app.game.progress.SaveManager;
import game.core.Scene;
import game.core.GameManager;
import game.core.ResourceRegistry;
import app.decoration.polygon.SkeletonLoader;

public class SplashScreen extends Scene implements AnimationListener {

    public static void reset() {
    }
    public Bitmap splashImage;
    public AnimationController splashAnimator;
    /**
     * Splash image alpha. The constructor sets it to 0 and each frame adds 3 until it reaches 255,
     * which takes 85 frames.
     */
    public int alpha = 255;
    public float pulseAngle = 0.0F;
    public float spinAngle = 180.0F;
    public Scene nextScreen;

    public boolean animationStarted;
    public long startTime;
    public boolean disposed = false;
    /**
     * Animation ids: enterKey plays once when the splash starts, and onAnimationEnd then switches
     * to idleKey looping.
     */
    public int enterKey = AnalyticsTracker.stringToId("enter");
    public int idleKey = AnalyticsTracker.stringToId("idle");

    public boolean animationDone;
    /**
     * Opacity of the black overlay, grown by 3 per frame only after animationDone is set.
     */
    public int fadeTicks = 0;
    public boolean timeoutFired;
    public Bitmap backgroundImage;
    public int introDelay = 160;

    public SplashScreen() {
        super("ViewSplash");

        ResourceRegistry.registrationEnabled = true;
        AnalyticsTracker.beginLoading();
        sceneId = 516;
        splashImage = new Bitmap("Images/GUI/splashScreen/splashscreen.png");

        loadImages();

        animationStarted = false;

        // The spinner stays until the 3000 mark, when onFrameUpdate hides it and starts the
        // animation.
        AnalyticsTracker.showLoadingSpinner(GameManager.screenWidth / 2, (int) (GameManager.screenHeight * 0.6F));
        startTime = AnalyticsTracker.now();
        alpha = 0;
        SoundBank.loadFruitSounds();

        timeoutFired = false;
        Sounds.musicReady = true;
    }

    public final void loadImages() {
        backgroundImage = new Bitmap("Images/GUI/splashScreen/bg");
        SkeletonLoader splashLayer = new SkeletonLoader(
                "Images/GUI/splashScreen", 0.5F);
        splashAnimator = new AnimationController(this, splashLayer);
    }

    @Override
    public void onTouchDown(int pointerId, int screenX, int screenY) {
    }

    @Override
    public void onTouchDrag(int pointerId, int screenX, int screenY) {
        // Touches during the idle loop, before a release has finished the splash, restart the
        // music.
        if (splashAnimator.frame == idleKey && !animationDone) {
            AdManager.restartMusic();
        }

    }

    @Override
    public void onTouchUp(int pointerId, int screenX, int screenY) {
        // A release counts only during the idle loop, so tapping while the image or the enter
        // animation shows does nothing.
        if (splashAnimator.frame == idleKey) {
            animationDone = true;
        }
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFrameUpdate() {
        if (introDelay >= 160) {
            --introDelay;
        }

        if (introDelay >= 160) {
            --introDelay;
        }

        // After a tap on the idle animation, fade out and leave once the minimum splash time has passed.
        if (animationDone && (fadeTicks += 3) > 255
                && (AnalyticsTracker.now() - startTime) > 3000L) {
            // fadeTicks grows by 3 only on frames where animationDone is true, since &&
            // short-circuits, and passes 255 after 86 frames (258). It may keep growing while the
            // time check fails, so it is clamped back to 255 before leaving.
            fadeTicks = 255;
            if (SaveManager.prologuePlayed) {
                GameManager.currentScene = nextScreen;
                PackManager.showBestPack();
            } else {
                // Players without the prologue go to level 1 through the story scene, and
                // animComplete is stored as true.
                LevelManager.selectLevelById(1);
                StorageManager.writeValue("animComplete", "true");
                Sounds.mode = 1;
                GameManager.currentScene = StoryScreen.createNextScreen();
            }

            // onBack disposes the images and animator after the scene switch. Returning here keeps
            // the rest of this frame from touching the disposed animator.
            onBack();
            return;
        }

        if (alpha < 255) {
            alpha += 3;
        }

        spinAngle += 0.4F;
        pulseAngle += 0.5F;
        // Both blocks below run once, guarded by timeoutFired and animationStarted.
        if (AnalyticsTracker.now() - startTime > 3000L) {
            if (!timeoutFired) {
                AdManager.startGameAds();
                PackManager.checkNoPurchaseDeals();
                timeoutFired = true;
            }

            if (!animationStarted) {
                SoundBank.loadFruitSounds();
                AudioManager.selectTrack(1);
                // The next scene is built only for players who already played the prologue. The
                // others get StoryScreen.createNextScreen when leaving.
                if (SaveManager.prologuePlayed) {
                    nextScreen = new MenuView();
                }

                animationStarted = true;
                AnalyticsTracker.hideLoading();
                // Plays enter with second argument 1; onAnimationEnd then switches to idle with
                // -1.
                splashAnimator.setFrame(enterKey, 1);
            }
        }

        splashAnimator.skeleton.u(GameManager.screenWidth * 0.5F);
        splashAnimator.skeleton.v(GameManager.screenHeight * 0.5F);
        splashAnimator.update();
    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 batch) {
        Bitmap.drawBitmapRotated(batch, backgroundImage,
                GameManager.screenWidth / 2 - backgroundImage.getWidth() / 2,
                GameManager.screenHeight / 2 - backgroundImage.getHeight() / 2,
                backgroundImage.getWidth() / 2,
                backgroundImage.getHeight() / 2, 0.0F, 1.0F, 1.0F);
        if (animationStarted) {
            AnimationController.applyDefault(batch, splashAnimator.skeleton);
            int screenWidth = GameManager.screenWidth;
            // The black rectangle spans 3.55 screen widths centred horizontally and extends
            // Ids.splashMargin past top and bottom, with fadeTicks as its alpha.
            Bitmap.drawBitmapTinted(batch,
                    screenWidth / 2.0F - screenWidth * 3.55F / 2.0F,
                    -Ids.splashMargin, GameManager.screenWidth * 3.55F,
                    GameManager.screenHeight + Ids.splashMargin * 2, 0, 0, 0,
                    fadeTicks);
        }

        if (!animationStarted) {
            Bitmap.drawBitmapColorized(batch, splashImage,
                    GameManager.screenWidth / 2 - splashImage.getWidth() / 2,
                    GameManager.screenHeight / 2 - splashImage.getHeight() / 2,
                    splashImage.getWidth() / 2.0F,
                    splashImage.getHeight() / 2.0F, 0.0F, 1.0F, 1.0F, 255,
                    255, 255, alpha);
        }

    }

    @Override
    public void drawRegion(e.b.a.u.r.e_2 batch, float deltaTime) {
    }

    @Override
    public void onMessage(int messageId, String messageText) {
    }

    @Override
    public void onChoice(int messageId, int choice, String[] options) {
    }

    @Override
    public void onEvent(int eventType, float value, String text) {
        if (eventType == 12) {
            AudioManager.play(1);
        }

    }

    @Override
    public void onAnimationEnd(int eventType) {
        if (eventType == enterKey) {
            splashAnimator.setFrame(idleKey, -1);
        }

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onBack() {
        dispose();
        reset();
    }

    /**
     * disposed is true only while this runs and is reset at the end, so a later call runs again.
     * The null checks and the nulling skip resources already released.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        disposed = true;
        if (splashImage != null) {
            splashImage.dispose();
        }

        splashImage = null;
        if (backgroundImage != null) {
            backgroundImage.dispose();
        }

        backgroundImage = null;
        if (splashAnimator != null) {
            splashAnimator.dispose();
        }

        splashAnimator = null;
        disposed = false;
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
}
