package app.nodes.audio;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import app.debug.Debug;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.AudioManager;
import game.assets.EntityData;
import game.cinematic.Cinematic;
import game.core.Actor;
import game.core.BaseScreen;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

/**
 * Area trigger that starts a music track when its activator, the hero or a named actor, stands
 * inside bounds3. Switches and cinematic commands can also start or stop it.
 */
public class MusicNode extends Actor {
    public ScaledRect bounds3;
    public String musicPath;
    public float volume;
    public boolean hasActivator, isPlaying, activatedByPlayer, playSuddenly;
    public int loopCount;
    public Actor activator;
    public boolean disposing = false;

    /**
     * Constructor to initializes the music node with entity data.
     *
     * @param params the entity data containing configuration.
     */
    public MusicNode(EntityData params) {
        super(params);
        readParams(params.attributes);
    }

    /**
     * Clears the current track path and fades in the default music.
     */
    public static void stopAllMusic() {
        AudioManager.trackPath = null;
        AudioManager.fadeInDefault();
    }

    /**
     * Checks if the music node's bounds intersect with the given rectangle.
     *
     * @param rect the screen boundary.
     * @return true if the music node is visible, false otherwise.
     */
    @Override
    public boolean intersects(ScaledRect rect) {
        return startX < rect.right &&
                targetX > rect.left &&
                startY < rect.bottom &&
                targetY > rect.top;
    }

    /**
     * Called on each updateLogic tick.
     */
    @Override
    public void updateState() {
        // isPlaying stays true once started, so music starts at most once until a switch clears
        // the flag.
        if(!isPlaying && isActivated()) startMusic();
    }

    /**
     * Processes switch changes affecting the music node.
     *
     * @param sw switch the updated switch.
     */
    @Override
    public void onUnhandledFloatSwitch(Switch sw, String key, float value) {
        if (key.equals("playMusic")) {
            // Only exactly 1.0 starts the music; any other value stops it and resets the global
            // track.
            if (value == 1.0f) {
                if (!isPlaying) startMusic();
            } else {
                isPlaying = false;
                stopAllMusic();
            }
        } else if (key.contains("deactivate")) {
            isPlaying = false;
        }
    }

    /**
     * Renders the music node's bounds on the screen for debugging purposes.
     *
     * @param batch the renderer to draw on.
     */
    @Override
    public void render(e_2 batch, Vec3 C) {
        if (!Debug.enabled || !Debug.drawNodes) return; // Skip rendering if debug mode is off.
        int r, g, b;
        if (isPlaying) {
            r = 72;
            g = 61;
            b = 139; // Playing state.
        } else {
            r = 128;
            g = 128;
            b = 128; // Not playing state.
        }
        Bitmap.drawBitmapTinted(batch, bounds3.getX() - C.x, bounds3.getY() - C.y, bounds3.getWidth(), bounds3.getHeight(), r, g, b, 100);
        Bitmap.drawTextScaled(batch, "path:  " + musicPath, bounds3.getX() - C.x, bounds3.getY() - C.y, 255, 255, 255, 100, 0.5f);
    }

    /**
     * Updates the bounding box of the music node.
     */
    @Override
    public void updateBounds() {
        bounds3.updateBounds();
        this.startX = bounds3.left;
        this.targetX = bounds3.right;
        this.startY = bounds3.top;
        this.targetY = bounds3.bottom;
    }

    /**
     * Starts playing the music if not suppressed.
     */
    public final void startMusic() {
        // A suppressed screen leaves isPlaying false, so onUpdate retries on every tick until the
        // screen changes.
        if (isSuppressed()) return;
        playMusicNow();
        isPlaying = true;
    }

    /**
     * Checks if the hero is within bounds3 to activate the music.
     *
     * @return true if the hero is within the activation range, false otherwise.
     */
    public final boolean isActivated() {
        Actor hero = activator;
        if (activatedByPlayer) hero = GameplayScreen.hero;
        if (hero == null) return false;
        return bounds3.containsPoint(hero.position);
    }

    /**
     * Checks if music should be suppressed based on the current screen.
     *
     * @return true if music is suppressed, false otherwise.
     */
    public final boolean isSuppressed() {
        BaseScreen screen = GameplayScreen.currentScreen;
        return screen != null && screen.screenId == 415;
    }

    /**
     * Plays the configured music track immediately.
     */
    public void playMusicNow() {
        // A track equal to the current global one is not restarted, so several nodes sharing a
        // path never restart the music.
        if (AudioManager.trackPath != null && AudioManager.trackPath.equals(musicPath)) return;
        AudioManager.trackPath = musicPath;
        // Every branch halves the configured volume. playSuddenly plays the track at once;
        // otherwise it is queued behind a playing track or started through queuePlay.
        if (playSuddenly) {
            AudioManager.playNow(volume * 0.5f, AudioManager.trackPath, loopCount);
        } else if (AudioManager.isPlaying()) {
            AudioManager.queueTrack(volume * 0.5f, musicPath, loopCount);
        } else {
            AudioManager.queuePlay(volume * 0.5f, musicPath, loopCount);
        }
    }

    /**
     * Reads and applies parameters from the provided attributes map.
     *
     * @param entityParams the attributes defining music node behavior.
     */
    public final void readParams(CustomMap<String, String> entityParams) {
        // bounds3 is copied from startX through targetY, so updateRect must run first.
        updateRect();
        bounds3 = new ScaledRect(startX, startY, targetX - startX, targetY - startY);
        String path = entityParams.getOrDefault("filePath", "");
        Debug.log("MUSIC NODE: FILE PATH: " + path);

        if (path.contains(",")) {
            String[] m = GeometryUtils.splitString(path, ",");
            for (int i = 0; i < m.length; i++) {
                Debug.log("MUSIC NODE: SOUND NAME: " + m[i]);
            }
            // The random pick from a comma-separated list happens once, at construction, and holds
            // for the node's lifetime.
            path = m[AnalyticsTracker.randomInt(m.length)]; // Select a random path.
        }

        this.musicPath = path;
        // Malformed volume or loopCount text throws NumberFormatException out of the constructor.
        volume = Float.parseFloat(entityParams.getOrDefault("volume", "1"));
        this.loopCount = Integer.parseInt(entityParams.getOrDefault("loopCount", "-1"));

        String actorName = entityParams.getOrDefault("activateBy", "");
        activator = null;
        activatedByPlayer = false;

        // "player" follows the hero; any other non-empty name is looked up in resolveLinks. An
        // empty name leaves isActivated always false.
        if (actorName.equals("player")) {
            activatedByPlayer = true;
        } else if (!actorName.equals("")) {
            hasActivator = true;
        }
        // Paths containing "bossFight" always play suddenly, even without the attribute.
        if (entityParams.containsKey("playSuddenly") || musicPath.contains("bossFight"))
            playSuddenly = true;
    }

    /**
     * Updates the node's bounds in world coordinates.
     */
    public final void updateRect() {
        // Width scales with getAlphaScale and height with getScaleY.
        this.startX = position.x + definition.bounds[0] * getAlphaScale(); // Left bound.
        this.targetX = position.x + definition.bounds[2] * getAlphaScale(); // Right bound.
        this.startY = position.y + definition.bounds[1] * getScaleY(); // Top bound.
        this.targetY = position.y + definition.bounds[3] * getScaleY(); // Bottom bound.
    }

    public boolean shouldPersist() {
        return false;
    }

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        if(bounds3!=null) bounds3.refresh();
        bounds3 = null;
        activator = null;
        super.validate();
        disposing = false;
    }

    @Override
    public void runCinematicCommand(String command, String[] parameters, Cinematic c) {
        super.runCinematicCommand(command, parameters, c);
        if (command.equals("playMusic")) playMusicNow();
        else if (command.equals("stopMusic")) AudioManager.stopTrack();
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        return intersects(rect);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStateChanged(int time) {}

    @Override
    public void onEvent(int signalType, float intValue, String strValue) {}

    @Override
    public void reset() {
        if (hasActivator) {
            activator = MapManager.entityMap.get(this.definition.attributes.get("activateBy"));
        }
    }

    @Override
    public void updateAnimation() {
    }
}
