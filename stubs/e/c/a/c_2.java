// Spine runtime stand-in: AnimationStateData (obfuscated e.c.a.c_2): the skeleton data and the mix
// (cross-fade) time between pairs of animations, kept as set (with no bone keys there is nothing
// to cross-fade, see e.c.a.b).
package e.c.a;

import java.util.HashMap;

public class c_2 {
    final p data;
    private final HashMap<Long, Float> mixes = new HashMap<>();

    public c_2(p data) {
        this.data = data;
    }

    /** Skeleton data. */
    public p b() {
        return data;
    }

    /** Sets the mix time from one animation to another. */
    public void c(a_2 from, a_2 to, float duration) {
        mixes.put(key(from, to), duration);
    }

    /** Sets the mix time between the named animations (made if the file lacks them). */
    public void d(String from, String to, float duration) {
        c(data.animationFor(from), data.animationFor(to), duration);
    }

    private static long key(a_2 from, a_2 to) {
        return ((long) from.f << 32) | (to.f & 0xffffffffL);
    }
}
