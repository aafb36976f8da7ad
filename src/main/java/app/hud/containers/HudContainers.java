/*
 * Draws and manages a HUD gauge, a lives board and a stack of HudElement containers, all held in
 * static state that the container classes share. init must run first: it creates
 * containerPositions and the containers list and picks the shared bitmaps, then calls
 * initContainers, whose constructors (such as WeaponHud's) write into containerPositions. Each
 * frame, update eases hueA and flashTimer from the hero's horizontal velocity, ticks every
 * container and drops hidden ones. render then draws the containers back to front, followed by the
 * gauge and the helper slots.
 */
package app.hud.containers;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.GameApp;
import collections.ObjectList;
import app.debug.Debug;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.core.Actor;
import game.core.GameManager;
import game.core.GeometryUtils;

public class HudContainers {
    public static Bitmap weaponIcon;
    public static Bitmap containerIcon;

    public static Bitmap cornerIcon;

    /**
     * Fixed slot per container name, read by addContainer for names that do not get a dynamic
     * slot; WeaponHud stores 2 under its own name.
     */
    public static CustomMap<String, Integer> containerPositions;
    public static Bitmap frameIcon, glowIcon, counterIcon;
    /**
     * Gauge angle in degrees; outside the flash branch of update it is clamped to [2, 359.999].
     */
    public static float hueA;
    /**
     * Eased overflow angle used by renderFlash; it can grow past 360, which is why renderFlash
     * wraps it.
     */
    public static float flashTimer;
    /**
     * hueA from the previous update, compared against the new hueA to detect a change of more than
     * one degree.
     */
    public static float lastAngle;
    /**
     * Scratch colour written by updateColors or renderFlash immediately before each
     * drawRotatedQuad call.
     */
    public static int colorR, colorG, colorB, alpha;
    public static ObjectList<HudElement> containers;

    /**
     * Counts down by 16 per update while fullAlpha is 255, floors at 0, and is reset to 3000
     * whenever the gauge moves.
     */
    public static int fadeTimer;
    public static int fullAlpha;

    /**
     * Initial guess using a fixed 3.55 ratio; renderAll overwrites it every frame. With
     * screenWidth 800 it is 400 - 1420 + 20 = -1000.
     */
    public static int baseX = (int) (GameManager.screenWidth / 2f - GameManager.screenWidth * 3.55f / 2 + 20);

    /**
     * Disposes each held bitmap and container and then nulls the fields; the null assignments run
     * even when the field was already null. clearAll, by contrast, drops the references without
     * disposing anything.
     */
    public static void disposeAll(){
        if(weaponIcon != null) weaponIcon.dispose();  weaponIcon = null;
        if(containerIcon != null) containerIcon.dispose(); containerIcon = null;
        if(frameIcon != null) frameIcon.dispose(); frameIcon = null;
        if(glowIcon != null) glowIcon.dispose(); glowIcon = null;
        if(counterIcon != null) counterIcon.dispose(); counterIcon = null;
        if(containers != null) {
            for (int i = 0; i < containers.size(); i++) {
                if(containers.get(i) != null)
                containers.get(i).dispose();
            }
            containers.clear();
        } containers = null; containerPositions = null;
        if(cornerIcon != null) cornerIcon.dispose(); cornerIcon = null;

    }

    public static void clearAll() {
        weaponIcon = null;
        containerIcon = null; cornerIcon = null; containerPositions = null;
        frameIcon = null; glowIcon = null; counterIcon = null; hueA = 0; flashTimer = 0; lastAngle = 0;
        colorR = 0; colorG = 0; colorB = 0; alpha = 0; containers = null; fadeTimer = 0; fullAlpha = 0;
    }

    /**
     * The registered flag makes a second call for an element already in the list a no-op;
     * removeFinished clears it so the element can be added again.
     */
    public static void addContainer(final HudElement element) {
        if (element.registered) {
            return;
        }
        switch (element.name) {
            // These three names take the lowest free slot; any other name must already have an
            // entry in containerPositions.
            case "HUDContainerFruits":
            case "HUDContainerWeapons":
            case "HUDContainerGoldenFruits":
                element.slot = findFreeSlot();
                break;
            default:
                element.slot = containerPositions.get(element.name);
                break;
        }
        // Stacks elements vertically by slot. Example: containerIcon height 40, element icon
        // height 30, slot 2 gives 20 + 10 + 60 + 40 = 130.
        element.y = containerIcon.getHeight() / 2f + 10 + element.slot * element.icon.getHeight() + containerIcon.getHeight();
        containers.add(element);

        element.registered = true;
    }

    /**
     * Picks one of two mapRange branches depending on whether hue is below 180 or not, then resets
     * alpha to fullAlpha.
     */
    public static void updateColors(final float hue) {
        if (hue >= 180) {
            colorR = (int) (GeometryUtils.mapRange(360, 0, hue, 180, 255));
            colorG = (int) (GeometryUtils.mapRange(360, 255, hue, 180, 255));
            colorB = (int) (GeometryUtils.mapRange(360, 0, hue, 180, 0));
        } else {
            colorR = (int) (GeometryUtils.mapRange(180, 255, hue, 0, 255));
            colorG = (int) (GeometryUtils.mapRange(180, 255, hue, 0, 0));
            colorB = (int) (GeometryUtils.mapRange(180, 0, hue, 0, 0));
        }
        alpha = fullAlpha;
    }

    /**
     * Tints the colour from the angle, then rotates counterIcon by that angle about a point offset
     * from the centre of the 1.5x-scaled container by half of halfCircle's size.
     */
    public static void renderSpin(e_2 batch, float angle, float baseY) {
        updateColors(angle);
        Bitmap.drawRotatedQuad(batch, counterIcon,
                (int) (baseX + containerIcon.getWidth() * 1.5f / 2 - GameAssets.halfCircle.getWidth() / 2),
                (int) (baseY + containerIcon.getHeight() * 1.5f / 2 - GameAssets.halfCircle.getHeight() / 2),
                angle, 90, 1.5f, 1.5f, colorR, colorG, colorB, alpha);
    }

    public static void renderFlash(e_2 batch, float angle, float baseY) {
        Actor hero = GameplayScreen.hero;
        // Same condition as the flash branch of update, so the overflow arc appears only while the
        // velocity excess lasts or flashTimer has not decayed to 2 or below.
        if (hero.velocityX > hero.accelerationX || flashTimer > 2) {
            colorR = (int) (GeometryUtils.mapRange(360, 0, angle, 0, 0));
            colorG = (int) (GeometryUtils.mapRange(360, 0, angle, 0, 255));
            colorB = (int) (GeometryUtils.mapRange(360, 255, angle, 0, 255));
            alpha = fullAlpha;
            // flashTimer's target grows past 360 once the velocity excess exceeds 2; for example,
            // an excess of 4 targets 719.998.
            float normalized = GeometryUtils.wrapDegrees(angle);
            Bitmap.drawRotatedQuad(batch, counterIcon,
                    (int) (baseX + containerIcon.getWidth() * 1.5f / 2 - GameAssets.halfCircle.getWidth() / 2),
                    (int) (baseY + containerIcon.getHeight() * 1.5f / 2 - GameAssets.halfCircle.getHeight() / 2),
                    normalized, 90, 1.5f, 1.5f, colorR, colorG, colorB, alpha);
        }
    }

    /**
     * Draw order sets the layering: lives text, container, spin arc, flash arc, glow board,
     * character icon and a centre pixel.
     */
    public static void renderAll(e_2 batch) {
        // Recomputed every frame so the gauge follows the current aspect ratio.
        baseX = (int) (GameManager.screenWidth / 2f - GameManager.screenWidth * GameApp.aspectRatio / 2 + 20);
        renderTexts(batch, 10);
        Bitmap.drawBitmapColorized(batch, containerIcon, baseX, 10, 0, 0, 0, 1.5f, 1.5f, 255, 255, 255, fullAlpha);
        renderSpin(batch, hueA, 10);
        renderFlash(batch, flashTimer, 10);
        Bitmap.drawBitmapColorized(batch, glowIcon, baseX, 10, 0, 0, 0, 1.5f, 1.5f, 255, 255, 255, fullAlpha);
        Bitmap.drawBitmapColorized(batch, weaponIcon, baseX, 10, 0, 0, 0, 1.5f, 1.5f, 255, 255, 255, fullAlpha);
        Bitmap.drawPixel(batch, baseX + containerIcon.getWidth() * 1.5f / 2,10+ containerIcon.getHeight() * 1.5f / 2);
    }

    /**
     * Places the life board to the right of the 1.5x container and centres the label on the board
     * by measuring the string width.
     */
    public static void renderTexts(e_2 batch, int baseY) {
        Bitmap lifeBoard = GameAssets.lifeBoard;
        Bitmap.drawBitmapRotated(batch, lifeBoard, containerIcon.getWidth() * 1.5f + lifeBoard.getWidth() * 1.5f * .2f + (baseX - 20), baseY + containerIcon.getHeight() * 1.5f * .72f - lifeBoard.getHeight() * 1.5f / 2, 0, 0, 0, 1.5f, 1.5f);

        // Shows "x" followed by the lives count unless infiniteLives is set, in which case the
        // fixed "x`" label below is drawn instead.
        if (!SaveManager.infiniteLives) {
            GameAssets.whiteFont.drawTintedScaled("x" + SaveManager.getLives(), batch,
                    (int) ((baseX - 20) + (lifeBoard.getWidth() * 1.5f * .2f + (lifeBoard.getWidth() * 1.5f / 2 - GameAssets.whiteFont.measureWidth("x" + SaveManager.getLives()) * 1.5f / 2) + containerIcon.getWidth() * 1.5f))
                    , (int) ((baseY) + (containerIcon.getHeight() * 1.5f * .72f - GameAssets.whiteFont.getLineHeight() * 1.5f / 2)),
                    255, 255, 255, fullAlpha, 1.5f, 1.5f);
        } else {
            GameAssets.whiteFont.drawTintedScaled("x`", batch,
                    (int) ((baseX - 20) + lifeBoard.getWidth() * 1.5f * 0.2 + containerIcon.getWidth() * 1.5f + lifeBoard.getWidth() * 1.5f / 2 - GameAssets.whiteFont.measureWidth("x`") * 1.5f / 2)
                    , (int) ((baseY) + (containerIcon.getHeight() * 1.5f * .72f - GameAssets.whiteFont.getLineHeight() * 1.5f / 2)),
                    255, 255, 255, fullAlpha, 1.5f, 1.5f);
        }
    }

    /**
     * Returns the lowest index from 0 to 4 that no container holds. Example: with slots 0 and 2
     * taken, it returns 1.
     */
    public static int findFreeSlot() {
        if(containers == null) {
            return 0;
        }
        for (int i = 0; i < 5; i++) {
            boolean isFree = true;

            for (int j = 0; j < containers.size(); j++) {
                if (containers.get(j).slot == i) {
                    isFree = false;
                    break;
                }
            }

            if (isFree) {
                return i;
            }
        }

        // When all five slots are taken it returns 5, one past the scanned range.
        Debug.log("All container positions are occupied!!!");
        return 5;
    }

    /**
     * containerPositions and containers must exist before initContainers runs, because the
     * container constructors and addContainer use them.
     */
    public static void init() {
        containerPositions = new CustomMap<>();
        updateFruitIcon();
        containerIcon = GameAssets.headerBase;
        frameIcon = GameAssets.headerShine;
        counterIcon = GameAssets.halfCircle;
        glowIcon = GameAssets.headerBoard;

        containers = new ObjectList<>();
        fullAlpha = 255;
        fadeTimer = 3000;
        initContainers();
    }
    public static void initContainers() {
        FruitsHud.create();
        GoldenFruitsHud.create();
        WeaponHud.createInstance();
        BackpackHud.create();
        OxygenHud.create();
    }

    /**
     * Containers are drawn first so the gauge drawn by renderAll sits over them.
     */
    public static void render(e_2 batch) {
        renderContainers(batch);
        renderAll(batch);
        GameplayScreen.helpScreen.drawActiveSlots(batch);
    }

    public static void renderContainers(e_2 batch) {
        // Walks backwards, so the first container in the list is drawn last.
        for (int i = containers.size() - 1; i >= 0; i--) {
            containers.get(i).draw(batch);
        }
    }

    /**
     * Forwards the press to every container before testing the pause-button area.
     */
    public static void onTouchDown(final int screenX, final int screenY) {
        if (containers != null) {
            for (int i = 0; i < containers.size(); i++) {
                containers.get(i).onPress(screenX, screenY);
            }
        }
        // The hit box is centred on screenWidth / 2 with the button scaled 1.5x, from y 5 to 5
        // plus the scaled height. Down and up are tested separately.
        if (GameAssets.pauseButton != null)
            if ((float) screenX > GameManager.screenWidth / 2 - GameAssets.pauseButton.getWidth() * 1.5f / 2
                    && (float) screenX < GameManager.screenWidth / 2 + GameAssets.pauseButton.getWidth() * 1.5f / 2
                    && screenY > 5 && screenY < GameAssets.pauseButton.getHeight() * 1.5f + 5) {
                AdManager.restartMusic();
            }
    }

    public static void onTouchUp(final int screenX, final int screenY) {
        if (containers != null) {
            for (int i = 0; i < containers.size(); i++) {
                containers.get(i).onRelease(screenX, screenY);
            }
        }
        // Uses the same hit box as onTouchDown, but a release inside it switches to respawnScreen.
        if (GameAssets.pauseButton != null)
            if ((float) screenX > GameManager.screenWidth / 2 - GameAssets.pauseButton.getWidth() * 1.5f / 2
                    && (float) screenX < GameManager.screenWidth / 2 + GameAssets.pauseButton.getWidth() * 1.5f / 2
                    && screenY > 5 && screenY < GameAssets.pauseButton.getHeight() * 1.5f + 5) {
                GameplayScreen.switchScreen(GameplayScreen.respawnScreen);
            }
    }

    /**
     * Sets weaponIcon from the hero's typeId; any id outside 511 to 515 leaves it unchanged. It
     * shares the field with updateFruitIcon, so whichever ran last decides the icon.
     */
    public static void updateWeaponIcon() {
        Actor hero = GameplayScreen.hero;
        switch (hero.typeId) {
            case 511:
                weaponIcon = GameAssets.dolphinIcon;
                break;
            case 512:
                weaponIcon = GameAssets.frogIcon;
                break;
            case 513:
                weaponIcon = GameAssets.babyDragonIcon;
                break;
            case 514:
                weaponIcon = GameAssets.polarBearIcon;
                break;
            case 515:
                weaponIcon = GameAssets.ostrichIcon;
                break;
        }
    }

    /**
     * Called from init, so the selected character's icon is shown until updateWeaponIcon replaces
     * it.
     */
    public static void updateFruitIcon() {
        switch (SaveManager.selectedCharacter) {
            case addu:
                weaponIcon = GameAssets.addUButton;
                break;
            case paddu:
                weaponIcon = GameAssets.padduButton;
                break;
            case sumi:
                weaponIcon = GameAssets.sumiIcon;
                break;
        }
    }

    public static void update() {
        if (fullAlpha == 255) {
            // From a reset value of 3000, the timer reaches 0 after 188 updates (3000 / 16 =
            // 187.5).
            fadeTimer -= 16;
        }
        fadeTimer = fadeTimer < 0 ? 0 : fadeTimer;
        final Actor hero = GameplayScreen.hero;
        float mag = hero.velocityX;
        float maxMag = hero.accelerationX;

        if (mag > maxMag || flashTimer > 2) {
            // While the velocity exceeds accelerationX, flashTimer eases toward (excess / 2) *
            // 359.999 and the gauge is pinned full. Example: velocity 12 against 10 targets
            // 359.999.
            flashTimer = GeometryUtils.lerp(flashTimer, ((mag - maxMag) / 2.f) * 359.999f, 0.05f);
            hueA = 359.999f;
        } else {
            // The gauge follows the velocity ratio. Example: velocity 5 against 10 targets
            // 179.9995, and hueA moves a tenth of the way there each update.
            float target = ((mag / maxMag) * 359.999f);
            hueA = GeometryUtils.lerp(hueA, target, 0.1f);
            hueA = hueA < 2 ? 2 : hueA;
            hueA = hueA > 359.999f ? 359.999f : hueA;
        }
        // Any movement over one degree restores full opacity and restarts the countdown.
        if (Math.abs(hueA - lastAngle) > 1.f) {
            fullAlpha = 255;
            fadeTimer = 3000;
        }
        removeFinished();
        lastAngle = hueA;
    }

    /**
     * Ticks each container and removes those reporting hidden.
     */
    public static void removeFinished() {
        for (int i = 0; i < containers.size(); i++) {
            final HudElement element = containers.get(i);
            element.update();
            if (element.isHidden()) {
                Debug.log("Removing " + element);
                // The index is decremented so the element that shifts into slot i is not skipped.
                containers.removeAt(i--);
                element.registered = false;
            }
        }
    }
}
