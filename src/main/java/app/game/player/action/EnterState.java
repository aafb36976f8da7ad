/*
 * Opening boss state: entry plays the IDLE animation without looping and ignores its task
 * argument, so the null from initComponents is accepted. Each execute shifts x by
 * previousPosition.x (flySpeed after loadStats), but only while GameplayScreen.currentScreen is
 * null. hasChild always returns true, and the other hooks do nothing.
 */
package app.game.player.action;

import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.assets.Ids;
import game.core.PooledActor;

public class EnterState extends BossState {

    public EnterState(EagleBoss owner) {
        super(202, owner);
    }

    @Override
    public void update(PooledActor o) {

    }


    @Override
    public void addChild(Task t) {
        changeAnim(Ids.EnemyStates.IDLE, false, -1);
    }

    @Override
    public boolean hasChild(Task t) {
        return true;
    }

    @Override
    public void execute() {
        // moves only while no gameplay screen is running
        if (GameplayScreen.currentScreen == null) {
            this.owner.position.x += this.owner.previousPosition.x;
        }
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void handleEvent(int id, float value, String message) {

    }
}
