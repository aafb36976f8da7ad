/*
 * Plays one background music track at a time through a shared SoundPlayer and runs volume fades
 * that end with a deferred action. A fade starter sets a target volume, a state code and the
 * fading flag. update is then called repeatedly and steps the track volume toward the target. Once
 * the volume lands on the target, processPending performs the action for the state and returns to
 * idle. queueTrack uses this to fade the current track to silence, then build the stored pending
 * track and fade it in. All state is static, so every caller shares one track.
 */
package game.assets;

import app.core.SoundPlayer;
import game.core.GeometryUtils;

public class AudioManager {

    public static SoundPlayer track;
    public static String trackPath;
    /**
     * Target of the current fade, not the live volume; update reads the track's own volume on each
     * call.
     */
    public static float volume;
    /**
     * Holds one of the FADE_ codes and is read only by processPending.
     */
    public static int state;
    public static boolean fading;
    public static float fadeSpeed = 0.008f;
    public static float pendingVolume; // For queued audio
    public static String pendingPath;
    /**
     * The pending fields hold queuePlay's arguments until a FADE_QUEUE_PLAY fade completes.
     */
    public static int pendingLoop;
    // states
    private static final int FADE_IDLE = -999;
    private static final int FADE_VOLUME_OUT = 1000;
    private static final int FADE_DISPOSE = 1001;
    private static final int FADE_PAUSE = 1002;
    private static final int FADE_VOLUME_IN = 1003;
    private static final int FADE_QUEUE_PLAY = 1004;

    public static void reset() {
        // The state goes idle before disposal, so a fade in progress has no action left to run.
        state = FADE_IDLE;
        disposeTrack();
        volume = 1f;
        trackPath = null;
        fading = false;
        pendingVolume = 1f;
        pendingPath = null;
        pendingLoop = -1;
        fadeSpeed = 0.008f;
    }

    public static void update() {
        if (fading && track != null) {
            // With no track, update does nothing and fading stays set.
            track.setVolume(GeometryUtils.approach(track.getVolume(), volume, fadeSpeed));

            // Completion is detected by exact equality, so the fade ends only when the track's
            // volume matches volume exactly.
            if (track.getVolume() == volume) {
                fading = false;
                processPending();
            }
        }
    }

    public static void processPending() {

        switch (state) {
            case FADE_VOLUME_OUT:
                stopTrack();
                break;
            case FADE_PAUSE:
                pauseTrack();
                break;
            case FADE_QUEUE_PLAY: // Fade out completed, now queue play (fade in of new track)
                queuePlay(pendingVolume, pendingPath, pendingLoop);
                // The pending values are cleared only after queuePlay has read them.
                pendingVolume = -1f;
                pendingPath = null;
                pendingLoop = -1;
                break;
        }

        // Every completion restores the default speed, so a speed passed to startFade applies to
        // one fade only.
        fadeSpeed = 0.008f;
        state = FADE_IDLE; // Reset audio state
    }

    public static void play(final int id) {
        // Skips reloading when the path track (id 4) is already loaded from trackPath, so that
        // song is not restarted.
        if (track != null && track.getPath().equals(trackPath) && id == 4) {
            return;
        }
        
        selectTrack(id);
        startTrack();
    }
    
    public static void selectTrack(final int id) {
        stopTrack();
        disposeTrack();

        // Example: id 2 builds the genie track at volume 0.5. An id outside 1 to 4 leaves track
        // null after disposal, so startTrack then does nothing.
        switch (id) {
            case 1:
                track = createMenuTrack();
                break;
            case 2:
                track = createGenieTrack();
                break;
            case 3:
                track = createMagnetTrack();
                break;
            case 4:
                track = createPathTrack();
                break;
        }
    }

    public static boolean isPlaying() {
        return track != null && track.isPlaying();
    }

    public static void stopTrack() {
        if (track != null) {
            track.stop();
        }
    }

    public static void disposeTrack() {
        if (track == null) {
            return;
        }

        // On an exception, track keeps its reference and the stack trace is printed.
        try {
            track.stop();
            track.dispose();
            track = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeTrack() {
        if (track != null) {
            track.continuePlaying();
        }
    }

    public static void pauseTrack() {
        if (track != null) {
            track.pause();
        }
    }

    public static void startTrack() {
        if (track != null) {
            track.play();
        }
    }

    public static void setVolume(final float v) {
        if (track != null) {
            track.setVolume(v);
        }
    }

    public static void fadeOut() {
        if (track != null) {
            // Starts from silence and rises to the track's initial volume; when the fade
            // completes, processPending takes no action for FADE_DISPOSE.
            track.setVolume(0);
            volume = track.getInitialVolume();
            state = FADE_DISPOSE;
            fading = true;
            startTrack();
        }
    }

    public static void fadeInAndPlay() {
        // track must be non-null here; queuePlay sets it just before calling.
        track.setVolume(0);
        volume = track.getInitialVolume();
        state = FADE_VOLUME_IN;
        track.play();
        fading = true;
    }

    public static void pauseFade() {
        // There is no track check; update advances the fade only while a track exists, and pauses
        // the track once its volume reaches 0.
        volume = 0;
        state = FADE_PAUSE;
        fading = true;
    }

    /**
     * Fades the current track to silence at the default speed, then stops it through
     * FADE_VOLUME_OUT.
     */
    public static void fadeInDefault() {
        startFade(0.008f);
    }

    public static void startFade(float speed) {
        volume = 0;
        state = FADE_VOLUME_OUT;
        fading = true;
        fadeSpeed = speed;
    }

    public static void playNow(final float v, final String f, final int loop) {
        // Cancelling the fade and idling the state first means a pending queued track is never
        // started.
        fading = false;
        state = FADE_IDLE;
        disposeTrack();
        track = createTrack(v, f, loop);
        startTrack();
    }

    public static void queuePlay(final float v, final String f, final int loop) {
        if (f == null)
            return;

        disposeTrack();
        track = createTrack(v, f, loop);
        fadeInAndPlay();
    }

    public static void queueTrack(final float v, final String s, final int loop) {
        // update only advances while a track exists, so without one the queued track plays at once.
        if (track == null) {
            queuePlay(v, s, loop);
            return;
        }
        // The current track fades to 0 at the current fadeSpeed, and the new track is built only
        // when that fade completes.
        volume = 0;
        state = FADE_QUEUE_PLAY;
        fading = true;
        pendingVolume = v;
        pendingPath = s;
        pendingLoop = loop;
    }

    public static SoundPlayer createTrack(final float v, final String path, final int id) {
        return new SoundPlayer(v, path, id);
    }

    public static SoundPlayer createGenieTrack() {
        return new SoundPlayer(0.5f, "audio/music/genieFemale.ogg", -1);
    }

    public static SoundPlayer createMagnetTrack() {
        return new SoundPlayer(0.5f, "audio/music/magnetMusic.ogg", -1);
    }

    public static SoundPlayer createMenuTrack() {
        return new SoundPlayer(0.6f, "audio/music/menu/menuMusic.ogg", -1);
    }

    public static SoundPlayer createPathTrack() {
        // Reads trackPath at call time, so trackPath must be set before id 4 is selected.
        return new SoundPlayer(0.9f, trackPath, -1);
    }

}
