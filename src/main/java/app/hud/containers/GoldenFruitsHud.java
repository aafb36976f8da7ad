package app.hud.containers;

import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.GeometryUtils;
import app.core.Bitmap;
import game.assets.GameAssets;
import app.gameplay.GameplayScreen;
import app.game.progress.FruitCounter;
import e.b.a.u.r.e_2;

/**
 * HUD element displaying the golden fruit count.
 *
 * The icon and text are rotated when the HUD is popping or retracting.
 */
public class GoldenFruitsHud extends HudElement {

    /** The golden fruit icon sprite taken from GameAssets. */
    public static Bitmap goldenIcon;

    /** Singleton instance. */
    public static GoldenFruitsHud instance = null;

    public int fruitType;
    public boolean disposing = false;
    public float iconX;
    public float iconY;
    public float textX;
    public float textY;

    /**
     * Use {@link #create()} to create an instance.
     * Computes text/icon offsets based on the golden font's line height
     * and the image dimensions, positioned at x = 10.
     */
    public GoldenFruitsHud() {
        // Slot 0 goes to the base class while containerPositions records 1. draw() only looks at
        // the slot.
        super("HUDContainerGoldenFruits", 0);
        HudContainers.containerPositions.put(super.name, 1);
        super.x = 10.0f;
        super.icon = GameAssets.headerExtension;

        GameAssets.headerBase.getWidth();
        instance = this;
        Bitmap goldenImg = GameAssets.goldenFruitImage;
        goldenIcon = goldenImg;
        this.iconX = 4.0f;
        this.iconY = 5.0f;
        // This already includes x, and drawContent() adds x again. A 100-pixel icon gives textX
        // 65, drawn centred at 10 + 65 = 75.
        this.textX = super.x + (goldenImg.getWidth() * 0.55f);
        // y is still 0 here, so this is 0.7 line heights, for example 28 for a 40-pixel line.
        this.textY = super.y + (GameAssets.goldenAppleFont.lineHeight * 0.7f);
    }

    /**
     * Checks the current state of the golden fruit HUD; no action is taken.
     */
    public static void hideIfIdle() {
        if (!instance.isPopping() && !instance.isShaking() && instance.isShown()) {
        }
    }

    /** Creates the singleton instance and reads the persistent golden fruit count. */
    public static void create() {
        instance = new GoldenFruitsHud();
        instance.fruitType = FruitCounter.getGoldenFruits();
    }

    /**
     * Updates the displayed golden fruit count and triggers a visual
     * feedback (shake if visible).
     *
     * @param goldenFruits new golden fruit count from {@link FruitCounter}
     */
    public static void setFruit(int goldenFruits) {
        if (instance == null) {
            return;
        }
        instance.fruitType = goldenFruits;
        if (instance.isHidden() || instance.isRetracting()) {
            instance.retract();
        } else if (instance.isShown() || instance.isShaking()) {
            // Restarts the shake from its first swing.
            instance.startShaking();
        }
        // Each change restarts the 180-frame auto-hide countdown.
        instance.shownFrames = 0;
    }

    /**
     * Disposes the element, guarded against re-entry.
     */
    @Override
    public void dispose() {
        if (disposing) {
            return;
        } else {
            disposing = true;
        }
        super.dispose();
        disposing = false;
    }

    @Override
    public void onAutoHide() {
        instance.startRetracting();
    }

    /**
     * Draws the golden fruit icon and golden count text at the
     * appropriate position depending on the current state.
     */
    @Override
    public void drawContent(e_2 batch) {
        String goldenFruitCountStr = GeometryUtils.formatCount(fruitType);

        if (isPopping() || isRetracting()) {
            // The icon is drawn at 0.4 scale around the (-5, -5) pivot.
            Bitmap.drawBitmapRotated(
                    batch,
                    goldenIcon,
                    super.x + iconX,
                    super.y + iconY,
                    -5.0f,
                    -5.0f,
                    angle,
                    0.4f,
                    0.4f);
            // A pivotX of -textX moves the text's rotation origin back toward the icon, so both
            // swing together.
            drawRotatedText(
                    batch,
                    goldenFruitCountStr,
                    super.x + textX,
                    super.y + textY,
                    GameAssets.goldenAppleFont,
                    1.0f,
                    -textX,
                    GameAssets.goldenAppleFont.lineHeight * 0.5f,
                    angle);
        } else if (isShaking()) {
            Bitmap.drawBitmapRotated(
                    batch,
                    goldenIcon,
                    super.x + shakeOffset + iconX,
                    super.y + iconY,
                    -5.0f,
                    -5.0f,
                    0.0f,
                    0.4f,
                    0.4f);
            // The text is centred on its x, so the shake moves it by the same offset as the icon.
            drawText(
                    batch,
                    goldenFruitCountStr,
                    super.x + textX + shakeOffset,
                    super.y + textY,
                    GameAssets.goldenAppleFont,
                    1.0f);
        } else {

            Bitmap.drawBitmapRotated(
                    batch,
                    goldenIcon,
                    super.x + iconX,
                    super.y + iconY,
                    -5.0f,
                    -5.0f,
                    0.0f,
                    0.4f,
                    0.4f);
            drawText(
                    batch,
                    goldenFruitCountStr,
                    super.x + textX,
                    super.y + textY,
                    GameAssets.goldenAppleFont,
                    1.0f);
        }
    }

    /**
     * Keeps the element from auto-hiding while the current screen has id 418.
     */
    @Override
    public void updateLayout() {
        BaseScreen current = GameplayScreen.currentScreen;

        // With no current screen, the auto-hide counter runs normally.
        if (current == null) {
            return;
        } else {
            // Runs before the base auto-hide check, so on screen 418 the HUD never auto-hides.
            if (current.screenId == 418) {
                shownFrames = 0;
            }
            return;
        }
    }

    /**
     * Draws text without rotation or shear.
     * Centered horizontally on x, vertically on y.
     */
    public final void drawText(e_2 batch, String text, float cx, float cy, BitmapFont font, float scale) {
        // Centred on cx and cy. A 60-pixel-wide line at scale 1 starts 30 pixels left of cx.
        font.drawTinted(
                text,
                batch,
                cx - (((font.measureWidth(text) / 2)) * scale),
                cy - (((font.getLineHeight() * scale)) / 2.0f),
                255,
                255,
                255,
                255,
                scale);
    }

    /**
     * Draws rotated text with pivot-based rotation.
     * Used when the golden HUD is popping/retracting.
     */
    public final void drawRotatedText(
            e_2 batch, String text, float x, float y, BitmapFont font, float scale,
            float pivotX, float pivotY, float angle) {
        // Same centring as drawText(), plus a rotation by angle around the pivot.
        font.drawTintedRotated(
                text,
                batch,
                x - (((font.measureWidth(text) / 2)) * scale),
                y - (((font.getLineHeight() * scale)) / 2.0f),
                255,
                255,
                255,
                255,
                scale,
                pivotX,
                pivotY,
                angle);
    }

    /** Pops the golden fruits HUD into view and registers this container. */
    public void retract() {
        instance.startPopping();
        HudContainers.addContainer(instance);
    }
}
