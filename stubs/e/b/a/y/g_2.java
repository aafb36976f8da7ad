// Stand-in for libGDX's FloatArray (obfuscated e.b.a.y.g_2): the items are a, the count b.
package e.b.a.y;

public class g_2 {
    public float[] a;
    public int b;

    public g_2(float[] items) {
        this.a = items;
        this.b = items.length;
    }
}
