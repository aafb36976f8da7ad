/*
 * Drives an on-screen watch made of a body sprite and a dial sprite whose hand turns one full
 * circle over the configured duration. While running, each updateState call counts remainingTime
 * down and elapsedTime up by one 60 Hz frame. It also positions the dial relative to the body bone
 * and rotates the hand. render draws both sprites and the elapsed whole seconds, and validate
 * releases the dial and position, guarded against re-entry.
 */
package app.camera;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GameManager;
import game.core.ScaledRect;
import game.core.Vec3;
import app.gameplay.GameplayScreen;

public class StopwatchNode extends PooledActor {
    public boolean visible3;
    public boolean disposing = false;
    public Vec3 position2 = new Vec3();
    public e.c.a.e_2 watchHand;
    public e.c.a.e_2 bodyBone;
    public ActorSkeleton watchSkeleton;
    public float remainingTime;
    public float startTime;
    public float angleStep;
    public float angle;
    public float elapsedTime;
    public boolean running;
    public static final int watchId = AnalyticsTracker.animationStateId("watch");
    public static final int watchDanceId = AnalyticsTracker.animationStateId("watchDance");

    public StopwatchNode(int duration) {
        super(356);
        // Placed at 94% of screen width and 23% of screen height.
        this.position = new Vec3(GameManager.screenWidth * 0.94f, GameManager.screenHeight * 0.23f);
        GameAssets.loadWatch();
        this.watchSkeleton = new ActorSkeleton(this, GameAssets.watchDialSprite);
        this.watchSkeleton.setState(StopwatchNode.watchId, false, -1);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.watchBodySprite);
        this.skeleton2.unload();
        this.startTime = (float)duration;
        this.remainingTime = this.startTime;
        this.running = false;
        // Fraction of the duration that one frame covers. For 60000 ms it is about 0.000278, so
        // angleStep is 0.1 degrees and the hand turns 360 degrees over the full duration.
        float f1 = 16.666668f / this.startTime; // 16.66667 ms per frame
        this.angleStep = 360.0f * f1; // how much the hand moves each frame
        // The dial animation speed scales with the same fraction, multiplied by 80.
        this.watchSkeleton.hud.setTimeScale(f1 * 80.0f);
        this.watchHand = this.watchSkeleton.hud.skeleton.a("mainBone");
        this.bodyBone = this.skeleton2.hud.skeleton.a("mainBone");
    }

    /**
     * Builds no skeletons or position; CountdownNode uses this constructor and sets up its own.
     */
    public StopwatchNode() {
        super(356);
    }

    @Override
    public void updateState() {
        if (!this.running) {
            return;
        }
        {
            this.remainingTime -= 16.666; // subtract 1 frame (ms)
            // From 9000 ms on, the dance state is set again on every frame.
            if (this.remainingTime <= 9000.0f) { // when at most 9 seconds remain
            this.skeleton2.setState(StopwatchNode.watchDanceId, false, -1);
        }
            this.skeleton2.unload();
            // Keeps the dial 55 units offset from the body bone, then pins the hand to that bone
            // before rotating it.
            this.watchSkeleton.applyTransform(this.bodyBone.n(), this.bodyBone.o() + 55.0f, this.rotation);
            this.watchHand.v(this.bodyBone.h(), this.bodyBone.i());
            this.angle += this.angleStep;
            this.watchHand.t(this.angle);
            // elapsedTime counts up independently of remainingTime, and it is the value render
            // shows.
            this.elapsedTime += 16.666666f;
        }
    }

    public void render(e_2 batch) {
        if (!this.visible3) {
            return;
        }
        if (GameplayScreen.currentScreen != null && GameplayScreen.currentScreen.screenId == 401) {
            return;
        }
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, this.position2);
        AnimationController.applyWithMode(batch, this.watchSkeleton.hud.skeleton, this.position2);
        // Drawn at a fixed screen place, not at the watch position.
        Bitmap.drawText(batch, "Time : " + (int)(this.elapsedTime / 1000.0f), 650.0f, 200.0f);
    }

    @Override
    public void validate() {
        if (this.disposing) {
            return;
        }
        this.disposing = true;

        // The bones belong to the skeletons, so only the references are dropped here.
        this.watchHand = null;
        this.bodyBone = null;
        if (this.watchSkeleton != null) {
            this.watchSkeleton.load();
        }
        this.watchSkeleton = null;
        if (this.position2 != null) {
            this.position2.release();
        }
        this.position2 = null;

        super.validate();
        this.disposing = false;
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        return true;
    }

    public float getRemainingTime() {
        return this.remainingTime;
    }

    @Override
    public void onMessage(int eventType, Actor actor) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void render(e_2 batch, Vec3 offset) {
    }

    public void onKey(int keyId) {
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public void initAfterLoad() {
    }

    public void setVisible(boolean visible) {
        this.visible3 = visible;
    }

    @Override
    public void onEvent(int messageId, float value, String message) {
    }

    public void start() {
        this.running = true;
    }

    public void stop() {
        this.running = false;
    }
}
