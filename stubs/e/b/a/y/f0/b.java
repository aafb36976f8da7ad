// Stand-in for libGDX's Viewport (obfuscated e.b.a.y.f0.b): maps the screen onto a world of some size
// seen through a camera (e.b.a.u.a_2).
package e.b.a.y.f0;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class b {
    protected final e.b.a.u.a_2 camera;
    protected float worldWidth;
    protected float worldHeight;
    protected int screenX;
    protected int screenY;
    protected int screenWidth;
    protected int screenHeight;

    protected b(e.b.a.u.a_2 camera) {
        this.camera = camera;
    }

    /** update(screenWidth, screenHeight, centerCamera): fits the world to the new screen size. */
    public abstract void k(int screenWidth, int screenHeight, boolean centerCamera);

    /** apply: the camera takes the world size. */
    public void e() {
        apply(false);
    }

    protected void apply(boolean centerCamera) {
        camera.viewportWidth = worldWidth;
        camera.viewportHeight = worldHeight;
        if (centerCamera) {
            camera.a.m(worldWidth / 2f, worldHeight / 2f, 0f);
        }
        camera.i(true);
    }

    /** getWorldWidth. */
    public float f() {
        return worldWidth;
    }

    /** unproject: screen coordinates (y down, in pixels) become world coordinates, in place. */
    public e.b.a.v.g_2 j(e.b.a.v.g_2 screenCoords) {
        float x = screenCoords.a - screenX;
        float y = e.b.a.i.b.getHeight() - screenCoords.b - 1 - screenY;
        Vector3 point = new Vector3(2f * x / screenWidth - 1f, 2f * y / screenHeight - 1f, 1f);
        Matrix4 inverse = new Matrix4().set(camera.f.val).inv();
        point.prj(inverse);
        return screenCoords.a(point.a, point.b);
    }
}
