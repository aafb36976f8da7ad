/*
 * Builds an angler-fish enemy whose stats come from a shared CSV config, which per-instance entity
 * attributes can override, and whose state-machine names createState and createCondition turn into
 * behaviors and conditions. Setup runs through setupStats, loadStats, initComponents and postLoad.
 * Together they fill the config, the tuning values, the light timer, a pool of five swordfish and
 * the bone references that drawing, sucking and summoning rely on. The states call back into it:
 * SuckState reads mouthBone and the suck tuning, SummonState calls spawnSwordfish, and
 * onStateChanged counts hits and switches the light as states are entered. validate tears down the
 * bones, the timer and the pooled swordfish.
 */
package app.behavior.state;

import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import app.behavior.HealthRangeCondition;
import app.camera.CameraManager;
import app.collider.AdBanner;
import app.core.Bitmap;
import collections.ObjectList;
import app.core.AnalyticsTracker;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.enemy.state.Wedge;
import app.game.ai.conditions.CanActCondition;
import app.game.ai.conditions.ConsumeFlagCondition;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.CounterReachedCondition;
import app.game.ai.conditions.HasNoTargetCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.PlayerInMeleeRangeCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.ChargeBehavior;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import enemies.swordfish.SwordfishEnemy;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.LightingManager;
import game.assets.Ids.AnglerFishAnims;
import game.core.ActorSkeleton;
import game.core.ArrayPool;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;

public class AnglerFishEnemy extends ArtifactActor {
    public boolean disposing;

    /**
     * Shared by every angler: setupStats loads it once from the CSV, and later instances reuse it
     * until disposePools or resetConfig clears it.
     */
    public static GameObjectConfig configs;
    public ObjectList<EnemyEntity> swordfishes;
    public e.c.a.e_2 boneRef;
    public e.c.a.e_2 mouthBone;
    public Timer lightTimer;
    public ArrayPool<String> formationNames;
    public ArrayPool<String> objectAnims;
    /**
     * Round-robin cursor into swordfishes. spawnSwordfish wraps it back to 0 at the pool size, and
     * getSpawnOffsetY reads it mod 3.
     */
    public int swordfishIndex;
    public float lightTime;
    public float suckTime;
    public float suckForce;
    public String swordfishSpeed;
    public String animationSpeed;
    public String formationLightScale;
    public float formationSpeed;
    public float chaseSpeed;
    public int formationIdleLoop;
    public float lightScale2;
    /** The angler's own animations (suck, chase, dash, glide, summon). */
    public int suck, chase, dashStart, dashEnd, suckEnd, glide, glide2, summon;
    /** Hits counted while attacking (onStateChanged). */
    public int hitCount;
    /** Swordfish sent per summon. */
    public int spawnCount;

    public AnglerFishEnemy(EntityData data) {
        super(702, data);
        this.disposing = false;
    }

    /**
     * Disposes the shared config before dropping the reference, whereas resetConfig only drops it.
     */
    public static void disposePools() {
        if (configs != null) {
            configs.dispose();
        }
        configs = null;
    }

    // === Actor interface implementations ===

    @Override
    public void postLoad() {
        super.postLoad();
        this.ready = true;
        this.lightTimer.restart();
        // boneRef comes from the main skeleton and anchors the light sprite, while mouthBone comes
        // from the physics body's skeleton. drawHealth, SuckState and SummonState dereference
        // both, so postLoad must have run before they do.
        this.boneRef = this.skeleton2.hud.skeleton.findBone("bone");
        this.mouthBone = this.physicsBody.skeleton2.hud.skeleton.findBone("mouthBone");
    }

    @Override
    public void setupSounds() {
        this.hurtAnimation = AnglerFishAnims.HURT;
        this.walkAnimation = AnglerFishAnims.WALK;
        this.attackAnimation = AnglerFishAnims.ATTACK;
        this.dieAnimation = AnglerFishAnims.DEATH;
        this.runAnimation = AnglerFishAnims.WALK;
        this.jumpAnimation = AnglerFishAnims.JUMP;
        this.suck = AnglerFishAnims.SUCK;
        this.chase = AnglerFishAnims.CHASE;
        this.dashStart = AnglerFishAnims.DASH_START;
        this.dashEnd = AnglerFishAnims.DASH_END;
        this.suckEnd = AnglerFishAnims.SUCK_END;
        this.glide2 = AnglerFishAnims.GLIDE;
        // glide and glide2 are set to the same animation.
        this.glide = AnglerFishAnims.GLIDE;
        this.summon = AnglerFishAnims.SUMMON;
        // The formation attack (FormationBehavior, a ReleaseState) plays meleeAnimation; idle is the glide.
        this.meleeAnimation = AnglerFishAnims.SUMMON;
        this.idleAnimation = AnglerFishAnims.GLIDE;
    }

    @Override
    public void onStateChanged(Task state) {
        // Case 8 counts a hit and falls into case 16, so both switch the light off. Every other
        // state switches it on, and states 21 and 70 (70 is SuckState's id) also count a hit.
        switch (state.state) {
            case 8:
                hitCount++;
                // fall through
            case 16:
                LightingManager.disableLight(this);
                return;

            default:
                if (state.state == 21 || state.state == 70) {
                    hitCount++;
                }
                LightingManager.enableLight(this);
        }
    }

    @Override
    public void loadStats() {
        // Each stat takes the entity attribute when present and otherwise the CSV value. HP is
        // written to both accelerationX and velocityX, so the two start equal.
        this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("HP", "" + configs.hp));
        this.velocityX = this.accelerationX;
        this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", "" + configs.damage));
        this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", "" + configs.speed));
        this.alpha2 = Float.parseFloat(this.definition.attributes.getOrDefault("gravity", "" + configs.gravity));
        this.depth = Float
                .parseFloat(this.definition.attributes.getOrDefault("maxDownwardVelocity", "" + configs.maxDownwardVelocity));
        this.attackRange = Float.parseFloat(this.definition.attributes.getOrDefault("range", "" + configs.range));
        this.visionStartAngle = Float
                .parseFloat(this.definition.attributes.getOrDefault("rangeStartAngle", "" + configs.rangeStartAngle));
        this.wedgeSpan = Float.parseFloat(this.definition.attributes.getOrDefault("rangeAngle", "" + configs.rangeAngle));
        this.attackLoop = Integer.parseInt(this.definition.attributes.getOrDefault("attackLoop", "" + configs.attackLoop));
        this.idleLoop = Integer.parseInt(this.definition.attributes.getOrDefault("idleLoop", "" + configs.idleLoop));
        // These angler-only values go through getConfigValue, so a key absent from both sources
        // parses the literal fallback. The parse calls throw on any non-numeric value.
        this.lightTime = Float.parseFloat(getConfigValue("lightTime", "0"));
        this.suckTime = Float.parseFloat(getConfigValue("suckTime", "0"));
        this.suckForce = Float.parseFloat(getConfigValue("suckForce", "0"));
        this.dashSpeed = Float
                .parseFloat(this.definition.attributes.getOrDefault("dashSpeed", "" + configs.dashSpeed));
        this.formationNames = new ArrayPool<>(getConfigValue("formationName", "").split(","));
        this.objectAnims = new ArrayPool<>(getConfigValue("objectAnim", "").split(","));
        this.swordfishSpeed = getConfigValue("swordfishSpeed", "0");
        this.animationSpeed = getConfigValue("animationSpeed", "0");
        this.formationSpeed = Float.parseFloat(getConfigValue("formationSpeed", "0"));
        this.formationLightScale = getConfigValue("formationLightScale", "0");
        this.lightScale2 = Float.parseFloat(getConfigValue("lightScale", "0"));
        this.chaseSpeed = Float.parseFloat(getConfigValue("chaseSpeed", "0"));
        this.formationIdleLoop = Integer.parseInt(getConfigValue("formationIdleLoop", "0"));
        // Fixed at four and not read from any config.
        this.spawnCount = 4;
    }

    @Override
    public void updateBounds() {
        // The bounds are the renderer box grown by 40% of its size on each side. A box 500 wide
        // running from 100 to 600 gives padX 200, so startX is -100 and targetX is 800.
        float padX = this.renderer.getWidth() * 0.4f;
        float padY = this.renderer.getHeight() * 0.4f;
        this.startX = this.renderer.getLeft() - padX;
        this.targetX = this.renderer.getRight() + padX;
        this.startY = this.renderer.getBottom() - padY;
        this.targetY = this.renderer.getTop() + padY;
    }

    @Override
    public void drawHealth(e_2 batch, Vec3 camOffset) {
        // Draws the light sprite centered on boneRef. Half the bitmap size serves both as the
        // offset that centers it and as the pivot for lightScale2, and subtracting the camera
        // offset turns world into screen coordinates. A 64x64 bitmap with the bone at (300, 200)
        // and the camera at (100, 0) is drawn from (168, 168).
        int halfW = GameAssets.anglerFishLight.getWidth() / 2;
        int halfH = GameAssets.anglerFishLight.getHeight() / 2;
        float worldX = this.boneRef.getWorldX();
        float originX = halfW;
        float worldY = this.boneRef.getWorldY();
        float originY = halfH;
        Bitmap bmp = GameAssets.anglerFishLight;
        worldX -= originX;
        worldY -= originY;
        float originScaleX = originX;
        float originScaleY = originY;
        float rotation = 0.0f;
        float scaleX = this.lightScale2;
        float scaleY = this.lightScale2;
        float camX = camOffset.x;
        float camY = camOffset.y;
        Bitmap.drawBitmapRotated(batch, bmp, worldX - camX, worldY - camY, originScaleX, originScaleY, rotation, scaleX,
                scaleY);
    }

    @Override
    public void setupStates() {
    }

    @Override
    public void setupVisuals() {
        GameAssets.loadAnglerFish();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.anglerFishSprite);
        this.skeleton2.unload();
        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
        this.renderer.setCollisionLayer("enemyLayer");
    }

    @Override
    public Task createState(String name) {
        // Maps state-machine state names to behavior objects; an unknown name yields null.
        return switch (name) {
            case "AnglerIdle" -> new IdleBehavior(this);
            case "AnglerPatrol" -> new BounceBehavior(this);
            case "Hurt" -> new ChargeBehavior(this, false);
            case "Die" -> new DriftBehavior(this);
            case "AnglerDash" -> new ChaseBehavior(this, false);
            case "AttackFormation" -> new FormationBehavior(this);
            case "Suck" -> new SuckState(this);
            case "FollowBite" -> new FollowBiteState(this);
            case "AnglerDashLight" -> new ChaseBehavior(this, true);
            case "Summon" -> new SummonState(this);
            case "DarkReset" -> new FlyByBehavior(this);
            default -> null;
        };
    }

    @Override
    public Condition createCondition(String name) {
        // Maps state-machine condition names to condition objects; an unknown name yields null.
        return switch (name) {
            case "IsHurt" -> new ConsumeFlagCondition();
            case "IsDead" -> new IsDepletedCondition();
            case "IsPlayerInRange" -> new PlayerInRangeCondition();
            case "IsPlayerInMeleeRange" -> new PlayerInMeleeRangeCondition();
            case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            case "IsAttackLoopComplete" -> new CooldownOverCondition();
            case "IsHPCheck" -> new HealthRangeCondition();
            case "IsCrashed" -> new CanActCondition();
            case "IsCounterExceeded" -> new CounterReachedCondition();
            case "IsGamePlayScreen" -> new HasNoTargetCondition();
            default -> null;
        };
    }

    // === Initialization ===

    @Override
    public void initComponents() {
        super.initComponents();
        // The timer must exist before postLoad, which restarts it. applyConfig needs configs,
        // which setupStats has already loaded.
        this.lightTimer = new Timer(this.lightTime);
        applyConfig(configs);
        loadSwordfishes();
        // The machine starts in initialState, and addChild(null) enters it, so that state's entry
        // work has run before the first tick.
        this.stateMachine.currentState = this.states.get(this.initialState);
        this.stateMachine.currentState.addChild(null);
    }

    @Override
    public void setupStats() {
        // Lazy, so only the first angler reads the CSV.
        if (configs == null) {
            configs = new GameObjectConfig("Configs\\GameObjects\\enemies\\semiBoss\\anglerFish.csv");
        }
    }

    // === Glow management ===

    public void tickGlow() {
        // Each time the timer reports expired, the glow flips: a lit angler goes dark, and an
        // unlit one gets the glow attachment and the light back. The timer itself is restarted
        // only by restartGlow and postLoad.
        if (this.lightTimer.isExpired()) {
            if (LightingManager.isLit(this)) {
                stopGlow();
            } else {
                setGlow("glow");
                LightingManager.enableLight(this);
            }
        }
    }

    public void stopGlow() {
        LightingManager.disableLight(this);
        setGlow(null);
    }

    public void setGlow(String name) {
        // Sets the glow slot's attachment; stopGlow passes null to clear it.
        this.skeleton2.hud.skeleton.setAttachment("glow", name);
    }

    public void restartGlow() {
        this.lightTimer.restart();
        LightingManager.enableLight(this);
        setGlow("glow");
    }

    // === Formation ===

    public final void loadSwordfishes() {
        this.swordfishes = new ObjectList<>();
        // loadConfig must run before the state machine is read and saved. The loop then builds and
        // inits the fish while the swapped state machine is in place, and restoring it afterwards
        // leaves other swordfish on their own.
        SwordfishEnemy.loadConfig();
        // The pool is built from the angler's swordfish config; the shared config is restored afterwards.
        String originalConfig = SwordfishEnemy.config.stateMachine;
        loadFormationConfig();

        for (int i = 0; i < 5; i++) {
            EntityData data = new EntityData();
            data.resetDefaults();
            data.name = "EnemySwordFish." + i;
            // Each pooled fish dies in one hit, uses swordfishSpeed for both speed and dashSpeed,
            // and starts at the angler's position and scale; parentEnemy links it back to the
            // angler.
            data.attributes.put("HP", "1");
            data.attributes.put("dashSpeed", this.swordfishSpeed);
            data.attributes.put("speed", this.swordfishSpeed);
            data.attributes.put("range", "1500");
            data.attributes.put("rangeAngle", "180");
            data.attributes.put("keepAlive", "false");
            System.arraycopy(this.definition.position, 0, data.position, 0, this.definition.position.length);
            System.arraycopy(this.definition.scale, 0, data.scale, 0, this.definition.scale.length);
            SwordfishEnemy sf = new SwordfishEnemy(data);
            sf.init();
            sf.parentEnemy = this;
            this.swordfishes.add(sf);
        }
        SwordfishEnemy.config.stateMachine = originalConfig;
    }

    public final void loadFormationConfig() {
        String path = "Configs\\GameObjects\\enemies\\waterEnemies\\swordFish\\EnemySwordfish_Angler.csv";
        // The angler's swordfish use the state machine of their own CSV.
        GameObjectConfig file = new GameObjectConfig(path);
        SwordfishEnemy.config.stateMachine = file.stateMachine;
        // Only the state-machine string is kept, so the temporary config is disposed at once.
        file.dispose();
    }

    // === Helpers ===

    public final String getConfigValue(String key, String fallback) {
        // Lookup order is entity attribute, then CSV property, then fallback. With suckTime 2 in
        // the CSV and 3 on the entity, 3 wins.
        String configVal = configs.properties.getOrDefault(key, fallback);
        return this.definition.attributes.getOrDefault(key, configVal);
    }

    @Override
    public boolean isPlayerInWedge(Wedge wedge) {
        // The squared distance is compared with the squared attack range, so no square root is
        // needed. With range 1500 and the hero at dx 900, dy 1200, distSq is exactly 2,250,000,
        // which is not less, so the test fails.
        float dx = GameplayScreen.hero.position.x - this.position.x;
        float dy = GameplayScreen.hero.position.y - this.position.y;
        float distSq = dx * dx + dy * dy;
        return distSq < this.attackRange * this.attackRange && isInAttackArc() && !GameplayScreen.hero.isDead();
    }

    public final boolean isInAttackArc() {
        // Both branches pass when the hero's angle, measured from the arc's start along the arc,
        // is at most wedgeSpan. Take visionStartAngle 30 and wedgeSpan 120 in the baseWidth -1
        // branch, with angles wrapped into 0 to 360. leftBound is then 150, so a hero at 100
        // degrees gives 50 and passes, while one at 200 gives 310 and fails.
        float rawAngle = (float) GeometryUtils.angleBetween(this.position, GameplayScreen.hero.position);
        float angle = GeometryUtils.normalizeAngle(rawAngle);
        if (this.baseWidth == -1) {
            float leftBound = GeometryUtils.normalizeAngle(180.0f - this.visionStartAngle);
            // measured back from leftBound, so an arc that wraps past 0 (rangeAngle 360) passes too
            return GeometryUtils.normalizeAngle(leftBound - angle) <= this.wedgeSpan;
        }
        float leftBound = GeometryUtils.normalizeAngle(-this.visionStartAngle);
        float rightBound = GeometryUtils.normalizeAngle(-(this.visionStartAngle + this.wedgeSpan));
        // The right-facing arc is built from negated angles and is measured forward from
        // rightBound, so an arc that wraps past 0 passes too.
        return GeometryUtils.normalizeAngle(angle - rightBound) <= this.wedgeSpan;
    }

    public final int getSpawnOffsetY() {
        // Consecutive spawns stagger around spawnY. Indices 0 and 3 get +70, indices 1 and 4 get
        // -70, and index 2 gets 0, so a burst of three fans out.
        return switch (this.swordfishIndex % 3) {
            case 1 -> -70;
            case 2 -> 0;
            default -> 70;
        };
    }

    public static void resetConfig() {
        configs = null;
    }

    @Override
    public void validate() {
        // The flag blocks re-entry, for example when a state's reset calls validate on this angler
        // again. It is cleared at the end, so a later validate runs in full.
        if (this.disposing)
            return;
        this.disposing = true;

        this.boneRef = null;
        this.mouthBone = null;

        if (this.lightTimer != null)
            this.lightTimer.clearBusy();
        this.lightTimer = null;

        if (this.swordfishes != null) {
            // Each pooled swordfish is validated before the list is cleared; null slots are
            // skipped.
            for (int i = 0; i < this.swordfishes.size(); i++) {
                if (this.swordfishes.get(i) != null) {
                    this.swordfishes.get(i).validate();
                }
            }
            this.swordfishes.clear();
        }
        this.swordfishes = null;
        this.formationNames = null;
        this.objectAnims = null;

        super.validate();
        this.disposing = false;
    }

    /** The summon: two or three of the pooled swordfish enter at the screen edge on the angler's side. */
    public void spawnSwordfish() {
        // A coin flip picks the band. It lies either between the view top and a quarter of the way
        // into paintRect, or between three quarters into paintRect and the view bottom. Every fish
        // in the burst shares this spawnY.
        float spawnY = AnalyticsTracker.randomBoolean()
                ? AnalyticsTracker.randomRange(CameraManager.getViewTop(),
                MapManager.paintRect.getY() + MapManager.paintRect.getHeight() * 0.25f)
                : AnalyticsTracker.randomRange(
                MapManager.paintRect.getY() + MapManager.paintRect.getHeight() * 0.75f,
                CameraManager.getViewBottom());
        int count = AnalyticsTracker.randomInt(2, 4);
        for (int i = 0; i < count; i++) {
            // The pool is reused round-robin: starting at index 4 with count 3, the fish used are
            // 4, 0 and 1, and the cursor is left at 2.
            if (this.swordfishIndex == this.swordfishes.size()) {
                this.swordfishIndex = 0;
            }
            EnemyEntity state = this.swordfishes.get(this.swordfishIndex);
            MapManager.getInstance().activateEntity(state);
            LightingManager.enableLight(state);
            // Fish enter just off the screen edge on the side the angler is on, pushed out by half
            // the angler skeleton's width.
            float spawnX = CameraManager.getViewRight() + this.skeleton2.getWidth() / 2;
            float spawnXLeft = CameraManager.getViewLeft() - this.skeleton2.getWidth() / 2;
            // The position is set before saveLastPosition and onSpawn, so both see the entry
            // point.
            state.position.x = this.position.x > CameraManager.getCenterX() ? spawnX : spawnXLeft;
            state.position.y = getSpawnOffsetY() + spawnY;
            state.saveLastPosition();
            state.onSpawn();
            this.swordfishIndex++;
        }
    }
}
