// Spine runtime stand-in: AnimationState (obfuscated e.c.a.b). Tracks each play one animation,
// once or looping; q(delta) advances them and c(skeleton) applies them: it fires the animation's
// events whose time was passed and "complete" at each end of the animation. Setting an animation
// fires "interrupt", "end" and "dispose" for the entry it replaces and "start" for the new one.
// Listener calls are queued and delivered in order after the state has changed, so a listener may
// set animations itself. Applying also shows the attachments that slot attachment keys name. Bone
// keys are not kept (see e.c.a.a_2), so applying poses nothing and the mix times of e.c.a.c_2 have
// nothing to cross-fade.
package e.c.a;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class b {
    private static final int START = 0, INTERRUPT = 1, END = 2, DISPOSE = 3, COMPLETE = 4, EVENT = 5;

    final e.c.a.c_2 data;
    private final ArrayList<f_2> tracks = new ArrayList<>();
    private final ArrayList<c_2> listeners = new ArrayList<>();
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private boolean draining;

    public b(e.c.a.c_2 data) {
        this.data = data;
    }

    /** AnimationStateListener. */
    public interface c_2 {
        /** Start: the entry begins to play. */
        void a(f_2 entry);

        /** Interrupt: another animation was set on the entry's track. */
        void b(f_2 entry);

        /** Event: the entry's animation passed a keyed event. */
        void c(f_2 entry, g_2 event);

        /** Complete: the entry's animation reached its end (each loop, for a looping one). */
        void d(f_2 entry);

        /** End: the entry will not be applied any more. */
        void e(f_2 entry);

        /** Dispose: the entry is let go. */
        void f(f_2 entry);
    }

    /** TrackEntry: one animation playing on a track. */
    public static class f_2 {
        final int track;
        final a_2 animation;
        final boolean loop;
        float time;
        /** The time up to which events were fired; below 0 before the first apply. */
        float last = -1;

        f_2(int track, a_2 animation, boolean loop) {
            this.track = track;
            this.animation = animation;
            this.loop = loop;
        }

        /** The animation. */
        public a_2 b() {
            return animation;
        }

        /** The animation's duration, seconds. */
        public float c() {
            return animation.duration;
        }

        /** Time within the animation: wraps for a loop, stays at the end once a single play is done. */
        public float d() {
            float duration = animation.duration;
            return loop ? time % duration : Math.min(time, duration);
        }

        /** Track index. */
        public int e() {
            return track;
        }

        /** Sets the time played. */
        public void f(float time) {
            this.time = time;
        }
    }

    public void a(c_2 listener) {
        listeners.add(listener);
    }

    /** Fires the events and completions that the tracks' times have passed since the last apply. */
    public void c(m skeleton) {
        for (f_2 entry : tracks) {
            if (entry != null) {
                fire(entry);
                attachments(entry, skeleton);
            }
        }
        drain();
    }

    private void fire(f_2 entry) {
        float duration = entry.animation.duration, last = entry.last, now = entry.time;
        entry.last = now;
        if (now < last) {
            return;
        }
        if (!entry.loop) {
            events(entry, last < 0 ? -1 : Math.min(last, duration), Math.min(now, duration));
            if (last < duration && now >= duration) {
                queue.add(new Object[]{COMPLETE, entry, null});
            }
            return;
        }
        int lastCycle = last < 0 ? 0 : (int) (last / duration), nowCycle = (int) (now / duration);
        for (int cycle = lastCycle; cycle <= nowCycle; cycle++) {
            float from = cycle == lastCycle && last >= 0 ? last - cycle * duration : -1;
            float to = cycle == nowCycle ? now - cycle * duration : duration;
            events(entry, from, to);
            if (cycle < nowCycle) {
                queue.add(new Object[]{COMPLETE, entry, null});
            }
        }
    }

    /** Shows in each keyed slot the attachment of its latest key up to the entry's time. */
    private void attachments(f_2 entry, m skeleton) {
        java.util.HashMap<String, a_2.AttachmentKey> latest = new java.util.HashMap<>();
        float now = entry.d();
        for (Object timeline : entry.animation.timelines) {
            if (timeline instanceof a_2.AttachmentKey) {
                a_2.AttachmentKey key = (a_2.AttachmentKey) timeline;
                a_2.AttachmentKey shown = latest.get(key.slot);
                if (key.time <= now && (shown == null || key.time >= shown.time)) {
                    latest.put(key.slot, key);
                }
            }
        }
        for (a_2.AttachmentKey key : latest.values()) {
            skeleton.m(key.slot, key.attachment);
        }
    }

    /** Queues the entry's events keyed after from (from -1 takes time 0 too) and up to to. */
    private void events(f_2 entry, float from, float to) {
        for (Object timeline : entry.animation.timelines) {
            if (timeline instanceof a_2.f_2) {
                for (g_2 event : ((a_2.f_2) timeline).events) {
                    if (event.time > from && event.time <= to) {
                        queue.add(new Object[]{EVENT, entry, event});
                    }
                }
            }
        }
    }

    /** The entry playing on the track, or null. */
    public f_2 j(int track) {
        return track < tracks.size() ? tracks.get(track) : null;
    }

    /**
     * Plays the animation with this id (name.hashCode()) on the track from its start, looping or
     * once. The skeleton is the one the state poses; nothing here needs it yet.
     */
    public f_2 l(int track, int id, boolean loop, m skeleton) {
        a_2 animation = data.data.animationFor(id);
        while (tracks.size() <= track) {
            tracks.add(null);
        }
        f_2 current = tracks.get(track);
        f_2 entry = new f_2(track, animation, loop);
        tracks.set(track, entry);
        if (current != null) {
            queue.add(new Object[]{INTERRUPT, current, null});
            queue.add(new Object[]{END, current, null});
            queue.add(new Object[]{DISPOSE, current, null});
        }
        queue.add(new Object[]{START, entry, null});
        drain();
        return entry;
    }

    /** Advances every track by delta seconds. */
    public void q(float delta) {
        for (f_2 entry : tracks) {
            if (entry != null) {
                entry.time += delta;
            }
        }
    }

    private void drain() {
        if (draining) {
            return;
        }
        draining = true;
        try {
            Object[] item;
            while ((item = queue.poll()) != null) {
                f_2 entry = (f_2) item[1];
                for (c_2 listener : new ArrayList<>(listeners)) {
                    switch ((Integer) item[0]) {
                        case START: listener.a(entry); break;
                        case INTERRUPT: listener.b(entry); break;
                        case END: listener.e(entry); break;
                        case DISPOSE: listener.f(entry); break;
                        case COMPLETE: listener.d(entry); break;
                        default: listener.c(entry, (g_2) item[2]); break;
                    }
                }
            }
        } finally {
            draining = false;
        }
    }
}
