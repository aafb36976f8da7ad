/*
 * Player-thrown axe that leaves the hero with speeds read from a shared CSV config, spins while it
 * flies, and plays an impact effect and sound. The first instance's constructor loads the static
 * axeConfig, which all instances share; typeId chooses which damage key readStats reads, so
 * subclasses reuse this class. Construction runs loadConfig, readStats, initGraphics and
 * setupAnimation in that order. spawn calls launch, which builds the params from the hero's
 * position, speed and facing; a light stays on until onAttackReady turns it off.
 */
package app.playerbullets;

import com.taltavik.newgameproject.EntityCreatorJA3;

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
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class AxeBullet extends ActorBase {
    public static GameObjectConfig axeConfig;

    public float maxDownVelocity;
    /**
     * Launch values from the config; the defaults are gravity 0.2, velocityX 10 and velocityY -5.
     */
    public float gravity2;
    public float velocityX2;
    public float velocityY2;
    public boolean inUpdate = false;

    public AxeBullet() {
        // Type 905 falls through to the plain damage key in readStats.
        this(905);
    }

    public AxeBullet(int typeId) {
        super(typeId, 1);
        init();
    }

    /**
     * Drops the shared config reference without disposing it, so the next constructed instance
     * loads it again.
     */
    public static void onStart() {
        axeConfig = null;
    }

    public static void disposePools() {
        if (axeConfig != null) axeConfig.dispose();
        axeConfig = null;
    }

    public static AxeBullet spawn(ActorParams params) {
        AxeBullet instance = (AxeBullet) PooledActor.pool.obtain(AxeBullet.class);
        // Returns null when the pool is empty; callers must check.
        if (instance == null) {
            Debug.log("AXE POOL IS EMPTY", (short) 2);
            return null;
        }

        // The light and map registration come after launch, so both see the bullet at its launch
        // position.
        instance.launch(params);
        LightingManager.enableLight(instance);
        EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        return instance;
    }

    public void initGraphics() {
        this.skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    /**
     * Subclasses override this to pick their own animation state; the playerBullet layer stays the
     * same.
     */
    public void setupAnimation() {
        this.skeleton2.setState(Ids.ProjectileStats.axe, false, -1);
        this.renderer.setLayer("playerBullet");
    }

    @Override
    public void onAttackReady() {
        LightingManager.disableLight(this);
    }

    @Override
    public void validate() {
        if (this.inUpdate) return;
        this.inUpdate = true;
        super.validate();
        this.inUpdate = false;
    }

    //====================================================================
    // SPRITE
    //====================================================================
    @Override
    public void drawSprite(e_2 spriteBatch, Vec3 cameraDrawXY) {
        AnimationController.applyWithMode(spriteBatch, skeleton2.hud.skeleton, cameraDrawXY);
    }

    @Override
    public void spawnEffectAt(Actor target) {
        // A miss plays the impact at half scale with no sound; a hit plays it at full scale and
        // also plays the hit sound.
        if (target == null) {
            Vfx.spawnAtLocation(Vfx.stoneImpact, this.position, false, 1, 0.0f, 0.5f, this);
        } else {
            Vfx.spawnAtLocation(Vfx.stoneImpact, this.position, false, 1, 0.0f, 1.0f, this);
            SoundBank.play(Ids.InputIds.hitSound, this.volumeFactor, false);
        }
    }

    @Override
    public void updateState() {
        // Lerping toward rotation + 360 with factor 0.02 adds 7.2 degrees each update (0.02 ×
        // 360), a steady spin.
        this.rotation = GeometryUtils.lerp(
                this.rotation, this.rotation + 360f, 0.02f);

        this.stepScroll();

        this.position.x += this.previousPosition.x;
        this.position.y += this.previousPosition.y;
    }

    public final void init() {
        this.loadConfig();
        this.readStats();
        this.initGraphics();
        this.setupAnimation();
    }

    public void launch(ActorParams params) {
        this.depth = maxDownVelocity;

        // The sprite is flipped when baseWidth is 1; launch also uses baseWidth as the facing
        // sign.
        this.skeleton2.hud.skeleton.setFlipX(GameplayScreen.hero.baseWidth == 1);

        PlayerEntity hero = GameplayScreen.hero;

        Vec3 currentHeroPosition = hero.position;
        // Horizontal speed is the configured velocityX plus half the hero's x velocity. For
        // example, 10 + 4 / 2 = 12, and with a facing of -1 it becomes -12.
        float vx = this.velocityX2 + hero.previousPosition.x / 2f;
        float vy = this.velocityY2;
        float ax = 1.0f;
        float ay = 1.0f;
        float inheritX = 0.0f;
        float vxSmooth = 0.0f;

        vx *= hero.baseWidth;
        // hitDamage holds the damage value read in readStats.
        vxSmooth = this.hitDamage;

        // params is filled here and then read by applyParams, so this call must come first.
        params.spawnAt(
                currentHeroPosition.x,
                currentHeroPosition.y,
                vx,
                vy,
                this.gravity2,
                ax,
                ay,
                inheritX,
                vxSmooth,
                params.value2
        );

        this.applyParams(params);
        this.updateBounds();
        // Clears flags that a previous hit may have set on this pooled instance.
        this.skipEffect = false;
        this.cooling = false;
    }

    public final void loadConfig() {
        // The config is loaded once; later instances reuse it until onStart or disposePools clears
        // the reference.
        if (axeConfig != null) return;
        axeConfig = new GameObjectConfig("Configs\\GameObjects\\Bullets\\PlayerBullets\\axe.csv");
    }

    public final void readStats() {
        // A missing key falls back to its default, but a value that is present and not numeric
        // makes parseFloat throw NumberFormatException.
        this.gravity2 = Float.parseFloat(axeConfig.properties.getOrDefault("gravity", "0.2"));
        this.velocityX2 = Float.parseFloat(axeConfig.properties.getOrDefault("velocityX", "10"));
        this.velocityY2 = Float.parseFloat(axeConfig.properties.getOrDefault("velocityY", "-5"));
        this.maxDownVelocity = Float.parseFloat(axeConfig.properties.getOrDefault("maxDownwardVelocity", "10"));

        // typeId chooses the damage key: 909 (the one FireAxeBullet passes) reads fireDamage, 908
        // reads iceDamage, and any other type reads damage.
        if (this.typeId == 909) {
            this.hitDamage = Float.parseFloat(axeConfig.properties.getOrDefault("fireDamage", "1"));
        } else if (this.typeId == 908) {
            this.hitDamage = Float.parseFloat(axeConfig.properties.getOrDefault("iceDamage", "1"));
        } else {
            this.hitDamage = Float.parseFloat(axeConfig.properties.getOrDefault("damage", "1"));
        }
    }

    @Override
    public void onAnimationEnd(int animId) {}

    @Override
    public void onEvent(int eventId, float value, String message) {}

    @Override
    public void onHit(PooledActor actor) {}
}
