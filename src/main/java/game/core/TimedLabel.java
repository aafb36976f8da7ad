/*
 * A pooled actor that draws a text string at its position, controlled by switches. A string switch
 * sets the text, a float switch named activate turns it on or off, and a textTime switch sets and
 * restarts its timer. While active, each updateState advances the timer by one frame and hides the
 * actor once the timer expires.
 */
package game.core;

import app.core.Bitmap;
import game.assets.EntityData;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;

public class TimedLabel extends PooledActor
{
	public boolean active4;
	public boolean disposing = false;
	public String text;
	/**
	 * The timer is not running until a textTime switch restarts it, since advance returns false
	 * while stopped. Until then, an active label never hides.
	 */
	public Timer textTimer = new Timer(0);

	public TimedLabel(EntityData json) {
		super(343, json);
		updateBounds(json);
	}

	@Override
	public void initAfterLoad() {

	}

	@Override
	public void updateState() {
		if (!active4)
			return;
		if (textTimer.isExpired()) {
			setHidden(true);
		}
	}

	@Override
	public void render(e_2 rcManager, Vec3 cam) {

		if (!active4)
			return;
		Bitmap.drawTextWithScale(rcManager, text, position.x - cam.x, position.y + 20 - cam.y, 3);

	}

	public void onShow() {

	}

	public void onHide() {

	}

	@Override
	public void onUnhandledFloatSwitch(Switch undeliverableSwitch, String varName, float value) {
		if (varName.equalsIgnoreCase("activate")) {
			// Only a value of exactly 1 activates the label; any other value deactivates it.
			// Activating also switches GameplayScreen to its pause screen.
			active4 = value == 1;
			if (active4) {
				GameplayScreen.switchScreen(GameplayScreen.pauseScreen);
			}
		}
		if (varName.equalsIgnoreCase("textTime")) {
			// setSeconds resets the elapsed time and restart counts from zero. For example,
			// textTime 2 gives a duration of 120 frames, and the label hides on the 121st update.
			textTimer.setSeconds(value);
			textTimer.restart();
		}
	}

	@Override
	public void onEvent(int type, float value, String changeSource) {

	}

	@Override
	public void onUnhandledStringSwitch(Switch undeliverableSwitch, String varName, String value) {
		if (varName.equalsIgnoreCase("setText")) {
			text = value;
		}
	}

	public void onLayerChanged(int newLayer) {

	}

	@Override
	public boolean canCollideWith(PooledActor otherActor) {
		return false;
	}

	@Override
	public void validate() {
		// The disposing flag blocks re-entry. The timer is released and set to null before
		// super.validate runs.
		if (disposing)
			return;
		disposing = true;
		if (textTimer != null)
			textTimer.clearBusy();
		textTimer = null;
		super.validate();
		disposing = false;
	}

	/**
	 * Bounds are the position plus json.bounds offsets: [0] and [1] for the start corner, [2] and
	 * [3] for the target corner. The constructor calls this right after super, so the position
	 * must already be set there.
	 */
	public final void updateBounds(EntityData json) {
		startX = position.x + json.bounds[0];
		startY = position.y + json.bounds[1];
		targetY = position.y + json.bounds[3];
		targetX = position.x + json.bounds[2];

	}

}
