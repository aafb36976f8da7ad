/*
 * Plays the boss's current attackAnimation and finishes on the next animation callback: addChild
 * clears doneAction and starts the animation, setStatus sets doneAction for any id it receives,
 * and hasChild reports that flag.
 */
package app.battle.action;

import game.core.PooledActor;
import app.enemy.state.Task;

public class FlagAction extends BaseState {
   public boolean added;
   public boolean doneAction;

   public FlagAction(MummyBoss boss) {
      super(104, boss);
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
      this.doneAction = true;
   }

   @Override
   public void handleEvent(int event, float value, String name) {
   }

   @Override
   public void execute() {
   }

   @Override
   public void addChild(Task task) {
      this.doneAction = false;
      this.game.setAnimState(this.game.attackAnimation, false, 1);
   }

   @Override
   public boolean hasChild(Task task) {
      return this.doneAction;
   }

   @Override
   public void update(PooledActor actor) {
   }
}
