/*
 * Drives the game through GameHarness under Robolectric and checks what AndroidPlatform hands to
 * Android. It covers the feedback email intent reached from the menu's settings panel, the store
 * link from rateApp, and network status read through the ConnectivityManager shadow. It also
 * covers sound lengths looked up by name and the images gathered from an extracted asset bundle in
 * the app's files folder. Each test starts its own harness, and the menu test waits with
 * until(condition, 120) before reading the launcher's started activities.
 */
package platform.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import app.core.GameHarness;
import app.gameplay.MenuView;
import collections.ObjectList;
import game.assets.Ids;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {

    @Test
    public void feedbackFromTheMenuOpensAnEmailToSupport() {
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        game.tapBox(menu.menuHitTester, "settingsBox");
        // The settings panel must have reached its open frame before the feedback box inside it is
        // tapped.
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        game.tapBox(menu.menuHitTester, "feedbackBox");
        // peek leaves the intent queued, so getNextStartedActivity below still returns it for the
        // checks.
        game.until(() -> shadowOf(game.launcher).peekNextStartedActivity() != null, 120);

        Intent mail = shadowOf(game.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // the version code of a build without a manifest is 0
        assertEquals("NewGameProject v0 Android Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateNetworkSoundLengthAndBundleImages() throws Exception {
        GameHarness game = GameHarness.start();
        AndroidPlatform platform = (AndroidPlatform) game.launcher.gameView.platform;

        platform.rateApp();
        // rateApp is expected to start a market: URI built from the launcher's own package name.
        assertEquals("market://details?id=" + game.launcher.getPackageName(),
                shadowOf(game.launcher).getNextStartedActivity().getDataString());

        assertTrue(platform.isNetworkConnected());
        ConnectivityManager connectivity = (ConnectivityManager) game.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network in the shadow turns the next isNetworkConnected call false,
        // so the platform reads the ConnectivityManager on each call rather than keeping an
        // earlier answer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(platform.isNetworkConnected());

        // names as the sound code writes them, against the durations of audioDurationMapping.csv
        platform.audioDurations.put("sfx/hit.ogg", 420);
        // The expected 420 means the lookup turns backslashes into slashes and drops the outer
        // separators, so \sfx\hit.ogg\ finds the key sfx/hit.ogg.
        assertEquals(420, platform.getSoundLengthMs("\\sfx\\hit.ogg\\"));
        // A name with no entry in the map gives -1.
        assertEquals(-1, platform.getSoundLengthMs("sfx/miss.ogg"));

        // a downloaded bundle: the images in all its folders ("png" anywhere in the name)
        File bundle = new File(game.launcher.getFilesDir(), "assets_bundles_extracted/pack1");
        new File(bundle, "icons").mkdirs();
        // Of these four files, notes.txt is the only one expected to be skipped, and icons/ checks
        // that subfolders are searched.
        for (String name : new String[] {"a.png", "icons/b.png", "notes.txt", "icons/c.png.txt"}) {
            new File(bundle, name).createNewFile();
        }
        ObjectList<e.b.a.t.a_2> images = new ObjectList<>();
        // loadAssetBundle is expected to answer false here while still filling images, and the
        // list is what the rest of the test checks.
        assertFalse(platform.loadAssetBundle("pack1", images, true));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            names.add(images.get(i).e());
        }
        // Sorting makes the comparison independent of the order in which files and folders are
        // listed.
        Collections.sort(names);
        assertEquals(List.of("a.png", "b.png", "c.png.txt"), names);
    }
}
