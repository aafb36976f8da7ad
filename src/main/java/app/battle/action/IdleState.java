/*
 * State 107 does nothing: every hook is empty and hasChild always returns false, so it never
 * reports itself finished.
 */
package app.battle.action;

import app.enemy.state.Task;
import game.core.PooledActor;

public class IdleState extends BaseState {
   public IdleState(MummyBoss boss) {
      super(107, boss);
   }

   public void setStatus(int animId) {
   }

   public void handleEvent(int eventId, float value, String name) {
   }

   public void addChild(Task task) {
   }

   public boolean hasChild(Task task) {
      return false;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
   }
}
