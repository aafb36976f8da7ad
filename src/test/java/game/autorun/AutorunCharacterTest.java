package game.autorun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 2-4's autorun character (its config's state machine: Run by default; its art and config now exist) runs along its ledge by itself until the lip stops it. */
@RunWith(RobolectricTestRunner.class)
public class AutorunCharacterTest {

    @Test
    public void runsOnByItself() throws Exception {
        GameHarness game = GameHarness.startInLevel(8);
        AutorunCharacter runner = (AutorunCharacter) MapManager.entityMap.get("autorunCharacter.001");
        assertTrue(runner.position.x > 1800); // from 1300, to the ledge's right lip (x 1950)
        assertEquals(560, runner.position.y, 1); // on the ledge
        float x = runner.position.x;
        game.frames(30);
        assertEquals(x, runner.position.x, 1); // the lip stops it; no ledge decision turns it
        assertTrue(runner.stateMachine.currentState instanceof app.player.PlayerGroundState); // still "Run"
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
