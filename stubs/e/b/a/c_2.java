// Stand-in for libGDX's Application interface (obfuscated e.b.a.c_2), with its ApplicationType enum
// as the nested a_2. The Android backend e.b.a.r.a.AndroidApplication implements it.
package e.b.a;

public interface c_2 {
    /** ApplicationType. */
    enum a_2 { Android, Desktop, HeadlessDesktop, Applet, WebGL, iOS }

    a_2 getType();

    /** getGraphics. */
    e.b.a.r.a.AndroidGraphics i();

    /** postRunnable: runs the runnable on the render thread before the next frame. */
    void s(Runnable runnable);

    /** getJavaHeap, in bytes. */
    long p();

    /** getNativeHeap, in bytes. */
    long t();

    /** getPreferences: the preferences stored under this name. */
    o r(String name);

    /** exit: ends the application after the current frame. */
    void e();
}
