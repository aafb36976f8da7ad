package game.core;

/**
 * Counts in frames at 60 per second. setDuration(2.5) stores 150, and each isExpired call adds one
 * frame.
 */
public class Timer {
    public boolean busy = false;
    public float elapsed;
    public boolean paused;
    public float duration;
    public boolean running;

    public Timer(float durationSeconds) {
        setDuration(durationSeconds);
    }

    public void clearBusy() {
        if (busy) {
            return;
        }
        busy = true;

        busy = false;
    }

    /**
     * Resets the timer and starts counting from 0
     */
    public void restart() {
        startTimer(false);
    }

    public void start() {
        restart();
    }

    public void activate() {
        restart();
    }

    public void deactivate() {
        stop();
    }

    public void dispose() {
        clearBusy();
    }

    public void flushFlag() {
        clearBusy();
    }

    /** Advances one frame, as isExpired does; true when the timer expired with it. */
    public boolean update() {
        return isExpired();
    }

    public boolean tick() {
        return isExpired();
    }

    public boolean isDone() {
        return isExpired();
    }

    public boolean hasFinished() {
        return isExpired();
    }

    public boolean isActive() {
        return isRunning();
    }

    public boolean isEnabled() {
        return isRunning();
    }

    /** Elapsed time in seconds, fractions kept. */
    public float getTime() {
        return elapsed / 60.0f;
    }

    public int getTick() {
        return getElapsedSeconds();
    }

    public void setInterval(float seconds) {
        setDuration(seconds);
    }

    public void updateInterval(float seconds) {
        setTotal(seconds);
    }

    /**
     * Starts the timer
     *
     * @param startAtEnd True to immediately trigger the timer
     */
    public void startTimer(boolean startAtEnd) {
        // startAtEnd sets elapsed to the truncated duration, so the next advance exceeds it and
        // expires. With duration 150, advance(1) gives 151 > 150.
        running = true;
        resetElapsed();

        if (startAtEnd)
            elapsed = (int) duration;
    }

    /**
     * Stops the timer
     */
    public void stop() {
        running = false;
        resetElapsed();
    }

    /**
     * Truncates: 119 frames gives 1.
     */
    public int getElapsedSeconds() {
        return (int) (elapsed / 60.0f);
    }

    /**
     * @return Full duration of the timer
     */
    public float getDuration() {
        return duration;
    }

    public float getDurationSeconds() {
        return duration / 60.0f;
    }

    public int getElapsed() {
        return (int) elapsed;
    }

    /**
     * @param durationSeconds Duration time in Seconds
     */
    public final void setDuration(float durationSeconds) {
        // Resets elapsed. setTotal changes the length but keeps progress.
        this.duration = durationSeconds * 60.0f;

        resetElapsed();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Pauses the timer
     */
    public void pause() {
        // Pausing keeps elapsed. stop() clears it.
        paused = true;
    }

    /**
     * Sets Duration time of timer in seconds
     */
    public void setSeconds(float seconds) {
        this.setDuration(seconds);
    }

    public final void resetElapsed() {
        elapsed = 0;
    }

    /**
     * Sets duration time of timer in seconds without resetting the elapsed time
     */
    public void setTotal(float seconds) {
        duration = seconds * 60.0f;
    }

    /**
     * Resumes the timer
     */
    public void resume() {
        paused = false;
    }

    /**
     * Sets amount of time timer has elapsed in seconds alone
     */
    public void setElapsed(float elapsedSeconds) {
        // Truncates to whole frames: 1.01 s gives 60.
        elapsed = (int) (elapsedSeconds * 60.0f);
    }

    /**
     * Advances time for the timer. Returns true if the timer has expired after the advance.
     *
     * @return true if the timer has expired, false otherwise
     */
    public boolean isExpired() {
        return advance(1.0f);
    }

    /**
     * Expiry needs elapsed strictly above duration, so 60 expires on the 61st frame. elapsed then
     * resets and running stays true, so the timer repeats. Stopped or paused timers gain nothing.
     */
    public boolean advance(float elapsedFrames) {
        if (!running || paused) {
            return false;
        }

        this.elapsed += elapsedFrames;

        if (this.elapsed > duration) {
            this.resetElapsed();
            return true;
        }

        return false;
    }
}
