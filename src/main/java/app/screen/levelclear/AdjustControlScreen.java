/*
 * Runs a screen with two image buttons laid over the map's debug drawing. The left button, with
 * the pause-back images, calls resetGameState and switches back to gameplay. The right button,
 * with the reset images, calls StateManager.enterState. onPointerMove presses a button under the
 * pointer, and onScroll releases any pressed button and then runs the action of the button under
 * the pointer. Events that hit neither button go to StateManager. onDispose builds the buttons,
 * and dispose2 releases them.
 */
package app.screen.levelclear;

import app.core.Bitmap;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.Button;
import game.core.GameManager;
import game.core.MapManager;
import app.camera.CameraManager;
import game.hud.StateManager;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.GameAssets;
import game.assets.SoundBank;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;

public class AdjustControlScreen extends BaseScreen {
   public Button rightButton;
   public Button leftButton;
   /**
    * Set only while dispose2 runs, so a nested dispose2 call returns at once instead of disposing
    * the buttons twice.
    */
   public boolean handlingInput;
   public AdjustControlScreen(int index, Scene parent) {
      super(index, parent, "ScreenAdjustControl");
      handlingInput = false;
      GameAssets.loadResetButtons();
      // onDispose is what creates rightButton and leftButton. The draw and input handlers use both
      // without null checks, so they must exist before the first event.
      onDispose();
   }
   public void onCreate() {
      StateManager.resumeState();
      StateManager.setOverlay2();
      StateManager.setMusic2();
      StateManager.setSpeed2();
      StateManager.setScreen3();
   }
   public void onDispose() {
      rightButton = createRightButton();
      leftButton = createLeftButton();
      // Each button keeps its own scale: the right one is drawn at 0.8 and the left one at 0.5.
      rightButton.setScale(0.8f);
      leftButton.setScale(0.5f);
   }
   public void onDraw(e_2 batch) {
      MapManager.getInstance().drawDebugInfo(batch);
   }
   public void onDrawOverlay(e_2 batch) {
      // The full-screen overlay is skipped only when the displayed screen's code is 500.
      if(screenId != 500) {
         Bitmap.drawBitmapRotated(batch, GameAssets.transparentScreen, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight);
      }
      // StateManager draws after the overlay and before the buttons, so the buttons stay on top of
      // everything.
      StateManager.dispatchDraw(batch);
      rightButton.draw(batch);
      leftButton.draw(batch);
   }
   @Override
   public void dispose2() {
      if(handlingInput) {
         return;
      }
      // The guard is cleared again after super.dispose2, so a later call does the full work once
      // more.
      handlingInput = true;
      if(rightButton != null) {
         rightButton.dispose();
      }
      rightButton = null;
      if(leftButton != null) {
         leftButton.dispose();
      }
      leftButton = null;
      super.dispose2();
      handlingInput = false;
   }
   @Override
   public void onPause() {
   }
   @Override
   public void onResume() {
   }
   public void onShow() {
   }
   public void onCommand(int cmd, int button, String[] args) {
   }
   public void onText(String text) {
   }
   public void onDrag(int x, int y, int pointer) {
      StateManager.dispatchPointerDown(x, y, pointer);
   }
   public void onPointerMove(int x, int y, int pointer) {
      // The left button is tested first, so it wins when the pointer hits both. A hit restarts the
      // music and flips the button into its pressed state.
      if(leftButton.contains(y, pointer)) {
         AdManager.restartMusic();
         leftButton.toggle();
      } else if(rightButton.contains(y, pointer)) {
         AdManager.restartMusic();
         rightButton.toggle();
      } else {
         StateManager.dispatchPointerUp(x, y, pointer);
      }
   }
   public void onScroll(int keyCode, int keyAction, int pointerIndex) {
      // Any button still pressed (state not 0) is flipped back first, so neither one stays pressed
      // after the pointer is released.
      if(leftButton.state != 0) {
         leftButton.toggle();
      }
      if(rightButton.state != 0) {
         rightButton.toggle();
      }
      // The action follows the button under the release point, which need not be the button that
      // was pressed.
      if(leftButton.contains(keyAction, pointerIndex)) {
         resetGameState();
      } else if(rightButton.contains(keyAction, pointerIndex)) {
         StateManager.enterState();
      } else {
         StateManager.dispatchPointerMove(keyCode, keyAction, pointerIndex);
      }
   }
   @Override
   public void onTouchUp(int value) {
   }
   @Override
   public void onTouchDown(int value) {
   }
   public final Button createLeftButton() {
      // Uses id 2, placed at 10% of the screen width and height. At 1280x720 that is (128, 72).
      // The bitmaps are the normal image and then the pressed image.
      return Button.create(2, (int)(GameManager.screenWidth * 0.1f), (int)(GameManager.screenHeight * 0.1f), new Bitmap[] {
            GameAssets.pauseBack, GameAssets.pauseBackPressed});
   }
   public final Button createRightButton() {
      // Uses id 1 at 90% of the width, so at 1280x720 it sits at (1152, 72), mirroring the left
      // button.
      return Button.create(1, (int)(GameManager.screenWidth * 0.9f), (int)(GameManager.screenHeight * 0.1f), new Bitmap[] {
            GameAssets.resetButton, GameAssets.resetButtonPressed});
   }
   /**
    * Resets the current state, resumes the track and all sounds, restores the camera scale and
    * dispatches a pause. Only then does it leave for the gameplay screen with a null argument.
    */
   public final void resetGameState() {
      StateManager.resetCurrentState();
      AudioManager.resumeTrack();
      SoundBank.resumeAll();
      CameraManager.restoreScale();
      StateManager.dispatchPause();
      GameplayScreen.switchScreen(null);
   }
}
