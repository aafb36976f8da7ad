package app.core;

/**
 * Hears an AnimationController: the end of a finite play count and the Spine events that the
 * controller does not turn into sounds or music itself.
 */
public interface AnimationListener {

    /**
     * @param animationId the id (AnalyticsTracker.stringToId of the name) of the animation that ended
     */
    void onAnimationEnd(int animationId);

    /**
     * @param eventId the id of the Spine event's name
     * @param value   the event's float value
     * @param text    the event's string value
     */
    void onEvent(int eventId, float value, String text);
}
