package app.enemy;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import e.b.a.u.r.e_2;
import e.h.e.n1.q.shell.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameConfig2;
import game.assets.Ids;
import game.core.Actor;
import game.core.Actor2;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.IdleState;
import game.entity.state.Slide;
import game.entity.state.Walk;
import game.entity.state.WaitState;

/**
 * Snail ground enemy. Each stat comes from the level definition's attributes when present,
 * otherwise from EnemySnail.csv. The skin is chosen by the worldType attribute.
 */
public class SnailEnemy extends EnemyEntity {
    public GameConfig2 config;
    public String worldType;
    public boolean disposing = false;

    public SnailEnemy(EntityData definition) {
        super(112, definition);
        setup();
    }

    @Override
    public void takeDamage(float amount) {
        // Health is lowered with no lower bound, so it can go below zero.
        this.health -= amount;
    }

    @Override
    public void onHit(Actor setter, float brightnessLevel) {
        this.inShell = true;
        setter.pathFinished(602, this);
    }

    @Override
    public void onShellHit(Actor playerRef, float brightness) {
        // A shell hit also calls onReset, which plain hits and stomps do not.
        this.inShell = true;
        onReset();
        playerRef.pathFinished(602, this);
    }

    @Override
    public void onStomp(Actor s, float brightness) {
        inShell = true;
        s.pathFinished(602, this);
    }

    @Override
    public void onPlayerTouch(Actor2 self) {
    }

    @Override
    public void updateEffects() {
    }

    @Override
    public Condition createCondition(String buttonTypeName) {
        // Unknown names return null without reporting, unlike createState.
        return switch (buttonTypeName) {
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsShell" -> new IsBlockedCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsFreeze" -> new IsHurtCondition();
            default -> null;
        };
    }

    @Override
    public Task createState(String buttonTypeName) {
        return switch (buttonTypeName) {
            case "Hurt" -> new ChargeBehavior(this,true);
            case "Shell" -> new Slide(this);
            case "Die" -> new CollisionBehavior(this);
            case "Patrol" -> new IdleState(this);
            case "Freeze" -> new ShellAttackState(this);
            case "Idle" -> new WaitState(this);
            case "Stand" -> new Walk(this);
            // Unknown state names are reported and yield null, so a misspelled name in the machine
            // data shows up as an error.
            default -> {
                ErrorReporter.reportError("State Missing " + buttonTypeName + " For Entity = " + SnailEnemy.class.getSimpleName());
                yield null;
            }
        };
    }

    @Override
    public void destroyComponents() {
        skeleton.unload();
        layer.updatePosition();
        stateMachine.update();
        skeleton.animator.tracks.setLooping(this.direction == -1);
    }

    /**
     * Order matters. readConfig reads config defaults, so loadConfig must run first. setupLayers
     * switches on worldType, which readConfig sets; switching on a null String would throw. The
     * state machine is built last, once stats and the skeleton exist.
     */
    public void setup() {
        loadConfig();
        readConfig();
        setupLayers();
        applyConfig(config);
        loadStats();
        // addChild(null) starts the initial state as soon as it is created.
        stateMachine.currentState = (this.machineFactory.create(initialState));
        stateMachine.currentState.addChild(null);
        armored = true;
    }

    public final void loadConfig() {
        // config is per instance, so this guard only skips reloading within the same snail, for
        // example after a second setup call.
        if (config != null) return;
        config = new GameConfig2("Configs/GameObjects/enemies/groundEnemies/EnemySnail.csv");
    }

    // Picks the snail skin matching the level's world type.
    public final void setupLayers() {
        // readConfig defaults worldType to "---", which falls to the default branch and gives the
        // plain snail skin.
        switch (worldType) {
            case "desert":
                GameAssets.loadDesertSnail();
                skeleton = new ActorSkeleton(this, GameAssets.desertSnailAnim);
                break;
            case "lava":
                GameAssets.loadLavaSnail();
                skeleton = new ActorSkeleton(this, GameAssets.lavaSnailAnim);
                break;
            case "ice":
                GameAssets.loadIceSnail();
                skeleton = new ActorSkeleton(this, GameAssets.iceSnailAnim);
                break;
            default:
                GameAssets.loadSnailAnimation();
                skeleton = new ActorSkeleton(this, GameAssets.snailAnimation);
                break;
        }
        layer = new Layers(skeleton.animator.tracks, this);
        layer.setLayerByName("enemyLayer");
    }

    public final void loadStats() {
        standAnim = Ids.snail.standId;
        frameIndex = Ids.snail.frameId;
        hurtAnim = Ids.snail.hurtId;
        dieAnim = Ids.snail.dieId;
        fallAnim = jumpAnim = Ids.snail.fallId;
        idleAnim = Ids.snail.frameId;
        walkAnimRef = walkAnim = Ids.snail.walkId;
    }

    @Override
    public void draw(e_2 batch, Vec3 toViewportPos){
        EnemyMovement.draw(this, batch, toViewportPos);
    }

    @Override
    public void readConfig() {
        // An attribute overrides the CSV value. The fallback is the CSV number turned into text
        // and parsed back, and a non-numeric attribute throws NumberFormatException.
        maxHealth = health = Float.parseFloat(this.definition.attributes.get("HP", "" + config.hp));
        speed = motion.baseSpeed = Float.parseFloat(this.definition.attributes.get("speed", "" + config.speed));
        damage = Float.parseFloat(this.definition.attributes.get("damage", "" + config.damage));
        gravity = Float.parseFloat(this.definition.attributes.get("gravity", "" + config.gravity));
        maxDownwardVelocity = Float.parseFloat(this.definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        // isInShell is never read from the CSV. Any value other than "true" (in any letter case)
        // gives false.
        inShell = Boolean.parseBoolean(this.definition.attributes.get("isInShell", "false"));
        worldType = this.definition.attributes.get("worldType", "---");
    }

    @Override
    public void validate() {
        // This guard stops re-entry: a nested call made while this one runs returns at once. After
        // disposal config is null, so a later loadConfig reads the CSV again.
        if (disposing) return;
        disposing = true;
        if (this.config != null) this.config.dispose();
        this.config = null;
        super.validate();
        disposing = false;
    }
}
