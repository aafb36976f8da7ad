package app.screen.levelclear;

import game.core.BaseScreen;
import game.assets.ActivationTrigger;
import game.assets.TutorialScene;

/**
 * Static holders shared across screens: the tutorial board being activated (sharedBoard) and its
 * scene (sharedBatch), set by ActivationTrigger.
 */
public abstract class SharedAssets extends BaseScreen
{
    public static TutorialScene sharedBatch;
    public static ActivationTrigger sharedBoard;

    /**
     * Releases each held object before dropping it.
     */
    public static void disposeShared() {
        if (SharedAssets.sharedBatch != null) {
            SharedAssets.sharedBatch.validate();
        }
        SharedAssets.sharedBatch = null;
        if (SharedAssets.sharedBoard != null) {
            SharedAssets.sharedBoard.validate();
        }
        SharedAssets.sharedBoard = null;
    }

    /**
     * Drops the references without releasing the objects.
     */
    public static void clearShared() {
        SharedAssets.sharedBatch = null;
        SharedAssets.sharedBoard = null;
    }

    protected SharedAssets() {
        super(0, null, null);
    }
}
