/*
 * Boss jump attack. addChild plays hammerRange facing the target and records its x. When that
 * animation ends, setStatus plays hammerReach at time scale 0.4, and an event with index 1
 * launches the jump toward the recorded x. execute then moves the boss by previousPosition under
 * gravity each frame. Once visible2 is set while hammerReach is current, the saved time scale
 * comes back and hammerPower plays, and its end sets finished.
 */
package app.game.ai.states;

import app.enemy.state.Task;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class BombChaseState extends BaseState
{
	/**
	 * Time scale of the animation player at entry, put back on landing after the 0.4 slowdown.
	 */
	public float savedY;
	/**
	 * Target x captured at entry, so the jump aims at a fixed point even if the target moves.
	 */
	public float targetX;

	public BombChaseState(RhinoBoss b)
	{
		super(214,b);
	}

	@Override
	public void execute()
	{
		// Here previousPosition is the per-frame velocity, not a past position. Horizontal speed
		// is always applied.
		owner2.position.x += owner2.previousPosition.x;

		// Vertical speed is applied only while visible2 is false.
		if (!owner2.visible2)
		{
			owner2.position.y += owner2.previousPosition.y;
		}
		applyGravity();
		owner2.castGroundProbe();
		checkLanding();
	}

	public final void applyGravity()
	{
		// velocityY is the gravity added to vertical speed each frame, capped at depth, which
		// addChild sets to 50.
		owner2.previousPosition.y += owner2.velocityY;

		if (owner2.previousPosition.y > owner2.depth)
		{
			owner2.previousPosition.y = owner2.depth;
		}
	}

	public final void checkLanding()
	{
		// originX holds the current animation state id, so landing counts only during hammerReach.
		if (owner2.visible2 && owner2.skeleton2.originX == owner2.hammerReach)
		{
			// Horizontal drift stops on landing.
			owner2.previousPosition.x = 0;
			owner2.skeleton2.hud.setTimeScale(savedY);
			owner2.skeleton2.setState(owner2.hammerPower, true, 1);
		}
	}

	public final void faceTowards(float x)
	{
		// baseHeight and baseWidth both hold the facing sign; an equal x faces left.
		if (x > owner2.position.x)
		{
			owner2.baseHeight = 1;
			owner2.baseWidth = 1;
		} else
		{
			owner2.baseHeight = -1;
			owner2.baseWidth = -1;
		}
	}

	@Override
	public void handleEvent(int trackIndex, float normalizedTime, String tag)
	{
		if (trackIndex == 1)
		{
			startJump();
			// The effect is flipped when the boss faces left.
			Vfx.spawnWithFlags(Vfx.rhinoJump, owner2.position.x, owner2.renderer.getBottom(), false, 1, 0, 1, (owner2.baseWidth == -1 ? true : false), owner2);
		} else if (trackIndex == 22)
		{
			Vfx.spawnWithFlags(Vfx.rhinoNormalLand, owner2.position.x, owner2.renderer.getBottom(), false, 1, 0, 1, (owner2.baseWidth == -1 ? true : false), owner2);
		}
	}

	public final void startJump()
	{
		// Gravity is set to 1. previousPosition is replaced by the velocity launchVelocity
		// computes from pullSpeed, the horizontal distance to targetX and that same gravity.
		owner2.velocityY = 1.0f;
		owner2.visible2 = false;
		owner2.previousPosition = GeometryUtils.launchVelocity(owner2.pullSpeed, targetX - owner2.position.x, 1.0f);
	}

	@Override
	public void update(PooledActor collidable)
	{

	}

	@Override
	public void addChild(Task task)
	{

		owner2.skeleton2.setState(owner2.hammerRange, false, 1);
		savedY = owner2.skeleton2.hud.getTimeScale();
		targetX = owner2.targetPosition.x;
		float targetY = owner2.targetPosition.y;
		faceTowards(targetX);
		finished = false;
		// Downward speed is capped at 50 per frame during the jump.
		owner2.depth = 50f;
		owner2.velocityY = 0f;
		// Horizontal speed is zeroed so the boss stays put during the wind-up.
		owner2.previousPosition.x = 0;
		owner2.stunned = true;
	}

	@Override
	public void setStatus(int trackIndex)
	{
		// hammerRange leads to hammerReach, slowed to 0.4; only the end of hammerPower finishes
		// the state.
		if (trackIndex == owner2.hammerRange)
		{
			owner2.skeleton2.setState(owner2.hammerReach, false, 1);
			owner2.skeleton2.hud.setTimeScale(0.4f);
		} else if (trackIndex == owner2.hammerPower)
		{
			finished = true;
		}
	}

	@Override
	public boolean hasChild(Task task)
	{
		if (finished)
		{
			// resetPhysics runs on every poll after the state is finished, not only on the first.
			owner2.resetPhysics();
		}
		return finished;
	}
}
