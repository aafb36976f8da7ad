/*
 * Creates activatable enemies on a timer and keeps them as children. Each one is placed at the
 * spawner, inside its bounds, or along the camera view. The constructor sets bounds from the
 * entity data, reads the config flags, turns the "objects" list into type ids and starts the
 * timer. An update spawns only if the timer has expired, the spawner is active and at least one
 * type was parsed. With a count, each spawn that happens uses one, and the spawner hides once the
 * count and its children are gone.
 */
package game.assets;

import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.enemy.state.ActivatableEnemy;
import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;
import com.taltavik.newgameproject.EntityCreatorJA3;
import app.debug.Debug;
import game.core.Actor;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class ObjectSpawner extends PooledActor {
    // total objects per spawner
    public int totalCount;

    /**
     * The most recently spawned enemy. spawnSingleObject checks it, and spawnNext compares it
     * before and after spawnAt to tell whether a spawn happened.
     */
    public Actor gateEntity;
    public ScaledRect positionSource = new ScaledRect();
    public int spawnInterval = 2, height, width, direction = 1;
    public boolean spawnSingleObject, isGlobal, spawnInBounds, active10 = true;
    
    public int[] objectTypes;

    // remaining objects per spawner
    public int remainingCount;

    public boolean hasCount;
    public boolean disposing = false;
    public Timer spawnTimer;

    public ObjectSpawner(EntityData entityData) {
        super(345, entityData);
        initBounds(entityData);
        readConfig(entityData.attributes);
        parseObjectTypes(entityData.attributes.get("objects"));
        spawnTimer.restart();
    }

    /**
     * Initializes spawner bounds based on scale direction.
     */
    public final void initBounds(EntityData entityData) {
        // A negative x or y scale marks the spawner as mirrored. The left and right bounds are
        // then swapped, so startX takes bounds[2].
        if (entityData.scale[0] < 0 || entityData.scale[1] < 0) direction = -1;

        if (direction == -1) {
            startX = position.x + entityData.bounds[2];
            targetX = position.x + entityData.bounds[0];
        } else {
            startX = position.x + entityData.bounds[0];
            targetX = position.x + entityData.bounds[2];
        }
        targetY = position.y + entityData.bounds[3];
        startY = position.y + entityData.bounds[1];
    }

    public final void parseObjectTypes(String types) {
        ObjectList<Integer> ids = new ObjectList<>();
        for (String s : types.split(",")) {
            // The match is a case-insensitive substring test, so "EnemyArmyTruck2" also counts.
            // Other names add nothing, and an empty result means updateState never spawns.
            if (s.toUpperCase().contains("enemyArmyTruck".toUpperCase())) {
                ids.add(439);
            }
        }
        objectTypes = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            objectTypes[i] = ids.get(i);
        }
    }

    public final void readConfig(CustomMap<String, String> config) {
        if (config.containsKey("spawnInterval"))
            spawnInterval = Integer.parseInt(config.get("spawnInterval"));
        // These three flags are set by the key being present alone, so "isGlobal=false" still
        // turns on global spawning.
        if (config.containsKey("isGlobal")) isGlobal = true;
        if (config.containsKey("spawnInBounds")) spawnInBounds = true;
        if (config.containsKey("spawnSingleObject")) spawnSingleObject = true;
        if (config.containsKey("count")) {
            hasCount = true;
            remainingCount = totalCount = Integer.parseInt(config.get("count"));
        }
        spawnTimer = new Timer(spawnInterval);
        // Width and height come from the bounds set in initBounds, so initBounds must run before
        // readConfig.
        width = (int) (targetX - startX);
        height = (int) (targetY - startY);
    }

    // movement disabled for spawner
    public void move() {
    }

    @Override
    public void onReset() {
    }

    /**
     * Hides the spawner once its count is used up and no children remain.
     */
    public final void checkDepleted() {
        if (!hasCount || remainingCount > 0 || children.size() > 0) return;
        setHidden(true);
        followSmooth();
    }

    @Override
    public void updateState() {
        move();
        checkDepleted();
        // checkDepleted runs before the active check, so a deactivated spawner can still hide
        // itself.
        if (!active10 || objectTypes.length <= 0) return;
        if (spawnTimer.isExpired()) spawnNext(AnalyticsTracker.randomInt(objectTypes.length));
        moveChildren();
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void onUnhandledFloatSwitch(Switch aSwitch, String id, float val) {
        if (id.equalsIgnoreCase("activate")) {
            active10 = val == 1;
        }
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cameraLocation) {
        if (!Debug.enabled) return;
        drawDebugLines(batch, cameraLocation);
        // The debug marker is a 50x50 grey square and a 6x6 magenta square, both centred on the
        // spawner's position relative to the camera.
        Bitmap.drawBitmapTinted(batch, position.x - cameraLocation.x - 25, (position.y - cameraLocation.y) - 25, 50, 50, 175, 175, 175, 255);
        Bitmap.drawBitmapTinted(batch, position.x - cameraLocation.x - 3, (position.y - cameraLocation.y) - 3, 6, 6, 255, 0, 255, 255);
        drawDebugLines(batch, cameraLocation);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public boolean intersects(ScaledRect rect) {
        // A global spawner counts as intersecting any rect.
        return super.intersects(rect) || isGlobal;
    }

    @Override
    public void updateBounds() {
        try {
            // Bounds are recentred on position using the width and height stored in readConfig.
            // Integer division drops the odd unit, so a width of 101 gives 50 on each side.
            startX = position.x - width / 2;
            targetX = position.x + width / 2;
            startY = position.y - height / 2;
            targetY = position.y + height / 2;
        } catch (Exception e) {
            Debug.log("ID ................ " + typeId);
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int eventId, float value, String stringId) {

    }

    @Override
    public void initAfterLoad() {
        remainingCount = totalCount;
    }

    /**
     * Computes a spawn position for the given object type.
     */
    public final void spawnAt(int type) {
        Vec3 startPos = new Vec3(position.x, position.y);
        if (spawnSingleObject) {
            // With spawnSingleObject, nothing spawns while the previous enemy exists and is not
            // hidden. gateEntity then stays the same, which spawnNext reads as no spawn.
            if (gateEntity != null && !gateEntity.isHidden()) return;
        }
        if (isGlobal) {
            CameraManager.applyView(positionSource);
            // For a global spawn, x is the view's x plus 25 times randomInt(32), and y is the
            // view's y minus 20.
            float sx = 25 * AnalyticsTracker.randomInt(32);
            startPos.x = positionSource.getX() + sx;
            startPos.y = positionSource.getY() - 20;
        } else if (spawnInBounds) {
            // Ranges are absolute and measured from the smaller edge, so mirrored bounds still
            // give a point inside the box.
            int rangeX = (int) Math.abs(targetX - startX);
            int rangeY = (int) Math.abs(targetY - startY);
            startPos.x = Math.min(startX, targetX) + AnalyticsTracker.randomInt(rangeX);
            startPos.y = Math.min(startY, targetY) + AnalyticsTracker.randomInt(rangeY);
        }
        // Type 439, the only one parseObjectTypes gives: the activatable enemy, a child of the
        // spawner and its gate entity.
        EntityData data = new EntityData();
        data.resetDefaults();
        data.position[0] = startPos.x;
        data.position[1] = startPos.y;
        ActivatableEnemy spawned = new ActivatableEnemy(data);
        spawned.name = "enemyArmyTruck." + spawned.uid;
        EntityCreatorJA3.addToList(MapManager.getInstance(), spawned, spawned.name);
        MapManager.getInstance().registerEntity(spawned);
        addChild(spawned);
        gateEntity = spawned;
    }

    /**
     * Spawns the next object/enemy.
     */
    public final void spawnNext(int type) {
        if (hasCount) {
            if (remainingCount <= 0) return;
            Actor previous = gateEntity;
            spawnAt(objectTypes[AnalyticsTracker.randomInt(objectTypes.length)]);
            // The count is spent only when spawnAt produced a new gateEntity.
            if (gateEntity != previous) --remainingCount;
        } else {
            spawnAt(objectTypes[AnalyticsTracker.randomInt(objectTypes.length)]);
        }
    }

    @Override
    public void validate() {
        if (disposing) {
            return;
        }
        disposing = true;

        if (spawnTimer != null) spawnTimer.clearBusy();
        spawnTimer = null;

        objectTypes = null;
        if (gateEntity != null) gateEntity.validate();
        gateEntity = null;

        if (positionSource != null) positionSource.refresh();
        positionSource = null;
        super.validate();
        disposing = false;
    }
}
