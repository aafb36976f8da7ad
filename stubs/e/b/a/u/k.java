package e.b.a.u;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for libGDX's PixmapIO (obfuscated e.b.a.u.k; com.badlogic.gdx.graphics.PixmapIO points
 * here too): writes pixmaps as PNG files with javax.imageio.
 */
public class k {
    /** writePNG: writes the pixmap to the file as it is, top row first. */
    public static void b(e.b.a.t.a_2 file, j pixmap) {
        try {
            PNG png = new PNG();
            png.setFlipY(false);
            png.write(file, pixmap);
        } catch (IOException ex) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException("Error writing PNG: " + file.n() + " (" + ex + ")");
        }
    }

    /** A PNG writer that can flip the rows (GL reads pixels bottom row first). */
    public static class PNG {
        private boolean flipY = true;

        public void setFlipY(boolean flipY) {
            this.flipY = flipY;
        }

        public void write(e.b.a.t.a_2 file, j pixmap) throws IOException {
            BufferedImage out = pixmap.image;
            if (flipY) {
                int w = out.getWidth(), h = out.getHeight();
                BufferedImage flipped = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) flipped.setRGB(x, h - 1 - y, out.getRGB(x, y));
                }
                out = flipped;
            }
            try (OutputStream stream = file.write(false)) {
                ImageIO.write(out, "png", stream);
            }
        }
    }
}
