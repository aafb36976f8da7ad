package app.collider;

import collections.ObjectList;
import game.core.PooledActor;

/**
 * An actor's hit shape built from its Spine bounding boxes: one part per slot showing a box, each
 * part a single-box shape named after its box (layerName), so a test can tell which box was hit.
 * The parts follow the skeleton and are read again on every update. collidesWith tests every part
 * (only the active box while activeIndex is set) and keeps those that hit in items until the next
 * test clears them.
 */
public class Layers extends AdBanner {
    /** The actor the shape belongs to; null for a screen panel. */
    public PooledActor owner;
    /** The parts that hit in the last collidesWith; cleared (PooledActor.clearEffects) before each test. */
    public final ObjectList<ColliderBase> items = new ObjectList<>();

    /**
     * The number of the one box that hits ("boundingbox1" is 1; useBoundingBox, setActiveIndex);
     * every part hits while it is negative.
     */
    public int activeIndex = -1;

    private AdBanner[] partBySlot;

    public Layers(e.c.a.m skeleton, PooledActor owner) {
        super(skeleton);
        this.owner = owner;
        // Marks this as a part list, not a single skeleton shape, for other colliders' collidesWith.
        this.circle = null;
        this.polygon = this;
    }

    /** Re-reads every part; children holds the parts of the slots showing a box, in slot order. */
    @Override
    public void refreshBounds() {
        // The base constructor runs this before the fields of this class are set.
        if (children == null) {
            children = new ObjectList<>();
        }
        children.clear();
        shape.polygons.clear();
        shape.names.clear();
        if (spine != null) {
            e.b.a.y.a_2<e.c.a.t> slots = spine.j();
            if (partBySlot == null || partBySlot.length != slots.b) {
                partBySlot = new AdBanner[slots.b];
            }
            for (int i = 0; i < slots.b; i++) {
                e.c.a.t s = slots.get(i);
                if (s.getAttachment() instanceof e.c.a.y.e_2) {
                    AdBanner part = partBySlot[i];
                    if (part == null) {
                        part = partBySlot[i] = new AdBanner(spine, s);
                    } else {
                        part.refreshBounds();
                    }
                    part.layerName = part.shape.names.get(0);
                    children.add(part);
                    shape.polygons.a(part.shape.polygons.get(0));
                    shape.names.a(part.layerName);
                }
            }
        }
        shape.computeBounds();
    }

    /** Part i, in the order of children. */
    public ColliderBase getVertex(int i) {
        return children.get(i);
    }

    /** The boxes of part i, or this shape's own while fewer boxes show. */
    public Boxes getShape(int i) {
        return children != null && i < children.size() ? ((AdBanner) children.get(i)).shape : shape;
    }

    /** From now on only the box with this number hits. */
    public void setActiveIndex(int number) {
        activeIndex = number;
    }

    /** From now on only the named box hits. */
    public void useBoundingBox(String name) {
        activeIndex = Boxes.numberOf(name);
    }

    @Override
    public boolean collidesWith(ColliderBase other) {
        if (children == null || !overlapsBounds(other)) {
            return false;
        }
        boolean hit = false;
        for (int i = 0; i < children.size(); i++) {
            ColliderBase part = children.get(i);
            if (activeIndex >= 0 && ((AdBanner) part).shape.getValue() != activeIndex) {
                continue;
            }
            if (part.collidesWith(other)) {
                hit = true;
                if (!items.contains(part)) {
                    items.add(part);
                }
            }
        }
        return hit;
    }

    @Override
    public void dispose() {
        if (disposing) return;
        if (partBySlot != null) {
            for (AdBanner part : partBySlot) {
                if (part != null) part.dispose();
            }
        }
        partBySlot = null;
        if (children != null) children.clear();
        items.clear();
        owner = null;
        super.dispose();
    }
}
