/*
 * Places a textured or hidden decoration whose depth (position z) gives it a parallax factor, so
 * its drawn and tested position slides relative to the camera or a test rectangle. The constructor
 * takes its size, then applyLockSettings sets the depth and axis locks, and initBounds computes
 * the rotated box and a depth-widened range; this order matters because initBounds reads width,
 * height and the locks. Collision, rendering and the getters each add the same kind of offset:
 * (reference centre − position) × parallaxFactor, where an axis's offset is zero when that axis is
 * locked. onAfterMove calls updateBounds, which rebuilds the box each time the actor moves.
 */
package app.decoration.polygon;

import app.camera.CameraManager;
import app.core.Bitmap;
import app.debug.Debug;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.Actor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.GameManager;
import game.core.Switch;
import game.core.Vec3;

public class MovingPlatform extends Actor {

    public Bitmap sprite;
    public boolean disposing = false, lockX = false, lockY = false, visible;
    /**
     * Bounds fields are world coordinates. The offset* fields are the rotated box's edges relative
     * to position and are used by intersects.
     */
    public float width, height, parallaxFactor, minX, maxX, minY, maxY, offsetMinX, offsetMaxX, offsetMinY, offsetMaxY;
    public Vec3 halfExtents;

    public MovingPlatform(EntityData definition) {
        super(definition);

        // Without textures the actor starts hidden and its unscaled size comes from the
        // definition's bounds, so width × scale gives back the authored extent. onLoadComplete
        // shows it again later.
        if (definition.textures != null) {
            sprite = definition.textures[0];
            width = sprite.getWidth();
            height = sprite.getHeight();
        } else {
            hiddenFlag = true;
            width = Math.abs(definition.bounds[0] - definition.bounds[2]) / getScaleX();
            height = Math.abs(definition.bounds[1] - definition.bounds[3]) / getScaleY();
        }

        applyLockSettings(definition);
        initBounds(definition);

        // Actors with a "parent" attribute are also registered with the MapManager.
        if (definition.attributes.hasAttribute("parent"))
            MapManager.getInstance().addTextEntity(this);
    }

    public final void applyLockSettings(EntityData definition) {
        if (definition.attributes.hasAttribute("moveWithPlayer")) {
            // A "moveWithPlayer" value replaces the stored depth both in the definition and in
            // position.z, so later bounds code sees the new value.
            definition.position[2] = Float.parseFloat(definition.attributes.getAttribute("moveWithPlayer"));
            position.z = definition.position[2];
        }
        // Depths within ±20 get no parallax. For example, z = 200 gives parallaxFactor = −0.2, so
        // the actor shifts by −0.2 × (reference centre − position).
        if (Math.abs(definition.position[2]) > 20) {
            parallaxFactor = -definition.position[2] / 1000F;
        } else {
            parallaxFactor = 0;
        }

        // isGUIEntity forces both axes locked regardless of the attributes.
        lockX = definition.attributes.getAttributeOr("lockX", "false").equals("true") || isGUIEntity;
        lockY = definition.attributes.getAttributeOr("lockY", "false").equals("true") || isGUIEntity;
    }

    public final void initBounds(EntityData definition) {
        // This first pass builds an axis-aligned box around the definition position, which is the
        // input to the corner rotation below.
        startX = minX = definition.position[0] - width / 2 * Math.abs(getScaleX());
        targetX = maxX = definition.position[0] + width / 2 * Math.abs(getScaleX());
        startY = minY = definition.position[1] - height / 2 * Math.abs(getScaleY());
        targetY = maxY = definition.position[1] + height / 2 * Math.abs(getScaleY());

        // The angle is always −|rotation|, so a positive and a negative rotation of the same size
        // give the same box.
        float angle = -Math.abs(rotation);

        Vec3 rightTop = new Vec3(targetX, startY);
        Vec3 leftBottom = new Vec3(startX, startY);
        Vec3 rightBottom = new Vec3(targetX, targetY);
        Vec3 leftTop = new Vec3(startX, targetY);
        Vec3 temp = new Vec3();

        float sin = GeometryUtils.sinDegrees(angle);
        float cos = GeometryUtils.cosDegrees(angle);

        // Each corner is rotated about the definition position and written back through temp, so
        // the next calls still read the unrotated corner values.
        temp.x = GeometryUtils.rotatedX(definition.position[0], definition.position[1], rightTop.x, rightTop.y, sin, cos);
        temp.y = GeometryUtils.rotatedY(definition.position[0], definition.position[1], rightTop.x, rightTop.y, sin, cos);
        rightTop.x = temp.x;
        rightTop.y = temp.y;

        temp.x = GeometryUtils.rotatedX(definition.position[0], definition.position[1], leftTop.x, leftTop.y, sin, cos);
        temp.y = GeometryUtils.rotatedY(definition.position[0], definition.position[1], leftTop.x, leftTop.y, sin, cos);
        leftTop.x = temp.x;
        leftTop.y = temp.y;

        temp.x = GeometryUtils.rotatedX(definition.position[0], definition.position[1], leftBottom.x, leftBottom.y, sin, cos);
        temp.y = GeometryUtils.rotatedY(definition.position[0], definition.position[1], leftBottom.x, leftBottom.y, sin, cos);
        leftBottom.x = temp.x;
        leftBottom.y = temp.y;

        temp.x = GeometryUtils.rotatedX(definition.position[0], definition.position[1], rightBottom.x, rightBottom.y, sin, cos);
        temp.y = GeometryUtils.rotatedY(definition.position[0], definition.position[1], rightBottom.x, rightBottom.y, sin, cos);
        rightBottom.x = temp.x;
        rightBottom.y = temp.y;

        float[] bounds = new float[]{-1, -1, -1, -1};
        // The −1 seeds are placeholders; computeExtents overwrites all four from the first vertex.
        computeExtents(bounds, new Vec3[]{rightTop, leftTop, leftBottom, rightBottom});

        startX = minX = bounds[0];
        targetX = maxX = bounds[1];
        startY = minY = bounds[2];
        targetY = maxY = bounds[3];

        // The offsets keep the rotated, unwidened box relative to the current position for the
        // layer-1001 test in intersects.
        offsetMinX = minX - position.x;
        offsetMaxX = maxX - position.x;
        offsetMinY = minY - position.y;
        offsetMaxY = maxY - position.y;

        // widen the bounds by the parallax depth
        if (Math.abs(definition.position[2]) <= 1000) {
            if (!lockX) {
                // Widening factor is |z| / (1000 - |z|), e.g. z = 500 gives 1, so each side grows
                // by half of (width + screenWidth * 6.39).
                startX -= Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (width + GameManager.screenWidth * 6.39f) / 2;
                targetX += Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (width + GameManager.screenWidth * 6.39f) / 2;
            }
            if (!lockY) {
                startY -= Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (height + GameManager.screenHeight * 6.39f) / 2;
                targetY += Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (height + GameManager.screenHeight * 6.39f) / 2;
            }
        }

        visible = true;

        halfExtents = new Vec3(width / 2, height / 2);
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // The box is shifted by the parallax offset measured from the rectangle's own centre, then
        // tested with strict overlap against the widened start/target range.
        float deltaX = (rect.getCenterXFromBounds() - position.x) * (lockX ? 0 : parallaxFactor);
        float deltaY = (rect.getCenterYFromBounds() - position.y) * (lockY ? 0 : parallaxFactor);
        return startX + deltaX < rect.right && targetX + deltaX > rect.left && startY + deltaY < rect.bottom && targetY + deltaY > rect.top;
    }

    @Override
    public void onLoadComplete() {
        hiddenFlag = false;
        // This reads textures[0] without a null check, so it requires textures to be loaded by the
        // time it is called.
        sprite = definition.textures[0];
    }

    @Override
    public void onAfterMove() {
        updateBounds();
    }

    @Override
    public void render(e_2 batch, Vec3 positionOffset) {
        // Hidden either by a "visible" switch or by hiddenFlag. The draw position is the sprite's
        // top-left, shifted by the camera-based parallax offset.
        if (!visible || hiddenFlag) return;
        float deltaX = (CameraManager.getCenterX() - position.x) * (lockX ? 0 : parallaxFactor);
        float deltaY = (CameraManager.getCenterY() - position.y) * (lockY ? 0 : parallaxFactor);
        // While Debug.enabled, the fourth colour channel passed is fixed at 100 instead of color.d
        // × 255.
        Bitmap.drawBitmapInternal(batch, sprite, position.x - width / 2 - positionOffset.x + deltaX, position.y - height / 2 - positionOffset.y + deltaY, -1, -1, -1, -1, (int) (color.a * 255), (int) (color.b * 255), (int) (color.c * 255), Debug.enabled ? 100 : (int) (color.d * 255), halfExtents.x, halfExtents.y, rotation, getScaleX(), getScaleY());
        drawDebugLines(batch, positionOffset);
    }

    /**
     * Writes [minX, maxX, minY, maxY] into bounds. It needs at least one vertex, since it seeds
     * from vertices[0].
     */
    public final void computeExtents(float[] bounds, Vec3[] vertices) {
        bounds[0] = vertices[0].x; // minX
        bounds[1] = vertices[0].x; // maxX
        bounds[2] = vertices[0].y; // minY
        bounds[3] = vertices[0].y; // maxY

        for (int i = 0; i < vertices.length; i++) {
            if (vertices[i].x < bounds[0]) bounds[0] = vertices[i].x;
            if (vertices[i].x > bounds[1]) bounds[1] = vertices[i].x;
            if (vertices[i].y < bounds[2]) bounds[2] = vertices[i].y;
            if (vertices[i].y > bounds[3]) bounds[3] = vertices[i].y;
        }
    }

    @Override
    public void reset() {
        // Only x and y return to the definition values; depth and bounds are left as they are.
        position.x = definition.position[0];
        position.y = definition.position[1];
    }

    @Override
    public void validate() {
        // The disposing flag stops a nested call from releasing the sprite and halfExtents twice
        // while super.validate runs.
        if (disposing) return;
        disposing = true;

        if (sprite != null) sprite.dispose();
        sprite = null;

        if (halfExtents != null) halfExtents.release();
        halfExtents = null;

        super.validate();
        disposing = false;
    }

    @Override
    public void updateBounds() {
        super.updateBounds();

        // This rebuilds an unrotated box from the current position, unlike initBounds.
        startX = minX = position.x - width / 2 * Math.abs(getScaleX());
        targetX = maxX = position.x + width / 2 * Math.abs(getScaleX());
        startY = minY = position.y - height / 2 * Math.abs(getScaleY());
        targetY = maxY = position.y + height / 2 * Math.abs(getScaleY());

        // Here both axes are widened whatever lockX and lockY say, unlike in initBounds.
        if (Math.abs(definition.position[2]) <= 1000) {
            startX -= Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (width + GameManager.screenWidth * 6.39f) / 2;
            targetX += Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (width + GameManager.screenWidth * 6.39f) / 2;
            startY -= Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (height + GameManager.screenHeight * 6.39f) / 2;
            targetY += Math.abs(definition.position[2]) / (1000 - Math.abs(definition.position[2])) * (height + GameManager.screenHeight * 6.39f) / 2;
        }
    }


    @Override
    public boolean intersects(ScaledRect boundingRectangle) {
        // layer 1001 is tested against the camera-relative bounds
        if (boundingRectangle.layer == 1001) {
            // Here the rotated offsets from initBounds are shifted by the camera centre rather
            // than by the rect centre used in isHitBy.
            float deltaX = (CameraManager.getCenterX() - position.x) * (lockX ? 0 : parallaxFactor);
            float deltaY = (CameraManager.getCenterY() - position.y) * (lockY ? 0 : parallaxFactor);
            float minX = position.x + deltaX + offsetMinX;
            float maxX = position.x + deltaX + offsetMaxX;
            float minY = position.y + deltaY + offsetMinY;
            float maxY = position.y + deltaY + offsetMaxY;
            // For example, with camera centre x = position.x + 100 and z = 200, deltaX = −20, so
            // the rotated box is tested 20 units to the left.
            return minX < boundingRectangle.right && maxX > boundingRectangle.left && minY < boundingRectangle.bottom && maxY > boundingRectangle.top;
        } else {
            return isHitBy(boundingRectangle);
        }
    }

    @Override
    public float getStartX() {
        // Measured against the centre of MapManager.updateRect, not the camera.
        float deltaX = (MapManager.updateRect.getCenterXFromBounds() - position.x) * (lockX ? 0 : parallaxFactor);
        return startX + deltaX;
    }

    @Override
    public float getTargetX() {
        // Each getter adds the offset on its own axis only, using the same lock rule as the other
        // methods.
        float deltaX = (MapManager.updateRect.getCenterXFromBounds() - position.x) * (lockX ? 0 : parallaxFactor);
        return targetX + deltaX;
    }

    @Override
    public float getTargetY() {
        float deltaY = (MapManager.updateRect.getCenterYFromBounds() - position.y) * (lockY ? 0 : parallaxFactor);
        return targetY + deltaY;
    }

    @Override
    public float getStartY() {
        float deltaY = (MapManager.updateRect.getCenterYFromBounds() - position.y) * (lockY ? 0 : parallaxFactor);
        return startY + deltaY;
    }

    public boolean containsPoint(float x, float y) {
        // This uses strict inequalities against the widened range, with no parallax shift, so
        // points on an edge are outside.
        return x > startX && x < targetX && y > startY && y < targetY;
    }

    @Override
    public void onMessage(int switchId, Actor actor) {

    }

    @Override
    public void onEvent(int switchId, float value, String property) {

    }

    @Override
    public void onUnhandledStringSwitch(Switch logicSwitch, String property, String value) {
        if (property.equalsIgnoreCase("visible")) {
            // Any value other than "true" (case-insensitive) hides the actor. Other properties are
            // ignored.
            visible = value.equalsIgnoreCase("true");
        }
    }

    @Override
    public void updateState() {

    }

    @Override
    public void updateAnimation() {

    }

    @Override
    public void onAnimationEnd(int switchId) {

    }
}
