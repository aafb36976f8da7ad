/*
 * Models a laser emitter node that can be paired with others. A node whose "belongsTo" lists other
 * nodes becomes their master, and each listed node becomes a slave that owns a LaserBeam stretched
 * from itself to its master. On a slave, two timers alternate the beam: when activeTimer expires,
 * the beam is attached and durationTimer starts; when durationTimer expires, the beam is detached
 * and activeTimer restarts. Stats come from the entity's attributes, falling back to a static CSV
 * config. Switches and cinematic commands can set the beam directly, and damage that empties a
 * slave's HP hides the slave, its beam and its master.
 */
package app.laser;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import e.b.a.u.r.e_2;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.cinematic.Cinematic;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class LaserNode  extends EnemyEntity{
	/**
	 * A slave's master is set once by linkSlaves. A master's slave holds only the last node it
	 * linked, even when "belongsTo" lists several.
	 */
	public LaserNode master, slave;
	public LaserBeam slaveBeam;
	public AdditiveVfx targetUnit;
	public boolean activated;
	public boolean isVisible = true, isAnimated = true;
	public boolean destroyed = false;
	public static GameObjectConfig laserConfig;
	/**
	 * Both durations are parsed as integers from the attributes or config and only then given to
	 * the two Timers.
	 */
	public float laserDurationTimer, triggerTimer;
	public Timer activeTimer, durationTimer;
	
	public LaserNode(EntityData definition) {
		super(337,definition);
		this.flagK = false;
		GameAssets.loadLaserNodeAnimation();
		this.skeleton2 = new ActorSkeleton(this, GameAssets.laserNodeAnimation);
		this.findRootBone(); // EnemyEntity.updateState scales it every frame
		this.renderer = new RectCollider(this);
		this.renderer.setLayerByName("ignoreCollisions");
		// The config must be loaded before loadStats, which falls back to its fields.
		loadConfig();
		loadStats();
		if(this.isAnimated)
			this.skeleton2.setState(Ids.LaserNodeStates.off, false, -1);
		else 
			this.skeleton2.setState(Ids.LaserNodeStates.idle, false, -1);
		// HP is loaded into accelerationX and copied here into velocityX, which onHitDamage then
		// counts down.
		this.velocityX = this.accelerationX;
		// The timers are built after loadStats so they receive the loaded durations.
		this.activeTimer  = new Timer(triggerTimer);
		this.durationTimer  = new Timer(laserDurationTimer);
		this.rotation = GeometryUtils.normalizeAngle(this.rotation);
		this.skeleton2.hud.skeleton.setSkin("B");
		this.activated = false;
		collidable = true;
		this.active = false;
		// init runs last, since linkSlaves needs this node's skeleton and the slaves' timers
		// already built; the slaves must also already be in entityMap.
		this.init();
	}

	@Override
	public void onAfterMove() {
		// Only slaves have a master, so only they rebuild the beam quad after moving. They turn
		// toward the master, with a -90 degree offset.
		if (this.master != null) {
			this.updateSlaveGeometry();
			this.rotation = (float) GeometryUtils.angleBetween(this.position, this.master.position) - 90;
		}
		this.skeleton2.unload();
		this.renderer.updatePosition();
	}

	@Override
	public void updateEntity() {
		this.active = false;
		if(!destroyed)
			if(this.path != null)
				this.advanceMovement();
		// A master takes its slave's rotation turned by 180 degrees.
		if(this.slave != null)
			this.rotation = this.slave.rotation+180;
		else if(this.master != null)
			this.rotation = (float) GeometryUtils.angleBetween(this.position, this.master.position)-90;
		if(master != null){
			// Both phase checks are skipped once a switch has set activated, so a switch setting
			// stops the timed on/off cycle.
			if(this.activeTimer.isExpired() && !this.activated){
				if(this.isAnimated)
					this.skeleton2.setState(Ids.LaserNodeStates.on, true, -1);
				else 
					this.skeleton2.setState(Ids.LaserNodeStates.idle, true, -1);
				this.slaveBeam.setAttached(true);
				this.durationTimer.restart();
				this.activeTimer.stop();
			}
			if(this.durationTimer.isExpired() && !this.activated){
				// The loop count of targetUnit is set when the beam turns off, only if a target
				// exists.
				if(targetUnit!= null)
					this.targetUnit.skeleton2.hud.loopCount = 1;
				if(this.isAnimated)
					this.skeleton2.setState(Ids.LaserNodeStates.off, true, -1);
				else 
					this.skeleton2.setState(Ids.LaserNodeStates.idle, true, -1);
				this.slaveBeam.setAttached(false);
				this.durationTimer.stop();
				this.activeTimer.restart();
			}
			this.updateSlaveGeometry();
		}
		this.skeleton2.unload();
		this.renderer.updatePosition();
	}
	
	@Override
	public void onCollide(PooledActor other) {
	}
	
	public final void linkSlaves(){
		// "belongsTo" holds comma-separated ids looked up in MapManager.entityMap. Each
		// entry is cast to LaserNode. A slave that already has a master is reported and skipped.
		String[] slaveIDs = this.definition.attributes.get("belongsTo").split(",");
		for(String slaveId:slaveIDs){
			LaserNode laser = (LaserNode) MapManager.entityMap.get(slaveId);
			if(laser.master == null){
				laser.master = this;
				this.slave = laser;
				this.skeleton2.setState(Ids.LaserNodeStates.idle, false, -1);
				// The beam takes the master's typeId and definition but the slave's damage and
				// maxVolume.
				laser.slaveBeam = new LaserBeam(this.typeId, this.definition, laser.hitDamage, laser.maxVolume);
				laser.slaveBeam.setLength(Math.min(laser.drawOrder, laser.master.drawOrder) - 1);
				// The trail shows only if both nodes are visible.
				laser.slaveBeam.setTrailVisible((laser.isVisible && laser.master.isVisible));
				MapManager.getInstance().allEntities.add(laser.slaveBeam);
				// The geometry is set right away, so the beam has corners and endpoints before any
				// update or draw.
				laser.updateSlaveGeometry();
                laser.activeTimer.restart();
			}else
				ErrorReporter.reportError("Only One slave Allowed for node = " + this.name);
		}
	}
	
	public final void updateSlaveGeometry(){
		// The quad is 16 units wide around the line. For a slave at (0,0) and a master at (100,0),
		// the angle is 0, x2 is 0 and y2 is 8, giving the corners (0,8), (0,-8), (100,-8) and
		// (100,8).
		float angle = GeometryUtils.atanDegrees((this.position.y - this.master.position.y) / (this.position.x - this.master.position.x));
		float boxWith = 8;
		float x2 = GeometryUtils.sinDegrees(angle) * (boxWith);
		float y2 = boxWith * GeometryUtils.cosDegrees(angle);
		float[][] vertices = new float[4][2];
		// Both values are always 0, so the corners are offsets from the slave; framePoint carries
		// the absolute position.
		float gVertexX = this.position.x - this.position.x;
		float gVertexY = this.position.y - this.position.y;
		vertices[0][0] = gVertexX - x2;
		vertices[0][1] = gVertexY + y2;
		vertices[1][0] = gVertexX + x2;
		vertices[1][1] = gVertexY - y2;
		vertices[2][0] = gVertexX + x2 + (this.master.position.x - this.position.x);
		vertices[2][1] = gVertexY + (this.master.position.y - this.position.y) - y2;
		vertices[3][0] = gVertexX + (this.master.position.x - this.position.x) - x2;
		vertices[3][1] = gVertexY + y2 + (this.master.position.y - this.position.y);
		float[] framePoint = new float[] { this.position.x, this.position.y };
		this.slaveBeam.setColliderVertices(framePoint,vertices);
		this.slaveBeam.setEndpoints(this.position, this.master.position);
	}
	
	public static void loadConfig(){
		// The config is loaded once and shared by all nodes. disposePools disposes and clears it,
		// resetConfig only clears it, and either way the next constructor reloads it.
		if(laserConfig == null) {
			laserConfig = new GameObjectConfig("Configs/GameObjects/laserNode.csv");
		}
	}

	@Override
	public void loadStats() {
		// Each attribute overrides its config value. Integer.parseInt throws on a non-integer
		// timer value, and Boolean.parseBoolean yields false for anything but "true", ignoring
		// case.
		this.accelerationX = this.definition.attributes.containsKey("HP") ? Float.parseFloat(this.definition.attributes.get("HP")):laserConfig.hp;
		this.hitDamage = this.definition.attributes.containsKey("damage") ? Float.parseFloat(this.definition.attributes.get("damage")):laserConfig.damage;
		this.currentSpeed = this.definition.attributes.containsKey("movespeed") ? Float.parseFloat(this.definition.attributes.get("movespeed")):laserConfig.speed;
		this.isVisible = Boolean.parseBoolean(this.definition.attributes.containsKey("isVisible") ? this.definition.attributes.get("isVisible") : laserConfig.properties.get("isVisible"));
		triggerTimer = Integer.parseInt(this.definition.attributes.containsKey("triggerTimer") ? this.definition.attributes.get("triggerTimer") : laserConfig.properties.get("triggerTimer"));
		laserDurationTimer = Integer.parseInt(this.definition.attributes.containsKey("laserDurationTimer") ? this.definition.attributes.get("laserDurationTimer") : laserConfig.properties.get("laserDurationTimer"));
		this.isAnimated = Boolean.parseBoolean(this.definition.attributes.containsKey("isAnimated") ? this.definition.attributes.get("isAnimated") : laserConfig.properties.get("isAnimated"));
	}

	public static void disposePools() {
		if(laserConfig != null)
			laserConfig.dispose();
		laserConfig = null;
	}
	
	@Override
	public void translate(float xOffset, float yOffset, float rotation) {
		// The position is shifted by the offset, then replaced by what
		// GeometryUtils.offsetX/offsetY compute from the parent's position and the given rotation.
		// After that, the spatial grid and the children are updated.
		this.saveLastPosition();
		this.position.x += xOffset;
		this.position.y += yOffset;
		float originX = this.parent.position.x;
		float originY = this.parent.position.y;
		float newX = GeometryUtils.offsetX(originX, originY, this.position.x, this.position.y, rotation);
		float newY = GeometryUtils.offsetY(originX, originY, this.position.x, this.position.y, rotation);
		this.position.x += (newX - this.position.x);
		this.position.y += (newY - this.position.y);
		MapManager.getInstance().spatialGrid.update(this);
		this.moveChildren();
	}
	
	
	@Override
	public void updateBounds() {
		super.updateBounds();
	}

	@Override
	public void draw(e_2 spriteBatch, Vec3 camera) {
		// Invisible nodes skip their skeleton but still render the collider.
		if(this.isVisible)
			EnemyMovement.draw(this, spriteBatch, camera);
		this.renderer.render(spriteBatch, camera);
	}

	public boolean disposing = false;
	@Override
	public void validate() {
		if(disposing)
			return;
		disposing = true;

		if (this.master != null)
			this.master.validate();
		this.master = null;
		if (this.slave != null)
			this.slave.validate();
		this.slave = null;
		if (this.slaveBeam != null)
			this.slaveBeam.validate();
		this.slaveBeam = null;
		if (this.activeTimer != null)
			this.activeTimer.clearBusy();
		this.activeTimer = null;
		if (this.durationTimer != null)
			this.durationTimer.clearBusy();
		this.durationTimer = null;
		if (this.targetUnit != null)
			this.targetUnit.validate();
		this.targetUnit = null;
		super.validate();
		disposing = false;
	}

	@Override
	public void onReset() {
		
	}

	@Override
	public Task createState(String key) {
		return null;
	}

	@Override
	public Condition createCondition(String key) {
		return null;
	}

	@Override
	public void onHitDamage(Actor other, float damage) {
		// Destruction happens only on the hit that takes HP from above 0 to 0 or below. With HP
		// 10, hits of 4 and 7 leave 6 and then -1, which destroys the node; a further hit of 3
		// leaves -4 and does nothing more.
		this.velocityX -= damage;
		if(this.velocityX <= 0 && this.velocityX + damage > 0){
			this.setHidden(true);
			if(this.slaveBeam != null)
				this.slaveBeam.setHidden(true);
			// Destroying a slave also marks its master destroyed, which stops the master's path
			// movement in updateEntity.
			if(this.master != null){
				this.master.followSmooth();
				this.master.destroyed = true;
			}
			this.destroyed = true;
			this.followSmooth();
		}
	}

	@Override
	public void runCinematicCommand(String command, String[] args, Cinematic cinematic) {
		// These commands set the beam directly; unless activated is set, the next timer expiry can
		// switch it back.
		if(command.equals("activate")){
			if(this.slaveBeam != null)
				this.slaveBeam.setAttached(true);
		} else if(command.equals("deactivate")){
			if(this.slaveBeam != null)
				this.slaveBeam.setAttached(false);
		}
	}

	@Override
	public boolean intersects(ScaledRect other) {
		return super.intersects(other);
	}

	public static void resetConfig() {
		laserConfig = null;
	}

	@Override
	public void onNotPainted() {
		this.active = false;
	}


	@Override
	public void init() {
		// Only nodes with "belongsTo" link, and their slaves must already be in entityMap.
		if(this.definition.attributes.get("belongsTo") != null)
			this.linkSlaves();
	}

	@Override
	public void onUnhandledFloatSwitch(Switch newSwitch, String value, float condition) {
		// "activate" also sets activated, which ends the timer cycle. A condition of exactly 1
		// attaches the beam and any other value detaches it; values other than these two are
		// ignored.
		if (value.equals("activate")) {
			this.activated = true;
			if(condition == 1) {
				if (this.slaveBeam != null)
					this.slaveBeam.setAttached(true);
			}
			else {
				if (this.slaveBeam != null)
					this.slaveBeam.setAttached(false);
			}
		} else if (value.equals("movespeed")) {
			this.currentSpeed = condition;
		}

	}
}
