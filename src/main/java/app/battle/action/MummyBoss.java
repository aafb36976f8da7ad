/*
 * Drives the mummy boss actor. It reads its tuning from a CSV config shared by all instances, and
 * each entity's own attributes take precedence over it. It builds its skeleton and binds the shoot
 * and eye bones, and on load it creates a hand and a snake actor that follow its animations. Named
 * states and conditions come from createState and createCondition, and each finished animation is
 * forwarded to the current state's setStatus. The states call spawn helpers, which write into the
 * shared actorParams and then spawn bullets, bombs, lasers or formations at a bone.
 */
package app.battle.action;

import app.gameplay.GameplayScreen;
import com.taltavik.newgameproject.EntityCreatorJA3;

import app.behavior.ArtifactActor;
import app.behavior.HealthRangeCondition;
import app.enemy.ai.condition.CanFaceCondition;
import app.enemy.projectile.FruitBomb;
import app.enemy.projectile.GorillaBananaFlight;
import app.enemy.projectile.MummyLaser;
import app.enemy.projectile.SpikyBomb;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.actor.SteeringMath;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.HasNoTargetCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import app.ai.state.Condition;
import app.camera.CameraManager;
import app.core.Bitmap;
import app.gameplay.GameplayScreen;
import collections.ObjectList;
import com.game.platform.util.DebugLog;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.ArrayPool;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;
import app.collider.AdBanner;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.FormationAttackVfx;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids.AnimIds;
import game.assets.Ids.MummyAnims;
import game.assets.Ids.SoundIds;
import game.assets.SoundBank;
import game.assets.Vfx;

public class MummyBoss extends ArtifactActor {
    /**
     * Shoot bones that EyeBallAttackState chooses between for single-eye and both-eye shots.
     */
    public e.c.a.e_2 shootBoneLeft;
    public e.c.a.e_2 shootBoneRight;


    /**
     * Repeat counts read by the attack states. EyeBallAttackState repeats its start animation
     * eyeBallAttackLoop times before ending.
     */
    public int stuckLoop;
    public int eyeLaserAttackLoop;
    public int eyeBallAttackLoop;
    public int crystalLaserAttackLoop;

    /**
     * Scales the unit direction in fireTowardPlayer, so a value of 8 gives a bullet speed of 8 in
     * any direction.
     */
    public float targetBulletSpeed;
    public float spikyBombDamage;
    public float targetBulletDamage;
    public float laserDamage;
    public float formationDamage;
    public float bombDamageToEnemy;
    public float crystalFormationSpeed;




    /**
     * Two slots that loadStats fills from the handDrawOrder config list, default 1 and -1. The
     * list must hold at most two entries.
     */
    public int[] handDrawOrder;



    /**
     * Z for spawned projectiles and formations. postLoad sets it one step in front of the hero.
     */
    public float effectZ;

    /**
     * Shared by every MummyBoss. setupStats loads it once, and all config lookups fall back to its
     * properties.
     */
    public static GameObjectConfig bossConfig;

    /**
     * Set at the end of initComponents, once the bones, eye offsets and start state are ready.
     */
    public boolean isReady;
    /** Animation ids the states play; setupSounds sets the fixed ones, onStateEnter and TriggerState the rest. */
    public int stuckAnim;
    public int entryAnim;
    public int hurtFrontAnim;
    public int hurtBackAnim;
    public int hurtTopAnim;
    public int reactAnim;
    public int laserStartAnim;
    public int laserLoopAnim;
    public int laserEndAnim;
    /** Cleared by the hand when it is touched during a slide (message 11). */
    public boolean handsOpen;
    /** The bone the orbiting bullets and the crystal laser start from. */
    public e.c.a.e_2 centerBone;
    /**
     * Rest values of the eyeballs. updateEyeBalls adds each frame's shift to this fixed base, so
     * shifts do not accumulate.
     */
    public  float leftEyeBaseOffset;
    public  float rightEyeBaseOffset;

    public e.c.a.e_2 leftEyeball;
    public e.c.a.e_2 rightEyeball;
    public HandActor hand;
    public SnakeEnemy snake;
    public AdditiveVfx effectObject;

    /**
     * refreshCrystal does nothing while this is false.
     */
    public boolean crystalActive;
    public boolean isAwake;
    /**
     * Guards validate against a nested call while the hand, snake and effect are released.
     */
    public boolean isDisposing = false;
    /**
     * Built from comma lists in loadStats. applyFormationParams takes one name and one animation
     * per formation.
     */
    public ArrayPool<String> formationNames;
    public ArrayPool<String> objectAnims;
    /**
     * Copied as text into each formation's attributes by applyFormationParams.
     */
    public float formationSpeedX;
    public float formationSpeedY;
    public float formationAnimationSpeed;

    public MummyBoss(EntityData playerSideData) {
        super(802, playerSideData);
    }

    /**
     * Needs skeleton2 built by setupVisuals. Only the shoot bones and eyeballs are kept. The
     * eyeballs must be bound before cacheEyeBaseOffsets reads them.
     */
    private void bindBones() {
        this.skeleton2.hud.skeleton.a("hand.L");
        this.skeleton2.hud.skeleton.a("hand.R");
        this.skeleton2.hud.skeleton.a("hand_main");
        this.shootBone = this.skeleton2.hud.skeleton.a("shootBone");
        this.skeleton2.hud.skeleton.a("shootBone2");
        this.skeleton2.hud.skeleton.a("shootBone1");
        this.shootBoneLeft = this.skeleton2.hud.skeleton.a("shootBone_L");
        this.shootBoneRight = this.skeleton2.hud.skeleton.a("shootBone_R");
        this.centerBone = this.skeleton2.hud.skeleton.a("mummy");
        this.leftEyeball = this.skeleton2.hud.skeleton.a("eyeball.L");
        this.rightEyeball = this.skeleton2.hud.skeleton.a("eyeball.R");
    }

    /**
     * Disposes the shared config and clears it, so the next setupStats reloads the CSV.
     */
    public static void disposePools() {
        if (bossConfig != null) {
            bossConfig.dispose();
        }

        bossConfig = null;
    }
    /**
     * Drops the shared config without disposing it.
     */
    public static void clearConfigReference() {
        bossConfig = null;
    }

    @Override
    public void onEventExtra(int signalFromID, float signalVal, String signalValStr) {
        super.onEventExtra(signalFromID, signalVal, signalValStr);
        // Signal 121 adds a muzzle effect at shootBone. Every other signal is handled only by the
        // base class.
        switch (signalFromID) {
            case 121: {
                AdditiveVfx.obtainFromAnchor(AdditiveVfx.MUMMY_MUZZLE, this.shootBone, true, 1, 0.0f, 2.0f, false, 1, this);
            }
            default: {
            }
        }
    }

    @Override
    public Condition createCondition(String actionName) {
        // Maps condition names to new condition objects. An unknown name returns null.
        switch (actionName) {
            case "IsIdleLoopComplete":
                return new ReachedLimitCondition();
            case "IsHurt":
                return new BlockFilterRule();
            case "IsDead":
                return new IsDepletedCondition();


            case "IsAttackLoopComplete":
                return new CooldownOverCondition();
            case "IsPlayerInRange":
                return new PlayerInRangeCondition();
            case "IsGamePlayScreen":
                return new HasNoTargetCondition();
            case "IsHPCheck":
                return new HealthRangeCondition();
            case "canFace":
                return new CanFaceCondition();
            case "CanBreakHand":
                return new ShotFilter();
            case "CanBreakCrystal":
                return new CrystalFilter();
        }
        return null;
    }

    @Override
    public Task createState(String stateName) {
        // Each call returns a new state object, and EyeTargetShoot and EyeBallAttack both build an
        // EyeBallAttackState. An unknown name logs an error and returns null.
        switch (stateName) {
            case "Die":
                return new IgnoreCollisionState(this);
            case "Hurt":
                return new TriggerState(this);
            case "Idle":
                return new LerpState(this);

            case "SequenceStomp":
                return new ScrollState(this);
            case "TargetStomp":
                return new FollowState(this);
            case "DoubleStomp":
                return new SliderAction(this);

            case "Stuck":
                return new BranchState(this);

            case "EyeLaserAttack":
                return new LaunchState(this);

            case "EyeTargetShoot":
                return new EyeBallAttackState(this);

            case "SpikyBombAttack":
                return new CountState(this);

            case "SnakeFormationAttack":
                return new ChooseState(this);
            case "SnakeInOutAttack":
                return new WaitState(this);
            case "CrystalFormation":
                return new OrbitAction(this);
            case "CrystalLaser":
                return new SummonAction(this);
            case "Clap":
                return new FlagAction(this);
            case "BreakHand":
                return new BoneAction(this);
            case "BreakCrystal":
                return new CrystalAction(this);

            case "EyeBallAttack":
                return new EyeBallAttackState(this);
        }
        DebugLog.error("State Missing " + stateName + " For Entity = " + MummyBoss.class.getSimpleName());
        return null;
    }

    @Override
    public void onUnhandledFloatSwitch(Switch switchBlock, String switchVariable, float signalVal) {
        // Any variable whose name contains animToSet marks the snake hurt. The value is not read,
        // and the snake must already exist.
        if (switchVariable.contains("animToSet")) {

            this.snake.isHurtActive = true;
        }
    }

    /**
     * Runs the per-frame updates. The eye offsets are written before skeleton2.unload() so that
     * update sees the shifted eyeballs in the same call.
     */
    @Override
    public void updateEntity() {
        updateEyeBalls();
        this.stateMachine.update();
        this.skeleton2.unload();
        this.renderer.updatePosition();
        this.effect.step();
    }

    @Override
    public void initComponents() {

        // loadStats writes into handDrawOrder by index, so the array has to exist before stats are
        // loaded.
        handDrawOrder = new int[2];
        super.initComponents();
        // Relies on setupStats having filled bossConfig.
        applyConfig(MummyBoss.bossConfig);


        bindBones();
        cacheEyeBaseOffsets();



        // The start state is taken from the states map by initialState. Its entry step, addChild,
        // runs later in initLoaded, once the hand and snake exist.
        this.stateMachine.currentState = this.states.get(this.initialState);
        this.isReady = true;
        // Registers the pools for mummy lasers, spiky bombs, mummy bullets and formation bullets.
        ActorBase.registerMummyLaserPool();
        ActorBase.registerSpikyBombPool();
        ActorBase.registerMummyBulletPool();
        ActorBase.registerMummyFormationBulletPool();

    }

    @Override
    public void renderDebug(e.b.a.u.r.e_2 batch, Vec3 cameraPosition) {
        super.renderDebug(batch, cameraPosition);


        // The HP line shows velocityX, which loadStats fills from the HP attribute.
        Bitmap.drawTextOffset(batch, "HP : " + this.velocityX, CameraManager.getViewRight() - 200.0f, CameraManager.getViewTop() + 75.0f, cameraPosition);
        if (this.stateMachine != null) {
            Bitmap.drawTextOffset(batch, "Previous State = " + this.stateMachine.previousState, CameraManager.getViewRight() - 400.0f, CameraManager.getViewTop() + 100.0f, cameraPosition);
            Bitmap.drawTextOffset(batch, "Current State = " + this.stateMachine.currentState, CameraManager.getViewRight() - 400.0f, CameraManager.getViewTop() + 125.0f, cameraPosition);
        }

    }

    @Override
    public void setupStats() {
        // Loads the CSV only once. Later instances reuse it until disposePools or
        // clearConfigReference clears it.
        if (MummyBoss.bossConfig == null) {
            MummyBoss.bossConfig = new GameObjectConfig("Configs/GameObjects/enemies/bosses/mummy.csv");
        }
    }

    @Override
    public void setupVisuals() {
        // Builds skeleton2 and its renderer on enemyLayer. bindBones and the eye offsets read this
        // skeleton later in initComponents.
        GameAssets.loadMummyParts();

        (this.skeleton2 = new ActorSkeleton(this, GameAssets.mummyHeadAnim)).unload();
        (this.renderer = new AdBanner(this.skeleton2.hud.skeleton)).setLayer("enemyLayer");

    }

    @Override
    public void onStateEnter(Task state) {
        System.out.println("Mummy boss onStateEnter\t" + state.state);
        // State 15 picks stuckAnim by comparing skeleton2.originX with the slam ids. LEFT_SLAM
        // gives LEFT_STUCK, RIGHT_SLAM gives RIGHT_STUCK, and anything else gives STUCK.
        switch (state.state) {
            case 15: {
                if (this.skeleton2.originX == AnimIds.LEFT_SLAM) {
                    stuckAnim = AnimIds.LEFT_STUCK;
                    break;
                }
                if (this.skeleton2.originX == AnimIds.RIGHT_SLAM) {
                    stuckAnim = AnimIds.RIGHT_STUCK;
                    break;
                }
                stuckAnim = AnimIds.STUCK;
                break;
            }
        }
    }

    @Override
    public void setupSounds() {
        // Sets the fixed animation ids; no sounds are set here.
        this.idleAnimation = AnimIds.IDLE;
        this.hurtFrontAnim = MummyAnims.HURT_FRONT;
        this.hurtBackAnim = MummyAnims.HURT_BACK;
        this.hurtTopAnim = MummyAnims.HURT_TOP;
        this.dieAnimation = AnimIds.DIE;
        stuckAnim = AnimIds.STUCK;
        entryAnim = MummyAnims.ENTRY;
        this.attackAnimation = AnimIds.ATTACK;
        laserStartAnim = MummyAnims.LASER_START;
        laserLoopAnim = MummyAnims.LASER_LOOP;
        laserEndAnim = MummyAnims.LASER_END;
    }

    @Override
    public void onStateChanged(Task state) {
        System.out.println("Mummy boss onStateChanged\t" + state.state);
        switch (state.state) {
            case 15: {
                break;
            }
        }
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 cameraPosition) {

        EnemyMovement.draw(this, batch, cameraPosition);
    }






    /**
     * Resets the given params and fills them in place for one formation. It sets the next name and
     * animation from the pools, a remove time of 20, a maximum scale of 1, the configured speeds
     * and a start scale of 0.1, then returns the same object.
     */
    public EntityData applyFormationParams(EntityData params) {
        params.resetDefaults();
        params.attributes.put("formationName", this.formationNames.take());
        params.attributes.put("objectAnim", this.objectAnims.take());
        params.attributes.put("isSpawnedByEnemy", "true");
        params.attributes.put("animationSpeed", "" + this.formationAnimationSpeed);
        params.attributes.put("removeTime", "20");
        params.attributes.put("maxScale", "1");
        params.attributes.put("speedX", "" + this.formationSpeedX);
        params.attributes.put("speedY", "" + this.formationSpeedY);
        params.scale[0] = 0.1f;
        params.scale[1] = 0.1f;
        return params;
    }

    public final String getConfigString(String id, String defaultValue) {
        // Lookup order is the entity's own attribute, then the CSV property, then defaultValue.
        // getOrDefault evaluates its fallback argument first, so bossConfig must be loaded even
        // when the entity sets the attribute.
        return this.definition.attributes.getOrDefault(id, bossConfig.properties.getOrDefault(id, defaultValue));
    }
    public final float getConfigFloat(String id, String defaultValue) {
        // Uses the same lookup as getConfigString. Text that is not a number throws
        // NumberFormatException, whether it comes from a default or a set value.
        return Float.parseFloat(this.definition.attributes.getOrDefault(id, bossConfig.properties.getOrDefault(id, defaultValue)));
    }
    @Override
    public void loadStats() {
        // HP goes into both velocityX and accelerationX. Entity attributes override the CSV
        // fields, whose values are turned into text only to serve as the default.
        this.velocityX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", "" + bossConfig.hp));
        this.accelerationX = this.velocityX;
        // Speed is stored in both currentSpeed and previousPosition.x.
        this.previousPosition.x = (this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", "" + bossConfig.speed)));
        this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", "" + bossConfig.damage));
        this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", "" + bossConfig.gravity));
        this.depth = Float.parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", "" + bossConfig.maxDownwardVelocity));
        this.idleLoop = Integer.parseInt(this.definition.attributes.getOrDefault("idleLoop", "" + bossConfig.idleLoop));
        getConfigInt("stompTargetLoop", "3");
        this.stuckLoop = getConfigInt("stuckLoop", "3");
        this.eyeLaserAttackLoop = getConfigInt("eyeLaserAttackLoop", "5");
        this.eyeBallAttackLoop = getConfigInt("eyeBallAttackLoop", "3");
        this.crystalLaserAttackLoop = getConfigInt("crystalLaserAttackLoop", "2");
        getConfigInt("spikyBombAttackLoop", "3");

        this.targetBulletSpeed = getConfigFloat("targetBulletSpeed", "8");
        getConfigFloat("rockSpeed", "5");
        this.crystalFormationSpeed = getConfigFloat("crystalFormationSpeed", "12");
        this.spikyBombDamage = getConfigFloat("spikyBombDamage", "3");
        this.targetBulletDamage = getConfigFloat("targetBulletDamage", "1");
        this.laserDamage = getConfigFloat("laserDamage", "2");
        this.formationDamage = getConfigFloat("formationDamage", "1");
        this.bombDamageToEnemy = getConfigFloat("bombDamageToEnemy", "5");
        // An empty string split on commas yields one empty string, so a missing formationName
        // gives a pool with a single empty entry.
        this.formationNames = new ArrayPool<>(getConfigString("formationName", "").split(","));
        this.objectAnims = new ArrayPool<>(getConfigString("objectAnim", "").split(","));
        this.formationSpeedX = getConfigFloat("formationSpeedX", "0");
        this.formationSpeedY = getConfigFloat("formationSpeedY", "0");
        this.formationAnimationSpeed = getConfigFloat("formationAnimationSpeed", "1");
        // With the default, the text 1,-1 fills handDrawOrder with 1 and -1.
        String [] order = getConfigString("handDrawOrder", "1,-1").split(",");
        for (int i = 0; i < order.length; i++) {
            this.handDrawOrder[i] = Integer.parseInt(order[i]);
        }
    }



    public final int getConfigInt(String id, String defaultValue) {
        // Uses the same lookup as getConfigString, parsed with Integer.parseInt, so a value such
        // as 3.0 throws.
        return Integer.parseInt(this.definition.attributes.getOrDefault(id, bossConfig.properties.getOrDefault(id, defaultValue)));
    }
    public final void cacheEyeBaseOffsets() {
        // Taken once in initComponents. Later changes made by updateEyeBalls do not alter these
        // bases.
        this.leftEyeBaseOffset = this.leftEyeball.g();
        this.rightEyeBaseOffset = this.rightEyeball.g();
    }
    public boolean isAttackState(int stateId) {
        // True for ids 15, 110, 115 and 116, and false for any other id.
        switch (stateId) {
            case 115:
            case 116: {
                return true;
            }
            default: {
                return stateId == 15 || stateId == 110;
            }
        }
    }

    public final void finishAttack() {
        // Called from onHitDamage when a hit should end the attack.
        setHurt(true);
    }
    /**
     * Counts projectile hits while in state 114. It is reset to 0 when it reaches 2.
     */
    public int attackCounter = 0;

    public void setAnimState(int id, boolean shouldLoop, int trackId) {

        System.out.println("Mummy boss setAnimState\t" + id);
        // The same id goes to the boss, to the hand unless it is disposed, and to the snake if
        // present, which keeps their skeletons in step. hand has no null check, so it must exist
        // before any call.
        this.skeleton2.setState(id, shouldLoop, trackId);
        if (!this.hand.disposed) {
            this.hand.skeleton2.setState(id, shouldLoop, trackId);
        }
        if (this.snake != null) {

            this.snake.skeleton2.setState(id, shouldLoop, trackId);
        }
    }
    public void refreshCrystal() {
        if (this.crystalActive) {
            this.skeleton2.hud.skeleton.m("crystal", "crystal");
            this.skeleton2.hud.skeleton.m("crystal", "crystal");

        }
    }

    public final void setSpawnPosition(EntityData params, e.c.a.e_2 bone) {
        // Copies the bone's n() and o() values into the first two coordinates and effectZ into the
        // third.
        params.position[0] = bone.n();
        params.position[1] = bone.o();
        params.position[2] = this.effectZ;
    }




    public final void attachHandBones() {
        ObjectList<Actor> children = this.children;
        // Children of type 9870 whose parentBone attribute contains hand are rebound to the hand's
        // bone of that name. Every such child needs the attribute, because a missing one yields
        // null before contains is called.
        for (int i = 0; i < children.size(); ++i) {
            if (((PooledActor) children.get(i)).typeId == 9870) {
                if (((PooledActor) children.get(i)).definition.attributes.get("parentBone").contains("hand")) {
                    children.get(i).parentBone = this.hand.skeleton2.hud.skeleton.a(String.valueOf(((PooledActor) children.get(i)).definition.attributes.get("parentBone")));
                }
            }
        }
    }
    @Override
    public void onSkeletonAnimationComplete(Vfx hitBy, int damage) {
        super.onSkeletonAnimationComplete(hitBy, damage);
        // The int argument goes to setStatus. EyeBallAttackState compares it with its start and
        // end animation ids.
        this.stateMachine.currentState.setStatus(damage);


    }


    public final void clearEffects2() {
        // Resets both the boss's and the hand's effects, so hand must not be null.
        this.effect.reset();
        this.hand.effect.reset();
    }
    public FormationAttackVfx spawnFormation(e.c.a.e_2 spawnBone, EntityData formationParams) {
        setSpawnPosition(formationParams, spawnBone);
        // targetPosition is overwritten with the bone point on every spawn.
        this.targetPosition = GeometryUtils.makePoint(spawnBone.n(), spawnBone.o());
        FormationAttackVfx formationEntity = new FormationAttackVfx(formationParams);
        // Formation damage comes from formationDamage, not from the params.
        formationEntity.hitDamage = this.formationDamage;
        EntityCreatorJA3.addElementEntityList(MapManager.getInstance(), formationEntity, null);
        return formationEntity;
    }

    /**
     * Overwrites fields on the shared bulletData, so the caller must set position and velocity
     * first. The fruit bomb takes the boss as its shooter; its fall speed is capped at 30.
     */
    public final void configureBomb() {
        ActorParams bombStamp = this.actorParams;
        bombStamp.label = "pumpkin";
        bombStamp.value12 = spikyBombDamage;
        bombStamp.enemyDamage = this.bombDamageToEnemy;
        bombStamp.animationTarget = this;
        FruitBomb.spawn(bombStamp).depth = 30.0F;

    }

    /**
     * Spawns a MummyLaser from actorParams set at the bone, with laserDamage and a z one step in
     * front of the hero. A null from spawn is returned as is, and no target is set.
     */
    public MummyLaser spawnBombEntity(e.c.a.e_2 spawnBone, int gravityScale) {
        float spawnX = spawnBone.n();
        float spawnY = spawnBone.o();
        this.actorParams.spawnAt(spawnX, spawnY, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 270.0F, this.laserDamage, GameplayScreen.hero.drawOrder + 1.0f);
        this.actorParams.animationTarget = this;
        MummyLaser bomb = MummyLaser.spawn(this.actorParams, gravityScale);
        if (bomb != null) {
            bomb.target = spawnBone;
        }
        return bomb;
    }
    /**
     * Velocity is solved to land at velocityX, 200 above the camera bottom, at speed
     * gravityScale + 15 under gravity 0.5. dropArc selects a fruit bomb; otherwise a spiky bomb.
     */
    public void spawnBullet(e.c.a.e_2 spawnBone, boolean dropArc, float velocityX, int gravityScale) {
        Vec3 offset = SteeringMath.computeArcVelocity(velocityX, CameraManager.getViewBottom() - 200.0F, spawnBone.n(), spawnBone.o(), gravityScale + 15, 0.5f);
        // Both branches use the same spawnAt values. A drop arc adds an impact shot type and goes
        // through configureBomb; otherwise the sky-attack animation is set and a SpikyBomb is
        // spawned with 5.0.
        if (dropArc) {
            this.actorParams.spawnAt(spawnBone.n(), spawnBone.o(), offset.x, offset.y, 0.5F, 1.5F, 1.5F, 0.0F, this.spikyBombDamage, this.effectZ);
            this.actorParams.shotType = AdditiveVfx.MUMMY_FIRE_BALL_IMPACT_2;

            this.configureBomb();
        } else {

            this.actorParams.spawnAt(spawnBone.n(), spawnBone.o(), offset.x, offset.y, 0.5F, 1.5F, 1.5F, 0.0F, this.spikyBombDamage, this.effectZ);
            this.actorParams.animation = AdditiveVfx.MUMMY_SKY_ATTACK;
            SpikyBomb.spawn(this.actorParams, 5.0F).depth = 30.0F;
        }
    }
    @Override
    public void validate() {
        if (this.isDisposing) {
            return;
        }
        // The guard is set before children are released, so a call back into validate from them
        // returns at once. The hand and snake are released before the base class runs.
        this.isDisposing = true;
        this.shootBoneLeft = null;
        this.shootBoneRight = null;

        if (this.hand != null) {
            this.hand.validate();
        }
        this.hand = null;

        if (this.snake != null) {
            this.snake.validate();
        }
        this.snake = null;

        this.formationNames = null;
        this.objectAnims = null;
        this.handDrawOrder = null;

        if (this.effectObject != null) {
            this.effectObject.validate();
        }
        this.effectObject = null;

        super.validate();
        this.isDisposing = false;
    }
    @Override
    public void onHitDamage(Actor hitEntity, float damageAmount) {
        // Damage is (applyDamageMultiplier(amount) + damageBonus) * damageMultiplier. If the first
        // part gives 4, with a bonus of 1 and a multiplier of 2, the hit deals 10.
        this.reduceHealth((this.applyDamageMultiplier(damageAmount) + PlayerEntity.damageBonus) * SaveManager.damageMultiplier);
        if (!(hitEntity instanceof ActorBase)) {
            // Type 11 hits play the hit sound only while the hero is active, then end the attack.
            // Type 1111 hits end it without a sound.
            if (hitEntity.typeId == 11) {
                if (!GameplayScreen.hero.isInactive()) {
                    SoundBank.play(SoundIds.MUMMY_HIT, this.volumeFactor, false);
                }
                this.finishAttack();
            } else if (hitEntity.typeId == 1111) {
                this.finishAttack();
            }
        } else {
            // In state 114 every second projectile hit ends the attack
            if (this.stateMachine.currentState.state == 114 && ++this.attackCounter >= 2) {
                this.finishAttack();
                this.attackCounter = 0;
            } else {
                // Every other projectile hit clears the boss and hand effects. That covers the
                // first hit of each pair in state 114, and each hit outside state 114, where the
                // && stops before the counter is raised.
                this.clearEffects2();
            }
        }
    }
    public void fireTowardPlayer(e.c.a.e_2 sourceBone) {
        float sourceX = sourceBone.n();
        float sourceY = sourceBone.o();
        Vec3 playerPosition = GameplayScreen.hero.position;
        // The angle is in degrees. The cosine gives the X part and the negated sine the Y part,
        // both scaled by targetBulletSpeed. At angle 0 and speed 8 the velocity is (8, 0); at 90
        // it is (0, -8).
        float angle = (float) GeometryUtils.angleBetween(sourceX, sourceY, playerPosition.x, playerPosition.y);
        float velocityX = GeometryUtils.cosDegrees(angle);
        float velocityY = -GeometryUtils.sinDegrees(angle);
        // actorParams is one shared object, so each shot overwrites what the previous call set.
        ActorParams bulletStamp = this.actorParams;
        bulletStamp.spawnAt(sourceBone.n(), sourceBone.o(), velocityX * this.targetBulletSpeed, velocityY * this.targetBulletSpeed, 0.0f, 1.0f, 1.0f, 0.0f, this.targetBulletDamage, this.effectZ);
        bulletStamp.animation = AdditiveVfx.MUMMY_ENERGY_BALL;
        bulletStamp.shotType = AdditiveVfx.MUMMY_FIRE_BALL_IMPACT_2;

        GorillaBananaFlight.spawn(bulletStamp);
    }

    public final void createHandEntity() {
        // showHPBar is removed from the boss's own definition before copying. Neither the hand nor
        // the snake built later inherits it, and the boss loses it too.
        this.definition.attributes.remove("showHPBar");
        EntityData handSpawnParams = new EntityData(this.definition);
        handSpawnParams.name = "EnemyHand";
        // Places the hand's z one step in front of the boss. postLoad later sets hand.drawOrder
        // one step behind the hero.
        handSpawnParams.position[2] = this.drawOrder + 1.0f;

        this.hand = new HandActor(handSpawnParams);
        this.hand.owner = this;
        this.hand.hitDamage = this.hitDamage;
        EntityCreatorJA3.addToList(MapManager.getInstance(), this.hand, hand.name);
    }
    public void createSnakeEntity() {
        EntityData snakeSpawnParams = new EntityData(this.definition);
        snakeSpawnParams.name = "EnemySnake";
        // Places the snake's z one step behind the boss. The snake gets the boss as parentEnemy,
        // whose position it copies and to which it forwards hits.
        snakeSpawnParams.position[2] = drawOrder - 1.0f;

        this.snake = new SnakeEnemy(snakeSpawnParams);
        this.snake.parentWave = this.parentWave;
        this.snake.parentEnemy = this;
        EntityCreatorJA3.addToList(MapManager.getInstance(), this.snake, snake.name);
    }
    public final void updateEyeBalls() {
        Vec3 playerPosition = GameplayScreen.hero.position;
        // The shift grows with the hero's distance from the view centre. For example, 200 units
        // off-centre in an 800-wide view gives 25, then eyeShift = 20 * 25 / 100 = 5. Both eyes
        // move by the same amount, whichever side the hero is on.
        float focusOffset = (Math.abs(playerPosition.x - CameraManager.getCenterX()) / CameraManager.getViewWidth()) * 100.0F;
        float eyeShift = 20 * focusOffset / 100;
        this.leftEyeball.t(this.leftEyeBaseOffset + eyeShift);
        this.rightEyeball.t(this.rightEyeBaseOffset + eyeShift);
    }

    @Override
    public void initLoaded() {
        // The hand and snake must exist before the start state's addChild runs, since addChild
        // calls setAnimState, which touches both.
        this.createHandEntity();
        this.createSnakeEntity();
        this.stateMachine.currentState.addChild(null);
    }


    @Override
    public void postLoad() {
        super.postLoad();
        // Effects draw one step in front of the player, and the hand one step behind.
        // attachHandBones runs here, after createHandEntity: a boss placed on the map gets its hand
        // (and its start state's onEnter) here.
        this.initLoaded();
        this.effectZ = GameplayScreen.hero.drawOrder + 1.0F;
        this.attachHandBones();
        this.hand.drawOrder = GameplayScreen.hero.drawOrder - 1.0F;
    }

    @Override
    public void setupStates() {
    }

}
