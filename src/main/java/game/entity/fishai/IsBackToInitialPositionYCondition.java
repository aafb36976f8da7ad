/*
 * Reports whether the enemy has reached the y stored in particles.y, judged by the sign of its
 * vertical velocity previousPosition.y.
 */
package game.entity.fishai;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class IsBackToInitialPositionYCondition extends Condition{
	@Override
	public boolean evaluate(EnemyEntity enemy) {
		float initialY = enemy.particles.y;
		// Overshoot counts as arrival. For example, velocity 2, target 100 and y 101 gives true.
		if(enemy.previousPosition.y > 0 && enemy.position.y >= initialY) {
			return true;
		}
		if(enemy.previousPosition.y < 0 && enemy.position.y <= initialY) {
			return true;
		}
		// With zero velocity, only an exact match counts.
		return initialY == enemy.position.y;
	}
}
