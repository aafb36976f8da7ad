/*
 * Drives a train of cars along a path. carBody, a SnakeCollider, updates every frame. While the
 * train is active, the slope of the lead roller's segment changes speed5, which is clamped to [1,
 * 3] and passed as carBody.timeStep to each CarPhysics step. addListener collects the cars, and
 * initialize, called from initAfterLoad, gives each one a PathFollower and registers its actor
 * with the map. Switches turn the train on and off, and render draws each car before the body.
 */
package app.game.hazard;

import app.collider.SnakeCollider;
import collections.ObjectList;
import app.debug.Debug;
import app.debug.DebugOverlay;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.PathFollower;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

public class RollerCoasterCar extends PooledActor {
	public SnakeCollider	carBody;
	public float frontCarAngle;
	public float speed5;
	public boolean disposing=false;
	public boolean activated = true;
	/**
	 * When true, slope no longer changes the speed; a "variation" switch value of 0 sets it.
	 */
	public boolean variation = false;
	/**
	 * Stays null until the first addListener; updateState and render skip the cars while it is
	 * null.
	 */
	public ObjectList<CarPhysics> carListeners;


	public RollerCoasterCar(EntityData config, float[][] segments){
		super(3008);
		definition = config;
		position = new Vec3(config.position[0], config.position[1], config.position[2]);
		loadTransform();
		carBody=new SnakeCollider(config.name ,config.position,segments, config.attributes);

		// Gives the collider a link back to this actor.
		carBody.path2 = this;
	}


	@Override
	public void initChildren() {
		// The train starts inactive with its body frozen; initAfterLoad unfreezes it.
		super.initChildren();
		setActivated(false);
		carBody.frozen = true;
	}


	@Override
	public void updateState() {

		// The body updates even while inactive; only speed and the cars wait for activation.
		carBody.update();
		setHidden(false);

		if (!isActivated()) return;

		if (carBody.rollers == null) carBody.createRollers();

		PathFollower head = carBody.rollers[0];
		// Heading from the lead roller's previous vertex to its next one, negated.
		frontCarAngle = -GeometryUtils.atan2Degrees(head.vertices[head.nextIndex][0] - head.vertices[head.previousIndex][0],
													head.vertices[head.nextIndex][1] - head.vertices[head.previousIndex][1]);
		DebugOverlay.recordStat("frontCarAngle", frontCarAngle);

		// the slope of the front car changes the speed, which stays within [1, 3]
		if (!variation){
			// Example: at 270 the speed gains 0.03·cos 0 = 0.03 per frame, at 90 it loses 0.03,
			// and at 180 the else branch gives cos 90 = 0, so the speed holds.
			if (frontCarAngle > 180)
				speed5 += .03f * (GeometryUtils.cosDegrees(Math.abs(270 - frontCarAngle)));
			else
				speed5 -= .03f * (GeometryUtils.cosDegrees(Math.abs(90 - frontCarAngle)));
		}

		if (speed5 > 3)
			speed5 = 3;
		if (speed5 < 1)
			speed5 = 1;

		carBody.timeStep = speed5;
		DebugOverlay.recordStat("frontEdgeVelocity", (speed5));

		if (carListeners == null){
			DebugOverlay.recordStat("RollerCoaster", "Car is empty");
			return;
		}
		for (int i = 0; i < carListeners.size(); i++) {
			CarPhysics car = carListeners.get(i);

			// A failing car prints its error and the other cars still step.
			try {
				car.step(carBody.timeStep);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}


	@Override
	public void onUnhandledFloatSwitch(Switch sw, String key, float value) {
		if (key.equalsIgnoreCase("isActivated")) {
			// Any nonzero value activates the train; every key is then also passed on to the body.
			setActivated(value != 0);
		} else if (key.equalsIgnoreCase("variation")){
			variation = value == 0;
		}
		carBody.onUnhandledFloatSwitch(sw, key, value);
	}


	@Override
	public void render(e_2 batch, Vec3 controlPoints){
		if (carListeners == null) return;
		for (int i = 0; i < carListeners.size(); i++){
			CarPhysics car = carListeners.get(i);
			car.renderCar(batch, controlPoints);
		}
		carBody.render(batch, controlPoints);
	}

	public void onResetEvent() {

	}


	@Override
	public void readKeepAlive(){
		// keepAlive defaults to true, which registers this actor with the map's text entities.
		keepAliveFlag=Boolean.parseBoolean(definition.attributes.getOrDefault("keepAlive","true"));
		if (keepAliveFlag) MapManager.getInstance().addTextEntity(this);
	}


	@Override
	public void initAfterLoad(){
		path.restoreIndices();
		carBody.frozen = false;
		carBody.reset();
		speed5 = 1;
		if (path != null)  path.restoreIndices();
		onReset();
		setActivated(false);
		initialize(); // the cars the map gave it (addListener) follow the path with it
	}


	@Override
	public void onAnimationEnd(int animationId) {

	}

	@Override
	public boolean canCollideWith(PooledActor other) {
		return false;
	}


	@Override
	public void validate() {
		// The flag blocks re-entry while the body and cars are disposed, and is cleared at the
		// end.
		if (disposing) return;
		disposing=true;

		if (carBody!=null) carBody.validate();
		carBody=null;
		if (carListeners != null) {
			for (int i = 0; i < carListeners.size(); i++) {
				if (carListeners.get(i) != null) carListeners.get(i).dispose();
			}
			carListeners.clear();
		}
		carListeners = null;
		super.validate();
		disposing=false;
	}

	public void addListener(Actor a){
		if (carListeners == null){
			carListeners = new ObjectList<CarPhysics>();
		}
		// Each car takes the body's facing at the time it is added.
		carListeners.add(new CarPhysics(a, carBody.facingRight, carBody));
	}

	public void onReset() {
	}


	@Override
	public boolean intersects(ScaledRect q) { return true; }


	@Override
	public void onEvent(int eventId, float value, String text) {

	}

	public void clearListener() {

	}

	public final boolean isActivated() {
		return activated;
	}


	public final void setActivated(boolean activated) {
		this.activated = activated;
	}

	public void initialize() {
		// Sets the stored direction as a unit vector toward the path's next vertex; each car gets
		// the same toward that vertex.
		previousPosition = GeometryUtils.unitVectorBetween(position, new Vec3(path.vertices[path.nextIndex][0], path.vertices[path.nextIndex][1]));
		path.restoreIndices();
		for (int bodyIdx = 0; carListeners != null && bodyIdx < carListeners.size(); bodyIdx++) {
			CarPhysics listener = carListeners.get(bodyIdx);
			MapManager.getInstance().allEntities.add(listener.getActor());
			listener.setBody(new PathFollower(path));
			listener.restoreState();
			listener.getActor().previousPosition = GeometryUtils.unitVectorBetween(listener.getActor().position, new Vec3(path.vertices[path.nextIndex][0], path.vertices[path.nextIndex][1]));

			// Every car after the first gets all its path weights set to 1.
			if (bodyIdx > 0) {
				for (int i = 0; i < path.weights.length; i++) {
					listener.getBody().weights[i] = 1;
				}
			}
		}
		Debug.log("Initialise Finish");
	}
}
