/*
 * Records a respawn point when the hero touches it, shared through static fields. Each collision
 * passed to canCollideWith runs onPlayerEntered, which stores the hero's position and baseWidth,
 * takes an inventory snapshot, heals the hero, plays the trigger animation and moves the collider
 * to the "ignoreCollisions" layer. onAnimationEnd then holds the active animation. All checkpoints
 * write the same statics, so the last one touched decides the respawn; resetStatics restores
 * defaults and disposePools drops the shared list and map. The "type" attribute (visibility)
 * decides whether the skeleton is posed and drawn, and whether touching adds the effect, blink
 * time and sprite.
 */
package game.actors.special;

import app.camera.CameraManager;
import app.collider.OffsetRectCollider;
import app.core.AnimationController;
import app.core.CustomMap;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.ErrorReporter;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import app.offers.Shop;
import e.c.a.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.gameplay.GameplayScreen;

public class CheckPoint extends PooledActor {
	public enum CheckPointVisibility {
		INVISIBLE, VISIBLE
	};

	public enum CheckPointType {
		JUNGLE, PYRAMID, DESERT, BEACH, JUNGLECAVE
	}

	public int triggerAnim;

	public int activeAnim;

	public int inactiveAnim;

	public CheckPointType checkpointType;

	public static boolean checkpointActive;

	public e_2 effect;

	public Vec3 effectOffset;

	public Vec3 effectTarget;

	/**
	 * static fields
	 */
	public static float checkpointX;
	public static float checkpointY;
	public static int checkpointIndex;
	public static boolean playerIsSpecial;
	public static ObjectList registeredCheckpoints;
	public static CustomMap<String, Integer> checkpointData;
	public static int checkpointScore;
	public static String checkpointLabel;

	public CheckPointVisibility visibility;

	public CheckPoint(EntityData cfg) {
		super(358, cfg);
		initialize();
		// checkpointData and checkpointActive are static, so each construction replaces the shared
		// map and clears the flag, dropping any snapshot an earlier checkpoint stored.
		checkpointData = new CustomMap<String, Integer>();
		checkpointActive = false;
		setAlphaScale(1);
		effectOffset = new Vec3();
		effectTarget = new Vec3(0, -2);
	}

	public static void disposePools() {
		if (registeredCheckpoints != null)
			registeredCheckpoints.clear();
		registeredCheckpoints = null;
		checkpointData = null;
	}

	/**
	 * checkpointData is left null here and is only recreated when the next CheckPoint is
	 * constructed.
	 */
	public static void resetStatics() {
		checkpointX = 0;
		checkpointY = 0;
		checkpointIndex = 0;
		playerIsSpecial = false;
		checkpointActive = false;
		registeredCheckpoints = new ObjectList();
		checkpointData = null;
		checkpointScore = 0;
		checkpointLabel = null;
	}

	@Override
	public void updateState() {
		// Invisible checkpoints skip posing the skeleton but still update the collider, so they
		// can still be touched.
		switch (visibility) {
		case INVISIBLE:
			break;
		case VISIBLE:
			skeleton2.unload();
			break;
		}
		renderer.updateCollider();
	}

	@Override
	public void render(e.b.a.u.r.e_2 batch, Vec3 pos) {
		if (visibility == CheckPointVisibility.VISIBLE)
			AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, pos);
		renderer.paintCollider(batch, pos);
		drawDebugRegion(batch, pos);
	}

	public void updateBounds() {
		// bounds are offsets from the skeleton position, with x at indices 0 and 2 and y at 1 and
		// 3. For example, position x 100 with bounds[0] -20 and bounds[2] 30 gives startX 80 and
		// targetX 130; the int cast truncates.
		startX = (int) (skeleton.position.x + definition.bounds[0]);
		targetX = (int) (skeleton.position.x + definition.bounds[2]);
		startY = (int) (skeleton.position.y + definition.bounds[1]);
		targetY = (int) (skeleton.position.y + definition.bounds[3]);
	}

	public void onAnimationEnd(int eventId) {
		// Only the end of the trigger animation switches to the looping active state; other
		// animation ends change nothing.
		if (eventId == triggerAnim) {
			skeleton2.setState(activeAnim, false, -1);
		}
	}

	@Override
	public boolean canCollideWith(PooledActor other) {
		// Returns false in every case, so the contact is only used to run the trigger.
		onPlayerEntered(other);
		return false;
	}

	public boolean disposing = false;

	public void validate() {
		// The disposing flag stops a second validate call from re-entering while super.validate
		// runs, and is cleared once cleanup finishes.
		if (disposing)
			return;
		disposing = true;
		visibility = null;
		checkpointType = null;
		effect = null;
		super.validate();
		disposing = false;
	}

	public final void applyHealthBonus() {
		// The shop item's level buys an equal share of full health per level. With a max value of
		// 5, each level is worth 1/4, so level 2 restores half of PlayerEntity.health.
		float healthPerc = 1f
				/ (Integer.parseInt(Shop.getItem("checkPointHealth").getMaxValue(0)) - 1);
		int healthBonus = Integer
				.parseInt(Shop.getItem("checkPointHealth").getValue(0));
		GameplayScreen.hero.regenHealth(healthBonus * healthPerc * PlayerEntity.health);
	}

	public void initialize() {
		loadConfig();
		setAnimIndices();
		createGraphics();
	}

	public final void onPlayerEntered(PooledActor other) {
		GameplayScreen.hero.bindFlashTarget(this);
		effectOffset.setXY(GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x),
				GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getCenterY()));
		// A missing camera node is only reported; activation still goes on.
		if (CameraManager.findNodeAt(position.x, position.y) == null) {
			ErrorReporter.reportError(
					name + " doesn't have CamNode to activate or CamNode collision is too small");
		}

		checkpointActive = true;
		// The respawn spot and facing GameplayScreen.respawnPlayer puts the hero back at.
		checkpointX = GameplayScreen.hero.position.x;
		checkpointY = GameplayScreen.hero.position.y;
		checkpointIndex = GameplayScreen.hero.baseWidth;
		skeleton2.setState(triggerAnim, false, 1);
		renderer.setLayer("ignoreCollisions");

		StorageManager.writeValue("CURRENT_PLAYER_POSITION",
				other.position.toString());
		// The hero type, inventory counts, current item name and index are captured alongside the
		// position.
		playerIsSpecial = GameplayScreen.hero.playerType == 507;
		Inventory.fillCounts(checkpointData);
		checkpointLabel = Inventory.getCurrentItemName();
		checkpointScore = Inventory.getCurrentIndex();
		// Only visible checkpoints spawn the effect on the "vfx" bone, set blink time from the
		// shop "invisible" value and add the 2000-long sprite; invisible ones only record state
		// and heal.
		switch (visibility) {
		case VISIBLE:
			Vfx.spawnOnSourceCenter(Vfx.checkpoint, effect, false, 1, this);
			int invincibleTime = Integer
					.parseInt(Shop.getItem("invisible").getValue(0));
			GameplayScreen.hero.setBlinkTimeAlt(invincibleTime);
			MapManager.getInstance().addSprite("CheckPoint", 2000, effectOffset,
					effectTarget, 0, 255, 0);
			break;
		default:
			break;
		}
		// The heal runs for both visibilities, after the switch.
		applyHealthBonus();
	}

	public final void loadConfig() {
		// Attribute text is upper-cased to match the enum names; an unknown value makes valueOf
		// throw. This must run before createGraphics, which switches on checkpointType.
		checkpointType = CheckPointType.valueOf(definition.attributes
				.getOrDefault("checkpointType", "jungle").toUpperCase());

		depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "5"));
		alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "2"));
		visibility = CheckPointVisibility
				.valueOf(definition.attributes.getOrDefault("type", CheckPointVisibility.VISIBLE + "")
						.toUpperCase());
	}

	public final void createGraphics() {
		// Only JUNGLE loads the checkpoint assets; the other types use GameAssets.checkpointSprite
		// as it already is.
		switch (checkpointType) {
		case JUNGLE:
			GameAssets.loadCheckpoint();
			break;
		case BEACH:
			break;
		case DESERT:
			break;
		case JUNGLECAVE:
			break;
		case PYRAMID:
			break;
		default:
			break;
		}
		skeleton2 = new ActorSkeleton(this, GameAssets.checkpointSprite);
		renderer = new OffsetRectCollider(this);
		renderer.setLayer("layerFruit");
		skeleton2.setState(inactiveAnim, false, -1);
		effect = skeleton2.hud.skeleton.a("vfx");
		updateBounds();
	}

	public final void setAnimIndices() {
		inactiveAnim = Ids.CheckPointAnim.INACTIVE;
		activeAnim = Ids.CheckPointAnim.ACTIVE;
		triggerAnim = Ids.CheckPointAnim.TRIGGER;
	}

	@Override
	public void refreshLayout() {
		// Invisible checkpoints skip the inherited layout step (skeleton pose and collider).
		switch (visibility) {
		case INVISIBLE:
			break;
		case VISIBLE:
			super.refreshLayout();
			break;
		}
	}

	public boolean isHittable() {
		return false;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void initAfterLoad() {
	}

	@Override
	public void onEvent(int eventId, float value, String eventName) {
	}
}
