/*
 * Drives the end story in a Robolectric game harness: starting at the menu, it selects the last
 * level, sets the end flag and opens the loading screen. It waits until the story scene is active,
 * then taps the next arrow page by page, checking the index and frame shown each time. One more
 * tap past the last page must bring up the credits.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.core.GameHarness;
import game.assets.AdManager;
import game.assets.LevelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The end story: after the last level it pages on with its next arrow, then the credits roll. */
@RunWith(RobolectricTestRunner.class)
public class StoryScreenTest {

    @Test
    public void theEndStoryPagesOnThenShowsTheCredits() {
        GameHarness game = GameHarness.startAtMenu();
        LevelManager.selectLevelById(LevelManager.lastLevelIndex);
        // what the last level's clear does (LevelClearScreen.onPause)
        StoryScreen.showEnd = true;
        AdManager.showLoadingScreen(506);
        game.until(() -> game.scene() instanceof StoryScreen && ((StoryScreen) game.scene()).active, 300);
        StoryScreen story = (StoryScreen) game.scene();
        // The story scene must have cleared the end flag by the time it became active.
        assertFalse(StoryScreen.showEnd);

        // Starts at 1 because page 0 is shown on entry; with four page ids the loop taps three
        // times, and each tap must advance pageIndex by exactly one and show that page's id.
        for (int page = 1; page < story.pageIds.length; page++) {
            game.tapHud(story.rightArrow.getX(), story.rightArrow.getY());
            assertEquals(page, story.pageIndex);
            assertEquals(story.pageIds[page], story.storyView.frame);
        }
        // One tap past the last page leaves the story, and the credits must appear within 200
        // frames.
        game.tapHud(story.rightArrow.getX(), story.rightArrow.getY());
        game.until(() -> game.scene() instanceof CreditsView, 200);
    }
}
