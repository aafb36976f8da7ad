// Stand-in for libGDX's ApplicationListener (obfuscated e.b.a.d_2): the game the Android backend
// drives. create, then resize, then one render per frame; pause/resume/dispose from the Activity.
package e.b.a;

public abstract class d_2 {
    public abstract void create();

    /** resize. */
    public abstract void o(int width, int height);

    /** render: one frame. */
    public abstract void q();

    public abstract void pause();

    /** resume. */
    public abstract void b();

    /** dispose. */
    public abstract void a();
}
