/*
 * Skeleton-driven enemy whose stats come from a shared CSV config, which is loaded lazily once,
 * and which each entity's attributes can override key by key through getConfigString. The
 * constructor builds the skeleton and collider, loads stats, picks a collision layer, then applies
 * scale, default animation and mix times. Each frame, updateEntity moves the entity along its
 * path, pins it to a bone, bounces it inside the view or moves it by velocity, and then
 * syncTransform copies the scale and facing to the skeleton. Damage passes through onHitDamage,
 * which filters sources, lowers health in velocityX, plays the hurt animation, starts death at
 * zero, and fires HP-threshold switches that loadSwitches resolved from names parsed in loadStats.
 */
package app.enemy.state;

import app.ai.state.Condition;
import app.behavior.TimedEffect;
import app.camera.CameraManager;
import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.ErrorReporter;
import app.decoration.polygon.SkeletonLoader;
import app.gameplay.GameplayScreen;
import app.game.actor.ActorBase;
import app.stage.ActorSpec;
import game.assets.BulletSpawner;
import game.assets.EntityData;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Trap;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;

/**
 * Custom enemy driven by a skeleton and a CSV config with per-entity overrides.
 * Reacts to switches, can follow a path or a parent bone, and triggers
 * switches at HP thresholds.
 */
public class CustomEnemy extends EnemyEntity {

    public static GameObjectConfig config = null;
    public final boolean hasDieState;
    public final boolean canDieOnZeroHp;
    public TimedEffect boundsBouncer;
    public String[] nextAnimNames;
    public SkeletonLoader spawnData;
    public int[] nextAnimIds;
    public float explosiveDamage;
    public int dieAnimId;
    public CustomMap<String, String> hpSwitches;
    public CustomMap<String, Switch> switchAnims;
    public boolean removeSpawnerOnDie;
    public boolean resetRotationOnDie;
    public boolean moveInScreen;
    public boolean hurtsEnemyAndPlayer;
    public boolean targetPlayer;
    public boolean hasVelocity;
    public boolean ignoreParentBoneScale;
    public boolean rotateWithParentBone;
    public boolean ignoreDamageFromParent;
    public boolean ignoreBullets;
    public boolean ignoreEnemyBullets;
    public boolean facingLocked;
    public boolean playerInRange;
    public boolean immune;
    public boolean acceptsBullets;
    public boolean additiveBlend;
    public boolean hittable;
    public float acidicBodyDamage;
    public e.c.a.e_2 attachedBone;
    public e.c.a.e_2 targetBone;
    public Switch pendingSwitch;

    /**
     * Constructs the entity and loads its configuration. Runs setup for the
     * skeleton animation, positional transforms, and collision rectangle.
     */
    public CustomEnemy(SkeletonLoader skeleton, EntityData definition) {
        super(523, definition);
        // The config must exist before loadStats, which falls back to it for every key the
        // entity attributes lack.
        CustomEnemy.ensureConfigLoaded();
        this.setUpSpawnData(skeleton);
        this.loadStats();
        // hasDieState is true when the lookup by Ids.dead.id returns non-null.
        // onAnimationStateChanged then switches to that state after the die animation instead of
        // hiding the entity.
        this.hasDieState = this.skeleton2.hud.skeleton.g().a(Ids.dead.id) != null;
        // hurtsEnemyAndPlayer is only known after loadStats, so the layer choice must come
        // after it.
        if (this.hurtsEnemyAndPlayer) {
            this.renderer.setLayerByName("environmentalDamage");
        } else {
            this.renderer.setLayerByName("enemyLayer");
        }

        this.initRendering();
        this.skeleton2.unload();
        this.renderer.updatePosition();
        String conditionStr = definition.attributes.get("hideCondition");
        if (conditionStr != null) {
            GeometryUtils.splitString(conditionStr, "\\|");
        }
        if (definition.attributes.containsKey("mixing")) {
            this.applyMixing(definition.attributes.get("mixing"));
        }
        this.applyConfig(config);
        this.canDieOnZeroHp = true;
        // Scale is later set to absolute values in initRendering, so the facing sign is kept here:
        // a negative x scale gives -1. syncTransform and the targetPlayer rotation both read it.
        this.baseHeight = GeometryUtils.sign(definition.scale[0]);
        this.facingLocked = false;
        this.boundsBouncer = new TimedEffect(this, 0.1F, 0.0F);
        this.boundsBouncer.withColor(e.b.a.u.b.D);
    }

    /**
     * Lazily loads the shared config (only once). Subsequent calls are no-ops.
     */
    public static void ensureConfigLoaded() {
        if (CustomEnemy.config != null) {
            return;
        }
        CustomEnemy.config = new GameObjectConfig("Configs/GameObjects/enemies/EnemyCustomAnim.csv");
    }

    /**
     * Internal hook used by animation callbacks.
     */
    @Override
    public void onAnimationStateChanged(int animId) {
        // A finished animation can chain to a configured next one. Names containing "*" go through
        // playAnim with a count; other names loop with -1.
        int nextIdx = this.findNextAnimIndex(animId);
        if (nextIdx != -1) {
            if (this.nextAnimNames[nextIdx].contains("*")) {
                this.playAnim(this.nextAnimNames[nextIdx]);
            } else {
                this.skeleton2.setState(AnalyticsTracker.getAnimId(this.nextAnimNames[nextIdx]), true, -1);
            }
        }

        // When the die animation ends, an entity with a dead state drops its collider, and later
        // code checks for a null renderer. Without a dead state the entity is just hidden.
        if (animId == this.dieAnimId) {
            if (this.hasDieState) {
                this.renderer = null;
                this.skeleton2.setState(Ids.dead.id, false, -1);
            } else {
                this.setHidden(true);
            }
        }
    }

    @Override
    public void onEventExtra(int eventId, float value, String waypoint) {
        // Event ids are checked in separate branches, so a single event can match only one of
        // these pairs, but the checks do not exclude each other.
        if (eventId == 22) {
            this.active = true;
        } else if (eventId == 23) {
            this.active = false;
        }

        if (eventId == 25) {
            this.setHittable(true);
        } else if (eventId == 26) {
            this.setHittable(false);
        }

        // The hero is told (message 618) only while playerInRange is set.
        if (eventId == 55 && this.playerInRange) {
            GameplayScreen.hero.onMessage(618, this);
        }
    }

    /**
     * Handles float values set by switches: facing, visibility, speed,
     * immunity, hits and explosions.
     */
    @Override
    public void onUnhandledFloatSwitch(Switch sw, String key, float value) {
        // This check sits outside the else-if chain below and accepts only exactly 1 or -1; any
        // other value leaves the facing as it is.
        if (key.equals("facingDirection") && (value == 1.0F || value == -1.0F)) {
            this.baseHeight = (int) value;
        }

        if (key.equals("isAcidBody")) {
            this.active = value == 1.0F;
        } else if (key.equalsIgnoreCase("visible")) {
            // Only 1.0 makes the entity visible; any other value hides it.
            this.hiddenFlag = value != 1.0F;
        } else if (key.equalsIgnoreCase("speed")) {
            this.currentSpeed = value;
        } else if (key.equalsIgnoreCase("isImmune")) {
            this.immune = value == 1.0F;
        } else if (key.equalsIgnoreCase("takeDamage")) {
            this.onHitDamage(this, value);
        } else if (key.equalsIgnoreCase("explode")) {
            // The trap is created only for entities that hurt both sides and still have a collider.
            // Every "explode" still ends in the self-damage below.
            if (this.hurtsEnemyAndPlayer && this.renderer != null) {
                (new Trap()).initWithRotation(this.position, this.renderer.getWidth(), this.renderer.getHeight(),
                        "enemyExplosion", this.explosiveDamage, -1, this.getAlphaScale(), 1, 3);
            }

            // An immune entity ignores this, because onHitDamage deals no damage while immune is
            // set.
            this.onHitDamage(this, 999.0F);
        }
    }

    /**
     * Applies transforms to skeleton and collision box so they're drawn correctly.
     */
    @Override
    public void updateRootBoneScale() {
        super.updateRootBoneScale();
        // Same scale and facing transfer as syncTransform, applied after the base class updates
        // the root bone.
        this.skeleton2.hud.skeleton.i().w(this.getAlphaScale());
        this.skeleton2.hud.skeleton.i().x(this.getScaleY());
        this.skeleton2.hud.skeleton.p(this.baseHeight == -1);
        if (this.renderer != null) {
            this.renderer.updatePosition();
        }

    }

    /**
     * Handles string values set by switches: acid body, visibility, animations,
     * immunity, bullet filtering and explosions.
     */
    @Override
    public void onUnhandledStringSwitch(Switch sw, String key, String value) {
        if (key.equalsIgnoreCase("isAcidBody")) {
            this.active = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("visible")) {
            this.hiddenFlag = !value.equalsIgnoreCase("true");
        } else if (key.equalsIgnoreCase("defaultAnim")) {
            // The value is only stored; initDefaultAnim reads "animToSet" from the attributes when
            // it chooses the starting animation.
            this.definition.attributes.put("animToSet", value);
        } else if (key.equals("animToSet")) {
            // The request is dropped while skeleton2.originX equals the die animation id, so a
            // dying entity cannot be pulled out of its death.
            if (this.skeleton2.originX == this.dieAnimId) {
                return;
            }

            this.playAnim(value);
        } else if (key.equalsIgnoreCase("isImmune")) {
            this.immune = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("ignoreBullets")) {
            this.ignoreBullets = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("explode")) {
            // The string form does not spawn the explosion trap that the float form does.
            this.onHitDamage(this, 999.0F);
        }

    }

    /**
     * Advances path, applies bone attachment, moves by velocity, or clamps to
     * view, updates targeting, and steps the timed effect.
     */
    @Override
    public void updateEntity() {
        // The path runs first, but a bone attachment below overwrites the position it set.
        if (this.path != null) {
            this.advanceMovement();
        }

        // The branches rank bone attachment first, then bouncing inside the screen, then plain
        // velocity, so only one positional mode runs each frame.
        if (this.attachedBone != null) {
            this.position.x = this.attachedBone.n();
            this.position.y = this.attachedBone.o();
            if (this.rotateWithParentBone) {
                this.rotation = this.attachedBone.g();
            }

            if (!this.ignoreParentBoneScale) {
                this.setScale(this.attachedBone.h(), this.attachedBone.i());
            }
        } else if (this.moveInScreen) {
            this.clampToBounds();
        } else if (this.hasVelocity) {
            this.moveByVelocity();
        }

        if (this.targetPlayer) {
            // The value from EnemyMovement.distanceToBone is used as the rotation, and 180 is
            // added when the entity faces -1.
            this.rotation = EnemyMovement.distanceToBone(this, this.targetBone);
            this.rotation = this.baseHeight == -1 ? this.rotation + 180.0F : this.rotation;
        }

        this.syncTransform();
        // Recomputed every frame from the immune and ignoreBullets flags, which switches can
        // change at any time.
        this.acceptsBullets = !this.immune && !this.ignoreBullets;
        this.boundsBouncer.step();
    }

    /**
     * Renders the actor unless hidden. In debug mode also marks the target
     * bone, if present in the skeleton.
     */
    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
        if (!this.hiddenFlag) {
            EnemyMovement.draw(this, batch, offset);
            this.drawDebugLines(batch, offset);
            if (this.path != null) {
                this.path.draw(batch, offset);
            }
        }

        // The debug marker is drawn even when the entity is hidden.
        if (Debug.enabled) {
            e.c.a.e_2 targetBone = this.skeleton2.hud.skeleton.a("targetBone");
            if (targetBone != null) {
                Bitmap.drawTextOffset(batch, "TARGET",
                        targetBone.n(), targetBone.o(), offset);
            }

        }
    }

    /**
     * Stores the spawn data and builds the skeleton, animation controller and
     * collider from it.
     */
    public void setUpSpawnData(SkeletonLoader mapInfo) {
        this.spawnData = mapInfo;

        try {
            // A failure building the animation controller is only printed, which leaves skeleton2
            // unset; the AdBanner line below then reads it.
            this.skeleton2 = new ActorSkeleton(this, new AnimationController(this, mapInfo));
            this.skeleton2.hud.animName = mapInfo.skeletonName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
    }

    @Override
    public void updateBounds() {
        if (this.renderer != null) {
            // Compute axis-aligned bounds from the collider rect
            float left = this.renderer.getLeft() - 20.0F;
            float right = this.renderer.getRight() + 20.0F;
            float bottom = this.renderer.getBottom() - 20.0F;
            float top = this.renderer.getTop() + 20.0F;
            this.startX = left;
            this.targetX = right;
            this.startY = bottom;
            this.targetY = top;
        } else if (this.skeleton2 != null) {
            // Fallback to skeleton bounds around the entity position
            float halfH = (float) (this.skeleton2.getWidth() / 2);
            float halfW = (float) (this.skeleton2.getHeight() / 2);
            this.startX = this.position.x - halfH - 20.0F;
            this.targetX = this.position.x + halfH + 20.0F;
            this.startY = this.position.y - halfW - 20.0F;
            this.targetY = this.position.y + halfW + 20.0F;
        }

    }

    /**
     * Applies per-frame velocity to the position.
     */
    public final void moveByVelocity() {
        // previousPosition holds the velocity here, scaled by timeScale. For example, a
        // velocity of 2 with timeScale 0.5 moves 1 per call.
        this.position.x += this.previousPosition.x * this.timeScale;
        this.position.y += this.previousPosition.y * this.timeScale;
    }

    /**
     * Moves by velocity, then keeps the entity inside the view by reflecting the
     * velocity on the corresponding axis whenever the position leaves the
     * comfort zone. Mutates position and velocity to avoid sticking at the bounds.
     */
    public final void clampToBounds() {
        this.moveByVelocity();
        // The margin is 5 percent of the view width: with view left 0, right 1000 and width 1000,
        // the x limits are 50 and 950. An x of 960 is set back to 950 and its velocity reversed,
        // so the next step moves away from the edge.
        if ((double) this.position.x > CameraManager.getViewRight() - (double) CameraManager.getViewWidth() * 0.05D) {
            this.previousPosition.x = -this.previousPosition.x;
            this.position.x = CameraManager.getViewRight() - CameraManager.getViewWidth() * 0.05F;
        } else if ((double) this.position.x < CameraManager.getViewLeft() + (double) CameraManager.getViewWidth() * 0.05D) {
            this.previousPosition.x = -this.previousPosition.x;
            this.position.x = CameraManager.getViewLeft() + CameraManager.getViewWidth() * 0.05F;
        }

        // The y axis uses view bottom minus the margin as the upper limit and view top plus the
        // margin as the lower limit, with the same reflection.
        if ((double) this.position.y > CameraManager.getViewBottom()
                - (double) CameraManager.getViewHeight() * 0.05D) {
            this.previousPosition.y = -this.previousPosition.y;
            this.position.y = CameraManager.getViewBottom() - CameraManager.getViewHeight() * 0.05F;
        } else if ((double) this.position.y < CameraManager.getViewTop() + (double) CameraManager.getViewHeight() * 0.05D) {
            this.previousPosition.y = -this.previousPosition.y;
            this.position.y = CameraManager.getViewTop() + CameraManager.getViewHeight() * 0.05F;
        }

    }

    /**
     * Plays an animation given as "name*count", where the number after the
     * asterisk is passed on as the third argument of setState.
     */
    public final void playAnim(String animName) {
        Debug.log("animToSet: " + animName);
        // For "attack*2" the state is set to the id of "attack", looping, with 2 as the third
        // argument. The text after "*" must parse as an int.
        String[] metaTokens = animName.split("\\*");
        this.skeleton2.setState(AnalyticsTracker.getAnimId(metaTokens[0]), true, Integer.parseInt(metaTokens[1]));
    }

    /**
     * Parses entity definition attributes and global config to initialize HP,
     * speed, behavior toggles, rendering flags and health switches.
     */
    @Override
    public void loadStats() {
        CustomMap<String, String> props = this.definition.attributes;
        this.hpSwitches = new CustomMap<String, String>();
        this.switchAnims = new CustomMap<String, Switch>();
        float maxHp;
        // Entity attributes override the CSV for HP and speed; otherwise the config's typed fields
        // are used.
        if (props.containsKey("HP")) {
            maxHp = Float.parseFloat(props.get("HP"));
        } else {
            maxHp = config.hp;
        }

        // Both fields start at max HP. velocityX is the value that damage lowers and that the
        // zero-health and threshold checks read.
        this.accelerationX = maxHp;
        this.velocityX = maxHp;
        this.acidicBodyDamage = this.getConfigFloat("acidicBodyDamage");
        // A nonzero acidic body damage switches the acid body on at spawn.
        if (this.acidicBodyDamage != 0.0F) {
            this.active = true;
        }

        this.currentSpeed = props.containsKey("speed")
                ? Float.parseFloat(props.get("speed"))
                : config.speed;
        // The starting velocity is stored in previousPosition, which moveByVelocity adds to the
        // position each frame. Any nonzero component enables velocity movement.
        this.previousPosition.x = Float.parseFloat(this.getConfigString("velocityX"));
        this.previousPosition.y = Float.parseFloat(this.getConfigString("velocityY"));
        this.hasVelocity = this.previousPosition.x != 0.0F || this.previousPosition.y != 0.0F;
        this.immune = Boolean.parseBoolean(this.getConfigString("isImmune"));
        this.rotateWithParentBone = !Boolean.parseBoolean(this.getConfigString("dontRotateWithParentBone"));
        this.ignoreBullets = Boolean.parseBoolean(this.getConfigString("ignoreBullet"))
                || Boolean.parseBoolean(this.getConfigString("ignoreBullets"));
        this.ignoreEnemyBullets = Boolean.parseBoolean(this.getConfigString("ignoreEnemyBullet"));
        this.hurtsEnemyAndPlayer = Boolean.parseBoolean(this.getConfigString("hurtEnemyAndPlayer"));
        this.explosiveDamage = Float.parseFloat(this.getConfigString("explosiveDamage"));
        this.targetPlayer = Boolean.parseBoolean(this.getConfigString("targetPlayer"));
        this.ignoreParentBoneScale = Boolean.parseBoolean(this.getConfigString("ignoreParentBoneScale"));
        this.removeSpawnerOnDie = Boolean.parseBoolean(this.getConfigString("removeBulletSpawnerOnDie"));
        Boolean.parseBoolean(this.getConfigString("shakeOnHurt"));
        Boolean.parseBoolean(this.getConfigString("shakeOnHurtBig"));
        this.ignoreDamageFromParent = Boolean.parseBoolean(this.getConfigString("ignoreDamageFromParent"));
        this.resetRotationOnDie = Boolean.parseBoolean(this.getConfigString("resetRotationOnDie"));
        Float.parseFloat(this.getConfigString("vfxBoundsMultiplier"));
        this.moveInScreen = Boolean.parseBoolean(this.getConfigString("moveInScreen"));
        this.dieAnimId = -1;
        Float.parseFloat(this.getConfigString("shellDamage"));
        String dieAnimName = this.getConfigString("dieAnimation");
        // The text "-1" means no die animation, which leaves dieAnimId at -1 so that death just
        // hides the entity.
        if (!dieAnimName.equals("-1")) {
            this.dieAnimId = AnalyticsTracker.getAnimId(dieAnimName);
        }

        // A "visible" key that is missing from both sources parses as false, so the entity starts
        // hidden.
        this.hiddenFlag = !Boolean.parseBoolean(this.getConfigString("visible"));
        ActorSpec.parseDefault(this.getConfigString("dieVFXType"));
        this.parseNextAnims(this.definition.attributes.get("nextAnim"));
        if (this.definition.attributes.containsKey("enemyToTint")) {
            this.getConfigString("enemyToTint");
        }

        // HP thresholds mapped to switch names, as "hp-switch;hp-switch"
        String gunAnimToken = this.getConfigString("hpSwitches");
        if (gunAnimToken != null) {
            String[] pairs = gunAnimToken.split(";");

            for (String pair : pairs) {
                String[] parts = pair.split("-");
                this.hpSwitches.put(parts[0], parts[1]);
            }
        }

        this.setHittable(true);
    }

    /**
     * Fires and drops the switches whose HP threshold is above the current health.
     */
    public final void removeExpiredSwitches() {
        // The keys are the HP thresholds as text. With a threshold of "50" and health 40, the
        // switch fires and is removed, so it fires only once.
        Object[] swKeys = this.switchAnims.keyArray();

        for (int i = 0; i < swKeys.length; i++) {
            if (this.velocityX < Integer.parseInt(String.valueOf(swKeys[i]))) {
                this.switchAnims.get((String) swKeys[i]).activate4();
                this.switchAnims.remove((String) swKeys[i]);
            }
        }

    }

    /**
     * Parses "finishedAnim,nextAnim|finishedAnim,nextAnim" pairs: when the first
     * animation completes, the second one is played.
     */
    public final void parseNextAnims(String nextAnimInfo) {
        // Without a "nextAnim" attribute the arrays stay null, and findNextAnimIndex then returns
        // -1.
        if (nextAnimInfo == null) {
            return;
        }
        String[] nextAnims = nextAnimInfo.split("\\|");
        this.nextAnimIds = new int[nextAnims.length];
        this.nextAnimNames = new String[nextAnims.length];

        for (int i = 0; i < nextAnims.length; i++) {
            // "attack,idle|hurt,run*2" gives the ids of attack and hurt, paired with the raw names
            // "idle" and "run*2". The "*" count is resolved only when the animation is played.
            String[] animInfo = nextAnims[i].split(",");
            this.nextAnimIds[i] = AnalyticsTracker.getAnimId(animInfo[0]);
            this.nextAnimNames[i] = animInfo[1];
        }

    }

    /**
     * Fires and clears the pending switch for actors of type 11.
     */
    @Override
    public void onCollide(PooledActor child) {
        if (child.typeId == 11 && this.pendingSwitch != null) {
            this.pendingSwitch.activate4();
            // The switch is cleared after firing, so later collisions do nothing until a new one
            // is set.
            this.pendingSwitch = null;
        }
    }

    /**
     * A linear scan returns the first entry whose finished-animation id matches, or -1 when
     * nothing matches or no chain was parsed.
     */
    public final int findNextAnimIndex(int animId) {
        for (int i = 0; this.nextAnimIds != null; ++i) {
            if (i >= this.nextAnimIds.length) {
                break;
            }

            if (this.nextAnimIds[i] == animId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The entity attribute wins, and the CSV value is the fallback. The fallback is looked up even
     * when the attribute exists.
     */
    public final String getConfigString(String key) {
        return this.definition.attributes.getOrDefault(key, config.properties.get(key));
    }

    public final float getConfigFloat(String key) {
        return Float.parseFloat(this.definition.attributes.getOrDefault(key, config.properties.get(key)));
    }

    public final void initRendering() {
        // Absolute scale is used here because the facing sign lives in baseHeight.
        this.setScale(Math.abs(this.definition.scale[0]), Math.abs(this.definition.scale[1]));
        this.initDefaultAnim(this.spawnData, this.definition);

        // Stops at the first slot whose blend value equals additive; additiveBlend never resets to
        // false here.
        for (int i = 0; i < this.skeleton2.hud.skeleton.j().b; i++) {
            e.c.a.t slot = this.skeleton2.hud.skeleton.j().get(i);
            if (slot.e().a() == e.c.a.d_2.additive) {
                this.additiveBlend = true;
                break;
            }
        }
    }

    public void setHittable(boolean hittable) {
        this.hittable = hittable;
    }

    /**
     * Handles death: hides the entity when it fails the map rect check or has no
     * die animation, otherwise plays the die animation and optionally removes
     * child bullet spawners.
     */
    public final void updatePositionFromSwitch() {
        // Outside MapManager.paintRect the entity is hidden at once, with no die animation.
        if (!GeometryUtils.intersectsRect(this, MapManager.paintRect)) {
            this.setHidden(true);
        } else if (this.dieAnimId != -1) {
            if (this.resetRotationOnDie) {
                this.rotation = 0.0F;
            }

            // Plays the die animation once without looping. Its end reaches
            // onAnimationStateChanged, which then shows the dead state or hides the entity.
            this.skeleton2.setState(this.dieAnimId, false, 1);
            if (this.children != null && this.removeSpawnerOnDie) {
                IterCursor<Actor> it = this.children.iterator();

                while (it.advance()) {
                    Actor spawner = it.getCurrent();
                    // Children of type 522 are cast to BulletSpawner, then deactivated and hidden,
                    // so they stop firing once their owner dies.
                    if (spawner.typeId == 522) {
                        BulletSpawner sp = (BulletSpawner) spawner;
                        sp.deactivate6();
                        sp.setHidden(true);
                    }
                }
            }
        } else {
            this.setHidden(true);
        }

    }

    /**
     * Returns true if the given actor is the immediate parent of this entity.
     */
    public final boolean isLastHitter(Actor source) {
        // Compares by uid, so a different object instance with the same uid also counts as the
        // parent.
        return source != null && this.parent != null && source.uid == this.parent.uid;
    }

    /**
     * Returns true if the given actor is one of this entity's children.
     */
    public final boolean isInDamageGroup(Actor source) {
        if (this.children == null || source == null) {
            return false;
        }

        // A linear scan over the children by uid, returning on the first match.
        IterCursor<Actor> it = this.children.iterator();

        while (it.advance()) {
            Actor child = it.getCurrent();
            if (source.uid == child.uid) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the mix for every ordered pair, self-pairs included: 4 animations give 16
     * setMixAnimations calls.
     */
    public final void setAllMixTimes(String mixStr) {
        float mixDuration = Float.parseFloat(mixStr);
        e.b.a.y.a_2 animations = this.skeleton2.hud.skeleton.g().j();

        for (int i = 0; i < animations.b; i++) {
            e.c.a.a_2 oAnim = (e.c.a.a_2) animations.get(i);

            for (int j = 0; j < animations.b; j++) {
                e.c.a.a_2 gAnim = (e.c.a.a_2) animations.get(j);
                this.skeleton2.hud.setMixAnimations(oAnim, gAnim, mixDuration);
            }
        }

    }

    public final void applyMixing(String mixingStr) {
        // Entries look like "from,to,duration" or "all,duration". An "all" entry ends processing,
        // so the entries after it are skipped.
        String[] allMixes = mixingStr.split("\\|");

        for (int i = 0; i < allMixes.length; i++) {
            String[] mixes = allMixes[i].split(",");
            if (mixes.length == 3) {
                this.skeleton2.hud.setMixByName(mixes[0], mixes[1], Float.parseFloat(mixes[2]));
            } else if (mixes.length == 2 && mixes[0].equals("all")) {
                this.setAllMixTimes(mixes[1]);
                break;
            } else {
                // A malformed entry is reported and the loop moves on to the next one.
                ErrorReporter.reportError("Error in Mixing: " + this.name);
            }
        }

    }

    public final void initDefaultAnim(SkeletonLoader mapInfo, EntityData def) {
        // Start on "animToSet" if present, otherwise fall back to "default"
        String animToSet = def.attributes.getOrDefault("animToSet", "default");
        // If the requested animation throws IllegalArgumentException, "default" is tried. If that
        // also throws, the skeleton keeps its current state.
        try {
            this.skeleton2.setState(AnalyticsTracker.getAnimId(animToSet), false, -1);
        } catch (IllegalArgumentException e) {
            try {
                this.skeleton2.setState(AnalyticsTracker.getAnimId("default"), false, -1);
            } catch (IllegalArgumentException ignored) {
            }
        }

    }

    /**
     * Applies scale and facing direction to the skeleton, then updates the
     * skeleton and the collider.
     */
    public final void syncTransform() {
        // This repeats the transfer in updateRootBoneScale, then updates the skeleton. The
        // collider is skipped once it has been dropped after death.
        this.skeleton2.hud.skeleton.i().w(this.getAlphaScale());
        this.skeleton2.hud.skeleton.i().x(this.getScaleY());
        this.skeleton2.hud.skeleton.p(this.baseHeight == -1);
        this.skeleton2.unload();
        if (this.renderer != null) {
            this.renderer.updatePosition();
        }

    }

    @Override
    public void onReset() {
        this.applyConfig(config);
    }

    /**
     * Applies incoming damage unless immune or filtered by its source, plays the
     * hurt animation and handles death at zero HP.
     */
    @Override
    public void onHitDamage(Actor source, float damage) {
        // Immune entities take no damage; a hidden source only gets message 602 back.
        if (this.immune) {
            if (source != null && source.hidden) {
                source.onMessage(602, this);
            }

        } else {
            // Ignore damage from the parent entity or from one of the children
            if (this.ignoreDamageFromParent && (this.isLastHitter(source) || this.isInDamageGroup(source))) {
                return;
            }
            if (source != null && source.hidden && source.animation != null) {
                // These filters apply only to hidden sources that have an animation: id 2 is
                // dropped when ignoreEnemyBullets is set, and id 1 when ignoreBullets is set.
                if (this.ignoreEnemyBullets && source.animation.id == 2) {
                    return;
                }
                if (this.ignoreBullets && source.animation.id == 1) {
                    return;
                }
            }
            super.onHitDamage(source, damage);

            // Leaving this block early skips only the burst and the hurt animation; the
            // zero-health check below still runs.
            hurtAnimation:
            {
                try {
                    this.boundsBouncer.update();
                    if (source != null) {
                        // A hidden source whose animation is missing, or is neither spawned nor
                        // visible6, triggers no hurt feedback.
                        if (source.hidden && (source.animation == null
                                || !source.animation.spawned && !source.animation.visible6)) {
                            break hurtAnimation;
                        }
                        Vfx.spawnAwardBurst(this,
                                GameplayScreen.hero.position.x,
                                GameplayScreen.hero.position.y - GameplayScreen.hero.skeleton2.getHeight(),
                                this.drawOrder + 50.0F);
                        this.skeleton2.setState(AnalyticsTracker.getAnimId("hurt"), false, 1);
                        if (source.animation != null) {
                            ((ActorBase) source.animation).triggerAttack(this);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the hurt feedback, such as a missing "hurt" animation, only
                    // posts an overlay message, so the damage still stands.
                    DebugOverlay.addMessage("Hurt Animation Missing", 5000);
                }
            }

            // velocityX holds current health here, so death begins once it reaches zero or below.
            if (this.velocityX <= 0.0F && this.canDieOnZeroHp) {
                this.updatePositionFromSwitch();
            }

        }

        // HP-threshold switches are checked after every hit, including hits blocked by immunity.
        this.removeExpiredSwitches();
    }

    @Override
    public void loadSwitches() {
        super.loadSwitches();
        // Must run after loadStats, which fills hpSwitches. A name missing from
        // MapManager.entityMap is reported, and its threshold never fires because it never enters
        // switchAnims.
        Object[] swKeys = this.hpSwitches.keyArray();

        for (int i = 0; i < swKeys.length; i++) {
            if (MapManager.entityMap.get(this.hpSwitches.get((String) swKeys[i])) == null) {
                ErrorReporter.fail("Switch " + swKeys[i] + "does not exits for custom enemy");
            } else {
                Switch linked = (Switch) MapManager.entityMap.get(this.hpSwitches.get((String) swKeys[i]));
                this.switchAnims.put((String) swKeys[i], linked);
            }
        }

    }

    @Override
    public Condition createCondition(String conditionName) {
        return null;
    }

    @Override
    public Task createState(String taskName) {
        return null;
    }
}
