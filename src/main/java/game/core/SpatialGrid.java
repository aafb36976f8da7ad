/*
 * Divides a rectangular world area into a flat array of cells, each 1.2 times the screen size, and
 * records which cells each actor, collider, sprite or light covers. Insert methods turn a bounding
 * box into cell indices with cellsCovering, which builds on cellIndexOf. They store those indices
 * on the object and register it with each covered cell in the way its kind needs; removeCollider
 * later walks the indices addBody stored. Some inserts first clamp the object's bounds to the
 * grid, and they differ in how out-of-range indices are handled. queryCells and getTrackerCells
 * fill a shared tracker rect from the camera view to find the cells around it.
 */
package game.core;

import app.camera.CameraManager;
import app.collider.Collider;
import app.core.AnalyticsTracker;
import app.debug.Debug;
import e.b.a.u.r.e_2;

public class SpatialGrid {

    /**
     * The screen size is read when the grid is built, so a later screen size change does not
     * resize an existing grid's cells.
     */
    public int cellWidth = (int) (GameManager.screenWidth * 1.2F);
    public int cellHeight = (int) (GameManager.screenHeight * 1.2F);
    public int cols = 1;
    public int rows = 1;
    public GridCell[] cells;
    public float originX;
    public float originY;
    public float width;
    public float height;
    public boolean disposing = false;
    public ScaledRect tracker = new ScaledRect();

    public SpatialGrid(float gridStartX, float gridStartY, float gridHeight, float gridWidth) {
        originX = gridStartX;
        originY = gridStartY;
        width = gridWidth;
        height = gridHeight;
        // cols divides the given width by cellHeight and rows divides the height by cellWidth,
        // each rounded up. Example: width 3000 and height 1000 with cells 1200 by 600 give cols =
        // ceil(3000/600) = 5 and rows = ceil(1000/1200) = 1, so 5 cells.
        cols = (int) Math.ceil(gridWidth / cellHeight);
        rows = (int) Math.ceil(gridHeight / cellWidth);
        cells = new GridCell[cols * rows];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new GridCell(i, rows, cellWidth, cellHeight, gridStartX, gridStartY);
        }
    }

    /**
     * After dispose cells is null, so methods that read cells must not be called again; the
     * disposing flag only stops re-entry while the tracker is refreshed.
     */
    public void dispose() {
        if (disposing) {
            return;
        }
        disposing = true;
        cells = null;
        if (tracker != null) {
            tracker.refresh();
        }
        tracker = null;
        disposing = false;
    }

    public void addEntity(Actor e) {
        // The actor's own bounds are changed in place. Start values below the origin are raised to
        // one unit past it; target values past originX + height or originY + width are lowered to
        // one unit inside. Example: origin 0, height 3000, startX -50 becomes 1 and targetX 3200
        // becomes 2999.
        if (e.startX < originX) {
            e.startX = originX + 1;
        }

        if (e.targetX > originX + height) {
            e.targetX = originX + height - 1;
        }

        if (e.startY < originY) {
            e.startY = originY + 1;
        }

        if (e.targetY > originY + width) {
            e.targetY = originY + width - 1;
        }
        int[] indices = cellsCovering(e.startX, e.targetX, e.startY, e.targetY);
        for (int i = 0; i < indices.length; i++) {
            try {
                // Negative indices are skipped. An exception from an index past the end or from
                // addDrawable is caught, logs the actor's name and hides it, and the loop goes on
                // with the remaining indices.
                if (indices[i] < 0) {
                    continue;
                }
                cells[indices[i]].addDrawable(e);
            } catch (Exception ex) {
                Debug.logError("Not inside grid"
                        + " Name " + e.name
                );
                e.setHidden(true);
            }
        }
        // The stored indices are the unfiltered ones, negatives included.
        e.boneIndices = indices;
    }

    public void addBody(Collider e) {
        if (e.minX < originX) {
            e.minX = originX + 1;
        }
        if (e.maxX > originX + height) {
            e.maxX = originX + height - 1;
        }
        if (e.minY < originY) {
            e.minY = originY + 1;
        }
        if (e.maxY > originY + width) {
            e.maxY = originY + width - 1;
        }
        int[] indices = cellsCovering(e.minX, e.maxX, e.minY, e.maxY);
        // objectIds is stored before the cells are filled and is what removeCollider later walks.
        // There is no catch here, so an out-of-range index or a failure in registerGroup reaches
        // the caller.
        e.objectIds = indices;
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] < 0) {
                continue;
            }
            cells[indices[i]].registerGroup(e);
        }
    }

    /**
     * Takes the collider out of the cells addBody put it in.
     */
    public void removeCollider(Collider e) {
        if (e.objectIds == null) {
            return;
        }
        // Indices outside the cells array are skipped; objectIds itself is kept, so calling this
        // twice repeats the same removals.
        for (int index : e.objectIds) {
            if (index >= 0 && index < cells.length) {
                cells[index].getGroups().remove(e.instanceId);
            }
        }
    }

    public void addEntityAndRefresh(Actor e) {
        if (e.startX < originX) {
            e.startX = originX + 1;
        }

        if (e.targetX > originX + height) {
            e.targetX = originX + height - 1;
        }

        if (e.startY < originY) {
            e.startY = originY + 1;
        }

        if (e.targetY > originY + width) {
            e.targetY = originY + width - 1;
        }
        int[] indices = cellsCovering(e.startX, e.targetX, e.startY, e.targetY);
        for (int i = 0; i < indices.length; i++) {
            try {
                if (indices[i] < 0) {
                    continue;
                }
                cells[indices[i]].addUpdatable(e);
            } catch (Exception ex) {
                Debug.logError("Not inside grid"
                        + " Name " + e.name
                );
                e.setHidden(true);
            }
        }
        e.boneIndices = indices;
        // Same clamping and error handling as addEntity, but cells get the actor as updatable;
        // updateBounds runs only after boneIndices holds the new indices.
        e.updateBounds();
    }

    public void addToCells(Actor e) {
        // No clamping here: bounds outside the grid give indices that the range check below drops,
        // though boneIndices keeps them all.
        int[] indices = cellsCovering(e.startX, e.targetX, e.startY, e.targetY);

        e.boneIndices = indices;
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] < 0 || indices[i] >= cells.length) {
                continue;
            }
            cells[indices[i]].indexActor(e);
        }
    }

    public void placeEntity(Actor e) {
        // For a skeleton actor with an animation whose startX equals either value tested, a
        // warning naming the animation is logged and the actor is left untouched, boneIndices
        // included.
        if (e.hasSkeleton() && e.animation != null && (e.startX == 2147483646 || e.startX == -2147483646)) {
            Debug.logWarning("WARNING: : Bounds limits exceeded for " + e + ". Please Check bounding box in anim: " + e.animation.name, (short) 2);
            return;
        }
        int[] indices = cellsCovering(e.startX, e.targetX, e.startY, e.targetY);

        e.boneIndices = indices;

        // Actors without a skeleton get boneIndices but are registered in no cell.
        if (!e.hasSkeleton()) {
            return;
        }

        for (int i = 0; i < indices.length; i++) {
            if (indices[i] < 0 || indices[i] >= cells.length) {
                continue;
            }
            cells[indices[i]].indexActor(e);
        }
    }

    public void placeObject(AttachedSprite a) {
        // Sprites are registered by id in each in-range covered cell; boneIndices keeps the
        // unfiltered list.
        int[] indices = cellsCovering(a.startX, a.targetX, a.startY, a.targetY);

        a.boneIndices = indices;
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] < 0 || indices[i] >= cells.length) {
                continue;
            }
            cells[indices[i]].registerActorById(a);
        }
    }

    public int[] queryCells(float halfW, float halfH) {
        // tracker is shared state: applyView fills it from the camera, then setScale adjusts it
        // before its edges are read. The result is not range-filtered, so it may hold indices
        // outside the grid.
        CameraManager.applyView(tracker);
        tracker.setScale(halfW, halfH);
        int[] requiredCells = cellsCovering(tracker.getLeft(), tracker.getRight(), tracker.getTop(), tracker.getBottom());
        return requiredCells;
    }

    /**
     * No bounds check: index must lie in 0 to cells.length - 1.
     */
    public GridCell getCell(int index) {
        return cells[index];
    }

    public int cellIndexOf(float x, float y) {
        // Truncation toward zero puts points less than one cell before the origin in column or row
        // 0; farther out they give negative parts. The row is multiplied by rows, the stride used
        // throughout. Example: origin 0, cells 1200 by 600, rows 3: (2500, 700) gives column 2,
        // row 1, index 2 + 1*3 = 5.
        int col = (int) ((x - originX) / cellWidth);
        int idx = col + (int) ((y - originY) / cellHeight) * rows;
        return idx;
    }

    public int[] cellsCovering(float startX, float endX, float startY, float endY) {
        // first, end and width are the indices of the start corner, the corner at endY and the
        // corner at endX; width and height are then reused as the column and row counts.
        int first = cellIndexOf(startX, startY), end = cellIndexOf(startX, endY), width = cellIndexOf(endX, startY), height = 1;
        // All three equal means the box lies in a single cell.
        if (first == end && end == width) {
            return new int[]{first};
        }
        // Columns come from the index gap to the endX corner, rows from the gap to the endY corner
        // divided by the stride. Example with rows 3: first 0, endX corner 2 and endY corner 3
        // give 3 columns and 2 rows.
        width = Math.abs(first - width) + 1;
        height = Math.abs(first - end) / rows + 1;
        int[] indices = new int[width * height];
        // Column by column from first upward, each column adds first and then first plus multiples
        // of rows, giving [0, 3, 1, 4, 2, 5] for that example. Because the counts use absolute
        // differences but stepping only goes upward, start coordinates are expected to be no
        // greater than end ones.
        for (int c = 0, k = 0, f = 0; c < width; c++, first++) {
            indices[k++] = first;
            f = first;
            for (int r = 1; r < height; r++) {
                f += rows;
                indices[k++] = f;
            }
        }
        return indices;
    }

    /**
     * The cells under the rect, leaving out indices that fall outside the grid.
     */
    public int[] cellsInRect(float left, float right, float top, float bottom) {
        // Two passes over the unfiltered list, first counting then copying in-range indices, keep
        // the order; for example, [-1, 0, 1] over a one-cell grid gives [0].
        int[] covered = cellsCovering(left, right, top, bottom);
        int count = 0;
        for (int index : covered) {
            if (index >= 0 && index < cells.length) {
                count++;
            }
        }
        int[] indices = new int[count];
        count = 0;
        for (int index : covered) {
            if (index >= 0 && index < cells.length) {
                indices[count++] = index;
            }
        }
        return indices;
    }

    /**
     * An area light goes into the drawable list of each cell it covers (before the cells are finalized).
     */
    public void addLight(AttachedSprite light) {
        // Unlike actors, a light's bounds are not clamped and its boneIndices holds only in-range
        // indices.
        int[] indices = cellsInRect(light.startX, light.targetX, light.startY, light.targetY);
        light.boneIndices = indices;
        for (int index : indices) {
            cells[index].addDrawable(light);
        }
    }

    /**
     * Puts a moved actor back into the cells it now covers.
     */
    public void update(Actor e) {
        // Delegates wholly to placeEntity, so the same rules apply: nothing is removed from
        // previously covered cells here, and only skeleton actors are indexed.
        placeEntity(e);
    }

    public int[] getTrackerCells() {
        CameraManager.applyView(tracker);
        // Uses the tracker as applyView leaves it, without the scaling queryCells applies.
        int[] indices = cellsCovering(tracker.getLeft(), tracker.getRight(), tracker.getTop(), tracker.getBottom());
        return indices;
    }

    public void render(e_2 g, Vec3 color) {
        // Draws each cell's debug view with the given color; it needs cells, so it cannot run
        // after dispose.
        for (int i = 0; i < cells.length; i++) {
            cells[i].drawDebug(g, color);
        }
    }
}
