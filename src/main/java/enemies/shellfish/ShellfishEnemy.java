/*
 * Drives a shellfish enemy that builds its states and conditions from string ids and can hold
 * another actor, named by its belongsTo attribute. That actor's visibility and collision layer
 * follow the shell as it opens and closes. init loads the config, reads stats, builds the skeleton
 * and renderer, picks the four layer ids from rescueType and enters the initial state. postLoad
 * then links the held actor. Animation changes hide or show it, and events 7 and 8 start
 * updateEntity easing its alpha scale toward startPower each frame.
 */
package enemies.shellfish;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import game.entity.state.WaitState;

public class ShellfishEnemy extends EnemyEntity {
	/**
	 * This config is per instance. loadConfig creates it only when null, and validate disposes it.
	 */
	public GameObjectConfig config;
	public RescueCharacterType rescueType;
	public int reverseLayer;
	public int startLayer;
	/**
	 * This is the actor named by belongsTo, or null when none was found. Every method that uses it
	 * checks for null first.
	 */
	public PooledActor belongedEntity;
	/**
	 * Holds the alpha scale the held actor had when it was linked, so opening and event 7 can
	 * bring it back.
	 */
	public float powerUpValue;
	/**
	 * While this is set, updateEntity lerps the held actor's alpha scale toward startPower at
	 * powerRate. Both layer-change branches clear it.
	 */
	public boolean powerActive;
	public float startPower;
	public float powerRate;

	public ShellfishEnemy(EntityData definition) {
		super(302, definition);
		init();
	}

	@Override
	public Condition createCondition(String conditionId) {
		// Ids are matched with String equality, and an unknown id returns null without any report.
		switch (conditionId) {
			case "IsIdleLoopComplete" :
				return new ReachedLimitCondition();
			case "IsPlayerInRange" :
				return new PlayerInRangeCondition();
			default :
				return null;
		}
	}

	@Override
	public Task createState(String stateId) {
		Task state;
		switch (stateId) {
			case "Attack" :
				state = new AttackState(this);
				break;
			case "Idle" :
				state = new WaitState(this);
				break;
			case "ReverseIdle" :
				state = new ReverseIdleState(this, reverseLayer);
				break;
			default :
				// An unknown id is reported through ErrorReporter and the method returns null.
				state = null;
				ErrorReporter.reportError("State Missing " + stateId + " For Entity = "
						+ ShellfishEnemy.class.getSimpleName());
				break;
		}
		return state;
	}

	@Override
	public void updateEntity() {
		// The easing runs only between event 7 or 8 and the next closing or opening change, which
		// clears powerActive.
		if (belongedEntity != null && powerActive) {
			belongedEntity.setAlphaScale(
					GeometryUtils.lerp(belongedEntity.getAlphaScale(), startPower, powerRate));
		}
		skeleton2.unload();
		renderer.updatePosition();
		stateMachine.update();
		// The skeleton is flipped only when baseWidth is exactly 1, and any other value leaves it
		// unflipped.
		skeleton2.hud.skeleton.setFlipX(baseWidth == 1);
	}

	@Override
	public void onAnimationStateChanged(int state) {
		if (belongedEntity != null) {
			// Closing hides the held actor and takes it off collisions. Opening restores its saved
			// alpha and puts it on layerPowerUp. Both stop any running easing.
			if (state == Ids.layerIds.closing) {
				belongedEntity.setAlphaScale(0.0f);
				belongedEntity.renderer.setLayerByName("ignoreCollisions");
				powerActive = false;
			} else if (state == Ids.layerIds.opening) {
				belongedEntity.setAlphaScale(powerUpValue);
				belongedEntity.renderer.setLayerByName("layerPowerUp");
				powerActive = false;
			}
		}
	}

	@Override
	public void onEventExtra(int evt, float value, String param) {
		if (belongedEntity != null) {
			switch (evt) {
				// Event 7 eases toward the saved alpha at rate 0.1, and event 8 eases toward 0 at
				// rate 0.5. Other events are ignored, as are all events when there is no held
				// actor.
				case 7 :
					powerActive = true;
					startPower = powerUpValue;
					powerRate = 0.1f;
					break;
				case 8 :
					powerActive = true;
					startPower = 0.0f;
					powerRate = 0.5f;
					break;
				default :
					break;
			}
		}
	}

	public void init() {
		// The order is needed here: loadStats reads config defaults, and applyRescueType needs the
		// rescueType that loadStats sets.
		loadConfig();
		loadStats();
		createController();
		applyRescueType();
		applyConfig(config);
		stateMachine.currentState = states.get(initialState);
		// The state is assigned directly rather than entered, so addChild(null) runs its entry
		// step.
		stateMachine.currentState.addChild(null);
		initialized = true;
	}

	public final void loadConfig() {
		if (config == null) {
			config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/EnemyShellfish.csv");
		}
	}

	public final void createController() {
		GameAssets.loadShellFish();
		skeleton2 = new ActorSkeleton(this, GameAssets.shellFishSprite);
		renderer = new Layers(skeleton2.hud.skeleton, this);
		renderer.setLayerByName("ignoreCollisions");
	}

	public final void applyRescueType() {
		// For OPEN the shell starts open, closing is ignoreLayer and opening is powerUpLayer, so
		// AttackState closes and then reopens it. CLOSE swaps each pair.
		switch (rescueType) {
			case OPEN :
				startLayer = Ids.layerIds.open;
				ignoreLayer = Ids.layerIds.closing;
				powerUpLayer = Ids.layerIds.opening;
				reverseLayer = Ids.layerIds.closed;
				break;
			case CLOSE :
				startLayer = Ids.layerIds.closed;
				ignoreLayer = Ids.layerIds.opening;
				powerUpLayer = Ids.layerIds.closing;
				reverseLayer = Ids.layerIds.open;
				break;
		}
	}

	@Override
	public void draw(e_2 batch, Vec3 cameraOrigin) {
		EnemyMovement.draw(this, batch, cameraOrigin);
	}

	@Override
	public void loadStats() {
		// Its one health point is its full health, which applyHpModifier makes its current health.
		accelerationX = 1.0F;

		// Each stat uses the definition's attribute when present and otherwise the config value
		// turned into text, so a single parse handles both.
		alpha2 = Float.parseFloat(definition.attributes.getValue("gravity", "" + config.gravity));
		depth = Float.parseFloat(
				definition.attributes.getValue("maxDownwardVelocity", "" + config.maxDownwardVelocity));
		unionByDefault = Boolean
				.parseBoolean(definition.attributes.getValue("checkBothSide", "" + config.checkBothSide));
		idleLoop = Integer.parseInt(definition.attributes.getValue("idleLoop", "" + config.idleLoop));
		attackRange = Float.parseFloat(definition.attributes.getValue("range", "" + config.range));
		// valueOf accepts only the exact names OPEN and CLOSE and throws IllegalArgumentException
		// for anything else. A missing attribute falls back to OPEN.
		rescueType = RescueCharacterType
				.valueOf(definition.attributes.getValue("rescueCharacterType", "OPEN"));
	}

	@Override
	public void onCollide(PooledActor entity) {
	}

	@Override
	public void onReset() {
	}

	public boolean destroying = false;

	@Override
	public void validate() {
		// The flag stops re-entry through super.validate. The config is disposed before the
		// references are cleared.
		if (destroying) return;
		destroying = true;

		if (config != null) {
			config.dispose();
		}
		config = null;
		rescueType = null;

		super.validate();
		destroying = false;
	}

	@Override
	public void hitPlain(Actor entity, float elapsed) {
		// Only a hidden actor receives message 602, and this enemy is passed as the sender.
		if (entity.hidden) {
			entity.onMessage(602, this);
		}
	}

	@Override
	public void postLoad() {
		super.postLoad();
		// A belongsTo that names no entity in MapManager.entityMap leaves belongedEntity null, and
		// the actor-handling code then does nothing.
		if (definition.attributes.containsKey("belongsTo")) {
			String monster = definition.attributes.getValue("belongsTo");
			Actor monsterEntity = MapManager.entityMap.get(monster);
			if (monsterEntity != null) {
				// The cast throws ClassCastException if the mapped actor is not a PooledActor.
				this.belongedEntity = (PooledActor) monsterEntity;
				belongedEntity.position.set(position);
				belongedEntity.drawOrder = this.drawOrder + 1f;
				// The actor's own alpha scale is saved before anything hides it, so the opening
				// branch can restore it.
				powerUpValue = belongedEntity.getAlphaScale();
				belongedEntity.alpha2 = 0.0F;
				// A CLOSE shell starts with the actor hidden and off collisions. An OPEN shell
				// keeps its alpha and puts it on layerPowerUp.
				switch (rescueType) {
					case CLOSE :
						belongedEntity.setAlphaScale(0.0f);
						belongedEntity.renderer.setLayerByName("ignoreCollisions");
						powerActive = false;
						break;
					case OPEN :
						belongedEntity.renderer.setLayerByName("layerPowerUp");
						powerActive = false;
						break;
				}

				MapManager.getInstance().registerEntity(belongedEntity);
			}
		}
	}

	public enum RescueCharacterType {
		OPEN,
		CLOSE
	}
}
