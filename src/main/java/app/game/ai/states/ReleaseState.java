/*
 * Hammer smash attack for RhinoBoss. addChild plays prepareAnim, stuns the boss and records the
 * hero's bottomOffset. setStatus chains prepareAnim, swingAnim looped hammerSmashLoop times, and
 * smashAnim. After the smash, smashReady leads to the hitStunTime state; otherwise the boss
 * freezes in the hurtDamageFactor loop until triggerPending lets execute start hitRecoveryTime.
 * Either of those two ending sets finished. Events 10 and 11 spawn small or big smash effects and
 * shoot with 0 or 1.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.assets.Vfx;
import game.core.PooledActor;

public class ReleaseState extends BaseState {
  public float heroBound;

  public ReleaseState(RhinoBoss owner) {
    super(208, owner);
  }

  @Override
  public void setStatus(int status) {
    if (status == owner2.prepareAnim) {
      owner2.skeleton2.setState(owner2.swingAnim, false, owner2.hammerSmashLoop);
    } else if (status == owner2.swingAnim) {
      owner2.skeleton2.setState(owner2.smashAnim, false, 1);
    } else if (status == owner2.smashAnim) {
      if (owner2.smashReady) {
        owner2.skeleton2.setState(owner2.hitStunTime, false, 1);
      } else {
        owner2.physicsEnabled = false;
        owner2.active = false;
        owner2.attacking = true;
        // If the stuck loop runs out with no trigger, the hurtDamageFactor branch below moves on
        // to hitStunTime.
        owner2.skeleton2.setState(owner2.hurtDamageFactor, false, owner2.hammerStuckLoop);
      }
    } else if (status == owner2.hurtDamageFactor) {
      owner2.skeleton2.setState(owner2.hitStunTime, false, 1);
    } else if (status == owner2.hitRecoveryTime || status == owner2.hitStunTime) {
      owner2.attacking = false;
      finished = true;
    }

  }

  @Override
  public void handleEvent(int eventID, float value, String trackerID) {
    if (eventID != 10) {
      if (eventID == 11) {
        Vfx.spawnOnSource(Vfx.rhinoSmashBig, owner2.smashBoneEffect, false, 1, 0.0F, 1.0F, owner2);
        owner2.shoot(null, 1);
      }
    } else {
      Vfx.spawnOnSource(Vfx.rhinoSmashSmall, owner2.smashBoneEffect, false, 1, 0.0F, 1.0F, owner2);
      owner2.shoot(null, 0);
    }

  }

  @Override
  public void addChild(Task task) {
    owner2.skeleton2.setState(owner2.prepareAnim, false, 1);
    finished = false;
    owner2.active = true;
    owner2.stunned = true;
    owner2.smashReady = false;
    owner2.physicsEnabled = true;
    owner2.resetMotion();
    // Read once per entry, so a change to the hero's bottomOffset during the attack is not seen by
    // update.
    heroBound = GameplayScreen.hero.bottomOffset;
  }

  @Override
  public boolean hasChild(Task task) {
    boolean done = finished;
    if (done) {
      owner2.physicsEnabled = true;
      owner2.active = true;
      owner2.attacking = false;
    }

    return done;
  }

  @Override
  public void execute() {
    EnemyMovement.move(owner2);
    // attacking is set only in the stuck branch of setStatus, so a trigger that arrives earlier
    // stays pending.
    if (owner2.attacking && owner2.triggerPending) {
      owner2.skeleton2.setState(owner2.hitRecoveryTime, true, 1);
      owner2.triggerPending = false;
      owner2.physicsEnabled = true;
    }

  }

  @Override
  public void update(PooledActor target) {
    // Actors whose typeId is not 11 are ignored.
    boolean isHero = target.typeId == 11;
    if (isHero && owner2.isEntityOnScreen()) {
      // Hero is falling and sits above the boss's bounding box
      boolean landed = target.position.y + this.heroBound < owner2.matchedEntity.getTop() + target.depth + 5.0F && target.previousPosition.y >= 0.0F;
      // A hero that lands this way is bounced off the boss: its fall stops and it jumps.
      if (landed) {
        GameplayScreen.hero.stopFalling();
        GameplayScreen.hero.jump();
      }

    }
  }
}
