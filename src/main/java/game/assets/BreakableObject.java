/*
 * An actor with hit points that moves its animation through damage states as hp falls. At zero hp
 * it plays a broken animation, flags itself to ignore collisions and hides once that animation
 * ends. All instances share one config read from a CSV, which gives defaults for per-entity
 * attributes, and a cache of skeleton images keyed by type. Construction runs loadConfig,
 * loadStats and createSprite in that order; initAfterLoad re-reads stats, resets frames and
 * registers with MapManager. Damage comes through onHitDamage, canCollideWith or the
 * "breakOnSmash" command and switch key.
 */
package game.assets;

import game.assets.Ids.Sounds;
import com.taltavik.newgameproject.EntityCreatorJA3;
import e.b.a.u.r.e_2;
import app.collider.AdBanner;
import app.core.AnimationController;
import app.core.CustomMap;
import app.core.IterCursor;
import app.decoration.polygon.SkeletonLoader;
import app.gameplay.GameplayScreen;
import game.cinematic.Cinematic;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;
import game.layer.LayerManager;

/**
 * Breakable object
 * this entity shows damage frames while taking hits and breaks when its hp runs out
 */
public class BreakableObject extends PooledActor {
	public static GameObjectConfig config;
	/**
	 * One image per type string, shared by all instances of that type; an instance's dispose
	 * leaves it here and only disposeImages frees it.
	 */
	public static CustomMap<String, SkeletonLoader> imageCache = new CustomMap<>();

	public String type, platformType;
	public boolean updating = false;
	public int intactFrame, lightDamageFrame, mediumDamageFrame, heavyDamageFrame, brokenFrame;
	/**
	 * The attacker's typeId from the last onHitDamage call, or -999 for null; damage through
	 * canCollideWith leaves it unchanged.
	 */
	public int lastAttackerKind;
	public float hp, maxHp, damage;

	public BreakableObject(EntityData entityConfig) {
		super(421, entityConfig);
		initialize();
	}

	public static void disposePools() {
		if (config != null) config.dispose();
		// Disposes before dropping the reference; disposeImages then leaves imageCache null until
		// getImage rebuilds it.
		config = null;
		if (imageCache != null) disposeImages();
	}

	public static void resetStatics() {
		config = null;
		imageCache = new CustomMap<>();
	}

	public static void disposeImages() {
		// Needs a non-null imageCache; disposePools checks first.
		IterCursor<String> keyIterator = imageCache.keyIterator();
		while (keyIterator.advance()) {
			imageCache.get(keyIterator.getCurrent()).dispose();
		}
		imageCache.clear();
		imageCache = null;
	}

	// get sprite from pool
	public static SkeletonLoader getImage(String type) {
		if (imageCache == null) {
			imageCache = new CustomMap<>();
		}
		SkeletonLoader image = imageCache.get(type);
		if (image == null) {
			image = new SkeletonLoader("Images/GameObjects/BreakableObject/" + type, GameAssets.breakableObjectScale);
			imageCache.put(type, image);
		}
		return image;
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

	// disposing everything
	@Override
	public void dispose() {
		// The cached image is not disposed here, so other instances of the same type keep using
		// it.
		PooledActor.pool.release(this);
		skeleton2.unload();
		renderer.dispose();
	}

	@Override
	public void runCinematicCommand(String name, String[] args, Cinematic cinematic) {
		switch (name) {
			case "breakOnSmash":
				// Goes through onHitDamage, so it lands only if the hero's typeId is 11 or 3001,
				// and is then scaled by the hero's alpha.
				onHitDamage(GameplayScreen.hero, 9999);
				break;
		}
	}

	@Override
	public void onUnhandledStringSwitch(Switch aSwitch, String key, String value) {
		switch (key) {
			case "breakOnSmash":
				onHitDamage(GameplayScreen.hero, 9999);
				break;
		}

	}

	@Override
	public void onReset() {

	}

	@Override
	public void render(e_2 batch, Vec3 cam) {
		AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, cam);
		renderer.render(batch, cam);

	}

	@Override
	public void onAnimationEnd(int animation) {
		if (animation == brokenFrame) {

			// The collect notice needs the last onHitDamage attacker to be kind 11; the object
			// hides either way.
			if (lastAttackerKind == 11) {
				LayerManager.notifyCollect(this);
			}
			setHidden(true);
		}
	}

	@Override
	public void onEvent(int e, float aFloat, String str) {
	}

	/**
	 * Takes damage from the given entity and pushes it away while this object is intact
	 * @param entity the touching entity
	 */
	@Override
	public boolean canCollideWith(PooledActor entity) {
		// Damage uses this object's own damage value. The push test reads hp after that damage, so
		// an entity that just broke the object is not pushed.
		if (entity.visible) {
			if (entity.physicsBody.killed || entity.physicsBody.stunned) {
				applyDamage(entity, damage);
			}
			if (hp > 0 && entity.typeId != 804) {
				pushAway(entity);
			}
		}
		return false;
	}

	@Override
	public void readKeepAlive() {
		// A missing attribute keeps this on; any value other than "true", in any letter case,
		// turns it off.
		keepAliveFlag = Boolean.parseBoolean(definition.attributes.getOrDefault("keepAlive", "true"));
		if (keepAliveFlag) {
			MapManager.getInstance().addTextEntity(this);
		}
	}

	@Override
	public void initAfterLoad() {
		// loadStats resets hp to maxHp, and applyFrames moves the root bone to the loaded position
		// and returns to the intact state.
		loadStats();
		applyFrames();
		EntityCreatorJA3.addToList(MapManager.getInstance(), this, name);
		MapManager.getInstance().registerEntity(this);
	}

	@Override
	public void validate() {
		// A validate call made while super.validate is running returns at once.
		if (updating) return;
		updating = true;
		super.validate();
		updating = false;
	}

	// only attackers of kind 11 or 3001 apply damage
	@Override
	public void onHitDamage(Actor attacker, float damage2) {
		// A null attacker is recorded as -999 and takes no damage, so applyDamage never reads
		// alpha from null here.
		lastAttackerKind = attacker != null ? attacker.typeId : -999;
		if (lastAttackerKind == 11 || lastAttackerKind == 3001) {
			applyDamage(attacker, damage2);
		}
	}

	public final boolean isDestroyed() {
		return hp <= 0;
	}

	public final void applyDamage(Actor attacker, float damage2) {
		// Scaled by the attacker's alpha. With maxHp 100 and alpha 1: hp 80 keeps the current
		// state, 70 shows light, 40 medium, 20 heavy, and 0 or below broken.
		hp -= damage2 * attacker.alpha;
		if (isDestroyed()) {
			skeleton2.setState(brokenFrame, false, 1);
			renderer.setFlag("ignoreCollisions");
			Vfx.spawnAtPoint(Vfx.woodBlast3, position, false, 1, this);
		} else {
			if (hp <= maxHp * 0.25) {
				skeleton2.setState(heavyDamageFrame, false, -1);
			} else if (hp <= maxHp * 0.5) {
				skeleton2.setState(mediumDamageFrame, false, -1);
			} else if (hp <= maxHp * 0.75) {
				skeleton2.setState(lightDamageFrame, false, -1);
			}
		}
	}

	public void initialize() {
		loadConfig();
		loadStats();
		createSprite();
	}

	public final void loadConfig() {
		if (config != null) {
			return;
		}
		config = new GameObjectConfig("Configs/GameObjects/breakableObject.csv");
	}

	public final void loadStats() {
		// An entity attribute overrides the config default; a non-numeric value throws
		// NumberFormatException. maxDownwardVelocity is stored in depth and gravity in alpha2.
		hp = maxHp = Float.parseFloat(definition.attributes.getOrDefault("HP", "" + config.hp));
		damage = Float.parseFloat(definition.attributes.getOrDefault("damage", "" + config.damage));
		depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
		alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + config.gravity));
		type = definition.attributes.getOrDefault("type", "Barrel2");
		platformType = definition.attributes.getOrDefault("platformType", "---");
	}

	public final void applyFrames() {

		skeleton2.hud.skeleton.getRootBone().setPosition(position.x, position.y);
		skeleton2.hud.skeleton.getRootBone().setRotation(rotation);
		renderer.setFlag("breakableObject");

		// Lowercased, so "Glass" matches; the "---" default and any other value take the default
		// set.
		switch (platformType.toLowerCase()) {
			case "glass":
				intactFrame = Sounds.FrameSet.glassIntact;
				lightDamageFrame = Sounds.FrameSet.glassLight;
				mediumDamageFrame = Sounds.FrameSet.glassMedium;
				heavyDamageFrame = Sounds.FrameSet.glassHeavy;
				brokenFrame = Sounds.FrameSet.glassBroken;
				break;
			case "city":
				intactFrame = Sounds.FrameSet.cityIntact;
				lightDamageFrame = Sounds.FrameSet.cityLight;
				mediumDamageFrame = Sounds.FrameSet.cityMedium;
				heavyDamageFrame = Sounds.FrameSet.cityHeavy;
				brokenFrame = Sounds.FrameSet.cityBroken;
				break;
			case "control_room":
				intactFrame = Sounds.FrameSet.controlRoomIntact;
				lightDamageFrame = Sounds.FrameSet.controlRoomLight;
				mediumDamageFrame = Sounds.FrameSet.controlRoomMedium;
				heavyDamageFrame = Sounds.FrameSet.controlRoomHeavy;
				brokenFrame = Sounds.FrameSet.controlRoomBroken;
				break;
			case "lab":
				intactFrame = Sounds.FrameSet.labIntact;
				lightDamageFrame = Sounds.FrameSet.labLight;
				mediumDamageFrame = Sounds.FrameSet.labMedium;
				heavyDamageFrame = Sounds.FrameSet.labHeavy;
				brokenFrame = Sounds.FrameSet.labBroken;
				break;
			case "rocky":
				intactFrame = Sounds.FrameSet.rockyIntact;
				lightDamageFrame = Sounds.FrameSet.rockyLight;
				mediumDamageFrame = Sounds.FrameSet.rockyMedium;
				heavyDamageFrame = Sounds.FrameSet.rockyHeavy;
				brokenFrame = Sounds.FrameSet.rockyBroken;
				break;
			default:
				intactFrame = Sounds.FrameSet.defaultIntact;
				lightDamageFrame = Sounds.FrameSet.defaultLight;
				mediumDamageFrame = Sounds.FrameSet.defaultMedium;
				heavyDamageFrame = Sounds.FrameSet.defaultHeavy;
				brokenFrame = Sounds.FrameSet.defaultBroken;
				break;
		}
		skeleton2.setState(intactFrame, false, -1);
	}

	public final void pushAway(PooledActor attacker) {
		float direction = attacker.position.x < position.x ? -1 : 1; // attacker on the left: -1, otherwise 1
		float distanceToMove = attacker.renderer.getWidth() / 2 + renderer.getWidth() / 2;
		// Example: widths 40 and 60 give 50. With this object at 200, the attacker at 180 and
		// previousPosition.x 0, direction is -1 and the attacker lands at 150. Equal x counts as
		// the right side.
		attacker.position.x = position.x + (distanceToMove + attacker.previousPosition.x) * direction;
		attacker.baseWidth = -attacker.baseWidth;// rebound attacker by just changing direction
		attacker.baseHeight = -attacker.baseHeight;// rebound attacker by just changing direction
	}

	public final void createSprite() {
		// type must already come from loadStats; applyFrames uses both skeleton and renderer, so
		// it runs last.
		GameAssets.spareSpriteS0 = getImage(type);
		skeleton2 = new ActorSkeleton(this, GameAssets.spareSpriteS0);
		renderer = new AdBanner(skeleton2.hud.skeleton);
		applyFrames();
	}


	@Override
	public void updateState() {
		skeleton2.unload();
		renderer.updatePosition();
	}
}
