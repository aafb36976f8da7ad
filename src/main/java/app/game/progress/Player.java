package app.game.progress;

import app.gameplay.GameplayScreen;
import app.core.AnimationController;
import app.collider.Layers;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.UnitMovement;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

/**
 * An actor drawn with the bullet animation and the "enemyBullet" skin. It never collides with
 * anything, and its collision, event and activation callbacks do nothing. The factory builds it for
 * the map's HOVERBOARD objects.
 */
public class Player extends PooledActor {

    public Player(EntityData stats) {
        super(310, stats);
        this.position = new Vec3(stats.position[0], stats.position[1]);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        this.skeleton2.setState(Ids.Bullet.defaultAnimation, false, -1);

        this.skeleton2.hud.skeleton.setSkin("enemyBullet");

        this.renderer = new Layers(skeleton2.hud.skeleton, this);
        this.renderer.setLayer("bulletIgnorePlatform");
        this.baseWidth = 1;
    }


    @Override
    public void updateState() {
        // The hero's x is copied before the vertical move, so when following, only y is left to
        // UnitMovement.
        if (syncPosition) {
            this.position.x = GameplayScreen.hero.position.x;
        }

        UnitMovement.moveVertical(this);
        skeleton2.unload();
        renderer.update();
    }

    @Override
    public void render(e_2 batch, Vec3 point) {
        // The skeleton is applied first, and the renderer then paints after it on the same batch.
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, point);
        renderer.paint(batch, point);
    }

    // When set, the x position follows the hero's.
    public boolean syncPosition;

    @Override
    public void onEvent(int collisionType, float collisionData, String tag) {

    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Returns false for every actor, so nothing collides with this one.
        return false;
    }

    @Override
    public void onAnimationEnd(int eventType) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLoadComplete() {
    }

    // Guards against re-entrant validation.
    public boolean updating = false;

    @Override
    public void validate() {
        if (updating) return;
        updating = true;
        super.validate();

        updating = false;
    }

    @Override
    public void initAfterLoad() {
    }

}
