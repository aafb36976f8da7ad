/*
 * State 111 fires a projectile formation from one or both shooting bones of the snake. addChild
 * clears hitSomething, picks a random shot and plays its animation; event 10 fills tracker with
 * formation parameters and spawns at target, and also at secondTarget for the two-bone shot.
 * setStatus ends the state by setting hitSomething, which hasChild returns.
 */
package app.battle.action;

import app.core.AnalyticsTracker;
import app.enemy.state.Task;
import e.c.a.e_2;
import game.assets.EntityData;
import game.assets.Ids.AnimIds;
import game.core.PooledActor;

/**
 * 选择状态 - 选择目标或标记对象
 */
public class ChooseState extends BaseState {
   public EntityData tracker;
   public e_2 target;
   public e_2 secondTarget;
   public boolean hitSomething;
   public int choice;
   public boolean resetting = false;

   public ChooseState(MummyBoss boss) {
      super(111, boss);
      this.tracker = new EntityData();
   }

   public void reset() {
      if (this.resetting) {
         return;
      }
      this.resetting = true;
      this.target = null;
      this.secondTarget = null;
      super.reset();
      this.resetting = false;
   }

   /**
    * When the id equals the chosen shot, idle is played with 3 as the last argument and the state
    * keeps running; any other id marks it done.
    */
   public void setStatus(int absentState) {
      if(absentState == this.choice) {
         this.game.setAnimState(this.game.idleAnimation, false, 3);
      }else{
         this.hitSomething = true;
      }
   }

   public void handleEvent(int eventId, float value, String name) {
      if (eventId == 10) {
         this.game.applyFormationParams(this.tracker);
         this.game.spawnFormation(this.target, this.tracker);
         if (this.game.skeleton2.originX == AnimIds.SHOOT_BOTH) {
            this.game.spawnFormation(this.secondTarget, this.tracker);
         }
      }

   }

   public void addChild(Task task) {
      this.hitSomething = false;
      this.chooseTarget();
      this.game.setAnimState(this.choice, false, 1);
   }

   public boolean hasChild(Task task) {
      return this.hitSomething;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
   }

   /**
    * nextInt(3) is mapped as 0, 1 and 2; only case 2 sets secondTarget, and any other value leaves
    * choice and target as they were.
    */
   public final void chooseTarget() {
      int arg = AnalyticsTracker.nextInt(3);
      switch(arg){
         case 0:
            this.choice = AnimIds.SHOOT_BONE2;
            this.target = game.snake.shootBone2;
            break;
         case 1:
            this.choice = AnimIds.SHOOT_BONE1;
            this.target = game.snake.shootBone1;
            break;
         case 2:
            this.choice = AnimIds.SHOOT_BOTH;
            this.target = game.snake.shootBone1;
            this.secondTarget = game.snake.shootBone2;
            break;
         default:
            break;
      }

   }
}
