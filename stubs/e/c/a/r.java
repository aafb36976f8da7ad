// Spine runtime stand-in: SkeletonRenderer (obfuscated e.c.a.r). Draws a skeleton's slots in order
// through the libGDX batch stand-in: each slot that shows a region attachment paints that region
// where its bone puts it, tinted by the skeleton's, the slot's and the attachment's colours.
// Blend modes are not passed on: every region is painted with the batch's blending.
package e.c.a;

import e.c.a.y.RegionAttachment;

public class r<T extends e.b.a.u.r.e_2> {
    boolean premultipliedAlpha;

    public r() {
    }

    /** Whether textures have premultiplied alpha; kept, the batch paints them as given. */
    public void f(boolean premultipliedAlpha) {
        this.premultipliedAlpha = premultipliedAlpha;
    }

    /**
     * Draws the skeleton moved by minus the offset, an object with public float fields x and y (the
     * game's camera position, game.core.Vec3, which this stand-in cannot name); a null offset is no
     * move. The flag is the game's own; this stand-in draws the same either way.
     */
    public void d(T batch, m skeleton, Object offset, boolean flag) {
        if (!skeleton.visible) {
            return;
        }
        float offsetX = field(offset, "x"), offsetY = field(offset, "y");
        e.b.a.u.b color = skeleton.color;
        for (t slot : skeleton.slots) {
            if (slot.attachment instanceof RegionAttachment) {
                ((RegionAttachment) slot.attachment).draw(batch, slot, color.a * slot.cr, color.b * slot.cg,
                    color.c * slot.cb, color.d * slot.ca, offsetX, offsetY);
            }
        }
    }

    private static float field(Object object, String name) {
        if (object == null) {
            return 0;
        }
        try {
            return object.getClass().getField(name).getFloat(object);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("No public float field " + name + " in " + object.getClass(), ex);
        }
    }
}
