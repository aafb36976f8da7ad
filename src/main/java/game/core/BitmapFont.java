/*
 * Loads a bitmap font from a resource's ".sprites" text and ".png" texture, and cuts one
 * sub-bitmap per sprite tag into a map keyed by its one-character name. Every draw method first
 * turns the text into a slot array with getGlyphs, then moves a pen by each glyph's stored advance
 * and shifts it down by the glyph's stored offset minus baseOffset. measureWidth sums the same
 * advances, and wrapText uses it to break text into lines that fit a width.
 */
package game.core;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.core.TextResources;
import e.b.a.u.r.e_2;
import game.assets.AssetManifest;
import java.io.IOException;

public class BitmapFont {
    /**
     * Advance for any character with no glyph, taken from the width of the "1" sprite.
     */
    public int spaceWidth;
    public CustomMap<String, SpriteSlot> glyphs;
    /**
     * Vertical offset of "B". Every glyph is drawn at y plus its own offset minus this value, so
     * "B" sits exactly at y.
     */
    public int baseOffset;
    public Bitmap texture;
    public int lineHeight;

    /**
     * Splits on newlines first, then breaks each line at delimiter positions. The measured width
     * is multiplied by scale and truncated to int before it is compared, so a piece exactly
     * maxWidth wide still fits. An empty line yields one empty string, and null text returns null.
     */
    public static String[] wrapText(String text, int maxWidth, BitmapFont font, char delimiter, float scale) {
        if (text == null) return null;
        ObjectList scratch = GeometryUtils.obtainScratchListB();
        String[] lines = text.split("\n");
        for (String line : lines) {
            int cursor = -1;
            int startOffset = 0;
            boolean pending = true;
            while (pending) {
                int next;
                // Extend the segment word by word until it no longer fits.
                while (true) {
                    if (cursor == line.length() - 1) {
                        next = cursor;
                        pending = false;
                        break;
                    }
                    next = line.indexOf(delimiter, cursor + 1);
                    if (next == -1) next = line.length() - 1;
                    // If next is the last character and not a delimiter, the whole rest of the
                    // line is measured; otherwise the segment stops before the delimiter, so "ab
                    // cd" is first measured as "ab".
                    int w = font.measureWidth(line.substring(startOffset, next == line.length() - 1 && line.charAt(next) != delimiter ? line.length() : next));
                    if ((int) (w * scale) > maxWidth) {
                        break;
                    }
                    cursor = next;
                }
                // Stepping past the last accepted delimiter puts it at the end of the piece, where
                // trim removes it when it is whitespace.
                cursor++;
                // With delimiter ' ' and ample width, "ab cd" measures "ab", then "ab cd", and ends
                // as the single piece "ab cd".
                scratch.add(line.substring(startOffset, cursor).trim());
                startOffset = cursor;
                // The word that overflowed goes into the next piece without being measured on its
                // own, so cursor always moves forward and a word wider than maxWidth cannot stall
                // the loop.
                cursor = next;
            }
        }
        return (String[]) scratch.toArray();
    }

    /**
     * Each sprite tag must list name, x, y, w, h, fx and fy in that order, because each search
     * starts after the previous value's closing quote. A non-numeric value makes Integer.parseInt
     * throw.
     */
    public BitmapFont(String resource) throws IOException {
        int count;
        this.glyphs = new CustomMap();
        String sprites = TextResources.readText(resource + ".sprites");
        int len = 0;
        int idx = 0;
        while (true) {
            idx++;
            idx = sprites.indexOf("<spr", idx);
            if (idx == -1) break;
            len++;
        }
        count = 0;
        this.texture = new Bitmap(resource + ".png");
        AssetManifest.recordAsset(resource + ".sprites");
        int idx2 = 0;
        while (count < len) {
            // 11 is the length of the opening '<spr name="' text, so idx2 lands on the first
            // character of the name.
            idx2 = sprites.indexOf("<spr name=\"", idx2) + 11;
            int nameEnd = sprites.indexOf("x=", idx2);
            // The name ends at the last double quote (char 34) before "x=", so a name can itself
            // contain quote characters.
            int nameQuoteIndex = sprites.lastIndexOf(34, nameEnd);
            String name = sprites.substring(idx2, nameQuoteIndex);
            // An empty name stands for the quote character; whitespace-only names are skipped.
            if (name.equals("")) {
                name = "\"";
            }
            if (!name.trim().equals("")) {
                int qx = sprites.indexOf("x=\"", idx2) + 3;
                int qxEnd = sprites.indexOf("\"", qx);
                int x = Integer.parseInt(sprites.substring(qx, qxEnd));
                int qy = sprites.indexOf("y=\"", qxEnd) + 3;
                int qyEnd = sprites.indexOf("\"", qy);
                int y = Integer.parseInt(sprites.substring(qy, qyEnd));
                int qw = sprites.indexOf("w=\"", qyEnd) + 3;
                int qwEnd = sprites.indexOf("\"", qw);
                int w = Integer.parseInt(sprites.substring(qw, qwEnd));
                int qh = sprites.indexOf("h=\"", qwEnd) + 3;
                int qhEnd = sprites.indexOf("\"", qh);
                int h = Integer.parseInt(sprites.substring(qh, qhEnd));
                int qfx = sprites.indexOf("fx=\"", qhEnd) + 4;
                int qfxEnd = sprites.indexOf("\"", qfx);
                int fx = Integer.parseInt(sprites.substring(qfx, qfxEnd));
                int qfy = sprites.indexOf("fy=\"", qfxEnd) + 4;
                int qfyEnd = sprites.indexOf("\"", qfy);
                int fy = Integer.parseInt(sprites.substring(qfy, qfyEnd));
                // A sprite with zero width or height gets no glyph, so its character draws and
                // measures as a spaceWidth gap.
                if (w != 0 && h != 0) {
                    SpriteSlot slot = new SpriteSlot();
                    Bitmap p = Bitmap.subBitmap(this.texture, x, y, w, h);
                    slot.sprite = p;
                    slot.sprite.path += " > " + name;
                    // fx becomes the pen advance and fy the vertical draw offset used by the draw
                    // methods.
                    slot.width = fx;
                    slot.height = fy;
                    this.glyphs.put(name, slot);
                }
            }
            count++;
        }
        // These lookups need "1" and "B" glyphs with nonzero size in the sprites file.
        this.spaceWidth = this.glyphs.get("1").sprite.getWidth();
        this.lineHeight = this.glyphs.get("B").sprite.getHeight();
        this.baseOffset = this.glyphs.get("B").height;
    }

    /**
     * Disposes each glyph's sub-bitmap, then the shared texture, and then empties the map.
     */
    public void dispose() {
        IterCursor mi = this.glyphs.keyIterator();
        while (mi.advance()) {
            ((SpriteSlot) ((CustomMap) this.glyphs).get(mi.getCurrent())).sprite.dispose();
            ((SpriteSlot) ((CustomMap) this.glyphs).get(mi.getCurrent())).sprite = null;
        }
        this.texture.dispose();
        this.glyphs.clear();
    }

    /**
     * A tab jumps the pen to the next multiple of 50 (30 becomes 50, 50 becomes 100). A newline
     * sets x back to 0 and moves down 1.2 line heights.
     */
    public void drawTabbed(String s, e_2 batch, float x, float y) {
        SpriteSlot[] data = this.getGlyphs(s);
        int xOffset = 0;
        int yOffset = 0;
        for (SpriteSlot sd : data) {
            int advance;
            if (sd == null) {
                advance = this.spaceWidth;
            } else if (sd == SpriteSlot.NONE) {
                xOffset = (xOffset / 50 + 1) * 50;
                continue;
            } else if (sd == SpriteSlot.ANY) {
                xOffset = 0;
                yOffset = (int) ((float) yOffset + (float) this.lineHeight * 1.2f);
                continue;
            } else {
                Bitmap.drawBitmapSimple(batch, sd.sprite, (int) x + xOffset, (int) y + yOffset + sd.height - this.baseOffset, 255, 255, 255, 255);
                advance = sd.width;
            }
            xOffset += advance;
        }
    }

    public void drawCentered(e_2 batch, String s, float x, float y, float scale, float angle) {
        // measureWidth(s) / 2 is integer division done before scaling, so a width of 101 at scale
        // 2 gives a half-width of 100. The half-sizes are also passed as the pivot, which keeps
        // the rotation at the text's middle.
        float width = this.measureWidth(s) / 2 * scale;
        float height = this.getLineHeight() / 2 * scale;
        this.drawRotated(s, batch, x - width, y - height, scale, width, height, angle);
    }

    public void draw(e_2 batch, String text, float x, float y, float scale) {
        this.drawTinted(text, batch, x, y, 255, 255, 255, 255, scale);
    }

    public void drawScaled(e_2 b, String text, float x, float y, float sx, float sy) {
        this.drawTintedScaled(text, b, x, y, 255, 255, 255, 255, sx, sy);
    }

    public void drawWithOffset(e_2 b, String text, float x, float y, float scale, Vec3 offset) {
        this.drawTinted(text, b, x - offset.x, y - offset.y, 255, 255, 255, 255, scale);
    }

    public void drawRotated(String s, e_2 batch, float x, float y, float scale, float centerX, float centerY, float angle) {
        this.drawTintedRotatedAround(s, batch, x, y, 255, 255, 255, 255, scale, scale, centerX, centerY, angle);
    }

    public void drawTinted(String s, e_2 batch, float x, float y, int red, int green, int blue, int alpha, float scale) {
        this.drawTintedScaled(s, batch, x, y, red, green, blue, alpha, scale, scale);
    }

    /**
     * The space advance is scaled by sx. A tab sets the pen to 50 times the number of tabs seen so
     * far, unscaled and regardless of the current pen, so the second tab lands at 100.
     */
    public void drawTintedScaled(String s, e_2 b, float x, float y, int red, int green, int blue, int alpha, float sx, float sy) {
        SpriteSlot[] data = this.getGlyphs(s);
        int lastHt = 0;
        float sx2 = 0.0f;
        for (int i = 0; i < data.length; ++i) {
            if (data[i] == null) {
                float w = (float) this.spaceWidth * sx;
                sx2 += w;
                continue;
            } else if (data[i] == SpriteSlot.NONE) {
                sx2 = (float) (50 * ++lastHt);
                continue;
            } else {
                Bitmap.drawBitmapInternal(b, data[i].sprite, x + sx2, y + data[i].height * sy - (float) this.baseOffset * sy, -1, -1, -1, -1, red, green, blue, alpha, 0.0f, 0.0f, 0.0f, sx, sy);
                sx2 += (float) data[i].width * sx;
            }
        }
    }

    public void drawTintedRotated(String s, e_2 batch, float x, float y, int red, int green, int blue, int alpha, float scale, float doubleCx, float doubleCy, float angle) {
        this.drawTintedRotatedAround(s, batch, x, y, red, green, blue, alpha, scale, scale, doubleCx, doubleCy, angle);
    }

    /**
     * cx and cy give the pivot relative to (x, y). Each glyph's unrotated corner is rotated around
     * that pivot by -angle, and the glyph itself is drawn turned by angle about its own centre.
     */
    public void drawTintedRotatedAround(String text, e_2 batch, float x, float y, int r, int g, int b, int a, float sx, float sy, float cx, float cy, float angle) {
        float ang = -angle;
        float centerX = cx + x;
        float centerY = cy + y;
        SpriteSlot[] data = this.getGlyphs(text);
        int lastHt = 0;
        float sx2 = 0.0f;
        for (SpriteSlot sd : data) {
            if (sd == null) {
                float w = (float) this.spaceWidth * sx;
                sx2 += w;
                continue;
            } else if (sd == SpriteSlot.NONE) {
                sx2 = (float) (50 * ++lastHt);
                continue;
            } else {
                // Rotate the glyph position around the pivot point.
                float x1 = x + sx2 - centerX;
                float y1 = y + sd.height * sy - this.baseOffset * sy - centerY;
                float cs = GeometryUtils.cosDegrees(ang);
                float sn = GeometryUtils.sinDegrees(ang);
                // With ang -90, cs is 0 and sn is -1, so a glyph at (10, 0) from the pivot moves
                // to (0, -10).
                float x2 = x1 * cs - y1 * sn;
                float y2 = y1 * cs + x1 * sn;
                Bitmap bmp = sd.sprite;
                int centerDrawX = bmp.getWidth() / 2;
                bmp = sd.sprite;
                int centerDrawY = bmp.getHeight() / 2;
                float drawAngle = -ang;
                Bitmap.drawBitmapInternal(batch, sd.sprite, x2 + centerX, y2 + centerY, -1, -1, -1, -1, r, g, b, a, centerDrawX, centerDrawY, drawAngle, sx, sy);
                sx2 += (float) sd.width * sx;
            }
        }
    }

    public void drawColored(String s, e_2 batch, int x, int y, int r, int g, int b, int a) {
        SpriteSlot[] data = this.getGlyphs(s);
        int sx = 0;
        for (int i = 0; i < data.length; ++i) {
            SpriteSlot sd = data[i];
            int advance;
            if (data[i] == null) {
                advance = this.spaceWidth;
            } else if (data[i] == SpriteSlot.NONE) {
                sx = (sx / 50 + 1) * 50;
                continue;
            } else {
                Bitmap.drawBitmapSimple(batch, sd.sprite, x + sx, y + sd.height - this.baseOffset, r, g, b, a);
                advance = data[i].width;
            }
            sx += advance;
        }
    }

    /**
     * Null becomes empty text, and tab and newline override any map lookup. Any other character
     * without a glyph stays null, which the draw methods treat as a spaceWidth gap.
     */
    public SpriteSlot[] getGlyphs(String text) {
        if (text == null) {
            text = "";
        }
        SpriteSlot[] data = new SpriteSlot[text.length()];
        for (int i = 0; i < text.length(); ++i) {
            data[i] = this.glyphs.get("" + text.charAt(i));
            if (text.charAt(i) == '\t') {
                data[i] = SpriteSlot.NONE;
            }
            if (text.charAt(i) == '\n') {
                data[i] = SpriteSlot.ANY;
            }
        }
        return data;
    }

    public int getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Tabs and newlines have no glyph, because whitespace-only names are skipped at load, so like
     * any unknown character each adds spaceWidth. The result is unscaled.
     */
    public int measureWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            SpriteSlot curFont = this.glyphs.get("" + text.charAt(i));
            width += curFont == null ? this.spaceWidth : curFont.width;
        }
        return width;
    }
}
