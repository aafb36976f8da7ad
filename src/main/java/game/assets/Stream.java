/*
 * Stream area actor that writes a push into one static flowVector shared by every stream. A
 * contact sets updated, and the next updateState turns it into a push chosen by id. Id 1 pushes
 * along the unit direction held in previousPosition, scaled by force and by the falloff factors in
 * helperVector. Id 2 pushes along the angle between the hero and the stream's top center. When no
 * contact came since the last update, stopFlow zeroes the push.
 */
package game.assets;

import app.collider.AdBanner;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class Stream extends game.core.PooledActor {

    public static GameObjectConfig streamConfig = null;
    public static game.core.Vec3 flowVector = null;
    public boolean updated;
    public boolean idle;
    public boolean isInverted;
    public float force;
    public float baseForce;
    public boolean isStatic;
    public boolean isConstantForce;
    public game.core.Vec3 helperVector;
    public float scale7 = 1;
    public float streamHeight;
    public float angle;

    public Stream(EntityData entityData) {
        super(510,entityData);
        initialize();
    }
    public boolean updating = false;

    public static void disposePools() {
        if (streamConfig != null) {
            streamConfig.dispose();
        }
        streamConfig = null;
        if (flowVector != null) { flowVector.release(); }
        flowVector = null;
    }

    public static void resetStatics() {
        streamConfig = null;
        flowVector = null;
    }

    public static game.core.Vec3 getFlowVector() {
        return flowVector;
    }

    /**
     * Every new stream calls this, so constructing one zeroes the push left by the others.
     */
    public static void ensureFlowVector() {
        if (flowVector == null) {
            flowVector = new game.core.Vec3();
        } else { flowVector.reset(); }
    }

    @Override
    public void updateState() {
        // updated is set only by canCollideWith and is cleared below, so a push is written only in
        // an update that follows a contact. An id other than 1 or 2 writes nothing.
        if (updated) {
            if (id == 1) {
                applyFlow();
            } else if (id == 2) {
                applyRadialForce();
            }
        } else if (!idle) {
            stopFlow();
        }
        updated = false;
        skeleton2.unload();
        renderer.updatePosition();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onAnimationEnd(int animationIndex) {

    }

    @Override
    public void onEvent(int eventIndex, float intValue, String stringValue) {

    }

    public void resetScale() {

    }

    @Override
    public void onUnhandledFloatSwitch(game.core.Switch forSwitch, String value_1, float value) {
        if (value_1.contains("activate")) {
            // Any nonzero value restores the configured force, and zero turns the stream off; with
            // baseForce 8, a value of 0.5 gives 8 and 0 gives 0.
            force = value != 0 ? baseForce : 0;
        }
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, game.core.Vec3 cameraOffset) {
        renderer.draw(batch, cameraOffset);
    }

    @Override
    public void translate(float deltaX, float deltaY, float deltaAngle) {
        saveLastPosition();
        this.position.x += deltaX;
        this.position.y += deltaY;
        // After the move, the position is rotated about the parent by deltaAngle, so a parent must
        // be set; the spatial grid, children and renderer are then refreshed.
        float offX = GeometryUtils.offsetX(parent.position.x, parent.position.y, this.position.x, this.position.y, deltaAngle);
        float offY = GeometryUtils.offsetY(parent.position.x, parent.position.y, this.position.x, this.position.y, deltaAngle);
        rotation += deltaAngle;
        this.position.x += (offX - this.position.x);
        this.position.y += (offY - this.position.y);
        MapManager.getInstance().spatialGrid.update(this);
        moveChildren();
        renderer.updatePosition();

    }

    @Override
    public void updateBounds() {
        startX = renderer.getLeft();
        targetX = renderer.getRight();
        startY = renderer.getBottom();
        targetY = renderer.getTop();
    }

    @Override
    public boolean canCollideWith(game.core.PooledActor otherActor) {
        updated = true;
        // A static stream gets its falloff factors on first contact, before updateState runs
        // applyFlow.
        if (idle && isStatic) {
            applyTowardTarget();
        }
        idle = false;
        return false;
    }

    @Override
    public void validate() {
        if (updating) { return; }
        updating = true;
        if (helperVector != null) { helperVector.release(); }
        helperVector = null;
        super.validate();
        updating = false;
    }

    public final void applyTowardTarget() {
        float yScale, xScale;
        // Both branches measure the hero's distance from the top and left edges as a fraction of
        // height and width. The inverted branch multiplies that fraction by scale7; the other
        // divides by scale7 and then takes the fraction's distance from 1.
        if (isInverted) {
            yScale = Math.abs(app.gameplay.GameplayScreen.hero.getStartY() - renderer.getTop()) / renderer.getHeight() * scale7;
            xScale = Math.abs(app.gameplay.GameplayScreen.hero.getTargetX() - renderer.getLeft()) / renderer.getWidth() * scale7;
        } else {
            yScale = Math.abs(app.gameplay.GameplayScreen.hero.getTargetY() - renderer.getTop()) / (renderer.getHeight() * scale7);
            xScale = Math.abs(app.gameplay.GameplayScreen.hero.getStartX() - renderer.getLeft()) / (renderer.getWidth() * scale7);
            // Example: top 500, height 200, scale7 1 and hero targetY 450 give |450 - 500| / 200 =
            // 0.25, then |1 - 0.25| = 0.75.
            yScale = Math.abs(1 - yScale);
            xScale = Math.abs(1 - xScale);
        }
        helperVector.setXY(xScale, yScale);
    }

    public final void applyFalloffForce() {
        game.core.Vec3 streamAnchor = position;
        // The hero's position is rotated about the stream anchor by -angle before its y is
        // compared.
        float heroDistance = GeometryUtils.offsetY(streamAnchor.x, streamAnchor.y,
                app.gameplay.GameplayScreen.hero.position.x, app.gameplay.GameplayScreen.hero.position.y, -angle);
        // The factor is 1 where the rotated y equals anchor.y + streamHeight / 2. With anchor y 0,
        // height 200 and scale7 1, a rotated y of 100 gives 1 and a rotated y of 0 gives 0.5.
        float yScale = Math.abs(streamAnchor.y + streamHeight / 2f - heroDistance) / (streamHeight * scale7);
        yScale = Math.abs(1 - yScale);
        helperVector.setXY(yScale, yScale);
    }

    public final void updateAngle() {
        // previousPosition holds the flow's unit direction, not a position: angle 0 gives (cos 90,
        // -sin 90) = (0, -1).
        angle = GeometryUtils.normalizeAngle(rotation);
        previousPosition.x = GeometryUtils.cosDegrees(angle + 90);
        previousPosition.y = -GeometryUtils.sinDegrees(angle + 90);
    }

    public void initialize() {
        // loadConfig must come before readParams, and readParams sets the id that createSprite
        // uses to pick its animation.
        loadConfig();
        ensureFlowVector();
        readParams();
        createSprite();
        updated = false;
        idle = true;
        helperVector = new Vec3();
        float width = Math.abs(definition.bounds[0]) + Math.abs(definition.bounds[2]);
        // The height spans the bounds' absolute extents: bounds [-50, -100, 50, 100] give 200.
        streamHeight = Math.abs(definition.bounds[1]) + Math.abs(definition.bounds[3]);
        updateAngle();
    }

    public final void loadConfig() {
        if (streamConfig == null) {
            streamConfig = new GameObjectConfig("Configs/GameObjects/stream.csv");
        }
    }

    public final void stopFlow() {
        flowVector.reset();
        helperVector.reset();
        idle = true;
    }

    public final void readParams() {
        force = Float.parseFloat(definition.attributes.getOrDefault("force", streamConfig.properties.get("force")));
        baseForce = force;
        isInverted = Boolean.parseBoolean(definition.attributes.getOrDefault("isInverted", streamConfig.properties.get("isInverted")));
        // id is read from the "type" attribute and selects both the animation and the push rule in
        // updateState.
        id = Integer.parseInt(definition.attributes.getOrDefault("type", "" + streamConfig.type));
        isStatic = Boolean.parseBoolean(definition.attributes.getOrDefault("isStatic", streamConfig.properties.get("isStatic")));
        isConstantForce = Boolean.parseBoolean(definition.attributes.getOrDefault("isConstantForce", streamConfig.properties.get("isConstantForce")));
    }

    public final void createSprite() {

        GameAssets.loadPyramidSwitch();
        skeleton2 = new game.core.ActorSkeleton(this, GameAssets.pyramidSwitchSprite);
        if(id == 1) {
            skeleton2.setState(Ids.streamAnim.flowA, false, -1);
        } else {
            skeleton2.setState(Ids.streamAnim.flowB, false, -1);
        }
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
        skeleton2.unload();
        renderer = new AdBanner(skeleton2.hud.skeleton);
        renderer.setLayerByName("layerInteractable");
        renderer.updatePosition();

    }

    public final void applyFlow() {
        if (isConstantForce) {
            // Constant streams ignore helperVector and push at full force along the direction.
            flowVector.setXY(previousPosition.x * force, previousPosition.y * force);
        } else {
            if (isStatic) {
                applyTowardTarget();
            } else {
                float lastYScale = helperVector.y;
                updateAngle();
                applyFalloffForce();
                // Keeps the larger of the old and new factor, so the push never weakens during a
                // contact until stopFlow zeroes helperVector; an old 0.6 and a new 0.4 keep 0.6.
                helperVector.x = helperVector.y > lastYScale ? helperVector.y : lastYScale;
                helperVector.y = helperVector.x;
            }
            flowVector.setXY(previousPosition.x * force * helperVector.x, previousPosition.y * force * helperVector.y);
        }
    }

    public final void applyRadialForce() {
        // The reference point is the top center of the renderer's box, built as a new Vec3 on each
        // call.
        game.core.Vec3 gradientPos = new game.core.Vec3(renderer.getLeft() + renderer.getWidth() / 2, renderer.getTop());
        float angleBetween = (float) GeometryUtils.angleBetween(app.gameplay.GameplayScreen.hero.position, gradientPos);
        float offsetX = GeometryUtils.cosDegrees(angleBetween) * force;
        float offsetY = -GeometryUtils.sinDegrees(angleBetween) * force;
        flowVector.setXY(offsetX, offsetY);

    }
}
