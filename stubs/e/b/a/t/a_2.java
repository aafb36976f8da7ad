// Stand-in for libGDX's FileHandle (obfuscated e.b.a.t.a_2). Internal files are the app's assets
// (src/main/assets): read through the Android AssetManager, or from that folder on disk where the
// AssetManager doesn't hold them; they can't be written. Local files live under the app's files
// folder, absolute files where their path says (e.b.a.r.a.AndroidFiles makes each kind).
package e.b.a.t;

import android.content.res.AssetManager;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String path;
    /** The file on disk; for an internal file, its copy under the assets folder. */
    private final File file;
    /** The app's assets, for an internal file; null otherwise. */
    private final AssetManager assets;

    /** An absolute file. */
    public a_2(String path) {
        this(path, new File(path.replace('\\', '/')), null);
    }

    /** An absolute file. */
    public a_2(File file) {
        this(file.getPath(), file, null);
    }

    public a_2(String path, File file, AssetManager assets) {
        this.path = path.replace('\\', '/');
        this.file = file;
        this.assets = assets;
    }

    /** path. */
    public String n() {
        return path;
    }

    /** name. */
    public String e() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** nameWithoutExtension. */
    public String l() {
        String name = e();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** file: the file on disk. */
    public File f() {
        return file;
    }

    private String[] assetList() {
        if (assets == null) {
            return new String[0];
        }
        try {
            String[] names = assets.list(path);
            return names == null ? new String[0] : names;
        } catch (IOException ex) {
            return new String[0];
        }
    }

    private InputStream openAsset() {
        if (assets == null) {
            return null;
        }
        try {
            return assets.open(path);
        } catch (IOException ex) {
            return null;
        }
    }

    /** exists. */
    public boolean d() {
        InputStream in = openAsset();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            return true;
        }
        return assetList().length > 0 || file.exists();
    }

    /** isDirectory. */
    public boolean g() {
        return assetList().length > 0 || file.isDirectory();
    }

    /** list: the children of this directory; none for a file. */
    public a_2[] i() {
        String[] names = assetList();
        if (names.length == 0) {
            names = file.list();
        }
        if (names == null) {
            return new a_2[0];
        }
        List<a_2> children = new ArrayList<>();
        for (String name : names) {
            children.add(child(name));
        }
        return children.toArray(new a_2[0]);
    }

    /** read. */
    public InputStream p() {
        InputStream in = openAsset();
        if (in != null) {
            return in;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error reading file: " + path, ex);
        }
    }

    /** reader: the file as UTF-8 text. */
    public Reader t() {
        return new InputStreamReader(p(), StandardCharsets.UTF_8);
    }

    /** readString: the whole file as UTF-8 text. */
    public String r() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    private byte[] readBytes() {
        try (InputStream in = p()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error reading file: " + path, ex);
        }
    }

    /** length in bytes; 0 when it doesn't exist. */
    public long h() {
        InputStream in = openAsset();
        if (in == null) {
            return file.length();
        }
        try (InputStream asset = in) {
            long length = 0;
            long skipped;
            while ((skipped = asset.skip(1 << 20)) > 0) {
                length += skipped;
            }
            return length;
        } catch (IOException ex) {
            return 0;
        }
    }

    public OutputStream write(boolean append) {
        if (assets != null) {
            throw new GdxRuntimeException("Cannot write to an internal file: " + path);
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return new FileOutputStream(file, append);
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error writing file: " + path, ex);
        }
    }

    /** writeString(text, append). */
    public void y(String text, boolean append) {
        try (OutputStream out = write(append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error writing file: " + path, ex);
        }
    }

    public void writeString(String text, boolean append) {
        y(text, append);
    }

    public a_2 child(String name) {
        String childPath = path.isEmpty() ? name : path + "/" + name;
        return new a_2(childPath, new File(file, name), assets);
    }

    public a_2 parent() {
        int slash = path.lastIndexOf('/');
        String parentPath = slash < 0 ? "" : path.substring(0, slash);
        File parentFile = file.getParentFile();
        return new a_2(parentPath, parentFile != null ? parentFile : new File(""), assets);
    }

    public a_2 sibling(String name) {
        return parent().child(name);
    }

    @Override
    public String toString() {
        return path;
    }
}
