/*
 * Tints a target actor for a timed span and can blink it meanwhile. advance starts the span, step
 * must be called each frame to poll the timers, and reset restores the default colour and
 * visibility.
 */
package app.behavior;

import game.core.PooledActor;
import game.core.Timer;

public class TimedEffect {

    public PooledActor target;
    public e.b.a.u.b color;
    public Timer inTimer;
    public Timer outTimer;
    /**
     * Only a guard against re-entry: dispose sets it back to false on exit.
     */
    public boolean disposed = false;
    /** True from advance() until reset(): the target is shown in the effect colour. */
    public boolean tinted;


    public TimedEffect(PooledActor target, float colorInTimerDuration, float colorOutTimerDuration) {
        // The first duration goes to outTimer, which ends the tint, and the second to inTimer,
        // whose expiries toggle visibility.
        this.outTimer = new Timer(colorInTimerDuration);
        this.inTimer = new Timer(colorOutTimerDuration);
        this.target = target;
        this.color = e.b.a.u.b.e_4;
    }

    public void dispose() {
        if (disposed) return;
        disposed = true;
        if (target != null) {
            // The target's validate may call back into dispose, which the flag turns away. After
            // dispose the timers are null, so advance and step must not be called.
            target.validate();
        }
        target = null;
        color = null;
        if (inTimer != null) {
            inTimer.clearBusy();
        }
        inTimer = null;
        if (outTimer != null) {
            outTimer.clearBusy();
        }
        outTimer = null;
        disposed = false;
    }

    public void update() {
        advance();
    }

    public final void advance() {
        this.tinted = true;

        outTimer.setSeconds(outTimer.getDuration() / 60);
        outTimer.restart();
        // A zero-length in-timer means no blinking
        if (inTimer.getDuration() != 0) {
            inTimer.restart();
        }
        applyColor(color);
    }

    public final void applyColor(e.b.a.u.b color) {
        // Copied into the target's own tint (Actor.color), never shared.
        target.color.f(color.a, color.b, color.c, color.d);
    }

    public TimedEffect withColor(e.b.a.u.b color) {
        this.color = color;
        return this;
    }

    public final void reset() {
        this.tinted = false;
        inTimer.stop();
        outTimer.stop();

        target.hiddenFlag = false;
        applyColor(e.b.a.u.b.e_4);
    }

    public void step() {
        checkTimers();
    }

    public final void checkTimers() {
        if (inTimer.isExpired()) {
            // Each inTimer expiry flips visibility, so the target blinks until outTimer ends the
            // span.
            target.hiddenFlag ^= true;
        }
        if (outTimer.isExpired()) {
            reset();
        }
    }
}
