// Stand-in for libGDX's Gdx statics (obfuscated e.b.a.i): the handles the Android backend
// (e.b.a.r.a.AndroidApplication) fills in when it initializes.
package e.b.a;

public class i {
    /** The application. */
    public static c_2 a;
    /** The graphics handle. */
    public static e.b.a.r.a.AndroidGraphics b;
    /** The audio handle. */
    public static e.b.a.r.a.AndroidAudio c;
    /** The input handle. */
    public static e.b.a.r.a.AndroidInput d;
    /** The files handle. */
    public static e.b.a.r.a.AndroidFiles e;
    /** The GL handle. */
    public static com.badlogic.gdx.graphics.GL20 g;
}
