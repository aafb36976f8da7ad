// Stand-in for the services SDK's action runner (com.game.extensions.actions.ActionExecutor), which
// runs the "actions" list of a dialog button. The SDK's actions are not available here: each one
// is kept in memory, in order, and can be read back.
package com.game.extensions.actions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActionExecutor {
    public static final List<Object> executed = new ArrayList<>();

    public static void execute(JSONArray actions, boolean async) {
        for (int i = 0; i < actions.length(); i++) {
            executed.add(actions.opt(i));
        }
    }
}
