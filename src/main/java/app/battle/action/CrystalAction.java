/*
 * Runs the crystal phase as two chained animations. addChild plays CRYSTAL_START, shows
 * game.effectObject and clears doneCrystal and isReady. When setStatus receives CRYSTAL_START it
 * attaches and refreshes the crystal, sets crystalActive and queues CRYSTAL_END. Receiving
 * CRYSTAL_END sets doneCrystal, which hasChild returns, and from then on CrystalFilter fails.
 */
package app.battle.action;

import game.core.PooledActor;
import app.enemy.state.Task;
import game.assets.Ids.AnimationIds;

public class CrystalAction extends BaseState {
   public boolean added;
   public boolean doneCrystal;

   public CrystalAction(MummyBoss boss) {
      super(110, boss);
   }

   @Override
   public void reset() {
      if (!this.added) {
         this.added = true;
         super.reset();
         this.added = false;
      }
   }

   @Override
   public void setStatus(int animation) {
      if (animation == AnimationIds.CRYSTAL_START) {
         // Show the crystal attachment once the start animation has finished.
         this.game.skeleton2.hud.skeleton.m("crystal", "crystal");
         this.game.refreshCrystal();
         this.game.crystalActive = true;
         this.game.setAnimState(AnimationIds.CRYSTAL_END, false, 1);
         this.game.snake.skeleton2.unload();
      } else if (animation == AnimationIds.CRYSTAL_END) {
         this.doneCrystal = true;
      }

   }

   @Override
   public void handleEvent(int event, float value, String name) {
   }

   @Override
   public void execute() {
   }

   @Override
   public void addChild(Task task) {
      this.game.skeleton2.setState(AnimationIds.CRYSTAL_START, false, 1);
      // Relies on game.effectObject already being set, as BoneAction.setStatus does.
      this.game.effectObject.setRenderable(true);
      this.doneCrystal = false;
      this.game.isReady = false;
   }

   @Override
   public boolean hasChild(Task task) {
      return this.doneCrystal;
   }

   @Override
   public void update(PooledActor actor) {
   }
}
