/*
 * The start and stop hooks are empty and do nothing when called.
 */
package app.reward;

public class StubHooks {
    public static void onStart() {
    }

    public static void onStop() {
    }
}
