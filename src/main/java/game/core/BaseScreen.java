/*
 * Abstract base for one screen: it keeps a scene, a title and a numeric id, makes subclasses
 * supply the drawing, input, lifecycle and command callbacks, and gives empty animation-listener
 * callbacks that subclasses may override.
 */
package game.core;

import app.core.AnimationListener;
import e.b.a.u.r.e_2;

public abstract class BaseScreen implements AnimationListener {
    public Scene scene;
    public boolean disposing = false;
    public String title;
    public int screenId;

    public BaseScreen(int curScreen, Scene scene2, String title2) {
        this.screenId = curScreen;
        this.scene = scene2;
        this.title = title2;
    }

    /**
     * The disposing flag makes a nested call during scene.dispose() return at once. It is cleared
     * afterwards, so a second call finds scene null and only toggles the flag.
     */
    public void dispose2() {
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        if (this.scene != null) {
            this.scene.dispose();
        }
        this.scene = null;
        this.disposing = false;
    }

    public abstract void onCreate();

    public abstract void onDispose();

    public abstract void onDraw(e_2 batch);

    public abstract void onDrawOverlay(e_2 batch);

    public abstract void onDrag(int t, int x, int y);

    public abstract void onPause();

    public abstract void onPointerMove(int t, int x, int y);

    public abstract void onResume();

    public abstract void onScroll(int t, int x, int y);

    public abstract void onText(String str);

    public abstract void onShow();

    public abstract void onTouchDown(int x);

    public abstract void onTouchUp(int x);

    public abstract void onCommand(int t, int a, String[] b);

    @Override
    public void onAnimationEnd(int t) {
    }

    @Override
    public void onEvent(int tag, float value, String valueString) {
    }

    /**
     * Restarting only re-runs onShow; onCreate is not called again.
     */
    public void restart() {
        this.onShow();
    }

    @Override
    public String toString() {
        return "Screen: " + this.screenId;
    }
}
