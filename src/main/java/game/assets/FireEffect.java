/*
 * A pooled, short-lived animation that plays one fire or smoke animation on behalf of an owning
 * actor. The static acquire helpers take an instance from the shared pool, configure it through
 * initEffect and add it to the map's entity list; onRemove hands it back to the pool. Each frame
 * it can track a source point and applies flip and scale. Instead of drawing directly, it queues
 * itself in SortedScene on its effect layer. Animation ends and events are forwarded to the owner,
 * and an animation end also hides the effect.
 */
package game.assets;

import app.core.AnalyticsTracker;
import app.debug.ErrorReporter;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class FireEffect extends PooledActor {

    public static final int fireBigEnd;
    public static final int fireBigLoop;
    public static final int fireBigStart;
    public Actor owner;
    public e.c.a.e_2 sourceNode;
    public boolean hasSourcePoint;
    public boolean flipped;
    public int effectLayer;
    public boolean disposing = false;

    static {
        // The smoke and small-fire ids are requested but not kept; only the three fire_big ids are
        // stored.
        AnalyticsTracker.getAnimationId("fireSmoke_big");
        AnalyticsTracker.getAnimationId("fireSmoke_small");
        AnalyticsTracker.getAnimationId("fire_big");
        AnalyticsTracker.getAnimationId("fire_small");
        fireBigEnd = AnalyticsTracker.getAnimationId("fire_big_end");
        fireBigLoop = AnalyticsTracker.getAnimationId("fire_big_loop");
        fireBigStart = AnalyticsTracker.getAnimationId("fire_big_start");
    }

    public FireEffect() {
        // The skeleton is built once per pooled instance; each reuse only reconfigures it in
        // initEffect.
        super(424);
        skeleton2 = new ActorSkeleton(this, GameAssets.fireVfxSprite);
    }

    public static FireEffect acquire(int animationId, float x, float y, int scale, Actor owner) {
        // Uses the defaults: no flip, no rotation, full alpha, white tint, layer 1 and no source
        // point.
        return acquireFromPool(animationId, x, y, false, scale, 0, 1, false, 1, 1, 1, 1, 1, null, owner);
    }

    public static FireEffect acquireFromPool(int animationId, float localX, float localY, boolean flipSource, int scale, float rotation, float alpha, boolean flipped, float cr, float cg, float cb, float ca, int layer, e.c.a.e_2 sourcePoint, Actor owner) {
        FireEffect acquiredObject = (FireEffect) PooledActor.pool.obtain(FireEffect.class);

        // An empty pool is reported and yields null, so callers must handle a null result.
        if (acquiredObject == null) {
            String message = "Fire VFX Pool is Empty";
            ErrorReporter.reportError(message);
            return null;
        }
        acquiredObject.initEffect(animationId, localX, localY, flipSource, scale, rotation, alpha, flipped, cr, cg, cb, ca, layer, sourcePoint, owner);
        // The effect joins the map's entities so it is updated and rendered with them.
        MapManager.getInstance().allEntities.add(acquiredObject);
        return acquiredObject;
    }

    public static FireEffect acquireAtPoint(int animationId, Vec3 position, boolean flipped, int scale, float rotation, float alpha, Actor owner) {
        return acquireFromPool(animationId, position.x, position.y, false, scale, rotation, alpha, flipped, 1, 1, 1, 1, 1, null, owner);
    }

    public static void initPool() {
        // The pool is created with 10 instances.
        PooledActor.createPool(FireEffect.class, 10);
    }

    @Override
    public void releaseResources() {
        // Drops the renderer's references and the owner so a pooled instance keeps no link to its
        // last user.
        if (skeleton2 != null) {
            skeleton2.load();
        }
        if (renderer != null) {
            renderer.releaseReferences();
        }
        owner = null;
    }

    @Override
    public void updateState() {
        // Follow the source bone when the effect is attached to one
        if (hasSourcePoint) {
            position.x = sourceNode.n();
            position.y = sourceNode.o();
        }

        // Flip and scale are reapplied every frame, so changes to flipped or the scale take effect
        // on the next update.
        skeleton2.hud.skeleton.p(flipped);
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
        skeleton2.unload();
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 renderOffset) {
        // Nothing is drawn here; SortedScene draws the effect in layer order.
        SortedScene.addDrawable(effectLayer, this);
    }

    @Override
    public void onAnimationEnd(final int animation) {
        if (owner != null) {
            owner.onAnimatorComplete(this, animation);
        }
        // The effect hides after notifying the owner.
        fadeOut();
    }

    @Override
    public void onEvent(final int event, final float intValue, final String stringValue) {
        if (owner != null) {
            owner.onAnimatorEvent(this, event, intValue, stringValue);
        }
    }

    @Override
    public boolean intersects(final ScaledRect collider) {
        // Always reports intersection and always reports being hit, whatever the rectangle.
        return true;
    }

    @Override
    public boolean isHitBy(final ScaledRect attackBox) {
        return true;
    }

    @Override
    public boolean isInside(final ScaledRect rect) {
        return super.containsPoint(rect);
    }

    @Override
    public boolean canCollideWith(final PooledActor player) {
        return false;
    }

    @Override
    public void onReset() {}

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        // Validating the effect also validates its owner; the guard flag stops the pair from
        // re-entering each other.
        if (owner != null) {
            owner.validate();
        }
        owner = null;
        sourceNode = null;
        super.validate();
        disposing = false;
    }

    public final void initEffect(int animationId, float localX, float localY, boolean flipSkeleton, int scale, float rotation, float alpha, boolean flipped, float r, float g, float b, float a, int layer, e.c.a.e_2 sourcePoint, Actor owner) {
        if (sourcePoint != null) {
            position.x = sourcePoint.n();
            position.y = sourcePoint.o();
        } else {
            position.x = localX;
            position.y = localY;
        }
        // Tracking in updateState depends on the flipSkeleton argument, not on whether sourcePoint
        // is set; the plain acquire helpers pass false.
        hasSourcePoint = flipSkeleton;
        skeleton2.setState(animationId, true, scale);

        this.rotation = rotation;
        setAlphaScale(alpha);
        this.flipped = flipped;
        // The tint is copied into the skeleton right away.
        color.f(r, g, b, a);
        skeleton2.hud.skeleton.o(color);

        sourceNode = sourcePoint;
        this.owner = owner;
        // The effect draws one step above its owner, so owner must not be null here.
        this.drawOrder = owner.drawOrder + 1;
        this.effectLayer = layer;

        skeleton2.unload();
        skeleton2.unload();
        // Makes the effect visible again, since fadeOut left a reused instance hidden.
        setHidden(false);
    }

    public void fadeOut() {
        setHidden(true);
    }

    @Override
    public void onRemove() {
        // Returns the instance to the shared pool for the next acquire.
        PooledActor.pool.free(this);
    }

    @Override
    public void initAfterLoad() {
    }

}
