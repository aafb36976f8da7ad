/*
 * Ground bounce attack: entry plays the bounce animation with x speed zeroed, and animation event
 * 1 launches the owner with a jump vector and a VFX. Each frame turnIfBlocked moves x or turns at
 * walls, y follows gravity while airborne, and landing during bounceOut calls fallOff. Completion
 * of bounceEnd or bounceDone sets hitWall, the only exit hasChild allows.
 */
package app.enemy.ai.state;

import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.entity.state.GroundState;

public class BounceState extends GroundState {
	public boolean hitWall;
	public boolean bounced;
	public boolean running8 = false;

	public BounceState(EnemyEntity b) {
		super(b);
	}

	public void update(PooledActor u) {
		int id = u.typeId;
		int gor = GameplayScreen.hero.typeId;
	}

	public void setStatus(int status) {
		if (status == owner.bounceAnimation || status == owner.bounceLoopAnimation)
			owner.skeleton2.setState(owner.bounceOutAnimation, false, 2);
		else if (status == owner.bounceEndAnimation || status == Ids.MonkeyAnims.bounceDone)
			hitWall = true;
	}

	public void handleEvent(int id, float time, String stringValue) {
		if (id == 1) {
			resetVelocity();
			int effectId = Vfx.playerJumpForward;
			Vfx.spawnWithFlags(effectId, owner.position.x,
					owner.renderer.getBottom(), false, 1, 0f, 1f, owner.baseWidth == -1, owner);
		}
	}

	/**
	 * Marks the owner airborne and replaces previousPosition with a launch vector from jumpHeight,
	 * jumpRange and gravity alpha2, so execute resumes stepping y.
	 */
	public void resetVelocity() {
		owner.visible2 = false;
		owner.previousPosition = GeometryUtils.launchVelocity(owner.jumpHeight, owner.jumpRange, owner.alpha2);
	}

	public void addChild(Task n) {
		if (MapManager.getInstance().spatialGrid != null)
			turnIfBlocked(owner);
		owner.skeleton2.setState(owner.bounceAnimation, false, 1);
		// With x speed zero, turnIfBlocked leaves x unchanged until the launch event supplies a
		// vector.
		owner.previousPosition.x = 0f;
		hitWall = false;
		bounced = false;
		owner.useAltAnim = false;
		owner.bounceCount = 0;
		owner.resetState();
	}

	public boolean hasChild(Task n) {
		return hitWall;
	}

	public void execute() {
		turnIfBlocked(owner);
		// y is stepped here only while off the ground (visible2, the ground probe's result).
		if (!owner.visible2)
			owner.position.y = owner.position.y + owner.previousPosition.y;
		updateSpeed();
		probeGround();
		if (owner.visible2 && owner.skeleton2.originX == owner.bounceOutAnimation)
			fallOff();
	}

	/**
	 * Gravity alpha2 is added to vertical speed and capped at depth: speed 10, alpha2 2, depth 11
	 * gives 11, not 12.
	 */
	private void updateSpeed() {
		owner.previousPosition.y = owner.previousPosition.y + owner.alpha2;
		if (owner.previousPosition.y > owner.depth)
			owner.previousPosition.y = owner.depth;
	}

	/**
	 * Before a second wall hit, bounceLoop replays and its completion queues bounceOut again,
	 * repeating the jump; once bounced, useAltAnim picks bounceEnd or bounceDone, whose completion
	 * sets hitWall.
	 */
	public void fallOff() {
		EnemyEntity b = owner;
		if (!bounced)
			b.skeleton2.setState(b.bounceLoopAnimation, false, 1);
		else if (b.useAltAnim)
			b.skeleton2.setState(b.bounceEndAnimation, false, 1);
		else
			b.skeleton2.setState(Ids.MonkeyAnims.bounceDone, false, 1);
		b.previousPosition.x = 0f;
	}

	public void turnIfBlocked(EnemyEntity owner) {
		EnemyEntity b = owner;
		EnemyMovement.resolveWallCollision(b, true);
		if (!b.canMove) {
			// At a wall both direction fields flip; the first wall only counts, while later walls
			// set bounced and cut x speed, for example from 6 to 2.
			b.baseHeight *= -1;
			b.baseWidth = -b.baseWidth;
			SoundBank.playInBackground(Ids.InputIds.turnSound, false);
			if (b.bounceCount >= 1) {
				bounced = true;
				b.previousPosition.x /= 3f;
			}
			b.bounceCount++;
		} else
			b.position.x += b.baseHeight * b.previousPosition.x;
	}

	public void dispose() {
		if (running8)
			return;
		running8 = true;
		running8 = false;
	}
}
