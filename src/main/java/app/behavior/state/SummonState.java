package app.behavior.state;

import app.game.behavior.combat.FireBehavior;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;
import game.core.GeometryUtils;

public class SummonState extends FireBehavior {
    public SummonState(EnemyEntity entity) {
        super(entity, false);
    }

    @Override
    public void setStatus(int nextState) {
        // After the chase animation, jump plays idleLoop times. Otherwise the cast repeats until
        // attackCount reaches attackLoop, then the state is marked active.
        if (nextState == this.owner.chase) {
            this.owner.skeleton2.setState(this.owner.jump, false, this.owner.idleLoop);
        } else if (++this.owner.attackCount < this.owner.attackLoop) {
            restart();
        } else {
            this.active = true;
        }
    }

    @Override
    public void handleEvent(int eventId, float value, String stringValue) {
        // Every animation event spawns a swordfish wave, whatever its id.
        this.owner.spawnSwordfish();
    }

    @Override
    public void execute() {
        e.c.a.e_2 aimBone = this.owner.aimBone;
        // Each call closes 10% of the gap to targetAngle.
        aimBone.setRotation(GeometryUtils.lerpAngle(aimBone.getRotation(), this.owner.targetAngle, 0.1f));
    }

    @Override
    public void restart() {
        this.owner.skeleton2.setState(this.owner.chase, true, 1);
        EnemyEntity entity = this.owner;
        float targetAngle = entity.targetAngle;
        // A targetAngle of 0 is treated as unset, so the bone's current rotation is kept.
        if (targetAngle == 0.0f) {
            targetAngle = entity.aimBone.getRotation();
        }
        entity.targetAngle = targetAngle;
        this.offset.set(GameplayScreen.hero.position);
    }
}
