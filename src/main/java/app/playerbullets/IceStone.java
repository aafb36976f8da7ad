/*
 * Supplies the ice variant of Stone; its type 902 makes Stone.readStats pick iceDamage. spawn
 * takes a pooled instance, launches it from the hero, lights it and adds it to the map, and it
 * logs and returns null if the pool is empty.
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
 * Frost-infused stone projectile (type 902).  Same bouncing physics as the
 * parent but uses its own animation and impact effect.
 */
public class IceStone extends Stone {

    public IceStone() {
        super(902);
    }

    public static Stone spawn(ActorParams actorParams) {
        IceStone stone = (IceStone) pool.obtain(IceStone.class);
        if (stone == null) {
            Debug.log("ICE STONE POOL IS EMPTY", (short) 2);
        } else {
            stone.launch(actorParams);
            LightingManager.enableLight(stone);
            EntityCreatorJA3.addToList(MapManager.getInstance(), stone, stone.name);
        }
        return stone;
    }

    @Override
    public void setupAnimation() {
        // Runs from Stone.init during construction, after initGraphics has built skeleton2 and
        // renderer.
        this.skeleton2.setState(Ids.ProjectileStats.iceStoneAnim, false, -1);
        this.renderer.setLayerByName("playerBullet");
    }

    /**
     * Uses stoneImpact2 rather than Stone's stoneImpact; only a hit with a target plays the hit
     * sound, and a null target passes 0.5 instead of 1.0.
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
