/*
 * Groups a fixed button array as one layout element: layout moves every button to the given y and
 * sizes the element by the first button's height plus spacing, render draws them in array order,
 * and getButtonIdAt returns the id of the first button containing the point.
 */
package app.gameplay;

import e.b.a.u.r.e_2;
import game.core.Button;

public class ButtonBar extends UiElement
{
    public Button[] buttons;
    public float spacing;

    public ButtonBar(Button[] buttons)
    {
        this.buttons = buttons;
        spacing = 5;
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

        buttons = null;

        super.dispose();

        disposing = false;
    }

    @Override
    public void render(e_2 g)
    {
        for (Button b : buttons)
        {
            b.draw(g);
        }
    }

    @Override
    public void layout(float y)
    {
        top = y;
        for (Button b : buttons)
        {
            b.setYOffset(b.getBaseY(), (int)y);
        }

        // Only buttons[0] sets the height, so an empty array throws here; e.g. y 100, height 40
        // and spacing 5 give bottom 145.
        bottom = y + buttons[0].height + spacing;
    }

    // returns the id of the button under the point, or -999 when there is none
    public int getButtonIdAt(int x, int y)
    {
        for (Button b : buttons)
        {
            if (b.contains(x, y))
            {
                return b.getId();
            }
        }

        return -999;
    }
}
