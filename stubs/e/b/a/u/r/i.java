package e.b.a.u.r;

import e.b.a.u.l;

/**
 * Stand-in for libGDX's TextureRegion (obfuscated e.b.a.u.r.i): a rectangle of a texture, kept as
 * texture coordinates u, v (top left) to u2, v2 (bottom right), v running down the image. A flip
 * swaps the pair, so u > u2 means flipped in x.
 */
public class i {
    public l texture;
    public float u, v, u2, v2;
    public int regionWidth, regionHeight;

    public i() {
    }

    /** The rectangle (0, 0, width, height) of the texture. */
    public i(l texture, int width, int height) {
        this.texture = texture;
        n(0, 0, width, height);
    }

    public i(l texture, int x, int y, int width, int height) {
        this.texture = texture;
        n(x, y, width, height);
    }

    public i(i region) {
        texture = region.texture;
        setUv(region.u, region.v, region.u2, region.v2);
    }

    /** setRegion(x, y, width, height) in texture pixels; a negative size flips. */
    public void n(int x, int y, int width, int height) {
        float invW = 1f / texture.P(), invH = 1f / texture.M();
        setUv(x * invW, y * invH, (x + width) * invW, (y + height) * invH);
        regionWidth = Math.abs(width);
        regionHeight = Math.abs(height);
    }

    /** setRegion from texture coordinates. */
    public void setUv(float u, float v, float u2, float v2) {
        int texW = texture.P(), texH = texture.M();
        regionWidth = Math.round(Math.abs(u2 - u) * texW);
        regionHeight = Math.round(Math.abs(v2 - v) * texH);
        this.u = u;
        this.v = v;
        this.u2 = u2;
        this.v2 = v2;
    }

    /** getTexture. */
    public l f() {
        return texture;
    }

    /** setTexture. */
    public void q(l texture) {
        this.texture = texture;
    }

    /** getRegionX: u in texture pixels (the right edge when flipped in x). */
    public int d() {
        return Math.round(u * texture.P());
    }

    /** getRegionY: v in texture pixels (the bottom edge when flipped in y). */
    public int e() {
        return Math.round(v * texture.M());
    }

    /** getRegionWidth. */
    public int c() {
        return regionWidth;
    }

    /** getRegionHeight. */
    public int b() {
        return regionHeight;
    }

    /** flip: each true argument swaps that axis. */
    public void a(boolean x, boolean y) {
        if (x) {
            float t = u;
            u = u2;
            u2 = t;
        }
        if (y) {
            float t = v;
            v = v2;
            v2 = t;
        }
    }

    /** isFlipX. */
    public boolean k() {
        return u > u2;
    }

    /** isFlipY. */
    public boolean l() {
        return v > v2;
    }
}
