package e.b.a.u.t;

import com.badlogic.gdx.graphics.GL20;
import e.b.a.u.l;

/**
 * Stand-in for libGDX's FrameBuffer (obfuscated e.b.a.u.t.c_2): an offscreen target. While bound
 * (j() until the static h()), GL clears and batch draws go into its colour texture's image
 * instead of the screen; F() hands that texture out to be drawn like any other.
 */
public class c_2 {
    private final l colorTexture;

    public c_2(e.b.a.u.j.c_2 format, int width, int height, boolean hasDepth) {
        colorTexture = new l(width, height);
    }

    /** begin: binds this frame buffer. */
    public void j() {
        GL20.bind(colorTexture.image);
    }

    /** unbind: back to the screen. */
    public static void h() {
        GL20.bind(null);
    }

    /** getColorBufferTexture. */
    public l F() {
        return colorTexture;
    }

    /** dispose. */
    public void a() {
        colorTexture.a();
    }
}
