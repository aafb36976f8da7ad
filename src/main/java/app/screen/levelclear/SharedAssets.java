package app.screen.levelclear;

import game.core.BaseScreen;
import game.assets.ActivationTrigger;
import game.assets.TutorialScene;

/**
 * Static holders shared across screens.
 */
public class SharedAssets extends BaseScreen
{
    public static TutorialScene tutorialScene;
    public static ActivationTrigger activationTrigger;

    /**
     * Releases each held object before dropping it.
     */
    public static void disposeAll() {
        if (SharedAssets.tutorialScene != null) {
            SharedAssets.tutorialScene.release();
        }
        SharedAssets.tutorialScene = null;
        if (SharedAssets.activationTrigger != null) {
            SharedAssets.activationTrigger.validate();
        }
        SharedAssets.activationTrigger = null;
    }

    /**
     * Drops the references without releasing the objects.
     */
    public static void clearAll() {
        SharedAssets.tutorialScene = null;
        SharedAssets.activationTrigger = null;
    }

    protected SharedAssets() {
        super(0, null, null);
    }
}
