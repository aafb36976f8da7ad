/*
 * Base for collision shapes that also live as actors. A concrete shape supplies the bounds, point
 * and overlap tests, and points one of the shape fields (rect, circle, polygon, edge) back at
 * itself; other shapes read those fields to choose how to test against it. Each shape carries a
 * collision layer, held as an index plus the value CollisionManager stores for that index, and set
 * through setLayerByName or setLayerIndex. Position refresh goes through updatePosition and
 * drawing through onDraw, and the many alias methods forward to these few.
 */
package app.collider;

import game.core.Actor;
import game.core.Vec3;
import app.core.Bitmap;
import collections.ObjectList;

public abstract class ColliderBase extends Actor {
    public RectCollider rect;
    public AdBanner circle;
    public Layers polygon;
    public Collider edge;
    /** A part list's parts (Layers); null for other shapes. */
    public ObjectList<ColliderBase> children;

    public OffsetRectCollider offsetCollider;

    /**
     * Shared by every shape. Each RectCollider constructor takes the current value as its
     * instanceId and then increments it, so ids start at 1.
     */
    public static int idCounter = 1;
    public int instanceId;

    /**
     * Runs at construction: it looks up defaultLayer's index, stores it in layerIndex and fetches
     * that layer's stored value. CollisionManager.registerDefaultLayers must have run first.
     * Otherwise getLayerIndex logs and yields -1, and getLayer logs and returns its fallback
     * value.
     */
    public e.b.a.u.b layer = CollisionManager.getLayer(layerIndex = CollisionManager.getLayerIndex("defaultLayer"));
    public String layerName;
    public int layerIndex;

    public int getLayerIndex() {
        return layerIndex;
    }

    /**
     * Re-entry guard for dispose. Shape fields can point back at this object, so a nested dispose
     * call on it returns at once.
     */
    public boolean disposing = false;

    /**
     * Drops the shape fields, which may point back at this shape.
     */
    public void releaseReferences() {
        rect     = null;
        circle   = null;
        polygon  = null;
        edge     = null;
        layerName= null;
    }

    public static void noOp(){}

    @Override public void onStateChanged(int tickCount) {}

    @Override public void updateState() {}

    @Override public void updateAnimation() {}

    @Override public void reset() {}

    /**
     * Actor's draw hook. Shapes override onDraw rather than this, so render and every draw alias
     * below end in onDraw.
     */
    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
        onDraw(batch, offset);
    }

    /**
     * Draws the shape's outline; each shape says how.
     */
    public void onDraw(e.b.a.u.r.e_2 batch, Vec3 offset) {}

    @Override public void onEvent(int eventID, float value, String message) {}
    @Override public void onReset() {}

    public abstract boolean collidesWith(ColliderBase other);
    public abstract boolean containsPoint(float x, float y);
    public abstract float getLeft();
    public abstract float getRight();
    public abstract float getTop();
    public abstract float getBottom();
    public abstract float getWidth();
    public abstract float getHeight();

    /**
     * Midpoint of the vertical span. For a rect with top 10 and bottom 3 this gives 6.5, because
     * the int bounds are widened to float before the division.
     */
    public float getCenterY() {
        return (getTop() + getBottom()) / 2f;
    }
    public abstract float[] getYRange(float x);
    public void updateFromScreen(Bitmap b) {}
    public void updateBounds() {}

    /**
     * Unlike render, this refreshes the bounds through updateBounds before drawing. RectCollider
     * recomputes its box there, while OffsetRectCollider leaves its box as it is.
     */
    public void renderWithOffset(e.b.a.u.r.e_2 batch, Vec3 offset) {
        updateBounds();
        onDraw(batch, offset);
    }

    /**
     * Takes the index as given. getLayer logs and falls back when no layer has that index, but
     * layerIndex keeps the raw value, and CollisionManager uses that value directly to index its
     * matrix.
     */
    public void setLayerIndex(int layer) {
        this.layerIndex = layer;
        this.layer = CollisionManager.getLayer(layer);
    }

    /**
     * Through getLayerIndex, an unknown name yields defaultLayer's index, or -1 if defaultLayer is
     * missing too.
     */
    public void setLayerByName(String layerName1) {
        this.layerIndex = CollisionManager.getLayerIndex(layerName1);
        this.layer = CollisionManager.getLayer(layerIndex);
    }

    // The collision layer, as the callers name its setter.
    public void setLayer(String name) { setLayerByName(name); }
    public void setLayerName(String name) { setLayerByName(name); }
    public void setCollisionLayer(String name) { setLayerByName(name); }
    public void setCollisionFilter(String name) { setLayerByName(name); }
    public void applyCollisionFilter(String name) { setLayerByName(name); }
    public void setCollisionTag(String name) { setLayerByName(name); }
    public void setGroup(String name) { setLayerByName(name); }
    public void setFlag(String name) { setLayerByName(name); }
    public void applyFlag(String name) { setLayerByName(name); }
    public void addFlag(String name) { setLayerByName(name); }
    public void setPlatformMode(String name) { setLayerByName(name); }
    public void setName(String name) { setLayerByName(name); }

    /** Moves the shape to where its owner or skeleton is now; each shape says how. */
    public void updatePosition() {}
    /** Actor.update() (the owners' renderer.update()) runs this first. */
    @Override public void beforeUpdate() { updatePosition(); }
    public void refresh() { updatePosition(); }
    public void refreshBounds() { updatePosition(); }
    public void updateCollider() { updatePosition(); }
    public void updateLayers() { updatePosition(); }
    public void updateActor() { updatePosition(); }
    public void updatePlayer() { updatePosition(); }
    public void updateShadow() { updatePosition(); }
    public void update7() { updatePosition(); }

    public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) { render(batch, offset); }
    public void drawLabels(e.b.a.u.r.e_2 batch, Vec3 offset) { render(batch, offset); }
    public void paint(e.b.a.u.r.e_2 batch, Vec3 offset) { render(batch, offset); }
    public void paintCollider(e.b.a.u.r.e_2 batch, Vec3 offset) { render(batch, offset); }
    public void drawDebugOverlay(e.b.a.u.r.e_2 batch, Vec3 offset) { render(batch, offset); }

    public boolean contains(float x, float y) { return containsPoint(x, y); }
    public boolean onCollision(ColliderBase other) { return collidesWith(other); }
    public boolean onCollide(ColliderBase other) { return collidesWith(other); }
    public void release() { dispose(); }

    @Override
    public void dispose() {
        // Each override level keeps its own flag (disposing5 and disposing6 in the subclasses). A
        // call that comes back through rect or offsetCollider, which may be this very object,
        // therefore stops here instead of recursing.
        if (disposing) return;
        disposing = true;
        layer = null;
        if (rect != null) rect.dispose();
        rect = null;
        if (circle != null) circle.dispose();
        circle = null;
        if (polygon != null) polygon.dispose();
        polygon = null;
        if (edge != null) edge.dispose();
        edge = null;
        if (offsetCollider != null) offsetCollider.dispose();
        offsetCollider = null;
        super.dispose();
        // Cleared at the end so the object can be disposed again later. By then every shape field
        // is null, so the null checks skip them.
        disposing = false;
    }
}
