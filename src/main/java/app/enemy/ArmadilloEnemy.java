/*
 * Builds an enemy that turns state-table names into tasks and conditions, loads its numbers from a
 * shared CSV config overridden by per-entity attributes, and picks a skeleton by world type. Each
 * frame updateEntity refreshes the skeleton and renderer, lets the state machine run, then mirrors
 * the skeleton by facing. Task switches come back through onStateEnter to restore the spear
 * attachment, and onAttackTarget launches Spear projectiles from the tracked bone. The constructor
 * runs init, whose order is fixed, and then registers the spear pool.
 */
package app.enemy;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.projectile.Spear;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.actor.SteeringMath;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.IsPastPlayerCondition;
import app.game.ai.conditions.NotGroundedCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import app.game.behavior.combat.HoldBehavior;
import app.game.behavior.combat.ReflectBehavior;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.Hop;
import game.entity.state.IdleState;
import game.entity.state.JumpState;
import game.entity.state.Slide;
import game.entity.state.Walk;
import game.entity.state.WaitState;
import enemy.behavior.ShellAttackState;

public class ArmadilloEnemy extends EnemyEntity {

    /**
     * Static, so the first armadillo loads one config and every later one shares it until
     * disposePools or clearConfig drops it.
     */
    public static GameObjectConfig config;
    public boolean disposing = false;
    public String worldType;
    public e.c.a.e_2 altBone;
    /**
     * Reused for every spear: onAttackTarget fills it and hands it to Spear.spawn.
     */
    public final ActorParams projectile = new ActorParams();
    public float idleDelay, attackDelay, turnSpeed, fireInterval, shootDelay, bulletSpeed, fireCount, patrolDistance,
            patrolSpeed, stunTime, deathDelay, knockback, bounceForce;

    public ArmadilloEnemy(EntityData entityData) {
        super(101, entityData);
        init();

        ActorBase.registerSpearPool();
    }

    private void loadBone() {
        // bone is read by onAttackTarget as the spear's launch point, and the lookup needs
        // skeleton2, so it must follow createTileLayers.
        bone = skeleton2.hud.skeleton.findBone("bone26");
    }

    /**
     * Disposes the shared config and clears it, so the next armadillo created reloads the CSV.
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
    public Condition createCondition(String condId) {
        Condition cond = null;
        switch (condId) {
            case "IsStunned":
                cond = new IsLockedCondition();
                break;

            case "IsPlayerInRange":
                cond = new PlayerInRangeCondition();
                break;

            case "HasCrossedPlayer":
                cond = new IsPastPlayerCondition();
                break;

            case "IsIdleLoopComplete":
                cond = new ReachedLimitCondition();
                break;

            case "IsAttackLoopComplete":
                cond = new CooldownOverCondition();
                break;

            case "IsShell":
                cond = new IsBlockedCondition();
                break;

            case "IsFlipTriggered":
                cond = new NotGroundedCondition();
                break;

            case "IsHurt":
                cond = new ConsumeFlagCondition();
                break;

            case "IsDead":
                cond = new IsDepletedCondition();
                break;

            case "IsFreeze":
                cond = new IsHurtCondition();
                break;

        }
        return cond;
    }

    @Override
    public Task createState(String state) {
        Task res = null;
        switch (state) {
            case "Patrol":
                res = new IdleState(this);
                break;

            case "Idle":
                res = new WaitState(this);
                break;

            case "RollAttack":
                res = new JumpState(this);
                break;

            case "Freeze":
                res = new ShellAttackState(this);
                break;

            case "Shoot":
                res = new FireBehavior(this, true);
                break;

            case "Stunned":
                res = new Hop(this);
                break;

            case "Shell":
                res = new Slide(this);
                break;

            case "Stand":
                res = new Walk(this);
                break;

            case "Flip":
                res = new ReflectBehavior(this);
                break;

            case "Die":
                res = new CollisionBehavior(this);
                break;

            case "Taunt":
                res = new HoldBehavior(this);
                break;

            case "Hurt":
                res = new ChargeBehavior(this, true);
                break;

            default:
                res = null;
                ErrorReporter.reportError("State Missing " + state + " For Entity = " + ArmadilloEnemy.class.getSimpleName());
        }
        return res;
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.update();
        stateMachine.update();

        skeleton2.hud.skeleton.setFlipX(baseWidth == 1);
    }

    /**
     * Order matters. loadStats needs the config defaults and sets worldType for
     * createTileLayers. createTileLayers creates skeleton2, which the bone lookup and initWeapon
     * need. The first task gets null through addChild since there is no previous task.
     */
    public void init() {
        loadConfig();
        applyStats();
        loadStats();
        GameAssets.loadArmadilloSprite();
        createTileLayers();
        loadBone();
        ready = true;
        // applyConfig receives the static config, the same object every armadillo sees.
        applyConfig(config);
        initWeapon();
        // currentState is assigned directly, so the first task gets no onStateEnter or
        // onStateChanged callback.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
    }

    public final void loadConfig() {
        if (config == null) {
            // Only the first call loads the CSV; later armadillos reuse the static config.
            config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyArmadillo.csv");
        }
    }

    @Override
    public void render(e_2 batch, Vec3 position) {
        super.render(batch, position);
    }

    public final void createTileLayers() {
        // worldType comes from loadStats, so it must run first; a missing attribute gives "---",
        // which takes the default skeleton.
        switch (worldType) {
            case "desert":
                GameAssets.loadDesertArmadillo();
                skeleton2 = new ActorSkeleton(this, GameAssets.desertArmadilloSprite);
                break;

            case "lava":
                GameAssets.loadLavaArmadillo();
                skeleton2 = new ActorSkeleton(this, GameAssets.lavaArmadilloSprite);
                break;

            default:
                GameAssets.loadArmadilloSprite();
                skeleton2 = new ActorSkeleton(this, GameAssets.armadilloSprite);
        }
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerName("enemyLayer");
    }

    public final void initWeapon() {
        // Enemies whose state table has no Shoot task lose the sphear attachment, so no spear
        // shows on the body.
        if (!hasTask("Shoot")) {
            skeleton2.hud.skeleton.setAttachment("sphear", null);
        }
    }

    public final void applyStats() {
        Ids.ArmadilloStats stats = null;
        idleDelay = stats.idleDelay;
        primaryStat = chaseSpeed = stats.moveSpeed;
        attackRange = stats.attackRange;
        attackStat = stats.attackCooldown;
        attackDelay = stats.attackDelay;
        turnSpeed = stats.turnSpeed;
        fireInterval = stats.fireInterval;
        shootDelay = stats.shootDelay;
        bulletSpeed = stats.bulletSpeed;
        // fireCount starts at the full fireInterval rather than at zero.
        fireCount = fireInterval;
        patrolDistance = stats.patrolDistance;
        patrolSpeed = stats.patrolSpeed;
        currentStat = stats.baseDamage;
        stunTime = stats.stunTime;
        deathDelay = stats.deathDelay;
        knockback = stats.knockback;
        bounceForce = stats.bounceForce;
        gravityScale = stats.gravityScale;
        hurtStat = stats.wallCheckDist;
    }

    @Override
    public void onStateEnter(Task task) {
        // the spear attachment is restored when leaving the shoot state
        if (task.state == 21) {
            skeleton2.hud.skeleton.setAttachment("sphear", "sphear");
        }
    }

    @Override
    public void draw(e_2 batch, Vec3 parentScale) {
        EnemyMovement.draw(this, batch, parentScale);
    }

    @Override
    public void loadStats() {
        // HP is written to both velocityX and accelerationX, and speed to previousPosition.x and
        // targetSpeed, so each pair starts equal.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", config.hp + ""));
        previousPosition.x = targetSpeed = Float.parseFloat(definition.attributes.get("speed", config.speed + ""));
        hitDamage = Float.parseFloat(definition.attributes.get("damage", config.damage + ""));
        alpha2 = Float.parseFloat(definition.attributes.get("gravity", config.gravity + ""));
        attackLoop = Integer.parseInt(definition.attributes.get("attackLoop", config.attackLoop + ""));
        idleLoop = Integer.parseInt(definition.attributes.get("idleLoop", config.idleLoop + ""));
        attackRange = Float.parseFloat(definition.attributes.get("range", config.range + ""));
        wedgeSpan = Float.parseFloat(definition.attributes.get("rangeAngle", config.rangeAngle + ""));
        unionByDefault = Boolean.parseBoolean(definition.attributes.get("checkBothSide", config.checkBothSide + ""));
        depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", config.maxDownwardVelocity + ""));
        dashSpeed = Float.parseFloat(definition.attributes.get("dashSpeed", config.dashSpeed + ""));
        worldType = definition.attributes.get("worldType", "---");
    }

    /**
     * Looks up the same bone name as loadBone but stores it in altBone; it needs skeleton2, so it
     * only works after createTileLayers.
     */
    public void loadAltBone() {
        altBone = skeleton2.hud.skeleton.findBone("bone26");
    }

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        super.validate();
        disposing = false;
    }

    @Override
    public void onAttackTarget(Vec3 target) {
        // Launches a spear from the bone toward target along an arc. The 180 or 0 argument depends
        // on whether baseWidth is -1.
        Vec3 velocity = SteeringMath.computeArcVelocity(target.x, target.y, bone.n(), bone.o(), 1, 0.2f);
        projectile.spawnAt(bone.n(), bone.o(), velocity.x, velocity.y, 0.2f, 1f, 1f, baseWidth == -1 ? 180f : 0, 1f, drawOrder);
        Spear.spawn(projectile);
    }

    @Override
    public void onCollide(PooledActor other) {
    }

    @Override
    public void onReset() {
    }
}
