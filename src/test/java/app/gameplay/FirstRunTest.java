package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import com.badlogic.gdx.math.Vector3;
import game.assets.LevelManager;
import game.core.GameManager;
import game.core.Vec3;
import game.hud.HudControls;
import game.hud.StateManager;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A first run (nothing saved): the tap on the splash leads straight to level 1-1, not to the menu, where the touch controls show. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void theSplashTapStartsLevelOneOnAFirstRun() throws Exception {
        GameHarness game = GameHarness.start();
        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.splashAnimator.frame == splash.idleKey, 600);
        game.tap(640, 360);
        game.until(() -> game.scene() != splash, 300);

        assertTrue(game.scene() instanceof GameplayScreen);
        assertEquals(500, game.scene().sceneId);
        assertEquals(1, LevelManager.getCurrentLevel().getLevelNumber());
        assertEquals("true", StorageManager.readValue("animComplete", null));
        assertTrue(game.errors().isEmpty());

        game.until(() -> GameplayScreen.currentScreen == null, 900);
        game.frames(10);
        game.saveFrame("level-1-1-controls");
        HudControls controls = (HudControls) StateManager.currentState;
        assertButton(game, controls.leftPosition, "left");
        assertButton(game, controls.rightPosition, "right");
        assertButton(game, controls.position, "axe"); // the shoot button shows the weapon held
        assertButton(game, controls.smashPosition, "smash");
    }

    /** The button's image shows at its HUD position: a point near its top edge has its colour, drawn at alpha 204 of 255 over the level. */
    static void assertButton(GameHarness game, Vec3 at, String image) throws Exception {
        int want = ImageIO.read(new File("src/main/assets/Images/GUI/HUD/dpad/" + image + ".png")).getRGB(55, 10);
        Vector3 p = new Vector3(at.x, at.y - 45, 0).prj(GameManager.gameView.hudCamera.f);
        int got = game.frame().getRGB((int) ((p.a + 1) / 2 * game.frame().getWidth()), (int) ((1 - p.b) / 2 * game.frame().getHeight()));
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(image, want >> shift & 255, got >> shift & 255, 52);
        }
    }
}
