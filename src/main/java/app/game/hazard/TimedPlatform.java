/*
 * A jungle platform that alternates between an "in" animation, where its collider is drawn and
 * active, and an "out" animation on timers read from attributes. The constructor loads the sprite,
 * starts in, then configure builds the three timers and starts only the start delay. After that
 * delay, updateState switches to out when the in delay expires during in and back when the out
 * delay expires during out, while onAnimationEnd restarts the delay for the state that just
 * finished playing. The switches "animOut" and "forceOut" change the state directly, and the
 * forcedOut and stopped flags keep the cycle from resuming.
 */
package app.game.hazard;

import app.collider.RectCollider;
import app.core.AnimationController;
import app.core.CustomMap;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class TimedPlatform extends PooledActor {

    /**
     * Time spent in before switching out, from "inTimeDelay" (default 2.5).
     */
    public Timer inDelay;
    /**
     * Time spent out before switching in, from "outTimeDelay" (default 2.5).
     */
    public Timer outDelay;
    /**
     * Delay before the cycle begins, from "startTimer" (default 0).
     */
    public Timer startDelay;
    public boolean started;       // start timer fired and platform is active
    public boolean stateFlag;     // set while the out animation plays
    public boolean stopped;       // keeps the platform in
    public boolean forcedOut;     // manual out mode
    public boolean flag;          // unused
    public boolean validating = false;

    public TimedPlatform(EntityData entityData) {
        // typeId is also set to 3006 just below.
        super(3006, entityData);
        this.typeId=3006;
        GameAssets.loadJunglePlatform(1);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.jungleThemePlatformSprite);
        // Starts in the in state, so the collider is drawn from the first frame.
        this.playIn();
        this.renderer =new RectCollider(this, 0, 0);
        this.configure(entityData.attributes);
        this.skeleton2.unload();
        this.renderer.updatePosition();
        this.skeleton2.unload();
        this.renderer.updatePosition();
        this.skeleton2.unload();
        this.renderer.updatePosition();
    }
    public void clearPath(){

    }
    @Override
    public void updateState() {

      // Once the start delay has expired, started stays true for good.
      if(this.startDelay.isExpired() && !this.started) {
            this.started = true;
        }

        if(this.started) {
            // The in delay ends the in state and the out delay ends the out state. onAnimationEnd
            // restarts the matching timer when each state's animation has played.
            if(this.inDelay.isExpired() && this.skeleton2.originX == Ids.PLATFORM_IN) {
                this.playOut();
            } else if(this.outDelay.isExpired() && this.skeleton2.originX == Ids.PLATFORM_OUT) {
                this.playIn();
            }

            // The skeleton is posed 20 units lower on y than the position, which is then restored.
            this.position.y -= 20.0F;
            this.skeleton2.unload();
            this.position.y += 20.0F;
            if(this.renderer != null) {
                this.renderer.updatePosition();
            }
        }

    }
    @Override
    public void onReset(){

    }

    @Override
    public void onUnhandledFloatSwitch(Switch sw, String name, float value) {
        if(name.equalsIgnoreCase("animOut")) {
            // A value of 1 plays in; any other value plays out. Both stop the delays, and the
            // cycle resumes when the animation ends unless a flag holds it.
            if(value == 1.0F) {
                this.playIn();
                this.inDelay.stop();
                this.outDelay.stop();
            } else {
                this.playOut();
                this.inDelay.stop();
                this.outDelay.stop();
            }
        }

        if(name.equals("forceOut")) {
            // Zero forces out and holds it there, since onAnimationEnd skips the out delay while
            // forcedOut is set; any other value holds the platform in the same way through
            // stopped.
            if(value == 0.0F) {
                this.forcedOut = true;
                this.stopped = false;
                this.playOut();
                this.inDelay.stop();
                this.outDelay.stop();
            } else {
                this.stopped = true;
                this.forcedOut = false;
                this.playIn();
                this.inDelay.stop();
                this.outDelay.stop();
            }
        }

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, camera);
        if(this.color != null) {
            this.skeleton2.hud.skeleton.o(this.color);
        }

        // The collider is drawn only in the in state.
        if(this.skeleton2.originX == Ids.PLATFORM_IN && this.renderer != null) {
            this.renderer.draw(batch, camera);
        }

    }

    /** The in or out animation (played once) has ended: its delay starts. */
    @Override
    public void onAnimationEnd(int state) {
        // forcedOut blocks the out delay and stopped blocks the in delay, so the platform stays in
        // whichever state was forced.
        if(state == Ids.PLATFORM_OUT && !this.forcedOut) {
            this.outDelay.restart();
        } else if(state == Ids.PLATFORM_IN && !this.stopped) {
            this.inDelay.restart();
        }

    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Resolves collision only with hidden actors while the out animation is not playing.
        // hitDamage is 999 only for that call.
        if(other.hidden && !this.stateFlag) {
            this.hitDamage = 999.0F;
            other.onHitBy(this);
            this.hitDamage = 0.0F;
        }
        return false;
    }

    @Override
    public void onEvent(int event, float value, String name) {
        // Any event updates stateFlag from the current animation: true during out, false during
        // in.
        if(this.skeleton2.originX == Ids.PLATFORM_OUT) {
            this.stateFlag = true;
        } else if(this.skeleton2.originX == Ids.PLATFORM_IN) {
            this.stateFlag = false;
        }

    }

    public final void configure(CustomMap<String,String> config){
        // Times are in seconds and are parsed as floats, so a value that is not a number throws
        // NumberFormatException.
        float startTimer = Float.parseFloat(config.getOrDefault("startTimer", "0"));
        float inTime = Float.parseFloat(config.getOrDefault("inTimeDelay", "2.5"));
        float outTime = Float.parseFloat(config.getOrDefault("outTimeDelay", "2.5"));
        // Only the key's presence matters; its value is ignored.
        if(config.containsKey("stop")) {
            this.stopped = true;
        }

        this.startDelay =new Timer(startTimer);
        this.inDelay =new Timer(inTime);
        this.outDelay = new Timer(outTime);
        // Only the start delay runs now. The in and out delays start through onAnimationEnd.
        this.startDelay.restart();
        // Scales the animation speed: 2 plays the in and out animations twice as fast.
        float timeScale = Float.parseFloat(config.getOrDefault("timeScale", "1"));
        this.skeleton2.hud.setTimeScale(timeScale);
        if(config.containsKey("ignoreBullets")) {
            this.renderer.setLayerByName("bulletIgnorePlatform");
        } else {
            this.renderer.setLayerByName("bulletCollidePlatform");
        }

        config.containsKey("skippable");
    }
    public void playOut() {
        this.skeleton2.setState(Ids.PLATFORM_OUT, false, 1);
    }

    public void playIn() {
        this.skeleton2.setState(Ids.PLATFORM_IN, false, 1);
    }
    @Override
    public void validate() {
        // Guard against reentry while super.validate runs.
        if(this.validating) {
            return;
        }
        this.validating = true;
        // Each timer is cleared and dropped before super.validate runs.
        if(this.inDelay != null) {
            this.inDelay.clearBusy();
        }

        this.inDelay = null;
        if(this.outDelay != null) {
            this.outDelay.clearBusy();
        }

        this.outDelay = null;
        if(this.startDelay != null) {
            this.startDelay.clearBusy();
        }

        this.startDelay = null;
        super.validate();
        this.validating = false;
    }

    @Override
    public void initAfterLoad() {

    }
}
