/*
 * A pooled projectile that flies straight and renders with one of two skeleton and layer pairs,
 * chosen per shot by params.useSecondary. configure switches skeleton2 and renderer to the chosen
 * pair before setting the state, layer, params and bounds, so the bounds come from that pair. Each
 * update points the rotation along the velocity in previousPosition plus angleOffset, then moves
 * by that velocity. validate disposes primaryPart and releases both colliders before the base
 * cleanup runs.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.ActorSkeleton;
import game.core.BaseScene;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.ColliderBase;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.GameAssets;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.assets.Ids.ProjectileStats;
import app.core.AnimationController;

public class Spear extends ActorBase {
    /**
     * The Layers built on primaryPart's skeleton. It is put back into renderer for shots that do
     * not use the secondary pair.
     */
    public ColliderBase primaryCollider;
    public ColliderBase secondaryCollider;

    public BaseScene primaryPart;
    public boolean secondaryActive;   // the bubble pair (bubbleSkeleton + secondaryCollider) is in use

    public float angleOffset;
    public boolean releasing = false;

    public static Spear spawn(ActorParams data) {
        Spear spear = (Spear) pool.obtain(Spear.class);
        if (spear == null) {
            Debug.log("SPEAR POOL IS EMPTY", (short) 2);
        } else {
            spear.configure(data);
            EntityCreatorJA3.addToList(MapManager.getInstance(), spear, spear.name);
        }
        return spear;
    }

    public Spear() {
        super(1301, 2);
        // two skeleton and collider pairs are built once. configure picks one per shot, and
        // primaryPart keeps the first skeleton while skeleton2 may point at either.
        primaryPart = skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        bubbleSkeleton = new ActorSkeleton(this, GameAssets.additiveVfx);

        primaryCollider = renderer = new Layers(skeleton2.hud.skeleton, this);
        secondaryCollider = new Layers(bubbleSkeleton.hud.skeleton, this);
    }

    @Override
    public void onAnimationEnd(int state) {
    }

    @Override
    public void onHit(PooledActor other) {
    }

    @Override
    public void updateState() {
        // atan2 keeps the quadrant of the velocity. For example, (0, -3) gives -90 before
        // angleOffset is added.
        rotation = (float) Math.toDegrees(Math.atan2(previousPosition.y, previousPosition.x)) + angleOffset;
        stepScroll();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 point) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, point);
    }

    @Override
    public void onEvent(int index, final float value, String data) {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void applyParams(ActorParams data) {
        super.applyParams(data);
        // A depthValue of 0 falls back to 30.
        this.depth = data.depthValue == 0 ? 30f : data.depthValue;
    }

    @Override
    public void validate() {
        if (releasing) return;
        releasing = true;
        // Each part is released only if present and is then nulled, so a later validate skips it.
        if (primaryPart != null) {
            primaryPart.dispose();
        }
        primaryPart = null;

        if (secondaryCollider != null) {
            secondaryCollider.validate();
        }
        secondaryCollider = null;

        if (primaryCollider != null) {
            primaryCollider.validate();
        }
        primaryCollider = null;

        super.validate();
        releasing = false;
    }

    public void configure(ActorParams data) {
        this.shotType = data.shotType;
        int state = data.state;

        if (state == 0) {
            // A state of 0 is read as unset. For example, data.state 0 becomes
            // ProjectileStats.defaultState, and any other value is used as given.
            state = ProjectileStats.defaultState;
        }

        // skeleton2 and renderer must switch together, because each Layers was built on its own
        // skeleton in the constructor.
        if (data.useSecondary) {
            skeleton2 = bubbleSkeleton;
            renderer = secondaryCollider;
            secondaryActive = true;
        } else {
            skeleton2 = primaryPart;
            renderer = primaryCollider;
            secondaryActive = false;
        }

        skeleton2.hud.skeleton.t();
        skeleton2.setState(state, false, -1);
        skeleton2.hud.skeleton.p(true);
        renderer.setLayerByName("enemyBulletNonDestroyable");
        applyParams(data);
        updateBounds();
        // Set after updateBounds, and the rotation applies it from the next updateState.
        angleOffset = data.angle;
    }
}
