package app.services;

import java.util.ArrayList;

/**
 * Stand-in for the services SDK's index of pending scene tasks: the tasks the SDK hands the game,
 * each run once on the first frame of the scene it names. No server sends any here, so the list
 * starts empty; whatever is added to it is run.
 */
public class ActorIndex {
    public static ActorIndex current = new ActorIndex();

    public ArrayList<GameActor> actors = new ArrayList<>();
}
