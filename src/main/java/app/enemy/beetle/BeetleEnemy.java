/*
 * Builds an enemy whose behaviour is run by a state machine. createCondition and createState turn
 * names into fresh condition and task objects, and initEntity loads the shared csv config, the
 * per-entity stats, the skeleton and the collider, then enters the initial state. A single static
 * config serves every instance; it is created on first use and released by disposePools. Each
 * frame, updateEntity refreshes the skeleton and collider, steps the state machine, and mirrors
 * the skeleton when baseWidth is -1.
 */
package app.enemy.beetle;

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
import app.game.ai.conditions.IsPausedCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import enemy.behavior.IdleState;
import enemy.behavior.ShellAttackState;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Switch;
import game.core.Vec3;
import game.entity.state.Slide;
import game.entity.state.Walk;

public class BeetleEnemy extends EnemyEntity {


    /*shared config loaded from the csv file*/
    public static GameObjectConfig config;
    /**
     * True only while validate is inside super.validate, so a nested call returns at once.
     */
    public boolean updating = false;

    public BeetleEnemy(EntityData cfg) {
        super(202, cfg);
        initEntity();
    }

    /*disposes the shared config and clears it*/
    public static void disposePools() {
        if(config != null) {
            config.dispose();
        }
        config=null;
    }
    /**
     * Unlike disposePools, this drops the reference without calling dispose, so the next
     * loadConfig reads the csv again.
     */
    public static void clearConfig() {
        config = null;
    }

    @Override
    public Condition createCondition(String name) {
        // Each known name gets a new condition object. An unknown name returns null with no
        // report, unlike createState.
        Condition c = null;
        switch (name) {
            case "IsDead":
                c = new IsDepletedCondition();
                break;
            case "IsHurt":
                c = new ConsumeFlagCondition();
                break;
            case "IsFreezed":
                c = new IsHurtCondition();
                break;

            case "IsShell":
                c = new IsBlockedCondition();
                break;

            case "IsOnGround":
                c = new IsPausedCondition();
                break;

            default:
                return null;

        }
        return c;
    }


    @Override
    public Task createState(String name) {
        // Each call builds a fresh task bound to this entity. "Patrol" uses
        // game.entity.state.IdleState, while "Fall" uses enemy.behavior.IdleState. An unknown name
        // is sent to ErrorReporter.reportError and then returns null.
        Task c = null;
        switch (name) {
            case "Patrol":
                c = new game.entity.state.IdleState(this);
                break;
            case "FollowPath":
                c = new FollowPathState(this);
                break;

            case "Stand":
                c = new Walk(this);
                break;

            case "Fall":
                c = new IdleState(this);
                break;

            case "Shell":
                c = new Slide(this);
                break;

            case "Hurt":
                c = new ChargeBehavior(this,true);
                break;

            case "Die":
                c = new CollisionBehavior(this);
                break;

            case "Freeze":
                c = new ShellAttackState(this);
                break;

                    default:
                ErrorReporter.reportError("State Missing " + name + " For Entity = " + BeetleEnemy.class.getSimpleName());
                return null;
        }
        return c;
    }

    @Override
    public void onCollide(PooledActor other) {

    }


    @Override
    public void onUnhandledFloatSwitch(Switch sw, String key, float newValue) {
        switch (key) {
            // Writes the same field that loadStats fills from "HP". Other keys are ignored.
            case "currentHP":
                velocityX = newValue;
                break;

        }
    }

    @Override
    public void updateEntity() {
        // The skeleton and collider are refreshed before the state machine runs, and the flip
        // comes last, so it reflects any direction change made by this frame's task.
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        skeleton2.hud.skeleton.setFlipX(baseWidth == -1);
    }

    /*initializes the entity by calling all the relevant functions*/
    public void initEntity() {
        // GameAssets.loadBeetle runs before initWorld, which builds the skeleton from
        // GameAssets.beetleSprite.
        GameAssets.loadBeetle();
        // loadConfig must precede loadStats, which reads config fields as defaults.
        loadConfig();
        loadStats();
        initWorld();
        initStats();
        applyConfig(config);
        // Enters the starting task by hand: addChild(null) is the entry step, as in the seagull
        // tasks where it sets the animation. initComplete is set only after that step returns.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        initComplete = true;
    }

    /*loads the config file using csv file path */
    public final void loadConfig() {
        // The csv is read only when no shared config exists, so every beetle reuses it until
        // disposePools or clearConfig resets it.
        if(config == null) {
            config = new GameObjectConfig("Configs/GameObjects/enemies/aerialEnemies/EnemyBeetle.csv");
        }
    }

    /*creates the skeletal animation from the sprite and the collider on the enemy layer*/
    public final void initWorld() {
        skeleton2 = new ActorSkeleton(this, GameAssets.beetleSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerByName("enemyLayer");
    }

    /*assigns the animation ids*/
    public final void initStats() {
        walkAnimation = Ids.Beetle.WALK;
        runAnimation = Ids.Beetle.RUN;
        altAnimation = Ids.Beetle.ALT;
        defaultAnimation = activeAnimation = Ids.Beetle.ACTIVE;
        shellAnimation = Ids.Beetle.SHELL;
        fallAnimation = Ids.Beetle.FALL;
        stunAnimation = Ids.Beetle.STUN;
        freezeAnimation = Ids.Beetle.FREEZE;
        jumpAnimation = Ids.Beetle.JUMP;
        spawnAnimation= Ids.Beetle.SPAWN;
    }

    @Override
    public void onStateChanged(Task newState) {
       // Task states 1 and 2 switch to the alternate active animation. In this class only
       // initStats sets ACTIVE back, so the alternate stays for later states.
       if(newState.state == 1 || newState.state == 2){
           activeAnimation= Ids.Beetle.ACTIVE_ALT;
           }

    }

    /*draws the animations*/
    @Override
    public void draw(e_2 batch, Vec3 offset) {
        EnemyMovement.draw(this, batch, offset);
    }

    @Override
    public void loadStats() {
        // Per-entity attributes override the csv values. A "damage" entry of "7" gives hitDamage
        // 7.0; without the entry, config.damage is turned into text and parsed back. The speed
        // value also fills previousPosition.x, whose sign FollowPathState uses for direction.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", "" + config.hp));
        previousPosition.x =currentSpeed = Float.parseFloat(definition.attributes.get("speed", "" + config.speed));
        hitDamage = Float.parseFloat(definition.attributes.get("damage", "" + config.damage) );
        alpha2 = Float.parseFloat(definition.attributes.get("gravity", "" + config.gravity));
        depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a misspelt
        // entry gives false rather than an error.
        facePlayer = Boolean.parseBoolean(definition.attributes.get("facePlayer", ""+ config.facePlayer));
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
    public void onReset() {

    }
}
