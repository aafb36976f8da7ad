package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.gameplay.MenuView;
import game.actors.special.CheckPoint;
import game.assets.LevelManager;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Death and respawn in level 1-1: the spikes by the left wall (a death collider) kill the hero; a life is lost
 * and the reset screen (406) puts the hero back at the checkpoint (x 400) it touched.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenResetTest {

    /** Runs right past the checkpoint and back left into the spikes. */
    static void touchTheCheckpointThenDie(GameHarness game) {
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> CheckPoint.checkpointActive, 120);
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        die(game);
    }

    /** Left into the spikes; from a stand the hero jumps first (a turn from a stand waits for a Spine event). */
    static void die(GameHarness game) {
        if (GameplayScreen.hero.visible2 && GameplayScreen.hero.velocity.x == 0) {
            game.key(KeyEvent.KEYCODE_SPACE);
        }
        game.holdUntil(KeyEvent.KEYCODE_DPAD_LEFT, () -> GameplayScreen.hero.dying, 300);
    }

    @Test
    public void theSpikesTakeALifeAndTheHeroRespawnsAtTheCheckpoint() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        touchTheCheckpointThenDie(game);
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.shopScreen, 300);
        assertEquals(4, SaveManager.getLives());
        assertEquals("4", StorageManager.readValue("CURRENT_LIVES", null));
        game.frames(20);
        game.saveFrame("reset");

        game.until(() -> GameplayScreen.currentScreen == null, 600);
        PlayerEntity hero = GameplayScreen.hero;
        assertFalse(hero.dying);
        assertEquals(400, CheckPoint.checkpointX, 70); // where the hero touched the checkpoint
        assertEquals(845, CheckPoint.checkpointY, 1); // standing on the ground (top y 900)
        assertEquals(CheckPoint.checkpointX, hero.position.x, 0.01f);
        assertEquals(CheckPoint.checkpointY, hero.position.y, 0.01f);
        assertEquals(PlayerEntity.health, hero.velocityX, 0.01f); // full health again
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        assertTrue(hero.position.x > CheckPoint.checkpointX + 20); // it plays on
        game.saveFrame("respawned");
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void withoutACheckpointTheDeathEndsTheGame() {
        GameHarness game = GameHarness.startInLevel();
        game.frames(20);
        die(game);
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.resultScreen, 600);
        assertFalse(CheckPoint.checkpointActive);
        assertEquals(5, SaveManager.getLives()); // the game over gives the lives back
    }

    @Test
    public void theLastLifeOpensSaveMeInsteadOfTheReset() {
        GameHarness.seed("CURRENT_LIVES", "2");
        GameHarness game = GameHarness.startInLevel();
        touchTheCheckpointThenDie(game);
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.shopScreen, 300);
        assertEquals(1, SaveManager.getLives());
        game.until(() -> GameplayScreen.currentScreen == null, 600);

        die(game);
        game.until(() -> GameplayScreen.currentScreen != null, 300);
        assertEquals(GameplayScreen.settingsScreen, GameplayScreen.currentScreen);
        assertEquals(0, SaveManager.getLives());
        assertEquals("0", StorageManager.readValue("CURRENT_LIVES", null));
    }

    @Test
    public void anEnemysHitAndAFallEachTakeALifeAndTheHeroRespawnsAtTheCheckpoint() {
        GameHarness game = GameHarness.startInLevel();
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> CheckPoint.checkpointActive, 120);
        PlayerEntity hero = GameplayScreen.hero;
        hero.velocityX = 1; // the last health: the snail's hit (1) kills
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> hero.dying, 600);
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.shopScreen, 300);
        assertEquals(4, SaveManager.getLives());
        game.until(() -> GameplayScreen.currentScreen == null, 600);
        assertEquals(CheckPoint.checkpointX, hero.position.x, 0.01f);
        assertEquals(PlayerEntity.health, hero.velocityX, 0.01f);

        hero.position.x = MapManager.getInstance().mapBounds.getRight() + 100; // nothing under it: it falls out
        game.until(() -> hero.dying, 300);
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.shopScreen, 300);
        assertEquals(3, SaveManager.getLives());
        game.until(() -> GameplayScreen.currentScreen == null, 600);
        assertEquals(CheckPoint.checkpointX, hero.position.x, 0.01f);
        assertEquals(CheckPoint.checkpointY, hero.position.y, 0.01f);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void onTheBossLevelADeathRestartsTheLevelAndPauseQuitLeadsToTheMenu() {
        GameHarness game = GameHarness.startInLevel(4);
        PlayerEntity hero = GameplayScreen.hero;
        hero.position.x = MapManager.getInstance().mapBounds.getRight() + 100;
        game.until(() -> hero.dying, 300);
        game.until(() -> GameplayScreen.hero != null && GameplayScreen.hero != hero
                && GameplayScreen.currentScreen == GameplayScreen.helpScreen, 900); // loaded again: its boosters
        assertEquals(4, SaveManager.getLives());
        ScreenBooster boosters = GameplayScreen.helpScreen;
        game.until(() -> boosters.mainView.frame == boosters.idleState, 300);
        game.frames(60);
        game.tapHud(360, 896); // start
        game.until(() -> GameplayScreen.currentScreen == null, 600);
        assertEquals(4, LevelManager.getCurrentLevel().getLevelNumber());
        assertTrue(GameplayScreen.hero.position.x < 300); // at the level's start, by the left wall

        ScreenPause pause = ScreenPauseTest.openPause(game, true);
        ScreenPauseTest.tapPanel(game, pause, pause.stoneHits, "quitBox");
        ScreenPauseTest.answer(game, 0);
        game.until(() -> game.scene() instanceof MenuView, 300); // a returning player: the menu (508)
        assertTrue(game.errors().isEmpty());
    }
}
