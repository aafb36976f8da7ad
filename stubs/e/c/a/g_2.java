// Spine runtime stand-in: Event (obfuscated e.c.a.g_2), one keyed occurrence of an event in an
// animation, carrying int, float and string values. The animation state hands these very objects to
// its listeners, so values set on them after loading are what the listeners read.
package e.c.a;

public class g_2 {
    final h data;
    final float time;
    int intValue;
    float floatValue;
    String stringValue;

    g_2(float time, h data) {
        this.time = time;
        this.data = data;
        intValue = data.intValue;
        floatValue = data.floatValue;
        stringValue = data.stringValue;
    }

    /** Float value. */
    public float a() {
        return floatValue;
    }

    /** Int value. */
    public int b() {
        return intValue;
    }

    /** String value. */
    public String c() {
        return stringValue;
    }

    /** Sets the float value. */
    public void d(float value) {
        floatValue = value;
    }

    /** Sets the int value. */
    public void e(int value) {
        intValue = value;
    }
}
