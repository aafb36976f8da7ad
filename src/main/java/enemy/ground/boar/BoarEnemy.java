/*
 * Builds a boar ground enemy that throws either fruit bombs or bouncing rocks, chosen by
 * spawnBomb. Stats come from definition attributes, with a static shared CSV config as fallback,
 * and the constructor registers both projectile pools after setup. createState maps state names to
 * behaviors; for Melee, Dash and Throw it also writes an animation id into the type field, which
 * startIdle plays. setup only assigns the initial state, and onAnimationStateChanged starts it on
 * an animation callback while no previous state exists. ThrowState and TauntState read this
 * class's animation fields, and ThrowState calls fireProjectile with a target captured when each
 * throw starts.
 */
package enemy.ground.boar;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.debug.ErrorReporter;
import app.enemy.projectile.BoarRockProjectile;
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
import enemy.behavior.ShellAttackState;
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
import game.entity.state.ReleaseState;
import game.entity.state.Walk;
import game.entity.state.WaitState;

public class BoarEnemy extends EnemyEntity {
    /**
     * Copied to each rock as maxBounces. It defaults to the config's maxCollisionCount property,
     * then to 1.
     */
    public int maxCollisionCount;
    /**
     * Decides between bomb and rock in fireProjectile, and which throw animations setupAnimations
     * assigns.
     */
    public boolean spawnBomb;
    /**
     * Only consulted when spawnBomb is true: true arcs the bomb at the target, and false throws it
     * straight.
     */
    public boolean playerTarget;
    /**
     * Static and shared by all boars. loadConfig creates it once, disposePools disposes it, and
     * resetStatics drops it.
     */
    public static GameObjectConfig config;
    public boolean disposing = false;
    /** The boar's own animations: the facing variant, the throw (start, loop, end, stop), the taunt
     * and the freeze and stun tails. */
    public int facingAnim, startAnim, loopAnim, endAnim, stopAnim, tauntStart, tauntLoop, tauntEnd,
            freezeEndAnim, stunLoopAnim, stunEndAnim;
    /** Speed of the thrown bomb or rock (bulletSpeed). */
    public float bulletSpeed;

    public BoarEnemy(EntityData definition) {
        // Both projectile pools are registered for every boar constructed, after setup has
        // finished.
        super(102, definition);
        setup();
        ActorBase.registerBoarBombPool();
        ActorBase.registerBoarRockPool();
    }

    private void loadBoneRef(){
        // The bone found here is the spawn point that fireProjectile reads through bone.n() and
        // bone.o().
        bone = skeleton2.hud.skeleton.findBone("bone2");
    }

    public  static void disposePools(){
        if (config!= null) config.dispose();
        config = null;
    }

    public static void resetStatics(){
        config = null;
    }

    @Override
    public void onReset(){
        // Chooses one of the two facing animations at random on each reset.
        facingAnim = AnalyticsTracker.randomBoolean() ? Ids.boar.faceLeftAnim : Ids.boar.faceRightAnim;
    }

    @Override
    public void onCollide(PooledActor p) {

    }

    @Override
    public void postUpdate() {
    }

    @Override
    public Condition createCondition(String buttonTypeName) {
        return switch (buttonTypeName) {
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsStunned" -> new IsLockedCondition();
            // IsFlipTriggered is backed by NotGroundedCondition.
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
                // Melee, Dash and Throw each overwrite type with an animation id, so after several
                // are built, type holds the id from the last one created.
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
                // spawnBomb is read when the state is built, because ThrowState fixes its throw
                // animation from it in its constructor.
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
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // Mirrors when baseHeight is 1. baseHeight is also the horizontal sign of straight throws
        // in fireProjectile.
        skeleton2.hud.skeleton.setFlipX(this.baseHeight == 1);
    }

    /**
     * loadBoar must run before setupLayers, which uses boarSprite. loadStats needs config and
     * must come before setupAnimations, whose animation set depends on spawnBomb. The skeleton must
     * exist before the blend and bone lookup. The initial state is created but not started here;
     * onIdleEnd starts it.
     */
    public void setup() {
        GameAssets.loadBoar();
        loadConfig();
        loadStats();
        setupLayers();
        setupAnimations();
        setupAnimationSpeed();
        loadBoneRef();
        // (no setRepeatMode(30): Actor's setRepeatMode is the update interval, and one update in 30
        // frames played the boar's animations and throws 30 times too slow)
        applyConfig(config);
        stateMachine.currentState = this.states.get(initialState);
        // Plays the animation in type without starting the state; onAnimationStateChanged starts
        // it later.
        startIdle();
        armored = true;
    }

    public final void loadConfig() {
        // Only the first boar built reads the CSV; later ones reuse the static config.
        if (config == null) {
            config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyBoar.csv");
        }
    }

    @Override
    public void onAnimationStateChanged(int animId) {
        // Starts the current state on an animation callback, but only while the machine records no
        // previous state.
        if (stateMachine.previousState == null) {
            stateMachine.currentState.addChild(null);
        }
    }

    public final void setupLayers() {
        skeleton2 = new ActorSkeleton(this, GameAssets.boarSprite);
        renderer = new RectCollider(this);
        renderer.setLayerByName("enemyLayer");

    }

    public final void setupAnimations() {
        walkAnimation = Ids.boar.restAnim;
        standAnimation = Ids.boar.restLoopAnim;
        facingAnim = Ids.boar.faceLeftAnim;
        // Bomb boars get four throw animations. Without bombs, loopAnim is never assigned here and
        // stays 0, and ThrowState then goes from start straight to endAnim.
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
        attackStartAnimation = Ids.boar.idleAnim;
        attackAnimation = Ids.boar.idleLoopAnim;
        attackEndAnimation = Ids.boar.meleeStartAnim;
        tauntStart = Ids.boar.tauntStart;
        tauntLoop = Ids.boar.tauntLoop;
        tauntEnd = Ids.boar.tauntEnd;
        dieAnimation = Ids.boar.dieAnim;
        stunAnimation = Ids.boar.stunAnim;
        hurtAnimation = Ids.boar.hurtAnim;
        freezeAnimation = Ids.boar.freezeAnim;
        freezeEndAnim = Ids.boar.freezeEndAnim;
        stunLoopAnim = Ids.boar.stunLoopAnim;
        stunEndAnim = Ids.boar.stunEndAnim;
        idleAnimation = Ids.boar.turnAnim;
    }

    public final void setupAnimationSpeed() {
        // Sets a 0.01 mix from the bomb throw's end animation into its start animation, the step
        // where ThrowState restarts a throw after endAnim. The bomb ids are used whatever
        // spawnBomb is.
        skeleton2.hud.setMix(Ids.boar.endAnim, Ids.boar.startAnim,0.01f);
    }

    public final void startIdle() {
        // Plays whichever animation id type holds at this point; in this class, only createState's
        // Melee, Dash and Throw cases assign it.
        skeleton2.setState(type,false, 1);
        skeleton2.unload();
    }

    @Override
    public void draw(e_2 batch, Vec3 toViewportPos){
        // Drawing is delegated to EnemyMovement.
        EnemyMovement.draw(this, batch, toViewportPos);
    }

    @Override
    public void loadStats() {
        // Each stat reads its definition attribute first, falling back to the shared config's
        // value as a string and parsing it back.
        accelerationX = velocityX = Float.parseFloat(this.definition.attributes.get("HP", "" + config.hp));
        hitDamage = Float.parseFloat(this.definition.attributes.get("damage", "" + config.damage));
        currentSpeed = Float.parseFloat(this.definition.attributes.get("speed", "" + config.speed));
        alpha2 = Float.parseFloat(this.definition.attributes.get("gravity", "" + config.gravity));
        depth = Float.parseFloat(this.definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        attackRange = Float.parseFloat(this.definition.attributes.get("range", "" + config.range));
        idleLoop = Integer.parseInt(this.definition.attributes.get("idleLoop", "" + config.idleLoop));
        attackLoop = Integer.parseInt(this.definition.attributes.get("attackLoop", "" + config.attackLoop));
        unionByDefault = Boolean.parseBoolean(this.definition.attributes.get("checkBothSide", "" + config.checkBothSide));
        // spawnBomb falls back twice: the definition attribute, then the config's spawnBomb
        // property, then "false". For example, a level with no attribute and a config property of
        // true makes a bomb thrower.
        spawnBomb = Boolean.parseBoolean(this.definition.attributes.get("spawnBomb", config.properties.get("spawnBomb", "false")));
        // No config fallback: a missing attribute means true.
        playerTarget = Boolean.parseBoolean(this.definition.attributes.get("playerTarget", "true"));
        dashSpeed = Float.parseFloat(this.definition.attributes.get("dashSpeed", "" + config.dashSpeed));
        bulletSpeed = Float.parseFloat(this.definition.attributes.get("bulletSpeed", "" + config.bulletSpeed));
        // The rangeAngle attribute is stored in wedgeSpan.
        wedgeSpan = Float.parseFloat(this.definition.attributes.get("rangeAngle", "" + config.rangeAngle));
        // Same two-level fallback as spawnBomb, ending at 1; a non-integer value makes parseInt
        // throw.
        maxCollisionCount = Integer.parseInt(this.definition.attributes.get("maxCollisionCount", config.properties.get("maxCollisionCount", "1")));
    }

    @Override
    public void validate() {
        // The static config is left alone here; disposePools releases it.
        if (disposing) return;
        disposing = true;
        super.validate();
        disposing = false;
    }

    // Bombs either arc towards the target or fly straight; without bombs a bouncing rock is thrown.
    /** ThrowState's throw: a fruit bomb (arced at target or straight) or a bouncing rock. */
    public void fireProjectile(Vec3 target) {
        // actorParams is one shared field reused for every shot, so each field the spawn needs is
        // set again here.
        actorParams.animationTarget = this;
        if (spawnBomb) {
            if (playerTarget) {
                // The arc starts at the hand bone and uses this boar's gravity to reach the target
                // point. A fruit bomb steps x in updateState, which runs twice an update
                // (ActorBase.updateAnimation and Actor.updateFrame), and falls once (checkHitAt), so
                // it gets half the arc's x speed.
                Vec3 velocity = SteeringMath.computeArcVelocity(target.x, target.y, bone.n(), bone.o(), 3f, alpha2);
                // drawOrder+1 places the bomb one step above the boar, and the alpha scale and Y
                // scale passed are the boar's own.
                actorParams.spawnAt(bone.n(), bone.o(), velocity.x / 2, velocity.y, alpha2, getAlphaScale(), getScaleY(), 0, hitDamage,drawOrder+1);
                actorParams.label = "";
                FruitBomb.spawn(actorParams);
            } else {
                float bulletSpeed = this.bulletSpeed;
                // Thrown forward and downward at equal speed. For example, bulletSpeed 5 and
                // baseHeight -1 give velocity (-5, -5).
                actorParams.spawnAt(bone.n(), bone.o(), bulletSpeed * baseHeight, -bulletSpeed, alpha2, getAlphaScale(), getScaleY(), 0, hitDamage,drawOrder+1);
                actorParams.label = "";
                FruitBomb.spawn(actorParams);
            }
        } else {
            // The rock uses the same straight launch as the straight bomb: bulletSpeed 4 and
            // baseHeight 1 give (4, -4).
            float bulletSpeed = this.bulletSpeed;
            actorParams.spawnAt(bone.n(), bone.o(), bulletSpeed * baseHeight, -bulletSpeed, alpha2, getAlphaScale(), getScaleY(), 0, hitDamage,drawOrder+1);
            BoarRockProjectile enemyBomb = BoarRockProjectile.spawn(actorParams);
            // The bounce limit is set on the spawned rock after spawn returns it.
            enemyBomb.maxBounces = maxCollisionCount;
        }

    }


}
