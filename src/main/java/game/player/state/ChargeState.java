/*
 * Drives the player state with type id 15 as a lazily created singleton. onHit clears active and
 * announced and picks an entry animation through handleChoice. setState then marks the state
 * active and hides the player, and the first animation event after entry shows the player again
 * and applies the current inventory item. Each nextState tick may boost speed, sets an upward swim
 * velocity when the player is in water and climbing, refreshes the animation through updateTimer
 * and, once the state is active, chooses the next state from the player's flags. onTouched hides
 * the player, clears all four flags and clears movement.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import game.assets.Ids.AnimationIds;
import game.core.GeometryUtils;
import game.hud.StateManager;

/**
 * Player state with type id 15. On entry it picks an animation from the player's situation;
 * its event makes the player renderable and applies the current inventory item.
 */
public class ChargeState extends BaseMoveState {

    public static ChargeState instance;

    /**
     * Set by setState and cleared on entry and exit; while it is false, pickNextState returns null
     * and the state holds.
     */
    public boolean active;
    /**
     * Set only on the grab path when the ground collider exists and does not auto-move; while it
     * is set, applyVelocity skips the base movement.
     */
    public boolean wasCharged;
    /**
     * Set only on the grab path; it makes nextState boost speed by 10 every tick and sends the
     * exit to DodgeState.
     */
    public boolean boosted;
    /**
     * Limits triggerEvent's work to once per entry; onHit and onTouched clear it.
     */
    public boolean announced;
    public boolean busy = false;

    public ChargeState() { this.typeId = 15; }

    public static ChargeState getInstance() {
        if (instance == null) instance = new ChargeState();
        return instance;
    }

    public static void disposeAll() {
        ChargeState s = instance;
        if (s != null) s.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
    }

    public Actor pickNextState() {
        if (active) {
            PlayerEntity currentScene = Actor.currentScene;
            // The order of checks is the priority: a ledge without hovering, then water, then
            // hovering, then the boosted grab path, and RunState otherwise.
            if (currentScene.atLedge && !currentScene.hovering) return GlideState.getInstance();
            if (currentScene.inWater) return JumpState.getInstance();
            if (currentScene.hovering) return Actor.selectState();
            if (boosted) return DodgeState.getInstance();
            return RunState.getInstance();
        }
        return null;
    }

    /**
     * The first matching case wins: water, which also sets damage times from JumpState's jump
     * height and max speed, then trigger type 34, then hovering (Y against a wall, M otherwise),
     * then grab, then P0.
     */
    public final void handleChoice(Actor other) {
        PlayerEntity currentScene = Actor.currentScene;
        if (currentScene.inWater) {
            currentScene.setDamageTimes(JumpState.jumpHeight, JumpState.maxSpeed);
            currentScene.skeleton2.setState(AnimationIds.Q0,false,1);
            return;
        }
        if(other.typeId == 34){
            currentScene.skeleton2.setState(AnimationIds.P0,false,1);
            return;
        }
        if (currentScene.hovering) {
            if (currentScene.blockedLeft || currentScene.blockedRight) {
                currentScene.skeleton2.setState(AnimationIds.Y,false,1);
                return;
            } else {
                currentScene.skeleton2.setState(AnimationIds.M,false,1);
                return;
            }
        } else if (currentScene.canGrab) {
            boosted = true;
            if (currentScene.groundCollider != null && !currentScene.groundCollider.autoMove) {

                wasCharged = true;
            }
            // Only the grab path zeroes moveScale and plays its animation with the loop flag set
            // to true.
            currentScene.moveScale = 0.0f;
            currentScene.skeleton2.setState(AnimationIds.f0,true,1);
            return;
        }else{
            currentScene.skeleton2.setState(AnimationIds.P0,false,1);
        }
    }

    /**
     * Keeps the animation in step with the movement without losing its progress. The frame is read
     * at rate 15 for M and P0 and at 20 otherwise, then written into the new animation at that
     * animation's own rate. In water nothing changes, and a player who can grab and is not
     * hovering keeps the current animation.
     */
    public final void updateTimer() {
        float speed = 20.0f;
        if (Actor.currentScene.skeleton2.originX == AnimationIds.M ||
                Actor.currentScene.skeleton2.originX == AnimationIds.P0) {
            speed = 15.0f;
        }
        // The time is read before the animation is switched and written back after it, so the new
        // animation continues from the same point.
        float time = Actor.currentScene.skeleton2.hud.getCurrentFrame(speed);
        PlayerEntity currentScene = Actor.currentScene;
        if (!currentScene.inWater) {
            if (currentScene.velocity.x == 0.0f && currentScene.hovering) {
                currentScene.skeleton2.setState(AnimationIds.M,false,1);
                Actor.currentScene.skeleton2.hud.setTimeFraction(time, 15);
                return;
            }
            if (currentScene.hovering) {
                currentScene.skeleton2.setState(AnimationIds.Y,false,1);
                Actor.currentScene.skeleton2.hud.setTimeFraction(time, 20);
                return;
            }
            if (!currentScene.canGrab) {
                currentScene.skeleton2.setState(AnimationIds.P0,false,1);
                Actor.currentScene.skeleton2.hud.setTimeFraction(time, 15);
                return;
            }
        }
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
        // The player stays hidden until triggerEvent shows it again.
        Actor.currentScene.setRenderable(false);
    }

    @Override
    public void triggerEvent(int index, float var3, String channel) {

        if (!announced) {
            Actor.currentScene.setRenderable(true);
            announced = true;
            Actor.currentScene.applyPowerUp(Inventory.getCurrentItemName());
            // The item name is compared with the literal text "null", ignoring case; a match sets
            // overlay 5.
            if (Inventory.getCurrentItemName().equalsIgnoreCase("null")) StateManager.setOverlay5();
        }
    }

    @Override
    public void onHit(Actor trigger) {
        announced = false;

        active = false;
        handleChoice(trigger);
    }

    @Override
    public void onTouched(Actor trigger) {

        Actor.currentScene.setRenderable(false);
        announced = false;

        wasCharged = false;
        active = false;
        boosted = false;
        Actor.currentScene.clearMovement();
    }

    @Override
    public Actor nextState() {

        Actor returnValue = super.nextState();
        if (returnValue != null) return returnValue;
        if (boosted) Actor.currentScene.boostSpeed(10.0f);
        PlayerEntity currentScene = Actor.currentScene;
        // Swimming upward: both the vertical velocity and the target speed take
        // swimUpwardVelocity.
        if(currentScene.inWater && currentScene.climbing){
            currentScene.velocity.y = PlayerEntity.swimUpwardVelocity;
            Actor.currentScene.targetSpeed = PlayerEntity.swimUpwardVelocity;
        }
        updateTimer();
        return pickNextState();
    }

    @Override
    public void applyVelocity() {
        if (!wasCharged) super.applyVelocity();

    }

    @Override
    public void updateGravity() {
        // In water the shared gravity becomes swimSpeed times the cosine of the facing angle in
        // degrees. For example, a facing angle of 60 gives half of swimSpeed, and 90 gives 0.
        if (Actor.currentScene.inWater)
            BaseMoveState.gravity = PlayerEntity.swimSpeed*GeometryUtils.cosDegrees(Actor.currentScene.facingAngle);
        else super.updateGravity();
    }
}
