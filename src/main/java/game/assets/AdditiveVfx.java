/*
 * Runs a pooled, skeleton-animated visual effect on behalf of a calling Actor. The static obtain
 * helpers fill in defaults and all go through obtainFull, which takes an instance from the shared
 * PooledActor pool, initializes it and adds it to MapManager's entity list. Each frame,
 * updateState moves the effect to its owner or anchor and pushes flip and alpha into the skeleton,
 * and render queues it with SortedScene instead of drawing it. Animation events and the animation
 * end are forwarded to the owner, and the end hides the effect. onRemove gives the instance back
 * to the pool, while validate and releaseResources drop its owner and anchor references.
 */
package game.assets;

import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;
import app.debug.Debug;
import app.core.AnalyticsTracker;

public class AdditiveVfx extends PooledActor {
	/**
	 * Passed to SortedScene.addDrawable in render as the sorting key; every obtain helper except
	 * obtainFull and obtainFromAnchor fixes it at 1.
	 */
	public int attackIndex;
	/**
	 * Receives the end and event callbacks and is the source of position and rotation when
	 * followsOwner is set; it must be non-null at initialize because its drawOrder is read there.
	 */
	public Actor owner;
	public boolean followsOwner;
	public boolean flipX;
	/**
	 * True only while validate runs, so a nested validate call on this instance returns at once.
	 */
	public boolean isReleasing = false;
	/**
	 * Gates per-frame anchor tracking in updateState, while initialize picks its start position
	 * from whether anchorTarget is non-null, not from this flag.
	 */
	public boolean hasAnchor;
	public e.c.a.e_2 anchorTarget;
	static {
		AnalyticsTracker.stringToId("_anglerfish");
	}
	/**
	 * Each constant holds the int that AnalyticsTracker.stringToId returns for its name, computed
	 * once when the class loads.
	 */
	public static final int BAT_VFX2 = AnalyticsTracker.stringToId("_bat");
	static {
		AnalyticsTracker.stringToId("_bossRayMuzzle1_orange");
	}
	public static final int BOSS_RAY_MUZZLE_2 = AnalyticsTracker.stringToId("_bossRayMuzzle2_orange");
	public static final int BOSS_RAY_MUZZLE_IMPACT = AnalyticsTracker.stringToId("_bossRayMuzzleImpact_orange");
	static {
		AnalyticsTracker.stringToId("_carbEnergyStore");
		AnalyticsTracker.stringToId("_crabBall");
	}
	public static final int CRAB_BOSS_BALL = AnalyticsTracker.stringToId("_crabBossBall");
	public static final int CRAB_BOSS_MUZZLE = AnalyticsTracker.stringToId("_crabBossMuzzle");
	
	public static final int CRAB_BOSS_MUZZLE_1 = AnalyticsTracker.stringToId("_crabBossMuzzle1");
	public static final int CRAB_BOSS_ANTICIPATION = AnalyticsTracker.stringToId("_crabBossAnticipation");
	public static final int FIRE_BALL_1 = AnalyticsTracker.stringToId("_fireBall1");
	public static final int FIRE_BALL_2 = AnalyticsTracker.stringToId("_fireBall2");
	public static final int FIRE_BALL = AnalyticsTracker.stringToId("_fireBall");
	
	public static final int MONKEY_ARROW = AnalyticsTracker.stringToId("_mokeyArrow");
	public static final int ENERGY_BALL_2 = AnalyticsTracker.stringToId("_energyBall2");
	public static final int ENERGY_BALL_3 = AnalyticsTracker.stringToId("energyBall3");
	
	public static final int TELEPORT_IN = AnalyticsTracker.stringToId("_teleport_in");
	static {
		AnalyticsTracker.stringToId("_giantScorpio_wave");
		AnalyticsTracker.stringToId("_rhino_wave_small");
		AnalyticsTracker.stringToId("_rhino_wave");
	}
	public static final int MUMMY_SKY_ATTACK = AnalyticsTracker.stringToId("_mummySkyAttack");
	public static final int MUMMY_RAY = AnalyticsTracker.stringToId("_mummy_Ray");
	public static final int MUMMY_RAY_ANTICIPATION = AnalyticsTracker.stringToId("_mummy_Ray_anticipation");
	public static final int MUMMY_RAY_IMPACT = AnalyticsTracker.stringToId("_mummy_Ray_impact");
	public static final int MUMMY_RAY_MUZZLE = AnalyticsTracker.stringToId("_mummy_Ray_muzzle");
	public static final int MUMMY_ENERGY_BALL =  AnalyticsTracker.stringToId("_mummy_energyBall");
	public static final int MUMMY_ENERGY_BALL_MUZZLE =  AnalyticsTracker.stringToId("_mummy_energyBallMuzzle");
	public static final int MUMMY_MUZZLE =  AnalyticsTracker.stringToId("_mummyMuzzle");
	public static final int MUMMY_CRYSTAL =  AnalyticsTracker.stringToId("_mummy_crystal");
	static {
		AnalyticsTracker.stringToId("_mummy_energyBallImpack");
	}
	public static final int MUMMY_FIRE_BALL_IMPACT_2 =  AnalyticsTracker.stringToId("_mummy_fireBallImpact2");
	public static final int EAGLE_FIRE =  AnalyticsTracker.stringToId("_eagle_fire");
	public static final int EAGLE_FIRE_BALL_MUZZLE =  AnalyticsTracker.stringToId("_eagle_fireBall_muzzle");
	public static final int EAGLE_FIRE_MUZZLE = AnalyticsTracker.stringToId("_eagle_fire_muzzle");
	public static final int EAGLE_FIRE_BALL_IMPACT = AnalyticsTracker.stringToId("_eagle_FireBallImpact");
	public static final int EAGLE_FIRE_IMPACT = AnalyticsTracker.stringToId("_eagle_FireImpact");
	public static final int EAGLE_FIRE_ANTICIPATION = AnalyticsTracker.stringToId("_eagle_fireAnticipation");
	
	static {
		AnalyticsTracker.stringToId("bossMuzzleRay");
		AnalyticsTracker.stringToId("playerPowerUp");
	}
	
	public static final int ICE_BALL = AnalyticsTracker.stringToId("_iceBall");
	public static final int ICE_BALL_IMPACT =  AnalyticsTracker.stringToId("_iceBall_impact");
	public static final int IMPACT_9 = AnalyticsTracker.stringToId("impact9");
	static {
		AnalyticsTracker.stringToId("_ghostJump_addu");
		AnalyticsTracker.stringToId("_ghostJump_paddu");
		AnalyticsTracker.stringToId("_ghostJump_sumi");
	}
	public static final int BIG_RHINO_BOSS_MUZZLE =  AnalyticsTracker.stringToId("_bigRhinoBoss_muzzle");
	
	
	/**
	 * The skeleton is built once per instance; pooled reuse keeps it and lets initialize reset its
	 * state.
	 */
	public AdditiveVfx() {
		super(423);
		this.skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
	}

	/**
	 * Plain effect at a point: no following, zero rotation, full alpha, no flip, white tint,
	 * attackIndex 1 and no anchor.
	 */
	public static AdditiveVfx obtainAt(int animIndex, float x, float y, int trackIndex, Actor caller) {
		return obtainFull(animIndex, x, y, false, trackIndex, 0, 1.0f, false, 1.0f, 1.0f, 1.0f, 1.0f, 1, caller, false, null);
	}

	/**
	 * Passes flipX as false; compared with obtainAt it only adds followsOwner, rotation and alpha.
	 */
	public static AdditiveVfx obtainMirrored(int animIndex, float x, float y, boolean followsOwner, int trackIndex, float rotation, float alpha, Actor caller) {
		return obtainFull(animIndex, x, y, followsOwner, trackIndex, rotation, alpha, false, 1.0f, 1.0f, 1.0f, 1.0f, 1, caller, false, null);
	}
	
	/**
	 * Returns null, after logging, when the pool yields nothing, so callers must check the result;
	 * caller must be non-null since its name is read here and its drawOrder in initialize.
	 */
	public static AdditiveVfx obtainFull(int animIndex, float x, float y, boolean followsOwner, int trackIndex, float rotation, float alpha, boolean flipX, float tintR, float tintG, float tintB, float tintA, int attackIndex, Actor caller, boolean hasAnchor, e.c.a.e_2 anchorTarget) {
		final AdditiveVfx vfx = (AdditiveVfx) PooledActor.pool.obtain(AdditiveVfx.class);

		if (vfx == null) {
			Debug.print("Additive VFX Pool Empty");
		} else {
			vfx.initialize(animIndex, x, y, followsOwner, trackIndex, rotation, alpha, flipX, tintR, tintG, tintB, tintA, attackIndex, caller, hasAnchor, anchorTarget);
			vfx.name = "Caller-" + caller.name;
			MapManager.getInstance().allEntities.add(vfx);
		}
		return vfx;
	}
	
	/**
	 * Starts at (0,0), which initialize replaces with the anchor's position whenever anchorTarget
	 * is non-null.
	 */
	public static AdditiveVfx obtainTimed(int animIndex, int trackIndex, float alpha, boolean flipX, Actor caller, boolean hasAnchor, e.c.a.e_2 anchorTarget) {
		return obtainFull(animIndex, 0, 0, false, trackIndex, 0, alpha, flipX, 1.0f, 1.0f, 1.0f, 1.0f, 1, caller, hasAnchor, anchorTarget);
	}
	
	/**
	 * Identical to obtainScaled except that flipX is always false here.
	 */
	public static AdditiveVfx obtainLooping(int animIndex, int trackIndex, Actor caller, boolean hasAnchor, e.c.a.e_2 anchorTarget) {
		return obtainFull(animIndex, 0, 0, false, trackIndex, 0, 1.0f, false, 1.0f, 1.0f, 1.0f, 1.0f, 1, caller, hasAnchor, anchorTarget);
	}
	
	public static AdditiveVfx obtainScaled(int animIndex, int trackIndex, boolean flipX, Actor caller, boolean hasAnchor, e.c.a.e_2 anchorTarget) {
		return obtainFull(animIndex, 0, 0, false, trackIndex, 0, 1.0f, flipX, 1.0f, 1.0f, 1.0f, 1.0f, 1, caller, hasAnchor, anchorTarget);
	}
	
	/**
	 * Besides obtainFull, the only helper that lets the caller choose attackIndex.
	 */
	public static AdditiveVfx obtainFromAnchor(int animIndex, e.c.a.e_2 anchorTarget, boolean hasAnchor, int trackIndex, float rotation, float alpha, boolean flipX, int attackIndex, Actor caller) {
		return obtainFull(animIndex, 0, 0, false, trackIndex, rotation, alpha, flipX, 1.0f, 1.0f, 1.0f, 1.0f, attackIndex, caller, hasAnchor, anchorTarget);
	}
	
	/**
	 * Only the x and y of position are used.
	 */
	public static AdditiveVfx obtainAtPoint(int animIndex, Vec3 position, boolean followsOwner, int trackIndex, float rotation, float alpha, boolean flipX, Actor caller) {
		return obtainFull(animIndex, position.x, position.y, followsOwner, trackIndex, rotation, alpha, flipX, 1.0f, 1.0f, 1.0f, 1.0f, 1, caller, false, null);
	}
	
	public static AdditiveVfx obtainOffset(int animIndex, boolean followsOwner, int trackIndex, float rotation, float alpha, Actor caller, boolean hasAnchor, e.c.a.e_2 anchorTarget) {
		return obtainFull(animIndex, 0, 0, followsOwner, trackIndex, rotation, alpha, false, 1.0f, 1.0f, 1.0f, 1.0f, 1, caller, hasAnchor, anchorTarget);
	}

	/**
	 * Creates the pool that obtainFull draws from and onRemove returns to, passing 10.
	 */
	public static void registerPool() {
		PooledActor.createPool(AdditiveVfx.class, 10);
	}

	@Override
	public void releaseResources() {
		// References are dropped first; the resource handle is disposed only when the whole
		// skeleton2.hud.resourceHandle chain exists.
		anchorTarget = null;
		owner = null;
		if(skeleton2!=null && skeleton2.hud!=null && skeleton2.hud.resourceHandle!=null)
			skeleton2.hud.resourceHandle.dispose();
		if(skeleton2!=null )
			skeleton2.load();
		if(renderer!=null)
			renderer.releaseReferences();
	}

	@Override
	public void updateState() {
		// The owner copy runs before the anchor copy, so with both flags set the anchor's position
		// wins while the rotation still comes from the owner; followsOwner needs a non-null owner
		// and hasAnchor a non-null anchorTarget.
		if (followsOwner) {
			position.x = owner.position.x;
			position.y = owner.position.y;
			rotation = owner.rotation;
		}

		if (hasAnchor) {
			position.x = anchorTarget.n();
			position.y = anchorTarget.o();
		}

		// Flip and alpha are re-applied every frame so changes made after initialize reach the
		// skeleton.
		skeleton2.hud.skeleton.p(flipX);
		skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
		skeleton2.unload();
	}

	@Override
	public void render(e.b.a.u.r.e_2 spriteBatch, Vec3 vec3) {
		// Nothing is drawn here; the effect is queued under attackIndex, and spriteBatch and vec3
		// go unused.
		SortedScene.addDrawable(attackIndex, this);
	}

	@Override
	public void onAnimationEnd(int unknownValue) {
		// The owner is told first, then the effect is only hidden; it returns to the pool through
		// onRemove.
		if (owner != null) {
			owner.onSpriteAnimationComplete(this, unknownValue);
		}

		deactivate4();
	}

	@Override
	public void onEvent(int eventType, float priority, String eventData) {
		// Events arriving after owner was cleared are dropped.
		if (owner != null) {
			owner.onSpriteAnimationEvent(this, eventType, priority, eventData);
		}
	}

	@Override
	public void validate() {
		// guards against re-entry when the owner releases this effect in turn
		if(isReleasing ) return;
		
		isReleasing = true;
		
		if (this.owner != null) {
			this.owner.validate();
		}

		// References are cleared only after the owner has been validated, and the flag is reset
		// last so a reused instance can be validated again.
		this.owner = null;
		this.anchorTarget =null;
		super.validate();
		isReleasing = false;
	}

	@Override
	public boolean canCollideWith(PooledActor other) {
		// Effects never collide, yet intersects and isHitBy report true for any rectangle.
		return false;
	}

	@Override
	public void initAfterLoad() {

	}

	@Override
	public boolean intersects(ScaledRect bounds) {
		return true;
	}

	@Override
	public boolean isInside(ScaledRect bounds) {
		// Tests only the position point, not the effect's drawn size.
		return bounds.containsPoint(position);
	}

	@Override
	public boolean isHitBy(ScaledRect scaledRect) {
		return true;
	}

	@Override
	public void onRemove() {
		// Counterpart of the pool.obtain call in obtainFull.
		PooledActor.pool.free(this);
	}

	@Override
	public void onReset() {

	}

	public final void initialize(int animIndex, float x, float y, boolean followsOwner, int trackIndex, float rotation, float alpha, boolean flipX, float tintR, float tintG, float tintB, float tintA, int attackIndex, Actor caller, boolean hasAnchor, e.c.a.e_2 anchorTarget) {
		// A non-null anchorTarget overrides x and y even when hasAnchor is false.
		if(anchorTarget!=null) {
			this.position.x = anchorTarget.n();
			this.position.y = anchorTarget.o();
		}else {
			this.position.x = x;
			this.position.y = y;
		}
		this.followsOwner = followsOwner;
		// Reset so a reused instance carries no leftover per-step motion; UnitMovement treats
		// previousPosition as velocity.
		this.previousPosition.setXY(0, 0);
		skeleton2.setState(animIndex, true, trackIndex);
		this.rotation = rotation;
		this.setAlphaScale(alpha);
		this.flipX = flipX;
		// The tint is stored in color and then pushed into the skeleton.
		this.color.f(tintR, tintG, tintB, tintA);
		skeleton2.hud.skeleton.o(this.color);
		this.owner = caller;
		// Always one above the caller's drawOrder.
		this.drawOrder = this.owner.drawOrder+1;
		this.attackIndex = attackIndex;
		skeleton2.unload();
 
		skeleton2.unload();
		// Undoes the hide from deactivate4 of the instance's previous use.
		this.setHidden(false);
		this.hasAnchor = hasAnchor;
		this.anchorTarget = anchorTarget;
	}

	/**
	 * Only hides the effect; it stays out of the pool until onRemove frees it.
	 */
	public void deactivate4() {
		this.setHidden(true);
	}
}
