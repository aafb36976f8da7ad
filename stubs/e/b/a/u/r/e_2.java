package e.b.a.u.r;

import com.badlogic.gdx.graphics.GL20;
import e.b.a.u.l;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Stand-in for libGDX's SpriteBatch (obfuscated e.b.a.u.r.e_2; the code's
 * com.badlogic.gdx.graphics.g2d.Batch is this class too). No GPU: each quad handed to it is
 * painted with Java2D into the current GL target (the offscreen screen image of GL20, or a bound
 * frame buffer): the texture's rectangle placed, scaled, rotated and tinted as its four corners
 * say, through the projection matrix. Like libGDX it counts render calls (D): one per run of
 * draws with the same texture, counted from begin. Blend functions are kept for callers that
 * read them back; painting always blends source over. writeFrame saves the screen as a PNG.
 */
public class e_2 {
    /** Render calls since the last begin. */
    public int D;

    private final float[] projection = new float[16];
    private boolean customProjection;
    private boolean drawing;
    private int blendSrc = 770, blendDst = 771;
    private l pendingTexture;
    private int pendingQuads;

    /** begin. */
    public void m() {
        drawing = true;
        D = 0;
    }

    /** end: flushes. */
    public void B() {
        C();
        drawing = false;
    }

    /** flush: the quads drawn since the last flush count as one render call. */
    public void C() {
        if (pendingQuads > 0) D++;
        pendingQuads = 0;
        pendingTexture = null;
    }

    /** isDrawing. */
    public boolean G() {
        return drawing;
    }

    /** getBlendSrcFunc. */
    public int E() {
        return blendSrc;
    }

    /** getBlendDstFunc. */
    public int D() {
        return blendDst;
    }

    /** setBlendFunction(src, dst); a change flushes. */
    public void H(int src, int dst) {
        if (src == blendSrc && dst == blendDst) return;
        C();
        blendSrc = src;
        blendDst = dst;
    }

    /** setProjectionMatrix: the batch keeps a copy; flushes. */
    public void J(com.badlogic.gdx.math.Matrix4 matrix) {
        C();
        System.arraycopy(matrix.val, 0, projection, 0, 16);
        customProjection = true;
    }

    /** draw(texture, x, y, width, height): the whole texture, upright. */
    public void o(l texture, float x, float y, float width, float height) {
        float c = e.b.a.u.b.e_4.h();
        float x2 = x + width, y2 = y + height;
        x(texture, new float[]{x, y, c, 0, 1, x, y2, c, 0, 0, x2, y2, c, 1, 0, x2, y, c, 1, 1}, 0, 20);
    }

    /**
     * draw(texture, vertices, offset, count): quads of four corners, five floats each (x, y,
     * packed colour, u, v), as Sprite.y() gives them.
     */
    public void x(l texture, float[] vertices, int offset, int count) {
        if (texture != pendingTexture) {
            C();
            pendingTexture = texture;
        }
        for (int q = offset; q + 20 <= offset + count; q += 20) {
            pendingQuads++;
            paintQuad(texture, vertices, q);
        }
    }

    private void paintQuad(l texture, float[] v, int q) {
        BufferedImage target = GL20.target();
        if (target == null || texture == null || texture.image == null) return;
        BufferedImage source = texture.image;
        int tw = source.getWidth(), th = source.getHeight();
        // Corners 0 (bottom left), 1 (top left) and 3 (bottom right) fix the affine map from
        // texture pixels to target pixels.
        double s0x = v[q + 3] * tw, s0y = v[q + 4] * th;
        double s1x = v[q + 8] * tw, s1y = v[q + 9] * th;
        double s3x = v[q + 18] * tw, s3y = v[q + 19] * th;
        double[] d0 = toPixel(v[q], v[q + 1], target), d1 = toPixel(v[q + 5], v[q + 6], target);
        double[] d3 = toPixel(v[q + 15], v[q + 16], target);
        double e1x = s1x - s0x, e1y = s1y - s0y, e2x = s3x - s0x, e2y = s3y - s0y;
        double det = e1x * e2y - e2x * e1y;
        if (Math.abs(det) < 1e-9) return;
        double f1x = d1[0] - d0[0], f1y = d1[1] - d0[1], f2x = d3[0] - d0[0], f2y = d3[1] - d0[1];
        // A = F * inverse(E), E's columns e1, e2 and F's columns f1, f2.
        double m00 = (f1x * e2y - f2x * e1y) / det, m01 = (f2x * e1x - f1x * e2x) / det;
        double m10 = (f1y * e2y - f2y * e1y) / det, m11 = (f2y * e1x - f1y * e2x) / det;
        // The texture rectangle is spanned by the corners s0, s1, s3 and s1 + s3 - s0.
        double s2x = s1x + e2x, s2y = s1y + e2y;
        int minX = Math.max(0, (int) Math.floor(Math.min(Math.min(s0x, s1x), Math.min(s2x, s3x)) + 1e-6));
        int minY = Math.max(0, (int) Math.floor(Math.min(Math.min(s0y, s1y), Math.min(s2y, s3y)) + 1e-6));
        int maxX = Math.min(tw, (int) Math.ceil(Math.max(Math.max(s0x, s1x), Math.max(s2x, s3x)) - 1e-6));
        int maxY = Math.min(th, (int) Math.ceil(Math.max(Math.max(s0y, s1y), Math.max(s2y, s3y)) - 1e-6));
        if (maxX <= minX || maxY <= minY) return;
        BufferedImage part = source.getSubimage(minX, minY, maxX - minX, maxY - minY);
        int argb = e.b.a.u.b.toArgb(v[q + 2]);
        if (argb != 0xffffffff) {
            if ((argb >>> 24) == 0) return;
            float[] scale = {(argb >> 16 & 0xff) / 255f, (argb >> 8 & 0xff) / 255f, (argb & 0xff) / 255f,
                    (argb >>> 24) / 255f};
            part = new RescaleOp(scale, new float[4], null).filter(part, null);
        }
        // Texture pixel (sx, sy) lands at A * ((sx, sy) - s0) + d0; the part starts at (minX, minY).
        AffineTransform at = new AffineTransform(m00, m10, m01, m11,
                d0[0] + m00 * (minX - s0x) + m01 * (minY - s0y),
                d0[1] + m10 * (minX - s0x) + m11 * (minY - s0y));
        Graphics2D g = target.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        if (texture.magFilter == l.a_2.Linear) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
        g.drawImage(part, at, null);
        g.dispose();
    }

    /**
     * PolygonSpriteBatch's draw(texture, vertices, offset, count, triangles, triOffset, triCount):
     * vertices of five floats (x, y, packed colour, u, v), triangles as vertex indices from offset.
     * Each triangle is painted with the texture mapped affinely across it (tiled where the texture
     * wraps with Repeat, else cut at the image's edge), tinted by the mean of its vertex colours.
     */
    public void draw(l texture, float[] vertices, int offset, int count, short[] triangles, int triOffset, int triCount) {
        if (texture != pendingTexture) {
            C();
            pendingTexture = texture;
        }
        pendingQuads++;
        for (int t = triOffset; t + 3 <= triOffset + triCount; t += 3) {
            paintTriangle(texture, vertices, offset + triangles[t] * 5, offset + triangles[t + 1] * 5,
                    offset + triangles[t + 2] * 5);
        }
    }

    private void paintTriangle(l texture, float[] v, int a, int b, int c) {
        BufferedImage target = GL20.target();
        if (target == null || texture == null || texture.image == null) return;
        BufferedImage source = texture.image;
        int tw = source.getWidth(), th = source.getHeight();
        double sax = v[a + 3] * tw, say = v[a + 4] * th, sbx = v[b + 3] * tw, sby = v[b + 4] * th;
        double scx = v[c + 3] * tw, scy = v[c + 4] * th;
        double[] da = toPixel(v[a], v[a + 1], target), db = toPixel(v[b], v[b + 1], target);
        double[] dc = toPixel(v[c], v[c + 1], target);
        double e1x = sbx - sax, e1y = sby - say, e2x = scx - sax, e2y = scy - say;
        double det = e1x * e2y - e2x * e1y;
        if (Math.abs(det) < 1e-9) return;
        double f1x = db[0] - da[0], f1y = db[1] - da[1], f2x = dc[0] - da[0], f2y = dc[1] - da[1];
        double m00 = (f1x * e2y - f2x * e1y) / det, m01 = (f2x * e1x - f1x * e2x) / det;
        double m10 = (f1y * e2y - f2y * e1y) / det, m11 = (f2y * e1x - f1y * e2x) / det;
        // Texture pixel s lands at A * (s - sa) + da.
        AffineTransform at = new AffineTransform(m00, m10, m01, m11, da[0] - m00 * sax - m01 * say,
                da[1] - m10 * sax - m11 * say);
        float[] mean = new float[4];
        for (int k : new int[]{a, b, c}) {
            int argb = e.b.a.u.b.toArgb(v[k + 2]);
            mean[0] += (argb >> 16 & 0xff) / 765f;
            mean[1] += (argb >> 8 & 0xff) / 765f;
            mean[2] += (argb & 0xff) / 765f;
            mean[3] += (argb >>> 24) / 765f;
        }
        if (mean[3] <= 0) return;
        boolean repeat = texture.uWrap == l.b.Repeat || texture.vWrap == l.b.Repeat;
        int minX = 0, minY = 0, maxX = tw, maxY = th;
        if (!repeat) {
            minX = Math.max(0, (int) Math.floor(Math.min(sax, Math.min(sbx, scx))));
            minY = Math.max(0, (int) Math.floor(Math.min(say, Math.min(sby, scy))));
            maxX = Math.min(tw, (int) Math.ceil(Math.max(sax, Math.max(sbx, scx))));
            maxY = Math.min(th, (int) Math.ceil(Math.max(say, Math.max(sby, scy))));
            if (maxX <= minX || maxY <= minY) return;
        }
        BufferedImage part = source.getSubimage(minX, minY, maxX - minX, maxY - minY);
        if (mean[0] < 1 || mean[1] < 1 || mean[2] < 1 || mean[3] < 1) {
            part = new RescaleOp(mean, new float[4], null).filter(part, null);
        }
        java.awt.geom.Path2D.Double triangle = new java.awt.geom.Path2D.Double();
        triangle.moveTo(sax, say);
        triangle.lineTo(sbx, sby);
        triangle.lineTo(scx, scy);
        triangle.closePath();
        Graphics2D g = target.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.transform(at);
        if (repeat) {
            g.setPaint(new java.awt.TexturePaint(part, new java.awt.geom.Rectangle2D.Double(0, 0, tw, th)));
            g.fill(triangle);
        } else {
            g.clip(triangle);
            g.drawImage(part, minX, minY, null);
        }
        g.dispose();
    }

    /** World point to target pixel (y down) through the projection; without one, world = pixels, y up. */
    private double[] toPixel(float x, float y, BufferedImage target) {
        double w = target.getWidth(), h = target.getHeight();
        if (!customProjection) return new double[]{x, h - y};
        float[] m = projection;
        double ndcX = m[0] * x + m[4] * y + m[12];
        double ndcY = m[1] * x + m[5] * y + m[13];
        return new double[]{(ndcX + 1) / 2 * w, (1 - ndcY) / 2 * h};
    }

    /** The screen image the batch paints into (null before the GL handle is sized). */
    public BufferedImage getFrame() {
        return GL20.screen();
    }

    /** Saves the screen as it is now as a PNG file. */
    public void writeFrame(File png) throws IOException {
        BufferedImage frame = GL20.screen();
        if (frame == null) throw new IOException("no screen yet");
        ImageIO.write(frame, "png", png);
    }
}
