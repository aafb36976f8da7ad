// Stand-in for libGDX's Android Graphics (Gdx.graphics, e.b.a.i.b): the screen size in pixels. As on
// Android, the app is always full screen and the display mode can't be changed.
package e.b.a.r.a;

public class AndroidGraphics {
    private int width;
    private int height;

    public AndroidGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** supportsDisplayModeChange. */
    public boolean a() {
        return false;
    }

    /** isFullscreen. */
    public boolean g() {
        return true;
    }

    /** getMonitor: the device's one screen. */
    public Monitor b() {
        return new Monitor();
    }

    /** getDisplayMode(monitor): the screen as it is. */
    public DisplayMode k(Monitor monitor) {
        return new DisplayMode(width, height);
    }

    /** setFullscreenMode: not possible on Android. */
    public boolean l(DisplayMode mode) {
        return false;
    }

    /** setWindowedMode: not possible on Android. */
    public boolean c(int width, int height) {
        return false;
    }

    public static class Monitor {
    }

    public static class DisplayMode {
        public final int width;
        public final int height;

        public DisplayMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
