/*
 * Runs the owner at dashSpeed with the looping run animation and a run-dust effect attached to the
 * skeleton's shadow bone. Each tick moves it, turns it and keeps it inside the camera. hasChild
 * puts back melee damage and the saved velocity and hides the dust; reset disposes the dust actor.
 * DashState reuses startMove.
 */
package app.enemy.ai.condition;

import game.assets.Vfx;

import app.enemy.state.EnemyMovement;

import game.core.PooledActor;
import app.game.actor.ActorBase;
import app.enemy.state.EnemyEntity;
import app.check.SwimCheck;
import app.enemy.state.Task;
import game.entity.state.IdleState;

public class MoveState extends IdleState {
	public PooledActor moveSprite;
	public boolean inExit = false;
	public e.c.a.e_2 shadow;

	public MoveState(EnemyEntity enemy) {
		super(enemy);
		this.state = 64;
		// Needs skeleton2 to exist when the state is built.
		this.shadow = enemy.skeleton2.hud.skeleton.a("shadow");
	}

	@Override
	public void reset() {
		if (this.inExit) {
			return;
		}
		this.inExit = true;
		// validate is called on the dust actor before the reference is dropped, and inExit blocks
		// a nested reset.
		if (this.moveSprite != null) {
			this.moveSprite.validate();
		}
		this.moveSprite = null;
		this.shadow = null;
		this.inExit = false;
	}

	@Override
	public void addChild(Task task) {
		this.owner.skeleton2.setState(this.owner.runAnimation, false, -1);
		this.owner.previousPosition.x = this.owner.dashSpeed;
		this.startMove();
	}

	@Override
	public boolean hasChild(Task task) {
		// owner must be a GorillaEnemy for this cast; dash damage set by DashState is replaced
		// here.
		this.owner.hitDamage = ((GorillaEnemy)this.owner).damage;
		if (this.moveSprite != null) {
			this.moveSprite.setHidden(true);
		}
		this.owner.previousPosition.set(this.owner.savedVelocity);
		return super.hasChild(task);
	}

	@Override
	public void execute() {
		EnemyMovement.move(this.owner);
		EnemyMovement.updateDirection(this.owner);
		EnemyMovement.clampToCamera(this.owner);
	}

	public void startMove() {
		int type = Vfx.runDust;
		e.c.a.e_2 shadowBone = this.shadow;
		PooledActor enemy = this.owner;
		// The dust is mirrored when baseHeight is -1, so it trails on the side the gorilla faces
		// away from.
		this.moveSprite = Vfx.spawnOnSourceMirrored(type, 
				shadowBone, true, -1,
				this.owner.baseHeight == -1, enemy);
	}
}
