package e.b.a.u;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.InputStream;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;

/**
 * Stand-in for libGDX's Pixmap (obfuscated e.b.a.u.j; com.badlogic.gdx.graphics.Pixmap points
 * here too): an image in memory, top row first, its bytes in libGDX's layout (RGB888 or RGBA8888)
 * and shared with a java.awt.image.BufferedImage, so GL reads into getPixels() and Java2D draws
 * see the same pixels. Files are decoded with javax.imageio.
 */
public class j {
    /** Pixel formats (libGDX's Pixmap.Format). */
    public enum c_2 {
        RGB888, RGBA8888
    }

    public final c_2 format;
    public final BufferedImage image;
    private final byte[] bytes;
    private boolean disposed;

    public j(int width, int height, c_2 format) {
        this.format = format;
        int channels = format == c_2.RGB888 ? 3 : 4;
        this.bytes = new byte[width * height * channels];
        boolean alpha = channels == 4;
        ComponentColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), alpha, false,
                alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
        WritableRaster raster = Raster.createInterleavedRaster(new DataBufferByte(bytes, bytes.length), width, height,
                width * channels, channels, alpha ? new int[]{0, 1, 2, 3} : new int[]{0, 1, 2}, null);
        this.image = new BufferedImage(model, raster, false, null);
    }

    /** Decodes an image file (PNG, JPEG ...) into an RGBA8888 pixmap. */
    public j(e.b.a.t.a_2 file) {
        this(decode(file), c_2.RGBA8888);
    }

    /** An RGBA8888 (or RGB888) copy of a java.awt image. */
    public j(BufferedImage source, c_2 format) {
        this(source.getWidth(), source.getHeight(), format);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, 0, null);
        g.dispose();
    }

    private static BufferedImage decode(e.b.a.t.a_2 file) {
        try (InputStream in = file.p()) {
            BufferedImage decoded = ImageIO.read(in);
            if (decoded == null) throw new java.io.IOException("not an image");
            return decoded;
        } catch (Exception ex) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException("Couldn't load file: " + file.n() + " (" + ex + ")");
        }
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** The pixel bytes, top row first; writes through it change the image. */
    public ByteBuffer getPixels() {
        return ByteBuffer.wrap(bytes);
    }

    /** Draws the source rectangle of src scaled into the destination rectangle. */
    public void drawPixmap(j src, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth,
                           int dstHeight) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src.image, dstX, dstY, dstX + dstWidth, dstY + dstHeight, srcX, srcY, srcX + srcWidth,
                srcY + srcHeight, null);
        g.dispose();
    }

    /** Draws src whole with its top left corner at (x, y). */
    public void drawPixmap(j src, int x, int y) {
        drawPixmap(src, 0, 0, src.getWidth(), src.getHeight(), x, y, src.getWidth(), src.getHeight());
    }

    /** dispose: a second dispose throws, as libGDX's does. */
    public void a() {
        if (disposed) throw new com.badlogic.gdx.utils.GdxRuntimeException("Pixmap already disposed!");
        disposed = true;
    }
}
