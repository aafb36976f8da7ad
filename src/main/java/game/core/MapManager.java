/*
 * Loads a level from its map files, turns each record into a game object, indexes the objects in a
 * SpatialGrid and runs their per-frame update and drawing. loadMaps reads records through
 * readMapFiles. initMapData then runs createAllEntities, which sends each record through
 * createEntity by its type, and buildGrid, which links the objects and places them in grid cells
 * sized to the map bounds; notifyEntities ends the load. Each frame, updateFrame recomputes the
 * camera rects and sector arrays, updates actors in allEntities and gathers the ones to paint into
 * entityList, which drawDebugInfo renders. The static name maps, rects and sector arrays are
 * shared with other classes through instance2, and releaseStatic tears them down.
 */
package game.core;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.core.BufferedList;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.FileLineReader;
import app.core.GameApp;
import app.core.IterCursor;
import app.core.LineSource;
import collections.ObjectList;
import app.core.WrappedSet;
import app.core.ResourceLineReader;
import game.core.ResourceRegistry;
import app.core.TextResources;
import app.core.StorageManager;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.DebugSettings;
import app.debug.ErrorReporter;
import app.collider.Collider;
import app.camera.CameraManager;
import app.camera.CameraNode;
import app.decoration.polygon.AnimatedSprite;
import app.decoration.polygon.DecoPolygon;
import app.decoration.polygon.RotatingActor;
import app.decoration.polygon.MovingDecoPolygon;
import app.decoration.polygon.MovingPlatform;
import app.decoration.polygon.SkeletonLoader;
import app.decoration.polygon.TextNode;
import app.enemy.state.CustomEnemy;
import app.enemy.state.EnemyEntity;
import app.game.hazard.RollerCoasterCar;
import app.gameplay.GameplayScreen;
import app.nodes.audio.MusicNode;
import app.nodes.audio.SoundNode;
import app.screen.levelclear.LoadingScreen;
import game.assets.BoneFollower;
import app.debug.DirectionalMover;
import game.assets.EntityData;
import game.assets.LevelManager;
import game.assets.LightingManager;
import game.assets.SortedScene;
import game.assets.SpeedControl;
import game.core.SpriteSlot;
import game.assets.WaveSpawner;
import game.assets.WaveManager;
import game.ui.dialog.DialogManager;
import game.assets.frame.FrameCallbacks;
import app.level.boss.WorldBossLevel;
import game.cinematic.Cinematic;
import game.cinematic.InputDebugger;
import e.b.a.u.r.e_2;

import java.util.Collections;

/**
 * Instance fields belong to one loaded map. The static maps and rects are replaced by initFields
 * on every load and released by releaseStatic, so other classes that read them see the most
 * recently loaded map.
 */
public class MapManager {
    /**
     * Maps each created actor's name to the actor. updateEntities looks names up here, and
     * configureMovingPlatform finds a coaster car's owner here, so an owner must be created before
     * the cars that name it.
     */
    public static CustomMap<String, Actor> entityMap;
    /**
     * Wave spawners that notifyEntities resets after load; buildGrid also passes them to
     * WaveManager.registerWaves.
     */
    public static CustomMap<String, WaveSpawner> wallEntities;
    /**
     * buildGrid hands this map to WaveSpawner.loadWaves after the grid is built.
     */
    public static CustomMap<String, PooledActor> pathEntities;
    /**
     * buildGrid passes these to WaveManager.registerWaveGroups before the grid is created.
     */
    public static CustomMap<String, BoneFollower> spriteSheets;

    /**
     * Each frame, updateFrame rebuilds these five rects from the camera view. Each goes through
     * applyView and scaleView (paintRect skips scaleView), then setScale with its own factors:
     * update 7.1 by 2.0, sound 3.621 by 1.05, remove 6.2125 by 1.75, custom remove 4.26 by 1.2 and
     * paint 3.905 by 1.1.
     */
    public static ScaledRect updateRect;
    public static ScaledRect soundRect;
    public static ScaledRect removeRect;
    public static ScaledRect customRemoveRect;
    public static ScaledRect paintRect;

    /**
     * Indices of the grid cells covered by updateRect, set in updateFrame. Outside the editor,
     * activeSectorIds and collisionSectorIds point to the same array.
     */
    public static int[] visibleSectorIds;
    /**
     * resetStatic sets this to a fixed vector and releaseStatic releases it; nothing else in this
     * class reads it.
     */
    public static Vec3 defaultOrigin;
    /** The view's left and top when the camera first initialised (CameraManager.init). */
    public static Vec3 viewportSize;
    /**
     * Read by collectActive, collectByType, collectHittable, collectEntitiesInView, shouldRateApp
     * and startLoadingThread. It stays null until the first updateFrame, so those methods need at
     * least one frame to have run.
     */
    public static int[] activeSectorIds;
    /**
     * Cells whose updatable actors are activated or stopped at the end of updateFrame. In the
     * editor this array holds the cells on screen.
     */
    public static int[] collisionSectorIds;
    /**
     * Set only by newInstance; getInstance returns it and releaseStatic disposes it.
     */
    public static MapManager instance2;

    /**
     * Per-frame set of uids already in entityList. addEntityToList checks it so an actor reached
     * by both of updateFrame's passes is painted once. updateFrame clears it first.
     */
    public CustomMap<Integer, Integer> entityCountById;
    /**
     * Holds the group map of the last cell a collider lookup read; every findCollider call
     * overwrites it.
     */
    public CustomMap<Integer, Collider> colliderGridCells;
    public ObjectList<Actor> visibleEntities;
    /**
     * Untyped copy of a cell's group map, used only by findColliderInGrid.
     */
    public CustomMap gridCellEntities;
    /**
     * Names of actors that updateEntities restores when the level restarts, filled by addKeepAlive
     * and addToRespawn.
     */
    public WrappedSet<String> entityIds;
    /**
     * Switches that updateEntities resets after it has restored the named actors.
     */
    public WrappedSet<Switch> pendingEntityEvents;

    /**
     * Number of grid re-placements updateGridPosition made in the current frame, shown under "Grid
     * Insertions".
     */
    public int gridInsertCount;

    public CustomMap<String, SkeletonLoader> animationMaps;
    /**
     * Actors that updateFrame walks every frame. Between beginBuffering and flush, changes made
     * during the walk are buffered, so actors can add or remove entries while being updated.
     */
    public BufferedList<Actor> allEntities;
    /**
     * This and the next three lists are only read here for their sizes in drawDebugInfo.
     */
    public BufferedList<Actor> decoPolyMovingList;
    public BufferedList<Actor> powerUpList;
    public BufferedList<Actor> enemyList;
    public BufferedList<Actor> fruitList;
    /**
     * Every collider built by createColliderPoly. buildGrid adds each to the grid as a body, and
     * drawColliders draws each one every frame.
     */
    public ObjectList<Collider> colliderList;
    public ObjectList<EnemyEntity> pendingColliders;
    public ObjectList<PooledActor> pendingEntities;
    /**
     * Actors to paint this frame. updateFrame clears it, fills it through addEntityToList and
     * sorts it by drawOrder; drawDebugInfo renders it in that order.
     */
    public ObjectList<Actor> entityList;
    /**
     * Paths by name, filled for PATH records. buildGrid links them with
     * PathFollower.attachAllBelonging.
     */
    public CustomMap<String, PathFollower> pathMap;

    /**
     * Left and top of the map bounds from applyMapInfo. Every render call gets it as the offset
     * for drawing.
     */
    public Vec3 mapMinBounds;
    public Vec3 mapMaxBounds;
    public String[] mapNames;
    /**
     * Built by buildGrid over mapBounds. All sector ids in this class index its cells array.
     */
    public SpatialGrid spatialGrid;
    public int mapId;
    /**
     * Textures keyed by file name without folder or extension, filled by initMapData and
     * loadTexture.
     */
    public CustomMap<String, Bitmap> textureMap;
    public CustomMap<String, BitmapFont> spriteMap;
    /**
     * Only cleared in dispose.
     */
    public ObjectList<GuardedScene> textEntities;
    /**
     * Actors that drawEntities draws and updateUpdateList updates. When mapId is not 101,
     * removeInactiveEntities refills it every frame with the GUI entities taken out of entityList.
     */
    public ObjectList<Actor> updateList;
    /**
     * Static objects that buildGrid places in the grid once, such as decoration polygons and
     * lights, and, on map 101, decorations.
     */
    public ObjectList<Actor> visibleList;
    /**
     * Starts as a huge rect in initFields and is replaced by applyMapInfo. buildGrid drops any
     * object that does not intersect it.
     */
    public ScaledRect mapBounds;

    /**
     * Texture file extension without its dot, appended by loadTexture when a plain name has no
     * region or file.
     */
    public String extension;
    /**
     * Folder name placed between the map file's directory and an asset name when loading textures,
     * fonts and skeletons.
     */
    public String subFolder;
    /**
     * Sprite queue created at the end of initMapData. addSprite fills it, updateUpdateList updates
     * it and drawEntities draws it.
     */
    public MessageQueue sceneData;

    /**
     * Set while dispose runs so that a nested call returns at once.
     */
    public boolean disposed = false;

    public static MapManager getInstance() {
        return instance2;
    }

    /**
     * Tears down shared state. Every non-null value of the four static maps gets validate() before
     * the map is cleared and nulled. The rects are refreshed, the sector arrays dropped,
     * defaultOrigin released, and finally the current instance is disposed and forgotten.
     */
    public static void releaseStatic() {
        CustomMap<String, Actor> customMap = entityMap;
        if (customMap != null) {
            for (IterCursor<String> o = customMap.keyIterator(); o.advance(); ) {
                if (entityMap.get(o.getCurrent()) != null) {
                    entityMap.get(o.getCurrent()).validate();
                }
            }
            entityMap.clear();
        }
        entityMap = null;

        CustomMap<String, WaveSpawner> customMap2 = wallEntities;
        if (customMap2 != null) {
            for (IterCursor<String> o2 = customMap2.keyIterator(); o2.advance(); ) {
                if (wallEntities.get(o2.getCurrent()) != null) {
                    wallEntities.get(o2.getCurrent()).validate();
                }
            }
            wallEntities.clear();
        }
        wallEntities = null;

        CustomMap<String, PooledActor> customMap3 = pathEntities;
        if (customMap3 != null) {
            for (IterCursor<String> o3 = customMap3.keyIterator(); o3.advance(); ) {
                if (pathEntities.get(o3.getCurrent()) != null) {
                    pathEntities.get(o3.getCurrent()).validate();
                }
            }
            pathEntities.clear();
        }
        pathEntities = null;

        CustomMap<String, BoneFollower> customMap4 = spriteSheets;
        if (customMap4 != null) {
            for (IterCursor<String> o4 = customMap4.keyIterator(); o4.advance(); ) {
                if (spriteSheets.get(o4.getCurrent()) != null) {
                    spriteSheets.get(o4.getCurrent()).validate();
                }
            }
            spriteSheets.clear();
        }
        spriteSheets = null;

        ScaledRect scaledRect = updateRect;
        if (scaledRect != null) {
            scaledRect.refresh();
        }
        updateRect = null;

        ScaledRect scaledRect2 = soundRect;
        if (scaledRect2 != null) {
            scaledRect2.refresh();
        }
        soundRect = null;

        ScaledRect scaledRect3 = removeRect;
        if (scaledRect3 != null) {
            scaledRect3.refresh();
        }
        removeRect = null;

        ScaledRect scaledRect4 = customRemoveRect;
        if (scaledRect4 != null) {
            scaledRect4.refresh();
        }
        customRemoveRect = null;

        ScaledRect scaledRect5 = paintRect;
        if (scaledRect5 != null) {
            scaledRect5.refresh();
        }
        paintRect = null;

        activeSectorIds = null;
        visibleSectorIds = null;
        collisionSectorIds = null;

        Vec3 vec3 = defaultOrigin;
        if (vec3 != null) {
            vec3.release();
        }
        defaultOrigin = null;

        MapManager gameContext = instance2;
        if (gameContext != null) {
            gameContext.dispose();
        }
        instance2 = null;
    }

    /**
     * Nulls the same statics as releaseStatic without calling validate, refresh, release or
     * dispose on them, and puts a fresh defaultOrigin in place.
     */
    public static void resetStatic() {
        entityMap = null;
        wallEntities = null;
        pathEntities = null;
        spriteSheets = null;
        updateRect = null;
        soundRect = null;
        removeRect = null;
        customRemoveRect = null;
        paintRect = null;
        activeSectorIds = null;
        visibleSectorIds = null;
        collisionSectorIds = null;
        defaultOrigin = new Vec3(-2713.0f, -737.0f, 0.0f);
        instance2 = null;
    }

    /**
     * Replaces whatever instance2 held; getInstance returns the new object after this.
     */
    public static MapManager newInstance() {
        instance2 = new MapManager();
        return instance2;
    }

    /**
     * Sets mapBounds from the MAPINFO record: the position plus the smallest and largest vertex x
     * and y. The vertices list must hold at least one point. Only mapMinBounds is updated from the
     * result, so it must already exist (initFields creates it).
     */
    public final void applyMapInfo(CustomMap<String, String> mapInfoData) {
        mapInfoData.get("name");
        float[] parseVector = GeometryUtils.parseVector(mapInfoData.get("position"));
        float[][] parseVectors = GeometryUtils.parseVectors(GeometryUtils.splitString(mapInfoData.get("vertices"), "),("));
        GeometryUtils.parseMap(GeometryUtils.splitString(mapInfoData.get("attributes"), ";"), "=");
        // Finds the smallest and largest vertex x; the next loop does the same for y.
        float f = parseVectors[0][0];
        float f2 = parseVectors[0][0];
        for (int i = 1; i < parseVectors.length; i++) {
            if (parseVectors[i][0] < f) {
                f = parseVectors[i][0];
            }
            if (parseVectors[i][0] > f2) {
                f2 = parseVectors[i][0];
            }
        }
        float f3 = parseVectors[0][1];
        float f4 = parseVectors[0][1];
        for (int i2 = 1; i2 < parseVectors.length; i2++) {
            if (parseVectors[i2][1] < f3) {
                f3 = parseVectors[i2][1];
            }
            if (parseVectors[i2][1] > f4) {
                f4 = parseVectors[i2][1];
            }
        }
        // Example: position (100,50) with vertices (-10,0),(30,0),(30,20) gives x from -10 to 30
        // and y from 0 to 20, so mapBounds is left 90, top 50, width 40, height 20, and
        // mapMinBounds becomes (90,50).
        this.mapBounds = new ScaledRect(parseVector[0] + f, parseVector[1] + f3, f2 - f, f4 - f3);
        Vec3 vec3 = this.mapMinBounds;
        vec3.x = this.mapBounds.getLeft();
        Vec3 vec32 = this.mapMinBounds;
        vec32.y = this.mapBounds.getTop();
    }

    /**
     * Builds a GuardedScene from a polygon record and registers it by name. Adding it to
     * visibleList means buildGrid places it in the grid once.
     */
    public final GuardedScene createStaticLight(CustomMap<String, String> mapInfoData) {
        EntityData entityData = new EntityData();
        entityData.loadPolygon(this, mapInfoData);
        GuardedScene guardedScene = new GuardedScene(entityData);
        this.visibleList.add(guardedScene);
        entityMap.put(entityData.name, guardedScene);
        return guardedScene;
    }

    /**
     * Reads activeSectorIds, which updateFrame sets. There is no duplicate check, so an actor
     * indexed in several cells is added once per cell.
     */
    public void collectActive(ObjectList<Actor> outList) {
        // Walks activeSectorIds cell by cell. The loop ends when the index passes the array
        // length.
        int i = 0;
        while (true) {
            int[] iArr = activeSectorIds;
            if (i < iArr.length) {
                CustomMap<Integer, Actor> visibleActors = this.spatialGrid.getCell(iArr[i]).getVisibleActors();
                for (IterCursor<Integer> o = visibleActors.keyIterator(); o.advance(); ) {
                    Integer num = o.getCurrent();
                    Actor actor = visibleActors.get(num);
                    // The hidden field and isHidden() are tested separately. An actor qualifies
                    // only if the field is true, isHidden() returns false and it overlaps
                    // paintRect.
                    if (actor.hidden && GeometryUtils.intersectsRect(actor, paintRect) && !actor.isHidden()) {
                        outList.add(visibleActors.get(num));
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Gathers actors from both the empty-parent and visible maps of every cell under updateRect.
     * The contains check keeps an actor listed in several cells from being added twice, at the
     * cost of a linear search per candidate.
     */
    public void collectNearbyEntities(ObjectList<Actor> outList) {
        int i = 0;
        while (true) {
            int[] iArr = visibleSectorIds;
            if (i < iArr.length) {
                CustomMap<Integer, PooledActor> emptyParents = this.spatialGrid.getCell(iArr[i]).getEmptyParents();
                for (IterCursor<Integer> o = emptyParents.keyIterator(); o.advance(); ) {
                    Integer num = o.getCurrent();
                    Actor actor = emptyParents.get(num);
                    if (!outList.contains(actor) && actor.hidden && !actor.isHidden()) {
                        outList.add(emptyParents.get(num));
                    }
                }
                CustomMap<Integer, Actor> visibleActors = this.spatialGrid.getCell(visibleSectorIds[i]).getVisibleActors();
                for (IterCursor<Integer> o2 = visibleActors.keyIterator(); o2.advance(); ) {
                    Integer num2 = o2.getCurrent();
                    Actor actor2 = visibleActors.get(num2);
                    if (!outList.contains(actor2) && actor2.hidden && !actor2.isHidden()) {
                        outList.add(visibleActors.get(num2));
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Returns the collider groups of the cell containing the point, or null when the point's cell
     * index falls outside the grid.
     */
    public CustomMap<Integer, Collider> getGridCellAt(float f, float f2) {
        int cellIndexOf = this.spatialGrid.cellIndexOf(f, f2);
        if (cellIndexOf >= 0) {
            SpatialGrid spatialGrid = this.spatialGrid;
            if (cellIndexOf <= spatialGrid.cells.length - 1) {
                return spatialGrid.getCell(cellIndexOf).getGroups();
            }
        }
        return null;
    }

    /**
     * Reads the "data" attribute but always returns null, so createDecorationText always builds a
     * plain TextNode.
     */
    public final TextNode loadEntityData(EntityData entityData) {
        entityData.attributes.getOrDefault("data", "");
        return null;
    }

    /**
     * Returns the first parent actor in the active cells that moves right (velocityX above zero),
     * has typeId 523 and has its startX or targetX inside the camera's horizontal view. When
     * several match, cell order and map iteration decide; returns null if none does.
     */
    public PooledActor shouldRateApp() {
        for (int i : activeSectorIds) {
            CustomMap<Integer, PooledActor> parents = this.spatialGrid.getCell(i).getParents();
            for (IterCursor<Integer> o = parents.keyIterator(); o.advance(); ) {
                PooledActor actor2 = parents.get(o.getCurrent());
                if ((actor2.startX >= CameraManager.getViewLeft() && actor2.startX <= CameraManager.getViewRight()) || (actor2.targetX >= CameraManager.getViewLeft() && actor2.targetX <= CameraManager.getViewRight())) {
                    if (actor2.velocityX > 0.0f && actor2.typeId == 523) {
                        return actor2;
                    }
                }
            }
        }
        return null;
    }

    public ScaledRect onPlatformShow() {
        return this.mapBounds;
    }

    public ScaledRect getBounds() {
        return this.mapBounds;
    }

    /**
     * Same horizontal view test as shouldRateApp, but keeps every rightward-moving actor that is
     * not hidden, whatever its type. The contains check stops an actor listed in several cells
     * from being added twice.
     */
    public ObjectList<PooledActor> startLoadingThread() {
        ObjectList<PooledActor> objectList = new ObjectList<>();
        for (int i : activeSectorIds) {
            CustomMap<Integer, PooledActor> parents = this.spatialGrid.getCell(i).getParents();
            for (IterCursor<Integer> o = parents.keyIterator(); o.advance(); ) {
                Integer num = o.getCurrent();
                PooledActor actor2 = parents.get(num);
                if (!objectList.contains(actor2) && ((actor2.startX >= CameraManager.getViewLeft() && actor2.startX <= CameraManager.getViewRight()) || (actor2.targetX >= CameraManager.getViewLeft() && actor2.targetX <= CameraManager.getViewRight()))) {
                    if (actor2.velocityX > 0.0f && !actor2.isHidden()) {
                        objectList.add(parents.get(num));
                    }
                }
            }
        }
        return objectList;
    }

    /**
     * Returns a CustomEnemy only when the "data" attribute is "playerSkin" or "victoryClipPose",
     * and null otherwise or when the attribute is absent. createCustomAnimation builds a
     * CustomEnemy from the same inputs when this returns null.
     */
    public CustomEnemy createSkinEntity(SkeletonLoader RendererHandler, EntityData entityData) {
        if (entityData.attributes.get("data") == null) {
            return null;
        }
        if (entityData.attributes.getOrDefault("data", "").equals("playerSkin")) {
            return new CustomEnemy(RendererHandler, entityData);
        }
        if (entityData.attributes.get("data").equals("victoryClipPose")) {
            return new CustomEnemy(RendererHandler, entityData);
        }
        return null;
    }

    public ObjectList<PooledActor> getEntities() {
        return collectEntitiesInView();
    }

    /**
     * Tests each actor's skeleton against the unscaled camera view, not against any of the frame
     * rects. There is no duplicate check, so a skeleton reached through several active cells is
     * added once per cell.
     */
    public ObjectList<PooledActor> collectEntitiesInView() {
        ObjectList<PooledActor> objectList = new ObjectList<>();
        ScaledRect scaledRect = new ScaledRect();
        CameraManager.applyView(scaledRect);
        for (int i : activeSectorIds) {
            CustomMap<Integer, Actor> allActors = this.spatialGrid.getCell(i).getAllActors();
            for (IterCursor<Integer> o = allActors.keyIterator(); o.advance(); ) {
                PooledActor actor = allActors.get(o.getCurrent()).skeleton;
                if (actor.intersects(scaledRect)) {
                    objectList.add(actor);
                }
            }
        }
        return objectList;
    }

    /**
     * Keeps actors of exactly typeId i that overlap paintRect. Hidden state is not checked, and an
     * actor in several cells is added once per cell.
     */
    public void collectByType(ObjectList<Actor> outList, int i) {
        int i2 = 0;
        while (true) {
            int[] iArr = activeSectorIds;
            if (i2 < iArr.length) {
                CustomMap<Integer, Actor> visibleActors = this.spatialGrid.getCell(iArr[i2]).getVisibleActors();
                for (IterCursor<Integer> o = visibleActors.keyIterator(); o.advance(); ) {
                    Integer num = o.getCurrent();
                    Actor actor = visibleActors.get(num);
                    if (actor.typeId == i && GeometryUtils.intersectsRect(actor, paintRect)) {
                        outList.add(visibleActors.get(num));
                    }
                }
                i2++;
            } else {
                return;
            }
        }
    }

    /**
     * Keeps parentless actors whose position.x lies within the camera's horizontal view, that have
     * a renderer and are not hidden. The contains check removes duplicates across cells.
     */
    public void collectHittable(ObjectList<PooledActor> outList) {
        int i = 0;
        while (true) {
            int[] iArr = activeSectorIds;
            if (i < iArr.length) {
                CustomMap<Integer, PooledActor> noParents = this.spatialGrid.getCell(iArr[i]).getNoParents();
                for (IterCursor<Integer> o = noParents.keyIterator(); o.advance(); ) {
                    Integer num = o.getCurrent();
                    PooledActor actor2 = noParents.get(num);
                    if (!outList.contains(actor2) && actor2.position.x >= CameraManager.getViewLeft() && actor2.position.x <= CameraManager.getViewRight() && actor2.renderer != null && !actor2.isHidden()) {
                        outList.add(noParents.get(num));
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Compares squared distances to avoid square roots. Example: with radius f 10 the limit is
     * 100; actors at distances 6 and 8 give 36 and 64, so the one at 6 wins. It returns that
     * actor's skeleton, and actors without a skeleton are never picked. Cells with out-of-range
     * ids are skipped, and null is returned when nothing is within range.
     */
    public PooledActor findNearestEntity(Vec3 vec3, float f, ObjectList<Integer> objectList) {
        float f2 = Float.MAX_VALUE;
        PooledActor actor2 = null;
        for (int i : visibleSectorIds) {
            if (i >= 0) {
                SpatialGrid spatialGrid = this.spatialGrid;
                if (i < spatialGrid.cells.length) {
                    CustomMap<Integer, Actor> groups2 = spatialGrid.getCell(i).getAllActors();
                    for (IterCursor<Integer> o = groups2.keyIterator(); o.advance(); ) {
                        Actor actor = groups2.get(o.getCurrent());
                        if (objectList != null) {
                            int i2 = 0;
                            // Linear scan of the excluded uids; i2 stops before the end only when
                            // this actor's uid is in the list.
                            while (i2 < objectList.size() && actor.getUid() != objectList.get(i2).intValue()) {
                                i2++;
                            }
                            // excluded uid
                            if (i2 < objectList.size()) {
                                continue;
                            }
                        }
                        if (actor.skeleton != null) {
                            float squaredDistance = GeometryUtils.distanceSquared(vec3, actor.position);
                            if (!actor.isHidden() && squaredDistance < f * f && squaredDistance < f2) {
                                actor2 = actor.skeleton;
                                f2 = squaredDistance;
                            }
                        }
                    }
                }
            }
        }
        return actor2;
    }

    /**
     * Exposes the queue's stale messages list as it stands, not a copy made here.
     */
    public ObjectList<MessageEntry> getEntityList() {
        return this.sceneData.staleMessages;
    }

    /**
     * Allocates every list and map for a fresh load and replaces the four static maps and five
     * static rects. loadMaps calls it after loading asset packages and before reading map files.
     */
    public final void initFields() {
        this.visibleEntities = new ObjectList<>();
        this.textureMap = new CustomMap<>();
        this.spriteMap = new CustomMap<>();
        this.animationMaps = new CustomMap<>();
        this.allEntities = new BufferedList<>();
        this.decoPolyMovingList = new BufferedList<>();
        this.powerUpList = new BufferedList<>();
        this.fruitList = new BufferedList<>();
        this.enemyList = new BufferedList<>();
        this.visibleList = new ObjectList<>();
        this.entityIds = new WrappedSet<>();
        this.pendingEntityEvents = new WrappedSet<>();
        this.colliderList = new ObjectList<>();
        this.textEntities = new ObjectList<>();
        this.entityList = new ObjectList<>();
        this.updateList = new ObjectList<>();
        this.entityCountById = new CustomMap<>();
        this.pendingColliders = new ObjectList<>();
        entityMap = new CustomMap<>();
        pathEntities = new CustomMap<>();
        wallEntities = new CustomMap<>();
        spriteSheets = new CustomMap<>();
        this.pathMap = new CustomMap<>();
        InputDebugger.reset();
        this.mapMinBounds = new Vec3(0.0f, 0.0f);
        this.mapMaxBounds = new Vec3(0.0f, 0.0f);
        // This near-infinite rect stays when no MAPINFO record is read, so every object then
        // passes buildGrid's bounds test.
        this.mapBounds = new ScaledRect(-9999999.0f, -9999999.0f, 9999999.0f, 9999999.0f);
        updateRect = new ScaledRect();
        soundRect = new ScaledRect();
        removeRect = new ScaledRect();
        customRemoveRect = new ScaledRect();
        paintRect = new ScaledRect();
        // paintRect gets layer 1001 here; the other rects keep their default layer.
        paintRect.setLayer(1001);
    }

    /**
     * Loads one or more map files as a single level. A trailing "|..." on a path marks every
     * record of that map as a GUI entity. Progress goes to 35 after setup and to 50 after reading,
     * and createAllEntities moves it on from there. When no record is read, the method returns
     * before initMapData, so no grid or sprite queue is built and notifyEntities does not run.
     */
    public void loadMaps(int i, String[] strArr, Bitmap[] textureRegionArr, String str, String str2, EntityFactory entityFactory) {
        this.mapId = i;
        this.mapNames = new String[strArr.length];
        boolean[] zArr = new boolean[this.mapNames.length];
        for (int i2 = 0; i2 < strArr.length; i2++) {
            Debug.log("LOADING MAP(s): " + strArr[i2]);
            // Strips the leading slash in the caller's own array, so the caller sees the changed
            // path afterwards.
            if (strArr[i2].startsWith("/")) {
                strArr[i2] = strArr[i2].substring(1);
            }
            // The pipe is escaped because split takes a regular expression. Example:
            // "maps/lv1/a.map|gui" gives the name "maps/lv1/a.map" with the GUI flag set.
            String[] split = strArr[i2].split("\\|");
            this.mapNames[i2] = split[0];
            if (split.length > 1) {
                zArr[i2] = true;
            }
            // Maps whose name contains "Test" skip asset loading. Others load either "package" or
            // "gameData" from the map's folder, chosen by Bitmap.mapDisabled; for "maps/lv1/a.map"
            // that is "maps/lv1/package" or "maps/lv1/gameData". The time taken is printed as TTL
            // in milliseconds.
            if (!this.mapNames[i2].contains("Test")) {
                long currentTimeMillis = System.currentTimeMillis();
                if (Bitmap.mapDisabled) {
                    String[] strArr2 = this.mapNames;
                    Bitmap.loadPackage(strArr2[i2].substring(0, strArr2[i2].lastIndexOf("/")) + "/package");
                } else {
                    String[] strArr3 = this.mapNames;
                    Bitmap.loadAllPixmaps(strArr3[i2].substring(0, strArr3[i2].lastIndexOf("/")) + "/gameData");
                }
                long currentTimeMillis2 = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                sb.append("TTL=");
                sb.append(currentTimeMillis2 - currentTimeMillis);
                System.out.println(sb.toString());
            }
        }
        initFields();
        GameApp.instance.platform.setProgress(LoadingScreen.loadProgress = 35);
        ObjectList<CustomMap<String, String>> readMapFiles = readMapFiles(this.mapNames, zArr);
        GameApp.instance.platform.setProgress(LoadingScreen.loadProgress = 50);
        if (readMapFiles.size() == 0) {
            return;
        }
        initMapData(readMapFiles, textureRegionArr, str, str2, entityFactory);
        notifyEntities();
    }

    /**
     * Tests every collider in the point's cell and keeps the one with the highest priority. On
     * equal priority the first one found stays. Every collider that contains the point, not just
     * the one returned, gets the point written into scratchStartA.
     */
    public Collider findColliderAt(float f, float f2) {
        Collider collider = null;
        int cellIndexOf = this.spatialGrid.cellIndexOf(f, f2);
        if (cellIndexOf >= 0 && cellIndexOf <= this.spatialGrid.cells.length - 1) {
            this.colliderGridCells = this.spatialGrid.getCell(cellIndexOf).getGroups();
            for (IterCursor<Integer> o = this.colliderGridCells.keyIterator(); o.advance(); ) {
                Collider collider2 = this.colliderGridCells.get(o.getCurrent());
                if (collider2.isPointInside(f, f2)) {
                    collider2.scratchStartA.x = f;
                    collider2.scratchStartA.y = f2;
                    if (collider == null || collider2.getPriorityValue() > collider.getPriorityValue()) {
                        collider = collider2;
                    }
                }
            }
        }
        return collider;
    }

    /**
     * Same lookup as findColliderByMask, under another name.
     */
    public Collider getColliderAt(float x, float y, int mask) {
        return findColliderByMask(x, y, mask);
    }

    /**
     * Skips colliders whose flags share any bit with the mask. Example: mask 4 (binary 100) skips
     * flags 6 (110) but keeps flags 3 (011). Otherwise it works like findColliderAt.
     */
    public Collider findColliderByMask(float f, float f2, int i) {
        Collider collider = null;
        int cellIndexOf = this.spatialGrid.cellIndexOf(f, f2);
        if (cellIndexOf >= 0 && cellIndexOf <= this.spatialGrid.cells.length - 1) {
            this.colliderGridCells = this.spatialGrid.getCell(cellIndexOf).getGroups();
            for (IterCursor<Integer> o = this.colliderGridCells.keyIterator(); o.advance(); ) {
                Collider collider2 = this.colliderGridCells.get(o.getCurrent());
                if ((collider2.flags & i) == 0 && collider2.isPointInside(f, f2)) {
                    collider2.scratchStartA.x = f;
                    collider2.scratchStartA.y = f2;
                    if (collider == null || collider2.getPriorityValue() > collider.getPriorityValue()) {
                        collider = collider2;
                    }
                }
            }
        }
        return collider;
    }

    /**
     * If the given collider still contains the point, it is returned at once, ignoring the mask
     * and the priority of other colliders. Only when it misses, or is null, does the masked search
     * of the cell run.
     */
    public Collider findColliderNear(float f, float f2, int i, Collider collider) {
        if (collider != null && collider.isPointInside(f, f2)) {
            collider.scratchStartA.x = f;
            collider.scratchStartA.y = f2;
            return collider;
        }
        Collider collider3 = null;
        int cellIndexOf = this.spatialGrid.cellIndexOf(f, f2);
        if (cellIndexOf >= 0 && cellIndexOf <= this.spatialGrid.cells.length - 1) {
            this.colliderGridCells = this.spatialGrid.getCell(cellIndexOf).getGroups();
            for (IterCursor<Integer> o = this.colliderGridCells.keyIterator(); o.advance(); ) {
                Collider collider4 = this.colliderGridCells.get(o.getCurrent());
                if ((collider4.flags & i) == 0 && collider4.isPointInside(f, f2)) {
                    collider4.scratchStartA.x = f;
                    collider4.scratchStartA.y = f2;
                    if (collider3 == null || collider4.getPriorityValue() > collider3.getPriorityValue()) {
                        collider3 = collider4;
                    }
                }
            }
        }
        return collider3;
    }

    /**
     * Like findColliderAt, but skips colliders with ignoresEnemy set and iterates a key array
     * instead of a cursor.
     */
    public Collider findColliderInGrid(float f, float f2) {
        int cellIndexOf = this.spatialGrid.cellIndexOf(f, f2);
        Collider collider = null;
        if (cellIndexOf >= 0 && cellIndexOf <= this.spatialGrid.cells.length - 1) {
            this.gridCellEntities = this.spatialGrid.getCell(cellIndexOf).getGroups();
            for (Object obj : this.gridCellEntities.keyArray()) {
                Collider collider2 = (Collider) this.gridCellEntities.get(obj);
                if (!collider2.ignoresEnemy && collider2.isPointInside(f, f2)) {
                    collider2.scratchStartA.x = f;
                    collider2.scratchStartA.y = f2;
                    if (collider == null || collider2.getPriorityValue() > collider.getPriorityValue()) {
                        collider = collider2;
                    }
                }
            }
        }
        return collider;
    }

    /**
     * Calls loadBelongsTo on every grouped camera node. buildGrid calls this last, after all
     * objects exist; it does nothing when CameraManager has no groups.
     */
    public final void releaseTextures() {
        CustomMap<String, CameraNode> customMap = CameraManager.groupedNodes;
        if (customMap == null) {
            return;
        }
        for (Object obj : customMap.keyArray()) {
            CameraManager.groupedNodes.get((String) obj).loadBelongsTo();
        }
    }

    /**
     * Builds a skeleton path from the map file's directory, subFolder and the name, at scale 1.0.
     * Example: "hero" with map "maps/lv1/a.map" and subFolder "spine" gives "maps/lv1/spine/hero".
     */
    public final SkeletonLoader buildSoundPath(String str, String str2) {
        String substring = str2.substring(0, str2.lastIndexOf('/'));
        return new SkeletonLoader(substring + "/" + this.subFolder + "/" + str, 1.0f);
    }

    /**
     * Disposes textures, fonts, skeletons and paths, calls validate on actors and colliders held
     * in the lists, then nulls every field. Each block checks its field for null first, so a
     * partly loaded manager can be disposed.
     */
    public void dispose() {
        if (this.disposed) {
            return;
        }
        this.disposed = true;

        CustomMap<String, Bitmap> customMap = this.textureMap;
        if (customMap != null) {
            for (IterCursor<String> o = customMap.keyIterator(); o.advance(); ) {
                if (this.textureMap.get(o.getCurrent()) != null) {
                    this.textureMap.get(o.getCurrent()).dispose();
                }
            }
            this.textureMap.clear();
        }
        this.textureMap = null;

        CustomMap<String, BitmapFont> customMap2 = this.spriteMap;
        if (customMap2 != null) {
            for (IterCursor<String> o2 = customMap2.keyIterator(); o2.advance(); ) {
                if (this.spriteMap.get(o2.getCurrent()) != null) {
                    this.spriteMap.get(o2.getCurrent()).dispose();
                }
            }
            this.spriteMap.clear();
        }
        this.spriteMap = null;

        CustomMap<String, SkeletonLoader> customMap3 = this.animationMaps;
        if (customMap3 != null) {
            for (IterCursor<String> o3 = customMap3.keyIterator(); o3.advance(); ) {
                if (this.animationMaps.get(o3.getCurrent()) != null) {
                    this.animationMaps.get(o3.getCurrent()).dispose();
                }
            }
            this.animationMaps.clear();
        }
        this.animationMaps = null;
        this.allEntities = null;

        if (this.colliderList != null) {
            for (int i = 0; i < this.colliderList.size(); i++) {
                if (this.colliderList.get(i) != null) {
                    this.colliderList.get(i).validate();
                }
            }
            this.colliderList.clear();
        }
        this.colliderList = null;

        ObjectList<GuardedScene> objectList2 = this.textEntities;
        if (objectList2 != null) {
            objectList2.clear();
        }
        this.textEntities = null;

        if (this.pendingEntities != null) {
            for (int i2 = 0; i2 < this.pendingEntities.size(); i2++) {
                if (this.pendingEntities.get(i2) != null) {
                    this.pendingEntities.get(i2).validate();
                }
            }
            this.pendingEntities.clear();
        }
        this.pendingEntities = null;

        if (this.updateList != null) {
            for (int i3 = 0; i3 < this.updateList.size(); i3++) {
                if (this.updateList.get(i3) != null) {
                    this.updateList.get(i3).validate();
                }
            }
            this.updateList.clear();
        }
        this.updateList = null;

        if (this.pendingColliders != null) {
            for (int i4 = 0; i4 < this.pendingColliders.size(); i4++) {
                if (this.pendingColliders.get(i4) != null) {
                    this.pendingColliders.get(i4).validate();
                }
            }
            this.pendingColliders.clear();
        }
        this.pendingColliders = null;

        if (this.visibleList != null) {
            for (int i5 = 0; i5 < this.visibleList.size(); i5++) {
                if (this.visibleList.get(i5) != null) {
                    this.visibleList.get(i5).validate();
                }
            }
            this.visibleList.clear();
        }
        this.visibleList = null;
        this.entityList = null;

        CustomMap<String, PathFollower> customMap4 = this.pathMap;
        if (customMap4 != null) {
            for (IterCursor<String> o4 = customMap4.keyIterator(); o4.advance(); ) {
                if (this.pathMap.get(o4.getCurrent()) != null) {
                    this.pathMap.get(o4.getCurrent()).dispose();
                }
            }
            this.pathMap.clear();
        }
        this.pathMap = null;
        Vec3 vec3 = this.mapMinBounds;
        if (vec3 != null) {
            vec3.release();
        }
        this.mapMinBounds = null;
        Vec3 vec32 = this.mapMaxBounds;
        if (vec32 != null) {
            vec32.release();
        }
        this.mapMaxBounds = null;
        ScaledRect scaledRect = this.mapBounds;
        if (scaledRect != null) {
            scaledRect.refresh();
        }
        this.mapBounds = null;
        SpatialGrid spatialGrid = this.spatialGrid;
        if (spatialGrid != null) {
            spatialGrid.dispose();
        }
        this.spatialGrid = null;
        MessageQueue messageQueue = this.sceneData;
        if (messageQueue != null) {
            messageQueue.clear();
        }
        this.sceneData = null;
        this.entityCountById = null;

        CustomMap<Integer, Collider> customMap5 = this.colliderGridCells;
        if (customMap5 != null) {
            for (IterCursor<Integer> o5 = customMap5.keyIterator(); o5.advance(); ) {
                if (this.colliderGridCells.get(o5.getCurrent()) != null) {
                    this.colliderGridCells.get(o5.getCurrent()).validate();
                }
            }
            this.colliderGridCells.clear();
        }
        this.colliderGridCells = null;

        if (this.visibleEntities != null) {
            for (int i6 = 0; i6 < this.visibleEntities.size(); i6++) {
                if (this.visibleEntities.get(i6) != null) {
                    this.visibleEntities.get(i6).validate();
                }
            }
            this.visibleEntities.clear();
        }
        this.visibleEntities = null;
        CustomMap customMap6 = this.gridCellEntities;
        if (customMap6 != null) {
            customMap6.clear();
            this.gridCellEntities = null;
        }
        // The flag ends false, so a later call runs again; by then every field is null and each
        // block is skipped.
        this.disposed = false;
    }

    public final void createAllEntities(EntityFactory factory, ObjectList<CustomMap<String, String>> entries) {
        // map info goes first so the map bounds are known to everything created after it
        for (int i = 0; i < entries.size(); i++) {
            // Only the first MAPINFO record is moved ahead. It is removed from the caller's list
            // so the main loop does not create it twice.
            if (entries.get(i).get("type").trim().toUpperCase().equals("MAPINFO")) {
                createEntity(factory, entries.get(i));
                entries.removeAt(i);
                break;
            }
        }
        // Spreads the remaining progress over the records. Example: 500 records at progress 50
        // gives 10, so progress rises by one every 10 records. With fewer records than the
        // remaining percent this is 0 and progress does not move. loadProgress must be below 100
        // here.
        int entitiesPerStep = entries.size() / (100 - LoadingScreen.loadProgress);
        int created = 0;
        for (int i = 0; i < entries.size(); i++) {
            createEntity(factory, entries.get(i));
            if (++created == entitiesPerStep) {
                GameApp.instance.platform.setProgress(++LoadingScreen.loadProgress);
                created = 0;
            }
        }
    }

    /**
     * Reads every path in order and returns one key-value record per entry. A path that exists as
     * a text file is read directly; otherwise the same path with ".map" replaced by ".bin" is read
     * as a resource. Each record also gets "mapPath" and, for flagged maps, "isGUIEntity" set to
     * "true".
     */
    public final ObjectList<CustomMap<String, String>> readMapFiles(String[] paths, boolean[] guiFlags) {
        ObjectList<CustomMap<String, String>> entries = new ObjectList<>();
        LineSource reader = null;
        try {
            int i = 0;
            while (i < paths.length) {
                if (TextResources.exists(paths[i])) {
                    Debug.logWithLevel("Loading..." + paths[i], (short) 64);
                    reader = new FileLineReader(paths[i]);
                } else {
                    Debug.logWithLevel("Loading..." + paths[i].replace(".map", ".bin"), (short) 64);
                    reader = new ResourceLineReader(paths[i].replace(".map", ".bin"));
                }
                while (true) {
                    String line = reader.readLine();
                    // End of file: the reader is closed and the loop moves on to the next path.
                    if (line == null) {
                        reader.close();
                        reader = null;
                        i++;
                        break;
                    }
                    // A record runs from a line containing "=====###=====" to one containing
                    // "=====***=====". Its lines go into a 20-slot buffer, so a longer record, or
                    // a file that ends inside a record, throws. The outer catch then stops reading
                    // all remaining paths and returns what was gathered.
                    if (line.contains("=====###=====")) {
                        String[] lines = new String[20];
                        int count = 0;
                        int kind = -1;
                        while (true) {
                            String entryLine = reader.readLine();
                            if (entryLine.contains("=====***=====")) {
                                String[] entryLines = new String[count];
                                System.arraycopy(lines, 0, entryLines, 0, count);
                                CustomMap<String, String> entry = null;
                                try {
                                    // A record that fails to parse, or parses to null, is dropped,
                                    // and reading continues after it.
                                    entry = GeometryUtils.parseRecord(entryLines, ":", kind);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (entry == null) {
                                    break;
                                }
                                entry.put("mapPath", paths[i]);
                                entries.add(entry);
                                if (guiFlags[i]) {
                                    entry.put("isGUIEntity", "true");
                                }
                                break;
                            }
                            // Only the first "type" line sets kind: "gameObject" or "switch" give
                            // 1, "decorationPolygon" 2, "decorationImage" 3 and "collider" 4. Any
                            // other type leaves -1 for parseRecord.
                            if (entryLine.startsWith("type") && kind == -1) {
                                if (!entryLine.contains("gameObject") && !entryLine.contains("switch")) {
                                    if (entryLine.contains("decorationPolygon")) {
                                        kind = 2;
                                    } else if (entryLine.contains("decorationImage")) {
                                        kind = 3;
                                    } else if (entryLine.contains("collider")) {
                                        kind = 4;
                                    }
                                } else {
                                    kind = 1;
                                }
                            }
                            lines[count++] = entryLine;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return entries;
    }

    /**
     * Rotating decorations always go to allEntities for per-frame updates, on every map id.
     */
    public final Actor createMovingDecoration(SkeletonLoader RendererHandler, EntityData entityData) {
        Actor actor = new RotatingActor(RendererHandler, entityData);
        this.allEntities.add(actor);
        entityMap.put(actor.name, actor);
        return actor;
    }

    /**
     * Moves the actor from allEntities to updateList, where updateUpdateList keeps updating it and
     * drawEntities draws it. On maps other than 101, updateFrame rebuilds updateList every frame
     * from actors with wasBreaking, so an actor added here stays only until then.
     */
    public void removeEntity(Actor actor) {
        this.updateList.add(actor);
        this.allEntities.remove(actor);
    }

    /**
     * Reads the platform attributes with their defaults. pathType "pingPong" gives move mode 1,
     * "resetOnEnd" 3, "once" or "stopOnEdge" 2; any other value, including the default "loop",
     * leaves the mode unset. rotationType "once" gives 2, "pingPong" 1, "loop" 3 and "path" 4.
     */
    public final MovingDecoPolygon configureMovingPlatform(EntityData entityData) {
        String rotationType = entityData.attributes.get("rotationType");
        String speed = entityData.attributes.getOrDefault("speed", "0");
        String pathType = entityData.attributes.getOrDefault("pathType", "loop");
        String stopTimer = entityData.attributes.getOrDefault("stopTimer", "0");
        String stopDivisions = entityData.attributes.getOrDefault("stopDivisions", "1");
        MovingDecoPolygon movingPlatform = new MovingDecoPolygon(entityData);
        movingPlatform.lockX = Boolean.parseBoolean(entityData.attributes.getOrDefault("lockX", "false"));
        movingPlatform.ignoreVerticalMove = entityData.attributes.containsKey("dontRotateWithParent");
        movingPlatform.lockY = Boolean.parseBoolean(entityData.attributes.getOrDefault("lockY", "false"));
        movingPlatform.loadConfig();
        movingPlatform.startSoundDelay(Float.parseFloat(stopTimer));
        // angleInterval splits the sweep between startAngle and endAngle into equal steps.
        // Example: 0 to 90 with stopDivisions 3 gives 30. Because the division is in float,
        // stopDivisions 0 gives infinity or NaN rather than an exception.
        int divisions = Integer.parseInt(stopDivisions);
        movingPlatform.angleInterval = (float) Math.abs(movingPlatform.startAngle - movingPlatform.endAngle) / divisions;
        movingPlatform.setSpeed(Float.parseFloat(speed));
        if (pathType.equalsIgnoreCase("pingPong")) {
            movingPlatform.setMoveMode(1);
        } else if (pathType.equalsIgnoreCase("resetOnEnd")) {
            movingPlatform.setMoveMode(3);
        } else if (pathType.equalsIgnoreCase("once") || pathType.equalsIgnoreCase("stopOnEdge")) {
            movingPlatform.setMoveMode(2);
        }
        if (rotationType != null) {
            if (rotationType.equalsIgnoreCase("once")) {
                movingPlatform.setRotationMode(2);
            } else if (rotationType.equalsIgnoreCase("pingPong")) {
                movingPlatform.setRotationMode(1);
            } else if (rotationType.equalsIgnoreCase("loop")) {
                movingPlatform.setRotationMode(3);
            } else if (rotationType.equalsIgnoreCase("path")) {
                movingPlatform.setRotationMode(4);
            }
        }
        // The first name in "belongsTo" must already be in entityMap as a RollerCoasterCar when
        // this record is created; otherwise the cast or the call throws.
        if (movingPlatform.name.toUpperCase().contains("COASTERCAR")) {
            String[] owners = movingPlatform.definition.attributes.get("belongsTo").split(",");
            ((RollerCoasterCar) entityMap.get(owners[0])).addListener(movingPlatform);
        }
        return movingPlatform;
    }

    /**
     * Queues a sprite at scale 1.0; it is drawn by drawEntities after the updateList actors.
     */
    public void addSprite(String spritePath, int spriteIndex, Vec3 position, Vec3 color, int alpha, int rotation, int layer) {
        this.sceneData.enqueue(spritePath, spriteIndex, position, color, alpha, rotation, layer, 1.0f);
    }

    /**
     * The main paint pass for entityList. Each actor is registered with LightingManager if lit,
     * then rendered with the map offset, with bounds and labels when debug flags ask. Debug
     * overlays follow. Colliders, the speed transition and dialogs are drawn every frame, in that
     * order, so dialogs end up on top.
     */
    public void drawDebugInfo(e_2 batch) {
        if (ResourceRegistry.getEffects() != null) {
            DebugOverlay.recordDebugValue("total Bitmaps Loaded", "" + ResourceRegistry.getEffects().size());
        }
        DebugOverlay.recordDebugValue("total entities", "" + this.allEntities.size());
        DebugOverlay.recordDebugValue("total Enemies", "" + this.enemyList.size());
        DebugOverlay.recordDebugValue("total Fruits", "" + this.fruitList.size());
        DebugOverlay.recordDebugValue("total PowerUps", "" + this.powerUpList.size());
        DebugOverlay.recordDebugValue("total DecoPolyMoving", "" + this.decoPolyMovingList.size());
        // The level name is shown only on map 101 and only when a current level exists.
        if (this.mapId == 101 && LevelManager.getCurrentLevel() != null) {
            DebugOverlay.recordStat("map ", LevelManager.getCurrentLevel().getName());
        }
        for (int i = 0; i < this.entityList.size(); i++) {
            Actor actor = this.entityList.get(i);
            if (actor.lit) {
                LightingManager.addLitObject(actor);
            }
            actor.renderActor(batch, this.mapMinBounds);
            if (Debug.debugDraw && !DebugSettings.editorMode) {
                actor.drawBounds(batch, this.mapMinBounds);
            }
            if (Debug.debugDraw) {
                actor.drawBounds(batch, this.mapMinBounds);
            }
            if (Debug.drawLabels) {
                String str = actor.name;
                if (str != null) {
                    Vec3 position = actor.position;
                    if (position != null) {
                        Bitmap.drawTextOffset(batch, str, position.x, position.y, this.mapMinBounds);
                    }
                }
            }
        }
        if (Debug.debugDraw) {
            InputDebugger.renderInput(batch, this.mapMinBounds);
            InputDebugger.renderOverlay(batch, this.mapMinBounds);
        }
        if (Debug.debugDraw && !DebugSettings.editorMode) {
            updateRect.drawLabel(batch, "updateRect", this.mapMinBounds, 0, 255, 0, 255, CameraManager.lineWidth);
            soundRect.drawLabel(batch, "soundRect", this.mapMinBounds, 0, 255, 255, 255, CameraManager.lineWidth);
            paintRect.drawLabel(batch, "paintRect", this.mapMinBounds, 0, 255, 0, 255, CameraManager.lineWidth);
            removeRect.drawLabel(batch, "objectRemoveRect", this.mapMinBounds, 255, 0, 0, 255, CameraManager.lineWidth);
            customRemoveRect.drawLabel(batch, "customBulletRemoveRect", this.mapMinBounds, 150, 250, 0, 255, CameraManager.lineWidth);
        }
        if (Debug.drawOverlay) {
            this.spatialGrid.render(batch, this.mapMinBounds);
        }
        // drawColliders runs whatever the debug flags are; each collider's drawDebug decides what
        // appears.
        drawColliders(batch);
        SpeedControl.renderTransition(batch, this.mapMinBounds);
        DialogManager.render(batch, this.mapMinBounds);
    }

    /**
     * Same as addSprite, with the scale passed in.
     */
    public void addSpriteScaled(String str, int i, Vec3 vec3, Vec3 vec32, int i2, int i3, int i4, float f) {
        this.sceneData.enqueue(str, i, vec3, vec32, i2, i3, i4, f);
    }

    public final void drawColliders(e_2 batch) {
        for (int i = 0; i < this.colliderList.size(); i++) {
            this.colliderList.get(i).drawDebug(batch, this.mapMinBounds);
        }
    }

    /**
     * Adds an actor at most once per frame, keyed by uid, and records it as painted.
     * entityCountById is cleared in updateFrame, so the guard lasts one frame.
     */
    public void addEntityToList(Actor actor) {
        if (!this.entityCountById.containsKey(actor.getUid())) {
            this.entityList.add(actor);
            this.entityCountById.put(actor.getUid(), 1);
            DebugOverlay.recordPainted(actor);
        }
    }

    /**
     * updateList actors are drawn first, then the queued sprites.
     */
    public void drawEntities(e_2 batch) {
        for (int i = 0; i < this.updateList.size(); i++) {
            this.updateList.get(i).renderActor(batch, this.mapMinBounds);
        }
        this.sceneData.draw(batch);
    }

    /**
     * Moves GUI entities out of the sorted entityList into a freshly cleared updateList, keeping
     * their sorted order. The i-- after each removal stops the next actor, which shifts into slot
     * i, from being skipped.
     */
    public final void removeInactiveEntities() {
        this.updateList.clear();
        for (int i = 0; i < this.entityList.size(); i++) {
            Actor actor = this.entityList.get(i);
            if (actor.isGUIEntity) {
                this.updateList.add(actor);
                this.entityList.remove(actor);
                i--;
            }
        }
    }

    /**
     * Fills textureMap from preloaded bitmaps keyed by bare file name, so "maps/lv1/tex/rock.png"
     * becomes "rock". The extension and subFolder are stored before createAllEntities, because the
     * texture, font and skeleton loaders called while creating entities use them. buildGrid must
     * follow creation, and sceneData comes last.
     */
    public final void initMapData(ObjectList<CustomMap<String, String>> objectList, Bitmap[] textureRegionArr, String str, String str2, EntityFactory entityFactory) {
        if (textureRegionArr != null) {
            for (Bitmap textureRegion : textureRegionArr) {
                String str3 = textureRegion.path;
                String substring = str3.substring(str3.lastIndexOf("/") + 1).replace(".png", "");
                this.textureMap.put(substring, textureRegion);
            }
        }
        // Drops the dot, so ".jpg" becomes "jpg".
        this.extension = str.replace(".", "");
        this.subFolder = str2;
        createAllEntities(entityFactory, objectList);
        buildGrid();
        this.sceneData = new MessageQueue();
    }

    /**
     * Bounds are refreshed first so the grid places the actor by its current extent.
     */
    public void registerEntity(Actor actor) {
        actor.updateBounds();
        this.spatialGrid.placeEntity(actor);
    }

    /**
     * Quicksorts the inclusive range lo..hi by drawOrder, ascending, around the middle element;
     * equal keys may change order. Example: drawOrders [3,1,2] pivot on 1, swap to [1,3,2], then
     * the range 1..2 pivots on 3 and swaps to [1,2,3]. Callers must pass a non-empty range, as
     * sortEntityList does.
     */
    public void sortEntitiesByY(int i, int i2, ObjectList<Actor> objectList) {
        Actor actor = objectList.get(((i2 - i) / 2) + i);
        int i3 = i;
        int i4 = i2;
        while (i3 <= i4) {
            while (objectList.get(i3).drawOrder < actor.drawOrder) {
                i3++;
            }
            while (objectList.get(i4).drawOrder > actor.drawOrder) {
                i4--;
            }
            if (i3 <= i4) {
                swapEntities(i3, i4, objectList);
                i3++;
                i4--;
            }
        }
        if (i < i4) {
            sortEntitiesByY(i, i4, objectList);
        }
        if (i3 < i2) {
            sortEntitiesByY(i3, i2, objectList);
        }
    }

    /**
     * Records the actor's name in entityIds; only the name is kept, so updateEntities finds the
     * actor again through entityMap.
     */
    public void addTextEntity(Actor actor) {
        this.entityIds.add(actor.name);
    }

    /** Kept alive: updateEntities restores the actor when the level restarts. */
    public void addKeepAlive(Actor actor) {
        addTextEntity(actor);
    }

    /** Queued for respawn: updateEntities resets the dead actor when the level restarts. */
    public void addToRespawn(Actor actor) {
        addTextEntity(actor);
    }

    /**
     * Returns the cached font for the name, or loads it from the map's directory plus subFolder
     * and caches it. If loading throws, the message is logged and null is returned.
     */
    public BitmapFont loadSprite(String str, String str2) {
        BitmapFont font = null;
        try {
            font = this.spriteMap.get(str);
            if (font == null) {
                font = new BitmapFont(str2.substring(0, str2.lastIndexOf('/')) + "/" + this.subFolder + "/" + str);
                this.spriteMap.put(str, font);
                return font;
            }
        } catch (Exception e) {
            Debug.log("================= exception message: " + e.getMessage());
        }
        return font;
    }

    /**
     * Queues a switch for updateEntities to reset.
     */
    public void addSwitch(Switch RendererHandler) {
        this.pendingEntityEvents.add(RendererHandler);
    }

    /**
     * The cache key drops one leading and one trailing slash, but the raw name is used for the
     * path and the skeleton name. Example: "/hero/" is cached as "hero", while the path is built
     * from "/hero/". Any exception gives null.
     */
    public final SkeletonLoader loadSoundEffect(String str, String str2) {
        String str3 = str;
        if (str.startsWith("/")) {
            str3 = str.substring(1);
        }
        String str4 = str3;
        if (str3.endsWith("/")) {
            str4 = str3.substring(0, str3.length() - 1);
        }
        try {
            SkeletonLoader skeletonLoader2 = this.animationMaps.get(str4);
            if (skeletonLoader2 == null) {
                SkeletonLoader skeletonLoader = buildSoundPath(str, str2);
                this.animationMaps.put(str4, skeletonLoader);
                skeletonLoader.setSkeletonName(str);
                return skeletonLoader;
            }
            return skeletonLoader2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every actor gets postLoad before any actor gets reset, so a reset can rely on the others
     * having finished postLoad. Wave spawners are reset next. Two default SortedScene objects are
     * added only when none exist yet.
     */
    public void notifyEntities() {
        for (int i = 0; i < this.allEntities.size(); i++) {
            this.allEntities.get(i).postLoad();
        }
        for (int i = 0; i < this.allEntities.size(); i++) {
            this.allEntities.get(i).reset();
        }
        for (IterCursor<String> cursor = wallEntities.keyIterator(); cursor.advance(); ) {
            String str = cursor.getCurrent();
            wallEntities.get(str).reset();
        }
        DecoPolygon.spawnMergedEmptyObjects();
        ObjectList<SortedScene> objectList = SortedScene.instances;
        if (objectList == null || objectList.size() == 0) {
            createDefaultPaths();
        }
    }

    /**
     * Returns the cached texture for the name or loads it. The candidate "<map
     * dir>/<subFolder>/<name>.png" is first passed through Bitmap.remapTable. If neither a region
     * nor a file exists at the result, the name gets "." plus extension and the Bitmap gets a true
     * flag. Example: "rock" with extension "jpg" loads ".../rock.jpg" and caches it under "rock".
     * A null map path works only for cached names; otherwise the exception is logged and null
     * returned.
     */
    public Bitmap loadTexture(String str, String str2) {
        String str3 = str;
        if (str2 != null) {
            String str4 = str2.substring(0, str2.lastIndexOf('/')) + "/" + this.subFolder + "/" + str + ".png";
            str3 = Bitmap.remapTable.getOrDefault(str4, str4);
        }
        Bitmap bitmap = null;
        try {
            bitmap = this.textureMap.get(str);
            if (bitmap == null) {
                boolean z;
                if (Bitmap.hasRegion(str3) || TextResources.exists(str3)) {
                    z = false;
                } else {
                    str = str + "." + this.extension;
                    z = true;
                }
                bitmap = new Bitmap(str2.substring(0, str2.lastIndexOf('/')) + "/" + this.subFolder + "/" + str, z);
                this.textureMap.put(str.replace("." + this.extension, ""), bitmap);
                return bitmap;
            }
        } catch (Exception e) {
            Debug.log("================= exception message: " + e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs each frame inside updateFrame, after actors are marked and before any is updated.
     */
    public final void runFrameCallbacks() {
        FrameCallbacks.processAll();
    }

    /**
     * Takes the actor's uid out of the visible map of each cell it is indexed in. A cell index
     * outside the grid is logged and skipped, and the loop continues. boneIndices must not be
     * null.
     */
    public void removeFromGrid(Actor actor) {
        int i = 0;
        while (i < actor.boneIndices.length) {
            try {
                this.spatialGrid.getCell(actor.boneIndices[i]).getVisibleActors().remove(actor.getUid());
            } catch (IndexOutOfBoundsException e) {
                Debug.logWithLevel("IndexOutOfBoundsException Caught : Removing " + actor.name + " from " + actor.boneIndices[i], (short) 4);
                e.printStackTrace();
            }
            i++;
        }
    }

    public void clearTextEntities() {
        WrappedSet<String> objectSet = this.entityIds;
        if (objectSet != null) {
            objectSet.clear();
        }
    }

    public void removeTextEntity(Actor actor) {
        this.entityIds.remove(actor.name);
    }

    /**
     * Adds two SortedScene objects, one 15 units above and one below the hero, with drawOrder one
     * under and one over the hero's. Example: a hero at (200,100) with drawOrder 5 gives
     * (200,85,4) and (200,115,6). GameplayScreen.hero must be set when this runs.
     */
    public final void createDefaultPaths() {
        EntityData entityData = new EntityData();
        entityData.resetDefaults();
        entityData.position = new float[]{GameplayScreen.hero.position.x, GameplayScreen.hero.position.y - 15.0f, GameplayScreen.hero.drawOrder - 1.0f};
        this.allEntities.add(new SortedScene(entityData));
        entityData.position = new float[]{GameplayScreen.hero.position.x, GameplayScreen.hero.position.y + 15.0f, GameplayScreen.hero.drawOrder + 1.0f};
        this.allEntities.add(new SortedScene(entityData));
    }

    /**
     * For each saved name, a missing actor is reported. A hidden actor is only reset unless its
     * typeId is ignored. Any other actor, or a hidden one of an ignored type, is reset and put
     * back into the entity list and grid through activateEntity. Queued switches are reset last.
     */
    public void updateEntities() {
        for (IterCursor<String> cursor = this.entityIds.iterator(); cursor.advance(); ) {
            Actor actor = entityMap.get(cursor.getCurrent());
            if (actor == null) {
                ErrorReporter.reportError("Entity " + cursor.getCurrent() + " is Null");
                continue;
            }
            if (actor.isHidden() && !isIgnoredEntityId(actor.typeId)) {
                actor.resetToDefinition();
                continue;
            }
            activateEntity(actor);
        }
        for (IterCursor<Switch> it = this.pendingEntityEvents.iterator(); it.advance(); ) {
            it.getCurrent().resetToDefinition();
        }
    }

    /**
     * Builds an AttachedSprite from a polygon record and adds it to LightingManager.allObjects,
     * which buildGrid later places in the grid. createEntity uses it for AREALIGHT records.
     */
    public final Actor createEnemy(CustomMap<String, String> rect) {
        EntityData entityData = new EntityData();
        entityData.loadPolygon(this, rect);
        AttachedSprite attachedSprite = new AttachedSprite(entityData);
        entityMap.put(entityData.name, attachedSprite);
        LightingManager.allObjects.add(attachedSprite);
        return attachedSprite;
    }

    /**
     * Actors with a "parentWave" attribute are only reset; they are not added to the entity list
     * or the grid here.
     */
    public void activateEntity(Actor actor) {
        actor.resetToDefinition();
        if (!actor.definition.attributes.containsKey("parentWave")) {
            EntityCreatorJA3.addToList(this, actor, actor.name);
            registerEntity(actor);
        }
    }

    /**
     * Parses the record's position, bounds, vertices, edges and attributes, then passes them with
     * the record itself to createColliderPoly.
     */
    public final Collider createCollider(CustomMap<String, String> rect) {
        return createColliderPoly(rect.get("name"), GeometryUtils.parseVector(rect.get("position")), GeometryUtils.parseVector(rect.get("bounds")), GeometryUtils.parseVectors(GeometryUtils.splitString(rect.get("vertices"), "),(")), GeometryUtils.parseVectors(GeometryUtils.splitString(rect.get("edges"), "),(")), GeometryUtils.parseMap(GeometryUtils.splitString(rect.get("attributes"), ";"), "="), rect);
    }

    /**
     * Links parents and children, paths, colliders and waves before building the grid over
     * mapBounds. Then it places static objects and lights, finalizes each cell, adds colliders as
     * bodies, registers allEntities and finally sets up the input debugger and camera groups.
     * Objects outside mapBounds are logged and left out of the grid.
     */
    public final void buildGrid() {
        HierarchyLinker.linkChildren(this.allEntities, entityMap, this.visibleList);
        PathFollower.attachAllBelonging(this.pathMap);
        Collider.linkColliders(this.colliderList);
        WaveManager.registerWaves(wallEntities);
        WaveManager.registerWaveGroups(spriteSheets);
        this.spatialGrid = new SpatialGrid(this.mapBounds.getLeft(), this.mapBounds.getTop(), this.mapBounds.getWidth(), this.mapBounds.getHeight());
        WaveSpawner.loadWaves(pathEntities);
        for (int i = 0; i < this.visibleList.size(); i++) {
            if (this.visibleList.get(i).intersects(this.mapBounds)) {
                this.spatialGrid.addEntityAndRefresh(this.visibleList.get(i));
            } else {
                Debug.logColored(" Ignoring  " + this.visibleList.get(i).name, (short) 1, "\u001b[30m", "\u001b[46m");
            }
        }
        for (int i2 = 0; i2 < LightingManager.allObjects.size(); i2++) {
            AttachedSprite attachedSprite = LightingManager.allObjects.get(i2);
            if (attachedSprite.intersects(this.mapBounds)) {
                // AttachedSprites whose parent has a real typeId are placed as objects with fresh
                // bounds; those whose parent has typeId -1 go in as lights.
                if (attachedSprite.parent.typeId != -1) {
                    attachedSprite.updateBounds();
                    this.spatialGrid.placeObject(attachedSprite);
                } else {
                    this.spatialGrid.addLight(attachedSprite);
                }
            } else {
                Debug.logColored(" Ignoring  " + attachedSprite.name, (short) 1, "\u001b[30m", "\u001b[46m");
            }
        }
        int i3 = 0;
        while (true) {
            GridCell[] gridCellArr = this.spatialGrid.cells;
            if (i3 >= gridCellArr.length) {
                break;
            }
            // Every cell's lists are finalized after the static objects and lights are in, but
            // before colliders and allEntities are added.
            gridCellArr[i3].finalizeLists();
            i3++;
        }
        for (int i4 = 0; i4 < this.colliderList.size(); i4++) {
            this.spatialGrid.addBody(this.colliderList.get(i4));
        }
        for (int i5 = 0; i5 < this.allEntities.size(); i5++) {
            registerEntity(this.allEntities.get(i5));
        }
        InputDebugger.initialize();
        releaseTextures();
    }

    /**
     * Chains the vertices and edges into one polygon. The collider's extent is position plus the
     * bounds offsets: bounds[0] and bounds[2] add to x, bounds[1] and bounds[3] to y. Example:
     * position (100,50) with bounds (-10,-5,10,5) spans x 90 to 110 and y 45 to 55.
     * hasTooManySides is set when the line check with 15 fails, and a warning is logged in that
     * case.
     */
    public final Collider createColliderPoly(String str, float[] fArr, float[] fArr2, float[][] fArr3, float[][] fArr4, CustomMap<String, String> customMap, CustomMap<String, String> entityDataMap) {
        float[][] chainPolygon = GeometryUtils.chainPolygon(fArr3, fArr4);
        Collider collider = new Collider(str, fArr, chainPolygon, fArr[0] + fArr2[0], fArr[0] + fArr2[2], fArr[1] + fArr2[1], fArr[1] + fArr2[3], customMap);
        collider.setOutline(fArr4);
        if (!GeometryUtils.isLineClear(collider, 15)) {
            Debug.log("Collision poly " + str + " may cause problems in collision detection due to it's complex shape");
        }
        collider.hasTooManySides = !GeometryUtils.isLineClear(collider, 15);
        this.colliderList.add(collider);
        return collider;
    }

    /**
     * Skips the sort when the list is empty, because sortEntitiesByY needs a valid range.
     */
    public final void sortEntityList() {
        if (this.entityList.size() > 0) {
            sortEntitiesByY(0, this.entityList.size() - 1, this.entityList);
        }
    }

    /**
     * Builds a skeleton-based decoration with zeroed bounds. Subtype "moving" gives a
     * RotatingActor through createMovingDecoration; anything else gives an AnimatedSprite.
     */
    public Actor createDecorationAnimation(CustomMap<String, String> rect) {
        Debug.log("createDecorationAnimation: " + rect.get("name"));
        EntityData entityData = new EntityData();
        entityData.loadSpine(rect);
        entityData.bounds = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        SkeletonLoader RendererHandler = loadSoundEffect(entityData.spinePath, entityData.mapPath);
        String lowerCase = entityData.attributes.getOrDefault("subType", "---").toLowerCase();
        if (!lowerCase.equals("moving")) {
            Actor animatedSprite = new AnimatedSprite(RendererHandler, entityData);
            entityMap.put(animatedSprite.name, animatedSprite);
            if (this.mapId == 101) {
                this.visibleList.add(animatedSprite);
            } else {
                this.allEntities.add(animatedSprite);
            }
            return animatedSprite;
        }
        return createMovingDecoration(RendererHandler, entityData);
    }

    /**
     * Swaps in the list's backing items directly.
     */
    public final void swapEntities(int i, int i2, ObjectList<Actor> objectList) {
        Collections.swap(objectList.items, i, i2);
    }

    /**
     * "showWhen" needs the storage key to exist and "hideWhen" needs it to be absent; otherwise
     * the record is skipped and null is returned.
     */
    public MovingPlatform createDecorationImage(CustomMap<String, String> rect) {
        String str = rect.get("name");
        EntityData entityData = new EntityData();
        entityData.loadSprite(this, rect);
        if (entityData.attributes.containsKey("showWhen")) {
            String str2 = entityData.attributes.get("showWhen");
            if (StorageManager.readValue(str2, null) == null) {
                Debug.log(str + " not initializing because storage doesn't have the key " + str2);
                return null;
            }
        }
        if (entityData.attributes.containsKey("hideWhen")) {
            String str3 = entityData.attributes.get("hideWhen");
            if (StorageManager.readValue(str3, null) != null) {
                Debug.log(str + " not initializing because storage have the key " + str3);
                return null;
            }
        }
        MovingPlatform createDecorationImageFromStorage = createDecorationImageFromStorage(entityData);
        if (createDecorationImageFromStorage == null) {
            createDecorationImageFromStorage = new MovingPlatform(entityData);
        }
        entityMap.put(str, createDecorationImageFromStorage);
        // On map 101, decorations go into visibleList, which buildGrid places in the grid once. On
        // other maps they go into allEntities, which updateFrame updates every frame.
        // createDecorationAnimation and createDecorationText follow the same rule.
        if (this.mapId == 101) {
            this.visibleList.add(createDecorationImageFromStorage);
        } else {
            this.allEntities.add(createDecorationImageFromStorage);
        }
        return createDecorationImageFromStorage;
    }

    /**
     * Sets the alpha of every actor in allEntities; nothing happens once dispose has nulled the
     * list.
     */
    public void setEntitiesAlpha(int i) {
        BufferedList<Actor> bufferedList = this.allEntities;
        if (bufferedList != null) {
            for (IterCursor<Actor> cursor = new IterCursor<>(bufferedList.listIterator()); cursor.advance(); ) {
                cursor.getCurrent().setAlpha(i);
            }
        }
    }

    /**
     * Decoration polygons are registered by name and go to visibleList, which buildGrid places in
     * the grid once.
     */
    public DecoPolygon createDecorationPolygon(EntityData entityData) {
        DecoPolygon decoPolygon = new DecoPolygon(entityData);
        entityMap.put(decoPolygon.name, decoPolygon);
        this.visibleList.add(decoPolygon);
        return decoPolygon;
    }

    public void updateFrame() {
        // Per-frame counters and lists are emptied before the rects and sectors are recomputed.
        DebugOverlay.entitiesUpdatedCount = 0;
        DebugOverlay.entitiesUpdated.clear();
        DebugOverlay.entitiesPainted.clear();
        this.entityCountById.clear();
        this.entityList.clear();
        this.visibleEntities.clear();
        CameraManager.applyView(updateRect);
        CameraManager.scaleView(updateRect);
        updateRect.setScale(7.1f, 2.0f);
        CameraManager.applyView(soundRect);
        CameraManager.scaleView(soundRect);
        soundRect.setScale(3.6209998f, 1.05f);
        CameraManager.applyView(removeRect);
        CameraManager.scaleView(removeRect);
        removeRect.setScale(6.2125f, 1.75f);
        CameraManager.applyView(customRemoveRect);
        CameraManager.scaleView(customRemoveRect);
        customRemoveRect.setScale(4.26f, 1.2f);
        CameraManager.applyView(paintRect);
        paintRect.setScale(3.905f, 1.1f);
        // Sector ids come from updateRect's edges, passed as left, right, top, bottom.
        visibleSectorIds = this.spatialGrid.cellsInRect(updateRect.getLeft(), updateRect.getRight(), updateRect.getTop(), updateRect.getBottom());
        // After this line activeSectorIds, collisionSectorIds and visibleSectorIds are the same
        // array, the cells under updateRect, so an actor's collisions are tested wherever it updates.
        activeSectorIds = collisionSectorIds = visibleSectorIds;
        if (DebugSettings.editorMode) {
            // in the editor the update and paint areas cover exactly the screen
            float left = Debug.toWorldX(0.0f);
            float right = Debug.toWorldX(GameManager.screenWidth);
            float top = Debug.toWorldY(0.0f);
            float bottom = Debug.toWorldY(GameManager.screenHeight);
            float width = right - left;
            ScaledRect scaledRect = updateRect;
            // In the editor, the rects are first rescaled to the screen width, then their edges
            // are set to the screen's world corners.
            scaledRect.setUniformScale(width / scaledRect.getWidth());
            ScaledRect scaledRect2 = paintRect;
            scaledRect2.setUniformScale(width / scaledRect2.getWidth());
            ScaledRect scaledRect3 = updateRect;
            scaledRect3.left = left;
            scaledRect3.right = right;
            scaledRect3.top = top;
            scaledRect3.bottom = bottom;
            ScaledRect scaledRect4 = paintRect;
            scaledRect4.left = left;
            scaledRect4.right = right;
            scaledRect4.top = top;
            scaledRect4.bottom = bottom;
            // Only visibleSectorIds and collisionSectorIds switch to the screen cells.
            // activeSectorIds keeps the array computed above.
            visibleSectorIds = this.spatialGrid.cellsInRect(left, right, top, bottom);
            collisionSectorIds = this.spatialGrid.cellsInRect(left, right, top, bottom);
        }
        // The cursor walks allEntities so that the current actor can be removed in place.
        IterCursor<Actor> cursor = new IterCursor<>(this.allEntities.listIterator());
        // Every change to allEntities during the frame, including changes made inside
        // actor.update(), happens between this beginBuffering() and the flush() at the end. The current
        // actor is removed through the cursor.
        this.allEntities.beginBuffering();
        // Marks actors in the update cells that overlap updateRect. The main loop below also
        // accepts actors that isHitBy reports, so an actor can be updated without being marked.
        for (int sector : visibleSectorIds) {
            CustomMap<Integer, Actor> updateActors = this.spatialGrid.getCell(sector).getAllActors();
            for (IterCursor<Integer> keys = updateActors.keyIterator(); keys.advance(); ) {
                Actor actor = updateActors.get(keys.getCurrent());
                if (!actor.markedForUpdate && actor.intersects(updateRect)) {
                    actor.markedForUpdate = true;
                }
            }
        }
        runFrameCallbacks();
        this.gridInsertCount = 0;
        // Each actor in range is activated if needed, taken out of its grid cells if it moved or
        // is hidden, updated, and then either removed when hidden or considered for painting and
        // placed in the grid again. An actor out of range that is still active is stopped and its
        // bounds refreshed.
        while (cursor.advance()) {
            Actor actor = cursor.getCurrent();
            if (actor.markedForUpdate || actor.isHitBy(updateRect)) {
                if (!actor.isActive()) {
                    actor.activate();
                }
                // An actor in the grid is taken out of its cells before updating, so
                // updateGridPosition can place it again afterwards. A cell index outside the grid
                // hides the actor and stops the loop, and the actor is then removed in this same
                // pass. An actor that has not moved and is not hidden stays where it is.
                if (actor.boneIndices != null) {
                    if (actor.hasMoved() || actor.isHidden()) {
                        actor.needsGridUpdate = true;
                        int i = 0;
                        while (true) {
                            int[] indices = actor.boneIndices;
                            if (i >= indices.length) {
                                break;
                            }
                            if (indices[i] >= 0) {
                                int cellIndex = indices[i];
                                SpatialGrid grid = this.spatialGrid;
                                if (cellIndex <= grid.cells.length - 1) {
                                    grid.getCell(indices[i]).getAllActors().remove(actor.getUid());
                                    PooledActor skeleton = actor.skeleton;
                                    if (skeleton != null) {
                                        if (skeleton.isGroupMember) {
                                            this.spatialGrid.getCell(actor.boneIndices[i]).getAllActors().remove(actor.getUid());
                                        } else {
                                            this.spatialGrid.getCell(actor.boneIndices[i]).getVisibleActors().remove(actor.getUid());
                                        }
                                    }
                                    i++;
                                    continue;
                                }
                            }
                            actor.setHidden(true);
                            break;
                        }
                    }
                } else {
                    // An actor with no cell indices is always placed after its update.
                    actor.needsGridUpdate = true;
                }
                // An exception in one actor's update is reported and the frame goes on. In the
                // editor only DirectionalMover actors update.
                try {
                    if (!DebugSettings.editorMode) {
                        actor.update();
                    } else if (actor instanceof DirectionalMover) {
                        actor.update();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.reportError("Exception in: " + actor);
                }
                DebugOverlay.entitiesUpdatedCount++;
                DebugOverlay.recordUpdated(actor);
                // The skeleton's spawnOffset and effects are cleared so the removed actor leaves
                // nothing behind.
                if (actor.isHidden()) {
                    actor.onRemove();
                    cursor.removeCurrent();
                    PooledActor skeleton = actor.skeleton;
                    if (skeleton != null) {
                        skeleton.spawnOffset = 0.0f;
                        skeleton.clearEffects();
                    }
                } else {
                    if (actor.intersects(paintRect)) {
                        addEntityToList(actor);
                    } else {
                        actor.onNotPainted();
                    }
                    updateGridPosition(actor);
                }
            } else if (actor.isActive()) {
                actor.stopNow();
                actor.updateBounds();
            }
            // The mark is cleared for every actor walked, so each frame marks afresh.
            actor.markedForUpdate = false;
        }
        if (!DebugSettings.editorMode) {
            InputDebugger.update();
        }
        DialogManager.update();
        // Updatable actors in the collision cells are painted and activated while they overlap
        // paintRect, and stopped otherwise. addEntityToList skips any already painted this frame.
        for (int sector : collisionSectorIds) {
            GridCell cell = this.spatialGrid.getCell(sector);
            for (int i2 = 0; i2 < cell.getUpdatableCount(); i2++) {
                Actor actor = cell.getUpdatable(i2);
                if (actor.intersects(paintRect)) {
                    if (!actor.isActive()) {
                        actor.activate();
                    }
                    addEntityToList(actor);
                } else if (actor.isActive()) {
                    actor.stopNow();
                }
            }
        }
        // entityList is sorted before GUI entities are pulled out, so both lists stay in
        // drawOrder.
        sortEntityList();
        if (this.mapId != 101) {
            removeInactiveEntities();
        }
        // Applies every change buffered during the frame to allEntities.
        this.allEntities.flush();
        DebugOverlay.recordDebugValue("Grid Insertions", "" + this.gridInsertCount);
    }

    /**
     * Moving platforms go to allEntities for per-frame updates, on any map id.
     */
    public final MovingDecoPolygon createMovingPlatform(EntityData entityData) {
        MovingDecoPolygon movingPlatform = configureMovingPlatform(entityData);
        this.allEntities.add(movingPlatform);
        entityMap.put(movingPlatform.name, movingPlatform);
        return movingPlatform;
    }

    /**
     * The flag is cleared before placing, so an actor is placed at most once per call, and each
     * placement is counted.
     */
    public final void updateGridPosition(Actor actor) {
        if (actor.needsGridUpdate) {
            actor.needsGridUpdate = false;
            this.gridInsertCount++;
            actor.updateBounds();
            this.spatialGrid.placeEntity(actor);
        }
    }

    /**
     * Text decorations follow the same rule as createDecorationImage: visibleList on map 101,
     * allEntities otherwise.
     */
    public final TextNode createDecorationText(CustomMap<String, String> rect) {
        EntityData entityData = new EntityData();
        entityData.loadSprite(this, rect);
        String name = entityData.name;
        TextNode textNode = loadEntityData(entityData);
        if (textNode == null) {
            textNode = new TextNode(entityData);
        }
        if (this.mapId == 101) {
            this.visibleList.add(textNode);
        } else {
            this.allEntities.add(textNode);
        }
        entityMap.put(name, textNode);
        return textNode;
    }

    /**
     * Updates the sprite queue, then each updateList actor. A hidden actor is removed; i-- keeps
     * the next actor from being skipped, and its uid is taken out of the visible map of every cell
     * it was indexed in. Unlike updateFrame, these cell indices are not range-checked here.
     */
    public void updateUpdateList() {
        this.sceneData.update();
        for (int i = 0; i < this.updateList.size(); i++) {
            Actor actor = this.updateList.get(i);
            actor.update();
            if (actor.isHidden()) {
                actor.onRemove();
                this.updateList.removeAt(i);
                i--;
                if (actor.boneIndices != null) {
                    int i2 = 0;
                    while (true) {
                        int[] indices = actor.boneIndices;
                        if (i2 >= indices.length) {
                            break;
                        }
                        this.spatialGrid.getCell(indices[i2]).getVisibleActors().remove(actor.getUid());
                        i2++;
                    }
                }
            }
        }
    }

    /**
     * Builds a CustomEnemy from a skeleton record, using createSkinEntity's result when it returns
     * one.
     */
    public Actor createCustomAnimation(CustomMap<String, String> rect) {
        Debug.log("createEnemyCustomAnimation: " + rect.get("name"));
        EntityData entityData = new EntityData();
        entityData.loadSpine(rect);
        SkeletonLoader skeletonLoader = loadSoundEffect(entityData.spinePath, entityData.mapPath);
        CustomEnemy customEnemy = createSkinEntity(skeletonLoader, entityData);
        entityData.attributes.getOrDefault("subType", "---").toLowerCase();
        return customEnemy == null ? new CustomEnemy(skeletonLoader, entityData) : customEnemy;
    }

    /**
     * Dispatches on the trimmed, upper-cased "type". Several kinds, such as switches, cinematics,
     * waves, wave managers and spawn points, are built here and handed on only through the
     * factory. CAMNODE, GAMEOBJECT and unknown types are created only by the factory, so with a
     * null factory they produce nothing.
     */
    public final void createEntity(EntityFactory factory, CustomMap<String, String> gameObjectData) {
        String upperCase = gameObjectData.get("type").trim().toUpperCase();
        Debug.log("create Entity:: type:" + upperCase + ", name:" + gameObjectData.get("name"));
        switch (upperCase) {
            case "SWITCH": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                String switchType = entityData.attributes.getOrDefault("type", "---").trim().toUpperCase();
                // The switch's own "type" attribute picks the door (WorldBossLevel, the level board the hero enters) for "DOOR" and a plain Switch for
                // anything else.
                Switch entitySwitch = !switchType.equals("DOOR") ? new Switch(entityData) : new WorldBossLevel(entityData);
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, entitySwitch, "SWITCH");
                }
                break;
            }
            case "AREALIGHT": {
                Actor actor = createEnemy(gameObjectData);
                actor.init();
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, actor);
                }
                break;
            }
            case "CINEMATICNODE": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                Cinematic cinematic = new Cinematic(this, entityData);
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, cinematic, "CINEMATIC_NODE");
                }
                break;
            }
            case "STATICLIGHT": {
                Actor actor = createStaticLight(gameObjectData);
                actor.init();
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, actor);
                }
                break;
            }
            // Player spawn points are logged and not created.
            case "SPAWNPOINTPLAYER":
                Debug.log("Can't create Entity:: type:" + upperCase + ", name:" + gameObjectData.get("name"));
                break;
            // Music and sound nodes are added to the entity list whether or not a factory is
            // given.
            case "MUSICNODE": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                Actor actor = new MusicNode(entityData);
                EntityCreatorJA3.addElementEntityList(this, actor, actor.name);
                break;
            }
            case "DECORATIONPOLYGON": {
                EntityData entityData = new EntityData();
                entityData.loadPolygon(this, gameObjectData);
                String subType = entityData.attributes.getOrDefault("subType", "---").toLowerCase();
                Actor actor;
                if (!subType.equals("moving")) {
                    actor = createDecorationPolygon(entityData);
                } else {
                    actor = createMovingPlatform(entityData);
                }
                actor.init();
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, actor);
                }
                break;
            }
            case "DECORATIONTEXT": {
                Actor actor = createDecorationText(gameObjectData);
                actor.init();
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, actor);
                }
                break;
            }
            case "PATH": {
                PathFollower pathFollower = new PathFollower(gameObjectData);
                this.pathMap.put(pathFollower.name, pathFollower);
                break;
            }
            case "WAVE": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                WaveSpawner waveSpawner = new WaveSpawner(entityData);
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, waveSpawner, "WAVE");
                }
                break;
            }
            case "COLLIDER": {
                Collider collider = createCollider(gameObjectData);
                collider.extraProperties = gameObjectData;
                if (factory != null) {
                    factory.onColliderCreatedEvent(collider, gameObjectData);
                }
                break;
            }
            case "DECORATIONANIMATION": {
                Actor actor = createDecorationAnimation(gameObjectData);
                actor.init();
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, actor);
                }
                break;
            }
            case "SOUNDNODE": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                Actor actor = new SoundNode(entityData);
                EntityCreatorJA3.addElementEntityList(this, actor, actor.name);
                break;
            }
            case "CAMNODE":
                if (factory != null) {
                    factory.createCustomObject(this, gameObjectData, upperCase);
                }
                break;
            // Camera areas go straight to CameraManager, using the position from the record.
            case "CAMRECT": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                CameraManager.addArea(entityData.position, gameObjectData, entityData);
                break;
            }
            case "WAVE_MANAGER": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                WaveManager waveManager = new WaveManager(entityData);
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, waveManager, "WAVE_MANAGER");
                }
                break;
            }
            case "MAPINFO":
                applyMapInfo(gameObjectData);
                break;
            case "DECORATIONIMAGE": {
                Actor actor = createDecorationImage(gameObjectData);
                if (actor != null) {
                    actor.init();
                }
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, actor);
                }
                break;
            }
            case "SPAWNPOINT": {
                EntityData entityData = new EntityData();
                entityData.loadSprite(this, gameObjectData);
                BoneFollower spawnPoint = new BoneFollower(entityData);
                if (factory != null) {
                    factory.onEntityCreatedEvent(this, spawnPoint, "SPAWNPOINT");
                }
                break;
            }
            case "GAMEOBJECT":
                if (factory != null) {
                    factory.createGameObject(this, gameObjectData);
                }
                break;
            // Unknown types containing "GUI" go to createGUIEntity; any other unknown type goes to
            // createCustomObject.
            default:
                if (factory != null) {
                    if (upperCase.contains("GUI")) {
                        factory.createGUIEntity(this, gameObjectData, upperCase);
                        break;
                    }
                    factory.createCustomObject(this, gameObjectData, upperCase);
                }
                break;
        }
    }

    /**
     * Always returns null, so createDecorationImage always builds a plain MovingPlatform.
     */
    public final MovingPlatform createDecorationImageFromStorage(EntityData entityData) {
        return null;
    }

    /**
     * True only for typeIds 364 and 3013. updateEntities then activates hidden actors of these
     * types instead of only resetting them.
     */
    public final boolean isIgnoredEntityId(int i) {
        return i == 364 || i == 3013;
    }
}
