package e.b.a.x.a.a;

/**
 * Stand-in for libGDX's scene2d NinePatchDrawable (obfuscated e.b.a.x.a.a.c_2): a nine-patch that
 * can be tinted and drawn scaled and rotated through the batch.
 */
public class c_2 {
    private final e.b.a.u.r.b patch;

    public c_2(e.b.a.u.r.b patch) {
        this.patch = patch;
    }

    /** tint: a new drawable of the patch tinted with color. */
    public c_2 q(e.b.a.u.b color) {
        return new c_2(new e.b.a.u.r.b(patch, color));
    }

    /** draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation). */
    public void n(e.b.a.u.r.e_2 batch, float x, float y, float originX, float originY, float width, float height,
                  float scaleX, float scaleY, float rotation) {
        patch.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
