/*
 * Shows a limited-time pack offer: a transparentScreen bitmap across the whole screen, then the
 * PackOffer panel, which receives this screen and gets its pointer input, updates and rendering
 * passed on. When starter packs are enabled and the offer has one, a character animation kept in a
 * static field is pinned to the offer panel's player anchor and drawn on top. A single instance is
 * kept in a static field until clearInstance drops it.
 */
package app.screen.levelclear;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.offers.PackOffer;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.GameManager;
import game.hud.StateManager;

public class LimitedTimerOfferScreen extends BaseScreen {
    /**
     * Static, so it outlives any single screen: onCreate builds it once, and clearOffer disposes
     * it and clears the field.
     */
    public static AnimationController starterPackAnimation;
    public static LimitedTimerOfferScreen instance;
    public e.c.a.e_2 playerAnchor;
    public PackOffer offerTimer;
    public boolean offerActive;

    public LimitedTimerOfferScreen(int id, Scene scene) {
        super(id, scene, "ScreenLimitedTimerOffer");
        this.offerTimer = new PackOffer(this);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static LimitedTimerOfferScreen getInstance() {
        if (instance == null) {
            // Created lazily with id 417 and no scene; later calls return the same object.
            instance = new LimitedTimerOfferScreen(417, null);
        }
        return instance;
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
        this.offerTimer.onTouch(x, y);
    }

    @Override // game.core.BaseScreen
    public void onScroll(int button, int x, int y) {
    }

    @Override // game.core.BaseScreen
    public void onPause() {
        // Pause is forwarded only when the current scene exists and its id is 505. The offer is
        // marked inactive either way.
        if (GameManager.currentScene != null && GameManager.currentScene.sceneId == 505) {
            StateManager.dispatchPause();
        }
        this.offerActive = false;
    }

    @Override // game.core.BaseScreen
    public void onText(String text) {
    }

    @Override // game.core.BaseScreen
    public void onCreate() {
        if (AdManager.starterPackEnabled && this.offerTimer.starterPack) {
            GameAssets.loadGameOverSumi();
            // Built only while absent, so repeated onCreate calls reuse the animation already
            // looping the sumiStarterPack frame.
            if (starterPackAnimation == null) {
                starterPackAnimation = new AnimationController(this, GameAssets.gameOverSumiSprite);
                starterPackAnimation.setFrameLooped(AnalyticsTracker.stringToId("sumiStarterPack"), true);
            }
        }
        this.offerActive = true;
        // Cleared so that the next onShow looks the anchor up again from the current packScene.
        this.playerAnchor = null;
    }

    @Override // game.core.BaseScreen
    public void onCommand(int command, int argsCount, String[] args) {
    }

    @Override // game.core.BaseScreen
    public void onDraw(e.b.a.u.r.e_2 batch) {
    }

    @Override // game.core.BaseScreen
    public void onDrawOverlay(e.b.a.u.r.e_2 batch) {
        // The overlay bitmap is stretched over the whole screen before the offer panel and the
        // starter pack are drawn over it.
        Bitmap.drawBitmapRotated(batch, GameAssets.transparentScreen, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight);
        this.offerTimer.render(batch);
        if (AdManager.starterPackEnabled && this.offerTimer.starterPack) {
            AnimationController.applyDefault(batch, starterPackAnimation.skeleton);
        }
    }

    @Override // game.core.BaseScreen
    public void onDispose() {
    }

    @Override // game.core.BaseScreen
    public void onResume() {
    }

    @Override // game.core.BaseScreen
    public void onShow() {
        if (AdManager.starterPackEnabled && this.offerTimer.starterPack) {
            // the starter pack follows the "player" bone of the offer panel
            if (this.playerAnchor == null) {
                this.playerAnchor = this.offerTimer.packScene.skeleton.a("player");
            }
            // The placement is copied from the anchor before update, so the animation follows the
            // offer panel on every call.
            starterPackAnimation.skeleton.i().u(this.playerAnchor.l());
            starterPackAnimation.skeleton.u(this.playerAnchor.n());
            starterPackAnimation.skeleton.v(this.playerAnchor.o());
            starterPackAnimation.update();
        }
        this.offerTimer.update();
    }

    public void clearOffer() {
        if (starterPackAnimation != null) {
            starterPackAnimation.dispose();
        }
        starterPackAnimation = null;
    }

    public boolean isOfferActive() {
        // True from onCreate until onPause.
        return this.offerActive;
    }

    public void purchaseOffer() {
        this.offerTimer.trackEvent(PackOffer.PackEvent.PURCHASE);
    }
}
