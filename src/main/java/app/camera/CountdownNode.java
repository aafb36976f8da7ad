/*
 * Shows a two-digit seconds countdown through the digital timer sprite, reusing StopwatchNode's
 * running, visibility and release scheme but with its own fields. The constructor calls the
 * no-argument parent constructor, so none of the watch skeletons are built. While running, each
 * updateState call subtracts one frame of time and rewrites the two digit slots. Below 11 seconds
 * it switches to red digits and fires a one-time camera zoom. onKey starts the countdown when the
 * centre-to-right animation signal arrives.
 */
package app.camera;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GameManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class CountdownNode extends StopwatchNode {
    public Vec3 position3;
    public float remainingTime2;
    public boolean active5;
    public boolean running2;
    public boolean warned;
    public boolean disposing2;
    public static final int centerToRightId = AnalyticsTracker.animationStateId("centerToRight");



    public CountdownNode(int duration) {
        this.disposing2 = false;
        this.position3 = new Vec3();
        this.position = new Vec3(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        GameAssets.loadDigitalTimer();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.digitalTimerSprite);
        this.skeleton2.setState(AnalyticsTracker.animationStateId("center"), false, -1);
        this.skeleton2.unload();
        this.remainingTime2 = duration;
        this.running2 = false;
        this.warned = false;

        // Duration is in milliseconds: 25000 puts '2' in slot 0 and '5' in slot 1, while 5000
        // gives "5", placed in slot 1 with slot 0 cleared.
        String timerText = "" + (int)(this.remainingTime2 / 1000.0f);
        if (timerText.length() > 1) {
            this.skeleton2.hud.skeleton.m("0", "" + timerText.charAt(0));
            this.skeleton2.hud.skeleton.m("1", "" + timerText.charAt(1));
        } else {
            this.skeleton2.hud.skeleton.m("1", "" + timerText.charAt(0));
            this.skeleton2.hud.skeleton.m("0", null);
        }
    }

    @Override
    public void updateState() {
        if (!this.running2) {
            return;
        }
        // 16.666 ms is one frame at 60 per second.
        this.remainingTime2 -= 16.666;
        String currentSeconds = "" + (int)(this.remainingTime2 / 1000.0f);
        // Red starts while 10 is still shown: 10999 ms is 10.999 s, which is below 11.
        String warningSuffix = this.remainingTime2 / 1000.0f < 11.0f ? "_red" : "";
        if (this.remainingTime2 / 1000.0f < 11.0f) {
            triggerWarning();
        }

        if (currentSeconds.length() > 1) {
            this.skeleton2.hud.skeleton.m("0", currentSeconds.charAt(0) + warningSuffix);
            this.skeleton2.hud.skeleton.m("1", currentSeconds.charAt(1) + warningSuffix);
        } else {
            this.skeleton2.hud.skeleton.m("1", currentSeconds.charAt(0) + warningSuffix);
            // Single digits get an explicit leading zero, so 9500 ms shows "0_red" and "9_red".
            this.skeleton2.hud.skeleton.m("0", "0" + warningSuffix);
        }
    }

    public void render(e_2 batch) {
        if (!this.active5) {
            return;
        }
        // Nothing is drawn while the current screen id is 401.
        if (GameplayScreen.currentScreen != null && GameplayScreen.currentScreen.screenId == 401) {
            return;
        }
        this.skeleton2.unload();
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, this.position3);
    }

    public void onKey(int keyId) {
        // Only the centerToRight signal is handled; it switches the sprite to its "right" state
        // and starts counting.
        if (keyId == CountdownNode.centerToRightId) {
            this.skeleton2.setState(AnalyticsTracker.animationStateId("right"), false, -1);
            this.start();
        }
    }

    @Override
    public void validate() {
        // Same re-entrance guard as the parent, kept on its own flag.
        if (this.disposing2) {
            return;
        }
        this.disposing2 = true;

        if (this.position3 != null) {
            this.position3.release();
        }
        this.position3 = null;

        // The parent then releases position2 and skips the watch skeleton, which is null here.
        super.validate();
        this.disposing2 = false;
    }

    @Override
    public boolean isHitBy(ScaledRect scaledRect) {
        return true;
    }

    @Override
    public float getRemainingTime() {
        return this.remainingTime2;
    }

    @Override
    public void onMessage(int eventType, Actor actor) {
    }

    @Override
    public void onEvent(int messageId, float value, String message) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void render(e_2 batch, Vec3 offset) {
    }

    @Override
    public boolean canCollideWith(PooledActor actor2) {
        return false;
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public void setVisible(boolean active) {
        this.active5 = active;
    }


    @Override
    public void start() {
        this.running2 = true;
    }

    @Override
    public void stop() {
        this.running2 = false;
    }

    public final void triggerWarning() {
        // The warned flag limits the zoom call to once per instance.
        if (!warned) {
            warned = true;
            CameraManager.setZoomLevel(0, 0.0f, 0, true, 50);
        }
    }


}
