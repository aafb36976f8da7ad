package game.layer.challenge;

import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;
import game.cinematic.Cinematic;
import app.collider.OffsetRectCollider;
import app.camera.StopwatchNode;
import app.debug.DebugOverlay;
import game.assets.EntityData;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.layer.LayerManager;
import app.gameplay.GameplayScreen;
import collections.ObjectList;
import e.b.a.u.r.e_2;

/**
 * Layer that tracks a sequence of
 * collected entities by the Main Character and
 * fails when the time runs out
 * @see GateLayer
 * @see EnemyLayer
 * @see CollectLayer
 */
public abstract class ChallengeLayer extends PooledActor {

    // Time left
    public StopwatchNode timer;
    // Active state
    public boolean challengeActive;
    // Collected or destroyed objects
    public int remaining;
    public float progress;
    // Last distance to the hero
    public float lastDistance;
    // Linked Objects
    public ObjectList<PooledActor> linkedObjects;
    // Point of the hint animation when the challenge succeeded
    public Vec3 spawnPoint;
    // Switch to link that will be activate if player succeeds
    public Switch reward;
    // Validation flag
    public boolean disposing = false;

    /**
     * initLayer creates the timer and child list and registers the layer, so start and stop are
     * usable right after construction.
     */
    public ChallengeLayer(int typeId, EntityData defaults) {
        super(typeId, defaults);
        initLayer();
    }

    @Override
    public void onMessage(int status, Actor otherBody) {
        // 612 starts, 613 stops, and 614 marks one object finished. Only objects linked as
        // children lower the count.
        switch (status) {
            case 612:
                start();
                break;
            case 613:
                stop();
                break;
            case 614:
                if (linkedObjects.contains(otherBody.skeleton)) {
                    remaining--;
                }
                break;
        }
    }

    // Called when the challenge starts
    public abstract void onStart();

    // Overridden ones
    @Override
    public final void onEvent(int i, float f, String s) {

    }

    public void onStop() { }

    @Override
    public final void onAnimationEnd(int i) {

    }

        public final void onAnimationStart() {

    }

    // Called when the challenge stops
    public abstract void onReset();

    // Update
    @Override
    public final void updateState() {
        // While inactive, only the bounds are refreshed.
        if (isChallengeActive()) {
            // Update the timer alpha from the hero's distance
            updateProgress();
            timer.updateState();
            // Finish the level challenge
            if (timer.getRemainingTime() < 0 || remaining == 0) {
                stop();
                // Once hidden, switch and cinematic activation are ignored and finishAll skips
                // this layer.
                setHidden(true);
                if (remaining == 0) {
                    complete();
                }
                else {
                    // Report the failure only if the hero is inside the layer
                    Actor hero = GameplayScreen.hero;
                    Vec3 pos = hero.position;
                    // The failure message shows only when the hero is inside the layer's area.
                    if (GeometryUtils.containsPoint(this, pos.x, pos.y)) {
                        fail();
                    }
                }
            }
        } else {
            renderer.updateBounds();
        }
    }

    @Override
    public final void onUnhandledFloatSwitch(Switch sw, String key, float val) {
        // A value of exactly 1.0 starts the challenge; any other value stops it.
        if (isHidden()) return;
        if (key.equals("activate")) {
            if (val == 1.0F) {
                start();
            } else {
                stop();
            }
        }
    }

    @Override
    public final void render(e_2 batch, Vec3 coords) {
        // Draw collider
        renderer.render(batch, coords);
    }

        public void drawHud(e_2 batch) {
        // Counter
        timer.render(batch);
    }

    /**
     * The isChallengeActive check keeps repeated contact from restarting the timer and the count. It
     * always answers false.
     */
    @Override
    public final boolean canCollideWith(PooledActor body) {
        // Start when touched
        if (!isChallengeActive()) {
            start();
        }
        return false;
    }

    /**
     * loadConfig builds a new timer before stop uses it. Runs on every reset, the first one after
     * the whole map is loaded, so the "belongsTo" members are looked up (again) here.
     */
    @Override
    public final void initAfterLoad() {
        loadConfig();
        LayerManager.register(this);
        linkedObjects.clear();
        resolveLinks();
        stop();
    }

    @Override
    public void validate() {
        // The disposing flag blocks re-entry while children and the reward are validated.
        // Afterwards timer and linkedObjects are null, so the layer must not be started again.
        if (disposing) return;
        disposing = true;
        if (timer != null) timer.dispose();
        timer = null;
        if (linkedObjects != null) {
            for (int i = 0; i < linkedObjects.size(); i++) {
                if (linkedObjects.get(i) != null) {
                    linkedObjects.get(i).validate();
                }
            }
            linkedObjects.clear();
        }
        linkedObjects = null;
        if (reward != null) reward.validate();
        reward = null;
        if (spawnPoint != null) spawnPoint.release();
        spawnPoint = null;
        super.validate();
        disposing = false;
    }

    // Cinematic commands
    @Override
    public final void runCinematicCommand(String cmd, String[] params, Cinematic cinematicPlayer) {
        if (isHidden()) return;
        switch (cmd) {
            case "activate":
                start();
                break;
            case "deactivate":
                stop();
                break;
        }
    }

    /**
     * remaining is reset to the number of linked children on every start. Subclasses may override
     * it in onStart.
     */
    public final void start() {
        challengeActive = true;
        timer.start();
        timer.setVisible(true);
        remaining = linkedObjects.size();
        // Register as current layer
        LayerManager.register(this);
        SoundBank.playInBackground(Ids.InputIds.challengeStart, false);
        onStart();
    }

    public boolean isChallengeActive() {
        return challengeActive;
    }

    public void resolveLinks() {
        // belongsTo is a comma-separated list of entity ids; spaces around each id are trimmed.
        String[] belongsTo = definition.attributes.getString("belongsTo", "").split(",");
        for (String id : belongsTo) {
            // Find referenced entity
            PooledActor child = MapManager.entityMap.lookup(id.trim()).skeleton;
            linkedObjects.add(child);
        }
    }

    /**
     * Reward, effect and sound happen only when a reward switch is linked; the message always
     * shows.
     */
    public final void complete() {
        // Activate reward
        if (reward != null) {
            reward.activate4();
            // Hint Animation
            Vfx.spawnAtPoint(Vfx.inAirExplosionBig, spawnPoint, false, 1, this);
            SoundBank.playInBackground(Ids.InputIds.challengeComplete(), false);
        }
        DebugOverlay.addMessage("Challenge Completed. Congrats..!!", 3 * 1000);
    }

    public final void fail() {
        DebugOverlay.addMessage("Challenge Incomplete", 3 * 1000);
    }

    @Override
    public final void onDestroy() {
        onStop();
        linkedObjects.clear();
    }

    public void loadConfig() {
        // Seconds, default 20; "12.5" gives 12500. Fractions below a millisecond are cut by the
        // int cast, and a non-numeric value throws NumberFormatException.
        float seconds = Float.parseFloat(definition.attributes.getString("challengeTime", "20"));
        int duration = (int) (seconds * 1000);
        timer = new StopwatchNode(duration);
        // Progress Initial state
        progress = 1;
    }

    /**
     * Needs a timer, so loadConfig must have run.
     */
    public final void stop() {
        challengeActive = false;
        timer.stop();
        timer.setVisible(false);
        onReset();
    }

    public final void initLayer() {
        // Collider
        renderer = new OffsetRectCollider(this);
        renderer.setLayerByName("layerInteractable");
        renderer.updateBounds();
        renderer.updatePosition(); // the area (the map bounds around the layer's place) never moves; an offset rect ignores updateBounds
        // Objects
        linkedObjects = new ObjectList<>();
        // Effect
        spawnPoint = new Vec3();
        // Data
        loadConfig();
        LayerManager.register(this);
    }

    /**
     * Progress resets to 1 inside the layer. Outside, it moves 0.001 per update toward or away
     * from the hero, and only when the hero moved; for example, 200 updates moving away from 1
     * give 0.8. The timer alpha is clamped to 0..1.
     */
    public final void updateProgress() {
        Actor hero = GameplayScreen.hero;
        Vec3 pos = hero.position;
        if (GeometryUtils.containsPoint(this, pos.x, pos.y)) {
            progress = 1f;
        } else if (hero.lastX != pos.x || hero.lastY != pos.y){
            float distance = GeometryUtils.distance(position, pos);
            // lastDistance starts at 0, so the first measured move counts as moving away.
            switch (GeometryUtils.sign(lastDistance - distance)) {
                case -1:
                    // Moving away
                    progress -= 0.001f;
                    break;
                case 1:
                    // Moving closer
                    progress += 0.001f;
                    break;
            }
            lastDistance = distance;
        }
        timer.setAlphaScale(GeometryUtils.clamp(0f, 1f, progress));
    }

    // No bounds
    @Override
    public boolean intersects(ScaledRect rect) {
        // Always true, so every rect counts as touching; the area checks use
        // GeometryUtils.containsPoint instead.
        return true;
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        return true;
    }
}
