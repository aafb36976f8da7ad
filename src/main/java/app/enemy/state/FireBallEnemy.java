/*
 * Defines a fireball enemy whose stats come from its entity attributes, with a CSV config as
 * fallback that all instances share through a static field. Construction runs initialize, which
 * loads stats, builds the skeleton and collider, and enters the initial state. Each update plays
 * the pending freeze sound, refreshes skeleton and collider, and then steps the state machine.
 * States and conditions are built by name, and resetPath turns targetAngle and currentSpeed into
 * the x and y components written to previousPosition.
 */
package app.enemy.state;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.debug.ErrorReporter;
import app.game.ai.conditions.IsHurtCondition;
import enemy.behavior.AimBehavior;
import enemy.behavior.TargetBehavior;
import enemy.behavior.FlashState;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;

public class FireBallEnemy extends EnemyEntity{

	/**
	 * draw sets freezeRequested on every call; freezeApplied limits the fireBall sound to one play
	 * per request until resetFreeze clears both flags.
	 */
	public boolean freezeRequested;
	public boolean freezeApplied ;
	public float targetAngle;
	/**
	 * All fireballs share this config. loadStats loads it on first need, disposePools disposes and
	 * drops it, and resetConfig drops it without disposing.
	 */
	public static GameObjectConfig config;
	/**
	 * Guards validate against re-entry.
	 */
	public boolean updating=false;

	public FireBallEnemy(EntityData definition) {
		super(400, definition);
		initialize();
		SoundBank.load(Ids.InputIds.fireBall);
	}

	@Override
	public void onCollide(PooledActor target) {
	}

	public static void disposePools(){
		if(config!=null)
			config.dispose();
		config=null;
	}

	public void resetFreeze(){
		freezeRequested = false;
		freezeApplied=false;
	}

	@Override
	public void onMessage(int command, Actor arg) {
		// Commands 615 and 617 stop here; every other command goes to the base handler.
		switch (command) {
			case 615:
			case 617:
				break;
			default:
				super.onMessage(command, arg);
		}
	}

	@Override
	public Condition createCondition(String name) {
		// Only "IsFreeze" maps to a condition, built as an IsHurtCondition; any other name yields
		// null.
		switch(name) {
		case "IsFreeze": 
			return new IsHurtCondition(); 
		}
		return null;
	}

	@Override
	public Task createState(String name) {
		switch(name) {
		case "Moving": return new TargetBehavior(this);
		case "FollowPath": return new AimBehavior(this);
		case "Freeze": return new FlashState(this);
		default :
			// An unknown state name is reported and then falls through to return null.
			ErrorReporter.reportError(
					"State Missing "+name+ " For Entity = "+FireBallEnemy.class.getSimpleName());

		}
		return null;
	}

	@Override
	public void updateEntity() {
		applyFreezeStatus();
		skeleton2.unload();
		renderer.updatePosition();
		stateMachine.update();
	}

	public final void applyFreezeStatus() {
		if(freezeRequested && !freezeApplied) {
			SoundBank.playInBackground(Ids.InputIds.fireBall,false);
			freezeApplied = true;
		}

	}

	public void initialize() {
		// loadStats must run first, because it creates the shared config that applyConfig receives
		// and sets currentSpeed and targetAngle.
		loadStats();
		createComponents();
		initSpeed();
		applyConfig(config);
		stateMachine.currentState = states.get(initialState);
		active = true;
		interactive = false;
		updatable=true;
	}

	public final void createComponents() {
		GameAssets.additiveVfx();
		skeleton2 = new ActorSkeleton(this,GameAssets.additiveVfx);
		renderer = new RectCollider(this);
		renderer.setLayerByName("enemyExplosion");
	}
	public final void initSpeed() {
		defaultAnimation = AdditiveVfx.FIRE_BALL;
		moveAnimation = defaultAnimation;

	}

	@Override
	public void resetPath() {
		if(path==null) {
			// -999: no angle configured, derive it from the current position
			if (targetAngle==-999) {
				Vec3 pos = position;
				// The value from distanceToPlayer is used as the angle and is wrapped by
				// wrapDegrees.
				float angle = EnemyMovement.distanceToPlayer(pos.x, pos.y);
				targetAngle = GeometryUtils.wrapDegrees(angle);
			}
			// Example: targetAngle 90 and currentSpeed 5 give x = 0 and y = -5, since y takes the
			// negated sine.
			previousPosition.x =  GeometryUtils.cosDegrees(targetAngle)*currentSpeed;
			previousPosition.y = -GeometryUtils.sinDegrees(targetAngle)*currentSpeed;
		}
		stateMachine.currentState.addChild(null);
	}

	@Override
	public void draw(e.b.a.u.r.e_2 batch, Vec3 position) {
		// Because every draw raises the request, the sound plays on the first update after the
		// first draw.
		freezeRequested = true;
		EnemyMovement.drawEnemy(this, batch,position,true);
		renderer.draw(batch, position);

	}

	@Override
	public void loadStats() {

		if(config==null) {
			config = new GameObjectConfig("Configs/GameObjects/enemies/EnemyFireBall.csv");
		}
		// Each stat takes the entity attribute when present, otherwise the config value, and both
		// go through Float.parseFloat, so a non-numeric attribute throws. HP is written to both
		// velocityX and accelerationX.
		velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault(
				"HP",""+config.hp));
		hitDamage = Float.parseFloat(definition.attributes.getOrDefault(
				"damage",""+config.damage));
		damageMultiplier= Float.parseFloat(definition.attributes.getOrDefault(
				"damageMultiplier",""+config.damageMultiplier));
		currentSpeed = Float.parseFloat(definition.attributes.getOrDefault(
				"speed",""+config.speed));
		// The default of -999 is the sentinel that resetPath checks.
		targetAngle = Float.parseFloat(definition.attributes.getOrDefault(
				"targetAngle",""+(-999)));
		alpha2 = Float.parseFloat(definition.attributes.getOrDefault(
				"gravity",""+config.gravity));
		depth= Float.parseFloat(definition.attributes.getOrDefault(
				"maxDownwardVelocity",""+config.maxDownwardVelocity));
	}

	@Override
	public void onReset() {
		resetFreeze();
	}


	public static void resetConfig() {
		config = null;
	}

	@Override
	public void validate() {
		// If super.validate calls back into validate, the nested call returns at once.
		if(updating) return;
		updating = true;
		super.validate();
		updating=false;
	}

	@Override
	public void dieAndHide() {
		super.dieAndHide();
	}
}
