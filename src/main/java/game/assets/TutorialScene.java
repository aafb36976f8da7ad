/*
 * Plays a skeleton animation chosen by the definition's sceneName attribute, runs it minLoopCount
 * times, and then replays it with new loop arguments once it ends. It updates and draws only while
 * tutorialActive is set, and message 602 hides it to match the shared board's visibility and turns
 * it off. A static counter gives each instance a distinct name until resetSceneCounter restarts
 * it.
 */
package game.assets;

import app.screen.levelclear.SharedAssets;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.ScaledRect;
import game.core.Vec3;
import app.collider.RectCollider;
import app.debug.Debug;
import app.core.AnalyticsTracker;
import app.core.AnimationController;

public class TutorialScene extends PooledActor {
	/**
	 * Shared by all instances; each constructor takes the next value.
	 */
	public static int sceneCounter;
	public int loopSceneId;
	public boolean tutorialActive;
	public boolean updating = false;

	public TutorialScene(EntityData actor) {
		super(430, actor);
		name = "TutorialScene" + sceneCounter++;
		// Assets are loaded before initSkeleton, which needs tutorialSceneSprite.
		GameAssets.loadTutorialScene();

		initSkeleton();
		updateBounds();
	}

	public static void resetSceneCounter() {
		sceneCounter = 0;
	}

	public void initSkeleton() {
		skeleton2 = new ActorSkeleton(this, GameAssets.tutorialSceneSprite);
		// The root bone takes the definition's x scale on both axes.
		skeleton2.hud.skeleton.i().u(definition.scale[0]);

		// minLoopCount defaults to 3, and a non-numeric value makes parseInt throw; loopSceneId
		// keeps the animation index so onAnimationEnd can restart the same animation.
		int loopCount = Integer.parseInt(definition.attributes.getValue("minLoopCount", "3"));
		int sceneId = loopSceneId = AnalyticsTracker.getAnimationIndex(definition.attributes.getValue("sceneName", "04_cannon"));

		skeleton2.setState(sceneId, false, loopCount);
		renderer = new RectCollider(this);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void initAfterLoad() {

	}

	@Override
	public boolean canCollideWith(PooledActor a) {
		return false;
	}

	@Override
	public boolean intersects(ScaledRect r) {
		return true;
	}

	@Override
	public void updateState() {
		// The skeleton and the collider position are updated only while the tutorial is active.
		if (tutorialActive) {
			skeleton2.unload();
			renderer.updatePosition();
		}
	}

	@Override
	public boolean isHitBy(ScaledRect r) {
		return true;
	}

	@Override
	public void render(e.b.a.u.r.e_2 g, Vec3 camera) {
		if (tutorialActive) {
			AnimationController.applyWithMode(g, skeleton2.hud.skeleton, camera);
		}
	}

	@Override
	public void renderOverlay(e.b.a.u.r.e_2 g, Vec3 camera) {
		if (Debug.enabled) {
			renderer.draw(g, camera);
		}
	}

	@Override
	public void onAnimationEnd(int animID) {
		// Replays the same animation with the arguments true and -1 instead of the initial false
		// and minLoopCount.
		skeleton2.setState(loopSceneId, true, -1);
	}

	public static void disposePools() {

	}

	// Guards against re-entrant calls
	@Override
	public void validate() {
		// If super.validate throws, updating stays true and later calls return at once.
		if (updating) return;
		updating = true;
		super.validate();
		updating = false;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onMessage(int uid, Actor a) {
		// Only message 602 is handled; all others are ignored.
		if (uid == 602) {
			setHidden(SharedAssets.sharedBoard.isHidden());
			tutorialActive = false;
		}
	}

	@Override
	public void onEvent(int eventId, float arg, String msg) {

	}
}
