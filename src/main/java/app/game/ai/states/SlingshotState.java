/*
 * Repeated jump attack for RhinoBoss aimed at the hero. addChild starts pullAnim, saves the time
 * scale, caps fall speed at 50, aims at the hero's target x and sets shotCount to 1. Event 1
 * launches a jump toward targetX. execute applies the velocity each tick, and restoreIdle swaps
 * releaseAnim for restAnim once visible2 is set, which leads through aimAnim back to pullAnim for
 * another jump. After jumpSmashLoop pulls, aimAnim sets finished and hasChild resets physics.
 */
package app.game.ai.states;

import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class SlingshotState extends BaseState {
  /**
   * Hero aim x captured at entry and before each repeat; startMove uses it, not the hero's live
   * position.
   */
  public float targetX;

  public SlingshotState(RhinoBoss owner) {
    super(204, owner);
  }

  @Override
  public void setStatus(int status) {
    if (status == owner2.pullAnim) {
      owner2.skeleton2.setState(owner2.releaseAnim, false, 1);
      owner2.skeleton2.hud.setTimeScale(0.4F);
    } else if (status == owner2.restAnim) {
      owner2.skeleton2.setState(owner2.aimAnim, false, 1);
    } else if (status == owner2.aimAnim) {
      // shotCount starts at 1, so jumpSmashLoop 3 gives pulls at counts 1, 2 and 3 and finishes on
      // the third aimAnim report; a value of 1 or less allows one pull.
      if (owner2.shotCount < owner2.jumpSmashLoop) {
        owner2.shotCount++;
        owner2.skeleton2.setState(owner2.pullAnim, true, 1);
        faceTarget(targetX = queryTargetX());
      } else {
        finished = true;
      }
    }
  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
    if (eventID == 1) {
      startMove();
      Vfx.spawnWithFlags(Vfx.rhinoJump, owner2.position.x, owner2.renderer.getBottom(), false, 1, 0.0F, 1.0F, owner2.baseWidth == -1, owner2);
    } else if (eventID == 57) {
      Vfx.spawnOnSource(Vfx.rhinoSmashBig2, owner2.smashBoneEffect, false, 1, 0.0F, 1.0F, owner2);
      Vfx.spawnWithFlags(Vfx.rhinoNormalLand, owner2.position.x, owner2.renderer.getBottom(), false, 1, 0.0F, 1.0F, owner2.baseWidth == -1, owner2);
    }
  }

  @Override
  public void addChild(Task task) {
    owner2.skeleton2.setState(owner2.pullAnim, true, 1);
    // This time scale is restored by restoreIdle after the 0.4 slowdown in setStatus.
    owner2.verticalLimit = owner2.skeleton2.hud.getTimeScale();
    owner2.previousPosition.x = 0.0F;
    // Fall speed cap for accelerate; alpha2 stays 0 until startMove sets it.
    owner2.depth = 50.0F;
    owner2.alpha2 = 0.0F;
    finished = false;
    faceTarget(targetX = queryTargetX());
    owner2.physicsEnabled = true;
    owner2.active = true;
    owner2.stunned = false;
    owner2.shotCount = 1;
  }

  @Override
  public boolean hasChild(Task task) {
    if (finished) {
      owner2.resetPhysics();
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
    restoreIdle();
  }

  public final void accelerate() {
    owner2.previousPosition.y += owner2.alpha2;
    if (owner2.previousPosition.y > owner2.depth) {
      owner2.previousPosition.y = owner2.depth;
    }

  }

  public final void restoreIdle() {
    if (owner2.visible2) {
      // Runs only while releaseAnim is current and visible2 has been set again.
      if (owner2.skeleton2.originX == owner2.releaseAnim) {
        owner2.previousPosition.x = 0.0F;
        owner2.skeleton2.hud.setTimeScale(owner2.verticalLimit);
        owner2.skeleton2.setState(owner2.restAnim, false, 1);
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
    owner2.alpha2 = 1.0F;
    owner2.visible2 = false;
    // The horizontal distance passed in is (targetX - x) * 0.5. For example, targetX 400 at x 100
    // gives 150.
    owner2.previousPosition = GeometryUtils.launchVelocity(owner2.launchSpeed, (targetX - owner2.position.x) * 0.5F, 1.0F);
  }

  public final float queryTargetX() {
    // Uses the first coordinate of the hero's aim target as x.
    return GameplayScreen.hero.getAimTarget().coords[0];
  }

  @Override
  public void update(PooledActor target) {
  }
}
