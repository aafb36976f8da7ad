package game.layer;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import app.collider.Layers;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import app.core.AnimationController;
import e.b.a.u.r.e_2;

/**
 * Object that notifies the expand challenge when the hero touches it
 * @see LayerManager
 */
public class MainLayer extends PooledActor {

    /**
     * Type id 434. Components are built before refresh, which needs both the skeleton and the
     * collider.
     */
    public MainLayer(EntityData defaults) {
        super(434, defaults);
        init();
    }

        public void onAnimationStart() {

    }

    // Update
    @Override
    public void updateState() {
        skeleton2.unload();
        // a skeleton's boxes (Layers) move with updateCollider; their updateBounds does nothing
        renderer.updateCollider();
    }

    // Render
    @Override
    public void render(e_2 batch, Vec3 coords) {
        // Draw skeleton
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, coords);
        // Draw collider
        renderer.render(batch, coords);
    }

    /**
     * Always answers false; the hero contact is handled here as a side effect. Type 11 is the
     * hero.
     */
    @Override
    public boolean canCollideWith(PooledActor body) {
        // Interact with hero
        if (body.typeId == 11) {
            // Counts only while the expand challenge is running. The layer switch afterwards keeps
            // this checkpoint from being reported again.
            LayerManager.notifyExpand(this);
            // Change animation
            skeleton2.setState(Ids.Checkpoint.triggered, false, 2);
            // Ignore further collisions
            renderer.setLayerByName("ignoreCollisions");
        }
        return false;
    }

    @Override
    public void initAfterLoad() {
        // Back to idle on the "switch" layer after a load, so a triggered checkpoint can be
        // touched again.
        refresh();
    }

    // Initialization
    public void init() {
        createComponents();
        refresh();
    }

    public final void refresh() {
        // Selects the active layer
        renderer.setLayerByName("switch");
        // Select the animation
        skeleton2.setState(Ids.Checkpoint.idle, false, -1);
        // Update skeleton
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
    }

    public final void createComponents() {
        // Assets are loaded before the sprite is read for the skeleton.
        GameAssets.loadCheckpoint();
        // Visual
        skeleton2 = new ActorSkeleton(this, GameAssets.checkpointSprite);
        // Collider
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    @Override
    public void onEvent(int i, float f, String s) {

    }

    @Override
    public void onAnimationEnd(int minorStatus) {

    }

}
