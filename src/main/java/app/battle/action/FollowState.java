/*
 * State 101 raises both hands, lets one hover over the hero for a while, then slams with the hand
 * nearer the hero. setStatus moves HANDS_RISE to HANDS_HOVER, then picks LEFT_SLAM or RIGHT_SLAM,
 * and any other id sets finished5, which hasChild reports; execute moves a hand only while the
 * hover animation plays.
 */
package app.battle.action;

import app.camera.CameraManager;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import e.c.a.e_2;
import game.assets.Ids.AnimIds;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;

/**
 * 跟随状态 - 跟随玩家移动
 */
public class FollowState extends BaseState {
   public e_2 left;
   public e_2 right;
   public boolean finished5;
   /**
    * Dead zone around the camera centre: 0 until the timer first expires, then 100.
    */
   public float threshold;
   public Timer timer;
   public boolean resetting = false;

   public FollowState(MummyBoss boss) {
      super(101, boss);
      this.timer = new Timer(1.0F);
   }

   public void reset() {
      if (this.resetting) {
         return;
      }
      this.resetting = true;
      this.left = null;
      this.right = null;
      super.reset();
      this.resetting = false;
   }

   public void setStatus(int animId) {
      if (animId == AnimIds.HANDS_RISE) {
         this.game.setAnimState(AnimIds.HANDS_HOVER, false, this.game.stuckLoop);
         this.timer.restart();
      } else if (animId == AnimIds.HANDS_HOVER) {
         // Distances use the x that n() returns; a tie goes to the left slam.
         float leftDistance = Math.abs(this.left.n() - GameplayScreen.hero.position.x);
         float rightDistance = Math.abs(this.right.n() - GameplayScreen.hero.position.x);
         if (rightDistance < leftDistance) {
            this.game.setAnimState( AnimIds.RIGHT_SLAM, false, 1);
         } else {
            this.game.setAnimState(AnimIds.LEFT_SLAM, false, 1);
         }
      } else {
         this.finished5 = true;
      }

   }

   public void handleEvent(int eventId, float value, String name) {
   }

   public void addChild(Task task) {
      this.finished5 = false;
      this.game.setAnimState(AnimIds.HANDS_RISE, false, 1);
      HandActor hand = this.game.hand;
      this.left = hand.leftHand;
      this.right = hand.rightHand;
      this.threshold = 0.0F;
   }

   public boolean hasChild(Task task) {
      return this.finished5;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
      //跟随英雄x坐标
      if (this.owner.skeleton2.originX == AnimIds.HANDS_HOVER) {
         // Hero right of centre moves the left hand and hero left of centre moves the right hand;
         // inside the dead zone neither moves.
         if (GameplayScreen.hero.position.x > CameraManager.getCenterX() + this.threshold) {
            // newX shifts p() by the gap from n() to the hero: p 50, n 300 and hero 400 give 150,
            // and lerp at 0.1 then yields 60.
            float newX = this.left.p() - (this.left.n() - GameplayScreen.hero.position.x);
            newX = GeometryUtils.lerp(this.left.p(), newX, 0.1F);
            this.left.s(newX, this.left.q());
         } else if (GameplayScreen.hero.position.x < CameraManager.getCenterX() - this.threshold) {
            float newX = this.right.p() - (this.right.n() - GameplayScreen.hero.position.x);
            newX = GeometryUtils.lerp(this.right.p(), newX, 0.1F);
            this.right.s(newX, this.right.q());
         }
      }

      // Once the timer restarted on HANDS_HOVER expires, the dead zone widens and the timer is
      // stopped.
      if (this.timer.isExpired()) {
         this.threshold = 100.0F;
         this.timer.stop();
      }

   }
}
