/*
 * State 113 sinks the boss, waits for the snake to be hurt and brings the boss back up. addChild
 * plays SUBMERGE; onSignal answers SUBMERGE with IDLE and hides both snake parts, and answers
 * EMERGE by setting finished4, which hasChild reports.
 */
package app.battle.action;

import app.enemy.state.Task;
import game.assets.Ids.AnimIds;
import game.core.PooledActor;

public class WaitState extends BaseState {
   public boolean resetting = false;
   public boolean finished4;
   public WaitState(MummyBoss boss) {
      super(113, boss);
   }

   public void reset() {
      if (this.resetting) {
         return;
      }
      this.resetting = true;
      super.reset();
      this.resetting = false;
   }

   public void setStatus(int animId) {
      if (animId == AnimIds.HIT) {
         // After the HIT id, the skeleton goes back to whatever animation and depth the snake
         // skeleton has.
         this.game.skeleton2.setState(this.game.snake.skeleton2.originX, false, this.game.snake.skeleton2.depth);
      }

   }

   public void handleEvent(int eventId, float value, String name) {
   }

   public void onSignal(int animId) {
      if (animId == AnimIds.SUBMERGE) {
         this.game.setAnimState(AnimIds.IDLE, false, -1);
         this.setAlpha(0);
      } else if (animId == AnimIds.EMERGE) {
         this.finished4 = true;
      }

   }

   public void addChild(Task task) {
      this.game.setAnimState(AnimIds.SUBMERGE, false, 1);
      this.finished4 = false;
   }

   public boolean hasChild(Task task) {
      return this.finished4;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
      if (this.game.snake.skeleton2.originX == AnimIds.EMERGE) {
         this.setAlpha(1);
      }

      // Both hurt flags are cleared after use, so each hurt starts its animation only once.
      if (this.game.snake.isHurtActive) {
         this.game.setAnimState(AnimIds.EMERGE, false, 1);
         this.game.snake.isHurtActive = false;
      }

      if (this.game.hurt) {
         this.game.skeleton2.setState(AnimIds.HIT, true, 1);
         this.game.hurt = false;
      }

   }

   /**
    * Sets the same alpha, 0 or 1, on both snake parts through u().
    */
   public final void setAlpha(int alpha) {
      this.game.snake.snakeLeft.u((float)alpha);
      this.game.snake.snakeRight.u((float)alpha);
   }
}
