/*
 * Pairs a renderer object with its own copy of a float point array, so later changes to the
 * caller's array do not reach it.
 */
package app.debug;

public class PathData {

    public e.b.a.u.l renderer;
    public float[] points;

    public PathData(e.b.a.u.l renderer, float[] points) {
        this.renderer = renderer;
        this.points = new float[points.length];
        System.arraycopy(points, 0, this.points, 0, points.length);
    }
}
