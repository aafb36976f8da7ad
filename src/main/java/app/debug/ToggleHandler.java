/*
 * Base for debug scenes that can be switched on and off: active2 starts false, activate and
 * deactivate set it and then call the subclass hook, and toggle picks whichever of the two
 * applies. DebugOverlay's record methods read active2 to decide whether to collect.
 */
package app.debug;

import game.core.Scene;

public abstract class ToggleHandler extends Scene {

    public boolean active2;

    public ToggleHandler(String sceneName) {
        super(sceneName);
        this.active2 = false;
    }

    /**
     * Final, so the flag is set before any subclass hook runs.
     */
    public final void activate(String sceneName) {
        this.active2 = true;
        this.onActivate(sceneName);
    }

    public final void deactivate(String sceneName) {
        this.active2 = false;
        this.onDeactivate(sceneName);
    }

    public void toggle(String sceneName) {
        if(this.active2) {
            this.deactivate(sceneName);
        }
        else {
            this.activate(sceneName);
        }
    }

    public abstract void onActivate(String fromScene);

    public abstract void onDeactivate(String fromScene);
}
