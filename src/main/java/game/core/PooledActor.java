/*
 * Base for actors recycled through one static InstancePool shared by every subclass. createPool
 * builds the pool lazily and preloads a class only when it has no free instances; addPooledObjects
 * and expandPool add more, and disposePools validates every pooled instance before dropping the
 * pool. Each actor may own a skeleton scene, a bubble scene and a collider renderer: its bounds
 * come from the skeleton's or renderer's size times its scale, and validate disposes every owned
 * part before the base class runs. reset restores scale from the initial definition and then calls
 * the subclass's initAfterLoad. Message 600 is routed through onHitBy to the overridable
 * onHitDamage.
 */
package game.core;

import app.collider.ColliderBase;
import app.core.Bitmap;
import collections.ObjectList;
import app.debug.Debug;
import app.gameplay.GameplayScreen;
import game.assets.ActivationTrigger;
import game.assets.EntityData;
import game.assets.LevelManager;
import game.assets.Params;
import game.assets.ParticleSystem;
import app.game.pickup.Fruit;

public abstract class PooledActor extends Actor {
    /**
     * Re-entry guard for validate, cleared at its end so a reused instance can be validated again.
     */
    public boolean disposed2 = false;
    public BaseScene skeleton2;
    public BaseScene bubbleSkeleton;
    public ColliderBase renderer;
    public boolean visible2;
    public float alpha2;
    /**
     * GeometryUtils.sign of the definition's scale[0]; setScale receives absolute values, so this
     * keeps the sign apart from the magnitude.
     */
    public int baseWidth;
    public int baseHeight;
    public float depth;
    public float offsetX;
    public float offsetY;
    public boolean dirty;
    public boolean flipped;
    public float spawnOffset;
    public boolean skipUpdate;
    public ActivationTrigger animation2;
    /**
     * Held: the hero riding a barrel, or a bullet that has hit (the shadow is hidden meanwhile).
     */
    public boolean flagG;
    /** Cleared by laser nodes, laser beams and enemy beams when they are built; nothing reads it yet. */
    public boolean flagK;
    /**
     * Indexed in a cell's allActors rather than its visibleActors.
     */
    public boolean isGroupMember;
    /**
     * A shot whose hit plays the enemy's hurt reaction even while not spawned (CustomBullet copies
     * its template's "visible"; CustomEnemy.onHitDamage reads it on the source's projectile).
     */
    public boolean visible6;
    public boolean wasHit;
    public boolean frozen;
    public Params effects;
    public boolean hasBubble;
    public Vec3 particles;
    public PooledActor parent2;
    public boolean inUse;
    public e.c.a.t shadowSlot;
    public e.c.a.y.b shadowAttachment;
    /**
     * Set only by the definition constructor; the typeId-only constructor leaves damping and
     * friction at 0.
     */
    public float damping;
    public float friction;

    /**
     * Shared by every subclass; addPooledObjects and expandPool use it without a null check, so
     * they need createPool to have run, otherwise the NullPointerException is caught and logged.
     */
    public static InstancePool pool;

    public boolean isPersistent() {
        return false;
    }

    public abstract void initAfterLoad();

    /**
     * Most scene actors animate in their own state step; those that don't need this leave it empty.
     */
    @Override
    public void updateAnimation() {
    }

    public abstract boolean canCollideWith(PooledActor other);

    public PooledActor(int typeId, EntityData def) {
        super(def);
        baseWidth = GeometryUtils.sign(def.scale[0]);
        baseHeight = GeometryUtils.sign(def.scale[0]);
        this.setScale(Math.abs(def.scale[0]), Math.abs(def.scale[1]));
        this.skeleton = this;
        this.typeId = typeId;
        this.damping = 0.75F;
        this.friction = 0.95F;
    }

    public PooledActor(int typeId) {
        this.skeleton = this;
        this.baseWidth = 1;
        this.baseHeight = 1;
        this.typeId = typeId;
    }

    public static void addPooledObjects(Class xmlPoolName, int size) {
        try {
            pool.preload(xmlPoolName, size);
        } catch (Exception e) {
            Debug.logError("Error adding objects to " + xmlPoolName.getSimpleName() + " Pool", (short) 4);
            e.printStackTrace();
        }

    }

    public void onLoad(Params effectsData) {
    }

    public static void createPool(Class xmlPoolName, int size) {
        try {
            if (pool == null) {
                pool = new InstancePool();
            }

            // Preloading happens only when the class has no free instances, so calling
            // createPool(X, 10) a second time while those 10 are still free adds none.
            if (pool.freeCount(xmlPoolName) == 0) {
                pool.preload(xmlPoolName, size);
            }
        } catch (Exception e) {
            Debug.logError("Error creating " + xmlPoolName.getSimpleName() + " Pool", (short) 4);
            e.printStackTrace();
        }

    }

    public static void expandPool(Class xmlPoolName, int size) {
        try {
            pool.preload(xmlPoolName, size);
        } catch (Exception e) {
            Debug.logError("Error adding objects to " + xmlPoolName.getSimpleName() + " Pool", (short) 4);
            e.printStackTrace();
        }

    }

    public static void disposePools() {
        if (pool != null) {
            Object[] xmlPool = pool.poolsByClass.values();

            // values() is read by index up to the map's size, validating each non-null instance
            // before its list is cleared.
            for (int i = 0; i < pool.poolsByClass.size(); ++i) {
                ObjectList instance = (ObjectList) xmlPool[i];

                for (int j = 0; j < instance.size(); ++j) {
                    if (instance.get(j) != null) {
                        ((PooledActor) instance.get(j)).validate();
                    }
                }

                instance.clear();
            }

            pool.dispose();
        }

        pool = null;
    }

    public void showBubble() {
        // Grouped as isStage11() or (an active physics body). Each call adds a new ParticleSystem
        // to allEntities, so repeated calls stack bubbles.
        if (LevelManager.isStage11() || this.physicsBody != null && this.physicsBody.isActive()) {
            if (getBubbleAttachment() != null) {
                ParticleSystem bubble = new ParticleSystem(this, this.getBubbleAttachment());
                MapManager.getInstance().allEntities.add(bubble);
            }
        }

    }

    @Override
    public void onMessage(int msgType, Actor sender) {
        if (msgType == 600) {
            this.onHitBy(sender);
        } else {
            super.onMessage(msgType, sender);
        }
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // An actor with an hpBar, or marked fromParent, is always hit.
        boolean result = true;
        if (this.hpBar == null && !this.fromParent) {
            // A parent counts when its typeId isn't -1 and it is fromParent or active; if so the
            // result stays true.
            boolean parentActive = this.parent.typeId != -1 && (this.parent.fromParent || this.parent.isActive());
            boolean pathOverlaps = false;
            // The path box is tested only when the parent doesn't count, while the attached actor
            // below is tested in every case. Example: inactive parent, path box outside rect,
            // attached actor hit gives true.
            if (!parentActive && this.path != null) {
                pathOverlaps = this.overlaps(rect);
            }

            boolean attachedHit = false;
            if (this.currentPath != null) {
                attachedHit = this.currentPath.actor.isHitBy(rect);
            }

            if (!parentActive && !pathOverlaps && !attachedHit) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void releaseResources() {
        // Both scenes get load, which for an ActorSkeleton disposes its controller; animation2 is
        // only dropped here, not validated as in validate.
        if (this.skeleton2 != null) {
            this.skeleton2.load();
        }

        if (this.renderer != null) {
            this.renderer.releaseReferences();
        }

        if (this.bubbleSkeleton != null) {
            this.bubbleSkeleton.load();
        }

        if (this.renderer != null) {
            this.renderer.releaseReferences();
        }

        this.animation2 = null;
    }

    @Override
    public void onStop() {
        if (this.skeleton2 != null && this.skeleton2.hud != null) {
            this.skeleton2.hud.stopFinishedSounds();
        }

    }

    @Override
    public void refreshLayout() {
        // Needs both skeleton2 and renderer to be non-null.
        this.skeleton2.unload();
        this.renderer.updatePosition();
    }

    @Override
    public void translate(float deltaY, float deltaX, float deltaZ) {
        super.translate(deltaY, deltaX, deltaZ);
        // Keeps the collider in step with every move.
        if (this.renderer != null) {
            this.renderer.updatePosition();
        }

    }

    @Override
    public void updateBounds() {
        if (this.skeleton2 != null) {
            // The skeleton's size wins over the renderer's; bounds are centred on position with
            // half the scaled size each side. Example: width 40, x scale 1.5, x 100 gives startX
            // 70 and targetX 130. With neither part present the bounds are left unchanged.
            this.startX = this.position.x - (float) this.skeleton2.getWidth() * this.getAlphaScale() / 2.0F;
            this.targetX = this.position.x + (float) this.skeleton2.getWidth() * this.getAlphaScale() / 2.0F;
            this.startY = this.position.y - (float) this.skeleton2.getHeight() * this.getScaleY() / 2.0F;
            this.targetY = this.position.y + (float) this.skeleton2.getHeight() * this.getScaleY() / 2.0F;
        } else if (this.renderer != null) {
            this.startX = this.position.x - this.renderer.getWidth() * this.getAlphaScale() / 2.0F;
            this.targetX = this.position.x + this.renderer.getWidth() * this.getAlphaScale() / 2.0F;
            this.startY = this.position.y - this.renderer.getHeight() * this.getScaleY() / 2.0F;
            this.targetY = this.position.y + this.renderer.getHeight() * this.getScaleY() / 2.0F;
        }

    }

    public void drawText(e.b.a.u.r.e_2 batch, String text, int yOffset, Vec3 vector) {
        Bitmap.drawTextOffset(batch, text, this.position.x, this.position.y + (float) yOffset, vector);
    }

    public final e.c.a.e_2 findBoneAttachment(String name) {
        // Null when there is no skeleton scene or controller, as well as when the named bone is
        // missing.
        Object bone = null;
        if (this.skeleton2 != null && this.skeleton2.hud != null) {
            bone = this.skeleton2.hud.skeleton.a(name);
        }

        return (e.c.a.e_2) bone;
    }

    public e.c.a.e_2 getBubbleAttachment() {
        return this.findBoneAttachment("bubbleBone");
    }

    public void resetState() {
        if (this.skeleton2 != null) {
            // Clearing originX makes the next ActorSkeleton.setState with a non-zero state apply
            // its frame even when not forced.
            this.skeleton2.originX = 0;
        }

    }

    @Override
    public final void reset() {
        this.skeleton = this;
        this.baseWidth = 1;
        this.baseHeight = 1;
        // Without an initial definition the base sizes stay 1 and the scale is left as it was.
        if (this.initialDefinition != null) {
            this.baseWidth = GeometryUtils.sign(this.initialDefinition.scale[0]);
            this.baseHeight = GeometryUtils.sign(this.initialDefinition.scale[0]);
            this.setScale(Math.abs(this.initialDefinition.scale[0]), Math.abs(this.initialDefinition.scale[1]));
        }

        // Runs last, so the subclass sees the restored scale.
        this.initAfterLoad();
    }

    public boolean overlaps(ScaledRect rect) {
        // Strict comparisons: boxes that only share an edge don't overlap; intersects below uses
        // the same rule on the bounds from updateBounds.
        return this.path.minX < rect.right && this.path.maxX > rect.left && this.path.minY < rect.bottom && this.path.maxY > rect.top;
    }

    @Override
    public boolean canAttach(ColliderBase collider) {
        // Needs a renderer; actors without one can't answer this.
        return this.renderer.collidesWith(collider);
    }

    /**
     * drawOrder is set one below the hero's, so the hero is drawn over it.
     */
    public void activate2() {
        this.frozen = true;
        this.followSmooth();
        this.drawOrder = GameplayScreen.hero.drawOrder - 1.0F;

    }

    @Override
    public void setAlpha(float alpha) {
        // Only stored in alpha2; the base class setAlpha isn't called.
        this.alpha2 = alpha;
    }


    public void deactivate() {
        // Undoes the frozen flag set by activate2 and also clears hiddenFlag.
        this.frozen = false;
        this.hiddenFlag = false;
    }

    public void onHitDamage(Actor owner, float hitPosX) {
    }

    public final void onHitBy(Actor attacker) {
        // The attacker's hitDamage is passed as the hitPosX argument.
        this.onHitDamage(attacker, attacker.hitDamage);
    }

    @Override
    public void validate() {
        if (!this.disposed2) {
            this.disposed2 = true;
            if (this.effects != null) {
                this.effects.dispose();
            }

            this.effects = null;
            if (this.skeleton2 != null) {
                this.skeleton2.dispose();
            }

            this.skeleton2 = null;
            if (this.bubbleSkeleton != null) {
                this.bubbleSkeleton.dispose();
            }

            this.bubbleSkeleton = null;
            if (this.renderer != null) {
                this.renderer.validate();
            }

            this.renderer = null;
            if (this.animation2 != null) {
                this.animation2.validate();
            }

            this.animation2 = null;
            if (this.particles != null) {
                this.particles.release();
            }

            this.particles = null;
            // parent2 is validated as well; the disposed2 guard stops a cycle from recursing
            // forever.
            if (this.parent2 != null) {
                this.parent2.validate();
            }

            this.parent2 = null;
            // The base class runs only after all owned parts are released.
            super.validate();
            this.disposed2 = false;
        }
    }

    public void loadShadow() {
        // Needs skeleton2 to be non-null; both values are cached from the slot and attachment
        // named "shadow".
        if (this.skeleton2.hud != null) {
            this.shadowAttachment = this.skeleton2.hud.skeleton.d("shadow", "shadow");
            this.shadowSlot = this.skeleton2.hud.skeleton.b("shadow");
        }

    }

    public void updateShadow() {
        if (visible2 && !flagG) {
            // Needs loadShadow to have set shadowSlot; setting null clears the slot's attachment.
            shadowSlot.g(shadowAttachment);
        } else {
            shadowSlot.g(null);
        }

    }

    public void launch(float velocityX, float velocityY, float direction) {
        // The direction is truncated: 2.9 becomes 2. This sets previousPosition, not position.
        this.baseHeight = this.baseWidth = (int) direction;
        this.previousPosition.x = velocityX;
        this.previousPosition.y = velocityY;
    }

    @Override
    public boolean intersects(ScaledRect bounds) {
        return this.startX < bounds.right && this.targetX > bounds.left && this.startY < bounds.bottom && this.targetY > bounds.top;
    }

    public void clearEffects() {
        if (this.renderer != null && this.renderer.polygon != null) {
            // Empties the collider polygon's item list and leaves the polygon itself in place.
            this.renderer.polygon.items.clear();
        }

    }

    @Override
    public void reloadDefinition() {
        super.reloadDefinition();
        // Same scale setup as reset, but from the current definition and without calling
        // initAfterLoad.
        this.baseWidth = GeometryUtils.sign(this.definition.scale[0]);
        this.baseHeight = GeometryUtils.sign(this.definition.scale[0]);
        this.setScale(Math.abs(this.definition.scale[0]), Math.abs(this.definition.scale[1]));
    }

    /**
     * Five fruits are obtained. value2 is written after each fruit is obtained, so the first fruit
     * sees the old value. With drawOrder 1.0 the values written are 1.01 through 1.05. A null
     * fruit is skipped but still advances the value.
     */
    public void spawnBubbles(Params effectsData) {
        float rotation = this.drawOrder;
        for (int i = 0; i < 5; ++i) {
            Fruit fruit = Fruit.obtainFromPool(effectsData, false);
            rotation += 0.01F;
            effectsData.value2 = rotation;
            if (fruit != null) {
                fruit.onMessage(612, this);
            }
        }

    }
}
