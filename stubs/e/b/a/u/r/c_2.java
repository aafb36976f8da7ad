package e.b.a.u.r;

/**
 * Stand-in for a libGDX graphics resource that FrameExporter holds beside its atlas but that
 * nothing in the code creates; only its dispose, a(), is called, and it holds nothing to release.
 */
public class c_2 {
    /** dispose. */
    public void a() {
    }
}
