package game.assets.frame;

import collections.ObjectList;

/**
 * Work queued for the start of the next map frame (MapManager.updateFrame runs it before the
 * actors update).
 */
public class FrameCallbacks {

    public static ObjectList<Runnable> queue = new ObjectList<>();

    /**
     * Runs the queued work once, in order; work queued meanwhile waits for the next frame.
     */
    public static void processAll() {
        Runnable[] pending = new Runnable[queue.size()];
        for (int i = 0; i < pending.length; i++) {
            pending[i] = queue.get(i);
        }
        queue.clear();
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
