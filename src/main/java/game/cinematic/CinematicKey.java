/*
 * Holds the data for one cinematic keyframe: its frame, its ordering index and the payload each
 * track type reads. Only some fields are read by any given track. Location and scale tracks read
 * targetX/targetY, color tracks read the color fields, audio tracks read the sound fields, and so
 * on. release() drops the heavy payload and disposes the sound layers the key holds.
 */
package game.cinematic;

import app.core.CustomMap;
import app.core.IterCursor;
import app.core.Layer;
import game.core.VertexBuffer;

public class CinematicKey {
    public boolean released = false;
    /**
     * Position of this key in its track's keyframes array. sortKeys rewrites it, and advanceKey
     * steps from it by ±1.
     */
    public int index;
    /**
     * Time at which the key is reached; one-shot effects fire on the tick at frame - 1.
     */
    public int frame;
    /**
     * Copied into the track's interpMode when the track steps past this key, so it governs the
     * segment that follows the key.
     */
    public int interpMode;
    public float targetX;
    public float targetY;
    public float targetRotation;
    public int animationParam;
    public String label;
    public int animationId;
    public boolean loop;
    public String actionName;
    public String[] actionArgs;
    public float[][] targetVertices;//x,y
    public VertexBuffer[] targetMeshes;// 5 floats vert
    public String dialogueText;
    public float textDelay;
    public float colorR;
    public float colorG;
    public float colorB;
    public float colorA;
    public String soundName;
    public String command;
    public CustomMap<String, Layer> soundBank;
    public int eventId;
    public int loopCount;
    public float volume;
    public float soundX;
    public float soundY;

    /**
     * The constructor sets only the frame; every other field keeps its Java default until filled
     * in.
     */
    public CinematicKey(int time) {
        this.frame = time;
    }

    /**
     * The released flag stops a nested call from disposing twice. Each non-null Layer in soundBank
     * is disposed before the map is cleared.
     */
    public void release() {
        if (released)
            return;
        released = true;
        this.actionArgs = null;
        this.targetMeshes = null;
        this.targetVertices = null;
        if (this.soundBank != null) {
            IterCursor<String> it = this.soundBank.keyIterator();
            while (it.advance()) {
                if (this.soundBank.get(it.getCurrent()) != null)
                    this.soundBank.get(it.getCurrent()).dispose();
            }
            this.soundBank.clear();
        }
        this.soundBank = null;
        this.released = false;
    }
}
