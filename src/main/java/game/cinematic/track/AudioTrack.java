/*
 * Drives cinematic sound for an actor. On the tick before a key's frame it runs the key's command:
 * play, stop, or STOPALLSOUNDS. It tracks playing sounds by event id in the actor's
 * cinematicStartTimes and cinematicEndTimes maps. Between keys it moves the actor's baseScale
 * toward the key's volume. Every 31 calls, fadeSounds applies baseScale times volumeFactor to each
 * running sound and stops those whose volume reaches zero. onSleep stops whatever is still
 * recorded.
 */
package game.cinematic.track;

import app.core.CustomMap;
import app.core.IterCursor;
import app.core.Layer;
import app.debug.Debug;
import app.game.progress.SaveManager;
import game.assets.SoundBank;
import game.core.Actor;

public class AudioTrack extends CinematicTrack {

    /**
     * Counts apply calls since the last fadeSounds pass.
     */
    public int fadeSounds;
    /**
     * Guards release against re-entry while super.release runs.
     */
    public boolean releasing = false;

    public AudioTrack() {
        this.trackType = TrackType.AUDIO;
    }

    @Override
    public void release() {
        if (this.releasing)
            return;
        this.releasing = true;
        super.release();
        this.releasing = false;
    }

    @Override
    public void apply(Actor ownerNode, int time) {

        // Both maps are created lazily here, so the command branches below can read them without
        // null checks.
        if (ownerNode.cinematicStartTimes == null)
            ownerNode.cinematicStartTimes = new CustomMap<>();
        if (ownerNode.cinematicEndTimes == null)
            ownerNode.cinematicEndTimes = new CustomMap<>();
        if (time == this.currentKey.frame - 1) {
            switch (this.currentKey.command) {
                case "STOPALLSOUNDS":

                    // Stops every sound recorded in cinematicEndTimes and empties it. cinematicStartTimes is
                    // left untouched.
                    IterCursor<Integer> itr = ownerNode.cinematicEndTimes.keyIterator();
                    while (itr.advance()) {
                        int eventId = itr.getCurrent();
                        long endTime = ownerNode.cinematicEndTimes.get(eventId);
                        SoundBank.setPlaybackPosition(eventId, endTime);
                        Debug.v("STOP_ALL_SOUNDS STOP SOUND FROM " + ownerNode + ", ");
                        itr.removeCurrent();
                    }
                    break;
                // Stops only a sound whose start handle was recorded for the key's event id, and
                // drops that entry. The end-times entry is left in place.
                case "stop":
                    long offset = -1;
                    if (ownerNode.cinematicStartTimes != null && ownerNode.cinematicStartTimes.get(this.currentKey.eventId) != null) {
                        offset = ownerNode.cinematicStartTimes.get(this.currentKey.eventId);
                        ownerNode.cinematicStartTimes.remove(this.currentKey.eventId);
                    }
                    if (offset != -1) {
                        SoundBank.setPlaybackPosition(this.currentKey.eventId, offset);
                        ownerNode.cinematicStartTimes.remove(this.currentKey.eventId);
                        Debug.v("stop event STOP SOUND FROM " + ownerNode + ", ");
                    }
                    break;
                // Plays only when SFX is enabled and the event has no recorded sound still
                // playing, so a repeated key does not restart a running clip. The volume is the
                // key volume times the actor's volumeFactor; at zero or below nothing plays. A
                // loopCount of -1 makes the clip loop. The handle that play returns is stored in
                // both maps under the event id.
                case "play":
                    if (SaveManager.isSfxEnabled()) {
                        Layer audioClip = this.currentKey.soundBank.get(this.currentKey.soundName);
                        Long offsetLong = ownerNode.cinematicStartTimes.get(this.currentKey.eventId);
                        if (offsetLong == null || !SoundBank.isPlaying(this.currentKey.eventId, offsetLong)) {
                            float volume = this.currentKey.volume * ownerNode.volumeFactor;
                            if (this.currentKey.volume * ownerNode.volumeFactor > 0) {
                                long playBackOffset = audioClip.play(volume, this.currentKey.soundX, this.currentKey.soundY,
                                        this.currentKey.loopCount == -1, "CINEMATIC SOUND from " + ownerNode + ", path: ");
                                ownerNode.cinematicStartTimes.put(this.currentKey.eventId, playBackOffset);
                                ownerNode.cinematicEndTimes.put(this.currentKey.eventId, playBackOffset);
                            }
                        }
                    }
                    break;
            }
            // After any command, baseScale jumps to the key's volume, so the fade below starts
            // from the target on that tick.
            ownerNode.baseScale = this.currentKey.volume;
        }

        // Moves baseScale by 1/|frames left| of the gap. With volume 1, baseScale 0.4 and 3 frames
        // left, it rises by 0.2. When time equals the key's frame, it closes the whole gap.
        int framesLeft = Math.abs(this.currentKey.frame - time);
        float fadeOutVolume = (this.currentKey.volume - ownerNode.baseScale) / (framesLeft == 0 ? 1 : framesLeft);
        ownerNode.baseScale+=fadeOutVolume;
        // fadeSounds runs when the counter passes 30, that is on every 31st apply call, and the
        // counter then restarts at 0.
        this.fadeSounds++;
        if (this.fadeSounds > 30) {
            fadeSounds(ownerNode);
            this.fadeSounds = 0;
        }

    }

    @Override
    public void reset() {
        this.currentKey = this.keyframes[0];
    }

    /**
     * Stops each recorded sound that has both a handle and a Layer registered in SoundBank, and
     * removes its entry. Entries without a Layer stay in the map.
     */
    @Override
    public void onSleep(Actor ownerNode) {
        if (ownerNode.cinematicStartTimes == null)
            return;
        IterCursor<Integer> itr = ownerNode.cinematicStartTimes.keyIterator();
        while (itr.advance()) {
            Integer eventId = itr.getCurrent();
            Layer sound = SoundBank.get(eventId);
            Long offset = ownerNode.cinematicStartTimes.get(eventId);
            if (offset != null && sound != null) {
                sound.stop(offset);
                itr.removeCurrent();
                Debug.v("onSleep STOP SOUND FROM " + ownerNode + ", " + sound.path);
            }
        }
    }

    /**
     * For each recorded sound the volume is baseScale times volumeFactor. For example, 0.5 × 0.8
     * gives 0.4, which is set on that playback handle. A result of 0 or below instead removes the
     * entry and stops the sound through SoundBank.
     */
    public final void fadeSounds(Actor ownerNode) {
        if (ownerNode.cinematicStartTimes != null) {
            IterCursor<Integer> itr = ownerNode.cinematicStartTimes.keyIterator();
            while (itr.advance()) {
                int eventId = itr.getCurrent();
                long offset = ownerNode.cinematicStartTimes.get(eventId);
                Layer sound = SoundBank.get(eventId);
                float volume = ownerNode.baseScale * ownerNode.volumeFactor;
                if (volume <= 0) {
                    itr.removeCurrent();
                    SoundBank.setPlaybackPosition(eventId, offset);
                    Debug.v("fadeout STOP SOUND FROM " + ownerNode + ", " + sound.path);
                } else {
                    sound.setVolume(offset, volume);
                }
            }
        }
    }
}
