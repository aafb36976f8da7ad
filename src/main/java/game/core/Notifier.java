/*
 * Exposes a static dispatch taking an event, a target list and a delay flag.
 */
package game.core;

import collections.ObjectList;

public class Notifier {

    public static void dispatch(Object event, ObjectList<Object> m, boolean delay){
    }
}
