package e.b.a.u;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for libGDX's Camera (obfuscated e.b.a.u.a_2): a position (a), near and far planes
 * (h_2, i_2), a viewport size, and the combined projection-view matrix (f) that the batch draws
 * through. Only the 2D part libGDX's orthographic camera uses is kept: the view looks along the z
 * axis (+z when y points down, -z otherwise) with an up vector in the x-y plane.
 */
public abstract class a_2 {
    public final Vector3 a = new Vector3();
    public final Matrix4 f = new Matrix4();
    public float h_2 = 1, i_2 = 100;
    public float viewportWidth, viewportHeight;
    /** Up vector (x-y plane) and the sign of the view direction's z. */
    protected float upX = 0, upY = 1, dirZ = -1;

    /** update: recomputes the combined matrix f. */
    public abstract void i(boolean updateFrustum);
}
