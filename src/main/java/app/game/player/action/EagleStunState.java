package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.MapManager;
import collections.ObjectList;

public class EagleStunState extends BossState {
    public boolean stunApplied;

    public EagleStunState(EagleBoss boss) {
        super(218, boss);
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.EagleAnim.DIE) {
            // All damage is dealt at the end of DIE. The owner then falls at dieFallSpeed while
            // DIE_FALL loops.
            stunNearbyEnemies();
            changeAnim(Ids.EagleAnim.DIE_FALL, false, -1);
            owner.previousPosition.y = owner.dieFallSpeed;
        }
    }

    @Override
    public void addChild(Task child) {
        changeAnim(Ids.EagleAnim.DIE, false, 1);
        // The velocity is zeroed so the owner stays still while DIE plays.
        owner.previousPosition.reset();
        stunApplied = false;
    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
    }

    @Override
    public boolean hasChild(Task child) {
        // This state never finishes through hasChild.
        return false;
    }

    @Override
    public void execute() {
        owner.position.y += owner.previousPosition.y;
        // The owner is hidden once it leaves debugPaintRect. stunApplied limits this to once, and
        // the fall continues.
        if (!owner.intersects(MapManager.paintRect) && !stunApplied) {
            owner.setHidden(true);
            stunApplied = true;
        }
    }

    @Override
    public void update(PooledActor child) {

    }

    /** Deals a lethal amount of damage to every actor in the map. */
    public final void stunNearbyEnemies() {
        ObjectList<PooledActor> actors = MapManager.getInstance().startLoadingThread();
        for (int i = 0; i < actors.size(); i++) {
            actors.get(i).onHitDamage(owner, 9999.0f);
        }
    }
}
