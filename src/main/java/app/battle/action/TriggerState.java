/*
 * State 15 plays a hit reaction matching the current animation and finishes once that reaction id
 * reaches setStatus. The chosen reaction is stored on the boss as reactAnim so setStatus can match
 * it.
 */
package app.battle.action;

import app.enemy.state.Task;
import game.assets.Ids.AnimIds;
import game.core.PooledActor;

/**
 * 触发状态 - 响应外部触发并改变动画
 */
public class TriggerState extends BaseState {
   public boolean triggered;
   public boolean running3 = false;

   public TriggerState(MummyBoss boss) {
      super(15, boss);
   }

   public void reset() {
      if (this.running3) {
         return;
      }
      this.running3 = true;
      super.reset();
      this.running3 = false;
   }

   public void setStatus(int animId) {
      if (animId == this.game.reactAnim) {
         this.triggered = true;
      }

   }

   public void handleEvent(int eventId, float value, String name) {
   }

   public void addChild(Task task) {
      this.triggered = false;
      this.game.reactAnim = this.resolveTarget(this.game.skeleton2.originX);
      this.game.setAnimState(this.game.reactAnim, false, 1);
   }

   public boolean hasChild(Task task) {
      return this.triggered;
   }

   public void update(PooledActor actor) {
   }

   /**
    * Each stuck animation maps to its own hit variant, such as LEFT_STUCK to LEFT_STUCK_HIT; any
    * other id falls back to HIT.
    */
   public final int resolveTarget(int animId) {
      if (animId == AnimIds.LEFT_STUCK) {
         return AnimIds.LEFT_STUCK_HIT;
      } else {
         return animId == AnimIds.RIGHT_STUCK ? AnimIds.RIGHT_STUCK_HIT : (animId == AnimIds.STUCK ? AnimIds.STUCK_HIT : AnimIds.HIT);
      }
   }

   public void execute() {
   }
}
