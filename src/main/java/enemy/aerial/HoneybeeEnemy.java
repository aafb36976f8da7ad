/*
 * Sets up and runs a flying enemy that shoots single needles from a skeleton bone. Unlike the
 * other aerial enemies here, it keeps its CSV config in an instance field: each honeybee loads its
 * own in init, reads stats from map attributes with config fallbacks, and disposes and nulls it in
 * validate. init builds the variant skeleton before initAttachPoint looks up the firing bone, then
 * applies the config, sets the animation ids and enters the initial state; the constructor
 * registers the needle pool afterwards. onAttackTarget aims from that bone at the target, or along
 * a fixed edge angle when outside the near wedge, and spawns the needle by filling actorParams.
 */
package enemy.aerial;

import app.debug.ErrorReporter;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.collider.RectCollider;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.enemy.beetle.FollowPathState;
import app.ai.state.Condition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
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
import app.enemy.projectile.BeeNeedleProjectile;
import app.core.CustomMap;

public class HoneybeeEnemy extends EnemyEntity {
   /** The bone the needles leave from, the skin variant and the point the aim is clamped around. */
   public e.c.a.e_2 attachBone;
   public int variant;
   public int attackSoundAlt, moveSound;
   public game.core.Vec3 anchorPoint;
   /** Needle speed ("bulletSpeed", from the config unless the map sets it). */
   public float bulletSpeed;
   /**
    * This is a per-instance field, not a static one, so every honeybee parses the CSV on its own.
    */
   public GameObjectConfig config;
   public boolean disposing = false;

   public HoneybeeEnemy(EntityData data) {
      super(201, data);
      this.init();
      ActorBase.registerBeeNeedlePool();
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
      // FollowPathSpecial maps to FollowPathState, a state only this enemy creates. Unknown names
      // are reported and return null.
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
      case "FollowPathSpecial":
         return new FollowPathState(this);
      case "Freeze":
         return new ShellAttackState(this);
      default:
         ErrorReporter.reportError("State Missing " + name + " For Entity = " + HoneybeeEnemy.class.getSimpleName());
         return null;
      }
   }

   @Override
   public void updateEntity() {
      this.skeleton2.unload();
      this.renderer.updatePosition();
      this.stateMachine.update();
      this.skeleton2.hud.skeleton.setFlip(this.baseHeight == 1);
   }

   @Override
   public void onCollide(PooledActor other) {
   }

   @Override
   public void alignRotation() {
   }

   // Maps the "type" attribute to a sprite variant.
   public final int getVariant(CustomMap<String, String> attributes) {
      // Only "desert" (1) and "ice" (2) are matched. "lava", a missing type and any other value
      // give 0.
      String type = attributes.getOrDefault("type", "normal");
      if (!type.equals("desert")) {
         if (!type.equals("ice")) {
            return 0;
         }
         return 2;
      }
      return 1;
   }

   public void init() {
      // loadConfig must precede loadStats, which reads its fields. setupVariant must precede
      // initAttachPoint, which looks up the bone in skeleton2.
      this.loadConfig();
      this.loadStats();
      this.setupVariant();
      this.initAttachPoint();
      this.applyConfig(this.config);
      this.initColors();
      this.stateMachine.currentState = this.states.get(this.initialState);
      this.stateMachine.currentState.addChild(null);
      this.initialized = true;
   }

   public final void loadConfig() {
      if (this.config != null) {
         return;
      }

      this.config = new GameObjectConfig("Configs/GameObjects/enemies/aerialEnemies/EnemyHoneybee.csv");
   }

   public final void initAttachPoint() {
      this.bone = this.attachBone = this.skeleton2.hud.skeleton.findBone("bone15"); // bone: the one Shoot turns
   }

   public final void setupVariant() {
      this.variant = this.getVariant(this.definition.attributes);
      // getVariant returns only 0 to 2 and each value has a case, so skeleton2 is set before
      // initAttachPoint runs.
      switch(this.variant) {

      case 0:
          GameAssets.loadHoneyBee();
          this.skeleton2 = new ActorSkeleton(this, GameAssets.honeyBee);
         break;
      case 1:
         GameAssets.loadHoneyBeeDesert();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.honeyBeeDesert);
         break;
      case 2:
         GameAssets.loadHoneyBeeIce();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.honeyBeeIce);

      }

      this.renderer = new RectCollider(this);
      this.renderer.setLayerByName("enemyLayer");
   }

   public final void initColors() {
      // the honeybee's animations, which the shared states play (Shoot plays attackAnimation)
      this.attackAnimation = this.attackSoundAlt = Ids.honeybee.attack;
      this.hurtAnimation = Ids.honeybee.hurt;
      this.dieAnimation = Ids.honeybee.death;
      this.moveAnimation = Ids.honeybee.move;
      this.idleAnimation = Ids.honeybee.idle;
      int spare = Ids.honeybee.spare;
      this.shootSound = Ids.honeybee.shoot;
   }

   @Override
   public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
      EnemyMovement.draw(this, batch, offset);
   }

   @Override
   public void loadStats() {
      // Each stat takes the map attribute if present, else this instance's config value as text.
      // Non-numeric text throws NumberFormatException, and this call also throws if validate has
      // already nulled the config.
      this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", this.config.hp + ""));
      this.velocityX = this.accelerationX;
      this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", this.config.damage + ""));
      this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", this.config.speed + ""));
      this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", this.config.gravity + ""));
      this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", this.config.maxDownwardVelocity + ""));
      this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", this.config.range + ""));
      this.attackLoop = Integer.parseInt(this.definition.attributes.getOrDefault("attackLoop", this.config.attackLoop + ""));
      this.previousPosition.x = this.currentSpeed;
      this.idleLoop = Integer.parseInt(this.definition.attributes.getOrDefault("idleLoop", this.config.idleLoop + ""));
      // isOneSidedRange feeds mirroredByDefault, and checkBothSide feeds unionByDefault.
      // Boolean.parseBoolean gives true only for "true", in any letter case.
      this.mirroredByDefault = Boolean.parseBoolean(this.definition.attributes.getOrDefault("isOneSidedRange", this.config.isOneSidedRange + ""));
      // rangeStartAngle and rangeEndAngle become the fixed angles that onAttackTarget falls back
      // to.
      this.visionStartAngle = Float.parseFloat(this.definition.attributes.getOrDefault("rangeStartAngle", this.config.rangeStartAngle + ""));
      this.visionEndAngle = Float.parseFloat(this.definition.attributes.getOrDefault("rangeEndAngle", this.config.rangeEndAngle + ""));
      // Bullet speed is kept on actorParams, which fireBullets reads for the velocity.
      bulletSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("bulletSpeed", this.config.bulletSpeed + ""));
      this.wedgeSpan = Float.parseFloat(this.definition.attributes.getOrDefault("rangeAngle", this.config.rangeAngle + ""));
      this.facePlayer = Boolean.parseBoolean(this.definition.attributes.getOrDefault("facePlayer", this.config.facePlayer + ""));
      this.unionByDefault = Boolean.parseBoolean(this.definition.attributes.getOrDefault("checkBothSide", this.config.checkBothSide + ""));
   }

   @Override
   public void validate() {
      // The flag makes a nested call during super.validate return at once, so the config is
      // disposed only once.
      if (this.disposing) return;

      this.disposing = true;

      if (this.config != null) {
         // The config belongs to this instance alone, so disposing it leaves other honeybees
         // untouched. loadConfig would build a fresh one, since the field is now null.
         this.config.dispose();
      }

      this.config = null;
      super.validate();
      this.disposing = false;
   }

   // Aims at the target; away from the anchor it shoots along the configured range edge instead.
   @Override
   public void onAttackTarget(Vec3 target) {
      float x = this.attachBone.n();
      float y = this.attachBone.o();
      // The bone's n() and o() give the spawn point, and the angle is measured from there to the
      // target.
      float angle = EnemyMovement.distanceTo(x, y, target);
      if (!this.isPlayerInWedge(this.nearWedge)) {
         // Shoots along rangeEndAngle when baseHeight is 1, rangeStartAngle otherwise, shifted down by
         // 360. An end angle of 300 fires at -60.
         angle = (this.baseHeight == 1 ? this.visionEndAngle : this.visionStartAngle) - 360.0F;
      }

      // With bulletSpeed 5 and an angle of 90, cos is 0 and -sin is -1, so the needle moves at (0,
      // -5). An end angle of 300 gives -60 and a velocity of about (2.5, 4.33).
      float cos = GeometryUtils.cosDegrees(angle);
      float sin = -GeometryUtils.sinDegrees(angle);
      ActorParams params = this.actorParams;
      // Velocity is bulletSpeed * (cos, -sin). Needles use drawOrder as is, without the eagle's
      // +1.
      params.spawnAt(x, y, bulletSpeed * cos, bulletSpeed * sin, 0.0F, 1.0F, 1.0F, -angle, this.hitDamage, this.drawOrder);
      // Each attack spawns one needle, built from the params just filled.
      BeeNeedleProjectile.spawn(this.actorParams);
   }

   @Override
   public void onReset() {
   }
}
