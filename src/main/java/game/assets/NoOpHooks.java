/*
 * Empty start and stop hooks; calling either does nothing.
 */
package game.assets;

public class NoOpHooks {
    public static void onStart() {
    }
    public static void onStop() {
    }
}
