/*
 * Runs the player state with type id 39 as a lazily created singleton. onHit locks input, saves
 * the animation time and sets it to 0, resets the count and starts a 0.3 timer. Each advance()
 * call adds one to the count and restarts the timer, and while the timer runs nextState orbits the
 * player around its position. Once the count exceeds PlayerEntity.breakFreeInput, pickNextState
 * plays the break effect and sound, marks done and leaves. onTouched restores input and the saved
 * time, and plays the effect itself only when the exit did not come through that path.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids.InputIds;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.Timer;

/**
 * Player state with type id 39. Locks input and pauses the animation; each call to
 * {@link #advance()} counts up, and once the count passes the limit the player breaks free.
 */
public class CollectState extends Actor {

    public static CollectState instance;

    public Timer timer;
    public float elapsed;
    public boolean done;
    /**
     * Animation time at entry, written back on exit.
     */
    public float savedValue;

    public CollectState() { this.typeId = 39; }

    @Override
    public void setState(int v) { }
    @Override
    public void triggerEvent(int index, float var3, String channel) { }

    public static void clearReferences() {
        instance = null;
    }

    public static CollectState getInstance() {
        if (instance == null) instance = new CollectState();
        return instance;
    }

    @Override
    public void onHit(Actor trigger) {
        done = false;
        Actor.currentScene.inputLocked = true;
        elapsed = 0;
        timer = new Timer(0.3f);
        savedValue = Actor.currentScene.skeleton2.hud.getTime();

        Actor.currentScene.skeleton2.hud.setTime(0);

    }

    @Override
    public void onTouched(Actor trigger) {
        // done keeps the effect and sound from playing twice when pickNextState has already played
        // them.
        if (!done) {
            Vfx.spawnAtLocation(Vfx.iceCubeBreak, Actor.currentScene.position, false, 1, 0, 1, Actor.currentScene);
            SoundBank.playInBackground(InputIds.n, false);
        }
        Actor.currentScene.skeleton2.hud.setTime(savedValue);
        Actor.currentScene.inputLocked = false;
    }

    public void advance() {
        // timer is created only in onHit, so advance and nextState rely on onHit having run first.
        elapsed++;
        timer.restart();
    }


    @Override
    public Actor nextState() {

        // An expired timer is stopped here, and the orbit below runs only while isRunning reports
        // true.
        if (timer.isExpired()) timer.stop();
        if (timer.isRunning())
            UnitMovement.orbitAround(Actor.currentScene, Actor.currentScene.position, 1.5f, 0, -40);

        return pickNextState();
    }

    public Actor pickNextState() {
        // The comparison is strict: with breakFreeInput at 5, the sixth advance frees the player.
        if (elapsed > PlayerEntity.breakFreeInput) {
            done = true;
            Vfx.spawnAtLocation(Vfx.iceCubeBreak, Actor.currentScene.position, false, 1, 0, 1, Actor.currentScene);

            SoundBank.playInBackground(InputIds.n, false);
            if (Actor.currentScene.onPlatform) return AirborneState.getInstance();
            return Actor.selectState();
        }
        return null;
    }


}
