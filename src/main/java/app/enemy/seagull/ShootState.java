/*
 * Seagull attack task. Entering it (addChild) resets attackPhase to 0, plays the attack animation
 * and clears hasFired. Each execute shifts x by speed times baseHeight, and setStatus, its exit
 * step, sets attackPhase to 1 and hasFired to true.
 */
package app.enemy.seagull;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class ShootState extends BaseBehavior {
    public ShootState(EnemyEntity owner) {
        super(37, owner);
    }

    @Override
    public boolean hasChild(Task t) {
        return true;
    }

    @Override
    public void update(PooledActor entity) {

    }

    @Override
    public void setStatus(int status) {
        owner.attackPhase = 1;
        ((SeagullEnemy)owner).hasFired = true;
    }

    @Override
    public void addChild(Task t) {
        owner.attackPhase = 0;
        owner.skeleton2.setState(owner.attackAnimation, false, 1); // FollowPath loops the move animation
        ((SeagullEnemy)owner).hasFired = false;
    }

    @Override
    public void execute() {
        owner.position.x += owner.previousPosition.x * owner.baseHeight;
    }

    @Override
    public void handleEvent(int track, float time, String name) {
        // Ignores track, time and name, so every animation event fires one projectile.
        owner.shootBullet();
        }
}
