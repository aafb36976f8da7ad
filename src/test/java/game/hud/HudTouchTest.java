package game.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import app.core.GameHarness;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.hud.containers.BackpackHud;
import app.hud.containers.WeaponHud;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-1's touch controls: the arrows run, the right half jumps, the left half throws, the bag button changes the item. */
@RunWith(RobolectricTestRunner.class)
public class HudTouchTest {

    static void press(GameHarness game, float x, float y, int frames) {
        game.touchHud(MotionEvent.ACTION_DOWN, x, y);
        game.frames(frames);
        game.touchHud(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void touchButtonsMoveTheHeroAndChangeTheItem() throws Exception {
        GameHarness.seed("BAG_stone", "2");
        GameHarness game = GameHarness.startInLevel(); // a first run also gets 5 axes, which it holds
        HudControls controls = (HudControls) StateManager.currentState;
        PlayerEntity hero = GameplayScreen.hero;
        float x = hero.position.x;
        press(game, controls.rightPosition.x, controls.rightPosition.y, 30);
        assertTrue(hero.position.x > x + 100);
        game.frames(20);
        x = hero.position.x;
        press(game, controls.leftPosition.x, controls.leftPosition.y, 30);
        assertTrue(hero.position.x < x - 100);
        game.frames(20);

        float groundY = hero.position.y;
        press(game, 1000, 400, 8); // the right half: jump
        assertTrue(hero.position.y < groundY - 80);
        game.until(() -> hero.visible2, 120);

        press(game, 100, 600, 1); // the left half: the held item is thrown
        game.until(() -> Inventory.getCount("axe") == 4, 60);
        Inventory.addItem("axe", 1); // a weapon taken: its counter pops up
        assertTrue(WeaponHud.getInstance().registered);

        BackpackHud bag = BackpackHud.getInstance(); // top right: a tap takes the next item from the bag
        game.until(bag::isShown, 120);
        game.tapHud(bag.button.posX, bag.button.posY);
        assertEquals("stone", Inventory.getCurrentItemName());
        game.saveFrame("hud");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
