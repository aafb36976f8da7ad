/*
 * Drives frame-based animations through subclass hooks. setFrame stores the frame and calls
 * onFrame for the work of entering it. advance calls onUpdate and drawIfActive calls render, each
 * only until finish disposes the animation and sets finished.
 */
package screen.animation;

import e.b.a.u.r.e_2;

public abstract class Animation {
   public boolean busy = false;
   public boolean finished;
   public int frame;
   public ImageRotateAnimation current;
   public static void resetStatics() {
   }
   public void guardedUpdate() {
      if(busy) {
         return;
      }
      // reentrancy guard around an empty body
      busy = true;
      busy = false;
   }
   public void finish() {
      dispose();
      finished = true;
   }
   public int getFrame() {
      return frame;
   }
   public void start() {
      init();
   }
   public boolean isFinished() {
      return finished;
   }
   public void drawIfActive(e_2 batch) {
      if(finished) {
         return;
      }
      render(batch);
   }
   public void setFrame(int frame) {
      this.frame = frame;
      onFrame(frame);
   }
   public void setFrameAt(int frame, int timeMs) {
      // timeMs is not used here; SlideInAnimation overrides this method to delay the frame change
      // with a timer.
      this.frame = frame;
      onFrame(frame);
   }
   public void advance() {
      if(finished) {
         return;
      }
      onUpdate();
   }
   public abstract void dispose();
   public abstract void init();
   public abstract void render(e_2 batch);
   public abstract void onFrame(int frameIndex);
   public abstract void onUpdate();
}
