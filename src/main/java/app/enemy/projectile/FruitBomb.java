/*
 * A throwable bomb that flies, bounces off walls and ground, and explodes when its fuse expires or
 * it hits something. Construction or spawn loads one shared CSV config into the static config and
 * copies its values. setupState then picks the animation frame, collision layer and fuse, after
 * the values are overridden by ActorParams or, when there are no params, by the definition's
 * attributes. checkHitAt applies gravity and probes for walls and ground, and updateState moves
 * and spins the bomb and switches to the explode frame once fuseTimer expires. The end of that
 * frame calls triggerAttack. The static throw speeds and bounceFactor are shared, so the most
 * recent write by any instance sets them for all.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.Collider;
import app.collider.Layers;
import app.decoration.polygon.MovingDecoPolygon;
import game.assets.SoundBank;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Params;
import game.assets.Trap;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.assets.Ids;
import game.assets.Ids.Sounds;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;
import app.core.AnalyticsTracker;

public class FruitBomb extends ActorBase {


  /**
   * Rewritten by every applyConfig call (defaults 8 and 13.5), so all bombs share the most
   * recently loaded values.
   */
  public static float throwSpeedX, throwSpeedY;
  /**
   * Loaded lazily by loadConfig. disposePools disposes and clears it; resetStatics only clears it.
   */
  public static GameObjectConfig config;
  /**
   * Divides throwSpeedY to give the upward speed after a bounce. For example, 13.5 / 4 gives
   * -3.375.
   */
  public static float bounceFactor = 4;
  public static String[] fruitTypes = new String[]{"coconut", "pumpkin", "pineapple"};

  /**
   * Set while validate runs so that a nested call returns at once, then cleared at the end.
   */
  public boolean isDisposed = false;
  public Trap effectSpawner;
  public Actor owner;
  public String animationName;

  /**
   * initialHeight, initialSpeed and offsetX come from the config and feed
   * GeometryUtils.launchVelocity.
   */
  public float initialHeight, initialSpeed;
  public float velocityScaleX, velocityScaleY;
  /**
   * bounceCounter counts ground landings in handleGroundBounce. maxBounces counts down in
   * updateState while the bomb rests.
   */
  public int bounceCounter, maxBounces;
  public Vec3 trajectory;
  public float enemyDamage, activeTime;
  public boolean blastOnCollision, isIndestructible;
  public boolean hasSourceBullet;
  public ActorParams spawnData;
  public boolean isReversed;
  /**
   * Chosen by selectFrames from animationName.
   */
  public int flightFrame, bounceFrame, explodeFrame;
  public Timer fuseTimer;
  public e.c.a.e_2 boundingBox;
  public boolean isThrown;
  public boolean launched;       // in flight under its own speed (updateState moves x only while blocked or not launched)
  public boolean blockedAhead;   // wall probe result (handleWallBounce)
  public boolean bounced;        // set by message 612 (knocked loose)

  public FruitBomb() {
    super(815, 2);
    skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
    renderer = new Layers(skeleton2.hud.skeleton, this);
    loadShadow(); // updateState shows or empties the shadow slot each frame
    effectSpawner = new Trap();
    // Starts true, which sends setupState into the enemyBulletNonDestroyable branch. Only
    // applyParams can clear it.
    isIndestructible = true;

    loadConfig();
    applyConfig();
    // activeTime is only known after applyConfig, so the timer is created last.
    fuseTimer = new Timer(activeTime);
  }

  /**
   * Creates a new instance rather than taking one from a pool.
   */
  public static FruitBomb spawn(ActorParams init) {
    FruitBomb bullet = new FruitBomb();
    bullet.initialize(init);
    EntityCreatorJA3.addToList(MapManager.getInstance(), bullet, bullet.name);
    return bullet;
  }

  public static void disposePools() {
    if(config != null) config.dispose();
    config = null;
  }

  /**
   * Clears config without disposing it and restores the default values.
   */
  public static void resetStatics() {
    throwSpeedX = 0;
    throwSpeedY = 0;
    config = null;
    bounceFactor = 4;
  }

  public static String getRandomFruitType() {
    return fruitTypes[AnalyticsTracker.randomInt(fruitTypes.length)];
  }

  public void initialize(ActorParams init) {
    skeleton2.hud.skeleton.reset();

    loadConfig();
    applyConfig();

    if (init != null) applyParams(init);
    else readConfigValues();

    // setupState runs before depth and spin are set. For example, drawOrder 5.7 with uid 123 gives
    // "5.321", and uid 120 gives 5.021.
    setupState();
    // The uid becomes the decimal part, so every bomb gets its own depth.
    drawOrder = Float.parseFloat("" + (int)drawOrder + "." + new StringBuilder("" + uid).reverse());
    // spinSpeed is added to rotation every update, so it acts as a spin rate. It is 0 without an
    // owner, otherwise ±10 in the direction of horizontal travel.
    spinSpeed = (owner == null) ? 0 : Math.signum(previousPosition.x * baseHeight) * 10;
    updateSkeletonBones();
    // The bone is looked up only after updateSkeletonBones.
    boundingBox = skeleton2.hud.skeleton.findBone("boundingbox");
  }

  /**
   * 604 re-reads the definition values, 611 detonates as a throw, and 612 knocks the bomb loose.
   * Other ids go to the superclass.
   */
  @Override public void onMessage(int id, Actor from) {
    switch (id) {
      case 604:
        initialize(null);
        hpBar.onMessage(606, hpBar);
        break;
      case 607:
        hpBar.onMessage(607, hpBar);
        break;
      case 611:
        isThrown = true;
        triggerAttack(null);
        break;
      case 612:
        bounced = true;
        // Picks ±4 at even odds, then splits it into a direction and a magnitude. For example, -4
        // becomes baseHeight -1 and x 4.
        previousPosition.x = (Math.random() <= 0.5) ? 4 : -4;
        previousPosition.y = -6;
        baseHeight = GeometryUtils.sign(previousPosition.x);
        previousPosition.x = Math.abs(previousPosition.x);
        break;
      default:
        super.onMessage(id, from);
    }
  }

  public final void loadConfig() {
    if (config == null) config = new GameObjectConfig("Configs/GameObjects/Bullets/FruitBomb.csv");
  }

  /**
   * Definition attributes override the config. Float.parseFloat throws if neither source holds
   * damageToEnemy. This writes the static bounceFactor for every bomb.
   */
  public final void readConfigValues() {
    bounceFactor = Float.parseFloat(
        definition.attributes.getOrDefault("bounceFactor", "" + config.properties.getOrDefault("bounceFactor", "4"))
    );

    hitDamage = Float.parseFloat(
        definition.attributes.getOrDefault("damage", "" + config.damage)
    );

    enemyDamage = Float.parseFloat(
        definition.attributes.getOrDefault("damageToEnemy", config.properties.get("damageToEnemy"))
    );

    animationName = definition.attributes.getOrDefault("animationName", "" + config.animationName);

    // Replaces the depth that applyConfig set with the maxDownwardVelocity attribute, or 30.
    depth = Float.parseFloat(
        definition.attributes.getOrDefault("maxDownwardVelocity", "30.0")
    );

    blastOnCollision = Boolean.parseBoolean(
        definition.attributes.getOrDefault("blastOnCollision", "false")
    );
  }

  /**
   * Maps config gravity, weaponHeight and weaponRange onto initialHeight, initialSpeed and
   * offsetX. A missing activeTime or a non-integer depth throws.
   */
  public final void applyConfig() {
    initialHeight = config.gravity;
    initialSpeed = Float.parseFloat(config.weaponHeight);
    offsetX = Float.parseFloat(config.weaponRange);

    activeTime = Float.parseFloat(config.properties.get("activeTime"));
    throwSpeedX = Float.parseFloat(config.properties.getOrDefault("throwSpeedX", "8"));
    throwSpeedY = Float.parseFloat(config.properties.getOrDefault("throwSpeedY", "13.5"));

    maxBounces = Integer.parseInt(config.properties.getOrDefault("bounceCount", "2"));
    depth = Integer.parseInt(config.properties.getOrDefault("depth", "30"));

    // getAlphaScale is later passed as the explosion scale in fireEffect and spawnEffectAt.
    setAlphaScale(1.5f);
  }

  /**
   * value0 to value2 become x, y and z, and z also becomes drawOrder.
   */
  public final void applyLaunchParams(Params init) {
    position.setXYZ(init.value0, init.value1, init.value2);
    drawOrder = init.value2;
    animationName = init.effect.label;
    isReversed = init.effect.reverse;
  }

  /**
   * Restores the defaults used by onLoad. The damage comes back from the config, discarding any
   * overrides from params. The fuse length is set from activeTime.
   */
  public final void resetForThrow() {
    launched = true;
    alpha2 = 1;
    shotType = shotType == 0 ? Vfx.explosiveExplosionBig : shotType;

    depth = 30;


    accelerationX = 1;
    velocityX = 1;
    trajectory = GeometryUtils.launchVelocity(initialSpeed, offsetX, initialHeight);

    applyConfig();
    fuseTimer.setSeconds(activeTime);

    hitDamage = config.damage;
    enemyDamage = Float.parseFloat(config.properties.get("damageToEnemy"));

    isThrown = false;
  }

  /**
   * Matching ignores case. Any other name gets the default frames. A null animationName throws.
   */
  public final void selectFrames() {
    switch (animationName.toLowerCase()) {
      case "eagleeggbomb":
        flightFrame = Ids.eagleFlight;
        bounceFrame = Ids.eagleBounce;
        explodeFrame = Ids.eagleExplode;
        break;

      case "pineapple":
        flightFrame = Ids.pineappleFlight;
        bounceFrame = Ids.pineappleBounce;
        explodeFrame = Ids.pineappleExplode;
        break;

      case "pumpkin":
        flightFrame = Ids.pumpkinFlight;
        bounceFrame = Ids.pumpkinBounce;
        explodeFrame = Ids.pumpkinExplode;
        break;

      case "coconut":
        flightFrame = Ids.coconutFlight;
        bounceFrame = Ids.coconutBounce;
        explodeFrame = Ids.coconutExplode;
        break;

      default:
        flightFrame = Ids.defaultFlight;
        bounceFrame = Ids.defaultBounce;
        explodeFrame = Ids.defaultExplode;
    }
  }

  /**
   * Three branches: a pickable bomb from a type 522 owner is interactable with its fuse running.
   * An indestructible bomb uses id 2 with its fuse running. Otherwise the bomb starts in the
   * flight frame with no fuse and is marked as launched.
   */
  public final void setupState() {
    shotType = shotType == 0 ? Vfx.explosiveExplosionBig : shotType;
    selectFrames();
    fuseTimer = new Timer(activeTime);

    if (hasSourceBullet && spawnData.canPlayerPickUp) {
      skeleton2.setState(bounceFrame, false, -1);
      fuseTimer.restart();
      setCollisionLayer("layerInteractable");
    } else if (isIndestructible) {
      skeleton2.setState(bounceFrame, false, -1);
      fuseTimer.restart();
      setCollisionLayer("enemyBulletNonDestroyable");
      // id 2 makes the wall and ground probes add FLAG_IGNORE_ENEMY_BULLETS.
      id = 2;
    } else {
      skeleton2.setState(flightFrame, false, -1);
      setCollisionLayer("layerInteractable");
      launched = true;
      alpha2 = 1;
    }

    skeleton2.hud.skeleton.setVisible(true);
    // A depth of 0 is treated as unset.
    depth = (depth == 0) ? 30 : depth;
    updateBounds();

    accelerationX = 1;
    velocityX = 1;

    trajectory = GeometryUtils.launchVelocity(initialSpeed, offsetX, initialHeight);
    isThrown = false;
  }

  public final void setCollisionLayer(String layer) {
    renderer.setLayerByName(layer);
  }

  /**
   * A reversed bomb starts on the bounce frame with a running fuse. The collision layer ignores
   * collisions either way.
   */
  public final void setupIgnoredState() {
    selectFrames();
    if (isReversed) {
      skeleton2.setState(bounceFrame, false, -1);
      fuseTimer.restart();
    } else skeleton2.setState(flightFrame, false, -1);

    setCollisionLayer("ignoreCollisions");
    skeleton2.hud.skeleton.setVisible(true);
  }

  /**
   * Order matters: the launch params set the position, resetForThrow restores the defaults, and
   * the bone is looked up after updateSkeletonBones.
   */
  @Override public void onLoad(Params init) {
    applyLaunchParams(init);
    resetForThrow();
    setupIgnoredState();
    updateBounds();
    setHidden(false);
    updateSkeletonBones();
    boundingBox = skeleton2.hud.skeleton.findBone("boundingbox");
  }

  /**
   * Only the explode frame matters. If the bomb is the active held entity, it is released with
   * zero velocity before it detonates.
   */
  @Override public void onAnimationEnd(int frame) {
    if (frame == explodeFrame) {
      if(app.game.progress.Actor.activeEntity != null && app.game.progress.Actor.activeEntity.uid == uid) {
        app.game.progress.Actor.releaseWithVelocity(0);
        isThrown = false;
      }
      triggerAttack(null);
    }
  }
  /**
   * No collision while resting (visible2), dead, or while originX equals the flight frame. A
   * pickable bomb ignores typeId 11.
   */
  @Override public boolean canCollideWith(PooledActor another) {
    if (visible2 || dead || skeleton2.originX == flightFrame)  return false;
    if(spawnData != null && spawnData.canPlayerPickUp && another.typeId == 11) return false;

    return (
      another.typeId != 518 &&
      !another.hidden &&
      another.typeId != 1112 &&
      another.typeId != 364
    ) && super.canCollideWith(another);
  }

  @Override public void activate2() {
    super.activate2();

    setCollisionLayer("ignoreCollisions");

    spinSpeed = 0;
    rotation = 0;
  }

  /**
   * Starts the fuse on the bounce frame only if it isn't already running, so the countdown that is
   * already under way is kept.
   */
  @Override public void deactivate() {
    super.deactivate();
    // Player throw: the bomb gets upward velocity, a spin from the hero's baseWidth, the
    // playerBullet layer and id 1.
    previousPosition.y = - throwSpeedY;
    isThrown = true;
    spinSpeed = (baseHeight = GameplayScreen.hero.baseWidth) * 10;
    alpha2 = initialHeight;

    if (!fuseTimer.isRunning()) {
      skeleton2.setState(bounceFrame, false, -1);
      fuseTimer.restart();
    }
    setCollisionLayer("playerBullet");
    id = 1;
  }

  @Override public void onAttackReady() {
    fuseTimer.stop();
  }

  /**
   * Releases the trajectory, validates the owner and clears the fuse before the superclass runs.
   * The flag is reset so a later call does the work again.
   */
  @Override public void validate() {
    if (isDisposed) return;
    isDisposed = true;

    if (trajectory != null) trajectory.release();
    trajectory = null;
    if (owner != null) owner.validate();
    owner = null;

    if (fuseTimer != null) fuseTimer.clearBusy();
    fuseTimer = null;

    super.validate();
    isDisposed = false;
  }

  @Override public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 position) {
    // Nothing is drawn while frozen.
    if (!frozen) AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, position);

  }
  @Override public void launch(float speedX, float speedY, float direction) {
    // The given speeds are ignored: the fixed throw speed, unsigned, goes ahead in the direction (baseHeight).
    super.launch(throwSpeedX, throwSpeedY, direction);
  }
  /**
   * The playerExplosion group always gets enemyDamage. The enemyExplosion group, sized to match
   * it, is skipped for thrown or attached bombs.
   */
  @Override public void fireEffect() {
    collisionGroup.initWithSize(position, getAlphaScale(), "playerExplosion", enemyDamage, shotType, getAlphaScale(), 1, 3);
    if (isThrown || attached) return;
    effectSpawner.initWithRotation(position, collisionGroup.width, collisionGroup.height, "enemyExplosion", hitDamage, -1, getAlphaScale(), 1, 3);
  }
  @Override public void spawnEffectAt(Actor actor2) {
    SoundBank.playWithPath(Sounds.BOOM_SFX, volumeFactor, false, "FruitBombExplode");
    float originalDepth = position.z;
    // Temporarily moves z so the explosion is placed one step above actor2, or at drawOrder. Both
    // exit paths restore z.
    position.z = (actor2 == null) ? drawOrder : actor2.drawOrder + 1;

    collisionGroup.initWithSize(position, getAlphaScale(), "playerExplosion", enemyDamage, shotType, getAlphaScale(), 1, 3);
    if (isThrown || attached) { position.z = originalDepth; return; }

    effectSpawner.initWithRotation(position, collisionGroup.width, collisionGroup.height, "enemyExplosion", hitDamage, -1, getAlphaScale(), 1, 3);
    position.z = originalDepth;
  }


  @Override public void applyParams(ActorParams customParams) {
    super.applyParams(customParams);
    shotType = customParams.shotType;

    enemyDamage = customParams.enemyDamage;
    animationName = customParams.label;
    owner = customParams.animationTarget;
    // An activeTime of 0 keeps the configured fuse length.
    activeTime = (customParams.activeTime == 0) ? activeTime : customParams.activeTime;

    hasSourceBullet = false;

    // owner must not be null. For example, with x = -2, no spinSpeed and speed 3, x becomes -6, then
    // baseHeight is -1 and x is 6.
    if (owner.typeId == 522) {
      // Once cleared, isIndestructible stays false. Only the first constructor ever sets it to
      // true.
      attached = customParams.canPlayerPickUp;
      if(attached) isIndestructible = false;

      hasSourceBullet = true;
      spawnData = customParams;

      currentSpeed = customParams.speed;
      velocityScaleX = customParams.speedX;
      velocityScaleY = customParams.speedY;
      if (velocityScaleX != 0) previousPosition.x *= velocityScaleX;
      else previousPosition.x *= currentSpeed;
      if (velocityScaleY != 0) previousPosition.y *= velocityScaleY;
      else previousPosition.y *= currentSpeed;
      baseHeight = GeometryUtils.sign(previousPosition.x);
      previousPosition.x = Math.abs(previousPosition.x);
      launched = true;
    }
  }
  /**
   * Nothing is probed once gravity leaves the bomb dead. The wall is checked before the ground.
   */
  @Override public void checkHitAt() {
    UnitMovement.applyGravity(this);
    if (dead) return;
    handleWallBounce();
    handleGroundBounce();
  }
  @Override public void resolveCollision(PooledActor another) {
    triggerAttack(another);
  }

  @Override public void updateState() {
    // A held bomb that isn't thrown follows the anchor. Without an anchor, it moves only while
    // blocked or not launched. Otherwise x advances by the speed times the direction in
    // baseHeight.
    if (hasSourceBullet && !isThrown) {
      if (spawnData.anchor != null) {
        position.x = spawnData.anchor.n();
        position.y = spawnData.anchor.o();
        if (spawnData.rotateWithParentBone) {
          // The anchor value is negated to get the rotation.
          rotation = -spawnData.anchor.g();
        }
      } else if (blockedAhead || !launched) {
        if (velocityScaleX != 0) position.x += previousPosition.x * velocityScaleX * baseHeight;
        else position.x += previousPosition.x * currentSpeed * baseHeight;
      }
    } else position.x += previousPosition.x * baseHeight;
    rotation += spinSpeed;

    // Hops while resting. With bounceCount 2, the check passes for 2, 1 and 0, giving three hops
    // as long as x stays nonzero.
    if (visible2 && maxBounces >= 0 && previousPosition.x != 0) {
      maxBounces--;
      previousPosition.y = -throwSpeedY / bounceFactor;
      previousPosition.x = GeometryUtils.sign(previousPosition.x) * 0.5f;
    }
    if (visible2) {
      setCollisionLayer("layerInteractable");
      launched = true;
      isThrown = false;
    }
    // Runs on every update after expiry. onAnimationEnd detonates when this frame ends.
    if (fuseTimer.isExpired()) skeleton2.setState(explodeFrame, false, 1);

    updateShadow();
    renderer.updateActor();

    skeleton2.unload();
    boundingBox.v((visible2) ? 4 : getAlphaScale(), 1);
    followSmooth();
  }

  @Override public void onEvent(int id, float val, String label) {

  }

  @Override public void onHit(PooledActor with) {

  }

  /**
   * Probes just below the bomb's bottom edge, offset by this step's vertical speed. No ground
   * means airborne (visible2 false).
   */
  public final void handleGroundBounce() {
    float x = position.x;
    float y = position.y + renderer.getHeight() / 2 + previousPosition.y;

    // id 1: thrown by the player, 2: enemy bullet that can't be destroyed
    int collisionMask = Collider.FLAG_DEATH | Collider.FLAG_VINES;
    if(id == 1) collisionMask |= Collider.FLAG_IGNORE_BULLETS;
    if(id == 2) collisionMask |= Collider.FLAG_IGNORE_ENEMY_BULLETS;

    Collider hitTarget = MapManager.getInstance().findColliderByMask(x, y, collisionMask);
    if (hitTarget == null) { visible2 = false; return; }
    if(isThrown && blastOnCollision) triggerAttack(null);

    float[] intersectionPoints = hitTarget.getIntersectionsAtX(position.x, y);
    // velocity is previousPosition itself, so the writes below change the bomb's motion.
    Vec3 velocity = previousPosition;

    // The first hard landing (|y| > 7.5) hops; the next landing stops the bomb. A soft first
    // landing leaves the velocity and counter unchanged.
    if (bounceCounter < 1 && Math.abs(velocity.y) > 7.5f) {
      velocity.y = -throwSpeedY / bounceFactor;
      velocity.x = GeometryUtils.sign(velocity.x) * 0.5f;
      bounceCounter++;
    } else if(bounceCounter == 1) {
      velocity.y = 0;
      velocity.x = 0;
      bounceCounter = 0;
    }

    float yIntersection = GeometryUtils.nearestValue(intersectionPoints, y);
    position.y = yIntersection - renderer.getHeight() / 2;

    visible2 = true;
    notifyBelongingEntity(hitTarget);
    spinSpeed = 0;
    rotation = 0;
  }

  /**
   * Probes ahead of the leading edge in the travel direction (baseHeight). Entries come in pairs:
   * the even one is an x and the odd one is checked against SLOPE_LIMIT.
   */
  public final void handleWallBounce() {
    float frontEdge = position.x + (renderer.getWidth() + previousPosition.x) * baseHeight;
    float y = position.y;

    int collisionMask = Collider.FLAG_DEATH | Collider.FLAG_VINES;
    if(id == 1) collisionMask |= Collider.FLAG_IGNORE_BULLETS;
    if(id == 2) collisionMask |= Collider.FLAG_IGNORE_ENEMY_BULLETS;


    Collider wall = MapManager.getInstance().findColliderByMask(frontEdge, y, collisionMask);
    // With no wall ahead, a resting bomb moving forward asks UnitMovement; otherwise it counts as
    // blocked.
    if (wall == null) { blockedAhead = (visible2 && velocityX > 0) ? UnitMovement.isBlockedAhead(skeleton) : true; return; }
    if(isThrown  && blastOnCollision) triggerAttack(null);

    float[] xIntercepts = wall.intersectionAnglesAtY(position.y);
    int closestIndex = 0;

    // Finds the even-index x nearest the bomb's front point after this step.
    for (int i = 2; i < xIntercepts.length; i += 2) {
      float currentDist = Math.abs(position.x + baseHeight * renderer.getWidth() / 2 + baseHeight * previousPosition.x - xIntercepts[closestIndex]);
      float newDist = Math.abs(position.x + baseHeight * renderer.getWidth() / 2 + baseHeight * previousPosition.x - xIntercepts[i]);
      if (currentDist > newDist) closestIndex = i;
    }

    float intersectY = xIntercepts[closestIndex + 1] * baseHeight;
    // A signed value between SLOPE_LIMIT and 0 is treated as walkable, not a wall.
    if (intersectY < 0 && intersectY > EnemyEntity.SLOPE_LIMIT) { blockedAhead = false; return; }

    // Slows the bomb, snaps it to the wall and reverses it. For example, a speed of 6 with
    // baseHeight 1 becomes 0.6 with baseHeight -1.
    previousPosition.x = previousPosition.x / 10;
    position.x = xIntercepts[closestIndex] + -baseHeight * renderer.getWidth() / 2;
    baseHeight = -baseHeight;
    blockedAhead = false;
  }


  /**
   * A failed lookup or cast leaves entity null. Only typeId 9991 adopts the bomb, so it moves with
   * that polygon.
   */
  public final void notifyBelongingEntity(Collider collider) {
    String entityName = collider.colliderProperties.get("belongsTo");
    MovingDecoPolygon entity = null;

    try {
      entity = (MovingDecoPolygon) MapManager.entityMap.get(entityName);
    } catch (Exception e) { entity = null; }

    if (entity != null && entity.typeId == 9991) entity.addChild(this);
  }


  /**
   * This constructor uses id 1 and leaves isIndestructible false. initialize therefore reads the
   * definition and setupState creates fuseTimer.
   */
  public FruitBomb(EntityData entityData) {
    super(815, 1, entityData);
    skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
    renderer = new Layers(skeleton2.hud.skeleton, this);
    loadShadow(); // updateState shows or empties the shadow slot each frame
    effectSpawner = new Trap();

    initialize(null);
  }

}
