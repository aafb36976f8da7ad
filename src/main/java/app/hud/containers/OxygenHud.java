package app.hud.containers;

import app.core.Bitmap;
import app.gameplay.GameplayScreen;
import game.assets.GameAssets;
import e.b.a.u.r.e_2;

/**
 * HUD element for the player's oxygen level.
 *
 * Slot 4. The bar base (icon) with the fill over it as wide as the hero's oxygen share; popped in
 * when the hero's oxygen starts to fall under water, kept up while it is below full.
 */
public class OxygenHud extends HudElement {
    public boolean disposing = false;
    /**
     * Loaded in the constructor and released in dispose(). drawContent draws it over the base.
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
     * Draws the bar base for the current state the way HudElement does, then the fill.
     */
    @Override
    public void draw(e_2 batch) {
        super.draw(batch);
    }

    /**
     * Draws barIcon over the base, scaled across to the hero's oxygen share (healthPercent, which
     * follows airValue): turned with the base while popping or retracting, shifted with it while
     * shaking.
     */
    @Override
    public void drawContent(e_2 batch) {
        float share = GameplayScreen.hero.healthPercent / 100.0f;
        float turn = isPopping() || isRetracting() ? angle : 0.0f;
        float shift = isShaking() ? shakeOffset : 0.0f;
        Bitmap.drawBitmapRotatedColor(batch, barIcon, x + shift, y, 0.0f, barIcon.getHeight() / 2,
                turn, 1.5f * share, 1.5f, alpha);
    }

    /**
     * While the oxygen is below full the auto-hide countdown restarts, so the meter stays up.
     */
    @Override
    public void updateLayout() {
        if (GameplayScreen.hero.healthPercent < 100.0f) {
            shownFrames = 0;
        }
    }

    /** Pops the oxygen HUD into view and registers this container. */
    public void retract() {
        // Pops and registers with HudContainers on every call.
        instance.startPopping();
        HudContainers.addContainer(instance);
    }
}
