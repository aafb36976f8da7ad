package e.b.a.u;

/**
 * Stand-in for libGDX's Color (obfuscated e.b.a.u.b): red, green, blue and alpha in 0..1 as the
 * fields a, b, c, d, named colour constants, and the packed float form the batch's vertices carry
 * (ABGR bytes in a float, as libGDX packs them). The constants are the fixed colours the code
 * hands to collision layers (one each, so the debug outlines tell layers apart), hit flashes and
 * effects; e_4 is white.
 */
public class b {
    public static final b e_4 = new b(1f, 1f, 1f, 1f);          // white
    public static final b g = new b(0.5f, 0.5f, 0.5f, 1f);      // grey
    public static final b A = new b(0.75f, 0.75f, 0.75f, 1f);   // light grey
    public static final b D = new b(1f, 0f, 0f, 1f);            // red
    public static final b f = new b(1f, 0.84f, 0f, 1f);         // gold
    public static final b i = new b(1f, 0.5f, 0f, 1f);          // orange
    public static final b j = new b(1f, 1f, 0f, 1f);            // yellow
    public static final b k = new b(0.55f, 0.27f, 0.07f, 1f);   // brown
    public static final b l = new b(1f, 0.75f, 0.8f, 1f);       // pink
    public static final b m = new b(0f, 1f, 1f, 1f);            // cyan
    public static final b n = new b(0.5f, 0f, 0.5f, 1f);        // purple
    public static final b o = new b(0f, 0f, 1f, 1f);            // blue
    public static final b p = new b(0f, 1f, 0f, 1f);            // green
    public static final b q_2 = new b(0.5f, 1f, 0f, 1f);        // chartreuse
    public static final b r = new b(1f, 0f, 1f, 1f);            // magenta
    public static final b s = new b(0f, 0.5f, 0.5f, 1f);        // teal
    public static final b t = new b(0.25f, 0.41f, 0.88f, 1f);   // royal blue
    public static final b u = new b(0.5f, 0f, 0f, 1f);          // maroon
    public static final b v = new b(0.98f, 0.5f, 0.45f, 1f);    // salmon
    public static final b w = new b(0.93f, 0.51f, 0.93f, 1f);   // violet
    public static final b x = new b(0.5f, 0.5f, 0f, 1f);        // olive
    public static final b y = new b(0.13f, 0.55f, 0.13f, 1f);   // forest green
    public static final b z = new b(0.7f, 0.13f, 0.13f, 1f);    // firebrick
    public static final b B = new b(1f, 0.5f, 0.31f, 1f);       // coral
    public static final b C = new b(0.53f, 0.81f, 0.92f, 1f);   // sky blue

    public float a, b, c, d;

    public b() {
    }

    public b(float red, float green, float blue, float alpha) {
        f(red, green, blue, alpha);
    }

    public b(b color) {
        f(color.a, color.b, color.c, color.d);
    }

    /** Sets all four components, each clamped to 0..1. */
    public b f(float red, float green, float blue, float alpha) {
        this.a = clamp(red);
        this.b = clamp(green);
        this.c = clamp(blue);
        this.d = clamp(alpha);
        return this;
    }

    /** The same as f, under the name Switch calls. */
    public b set(float red, float green, float blue, float alpha) {
        return f(red, green, blue, alpha);
    }

    /** This colour packed into a float. */
    public float h() {
        return i(a, b, c, d);
    }

    /** Packs components in 0..1 into a float. */
    public static float i(float red, float green, float blue, float alpha) {
        return j((int) (255 * red), (int) (255 * green), (int) (255 * blue), (int) (255 * alpha));
    }

    /** Packs components in 0..255 into a float. */
    public static float j(int red, int green, int blue, int alpha) {
        int abgr = (alpha & 0xff) << 24 | (blue & 0xff) << 16 | (green & 0xff) << 8 | (red & 0xff);
        // The lowest alpha bit is dropped, so the value is never a NaN that could change its bits.
        return Float.intBitsToFloat(abgr & 0xfeffffff);
    }

    /** Unpacks a packed float colour to java.awt ARGB (alpha 254 reads as full). */
    public static int toArgb(float packed) {
        int abgr = Float.floatToRawIntBits(packed);
        int alpha = (abgr >>> 24) & 0xff;
        if (alpha == 0xfe) alpha = 0xff;
        return alpha << 24 | (abgr & 0xff) << 16 | (abgr & 0xff00) | (abgr >> 16) & 0xff;
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }

    @Override
    public String toString() {
        return String.format("%02x%02x%02x%02x", (int) (255 * a), (int) (255 * b), (int) (255 * c), (int) (255 * d));
    }
}
