/*
 * Runs the shellfish's reverse idle. It plays ignoreLayer, then repeats the layer index given to
 * the constructor, adding one to owner.idleCount for each finished pass. The loop ends when
 * powerUpLayer finishes and sets reversed. addChild zeroes the count and the flag, and hasChild
 * both reports the flag and, while the flag is false, requests powerUpLayer. Movement each tick
 * goes through EnemyMovement.move.
 */
package enemies.shellfish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class ReverseIdleState extends BaseBehavior {
	public boolean reversed;
	/**
	 * The layer looped during the idle; ShellfishEnemy passes its reverseLayer, for example closed
	 * when the shell is OPEN.
	 */
	public int reverseLayerIndex;

	public ReverseIdleState(EnemyEntity owner, int reverseLayerIndex2) {
		super(54, owner);
		this.reverseLayerIndex = reverseLayerIndex2;
	}

	public boolean disposing44 = false;

	@Override
	public void reset() {
		// This guard stops a nested call through super.reset from running the reset twice.
		if (disposing44) return;
		disposing44 = true;

		super.reset();
		disposing44 = false;
	}

	@Override
	public void setStatus(int state) {
		// Finishing ignoreLayer plays the reverse layer. Finishing powerUpLayer ends the state.
		// Anything else counts an idle loop (IsIdleLoopComplete reads idleCount) and replays the reverse layer.
		if (state == owner.ignoreLayer) {
			owner.skeleton2.setState(reverseLayerIndex, true, 1);
			owner.renderer.setLayerByName("ignoreCollisions");
		} else if (state == owner.powerUpLayer) {
			reversed = true;
			owner.renderer.setLayerByName("ignoreCollisions");
		} else {
			owner.idleCount++;
			owner.skeleton2.setState(reverseLayerIndex, true, 1);
		}
	}

	@Override
	public void handleEvent(int evt, float value, String param) {
		// Any animation event puts the renderer back on enemyLayer, while the finished layers put
		// it on ignoreCollisions.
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
		// The count is zeroed before the first animation starts, because setStatus counts every
		// later pass that is not ignoreLayer or powerUpLayer.
		owner.idleCount = 0;
		owner.skeleton2.setState(owner.ignoreLayer, true, 1);
		reversed = false;
	}

	@Override
	public boolean hasChild(Task child) {
		// Each call while reversed is false requests powerUpLayer with false as the second
		// argument. The call returns true once that layer has finished and setStatus has set
		// reversed.
		if (!reversed) {
			owner.skeleton2.setState(owner.powerUpLayer, false, 1);
		}
		return reversed;
	}
}
