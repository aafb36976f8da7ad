/*
 * Models one laser beam between two points as an enemy entity whose four-corner collider is
 * supplied by LaserNode through setColliderVertices and setEndpoints. While attached, it draws the
 * current animation frame stretched from startPoint to endPoint and hurts the hero on contact.
 * When detached with its trail shown, it draws a scrolling trail texture instead. The static
 * laserActive and laserVolume fields are shared by all beams: updateEntity raises them,
 * updateLaserSound reads them to drive one looping sound, and resetLaser clears them.
 */
package app.laser;

import app.ai.state.Condition;
import app.collider.Collider;
import app.core.Bitmap;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.FrameAnimation;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class LaserBeam extends EnemyEntity {
	public Vec3 startPoint, endPoint;
	public Bitmap trailSprite;
	public FrameAnimation beamAnimation;
	public boolean attached;
	public int animOffset = 0;
	public boolean showTrail;

	public static long soundHandle;
	public static boolean laserActive;
	public static float laserVolume;

	public LaserBeam(int typeId, EntityData definition,float damage, float maxVolume) {
		super(typeId, definition);
		this.flagK=false;
		GameAssets.loadLaserNodeTexture();
		this.trailSprite = GameAssets.laserNodeTexture;
		this.beamAnimation = new FrameAnimation(this);
		this.trailSprite.setWrap(1, 0);
		this.beamAnimation.applyTiles(GameAssets.laserBeamFrames, 300);
		this.beamAnimation.setState(0, false, -1);
		// A damage of 0 is replaced by 1, so an attached beam always deals some damage; any other
		// value, negative ones included, is kept as given.
		if(damage != 0f)
			this.hitDamage = damage;
		else
			this.hitDamage = 1f;
		this.maxVolume = maxVolume;
		
		{
			float[] origin = new float[] { this.position.x, this.position.y, this.position.z };
			// The quad starts as four zero points at the current position; the real corners arrive
			// later through setColliderVertices.
			float[][] vertices = new float[4][2];
			float startX = this.startX;
			float targetX = this.targetX;
			float startY = this.startY;
			float targetY = this.targetY;

			this.renderer = new Collider("laserCollider", origin, vertices, startX, targetX, startY, targetY, definition.attributes);
			this.renderer.setLayerByName("enemyBulletNonDestroyable");
			this.skeleton2 = new FrameAnimation(this);
		}
		collidable = true;
		this.active = false;
	}

	@Override
	public boolean isHitBy(ScaledRect other) {
		return this.intersects(other);
	}

	@Override
	public void updateEntity() {
		// Two attached beams with volumeFactor 0.3 and 0.7 inside the sound rect leave laserVolume
		// at 0.7 whatever their update order, because each one only raises the shared maximum.
		this.active = false;
		this.beamAnimation.unload();
		if (this.attached) {
			if (this.intersects(MapManager.soundRect)) {
				laserActive = true;
				laserVolume = (this.volumeFactor > (laserVolume)) ? this.volumeFactor : laserVolume;
			}
				
		}
	}

	@Override
	public void onCollide(PooledActor other) {
		// The damage goes to GameplayScreen.hero rather than to the colliding actor, and only
		// while the beam is attached.
		if (other.typeId == 11 && this.attached) {
			GameplayScreen.hero.onHitDamage(this, this.hitDamage);
		}
	}

	/** A beam is drawn from frames, not a skeleton: it has no root bone to scale. */
	@Override
	public void updateRootBoneScale() {
	}

	public void setLength(float newLength) {
		// The value is stored in drawOrder; linkSlaves passes one less than the lower drawOrder of
		// the two nodes.
		this.drawOrder = newLength;
	}

	public void setEndpoints(Vec3 startPoint, Vec3 endPoint) {
		// Both references are stored as given; LaserNode passes its live position vectors, so draw
		// follows the nodes without further calls.
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	@Override
	public void updateBounds() {
		updateColliderShape(this.renderer.edge.vertices);
	}

	// Axis-aligned bounds of the beam quad, offset by the collider position.
	public final void updateColliderShape(Vec3[] corners) {
		// Each bound is the collider position plus the min or max corner offset, mirrored into
		// startX/targetX/startY/targetY. With position4 (100, 200) and corner x values -4, 4, 54,
		// 46, minX is 96 and maxX is 154.
		this.renderer.edge.maxX = this.targetX = this.renderer.edge.position4[0] + GeometryUtils.maxOf(corners[0].x, corners[1].x, corners[2].x, corners[3].x);
		this.renderer.edge.minX = this.startX = this.renderer.edge.position4[0] + GeometryUtils.minOf(corners[0].x, corners[1].x, corners[2].x, corners[3].x);
		this.renderer.edge.minY = this.startY = this.renderer.edge.position4[1] + GeometryUtils.minOf(corners[0].y, corners[1].y, corners[2].y, corners[3].y);
		this.renderer.edge.maxY = this.targetY = this.renderer.edge.position4[1] + GeometryUtils.maxOf(corners[0].y, corners[1].y, corners[2].y, corners[3].y);
	}

	public void setColliderVertices(float[] framePoint, float[][] beamPoints) {
		// The position and corners must be written before updateBounds, which reads both;
		// beamPoints needs at least four rows of two values.
		this.renderer.edge.position4[0] = framePoint[0];
		this.renderer.edge.position4[1] = framePoint[1];
		this.renderer.edge.vertices[0].x = beamPoints[0][0];
		this.renderer.edge.vertices[0].y = beamPoints[0][1];
		this.renderer.edge.vertices[1].x = beamPoints[1][0];
		this.renderer.edge.vertices[1].y = beamPoints[1][1];
		this.renderer.edge.vertices[2].x = beamPoints[2][0];
		this.renderer.edge.vertices[2].y = beamPoints[2][1];
		this.renderer.edge.vertices[3].x = beamPoints[3][0];
		this.renderer.edge.vertices[3].y = beamPoints[3][1];
		updateBounds();
	}

	@Override
	public void render(e_2 spriteBatch, Vec3 camera) {
		super.render(spriteBatch, camera);
	}

	@Override
	public void draw(e_2 spriteBatch, Vec3 camera) {
		if(this.attached){
			// The width is the start-to-end distance truncated to int, for example 50 for (0,0) to
			// (30,40). The frame is shifted up by half the animation height and rotated around
			// that mid-height point, so the beam's centre line runs through startPoint.
			Bitmap.drawRegionTinted(spriteBatch, this.beamAnimation.tiles[this.beamAnimation.originX][this.beamAnimation.originY], this.startPoint.x, this.startPoint.y - this.beamAnimation.getHeight() / 2, -1, -1, (int) GeometryUtils.distance(this.startPoint, this.endPoint), 35, 0f, this.beamAnimation.getHeight() / 2,(float) GeometryUtils.angleBetween(this.startPoint, this.endPoint), 1f, 1f, camera);
			this.renderer.render(spriteBatch, camera);
		}else if(this.showTrail){
			// Each draw call shifts the trail offset by 2, so the repeating trail texture appears
			// to scroll along the beam.
			if(this.animOffset > 100)
				this.animOffset = 0;
			this.animOffset-=2;
			Bitmap.drawBitmapOffset(spriteBatch, this.trailSprite, this.startPoint.x, this.startPoint.y - this.beamAnimation.getHeight() / 2, this.animOffset, -1,(int) GeometryUtils.distance(this.startPoint, this.endPoint), 25, 0f, this.beamAnimation.getHeight() / 2, (float)GeometryUtils.angleBetween(this.startPoint, this.endPoint), 1f, 1f,camera);
		}
	}
	@Override
	public Task createState(String key) {
		return null;
	}
	@Override
	public Condition createCondition(String key) {
		return null;
	}
	public void setTrailVisible(boolean status){
		this.showTrail = status;
	}
	@Override
	public void onReset() {
		
	}
	public void setAttached(boolean status){
		this.attached = status;
	}
	@Override
	public void loadStats() {
		
	}

	@Override
	public void updateLoad() {
		this.active = false;
	}

	@Override
	public void onNotPainted() {
		this.active = false;
	}

	public static void disposePools() {
	}
	/**
	 * Guards against re-entry: LaserNode.validate cascades through linked nodes and their beams,
	 * so a beam can be reached again while it is already being disposed.
	 */
	public boolean disposing = false;
	@Override
	public void validate() {
		if(disposing)
			return;
		disposing = true;

		// The beam frames are GameAssets.laserBeamFrames, drawn by every beam and released with the
		// other obstacle assets, so the animation lets go of them before it is disposed.
		if (this.beamAnimation != null) {
			this.beamAnimation.tiles = null;
			this.beamAnimation.dispose();
		}
		this.beamAnimation = null;
		this.startPoint = null;
		this.endPoint = null;
		// The trail texture is GameAssets.laserNodeTexture, drawn by every beam; it is released
		// with the other obstacle assets, not here.
		this.trailSprite = null;

		super.validate();
		// The flag is cleared at the end, so a later validate on a reused instance runs again.
		disposing = false;
	}
	/**
	 * On the result screen, an active laser neither starts nor stops the sound. Otherwise, the
	 * loop starts only if it is not already playing, and the volume is applied only when there is
	 * a valid handle and a nonzero volume.
	 */
	public static void updateLaserSound(){
		if(laserActive){
			if(GameplayScreen.currentScreen != GameplayScreen.resultScreen){
				int soundEntityId = Ids.InputIds.laserSound;
				if(!SoundBank.get(soundEntityId).isPlaying()) {
					soundHandle = SoundBank.playInBackground(soundEntityId, true);
				}
				if(soundHandle != -1 && laserVolume != 0) {
					SoundBank.get(soundEntityId).setVolume( soundHandle, laserVolume);
				}
			}
		}else{
			int soundEntityId = Ids.InputIds.laserSound;
			// Stopping sets the handle to -1, which the active branch then uses to skip volume
			// changes until a new playback returns a handle.
			if(SoundBank.get(soundEntityId).isPlaying()) {
				SoundBank.stop(soundEntityId);
				soundHandle = -1;
			}
		}
	}
	/**
	 * Without this clear, laserVolume could only rise, because updateEntity keeps the maximum, and
	 * the sound would never stop.
	 */
	public static void resetLaser(){
		laserActive = false;
		laserVolume = 0;
	}

	@Override
	public boolean intersects(ScaledRect other) {
		return super.intersects(other);
	}

	@Override
	public void init() {
		super.init();
	}
}
