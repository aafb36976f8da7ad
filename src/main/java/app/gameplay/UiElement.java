/*
 * Base type for the credits layout tree: layout(y) sets top and bottom from a starting y, render
 * draws at those positions, and addChild does nothing unless a container overrides it.
 */
package app.gameplay;

import e.b.a.u.r.e_2;

public abstract class UiElement
{
    public float top;
    public float bottom;

    public float getTop()
    {
        return top;
    }

    public float getBottom()
    {
        return bottom;
    }

    public boolean disposing = false;

    public void dispose()
    {
        if (disposing == true)
        {
            return;
        }

        disposing = true;

        disposing = false;
    }

    public abstract void render(e_2 g);

    public void addChild(UiElement element)
    {

    }

    public abstract void layout(float y);
}
