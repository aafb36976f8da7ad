/*
 * Plays a reset transition from an ImageRotateAnimation and uses its frame number to time the
 * work. onCreate restarts it at frame 0 and fades music that is playing. Each onShow call advances
 * it and acts on the frame. At frame 1 it runs a set ResetListener, or else respawns from the
 * active checkpoint, falling back to the result screen when none is active. At frame 3 it leaves
 * through GameplayScreen.switchScreen(null). onDraw clears the screen at frame 1 and calls
 * MapManager's drawDebugInfo at other frames, and the overlay draws the animation at frames 0, 2
 * and 3.
 */
package app.screen.levelclear;

import app.core.Bitmap;
import app.debug.Debug;
import app.debug.ErrorReporter;
import app.gameplay.GameplayScreen;
import game.actors.special.CheckPoint;
import game.assets.AudioManager;
import game.assets.LevelManager;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.MapManager;
import screen.animation.Animation;
import screen.animation.ImageRotateAnimation;

public class ScreenReset extends BaseScreen {

	public boolean disposed;

	/**
	 * One-shot: it is cleared after it runs at frame 1, so the next reset respawns from the
	 * checkpoint unless a listener is set again.
	 */
	public ResetListener listener;
	public Animation resetController;

	public ScreenReset(int id, Scene scene) {
		super(id, scene, "ScreenReset");

		disposed = false;
		// onDispose creates the animation, so it exists before onCreate or onShow uses it.
		onDispose();
	}

	@Override
	public void dispose2() {
		if (disposed) {
			return;
		}

		disposed = true;

		if(resetController != null) {
			resetController.guardedUpdate();
		}
		resetController = null;

		super.dispose2();

		disposed = false;
	}

	@Override
	public void onCreate() {
		// Each showing restarts the animation (init again) from frame 0.
		resetController.start();
		resetController.setFrame(0);
		if(AudioManager.isPlaying()) {
			AudioManager.pauseFade();
		}
	}

	@Override
	public void onPause() {
		AudioManager.queuePlay(0.5f, AudioManager.trackPath, -1);
	}

	@Override
	public void onDispose() {

		resetController = new ImageRotateAnimation();
	}

	@Override
	public void onDraw(e.b.a.u.r.e_2 canvas) {
		if (resetController == null) {
			return;
		}

		// At frame 1, when onShow runs the reset, the screen is cleared instead of drawn.
		if(resetController.getFrame() != 1) {
			MapManager.getInstance().drawDebugInfo(canvas);
		} else {
			if(resetController.getFrame() == 1) {
				Bitmap.clearScreen();
			}
		}
	}

	@Override
	public void onDrawOverlay(e.b.a.u.r.e_2 canvas) {
		if (resetController == null) {
			return;
		}

		// Nothing is drawn on top while the level is locked.
		if(LevelManager.locked) {
			return;
		}

		int frame = resetController.getFrame();
		switch (frame) {
			case 0:
			case 2:
			case 3:
				resetController.drawIfActive(canvas);
				break;
		}
	}

	@Override
	public void onAnimationEnd(int key) {

	}

	@Override
	public void onTouchDown(int fingerId) {

	}

	@Override
	public void onScroll(int velocityX, int velocityY, int speed) {

	}

	@Override
	public void onEvent(int msgId, float value, String message) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onText(String character) {

	}

	@Override
	public void onCommand(int commandId, int input, String[] data) {

	}

	@Override
	public void onTouchUp(int fingerId) {

	}

	@Override
	public void onDrag(int fingerId, int x, int y) {

	}

	@Override
	public void onPointerMove(int pointerId, int x, int y) {

	}

	@Override
	public void onShow() {
		// Every call advances the animation before its frame is read.
		resetController.advance();
		if (resetController == null) {
			return;
		}

		int frame = resetController.getFrame();
		switch (frame) {
			case 1:
				if(listener == null) {
					restartFromCheckpoint();
				} else {
					listener.onReset();
					listener = null;
					// Moves to frame 2, as restartFromCheckpoint does after a respawn.
					resetController.setFrame(2);
				}
				break;

			case 3:
				GameplayScreen.switchScreen(null);
				break;
		}

		// Runs on every call, whatever the frame.
		GameplayScreen.pauseSystems();
	}

	public final void restartFromCheckpoint() {

		if (!CheckPoint.checkpointActive) {
			// Without an active checkpoint, this path does not move the animation to frame 2.
			ErrorReporter.reportError("no checkPoint found. redirecting to gameOver screen");
			// Showing a screen stops the level's systems (they run only in live play).
			GameplayScreen.showResultScreen();
			return;
		}
		Debug.log("RESTART FROM CHECKPOINT");
		GameplayScreen.respawnPlayer();
		resetController.setFrame(2);
	}

	public void setListener(ResetListener listener) {
		this.listener = listener;
	}
}
