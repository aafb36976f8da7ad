/*
 * Turns an enemy around. addChild clears flipped and plays the turn animation, and each
 * handleEvent negates baseWidth and baseHeight. setStatus sets flipped, which hasChild reports.
 * execute keeps moving the owner throughout.
 */
package app.game.behavior.combat;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class ReflectBehavior extends BaseBehavior {

   public boolean flipped;
   public boolean disposing = false;

   public ReflectBehavior(EnemyEntity enemy) {
      super(49, enemy);
   }

   @Override
   public void reset() {
      // Guards against re-entrant resets.
      if (!disposing) {
         disposing = true;
         super.reset();
         disposing = false;
      }

   }

   @Override
   public void setStatus(int reason) {
      this.flipped = true;
   }

   @Override
   public void handleEvent(int action, float value, String name) {
      // Both signs flip on every event, so with baseWidth 1 and baseHeight 1, one event gives -1
      // and -1, and a second event in the same turn restores 1 and 1.
      this.owner.baseWidth = -this.owner.baseWidth;
      this.owner.baseHeight = -this.owner.baseHeight;
   }

   @Override
   public void addChild(Task child) {
      this.flipped = false;
      this.owner.skeleton2.setState(this.owner.turnAnimation, false, 1);
   }

   @Override
   public boolean hasChild(Task child) {
      return this.flipped;
   }

   @Override
   public void execute() {
      EnemyMovement.move(this.owner);
   }

   @Override
   public void update(PooledActor actor2) {
   }
}
