/*
 * Keeps every constructed actor of this kind in one static list ordered by ascending drawOrder,
 * and lets other code queue actors into an entry by its index. Each render call draws the queued
 * actors' skeletons and then empties the queue, so actors must be queued again every frame.
 * disposePools validates and drops every entry, and resetInstances starts an empty list.
 */
package game.assets;

import game.core.Actor;
import game.core.PooledActor;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;
import game.cinematic.Cinematic;
import app.core.AnimationController;
import collections.ObjectList;

public class SortedScene extends PooledActor {

	/**
	 * Sorted only as each instance is added; later drawOrder changes do not move an entry.
	 */
	public static ObjectList<SortedScene> instances;
	public ObjectList<Actor> drawables;

	public SortedScene(EntityData actor) {
		super(426, actor);
		initDrawables();

		if (instances == null) {
			instances = new ObjectList<>();
		}
		// This one is inserted before the first entry with a larger drawOrder, shifting later
		// entries along. For example, [2,5] plus 3 becomes [2,3,5], and [2,3] plus 1 becomes [1,2,3].
		int insertAt = instances.size();
		for (int i = 0; i < instances.size(); i++) {
			// The comparison is strict, so a new entry whose drawOrder equals existing ones goes
			// after them.
			if (this.drawOrder < instances.get(i).drawOrder) {
				insertAt = i;
				break;
			}
		}
		// Appending first grows the list by one, so the loop below can shift entries right from
		// the end down to insertAt.
		instances.add(this);
		for (int i = instances.size() - 1; i > insertAt; i--) {
			instances.set(i, instances.get(i - 1));
		}
		instances.set(insertAt, this);
		if (!instances.contains(this)) {
			instances.add(this);
		}
		updateBounds();
	}

	@Override
	public void updateState() {

	}

	/**
	 * Afterwards the list is null, so addDrawable fails until a new instance or resetInstances
	 * creates one.
	 */
	public static void disposePools() {
		if (instances != null) {
			for (int i = 0; i < instances.size(); i++) {
				instances.get(i).validate();
			}
			instances.clear();
		}
		instances = null;
	}

	public static void resetInstances() {

		instances = new ObjectList<>();

		instances = new ObjectList<>();
	}

	/**
	 * The index is a position in the drawOrder-sorted list, not an id.
	 */
	public static void addDrawable(int index, Actor actor) {
		instances.get(index).drawables.add(actor);
	}

	@Override
	public boolean canCollideWith(PooledActor b) {
		return false;
	}

	@Override
	public boolean intersects(ScaledRect rect) {
		return true;
	}

	@Override
	public boolean isHitBy(ScaledRect rect) {
		return true;
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onUnhandledFloatSwitch(Switch object, String eventName, float value) {
		// Sets drawOrder the same way the cinematic command does, without re-sorting instances.
		if (eventName.equalsIgnoreCase("drawOrder")) {
			drawOrder = value;
		}
	}

	@Override
	public void onAnimationEnd(int trackIndex) {

	}

	@Override
	public void updateBounds() {
		// The bounds form a 20-unit square centred on the position.
		startX = position.x - 10.0f;
		targetX = position.x + 10.0f;
		startY = position.y - 10.0f;
		targetY = position.y + 10.0f;
	}

	@Override
	public void postUpdate() {

	}

	@Override
	public void runCinematicCommand(String command, String[] values, Cinematic cinematic) {
		super.runCinematicCommand(command, values, cinematic);

		// Use value to change draw order
		if (command.equalsIgnoreCase("drawOrder")) {
			// Only the first value is parsed; a non-numeric value makes parseFloat throw.
			drawOrder = Float.parseFloat(values[0]);
		}
	}

	public void initDrawables() {
		drawables = new ObjectList<>();
		name = SortedScene.class.getSimpleName() + "." + getUid();
	}

	public boolean isAttached() {
		return false;
	}

	@Override
	public void onEvent(int eventId, float arg, String msg) {

	}

	@Override
	public void initAfterLoad() {

	}

	@Override
	public void render(e.b.a.u.r.e_2 g, Vec3 camera) {
		int viewX = g.E();
		int viewY = g.D();
		for (int j = 0; j < drawables.size(); j++) {
			AnimationController.playAnimation(g, drawables.get(j).skeleton.skeleton2.hud.skeleton, camera, true);
		}
		// Restore the batch state read before drawing
		g.H(viewX, viewY);
		// Clearing here means each actor is drawn once for each time addDrawable queues it.
		drawables.clear();
	}
}
