/*
 * Moves an animated skeleton along a path, around a parent actor, or both, and keeps the
 * skeleton's position in step with position. Each updateState follows the path with
 * updateRotation, which stores the path.follow result in previousPosition and moves the actor by
 * that result × currentSpeed. In "path" mode, faceTarget then turns the actor toward that same
 * vector. translate is the parent-driven move: it shifts the actor, rotates it about the parent,
 * and updates the spatial grid and children.
 */
package app.decoration.polygon;

import app.core.AnimationController;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class RotatingActor extends AnimatedSprite {

    public float offsetX, offsetY;
    public int rotationMode;
    public boolean updating = false;
    public boolean noParentRotation;

    public RotatingActor(SkeletonLoader textureBank, EntityData definition) {
        super(textureBank, definition);

        typeId = 358;
        animator.hud.setTimeScale(1);

        noParentRotation = definition.attributes.hasAttribute("dontRotateWithParent");
        updateBounds();

        // 1 = ping-pong, 2 = once, 3 = loop, 4 = face the path direction
        switch (definition.attributes.getAttributeOr("rotationType", "")) {
            case "pingPong":
                rotationMode = 1;
                break;
            case "loop":
                rotationMode = 3;
                break;
            case "once":
                rotationMode = 2;
                break;
            case "path":
                rotationMode = 4;
                break;
        }
    }

    @Override
    public boolean isHitBy(ScaledRect rectangle) {
        if (fromParent) return true;
        // Parent activity takes priority. The path-extent overlap is tested only when the parent
        // is not active. This dereferences parent, so parent must be set before collision tests.
        boolean active = parent.typeId != -1 && (parent.fromParent || parent.isActive());
        boolean isIntersecting = !active && path != null && overlaps(rectangle);
        boolean isSpringing = currentPath != null && currentPath.actor.isHitBy(rectangle);
        return active || isIntersecting || isSpringing || fromParent;
    }

    public final boolean overlaps(ScaledRect r) {
        return path.minX < r.getLeft() + r.getWidth() &&
            path.maxX > r.getLeft() &&
            path.minY < r.getBottom() &&
            path.maxY > r.getTop();
    }

    @Override
    public void updateState() {
        super.updateState();
        clearCaches();

        if (path != null) {
            updateRotation();
            if (rotationMode == 4 && path != null) {
                faceTarget();
            }
        }

        // This runs after the path move so the skeleton is drawn at this frame's position.
        animator.hud.skeleton.setX(position.x);
        animator.hud.skeleton.setY(position.y);
    }

    public final void faceTarget() {
        float x = previousPosition.x;
        float y = previousPosition.y;
        // A zero x skips atan2 and uses 90 when y ≤ 0, else −90. The rotation then moves 10% of
        // the way toward the target angle on each update.
        float angle = x == 0 ? (y <= 0 ? 90 : -90) : -GeometryUtils.atan2Degrees(x, y);
        rotation = GeometryUtils.lerpAngle(rotation, angle, 0.1f);
    }

    public void clearCaches() {
        animator.hud.update();
        shadow.refresh();
    }

    @Override
    public void onAfterMove() {
        clearCaches();
        updateBounds();
    }

    @Override
    public void render(e_2 batch, Vec3 position) {
        if (visible && !hiddenFlag) {
            AnimationController.playAnimation(batch, animator.hud.skeleton, position, additiveBlending);
            animator.hud.skeleton.setColor(this.color);
            drawDebugLines(batch, position);
        }
    }

    @Override
    public void translate(float dx, float dy, float dr) {
        saveLastPosition();
        // The move is applied first, then the new point is rotated by dr about the parent's
        // position.
        float x = position.x += dx;
        float y = position.y += dy;

        // rotate the moved position around the parent
        float newX = GeometryUtils.rotateX(parent.position.x, parent.position.y, x, y, dr);
        float newY = GeometryUtils.rotateY(parent.position.x, parent.position.y, position.x, position.y, dr);

        position.x += (newX - position.x);
        position.y += (newY - position.y);

        // With "dontRotateWithParent", the actor orbits the parent but keeps its own facing.
        rotation += noParentRotation ? 0 : dr;

        // The grid is updated and the children moved only after the final position is set, so both
        // see the rotated position.
        MapManager.getInstance().spatialGrid.update(this);
        moveChildren();
    }

    public final void moveBy(float dx, float dy) {
        position.x += dx;
        position.y += dy;

        updateBounds();
    }

    @Override
    public void readKeepAlive() {
        // keepAlive defaults to true. The assignment inside the condition both stores the flag and
        // decides whether to register.
        if (keepAliveFlag = Boolean.parseBoolean(definition.attributes.getAttributeOr("keepAlive", "true")))
            MapManager.getInstance().addTextEntity(this);
    }

    @Override
    public void reset() {
        super.reset();
        visible = Boolean.parseBoolean(definition.attributes.getAttributeOr("visible", "true"));

        // An existing path is attached only when no initialPath will replace it.
        if (path != null && initialPath == null) path.attachTo(this);

        if (initialPath != null) {
            path = initialPath;
            initialPath.attachTo(this);
            initialPath = null;
        }
    }

    public final void updateRotation() {
        // previousPosition here holds the vector returned by path.follow, not the last position.
        // applyScale and faceTarget both read it.
        previousPosition = path.follow(position, previousPosition, currentSpeed, pathType);
        applyScale();
    }

    public final void applyScale() {
        float speed = currentSpeed;
        // For example, (0.6, 0.8) at speed 5 gives an offset of (3, 4).
        offsetX = previousPosition.x * speed;
        offsetY = previousPosition.y * speed;
        moveBy(offsetX, offsetY);
    }

    @Override
    public void validate() {
        // The updating flag stops a nested call from running super.validate twice.
        if (!updating) {
            updating = true;
            super.validate();
            updating = false;
        }
    }

    @Override
    public boolean intersects(ScaledRect boundingRectangle) {
        // A plain strict box test on the current bounds, with no path or parent checks.
        return (startX < boundingRectangle.right && targetX > boundingRectangle.left && startY < boundingRectangle.bottom && targetY > boundingRectangle.top);
    }
}
