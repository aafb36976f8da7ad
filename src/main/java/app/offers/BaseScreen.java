/*
 * Abstract screen that renders through a batch, handles pointer down and up, cleans up on exit,
 * and receives animation callbacks.
 */
package app.offers;

import app.core.AnimationListener;

public abstract class BaseScreen implements AnimationListener {

	abstract public void render(e.b.a.u.r.e_2 batch);
	abstract public void onPointerDown(int pointerID, int pointerX, int pointerY);
	abstract public void onPointerUp(int pointerID, int pointerX, int pointerY);
	abstract public void onExit();
}
