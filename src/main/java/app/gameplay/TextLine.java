/*
 * A single centred, upper-cased line of text whose font and spacing are static and shared by every
 * instance, so setContentFont must run before any layout or render; layout gives each line the
 * font's line height plus the shared spacing.
 */
package app.gameplay;

import e.b.a.u.r.e_2;
import game.core.BitmapFont;
import game.core.GameManager;

import java.util.Locale;

public class TextLine extends UiElement
{
    public String text;
    public static BitmapFont contentFont;
    public static int lineSpacing;

    public static void setContentFont(BitmapFont _font, int _linespacing)
    {
        contentFont = _font;
        lineSpacing = _linespacing;
    }
    public static void clearContentFont()
    {
        contentFont = null;
    }

    public static void disposeContentFont()
    {
        if(contentFont != null)
        {
            contentFont.dispose();
        }
        contentFont = null;
    }

    public static void resetFonts()
    {
        contentFont = null;
        lineSpacing = 0;
    }

    public TextLine(String text)
    {
        // Upper-cases with the English locale so the result doesn't depend on the device locale; a
        // null text throws here.
        this.text = text.toUpperCase(Locale.ENGLISH);
    }

    public boolean disposing = false;

    @Override
    public void dispose()
    {
        if (disposing == true)
        {
            return;
        }

        disposing = true;

        super.dispose();

        disposing = false;
    }

    @Override
    public void render(e_2 g)
    {
        // Centres horizontally: with screenWidth 1280 and a string 200 pixels wide, x is 640 - 100
        // = 540.
        int x = (GameManager.screenWidth/2) - (contentFont.measureWidth(text)/2);
        contentFont.drawColored(text, g, x, (int)getTop(), 255, 255, 255, 255);
    }

    @Override
    public void layout(float y)
    {
        top = y;
        int height = getContentFont().getLineHeight() + lineSpacing;
        bottom = top + height;
    }

    public BitmapFont getContentFont()
    {
        return contentFont;
    }
}
