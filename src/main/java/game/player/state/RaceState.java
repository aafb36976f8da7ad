/*
 * Runs the player state with type id 16 as a lazily created singleton with no movement of its own.
 * onHit turns the player towards currentScene.targetSwitch and plays J or K, swapping the pair
 * when the switch's isActive3 is true, then clears pending. setState sets pending, and from then
 * on nextState returns Actor.selectState; until then it returns null. The animation event sends
 * message 605 to the target switch with the player as the sender.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids.AnimationIds;
import game.core.Switch;

/**
 * Player state with type id 16. On entry the player turns towards its target switch and plays
 * the matching animation; the event sends 605 to that switch.
 */
public class RaceState extends Actor {

    public static RaceState instance;

    public boolean busy = false;
    /**
     * Set by setState and cleared on entry and exit; it is the only thing that lets nextState
     * leave.
     */
    public boolean pending = false;

    public RaceState() { this.typeId = 16; }

    public static void disposeAll() {
        RaceState s = instance;
        if (s != null) s.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
    }

    public static RaceState getInstance() {
        if (instance == null) instance = new RaceState();
        return instance;
    }

    @Override
    public void flushFlag() {
        if (busy) return;
        busy = true;
        super.flushFlag();
        busy = false;
    }

    @Override
    public void setState(int stateId) {

        pending = true;
    }

    @Override
    public void triggerEvent(int index, float var3, String channel) {
        PlayerEntity currentScene = Actor.currentScene;
        if (currentScene.targetSwitch != null) currentScene.targetSwitch.onMessage(605, currentScene);
    }

    @Override
    public void onHit(Actor other) {
        // Without a switch, no turn and no animation happen, and only pending is cleared.
        Switch second = Actor.currentScene.targetSwitch;
        if (second != null) {
            if (!second.isActive3()) {
                PlayerEntity currentScene = Actor.currentScene;
                // A player left of the switch turns to 1, and an equal x counts as the right side.
                // For example, a player at x 3 and a switch at x 5 turns to 1 and plays J while
                // the switch is inactive.
                if (currentScene.position.x < currentScene.targetSwitch.position.x){
                    // facing and direction are written only when direction points away from the
                    // switch; a direction of 0 is left as it is.
                    if(currentScene.direction == -1){
                        currentScene.facing = 1;
                        currentScene.direction = 1;
                    }
                    currentScene.skeleton2.setState(AnimationIds.J,false,1);
                }else{
                    if(currentScene.direction == 1){
                        currentScene.facing = -1;
                        currentScene.direction = -1;
                    }
                    currentScene.skeleton2.setState(AnimationIds.K,false,1);
                }
            } else {

                // For an active switch the turning is the same but J and K are swapped, so a
                // player left of the switch plays K.
                PlayerEntity currentScene = Actor.currentScene;
                if (currentScene.position.x < currentScene.targetSwitch.position.x){
                    if(currentScene.direction == -1){
                        currentScene.facing = 1;
                        currentScene.direction = 1;
                    }
                    currentScene.skeleton2.setState(AnimationIds.K,false,1);
                }
                else{
                    if(currentScene.direction == 1){
                        currentScene.facing = -1;
                        currentScene.direction = -1;
                    }
                    currentScene.skeleton2.setState(AnimationIds.J,false,1);
                }
            }
        }

        // Clearing pending after the turn means a setState from before entry does not carry over
        // into this entry.
        pending = false;
    }

    @Override
    public void onTouched(Actor move) {

        pending = false;
    }

    @Override
    public Actor nextState() {
        return pickNextState();
    }

    public Actor pickNextState() {
        if (pending) return Actor.selectState();
        else return null;
    }
}
