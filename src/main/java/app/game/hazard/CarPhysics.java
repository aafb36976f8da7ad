/*
 * Runs a path-following car: each step asks the actor's path follower for a direction, moves the
 * actor along it by the collider's coaster speed times the frame rate, eases its rotation toward
 * that heading and shifts any children by the same offset and turn. The starting position and
 * rotation are kept so restoreState can return the car to them after resetting the actor to its
 * definition.
 */
package app.game.hazard;

import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.GeometryUtils;
import game.core.PathFollower;
import game.core.Vec3;
import app.collider.SnakeCollider;
import app.debug.DebugOverlay;

public class CarPhysics {
    public Actor actor;
    public boolean facingRight;
    /**
     * Copied at construction; restoreState puts the position back from it.
     */
    public Vec3 actorPosCopy;
    public float initialAngle;
    public SnakeCollider carSpec;

    /**
     * Position and rotation from before the latest step; step subtracts these to find how far the
     * children must move and turn.
     */
    public float prevX;
    public float prevY;
    public float prevAngle;

    public float deltaX;
    public float deltaY;

    // Guards against re-entrant disposal
    public boolean disposed = false;

    /**
     * Constructor.
     */
    public CarPhysics(Actor actor, boolean right, SnakeCollider carSpec) {
        this.actor = actor;
        this.facingRight = right;
        actorPosCopy = new Vec3(actor.position);
        initialAngle = actor.rotation;
        this.carSpec = carSpec;
    }

    /**
     * Disposes the car actor and its saved position.
     */
    public void dispose() {
        if (disposed) return;
        disposed = true;
        if (actor != null) { actor.validate(); }
        actor = null;
        if (actorPosCopy != null) { actorPosCopy.release(); }
        actorPosCopy = null;
        disposed = false;
    }

    /**
     * Computes the rotation for the given direction, eased from the previous
     * rotation.
     */
    public float computeAngle(Vec3 direction, float previousOrientation) {
        // Uses absolute components, so the sign checks below choose the quadrant; a zero x
        // component falls through to the last branch.
        float atanDegrees = GeometryUtils.atan2Degrees(Math.abs(direction.x), Math.abs(direction.y));
        float orientation;
        if (direction.x < 0 && direction.y < 0) {
            orientation = 180 - atanDegrees;
        } else if (direction.x < 0 && direction.y >= 0) {
            // second quadrant
            orientation = atanDegrees + 180;
        } else if (direction.x > 0 && direction.y > 0) {
            // Raising a previous angle below 90 by 360 keeps it near an orientation close to 360,
            // so the easing does not swing the long way round.
            previousOrientation = previousOrientation < 90 ? previousOrientation + 360 : previousOrientation;
            orientation = 360 - atanDegrees;
        } else if (direction.x > 0 && direction.y <= 0) {
            // fourth quadrant
            orientation = atanDegrees;
        } else {
            orientation = atanDegrees;
        }

        // A car facing left uses the heading turned by half a circle.
        if (!facingRight) {
            orientation -= 180;
        }

        // lower previous angle if difference is too high
        float angleDiff = Math.abs(previousOrientation - orientation);
        // Example: a previous angle of 350 and a new one of 20 differ by 330, so the previous
        // becomes -10 and the angle eases from -10 toward 20 instead of back through 180.
        if (angleDiff > 180) {
            previousOrientation -= 360;
        }

        DebugOverlay.recordStat("Car angle", orientation);
        DebugOverlay.recordStat("Car prev angle", previousOrientation);
        return GeometryUtils.lerp(previousOrientation, orientation, 0.1f);
    }

    public Actor getActor() {
        return actor;
    }

    public PathFollower getBody() {
        return actor.path;
    }

    public void renderCar(e_2 batch, Vec3 lastFrameCameraPosition) {
        actor.render(batch, lastFrameCameraPosition);
    }

    public void restoreState() {
        actor.resetToDefinition();
        actor.path.restoreIndices();
        actor.position.set(actorPosCopy);
        actor.rotation = initialAngle;
    }

    public void setBody(PathFollower body) {
        actor.path = body;
    }

    /**
     * Updates the car's position, angle and the bodies' location relative to it
     * based on its velocity.
     */
    public void step(float frameRate) {
        prevX = actor.position.x;
        prevY = actor.position.y;
        prevAngle = actor.rotation;
        // follow returns this step's direction, which is kept in previousPosition and then scaled
        // to move the position.
        actor.previousPosition = actor.path.follow(actor.position, actor.previousPosition,
                carSpec.coasterSpeed * frameRate, 0);
        actor.position.x += actor.previousPosition.x * carSpec.coasterSpeed * frameRate;
        actor.position.y += actor.previousPosition.y * carSpec.coasterSpeed * frameRate;
        actor.rotation = computeAngle(actor.previousPosition, actor.rotation);
        // With no children the deltas keep the values from the last step that had children.
        if (actor.children == null) { return; }

        // translate children
        deltaX = actor.position.x - prevX;
        deltaY = actor.position.y - prevY;
        for (int i = 0; i < actor.children.size(); i++) {
            // Every child gets the same offset and this step's change in rotation.
            actor.children.get(i).translate(deltaX, deltaY, actor.rotation - prevAngle);
        }
    }
}
