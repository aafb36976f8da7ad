/*
 * Runs a caged character from damage to rescue. Hits arrive through onMessage, onHitDamage and
 * canCollideWith and all end in applyDamage. applyDamage either starts the rescue animation and
 * turns collisions off, or swaps the cage art by remaining percentage; reduceHealth then subtracts
 * the hit. onAnimationEnd chains the rescue, dead, hurt and cage animations. A skeleton event with
 * mask 13 activates rewardSwitch. initialize sets everything once; initAfterLoad rebuilds stats,
 * graphics, the timer and the switch link on each reset.
 */
package game.actors.special;

import app.collider.Layers;
import app.core.AnimationController;
import app.debug.Debug;
import app.game.progress.SaveManager;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.AttributeSpec;
import game.core.MapManager;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import app.gameplay.GameplayScreen;
import app.game.progress.PlayerEntity;

/**
 * Caged character. Its health lives in velocityX, with accelerationX holding the starting HP.
 * Breaking the cage counts a rescue and reveals a reward through rewardSwitch. constructedCount
 * counts constructions until resetCount.
 */
public class RescueCharacter extends PooledActor {
	public static int constructedCount;

	public enum RescueType {
		DADDY_FUR, MUMMY_FUR, KIM_FUR, SCOOP_FUR, TWIN_FUR
	};

	public int idleAnim;

	public int rescueAnim;

	public int deadAnim;

	public int hurtAnim;

	public int cageAnim;

	public RescueType rescueType;

	public Switch rewardSwitch;

	public Vec3 cageOffset;

	public GameObjectConfig config;

	public Timer rescueTimer;

	public RescueCharacter(EntityData cfg) {
		super(360, cfg);
		initialize();
		++constructedCount;
	}

	public static void resetCount() {
		constructedCount = 0;
	}

	@Override
	public void onMessage(int eventId, Actor source) {
		// Only sources of typeId 11 deal damage here. Their hitDamage is the amount, passed through
		// scaleDamage.
		if (source.typeId == 11) {
			applyDamage(scaleDamage(source.hitDamage));
		}
	}

	@Override
	public void updateState() {
		// The help call only plays while the idle animation shows and after rescueTimer expires.
		// Daddy, scoop and twin share one sound; mummy and kim share the other.
		if (skeleton2.hud.frame == idleAnim) {

			if (rescueTimer.isExpired()) {
				switch (rescueType) {
				case DADDY_FUR:
				case SCOOP_FUR:
				case TWIN_FUR:
					SoundBank.play(Ids.Input.NOTSOHUNGRYDAD, volumeFactor, false);
					break;
				case MUMMY_FUR:
				case KIM_FUR:
					SoundBank.play(Ids.Input.KIMHELP, volumeFactor, false);
					break;
				default:
					break;
				}
			}

		}

		// Gravity applies only when the parent is not type 203 and follows no path.
		if (parent.typeId != 203 && parent.path == null) {
			UnitMovement.moveVertical(this);
		}

		updateShadow();
		skeleton2.unload();
		renderer.updateCollider();
		// The skeleton is flipped when baseWidth is 1.
		skeleton2.hud.skeleton.p(baseWidth == 1);
	}

	@Override
	public void onUnhandledFloatSwitch(Switch sw, String attr, float value) {
		super.onUnhandledFloatSwitch(sw, attr, value);
		// The parent's switch handling runs first; "rescueRemove" set to exactly 1 hides the
		// character.
		if (attr.equalsIgnoreCase("rescueRemove") && value == 1)
			setHidden(true);
	}

	@Override
	public void onSkeletonAnimationEvent(Vfx vfx, int conditionMask, float delay, String anim) {
		super.onSkeletonAnimationEvent(vfx, conditionMask, delay, anim);
		// A missing reward switch is only logged; the event is otherwise ignored.
		if (conditionMask == 13) {
			if (rewardSwitch != null) {
				rewardSwitch.activate4();
			} else {
				Debug.log("*****Reward Switch Missing For ******** " + this);
			}
		}
	}

	@Override
	public void render(e_2 spriteBatch, Vec3 offset) {
		AnimationController.applyWithMode(spriteBatch, skeleton2.hud.skeleton, offset);
		renderer.paintCollider(spriteBatch, offset);
	}

	@Override
	public void onAnimationEnd(int eventId) {
		// Rescue end leads to the dead animation for 2 cycles, counts the rescue and spawns the
		// reveal sound at cageOffset. Dead or cage ends lead to hurt for 4 cycles. For DADDY_FUR,
		// a hurt end plays cage once, giving a hurt/cage loop; for other types, hurt ends fall
		// through to a waiting, looping hurt.
		if (eventId == rescueAnim) {
			skeleton2.setState(deadAnim, false, 2);
			updateSaveManager();
			if (rewardSwitch != null) {
				// cageOffset is only built together with rewardSwitch in resolveLinks.
				Vfx.spawnAtPoint(Vfx.awardRevealSound, cageOffset, false, 1, this);
			} else {
				Debug.log("*****Reward Switch Missing For ******** " + this);
			}
		} else if (eventId == deadAnim || eventId == cageAnim) {
			skeleton2.setState(hurtAnim, false, 4);
		} else if (eventId == hurtAnim && rescueType == RescueType.DADDY_FUR) {
			skeleton2.setState(cageAnim, false, 1);
		} else {
			skeleton2.setState(hurtAnim, true, -1);
		}
	}

	@Override
	public boolean canCollideWith(PooledActor other) {
		switch (other.typeId) {
		case 902:
		case 903:
		case 904:
		case 905:
		case 906:
		case 907:
		case 908:
		case 909:
			// Types 902-909 deal their hitDamage times SaveManager.damageMultiplier, and the shot
			// ends with no target.
			applyDamage(other.hitDamage * SaveManager.damageMultiplier);
			SoundBank.playInBackground(Ids.Input.DIE, false);
			((app.game.actor.ActorBase) other.animation).triggerAttack(null);
			break;
		}
		return false;
	}

	@Override
	public void initAfterLoad() {
		// Reuses the config and animation indices set in initialize; only stats, graphics and the
		// timer are rebuilt. Runs on every reset, the first one after the whole map is loaded, so
		// the "belongsTo" switch can be looked up here.
		loadStats();
		createGraphics();
		// A fresh 5-second timer starts on every reset, so the help call waits again.
		rescueTimer = new Timer(5f);
		rescueTimer.restart();
		resolveLinks();
	}

	public boolean disposing = false;

	public void validate() {
		if (disposing)
			return;
		disposing = true;
		// Cleanup also disposes the config and validates the linked switch before the base
		// cleanup.
		if (config != null) {
			config.dispose();
		}
		config = null;
		rescueType = null;
		if (rewardSwitch != null) {
			rewardSwitch.validate();
		}
		rewardSwitch = null;
		super.validate();
		disposing = false;
	}

	@Override
	public void onHitDamage(Actor source, float damage) {
		applyDamage(damage);
	}

	public final float scaleDamage(float damage) {
		{
			// During the hero's state eleven, damage is multiplied; for example, 10 with a
			// multiplier of 3 gives 30.
			return GameplayScreen.hero.isOnStateEleven() ? damage
					* PlayerEntity.smashDamageMultiplier : damage;
		}
	}

	private void updateSaveManager() {
		SaveManager.addRescuedCharacters(1);
	}

	public final float healthPercent() {
		// For example, velocityX 30 with a starting HP (accelerationX) of 100 gives 30.
		return (velocityX / accelerationX) * 100.f;
	}

	public final void applyDamage(float damage) {
		// Depletion and the cage check use health before this hit is subtracted. With HP 100,
		// alpha 1 and health 85, a hit of 10 sees 85 and leaves the cage unchanged, then drops
		// health to 75; the next hit sees 75 and swaps the art.
		if (isHealthDepleted(damage)) {
			skeleton2.setState(rescueAnim, true, 1);
			renderer.setLayer("ignoreCollisions");
			Vfx.spawnAtPoint(Vfx.woodBlast, position, false, 1, this);
			// Once broken, the character follows its parent if it has one.
			if (parent != null) {
				followSmooth();
			}
		} else {
			updateCage();
		}
		reduceHealth(damage);
	}

	public final boolean isHealthDepleted(float incomingDamage) {
		// alpha scales every hit here and in reduceHealth, so both use the same amount.
		float totalDamage = incomingDamage * this.alpha;
		return (this.velocityX - totalDamage) <= 0;
	}

	@Override
	public void onRemove() {
	}

	public void initialize() {
		loadConfigFile();
		loadStats();
		setAnimIndices();
		createGraphics();
		rescueTimer = new Timer(5f);
		rescueTimer.restart();

		loadShadow();
	}

	public final void loadConfigFile() {
		if (config != null) {
			return;
		}
		config = new GameObjectConfig("Configs/GameObjects/rescueCharacter.csv");
	}

	public final void loadStats() {
		// Both fields get the same value, so health starts full and healthPercent starts at 100.
		accelerationX = velocityX = Float.parseFloat(
				definition.attributes.getOrDefault("HP", config.hp + ""));
		depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
		alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", config.gravity + ""));
		// The type text is not upper-cased and must match an enum name exactly, or valueOf throws.
		rescueType = RescueType.valueOf(definition.attributes.getOrDefault("rescueCharacterType",
				config.properties.getOrDefault("rescueCharacterType", RescueType.KIM_FUR + "")));
	}

	public void resolveLinks() {
		if (definition.attributes.containsKey("belongsTo")) {
			// The "belongsTo" name is looked up in the map entities and cast to Switch; cageOffset
			// is then read from that switch's specs.
			rewardSwitch = (Switch) MapManager.entityMap
					.get(definition.attributes.get("belongsTo"));
			cageOffset = new Vec3(0, 0);
			updatePosition();
		}
	}

	public final void createGraphics() {
		switch (rescueType) {
		case DADDY_FUR:
			GameAssets.loadDaddyFur();
			skeleton2 = new ActorSkeleton(this, GameAssets.daddyFur);
			break;
		case MUMMY_FUR:
			GameAssets.loadMummyFur();
			skeleton2 = new ActorSkeleton(this, GameAssets.mummyFur);
			break;
		case KIM_FUR:
			GameAssets.loadKimFur();
			skeleton2 = new ActorSkeleton(this, GameAssets.kimFur);
			break;
		case SCOOP_FUR:
			GameAssets.loadScoopFur();
			skeleton2 = new ActorSkeleton(this, GameAssets.scoopFur);
			break;
		case TWIN_FUR:
			GameAssets.loadTwinFurAnimation();
			skeleton2 = new ActorSkeleton(this, GameAssets.twinFurAnimation);
			break;
		}
		renderer = new Layers(skeleton2.hud.skeleton, this);
		// The collider sits on the player-and-player-bullet layer until a rescue moves it to
		// "ignoreCollisions".
		renderer.setLayer("layerPlayerAndPlayerBullet");
		skeleton2.setState(idleAnim, false, -1);
	}

	public final void setAnimIndices() {
		idleAnim = Ids.RescueAnim.IDLE;
		rescueAnim = Ids.RescueAnim.RESCUE;
		deadAnim = Ids.RescueAnim.DEAD;
		hurtAnim = Ids.RescueAnim.HURT;
		cageAnim = Ids.RescueAnim.CAGE;
	}

	public final void updateCage() {
		// Between 80 and 40 percent the "Cage/40" attachments are used, and between 40 and 0 the
		// "Cage/80" ones. Above 80, or at 0, the art is left as it is.
		if (healthPercent() <= 80 && healthPercent() > 40) {
			skeleton2.hud.skeleton.m("Cage/front", "Cage/40/front");
			skeleton2.hud.skeleton.m("Cage/back", "Cage/40/back");
		} else if (healthPercent() <= 40 && healthPercent() > 0) {
			skeleton2.hud.skeleton.m("Cage/front", "Cage/80/front");
			skeleton2.hud.skeleton.m("Cage/back", "Cage/80/back");
		}
	}

	public final void updatePosition() {
		for (AttributeSpec spec : rewardSwitch.getActorSpecs()) {
			if (spec.getAttr().equalsIgnoreCase("positionX")) {
				// The switch's positionX "on" value is used as it is, and positionY is negated.
				cageOffset.x = spec.getOn();
			}
			if (spec.getAttr().equalsIgnoreCase("positionY")) {
				cageOffset.y = -spec.getOn();
			}
		}
	}

	public final void reduceHealth(float incomingDamage) {
		float totalDamage = incomingDamage * this.alpha;
		this.velocityX -= totalDamage;
		// Health is clamped at 0, so a later hit still counts as depleted.
		if (this.velocityX < 0)
			this.velocityX = 0;
	}

	@Override
	public void onEvent(int eventId, float value, String eventName) {
	}
}
