package app.game.hazard;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Switch;
import game.core.Vec3;
import app.collider.AdBanner;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import app.gameplay.GameplayScreen;
import app.core.AnimationController;
import app.core.CustomMap;

/**
 * Enables the hero to act as a passenger on a skeleton-animated vehicle.
 */
public class BoneVehicle extends PooledActor {

    public e.c.a.e_2 bone3;
    public boolean isBlocked;
    public float lastBoneDistance;
    public boolean isActive;
    public Vec3 bonePos = new Vec3();
    public Vec3 prevPos = new Vec3();
    public boolean disposed = false;
    /**
     * Field initializers run after the super constructor, so this copies the position that
     * constructor set. initAfterLoad moves the actor back to it.
     */
    public Vec3 startPos = new Vec3(position);
    public float moveX, moveY;

    /**
     * Constructor.
     */
    public BoneVehicle(EntityData entityData) {
        super(3002, entityData);
        GameAssets.loadRaft();
        skeleton2 = new ActorSkeleton(this, new AnimationController(this, GameAssets.raft));
        skeleton2.setState(Ids.IDLE, false, -1);
        skeleton2.unload();
        renderer = new AdBanner(skeleton2.hud.skeleton);
        // Must follow the renderer assignment, since readProperties calls
        // renderer.setPlatformMode.
        readProperties(entityData.attributes);
        // Looked up by name; its world location drives updateBounds, followBone and
        // updateCollision.
        bone3 = skeleton2.hud.skeleton.a("bone3");
    }

    /**
     * Detaches the path and clears the active flag.
     */
    @Override
    public void deactivate() {
        path = null;
        isActive = false;
    }

    /**
     * Steps the vehicle path and places the hero relative to the vehicle's
     * current animation and location.
     */
    @Override
    public void updateState() {
        saveLastPosition();
        if (path != null) {
            // The path step must come before followBone, which moves the hero by the moveX and
            // moveY set here.
            stepPhysics();
            applyVelocity();
        }
        followBone();
        skeleton2.unload();
        if (!GameplayScreen.hero.canMove) {
            isBlocked = false;
        }
        renderer.update();
        // Cleared every update, so the hero rides only if isActive is set again before the next
        // update.
        isActive = false;
        moveChildren();
    }

    public void doExit() {}

    /**
     * Not Implemented.
     */
    @Override
    public boolean canCollideWith(PooledActor entity2) { return false; }

    /**
     * Ignored by this Actor.
     */
    @Override
    public void onEvent(int event, float delay, String arg) {}

    /**
     * Sets the vehicle's speed along its path.
     */
    @Override
    public void onUnhandledFloatSwitch(Switch option, String key, float floatVal) {
        if (key.equalsIgnoreCase("speed")) {
            currentSpeed = floatVal;
        }
    }

    /**
     * Draws the vehicle's animation, its path and its renderer.
     */
    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 lastFrameCameraPosition) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, lastFrameCameraPosition);
        if (path != null) {
            path.draw(batch, lastFrameCameraPosition);
        }
        renderer.draw(batch, lastFrameCameraPosition);
    }

    /**
     * Resets the Actor's bounds around the bone's location (a world position, as
     * Bone's world x and y are).
     */
    @Override
    public void updateBounds() {
        startX = bone3.n() - skeleton2.getWidth() / 2;
        targetX = bone3.n() + skeleton2.getWidth() / 2;
        startY = bone3.o() - skeleton2.getHeight() / 2;
        targetY = bone3.o() + skeleton2.getHeight() / 2;
    }

    /**
     * Sets the Actor to idle when the appropriate event is received.
     */
    @Override
    public void onAnimationEnd(int event) {
        if (event == Ids.MOVE) {
            skeleton2.setState(Ids.IDLE, false, -1);
        }
    }

    /**
     * Places the hero above the bone vehicle using the bone's relative
     * location.
     */
    public final void followBone() {
        if (isActive) {
            Vec3 pos = GameplayScreen.hero.position;
            // The hero is carried by the same displacement the vehicle made this frame.
            float x = pos.x + moveX;
            float y = pos.y + moveY;
            // Only in the MOVE state, the hero is also turned about the vehicle's position by the
            // change in bone bearing since the last frame. Example: a bearing going from 30 to 35
            // turns the hero by 5 degrees.
            if (skeleton2.originX == Ids.MOVE) {
                bonePos.x = bone3.n();
                bonePos.y = bone3.o();
                prevPos.x = position.x;
                prevPos.y = position.y;
                float currentBoneDistance = (float) GeometryUtils.bearingDegrees(
                        bonePos, prevPos);
                // The pivot point is raised by half the hero's radius and lowered again after
                // turning, so the hero turns about its middle.
                float rotatedX = GeometryUtils.offsetX(
                        position.x, position.y, x, y + GameplayScreen.hero.renderer.getWidth() / 2.0f,
                        currentBoneDistance - lastBoneDistance);
                y = GeometryUtils.offsetY(
                        position.x, position.y, x, y + GameplayScreen.hero.renderer.getWidth() / 2.0f,
                        currentBoneDistance -lastBoneDistance) - GameplayScreen.hero.renderer.getWidth() / 2.0f;
                // x is replaced only after offsetY has used the unturned x.
                x = rotatedX;
                lastBoneDistance = currentBoneDistance;
            }
            GameplayScreen.hero.setPosition(x, y);
            // Runs after the hero is placed, so the overlap test sees the new position.
            updateCollision();
        }
    }

    @Override
    public void initAfterLoad() {
        saveLastPosition();
        position.set(startPos);
        if (path != null) {
            path.attachTo(this);
        }
        moveChildren();
    }

    /**
     * Clean up bone vehicle assets and deactivate sub-assets.
     */
    @Override
    public void validate() {
        if (disposed) return;
        disposed = true;
        bone3 = null;
        if (startPos != null) { startPos.release(); }
        startPos = null;
        if (bonePos != null) { bonePos.release(); }
        bonePos = null;
        if (prevPos != null) { prevPos.release(); }
        prevPos = null;
        super.validate();
        disposed = false;
    }

    /**
     * Updates the Actor's velocity from its path.
     */
    public final void stepPhysics() {
        previousPosition = path.follow(position,
                previousPosition, currentSpeed, pathType);
    }

    /**
     * Sets the Actor's properties based on the given map.
     */
    public final void readProperties(CustomMap<String, String> propertyMap) {
        // Parsed as a float with a default of 2; a value such as "1.5" is accepted.
        currentSpeed = Float.parseFloat(propertyMap.getOrDefault("movementSpeed", "2"));
        if (propertyMap.containsKey("ignoreBullets")) {
            renderer.setPlatformMode("bulletIgnorePlatform");
        } else {
            renderer.setPlatformMode("bulletCollidePlatform");
        }
        propertyMap.containsKey("skippable");
    }

    /**
     * Starts the boarded animation when the hero collides with the vehicle.
     */
    public void updateCollision() {
        if (isActive && !isBlocked) {
            // On first boarding, switches to MOVE once and records the starting bearing, so
            // followBone's first turn is measured from here.
            if (skeleton2.originX != Ids.MOVE) {
                skeleton2.setState(Ids.MOVE, false, 1);
                bonePos.x = bone3.n();
                bonePos.y = bone3.o();
                prevPos.x = position.x;
                prevPos.y = position.y;
                lastBoneDistance = (float) GeometryUtils.bearingDegrees(bonePos, prevPos);
            }
        }
        GameplayScreen.hero.updateState();
        // Boarding starts only when the previous overlap check found the hero clear of the
        // vehicle.
        isBlocked = renderer.collidesWith(GameplayScreen.hero.renderer);
    }

    /**
     * Adds velocity to the Actor's position based on how fast its current
     * will push it.
     */
    public final void applyVelocity() {
        // Example: direction (0.6, 0.8) at speed 2 moves by (1.2, 1.6).
        moveX = previousPosition.x * currentSpeed;
        moveY = previousPosition.y * currentSpeed;
        position.x += moveX;
        position.y += moveY;
    }
}
