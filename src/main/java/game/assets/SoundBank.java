/*
 * Keeps a static map from integer sound ids to loaded Layer objects and wraps loading, playback
 * and bulk control around it. ensureBank creates the map lazily on the first load, and most other
 * calls do nothing or return -1 or false while it is null. dispose releases every Layer and drops
 * the map, whereas clear only drops it. Ids are turned into file paths by AnalyticsTracker.getPath
 * when loading, and toSoundId maps a path back to an id. Play calls return -1 when sound effects
 * are disabled, the current screen id is 400, or the id was never loaded.
 */
package game.assets;

import app.gameplay.GameplayScreen;
import app.game.progress.SaveManager;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.core.AnalyticsTracker;
import app.core.CustomMap;
import app.core.GameApp;
import app.core.Layer;

public class SoundBank {

    /**
     * Null until the first load or ensureBank, and null again after clear or dispose.
     */
    public static CustomMap<Integer, Layer> sounds;

    public static void stop(int id) {
        if (sounds == null) {
            return;
        }
        // An id that was never loaded is silently ignored.
        Layer sound = sounds.get(id);
        if (sound != null) {
            sound.stop();
        }
    }

    public static void setPlaybackPosition(int id, long soundId) {
        if (sounds == null) {
            return;
        }
        Layer sound = sounds.get(id);
        if (sound != null) {
            sound.setPlaybackPosition(soundId);
        }
    }


    public static void stopAll() {
        if (sounds == null) {
            return;
        }
        Object[] list = sounds.valueArray();
        for (Object obj : list) {
            ((Layer) obj).stop();
        }
    }

    public static void stopAllExcept(int id) {
        if (sounds == null) {
            return;
        }
        Object[] list = sounds.valueArray();
        // The Layer for id is compared with equals against each value, so the sound with that id
        // keeps playing while every other one is stopped.
        Layer soundToSkip = sounds.get(id);
        for (Object obj : list) {
            if (!soundToSkip.equals(obj)) {
                ((Layer) obj).stop();
            }
        }
    }

    /**
     * Unlike dispose, this drops the map without disposing its Layers.
     */
    public static void clear() {
        sounds = null;
    }

    /**
     * Loading is idempotent: an id already in the map is left as it is, so a later loadWithLimit
     * for the same id does not change its limit.
     */
    public static void load(int id) {
        ensureBank();
        if (!sounds.containsKey(id)) {
            String path = AnalyticsTracker.getPath(id);
            Debug.log("loading sound on path " + path);
            sounds.put(id, new Layer(path));
        }
    }

    public static void loadWithLimit(int id, int limit) {
        ensureBank();
        if (!sounds.containsKey(id)) {
            String path = AnalyticsTracker.getPath(id);
            Debug.log("loading sound on path " + path);
            sounds.put(id, new Layer(path, limit));
        }
    }

    /**
     * There is no null check, so the bank must already exist through a load or ensureBank.
     */
    public static Layer get(int id) {
        return sounds.get(id);
    }

    public static boolean isPlaying(int id, long soundId) {
        if (sounds == null) {
            return false;
        }
        Layer sound = sounds.get(id);
        return sound != null && sound.isPlaying(soundId);
    }

    public static void loadCharacterSounds() {
        load(Ids.InputIds.CHARACTER_SOUND_1);
        load(Ids.InputIds.CHARACTER_SOUND_2);
    }

    public static void loadEnemySounds() {
        load(Ids.InputIds.ENEMY_SOUND);
    }

    public static void loadPlayerSounds() {
        load(Ids.InputIds.PLAYER_SOUND_1);
        load(Ids.InputIds.PLAYER_SOUND_2);
        load(Ids.InputIds.PLAYER_SOUND_3);

        load(Ids.InputIds.PLAYER_SOUND_4);
        load(Ids.InputIds.PLAYER_SOUND_5);
    }

    public static void loadFruitSounds() {
        // PLAYER_SOUND_1 is also loaded by loadPlayerSounds; the repeat does no harm because load
        // skips ids already present.
        load(Ids.InputIds.PLAYER_SOUND_1);
        load(Ids.InputIds.FRUIT_SOUND_1);
        load(Ids.InputIds.FRUIT_SOUND_2);
        load(Ids.InputIds.FRUIT_SOUND_3);

        load(Ids.InputIds.FRUIT_SOUND_4);
        load(Ids.InputIds.FRUIT_SOUND_5);
        load(Ids.InputIds.FRUIT_SOUND_6);
        load(Ids.InputIds.FRUIT_SOUND_7);
    }

    public static void loadAmbient() {
        // The Layer is created with a limit of 1.
        loadWithLimit(Ids.InputIds.AMBIENT_SOUND, 1);
    }

    public static void loadUiSounds() {
        load(Ids.InputIds.UI_SOUND_1);
        load(Ids.InputIds.UI_SOUND_2);
        load(Ids.InputIds.UI_SOUND_3);
    }

    public static void loadLevelSounds() {
        load(Ids.InputIds.LEVEL_SOUND_1);
        load(Ids.InputIds.LEVEL_SOUND_2);
    }

    public static void loadCommonSounds() {
        // FRUIT_SOUND_3 is also loaded by loadFruitSounds; load skips it if it is already present.
        load(Ids.InputIds.FRUIT_SOUND_3);
        load(Ids.InputIds.COMMON_SOUND_1);
        load(Ids.InputIds.COMMON_SOUND_2);
        load(Ids.InputIds.COMMON_SOUND_3);

        // Adds the selected character's own sounds; a character with no case here loads none.
        switch (SaveManager.selectedCharacter) {
            case paddu:
                Ids.InputIds.loadPadduSounds();
                break;
            case addu:
                Ids.InputIds.loadAdduSounds();
                break;
            case sumi:
                Ids.InputIds.loadSumiSounds();
                break;
        }

        load(Ids.InputIds.COMMON_SOUND_4);
        load(Ids.InputIds.COMMON_SOUND_5);
        load(Ids.InputIds.COMMON_SOUND_6);
        load(Ids.InputIds.COMMON_SOUND_7);
        load(Ids.InputIds.COMMON_SOUND_8);
        load(Ids.InputIds.COMMON_SOUND_9);
        load(Ids.InputIds.COMMON_SOUND_10);
        load(Ids.InputIds.COMMON_SOUND_11);
        load(Ids.InputIds.COMMON_SOUND_12);
        load(Ids.InputIds.COMMON_SOUND_13);
        load(Ids.InputIds.COMMON_SOUND_14);
        load(Ids.InputIds.COMMON_SOUND_15);
        load(Ids.InputIds.COMMON_SOUND_16);
        load(Ids.InputIds.COMMON_SOUND_17);
        load(Ids.InputIds.COMMON_SOUND_18);

    }

    public static void loadSpecialSounds() {
        load(Ids.InputIds.SPECIAL_SOUND);
    }

    public static void ensureBank() {
        if (sounds == null) {
            sounds = new CustomMap<>();
        }
    }

    public static void loadStageSounds() {
        load(Ids.InputIds.STAGE_SOUND_1);
        load(Ids.InputIds.STAGE_SOUND_2);
        load(Ids.InputIds.STAGE_SOUND_3);
        load(Ids.InputIds.STAGE_SOUND_4);
        load(Ids.InputIds.laserSound); // LaserBeam.updateLaserSound reads it every live frame
        load(Ids.InputIds.levelClearSound); // LevelClearScreen.onCreate keeps it playing (stopAllExcept)

    }

    /**
     * Normalises the path before the lookup: trims it, turns backslashes into slashes, strips one
     * leading and one trailing slash, and appends '.ogg' unless '.ogg' already occurs anywhere. '
     * \sfx\hit ' becomes '/sfx/hit', then 'sfx/hit', then 'sfx/hit.ogg'. Only one slash is
     * stripped from each end, so '//x' becomes '/x'.
     */
    public static int toSoundId(String normalizedPath) {

        String normalizedWithOgg = normalizedPath.trim().replace('\\', '/');

        if (normalizedWithOgg.startsWith("/")) {

            normalizedWithOgg = normalizedWithOgg.substring(1);

        }

        if (normalizedWithOgg.endsWith("/")) {

            normalizedWithOgg = normalizedWithOgg.substring(0, normalizedWithOgg.length() - 1);

        }

        if (!normalizedWithOgg.contains(".ogg") == true) {
            normalizedWithOgg += ".ogg";
        }

        return AnalyticsTracker.getId(normalizedWithOgg);
    }


    public static void resumeAll() {
        if (sounds == null) {
            return;
        }
        Object[] list = sounds.valueArray();
        for (Object obj : list) {
            ((Layer) obj).resume();
        }
    }

    public static long play(int id, float volume, boolean soundId) {
        return playWithPath(id, volume, soundId, null);
    }

    /**
     * A zero volume with the flag false returns -1 before any other check. A -1 result also means
     * sound effects are off, the screen id is 400, or the id is not loaded; only the last case is
     * logged.
     */
    public static long playWithPath(int id, float volume, boolean soundId, String soundPath) {
        if (volume == 0 && !soundId) {
            return -1;
        }
        boolean isTutorial = (GameplayScreen.currentScreen != null && GameplayScreen.currentScreen.screenId == 400);
        if (sounds != null && !isTutorial && SaveManager.isSfxEnabled()) {

            Layer sound = sounds.get(id);
            if (sound != null) {
                return sound.playWithPath(volume, soundId, soundPath);
            } else {
                Debug.logWithFlags("tried to play sound: " + id + ", but it wasn't loaded", (short) 32);
            }

        }
        return -1;
    }

    /**
     * When AdManager.soundRunnablesEnabled is set, the play is posted through GameApp.postRunnable
     * and -1 is returned at once, so the caller never gets the Layer's result. Otherwise the sound
     * plays immediately and its result is returned. The sfx and screen checks happen at call time,
     * not when the runnable runs.
     */
    public static long playInBackground(final int id, final boolean soundId) {
        boolean isTutorial = (GameplayScreen.currentScreen != null && GameplayScreen.currentScreen.screenId == 400);
        if(AdManager.soundRunnablesEnabled) {
            if (sounds != null && !isTutorial && SaveManager.isSfxEnabled()) {
                final Layer sound = sounds.get(id);
                if (sound != null) {
                    GameApp.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            sound.play(soundId);
                        }
                    });
                }
            }
            return -1;
        }
        if (sounds != null && !isTutorial && SaveManager.isSfxEnabled()) {
            Layer sound = sounds.get(id);
            if (sound != null) {
                return sound.play(soundId);
            } else {
                Debug.logWithFlags("tried to play sound: " + id + ", but it wasn't loaded", (short) 32);
            }

        }
        return -1;
    }

    /**
     * Takes the same deferred and direct routes as playInBackground, but the posted call uses
     * playWithVolume while the direct call uses playWithPath with a null path.
     */
    public static long playLooped(final int id, final boolean soundId, final float volume) {
        boolean isTutorial = (GameplayScreen.currentScreen != null && GameplayScreen.currentScreen.screenId == 400);
        if(AdManager.soundRunnablesEnabled) {
            if (sounds != null && !isTutorial && SaveManager.isSfxEnabled()) {
                final Layer sound = sounds.get(id);
                if (sound != null) {
                    GameApp.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            sound.playWithVolume(volume, soundId);
                        }
                    });
                }
            }
            return -1;
        }
        if (sounds != null && !isTutorial && SaveManager.isSfxEnabled()) {
            Layer sound = sounds.get(id);
            if (sound != null) {
                return sound.playWithPath(volume, soundId, null);
            } else {
                Debug.logWithFlags("tried to play sound: " + id + ", but it wasn't loaded", (short) 32);
            }

        }
        return -1;
    }

    /**
     * Plays immediately with no volume argument, even when AdManager.soundRunnablesEnabled is set.
     */
    public static long playOnce(int id, boolean soundId) {
        boolean isTutorial = (GameplayScreen.currentScreen != null && GameplayScreen.currentScreen.screenId == 400);
        if (sounds != null && !isTutorial && SaveManager.isSfxEnabled()) {

            Layer sound = sounds.get(id);

            if (sound != null) {
                return sound.play(soundId);
            } else {
                Debug.logWithFlags("tried to play sound: " + id + ", but it wasn't loaded", (short) 32);
            }
        }
        return -1;
    }


    public static long playJump(int id, float volume, boolean soundId, String soundPath) {
        if (volume == 0 && !soundId) {
            return -1;
        }
        if (Debug.enabled) {
            DebugOverlay.addMessage("Playing  " + AnalyticsTracker.getPath(id), 2000);

        }
        String path = AnalyticsTracker.getPath(id);

        // Jump sounds, matched by either of two exact paths or by containing 'audio/player/jump',
        // use AdManager.jumpSoundVolume instead of the given volume. The zero-volume check above
        // uses the caller's volume, so volume 0 with the flag false returns -1 even for a jump
        // sound.
        float jumpSoundVolume = (path.equals("audio/player/paddu/jump.ogg") || path.equals("audio/player/sumi/jump.ogg") || path.contains("audio/player/jump")) ? AdManager.jumpSoundVolume : volume;

        return playWithPath(id, jumpSoundVolume, soundId, soundPath);
    }


    /**
     * Disposes every Layer before clearing and nulling the map; the next load creates a new, empty
     * bank.
     */
    public static void dispose() {
        if (sounds == null) {
            return;
        }
        Object[] list = sounds.valueArray();

        for (Object obj : list) {
            ((Layer) obj).dispose();
        }

        sounds.clear();
        sounds = null;
    }

    /**
     * Pauses every loaded Layer; resumeAll resumes each of them the same way.
     */
    public static void pauseAll() {
        if (sounds == null) {
            return;
        }
        Object[] list = sounds.valueArray();
        for (Object obj : list) {
            ((Layer) obj).pause();
        }
    }
}
