// Stand-in for libGDX's ControllerListener (obfuscated e.b.a.s.d_2): game controller callbacks.
package e.b.a.s;

public interface d_2 {
    /** connected. */
    void l(b controller);

    /** disconnected. */
    void p(b controller);

    /** buttonDown. */
    boolean d(b controller, int buttonCode);

    /** buttonUp. */
    boolean j(b controller, int buttonCode);

    /** axisMoved. */
    boolean g(b controller, int axisCode, float value);
}
