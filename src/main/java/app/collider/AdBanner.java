package app.collider;

import app.core.Bitmap;
import app.debug.Debug;
import game.core.GeometryUtils;
import game.core.Vec3;

/**
 * Hit shape made of a Spine skeleton's bounding-box attachments (boxes named like "playButtonBox").
 * Each slot showing a box gives one polygon in world space, so the shape follows the skeleton's
 * position, bones and flips; it is read again on every update. Screens use it to find the box under
 * a touch, platforms and props as their collider. With no box showing it hits nothing.
 */
public class AdBanner extends ColliderBase {
    /** The skeleton whose boxes are read. */
    public e.c.a.m spine;
    /** Only this slot's box is read (a part of a Layers), or every slot's when null. */
    public e.c.a.t slot;
    /** The boxes as last read. */
    public final Boxes shape = new Boxes();

    private e.b.a.y.g_2[] polygonBySlot;

    /** World polygons of the boxes (x, y pairs), their names in the same order, and their bounds. */
    public static class Boxes {
        public final e.b.a.y.a_2<e.b.a.y.g_2> polygons = new e.b.a.y.a_2<>();
        public final e.b.a.y.a_2<String> names = new e.b.a.y.a_2<>();
        /** All 0 while there is no polygon. */
        public float minX, minY, maxX, maxY;
        private final Vec3 startA = new Vec3(), endA = new Vec3(), startB = new Vec3(), endB = new Vec3();

        public e.b.a.y.a_2<e.b.a.y.g_2> getPolygons() {
            return polygons;
        }

        final void computeBounds() {
            if (polygons.b == 0) {
                minX = minY = maxX = maxY = 0;
                return;
            }
            minX = minY = Float.MAX_VALUE;
            maxX = maxY = -Float.MAX_VALUE;
            for (int p = 0; p < polygons.b; p++) {
                float[] v = polygons.get(p).a;
                for (int i = 0; i + 1 < v.length; i += 2) {
                    minX = Math.min(minX, v[i]);
                    maxX = Math.max(maxX, v[i]);
                    minY = Math.min(minY, v[i + 1]);
                    maxY = Math.max(maxY, v[i + 1]);
                }
            }
        }

        /** The number the first box's name ends with ("boundingbox2" is 2), or 0. */
        public float getValue() {
            return names.b == 0 ? 0 : numberOf(names.get(0));
        }

        /** The number a box name ends with, or 0 when it ends with no digit. */
        public static int numberOf(String name) {
            int i = name.length();
            while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
                i--;
            }
            return i == name.length() ? 0 : Integer.parseInt(name.substring(i));
        }

        /** The name of the first box holding the point, or "" when none does. */
        final String boxAt(float x, float y) {
            if (polygons.b == 0 || x < minX || x > maxX || y < minY || y > maxY) {
                return "";
            }
            for (int p = 0; p < polygons.b; p++) {
                if (contains(polygons.get(p).a, x, y)) {
                    return names.get(p);
                }
            }
            return "";
        }

        /** Whether any of these polygons overlaps the polygon b (x, y pairs). */
        final boolean overlaps(float[] b) {
            for (int p = 0; p < polygons.b; p++) {
                if (overlap(polygons.get(p).a, b)) {
                    return true;
                }
            }
            return false;
        }

        /** Edges crossing, or one polygon lying inside the other. */
        final boolean overlap(float[] a, float[] b) {
            for (int i = 0; i + 1 < a.length; i += 2) {
                startA.setXY(a[i], a[i + 1]);
                endA.setXY(a[(i + 2) % a.length], a[(i + 3) % a.length]);
                for (int j = 0; j + 1 < b.length; j += 2) {
                    startB.setXY(b[j], b[j + 1]);
                    endB.setXY(b[(j + 2) % b.length], b[(j + 3) % b.length]);
                    if (GeometryUtils.segmentsIntersect(startA, endA, startB, endB)) {
                        return true;
                    }
                }
            }
            return a.length > 1 && b.length > 1 && (contains(b, a[0], a[1]) || contains(a, b[0], b[1]));
        }

        /** Even-odd ray cast, as GeometryUtils.pointInPolygon does for vertex lists. */
        static boolean contains(float[] v, float x, float y) {
            boolean inside = false;
            int n = v.length / 2;
            for (int i = 0, j = n - 1; i < n; j = i++) {
                float xi = v[i * 2], yi = v[i * 2 + 1], xj = v[j * 2], yj = v[j * 2 + 1];
                if (((yi <= y && y < yj) || (yj <= y && y < yi)) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    public AdBanner(e.c.a.m skeleton) {
        this(skeleton, null);
    }

    AdBanner(e.c.a.m skeleton, e.c.a.t slot) {
        instanceId = idCounter++;
        this.spine = skeleton;
        this.slot = slot;
        // Marks this as a skeleton shape for other colliders' collidesWith.
        this.circle = this;
        refreshBounds();
    }

    /** Reads the boxes' world vertices from the skeleton as it stands now. */
    @Override
    public void refreshBounds() {
        shape.polygons.clear();
        shape.names.clear();
        if (spine != null) {
            e.b.a.y.a_2<e.c.a.t> slots = spine.j();
            if (polygonBySlot == null || polygonBySlot.length != slots.b) {
                polygonBySlot = new e.b.a.y.g_2[slots.b];
            }
            for (int i = 0; i < slots.b; i++) {
                e.c.a.t s = slots.get(i);
                if ((slot == null || s == slot) && s.getAttachment() instanceof e.c.a.y.e_2) {
                    e.c.a.y.e_2 box = (e.c.a.y.e_2) s.getAttachment();
                    int count = box.f().length;
                    if (polygonBySlot[i] == null || polygonBySlot[i].a.length != count) {
                        polygonBySlot[i] = new e.b.a.y.g_2(new float[count]);
                    }
                    box.d(s, polygonBySlot[i].a);
                    shape.polygons.a(polygonBySlot[i]);
                    shape.names.a(box.getName());
                }
            }
        }
        shape.computeBounds();
    }

    @Override
    public void updatePosition() {
        refreshBounds();
    }

    /** Actor.update() calls this first, so update() re-reads the boxes. */
    public void beforeUpdate() {
        updatePosition();
    }

    public void refreshLayout() {
        updatePosition();
    }

    public void refreshAd() {
        updatePosition();
    }

    public void invalidate() {
        updatePosition();
    }

    public void updateBoxes() {
        updatePosition();
    }

    /** The name of the box under the point, or "" when there is none. */
    public String hitTest(float x, float y) {
        return shape.boxAt(x, y);
    }

    public String getBoxAt(int x, int y) {
        return hitTest(x, y);
    }

    public String regionAt(int x, int y) {
        return hitTest(x, y);
    }

    public String tagAt(float x, float y) {
        return hitTest(x, y);
    }

    public String getTouchedBox(int x, int y) {
        return hitTest(x, y);
    }

    public String getTouchedTag(int x, int y) {
        return hitTest(x, y);
    }

    public String getCellKey(float x, float y) {
        return hitTest(x, y);
    }

    public String buttonAt(int x, int y) {
        return hitTest(x, y);
    }

    public String getHitName(int x, int y) {
        return hitTest(x, y);
    }

    public String getCollidedName(int x, int y) {
        return hitTest(x, y);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return !hitTest(x, y).isEmpty();
    }

    @Override
    public boolean collidesWith(ColliderBase other) {
        if (shape.polygons.b == 0) {
            return false;
        }
        if (other.circle != null) {
            if (!overlapsBounds(other)) {
                return false;
            }
            e.b.a.y.a_2<e.b.a.y.g_2> others = other.circle.shape.polygons;
            for (int q = 0; q < others.b; q++) {
                if (shape.overlaps(others.get(q).a)) {
                    return true;
                }
            }
            return false;
        } else if (other.edge != null || other.polygon != null) {
            // Polygon colliders and part lists hold the mixed-shape tests.
            return other.collidesWith(this);
        } else if (other.rect != null) {
            RectCollider r = other.rect;
            return overlapsBounds(other) && shape.overlaps(new float[]{r.left, r.bottom, r.right, r.bottom, r.right, r.top, r.left, r.top});
        }
        return false;
    }

    final boolean overlapsBounds(ColliderBase other) {
        return getLeft() <= other.getRight() && getRight() >= other.getLeft() && getBottom() <= other.getTop() && getTop() >= other.getBottom();
    }

    @Override public float getLeft() { return shape.minX; }
    @Override public float getRight() { return shape.maxX; }
    @Override public float getTop() { return shape.maxY; }
    @Override public float getBottom() { return shape.minY; }
    @Override public float getWidth() { return shape.maxX - shape.minX; }
    @Override public float getHeight() { return shape.maxY - shape.minY; }

    // SkeletonButton and StickerCard read the bounds under these names: the size once placed, then the
    // corners (minX, minY, maxX, maxY) after each move.
    public float getDuration() { return getWidth(); }
    public float getBoundsHeight() { return getHeight(); }
    public float getLabelX() { return getLeft(); }
    public float getSpriteWidth() { return getBottom(); }
    public float getSpriteHeight() { return getRight(); }
    public float getHitRadius() { return getTop(); }
    public float getViewWidth() { return getLeft(); }
    public float getViewHeight() { return getBottom(); }
    public float getPaddingX() { return getRight(); }
    public float getPaddingY() { return getTop(); }

    /**
     * The y values where the vertical line at x crosses the boxes' edges, in edge order. As in
     * Collider, unused slots of the 8 hold Float.MAX_VALUE.
     */
    @Override
    public float[] getYRange(float x) {
        float m = Float.MAX_VALUE;
        float[] result = {m, m, m, m, m, m, m, m};
        int count = 0;
        for (int p = 0; p < shape.polygons.b && count < result.length; p++) {
            float[] v = shape.polygons.get(p).a;
            for (int i = 0; i + 1 < v.length && count < result.length; i += 2) {
                float x1 = v[i], y1 = v[i + 1], x2 = v[(i + 2) % v.length], y2 = v[(i + 3) % v.length];
                if ((x1 < x && x2 > x) || (x1 > x && x2 < x)) {
                    result[count++] = y1 + (y2 - y1) * (x - x1) / (x2 - x1);
                }
            }
        }
        return result;
    }

    /** Outlines the boxes in the layer's colour while collisions are shown (debug). */
    public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
        if (!Debug.collisionsAndPaths || layer == null) {
            return;
        }
        for (int p = 0; p < shape.polygons.b; p++) {
            float[] v = shape.polygons.get(p).a;
            Bitmap.drawPolygonFloats(batch, v, 2, v.length / 2, (int) (layer.a * 255f), (int) (layer.b * 255f),
                    (int) (layer.c * 255f), (int) (layer.d * 255f), -offset.x, -offset.y);
        }
    }

    public void drawAt(e.b.a.u.r.e_2 batch, Vec3 offset) {
        render(batch, offset);
    }

    @Override
    public void dispose() {
        // The base dispose comes back here through circle; its flag ends that call at once.
        if (disposing) return;
        spine = null;
        slot = null;
        polygonBySlot = null;
        shape.polygons.clear();
        shape.names.clear();
        super.dispose();
    }
}
