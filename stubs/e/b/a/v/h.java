// Stand-in for a libGDX math class (obfuscated e.b.a.v.h) whose static field d the code reads only
// to run the class's static initialization; nothing else of it is used.
package e.b.a.v;

public class h {
    public static final h d = new h();
}
