/*
 * Turns a held key into repeated down events and a single delayed release, for one event id on one
 * GameState's listener. tick sends a down event and restarts a Timer built with 0.5f, and the
 * fourth tick with no expiry in between sets triggered. fireOnce sends an immediate release only
 * when not triggered; update, once the timer expires, sends the release if triggered and clears
 * the count.
 */
package game.hud;

import game.core.Timer;

public class StateTimer {

    public GameState state;
    public int eventId, count;
    public Timer timer;
    public boolean triggered;
    public boolean disposed = false;


    public StateTimer(GameState state, int eventId) {
        this.state = state;
        this.eventId = eventId;
        timer = new Timer(0.5f);
    }

    public void dispose() {
        if (disposed)
            return;

        disposed = true;

        // Disposing the timer also disposes its owning state, and that state's own guard stops the
        // call from looping back here.
        if (state != null)
            state.dispose();

        state = null;

        if (timer != null)
            timer.clearBusy();

        timer = null;
        disposed = false;
    }

    public void tick() {
        state.listener.onKeyDownEvent(eventId);
        count++;
        timer.restart();

        // held long enough: the release is sent when the timer expires
        if (count > 3) {
            triggered = true;
        }
    }

    public void fireOnce() {
        if (!triggered)
            state.listener.onKeyUpEvent(eventId);
    }

    public final void reset() {
        timer.stop();
        count = 0;
        triggered = false;
    }

    public void update() {
        if (timer.isExpired()) {
            if (triggered)
                state.listener.onKeyUpEvent(eventId);

            reset();
        }
    }
}
