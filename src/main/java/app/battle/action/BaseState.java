/*
 * Shared base for the boss states here: it keeps the boss in game and, on reset, calls validate on
 * it, drops the reference, then runs the parent reset, with disposing blocking a nested reset.
 */
package app.battle.action;

import enemy.behavior.BaseBehavior;

public abstract class BaseState extends BaseBehavior {
   public boolean finished;
   public boolean disposing = false;
   public MummyBoss game;

   public BaseState(int id, MummyBoss game) {
      super(id, game);
      this.game = game;
   }

   public void reset() {
      if (this.disposing) {
         return;
      }
      this.disposing = true;
      if (this.game != null) {
         this.game.validate();
      }
      this.game = null;
      super.reset();
      this.disposing = false;
   }
}
