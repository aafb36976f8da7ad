/*
 * Builds the peashooter enemy, whose bullets leave from a skeleton bone. initEnemy loads a
 * per-instance CSV config, reads stats and level settings (world type, sleep type) from the entity
 * attributes, and picks assets by world type. It also finds the shooting bone and chooses the idle
 * animation from the sleep type. State-machine names map to states such as ChargeState for "Shoot"
 * and to conditions. When an attack fires, onAttackTarget aims along the bone's world rotation,
 * spawns a SpikyBullet and shows smoke, and validate disposes the config.
 */
package app.enemy.peashooter;

import app.ai.state.Condition;
import app.collider.Layers;
import app.core.CustomMap;
import app.debug.ErrorReporter;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.enemy.projectile.SpikyBullet;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import enemy.behavior.ShellAttackState;
import game.entity.state.ChargeState;
import game.entity.state.WaitState;

public class PeashooterEnemy extends EnemyEntity {
    /**
     * Held per instance, unlike ManEaterEnemy's static config.
     */
    public GameObjectConfig config;
    /**
     * Set at the end of loadStats and read afterwards by createWorld.
     */
    public WorldType worldType;
    public boolean destroying = false;
    /**
     * Reused spawn parameters: speed comes from loadStats, while position and velocity are
     * rewritten on each shot.
     */
    public final ActorParams bullet = new ActorParams();
    /**
     * 1 for "sleep", 0 otherwise; decides the idle animation.
     */
    public int sleepState;
    /**
     * Firing angle in degrees, refreshed from getFacingDirection on every shot.
     */
    public float aimAngle;

    public PeashooterEnemy(EntityData entityConfig) {
        super(104, entityConfig);
        initEnemy();
        ActorBase.registerSpikyBulletPool();
    }

    @Override
    public Condition createCondition(String name) {
        switch (name) {
            case "IsAttackLoopComplete":
                return new CooldownOverCondition();

            case "IsIdleLoopComplete":
                return new ReachedLimitCondition();


            case "IsPlayerInRange":
                return new PlayerInRangeCondition();

            case "IsDead":
                return new IsDepletedCondition();

            case "IsHurt":
                return new ConsumeFlagCondition();
            case "IsFreeze":
                return new IsHurtCondition();

            default:
                // Unknown condition names return null without a report, unlike unknown state names
                // in createState.
                return null;



        }
    }

    @Override
    public Task createState(String name) {
        switch (name) {

            case "Die":
                return new CollisionBehavior(this);

            case "Shoot":
                return new ChargeState(this);
            case "Freeze":
                 return new ShellAttackState(this);

            case "Idle":
                return new WaitState(this);

            case "Hurt":
                return new ChargeBehavior(this, true);


            default:
                ErrorReporter.reportError("State Missing " + name + " For Entity = " +PeashooterEnemy.class.getSimpleName());
                return null;
        }
    }

    @Override
    public void onStateEnter(Task action) {


        // Turns toward the target each time any state is entered.
        faceTarget();
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // The flip is set after the state machine update, so it follows any baseHeight change made
        // by this frame's state.
        skeleton2.hud.skeleton.setFlipX(baseHeight==-1);
    }



    public final float getFacingDirection() {
        // Negates the bone's world rotation and wraps the result with wrapDegrees; onAttackTarget
        // negates the sine again when building the direction.
        return GeometryUtils.wrapDegrees(-shootBone.getWorldRotationX()); // world: the flip (facing left) turns it by 180
    }

    public final int parseSleepType(CustomMap<String, String> settings) {
        // A missing "type" defaults to "awake"; only an exact lowercase "sleep" gives 1, and every
        // other value gives 0.
        String value = settings.getOrDefault("type", "awake");
        switch (value) {
            case "sleep":
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void resetPath() {

        // Re-enters the current state by calling its addChild with null.
        stateMachine.currentState.addChild(null);

    }

    public void initEnemy() {
        loadConfig();
        // Order matters: loadStats needs config for its defaults and sets worldType and
        // sleepState, which createWorld and applyLevelConstants read, and loadBone needs the
        // skeleton from createWorld.
        loadStats();

        createWorld();


        loadBone();
        applyConfig(config);
        applyLevelConstants();
        stateMachine.currentState = states.get(initialState);




         ready = true;
    }
    public final void loadConfig() {
        // config is per instance. It stays loaded until validate disposes and nulls it, and this
        // call then reads the file again.
        if (config != null) return;
        config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyPeashooter.csv");

    }
    public final void loadBone() {

        // The bone bullets spawn from; its world rotation also sets the aim.
        shootBone = skeleton2.hud.skeleton.findBone("bone3");
    }


    public final void createWorld() {

        // LAVA loads the lava asset set; NORMAL takes the default branch.
        switch (worldType) {
            case LAVA:
                GameAssets.loadPeaShooterLava();
                skeleton2 = new ActorSkeleton(this, GameAssets.bossSprite);

                break;
            default:
                GameAssets.loadPeaShooter();
                skeleton2 = new ActorSkeleton(this, GameAssets.peaShooterAnim);
                break;
        }
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayer("enemyLayer");


    }
    public final void applyLevelConstants() {


        // A sleeping peashooter idles with the sleep animation; all others use the awake one.
        idleAnimation = sleepState!=1?Ids.PeashooterAnim.idleAwake: Ids.PeashooterAnim.idleSleep;

        shootStartAnimation = Ids.PeashooterAnim.shootStart;

        shootLoopAnimation = shootAnimation = Ids.PeashooterAnim.shoot; // ChargeState (Shoot) loops shootLoopAnimation
        shootEndAnimation = Ids.PeashooterAnim.shootEnd;
        // A single animation serves both hurt and death.
        dieAnimation = hurtAnimation = Ids.PeashooterAnim.hurt;
        freezeAnimation=Ids.PeashooterAnim.freeze;



    }



    @Override
    public void draw(e_2 batch, Vec3 position) {

        EnemyMovement.draw(this, batch, position);


    }



    @Override
    public void loadStats() {
        // Each stat takes the entity attribute if set, otherwise the config value as text parsed
        // back. bulletSpeed is stored in bullet.speed for onAttackTarget.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", "" + config.hp));
        hitDamage=Float.parseFloat(definition.attributes.getOrDefault("damage",""+config.damage));
        alpha2=Float.parseFloat(definition.attributes.getOrDefault("gravity",""+config.gravity));
        depth=Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity",""+config.maxDownwardVelocity));
        attackRange=Float.parseFloat(definition.attributes.getOrDefault("range",""+config.range));
        wedgeSpan=Float.parseFloat(definition.attributes.getOrDefault("rangeAngle",""+config.rangeAngle));
        attackLoop=Integer.parseInt(definition.attributes.getOrDefault("attackLoop",""+config.attackLoop));
        idleLoop=Integer.parseInt(definition.attributes.getOrDefault("idleLoop",""+config.idleLoop));
        bullet.speed=Float.parseFloat(definition.attributes.getOrDefault("bulletSpeed",""+config.bulletSpeed));
        unionByDefault=Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide",""+config.checkBothSide));
        facePlayer=Boolean.parseBoolean(definition.attributes.getOrDefault("facePlayer",""+config.facePlayer));

        faceTarget();
        sleepState=parseSleepType(definition.attributes);
       // A missing value gives NORMAL. Upper-casing makes the match case-insensitive, but anything
       // other than "normal" or "lava" makes valueOf throw IllegalArgumentException.
       worldType= PeashooterEnemy.WorldType.valueOf(definition.attributes.getOrDefault("worldType","normal").toUpperCase());



    }

    @Override
    public void validate() {

        // Guard against re-entry: a nested call made during super.validate returns at once. The
        // flag is cleared afterwards, so a later call runs again.
        if(destroying) {
            return;
        }
        destroying = true;

        // Disposes this instance's config before the inherited validate runs.
        if(config!=null){
            config.dispose();
        }
        config=null;

        super.validate();
        destroying = false;
    }
    @Override
    public void shootBullet() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCollide(PooledActor other) {

    }

    @Override
    public void onAttackTarget(Vec3 position) {
          aimAngle= getFacingDirection();

        // Unit direction with y negated: aimAngle 0 gives (1, 0) and 90 gives (0, -1). Velocity is
        // bullet.speed times this vector, so a speed of 300 at 90 gives (0, -300).
        float forwardX = GeometryUtils.cosDegrees( aimAngle);
        float forwardY = -GeometryUtils.sinDegrees( aimAngle);

        // The bullet starts at the bone's world position.
        bullet.spawnAt(shootBone.getWorldX(), shootBone.getWorldY(), bullet.speed * forwardX, bullet.speed * forwardY, 0f, 2, 2, 0f, 1f, depth + 1f);
        SpikyBullet.spawn(bullet);
        // Smoke is mirrored when forwardX is negative, that is, when firing toward negative x.
        Vfx.spawnOnSourceMirrored(Vfx.smokey, shootBone, false, 1, forwardX<0, this);
    }



    /**
     * Parsed from the upper-cased "worldType" attribute in loadStats.
     */
    public enum WorldType {
        LAVA,NORMAL
    }
}
