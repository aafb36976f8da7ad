/*
 * Grab-and-hang state of the player. onHit picks the mode: with scene data loaded it starts a hang
 * that drifts the actor sideways by hangOffset.x on each update until it lands; without scene data
 * it aims an arc at the held target. Each update outside a hang runs applyHang, which releases the
 * grab or held target with an effect, a sound and message 605 once previousPosition.y reaches 10.
 */
package game.player.state;

import app.game.actor.SteeringMath;
import app.game.progress.Actor;
import app.gameplay.SceneManager;
import app.level.boss.WorldBossLevel;
import game.assets.AdditiveVfx;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.Vec3;

public class GrabState2 extends Actor {
    public static GrabState2 instance;
    public boolean hanging;
    /**
     * Sideways drift added to position.x on each hanging update; outside a hang it holds the arc
     * velocity computed toward the held target.
     */
    public Vec3 hangOffset;
    public WorldBossLevel grabTarget;
    public boolean disposing = false;

    public GrabState2() {
        typeId = 38;
        this.hangOffset = new Vec3(0.0f, 0.0f);
    }

    public static GrabState2 getInstance() {
        if (instance == null) {
            instance = new GrabState2();
        }
        return instance;
    }

    public Actor nextState() {
        if (!hanging) {
            applyHang();
        }
        else {
            Actor.currentScene.position.x += hangOffset.x;
        }
        return resolveNext();
    }

    public final void applyHang() {
        if (grabTarget != null) {
            Actor.currentScene.position.x += hangOffset.x;
            if (Actor.currentScene.previousPosition.y < 10.0f) {
                return;
            }
            AdditiveVfx.obtainMirrored(AdditiveVfx.TELEPORT_IN, Actor.currentScene.position.x, Actor.currentScene.renderer.getTop() - Actor.currentScene.renderer.getHeight() / 2.0f, false, 1, 0.0f, 6.0f, Actor.currentScene);
            SoundBank.playInBackground(Ids.InputIds.IMPACT, false);
            grabTarget.onMessage(605, Actor.currentScene);
            // Until previousPosition.y reaches 10 the update only drifts; clearing the target
            // makes the release happen once, so later updates fall through to the other branches.
            grabTarget = null;
            Actor.currentScene.verticalAllowed = false;
            Actor.currentScene.hiddenFlag = true;
        }
        else if (Actor.currentScene.holdTarget != null) {
            Actor.currentScene.position.x += hangOffset.x;
            if (Actor.currentScene.previousPosition.y < 10.0f) {
                return;
            }
            AdditiveVfx.obtainMirrored(AdditiveVfx.TELEPORT_IN, Actor.currentScene.position.x, Actor.currentScene.renderer.getTop() - Actor.currentScene.renderer.getHeight() / 2.0f, false, 1, 0.0f, 6.0f, Actor.currentScene);
            SoundBank.playInBackground(Ids.InputIds.IMPACT, false);
            Actor.currentScene.holdTarget.onMessage(605, Actor.currentScene);
            Actor.currentScene.hiddenFlag = true;
        }
        else {
            // Animation changes only while previousPosition.y is positive, and setState is skipped
            // when the animator already shows the wanted id, so the clip is not restarted each
            // frame.
            if (Actor.currentScene.previousPosition.y > 0.0f) {
                if (Actor.currentScene.onGround) {
                    if (Actor.currentScene.animator.originX != Ids.AnimationIds.WALK) {
                        Actor.currentScene.animator.setState(Ids.AnimationIds.WALK, false, -1);
                    }
                }
                else if (Actor.currentScene.animator.originX != Ids.AnimationIds.IDLE) {
                    Actor.currentScene.animator.setState(Ids.AnimationIds.IDLE, false, -1);
                }
            }
        }
    }

    public Actor resolveNext() {
        // Only a hang ends here; the non-hanging path returns null.
        if (hanging && Actor.currentScene.onGround) {
            return Actor.selectState();
        }
        return null;
    }

    public void setState(int newState) {
    }

    public void triggerEvent(int eventId, float timeFraction, String eventName) {
    }

    public void onTouched(Actor brick2) {
    }

    public void onHit(Actor brick2) {
        Actor.currentScene.animator.setState(Ids.AnimationIds.HANG, false, 1);
        if (SceneManager.getInstance().data != null) {
            hanging = true;
            // The four listed boss map names give a drift of 8 per update and any other map gives
            // 16; for example, a map named crabBossArena contains crabBoss, so x grows by 8 on
            // each hanging update.
            hangOffset.x = SceneManager.getInstance().data.mapName.contains("gorillaBoss") || SceneManager.getInstance().data.mapName.contains("mummyBoss") || SceneManager.getInstance().data.mapName.contains("crabBoss") || SceneManager.getInstance().data.mapName.contains("rhinoBossChase") ? 8.0f : 16.0f;
            hangOffset.y = -10.0f;
            Actor.currentScene.previousPosition.y = -10.0f;
            AdditiveVfx.obtainMirrored(AdditiveVfx.TELEPORT_IN, Actor.currentScene.position.x, Actor.currentScene.renderer.getTop() - Actor.currentScene.renderer.getHeight() / 2.0f, false, 1, 0.0f, 6.0f, Actor.currentScene);
            SoundBank.playInBackground(Ids.InputIds.IMPACT, false);
            Actor.currentScene.hiddenFlag = false;
        }
        else {
            hanging = false;
            if (Actor.currentScene.holdTarget != null) {
                // The arc runs from the held target to the actor using the current speed and
                // alpha2, and it replaces the hangOffset object instead of writing into it.
                hangOffset = SteeringMath.computeArcVelocity(Actor.currentScene.holdTarget.position.x, Actor.currentScene.holdTarget.position.y, Actor.currentScene.position.x, Actor.currentScene.position.y, Actor.currentScene.currentSpeed, Actor.currentScene.alpha2);
            }
            // The arc is copied into previousPosition only on the ground; in the air the old
            // velocity stays.
            if (Actor.currentScene.onGround) {
                Actor.currentScene.previousPosition.y = hangOffset.y;
                Actor.currentScene.previousPosition.x = hangOffset.x;
            }
        }
    }

    public static void disposeAll() {
        if (instance != null) {
            instance.flushFlag();
        }
        instance = null;
    }

    public void flushFlag() {
        if (disposing) {
            return;
        }
        disposing = true;

        if (hangOffset != null) {
            hangOffset.reset();
        }
        hangOffset = null;

        super.flushFlag();
        disposing = false;
    }

    public static void clearReferences() {
        instance = null;
    }
}
