/*
 * Runs the debug system as a static hub: named ToggleHandler views live in the handlers map, and a
 * key snapshot in debugNames drives the relays of frame updates, drawing, keys, pointers and chat
 * events to each view whose active2 flag is set. Every relay stays silent until initialize() sets
 * initialized, and most also need topLevelDebug. Toggles are read through isEnabled() and written
 * through applyToggle(). Both match the same names and touch a flag here, a static on another
 * class, or a handler's activation, and saved values come from StorageManager under "debug_" keys.
 * Logging funnels into write(), which filters by channelMask and sends prefixed lines to
 * DebugConsole.
 */
package app.debug;

import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;
import app.core.StorageManager;
import game.core.GameManager;
import game.core.Vec3;
import app.camera.CameraManager;
import app.camera.CameraNode;
import game.assets.AdManager;
import game.assets.LightingManager;
import app.screen.levelclear.DebugMenuScreen;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// Debug
// Singleton class
// Is the master controller of the debug system.
//
public class Debug {

    // Instance of this single class
    public static Debug instance = null;

    /**
     * Maps each toggle name to its handler. The first getHandler() call replaces this map, so
     * init() must run before initialize() or every registration is lost.
     */
    public static CustomMap<String, ToggleHandler> handlers = new CustomMap<>();
    /**
     * Snapshot of the handler map's keys, rebuilt by register() after every put and nulled by
     * reset(). The relay loops walk this array and look each name up in handlers again, so relay
     * order is the order keyArray() returned.
     */
    public static Object[] debugNames;
    /**
     * Set by initialize() and cleared by reset(). While false, registration, activation and every
     * event relay return at once.
     */
    public static boolean initialized = false;
    /** Set by init(): the debug system runs (painting, input relays, debug keys). */
    public static boolean enabled = false;
    // Debug switches that no toggle sets; they stay off.
    public static boolean debugMode, godMode, skipCooldown, debugBoost, debugLines, debugRegions, debugOverlay,
            debugText, drawEnabled, showBounds, showDialogBounds, warnTooManySides;

    /**
     * Gate for the relays. When false, frame updates, painting, pointer, chat and key events are
     * not passed to handlers. Key 112 in onKeyDown() flips it, and initialize() turns it on after
     * restoring saved toggles.
     */
    public static boolean topLevelDebug = false;
    public static boolean hidePolygons = false;
    public static boolean infiniteHp = false;
    public static boolean infiniteLives = false;
    public static boolean infiniteAmmo = false;
    public static boolean drawLabels = false;
    /**
     * Bit mask of log levels that write() lets through. It is zero until init() sets it, so every
     * log line is dropped before then.
     */
    public static short channelMask;
    /**
     * Flipped by key 161 in onKeyDown(); nothing else here reads it.
     */
    public static boolean keyToggle = false;
    public static boolean infiniteJumps = false;
    public static boolean drawNodes = false;
    public static boolean debugEnabled = false;
    public static boolean mountEnabled = false;
    public static boolean jumpTrailEnabled = false;
    public static boolean protectorEnabled = false;
    public static boolean highDamage = false;
    public static boolean keyboardEnabled = false;
    public static boolean enableKeyLogger = false;
    public static boolean stateMachineSimulation = false;
    public static boolean recordPlayerPosition = false;
    public static boolean textureFillWarnings = false;
    /**
     * This name is not in toggleNames, nor are the few after it handled only by applyToggle(). So
     * initialize() never restores them from storage, and they keep their current value.
     */
    public static boolean freeRealMoneyIap = false;
    /**
     * Hero positions, one appended per endUpdate() while recording. They are written to a CSV file
     * and cleared when "Record Player Position" is switched off, and reset() also clears them.
     */
    public static ObjectList<Vec3> playerPositions = new ObjectList<>();

    /**
     * Names whose saved state initialize() loads and applies, in this order. Each entry needs a
     * matching branch in applyToggle() and isEnabled(), or the restore logs a warning on read and
     * changes nothing on write.
     */
    public static final String[] toggleNames = {
            "Free Scroller",
            "Gestures",
            "Logger",
            "Relation Viewer (P)",
            "Ruler",
            "Display All Attributes",
            "Display Performance Attributes",
            "Display Gameplay Attributes",
            "Screen Recorder",
            "Collisions And Paths (C)",
            "Show Grid (G)",
            "Speed Controller",
            "Top Level Debug (9)",
            "Decoration Transparent",
            "Infinite HP",
            "Infinite Lives",
            "Bitmap debug",
            "Entity names",
            "Infinite Jumps",
            "FPS",
            "Infinite Ammo",
            "Sound Events",
            "Spawn Points",
            "High Damage",
            "Keyboard",
            "Enable Jump Trail",
            "Enable Area Lights",
            "Entity Selector",
    };

    /**
     * Stores the flag as the text "true" or "false" under "debug_" plus the key, the same key and
     * form that loadPreference() reads back.
     */
    public static void savePreference(String key, boolean value) {
        StorageManager.writeValue("debug_" + key, value + "");
    }

    public static void setTopLevelDebug(boolean enabled) {
        topLevelDebug = enabled;
    }

    /**
     * Reports a toggle's state by reading whatever backs it: a field here, a static on another
     * class, or the active2 flag of the handler's singleton. An unknown name logs a warning and
     * returns false. Keep this chain in step with applyToggle() when adding a toggle.
     */
    public static boolean isEnabled(String name) {
        if (name.equals("Collisions And Paths (C)"))
            return collisionsAndPaths;

        if (name.equals("Free Real Money IAP"))
            return freeRealMoneyIap;

        if (name.equals("USE_JA3_CONTROLS"))
            return AdManager.useJa3Controls;

        if (name.equals("Show Grid (G)"))
            return drawOverlay;

        // Handler-backed names read the singleton through getInstance() rather than the handlers
        // map, so they answer even before registration.
        if (name.equals("Relation Viewer (P)"))
            return RelationViewer.getInstance().active2;

        if (name.equals("Free Scroller"))
            return SnapshotTool.getInstance().active2;

        if (name.equals("Logger"))
            return DebugConsole.getInstance().active2;

        if (name.equals("Entity Selector"))
            return EntityEditor.getInstance().active2;

        // Cost is registered only when this platform check matches (see initialize()), so
        // elsewhere the toggle reports off.
        if (name.equals("Entity Editor")) {
            if (e.b.a.i.a.getType() == e.b.a.c_2.a_2.Desktop)
                return Cost.getInstance().active2;
            return false;
        }

        if (name.equals("Gestures"))
            return DebugKeyHandler.getInstance().active2;

        if (name.equals("Ruler"))
            return MeasureTool.getInstance().active2;

        if (name.equals("Screen Recorder"))
            return ScreenRecorder.getInstance().active2;

        if (name.equals("Speed Controller"))
            return DebugToggles.getInstance().active2;

        if (name.equals("Display All Attributes"))
            return DebugOverlay.getInstance().active2;

        // These two read plain DebugOverlay flags, not its active state, so they can be on while
        // "Display All Attributes" is off.
        if (name.equals("Display Performance Attributes"))
            return DebugOverlay.showFillStats;

        if (name.equals("Display Gameplay Attributes"))
            return DebugOverlay.showDebugValues;

        if (name.equals("Top Level Debug (9)"))
            return topLevelDebug;

        if (name.equals("Decoration Transparent"))
            return hidePolygons;

        if (name.equals("Infinite HP"))
            return infiniteHp;

        if (name.equals("Infinite Lives"))
            return infiniteLives;

        if (name.equals("Infinite Ammo"))
            return infiniteAmmo;

        if (name.equals("Bitmap debug"))
            return Bitmap.debugDraw;

        if (name.equals("Entity names"))
            return drawLabels;

        if (name.equals("Infinite Jumps"))
            return infiniteJumps;

        if (name.equals("FPS"))
            return DebugOverlay.showFps;

        if (name.equals("Sound Events"))
            return drawNodes;

        if (name.equals("Spawn Points"))
            return debugEnabled;

        if (name.equals("High Damage"))
            return highDamage;

        if (name.equals("Keyboard"))
            return keyboardEnabled;

        if (name.equals("Enable Mount"))
            return mountEnabled;

        if (name.equals("Enable Jump Trail"))
            return jumpTrailEnabled;

        if (name.equals("Enable Key Logger"))
            return enableKeyLogger;

        // applyToggle() stores LightingManager.shouldEnable(enabled) here, so the value read back
        // can differ from the one requested.
        if (name.equals("Enable Area Lights"))
            return GameplayScreen.isResetting;

        if (name.equals("Enable Protector"))
            return protectorEnabled;

        if (name.equals("Record Player Position"))
            return recordPlayerPosition;

        if (name.equals("State Machine Simulation"))
            return stateMachineSimulation;

        if (name.equals("Texture fill warnings"))
            return textureFillWarnings;

        // Level 2 is printed with the "[WARNING] " prefix, provided bit 2 is set in channelMask.
        logLevel("Debug.isDebugActivated - str not found: " + name, (short) 2);
        return false;
    }

    /**
     * Bound to key 152 in onKeyDown(). It inverts the group flag and writes the result to all four
     * collision flags through the setter.
     */
    public static void toggleCollisions() {
        setCollisionsEnabled(!collisionsAndPaths);
    }

    /**
     * Group flag that isEnabled() reports for "Collisions And Paths (C)". setCollisionsEnabled()
     * writes it together with the three draw flags below.
     */
    public static boolean collisionsAndPaths = false;
    // What "Collisions And Paths (C)" shows: colliders, rect colliders, entity bounds and paths.
    public static boolean drawColliders, drawDebugBounds, debugDraw;

    /**
     * The chained assignment gives all four flags the same value, e.g. false turns off colliders,
     * bounds and paths at once.
     */
    public static void setCollisionsEnabled(boolean enabled) {
        collisionsAndPaths = drawColliders = drawDebugBounds = debugDraw = enabled;
    }

    /**
     * Pushes a toggle's value into whatever backs it; this is the counterpart of isEnabled().
     * Handler-backed names go through activateWith/deactivateWith with an empty argument, and
     * those do nothing before initialize() sets initialized. An unknown name falls through every
     * branch and is ignored without a log line.
     */
    public static void applyToggle(String name, boolean enabled) {
        if (name.equals("Collisions And Paths (C)"))
            setCollisionsEnabled(enabled);
        else if (name.equals("Free Real Money IAP"))
            freeRealMoneyIap = enabled;
        else if (name.equals("USE_JA3_CONTROLS"))
            AdManager.useJa3Controls = enabled;
        else if (name.equals("Show Grid (G)")) {
            drawOverlay = enabled;
        } else if (name.equals("Relation Viewer (P)")) {
            // Handler branches act on the map entry, so the handler must already be registered for
            // the change to take effect.
            if (enabled == false)
                deactivateWith("Relation Viewer (P)", "");
            else
                activateWith("Relation Viewer (P)", "");
        } else if (name.equals("Free Scroller")) {
            if (enabled == false)
                deactivateWith("Free Scroller", "");
            else
                activateWith("Free Scroller", "");
        } else if (name.equals("Logger")) {
            if (enabled == false)
                deactivateWith("Logger", "");
            else
                activateWith("Logger", "");
        } else if (name.equals("Entity Selector")) {
            if (enabled == false)
                deactivateWith("Entity Selector", "");
            else
                activateWith("Entity Selector", "");
        } else if (name.equals("Entity Editor")) {
            // The else binds to the inner test, so on any other platform type this name changes
            // nothing.
            if (e.b.a.i.a.getType() == e.b.a.c_2.a_2.Desktop)
                if (enabled == false)
                    deactivateWith("Entity Editor", "");
                else
                    activateWith("Entity Editor", "");
        } else if (name.equals("Gestures")) {
            if (enabled == false)
                deactivateWith("Gestures", "");
            else
                activateWith("Gestures", "");
        } else if (name.equals("Ruler")) {
            if (enabled == false)
                deactivateWith("Ruler", "");
            else
                activateWith("Ruler", "");
        } else if (name.equals("Screen Recorder")) {
            if (enabled == false)
                deactivateWith("Screen Recorder", "");
            else
                activateWith("Screen Recorder", "");
        } else if (name.equals("Speed Controller")) {
            if (enabled == false)
                deactivateWith("Speed Controller", "");
            else
                activateWith("Speed Controller", "");
        } else if (name.equals("Display All Attributes")) {
            if (enabled == false)
                deactivateWith("Display All Attributes", "");
            else
                activateWith("Display All Attributes", "");
        } else if (name.equals("Display Performance Attributes")) {
            DebugOverlay.showFillStats = enabled;
        } else if (name.equals("Display Gameplay Attributes")) {
            DebugOverlay.showDebugValues = enabled;
        } else if (name.equals("Top Level Debug (9)"))
            topLevelDebug = enabled;
        else if (name.equals("Decoration Transparent"))
            hidePolygons = enabled;
        else if (name.equals("Infinite HP")) {
            infiniteHp = enabled;
        } else if (name.equals("Infinite Lives")) {
            infiniteLives = enabled;
        } else if (name.equals("Infinite Ammo"))
            infiniteAmmo = enabled;
        else if (name.equals("Bitmap debug")) {
            Bitmap.setDebugDraw(enabled);
        } else if (name.equals("Entity names"))
            drawLabels = enabled;
        else if (name.equals("FPS"))
            DebugOverlay.showFps = enabled;
        else if (name.equals("Infinite Jumps"))
            infiniteJumps = enabled;
        else if (name.equals("Sound Events"))
            drawNodes = enabled;
        else if (name.equals("Spawn Points"))
            debugEnabled = enabled;
        else if (name.equals("High Damage")) {
            // Example: turning it on makes SaveManager.damageMultiplier 3.0; turning it off sets
            // 1.0, not whatever value was there before.
            if (enabled)
                SaveManager.damageMultiplier = 3.0f;
            else
                SaveManager.damageMultiplier = 1.0f;

            highDamage = enabled;
        } else if (name.equals("Keyboard")) {
            keyboardEnabled = enabled;
            e.b.a.i.d.g(enabled);
        } else if (name.equals("Enable Mount"))
            mountEnabled = enabled;
        else if (name.equals("Enable Jump Trail"))
            jumpTrailEnabled = enabled;
        else if (name.equals("Enable Key Logger"))
            enableKeyLogger = enabled;
        else if (name.equals("Enable Area Lights"))
            GameplayScreen.isResetting = LightingManager.shouldEnable(enabled);
        else if (name.equals("Enable Protector"))
            protectorEnabled = enabled;
        else if (name.equals("State Machine Simulation"))
            stateMachineSimulation = enabled;
        else if (name.equals("Texture fill warnings"))
            textureFillWarnings = enabled;
        else if (name.equals("Record Player Position")) {
            // Only the transition to off writes a file, and only when samples exist. Switching off
            // with an empty list just clears the flag.
            recordPlayerPosition = enabled;

            // Dump the recorded positions to a CSV file when recording stops
            if (enabled == false && playerPositions.size() > 0) {
                // The pattern gives hour-minute-second on a 12-hour clock with AM/PM, then day and
                // short month. Dumps taken in different seconds get different file names, but the
                // name has no year.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");

                // The target folder is fixed in code. The file name is "playerPosition_" plus the
                // timestamp and ".csv".
                e.b.a.t.a_2 debugFile = e.b.a.i.e.d("C:/Users/DevUser/Desktop/debug/playerPosition_"
                        + df.format(c.getTime()) + ".csv");
                // A header row, then one row per sample with an empty Event column and a Params
                // column holding only x and y, since z is not written. Example: position (12.5,
                // 3.0) gives the row "","{:(12.5, 3.0)}".
                String str = "Event,Params\n";
                for (int i = 0; i < playerPositions.size(); i++) {
                    Vec3 pos = playerPositions.get(i);
                    str += "\"\",\"{:(" + pos.x + ", " + pos.y + ")}\"\n";
                }
                debugFile.writeString(str, false);
                // Cleared after writing so the next recording starts empty.
                playerPositions.clear();
            }
        }
    }

    /**
     * Bound to key 156. It flips drawOverlay, which isEnabled() reports as "Show Grid (G)".
     */
    public static void toggleShowGrid() {
        drawOverlay = !drawOverlay;
    }

    /**
     * Per-frame hook. It first calls onFrameUpdate on each active handler in debugNames order,
     * then samples the hero position if recording.
     */
    public static void endUpdate() {
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            // The "" + turns each Object key from the snapshot back into the String the map is
            // keyed by.
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onFrameUpdate();
        }

        // Sampling needs recording on, a hero present and the DebugMenuScreen flag off. A new Vec3
        // is built from the hero position for each sample.
        if (recordPlayerPosition && GameplayScreen.hero != null && !DebugMenuScreen.debugEnabled) {
            playerPositions.add(new Vec3(GameplayScreen.hero.position));
        }
    }

    /**
     * Shorthand for activateWith() with an empty argument.
     */
    public static void activate(String name) {
        if (!initialized)
            return;

        activateWith(name, "");
    }

    /**
     * An unregistered name is ignored, so activating before registration does nothing.
     */
    public static void activateWith(String name, String arg) {
        if (!initialized)
            return;

        ToggleHandler r = handlers.get(name);
        if (r != null)
            r.activate(arg);
    }

    /**
     * Registers the handler and then calls activate(""). Before initialized is set it returns
     * early, so the handler is neither stored nor activated.
     */
    public static void registerAndActivate(String name, ToggleHandler r) {
        if (!initialized)
            return;

        register(name, r);
        r.activate("");
    }

    /**
     * A duplicate name logs an INFO line, then the new handler replaces the earlier one.
     */
    public static void register(String name, ToggleHandler r) {
        if (!initialized)
            return;

        if (handlers.containsKey(name))
            logInfo("Debug With Name " + name + " already exists");
        handlers.put(name, r);
        // Rebuilt after each put so the relay loops see the new entry.
        debugNames = handlers.keyArray();
    }

    /**
     * Looks up the handler and passes sceneName to its deactivate. The lookup result is used
     * directly, so the name must already be registered.
     */
    public static void deactivateWith(String name, String sceneName) {
        if (!initialized)
            return;

        ToggleHandler r = handlers.get(name);
        r.deactivate(sceneName);
    }

    // Singleton instance maker
    public static Debug getHandler() {
        // The first call creates the instance and a fresh handler map. Later calls return the same
        // instance and leave the map alone.
        if (instance == null) {
            instance = new Debug();
            handlers = new CustomMap<>();
        }

        return instance;
    }

    /**
     * Labels of tracked keys pressed while the relays run. onKeyDown() adds one per press,
     * onKeyUp() removes it again, and paintGui() lists them when enableKeyLogger is on.
     */
    public ObjectList<String> keyLog = new ObjectList<>();

    /**
     * Converts a screen x to a world x: the view's left edge plus x divided by the game view's
     * scale. Example: left 100, scale 2, x 40 gives 100 + 20 = 120.
     */
    public static float toWorldX(float x) {
        float cameraX = CameraManager.getViewLeft()
                + x * 1.0f / GameManager.gameView.getScale();

        return cameraX;
    }

    /**
     * Same conversion for y from the view's top edge. Example: top 50, scale 0.5, y 10 gives 50 +
     * 20 = 70.
     */
    public static float toWorldY(float y) {
        float cameraY = CameraManager.getViewTop()
                + y * 1.0f / GameManager.gameView.getScale();
        return cameraY;
    }

    // Initializes the debug system
    // Creates the singleton instance and enables all log channels.
    public static void init() {
        // It sets enabled but not initialized, so handlers and relays stay inert until
        // initialize() runs.
        getHandler();
        enabled = true;

        // The low eight bits are 1, 2, 4, 8, 16, 32, 64 and 128, the levels named in
        // getLevelPrefix().
        channelMask = 0x00ff;
    }

    /**
     * Sets initialized first, since every register and activate call returns early without it. It
     * then registers the views, restores each toggleNames entry from storage, and forces top-level
     * debug, the DebugMenuScreen view, the collisions display and the logger on. Those last steps
     * run after the restore, so saved off-states for collisions, the logger and top-level debug
     * are overridden.
     */
    public static void initialize() {
        initialized = true;

        registerAndActivate("Speed Controller", DebugToggles.getInstance());
        registerAndActivate("Display All Attributes", DebugOverlay.getInstance());
        // Gestures and Relation Viewer are registered but not activated; only a saved true value
        // in the restore below turns them on.
        register("Gestures", DebugKeyHandler.getInstance());
        registerAndActivate("Logger", DebugConsole.getInstance());
        registerAndActivate("Ruler", MeasureTool.getInstance());
        register("Relation Viewer (P)", RelationViewer.getInstance());
        registerAndActivate("Free Scroller", SnapshotTool.getInstance());
        registerAndActivate("Screen Recorder", ScreenRecorder.getInstance());
        registerAndActivate("Entity Selector", EntityEditor.getInstance());
        // Cost is registered under "Entity Editor" only when this platform type check matches.
        if (e.b.a.i.a.getType() == e.b.a.c_2.a_2.Desktop) {
            register("Entity Editor", Cost.getInstance());
        }

        DebugConsole.setStackTraceEnabled(true);

        // Runs after registration so handler-backed toggles find their handler. A key never saved
        // reads as false, which deactivates views activated just above (e.g. "Ruler"). The local
        // enabled shadows the static field inside this loop.
        for (int i = 0; i < toggleNames.length; i++) {
            boolean enabled = loadPreference(toggleNames[i]);
            applyToggle(toggleNames[i], enabled);
        }

        setTopLevelDebug(true);

        // "DebugConfigView" is not in toggleNames, so the restore above never touches it.
        registerAndActivate("DebugConfigView", new DebugMenuScreen());

        // Collision display ends up on after every initialize(), whatever was saved.
        setCollisionsEnabled(true);

        activate("Logger");

    }

    /**
     * Backs "Show Grid (G)" and is flipped by key 156.
     */
    public static boolean drawOverlay = false;

    // Draws every active debug view and, if enabled, the protector overlay.
    //
    // batch - the batch to draw
    public static void paintDebug(e.b.a.u.r.e_2 batch) {
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            // Each active handler gets drawRegion with alpha 1.0, in debugNames order.
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.drawRegion(batch, 1.0f);
        }

        // The protector bitmap is hidden while the Ruler (MeasureTool) is active. It is placed
        // half its own size in from the device width and height. Example: width 1280 and a 64-wide
        // bitmap give x 1248.
        if (protectorEnabled && MeasureTool.getInstance().active2 == false)
            Bitmap.drawBitmapRotated(batch, Bitmap.protector,
                    GameManager.getDeviceWidth() - Bitmap.protector.getWidth() / 2,
                    GameManager.getDeviceHeight() - Bitmap.protector.getHeight() / 2,
                    Bitmap.protector.getWidth() / 2,
                    Bitmap.protector.getHeight() / 2,
                    -90,
                    0.5f,
                    0.5f);
    }

    /**
     * The "" + concatenation turns any object into text, with null becoming "null". The line is
     * written without colour codes.
     */
    public static void logLevel(Object log, short type) {
        write("" + log, type, "", "");
    }

    public static void logInfo(String log) {
        logLevel(log, (short) 1);
    }

    // The other spellings callers use. A level given as a short picks the channel; plain ones are
    // INFO (1), warnings WARNING (2) and errors ERROR (4).
    public static void log(String log) { logLevel(log, (short) 1); }
    public static void log(String log, short type) { logLevel(log, type); }
    public static void info(String log) { logLevel(log, (short) 1); }
    public static void v(String log) { logLevel(log, (short) 1); }
    public static void print(String log) { logLevel(log, (short) 1); }
    public static void logMarker(String log) { logLevel(log, (short) 1); }
    public static void warn(String log) { logLevel(log, (short) 2); }
    public static void error(String log) { logLevel(log, (short) 4); }
    public static void logError(String log) { logLevel(log, (short) 4); }
    /**
     * Unlike the other logError forms, this one prints a full exception block through
     * logException().
     */
    public static void logError(String tag, Throwable thr) { logException(tag, thr); }
    public static void logError(String log, short type) { logLevel(log, type); }
    public static void logWarning(String log, short type) { logLevel(log, type); }
    public static void logWithLevel(String log, short type) { logLevel(log, type); }
    public static void logWithFlags(String log, short type) { logLevel(log, type); }
    public static void logTagged(String log, short type) { logLevel(log, type); }
    public static void logChannel(String log, short type) { logLevel(log, type); }
    public static void print(String log, short type) { logLevel(log, type); }
    public static void printWithLevel(String log, short type) { logLevel(log, type); }
    public static void warn(String log, short type) { logLevel(log, type); }
    public static void error(String log, short type) { logLevel(log, type); }
    /**
     * The colour strings go to the console unchanged, the way logException() passes ANSI escapes.
     */
    public static void logColored(String log, short type, String colorCode, String backgroundColorCode) {
        write(log, type, colorCode, backgroundColorCode);
    }

    public static void printBuildInfo() {
        logInfo("Build: " + com.engine.services.util.AppUtils.getVersionName());
    }

    public static void printSubscriptionTest(String message) {
        // Writes to standard output directly, bypassing channelMask and the debug console.
        System.out.println("SUBSCRIPTION TEST " + message);
    }

    /**
     * A line passes when its level shares a bit with channelMask. Example: mask 0x00ff and level 4
     * give 4, so it is printed as "[ERROR] " plus the text, while level 256 gives 0 and is
     * dropped. A level such as 3 passes the mask but has no prefix case, and string concatenation
     * then prints "null" in front.
     */
    public static void write(String log, short priority, String colorCode, String backgroundColorCode) {
        if ((channelMask & priority) != 0)
            DebugConsole.getInstance().log(getLevelPrefix(priority) + log,
                    colorCode,
                    backgroundColorCode);
    }

    /**
     * Matches single exact values only; any other value, including combined flags, returns null.
     */
    public static String getLevelPrefix(short levelType) {
        String prefix = null;
        switch (levelType) {
            case 1:
                prefix = "[INFO] ";
                break;
            case 2:
                prefix = "[WARNING] ";
                break;
            case 64:
                prefix = "[ENGINE] ";
                break;
            case 32:
                prefix = "[SOUND] ";
                break;
            case 16:
                prefix = "[FILE SIZE WARNING] ";
                break;
            case 8:
                prefix = "[CAMERA] ";
                break;
            case 128:
                prefix = "[AD_MANAGER] ";
                break;
            case 4:
                prefix = "[ERROR] ";
                break;
        }
        return prefix;
    }

    /**
     * Writes a banner, the tag, the exception text and one line per stack frame, all at ERROR
     * level, so the whole block obeys the same channelMask filter. The arguments are ANSI colour
     * escapes for text and background.
     */
    public static void logException(String tag, Throwable thr) {
        write("=========================Exception==============================", (short) 4, "\u001b[32m", "\u001b[41m");
        write("TAG:\t" + tag, (short) 4, "\u001b[32m", "\u001b[0m");
        write("EXCEPTION:\t" + thr, (short) 4, "\u001b[32m", "\u001b[0m");
        write("STACK_TRACE:\t", (short) 4, "\u001b[32m", "\u001b[0m");
        // thr is dereferenced here, so it must not be null.
        StackTraceElement stack[] = thr.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            write("" + stack[i], (short) 4, "\u001b[32m", "\u001b[0m");
        }
        write("====================================================================", (short) 4, "\u001b[32m", "\u001b[41m");
    }

    /** Forgets the handlers and the singleton (GameInitializer.resetAll). */
    public static void reset() {
        // Toggle flags, keyLog and channelMask are left as they are. Only registration state, the
        // two enable flags and the recorded positions are cleared, so a later initialize() starts
        // with an empty map.
        instance = null;
        handlers = new CustomMap<>();
        debugNames = null;
        initialized = false;
        enabled = false;
        playerPositions.clear();
    }

    /**
     * Reads "debug_" plus the key with "false" as the default. Boolean.parseBoolean ignores case
     * and treats anything other than "true" as false.
     */
    public static boolean loadPreference(String key) {
        return Boolean.parseBoolean(StorageManager.readValue("debug_" + key, "false"));
    }

    // Debug handling of events:
    public void onUserInput(int chatId, String message) {
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            // Passes the chat id and message to each active handler's onMessage.
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onMessage(chatId, message);
        }
    }

    public void onUserSelection(int chatId, int choiceId) {
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            // Passes the selection to onChoice with a null choice array.
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onChoice(chatId, choiceId, null);
        }
    }

    /**
     * Forwards the point to each active handler's onTap.
     */
    public void onSwipe(int x, int y) {
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        for (int i = 0; i < debugNames.length; i++) {
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onTap(x, y);
        }
    }

    // Debug handling of events:
    // Handle the event of the player pressing a key
    public void onKeyDown(int keycode) {
        // Key 112 flips topLevelDebug before the gate, so it works while the relays are off. When
        // it turns debug off, this press goes no further. Otherwise the fixed shortcut codes are
        // handled first, then every key goes to CameraManager and to each active handler.
        if (!initialized)
            return;

        if (keycode == 112)
            topLevelDebug = !topLevelDebug;

        if (topLevelDebug == false)
            return;

        switch (keycode) {
            case 165:
                // Toggles the registered Relation Viewer directly, so that name must be in the
                // map.
                handlers.get("Relation Viewer (P)").toggle("");
                break;
            case 152:
                toggleCollisions();
                break;
            case 156:
                toggleShowGrid();
                break;
            case 161:
                keyToggle = !keyToggle;
                break;
            case 170: {
                GameplayScreen.showSavedScreen();
            }
            break;
            case 173:
                // Flips the same Bitmap flag that the "Bitmap debug" toggle reports.
                Bitmap.setDebugDraw(!Bitmap.debugDraw);
                break;
            case 169: { // Override the entity camera actions
                CameraNode cameraNode = CameraManager.getActiveNode();
                // Negating the byte flips the sign of the X lock on both the current and the base
                // settings. Example: 1 becomes -1, and 0 stays 0.
                cameraNode.currentSettings.lockX = (byte) (-cameraNode.currentSettings.lockX);
                cameraNode.baseSettings.lockX = (byte) (-cameraNode.baseSettings.lockX);
            }
            break;
            case 174: { // Override the entity camera actions
                CameraNode cameraNode = CameraManager.getActiveNode();
                cameraNode.currentSettings.lockY = (byte) (-cameraNode.currentSettings.lockY);
                cameraNode.baseSettings.lockY = (byte) (-cameraNode.baseSettings.lockY);
            }
            break;
            case 172: {
                // Acts only in scene 500 and outside editor mode: it clears the level and then
                // asks Cost.levelReloader to reload it.
                if (GameManager.currentScene.sceneId == 500
                        && !DebugSettings.editorMode) {
                    GameplayScreen.clearLevel();
                    Cost.levelReloader.reload();
                }
            }
            break;
            case 114:
                // Labels for the on-screen key logger; onKeyUp() removes the matching label.
                keyLog.add("UP");
                break;
            case 115:
                keyLog.add("DOWN");
                break;
            case 116:
                keyLog.add("LEFT");
                break;
            case 117:
                keyLog.add("RIGHT");
                break;
            case 150:
                keyLog.add("A");
                break;
            case 153:
                keyLog.add("D");
                break;
            case 168:
                keyLog.add("S");
                break;
            case 176:
                keyLog.add("SPACEBAR");
                break;
        }

        // The camera sees every key that passes the gate, including the shortcut codes handled
        // above.
        CameraManager.onKeyDown(keycode);

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onKeyDown(keycode);
        }
    }

    // Handle the event of the player releasing a key
    public void onKeyUp(int keycode) {
        // Runs in the reverse order of onKeyDown(): the camera and handlers first, then the
        // key-log label is removed.
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        CameraManager.onKeyUp(keycode);
        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onKeyUp(keycode);
        }

        switch (keycode) {
            case 114:
                keyLog.remove("UP");
                break;
            case 115:
                keyLog.remove("DOWN");
                break;
            case 116:
                keyLog.remove("LEFT");
                break;
            case 117:
                keyLog.remove("RIGHT");
                break;
            case 150:
                keyLog.remove("A");
                break;
            case 153:
                keyLog.remove("D");
                break;
            case 168:
                keyLog.remove("S");
                break;
            case 176:
                keyLog.remove("SPACEBAR");
                break;
        }
    }

    /**
     * With top-level debug off, only the "Display All Attributes" view's background pass is still
     * drawn, and only if it is registered and active.
     */
    public void paintGui(e.b.a.u.r.e_2 batch) {
        if (!initialized)
            return;

        if (topLevelDebug == false) {
            ToggleHandler debugOverlay = handlers.get("Display All Attributes");
            if (debugOverlay != null && debugOverlay.active2)
                debugOverlay.drawBackground(batch);

            return;
        }

        if (enableKeyLogger) {
            for (int i = 0; i < keyLog.size(); i++) {
                // Each label sits 20 units below the previous one, drawn in red at half scale.
                // Example: the third label (i = 2) is at y 60.
                Bitmap.drawTextScaled(batch, "" + keyLog.get(i), GameManager.currentSceneId - 100, 20 + i * 20, 255, 0, 0, 255, 0.5f);
            }
        }

        // Relay the event to all the debug views; the screen recorder is drawn last
        for (int i = 0; i < debugNames.length; i++) {
            // Calling equals on the literal avoids calling it on the Object entry. The recorder is
            // skipped here so it can be drawn after all the others.
            if (!"Screen Recorder".equals(debugNames[i])) {
                ToggleHandler r = handlers.get("" + debugNames[i]);
                if (r.active2)
                    r.drawBackground(batch);
            }
        }

        // Looked up by name after the loop, so it must be registered (initialize() does this).
        ToggleHandler r = handlers.get("Screen Recorder");
        if (r.active2)
            r.drawBackground(batch);
    }

    // The handlers are scenes: a press goes to onTouchDrag and a drag to onTouchDown, as
    // GameManager does for the scene. The arguments arrive as (pointer, x, y).
    public void onPointerDown(int x, int y, int pointer) {
        // Each active handler receives this press through onTouchDrag, per the mapping described
        // above.
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onTouchDrag(x, y, pointer);
        }
    }

    /**
     * Drags reach active handlers through onTouchDown.
     */
    public void onPointerDrag(int x, int y, int pointer) {
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onTouchDown(x, y, pointer);
        }
    }

    /**
     * Releases map straight to each active handler's onTouchUp.
     */
    public void onPointerUp(int x, int y, int pointer) {
        if (!initialized)
            return;

        if (topLevelDebug == false)
            return;

        // Relay the event to all the debug views
        for (int i = 0; i < debugNames.length; i++) {
            ToggleHandler r = handlers.get("" + debugNames[i]);
            if (r.active2)
                r.onTouchUp(x, y, pointer);
        }
    }
}
