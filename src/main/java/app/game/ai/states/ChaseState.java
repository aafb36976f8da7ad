/*
 * Chase behaviour for RhinoBoss. addChild turns physics and activity on, zeroes chaseCount, starts
 * the looping bodyHeight state and saves the current time scale into verticalLimit. Each execute
 * first clamps the boss to at most rhinoPlayerDistance behind the hero, then moves it
 * horizontally. Every setStatus call counts one more in chaseCount and restarts the same state.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;

/**
 * Chase state. hasChild always returns true, and finished is never used.
 */
public class ChaseState extends BaseState {
  public ChaseState(RhinoBoss owner) {
    super(206, owner);
  }

  @Override
  public void setStatus(int status) {
    // chaseCount grows by one per setStatus call and is zeroed again in addChild.
    ++owner2.chaseCount;
    owner2.skeleton2.setState(owner2.bodyHeight, true, 1);
  }

  @Override
  public void addChild(Task task) {
    owner2.physicsEnabled = true;
    owner2.active = true;
    owner2.chaseCount = 0;
    owner2.skeleton2.setState(owner2.bodyHeight, true, 1);
    owner2.verticalLimit = owner2.skeleton2.hud.getTimeScale();
  }

  @Override
  public boolean hasChild(Task task) {
    return true;
  }

  @Override
  public void execute() {
    limitDistance();
    EnemyMovement.moveHorizontal(owner2);
  }

  // Keeps the boss from trailing too far behind the hero
  public final void limitDistance() {
    float val = Math.abs(owner2.position.x - GameplayScreen.hero.position.x);
    // The clamp runs only when the boss is left of the hero; a boss that far to the right keeps
    // its position. Example: hero x 500, distance 200, boss x 250 gives a gap of 250, so the boss
    // snaps to 300.
    if (val > owner2.rhinoPlayerDistance && owner2.position.x < GameplayScreen.hero.position.x) {
      owner2.position.x = GameplayScreen.hero.position.x - owner2.rhinoPlayerDistance;
    }

  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
  }

  @Override
  public void update(PooledActor target) {
  }
}
