/*
 * Singleton state with typeId 0x18 that hands the player over to the RidingPet stored by setLevel,
 * which must be set before entry because onHit dereferences it. On entry it locks input, records
 * the pet as the player switcher's saved actor, makes the pet jump, asks the switcher to exit and
 * plays the pet's bounce animation once. nextState always returns null. Exit unfreezes the player.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerSwitcher;
import pet.state.RidingPet;
import app.gameplay.GameplayScreen;

public class RestartState extends Actor {
    /**
     * Static and shared by every instance; disposeAll clears the pet's state before dropping it,
     * while clearReferences only drops it.
     */
    public static RidingPet level;
    public static RestartState instance;

    /**
     * Re-entry guard, set only while super.flushFlag runs.
     */
    public boolean running = false;

    public RestartState() {
        this.typeId = 0x18;
    }

    public static void disposeAll() {
        if(level != null)
            level.clearState();
        level = null;
        if(instance != null)
            instance.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        level = null;
        instance = null;
    }


    public static RestartState getInstance() {
        if (instance == null) {
            instance = new RestartState();
        }
        return instance;
    }

    public static void setLevel(RidingPet v) {
        level = v;
    }

    // Guards against re-entering while the base class releases its resources.
    @Override
    public void flushFlag() {
        if(running)
            return;
        running = true;
        super.flushFlag();
        running = false;
    }

    @Override
    public Actor nextState() {
        return chooseNext();
    }

    public Actor chooseNext() {
        return null;
    }

    @Override
    public void onHit(Actor previous) {
        Actor.currentScene.inputLocked = true;
        PlayerSwitcher.PlayerState state = GameplayScreen.playerSwitcher.getState();
        // The pet is stored as the saved actor before the exit request is made.
        state.savedActor = level;
        level.triggerJump();
        GameplayScreen.playerSwitcher.requestExit();
        // Plays stateBounce once, after the mount request, so the bounce starts on the pet being mounted.
        level.animator.setState(level.stateBounce,false,1);
    }

    @Override
    public void onTouched(Actor next) {
        Actor.currentScene.frozen = false;
    }

    @Override
    public void setState(int v) {
    }

    @Override
    public void triggerEvent(int type, float value, String sound) {
    }
}
