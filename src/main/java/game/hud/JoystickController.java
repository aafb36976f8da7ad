/*
 * Turns touches into key events for a virtual joystick with a jump button at jumpPos and a shoot
 * button at the inherited position, and also lets the player drag these controls to new places.
 * When overlayState and musicState are both 2, the controller is in layout mode: pointer events
 * drag the three controls, resolveCollision keeps the two buttons from overlapping, and onHide
 * saves the layout that loadPositions later reads back. In any other state, pointer events
 * hit-test the controls, move the inner knob within outerRadius, tick and fire fastTimer for
 * shoot, and send key 5 for jump. onInit snaps the knob's angle to one of four directions with
 * computeAngle and sends the matching key events, carrying the last angle in pendingAngle between
 * calls. Textures must load before setup, because onEnter takes outerRadius from the background
 * sprite's width.
 */
package game.hud;

import app.core.Bitmap;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.DebugOverlay;
import e.b.a.u.r.e_2;
import game.core.Direction;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Notifier;
import game.core.Vec3;

/**
 * Relies on inherited GameState members: the static overlayState and musicState, plus position,
 * listener, fastTimer and type.
 */
public class JoystickController extends GameState {
    //<editor-fold defaultstate="collapsed" desc="parameters">

    public Vec3 outerCirclePos;
    /**
     * Centre of the knob sprite; it equals outerCirclePos at rest, and onPointerDown keeps it
     * within outerRadius of that point.
     */
    public Vec3 innerCirclePos;
    /**
     * Centre of the jump button; the shoot button's centre is the inherited position field.
     */
    public Vec3 jumpPos;

    public Bitmap backgroundSprite;
    public Bitmap innerCircleSprite;
    public Bitmap jumpSprite;
    public Bitmap jumpPressedSprite;
    public Bitmap shootSprite;
    public Bitmap shootPressedSprite;
    public Bitmap missileSprite;
    public Bitmap missilePressedSprite;
    public Bitmap actionSprite;
    public Bitmap actionPressedSprite;
    public Bitmap inSprite;
    public Bitmap inPressedSprite;
    public Bitmap outSprite;
    public Bitmap outPressedSprite;
    /**
     * Set to true only while dispose runs, so a nested call to dispose returns at once; it is
     * cleared again at the end of dispose.
     */
    public boolean disposed = false;
    public boolean jumpPressed;
    public boolean shootPressed;
    /**
     * Pointer ids that own the current presses; release events act only when they carry the same
     * id.
     */
    public int jumpPointer;
    public int shootPointer;
    public int joystickPointer;
    public boolean joystickPressed;
    /**
     * Alpha used to draw the idle knob (0-255 scale, matching the 255 colour channels passed
     * beside it).
     */
    public int innerCircleAlpha = 150;
    /**
     * The drag flags and pointers are used only in layout mode, by beginTouch, dragTouchPoint and
     * endTouch.
     */
    public boolean moveDragActive;
    public int moveDragPointer;
    public boolean shootDragActive;
    public int shootDragPointer;
    public boolean jumpDragActive;
    public int jumpDragPointer;
    /**
     * Snapped angle from the latest onInit, used to pick the key that is pressed.
     */
    public float currentAngle;
    /**
     * Angle from the previous onInit, used to pick the key to release before the new one is
     * pressed.
     */
    public float pendingAngle;
    /**
     * Half the background sprite's width, set in onEnter; it caps how far the knob can move from
     * the centre.
     */
    public int outerRadius;
    //</editor-fold>

    public JoystickController() {
        // The order matters: onEnter, called from setup, reads backgroundSprite, so loadTextures
        // has to run first.
        setPriority();
        loadTextures();
        setup();
    }

    //<editor-fold defaultstate="collapsed" desc="inits">
    public final void setup() {
        // onEnter sets the default positions, then loadPositions overwrites any saved non-zero
        // values. innerCirclePos is then re-centred, because onEnter centred it on the default
        // outer position.
        onEnter();
        loadPositions();
        innerCirclePos = new Vec3(outerCirclePos);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="loads">
    public final void loadTextures() {
        // Switches the bitmap kind to the HUD atlas for the sprites below; restoreKind at the end
        // switches it back.
        Bitmap.setKind(Bitmap.AtlasKind.HUD);
        backgroundSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/backgroundCircle.png");
        innerCircleSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/innerCircle.png");
        jumpSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/jump.png");
        jumpPressedSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/jumpPressed.png");
        shootSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/shoot.png");
        shootPressedSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/shootPressed.png");
        missileSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/Missile.png");
        missilePressedSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/MissilePressed.png");
        actionSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/action.png");
        actionPressedSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/actionPressed.png");

        inSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/in.png");
        inPressedSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/inPressed.png");
        outSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/out.png");
        outPressedSprite = new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/outPressed.png");
        Bitmap.restoreKind();
    }

    public final void loadPositions() {
        // Saved values are strings; the default "0.0f" parses to 0. A value of 0 counts as "not
        // saved" and keeps the default, so a control saved at coordinate 0 is restored to its
        // default instead. A malformed string makes parseFloat throw NumberFormatException.
        float outerPosX = Float.parseFloat(StorageManager.readValue("outerCirclePositionX", "0.0f"));
        if (0 != outerPosX) {
            outerCirclePos.x = outerPosX;
        }
        float outerPosY = Float.parseFloat(StorageManager.readValue("outerCirclePositionY", "0.0f"));
        if (0 != outerPosY) {
            outerCirclePos.y = outerPosY;
        }

        float jumpPosX = Float.parseFloat(StorageManager.readValue("jumpPositionX", "0.0f"));
        if (0 != jumpPosX) {
            jumpPos.x = jumpPosX;
        }
        float jumpPosY = Float.parseFloat(StorageManager.readValue("jumpPositionY", "0.0f"));
        if (0 != jumpPosY) {
            jumpPos.y = jumpPosY;
        }

        float shootPosX = Float.parseFloat(StorageManager.readValue("shootPositionX", "0.0f"));
        if (0 != shootPosX) {
            // The shoot button's coordinates are stored in the inherited position field.
            position.x = shootPosX;
        }
        float shootPosY = Float.parseFloat(StorageManager.readValue("shootPositionY", "0.0f"));
        if (0 != shootPosY) {
            position.y = shootPosY;
        }
    }
    //</editor-fold>

    public float computeAngle() {
        // Reduces the knob's offset to 0 (knob at rest) or to one of 90, 180, 270 or 360, which
        // the is*Angle checks map to direction keys.
        float angle = (float) GeometryUtils.angleBetween(outerCirclePos, innerCirclePos);

        // A result of 360 while the knob is left of the centre is treated as 180.
        if (angle == 360 && outerCirclePos.x > innerCirclePos.x) {
            angle = 180;
        }
        // A result of 270 while the knob's y is below the centre's y returns 90 at once and skips
        // the snapping step.
        if (angle == 270 && innerCirclePos.y < outerCirclePos.y) {
            return 90;
        }

        if (angle != 0) {
            // Adding 45 and dividing by 90 in integer arithmetic snaps the angle to the nearest
            // quarter. For example, 100 becomes 145, and 145 / 90 = 1, giving 90 (assuming
            // wrapDegrees leaves 145 unchanged). A result of 0 becomes 360, so that 0 still means
            // "no direction".
            angle = (int) GeometryUtils.wrapDegrees(angle + 45) / 90 * 90;
            if (angle == 0) {
                angle = 360;
            }
        }
        return angle;
    }

    //<editor-fold defaultstate="collapsed" desc="draws">
    public final void drawJumpButton(e_2 spriteBatch) {
        // In layout mode, draws a tinted area behind the button at 1.5 times the sprite's size.
        // This is the same 1.5× footprint that the hit tests and resolveCollision use.
        if ((overlayState == 2) && (musicState == 2)) {
            Bitmap.drawBitmapTinted(spriteBatch, jumpPos.x - ((jumpSprite.getWidth() / 2) * 1.5f), jumpPos.y - ((jumpSprite.getHeight() / 2) * 1.5f), jumpSprite.getWidth() * 1.5f, jumpSprite.getHeight() * 1.5f, 255, 255, 255, 150);
        }
        // musicState selects the jump button's icon. Cases 1 and 2 draw the jump sprite, 4 the
        // missile, 5 "in" and 6 "out". Case 3 and any unlisted value draw nothing.
        switch (musicState) {


            case 1:
            case 2:
                if (jumpPressed) {
                    // A pressed button is drawn at 1.2× scale, with the origin at the sprite's
                    // centre so it grows evenly around jumpPos.
                    Bitmap.drawBitmapRotated(spriteBatch, jumpPressedSprite, jumpPos.x - (jumpPressedSprite.getWidth() / 2), jumpPos.y - (jumpPressedSprite.getHeight() / 2), jumpPressedSprite.getWidth() / 2, jumpPressedSprite.getHeight() / 2, 0, 1.2f, 1.2f);
                } else {
                    Bitmap.drawBitmapAt(spriteBatch, jumpSprite, jumpPos.x - (jumpSprite.getWidth() / 2), jumpPos.y - (jumpSprite.getHeight() / 2));
                }
                break;
            // Draws nothing, and onControlsPress ignores the jump area when musicState is 3.
            case 3:
                break;
            case 4:

                if (jumpPressed) {
                    Bitmap.drawBitmapRotated(spriteBatch, missilePressedSprite, jumpPos.x - (missilePressedSprite.getWidth() / 2), jumpPos.y - (missilePressedSprite.getHeight() / 2), missilePressedSprite.getWidth() / 2, missilePressedSprite.getHeight() / 2, 0, 1.2f, 1.2f);

                } else {
                    Bitmap.drawBitmapAt(spriteBatch, missileSprite, jumpPos.x - (missileSprite.getWidth() / 2), jumpPos.y - (missileSprite.getHeight() / 2));
                }
                break;
            case 5:
                if (jumpPressed) {
                    Bitmap.drawBitmapRotated(spriteBatch, inPressedSprite, jumpPos.x - (inPressedSprite.getWidth() / 2), jumpPos.y - (inPressedSprite.getHeight() / 2), inPressedSprite.getWidth() / 2, inPressedSprite.getHeight() / 2, 0, 1.2f, 1.2f);

                } else {
                    Bitmap.drawBitmapAt(spriteBatch, inSprite, jumpPos.x - (inSprite.getWidth() / 2), jumpPos.y - (inSprite.getHeight() / 2));
                }
                break;
            case 6:
                if (jumpPressed) {
                    Bitmap.drawBitmapRotated(spriteBatch, outPressedSprite, jumpPos.x - (outPressedSprite.getWidth() / 2), jumpPos.y - (outPressedSprite.getHeight() / 2), outPressedSprite.getWidth() / 2, outPressedSprite.getHeight() / 2, 0, 1.2f, 1.2f);

                } else {
                    Bitmap.drawBitmapAt(spriteBatch, outSprite, jumpPos.x - (outSprite.getWidth() / 2), jumpPos.y - (outSprite.getHeight() / 2));
                }
                break;
        }


    }

    public void drawShootButton(e_2 spriteBatch) {
        if ((overlayState == 2) && (musicState == 2)) {
            Bitmap.drawBitmapTinted(spriteBatch, position.x - ((shootSprite.getWidth() / 2) * 1.5f), position.y - ((shootSprite.getHeight() / 2) * 1.5f), shootSprite.getWidth() * 1.5f, shootSprite.getHeight() * 1.5f, 255, 255, 255, 150);
        }
        // overlayState 3 switches the shoot button to the action sprite; every other value draws
        // the shoot sprite.
        switch (overlayState) {
            case 3:
                if (shootPressed) {
                    Bitmap.drawBitmapRotated(spriteBatch, actionPressedSprite, position.x - (actionPressedSprite.getWidth() / 2), position.y - (actionPressedSprite.getHeight() / 2), actionPressedSprite.getWidth() / 2, actionPressedSprite.getHeight() / 2, 0, 1.2f, 1.2f);

                } else {
                    Bitmap.drawBitmapAt(spriteBatch, actionSprite, position.x - (actionSprite.getWidth() / 2), position.y - (actionSprite.getHeight() / 2));

                }
                break;
            default:
                if (shootPressed) {
                    Bitmap.drawBitmapRotated(spriteBatch, shootPressedSprite, position.x - (shootPressedSprite.getWidth() / 2), position.y - (shootPressedSprite.getHeight() / 2), shootPressedSprite.getWidth() / 2, shootPressedSprite.getHeight() / 2, 0, 1.2f, 1.2f);

                } else {
                    Bitmap.drawBitmapAt(spriteBatch, shootSprite, position.x - (shootSprite.getWidth() / 2), position.y - (shootSprite.getHeight() / 2));

                }
                break;

        }

    }

    /**
     * Pushes posB away from posA along the axis where they are farthest apart, so their 1.5×
     * half-extents just touch. posA is never moved.
     */
    public void resolveCollision(Vec3 posA, Vec3 posB, Bitmap spriteA, Bitmap spriteB) {
        if (Math.abs(posA.y - posB.y) < Math.abs(posA.x - posB.x)) {
            // For example, with both widths 100, each 1.5× half-width is 75. If A.x = 500 and B.x
            // = 450, then 425 < 525, so B.x becomes 500 - 75 - 75 = 350.
            if (posA.x > posB.x && posA.x - ((spriteA.getWidth() / 2) * 1.5f) < posB.x + ((spriteB.getWidth() / 2) * 1.5f)) {
                posB.x = posA.x - ((spriteA.getWidth() / 2) * 1.5f) - ((spriteB.getWidth() / 2) * 1.5f);

            }
            if (posA.x < posB.x && posA.x + ((spriteA.getWidth() / 2) * 1.5f) > posB.x - ((spriteB.getWidth() / 2) * 1.5f)) {
                posB.x = posA.x + ((spriteA.getWidth() / 2) * 1.5f) + ((spriteB.getWidth() / 2) * 1.5f);

            }
        } else {
            // On the vertical axis, the two directions are exclusive else-if cases, whereas the
            // horizontal checks are two separate ifs.
            if (posA.y > posB.y && posA.y - ((spriteA.getHeight() / 2) * 1.5f) < posB.y + ((spriteB.getHeight() / 2) * 1.5f)) {
                posB.y = posA.y - ((spriteA.getHeight() / 2) * 1.5f) - ((spriteB.getHeight() / 2) * 1.5f);
            } else {
                if (posA.y < posB.y && posA.y + ((spriteA.getHeight() / 2) * 1.5f) > posB.y - ((spriteB.getHeight() / 2) * 1.5f)) {
                    posB.y = posA.y + ((spriteA.getHeight() / 2) * 1.5f) + ((spriteB.getHeight() / 2) * 1.5f);
                }
            }
        }

    }

    /**
     * Draws the background ring centred on outerCirclePos, then the knob at innerCirclePos.
     */
    public final void drawJoystick(e_2 spriteBatch) {
        if (DebugOverlay.showDebugValues) {
            DebugOverlay.recordStat("Controller inner circle ", innerCirclePos);
            DebugOverlay.recordStat("pointerPressOnJoyStick ", joystickPressed);
        }

        Bitmap.drawBitmapRotated(spriteBatch, backgroundSprite, outerCirclePos.x - (backgroundSprite.getWidth() / 2), outerCirclePos.y - (backgroundSprite.getHeight() / 2), backgroundSprite.getWidth() / 2, backgroundSprite.getHeight() / 2, 0, 1, 1);
        if (joystickPressed) {
            Bitmap.drawBitmapAt(spriteBatch, innerCircleSprite, innerCirclePos.x - (innerCircleSprite.getWidth() / 2), innerCirclePos.y - (innerCircleSprite.getHeight() / 2));
        } else {
            // The idle knob is drawn at truncated integer coordinates with innerCircleAlpha, while
            // a held knob is drawn at full opacity.
            Bitmap.drawBitmapSimple(spriteBatch, innerCircleSprite, (int) innerCirclePos.x - (innerCircleSprite.getWidth() / 2), (int) innerCirclePos.y - (innerCircleSprite.getHeight() / 2), 255, 255, 255, innerCircleAlpha);

        }
    }
    //</editor-fold>

    public void setPriority() {
        // Runs before the textures load; sets the inherited type field to 3.
        type = 3;

    }

    @Override
    public void dispose() {
        // Disposes each sprite and releases each vector only if it is not null, then nulls the
        // field, so a second call finds nothing left to free.
        if (disposed) {
            return;
        }
        disposed = true;
        if (backgroundSprite != null) {
            backgroundSprite.dispose();
        }
        backgroundSprite = null;
        if (innerCircleSprite != null) {
            innerCircleSprite.dispose();
        }
        innerCircleSprite = null;
        if (jumpSprite != null) {
            jumpSprite.dispose();
        }
        jumpSprite = null;

        if (jumpPressedSprite != null) {
            jumpPressedSprite.dispose();
        }
        jumpPressedSprite = null;
        if (shootSprite != null) {
            shootSprite.dispose();
        }
        shootSprite = null;
        if (shootPressedSprite != null) {
            shootPressedSprite.dispose();
        }
        shootPressedSprite = null;

        if (missileSprite != null) {
            missileSprite.dispose();
        }
        missileSprite = null;
        if (missilePressedSprite != null) {
            missilePressedSprite.dispose();
        }
        missilePressedSprite = null;

        if (actionSprite != null) {
            actionSprite.dispose();
        }
        actionSprite = null;
        if (actionPressedSprite != null) {
            actionPressedSprite.dispose();
        }
        actionPressedSprite = null;
        if (inSprite != null) {
            inSprite.dispose();
        }
        inSprite = null;

        if (inPressedSprite != null) {
            inPressedSprite.dispose();
        }
        inPressedSprite = null;
        if (outSprite != null) {
            outSprite.dispose();
        }
        outSprite = null;
        if (outPressedSprite != null) {
            outPressedSprite.dispose();
        }
        outPressedSprite = null;
        if (outerCirclePos != null) {
            outerCirclePos.release();
        }
        outerCirclePos = null;
        if (innerCirclePos != null) {
            innerCirclePos.release();
        }
        innerCirclePos = null;

        if (jumpPos != null) {
            jumpPos.release();
        }
        jumpPos = null;
        if (position != null) {
            position.release();
        }
        position = null;
        super.dispose();
        disposed = false;


    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int aKeycode) {
    }

    @Override
    public void onExit() {
        // Dispatches through Notifier a list holding only the listener. The pressed flags are then
        // cleared without sending key-up events.
        ObjectList<Object> out = new ObjectList<Object>();
        out.add(listener);
        Notifier.dispatch(this, out, false);
        jumpPressed = false;
        shootPressed = false;
    }

    @Override
    public void onDraw(e_2 aSpriteBatch) {
        // Drawn in this order, so the jump button is drawn on top of the shoot button and the
        // joystick.
        drawJoystick(aSpriteBatch);
        drawShootButton(aSpriteBatch);
        drawJumpButton(aSpriteBatch);
    }

    @Override
    public void onPointerDown(int pointer, int pointX, int pointY) {
        // In layout mode this moves any control that the pointer is dragging. Otherwise it moves
        // the knob only if this pointer owns the joystick.
        if ((GameState.overlayState == 2) && (GameState.musicState == 2)) {
            dragTouchPoint(pointer, pointX, pointY);
            return;
        }
        if (joystickPressed && pointer == joystickPointer) {
            // For example, with outerRadius 100, a touch offset of (30,40) gives a squared length
            // of 2500, so Dist is 50. An offset of (60,80) gives 10000, which is not below 100²,
            // so Dist is clamped to 100. Comparing squared values avoids a sqrt when the touch is
            // outside the ring.
            Direction tempVector = Direction.between(outerCirclePos.x, outerCirclePos.y, pointX, pointY);
            float Delta = tempVector.lengthSquared();

            float Dist;

            // the inner circle stays within the outer circle's radius
            if (Delta < outerRadius * outerRadius) {
                Dist = (float) Math.sqrt(Delta);
            } else {
                Dist = outerRadius;
            }
            // The normalised direction times Dist puts the knob on the line from the centre
            // towards the touch.
            tempVector.normalize();
            innerCirclePos.x = outerCirclePos.x + tempVector.x * Dist;
            innerCirclePos.y = outerCirclePos.y + Dist * tempVector.y;
            return;
        }

    }

    @Override
    public void onPointerUp(int pointer, int pointX, int pointY) {
        // In layout mode this begins a drag of the control under the point. Otherwise it hit-tests
        // the joystick and the buttons.
        if ((GameState.overlayState == 2) && (GameState.musicState == 2)) {
            beginTouch(pointer, pointX, pointY);
            return;
        }
        // Presses that start here lead to key-down events and to fastTimer.tick.
        onControlsPress(pointer, pointX, pointY);
    }

    @Override
    public void onPointerMove(int pointer, int pointX, int pointY) {
        // In layout mode this ends the drag owned by this pointer. Otherwise it releases whichever
        // controls this pointer was holding.
        if ((GameState.overlayState == 2) && (GameState.musicState == 2)) {
            endTouch(pointer, pointX, pointY);
            return;
        }
        onControlsRelease(pointer, pointX, pointY);
    }

    @Override
    public void onPause() {
        // Ends every drag and press; the release methods send key-up events for the directions,
        // jump, and a fastTimer.fireOnce. listener.onFinish is then called.
        resetShootDrag();
        resetMoveDrag();
        resetJumpDrag();
        releaseJoystick();
        releaseJump();
        releaseShoot();
        listener.onFinish();
    }

    @Override
    public void onEnter() {
        // Default layout: the joystick at x = 187, and the buttons at 73.9% and 91.8% of the
        // screen width, 89% of its height. On a 1280×720 screen, the jump button's centre is
        // (1175.04, 640.8).
        outerCirclePos = new Vec3(187, GameManager.screenHeight * 0.845f);
        jumpPos = new Vec3(GameManager.screenWidth * 0.918f, GameManager.screenHeight*.89f);
        position.setXY(GameManager.screenWidth * 0.739f, GameManager.screenHeight*.89f);
        innerCirclePos = new Vec3(outerCirclePos);
        // Uses backgroundSprite, so loadTextures must already have run.
        outerRadius = backgroundSprite.getWidth() / 2;
    }

    @Override
    public void onHide() {
        // Writes positions as strings such as "187.0", which the parseFloat calls in loadPositions
        // read back.
        StorageManager.writeValue("outerCirclePositionX", "" + outerCirclePos.x);
        StorageManager.writeValue("outerCirclePositionY", "" + outerCirclePos.y);
        StorageManager.writeValue("jumpPositionX", "" + jumpPos.x);
        StorageManager.writeValue("jumpPositionY", "" + jumpPos.y);
        StorageManager.writeValue("shootPositionX", "" + position.x);
        StorageManager.writeValue("shootPositionY", "" + position.y);
    }

    @Override
    public void onInit() {
        // Runs only when neither state is 2. It computes the new snapped angle, sends its key, and
        // then stores the same angle as pendingAngle, so the next call first releases this key.
        if ((GameState.overlayState != 2) && (GameState.musicState != 2)) {
            currentAngle = computeAngle();
            dispatchCurrentDirection();
            pendingAngle = computeAngle();
        }
    }

    public final void dragTouchPoint(int pointer, int pointX, int pointY) {
        // One pointer moves at most one control, checked in the order shoot, jump, joystick.
        // Moving a button pushes the other button out of overlap; the joystick has no collision
        // check.
        if (shootDragActive && shootDragPointer == pointer) {
            position.x = pointX;
            position.y = pointY;
            resolveCollision(position, jumpPos, shootSprite, jumpSprite);

        } else if (jumpDragActive && jumpDragPointer == pointer) {
            jumpPos.x = pointX;
            jumpPos.y = pointY;
            resolveCollision(jumpPos, position, jumpSprite, shootSprite);
        } else {
            if (moveDragActive && moveDragPointer == pointer) {
                // Moving the ring also re-centres the knob, so the knob stays at rest inside it.
                outerCirclePos.x = pointX;
                outerCirclePos.y = pointY;
                innerCirclePos.x = outerCirclePos.x;
                innerCirclePos.y = outerCirclePos.y;
            }
        }
    }

    public final void beginTouch(int pointer, int pointX, int pointY) {
        // Checked in the order jump, shoot, background ring, so where the areas overlap the
        // earlier control wins the drag.
        if (isInsideElement(jumpSprite, jumpPos, pointX, pointY)) {
            jumpDragActive = true;
            jumpDragPointer = pointer;
        } else if (isInsideElement(shootSprite, position, pointX, pointY)) {

            shootDragActive = true;
            shootDragPointer = pointer;
        } else if (isInsideElement(backgroundSprite, outerCirclePos, pointX, pointY)) {

            moveDragActive = true;
            moveDragPointer = pointer;
        }
    }

    public final void endTouch(int pointer, int pointX, int pointY) {
        // Matches on the pointer that owns each drag, in the same order as dragTouchPoint.
        if (shootDragActive && shootDragPointer == pointer) {
            resetShootDrag();
        } else if (jumpDragActive && jumpDragPointer == pointer) {
            resetJumpDrag();
        } else if (moveDragActive && moveDragPointer == pointer) {
            resetMoveDrag();
        }
    }

    // key codes 1..4 follow isRightAngle, isLeftAngle, isUpAngle and isDownAngle; 5 is the jump button
    public final void dispatchCurrentDirection() {
        // Snapped angles map one to one: 270 gives 4, 90 gives 3, 360 gives 1 and 180 gives 2. An
        // angle of 0 matches no check and sends nothing.
        if (null != listener) {
            if (isDownAngle(currentAngle)) {
                // Releases the key for pendingAngle before the new key-down. When the angle has
                // not changed, the same key gets a key-up and then a key-down on every onInit.
                releasePreviousDirection();
                listener.onKeyDownEvent(4);
            } else if (isUpAngle(currentAngle)) {
                releasePreviousDirection();
                listener.onKeyDownEvent(3);
            } else if (isRightAngle(currentAngle)) {
                releasePreviousDirection();
                listener.onKeyDownEvent(1);
            } else if (isLeftAngle(currentAngle)) {
                releasePreviousDirection();
                listener.onKeyDownEvent(2);
            }
        }
    }

    public final void releasePreviousDirection() {
        if (null != listener) {
            if (isDownAngle(pendingAngle)) {
                listener.onKeyUpEvent(4);
            } else if (isUpAngle(pendingAngle)) {
                listener.onKeyUpEvent(3);
            } else if (isRightAngle(pendingAngle)) {
                listener.onKeyUpEvent(1);
            } else if (isLeftAngle(pendingAngle)) {
                listener.onKeyUpEvent(2);
            }
        }

    }

    public final void onOuterCirclePress(int pointer, int pointX, int pointY) {
        // Tests a box that extends 1.5 times the sprite's half-size around the ring's centre.
        if (pointX > (outerCirclePos.x - ((backgroundSprite.getHeight() / 2) * 1.5f)) && pointY > (outerCirclePos.y - ((backgroundSprite.getHeight() / 2) * 1.5f))
                && pointX < (outerCirclePos.x + ((backgroundSprite.getWidth() / 2) * 1.5f)) && pointY < (outerCirclePos.y + ((backgroundSprite.getHeight() / 2) * 1.5f))) {
            joystickPressed = true;
            joystickPointer = pointer;
            // Since joystickPressed and joystickPointer are set just above, onPointerDown takes
            // its knob branch and places the knob under the touch at once.
            onPointerDown(pointer, pointX, pointY);
        }
    }

    public final void onControlsPress(int pointer, int pointX, int pointY) {
        // The joystick, shoot and jump tests are independent, so a touch inside overlapping areas
        // presses more than one control.
        onOuterCirclePress(pointer, pointX, pointY);
        if (pointX > (position.x - ((shootSprite.getHeight() / 2) * 1.5f)) && pointY > (position.y - ((shootSprite.getHeight() / 2) * 1.5f)) && pointX < (position.x + ((shootSprite.getWidth() / 2) * 1.5f)) && pointY < (position.y + ((shootSprite.getHeight() / 2) * 1.5f))) {
            shootPressed = true;
            shootPointer = pointer;
            // Each shoot press calls fastTimer.tick; releaseShoot later calls fastTimer.fireOnce.
            fastTimer.tick();
        }
        // The jump area is inactive when musicState is 3, the same state in which drawJumpButton
        // draws no button.
        if ((GameState.musicState != 3) && pointX > (jumpPos.x - ((jumpSprite.getHeight() / 2) * 1.5f)) && pointY > (jumpPos.y - ((jumpSprite.getHeight() / 2) * 1.5f)) && pointX < (jumpPos.x + ((jumpSprite.getWidth() / 2) * 1.5f)) && pointY < (jumpPos.y + ((jumpSprite.getHeight() / 2) * 1.5f))) {
            jumpPressed = true;
            jumpPointer = pointer;
            if (null != listener) {
                listener.onKeyDownEvent(5);
            }
        }
    }

    public final void onControlsRelease(int pointer, int pointX, int pointY) {
        // A pointer releases either the joystick or the shoot button, but never both; the jump
        // check that follows is separate.
        if (pointer == joystickPointer && joystickPressed) {
            releaseJoystick();
        } else if (shootPressed && pointer == shootPointer) {
            releaseShoot();
        }
        // Gated on musicState, like the jump press, so a jump held when musicState became 3 is not
        // released here.
        if ((GameState.musicState != 3) && jumpPressed && pointer == jumpPointer) {
            releaseJump();
        }
    }

    public final void resetShootDrag() {
        shootDragActive = false;
        // Resets the owner pointer to a negative value; matching always tests shootDragActive as
        // well, which is now false.
        shootDragPointer = -546;
    }

    public final void releaseJoystick() {
        joystickPressed = false;
        // Returns the knob to the centre so the next onInit computes angle 0.
        innerCirclePos.x = outerCirclePos.x;
        innerCirclePos.y = outerCirclePos.y;
        if (null != listener) {
            // Sends key-up for all four directions, whichever one was pressed, so no direction
            // stays held.
            listener.onKeyUpEvent(4);
            listener.onKeyUpEvent(3);
            listener.onKeyUpEvent(1);
            listener.onKeyUpEvent(2);
        }
    }

    public final void resetMoveDrag() {
        moveDragActive = false;
        moveDragPointer = -675;
    }

    public final void releaseJump() {
        jumpPressed = false;
        jumpPointer = -99;
        if (null != listener) {
            listener.onKeyUpEvent(5);
        }
    }

    public final void resetJumpDrag() {
        jumpDragActive = false;
        jumpDragPointer = -984;
    }

    public final void releaseShoot() {
        shootPressed = false;
        shootPointer = -299;
        // Pairs with the fastTimer.tick in onControlsPress.
        fastTimer.fireOnce();
    }

    public boolean isRightAngle(float angle) {
        // Matches 360 and anything up to 45, but excludes 0, so a knob at rest does not count as
        // right.
        return (angle <= 45 && angle != 0) || (angle >= (360 - 45));
    }

    public boolean isDownAngle(float angle) {
        // Strictly between 225 and 315; among snapped values, only 270 matches.
        return (angle > (180 + 45)) && (angle < (360 - 45));
    }

    public boolean isUpAngle(float angle) {
        // Strictly between 45 and 135; among snapped values, only 90 matches.
        return (angle > 45) && (angle < (180 - 45));
    }

    public boolean isLeftAngle(float angle) {
        // From 135 to 225 inclusive; among snapped values, only 180 matches.
        return (angle >= (90 + 45)) && (angle <= (180 + 45));
    }
}
