/*
 * Spawns a formation of EnemyBeam children, one for each node of a formation skeleton whose name
 * contains "energyBall". The formation's skeleton data is loaded from a path built from
 * formationName and cached in a static map shared by all instances until disposeAllImages clears
 * it. Children spawn at construction unless the definition has "parentWave", or later on message
 * 604. Spawning restarts removeTimer, and the formation hides once that timer expires. Each frame
 * it moves by a per-frame speed and grows its alpha scale by scaleStep until it reaches maxScale.
 */
package game.assets;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import app.debug.Debug;
import app.decoration.polygon.SkeletonLoader;
import com.taltavik.newgameproject.EntityCreatorJA3;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Timer;
import game.core.Vec3;

public class FormationAttackVfx extends PooledActor {

    /**
     * Shared by every formation and keyed by formationName; it is null until the first load and
     * after disposal.
     */
    public static CustomMap<String, SkeletonLoader> imageCache;
    public float scaleStep;
    public float maxScale;
    public boolean released = false;
    public static final int animationId = AnalyticsTracker.getAnimationId("animation");

    public e.b.a.y.a_2<e.c.a.e_2> energyBalls;
    public e.b.a.y.a_2<EnemyBeam> spawnedVfx;
    public String objectAnim;
    public String formationName;
    public float removeTime;
    public Timer removeTimer;
    public float animationSpeed;

    public FormationAttackVfx(EntityData entityData) {
        super(428, entityData);
        readParams(entityData.attributes);
        initFormation();
        updateBounds();
        // Starts hidden until something unhides it.
        hidden = true;
    }

    public static void disposePools() {
        if (imageCache != null) disposeAllImages();
    }

    public static void disposeAllImages() {
        IterCursor iter = imageCache.keyIterator();
        // Each entry's loader is disposed before the map is cleared and dropped, so the next load
        // builds it again.
        while (iter.advance()) {
            ((SkeletonLoader) ((CustomMap) imageCache).get(iter.getCurrent())).dispose();
        }
        if (imageCache != null) imageCache.clear();
        imageCache = null;
    }

    @Override
    public void onMessage(int spawnId, Actor spawnedBy) {
        switch (spawnId) {
            // Codes 606 and 607 go to hpBar, 611 hides the formation, and 604 spawns a fresh set
            // of children.
            case 606:
                hpBar.onMessage(606, hpBar);
                break;
            case 607:
                hpBar.onMessage(607, hpBar);
                break;
            case 611:
                setHidden(true);
                break;
            case 604:
                spawnChildVfx();
        }
    }

    @Override
    public void updateState() {
        if (removeTimer.isExpired()) {
            setHidden(true);
            removeTimer.stop();
        }
        // previousPosition holds the speed from speedX/speedY, not a past position.
        position.x += previousPosition.x;
        position.y += previousPosition.y;

        // Example: alpha scale 0.5, step 0.01 and max 1 reach the cap after 50 frames; the last
        // step can pass maxScale by less than one step.
        if (getAlphaScale() < maxScale) setAlphaScale(getAlphaScale() + scaleStep);
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
        skeleton2.unload();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 offset) {
        if (Debug.enabled && energyBalls != null) {
            for (int i = 0; i < energyBalls.b; i++) {
                // Each energy node gets a 20 by 20 yellow marker centred on it.
                Bitmap.drawBitmapTinted(batch, (int) energyBalls.get(i).n() - offset.x - 10, (int) energyBalls.get(i).o() - offset.y - 10, 20, 20, 255, 255, 0, 255);
            }
        }
        drawDebugLines(batch, offset);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {

    }


    @Override
    public void onAnimationEnd(int i) {

    }

    @Override
    public void onEvent(int event, float intValue, String stringValue) {

    }

    @Override
    public void initAfterLoad() {
        // Reading the attributes again after load overwrites the speed and scaling values set in
        // the constructor.
        readParams(definition.attributes);
    }


    @Override
    public void validate() {
        if (released) return;
        released = true;
        energyBalls = null;
        spawnedVfx = null;
        if (removeTimer != null) removeTimer.clearBusy();
        removeTimer = null;
        super.validate();
        released = false;
    }

    @Override
    public void onRemove() {

        // On removal, code 607 is sent to the health bar when one exists.
        if (hpBar != null) onMessage(607, this);
    }


    @Override
    public boolean canCollideWith(PooledActor player) {
        return false;
    }

    @Override
    public boolean isHitBy(ScaledRect attackBox) {
        return intersects(attackBox);
    }

    public final void spawnChildVfx() {
        collectEnergyBalls();
        spawnedVfx = new e.b.a.y.a_2<>();
        // Each child is built from the shared definition after its animationName is overwritten
        // with objectAnim, so the definition is left changed. Names run CustomVFX.000,
        // CustomVFX.001, and so on.
        for (int i = 0; i < energyBalls.b; i++) {
            definition.attributes.put("animationName", objectAnim);
            Actor vfx = new EnemyBeam(definition, energyBalls.get(i));
            vfx.name = "CustomVFX.00" + i;
            EntityCreatorJA3.addElementEntityList(MapManager.getInstance(), vfx, vfx.name);
            spawnedVfx.a((EnemyBeam) vfx);
            addChild(vfx);
        }
        // The removal countdown starts with every spawn.
        removeTimer.restart();
    }

    public e.b.a.y.a_2<EnemyBeam> getSpawnedVfx() {
        return spawnedVfx;
    }

    public void initFormation() {
        // The timer must exist before spawnChildVfx, which restarts it; readParams runs first in
        // the constructor to supply removeTime.
        removeTimer = new Timer(removeTime);
        skeleton2 = new ActorSkeleton(this, loadFormationImage(formationName));
        // The skeleton must exist first because collectEnergyBalls reads its nodes.
        if (!definition.attributes.containsKey("parentWave")) spawnChildVfx();
        skeleton2.setState(animationId, false, -1);
        skeleton2.hud.setTimeScale(animationSpeed);
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
        skeleton2.unload();
    }

    public final void readParams(CustomMap<String, String> map) {
        this.previousPosition.x = Float.parseFloat(map.getOrDefault("speedX", "0"));
        this.previousPosition.y = Float.parseFloat(map.getOrDefault("speedY", "0"));
        this.formationName = map.getOrDefault("formationName", "star");
        this.objectAnim = map.getOrDefault("objectAnim", "energyBall9");
        this.animationSpeed = Float.parseFloat(map.getOrDefault("animationSpeed", "1"));
        this.removeTime = Float.parseFloat(map.getOrDefault("removeTime", "300"));
        this.maxScale = Float.parseFloat(map.getOrDefault("maxScale", "1"));
        this.scaleStep = Float.parseFloat(map.getOrDefault("scalingFactor", "0.01"));
    }

    public final SkeletonLoader loadFormationImage(String formationName) {
        if (imageCache == null) imageCache = new CustomMap<>();
        // Each formation name is loaded once and reused from the cache afterwards.
        if (!imageCache.containsKey(formationName)) {
            SkeletonLoader attackImage = new SkeletonLoader("Images/GameObjects/FormationAttack/" + formationName, GameAssets.formationAttackScale);
            imageCache.put(formationName, attackImage);
        }
        return imageCache.get(formationName);
    }

    public final void collectEnergyBalls() {
        e.b.a.y.a_2<e.c.a.e_2> bones = skeleton2.hud.skeleton.e();
        energyBalls = new e.b.a.y.a_2<>();
        for (int i = 0; i < bones.b; i++) {
            // Nodes are matched by their toString text containing "energyBall", in the skeleton's
            // order.
            if (bones.get(i).toString().contains("energyBall")) energyBalls.a(bones.get(i));
        }
    }
}
