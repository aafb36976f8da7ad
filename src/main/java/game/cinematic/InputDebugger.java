package game.cinematic;

import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;
import game.core.Vec3;

import java.util.Set;

/**
 * The map's cinematic nodes by uid, and a short debug record of the last key presses and drags,
 * drawn over the map while debug drawing is on.
 */
public class InputDebugger {

    /**
     * How many frames a recorded input stays on screen.
     */
    public static final int INPUT_FRAMES = 90;

    public static InputDebugger debugInstance = new InputDebugger();

    public CustomMap<Integer, Cinematic> entries = new CustomMap<>();

    /**
     * Recorded inputs: key code (or -1 for a drag), x, y and the frame it came in.
     */
    public ObjectList<int[]> inputs = new ObjectList<>();

    public int frame;

    public Set<Integer> getIds() {
        return entries.map.keySet();
    }

    public Cinematic getEntry(Integer id) {
        return entries.get(id);
    }

    public static void register(Cinematic cinematic) {
        debugInstance.entries.put(cinematic.getUid(), cinematic);
    }

    public static void unregister(Cinematic cinematic) {
        debugInstance.entries.remove(cinematic.getUid());
    }

    /**
     * A new map starts with no nodes.
     */
    public static void reset() {
        debugInstance = new InputDebugger();
    }

    public static void dispose() {
        debugInstance = new InputDebugger();
    }

    /**
     * Once every entity of the map exists, each node reads its snippet (it names the actors it drives).
     */
    public static void initialize() {
        Object[] cinematics = debugInstance.entries.valueArray();
        for (Object cinematic : cinematics) {
            ((Cinematic) cinematic).loadSnippet();
        }
    }

    /**
     * Called once a frame: recorded inputs older than {@link #INPUT_FRAMES} are dropped.
     */
    public static void update() {
        InputDebugger debugger = debugInstance;
        debugger.frame++;
        while (debugger.inputs.size() > 0 && debugger.frame - debugger.inputs.get(0)[3] > INPUT_FRAMES) {
            debugger.inputs.removeIndex(0);
        }
    }

    public static void logKeyDown(int keyCode) {
        debugInstance.inputs.add(new int[]{keyCode, 0, 0, debugInstance.frame});
    }

    public static void handleDrag(int pointer, int x, int y) {
        debugInstance.inputs.add(new int[]{-1, x, y, debugInstance.frame});
    }

    /**
     * Marks the recorded drags (screen positions) with a small cross.
     */
    public static void renderInput(e.b.a.u.r.e_2 batch, Vec3 offset) {
        ObjectList<int[]> inputs = debugInstance.inputs;
        for (int i = 0; i < inputs.size(); i++) {
            int[] input = inputs.get(i);
            if (input[0] == -1) {
                Bitmap.drawLine(batch, input[1] - 8, input[2], input[1] + 8, input[2], 2, 255, 255, 0, 255);
                Bitmap.drawLine(batch, input[1], input[2] - 8, input[1], input[2] + 8, 2, 255, 255, 0, 255);
            }
        }
    }

    /**
     * Lists the recorded key codes and the cinematic nodes that are playing.
     */
    public static void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 offset) {
        float y = 40;
        ObjectList<int[]> inputs = debugInstance.inputs;
        for (int i = 0; i < inputs.size(); i++) {
            if (inputs.get(i)[0] != -1) {
                Bitmap.drawText(batch, "key " + inputs.get(i)[0], 20, y);
                y += 20;
            }
        }
        Object[] cinematics = debugInstance.entries.valueArray();
        for (Object object : cinematics) {
            Cinematic cinematic = (Cinematic) object;
            if (cinematic.isActive) {
                Bitmap.drawText(batch, "cinematic " + cinematic.name, 20, y);
                y += 20;
            }
        }
    }
}
