/*
 * Fires three rings of orbiting projectiles from the boss's centre bone. The constructor builds
 * one evenly spaced angle set per ring, then initRings combines each set with that ring's radius,
 * speed, delay factor and rotation speed into a Bounds group. buildAngles must run before
 * initRings, which reads spawnSets by ring index. addChild plays ORBIT_START and captures
 * centerBone, event 10 spawns the orbs, and completion comes when ORBIT_LOOP ends. When the boss
 * enters an attack state, hasChild detaches the orbs and stops the loop sound.
 */
package app.battle.action;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.assets.AdditiveVfx;
import game.assets.SoundBank;
import app.game.actor.ActorParams;
import app.enemy.projectile.MummyBullet;
import app.enemy.state.Task;
import game.assets.Ids.AnimationIds;
import game.assets.Ids.SoundIds;
import collections.ObjectList;

public class OrbitAction extends BaseState {
   public boolean added2;
   public boolean doneCombo;
   public e.c.a.e_2 originBone;
   /**
    * The orbs from the latest spawnOrbs call. reset validates each non-null one.
    */
   public ObjectList<MummyBullet> orbs;
   public Bounds[] groups;
   /**
    * One angle array per ring, in ring order: 3, 6 and then 10 entries.
    */
   public ObjectList<float[]> spawnSets;
   public float[] ORBIT_RADIUS;
   public float[] ORBIT_SPEED;
   /**
    * Per-ring values indexed like groups; all three arrays must hold at least three entries.
    */
   public final float[] delayFactors;
   public float[] rotationSpeeds;

   public OrbitAction(MummyBoss boss) {
      super(108, boss);
      this.spawnSets = new ObjectList<>();
      this.groups = new Bounds[3];
      this.orbs = new ObjectList<>();
      this.delayFactors = new float[]{5.0F, 3.0F, 1.0F};
      this.rotationSpeeds = new float[]{3.0F, -2.5F, 3.0F};
      this.buildAngles(new int[]{3, 6, 10});
      this.ORBIT_RADIUS = new float[]{200.0F, 300.0F, 400.0F};
      this.ORBIT_SPEED = new float[]{100.0F, 200.0F, 300.0F};
      this.initRings();
   }

   @Override
   public void reset() {
      // added2 makes a nested reset a no-op. Afterwards every array is null, so the action cannot
      // spawn again.
      if (!this.added2) {
         this.added2 = true;
         this.groups = null;
         ObjectList<float[]> sets = this.spawnSets;
         if (sets != null) {
            sets.clear();
         }

         this.spawnSets = null;
         this.ORBIT_RADIUS = null;
         this.ORBIT_SPEED = null;
         this.originBone = null;
         this.rotationSpeeds = null;
         if (this.orbs != null) {
            for(int index = 0; index < this.orbs.size(); ++index) {
               if (this.orbs.get(index) != null) {
                  this.orbs.get(index).validate();
               }
            }

            this.orbs.clear();
         }

         this.orbs = null;
         super.reset();
         this.added2 = false;
      }
   }

   @Override
   public void setStatus(int animation) {
      if (animation == AnimationIds.ORBIT_START) {
         // ORBIT_START only hands over to ORBIT_LOOP; the end of ORBIT_LOOP is what marks
         // completion.
         this.game.skeleton2.setState(AnimationIds.ORBIT_LOOP, false, 6);
      } else if (animation == AnimationIds.ORBIT_LOOP) {
         this.doneCombo = true;
      }

   }

   @Override
   public void handleEvent(int event, float value, String name) {
      if (event == 10) {
         this.spawnOrbs();
      }

   }

   @Override
   public void execute() {
   }

   @Override
   public void addChild(Task task) {
      this.game.skeleton2.setState(AnimationIds.ORBIT_START, false, 1);
      this.doneCombo = false;
      // The bone is captured here, so spawnOrbs needs addChild to have run before event 10.
      this.originBone = this.game.centerBone;
   }

   @Override
   public boolean hasChild(Task task) {
      // This check runs on each hasChild call whose task state is an attack state, not only the
      // first one.
      if (this.game.isAttackState(task.state)) {
         // Release the orbs and stop their sound when the action is interrupted.
         for(int index = 0; index < this.orbs.size(); ++index) {
            this.orbs.get(index).animationTarget = null;
         }

         SoundBank.stop(SoundIds.ORB_LOOP);
      }

      return this.doneCombo;
   }

   @Override
   public void update(PooledActor actor) {
   }

   public final void initRings() {
      for(int ring = 0; ring < this.groups.length; ++ring) {
         // Reads spawnSets.get(ring), so buildAngles must have filled at least groups.length sets.
         this.groups[ring] = new Bounds(this.spawnSets.get(ring), this.ORBIT_RADIUS[ring], this.ORBIT_SPEED[ring], this.delayFactors[ring], this.rotationSpeeds[ring]);
      }

   }

   // Builds evenly spaced angles (in degrees) for each of the three rings.
   public final void buildAngles(int[] counts) {
      // counts needs three nonzero entries. A zero throws an ArithmeticException from the integer
      // division.
      for(int ring = 0; ring < 3; ++ring) {
         // Integer division comes before the float cast: 360/10 gives 36, and 360/7 gives 51
         // rather than 51.43.
         float step = (float)(360 / counts[ring]);
         float[] angles = new float[counts[ring]];

         for(int index = 0; index < counts[ring]; ++index) {
            angles[index] = (float)index * step;
         }

         this.spawnSets.add(angles);
      }

   }

   public void spawnOrbs() {
      // Clearing only drops the list's references; earlier orbs are not validated here.
      this.orbs.clear();

      for(int ring = 0; ring < this.groups.length; ++ring) {
         for(int index = 0; index < this.groups[ring].values.length; ++index) {
            float angle = this.groups[ring].values[index];
            // Each orb starts at speed 3 along its angle, with y negated: 90 degrees gives a
            // velocity of (0, -3).
            float velocityX = GeometryUtils.cosDegrees(angle) * 3.0F;
            float velocityY = -GeometryUtils.sinDegrees(angle) * 3.0F;
            this.game.actorParams.spawnAt(this.originBone.n(), this.originBone.o(), velocityX, velocityY, 0.0F, 2.5F, 2.5F, 0.0F, 1.0F, 15.0F);
            ActorParams data = this.game.actorParams;
            data.animation = AdditiveVfx.MUMMY_ENERGY_BALL;
            data.shotType = AdditiveVfx.MUMMY_FIRE_BALL_IMPACT_2;
            // spawn may return null. Such orbs are skipped, so at most 3+6+10 = 19 orbs are
            // tracked.
            MummyBullet orb = MummyBullet.spawn(data);
            if (orb != null) {
               orb.angle = angle;
               // Copies the ring group's four values into the orb's arc, idle and speed fields.
               orb.maxArc = this.groups[ring].left;
               orb.minArc = this.groups[ring].top;
               orb.idleSeconds = this.groups[ring].bottom;
               orb.speed2 = this.groups[ring].right;
               orb.radius = this.game.crystalFormationSpeed;
               // The first orb of each ring plays a sound, but only the first orb of the last ring
               // loops it.
               orb.playSound = index == 0;
               boolean last = index == 0 && ring == this.groups.length - 1;
               orb.soundLooping = last;
               this.orbs.add(orb);
            }
         }
      }

      SoundBank.playInBackground(SoundIds.ORB_LOOP, true);
   }
}
