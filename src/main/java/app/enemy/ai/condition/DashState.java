package app.enemy.ai.condition;

import app.game.gameplay.Constants;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

/**
 * State code 89; onStateEnter gives it dashSpeed, as it does for MoveState's 64.
 */
public class DashState extends MoveState {

	public DashState(EnemyEntity enemy) {
		super(enemy);
		this.state = 89;
	}

	@Override
	public void setStatus(Task task) {
		this.owner.skeleton.setAnimation(Constants.Animations.DASH_BACKSTEP, false, 1);
		this.owner.previousPosition.x = 3.0F;
		this.owner.moveDirection = -this.owner.baseHeight;
		this.owner.baseDamage = ((GorillaEnemy)this.owner).dashDamage;
	}

	/**
	 * Sequence: backstep away from the facing direction at speed 3, then charge in place while the
	 * dash effect spawns, then run toward the facing direction at dashSpeed.
	 */
	@Override
	public void onAnimationEnd(int animationIndex) {
		if (animationIndex == Constants.Animations.DASH_BACKSTEP) {
			this.owner.skeleton.setAnimation(Constants.Animations.DASH_CHARGE, false, 1);
			this.owner.previousPosition.x = 0;
			this.startMove();
		} else if (animationIndex == Constants.Animations.DASH_CHARGE) {
			this.owner.skeleton.setAnimation(this.owner.runAnimation, false, -1);
			this.owner.previousPosition.x = this.owner.dashSpeed;
			this.owner.moveDirection =this.owner.baseHeight;
		}
	}

}
