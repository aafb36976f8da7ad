/*
 * A pooled bomb that flies in an arc, lands, and explodes when its fuse runs out, when it hits a
 * visible actor, or when it leaves the map's removal area. spawn takes one from the pool and init
 * resets it; each updateAnimation then moves it, applies gravity, probes the ground with
 * checkHitAt and refreshes the shadow and the collider. visible2 serves as the grounded flag:
 * checkHitAt sets it, and updateAnimation and updateShadow read it. Exploding only spawns the
 * effect and hides the bomb.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import game.assets.GameAssets;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.assets.Ids.EnemyBulletConstants;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.core.Actor;
import game.core.PooledActor;
import game.core.PooledActor;
import game.core.Vec3;
import game.core.MapManager;
import game.core.ActorSkeleton;
import game.core.Timer;
import game.core.GeometryUtils;
import app.collider.RectCollider;
import app.collider.Collider;
import app.collider.ColliderBase;
import app.core.AnimationController;

public class CatapultBomb extends ActorBase {

    public boolean hostile;
    public int flyingAnimation = EnemyBulletConstants.CATAPULT_BOMB;
    public int landedAnimation = EnemyBulletConstants.CATAPULT_BOMB_LANDED;
    public Timer lifeTimer;

    public CatapultBomb() {
        super(519, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new RectCollider(this, -80, -80);
        // The fall cap UnitMovement.applyGravity reads; the code gives none, 20 is above the fall
        // speeds of the eagle's and the catapult's arcs.
        depth = 20.0F;
        lifeTimer = new Timer(5.0F);
    }

    /**
     * Returns null, after a warning, when the pool has no free bomb, so callers must check the
     * result; duration becomes the fuse length handed to lifeTimer.setSeconds.
     */
    public static CatapultBomb spawn(ActorParams data, float duration) {
        CatapultBomb projectile = (CatapultBomb) PooledActor.pool.obtain(CatapultBomb.class);
        if (projectile != null) {
            projectile.init(data, duration);
            EntityCreatorJA3.addToList(MapManager.getInstance(), projectile, projectile.name);
        } else {
            Debug.warn("CATAPULT_BOMB POOL EMPTY !!!!");
        }
        return projectile;
    }

    public final void setFlyingAnimation() {
        skeleton2.setState(flyingAnimation, false, -1);
    }

    /**
     * The shadow attachment shows only while the bomb rests on ground.
     */
    public final void updateShadow() {
        if (visible2) {
            skeleton2.hud.skeleton.setAttachment("shadow", "shadow");
        } else {
            skeleton2.hud.skeleton.setAttachment("shadow", null);
        }
    }

    @Override
    public void updateAnimation() {
        rotation += spinSpeed;
        // init deactivates lifeTimer and only the first grounded frame below activates it, so the
        // fuse starts at landing.
        if (lifeTimer.update()) {
            explode();
        }
        if (visible2) {
            // Start the fuse on first contact with the ground
            if (!lifeTimer.isEnabled()) {
                lifeTimer.activate();
                skeleton2.setState(landedAnimation, false, -1);
            }
        } else {
            // Horizontal travel happens only in the air; once grounded, the bomb keeps its x.
            position.x += previousPosition.x;
        }
        UnitMovement.applyGravity(this);
        checkHitAt();
        // A bomb outside MapManager.removeRect explodes and hides, whatever its fuse.
        if (!GeometryUtils.intersectsRect(this, MapManager.removeRect)) {
            explode();
        }
        updateShadow();
        skeleton2.unload();
        renderer.update();
    }

    @Override
    public boolean canCollideWith(PooledActor gameObject) {
        // Actors of typeId 11 only receive message 600; any other visible actor receives it too
        // and sets the bomb off. The result is false in every branch.
        if (gameObject.typeId == 11) {
            gameObject.onMessage(600, this);
        } else if (gameObject.visible) {
            gameObject.onMessage(600, this);
            explode();
        }
        return false;
    }

    @Override
    public void drawSprite(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
        ColliderBase collisionEntity = renderer;
        if (collisionEntity != null) {
            collisionEntity.paint(batch, offset);
        }
    }

    @Override
    public void applyParams(ActorParams data) {
        // The values follow ActorBase.applyParams: 0 and 1 the position, 2 the draw order, 3 and 4
        // the velocity, 5 and 6 the scale, 7 the rotation, 11 the gravity and 12 the damage.
        position.x = data.value0;
        position.y = data.value1;
        previousPosition.x = data.value3;
        previousPosition.y = data.value4;
        hostile = data.hostile;
        drawOrder = data.value2;
        rotation = data.value7;
        alpha2 = data.value11;
        hitDamage = data.value12;
        setScale(data.value5, data.value6);
    }

    @Override
    public void checkHitAt() {
        float x = position.x;
        // The probe point lies below the bomb's bottom edge by one update of vertical velocity: y
        // 100, height 40 and vy 6 probe at 126, so the landing is found before the bomb sinks into
        // the ground.
        float bottomY = position.y + renderer.getHeight() / 2.0F + previousPosition.y;
        int mask = Collider.FLAG_DEATH | Collider.FLAG_POLY;
        Collider ground = MapManager.getInstance().findColliderByMask(x, bottomY, mask);
        if (ground == null) {
            visible2 = false;
        } else {
            // Snap onto the ground surface
            float groundY = GeometryUtils.nearestValue(ground.getYRange(position.x), bottomY);
            // With a nearest ground value of 120 and height 40, y becomes 100, so the bottom edge
            // rests on the surface.
            position.y = groundY - renderer.getHeight() / 2.0F;
            visible2 = true;
            attachToPlatformOwner(ground);
        }
    }

    public final void attachToPlatformOwner(Collider ground) {
        // Runs on every grounded frame but attaches only while the parent's typeId is -1; the
        // collider's belongsTo property names the owner in MapManager.entityMap, and only an owner
        // of typeId 9991 takes the bomb as a child.
        if (parent.typeId == -1) {
            String ownerName = ground.colliderProperties.get("belongsTo");
            Actor owner = MapManager.entityMap.get(ownerName);
            if (owner != null && owner.typeId == 9991) {
                owner.addChild(this);
            }
        }
    }

    @Override
    public void onRemove() {
        // Deactivates the bomb, then hands it back to the pool for a later spawn.
        deactivate();
        PooledActor.pool.release(this);
    }

    /**
     * Resets a pooled bomb: fresh params, the flying animation, shown, not spinning, airborne, and
     * the fuse stopped with its length set to duration.
     */
    public void init(ActorParams data, float duration) {
        applyParams(data);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        id = 2;
        velocityX = 10.0F;
        setFlyingAnimation();
        velocityX = 30.0F;
        setHidden(false);
        spinSpeed = 0.0F;
        visible2 = false;
        lifeTimer.deactivate();
        lifeTimer.setSeconds(duration);
    }

    public final void explode() {
        spawnExplosion();
        setHidden(true);
    }

    public final void spawnExplosion() {
        int effect = Vfx.impactExplosion;
        Vfx.spawnSimple(effect, position.x, position.y, false, 1, this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAnimationEnd(int state) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void onEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void onHit(PooledActor gameObject) {
    }

    @Override
    public void updateState() {
    }
}
