/*
 * Releases the shared renderer bitmap and resources object, then nulls each field, so a repeated
 * call finds nothing left to release.
 */
package game.core;

import app.core.Bitmap;

public class GameCleanup {
    public static Bitmap renderer;
    public static Vec3 resources;
    public static boolean initialized;

    public static void release() {
        Bitmap bitmap = renderer;
        if (bitmap != null) {
            bitmap.dispose();
        }
        renderer = null;
        Vec3 vec3 = resources;
        if (vec3 != null) {
            vec3.release();
        }
        resources = null;
    }
}
