/*
 * Pulls an enemy toward targetPosition while straightening its rotation. addChild starts the idle
 * animation and restarts effectTimer. Each execute resets motion when the owner is not near the
 * player, eases x and y toward the target with factor 0.3, and eases rotation toward 0. hasChild
 * stops effectTimer and returns true.
 */
package app.game.behavior.fish;

import game.core.PooledActor;
import game.core.GeometryUtils;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class DeflateBehavior extends BaseBehavior {

   public DeflateBehavior(EnemyEntity enemy) {
      super(60, enemy);
   }

   @Override
   public void addChild(Task child) {
      this.owner.skeleton2.setState(this.owner.idleAnimation, false, -1);
      this.owner.effectTimer.restart();
   }

   @Override
   public boolean hasChild(Task child) {
      // Stops the timer that addChild restarted, each time hasChild is asked.
      this.owner.effectTimer.stop();
      return true;
   }

   @Override
   public void execute() {
      if (!EnemyMovement.isNearPlayer(this.owner)) {
         this.owner.resetMotion();
      }

      // Position is written directly here, so the pull toward targetPosition happens whether or
      // not resetMotion ran above.
      this.owner.position.x = GeometryUtils.lerp(this.owner.position.x, this.owner.targetPosition.x, 0.3F);
      this.owner.position.y = GeometryUtils.lerp(this.owner.position.y, this.owner.targetPosition.y, 0.3F);
      this.dampVelocity();
   }

   public final void dampVelocity() {
      this.owner.rotation = GeometryUtils.lerpAngle(this.owner.rotation, 0.0F, 0.15F);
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
