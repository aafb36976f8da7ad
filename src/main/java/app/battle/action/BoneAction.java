package app.battle.action;

import game.core.Actor;
import game.assets.Effect;
import game.assets.ParticleEmitter;
import app.enemy.state.Task;
import game.assets.Ids.AnimationIds;

/**
 * Wake-up action. It plays AWAKEN and completes when that animation ends.
 */
public class BoneAction extends Constants {
   public boolean added;
   public boolean doneBone;
   public e.c.a.e_2 anchorBone;

   public BoneAction(MummyBoss boss) {
      super(116, boss);
      this.anchorBone = this.boss.skeleton2.spine.skeleton.a("bone15");
   }

   @Override
   public void reset() {
      // The flag turns a re-entrant reset during super.reset() into a no-op.
      if (!this.added) {
         this.added = true;
         this.anchorBone = null;
         super.reset();
         this.added = false;
      }
   }

   @Override
   public void setStatus(int animation) {
      // Any finishing animation completes this action, because no animation id is checked.
      this.boss.hand.setRenderable(true);
      // Once isAwake is set, ShotFilter returns false. The effect is anchored to bone15 and is
      // shown later by CrystalAction.
      this.boss.isAwake = true;
      this.boss.effectObject = Effect.spawnScaled(Effect.WAKE_EFFECT, -1, 2.0F, false, this.boss, true, this.anchorBone);
      this.doneBone = true;
   }

   @Override
   public void handleEvent(int event, float value, String name) {
      // Event 121 bursts particles from both hand bones.
      if (event == 121) {
         int particle = ParticleEmitter.HAND_BURST;
         ParticleEmitter.emit(particle, this.boss.hand.hand2, true, 1, 0.0F, 3.0F, this.boss);
         ParticleEmitter.emit(particle, this.boss.hand.hand, true, 1, 0.0F, 3.0F, this.boss);
      }

   }

   @Override
   public void execute() {
   }

   @Override
   public void addChild(Task task) {
      this.doneBone = false;
      this.boss.bodyReady = false;
      this.boss.setAnimState(AnimationIds.AWAKEN, false, 1);
   }

   @Override
   public boolean hasChild(Task task) {
      return this.doneBone;
   }

   @Override
   public void update(Actor actor) {
   }
}
