/*
 * Two-leap pull-back move for RhinoBoss, driven by status reports and events. addChild saves the
 * time scale and depth, aims at platformOffset and starts pullStartAnim. setStatus steps through
 * pullHoldAnim at 0.4 time scale, then pullEndAnim, launchAnim, aimAnim and back to pullStartAnim,
 * while event 1 launches the boss on an arc. execute moves by previousPosition each tick, and
 * returnToStart ends each hold once visible2 is set. The second pullEndAnim sets finished, and
 * hasChild then restores depth and clears the velocity.
 */
package app.game.ai.states;

import app.enemy.state.Task;
import app.game.actor.SteeringMath;
import game.assets.Vfx;
import game.core.PooledActor;

public class PullbackState extends BaseState {
  /**
   * Leap target x: platformOffset.x at entry, then particles.x for the second leap.
   */
  public float startX;
  public float startY;
  /**
   * Set after launchAnim, so the next pullEndAnim finishes the state instead of starting another
   * launch.
   */
  public boolean released;
  /**
   * Time scale captured in addChild and restored by returnToStart when the hold ends.
   */
  public float savedLimit;
  /**
   * depth on entry, restored by hasChild because the aimAnim branch overwrites depth with 25.
   */
  public float savedMaxSpeed;

  public PullbackState(RhinoBoss owner) {
    super(213, owner);
  }

  @Override
  public void setStatus(int status) {
    if (status == owner2.pullStartAnim) {
      owner2.skeleton2.setState(owner2.pullHoldAnim, false, 1);
      owner2.skeleton2.hud.setTimeScale(0.4F);
    } else if (status == owner2.pullEndAnim) {
      if (!released) {
        owner2.skeleton2.setState(owner2.launchAnim, false, 1);
      } else {
        finished = true;
      }
    } else if (status == owner2.launchAnim) {
      released = true;
      owner2.skeleton2.setState(owner2.aimAnim, true, 3);
    } else if (status == owner2.aimAnim) {
      // The second leap aims at particles.x but keeps startY from addChild; alpha2 is zeroed and
      // the fall speed is capped at 25.
      startX = owner2.particles.x;
      faceTarget(startX);
      owner2.alpha2 = 0.0F;
      owner2.depth = 25.0F;
      owner2.skeleton2.setState(owner2.pullStartAnim, false, 1);
    }

  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
    if (eventID == 1) {
      startMove();
      Vfx.spawnWithFlags(Vfx.rhinoJump, owner2.position.x, owner2.renderer.getBottom(), false, 1, 0.0F, 1.0F, owner2.baseWidth == -1, owner2);
    } else if (eventID == 22) {
      Vfx.spawnWithFlags(Vfx.rhinoNormalLand, owner2.position.x, owner2.renderer.getBottom(), false, 1, 0.0F, 1.0F, owner2.baseWidth == -1, owner2);
    }

  }

  @Override
  public void addChild(Task task) {
    owner2.skeleton2.setState(owner2.pullStartAnim, false, 1);
    savedLimit = owner2.skeleton2.hud.getTimeScale();
    startX = owner2.platformOffset.x;
    startY = owner2.platformOffset.y;
    faceTarget(startX);
    finished = false;
    owner2.previousPosition.x = 0.0F;
    owner2.alpha2 = 0.0F;
    savedMaxSpeed = owner2.depth;
    owner2.stunned = true;
    owner2.physicsEnabled = true;
    owner2.active = true;
    released = false;
    if (owner2.platformSwitch != null) {
      owner2.platformSwitch.deactivate3();
    }

  }

  @Override
  public boolean hasChild(Task task) {
    if (finished) {
      owner2.stunned = false;
      owner2.depth = savedMaxSpeed;
      owner2.previousPosition.reset();
    }

    return finished;
  }

  @Override
  public void execute() {
    owner2.position.x += owner2.previousPosition.x;
    if (!owner2.visible2) {
      owner2.position.y += owner2.previousPosition.y;
    }

    accelerate();
    owner2.castGroundProbe();
    returnToStart();
  }

  public final void accelerate() {
    owner2.previousPosition.y += owner2.alpha2;
    if (owner2.previousPosition.y > owner2.depth) {
      owner2.previousPosition.y = owner2.depth;
    }

  }

  public final void returnToStart() {
    if (owner2.visible2) {
      // originX is compared with the animation id, so the reset runs only while pullHoldAnim is
      // current and visible2 is set.
      if (owner2.skeleton2.originX == owner2.pullHoldAnim) {
        owner2.previousPosition.x = 0.0F;
        owner2.skeleton2.hud.setTimeScale(savedLimit);
        owner2.skeleton2.setState(owner2.pullEndAnim, true, 1);
      }

    }
  }

  public final void faceTarget(float x) {
    if (x > owner2.position.x) {
      owner2.baseWidth = 1;
      owner2.baseHeight = 1;
    } else {
      owner2.baseWidth = -1;
      owner2.baseHeight = -1;
    }

  }

  public final void startMove() {
    owner2.visible2 = false;
    owner2.alpha2 = 1.0F;
    float sx = startX;
    float sy = startY;
    float dx = owner2.position.x;
    // dy is the boss's vertical middle, half the renderer height above position.y; alpha2 is set
    // to 1 first, so the arc uses the same gravity that accelerate then applies.
    float dy = owner2.renderer.getHeight() / 2.0F + owner2.position.y;
    owner2.previousPosition = SteeringMath.computeArcVelocity(sx, sy, dx, dy, owner2.fixedSpeed, owner2.alpha2);
  }

  @Override
  public void update(PooledActor target) {
  }
}
