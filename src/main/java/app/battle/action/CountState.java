/*
 * State 112 runs a three-step barrage, BARRAGE_START then BARRAGE then BARRAGE_END, with setStatus
 * moving each step on and the last one setting finished. On event 10 it shows muzzle effects on
 * both shooting bones and spawns a mirrored pair of bullets, one walking in from each screen edge.
 */
package app.battle.action;

import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.enemy.state.Task;
import game.assets.AdditiveVfx;
import game.assets.Ids.AnimIds;
import game.core.PooledActor;

public class CountState extends BaseState {
   public boolean resetting = false;
   public int startIndex;
         public int count;
   public CountState(MummyBoss boss) {
      super(112, boss);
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
      if (animId == AnimIds.BARRAGE_START) {
         this.game.setAnimState(AnimIds.BARRAGE, false, 1);
      } else if (animId == AnimIds.BARRAGE) {
         this.game.setAnimState(AnimIds.BARRAGE_END, false, 1);
      } else if (animId == AnimIds.BARRAGE_END) {
         this.finished = true;
      }

   }

   public void handleEvent(int eventId, float value, String name) {
      if (eventId == 10) {
         AdditiveVfx.obtainOffset(AdditiveVfx.MUMMY_MUZZLE, false, 1, 0.0F, 1.0F, this.game, true, this.game.snake.shootBone2);
         AdditiveVfx.obtainOffset(AdditiveVfx.MUMMY_MUZZLE, false, 1, 0.0F, 1.0F, this.game, true, this.game.snake.shootBone1);
         // Bullets sit count*200+100 in from the view edge, so count 0 gives 100 and count 2 gives
         // 500; the flag is true only for the pair whose count equals the random startIndex.
         this.game.spawnBullet(this.game.snake.shootBone2, this.count == this.startIndex, CameraManager.getViewRight() - (float)(this.count * 200 + 100), this.count);
         this.game.spawnBullet(this.game.snake.shootBone1, this.count == this.startIndex, CameraManager.getViewLeft() + (float)(this.count * 200 + 100), this.count);
         ++this.count;
      }

   }

   public void addChild(Task task) {
      this.game.setAnimState(AnimIds.BARRAGE_START, false, 1);
      // A new random start index is drawn from nextInt(4) on each run.
      this.startIndex = AnalyticsTracker.nextInt(4);
      this.count = 0;
      this.finished = false;
   }

   public boolean hasChild(Task task) {
      return this.finished;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
   }
}
