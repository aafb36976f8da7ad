/*
 * Runs a timed attack state. addChild resets the counters and enters the wait state. setStatus
 * moves wait to attack, restarting the dust timer, and moves attack to recover; any other status
 * sets interruptState, which hasChild returns. While the skeleton's current state is the attack
 * state, execute makes the owner bounce off walls and spawn dust. bounce shares the owner's
 * repeatCount and rearmed with addChild and uses them to decide when to stun and which exit
 * animation to play.
 */
package app.enemy.ai.state;

import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.entity.state.JumpState;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.Timer;
import game.core.Vec3;

public class TimedStateBehavior extends JumpState {
	public boolean busy;
	public boolean interruptState;
	public Timer timer;
	
	public TimedStateBehavior (EnemyEntity enemyEntity) {
		super(enemyEntity);
		this.busy = false;
		// 0.1 is the timer's duration; drawAim spawns dust only after it has expired following the
		// restart in setStatus.
		this.timer = new Timer(0.1f);
	}
	
	@Override
	public void reset () {
		if (busy)
			return;

		busy = true;
		if (timer != null) {
			timer.clearBusy();
		}
		timer = null;
		super.reset();
		busy = false;
	}
	
	@Override
	public void setStatus (int status) {
		if (status == owner.stateWait) {
			timer.restart();
			owner.skeleton2.setState(owner.stateAttack, false, -1);
		}
		else if (status == owner.stateAttack) {
			owner.skeleton2.setState(owner.stateRecover, false, 1);
		}
		else {
			interruptState = true;
		}
	}
	
	@Override
	public void addChild (Task task) {
		interruptState = false;
		owner.resetTimers();
		owner.repeatCount = 0;
		owner.skeleton2.setState(owner.stateWait, false, 1);
		owner.rearmed = false;
	}
	
	@Override
	public boolean hasChild (Task task) {
		return interruptState;
	}
	
	@Override
	public void update (PooledActor actor) {
		int otherType = actor.typeId;
		int ownerId = GameplayScreen.hero.typeId;
	}
	
	@Override
	public void execute () {
		EnemyMovement.move(owner);
		// skeleton2.originX is compared with state ids here, so it holds the current animation
		// state.
		if (owner.skeleton2.originX == owner.stateAttack) {
			bounce(owner);
			drawAim();
		}
	}
	
	public final void bounce (EnemyEntity enemy) {
		EnemyMovement.resolveWallCollision(enemy, true);
		if (!enemy.canMove) {
			// Hitting a wall negates both direction signs, so the next advance moves the owner
			// back the other way.
			enemy.baseWidth = -enemy.baseWidth;
			enemy.baseHeight = -enemy.baseHeight;
			
			SoundBank.playInBackground(Ids.InputIds.bounce, false);
			
			// repeatCount is 0 after addChild, so the first wall hit only counts and the second
			// one stuns; the exit animation then depends on rearmed.
			if (enemy.repeatCount < 1) {
				enemy.repeatCount++;
			}
			else {
				enemy.stunned = true; // rolled into the wall twice: IsStunned
				if (enemy.rearmed) {
					enemy.skeleton2.setState(enemy.stateRecover, false, 1);
				}
				else {
					enemy.skeleton2.setState(Ids.Actions.bounceExit, false, 1);
				}
			}
		}
		else {
			// Without a flip the enemy advances by baseWidth * currentSpeed; for example, baseWidth -1
			// and speed 3 move it 3 units left.
			enemy.position.x += enemy.baseWidth * enemy.currentSpeed;
			
		}
		
		
	}
	
	public void drawAim () {
		if (timer.isExpired()) {
			int particleType = Vfx.runDust;
			Vec3 contactPoint = owner.position;
			float offsetX = contactPoint.x;
			float offsetY = owner.renderer.getBottom();
			PooledActor parent = owner;
			
			// The dust is flipped when baseHeight is -1, matching the movement direction.
			Vfx.spawnWithFlags(particleType, offsetX, offsetY, false, 1, 0, 0.8f, owner.baseHeight == -1, parent);
		}
		
	}
	
	@Override
	public void handleEvent (int id, float value, String label) {
	
	}
}
