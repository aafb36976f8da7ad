package game.core;

import app.core.StorageManager;

import java.io.File;

/**
 * Finds the game's asset files. A file of an extracted asset bundle (local files under
 * "assets_bundles_extracted/") is used before the packaged asset of the same path.
 */
public class AssetFiles {

    public static final String BUNDLE_FOLDER = "assets_bundles_extracted/";

    /**
     * The extracted bundles, listed in the "preloaded_assets_bundles" setting as "name,version|name,version".
     */
    public static final Bundles bundles = new Bundles();

    /**
     * Accepts a path with or without a leading slash.
     */
    public static e.b.a.t.a_2 getFile(String path) {
        path = path.replace('\\', '/');
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        e.b.a.t.a_2 extracted = e.b.a.i.e.e(BUNDLE_FOLDER + path);
        if (extracted.d()) {
            return extracted;
        }
        return e.b.a.i.e.a(path);
    }

    public static e.b.a.t.a_2 getHandle(String path) {
        return getFile(path);
    }

    public static e.b.a.t.a_2 get(String path) {
        return getFile(path);
    }

    public static e.b.a.t.a_2 resolveFile(String path) {
        return getFile(path);
    }

    public static e.b.a.t.a_2 open(String path) {
        return getFile(path);
    }

    public static boolean exists(String path) {
        return getFile(path).d();
    }

    public static boolean isMissing(String path) {
        return !exists(path);
    }

    /**
     * A file that is neither packaged nor extracted can't be loaded.
     */
    public static boolean isUnavailable(String path) {
        return isMissing(path);
    }

    public static boolean isExcluded(String path) {
        return isMissing(path);
    }

    public static class Bundles {

        public static final String KEY = "preloaded_assets_bundles";

        /**
         * The version stored for the bundle, or null when it isn't listed.
         */
        public String getVersion(String name) {
            String list = StorageManager.readValue(KEY, null);
            if (list == null) {
                return null;
            }
            for (String pair : list.split("\\|")) {
                String[] nameVersion = pair.split(",");
                if (nameVersion[0].equals(name)) {
                    return nameVersion.length > 1 ? nameVersion[1] : "";
                }
            }
            return null;
        }

        public boolean exists(String name) {
            return getVersion(name) != null;
        }

        /**
         * Drops the bundle from the list and deletes its extracted files.
         */
        public void remove(String name) {
            String list = StorageManager.readValue(KEY, null);
            if (list != null) {
                StringBuilder kept = new StringBuilder();
                for (String pair : list.split("\\|")) {
                    if (!pair.split(",")[0].equals(name)) {
                        kept.append(kept.length() == 0 ? "" : "|").append(pair);
                    }
                }
                StorageManager.writeValue(KEY, kept.toString());
            }
            delete(e.b.a.i.e.e(BUNDLE_FOLDER + name).f());
        }

        private static void delete(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            file.delete();
        }
    }
}
