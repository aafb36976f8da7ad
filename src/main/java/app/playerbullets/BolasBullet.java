/*
 * Player bolas that flies in an arc, since every update adds a constant acceleration to its
 * vertical speed. The first constructor loads the shared CSV config, which stays in the static
 * bolasConfig until onStart or disposePools clears it. spawn calls launch, which sets the
 * animation, params, config damage and a start velocity from the hero's facing; a light is then
 * enabled until onAttackReady turns it off. Only message 602 is handled here.
 */
package app.playerbullets;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Layers;
import app.core.AnimationController;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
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

public class BolasBullet extends ActorBase {
    public static GameObjectConfig bolasConfig;
    public boolean inUpdate = false;

    public BolasBullet() {
        super(903, 1);

        this.skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
        // loadConfig must run before readStats, which reads bolasConfig.
        this.loadConfig();
        this.readStats();
    }

    public static void onStart() {
        bolasConfig = null;
    }

    public static void disposePools() {
        if (bolasConfig != null) bolasConfig.dispose();
        bolasConfig = null;
    }

    public static BolasBullet spawn(ActorParams params) {
        BolasBullet instance = (BolasBullet) PooledActor.pool.obtain(BolasBullet.class);
        // Returns null when the pool is empty; callers must check.
        if (instance == null) {
            Debug.log("BOLAS POOL IS EMPTY", (short) 2);
            return null;
        }

        instance.launch(params);
        LightingManager.enableLight(instance);
        EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        return instance;
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void onEvent(int eventId, float value, String message) {
    }

    @Override
    public void onHit(PooledActor actor) {
    }

    @Override
    public void onMessage(int eventId, Actor other) {
        // Every message id except 602 goes unchanged to the base class.
        if (eventId != 602) {
            super.onMessage(eventId, other);
            return;
        }

        // When the target is visible and shielded, cooling is set before triggerAttack runs, so
        // the attack sees it.
        if (other.visible && other.physicsBody.shielded) this.cooling = true;
        this.triggerAttack(other);
    }

    @Override
    public void onAttackReady() {
        LightingManager.disableLight(this);
    }

    //====================================================================
    // UPDATE
    //====================================================================

    @Override
    public void validate() {
        // A nested validate during super.validate returns at once.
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
        // A miss plays the impact at half scale and silently; a hit plays it at full scale with
        // the hit sound.
        if (target == null) {
            Vfx.spawnAtLocation(Vfx.bolasImpact, this.position, false, 1, 0.0f, 0.5f, this);
        } else {
            Vfx.spawnAtLocation(Vfx.bolasImpact, this.position, false, 1, 0.0f, 1.0f, this);
            SoundBank.play(Ids.InputIds.hitSound, this.volumeFactor, false);
        }
    }

    @Override
    public void updateState() {
        // previousPosition is the velocity and alpha2 acts as gravity on it. Starting from -2 and
        // adding 0.1 per update, vertical speed reaches 0 after 20 updates, which is the top of
        // the arc.
        this.position.x += this.previousPosition.x;
        this.position.y += this.previousPosition.y;
        this.previousPosition.y += this.alpha2;
    }


    public void launch(ActorParams params) {
        this.skeleton2.setState(Ids.ProjectileStats.bolas, false, -1);
        this.renderer.setLayer("playerBullet");

        this.applyParams(params);

        // Damage is set after applyParams, so the config value always wins over params.
        this.hitDamage = bolasConfig.damage;
        this.updateBounds();

        // Horizontal speed is 20 times the facing sign, so a baseWidth of -1 gives -20.
        this.previousPosition.x = GameplayScreen.hero.baseWidth * 20;
        this.previousPosition.y = -2f;
        this.alpha2 = 0.1f;
        // The sprite is flipped when the hero faces -1.
        this.skeleton2.hud.skeleton.setFlipX(GameplayScreen.hero.baseWidth == -1);

        // Resets a cooling flag left over from a previous use of this pooled instance.
        this.cooling = false;
    }

    public final void loadConfig() {
        if (bolasConfig != null) return;
        bolasConfig = new GameObjectConfig("Configs\\GameObjects\\Bullets\\PlayerBullets\\bolas.csv");
    }

    public final void readStats() {
        this.offsetX = bolasConfig.range;
        this.velocityX = bolasConfig.hp;
        this.accelerationX = bolasConfig.hp;
        this.currentSpeed = bolasConfig.speed;
    }
}
