/*
 * Builds an enemy whose stats come from a static CSV config shared by all instances, with
 * per-instance overrides from its definition attributes. The constructor runs initialize, which
 * loads the config once, reads stats, builds the skeleton, finds the muzzle bone and enters the
 * first state. createState and createCondition turn names from data into state and condition
 * objects for the state machine. Each tick, updateEntity refreshes the skeleton and renderer and
 * then runs the state machine. Bullets leave from the muzzle bone either straight ahead or along a
 * given direction.
 */
package app.enemy.spiky;

import app.ai.state.Condition;
import app.collider.Layers;
import app.debug.ErrorReporter;
import app.enemy.projectile.SpikyBullet;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.IsHurtCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.game.behavior.combat.CollisionBehavior;
import e.b.a.u.r.e_2;
import enemy.behavior.ShellAttackState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.Vec3;
import game.entity.state.ChargeState;
import game.entity.state.IdleState;
import game.entity.state.JumpState;
import game.entity.state.WaitState;

public class SpikyEnemy extends EnemyEntity {
    /**
     * Shared by every instance and loaded only by a constructor that finds it null; disposePools
     * and clearConfig both make the next constructor read the CSV again.
     */
    public static GameObjectConfig config;
    public e.c.a.e_2 muzzleBone;
    public final ActorParams bulletParams = new ActorParams();
    public int projectileTexture, projectileDamage, projectileSpeed, projectileRange, projectileLifetime, projectileCount,
            projectileCopies, projectileScale;

    public SpikyEnemy(EntityData entityConfig) {
        super(307, entityConfig);
        initialize();
        // The bullet pool and shoot sound are prepared after initialize has already entered the
        // first state.
        ActorBase.registerSpikyBulletPool();
        SoundBank.load(Ids.InputIds.shootSound);
    }


    /**
     * Disposes the shared config before dropping it, whereas clearConfig drops the reference
     * without calling dispose.
     */
    public static void disposePools() {
        if (config != null) {
            config.dispose();
        }
        config = null;
    }

    @Override  public Task createState(String t) {
        // Maps state names from data to new task objects; an unknown name is reported and null is
        // returned.
        switch (t) {
            case "Idle":
                return new WaitState(this);
            case "Patrol":
                return new IdleState(this);
            case "Hurt":
                return new ChargeBehavior(this, true);
            case "Die":
                return new CollisionBehavior(this);
            case "RollAttack":
                return new JumpState(this);
            case "JumpSpinShoot":
                return new RadialShootState(this);
            case "Freeze":
                return new ShellAttackState(this);
            case "Shoot":
                return new ChargeState(this);
        }
        ErrorReporter.reportError("State Missing " + t + " For Entity = " + SpikyEnemy.class.getSimpleName());
        return null;
    }


    public static void clearConfig() {
        config = null;
    }


    @Override public Condition createCondition(String cond) {
        Condition c = null;

        // Unlike createState, an unknown condition name is not reported: c stays null and is
        // returned as is.
        switch (cond) {
            case "IsFreeze":
                c = new IsHurtCondition();
                break;
            case "IsIdleLoopComplete":
                c = new ReachedLimitCondition();
                break;
            case "IsAttackLoopComplete":
                c = new CooldownOverCondition();
                break;
            case "IsDead":
                c = new IsDepletedCondition();
                break;
            case "IsHurt":
                c = new ConsumeFlagCondition();
                break;
            case "IsPlayerInRange":
                c = new PlayerInRangeCondition();
                break;
        }

        return c;
    }

    @Override public void updateEntity() {
        // The shadow attachment shows only while grounded; passing null hides it.
        skeleton2.hud.skeleton.setAttachment("shadow", grounded ? "shadow" : null);
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        // Flips the skeleton when baseWidth is 1, so the drawing follows the facing sign that
        // movement states such as PatrolState toggle.
        skeleton2.hud.skeleton.setFlipX(baseWidth == 1);
    }

    /**
     * Order matters. Config must load before its values are read, and the skeleton must exist
     * before the bone lookup. The first state is entered last.
     */
    public void initialize() {
        loadConfig();
        loadStats();
        createSkeleton();
        findBoneAnchor();
        applyConfig(config);
        copyConfigValues();
        // The first state is looked up in the states map by initialState, and addChild(null) runs
        // its entry code, such as starting its animation.
        stateMachine.currentState = states.get(initialState);
        stateMachine.currentState.addChild(null);
        this.active = true;
        this.ready = true;
    }

    public final void loadConfig() {
        if (config != null) {
            return;
        }

        config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemySpiky.csv");
    }

    @Override
    public void render(e_2 batch, Vec3 orig) {
        super.render(batch, orig);
    }

    public final void findBoneAnchor() {
        // Bullets spawn from this bone, so createSkeleton must run first.
        muzzleBone = skeleton2.hud.skeleton.findBone("bone27");
    }

    public final void createSkeleton() {
        GameAssets.loadSpiky();
        skeleton2 = new ActorSkeleton(this, GameAssets.spikySprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerByName("enemyLayer");
    }

    public final void copyConfigValues() {
        // Projectile values and shoot animation ids come from the shared Ids.projectileStats, not
        // from this enemy's CSV, and projectileCount and projectileCopies both take its count.
        projectileTexture = Ids.projectileStats.texture;
        projectileDamage = Ids.projectileStats.damage;
        projectileSpeed = Ids.projectileStats.speed;
        projectileRange = Ids.projectileStats.range;
        projectileLifetime = Ids.projectileStats.lifetime;
        projectileCount = Ids.projectileStats.count;
        projectileCopies = Ids.projectileStats.count;
        int spread = Ids.projectileStats.spread;
        projectileScale = Ids.projectileStats.scale;
        shootStartAnimation = Ids.projectileStats.shootStart;
        shootLoopAnimation = Ids.projectileStats.shootRepeat;
        shootEndAnimation = Ids.projectileStats.shootEnd;
    }

    @Override
    public void loadStats() {
        // Each stat is the definition's attribute text if present; otherwise it is the config
        // value turned into a string and parsed back. A missing speed with config.speed 2.5 gives
        // the text 2.5 and then 2.5f. Non-numeric text throws NumberFormatException, and
        // jumpHeight, attackLoop, idleLoop and type must be whole numbers.
        this.accelerationX = Float.parseFloat(this.definition.attributes.lookup("HP", "" + config.hp));
        this.velocityX = this.accelerationX;
        this.currentSpeed = Float.parseFloat(this.definition.attributes.lookup("speed", "" + config.speed));
        // previousPosition.x acts as the per-tick horizontal step in movement states such as
        // PatrolState, so the configured speed becomes the starting step.
        this.previousPosition.x = this.currentSpeed;
        this.hitDamage = Float.parseFloat(this.definition.attributes.lookup("damage", "" + config.damage));
        this.alpha2 = Float.parseFloat(this.definition.attributes.lookup("gravity", "" + config.gravity));
        this.depth = Float.parseFloat(this.definition.attributes.lookup("maxDownwardVelocity", "" + config.maxDownwardVelocity));
        this.attackRange = Float.parseFloat(this.definition.attributes.lookup("range", "" + config.range));
        this.attackLoop = Integer.parseInt(this.definition.attributes.lookup("attackLoop", "" + config.attackLoop));
        this.idleLoop = Integer.parseInt(this.definition.attributes.lookup("idleLoop", "" + config.idleLoop));
        this.dashSpeed = Float.parseFloat(this.definition.attributes.lookup("dashSpeed", "" + config.dashSpeed));
        this.jumpHeight = Integer.parseInt(this.definition.attributes.lookup("jumpHeight", "" + config.jumpHeight));
        this.bulletParams.speed = Float.parseFloat(this.definition.attributes.lookup("bulletSpeed", "" + config.bulletSpeed));
        // parseBoolean yields true only for the text true, ignoring case; any other text gives
        // false.
        this.unionByDefault = Boolean.parseBoolean(this.definition.attributes.lookup("checkBothSide", "" + config.checkBothSide));
        this.type = Integer.parseInt(this.definition.attributes.lookup("type", "" + config.type));
        this.wedgeSpan = Float.parseFloat(this.definition.attributes.lookup("rangeAngle", "" + config.rangeAngle));
    }

    public boolean disposing = false;

    @Override
    public void validate() {
        // Guard flag: a nested validate call made during super.validate returns at once instead of
        // recursing.
        if (disposing) return;

        disposing = true;
        super.validate();
        disposing = false;
    }


    @Override
    public void onAttackTarget(Vec3 orig) {
        // Fires straight ahead: horizontal speed carries the facing sign baseWidth, vertical speed
        // is zero, and drawOrder - 1 is passed as the last argument.
        bulletParams.spawnAt(muzzleBone.n(), muzzleBone.o(),  baseWidth * bulletParams.speed, 0, 0, 1, 1, 0, 1, drawOrder - 1);

        bulletParams.state = ((Ids.BulletTextures) null).texture;
        SpikyBullet.spawn(bulletParams);
    }

    @Override
    public void drawBulletAt(Vec3 orig, int dir) {
        // dir 0 repeats the horizontal shot of onAttackTarget; any other value fires along orig.
        if (dir == 0) {
            this.bulletParams.spawnAt(this.muzzleBone.n(), this.muzzleBone.o(), this.bulletParams.speed * baseWidth, 0, 0, 1, 1, 0, 1, drawOrder - 1);
            bulletParams.state = ((Ids.BulletTextures) null).texture;
            SpikyBullet.spawn(bulletParams);
        } else {
            // direction angle in degrees
            float angle = e.b.a.v.b.a(orig.y, -orig.x) * 57.295776F;
            // Velocity is speed times the direction components. From RadialShootState at 90°, orig
            // is about (0, 1), so the bullet gets about 0 along x and full speed along y.
            this.bulletParams.spawnAt(this.muzzleBone.n(), this.muzzleBone.o(), this.bulletParams.speed * orig.x, this.bulletParams.speed * orig.y, 0, 1, 1, angle, 1, (drawOrder - 1));
            bulletParams.state = ((Ids.BulletTextures) null).altTexture;
            SpikyBullet.spawn(bulletParams);
        }
    }



    @Override
    public void draw(e_2 batch, Vec3 orig) {
        EnemyMovement.draw(this, batch, orig);
    }


    @Override
    public void onReset() {

    }

    @Override
    public void onCollide(PooledActor actor) {}

    @Override
    public void onStateChanged(Task signal) {
        if (signal.state == 23) {
            stopMoving();
        }
    }
}
