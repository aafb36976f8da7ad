package app.debug;

/**
 * Debug switches that stop parts of the game: inputDisabled hides the debug menu and makes it
 * ignore touches, frozen keeps the camera view where it is. Nothing turns them on by default.
 */
public class DebugState {
    public static boolean inputDisabled = false;
    public static boolean frozen = false;
}
