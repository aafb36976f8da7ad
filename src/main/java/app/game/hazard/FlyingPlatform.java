/*
 * Cycles a platform through an animation loop while gravity and ground snapping move it. Idle
 * plays idleLoop times and is followed by landing. Once landing has ended and the vertical speed
 * is within one gravity step, ascend starts. Then dive repeats flyLoop times, descend plays, and
 * land loops until visible2 is true. Landed follows, then idle again. Any animation event replaces
 * the velocity with one from GeometryUtils.launchVelocity and clears visible2.
 */
package app.game.hazard;

import app.collider.Layers;
import app.core.AnimationController;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.UnitMovement;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;

public class FlyingPlatform extends PooledActor {
	
	public boolean disposing = false;
	public boolean landing;
	public int flyLoop, idleLoop;
	
	public FlyingPlatform(EntityData data) {
		super(3010, data);
		setup();
	}
	
	@Override
	public void updateState() {
		if (isAscending()) {
			// gravity is reduced to a tenth while ascending or descending
			alpha2 /= 10f;
			UnitMovement.applyGravity(this);
			alpha2 *= 10f;
		} else if (!isDiving()) {
			UnitMovement.applyGravity(this);
		}
		
		UnitMovement.snapToGround(this);
		
		startIdleIfSettled();
		playLandingEnd();
		skeleton2.unload();
		
		renderer.update();
		
	}

	public void onEnd() {}
	
	@Override
	public void render(e_2 batch, Vec3 offset) {
		AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
		renderer.drawLabels(batch, offset);
	}
	
	@Override
	public void onAnimationEnd(int animId) {
		if (animId == Ids.flying.idle) {
			skeleton2.setState(Ids.flying.landing, false, 1);
		} else if (animId == Ids.flying.landing) {
			landing = true;
		} else if (animId == Ids.flying.ascend) {
			skeleton2.setState(Ids.flying.dive, false, flyLoop);
		} else if (animId == Ids.flying.dive) {
			skeleton2.setState(Ids.flying.descend, false, 1);
		} else if (animId == Ids.flying.descend) {
			skeleton2.setState(Ids.flying.land, false, -1);
		} else if (animId == Ids.flying.landed) {
			playFlyAnim();
		}
	}
	
	@Override
	public boolean canCollideWith(PooledActor otherActor) {
		// Returns false with no side effects, so the platform never reacts to other actors here.
		return false;
	}

	@Override
	public void initAfterLoad() {
		// Re-reads the attributes and restarts the loop from the idle animation.
		readConfig();
		playFlyAnim();
	}
	
	@Override
	public void onEvent(int type, float value, String stringValue) {
		randomizeVelocity();
	}

	@Override
	public void validate() {
		if(disposing) return;
		disposing = true;
		super.validate();
		disposing = false;
	}
	
	public final boolean isDiving() {
		return skeleton2.originX == Ids.flying.dive;
	}

	public final void startIdleIfSettled() {
		// Ascend starts only after the landing animation has finished and the speed has settled.
		// For example, with gravity 0.5, a speed of -0.3 qualifies but 0.6 does not.
		if (Math.abs(previousPosition.y) <= alpha2 && landing) {
			skeleton2.setState(Ids.flying.ascend, false, 1);
			landing = false;
		}
	}
	
	public final boolean isAscending() {
		return skeleton2.originX == Ids.flying.ascend || skeleton2.originX == Ids.flying.descend;
	}
	
	public final void playLandingEnd() {
		// The looping land animation ends only on a frame where visible2 is true again after
		// randomizeVelocity cleared it.
		if (visible2 && skeleton2.originX == Ids.flying.land) skeleton2.setState(Ids.flying.landed, false, 1);
	}
	
	public void setup() {
		createSprite();
		readConfig();
		playFlyAnim();
	}

	public final void readConfig() {
		// The renderer must already exist, which is why setup calls createSprite first.
		if(definition.attributes.containsKey("ignoreBullets"))
			renderer.setCollisionFilter("bulletIgnorePlatform");
		else renderer.setCollisionFilter("bulletCollidePlatform");
		
		alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "0.5"));
		depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "6"));
		offsetY = Float.parseFloat(definition.attributes.getOrDefault("rangeY", "300"));
		
		flyLoop = Integer.parseInt(definition.attributes.getOrDefault("flyLoop", "2"));
		idleLoop = Integer.parseInt(definition.attributes.getOrDefault("idleLoop", "3"));
	}
	
	public final void createSprite() {
		GameAssets.loadDolphinPlatform();
		skeleton2 = new ActorSkeleton(this, GameAssets.dolphinPlatformSprite);
		renderer = new Layers(skeleton2.hud.skeleton, this);
	}
	
	public final void playFlyAnim() {
		skeleton2.setState(Ids.flying.idle, false, idleLoop);
	}
	
	public final void randomizeVelocity() {
		// offsetY holds the rangeY attribute and is passed with gravity to compute the new
		// vertical velocity.
		previousPosition = GeometryUtils.launchVelocity(offsetY, 0, alpha2);
		visible2 = false;
	}

}
