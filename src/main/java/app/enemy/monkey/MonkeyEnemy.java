/*
 * Builds a monkey ground enemy whose behaviour comes from named conditions and states, which
 * createCondition and createState turn into objects. init reads the shared config and the
 * per-entity stats, picks a skeleton for the world type, sets the animation ids and enters
 * initialState. Attacks spawn a Spear from shootBone. An entity with a belongsTo attribute
 * registers with a parent monkey of type 806, and validate passes on to that parent.
 */
package app.enemy.monkey;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.ai.state.WhiteMonkeyEntity;
import app.enemy.projectile.Spear;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.PlayerInMeleeRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsBlockedCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.IsLockedCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import enemy.behavior.ProjectileBehavior;
import enemy.behavior.ShellAttackState;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.ActorSkeleton;
import game.core.Actor;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.Vec3;
import game.entity.state.Hop;
import game.entity.state.IdleState;
import game.entity.state.ReleaseState;
import game.entity.state.Walk;
import game.entity.state.GroundState;
import game.entity.state.WaitState;

public class MonkeyEnemy extends EnemyEntity {
    /**
     * Shared by every monkey. disposePools disposes it before nulling it, while clearConfig only
     * drops the reference.
     */
    public static GameObjectConfig cfg;
    /**
     * Taken from the worldType attribute. The default "---" matches no case, so the plain skeleton
     * is used.
     */
    public String placement;
    public WhiteMonkeyEntity parentMonkey;
    /**
     * One object is reused for every spear shot, so any field not set in onAttackTarget keeps its
     * earlier value.
     */
    public final ActorParams spawnParams = new ActorParams();
    public int fleeAnim, extraAnim, hitAnim;
    private static final short TYPE_ID = 107;

    public MonkeyEnemy(EntityData def) {
        super(TYPE_ID, def);
        init();
        ActorBase.registerSpearPool();
    }

    private void setupComponents() {
        bone = shootBone = skeleton2.hud.skeleton.a("shootBone"); // bone: the one Shoot turns
        skeleton2.hud.skeleton.a("coconutBomb2");
    }

    public static void disposePools() {
        if (cfg != null) {
            cfg.dispose();
        }
        cfg = null;
    }

    public static void clearConfig() {
        cfg = null;
    }
    @Override
    public Condition createCondition(String name) {
        return switch (name) {
            case "IsPlayerInRange" -> new PlayerInRangeCondition();
            case "IsPlayerInMeleeRange" -> new PlayerInMeleeRangeCondition();
            case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            case "IsAttackLoopComplete" -> new CooldownOverCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsStunned" -> new IsLockedCondition();
            case "IsFreeze" -> new IsHurtCondition();
            case "IsShell" -> new IsBlockedCondition();
            case "IsSummoned" -> new SummonedCondition();
            default -> null;
        };
    }

    @Override
    public Task createState(String name) {
        return switch (name) {
            case "Patrol" -> new IdleState(this);
            case "Die" -> new CollisionBehavior(this);
            case "Melee" -> new ReleaseState(this);
            case "Shoot" -> new ProjectileBehavior(this, true);
            case "Idle" -> new WaitState(this);
            case "Hurt" -> new ChargeBehavior(this, true);
            case "Stand" -> new Walk(this);
            case "Stunned" -> new Hop(this);
            case "Freeze" -> new ShellAttackState(this);
            case "JumpPatrol" -> new GroundState(this);
            case "Hidden" -> new HiddenState(this);
            case "Summon" -> new SummonState(this);
            default -> {
                ErrorReporter.reportError("State Missing " + name + " For Entity = " + MonkeyEnemy.class.getSimpleName());
                yield null;
            }
        };
    }

    public boolean releasing = false;

    @Override
    public void updateEntity() {
        // The skeleton and layers are updated before the state machine runs. The baseHeight == 1
        // test passed to the skeleton is the same one that picks the spear direction in
        // onAttackTarget.
        skeleton2.unload();
        renderer.updateLayers();
        stateMachine.update();
        skeleton2.hud.skeleton.p(baseHeight == 1);
    }

    public void init() {
        // The order matters. loadStats reads cfg defaults and sets placement, initWorldVariant
        // switches on placement and creates skeleton2, and setupComponents looks up bones on that
        // skeleton. states must hold initialState before addChild(null) enters it.
        loadConfig();
        loadStats();
        GameAssets.loadMonkey();
        initWorldVariant();
        applyConfigDefaults();
        setupComponents();
        active = true;
        visible = true;
        applyConfig(cfg);
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
    }

    public final void loadConfig() {
        if (cfg == null) {
            cfg = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyMonkey.csv");
        }
    }

    @Override
    public void onReset() {
        skeleton2.hud.skeleton.p(baseHeight == 1);
    }

    public final void initWorldVariant() {
        switch (placement) {
            case "lava" -> {
                GameAssets.loadMonkeyLava();
                skeleton2 = new ActorSkeleton(this, GameAssets.monkeyLavaAnim);
            }
            case "ice" -> {
                GameAssets.loadMonkeyIce();
                skeleton2 = new ActorSkeleton(this, GameAssets.monkeyIceAnim);
            }
            default -> {
                GameAssets.loadMonkey();
                skeleton2 = new ActorSkeleton(this, GameAssets.monkeyAnim);
            }
        }
        renderer = new Layers(skeleton2.hud.skeleton, this);
        // A skippable entity is put on ignoreCollisions; every other entity goes on enemyLayer.
        if (definition.attributes.getBoolean("skippable")) {
            renderer.setLayerByName("ignoreCollisions");
        } else {
            renderer.setLayerByName("enemyLayer");
        }
    }

    public final void applyConfigDefaults() {
        chaseSpeed = Ids.MonkeyAnims.chaseAnim;
        // walkAnimation copies chaseSpeed, so both hold the chase animation id.
        walkAnimation = chaseSpeed;
        jumpAnimation = Ids.MonkeyAnims.jumpAnim;
        defaultAnimation = Ids.MonkeyAnims.defaultAnim;
        idleAnimation = Ids.MonkeyAnims.idleAnim;
        attackAnimation = Ids.MonkeyAnims.attackAnim;
        hurtAnimation = Ids.MonkeyAnims.hurtAnim;
        dieAnimation = Ids.MonkeyAnims.deathAnim;
        landAnimation = Ids.MonkeyAnims.landAnim;
        moveAnimation = Ids.MonkeyAnims.moveAnim;
        spawnAnimation = Ids.MonkeyAnims.spawnAnim;
        fleeAnim = Ids.MonkeyAnims.fleeAnim;
        turnAnimation = Ids.MonkeyAnims.turnAnim;
        extraAnim = Ids.MonkeyAnims.extraAnim;
        stunAnimation = Ids.MonkeyAnims.stunAnim;
        hitAnim = Ids.MonkeyAnims.hitAnim;
        fallAnimation = Ids.MonkeyAnims.fallAnim;
    }

    @Override
    public void updateBounds() {
        // While the current state's code is 8, the bounds are copied straight from the renderer
        // edges and the base calculation is skipped.
        if (stateMachine.currentState.state == 8) {
            startX = renderer.getLeft();
            targetX = renderer.getRight();
            startY = renderer.getTop();
            targetY = renderer.getBottom();
            return;
        }
        super.updateBounds();
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 pos) {
        EnemyMovement.draw(this, batch, pos);
    }

    @Override
    public void loadStats() {
        // Each stat comes from the entity attributes, and the fallback is the cfg value turned
        // into a string, so a missing key parses back to exactly the config value. HP fills both
        // velocityX and accelerationX, and speed fills previousPosition.x and targetSpeed.
        velocityX = accelerationX = Float.parseFloat(definition.attributes.getString("HP", "" + cfg.hp));
        previousPosition.x = targetSpeed = Float.parseFloat(definition.attributes.getString("speed", "" + cfg.speed));
        hitDamage = Float.parseFloat(definition.attributes.getString("damage", "" + cfg.damage));
        alpha2 = Float.parseFloat(definition.attributes.getString("gravity", "" + cfg.gravity));
        attackLoop = Integer.parseInt(definition.attributes.getString("attackLoop", "" + cfg.attackLoop));
        idleLoop = Integer.parseInt(definition.attributes.getString("idleLoop", "" + cfg.idleLoop));
        attackRange = Float.parseFloat(definition.attributes.getString("range", "" + cfg.range));
        unionByDefault = Boolean.parseBoolean(definition.attributes.getString("checkBothSide", "" + cfg.checkBothSide));
        jumpHeight = Integer.parseInt(definition.attributes.getString("jumpHeight", "" + cfg.jumpHeight));
        jumpRange = Integer.parseInt(definition.attributes.getString("jumpRange", "" + cfg.jumpRange));
        depth = Float.parseFloat(definition.attributes.getString("maxDownwardVelocity", "" + cfg.maxDownwardVelocity));
        wedgeSpan = Float.parseFloat(definition.attributes.getString("rangeAngle", "" + cfg.rangeAngle));
        Float.parseFloat(definition.attributes.getString("bombDamage", "3"));
        placement = definition.attributes.getString("worldType", "---");
    }

    @Override
    public void findRootBone() {
        rootBone = skeleton2.hud.skeleton.a("main");
    }

    // Guards against re-entry while the parent monkey is released
    @Override
    public void validate() {
        // Example: validate sets releasing and calls parentMonkey.validate; any call back into
        // this monkey during that returns at the flag. The parent link is dropped before
        // super.validate runs, and the flag is cleared last.
        if (releasing) return;

        releasing = true;
        if (parentMonkey != null) {
            parentMonkey.validate();
        }
        parentMonkey = null;

        super.validate();

        releasing = false;
    }

    @Override
    public void onAttackTarget(Vec3 pos) {
        // Uses direction 0 when baseHeight is 1 and 180 otherwise. The spear starts at shootBone
        // and aims at pos.
        float dir = (baseHeight == 1) ? 0.0f : 180.0f;
        spawnParams.spawnAt(shootBone.n(), shootBone.o(), pos.x, pos.y, 0.2f, 1.0f, 1.0f, dir, 1.0f, drawOrder);
        spawnParams.vfx = AdditiveVfx.MONKEY_ARROW;
        spawnParams.impact = AdditiveVfx.IMPACT_9;
        spawnParams.followsOwner = true;
        Spear.spawn(spawnParams);
    }

    @Override
    public void postLoad() {
        super.postLoad();
        // Only an entity found under the belongsTo id with type 806 becomes the parent, and it
        // receives message 616 with this monkey.
        if (definition.attributes.containsKey("belongsTo")) {
            String parentId = definition.attributes.getRequiredString("belongsTo");
            Actor found = MapManager.entityMap.get(parentId);
            if (found.typeId == 806) {
                parentMonkey = (WhiteMonkeyEntity) found;
                parentMonkey.onMessage(616, this);
            }
        }
    }

    /**
     * These hooks are empty, so they do nothing for this enemy.
     */
    @Override
    public void onCollide(PooledActor other) {
    }

    @Override
    public void postUpdate() {
    }

    @Override
    public void shootBullet() {
    }
}
