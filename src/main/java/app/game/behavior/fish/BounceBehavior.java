/*
 * Moves an enemy along the ground and turns it at walls. Each execute runs the wall check and
 * flips both base dimensions when canMove comes back false. It then finds the floor, snaps to it,
 * moves horizontally and eases rotation toward targetRotation. addChild starts the turn animation
 * and sets canMove, and hasChild returns true.
 */
package app.game.behavior.fish;

import game.core.PooledActor;
import game.core.GeometryUtils;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class BounceBehavior extends BaseBehavior {

   public BounceBehavior(EnemyEntity enemy) {
      super(28, enemy);
   }

   @Override
   public void addChild(Task child) {
      this.owner.skeleton2.setState(this.owner.turnAnimation, false, -1);
      // canMove is set on entry, so the scale flip in execute runs only after the wall check sets it
      // false.
      this.owner.canMove = true;
   }

   @Override
   public boolean hasChild(Task child) {
      return true;
   }

   @Override
   public void execute() {
      EnemyMovement.resolveWallCollision(this.owner, false);
      if (!this.owner.canMove) {
         this.owner.baseHeight = -this.owner.baseHeight;
         this.owner.baseWidth = -this.owner.baseWidth;
      }

      // These steps run after the possible flip, so moveHorizontal sees the already flipped
      // dimensions in the same tick.
      EnemyMovement.findFloorBelow(this.owner);
      EnemyMovement.snapToGround(this.owner);
      EnemyMovement.moveHorizontal(this.owner);
      this.alignToTarget();
   }

   public final void alignToTarget() {
      // Uses factor 0.1, twice the 0.05 that TrailBehavior uses for its turn.
      this.owner.rotation = GeometryUtils.lerpAngle(this.owner.rotation, this.owner.targetRotation, 0.1F);
   }

   @Override
   public void handleEvent(int action, float value, String name) {
   }

   @Override
   public void setStatus(int reason) {
   }

   @Override
   public void update(PooledActor actor2) {
   }
}
