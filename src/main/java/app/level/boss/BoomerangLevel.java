/*
 * Key object that runs one motion mode per update: HOVER until an actor of type 11 or 368 touches
 * it, then LERP_TO_OWNER aimed at that actor. onContact records the owner and switches modes.
 * Message 611 or resetMotion clears the owner and returns to HOVER. The newest instance is kept in
 * activeInstance, which WorldBossLevel reads to see who holds the key.
 */
package app.level.boss;

import app.collider.Layers;
import app.core.AnalyticsTracker;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

public class BoomerangLevel extends BaseLevel {

    public static BoomerangLevel activeInstance;

    public MotionMode motionMode;

    public float rangeDistance;

    /**
     * The hover's angular velocity, from the "angularVelocity" attribute.
     */
    public float scaleX;

    public PooledActor owner;

    public static void clearCurrent() {
        activeInstance = null;
    }

    public PooledActor getOwner() {
        return this.owner;
    }

    @Override
    public void onMessage(int messageId, Actor actor) {
        if (messageId == 611) {
            resetMotion();
        }
    }

    public void setOwner(PooledActor actor) {
        this.owner = actor;
    }

    public BoomerangLevel(EntityData entityData) {
        // Because super runs setupLevel first, readSettings has already set rangeDistance and
        // scaleX by the time resetMotion passes them on.
        super(362, entityData);
        resetMotion();
        new Vec3(this.position);
        // Each construction replaces the previous activeInstance. clearCurrent sets it back to
        // null.
        activeInstance = this;
    }

    @Override
    public void onContact(PooledActor actor) {
        int typeId = actor.typeId;
        // Only the first qualifying actor takes ownership. Later contacts are ignored until
        // resetMotion clears the owner.
        if ((typeId == 11 || typeId == 368) && this.owner == null) {
            setOwner(actor);
            startLerpToOwner(actor);
        }
    }

    @Override
    public void createScene() {
        this.skeleton2 = new ActorSkeleton(this, GameAssets.keyAnimation);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    @Override
    public void updatePhysics() {
        GameAssets.loadKeyAnimation();
    }

    @Override
    public void readSettings() {
        // The defaults are 6 for scaleX and 2 for rangeDistance. A non-numeric attribute makes
        // parseFloat throw NumberFormatException.
        this.scaleX = Float.parseFloat(this.definition.attributes.getOrDefault("angularVelocity", "6"));
        this.rangeDistance = Float.parseFloat(this.definition.attributes.getOrDefault("rangeDistance", "2"));
    }

    @Override
    public void setupEntities() {
        int keyState = AnalyticsTracker.getId("key");
        this.skeleton2.setState(keyState, false, -1);
        this.renderer.setLayer("boomerang");
    }

    @Override
    public void updateBehavior() {
        // A null mode is skipped by runTask, so the update then does nothing.
        runTask(this.motionMode);
    }

    public final void runTask(Task task) {
        if (task != null) {
            task.run();
        }
    }

    public final void resetMotion() {
        setOwner(null);
        this.motionMode = MotionMode.HOVER;
        this.motionMode.setRangeDistance(this.rangeDistance);
        this.motionMode.setSpeed(this.scaleX);
    }

    public final void startLerpToOwner(PooledActor actor) {
        this.motionMode = MotionMode.LERP_TO_OWNER;
        this.motionMode.setTarget(actor);
    }

    @Override
    public void initAfterLoad() {
    }
}
