/*
 * Shows a tutorial animation placed once relative to the hero. On the first updateLoad it takes
 * the hero's x, mirrors the "main" node when the hero's baseWidth is not 1, sits a quarter of the
 * view height below the camera centre and draws one step behind the hero.
 */
package game.assets;

import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

public class FlutterEffect extends PooledActor {
    /**
     * Ensures the placement runs only once.
     */
    public boolean spawned;

    public FlutterEffect(EntityData entityData) {
        super(521, entityData);
        initAnimation();
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public void updateState() {
        skeleton2.unload();
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean canCollideWith(PooledActor actor2) {
        return false;
    }

    @Override
    public void onAnimationEnd(int trackId) {

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void onEvent(int event, float intValue, String stringValue) {

    }


    @Override
    public void updateLoad() {
        if (!spawned){
            float playerPositionX;
            PlayerEntity hero = GameplayScreen.hero;
            if (hero.baseWidth == 1){
                playerPositionX = hero.position.x;
            } else {
                playerPositionX = hero.position.x;
                // Mirror the main bone horizontally
                e.c.a.e_2 mainBone = skeleton2.hud.skeleton.a("main");
                mainBone.v(-mainBone.h(), mainBone.i());
            }

            // Example: a camera centre y of 500 and a view height of 800 give 300.
            float screenBottomY = CameraManager.getCenterY() - (CameraManager.getViewHeight() * 0.25f);
            this.position.setXYZ(playerPositionX, screenBottomY, GameplayScreen.hero.drawOrder - 1);
            drawOrder = GameplayScreen.hero.drawOrder - 1;
            spawned = true;
        }
    }

    public void initAnimation() {
        GameAssets.loadTutorial();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.tutorialSprite);
        // The animation comes from the "animationName" attribute, defaulting to "sumiFlutter".
        skeleton2.setState(AnalyticsTracker.getAnimationId(definition.attributes.getOrDefault("animationName", "sumiFlutter")), false, -1);

    }
}
