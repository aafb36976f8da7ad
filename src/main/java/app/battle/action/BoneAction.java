/*
 * Plays the boss's awaken animation and, when an animation callback arrives, reveals the hand and
 * attaches a timed crystal effect to a bone found by name. addChild clears doneBone and isReady
 * and starts AWAKEN, setStatus sets isAwake and doneBone for any animation id it receives, and
 * hasChild reports doneBone as completion.
 */
package app.battle.action;

import game.core.PooledActor;
import game.assets.AdditiveVfx;
import game.assets.Vfx;
import app.enemy.state.Task;
import game.assets.Ids.AnimationIds;

public class BoneAction extends BaseState {
   public boolean added;
   public boolean doneBone;
   /**
    * Looked up once in the constructor; after reset it is null, so a later setStatus attaches the
    * effect with a null bone.
    */
   public e.c.a.e_2 anchorBone;

   public BoneAction(MummyBoss boss) {
      super(116, boss);
      this.anchorBone = this.game.skeleton2.hud.skeleton.a("bone15");
   }

   @Override
   public void reset() {
      // The added flag turns a nested call to reset, made while super.reset runs, into a no-op.
      if (!this.added) {
         this.added = true;
         this.anchorBone = null;
         super.reset();
         this.added = false;
      }
   }

   @Override
   public void setStatus(int animation) {
      this.game.hand.setRenderable(true);
      this.game.isAwake = true;
      // Replaces game.effectObject, which CrystalAction.addChild later makes renderable.
      this.game.effectObject = AdditiveVfx.obtainTimed(AdditiveVfx.MUMMY_CRYSTAL, -1, 2.0F, false, this.game, true, this.anchorBone);
      this.doneBone = true;
   }

   @Override
   public void handleEvent(int event, float value, String name) {
      // On event 121 the same falling-rock particle spawns at both hand nodes, hand2 first.
      if (event == 121) {
         int particle = Vfx.fallingRockMummy;
         Vfx.spawnOnSource(particle, this.game.hand.hand2, true, 1, 0.0F, 3.0F, this.game);
         Vfx.spawnOnSource(particle, this.game.hand.hand, true, 1, 0.0F, 3.0F, this.game);
      }

   }

   @Override
   public void execute() {
   }

   @Override
   public void addChild(Task task) {
      this.doneBone = false;
      this.game.isReady = false;
      this.game.setAnimState(AnimationIds.AWAKEN, false, 1);
   }

   @Override
   public boolean hasChild(Task task) {
      return this.doneBone;
   }

   @Override
   public void update(PooledActor actor) {
   }
}
