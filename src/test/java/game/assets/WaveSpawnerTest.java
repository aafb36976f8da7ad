package game.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.state.EnemyEntity;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1-2: the wave switch starts the wave manager; its wave (limitSpawnedEnemies 1) releases the snail
 * with order_in_wave 0 first and holds the other back until the first is killed.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveSpawnerTest {

    @Test
    public void theWaveReleasesItsHeldSnailOnceTheFirstIsKilled() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        WaveManager manager = (WaveManager) MapManager.entityMap.get("waveManager");
        EnemyEntity second = (EnemyEntity) MapManager.entityMap.get("enemySnail.100"); // listed first, order_in_wave 1
        EnemyEntity first = (EnemyEntity) MapManager.entityMap.get("enemySnail.101");

        hero.moveTo(4300, 845);
        game.frames(30); // the camera, and the update area around it, catches up with the moved hero
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 25); // onto the wave switch
        assertTrue(manager.active);
        WaveSpawner wave = manager.currentWave;
        assertSame(wave, first.hpBar); // released by its wave
        assertNull(second.hpBar); // held back
        float heldX = second.position.x;
        game.frames(90);
        assertEquals(heldX, second.position.x, 0.01); // not in play: not updated
        assertEquals(1, wave.aliveCount);

        first.onHitDamage(hero, first.velocityX); // killed
        game.until(() -> second.hpBar == wave, 300);
        assertEquals(2, wave.spawnedCount);
        game.frames(30);
        assertTrue(second.position.x != heldX); // walking
        game.saveFrame("world-wave");
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void refreshingTheWaveKeepsBothItsSnails() throws Exception {
        GameHarness.startInLevel(2);
        WaveManager manager = (WaveManager) MapManager.entityMap.get("waveManager");
        WaveSpawner wave = manager.waves.get(0);
        assertEquals(2, wave.enemies.size());

        wave.refreshEnemies(); // as a wave manager does before it runs its waves again
        assertEquals(2, wave.enemies.size());
        assertSame(wave.enemies.get(0), MapManager.entityMap.get(wave.enemies.get(0).name));
        assertSame(wave.enemies.get(1), MapManager.entityMap.get(wave.enemies.get(1).name));
        assertTrue(wave.enemies.get(0) != wave.enemies.get(1));
    }
}
