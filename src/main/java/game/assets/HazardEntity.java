/*
 * Implements a damaging hazard as a pooled actor. The constructor reads speed and damage from the
 * definition attributes, then builds a skeleton and renderer, choosing a moving or a standing
 * animation by the speed. Each updateState moves it along its path when one is set, then refreshes
 * the skeleton and the renderer. render draws the skeleton before the renderer. An actor of type
 * 11 that touches it is sent message 600, and a collision is always reported false.
 */
package game.assets;

import app.collider.AdBanner;
import app.core.AnimationController;
import e.b.a.u.r.e_2;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

public class HazardEntity extends PooledActor {

    public boolean updating = false;
    public boolean active;

    public HazardEntity(EntityData config) {
        super(506, config);
        // loadConfig must run first because initEntities picks the animation from currentSpeed.
        loadConfig();
        initEntities();

        active = true;
    }


    @Override
    public void updateState() {
        if (path != null) {
            updatePosition();
        }

        skeleton2.unload();
        renderer.update();
    }

    @Override
    public void render(e_2 batch, Vec3 point) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, point);
        renderer.draw(batch, point);
    }


    @Override
    public void onStateChanged(int tick) {

    }


    @Override
    public boolean canCollideWith(PooledActor ignored) {
        int typeId = ignored.typeId;
        // the hero (type 11) touching it is hit by its damage, as a spiky platform hits him
        if (typeId == 11) {
            ignored.onMessage(600, this);
        }
        return false;
    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onEvent(int event, float value, String data) {

    }

    @Override
    public void validate() {
        // The updating flag makes a nested call during super.validate return at once, so the
        // teardown runs only once per outer call.
        if (updating) {
            return;
        }
        updating = true;
        super.validate();
        updating = false;
    }

    @Override
    public void onReset() {

    }


    public final void updatePosition() {
        // The vector returned by path.follow is scaled by currentSpeed. For example, a result of
        // (1, 0) at speed 3 moves x by 3 and leaves y unchanged.
        previousPosition = path.follow(position, previousPosition, currentSpeed, pathType);
        position.x = position.x + previousPosition.x * currentSpeed;
        position.y = position.y + previousPosition.y * currentSpeed;

        // baseHeight records facing for setPositionIfLocked: 1 for a positive x step, and -1
        // otherwise, including a zero step.
        if (previousPosition.x > 0)
            baseHeight = 1;
        else
            baseHeight = -1;
    }

    public final void loadConfig() {
        // Missing attributes default to speed 3 and damage 1. A non-numeric value makes parseFloat
        // throw NumberFormatException.
        currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "3"));
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", "1"));
    }

    public final void initEntities() {

        GameAssets.additiveVfx();
        skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        // a moving hazard uses the moving animation, a still one the standing animation
        if (currentSpeed != 0) {
            skeleton2.setState(Vfx.tornadoRightMove, false, -1);
        } else {
            skeleton2.setState(Vfx.tornadoStand, false, -1);
        }

        // The root bone is scaled before the skeleton is unloaded and the renderer is built from its
        // overlay.
        skeleton2.hud.skeleton.i().v(getScaleX(), getScaleY());
        skeleton2.unload();
        renderer = new AdBanner(skeleton2.hud.skeleton);
        renderer.setLayerByName("environmentalDamage");
        renderer.update();
    }

    @Override
    public void setPositionIfLocked(float x, float y) {
        skeleton2.hud.skeleton.p(baseHeight == 1);
    }
}
