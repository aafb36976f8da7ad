package game.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import app.core.GameHarness;
import app.core.Layer;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.ScreenPause;
import com.game.platform.services.remote.config.RemoteConfig;
import platform.android.AndroidPlatform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sound effects from the start: the hero's jump clip plays at the remote-config volume, and not once sound is off. */
@RunWith(RobolectricTestRunner.class)
public class SoundBankTest {

    /** Runs right, jumps, and returns the most instances of the clip seen in one frame (the last one's volume in volume[0]). */
    private static int runningJump(GameHarness game, Layer clip, float[] volume) {
        View view = game.launcher.getWindow().getDecorView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        game.until(() -> GameplayScreen.hero.visible2 && GameplayScreen.hero.previousPosition.x > 3, 120); // running on the ground
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        int most = 0;
        for (int f = 0; f < 20; f++) {
            game.frames(1);
            if (clip.instances.size() > most) {
                most = clip.instances.size();
                volume[0] = clip.instances.get(0).volume;
            }
        }
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        game.until(() -> GameplayScreen.hero.visible2, 120); // landed
        return most;
    }

    @Test
    public void jumpPlaysItsClipAtTheRemoteConfigVolumeUntilSoundIsSwitchedOff() {
        // a fresh process: the hero's skeleton, which an earlier test's level may have left loaded, loads anew
        // and its sound events load their clips into the bank the start empties (GameInitializer.resetAll)
        GameAssets.playerSkeleton = null;
        GameHarness game = GameHarness.startInLevel();
        Layer clip = null; // the hero's jump clip, loaded with its skeleton (a first run's hero: sumi, or addu)
        for (int i = 0; i < Layer.loaded.size(); i++) {
            clip = Layer.loaded.get(i).path.matches("audio/player/(\\w+/)?jump\\.ogg") ? Layer.loaded.get(i) : clip;
        }
        assertEquals(100, (int) ((AndroidPlatform) game.launcher.gameView.platform).audioDurations.get(clip.path));
        assertTrue(clip.file.d());

        game.frames(30);
        float[] volume = {-1};
        assertEquals(1, runningJump(game, clip, volume));
        // the skeleton's event asks for 0.5; the jump clip plays at jump_sound_vol instead
        assertEquals(Float.parseFloat(RemoteConfig.getValue("jump_sound_vol")), volume[0], 0.001f);

        game.tapHud(360, 30); // the pause button
        ScreenPause pause = (ScreenPause) GameplayScreen.respawnScreen;
        game.until(() -> GameplayScreen.currentScreen == pause && pause.inputEnabled, 300);
        game.tapBox(pause.settingsHits, "soundBox");
        game.until(() -> pause.inputEnabled, 300);
        assertFalse(SaveManager.isSfxEnabled());
        game.tapBox(pause.stoneHits, "resumeBox");
        game.until(() -> GameplayScreen.currentScreen == null, 300);

        assertEquals(0, runningJump(game, clip, volume));
        assertTrue(game.errors().isEmpty());
    }
}
