package app.debug;

import java.util.HashSet;

/**
 * Desktop debug input. While Debug is enabled, GameApp hands it every raw key and the mouse
 * wheel. It keeps the raw keys held; the wheel scrolls the Logger panel, a line per notch.
 */
public class DebugInput {
    public static boolean enabled = true;
    public static DebugInput input;

    public final HashSet<Integer> keysDown = new HashSet<>();

    public static DebugInput getInput() {
        if (input == null) {
            input = new DebugInput();
        }
        return input;
    }

    public void keyDown(int keycode) {
        keysDown.add(keycode);
    }

    public void keyUp(int keycode) {
        keysDown.remove(keycode);
    }

    /** Scrolling up (negative) holds the panel still; scrolling down to the end follows new lines again. */
    public static void scroll(float amount) {
        DebugConsole console = DebugConsole.getInstance();
        console.scrollPosition = Math.max(0, Math.min(console.scrollPosition + amount, console.lines.size() - 19));
        console.scrollIndex = (int) console.scrollPosition;
        console.autoScroll = console.scrollIndex < console.lines.size() - 19;
    }
}
