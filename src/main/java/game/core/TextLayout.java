/*
 * Wraps text to a width and gives each line a drawing offset from horizontal and vertical
 * alignment codes. Offsets are relative to the centre of the bounds. For codes not handled, x and
 * y stay 0.
 */
package game.core;

public class TextLayout {
    public int x;
    public int y;
    public String text;

    public TextLayout() {
    }

    public static TextLayout[] layoutLines(
        String textToDraw,
        BitmapFont font,
        int boundsWidth,
        int boundsHeight,
        int horizontalAlignment,
        int verticalAlignment,
        int lineSpacingInPixels,
        float scaleFactor
    ) {
        // Lines are wrapped at spaces to boundsWidth, with the scale applied.
        String[] wrappedLines = BitmapFont.wrapText(textToDraw, boundsWidth, font, ' ', scaleFactor);
        TextLayout[] layouts = new TextLayout[wrappedLines.length];

        for (int i = 0; i < wrappedLines.length; i++) {
            layouts[i] = new TextLayout();
            layouts[i].text = wrappedLines[i];

            // Code 1 centres the line on x = 0, code 0 puts its right edge at +boundsWidth/2, and
            // code 2 puts its left edge at -boundsWidth/2. For example, with boundsWidth 200, line
            // width 60 and scale 1, code 1 gives -30, code 0 gives 40 and code 2 gives -100.
            switch (horizontalAlignment) {
                case 1:
                    layouts[i].x = (int) (-font.measureWidth(layouts[i].text) / 2 * scaleFactor);
                    break;
                case 0:
                    layouts[i].x = boundsWidth / 2 - (int) (font.measureWidth(layouts[i].text) * scaleFactor);
                    break;
                case 2:
                    layouts[i].x = -boundsWidth / 2;
                    break;
            }

            // Lines step by lineSpacingInPixels plus the scaled line height truncated to an int.
            // Code 5 ends the block at +boundsHeight/2, code 4 centres it on 0, and code 3 starts
            // it at -boundsHeight/2. For example, with 3 lines, a step of 20 and height 100: code
            // 5 gives -10, 10, 30; code 4 gives -30, -10, 10; code 3 gives -50, -30, -10.
            switch (verticalAlignment) {
                case 5:
                    layouts[i].y = boundsHeight / 2 - (wrappedLines.length - i) * (lineSpacingInPixels + (int) (font.getLineHeight() * scaleFactor));
                    break;
                case 4:
                    layouts[i].y = -(wrappedLines.length * (lineSpacingInPixels + (int) (font.getLineHeight() * scaleFactor))) / 2 + i * (lineSpacingInPixels + (int) (font.getLineHeight() * scaleFactor));
                    break;
                case 3:
                    layouts[i].y = -boundsHeight / 2 + i * (lineSpacingInPixels + (int) (font.getLineHeight() * scaleFactor));
                    break;
            }
        }
        return layouts;
    }

}
