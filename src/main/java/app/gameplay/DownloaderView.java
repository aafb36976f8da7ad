/*
 * Loading screen shown while level data is fetched: a static progress value, set from elsewhere
 * through setProgress, is drawn as a percentage under a status line that names the current level.
 * The constructor loads a skeleton animation, a background and a font, and the text is anchored at
 * a named skeleton slot. isInternetAvailable checks connectivity and shows a message only when
 * this scene (id 524) is current.
 */
package app.gameplay;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.GameApp;
import app.decoration.polygon.SkeletonLoader;
import app.screen.levelclear.TipPanel;
import game.assets.GameAssets;
import game.assets.LevelManager;
import game.core.ActorSkeleton;
import game.core.Scene;
import game.core.BitmapFont;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Startup;

public class DownloaderView extends Scene {
    public SkeletonLoader loadingAnimation;
    public ActorSkeleton spinner;
    public e.c.a.e_2 progressText;
    public BitmapFont textFont;
    public Bitmap backgroundImage;
    public TipPanel overlayTop;
    public TipPanel overlayBottom;
    public static float progress;

    public float displayProgress=0.0f;

    /**
     * Centres text on (x, y) by shifting it by half the measured width and half the line height,
     * both scaled; e.g. width 100 at scale 1.2 moves x left by 60.
     */
    public final void drawCenteredText(e.b.a.u.r.e_2 g, String txt, float x, float y, BitmapFont fnt, float scale, int r, int gr, int b) {
        fnt.drawTinted(txt, g, x - fnt.measureWidth(txt) / 2 * scale,
                y - fnt.getLineHeight() / 2 * scale, r, gr, b, 255, scale);
    }

    public DownloaderView() {
        super("ViewDownloader");
        sceneId = 524;
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        Bitmap.setKind(Bitmap.AtlasKind.NONE);

        // An exception here is printed and swallowed, so construction completes with only the
        // fields assigned before the failure.
        try {
            loadingAnimation =  new SkeletonLoader("Images/GUI/LoadingScreen", 0.5f);
            spinner = new ActorSkeleton(null,loadingAnimation);
            spinner.setState(AnalyticsTracker.getAnimationId("idle"), false,-1);
            // progressText is a named slot of the spinner skeleton; its position, read in
            // drawBackground, anchors both text lines.
            progressText = spinner.hud.skeleton.a("text");
            GameAssets.loadHudPackage();
            backgroundImage = new Bitmap("Images/GUI/LoadingScreen/background.png");
            textFont = new BitmapFont("fonts/tipsFont/font");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progress=0.0f;
    }

    public boolean disposing = false;

    @Override
    public void dispose() {
        if (disposing == true) {
            return;
        }

        disposing = true;

        if (backgroundImage != null) {
            backgroundImage.dispose();
        }
        backgroundImage = null;

        if (textFont != null) {
            textFont.dispose();
        }
        textFont = null;

        if (overlayTop != null) {
            overlayTop.dispose();
        }
        overlayTop = null;

        if (overlayBottom != null) {
            overlayBottom.dispose();
        }
        overlayBottom = null;



        super.dispose();

        disposing = false;
    }

    @Override
    public void onBack() {
        dispose();
        Startup.initAll();
        Bitmap.disposeAll();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onMessage(int messageId, String message) {
    }

    @Override
    public void onChoice(int choiceId, int index, String[] trackPlot) {
    }

    @Override
    public void onEvent(String teleportEvent) {
    }

    @Override
    public void onLeave(String nextScene) {
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onFrameUpdate() {

    }

    @Override
    public void onTouchDown(int pointer, int x, int y) {

    }

    @Override
    public void onTouchDrag(int pointer, int x, int y) {

    }

    @Override
    public void onTouchUp(int pointer, int x, int y) {

    }

    @Override
    public void drawRegion(e.b.a.u.r.e_2 g, float worldDeltaTime) {
        // Positions the spinner at the screen centre on every region draw; drawBackground then
        // renders it through its skeleton.
        spinner.applyTransform(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0);
    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int key) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 g) {
        // Eases displayProgress toward progress / 1.8 with factor 0.2 on each background draw.
        displayProgress=GeometryUtils.lerp(displayProgress,progress/1.8f,0.2f);
        Bitmap.drawBitmapAt(g, backgroundImage, (GameManager.screenWidth / 2) - (backgroundImage.getWidth() / 2), (GameManager.screenHeight / 2) - (backgroundImage.getHeight() / 2));

        if (overlayTop != null) {
            overlayTop.draw(g);
        }
        if (overlayBottom != null) {
            overlayBottom.draw(g);
        }
        AnimationController.applyDefault(g,spinner.hud.skeleton);

        drawCenteredText(g, "Getting Data From Server : " + LevelManager.getCurrentLevel().getName(), progressText.n(), progressText.o(), textFont, 1.2f, 255, 255, 255);
        // The percentage line sits 50 pixels below the status line at the same slot x.
        drawCenteredText(g,progress+ " %",progressText.n(),progressText.o()+50.0f,textFont,1.2f,255,255,255);
    }
    public static void setProgress(float pro) {
        // Truncates toward zero before storing, so 42.9 becomes 42.0 and the text shows "42.0 %".
        progress=(int)pro;
    }

    public static boolean isInternetAvailable() {
        // Returns false whenever the platform reports no connection; the message appears only if
        // the current scene is this downloader (id 524), so callers elsewhere get the result
        // silently.
        if(!GameApp.instance.platform.isConnected()){
            Scene scene = GameManager.currentScene;
            if(scene!=null){
                if(scene.sceneId==524){
                    AnalyticsTracker.showMessage("No Internet Connection","Please check your internet connection and try again later. ");
                }
            }
            return false;
        }
        return true;
    }

    public static float getProgress() {
        return progress;
    }


}
