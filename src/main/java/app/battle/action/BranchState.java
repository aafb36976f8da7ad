/*
 * State 114 plays the boss's stuck animation after a slam and then its recovery. addChild picks
 * the pair from the slam that is playing and starts stuck, or recovery straight away if the boss
 * is not ready; setStatus chains stuck into recovery and sets triggered on the recovery id, which
 * hasChild returns as the finished signal.
 */
package app.battle.action;

import app.enemy.state.Task;
import game.assets.Ids.AnimIds;
import game.core.PooledActor;

public class BranchState extends BaseState {
   public int targetState;
   public int fallbackState;
   public boolean triggered;
   public boolean resetting = false;

   public BranchState(MummyBoss boss) {
      super(114, boss);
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
      if (animId == this.targetState) {
         this.game.setAnimState(this.fallbackState, false, 1);
      } else if (animId == this.fallbackState) {
         this.triggered = true;
      }

   }

   public void handleEvent(int eventId, float value, String name) {
   }

   public void addChild(Task task) {
      this.triggered = false;
      this.chooseNext();
      MummyBoss boss = this.game;
      if (boss.isReady) {
         boss.setAnimState(this.targetState, false, this.game.stuckLoop);
      } else {
         boss.setAnimState(this.fallbackState, false, 1);
      }

      this.game.hand.released = false;
      this.game.attackCounter = 0;
   }

   /**
    * Once done, or when the task's state counts as an attack, the hand is released and the boss is
    * marked ready, undoing what addChild set.
    */
   public boolean hasChild(Task task) {
      if (this.triggered || this.game.isAttackState(task.state)) {
         this.game.hand.released = true;
         this.game.isReady = true;
      }

      return this.triggered;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
   }

   /**
    * Reads the current animation id: LEFT_SLAM and RIGHT_SLAM get their own side's stuck and
    * recover pair, and any other id gets the centred pair.
    */
   public final void chooseNext() {
      int currentAnim = this.game.skeleton2.originX;
      if (currentAnim == AnimIds.LEFT_SLAM) {
         this.targetState = AnimIds.LEFT_STUCK;
         this.fallbackState = AnimIds.LEFT_RECOVER;
      } else if (currentAnim == AnimIds.RIGHT_SLAM) {
         this.targetState = AnimIds.RIGHT_STUCK;
         this.fallbackState = AnimIds.RIGHT_RECOVER;
      } else {
         this.targetState = AnimIds.STUCK;
         this.fallbackState = AnimIds.RECOVER;
      }

   }
}
