package game.ui.dialog;

import e.b.a.u.r.e_2;
import game.core.PooledActor;
import game.core.Vec3;
import app.gameplay.GameplayScreen;
import app.core.CustomMap;
import app.core.IterCursor;

/**
 * Plays dialog lines spoken by registered actors in a typewriter box.
 */
public class DialogManager {

    public static TypewriterText dialogBox = new TypewriterText();
    public static CustomMap<String, PooledActor> speakers = new CustomMap<>();

    public static String[] lines;
    public static int lineIndex;
    public static String currentText;
    public static PooledActor currentSpeaker;
    public static boolean autoAdvance;

    /**
     * Disposes the dialog box and all speakers.
     */
    public static void dispose() {
        if (dialogBox != null) { dialogBox.dispose(); }
        dialogBox = null;
        lines = null;
        if (speakers != null) {
            IterCursor<String> i = speakers.keyIterator();
            while (i.advance()) {
                if (speakers.get(i.getCurrent()) != null) {
                    speakers.get(i.getCurrent()).validate();
                }
            }
            speakers.clear();
        }
        speakers = null;
        if (currentSpeaker != null) { currentSpeaker.validate(); }
        currentSpeaker = null;
    }

    /**
     * Resets the dialog manager to its initial state.
     */
    public static void reset() {
        if (dialogBox != null) { dialogBox.dispose(); }
        dialogBox = new TypewriterText();
        speakers = new CustomMap<>();
        lines = null;
        lineIndex = 0;
        currentSpeaker = null;
        autoAdvance = false;
    }

    /**
     * Ends the dialog.
     */
    public static void endDialog() {
        GameplayScreen.switchScreen(null);
    }

    /**
     * Shows the next line, written as "speaker:text" or "speaker:speed:text".
     * A line ending in '#' advances on its own once it has been revealed.
     */
    public static void nextLine() {
        if (lineIndex < lines.length) {
            String line = lines[lineIndex++];
            // A trailing '#' marks the line as auto-advancing; replace then removes every '#' in
            // the line, not only the last one.
            autoAdvance = line.charAt(line.length() - 1) == '#';
            line = autoAdvance ? line.replace("#", "") : line;
            // Example: "hero:0.05:Hi" gives speaker "hero", interval 0.05 and text "Hi"; "hero:Hi"
            // gives interval 0. With three or more parts, only the third is shown.
            String[] chunks = line.split(":");
            // A name missing from speakers gives null, and render and update both skip the box
            // while currentSpeaker is null.
            PooledActor speaker = speakers.get(chunks[0]);
            float duration = chunks.length > 2 ? Float.parseFloat(chunks[1]) : 0;
            say(speaker, chunks.length > 2 ? chunks[2] : chunks[1], duration);
        } else {
            endDialog();
        }
    }

    /**
     * Draws the typewriter text to the screen with the given text. The
     * {@code lastFrameCameraPosition} is used to offset the given position to adjust for the
     * camera's position.
     */
    public static void render(e_2 batch, Vec3 lastFrameCameraPosition) {
        if (currentSpeaker != null) {
            dialogBox.render(batch, lastFrameCameraPosition);
        }
    }

    /**
     * Has the given Actor say the text shortly.
     */
    public static void say(PooledActor speaker, String text, float duration) {
        currentSpeaker = speaker;
        dialogBox.showText(text, duration);
    }

    /**
     * Updates the speaker box position and the text state.
     */
    public static void update() {
        if (currentSpeaker != null) {
            // The box follows the speaker's x and startY every frame.
            dialogBox.setPosition(currentSpeaker.position.x, currentSpeaker.startY);
            dialogBox.typeNextChar();
            // For '#' lines, the next line starts as soon as the box reports its timer stopped,
            // which typeNextChar does after the last character.
            if (autoAdvance && !dialogBox.isRevealing()) {
                nextLine();
            }
        }
    }

}
