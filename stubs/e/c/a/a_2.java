// Spine runtime stand-in: Animation (obfuscated e.c.a.a_2). It has a name, an id (f) that is
// String.hashCode() of the name (the code finds animations by that id), a duration, and its
// timelines. Only event and slot attachment timelines are kept: bone keys in the file give the
// duration but move nothing.
package e.c.a;

public class a_2 {
    final String name;
    final float duration;
    final e.b.a.y.a_2<Object> timelines = new e.b.a.y.a_2<>();
    /** Id: name.hashCode(). */
    public int f;
    /** Raised by the game on an animation it mixes from; kept for it, not read here. */
    public boolean h;

    a_2(String name, int id, float duration) {
        this.name = name;
        this.f = id;
        this.duration = duration;
    }

    /** Name. */
    public String d() {
        return name;
    }

    /** Timelines. */
    public e.b.a.y.a_2<Object> e() {
        return timelines;
    }

    /** One key of an AttachmentTimeline: from its time on, the slot shows the named attachment (null: none). */
    public static class AttachmentKey {
        final String slot;
        final float time;
        final String attachment;

        AttachmentKey(String slot, float time, String attachment) {
            this.slot = slot;
            this.time = time;
            this.attachment = attachment;
        }
    }

    /** EventTimeline: events keyed at times, in time order. */
    public static class f_2 {
        final g_2[] events;

        f_2(g_2[] events) {
            this.events = events;
        }

        /** The events. */
        public g_2[] d() {
            return events;
        }
    }
}
