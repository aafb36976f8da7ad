/*
 * Runs the shellfish's attack sequence. addChild starts the owner's ignoreLayer animation and
 * clears hitTriggered. setStatus then chains the finished ignoreLayer into powerUpLayer, and the
 * finished powerUpLayer into setting hitTriggered, which hasChild reports back. While the sequence
 * runs, execute hands movement to EnemyMovement.move.
 */
package enemies.shellfish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class AttackState extends BaseBehavior {
	public boolean hitTriggered;

	public AttackState(EnemyEntity owner) {
		super(23, owner);
	}

	public boolean disposing45 = false;

	@Override
	public void reset() {
		// The flag returns at once if super.reset reaches this method again, so the reset body
		// runs only once per outer call.
		if (disposing45) return;
		disposing45 = true;

		super.reset();
		disposing45 = false;
	}

	@Override
	public void setStatus(int state) {
		if (state == owner.ignoreLayer) {
			// The ignoreLayer animation has finished, so powerUpLayer plays next. For an OPEN
			// shell this is closing followed by opening.
			owner.skeleton2.setState(owner.powerUpLayer, true, 1);
		} else if (state == owner.powerUpLayer) {
			hitTriggered = true;
			owner.renderer.setLayerByName("ignoreCollisions");
		}
	}

	@Override
	public void handleEvent(int evt, float value, String param) {
		// Any animation event puts the renderer back on enemyLayer, undoing the ignoreCollisions
		// that setStatus set.
		owner.renderer.setLayerByName("enemyLayer");
	}

	@Override
	public void update(PooledActor entity) {
		// do nothing
	}

	@Override
	public void execute() {
		EnemyMovement.move(owner);
	}

	@Override
	public void addChild(Task child) {
		hitTriggered = false;
		owner.skeleton2.setState(owner.ignoreLayer, true, 1);
	}

	@Override
	public boolean hasChild(Task child) {
		// The child argument is ignored, and the result is true only after powerUpLayer has
		// finished since the last addChild.
		return hitTriggered;
	}
}
