/*
 * Declares the fields and the initialize, update and paint entry points of an ad placeholder, and
 * implements AnimationListener so it can be registered for animation callbacks.
 */
package app.reward;

import app.core.AnimationListener;
import app.core.Bitmap;
import game.core.BitmapFont;

public class PlaceholderAd implements AnimationListener {
    public Bitmap adView;
    public float adAlpha;
    public int adState;
    public BitmapFont ad;
    public boolean adVisible;
    public String adTag;
    public int adPriority;

    public void initialize() {
        throw null;
    }

    public void paint(e.b.a.u.r.e_2 batch) {
        throw null;
    }

    public void update() {
        throw null;
    }

    @Override
    public void onAnimationEnd(int animationId) {
        throw null;
    }

    @Override
    public void onEvent(int eventId, float value, String text) {
        throw null;
    }
}
