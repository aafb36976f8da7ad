// Stand-in for libGDX's MathUtils (obfuscated e.b.a.v.b).
package e.b.a.v;

public class b {
    /** atan2(y, x) in radians. */
    public static float a(float y, float x) {
        return (float) Math.atan2(y, x);
    }
}
