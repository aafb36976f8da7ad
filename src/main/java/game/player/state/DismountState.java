/*
 * Singleton state with typeId 0x19 for getting off the pet held in the static actor, which
 * setActor must supply before entry because onHit casts it to RidingPet. On entry the player is
 * locked and frozen, placed at the pet's centre, and then either starts sliding and is snapped to
 * the ground (dead pet) or gets a launch velocity and a one-shot jump animation. Each step adds
 * horizontal velocity to position and, only once sliding is set by startSlide, hands off to
 * JumpState, a special state or RunState. Exit unfreezes the player and clears sliding.
 */
package game.player.state;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import app.collider.Collider;
import game.assets.Ids.PlayerAnimations;
import app.game.progress.Actor;
import pet.state.RidingPet;

/**
 * Dismount state with typeId 0x19. actor must be a RidingPet when onHit runs, since it is cast there.
 */
public class DismountState extends Actor {
    /**
     * Static, so it is shared by every instance; disposeAll validates it before clearing it, while
     * clearReferences only clears it.
     */
    public static PooledActor actor;
    public static DismountState instance;

    /**
     * Gates chooseNext: while false, nextState returns null after moving the player.
     */
    public boolean sliding;
    public boolean running = false;

    public static void setActor(PooledActor source) {
        actor = source;
    }

    public DismountState() {
        this.typeId = 0x19;
    }

    public static void disposeAll() {
        if(actor != null)
            actor.validate();
        actor = null;
        if(instance != null)
            instance.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        actor = null;
        instance = null;
    }


    public static DismountState getInstance() {
        if (instance == null) {
            instance = new DismountState();
        }
        return instance;
    }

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
        // Horizontal velocity is applied to x here on every step, before the successor is chosen.
        Actor.currentScene.position.x += Actor.currentScene.velocity.x;
        return chooseNext();
    }

    public Actor chooseNext() {
        if(sliding) {
            // A dead pet sends the player to JumpState even when a transition is under way.
            if(actor.dead)
                return JumpState.getInstance();
            if(Actor.currentScene.inTransition)
                return selectSpecialState();
            return RunState.getInstance();
        }
        return null;
    }

    @Override
    public void onHit(Actor previous) {
        Actor.currentScene.inputLocked = true;
        Actor.currentScene.frozen = true;
        // The pet centre's n() and o() values are passed as the player's x and y.
        Actor.currentScene.position.setXY(((RidingPet)actor).center.n(),((RidingPet)actor).center.o());

        // A dead pet gives no launch: the player slides and is placed on the ground below.
        if(actor.dead) {
            startSlide();
            snapToGround();
        }
        else {
            // For animId 507 the player takes the pet's horizontal velocity and its vertical
            // velocity when that is negative, else -15; e.g. pet velocity.y 4 gives -15, while -20
            // stays -20.
            if(((RidingPet)actor).animId == 507) {
                Actor.currentScene.velocity.y = ((RidingPet)actor).velocity.y >= 0 ? -15 : ((RidingPet)actor).velocity.y;
                Actor.currentScene.velocity.x = ((RidingPet)actor).velocity.x;
                Actor.currentScene.animator.setState(PlayerAnimations.jump, false, 1);
            }
            else {
                // Any other animId gives a straight -15 vertical launch with no horizontal speed.
                Actor.currentScene.velocity.x = 0;
                Actor.currentScene.velocity.y = -15;
                Actor.currentScene.animator.setState(PlayerAnimations.jump, false, 1);
            }
        }
        Actor.currentScene.animator.unload();
        Actor.currentScene.animator.unload();
        Actor.currentScene.renderer.updatePlayer();
        Actor.currentScene.stopTimer();

    }

    @Override
    public void onTouched(Actor next) {
        Actor.currentScene.frozen = false;
        sliding = false;
    }

    @Override
    public void setState(int v) {
        // The value is ignored; any call starts the slide.
        startSlide();
    }

    public final void startSlide() {
        Actor.currentScene.inputLocked = false;
        Actor.currentScene.frozen = false;
        Actor.currentScene.velocity.y = 1.0f;
        // Keep the ridden object just behind the player.
        actor.drawOrder = Actor.currentScene.drawOrder -1.0f;
        // Setting sliding lets chooseNext return a successor on the next step.
        sliding = true;
    }

    // Places the player's feet on the collider found below the player, if any.
    public final void snapToGround() {
        MapManager map = MapManager.getInstance();
        // Probes half the animator height below the position, at the player's lower edge when
        // position is the centre.
        Collider collider = map.findColliderAt(Actor.currentScene.position.x, Actor.currentScene.position.y + (Actor.currentScene.animator.getHeight() / 2));
        if(collider != null) {
            float cx = Actor.currentScene.position.x;
            float heightY = GeometryUtils.nearestValue(collider.getYRange(cx),Actor.currentScene.position.y);
            // Puts the lower edge on the chosen surface value; e.g. height 40 and surface y 100
            // give position.y 80.
            Actor.currentScene.position.y = heightY - (Actor.currentScene.animator.getHeight() / 2);
        }
    }

    @Override
    public void triggerEvent(int type, float value, String sound) {
    }
}
