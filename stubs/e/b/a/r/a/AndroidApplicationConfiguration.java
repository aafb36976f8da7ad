// Stand-in for libGDX's AndroidApplicationConfiguration (e.b.a.r.a): the options the launcher sets.
// There are no sensors and no GL surface here, so the backend only keeps them.
package e.b.a.r.a;

public class AndroidApplicationConfiguration {
    /** useAccelerometer. */
    public boolean h = true;
    /** useCompass. */
    public boolean j = true;
    /** useImmersiveMode. */
    public boolean s;
}
