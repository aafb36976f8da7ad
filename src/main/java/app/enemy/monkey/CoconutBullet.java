/*
 * Runs a pooled coconut projectile that is thrown, bounces on the ground a limited number of
 * times, rests, blinks and then explodes. fromPool takes an instance and calls onLoad, which sets
 * the thrown animation, the damage and the timer lengths. Each frame, checkHitAt finds the ground
 * under the coconut and damps its bounces, and updateState moves it by previousPosition and
 * advances three timers: life, then blink with flicker, then triggerAttack. Settings are read once
 * into the static cfg that every instance shares, and deactivate sends the coconut back out as a
 * player bullet.
 */
package app.enemy.monkey;

import app.collider.Collider;
import app.collider.Layers;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.gameplay.GameplayScreen;
import com.taltavik.newgameproject.EntityCreatorJA3;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Params;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.core.AnimationController;

public class CoconutBullet extends ActorBase {
    /**
     * Shared by every instance and filled lazily by loadConfig; after clearConfig the next
     * constructor reads the CSV again.
     */
    public static GameObjectConfig cfg;
    public float activeTime;
    public float blinkTime;
    public float throwSpeedX;
    public float throwSpeedY;
    public int bounceCounter;
    public int bounceLimit;
    /**
     * Holds params.effect.damageByPlayer from onLoad; deactivate copies it into hitDamage.
     */
    public float savedVelocity;
    public e.c.a.e_2 boundingBox;
    public Timer lifeTimer;
    public Timer blinkTimer;
    public Timer flickerTimer;
    public int thrownAnim;
    public int explodeAnim;
    /**
     * The configured gravity, written back into alpha2 on every bounce.
     */
    public float baseGravity;
    public boolean landed;   // set when the last bounce is spent and the life timer starts
    private static final short TYPE_ID = 1321;

    public CoconutBullet() {
        super(TYPE_ID, 2);
        // loadConfig must come first because parseConfig reads cfg. The timers start at zero and
        // get their real lengths in onLoad.
        loadConfig();
        parseConfig();
        initComponents();
        lifeTimer = new Timer(0.0f);
        blinkTimer = new Timer(0.0f);
        flickerTimer = new Timer(0.0f);
        frozen = false;
    }

    public static void clearConfig() {
        cfg = null;
    }

    public static CoconutBullet fromPool(ActorParams params) {
        // The pool can run out, and then this returns null after logging it, so callers must check
        // the result; only a coconut actually taken from the pool is loaded and added to the map
        // list.
        CoconutBullet coconut = (CoconutBullet) PooledActor.pool.obtain(CoconutBullet.class);
        if (coconut == null) {
            Debug.log("COCONUT POOL IS EMPTY", (short) 2);
        } else {
            coconut.onLoad(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), coconut, coconut.name);
        }
        return coconut;
    }

    @Override
    public void onLoad(Params params) {
        velocityX = params.effect.hp;
        skeleton2.hud.skeleton.t();
        skeleton2.setState(thrownAnim, true, -1);
        renderer.setLayerByName("enemyBulletNonDestroyable");
        layer = 2;
        applyParams(params.effect);
        savedVelocity = params.effect.damageByPlayer;
        updateBounds();
        float dur = params.effect.activeTime;
        // A zero duration falls back to the stored activeTime, and the chosen value is stored
        // again. With a config value of 3, a load with 5 stores 5, and a later load with 0 then
        // uses 5, not 3.
        if (dur == 0.0f) {
            dur = activeTime;
        }
        activeTime = dur;
        lifeTimer.setSeconds(dur);
        blinkTimer.setSeconds(blinkTime);
        // The flicker period is fixed at 0.1 s, whatever blinkTime is.
        flickerTimer.setSeconds(0.1f);
        cooling = false;
        // Stops all three timers after their lengths are set, so none of them runs until
        // checkHitAt or updateState restarts it.
        resetTimers();
        bounceCounter = 0;
    }

    @Override
    public void onHit(PooledActor other) {
    }

    @Override
    public void onAnimationEnd(int anim) {
        // Only the end of the explode animation hides the coconut; the end of any other animation
        // is ignored.
        if (anim == explodeAnim) {
            setHidden(true);
            onAttackReady();
        }
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // visible2 is set by checkHitAt while the coconut rests on a collider, so a grounded or
        // dead coconut takes no collisions; cooling is cleared only when the check goes on.
        if (visible2 || dead) {
            return false;
        }
        cooling = false;
        return super.canCollideWith(other);
    }

    @Override
    public void activate2() {
        super.activate2();
        resetTimers();
        renderer.setLayerByName("ignoreCollisions");
        frozen = false;
        bounceCounter = 0;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        renderer.setLayerByName("playerBullet");
        layer = 1;
        // previousPosition is the per-frame step that updateState adds to position, and larger y
        // lies lower, since checkHitAt takes position.y plus half the height as the bottom. With
        // hero.facing at 1 and the default speeds, the coconut flies off at (8, -13.5), which is
        // forward and up.
        previousPosition.x = throwSpeedX * GameplayScreen.hero.facing;
        previousPosition.y = -throwSpeedY;
        hitDamage = savedVelocity;
    }

    @Override
    public void triggerAttack(Actor target) {
        // velocityX is zeroed first, so from now on resolveCollision returns early for this
        // coconut.
        velocityX = 0.0f;
        // Explodes only when not cooling and inside MapManager.paintRect; on layer 1 a target
        // is passed only if it is visible.
        if (!cooling && containsPoint(MapManager.paintRect)) {
            if (layer != 1) {
                // fireEffect and spawnEffectAt both start the one-shot explode animation, so both
                // branches look the same here.
                fireEffect();
            } else {
                spawnEffectAt((target == null || !target.visible) ? null : target);
            }
        }
    }

    @Override
    public void fireEffect() {
        skeleton2.setState(explodeAnim, false, 1);
    }

    @Override
    public void spawnEffectAt(Actor target) {
        skeleton2.setState(explodeAnim, false, 1);
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 pos) {
        // updateState toggles frozen through flickerTimer, so skipping the draw while frozen makes
        // the coconut blink.
        if (!frozen) {
            AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, pos);
        }
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void onEvent(int id, float val, String name) {
    }

    @Override
    public void checkHitAt() {
        // Probes the point at the bottom centre of the sprite.
        float feetY = this.position.y + (this.renderer.getHeight() / 2.0f);
        float cx = this.position.x;
        Collider col = MapManager.getInstance().findColliderAt(cx, feetY);
        if (col != null) {
            float groundY = GeometryUtils.snapToYRange(col.getYRange(cx), feetY);
            // Each bounce reverses the vertical step and scales both parts by 0.3, so a step of
            // (8, 10) becomes (2.4, -3). With the default limit of 3, the fourth contact goes to
            // the else branch.
            if (bounceCounter < bounceLimit) {
                bounceCounter++;
                previousPosition.y *= -1.0f;
                previousPosition.y = (float) (previousPosition.y * 0.3d);
                previousPosition.x = (float) (previousPosition.x * 0.3d);
                alpha2 = baseGravity;
            } else if (!lifeTimer.isRunning() && !blinkTimer.isRunning()) {
                lifeTimer.restart();
                landed = true;
                previousPosition.x = 0.0f;
            }
            // Rounds up so the bottom of the sprite sits on the snapped ground height.
            this.position.y = ((float) Math.ceil(groundY - (this.renderer.getHeight() / 2.0f)));
            this.visible2 = true;
            return;
        }
        // Without a collider beneath it, the coconut counts as airborne.
        this.visible2 = false;
    }

    @Override
    public void resolveCollision(PooledActor other) {
        // Acts only when both actors have a positive velocityX; a type 11 actor gets message 600,
        // and every other type gets the base handling.
        if (velocityX <= 0.0f || other.velocityX <= 0.0f) {
            return;
        }
        if (other.typeId == 11) {
            other.onMessage(600, this);
            renderer.setLayerByName("layerInteractable");
        } else {
            super.resolveCollision(other);
        }
    }

    @Override
    public void updateState() {
        // Blink expiry is checked before life expiry, so the blink timer restarted below cannot
        // count as expired in that same frame. When it does expire, the timers stop and
        // triggerAttack(null) can start the explosion.
        if (blinkTimer.isExpired()) {
            resetTimers();
            frozen = false;
            triggerAttack(null);
        }
        if (flickerTimer.isExpired()) {
            frozen = !frozen;
        }
        // Ends the rest period: the life timer stops, and blinking plus flickering begin.
        if (lifeTimer.isExpired()) {
            blinkTimer.restart();
            flickerTimer.restart();
            lifeTimer.stop();
        }
        if (visible2) {
            renderer.setLayerByName("layerInteractable");
        } else if (!dead) {
            stepScroll();
        }
        int currentState = skeleton2.originX;
        int i = explodeAnim;
        // Keeps moving by previousPosition unless skeleton2.originX equals explodeAnim, so an
        // exploding coconut stays where it is.
        if (currentState != i) {
            position.y += previousPosition.y;
            position.x += previousPosition.x;
        }
        boundingBox.v(visible2 ? 3.0f : 1.0f, 1.0f);
        renderer.updateLayers();
        skeleton2.unload();
        updateShadow();
    }

    /**
     * Used by onLoad, activate2 and blink expiry, so a reused coconut never carries timers over
     * from an earlier throw.
     */
    public final void resetTimers() {
        blinkTimer.stop();
        flickerTimer.stop();
        lifeTimer.stop();
    }

    public void loadConfig() {
        if (cfg == null) {
            cfg = new GameObjectConfig("Configs/GameObjects/Bullets/Coconut.csv");
        }
    }

    public final void parseConfig() {
        // Every key falls back to a default except activeTime and blinkTime, which must be
        // present. A value that cannot be parsed throws a NumberFormatException from the
        // constructor.
        hitDamage = Float.parseFloat(cfg.properties.getString("damage", "2"));
        baseGravity = Float.parseFloat(cfg.properties.getString("gravity", "0.2"));
        alpha2 = baseGravity;
        depth = Float.parseFloat(cfg.properties.getString("maxDownwardVelocity", "10"));
        activeTime = Float.parseFloat(cfg.properties.getRequiredString("activeTime"));
        blinkTime = Float.parseFloat(cfg.properties.getRequiredString("blinkTime"));
        throwSpeedX = Float.parseFloat(cfg.properties.getString("throwSpeedX", "8"));
        throwSpeedY = Float.parseFloat(cfg.properties.getString("throwSpeedY", "13.5"));
        bounceLimit = Integer.parseInt(cfg.properties.getString("bounceCount", "3"));
    }

    public final void initComponents() {
        // The bullet animation must be loaded before the skeleton is built on it, and renderer and
        // boundingBox both come from that skeleton.
        GameAssets.loadBulletAnimation();
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        thrownAnim = Ids.ProjectileStats.thrownAnim;
        explodeAnim = Ids.ProjectileStats.explodeAnim;
        boundingBox = skeleton2.hud.skeleton.a("boundingbox");
        loadShadow();
    }
}
