/*
 * Implements a pooled actor that, once it has no children, either plays a reveal effect at its
 * anchor point or moves the wave's actors onto the ignoreCollisions layer. The layer change also
 * runs on a skeleton animation event with message 13. It saves each actor's previous layer index
 * in savedFlags and restarts a timer of 0.5. When that timer expires, updateState restores the
 * saved layers to actors still on ignoreCollisions, stops the timer and hides the entity.
 * savedFlags is indexed by the order of waveSpawner's actor specs, so that order must stay the
 * same between the two steps.
 */
package game.assets;

import app.collider.CollisionManager;
import com.taltavik.newgameproject.EntityCreatorJA3;
import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.PooledActor;
import game.core.AttributeSpec;
import game.core.MapManager;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import java.util.Arrays;

public class WaveSpawnEntity extends PooledActor {

    public Timer timer;
    public Vec3 anchorPoint;

    public Switch waveSpawner;
    public boolean spawned;
    public boolean updating = false;
    public int[] savedFlags;
    /**
     * Set true by initAfterLoad. While it is true the reveal effect is skipped and the layers
     * switch at once.
     */
    public boolean forceRespawn;


    public WaveSpawnEntity(int id, EntityData config) {
        super(id, config);
        initFields();
        initBounds(config);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public void onEvent(int event, float value, String data) {
    }

    @Override
    public void onStateChanged(int tick) {
    }

    @Override
    public void render(e_2 batch, Vec3 position) {
    }

    @Override
    public void onSkeletonAnimationEvent(Vfx entity, int msg, float aux, String data) {
        if (msg == 13) {
            applyIgnoreCollisions();
        }
    }

    @Override
    public void updateState() {

        // spawned limits this to one run. An anchor at exactly (0, 0) is treated as unset and
        // switches the layers at once.
        if (children.size() == 0 && !spawned) {
            spawned = true;
            Vec3 p = anchorPoint;
            if ((p.x != 0.0f || p.y != 0.0f) && !forceRespawn) {
                Vfx.spawnAtPoint(Vfx.awardRevealSound, p, false, 1, this);
            } else {
                applyIgnoreCollisions();
            }
        }

        if (timer.isExpired()) {
            // restore the collision layers saved when the wave was spawned
            AttributeSpec[] attributeSpecs = waveSpawner.getActorSpecs();
            int i = 0;
            while (i < attributeSpecs.length) {
                Actor entity = attributeSpecs[i].getEntity();
                if (entity.skeleton != null
                        && entity.skeleton.renderer != null
                        && entity.skeleton.renderer.getLayerIndex() == CollisionManager.getLayerIndex("ignoreCollisions")) {
                    // An actor moved off ignoreCollisions in the meantime keeps its current layer.
                    entity.skeleton.renderer.setLayerIndex(savedFlags[i]);
                }
                i++;
            }
            timer.stop();
            setHidden(true);
        }

    }

    public final void applyIgnoreCollisions() {
        waveSpawner.activate4();
        AttributeSpec[] attributeSpecs = waveSpawner.getActorSpecs();
        // Actors already on ignoreCollisions keep that layer in their slot and are not switched.
        savedFlags = new int[attributeSpecs.length];
        Arrays.fill(savedFlags, CollisionManager.getLayerIndex("ignoreCollisions"));
        int i = 0;

        while (i < attributeSpecs.length) {
            Actor entity = attributeSpecs[i].getEntity();
            if (entity.skeleton != null
                    && entity.skeleton.renderer != null
                    && entity.skeleton.renderer.getLayerIndex() != CollisionManager.getLayerIndex("ignoreCollisions")) {
                savedFlags[i] = entity.skeleton.renderer.getLayerIndex();
                entity.skeleton.renderer.setLayerByName("ignoreCollisions");
            }
            i++;
        }
        // Restarting the timer begins the countdown that updateState waits on before restoring the
        // layers.
        timer.restart();
    }


    @Override
    public void onReset() {
    }

    @Override
    public void updateFade() {
    }


    @Override
    public void initAfterLoad() {
        // Entities with a parentWave attribute are not added to the map's lists or registered with
        // MapManager.
        if (!definition.attributes.containsKey("parentWave")) {
            EntityCreatorJA3.addToList(MapManager.getInstance(), this, this.name);
            MapManager.getInstance().registerEntity(this);
        }

        spawned = false;
        forceRespawn = true;
    }


    @Override
    public void releaseResources() {

    }

    public boolean isAttached() {
        return false;
    }

    public final void initBounds(EntityData config) {
        float worldX = position.x;
        float worldY = position.y;

        // bounds holds x and y offsets for the start and then the target. For example, position
        // (10, 20) with bounds {0, 5, 100, 50} gives start (10, 25) and target (110, 70).
        startX = worldX + config.bounds[0];
        targetX = worldX + config.bounds[2];

        startY = worldY + config.bounds[1];
        targetY = worldY + config.bounds[3];
    }

    public void initFields() {
        anchorPoint = new Vec3();
        timer = new Timer(0.5f);
    }

    @Override
    public void validate() {
        // Guards against nested calls, then releases the wave switch and the anchor point before
        // the pooled actor's own teardown.
        if (updating) {
            return;
        }
        updating = true;
        if (waveSpawner != null) {
            waveSpawner.validate();
        }
        waveSpawner = null;
        if (anchorPoint != null) {
            anchorPoint.release();
        }
        anchorPoint = null;
        super.validate();
        updating = false;
    }
}
