/*
 * Rhino boss state that plays the owner's returnEvent animation when entered through addChild, and
 * reports done through hasChild once setStatus receives that same id. While it runs, execute moves
 * the rhino only when returning is set.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class LaughState extends BaseState {
   public boolean returning;

   public LaughState(RhinoBoss rhinoBoss, boolean returning) {
      super(210, rhinoBoss);
      this.returning = returning;
   }

   @Override
   public void setStatus(int event) {
      // Any other animation id leaves the state running.
      if (event == this.owner2.returnEvent) {
         this.finished = true;
      }

   }

   @Override
   public void handleEvent(int event, float value, String data) {
   }

   @Override
   public void addChild(Task child) {
      this.finished = false;
      this.owner2.skeleton2.setState(this.owner2.returnEvent, false, 1);
   }

   @Override
   public boolean hasChild(Task child) {
      return this.finished;
   }

   @Override
   public void execute() {
      if (this.returning) {
         EnemyMovement.move(this.owner2);
      }

   }

   @Override
   public void update(PooledActor a) {
   }
}
