// Stand-in for libGDX's InputProcessor (obfuscated e.b.a.l): receives the key and pointer events the
// Android backend forwards (e.b.a.r.a.AndroidInput).
package e.b.a;

public interface l {
    /** keyDown. */
    boolean m(int keycode);

    /** keyUp. */
    boolean k(int keycode);

    /** keyTyped. */
    boolean n(char character);

    /** touchDown. */
    boolean c(int screenX, int screenY, int pointer, int button);

    /** touchUp. */
    boolean f(int screenX, int screenY, int pointer, int button);

    /** touchDragged. */
    boolean i(int screenX, int screenY, int pointer);

    /** mouseMoved. */
    boolean e(int screenX, int screenY);

    /** scrolled. */
    boolean h(float amountX, float amountY);
}
