/*
 * A pooled oxygen bubble that gives the hero oxygen on contact. spawnBubble takes an instance from
 * the shared pool, sets its position, amount and owner, shows it, and registers it with the map.
 * Each update moves it by -1 in y. It is hidden when it meets a hurt collider, leaves the removal
 * rect, or drops below the startY of its owner's water entity.
 */
package game.assets;

import app.collider.Collider;
import app.collider.RectCollider;
import app.core.AnimationController;
import app.core.Bitmap;
import app.debug.Debug;
import app.gameplay.GameplayScreen;
import com.taltavik.newgameproject.EntityCreatorJA3;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class OxygenBubble extends PooledActor {

    public float oxygenAmount;
    public Bitmap sprite;
    public BubbleGenerator owner;
    public boolean disposing = false;

    /**
     * Made by the pool without EntityData, using the bullet animation asset and a RectCollider on
     * the interactable layer.
     */
    public OxygenBubble() {
        super(500);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        skeleton2.setState(Ids.bubbleIds.bubbleAnim, false, -1);
        renderer = new RectCollider(this, 0, 0);
        renderer.setLayerByName("layerInteractable");
    }


    public static void spawnBubble(BubbleGenerator bubbleGenerator, float num1, float num2, float bubbleOxygenAmount) {
        OxygenBubble oxygenBubble = (OxygenBubble) PooledActor.pool.obtain(OxygenBubble.class);
        // A null from obtain means the pool has no free instance, and this spawn is dropped.
        if (oxygenBubble == null) {
            Debug.log("OXYGEN BUBBLE POOL IS EMPTY , RIP ", (short) 2);
            return;
        }
        oxygenBubble.position.x = num1;
        oxygenBubble.position.y = num2;
        oxygenBubble.oxygenAmount = bubbleOxygenAmount;
        oxygenBubble.owner = bubbleGenerator;
        // reset7 recomputes bounds at the new position and unhides the bubble, so it must follow
        // the position assignments.
        oxygenBubble.reset7();
        EntityCreatorJA3.addToList(MapManager.getInstance(), oxygenBubble, oxygenBubble.name);
        MapManager.getInstance().registerEntity(oxygenBubble);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void updateState() {
        skeleton2.unload();
        renderer.updatePosition();
        position.y -= 1;
        popIfCollides();
        checkWaterLimit();

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cameraVec) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, cameraVec);
        renderer.draw(batch, cameraVec);
    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Each call pops the bubble, adds oxygenAmount to the hero, and still returns false.
        AdManager.restartMusic();
        pop();
        GameplayScreen.hero.addOxygen(oxygenAmount);
        return false;

    }

    @Override
    public void onEvent(int eventId, float value, String stringId) {

    }

    @Override
    public void validate() {
        if (disposing) {
            return;
        }
        disposing = true;
        if (sprite != null) {
            sprite.dispose();
        }
        sprite = null;
        if (owner != null) {
            owner.validate();
        }

        owner = null;
        super.validate();
        disposing = false;
    }

    public final void pop() {
        setHidden(true);
    }

    /**
     * Pops the bubble once it leaves the active area or rises above its water.
     */
    public final void checkWaterLimit() {
        if (GeometryUtils.intersectsRect(this, MapManager.removeRect)) {
            Actor waterEnt = owner.parent2;
            // Inside the removal rect, the bubble pops only once its y is below the water's
            // startY. With no water entity, it pops only on leaving the rect.
            if (waterEnt != null && position.y < waterEnt.startY) pop();
        } else {
            pop();
        }
    }

    public final void popIfCollides() {
        if (MapManager.getInstance().findColliderByMask(
                position.x, position.y,
                Collider.FLAG_HURT | Collider.FLAG_HURT_NO_COLLISION
        ) != null) pop();
    }

    public void reset7() {
        updateBounds();
        setHidden(false);
    }

    @Override
    public void onRemove() {
        if (definition != null) return;
        // Only instances without a definition go back to the pool.
        PooledActor.pool.free(this);
    }
}
