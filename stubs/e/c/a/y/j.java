// Spine runtime stand-in: VertexAttachment (obfuscated e.c.a.y.j), an attachment made of x, y
// vertex pairs in its bone's space.
package e.c.a.y;

public class j extends b {
    final float[] vertices;

    j(String name, float[] vertices) {
        super(name);
        this.vertices = vertices;
    }

    /** The vertices in bone space, x, y pairs. */
    public float[] f() {
        return vertices;
    }

    /** Puts the vertices' world positions (they follow the bone and the skeleton) into out. */
    public void d(e.c.a.t slot, float[] out) {
        e.c.a.e_2 bone = slot.getBone();
        float a = bone.getA(), b = bone.getB(), c = bone.getC(), d = bone.getD();
        float x = bone.n(), y = bone.o();
        for (int i = 0; i + 1 < vertices.length; i += 2) {
            out[i] = a * vertices[i] + b * vertices[i + 1] + x;
            out[i + 1] = c * vertices[i] + d * vertices[i + 1] + y;
        }
    }
}
