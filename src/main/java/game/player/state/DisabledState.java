/*
 * Abstract Locomotion state with a static instance slot; disposeAll flushes that instance only
 * when one is set.
 */
package game.player.state;

public abstract class DisabledState extends Locomotion {
    public static DisabledState instance;
    public void flushFlag() {
        throw null;
    }

    public static void disposeAll() {
        if (instance != null) {
            instance.flushFlag();
        }
    }

    public static void clearReferences() {
    }
}
