/*
 * Draws screen crosshairs to measure between two touch points, showing each point in screen and
 * world coordinates and the distance between them in both. A press (onTouchDrag) starts a new
 * startPoint, onTouchDown moves endPoint with the touch, and onTouchUp clears both, so the readout
 * shows only while a touch is held. drawBackground draws the start crosshair whenever startPoint
 * is set. The end crosshair, the connecting line and the distances are drawn only when endPoint is
 * set as well.
 */
package app.debug;

import app.core.Bitmap;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Vec3;

public class MeasureTool extends ToggleHandler {
    public static MeasureTool instance;
    public Vec3 startPoint;
    public Vec3 endPoint;

    public MeasureTool() {
        super("");
    }

    public static MeasureTool getInstance() {
        if (instance == null) {
            instance = new MeasureTool();
        }
        return instance;
    }

    @Override
    public void onActivate(String id) {
    }

    @Override
    public void onDeactivate(String id) {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void onTouchDown(int pointer, int x, int y) {
        // If no press has set them yet, both points are created with Vec3's default values.
        if (startPoint == null) {
            startPoint = new Vec3();
        }
        if (endPoint == null) {
            endPoint = new Vec3();
        }
        endPoint.x = x;
        endPoint.y = y;
    }

    @Override
    public void onTouchDrag(int pointer, int x, int y) {
        // A new vector on each press; endPoint keeps its old value until the next onTouchDown.
        startPoint = new Vec3();
        startPoint.x = x;
        startPoint.y = y;
    }

    @Override
    public void onTouchUp(int pointer, int x, int y) {
        // Clearing both hides the whole readout.
        startPoint = null;
        endPoint = null;
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onFrameUpdate() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onMessage(int messageId, String receiverID) {
    }

    @Override
    public void onChoice(int choiceId, int stateId, String[] names) {
    }

    @Override
    public void drawRegion(e.b.a.u.r.e_2 spriteBatch, float alpha) {
    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 spriteBatch) {
        if (startPoint != null) {

            // 3-px horizontal and vertical bars through the point span the full screen.
            Bitmap.drawBitmapTinted(spriteBatch, 0, startPoint.y, GameManager.screenWidth, 3, 150, 110, 0, 255);
            Bitmap.drawBitmapTinted(spriteBatch, startPoint.x, 0, 3, GameManager.screenHeight, 150, 110, 0, 255);
            Bitmap.drawPixelAt(spriteBatch, startPoint);
            if (Debug.protectorEnabled) {
                // When protectorEnabled is set, the protector bitmap is centred on the start
                // point, rotated by -90 and drawn at 0.5 scale.
                Bitmap.drawBitmapRotated(spriteBatch, Bitmap.protector, startPoint.x - Bitmap.protector.getWidth() / 2, startPoint.y - Bitmap.protector.getHeight() / 2, Bitmap.protector.getWidth() / 2, Bitmap.protector.getHeight() / 2, -90, 0.5f, 0.5f);
            }
            Bitmap.drawText(spriteBatch, "sc: " + startPoint, startPoint.x, startPoint.y);
            // World coordinates are drawn in green, 20 px below the screen label.
            Bitmap.drawTextColored(spriteBatch, "wo: (" + Debug.toWorldX(startPoint.x) + "," + Debug.toWorldY(startPoint.y) + ")", startPoint.x, startPoint.y + 20, 0, 255, 0, 255);
            if (endPoint != null) {
                Bitmap.drawBitmapTinted(spriteBatch, 0, endPoint.y, GameManager.screenWidth, 3, 150, 110, 0, 255);
                Bitmap.drawBitmapTinted(spriteBatch, endPoint.x, 0, 3, GameManager.screenHeight, 150, 110, 0, 255);
                Bitmap.drawPixelAt(spriteBatch, endPoint);
                Bitmap.drawLine(spriteBatch, startPoint.x, startPoint.y, endPoint.x, endPoint.y, 2, 255, 0, 0, 255);
                // Screen distance uses the raw screen vectors; for example, (0,0) to (30,40) gives
                // 50. The world distance below converts both ends first, so the two differ by the
                // camera mapping.
                Bitmap.drawTextOffset(spriteBatch, "screen dist: " + GeometryUtils.distance(startPoint, endPoint), endPoint.x, endPoint.y - 60, Vec3.ZERO);
                Bitmap.drawTextOffset(spriteBatch, "sc: " + endPoint, endPoint.x, endPoint.y - 30, Vec3.ZERO);
                Bitmap.drawTextColored(spriteBatch, "wo: (" + Debug.toWorldX(endPoint.x) + "," + Debug.toWorldY(endPoint.y) + ")", endPoint.x, endPoint.y, 0, 255, 0, 255);
                Bitmap.drawTextColored(spriteBatch, "world dist: " + GeometryUtils.distance(Debug.toWorldX(endPoint.x), Debug.toWorldY(endPoint.y), Debug.toWorldX(startPoint.x), Debug.toWorldY(startPoint.y)), endPoint.x, endPoint.y + 30, 0, 255, 0, 255);
            }
        }
    }
}
