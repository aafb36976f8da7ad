// Stand-in for libGDX's ExtendViewport (obfuscated e.b.a.y.f0.a_2): keeps the minimum world size's
// aspect ratio, then extends the world along one side (up to the maximum) to fill the screen.
package e.b.a.y.f0;

public class a_2 extends b {
    private final float minWorldWidth;
    private final float minWorldHeight;
    private final float maxWorldWidth;
    private final float maxWorldHeight;

    public a_2(float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight, e.b.a.u.a_2 camera) {
        super(camera);
        this.minWorldWidth = minWorldWidth;
        this.minWorldHeight = minWorldHeight;
        this.maxWorldWidth = maxWorldWidth;
        this.maxWorldHeight = maxWorldHeight;
    }

    @Override
    public void k(int screenWidth, int screenHeight, boolean centerCamera) {
        float width = minWorldWidth;
        float height = minWorldHeight;
        // Fit the minimum world into the screen.
        float scale = screenHeight / (float) screenWidth > height / width
                ? screenWidth / width : screenHeight / height;
        int viewportWidth = Math.round(width * scale);
        int viewportHeight = Math.round(height * scale);
        if (viewportWidth < screenWidth) {
            float lengthen = (screenWidth - viewportWidth) * (height / viewportHeight);
            if (maxWorldWidth > 0) {
                lengthen = Math.min(lengthen, maxWorldWidth - minWorldWidth);
            }
            width += lengthen;
            viewportWidth += Math.round(lengthen * (viewportHeight / height));
        } else if (viewportHeight < screenHeight) {
            float lengthen = (screenHeight - viewportHeight) * (width / viewportWidth);
            if (maxWorldHeight > 0) {
                lengthen = Math.min(lengthen, maxWorldHeight - minWorldHeight);
            }
            height += lengthen;
            viewportHeight += Math.round(lengthen * (viewportWidth / width));
        }
        worldWidth = width;
        worldHeight = height;
        this.screenX = (screenWidth - viewportWidth) / 2;
        this.screenY = (screenHeight - viewportHeight) / 2;
        this.screenWidth = viewportWidth;
        this.screenHeight = viewportHeight;
        // This stub's apply only hands the world size to the camera and sets no GL viewport;
        // libGDX's Viewport.apply also sets the GL viewport to the screen bounds.
        apply(centerCamera);
    }
}
