/*
 * A crusher platform whose collider shape, edge corners and slide direction come from entity
 * attributes. Construction runs initialize, which builds the skeleton, scales and configures it
 * via initAfterLoad and readConfig, then reads the collider polygon into leftBottom/rightBottom in
 * loadEdges, which needs yChainLimit from readConfig. Every update clears the overlap, carry and
 * hit state; canCollideWith then refills it per touching actor and pushes that actor with a
 * per-actor eased offset held in offsetsByTarget. carry moves the hero and the last hit actor
 * along with the platform, and validate releases the vectors.
 */
package app.game.hazard;

import app.core.AnimationController;
import app.core.CustomMap;
import app.core.IterCursor;
import app.debug.Debug;
import app.collider.AdBanner;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.cinematic.Cinematic;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Physics;
import game.core.Vec3;

public class CrusherPlatform extends PooledActor {
    /**
     * Lerp factor applied to each offset component per contact.
     */
    private static final float EASING_CONST = 0.08F;
    /**
     * Extra gap used when snapping an overlapping actor onto the surface.
     */
    private static final float VISIBILITY_CAP = 5.0F;

    /**
     * Fraction of the collider height above startY within which offsets keep easing; set by config
     * or the "lerpPercent" cinematic command.
     */
    public float lerpPercent;
    /**
     * Slide direction times speed from computeVelocity; also the initial offset for each new
     * actor.
     */
    public float dirX;
    public float dirY;
    /**
     * Corners read from the collider polygon, clamped by yChainLimit; they widen the bounds in
     * updateBounds.
     */
    public Vec3 leftBottom;
    public Vec3 rightBottom;
    /**
     * Negated attribute value; -999 means no limit.
     */
    public float yChainLimit;
    /**
     * Mirrors overlapping for the hero during collision, so carry moves the hero.
     */
    public boolean carryingHero;
    public boolean shouldFloat;
    /**
     * Reset to Physics.getRoot() each update; canCollideWith replaces it with the last actor it
     * snapped.
     */
    public Actor hitActor;
    /**
     * After loadEdges this is the polygon's own vertex array, so syncEdges writes the corners back
     * into the collider shape.
     */
    public float[] edgeCoords;
    public int animationId;
    public String animationName;
    public boolean overlapping;
    /**
     * The crusher cycle the hero's and pets' states read through PlayerEntity.crusher (GlideState,
     * HoverState, StateMachine, pet FallState). Nothing in the code sets them, nor the crusher
     * reference itself, so they stay false.
     */
    public boolean triggered, crushing, ready, finished;
    /**
     * Per-actor push vector, created on first contact and released in validate.
     */
    public CustomMap<Object, Vec3> offsetsByTarget;
    public boolean validating = false;

    public CrusherPlatform(EntityData data) {
        super(3009, data);
        this.initialize();
    }

    @Override
    public void updateState() {
        // Collision flags are cleared here, so they describe only the contacts reported after this
        // update.
        hitActor = Physics.getRoot();

        overlapping = false;
        carryingHero = false;

        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
        skeleton2.unload();
        renderer.updatePosition();
        syncEdges();
    }

    @Override
    public void render(e.b.a.u.r.e_2 b, Vec3 camera) {
        AnimationController.applyWithMode(b, skeleton2.hud.skeleton, camera);
        renderer.draw(b, camera);
    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 b, Vec3 camera) {

        drawDebugLines(b, camera);
        drawDebugRegion(b,camera);
    }

    /**
     * Only air platforms (id 1) handle hidden actors as riders; any other platform type calls
     * onHitBy on a hidden actor. The method always returns false.
     */
    @Override
    public boolean canCollideWith(PooledActor other) {
        if (id == 1 || !other.hidden) {
            switch (other.typeId) {
                // Types 369, 503, 1111 and 9992 are ignored entirely.
                case 369:
                case 503:
                case 1111:
                case 9992:
                    break;
                default:
                    // A new actor starts with the platform's full direction vector as its offset.
                    if (!offsetsByTarget.containsKey(other)) {
                        offsetsByTarget.put(other, new Vec3(dirX, dirY));
                    }
                    float[] yRange = renderer.getYRange(other.position.x);
                    // No surface under the actor's x means no push.
                    if (yRange == null) {
                        return false;
                    }
                    float floorY = GeometryUtils.arrayMin(yRange);
                    if (other.typeId == 11) {
                        // The hero is tested at its y plus its top offset; carryingHero follows
                        // the overlap result.
                        applyOffset(other, other.position.y + GameplayScreen.hero.topOffset, floorY);
                        carryingHero = overlapping;
                    } else if (other.visible && !other.physicsBody.locked && !other.grounded) {

                        float top = other.renderer.getTop();
                        applyOffset(other, top, floorY);

                                other.visible2 = true;
                                if (overlapping) {
                                    // An overlapping actor is placed on the surface 5 units past
                                    // the floor, keeping its top-to-position offset.
                                    other.position.y = floorY - (top - other.position.y) + VISIBILITY_CAP;
                                }
                                // A positive vertical speed keeps the next overlap test, which
                                // requires a positive speed, true while the actor rests here.
                                other.previousPosition.y = 1.0F;
                                hitActor = other;


                    }
            }
        } else {
            other.onHitBy(this);
        }

        return false;
    }

    @Override
    public void updateBounds() {
        // Bounds are the union of the collider and the edge corners; the bottom stays the
        // collider's, which applyOffset measures from.
        startX = Math.min(renderer.getLeft(), leftBottom.x);
        targetX = Math.max(renderer.getRight(), rightBottom.x);
        startY =renderer.getBottom();
        targetY= Math.max(Math.max(renderer.getTop(), rightBottom.y), leftBottom.y);
    }
    @Override
    public void initAfterLoad(){

        // Widens the skeleton by 2.27 horizontally while keeping the vertical scale.
        this.setScale(this.getAlphaScale()*2.27f,this.getScaleY());
        this.setRepeatMode(3);
        // Config runs before selectAnimation because it sets animationName.
        this.readConfig();


        this.selectAnimation();
        this.skeleton2.setState(this.animationId, false, -1);
        this.skeleton2.hud.skeleton.i().v(this.getAlphaScale(), this.getScaleY());
        // Bounds are refreshed before loadEdges reads the polygon in initialize.
        this.renderer.circle.refreshBounds();
        this.skeleton2.hud.skeleton.q(false);
        this.skeleton2.unload();
        this.renderer.updatePosition();
    }

    @Override
    public void runCinematicCommand(String command, String[] args, Cinematic cinematic) {
        if (command.equalsIgnoreCase("lerpPercent")) {
            // Reads the value from args[1]; args[0] is not used.
            lerpPercent = Float.parseFloat(args[1].trim());
        }
    }

    public void carry(float newX, float newY) {
        if(carryingHero) {
            // Horizontal motion always carries the hero; vertical motion only when newY is below
            // lastY.
            float deltaX = newX - lastX;
            float deltaY = newY < lastY ? newY - lastY : 0.0F;
            GameplayScreen.hero.position.x += deltaX;
            GameplayScreen.hero.position.y += deltaY;
        }

        // The last snapped actor is dragged the same way; the check on typeId -1 skips a hitActor
        // left at the reset value when that has type -1.
        if(overlapping && hitActor.typeId != -1) {
            float deltaX = newX - lastX;
            float deltaY = newY < lastY ? newY - lastY : 0.0F;
            hitActor.position.x += deltaX;
            hitActor.position.y += deltaY;
        }

    }

    @Override
    public void onReset() {
        Object[] keys = offsetsByTarget.keyArray();

        for (Object key : keys) {
            PooledActor actor = (PooledActor) key;
            // For actors that can no longer attach, the offset is reset to the full direction and
            // alpha2 is made non-negative.
            if (!canAttach(actor.renderer)) {
                Vec3 offset = offsetsByTarget.get(key);
                offset.setXY(dirX, dirY);
                actor.alpha2 = Math.abs(actor.alpha2);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onEvent(int event, float value, String name) {
    }

    public final void applyOffset(PooledActor actor, float top, float floorY) {
        // Overlap needs the top to be within the actor's depth of the floor and a positive
        // vertical speed.
        overlapping = top < floorY + actor.depth && actor.previousPosition.y > 0.0F;

        Vec3 offset = offsetsByTarget.get(actor);
        // Easing happens only near the collider's bottom; e.g. height 200 and lerpPercent 0.2 give
        // a 40 unit band.
        if (Math.abs(actor.position.y - startY) < renderer.getHeight() * lerpPercent) {

            // x eases toward half the actor's speed in dirX's sign; y eases toward half its depth
            // in dirY's sign.
            offset.x = GeometryUtils.lerp(
                    offset.x,
                    GeometryUtils.sign(dirX) * actor.currentSpeed / 2.0F,
                    EASING_CONST
            );

            offset.y = GeometryUtils.lerp(
                    offset.y,
                    GeometryUtils.sign(dirY) * actor.depth / 2.0F,
                    EASING_CONST
            );
        }

        // A non-overlapping actor is pushed by its offset; an overlapping one is snapped by the
        // caller instead.
        if (!overlapping) {
            actor.position.x += offset.x;
            actor.position.y += offset.y;
        }
    }

    public final void applyPlatformType(String type) {
        // Case-insensitive: "air" 1, "sand" 2, "water" 3; any other value leaves id unchanged.
        switch (type.toLowerCase()) {
            case "air":
                id = 1;
                break;
            case "sand":
                id = 2;
                break;
            case "water":
                id = 3;
                break;
        }
    }

    public final void computeVelocity() {
        // Uses rotation before readConfig negates it; e.g. rotation 0 and speed 20 give dirX 0 and
        // dirY -20, rotation 90 gives dirX -20.
        dirY = -GeometryUtils.cosDegrees(rotation) * currentSpeed;
        dirX = -GeometryUtils.sinDegrees(rotation) * currentSpeed;
    }

    public final void syncEdges() {
        edgeCoords[0] = leftBottom.x;
        edgeCoords[1] = leftBottom.y;
        edgeCoords[2] = rightBottom.x;
        edgeCoords[3] = rightBottom.y;
    }

    public final void selectAnimation() {
        // Unknown names leave animationId unchanged, which is 0 on the first call.
        switch(this.animationName) {
            case "crusher":
                this.animationId = Ids.CrusherAnim.CRUSHER;
                break;
            case "scifiCrusher":
                this.animationId = Ids.CrusherAnim.SCIFI_CRUSHER;
                break;
            case "hammer1":
                this.animationId = Ids.CrusherAnim.HAMMER1;
                break;
            case "hammer2":
                this.animationId = Ids.CrusherAnim.HAMMER2;
                break;
            case "scifiSpike":
                this.animationId = Ids.CrusherAnim.SCIFI_SPIKE;
        }
    }
    public final void initSkeleton(){

        GameAssets.loadSmasher();
        skeleton2 = new ActorSkeleton(this, GameAssets.smasherSprite);
        renderer = new AdBanner(skeleton2.hud.skeleton);

    }
    public final void loadEdges() {
        e.b.a.y.a_2 rects = renderer.circle.shape.getPolygons();
        // Each polygon overwrites the corners, so the last polygon's first four coordinates win.
        for (int i = 0; i < rects.b; i++) {
            edgeCoords = ((e.b.a.y.g_2) rects.get(i)).a;
            Debug.v("Left Bottom :- X : "+edgeCoords[0]+" , Y: "+edgeCoords[1]);
            leftBottom.setXY(edgeCoords[0], edgeCoords[1]);
            Debug.v("Right Bottom :- X : "+edgeCoords[2]+" , Y: "+edgeCoords[3]);
            rightBottom.setXY(edgeCoords[2], edgeCoords[3]);
        }
        // -999 means no chain limit was configured
        if(yChainLimit !=-999.0F) {
            leftBottom.y = Math.max(yChainLimit, leftBottom.y);
            rightBottom.y = Math.max(yChainLimit, rightBottom.y);
        }
    }
    public final void readConfig() {
        this.shouldFloat = Boolean.parseBoolean(this.definition.attributes.getOrDefault("shouldFloat", "false"));
        this.definition.attributes.containsKey("skippable");
        // Speed is parsed as an integer, so a fractional value throws NumberFormatException.
        this.currentSpeed = Integer.parseInt(this.definition.attributes.getOrDefault("speed", "20"));
        if(this.definition.attributes.containsKey("ignoreBullets")) {
            this.renderer.setLayerByName("bulletIgnorePlatform");
       } else {

            this.renderer.setLayerByName("bulletCollidePlatform");

        }

        String platformType = this.definition.attributes.getOrDefault("platformType", "air");
        this.applyPlatformType(platformType);
        this.computeVelocity();

        // The default of 999 becomes -999, the sentinel loadEdges checks.
        this.yChainLimit = -Float.parseFloat(this.definition.attributes.getOrDefault("yChainLimit", String.valueOf(999)));
        this.animationName = this.definition.attributes.getOrDefault("animationName", "crusher");
        this.lerpPercent = Float.parseFloat(this.definition.attributes.getOrDefault("lerpPercent", "0.2"));
        // Negated after computeVelocity, so the direction vector uses the unnegated angle.
        this.rotation=-this.rotation;
    }
    public void initialize() {
        // The crusher starts flagged dead.
        this.dead=true;
        this.initSkeleton();
        this.offsetsByTarget = new CustomMap<>();
        this.leftBottom = new Vec3();
        this.rightBottom = new Vec3();



        this.initAfterLoad();

        this.loadEdges();
    }

    public static void releaseStatics() {
    }

    public static void resetStatics() {
    }

    @Override
    public void validate() {
        // Guard against reentry while super.validate runs.
        if(this.validating) {
            return;
        }
        this.validating = true;
        if(this.offsetsByTarget != null) {
            // Every stored offset vector is released before the map is cleared.
            IterCursor<Object> cursor = this.offsetsByTarget.keyIterator();

            while(cursor.advance()) {
                if(this.offsetsByTarget.get(cursor.getCurrent()) != null) {
                    this.offsetsByTarget.get(cursor.getCurrent()).release();
                }
            }

            this.offsetsByTarget.clear();
        }

        this.offsetsByTarget = null;
        if(this.leftBottom != null) {
            this.leftBottom.release();
        }

        this.leftBottom = null;
        if(this.rightBottom != null) {
            this.rightBottom.release();
        }

        this.rightBottom = null;
        this.edgeCoords = null;
        super.validate();
        this.validating = false;
    }
}
