/*
 * Changes the actor's colour toward the current key's RGBA, either gradually every tick or in one
 * jump on the tick before the key's frame. The fields a, b, c and d of color hold red, green, blue
 * and alpha respectively.
 */
package game.cinematic.track;

import game.core.Actor;

public class ColorTrack extends CinematicTrack {

    public ColorTrack() {
        this.trackType = TrackType.COLOR;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        // Mode 0 moves each channel by its gap divided by the frames left, with at least 1 frame.
        // For alpha 0 → 1 with 4 frames left, it steps 0.25, then 0.75/3 = 0.25, and so on,
        // landing exactly on the key.
        switch (this.interpMode) {
            case 0:
                float r = ownerNode.color.a;
                float g = ownerNode.color.b;
                float b = ownerNode.color.c;
                float alpha = ownerNode.color.d;

                float dr = (this.currentKey.colorR - r) / Math.max(1, Math.abs(this.currentKey.frame - time));
                float dg = (this.currentKey.colorG - g) / Math.max(1, Math.abs(this.currentKey.frame - time));
                float db = (this.currentKey.colorB - b) / Math.max(1, Math.abs(this.currentKey.frame - time));
                float da = (this.currentKey.colorA - alpha) / Math.max(1, Math.abs(this.currentKey.frame - time));

                ownerNode.color.a = r + dr;
                ownerNode.color.b = g + dg;
                ownerNode.color.c = b + db;
                ownerNode.color.d = alpha + da;
                break;
            // Mode 1 sets all four channels at once on the tick before the key.
            case 1:
                if (time == this.currentKey.frame - 1) {

                    ownerNode.color.a = this.currentKey.colorR;
                    ownerNode.color.b = this.currentKey.colorG;
                    ownerNode.color.c = this.currentKey.colorB;
                    ownerNode.color.d = this.currentKey.colorA;
                }
                break;
        }
    }

    @Override
    public void reset() {
        this.currentKey = this.keyframes[0];
    }
}
