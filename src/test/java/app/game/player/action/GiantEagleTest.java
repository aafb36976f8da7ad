package app.game.player.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

/** Level 5-5, the giant eagle: its boss health bar shows, its fire (the spread too) and its stomps hurt the hero; stomping three times beside the hero leaves it stunned, the hero's stomp takes one HP, thrown axes hurt it; hurt, it flies out and back in and is stunned again until the axes kill it; its death opens the door, the exit clears the level and the end story follows. */
@RunWith(RobolectricTestRunner.class)
public class GiantEagleTest {

    @Test
    public void itsAttacksHurtTheHeroDodgedStompsStunItAStompAndAxesKillItAndTheExitLeadsToTheEndStory() throws Exception {
        GameHarness.seed("BAG_axe", "40");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(24);
        EagleBoss eagle = (EagleBoss) MapManager.entityMap.get("enemyGiantEagle.001");
        Switch bossSwitch = (Switch) MapManager.entityMap.get("bossSwitch");
        Actor door = MapManager.entityMap.get("bossDoor");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(6, eagle.velocityX, 0); // giantEagle.csv
        assertSame(eagle, GameplayScreen.backgroundLayer.owner); // showHPBar=BOSS: the HUD's boss bar
        // Idle, BombAttack, GroundFireAttack (fire dropped on the hero), SpreadFire (fireballs fanned down at the hero), then Stomp
        float full = hero.velocityX;
        game.until(() -> eagle.stateMachine.currentState instanceof CountAction, 1800); // after its BombAttack
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 100);
        assertTrue(eagle.position.y < 700); // well above the hero: its fire, not its body
        stun(game, eagle, hero, full);
        assertTrue(eagle.stateMachine.currentState instanceof SwimAction); // Stun
        // jump on it: one HP; then axes
        hero.moveTo(eagle.position.x, eagle.position.y - 250);
        game.until(() -> eagle.velocityX < 6, 120);
        assertEquals(5, eagle.velocityX, 0);
        game.throwAxesAt(eagle, () -> eagle.velocityX <= 0 || !eagle.stunned);
        for (int round = 0; round < 3 && eagle.velocityX > 0; round++) { // it flew off before the axes killed it: stun it again
            stun(game, eagle, hero, full);
            hero.moveTo(eagle.position.x, eagle.position.y - 250); // a stomp, then axes
            game.throwAxesAt(eagle, () -> eagle.velocityX <= 0 || !eagle.stunned);
        }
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

    /**
     * Waits for its stomps and steps aside from each: three falls beside the hero leave it stunned on the ground. The hero,
     * who stands still under its bombs and fire, is kept at full health, so that he lasts the rounds.
     */
    static void stun(GameHarness game, EagleBoss eagle, PlayerEntity hero, float full) throws Exception {
        game.until(() -> { hero.velocityX = full; return eagle.stateMachine.currentState instanceof SlamAction; }, 1800);
        game.saveFrame("giant-eagle-stomp");
        for (int i = 0; i < 60 && !eagle.stunned; i++) {
            hero.velocityX = full;
            hero.moveTo(eagle.position.x > 640 ? 300 : 900, hero.position.y);
            game.frames(20);
        }
        assertTrue(eagle.stunned);
    }
}
