/*
 * Finds a respawn point for the hero through static shared state, which init creates and reset
 * tears down. respawn first tries a point below the hero's position. If that fails, or a full
 * search is forced, it gathers candidates from colliders in the tracked grid cells and from
 * hittable platforms. It keeps the points that pass isSpawnable in the player's checkpoint list
 * and picks the one nearest the player, falling back to the camera centre. The result is written
 * into the single SpawnPoint with kind 1, 2 or 3.
 */
package game.assets;

import app.camera.CameraManager;
import app.core.CustomMap;
import collections.ObjectList;
import app.collider.Collider;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class SpawnManager {
    public static PlayerEntity player;
    public static Actor dummyActor;
    /**
     * Layer names of dontSpawn colliders; colliders of these layers give no candidates.
     */
    public static ObjectList<String> id;
    /**
     * Layer names already handled, so each layer gives candidates at most once per search.
     */
    public static ObjectList<String> processedLayers;
    public static ObjectList<PooledActor> platforms;
    public static ObjectList<Vec3> safePoints;
    public static Vec3 respawnPosition;
    public static SpawnPoint spawnPoint;
    /**
     * Area that colliders must overlap to give candidates. It may alias MapManager.paintRect.
     */
    public static ScaledRect viewRect;
    /**
     * Maps each recorded candidate point to the flag set by recordCollision.
     */
    public static CustomMap<Vec3, Boolean> collisionMap;
    /**
     * When true, respawn skips the camera view refresh and the shortcut point, and always runs the
     * full candidate search.
     */
    public static boolean forceFullSearch = false;


    public static void init() {
        // The dummy is an anonymous Actor whose overrides all do nothing, tagged with typeId 959.
        dummyActor = new Actor() {
            @Override
            public void onReset() {

            }

            @Override
            public void updateState() {

            }

            @Override
            public void render(e_2 batch, Vec3 point) {

            }

            @Override
            public void reset() {

            }

            @Override
            public void onStateChanged(int tick) {

            }

            @Override
            public void updateAnimation() {

            }

            @Override
            public void onEvent(int event, float value, String data) {

            }
        };
        dummyActor.typeId = 959;

        forceFullSearch = false;
        id = new ObjectList();
        processedLayers = new ObjectList();
        platforms = new ObjectList();
        safePoints = new ObjectList();

        player = null;
        respawnPosition = null;
        spawnPoint = new SpawnPoint();

        viewRect = new ScaledRect();
        collisionMap = new CustomMap();
    }


    public static CustomMap getCollisionMap() {
        return collisionMap;
    }


    /**
     * Releases the pooled objects through validate or release, then nulls every static field. init
     * must run again before most other methods, since they dereference these fields.
     */
    public static void reset() {
        if (player != null) {
            player.validate();
        }
        player = null;
        if (dummyActor != null) {
            dummyActor.validate();
        }
        dummyActor = null;
        if (id != null) {
            id.clear();
        }
        id = null;
        if (processedLayers != null) {
            processedLayers.clear();
        }
        processedLayers = null;
        if (platforms != null) {
            for (int i = 0; i < platforms.size(); i++) {
                if (platforms.get(i) != null) {
                    platforms.get(i).validate();
                }
            }
            platforms.clear();
        }
        platforms = null;
        if (safePoints != null) {
            for (int i = 0; i < safePoints.size(); i++) {
                if (safePoints.get(i) != null) {
                    safePoints.get(i).release();
                }
            }
            safePoints.clear();
        }
        safePoints = null;
        if (respawnPosition != null) {
            respawnPosition.release();
        }
        respawnPosition = null;
        spawnPoint = null;
        // When viewRect aliases MapManager.paintRect it is not refreshed, which leaves the map's
        // shared rectangle untouched.
        if (viewRect != null && viewRect != MapManager.paintRect) {
            viewRect.refresh();
        }
        viewRect = null;
        collisionMap = null;
    }

    /**
     * Unlike reset, this empties the lists and the map but keeps the objects. Emptying the
     * player's checkpoint list means each respawn starts with no candidates.
     */
    public static void clearCaches() {
        if (player != null && player.checkpoint != null) {
            player.checkpoint.clear();
        }
        if (id != null) {
            id.clear();
        }
        if (processedLayers != null) {
            processedLayers.clear();
        }
        if (platforms != null) {
            platforms.clear();
        }
        if (safePoints != null) {
            safePoints.clear();
        }
        if (collisionMap != null) {
            collisionMap.clear();
        }
    }


    public static Vec3 findSpawnPoint() {
        // Returns null when the player does not intersect MapManager.paintRect.
        if (!GeometryUtils.intersectsRect(player, MapManager.paintRect)) {
            return null;
        }
        PlayerEntity player2 = player;
        // The probe lies half the renderer height plus 2 beyond the hero's y. For example, height
        // 40 at position (100, 300) gives (100, 322).
        Vec3 vec3 = new Vec3(player2.position.x, player2.position.y + (player2.renderer.getHeight() / 2.0f) + 2.0f);
        Collider columnAt = MapManager.getInstance().findColliderAt(vec3.x, vec3.y);

        // Suppose the probe has no collider, or one flagged dontSpawn, death, hurt-no-collision or
        // shock. Then it is accepted only when isPlayerFlag holds as well as isSpawnable.
        // Otherwise isSpawnable alone decides.
        if (columnAt == null || columnAt.dontSpawn || columnAt.isDeath || columnAt.isHurtNoCollision || columnAt.isShock) {
            if (player.isPlayerFlag() && isSpawnable(vec3, false)) {
                player.checkpoint.add(vec3);
                recordCollision(columnAt, vec3);
                return vec3;
            }
        } else if (isSpawnable(vec3, false)) {
            player.checkpoint.add(vec3);
            recordCollision(columnAt, vec3);
            return vec3;
        }
        return null;
    }

    public static void ensureViewRect() {
        // A zero-width rectangle falls back to the map's paint rectangle. This aliasing is why
        // respawn and reset compare viewRect with paintRect.
        if (viewRect.getWidth() == 0.0f) {
            viewRect = MapManager.paintRect;
        }
    }

    public static long startTimer() {
        // The timing output goes only through log, whose body is empty. The returned start time is
        // meant to be passed to endTimer.
        long nanoTime = System.nanoTime();
        log("Start Time = " + nanoTime);
        log("Start Time in millis = " + (nanoTime / 1000000));
        return nanoTime;
    }

    public static void endTimer(long j) {
        long nanoTime = System.nanoTime() - j;
        log("End Time = " + nanoTime);
        log("End Time in millis = " + (nanoTime / 1000000));
        double d = nanoTime;
        Double.isNaN(d);
        // Dividing nanoseconds by 1e6 gives milliseconds, so 2,500,000 ns logs as 2.5.
        log("Total execution time in millis : " + (d / 1000000.0d));
    }

    public static void log(String str) {
    }


    /**
     * Works in two passes. The first fetches each tracked cell's collider groups, leaving null
     * where the cell index is out of range. The second turns each collider that overlaps the view
     * into one or three candidate points.
     */
    public static void processCollisions() {
        int[] cellIds = MapManager.getInstance().spatialGrid.getTrackerCells();
        CustomMap[] objectList = new CustomMap[cellIds.length];
        for (int i = 0; i < cellIds.length; i++) {
            try {
                objectList[i] = MapManager.getInstance().spatialGrid.getCell(cellIds[i]).getGroups();
            } catch (ArrayIndexOutOfBoundsException e) {
                log("Grid cell out of bounds - You might  be using Free scroller !!!");
            }
            log("Cells in  screen  = " + cellIds[i]);
            log("Collision Poly in screen  = " + objectList[i]);
        }

        for (int i = 0; i < cellIds.length; i++) {
            // cells outside the grid have no colliders
            if (objectList[i] == null) {
                continue;
            }
            Object[] key = objectList[i].keyArray();
            for (int j = 0; j < key.length; j++) {
                Collider column = (Collider) objectList[i].get((Integer) key[j]);
                // The order of these tests matters. A dontSpawn collider adds its layer to id, so
                // later colliders of that layer are skipped even when unflagged. Hurt, death,
                // shock and hurt-no-collision colliders never give points.
                if (column.dontSpawn) {
                    log("Collider is dontSpawn !!" + column.layerName);
                    id.add(column.layerName);
                } else if (id.contains(column.layerName)) {
                    log("Collider will be ignored since its dontSpawn");
                } else if (processedLayers.contains(column.layerName) || column.isShock || column.isDeath || column.isHurtNoCollision || column.isHurt) {
                    log("Collider already Processed !!" + column.layerName);
                } else {
                    // The layer is marked before the view test. A layer whose first visited
                    // collider misses the view therefore gives no points from its other colliders.
                    processedLayers.add(column.layerName);
                    if (column.overlapsRect(viewRect)) {
                        log("Processing Collision ==> " + objectList[i].get((Integer) key[j]));
                        float xForCheckpointll;
                        float f2 = 0.0f;
                        float xforlm = 0.0f;
                        // a collider wider than the view gets three candidate points, otherwise one inside the view
                        if (column.minX < CameraManager.getViewLeft() && column.maxX > CameraManager.getViewRight()) {
                            float viewRight = column.maxX - CameraManager.getViewRight();
                            float viewLeft = CameraManager.getViewLeft() - column.minX;
                            float abs = Math.abs((column.getWidth() - viewLeft) - viewRight);
                            xForCheckpointll = CameraManager.getViewLeft() + (abs / 2.0f);
                            xforlm = CameraManager.getViewLeft() + (abs / 5.0f);
                            f2 = CameraManager.getViewRight() - (abs / 5.0f);
                        } else if (column.minX < CameraManager.getViewRight() && column.minX > CameraManager.getViewLeft() && column.maxX > CameraManager.getViewRight()) {
                            xForCheckpointll = column.minX + ((CameraManager.getViewRight() - column.minX) / 2.0f);
                        } else if (column.maxX <= CameraManager.getViewLeft() || column.maxX >= CameraManager.getViewRight() || column.minX >= CameraManager.getViewLeft()) {
                            xForCheckpointll = column.position4[0];
                        } else {
                            // The remaining case crosses only the left edge. With a view left edge
                            // of 0 and maxX 300 it gives 150.
                            xForCheckpointll = column.maxX - ((column.maxX - CameraManager.getViewLeft()) / 2.0f);
                        }
                        float f3 = column.minY;
                        // Points sit at the collider's minY, and only when that lies more than 200
                        // past the view top and before the view bottom.
                        if (f3 > CameraManager.getViewTop() + 200 && f3 < CameraManager.getViewBottom()) {
                            Vec3 xForcp = new Vec3(xForCheckpointll, f3);
                            if (isSpawnable(xForcp, false)) {
                                spawnAtPoint(column, xForcp);
                            }
                            // xforlm and f2 stay 0 outside the wide case, which is how this test
                            // tells the two cases apart.
                            if (xforlm != 0.0f && f2 != 0.0f) {
                                Vec3 xForcpllm = new Vec3(xforlm, f3);
                                if (isSpawnable(xForcpllm, false)) {
                                    spawnAtPoint(column, xForcpllm);
                                }
                                Vec3 xForcpllr = new Vec3(f2, f3);
                                if (isSpawnable(xForcpllr, false)) {
                                    spawnAtPoint(column, xForcpllr);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static ObjectList<Vec3> getSafePoints() {
        // A forced search drops the point added by findSpawnPoint, so only collider and platform
        // candidates remain.
        if (forceFullSearch) {
            player.checkpoint.clear();
        }
        processCollisions();
        processPlatforms();
        // Returns the player's own checkpoint list, so respawn's safePoints aliases it.
        return player.checkpoint;
    }

    public static SpawnPoint respawn() {
        Vec3 vec3;
        long startTimer = startTimer();
        PlayerEntity player2 = GameplayScreen.hero;
        player = player2;


        // Without a forced search the view is refilled from the camera. A fresh ScaledRect
        // replaces an alias of paintRect, so the shared rectangle is not handed to applyView.
        if (!forceFullSearch) {
            if (viewRect == MapManager.paintRect) {
                viewRect = new ScaledRect();
            }
            CameraManager.applyView(viewRect);
        }
        ensureViewRect();

        clearCaches();

        Vec3 vec32 = findSpawnPoint();
        respawnPosition = vec32;
        // A direct hit returns kind 1 at once. Under forceFullSearch the full search still runs.
        if (vec32 != null && !forceFullSearch) {
            endTimer(startTimer);
            spawnPoint.setPoint(respawnPosition, 1);
            return spawnPoint;
        }
        safePoints = getSafePoints();
        // With no candidates the result is kind 3 at the camera centre. Otherwise it is kind 2 at
        // the candidate nearest the player.
        if (safePoints.size() == 0) {
            log("Will spawn at last known SAFEPOINT");
            respawnPosition = new Vec3(CameraManager.getCenterX(), CameraManager.getCenterY());
            vec3 = respawnPosition;
            spawnPoint.setPoint(vec3, 3);
        } else {
            respawnPosition = safePoints.get(nearestPointIndex(safePoints));
            vec3 = respawnPosition;
            spawnPoint.setPoint(vec3, 2);
        }
        log("Respawn pos = " + respawnPosition.toString());
        endTimer(startTimer);
        return spawnPoint;
    }


    /**
     * Candidates use each platform's x position and startY, inside a band 200 in from both the
     * view top and the view bottom. Every in-band point is recorded in collisionMap as true,
     * whether or not it passed isSpawnable.
     */
    public static void processPlatforms() {
        MapManager.getInstance().collectHittable(platforms);
        log("Platforms in Screen = " + platforms);
        int i = 0;
        while (i < platforms.size()) {
            float x = platforms.get(i).position.x;
            float y = platforms.get(i).startY;
            if (y > CameraManager.getViewTop() + 200.0f && y < CameraManager.getViewBottom() - 200.0f) {
                Vec3 d = new Vec3(x, y);
                if (isSpawnable(d, false)) {
                    player.checkpoint.add(d);
                }
                recordCollision(null, d);
            }
            i++;
        }
    }

    // a point is spawnable when no entity is near, nothing is overhead and the ground below is not harmful
    public static boolean isSpawnable(Vec3 p, boolean z) {
        // Any entity within 160 of the point blocks it.
        PooledActor nearby = MapManager.getInstance().findNearestEntity(p, 160.0f, null);
        log("Go = " + nearby);
        if (nearby != null) {
            return false;
        }
        // The overhead check probes 75 and then 25 units before the point. Either hit blocks it,
        // and z asks for onBlocked to be told which collider did.
        Collider overhead = MapManager.getInstance().findColliderAt(p.x, p.y - 75.0f);
        if (overhead == null) {
            overhead = MapManager.getInstance().findColliderAt(p.x, p.y - 25.0f);
        }
        if (overhead != null) {
            if (z) {
                onBlocked(overhead);
            }
            return false;
        }
        // The ground probe 10 units past the point accepts empty space as well as any collider
        // without a hurt, death or shock flag.
        Collider ground = MapManager.getInstance().findColliderAt(p.x, p.y + 10.0f);
        if (ground == null || !(ground.isDeath || ground.isHurtNoCollision || ground.isShock || ground.isHurt)) {
            return true;
        }
        if (z) {
            onBlocked(ground);
        }
        return false;
    }

    public static void recordCollision(Collider collider, Vec3 p) {
        // The value is true for platform points, where the collider is null. Otherwise it records
        // whether the collider has a linked collider.
        collisionMap.put(p, Boolean.valueOf(collider == null ? true : collider.linkedCollider != null));
    }

    public static void onBlocked(Collider collider) {
    }

    public static Collider getColliderAbove(Vec3 p) {
        // Probes 10 units past p.y, the same offset as the ground probe in isSpawnable, and
        // returns that collider or null.
        Collider collider = MapManager.getInstance().findColliderAt(p.x, p.y + 10.0f);
        if (collider == null) {
            return null;
        }
        return collider;
    }

    public static void spawnAt(Vec3 p, Collider collider) {
        // p is changed in place. Its y snaps to the value in the collider's y range at p.x that is
        // nearest the current y, and is then rechecked.
        p.y = GeometryUtils.nearestValue(collider.getYRange(p.x), p.y);
        if (isSpawnable(p, false)) {
            player.checkpoint.add(p);
            recordCollision(collider, p);
        }
    }

    public static void spawnAtPoint(Collider collider, Vec3 p) {
        getColliderAbove(p);
        spawnAt(p, collider);
    }


    /**
     * A linear scan that skips nulls. It returns 0 for an empty or all-null list, and on ties it
     * keeps the first index because only a strictly smaller distance replaces it.
     */
    public static int nearestPointIndex(ObjectList<Vec3> objectList) {
        int i = 0;
        float maxf = Float.MAX_VALUE;
        for (int i2 = 0; i2 < objectList.size(); i2++) {
            if (objectList.get(i2) != null) {
                float distance = GeometryUtils.distance(player.position, objectList.get(i2));
                if (distance < maxf) {
                    maxf = distance;
                    i = i2;
                }
            }
        }
        return i;
    }


    /**
     * Holds the chosen respawn point in one reused Vec3. setPoint copies the coordinates into it
     * rather than keeping the caller's vector.
     */
    public static class SpawnPoint {

        public Vec3 point = new Vec3();


        public void clear() { 
            this.point.x = 0.0f;
            this.point.y = 0.0f; 
        } 


        public void setPoint(Vec3 p, int i) {
            clear();
            this.point.set(p);
            if (SpawnManager.getCollisionMap().get(p) != null) {
                ((Boolean) SpawnManager.getCollisionMap().get(p)).booleanValue();
            }
            if (null != VelocityEntity.getInstance()) {
                float f = VelocityEntity.getInstance().lastSpeed.x;
                int direction = f > 0.0f ? 1 : f == 0.0f ? 0 : -1;
            }
        }
    }
}
