package app.core;

import collections.ObjectList;
import game.core.AssetFiles;

/**
 * One sound effect clip (SoundBank keeps them by sound id). Each play is an instance with its own
 * handle, volume, pitch, pan and loop flag. There is no audio device: an instance is kept until it
 * is stopped, and one that does not loop ends once the clip's length (the platform's
 * getSoundLengthMs, in 16 ms updates) has passed, or at the next update when that is unknown.
 */
public class Layer {

    /**
     * Every clip not yet disposed, for update and clear.
     */
    public static ObjectList<Layer> loaded = new ObjectList<>();

    public static long nextHandle = 1;

    public static int frame;

    public static class Instance {
        public long handle;
        public float volume;
        public float pitch;
        public float pan;
        public boolean looping;
        public boolean paused;
        public int startFrame;
        public int endFrame;
    }

    public String path;

    /**
     * The most instances that play at once; 0 means no limit. Starting one more stops the oldest.
     */
    public int limit;

    public e.b.a.t.a_2 file;

    public ObjectList<Instance> instances = new ObjectList<>();

    public Layer(String path) {
        this(path, 0);
    }

    public Layer(String path, int limit) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.path = path;
        this.limit = limit;
        this.file = AssetFiles.getFile(path);
        loaded.add(this);
    }

    public static Layer loadSound(String path) {
        return new Layer(path);
    }

    /**
     * Called once an update: instances that don't loop and whose clip has run its length have ended.
     */
    public static void update() {
        frame++;
        for (int i = 0; i < loaded.size(); i++) {
            ObjectList<Instance> list = loaded.get(i).instances;
            for (int j = list.size() - 1; j >= 0; j--) {
                Instance instance = list.get(j);
                if (!instance.looping && !instance.paused && instance.endFrame <= frame) {
                    list.removeIndex(j);
                }
            }
        }
    }

    public static void clear() {
        while (loaded.size() > 0) {
            loaded.get(loaded.size() - 1).dispose();
        }
    }

    public long play(boolean loop) {
        return play(1f, 1f, 0f, loop, null);
    }

    public long playWithVolume(float volume, boolean loop) {
        return play(volume, 1f, 0f, loop, null);
    }

    public long playWithPath(float volume, boolean loop, String debugText) {
        return play(volume, 1f, 0f, loop, debugText);
    }

    /**
     * @return the new instance's handle, or -1 when the clip's file is missing
     */
    public long play(float volume, float pitch, float pan, boolean loop, String debugText) {
        if (file == null || !file.d()) {
            return -1;
        }
        if (limit > 0 && instances.size() >= limit) {
            instances.removeIndex(0);
        }
        Instance instance = new Instance();
        instance.handle = nextHandle++;
        instance.volume = volume;
        instance.pitch = pitch;
        instance.pan = pan;
        instance.looping = loop;
        instance.startFrame = frame;
        int lengthMs = GameApp.instance != null ? GameApp.instance.platform.getSoundLengthMs(path) : -1;
        instance.endFrame = frame + Math.max(1, (lengthMs + 15) / 16);
        instances.add(instance);
        return instance.handle;
    }

    public Instance find(long handle) {
        for (int i = 0; i < instances.size(); i++) {
            if (instances.get(i).handle == handle) {
                return instances.get(i);
            }
        }
        return null;
    }

    public boolean isPlaying(long handle) {
        Instance instance = find(handle);
        return instance != null && !instance.paused;
    }

    /**
     * @return whether any instance of this clip is playing (not paused)
     */
    public boolean isPlaying() {
        for (int i = 0; i < instances.size(); i++) {
            if (!instances.get(i).paused) {
                return true;
            }
        }
        return false;
    }

    public void setVolume(long handle, float volume) {
        Instance instance = find(handle);
        if (instance != null) {
            instance.volume = volume;
        }
    }

    public void stop(long handle) {
        Instance instance = find(handle);
        if (instance != null) {
            instances.remove(instance);
        }
    }

    /**
     * SoundBank.setPlaybackPosition ends the instance with this handle.
     */
    public void setPlaybackPosition(long handle) {
        stop(handle);
    }

    public void stop() {
        instances.clear();
    }

    public void pause() {
        for (int i = 0; i < instances.size(); i++) {
            instances.get(i).paused = true;
        }
    }

    public void resume() {
        for (int i = 0; i < instances.size(); i++) {
            instances.get(i).paused = false;
        }
    }

    public void dispose() {
        instances.clear();
        loaded.remove(this);
    }
}
