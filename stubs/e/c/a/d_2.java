// Spine runtime stand-in: BlendMode of a slot (obfuscated e.c.a.d_2; the code also named it
// e.c.a.BlendMode, pointed here). The skeleton file's slot "blend" value picks it.
package e.c.a;

public enum d_2 {
    normal, additive, multiply, screen
}
