/*
 * Adds a pooled axe variant of AxeBullet with its own animation and impact handling. spawn takes
 * an instance from the shared pool, launches it with the given params, turns its light on and
 * registers it with the map under its name; on an empty pool it logs and returns null, so callers
 * must check the result.
 */
package app.playerbullets;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.debug.Debug;
import app.game.actor.ActorParams;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Actor;
import game.core.MapManager;
import game.core.Vec3;

/**
 * Frost-imbued axe projectile (type 908).
 */
public class IceAxe extends AxeBullet {

    public IceAxe() {
        super(908);
    }

    public static AxeBullet spawn(ActorParams actorParams) {
        IceAxe axe = (IceAxe) pool.obtain(IceAxe.class);
        if (axe == null) {
            Debug.log("ICE AXE POOL IS EMPTY", (short) 2);
        } else {
            axe.launch(actorParams);
            LightingManager.enableLight(axe);
            EntityCreatorJA3.addToList(MapManager.getInstance(), axe, axe.name);
        }
        return axe;
    }

    @Override
    public void setupAnimation() {
        this.skeleton2.setState(Ids.ProjectileStats.iceAxeAnim, false, -1);
        this.renderer.setLayerByName("playerBullet");
    }

    /**
     * Both branches use stoneImpact2; a null target passes 0.5 as the last float and stays silent,
     * while a hit passes 1.0 and plays the hit sound at volumeFactor.
     */
    @Override
    public void spawnEffectAt(Actor target) {
        if (target == null) {
            final int effect = Vfx.stoneImpact2;
            final Vec3 position = this.position;
            Vfx.spawnAtLocation(effect, position, false, 1, 0.0f, 0.5f, this);
        } else {
            final int effect = Vfx.stoneImpact2;
            final Vec3 position = this.position;
            Vfx.spawnAtLocation(effect, position, false, 1, 0.0f, 1.0f, this);
            SoundBank.play(Ids.InputIds.HIT_SOUND, this.volumeFactor, false);
        }
    }
}
