package e.b.a.u;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for libGDX's Texture (obfuscated e.b.a.u.l). No GPU: the texture is a
 * java.awt.image.BufferedImage (ARGB, top row first) read with javax.imageio from its file, which
 * the batch e.b.a.u.r.e_2 paints from. Filters and wraps are kept for callers that read them.
 */
public class l {
    /** Texture filters (libGDX's Texture.TextureFilter). */
    public enum a_2 {
        Nearest, Linear
    }

    /** Texture wraps (libGDX's Texture.TextureWrap). */
    public enum b {
        ClampToEdge, Repeat
    }

    /** The pixels; frame buffers and the packer draw into it directly. */
    public BufferedImage image;
    public a_2 minFilter = a_2.Nearest, magFilter = a_2.Nearest;
    public b uWrap = b.ClampToEdge, vWrap = b.ClampToEdge;
    private boolean disposed;

    /** An internal file (under the assets folder). */
    public l(String internalPath) {
        this(e.b.a.i.e.a(internalPath));
    }

    public l(e.b.a.t.a_2 file) {
        this(new j(file));
    }

    /** A texture holding a copy of the pixmap's pixels. */
    public l(j pixmap) {
        this(pixmap.getWidth(), pixmap.getHeight());
        upload(pixmap);
    }

    /** A clear width x height texture. */
    public l(int width, int height) {
        image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }

    /** Replaces the pixels with the pixmap's (libGDX's draw(pixmap, 0, 0) after a repack). */
    public void upload(j pixmap) {
        if (image.getWidth() != pixmap.getWidth() || image.getHeight() != pixmap.getHeight()) {
            image = new BufferedImage(pixmap.getWidth(), pixmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        Graphics2D g = image.createGraphics();
        g.setComposite(java.awt.AlphaComposite.Src);
        g.drawImage(pixmap.image, 0, 0, null);
        g.dispose();
    }

    /** getWidth. */
    public int P() {
        return image.getWidth();
    }

    /** getHeight. */
    public int M() {
        return image.getHeight();
    }

    /** setFilter(min, mag). */
    public void D(a_2 min, a_2 mag) {
        minFilter = min;
        magFilter = mag;
    }

    /** setWrap(u, v). */
    public void E(b u, b v) {
        uWrap = u;
        vWrap = v;
    }

    /** getTextureData: the pixels as a pixmap source. */
    public com.badlogic.gdx.graphics.TextureData O() {
        return new com.badlogic.gdx.graphics.TextureData(this);
    }

    /** dispose. */
    public void a() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
