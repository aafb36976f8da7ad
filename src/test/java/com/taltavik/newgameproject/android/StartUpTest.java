package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import app.core.GameHarness;
import app.gameplay.MenuView;
import app.gameplay.SplashScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: also the run command (frames saved to target/frames/splash.png and menu.png). */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void launchShowsTheSplashThenTheMenu() throws Exception {
        // a returning player (the prologue level was played), whose splash leads to the menu
        GameHarness.seed("PROLOGUE_PLAYED", "true");
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(log, true));
        GameHarness game = GameHarness.start();
        // the manifest, read from the resource package: the package, the fullscreen theme, and the label the game saves under
        assertEquals("com.taltavik.newgameproject", game.launcher.getPackageName());
        assertTrue((game.launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("1", game.launcher.getSharedPreferences("com.taltavik.NewGameProject", 0).getString("launchCount", null));
        assertTrue(game.scene() instanceof SplashScreen);
        assertEquals(516, game.scene().sceneId);
        game.frames(30);
        game.saveFrame("splash");
        assertFalse(game.isBlank());

        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.splashAnimator.frame == splash.idleKey, 600);
        game.tap(640, 360);
        game.until(() -> game.scene() instanceof MenuView, 300);
        game.frames(10);
        game.saveFrame("menu");
        assertFalse(game.isBlank());
        // the shop's store query (a thread initShop starts) ran with the product ids already set up
        game.until(() -> app.offers.Shop.iapProducts != null, 120);
        System.setErr(err);
        assertFalse(log.toString().contains("IapManager.getIapIds"));
    }
}
