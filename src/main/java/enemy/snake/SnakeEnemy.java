/*
 * Builds and runs a snake enemy in one of three variants, picked by the type stat. The constructor
 * loads a config and two extra tables shared by all snakes, then reads the stats, including type.
 * It writes the variant's state machine into the shared config, builds the skeleton, picks the
 * variant's animations and shoot bone, applies the config and enters the initial state.
 * createState hands out different state classes per type, and shootBullet spawns a SnakePoison
 * from the shoot bone. Each frame, updateEntity refreshes the skeleton and renderer and runs the
 * state machine.
 */
package enemy.snake;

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
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.enemy.projectile.SnakePoison;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.PlayerInMeleeRangeCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import game.entity.state.FreezeState;
import game.entity.state.PatrolState;
import game.entity.state.WaitState;
import app.core.CustomMap;
import app.core.TextResources;

//
// SnakeEnemy — snake entity with three variants selected by `type`:
//   type 0 uses the state machine from SnakePatrol.csv
//   type 1 keeps the state machine from EnemySnake.csv
//   type 2 uses the state machine from SnakeHang.csv
//

public class SnakeEnemy extends EnemyEntity {
  /** Movement flags of the snake variants, and the second attack animation (hanging snakes). */
  public boolean canJump, isFlying;
  /**
   * Assigned the attack animation only for types 1 and 2; type 0 does not assign it.
   */
  public int secondAttackAnimation;
  public static GameObjectConfig config;
  /**
   * Entries read from SnakeHang.csv; patrolTable below holds SnakePatrol.csv.
   */
  public static CustomMap<String, String> hangTable;
  public static CustomMap<String, String> patrolTable;
  /**
   * Keeps the state machine from EnemySnake.csv, because applyStateMachine overwrites
   * config.stateMachine on the shared config for every new snake. Type 1 uses this copy to get the
   * original back.
   */
  public static String cachedStateMachine;

  /**
   * Projectile speed for shootBullet, from the "shootSpeed" attribute or the config.
   */
  public float shootSpeed;
  /**
   * True only while validate runs, so a nested validate call returns at once.
   */
  public boolean updating = false;

  public SnakeEnemy(EntityData def) {
    super(108, def);
    this.initialize();
    // Runs after initialize, each time a snake is built.
    ActorBase.registerSnakePoisonPool();
  }

  // type 1 uses shootBone1, type 2 uses shootBone, else shootBone3
  private void loadShootBone() {
    if (type == 1) {
      shootBone = skeleton2.hud.skeleton.a("shootBone1");
    } else if (type == 2) {
      shootBone = skeleton2.hud.skeleton.a("shootBone");
    } else {
      shootBone = skeleton2.hud.skeleton.a("shootBone3");
    }
    // The shoot states (FireBehavior) aim with bone.
    bone = shootBone;
  }

  // --- static utils ---
  public static void disposePools() {
    // Disposes and clears config and both tables. cachedStateMachine stays, but loadConfigs sets
    // it again on the next load because config is null then.
    if (config != null) {
      config.dispose();
    }
    config = null;
    hangTable = null;
    patrolTable = null;
  }

  /**
   * Clears all four statics without disposing the config.
   */
  public static void resetStatics() {
    config = null;
    hangTable = null;
    patrolTable = null;
    cachedStateMachine = null;
  }

  // --- condition / state factory ---
  @Override
  public Condition createCondition(String key) {
    // An unknown key gives null without a report. "IsFreeze" builds IsHurtCondition.
    Condition c;
    switch (key) {
      case "IsDead":
        c = new IsDepletedCondition();
        break;
      case "IsHurt":
        c = new ConsumeFlagCondition();
        break;
      case "IsIdleLoopComplete":
        c = new ReachedLimitCondition();
        break;
      case "IsPlayerInMeleeRange":
        c = new PlayerInMeleeRangeCondition();
        break;
      case "IsAttackLoopComplete":
        c = new CooldownOverCondition();
        break;
      case "IsFreeze":
        c = new IsHurtCondition();
        break;
      case "IsPlayerInRange":
        c = new PlayerInRangeCondition();
        break;
      default:
        c = null;
    }
    return c;
  }

  @Override
  public Task createState(String key) {
    // Unknown names are reported with the class name and give null. Several names depend on type:
    // type 2 gets SnakeIdleState, ShootAltState, HangingFreezeState and a ChargeBehavior with
    // false. A type other than 0, 1 or 2 takes the last branch of each choice: IdleState,
    // ShootAltState and FreezeState.
    switch (key) {
      case "Die":
        return new CollisionBehavior(this);
      case "Stand":
        return new HangState(this, true);
      case "Patrol":
        return new PatrolState(this);
      case "Hurt":
        return new ChargeBehavior(this, type != 2);
      case "Hang":
        return new HangState(this, false);
      case "Idle":
        if (type == 1) {
          return new WaitState(this);
        } else {
          if (type == 2) {
            return new SnakeIdleState(this);
          } else {
            return new IdleState(this);
          }
        }
      case "Melee":
        // Only type 1 gets a sweeping melee.
        return new MeleeState(this, type == 1);
      case "Shoot":
        if (type == 0) {
          return new ShootState(this);
        } else {
          if (type == 1) {
            return new FireBehavior(this, true);
          } else {
            return new ShootAltState(this);
          }
        }
      case "Freeze":
        if (type == 2) {
          return new HangingFreezeState(this);
        } else {
          return new FreezeState(this);
        }
      default:
        ErrorReporter.reportError("State Missing " + key + " For Entity = " + SnakeEnemy.class.getSimpleName());
        return null;
    }
  }

  @Override
  public void onReset() {
    // intentionally empty: EnemyEntity's reset already resets the state machine
  }

  // --- init ---
  public void initialize() {
    // Order matters here. loadStats sets type, which applyStateMachine, applyVariantStats and
    // loadShootBone read. applyStateMachine must write config.stateMachine before applyConfig uses
    // the config. loadSnake loads snakeSprite before setupLayers, and loadShootBone needs the
    // skeleton from setupLayers.
    this.loadConfigs();
    this.loadStats();
    this.applyStateMachine();
    GameAssets.loadSnake();
    this.setupLayers();
    this.applyVariantStats();
    this.loadShootBone();
    this.applyConfig(config);
    super.initialized = true;
    this.stateMachine.currentState = this.states.get(super.initialState);
    this.stateMachine.currentState.addChild(null);

    // Type 2 is flagged as flying and not jumping, after the state machine has started.
    if (this.type == 2) {
      this.canJump = false;
      this.isFlying = true;
    }
  }

  public final void loadConfigs() {
    // All four statics load together on the first call, guarded only by config being null.
    if (config == null) {
      config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/snake/EnemySnake.csv");
      cachedStateMachine = config.stateMachine;
      patrolTable = TextResources.loadConfig("Configs/GameObjects/enemies/groundEnemies/snake/SnakePatrol.csv");
      hangTable = TextResources.loadConfig("Configs/GameObjects/enemies/groundEnemies/snake/SnakeHang.csv");
    }
  }

  @Override
  public void onReady() {
    // Turns toward the target when the entity becomes ready.
    this.faceTarget();
  }

  // --- renderer ---
  public final void setupLayers() {
    // Every variant uses the same snakeSprite skeleton; the variants differ in animation ids and
    // shoot bone.
    super.skeleton2 = new ActorSkeleton(this, GameAssets.snakeSprite);
    super.renderer = new Layers(super.skeleton2.hud.skeleton, this);
    super.renderer.setLayer("enemyLayer");
  }

  // --- variant-specific animation ids ---
  public final void applyVariantStats() {
    // Defaults come first, with freeze and stand sharing the stand animation, then each type
    // overrides. Type 0 freezes with the hurt animation, and type 2 swaps freeze, stand, die,
    // attack and idle/walk to hang versions. A type outside 0 to 2 keeps only the defaults.
    super.freezeAnimation = super.standAnimation = Ids.snake.stand;
    super.hurtAnimation = Ids.snake.hurt;
    super.dieAnimation = Ids.snake.die;
    switch (this.type) {
      case 0:
        super.freezeAnimation = super.hurtAnimation;
        super.attackAnimation = Ids.snake.patrolAttack;
        super.idleAnimation = Ids.snake.patrolIdle;
        super.walkAnimation = Ids.snake.patrolWalk;
        break;
      case 1:
        this.secondAttackAnimation = super.attackAnimation = Ids.snake.basicAttack;
        super.walkAnimation = super.idleAnimation = Ids.snake.basicIdle;
        break;
      case 2:
        super.freezeAnimation = super.standAnimation = Ids.snake.hangStand;
        this.secondAttackAnimation = super.attackAnimation = Ids.snake.hangAttack;
        super.walkAnimation = Ids.snake.hangIdle;
        super.dieAnimation = Ids.snake.hangDie;
        super.idleAnimation = super.walkAnimation;
        break;
    }
  }

  // --- state machine ---
  // type 0 → patrol table, type 1 → state machine cached from EnemySnake.csv, type 2 → hang table
  public final void applyStateMachine() {
    // For a type outside 0 to 2 nothing is written, so config.stateMachine keeps what the last
    // snake set.
    switch (this.type) {
      case 0:
        config.stateMachine = patrolTable.get("stateMachine");
        break;
      case 1:
        config.stateMachine = cachedStateMachine;
        break;
      case 2:
        config.stateMachine = hangTable.get("stateMachine");
        break;
    }
  }

  @Override
  public void draw(e.b.a.u.r.e_2 batch, Vec3 pos) {
    EnemyMovement.draw(this, batch, pos);
  }

  // --- stat loading ---
  @Override
  public void loadStats() {
    // Each stat prefers the entity attribute, else the config value as a string, and text that
    // does not parse throws NumberFormatException. HP goes to both accelerationX and velocityX,
    // and maxDownwardVelocity goes to physicsBody.depth.
    accelerationX = velocityX = Float.parseFloat(definition.attributes.getOrDefault("HP", "" + config.hp));
    currentSpeed = previousPosition.x = Float.parseFloat(definition.attributes.getOrDefault("speed", "" + config.speed));
    hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", "" + config.damage));
    alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + config.gravity));
    attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", "" + config.attackLoop));
    idleLoop = Integer.parseInt(definition.attributes.getOrDefault("idleLoop", "" + config.idleLoop));
    attackRange = Float.parseFloat(definition.attributes.getOrDefault("range", "" + config.range));
    unionByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", "" + config.checkBothSide));
    physicsBody.depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
    shootSpeed = Float.parseFloat(definition.attributes.getOrDefault("shootSpeed", "" + config.shootSpeed));
    mirroredByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("isOneSidedRange", "" + config.isOneSidedRange));
    visionStartAngle = Float.parseFloat(definition.attributes.getOrDefault("rangeStartAngle", "" + config.rangeStartAngle));
    wedgeSpan = Float.parseFloat(definition.attributes.getOrDefault("rangeAngle", "" + config.rangeAngle));
    // Read last; the rest of initialize relies on it.
    type = Integer.parseInt(definition.attributes.getOrDefault("type", "" + config.type));
  }

  // guards against re-entry
  @Override
  public void validate() {
    if (this.updating) {
      return;
    }
    this.updating = true;
    super.validate();
    this.updating = false;
  }

  @Override
  public void onCollide(PooledActor other) {
    // intentionally empty
  }

  @Override
  public void updateEntity() {
    // The state update runs after the skeleton and renderer refresh.
    this.skeleton2.unload();
    this.renderer.refresh();
    this.stateMachine.update();
    // Re-applied after the update so the skeleton matches the current baseHeight.
    this.skeleton2.hud.skeleton.p(baseHeight == 1);
  }

  // spawns a projectile from the shoot bone; type 2 fires along the bone's rotation
  @Override
  public void shootBullet() {
    ActorParams params = actorParams;
    float vx;
    float vy;
    // Type 2 aims along the shoot bone's k() angle. Angle 0 with shootSpeed 300 gives vx -300 and
    // vy 0, and angle 90 gives vx about 0 and vy 300.
    if (type == 2) {
      vx = -GeometryUtils.cosDegrees(shootBone.k()) * shootSpeed;
      vy = GeometryUtils.sinDegrees(shootBone.k()) * shootSpeed;
    } else {
      // The shot is horizontal, and its sign follows baseHeight.
      vx = baseHeight * shootSpeed;
      vy = 0f;
    }
    // actorParams is a reused field, so the spawn values and shooter are written again before
    // every spawn.
    params.spawnAt(shootBone.n(), shootBone.o(), vx, vy, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, drawOrder);
    // The shooter goes in animationTarget (SnakePoison reads its facing from there).
    actorParams.animationTarget = this;
    SnakePoison.spawn(actorParams);
  }

  @Override
  public void onRemove() {
    // intentionally empty
  }
}
