package app.core;

import game.core.GeometryUtils;

/**
 * GameApp's textured-polygon renderer (Bitmap's polygon draws: decoration polygons, water, the
 * HUD's swept quads). A mesh comes as five floats a vertex (x, y, packed colour, u, v; u and v
 * span the bitmap's own image, top row at v 0). Each vertex is scaled, turned by rotation degrees
 * around the mesh origin (GeometryUtils' rotation sense), moved to (x, y) and its colour tinted by
 * (r, g, b, alpha) out of 255; then the triangles go to the batch. depth (the actor's z) plays no
 * part in a flat draw.
 */
public class PolygonRenderer {
    private float[] placed = new float[0];

    public void drawPolygon(e.b.a.u.r.e_2 batch, float[] vertices, float x, float y, float depth, float rotation,
                            float scaleX, float scaleY, short[] triangles, Bitmap bitmap, int r, int g, int b, int alpha) {
        drawPolygonScaled(batch, vertices, x, y, depth, rotation, scaleX, scaleY, triangles, bitmap, r, g, b, alpha,
            GeometryUtils.sinDegrees(rotation), GeometryUtils.cosDegrees(rotation));
    }

    /** The water's depth surface; drawn the same way as drawPolygon. */
    public void drawPolygonAlt(e.b.a.u.r.e_2 batch, float[] vertices, float x, float y, float depth, float rotation,
                               float scaleX, float scaleY, short[] triangles, Bitmap bitmap, int r, int g, int b, int alpha) {
        drawPolygon(batch, vertices, x, y, depth, rotation, scaleX, scaleY, triangles, bitmap, r, g, b, alpha);
    }

    /** As drawPolygon, with the sine and cosine of the rotation worked out by the caller. */
    public void drawPolygonScaled(e.b.a.u.r.e_2 batch, float[] vertices, float x, float y, float depth, float rotation,
                                  float scaleX, float scaleY, short[] triangles, Bitmap bitmap, int r, int g, int b,
                                  int alpha, float sin, float cos) {
        e.b.a.u.r.f_2 region = bitmap.region;
        float u0 = Math.min(region.u, region.u2), du = Math.abs(region.u2 - region.u);
        float v0 = Math.min(region.v, region.v2), dv = Math.abs(region.v2 - region.v);
        int count = vertices.length - vertices.length % 5;
        if (placed.length < count) {
            placed = new float[count];
        }
        for (int i = 0; i < count; i += 5) {
            float px = vertices[i] * scaleX, py = vertices[i + 1] * scaleY;
            placed[i] = x + GeometryUtils.rotatedX(0, 0, px, py, sin, cos);
            placed[i + 1] = y + GeometryUtils.rotatedY(0, 0, px, py, sin, cos);
            int argb = e.b.a.u.b.toArgb(vertices[i + 2]);
            placed[i + 2] = e.b.a.u.b.j((argb >> 16 & 0xff) * r / 255, (argb >> 8 & 0xff) * g / 255,
                (argb & 0xff) * b / 255, (argb >>> 24) * alpha / 255);
            placed[i + 3] = u0 + vertices[i + 3] * du;
            placed[i + 4] = v0 + vertices[i + 4] * dv;
        }
        batch.draw(region.f(), placed, 0, count, triangles, 0, triangles.length);
    }
}
