package app.nodes.audio;

import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.Layer;
import app.debug.Debug;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.SoundBank;
import game.cinematic.Cinematic;
import game.core.Actor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

/**
 * Area trigger that plays a sound while its activator is inside bounds4. Switches, cinematic
 * commands and volumeFactor stop and resume it.
 */
public class SoundNode extends Actor {
    public ScaledRect bounds4;
    public String soundPath;
    public boolean readyToPlay, isPlaying, activatedByPlayer, hasActivator;
    public float volume;
    public int loopCount, soundId;
    public Actor activator;
    public long soundHandle = -1;
    public int tickCounter;
    public boolean disposing = false;

    /**
     * Constructor to initializes the sound node with entity data.
     *
     * @param params the entity data containing configuration.
     */
    public SoundNode(EntityData params) {
        super(params);
        readParams(params.attributes);
    }

    /**
     * Called on each updateLogic tick.
     */

    @Override
    public void updateState() {
        // Bounds are refreshed before the containment test on every update.
        bounds4.updateBounds();
        if(!isPlaying && isActivated()){
            // playSoundNow returns false only when the hero is in bonus and the path contains
            // "bonus", so that case is retried on the next update.
            this.isPlaying = playSoundNow();
        }
        tickSound();
    }

    /**
     * Processes unhandled switch changes.
     *
     * @param sw switch the updated switch.
     */
    @Override
    public void onUnhandledFloatSwitch(Switch sw, String key, float value) {
        if (key.equalsIgnoreCase("playSound")) {
            if (value == 0f) {
                stopSound();
                readyToPlay = false;
            } else playSound();
        }
    }

    /**
     * Renders the sound node's bounds on the screen for debugging purposes.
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
        Bitmap.drawBitmapTinted(batch, bounds4.getX() - C.x, bounds4.getY() - C.y, bounds4.getWidth(), bounds4.getHeight(), r, g, b, 100);
        Bitmap.drawTextScaled(batch, "path:  " + soundPath, bounds4.getX() - C.x, bounds4.getY() - C.y, 255, 255, 255, 100, 0.5f);
    }

    /**
     * Updates the bounding box of the sound node.
     */
    @Override
    public void updateBounds() {
        this.startX = bounds4.left;
        this.targetX = bounds4.right;
        this.startY = bounds4.top;
        this.targetY = bounds4.bottom;
    }

    public final void tickSound() {
        // A handle of -1 means no sound has been started yet, so there is nothing to tick.
        if (soundHandle == -1) return;
        tickCounter++;
        // The counter must exceed 30 before it resets, so the volume is re-applied every 31 ticks.
        if (tickCounter > 30) {
            updateVolume();
            tickCounter = 0;
        }
        // A looping sound that was stopped by zero volume resumes as soon as volumeFactor times
        // volume turns positive again.
        if (readyToPlay) {
            if (loopCount == -1) {
                if (volumeFactor * volume > 0) {
                    playSound();
                    readyToPlay = false;
                }
            }
        }
    }

    /**
     * Checks if the hero is within bounds4 to activate the sound.
     *
     * @return true if the hero is within the activation range, false otherwise.
     */
    public final boolean isActivated() {
        Actor hero = activator;
        if (activatedByPlayer) hero = GameplayScreen.hero;
        return (hero != null) && bounds4.containsPoint(hero.position);
    }

    public final void playSound() {
        // Unlike playSoundNow, this bonus check reads the camera's active node, and only when the
        // camera is ready.
        if(CameraManager.isReady() && CameraManager.getActiveNode().currentSettings.isBonusArea && soundPath.contains("bonus")) return;
        // Skipping while the handle is still playing avoids stacking copies of the same sound.
        if (!SoundBank.get(soundId).isPlaying(soundHandle)) {
            String additionalInfo = "SOUND from " + this + ", path: " + soundPath;
            // loopCount is only compared with -1. A value of -1 loops; any other value plays once.
            soundHandle = SoundBank.playWithPath(soundId, volume * volumeFactor, loopCount == -1, additionalInfo);
        }
    }
    public final boolean playSoundNow() {
        if(GameplayScreen.hero.inBonus && soundPath.contains("bonus")) return false;
        if (!SoundBank.get(soundId).isPlaying(soundHandle)) {
            String additionalInfo = "SOUND from " + this + ", path: " + soundPath;
            soundHandle = SoundBank.playWithPath(soundId, volume * volumeFactor, loopCount == -1 , additionalInfo);
        }
        return true;
    }

    /**
     * Reads and applies parameters from the provided attributes map.
     *
     * @param entityParams the attributes defining sound node behavior.
     */
    public final void readParams(CustomMap<String, String> entityParams) {
        updateRect();
        // bounds4 is copied from the rectangle computed just above, so updateRect must run first.
        bounds4 = new ScaledRect(startX, startY, targetX - startX, targetY - startY);
        String path = entityParams.getOrDefault("filePath","");
        if(path.contains(",")){
            String[] m = GeometryUtils.splitString(path, ",");
            path = m[AnalyticsTracker.randomInt(m.length)]; // a randomised path from all
        }
        this.soundPath = path;
        // The sound is loaded at construction, before any playback request.
        soundId = SoundBank.toSoundId(path);
        SoundBank.load(soundId);
        this.volume = Float.parseFloat(entityParams.getOrDefault("volume", "1"));
        this.loopCount = Integer.parseInt(entityParams.getOrDefault("loopCount", "-1"));
        float pitch = Float.parseFloat(entityParams.getOrDefault("pitch", "0"));
        String actorName = entityParams.getOrDefault("activateBy", "");
        activator = null;
        activatedByPlayer = false;
        if (actorName.equals("player")) {
            activatedByPlayer = true;
        } else if (!actorName.equals("")) {
            hasActivator = true;
        }
    }

    /**
     * Updates the node's bounds in world coordinates.
     */
    public final void updateRect() {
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
        // Guards against re-entry. The flag is cleared at the end.
        if(bounds4!=null) bounds4.refresh();
        bounds4 = null;
        activator = null;
        super.validate();
        disposing = false;
    }

    @Override
    public void runCinematicCommand(String command, String[] parameters, Cinematic c) {
        super.runCinematicCommand(command, parameters, c);
        if (command.equals("playSound")) {
            playSound();
        } else if (command.equals("stopSound")) {
            stopSound();
            readyToPlay = false;
        }
    }

    /**
     * Checks if the sound node's bounds intersect with the given rectangle.
     *
     * @param rect the screen boundary.
     * @return true if the sound node is visible, false otherwise.
     */
    @Override
    public boolean isHitBy(ScaledRect rect) {
        return startX < rect.right &&
                targetX > rect.left &&
                startY < rect.bottom &&
                targetY > rect.top;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStateChanged(int time) {}


    public final void stopSound() {
        // soundHandle is not cleared here, so tickSound keeps running after a stop.
        SoundBank.setPlaybackPosition(soundId, soundHandle);
    }
    public final void updateVolume() {
        Layer sound = SoundBank.get(soundId);
        if (sound.isPlaying(soundHandle)) {
            sound.setVolume(soundHandle, volume * volumeFactor);
            // A zero or negative effective volume stops the sound and flags it to resume in
            // tickSound.
            if (volume * volumeFactor <= 0) {
                stopSound();
                readyToPlay = true;
            }
        }
    }
    @Override
    public void onEvent(int signalType, float intValue, String strValue) {}

    @Override
    public void finishUpdate() {
        super.finishUpdate();
        // A sound still playing at this point is stopped and flagged for resume.
        if(SoundBank.isPlaying(soundId,soundHandle)){
            stopSound();
            readyToPlay = true;
        }
    }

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
