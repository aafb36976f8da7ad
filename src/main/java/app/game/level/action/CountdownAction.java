package app.game.level.action;

/**
 * Idle state registered under its own task id.
 */
public class CountdownAction extends ReleaseAction {


    public CountdownAction(GiantCrab context) {
        super(context);
        // Replaces the id set during super construction with 711; all behaviour is inherited.
        state = 711;
    }

    @Override
    public void execute() {

    }

}
