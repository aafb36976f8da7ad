/*
 * Keeps a rectangle as a reference point (centerX, centerY), a base size and a scale per axis, and
 * caches its left, right, top and bottom edges. Scaling grows the rectangle equally on both sides,
 * so at scale 1 the reference point is the corner with the smallest x and y, not the middle. Each
 * plain setter stores its value and then recomputes the cached edges through updateBounds. The
 * *Only setters skip that step, so a caller using them must call updateBounds afterwards, as
 * copyFrom does.
 */
package game.core;

import app.core.Bitmap;
import e.b.a.u.r.e_2;

public class ScaledRect {
    /**
     * These cached edges are only current after updateBounds, which the position, size and scale
     * setters call.
     */
    public float left;
    public float right;
    public float top;
    public float baseHeight;
    public float baseWidth;
    public float centerX;
    public float centerY;
    public int layer;
    public float bottom;
    public boolean busy = false;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;

    // Creates and discards one instance when the class is loaded.
    static {
        new ScaledRect(0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Zeroes position and size through the setters while both scales keep their initial 1, so
     * every cached edge starts at 0.
     */
    public ScaledRect() {
        this.setCenterX(0.0F);
        this.setCenterY(0.0F);
        this.setBaseWidth(0.0F);
        this.setBaseHeight(0.0F);
    }

    public void setBaseHeight(float baseH) {
        this.baseHeight = baseH;
        this.updateBounds();
    }

    public void setLayer(int layerVal) {
        this.layer = layerVal;
    }

    public void setUniformScale(float f) {
        this.setScale(f, f);
    }

    public void setScale(float sx, float sy) {
        this.setScaleX(sx);
        this.setScaleY(sy);
    }

    public void setScaleX(float s) {
        this.scaleX = s;
        this.updateBounds();
    }

    public void setScaleY(float s) {
        this.scaleY = s;
        this.updateBounds();
    }

    public void setBaseWidth(float baseW) {
        this.baseWidth = baseW;
        this.updateBounds();
    }

    public void setCenterX(float cx) {
        this.centerX = cx;
        this.updateBounds();
    }

    public void setCenterY(float cy) {
        this.centerY = cy;
        this.updateBounds();
    }

    public void updateBounds() {
        this.left = this.getLeft();
        this.right = this.getRight();
        this.top = this.getTop();
        this.bottom = this.getBottom();
    }

    public void refresh() {
        if (this.busy) return;
        this.busy = true;
        this.busy = false;
    }

    public void setBaseHeightOnly(float baseH) {
        this.baseHeight = baseH;
    }

    public final void setScaleOnly(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
    }

    public void setBaseWidthOnly(float baseW) {
        this.baseWidth = baseW;
    }

    public void setCenterXOnly(float cx) {
        this.centerX = cx;
    }

    public void setCenterYOnly(float cy) {
        this.centerY = cy;
    }

    /**
     * Copies through the *Only setters and recomputes the edges once at the end instead of once
     * per field.
     */
    public void copyFrom(ScaledRect other) {
        this.setCenterXOnly(other.centerX);
        this.setCenterYOnly(other.centerY);
        this.setBaseWidthOnly(other.baseWidth);
        this.setBaseHeightOnly(other.baseHeight);
        this.setScaleOnly(other.getScaleX(), other.getScaleY());
        this.updateBounds();
    }

    public float getBottom() {
        return this.getY() + this.getHeight();
    }

    public float getCenterXFromBounds() {
        return (this.getLeft() + this.getRight()) / 2.0F;
    }

    public float getCenterYFromBounds() {
        return (this.getTop() + this.getBottom()) / 2.0F;
    }

    /**
     * Equals baseHeight * scaleY; a base of 100 at scale 1.5 gives 150.
     */
    public float getHeight() {
        return this.baseHeight + (this.getScaleY() - 1.0F) * this.baseHeight;
    }

    public float getLeft() {
        return this.getX();
    }

    public float getRight() {
        return this.getX() + this.getWidth();
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getTop() {
        return this.getY();
    }

    public float getWidth() {
        return this.baseWidth + (this.getScaleX() - 1.0F) * this.baseWidth;
    }

    // Shifted so that scaling grows the rectangle evenly on both sides.
    public float getX() {
        // With centerX 0, baseWidth 100 and scaleX 1.5, x is -25 and the right edge is 125, so 25
        // units are added on each side.
        return this.centerX - this.baseWidth / 2.0F * (this.getScaleX() - 1.0F);
    }

    public float getY() {
        return this.centerY - this.baseHeight / 2.0F * (this.getScaleY() - 1.0F);
    }

    /**
     * The copy takes the current scaled position and size as its base at scale 1, so its bounds
     * match but the scale itself is not copied.
     */
    @Override
    public ScaledRect clone() {
        ScaledRect c = new ScaledRect();
        c.setCenterX(this.getX());
        c.setCenterY(this.getY());
        c.setBaseWidth(this.getWidth());
        c.setBaseHeight(this.getHeight());
        return c;
    }

    @Override
    public String toString() {
        return "(" + "x=" + this.getX() + ", y=" + this.getY() + ", w=" + this.getWidth() + ", h=" + this.getHeight() + ")";
    }

    /**
     * The comparisons are strict, so a point on an edge counts as outside.
     */
    public boolean containsPoint(float a, float b) {
        boolean inX = a > this.getLeft() && a < this.getRight();
        boolean inY = b > this.getTop() && b < this.getBottom();
        return inX && inY;
    }

    public boolean containsPoint(Vec3 p) {
        return this.containsPoint(p.x, p.y);
    }

    public void setBounds(float a, float b, float w, float h) {
        this.setCenterX(a);
        this.setCenterY(b);
        this.setBaseWidth(w);
        this.setBaseHeight(h);
    }

    /**
     * Position and size are truncated to int, and no camera offset is applied.
     */
    public void draw(e_2 batch) {
        Bitmap.drawRectFloats(batch, (int) this.getX(), (int) this.getY(), (int) this.getWidth(), (int) this.getHeight(), 255, 0, 255, 255, 3);
    }

    /**
     * Shifts both outline and label by the camera position. The label is inset by 3% of the width
     * and height from the corner.
     */
    public void drawLabel(e_2 batch, String label, Vec3 cam, int r, int g, int b, int a, float stroke) {
        Bitmap.drawRect(batch, (int) this.getX() - cam.x, (int) this.getY() - cam.y, (int) this.getWidth(), (int) this.getHeight(), r, g, b, a, (int) stroke);
        Bitmap.drawTextColored(batch, "" + label, (int) this.getX() + this.getWidth() * 0.03F - cam.x, this.getY() + this.getHeight() * 0.03F - cam.y, r, g, b, a);
    }

    /**
     * Same as setBounds: every step goes through a setter that recomputes the edges.
     */
    public void reset(float a, float b, float w, float h) {
        this.setCenterX(a);
        this.setCenterY(b);
        this.setBaseWidth(w);
        this.setBaseHeight(h);
    }

    public ScaledRect(float a, float b, float w, float h) {
        this.setCenterX(a);
        this.setCenterY(b);
        this.setBaseWidth(w);
        this.setBaseHeight(h);
    }
}
