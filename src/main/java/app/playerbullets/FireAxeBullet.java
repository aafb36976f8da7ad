/*
 * Fire variant of AxeBullet: passing typeId 909 makes readStats read fireDamage, setupAnimation
 * switches to the fire axe state, and impacts spawn a fire effect instead of the stone one. Its
 * spawn draws FireAxeBullet instances from the pool but then launches the axe, enables its light
 * and adds it to the map just as AxeBullet does.
 */
package app.playerbullets;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.debug.Debug;
import app.game.actor.ActorParams;
import game.assets.FireEffect;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.SoundBank;
import game.core.Actor;
import game.core.PooledActor;
import game.core.MapManager;

public class FireAxeBullet extends AxeBullet {
    public FireAxeBullet() {
        super(909);
    }

    public static AxeBullet spawn(ActorParams params) {
        FireAxeBullet instance = (FireAxeBullet) PooledActor.pool.obtain(FireAxeBullet.class);
        if (instance == null) {
            // Returns null when the pool is empty; callers must check.
            Debug.log("FIRE AXE POOL IS EMPTY", (short) 2);
            return null;
        }

        instance.launch(params);
        LightingManager.enableLight(instance);
        EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        return instance;
    }

    @Override
    public void setupAnimation() {
        this.skeleton2.setState(Ids.ProjectileStats.fireAxe, false, -1);
        this.renderer.setLayer("playerBullet");
    }

    @Override
    public void spawnEffectAt(Actor target) {
        if (!this.skipEffect) {
            // The fire effect plays at half scale on a miss and full scale on a hit, unless
            // skipEffect is set.
            FireEffect.acquireAtPoint(FireEffect.fireBigEnd, this.position, false, 1, 0.0f, target == null ? 0.5f : 1.0f, this);
        }

        // The hit sound plays on any target hit, even when the visual effect is skipped.
        if (target != null) SoundBank.play(Ids.InputIds.hitSound, this.volumeFactor, false);
    }

    @Override
    public void onHit(PooledActor actor) {
    }
}
