/*
 * Drives the summon attack. Each round plays the chase animation with the aim set on the hero,
 * each animation event spawns swordfish, and rounds repeat until attackLoop is reached.
 */
package app.behavior.state;

import app.game.behavior.combat.FireBehavior;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;
import game.core.GeometryUtils;

public class SummonState extends FireBehavior {
    /** The angler fish that summons (owner typed). */
    public AnglerFishEnemy angler;

    public SummonState(AnglerFishEnemy entity) {
        super(entity, false);
        this.angler = entity;
    }

    @Override
    public void setStatus(int nextState) {
        if (nextState == this.angler.chase) {
            this.owner.skeleton2.setState(this.owner.jumpAnimation, false, this.owner.idleLoop);
        } else if (++this.owner.attackCount < this.owner.attackLoop) {
            restart();
        } else {
            this.active = true;
        }
    }

    @Override
    public void handleEvent(int eventId, float value, String stringValue) {
        this.angler.spawnSwordfish();
    }

    @Override
    public void execute() {
        e.c.a.e_2 aimBone = this.angler.mouthBone;
        // Eases the mouth bone a tenth of the way each tick: starting at 0 with a target of 40, it
        // moves to 4.
        aimBone.setRotation(GeometryUtils.lerpAngle(aimBone.getRotation(), this.owner.targetRotation, 0.1f));
    }

    @Override
    public void restart() {
        this.owner.skeleton2.setState(this.angler.chase, true, 1);
        EnemyEntity entity = this.owner;
        float targetAngle = entity.targetRotation;
        // A zero target keeps the bone's current rotation rather than snapping it to 0.
        if (targetAngle == 0.0f) {
            targetAngle = this.angler.mouthBone.getRotation();
        }
        entity.targetRotation = targetAngle;
        this.aimTarget.set(GameplayScreen.hero.position);
    }
}
