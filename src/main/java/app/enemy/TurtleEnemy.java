/*
 * Builds a turtle ground enemy in three variants chosen by the type stat: base, floor and roof.
 * Stats come from definition attributes, with a config that all turtles share through a static
 * field. The first turtle built loads that config, and only disposePools releases it. The type
 * decides armor, the Hurt flag, the Patrol behavior and the stand animation. Armored turtles
 * handle hits like the snail, going into their shell and sending message 602, while unarmored ones
 * defer to EnemyEntity.
 */
package app.enemy;

import app.ai.state.Condition;
import app.debug.ErrorReporter;
import app.collider.RectCollider;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.fish.BounceBehavior;
import app.game.behavior.fish.Turn;
import e.b.a.u.r.e_2;
import enemy.behavior.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.IdleState;
import game.entity.state.JumpState;
import game.entity.state.Slide;
import game.entity.state.Walk;
import game.entity.state.WaitState;
import enemy.behavior.AimBehavior;

public class TurtleEnemy extends EnemyEntity {
    /**
     * Static, so every turtle reads the same config; loadConfig creates it only while it is null.
     */
    public static GameObjectConfig config;
    /**
     * The three type codes are 0, 1 and 2, each derived from the one before; resetStatics restores
     * these values.
     */
    public static int typeBase = 0;
    public static int typeFloor = typeBase+1;
    public static int typeRoof = typeFloor+1;
    /**
     * Guards validate against re-entry while it runs.
     */
    public boolean disposing = false;
    /** Floor variant: set instead of armored for type 1. */
    public boolean floorMode;


    public TurtleEnemy(EntityData definition) {
        super(111, definition);
        setup();
    }

    private void loadBoneRef(){
        // Needs skeleton2, so it can run only after setupLayers.
        bone = skeleton2.hud.skeleton.findBone("bone3");
    }

    public  static void disposePools(){
        // Disposes the shared config; the next turtle constructed loads it again.
        if (config!= null) config.dispose();
        config = null;
    }

    public static void resetStatics(){
        // Unlike disposePools, this drops the config without disposing it.
        config = null;
        typeBase = 0;
        typeFloor = typeBase+1;
        typeRoof = typeFloor+1;
    }

    @Override
    public void reduceShellHealth(float amount) {
        // Armored turtles lose hit points from velocityX, which holds HP. Unarmored ones, such as
        // the floor type, use EnemyEntity's handling.
        if (armored) velocityX -= amount;
        else
            super.reduceShellHealth(amount);
    }

    @Override
    public void hitPlain(Actor entity, float brightnessLevel) {
        // For the base and roof types, every hit puts the turtle in its shell and messages the
        // hitter. The floor type takes the EnemyEntity hit.
        if (armored) {
            this.inShell = true;
            entity.onMessage(602, this);
        } else super.hitPlain(entity, brightnessLevel);
    }

    @Override
    public void hitWithFlash(Actor setter, float brightnessLevel) {
        if (armored) {
            this.inShell = true;
            onReset();
            setter.onMessage(602, this);
        }
        else super.hitWithFlash(setter, brightnessLevel);
    }

    @Override
    public void hitStunned(Actor player, float brightnessLevel) {

        if (armored) {
            inShell = true;
            player.onMessage(602, this);
        } else super.hitStunned(player, brightnessLevel);
    }

    @Override
    public void onCollide(PooledActor p) {

    }

    @Override
    public void onReset() {
    }

    @Override
    public Condition createCondition(String buttonTypeName) {
        // Adds stun, loop-count and range conditions to the snail's set. Unknown names give null
        // without a report.
        return switch (buttonTypeName) {
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsStunned" -> new IsLockedCondition();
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
            // The Hurt behavior's flag is true only for the base type.
            case "Hurt" -> new ChargeBehavior(this, type == typeBase);
            case "Shell" -> new Slide(this);
            case "RollAttack" -> new JumpState(this);
            case "FollowPath" -> new AimBehavior(this);
            case "Die" -> new CollisionBehavior(this);
            case "Freeze" -> new ShellAttackState(this);
            // Base turtles use IdleState and floor turtles use BounceBehavior. Roof turtles, or
            // any other type value, use Turn.
            case "Patrol" -> {
                if(type==typeBase) yield new IdleState(this);
                else if (type==typeFloor) yield new BounceBehavior(this);
                else yield new Turn(this);
            }
            case "Idle" -> new WaitState(this);
            case "Stand" -> new Walk(this);
            default -> {
                ErrorReporter.reportError("State Missing " + buttonTypeName + " For Entity = " + TurtleEnemy.class.getSimpleName());
                yield null;
            }
        };
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // Mirrors when baseWidth is 1, the opposite sign from the snail.
        skeleton2.hud.skeleton.setFlip(this.baseWidth == 1);
    }

    /**
     * loadStats must come before the armor check, because it sets type. loadTurtle must run
     * before setupLayers, which uses turtleSkeleton. loadAnimations depends on type, and loadBoneRef
     * needs the skeleton from setupLayers.
     */
    public void setup() {
        loadConfig();
        loadStats();
        // Types 0 and 2 are armored, and type 1 gets floorMode; any other type value sets neither
        // flag.
        if (type == typeBase || type == typeRoof) armored = true;
        else if (type == typeFloor) floorMode = true;
        GameAssets.loadTurtle();
        setupLayers();
        loadAnimations();
        loadBoneRef();
        applyConfig(config);
        // The initial state is taken from the states map and started at once with addChild(null).
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
    }

    public final void loadConfig() {
        if (config != null) return;
        config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyTurtle.csv");
    }

    public final void setupLayers() {
        // Uses the turtle assets that setup loads just before this call.
        skeleton2 = new ActorSkeleton(this, GameAssets.turtleSprite);
        renderer = new RectCollider(this);
        renderer.setLayerByName("enemyLayer");
    }

    public final void loadAnimations() {
        walkAnimation = Ids.turtle.walkId;
        // Base turtles stand with the active animation, and floor and roof ones with the inactive
        // animation. For example, type 2 gets Ids.turtle.inactiveId.
        standAnimation = type==typeBase?Ids.turtle.activeId:Ids.turtle.inactiveId;
        attackStartAnimation = Ids.turtle.attackStartId;
        attackAnimation = Ids.turtle.attackId;
        attackEndAnimation = Ids.turtle.attackEndId;
        stunAnimation = Ids.turtle.stunId;
        jumpAnimation = Ids.turtle.jumpId;
        hurtAnimation = Ids.turtle.hurtId;
        dieAnimation = Ids.turtle.dieId;
        fallAnimation = Ids.turtle.fallId;
        // idleAnimation gets standId, which differs from the standAnimation chosen above.
        idleAnimation = Ids.turtle.standId;
    }

    @Override
    public void onStateChanged(Task child) {
        // The shell sound stops when state 10 becomes current; for any other state it keeps
        // playing.
        if (child.state == 10)
            SoundBank.stop(Ids.sounds.shellSoundId);
    }

    @Override
    public void draw(e_2 batch, Vec3 toViewportPos){
        // Drawing is delegated to EnemyMovement.
        EnemyMovement.draw(this, batch, toViewportPos);
    }

    @Override
    public void loadStats() {
        // Each stat reads its definition attribute, falling back to the static config's value as a
        // string. For example, no range attribute and config.range 4.0 gives attackRange 4.0f.
        accelerationX = velocityX = Float.parseFloat(this.definition.attributes.get("HP", "" + config.hp));
        targetSpeed = currentSpeed = Float.parseFloat(this.definition.attributes.get("speed", "" + config.speed));
        hitDamage = Float.parseFloat(this.definition.attributes.get("damage", "" + config.damage));
        alpha2 = Float.parseFloat(this.definition.attributes.get("gravity", "" + config.gravity));
        // Loop counts use parseInt, so a value such as "2.5" throws NumberFormatException.
        attackLoop = Integer.parseInt(this.definition.attributes.get("attackLoop", "" + config.attackLoop));
        idleLoop = Integer.parseInt(this.definition.attributes.get("idleLoop", "" + config.idleLoop));
        attackRange = Float.parseFloat(this.definition.attributes.get("range", "" + config.range));
        // The checkBothSide attribute is stored in unionByDefault.
        unionByDefault = Boolean.parseBoolean(this.definition.attributes.get("checkBothSide", "" + config.checkBothSide));
        depth = Float.parseFloat(this.definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        dashSpeed = Float.parseFloat(this.definition.attributes.get("dashSpeed", "" + config.dashSpeed));
        // setup, loadAnimations and createState read type afterwards, so it has to be parsed here
        // first.
        type = Integer.parseInt(this.definition.attributes.get("type", "" + config.type));
        inShell = Boolean.parseBoolean(this.definition.attributes.get("isInShell", "false"));
    }

    @Override
    public void validate() {
        // The shared static config is left alone here; only disposePools releases it.
        if (disposing) return;
        disposing = true;
        super.validate();
        disposing = false;
    }
}
