/*
 * Holds four edge values and the float array given to the constructor; the array reference is
 * stored as is, not copied.
 */
package app.battle.action;

public class Bounds {
   public float left;
   public float top;
   public float right;
   public float bottom;
   public float[] values;

   public Bounds(float[] values, float left, float top, float right, float bottom) {
      this.values = values;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }
}
