package app.services;

/**
 * Stand-in for the services SDK's scene task: an action for the scene ownerSceneId, with the place
 * (x, y, z) the game reports when it runs. execute runs the action once; then it is finished.
 */
public class GameActor {
    public int ownerSceneId;
    public float x, y, z;
    private final Runnable action;
    private boolean finished;

    public GameActor(int ownerSceneId, float x, float y, float z, Runnable action) {
        this.ownerSceneId = ownerSceneId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.action = action;
    }

    public boolean isFinished() {
        return finished;
    }

    public void execute() {
        finished = true;
        action.run();
    }
}
