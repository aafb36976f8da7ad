/*
 * Drives one skeleton through its animation state at a fixed step per update and sends timeline
 * events on to sounds, music and the listener. The constructor builds skeleton, stateData and
 * animState, and hooks a callback so that events reach onAnimationEvent and completions reach
 * onFrameComplete. setFrame, or one of its name or looped variants, must run before the time,
 * duration and frame getters, which throw until a track-0 entry exists. Counted loops are handled
 * here: onFrameComplete replays until playedLoops reaches loopCount, then sets finished, and the
 * next update reports onAnimationEnd. Sounds started by events are kept in activeSounds by sound
 * id and handle, and updateSounds re-applies their volume every 31st update.
 */
package app.core;

import game.assets.SoundBank;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.camera.CameraManager;
import app.decoration.polygon.SkeletonLoader;
import app.debug.Debug;
import app.debug.DebugOverlay;

public class AnimationController {

    /**
     * setTimeScale stores the absolute value, so the scale is never negative; the constructor sets
     * it to 1.
     */
    public float timeScale;

    /**
     * Receives onAnimationEnd and any events not consumed here; it may be null, and every call on
     * it is guarded.
     */
    public AnimationListener listener;

    /**
     * Static and shared by every instance: the app's skeleton renderer (GameApp.renderQueue). Each
     * constructor reassigns it.
     */
    public static e.c.a.r animLoader;

    /**
     * The last volume factor pushed to the tracked sounds (see updateSounds).
     */
    public float soundVolume;

    public e.b.a.u.r.h resource;

    public e.c.a.m skeleton;

    public e.c.a.c_2 stateData;

    public e.c.a.b animState;

    /**
     * Holds an animation id, as returned by AnalyticsTracker.idOf, not a frame index.
     */
    public int frame;

    /**
     * Set by onFrameComplete when the last counted play ends; update reads and clears it in one
     * step, so onAnimationEnd fires once for each time it is set.
     */
    public boolean finished;

    /**
     * The listener when it is an Actor, else null; its volumeFactor scales event sound and music
     * levels. setListener does not change it.
     */
    public game.core.Actor actor;

    /**
     * Taken from the loader's slotMap; removeSounds reads the int array stored under key 1 as the
     * ids to drop when the animation changes.
     */
    public CustomMap<Integer, int[]> soundIds;

    public SkeletonLoader resourceHandle;

    /**
     * Sound id to playback handle for sounds started by events. It is created only when soundIds
     * is non-null, and every sound method returns early when it is null.
     */
    public CustomMap<Integer, Long> activeSounds;

    public String animName;

    public static boolean verbose;

    /**
     * -1 leaves looping to the state (loop flag true in setFrame) and makes onFrameComplete ignore
     * completions; any other value is the number of plays before finished is set.
     */
    public int loopCount;

    /**
     * Reset to 0 by setFrame and counted up by onFrameComplete.
     */
    public int playedLoops;

    /**
     * Update counter that throttles updateSounds; update resets it after each call.
     */
    public int tickCount = 0;

    /**
     * Writes the time straight to the given entry with no null check; setTime and setTimeFraction
     * look the entry up and check it first.
     */
    public final void setTimeRaw(float time, e.c.a.b.f_2 entry) {
        entry.f(time);
    }

    /**
     * Runs the atlas/data constructor first, then takes the sound map and keeps the loader so that
     * dispose can release it.
     */
    public AnimationController(AnimationListener animationListener, SkeletonLoader skeletonLoader) {
        this(animationListener, skeletonLoader.atlas, skeletonLoader.skeletonData);
        String skeletonName = skeletonLoader.skeletonName;
        this.soundIds = skeletonLoader.slotMap;
        this.resourceHandle = skeletonLoader;
        if (soundIds != null) {
            activeSounds = new CustomMap<Integer, Long>(soundIds.size());
        }
        if (animationListener != null) {
            animationListener.getClass().getSimpleName();
        }
    }

    public static void applyDefault(e.b.a.u.r.e_2 batch, e.c.a.m mVar) {
        playAnimation(batch, mVar, Vec3.ZERO, false);
    }

    public static void applyWithMode(e.b.a.u.r.e_2 batch, e.c.a.m mVar, Vec3 vec3) {
        playAnimation(batch, mVar, vec3, false);
    }

    /**
     * Each static draw helper ends here on the shared animLoader, so a controller must have been
     * built while GameApp.instance was set.
     */
    public static void playAnimation(e.b.a.u.r.e_2 batch, e.c.a.m mVar, Vec3 vec3, boolean isMirrored) {
        animLoader.d(batch, mVar, vec3, isMirrored);
    }

    public static void applyLooped(e.b.a.u.r.e_2 batch, e.c.a.m mVar, boolean isMirrored) {
        playAnimation(batch, mVar, Vec3.ZERO, isMirrored);
    }

    public AnimationController(AnimationListener listener, e.b.a.u.r.h atlas, e.c.a.p skeletonData) {
        this.actor = (listener instanceof game.core.Actor) ? (game.core.Actor) listener : null;
        // Every construction refreshes animLoader from the app; with no app instance it keeps
        // whatever value it had, which may be null.
        if (GameApp.instance != null) {
            animLoader = GameApp.instance.renderQueue;
        }
        this.resource = atlas;
        this.skeleton = new e.c.a.m(skeletonData);
        this.skeleton.q(true);
        this.stateData = new e.c.a.c_2(this.skeleton.g());
        this.animState = new e.c.a.b(this.stateData);
        // Callback c forwards the entry's e() value and the event to onAnimationEvent, and d
        // forwards the entry's b().f to onFrameComplete; the other four hooks are empty.
        this.animState.a(new e.c.a.b.c_2() {
            @Override
            public void c(e.c.a.b.f_2 entry, e.c.a.g_2 event) {
                AnimationController.this.onAnimationEvent(entry.e(), event);
            }

            @Override
            public void d(e.c.a.b.f_2 entry) {
                AnimationController.this.onFrameComplete(entry.b().f, -99);
            }

            @Override
            public void a(e.c.a.b.f_2 trackEntry) {
            }

            @Override
            public void b(e.c.a.b.f_2 trackEntry) {
            }

            @Override
            public void e(e.c.a.b.f_2 trackEntry) {
            }

            @Override
            public void f(e.c.a.b.f_2 trackEntry) {
            }
        });
        this.timeScale = 1.0f;
        this.listener = listener;
    }

    public float getTimeScale() {
        return this.timeScale;
    }

    public void setTimeScale(float scale) {
        this.timeScale = Math.abs(scale);
    }

    /**
     * Hands every tracked sound and its handle to SoundBank.setPlaybackPosition and removes it
     * through the cursor, which keeps the iteration valid while entries are deleted; afterwards
     * activeSounds is empty apart from entries holding null.
     */
    public void stopFinishedSounds() {
        if (activeSounds == null) {
            return;
        }
        IterCursor<Integer> bIt = activeSounds.keyIterator();
        while (bIt.advance()) {
            Integer i = bIt.getCurrent();
            Long l = activeSounds.get(i);
            if (l != null) {
                SoundBank.setPlaybackPosition(i, l);
                bIt.removeCurrent();
            }
        }
    }

    public void update() {
        this.skeleton.F();
        // The state receives timeScale / 60 per update: 0.0167 at scale 1 and 0.0083 at scale 0.5.
        this.animState.q(this.timeScale * 0.016666668f);
        this.animState.c(this.skeleton);
        DebugOverlay.skeletonUpdateCount++;
        DebugOverlay.recordSkeletonUpdate(this.listener);
        if (this.finished) {
            this.finished = false;
            if (this.listener != null) {
                this.listener.onAnimationEnd(this.frame);
            }
        }
        tickCount++;
        // The counter reaches 31 before this fires, so sound volumes are refreshed on every 31st
        // update.
        if (tickCount > 30) {
            updateSounds();
            tickCount = 0;
        }
    }

    /**
     * If the actor's volumeFactor is 0 or below, tracked sounds are stopped and dropped. Otherwise
     * a changed factor is pushed to the sounds, and soundVolume keeps the last value pushed.
     */
    public final void updateSounds() {
        if (activeSounds == null || actor == null) {
            return;
        }
        // Starts from the old value so that it is kept when nothing changes. The comparison uses
        // soundVolume, not pushed, so every sound gets the new factor in the same pass. Example:
        // soundVolume 1 and factor 0.5 set each sound to 0.5 and store 0.5, and the next pass
        // pushes nothing.
        float pushed = this.soundVolume;
        IterCursor<Integer> bIt = activeSounds.keyIterator();
        while (bIt.advance()) {
            Integer i = bIt.getCurrent();
            long longValue = activeSounds.get(i);
            Layer sound = SoundBank.get(i.intValue());
            game.core.Actor actor = this.actor;
            float f = actor.volumeFactor;
            if (f <= 0.0f) {
                SoundBank.setPlaybackPosition(i.intValue(), longValue);
                bIt.removeCurrent();
            } else if (this.soundVolume != f) {
                pushed = f;
                sound.setVolume(longValue, f);
            }
        }
        this.soundVolume = pushed;
    }

    public boolean eventsEnabled = true;

    /**
     * Completions of another animation are ignored. With loopCount 3, completions 1 and 2 restart
     * the animation on track 0 without the loop flag, and completion 3 sets finished; later
     * completions change nothing. loopCount 0 never sets finished.
     */
    public void onFrameComplete(int frameComplete, int frameReached) {
        if (this.loopCount == -1 || frameComplete != frame) {
            return;
        }
        this.playedLoops++;
        if (this.playedLoops < this.loopCount) {
            this.animState.l(0, frame, false, skeleton);
        } else if (this.playedLoops == this.loopCount) {
            this.finished = true;
        }
    }

    /**
     * Dispatches on the event's a() code. 783, 786 and 787 are handled here and never reach the
     * listener. Other codes get sound handling when there is no actor or it is not renderable. The
     * listener then receives every code whose sound branch did not return.
     */
    public void onAnimationEvent(int i, e.c.a.g_2 event) {
        // 783 plays the sound named in the event string, but only when there is no actor or the
        // actor is audible (volumeFactor above 0).
        if (event.a() == 783.0f) {
            // eventsEnabled gates only the 783 sound branch.
            if (!this.eventsEnabled) {
                return;
            }
            if (Debug.enabled) {
                Debug.log(event.a() + "" + ": " + event.c() + " .. " + this.actor + ", anim: " + AnalyticsTracker.nameOf(frame));
            }
            if (actor != null) {
                if (actor.volumeFactor > 0.0f) {
                    playEventSound(event);
                }
            } else playEventSound(event);
        } else if (event.a() == 786.0f) {
            // Reads the fourth comma field split on "-": its first part is seconds times 1000. A
            // fourth part gives the flag and a fifth overrides the value; otherwise, with more
            // than five comma fields, fields five and six give them. Example: field "2-a-b-true"
            // with no actor yields setMusic(2000), and with volumeFactor 0.8 it yields 0.4 × 2000
            // = 800.
            String[] split = event.c().split(",");
            String[] split2 = split[3].split("-");
            int parseFloat = (int) (Float.parseFloat(split2[0]) * 1000.0f);
            float f = this.actor != null ? 0.5f * this.actor.volumeFactor : 1.0f;
            boolean parseBoolean = false;
            if (split2.length > 3) {
                parseBoolean = Boolean.parseBoolean(split2[3]);
                if (split2.length > 4) {
                    parseFloat = (int) (Float.parseFloat(split2[4]) * 1000.0f);
                }
            } else if (split.length > 5) {
                parseBoolean = Boolean.parseBoolean(split[4]);
                parseFloat = (int) (Float.parseFloat(split[5]) * 1000.0f);
            }
            if (parseBoolean) {
                CameraManager.setMusic((int) (f * parseFloat));
            }
        } else if (event.a() == 787.0f) {
            // Parsed like 786, but with no fallback to the extra comma fields; without the flag in
            // the dash parts nothing is set.
            String[] split3 = event.c().split(",")[3].split("-");
            int parseFloat2 = (int) (Float.parseFloat(split3[0]) * 1000.0f);
            game.core.Actor actor = this.actor;
            float f2 = actor != null ? 0.5f * actor.volumeFactor : 1.0f;
            boolean parseBoolean2 = false;
            if (split3.length > 3) {
                parseBoolean2 = Boolean.parseBoolean(split3[3]);
                if (split3.length > 4) {
                    parseFloat2 = (int) (Float.parseFloat(split3[4]) * 1000.0f);
                }
            }
            if (parseBoolean2) {
                CameraManager.setMusic((int) (parseFloat2 * f2));
            }
        } else {
            if ((actor == null || !actor.isRenderable()) && soundIds != null && activeSounds != null) {
                // Any exception in the sound handling is shown on DebugOverlay for 1000, and the
                // event then still goes to the listener.
                try {
                    if (event.a() != 0.0f) {
                        // 556 is matched on the raw code before the bit split: it drops the
                        // tracked handle for sound id b() and returns.
                        if (event.a() == 556.0f) {
                            int b = event.b();
                            Long l = activeSounds.get(b);
                            if (l != null) {
                                SoundBank.setPlaybackPosition(b, l);
                                activeSounds.remove(b);
                            }
                            return;
                        }
                        // upper bits select the sound command, the low 4 bits hold the volume in tenths
                        int parseInt = (int) event.a();
                        // Example: code 8885 gives 8885 >> 4 = 555 and 8885 & 15 = 5, so volume
                        // 0.5; code 8922 gives 557 and volume 1.0.
                        float floatValue = parseInt >> 4;
                        float f3 = (parseInt & 15) / 10.0f;
                        // 555 plays with the third argument false and a label; 557 returns if the
                        // same id is still playing, else plays with true. Both record the handle
                        // unless it is -1, and other shifted values fall through to the listener.
                        if (floatValue == 555.0f) {
                            int b2 = event.b();
                            game.core.Actor actor2 = this.actor;
                            long playJump = SoundBank.playJump(b2, actor2 != null ? actor2.volumeFactor * f3 : f3, false, "ONCE SPINE SOUND from " + this.actor + ", path: ");
                            if (playJump != -1) {
                                this.activeSounds.put(b2, playJump);
                            }
                            return;
                        } else if (floatValue == 557.0f) {
                            int b3 = event.b();
                            Long l2 = activeSounds.get(b3);
                            if (l2 != null && SoundBank.isPlaying(b3, l2)) {
                                return;
                            }
                            game.core.Actor actor3 = this.actor;
                            long playJump2 = SoundBank.playJump(b3, actor3 != null ? f3 * actor3.volumeFactor : f3, true, null);
                            if (playJump2 != -1) {
                                this.activeSounds.put(b3, playJump2);
                            }
                            return;
                        }
                    }
                } catch (Exception e2) {
                    DebugOverlay.addMessage("" + e2.getMessage(), 1000);
                }
            }
            AnimationListener animationListener = this.listener;
            if (animationListener != null) {
                animationListener.onEvent(event.b(), event.a(), event.c());
            }
        }
    }

    /**
     * The label is built only while Debug is enabled; otherwise playSound receives null.
     */
    public final void playEventSound(e.c.a.g_2 bVar) {
        String str = null;
        if (Debug.enabled) {
            str = actor + ", anim: " + AnalyticsTracker.nameOf(frame);
        }
        playSound(bVar.c(), str);
    }

    /**
     * Releases the loader and atlas, then nulls the state, so update, setFrame and the time
     * getters fail with NullPointerException afterwards.
     */
    public void dispose() {
        SkeletonLoader skeletonLoader = this.resourceHandle;
        if (skeletonLoader != null) {
            skeletonLoader.dispose();
        }
        if (this.resource != null) {
            this.resource.a();
        }
        this.animState = null;
        this.stateData = null;
        this.skeleton = null;
        this.resource = null;
    }

    public String getFrameName() {
        return AnalyticsTracker.nameOf(this.frame);
    }

    /**
     * Returns getTime() * frameCount / entry.c(). With time 2, c() 60 and frameCount 30 that is 1.
     */
    public float getCurrentFrame(float frameCount) {
        e.c.a.b.f_2 entry = this.animState.j(0);
        if (entry == null) {
            throw new RuntimeException("Set animation needs to be called before setting frame");
        }
        float c2 = entry.c();
        return (getTime() * frameCount) / c2;
    }

    public float getDuration() {
        e.c.a.b.f_2 entry = this.animState.j(0);
        if (entry == null) {
            throw new RuntimeException("Set animation needs to be called before getting time");
        }
        return entry.c();
    }

    public float getTime() {
        e.c.a.b.f_2 entry = this.animState.j(0);
        if (entry == null) {
            throw new RuntimeException("Set animation needs to be called before getting time");
        }
        return entry.d();
    }

    /**
     * Each id in the key-1 array that has a tracked handle is passed to setPlaybackPosition and
     * removed. A missing key-1 entry throws inside the try and only logs.
     */
    public final void removeSounds(int frame, int targetFrame) {
        try {
            if (soundIds != null && activeSounds != null) {
                int[] iArr = this.soundIds.get(1);
                for (int i : iArr) {
                    Long l = activeSounds.get(i);
                    if (l != null) {
                        SoundBank.setPlaybackPosition(i, l);
                        activeSounds.remove(i);
                    }
                }
            }
        } catch (Exception e2) {
            Debug.log("ERROR in interrupted Sound REMOVE");
        }
    }

    /**
     * One name is used as given, or with "2" appended in alternate mode ("jump" becomes "jump2");
     * with several comma names, AnalyticsTracker.randomIndex(count) picks one. The resolved id and
     * label then go to CameraManager.drawTextAt.
     */
    public final void playSound(String names, String extra) {
        String[] splitString = GeometryUtils.splitString(names, ",");

        int play;
        if (splitString.length == 1) {
            play = AnalyticsTracker.idOf(AnalyticsTracker.isAlternate() ? splitString[0] + "2" : splitString[0]);
        } else {
            play = AnalyticsTracker.idOf(splitString[AnalyticsTracker.randomIndex(splitString.length)]);
        }
        CameraManager.drawTextAt(play, extra);
    }

    /**
     * Tracked sounds are dropped only when switching to a different animation, so setting the same
     * one again keeps them; the loop counter restarts in both cases.
     */
    public void setFrame(int frame, int loopCount) {
        if (this.frame != frame) {
            removeSounds(this.frame, frame);
        }
        this.frame = frame;
        this.loopCount = loopCount;
        this.playedLoops = 0;
        this.animState.l(0, frame, loopCount == -1, skeleton);
    }

    public void setFrameLooped(int frame, boolean looped) {
        // Looped maps to -1 (state-side looping); otherwise 1, a single counted play that ends in
        // onAnimationEnd.
        setFrame(frame, looped ? -1 : 1);
    }

    public void setAnimation(String name, int loopCount) {
        setFrame(AnalyticsTracker.idOf(name), loopCount);
    }

    public void setAnimationLooped(String name, boolean looped) {
        setFrameLooped(AnalyticsTracker.idOf(name), looped);
    }

    public void setTimeFraction(float fraction, float trackPosition) {
        e.c.a.b.f_2 entry = this.animState.j(0);
        if (entry == null) {
            throw new RuntimeException("Set animation needs to be called before setting frame");
        }
        // Time is c() * fraction / trackPosition. With c() 4, fraction 1 and trackPosition 2 that is 2.
        setTimeRaw((entry.c() * fraction) / trackPosition, entry);
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Looks both animations up by id and returns silently if either is missing; h is set on the
     * source before the mix is stored.
     */
    public void setMix(int animation1, int animation2, float duration) {
        e.c.a.a_2 from = this.stateData.b().a(animation1);
        e.c.a.a_2 to = this.stateData.b().a(animation2);
        if (from == null || to == null) {
            return;
        }
        from.h = true;
        this.stateData.c(from, to, duration);
    }

    public void setMixAnimations(e.c.a.a_2 animation1, e.c.a.a_2 animation2, float duration) {
        animation1.h = true;
        this.stateData.c(animation1, animation2, duration);
    }

    /**
     * Names go to stateData directly, and the duration is multiplied by 60: 0.5 becomes 30.
     */
    public void setMixByName(String animation1, String animation2, float duration) {
        this.stateData.d(animation1, animation2, duration * 60.0f);
    }

    /**
     * Same result as setMix, but it stops before the second lookup when the first fails.
     */
    public void setMixChecked(int animation1, int animation2, float duration) {
        e.c.a.a_2 from = this.stateData.b().a(animation1);
        if (from == null) {
            return;
        }
        e.c.a.a_2 to = this.stateData.b().a(animation2);
        if (to == null) {
            return;
        }
        from.h = true;
        this.stateData.c(from, to, duration);
    }

    public void setTime(float time) {
        e.c.a.b.f_2 entry = this.animState.j(0);
        if (entry == null) {
            throw new RuntimeException("Set animation needs to be called before setting time");
        }
        setTimeRaw(time, entry);
    }
}
