/*
 * A camera node whose view rectangle moves from a pending rect toward a target rect built from its
 * current settings, by 0.02 of the way on each lerpToPrime call. setPendingRect starts a new
 * transition by resetting the progress, which is a static field on CameraNode and so is shared by
 * all nodes.
 */
package app.camera;

import app.core.CustomMap;
import game.assets.EntityData;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.ScaledRect;
import game.core.Vec3;

public class ZoomCamNode extends CameraNode {
    public boolean animating = false;

    public ZoomCamNode(String name, Vec3 vec, CustomMap<String,String> attributes1, CustomMap<String,String> attributes2, EntityData e) {
        super(name, vec, attributes1, attributes2, e);
        // Requires an "area" property that parses as an int, otherwise construction throws.
        int bonusAreaId = Integer.parseInt(attributes2.get("area"));
    }

    @Override
    public void lerpToPrime() {
        // Screen width 800 at scale 2 gives a width of 400; at aspect ratio 1.6 the height is
        // 250.
        float worldWidth = GameManager.screenWidth / currentSettings.cameraScale;
        float worldHeight = worldWidth / aspectRatio;

        // Construct the target rectangle.
        ScaledRect target = new ScaledRect(currentSettings.cameraPosition.x,    currentSettings.cameraPosition.y,worldWidth, worldHeight);

        // --- 2. Interpolate Cam Rect ---

        // In follow mode, aim at the center of the target rectangle.
        if (CameraManager.followMode) {
            this.target.x = target.getCenterXFromBounds();
            this.target.y = target.getCenterYFromBounds();
        }

        // Transition is complete once progress reaches 1.
        if(Math.abs(transitionProgress - 1.0f) < 0.02f) needsSnap = false;

        // Halfway through, with a progress of 0.5, widths of 800 and 400 blend to 600. Progress is
        // never capped, so after 50 calls it passes 1 and the lerp moves past the target.
        nodeRect.setCenterX(GeometryUtils.lerp(pendingRect.getX(), target.getX(), transitionProgress));
        nodeRect.setCenterY(GeometryUtils.lerp(pendingRect.getY(),  target.getY(), transitionProgress));
        nodeRect.setBaseWidth(GeometryUtils.lerp(pendingRect.getWidth(), target.getWidth(), transitionProgress));
        nodeRect.setBaseHeight(GeometryUtils.lerp(pendingRect.getHeight(), target.getHeight(), transitionProgress));

        transitionProgress += 0.02f;

        cameraView.copyFrom(nodeRect);
        savedZoom = currentSettings.cameraScale;
    }

    @Override
    public void dispose() {
        // Guards against re-entry, since dispose can reach the same node more than once.
        if (animating) return;
        animating = true;
        super.dispose();
        animating = false;
    }

    @Override
    public void setPendingRect(ScaledRect rect)
    {
        super.setPendingRect(rect);
        CameraNode.transitionProgress = 0;
    }
}
