package enemy.ground.boar;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.debug.ErrorReporter;
import app.enemy.projectile.BoarRock;
import app.enemy.projectile.FruitBomb;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.SteeringMath;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.NotGroundedCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.ReflectBehavior;
import app.core.AnalyticsTracker;
import e.b.a.u.r.e_2;
import e.h.e.n1.q.shell.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameConfig2;
import game.assets.Ids;
import game.core.Actor2;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.Hop;
import game.entity.state.IdleState;
import game.entity.state.JumpState;
import game.entity.state.ReleaseState;
import game.entity.state.Walk;
import game.entity.state.WaitState;

/**
 * Boar ground enemy that throws either fruit bombs or bouncing rocks (the spawnBomb attribute),
 * and also melees, dashes, taunts and flips.
 */
public class BoarEnemy extends EnemyEntity {
    /**
     * Cap on how often a thrown rock may bounce. It defaults to 1 when neither the attribute nor
     * the CSV sets it.
     */
    public int maxCollisionCount;
    public boolean spawnBomb;
    public boolean playerTarget;
    public static GameConfig2 config;
    public boolean disposing = false;

    public BoarEnemy(EntityData definition) {
        super(102, definition);
        setup();
        ActorBase.registerKindD();
        ActorBase.registerKindE();
    }

    private void loadBoneRef(){
        bone = skeleton.animator.tracks.findBone("bone2");
    }

    public  static void disposePools(){
        if (config!= null) config.dispose();
        config = null;
    }

    public static void resetStatics(){
        config = null;
    }

    @Override
    public void selectVariant(){
        facingAnim = AnalyticsTracker.randomBoolean() ? Ids.boar.faceLeftAnim : Ids.boar.faceRightAnim;
    }

    @Override
    public void onPlayerTouch(Actor2 p) {

    }

    @Override
    public void updateEffects() {
    }

    @Override
    public Condition createCondition(String buttonTypeName) {
        return switch (buttonTypeName) {
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsStunned" -> new IsLockedCondition();
            case "IsFlipTriggered" -> new NotGroundedCondition();
            case "IsShell" -> new IsBlockedCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsFreeze" -> new IsHurtCondition();
            case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            case "IsAttackLoopComplete" -> new CooldownOverCondition();
            case "IsPlayerInRange" -> new PlayerInRangeCondition();
            default -> null;
        };
    }

    @Override
    public Task createState(String buttonTypeName) {
        return switch (buttonTypeName) {
            case "Hurt" -> new ChargeBehavior(this,true);
            case "Stunned" -> new Hop(this);
            case "Melee" -> {
                // Building these states also overwrites type with an animation id. type is the
                // animation startIdle plays.
                type = Ids.boar.meleeAnim;
                yield new ReleaseState(this);
            }
            case "Dash" -> {
                type = Ids.boar.dashAnim;
                yield new JumpState(this);
            }
            case "Flip" -> new ReflectBehavior(this);
            case "Die" -> new CollisionBehavior(this);
            case "Freeze" -> new ShellAttackState(this);
            case "Taunt" -> new TauntState(this);
            case "Patrol" -> new IdleState(this);
            case "Idle" -> new WaitState(this);
            case "Throw" -> {
                type = Ids.boar.throwAnim;
                // spawnBomb is already set by readConfig, which runs in setup before the state
                // machine is created.
                yield new ThrowState(this, spawnBomb);
            }
            case "Stand" -> new Walk(this);
            default -> {
                ErrorReporter.reportError("State Missing " + buttonTypeName + " For Entity = " + BoarEnemy.class.getSimpleName());
                yield null;
            }
        };
    }

    @Override
    public void destroyComponents() {
        skeleton.unload();
        layer.updatePosition();
        stateMachine.update();
        skeleton.animator.tracks.setLooping(this.direction == 1);
    }

    /**
     * loadBoar must run before setupLayers, which uses boarSprite. readConfig needs config and
     * must come before loadStats, whose animation set depends on spawnBomb. The skeleton must
     * exist before the blend and bone lookup. The initial state is created but not started here;
     * onIdleEnd starts it.
     */
    public void setup() {
        GameAssets.loadBoar();
        loadConfig();
        readConfig();
        setupLayers();
        loadStats();
        setupAnimationSpeed();
        loadBoneRef();
        setRepeatMode(30);
        applyConfig(config);
        stateMachine.currentState = (this.machineFactory.create(initialState));
        startIdle();
        armored = true;
    }

    public final void loadConfig() {
        if (config == null) {
            config = new GameConfig2("Configs/GameObjects/enemies/groundEnemies/EnemyBoar.csv");
        }
    }

    @Override
    public void onIdleEnd() {
        // Only an idle end before any state change starts the initial state; later idle ends do
        // nothing.
        if (stateMachine.previousState == null) {
            stateMachine.currentState.addChild(null);
        }
    }

    public final void setupLayers() {
        skeleton = new ActorSkeleton(this, GameAssets.boarSprite);
        layer = new RectCollider(this);
        layer.setLayerByName("enemyLayer");

    }

    public final void loadStats() {
        walkAnimRef = walkAnim = Ids.boar.restAnim;
        standAnim = Ids.boar.restLoopAnim;
        facingAnim = Ids.boar.faceLeftAnim;
        // Only bomb boars get loopAnim. ThrowState then routes plain throws from start directly to
        // end.
        if (spawnBomb) {
            startAnim = Ids.boar.startAnim;
            loopAnim = Ids.boar.loopAnim;
            endAnim = Ids.boar.endAnim;
            stopAnim = Ids.boar.stopAnim;
        } else {
            startAnim = Ids.boar.startPlainAnim;
            endAnim = Ids.boar.endPlainAnim;
            stopAnim = Ids.boar.stopPlainAnim;
        }
        attackStartAnim = Ids.boar.idleAnim;
        attackAnim = Ids.boar.idleLoopAnim;
        attackEndAnim = Ids.boar.meleeStartAnim;
        tauntStart = Ids.boar.tauntStart;
        tauntLoop = Ids.boar.tauntLoop;
        tauntEnd = Ids.boar.tauntEnd;
        deadAnim = Ids.boar.dieAnim;
        stunAnim = Ids.boar.stunAnim;
        hitAnim = Ids.boar.hurtAnim;
        freezeAnim = Ids.boar.freezeAnim;
        freezeEndAnim = Ids.boar.freezeEndAnim;
        stunLoopAnim = Ids.boar.stunLoopAnim;
        stunEndAnim = Ids.boar.stunEndAnim;
        idleAnim = Ids.boar.turnAnim;
    }

    public final void setupAnimationSpeed() {
        skeleton.animator.blend(Ids.boar.endAnim, Ids.boar.startAnim,0.01f);
    }

    public final void startIdle() {
        skeleton.setState(type,false, 1);
        skeleton.unload();
    }

    @Override
    public void draw(e_2 batch, Vec3 toViewportPos){
        EnemyMovement.draw(this, batch, toViewportPos);
    }

    @Override
    public void readConfig() {
        accelerationX = velocityX = Float.parseFloat(this.definition.attributes.get("HP", "" + config.hp));
        maxSpeed = Float.parseFloat(this.definition.attributes.get("damage", "" + config.damage));
        speed = motion.baseSpeed = Float.parseFloat(this.definition.attributes.get("speed", "" + config.speed));
        alpha2 = Float.parseFloat(this.definition.attributes.get("gravity", "" + config.gravity));
        depth = Float.parseFloat(this.definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        range = Float.parseFloat(this.definition.attributes.get("range", "" + config.range));
        idleLoopCount = Integer.parseInt(this.definition.attributes.get("idleLoop", "" + config.idleLoop));
        attackLoopCount = Integer.parseInt(this.definition.attributes.get("attackLoop", "" + config.attackLoop));
        checkBothSide = Boolean.parseBoolean(this.definition.attributes.get("checkBothSide", "" + config.checkBothSide));
        // spawnBomb and maxCollisionCount fall back to CSV properties and then to fixed defaults,
        // false and 1.
        spawnBomb = Boolean.parseBoolean(this.definition.attributes.get("spawnBomb", config.properties.get("spawnBomb", "false")));
        // playerTarget has no CSV fallback; it is true unless the definition says otherwise.
        playerTarget = Boolean.parseBoolean(this.definition.attributes.get("playerTarget", "true"));
        dashSpeed = Float.parseFloat(this.definition.attributes.get("dashSpeed", "" + config.dashSpeed));
        shotParams.bulletSpeed = Float.parseFloat(this.definition.attributes.get("bulletSpeed", "" + config.bulletSpeed));
        rangeAngle = Float.parseFloat(this.definition.attributes.get("rangeAngle", "" + config.rangeAngle));
        maxCollisionCount = Integer.parseInt(this.definition.attributes.get("maxCollisionCount", config.properties.get("maxCollisionCount", "1")));
    }

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        super.validate();
        disposing = false;
    }

    // Bombs either arc towards the target or fly straight; without bombs a bouncing rock is thrown.
    @Override
    public void fireProjectile(Vec3 target) {
        // shotParams is one shared field reused for every shot, so each field the spawn needs is
        // set again here.
        shotParams.owner = this;
        if (spawnBomb) {
            if (playerTarget) {
                // The arc starts at the hand bone and uses this boar's gravity to reach the target
                // point.
                Vec3 velocity = SteeringMath.computeArcVelocity(target.x, target.y, bone.getX(), bone.getY(), 3f, alpha2);
                shotParams.spawnAt(bone.getX(), bone.getY(), velocity.x, velocity.y, 0.2f, 1.0f, 1.0f, 0, 1,scaleFactor+1);
                shotParams.label = "";
                FruitBomb.spawn(shotParams);
            } else {
                float bulletSpeed = shotParams.bulletSpeed;
                // Thrown forward and downward at equal speed. For example, bulletSpeed 5 and
                // direction -1 give velocity (-5, -5).
                shotParams.spawnAt(bone.getX(), bone.getY(), bulletSpeed * direction, -bulletSpeed, alpha2, getAlphaScale(), getScaleY(), 0, maxSpeed,scaleFactor+1);
                shotParams.label = "";
                FruitBomb.spawn(shotParams);
            }
        } else {
            float bulletSpeed = shotParams.bulletSpeed;
            shotParams.spawnAt(bone.getX(), bone.getY(), bulletSpeed * direction, -bulletSpeed, alpha2, getAlphaScale(), getScaleY(), 0, maxSpeed,scaleFactor+1);
            BoarRock enemyBomb = BoarRock.spawn(shotParams);
            // Limits how many bounces the rock makes before it is done.
            enemyBomb.maxBounces = maxCollisionCount;
        }

    }


}
