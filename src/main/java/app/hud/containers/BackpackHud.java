package app.hud.containers;

import game.core.Button;
import game.core.GameManager;
import game.core.GeometryUtils;
import app.core.Bitmap;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.SoundBank;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import e.b.a.u.r.e_2;

/**
 * HUD element for the currently equipped backpack item / power-up board.
 *
 * Slot 3 -- positioned at top-right of the screen. Draws the backpack
 * board background, the currently equipped item icon, and a "change
 * weapon" indicator bitmap that appears when the player can cycle to
 * another item. Tapping the backpack cycles to the next item.
 */
public class BackpackHud extends HudElement {

    /**
     * Singleton instance.
     */
    public static BackpackHud instance = null;

    /** The currently equipped item's icon bitmap. */
    public Bitmap icon2;

    /** Rotation angle of the board and item icon during animations. */
    public float angle2;

    /** Additional bitmap released on dispose. */
    public Bitmap shownIcon;

    /** Set once the player has swapped the equipped item. */
    public boolean swapping;
    /**
     * Re-entry guard for this class's dispose(), separate from the base class's updating flag.
     */
    public boolean disposing = false;
    /**
     * Scale of the board. iconScale is the scale of the equipped item icon.
     */
    public float scale = 1.0f;
    public float iconScale = 0.576f;
    /**
     * Loaded per instance and released in dispose().
     */
    public Bitmap changeWeaponSprite = new Bitmap("Images/GUI/HUD/changeWeapon.png");
    public float iconOffsetX;
    public float iconOffsetY;
    /**
     * Hit area for taps. It is created once in the constructor and not moved afterwards.
     */
    public Button button;

    /**
     * Use {@link #create()} to create an instance.
     *
     * Positions the backpack at top-right, creates the touch-hit Button.
     */
    public BackpackHud() {
        super("HUDContainerBagPack", 3);
        super.icon = GameAssets.powerUpBoard;
        HudContainers.containerPositions.put(super.name, 3);
        // Right-aligns the board 20 pixels in from GameManager.screenWidth. For example, 1280 -
        // 20 - 200 = 1060 for a 200-pixel board.
        super.x = GameManager.screenWidth - 20 - super.icon.getWidth();

        GameAssets.powerUpBoard.getWidth();
        instance = this;
        this.iconOffsetX = 12.0f;
        this.iconOffsetY = 10.0f;
        // Built from x and y as they are now. y is still 0 here because updateLayout() sets it to
        // 10 later, so the centre is x + 12 + w/2, -10 + h/2.
        this.button = Button.create(
                10,
                "",
                (int) (super.x + this.iconOffsetX + (super.icon.getWidth() / 2)),
                (int) (super.y - this.iconOffsetY + (super.icon.getHeight() / 2)),
                super.icon.getWidth(),
                super.icon.getHeight());
    }

    /** Disposes the singleton instance and resets the static reference. */
    public static void disposeInstance() {
        if (instance != null) {
            instance.dispose();
        }
        // The reference is cleared even when there was no instance.
        instance = null;
    }

    /** Clears the singleton reference without disposing it. */
    public static void clearInstance() {
        // Does not release the bitmaps or the button.
        instance = null;
    }

    /** Returns the singleton instance. */
    public static BackpackHud getInstance() {
        return instance;
    }

    /** Creates the singleton with the current inventory item icon. */
    public static void create() {
        instance = new BackpackHud();
        // -1 means no item is equipped, and the HUD then stays hidden.
        if (Inventory.getCurrentIndex() != -1) {
            refreshVisibility();
        }
    }

    /**
     * Pops the backpack HUD into view if it is currently hidden.
     */
    public static void refreshVisibility() {
        if (instance == null) {
            return;
        }
        if (instance.isHidden()) {
            // retract() starts the pop animation.
            instance.retract();
        } else if (instance.isPopping()) {
        }
    }

    /**
     * Disposes the equipped item, indicator, and button before calling super.
     */
    @Override
    public void dispose() {
        if (disposing) {
            return;
        } else {
            disposing = true;
        }

        // The class's own bitmaps and the button go first; super.dispose() then releases the board
        // icon.
        if (icon2 != null) {
            icon2.dispose();
        }

        icon2 = null;
        if (shownIcon != null) {
            shownIcon.dispose();
        }

        shownIcon = null;
        if (changeWeaponSprite != null) {
            changeWeaponSprite.dispose();
        }

        changeWeaponSprite = null;
        if (button != null) {
            button.dispose();
        }

        button = null;
        super.dispose();
        // Reset so that a later dispose() runs again.
        disposing = false;
    }

    /** Triggers the retract animation when the backpack HUD auto-hides. */
    @Override
    public void onAutoHide() {
        // Acts on the static instance, which is this object only while it is the current
        // singleton.
        instance.startRetracting();
    }

    /**
     * Draws the backpack board background (if slot != 2), then dispatches
     * to drawContent for the item icon and change-weapon indicator.
     */
    @Override
    public void draw(e_2 batch) {
        // Uses angle2, which this class's update() advances. The base angle is never changed here.
        if (slot != 2) {
            switch (getState()) {
                case popping:
                    Bitmap.drawBitmapRotatedColor(
                            batch,
                            super.icon,
                            super.x,
                            super.y,
                            super.icon.getWidth(),
                            super.icon.getHeight(),
                            angle2,
                            scale,
                            scale,
                            alpha);
                    break;
                case shown:
                    // Drawn unrotated at whole pixels.
                    Bitmap.drawBitmapColorized(
                            batch,
                            super.icon,
                            (int) super.x,
                            (int) super.y,
                            super.icon.getWidth(),
                            super.icon.getHeight(),
                            0.0f,
                            scale,
                            scale,
                            255,
                            255,
                            255,
                            alpha);
                    break;
                case shaking:
                    Bitmap.drawBitmapColorized(
                            batch,
                            super.icon,
                            (int) (super.x + shakeOffset),
                            (int) super.y,
                            super.icon.getWidth(),
                            super.icon.getHeight(),
                            0.0f,
                            scale,
                            scale,
                            255,
                            255,
                            255,
                            alpha);
                    break;
                case retracting:
                    Bitmap.drawBitmapRotatedColor(
                            batch,
                            super.icon,
                            super.x,
                            super.y,
                            super.icon.getWidth(),
                            super.icon.getHeight(),
                            angle2,
                            scale,
                            scale,
                            alpha);
                    break;
            }
        }
        drawContent(batch);
    }

    /**
     * Draws the currently equipped item icon and, if applicable, the
     * "change weapon" indicator.
     */
    @Override
    public void drawContent(e_2 batch) {
        // Without an equipped item, neither the item icon nor the indicator is drawn.
        if (icon2 == null) {
            return;
        }

        // The item rotates with the board by the same angle2.
        if (isPopping() || isRetracting()) {
            Bitmap.drawBitmapRotatedColor(
                    batch,
                    icon2,
                    super.x + iconOffsetX - (icon2.getWidth() / 2),
                    super.y + iconOffsetY - (icon2.getHeight() / 2),
                    icon2.getWidth(),
                    icon2.getHeight(),
                    angle2,
                    iconScale,
                    iconScale,
                    alpha);
        } else if (isShaking()) {
            // Drawn unrotated and shifted sideways with the board by shakeOffset.
            Bitmap.drawBitmapRotatedColor(
                    batch,
                    icon2,
                    super.x + shakeOffset + iconOffsetX,
                    super.y + iconOffsetY,
                    0.0f,
                    0.0f,
                    0.0f,
                    iconScale,
                    iconScale,
                    alpha);
        } else {

            // Draw the "change weapon" indicator while more than one item is owned,
            // no swap has happened yet and the prologuePlayed flag is off
            if (!swapping && !SaveManager.prologuePlayed && Inventory.count() > 1) {
                // Placed just left of the board.
                Bitmap.drawBitmapRotatedColor(
                        batch,
                        changeWeaponSprite,
                        super.x - changeWeaponSprite.getWidth(),
                        super.y + iconOffsetY,
                        changeWeaponSprite.getWidth() / 2,
                        changeWeaponSprite.getHeight() / 2,
                        angle2,
                        1.0f,
                        1.0f,
                        alpha);
            }

            Bitmap.drawBitmapRotatedColor(
                    batch,
                    icon2,
                    super.x + iconOffsetX - (icon2.getWidth() / 2),
                    super.y + iconOffsetY - (icon2.getHeight() / 2),
                    icon2.getWidth(),
                    icon2.getHeight(),
                    angle2,
                    iconScale,
                    iconScale,
                    alpha);
        }
    }

    /**
     * Detects a tap on the backpack icon and cycles to the next inventory item.
     * Plays a denied sound if there is only one item (nothing to cycle to).
     */
    @Override
    public void onPress(int x, int y) {

        // With no item equipped, taps are ignored.
        if (icon2 == null) {
            return;
        }

        if (button.contains(x, y)) {
            // Any count other than exactly one cycles the item. With exactly one item, the denied
            // sound plays instead.
            if (Inventory.count() != 1) {
                // Stays true for this instance, so the change-weapon indicator is not shown again.
                swapping = true;
                AdManager.restartMusic();
                // icon2 picks up the new item on the next updateLayout().
                Inventory.cycleWeapon(1);
            } else {
                SoundBank.playInBackground(Ids.InputIds.denied, false);
            }
        }
    }

    @Override
    public void onRelease(int x, int y) {
    }

    /**
     * Updates animations and item icon sync with {@link Inventory}.
     */
    @Override
    public void update() {

        // Replaces the base update() entirely. shownFrames is never counted here, so the 180-frame
        // auto-hide does not run for this element. The bounce is the same as in the base:
        // amplitude 45, 11.25, 2.81, ... until it falls under 0.01.
        if (getState() == ElementState.popping) {
            angle2 += angleSpeed;
            if (angle2 / swingAmplitude > 0.0f && Math.abs(angle2) > Math.abs(swingAmplitude)) {
                angleSpeed = -angleSpeed / 2.0f;
                swingAmplitude = -swingAmplitude / 4.0f;
                if (Math.abs(swingAmplitude) < 0.01f) {
                    angle2 = 0.0f;
                    setState(ElementState.shown);
                }
            }
        } else if (getState() == ElementState.retracting) {
            angle2 += angleSpeed;
            if (angle2 > 180.0f) {
                angle2 = 180.0f;
                setState(ElementState.hidden);
            }
        } else if (getState() == ElementState.shaking) {
            angle2 += angleSpeed;
            if (angle2 / swingAmplitude > 0.0f && Math.abs(angle2) > Math.abs(swingAmplitude)) {
                angleSpeed = -angleSpeed / 2.0f;
                swingAmplitude = -swingAmplitude / 4.0f;
                if (Math.abs(swingAmplitude) < 0.01f) {
                    angle2 = 0.0f;
                    setState(ElementState.shown);
                }
            }

            // Stays within ±15 pixels.
            shakeOffset = GeometryUtils.sinDegrees(angle2) * 15.0f;
        } else {
            angle2 = 0.0f;
        }

        updateLayout();
    }

    /** Sets the y position and looks up the current item icon from Inventory. */
    @Override
    public void updateLayout() {
        // Reset to the same value every frame.
        super.y = 10.0f;
        // Re-read every frame. It is null when nothing is equipped or when spriteFor() does not
        // know the name.
        icon2 = spriteFor(Inventory.getCurrentItemName());
    }

    /** Triggers the pop animation. */
    public void retract() {
        instance.startPopping();
        HudContainers.addContainer(instance);
    }
}
