package app.hud.containers;

/**
 * HUD element stub; Startup disposes its static instance and clears it.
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
            DisabledHud.instance = null;
        }
    }

    /**
     * Disposes as any HUD element does.
     */
    @Override
    public void dispose() {
        // Releases the icon the element holds.
        super.dispose();
    }

    protected DisabledHud() {
        // The name is null, so toString() returns null.
        super(null, 0);
    }
}
