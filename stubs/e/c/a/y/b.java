// Spine runtime stand-in: Attachment, the base of what a slot shows (obfuscated e.c.a.y.b).
package e.c.a.y;

public abstract class b {
    final String name;

    b(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
