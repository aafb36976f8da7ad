/*
 * An axis-aligned integer box centred on the owner's position. It is sized from the owner's
 * skeleton2 (or a given bitmap) times per-axis scales, then trimmed by margin percentages.
 * Rect-to-rect overlap is tested here; for a circle, edge or polygon, the other shape's own
 * collidesWith does the test.
 */
package app.collider;

import game.core.PooledActor;
import game.core.Vec3;
import app.camera.CameraManager;
import app.debug.Debug;
import app.core.Bitmap;

public class RectCollider extends ColliderBase {
    public PooledActor owner;
    public int left, right, top, bottom;
    public int marginX, marginY;
    public float scaleX2 = 1f, scaleY = 1f;

    /**
     * Registers itself as rect so other shapes route their tests through the rect fields, and
     * draws a fresh instanceId.
     */
    public RectCollider(PooledActor owner, int marginXPercent, int marginYPercent) {
        instanceId = idCounter++;
        this.owner = owner;
        this.marginX = marginXPercent;
        this.marginY = marginYPercent;
        this.rect = this;
    }
    public RectCollider(PooledActor owner) {
        this(owner, 0, 0);
    }

    public boolean disposing5 = false;

    @Override
    public void dispose() {
        if (disposing5) return;
        disposing5 = true;
        // Disposing the collider disposes its owner too. The disposing5 flag stops the call if
        // that chain comes back into this collider.
        if (owner != null) owner.dispose();
        owner = null;
        super.dispose();
        disposing5 = false;
    }

    @Override
    public void updatePosition() {
        int w = (int) (owner.skeleton2.getWidth() * scaleX2);
        int h = (int) (owner.skeleton2.getHeight() * scaleY);
        // w / 2 is integer division, and the two sides truncate differently. For example, x = 10.7
        // and w = 5 give left 8 and right 12.
        left = (int) (owner.position.x - w / 2);
        right = (int) owner.position.x + w / 2;
        bottom = (int) owner.position.y - h / 2;
        top = (int) (owner.position.y + h / 2);
        shrinkBounds(marginX, marginY);
    }
    @Override public float getAlphaScale() { return scaleX2; }
    @Override public float getScaleY() { return scaleY; }
    /**
     * New scales take effect at the next bounds refresh, not immediately.
     */
    @Override public void setAlphaScale(float scale) { scaleX2 = scale; scaleY = scale; }
    @Override public void setScale(float sx, float sy) { scaleX2 = sx; scaleY = sy; }

    @Override
    public void onDraw(e.b.a.u.r.e_2 batch, Vec3 camera) {
        // Draws only while Debug.drawDebugBounds is set. The corners go bottom-left, bottom-right,
        // top-right, top-left, the layer value's a..d fields are scaled to 0-255, and the camera
        // offset is negated.
        if (Debug.drawDebugBounds) {
            float[] vertices = {
                    left, bottom, right, bottom, right, top, left, top
            };
            int a = (int) (layer.a * 255f);
            int r = (int) (layer.b * 255f);
            int g = (int) (layer.c * 255f);
            int b = (int) (layer.d * 255f);
            Bitmap.drawPolygonFloats(
                    batch, vertices, (int) CameraManager.lineWidth, 4, a, r, g, b, -camera.x, -camera.y);
        }
    }

    @Override
    public boolean collidesWith(ColliderBase other) {
        if (other.rect != null) {
            // The comparisons are strict, so boxes that only share an edge do not collide. For
            // example, a right edge of 10 against another box's left edge of 10 fails.
            return left < other.rect.right && right > other.rect.left && bottom < other.rect.top && top > other.rect.bottom;
        }else if (other.circle != null) {
            return other.collidesWith(this);
        }else if (other.edge != null) {
            return other.collidesWith(this);
        }
        else if (other.polygon != null) {
            return other.collidesWith(this);
        }
        return false;
    }

    @Override
    public boolean containsPoint(float px, float py) {
        // Also strict, so a point on the border counts as outside.
        return px > left && px < right && py > bottom && py < top;
    }

    @Override
    public void updateFromScreen(Bitmap screenBitmap) {
        int w = (int) (screenBitmap.getWidth() * scaleX2);
        int h = (int) (screenBitmap.getHeight() * scaleY);
        left = (int) (owner.position.x - w / 2);
        right = (int) owner.position.x + w / 2;
        bottom = (int) owner.position.y - h / 2;
        top = (int) (owner.position.y + h / 2);
        shrinkBounds(marginX, marginY);
    }

    @Override
    public void updateBounds() {
        // Same as updatePosition, but also scaled by the owner's damping and friction.
        // renderWithOffset calls this before drawing.
        int w = (int) (owner.skeleton2.getWidth() * scaleX2 * owner.damping);
        int h = (int) (owner.skeleton2.getHeight() * scaleY * owner.friction);
        left = (int) (owner.position.x - w / 2);
        right = (int) owner.position.x + w / 2;
        bottom = (int) owner.position.y - h / 2;
        top = (int) (owner.position.y + h / 2);
        shrinkBounds(marginX, marginY);
    }

    @Override public float getLeft() { return left; }
    @Override public float getRight() { return right; }
    @Override public float getTop() { return top; }
    @Override public float getBottom() { return bottom; }
    @Override public float getWidth() { return right - left; }
    @Override public float getHeight() { return top - bottom; }
    /**
     * x is ignored; the whole vertical span is returned.
     */
    @Override public float[] getYRange(float x) {
        return new float[] { bottom, top };
    }

    /**
     * Trims half the percentage from each side. Width 100 with marginX 20 gives cx = 10, leaving
     * width 80. Integer division drops small margins, so width 7 at 10% trims nothing. Every
     * update recomputes the box before calling this, so margins never accumulate.
     */
    public void shrinkBounds(int marginXPercent, int marginYPercent) {
        int right = this.right, left = this.left, top = this.top, bottom = this.bottom;
        int cx = (right - left) * marginXPercent / 2 / 100;
        left += cx;
        right -= cx;
        int cy = (top - bottom) * marginYPercent / 2 / 100;
        bottom += cy;
        top -= cy;
        this.right = right;
        this.left = left;
        this.top = top;
        this.bottom = bottom;
    }

}
