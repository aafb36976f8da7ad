/*
 * Bat state that flies horizontally at a fixed velocity while bobbing: entry plays the hitLayer
 * animation and sets the horizontal speed, and execute adds a sine bob of amplitude 5 to the
 * vertical motion, advancing the phase by 0.1 per tick.
 */
package enemy.aerial.bat;

import app.collider.Collider;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class PatrolOutState extends BaseBehavior {
    /** The owner as a BatEnemy: the fields read here are its own. */
    public BatEnemy bat;
    public PatrolOutState(EnemyEntity owner) {
        super(35, owner);
        this.bat = (BatEnemy) owner;
    }
    @Override
    public void setStatus(int status) {}

    @Override
    public void handleEvent(int eventType, float value, String stringValue) {

    }

    @Override
    public boolean hasChild(Task child) {
        return true;
    }

    /**
     * Phase in radians for Math.sin; it restarts at 0 only when entering from a task whose state
     * is 11, otherwise it carries on.
     */
    public	float startAngle;
    @Override
    public void addChild(Task child) {
        owner.skeleton2.setState(bat.hitLayer, false, -1);
        // Horizontal velocity is fixed on entry from speed and baseHeight.
        owner.previousPosition.x = owner.currentSpeed * owner. baseHeight;
        if(child.state == 11)
        {
            startAngle = 0;
        }
    }

    public boolean isExiting = false;
    @Override
    public void reset() {
        // A reset call made while super.reset is running returns at once.
        if (isExiting) {
            return;
        }
        isExiting = true;
        super.reset();
        isExiting = false;
    }

    @Override
    public void execute() {
        Collider floor = EnemyMovement.findFloorBelow(owner);
        // Bob up and down unless standing on quicksand.
        if(floor == null || !floor.isQuickSand) {
            // On quicksand the previous vertical velocity is kept. Worked numbers: phase 0 gives
            // 0, and phase 1.6 (after 16 ticks) gives about 5.
            owner.previousPosition.y = (float) (Math.sin(startAngle) * 5);
        }
        owner.position.x += owner.previousPosition.x;
        owner.position.y += owner.previousPosition.y;
        // Grows without bound; Math.sin keeps the bob within plus or minus 5.
        startAngle += 0.1f;
    }

    @Override
    public void update(PooledActor other) {
    }

}
