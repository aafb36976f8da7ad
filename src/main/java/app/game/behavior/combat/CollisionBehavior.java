/*
 * Runs an enemy's defeat sequence. addChild resets the fall values, stops two collision loop
 * sounds, flags the renderer to ignore collisions and starts the die animation. When the owner
 * overlaps MapManager.soundRect, it also spawns an effect or plays a hit sound. execute then moves
 * the owner each tick with constant x speed and capped gravity. The owner is hidden on the
 * die-animation report (unless hurting), on the splash effect's report, or on action 22. hasChild
 * clears hurting and returns true.
 */
package app.game.behavior.combat;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class CollisionBehavior extends BaseBehavior {

   /**
    * Set only when a shielded owner's shieldTarget has a nonzero id. While it is set, execute adds
    * 3 to y each tick and setStatus skips the die-animation hide.
    */
   public boolean hurting;

   public CollisionBehavior(EnemyEntity enemy) {
      super(16, enemy);
   }

   @Override
   public void setStatus(int reason) {
      if (!this.hurting && reason == this.owner.dieAnimation) {
         this.owner.setHidden(true);
         return;
      }

      if (reason == Vfx.splash) {
         this.owner.setHidden(true);
      }

   }

   @Override
   public void handleEvent(int action, float value, String name) {
      if (action == 22) {
         this.owner.setHidden(true);
      }

   }

   @Override
   public void addChild(Task child) {
      this.initDefaults();
      SoundBank.stop(Ids.InputIds.collisionLoopA);
      SoundBank.stop(Ids.InputIds.collisionLoopB);
      this.owner.renderer.addFlag("ignoreCollisions");
      this.owner.skeleton2.setState(this.owner.dieAnimation, true, 1);
      // Effects and sounds play only when the owner overlaps MapManager.soundRect, and never for
      // child states 13 or 61.
      if (GeometryUtils.intersectsRect(this.owner, MapManager.soundRect)) {
         if (child.state != 13 && child.state != 61) {
            if (this.owner.shielded) {
               // shieldTarget id 0 spawns the water effect at scale 2; any other id copies its
               // drawOrder minus 1 and sets hurting.
               if (this.owner.shieldTarget.id == 0) {
                  Vfx.spawnWithScale(Vfx.dieVfxWater, this.owner.position.x, this.owner.position.y, 1, 2.0F, this.owner);
               } else {
                  this.owner.drawOrder = this.owner.shieldTarget.drawOrder - 1.0F;
                  this.hurting = true;
               }
            } else if (this.owner.playsSfx) {
               SoundBank.playInBackground(Ids.InputIds.collisionHit, false);
            } else {
               SoundBank.playInBackground(Ids.InputIds.collisionHit, false);
            }
         }
      }

      // Owners pending removal are marked dead at the end of entry, after the animation and sound
      // have already started.
      if (this.owner.pendingRemove) {
         this.owner.setDead(true);
      }

   }

   @Override
   public boolean hasChild(Task child) {
      this.hurting = false;
      return true;
   }

   @Override
   public void execute() {
      if (this.hurting) {
         this.owner.position.y += 3.0F;
      }

      // Trace from initDefaults: x moves 5 per tick. The y speed goes -18.5, -17 and so on,
      // gaining 1.5 per tick. On tick 37 it would reach 35.5, so it is clamped to the cap of 35.
      this.owner.position.x += this.owner.previousPosition.x;
      // Applies gravity and caps the fall speed.
      if ((this.owner.previousPosition.y += this.owner.alpha2) > this.owner.depth) {
         this.owner.previousPosition.y = this.owner.depth;
      }

      this.owner.position.y += this.owner.previousPosition.y;
   }

   @Override
   public void update(PooledActor actor2) {
   }

   /**
    * Called first in addChild, so every defeat starts from y speed -20, gravity 1.5, x speed 5 and
    * a fall cap (depth) of 35.
    */
   public final void initDefaults() {
      this.owner.previousPosition.y = -20.0F;
      this.owner.alpha2 = 1.5F;
      this.owner.previousPosition.x = 5.0F;
      this.owner.depth = 35.0F;
   }
}
