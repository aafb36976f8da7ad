/*
 * State 105 runs the eye laser: a start animation, then a loop that launches once per pass until
 * eyeLaserAttackLoop launches are done, then the end animation, after which finished3 is reported.
 * Each launch picks the shooting bone opposite the hero, keeps one muzzle effect on it and spawns
 * a bomb entity whose speed3 comes from the distance to a collider probed at an offset from that
 * bone.
 */
package app.battle.action;

import app.camera.CameraManager;
import app.collider.Collider;
import app.enemy.projectile.MummyLaser;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import e.c.a.e_2;
import game.assets.AdditiveVfx;
import game.core.PooledActor;
import game.core.MapManager;

/**
 * 发射状态 - 精灵发射弹道或眼睛炸弹
 */
public class LaunchState extends BaseState {
   public MummyLaser sprite;
   public e_2 targetPos;
   public AdditiveVfx effect;
   public int attempts;  // 已发射次数
   public float initialDistance;
   public float stepSize = 100.0F; // 偏移量步进值
   public float offset = 300.0F; // 初始偏移量
   public boolean closing2 = false;
   public boolean finished3;

   public LaunchState(MummyBoss boss) {
      super(105, boss);
   }

   public void reset() {
      if (this.closing2) {
         return;
      }
      this.closing2 = true;
      if (this.sprite != null) {
         // Sprite and effect get validate called before being dropped, and closing2 blocks reentry
         // while this runs.
         this.sprite.validate();
      }
      this.sprite = null;
      this.targetPos = null;
      if (this.effect != null) {
         this.effect.validate();
      }
      this.effect = null;
      super.reset();
      this.closing2 = false;
   }

   public void addChild(Task task) {
      this.finished3 = false;
      this.effect = null; //eyeEffect
      this.game.setAnimState(this.game.laserStartAnim, false, 1);
      this.attempts = 0;
      this.game.refreshCrystal();
   }

   public void setStatus(int animId) {
      if (animId == game.laserStartAnim) {
         this.launch();
      } else if (animId == game.laserLoopAnim) {
         // attempts counts launches including the one from laserStartAnim, so a loop count of 3
         // gives exactly three launches before the end animation.
         if (this.attempts >= this.game.eyeLaserAttackLoop) {
            this.effect.setHidden(true);
            this.game.setAnimState(this.game.laserEndAnim, false, 1);
         } else {
            this.launch();
         }
      } else if (animId == game.laserEndAnim) {
         this.finished3 = true;
      }

   }

   public void handleEvent(int eventId, float value, String name) {
      if (eventId == 50) {
         this.sprite.expiring = true;
      }

   }

   public boolean hasChild(Task task) {
      // An attack state on the task cuts the laser short, expiring the bomb and hiding the muzzle,
      // but finished3 is still awaited.
      if (game.isAttackState(task.state)) {
         if (this.sprite != null) {
            this.sprite.expiring = true;
         }

         if (this.effect != null) {
            this.effect.setHidden(true);
         }
      }

      return this.finished3;
   }

   public void update(PooledActor actor) {
   }

   /**
    * Probes for a collider at the bone's n() x and o() plus offset; on a miss offset grows by
    * stepSize and it tries again, e.g. 300, then 400, then 500, and offset keeps its grown value
    * for later calls.
    */
   public final float findGap() {
      float y = this.targetPos.o() + this.offset;
      float x = this.targetPos.n();
      Collider result = MapManager.getInstance().findColliderAt(x, y);
      if (result != null) {
         return result.getBottom();
      }
      // 未找到碰撞体时加大偏移后重试
      this.offset += this.stepSize;
      return this.findGap();
   }

   public final void updateEffect() {
      // Hero at or left of the camera centre picks shootBoneRight, otherwise shootBoneLeft.
      this.targetPos = (GameplayScreen.hero.position.x <= CameraManager.getCenterX()) ? game.shootBoneRight : game.shootBoneLeft;

      if (this.effect != null) {
         this.effect.anchorTarget = this.targetPos;
      } else {
         this.effect = AdditiveVfx.obtainOffset(AdditiveVfx.MUMMY_RAY_MUZZLE, false, -1, 0.0F, 1.0F, game, true, this.targetPos);
      }

   }

   public void launch() {
      ++this.attempts;
      this.updateEffect();
      this.game.setAnimState(this.game.laserLoopAnim, true, 1);
      this.sprite = this.game.spawnBombEntity(this.targetPos, 1);
      // The distance is measured only while initialDistance is 0, so the first launch's value is
      // reused for every later bomb.
      if (this.initialDistance == 0.0F) {
         this.initialDistance = Math.abs(this.targetPos.o() - this.findGap());
      }

      this.sprite.speed3 = this.initialDistance;
   }

   public void execute() {
   }
}
