package app.enemy.ai.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-4, the white monkey (semi-boss): past the checkpoint its attacks hurt the hero; thrown axes kill it and it drops its artifact. */
@RunWith(RobolectricTestRunner.class)
public class WhiteMonkeyTest {

    @Test
    public void itsAttacksHurtTheHeroAxesKillItAndItDropsItsArtifact() throws Exception {
        GameHarness.seed("BAG_axe", "9");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(13);
        WhiteMonkeyEntity monkey = (WhiteMonkeyEntity) MapManager.entityMap.get("enemyWhiteMonkey.001");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(2, monkey.summons.size()); // the hidden monkeys that name it (belongsTo), which its call for help releases
        hero.moveTo(3900, hero.position.y); // past the checkpoint
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> hero.position.x > 4450, 300); // through its arena's wall, which stops only enemies
        // Idle, then in turn its stick throw, roll, bounce or call for help: the first three hurt the hero
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 1800);
        assertTrue(!(monkey.stateMachine.currentState instanceof IdleState));
        game.saveFrame("white-monkey-hit");
        monkey.stunned = true; // as its roll into a wall twice leaves it: Stunned for its stunTime, then Idle again
        game.until(() -> !monkey.stunned && monkey.stateMachine.currentState instanceof IdleState, 600);
        // face it and throw an axe, again until it is dead
        game.throwAxesAt(monkey, () -> monkey.velocityX <= 0);
        assertTrue(monkey.velocityX <= 0);
        game.until(() -> MapManager.getInstance().allEntities.contains(monkey.artifactSpawn), 300); // its die animation ends: the artifact drops
        game.saveFrame("white-monkey-dead");
        assertTrue(!hero.isDead());
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
