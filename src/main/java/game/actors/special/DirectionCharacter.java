/*
 * Arrow sign whose direction and timing come from the entity's attributes, with
 * directionCharacter.csv properties as fallback. After each animation end, activeTimer restarts
 * and the arrow is hidden while it runs. When the timer expires, the animation replays and the
 * arrow shows again. A float switch whose attribute contains "activate" can also show it at once,
 * or hide it and stop the timer. While active, updateState turns bone2 to targetAngle plus 270 and
 * poses the skeleton; render draws nothing while inactive.
 */
package game.actors.special;

import app.collider.Layers;
import app.core.AnimationController;
import e.c.a.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class DirectionCharacter extends PooledActor {

	public GameObjectConfig config;

	public int anim;

	public DirectionType direction;

	public int cyclesToPlay;

	public float targetAngle;

	public String facing;

	public e_2 arrowBone;

	public Timer activeTimer;

	public int invisibleTime;

	public boolean isActive;

	public DirectionCharacter(EntityData cfg) {
		super(340, cfg);
		initialize();
	}

	public static void disposePools() {
	}

	@Override
	public void updateState() {
		// volumeFactor drops to 0 outside MapManager.paintRect and is not restored in this
		// method.
		if (!GeometryUtils.intersectsRect(this, MapManager.paintRect)) {
			volumeFactor = 0;
		}

		// isActive is forced off while the timer runs, so the arrow stays hidden for invisibleTime
		// after each animation end.
		if (activeTimer.isRunning()) {
			isActive = false;
		}
		// On expiry the timer is stopped so this branch runs once per cycle, then the animation
		// restarts and the arrow is shown.
		if (activeTimer.isExpired()) {
			activeTimer.stop();
			updateAnimation(true);
			isActive = true;
		}
		if (isActive) {
			arrowBone.t(targetAngle + 270);
			skeleton2.unload();
			renderer.updateCollider();
		}
	}

	public boolean intersects(ScaledRect r) {
		return super.intersects(r);
	}

	public void onIdle() {
	}

	public void onUnhandledFloatSwitch(Switch sw, String attr, float value) {
		if (attr.contains("activate")) {
			// Any nonzero value activates. Deactivating also stops a running timer, because an
			// expiry would otherwise show the arrow again.
			isActive = value == 0 ? false : true;
			if (isActive) {
				updateAnimation(true);
			}
			if (!isActive && activeTimer.isRunning()) {
				activeTimer.stop();
			}
		}
	}

	@Override
	public void render(e.b.a.u.r.e_2 spriteBatch, Vec3 offset) {
		if (isActive)
			AnimationController.applyWithMode(spriteBatch, skeleton2.hud.skeleton, offset);
	}

	public boolean isHittable() {
		return false;
	}

	@Override
	public void onAnimationEnd(int eventId) {
		// Every animation end starts the hidden period, including the cycles-limited ones set by
		// updateAnimation.
		activeTimer.restart();
	}

	@Override
	public boolean canCollideWith(PooledActor other) {
		return false;
	}

	public boolean disposing = false;

	public void validate() {
		if (disposing)
			return;
		disposing = true;
		arrowBone = null;
		direction = null;
		super.validate();
		disposing = false;
	}

	/**
	 * The order matters: loadSettings reads config, updateAnimation needs anim, facing and
	 * skeleton2, and findArrowBone needs the built skeleton.
	 */
	public void initialize() {
		ensureConfig();
		loadSettings();
		createGraphics();
		updateAnimation(false);
		findArrowBone();
	}

	public final void ensureConfig() {
		if (config != null)
			return;
		config = new GameObjectConfig("Configs/GameObjects/directionCharacter.csv");
	}

	public final void loadSettings() {
		// load config properties
		targetAngle = Float.parseFloat(definition.attributes.getOrDefault("targetAngle",
				config.properties.getOrDefault("targetAngle", "0") + ""));
		direction = DirectionType.valueOf(definition.attributes.getOrDefault("direction",
				config.properties.getOrDefault("direction", "AIR") + ""));
		invisibleTime = Integer.parseInt(definition.attributes.getOrDefault("invisibleTime",
				config.properties.getOrDefault("invisibleTime", "4") + ""));
		cyclesToPlay = Integer.parseInt(definition.attributes.getOrDefault("numberOfCyclesToPlay",
				config.properties.getOrDefault("numberOfCyclesToPlay", "-1") + ""));
		isActive = Boolean.parseBoolean(definition.attributes.getOrDefault("isActive",
				config.properties.getOrDefault("isActive", "true") + ""));

		switch (direction) {
		case AIR:
			anim = Ids.DirectionAnim.AIR;
			break;
		case LAND:
			anim = Ids.DirectionAnim.LAND;
			break;
		case WATER:
			anim = Ids.DirectionAnim.WATER;
			break;
		default:
			anim = Ids.DirectionAnim.AIR;
			break;
		}
		// Angles from 180 to 360 face left and are mirrored. For example, 200 becomes 160, so the
		// bone is set to 160 + 270 = 430.
		if (targetAngle >= 0 && targetAngle < 180) {
			facing = "right";
		} else if (targetAngle >= 180 && targetAngle <= 360) {
			facing = "left";
			targetAngle = 360 - targetAngle;
		}
		// invisibleTime (default 4) is the length of the hidden period between animation cycles.
		activeTimer = new Timer(invisibleTime);
	}

	/**
	 * Initializes objects used for drawing
	 */
	public final void createGraphics() {
		GameAssets.loadDirection();
		skeleton2 = new ActorSkeleton(this, GameAssets.directionSprite);
		renderer = new Layers(skeleton2.hud.skeleton, this);
		renderer.setLayer("ignoreCollisions");
	}

	public final void updateAnimation(boolean wait) {
		skeleton2.setState(anim, wait, cyclesToPlay);
		// The skeleton is flipped when facing is "left".
		skeleton2.hud.skeleton.p(facing.equalsIgnoreCase("left"));
	}

	public final void findArrowBone() {
		arrowBone = skeleton2.hud.skeleton.a("bone2");
	}

	public enum DirectionType {
		AIR, LAND, WATER
	};

	@Override
	public void initAfterLoad() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onEvent(int eventId, float value, String eventName) {
	}

}
