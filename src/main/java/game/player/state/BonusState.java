/*
 * Holds the player state with type id 8 as a lazily created singleton. Entering it through onHit
 * records the entering actor's type id in stateId, resets the speed scale to 1 and picks an
 * animation; entry from type 21 zeroes the speed scale instead. The animation event flips the
 * player's direction and the active entity's base size, then sets ready. Only after that does
 * pickNextState hand over: type 7 leads to JumpState, 21 to DodgeState and any other type to
 * Actor.selectState. Leaving through onTouched sets the speed scale from the next actor's type and
 * resets stateId to -1.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids.AnimationIds;
import game.core.PooledActor;

/**
 * Player state with type id 8. Its event flips the direction of the player and of the active entity,
 * after which the state hands over to the next one depending on the state it was entered from.
 */
public class BonusState extends BaseMoveState {

    /**
     * Shared singleton. It is null until getInstance runs and is reset to null by disposeAll or
     * clearReferences, so the next getInstance builds a fresh object with default fields.
     */
    public static BonusState instance;

    /**
     * Set only by triggerEvent and cleared on entry; while it is false, pickNextState returns null
     * and the state holds.
     */
    public boolean ready;
    /**
     * Type id of the actor this state was entered from; it decides the hand-over and the speed
     * boost, and is -1 after leaving.
     */
    public int stateId;
    public boolean busy = false;

    public BonusState() { this.typeId = 8; }

    public static BonusState getInstance() {
        if (instance == null) instance = new BonusState();
        return instance;
    }


    public static void disposeAll() {
        BonusState s = instance;
        // disposeAll flushes before dropping the reference, whereas clearReferences drops it
        // without flushing.
        if (s != null) s.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
    }

    @Override
    public void setState(int v) { }
    @Override
    public void triggerEvent(int index, float v, String channel) {
        PlayerEntity player = Actor.currentScene; player.direction = -player.direction;
        PooledActor other = Actor.activeEntity;
        // Both base dimensions are negated, so a second event negates them back.
        if (other != null) { other.baseHeight *= -1; other.baseWidth *= -1;}
        ready = true;
    }
    @Override
    public void onHit(Actor trigger) {
        ready = false;
        this.stateId = trigger.typeId;
        Actor.currentScene.setSpeedScale(1);
        // With an active entity, K0 plays whatever the trigger type. The branches below run only
        // without one, and types other than 21, 2, 3 and 7 set no animation.
        if(Actor.activeEntity != null){
            Actor.currentScene.skeleton2.setState(AnimationIds.K0, false, 1);
        }else{
            if (trigger.typeId == 21) {
                Actor.currentScene.setSpeedScale(0);
                Actor.currentScene.skeleton2.setState(AnimationIds.g0,false,1);
            }else if(trigger.typeId == 2){
                Actor.currentScene.skeleton2.setState(AnimationIds.Z,false,1);
            }else if(trigger.typeId == 3){
                Actor.currentScene.skeleton2.setState(AnimationIds.Z, false, 1);
            }
            else if(trigger.typeId == 7){
                Actor.currentScene.skeleton2.setState(AnimationIds.p, false, 1);
            }
        }
    }
    @Override
    public void onTouched(Actor trigger) {
        Actor.currentScene.setSpeedScale(trigger.typeId == 21?0:1);
        stateId = -1;
    }

    public Actor pickNextState() {
        if(ready){
            if(stateId == 7) return JumpState.getInstance();
            else if(stateId == 21) return DodgeState.getInstance();
            else return Actor.selectState();
        }else return null;
    }
    @Override
    public Actor nextState() {
        Actor returnValue = super.nextState();
        if (returnValue != null) return returnValue;
        // Every tick that gets past the base class boosts speed by 10 while the state was entered
        // from type 21, including ticks before ready is set.
        if(stateId == 21) Actor.currentScene.boostSpeed(10f);
        return pickNextState();
    }
    @Override
    public void checkDirection() {
    }
    @Override
    public void flushFlag() {
        // A nested call made while super.flushFlag runs returns at once, because busy is set
        // before that call and cleared after it.
        if (busy) return;
        busy = true;
        super.flushFlag();
        busy = false;
    }
    @Override
    public void updateGravity() {

    }
}
