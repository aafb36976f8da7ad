/*
 * Places a box-shaped hit area around spawnPos through applyInit, optionally paired with a Vfx
 * effect that is moved to the trap's position each update. Each actor it touches gets
 * onMessage(600, this) once, tracked by uid in hitEntities until resetHitList clears the list.
 * hitTimer counts down per update and hides the trap when it reaches zero. initialize also adds
 * the trap to the map, and so do initWithRotation and initWithSize through it.
 */
package game.assets;

import app.collider.RectCollider;
import collections.ObjectList;
import com.taltavik.newgameproject.EntityCreatorJA3;

public class Trap extends game.core.PooledActor {
    public Vfx attachedPole;
    public int hitTimer; // time before the trap hides
    public float width;
    public float height;
    public ObjectList<Integer> hitEntities;
    public boolean disposing = false;


    public Trap() {
        super(1111);
        this.renderer = new RectCollider(this);
        this.hitEntities = new ObjectList();
    }

    @Override
    public void updateState() {
        // The check uses the value before the decrement, so a hitTimer of 3 hides the trap on the
        // fourth update.
        if (hitTimer-- == 0) { setHidden(true); }
        if (attachedPole != null) { attachedPole.position.set(position); }
    }

    @Override
    public void onSkeletonAnimationComplete(Vfx sender, int eventIndex) {
        if (hitTimer > 0) { // trap is still active
            return;
        }
        setHidden(true); // trap is finished, hide it
    }

    @Override
    public void onReset() {
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, game.core.Vec3 cameraOffset) {
        renderer.draw(batch, cameraOffset);
    }

    @Override
    public boolean canCollideWith(game.core.PooledActor otherActor) {
        // Uids already hit are skipped, so a lingering actor is messaged once; the method never
        // reports a collision.
        if (hitEntities.contains(otherActor.getUid())) { return false; }
        int trapDamage = 600;
        otherActor.onMessage(trapDamage, this);
        hitEntities.add(otherActor.getUid());
        return false;
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void onEvent(int eventIndex, float intValue, String stringValue) {
    }

    @Override
    public void validate() {
        // The flag stops re-entry if validating the effect or super.validate calls back into this
        // method.
        if (disposing) { return; }
        disposing = true;
        if (attachedPole != null) { attachedPole.validate(); } // dispose of the attached  part also
        attachedPole = null;
        if (hitEntities != null) { hitEntities.clear(); }
        hitEntities = null;
        super.validate();
        disposing = false;
    }

    public final Trap initialize(game.core.Vec3 spawnPos, float collisionWidth, float collisionHeight, float scale, String attachLayer, float trapSpeed, int effectId, float effectScale, int effectLayer, int activeDuration) {
        applyInit(spawnPos,collisionWidth,collisionHeight,scale,attachLayer,trapSpeed,effectId,effectScale,effectLayer,activeDuration);
        EntityCreatorJA3.addToList(game.core.MapManager.getInstance(),this,null);
        return this;
    }
    public Trap initWithRotation(game.core.Vec3 spawnPos, float collisionWidth, float collisionHeight, String attachLayer, float trapSpeed, int effectId, float effectScale, int effectLayer, int activeDuration) {
        // A zero scale keeps the given collision size instead of deriving it from the effect.
        float scale = 0;
        return initialize(spawnPos, collisionWidth, collisionHeight, scale, attachLayer, trapSpeed, effectId, effectScale, effectLayer, activeDuration);
    }
    public Trap initWithSize(game.core.Vec3 spawnPos, float scale, String attachLayer, float trapSpeed, int effectId, float effectScale, int effectLayer, int activeDuration) {
        // Zero sizes fall back to the 10 by 10 default in applyInit, unless a nonzero scale and an
        // effect size the box.
        float collisionWidth = 0;
        float collisionHeight = 0;
        return initialize(spawnPos, collisionWidth, collisionHeight, scale, attachLayer, trapSpeed, effectId, effectScale, effectLayer, activeDuration);
    }
    public final void applyInit(game.core.Vec3 spawnPos, float collisionWidth, float collisionHeight, float gradientScale, String attachLayer, float trapSpeed, int effectId, float effectScale, int effectLayer, int activeDuration) {
        float defaultWidth = 10;
        float defaultHeight = 10;
        position.set(spawnPos);
        hitDamage = trapSpeed;
        hitTimer = activeDuration;
        // A zero width or height means the 10-unit default is used.
        width = collisionWidth != 0 ? collisionWidth : defaultWidth;
        height = collisionHeight != 0 ? collisionHeight : defaultHeight;

        drawOrder = spawnPos.z;

        // An effectId of -1 means no effect, which leaves attachedPole null.
        if (effectId != -1) {
            attachedPole = Vfx.spawnWithScale(effectId, spawnPos.x, spawnPos.y, effectLayer, effectScale, this);
        }

        renderer.setLayerByName(attachLayer);

        // With a scale and an effect, the box follows the effect's size: a width of 100,
        // effectScale 0.5 and gradientScale 2 give 100.
        if (gradientScale != 0 && attachedPole != null) {
            width = attachedPole.skeleton2.getWidth() * effectScale * gradientScale;
            height = attachedPole.skeleton2.getHeight() * effectScale * gradientScale;
        }

        RectCollider col = renderer.rect;
        // The edges are cast to int, truncating toward zero: x 105.5 and width 10 give left 100
        // and right 110.
        col.left = (int) (spawnPos.x - width / 2);
        col.right = (int) (spawnPos.x + width / 2);
        col.bottom = (int) (spawnPos.y - height / 2);
        col.top = (int) (spawnPos.y + height / 2);

        setHidden(false);
    }

    public void resetHitList() {
        hitEntities.clear();
    }

    @Override
    public boolean isHitBy(game.core.ScaledRect projectile) {
        // Always reports a hit, ignoring the projectile.
        return true;
    }

}
