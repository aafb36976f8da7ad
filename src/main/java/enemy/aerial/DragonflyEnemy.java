/*
 * Sets up and runs a flying enemy whose skin, stats and sounds come from map attributes, with
 * fallbacks from a CSV config that every instance shares through a static field. The constructor
 * calls init, which loads the config before the stats that read it, builds the skeleton and
 * collider for the chosen variant, applies the config and enters the initial state. Each frame,
 * updateEntity first checks the halt timer: setPositionIfLocked zeroes the speed and restarts the
 * timer, and once it runs out the speed returns to baseSpeed. validate leaves haltTimer null, so
 * updateEntity and setPositionIfLocked must not be called after it.
 */
package enemy.aerial;

import app.debug.ErrorReporter;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Timer;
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
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import enemy.behavior.AimBehavior;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import enemy.behavior.ShellAttackState;
import enemy.behavior.ApproachState;
import enemy.behavior.TrackState;
import app.core.CustomMap;

public class DragonflyEnemy extends EnemyEntity {
   /** Skin variant from the "type" attribute (getVariant), and the hover pause length. */
   public int variant;
   public float haltTime;
   /**
    * All instances share this config, and loadConfig creates it only while it is null.
    */
   public static GameObjectConfig config;

   public Timer haltTimer;
   public float baseSpeed;
   public boolean disposing = false;

   public DragonflyEnemy(EntityData data) {
      super(200, data);
      this.init();
   }

   /**
    * Disposes the shared config and nulls it, so the next dragonfly that is built reads the CSV
    * again.
    */
   public static void disposePools() {
      if (config != null) {
         config.dispose();
      }

      config = null;
   }

   /**
    * Drops the shared reference without disposing it.
    */
   public static void clearConfig() {
      config = null;
   }

   @Override
   public Condition createCondition(String name) {
      // Maps condition names to condition objects. An unrecognised name returns null with no
      // report, unlike createState.
      switch (name) {
      case "IsDead":
         return new IsDepletedCondition();
      case "IsHurt":
         return new ConsumeFlagCondition();
      case "IsFreeze":
         return new IsHurtCondition();
      default:
         return null;
      }
   }

   @Override
   public Task createState(String name) {
      switch (name) {
      case "FollowPath":
         return new AimBehavior(this);
      case "Die":
         return new CollisionBehavior(this);
      case "Hurt":
         return new ChargeBehavior(this, false);
      case "Idle":
         return new TrackState(this);
      case "BackToPosition":
         return new ApproachState(this);
      case "Freeze":
         return new ShellAttackState(this);
      default:
         // An unknown state name is reported with the class name and still returns null. For
         // example, "Hover" and "Shoot" are handled only by the eagle and honeybee.
         ErrorReporter.reportError("State Missing " + name + " For Entity = " + DragonflyEnemy.class.getSimpleName());
         return null;
      }
   }

   @Override
   public void updateEntity() {
      // Resume moving once the halt timer has run out.
      if (this.haltTimer.isExpired()) {
         // The timer is stopped here, and the flip is set from baseHeight only at the moment a
         // halt ends.
         this.haltTimer.stop();
         this.currentSpeed = this.baseSpeed;
         this.skeleton2.hud.skeleton.setFlip(this.baseHeight == 1);
      }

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
      // A missing "type" reads as "normal", and any unlisted value also gives 0. For example,
      // "ice" gives 2 and selects the ice skeleton.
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
      // loadConfig must run before loadStats, whose fallbacks read config fields. loadStats must
      // run before the timer is built, because it sets haltTime.
      this.loadConfig();
      this.loadStats();
      this.setupVariantSprites();
      this.applyConfig(config);
      this.setupPalette();
      this.stateMachine.currentState = this.states.get(this.initialState);
      this.stateMachine.currentState.addChild(null);
      this.haltTimer = new Timer(this.haltTime);
      this.initialized = true;
   }

   public final void loadConfig() {
      if (config != null) {
         return;
      }

      config = new GameObjectConfig("Configs/GameObjects/enemies/aerialEnemies/EnemyDragonfly.csv");
   }

   public final void setupVariantSprites() {
      this.variant = this.getVariant(this.definition.attributes);

      // getVariant returns only 0 to 3 and each value has a case, so skeleton2 is always set. Each
      // case loads its asset before wrapping it.
      switch(this.variant) {

      case 0:
         GameAssets.loadDragonFlySkeleton();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.dragonFlySkeleton);
         break;
      case 1:
         GameAssets.loadDragonFlyDesertSkeleton();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.dragonFlyDesertSkeleton);
         break;
      case 2:
         GameAssets.loadIceDragonFlySkeleton();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.iceDragonFlySkeleton);
         break;
      case 3:
         GameAssets.loadDragonFly2();
         this.skeleton2 = new ActorSkeleton(this, GameAssets.dragonFlyLavaSkeleton);
      }

      this.renderer = new RectCollider(this);
      this.renderer.setLayerByName("enemyLayer");
   }

   public final void setupPalette() {
      this.idleSound = Ids.dragonfly.idle;
      this.hurtSound = Ids.dragonfly.hurt;
      this.deathSound = Ids.dragonfly.death;
      this.attackSound = Ids.dragonfly.attack;
      int spare = Ids.dragonfly.spare;
      this.shootSound = Ids.dragonfly.shoot;
   }

   @Override
   public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
      EnemyMovement.draw(this, batch, offset);
   }

   @Override
   public void loadStats() {
      // Each stat parses the map attribute, or the config value turned into text when the
      // attribute is absent. Non-numeric text makes Float.parseFloat throw NumberFormatException.
      // For example, with no "speed" attribute and config.speed 2.5, the speed becomes 2.5.
      this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", config.hp + ""));
      this.velocityX = this.accelerationX;
      this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", config.damage + ""));
      this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", config.speed + ""));
      this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", config.gravity + ""));
      this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
      this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", config.range + ""));
      // The loaded speed also seeds previousPosition on both axes, and it seeds baseSpeed, which
      // updateEntity restores after a halt.
      this.previousPosition.x = this.currentSpeed;
      this.baseSpeed = this.currentSpeed;
      this.previousPosition.y = this.currentSpeed;
      this.baseSpeed = this.currentSpeed;
      this.haltTime = Float.parseFloat(this.definition.attributes.getOrDefault("haltTime", config.haltTime + ""));
   }

   @Override
   public void onReset() {
      if (this.skeleton2 != null) {
         this.skeleton2.hud.skeleton.update();
      }

   }

   @Override
   public void validate() {
      // The disposing flag makes a nested call during this validate return at once, so the timer
      // is cleared once per outer call.
      if (this.disposing) return;

      this.disposing = true;

      if (this.haltTimer != null) {
         this.haltTimer.clearBusy();
      }

      this.haltTimer = null;
      super.validate();
      this.disposing = false;
   }

   @Override
   public void setPositionIfLocked(float x, float y) {
      // Starts a halt: the speed stays 0 until updateEntity sees the timer expire and restores
      // baseSpeed.
      this.currentSpeed = 0.0F;
      this.haltTimer.restart();
   }
}
