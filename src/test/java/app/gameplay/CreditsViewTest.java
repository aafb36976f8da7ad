/*
 * Opens the credits through the menu's settings panel with a shared helper, then checks that the
 * text moves upward on its own, that the two social buttons start activities once dragged into
 * view, and that both the on-screen back button and the back key return to the menu. Each test
 * starts from a fresh menu.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import app.core.GameHarness;
import game.core.Button;
import game.assets.Ids;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The credits, opened from the menu's settings: they scroll up, and back leads to the menu. */
@RunWith(RobolectricTestRunner.class)
public class CreditsViewTest {

    /** Menu, settings, credits: the credits scene once it shows. */
    public static CreditsView openCredits(GameHarness game) {
        MenuView menu = (MenuView) game.scene();
        game.tapBox(menu.menuHitTester, "settingsBox");
        // The credits box is tapped only once the settings panel has reached its open frame; the
        // helper expects the menu to be the current scene when called.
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
        // Thirty frames at one unit each would move about 30 units; the test asks for more than
        // 20, leaving slack.
        assertTrue(credits.content.getTop() < top - 20); // a unit a frame, upwards

        game.tapHud(credits.backButton.getX(), credits.backButton.getY());
        game.until(() -> game.scene() instanceof MenuView, 200);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theFollowUsButtonsOpenTheStudiosPages() {
        GameHarness game = GameHarness.startAtMenu();
        CreditsView credits = openCredits(game);
        Button[] social = credits.socialBar.buttons;
        // drag the credits up until the "follow us" row (fb, twitter) is on screen
        game.touchHud(MotionEvent.ACTION_DOWN, 600, 600);
        game.touchHud(MotionEvent.ACTION_MOVE, 600, 500);
        // The finger stays down while the test waits up to 300 frames for the first button to pass
        // above y 400, and is lifted only then.
        game.until(() -> social[0].getY() < 400, 300);
        game.touchHud(MotionEvent.ACTION_UP, 600, 500);

        game.tapHud(social[0].getX(), social[0].getY());
        // Robolectric's getNextStartedActivity hands back the next recorded intent and removes it,
        // so each tap is checked against its own intent.
        assertEquals("https://facebook.com/ExampleStudio", shadowOf(game.launcher).getNextStartedActivity().getDataString());
        game.tapHud(social[1].getX(), social[1].getY());
        assertEquals("https://twitter.com/ExampleStudio", shadowOf(game.launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBackKeyLeavesTheCreditsToo() {
        GameHarness game = GameHarness.startAtMenu();
        openCredits(game);

        game.key(KeyEvent.KEYCODE_BACK);
        game.until(() -> game.scene() instanceof MenuView, 200);
    }
}
