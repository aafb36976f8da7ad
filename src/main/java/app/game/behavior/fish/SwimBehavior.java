/*
 * Launches an enemy and lets it travel along its velocity. addChild starts the move animation,
 * resets motion and replaces previousPosition with a launch vector built from launchPower,
 * baseWidth * 10 and alpha2. Each execute adds that vector to position, calls
 * EnemyMovement.integrateVelocity, and eases rotation toward the vector's heading. hasChild
 * returns true.
 */
package app.game.behavior.fish;

import game.core.PooledActor;
import game.core.GeometryUtils;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class SwimBehavior extends BaseBehavior {

   public SwimBehavior(EnemyEntity enemy) {
      super(58, enemy);
   }

   @Override
   public void addChild(Task child) {
      this.owner.skeleton2.setState(this.owner.moveAnimation, false, -1);
      this.owner.resetMotion();
      // Assigns the returned vector object itself, replacing the reference instead of writing into
      // the old vector.
      this.owner.previousPosition = GeometryUtils.launchVelocity(this.owner.launchPower, this.owner.baseWidth * 10, this.owner.alpha2);
   }

   @Override
   public boolean hasChild(Task child) {
      return true;
   }

   @Override
   public void execute() {
      // Position advances by the current vector before integrateVelocity is called on it in the
      // same tick.
      this.owner.position.x += this.owner.previousPosition.x;
      this.owner.position.y += this.owner.previousPosition.y;
      EnemyMovement.integrateVelocity(this.owner);
      // x is multiplied by baseWidth before atan2Degrees, so an owner with baseWidth -1 gets its
      // heading computed as if facing the default way.
      this.owner.rotation = GeometryUtils.lerpAngle(this.owner.rotation, GeometryUtils.atan2Degrees(this.owner.previousPosition.x * this.owner.baseWidth, this.owner.previousPosition.y), 0.1F);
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
