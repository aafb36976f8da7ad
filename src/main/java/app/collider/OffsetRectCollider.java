/*
 * A rectangle collider whose box follows the owner's position plus fixed offsets taken from the
 * owner's definition, rather than the skeleton's size.
 */
package app.collider;

import game.core.PooledActor;

public class OffsetRectCollider extends RectCollider {
    public float[] offsets; // [left, bottom, right, top] relative

    public OffsetRectCollider(PooledActor owner) {
        super(owner);
        // Set after super so this shape is reachable through both rect and offsetCollider, and
        // dispose reaches it through each.
        this.offsetCollider = this;
        float[] defOffsets = owner.definition.bounds;
        setOffsets(defOffsets);
    }

    /**
     * Left empty so renderWithOffset draws the offset box without resizing it from the skeleton,
     * as RectCollider does.
     */
    @Override
    public void updateBounds() {
    }

    @Override
    public void updatePosition() {
        float x = owner.position.x;
        float y = owner.position.y;
        // Offsets are added to the position and truncated to int. shrinkBounds then applies the
        // margins, which are 0 from this constructor.
        right = (int) (x + offsets[2]);
        left = (int) (x + offsets[0]);
        top = (int) (y + offsets[3]);
        bottom = (int) (y + offsets[1]);
        shrinkBounds(marginX, marginY);
    }


    /**
     * Copies the array so later edits to the source leave the box unchanged, and swaps pairs to
     * keep left <= right and bottom <= top. For example, [10, -5, -10, 5] becomes [-10, -5, 10,
     * 5]. The array needs at least four entries.
     */
    public final void setOffsets(float[] offsets) {
        this.offsets = new float[offsets.length];
        System.arraycopy(offsets, 0, this.offsets, 0, this.offsets.length);
        // Ensure correct order
        if (this.offsets[2] < this.offsets[0]) {
            float tmp = this.offsets[0];
            this.offsets[0] = this.offsets[2];
            this.offsets[2] = tmp;
        }
        if (this.offsets[1] > this.offsets[3]) {
            float tmp = this.offsets[1];
            this.offsets[1] = this.offsets[3];
            this.offsets[3] = tmp;
        }
    }

    public boolean disposing6 = false;

    @Override
    public void dispose() {
        if (disposing6) return;
        disposing6 = true;
        offsets = null;
        super.dispose();
        disposing6 = false;
    }
}
