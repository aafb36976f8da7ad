package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import app.core.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help screen: four pages, turned by taps and swipes; its back button leaves for the menu. */
@RunWith(RobolectricTestRunner.class)
public class TutorialScreenTest {

    private static TutorialScreen openHelp(GameHarness game) {
        MenuView menu = (MenuView) game.scene();
        game.tapBox(menu.mainHitTester, "helpBox");
        game.until(() -> game.scene() instanceof TutorialScreen, 200);
        return (TutorialScreen) game.scene();
    }

    @Test
    public void pagesTurnByTapsAndSwipesAndBackReturnsToTheMenu() {
        GameHarness game = GameHarness.startAtMenu();
        TutorialScreen help = openHelp(game);

        for (int i = 0; i < 4; i++) {
            game.tap(1100, 360); // right half: next page, up to the last of four
        }
        assertEquals(3, help.page);
        assertEquals("Cannon Shoot", help.currentTitle);
        game.tap(200, 360); // left half: back one page
        assertEquals(2, help.page);
        // a swipe to the right turns back a page, and its release turns none
        game.touch(MotionEvent.ACTION_DOWN, 300, 360);
        game.touch(MotionEvent.ACTION_MOVE, 600, 360);
        game.touch(MotionEvent.ACTION_MOVE, 900, 360);
        game.touch(MotionEvent.ACTION_UP, 900, 360);
        assertEquals(1, help.page);

        game.tapHud(help.buttons.getX(), help.buttons.getY());
        game.until(() -> game.scene() instanceof MenuView, 200);
        MenuView menu = (MenuView) game.scene();
        game.frames(5);
        assertNotNull(menu.mainPanel.skeleton);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void aPressOnBackTurnsNoPage() {
        GameHarness game = GameHarness.startAtMenu();
        TutorialScreen help = openHelp(game);
        game.tap(1100, 360);
        assertEquals(1, help.page);

        // the back button sits in the left half, where a tap would turn back a page
        game.tapHud(help.buttons.getX(), help.buttons.getY());
        assertEquals(1, help.page);
        game.until(() -> help.finished, 120);
    }
}
