// Spine runtime stand-in: RegionAttachment, an atlas region placed in its bone's space (centre x, y,
// rotation, scale, width and height). The code never names it; the renderer draws it through a
// libGDX Sprite on the batch.
package e.c.a.y;

public class RegionAttachment extends b {
    float x, y, rotation, scaleX = 1, scaleY = 1, width, height;
    float r = 1, g = 1, bl = 1, a = 1;
    final e.b.a.u.r.h.a_2 region;
    private e.b.a.u.r.f_2 sprite;
    private e.b.a.u.b tint;

    public RegionAttachment(String name, e.b.a.u.r.h.a_2 region) {
        super(name);
        this.region = region;
    }

    /** Placement in the bone's space and colour, as the skeleton file gives them. */
    public void set(float x, float y, float rotation, float scaleX, float scaleY, float width, float height,
                    float[] color) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.width = width;
        this.height = height;
        r = color[0];
        g = color[1];
        bl = color[2];
        a = color[3];
    }

    /**
     * Paints the region where the slot's bone puts it, moved by -offsetX, -offsetY, tinted by
     * (cr, cg, cb, ca) times this attachment's colour. Nothing is painted without a region.
     */
    public void draw(e.b.a.u.r.e_2 batch, e.c.a.t slot, float cr, float cg, float cb, float ca, float offsetX,
                     float offsetY) {
        if (region == null) {
            return;
        }
        e.c.a.e_2 bone = slot.getBone();
        float regionWidth = region.c(), regionHeight = region.b();
        if (regionWidth == 0 || regionHeight == 0) {
            return;
        }
        // Attachment matrix: rotation times scale, the scale mapping the region onto width x height.
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float sx = scaleX * width / regionWidth, sy = scaleY * height / regionHeight;
        float la = cos * sx, lb = -sin * sy, lc = sin * sx, ld = cos * sy;
        float ba = bone.getA(), bb = bone.getB(), bc = bone.getC(), bd = bone.getD();
        float ma = ba * la + bb * lc, mb = ba * lb + bb * ld, mc = bc * la + bd * lc, md = bc * lb + bd * ld;
        float centerX = ba * x + bb * y + bone.n() - offsetX;
        float centerY = bc * x + bd * y + bone.o() - offsetY;
        // As rotation and scale (a mirror shows as a negative y scale); shear is dropped.
        float scaleOutX = (float) Math.hypot(ma, mc);
        if (scaleOutX == 0) {
            return;
        }
        float scaleOutY = (ma * md - mb * mc) / scaleOutX;
        float degrees = (float) Math.toDegrees(Math.atan2(mc, ma));
        if (sprite == null) {
            sprite = new e.b.a.u.r.f_2(region);
            tint = new e.b.a.u.b(1, 1, 1, 1);
        }
        tint.a = cr * r;
        tint.b = cg * g;
        tint.c = cb * bl;
        tint.d = ca * a;
        sprite.B(tint);
        sprite.D(regionWidth / 2, regionHeight / 2);
        sprite.E(centerX - regionWidth / 2, centerY - regionHeight / 2);
        sprite.F(degrees);
        sprite.G(scaleOutX, scaleOutY);
        sprite.r(batch);
    }
}
