package game.actors.special;

import app.collider.Layers;
import app.core.AnimationController;
import collections.ObjectList;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.Ids;
import game.assets.UnitMovement;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;
import game.assets.GameAssets;
import app.gameplay.GameplayScreen;
import game.layer.challenge.ChallengeLayer;

/**
 * Actor that relays collisions to a list of ChallengeLayer members. A collision with an actor of
 * typeId 11 sends event 612 to every member that is not active yet. hasActiveChild stays true
 * while at least one member reports isChallengeActive.
 */
public class ChallengeNpc extends PooledActor {
	public enum NpcType {
		AIR, LAND, WATER
	};

	public int animIndex;

	public NpcType npcType;

	public boolean hasActiveChild;

	public ObjectList<ChallengeLayer> members;

	public ChallengeNpc(EntityData cfg) {
		super(504, cfg);
		initialize();
	}

	@Override
	public void updateState() {
		// The scan only runs while the flag is set. The flag drops to false once no member reports
		// isChallengeActive, so after that no members are polled until notifyMembers sets it again.
		if (hasActiveChild) {
			hasActiveChild = false;
			for (int i = 0; i < members.size(); i++)
				if (members.get(i).isChallengeActive()) {
					hasActiveChild = true;
					break;
				}
		}
		UnitMovement.moveVertical(this);
		skeleton2.unload();
		renderer.updateCollider();
	}

	@Override
	public void render(e_2 batch, Vec3 pos) {
		AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, pos);
		renderer.paintCollider(batch, pos);
	}

	public boolean canCollideWith(PooledActor other) {
		if (other.typeId == 11) {
			notifyMembers();
		}
		return false;
	}

	public boolean disposing = false;

	/**
	 * The disposing flag makes a nested call to validate during teardown return at once instead of
	 * recursing.
	 */
	public void validate() {
		if (disposing)
			return;
		disposing = true;
		if (members != null) {
			for (int i = 0; i < members.size(); i++)
				if (members.get(i) != null)
					members.get(i).validate();
			members.clear();
		}
		members = null;
		npcType = null;
		super.validate();
		disposing = false;
	}

	/**
	 * loadConfig must run before applyNpcAnimation, which switches on npcType. createGraphics must
	 * run first because applyNpcAnimation sets state on skeleton2. members is still null during
	 * these calls.
	 */
	public void initialize() {
		createGraphics();
		loadConfig();
		applyNpcAnimation();
		members = new ObjectList<ChallengeLayer>();
	}

	public final void notifyMembers() {
		// This does nothing unless the hero's canTriggerChallenges is set. Members that are
		// already active are skipped, so repeated collisions do not resend 612 to them.
		if (GameplayScreen.hero.canTriggerChallenges) {
			hasActiveChild = true;
			for (int i = 0; i < members.size(); i++) {
				ChallengeLayer member = members.get(i);
				if (!member.isChallengeActive()) {
					member.onMessage(612, this);
				}
			}
		}
	}

	public final void loadConfig() {
		// The value is upper-cased, so "land" and "Land" both give LAND. A missing key means LAND,
		// and any other name makes valueOf throw IllegalArgumentException.
		npcType = NpcType.valueOf(definition.attributes.getOrDefault("challengeNPCType", "land").toUpperCase());

		depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "5"));
		// AIR and WATER keep zero gravity. Only LAND reads a gravity value.
		alpha2 = 0;
		if (npcType == NpcType.LAND) {
			alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "2"));
		}
	}

	public final void createGraphics() {
		GameAssets.loadChallengeNpc();
		skeleton2 = new ActorSkeleton(this, GameAssets.challengeNpcSprite);
		renderer = new Layers(skeleton2.hud.skeleton, this);
		renderer.setLayer("layerInteractable");
	}

	public final void applyNpcAnimation() {
		switch (npcType) {
		case AIR:
			animIndex = Ids.ChallengeNpcAnim.AIR;
			break;
		case LAND:
			animIndex = Ids.ChallengeNpcAnim.LAND;
			break;
		case WATER:
			animIndex = Ids.ChallengeNpcAnim.WATER;
			break;
		default:
			animIndex = Ids.ChallengeNpcAnim.AIR;
		}
		skeleton2.setState(animIndex, false, -1);
	}

	public void resolveLinks() {
		if (definition.attributes.containsKey("belongsTo")) {
			// belongsTo is a comma-separated list of names, trimmed one by one. Each entry's
			// skeleton must be a ChallengeLayer, or the cast throws ClassCastException.
			String[] belongsTo = definition.attributes.getOrDefault("belongsTo", "").split(",");
			for (String name : belongsTo) {
				PooledActor member = MapManager.entityMap.get(name.trim()).skeleton;
				members.add((ChallengeLayer) member);
			}
		}
	}

	@Override
	public void onAnimationEnd(int eventId) {
	}

	@Override
	public void onRemove() {
	}

	/**
	 * Runs on every reset, the first one after the whole map is loaded, so the "belongsTo" names
	 * can be looked up here. The member list is rebuilt each time.
	 */
	@Override
	public void initAfterLoad() {
		members.clear();
		resolveLinks();
	}

	@Override
	public void onEvent(int eventId, float value, String eventName) {
	}
}
