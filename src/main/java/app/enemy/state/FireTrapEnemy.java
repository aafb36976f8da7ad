/*
 * Implements a fire trap that only moves, collides and draws while activated. Activation comes
 * from its attributes, float switches, cinematic commands and hits from a sender of typeId 1111.
 * activateTrap and deactivateTrap start the start or end animation and move the collider between
 * the damaging layer and the collision-ignoring layer. Animation events then chain the start
 * animation into the loop, and at the end they clear activated and may hide the trap. While
 * activated, each update keeps the looping fire sound going, integrates velocity, finds the floor
 * and refreshes skeleton and collider.
 */
package app.enemy.state;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.core.Layer;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Ids.Projectile;
import game.assets.SoundBank;
import game.cinematic.Cinematic;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Switch;
import game.core.Vec3;

public class FireTrapEnemy extends EnemyEntity{

	/**
	 * Set only by message 602 and cleared by onReset; it decides whether the finished end
	 * animation hides the trap.
	 */
	public boolean collisionsIgnored;
	public boolean activated;
	public boolean playSound;
	public boolean updating=false;
	/**
	 * Play handle returned by SoundBank.playOnce for the fire loop. It is used for playing checks,
	 * volume and playback position.
	 */
	public long savedState;
	public Layer effect;
	/**
	 * Shared by all fire traps; loadConfig creates it before loadStats reads it.
	 */
	public static GameObjectConfig config;

	public FireTrapEnemy(EntityData definition) {
		super(425, definition);
		initialize();

	}
	public static void disposePools(){
		if(config!=null)
			config.dispose();
		config=null;
	}
	@Override
	public void onCollide(PooledActor target) {
		// Message 600 goes to any living target, and also to a dead target of typeId 2.
		if(!target.dead || target.typeId == 2)
		target.onMessage(600, this);
	}
	@Override
	public void onMessage(int command, Actor arg) {
		switch (command) {
		case 602:
			// Plays the off sound, starts the end animation and marks the trap so that the
			// fireBigEnd event hides it.
			SoundBank.playInBackground(Ids.InputIds.fireTrapOff,false);
			deactivateTrap();
			collisionsIgnored = true;
			break;
			case 615:
			case 617:
			break;
		default:
			super.onMessage(command, arg);
		}
	}

	@Override
	public Condition createCondition(String name) {
		return null;
	}

	@Override
	public Task createState(String name) {
		return null;
	}

	@Override
	public void updateFade() {
		super.updateFade();
		// While the loop is still playing under savedState, its playback position is written back
		// on each fade update.
		if(SoundBank.isPlaying(Ids.InputIds.fireTrapLoop,savedState))
			saveState();
	}

	@Override
	public void onAnimationStateChanged(int eventId) {
		// When the start animation's event fires, the skeleton2 switches to the loop animation.
		if(eventId == Projectile.fireBigStart)
			skeleton2.setState(Projectile.fireBigLoop, false, -1);
		else if(eventId == Projectile.fireBigEnd) {
			// With activated false, both updateEntity and draw return at once from here on.
			activated = false;
			saveState();
			// The trap is hidden only when message 602 caused the end. Deactivation by switch or
			// cinematic leaves it visible.
			setHidden(collisionsIgnored);
		}

	}

	@Override
	public void onUnhandledFloatSwitch(Switch s,String alias, float value) {
		switch(alias) {
			case "activate":
				// Any value other than 1 deactivates the trap.
				if(value==1) activateTrap();
				else deactivateTrap();
				break;
			case "gravity":
				alpha2=value;
				break;
		}
	}

	@Override
	public void updateEntity() {
		if(!activated) return;
		// Without braces, playSound guards only updateEffect; the movement and refresh steps run
		// for every activated trap.
		if(playSound)
		updateEffect();
		EnemyMovement.integrateVelocity(this);
		EnemyMovement.findFloorBelow(this);
		skeleton2.unload();
		renderer.updatePosition();
	}

	public final void activateTrap() {
		activated = true;
		skeleton2.setState(Projectile.fireBigStart, true, 1);
		renderer.setLayerByName("environmentalDamage");
	}
	
	public final void deactivateTrap() {
		skeleton2.setState(Projectile.fireBigEnd, true, 1);
		renderer.setLayerByName("ignoreCollisions");
	}

	public final void createComponents() {
		skeleton2 = new ActorSkeleton(this,GameAssets.fireVfxSprite);
		renderer = new RectCollider(this);
		((RectCollider) renderer).rect.setScale(getAlphaScale(),getScaleY());
		// friction and damping are fixed at 1 for this trap.
		friction = 1;
		damping=1;
	}
	public void initialize() {
		// Config must exist before loadStats, which reads it without a null check. The skeleton2
		// must exist before rootBone and applyActivation. loadStats sets the activated value that
		// applyActivation uses.
		loadConfig();
		createComponents();
		rootBone = skeleton2.hud.skeleton.getRootBone();
		loadStats();
		applyActivation();
		updatable=true;
		SoundBank.loadCharacterSounds();
		
	}

	public void loadConfig() {
		if(config==null) {
			config = new GameObjectConfig("Configs/GameObjects/enemies/EnemyFireTrap.csv");
		}
	}
	public final void readSavedState() {
		// Starts the fire loop and keeps both the new play handle and the sound object for later
		// volume updates.
		savedState = SoundBank.playOnce(Ids.InputIds.fireTrapLoop, true);
		effect = SoundBank.get(Ids.InputIds.fireTrapLoop);
	}
	public final void applyActivation() {
		if(activated) activateTrap();
		else deactivateTrap();
	}
	public final void saveState() {
		SoundBank.setPlaybackPosition(Ids.InputIds.fireTrapLoop,savedState);
	}

	public final void updateEffect() {
		// While the loop plays under savedState, only its volume follows volumeFactor; otherwise
		// the loop starts again and a new handle is stored.
		if(effect!=null && effect.isPlaying(savedState)) 
			effect.setVolume(savedState,volumeFactor);
		else readSavedState();
	}
	@Override
	public void draw(e.b.a.u.r.e_2 batch, Vec3 position) {
		if(!activated) return;
		
		EnemyMovement.drawEnemy(this,batch,position, true);
		
		
	}

	
	@Override
	public void loadStats() {
		velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault(
				"HP",""+config.hp));
		hitDamage = Float.parseFloat(definition.attributes.getOrDefault(
				"damage",""+config.damage));
		alpha2 = Float.parseFloat(definition.attributes.getOrDefault(
				"gravity",""+config.gravity));
		depth= Float.parseFloat(definition.attributes.getOrDefault(
				"maxDownwardVelocity",""+config.maxDownwardVelocity));
		// parseBoolean is true only for "true", ignoring case, so any other attribute value turns
		// activation or sound off.
		activated = Boolean.parseBoolean(definition.attributes.getOrDefault(
				"activate","true"));
		playSound = Boolean.parseBoolean(definition.attributes.getOrDefault(
				"playSound","true"));
		
	}
	@Override
	public void onReset() {
		// Reapplies whatever activated holds now. After a finished end animation it is false, so a
		// reset trap comes back switched off.
		applyActivation();
		collisionsIgnored = false;
	}
	public static void resetConfig() {
		config = null;
	}
	
	@Override
	public void validate() {
		if(updating) return;
		updating = true;
		// The sound object is disposed before base validation, and updating stops a re-entrant
		// call from repeating this.
		if(effect!=null)
			effect.dispose();
		effect=null;
		super.validate();
		updating=false;
	}
	@Override
	public void hitPlain(Actor sender, float value) {
		// Only senders with typeId 1111 have any effect; they are treated as message 602.
		if(sender.typeId==1111)
			onMessage(602, sender);
		
	}
	@Override
	public void runCinematicCommand(String commandId, String[] args,Cinematic cinematic) {
		// Commands match ignoring case, and the base runCinematicCommand is not called; other
		// commands are ignored.
		if(commandId.equalsIgnoreCase("activate"))
			activateTrap();
		else if(commandId.equalsIgnoreCase("deactivate"))
			deactivateTrap();
	}
}
