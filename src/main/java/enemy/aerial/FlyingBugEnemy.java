/*
 * Sets up and runs a flying enemy that has conditions, five states and stats, but no attack, flip
 * or rotation code of its own. init picks the skeleton from the "type" attribute and sets the
 * sounds. It then loads the static CSV config shared by every instance, so that loadStats can read
 * its fallbacks, applies it and enters the initial state. Each frame, updateEntity advances the
 * skeleton, the collider position and the state machine, in that order.
 */
package enemy.aerial;

import app.debug.ErrorReporter;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import app.collider.RectCollider;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import enemy.behavior.AimBehavior;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import enemy.behavior.ShellAttackState;
import enemy.behavior.TrackState;
import app.core.CustomMap;

public class FlyingBugEnemy extends EnemyEntity {
   /** Skin variant from the "type" attribute (getVariant). */
   public int variant;
   public int hitSound;
   /**
    * Every instance shares this config. loadConfig creates it once, and clearConfig drops it
    * without disposing it.
    */
   public static GameObjectConfig config;

   public FlyingBugEnemy(EntityData data) {
      super(206, data);
      this.init();
   }

   public static void clearConfig() {
      config = null;
   }

   @Override
   public Condition createCondition(String name) {
      // Adds IsStunned and IsPlayerInLos to the common conditions. An unknown name returns null
      // without a report.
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
      case "IsStunned":
         return new IsLockedCondition();
      case "IsPlayerInLos":
         return new PlayerInLosCondition();
      case "IsPlayerInRange":
         return new PlayerInRangeCondition();
      default:
         return null;
      }
   }

   @Override
   public Task createState(String name) {
      // Only five names are known here. Others such as "Hover", "Shoot" or "BackToPosition" are
      // reported and return null.
      switch (name) {
      case "FollowPath":
         return new AimBehavior(this);
      case "Die":
         return new CollisionBehavior(this);
      case "Hurt":
         return new ChargeBehavior(this, false);
      case "Idle":
         return new TrackState(this);
      case "Freeze":
         return new ShellAttackState(this);
      default:
         ErrorReporter.reportError("State Missing " + name + " For Entity = " + FlyingBugEnemy.class.getSimpleName());
         return null;
      }
   }

   @Override
   public void updateEntity() {
      this.skeleton2.unload();
      this.renderer.updatePosition();
      this.stateMachine.update();
   }

   @Override
   public void onCollide(PooledActor other) {
   }

   @Override
   public void alignRotation() {
   }

   // Maps the "type" attribute to a sprite variant.
   public final int getVariant(CustomMap<String, String> attributes) {
      // A missing "type" reads as "normal" and gives 0. For example, "lava" gives 3, which
      // setupVariant draws with the normal skeleton.
      String type = attributes.getOrDefault("type", "normal");
      switch (type) {
      case "desert":
         return 1;
      case "ice":
         return 2;
      case "lava":
         return 3;
      default:
         return 0;
      }
   }

   public void init() {
      // setupVariant and setupPalette do not read the config, so they may run before loadConfig.
      // loadStats may not, since its fallbacks read config fields.
      this.setupVariant();
      this.setupPalette();
      this.loadConfig();
      this.loadStats();
      this.applyConfig(config);
      this.initialized = true;
      this.stateMachine.currentState = this.states.get(this.initialState);
      this.stateMachine.currentState.addChild(null);
   }

   // The ice variant gets its own skeleton; the other variants use the normal one.
   public final void setupVariant() {
      this.variant = this.getVariant(this.definition.attributes);
      // Every value 0 to 3 that getVariant can return has a case, so skeleton2 is always set.
      switch(this.variant) {

      case 0:
      case 1:
      case 3:
         GameAssets.loadFlyingBug();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.flyingBugSprite);
         break;
      case 2:
         GameAssets.loadFlyingBugIce();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.flyingBugIce);

      }

      // Every variant gets a collider.
      this.renderer = new RectCollider(this);
      this.renderer.setLayerByName("enemyLayer");
   }

   public final void loadConfig() {
      if (config == null) {
         // The path is built only while the shared field is null, that is, for the first bug or
         // after clearConfig.
         config = new GameObjectConfig("Configs\\GameObjects\\enemies\\aerialEnemies\\EnemyFlyingBug.csv");
      }
   }

   public final void setupPalette() {
      // attackSound and hitSound receive the same attack id.
      this.attackSound = this.hitSound = Ids.flyingBug.attack;
      this.hurtSound = Ids.flyingBug.hurt;
      this.shootSound = Ids.flyingBug.shoot;
      this.deathSound = Ids.flyingBug.death;
   }

   @Override
   public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
      EnemyMovement.draw(this, batch, offset);
   }

   @Override
   public void loadStats() {
      // Each stat takes the map attribute if present, else the config value as text. Non-numeric
      // text throws NumberFormatException. The HP value goes to accelerationX and is copied into
      // velocityX.
      this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", config.hp + ""));
      this.velocityX = this.accelerationX;
      this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", config.speed + ""));
      // previousPosition.x starts at the loaded speed.
      this.previousPosition.x = this.currentSpeed;
      this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", config.damage + ""));
      this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", config.gravity + ""));
      this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", config.range + ""));
      this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
      // The "rangeAngle" attribute is read into wedgeSpan.
      this.wedgeSpan = Float.parseFloat(this.definition.attributes.getOrDefault("rangeAngle", config.rangeAngle + ""));
   }

   @Override
   public void onReset() {
   }
}
