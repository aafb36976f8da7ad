/*
 * Builds a shooting plant enemy whose state table names map to tasks and conditions, with stats
 * from a CSV config overridden by entity attributes. Unlike the armadillo, each plant holds its
 * own config and drops it in validate. Shots take a range and a height from two attribute-driven
 * pools, turn them into a launch velocity with the plant's gravity, and spawn a PlantBullet from
 * the tracked bone. onStateChanged adjusts which frame set is current as tasks change.
 */
package app.enemy;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.projectile.PlantBullet;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.ArrayPool;
import game.core.GeometryUtils;
import game.core.Vec3;
import game.entity.state.WaitState;
import enemy.behavior.ShellAttackState;

public class FireplantEnemy extends EnemyEntity {
    /**
     * Per instance, unlike the armadillo's static config, so each plant loads the CSV itself and
     * validate disposes its own copy.
     */
    public GameObjectConfig config;
    /**
     * Filled from comma-separated attributes by parseFloatList; shootBullet takes one value from
     * each pool per shot.
     */
    public ArrayPool<Float> weaponHeights;
    public ArrayPool<Float> weaponRanges;
    public boolean disposing = false;
    public final ActorParams projectile = new ActorParams();
    public boolean canAttack;
    public boolean shootsBullets;
    public boolean shootReady;
    public int defaultStat;

    public FireplantEnemy(EntityData entityData) {
        super(110, entityData);
        init();

        ActorBase.registerPlantBulletPool();
    }

    private void loadBone() {
        bone = skeleton2.hud.skeleton.findBone("bone18");
    }

    @Override
    public Condition createCondition(String condId) {
        Condition cond = null;
        switch (condId) {
            case "IsHurt":
                cond = new ConsumeFlagCondition();
                break;

            case "IsDead":
                cond = new IsDepletedCondition();
                break;

            case "IsFreeze":
                cond = new IsHurtCondition();
                break;

            case "IsIdleLoopComplete":
                cond = new ReachedLimitCondition();
                break;

            case "IsAttackLoopComplete":
                cond = new CooldownOverCondition();
                break;

            case "IsPlayerInRange":
                cond = new PlayerInRangeCondition();
                break;
        }
        return cond;
    }

    @Override
    public Task createState(String state) {
        Task res;
        switch (state) {
            case "Idle":
                res = new WaitState(this);
                break;

            case "Freeze":
                res = new ShellAttackState(this);
                break;

            case "Hurt":
                res = new ChargeBehavior(this, true);
                break;

            case "Shoot":
                res = new FireBehavior(this, true);
                break;

            case "Die":
                res = new CollisionBehavior(this);
                break;

            default:
                res = null;
                ErrorReporter.reportError("State Missing " + state + " For Entity = " + FireplantEnemy.class.getSimpleName());
        }
        return res;
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        this.renderer.update();
        stateMachine.update();
    }

    /**
     * loadStats needs config, and initRenderer must create skeleton2 before loadBone.
     * ready, canAttack and shootsBullets are set only after the first task has received null
     * through addChild.
     */
    public void init() {
        loadConfig();
        loadStats();
        initRenderer();
        loadBone();
        applyConfig(config);
        initShootBone();
        // Set directly, so the first task gets no onStateEnter or onStateChanged callback and the
        // frame choice in onStateChanged does not run for it.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        ready = true;
        canAttack = false;
        shootsBullets = true;
    }

    public final void loadConfig() {
        // Skips loading when this plant already has a config.
        if (config != null) return;
        config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyFireplant.csv");
    }

    public final void initRenderer() {
        GameAssets.loadFirePlant();
        skeleton2 = new ActorSkeleton(this, GameAssets.firePlantSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerName("enemyLayer");
    }

    public final void initShootBone() {
        // Frame numbers come from the shared Ids.fireplant table; currentStat and defaultStat both
        // start at the low frames.
        primaryStat = Ids.fireplant.idleFrames;
        attackStat = Ids.fireplant.attackFrames;
        currentStat = Ids.fireplant.lowFrames;
        defaultStat = Ids.fireplant.lowFrames;
        int spare = Ids.fireplant.spare;
        hurtStat = Ids.fireplant.hurtFrames;
    }

    /**
     * Splits the attribute, or def when it is absent, on commas and parses each piece, so "3,5.5"
     * gives a pool of 3.0 and 5.5; an empty piece between two commas makes Float.parseFloat throw.
     */
    public final ArrayPool<Float> parseFloatList(String id, String def) {
        String attr = definition.attributes.get(id, def + "");
        String[] data = attr.split(",");
        Float[] input = new Float[data.length];
        for (int a = 0; a < data.length; a++) {
            input[a] = Float.parseFloat(data[a]);
        }
        return new ArrayPool<>(input);
    }

    @Override
    public void onStateChanged(Task state) {
        // StateMachine calls this after each switch with the task just entered.
        int stateId = state.state;
        if (stateId == 15) {
            // face the frames towards the hero's side
            if (GameplayScreen.hero.position.x > position.x) {
                currentStat = Ids.fireplant.highFrames;
            } else {
                currentStat = Ids.fireplant.lowFrames;
            }
        } else if (stateId == 16) {
            // Entering state 16 always leaves shootReady false.
            if (shootReady) shootReady = false;
        }
    }

    @Override
    public void draw(e_2 batch, Vec3 parentScale) {
        EnemyMovement.draw(this, batch, parentScale);
    }

    @Override
    public void loadStats() {
        velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", config.hp + ""));
        hitDamage = Float.parseFloat(definition.attributes.get("damage", config.damage + ""));

        alpha2 = Float.parseFloat(definition.attributes.get("gravity", config.gravity + ""));
        depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", config.maxDownwardVelocity + ""));

        attackRange = Float.parseFloat(definition.attributes.get("range", config.range + ""));
        attackLoop = Integer.parseInt(definition.attributes.get("attackLoop", config.attackLoop + ""));
        idleLoop = Integer.parseInt(definition.attributes.get("idleLoop", config.idleLoop + ""));
        unionByDefault = Boolean.parseBoolean(definition.attributes.get("checkBothSide", config.checkBothSide + ""));

        // Each pool is built from its own attribute, with the config's list as the fallback text.
        weaponRanges = parseFloatList("weaponRange", config.weaponRange);

        weaponHeights = parseFloatList("weaponHeight", config.weaponHeight);
    }

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        if (config != null) {
            config.dispose();
        }
        config = null;

        weaponHeights = null;
        weaponRanges = null;

        super.validate();
        disposing = false;
    }

    @Override
    public void shootBullet() {
        // Each shot takes one range and one height; launchVelocity turns them into a velocity
        // using alpha2, the gravity read in loadStats, and multiplying x by baseWidth mirrors the
        // horizontal speed when baseWidth is -1.
        float range = weaponRanges.take();
        float height = weaponHeights.take();
        Vec3 velocity = GeometryUtils.launchVelocity(height, range, alpha2);
        velocity.x *= (float) baseWidth;
        projectile.spawnAt(bone.n(), bone.o(), velocity.x, velocity.y, 0.2f, 1f, 1f, 0f, 1f, drawOrder + 1);
        PlantBullet.spawn(projectile);
    }

    @Override
    public void onCollide(PooledActor other) {

    }

    @Override
    public void onReset() {

    }

}
