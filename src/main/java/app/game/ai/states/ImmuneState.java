/*
 * Immune sequence for RhinoBoss. addChild resets physics, turns off collisions and plays
 * immuneStartAnim; setStatus chains that into immuneEndAnim and hides the boss after it. Meanwhile
 * execute applies a fall speed in previousPosition.y that grows by alpha2 each tick up to depth.
 * hasChild always answers false, so this state never reports itself done.
 */
package app.game.ai.states;

import app.enemy.state.Task;
import game.core.PooledActor;

public class ImmuneState extends BaseState {
  public ImmuneState(RhinoBoss owner) {
    super(219, owner);
  }

  @Override
  public void setStatus(int status) {
    if (status == owner2.immuneStartAnim) {
      owner2.skeleton2.setState(owner2.immuneEndAnim, true, 1);
    } else if (status == owner2.immuneEndAnim) {
      owner2.setHidden(true);
    }

  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
    if (eventID == 4) {
      // Event 4 applies the collision flag again and sets drawOrder to -10.
      owner2.renderer.applyFlag("ignoreCollisions");
      owner2.drawOrder = -10.0F;
    }

  }

  @Override
  public void addChild(Task task) {
    owner2.resetPhysics();
    owner2.alpha2 = 1.0F;
    owner2.depth = 30.0F;
    owner2.renderer.applyFlag("ignoreCollisions");
    owner2.skeleton2.setState(owner2.immuneStartAnim, true, 1);
    owner2.collidable = false;
  }

  @Override
  public boolean hasChild(Task task) {
    return false;
  }

  @Override
  public void execute() {
    if (!owner2.visible2) {
      owner2.position.y += owner2.previousPosition.y;
    }

    accelerate();
    owner2.castGroundProbe();
  }

  public final void accelerate() {
    // Example: with alpha2 1 and depth 30 as set in addChild, the speed grows by 1 per tick and
    // then stays at 30.
    owner2.previousPosition.y += owner2.alpha2;
    if (owner2.previousPosition.y > owner2.depth) {
      owner2.previousPosition.y = owner2.depth;
    }

  }

  @Override
  public void update(PooledActor target) {
  }
}
