/*
 * Builds and runs a hanging spider enemy. The constructor loads a config shared by all spiders,
 * lays per-entity attributes over its defaults, picks a skeleton by world type and starts the
 * state machine built from the factory methods below. Each frame, updateEntity advances the
 * skeleton, renderer and state machine. draw renders a web line from a fixed anchor to the body
 * bone before the regular enemy drawing. The animation fields start on hanging animations, and
 * onStateChanged and onStateEnter swap idle and walk to ground versions for states 2, 6 and 20.
 */
package app.enemy.states;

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
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsPausedCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import game.entity.state.GroundState;
import game.entity.state.PatrolState;
import game.entity.state.WaitState;
import enemy.behavior.FallState;
import enemy.behavior.ShellAttackState;
import app.core.Bitmap;
import e.c.a.e_2;

public class SpiderEnemy extends EnemyEntity {
  /**
   * Shared by every SpiderEnemy. loadConfig creates it only when it is null, disposePools disposes
   * and clears it, and resetStatics clears it without disposing, so the next constructor reads the
   * CSV again.
   */
  public static GameObjectConfig config;
  /**
   * Set only while validate runs, so a nested validate call does nothing.
   */
  public boolean updating = false;
  /**
   * Comes from the "worldType" attribute and defaults to "---". Only "ice", "lava" and "desert"
   * select their own skeleton; any other value gets the basic spider.
   */
  public String worldType;
  /**
   * The "body" bone, whose n()/o() values give the far end of the web line. validate sets it to
   * null.
   */
  public e_2 bodyPart;
  /**
   * World y of the web's anchor, filled by loadStats.
   */
  public float yChainLimit;

  public SpiderEnemy(EntityData def) {
    super(105, def);
    this.initialize();
  }

  private void loadBodyPart() {
    bodyPart = this.skeleton2.hud.skeleton.a("body");
  }

  public static void disposePools() {
    if (config != null) {
      config.dispose();
    }
    config = null;
  }

  public static void resetStatics() {
    config = null;
  }

  @Override
  public Condition createCondition(String key) {
    Condition c;
    switch (key) {
      case "IsFreeze":
        c = new IsHurtCondition();
        break;

      case "IsOnGround":
        c = new IsPausedCondition();
        break;

      case "IsDead":
        c = new IsDepletedCondition();
        break;

      case "IsHurt":
        c = new ConsumeFlagCondition();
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
    switch (key) {
      case "Die": return new CollisionBehavior(this);
      case "Freeze": return new ShellAttackState(this);
      case "Hurt": return new ChargeBehavior(this, false);
      case "InOut": return new PatrolState(this);
      case "JumpPatrol": return new GroundState(this);
      case "Patrol": return new app.enemy.states.PatrolState(this);
      case "Idle": return new WaitState(this);
      case "Swing": return new ArcMoveState(this);
      case "Fall": return new FallState(this);
      default:
        ErrorReporter.reportError("State Missing " + key + " For Entity = " + SpiderEnemy.class.getSimpleName());
        return null;
    }
  }

  @Override
  public void updateEntity() {
    // The skeleton and renderer are refreshed before the state machine runs. The baseHeight flag
    // goes to the skeleton last, so it carries the value left by this frame's state update.
    this.skeleton2.unload();
    this.renderer.refresh();
    this.stateMachine.update();
    this.skeleton2.hud.skeleton.p(this.baseHeight == 1);
  }

  public void initialize() {
    // loadStats needs config and sets worldType, and the skeleton2 choice depends on worldType.
    // Bone lookups and animation mixes need the skeleton2.
    this.loadConfig();
    this.loadStats();
    this.setupTileLayer();
    this.applyStats();
    this.setupPhysicsLinks();
    this.loadBodyPart();
    this.applyConfig(config);
    super.initialized = true;
    // The starting state is looked up by initialState. onStateChanged then switches idle and walk
    // to the ground animations if the entity starts in state 2 or 6, before the state gets
    // addChild(null).
    this.stateMachine.currentState = this.states.get(super.initialState);
    this.onStateChanged(this.stateMachine.currentState);
    this.stateMachine.currentState.addChild(null);
    GameAssets.webTexture.setWrap(1, 0);
  }

  // draws the web from the anchor to the body bone, except in states 2, 6, 16, 20, 27 or while hidden or inactive
  public final void drawChain(e.b.a.u.r.e_2 batch, Vec3 pos) {
    float x = this.bodyPart.n();
    float y = this.bodyPart.o();
    int state = super.stateMachine.currentState.state;
    if (state != 2 && state != 6 && state != 16 && state != 20 && state != 27 && !super.hidden && super.active) {
      // The length runs from the anchor (savedPosition.x, yChainLimit) to the body bone, truncated to
      // an int. For example, (0, 0) to (30, 40) gives 50.
      int distance = (int) GeometryUtils.distance(this.savedPosition.x, this.yChainLimit, x, y);
      // The draw starts at the anchor x and at yChainLimit lowered by half the web texture height,
      // with that half height as the y origin. It passes the distance as the length argument, and
      // the spider's rotation negated and turned a further -90 degrees.
      Bitmap.drawBitmapOffset(batch, GameAssets.webTexture, this.savedPosition.x, this.yChainLimit - GameAssets.webTexture.getHeight() / 2, -1, -1, distance, 25, 0.0f, GameAssets.webTexture.getHeight() / 2, -super.rotation - 90.0f, 1.0f, 1.0f, pos);
    }
  }

  public final void loadConfig() {
    if (config == null) {
      config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemySpider.csv");
    }
  }

  public final void setupTileLayer() {
    // worldType is set by loadStats, so this must run after it. Each branch loads its animation
    // assets before building the ActorSkeleton from them.
    String str = this.worldType;
    switch(str){
      case "ice": {
        GameAssets.loadIceSpiderAnimation();
        super.skeleton2 = new ActorSkeleton(this, GameAssets.iceSpiderAnimation);
        break;
      }
      case "lava": {
        GameAssets.loadLavaSpiderAnimation();
        super.skeleton2 = new ActorSkeleton(this, GameAssets.lavaSpiderAnimation);
        break;
      }
      case "desert": {
        GameAssets.loadDesertSpiderAnimation();
        super.skeleton2 = new ActorSkeleton(this, GameAssets.desertSpiderAnimation);
        break;
      }
      default: {
        GameAssets.loadSpider();
        super.skeleton2 = new ActorSkeleton(this, GameAssets.spiderSprite);
      }
    }
    // The renderer wraps the skeleton just chosen and draws on the "enemyLayer" layer.
    super.renderer = new Layers(super.skeleton2.hud.skeleton, this);
    super.renderer.setLayer("enemyLayer");
  }

  public final void applyStats() {
    // inOut reuses the swing animation. Idle and walk both start as the hang animation until a
    // ground state swaps them.
    super.freezeAnimation = Ids.spider.freeze;
    super.swingAnimation = Ids.spider.swing;
    super.inOutAnimation = Ids.spider.swing;
    super.hurtAnimation = Ids.spider.hurt;
    super.jumpStartAnimation = Ids.spider.jumpStart;
    super.jumpRiseAnimation = Ids.spider.jumpRise;
    super.jumpFallAnimation = Ids.spider.jumpFall;
    super.landAnimation = Ids.spider.land;
    super.idleAnimation = Ids.spider.hang;
    super.walkAnimation = Ids.spider.hang;
    int groundIdle = Ids.spider.groundIdle;
    super.dieAnimation = Ids.spider.die;
  }

  @Override
  public void onStateChanged(Task state) {
    // Switches idle and walk to the ground animations when the machine changes to state 2 or 6.
    // initialize also calls this for the first state.
    if (state.state == 2 || state.state == 6) {
      super.walkAnimation = Ids.spider.groundWalk;
      super.idleAnimation = Ids.spider.groundIdle;
    }
  }

  public final void setupPhysicsLinks() {
    // Sets blend times between consecutive jump phases: 0.01 for start to rise and for rise to
    // fall, 0.1 for fall to land. It needs skeleton2, so it runs after setupTileLayer.
    super.skeleton2.hud.setMixChecked(Ids.spider.jumpStart, Ids.spider.jumpRise, 0.01f);
    super.skeleton2.hud.setMixChecked(Ids.spider.jumpRise, Ids.spider.jumpFall, 0.01f);
    super.skeleton2.hud.setMixChecked(Ids.spider.jumpFall, Ids.spider.land, 0.1f);
  }

  @Override
  public void onStateEnter(Task state) {
    // Entering state 20 also switches to the ground animations. It sets rotation to 0 and turns
    // the body toward its target.
    if (state.state == 20) {
      super.walkAnimation = Ids.spider.groundWalk;
      super.idleAnimation = Ids.spider.groundIdle;
      super.rotation = 0.0f;
      super.physicsBody.faceTarget();
    }
  }

  @Override
  public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
    // The web is drawn first, so the regular enemy drawing lies on top of it.
    this.drawChain(batch, offset);
    EnemyMovement.draw(this, batch, offset);
  }

  @Override
  public void loadStats() {
    // Each stat takes the entity's attribute if present, else the shared config value turned into
    // a string, and parses it back. Text that does not parse throws NumberFormatException. HP
    // fills both accelerationX and velocityX, and speed fills currentSpeed and previousPosition.x.
    super.accelerationX = super.velocityX = Float.parseFloat(super.definition.attributes.getOrDefault("HP", "" + config.hp));
    super.hitDamage = Float.parseFloat(super.definition.attributes.getOrDefault("damage", "" + config.damage));
    super.currentSpeed = super.previousPosition.x = Float.parseFloat(super.definition.attributes.getOrDefault("speed", "" + config.speed));
    // Vertical speed is half the horizontal speed. For example, speed 200 gives a velocity y of 100.
    super.previousPosition.y = super.previousPosition.x / 2.0f;
    super.alpha2 = Float.parseFloat(super.definition.attributes.getOrDefault("gravity", "" + config.gravity));
    super.depth = Float.parseFloat(super.definition.attributes.getOrDefault("maxDownwardVelocity", "" + config.maxDownwardVelocity));
    super.attackRange = Float.parseFloat(super.definition.attributes.getOrDefault("range", "" + config.range));
    // How far the in-out patrol drops below the spawn.
    super.probeHeight = Float.parseFloat(super.definition.attributes.getOrDefault("rangeY", "" + config.rangeY));
    super.angularVelocity = Float.parseFloat(super.definition.attributes.getOrDefault("angularVelocity", "" + config.angularVelocity));
    // The default and the attribute are both negated, so with no attribute the anchor is
    // position.y - 300. For example, position.y 500 gives the string "-200.0", which parses and
    // negates to 200, while an attribute of 150 gives -150.
    this.yChainLimit = -Float.parseFloat(super.definition.attributes.getOrDefault("yChainLimit", "" + -(super.position.y - 300.0f)));
    super.jumpHeight = Integer.parseInt(super.definition.attributes.getOrDefault("jumpHeight", "" + config.jumpHeight));
    super.jumpRange = Integer.parseInt(super.definition.attributes.getOrDefault("jumpRange", "" + config.jumpRange));
    super.visionStartAngle = Float.parseFloat(super.definition.attributes.getOrDefault("rangeStartAngle", "" + config.rangeStartAngle));
    super.wedgeSpan = Float.parseFloat(super.definition.attributes.getOrDefault("rangeAngle", "" + config.rangeAngle));
    super.unionByDefault = Boolean.parseBoolean(super.definition.attributes.getOrDefault("checkBothSide", "" + config.checkBothSide));
    super.mirroredByDefault = Boolean.parseBoolean(super.definition.attributes.getOrDefault("isOneSidedRange", "" + config.isOneSidedRange));
    // Kept as text, not parsed, because setupTileLayer switches on it.
    this.worldType = super.definition.attributes.getOrDefault("worldType", "---");
  }

  @Override
  public void onCollide(PooledActor other) {
  }

  @Override
  public void onReset() {
    // Skips resetting the skeleton2 if it was never created.
    if (super.skeleton2 != null) {
      super.skeleton2.hud.skeleton.t();
    }
  }

  // guards against re-entry
  @Override
  public void validate() {
    // bodyPart is cleared before super.validate(), and updating is reset after super.validate()
    // returns.
    if (!this.updating) {
      this.updating = true;
      this.bodyPart = null;
      super.validate();
      this.updating = false;
    }
  }
}
