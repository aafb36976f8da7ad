/*
 * Builds the man-eater ground enemy. initEnemy loads a CSV config shared by the whole class and
 * overrides its stats with the level's entity attributes. It then loads the animations, creates
 * the skeleton and renderer, and enters the initial state. createState and createCondition turn
 * state-machine names into behaviour and condition objects, with "Attack" producing AttackState.
 * Each frame updateEntity refreshes the skeleton and renderer before the state machine, and while
 * state 23 is current, updateBounds takes its edges directly from the renderer.
 */
package app.enemy.maneater;

import app.collider.AdBanner;
import app.debug.ErrorReporter;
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
import app.ai.state.Condition;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import game.entity.state.FreezeState;
import game.entity.state.WaitState;

public class  ManEaterEnemy extends EnemyEntity {
   /**
    * Static, so the first instance loads it and later ones reuse it. disposePools disposes and
    * nulls it; clearConfig only nulls it. In both cases the next loadConfig reads the file again.
    */
   public static  GameObjectConfig config;

    /**
     * Re-entry flag for validate.
     */
    public boolean destroying=false;
    public boolean defaultMovement;
    public int moveEndAnimation;

    public ManEaterEnemy(EntityData entityConfig) {
        super(103, entityConfig);
        initEnemy();

    }

    public static void disposePools() {
        if(config!=null){
            config.dispose();
        }
        config=null;
    }
    public static void clearConfig(){
        config=null;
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

            // Unknown condition names return null without a report, unlike unknown state names in
            // createState.
            default:
                return null;


        }
    }

    @Override
    public Task createState(String name) {
        switch (name) {
            case "Idle":
                return new WaitState(this);

            case "Attack":
                return new AttackState(this);


            case "Hurt":
                return new ChargeBehavior(this, false);


            case "Freeze":
                return new FreezeState(this);

            case "Die":
                return new CollisionBehavior(this);


            default:
                // Reports the missing state name, then returns null.
                ErrorReporter.reportError("State Missing " + name + " For Entity = " + ManEaterEnemy.class.getSimpleName());
                return null;
        }
    }
    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
    }


    public void initEnemy() {
        // Order matters: loadStats reads config values as its defaults, so loadConfig must run
        // first, and createWorld reads baseHeight for the initial flip.
        loadConfig();
        loadStats();
        GameAssets.loadManEaterAnimation();
        createWorld();
        loadGameplayValues();
        updateAimVector();

        applyConfig(config);
        stateMachine.currentState = states.get(initialState);
        // Calls addChild(null) on the initial state so its entry work runs before the first
        // update.
        stateMachine.currentState.addChild(null);


       defaultMovement = false;
        ready = true;
    }

    public final void loadConfig() {
        if (config == null) {
            config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyManEater.csv");

        }
    }
    public final void createWorld() {
        skeleton2 = new ActorSkeleton(this, GameAssets.manEaterAnimation);
        skeleton2.hud.skeleton.setFlipX(baseHeight==-1);
        renderer = new AdBanner(skeleton2.hud.skeleton);
        renderer.setLayer("enemyLayer");

    }

    public final void loadGameplayValues() {
        idleAnimation = Ids.ManEaterAnim.idle;
        moveAnimation = Ids.ManEaterAnim.move;
        moveEndAnimation = Ids.ManEaterAnim.moveEnd;
        attackAnimation = Ids.ManEaterAnim.attack;
        hurtAnimation = Ids.ManEaterAnim.hurt;
       dieAnimation=Ids.ManEaterAnim.die;
        attackStartAnimation = Ids.ManEaterAnim.attackStart;
        attackEndAnimation = Ids.ManEaterAnim.attackEnd;
        freezeAnimation= Ids.ManEaterAnim.freeze;

    }

    public final void updateAimVector() {
        // Unit vector at rotation + 90 degrees with y negated; rotation 0 gives (0, -1).
        previousPosition.x = GeometryUtils.cosDegrees(rotation + 90);
        previousPosition.y = -GeometryUtils.sinDegrees(rotation + 90);
    }



    @Override
    public void updateBounds() {if(stateMachine.currentState.state!= 23) {
        super.updateBounds();
    }else {
        startX = renderer.getLeft();
        targetX = renderer.getRight();
        startY = renderer.getTop();
        targetY = renderer.getBottom();
    }
    }

    @Override
    public void draw(e_2 batch, Vec3 position) {
        EnemyMovement.draw(this, batch, position);
    }
    @Override
    public void updateShadow(){

    }

    @Override
    public void loadStats() {
        // Each stat takes the entity attribute if present, otherwise the config value converted to
        // text and parsed back. For example, an "HP" of "50" sets both velocityX and accelerationX
        // to 50. Malformed numbers make parseFloat or parseInt throw NumberFormatException, and
        // checkBothSide is false for anything but "true" in any case.
        velocityX = accelerationX=Float.parseFloat(definition.attributes.getOrDefault("HP",""+config.hp));
        previousPosition.x = targetSpeed=Float.parseFloat(definition.attributes.getOrDefault("speed",""+config.speed));
        hitDamage=Float.parseFloat(definition.attributes.getOrDefault("damage",""+config.damage));
        alpha2=Float.parseFloat(definition.attributes.getOrDefault("gravity",""+config.gravity));
        idleLoop=Integer.parseInt(definition.attributes.getOrDefault("idleLoop",""+config.idleLoop));
        attackRange=Float.parseFloat(definition.attributes.getOrDefault("range",""+config.range));
        wedgeSpan=Float.parseFloat(definition.attributes.getOrDefault("rangeAngle",""+config.rangeAngle));
        unionByDefault=Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide",""+config.checkBothSide));
        depth=Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity",""+config.maxDownwardVelocity));

    }

    @Override
    public void shootBullet() {
        faceTarget();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCollide(PooledActor other) {

    }

    @Override
    public void validate() {
        // Re-entry guard as in AttackState.reset; the shared static config is left loaded here.
        if(destroying) {
            return;
        }
        destroying = true;
        super.validate();

        destroying = false;
    }
}
