/*
 * Breaks a string into positioned lines for a fixed width using TextLayout, then draws every line
 * relative to a given point with the font it holds. Height is worked out from the line count,
 * spacing and scale, and setText() redoes the layout with the same font and width. When Debug is
 * enabled, both draw methods add a grey box centered on the point.
 */
package game.core;

import e.b.a.u.r.e_2;
import app.core.Bitmap;

public class TextBox {

    public TextLayout[] lines;
    public BitmapFont renderer;
    public boolean disposed = false;
    public int width;
    public int height;
    public float scale;

    public TextBox(BitmapFont bitmapFont, int width, String str, int offsetX, int offsetY, float scale, int lineSpacing) {
        this.renderer = bitmapFont;
        this.width = width;
        this.scale = scale;
        // height is still its default 0 when passed here, as setText() passes 0 explicitly.
        lines = TextLayout.layoutLines(str, bitmapFont, width, height,
                offsetX, offsetY, lineSpacing, scale);
        // For example, spacing 4, font line height 20, three lines and scale 1.5 give (24 × 3 ×
        // 1.5) = 108.
        height = (int) ((lineSpacing + bitmapFont.getLineHeight()) * lines.length * scale);
    }

    /**
     * Disposes the font it was given, so the box takes ownership of it.
     */
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (renderer != null) {
            renderer.dispose();
        }
        this.renderer = null;
        this.lines = null;

    }

    public void draw(e_2 spriteBatch, float x, float y, float scaleX, float scaleY) {
        for(TextLayout line : lines){
            // The draw scale multiplies the layout scale, and the tint is opaque white.
            renderer.drawTintedScaled(line.text,spriteBatch,x+line.x,y+line.y,255,255,255,255,scaleX*scale,scaleY*scale);
        }
        if (app.debug.Debug.enabled) {
            // Integer halving centers the box on x, y; an odd width loses half a unit.
            Bitmap.drawBitmapTinted(spriteBatch, x - width / 2, y - height / 2, width, height, 195, 195, 195, 150);
            Bitmap.drawPixel(spriteBatch, x, y);
            Bitmap.drawText(spriteBatch, "TextBox", x - width / 2, y - height / 2);
        }
    }

    public void drawScaled(e_2 spriteBatch, float x, float y, float scale, int r, int g, int b, int a) {
        for(int i=0,n=lines.length;i<n;i++){
            // Same layout as draw() but with one uniform scale and the caller's tint.
            renderer.drawTinted(lines[i].text,spriteBatch,x+lines[i].x,y+lines[i].y,r,g,b,a,scale*this.scale);
        }
        if (app.debug.Debug.enabled) {
            Bitmap.drawBitmapTinted(spriteBatch, x - width / 2, y - height / 2, width, height, 195, 195, 195, 150);
            Bitmap.drawPixel(spriteBatch, x, y);
            Bitmap.drawText(spriteBatch, "TextBox", x - width / 2, y - height / 2);
        }
    }

    public void setText(String s, int offsetX, int offsetY, float scale, int lineSpacing) {
        this.scale = scale;
        this.lines = TextLayout.layoutLines(s, this.renderer, this.width, 0, offsetX, offsetY, lineSpacing, scale);
        this.height = (int) ((renderer.getLineHeight() + lineSpacing) * lines.length * scale);
    }
}
