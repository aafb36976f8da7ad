/*
 * Plays four RhinoBoss animations in order, hitCooldownTime, attackRangeAnim, chargeTime and
 * shockTime, and finishes after the last one. setStatus starts each animation when the previous
 * one reports, while execute keeps the boss moving.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class ReadyState extends BaseState {

 public ReadyState(RhinoBoss parent) {
  super(209, parent);
 }


 @Override
 public void setStatus(int status) {
  RhinoBoss parent = this.owner2;
  if (status == parent.hitCooldownTime) {
   parent.skeleton2.setState(parent.attackRangeAnim, false, 1);
  } else if (status == parent.attackRangeAnim) {
   parent.skeleton2.setState(parent.chargeTime, false, 1);
  } else if (status == parent.chargeTime) {
   parent.skeleton2.setState(parent.shockTime, false, 1);
  } else if (status == parent.shockTime) {
   this.finished = true;
  }
 }

 @Override
 public void addChild(Task task) {
  RhinoBoss parent = this.owner2;
  parent.skeleton2.setState(parent.hitCooldownTime, false, 1);
  // Clearing finished lets the same state object run the chain again on a later entry.
  this.finished = false;
  parent.stunned = false;
  parent.interruptible = true;

  parent.resetPhysics();
 }

 @Override
 public boolean hasChild(Task task) {
  return this.finished;
 }

 @Override
 public void handleEvent(int entryId, float timeScale, String eventName) {

 }


 @Override
 public void update(PooledActor attacker) {
  // actors of type 3013 are pushed along the facing direction during the charge and shock states
  if (attacker.typeId == 3013) {
   RhinoBoss parent = this.owner2;
   int state = parent.skeleton2.originX;
   if (state == parent.chargeTime || state == parent.shockTime) {
    // The push takes the boss's facing sign, so an icePushSpeed of 5 with baseWidth -1 gives -5.
    // The value is assigned on each call, not added.
    attacker.previousPosition.x = (parent.icePushSpeed * parent.baseWidth);
   }
  }
 }

 @Override
 public void execute() {
  EnemyMovement.move(this.owner2);
 }
}
