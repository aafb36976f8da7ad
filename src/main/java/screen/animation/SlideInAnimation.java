/*
 * Drops a fruit sprite, drawn at twice its size, from above the top edge to the centre of the
 * screen on frame 0, playing a sound on entry. It holds on frame 1, falls off the bottom on frame
 * 2, and returns to the start position on frame 3. setFrameAt sets up the timer and stores the
 * target frame in step. While the timer runs, onUpdate moves nothing, and when it expires the
 * stored frame is entered.
 */
package screen.animation;

import app.core.Bitmap;
import game.core.GameManager;
import game.core.Timer;
import game.core.Vec3;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.SoundBank;
import e.b.a.u.r.e_2;

public class SlideInAnimation extends Animation {
   public Bitmap sprite;
   public Vec3 position;
   public Timer timer;
   /**
    * Handed to the Timer created in init.
    */
   public float speed = 1.5f * 1;
   public int step;
   public static void warmUp() {
   }
   public SlideInAnimation() {
      super.start();
      frame = 0;
   }
   @Override
   public void dispose() {
      sprite = null;
   }
   @Override
   public void init() {
      timer = new Timer(speed);
      GameAssets.loadFruitAnim();
      sprite = GameAssets.fruitAnimImage;
      // The centre starts half the sprite height above the top edge, at the horizontal centre.
      position = new Vec3((float)(GameManager.screenWidth / 2), -sprite.getHeight() * 1 / 2);
      finished = false;
   }
   @Override
   public void render(e_2 batch) {
      Bitmap.drawBitmapRotated(batch, sprite, 
                   position.x - sprite.getWidth() * 1 / 2, position.y - sprite.getHeight() * 1 / 2,
                   sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f, 
                   0, 2.0f * 1, 2.0f * 1);
   }
   @Override
   public void setFrame(int frame) {
      super.setFrame(frame);
   }
   @Override
   public void setFrameAt(int frame, int timeMs) {
      // The frame is not changed here; onUpdate applies step once the timer expires.
      timer.setElapsed(timeMs);
      timer.restart();
      step = frame;
   }
   @Override
   public void onFrame(int currentFrame) {
      switch (currentFrame) {
         case 2:
            break;
         case 0:
            SoundBank.playInBackground(Ids.InputIds.soundId, false);
            break;
         case 1:
            break;
         case 3:
            position.x = (float)(GameManager.screenWidth / 2);
            position.y = -sprite.getHeight() * 1 / 2;
            break;
      }
   }
   @Override
   public void onUpdate() {
      // On expiry the timer is stopped and the stored step is entered through onFrame, so its
      // entry work, such as the sound or the reset, runs then.
      if(timer.isExpired()) {
         timer.stop();
         frame = step;
         onFrame(frame);
      }
      if(timer.isRunning()) {
         return;
      }
      switch (getFrame()) {
         case 1:
            break;
         case 0:
            position.y += 15.0f * 1;
            // Moving 15 per update, reaching half of screenHeight 360 from a 64-tall sprite's start
            // of -32 takes 27 updates.
            if(position.y > (float)(GameManager.screenHeight / 2)) {
               setFrame(1);
            }
            break;
         case 2:
            position.y += 15.0f * 1;
            // For a 64-tall sprite on a 720-high screen, frame 2 ends once the centre passes 752.
            if(position.y > (float)(GameManager.screenHeight) + sprite.getHeight() * 1 / 2) {
               setFrame(3);
            }
            break;
         case 3:
            break;
      }
   }
}
