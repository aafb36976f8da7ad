package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.core.GameHarness;
import app.gameplay.MenuView;
import com.engine.services.EventLogger;
import com.engine.services.util.EventLog;
import game.ui.dialog.DialogBox;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity's lifecycle while the game runs: the services SDK hears it, the game stops and goes on. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    private static String lastEvents(int n) {
        EventLog log = EventLogger.getLog();
        StringBuilder names = new StringBuilder();
        for (int i = log.size() - n; i < log.size(); i++) {
            names.append(log.get(i).name).append(n == 1 ? "=" + log.get(i).value : "").append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void leavingAndComingBackPausesTheGameAndShowsTheSharedNotice() {
        GameHarness game = GameHarness.startAtMenu();
        // the player chose to share the game to unlock Sumi (dialog 100, answer 0), and leaves for the share
        game.launcher.gameView.forwardToScreenArgs(100, 0, null);
        game.frames(1);

        // the menu music pauses with the activity (the backend's audio), and plays again on resume
        List<e.b.a.q.a_2> playing = new ArrayList<>();
        for (e.b.a.q.a_2 music : e.b.a.i.c.music) {
            if (music.isPlaying()) {
                playing.add(music);
            }
        }
        assertFalse(playing.isEmpty());

        game.controller.pause().stop();
        assertEquals("onPause onStop", lastEvents(2));
        for (e.b.a.q.a_2 music : e.b.a.i.c.music) {
            assertFalse(music.path, music.isPlaying());
        }
        long lastFrame = game.launcher.gameView.lastFrameTime;
        game.frames(10);
        assertEquals(lastFrame, game.launcher.gameView.lastFrameTime);

        game.controller.restart().start().resume();
        assertEquals("onStart onResume", lastEvents(2));
        for (e.b.a.q.a_2 music : playing) {
            assertTrue(music.path, music.isPlaying());
        }
        game.frames(2);
        assertTrue(game.launcher.gameView.lastFrameTime > lastFrame);
        // back in the menu, the one-shot notice tells when Sumi unlocks
        assertTrue(game.scene() instanceof MenuView);
        assertTrue(((DialogBox) game.scene().getListeners().get(0)).title.startsWith("Sumi character will be unlocked"));
        assertTrue(game.errors().isEmpty());

        // a result from an activity the SDK started, then the end
        game.launcher.onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals("onActivityResult=9001,-1", lastEvents(1));
        game.controller.pause().stop().destroy();
        assertEquals("onPause onStop onDestroy", lastEvents(3));
    }
}
