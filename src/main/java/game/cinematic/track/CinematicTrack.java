/*
 * Base for all cinematic tracks: a keyframe array walked one key at a time in either direction.
 * The player calls advanceKey each tick to step currentKey once its frame is passed; the previous
 * key moves into alternateKey and its interpMode becomes the track's. Subclasses then apply the
 * current key to the actor in apply, either interpolating toward it or snapping to it. reset and
 * seekKey place the cursor at the start or the end of the keys.
 */
package game.cinematic.track;

import app.debug.ErrorReporter;
import game.cinematic.Cinematic;
import game.cinematic.CinematicKey;
import game.core.Actor;

public abstract class CinematicTrack {

    public boolean released = false;
    public TrackType trackType;
    public CinematicKey currentKey;
    /**
     * The key most recently stepped past; swapKeys exchanges it with currentKey.
     */
    public CinematicKey alternateKey;
    /**
     * Expected in ascending frame order with each key's index equal to its slot; sortKeys
     * establishes this.
     */
    public CinematicKey[] keyframes;
    public int trackId;
    // 0: interpolate toward the current key, 1: jump to it on its frame
    public int interpMode = 0;

    /**
     * Only currentKey and alternateKey are released here; the keyframes array is simply dropped.
     */
    public void release() {
        if (released)
            return;
        released = true;
        this.keyframes = null;
        if (this.alternateKey != null)
            this.alternateKey.release();
        this.alternateKey = null;
        if (this.currentKey != null)
            this.currentKey.release();
        this.currentKey = null;
        this.trackType = null;
        this.released = false;
    }

    /**
     * `time` is the current time. sign 1 plays forward and -1 plays backward. Multiplying by sign
     * flips the test: backward at time=10 with the key at 12 gives -10 >= -12, so the track steps.
     * Returns false at the last key in the playing direction, otherwise true even when no step
     * happened.
     */
    public boolean advanceKey(int time, int sign, Cinematic owner, Actor ownerNode) {

        if (time * sign >= this.currentKey.frame * sign) {

            if (sign == 1 && this.currentKey.index == this.keyframes.length - 1) {
                return false;
            }

            if (sign == -1 && this.currentKey.index == 0) {
                return false;
            }
            // The mode stored on the key being left decides how the track moves toward the next
            // key.
            this.alternateKey = currentKey;
            this.interpMode = this.currentKey.interpMode;
            this.currentKey = this.keyframes[this.currentKey.index + sign];
            // Two keys on the same frame are reported, but stepping continues.
            if (this.currentKey != null && this.currentKey.frame - this.alternateKey.frame == 0) {
                ErrorReporter.reportError("Key at same Index in cinematic " + owner.name + " for " + ownerNode.name + " at " + this.currentKey.frame +
                        " : " + this.getClass().getSimpleName());
            }
        }
        return true;
    }

    /**
     * A backward seek starts from the last key; a forward seek goes through reset to the first.
     */
    public void seekKey(int sign) {
        if (sign == -1) {
            this.currentKey = this.keyframes[this.keyframes.length - 1];
        } else
            this.reset();
    }

    public void onSleep(Actor ownerNode) {
    }

    public abstract void apply(Actor ownerNode, int time);

    public abstract void reset();

    public void swapKeys() {
        CinematicKey previous = this.currentKey;
        this.currentKey = this.alternateKey;
        this.alternateKey = previous;
    }

    /**
     * Exchange sort into ascending frame order, rewriting index for each swapped pair. For frames
     * [30, 10, 20], i=0 swaps to [10, 30, 20], then i=1 swaps to [10, 20, 30].
     */
    public void sortKeys() {

        if (this.keyframes == null)
            return;
        for (int i = 0; i < this.keyframes.length; i++) {
            for (int j = i + 1; j < this.keyframes.length; j++) {
                if (this.keyframes[i].frame >= this.keyframes[j].frame) {

                    CinematicKey c = this.keyframes[i];
                    this.keyframes[i] = this.keyframes[j];
                    this.keyframes[j] = c;
                    this.keyframes[i].index = i;
                    this.keyframes[j].index = j;
                }
            }
        }
    }

    public enum TrackType {
        ANIMATION, AUDIO, ACTION, DIALOGUE, COLOR, LOCATION, ROTATION, SCALE, UV, VERTEX;

        TrackType() {
        }
    }
}
