package e.b.a.u.r;

import e.b.a.u.l;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's TextureAtlas (obfuscated e.b.a.u.r.h; the code's
 * com.badlogic.gdx.graphics.g2d.TextureAtlas is this class too). Reads a libGDX text .atlas file:
 * blocks of one page image name with its settings, each followed by its regions (name, then
 * "key: values" lines: xy/size/orig/offset/rotate/index, or bounds/offsets in the newer layout).
 * Page images sit beside the .atlas file and are read with javax.imageio.
 */
public class h {
    /** A named region of an atlas page (libGDX's TextureAtlas.AtlasRegion). */
    public static class a_2 extends i {
        public String name;
        public int index = -1;
        /** Whitespace stripped when packed: offsets of the packed rectangle in the original image. */
        public float offsetX, offsetY;
        public int packedWidth, packedHeight, originalWidth, originalHeight;
        /** Stored turned 90 degrees clockwise in the page. */
        public boolean rotate;
        public int degrees;

        public a_2(l texture, int x, int y, int width, int height) {
            super(texture, x, y, width, height);
            originalWidth = packedWidth = width;
            originalHeight = packedHeight = height;
        }

        private int packX, packY;

        /** One "key: values" line of the region's block in a .atlas file. */
        void read(String key, String[] v) {
            switch (key) {
                case "xy":
                    packX = num(v[0]);
                    packY = num(v[1]);
                    break;
                case "size":
                    packedWidth = num(v[0]);
                    packedHeight = num(v[1]);
                    break;
                case "bounds":
                    packX = num(v[0]);
                    packY = num(v[1]);
                    packedWidth = num(v[2]);
                    packedHeight = num(v[3]);
                    break;
                case "orig":
                    originalWidth = num(v[0]);
                    originalHeight = num(v[1]);
                    break;
                case "offset":
                    offsetX = num(v[0]);
                    offsetY = num(v[1]);
                    break;
                case "offsets":
                    offsetX = num(v[0]);
                    offsetY = num(v[1]);
                    originalWidth = num(v[2]);
                    originalHeight = num(v[3]);
                    break;
                case "rotate":
                    String r = v[0].trim();
                    degrees = r.equals("true") ? 90 : r.equals("false") ? 0 : num(r);
                    rotate = degrees == 90;
                    break;
                case "index":
                    index = num(v[0]);
                    break;
                default:
            }
        }

        /** Sets the page rectangle once the block is read (a rotated region lies w and h swapped). */
        void place() {
            if (originalWidth == 0) originalWidth = packedWidth;
            if (originalHeight == 0) originalHeight = packedHeight;
            n(packX, packY, rotate ? packedHeight : packedWidth, rotate ? packedWidth : packedHeight);
        }

        private static int num(String s) {
            return Integer.parseInt(s.trim());
        }
    }

    private final List<l> pages = new ArrayList<>();
    private final e.b.a.y.a_2<a_2> regions = new e.b.a.y.a_2<>();

    /** An empty atlas, filled by a pixmap packer. */
    public h() {
    }

    /** Loads the .atlas file and its page images. */
    public h(e.b.a.t.a_2 packFile) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.p(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        } catch (IOException ex) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException("Error reading pack file: " + packFile.n() + " (" + ex + ")");
        }
        l page = null;
        a_2 region = null;
        boolean newPage = true;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                newPage = true;
                region = null;
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                if (newPage) {
                    page = new l(packFile.sibling(line));
                    pages.add(page);
                    newPage = false;
                } else {
                    region = new a_2(page, 0, 0, 0, 0);
                    region.name = line;
                    regions.a(region);
                }
                continue;
            }
            String key = line.substring(0, colon).trim();
            String[] values = line.substring(colon + 1).split(",");
            if (region == null) {
                if (page != null && key.equals("filter") && values.length == 2) {
                    page.D(filter(values[0]), filter(values[1]));
                } else if (page != null && key.equals("repeat")) {
                    String r = values[0].trim();
                    page.E(r.contains("x") ? l.b.Repeat : l.b.ClampToEdge, r.contains("y") ? l.b.Repeat : l.b.ClampToEdge);
                }
                continue;
            }
            region.read(key, values);
        }
        for (int n = 0; n < regions.b; n++) regions.get(n).place();
    }

    private static l.a_2 filter(String value) {
        return value.trim().startsWith("Nearest") ? l.a_2.Nearest : l.a_2.Linear;
    }

    /** Adds a region of texture under name (what a pixmap packer does for each image). */
    public a_2 addRegion(String name, l texture, int x, int y, int width, int height) {
        if (!pages.contains(texture)) pages.add(texture);
        a_2 region = new a_2(texture, x, y, width, height);
        region.name = name;
        regions.a(region);
        return region;
    }

    /** findRegion: the first region of that name, or null. */
    public a_2 m(String name) {
        for (int n = 0; n < regions.b; n++) {
            if (regions.get(n).name.equals(name)) return regions.get(n);
        }
        return null;
    }

    /** getRegions. */
    public e.b.a.y.a_2<a_2> o() {
        return regions;
    }

    /** getTextures: the page textures. */
    public e.b.a.y.u<l> A() {
        e.b.a.y.u<l> set = new e.b.a.y.u<>();
        for (l page : pages) set.add(page);
        return set;
    }

    /** dispose: disposes the page textures. */
    public void a() {
        for (l page : pages) page.a();
        pages.clear();
    }
}
