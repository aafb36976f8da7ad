/*
 * Spring actor whose look comes from a per-type skeleton cached statically. Its force, smashForce,
 * speed and shootSpeed come from its entity attributes, falling back to one shared CSV config.
 * shoot plays the compress animation and spawns an effect at the bone4 anchor; any animation event
 * then sets shootPending, which makes hasMoved report movement until compress ends and the spring
 * returns to rest. The static cache and config outlive instances, so disposePools or resetStatics
 * must run between sessions.
 */
package game.assets;

import app.collider.AdBanner;
import app.core.CustomMap;
import app.core.IterCursor;
import app.decoration.polygon.SkeletonLoader;

public class Spring extends game.core.PooledActor {

    public static CustomMap<String, app.decoration.polygon.SkeletonLoader> springImages = new CustomMap<String, app.decoration.polygon.SkeletonLoader>();
    public static GameObjectConfig configCache = null;
    public float shootSpeed;
    public float force;
    public float smashForce;
    public SpringType type;
    public e.c.a.e_2 boneAnchor;
    public boolean dontRotateWithParent;
    public boolean shootPending;
    public boolean disposing = false;

    public Spring(EntityData entityData) {
        super(361, entityData);
        initialize();
    }

    public static app.decoration.polygon.SkeletonLoader loadSpringImage(String imageName) {
        // disposePools leaves the map null, so the map is rebuilt lazily here.
        if (springImages == null) {
            springImages = new CustomMap<String, app.decoration.polygon.SkeletonLoader>();
        }

        if (!springImages.containsKey(imageName)) {
            // The cache key keeps the caller's case while the path is lowercased, so "LAVA" loads
            // from springtype/lava.
            String springsPath = "Images/GameObjects/spring/springtype/" + imageName.toLowerCase();
            app.decoration.polygon.SkeletonLoader sprite = new app.decoration.polygon.SkeletonLoader(springsPath, GameAssets.springScale);
            springImages.put(imageName, sprite);
        }
        return springImages.get(imageName);
    }

    public static void disposePools() {
        if (configCache != null) {
            configCache.dispose();
        }
        configCache = null;
        if (springImages != null) {
            // Each cached loader is disposed before the map is cleared and nulled; loadSpringImage
            // recreates the map on its next use.
            IterCursor<String> itr = (IterCursor)springImages.keyIterator();
            while (itr.advance()) {
                (springImages.get(itr.getCurrent())).dispose();
            }
            springImages.clear();
            springImages = null;
        }
    }

    public static void resetStatics() {
        // Unlike disposePools, this drops the references without disposing them.
        configCache = null;
        springImages = new CustomMap<String, SkeletonLoader>();
    }

    @Override
    public boolean hasMoved() {
        // A pending shot counts as movement even when the position has not changed.
        if (shootPending) { return true; }
        return position.x - lastX != 0 || position.y - lastY != 0;
    }

    @Override
    public void updateState() {
        skeleton2.unload();
        renderer.updatePosition();
    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 batch, game.core.Vec3 cameraOffset) {

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, game.core.Vec3 cameraOffset) {
        app.core.AnimationController.applyWithMode(batch,skeleton2.hud.skeleton,cameraOffset);
        renderer.draw(batch, cameraOffset);
        drawDebugLines(batch, cameraOffset);
        if (path != null) {
            path.draw(batch, cameraOffset);
        }
    }

    @Override
    public void translate(float deltaX, float deltaY, float deltaAngle) {
        super.translate(deltaX, deltaY, deltaAngle);
        // The parent's rotation is added unless the entity asked not to rotate with it.
        rotation += dontRotateWithParent ? 0 : deltaAngle;
    }

    @Override
    public void updateBounds() {
        // Until createSprite sets skeleton2, the bounds stay as they were.
        if (skeleton2 != null) {
            startX = this.position.x - skeleton2.getWidth() * getAlphaScale() / 2;
            targetX = this.position.x + skeleton2.getWidth() * getAlphaScale() / 2;
            startY = this.position.y - skeleton2.getHeight() * getScaleY() / 2;
            targetY = this.position.y + skeleton2.getHeight() * getScaleY() / 2;
        }
    }

    @Override
    public boolean canCollideWith(game.core.PooledActor otherActor) {
        return false;
    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onAnimationEnd(int animationIndex) {
        // When compress finishes, rest is set again and shootPending is cleared, so hasMoved falls
        // back to comparing positions.
        if (animationIndex == Ids.springAnim.compress) {
            skeleton2.setState(Ids.springAnim.rest, false,-1);
            shootPending = false;
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onEvent(int eventIndex, float intValue, String stringValue) {
        // Every event sets the flag, whatever its index or values.
        shootPending = true;
    }

    @Override
    public void validate() {
        // The flag stops re-entry if super.validate calls back into validate.
        if (disposing) { return; }
        disposing = true;
        type = null;
        boneAnchor = null;
        super.validate();
        disposing = false;
    }

    public float getForce() {
        return force;
    }

    public float getSmashForce(){
        return smashForce;
    }

    public enum SpringType {
        VIOLETDOT, VIOLETSPIRAL, LIGHTBROWN, DARKBROWN, LIGHTGREEN, DARKGREEN, CLOUD, LAVA
    }

    public void initialize() {
        // The order matters: readConfig reads configCache, createSprite needs the parsed type, and
        // bone4 is looked up on the skeleton that createSprite built.
        loadConfig();
        readConfig();
        createSprite();
        boneAnchor = skeleton2.hud.skeleton.a("bone4");
    }

    public final void loadConfig() {
        if (configCache == null) {
            configCache = new GameObjectConfig("Configs\\GameObjects\\spring.csv");
        }
    }

    public final void readConfig() {
        // Each entity attribute overrides the config value: attributes {force: 12} give force 12,
        // while smashForce still comes from the CSV.
        force = Float.parseFloat(definition.attributes.getOrDefault("force", configCache.properties.get("force")));
        smashForce = Float.parseFloat(definition.attributes.getOrDefault("smashForce", configCache.properties.get("smashForce")));
        currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", String.valueOf(configCache.speed)));
        shootSpeed = Float.parseFloat(definition.attributes.getOrDefault("shootSpeed", String.valueOf(configCache.shootSpeed)));
        // type defaults to VIOLETDOT and is uppercased, so "lava" maps to LAVA; a name outside
        // SpringType makes valueOf throw IllegalArgumentException.
        type = Spring.SpringType.valueOf(definition.attributes.getOrDefault("type", String.valueOf(Spring.SpringType.VIOLETDOT)).toUpperCase());
        // Only the key's presence counts; its value is ignored.
        dontRotateWithParent = definition.attributes.containsKey("dontRotateWithParent");
    }

    public final void createSprite() {
        skeleton2 = new game.core.ActorSkeleton(this, loadSpringImage(type.toString()));
        skeleton2.setState(Ids.springAnim.rest, false, -1);
        renderer = new AdBanner(skeleton2.hud.skeleton);
        renderer.setLayerByName("layerInteractable");
        skeleton2.hud.skeleton.i().v(getAlphaScale(),getScaleY());
    }

    public void shoot() {
        skeleton2.setState(Ids.springAnim.compress, false, 1);
        Vfx.spawnOnSource(Vfx.tyreJump, boneAnchor, false, 1, rotation, 3f, this);
    }
}
