/*
 * Sets up and runs a flying enemy that fires spreads of three feathers from a bone in its
 * skeleton. init loads the eagle asset and the shared static CSV config, and reads stats from map
 * attributes with config fallbacks. It then builds the skeleton and the Layers renderer, finds the
 * firing bone and enters the initial state, and the constructor registers the feather pool
 * afterwards. onAttackTarget gets a direction from getAimAngle, which relies on isInRange and
 * clampAngle, and spawns each feather by filling the shared actorParams. Each frame, updateEntity
 * runs the state machine and then flips the skeleton from baseHeight, while alignRotation eases
 * rotation either toward level or toward the heading.
 */
package enemy.aerial;

import app.debug.ErrorReporter;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.collider.Layers;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import enemy.behavior.AimBehavior;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import enemy.behavior.ShellAttackState;
import enemy.behavior.ApproachState;
import enemy.behavior.SyncPositionState;
import enemy.behavior.TrackState;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.enemy.projectile.FeatherBullet;

public class EagleEnemy extends EnemyEntity {
   /** The bone the feathers leave from, and the point the aim is clamped around. */
   public e.c.a.e_2 attachBone;
   public game.core.Vec3 anchorPoint;
   public int moveSound;
   public float rangeY, radiusY;
   /** Speed of the thrown feather. */
   public float bulletSpeed = 7.0F;
   public static GameObjectConfig config;
   public float rotationThreshold;
   public boolean disposing = false;

   public EagleEnemy(EntityData data) {
      super(203, data);
      this.init();
      ActorBase.registerFeatherPool();
   }

   private void initAttachPoint() {
      // Must run after initRenderer, because it reads skeleton2, which initRenderer creates; init
      // keeps that order.
      this.attachBone = this.skeleton2.hud.skeleton.findBone("inherit7");
   }

   /**
    * Disposes and nulls the static config shared by every eagle, so the next eagle reloads the
    * CSV.
    */
   public static void disposePools() {
      if (config != null) {
         config.dispose();
      }

      config = null;
   }

   public static void clearConfig() {
      config = null;
   }

   @Override
   public void initChildren() {
      // Mirrors both baseHeight signs. Calling it twice restores the original baseHeight.
      this.baseHeight = -this.baseHeight;
      this.baseWidth = -this.baseWidth;
   }

   @Override
   public Condition createCondition(String name) {
      // An unknown name returns null without a report.
      switch (name) {
      case "IsDead":
         return new IsDepletedCondition();
      case "IsHurt":
         return new ConsumeFlagCondition();
      case "IsIdleLoopComplete":
         return new ReachedLimitCondition();
      case "IsAttackLoopComplete":
         return new CooldownOverCondition();
      case "IsShell":
         return new IsBlockedCondition();
      case "IsFreeze":
         return new IsHurtCondition();
      case "IsPlayerInRange":
         return new PlayerInRangeCondition();
      default:
         return null;
      }
   }

   @Override
   public Task createState(String name) {
      // Adds Hover and Shoot to the states the dragonfly knows. Any other name is reported and
      // returns null.
      switch (name) {
      case "FollowPath":
         return new AimBehavior(this);
      case "Die":
         return new CollisionBehavior(this);
      case "Hurt":
         return new ChargeBehavior(this, false);
      case "Idle":
         return new TrackState(this);
      case "Hover":
         return new SyncPositionState(this);
      case "Shoot":
         return new FireBehavior(this, false);
      case "BackToPosition":
         return new ApproachState(this);
      case "Freeze":
         return new ShellAttackState(this);
      default:
         ErrorReporter.reportError("State Missing " + name + " For Entity = " + EagleEnemy.class.getSimpleName());
         return null;
      }
   }

   @Override
   public void updateEntity() {
      this.skeleton2.unload();
      this.renderer.updatePosition();
      this.stateMachine.update();
      // The flip is applied after the state machine runs, so a baseHeight change made during this
      // update shows on the same frame.
      this.skeleton2.hud.skeleton.setFlip(this.baseHeight == 1);
   }

   @Override
   public void onCollide(PooledActor other) {
   }

   @Override
   public void onReset() {
   }

   // Shoots straight ahead when the target is level with the bone, otherwise aims at it (clamped away from the anchor).
   public final float getAimAngle(Vec3 target) {
      // A target level with the bone is shot horizontally: 0 degrees when baseHeight is 1, 180
      // otherwise.
      if (this.isInRange(target.x)) {
         return this.baseHeight == 1 ? 0.0F : 180.0F;
      } else {
         // The angle is measured from the bone's world position to the target.
         float angle = EnemyMovement.distanceTo(this.attachBone.getWorldX(), this.attachBone.getWorldY(), target);
         // The clamp applies only while the hero is outside the vision wedge; inside it the raw angle is used.
         return !this.isPlayerInWedge(this.nearWedge) ? this.clampAngle(angle) : angle;
      }
   }

   public final float clampAngle(float angle) {
      // Example: rangeAngle 60 gives [-30, 30] when baseHeight is 1 and [150, 210] otherwise. The
      // second case normalizes the angle before clamping.
      float halfRange = this.wedgeSpan / 2.0F;
      return this.baseHeight == 1 ? GeometryUtils.clamp(-halfRange, halfRange, angle) : GeometryUtils.clamp(180.0F - halfRange, halfRange + 180.0F, GeometryUtils.normalizeAngle(angle));
   }

   public void init() {
      // loadEagle must come before initRenderer, which wraps GameAssets.eagleSprite. loadConfig
      // must come before loadStats, whose fallbacks read the config.
      GameAssets.loadEagle();
      this.loadConfig();
      this.loadStats();
      this.initRenderer();
      this.initColors();
      this.initAttachPoint();
      this.applyConfig(config);
      // Here initialized is set before the initial state is chosen and entered.
      this.initialized = true;
      this.stateMachine.currentState = this.states.get(this.initialState);
      this.stateMachine.currentState.addChild(null);
   }

   public final boolean isInRange(float x) {
      // The window runs from the body's x to the bone's x, widened by 1 on each side and open at
      // both ends. For example, position 10 and bone 12 give (9, 13), so an x of 13 counts as
      // outside.
      float min = Math.min(this.position.x, this.attachBone.getWorldX()) - 1.0F;
      float max = Math.max(this.position.x, this.attachBone.getWorldX()) + 1.0F;
      return min < x && x < max;
   }

   public final void loadConfig() {
      if (config == null) {
         config = new GameObjectConfig("Configs/GameObjects/enemies/aerialEnemies/EnemyEagle.csv");
      }
   }

   @Override
   public void onStateChanged(Task task) {
      // Only state 21 updates angleStep, which is stored normalized.
      if (task.state == 21) {
         // Only state 21 changes angleStep here. The value is normalized before it is stored.
         this.angleStep = GeometryUtils.normalizeAngle(EnemyMovement.distanceToPlayer(this.position.x, this.position.y));
      }
   }

   public final void initRenderer() {
      // There is no variant choice. The Layers renderer is given the inner skeleton of skeleton2.
      this.skeleton2 = new ActorSkeleton(this, GameAssets.eagleSprite);
      Layers renderer = new Layers(this.skeleton2.hud.skeleton, this);
      this.renderer = renderer;
      renderer.setLayerByName("enemyLayer");
   }

   public final void initColors() {
      // The animations its states play (Idle, Hover and BackToPosition, Shoot, Hurt, Die).
      int idle = this.idleAnimation = Ids.eagle.idle;
      // moveSound and moveAnimation hold the same id.
      this.moveSound = this.moveAnimation = Ids.eagle.move;
      // The attack animation reuses the idle animation id.
      this.attackAnimation = idle;
      this.shootAnimation = Ids.eagle.shoot;
      this.hurtAnimation = Ids.eagle.hurt;
      this.dieAnimation = Ids.eagle.death;
   }

   @Override
   public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
      EnemyMovement.draw(this, batch, offset);
   }

   @Override
   public void removeAllChildren() {
       // A null children list skips the release step, and a second call always sees a null list.
       if (this.children != null) {
           // Children of type 360 or 9992 are always released; others only when they break from the parent.
           for(int i = 0; i < this.children.size(); ++i) {
               int typeId = this.children.get(i).typeId;
               if (typeId != 360 && typeId != 9992) {
                   if (this.children.get(i).breakFromParent) {
                       this.children.get(i).followSmooth();
                   } else {
                       this.children.get(i).setHidden(true);
                   }
               } else {
                   this.children.get(i).followSmooth();
               }
           }


            // Both lists are emptied and then nulled, so later calls go straight to the entity's
            // own followSmooth.
            this.children.clear();
            this.childNames.clear();
            this.children = null;
            this.childNames = null;
       }

       this.followSmooth();

   }

   @Override
   public void loadStats() {
      // Each stat uses the map attribute if present, else the config value as text. attackLoop and
      // idleLoop go through Integer.parseInt, so text such as "3.0" throws. checkBothSide is true
      // only for "true" in any letter case; anything else gives false.
      this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", config.hp + ""));
      this.velocityX = this.accelerationX;
      this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", config.damage + ""));
      this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", config.speed + ""));
      this.previousPosition.x = this.currentSpeed;
      this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", config.gravity + ""));
      this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
      this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", config.range + ""));
      this.rangeY = Float.parseFloat(this.definition.attributes.getOrDefault("rangeY", config.rangeY + ""));
      this.attackLoop = Integer.parseInt(this.definition.attributes.getOrDefault("attackLoop", config.attackLoop + ""));
      this.idleLoop = Integer.parseInt(this.definition.attributes.getOrDefault("idleLoop", config.idleLoop + ""));
      this.unionByDefault = Boolean.parseBoolean(this.definition.attributes.getOrDefault("checkBothSide", config.checkBothSide + ""));
      this.radiusY = Float.parseFloat(this.definition.attributes.getOrDefault("radiusY", config.radiusY + ""));
      this.angularVelocity = Float.parseFloat(this.definition.attributes.getOrDefault("angularVelocity", config.angularVelocity + ""));
      this.wedgeSpan = Float.parseFloat(this.definition.attributes.getOrDefault("rangeAngle", config.rangeAngle + ""));
      // rotationThreshold has no config entry and falls back to the literal "10".
      this.rotationThreshold = Float.parseFloat(this.definition.attributes.getOrDefault("rotationThreshold", "10"));
   }

   @Override
   public void findBoundingBone() {
      super.findBoundingBone();
      // The base lookup runs first, and then bone is overwritten with the skeleton's bone named
      // "Bone".
      this.bone = this.skeleton2.hud.skeleton.findBone("Bone");
   }

   @Override
   public void validate() {
      // The flag makes a nested call during super.validate return at once.
      if (disposing)
         return;

      disposing = true;

      super.validate();

      disposing = false;
   }

   // Levels out while moving fast vertically, otherwise tilts toward the direction of travel.
   @Override
   public void alignRotation() {
      // Compares the body's current y with lastY. A change larger than rotationThreshold (10 by
      // default) takes the levelling branch.
      if (Math.abs(this.physicsBody.position.y - this.physicsBody.lastY) > this.rotationThreshold) {
         // Each call moves rotation 15% of the way toward 0, using the same factor as the heading
         // branch.
         this.rotation = GeometryUtils.lerpAngle(this.rotation, 0.0F, 0.15F);
      } else {
         // Multiplying by baseHeight mirrors the heading when baseHeight is not 1.
         float velocityX = this.baseHeight * this.previousPosition.x;
         // The heading comes from previousPosition with its x mirrored, and it is normalized
         // before easing toward it.
         float heading = GeometryUtils.atan2Degrees(velocityX, this.previousPosition.y);
         heading = GeometryUtils.normalizeAngle(heading);
         this.rotation = GeometryUtils.lerpAngle(this.rotation, heading, 0.15F);
      }

   }

   // Fires three feathers spread 10 degrees apart.
   @Override
   public void onAttackTarget(Vec3 target) {
      float x = this.attachBone.getWorldX();
      float y = this.attachBone.getWorldY();
      float aim = this.getAimAngle(target);
      // The offsets run -10, 0 and 10, giving three feathers. For example, an aim of 180 fires at
      // 170, 180 and 190.
      byte step = 10;

      for(int offset = -step; offset <= step; offset += step) {
         float angle = (float)offset + aim;
         float cos = GeometryUtils.cosDegrees(angle);
         float sin = -GeometryUtils.sinDegrees(angle);
         // One actorParams object is refilled for each feather and handed to the pool, so spawnAt
         // must come right before obtainFromPool on every pass.
         ActorParams params = this.actorParams;
         // bulletSpeed is set to 7 on every pass, so any other value stored in the field has no
         // effect on these feathers.
         bulletSpeed = 7.0F;
         params.shotType = Vfx.fishImpactEagle;
         // Velocity is 7 * (cos, -sin), so angle 0 gives (7, 0). The feather is scaled by
         // drawOrder + 1.
         params.spawnAt(x, y, bulletSpeed * cos, sin * bulletSpeed, 0.0F, 1.0F, 1.0F, -angle, this.hitDamage, this.drawOrder + 1.0F);
         FeatherBullet.obtainFromPool(this.actorParams);
      }

   }
}
