// Stand-in for the in-game ad overlay (game.core.AdsRemover), the ad banner drawn over the screen
// in the GUI pass. No ad is ever loaded, so it draws nothing and takes no touch; it only records
// that ads were removed.
package game.core;

public class AdsRemover {
    public static AdsRemover instance = new AdsRemover();
    /** Set once the remove-ads item is bought. */
    public static boolean removed;

    public static void init() {
        instance = new AdsRemover();
    }

    public void draw(e.b.a.u.r.e_2 batch) {
    }

    /** True when the overlay takes the touch; with no ad shown it never does. */
    public boolean handleTouch(int x, int y) {
        return false;
    }

    public static void resetState() {
    }

    public static void dismissAds() {
    }

    public static void removeAds() {
        removed = true;
    }
}
