package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's general utility class: name-to-id lookup, time, random numbers, dialogs through the
 * platform, and reports of exceptions and events.
 *
 * An id of a named thing (animation, Spine event, bone, sound path, state name) is the name's
 * String.hashCode(); the name is remembered by id so that it can be read back (nameOf, getPath).
 */
public class AnalyticsTracker {
    private static final ConcurrentHashMap<Integer, String> names = new ConcurrentHashMap<>();

    /** The id of a name: name.hashCode(), remembering the name by id. */
    public static int stringToId(String name) {
        int id = name.hashCode();
        names.putIfAbsent(id, name);
        return id;
    }

    public static int idOf(String name) {
        return stringToId(name);
    }

    public static int hashKey(String name) {
        return stringToId(name);
    }

    public static int getId(String name) {
        return stringToId(name);
    }

    public static int toId(String name) {
        return stringToId(name);
    }

    public static int stateIdOf(String name) {
        return stringToId(name);
    }

    public static int getAnimationId(String name) {
        return stringToId(name);
    }

    public static int getAnimId(String name) {
        return stringToId(name);
    }

    public static int typeIdOf(String name) {
        return stringToId(name);
    }

    public static int lookupId(String name) {
        return stringToId(name);
    }

    public static int lookup(String name) {
        return stringToId(name);
    }

    public static int getFrameIndex(String name) {
        return stringToId(name);
    }

    public static int findFrame(String name) {
        return stringToId(name);
    }

    public static int getAnimationIndex(String name) {
        return stringToId(name);
    }

    public static int getAnimation(String name) {
        return stringToId(name);
    }

    /** The name whose id this is, or null if no name with this id was looked up. */
    public static String nameOf(int id) {
        return names.get(id);
    }

    /** The sound path whose id this is (ids of sound paths come from stringToId too). */
    public static String getPath(int id) {
        return names.get(id);
    }
}
