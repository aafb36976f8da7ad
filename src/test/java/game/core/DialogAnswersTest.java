/*
 * Opens the menu's not-enough-fruits dialog from the locked paddu item and answers it twice: once
 * with the close button, then with the first choice button. The helper takes the scene's first
 * listener as the dialog, so nothing may be registered ahead of it. Each answer goes back through
 * the game, and its effects show on the scene's listener list, the pending label, the fruit count
 * and paddu's shop state.
 */
package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.core.GameHarness;
import app.game.progress.FruitCounter;
import app.gameplay.MenuView;
import app.offers.InsufficientFruitsDialog;
import app.offers.Shop;
import game.ui.dialog.DialogBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dialog's answers go back through GameManager.onUserSelection to whoever asked. */
@RunWith(RobolectricTestRunner.class)
public class DialogAnswersTest {

    /**
     * Taps the gold box, waits 20 frames for the dialog to open, and returns it.
     */
    private static DialogBox tapLockedPaddu(GameHarness game, MenuView menu) {
        game.tapBox(menu.padduHitTester, "goldBox");
        game.frames(20);
        DialogBox dialog = (DialogBox) game.scene().getListeners().get(0);
        assertEquals(2034, dialog.sceneId); // not enough fruits
        return dialog;
    }

    @Test
    public void theFruitsDialogClosesOrAsksForAnUnpaidPack() {
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();

        DialogBox dialog = tapLockedPaddu(game, menu);
        assertEquals("paddu", InsufficientFruitsDialog.pendingLabel);
        // Closing the dialog both removes it from the scene's listeners and clears the pending
        // label.
        game.tapHud(dialog.closeButton.getX(), dialog.closeButton.getY());
        game.frames(2);
        assertEquals(0, game.scene().getListeners().size());
        assertNull(InsufficientFruitsDialog.pendingLabel);

        dialog = tapLockedPaddu(game, menu);
        // buttons[0] is the first choice; the dialog must be gone within 60 frames.
        game.tapHud(dialog.buttons[0].bounds.getX(), dialog.buttons[0].bounds.getY());
        game.until(() -> game.scene().getListeners().size() == 0, 60);
        // 30 more frames give any purchase a chance to land before the fruit count and paddu's
        // state are read.
        game.frames(30);
        // the pack is not paid for: no fruits come, paddu stays locked
        assertEquals(100, FruitCounter.getFruits());
        assertFalse(Shop.isItemActive("paddu"));
    }
}
