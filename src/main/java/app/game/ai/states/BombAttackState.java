/*
 * Boss throw attack that plays throwState once while EnemyMovement keeps moving the boss, fires a
 * bullet on every animation event, and reports done at the first completion notification.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class BombAttackState extends BaseState
{
	public BombAttackState(RhinoBoss b)
	{
		super(205,b);
	}

	@Override
	public void execute()
	{
		EnemyMovement.move(owner2);
	}

	@Override
	public void update(PooledActor collidable)
	{

	}

	@Override
	public void handleEvent(int trackIndex, float normalizedTime, String tag)
	{
		// Any animation event fires one bullet, whatever its track or tag.
		owner2.shootBullet();
	}

	@Override
	public void addChild(Task task)
	{
		// On entry, motion and the finished flag are cleared and the boss is marked busy and not
		// stunned before throwState starts, so hasChild returns false until setStatus runs.
		owner2.resetMotion();
		finished = false;
		owner2.pulling = true;
		owner2.stunned = false;
		owner2.busy = true;
		owner2.skeleton2.setState(owner2.throwState, false, 1);
	}

	@Override
	public void setStatus(int trackIndex)
	{
		finished = true;
	}

	@Override
	public boolean hasChild(Task task)
	{
		return finished;
	}
}
