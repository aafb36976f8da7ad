package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The frame timer the laser nodes' on/off cycle (and the bubble generator, the waves) run on. */
public class TimerTest {

    private static int framesToExpire(Timer timer) {
        for (int frame = 1; frame < 1000; frame++) {
            if (timer.isExpired()) {
                return frame;
            }
        }
        return -1;
    }

    @Test
    public void expiresAfterItsSecondsAtSixtyFramesAndRepeatsUntilStopped() {
        Timer timer = new Timer(2);
        assertFalse(timer.isExpired()); // not started
        timer.restart();
        assertEquals(121, framesToExpire(timer)); // strictly more than 120 frames
        assertEquals(121, framesToExpire(timer)); // and again, counting from 0
        timer.isExpired();
        timer.pause();
        assertFalse(timer.isExpired());
        assertEquals(1, timer.getElapsed()); // a paused timer keeps its count
        timer.resume();
        timer.stop();
        assertFalse(timer.isRunning());
        assertEquals(-1, framesToExpire(timer));
        timer.startTimer(true);
        assertTrue(timer.isExpired()); // started at its end
    }
}
