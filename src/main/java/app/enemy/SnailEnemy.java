/*
 * Builds a snail ground enemy. Its stats come from per-level definition attributes, with a CSV
 * config as fallback, and its skin follows the level's world type. String names from the state
 * graph become condition and state objects for the inherited state machine. setup runs once from
 * the constructor and must finish before updateEntity, which each frame advances the skeleton,
 * moves the renderer, steps the state machine and sets the mirror flip. Every hit variant puts the
 * snail in its shell and sends message 602 back to the hitter.
 */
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
import enemy.behavior.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.entity.state.IdleState;
import game.entity.state.Slide;
import game.entity.state.Walk;
import game.entity.state.WaitState;

public class SnailEnemy extends EnemyEntity {
    /**
     * Held per instance and loaded by loadConfig. validate disposes it and sets it to null, so a
     * later loadConfig would read the CSV again.
     */
    public GameObjectConfig config;
    public String worldType;
    /**
     * Set while validate runs, so a nested call back into validate returns at once instead of
     * disposing twice.
     */
    public boolean disposing = false;

    public SnailEnemy(EntityData definition) {
        super(112, definition);
        setup();
    }

    @Override
    public void reduceShellHealth(float amount) {
        // velocityX holds hit points here, because loadStats assigns HP to it, so damage is
        // subtracted straight from it. For example, HP 3 and amount 1 leaves 2.
        this.velocityX -= amount;
    }

    @Override
    public void hitPlain(Actor setter, float brightnessLevel) {
        // The hitter gets message 602 with this snail as sender, after inShell is already true.
        this.inShell = true;
        setter.onMessage(602, this);
    }

    @Override
    public void hitWithFlash(Actor playerRef, float brightness) {
        // A flash hit also calls onReset, which plain hits and stun hits do not.
        this.inShell = true;
        onReset();
        playerRef.onMessage(602, this);
    }

    @Override
    public void hitStunned(Actor s, float brightness) {
        inShell = true;
        s.onMessage(602, this);
    }

    @Override
    public void onCollide(PooledActor self) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public Condition createCondition(String buttonTypeName) {
        // An unknown name gives null without any report; only createState reports missing names.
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
            default -> {
                // A missing state name is reported and yields null rather than throwing.
                ErrorReporter.reportError("State Missing " + buttonTypeName + " For Entity = " + SnailEnemy.class.getSimpleName());
                yield null;
            }
        };
    }

    @Override
    public void updateEntity() {
        // Runs once per update. The flip is applied last, so any change the states make to
        // baseWidth shows in the same frame.
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // A baseWidth of -1 mirrors the skeleton; any other value draws it unflipped.
        skeleton2.hud.skeleton.setFlip(this.baseWidth == -1);
    }

    /**
     * Order matters. loadStats reads config defaults, so loadConfig must run first. setupLayers
     * switches on worldType, which loadStats sets; switching on a null String would throw. The
     * state machine is built last, once stats and the skeleton exist.
     */
    public void setup() {
        loadConfig();
        loadStats();
        setupLayers();
        applyConfig(config);
        loadAnimations();
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        armored = true;
    }

    public final void loadConfig() {
        // Keeps an existing config, so calling this again does not reload the CSV.
        if (config != null) return;
        config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemySnail.csv");
    }

    // Picks the snail skin matching the level's world type.
    public final void setupLayers() {
        // loadStats defaults worldType to "---", which falls to the default branch and gives the

        // plain snail skin.
        switch (worldType) {
            case "desert":
                // Each branch loads its skin's assets before building the skeleton from them. The
                // renderer below wraps whichever skeleton the switch chose, so it must come after
                // the switch.
                GameAssets.loadDesertSnail();
                skeleton2 = new ActorSkeleton(this, GameAssets.desertSnailAnim);
                break;
            case "lava":
                GameAssets.loadLavaSnail();
                skeleton2 = new ActorSkeleton(this, GameAssets.lavaSnailAnim);
                break;
            case "ice":
                GameAssets.loadIceSnail();
                skeleton2 = new ActorSkeleton(this, GameAssets.iceSnailAnim);
                break;
            default:
                GameAssets.loadSnailAnimation();
                skeleton2 = new ActorSkeleton(this, GameAssets.snailAnimation);
                break;
        }
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerByName("enemyLayer");
    }

    public final void loadAnimations() {
        standAnimation = Ids.snail.standId;
        attackAnimation = Ids.snail.frameId;
        hurtAnimation = Ids.snail.hurtId;
        dieAnimation = Ids.snail.dieId;
        // Jump and fall share one animation, and attack and idle both use frameId.
        fallAnimation = jumpAnimation = Ids.snail.fallId;
        idleAnimation = Ids.snail.frameId;
        walkAnimation = Ids.snail.walkId;
    }

    @Override
    public void draw(e_2 batch, Vec3 toViewportPos){
        // Drawing is delegated to the shared EnemyMovement helper.
        EnemyMovement.draw(this, batch, toViewportPos);
    }

    @Override
    public void loadStats() {
        // Each stat takes the definition's attribute if present, else the config value turned into
        // a string and parsed back. With no HP attribute and config.hp 3.0, it parses "3.0" to
        // 3.0f. A non-numeric attribute makes parseFloat throw NumberFormatException. HP goes into
        // both accelerationX and velocityX.
        accelerationX = velocityX = Float.parseFloat(this.definition.attributes.get("HP", "" + config.hp));
        // The speed value is written to three fields at once, including previousPosition.x.
        previousPosition.x = targetSpeed = currentSpeed = Float.parseFloat(this.definition.attributes.get("speed", "" + config.speed));
        hitDamage = Float.parseFloat(this.definition.attributes.get("damage", "" + config.damage));
        alpha2 = Float.parseFloat(this.definition.attributes.get("gravity", "" + config.gravity));
        depth = Float.parseFloat(this.definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        // Only "true", in any letter case, gives true; a missing or other value leaves the snail
        // out of its shell.
        inShell = Boolean.parseBoolean(this.definition.attributes.get("isInShell", "false"));
        worldType = this.definition.attributes.get("worldType", "---");
    }

    @Override
    public void validate() {
        // The guard makes validate a no-op while it is already running. disposing is cleared
        // afterwards, so a later validate can run again.
        if (disposing) return;
        disposing = true;
        // The config is released before super.validate runs.
        if (this.config != null) this.config.dispose();
        this.config = null;
        super.validate();
        disposing = false;
    }
}
