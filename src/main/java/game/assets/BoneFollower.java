/*
 * Keeps an invisible marker actor attached either to a parent skeleton bone or to a fixed spot
 * relative to the camera, and draws it only as a square outline in the overlay pass. Each frame,
 * updateState first places it relative to the camera when followCamera is set and zoom is off. If
 * parentBone is set, it then overwrites position, rotation and scale from the bone, so the bone
 * always wins. Flags are read from entity attributes in the constructor and can be changed later
 * by string switches or cinematic commands. translate drops movement on locked axes and on axes
 * driven by the bone.
 */
package game.assets;

import e.b.a.u.r.e_2;
import game.core.PooledActor;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;
import app.camera.CameraManager;
import game.cinematic.Cinematic;
import app.core.Bitmap;

public class BoneFollower extends PooledActor implements Callback
{
    /**
     * View size captured on the first camera-follow update; a value of zero means it has not been
     * captured yet (see initParentSize).
     */
    public float parentWidth;
    public float parentHeight;
    public boolean activated;
    public float offsetY;
    public float offsetX;
    public boolean rotateWithParent;
    public boolean followCamera;
    public boolean lockY;
    public boolean lockX;

    public BoneFollower(EntityData data)
    {
        // The bounds start as a 100 by 100 square centred on the spawn position; renderOverlay and
        // updateCamera rebuild them the same way.
        super(-1, data);
        startY = position.y - 50.0f;
        targetY = position.y + 50.0f;

        targetX = position.x + 50.0f;
        startX = position.x - 50.0f;
        lockY = Boolean.parseBoolean(data.attributes.getString("lockY", "false"));
        lockX = Boolean.parseBoolean(data.attributes.getString("lockX", "false"));
        followCamera = Boolean.parseBoolean(data.attributes.getString("followCamera", "false"));
        // The attribute is negated, so rotation follows the bone unless dontRotateWithParentBone
        // is "true".
        rotateWithParent = !Boolean.parseBoolean(data.attributes.getString("dontRotateWithParentBone", "false"));
        activated = true;

        // Only the constructor calls addOverlay, so turning followCamera on later through a switch
        // or cinematic does not register the overlay.
        if (followCamera)
            CameraManager.addOverlay(this);
    }

    @Override
    public void updateState()
    {
        if(followCamera && !CameraManager.isZoomEnabled())
        {
            initParentSize();
            // The captured offset scales with the view size: with parentWidth 800, offsetX 100 and
            // a current view width of 1600, position.x becomes centerX - 200.
            position.x = CameraManager.getCenterX() - offsetX * (CameraManager.getViewWidth() / parentWidth);
            position.y = CameraManager.getCenterY() - offsetY * (CameraManager.getViewHeight() / parentHeight);
        }

        // This runs after the camera placement, so a follower attached to a bone ignores the
        // camera position.
        if(parentBone != null)
        {
            position.x = parentBone.n();
            position.y = parentBone.o();
            if(rotateWithParent)
                rotation = parentBone.g();

            setScale(parentBone.h(), parentBone.i());
        }
    }

    @Override
    public void updateAnimation()
    {
        // Uses the same bone copy as updateState, so the follower also tracks the bone on
        // animation-only updates.
        if(parentBone != null)
        {
            position.x = parentBone.n();
            position.y = parentBone.o();
            if(rotateWithParent)
                rotation = parentBone.g();

            setScale(parentBone.h(), parentBone.i());
        }
    }

    @Override
    public void onStateChanged(int wave)
    {

    }

    @Override
    public boolean canCollideWith(PooledActor other)
    {
        return false;
    }

    @Override
    public void initAfterLoad()
    {
    }

    @Override
    public void onUnhandledStringSwitch(final Switch s, final String s2, final String s3)
    {
        // lockX and lockY use parseBoolean, which ignores case; activate and followCamera need
        // exactly "true". Unknown keys change nothing.
        switch(s2)
        {
            case "lockY":
                lockY = Boolean.parseBoolean(s3);
                break;
            case "lockX":
                lockX = Boolean.parseBoolean(s3);
                break;
            case "activate":
                activated = s3.equals("true");
                break;
            case "followCamera":
                followCamera = s3.equals("true");
                break;
        }
    }

    @Override
    public void onEvent(int targetID, float argNumber, String argString) {

    }

    @Override
    public boolean intersects(final ScaledRect rect) {
        // Always reports an intersection, so rect-based tests never exclude this actor.
        return true;
    }

    @Override
    public void render(final e_2 batch, final Vec3 vec3) {
    }

    @Override
    public boolean hasSkeleton() {
        return false;
    }

    @Override
    public void renderOverlay(final e_2 batch, final Vec3 vec3)
    {
        startY = this.position.y - 50.0f;
        targetY = this.position.y + 50.0f;
        targetX = this.position.x + 50.0f;
        startX = this.position.x - 50.0f;
        super.renderOverlay(batch, vec3);
        int n;
        int n2;
        int n3;
        // Inactive followers are outlined in grey
        if (!this.activated) {
            n = 96;
            n2 = 96;
            n3 = 96;
        } else {
            n = 255;
            n2 = 255;
            n3 = 255;
        }
        // Draws the closed square from its four corners: a position of (300, 200) gives (250,150),
        // (350,150), (350,250), (250,250), shifted by -vec3.
        Bitmap.drawPolygonFloats(batch, new float[] { this.startX, this.startY, this.targetX, this.startY, this.targetX, this.targetY, this.startX, this.targetY }, (int)CameraManager.lineWidth, 4, n, n2, n3, 255, -vec3.x, -vec3.y);
    }

    @Override
    public void translate(float n, float n2, float n3) {
        // The locks zero their axis first. With a parent bone, both axes are zeroed anyway, and
        // the third value is also zeroed when rotateWithParent is set.
        if(lockY)
            n2 = 0.0f;
        if(lockX)
            n = 0.0f;

        // While attached to a bone only the rotation can still be applied
        if(parentBone != null)
        {
            n2 = 0.0f;
            if (rotateWithParent)
                n3 = 0;
            n = 0.0f;
        }
        super.translate(n, n2, n3);
    }

    @Override
    public void updateCamera() {
        if(followCamera)
        {
            if (position == null)
                position = new Vec3();
            // Relies on the offsets captured by initParentSize; parentWidth and parentHeight must
            // already be nonzero when this runs.
            position.x = CameraManager.getCenterX() - offsetX * (CameraManager.getViewWidth() / parentWidth);
            position.y = CameraManager.getCenterY() - offsetY * (CameraManager.getViewHeight() / parentHeight);
            startY = position.y - 50.0f;
            targetY = position.y + 50.0f;

            targetX = position.x + 50.0f;
            startX = position.x - 50.0f;
        }
    }

    public final void initParentSize()
    {
        // Captures only once: the first call records the view size and how far position sits from
        // the camera centre, and later calls keep those values.
        if (parentHeight == 0.0f) {
            parentHeight = CameraManager.getViewHeight();
            offsetY = CameraManager.getCenterY() - position.y;
        }
        if (parentWidth == 0.0f) {
            parentWidth = CameraManager.getViewWidth();
            offsetX = CameraManager.getCenterX() - position.x;
        }
    }

    @Override
    public void runCinematicCommand(String command, String[] args, Cinematic timeline)
    {

        // Each command reads args[0].
        switch(command)
        {
            // An empty args array throws ArrayIndexOutOfBoundsException; an unknown command
            // changes nothing.
            case "lockY":
                lockY = Boolean.parseBoolean(args[0]);
                break;
            case "lockX":
                lockX = Boolean.parseBoolean(args[0]);
                break;
            case "activate":
                activated = args[0].equals("true");
                break;
            case "followCamera":
                followCamera = args[0].equals("true");
                break;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
