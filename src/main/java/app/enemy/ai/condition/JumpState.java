/*
 * Drives a jump aimed at the hero's distance. Entry holds the gorilla with zero gravity until
 * animation event 1 launches it. Each tick moves it sideways, applies capped gravity and probes
 * the ground below, and landing during the fall animation plays the land animation. hasChild
 * restores the saved velocity, gravity and melee damage once landed, or for task states 15 or 16,
 * and reports landed. Ground probing also applies hurt and death zones, moving platforms and
 * quicksand. owner must be a GorillaEnemy for the damage casts.
 */
package app.enemy.ai.condition;

import game.assets.Vfx;

import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.PooledActor;
import game.core.Vec3;
import app.collider.Collider;
import app.game.actor.ActorBase;
import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;
import app.enemy.state.EnemyMovement;
import app.core.CustomMap;
import app.core.IterCursor;

public class JumpState extends BaseBehavior {
	/**
	 * Set only when the land animation finishes.
	 */
	public boolean landed;

	public JumpState(EnemyEntity enemy) {
		super(67, enemy);
	}

	/**
	 * Gravity saved on entry; startJump and hasChild put it back after it has been zeroed.
	 */
	public float savedGravity;
	public boolean inExit = false;

	/**
	 * inExit stops a nested reset from reaching super.reset a second time while the first is still
	 * running.
	 */
	@Override
	public void reset() {
		if (this.inExit) {
			return;
		}
		this.inExit = true;
		super.reset();
		this.inExit = false;
	}

	@Override
	public void execute() {
		// Sideways speed times the baseHeight sign, so speed 3 with baseHeight -1 moves x by -3
		// per tick.
		this.owner.position.x += this.owner.previousPosition.x * this.owner.baseHeight;
		this.applyGravity();
		this.findGround();
		// Lands only while grounded and while skeleton2.originX matches fallAnimation, so a touch
		// during the jump animation does not land it.
		if (this.owner.visible2 && this.owner.skeleton2.originX == this.owner.fallAnimation) {
			this.land();
		}
	}

	@Override
	public void addChild(Task task) {
		this.owner.skeleton2.setState(Ids.GorillaAnims.JUMP_START, false, 1);
		this.owner.previousPosition.setZero();
		savedGravity = this.owner.alpha2;
		// Zero gravity keeps the gorilla still through the windup, until startJump restores it.
		this.owner.alpha2 = 0.0F;
		this.landed = false;
	}

	@Override
	public boolean hasChild(Task task) {
		int stateType = task.state;
		// Restores the state on landing, or when the task state is 15 or 16, even when landed is
		// still false.
		if (this.landed || stateType == 15 || stateType == 16) {
			this.owner.previousPosition.set(this.owner.savedVelocity);
			this.owner.alpha2 = savedGravity;
			this.owner.hitDamage = ((GorillaEnemy)this.owner).damage;

		}
		return this.landed;
	}

	@Override
	public void update(PooledActor actor) {
	}

	@Override
	public void setStatus(int animationIndex) {
		// Each finished animation advances the chain: start, jump, then a looping fall; land is
		// played from land().
		if (animationIndex == Ids.GorillaAnims.JUMP_START) {
			this.owner.skeleton2.setState(this.owner.jumpAnimation, false, 1);
		} else if (animationIndex == this.owner.jumpAnimation) {
			this.owner.skeleton2.setState(this.owner.fallAnimation, false, -1);
		} else if (animationIndex == this.owner.landAnimation) {
			landed = true;
		}
	}
		
	@Override
	public void handleEvent(int event, float delta, String eventText) {
		// Only event 1 launches; squash damage stays active until hasChild restores melee damage.
		if (event == 1) {
			this.startJump();
			this.owner.hitDamage = ((GorillaEnemy)this.owner).squashDamage;
		}
	}

	/**
	 * With a y speed of 5, gravity 2 and depth 6, the sum 7 is capped to 6, and position.y grows
	 * by 6.
	 */
	public final void applyGravity() {
		float newVelocityY = this.owner.previousPosition.y = 
			this.owner.previousPosition.y + this.owner.alpha2;
		if (newVelocityY > this.owner.depth) {
			this.owner.previousPosition.y = this.owner.depth;
		}
		this.owner.position.y += this.owner.previousPosition.y;
	}

	/**
	 * Horizontal distance to the hero, which startJump passes to launchVelocity as the jump
	 * distance.
	 */
	public final float getGroundDistance() {
		return Math.abs(GameplayScreen.hero.position.x - this.owner.position.x);
	}

	public final void startJump() {
		this.owner.alpha2 = savedGravity;
		// launchVelocity replaces the previousPosition object itself instead of changing its
		// fields.
		this.owner.previousPosition = GeometryUtils.launchVelocity(this.owner.jumpHeight,
				this.getGroundDistance(), this.owner.alpha2);
		int effect = Vfx.playerJumpStand;
		EnemyEntity enemy = this.owner;
		Vfx.spawnDefault(effect, enemy.position.x, this.owner.renderer.getBottom(), 1,  this.owner);
	}

	public final void land() {
		this.owner.skeleton2.setState(this.owner.landAnimation, false, 1);
		this.owner.previousPosition.setZero();
		// Zero speed and gravity keep the gorilla still on the ground until hasChild restores
		// them.
		this.owner.alpha2 = 0.0F;
		int effect = Vfx.playerLand;
		EnemyEntity enemy = this.owner;
		Vfx.spawnWithFlags(effect, enemy.position.x, this.owner.renderer.getBottom(), false, 1, 0.0F,
				1.0F, this.owner.baseHeight == -1, this.owner);
	}

	public Collider findGround() {
		// Uses the owner's own getGroundDistance as the vertical probe offset, not this state's
		// method.
		float collisionOffset = this.owner.getGroundDistance();
		// Over an aerial parent, the grounded flag comes from the parent renderer: a point half a
		// width ahead in moveDirection, then one behind; this branch always returns null.
		if (Ids.isAerialType(this.owner.parent.typeId)
				&& this.owner.parent.skeleton.renderer != null) {
			this.owner.visible2 = this.owner.parent.skeleton.renderer.containsPoint(
					this.owner.position.x + this.owner.moveDirection
							* this.owner.renderer.getWidth() * 0.5F,
					this.owner.position.y + collisionOffset);
			if (!this.owner.visible2) {
				this.owner.visible2 = this.owner.parent.skeleton.renderer.containsPoint(
						this.owner.position.x - this.owner.moveDirection
								* this.owner.renderer.getWidth() * 0.5F,
						this.owner.position.y + collisionOffset);
			}
			return null;
		}
		// The probe reaches 1.5 times farther while falling, so with offset 20 it checks 30 below
		// instead of 20.
		float scaleFactor = this.owner.skeleton2.originX == this.owner.fallAnimation ? 1.5F : 1.0F;
		Vec3 skeletonScale = this.owner.position;
		float scaledOffset = scaleFactor * collisionOffset;
		float entityX = skeletonScale.x;
		float entityY = skeletonScale.y + scaledOffset;
		// Appends one point to owner.points on every call.
		this.owner.points.add(new Vec3(entityX, entityY));
		CustomMap<Integer, Collider> collisionGroup = MapManager.getInstance()
				.getGridCellAt(entityX, entityY);
		Collider newGroundCollider;
		// When the cell holds more than one collider, each hurt collider that contains the probe
		// damages the owner here.
		if (collisionGroup != null && collisionGroup.size() > 1) {
			IterCursor<Integer> iterator = collisionGroup.keyIterator();
			while (iterator.advance()) {
				Collider currentCollider = collisionGroup
						.get(iterator.getCurrent());
				if (!currentCollider.isHurtNoCollision && !currentCollider.isHurt || !currentCollider.containsPoint(
						entityX, entityY)) {
					continue;
				}
				this.owner.onHitDamage(null, currentCollider.damage);
			}
		}
		newGroundCollider = MapManager.getInstance().findColliderByMask(entityX,
				entityY, Collider.FLAG_IGNORE_ENEMY);
		// No collider under the probe means the owner is not grounded.
		if (newGroundCollider == null) {
			this.owner.visible2 = false;
			return null;
		}
		// Death zones deal 9999 damage. A non-shock zone first sets moveDirection toward
		// bounds[0] and facing the opposite way.
		if (newGroundCollider.isDeath) {
			// Shock zones deal the damage without turning the owner.
			if (newGroundCollider.isShock) {
				this.owner.onHitDamage(null, 9999.0F);
			} else {
				this.owner.moveDirection = newGroundCollider.position4[0] > this.owner.position.x
						? 1
						: -1;
				this.owner.baseHeight = -1 * this.owner.moveDirection;
				this.owner.onHitDamage(null, 9999.0F);
			}
			return newGroundCollider;
		}
		// A plain collider linked to a moving actor carries the owner with it before the snap.
		// Quicksand applies friction and returns without snapping.
		if (!newGroundCollider.isHurt && !newGroundCollider.isHurtNoCollision) {
			if (newGroundCollider.linkedToActor && newGroundCollider.movesWithActor) {
				newGroundCollider.linkedCollider.applyTo(this.owner);
			} else if (newGroundCollider.quicksandVelocityY != 0.0F) {
				EnemyMovement.applySurfaceFriction(this.owner, newGroundCollider);
				return newGroundCollider;
			}
		} else {
			// Damages here only when the grid loop above did not run, so a hurt collider does not
			// hit twice.
			if (collisionGroup == null || collisionGroup.size() <= 1) {
				this.owner.onHitDamage(null, newGroundCollider.damage);
			}
			// Hurt colliders without collision damage the owner but do not hold it up.
			if (newGroundCollider.isHurtNoCollision) {
				this.owner.visible2 = false;
				return null;
			}
		}
		float groundY = GeometryUtils.nearestValue(newGroundCollider.getYRange(entityX),
				entityY);
		// With groundY 200.4 and offset 30, ceil(170.4) puts position.y at 171.
		this.owner.position.y = (float) Math.ceil(groundY - collisionOffset);
		this.owner.visible2 = true;
		return newGroundCollider;
	}

}
