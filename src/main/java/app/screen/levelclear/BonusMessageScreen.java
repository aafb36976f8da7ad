/*
 * Shows a timed message above the gameplay map, built either from two text lines in the timed-out
 * font or from one bitmap with a scale. Each onShow call stops the active camera node's timer,
 * updates the map once and takes 16.666 from remainingTime. When the countdown reaches zero, the
 * hero is teleported out if the node is a bonus area. Then the tutorial screen opens if this is
 * the last level and no camera node is active; otherwise the screen switches back to gameplay.
 */
package app.screen.levelclear;

import app.core.Bitmap;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.GameManager;
import game.core.MapManager;
import game.core.TextBox;
import app.camera.CameraManager;
import app.camera.StopwatchNode;
import game.assets.GameAssets;
import game.assets.LevelManager;
import app.gameplay.GameplayScreen;
import app.hud.containers.HudContainers;
import e.b.a.u.r.e_2;

public class BonusMessageScreen extends BaseScreen {
   public TextBox topText;
   public TextBox bottomText;
   public Bitmap image;
   public float imageScale;
   /**
    * A float countdown that starts from the int time argument and drops by 16.666 on each onShow
    * call.
    */
   public float remainingTime;
   /**
    * Stops a nested dispose2 call from releasing the text boxes twice.
    */
   public boolean disposing;
   public BonusMessageScreen(int index, Scene parent, String message1, String message2, int time) {
      super(index, parent, "ScreenBonusMessage");
      disposing = false;
      GameAssets.loadTimedOutFont();
      topText = new TextBox(GameAssets.timedOutFont, 600, message1, 1, 4, 1.8f, 200);
      bottomText = new TextBox(GameAssets.timedOutFont, 600, message2, 1, 4, 1.5f, 200);
      remainingTime = time;
   }
   /**
    * This form leaves topText and bottomText null. onDrawOverlay tests image first, so the text
    * boxes are only read in the text form.
    */
   public BonusMessageScreen(int index, Scene parent, Bitmap bitmap, float scale, int time) {
      super(index, parent, "ScreenBonusMessage");
      disposing = false;
      image = bitmap;
      imageScale = scale;
      remainingTime = time;
   }
   public void onCreate() {
      // On the last level nothing happens. Otherwise a hero that is not persistent gets camera
      // following set to whether a camera node is active.
      if(!LevelManager.isCurrentLast()) {
         if(GameplayScreen.hero.isPersistent()) {
            return;
         }
         GameplayScreen.hero.setCameraFollow(CameraManager.isNodeActive());
      }
   }
   @Override
   public void onDispose() {
   }
   @Override
   public void dispose2() {
      if(disposing) {
         return;
      }
      disposing = true;
      if(topText != null) {
         topText.dispose();
      }
      topText = null;
      if(bottomText != null) {
         bottomText.dispose();
      }
      bottomText = null;
      super.dispose2();
      disposing = false;
   }
   @Override
   public void onPause() {
   }
   public void onResume() {
   }
   public void onEvent(int data, float x, String message) {
   }
   public void onAnimationEnd(int key) {
   }
   public void onDraw(e_2 batch) {
      MapManager.getInstance().drawDebugInfo(batch);
   }
   public void onText(String text) {
   }
   public void onDrawOverlay(e_2 batch) {
      HudContainers.render(batch);
      // Integer division happens before the cast, so an odd width such as 1281 gives a centre of
      // 640.
      float centerX = (float)(GameManager.screenWidth / 2);
      float centerY = 0.35f * (float)(GameManager.screenHeight);
      // Draws in the order HUD containers, then the message, then map entities, so the entities
      // appear over the message.
      if(image != null) {
         Bitmap.drawBitmapCentered(batch, centerX, centerY, imageScale, imageScale, image);
      } else {
         // For example, screenHeight 720 and text height 60 give 430, with the bottom text 50 lower
         // at 480.
         float textHeight = GameManager.screenHeight / 2 - topText.height / 2 + 100;
         topText.drawScaled(batch, centerX, textHeight, 1.0f, 255, 255, 255, 255);
         if(bottomText != null) {
            bottomText.drawScaled(batch, centerX, textHeight + 50.0f, 1.0f, 255, 255, 255, 255);
         }
      }
      MapManager.getInstance().drawEntities(batch);
   }
   public void onShow() {
      // The node's timer is stopped on every call, so it does not count while the message is
      // showing.
      StopwatchNode stopwatch = CameraManager.getActiveNode().baseSettings.timer;
      if(stopwatch != null) {
         stopwatch.stop();
      }
      MapManager.getInstance().updateFrame();
      MapManager.getInstance().updateUpdateList();
      // With a time of 1000, sixty calls leave 0.04, so the screen ends on the 61st call.
      remainingTime -= 16.666f;
      if(remainingTime <= 0.0f) {
         if(CameraManager.getActiveNode().baseSettings.isBonusArea) {
            CameraManager.teleportToExit();
         }
         // The tutorial needs both conditions. On the last level with a camera node still active,
         // the screen returns to gameplay.
         if(LevelManager.isCurrentLast() && !CameraManager.isNodeActive()) {
            GameplayScreen.showTutorialScreen();
         } else {
            GameplayScreen.switchScreen(null);
         }
      }
   }
   public void onCommand(int cmd, int button, String[] args) {
   }
   public void onDrag(int keyCode, int keyAction, int pointerIndex) {
   }
   public void onPointerMove(int keyCode, int keyAction, int pointerIndex) {
   }
   public void onScroll(int x, int y, int pointer) {
   }
   @Override
   public void onTouchUp(int value) {
   }
   @Override
   public void onTouchDown(int value) {
   }
}
