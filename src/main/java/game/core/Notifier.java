package game.core;

import app.core.ObjectList;

public class Notifier {

    public static void dispatch(Object event, ObjectList<Object> m, boolean delay){
    }
}
