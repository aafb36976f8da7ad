/*
 * Builds a mole enemy from its entity attributes, falling back to one CSV config shared by every
 * mole, and maps behavior names to the mole states in this package and to shared conditions. init
 * loads the mole animation, the config and the stats, then builds skeleton and renderer and picks
 * animation ids by moleType. It reads the main animation and shoot bone, applies the config and
 * enters the initial state with addChild(null); each step needs values set by the ones before it.
 * onAttackTarget fires a spear from the shoot bone using shootHeight and gravity.
 */
package app.enemy.mole;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.collider.Layers;
import app.debug.ErrorReporter;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.enemy.projectile.Spear;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import game.entity.state.ChargeState;
import game.entity.state.IdleState;
import app.enemy.states.PatrolState;
import enemy.behavior.ShellAttackState;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.IsPausedCondition;
import app.game.ai.conditions.IsWithinRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;

/**
 * Mole enemy. All moles share one config loaded from CSV. Each value in an entity's own attributes
 * overrides the config value. moleType selects the skeleton2 set and the die state.
 */
public class MoleEnemy extends EnemyEntity {
    /**
     * One parameter object is reused for every shot; onAttackTarget refills it through spawnAt
     * before each Spear.spawn.
     */
    public final ActorParams bulletData = new ActorParams();
    public static GameObjectConfig moleConfig;
    /**
     * Obtained from the skeleton under the name main in initBones; updateEntity calls w on it each
     * frame and validate sets it to null.
     */
    public e.c.a.e_2 mainAnimation;
    public boolean spawnAtPlayer;
    public String moleType;
    /**
     * Holds what mainAnimation.h() returned in initBones; updateEntity picks its sign each frame.
     */
    public float mainDuration;
    public float shootHeight;
    public boolean updating = false;

    public MoleEnemy(EntityData entityConfig) {
        super(106, entityConfig);
        init();
        ActorBase.registerSpearPool();
    }

    private void initBones() {
        shootBone = this.skeleton2.hud.skeleton.a("shootBone");
        mainAnimation = this.skeleton2.hud.skeleton.a("main");
        mainDuration = mainAnimation.h();
    }

    public static void disposePools() {
        // Disposes the shared config if one was loaded, then clears it so the next mole reads the
        // CSV again; resetConfig clears it without disposing.
        GameObjectConfig config = moleConfig;
        if (config != null) {
            config.dispose();
        }

        moleConfig = null;
    }

    public static void resetConfig() {
        moleConfig = null;
    }

    @Override
    public Condition createCondition(String condition) {
        // An unknown condition name returns null with no error report, unlike createState.
        Condition nTaskCondition = null;
        switch (condition) {
            case "IsDead":
                nTaskCondition = new IsDepletedCondition();
                break;
            case "IsHurt":
                nTaskCondition = new ConsumeFlagCondition();
                break;
            case "IsOnGround":
                nTaskCondition = new IsPausedCondition();
                break;
            case "IsIdleLoopComplete":
                nTaskCondition = new ReachedLimitCondition();
                break;
            case "IsFreeze":
                nTaskCondition = new IsHurtCondition();
                break;
            case "IsStunned":
                nTaskCondition = new IsLockedCondition();
                break;
            case "IsOut":
                nTaskCondition = new IsWithinRangeCondition();
                break;
            case "IsPlayerInRange":
                nTaskCondition = new PlayerInRangeCondition();
                break;
        }

        return nTaskCondition;
    }

    @Override
    public Task createState(String state) {
        switch (state) {
            case "Patrol":
                return new PatrolState(this);
            case "FirstOut":
                // FirstOut and In both receive spawnAtPlayer, so loadStats must set it before
                // states are built; FirstOutState then moves the mole to the hero's x and InState
                // moves it to targetPosition.
                return new FirstOutState(this, this.spawnAtPlayer);
            case "In":
                return new InState(this, this.spawnAtPlayer);
            case "Die":
                // Every moleType except patrol, unknown ones included, gets DieState, which also
                // hides the mole; patrol moles keep the plain CollisionBehavior.
                if (!this.moleType.equals("patrol")) {
                    return new DieState(this);
                }
                return new CollisionBehavior(this);
            case "Out":
                return new OutState(this);
            case "Hide":
                return new HideState(this);
            case "Hurt":
                return new ChargeBehavior(this, true);
            case "Idle":
                return new IdleState(this);
            case "Attack":
                return new ChargeState(this);
            case "Freeze":
                return new ShellAttackState(this);
            default:
                // Unknown names are reported through ErrorReporter and produce null.
                ErrorReporter.reportError("State Missing " + state + " For Entity = " + MoleEnemy.class.getSimpleName());
                return null;
        }
    }

    @Override
    public void updateEntity() {
        this.skeleton2.unload();
        renderer.update();
        stateMachine.update();

        // Example: baseHeight 1 and mainDuration 2 pass -2 to w, and any other baseHeight passes
        // 2; this runs after the state machine, so it uses this frame's facing.
        mainAnimation.w(baseHeight == 1 ? -mainDuration : mainDuration);
    }

    public void init() {
        GameAssets.loadMoleAnimation();
        this.loadConfig();
        // loadStats needs moleConfig from loadConfig and sets moleType and spawnAtPlayer, which
        // applyStateConfig and the states read.
        this.loadStats();
        this.initSkeleton();
        this.applyStateConfig();
        this.initBones();
        this.applyConfig(moleConfig);
        // states.get(initialState) must not be null here, or the addChild call throws
        // NullPointerException.
        this.stateMachine.currentState = states.get(initialState);
        this.stateMachine.currentState.addChild(null);
        this.initialized = true;
    }

    public final void loadConfig() {
        if (moleConfig == null) {
            // Only the first mole reads the CSV; later moles reuse the static config until it is
            // reset or disposed.
            moleConfig = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyMole.csv");
        }

    }

    public final void initSkeleton() {
        this.skeleton2 = new ActorSkeleton(this, GameAssets.moleAnimation);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
        // enemyLayer is the default; HideState switches to ignoreCollisions on entry and back when
        // hasChild is called.
        this.renderer.setLayer("enemyLayer");
    }

    /**
     * Base ids are set first and the switch overrides them per type. An unknown moleType keeps the
     * base ids and sets no first-out, walk or shoot skeleton2.
     */
    public final void applyStateConfig() {
        this.inAnimation = Ids.Mole.IN;
        this.outAnimation = Ids.Mole.OUT;
        this.idleAnimation = Ids.Mole.IDLE;
        this.recoverAnimation = Ids.Mole.HURT_RECOVER;
        this.stunAnimation = this.hurtAnimation = Ids.Mole.HURT;
        this.dieAnimation = Ids.Mole.DIE;
        switch (this.moleType) {
            case "normal":
                this.firstOutAnimation = Ids.Mole.FIRST_OUT;
                // loadStats forces spawnAtPlayer to false for shoot moles. Patrol moles still pass
                // the flag to FirstOutState and InState, but keep the base in skeleton2.
                if (this.spawnAtPlayer) {
                    this.inAnimation = Ids.Mole.IN_AT_PLAYER;
                }
                break;
            case "patrol":
                this.firstOutAnimation = Ids.Mole.PATROL_FIRST_OUT;
                this.walkAnimation = Ids.Mole.PATROL_WALK;
                this.hurtAnimation = Ids.Mole.PATROL_HURT;
                this.recoverAnimation = Ids.Mole.PATROL_HURT_RECOVER;
                this.stunAnimation = Ids.Mole.PATROL_HURT;
                this.dieAnimation = Ids.Mole.PATROL_DIE;
                break;
            case "shoot":
                this.firstOutAnimation = Ids.Mole.SHOOT_FIRST_OUT;
                this.shootStartAnimation = Ids.Mole.SHOOT_START;
                this.shootAnimation = Ids.Mole.SHOOT;
                this.shootEndAnimation = Ids.Mole.SHOOT_END;
                break;
            default:
                break;
        }

    }

    @Override
    public void onStateChanged(Task state) {
        // Entering the state with id 23 stops the mole's movement; other ids do nothing here.
        if (state.state == 23) {
            this.stopMoving();
        }

    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 cameraOffset) {
        EnemyMovement.draw(this, batch, cameraOffset);
    }

    @Override
    public void loadStats() {
        // Each stat prefers the entity's attribute and falls back to the config value turned into
        // a string; non-numeric text makes parseFloat or parseInt throw NumberFormatException. HP
        // fills both velocityX and accelerationX, and speed fills previousPosition.x and
        // targetSpeed.
        this.velocityX = this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", "" + moleConfig.hp));
        this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", "" + moleConfig.damage));
        this.previousPosition.x = this.targetSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", "" + moleConfig.speed));
        // gravity is stored in alpha2, which onAttackTarget passes to launchVelocity.
        this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", "" + moleConfig.gravity));
        this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", "" + moleConfig.maxDownwardVelocity));
        this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", "" + moleConfig.range));
        this.attackLoop = Integer.parseInt(this.definition.attributes.getOrDefault("attackLoop", "" + moleConfig.attackLoop));
        this.idleLoop = Integer.parseInt(this.definition.attributes.getOrDefault("idleLoop", "" + moleConfig.idleLoop));
        this.unionByDefault = Boolean.parseBoolean(this.definition.attributes.getOrDefault("checkBothSide", "" + moleConfig.checkBothSide));
        // The type falls back to the config's moleType property and then to normal, and is trimmed
        // and lowercased, so " Shoot " becomes shoot.
        this.moleType = this.definition.attributes.getOrDefault("moleType", moleConfig.properties.getOrDefault("moleType", "normal")).trim().toLowerCase();
        // A shoot mole always gets false; otherwise the flag is true only for the text true in any
        // case.
        this.spawnAtPlayer = !this.moleType.equals("shoot") && Boolean.parseBoolean(this.definition.attributes.getOrDefault("spawnAtPlayer", moleConfig.properties.getOrDefault("spawnAtPlayer", "false")));
        this.wedgeSpan = Float.parseFloat(this.definition.attributes.getOrDefault("rangeAngle", "" + moleConfig.rangeAngle));
        this.shootHeight = Float.parseFloat(this.definition.attributes.getOrDefault("shootHeight", moleConfig.properties.getOrDefault("shootHeight", "0")));
    }

    @Override
    public void validate() {
        // The flag stops the call from running again while the parent is still in it.
        if (!this.updating) {
            this.updating = true;
            this.mainAnimation = null;
            super.validate();
            this.updating = false;
        }
    }

    @Override
    public void onCollide(PooledActor hitByActor) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onAttackTarget(Vec3 targetPos) {
        // Example: target x 300, shootBone.n() 200 and baseHeight -1 give xDist -100; with
        // baseHeight 1 it is 100.
        float xDist = Math.abs(targetPos.x - this.shootBone.n()) * (float)this.baseHeight;
        // shootHeight goes in as its absolute value, so a negative setting aims like a positive
        // one; alpha2 holds the gravity from loadStats.
        Vec3 vel = GeometryUtils.launchVelocity(Math.abs(this.shootHeight), xDist, this.alpha2);
        // Both velocity components from launchVelocity are halved before they are passed to
        // spawnAt.
        this.bulletData.spawnAt(this.shootBone.n(), this.shootBone.o(), vel.x / 2.0F, vel.y / 2.0F, 0.2F, 1.0F, 1.0F, 0.0F, 1.0F, this.drawOrder + 1.0F);
        this.bulletData.projectileType = Ids.ProjectileStats.MOLE;
        Spear.spawn(this.bulletData);
    }
}
