/*
 * A beam hazard drawn from a VFX skeleton that follows a bone, a path or stays put, and damages
 * what it touches while active. Construction reads attributes over CSV defaults from the shared
 * configs cache, builds the skeleton and renderer, and scales the light. initAfterLoad reads the
 * attributes again and restarts the animation. The beam can be switched on by the "activate"
 * attribute, a float switch or a cinematic command, and active11 gates update, render and
 * collision. The two-argument constructor ties the beam to an anchor bone and forces it on.
 */
package game.assets;

import app.collider.AdBanner;
import app.collider.Layers;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.CustomMap;
import game.cinematic.Cinematic;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;

public class EnemyBeam extends PooledActor {
    /**
     * Shared by every beam. ensureVfxCache creates it lazily from the CSV. disposePools disposes
     * it and drops it, while resetVfxCache only drops the reference.
     */
    public static GameObjectConfig configs;
    public boolean activateOnStart, active11, spawnedByEnemy;
    public int animationId, loopCount;
    public float lightScale3;
    public boolean useCollisionSpine;
    /** From "isAdditiveAnim" (default true): the additive VFX skeleton and additive drawing. */
    public boolean additiveAnim;
    public boolean disposing = false;
    public e.c.a.e_2 anchorBone;

    public EnemyBeam(EntityData entityData, e.c.a.e_2 bone) {
        this(entityData);
        // These assignments override the "activate" value read during init. When initAfterLoad
        // reads the attributes again, its anchorBone check is what keeps the beam on.
        active11 = true;
        activateOnStart = true;
        anchorBone = bone;
    }

    public EnemyBeam(EntityData entityData) {
        super(342, entityData);
        init();
    }

    public static void disposePools() {
        if (configs != null) {
            configs.dispose();
        }
        configs = null;
    }

    public static void resetVfxCache() {
        configs = null;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public boolean isActive() {
        return active11;
    }

    @Override
    public void updateState() {
        if (!active11) return;
        // parentBone sets position and negated rotation. anchorBone runs afterwards, so its
        // position wins when both are set.
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            rotation = -parentBone.getWorldRotationX();
        }
        if (anchorBone != null) {
            position.x = anchorBone.getWorldX();
            position.y = anchorBone.getWorldY();
        }
        if (path != null) applyMovement();
        skeleton2.unload();
        renderer.updatePosition();
    }

    @Override
    public void onUnhandledFloatSwitch(Switch aSwitch, String id, float val) {
        if (id.equalsIgnoreCase("remove")) {
            // Only a value of exactly 1 hides the beam or turns it on. Any other value shows it or
            // turns it off.
            setHidden(val == 1);
        } else if (id.equalsIgnoreCase("activate")) {
            active11 = val == 1;
        }
    }

    @Override
    public void onEvent(int eventId, float value, String stringId) {

    }

    @Override
    public void updateAnimation() {
        // Repeats the parentBone follow in the late pass.
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            rotation = -parentBone.getWorldRotationX();
        }
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cameraVec) {
        if (!active11) return;
        AnimationController.playAnimation(batch, skeleton2.hud.skeleton, cameraVec, additiveAnim);
        renderer.draw(batch, cameraVec);
        if(path!=null)
        path.draw(batch, cameraVec);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // hitDamage holds the damage value from readParams. A beam with no damage, or an inactive
        // one, hits nothing. Hits are delivered through onHitBy, and this always returns false.
        if (!active11 || hitDamage <= 0) return false;
        other.onHitBy(this);
        return false;
    }

    @Override
    public void translate(float x, float y, float r) {
        super.translate(x, y, r);
        rotation = GeometryUtils.normalizeAngle(rotation + r);
    }

    @Override
    public void drawHealth(e.b.a.u.r.e_2 batch, Vec3 cameraVec) {
        // Draws the shared LightingManager bitmap centred on the beam. The half-width and
        // half-height offsets put its centre at position minus the camera. It is scaled by
        // lightScale3 on both axes about that centre.
        Bitmap p = LightingManager.batch;
        float dx = position.x - p.getWidth() / 2 - cameraVec.x;
        float dy = position.y - p.getHeight() / 2 - cameraVec.y;
        float cx = p.getWidth() / 2;
        float cy = p.getHeight() / 2;
        float sx = lightScale3;
        float sy = lightScale3;

        Bitmap.drawBitmapRotatedColor(batch, p, dx, dy, cx, cy, 0, sx, sy, 255);
    }

    @Override
    public void updateBounds() {
        // update world-space collision bounds based on renderer outline
        startX = renderer.getLeft();
        targetX = renderer.getRight();
        startY = renderer.getBottom();
        targetY = renderer.getTop();
    }
    @Override
    public void readKeepAlive() {
        // keepAlive defaults to true, so a beam without the attribute is registered through
        // addTextEntity.
        keepAliveFlag = Boolean.parseBoolean(definition.attributes.getOrDefault("keepAlive", "true"));
        if (keepAliveFlag) MapManager.getInstance().addTextEntity(this);
    }

    @Override
    public void initAfterLoad() {
        readParams(definition.attributes);
        // readParams has just reset activateOnStart from the "activate" attribute. An anchored
        // beam is forced back on so that it starts active.
        if (anchorBone != null) activateOnStart = true;
        resetAnimation();
        // resetAnimation runs before active11 is set, so the animation restarts even when the beam
        // starts inactive.
        active11 = activateOnStart;
    }

    @Override
    public void validate() {
        if (disposing) {
            return;
        }
        disposing = true;
        // The disposing flag makes nested validate calls return at once. Only the anchor reference
        // is dropped before the base teardown.
        anchorBone = null;
        super.validate();
        disposing = false;
    }

    @Override
    public void runCinematicCommand(String command, String[] args, Cinematic cin) {
        if (command.equalsIgnoreCase("activate")) {
            active11 = true;
            // Activation moves the renderer to the enemyBulletNonDestroyable layer and restarts
            // the configured animation. Deactivation moves it to ignoreCollisions. Both replace
            // the layer chosen in createEffect.
            renderer.setLayerByName("enemyBulletNonDestroyable");
            skeleton2.setState(animationId, true, loopCount);
        } else if (command.equalsIgnoreCase("deactivate")) {
            active11 = false;
            renderer.setLayerByName("ignoreCollisions");
        }
    }

    /**
     * Moves beam along preset path.
     */
    public final void applyMovement() {
        // The vector from path.follow is stored as previousPosition and scaled by currentSpeed.
        // For example, (0.5, 0) at speed 4 moves the beam 2 units in x.
        Vec3 delta = path.follow(position, previousPosition, currentSpeed, pathType);
        previousPosition = delta;
        position.x += currentSpeed * delta.x;
        position.y += currentSpeed * delta.y;
    }

    public void init() {
        // Order matters: configs must exist before readParams reads its defaults. readParams sets
        // additiveAnim, useCollisionSpine and spawnedByEnemy, which createAnimator uses. updateBounds
        // needs the renderer.
        ensureVfxCache();
        readParams(definition.attributes);
        createAnimator();
        resetAnimation();
        updateBounds();
        flagK = false;
        // Rescales the light to the skeleton: lightScale 2, skeleton width 100 and light width
        // 200 give 1.
        lightScale3 = lightScale3 * (float) skeleton2.getWidth() / (float) LightingManager.batch.getWidth();
    }

    public void ensureVfxCache() {
        if (configs == null) configs = new GameObjectConfig("Configs/GameObjects/CustomVFX.csv");
    }

    /**
     * Reads beam parameters from definition attributes and config.
     */
    public final void readParams(CustomMap<String, String> entityAtt) {
        animationId = (AnalyticsTracker.idOf(entityAtt.getOrDefault("animationName", "ship_beam")));
        loopCount = (Integer.parseInt(entityAtt.getOrDefault("animationLoopCount", "-1")));
        // Boss levels, and any level numbered 18 or higher, force this to true. Otherwise the
        // isSpawnedByEnemy attribute decides, and it defaults to false. createEffect uses the
        // result to pick the collision layer.
        spawnedByEnemy = LevelManager.isBossLevel(LevelManager.getCurrentLevel().getNumber()) || LevelManager.getCurrentLevel().getNumber() >= 18 || Boolean.parseBoolean(entityAtt.getOrDefault("isSpawnedByEnemy", "false"));
        // The "HP" value fills both accelerationX and velocityX. "damage" goes to hitDamage and
        // "speed" to currentSpeed. Missing attributes fall back to the CSV defaults.
        accelerationX = velocityX = Float.parseFloat(entityAtt.getOrDefault("HP", "" + configs.hp));
        hitDamage = Float.parseFloat(entityAtt.getOrDefault("damage", "" + configs.damage));
        currentSpeed = Float.parseFloat(entityAtt.getOrDefault("speed", "" + configs.speed));

        additiveAnim = Boolean.parseBoolean(entityAtt.getOrDefault("isAdditiveAnim", "true"));
        lightScale3 = Float.parseFloat(definition.attributes.getOrDefault(
                "lightScale",
                "2"
        ));
        int shouldActivate = Integer.parseInt(definition.attributes.getOrDefault(
                "activate",
                "0"
        ));

        // Only the exact integer 1 activates the beam. The default 0, or any other number, leaves
        // it off, and a non-integer string makes parseInt throw.
        activateOnStart = active11 = (shouldActivate == 1);

        useCollisionSpine = Boolean.parseBoolean(definition.attributes.getOrDefault("useCollisionSpine", "false"));
    }

    public final void createAnimator() {
        // additiveAnim picks the skeleton asset. createEffect builds the renderer from this
        // skeleton, so it must run afterwards.
        if (additiveAnim) skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        else skeleton2 = new ActorSkeleton(this, GameAssets.vfxSprite);
        createEffect();
    }

    /**
     * Creates renderer and assigns collision layer based on whether the beam is spawned by an enemy.
     */
    public final void createEffect() {
        // useCollisionSpine picks an AdBanner over the skeleton. Otherwise the renderer is a
        // Layers over the skeleton and this beam.
        if (useCollisionSpine) renderer = new AdBanner(skeleton2.hud.skeleton);
        else renderer = new Layers(skeleton2.hud.skeleton, this);

        if (spawnedByEnemy) renderer.setLayerByName("enemyExplosion");
        else renderer.setLayerByName("environmentalDamage");
    }

    /**
     * Resets beam animation and spine state.
     */
    public final void resetAnimation() {
        skeleton2.setState(animationId, true, loopCount);
        volumeFactor = 0.0f;
        skeleton2.unload();
        skeleton2.unload();
    }
}
