/*
 * State 103 raises the hands, spreads the two platforms apart and sweeps the bridge bone across
 * the screen. setStatus steps HANDS_RISE, HANDS_HOVER, SWEEP and SWEEP_END, and any other id sets
 * done; event 20 computes the step and starts scrolling, which the end of SWEEP stops. addChild
 * runs computeWrap so targetX, wrapPoint and direction are set before execute uses them.
 */
package app.battle.action;

import app.camera.CameraManager;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import e.c.a.e_2;
import game.assets.Ids.AnimIds;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class ScrollState extends BaseState {
   public e_2 leftPlatform;
   public e_2 rightPlatform;
   public float minX;
   public float maxX;
   public e_2 bridge;
   public boolean scrolling;
   public float targetX;
   public float wrapPoint;
   public int direction;
   public float pace;
   public float scrollStep;
   public boolean running4 = false;
   public boolean done;

   public ScrollState(MummyBoss boss) {
      super(103, boss);
   }

   public void reset() {
      if (this.running4) {
         return;
      }
      this.running4 = true;
      this.leftPlatform = null;
      this.rightPlatform = null;
      this.bridge = null;
      super.reset();
      this.running4 = false;
   }

   public void setStatus(int animId) {
      if (animId == AnimIds.HANDS_RISE) {
         this.game.setAnimState(AnimIds.HANDS_HOVER, false, 3);
      } else if (animId == AnimIds.HANDS_HOVER) {
         this.game.setAnimState(AnimIds.SWEEP, false, 1);
      } else if (animId == AnimIds.SWEEP) {
         this.scrolling = false;
         this.game.setAnimState(AnimIds.SWEEP_END, false, 1);
      } else {
         this.done = true;
      }

   }

   public void handleEvent(int eventId, float value, String name) {
      if (eventId == 20) {
         this.computeScroll();
         this.scrolling = true;
      }

   }

   public void addChild(Task task) {
      this.done = false;
      this.game.setAnimState(AnimIds.HANDS_RISE, false, 1);
      HandActor hand = this.game.hand;
      this.leftPlatform = hand.leftHand;
      this.rightPlatform = hand.rightHand;
      this.bridge = hand.mainHand;
      // Each platform aims 325 past its start position, the left one leftward and the right one
      // rightward.
      this.minX = this.leftPlatform.p() - 325.0F;
      this.maxX = this.rightPlatform.p() + 325.0F;
      this.computeWrap();
      this.scrolling = false;
   }

   public boolean hasChild(Task task) {
      return this.done;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
      if (this.game.skeleton2.originX == AnimIds.HANDS_HOVER) {
         e_2 bone = this.leftPlatform;
         // Platforms close half the remaining gap per call while the bridge drifts only 1% toward
         // targetX.
         bone.s(GeometryUtils.lerp(bone.p(), this.minX, 0.5F), bone.q());
         bone = this.rightPlatform;
         bone.s(GeometryUtils.lerp(bone.p(), this.maxX, 0.5F), bone.q());
         bone = this.bridge;
         bone.s(GeometryUtils.lerp(bone.p(), this.targetX, 0.01F), bone.q());
      }

      if (this.scrolling) {
         e_2 bone = this.bridge;
         bone.s(bone.p() + (float)this.direction * this.scrollStep, this.bridge.q());
      }

   }

   public final void computeScroll() {
      this.pace = this.game.hand.skeleton2.hud.getTimeScale();
      // The distance to wrapPoint is divided by the time scale, reduced by 0.32 and spread over 60
      // calls: distance 600 at scale 1 gives about 9.99 per call.
      this.scrollStep = (Math.abs(this.bridge.n() - this.wrapPoint) / this.pace - 0.32F) / 60.0F;
   }

   public final void computeWrap() {
      float alignedX;
      // Hero right of the boss: the bridge is aligned to the right view edge, aimed 360 left of it
      // and swept leftward to a wrap point 1.2 times the hand's current hp in from the left edge;
      // otherwise the mirror case.
      if (GameplayScreen.hero.position.x > this.game.position.x) {
         alignedX = this.bridge.p() - (this.bridge.n() - CameraManager.getViewRight());
         this.targetX = alignedX - 360.0F;
         this.wrapPoint = CameraManager.getViewLeft() + this.game.hand.currentHp * 1.2F;
         this.direction = -1;
      } else {
         alignedX = this.bridge.p() - (this.bridge.n() - CameraManager.getViewLeft());
         this.targetX = alignedX + 360.0F;
         this.wrapPoint = CameraManager.getViewRight() - this.game.hand.currentHp * 1.2F;
         this.direction = 1;
      }

   }
}
