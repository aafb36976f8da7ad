// Spine runtime stand-in: BoundingBoxAttachment (obfuscated e.c.a.y.e_2), a polygon used for hit
// tests (named like "playButtonBox").
package e.c.a.y;

public class e_2 extends j {
    public e_2(String name, float[] vertices) {
        super(name, vertices);
    }
}
