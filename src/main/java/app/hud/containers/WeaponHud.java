/*
 * Implements the weapons HUD container, a single shared instance that shows the current inventory
 * item's icon and count. It registers slot 2 under its name, but addContainer gives this name a
 * free slot instead. tickInstance drives it from outside: a hidden instance is popped and re-added
 * through HudContainers.addContainer, and a shown one starts shaking. updateLayout refreshes the
 * icon and label, and drawContent draws them differently while popping or retracting, shaking, or
 * at rest.
 */
package app.hud.containers;

import app.core.Bitmap;
import app.game.progress.Inventory;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.core.BitmapFont;

public class WeaponHud extends HudElement {
    public float scale = 0.32f / 1;
    public float iconScale = 0.3154574f / 1;

    public float iconOffsetX, iconOffsetY;

    public boolean disposing = false;

    public Bitmap icon3;
    public float textOffsetX, textOffsetY;
    public String labelText;

    public static WeaponHud instance;


    /**
     * Registers the slot before anything else and sets the static instance to this object, so each
     * new WeaponHud replaces the previous one.
     */
    public WeaponHud() {
        super("HUDContainerWeapons", 1);
        HudContainers.containerPositions.put(name, 2);

        x = 10;
        icon=GameAssets.headerExtension;
        GameAssets.headerBase.getWidth();
        instance = this;

        iconOffsetX = 8;
        // Lifts the icon by its scaled height, measured from stoneProper, plus 2.
        iconOffsetY = -(GameAssets.stoneProper.getHeight() * iconScale) + 2;
        icon3 = GameAssets.stoneIcon;
        // Puts the label 7 units past the icon's right edge. Example: an icon width of 40 gives 8
        // + 40 + 7 = 55.
        textOffsetX = iconOffsetX + icon3.getWidth() + 7;
        textOffsetY = icon3.getHeight() / 2 - GameAssets.whiteFont.lineHeight / 4;
    }

    /**
     * Disposes the instance and then nulls it; clearInstance only drops the reference.
     */
    public static void disposeInstance() {
        if (instance != null) {
            instance.dispose();
        }
        instance = null;
    }
    public static void clearInstance() {
        instance = null;
    }

    public static WeaponHud getInstance() {
        return instance;
    }

    public static void createInstance() {
        instance = new WeaponHud();
    }

    /**
     * A popping instance is left alone; a shown or shaking one is told to shake again.
     */
    public static void tickInstance() {
        if (instance == null) {
            return;
        }
        if (instance.isHidden()) {
            instance.hide();
        } else {
            if (instance.isPopping()) {
                return;
            }
            if (instance.isShown() || instance.isShaking()) {
                instance.startShaking();
            }
        }
    }


    @Override
    public void dispose() {
        // Guards against a nested call to dispose while this one is running; the flag is cleared
        // at the end so a later call works again.
        if (disposing) {
            return;
        }
        disposing = true;
        if (icon3 != null) {
            icon3.dispose();
        }
        icon3 = null;
        super.dispose();
        disposing = false;
    }

    @Override
    public void onAutoHide() {
        instance.startRetracting();
    }

    @Override
    public void drawContent(e_2 spriteBatch) {
        if (icon3 == null) {
            return;
        }
        // While popping or retracting, the icon and label rotate by angle. The label pivots at
        // -textOffsetX, which puts the turning point back at the text's left start.
        if (isPopping() || isRetracting()) {
            Bitmap.drawBitmapRotatedColor(spriteBatch, icon3, x + iconOffsetX, y + iconOffsetY, 0, icon3.getHeight() * .5f, angle, scale, iconScale, alpha);
            final BitmapFont font = GameAssets.whiteFont;
            font.drawTintedRotated(labelText, spriteBatch, (int) (x + textOffsetX + font.spaceWidth * 0.7f), (int) (y + textOffsetY), 255, 255, 255, 255, 1, -textOffsetX, font.lineHeight * .5f, angle);
        } else if(isShaking()) {
            // While shaking, the icon and label are shifted by shakeOffset and not rotated.
            Bitmap.drawBitmapRotatedColor(spriteBatch, icon3, x+shakeOffset + iconOffsetX, y + iconOffsetY, 0, icon3.getHeight() * .5f, 0, scale, iconScale, alpha);
            final BitmapFont font = GameAssets.whiteFont;
            font.drawTintedRotated(labelText, spriteBatch, (int) (x+shakeOffset + textOffsetX + font.spaceWidth * 0.7f), (int) (y + textOffsetY), 255, 255, 255, 255, 1, 0, 0, 0);
        }
        else {
            Bitmap.drawBitmapRotatedColor(spriteBatch, icon3, x + iconOffsetX, y + iconOffsetY, 0, icon3.getHeight() * .5f, 0, scale, iconScale, alpha);
            final BitmapFont font = GameAssets.whiteFont;
            font.drawTintedRotated(labelText, spriteBatch, (int) (x + textOffsetX + font.spaceWidth * 0.7f), (int) (y + textOffsetY), 255, 255, 255, 255, 1, 0, 0, 0);
        }
    }


    @Override
    public void updateLayout() {
        // Re-reads the current item name for each lookup and takes the icon from spriteFor.
        icon3 = spriteFor(Inventory.getCurrentItemName());
        // A count of exactly 9999 shows the same backquote label that renderTexts uses when
        // infiniteLives is set.
        if (Inventory.getCount(Inventory.getCurrentItemName()) == 9999) {
            labelText = "`";
        } else {
            labelText = "" + Inventory.getCount(Inventory.getCurrentItemName());
        }
    }

    /**
     * Acts on the static instance, not on this object, and re-adds it so it gets a slot and joins
     * the drawn list.
     */
    public void hide() {
        instance.startPopping();
        HudContainers.addContainer(instance);
    }

}
