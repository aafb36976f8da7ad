/*
 * Emits a fixed pool of bubble sprites that rise from a spawn point and are recycled once they
 * leave the paint area. Slots waiting to be spawned sit in activeIndices: initParticles queues
 * every slot, updateAnimation spawns the head of the queue, and updateState moves particles and
 * queues those that exit. An instance built from map data draws with depth parallax, while one
 * built around a parent follows the parent's bounds. After onEntityDestroyed fires, particles that
 * rise past the top are collected instead of recycled, and the actor hides once all of them are
 * collected.
 */
package game.assets;

import game.core.Actor;
import game.core.PooledActor;
import game.core.EntityListener;
import game.core.GameManager;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;
import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import collections.ObjectList;

public class ParticleSystem extends PooledActor implements EntityListener {
  
  /**
   * Particle positions by slot; the same index addresses scales and collected.
   */
  public Vec3[] particles2;
  /**
   * Per-slot value from randomSpeed, used both as the speed multiplier in updateState and as the
   * draw scale.
   */
  public float[] scales;
  /**
   * Set at most once per slot in attached mode; collected slots are neither drawn nor requeued.
   */
  public boolean[] collected;
  public int collectedCount;
  /**
   * Negative, so every update lowers each particle's y.
   */
  public float fallSpeed;
  public e.c.a.e_2 path3;
  public PooledActor parent5;
  /**
   * Spawn y of the most recently spawned particle, used by updateState to space out respawns.
   */
  public float lastY2;
  public float itemWidth;
  public float itemHeight;
  /**
   * Queue of slots waiting to spawn; the contains checks before each add keep every index in it at
   * most once.
   */
  public ObjectList<Integer> activeIndices;
  public boolean attached;
  public int maxSpeed2;
  public int minSpeed;
  public int maxCount;
  public float scaleFactor2;
  public float parallax = 0.0F;

  public PooledActor target;
  
  /**
   * Re-entrancy guard for validate.
   */
  public boolean disposing = false;

  public ParticleSystem(EntityData def) {
    super(347, def);
    
    this.maxCount = 10;
    this.fallSpeed = -1.1F;
    this.minSpeed = 5;
    this.maxSpeed2 = 15;
    this.scaleFactor2 = 1.0F;
    // Replaces the 1.0 default; the value multiplies every particle's draw scale.
    this.scaleFactor2 = getAlphaScale();

    updateBounds();

    if (def.attributes.containsKey("moveWithPlayer")) {
      // The moveWithPlayer attribute overrides the layer depth before parallax and bounds use it.
      def.position[2] = Float.parseFloat(def.attributes.get("moveWithPlayer"));
      this.position.z = def
        .position[2];
    } 

    // Layers far enough from the play plane shift against the camera by their depth
    if (Math.abs(def.position[2]) > 20.0F) {
      // For example, a depth of 200 gives a parallax of -0.2 and a depth of -200 gives 0.2.
      this.parallax = -def.position[2] / 1000.0F;
    } else {
      this.parallax = 0.0F;
    } 
    // Sets a repeat mode of 120, against 90 in the parent-based constructor.
    setRepeatMode(120);
    this.itemWidth = GameAssets.bubblesTexture.getWidth();
    this.itemHeight = GameAssets.bubblesTexture.getHeight();
    this.activeIndices = new ObjectList<>();
    initParticles();
  }

  @Override
  public void releaseResources() {
    this.particles2 = null;
    this.scales = null;
    // Clears the shared static texture; both constructors read its size, so it must be set again
    // before another instance is built.
    GameAssets.bubblesTexture = null;
  }

  @Override
  public void updateAnimation() {
    if (this.activeIndices.size() > 0) {
      spawnParticle(this.activeIndices.get(0).intValue());
    }
  }

  public void onParticleRemoved(int currentIndex) {}

  @Override
  public void updateState() {
    for (int i = 0; i < this.particles2.length; i++) {
      this.particles2[i].y += this.fallSpeed * this.scales[i];
      
      // Above the top: attached systems collect each slot once; otherwise a slot is requeued only
      // after it is 100 units above the last spawn, e.g. lastY2 400 and y 290 gives 110.
      if (isAboveCeiling(i)) {
        if (this.attached)
        { if (!this.collected[i]) {
            this.collected[i] = true;
            this.collectedCount++;
            if (this.collectedCount == this.maxCount) {
              setHidden(true);
            }
          }  }
        else if (!this.collected[i] && this.lastY2 - this.particles2[i].y >= 100.0F && 
          !this.activeIndices.contains(Integer.valueOf(i))) {
          this.activeIndices.add(Integer.valueOf(i));
        }
      
      }
      else if (isOutOfBounds(i) && !this.activeIndices.contains(Integer.valueOf(i))) {
        // Past the left, right or bottom edge, the slot is queued at once.
        this.activeIndices.add(Integer.valueOf(i));
      } 
    } 
  }

  @Override
  public void render(e.b.a.u.r.e_2 spriteBatch, Vec3 cameraOffset) {
    // Without a definition, the system draws only while its target has an active physics body, or
    // has typeId 11 with flagG set.
    if (this.definition == null)
    { if (this.target != null && (this.target.physicsBody != null && this.target.physicsBody.isActive() || (this.target.typeId == 11 && this.target.flagG)))
      {
        renderParticles(spriteBatch, cameraOffset);
      } }
    else { renderParticles(spriteBatch, cameraOffset); }
  
  }

  @Override
  public void updateBounds() {
    if (this.definition != null) {
      
      // Base box is the texture size around position, scaled by the absolute alpha scale and scale
      // Y.
      this.startX = this.position.x - this.itemWidth / 2.0F * Math.abs(getAlphaScale());
      this.targetX = this.position.x + this.itemWidth / 2.0F * Math.abs(getAlphaScale());
      this.startY = this.position.y - this.itemHeight / 2.0F * Math.abs(getScaleY());
      this.targetY = this.position.y + this.itemHeight / 2.0F * Math.abs(getScaleY());
      
      // Widen the bounds in proportion to the layer depth
      if (Math.abs(this.definition.position[2]) <= 1000.0F) {
        // Margin factor is |z| / (1000 - |z|); a depth of 500 gives 1, adding a full half of
        // (screenWidth * 6.39 + itemWidth) on each side.
        this
          .startX -= Math.abs(this.definition.position[2]) / (1000.0F - Math.abs(this.definition.position[2])) * (GameManager.screenWidth * 6.39F + this.itemWidth) / 2.0F;
        this
          .targetX += Math.abs(this.definition.position[2]) / (1000.0F - Math.abs(this.definition.position[2])) * (GameManager.screenWidth * 6.39F + this.itemWidth) / 2.0F;
        this
          .startY -= Math.abs(this.definition.position[2]) / (1000.0F - Math.abs(this.definition.position[2])) * (GameManager.screenHeight * 6.39F + this.itemHeight) / 2.0F;
        this
          .targetY += Math.abs(this.definition.position[2]) / (1000.0F - Math.abs(this.definition.position[2])) * (GameManager.screenHeight * 6.39F + this.itemHeight) / 2.0F;
      } 
    } else {
      // Without a definition, the target's bounds are refreshed and copied before the superclass
      // step.
      if (this.target != null) {
        this.target.updateBounds();
        this.startX = this.target.startX;
        this.targetX = this.target.targetX;
        this.startY = this.target.startY;
        this.targetY = this.target.targetY;
      }
      super.updateBounds();
    } 
  }
  
  @Override
  public boolean canCollideWith(PooledActor wall) {
    return false;
  }

  @Override
  public void onEvent(int eventType, float x, String y) {}

  @Override
  public void onEntityDestroyed(Actor entity) {
    this.attached = true;
  }

  @Override
  public void onEntityRemoved(Actor entity) {}
  
  @Override
  public void initAfterLoad() {}
  
  @Override
  public void validate() {
    if (this.disposing) {
      return;
    }
    // Set before teardown so that any nested call back into validate returns at once.
    this.disposing = true;
    this.particles2 = null;
    this.scales = null;
    this.collected = null;
    if (this.parent5 != null) {
      // In the parent-based constructor, parent5 and target hold the same actor.
      this.parent5.validate();
    }
    this.parent5 = null;
    this.path3 = null;
    if (this.target != null) {
      this.target.validate();
    }
    this.target = null;
    if (this.activeIndices != null) {
      this.activeIndices.dispose();
    }
    this.activeIndices = null;
    
    super.validate();
    // Cleared afterwards so that a later validate on this instance runs again.
    this.disposing = false;
  }
  
  public final float randomSpeed() {
    // Divides a value between 5 and 15 by 10; for example, 12 gives a speed and scale of 1.2.
    return AnalyticsTracker.randomInRange(this.minSpeed, this.maxSpeed2) / 10.0F;
  }
  
  public final void initParticles() {
    this.particles2 = new Vec3[this.maxCount];
    this.scales = new float[this.maxCount];
    this.collected = new boolean[this.maxCount];
    for (int i = 0; i < this.particles2.length; i++) {
      this.particles2[i] = new Vec3();
      // Every slot starts queued, so updateAnimation spawns them one per call until the queue is
      // empty.
      this.activeIndices.add(Integer.valueOf(i));
    } 
  }
  
  public final boolean isAboveCeiling(int index) {
    // Since y decreases each update, this is the exit test for rising particles.
    return (this.particles2[index]).y < MapManager.paintRect.getTop();
  }
  
  public final boolean isOutOfBounds(int index) {
    return ((this.particles2[index]).x < MapManager.paintRect.getLeft() || (this.particles2[index]).x > MapManager.paintRect.getRight() || (this.particles2[index]).y > MapManager.paintRect.getBottom());
  }

  public ParticleSystem(PooledActor parent, e.c.a.e_2 bone) {
    super(347);
    this.maxCount = 10;
    this.fallSpeed = -1.1F;
    this.minSpeed = 5;
    this.maxSpeed2 = 15;
    this.scaleFactor2 = 1.0F;
    this.path3 = bone;
    this.parent5 = parent;
    setRepeatMode(90);
    this.itemWidth = GameAssets.bubblesTexture.getWidth();
    this.itemHeight = GameAssets.bubblesTexture.getHeight();
    // Listening to the parent is what lets onEntityDestroyed switch on attached mode.
    parent.addListener(this);
    this.activeIndices = new ObjectList<>();
    initParticles();
    this.target = parent;
    // Draws just above the parent.
    this.drawOrder = parent.drawOrder + 1.0F;
  }
  
  @Override
  public boolean intersects(ScaledRect localRect) {
    // An attached system reports true for any rectangle; otherwise it uses the parent's test when
    // one exists.
    if (this.attached) {
      return true;
    }
    if (this.parent5 != null) {
      return this.parent5.intersects(localRect);
    }
    return super.intersects(localRect);
  }
  
  public final void renderParticles(e.b.a.u.r.e_2 spriteBatch, Vec3 cameraOffset) {
    // For example, camera center x 600, position x 400 and parallax -0.2 give an x offset of -40.
    float parallaxOffsetX = (CameraManager.getCenterX() - (this.position).x) * this.parallax;
    float parallaxOffsetY = (CameraManager.getCenterY() - (this.position).y) * this.parallax;
    
    for (int i = 0; i < this.particles2.length; i++) {
      // With a target, a particle is drawn only if the target has parent2 and the particle's y is
      // at or below parent2's startY.
      if ((this.target == null || this.target.parent2 != null && 
        !((this.particles2[i]).y < this.target.parent2.startY)) && !this.collected[i]) {
        // Subtracts half the scaled texture size so the sprite is centered on the particle.
        Bitmap.drawBitmapRotated(spriteBatch, GameAssets.bubblesTexture, (int)((this.particles2[i]).x - this.itemWidth * this.scales[i] * this.scaleFactor2 / 2.0F - cameraOffset.x + parallaxOffsetX), (int)((this.particles2[i]).y - this.itemHeight * this.scales[i] * this.scaleFactor2 / 2.0F - cameraOffset.y + parallaxOffsetY), 0.0F, 0.0F, 0.0F, this.scales[i] * this.scaleFactor2, this.scales[i] * this.scaleFactor2);
        drawDebugLines(spriteBatch, cameraOffset);
      } 
    } 
    // Map-placed systems also draw a pixel at their own origin.
    if (this.definition != null)
      Bitmap.drawPixel(spriteBatch, (this.position).x - cameraOffset.x + parallaxOffsetX, (this.position).y - cameraOffset.y + parallaxOffsetY); 
  }
  
  public final void spawnParticle(int index) {
    // Draws a fresh scale before placing the particle, then takes the slot off the queue.
    this.scales[index] = randomSpeed();
    resetParticle(index);
    if (this.activeIndices != null && this.activeIndices.contains(Integer.valueOf(index)))
      this.activeIndices.remove(Integer.valueOf(index)); 
  }
  
  public final void resetParticle(int index) {
    // The spawn point comes from path3 when it is set, otherwise from this actor's position; both
    // branches record lastY2 for updateState.
    if (this.path3 != null) {
      (this.particles2[index]).x = this.path3.n();
      (this.particles2[index]).y = this.path3.o();
      this.lastY2 = (this.particles2[index]).y;
    } else {
      (this.particles2[index]).x = (this.position).x;
      (this.particles2[index]).y = (this.position).y;
      this.lastY2 = (this.particles2[index]).y;
    } 
  }
}
