/*
 * Runs a platform that, while playerStanding is true, moves by a speed that grows by gravity each
 * frame up to maxDownwardVelocity. The hero is moved the same way by that speed plus one. On the
 * first contact frame, landOnPlayer plays the land animation and sets carryingPlayer. That shifts
 * the hero by the change in the platform's bottom edge after the sprite update. playerStanding and
 * carryingPlayer last a single frame. playerOnBoard lasts until a collision test fails or the
 * hero's visible2 goes false. initAfterLoad returns the platform to the position saved at
 * construction.
 */
package app.game.hazard;

import app.collider.AdBanner;
import app.core.AnimationController;
import app.core.CustomMap;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import app.collider.Collider;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class FallingPlatform extends PooledActor {
	
	public enum FallingPlatformType{
		JUNGLE, PYRAMID, DESERT, BEACH, JUNGLECAVE, SNOW, DESERTCAVE, FOREST, FORESTSNOW,
		OPENDESERT,WATER,LAVA
	}
	
	public boolean disposing = false;
	public boolean carryingPlayer;
	public Vec3 restPosition;
	public FallingPlatformType platformType;

	public FallingPlatform(EntityData data) {
		super(3004, data);
		// The fallTimer field initializer has already run by this point, so the restart call below
		// has a timer to act on.
		typeId = 3004;
		restPosition = new Vec3(position);
		// readConfig and loadAnimIds must come first, because createSprite switches on
		// platformType and sets fallAnim. updateBounds then reads the new renderer's edges.
		readConfig(data.attributes);
		loadAnimIds();
		createSprite(data);
		updateBounds();
		fallTimer.restart();
	}
	
	public void onEnd() {}
	
	public void onShow() {}

	public void onColliderEvent(int id, Collider collider) {}
	
	@Override
	public void updateState() {
		saveLastPosition();
		fallIfStanding();
		moveFallingPlatform();
		float prevCoord = renderer.getBottom();
		skeleton2.unload();
		if(renderer != null) renderer.update();
		float currentCoord = renderer.getBottom();
		if(carryingPlayer){
			carryingPlayer = false;
			// The absolute value is used, so the hero always moves in the positive y direction
			// whichever way the bottom edge changed. For example, a bottom of 200 then 196 adds 4.
			GameplayScreen.hero.position.y += Math.abs(currentCoord - prevCoord);
		}
		// Hiding the hero is what lets the land animation play again on the next contact.
		if(!GameplayScreen.hero.visible2) playerOnBoard = false;
		playerStanding = false;
	}
	
	@Override
	public void onUnhandledFloatSwitch(Switch sw, String name, float arg) {
		// Both names are checked independently and case-insensitively. depth is the speed cap and
		// alpha2 the per-frame gravity.
		if (name.equalsIgnoreCase("maxDownwardVelocity")) depth = arg;
		if (name.equalsIgnoreCase("gravity")) alpha2 = arg;
	}
	
	@Override
	public void render(e_2 batch, Vec3 offset) {
		AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
		if (color != null) skeleton2.hud.skeleton.setColor(color);
		drawDebugLines(batch, offset);
		if (renderer != null) renderer.drawLabels(batch, offset);
	}
	
	@Override
	public void updateBounds() {
		startX = renderer.getLeft();
		targetX = renderer.getRight();
		startY = renderer.getBottom();
		targetY = renderer.getTop();
	}
	
	@Override
	public void onAnimationEnd(int animId) {
		// Once the one-shot land animation ends, the looping fall animation resumes.
		if (animId == landAnim) {
			skeleton2.setState(fallAnim, false, -1);
		}
	}
	
	@Override
	public void onEvent(int type, float value, String stringValue) {}
	
	public boolean playerStanding, playerOnBoard;
	public Timer fallTimer = new Timer(0.4f);
	
	@Override
	public boolean canCollideWith(PooledActor otherActor) {
		// Hidden actors are hit with a damage of 999, which is reset right after. Every path
		// returns false.
		if(otherActor.hidden){
			hitDamage = 999;
			otherActor.onHitBy(this);
			hitDamage = 0;
			return false;
		}
		return false;
	}

	public int fallAnim;

	public int landAnim;

	@Override
	public void initAfterLoad() {
		// Restores the spawn position and rotation. This reads restPosition, so it must not run
		// after validate has nulled it.
		position.set(restPosition);
		updateBounds();
		rotation = 0;
	}

	@Override
	public void validate() {
		if(disposing) return;
		disposing = true;
		if(fallTimer != null) fallTimer.clearBusy();
		fallTimer = null;
		if(restPosition != null) restPosition.release();
		restPosition = null;
		platformType = null;
		super.validate();
		disposing = false;
	}

	public final void moveFallingPlatform() {
		if (playerStanding) {
			PlayerEntity player = GameplayScreen.hero;
			// Moves the hero by the current speed plus one, so the hero stays on the platform as
			// it moves. For example, a speed of 2 moves the hero 3.
			player.setPositionIfLocked(player.position.x,
					player.position.y + previousPosition.y + 1);
			landOnPlayer();
		}
	}
	
	public final void fallIfStanding() {
		if (playerStanding) fall();
	}
	
	public final void loadAnimIds() {
		fallAnim = Ids.falling.fall;
		landAnim = Ids.falling.land;
	}
	
	public final void createSprite(EntityData data) {
		switch(platformType){
		case DESERT:
			GameAssets.loadDesertPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.desertPlatformSprite);
			break;
		case SNOW:
			GameAssets.loadSnowPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.snowPlatformSprite);
			break;
		case BEACH:
			GameAssets.loadBeachPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.beachPlatformSprite);
			break;
		case FOREST:
			GameAssets.loadForestPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.forestPlatformSprite);
			break;
		case PYRAMID:
			GameAssets.loadPyramidPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.pyramidPlatformSprite);
			break;
		case DESERTCAVE:
			GameAssets.loadNonBreakableDesertCavePlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.nonBreakableDesertCavePlatformSprite);
			break;
		case FORESTSNOW:
			GameAssets.loadForestSnowPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.forestSnowPlatformSprite);
			break;
		case JUNGLECAVE:
			GameAssets.loadJungleCavePlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.jungleCavePlatformSprite);
			break;
		case OPENDESERT:
			GameAssets.loadOpenDesertPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.openDesertPlatformSprite);
			break;
		case WATER:
			GameAssets.loadWaterPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.waterPlatformSprite);
			break;
		case LAVA:
			GameAssets.loadLavaPlatform(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.lavaPlatformSprite);
			break;
		default:
			GameAssets.loadJunglePlatform2(GameAssets.descendingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.junglePlatformSprite);
		}
		skeleton2.setState(fallAnim, false, -1);
		skeleton2.unload();
		skeleton2.unload();
		skeleton2.unload();
		renderer = new AdBanner(skeleton2.hud.skeleton);
		applyBulletFlag(data.attributes);
		// Updating here means the constructor's updateBounds reads edges from the built sprite.
		renderer.update();
	}
	
	public final void readConfig(CustomMap<String, String> config){
		// Float.parseFloat accepts a trailing f, so the default "1.5f" parses as 1.5.
		String temp = config.getOrDefault("gravity", "1.5f");
		float gravity = Float.parseFloat(temp);
		alpha2 = gravity;
		
		temp = config.getOrDefault("maxDownwardVelocity", "2");
		float depth = Float.parseFloat(temp);
		this.depth = depth;
		
		String theme = definition.attributes.getOrDefault("platformType", "jungle");
		platformType = FallingPlatformType.valueOf(theme.toUpperCase());
		
		config.containsKey("skippable");
	}
	
	public final void applyBulletFlag(CustomMap<String, String> config){
		if(config.containsKey("ignoreBullets"))
			renderer.setCollisionFilter("bulletIgnorePlatform");
		else renderer.setCollisionFilter("bulletCollidePlatform");
	}
	
	public final void landOnPlayer() {
		// Every platformType takes the same action here. The land animation starts only if the
		// hero was not already on board; the collision result below then keeps it from restarting.
		if(!playerOnBoard){
			switch(platformType){
			case JUNGLE:
				skeleton2.setState(landAnim, false, 1);
				carryingPlayer = true;
				break;
			case DESERT:
				skeleton2.setState(landAnim, false, 1);
				carryingPlayer = true;
				break;
			case PYRAMID:
				skeleton2.setState(landAnim, false, 1);
				carryingPlayer = true;
				break;
			default:
				skeleton2.setState(landAnim, false, 1);
				carryingPlayer = true;
				break;
			}
		}
		GameplayScreen.hero.clearEffects();
		playerOnBoard = renderer.onCollide(GameplayScreen.hero.renderer);
	}
	
	public final void fall() {
		// Starting from rest with gravity 1.5 and cap 2, the speed is 1.5 on the first frame and
		// is clamped to 2 from the second.
		previousPosition.y += alpha2;
		previousPosition.y = previousPosition.y > depth ? depth : previousPosition.y;
		position.y += previousPosition.y;
	}
}
