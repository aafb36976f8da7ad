/*
 * Spawns oxygen bubbles on a timer at random bones of its own skeleton, for the water entity named
 * in its definition. The constructor loads the skeleton and collects the bubble bones, reads the
 * interval and oxygen amount, starts the timer and creates a pool of ten OxygenBubble instances.
 * On each update after the timer has expired, a random collected bone is chosen and a pooled
 * bubble is placed there. onLoadComplete resolves "belongsTo" into parent2, which the bubbles read
 * as their water limit.
 */
package game.assets;

import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import collections.ObjectList;
import app.debug.ErrorReporter;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;

public class BubbleGenerator extends PooledActor {
    public static final int bubbleGeneratorId = AnalyticsTracker.idOf("bubbleGenerator");
    public float interval, oxygenToGive;
    public Timer spawnTimer;
    public ObjectList<e.c.a.e_2> bubbleBones;
    public boolean disposing = false;

    public BubbleGenerator(EntityData entityData) {
        super(501, entityData);
        initBubbleBones();
        readConfig(entityData);
        // spawnTimer is only created in readConfig, so this restart must come after it.
        spawnTimer.restart();
        PooledActor.createPool(OxygenBubble.class, 10); // the bubbles it spawns, as enemies register their bullets' pools
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void updateState() {
        skeleton2.unload();
        renderer.updatePosition();
        if (spawnTimer.isExpired()) {
            int index = AnalyticsTracker.randomRange(0, bubbleBones.size());
            e.c.a.e_2 b = bubbleBones.get(index);
            OxygenBubble.spawnBubble(this, b.getWorldX(), b.getWorldY(), oxygenToGive);
        }

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cameraVec) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, cameraVec);
    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onEvent(int eventId, float value, String stringId) {

    }

    @Override
    public void validate() {
        if (disposing) {
            return;
        }
        disposing = true;
        if (spawnTimer != null) spawnTimer.clearBusy();
        spawnTimer = null;
        if (bubbleBones != null) {
            bubbleBones.clear();
        }

        bubbleBones = null;
        super.validate();
        disposing = false;
    }

    public void initBubbleBones() {
        GameAssets.loadOxygenBubbleGenerator();
        skeleton2 = new ActorSkeleton(this, GameAssets.oxygenBubbleGeneratorSprite);
        skeleton2.setState(bubbleGeneratorId, false, -1);
        renderer = new AdBanner(skeleton2.hud.skeleton);
        skeleton2.hud.skeleton.a("root");
        bubbleBones = new ObjectList<>();
        for (int i = 0; i < skeleton2.hud.skeleton.getBones().size; i++) {
            // The match is a case-insensitive substring test, so "BubbleBone1" and
            // "bubblebone_top" are both collected, in the skeleton's bone order.
            if (skeleton2.hud.skeleton.getBones().get(i).getData().getName().toLowerCase().contains("bubblebone"))
                bubbleBones.add(skeleton2.hud.skeleton.getBones().get(i));
        }

    }

    public final void readConfig(EntityData entityData) {
        // Attribute values are strings. A missing interval defaults to 2 and a missing amount to
        // 5, and a non-numeric value makes parseFloat throw NumberFormatException.
        interval = Float.parseFloat(entityData.attributes.getOrDefault("interval", "2"));
        oxygenToGive = Float.parseFloat(entityData.attributes.getOrDefault("oxygenToGive", "5"));
        spawnTimer = new Timer(interval);
        alpha2 = 0.2f;
        depth = 10;
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        // With no belongsTo key, or a name missing from entityMap, parent2 can stay null. That is
        // reported, and OxygenBubble.checkWaterLimit then skips its water check.
        if (definition.attributes.containsKey("belongsTo"))
            parent2 = (PooledActor) MapManager.entityMap.get(definition.attributes.get("belongsTo"));
        if (parent2 == null) ErrorReporter.reportError("WATER is Missing For " + this);
    }
}
