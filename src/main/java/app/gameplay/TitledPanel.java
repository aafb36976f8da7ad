/*
 * Container node of the credits tree: an upper-cased heading drawn with a static shared font,
 * followed by child elements stacked below it. layout walks the children top to bottom, each
 * starting at the previous one's bottom, so the whole tree must be laid out again whenever its top
 * moves. dispose disposes the children recursively and empties the list.
 */
package app.gameplay;

import collections.ObjectList;
import e.b.a.u.r.e_2;
import game.core.BitmapFont;
import game.core.GameManager;

import java.util.Locale;

public class TitledPanel extends UiElement
{

    public ObjectList<UiElement> items;

    public static BitmapFont headingFont;
    public static int lineSpacing;
    public String title;



    public static void setHeadingFont(BitmapFont _font, int _linespacing)
    {
        headingFont = _font;
        lineSpacing = _linespacing;
    }
    public static void clearHeadingFont()
    {
        headingFont = null;
    }

    public static void disposeHeadingFont()
    {
        if(headingFont != null)
        {
            headingFont.dispose();
        }
        headingFont = null;
    }



    public TitledPanel(String title)
    {
        items = new ObjectList<UiElement>();

        this.title = title.toUpperCase(Locale.ENGLISH);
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

        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (items.get(i) != null)
                {
                    items.get(i).dispose();
                }
            }

            items.clear();
        }

        // After dispose, items is null, so addChild, layout or render on this panel throws.
        items = null;

        super.dispose();

        disposing = false;
    }

    @Override
    public void addChild(UiElement element)
    {
        items.add(element);
    }

    @Override
    public void render(e_2 g)
    {
        // Centred on screenWidth/2, with the width scaled by the same 1.1 used for drawing.
        int x = (int)((GameManager.screenWidth/2) - headingFont.measureWidth(title)*1.1f/2.0f);
        headingFont.drawTinted(title, g, x, (int)getTop(), 255, 255, 255, 255, 1.1f);

        for (int i = 0; i < items.size(); i++)
        {
            childAt(i).render(g);
        }
    }

    @Override
    public void layout(float y)
    {
        top = y;
        // Children start one heading line plus the shared spacing below the top; an empty title
        // still reserves this height, which is how the blank panels act as spacers.
        float cursorY = y + getHeadingFont().getLineHeight() + lineSpacing;

        for (int i = 0; i < items.size(); i++)
        {
            final UiElement child = childAt(i);
            child.layout(cursorY);
            cursorY = child.getBottom();

            // Spacing is added once, after the last child only, not between children; with no
            // children the bottom stays at the first cursor position.
            if (i == items.size() - 1)
            {
                cursorY += lineSpacing;
            }
        }

        bottom = cursorY;
    }

    public UiElement childAt(int i)
    {
        return items.get(i);
    }

    public BitmapFont getHeadingFont()
    {
        return headingFont;
    }
}
