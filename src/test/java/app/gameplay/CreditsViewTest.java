package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import game.assets.Ids;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The credits, opened from the menu's settings: they scroll up, and back leads to the menu. */
@RunWith(RobolectricTestRunner.class)
public class CreditsViewTest {

    private static CreditsView openCredits(GameHarness game) {
        MenuView menu = (MenuView) game.scene();
        game.tapBox(menu.menuHitTester, "settingsBox");
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        game.tapBox(menu.menuHitTester, "creditsBox");
        game.until(() -> game.scene() instanceof CreditsView, 200);
        return (CreditsView) game.scene();
    }

    @Test
    public void creditsScrollAndBackReturnsToTheMenu() {
        GameHarness game = GameHarness.startAtMenu();
        CreditsView credits = openCredits(game);
        assertEquals(502, credits.sceneId);

        float top = credits.content.getTop();
        game.frames(30);
        assertTrue(credits.content.getTop() < top - 20); // a unit a frame, upwards

        game.tapHud(credits.backButton.getX(), credits.backButton.getY());
        game.until(() -> game.scene() instanceof MenuView, 200);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theBackKeyLeavesTheCreditsToo() {
        GameHarness game = GameHarness.startAtMenu();
        openCredits(game);

        game.key(KeyEvent.KEYCODE_BACK);
        game.until(() -> game.scene() instanceof MenuView, 200);
    }
}
