/*
 * Holds a bitmap with its width and height; NONE and ANY are two shared static instances.
 */
package game.core;

import app.core.Bitmap;

public class SpriteSlot   {
    public Bitmap sprite;
    public static SpriteSlot  NONE= new SpriteSlot();
    public static SpriteSlot  ANY= new SpriteSlot();

    public int width;
    public int height;

}
