package com.badlogic.gdx.graphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Stand-in for libGDX's GL20, the GL handle Gdx.g. There is no GPU: the screen is an offscreen
 * java.awt.image.BufferedImage the size of the screen (the backend creates the handle with it and
 * calls resize when it changes), which the sprite batch e.b.a.u.r.e_2 paints into. A bound frame
 * buffer (e.b.a.u.t.c_2) takes the place of the screen while bound. Clearing fills the current
 * target with the clear colour; glReadPixels reads it back bottom row first, as GL does. Every
 * other GL state is kept only as far as a caller reads it back.
 */
public class GL20 {
    public static final int GL_COLOR_BUFFER_BIT = 16384;
    public static final int GL_PACK_ALIGNMENT = 3333;
    public static final int GL_UNSIGNED_BYTE = 5121;
    public static final int GL_RGB = 6407;
    public static final int GL_RGBA = 6408;

    /** The screen, and the frame buffer image that replaces it while one is bound. */
    static BufferedImage screen, bound;

    private final float[] clearColor = {0, 0, 0, 0};
    private int packAlignment = 4;

    public GL20(int width, int height) {
        resize(width, height);
    }

    /** Makes the screen image width x height (a new, clear image when the size changes). */
    public static synchronized void resize(int width, int height) {
        if (width <= 0 || height <= 0) return;
        if (screen == null || screen.getWidth() != width || screen.getHeight() != height) {
            screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
    }

    /** The image that draws and clears go to: the bound frame buffer's, else the screen (null before resize). */
    public static BufferedImage target() {
        BufferedImage b = bound;
        return b != null ? b : screen;
    }

    /** The screen image (null until the backend sized it). */
    public static BufferedImage screen() {
        return screen;
    }

    /** Frame buffers bind their image here (null unbinds). */
    public static void bind(BufferedImage frameBufferImage) {
        bound = frameBufferImage;
    }

    /** glClearColor. */
    public void c(float r, float g, float b, float a) {
        clearColor[0] = r;
        clearColor[1] = g;
        clearColor[2] = b;
        clearColor[3] = a;
    }

    /** glClear: the colour bit fills the current target with the clear colour. */
    public void H(int mask) {
        BufferedImage image = target();
        if ((mask & GL_COLOR_BUFFER_BIT) == 0 || image == null) return;
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(clamp(clearColor[0]), clamp(clearColor[1]), clamp(clearColor[2]), clamp(clearColor[3])));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
    }

    /** glPixelStorei: only the pack alignment, which glReadPixels uses. */
    public void L(int pname, int param) {
        if (pname == GL_PACK_ALIGNMENT) packAlignment = param;
    }

    /**
     * Copies the rectangle (x, y from the bottom left, as in GL) of the current target into pixels,
     * bottom row first, as RGB or RGBA bytes; each row is padded to the pack alignment.
     */
    public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        BufferedImage image = target();
        if (image == null || !(pixels instanceof ByteBuffer) || type != GL_UNSIGNED_BYTE) return;
        ByteBuffer out = (ByteBuffer) pixels;
        int bpp = format == GL_RGBA ? 4 : 3;
        int rowBytes = (width * bpp + packAlignment - 1) / packAlignment * packAlignment;
        for (int row = 0; row < height; row++) {
            int imageY = image.getHeight() - 1 - (y + row);
            for (int col = 0; col < width; col++) {
                int i = row * rowBytes + col * bpp;
                if (i + bpp > out.limit()) return;
                int imageX = x + col;
                int argb = imageX >= 0 && imageY >= 0 && imageX < image.getWidth() && imageY < image.getHeight()
                        ? image.getRGB(imageX, imageY) : 0;
                out.put(i, (byte) (argb >> 16));
                out.put(i + 1, (byte) (argb >> 8));
                out.put(i + 2, (byte) argb);
                if (bpp == 4) out.put(i + 3, (byte) (argb >>> 24));
            }
        }
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }
}
