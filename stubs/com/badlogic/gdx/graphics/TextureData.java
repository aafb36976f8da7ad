package com.badlogic.gdx.graphics;

import e.b.a.u.j;
import e.b.a.u.l;

/**
 * Stand-in for libGDX's TextureData, what Texture.O() returns: the texture's pixels handed out as
 * a new pixmap. It is prepared from the start, as the pixels are already in memory.
 */
public class TextureData {
    private final l texture;

    public TextureData(l texture) {
        this.texture = texture;
    }

    /** isPrepared. */
    public boolean b() {
        return true;
    }

    public void prepare() {
    }

    /** consumePixmap: an RGBA8888 copy of the texture's pixels. */
    public j d() {
        return new j(texture.image, j.c_2.RGBA8888);
    }
}
