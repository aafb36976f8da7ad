/*
 * Spreads the boss's hands apart. addChild starts SLIDE_START, takes the hand bones from game.hand
 * and sets targets 325 units outward. setStatus chains SLIDE_START to SLIDE_OPEN to SLIDE_END, and
 * any other id, including SLIDE_END, finishes the action. Only while SLIDE_OPEN plays does execute
 * ease each bone toward its target, keeping the bone's q() value.
 */
package app.battle.action;

import game.core.PooledActor;
import game.core.GeometryUtils;
import app.enemy.state.Task;
import game.assets.Ids.AnimationIds;

public class SliderAction extends BaseState {
   public boolean added;
   public boolean doneAction;
   public e.c.a.e_2 leftHand;
   public e.c.a.e_2 rightHand;
   public float destLeftHandX;
   public float destRightHandX;

   public SliderAction(MummyBoss boss) {
      super(102, boss);
   }

   @Override
   public void reset() {
      // The added flag makes a nested reset a no-op. The bone references are dropped, so execute
      // must not run during SLIDE_OPEN after a reset.
      if (!this.added) {
         this.added = true;
         this.leftHand = null;
         this.rightHand = null;
         super.reset();
         this.added = false;
      }

   }

   @Override
   public void setStatus(int animation) {
      if (animation == AnimationIds.SLIDE_START) {
         this.game.setAnimState(AnimationIds.SLIDE_OPEN, false, 2);
      } else if (animation == AnimationIds.SLIDE_OPEN) {
         this.game.setAnimState(AnimationIds.SLIDE_END, false, 1);
      } else {
         // Any id other than the first two, including one from an unrelated animation, ends the
         // action.
         this.doneAction = true;
      }

   }

   @Override
   public void handleEvent(int event, float value, String name) {
   }

   @Override
   public void execute() {
      // While the hands open, ease both hand bones toward their target x positions.
      if (this.game.skeleton2.originX == AnimationIds.SLIDE_OPEN) {
         float x = GeometryUtils.approach(this.leftHand.p(), this.destLeftHandX, 0.1F);
         e.c.a.e_2 bone = this.leftHand;
         bone.s(x, bone.q());
         x = GeometryUtils.approach(this.rightHand.p(), this.destRightHandX, 0.1F);
         bone = this.rightHand;
         bone.s(x, bone.q());
      }

   }

   @Override
   public void addChild(Task task) {
      this.doneAction = false;
      this.game.setAnimState(AnimationIds.SLIDE_START, false, 1);
      HandActor hands = this.game.hand;
      e.c.a.e_2 left = hands.leftHand;
      this.leftHand = left;
      this.rightHand = hands.rightHand;
      // Targets are relative to the bone values when addChild runs: a left value of 100 gives a
      // target of -225. Starting again while the hands are spread pushes them a further 325 apart.
      this.destLeftHandX = left.p() - 325.0F;
      this.destRightHandX = this.rightHand.p() + 325.0F;
   }

   @Override
   public boolean hasChild(Task task) {
      return this.doneAction;
   }

   @Override
   public void update(PooledActor actor) {
   }
}
