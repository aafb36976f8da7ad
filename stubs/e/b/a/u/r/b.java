package e.b.a.u.r;

import e.b.a.u.l;

/**
 * Stand-in for libGDX's NinePatch (obfuscated e.b.a.u.r.b): a texture cut into nine parts by the
 * left, right, top and bottom border widths; drawn at any size, the corners keep their size, the
 * edges stretch along and the middle both ways. It draws as nine quads through the batch.
 */
public class b {
    private final l texture;
    private final int left, right, top, bottom;
    private final e.b.a.u.b color = new e.b.a.u.b(1, 1, 1, 1);

    public b(l texture, int left, int right, int top, int bottom) {
        this.texture = texture;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /** A copy of patch tinted with color. */
    public b(b patch, e.b.a.u.b color) {
        this(patch.texture, patch.left, patch.right, patch.top, patch.bottom);
        this.color.f(color.a, color.b, color.c, color.d);
    }

    /**
     * Draws the patch width x height with its bottom left at (x, y), scaled and rotated (degrees)
     * about (x + originX, y + originY).
     */
    public void draw(e_2 batch, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        int tw = texture.P(), th = texture.M();
        float[] cols = {0, left, Math.max(left, width - right), width};
        float[] rows = {0, bottom, Math.max(bottom, height - top), height};
        float[] us = {0, left / (float) tw, (tw - right) / (float) tw, 1};
        // Texture v runs down the image, so the bottom row of parts ends at v = 1.
        float[] vs = {1, (th - bottom) / (float) th, top / (float) th, 0};
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float c = color.h();
        float[] quad = new float[20];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                if (cols[col + 1] <= cols[col] || rows[row + 1] <= rows[row]) continue;
                int[][] corners = {{col, row}, {col, row + 1}, {col + 1, row + 1}, {col + 1, row}};
                for (int k = 0; k < 4; k++) {
                    float lx = (cols[corners[k][0]] - originX) * scaleX, ly = (rows[corners[k][1]] - originY) * scaleY;
                    quad[k * 5] = x + originX + lx * cos - ly * sin;
                    quad[k * 5 + 1] = y + originY + lx * sin + ly * cos;
                    quad[k * 5 + 2] = c;
                    quad[k * 5 + 3] = us[corners[k][0]];
                    quad[k * 5 + 4] = vs[corners[k][1]];
                }
                batch.x(texture, quad, 0, 20);
            }
        }
    }
}
