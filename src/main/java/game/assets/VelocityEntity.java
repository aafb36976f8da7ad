/*
 * Implements a pooled actor that moves by a per-frame velocity set through float switches; each
 * construction stores the newest one in a static instance. speedX and speedY put the velocity into
 * previousPosition, which updateState adds to position on every update. lastSpeed keeps the first
 * nonzero value set on each axis until removeSpeed clears x, and SpawnManager reads lastSpeed.x
 * through getInstance. Every rectangle counts as a hit or an intersection, but collisions are
 * always refused.
 */
package game.assets;

import app.collider.OffsetRectCollider;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.core.PooledActor;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

public class VelocityEntity extends PooledActor {

    public static VelocityEntity instance;
    public boolean updating = false;

    public Vec3 lastSpeed;

    public VelocityEntity(EntityData config) {
        super(9999, config);
        // Each construction replaces the static instance, so only the most recent entity is
        // reachable through getInstance.
        instance = this;
        this.lastSpeed = new Vec3(0, 0);
        this.renderer = new OffsetRectCollider(this);
    }

    @Override
    public boolean isHitBy(ScaledRect polygon) {
        return true;
    }

    @Override
    public void updateBounds() {

    }

    @Override
    public boolean intersects(ScaledRect scaledRect) {
        return true;
    }

    @Override
    public void updateState() {
        // The velocity is applied per update without a time factor. For example, speedX 2 moves
        // the actor 2 units every frame.
        position.x = position.x + previousPosition.x;
        position.y = position.y + previousPosition.y;
        renderer.update();
    }


    @Override
    public boolean canCollideWith(PooledActor entity1) {
        return false;
    }

    @Override
    public void onStateChanged(int tick) {

    }

    @Override
    public void onEvent(int event, float value, String data) {

    }

    @Override
    public void onUnhandledFloatSwitch(Switch switchDefinition, String type, float value) {
        switch (type) {
            case "speedY":
                previousPosition.y = value;
                // Only the first nonzero value is kept. A later value, such as 5 after 3, changes
                // previousPosition but not lastSpeed.
                if (this.lastSpeed.y == 0) {
                    this.lastSpeed.y = value;
                }
                break;
            case "speedX":
                previousPosition.x = value;
                if (this.lastSpeed.x == 0) {
                    this.lastSpeed.x = value;
                }
                // speedX and removeSpeed pass the new value to the hero's wind speed.
                GameplayScreen.hero.setWindSpeed(previousPosition.x);
                break;
            case "removeSpeed":
                previousPosition.x = 0;
                this.lastSpeed.x = 0;
                GameplayScreen.hero.setWindSpeed(previousPosition.x);
                break;
        }
    }


    @Override
    public void render(e_2 batch, Vec3 point) {
        renderer.draw(batch, point);
    }

    @Override
    public void renderOverlay(e_2 batch, Vec3 point) {
        drawDebugRegion(batch, point);
        // The overlay shows stopped for a zero or negative x velocity, which includes leftward
        // motion.
        if (previousPosition.x > 0) {
            drawText(batch, "moving", 0, point);
        } else {
            drawText(batch, "stopped", 0, point);
        }

    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onReset() {

    }


    @Override
    public void validate() {
        if (updating) return;
        updating = true;
        // After validate, lastSpeed is null. The speed switch cases dereference it, so they must
        // not run on a validated instance.
        if (this.lastSpeed != null) {
            this.lastSpeed.release();
        }
        lastSpeed = null;
        super.validate();
        updating = false;
    }

    @Override
    public void onRemove() {

    }

    public static VelocityEntity getInstance() {
        return instance;
    }

    @Override
    public void releaseResources() {

    }

    public static void disposePools() {
        // Tears down the current instance and clears the static reference, so getInstance returns
        // null afterwards.
        if (instance != null)
            instance.validate();
        instance = null;
    }
}
