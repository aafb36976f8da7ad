// Stand-in for libGDX's Vector2 (obfuscated e.b.a.v.g_2): x is a, y is b.
package e.b.a.v;

public class g_2 {
    public float a;
    public float b;

    public g_2() {
    }

    public g_2(float x, float y) {
        this.a = x;
        this.b = y;
    }

    /** set(x, y). */
    public g_2 a(float x, float y) {
        this.a = x;
        this.b = y;
        return this;
    }
}
