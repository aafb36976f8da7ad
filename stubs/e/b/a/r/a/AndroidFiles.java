// Stand-in for libGDX's Android Files (Gdx.files, e.b.a.i.e): internal files are the app's assets
// (through the AssetManager, else the src/main/assets folder), local files sit under the app's files
// folder, absolute files at their path.
package e.b.a.r.a;

import android.content.res.AssetManager;

import java.io.File;

public class AndroidFiles {
    /** The assets folder on disk, relative to the working directory. */
    public static final File ASSETS_FOLDER = new File("src/main/assets");

    private final AssetManager assets;
    private final File localRoot;

    public AndroidFiles(AssetManager assets, File localRoot) {
        this.assets = withFiles(assets);
        this.localRoot = localRoot;
    }

    /** The AssetManager where it holds the game's files; a host without them (Robolectric) reads the folder. */
    private static AssetManager withFiles(AssetManager assets) {
        if (assets == null || !ASSETS_FOLDER.isDirectory()) {
            return assets;
        }
        try {
            String[] names = assets.list("");
            for (String name : names == null ? new String[0] : names) {
                if (new File(ASSETS_FOLDER, name).exists()) {
                    return assets;
                }
            }
        } catch (java.io.IOException ignored) {
        }
        return null;
    }

    private static String clean(String path) {
        return path.replace('\\', '/');
    }

    /** internal. */
    public e.b.a.t.a_2 a(String path) {
        return new e.b.a.t.a_2(path, new File(ASSETS_FOLDER, clean(path)), assets);
    }

    /** local. */
    public e.b.a.t.a_2 e(String path) {
        return new e.b.a.t.a_2(path, new File(localRoot, clean(path)), null);
    }

    /** absolute. */
    public e.b.a.t.a_2 d(String path) {
        return new e.b.a.t.a_2(path);
    }
}
