/*
 * Marks the end of a level: a trigger that reacts to contact with one actor type, waits on a
 * timer, then moves play on. canCollideWith starts the level transition and restarts a 2.0 timer.
 * updateState calls advanceLevel once when the timer expires. advanceLevel either opens the shop
 * screen (registering this exit as its reset listener) or shows the tutorial screen. onReset
 * completes and saves the current level, unlocks and selects the next one, and shows a loading
 * screen. Level numbering and boss checks come from LevelManager's static state.
 */
package game.assets;

import e.b.a.u.r.e_2;
import app.booster.BoosterManager;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.ResetListener;
import app.offers.PackManager;
import app.game.pickup.FruitPickup;
import app.game.progress.SaveManager;
import game.core.PooledActor;
import game.core.ScaledRect;
import game.core.Timer;
import game.core.Vec3;
import app.collider.OffsetRectCollider;

public class LevelExit extends PooledActor implements ResetListener {
    public int direction;
    public Timer delayTimer;

    public LevelExit(EntityData data) {
        super(1115, data);
        init();
    }

    @Override
    public void updateState() {
        // Stopping the timer right after advanceLevel keeps it from firing again on later frames.
        // It also lets canCollideWith accept contact again.
        if (this.delayTimer.isExpired()) {
            this.advanceLevel();
            this.delayTimer.stop();
        }

        renderer.update();
    }

    public final void advanceLevel() {
        // Looks one level ahead: finishing level 3 checks 4, which isBossLevel lists, so the shop
        // branch runs. unlockNext is guarded because it reads the entry after the current one, and
        // no entry follows lastLevelIndex.
        if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getLevelNumber() + 1)) {
            if (LevelManager.getCurrentLevel().getLevelNumber() < LevelManager.lastLevelIndex) {
                LevelManager.unlockNext();
            }

            GameplayScreen.switchScreen(GameplayScreen.shopScreen);
            GameplayScreen.shopScreen.setListener(this);
        } else {
            GameplayScreen.showTutorialScreen();
            this.setHidden(true);
        }

        // Runs on both branches: the prologue is recorded as played and level offers are shown.
        SaveManager.setProloguePlayed(true);
        PackManager.showLevelOffers();
    }

    @Override
    public void renderOverlay(e_2 batch, Vec3 offset) {
        renderer.render(batch, offset);
    }

    @Override
    public void updateBounds() {
        // Centres the bounds on position using half the skeleton's size, or the renderer's size
        // when there is no skeleton. With neither, the bounds are left unchanged. Example: width
        // 80, scale 1 and x 200 give startX 160 and targetX 240.
        if (this.skeleton2 != null) {
            this.startX = this.position.x - skeleton2.getWidth() * getAlphaScale() / 2.0f;
            this.targetX = this.position.x + skeleton2.getWidth() * getAlphaScale() / 2.0f;
            this.startY = this.position.y - skeleton2.getHeight() * getScaleY() / 2.0f;
            this.targetY = this.position.y + skeleton2.getHeight() * getScaleY() / 2.0f;
        } else if (this.renderer != null) {
            this.startX = this.position.x - this.renderer.getWidth() * getAlphaScale() / 2.0f;
            this.targetX = this.position.x + this.renderer.getWidth() * getAlphaScale() / 2.0f;
            this.startY = this.position.y - this.renderer.getHeight() * getScaleY() / 2.0f;
            this.targetY = this.position.y + this.renderer.getHeight() * getScaleY() / 2.0f;
        }
    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onReset() {
        this.setHidden(true);
        BoosterManager.deactivateAll();
        GameplayScreen.switchScreen(null);
        LevelManager.completeCurrent();
        SaveManager.saveCollections();
        AudioManager.fadeInDefault();
        // When the current level is below the last index, the next one is unlocked and selected,
        // and loading screen 500 is shown if that next one is the last. Every other path,
        // including finishing the last level, shows 506.
        if (LevelManager.getCurrentLevel().getLevelNumber() < LevelManager.lastLevelIndex) {
            LevelManager.unlockNext();
            LevelManager.selectLevel(LevelManager.nextLevel());
            if (LevelManager.isCurrentLast()) {
                AdManager.showLoadingScreen(500);
                return;
            }
        }

        AdManager.showLoadingScreen(506);
    }

    @Override
    public void onEvent(int eventId, float value, String name) {

    }

    public void init() {
        // direction defaults to 1 and is handed to FruitPickup.startLevel on contact; a
        // non-integer attribute makes parseInt throw.
        this.direction = Integer.parseInt(this.definition.attributes.getValue("direction", "1"));
        this.renderer = new OffsetRectCollider(this);
        this.setAlphaScale(1.0f);
        this.renderer.setLayerByName("layerFruit");
        this.delayTimer = new Timer(2.0f);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Only typeId 11 triggers the exit, and only while the delay timer is not running, so
        // repeated contacts during the delay are ignored.
        if (other.typeId != 11 || this.delayTimer.isRunning()) {
            return false;
        }
        FruitPickup.startLevel(this.direction);
        this.delayTimer.restart();
        // The exit sound and message are skipped when the next level is a boss level, matching the
        // shop branch of advanceLevel.
        if (!LevelManager.isBossLevel(LevelManager.getCurrentLevel().getLevelNumber() + 1)) {
            SoundBank.playInBackground(Ids.InputIds.EXIT_REACHED, false);
            Message.getInstance().show(true);
        }

        // Always returns false, so contact only causes the side effects above.
        return false;
    }


    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
    }

    @Override
    public boolean intersects(ScaledRect rect) {
        // Strict comparisons: rectangles that only share an edge do not intersect. Example:
        // targetX 100 against rect.left 100 gives false.
        return this.startX < rect.right && this.targetX > rect.left && this.startY < rect.bottom && this.targetY > rect.top;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void render(e_2 batch, Vec3 offset) {

    }

    @Override
    public void onAnimationEnd(int animationId) {

    }
}
