/*
 * Builds and draws a skeleton-animated decoration whose setup comes from its EntityData
 * attributes. The constructor must call setup before init, because init reads the skeleton for
 * blending, size, time scale and eye slots. Each render moves the skeleton by the camera offset
 * times parallax, steps the skeleton only on every frameDelay-th call, and then draws it. The
 * bounds getters, intersects and isHitBy apply the same parallax shift against the update rect or
 * the query rect, so culling and hits line up with where the sprite is drawn. validate releases
 * the skeleton, loader, origin and shadow, with disposing guarding against re-entry.
 */
package app.decoration.polygon;

import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;
import app.camera.CameraManager;
import game.cinematic.Cinematic;
import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.GameApp;
import game.assets.EntityData;
import app.gameplay.GameplayScreen;

public class AnimatedSprite extends Actor {
	/**
	 * Computed once when the class loads. resetAnim falls back to it when the configured animation
	 * cannot be applied.
	 */
	public static final int DEFAULT_ANIM = AnalyticsTracker.idOf("default");

	public ActorSkeleton animator;
	public float width;
	public float height;
	
	public boolean visible;
	/**
	 * Set when any slot of the skeleton blends additively; the skeleton is then drawn that way.
	 */
	public boolean additiveBlending;
	/**
	 * When set, the parallax factor for that axis becomes 0 in render, the bounds getters and both
	 * hit tests, so the sprite does not shift on that axis.
	 */
	public boolean lockX2;
	public boolean lockY2;
	
	
	/**
	 * Set by init to -z/1000 for depths beyond ±20 and to 0 otherwise. For example, z = -200 gives
	 * 0.2.
	 */
	public float parallax;
	/**
	 * render steps the skeleton only when frameCounter2 reaches this value. A value below 1 is
	 * never reached, so the skeleton is then never stepped.
	 */
	public int frameDelay;

	/**
	 * Starts as a copy of position and is reset from position on each visible render. isHitBy and
	 * intersects measure their parallax from it, so they use the position of the last drawn frame.
	 */
	public Vec3 origin = new Vec3(position);
	
	/**
	 * The shadow is built from the skeleton only after init. A name containing "tutorial" in any
	 * case registers the sprite as a text entity and marks it as a tutorial.
	 */
	public AnimatedSprite(SkeletonLoader parent, EntityData definition) {
		super(definition);
		setup(parent);
		init();
		
		shadow = new AdBanner(animator.hud.skeleton);
		
		if(name.toLowerCase().contains("tutorial")) {
			MapManager.getInstance().addTextEntity(this);
			this.tutorial = true; 
		}
		
	}
	
	@Override
	public boolean isHitBy(ScaledRect vectorScaled) {
		// The offset is the distance from the query centre to origin, times parallax. For example,
		// a centre at 600, origin at 400 and parallax -0.5 give -100, which moves the box 100 to
		// the left.
		float x = (vectorScaled.getCenterXFromBounds() - origin.x) * (lockX2 ? 0 : parallax);
		float y = (vectorScaled.getCenterYFromBounds() - origin.y) * (lockY2 ? 0 : parallax);
		
		// A GUI entity counts as hit whatever the rect. Otherwise the box is the unscaled width ×
		// height centred on origin, and its edges use strict comparisons, so a box that only
		// touches the rect does not count.
		if(isGUIEntity) return true;
		else if(
			origin.x - width / 2 + x < vectorScaled.right
			&& origin.x + width / 2 + x > vectorScaled.left
			&& origin.y - height / 2 + y < vectorScaled.bottom
			&& origin.y + height / 2 + y > vectorScaled.top
		) return true;
		else return false;
	}
	
	
	public final void init() {
		final float[] scale = definition.scale;
		setScale(scale[0], scale[1]);
		
		// A missing attribute reads as "false". parseBoolean gives true only for "true", in any
		// case.
		lockX2 = Boolean.parseBoolean(definition.attributes.getOrDefault("lockX", "false"));
		lockY2 = Boolean.parseBoolean(definition.attributes.getOrDefault("lockY", "false"));
		
		applyAnim();
		

		// groups.b serves as the count. The loop stops at the first additive entry; if there is
		// none, additiveBlending stays false.
		e.b.a.y.a_2 groups = animator.hud.skeleton.j();
		for(int i = 0; i < groups.b; i++) {
			e.c.a.t group = (e.c.a.t) groups.get(i);
			if(group.e().a() == e.c.a.d_2.additive) {
				additiveBlending = true;
				break;
			}
		}
		
		width = animator.getWidth();
		height = animator.getHeight();

		// The half-extents use |scale|, so a mirrored sprite still gets ordered bounds. For
		// example, x = 100, width 200 and scale -0.5 give 50 to 150.
		startX = definition.position[0] - width / 2 * Math.abs(definition.scale[0]);
		targetX = definition.position[0] + width / 2 * Math.abs(definition.scale[0]);
		startY = definition.position[1] - height / 2 * Math.abs(definition.scale[1]);
		targetY = definition.position[1] + height / 2 * Math.abs(definition.scale[1]);

		// The depth is overridden before the widening and parallax steps below, so both of them
		// use the new z.
		if(this.definition.attributes.contains("moveWithPlayer")) {
			this.definition.position[2] = Float.parseFloat(this.definition.attributes.get("moveWithPlayer"));
			position.z = this.definition.position[2];
		}
		
		// Without the attribute, the delay is 2 and the skeleton time scale is set to 2.
		if(this.definition.attributes.contains("frameRate")) {
			this.frameDelay = Integer.parseInt(this.definition.attributes.get("frameRate"));
		} else {
			this.frameDelay = 2;
			this.animator.hud.setTimeScale(2);
		}
		
		// widen the bounds by the parallax shift of the depth
		if(Math.abs(this.definition.position[2]) <= 1000.0f) {
			// The factor is |z|/(1000-|z|). For z = 500 it is 1, so each side grows by
			// (screenWidth·6.39 + width·alphaScale)/2.
			startX -= Math.abs(this.definition.position[2]) / (1000.0f - Math.abs(this.definition.position[2])) * (GameManager.screenWidth * 6.39f + animator.getWidth() * this.getAlphaScale()) / 2;	
			targetX += Math.abs(this.definition.position[2]) / (1000.0f - Math.abs(this.definition.position[2])) * (GameManager.screenWidth * 6.39f + animator.getWidth() * this.getAlphaScale()) / 2;	
			startY -= Math.abs(this.definition.position[2]) / (1000.0f - Math.abs(this.definition.position[2])) * (GameManager.screenHeight * 6.39f + animator.getHeight() * getScaleY()) / 2;	
			targetY += Math.abs(this.definition.position[2]) / (1000.0f - Math.abs(this.definition.position[2])) * (GameManager.screenHeight * 6.39f + animator.getHeight() * getScaleY()) / 2;	
		}
		
		if(Math.abs(this.definition.position[2]) > 20) this.parallax = -this.definition.position[2] / 1000.0f;
		else this.parallax = 0;
		
		// Visibility defaults to true here. reset() instead defaults to false when the attribute
		// is absent.
		this.visible = true;
		this.hasEyes = false;
		
		if(definition.attributes.contains("visible")) {
			visible = Boolean.parseBoolean(definition.attributes.get("visible"));
		}
			
		parseEyes();
	}

	/**
	 * parent3 is stored first so validate can dispose the loader. Any failure while building the
	 * skeleton is rethrown as IllegalStateException with the skeleton name.
	 */
	public final void setup(SkeletonLoader parent) {
		this.parent3 = parent;
		try {
			animator = new ActorSkeleton(this, parent);
			animator.hud.animName = parent.skeletonName;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot build skeleton for " + parent.skeletonName, e);
		}
	}
	
	public String defaultAnim = "default";
	
	
	/**
	 * The attribute takes four comma-separated fields: two names looked up on the skeleton, then
	 * the x and y eye offsets. Fewer fields throw ArrayIndexOutOfBoundsException, and non-numbers
	 * throw NumberFormatException.
	 */
	public final void parseEyes() {
		if(definition.attributes.contains("setEyes")) {
			hasEyes = true;
			String[] data = this.definition.attributes.get("setEyes").split(",");
			
			this.eyeLeft= this.animator.hud.skeleton.a(data[0]);
			this.eyeRight = this.animator.hud.skeleton.a(data[1]);
			
			this.eyeScaleX = Float.parseFloat(data[2]);
			this.eyeScaleY = Float.parseFloat(data[3]);
		}
	}
	public e.c.a.e_2 eyeLeft;
	public e.c.a.e_2 eyeRight;
	
	public float eyeScaleX;
	public float eyeScaleY;
	
	
	public boolean hasEyes;
	
	@Override
	public void updateAnimation() {
		
	}

	@Override
	public void onEvent(int id, float value, String key) {
		
	}

	@Override
	public void onUnhandledFloatSwitch(Switch s, String key, float value) {
		// Only a value of exactly 1 shows the sprite; any other value hides it.
		if(key.equalsIgnoreCase("visible")) visible = value == 1f;
	}

	@Override
	public void onAfterMove() {
		
		super.onAfterMove();
		updateBounds();
	}

	@Override
	public void onUnhandledStringSwitch(Switch s, String key, String value) {
		// "defaultAnim" only stores the name for the next applyAnim, for example on
		// onStateChanged. "animToSet" is matched case-sensitively, expects "name*number", and
		// applies the animation at once with that number.
		if(key.equalsIgnoreCase("visible")) visible = value.equalsIgnoreCase("true");
		else if(key.equalsIgnoreCase("defaultAnim")) {
			definition.attributes.put("animToSet", value);	
		} else if(key.equals("animToSet")) {
			String[] dt = value.split("\\*");
			animator.setState(AnalyticsTracker.idOf(dt[0]), true, Integer.parseInt(dt[1]));
			
			if(tutorial) {
				animator.unload();
				animator.unload();
			}
		}
	}
	
	/**
	 * For each eye, the angle to the hero is turned into an offset (eyeScaleX·cos, eyeScaleY·sin).
	 * For example, 90° with eyeScaleY 3 gives (0, 3). It needs the eye slots set by parseEyes,
	 * which is why updateState checks hasEyes.
	 */
	public final void updateEyes() {
		double angleR = GeometryUtils.angleBetween(this.eyeLeft.n(), this.eyeLeft.o(), GameplayScreen.hero.position.x, GameplayScreen.hero.position.y);
		double angleL = GeometryUtils.angleBetween(this.eyeRight.n(), this.eyeRight.o(), GameplayScreen.hero.position.x, GameplayScreen.hero.position.y);
		
		float x1 = this.eyeScaleX * GeometryUtils.cosDegrees((float) angleR);
		float y1 = this.eyeScaleY * GeometryUtils.sinDegrees((float) angleR);
		
		float x2 = this.eyeScaleX * GeometryUtils.cosDegrees((float) angleL);
		float y2 = this.eyeScaleY * GeometryUtils.sinDegrees((float) angleL);
		
		eyeLeft.s(x1, y1);
		eyeRight.s(x2, y2);
	}
	
	public boolean tutorial;
	
	@Override
	public void updateState() {
		if(hasEyes) {
			updateEyes();
		}	
	}

	@Override
	public float getTargetY() {
		// This is the same parallax shift as in render, measured from the update rect instead of
		// the camera. For example, a rect y of 300, position y of 100 and parallax 0.2 raise
		// targetY by 40.
		float offset = (MapManager.updateRect.getY() - position.y) * (lockY2 ? 0.0f : parallax);
		return targetY + offset; 
	}

	@Override
	public float getStartX() {
		float offset = (MapManager.updateRect.getX() - position.x) * (lockX2 ? 0.0f : parallax);
		return startX + offset; 
	}

	@Override
	public float getTargetX() {
		float offset = (MapManager.updateRect.getX() - position.x) * (lockX2 ? 0.0f : parallax);
		return targetX + offset; 
	}

	@Override
	public float getStartY() {
		float offset = (MapManager.updateRect.getY() - position.y) * (lockY2 ? 0.0f : parallax);
		return startY + offset; 
	}
	
	public int frameCounter2 = 0;
		
	@Override 
	public void render(e.b.a.u.r.e_2 m, Vec3 origin) {
		// A hidden sprite is neither stepped nor drawn, and its frame counter does not advance.
		if(!visible || hiddenFlag) return;
		this.origin.x = position.x;
		this.origin.y = position.y;
		
		float x = (CameraManager.getCenterX() - this.origin.x) * (lockX2 ? 0 : parallax);
		float y = (CameraManager.getCenterY() - this.origin.y) * (lockY2 ? 0 : parallax);
		
		// The counter counts visible renders only, so with frameDelay 2 the skeleton is stepped on
		// every second drawn frame.
		frameCounter2++;
		if(frameCounter2 == frameDelay) {
			frameCounter2 = 0;
			// Stepping is skipped while the current screen's id is 401.
			if(GameplayScreen.currentScreen == null || GameplayScreen.currentScreen.screenId != 401) {
				// The remainder below 16 is discarded. For example, 40 gives two steps, and any
				// time under 16 gives none.
				long deltaTime = GameApp.instance.getElapsedTime();
				
				// advance the skeleton in fixed steps of 16
				while(deltaTime >= 16L) {
					animator.applyTransform(this.origin.x + x, this.origin.y + y, rotation);
					deltaTime -= 16L;
				}
			}
		}
		
		// Drawing happens on every visible call, including frames where the skeleton was not
		// stepped.
		AnimationController.playAnimation(m, animator.hud.skeleton, origin, additiveBlending);
		animator.hud.skeleton.o(this.color);
		
		drawDebugLines(m, origin);
	}
	
	@Override
	public void validate() {
		// disposing blocks re-entry while resources are released. It is cleared at the end, and
		// the null checks make a repeated call skip the fields already released.
		if(disposing) return;
		disposing = true;
		
		if(this.animator != null) this.animator.load();
		this.animator = null;
		
		if(this.parent3 != null) this.parent3.dispose();
		this.parent3 = null;
		
		if(this.origin != null) this.origin.release();
		this.origin = null;
		
		if(shadow != null) shadow.validate();
		shadow = null;
		
		super.validate();
		disposing = false;
	}
	
	public SkeletonLoader parent3;
	
	public boolean disposing = false;

	@Override
	public void updateBounds() {
		// No depth widening is added here, unlike init. After onAfterMove or reset, the bounds are
		// just the scaled skeleton box around position.
		float scaleX =  Math.abs(this.getAlphaScale());
		float scaleY =  Math.abs(this.getScaleY());
		
		startX = position.x - animator.getWidth() * scaleX / 2;
		targetX = position.x + animator.getWidth() * scaleX / 2;
		
		startY = position.y - animator.getHeight() * scaleY / 2;
		targetY = position.y + animator.getHeight() * scaleY / 2;
	}
	
	@Override
	public void reset() {
		updateBounds();
		
		visible = Boolean.parseBoolean(definition.attributes.getOrDefault("visible", "false"));
	}
	
	public final void resetAnim() {
		animator.setState(DEFAULT_ANIM, false, -1);
	}
	
	@Override
	public void onStateChanged(int sessionId) {
		applyAnim();
	}
	
	public final void applyAnim() {
		// idOf or setState may throw IllegalArgumentException for an unknown name. In that case
		// the sprite falls back to DEFAULT_ANIM.
		String animName = this.definition.attributes.getOrDefault("animToSet", defaultAnim);
		
		try {
			int id = AnalyticsTracker.idOf(animName);
			animator.setState(id, false, -1);
		} catch(IllegalArgumentException e) {
			this.resetAnim();
		}
	}
	
	@Override
	public void runCinematicCommand(String command, String[] args, Cinematic cinematic) {
		// Any other command is ignored.
		if(command.equals("visible")) visible = true;
		else if(command.equals("invisible")) visible = false;
	}

	public AdBanner shadow;
	
	@Override
	public boolean intersects(ScaledRect vectorScaled) {
		// The parallax offset matches isHitBy, but the box tested is the stored start/target
		// bounds, which include scale and any depth widening.
		float x = (vectorScaled.getCenterXFromBounds() - origin.x) * (lockX2 ? 0 : parallax);
		float y = (vectorScaled.getCenterYFromBounds() - origin.y) * (lockY2 ? 0 : parallax);
		
		if(isGUIEntity) return true;
		else if(
			startX + x < vectorScaled.right
			&& targetX + x > vectorScaled.left
			&& startY + y < vectorScaled.bottom
			&& targetY + y > vectorScaled.top
		) return true;
		else return false;
	}
}
