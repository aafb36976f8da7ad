/*
 * Runs a platform that collapses after playerStanding has stayed true long enough, then comes
 * back. In the timed mode, updateCollapse starts the collapse animation from idle once
 * collapseTimer expires. The end of that animation restarts respawnTimer, whose expiry in
 * updateState calls beginRespawn. The end of the respawn animation returns to the idle loop and
 * rearms collapseTimer. With breakOnSmash set, this timing is skipped and the platform changes
 * only on the breakOnSmash and respawn commands, which can come from a switch or a cinematic.
 * canCollideWith lifts passed actors onto the sprite surface, and updateState moves the hero with
 * the sprite while the collapsing window is open.
 */
package app.game.hazard;

import app.collider.AdBanner;
import app.core.AnimationController;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.cinematic.Cinematic;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class BreakablePlatform extends PooledActor {
	public enum BreakablePlatformType {
		JUNGLE, PYRAMID, DESERT, BEACH, JUNGLECAVE, SNOW, DESERTCAVE, FOREST, FORESTSNOW, OPENDESERT, WATER, LAVA, 
		SNOWLAVA, CRACKEDDESERT
	}

	public int breakAnim;
	public BreakablePlatformType platformType;
	/**
	 * When true, updateState runs neither the collapse countdown nor the respawn countdown.
	 */
	public boolean breakOnSmash;
	
	public boolean disposing = false;

	public int collapseAnim, idleAnim, respawnAnim;
	/**
	 * collapseTimer measures how long playerStanding has stayed true; respawnTimer is the delay
	 * between the end of the collapse animation and the respawn.
	 */
	public Timer collapseTimer, respawnTimer;
	public boolean playerStanding;
	/**
	 * Set when the collapse animation starts and cleared when landingTimer expires; only while it
	 * is set does updateState carry the hero.
	 */
	public boolean collapsing;
	public Timer landingTimer;

	public BreakablePlatform(EntityData data) {
		super(3000, data);
		setup();
	}
	
	@Override
	public void updateState() {
		// The bottom edge is read before renderer.update, so the difference afterwards is this
		// frame's movement. For example, 120 before and 126 after hands carryPlayer a delta of 6.
		float prevCoord = renderer.getBottom();
		if(!breakOnSmash){
			updateCollapse();
			if (respawnTimer.isExpired()) beginRespawn();
		}
		
		skeleton2.unload();
		renderer.update();
		if(playerStanding && collapsing) 
			carryPlayer(renderer.getBottom() - prevCoord);
		// landingTimer runs for 0.2 seconds from the start of the collapse, so the hero is carried
		// only during that window.
		if(landingTimer.isExpired()){
			landingTimer.stop();
			collapsing = false;
		}
		// Cleared every frame, so playerStanding must be set again before the next update for the
		// countdown to continue; otherwise updateCollapse restarts collapseTimer.
		playerStanding = false;
	}
	
	@Override
	public void onUnhandledStringSwitch(Switch sw, String name, String arg) {
		// Names match case-insensitively, and unknown names are ignored. runCinematicCommand maps
		// the same two commands to the same actions.
		if (name.equalsIgnoreCase("breakOnSmash")){
			breakPlatform();
		}
		else if (name.equalsIgnoreCase("respawn")) {
			playRespawn();
		}
	}
	
	@Override
	public void render(e_2 batch, Vec3 offset) {
		AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
		renderer.drawLabels(batch, offset);
	}

	@Override
	public void onAnimationEnd(int animId) {
		// Collapse end starts the respawn countdown. Respawn end loops idle and rearms
		// collapseTimer, which lets updateCollapse start a new collapse.
		if (animId == collapseAnim) {
			respawnTimer.restart();
		}
		else if (animId == respawnAnim) {
			skeleton2.setState(idleAnim, false, -1);
			collapseTimer.restart();
		}
	}
	
	@Override
	public void onEvent(int type, float value, String stringValue) {}
	
	public void onEnd() {}
	
	@Override
	public boolean canCollideWith(PooledActor otherActor) {
		// Hidden actors are struck with a damage of 999 rather than being placed on the surface.
		if(otherActor.hidden){
			// hitDamage is raised only for the crushBy call and is set back to 0 afterwards.
			hitDamage = 999;
			otherActor.onHitBy(this);
			hitDamage = 0;
		} else{
			// these actor types are never snapped onto the platform
			switch (otherActor.typeId) {
			case 11:
			case 337:
			case 342:
			case 369:
			case 3001:
			case 9992:
				break;
			default:
				// Only actors without a path are snapped, and only when their height value is
				// below bottom + 15. For example, with bottom 100, a height of 110 snaps but 120
				// does not.
				if (otherActor.path == null)
					if (otherActor.renderer.getHeight() < renderer.getBottom() + 15){
						// snap actor to surface
						if (otherActor.previousPosition.y > 0) otherActor.previousPosition.y = 0;
						otherActor.visible2 = true;
						snapPlayerToSurface(otherActor);
					}
			}
		}
		// Every branch returns false; all of this method's effects happen as side effects above.
		return false;
	}
	
	@Override
	public void initAfterLoad(){
		// Both paths start the respawn animation, whose end brings the idle loop and the collapse
		// countdown. beginRespawn also stops respawnTimer.
		if(breakOnSmash){
			beginRespawn();
		}
		else {
			playRespawn();
		}
	}

	@Override
	public void validate() {
		// The disposing flag turns a nested call during super.validate into a no-op.
		if(disposing) return;
		disposing = true;
		if(collapseTimer != null) collapseTimer.clearBusy();
		// Once the timers are null, updateState must not run again unless setup recreates them.
		collapseTimer = null;
		if(respawnTimer != null) respawnTimer.clearBusy();
		respawnTimer = null;
		platformType = null;
		super.validate();
		disposing = false;
	}

	/**
	 * Acts on GameplayScreen.hero, not on the actor from canCollideWith. Delta is added at the
	 * hero's half-width point, passed through GeometryUtils.offsetY with the platform position,
	 * and the half width is removed again.
	 */
	public final void carryPlayer(float delta){
		PlayerEntity player = GameplayScreen.hero;
		float coord = player.position.y + delta + player.renderer.getWidth() / 2;
		coord = GeometryUtils.offsetY(position.x, position.y, player.position.x, coord, 0);
		coord -= player.renderer.getWidth() / 2;
		player.position.y = coord;
	}
	
	public final void updateCollapse() {
		// The countdown only fires while the idle animation is current, so a collapse or respawn
		// already playing is not restarted. Stopping collapseTimer keeps this from firing on every
		// frame.
		if (playerStanding && skeleton2.originX == idleAnim) {
			if (collapseTimer.isExpired()) {
				skeleton2.setState(collapseAnim, false, 1);
				collapsing = true;
				landingTimer.restart();
				collapseTimer.stop();			
			}
		} else if (!playerStanding) collapseTimer.restart();
	}
	
	@Override
	public void runCinematicCommand(String command, String[] params, Cinematic callback) {
		if (command.equalsIgnoreCase("breakOnSmash")){
			breakPlatform();
		}
		else if (command.equalsIgnoreCase("respawn")) {
			playRespawn();
		}
	}
	
	public void setup() {
		// The timers must exist before readConfig sets their seconds. readConfig and loadAnimIds
		// must run before loadPlatformSprite, which switches on platformType and ends by setting
		// idleAnim.
		collapseTimer = new Timer(0);
		respawnTimer = new Timer(0);
		landingTimer = new Timer(0.2f);
		readConfig();
		loadAnimIds();
		loadPlatformSprite();
	}
	
	public final void readConfig() {
		// Float.parseFloat throws NumberFormatException on a malformed attribute value.
		float seconds = Float.parseFloat(definition.attributes.getOrDefault("collapseTimer", "0"));
		collapseTimer.setSeconds(seconds);
		collapseTimer.restart();
		
		seconds = Float.parseFloat(definition.attributes.getOrDefault("respawnTimer", "1"));
		respawnTimer.setSeconds(seconds);
		
		// The type name is upper-cased, so "desert" works, but a name outside the enum makes
		// valueOf throw IllegalArgumentException.
		platformType = BreakablePlatformType.valueOf(definition.attributes
				.getOrDefault("platformType", "jungle").toUpperCase());
		breakOnSmash = Boolean.parseBoolean(definition.attributes
				.getOrDefault("breakOnSmash", "false"));
	}
	
	/**
	 * Differs from playRespawn only in stopping respawnTimer, so the expired countdown does not
	 * call this again each frame.
	 */
	public final void beginRespawn() {
		respawnTimer.stop();
		skeleton2.setState(respawnAnim, false, 1);
		if(definition.attributes.containsKey("ignoreBullets"))
			renderer.setCollisionFilter("bulletIgnorePlatform");
		else renderer.setCollisionFilter("bulletCollidePlatform");
	}
	
	/**
	 * Reapplying the bullet filter undoes the ignoreCollisions filter left by breakPlatform.
	 */
	public final void playRespawn(){
		skeleton2.setState(respawnAnim, false, 1);
		if(definition.attributes.containsKey("ignoreBullets"))
			renderer.setCollisionFilter("bulletIgnorePlatform");
		else renderer.setCollisionFilter("bulletCollidePlatform");
	}
	
	public final void loadPlatformSprite() {
		// JUNGLE is the only enum value without its own case, so it is the one that reaches this
		// default. Every branch loads at collapsingPlatformScale.
		switch (platformType) {
		default:
			GameAssets.loadJunglePlatform2(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.junglePlatformSprite);
			break;
		case DESERT:
			GameAssets.loadDesertPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.desertPlatformSprite);
			break;
		case SNOW:
			GameAssets.loadSnowThemePlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.snowThemePlatformSprite);
			break;
		case BEACH:
			GameAssets.loadBeachPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.beachPlatformSprite);
			break;
		case FOREST:
			GameAssets.loadForestPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.forestPlatformSprite);
			break;
		case PYRAMID:
			GameAssets.loadPyramidPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.pyramidPlatformSprite);
			break;
		case DESERTCAVE:
			GameAssets.loadDesertCavePlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.desertCavePlatformSprite);
			break;
		case FORESTSNOW:
			GameAssets.loadForestSnowPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.forestSnowPlatformSprite);
			break;
		case JUNGLECAVE:
			GameAssets.loadJungleCavePlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.jungleCavePlatformSprite);
			break;
		case OPENDESERT:
			GameAssets.loadDesertPlatform2(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.desertThemePlatformSprite);
			break;
		case WATER:
			GameAssets.loadWaterPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.waterPlatformSprite);
			break;
		case LAVA:
			GameAssets.loadLavaPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.lavaPlatformSprite);
			break;
		case SNOWLAVA:
			GameAssets.loadSnowLavaPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.snowLavaPlatformSprite);
			break;
		case CRACKEDDESERT:
			GameAssets.loadCrackedDesertPlatform(GameAssets.collapsingPlatformScale);
			skeleton2 = new ActorSkeleton(this, GameAssets.crackedDesertPlatformSprite);
			break;
		}
		// The renderer wraps the skeleton just chosen, so it must be built after the switch.
		renderer = new AdBanner(skeleton2.hud.skeleton);
		if(definition.attributes.containsKey("ignoreBullets"))
			renderer.setCollisionFilter("bulletIgnorePlatform");
		else renderer.setCollisionFilter("bulletCollidePlatform");
		skeleton2.setState(idleAnim, false, -1);
	}

	public final void loadAnimIds() {
		collapseAnim = Ids.breakable.collapse;
		idleAnim = Ids.breakable.idle;
		respawnAnim = Ids.breakable.respawn;
		breakAnim = Ids.breakable.breakAnim;
	}
	
	public final void snapPlayerToSurface(PooledActor player){
		// The actor is moved so that its height value lands 2 above the lowest surface point at
		// its x. For example, points {100, 104}, height 130 and y 110 give delta 20 and a new y of
		// 82. Nothing happens when getYRange returns null.
		float[] points = renderer.getYRange(player.position.x);
		if (points != null) {
			float y = GeometryUtils.arrayMin(points);
			float playerHeight = player.renderer.getHeight();
			float delta = playerHeight - player.position.y;
			player.position.y = y - delta + 2;
		}
	}
	
	public void breakPlatform(){
		// The ignoreCollisions filter stays until a respawn sets a bullet filter again.
		renderer.setCollisionFilter("ignoreCollisions");
		skeleton2.setState(breakAnim, false, 1);
	}
	
}
