/*
 * Keeps an in-memory log of messages and draws the visible part of it as a text panel, with touch
 * zones to scroll it. log() prints each message to standard output, adding the caller's location
 * when stackTraceEnabled is set. While enabled is set, log() also stores the message, numbered, in
 * lines. onTouchDrag sets a scroll flag and onTouchUp clears both flags, so scrolling lasts only
 * while a touch is held in a zone. drawBackground moves scrollPosition each frame while a flag is
 * set and draws up to 19 lines starting at scrollIndex. autoScroll is set by scrolling up; while
 * it is set, log() leaves the view where it is.
 */
package app.debug;

import app.core.Bitmap;
import app.core.GameApp;
import collections.ObjectList;
import game.core.GameManager;

public class DebugConsole extends ToggleHandler {
    /**
     * Single shared console, created on the first getInstance() call.
     */
    public static DebugConsole instance;
    /**
     * Stored messages, each prefixed with its sequence number; log() keeps at most 500.
     */
    public ObjectList<String> lines = new ObjectList<>();
    /**
     * Sequence number for the next stored line. It keeps growing when old lines are dropped, so
     * numbers stay unique across the log.
     */
    public int lineIndex;
    /**
     * When set, messages are also stored and the panel is drawn. Printing to standard output
     * happens either way, as long as active2 is set.
     */
    public boolean enabled;
    public boolean autoScroll = false;
    public boolean scrollingUp = false;
    public boolean scrollingDown = false;
    /**
     * First line shown. scrollPosition is its fractional form and moves 0.2 per frame, so the view
     * advances one line every five frames.
     */
    public int scrollIndex;
    public float scrollPosition = 0;
    /**
     * When set, log() prefixes console output with the caller's source location.
     */
    public static boolean stackTraceEnabled;

    public DebugConsole() {
        super("");
    }

    /**
     * Creates the console on the first call and returns the same object afterwards.
     */
    public static DebugConsole getInstance() {
        if (instance == null) {
            instance = new DebugConsole();
            GameApp.instance.platform.getPlatformName().equals("NewGameProject Desktop");
        }
        return instance;
    }

    public static void setStackTraceEnabled(boolean enable) {
        stackTraceEnabled = enable;
    }

    @Override
    public void onActivate(String id) {

    }

    @Override
    public void onDeactivate(String id) {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void onTouchDown(int pointer, int x, int y) {

    }

    @Override
    public void onTouchDrag(int pointer, int x, int y) {
        if (!active2) {
            return;
        }
        // Only the middle fifth of the screen width reacts: the top 20% of the height scrolls up
        // and the bottom 20% scrolls down, and setting one flag clears the other. Example: on an
        // 800x480 screen, x must be between 320 and 480, and y below 96 or above 384.
        if (x > 0.4f * GameManager.screenWidth && x < 0.6f * GameManager.screenWidth) {
            if (y < 0.2f * GameManager.screenHeight) {
                scrollingUp = true;
                scrollingDown = false;
            } else if (y > 0.8f * GameManager.screenHeight) {
                scrollingDown = true;
                scrollingUp = false;
            }
        }
    }

    @Override
    public void onTouchUp(int pointer, int x, int y) {
        if (!active2) {
            return;
        }
        // Releasing anywhere stops scrolling, whatever zone the touch ended in.
        scrollingUp = false;
        scrollingDown = false;
        if (x > 0.4f * GameManager.screenWidth && x < 0.6f * GameManager.screenWidth) {
            if (y < 0.2f * GameManager.screenHeight) {
                scrollingUp = false;
            } else if (y > 0.8f * GameManager.screenHeight) {
                scrollingDown = false;
            }

        }
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onFrameUpdate() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onMessage(int messageId, String receiverID) {
    }

    @Override
    public void onChoice(int choiceId, int stateId, String[] names) {
    }

    /**
     * On the stack-trace path, start and end are printed before the message and the ANSI reset
     * sequence after it. The plain path prints only the message.
     */
    public void log(String message, String start, String end) {
        if (!active2) {
            return;
        }
        String newLine = "";

        if (stackTraceEnabled) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // The index is incremented before it is first used, so the first frame examined is 3,
            // past getStackTrace, log and log's direct caller.
            int index = 2;
            // Walk up to the first caller outside Debug.java
            do {
                index++;
                // 40 and 41 are the character codes of '(' and ')'. loc is the last '(' before the
                // last ')', so the substring keeps the "(File.java:N)" part of the frame.
                int loc = stackTrace[index].toString().lastIndexOf(40, stackTrace[index].toString().lastIndexOf(41));
                newLine = stackTrace[index].toString().substring(loc);
            } while (newLine.contains("Debug.java"));
            // Pads the location to 50 columns so the messages line up.
            System.out.printf(".%-50s  %s\n", newLine, start + end + message + "\u001b[0m");
        } else {
            System.out.println(message);
        }
        if (enabled) {
            // At 500 stored lines, a user who has scrolled up (autoScroll) makes the new message
            // be dropped, so the view does not shift. Otherwise the oldest line is removed first.
            if (lines.size() >= 500) {
                if (autoScroll) {
                    return;
                }
                lines.removeIndex(0);
            }

            lines.add(lineIndex + " " + message);
            lineIndex++;
            if (!autoScroll) {
                scrollIndex = lines.size() - 19;
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
                scrollPosition = scrollIndex;
            }
        }
    }

    @Override
    public void drawRegion(e.b.a.u.r.e_2 spriteBatch, float alpha) {
    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 spriteBatch) {
        if (!active2) {
            return;
        }
        if (!enabled) {
            return;
        }

        // A translucent 760x440 panel at (20,20), then four opaque 5-px borders around it.
        Bitmap.drawBitmapScaledColor(spriteBatch, 20, 20, 760, 440, 57, 69, 49, 100);

        Bitmap.drawBitmapScaledColor(spriteBatch, 15, 15, 5, 450, 57, 69, 49, 255);
        Bitmap.drawBitmapScaledColor(spriteBatch, 775, 15, 5, 450, 57, 69, 49, 255);
        Bitmap.drawBitmapScaledColor(spriteBatch, 15, 15, 760, 5, 57, 69, 49, 255);
        Bitmap.drawBitmapScaledColor(spriteBatch, 15, 460, 760, 5, 57, 69, 49, 255);
        // Scrolling is applied here, once per drawn frame, so its speed depends on the frame rate.
        if (scrollingUp) {
            scrollPosition -= .2f;
            if (scrollPosition < 0) {
                scrollPosition = 0;
            }
            scrollIndex = (int) (scrollPosition);
            // Setting autoScroll stops log() from moving the view back to the newest lines.
            autoScroll = true;
        } else if (scrollingDown) {
            scrollPosition += .2f;
            scrollIndex = (int) (scrollPosition);
            // Once scrolling down passes the last full page, the view snaps to the tail and
            // autoScroll clears, so new messages are followed again.
            if (scrollIndex > lines.size() - 19) {
                autoScroll = false;
                scrollPosition = scrollIndex = Math.max(0, lines.size() - 19);
            }
        }
        // Draws at most 19 rows and stops at the end of the list. Rows are spaced one font height
        // apart and drawn at scale 0.5.
        for (int i = 0; i < 19; i++) {
            if ((scrollIndex + i >= lines.size()) || (scrollIndex + i < 0)) {
                break;
            }
            if (lines.get(scrollIndex + i) != null) {
                Bitmap.drawTextScaled(spriteBatch, lines.get(scrollIndex + i), 30, 30 + Bitmap.getFontHeight() * i, 255, 255, 255, 255, 0.5f);
            }
        }
    }
}
