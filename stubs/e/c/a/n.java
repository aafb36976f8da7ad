// Spine runtime stand-in: SkeletonBinary (obfuscated e.c.a.n; com.esotericsoftware.spine.SkeletonBinary
// is the same reader under the name the code's other files use). Real skeleton.skel files are
// binary; the placeholder skeleton.skel files hold the same JSON text as skeleton.json, in the layout
// described at the top of e.c.a.q, and this reads them with it.
package e.c.a;

public class n {
    final e.b.a.u.r.h atlas;
    float scale = 1;

    public n(e.b.a.u.r.h atlas) {
        this.atlas = atlas;
    }

    /** Sets the scale applied to lengths read from here on. */
    public void j(float scale) {
        this.scale = scale;
    }

    /** Reads skeleton data from the file. */
    public p f(e.b.a.t.a_2 file) {
        q reader = new q(atlas);
        reader.f(scale);
        return reader.d(file);
    }
}
