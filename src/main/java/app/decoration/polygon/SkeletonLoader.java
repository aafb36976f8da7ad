/*
 * Loads a skeleton from a directory holding files named "skeleton" with .atlas and either .json or
 * .skel extensions. It then scans the loaded data for events with type codes 555 and 556 and
 * registers their sounds. The constructors route to load or loadFromDirs, or take ready-made
 * objects, and every successful path ends in buildEventSlots, which rebuilds slotMap from
 * skeletonData. If an asset file is missing, loading returns early: atlas or skeletonData stays
 * null and slotMap is not rebuilt. dispose calls a() on atlas and clears both references.
 */
package app.decoration.polygon;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.GameApp;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.ErrorReporter;
import e.b.a.u.r.h;
import e.c.a.n;
import e.c.a.p;
import e.c.a.q;
import game.assets.AssetManifest;
import game.assets.SoundBank;
import game.core.AssetFiles;
import game.core.GeometryUtils;

public class SkeletonLoader {
    public h atlas;
    public p skeletonData;
    public String skeletonName;

    /**
     * Constructor to load a skeleton from a specified directory with a given scale factor.
     */
    public SkeletonLoader(String dir, float scale) {
        load(dir, scale, false);
    }

    /**
     * Constructs an empty SkeletonLoader.
     */
    public SkeletonLoader() {

    }

    /**
     * Constructs a new SkeletonLoader and loads skeleton data from two directories.
     */
    public SkeletonLoader(String dir, float scale, String dir2) {
        loadFromDirs(dir, scale, false, dir2);
    }

    /**
     * Constructor to load a skeleton from a specified directory with a given scale factor,
     * reading the JSON format when writeText is set and the binary format otherwise.
     */
    public SkeletonLoader(String dir, float scale, boolean writeText) {
        load(dir, scale, writeText);
    }

    /**
     * Constructs a new SkeletonLoader with the given atlas and skeleton data.
     */
    public SkeletonLoader(h atlas, p skeletonData) {
        this.atlas = atlas;
        this.skeletonData = skeletonData;
        buildEventSlots();
    }

    /**
     * Built by buildEventSlots. Key 1 holds the sound ids of 555 events whose length field is -1
     * and whose mode is "stopOnAnimChange"; key 2 holds those whose mode is "continuePlaying".
     * Each array grows by one per matching event and may be empty.
     */
    public CustomMap<Integer, int[]> slotMap;

    /**
     * Encode event parameters into a single integer.
     */
    public final int encodeEvent(int index, String[] p) {
        // Packs index into the bits above the low four and ORs in the optional fourth "|" field
        // times ten, truncated. For index 555 and p[3] "0.5" the result is 8880 | 5 = 8885;
        // without p[3] the factor 1 gives 8880 | 10 = 8890. The scaled value stays apart from the
        // index bits only while it is below 16.
        float anotherI = 1;
        if (p.length > 3) anotherI = Float.parseFloat(p[3]);
        return (index << 4) | (int) (anotherI * 10);
    }

    /**
     * disposes of the skeleton loader resources.
     */
    public void dispose() {
        // The check only logs; disposal still proceeds on any thread.
        if(Thread.currentThread().getId() != GameApp.renderThreadId) Debug.log("WTF");
        if (atlas != null) {
            // a() runs only when an atlas was loaded, and the field is nulled afterwards, so a
            // second dispose skips it.
            atlas.a();
        }
        atlas = null;
        skeletonData = null;
    }

    /**
     * Load skeleton data from a specified directory.
     */
    public final void load(String dir, float scale, boolean writeText) {
        // Normalises backslashes and adds a trailing slash so "skeleton" is appended as a file
        // name; "anim\\hero" becomes "anim/hero/skeleton".
        String atlasPath = dir.replace("\\", "/");
        if (!atlasPath.endsWith("/")) {
            atlasPath += "/";
        }
        // A zero scale is only reported at level 1; loading continues with that scale.
        if (scale == 0) {
            ErrorReporter.reportWithLevel("Scale is 0 for skeleton :" + atlasPath, 1);
        }
        atlasPath += "skeleton";
        // load the atlas
        if (AssetFiles.isMissing(atlasPath + ".atlas")) return;
        atlas = Bitmap.loadAtlas(atlasPath + ".atlas");
        if (writeText) {
            q json = new q(atlas);
            json.f(scale);
            if (AssetFiles.isMissing(atlasPath + ".json")) return;
            skeletonData = json.d(AssetFiles.getFile(atlasPath + ".json"));
            AssetManifest.recordAsset(atlasPath + ".json");
        } else {
            n binary = new n(atlas);
            binary.j(scale);
            if (AssetFiles.isMissing(atlasPath + ".skel")) return;
            skeletonData = binary.f(AssetFiles.getFile(atlasPath + ".skel"));
            AssetManifest.recordAsset(atlasPath + ".skel");

            // Only the .skel branch consults shouldAutoStart, passing the lowercased path; data
            // read from .json never gets s().
            if (shouldAutoStart(atlasPath.toLowerCase())) {
                skeletonData.s();
            }
        }
        buildEventSlots();
        setSkeletonName(atlasPath);
    }

    /**
     * Load skeleton data from dir1, using the atlas from dir.
     */
    public final void loadFromDirs(String dir1, float scale, boolean writeText, String dir) {
        // Works like load, except the atlas comes from dir, while the skeleton file, the recorded
        // name and the zero-scale report use dir1.
        String atlasPath1 = dir1.replace("\\", "/");
        String atlasPath = dir.replace("\\", "/");
        if (!atlasPath1.endsWith("/")) {
            atlasPath1 += "/";
        }
        if (!atlasPath.endsWith("/")) {
            atlasPath += "/";
        }
        if (scale == 0) {
            ErrorReporter.reportWithLevel("Scale is 0 for skeleton :" + atlasPath1, 1);
        }
        atlasPath += "skeleton";
        atlasPath1 += "skeleton";
        // load the atlas
        if (AssetFiles.isMissing(atlasPath + ".atlas")) return;
        atlas = Bitmap.loadAtlas(atlasPath + ".atlas");
        if (writeText) {
            q json = new q(atlas);
            json.f(scale);
            if (AssetFiles.isMissing(atlasPath1 + ".json")) return;
            skeletonData = json.d(AssetFiles.getFile(atlasPath1 + ".json"));
            AssetManifest.recordAsset(atlasPath1 + ".json");
        } else {
            n binary = new n(atlas);
            binary.j(scale);
            if (AssetFiles.isMissing(atlasPath1 + ".skel")) return;
            skeletonData = binary.f(AssetFiles.getFile(atlasPath1 + ".skel"));
            AssetManifest.recordAsset(atlasPath1 + ".skel");

            if (shouldAutoStart(atlasPath1.toLowerCase())) {
                skeletonData.s();
            }
        }
        buildEventSlots();
        setSkeletonName(atlasPath1);
    }

    /**
     * Maps the third "|" field of a 555 event to slotMap key 1 or 2. Any other text gives -1,
     * which buildEventSlots ignores, so that sound is loaded but not listed.
     */
    public final int parseEventMode(String s) {
        switch (s) {
            case "stopOnAnimChange":
                return 1;
            case "continuePlaying":
                return 2;
            default:
                return -1;
        }
    }

    /**
     * builds event slots from the skeleton data.
     */
    public final void buildEventSlots() {
        // Any exception, such as a null skeletonData, a non-numeric length field or a missing
        // third field when the length is -1, only adds an overlay message. It leaves the new
        // slotMap without keys 1 and 2.
        try {
            slotMap = new CustomMap<>();
            int[] snd1 = new int[0];
            int[] snd2 = new int[0];
            // Walks every element of j(), then each entry of its e() list, keeping only f_2
            // entries, and visits each element of their d() array.
            e.b.a.y.a_2 tl = skeletonData.j();
            for (int i = 0; i < tl.b; i++) {
                e.b.a.y.a_2 v = ((e.c.a.a_2) tl.get(i)).e();
                for (int j = 0; j < v.b; j++) {
                    if (v.get(j) instanceof e.c.a.a_2.f_2) {
                        e.c.a.a_2.f_2 t = (e.c.a.a_2.f_2) v.get(j);
                        for (int k = 0; k < t.d().length; k++) {
                            int l;
                            e.c.a.g_2 eventType = t.d()[k];
                            // A 555 string is split on "|": field 0 is the sound path with spaces
                            // turned into underscores, field 1 is an optional length (default 1),
                            // and field 2 is read only when the length is -1. For example, "door
                            // open|-1|continuePlaying" loads "door_open" and appends its id to
                            // snd2.
                            if (eventType.a() == 555) {
                                String v1 = eventType.c();
                                String[] p = GeometryUtils.splitString(v1, "|");
                                String path = p[0].trim();
                                path = path.replace(" ", "_");
                                int length = p.length > 1 ? Integer.parseInt(p[1].trim()) : 1;
                                l = SoundBank.toSoundId(path);
                                SoundBank.load(l);
                                eventType.e(l);
                                if (length == -1) {
                                    eventType.d(557);
                                    switch (parseEventMode(p[2].trim())) {
                                        case 1:
                                            snd1 = GeometryUtils.growIntArray(snd1, 1);
                                            snd1[snd1.length - 1] = l;
                                            break;
                                        case 2:
                                            snd2 = GeometryUtils.growIntArray(snd2, 1);
                                            snd2[snd2.length - 1] = l;
                                            break;
                                    }
                                }
                                eventType.d(encodeEvent((int) eventType.a(), p));
                            } else if (eventType.a() == 556) {
                                String path = eventType.c().trim();
                                path = path.replace(" ", "_");
                                l = SoundBank.toSoundId(path);
                                SoundBank.load(l);
                                eventType.e(l);
                            }
                        }
                    }
                }
            }
            // Both keys are put even when empty, so after a scan without exceptions each lookup
            // yields an array.
            slotMap.put(1, snd1);
            slotMap.put(2, snd2);
        } catch (Exception ex) {
            DebugOverlay.addMessage(ex.getMessage(), 1000);
        }
    }

    public void setSkeletonName(String skeletonName) {
        this.skeletonName = skeletonName;
    }

    /**
     * Returns false when the lowercased path contains any listed word anywhere, so
     * ".../menu/skeleton" skips s().
     */
    public final boolean shouldAutoStart(String dir) {
        return !dir.contains("boosters") &&
                !dir.contains("jackpot") &&
                !dir.contains("mole") &&
                !dir.contains("whitemonkey") &&
                !dir.contains("plant") &&
                !dir.contains("armadillo") &&
                !dir.contains("pausescreen") &&
                !dir.contains("menu");
    }
}
