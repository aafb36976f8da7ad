package app.hud.containers;

import game.core.GameManager;
import game.core.GeometryUtils;
import app.core.Bitmap;
import app.core.GameApp;
import game.assets.GameAssets;
import app.game.progress.FruitCounter;
import e.b.a.u.r.e_2;

/**
 * HUD element displaying the regular (common) fruit count.
 *
 * Slot 0. Shows the fruit icon and a numeric count that updates
 * whenever the fruit count is set.
 */
public class FruitsHud extends HudElement {

    /** The fruit icon sprite taken from GameAssets. */
    public static Bitmap fruitIcon;

    /** Singleton instance. */
    public static FruitsHud instance = null;

    /**
     * The count that drawContent() formats and draws.
     */
    public int fruitType;
    public boolean disposing = false;
    public float iconX;
    public float iconY;
    public float textX;
    public float textY;

    /**
     * Use {@link #create()} to create an instance.
     * Computes derived draw positions from the parent's x,y and the fruit
     * icon / text font metrics.
     */
    public FruitsHud() {
        super("HUDContainerFruits", 0);
        HudContainers.containerPositions.put(super.name, 0);
        int screenWidth = GameManager.screenWidth;
        // x = screenWidth * (1 - aspectRatio) / 2 + 10, truncated. For example, 720 and 0.5 give
        // 360 - 180 + 10 = 190.
        super.x = (int) (((screenWidth / 2.0f) - ((screenWidth * GameApp.aspectRatio) / 2.0f)) + 10.0f);
        super.icon = GameAssets.headerExtension;

        GameAssets.headerBase.getWidth();
        instance = this;
        Bitmap fruitImg = GameAssets.fruitHudImage;
        // Static, and overwritten by every construction.
        fruitIcon = fruitImg;
        this.iconX = 4.0f;
        this.iconY = 5.0f;
        // The icon is drawn at scale 1.5, so the text starts after the scaled icon. A 40-pixel
        // icon gives 4 + 60 + 5 = 69.
        this.textX = (4.0f + (fruitImg.getWidth() * 1.5f)) + 5.0f;
        // Lines the text up with the icon's middle, raised by a quarter line height.
        this.textY = (fruitIcon.getHeight() / 2) - (GameAssets.whiteFont.lineHeight / 4);
    }

    /**
     * Disposes the singleton and the shared fruit icon bitmap.
     */
    public static void disposeAll() {
        if (instance != null) {
            instance.dispose();
        }
        instance = null;
        // Released after the instance.
        if (fruitIcon != null) {
            fruitIcon.dispose();
        }
        fruitIcon = null;
    }

    /**
     * Pops the fruit HUD into view unless it is already popping, shaking or shown.
     */
    public static void hideIfIdle() {
        // The instance must exist. This pops the HUD when it is hidden or retracting.
        if (!instance.isPopping() && !instance.isShaking() && !instance.isShown()) {
            instance.retract();
        }
    }

    /** Returns the singleton instance. */
    public static FruitsHud getInstance() {
        return instance;
    }

    /** Creates the singleton instance and reads the persistent fruit count. */
    public static void create() {
        instance = new FruitsHud();
        instance.fruitType = FruitCounter.getFruits();
    }

    /**
     * Updates the displayed fruit count and triggers a visual feedback
     * (shake if visible, pop if hidden).
     *
     * @param fruits new fruit count from {@link FruitCounter}
     */
    public static void setFruit(int fruits) {

        if (instance == null) {
            return;
        }

        instance.fruitType = fruits;

        // A retract in progress is turned back into a pop. While popping, only the count changes.
        if (instance.isHidden() || instance.isRetracting()) {
            instance.retract();
        } else if (instance.isShown() || instance.isShaking()) {
            instance.startShaking();
        }

        // Each change restarts the 180-frame auto-hide countdown.
        instance.shownFrames = 0;
    }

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
     * Draws the fruit icon and fruit count text at the appropriate position
     * depending on the current state.
     */
    @Override
    public void drawContent(e_2 batch) {

        int screenWidth = GameManager.screenWidth;
        // Recomputed every draw. The base draw() has already drawn the header icon with the
        // previous value.
        super.x = (int) (((screenWidth / 2.0f) - ((screenWidth * GameApp.aspectRatio) / 2.0f)) + 10.0f);
        String fruitCountStr = GeometryUtils.formatCount(fruitType);

        if (isPopping() || isRetracting()) {
            // Icon and text both pivot near the element's left edge (-20 and -textX), so they
            // swing together.
            Bitmap.drawBitmapRotated(
                    batch,
                    fruitIcon,
                    super.x + iconX,
                    super.y + iconY,
                    -20.0f,
                    fruitIcon.getHeight() * 0.5f,
                    angle,
                    1.5f,
                    1.5f);

            GameAssets.whiteFont.drawTintedRotated(
                    fruitCountStr,
                    batch,
                    (int) (super.x + textX + (GameAssets.whiteFont.spaceWidth * 0.7f)),
                    (int) (super.y + textY),
                    255,
                    255,
                    255,
                    255,
                    1.5f,
                    -textX,
                    GameAssets.whiteFont.lineHeight * 0.5f,
                    angle);
        } else if (isShaking()) {
            Bitmap.drawBitmapRotated(
                    batch,
                    fruitIcon,
                    super.x + shakeOffset + iconX,
                    super.y + iconY,
                    -20.0f,
                    fruitIcon.getHeight() * 0.5f,
                    0.0f,
                    1.5f,
                    1.5f);

            GameAssets.whiteFont.drawTintedRotated(
                    fruitCountStr,
                    batch,
                    (int) (super.x + shakeOffset + textX + (GameAssets.whiteFont.spaceWidth * 0.7f)),
                    (int) (super.y + textY),
                    255,
                    255,
                    255,
                    255,
                    1.5f,
                    0.0f,
                    0.0f,
                    0.0f);
        } else {

            Bitmap.drawBitmapRotated(
                    batch,
                    fruitIcon,
                    super.x + iconX,
                    super.y + iconY,
                    -20.0f,
                    fruitIcon.getHeight() * 0.5f,
                    0.0f,
                    1.5f,
                    1.5f);

            GameAssets.whiteFont.drawTintedRotated(
                    fruitCountStr,
                    batch,
                    (int) (super.x + textX + (GameAssets.whiteFont.spaceWidth * 0.7f)),
                    (int) (super.y + textY),
                    255,
                    255,
                    255,
                    255,
                    1.5f,
                    0.0f,
                    0.0f,
                    0.0f);
        }
    }

    /**
     * Position is handled in drawContent() instead.
     */
    @Override
    public void updateLayout() {
    }

    /** Triggers the pop animation and registers this container. */
    public void retract() {
        // Pops and registers with HudContainers on every call.
        instance.startPopping();
        HudContainers.addContainer(instance);
    }
}
