package app.game.actor;

import game.core.Actor;
import game.core.GeometryUtils;
import game.core.Vec3;

/**
 * Movement helpers for projectiles: heading-based motion, turning toward a
 * target and ballistic launch velocity.
 */
public class SteeringMath {

    /**
     * Moves the missile along its heading, then turns it toward the target actor,
     * using the target's offset bone when it has one.
     */
    public static void steerTowardSprite(ActorBase missile, Actor target, float speed) {

        // Heading becomes a unit step: rotation 0 gives (-1, 0), and rotation 90 gives about (0,
        // 1). The move uses the old heading, so the turn below takes effect next frame.
        missile.previousPosition.x = -GeometryUtils.cosDegrees(missile.rotation);
        missile.previousPosition.y = GeometryUtils.sinDegrees(missile.rotation);
        SteeringMath.integrateMotion(missile);
        // A target with an offset bone is aimed at through a new Vec3 built from it; otherwise its
        // live position is used.
        Vec3 targetPosition = target.offset != null ? new Vec3(target.offset.n(), target.offset.o()) : target.position;
        float targetAngle = (float) GeometryUtils.angleBetween(targetPosition, missile.position);
        missile.rotation = GeometryUtils.lerpAngle(missile.rotation, targetAngle, speed);
    }

    /**
     * Moves the missile along its heading, then turns it toward a point,
     * taking the short way round across the 180-degree wrap.
     */
    public static void steerTowardPoint(ActorBase missile, Vec3 targetPoint, float t) {

        missile.previousPosition.x = -GeometryUtils.cosDegrees(missile.rotation);
        missile.previousPosition.y = GeometryUtils.sinDegrees(missile.rotation);
        SteeringMath.integrateMotion(missile);
        float targetAngle = GeometryUtils.normalizeAngle((float) GeometryUtils.angleBetween(targetPoint, missile.position));
        // With rotation 10 and target 350, the difference is 340. The target becomes -10, so the
        // heading passes through 0 instead of sweeping back through 180.
        float diff = (targetAngle - missile.rotation) % 360.0f;
        if (diff >= 180.0f) {
            diff -= 360.0f;
        } else if (diff < -180.0f) {
            diff += 360.0f;
        }
        targetAngle = missile.rotation + diff;
        missile.rotation = GeometryUtils.lerp(missile.rotation, targetAngle, t);
    }

    /**
     * Solves the ballistic launch angle for the given speed and gravity, raising
     * the speed in 0.2 steps until a solution exists, and returns the velocity
     * for the steeper of the two angles.
     */
    public static Vec3 computeArcVelocity(float fromX, float fromY, float toX, float toY, float speed, float gravity) {
        // The sign of dx sets both components: dx below 0 makes vx and vy negative.
        float dx = fromX - toX;
        float dy = fromY - toY;

        float vx;
        float vy;
        if (dx < 0.0f) {
            vx = -1.0f;
            vy = -1.0f;
        } else {
            vx = 1.0f;
            vy = 1.0f;
        }
        double speed4 = Math.pow((double)speed, (double)4.0f);
        float g = -gravity;
        float term = g * dx * dx + 2.0f * dy * speed * speed;
        double discriminant = speed4 - (double)(g * term);
        double sqrtDisc = Math.sqrt(discriminant);
        // A negative discriminant has no real root, and Math.sqrt returns NaN. With dx 2, dy 0,
        // gravity 1 and speed 1, it is 1 - 4 = -3. Speed then rises through 1.2 and 1.4 to about
        // 1.6, where 1.6^4 ≈ 6.55 exceeds 4.
        while (Float.isNaN((float)sqrtDisc)) {
            speed = (float)((double)speed + 0.2);
            speed4 = Math.pow((double)speed, (double)4.0f);
            discriminant = speed4 - (double)(g * (g * dx * dx + 2.0f * dy * speed * speed));
            sqrtDisc = Math.sqrt(discriminant);
        }
        float sqrtDiscF = (float)sqrtDisc;
        float angle1 = (float)Math.toDegrees(Math.atan((speed * speed - sqrtDiscF) / (g * dx)));
        float angle2 = (float)Math.toDegrees(Math.atan((speed * speed + sqrtDiscF) / (g * dx)));
        // The larger absolute angle gives the steeper arc.
        if (Math.abs(angle1) > Math.abs(angle2)) {
            vx *= speed * GeometryUtils.cosDegrees(angle1);
            vy *= speed * GeometryUtils.sinDegrees(angle1);
        } else {
            vx *= speed * GeometryUtils.cosDegrees(angle2);
            vy *= speed * GeometryUtils.sinDegrees(angle2);
        }
        return new Vec3(vx, vy);
    }

    /** Apply velocity integration to position. */
    public static void integrateMotion(ActorBase missile) {
        // With step (-1, 0) and currentSpeed 3, x falls by 3 per call.
        missile.position.x += missile.previousPosition.x * missile.currentSpeed;
        missile.position.y += missile.previousPosition.y * missile.currentSpeed;
    }
}
