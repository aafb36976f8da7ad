package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.MapManager;

public class IdleAction extends BossState {

    public IdleAction(EagleBoss menuBoss) {
        super(211, menuBoss);
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
    }

    @Override
    public void addChild(Task task) {
        changeAnim(Ids.Anim.IDLE, true,-1);
        owner.resetPosition();
        // Negative baseWidth (heading left) places the owner at the right edge of removeRect, so that
        // FlyIn, which moves it along its heading, brings it into the view; otherwise at its left edge.
        owner.position.x =  owner.baseWidth<0 ? MapManager.removeRect.getX()+ MapManager.removeRect.getWidth(): MapManager.removeRect.getX();
    }

    @Override
    public boolean hasChild(Task task) {
        // Always true, unlike the attack states that return wasHit.
        return true;
    }

    @Override
    public void update(PooledActor parent) {
    }

    @Override
    public void execute() {
    }
}
