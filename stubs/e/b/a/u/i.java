package e.b.a.u;

/**
 * Stand-in for libGDX's OrthographicCamera (obfuscated e.b.a.u.i): a zoom (m), setToOrtho (f),
 * translate (h), rotate about the view direction (e) and update (i), which recomputes the combined
 * matrix f as libGDX lays it out (column major, val[12], val[13] the translation).
 */
public class i extends a_2 {
    public float m = 1;

    public i(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.h_2 = 0;
        i(true);
    }

    /** setToOrtho(yDown) over the current viewport size: the position goes to its centre. */
    public void f(boolean yDown) {
        upX = 0;
        upY = yDown ? -1 : 1;
        dirZ = yDown ? 1 : -1;
        a.m(m * viewportWidth / 2, m * viewportHeight / 2, 0);
        i(true);
    }

    /** translate(x, y). */
    public void h(float x, float y) {
        a.m(a.a + x, a.b + y, a.c);
    }

    /** rotate(degrees) about the view direction. */
    public void e(float degrees) {
        double rad = Math.toRadians(dirZ > 0 ? degrees : -degrees);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float x = upX * cos - upY * sin, y = upX * sin + upY * cos;
        upX = x;
        upY = y;
    }

    /** update: the combined matrix from position, up, zoom and planes. */
    @Override
    public void i(boolean updateFrustum) {
        // The view's x axis is direction x up, its y axis is up.
        float rightX = -dirZ * upY, rightY = dirZ * upX;
        float sx = m * viewportWidth / 2, sy = m * viewportHeight / 2;
        float px = a.a, py = a.b, pz = a.c;
        float depth = i_2 - h_2;
        float[] v = f.val;
        java.util.Arrays.fill(v, 0);
        v[0] = rightX / sx;
        v[4] = rightY / sx;
        v[12] = -(rightX * px + rightY * py) / sx;
        v[1] = upX / sy;
        v[5] = upY / sy;
        v[13] = -(upX * px + upY * py) / sy;
        v[10] = 2 * dirZ / depth;
        v[14] = -2 * dirZ * pz / depth - (i_2 + h_2) / depth;
        v[15] = 1;
    }
}
