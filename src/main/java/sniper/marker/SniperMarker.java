/*
 * Places a sniper marker and fires missiles from it. initialize reads each setting from the
 * entity's attributes, falling back to a shared CSV config, and builds the shot timer.
 * initAfterLoad plays the appear state, positions the marker by its type and restarts the timer.
 * Each animation event fires one missile at the target actor, or ahead of the camera centre, and
 * decrements count. Timer message 602 then hides the marker when count is 0 or starts another
 * cycle. A respawning marker rereads its settings instead of hiding.
 */
package sniper.marker;

import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.enemy.projectile.SniperMissile;
import app.gameplay.GameplayScreen;
import app.core.AnalyticsTracker;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import app.camera.CameraManager;
import e.b.a.u.r.e_2;

/**
 * Sniper marker that places itself according to its type setting and fires projectiles
 * at its target actor, or ahead of the camera view when it has none.
 *
 */
public class SniperMarker extends PooledActor {
    /**
     * Loaded once by loadConfig and shared by every marker until disposePools drops it.
     */
    public static GameObjectConfig sharedConfig;
    public Timer timer;
    public float timeInterval;
    public String type;
    public boolean respawn;
    /* Shot counter - 0 means "hide after timer" */
    public float count;
    public boolean activate, disposing;
    /** Set for the "alwaysHurt" placement: its missiles collide (SniperMissile reads it). */
    public boolean active;
    /**
     * Offsets around the hero for autoTarget placement; unset sides default to plus or minus range
     * (offsetX) and rangeY (offsetY).
     */
    public float leftRange, rightRange, topRange, bottomRange;
    /* Optional target actor to lead bullets towards */
    public Actor target;

    public SniperMarker (EntityData record) {
        super(517, record);
        this.disposing = false;
        // initialize must run first, since it creates the effects record, the skeleton and the
        // timer used by later calls.
        initialize();
        ActorBase.registerSniperMarkerMissilePool();
    }

    public static void disposePools () {
        if (null != sharedConfig) {
            sharedConfig.dispose();
        }
        sharedConfig = null;
    }

    @Override
    public void onMessage (int timerId, Actor source) {
        // 602 ends a cycle: at count 0 the marker hides, or reloads when respawn is set; otherwise
        // it is placed again and the timer restarts.
        if (timerId == 602) {
            if (count == 0) {
                setHidden(true);
            }
            else {
                initAfterLoad();
            }
        }
    }

    @Override
    public boolean canCollideWith (PooledActor otherActor) {
        return false;
    }

    @Override
    public void updateState () {
        // Inactive markers skip timer handling entirely; while the timer is not running, each
        // update unloads the skeleton.
        if (!activate)
            return;
        if (timer.isExpired()) {
            timer.stop();
        }
        if (!isTimerActive()) {
            skeleton2.unload();
        }
    }

    @Override
    public void onUnhandledFloatSwitch (Switch switchDef, String key, float value) {
        if (key.equals("activate")) {
            // Only a value of exactly 1 activates and re-places the marker; any other value just
            // deactivates it.
            if (value == 1) {
                activate = true;
                initAfterLoad();
            }
            else {
                activate = false;
            }
        }
    }

    @Override
    public void initAfterLoad () {
        sendStartEvent();
        applyTargetMode();
        timer.restart();
    }

    @Override
    public void render (e_2 batch, Vec3 offset) {
    }

    @Override
    public void onAnimationEnd (int animId) {
    }

    @Override
    public void onLoadComplete () {

        initAfterLoad();
        // The target is looked up from the belongsTo attribute after placement; without that
        // attribute, shots aim ahead of the camera.
        if (definition.attributes.contains("belongsTo")) {
            target = MapManager.entityMap.get(
                    definition.attributes.getValue("belongsTo"));
        }
    }

    @Override
    public void onEvent (int eventId, float value, String payload) {
        fireShot();
    }

    @Override
    public void validate () {
        if (disposing)
            return;

        // Re-entry guard: the timer is cleared, and the target is validated and dropped, before
        // the base cleanup.
        disposing = true;
        if (timer != null) {
            timer.clearBusy();
        }
        timer = null;
        if (target != null) {
            target.validate();
        }
        target = null;
        super.validate();
        disposing = false;
    }

    @Override
    public void updateAnimation () {
    }

    @Override
    public void onDestroy () {

    }

    @Override
    public void updateLoad () {
        super.updateLoad();

        // A respawning marker is re-activated with MapManager on each load update.
        if (respawn) {
            MapManager.getInstance().activateEntity(this);
        }

    }

    public void initialize () {
        this.effects = new ActorParams();
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);

        // Order matters: the config must exist before values fall back to it, and timeInterval
        // must be read before the timer is built.
        loadConfig();
        readConfigValues();
        timer = new Timer(timeInterval);
    }

    public final boolean isTimerActive () {
        return timer.isRunning();
    }

    public final void loadConfig () {
        if (null == sharedConfig) {
            sharedConfig = new GameObjectConfig("Configs/GameObjects/enemies/SniperMarker.csv");
        }
    }

    public final void readConfigValues () {

        // Each value comes from the entity's own setting and falls back to the shared config.
        // Non-numeric text makes parseFloat throw. Note that damage goes into hitDamage, gravity
        // into alpha2 and range into offsetX.
        velocityX = accelerationX = Float.parseFloat(
                definition.attributes.getString("HP", "" + sharedConfig.hp));
        hitDamage = Float.parseFloat(
                definition.attributes.getString("damage", "" + sharedConfig.damage));
        currentSpeed = Float.parseFloat(
                definition.attributes.getString("speed", "" + sharedConfig.speed));

        alpha2 = Float.parseFloat(
                definition.attributes.getString("gravity", "" + sharedConfig.gravity));
        offsetX = Float.parseFloat(
                definition.attributes.getString("range", "" + sharedConfig.range));
        offsetY = Float.parseFloat(
                definition.attributes.getString("rangeY", "" + sharedConfig.rangeY));
        count = Float.parseFloat(
                definition.attributes.getString("count", "" + sharedConfig.count));

        timeInterval = Float.parseFloat(
                definition.attributes.getString("timeInterval", "" + sharedConfig.timeInterval));
        type = definition.attributes.getString("type", "autoTarget");

        // The four ranges default from offsetX and offsetY, so range and rangeY must be parsed
        // first; for example, range 40 gives leftRange -40 and rightRange 40 unless those are set.
        leftRange = Float.parseFloat(
                definition.attributes.getString("leftRange", "" + -offsetX));
        rightRange = Float.parseFloat(
                definition.attributes.getString("rightRange", "" + offsetX));
        topRange = Float.parseFloat(
                definition.attributes.getString("topRange", "" + -offsetY));
        bottomRange = Float.parseFloat(
                definition.attributes.getString("bottomRange", "" + offsetY));
        activate = Boolean.parseBoolean(definition.attributes.getString("activate", "false"));
        respawn = Boolean.parseBoolean(definition.attributes.getString("respawn", "false"));

        // objectAnim goes into the shared effects record that fireShot hands to every missile.
        effects.effect.animation = AnalyticsTracker.parseAnimation(
                definition.attributes.getString("objectAnim", sharedConfig.properties.getValue(
                                "objectAnim")));


    }

    public final void sendStartEvent () {
        skeleton2.setState(((Ids.ProjectileStats) null).appear, true, 1);
    }

    @Override
    public void setHidden (boolean hidden) {
        // A respawning marker reloads its config instead of hiding
        if (hidden && respawn) {
            reloadConfig();
        }
        else {
            super.setHidden(hidden);
        }
    }

    public final void applyTargetMode () {
        switch (type) {
            case "autoTarget":

                // autoTarget truncates the ranges to int and adds a random offset to the hero's
                // position; for example, hero x 100 with ranges -40.5 and 40.5 picks an offset
                // from randomRange(-40, 40).
                this.position.x = GameplayScreen.hero.position.x +
                                  AnalyticsTracker.randomRange((int) leftRange,
                                                                                      (int) rightRange);
                this.position.y = GameplayScreen.hero.position.y +
                                  AnalyticsTracker.randomRange((int) topRange,
                                                                                      (int) bottomRange);

                break;
            case "alwaysHurt":
                this.position.x = definition.position[0];
                this.position.y = definition.position[1];
                this.active = true;
                break;

            default:
                this.position.x = definition.position[0];
                this.position.y = definition.position[1];
                break;

        }
    }

    public final void fireShot () {
        float targetX, targetY;

        if (null != target) {
            targetX = target.position.x;
            targetY = target.position.y;
        }
        else {
            // Without a target, the shot aims 20% of the view width to the right of the camera
            // centre; for example, centre x 400 and width 800 give 560.
            targetX = CameraManager.getCenterX() + CameraManager.getViewWidth() * 0.2f;
            targetY = CameraManager.getCenterY();
        }

        // effects is reused for every shot, so each call overwrites the previous values before
        // spawning.
        effects.effect.animationTarget = this;
        // speed, gravity, damage (kept in hitDamage) and HP are passed positionally, so their order
        // must match setValues.
        effects.setValues(targetX, targetY,
                          drawOrder + 1, 0, 0, 1, 1, 0, currentSpeed, alpha2, hitDamage,
                          velocityX);
        SniperMissile.spawn(effects);

        // count is a float that drops by 1 per shot, and onMessage ends the cycle only when it
        // equals exactly 0.
        count--;
    }

    public void reloadConfig () {
        // Rereads every attribute, which resets count and the placement ranges; the timer keeps
        // the interval it was built with.
        readConfigValues();
    }
}
