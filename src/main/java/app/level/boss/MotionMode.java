package app.level.boss;

import game.core.PooledActor;
import game.core.GeometryUtils;

/**
 * How the key (BoomerangLevel.activeInstance) moves each update: hovering up and down around its
 * start height, or following the actor that took it.
 */
public enum MotionMode implements Task {
    HOVER {
        @Override
        public void run() {
            BoomerangLevel key = BoomerangLevel.activeInstance;
            if (key == null) {
                return;
            }
            if (!started) {
                started = true;
                baseY = key.position.y;
                angle = 0;
            }
            // speed is in degrees per update; rangeDistance is the height of the swing.
            angle += speed;
            key.position.y = baseY + GeometryUtils.sinDegrees(angle) * rangeDistance;
        }
    },
    LERP_TO_OWNER {
        @Override
        public void run() {
            BoomerangLevel key = BoomerangLevel.activeInstance;
            if (key == null || target == null) {
                return;
            }
            // Closes a fifth of the gap each update.
            key.position.x += (target.position.x - key.position.x) * 0.2f;
            key.position.y += (target.position.y - key.position.y) * 0.2f;
        }
    };

    public float rangeDistance;
    public float speed;
    public PooledActor target;
    public boolean started;
    public float baseY;
    public float angle;

    public void setRangeDistance(float rangeDistance) {
        this.rangeDistance = rangeDistance;
        this.started = false;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTarget(PooledActor target) {
        this.target = target;
    }
}
