package game.assets;

import game.core.GameManager;
import game.core.MapManager;
import game.core.Vec3;

/**
 * The HUD message the level exit shows while its 2-second delay runs: a centred line in the map's
 * message queue (drawn in screen coordinates over the actors), drifting up like the quick shop's.
 */
public class Message {
    private static Message instance;

    public static Message getInstance() {
        if (instance == null) {
            instance = new Message();
        }
        return instance;
    }

    /** Queues the message for 2 seconds when visible is true. */
    public void show(boolean visible) {
        if (visible) {
            MapManager.getInstance().addSpriteScaled("Level Complete!", 2000,
                new Vec3(GameManager.screenWidth / 2f, GameManager.screenHeight * 0.35f), new Vec3(0, -0.5f), 255, 255, 255, 1f);
        }
    }
}
