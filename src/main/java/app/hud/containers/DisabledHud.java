package app.hud.containers;

/**
 * HUD element stub whose disposal always fails.
 */
public abstract class DisabledHud extends HudElement {
    public static DisabledHud instance = null;

    /**
     * Disposes the static instance if one exists.
     */
    public static void disposeInstance() {
        DisabledHud instance = DisabledHud.instance;
        if (instance != null) {
            instance.dispose();
            throw null;
        }
    }

    /**
     * Always fails with a NullPointerException.
     */
    @Override
    public void dispose() {
        // throw null raises a NullPointerException, so every dispose() call on a subclass fails.
        throw null;
    }

    protected DisabledHud() {
        // The name is null, so toString() returns null.
        super(null, 0);
    }
}
