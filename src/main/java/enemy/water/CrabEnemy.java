/*
 * Builds a crab enemy that throws rocks and keeps its settings on each instance. The constructor
 * runs initEntity, which loads this crab's CSV config, reads its stats with per-entity attribute
 * overrides, builds the skeleton and renderer, picks the throw bone, and enters the initial state.
 * State and condition names from data become concrete Task and Condition objects through the two
 * factory switches. Each frame, updateEntity steps the skeleton, renderer and state machine.
 * shootBullet takes the next range and height from the two pools and spawns a CrabBullet from the
 * anchor bone.
 */
package enemy.water;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.projectile.CrabBullet;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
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
import enemy.behavior.ShellAttackState;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.ArrayPool;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import game.entity.state.IdleState;
import game.entity.state.WaitState;

public class CrabEnemy extends EnemyEntity {
    /** The bone the thrown rock leaves from, the throw speed and a small random draw-order offset. */
    public e.c.a.e_2 anchorBone;
    public float bulletSpeed;
    public float randomOffset;

    /**
     * One config per crab instance, unlike the static configs of the other water enemies.
     * loadConfig builds it only while it is null, and validate disposes it and sets it to null.
     */
    public GameObjectConfig config;
    /**
     * Filled by parseFloatList. shootBullet takes one entry from this pool and one from
     * weaponRanges on every shot, so entries pair up by their position.
     */
    public ArrayPool<Float> weaponHeights;
    public ArrayPool<Float> weaponRanges;
    /**
     * Nothing in this class assigns this field. validate calls validate on it if it is set, then
     * clears it.
     */
    public AdditiveVfx disposable;

    public CrabEnemy(EntityData data) {
        // initEntity runs inside the constructor, so every field it sets is ready when the
        // constructor returns.
        super(303, data);
        initEntity();
        ActorBase.registerCrabBulletPool();
    }

    @Override
    public Task createState(String stateName) {

        // Names are matched exactly and are case sensitive. An unknown name falls through to the
        // error report and gives null, so the caller receives no state.
        switch (stateName) {
            case "Patrol":
                return new IdleState(this);
            case "Idle":
                return new WaitState(this);
            case "Hurt":
                return new ChargeBehavior(this, true);
            case "Freeze":
                return new ShellAttackState(this);
            case "Throw":
                return new FireBehavior(this, true);
            case "Die":
                return new CollisionBehavior(this);
        }

        // The error is reported, but null is still returned. Code that uses the result must cope
        // with a null Task.
        ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + CrabEnemy.class.getSimpleName());
        return null;
    }

    @Override
    public Condition createCondition(String conditionName) {

        // An unmatched condition name returns null without any error report, unlike createState.
        switch (conditionName) {
            case "IsAttackLoopComplete":
                return new CooldownOverCondition();
            case "IsPlayerInRange":
                return new PlayerInRangeCondition();
            case "IsIdleLoopComplete":
                return new ReachedLimitCondition();
            case "IsFreeze":
                return new IsHurtCondition();
            case "IsDead":
                return new IsDepletedCondition();
            case "IsHurt":
                return new ConsumeFlagCondition();
        }

        return null;
    }

    @Override
    public void updateEntity() {
        // The state machine runs after the skeleton and renderer are updated. The flip is set
        // last, so a baseWidth change made by a state during this update shows at once. Only
        // baseWidth == 1 flips X; -1 or any other value does not.
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        skeleton2.hud.skeleton.setFlipX(baseWidth == 1);

    }

    public void initEntity() {

        // loadConfig has to come before loadStats, because loadStats reads config fields as
        // fallbacks. The initial state is looked up only after applyConfig. If states has no entry
        // for initialState, currentState is null and addChild throws a NullPointerException.
        loadConfig();
        loadStats();
        initLayers();
        initBoneAnchor();
        applyConfig(config);
        initConstants();
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);

        // Set only after every earlier step has finished without throwing.
        initComplete = true;
    }

    public final void loadConfig() {
        // The early return lets repeated calls keep the existing config. After validate has
        // cleared it, the next call builds a new one.
        if (config != null) return;

        config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/EnemyCrab.csv");
    }

    public final void initBoneAnchor() {
        // The same attachment goes into both the inherited bone and anchorBone. shootBullet reads
        // anchorBone for the launch point and for the aim distance.
        bone = anchorBone = findBoneAttachment("bone14");
    }

    public final void initLayers() {

        // The skeleton asset is loaded first because the next line reads GameAssets.crabSkeleton.
        GameAssets.loadCrabSkeleton();

        skeleton2 = new ActorSkeleton(this, GameAssets.crabSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerByName("enemyLayer"); // düşman layerını bildirdik

    }

    public final void initConstants() {
        // The crab takes its animation ids from the shared Ids.Behaviour group, not from a
        // crab-specific group.
        idleAnimation = Ids.Behaviour.idleId;
        attackAnimation = Ids.Behaviour.attackId;
        walkAnimation = Ids.Behaviour.walkId;
        dieAnimation = Ids.Behaviour.deathId;
        hurtAnimation = Ids.Behaviour.hurtId;
        freezeAnimation = Ids.Behaviour.freezeId;

    }

    /**
     * The attribute, or defaultVal when the attribute is missing, is split on commas and each
     * piece is parsed. For example, "4,6.5,-999" becomes a pool of 4.0, 6.5 and -999.0. An empty
     * piece, as in "4,,6", makes Float.parseFloat throw NumberFormatException. A null defaultVal
     * becomes the text "null", which also fails to parse.
     */
    public final ArrayPool<Float> parseFloatList(String key, String defaultVal) {
        String[] parts = definition.attributes.getOrDefault(key, defaultVal + "").split(",");
        Float[] built = new Float[parts.length];
        for (int i = 0; i < parts.length; i++) built[i] = Float.parseFloat(parts[i]);
        return new ArrayPool<>(built);
    }

    @Override
    public void draw(e_2 batch, Vec3 offset) {
        EnemyMovement.draw(this, batch, offset);
    }

    @Override
    public void loadStats() {
        // Each stat uses the definition attribute when it exists and otherwise the config value
        // turned into a string. The HP value is stored in both accelerationX and velocityX, and
        // speed is stored in both previousPosition.x and currentSpeed.
        accelerationX = Float.parseFloat(definition.attributes.getOrDefault("HP", config.hp + ""));
        velocityX = accelerationX;
        previousPosition.x = currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", config.speed + ""));
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", config.damage + ""));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", config.gravity + ""));
        depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", config.maxDownwardVelocity + ""));
        attackRange = Float.parseFloat(definition.attributes.getOrDefault("range", config.range + ""));
        // attackLoop and idleLoop use Integer.parseInt, so a value such as "3.0" throws
        // NumberFormatException.
        attackLoop = Integer.parseInt(definition.attributes.getOrDefault("attackLoop", config.attackLoop + ""));
        idleLoop = Integer.parseInt(definition.attributes.getOrDefault("idleLoop", config.idleLoop + ""));
        unionByDefault = Boolean.parseBoolean(definition.attributes.getOrDefault("checkBothSide", config.checkBothSide + ""));

        // Both lists come from comma-separated attributes that fall back to the config strings.
        // See parseFloatList for how the text is parsed.
        weaponRanges  = parseFloatList("weaponRange",  config.weaponRange);
        weaponHeights = parseFloatList("weaponHeight", config.weaponHeight);

        bulletSpeed = Float.parseFloat(definition.attributes.getOrDefault("bulletSpeed", config.bulletSpeed + ""));

    }

    public boolean isDisposing = false;

    @Override
    public void validate() {
        // The flag stops re-entry if super.validate or disposable.validate calls back into
        // validate. It is cleared at the end, so a later validate runs in full again.
        if (isDisposing) return;
        isDisposing = true;

        if (config != null) config.dispose();
        config = null;
        weaponHeights = null;
        weaponRanges = null;
        if (disposable != null) disposable.validate();
        disposable = null;
        super.validate();
        isDisposing = false;
    }


    @Override
    public void onCollide(PooledActor actor2) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(Task newState) {

    }

    /** The crab's bullet pool is registered in the constructor. */
    public void registerTypes() {
    }

    @Override
    public void initLoaded() {

    }

    @Override
    public void shootBullet() {
        // Every shot takes one range and then, in either branch, one height. This keeps the two
        // pools in step. The -999 range selects the aimed branch.
        float targetDist = weaponRanges.take();
        float gravity = this.alpha2;
        Vec3 velocity;
        // -999 marks a throw aimed at the hero's current position
        if (targetDist == -999F) {
            float canonHeight = weaponHeights.take();
            // The distance is signed: hero x minus bone x. A hero to the left gives a negative
            // distance. In this branch the result is not scaled by bulletSpeed or baseWidth.
            velocity = GeometryUtils.launchVelocity(canonHeight, GameplayScreen.hero.position.x - anchorBone.getX(), this.alpha2 + 0.1F);
            // Only the aimed throw adds 0.1 to gravity. It changes the local copy passed to fire,
            // so this.alpha2 and later launch calculations keep the configured value.
            gravity += 0.1F;
        } else {
            float canonHeight = weaponHeights.take();
            // Here the configured range is used as the distance, with the unchanged gravity
            // alpha2.
            velocity = GeometryUtils.launchVelocity(canonHeight, targetDist, this.alpha2);
            // baseWidth turns the horizontal part toward the baseHeight side. With baseWidth -1, a
            // computed x of 3 and bullet speed 2, the shot leaves with x = -6.
            velocity.x = velocity.x * baseWidth * bulletSpeed;
            // The vertical part is scaled by bulletSpeed but not by baseWidth. For example, y = 4
            // with speed 2 gives 8.
            velocity.y *= bulletSpeed;
        }

        // actorParams is a shared field that is filled just before the spawn call. The local
        // gravity is passed, so only an aimed throw carries the extra 0.1.
        actorParams.spawnAt(anchorBone.n(), anchorBone.o(), velocity.x, velocity.y,
                gravity, 1F, 1F, 0f, 1F, 1f + randomOffset);

        // Must run after spawnAt, because the spawn reads the parameters spawnAt just wrote.
        CrabBullet.spawn(actorParams);
    }
}
