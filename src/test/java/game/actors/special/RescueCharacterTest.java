package game.actors.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two stones break level 1-3's cage: the character counts as rescued and its reward switch brings out a fruit. */
@RunWith(RobolectricTestRunner.class)
public class RescueCharacterTest {

    @Test
    public void stonesBreakTheCageAndTheRewardComesOut() throws Exception {
        GameHarness.seed("BAG_stone", "5");
        GameHarness.seed("CURRENT_WEAPON", "stone");
        GameHarness game = GameHarness.startInLevel(3);
        RescueCharacter cage = (RescueCharacter) MapManager.entityMap.get("rescueCharacter.001");
        Actor reward = MapManager.entityMap.get("fruit.reward");
        float hidden = reward.position.x; // inside the right wall
        int rescued = SaveManager.charactersRescued;

        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1400, 400);
        game.frames(20);
        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> cage.velocityX < cage.accelerationX, 120); // the first stone hits
        assertEquals(rescued, SaveManager.charactersRescued);
        game.frames(30);
        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> SaveManager.charactersRescued == rescued + 1, 300);
        game.frames(60);
        game.saveFrame("rescued");
        assertTrue(cage.rewardSwitch.active6);
        assertNotEquals(hidden, reward.position.x, 0); // out of the wall (the magnet may have pulled it on)
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
