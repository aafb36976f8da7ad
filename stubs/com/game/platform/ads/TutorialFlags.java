// Stand-in for the maker's services SDK's ad slots (com.game.platform.ads.TutorialFlags): no ad
// network here. A requested slot ("start", "middle", "end", "video1", "nativeAd1", ...) is filled, as
// the network's answer, on the main thread's next turn, with an ad that shows nothing; showing it
// reports the ad as shown and finished: a video slot ("video..") as a completed rewarded video, any
// other slot as a return from the ad. Callbacks reach the listener on the main thread. While ads
// are switched off (enable), only video slots fill.
// isPending/consume/markPending/markEvent are the same calls under the names other callers use.
package com.game.platform.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TutorialFlags {
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> shown = Collections.synchronizedSet(new HashSet<String>());
    private static volatile AdListener listener;
    /** Ads off (ad-free): only rewarded video slots are served. */
    private static volatile boolean adsOff;

    /** For tests only: a new app process, in which no ad is loaded or shown yet. */
    public static void reset() {
        loaded.clear();
        shown.clear();
    }

    public static void setListener(AdListener l) {
        listener = l;
    }

    /** Switches ads off: interstitial and native slots are no longer served. */
    public static void enable() {
        adsOff = true;
    }

    /** Switches ads back on. */
    public static void disable() {
        adsOff = false;
    }

    private static boolean served(String slot) {
        return !adsOff || slot.startsWith("video");
    }

    /** Loads an ad into the slot and reports it downloaded (or failed while ads are off). */
    public static void request(final String slot) {
        final boolean ok = served(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    loaded.add(slot);
                }
                AdListener l = listener;
                if (l == null) {
                    return;
                }
                if (ok) {
                    l.onAdDownloaded(slot);
                } else {
                    l.onAdDownloadFailed(slot);
                }
            }
        });
    }

    public static boolean isAvailable(String slot) {
        return loaded.contains(slot) && served(slot);
    }

    /** Shows the slot's ad (nothing to see) and reports it shown and finished. */
    public static void markShown(final String slot) {
        if (!loaded.remove(slot)) {
            return;
        }
        shown.add(slot);
        post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShown();
                if (slot.startsWith("video")) {
                    l.onRewardedVideoComplete();
                } else {
                    l.onReturnFromAd();
                }
            }
        });
    }

    public static boolean wasShown(String slot) {
        return shown.contains(slot);
    }

    public static boolean isPending(String slot) {
        return isAvailable(slot);
    }

    public static void consume(String slot) {
        markShown(slot);
    }

    public static void markPending(String slot) {
        request(slot);
    }

    public static void markEvent(String slot) {
        request(slot);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
