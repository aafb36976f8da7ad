/*
 * Keeps the table of named collision layers and a symmetric matrix of which layer pairs may
 * collide, and runs the per-frame pairwise pass. registerDefaultLayers fills the tables, and
 * colliders then resolve their layer through getLayerIndex and getLayer. resolveCollisions walks
 * the spatial-grid cells listed in MapManager.collisionSectorIds and tests every pair of visible
 * actors whose layers the matrix allows, calling canCollideWith on both sides of each overlap.
 * Every updateInterval calls, it also tests the hero against neighbouring cells. Working state
 * sits in static fields that each cell overwrites.
 */
package app.collider;

import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.core.CustomMap;

public class CollisionManager {

    /**
     * Three maps share one layer index: name to index, index to stored value, and index back to
     * name. Indices follow registration order, starting at 0.
     */
    public static  CustomMap<String, Integer> layerIdsByName = new CustomMap<>();
    public static CustomMap<Integer, e.b.a.u.b> layersById = new CustomMap<>();
    public static CustomMap<Integer, String> layerNamesById = new CustomMap<>();

    /**
     * collisionMatrix[a][b] is 1 when layers a and b may collide and 0 otherwise. Its size equals
     * the number of registered layers, and it stays symmetric because addLayerCollisions writes
     * both cells.
     */
    public static int[][] collisionMatrix = new int[0][0];

    /**
     * Reassigned during resolveCollisions to each cell's visible-actor map, which has Integer
     * keys.
     */
    public static CustomMap<Integer, Actor> objectsById = new CustomMap<>();
    /**
     * Holds the pairs already tested in the current call, keyed by GeometryUtils.orderedPairIndex,
     * so an actor pair seen in more than one cell is tested once. It is cleared at the start of
     * resolveCollisions.
     */
    public static CustomMap<Integer, Integer> collidedPairs = new CustomMap<>();
    public static PooledActor currentA, currentB;
    /**
     * Number of layer-matched pairs tested in the last call; it is reported to DebugOverlay.
     */
    public static int collisionCount;
    public static Object[] cachedObjects;
    public static int[] cachedIds;

    /**
     * Counts calls toward the hero pass. When it reaches updateInterval, the pass runs and the
     * counter resets to 0.
     */
    public static int frameCounter;
    /** The hero collision pass runs once every this many calls of resolveCollisions. */
    public static int updateInterval = 3;

    /**
     * A duplicate name is logged and ignored. A new layer takes the next index, which is the
     * current matrix size. The matrix is then rebuilt one larger, with old entries copied and the
     * new row and column left at 0. Example: with 3 layers registered, the new one gets index 3
     * and the matrix grows from 3x3 to 4x4.
     */
    public static void registerLayer(String name, e.b.a.u.b color) {
        if (layerIdsByName.containsKey(name)) {
            Debug.error(name + "already exists unable to create new one", (short) 2);
            return;
        }
        int nextIndex = collisionMatrix.length;
        layerIdsByName.put(name, nextIndex);
        layersById.put(nextIndex, color);
        layerNamesById.put(nextIndex, name);
        int newSize = nextIndex + 1;
        int[][] newMatrix = new int[newSize][newSize];
        for (int i = 0; i < collisionMatrix.length; i++) {
            for (int j = 0; j < collisionMatrix[i].length; j++) {
                newMatrix[i][j] = collisionMatrix[i][j];
            }
        }
        collisionMatrix = newMatrix;
    }

    /**
     * Marks each listed layer as colliding with layerName in both directions. Listing layerName
     * itself sets the diagonal, so shapes on that layer collide with each other. Any unknown name
     * throws, and pairs already written earlier in the same call stay set.
     */
    public static void addLayerCollisions(String layerName, String... collidesWithLayers) {
        Integer index = layerIdsByName.get(layerName);
        if (index == null) {
            throw new RuntimeException("CollisionManager : Layer With Name " + layerName + " does not exists");
        }
        for (int i = 0; i < collidesWithLayers.length; i++) {
            Integer y = layerIdsByName.get(collidesWithLayers[i]);
            if (y == null) {
                throw new RuntimeException("CollisionManager : Layer With Name " + collidesWithLayers[i] + " does not exists");
            }
            collisionMatrix[index][y] = 1;
            collisionMatrix[y][index] = 1;
        }
    }

    /**
     * Every registerLayer call must come before the addLayerCollisions calls, which throw on names
     * not yet registered. Registration order fixes the indices (defaultLayer 0, playerLayer 1, and
     * so on), so inserting or reordering layers shifts every later index. ColliderBase's field
     * initializer needs defaultLayer to exist. Stored values may be shared, as e.b.a.u.b.u is by
     * environmentalDamage, boomerang and layerBox, so layers are told apart by index only.
     */
    public static void registerDefaultLayers() {
        registerLayer("defaultLayer", e.b.a.u.b.A);
        registerLayer("playerLayer", e.b.a.u.b.t);
        registerLayer("playerBullet", e.b.a.u.b.p);
        registerLayer("enemyLayer", e.b.a.u.b.i);
        registerLayer("enemyBulletDestroyable", e.b.a.u.b.v);
        registerLayer("enemyBulletNonDestroyable", e.b.a.u.b.B);
        registerLayer("playerExplosion", e.b.a.u.b.j);
        registerLayer("enemyExplosion", e.b.a.u.b.z);
        registerLayer("layerPowerUp", e.b.a.u.b.f);
        registerLayer("switch", e.b.a.u.b.r);
        registerLayer("environmentalDamage", e.b.a.u.b.u);
        registerLayer("bulletCollidePlatform", e.b.a.u.b.y);
        registerLayer("bulletIgnorePlatform", e.b.a.u.b.q_2);
        registerLayer("playerRide", e.b.a.u.b.n);
        registerLayer("ignoreCollisions", new e.b.a.u.b(1f, 1f, 1f, 0f));
        registerLayer("breakableObject", e.b.a.u.b.k);
        registerLayer("switch_with_enemy", e.b.a.u.b.w);
        registerLayer("boomerang", e.b.a.u.b.u);
        registerLayer("layerInteractable", e.b.a.u.b.C);
        registerLayer("layerShell", e.b.a.u.b.s);
        registerLayer("layerWater", e.b.a.u.b.o);
        registerLayer("layerBox", e.b.a.u.b.u);
        registerLayer("switch_with_box", e.b.a.u.b.x);
        registerLayer("layerFruit", e.b.a.u.b.q_2);
        registerLayer("layerPlayerAndPlayerBullet", e.b.a.u.b.D);
        registerLayer("layerBoulder", e.b.a.u.b.z);

        registerLayer("layerButton", e.b.a.u.b.l);


        addLayerCollisions("playerLayer", "switch_with_box","enemyLayer", "enemyBulletDestroyable","layerPowerUp", "environmentalDamage", "switch");
        addLayerCollisions("playerBullet", "enemyLayer", "enemyBulletDestroyable", "layerPowerUp", "environmentalDamage");
        addLayerCollisions("boomerang", "playerLayer", "enemyLayer", "enemyBulletDestroyable", "layerPowerUp", "environmentalDamage");
        addLayerCollisions("enemyLayer", "environmentalDamage");
        addLayerCollisions("playerRide", "environmentalDamage", "switch", "enemyLayer");
        addLayerCollisions("enemyBulletDestroyable", "environmentalDamage");
        addLayerCollisions("bulletCollidePlatform", "breakableObject", "playerLayer", "playerBullet", "enemyLayer", "enemyBulletDestroyable", "layerPowerUp", "environmentalDamage", "switch");
        addLayerCollisions("bulletIgnorePlatform", "breakableObject", "playerLayer", "enemyLayer", "layerPowerUp", "environmentalDamage", "switch");
        addLayerCollisions("playerExplosion", "enemyLayer", "layerPowerUp");
        addLayerCollisions("enemyExplosion", "playerLayer");
        // breakableObject lists itself, so two breakable objects can collide; layerShell and
        // layerBox do the same below.
        addLayerCollisions("breakableObject", "breakableObject", "playerExplosion", "playerBullet", "enemyBulletDestroyable", "enemyBulletNonDestroyable", "playerRide", "playerLayer", "enemyLayer");

        addLayerCollisions("enemyBulletNonDestroyable", "playerLayer", "environmentalDamage", "bulletCollidePlatform");
        addLayerCollisions("switch_with_enemy", "enemyLayer", "bulletCollidePlatform", "bulletIgnorePlatform");
        addLayerCollisions("layerInteractable", "playerLayer", "environmentalDamage");

        addLayerCollisions("layerShell", "layerPlayerAndPlayerBullet","playerLayer", "playerBullet", "boomerang", "playerRide", "bulletCollidePlatform", "bulletIgnorePlatform", "playerExplosion", "breakableObject", "switch_with_enemy", "enemyLayer", "layerShell", "layerPowerUp");
        addLayerCollisions("layerWater", "playerLayer", "enemyLayer", "playerBullet", "bulletCollidePlatform", "bulletIgnorePlatform", "layerShell");

        addLayerCollisions("layerBox", "layerInteractable", "layerBox", "enemyLayer", "playerLayer", "environmentalDamage", "switch_with_box", "layerShell");
        addLayerCollisions("layerFruit", "playerLayer");
        addLayerCollisions("layerPlayerAndPlayerBullet", "playerLayer", "playerBullet");
        addLayerCollisions("layerBoulder","playerLayer","enemyLayer");

        addLayerCollisions("layerButton", "playerLayer","enemyLayer","enemyBulletDestroyable","enemyBulletNonDestroyable");
    }

    /**
     * Order per call: clear the pair set and the debug list, sweep the listed sectors, possibly
     * run the hero pass, then report the count and the elapsed microseconds.
     */
    public static void resolveCollisions() {
        collidedPairs.clear();
        DebugOverlay.collisions.clear();

        long startNs = System.nanoTime();
        collisionCount = 0;

        MapManager mapManager = MapManager.getInstance();
        cachedIds = MapManager.collisionSectorIds;

        for (int sectorId : cachedIds) {
            // Ids outside the grid's cell array are skipped rather than looked up.
            if (sectorId < 0 || sectorId > mapManager.spatialGrid.cells.length - 1) continue;
            // objectsById and cachedObjects now hold this cell's actors, and the key array fixes
            // the iteration order for the pair loops.
            cachedObjects = (objectsById = mapManager.spatialGrid.getCell(sectorId).getVisibleActors()).keyArray();
            for (int i = 0; i < cachedObjects.length; i++) {
                // Tests run on each actor's skeleton and its renderer. The renderer is the
                // ColliderBase whose layerIndex and collidesWith decide the pair.
                currentA = objectsById.get((Integer)cachedObjects[i]).skeleton;

                if (currentA.renderer == null || currentA.isHidden()) continue;

                // j starts after i, so each unordered pair in the cell is visited once.
                for (int j = i + 1; j < cachedObjects.length; j++) {
                    // A canCollideWith callback earlier in this loop can clear A's renderer. Once
                    // it is null, A takes no more pairs.
                    if (currentA.renderer == null) break;
                    currentB = objectsById.get((Integer)cachedObjects[j]).skeleton;

                    if (currentB.renderer == null || currentB.isHidden()) continue;

                    if (collisionMatrix[currentA.renderer.layerIndex][currentB.renderer.layerIndex] != 1)
                        continue;
                    // Pairs are deduplicated only after the layer check passes. collisionCount
                    // counts each layer-matched pair once, even when the shapes turn out not to
                    // overlap.
                    int key = GeometryUtils.orderedPairIndex(currentA.uid, currentB.uid);
                    if (collidedPairs.containsKey(key)) continue;
                    collisionCount++;
                    DebugOverlay.recordCollision(currentA, currentB);
                    collidedPairs.put(key, 1);
                    
                    // Both actors' effects are cleared before the shape test, whether or not the
                    // shapes overlap.
                    currentA.clearEffects();
                    currentB.clearEffects();
                    if (currentA.renderer.collidesWith(currentB.renderer)) {
                        currentA.canCollideWith(currentB);
                        // Rechecked because A's callback may clear either renderer. B is notified
                        // only if both renderers are still set.
                        if (currentA.renderer != null && currentB.renderer != null) {
                            currentB.canCollideWith(currentA);
                            if (currentA.renderer != null) {
                                ColliderBase otherCollider = currentB.renderer;
                            }
                        }
                    }
                }
            }
        }

        // Hero pass: once every updateInterval calls, test the hero against objects of its
        // neighbouring sectors that share a quadrant of the cell with it.
        PlayerEntity heroActor = GameplayScreen.hero;
        // currentA is set before the frame check, so it holds the hero even on calls that skip the
        // pass.
        int[] heroSectorIds = heroActor.neighborSectorIds;
        currentA = heroActor;

        frameCounter++;
        // With updateInterval 3, the pass runs on calls 3, 6, 9 and so on.
        if (frameCounter == updateInterval) {
            frameCounter = 0;
            for (int heroSectorId : heroSectorIds) {
                if (heroSectorId < 0 || heroSectorId > mapManager.spatialGrid.cells.length - 1) continue;
                // Every sector is skipped while the hero's velocityX is zero or negative.
                if(GameplayScreen.hero.velocityX <= 0) continue;
                cachedObjects = (objectsById = mapManager.spatialGrid.getCell(heroSectorId).getVisibleActors()).keyArray();
                // The cell's left and top give the origin for the quadrant tests.
                int cellX = (int) mapManager.spatialGrid.getCell(heroSectorId).left;
                int cellY = (int) mapManager.spatialGrid.getCell(heroSectorId).top;
                // The hero is placed twice, at its x with startY and at its x with targetY. An
                // object qualifies if its position falls in the same quadrant as either point.
                int heroCG = getQuadrant((int) (GameplayScreen.hero.position.x - cellX), (int) (GameplayScreen.hero.startY - cellY));
                int heroXCG = getQuadrant((int) (GameplayScreen.hero.position.x - cellX), (int) (GameplayScreen.hero.targetY - cellY));
                for (Object key : cachedObjects) {
                    Vec3 objCG = (currentB = objectsById.get((Integer)key).skeleton).position;
                    int objQuadrant = getQuadrant((int) objCG.x - cellX, (int) objCG.y - cellY);

                    // This pass neither consults nor fills collidedPairs and does not call
                    // clearEffects. A hero pair already met in the sector pass is therefore tested
                    // again.
                    if (heroCG == objQuadrant || heroXCG == objQuadrant) {
                        if (currentB.renderer == null || currentB.isHidden()) continue;
                        if (collisionMatrix[currentA.renderer.layerIndex][currentB.renderer.layerIndex] != 1)
                            continue;
                        collisionCount++;
                        if (currentA.renderer.collidesWith(currentB.renderer)) {
                            currentA.canCollideWith(currentB);
                            if (currentA.renderer != null && currentB.renderer != null) {
                                currentB.canCollideWith(currentA);
                            }
                        }
                    }
                }
            }
        }

        // The elapsed time covers both passes and is converted from nanoseconds to microseconds.
        DebugOverlay.recordDebugValue("collisionCount", collisionCount);
        DebugOverlay.recordDebugValue("collisionTime us", (System.nanoTime() - startNs) / 1000L);
    }

    // Branch-free quadrant index of (dx, dy): 4 = (+,+), 3 = (-,+), 2 = (-,-), 1 = (+,-).
    public static int getQuadrant(int dx, int dy) {
        // yMask is -1 for dy >= 0 and 0 for dy < 0, and dx >> 31 is 0 or -1 by dx's sign, so zero
        // counts as positive. Trace for dx = -5, dy = 7: yMask = -1 and -1 ^ -1 = 0, so the result
        // is 0 + 1 + 1 + 1 = 3.
        int yMask = ~(dy >> 31);
        return -(dx >> 31 ^ yMask) - yMask - yMask + 1;
    }

    /**
     * An unregistered index is logged and answered with e.b.a.u.b.g.
     */
    public static e.b.a.u.b getLayer(int layerIndex) {
        e.b.a.u.b color = layersById.get(layerIndex);
        if (color == null) {
            Debug.error("No Layer Found With index " + layerIndex + " setting to Default", (short) 2);
            return e.b.a.u.b.g;
        }
        return color;
    }

    /**
     * An unknown name is logged and mapped to defaultLayer's index. If defaultLayer is
     * unregistered too, unboxing the null lookup throws, the exception is printed, and -1 is
     * returned.
     */
    public static int getLayerIndex(String layerNam) {
        Integer index = layerIdsByName.get(layerNam);
        if (index == null) {
            Debug.error("No Layer Found With Name " + layerNam + " setting to Default", (short) 2);
            try {
                return layerIdsByName.get("defaultLayer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
        return index;
    }


}
