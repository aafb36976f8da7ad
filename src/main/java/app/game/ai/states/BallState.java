/*
 * Drives the RhinoBoss rolling-ball attack. addChild resets the boss and plays the start
 * animation, and setStatus steps through the start, roll and stop animations as each one reports.
 * handleEvent reacts to numbered animation events that flip facing or set speed. execute moves the
 * boss each tick and calls bounce for walls and braking, while hasChild reports completion and
 * hides the dust.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.BaseScene;

public class BallState extends BaseState {

 /**
  * Horizontal step per tick, multiplied by the baseHeight sign in bounce; it is zero until event
  * 11 sets it to ballSpeed.
  */
 public float velocity;
 public e.c.a.e_2 dust;

 /**
  * Looping dust effect created only once the roll starts, so every hide call checks it for null
  * first.
  */
 public Vfx dustfx;

 public BallState(RhinoBoss parent) {
  super(212, parent);
  this.dust = parent.skeleton2.hud.skeleton.findBone("dust");
 }

 @Override
 public void setStatus(int status) {
  RhinoBoss parent = this.owner2;
  // When the start animation reports, the roll loops and the boss stays uninterruptible until it
  // brakes or finishes.
  if (status == parent.ballStart) {
   parent.skeleton2.setState(parent.ballRoll, true, -1);

   dustfx = Vfx.spawnOnSourceMirrored(
           Vfx.rhinoRunDust,
           dust, true, -1,
           this.owner2.baseWidth == -1,
           this.owner2);
   this.owner2.interruptible = false;
  } else if (status == parent.wallDamage) {
   parent.skeleton2.setState(parent.ballRoll, true, -1);
  } else if (status == parent.ballStop) {
   // addChild sets switchCounter to 2 and event 3 lowers it, so a stop replays the start animation
   // until two flips have happened; only then does the state finish.
   if (parent.switchCounter > 0) {
    parent.skeleton2.setState(parent.ballStart, false, 1);
   } else {
    this.finished = true;
   }
  }
 }

 @Override
 public void handleEvent(int entryId, float timeScale, String eventName) {
  switch (entryId) {
   case 3:
    RhinoBoss boss = this.owner2;
    // This flips the sign used to mirror effects, while bounce moves by baseHeight instead.
    boss.baseWidth = -boss.baseWidth;
    boss.switchCounter--;
    break;
   case 12:
    this.velocity = 0;
    break;
   case 11:
    this.velocity = this.owner2.ballSpeed;
    break;
  }
 }

 @Override
 public void addChild(Task task) {
  this.finished = false;
  this.faceTowards(this.owner2.backgroundOffset.x);
  RhinoBoss parent = this.owner2;
  parent.phaseCounter = 0;
  parent.previousPosition.x = 0;
  parent.switchCounter = 2;
  parent.stunned = true;
  parent.active = true;
  parent.interruptible = true;
  parent.skeleton2.setState(parent.ballStart, false, 1);
  this.velocity = 0;
 }


 @Override
 public boolean hasChild(Task task) {

  if (task.state == 219) {
   if(dustfx!=null) {
    dustfx.setHidden(true);
   }
  }

  // On finishing, the current speed is carried into previousPosition.x and interrupts are allowed
  // again.
  if (this.finished) {
   RhinoBoss parent = this.owner2;
   parent.previousPosition.x = parent.currentSpeed;
   parent.interruptible = true;
   if(dustfx!=null) {
    dustfx.setHidden(true);
   }
  }
  return this.finished;
 }


 @Override
 public void update(PooledActor attacker) {

 }

 @Override
 public void execute() {

  EnemyMovement.move(this.owner2);
  bounce();

 }

 public final void faceTowards(float target) {
  RhinoBoss parent = this.owner2;
  if (target > parent.position.x) {
   parent.baseHeight = 1;
   parent.baseWidth = 1;
  } else {
   parent.baseHeight = -1;
   parent.baseWidth = -1;
  }
 }

 // Turns around when blocked; past a break point the roll brakes and spawns break dust.
 public void bounce() {
  RhinoBoss rhino = this.owner2;
  EnemyMovement.resolveWallCollision(this.owner2, true);
  // A blocked boss reverses its movement sign instead of stepping this tick.
  if (!rhino.canMoveForward) {
   rhino.baseHeight = -rhino.baseHeight;
  } else {
   rhino.position.x += ((rhino.baseHeight) * this.velocity);

   // Each break point counts only in the direction of travel: the left one stops a leftward roll
   // and the right one a rightward roll.
   if ((rhino.position.x < rhino.dashBreakPointLeft && rhino.baseHeight == -1) || (rhino.position.x > rhino.dashBreakPointRight && rhino.baseHeight == 1)) {
    rhino.interruptible = true;
    BaseScene anim = rhino.skeleton2;

    int state = anim.originX;
    // Braking needs the roll or wall-damage animation, and it switches to ballStop, so the halving
    // runs once: a velocity of 8 drops to 4.
    if (state == rhino.ballRoll || state == rhino.wallDamage) {
     anim.setState(rhino.ballStop, false, 1);
     if(dustfx!=null) {
      dustfx.setHidden(true);
     }
     Vfx.spawnOnSourceMirrored(Vfx.rhinoBreak, this.dust, true, 1, this.owner2.baseWidth == -1, this.owner2);
     this.velocity = this.velocity / 2;
    }

   } else if (rhino.wallHit) {
    // A wall hit outside the break zones loops wall damage, and clearing the flag keeps it from
    // being handled again.
    rhino.skeleton2.setState(rhino.wallDamage, true, 1);
    this.owner2.wallHit = false;
   }

  }
 }
}
