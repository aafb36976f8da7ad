/*
 * Runs a bouncing player projectile whose stats come from stone.csv, parsed once into a static
 * config and read per instance. The constructor chain loads the config, reads stats with a damage
 * key chosen by type, builds the skeleton and layers, and sets the animation. spawn takes a pooled
 * stone, and launch places it at the hero with a throw velocity built from config and the hero's
 * motion. Each update adds previousPosition to position, and checkHitAt probes the next point for
 * colliders to bounce off or to end the flight.
 */
package app.playerbullets;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Collider;
import app.collider.Layers;
import app.core.AnimationController;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;

/**
 * Bouncing stone projectile launched in an arc.
 * Each collider hit reverses and damps its velocity; the third hit
 * triggers its attack.  Also serves as the base for the ice stone.
 */
public class Stone extends ActorBase {

    // ---- Shared config (loaded once, shared across all stone instances) ----

    public static GameObjectConfig bulletConfig;

    // ---- Launch / physics parameters ----

    /**
     * Maximum downward falling velocity, copied into depth on launch.
     */
    public float maxDownwardVelocity;

    /**
     * Restitution coefficient applied to vertical velocity on bounce.
     */
    public float restitution;

    /**
     * Friction coefficient applied to horizontal velocity on bounce.
     */
    public float groundFriction;

    /**
     * Gravity passed to the launch parameters.
     */
    public float gravity;

    /**
     * Horizontal launch velocity.
     */
    public float velocityX3;

    /**
     * Vertical launch velocity.
     */
    public float velocityY;

    // ---- Runtime state ----

    /**
     * Number of bounces so far.
     */
    public int bounceCount;
    /**
     * Re-entry guard for validate().
     */
    public boolean updating;


    public Stone(int typeId) {
        super(typeId, 1);
        this.updating = false;
        this.init();
    }

    public Stone() {
        this(904);
    }

    /**
     * Disposes and drops the shared config; onStart only drops it, so in both cases the next stone
     * constructed reads stone.csv again.
     */
    public static void disposePools() {
        if (bulletConfig != null) {
            bulletConfig.dispose();
        }
        bulletConfig = null;
    }

    public static void onStart() {
        bulletConfig = null;
    }

    /**
     * Returns null after logging when the pool has no free stone.
     */
    public static Stone spawn(ActorParams actorParams) {
        Stone stone = (Stone) pool.obtain(Stone.class);
        if (stone == null) {
            Debug.log("STONE POOL IS EMPTY", (short) 2);
        } else {
            stone.launch(actorParams);
            LightingManager.enableLight(stone);
            EntityCreatorJA3.addToList(MapManager.getInstance(), stone, stone.name);
        }
        return stone;
    }

    public void initGraphics() {
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    public void setupAnimation() {
        this.skeleton2.setState(Ids.ProjectileStats.stoneAnim, false, -1);
        this.renderer.setLayerByName("playerBullet");
    }

    @Override
    public void onAttackReady() {
        LightingManager.disableLight(this);
    }

    @Override
    public void validate() {
        // The flag is cleared only after the base validate returns, so validate calls made during
        // it are ignored.
        if (updating) {
            return;
        }
        updating = true;
        super.validate();
        updating = false;
    }

    @Override
    public void onAnimationEnd(int animId) {

    }

    @Override
    public void onEvent(int eventId, float value, String eventName) {

    }

    @Override
    public void onHit(PooledActor other) {
    }

    @Override
    public void checkHitAt() {
        // Probes where the stone will be after this frame's velocity, against colliders with
        // FLAG_IGNORE_BULLETS or FLAG_DEATH.
        final float nextY = this.position.y + this.previousPosition.y;
        final float nextX = this.position.x + this.previousPosition.x;
        if (MapManager.getInstance().findColliderByMask(nextX, nextY, Collider.FLAG_IGNORE_BULLETS | Collider.FLAG_DEATH) != null) {
            this.bounceCount++;
            // With defaults, velocity (12, 6) becomes (8.4, -4.8) on the first hit and (5.88,
            // 3.84) on the second, and x keeps its sign; the third hit attacks with no target
            // instead of bouncing.
            if (this.bounceCount < 3) {
                this.previousPosition.y = this.previousPosition.y * -1.0f;
                this.previousPosition.y = this.previousPosition.y * this.restitution;
                this.previousPosition.x = this.previousPosition.x * this.groundFriction;
            } else {
                this.triggerAttack(null);
            }
        }
    }

    @Override
    public void updateState() {
        // stepScroll runs before this frame's velocity is added to the position.
        this.stepScroll();
        final Vec3 position = this.position;
        position.y += this.previousPosition.y;
        final Vec3 position2 = this.position;
        position2.x += this.previousPosition.x;
    }

    public final void init() {
        // The config must load before readStats, and graphics must exist before setupAnimation,
        // which subclasses override.
        this.loadConfig();
        this.readStats();
        this.initGraphics();
        this.setupAnimation();
    }

    public final void loadConfig() {
        if (bulletConfig == null) {
            bulletConfig = new GameObjectConfig("Configs\\GameObjects\\Bullets\\PlayerBullets\\stone.csv");
        }
    }

    public void readStats() {
        // Missing keys fall back to gravity 0.2, velocityX 10, velocityY -5, maxDownwardVelocity
        // 10, groundFriction 0.7 and restitution 0.8.
        this.gravity = Float.parseFloat(bulletConfig.properties.getString("gravity", "0.2"));
        this.velocityX3 = Float.parseFloat(bulletConfig.properties.getString("velocityX", "10"));
        this.velocityY = Float.parseFloat(bulletConfig.properties.getString("velocityY", "-5"));
        this.maxDownwardVelocity = Float.parseFloat(bulletConfig.properties.getString("maxDownwardVelocity", "10"));
        this.groundFriction = Float.parseFloat(bulletConfig.properties.getString("groundFriction", "0.7"));
        this.restitution = Float.parseFloat(bulletConfig.properties.getString("restitution", "0.8"));
        // hitDamage holds the damage value chosen by type: 907 reads fire damage, 902 reads ice
        // damage, all others read plain damage. launch passes it to spawnAt.
        if (this.typeId == 907) {
            this.hitDamage = Float.parseFloat(bulletConfig.properties.getString("fireDamage", "1"));
        } else if (this.typeId == 902) {
            this.hitDamage = Float.parseFloat(bulletConfig.properties.getString("iceDamage", "1"));
        } else {
            this.hitDamage = Float.parseFloat(bulletConfig.properties.getString("damage", "1"));
        }
    }

    public void launch(ActorParams params2) {
        this.depth = this.maxDownwardVelocity;
        PlayerEntity hero = GameplayScreen.hero;
        final Vec3 position = hero.position;
        // Half the hero's current x velocity adds to the throw, and the sum is multiplied by
        // baseWidth: at velocityX 10, hero speed 4 and baseWidth 1 the stone leaves at (10 + 2) *
        // 1 = 12.
        float forwardSpeed = (hero.previousPosition.x / 2);
        float xVelocity = (this.velocityX3 + forwardSpeed) * hero.baseWidth;
        final float startX = position.x;
        final float startY = position.y;
        final float launchVelocityY = this.velocityY;
        final float launchGravity = this.gravity;
        // The stone starts at the hero's position with the config vertical velocity and gravity,
        // carrying hitDamage and the params' existing value2.
        params2.spawnAt(startX, startY, xVelocity, launchVelocityY, launchGravity, 1.0f, 1.0f, 0.0f, this.hitDamage, params2.value2);
        this.applyParams(params2);
        // bounceCount restarts because pooled stones are reused.
        this.bounceCount = 0;
        this.updateBounds();
        this.flagG = false;
        this.cooling = false;
    }

    @Override
    public void drawSprite(e_2 batch, Vec3 cameraOffset) {
        // Draws only the skeleton animation.
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, cameraOffset);
    }

    @Override
    public void spawnEffectAt(Actor target) {
        // A null target, as from the third bounce, gives stoneImpact with 0.5 as the last float
        // and no sound; a target gives 1.0 plus the hit sound.
        if (target == null) {
            final int effect = Vfx.stoneImpact;
            final Vec3 position = this.position;
            Vfx.spawnAtLocation(effect, position, false, 1, 0.0f, 0.5f, this);
        } else {
            final int effect = Vfx.stoneImpact;
            final Vec3 position = this.position;
            Vfx.spawnAtLocation(effect, position, false, 1, 0.0f, 1.0f, this);
            SoundBank.play(Ids.InputIds.HIT_SOUND, this.volumeFactor, false);
        }
    }
}
