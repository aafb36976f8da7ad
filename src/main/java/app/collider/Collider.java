/*
 * Turns a polygon from map layer data into a collision shape, using its vertices, an axis-aligned
 * bounding box and a set of gameplay flags read from string properties. The constructor copies the
 * coordinates into vertices and originalVertices, which stay relative to the shared position4
 * array. It takes the bounds as given and fills both the boolean fields and the flags bitmask from
 * colliderType, terrainType and the ignore properties. setPosition, moveByWithObjects,
 * approachCenter and applyAngle keep position4, pivot, bounds and the optional stop button in
 * step, and setPosition can also carry the hero standing on top. collidesWith, containsPoint and
 * the scan-line helpers answer geometry queries, and validate tears everything down once.
 */
package app.collider;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.Actor;
import game.core.ScaledRect;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;
import app.decoration.polygon.MovingDecoPolygon;
import app.debug.Debug;
import game.assets.Button;
import game.assets.GameAssets;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;

public class Collider extends ColliderBase {

    /**
     * Each flag is a distinct power of two, so several can be ORed into flags and tested with a
     * mask; a vines collider, for instance, ends with FLAG_VINES | FLAG_IGNORE_ENEMY = 4096 + 16 =
     * 4112. The cast from Math.pow's double is exact for these small exponents.
     */
    public static final int FLAG_DEATH = (int) Math.pow(2, 0);
    public static final int FLAG_BOULDER = (int) Math.pow(2, 1);
    public static final int FLAG_HURT = (int) Math.pow(2, 2);
    public static final int FLAG_POLY = (int) Math.pow(2, 3);
    public static final int FLAG_IGNORE_ENEMY = (int) Math.pow(2, 4);
    public static final int FLAG_IGNORE_PLAYER = (int) Math.pow(2, 5);
    public static final int FLAG_IGNORE_SHADOW = (int) Math.pow(2, 6);
    public static final int FLAG_IGNORE_ENEMY_SIDE = (int) Math.pow(2, 7);
    /**
     * Bit 8 (256); FLAG_LINKED_TO_ACTOR below is defined as this same value, and none of this
     * class's own methods set it.
     */
    public static final int FLAG_UNUSED_256 = (int) Math.pow(2, 8);
    public static final int FLAG_IGNORE_BULLETS = (int) Math.pow(2, 9);
    public static final int FLAG_HURT_NO_COLLISION = (int) Math.pow(2, 10);
    public static final int FLAG_IGNORE_ENEMY_BULLETS = (int) Math.pow(2, 11);
    public static final int FLAG_VINES = (int) Math.pow(2, 12);
    public static final int FLAG_QUICKSAND = (int) Math.pow(2, 13);
    public static final int FLAG_PIPE = (int) Math.pow(2, 14);
    public static final int FLAG_RESTRICT = (int) Math.pow(2, 15);
    public static final int FLAG_IGNORE_PET = (int) Math.pow(2, 16);

    public boolean ignoresPlayer;
    public boolean ignoresBullets;
    /**
     * Filled from the "priority" property (default 0) by readIgnoreFlags through setPriority, and
     * read back by getPriorityValue.
     */
    public float priority;
    public boolean isBoulder;
    /**
     * When non-null, updateState copies this actor's position and rotation into the collider on
     * each call, and validate cascades to it.
     */
    public PooledActor animation3;
    public boolean extraFlag;
    public boolean isSlippery;
    /**
     * Set only for "sliding" terrain; any non-zero value also picks the yellow outline in
     * drawDebug.
     */
    public float slideSpeed;
    public CustomMap<String, String> extraProperties;
    public float climbSpeed;
    /**
     * readTerrainType sets this to false for stop terrain, and the constructor builds stopButton
     * only while hasStopCollider is true and this is false.
     */
    public boolean stopHandledElsewhere;
    public float slidingAngle;
    public boolean isVines;
    public boolean autoMove;
    /**
     * Cached cosine and sine of lastAngle, refreshed by applyAngle only when the angle actually
     * changes.
     */
    public float cosAngle2;
    public float autoMoveSpeed;
    public float sinAngle2;
    /**
     * Displacement of the most recent setPosition or moveByWithObjects; a zero move returns early
     * from moveByWithObjects and leaves both values as they were.
     */
    public float lastDeltaY;
    public float lastDeltaX;
    /**
     * Set outside this class; while true and linkedCollider is null, setPosition drags
     * GameplayScreen.hero along with the collider.
     */
    public boolean isPlayerOnTop;
    public boolean spareFlag;
    public boolean optionalFlag;
    public boolean reserveFlag;
    public boolean dontSlide;
    public boolean allowSlide;
    public boolean isCrush;
    /**
     * Parsed from the "damage" property, default 1, for the hurt and hurt-no-collision types;
     * Integer.parseInt throws NumberFormatException on text that is not an integer.
     */
    public int damage;
    public float quicksandVelocityY;
    public boolean isSlope;
    public boolean isQuickSand;
    public boolean isSecretArea;
    public boolean isSwitchActivator;
    public boolean dontRotatePlayer;
    public boolean canWalkAfterStop;
    public boolean jumpInPlace;
    public boolean hasStopCollider;
    /**
     * Read from the "direction" property (default 0) when terrainType is stopCollider.
     */
    public int stopDirection;
    public float extraValue;
    public float spareValue;
    /**
     * Bitmask of FLAG_* values, ORed together by parseColliderType, readTerrainType and
     * readIgnoreFlags in that order during construction.
     */
    public int flags;
    public boolean collidesWithFish;
    public boolean hasTooManySides;
    /**
     * validate cascades to this object and then drops the reference.
     */
    public SnakeCollider auxObject;
    /**
     * While non-null, followCameraNormal and followCameraPipe leave the player alone; validate
     * cascades to it.
     */
    public MovingDecoPolygon linkedCollider;
    /**
     * Set with linkedCollider by MovingDecoPolygon.linkEnemy; movesWithActor (the "moveEnemy" attribute) says
     * whether the collider follows that actor's moves.
     */
    public boolean linkedToActor;
    public boolean movesWithActor;
    /**
     * Shares bit 256 with FLAG_UNUSED_256, so a test against either name checks the same bit.
     */
    public static final int FLAG_LINKED_TO_ACTOR = FLAG_UNUSED_256;
    /**
     * Spatial-grid cell indices; disableObjects removes this collider's instanceId from the groups
     * of each listed cell.
     */
    public int[] objectIds;
    public boolean restrictX;
    public boolean restrictY;
    /**
     * Set by setOutline and returned as-is by getPolygons.
     */
    public float[][] outline;
    /**
     * Parsed from "setAlpha" (default 0.5) for secret-area colliders; triggerSwitch writes it into
     * targetObject's colour when there is no switchTarget.
     */
    public float alpha3;
    public Actor targetObject;
    public boolean dontSpawn;
    public Switch switchTarget;
    public boolean isShock;
    /**
     * The value 1 marks a pipe collider; setPosition then calls followCameraPipe instead of
     * followCameraNormal.
     */
    public int pipeState;
    public boolean ignoresTopAndSideCollision;
    public boolean ignoresTopCollision;
    public boolean isDeath;
    public boolean isHurt;
    public boolean isHurtNoCollision;
    public boolean isPoly;
    public boolean ignoresEnemy;

    /**
     * Guard that makes validate run its teardown only on the first call.
     */
    public boolean disposed3 = false;
    /**
     * Reusable vectors for the segment tests in collidesWith and segmentHitsCollider, so those
     * tests do not allocate; each call overwrites them, so their contents mean nothing between
     * calls.
     */
    public Vec3 scratchStartA = new Vec3();
    public Vec3 scratchEndA = new Vec3();
    public Vec3 scratchStartB = new Vec3();
    public Vec3 scratchEndB = new Vec3();
    public Vec3 scratchOffset = new Vec3();
    /**
     * Absolute world points: setPosition shifts them by the move delta, applyAngle rotates them
     * about position4 and then clears the list, and drawDebug plots them without adding position4.
     */
    public ObjectList<Vec3> extraPoints = new ObjectList<>();
    /**
     * applyAngle skips all work when asked for the angle stored here; the constructor sets it
     * again after the properties have been read.
     */
    public float lastAngle = rotation;
    public float[][] rawPoints;
    /**
     * Held by reference to the caller's array, so every write here (setPosition,
     * moveByWithObjects, approachCenter) also changes that array; vertices are offsets from this
     * point.
     */
    public float[] position4;
    public Vec3 pivot;
    public Vec3[] vertices;
    /**
     * Unrotated vertex copies; applyAngle always rotates from these, so repeated rotations start
     * from the same source each time.
     */
    public Vec3[] originalVertices;
    public CustomMap<String, String> colliderProperties;
    /**
     * World-space bounding box: relative vertex extremes plus position4, kept in step by every
     * move and rotation method.
     */
    public float minX, maxX, minY, maxY;
    /**
     * Refers to the same Vec3 object as position at the end of construction, not a copy.
     */
    public Vec3 startPosition;
    public Button stopButton;

    /**
     * Order matters here: the vertices are built before the properties are read, and the
     * stop-button check comes last because readTerrainType is what sets hasStopCollider. The min
     * and max arguments are taken as the bounds without being checked against the vertices.
     */
    public Collider(String layerName, float[] positionActor, float[][] coordinates, float minX, float maxX, float minY, float maxY, CustomMap<String, String> properties) {

        this.instanceId = idCounter++; // the key of the grid cells' collider maps
        this.rawPoints = coordinates;
        this.layerName = layerName;
        this.position4 = positionActor;
        this.position = new Vec3(positionActor[0], positionActor[1]);
        this.pivot = new Vec3(positionActor[0], positionActor[1]);
        this.vertices = new Vec3[coordinates.length];
        this.originalVertices = new Vec3[coordinates.length];
        this.colliderProperties = properties;
        // vertices and originalVertices must already be allocated at coordinates.length, because
        // initVertices fills them index by index.
        initVertices(coordinates);

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // Points edge at this collider itself, so another collider's collidesWith takes its
        // polygon-versus-polygon branch when handed this one.
        this.edge = this;

        readBooleanProperties();

        // parseColliderType and readTerrainType both OR into flags; a vines terrain adds
        // FLAG_IGNORE_ENEMY on its own, whatever readIgnoreFlags finds later.
        parseColliderType();
        readTerrainType();
        readIgnoreFlags();

        this.startPosition = this.position;
        this.lastAngle = this.rotation;

        // Since readTerrainType resets stopHandledElsewhere to false, every collider with
        // stopCollider terrain gets a stop button here, registered with the map under
        // "stopColliderGo" plus its layer name.
        if (this.hasStopCollider && !this.stopHandledElsewhere) {//local stop colliders
            GameAssets.loadStopColliderAnims();
            stopButton = new Button(150, this);
            EntityCreatorJA3.addToList(MapManager.getInstance(), stopButton, "stopColliderGo" + this.layerName);
        }

    }

    /**
     * Call this once the colliders and the map entities both exist: each collider's "belongsTo"
     * name is looked up in MapManager.entityMap, and the found entity's typeId decides the link.
     * One id makes the entity a MovingDecoPolygon that takes the collider through linkEnemy, and
     * the other stores it as the collider's switchTarget. A missing entity or any other typeId
     * leaves the collider unlinked.
     */
    public static void linkColliders(ObjectList<Collider> colliders) {
        for (int i = 0; i < colliders.size(); i++) {
            Collider collider = colliders.get(i);
            String targetName = collider.colliderProperties.get("belongsTo");
            Actor targetEntity = MapManager.entityMap.get(targetName);
            Debug.log("Collider: " + collider.layerName.toUpperCase() + " belongsTo: " + targetEntity, (short) 1);
            if (targetEntity != null && targetEntity.typeId == 9991) {
                ((MovingDecoPolygon) targetEntity).linkEnemy(collider);
            } else if (targetEntity != null && targetEntity.typeId == 9992) {//switch activator
                collider.switchTarget = (Switch) targetEntity;
            }
        }
    }

    /**
     * Rotates newCenter about pivot by angle and writes the result into position4, then rotates
     * the vertices through applyAngle. updateState calls setPosition first so that pivot has
     * already moved by the same delta.
     */
    public void approachCenter(Vec3 newCenter, float angle) {
        float newX = GeometryUtils.rotateAroundX(newCenter.x, newCenter.y, pivot.x, pivot.y, angle);
        float newY = GeometryUtils.rotateAroundY(newCenter.x, newCenter.y, pivot.x, pivot.y, angle);
        this.position4[0] = newX;
        this.position4[1] = newY;

        applyAngle(angle);
    }

    /**
     * An explicit "colliderType" property wins; an empty or unrecognised value falls to default,
     * which matches substrings of the layer name instead. The shock variants set isShock and fall
     * through into their base case, so "shockHurtCollider" ends with isShock, isHurt, FLAG_HURT
     * and a parsed damage.
     */
    public final void parseColliderType() {
        String target = colliderProperties.getOrDefault("colliderType", ""); // Get collider target type


        switch (target) {

            case "crushCollider":
                isCrush = true;
                break;

            case "switchActivatorCollider":
                isSwitchActivator = true;
                break;

            case "shockDeathCollider":
                isShock = true;
                // fallthrough
            case "deathCollider":
                isDeath = true;
                flags |= FLAG_DEATH;
                break;

            case "pipeCollider":
                this.pipeState = 1;
                flags |= FLAG_PIPE;
                break;

            case "shockHurtCollider":
                isShock = true;
                // fallthrough
            case "hurtCollider":
                isHurt = true;
                flags |= FLAG_HURT;
                damage = Integer.parseInt(colliderProperties.getOrDefault("damage", "1"));
                break;

            case "polyCollider":
                isPoly = true;
                flags |= FLAG_POLY;
                break;

            case "boulderCollider":
                isBoulder = true;
                flags |= FLAG_BOULDER;
                break;

            case "shockHurtNoCollisionCollider":
                isShock = true;
                // fallthrough
            case "hurtNoCollisionCollider":
                isHurtNoCollision = true;
                flags |= FLAG_HURT_NO_COLLISION;
                damage = Integer.parseInt(colliderProperties.getOrDefault("damage", "1"));
                break;

            case "secretAreaCollider":
                isSecretArea = true;
                // The target is fetched from MapManager.entityMap while the constructor runs, so
                // the named entity must be in the map before this collider is built.
                alpha3 = Float.parseFloat(colliderProperties.getOrDefault("setAlpha", "0.5"));
                targetObject = MapManager.entityMap.get(colliderProperties.get("belongsTo"));
                break;

            default:

                // The first matching substring wins, so at most one type is chosen here; "shock"
                // is checked only inside the death and both hurt branches.
                if (GeometryUtils.stringContains(layerName, "deathCollider")) {
                    isDeath = true;
                    flags |= FLAG_DEATH;

                    if (GeometryUtils.stringContains(layerName, "shock")) {
                        isShock = true;
                    }
                } else if (GeometryUtils.stringContains(layerName, "polyCollider")) {
                    isPoly = true;
                    flags |= FLAG_POLY;
                }
                // HURT NO COLLISION: combines hurt and no collisions
                else if (GeometryUtils.stringContains(layerName, "hurtNoCollisionCollider")) {
                    isHurtNoCollision = true;
                    flags |= FLAG_HURT_NO_COLLISION;
                    damage = Integer.parseInt(colliderProperties.getOrDefault("damage", "1"));

                    if (GeometryUtils.stringContains(layerName, "shock")) {
                        isShock = true;
                    }
                } else if (GeometryUtils.stringContains(layerName, "hurtCollider")) {
                    isHurt = true;
                    flags |= FLAG_HURT;
                    damage = Integer.parseInt(colliderProperties.getOrDefault("damage", "1"));

                    if (GeometryUtils.stringContains(layerName, "shock")) {
                        isShock = true;
                    }
                } else if (GeometryUtils.stringContains(layerName, "boulderCollider")) {
                    isBoulder = true;
                    flags |= FLAG_BOULDER;
                } else if (GeometryUtils.stringContains(layerName, "RI_PIPE")) {
                    pipeState = 1;
                    flags |= FLAG_PIPE;
                }
                break;
        }

    }

    public void setOutline(float[][] outline) {
        this.outline = outline;
    }

    /**
     * Each key is read as a boolean through CustomMap.getBoolean; the results feed movement and
     * collision rules that are applied elsewhere.
     */
    public final void readBooleanProperties() {
        ignoresTopAndSideCollision = colliderProperties.getBoolean("ignoreTopAndSideCollision");
        ignoresTopCollision = colliderProperties.getBoolean("ignoreTopCollision");
        colliderProperties.getBoolean("skippable");
        dontSpawn = colliderProperties.getBoolean("dontSpawn");
        dontSlide = colliderProperties.getBoolean("dontSlide");
        allowSlide = colliderProperties.getBoolean("allowSlide");
        dontRotatePlayer = colliderProperties.getBoolean("dontRotatePlayer");
        collidesWithFish = colliderProperties.getBoolean("collideFish");
        isSlope = colliderProperties.getBoolean("slope");
    }

    /**
     * Works from the delta between the old and new position4 and shifts pivot, the bounds and
     * extraPoints by that same delta; the vertices need no change because they are relative. For
     * example, old (100,50) and new (110,45) give dx=10 and dy=-5, so minX 80 becomes 90. Unlike
     * moveByWithObjects, it does not touch the collider's own grid entry; updatePosition follows
     * it with recomputeBounds, which does.
     */
    public void setPosition(float x, float y) {
        float oldX = this.position4[0];
        float oldY = this.position4[1];
        this.position4[0] = x;
        this.position4[1] = y;

        float dx = this.position4[0] - oldX;
        float dy = this.position4[1] - oldY;

        this.pivot.x += dx;
        this.pivot.y += dy;

        minX += dx;
        maxX += dx;
        minY += dy;
        maxY += dy;

        // Move extra points
        int len = extraPoints.size();
        for (int i = 0; i < len; i++) {
            Vec3 point = extraPoints.get(i);
            point.x += dx;
            point.y += dy;
        }

        lastDeltaX = dx;
        lastDeltaY = dy;

        // Pipe colliders lift the player by the horizontal step as well, and every other type
        // carries the player by the plain delta.
        if (pipeState != 1) {
            followCameraNormal(oldX, oldY);
        } else {
            followCameraPipe(oldX, oldY);
        }

        // Move the stop button along
        if (stopButton != null) {
            MapManager mapManager = MapManager.getInstance();
            MapManager.getInstance().removeFromGrid(stopButton);

            stopButton.position.x = this.position4[0];
            stopButton.position.y = this.position4[1];

            stopButton.renderer.updatePosition();
            mapManager.spatialGrid.placeEntity(stopButton);
        }
    }

    /**
     * After the base initialisation, snaps the stop button back onto position4 and re-registers it
     * in the grid.
     */
    @Override
    public void initChildren() {
        super.initChildren();

        // Move the stop button along
        if (stopButton != null) {
            MapManager.getInstance().removeFromGrid(stopButton);

            stopButton.position.x = this.position4[0];
            stopButton.position.y = this.position4[1];

            MapManager.getInstance().spatialGrid.placeEntity(stopButton);
            stopButton.renderer.updatePosition();
        }
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }

    /**
     * Each true property sets one bit, plus a boolean for some of them. restrictX and restrictY
     * share FLAG_RESTRICT, so the bitmask alone cannot tell which axis is restricted; the booleans
     * can. A "priority" value that is not a number makes Float.parseFloat throw.
     */
    public final void readIgnoreFlags() {
        if (colliderProperties.getBoolean("ignoreEnemy")) {
            ignoresEnemy = true;
            flags |= FLAG_IGNORE_ENEMY;
        }

        if (colliderProperties.getBoolean("ignorePlayer")) {
            ignoresPlayer = true;
            flags |= FLAG_IGNORE_PLAYER;
        }

        if (colliderProperties.getBoolean("ignorePet")) {
            flags |= FLAG_IGNORE_PET;
        }

        if (colliderProperties.getBoolean("ignoreBullets")) {
            ignoresBullets = true;
            flags |= FLAG_IGNORE_BULLETS;
        }

        if (colliderProperties.getBoolean("ignoreShadow")) {
            flags |= FLAG_IGNORE_SHADOW;
        }

        if (colliderProperties.getBoolean("ignoreEnemySide")) {
            flags |= FLAG_IGNORE_ENEMY_SIDE;
        }

        if (colliderProperties.getBoolean("ignoreEnemyBullets")) {
            flags |= FLAG_IGNORE_ENEMY_BULLETS;
        }

        if (colliderProperties.getBoolean("restrictX")) {
            restrictX = true;
            flags |= FLAG_RESTRICT;
        }

        if (colliderProperties.getBoolean("restrictY")) {
            restrictY = true;
            flags |= FLAG_RESTRICT;
        }

        // Set priority
        setPriority(Float.parseFloat(colliderProperties.getOrDefault("priority", "0")));
    }

    /**
     * Called per update; it does nothing unless animation3 is set. Translation comes before
     * rotation because approachCenter rotates about pivot, which setPosition has just moved.
     */
    @Override
    public void updateState() {
        if (animation3 != null) {
            // 1. Sync collider to animation position
            setPosition(animation3.position.x, animation3.position.y);

            // 2. Sync collider to animation rotation
            approachCenter(animation3.position, animation3.rotation);
        }
    }

    /**
     * Values are compared with equalsIgnoreCase, so "Vines" and "VINES" both match. The defaults
     * used when a key is absent are slide 6, climb 1, sliding angle 0, vines speed -15, quicksand
     * velocity 2 and stop direction 0. A value that is not a number throws from the parse call.
     */
    public final void readTerrainType() {
        String terrain = colliderProperties.getOrDefault("terrainType", "");

        if ("sliding".equalsIgnoreCase(terrain)) {
            Debug.logInfo("terrain type sliding");
            slideSpeed = Float.parseFloat(colliderProperties.getOrDefault("slideSpeed", "6"));
            climbSpeed = Float.parseFloat(colliderProperties.getOrDefault("climbSpeed", "1"));
            slidingAngle = Float.parseFloat(colliderProperties.getOrDefault("slidingAngle", "0"));
        } else if ("vines".equalsIgnoreCase(terrain)) {
            Debug.logInfo("terrain type vines");
            isVines = true;
            autoMove = Boolean.parseBoolean(colliderProperties.getOrDefault("autoMove", "false"));
            autoMoveSpeed = Float.parseFloat(colliderProperties.getOrDefault("autoMoveSpeed", "-15"));
            flags |= FLAG_VINES;
            flags |= FLAG_IGNORE_ENEMY;
            ignoresEnemy = true;
        } else if ("iceSlip".equalsIgnoreCase(terrain)) {
            Debug.logInfo("terrain type Slippery ice");
            isSlippery = true;
            Float.parseFloat(colliderProperties.getOrDefault("iceSlipSpeed", "0.03"));
        } else if ("quickSand".equalsIgnoreCase(terrain)) {
            Debug.logInfo("terrain type QuickSand");
            quicksandVelocityY = Float.parseFloat(colliderProperties.getOrDefault("velocityY", "2"));
            flags |= FLAG_QUICKSAND;
            isQuickSand = true;
        } else if ("stopCollider".equalsIgnoreCase(terrain)) {
            stopDirection = Integer.parseInt(colliderProperties.getOrDefault("direction", "0"));
            hasStopCollider = true;
            canWalkAfterStop = Boolean.parseBoolean(colliderProperties.getOrDefault("canWalkAfterStop", "false"));
            jumpInPlace = Boolean.parseBoolean(colliderProperties.getOrDefault("jumpInPlace", "false"));
            stopHandledElsewhere = false;
        } else if ("autoJump".equalsIgnoreCase(terrain)) {
        }
    }

    /**
     * Convenience form that passes the MapManager singleton.
     */
    public void moveBy(float deltaX, float deltaY) {
        moveByWithObjects(deltaX, deltaY, MapManager.getInstance());
    }

    /**
     * A zero delta returns at once, leaving the grid and lastDeltaX/Y untouched. The collider is
     * removed from the grid before its bounds change and added back afterwards, so the grid sees
     * first the old and then the new box. Unlike setPosition, it does not carry a player standing
     * on top.
     */
    public void moveByWithObjects(float deltaX, float deltaY, MapManager mapManager) {
        if (deltaX == 0 && deltaY == 0) {
            return;
        }

        // Unregister from grid for current positions
        mapManager.spatialGrid.removeCollider(this);

        // Update position
        this.position4[0] += deltaX;
        this.position4[1] += deltaY;

        this.pivot.x += deltaX;
        this.pivot.y += deltaY;

        minX += deltaX;
        maxX += deltaX;
        minY += deltaY;
        maxY += deltaY;

        lastDeltaX = deltaX;
        lastDeltaY = deltaY;

        // Reinsert into grid at new position
        mapManager.spatialGrid.addBody(this);

        // Move the stop button along
        if (stopButton != null) {
            MapManager.getInstance().removeFromGrid(stopButton);

            stopButton.position.x = this.position4[0];
            stopButton.position.y = this.position4[1];

            stopButton.renderer.updatePosition();
            mapManager.spatialGrid.placeEntity(stopButton);
        }
    }

    // Bounds from the vertices, offset by the current position
    public void recomputeBounds() {
        // Needs at least one vertex and seeds the extremes from vertices[0]. For example, vertices
        // (0,0), (10,5), (-4,2) at position (100,200) give x 96..110 and y 200..205. The collider
        // is then added to the grid when a MapManager exists.
        minX = vertices[0].x;
        maxX = vertices[0].x;
        minY = vertices[0].y;
        maxY = vertices[0].y;

        for (int i = 0; i < vertices.length; i++) {

            if (minX > vertices[i].x) {
                minX = vertices[i].x;
            } else if (maxX < vertices[i].x) {
                maxX = vertices[i].x;
            }
            if (minY > vertices[i].y) {
                minY = vertices[i].y;
            } else if (maxY < vertices[i].y) {
                maxY = vertices[i].y;
            }
        }

        minX += position4[0];
        maxX += position4[0];
        minY += position4[1];
        maxY += position4[1];

        if (MapManager.getInstance() != null) {
            MapManager.getInstance().spatialGrid.addBody(this);
        }
    }

    /**
     * getTargetY and getTop both report maxY, and getStartX and getLeft both report minX, all read
     * straight from the cached bounds.
     */
    @Override
    public float getTargetY() {
        return maxY;
    }

    /**
     * The outline colour comes from the first matching property in this order, so a collider that
     * ignores enemies is drawn green even if it is also a death collider. The vertices get
     * position4 minus the camera added as an offset, the pivot is drawn through the camera-aware
     * pixel call, and extraPoints are already absolute.
     */
    public void drawDebug(e.b.a.u.r.e_2 batch, Vec3 cameraPosition) {


        if (Debug.drawColliders) {
            if (ignoresEnemy) {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 0, 255, 0, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);
            } else if (ignoresPlayer) {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 0, 0, 255, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);
            } else if (isDeath) {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 0, 0, 0, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);
            } else if (ignoresBullets) {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 0, 100, 100, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);
            } else if (slideSpeed != 0) {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 255, 255, 0, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);

            } else if (isHurt) {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 250, 24, 150, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);

            } else if (isHurtNoCollision) {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 250, 70, 160, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);
            } else {
                Bitmap.drawPolylineOffset(batch, vertices, 5, vertices.length, 255, 0, 0, 255,
                        position4[0] - cameraPosition.x, position4[1] - cameraPosition.y, true);
            }
            Bitmap.drawPixelOffset(batch, pivot.x, pivot.y, cameraPosition);
        }

        // Shown only while the debug switch is on and hasTooManySides has been set elsewhere.
        if (Debug.warnTooManySides && hasTooManySides) {
            Bitmap.drawTextColored(batch, "This Collider has too many sides", position4[0] - cameraPosition.x, position4[1] - cameraPosition.y + 30, 255, 0, 0, 255);
        }

        for (int i = 0; i < extraPoints.size(); i++) {
            Vec3 point = extraPoints.get(i);
            Vec3 s = point;
            Bitmap.drawPixel(batch, s.x - cameraPosition.x, s.y - cameraPosition.y);
        }

    }

    @Override
    public float[][] getPolygons() {
        return outline;
    }

    @Override
    public float getStartX() {
        return minX;
    }

    @Override
    public float getTargetX() {
        return maxX;
    }

    @Override
    public float getTop() {
        return maxY;
    }

    /**
     * Width and height come from the cached bounds; minY 200 and maxY 205, for example, give a
     * height of 5.
     */
    @Override
    public float getHeight() {
        return maxY - minY;
    }

    @Override
    public float getStartY() {
        return minY;
    }

    @Override
    public float getLeft() {
        return minX;
    }

    /**
     * Crosses the polygon with a vertical line at world x and returns the crossing y values in
     * edge order, unsorted, with unused slots left at Float.MAX_VALUE. The strict comparisons skip
     * vertical edges, so the slope division never sees dx of 0. For example, the square
     * (0,0),(10,0),(10,10),(0,10) at (100,200) with x=105 yields 200 from the bottom edge and 210
     * from the top edge.
     */
    @Override
    public float[] getYRange(float x) {
        float m = Float.MAX_VALUE;
        float[] result = {m, m, m, m, m, m, m, m};

        int numVertices = vertices.length;
        int intersectionCount = 0;
        int maxIntersections = 8;  // Maximum intersection points

        // Loop through edges, including the closing edge
        for (int i = 0; i < numVertices && intersectionCount < maxIntersections; i++) {
            Vec3 v1 = vertices[i];
            Vec3 v2 = vertices[(i + 1) % vertices.length];  // Wrap around to the first point

            // Check if the vertical line crosses the edge between v1 and v2
            if ((v1.x + position4[0] < x && v2.x + position4[0] > x) ||
                    (v1.x + position4[0] > x && v2.x + position4[0] < x)) {

                // Calculate the y-coordinate where the line intersects the edge
                float slope = (v2.y - v1.y) / (v2.x - v1.x);
                float intersectionY = slope * (x - v1.x - position4[0]) + v1.y + position4[1];

                // Store the y-coordinate in the result array
                result[intersectionCount] = intersectionY;
                intersectionCount++;
            }
        }

        // The loop stops once 8 crossings are stored, so any further crossings are dropped and
        // only this log reports it.
        if (intersectionCount == maxIntersections) {
            Debug.log(layerName + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!! " + x, (short) 2);
        }

        return result;
    }

    @Override
    public Vec3[] getVertices() {
        return vertices;
    }

    @Override
    public float getRight() {
        return maxX;
    }

    @Override
    public float getBottom() {
        return minY;
    }

    @Override
    public float getWidth() {
        return maxX - minX;
    }

    /**
     * Dispatches on which shape the other collider carries, checked in this order: circle, edge,
     * rect, polygon. Each branch first tests for crossing edges and then for vertices lying inside
     * the other shape, so containment without any edge crossing is still caught. In the polygon
     * branch the call is handed back to the other collider, whose own dispatch then sees this
     * collider's edge.
     */
    @Override
    public boolean collidesWith(ColliderBase collider) {
        // Check circle collision first
        if (collider.circle != null) {
            // The circle's polygon coordinates are used as they are, with no offset, while this
            // collider's vertices have position4 added.
            e.b.a.y.a_2 pgons = collider.circle.shape.getPolygons();
            int numVertices = vertices.length;

            for (int k = 0; k < pgons.b; k++) {
                float[] polygonVertices = ((e.b.a.y.g_2) pgons.get(k)).a;

                for (int i = 0; i < numVertices; i++) {
                    scratchStartA.x = this.vertices[i].x + this.position4[0];
                    scratchStartA.y = this.vertices[i].y + this.position4[1];
                    scratchEndA.x = this.vertices[(i + 1) % numVertices].x + this.position4[0];
                    scratchEndA.y = this.vertices[(i + 1) % numVertices].y + this.position4[1];

                    // Line segment intersection check
                    for (int l = 0; l < polygonVertices.length; l += 2) {
                        scratchStartB.x = polygonVertices[l];
                        scratchStartB.y = polygonVertices[l + 1];
                        scratchEndB.x = polygonVertices[(l + 2) % polygonVertices.length];
                        scratchEndB.y = polygonVertices[(l + 3) % polygonVertices.length];

                        if (GeometryUtils.segmentsIntersect(scratchStartA, scratchEndA, scratchStartB, scratchEndB)) {
                            return true;
                        }
                    }
                }
            }

            // Point-to-polygon collision check
            for (int k = 0; k < pgons.b; k++) {
                float[] polygonVertices = ((e.b.a.y.g_2) pgons.get(k)).a;

                for (int i = 0; i < polygonVertices.length; i += 2) {
                    if (this.containsPoint(polygonVertices[i], polygonVertices[i + 1])) {
                        return true;
                    }
                }
            }
            return false;
        }

        // Check polygon collision
        if (collider.edge != null) {
            // Cheap bounding-box rejection before the edge-by-edge test, which costs this
            // collider's edge count times the other's.
            if (!this.overlapsBounds(collider.edge)) {
                return false;
            }

            Collider other = collider.edge;
            int numVertices = this.vertices.length;
            Vec3[] otherVertices = other.vertices;

            // Line segment intersection check
            for (int i = 0; i < numVertices; i++) {
                scratchStartA.x = this.vertices[i].x + this.position4[0];
                scratchStartA.y = this.vertices[i].y + this.position4[1];
                scratchEndA.x = this.vertices[(i + 1) % numVertices].x + this.position4[0];
                scratchEndA.y = this.vertices[(i + 1) % numVertices].y + this.position4[1];

                for (int l = 0; l < otherVertices.length; l++) {
                    scratchStartB.x = otherVertices[l].x + other.position4[0];
                    scratchStartB.y = otherVertices[l].y + other.position4[1];
                    scratchEndB.x = otherVertices[(l + 1) % otherVertices.length].x + other.position4[0];
                    scratchEndB.y = otherVertices[(l + 1) % otherVertices.length].y + other.position4[1];

                    if (GeometryUtils.segmentsIntersect(scratchStartA, scratchEndA, scratchStartB, scratchEndB)) {
                        return true;
                    }
                }
            }

            // Point-to-polygon collision check
            for (int l = 0; l < otherVertices.length; l++) {
                if (this.containsPoint(otherVertices[l].x + other.position4[0], otherVertices[l].y + other.position4[1])) {
                    return true;
                }
            }

            for (int l = 0; l < numVertices; l++) {
                if (other.containsPoint(this.vertices[l].x + this.position4[0], this.vertices[l].y + this.position4[1])) {
                    return true;
                }
            }
            return false;
        }

        // Check rectangle collision
        if (collider.rect != null) {
            // Early bounds check
            RectCollider rect = collider.rect;
            // These comparisons treat top as the smaller y and bottom as the larger, the same
            // convention overlapsRect uses.
            if (rect.left > maxX || rect.right < minX || rect.top > maxY || rect.bottom < minY) {
                return false;
            }

            // Rectangle edge intersection tests
            scratchStartA.setXY(rect.left, rect.top);
            scratchEndA.setXY(rect.right, rect.top);
            scratchStartB.setXY(rect.right, rect.bottom);
            scratchEndB.setXY(rect.left, rect.bottom);

            if (segmentHitsCollider(scratchStartA.x, scratchStartA.y, scratchEndA.x, scratchEndA.y)) {
                return true;
            }

            if (segmentHitsCollider(scratchEndA.x, scratchEndA.y, scratchStartB.x, scratchStartB.y)) {
                return true;
            }
            if (segmentHitsCollider(scratchStartB.x, scratchStartB.y, scratchEndB.x, scratchEndB.y)) {
                return true;
            }
            if (segmentHitsCollider(scratchEndB.x, scratchEndB.y, scratchStartA.x, scratchStartA.y)) {
                return true;
            }

            // Rectangle point inclusion check
            if (containsPoint(collider.rect.left, collider.rect.bottom)) {
                return true;
            }
            if (containsPoint(collider.rect.left, collider.rect.top)) {
                return true;
            }
            if (containsPoint(collider.rect.right, collider.rect.bottom)) {
                return true;
            }
            if (containsPoint(collider.rect.right, collider.rect.top)) {
                return true;
            }
            return false;
        }

        // Handle polygon collider case
        if (collider.polygon != null) {
            return collider.collidesWith(this);
        }

        return false;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return isPointInside(x, y);
    }

    /**
     * A coarse filter for segmentHitsCollider: it rejects when both endpoints lie beyond the same
     * side of the box, then intersects the infinite line through them with the four box edges,
     * strictly inside. A vertical segment gives an infinite slope, so the x tests reduce to
     * startX. For example, a box 0..10 by 0..10 and the segment (-5,5)-(15,5) has slope 0, so
     * yMin=5 lies inside and the result is true.
     */
    public boolean lineCrossesBounds(float startX, float startY, float endX, float endY) {
        // Check if both points are outside the same bound
        if ((startX <= minX && endX <= minX) || (startY <= minY && endY <= minY) || (startX >= maxX && endX >= maxX) || (startY >= maxY && endY >= maxY)) {
            return false;
        }

        // Check intersection with each bound edge
        float slope = (endY - startY) / (endX - startX);

        float yMin = startY + slope * (minX - startX);
        if (yMin > minY && yMin < maxY) return true;

        float yMax = startY + slope * (maxX - startX);
        if (yMax > minY && yMax < maxY) return true;

        float xMin = startX + (minY - startY) / slope;
        if (xMin > minX && xMin < maxX) return true;

        float xMax = startX + (maxY - startY) / slope;
        if (xMax > minX && xMax < maxX) return true;

        return false;
    }

    /**
     * Strict inequalities, so boxes that only touch along an edge do not count as overlapping.
     */
    public final boolean overlapsBounds(Collider other) {
        return (minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY);
    }

    /**
     * Runs once because of disposed3. It nulls the geometry and properties, cascades validate to
     * the linked actors and objects, and calls release on every owned Vec3. After this, position4
     * and vertices are null, so the move and collision methods would throw.
     */
    public void validate() {
        if (disposed3) {
            return;
        }
        disposed3 = true;


        // Null out reference fields
        this.outline = null;
        this.position4 = null;
        this.vertices = null;
        this.colliderProperties = null;

        // Null out object references
        if (this.targetObject != null) {
            this.targetObject.validate();
        }
        this.targetObject = null;

        // Null out object references
        if (this.switchTarget != null) {
            this.switchTarget.validate();
        }
        this.switchTarget = null;

        if (this.auxObject != null) {
            this.auxObject.validate();
        }
        this.auxObject = null;

        if (this.linkedCollider != null) {
            this.linkedCollider.validate();
        }
        this.linkedCollider = null;

        if (this.scratchStartA != null) {
            this.scratchStartA.release();
        }
        this.scratchStartA = null;

        if (this.scratchEndA != null) {
            this.scratchEndA.release();
        }
        this.scratchEndA = null;

        if (this.scratchStartB != null) {
            this.scratchStartB.release();
        }
        this.scratchStartB = null;

        if (this.scratchEndB != null) {
            this.scratchEndB.release();
        }
        this.scratchEndB = null;

        if (this.scratchOffset != null) {
            this.scratchOffset.release();
        }
        this.scratchOffset = null;

        // Null out array references
        this.originalVertices = null;

        // Null out Vec3 reference
        if (this.pivot != null) {
            this.pivot.release();
        }
        this.pivot = null;

        if (animation3 != null) {
            animation3.validate();
        }
        animation3 = null;


        if (extraPoints != null) {
            for (int i = 0; i < extraPoints.size(); i++) {
                if (extraPoints.get(i) != null) {
                    extraPoints.get(i).release();
                }
            }
            extraPoints.clear();
        }
        extraPoints = null;

        if (stopButton != null) {
            stopButton.releaseResources();
        }
        stopButton = null;
    }

    // Carries the player standing on top along with the collider's movement
    public final void followCameraNormal(float oldX, float oldY) {
        // The player is not carried when the positive y step exceeds the hero's maxFollowDelta.
        // Otherwise the target is the player shifted by the collider's delta and raised by half
        // the player's height, then rotated using position4 and the rotation (0 when
        // dontRotatePlayer), with the half height taken off again. For example, a move of +4 in x
        // with the player at (90,60) and height 20 gives the target (94,70) before rotation.
        if (linkedCollider == null && isPlayerOnTop) {
            float dy = position4[1] - oldY;
            PlayerEntity player = GameplayScreen.hero;
            if (dy > player.maxFollowDelta) {
                return;
            }
            Vec3 playerPosition = player.position;
            float targetX = playerPosition.x + (position4[0] - oldX);
            float targetY = playerPosition.y + (position4[1] - oldY) + player.renderer.getHeight() / 2.0F;
            float newX = GeometryUtils.rotateAroundX(position4[0], position4[1], targetX, targetY, !dontRotatePlayer ? rotation : 0.0F);
            float newY = GeometryUtils.rotateAroundY(position4[0], position4[1], targetX, targetY, !dontRotatePlayer ? rotation : 0.0F) - GameplayScreen.hero.renderer.getHeight() / 2.0F;
            GameplayScreen.hero.moveTo(newX, newY);
        }
    }

    // Pipe variant: the player is lifted by the horizontal movement and the slope it stands on
    public final void followCameraPipe(float oldX, float oldY) {
        // Unlike followCameraNormal, the y step is not added to the target; instead it is raised
        // by |dx| plus |tan(slopeAngle)|·|dx|, and dontRotatePlayer is ignored. For example,
        // |dx|=3 with |tan|=0.5 gives slopeOffset 1.5, so targetY is y + 4.5 + half the height.
        if (linkedCollider == null && isPlayerOnTop) {
            float dy = this.position4[1] - oldY;
            PlayerEntity player = GameplayScreen.hero;
            if (dy > player.maxFollowDelta) {
                return;
            }
            float slopeOffset = Math.abs(GeometryUtils.tan(player.slopeAngle)) * Math.abs(this.position4[0] - oldX);
            Vec3 playerPosition = GameplayScreen.hero.position;
            float targetX = playerPosition.x + (position4[0] - oldX);
            float targetY = playerPosition.y + Math.abs(position4[0] - oldX) + slopeOffset + GameplayScreen.hero.renderer.getHeight() / 2.0F;
            float newX = GeometryUtils.rotateAroundX(position4[0], position4[1], targetX, targetY, rotation);
            float newY = GeometryUtils.rotateAroundY(position4[0], position4[1], targetX, targetY, rotation) - GameplayScreen.hero.renderer.getHeight() / 2.0F;
            GameplayScreen.hero.moveTo(newX, newY);
        }
    }

    public boolean isPointInside(float px, float py) {
        // A strict bounding-box prefilter runs before the full polygon test, so a point exactly on
        // the box edge returns false.
        if (px > minX && px < maxX && py > minY && py < maxY)
            return GeometryUtils.isPointInPolygon(px, py, vertices, position4[0], position4[1]);

        return false;
    }

    @Override
    public String toString() {
        return layerName;
    }

    /**
     * The ++i inside the call both advances the loop and selects the edge's second vertex; Java
     * evaluates the arguments left to right, so the first Vec3 still uses the old i. With 4
     * vertices, i=3 gives the closing edge from 3 to 4%4=0. Each edge allocates two new Vec3.
     */
    public boolean segmentIntersectsPolygon(Vec3 start, Vec3 end) {
        int i = 0;
        while (i < vertices.length) {
            if (GeometryUtils.segmentsIntersect(start, end,
                    new Vec3(vertices[i].x + position4[0], vertices[i].y + position4[1]),
                    new Vec3(vertices[++i % vertices.length].x + position4[0], vertices[i % vertices.length].y + position4[1]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The point is rotated with the given cos and sin using position4, and the result goes into
     * both vertices and originalVertices, so a later applyAngle rotates from the new value.
     * recomputeBounds then refreshes the box and registers the collider in the grid.
     */
    @Override
    public void setVertex(int vIdx, float x, float y, float cos, float sin) {
        vertices[vIdx].x = GeometryUtils.rotateX(position4[0], position4[1], x, y, cos, sin);
        vertices[vIdx].y = GeometryUtils.rotateY(position4[0], position4[1], x, y, cos, sin);
        originalVertices[vIdx].x = vertices[vIdx].x;
        originalVertices[vIdx].y = vertices[vIdx].y;
        recomputeBounds();
    }

    /**
     * The exact polygon test runs only when the line passes the box filter; this overwrites
     * scratchStartA and scratchEndA.
     */
    public boolean segmentHitsCollider(float sx, float sy, float ex, float ey) {

        if (lineCrossesBounds(sx, sy, ex, ey)) {
            scratchStartA.setXY(sx, sy);
            scratchEndA.setXY(ex, ey);
            return segmentIntersectsPolygon(scratchStartA, scratchEndA);
        }
        return false;

    }

    /**
     * Strict overlap with top taken as the smaller y; for example, left 0, right 10, top 0 and
     * bottom 10 overlaps a box of 5..15 on both axes.
     */
    public boolean overlapsRect(ScaledRect a) {
        return (minX < a.right && maxX > a.left && minY < a.bottom && maxY > a.top);
    }

    /**
     * A linked switch takes precedence and receives message 608 with this collider as the second
     * argument. Otherwise, for a secret area, alpha3 is written into the target's colour.
     */
    public void triggerSwitch() {
        if (switchTarget != null) {
            switchTarget.onMessage(608, this);
        } else if (targetObject != null) {
            targetObject.color.d = alpha3;
        }
    }

    /**
     * Each valid cell index drops this instanceId from that cell's groups; the first index outside
     * 0..cells.length-1 ends the whole loop, so later ids are not processed.
     */
    public void disableObjects() {
        if (objectIds != null) {
            for (int i : objectIds) {
                if (i >= 0 && i <= MapManager.getInstance().spatialGrid.cells.length - 1) {
                    MapManager.getInstance().spatialGrid.getCell(i).getGroups().remove(instanceId);
                } else return;
            }
        }
    }

    /**
     * Repeating the same angle returns early. The vertices are rotated afresh from
     * originalVertices, and the bounds are rebuilt from their extremes plus position4; for
     * example, rotated vertices spanning -5..5 at (100,200) give x 95..105 and y 195..205.
     * extraPoints are rotated once and the list is then cleared.
     */
    public void applyAngle(float angleDeg) {
        if (angleDeg == lastAngle) {
            return;
        }

        GeometryUtils.rotateVertices(originalVertices, angleDeg, vertices);
        lastAngle = angleDeg;
        cosAngle2 = GeometryUtils.cos(angleDeg);
        sinAngle2 = GeometryUtils.sin(angleDeg);

        // Transform extra points
        for (int i = 0; i < extraPoints.size(); i++) {
            Vec3 point = extraPoints.get(i);
            float newX = GeometryUtils.rotateX(position4[0], position4[1], point.x, point.y, cosAngle2, sinAngle2);
            float newY = GeometryUtils.rotateY(position4[0], position4[1], point.x, point.y, cosAngle2, sinAngle2);
            point.x = newX;
            point.y = newY;
        }
        extraPoints.clear();

        // Recalculate bounds
        float newMinX = vertices[0].x, newMaxX = vertices[0].x;
        float newMinY = vertices[0].y, newMaxY = vertices[0].y;

        for (int i = 1; i < vertices.length; i++) {
            newMinX = Math.min(newMinX, vertices[i].x);
            newMaxX = Math.max(newMaxX, vertices[i].x);
            newMinY = Math.min(newMinY, vertices[i].y);
            newMaxY = Math.max(newMaxY, vertices[i].y);
        }

        minX = newMinX + position4[0];
        maxX = newMaxX + position4[0];
        minY = newMinY + position4[1];
        maxY = newMaxY + position4[1];
    }

    @Override
    public void setRotation(float angleDeg) {
        applyAngle(angleDeg);
    }

    /**
     * Returns exactly what getYRange(x) does; the y argument plays no part.
     */
    public float[] getIntersectionsAtX(float x, float y) {
        return getYRange(x);
    }

    /**
     * Stores pairs of (y crossing, edge angle) in 16 slots, so at most 8 edges are reported. The
     * inclusive comparisons let a vertex lying on x count for both edges that meet there, and they
     * admit vertical edges, whose infinite slope is stored as 90. A finite slope stores
     * atan(|slope|) with the slope's sign; the edge (0,0)-(10,10) at x=5, for example, gives y 5
     * and atan(1).
     */
    public float[] intersectionAnglesAtX(float x) {
        float max = 90f;
        float[] result = new float[16];
        for (int i = 0; i < 16; i++) {
            result[i] = Float.MAX_VALUE;
        }

        int numVertices = vertices.length;
        int intersectionCount = 0;
        final int maxIntersections = 16;

        // Each hit stores two values: the y-intersection and the edge angle
        for (int i = 0; i < numVertices && intersectionCount < maxIntersections; i++) {
            Vec3 v1 = vertices[i];
            Vec3 v2 = vertices[(i + 1) % numVertices];

            // Quick rejection test based on x-coordinates
            if (!((v1.x + position4[0] <= x && v2.x + position4[0] >= x) || (v1.x + position4[0] >= x && v2.x + position4[0] <= x))) {
                continue;
            }

            // Calculate slope
            float dx = v2.x - v1.x;

            // Calculate y-intersection at the given x
            float slope = (v2.y - v1.y) / dx;
            float yIntersection = v1.y + slope * (x - v1.x - position4[0]) + position4[1];

            // Store the y-intersection and handle vertical line case
            result[intersectionCount++] = yIntersection;

            if (Float.isInfinite(slope)) {
                result[intersectionCount++] = max; // 90 degrees for vertical lines
            } else {
                float angle = GeometryUtils.atan(Math.abs(slope));
                result[intersectionCount++] = (slope >= 0) ? angle : -angle;
            }
        }

        // Only log errors if we've actually used all slots
        if (intersectionCount == maxIntersections) {
            Debug.log(layerName + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!! " + x, (short) 2);
        }

        return result;
    }

    public float getPriorityValue() {
        return priority;
    }

    /**
     * Two separate Vec3 objects per vertex, so rotating vertices never changes originalVertices;
     * each coordinates[i] needs at least two entries.
     */
    public final void initVertices(float[][] coordinates) {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = new Vec3(coordinates[i][0], coordinates[i][1]);
            originalVertices[i] = new Vec3(coordinates[i][0], coordinates[i][1]);
        }
    }

    /**
     * Horizontal counterpart of getYRange, returning x crossings at world y. The strict
     * comparisons skip horizontal edges, where the slope is 0. A vertical edge has an infinite
     * slope, so the division gives 0 and the exact edge x is returned; the square at (100,200)
     * with y=205 yields 110 and 100.
     */
    public float[] intersectionsAtY(float y) {
        float m = Float.MAX_VALUE;
        float[] result = {m, m, m, m, m, m, m, m};

        int numVertices = vertices.length;
        int intersectionCount = 0;
        int maxIntersections = 8;  // Maximum intersection points

        // Loop through edges, including the closing edge
        for (int i = 0; i < numVertices && intersectionCount < maxIntersections; i++) {
            Vec3 v1 = vertices[i];
            Vec3 v2 = vertices[(i + 1) % vertices.length];  // Wrap around to the first point

            // Check if the horizontal line crosses the edge between v1 and v2
            if ((v1.y + position4[1] < y && v2.y + position4[1] > y) ||
                    (v1.y + position4[1] > y && v2.y + position4[1] < y)) {

                // Calculate the x-coordinate where the line intersects the edge
                float slope = (v2.y - v1.y) / (v2.x - v1.x);
                float intersectionX = (y - v1.y - position4[1]) / slope + v1.x + position4[0];

                // Store the x-coordinate in the result array
                result[intersectionCount] = intersectionX;
                intersectionCount++;
            }
        }

        if (intersectionCount == maxIntersections) {
            Debug.log(layerName + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!! ", (short) 2);
        }

        return result;
    }

    /**
     * setPosition moves everything by the delta, the inherited updateBounds runs next, and
     * recomputeBounds finally rebuilds the box from the vertices and adds the collider to the
     * grid.
     */
    public void updatePosition(float x, float y) {
        setPosition(x, y);
        updateBounds();
        recomputeBounds();
    }

    /**
     * Unlike intersectionAnglesAtX, the comparisons here are strict, so horizontal edges and
     * vertices lying exactly on y are skipped. Each hit stores an x crossing and then an angle, 90
     * for a vertical edge and otherwise atan(|slope|) carrying the slope's sign.
     */
    public float[] intersectionAnglesAtY(float y) {
        float max = 90f;
        float[] result = new float[16];
        for (int i = 0; i < 16; i++) {
            result[i] = Float.MAX_VALUE;
        }

        int numVertices = vertices.length;
        int intersectionCount = 0;
        final int maxIntersections = 16;

        // Each hit stores two values: the x-intersection and the edge angle
        for (int i = 0; i < numVertices && intersectionCount < maxIntersections; i++) {
            Vec3 v1 = vertices[i];
            Vec3 v2 = vertices[(i + 1) % numVertices];

            // Quick rejection test using y-coordinates
            if (!((v1.y + position4[1] < y && v2.y + position4[1] > y) || (v1.y + position4[1] > y && v2.y + position4[1] < y))) {
                continue;
            }

            // Calculate slope
            float dy = v2.y - v1.y;
            float dx = v2.x - v1.x;
            float slope = dy / dx;

            // Calculate x-intersection at the given y
            float xIntersection = v1.x + (y - v1.y - position4[1]) / slope + position4[0];

            // Store the x-intersection and handle vertical line case
            result[intersectionCount++] = xIntersection;

            if (Float.isInfinite(slope)) {
                result[intersectionCount++] = max; // 90 degrees for vertical lines
            } else {
                result[intersectionCount++] = GeometryUtils.atan(Math.abs(slope)) * Math.signum(slope);
            }
        }

        // Only log errors if we've actually used all slots
        if (intersectionCount == maxIntersections) {
            Debug.log(layerName + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!!", (short) 2);
        }

        return result;
    }

}
