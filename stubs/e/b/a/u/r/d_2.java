package e.b.a.u.r;

import e.b.a.u.j;
import e.b.a.u.l;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for libGDX's PixmapPacker (obfuscated e.b.a.u.r.d_2): packs pixmaps into pages of a
 * fixed size, row by row with the given padding, and hands the pages to an atlas as textures with
 * one region per packed image, named as packed.
 */
public class d_2 {
    private static final class Page {
        final j pixmap;
        final Map<String, int[]> rects = new LinkedHashMap<>();
        l texture;
        int rowX, rowY, rowHeight;
        boolean dirty;

        Page(int width, int height, j.c_2 format) {
            pixmap = new j(width, height, format);
        }
    }

    private final int pageWidth, pageHeight, padding;
    private final j.c_2 format;
    private final List<Page> pages = new ArrayList<>();

    /** duplicateBorder (copying edge pixels into the padding) is not needed without GPU filtering. */
    public d_2(int pageWidth, int pageHeight, j.c_2 format, int padding, boolean duplicateBorder) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.format = format;
        this.padding = padding;
    }

    /** pack(name, pixmap): copies the image into the first page with room. */
    public synchronized void E(String name, j image) {
        int w = image.getWidth(), h = image.getHeight();
        if (w > pageWidth || h > pageHeight) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException("Page size too small for pixmap: " + name);
        }
        Page page = pages.isEmpty() ? null : pages.get(pages.size() - 1);
        if (page != null && page.rowX + w > pageWidth) {
            page.rowX = 0;
            page.rowY += page.rowHeight + padding;
            page.rowHeight = 0;
        }
        if (page == null || page.rowY + h > pageHeight) {
            page = new Page(pageWidth, pageHeight, format);
            pages.add(page);
        }
        page.pixmap.drawPixmap(image, page.rowX, page.rowY);
        page.rects.put(name, new int[]{page.rowX, page.rowY, w, h});
        page.rowX += w + padding;
        page.rowHeight = Math.max(page.rowHeight, h);
        page.dirty = true;
    }

    /** updateTextureAtlas: makes each page a texture and adds the regions the atlas lacks. */
    public synchronized void B(h atlas, l.a_2 minFilter, l.a_2 magFilter, boolean useMipMaps) {
        for (Page page : pages) {
            if (page.texture == null) {
                page.texture = new l(page.pixmap);
                page.dirty = false;
            }
            page.texture.D(minFilter, magFilter);
            for (Map.Entry<String, int[]> rect : page.rects.entrySet()) {
                if (atlas.m(rect.getKey()) == null) {
                    int[] r = rect.getValue();
                    atlas.addRegion(rect.getKey(), page.texture, r[0], r[1], r[2], r[3]);
                }
            }
        }
        D();
    }

    /** Brings the page textures up to date with images packed since they were made. */
    public synchronized void D() {
        for (Page page : pages) {
            if (page.texture != null && page.dirty) {
                page.texture.upload(page.pixmap);
                page.dirty = false;
            }
        }
    }

    /** dispose: the page pixmaps go; textures handed to an atlas stay with it. */
    public synchronized void a() {
        for (Page page : pages) page.pixmap.a();
        pages.clear();
    }
}
