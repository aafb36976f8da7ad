/*
 * Summon call behavior (id 93): entry plays callHelp and resets the owner's state; when setStatus
 * reports callHelp it plays idleAnimation with count as its third argument, and a report of that
 * idle sets finished, the only condition under which hasChild lets the state end. execute only
 * applies movement.
 */
package app.enemy.ai.state;

import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

/**
 * State: CALL HELP Enemy calls other enemies to help
 */
public class CallHelpState extends BaseBehavior {
	public boolean finished;
	public boolean running9 = false;
	public int count;

	public CallHelpState(EnemyEntity b, int count) {
		super(93, b);
		this.count = count;
	}

	@Override
	public void update(PooledActor u) {
	}

	@Override
	public void execute() {
		EnemyMovement.move(owner);
	}

	@Override
	public void setStatus(int animType) {
		if (animType == Ids.MonkeyAnims.callHelp) {
			// count is afterSummonWaitLoop, fixed when WhiteMonkeyEntity creates this state.
			owner.skeleton2.setState(owner.idleAnimation, false, count);
		} else if (animType == owner.idleAnimation) {
			finished = true;
		}
	}

	@Override
	public void handleEvent(int eventType, float direction, String targetType) {
	}

	@Override
	public void addChild(Task passedState) {
		owner.skeleton2.setState(Ids.MonkeyAnims.callHelp, false, 1);
		finished = false;
		owner.resetState();
	}

	@Override
	public boolean hasChild(Task passedState) {
		return finished;
	}

	@Override
	public void reset() {
		if (running9)
			return;
		running9 = true;
		super.reset();
		running9 = false;
	}
}
