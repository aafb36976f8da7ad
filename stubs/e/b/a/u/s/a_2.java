package e.b.a.u.s;

/**
 * Stand-in for a libGDX debug renderer that GameApp holds as its overlay pass but that nothing in
 * the code creates; m(camera) renders through that camera and, with no GPU, draws nothing.
 */
public class a_2 {
    /** render with the camera's matrices. */
    public void m(e.b.a.u.a_2 camera) {
    }
}
