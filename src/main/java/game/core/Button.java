package game.core;

import app.core.Bitmap;
import app.core.Callback;

/**
 * UI button placed by its centre. It shows one image per state (0 up, 1 down), or, without
 * images, a plain box whose colour tells the states apart; a label is drawn centred on top.
 * Touch handlers test contains() and flip the state with toggle() on press and on release.
 * SkeletonButton builds the same button on a skeleton.
 */
public class Button {
    public int id;
    public String name;
    public String label;
    public Bitmap[] frames;
    public float posX;
    public float posY;
    public float baseY;
    public int width;
    public int height;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int state;
    public int depth;
    public boolean visible = true;
    public boolean enabled = true;
    // Set by a story animation event when an arrow may be used.
    public boolean triggered;
    public Callback callback;

    public Button(int id) {
        this.id = id;
        this.name = "" + id;
    }

    /** A plain box of the given size with a label. */
    public static Button create(int id, String label, float x, float y, float width, float height) {
        Button b = new Button(id);
        b.label = label;
        b.width = (int) width;
        b.height = (int) height;
        b.setPosition(x, y);
        b.baseY = y;
        return b;
    }

    public static Button create(int id, String label, float x, float y, float width, float height, float scale) {
        Button b = create(id, label, x, y, width, height);
        b.setScale(scale);
        return b;
    }

    /** An image with a label; the touch area is width x height. */
    public static Button create(int id, String label, float x, float y, Bitmap image, float width, float height) {
        Button b = create(id, label, x, y, width, height);
        if (image != null) {
            b.frames = new Bitmap[]{image};
        }
        return b;
    }

    /** One image per state; the touch area is the first image. */
    public static Button create(int id, float x, float y, Bitmap[] frames) {
        Button b = create(id, null, x, y, frames[0].getWidth(), frames[0].getHeight());
        b.frames = frames;
        return b;
    }

    public static Button create(int id, float x, float y, Bitmap[] frames, float scale) {
        Button b = create(id, x, y, frames);
        b.setScale(scale);
        return b;
    }

    public static Button create(int id, float x, float y, Bitmap image) {
        return create(id, x, y, new Bitmap[]{image});
    }

    public static Button create(int id, float x, float y, Bitmap image, float width, float height) {
        return create(id, null, x, y, image, width, height);
    }

    /** Drawn scaled by (scaleX, scaleY); a negative scale mirrors the images. */
    public static Button createScaled(int id, Bitmap[] frames, float x, float y, float scaleX, float scaleY) {
        Button b = create(id, x, y, frames);
        b.scaleX = scaleX;
        b.scaleY = scaleY;
        return b;
    }

    public int getId() {
        return id;
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    /** Moves the button to its creation height plus offset (a row laid out at offset). */
    public void setYOffset(float base, int offset) {
        setPosition(posX, base + offset);
    }

    public float getBaseY() {
        return baseY;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public float getScale() {
        return scaleY;
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public int getDepth() {
        return depth;
    }

    public float getLeft() {
        return posX - width * Math.abs(scaleX) / 2;
    }

    public float getRight() {
        return posX + width * Math.abs(scaleX) / 2;
    }

    public float getTop() {
        return posY - height * Math.abs(scaleY) / 2;
    }

    public float getBottom() {
        return posY + height * Math.abs(scaleY) / 2;
    }

    /** Only a visible, enabled button takes touches. */
    public boolean contains(int x, int y) {
        return visible && enabled && x >= getLeft() && x <= getRight() && y >= getTop() && y <= getBottom();
    }

    public boolean tryHit(int x, int y) {
        return contains(x, y);
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Flips between up (0) and down (1). */
    public void toggle() {
        setState(state == 0 ? 1 : 0);
    }

    public void show() {
        visible = true;
    }

    public void update() {
    }

    public void draw(e.b.a.u.r.e_2 batch) {
        if (!visible) {
            return;
        }
        float left = getLeft();
        float top = getTop();
        if (frames != null) {
            Bitmap image = frames[state < frames.length ? state : 0];
            // A single image darkens while down.
            int shade = (frames.length == 1 && state != 0) ? 160 : 255;
            Bitmap.drawBitmapColorized(batch, image, posX - image.getWidth() / 2, posY - image.getHeight() / 2,
                    image.getWidth() / 2, image.getHeight() / 2, 0, scaleX, scaleY, shade, shade, shade, 255);
        } else if (state == 0) {
            Bitmap.drawBitmapScaledColor(batch, (int) left, (int) top, (int) (getRight() - left), (int) (getBottom() - top), 70, 70, 70, 200);
        } else {
            Bitmap.drawBitmapScaledColor(batch, (int) left, (int) top, (int) (getRight() - left), (int) (getBottom() - top), 30, 140, 30, 220);
        }
        if (label != null && label.length() > 0) {
            float s = Math.abs(scaleY);
            Bitmap.drawTextScaled(batch, label, posX - Bitmap.getTextWidth(label) * s / 2,
                    posY - Bitmap.getFontHeight() * s / 2, 255, 255, 255, 255, s);
        }
    }

    public void dispose() {
        frames = null;
        callback = null;
    }
}
