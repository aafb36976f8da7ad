package game.eagle.boss;

import app.collider.Layers;
import app.core.AnimationController;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

/**
 * Animated, non-colliding stage element of the eagle boss level.
 */
public class EagleBossStage extends PooledActor {

    /**
     * The base gets type id 805, and the components are built right after super, so skeleton2 and
     * renderer exist before the first update or draw.
     */
    public EagleBossStage(EntityData cfg) {
        super(805, cfg);
        initComponents();
    }

    @Override
    public void updateState() {
        skeleton2.unload();
        renderer.updatePosition();
    }

    /**
     * Draws the stage tinted with its color unless it is hidden.
     */
    @Override
    public void render(e_2 b, Vec3 cameraOffset) {
        if (hidden) {
            return;
        }
        AnimationController.applyWithMode(b, skeleton2.hud.skeleton, cameraOffset);
        // The tint is set on the skeleton just before the renderer draws, so a color change shows
        // in the same frame.
        skeleton2.hud.skeleton.o(color);
        renderer.draw(b, cameraOffset);
    }

    /** Creates the animation skeleton and the renderer layer. */
    public void initComponents() {
        skeleton2 = new ActorSkeleton(this, GameAssets.giantCrabClaw);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    /** Stage never participates in collision detection. */
    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public void onEvent(int eventId, float trackTime, String eventName) {
    }
}
