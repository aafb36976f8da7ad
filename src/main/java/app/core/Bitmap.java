/*
 * Loads images into texture regions, keeps a static registry of atlas packages, and draws images,
 * lines, outlines and text through a sprite batch. A Bitmap's path is remapped and normalized
 * first. The constructor then looks for a packed region in the loaded packages or in atlasManager,
 * and otherwise reads the file itself. Texture work needed on the render thread is handed to
 * e.b.a.i.a.s from other threads, and the caller polls a flag until that work sets it. The
 * drawBitmap*, pixel, line and outline helpers all end in drawBitmapInternal, which draws a
 * bitmap's whole region or copies a sub-rectangle into one shared sprite. Lines are the pixel
 * bitmap stretched and turned, and drawBitmapInternal writes into tint, both of which initStatics
 * creates.
 */
package app.core;

import collections.ObjectList;

import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.PathData;
import com.badlogic.gdx.utils.GdxRuntimeException;
import game.assets.AssetManifest;
import game.core.AssetFiles;
import game.core.AtlasManager;
import game.core.BitmapFont;
import game.core.Color;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.ResourceRegistry;
import game.core.Vec3;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Bitmap {
    /**
     * Total nanoseconds spent in the constructors' packed-region lookup, added only while
     * timingEnabled is set; initStatics resets it to 0.
     */
    public static long lookupNanos;
    /**
     * Source of ids: a constructor that completes a load, and the no-argument constructor, take
     * the current value and advance it, so ids follow creation order.
     */
    public static int nextId = 0;
    /**
     * Single color reused by drawBitmapInternal: each call overwrites its four channels before
     * drawing, so its value only lasts until the next draw.
     */
    public static e.b.a.u.b tint;
    /**
     * Scratch sprite that drawBitmapInternal refills for each sub-rectangle draw; queued PathData
     * entries take its state at the moment they are queued.
     */
    public static e.b.a.u.r.f_2 sharedSprite;
    /**
     * Kind in force before the last real change made through setKind; restoreKind switches back to
     * it.
     */
    public static AtlasKind previousKind;
    /**
     * Loaded packages keyed by the normalized ".atlas" path that loadPackage builds; findRegion
     * and hasRegion search them in keyArray order. disposeAll sets it back to null and loadPackage
     * recreates it.
     */
    public static CustomMap<String, e.b.a.u.r.h> packages;
    /**
     * Atlas most recently read by loadAtlas; reset to null at the start of each call, so it stays
     * null when the path is unavailable.
     */
    public static e.b.a.u.r.h lastPackage;
    /**
     * Kind copied into kind_ of each Bitmap whose load completes; it is changed through setKind.
     */
    public static AtlasKind kind;
    /**
     * Exporters keyed by atlas kind; the DEFAULT and HUD entries are used by loadDefaultAtlases
     * and disposeDefaultAtlases.
     */
    public static CustomMap<AtlasKind, FrameExporter> atlases;
    /**
     * Four worker threads that loadAllPixmaps uses to decode image files in parallel.
     */
    public static ExecutorService multiThreadPool = Executors.newFixedThreadPool(4);
    /**
     * Single thread on which loadAllPixmaps adds decoded images to atlasManager one at a time, in
     * list order.
     */
    public static ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public static Bitmap protector;
    /**
     * When set, the constructors add their lookup time to lookupNanos.
     */
    public static boolean timingEnabled;
    public static BitmapFont font;
    /**
     * Path remapping consulted by both constructors before any other normalization; a null table
     * skips remapping.
     */
    public static CustomMap<String, String> remapTable;
    /**
     * Per-thread completion flags keyed by thread id. loadAtlas and loadPackage store false, the
     * handed-off Runnable stores true, and the waiting thread polls it and then removes its entry.
     * Because the key is the thread id, several threads can wait on loads at once without sharing
     * one flag.
     */
    public static ConcurrentStore<Long, Boolean> threadDone;
    /**
     * Atlas that loadAllPixmaps builds from single image files; in map mode it is searched instead
     * of packages.
     */
    public static AtlasManager atlasManager;
    public String path;
    public int id;
    /**
     * Kind in force when this bitmap finished loading; it stays null when a constructor returns
     * early for an unavailable file.
     */
    public AtlasKind kind_;
    public e.b.a.u.l texture;
    public e.b.a.u.r.f_2 region;
    /**
     * Handshake flag: it is set false before work is handed to e.b.a.i.a.s from another thread,
     * the work sets it true, and the caller spins until it does. setWrap reuses the same flag.
     */
    public boolean ready = false;
    /**
     * Set once texture.a() has run, or the call threw GdxRuntimeException; a later dispose call
     * then returns at once.
     */
    public boolean disposed = false;

    /**
     * Gives an empty bitmap only an id; subBitmap fills in path, texture and region afterwards and
     * registers it.
     */
    public Bitmap() {
        id = Bitmap.nextId++;
    }

    public Bitmap(String fileName, boolean repeat) {
        // Registration comes first, so a bitmap whose file turns out to be unavailable is still
        // registered.
        ResourceRegistry.registerEffect(this);
        // Backslashes become slashes so remap keys, package keys and atlasManager lookups all
        // compare against one separator style.
        String loadPath = fileName.replace("\\", "/");
        String remapped = loadPath.substring(0);
        // Remapping tries three forms and the first match wins: the exact path, the path plus
        // ".png", and for a ".tex" path the same name ending in ".png". Example: "ui/icon.tex",
        // absent both as is and as "ui/icon.tex.png", is looked up as "ui/icon.png".
        if (remapTable != null) {
            if (remapTable.containsKey(remapped)) {
                remapped = remapTable.get(remapped);
                Debug.logInfo("/*-/*-/*-/-" + loadPath + " found on location " + remapped + ".tex");
            } else if (remapTable.containsKey(remapped + ".png")) {
                remapped = remapTable.get(remapped + ".png");
            } else if (remapped.endsWith(".tex")) {
                remapped = remapTable.get(remapped.replace(".tex", "") + ".png");
            }
        }
        // When the remap leaves null (the ".tex" form had no entry), the normalized path is kept
        // unchanged.
        if (remapped != null) {
            loadPath = remapped;
        }
        // A path with neither extension gets ".png": "ui/icon" becomes "ui/icon.png".
        if (!loadPath.endsWith(".png") && !loadPath.endsWith(".tex")) {
            loadPath = loadPath + ".png";
        }
        if (!loadPath.endsWith(".png") && !loadPath.endsWith(".tex")) {
            loadPath = loadPath + ".png";
        }
        // replace removes every "Content/" in the string, not only the leading one:
        // "Content/a/Content/b.png" becomes "a/b.png".
        if (loadPath.startsWith("Content/")) {
            loadPath = loadPath.replace("Content/", "");
        }
        // One leading slash is dropped, so "/ui/icon.png" and "ui/icon.png" name the same asset.
        if (loadPath.startsWith("/")) {
            loadPath = loadPath.substring(1);
        }
        Debug.logWithLevel("Loading Bitmap..." + loadPath, (short) 64);
        // path is stored before any lookup, so it is set even when the load returns early below.
        this.path = loadPath;
        loadPath.replace('/', '\\');
        // mapMode is a static that findRegion reads; this constructor keeps its own copy in
        // useMap for the lookups below. Only names starting with "map" and not ending in ".tex" use it, and never
        // while mapDisabled is set.
        final boolean useMap = loadPath.startsWith("map") && !mapDisabled && !loadPath.endsWith(".tex");
        mapMode = useMap;
        // Only the packed lookup is timed; the file loading further down is not counted in
        // lookupNanos.
        long startNanos = System.nanoTime();
        e.b.a.u.r.h.a_2 packedRegion;
        boolean foundInPackage;
        // In this constructor the package search runs only when useMap is false; a map path skips
        // it and is resolved further down. On a hit, texture is whatever the new region's f()
        // returns.
        if (region == null && !useMap && (packedRegion = findRegion(loadPath, useMap)) != null) {
            this.texture = (region = new e.b.a.u.r.f_2(packedRegion)).f();
            foundInPackage = true;
        } else {
            foundInPackage = false;
        }
        long endNanos = System.nanoTime();
        if (timingEnabled) {
            lookupNanos += endNanos - startNanos;
        }
        if (!foundInPackage) {
            // An unavailable file ends construction here: texture and region stay null, id stays
            // 0, kind_ stays null and nothing is recorded in the manifest.
            if (AssetFiles.isUnavailable(loadPath)) {
                return;
            }
            // Off the render thread, a map path is tried in atlasManager first; only when that
            // misses is the file loaded through e.b.a.i.a.s while this thread waits.
            if (Thread.currentThread().getId() != GameApp.renderThreadId) {
                e.b.a.u.r.h.a_2 mapRegion = useMap ? atlasManager.findRegion(loadPath) : null;
                if (mapRegion != null) {
                    this.texture = (region = new e.b.a.u.r.f_2(mapRegion)).f();
                } else {
                    // textures must be created on the render thread, wait for it
                    ready = false;
                    // loadPath is reassigned above, so the anonymous Runnable needs a final copy.
                    final String finalPath = loadPath;
                    e.b.a.i.a.s(new Runnable() {
                        @Override
                        public void run() {
                            e.b.a.t.a_2 fileHandle = AssetFiles.getHandle(finalPath);
                            Bitmap.this.texture = new e.b.a.u.l(fileHandle);
                            // The region spans the whole texture from (0, 0), P() wide and M()
                            // high.
                            Bitmap.this.region = new e.b.a.u.r.f_2(Bitmap.this.texture, 0, 0,
                                Bitmap.this.texture.P(), Bitmap.this.texture.M());
                            // setFilter maps 2 to Linear for both filters.
                            Bitmap.this.setFilter(2, 2);
                            // repeat selects wrap mode 1, which setWrap maps to Repeat on both
                            // axes; otherwise 2 gives ClampToEdge.
                            if (repeat) {
                                Bitmap.this.setWrap(1, 1);
                            } else {
                                Bitmap.this.setWrap(2, 2);
                            }
                            Bitmap.this.ready = true;
                        }
                    });
                    // Polls once per millisecond with no timeout; the thread waits as long as the
                    // handed-off load takes.
                    while (!ready) {
                        AnalyticsTracker.sleep(1);
                    }
                }
            } else {
                // On the render thread the file is read directly, without asking atlasManager,
                // even for a map path.
                e.b.a.u.l loadedTexture = new e.b.a.u.l(AssetFiles.getHandle(loadPath));
                this.texture = loadedTexture;
                region = new e.b.a.u.r.f_2(loadedTexture, 0, 0, loadedTexture.P(), this.texture.M());
                setFilter(2, 2);
                if (repeat) {
                    setWrap(1, 1);
                } else {
                    setWrap(2, 2);
                }
            }
            // Only directly loaded files are recorded here; a packed hit is recorded by findRegion
            // as its package's ".atlas" and ".png" files.
            AssetManifest.recordAsset(loadPath);
        }
        // region.a(false, true) is applied to whichever region the load ended with, packed, mapped
        // or read from file.
        region.a(false, true);
        // id and kind_ are assigned only when the load completed.
        id = nextId++;
        kind_ = kind;
    }

    /**
     * Same path handling as the two-argument constructor, with two differences: the package lookup
     * also runs for map paths, where findRegion goes to atlasManager, and no wrap mode is set.
     */
    public Bitmap(String fileName) {
        ResourceRegistry.registerEffect(this);
        String loadPath = fileName.replace("\\", "/");
        String remapped = loadPath.substring(0);
        if (remapTable != null) {
            if (remapTable.containsKey(remapped)) {
                remapped = remapTable.get(remapped);
                Debug.logInfo("/*-/*-/*-/-" + loadPath + " found on location " + remapped + ".tex");
            } else if (remapTable.containsKey(remapped + ".png")) {
                remapped = remapTable.get(remapped + ".png");
            } else if (remapped.endsWith(".tex")) {
                remapped = remapTable.get(remapped.replace(".tex", "") + ".png");
            }
        }
        if (remapped != null) {
            loadPath = remapped;
        }
        if (!loadPath.endsWith(".png") && !loadPath.endsWith(".tex")) {
            loadPath = loadPath + ".png";
        }
        if (!loadPath.endsWith(".png") && !loadPath.endsWith(".tex")) {
            loadPath = loadPath + ".png";
        }
        if (loadPath.startsWith("Content/")) {
            loadPath = loadPath.replace("Content/", "");
        }
        if (loadPath.startsWith("/")) {
            loadPath = loadPath.substring(1);
        }
        Debug.logWithLevel("Loading Bitmap..." + loadPath, (short) 64);
        this.path = loadPath;
        loadPath.replace('/', '\\');
        final boolean useMap = loadPath.startsWith("map") && !mapDisabled && !loadPath.endsWith(".tex");
        mapMode = useMap;
        long startNanos = System.nanoTime();
        e.b.a.u.r.h.a_2 packedRegion;
        boolean foundInPackage;
        // With useMap true, findRegion(loadPath, true) asks atlasManager, so a map path can be
        // resolved here on any thread.
        if (region == null && (packedRegion = findRegion(loadPath, useMap)) != null) {
            this.texture = (region = new e.b.a.u.r.f_2(packedRegion)).f();
            foundInPackage = true;
        } else {
            foundInPackage = false;
        }
        long endNanos = System.nanoTime();
        if (timingEnabled) {
            lookupNanos += endNanos - startNanos;
        }
        if (!foundInPackage) {
            // An unavailable file leaves texture and region null and id 0, as in the other
            // constructor.
            if (AssetFiles.isUnavailable(loadPath)) {
                return;
            }
            // Off the render thread a map path gets a second atlasManager lookup before falling
            // back to a handed-off file load.
            if (Thread.currentThread().getId() != GameApp.renderThreadId) {
                e.b.a.u.r.h.a_2 mapRegion = useMap ? atlasManager.findRegion(loadPath) : null;
                if (mapRegion != null) {
                    this.texture = (region = new e.b.a.u.r.f_2(mapRegion)).f();
                } else {
                    // textures must be created on the render thread, wait for it
                    ready = false;
                    final String finalPath = loadPath;
                    e.b.a.i.a.s(new Runnable() {
                        @Override
                        public void run() {
                            e.b.a.t.a_2 fileHandle = AssetFiles.getHandle(finalPath);
                            Bitmap.this.texture = new e.b.a.u.l(fileHandle);
                            Bitmap.this.region = new e.b.a.u.r.f_2(Bitmap.this.texture, 0, 0,
                                Bitmap.this.texture.P(), Bitmap.this.texture.M());
                            Bitmap.this.setFilter(2, 2);
                            Bitmap.this.ready = true;
                        }
                    });
                    while (!ready) {
                        AnalyticsTracker.sleep(1);
                    }
                }
            } else {
                e.b.a.u.l loadedTexture = new e.b.a.u.l(AssetFiles.getHandle(loadPath));
                this.texture = loadedTexture;
                region = new e.b.a.u.r.f_2(loadedTexture, 0, 0, loadedTexture.P(), this.texture.M());
                // Only the filter is set; the wrap mode is left as the texture has it.
                setFilter(2, 2);
            }
            AssetManifest.recordAsset(loadPath);
        }
        region.a(false, true);
        id = nextId++;
        kind_ = kind;
    }

    static public void drawThickLine(e.b.a.u.r.e_2 spriteBatch, float x1, float y1, float d, float length, Vec3 offset, int r, int g, int b) {

        float x2 = x1 + length;

        float newYp2 = GeometryUtils.offsetX(x1, y1, x2, y1, d);
        float newXp2 = GeometryUtils.offsetY(x1, y1, x2, y1, d);
        drawLine(spriteBatch, x1 - offset.x, y1 - offset.y, newYp2 - offset.x, newXp2 - offset.y, 4, r, g, b, 255);

    }

    /**
     * Draws the polygon through gameApp.polygonRenderer and, while debugDraw is on, adds a box and
     * label for a mesh bitmap whose path lacks "pixel.png".
     */
    public static void drawDebugPolygon(e.b.a.u.r.e_2 batch, float[] polygonVertices, float x, float y, float depth, float rotation, float scaleX, float scaleY, short[] meshIndexes, Bitmap meshBitmap, int r, int g, int b, int alpha) {
        gameApp.polygonRenderer.drawPolygon(batch, polygonVertices, x, y, depth, rotation, scaleX, scaleY, meshIndexes, meshBitmap, r, g, b, alpha);
        // outline the drawn polygon's bounds and label it with its path
        if (Bitmap.debugDraw && !meshBitmap.path.contains("pixel.png")) {
            // debugDraw is cleared while the box is drawn because drawPolygonFloats reaches
            // drawBitmapInternal, which would otherwise outline each of the box's own lines; it is
            // set again once the label is drawn.
            Bitmap.debugDraw = false;
            // The line width is the rounded frame rate: a delta of 1/60 second gives 60.
            int w = Math.round(1f / GameManager.Time.getDelta());
            float[] polygonLines = null;
            // Vertices are read at a stride of five floats, x at 0, 5, 10 and y at 1, 6, 11, the
            // layout drawRotatedQuad builds. Example: x values 0, 32, 32, 0 give minX 0 and maxX
            // 32.
            float minX = polygonVertices[0];
            float maxX = polygonVertices[0];
            for (int debugIdx = 5; debugIdx < polygonVertices.length; debugIdx += 5) {
                if (polygonVertices[debugIdx] < minX) {
                    minX = polygonVertices[debugIdx];
                }
                if (polygonVertices[debugIdx] > maxX) {
                    maxX = polygonVertices[debugIdx];
                }
            }
            float minY = polygonVertices[1];
            float maxY = polygonVertices[1];
            for (int debugIdx = 6; debugIdx < polygonVertices.length; debugIdx += 5) {
                if (polygonVertices[debugIdx] < minY) {
                    minY = polygonVertices[debugIdx];
                }
                if (polygonVertices[debugIdx] > maxY) {
                    maxY = polygonVertices[debugIdx];
                }
            }
            // Corners run (minX, minY), (maxX, minY), (maxX, maxY), (minX, maxY), shifted by the
            // draw position; depth, rotation and scale are not applied to the box.
            polygonLines = new float[8];
            polygonLines[0] = minX + x;
            polygonLines[1] = minY + y;
            polygonLines[2] = maxX + x;
            polygonLines[3] = minY + y;
            polygonLines[4] = maxX + x;
            polygonLines[5] = maxY + y;
            polygonLines[6] = minX + x;
            polygonLines[7] = maxY + y;

            Bitmap.drawPolygonFloats(batch, polygonLines, w, 4, 226, 70, 226, 255, 0, 0);
            // debugCounter advances with each label, numbering outlined draws in the order they
            // happen.
            Bitmap.drawTextScaled(batch, "" + (Bitmap.debugCounter++) + ": " + meshBitmap.path, x, y, 0, 0, 255, 255, .5f);
            Bitmap.debugDraw = true;
        }
    }

    /**
     * Same as drawDebugPolygon, except the polygon goes through drawPolygonScaled with sin and cos
     * passed on unchanged.
     */
    public static void drawDebugPolygonScaled(e.b.a.u.r.e_2 batch, float[] polygonVertices, float x, float y, float depth, float rotation, float scaleX, float scaleY, short[] meshIndexes, Bitmap meshBitmap, int r, int g, int b, int alpha, float sin, float cos) {
        gameApp.polygonRenderer.drawPolygonScaled(batch, polygonVertices, x, y, depth, rotation, scaleX, scaleY, meshIndexes, meshBitmap, r, g, b, alpha, sin, cos);
        if (Bitmap.debugDraw && !meshBitmap.path.contains("pixel.png")) {
            Bitmap.debugDraw = false;
            int w = Math.round(1f / GameManager.Time.getDelta());
            float[] polygonLines = null;
            float minX = polygonVertices[0];
            float maxX = polygonVertices[0];
            for (int debugIdx = 5; debugIdx < polygonVertices.length; debugIdx += 5) {
                if (polygonVertices[debugIdx] < minX) {
                    minX = polygonVertices[debugIdx];
                }
                if (polygonVertices[debugIdx] > maxX) {
                    maxX = polygonVertices[debugIdx];
                }
            }
            float minY = polygonVertices[1];
            float maxY = polygonVertices[1];
            for (int debugIdx = 6; debugIdx < polygonVertices.length; debugIdx += 5) {
                if (polygonVertices[debugIdx] < minY) {
                    minY = polygonVertices[debugIdx];
                }
                if (polygonVertices[debugIdx] > maxY) {
                    maxY = polygonVertices[debugIdx];
                }
            }
            polygonLines = new float[8];
            polygonLines[0] = minX + x;
            polygonLines[1] = minY + y;
            polygonLines[2] = maxX + x;
            polygonLines[3] = minY + y;
            polygonLines[4] = maxX + x;
            polygonLines[5] = maxY + y;
            polygonLines[6] = minX + x;
            polygonLines[7] = maxY + y;

            Bitmap.drawPolygonFloats(batch, polygonLines, w, 4, 226, 70, 226, 255, 0, 0);
            Bitmap.drawTextScaled(batch, "" + (Bitmap.debugCounter++) + ": " + meshBitmap.path, x, y, 0, 0, 255, 255, .5f);
            Bitmap.debugDraw = true;
        }
    }

    /**
     * Same as drawDebugPolygon, except drawPolygonAlt draws the polygon.
     */
    public static void drawDebugPolygonAlt(e.b.a.u.r.e_2 batch, float[] polygonVertices, float x, float y, float depth, float rotation, float scaleX, float scaleY, short[] meshIndexes, Bitmap meshBitmap, int r, int g, int b, int alpha) {
        gameApp.polygonRenderer.drawPolygonAlt(batch, polygonVertices, x, y, depth, rotation, scaleX, scaleY, meshIndexes, meshBitmap, r, g, b, alpha);
        if (Bitmap.debugDraw && !meshBitmap.path.contains("pixel.png")) {
            Bitmap.debugDraw = false;
            int w = Math.round(1f / GameManager.Time.getDelta());
            float[] polygonLines = null;
            float minX = polygonVertices[0];
            float maxX = polygonVertices[0];
            for (int debugIdx = 5; debugIdx < polygonVertices.length; debugIdx += 5) {
                if (polygonVertices[debugIdx] < minX) {
                    minX = polygonVertices[debugIdx];
                }
                if (polygonVertices[debugIdx] > maxX) {
                    maxX = polygonVertices[debugIdx];
                }
            }
            float minY = polygonVertices[1];
            float maxY = polygonVertices[1];
            for (int debugIdx = 6; debugIdx < polygonVertices.length; debugIdx += 5) {
                if (polygonVertices[debugIdx] < minY) {
                    minY = polygonVertices[debugIdx];
                }
                if (polygonVertices[debugIdx] > maxY) {
                    maxY = polygonVertices[debugIdx];
                }
            }
            polygonLines = new float[8];
            polygonLines[0] = minX + x;
            polygonLines[1] = minY + y;
            polygonLines[2] = maxX + x;
            polygonLines[3] = minY + y;
            polygonLines[4] = maxX + x;
            polygonLines[5] = maxY + y;
            polygonLines[6] = minX + x;
            polygonLines[7] = maxY + y;

            Bitmap.drawPolygonFloats(batch, polygonLines, w, 4, 226, 70, 226, 255, 0, 0);
            Bitmap.drawTextScaled(batch, "" + (Bitmap.debugCounter++) + ": " + meshBitmap.path, x, y, 0, 0, 255, 255, .5f);
            Bitmap.debugDraw = true;
        }
    }

    /**
     * Cuts image into countX by countY equal tiles starting at (x, y), row by row, as sub-bitmaps
     * sharing its texture. Tile size uses integer division: a 100 by 64 image split 3 by 2 gives
     * 33 by 32 tiles and leaves one pixel column unused. The index is iY * countX + iX, so in a
     * 3-wide grid column 1 of row 1 lands at index 4. A count of zero throws ArithmeticException.
     */
    public static Bitmap[] split(Bitmap image, int x, int y, int countX, int countY) {
        Bitmap[] splitImages = new Bitmap[countX * countY];
        int width = image.getWidth() / countX;
        int height = image.getHeight() / countY;
        for (int iY = 0, idx = 0; iY < countY; iY++)
            for (int iX = 0; iX < countX; iX++, idx++) {
                splitImages[idx] = Bitmap.subBitmap(image, iX * width + x, iY * height + y, width, height);
            }
        return splitImages;
    }

    /**
     * Frees the texture memory
     */
    public void dispose() {
        // A bitmap whose load never set texture, or one already disposed, needs nothing. A
        // sub-bitmap holds the same texture object as its parent, so disposing either calls a() on
        // that shared object.
        if (texture == null || disposed) {
            return;
        }
        try {
            // Off the render thread, texture.a() is handed to e.b.a.i.a.s and this thread polls
            // disposed each millisecond until the Runnable sets it.
            if (Thread.currentThread().getId() != GameApp.renderThreadId) {
                disposed = false;
                e.b.a.i.a.s(new Runnable() {
                    @Override
                    public void run() {
                        Debug.logInfo("Disposing: " + path + " packing: " + kind_);
                        texture.a();
                        disposed = true;
                    }
                });
                while (!disposed) {
                    AnalyticsTracker.sleep(1);
                }
            } else {
                texture.a();
                disposed = true;
            }
        } catch (GdxRuntimeException exception) {
            // A GdxRuntimeException on this thread is logged as an already disposed pixmap, and
            // the bitmap is marked disposed so later calls return at once.
            disposed = true;
            Debug.logInfo("Pixmap Already Disposed !!");
        }
    }

    /**
     * The cast truncates region.s() toward zero, so 31.9 becomes 31. Both size getters read the
     * region, so a sub-bitmap reports its tile size, not the texture's size.
     */
    public int getHeight() {
        return (int) region.s();
    }

    public int getWidth() {
        return (int) region.z();
    }

    @Override
    public String toString() {
        return super.toString() + " : " + path;
    }

    /**
     * Any value other than 1 selects Linear; both constructors pass 2, 2.
     */
    public void setFilter(int minFilter, int magFilter) {
        texture.D(minFilter == 1 ? e.b.a.u.l.a_2.Nearest : e.b.a.u.l.a_2.Linear,
            magFilter == 1 ? e.b.a.u.l.a_2.Nearest : e.b.a.u.l.a_2.Linear);
    }

    /**
     * 1 selects Repeat and any other value ClampToEdge. Off the render thread it uses the ready
     * flag as its handshake, the same flag the two-argument constructor waits on.
     */
    public void setWrap(int wrapU, int wrapV) {
        if (Thread.currentThread().getId() != GameApp.renderThreadId) {
            ready = false;
            e.b.a.i.a.s(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap.this.texture.E(wrapU == 1 ? e.b.a.u.l.b.Repeat : e.b.a.u.l.b.ClampToEdge,
                            wrapV == 1 ? e.b.a.u.l.b.Repeat : e.b.a.u.l.b.ClampToEdge);
                        Bitmap.this.ready = true;
                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    }
                }
            });
            while (!ready) {
                AnalyticsTracker.sleep(1);
            }
        } else {
            this.texture.E(wrapU == 1 ? e.b.a.u.l.b.Repeat : e.b.a.u.l.b.ClampToEdge,
                wrapV == 1 ? e.b.a.u.l.b.Repeat : e.b.a.u.l.b.ClampToEdge);
        }
    }

    /**
     * Draws a red (255, 0, 0, opaque) square at the truncated point by scaling the pixel bitmap 5
     * times on each axis.
     */
    static public void drawPixel(e.b.a.u.r.e_2 spriteBatch, float x, float y) {
        drawBitmapScaledColor(spriteBatch, (int) x, (int) y, 5, 5, 255, 0, 0, 255);
    }

    /**
     * A null exporter, such as an atlases entry that was never added, is ignored.
     */
    public static void loadAtlasPackage(FrameExporter in, String atlasName) {
        if (in == null)
            return;
        in.exportFrames(atlasName);
    }

    /**
     * Stores and returns the flag; the Runnable in disposeAtlas calls it to end the caller's wait
     * loop.
     */
    public static boolean setDisposeDone(boolean disposeDone) {
        Bitmap.disposeDone = disposeDone;
        return disposeDone;
    }

    public static void clearAtlases() {
        atlases.clear();
    }

    /**
     * Makes the call setClearColor makes, here with 0, 0, 0, 1, then calls H.
     */
    public static void clearScreen() {
        e.b.a.i.g.c(0.0F, 0.0F, 0.0F, 1.0F);
        e.b.a.i.g.H(16384);
    }

    static public void drawPixelColor(e.b.a.u.r.e_2 spriteBatch, float x, float y, Color color) {
        drawBitmapScaledColor(spriteBatch, (int) x, (int) y, 5, 5, color.red, color.green, color.blue, color.alpha);
    }

    /**
     * offset is subtracted first, and drawPixel then truncates the result to int.
     */
    static public void drawPixelOffset(e.b.a.u.r.e_2 spriteBatch, float x, float y, Vec3 offset) {
        drawPixel(spriteBatch, x - offset.x, y - offset.y);
    }

    static public void drawPixelOffsetColor(e.b.a.u.r.e_2 spriteBatch, float x, float y, Vec3 offset,
                                            Color color) {
        // The cast binds to x alone, so (int) x - offset.x keeps the fraction of offset.x until
        // drawBitmapTinted truncates the sum; the size 5, 5 becomes the scale.
        drawBitmapTinted(spriteBatch, (int) x - offset.x, (int) y - offset.y, 5, 5, color.red,
            color.green, color.blue, color.alpha);
    }

    static public void drawBitmapTinted(e.b.a.u.r.e_2 spriteBatch, float x, float y, float sizex,
                                        float sizey, int red, int green, int blue, int alpha) {
        // sizex and sizey become the pixel bitmap's scale factors; the whole region is drawn with
        // no rotation.
        drawBitmapInternal(spriteBatch, pixel, (int) x, (int) y, -1, -1, -1, -1, red, green, blue,
            alpha, 0, 0, 0, sizex, sizey);
    }

    static public void drawPixelAt(e.b.a.u.r.e_2 spriteBatch, Vec3 position) {
        drawPixel(spriteBatch, position.x, position.y);
    }

    static public void drawPixelDiff(e.b.a.u.r.e_2 spriteBatch, Vec3 position, Vec3 offset) {
        drawPixel(spriteBatch, position.x - offset.x, position.y - offset.y);
    }

    static public void drawPixelDiffColor(e.b.a.u.r.e_2 spriteBatch, Vec3 position, Vec3 offset,
                                          Color color) {
        drawPixelColor(spriteBatch, position.x - offset.x, position.y - offset.y, color);
    }

    /**
     * Draws a closed outline through numPoints x, y pairs, each shifted by the offsets. With 4
     * points the loop draws p0-p1, p1-p2 and p2-p3 for i = 0, 2, 4, and the final call closes
     * p3-p0 from indices 6, 7. The array must hold at least numPoints * 2 floats.
     */
    static public void drawPolygonFloats(e.b.a.u.r.e_2 spriteBatch, float[] polygonLines, int lineWidth,
                                         int numPoints, int r, int g, int b, int alpha, float xOffset,
                                         float yOffset) {
        if (numPoints <= 0)
            return;
        for (int i = 0; i < numPoints * 2 - 2; i += 2) {
            drawLine(spriteBatch, polygonLines[i] + xOffset, polygonLines[i + 1] + yOffset,
                polygonLines[i + 2] + xOffset, polygonLines[i + 3] + yOffset, lineWidth, r, g, b, alpha);
        }
        int lastPoint = (numPoints * 2) - 1;
        drawLine(spriteBatch, polygonLines[lastPoint - 1] + xOffset,
            polygonLines[lastPoint] + yOffset, polygonLines[0] + xOffset, polygonLines[1] + yOffset,
            lineWidth, r, g, b, alpha);
    }

    /**
     * Same closed outline built from vector objects, with fields a and b passed as x and y; a
     * single point draws a zero-length line from itself to itself.
     */
    static public void drawPolygonVertices(e.b.a.u.r.e_2 spriteBatch, e.b.a.v.g_2[] vertices, int lineWidth,
                                           int numPoints, int r, int g, int b, int alpha) {
        if (numPoints <= 0)
            return;
        for (int i = 0; i < numPoints - 1; i++) {
            drawLine(spriteBatch, vertices[i].a, vertices[i].b, vertices[i + 1].a,
                vertices[i + 1].b, lineWidth, r, g, b, alpha);
        }
        drawLine(spriteBatch, vertices[numPoints - 1].a, vertices[numPoints - 1].b, vertices[0].a,
            vertices[0].b, lineWidth, r, g, b, alpha);
    }

    /**
     * As drawPolygonVertices, but reads x and y from Vec3 points and ignores z.
     */
    static public void drawPolygonPoints(e.b.a.u.r.e_2 spriteBatch, Vec3[] points, int lineWidth,
                                         int numPoints, int r, int g, int b, int alpha) {
        if (numPoints <= 0)
            return;
        for (int i = 0; i < numPoints - 1; i++) {
            drawLine(spriteBatch, points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, lineWidth,
                r, g, b, alpha);
        }
        drawLine(spriteBatch, points[numPoints - 1].x, points[numPoints - 1].y, points[0].x, points[0].y,
            lineWidth, r, g, b, alpha);
    }

    /**
     * Leaves the outline open unless close adds the edge from the last point back to the first;
     * both offsets are added to each point.
     */
    static public void drawPolylineOffset(e.b.a.u.r.e_2 spriteBatch, Vec3[] points, int lineWidth,
                                          int numPoints, int r, int g, int b, int alpha, float xOffset, float yOffset,
                                          boolean close) {
        if (numPoints <= 0)
            return;
        for (int i = 0; i < numPoints - 1; i++) {
            drawLine(spriteBatch, points[i].x + xOffset, points[i].y + yOffset, points[i + 1].x + xOffset,
                points[i + 1].y + yOffset, lineWidth, r, g, b, alpha);
        }
        if (close) {
            drawLine(spriteBatch, points[numPoints - 1].x + xOffset, points[numPoints - 1].y + yOffset,
                points[0].x + xOffset, points[0].y + yOffset, lineWidth, r, g, b, alpha);
        }
    }

    static public void drawBitmapOffset(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                        int srcX, int srcY, int srcWidth, int srcHeight, float originX,
                                        float originY, float angle, float scaleX, float scaleY, Vec3 offset) {
        // offset is subtracted and the result truncated to int; the tint is opaque white.
        drawBitmapInternal(spriteBatch, bitmap, (int) (x - offset.x), (int) (y - offset.y), srcX, srcY,
            srcWidth, srcHeight, 255, 255, 255, 255, originX, originY, angle, scaleX, scaleY);
    }

    /**
     * Draws a frame's region at (x, y) moved by the frame's own offsets, unscaled and untinted.
     */
    static public void drawRegion(e.b.a.u.r.e_2 spriteBatch, SpriteFrame ti, float x, float y) {
        drawBitmapInternal(spriteBatch, ti.region, (int) (x + ti.offsetX), (int) (y + ti.offsetY), -1, -1, -1, -1, 255, 255, 255,
            255, 0, 0, 0, 1, 1);
    }

    /**
     * The frame offsets scale with the sprite: x 100, offsetX 10, scaleX 2 and offset.x 30 give
     * 100 + 20 - 30 = 90.
     */
    static public void drawRegionScaled(e.b.a.u.r.e_2 spriteBatch, SpriteFrame ti, float x, float y, float originX,
                                        float originY,
                                        float angle,
                                        float scaleX,
                                        float scaleY, Vec3 offset) {
        drawBitmapInternal(spriteBatch, ti.region, (int) (x + ti.offsetX * scaleX - offset.x), (int) (y + ti.offsetY * scaleY - offset.y), -1, -1, -1, -1, 255, 255, 255,
            255,
            originX,
            originY,
            angle,
            scaleX, scaleY);
    }

    /**
     * Like drawRegionScaled, but passes the source rectangle on, so a part of the frame can be
     * drawn through the shared sprite.
     */
    static public void drawRegionTinted(e.b.a.u.r.e_2 spriteBatch, SpriteFrame ti, float x, float y, int srcX,
                                        int srcY, int srcWidth, int srcHeight, float originX, float originY, float angle,
                                        float scaleX, float scaleY, Vec3 offset) {
        drawBitmapInternal(spriteBatch, ti.region, (int) (x + ti.offsetX * scaleX - offset.x), (int) (y + ti.offsetY * scaleY - offset.y), srcX, srcY, srcWidth, srcHeight,
            255, 255, 255, 255, originX, originY, angle,
            scaleX, scaleY);
    }

    /**
     * Truncates the position to int and draws opaque white text.
     */
    static public void drawText(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y) {
        drawTextInt(spriteBatch, text, (int) x, (int) y, 255, 255, 255, 255);
    }

    /**
     * Keeps the float position and draws opaque white text at the given scale.
     */
    static public void drawTextWithScale(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y, float scale) {
        font.drawTinted(text, spriteBatch, x, y, 255, 255, 255, 255, scale);
    }

    static public void drawTextColored(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y, int r, int g,
                                       int b, int alpha) {
        font.drawColored(text, spriteBatch, (int) x, (int) y, r, g, b, alpha);
    }

    static public void drawTextScaled(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y, int r, int g,
                                      int b, int alpha, float scale) {
        font.drawTinted(text, spriteBatch, x, y, r, g, b, alpha, scale);
    }

    static public void drawTextWrapped(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y, int r, int g,
                                       int b, int alpha, float scale, float rotation, float regionSize,
                                       float wrapWidth) {
        font.drawTintedRotated(text,
            spriteBatch,
            x,
            y,
            r,
            g,
            b,
            alpha,
            scale,
            rotation,
            regionSize,
            wrapWidth);
    }

    static public void drawTextInColor(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y, Color color) {
        drawTextInt(spriteBatch, text, (int) x, (int) y, color.red, color.green, color.blue, color.alpha);
    }

    /**
     * The position is truncated to int and then passed on as float, so text lands on whole units.
     */
    static public void drawTextInColorScaled(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y, Color color,
                                             float scale) {
        drawTextScaled(spriteBatch, text, (int) x, (int) y, color.red, color.green, color.blue,
            color.alpha, scale);
    }

    public static int getTextWidth(String text) {
        return font.measureWidth(text);
    }

    static public void drawTextOffset(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y, Vec3 offset) {
        // Only x and y are cast before offset is subtracted, so the offset's fraction survives
        // into drawTextColored.
        drawTextColored(spriteBatch, text, (int) x - offset.x, (int) y - offset.y, 255, 255, 255, 255);
    }

    static public void drawTextInt(e.b.a.u.r.e_2 spriteBatch, String text, int x, int y, int r, int g, int b,
                                   int alpha) {
        font.drawColored(text, spriteBatch, x, y, r, g, b, alpha);
    }

    /**
     * Draws at position minus offset, truncated to int by drawText.
     */
    static public void drawTextDiff(e.b.a.u.r.e_2 spriteBatch, String text, Vec3 position, Vec3 offset) {
        drawText(spriteBatch, text, position.x - offset.x, position.y - offset.y);
    }

    /**
     * Corners run (x, y), (x + w, y), (x + w, y + h), (x, y + h), and drawPolygonFloats closes
     * back to the start; a negative w or h mirrors the rectangle.
     */
    static public void drawRectFloats(e.b.a.u.r.e_2 spriteBatch, int x, int y, int w, int h, int r, int g,
                                      int b, int alpha, int lineWidth) {
        float[] points = new float[8];
        points[0] = x;
        points[1] = y;
        points[2] = x + w;
        points[3] = y;
        points[4] = x + w;
        points[5] = y + h;
        points[6] = x;
        points[7] = y + h;
        drawPolygonFloats(spriteBatch, points, lineWidth, 4, r, g, b, alpha, 0, 0);
    }

    /**
     * Puts numPoints vertices evenly on a circle, starting on the +x axis. Example: 4 points,
     * radius 10, center (0, 0) give about (10, 0), (0, 10), (-10, 0), (0, -10). With numPoints 0
     * the array is empty and drawPolygonVertices returns without drawing.
     */
    static public void drawPolygonRegular(e.b.a.u.r.e_2 spriteBatch, e.b.a.v.g_2 center, float radius,
                                          int lineWidth, int numPoints, int r, int g, int b, int alpha) {
        e.b.a.v.g_2[] verts = new e.b.a.v.g_2[numPoints];
        double angle = 0;
        double dAngle = (2d * Math.PI) / numPoints;
        for (int i = 0; i < numPoints; i++) {
            e.b.a.v.g_2 vertex =
                new e.b.a.v.g_2((float) Math.cos(angle) * radius + center.a, (float) Math.sin(angle) * radius +
                    center.b);
            verts[i] = vertex;
            angle += dAngle;
        }
        drawPolygonVertices(spriteBatch, verts, lineWidth, numPoints, r, g, b, alpha);
    }

    public static void loadDefaultAtlases() {
        // A null DEFAULT or HUD entry is skipped by loadAtlasPackage.
        loadAtlasPackage(atlases.get(AtlasKind.DEFAULT), "DEFAULT_ATLAS");
        loadAtlasPackage(atlases.get(AtlasKind.HUD), "HUD_ATLAS");
    }

    /**
     * kind is assigned directly rather than through setKind, so previousKind is left as it was.
     * Example: kind NONE, setKind(HUD) records NONE, restoreKind sets NONE, and previousKind still
     * holds NONE.
     */
    static public void restoreKind() {
        if (Bitmap.previousKind != null)
            kind = Bitmap.previousKind;
    }

    public static void disposeDefaultAtlases() {
        // Null entries are skipped by disposeAtlas.
        disposeAtlas(atlases.get(AtlasKind.DEFAULT));
        disposeAtlas(atlases.get(AtlasKind.HUD));
    }

    /**
     * The maps are created before pixel and protector are built, because the constructor reads
     * remapTable and findRegion reads packages. setKind(NONE) also runs first, so those two
     * bitmaps get kind_ NONE; since kind starts null, previousKind becomes null.
     */
    static public void initStatics() {
        threadDone = new ConcurrentStore<Long, Boolean>();
        lookupNanos = 0;
        nextId = 0;
        Bitmap.tint = new e.b.a.u.b(e.b.a.u.b.e_4);
        remapTable = new CustomMap<String, String>();
        AnalyticsTracker.init();
        new CustomMap<>();
        Bitmap.setKind(AtlasKind.NONE);
        atlases = new CustomMap<AtlasKind, FrameExporter>();
        packages = new CustomMap<String, e.b.a.u.r.h>();
        // If one of these loads throws IOException, the error is logged and reported, and the
        // statics assigned after the failing call keep their earlier values.
        try {
            pixel = new Bitmap("donotdelete/pixel.png");
            font = new BitmapFont("/donotdelete/font");
            gameApp = GameApp.instance;
            sharedSprite = new e.b.a.u.r.f_2();
            Bitmap.debugDraw = false;
            protector = new Bitmap("/donotdelete/protector.png");
        } catch (IOException e) {
            Debug.logError("Bitmap->static initializer", e);
            AnalyticsTracker.reportError("Bitmap->static initializer", e);
        }
    }

    /**
     * Off the render thread, disposal is handed to e.b.a.i.a.s and this thread polls the static
     * disposeDone flag each millisecond. On the render thread it runs directly and disposeDone is
     * left as it is.
     */
    static public void disposeAtlas(FrameExporter id) {
        if (id == null)
            return;
        if (Thread.currentThread().getId() != GameApp.renderThreadId) {
            Bitmap.disposeDone = false;
            final FrameExporter id2 = id;
            e.b.a.i.a.s(new Runnable() {
                @Override
                public void run() {
                    Debug.logInfo("Disposing Atlas: " + id2.getName());
                    id2.dispose();
                    Bitmap.setDisposeDone(true);
                }
            });
            while (!Bitmap.disposeDone) {
                AnalyticsTracker.sleep(1);
            }
        } else {
            Debug.logInfo("Disposing Atlas: " + id.getName());
            id.dispose();
        }
    }

    static public void drawBitmapScaledColor(e.b.a.u.r.e_2 spriteBatch, int x, int y, int w, int h, int r, int g,
                                             int b, int a) {
        // w and h are scale factors applied to the pixel bitmap.
        drawBitmapInternal(spriteBatch, pixel, x, y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, w, h);
    }

    public static void drawBitmapCentered(e.b.a.u.r.e_2 spriteBatch, float x, float y, float scaleX,
                                          float scaleY, Bitmap bitmap) {
        // Moves the corner back by half the size, using integer division so width 65 gives 32, and
        // sets the origin at the center with no rotation.
        drawBitmapRotated(spriteBatch, bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2,
            bitmap.getWidth() / 2, bitmap.getHeight() / 2, 0, scaleX, scaleY);
    }

    public static void drawBitmapAt(e.b.a.u.r.e_2 spriteBatch, Bitmap image, float x, float y) {
        // Draws the whole region untinted and unscaled.
        drawBitmapInternal(spriteBatch, image, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    /**
     * The sub-bitmap shares path and texture with the parent; only its region is new. It sits at
     * the parent region's d() plus x and its e() minus the parent's height plus y, w by h. The
     * no-argument constructor gives it a fresh id, and kind_ is copied from the parent.
     */
    public static Bitmap subBitmap(Bitmap bitmap, int x, int y, int w, int h) {
        Bitmap subBitmap = new Bitmap();
        subBitmap.path = bitmap.path;
        subBitmap.texture = bitmap.texture;
        subBitmap.region = new e.b.a.u.r.f_2(subBitmap.texture, bitmap.region.d() + x, bitmap.region.e()
            - bitmap.getHeight() + y, w, h);
        subBitmap.region.a(false, true);
        subBitmap.kind_ = bitmap.kind_;
        ResourceRegistry.registerEffect(subBitmap);
        return subBitmap;
    }

    static public void drawBitmapScaled(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y, float scale) {
        // One scale factor is applied to both axes.
        drawBitmapInternal(spriteBatch, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, scale,
            scale);
    }

    /**
     * Uses the mapMode left by the last constructor or hasRegion call, so the result depends on
     * which lookup ran before.
     */
    static public e.b.a.u.r.h.a_2 findRegion(String path) {
        return findRegion(path, Bitmap.mapMode);
    }

    /**
     * In map mode only atlasManager is asked. Otherwise ".png" is removed and, for each package
     * key, the key's directory prefix is removed from the path before that package is asked.
     * Example: key "atlas/ui.atlas" has the prefix "atlas/", so "atlas/button.png" is looked up as
     * "button". The first package with the name wins. The result is null when packages is null or
     * no package has the name.
     */
    private static e.b.a.u.r.h.a_2 findRegion(String path, boolean map) {
        path = path.replace('\\', '/');
        if (map)
            return atlasManager.findRegion(path);
        else {
            if (Bitmap.packages == null)
                return null;
            path = path.replace(".png", "");
            Object[] keys = Bitmap.packages.keyArray();
            for (int ik = 0; ik < keys.length; ik++) {
                String regionName = path.replace(((String) keys[ik]).substring(0,
                    ((String) keys[ik]).lastIndexOf("/") + 1), "");
                e.b.a.u.r.h textureAtlas = Bitmap.packages.get((String) keys[ik]);
                Debug.logWithLevel("searching:" + regionName, (short) 1);
                if (textureAtlas.m(regionName) != null) {
                    AssetManifest.recordAsset("" + keys[ik]);
                    // The hit is recorded as the package's ".atlas" file and its ".png" file.
                    AssetManifest.recordAsset("" + ((String) keys[ik]).replace(".atlas", ".png"));
                    Debug.logWithLevel("***Found in package: " + "Bitmap: " + path + ", Package:" + keys[ik],
                        (short) 64);
                    return textureAtlas.m(regionName);
                }
            }
        }
        return null;
    }

    /**
     * Draws the whole region untinted, rotated about the given origin and scaled.
     */
    static public void drawBitmapRotated(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                         float originX, float originY, float angle, float scaleX, float scaleY) {
        drawBitmapInternal(spriteBatch, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255, originX,
            originY, angle, scaleX, scaleY);
    }

    /**
     * Same as drawBitmapRotated; every argument is passed through unchanged.
     */
    static public void drawBitmapTransformed(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                             float originX, float originY, float angle, float scaleX, float scaleY) {
        drawBitmapInternal(spriteBatch, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, 255, originX,
            originY, angle, scaleX, scaleY);
    }

    public static int getFontHeight() {
        return font.getLineHeight();
    }

    static public void drawBitmapRotatedColor(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                              float originX, float originY, float angle, float scaleX, float scaleY, float alpha) {
        // The float alpha is truncated to int before it is scaled into the tint.
        drawBitmapInternal(spriteBatch, bitmap, x, y, -1, -1, -1, -1, 255, 255, 255, (int) alpha,
            originX, originY, angle, scaleX, scaleY);
    }

    static public void drawBitmapColorized(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                           float originX, float originY, float angle, float scaleX, float scaleY, int r, int g,
                                           int b, int a) {
        drawBitmapInternal(spriteBatch, bitmap, x, y, -1, -1, -1, -1, r, g, b, a, originX, originY,
            angle, scaleX, scaleY);
    }

    static public void drawBitmapRotatedAlpha(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                              int alpha) {
        // Rotates about the bitmap's center at angle 0 and scale 1; only alpha varies.
        drawBitmapRotatedColor(spriteBatch, bitmap, x, y, bitmap.getWidth() / 2, bitmap.getHeight() / 2,
            0, 1, 1, alpha);
    }

    /**
     * Source rectangle values of -1 draw the whole region; otherwise the sub-rectangle
     * is drawn through the shared sprite. A null batch queues the sprite instead of drawing it.
     */
    static public void drawBitmapInternal(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                          int srcX, int srcY, int srcWidth, int srcHeight, int red, int green,
                                          int blue, int alpha, float originX, float originY, float angle,
                                          float scaleX, float scaleY) {
        // The angle is negated before use. drawLine passes an already negated angle, so its line
        // keeps the sign that atan2 gave.
        float rotation = -angle;
        e.b.a.u.b color = Bitmap.tint;
        // Channels go from 0 to 255 down to 0 to 1: red 128 becomes about 0.502. These four writes
        // overwrite the shared tint on each call.
        color.a = red / 255.0F;
        color.b = green / 255.0F;
        color.c = blue / 255.0F;
        color.d = alpha / 255.0F;
        if (srcX == -1 && srcY == -1 && srcWidth == -1 && srcHeight == -1) {
            bitmap.region.B(color);
            bitmap.region.E(x, y);
            // Origin, rotation and scale are set again only when the region's getters report a
            // different value, so repeated draws with the same transform skip those calls.
            if (bitmap.region.t() != originX || bitmap.region.u() != originY) {
                bitmap.region.D(originX, originY);
            }
            if (bitmap.region.v() != rotation) {
                bitmap.region.F(rotation);
            }
            if (bitmap.region.w() != scaleX || bitmap.region.x() != scaleY) {
                bitmap.region.G(scaleX, scaleY);
            }
            if (spriteBatch == null) {
                // The queued PathData takes region.f() and y() as they stand after the setters
                // above.
                DebugOverlay.pendingDraws.add(new PathData(bitmap.region.f(), bitmap.region.y()));
            } else {
                bitmap.region.r(spriteBatch);
            }
            // Bitmaps whose path contains "pixel.png" or "font" are not outlined, which keeps line
            // and text draws from being boxed.
            if (debugDraw && spriteBatch != null && !bitmap.path.contains("pixel.png")
                && !bitmap.path.contains("font")) {
                debugDraw = false;
                float[] vertices = bitmap.region.y();
                if (srcX != -1 || srcY != -1 || srcWidth != -1 || srcHeight != -1) {
                    vertices = sharedSprite.y();
                }
                int lineWidth = Math.round(1f / GameManager.Time.getDelta());
                // Four x, y pairs are read from region.y() at a stride of five floats, at indices
                // 0/1, 5/6, 10/11 and 15/16.
                drawPolygonFloats(spriteBatch, new float[]{vertices[0], vertices[1], vertices[5], vertices[6],
                    vertices[10], vertices[11], vertices[15], vertices[16]}, lineWidth, 4, 226, 70, 226, 255, 0, 0);
                if (bitmap.path != null) {
                    drawTextScaled(spriteBatch, debugCounter++ + ": " + bitmap.path, x, y, 0, 0, 255, 255, 0.5f);
                }
                debugDraw = true;
            }
            // accumulate drawn and texture area statistics
            if (DebugOverlay.showFillStats && spriteBatch != null) {
                if (srcX == -1 && srcY == -1 && srcWidth == -1 && srcHeight == -1) {
                    // Example: a 64x32 bitmap drawn at scale 2 adds 8192 to pixelFill and 2048 to
                    // textureFill.
                    GameApp.pixelFill += bitmap.getWidth() * scaleX * bitmap.getHeight() * scaleY;
                } else {
                    // Unreachable here, because this block is only entered when all four source
                    // values are -1.
                    GameApp.pixelFill += srcWidth * srcHeight;
                }
                GameApp.textureFill += bitmap.getWidth() * bitmap.getHeight();
            }
            return;
        }
        // The region's k() and l() results are saved, C(false, false) is applied while
        // sharedSprite copies from the region, and C(flipX, flipY) restores them, so the bitmap's
        // own region ends as it began.
        boolean flipX = bitmap.region.k();
        boolean flipY = bitmap.region.l();
        bitmap.region.C(false, false);
        // sharedSprite is one static, so every sub-rectangle draw reuses and overwrites it. A
        // queued PathData takes sharedSprite.f() and y() at the moment it is queued.
        sharedSprite.q(bitmap.texture);
        // The source rectangle is measured from the region's d() and e(), so srcX 0 and srcY 0
        // start at the region's own corner.
        sharedSprite.n(bitmap.region.d() + srcX, bitmap.region.e() + srcY, srcWidth, srcHeight);
        // H gets absolute sizes, so a negative source width or height still gives a positive size.
        sharedSprite.H(Math.abs(srcWidth), Math.abs(srcHeight));
        sharedSprite.a(false, true);
        bitmap.region.C(flipX, flipY);
        sharedSprite.B(Bitmap.tint);
        sharedSprite.E(x, y);
        if (sharedSprite.t() != originX || sharedSprite.u() != originY) {
            sharedSprite.D(originX, originY);
        }
        if (sharedSprite.v() != rotation) {
            sharedSprite.F(rotation);
        }
        if (sharedSprite.w() != scaleX || sharedSprite.x() != scaleY) {
            sharedSprite.G(scaleX, scaleY);
        }
        if (spriteBatch == null) {
            DebugOverlay.pendingDraws.add(new PathData(sharedSprite.f(), sharedSprite.y()));
        } else {
            sharedSprite.r(spriteBatch);
        }
    }

    /**
     * Builds a fan-shaped mesh over the bitmap for a sweep of angle degrees and draws it through
     * drawDebugPolygon. Each vertex is five floats: x, y, the shared color value, then two values
     * running from 0 to 1 across the bitmap. Vertex 0 is the center with 0.5, 0.5. Larger sweeps
     * add corner vertices: up to 90 uses 4 vertices, up to 180 5, up to 270 6, up to 360 7.
     */
    public static void drawRotatedQuad(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, int x, int y, float angle,
                                       float rotation, float scaleX, float scaleY, int red, int green, int blue, int alpha) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One value goes into the third float of each vertex; the tint comes from red, green, blue
        // and alpha passed to drawDebugPolygon.
        float color = e.b.a.u.b.i(1f, 1f, 1f, 1f);
        // Example: a 64 by 32 bitmap gives originX2 32 and originY -16, so corner x values are
        // plus or minus 32 and the edge y values are -16.
        int originX2 = width / 2;
        int originY = -height / 2;
        float[] vertices2 = null;
        short[] triangles2 = null;
        // The last vertex in each branch follows the angle: x is originX2 times cosDegrees(angle),
        // y is originY times sinDegrees(angle), and its last two floats use the same functions
        // halved around 0.5.
        if (angle <= 90) {
            vertices2 = new float[20];
            vertices2[0] = 0;
            vertices2[1] = 0;
            vertices2[2] = color;
            vertices2[3] = 0.5f;
            vertices2[4] = 0.5f;
            vertices2[5] = originX2;
            vertices2[6] = 0;
            vertices2[7] = color;
            vertices2[8] = 1;
            vertices2[9] = 0.5f;
            vertices2[10] = originX2;
            vertices2[11] = originY;
            vertices2[12] = color;
            vertices2[13] = 1;
            vertices2[14] = 0;
            vertices2[15] = originX2 * GeometryUtils.cosDegrees(angle);
            vertices2[16] = originY * GeometryUtils.sinDegrees(angle);
            vertices2[17] = color;
            vertices2[18] = GeometryUtils.cosDegrees(angle) / 2 + 0.5f;
            vertices2[19] = 0.5f - GeometryUtils.sinDegrees(angle) / 2;
            triangles2 = new short[] { 0, 1, 3, 3, 1, 2 };
        } else if (angle <= 180) {
            vertices2 = new float[25];
            vertices2[0] = 0;
            vertices2[1] = 0;
            vertices2[2] = color;
            vertices2[3] = 0.5f;
            vertices2[4] = 0.5f;
            vertices2[5] = originX2;
            vertices2[6] = 0;
            vertices2[7] = color;
            vertices2[8] = 1;
            vertices2[9] = 0.5f;
            vertices2[10] = originX2;
            vertices2[11] = originY;
            vertices2[12] = color;
            vertices2[13] = 1;
            vertices2[14] = 0;
            vertices2[15] = -bitmap.getWidth() / 2;
            vertices2[16] = originY;
            vertices2[17] = color;
            vertices2[18] = 0;
            vertices2[19] = 0;
            vertices2[20] = originX2 * GeometryUtils.cosDegrees(angle);
            vertices2[21] = originY * GeometryUtils.sinDegrees(angle);
            vertices2[22] = color;
            vertices2[23] = GeometryUtils.cosDegrees(angle) / 2 + 0.5f;
            vertices2[24] = 0.5f - GeometryUtils.sinDegrees(angle) / 2;
            triangles2 = new short[] { 4, 0, 1, 4, 1, 2, 3, 4, 2 };
        } else if (angle <= 270) {
            vertices2 = new float[30];
            vertices2[0] = 0;
            vertices2[1] = 0;
            vertices2[2] = color;
            vertices2[3] = 0.5f;
            vertices2[4] = 0.5f;
            vertices2[5] = originX2;
            vertices2[6] = 0;
            vertices2[7] = color;
            vertices2[8] = 1;
            vertices2[9] = 0.5f;
            vertices2[10] = originX2;
            vertices2[11] = originY;
            vertices2[12] = color;
            vertices2[13] = 1;
            vertices2[14] = 0;
            vertices2[15] = -bitmap.getWidth() / 2;
            vertices2[16] = originY;
            vertices2[17] = color;
            vertices2[18] = 0;
            vertices2[19] = 0;
            vertices2[20] = -bitmap.getWidth() / 2;
            vertices2[21] = bitmap.getHeight() / 2;
            vertices2[22] = color;
            vertices2[23] = 0;
            vertices2[24] = 1;
            vertices2[25] = originX2 * GeometryUtils.cosDegrees(angle);
            vertices2[26] = originY * GeometryUtils.sinDegrees(angle);
            vertices2[27] = color;
            vertices2[28] = GeometryUtils.cosDegrees(angle) / 2 + 0.5f;
            vertices2[29] = 0.5f - GeometryUtils.sinDegrees(angle) / 2;
            triangles2 = new short[] { 3, 0, 1, 3, 1, 2, 3, 5, 0, 3, 4, 5 };
        } else if (angle <= 360) {
            final float[] vertices = new float[35];
            vertices[0] = 0;
            vertices[1] = 0;
            vertices[2] = color;
            vertices[3] = 0.5f;
            vertices[4] = 0.5f;
            vertices[5] = originX2;
            vertices[6] = 0;
            vertices[7] = color;
            vertices[8] = 1;
            vertices[9] = 0.5f;
            vertices[10] = originX2;
            vertices[11] = originY;
            vertices[12] = color;
            vertices[13] = 1;
            vertices[14] = 0;
            vertices[15] = -bitmap.getWidth() / 2;
            vertices[16] = originY;
            vertices[17] = color;
            vertices[18] = 0;
            vertices[19] = 0;
            vertices[20] = -bitmap.getWidth() / 2;
            vertices[21] = bitmap.getHeight() / 2;
            vertices[22] = color;
            vertices[23] = 0;
            vertices[24] = 1;
            vertices[25] = originX2;
            vertices[26] = bitmap.getHeight() / 2;
            vertices[27] = color;
            vertices[28] = 1;
            vertices[29] = 1;
            vertices[30] = originX2 * GeometryUtils.cosDegrees(angle);
            vertices[31] = originY * GeometryUtils.sinDegrees(angle);
            vertices[32] = color;
            vertices[33] = GeometryUtils.cosDegrees(angle) / 2 + 0.5f;
            vertices[34] = 0.5f - GeometryUtils.sinDegrees(angle) / 2;
            vertices2 = vertices;
            final short[] triangles = new short[] { 3, 0, 1, 3, 1, 2, 3, 4, 0, 0, 4, 6, 6, 4, 5 };
            triangles2 = triangles;
        }
        // angle only shapes the sweep; the polygon is drawn around the bitmap's center at depth 0,
        // turned by rotation and scaled.
        drawDebugPolygon(spriteBatch, vertices2, x + originX2,
            y + bitmap.getHeight() / 2, 0, rotation, scaleX, scaleY, triangles2, bitmap, red, green, blue,
            alpha);
    }

    public static void drawBitmapSimple(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, int x, int y, int red,
                                        int green, int blue, int alpha) {
        drawBitmapInternal(spriteBatch, bitmap, x, y, -1, -1, -1, -1, red, green, blue, alpha, 0, 0, 0,
            1, 1);
    }

    /**
     * Loads an atlas; when its image is itself packed in a loaded package, the atlas
     * regions are moved onto that packed region.
     */
    public static e.b.a.u.r.h loadPackedAtlas(String path) {
        e.b.a.u.r.h textureAtlas = loadAtlas(path);
        // hasRegion sets mapMode for this path and the one-argument findRegion reads it, so these
        // two calls must stay in this order. When that mode's lookup returns null, the package
        // search is tried directly.
        if (hasRegion(path.replace(".atlas", ".png"))) {
            e.b.a.u.r.i region = findRegion(path.replace(".atlas", ".png"));
            if (region == null) {
                region = findRegion(path.replace(".atlas", ".png"), false);
            }
            e.b.a.y.a_2 regions = textureAtlas.o();
            for (int i = 0; i < regions.b; i++) {
                e.b.a.u.r.i frame = (e.b.a.u.r.h.a_2) regions.get(i);
                // Each frame is moved by the packed region's offset: a region at (512, 256) and a
                // frame at (10, 20) give (522, 276), size unchanged, and q() receives region.f().
                int rx = region.d() + frame.d();
                int ry = region.e() + frame.e();
                int rw = frame.c();
                int rh = frame.b();
                frame.q(region.f());
                frame.n(rx, ry, rw, rh);
            }
        }
        return textureAtlas;
    }

    static public boolean hasRegion(String path) {
        path = path.replace('\\', '/');
        // Sets the static mapMode for this path as a side effect, which the next one-argument
        // findRegion relies on.
        Bitmap.mapMode = path.startsWith("map") && !Bitmap.mapDisabled && !path.endsWith(".tex");
        // A map path that atlasManager lacks falls through to the package search instead of
        // failing.
        if (Bitmap.mapMode && atlasManager.findRegion(path) != null) {
            return true;
        }
        if (Bitmap.packages == null)
            return false;
        // Names are derived as in findRegion, but nothing is recorded in the manifest.
        path = path.replace(".png", "");
        Object[] keys = Bitmap.packages.keyArray();
        for (int ik = 0; ik < keys.length; ik++) {
            e.b.a.u.r.h textureAtlas = packages.get((String) keys[ik]);
            e.b.a.u.r.h.a_2 region =
                textureAtlas.m(path.replace(((String) keys[ik]).substring(0,
                    ((String) keys[ik]).lastIndexOf("/") + 1), ""));
            if (region != null) {
                return true;
            }
        }
        return false;
    }

    static public void drawRect(e.b.a.u.r.e_2 spriteBatch, float x, float y, float w, float h, int r, int g,
                                int b, int alpha, int lineWidth) {
        // Each value is truncated to int: 10.7 becomes 10.
        drawRectFloats(spriteBatch, (int) x, (int) y, (int) w, (int) h, r, g, b, alpha, lineWidth);
    }

    /**
     * Disposes atlasManager and each loaded package, then drops the map; a later loadPackage
     * creates a new one.
     */
    public static void disposeAll() {
        if (Bitmap.atlasManager != null)
            Bitmap.atlasManager.dispose();
        if (Bitmap.packages == null)
            return;
        Object[] keys = Bitmap.packages.keyArray();
        for (int ik = 0; ik < keys.length; ik++) {
            // unloadPackage normalizes the key again; keys written by loadPackage are already in
            // that form, so it finds and releases each entry.
            unloadPackage((String) keys[ik]);
            Bitmap.packages.remove((String) keys[ik]);
        }
        Bitmap.packages = null;
    }

    static public void unloadPackage(String path) {
        // Normalizes as loadPackage does, so "ui/hud.png" and "/ui/hud" both become
        // "ui/hud.atlas".
        if (path.endsWith(".png"))
            path = path.replace(".png", "");
        if (!path.endsWith(".atlas"))
            path += ".atlas";
        if (path.startsWith("/"))
            path = path.substring(1);
        if (Bitmap.packages == null)
            return;
        if (!Bitmap.packages.containsKey(path)) {
            Debug.logWithLevel("***Package not found: " + path, (short) 2);
            return;
        }
        try {
            // The entry is removed before a() is called, so an exception from a() is printed and
            // the package is still gone from the map.
            Bitmap.packages.remove(path).a();
            Debug.logInfo("***Removed package");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setKind(AtlasKind atlasKind) {
        // Repeating the current kind returns here, so previousKind is not overwritten by the same
        // value.
        if (atlasKind == Bitmap.kind) {
            return;
        }
        Bitmap.previousKind = Bitmap.kind;
        Bitmap.kind = atlasKind;
    }

    static public void drawTextFromLocation(e.b.a.u.r.e_2 spriteBatch, String text, float x, float y,
                                            Vec3 location) {
        BitmapFont f2 = Bitmap.font;
        // Draws the text with drawTabbed at the position minus location, without truncation.
        f2.drawTabbed(text, spriteBatch, x - location.x, y - location.y);
    }

    static public void setClearColor(Color color) {
        // Each 0 to 255 channel is divided by 255f.
        e.b.a.i.g.c(color.red / 255f, color.green / 255f, color.blue / 255f, color.alpha / 255f);
    }

    /**
     * Stretches the pixel bitmap from (x1, y1): scaleX is the segment length, scaleY the line
     * width, and the angle is atan2 in degrees. Example: (0, 0) to (3, 4) gives length 5 and about
     * 53.13 degrees. The start point is truncated to int.
     */
    static public void drawLine(e.b.a.u.r.e_2 spriteBatch, float x1, float y1, float x2, float y2,
                                int lineWidth, int r, int g, int b, int alpha) {
        float newYp2, newXp2;
        newYp2 = (float) ((Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI));
        newXp2 = (float) Math.sqrt((Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2)));
        drawBitmapInternal(spriteBatch, pixel, (int) x1, (int) y1, -1, -1, -1, -1, r, g, b, alpha, 0, 0,
            -newYp2, newXp2, lineWidth);
    }

    /**
     * Same as drawLine with offset subtracted from both ends first; the difference between two
     * shifted points is unchanged, so only the start moves.
     */
    static public void drawLineFromOffset(e.b.a.u.r.e_2 spriteBatch, float x1, float y1, float x2, float y2,
                                          int lineWidth, int r, int g, int b, int alpha, Vec3 offset) {
        float newYp1, newXp1, deltaY, deltaX, angle, length;
        newYp1 = y1 - offset.y;
        newXp1 = x1 - offset.x;
        deltaY = y2 - offset.y - newYp1;
        deltaX = x2 - offset.x - newXp1;
        angle = (float) ((Math.atan2(deltaY, deltaX) * 180 / Math.PI));
        length = (float) Math.sqrt((Math.pow(deltaX, 2) + Math.pow(deltaY, 2)));
        drawBitmapInternal(spriteBatch, pixel, (int) newXp1, (int) newYp1, -1, -1, -1, -1, r, g, b,
            alpha, 0, 0, -angle, length, lineWidth);
    }

    static public void setDebugDraw(boolean value) {
        Bitmap.debugDraw = value;
    }

    static public void drawLineOffset(e.b.a.u.r.e_2 spriteBatch, float x1, float y1, float x2, float y2,
                                      Vec3 offset, int lineWidth, int r, int g, int b, int alpha) {
        // Subtracts offset from both ends and draws with drawLine.
        drawLine(spriteBatch, x1 - offset.x, y1 - offset.y, x2 - offset.x, y2 - offset.y, lineWidth, r,
            g, b, alpha);
    }

    static public void drawThickLineDefault(e.b.a.u.r.e_2 spriteBatch, float x1, float y1, float d,
                                            float length, Vec3 offset) {
        // Uses yellow: 255, 255, 0.
        drawThickLine(spriteBatch, x1, y1, d, length, offset, 255, 255, 0);
    }

    /**
     * The same as loadAtlas: the atlas keeps its regions' offsets (whitespace stripped when packed).
     */
    public static e.b.a.u.r.h loadAtlasWithOffsets(final String path) {
        return loadAtlas(path);
    }

    /**
     * Returns null for an unavailable path, leaving lastPackage null. Off the render thread, the
     * read is handed to e.b.a.i.a.s and this thread waits on its own threadDone entry. Both
     * branches register the result with ResourceRegistry.
     */
    public static e.b.a.u.r.h loadAtlas(final String path) {
        lastPackage = null;
        final e.b.a.u.r.h[] loaded = new e.b.a.u.r.h[1];

        if (AssetFiles.isUnavailable(path)) {
            return null;
        }

        if (Thread.currentThread().getId() != GameApp.renderThreadId) {
            // load on the render thread and wait for it
            final long threadId = Thread.currentThread().getId();
            threadDone.put(threadId, false);

            e.b.a.i.a.s(new Runnable() {
                @Override
                public void run() {
                    loaded[0] = new e.b.a.u.r.h(AssetFiles.getHandle(path));
                    lastPackage = loaded[0];
                    threadDone.put(threadId, true);
                }
            });
            while (!threadDone.get(threadId)) {
                AnalyticsTracker.sleep(1);
            }
            // Removing the entry keeps threadDone from growing by one entry per thread that ever
            // loaded.
            threadDone.remove(threadId);
        } else {
            loaded[0] = lastPackage = new e.b.a.u.r.h(AssetFiles.getHandle(path));
        }

        ResourceRegistry.registerTexture(loaded[0]);

        return loaded[0];
    }

    /**
     * Normalizes the path, so "ui/hud.png" becomes "ui/hud.atlas". It returns without loading or
     * registering when the package is already present, the path is unavailable, or TextResources
     * reports no such file. Off the render thread it uses the same threadDone wait as loadAtlas.
     */
    public static void loadPackage(String path) {
        if (Bitmap.packages == null)
            Bitmap.packages = new CustomMap<String, e.b.a.u.r.h>();
        if (path.endsWith(".png"))
            path = path.replace(".png", "");
        if (!path.endsWith(".atlas"))
            path += ".atlas";
        if (path.startsWith("/"))
            path = path.substring(1);
        if (Bitmap.packages.containsKey(path)) {
            Debug.logWithLevel("***Package already loaded " + path, (short) 2);
            return;
        } else if (AssetFiles.isUnavailable(path)) {
            return;
        } else if (!TextResources.exists(path)) {
            final String finalPath1 = path;
            Debug.logWithLevel("***Package does not exist***" + finalPath1, (short) 2);
            return;
        } else {
            final String finalPath = path;
            Debug.logWithLevel("***Loading Package..." + finalPath, (short) 1);
            if (Thread.currentThread().getId() != GameApp.renderThreadId) {
                final long threadId = Thread.currentThread().getId();
                threadDone.put(threadId, false);

                e.b.a.i.a.s(new Runnable() {
                    @Override
                    public void run() {
                        long startTime = System.currentTimeMillis();
                        e.b.a.t.a_2 fileHandle = AssetFiles.getHandle(finalPath);
                        // The Runnable stores the package itself, so the entry exists once the
                        // waiting thread's loop ends.
                        Bitmap.packages.put(finalPath, new e.b.a.u.r.h(fileHandle));
                        threadDone.put(threadId, true);
                        long endTime = System.currentTimeMillis();
                        System.out.println("EndTime Package" + (endTime - startTime) + " Path = " + finalPath);

                    }
                });
                while (!threadDone.get(threadId)) {
                    AnalyticsTracker.sleep(1);
                }
                threadDone.remove(threadId);
            } else {
                Bitmap.packages.put(finalPath, new e.b.a.u.r.h(AssetFiles.getHandle(finalPath)));
            }
        }
        // Registration follows both loading branches; the earlier returns skip it.
        ResourceRegistry.registerTexture(Bitmap.packages.get(path));

    }

    static public void drawBitmapCenteredOffset(e.b.a.u.r.e_2 spriteBatch, Bitmap bitmap, float x, float y,
                                                Vec3 offset) {
        // Centers first and then subtracts offset; rotation is 0 about the center, alpha opaque.
        drawBitmapRotatedAlpha(spriteBatch, bitmap, x - bitmap.getWidth() / 2 - offset.x,
            y - bitmap.getHeight() / 2 - offset.y, 255);
    }

    /**
     * Loads every image under the path into a new atlas manager: four workers decode
     * pixmaps while a single packer adds them in order, then the atlas is packed on the render thread.
     */
    static public void loadAllPixmaps(final String path) {
        if (AssetFiles.isUnavailable(path)) {
            return;
        }
        final long totalRunTime[] = {0};
        final long totalPack[] = {0};

        long startTime = System.currentTimeMillis();
        ObjectList paths;

        // atlasManager is replaced before listing, so map lookups during the load find the new
        // manager, which is still empty.
        atlasManager = new AtlasManager();
        paths = new ObjectList<>();

        GameApp.instance.platform.listAssets(path, paths, true);
        e.b.a.u.j[] pixmap;
        long listAssetEndTime = System.currentTimeMillis();


        pixmap = new e.b.a.u.j[paths.size()];

        // step is size / 4, and the last worker also takes the remainder. Example: 10 paths give
        // step 2 and ranges 0-1, 2-3, 4-5 and 6-9. With fewer than 4 paths step is 0 and the last
        // worker decodes them all.
        int step = paths.size() / 4;
        // Flags 0 to 3 belong to the decoding workers and flag 4 to the packer; flag 0 is reused
        // later for the pack step.
        boolean[] done = new boolean[]{false, false, false, false, false};

        for (int ix = 0; ix < 4; ++ix) {
            final int finalI = ix;
            multiThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    int fristPiece = finalI * step;
                    int lastPiece = (finalI + 1 >= 4) ? paths.size() : (finalI * step) + step;

                    for (int jx = fristPiece; jx < lastPiece; jx++) {
                        long loadTime = System.currentTimeMillis();
                        pixmap[jx] = new e.b.a.u.j((e.b.a.t.a_2) paths.get(jx));
                        // Synchronized on the array because all four workers add to the same
                        // total.
                        synchronized (totalRunTime) {
                            totalRunTime[0] += (System.currentTimeMillis() - loadTime);
                        }
                    }
                    done[finalI] = true;
                }
            });
        }

        ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                int jx;
                for (jx = 0; jx < paths.size(); jx++) {
                    long packTime = System.currentTimeMillis();
                    // The packer waits on slot jx before moving on, so images go into atlasManager
                    // in list order whatever order the workers finish in.
                    while (pixmap[jx] == null) {
                        AnalyticsTracker.sleep(2);
                    }

                    // Asset names are the string from n() of each file handle with
                    // "assets_bundles_extracted/" removed.
                    atlasManager.addImage(((e.b.a.t.a_2) paths.get(jx)).n().replace("assets_bundles_extracted/", ""), pixmap[jx]);
                    // After adding, a() is called on the pixmap and the slot is nulled.
                    pixmap[jx].a();
                    pixmap[jx] = null;
                    totalPack[0] += (System.currentTimeMillis() - packTime);
                }
                done[4] = true;

            }
        });

        // The caller polls every 5 ms until all four workers and the packer report done; an empty
        // list finishes at once and still runs the pack step.
        while (!done[0] || !done[1] || !done[2] || !done[3] || !done[4]) {
            AnalyticsTracker.sleep(5);
        }
        long startTime1 = System.currentTimeMillis();
        // done[0] is reset so it can signal the end of the pack step.
        done[0] = false;
        Runnable packStep = new Runnable() {
            @Override
            public void run() {

                atlasManager.setFilter();
                atlasManager.pack();
                done[0] = true;
                // The path list is cleared only after the pack has run.
                paths.clear();

            }
        };
        // on the render thread the pack runs here: a posted one would wait for this very frame
        if (Thread.currentThread().getId() == GameApp.renderThreadId) packStep.run(); else e.b.a.i.a.s(packStep);

        while (!done[0]) {
            AnalyticsTracker.sleep(5);
        }
        long endTime2 = System.currentTimeMillis();
        // Prints the listing time, the decode time summed over all workers, the summed packer time
        // and the time spent waiting for the pack.
        System.out.println("EndTime Paths" + (listAssetEndTime - startTime));
        System.out.println("EndTime Pixmap" + totalRunTime[0]);
        System.out.println("EndTime Pack" + totalPack[0]);
        System.out.println("EndTime Update" + (endTime2 - startTime1));
    }

    /**
     * Atlas kinds; DEFAULT and HUD key the atlases map, and NONE is the kind initStatics sets.
     */
    public enum AtlasKind {NONE, HUD, DEFAULT}

    /**
     * When set, drawBitmapInternal and the drawDebugPolygon helpers outline and number what they
     * draw; they clear it while drawing their own outlines.
     */
    public static boolean debugDraw;
    /**
     * Label number for debug outlines; initStatics does not reset it.
     */
    public static int debugCounter;
    /**
     * Map-mode decision from the last constructor or hasRegion call, read by the one-argument
     * findRegion.
     */
    public static boolean mapMode;
    /**
     * When set, no path uses map mode, so lookups go to the packages and to the file.
     */
    public static boolean mapDisabled;
    /**
     * Bitmap loaded from donotdelete/pixel.png; lines, pixels and rectangles draw it stretched and
     * tinted.
     */
    public static Bitmap pixel;
    /**
     * GameApp.instance captured by initStatics; the drawDebugPolygon helpers draw through its
     * polygonRenderer.
     */
    public static GameApp gameApp;
    /**
     * Handshake flag for disposeAtlas, set through setDisposeDone by the handed-off Runnable.
     */
    public static boolean disposeDone;
}
