package app.hud.containers;

import game.core.GeometryUtils;
import app.core.Bitmap;
import game.assets.GameAssets;
import e.b.a.u.r.e_2;

/**
 * Abstract base class for all HUD containers.
 *
 * Provides shared animation state (popping, shaking, retracting, shown, hidden),
 * auto-hide frame counter, drawing, and lifecycle management. Each concrete
 * element (FruitsHud, BackpackHud, etc.) extends this and implements content
 * drawing and layout.
 */
public abstract class HudElement {

    /**
     * Animation state of a HUD element.
     * Transitions: hidden -> popping -> shown -> (shaking) -> retracting -> hidden
     */
    public static enum ElementState {
        hidden, popping, shown, shaking, retracting
    }

    public int id;

    /** Screen X position of the element. */
    public float x;

    /** Screen Y position of the element. */
    public float y;

    /** Current rotation angle used during pop/retract/shake animations. */
    public float angle;

    /** Per-frame speed of the rotation angle. */
    public float angleSpeed;

    /** Peak rotation amplitude for the bounce animation (divided by four each bounce). */
    public float swingAmplitude;

    /**
     * Only slot 2 changes behaviour here: draw() skips the icon for it.
     */
    public int slot;
    /**
     * Re-entry guard for dispose(); it is true only while dispose() is running.
     */
    public boolean updating;
    public String name;
    public Bitmap icon;

    /**
     * Opacity passed to the icon draw, from 0 to 255. Popping and shaking reset it to 255, while
     * retracting keeps the current value.
     */
    public int alpha;
    /**
     * Horizontal offset in pixels while shaking, equal to sin(angle) * 15, so it stays within
     * -15..15. It returns to 0 when the shake settles at angle 0.
     */
    public float shakeOffset;

    /** Frame counter used to auto-hide the element after it stays shown too long. */
    public int shownFrames;

    /** Set while HudContainers holds the element (addContainer until removeFinished). */
    public boolean registered;
    /**
     * Starts as hidden. update() moves it between states.
     */
    public ElementState state;

    /**
     * Creates a new HUD element with the given name and slot.
     *
     * @param name identifier of the element
     * @param slot positional slot index for container stacking
     */
    public HudElement(String name, int slot) {

        updating = false;
        this.shakeOffset = 0;
        icon = null;
        this.name = name;
        this.slot = slot;
        this.state = ElementState.hidden;
        registered = false;
        alpha = 255;
    }

    /**
     * Triggers the shake animation (bounce oscillation).
     */
    public void startShaking() {
        // These are the same start values as startPopping(). The amplitude's sign is opposite to
        // the starting angle, so the bounce test in update() stays false until the angle has swung
        // past zero and beyond 45 on the other side.
        angleSpeed = -10.0F;
        angle = 90.0F;
        swingAmplitude = -90.0F / 2.0F;
        state = ElementState.shaking;
        alpha = 255;
    }

    /**
     * Triggers the retract animation (element slides out / rotates away).
     */
    public void startRetracting() {
        // The angle climbs 10 per frame from 0 and clamps at 180, so hiding takes 19 updates.
        // Alpha is left as it is.
        angleSpeed = 10.0F;
        angle = 0.0F;
        swingAmplitude = 90.0F;
        state = ElementState.retracting;
    }

    /**
     * Triggers the pop animation (element bounces into view).
     */
    public void startPopping() {
        // The amplitude shrinks by four at every reversal: 45, 11.25, 2.81, 0.70, 0.18, 0.044,
        // 0.011, 0.0027. The seventh reversal drops it under 0.01 and the element becomes shown.
        // The speed halves each time: 10, 5, 2.5, and so on.
        angleSpeed = -10.0F;
        angle = 90.0F;
        swingAmplitude = -90.0F / 2.0F;
        state = ElementState.popping;
        alpha = 255;
    }

    /**
     * Returns the current animation state of this element.
     *
     * @return the {@link ElementState} enum value
     */
    public ElementState getState() {
        return state;
    }

    /**
     * Returns true if this element is fully hidden (invisible).
     */
    public boolean isHidden() {
        return state == ElementState.hidden;
    }

    /**
     * Returns true if this element is currently playing the pop animation.
     */
    public boolean isPopping() {
        return state == ElementState.popping;
    }

    /**
     * Returns true if this element is playing the retract animation.
     */
    public boolean isRetracting() {
        return state == ElementState.retracting;
    }

    /**
     * Returns true if this element is playing the shake animation.
     */
    public boolean isShaking() {
        return state == ElementState.shaking;
    }

    /**
     * Returns true if this element has finished its pop animation and is steadily shown.
     */
    public boolean isShown() {
        return state == ElementState.shown;
    }

    /**
     * Sets the internal animation state of the element.
     * Subclasses should prefer using {@link #startPopping()}, {@link #startRetracting()},
     * etc. for proper animation triggering.
     *
     * @param newState the target state
     */
    public void setState(ElementState newState) {
        // Changes only the state; angle, speed and amplitude keep whatever values they had.
        state = newState;
    }

    /**
     * Called once the element has stayed shown for 180 frames.
     * Subclasses must implement this.
     */
    public abstract void onAutoHide();

    /**
     * Draws the element's content plus the icon, depending on the current state.
     * Elements in slot 2 skip the icon.
     *
     * @param batch the sprite batch
     */
    public void draw(e_2 batch) {
        // A non-null icon is needed whenever the state is not hidden.
        if (slot != 2) {
            switch (state) {
                case popping:
                    // Popping and retracting draw at unrounded coordinates with the animated
                    // angle. Shown and shaking snap to whole pixels and draw unrotated.
                    Bitmap.drawBitmapRotatedColor(
                        batch, icon, x, y, 0.0F, icon.getHeight() / 2,
                        angle, 1.5F, 1.5F, alpha);
                    break;
                case shown:
                    Bitmap.drawBitmapRotatedColor(
                        batch, icon, (int) x, (int) y, 0.0F,
                        icon.getHeight() / 2, 0.0F, 1.5F, 1.5F, alpha);
                    break;
                case shaking:
                    Bitmap.drawBitmapRotatedColor(
                        batch, icon, (int) (shakeOffset + x), (int) y, 0.0F,
                        icon.getHeight() / 2, 0.0F, 1.5F, 1.5F, alpha);
                    break;
                case retracting:
                    Bitmap.drawBitmapRotatedColor(
                        batch, icon, x, y, 0.0F,
                        icon.getHeight() / 2, angle, 1.5F, 1.5F, alpha);
                    break;
            }
        }
        // Content is drawn in every state, including hidden.
        drawContent(batch);
    }

    /**
     * Draws the element-specific content (text, numbers, etc.).
     * Called after the icon is drawn.
     *
     * @param batch the sprite batch
     */
    public abstract void drawContent(e_2 batch);

    /**
     * Handles a screen touch / mouse-press at the given coordinates.
     *
     * @param screenX touch X in screen pixels
     * @param screenY touch Y in screen pixels
     */
    public void onPress(int screenX, int screenY) {
    }

    /**
     * Handles a screen touch / mouse-release at the given coordinates.
     *
     * @param screenX touch X in screen pixels
     * @param screenY touch Y in screen pixels
     */
    public void onRelease(int screenX, int screenY) {
    }

    /**
     * Releases the icon bitmap; guarded against re-entry.
     */
    public void dispose() {

        if (updating) {
            return;
        }

        updating = true;

        if (icon != null) {
            icon.dispose();
        }

        // After this, draw() in any state other than hidden needs an icon assigned again.
        icon = null;
        updating = false;
    }

    /**
     * Maps an item name (from {@link app.game.main.progress.Inventory}) to the
     * corresponding {@link Bitmap} asset from {@link GameAssets}.
     *
     * @param itemName the item identifier string (e.g. "torch", "axe", "bobo")
     * @return the matching Bitmap, or null if no match is found
     */
    public Bitmap spriteFor(String itemName) {
        // Null and unrecognised names both give null, and matching is case-sensitive.
        if (itemName == null) {
            return null;
        }
        switch (itemName) {
            case "torch":
                return GameAssets.torchItem;
            case "bobo":
                return GameAssets.boboIcon;
            case "axe":
                return GameAssets.axe;
            case "stone":
                return GameAssets.stoneProper;
            case "fireAxe":
                return GameAssets.fireAxe;
            case "iceAxe":
                return GameAssets.iceAxe;
            case "fireStone":
                return GameAssets.fireStone;
            case "iceStone":
                return GameAssets.iceStone;
            case "magnet":
                return GameAssets.magnet;
            case "eva":
                return GameAssets.evaIcon;
            case "bolas":
                return GameAssets.bolas;
            case "boomerang":
                return GameAssets.boomerangItem;
            default:
                return null;
        }
    }

    /**
     * Advances the HUD element's animation each frame.
     *
     * Handles the state machine (pop / shown / shake / retract / hidden),
     * the bounce oscillation for popping and shaking, and the auto-hide
     * frame counter.
     */
    public void update() {
        // Only one animation branch runs per frame. The shown check below reads the state after
        // it, so an animation that settles this frame starts counting at once.
        ElementState currentState = state;

        if (currentState == ElementState.popping) {
            angle += angleSpeed;
            if (angle / swingAmplitude > 0.0F
                    && Math.abs(angle) > Math.abs(swingAmplitude)) {
                angleSpeed = -angleSpeed / 2.0F;
                swingAmplitude = -swingAmplitude / 4.0F;
                if (Math.abs(swingAmplitude) < 0.01F) {
                    angle = 0.0F;
                    state = ElementState.shown;
                }
            }
        } else if (currentState == ElementState.retracting) {
            angle += angleSpeed;
            if (angle > 180.0F) {
                angle = 180.0F;
                state = ElementState.hidden;
            }
        } else if (currentState == ElementState.shaking) {
            angle += angleSpeed;
            if (angle / swingAmplitude > 0.0F
                    && Math.abs(angle) > Math.abs(swingAmplitude)) {
                angleSpeed = -angleSpeed / 2.0F;
                swingAmplitude = -swingAmplitude / 4.0F;
                if (Math.abs(swingAmplitude) < 0.01F) {
                    angle = 0.0F;
                    state = ElementState.shown;
                }
            }
            shakeOffset = GeometryUtils.sinDegrees(angle) * 15.0F;
        } else {
            angle = 0.0F;
        }

        // Runs before the auto-hide check, so a subclass can reset shownFrames here to keep the
        // element up.
        updateLayout();

        if (isShown()) {
            shownFrames++;
            // onAutoHide() is called on every frame the count stays at 180 or more, so it has to
            // move the state away from shown. shownFrames is not reset there.
            if (shownFrames >= 180) {
                onAutoHide();
            }
        } else if (isPopping() || isShaking()) {
            // Retracting and hidden keep the count; it restarts from zero on the next pop or
            // shake.
            shownFrames = 0;
        }
    }

    @Override
    public String toString() {
        // Can be null when the element was constructed without a name.
        return name;
    }

    /**
     * Recalculates the element's layout position. Called every frame by
     * {@link #update()}.
     */
    public abstract void updateLayout();
}
