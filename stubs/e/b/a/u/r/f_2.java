package e.b.a.u.r;

import e.b.a.u.l;

/**
 * Stand-in for libGDX's Sprite (obfuscated e.b.a.u.r.f_2): a texture region with a position, a
 * size, an origin, a rotation (degrees, counter-clockwise), a scale and a tint. Its four corners
 * come out as 20 floats (x, y, packed colour, u, v from the bottom left, clockwise), which is what
 * r(batch) hands to the batch.
 */
public class f_2 extends i {
    private float x, y, width, height, originX, originY, rotation, scaleX = 1, scaleY = 1;
    private final e.b.a.u.b color = new e.b.a.u.b(1, 1, 1, 1);
    private final float[] vertices = new float[20];

    public f_2() {
    }

    public f_2(l texture, int srcX, int srcY, int srcWidth, int srcHeight) {
        super(texture, srcX, srcY, srcWidth, srcHeight);
        H(Math.abs(srcWidth), Math.abs(srcHeight));
        D(width / 2, height / 2);
    }

    public f_2(i region) {
        super(region);
        H(region.c(), region.b());
        D(width / 2, height / 2);
    }

    /** setColor. */
    public void B(e.b.a.u.b tint) {
        color.f(tint.a, tint.b, tint.c, tint.d);
    }

    /** setPosition. */
    public void E(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** setOrigin. */
    public void D(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /** setRotation in degrees. */
    public void F(float degrees) {
        rotation = degrees;
    }

    /** setScale. */
    public void G(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /** setSize. */
    public void H(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** setFlip: flips each axis whose state differs from the one asked. */
    public void C(boolean flipX, boolean flipY) {
        a(k() != flipX, l() != flipY);
    }

    /** getHeight (Bitmap.getHeight reads it). */
    public float s() {
        return height;
    }

    /** getWidth (Bitmap.getWidth reads it). */
    public float z() {
        return width;
    }

    /** getOriginX. */
    public float t() {
        return originX;
    }

    /** getOriginY. */
    public float u() {
        return originY;
    }

    /** getRotation. */
    public float v() {
        return rotation;
    }

    /** getScaleX. */
    public float w() {
        return scaleX;
    }

    /** getScaleY. */
    public float x() {
        return scaleY;
    }

    /** getVertices: the four corners placed, scaled and rotated about the origin. */
    public float[] y() {
        float localX = -originX * scaleX, localY = -originY * scaleY;
        float localX2 = (width - originX) * scaleX, localY2 = (height - originY) * scaleY;
        float worldX = x + originX, worldY = y + originY;
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float c = color.h();
        corner(0, localX, localY, cos, sin, worldX, worldY, c, u, v2);
        corner(5, localX, localY2, cos, sin, worldX, worldY, c, u, v);
        corner(10, localX2, localY2, cos, sin, worldX, worldY, c, u2, v);
        corner(15, localX2, localY, cos, sin, worldX, worldY, c, u2, v2);
        return vertices;
    }

    private void corner(int i, float lx, float ly, float cos, float sin, float wx, float wy, float c, float cu, float cv) {
        vertices[i] = lx * cos - ly * sin + wx;
        vertices[i + 1] = lx * sin + ly * cos + wy;
        vertices[i + 2] = c;
        vertices[i + 3] = cu;
        vertices[i + 4] = cv;
    }

    /** draw: hands the four corners to the batch. */
    public void r(e_2 batch) {
        batch.x(texture, y(), 0, 20);
    }
}
