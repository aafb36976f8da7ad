/*
 * Builds a bat enemy: construction loads the shared bat config once, reads stats from the entity's
 * attributes with config values as fallbacks, picks a normal, lava or ice skeleton from the "type"
 * attribute, sets animation ids by whether the bat hangs and enters the initial state.
 * createCondition and createState turn state machine names into conditions and tasks, among them
 * the bat-only anticipate, patrol-out, follow-player and hurt states. postLoad attaches the path,
 * resets it, and sets referenceFacing to -1 when there is no Dive task; updateEntity compares the
 * facing with that value every frame. shootBullet fires a spear from the shoot bone along the
 * bone's rotation at shootSpeed.
 */
package enemy.aerial.bat;

import app.game.actor.ActorBase;
import app.ai.state.Condition;
import app.collider.RectCollider;
import app.core.CustomMap;
import app.debug.ErrorReporter;
import app.enemy.projectile.SpearProjectile;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.IsNearGroundCondition;
import app.game.ai.conditions.IsPastPlayerCondition;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import e.b.a.u.r.e_2;
import enemy.behavior.AimBehavior;
import enemy.behavior.ShellAttackState;
import enemy.behavior.SlideState;
import enemy.behavior.SyncPositionState;
import enemy.behavior.TrackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;

/**
 * Enemy entity whose behaviour comes from the state machine named in the shared bat config.
 */
public class BatEnemy extends EnemyEntity {
    /** Animation ids of the bat's sprite parts (Ids.batIds). */
    public int flyLayer, shadowLayer, bodyLayer, hitLayer, shootLayer, idleLayer, fallLayer, debugLayer, deathLayer;

    /**
     * Loaded by the first construction and shared by all bats until disposePools or clearConfig
     * nulls it.
     */
    public static GameObjectConfig batConfig;
    public BatEnemy(EntityData data) {
        super(205, data);
        initialize();
        // Runs on every construction, after initialize.
        ActorBase.registerBatWavePool();
    }
    private void initBones() {
        // Needs skeleton2, which createControllers builds.
        bone = skeleton2.hud.skeleton.findBone("shootBone");
    }

    public static void disposePools() {
        if(batConfig != null)
        {
            batConfig.dispose();
        }
        batConfig = null;
    }

    /**
     * Drops the reference without disposing the config.
     */
    public static void clearConfig() {
        batConfig = null;
    }

    @Override
    public void initChildren() {
        super.initChildren();
    }


    @Override
    public Condition createCondition(String name) {
        // Names not matched below fall through and return null with no report.
        Condition condition = null;
        switch (name) {
            case "IsDead":
                condition = new IsDepletedCondition();
                break;
            case "IsHurt":
                condition = new ConsumeFlagCondition();
                break;
            case "IsIdleLoopComplete":
                condition = new ReachedLimitCondition();
                break;
            case "IsAttackLoopComplete":
                condition = new CooldownOverCondition();
                break;
            case "IsShell":
                condition = new IsBlockedCondition();
                break;
            case "IsFreeze":
                condition = new IsHurtCondition();
                break;
            case "IsStunned":
                condition = new IsLockedCondition();
                break;
            case "HasCrossedPlayer":
                condition = new IsPastPlayerCondition();
                break;
            case "IsPlayerInRange":
                condition = new PlayerInRangeCondition();
                break;
            case "IsBackOnPath":
                condition = new IsNearGroundCondition();
                break;
            case "IsPlayerInLos":
                condition = new PlayerInLosCondition();
                break;
        }
        return condition;
    }
    @Override
    public Task createState(String name) {
        switch (name) {
            case "Dive":
                return new SlideState(this);
            case"Idle":
                return new TrackState(this);
            case "Shoot":
                return new FireBehavior(this, false);
            case "Freeze":
                return new ShellAttackState(this);
            case "Hurt":
                return new BatHurtState(this);
            case "Die":
                return new CollisionBehavior(this);
            case "FollowPath":
                return new AimBehavior(this);
            case "Anticipate":
                return new AnticipateState(this);
            case "PatrolOut":
                return new PatrolOutState(this);
            case "Hover":
                return new SyncPositionState(this);
            case "FollowPlayer":
                return new FollowPlayerState(this);
            // Unknown names are reported and null is returned.
            default:
                ErrorReporter.reportError("State Missing " + name + " For Entity = " + BatEnemy.class.getSimpleName());
                return null;
        }
    }

    @Override
    public void onCollide(PooledActor other) {
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // Hanging bats are active when baseHeight (the facing) equals referenceFacing, others when it is the
        // opposite. With referenceFacing 1, not hanging, facing -1 is active.
        skeleton2.hud.skeleton.setActive(this.baseHeight == (isHanging ? this.referenceFacing : -this.referenceFacing));
    }

    /**
     * Starts at 1, and within this class only postLoad changes it, setting -1 for bats with no
     * Dive task.
     */
    public int referenceFacing = 1;
    // Maps the "type" attribute to a skin: 0 normal, 1 lava, 2 ice.
    public final int parseType(CustomMap<String, String> attributes)
    {
        switch (attributes.getOrDefault("type", "normal"))
        {
            case "normal":
                return 0;
            case "ice":
                return 2;
            case "lava":
                return 1;
        }
        return 0;
    }
    public void initialize()
    {
        // Order matters: loadStats reads fallbacks from the config and sets isHanging, which
        // applyTypeSettings reads; createControllers sets type and skeleton2, which initBones
        // needs.
        loadConfig();
        loadStats();
        createControllers();
        applyTypeSettings();
        initBones();
        applyConfig(batConfig);
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        ready = true;
    }

    @Override
    public void postLoad() {
        super.postLoad();
        // resetPath below runs whether or not a path was attached.
        if (this.path != null) {
            this.physicsBody.path.attach(this.physicsBody);
        }
        resetPath();
        if (!hasTask("Dive")) {
            referenceFacing = -1;
        }
    }


    public final void loadConfig()
    {
       // Loads only once; later bats reuse the same config.
       if(batConfig != null)return;
       batConfig = new GameObjectConfig("Configs/GameObjects/enemies/aerialEnemies/EnemyBat.csv");
    }
    public final void createControllers() {
        // The type comes from the string attribute rather than from loadStats; parseType returns
        // only 0, 1 or 2, so one of the cases below always builds skeleton2.
        type = parseType(definition.attributes);
        switch (type) {
            case 0:
                GameAssets.loadBat();
                skeleton2 = new ActorSkeleton(this, GameAssets.batSprite);
                break;
            case 1:
                GameAssets.loadLavaBatSkeleton();
                skeleton2 = new ActorSkeleton(this, GameAssets.lavaBatSprite);
                break;
            case 2:
                GameAssets.loadIceBatSkeleton();
                skeleton2 = new ActorSkeleton(this, GameAssets.iceBatSprite);
                break;
        }

        renderer = new RectCollider(this);
        // Collider placed on the layer named "enemyLayer".
        renderer.setLayerByName("enemyLayer");
    }
    public final void applyTypeSettings() {
        // Hanging bats use the hanging fly, shadow and body renderer; the remaining renderer are the
        // same for both.
        if (isHanging) {
            flyLayer = Ids.batIds.hangingFlyLayer;
            shadowLayer = Ids.batIds.hangingShadowLayer;
            bodyLayer = Ids.batIds.hangingBodyLayer;
        } else {
            flyLayer = Ids.batIds.flyLayer;
            shadowLayer = Ids.batIds.hitLayer;
            bodyLayer = Ids.batIds.bodyLayer;
        }
        hitLayer = Ids.batIds.hitLayer;
        // the shared states play the move, attack (Shoot) and death animations
        moveAnimation = flyLayer;
        attackAnimation = shootLayer = Ids.batIds.shootLayer;
        // The remaining ids do not depend on hanging.
        idleLayer = Ids.batIds.idleLayer;
        fallLayer = Ids.batIds.fallLayer;
        debugLayer = Ids.batIds.debugLayer;
        dieAnimation = deathLayer = Ids.batIds.deathLayer;
    }

    /**
     * Set in loadStats; shootBullet multiplies the unit direction by it.
     */
    public float shootSpeed;
    /**
     * Read in loadStats and used by applyTypeSettings and updateEntity.
     */
    public boolean isHanging;

    /**
     * Reentry guard used by validate.
     */
    public boolean inUpdate = false;

    @Override
    public void draw(e_2 batch, Vec3 camera) {
        EnemyMovement.draw(this, batch, camera);
    }

    @Override
    public void loadStats() {
        // Each stat uses the entity attribute when present, otherwise the config value as a
        // string, so a malformed attribute throws NumberFormatException; HP goes into both
        // velocityX and accelerationX.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", "" + batConfig.hp));
        currentSpeed  = Float.parseFloat(definition.attributes.getOrDefault("speed", "" + batConfig.speed));
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", "" + batConfig.damage));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "" + batConfig.gravity));
        attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", "" + batConfig.attackLoop));
        idleLoop = Integer.parseInt(definition.attributes.getOrDefault("idleLoop", "" + batConfig.idleLoop));
        attackRange = Float.parseFloat(definition.attributes.getOrDefault("range", "" + batConfig.range));
        wedgeSpan =  Float.parseFloat(definition.attributes.getOrDefault("rangeAngle", "" + batConfig.rangeAngle));
        unionByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", "" +batConfig.checkBothSide));

        // This value is stored on physicsBody, not on the entity.
        physicsBody.depth =  Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "" + batConfig.maxDownwardVelocity));
        shootSpeed =  Float.parseFloat(definition.attributes.getOrDefault("shootSpeed", "" + batConfig.shootSpeed));
        mirroredByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("isOneSidedRange", "" + batConfig.isOneSidedRange));
        visionStartAngle =   Float.parseFloat(definition.attributes.getOrDefault("rangeStartAngle", "" + batConfig.rangeStartAngle));
        visionEndAngle =   Float.parseFloat(definition.attributes.getOrDefault("rangeEndAngle", "" + batConfig.rangeEndAngle));
        // If the config property lookup returns null, the concatenation gives "null", which
        // parseBoolean reads as false.
        isHanging = Boolean.parseBoolean(definition.attributes.getOrDefault("isHanging", "" + batConfig.properties.get("isHanging")));
    }
    @Override
    public void onReset() {
        // Resetting the bat resets its skeleton.
        skeleton2.hud.skeleton.reset();
    }

    @Override
    public void validate() {
        // A validate call made while super.validate is running returns at once instead of
        // recursing.
        if(inUpdate)
            return;
        inUpdate = true;
        super.validate();
        inUpdate = false;
    }

    /**
     * Bats do not turn toward their direction of travel; rotation is left unchanged.
     */
    @Override
    public void alignRotation() {
    }

    @Override
    public void shootBullet() {
        // The direction is the unit vector of the bone's angle with y negated: for 90 degrees it
        // is (0, -1), so the spear moves at (0, -shootSpeed).
        float angleDeg = GeometryUtils.normalizeAngle(bone.getRotation());
        float dx = GeometryUtils.cosDegrees(angleDeg);
        float dy = -GeometryUtils.sinDegrees(angleDeg);
        // Spawns at the coordinates the bone reports, with the bat's baseHeight and drawOrder.
        actorParams.spawnAt(bone.n(), bone.o(), dx * shootSpeed, dy * shootSpeed, 0, baseHeight, 1, 0, 1, drawOrder);
        // The target is set on the shared params after spawnAt and before the spear is spawned.
        actorParams.animationTarget = this;
        SpearProjectile.spawn(actorParams);
    }
}
