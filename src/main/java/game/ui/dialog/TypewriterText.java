package game.ui.dialog;

import e.b.a.u.r.e_2;
import game.core.Timer;
import game.core.Vec3;
import app.core.Bitmap;

/**
 * Displays text within a box, revealing it one character at a time.
 */
public class TypewriterText {

    public Bitmap texture;
    public Timer timer;
    public float boxWidth;
    public float boxHeight;
    public StringBuffer fullText;
    public StringBuffer shownText;
    public int charIndex;
    public Vec3 position;
    public float paddingX;
    public float paddingY;

    // Guards against re-entrant disposal
    public boolean disposed = false;

    /**
     * Constructor.
     */
    public TypewriterText() {
        // The box texture is loaded while the atlas kind is NONE; restoreKind below puts the
        // earlier kind back so later bitmap loads are unaffected.
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        texture = new Bitmap("textBox.png");
        timer = new Timer(0.0f);
        fullText = new StringBuffer();
        shownText = new StringBuffer();
        position = new Vec3();
        // Must run after the texture exists, because setSize reads the texture size to compute the
        // padding.
        setSize(1.5f, 1.0f);
        Bitmap.restoreKind();
    }

    /**
     * Disposes the box texture, the timer and the position.
     */
    public void dispose() {
        if (disposed) return;
        disposed = true;
        if (texture != null) {
            texture.dispose();
        }
        texture = null;
        if (timer != null) { timer.clearBusy(); }
        timer = null;
        fullText = null;
        shownText = null;
        if (position != null) { position.release(); }
        position = null;
        // The flag is cleared again, so it only blocks nested calls made during disposal; a later
        // call runs again and finds every field null.
        disposed = false;
    }

    /**
     * Clears any existing text from the box and initiates the text reveal 
     * process.
     *
     * @param text
     *            text to be displayed in the box
     * @param speed
     *            interval between revealed characters
     */
    public void showText(String text, float speed) {
        clearFullText();
        fullText.append(text);
        // Wrapping edits fullText in place before the timer starts, so every revealed character
        // already carries its line breaks.
        wrapText();
        timer.setSeconds(speed);
        timer.restart();
    }

    /**
     * Stops revealing further characters.
     *
     */
    public void finishText() {
        timer.stop();
    }

    /**
     * Draws the box with text displayed within.
     */
    public void render(e_2 batch, Vec3 lastFrameCameraPosition) {
        Bitmap.drawBitmapRotated(batch, texture, position.x - lastFrameCameraPosition.x,
                              position.y - lastFrameCameraPosition.y, 0, 0, 0, boxWidth, boxHeight);
        Bitmap.drawTextFromLocation(batch, shownText.toString(), position.x + paddingX, position.y + paddingY, lastFrameCameraPosition);
    }

    /**
     * Clears both the full text and the shown text.
     */
    public void clearFullText() {
        fullText.delete(0, fullText.length());
        clearShownText();
    }

    public final void clearShownText() {
        shownText.delete(0, shownText.length());
        charIndex = 0;
    }

    /**
     * Sets the position of the box based on a location in world space.
     *
     * @param x
     *            x position in world space
     * @param y
     *            y position in world space
     */
    public void setPosition(float x, float y) {
        // Example: a 200x100 texture with boxWidth 1.5 and boxHeight 1.0 puts the box corner at (x
        // - 75, y - 100).
        position.setXY(x - texture.getWidth() * 0.25f * boxWidth, y - texture.getHeight() * boxHeight);
    }

    /**
     * Sets the width and height of the dialog box.
     *
     * @param width
     *            horizontal scale of the box texture
     * @param height
     *            vertical scale of the box texture
     */
    public final void setSize(float width, float height) {
        boxWidth = width;
        boxHeight = height;
        // Padding is a tenth of the scaled texture; a 200 wide texture at width 1.5 gives paddingX
        // 30.
        paddingX = texture.getWidth() * 0.1f * width;
        paddingY = texture.getHeight() * 0.1f * height;
    }

    /**
     * Tells whether the reveal timer is running.
     *
     * @return true while the reveal timer is running
     */
    public boolean isRevealing() {
        return timer.isRunning();
    }

    /**
     * Adds the next character to the displayed string based on the full
     * string.
     */
    public void typeNextChar() {
        // Each check that finds the timer expired adds at most one character; once charIndex
        // reaches the end, the timer is stopped instead.
        if (timer.isExpired()) {
            if (charIndex < fullText.length()) {
                shownText.append(fullText.charAt(charIndex));
                charIndex++;
            } else {
                finishText();
            }
        }
    }

    /**
     * Wraps a long string to fit within the bounds of the box.
     */
    public final void wrapText() {
        int lineStart = 0;
        // Example: 200 * 1.5 - 30 * 2 gives 240 usable pixels per line.
        int maxWidth = (int)(texture.getWidth() * boxWidth - paddingX * 2);
        String fullTextString = fullText.toString();
        for (int i = 1; i <= fullTextString.length(); i++) {
            if (Bitmap.getTextWidth(fullTextString.substring(lineStart, i)) >= maxWidth) {
                // Breaks at the character before i if it is a space, otherwise at the last space
                // before i.
                int space = i - 1;
                if (fullText.charAt(space) != ' ') {
                    space = fullText.substring(0, i).lastIndexOf(" ");
                }
                if (space < lineStart) {
                    continue;
                }
                // A space is swapped for a newline of the same length, so fullTextString, i and
                // lineStart stay aligned with fullText.
                fullText.replace(space, space + 1, "\n");
                lineStart = space + 1;
            }
        }
    }
}
