/*
 * A pooled carrier that moves at a velocity, holds one pickup (a fruit, a fruit bomb or a
 * power-up) chosen by label, and releases it as a spawned actor. configure sets the ACTIVE state.
 * applyParams then picks the pickup, sets the timer and adds a per-instance drawOrder fraction.
 * The carrier moves until its timer expires or until checkHitAt finds a blocking collider ahead,
 * which halts it and restarts the timer. collect then switches to COLLECTED, spawns the pickup
 * from the carrier's own pool and stops the timer. A later triggerAttack while in COLLECTED
 * finishes it through the base class.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.Collider;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.GameAssets;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import enemy.semiboss.states.EntityPool;
import app.gameplay.GameplayScreen;
import game.assets.Ids.PickupStates;
import app.game.pickup.Fruit;
import app.powerup.PowerUp;
import app.core.AnimationController;

public class SpaceGrabber extends ActorBase {
    public final Timer timer;
    /**
     * A fraction derived from the uid and added to drawOrder, so grabbers with equal drawOrder
     * sort apart. The spawned pickup takes the hero's drawOrder minus this fraction.
     */
    public float fraction;

    public final EntityPool pickupSpawner;
    public Class pickupClass;
    public String pickupName;

    public static SpaceGrabber spawn(ActorParams params) {
        SpaceGrabber grabber = (SpaceGrabber) pool.obtain(SpaceGrabber.class);
        if (grabber == null) {
            Debug.log("SPACE GRABBER POOL IS EMPTY", (short) 2);
        } else {
            grabber.configure(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), grabber, grabber.name);
        }
        return grabber;
    }

    public SpaceGrabber() {
        super(1318, 2);
        GameAssets.loadRocksAnimation();
        skeleton2 = new ActorSkeleton(this, GameAssets.rocksAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);

        timer = new Timer(0f);

        pickupSpawner = new EntityPool();
        // One instance of each pickup class is preallocated in this grabber's own pool.
        pickupSpawner.preallocate(Fruit.class, 1);
        pickupSpawner.preallocate(PowerUp.class, 1);
        pickupSpawner.preallocate(FruitBomb.class, 1);
    }

    @Override
    public void fireEffect() {
    }

    @Override
    public void onAnimationEnd(int state) {
        triggerAttack(null);
    }

    @Override
    public void onHit(PooledActor other) {
    }

    @Override
    public void updateState() {
        stepScroll();
        position.x += previousPosition.x;
        position.y += previousPosition.y;

        if (timer.isExpired()) {
            collect();
        }
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 point) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, point);
    }

    @Override
    public void onEvent(int index, final float value, String data) {
    }

    @Override
    public void triggerAttack(Actor target) {
        // Before COLLECTED, any triggerAttack, including the one from onAnimationEnd, only
        // collects. Only a call made once the state is COLLECTED reaches the base class.
        if (skeleton2.originX == PickupStates.COLLECTED) {
            super.triggerAttack(target);
        } else {
            collect();
        }
    }

    @Override
    public void onAttackReady() {

    }

    @Override
    public void applyParams(ActorParams data) {
        super.applyParams(data);
        this.animationTarget = data.animationTarget;
        // A depthValue of 0 falls back to 10. stopMoving later uses a depth of 0 as its own
        // already-stopped mark.
        this.depth = data.depthValue == 0 ? 10f : data.depthValue;
        timer.setSeconds(data.seconds);
        setPickupType(data.label);
        // For example, uid 42 gives 0.42 and uid 7 gives 0.7, while uids 5 and 50 both give 0.5.
        fraction = Float.parseFloat("0." + getUid());
        drawOrder += fraction;
    }

    public final void collect() {
        skeleton2.setState(PickupStates.COLLECTED, false, 1);
        skeleton2.hud.skeleton.m("pickups", null);
        spawnPickup();
        timer.stop();
    }

    public final void configure(ActorParams data) {
        skeleton2.hud.skeleton.t();
        this.skeleton2.setState(PickupStates.ACTIVE, true, -1);
        this.renderer.setLayerByName("enemyBulletDestroyable");
        applyParams(data);
        updateBounds();
    }

    public final void setPickupType(String label) {
        switch (label) {
            case "fruit":
                pickupClass = Fruit.class;
                pickupName = Fruit.randomFruitName().toLowerCase();
                // attachment is "Fruit" followed by the capitalized fruit name
                skeleton2.hud.skeleton.m("pickups", "Fruit" + ("" + pickupName.charAt(0)).toUpperCase() + pickupName.substring(1));
                break;
            case "fruitBomb":
                pickupClass = FruitBomb.class;
                pickupName = FruitBomb.getRandomFruitType();
                skeleton2.hud.skeleton.m("pickups", pickupName);
                break;
            default:
                pickupClass = PowerUp.class;
                pickupName = PowerUp.pickRandomName();
                skeleton2.hud.skeleton.m("pickups", pickupName);
        }
    }

    public final void stopMoving() {
        // Returns early when depth is already 0 or the state is COLLECTED, so a grabber stops at
        // most once and never after collecting.
        if (this.depth == 0 || skeleton2.originX == PickupStates.COLLECTED) return;
        this.depth = 0;
        previousPosition.reset();
        skeleton2.setState(PickupStates.DESTROYED, false, -1);
        // Restarting the timer makes updateState call collect once the configured seconds have
        // passed after the stop.
        timer.restart();
    }

    @Override
    public void checkHitAt() {
        int flags = Collider.FLAG_DEATH | Collider.FLAG_VINES | Collider.FLAG_IGNORE_ENEMY_BULLETS;
        // Probes one velocity step ahead, at x plus vx and the bound targetY plus vy, against
        // death, vines and ignore-enemy-bullets colliders.
        if (MapManager.getInstance().findColliderByMask(position.x + previousPosition.x, targetY + previousPosition.y, flags) != null) {
            stopMoving();
        }
    }

    public final void spawnPickup() {
        PooledActor spawned = pickupSpawner.spawnItem(position.x, position.y, GameplayScreen.hero.drawOrder - fraction, pickupClass, pickupName);
        if (spawned != null) {
            spawned.onMessage(612, this);
        }
    }
}
