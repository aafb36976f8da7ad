/*
 * Hurt reaction. addChild plays HIT or HIT_ALT once (HIT_ALT consumes useAltCharge), turns gravity
 * on and clears attackComplete. Status HIT or HIT_ALT moves to looping HURT_FALL. Events 11 and 13
 * set the vertical direction that execute applies each frame.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

public class EagleSwoopState extends BossState {
    public int direction;

    public EagleSwoopState(EagleBoss boss) {
        super(210, boss);
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.EagleAnim.HIT || status == Ids.EagleAnim.HIT_ALT) {
            changeAnim(Ids.EagleAnim.HURT_FALL, false, -1);
        }
    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
        if (id == 11) {
            direction = -1;
        } else if (id == 13) {
            direction = 1;
            owner.hitDirection = 0;
        }
    }

    @Override
    public void addChild(Task child) {
        if (owner.useAltCharge) {
            changeAnim(Ids.EagleAnim.HIT_ALT, false, 1);
            owner.useAltCharge = false;
        } else {
            changeAnim(Ids.EagleAnim.HIT, false, 1);
        }
        owner.setFlag(false);
        owner.setGravityEnabled(true);
        owner.attackComplete = false;
        direction = 0;
    }

    @Override
    public boolean hasChild(Task child) {
        return true;
    }

    @Override
    public void execute() {
        // Direction -1 moves at half speed and 1 at full speed: with hurtFallSpeed 8, y changes by
        // -4 or +8 per frame. Direction 0 holds y.
        if (direction == -1) {
            owner.position.y += (owner.hurtFallSpeed / 2.0f) * ((float) direction);
        } else {
            owner.position.y += owner.hurtFallSpeed * ((float) direction);
        }
        // The horizontal drift of hitDirection*7 per frame lasts until event 13 zeroes
        // hitDirection.
        owner.position.x += (float) (owner.hitDirection * 7);
    }

    @Override
    public void update(PooledActor child) {

    }
}
