/*
 * Runs the laser summon. addChild plays SUMMON_START and creates an anticipation effect on
 * centerBone, held in summonRef. On SUMMON_START, setStatus queues SUMMON_LOOP for
 * crystalLaserAttackLoop, shows the effect and spawns a MummyLaser. On SUMMON_LOOP it queues
 * SUMMON_END and marks the laser expiring, and on SUMMON_END it sets doneSummon. spawnSummon must
 * therefore run before the SUMMON_START callback. reset validates and drops both the effect and
 * the laser.
 */
package app.battle.action;

import game.core.PooledActor;
import game.core.PooledActor;
import game.assets.AdditiveVfx;
import app.enemy.projectile.MummyLaser;
import app.enemy.state.Task;
import game.assets.Ids.AnimationIds;

public class SummonAction extends BaseState {
   /**
    * Set only at SUMMON_START; the SUMMON_LOOP callback dereferences it, so the callbacks must
    * arrive in order.
    */
   public MummyLaser summoned;
   public boolean added3;
   public boolean doneSummon;
   public AdditiveVfx summonRef;

   public SummonAction(MummyBoss boss) {
      super(109, boss);
   }

   @Override
   public void reset() {
      // added3 makes a nested reset a no-op. The effect is validated before the laser, and both
      // are nulled before super.reset runs.
      if (!this.added3) {
         this.added3 = true;
         AdditiveVfx effect = this.summonRef;
         if (effect != null) {
            effect.validate();
         }

         this.summonRef = null;
         MummyLaser laser = this.summoned;
         if (laser != null) {
            laser.validate();
         }

         this.summoned = null;
         super.reset();
         this.added3 = false;
      }

   }

   @Override
   public void setStatus(int animation) {
      if (animation == AnimationIds.SUMMON_START) {
         this.game.skeleton2.setState(AnimationIds.SUMMON_LOOP, false, this.game.crystalLaserAttackLoop);
         this.summonRef.setRenderable(true);
         // Kept so the loop callback, hasChild and reset can expire or validate it.
         this.summoned = this.game.spawnBombEntity(this.game.centerBone, 2);
      } else if (animation == AnimationIds.SUMMON_LOOP) {
         this.game.skeleton2.setState(AnimationIds.SUMMON_END, false, 1);
         this.summoned.expiring = true;
      } else if (animation == AnimationIds.SUMMON_END) {
         this.doneSummon = true;
      }

   }

   @Override
   public void handleEvent(int event, float value, String name) {
   }

   @Override
   public void execute() {
   }

   @Override
   public void addChild(Task task) {
      this.game.skeleton2.setState(AnimationIds.SUMMON_START, false, 1);
      this.spawnSummon();
      this.doneSummon = false;
   }

   @Override
   public boolean hasChild(Task task) {
      // When the boss switches to an attack state, the laser is told to expire and the effect is
      // made renderable. Either may still be null at that point.
      if (this.game.isAttackState(task.state)) {
         MummyLaser laser = this.summoned;
         if (laser != null) {
            laser.expiring = true;
         }

         PooledActor effect = this.summonRef;
         if (effect != null) {
            effect.setRenderable(true);
         }
      }

      return this.doneSummon;
   }

   @Override
   public void update(PooledActor actor) {
   }

   public final void spawnSummon() {
      int effectId = AdditiveVfx.MUMMY_RAY_ANTICIPATION;
      MummyBoss owner = this.game;
      // Stores the new effect in summonRef, replacing any earlier one without validating it.
      this.summonRef = AdditiveVfx.obtainOffset(effectId, false, -1, 0.0F, 1.0F, owner, true, owner.centerBone);
   }
}
