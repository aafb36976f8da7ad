/*
 * Runs a dash as a chain of animations. Entry starts a backstep with dash damage, and each
 * finished animation moves on to the next phase, ending in an endless run at dashSpeed with
 * MoveState's dust effect; owner must be a GorillaEnemy for the damage cast.
 */
package app.enemy.ai.condition;

import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class DashState extends MoveState {

	public DashState(EnemyEntity enemy) {
		super(enemy);
		this.state = 89;
	}

	@Override
	public void addChild(Task task) {
		this.owner.skeleton2.setState(Ids.GorillaAnims.DASH_BACKSTEP, false, 1);
		this.owner.previousPosition.x = 3.0F;
		// The backstep moves opposite the baseHeight sign at speed 3, the charge stops it, and the
		// run turns moveDirection back to baseHeight.
		this.owner.moveDirection = -this.owner.baseHeight;
		this.owner.hitDamage = ((GorillaEnemy)this.owner).dashDamage;
	}

	@Override
	public void setStatus(int animationIndex) {
		if (animationIndex == Ids.GorillaAnims.DASH_BACKSTEP) {
			this.owner.skeleton2.setState(Ids.GorillaAnims.DASH_CHARGE, false, 1);
			this.owner.previousPosition.x = 0;
			this.startMove();
		} else if (animationIndex == Ids.GorillaAnims.DASH_CHARGE) {
			this.owner.skeleton2.setState(this.owner.runAnimation, false, -1);
			this.owner.previousPosition.x = this.owner.dashSpeed;
			this.owner.moveDirection =this.owner.baseHeight;
		}
	}

}
