package app.game.player.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.gameplay.StoryScreen;
import app.screen.levelclear.LevelClearScreen;
import game.core.Actor;
import game.core.MapManager;
import game.core.Switch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 5-5, the giant eagle: its fire and its stomps hurt the hero; stomping three times beside the hero leaves it stunned, the hero's stomp kills it, its death opens the door, the exit clears the level and the end story follows. */
@RunWith(RobolectricTestRunner.class)
public class GiantEagleTest {

    @Test
    public void itsAttacksHurtTheHeroDodgedStompsStunItAStompKillsItAndTheExitLeadsToTheEndStory() throws Exception {
        GameHarness game = GameHarness.startInLevel(24);
        EagleBoss eagle = (EagleBoss) MapManager.entityMap.get("enemyGiantEagle.001");
        Switch bossSwitch = (Switch) MapManager.entityMap.get("bossSwitch");
        Actor door = MapManager.entityMap.get("bossDoor");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(6, eagle.velocityX, 0); // giantEagle.csv
        // Idle, GroundFireAttack (fire dropped on the hero), SpreadFire, then Stomp on the hero standing still
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 900);
        game.until(() -> eagle.stateMachine.currentState instanceof SlamAction, 900);
        game.saveFrame("giant-eagle-stomp");
        // step aside from each stomp: three falls beside the hero leave it stunned on the ground
        for (int i = 0; i < 60 && !eagle.stunned; i++) {
            hero.moveTo(eagle.position.x > 640 ? 300 : 900, hero.position.y);
            game.frames(20);
        }
        assertTrue(eagle.stunned);
        assertTrue(eagle.stateMachine.currentState instanceof SwimAction); // Stun
        // jump on it
        hero.moveTo(eagle.position.x, eagle.position.y - 250);
        game.until(() -> eagle.velocityX <= 0, 120);
        game.until(() -> bossSwitch.active6, 120); // its DIE animation's "switchEvent,boss"
        assertTrue(eagle.stateMachine.currentState instanceof EagleStunState); // Die
        game.saveFrame("giant-eagle-dead");
        // run right: the door slides up, the exit clears the level and the end story follows
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.currentScreen instanceof LevelClearScreen, 900);
        assertTrue(door.position.y < 750); // sliding up
        LevelClearScreen screen = (LevelClearScreen) GameplayScreen.tutorialScreen;
        game.until(() -> screen.inputEnabled, 600);
        game.tapBox(screen.mainTouchMap, "nextBox");
        game.until(() -> game.scene() instanceof StoryScreen && ((StoryScreen) game.scene()).active, 600);
        assertFalse(StoryScreen.showEnd);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
