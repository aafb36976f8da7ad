/*
 * Shared base for the rhino boss states, keeping the boss as owner2 and a finished flag.
 */
package app.game.ai.states;

import enemy.behavior.BaseBehavior;

public abstract class BaseState extends BaseBehavior {

    public boolean finished;
    public RhinoBoss owner2;

    public BaseState(int i, RhinoBoss rhinoBoss) {
        super(i, rhinoBoss);

        this.owner2 = rhinoBoss;
    }

}
