/*
 * State 117 brings the hands back toward their stored x positions while idling: addChild resets
 * idleCount and plays idle, each setStatus call counts one idle pass and replays it, and hasChild
 * always reports finished.
 */
package app.battle.action;

import app.enemy.state.Task;
import e.c.a.e_2;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class LerpState extends BaseState {
   public LerpState(MummyBoss boss) {
      super(117, boss);
   }

   public void setStatus(int animId) {
           this.game.idleCount++;
           this.game.setAnimState(this.game.idleAnimation, true, 1);
   }

   public void handleEvent(int eventId, float value, String name) {
   }

   public void addChild(Task task) {
      this.game.idleCount = 0;
      this.game.setAnimState(this.game.idleAnimation, true, 1);
      this.game.skeleton2.unload();
      this.game.refreshCrystal();
   }

   public boolean hasChild(Task task) {
      return true;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
      this.lerpPosition(this.game.hand.leftHand, this.game.hand.leftHandX);
      this.lerpPosition(this.game.hand.rightHand, this.game.hand.rightHandX);
      this.lerpPosition(this.game.hand.mainHand, this.game.hand.mainHandX);
   }

   public final void lerpPosition(e_2 bone, float targetX) {
      // Moves the bone's p() 5% of the way to targetX per call, keeping q(): 100 toward 200
      // becomes 105.
      bone.s(GeometryUtils.lerp(bone.p(), targetX, 0.05F), bone.q());
   }
}
