/*
 * Runs the player state with type id 37 as a lazily created singleton. onHit clears active and,
 * when an active entity exists, plays P0 for trigger type 34, O0 on the ground or e_4 while
 * hovering. The animation event launches the active entity and releases the player with a vertical
 * velocity. setState marks the state active so that nextState can leave to GlideState at a ledge,
 * Actor.selectState while hovering, or RunState otherwise. onTouched sets overlay 5 when the
 * current item name is "null" and overlay 1 otherwise.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import game.assets.Ids.AnimationIds;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import game.hud.StateManager;

/**
 * Player state with type id 37. Its event releases the active entity, either towards an entity
 * supplied by the map manager or with a fixed throw.
 */
public class TrapState extends BaseMoveState {

    public static TrapState instance;

    /**
     * Set by setState and cleared on entry and exit; while it is false, pickNextState returns
     * null.
     */
    public boolean active;
    public boolean busy = false;

    public TrapState() { this.typeId = 37; }

    public static TrapState getInstance() {
        if (instance == null) instance = new TrapState();
        return instance;
    }

    public Actor pickNextState() {
        if (active) {
            PlayerEntity currentScene = Actor.currentScene;
            if (currentScene.atLedge) return GlideState.getInstance();
            if (currentScene.hovering) return Actor.selectState();
            return RunState.getInstance();
        }
        return null;
    }

    public static void disposeAll() {
        TrapState s = instance;
        if (s != null) s.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
    }

    @Override
    public void flushFlag() {
        if (busy) return;
        busy = true;
        super.flushFlag();
        busy = false;
    }

    @Override
    public void setState(int v) {

        active = true;
    }

    @Override
    public void triggerEvent(int index, float var3, String channel) {
        // Does nothing without an active entity. With an entity from the map manager, the launch
        // takes the vertical and horizontal gaps to the entity and releases with the result's y.
        // Otherwise a fixed throw of throwSpeed and -throwHeight is used in the player's
        // direction.
        if (Actor.activeEntity != null) {
            Actor.currentScene.target = Actor.activeEntity;
            // The landing entity comes from MapManager's shouldRateApp; when it returns null, the
            // fixed throw is used instead.
            PooledActor trigger = MapManager.getInstance().shouldRateApp();
            if (trigger != null) {

                // The vertical gap is passed first and the horizontal gap second, both as absolute
                // values. For example, a player at (2, 10) and a target at (8, 4) gives 6 and 6,
                // with the entity's alpha2 as the third argument.
                Vec3 landingPos = GeometryUtils.launchVelocity(
                        Math.abs(Actor.currentScene.position.y - trigger.position.y),
                        Math.abs(Actor.currentScene.position.x - trigger.position.x),
                        Actor.activeEntity.alpha2);
                Actor.activeEntity.targetSpeed = 999;
                Actor.activeEntity.launch(landingPos.x, landingPos.y + 0, (float) Actor.currentScene.direction);
                Actor.releaseWithVelocity(landingPos.y);

            } else {

                // The entity gets throwSpeed horizontally and -throwHeight vertically, and the
                // player is released with that same -throwHeight.
                Actor.activeEntity.launch(PlayerEntity.throwSpeed, -PlayerEntity.throwHeight, (float) Actor.currentScene.direction);
                Actor.releaseWithVelocity(-PlayerEntity.throwHeight);
            }
            Actor.currentScene.resetBlink();
        }

    }

    @Override
    public void onHit(Actor trigger) {
        active = false;
        if (Actor.activeEntity != null) {
            // Trigger type 34 wins over hovering; without an active entity the animation does not
            // change.
            if(trigger.typeId == 34){
                Actor.currentScene.skeleton2.setState(AnimationIds.P0,false,1);
            }else{
                if(!Actor.currentScene.hovering){
                    Actor.currentScene.skeleton2.setState(AnimationIds.O0,false,1);
                }else Actor.currentScene.skeleton2.setState(AnimationIds.e_4, false, 1);
            }
        }
    }

    @Override
    public void onTouched(Actor trigger) {
        // The item name is compared with the literal text "null", ignoring case.
        if (Inventory.getCurrentItemName().equalsIgnoreCase("null")) {
            StateManager.setOverlay5();
        } else StateManager.setOverlay1();
        active = false;
    }

    @Override
    public Actor nextState() {

        Actor returnValue = super.nextState();
        if (returnValue != null) return returnValue;
        return pickNextState();
    }
    @Override
    public void applyVelocity() {
        // The base movement is skipped entirely while the player hovers.
        if (!Actor.currentScene.hovering)
            super.applyVelocity();
    }
}
