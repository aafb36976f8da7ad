// Stand-in for libGDX's game Controller (obfuscated e.b.a.s.b). No controller is ever connected
// here (there is no device), so nothing calls a member of it.
package e.b.a.s;

public interface b {
}
