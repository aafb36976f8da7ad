/*
 * Invisible leader of a fish group, whose renderer is a rectangle collider and whose draw and
 * render do nothing. Each tick, updateEntity hides it when it has no children and widens spacing
 * to the farthest child on its facing side. It then probes ahead with alignToNeighbor, flips both
 * facing signs when blocked, and runs the Patrol or FollowPlayer state. After map linking,
 * initChildren copies the first child's physicsBody.type into id, which TypeFollowPlayerCondition
 * tests. The config is static and shared by all instances.
 */
package app.enemy.parentfish;

import app.ai.state.Condition;
import app.collider.Collider;
import app.collider.OffsetRectCollider;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.game.ai.conditions.PlayerInLosCondition;
import app.game.ai.conditions.IsEnabledCondition;
import app.game.ai.conditions.IsPastPlayerCondition;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.GameObjectConfig;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class ParentFishEntity extends EnemyEntity {
    /**
     * The largest x distance to a child on the facing side. updateSpacing only grows it, and
     * alignToNeighbor resets it to 0 when it snaps to a wall.
     */
    public float spacing;

    /**
     * Static, so every instance shares one config; disposePools disposes it, while clearConfig
     * only drops the reference.
     */
    public static GameObjectConfig config;

    /**
     * Re-entry guard used by validate.
     */
    public boolean disposed13 = false;
    public boolean gravityEnabled;   // cleared by resetFlags (the fish school floats)

    public ParentFishEntity(EntityData data) {
        super(308, data);
        initEntity();
    }

    public static void disposePools() {
        if (config != null) config.dispose();
        config = null;
    }

    public static void clearConfig() {
        config = null;
    }

    @Override
    public Condition createCondition(String name) {
        Condition condition;
        switch (name) {
            case "IsPlayerInLOS":
                condition = new PlayerInLosCondition();
                break;
            case "IsPlayerInWater":
                condition = new IsEnabledCondition();
                break;
            case "HasCrossedPlayer":
                condition = new IsPastPlayerCondition();
                break;
            case "IsTypeFollowPlayer":
                condition = new app.enemy.parentfish.TypeFollowPlayerCondition();
                break;
            default:
                condition = null;
                break;
        }
        return condition;
    }

    @Override
    public Task createState(String name) {
        Task task1;
        switch (name) {
            case "Patrol":
                task1 = new PatrolState(this);
                return task1;
            case "FollowPlayer":
                task1 = new FollowPlayerState(this);
                return task1;
            default:
                ErrorReporter.reportError("State Missing " + name + " For Entity = " + ParentFishEntity.class.getSimpleName());
                task1 = null;
                return task1;
        }
    }

    @Override
    public void shootBullet() {

    }

    @Override
    public void onReset() {
        // Reloads speed, range and angle from the definition or config, then restores the starting
        // flags.
        loadStats();
        resetFlags();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateEntity() {
        // 没有child时隐藏自己
        if (this.children.size() == 0) {
            // Nothing in this class sets hidden back to false once the children are gone.
            setHidden(true);
        }
        updateSpacing();
        alignToNeighbor();

        // When canMove is false, whether set by alignToNeighbor this tick or kept from an earlier
        // tick, both facing signs flip, e.g. 1 becomes -1. baseHeight then steers updateSpacing,
        // alignToNeighbor and moveForward, and baseWidth steers faceDirection.
        if (!canMove) {
            this.baseHeight = -this.baseHeight;
            this.baseWidth = -this.baseWidth;
        }

        this.stateMachine.update();
        this.renderer.updatePosition();
    }

    public final void updateSpacing() {
        int i;
        // baseHeight 1 counts only children at or right of position.x; any other value counts
        // those at or left. Children at x 12 and 15 with position.x 10 give spacing 5 unless it
        // was already larger.
        if (this.baseHeight == 1) {
            for (i = 0; i < this.children.size(); i++) {
                if (this.children.get(i).position.x < position.x) {
                    continue;
                }

                float dist = Math.abs(this.children.get(i).position.x - position.x);
                this.spacing = (dist > this.spacing) ? dist : this.spacing;
            }
        } else {
            for (i = 0; i < this.children.size(); i++) {
                if (this.children.get(i).position.x > position.x) {
                    continue;
                }

                float dist = Math.abs(this.children.get(i).position.x - position.x);
                this.spacing = (dist > this.spacing) ? dist : this.spacing;
            }
        }
    }

    public final void alignToNeighbor() {
        // The probe lies ahead by half the renderer width plus the horizontal speed plus spacing,
        // signed by baseHeight. With width 40, speed 2, spacing 30 and baseHeight -1, it is 52
        // units to the left.
        float offsetX = this.renderer.getWidth() * 0.5f + this.previousPosition.x + this.spacing;
        offsetX *= this.baseHeight;
        float cx = this.position.x + offsetX;
        float cy = this.position.y;

        // The mask includes FLAG_DEATH as well as FLAG_IGNORE_ENEMY.
        Collider hit = MapManager.getInstance().findColliderByMask(cx, cy, Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);
        // With nothing at the probe the way counts as clear. A hit that does not collide with fish
        // leaves canMove as it was last tick.
        if (hit == null) {
            this.canMove = true;
            return;
        } else if (hit.collidesWithFish) {
            int closestIndex = 0;
            // The entries are read as pairs: even indices are x positions, odd indices are the
            // values tested against EnemyEntity.SLOPE_LIMIT. At least one pair is required, or index 1 is
            // out of range.
            float[] intersections = hit.intersectionAnglesAtY(this.position.y);

            // Comparing each later pair against the current best picks the x nearest the leader's
            // front edge (position.x plus signed half width plus signed speed); ties keep the
            // earlier pair.
            for (int i = 2; i < intersections.length; i += 2) {
                float distCurrent = Math.abs((this.position.x + this.baseHeight * this.renderer.getWidth() / 2.0f + this.baseHeight * this.previousPosition.x) - intersections[closestIndex]);
                float distNext = Math.abs((this.position.x + this.baseHeight * this.renderer.getWidth() / 2.0f + this.baseHeight * this.previousPosition.x) - intersections[i]);

                if (distCurrent > distNext) {
                    closestIndex = i;
                }
            }

            // When the pair's second value times facing lies between EnemyEntity.SLOPE_LIMIT and 0, the fish
            // stops horizontally and reports blocked without snapping.
            if (intersections[closestIndex + 1] * this.baseHeight < 0.0f &&
                    intersections[closestIndex + 1] * this.baseHeight > EnemyEntity.SLOPE_LIMIT) {
                this.canMove = false;
                this.previousPosition.x = 0.0f;
                return;
            }

            // Snaps back so the front edge plus spacing meets the chosen x. Intersection 100,
            // baseHeight 1, width 40 and spacing 30 give position.x 50; spacing then restarts at
            // 0.
            offsetX = intersections[closestIndex] + (-this.baseHeight * (this.renderer.getWidth() / 2.0f + this.spacing));
            this.position.x = offsetX;
            this.spacing = 0.0f;
            this.canMove = false;
        }
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 pos) {

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 drawPosition) {
        // the leader is unseen: no skeleton, so none of the base's bone-placed overlays (the ice
        // block resetFlags' frozen would draw)
    }

    @Override
    public void onCollide(PooledActor actor) {

    }

    public void moveForward() {
        faceDirection();
        // rotation in degrees becomes a velocity of length currentSpeed. Only the x step is signed
        // by baseHeight, so facing -1 mirrors horizontal motion while y follows the raw sine.
        this.previousPosition.x = GeometryUtils.cosDegrees(this.rotation) * this.currentSpeed;
        this.previousPosition.y = GeometryUtils.sinDegrees(this.rotation) * this.currentSpeed;
        this.position.x += this.baseHeight * this.previousPosition.x;
        this.position.y += this.previousPosition.y;
    }

    public void initEntity() {
        // loadConfig must precede loadStats, which reads the static config. The initial state is
        // entered with no previous state.
        loadConfig();
        loadStats();
        initLayer();
        applyConfig(this.config);
        resetFlags();
        this.stateMachine.currentState = this.states.get(this.initialState);
        this.stateMachine.currentState.addChild(null);
    }

    public final void loadConfig() {
        // Only the first instance loads the CSV; later ones reuse the static config until
        // disposePools or clearConfig nulls it.
        if (this.config == null) {
            this.config = new GameObjectConfig("Configs/GameObjects/enemies/waterEnemies/ParentFish.csv");
        }
    }

    public final void faceDirection() {
        float angleToHero = GeometryUtils.wrapDegrees((float) GeometryUtils.angleBetween(this.position, GameplayScreen.hero.position));
        // For baseWidth -1 the target is normalizeAngle(angle - 180); for baseWidth 1 it is 180
        // minus normalizeAngle(angle + 180). Rotation then moves 5% toward the wrapped result.
        float angleAdjust = (this.baseWidth * -1) * GeometryUtils.normalizeAngle(angleToHero + this.baseWidth * 180);
        angleAdjust = (this.baseWidth == 1) ? (angleAdjust + 180) : angleAdjust;
        this.rotation = GeometryUtils.lerpAngle(this.rotation, GeometryUtils.wrapDegrees(angleAdjust), 0.05f);
    }

    /** The leader has no skeleton (initLayer gives it only a box), so no root or bounding bone. */
    @Override
    public void findRootBone() {
    }

    @Override
    public void findBoundingBone() {
    }

    /** Nor a root bone to scale each update. */
    @Override
    public void updateRootBoneScale() {
    }

    public final void initLayer() {
        // The renderer is a rectangle collider built from the entity, not a skeleton; its getWidth
        // sizes the probes and FollowPlayerState's range.
        this.renderer = new OffsetRectCollider(this);
        this.renderer.setLayerByName("enemyLayer");
    }

    public final void resetFlags() {
        this.active = false;
        this.gravityEnabled = false;
        this.frozen = true;
    }

    @Override
    public void loadStats() {
        // Speed seeds both currentSpeed and previousPosition.x, so horizontal motion starts at
        // full speed.
        this.previousPosition.x = this.currentSpeed = Float.parseFloat(definition.attributes.get("speed", "" + this.config.speed));
        this.attackRange = Float.parseFloat(definition.attributes.get("range", "" + this.config.range));
        this.wedgeSpan = Float.parseFloat(definition.attributes.get("rangeAngle", "" + this.config.rangeAngle));
    }

    @Override
    public void validate() {
        // disposed13 is true only during super.validate, so a nested call returns, while later
        // separate calls run again.
        if (disposed13) return;

        this.disposed13 = true;
        super.validate();
        this.disposed13 = false;
    }

    /** Runs once the map has linked the fish to their leader: they give it its group id. */
    @Override
    public void postLoad() {
        super.postLoad();
        initChildren();
    }

    @Override
    public void initChildren() {
        super.initChildren();

        // At least one child is needed or get(0) throws. A child with a different type is
        // reported, but id keeps the first child's type.
        this.id = this.children.get(0).physicsBody.type;
        for (int i = 0; i < this.children.size(); i++) {
            if (this.id != this.children.get(i).physicsBody.type) {
                ErrorReporter.reportError(this.name + " has children with different type.");
            }
        }
    }
}
