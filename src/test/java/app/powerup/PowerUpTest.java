package app.powerup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.booster.BoosterManager;
import app.collider.ColliderBase;
import app.collider.Layers;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.ScreenBooster;
import app.game.pickup.Fruit;
import game.assets.AudioManager;
import game.assets.Vfx;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1-3's power-ups: the magnet pulls the fruits hanging out of reach; the 1up adds a life, and the 2up, with
 * lives at their cap of 10, gives 100 fruits instead. The level's music starts at its start (the music node the hero
 * starts in) and comes back when the magnet, with its own music, ends, as it does at its own volume when Eva (bought
 * on 2-5's booster screen) ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerUpTest {

    @Test
    public void theMagnetPullsFruitsAndLivesStopAtTen() throws Exception {
        GameHarness.seed("CURRENT_LIVES", "9");
        GameHarness game = GameHarness.startInLevel(3);
        game.until(PowerUpTest::levelTrackPlays, 200);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.magnetOwned, 200); // the magnet at x 700
        assertEquals(0, Fruit.collectedCount);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1000, 200);
        game.saveFrame("magnet");
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1200, 200);
        assertEquals(3, Fruit.collectedCount); // the three fruits 190 above the hero's head came to it

        int fruits = FruitCounter.getFruits();
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1320, 200); // the 1up at 1300
        assertEquals(10, SaveManager.getLives());
        assertEquals("10", StorageManager.readValue("CURRENT_LIVES", null));
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1510, 200); // the 2up at 1470
        assertEquals(10, SaveManager.getLives());
        assertEquals(fruits + 100, FruitCounter.getFruits());
        assertEquals("audio/music/magnetMusic.ogg", AudioManager.track.getPath());

        game.until(PowerUpTest::levelTrackPlays, 900); // the magnet (10 s) ends and drifts off screen
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void evasMusicFadesWhenSheEndsAndTheLevelTrackReturns() throws Exception {
        GameHarness game = GameHarness.loadLevel(9); // 2-5's booster screen: its fourth slot is Eva
        ScreenBooster boosters = GameplayScreen.helpScreen;
        game.until(() -> boosters.mainView.frame == boosters.idleState, 300);
        game.frames(60);
        for (int i = 0; i < ((Layers) boosters.boosterPanel).children.size(); i++) {
            ColliderBase box = ((Layers) boosters.boosterPanel).children.get(i);
            if (box.layerName.equals("goldenFruitBox4")) {
                game.tapHud((box.getLeft() + box.getRight()) / 2, box.getCenterY());
            }
        }
        assertTrue(BoosterManager.isActive("genieEva"));
        assertEquals(5, FruitCounter.getGoldenFruits()); // 10, less her 5
        game.startPlay();
        game.until(() -> GameplayScreen.hero.genieOwner != null
                && "audio/music/genieFemale.ogg".equals(AudioManager.track.getPath()), 300);
        GeniePowerUp eva = GameplayScreen.hero.genieOwner;
        game.until(() -> eva.finished, 900); // her 10 s
        game.until(() -> eva.volume == 0, 300); // her music's volume fades to 0 (about 1 s) as she drifts off
        game.until(() -> GameplayScreen.hero.genieOwner == null, 600); // she drifts out of the view
        game.until(() -> levelTrackPlays() && AudioManager.track.getVolume() == AudioManager.track.getInitialVolume(), 300);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void thePickupTextsBurstEndsOnAPooledEffectLeftBetweenTwoSteps() {
        GameHarness game = GameHarness.startInLevel();
        // a pooled effect at its default step interval of 2, one update into a step
        Vfx effect = Vfx.spawnWithScale(Vfx.congratulatoryVfx, GameplayScreen.hero.position.x, GameplayScreen.hero.position.y - 100, 1, 2.0f, GameplayScreen.hero);
        game.until(() -> effect.updateCounter == 1, 60);
        effect.setUpdateInterval(1); // as spawnAwardBurst sets the effects it takes from the pool
        game.until(effect::isHidden, 300); // its animation still runs to its end
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void aWatchedAdCollectsOnlyThePowerUpItWasFor() {
        GameHarness game = GameHarness.startInLevel(3);
        PowerUp magnet = (PowerUp) MapManager.entityMap.get("magnetPowerUp.001");
        magnet.hasWatchAd = true; // as a watchAd attribute of true sets it
        SaveManager.grantReward("PowerUp" + magnet.getUid() + "0"); // the ad of the item whose uid is ten times its
        game.frames(10);
        assertFalse(GameplayScreen.hero.magnetOwned);
        SaveManager.grantReward("PowerUp" + magnet.getUid());
        game.until(() -> GameplayScreen.hero.magnetOwned, 60);
    }

    /** The level's track (its map's music node) is set and its player plays. */
    static boolean levelTrackPlays() {
        return "audio/music/level/music1.ogg".equals(AudioManager.trackPath) && AudioManager.track != null
                && AudioManager.trackPath.equals(AudioManager.track.getPath()) && AudioManager.track.player.isPlaying();
    }
}
