/*
 * Builds an enemy that fires projectiles through SeagullFish from a bone named "shootBone", using
 * the same state-machine scheme: createCondition and createState map names to objects. initEntity
 * loads the shared csv config and per-entity stats, then the skeleton, collider and shoot bone,
 * then enters the initial state. ShootState, HasFiredCondition and onReset share the hasFired
 * flag, and each ShootState animation event calls shootBullet. The constructor registers the fish
 * pool after initEntity finishes.
 */
package app.enemy.seagull;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.debug.ErrorReporter;
import app.enemy.projectile.SeagullFish;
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
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import enemy.behavior.AimBehavior;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import enemy.behavior.FallState;
import enemy.behavior.HookState;
import enemy.behavior.ShellAttackState;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;

public class SeagullEnemy extends EnemyEntity{
/*shared config loaded from the csv file*/
    public static GameObjectConfig config;

    /**
     * Projectile speed from loadStats; shootBullet scales the unit direction by it.
     */
    public float shootSpeed;
    /**
     * True only while super.validate runs, so a nested validate call returns at once.
     */
    public boolean updating = false;

    /**
     * Set when ShootState exits, cleared when it is entered or on onReset, and read by
     * HasFiredCondition.
     */
    public boolean hasFired;
    /**
     * One instance, refilled by spawnAt on every shootBullet call before it is passed to
     * SeagullFish.spawn.
     */
    public final ActorParams projectileParams = new ActorParams();
    public SeagullEnemy(EntityData cfg){
        super(204, cfg);
        // initEntity must finish before the fish pool is registered.
        initEntity();
        ActorBase.registerSeagullFishPool();

    }

    @Override
    public void onReset() {
        hasFired = false;
    }


    /*finds the shoot bone */
    private void initShootBone(){
        // Needs skeleton2, so initEntity calls this only after initWorld.
        shootBone = skeleton2.hud.skeleton.findBone("shootBone");
    }


    /*disposes the shared config and clears it*/
    public static void disposePools(){
        if(config != null){
            config.dispose();
        }
        config=null;
    }
    /**
     * Drops the reference without calling dispose, unlike disposePools; the next loadConfig builds
     * a new config from the csv.
     */
    public static void clearConfig() {
        config = null;
    }
    @Override
    public void initChildren() {
        super.initChildren();
    }



    @Override
    public Condition createCondition(String name) {
        // Returns a new condition per known name. An unknown name returns null silently, whereas
        // createState logs a warning.
        Condition c = null;
        switch (name) {
            case "IsDead":
                c = new IsDepletedCondition();
                break;

            case "IsHurt":
                c = new ConsumeFlagCondition();
                break;

            case "IsAttackLoopComplete":
                c = new CooldownOverCondition();
                break;

            case "IsIdleLoopComplete":
                c = new ReachedLimitCondition();
                break;

            case "IsStunned":
                c = new IsLockedCondition();
                break;

            case "IsShell":
                c = new IsBlockedCondition();
                break;
            // The only mapping that reads the flag ShootState sets on exit and clears on entry.
            case "HasFired":
                c = new HasFiredCondition();
                break;

            case "IsFreeze":
                c = new IsHurtCondition();
                break;
            case "IsPlayerInRange":
                c = new PlayerInRangeCondition();
                break;

            case"IsBackOnPath":
                c = new IsNearGroundCondition();
                break;

            default:
                return null;

        }
        return c;
    }


    @Override
    public Task createState(String name) {
        // "Patrol" and "Shoot" use this package's tasks, and "FollowPath" uses AimBehavior
        // directly. An unknown name is logged through ErrorReporter.warnAlways, and null is
        // returned.
        Task c = null;
        switch (name) {

            case "Idle":
                c = new FallState(this);
                break;

            case "FollowPath":
                c = new AimBehavior(this);
                break;

            case "Shoot":
                c = new ShootState(this);
                break;

            case "Hurt":
                c = new ChargeBehavior(this,false);
                break;

            case "Die":
                c = new CollisionBehavior(this);
                break;


            case "Patrol":
                c = new PatrolState(this);
                break;

            case "Dive":
                c = new HookState(this);
                break;

            case "Freeze":
                c = new ShellAttackState(this);
                break;

            default:
                ErrorReporter.warnAlways("State Missing " + name + " For Entity = " + SeagullEnemy.class.getSimpleName());
                return null;
        }
        return c;
    }

    @Override
    public void onCollide(PooledActor other) {

    }

    @Override
    public void updateEntity() {
        // Same per-frame order as other enemies, but the skeleton flips when baseWidth is 1, the
        // opposite of BeetleEnemy's -1 test.
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        skeleton2.hud.skeleton.setFlipX(baseWidth ==1);
    }

    /*initializes the entity by calling all the relevant functions*/
    public void initEntity(){
        // Must come first: loadStats reads config fields as its defaults and would throw on a
        // null config.
        loadConfig();
        loadStats();
        // Asset loading precedes initWorld, which builds the skeleton from
        // GameAssets.seagullSprite.
        GameAssets.loadSeagull();
        initWorld();
        initStats();
        initShootBone();
        applyConfig(config);
        // addChild(null) runs the task's entry step. If the initial state were "Patrol", for
        // example, it would start altAnimation, which initStats set to the idle animation.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        initComplete = true;
    }

    /*loads the config file using csv file path */
    public final void loadConfig(){
        // Built once and shared by every instance until disposePools or clearConfig nulls it.
        if(config == null) {
            config = new GameObjectConfig("Configs\\GameObjects\\enemies\\aerialEnemies\\EnemySeagull.csv");
        }
    }

    @Override
    public void render(e_2 batch, Vec3 offset){
        super.render(batch,offset);
    }

    /*creates the skeletal animation from the sprite and the collider on the enemy layer*/
    public final void initWorld() {
        skeleton2 =  new ActorSkeleton(this,GameAssets.seagullSprite);
        // The collider here is a RectCollider placed on "enemyLayer".
        renderer = new RectCollider(this);
        renderer.setLayerByName("enemyLayer");
    }

    /*assigns the animation ids*/
    public final void initStats() {
        // idleAnimation and altAnimation are both IDLE, so PatrolState's entry plays the idle
        // animation.
        idleAnimation = altAnimation = Ids.Seagull.IDLE;
        moveAnimation              = Ids.Seagull.MOVE;
        attackAnimation        = Ids.Seagull.ATTACK;
        hurtAnimation        = Ids.Seagull.HURT;
        dieAnimation               = Ids.Seagull.DEATH;
        activeAnimation= Ids.Seagull.ACTIVE;
        defaultAnimation = Ids.Seagull.DEFAULT;
        spawnAnimation= Ids.Seagull.SPAWN;
    }

    /*draws the animations*/
    @Override
    public void draw(e_2 batch, Vec3 offset) {
        EnemyMovement.draw(this, batch, offset);
    }

    @Override
    public void loadStats() {
        // Each entry in definition.attributes overrides the csv default. The default is turned into
        // text and parsed back, so a missing "speed" with config.speed 2.5 yields 2.5. A malformed
        // entry throws NumberFormatException.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", ""+ config.hp));
        previousPosition.x =currentSpeed = Float.parseFloat(definition.attributes.get("speed", ""+ config.speed));
        hitDamage = Float.parseFloat(definition.attributes.get("damage", ""+ config.damage));
        alpha2 = Float.parseFloat(definition.attributes.get("gravity", ""+ config.gravity));
        attackRange = Float.parseFloat(definition.attributes.get("range", ""+ config.range));
        depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", ""+ config.maxDownwardVelocity));
        shootSpeed = Float.parseFloat(definition.attributes.get("shootSpeed", ""+config.shootSpeed));
        // attackLoop and idleLoop go through Integer.parseInt, so an entry written as "3.0" throws
        // NumberFormatException.
        attackLoop = Integer.parseInt(definition.attributes.get("attackLoop", ""+ config.attackLoop));
        idleLoop = Integer.parseInt(definition.attributes.get("idleLoop", ""+ config.idleLoop));
        // Boolean.parseBoolean gives true only for "true" in any case; any other text leaves
        // mirroredByDefault false.
        mirroredByDefault = Boolean.parseBoolean(definition.attributes.get("isOneSidedRange", ""+ config.isOneSidedRange));

        visionStartAngle=Float.parseFloat(definition.attributes.get("rangeStartAngle",""+config.rangeStartAngle));

        visionEndAngle=Float.parseFloat(definition.attributes.get("rangeEndAngle",""+config.rangeEndAngle));

        wedgeSpan=Float.parseFloat(definition.attributes.get("rangeAngle",""+config.rangeAngle));
    }

    @Override
    public void alignRotation() {

    }

    @Override
    public void validate() {
        // guards against re-entrant validation
        if (updating) {
            return;
        }
        updating = true;
        super.validate();
        updating = false;
    }




    @Override
    public void shootBullet() {
        // Both components are negated, so a bone rotation of 0 degrees with shootSpeed 4 gives a
        // velocity of (-4, 0), and 90 degrees gives about (0, -4).
        float dx = -GeometryUtils.cosDegrees(shootBone.getRotation());
        float dy = -GeometryUtils.sinDegrees(shootBone.getRotation());
        projectileParams.spawnAt(shootBone.n(), shootBone.o(),
            dx * shootSpeed, dy * shootSpeed, 0, baseWidth, 1, 180,1, drawOrder);
        SeagullFish.spawn(projectileParams);
    }

    @Override
    public void resetPath() {
        // The base reset runs first, so the state entered below is the one left in place when this
        // method returns.
        super.resetPath();

        // This re-enters the initial state exactly as initEntity does, so that task's entry step
        // runs again after each path reset.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
    }

}
