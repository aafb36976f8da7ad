package app.hud.containers;

import app.core.Bitmap;
import game.assets.GameAssets;
import e.b.a.u.r.e_2;

/**
 * HUD element for the player's oxygen level.
 *
 * Slot 4. Drawing, content and layout are empty.
 */
public class OxygenHud extends HudElement {
    public boolean disposing = false;
    /**
     * Loaded in the constructor and released in dispose(). Nothing in this class draws it.
     */
    public Bitmap barIcon;
    public static OxygenHud instance = null;

    /**
     * Use {@link #create()} to create an instance.
     * Positions the oxygen bar at slot 4.
     */
    public OxygenHud() {
        super("HUDContainerOxygen", 4);
        super.icon = GameAssets.barBase;
        HudContainers.containerPositions.put(super.name, 4);
        // For example, a 200-pixel header gives 200 * 0.7 + 20 = 160.
        super.x = (GameAssets.headerBase.getWidth() * 0.7f) + 20.0f;
        this.barIcon = new Bitmap("Images/GUI/HUD/barFill");
    }

    /** Disposes the singleton and resets the static reference. */
    public static void disposeInstance() {
        if (instance != null) {
            instance.dispose();
        }
        instance = null;
    }

    /** Clears the singleton reference without disposing. */
    public static void clearInstance() {
        instance = null;
    }

    /** Returns the singleton instance. */
    public static OxygenHud getInstance() {
        return instance;
    }

    /** Creates the singleton instance. */
    public static void create() {
        instance = new OxygenHud();
    }

    /**
     * Disposes the barIcon bitmap and prevents re-entry.
     */
    @Override
    public void dispose() {
        if (disposing) {
            return;
        }
        disposing = true;
        // Freed before super.dispose() releases the bar base icon.
        if (barIcon != null) {
            barIcon.dispose();
        }
        barIcon = null;
        super.dispose();
        disposing = false;
    }

    /** Triggers the retract animation when the oxygen HUD auto-hides. */
    @Override
    public void onAutoHide() {
        instance.startRetracting();
    }

    /**
     * Draws nothing.
     */
    @Override
    public void draw(e_2 batch) {
    }

    /**
     * Draws nothing.
     */
    @Override
    public void drawContent(e_2 batch) {
    }

    /**
     * No layout to update.
     */
    @Override
    public void updateLayout() {
    }

    /** Pops the oxygen HUD into view and registers this container. */
    public void retract() {
        // Pops and registers with HudContainers on every call.
        instance.startPopping();
        HudContainers.addContainer(instance);
    }
}
