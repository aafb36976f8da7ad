package game.cinematic;

import app.core.AnalyticsTracker;
import app.core.CustomMap;
import app.core.Layer;
import collections.ObjectList;
import game.assets.SoundBank;
import game.cinematic.track.ActionTrack;
import game.cinematic.track.AnimationTrack;
import game.cinematic.track.AudioTrack;
import game.cinematic.track.CinematicTrack;
import game.cinematic.track.ColorTrack;
import game.cinematic.track.DialogueTrack;
import game.cinematic.track.LocationTrack;
import game.cinematic.track.RotationTrack;
import game.cinematic.track.ScaleTrack;
import game.cinematic.track.UvTrack;
import game.cinematic.track.VertexTrack;
import game.core.Actor;
import game.core.VertexBuffer;

/**
 * One actor's part in a cinematic: its tracks, read from the actor's entry of the snippet JSON, and
 * played one frame per update while the cinematic runs.
 * <p>
 * Snippet layout, beside "setup": {@code "tracks": [{"type": "location", "keys": [{"frame": 30,
 * "interp": 0, ...}, ...]}, ...]}. Types are the names of {@link CinematicTrack.TrackType} in any case;
 * the values of a key by type: animation "animation" (name), "loop", "param"; audio "command" (play,
 * stop or STOPALLSOUNDS), "sound" (path), "volume", "loops" (-1 loops), "pitch", "pan"; action "action",
 * "args" (array); dialogue "text", "delay"; color "r", "g", "b", "a"; location and scale "x", "y";
 * rotation "rotation"; uv and vertex "meshes" (arrays of 5 floats per vertex: x, y, -, u, v); vertex
 * also "vertices" ([[x, y], ...]) for actors without meshes.
 */
public class Attachment {

    /**
     * Track type by its lower-case name, made on first use.
     */
    public static CustomMap<String, CinematicTrack.TrackType> typesByName;

    public Cinematic cinematic;
    public Actor actor;
    public ObjectList<CinematicTrack> tracks = new ObjectList<>();
    /**
     * The current frame.
     */
    public int time;
    /**
     * The last key frame over all tracks.
     */
    public int totalDuration;
    /**
     * Set by the cinematic on the track that lasts longest.
     */
    public boolean longest;
    /**
     * 1 plays, 0 holds (the cinematic's pause and resume switches).
     */
    public int playState = 1;
    /**
     * With seekPending, the next update jumps to the frame of this key index.
     */
    public int keyIndex;
    public boolean seekPending;
    /**
     * Scales the eased UV steps.
     */
    public float speed = 1f;
    /**
     * 1 plays with the cinematic's direction, -1 against it (a polygon following the player sets it).
     */
    public int direction = 1;
    public boolean finished;

    public static Attachment create(e.b.a.y.n actorJson, Cinematic cinematic, Actor actor) {
        Attachment attachment = new Attachment();
        attachment.cinematic = cinematic;
        attachment.actor = actor;
        e.b.a.y.n tracks = actorJson.get("tracks");
        for (int i = 0; tracks != null && i < tracks.size; i++) {
            e.b.a.y.n trackJson = tracks.get(i);
            CinematicTrack track = createTrack(trackJson.getString("type"));
            if (track == null) {
                continue;
            }
            e.b.a.y.n keys = trackJson.get("keys");
            int count = keys == null ? 0 : keys.size;
            if (count == 0) {
                continue;
            }
            track.keyframes = new CinematicKey[count];
            for (int k = 0; k < count; k++) {
                CinematicKey key = readKey(track.trackType, keys.get(k));
                key.index = k;
                track.keyframes[k] = key;
            }
            track.sortKeys();
            track.reset();
            attachment.tracks.add(track);
        }
        attachment.updateDuration();
        return attachment;
    }

    public static CinematicTrack createTrack(String typeName) {
        if (typesByName == null) {
            typesByName = new CustomMap<>();
            for (CinematicTrack.TrackType type : CinematicTrack.TrackType.values()) {
                typesByName.put(type.name().toLowerCase(), type);
            }
        }
        CinematicTrack.TrackType type = typesByName.get(typeName.trim().toLowerCase());
        if (type == null) {
            return null;
        }
        switch (type) {
            case ANIMATION:
                return new AnimationTrack();
            case AUDIO:
                return new AudioTrack();
            case ACTION:
                return new ActionTrack();
            case DIALOGUE:
                return new DialogueTrack();
            case COLOR:
                return new ColorTrack();
            case LOCATION:
                return new LocationTrack();
            case ROTATION:
                return new RotationTrack();
            case SCALE:
                return new ScaleTrack();
            case UV:
                return new UvTrack();
            default:
                return new VertexTrack();
        }
    }

    public static CinematicKey readKey(CinematicTrack.TrackType type, e.b.a.y.n json) {
        CinematicKey key = new CinematicKey(readInt(json, "frame", 0));
        key.interpMode = readInt(json, "interp", 0);
        switch (type) {
            case ANIMATION:
                key.animationId = AnalyticsTracker.stringToId(json.getString("animation"));
                key.loop = Boolean.parseBoolean(readString(json, "loop", "false"));
                key.animationParam = readInt(json, "param", 1);
                break;
            case AUDIO:
                key.command = readString(json, "command", "play");
                key.soundName = readString(json, "sound", null);
                key.volume = readFloat(json, "volume", 1f);
                key.loopCount = readInt(json, "loops", 0);
                key.soundX = readFloat(json, "pitch", 1f);
                key.soundY = readFloat(json, "pan", 0f);
                if (key.soundName != null) {
                    key.eventId = SoundBank.toSoundId(key.soundName);
                    SoundBank.load(key.eventId);
                    Layer clip = SoundBank.get(key.eventId);
                    key.soundBank = new CustomMap<>();
                    key.soundBank.put(key.soundName, clip);
                }
                break;
            case ACTION:
                key.actionName = json.getString("action");
                e.b.a.y.n args = json.get("args");
                key.actionArgs = new String[args == null ? 0 : args.size];
                for (int i = 0; i < key.actionArgs.length; i++) {
                    key.actionArgs[i] = args.w(i);
                }
                break;
            case DIALOGUE:
                key.dialogueText = readString(json, "text", "");
                key.textDelay = readFloat(json, "delay", 0f);
                break;
            case COLOR:
                key.colorR = readFloat(json, "r", 1f);
                key.colorG = readFloat(json, "g", 1f);
                key.colorB = readFloat(json, "b", 1f);
                key.colorA = readFloat(json, "a", 1f);
                break;
            case LOCATION:
            case SCALE:
                key.targetX = readFloat(json, "x", 0f);
                key.targetY = readFloat(json, "y", 0f);
                break;
            case ROTATION:
                key.targetRotation = readFloat(json, "rotation", 0f);
                break;
            default:
                e.b.a.y.n meshes = json.get("meshes");
                if (meshes != null) {
                    key.targetMeshes = new VertexBuffer[meshes.size];
                    for (int i = 0; i < meshes.size; i++) {
                        key.targetMeshes[i] = new VertexBuffer(readFloats(meshes.get(i)), null);
                    }
                }
                e.b.a.y.n vertices = json.get("vertices");
                if (vertices != null) {
                    key.targetVertices = new float[vertices.size][];
                    for (int i = 0; i < vertices.size; i++) {
                        key.targetVertices[i] = readFloats(vertices.get(i));
                    }
                }
                break;
        }
        return key;
    }

    public static float[] readFloats(e.b.a.y.n array) {
        float[] values = new float[array.size];
        for (int i = 0; i < values.length; i++) {
            values[i] = Float.parseFloat(array.w(i));
        }
        return values;
    }

    public static String readString(e.b.a.y.n json, String name, String defaultValue) {
        return json.has(name) ? json.getString(name) : defaultValue;
    }

    public static int readInt(e.b.a.y.n json, String name, int defaultValue) {
        return json.has(name) ? (int) Float.parseFloat(json.getString(name)) : defaultValue;
    }

    public static float readFloat(e.b.a.y.n json, String name, float defaultValue) {
        return json.has(name) ? Float.parseFloat(json.getString(name)) : defaultValue;
    }

    /**
     * Drops the type table.
     */
    public static void dispose() {
        typesByName = null;
    }

    public void attach(Actor owner) {
        this.actor = owner;
    }

    /**
     * Starts from the first frame, or from the last one when the cinematic plays backwards.
     */
    public void start() {
        int direction = cinematic.direction;
        time = direction > 0 ? 0 : totalDuration;
        finished = false;
        playState = 1;
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).seekKey(direction);
        }
    }

    public void stop() {
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).onSleep(actor);
        }
    }

    /**
     * Plays one frame: each track steps to its next key when the frame reaches it, then applies it.
     * Past the last frame the actor stops following and the cinematic hears that it has finished.
     */
    public void update() {
        if (finished || playState == 0) {
            return;
        }
        int direction = cinematic.direction * this.direction;
        if (seekPending) {
            seekPending = false;
            for (int i = 0; i < tracks.size(); i++) {
                CinematicTrack track = tracks.get(i);
                if (keyIndex < track.keyframes.length) {
                    time = track.keyframes[keyIndex].frame;
                    break;
                }
            }
        }
        for (int i = 0; i < tracks.size(); i++) {
            CinematicTrack track = tracks.get(i);
            if (track.advanceKey(time, direction, cinematic, actor)) {
                track.apply(actor, time);
            }
        }
        time += direction;
        if (time > totalDuration || time < 0) {
            finished = true;
            actor.pathActive = false;
            cinematic.onActorFinished(actor, this);
        }
    }

    /**
     * Applies the tracks of one type at the current frame.
     */
    public void applyType(CinematicTrack.TrackType type) {
        for (int i = 0; i < tracks.size(); i++) {
            CinematicTrack track = tracks.get(i);
            if (track.trackType == type && track.advanceKey(time, cinematic.direction, cinematic, actor)) {
                track.apply(actor, time);
            }
        }
    }

    public void markLongest() {
        longest = true;
    }

    public void updateDuration() {
        totalDuration = 0;
        for (int i = 0; i < tracks.size(); i++) {
            CinematicKey[] keys = tracks.get(i).keyframes;
            totalDuration = Math.max(totalDuration, keys[keys.length - 1].frame);
        }
    }

    public void release() {
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).release();
        }
        tracks.clear();
        cinematic = null;
        actor = null;
    }
}
