/*
 * A scene that must handle a second pair of touch-up and touch-down events, each given coordinates
 * and a touch id.
 */
package game.core;

public abstract class ButtonBase extends Scene {
	public ButtonBase(String tag) {
		super(tag);
	}

	public abstract boolean onTouchUp2(int x, int y, int touchID);

	public abstract boolean onTouchDown2(int x, int y, int touchID);

}
