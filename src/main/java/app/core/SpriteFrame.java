/*
 * Holds one sprite cut from a shared sheet image, with its trim offsets and untrimmed size.
 * loadSpriteSheet reads "<path>.sprites", counts the "<spr" tags, loads "<path>.png" once as the
 * page of every frame, and cuts each region from it. The dispose helpers release region and page
 * and null both fields on each frame.
 */
package app.core;

import game.assets.AssetManifest;

import java.io.IOException;

public class SpriteFrame {
    public int originalHeight;
    public int originalWidth;
    public Bitmap region;
    /**
     * offsetX/offsetY come from the fx/fy attributes, originalWidth/originalHeight from fw/fh.
     */
    public int offsetX;
    public int offsetY;
    public Bitmap page;

    public static void disposeFrames(Object[] objArr) {
        int length = objArr.length;
        for (int i = 0; i < length; i++) {
            SpriteFrame spriteFrame = (SpriteFrame) objArr[i];
            Bitmap bitmap = spriteFrame.region;
            if (bitmap != null) {
                bitmap.dispose();
                spriteFrame.region = null;
            }
            Bitmap bitmap2 = spriteFrame.page;
            if (bitmap2 != null) {
                bitmap2.dispose();
                spriteFrame.page = null;
            }
        }
    }

    /**
     * Same per-frame release as disposeFrames, applied row by row to a two-level array.
     */
    public static void disposeFrameGrids(Object[][] objArr) {
        for (Object[] row : objArr) {
            int length = row.length;
            for (int i = 0; i < length; i++) {
                SpriteFrame spriteFrame = (SpriteFrame) row[i];
                Bitmap bitmap = spriteFrame.region;
                if (bitmap != null) {
                    bitmap.dispose();
                    spriteFrame.region = null;
                }
                Bitmap bitmap2 = spriteFrame.page;
                if (bitmap2 != null) {
                    bitmap2.dispose();
                    spriteFrame.page = null;
                }
            }
        }
    }

    public static SpriteFrame[] loadSpriteSheet(String sheetPath) throws IOException {
        String pathname = sheetPath;
        // A trailing slash is dropped: "ui/icons/" becomes "ui/icons".
        if (sheetPath.endsWith("/")) {
            pathname = sheetPath.substring(0, sheetPath.length() - 1);
        }
        String text = TextResources.readText(pathname + ".sprites");
        AssetManifest.recordAsset(pathname + ".sprites");

        // count the sprite entries; the search starts at index 1
        int index = 0;
        int spriteSize = 0;
        while (true) {
            index++;
            index = text.indexOf("<spr", index);
            if (index == -1) {
                break;
            }
            spriteSize++;
        }

        SpriteFrame[] spriteFrameArr = new SpriteFrame[spriteSize];
        Bitmap bitmap = new Bitmap(pathname + ".png");
        int lengthOf = 0;
        for (int i = 0; i < spriteSize; i++) {
            spriteFrameArr[i] = new SpriteFrame();
            spriteFrameArr[i].page = bitmap;

            // Each attribute is searched after the previous one's start, so they must appear in
            // the order name, x, y, w, h, fx, fy, fw, fh; the offsets 6, 3 and 4 skip name=", x="
            // and fx=".
            int nameStart = text.indexOf("name=\"", text.indexOf("<spr", lengthOf)) + 6;
            String name = text.substring(nameStart, text.indexOf("\"", nameStart));
            int xStart = text.indexOf("x=\"", nameStart) + 3;
            int x = Integer.parseInt(text.substring(xStart, text.indexOf("\"", xStart)));
            int yStart = text.indexOf("y=\"", xStart) + 3;
            int y = Integer.parseInt(text.substring(yStart, text.indexOf("\"", yStart)));
            int wStart = text.indexOf("w=\"", yStart) + 3;
            int width = Integer.parseInt(text.substring(wStart, text.indexOf("\"", wStart)));
            int h = text.indexOf("h=\"", wStart) + 3;
            int height = Integer.parseInt(text.substring(h, text.indexOf("\"", h)));
            int indexOf = text.indexOf("fx=\"", h) + 4;
            spriteFrameArr[i].offsetX = Integer.parseInt(text.substring(indexOf, text.indexOf("\"", indexOf)));
            int indexOf2 = text.indexOf("fy=\"", indexOf) + 4;
            spriteFrameArr[i].offsetY = Integer.parseInt(text.substring(indexOf2, text.indexOf("\"", indexOf2)));
            int indexOf3 = text.indexOf("fw=\"", indexOf2) + 4;
            int indexOf4 = text.indexOf("\"", indexOf3);
            spriteFrameArr[i].originalWidth = Integer.parseInt(text.substring(indexOf3, indexOf4));
            int indexOf5 = text.indexOf("fh=\"", indexOf3) + 4;
            int indexOf6 = text.indexOf("\"", indexOf5);
            spriteFrameArr[i].originalHeight = Integer.parseInt(text.substring(indexOf5, indexOf6));
            spriteFrameArr[i].region = Bitmap.subBitmap(bitmap, x, y, width, height);
            Bitmap bitmap2 = spriteFrameArr[i].region;
            // The region's path gets "/" plus the sprite name, so each cut piece is named after
            // its sprite.
            bitmap2.path += "/" + name;
            // Moves to the next "<spr" after this one's fh value; the first pass starts from 0.
            lengthOf = text.indexOf("<spr", indexOf6);
        }
        return spriteFrameArr;
    }
}
