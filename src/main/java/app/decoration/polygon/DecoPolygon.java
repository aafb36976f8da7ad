/*
 * Draws decorative polygons with parallax and optional UV scrolling. The constructor and
 * reloadDefinition turn a definition's per-mesh vertex, UV and tint arrays into five-float vertex
 * buffers, derive a parallax factor from the depth value position[2], and widen the culling edges.
 * render shifts each draw by that factor times the camera offset, and the hit tests and edge
 * getters apply the same shift against the update rectangle or the camera. Polygons that have UV
 * scroll speeds and an originalBounds attribute join static groups of equal bounds.
 * spawnMergedEmptyObjects later turns those groups into frozen holder platforms and then empties
 * the groups. The uvScrollRegistered flag decides whether a polygon's UVs advance in
 * updateAnimation or in render.
 */
package app.decoration.polygon;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.camera.CameraManager;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.core.WrappedSet;
import app.core.AnalyticsTracker;
import app.debug.Debug;
import app.gameplay.GameplayScreen;
import game.assets.AdManager;
import game.assets.EntityData;
import game.assets.LevelManager;
import game.assets.MovingPlatform;
import game.cinematic.Cinematic;
import game.core.Actor;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;
import game.core.VertexBuffer;
import e.b.a.u.r.e_2;

public class DecoPolygon extends Actor {
    // polygons with UV scrolling, grouped by their original bounds
    public static final CustomMap<float[], ObjectList<DecoPolygon>> boundsGroups = new CustomMap<>();
    /**
     * Holds one array per group, in order of first registration. registerSharedBounds matches by
     * the four values, so equal bounds from a later array share the first array as their
     * boundsGroups key.
     */
    public static final WrappedSet<float[]> sharedBoundsList = new WrappedSet<>();
    /**
     * Recomputed on each visible render: fixed at 100 under Debug.enabled, otherwise the value
     * that setAlpha writes, times 255 and truncated.
     */
    public int alphaByte;
    /**
     * Set only while validate runs, so a re-entrant validate call returns at once.
     */
    public boolean disposing = false;
    /**
     * Union of the bounds passed to applyBounds and the polygon's own box. updateBounds reads it
     * only once hasExtraBounds is set.
     */
    public float[] expandedBounds;
    /**
     * Edge offsets from the definition position: indices 0 and 2 are x, 1 and 3 are y, with the
     * smaller value first, as the hit tests expect.
     */
    public float[] localBounds;
    /**
     * One buffer per definition mesh. UV scrolling edits the vertex data in place.
     */
    public VertexBuffer[] meshes;
    /**
     * Looked up lazily by the name Deco_Polygon_Moving.000 and cached. Its currentSpeed gates UV
     * scrolling when usesMovingPolygon is set.
     */
    public Actor moverEntity;
    /**
     * Set on boss levels. Scrolling pauses while the hero is idle on the ground or while
     * isOnStateTwo or isOnStateForty reports true.
     */
    public boolean usesGameTimer;
    public boolean usesMovingPolygon;
    /**
     * Running U offset. Once it passes 1, every U value drops by 1 and the offset wraps, which
     * keeps U bounded.
     */
    public float uvOffset;
    public boolean uvScrollRegistered = false;
    /**
     * UV units per update: the negated attribute divided by the bounds width, so 50 over a width
     * of 200 gives -0.25.
     */
    public float uvScrollSpeedX;
    public float uvScrollSpeedY;
    /**
     * When false, render skips drawing but still advances UV scrolling, because the scroll step
     * runs before this check.
     */
    public boolean visibleFlag;
    public boolean hasExtraBounds;
    /**
     * Edge positions as first placed. Only the constructor, reloadDefinition and translate change
     * them.
     */
    public float initialLeft;
    public float initialRight;
    public float initialTop;
    public float initialBottom;
    public boolean movesWithPlayer;
    /**
     * Set only from the moveWithPlayer attribute. It enables path speed matching in onAfterMove.
     */
    public boolean followsPlayerX;
    /**
     * Depth divided by -1000: z = 500 gives -0.5, and z = -200 gives 0.2. It is zero when
     * movesWithPlayer is false.
     */
    public float scrollFactor;
    /**
     * A locked axis gets neither the parallax shift nor the scroll widening.
     */
    public boolean lockedX;
    public boolean lockedY;
    /**
     * Sine and cosine of the rotation in degrees, passed to every draw call.
     */
    public float shaderParamA;
    public float shaderParamB;

    public DecoPolygon(EntityData def) {
        super(def);
        float[] fArr = def.bounds;
        this.localBounds = fArr;
        this.expandedBounds = new float[4];
        // Edges are the definition position plus the local offsets. For example, x 100 with bounds
        // 0 and 50 gives startX 100 and targetX 150. The initial copies keep these values.
        float f2 = def.position[0];
        this.startX = f2 + fArr[0];
        this.initialLeft = this.startX;
        this.targetX = f2 + fArr[2];
        this.initialRight = this.targetX;
        float f3 = def.position[1];
        this.startY = f3 + fArr[1];
        this.initialTop = this.startY;
        this.targetY = f3 + fArr[3];
        this.initialBottom = this.targetY;
        this.meshes = new VertexBuffer[def.vertices.length];
        // Tint precedence: per-vertex tints first, then one tint per mesh, then the single
        // def.tintColor for every vertex.
        if (def.tintVertices != null) {
            buildTexturedMeshes(def);
        } else if (def.tintColors != null) {
            buildColoredMeshes(def);
        } else {
            buildPlainMeshes(def);
        }
        // A moveWithPlayer attribute replaces the depth with its parsed value and sets
        // followsPlayerX. Without it, parallax turns on beyond a depth of 20 either way, so z 15
        // gives false unless move is true.
        boolean b2 = def.attributes.containsKey("moveWithPlayer");
        this.movesWithPlayer = b2;
        if (b2) {
            this.followsPlayerX = b2;
            def.position[2] = Float.parseFloat(def.attributes.get("moveWithPlayer"));
            this.position.z = def.position[2];
        } else {
            this.movesWithPlayer = Math.abs(def.position[2]) > 20.0f;
            this.movesWithPlayer = Boolean.parseBoolean(def.attributes.getOrDefault("move", "" + this.movesWithPlayer));
        }
        this.scrollFactor = this.movesWithPlayer ? (-def.position[2]) / 1000.0f : 0.0f;
        this.lockedX = Boolean.parseBoolean(def.attributes.getOrDefault("lockX", "false"));
        this.lockedY = Boolean.parseBoolean(def.attributes.getOrDefault("lockY", "false"));
        // Widening runs only for depths of magnitude up to 1000, which keeps the denominator 1000
        // - |z| in extendBoundsForScroll from going negative.
        if (Math.abs(def.position[2]) <= 1000.0f) {
            extendBoundsForScroll(def);
        }
        GeometryUtils.distance(this.localBounds[0], this.localBounds[1],
                this.localBounds[2], this.localBounds[3]);
        this.visibleFlag = true;
        this.shaderParamA = GeometryUtils.sinDegrees(this.rotation);
        this.shaderParamB = GeometryUtils.cosDegrees(this.rotation);
        // Meshes must be built before this release, because the builders read these arrays. The
        // attribute copies of the geometry are dropped as well.
        def.uvs = null;
        def.tintVertices = null;
        def.tintColors = null;
        def.vertices = null;
        def.getAttributes().remove("triangles");
        def.getAttributes().remove("uvs");
        def.getAttributes().remove("vertices");
        // When originalBounds is present, it supplies the width used for the speed. If its value
        // contains a colon, only the text after the first colon, up to any second one, is parsed.
        if (def.attributes.containsKey("uvScrollSpeedX")) {
            float[] originalBounds = this.localBounds;
            if (def.attributes.get("originalBounds") != null) {
                originalBounds = def.attributes.get("originalBounds").contains(":") ?
                        GeometryUtils.parseVector(
                                def.attributes.get("originalBounds").split(":")[1]
                        ) : GeometryUtils.parseVector(
                        def.attributes.get("originalBounds")
                );
            }
            this.uvScrollSpeedX =
                    (-Float.parseFloat(def.attributes.get("uvScrollSpeedX")))
                            / Math.abs(originalBounds[2] - originalBounds[0]);
            // Only polygons with originalBounds join a group. Without it, the polygon keeps
            // scrolling in render.
            if (def.attributes.get("originalBounds") != null) {
                registerSharedBounds(originalBounds);
            }
        }
        if (def.attributes.containsKey("uvScrollSpeedY")) {
            float[] originalBounds2 = this.localBounds;
            if (def.attributes.get("originalBounds") != null) {
                originalBounds2 = def.attributes.get("originalBounds").contains(":") ?
                        GeometryUtils.parseVector(
                                def.attributes.get("originalBounds").split(":")[1]
                        ) : GeometryUtils.parseVector(
                        def.attributes.get("originalBounds")
                );
            }
            // The Y speed divides by the height, from indices 3 and 1, instead of the width.
            this.uvScrollSpeedY =
                    (-Float.parseFloat(def.attributes.get("uvScrollSpeedY")))
                            / Math.abs(originalBounds2[3] - originalBounds2[1]);
            if (def.attributes.get("originalBounds") != null) {
                registerSharedBounds(originalBounds2);
            }
        }
        // Both level flags come from the level that is current at construction time.
        if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getId())) {
            this.usesGameTimer = true;
        }
        if (LevelManager.getCurrentLevel().getId() == 19) {
            this.usesMovingPolygon = true;
        }
    }

    // Creates one empty holder object per distinct position of the polygons sharing the same bounds.
    public static void spawnMergedEmptyObjects() {
        // Iterates the groups as the constructors have filled them so far. Both static collections
        // are emptied at the end, so any polygon registered later appears only in a later call.
        IterCursor<float[]> values = sharedBoundsList.iterator();
        ObjectList<Vec3> mergedPositions = new ObjectList<>();
        while (values.advance()) {
            mergedPositions.clear();
            float[] bounds = values.getCurrent();
            ObjectList<DecoPolygon> decoPolygons = boundsGroups.get(bounds);
            // Positions are deduplicated by exact float equality of x and y, ignoring z. Polygons
            // at (10,5), (10,5) and (40,5) give two holders.
            for (int i2 = 0; i2 < decoPolygons.size(); i2++) {
                Vec3 pos = decoPolygons.get(i2).position;
                if (mergedPositions.size() == 0) {
                    mergedPositions.add(decoPolygons.get(i2).position);
                } else {
                    boolean isNew = true;
                    for (int i3 = 0; i3 < mergedPositions.size(); i3++) {
                        Vec3 p = mergedPositions.get(i3);
                        if (p.x == pos.x && p.y == pos.y) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        mergedPositions.add(pos);
                    }
                }
            }
            for (int i4 = 0; i4 < mergedPositions.size(); i4++) {
                // Each holder sits at one distinct position with depth 0 and shares the group's
                // bounds array.
                EntityData entityData2 = new EntityData();
                entityData2.resetDefaults();
                entityData2.position[0] = mergedPositions.get(i4).x;
                entityData2.position[1] = mergedPositions.get(i4).y;
                entityData2.position[2] = 0.0f;
                entityData2.bounds = bounds;
                entityData2.name = "EmptyObject" + bounds.hashCode() + AnalyticsTracker.nextId();

                MovingPlatform emptyObject = new MovingPlatform(entityData2);
                emptyObject.children = new ObjectList<>();
                // Children are the group's polygons whose x and y exactly equal the holder's
                // position.
                for (int i5 = 0; i5 < decoPolygons.size(); i5++) {
                    Vec3 p2 = decoPolygons.get(i5).position;
                    if (p2.x == emptyObject.position.x &&
                            p2.y == emptyObject.position.y) {
                        ((ObjectList) emptyObject.children).add(decoPolygons.get(i5));
                        // A child that follows the player has its flag cleared, which moves its UV
                        // scrolling back from updateAnimation to render.
                        if (decoPolygons.get(i5).followsPlayerX) {
                            decoPolygons.get(i5).uvScrollRegistered = false;
                        }
                    }
                }

                // The holder is frozen, then registered with the map and added to the entity list
                // under its generated name.
                emptyObject.frozen = true;
                MapManager.getInstance().registerEntity(emptyObject);
                EntityCreatorJA3.addToList(MapManager.getInstance(), emptyObject,
                        entityData2.name);
            }
        }
        // With the statics cleared, a second call with no new registrations spawns nothing.
        mergedPositions.clear();
        sharedBoundsList.clear();
        boundsGroups.clear();
    }

    @Override // game.core.Actor
    public boolean isHitBy(ScaledRect bounds) {
        // When isGUIEntity is set and viewOrigin exists, parallax is ignored and the edges are
        // tested relative to the view origin.
        if (this.isGUIEntity && MapManager.getInstance().mapMinBounds != null) {
            if (!(this.startX - MapManager.getInstance().mapMinBounds.x < GameManager.screenWidth) || !(this.targetX - MapManager.getInstance().mapMinBounds.x > 0.0f) || !(this.startY - MapManager.getInstance().mapMinBounds.y < GameManager.screenHeight) ||
                    !(this.targetY - MapManager.getInstance().mapMinBounds.y > 0.0f)) {
                return false;
            }
            return true;
        }
        // Parallax shift: the update rectangle's center minus the position, times scrollFactor
        // unless the axis is locked. With center x 600, position x 400 and factor -0.5, xOffset is
        // -100, so edges 380..420 are tested as 280..320.
        float xOffset = (bounds.getCenterXFromBounds() - this.position.x) * (this.lockedX ? 0.0f : this.scrollFactor);
        float yOffset = (bounds.getCenterYFromBounds() - this.position.y) * (this.lockedY ? 0.0f : this.scrollFactor);
        // Comparisons are strict, so a box that only touches a rectangle edge is a miss. The y
        // tests treat top as the smaller value.
        if (!(this.startX + xOffset < bounds.right) || !(this.targetX + xOffset > bounds.left) 
                || !(this.startY + yOffset < bounds.bottom) || !(this.targetY + yOffset > bounds.top)) {
            return false;
        }
        return true;
    }

    @Override // game.core.Actor
    public void onUnhandledFloatSwitch(Switch it, String s2, float value) {
        if (s2.equalsIgnoreCase("setAlpha")) {
            this.color.d = value;
        } else if (s2.equalsIgnoreCase("changeScrollSpeedX")) {
            this.uvScrollSpeedX = value;
        }
    }

    @Override // game.core.Actor
    public void onAfterMove() {
        // Does nothing when there is no path or while its direction is 0.
        if (this.currentPath == null || this.currentPath.direction == 0) {
            return;
        }
        updateBounds();
        // For player-following polygons on a playing path with non-zero speed, the path's
        // direction and speed are derived again on every step.
        if (this.followsPlayerX && this.currentPath != null && this.currentPath.playState == 1 && this.currentPath.speed != 0.0f) {
            MapManager m = MapManager.getInstance();
            float pathLen = m.mapMinBounds.x - m.mapMaxBounds.x;
            // targetPos is the width scaled by the path's elapsed fraction. Width 200 at time 1 of
            // duration 2 gives 100. A map span of -50 then gives (100 + 50) / 100 = 1.5, so
            // direction 1 and speed 1.5.
            float targetPos = (((this.localBounds[2] - this.localBounds[0]) * (this.currentPath.time)) / this.currentPath.totalDuration);
            float percentDifferent = (targetPos - pathLen) / targetPos;
            if (Math.abs(pathLen) > 0.0f) {
                if (percentDifferent < 0.0f) {
                    this.currentPath.direction = -1;
                } else {
                    this.currentPath.direction = 1;
                }
                this.currentPath.speed = Math.abs(percentDifferent);
                return;
            }
            // A zero map span resets the path to forward at speed 1.
            this.currentPath.speed = 1.0f;
            this.currentPath.direction = 1;
        }
    }

    @Override // game.core.Actor
    public void onUnhandledStringSwitch(Switch it, String propertyName, String propertyValue) {
        if (propertyName.equalsIgnoreCase("visible")) {
            // Any value other than true, in any case, hides the polygon.
            this.visibleFlag = propertyValue.equalsIgnoreCase("true");
        }
    }

    @Override // game.core.Actor
    public float getTargetY() {
        // Applies the same parallax shift as isHitBy against the update rectangle's center, so
        // culling sees the shifted edge. getStartX, getTargetX and getStartY do the same.
        return this.targetY + ((MapManager.updateRect.getCenterYFromBounds() - this.position.y) * (this.lockedY ? 0.0f : this.scrollFactor));
    }

    /**
     * Polygons whose uvScrollRegistered is false scroll their UVs here. Registered polygons scroll
     * in updateAnimation instead, so the flag decides which of the two paths runs for a given polygon.
     */
    @Override // game.core.Actor
    public void render(e_2 batch, Vec3 position) {
        if (!this.uvScrollRegistered) {
            boolean applyUvScroll = true;
            // Scrolling stops whenever the cached mover's currentSpeed is not positive.
            if (this.usesMovingPolygon) {
                if (this.moverEntity == null) {
                    this.moverEntity = MapManager.entityMap.get("Deco_Polygon_Moving.000");
                }
                if (!(this.moverEntity.currentSpeed > 0.0f)) {
                    applyUvScroll = false;
                }
            } else if (this.usesGameTimer && ((!GameplayScreen.hero.movingRight && !GameplayScreen.hero.movingLeft && GameplayScreen.hero.onGround) || GameplayScreen.hero.isOnStateTwo() || GameplayScreen.hero.isOnStateForty())) {
                applyUvScroll = false;
            }
            // Nothing scrolls while AdManager.adShowing is set.
            if (applyUvScroll && !AdManager.adShowing) {
                if (this.uvScrollSpeedX != 0.0f) {
                    this.uvOffset += this.uvScrollSpeedX;
                    for (int i4 = 0; i4 < this.meshes.length; i4++) {
                        int i5 = 0;
                        // each vertex is 5 floats: x, y, color, u, v
                        while (true) {
                            float[] fArr2 = this.meshes[i4].data;
                            if (i5 >= fArr2.length) {
                                break;
                            }
                            // Each U moves by the speed, plus an extra -1 on the update where
                            // uvOffset passes 1. With speed 0.3 and uvOffset 0.9, the offset
                            // becomes 1.2, every U moves by -0.7, and the offset wraps to 0.2.
                            fArr2[i5 + 3] = (this.uvOffset > 1.0f ? fArr2[i5 + 3] - 1.0f : fArr2[i5 + 3]) + this.uvScrollSpeedX;
                            i5 += 5;
                        }
                    }
                    // The wrap happens after all meshes are done, so every mesh sees the same
                    // uvOffset test.
                    if (this.uvOffset > 1.0f) {
                        this.uvOffset -= 1.0f;
                    }
                }
                // V values move by the speed on each update, with no offset counter.
                if (this.uvScrollSpeedY != 0.0f) {
                    for (int i6 = 0; i6 < this.meshes.length; i6++) {
                        int i7 = 0;
                        while (true) {
                            float[] fArr3 = this.meshes[i6].data;
                            if (i7 >= fArr3.length) {
                                break;
                            }
                            int i8 = i7 + 4;
                            fArr3[i8] = fArr3[i8] + this.uvScrollSpeedY;
                            i7 += 5;
                        }
                    }
                }
            }
        }
        if (this.visibleFlag) {
            // The draw offset is scrollFactor times the camera center minus the position, on
            // unlocked axes. The caller's origin is also subtracted from the polygon position in
            // the draw call below.
            float dx = (!this.lockedX ? this.scrollFactor : 0.0f) * (CameraManager.getCenterX() - this.position.x);
            float dy = (!this.lockedY ? this.scrollFactor : 0.0f) * (CameraManager.getCenterY() - this.position.y);
            if (Debug.enabled) {
                this.alphaByte = 100;
            } else {
                this.alphaByte = (int) (this.color.d * 255.0f);
            }
            VertexBuffer[] vertexBufferArr = this.meshes;
            for (VertexBuffer vertexBuffer : vertexBufferArr) {
                // Every mesh is drawn with the same offset, depth, rotation, scales, color bytes
                // and shader parameters.
                app.core.Bitmap.drawDebugPolygonScaled(batch, vertexBuffer.data, (this.position.x - position.x) + dx, (this.position.y - position.y) + dy, this.position.z, this.rotation, getAlphaScale(), getScaleY(), VertexBuffer.TRIANGLE_INDICES, vertexBuffer.batch, (int) (this.color.a * 255.0f), (int) (this.color.b * 255.0f), (int) (this.color.c * 255.0f), this.alphaByte, this.shaderParamA, this.shaderParamB);
            }
            drawDebugLines(batch, position);
        }
    }

    @Override // game.core.Actor
    public void translate(float xAmount, float yAmount, float unused) {
        super.translate(xAmount, yAmount, unused);
        this.shaderParamA = GeometryUtils.sinDegrees(this.rotation);
        this.shaderParamB = GeometryUtils.cosDegrees(this.rotation);
        // The current and initial edges move together so that they stay the same distance apart.
        // The shader parameters are refreshed after super.translate in case the rotation changed.
        this.startX += xAmount;
        this.targetX += xAmount;
        this.startY += yAmount;
        this.targetY += yAmount;
        this.initialLeft += xAmount;
        this.initialRight += xAmount;
        this.initialTop += yAmount;
        this.initialBottom += yAmount;
    }

    @Override // game.core.Actor
    public void updateAnimation() {
        // Only registered polygons scroll here. The gating and the U and V edits match those in
        // render.
        if (!this.uvScrollRegistered) {
            return;
        }
        boolean applyUvScroll = true;
        if (this.usesMovingPolygon) {
            if (this.moverEntity == null) {
                this.moverEntity = MapManager.entityMap.get("Deco_Polygon_Moving.000");
            }
            if (!(this.moverEntity.currentSpeed > 0.0f)) {
                applyUvScroll = false;
            }
        } else if (this.usesGameTimer && ((!GameplayScreen.hero.movingRight && !GameplayScreen.hero.movingLeft && GameplayScreen.hero.onGround) || GameplayScreen.hero.isOnStateTwo() || GameplayScreen.hero.isOnStateForty())) {
            applyUvScroll = false;
        }
        if (applyUvScroll && !AdManager.adShowing) {
            if (this.uvScrollSpeedX != 0.0f) {
                this.uvOffset += this.uvScrollSpeedX;
                for (int i2 = 0; i2 < this.meshes.length; i2++) {
                    int i3 = 0;
                    while (true) {
                        float[] fArr = this.meshes[i2].data;
                        if (i3 >= fArr.length) {
                            break;
                        }
                        fArr[i3 + 3] = (this.uvOffset > 1.0f ? fArr[i3 + 3] - 1.0f : fArr[i3 + 3]) + this.uvScrollSpeedX;
                        i3 += 5;
                    }
                }
                if (this.uvOffset > 1.0f) {
                    this.uvOffset -= 1.0f;
                }
            }
            if (this.uvScrollSpeedY != 0.0f) {
                for (int i4 = 0; i4 < this.meshes.length; i4++) {
                    int i5 = 0;
                    while (true) {
                        float[] fArr2 = this.meshes[i4].data;
                        if (i5 >= fArr2.length) {
                            break;
                        }
                        int i6 = i5 + 4;
                        fArr2[i6] = fArr2[i6] + this.uvScrollSpeedY;
                        i5 += 5;
                    }
                }
            }
        }
    }

    @Override // game.core.Actor
    public VertexBuffer[] getFaces() {
        // Returns the live buffers rather than copies. After validate this is null.
        return this.meshes;
    }

    @Override // game.core.Actor
    public void updateBounds() {
        // Without extra bounds, the edges reset to position plus local offsets, which drops any
        // widening from extendBoundsForScroll.
        if (!this.hasExtraBounds) {
            this.startX = this.position.x + this.localBounds[0];
            this.targetX = this.position.x + this.localBounds[2];
            this.startY = this.position.y + this.localBounds[1];
            this.targetY = this.position.y + this.localBounds[3];
            return;
        }
        // With extra bounds, the edges only grow: each takes the outer of its current value and
        // the expanded edge, so repeated calls never shrink the box.
        this.startX = Math.min(this.expandedBounds[0], this.startX);
        this.targetX = Math.max(this.expandedBounds[2], this.targetX);
        this.startY = Math.min(this.expandedBounds[1], this.startY);
        this.targetY = Math.max(this.expandedBounds[3], this.targetY);
    }

    @Override // game.core.Actor
    public float getStartX() {
        return this.startX + ((MapManager.updateRect.getCenterXFromBounds() - this.position.x) * (this.lockedX ? 0.0f : this.scrollFactor));
    }

    @Override // game.core.Actor
    public float getTargetX() {
        return this.targetX + ((MapManager.updateRect.getCenterXFromBounds() - this.position.x) * (this.lockedX ? 0.0f : this.scrollFactor));
    }

    // Adds this polygon to the group of polygons with equal bounds, creating the group if needed.
    public final void registerSharedBounds(float[] bounds) {
        // The flag is set first, so scrolling moves to updateAnimation on every branch below.
        this.uvScrollRegistered = true;
        // The empty-list branch and the no-match branch below do the same thing: store bounds as a
        // new key and add this polygon.
        if (sharedBoundsList.size() == 0) {
            sharedBoundsList.add(bounds);
            ObjectList<DecoPolygon> objectList = boundsGroups.get(bounds);
            if (objectList == null) {
                objectList = new ObjectList<>();
            }
            objectList.add(this);
            boundsGroups.put(bounds, objectList);
            return;
        }
        boolean addingNewList = true;
        IterCursor<float[]> entries = sharedBoundsList.iterator();
        while (true) {
            if (!entries.advance()) {
                break;
            }
            float[] groupBounds = entries.getCurrent();
            // Matching is by the four values, not by array identity, so this polygon joins the
            // group keyed by the earlier array.
            if (groupBounds[0] == bounds[0] && groupBounds[1] == bounds[1] && groupBounds[2] == bounds[2] && groupBounds[3] == bounds[3]) {
                ObjectList<DecoPolygon> objectList2 = boundsGroups.get(groupBounds);
                if (objectList2 == null) {
                    objectList2 = new ObjectList<>();
                }
                objectList2.add(this);
                boundsGroups.put(groupBounds, objectList2);
                addingNewList = false;
                break;
            }
        }
        if (addingNewList) {
            sharedBoundsList.add(bounds);
            ObjectList<DecoPolygon> objectList3 = boundsGroups.get(bounds);
            if (objectList3 == null) {
                objectList3 = new ObjectList<>();
            }
            objectList3.add(this);
            boundsGroups.put(bounds, objectList3);
        }
    }

    public final void buildPlainMeshes(EntityData def) {
        // Every vertex takes its color value from the single def.tintColor. def.uvs and
        // def.textures need an entry for each mesh, and uvs needs one for each vertex.
        for (int i2 = 0; i2 < def.vertices.length; i2++) {
            // Five floats per vertex, so a mesh of 4 vertices uses 20 floats at offsets 0 to 19.
            float[] data = new float[def.vertices[i2].length * 5];
            for (int j2 = 0; j2 < def.vertices[i2].length; j2++) {
                int k2 = j2 * 5;
                int k3 = k2 + 1;
                data[k2] = def.vertices[i2][j2][0];
                int k4 = k3 + 1;
                data[k3] = def.vertices[i2][j2][1];
                int k5 = k4 + 1;
                float[] fArr = def.tintColor;
                data[k4] = e.b.a.u.b.i(fArr[0], fArr[1], fArr[2], fArr[3]);
                int k6 = k5 + 1;
                data[k5] = def.uvs[i2][j2][0];
                data[k6] = def.uvs[i2][j2][1];
            }
            this.meshes[i2] = new VertexBuffer(data, def.textures[i2]);
        }
    }

    public final void buildColoredMeshes(EntityData def) {
        // One tint per mesh: tintColors[i2] is shared by every vertex of that mesh.
        for (int i2 = 0; i2 < def.vertices.length; i2++) {
            float[] data = new float[def.vertices[i2].length * 5];
            if (def.tintColors != null) {
                for (int j2 = 0; j2 < def.vertices[i2].length; j2++) {
                    int k2 = j2 * 5;
                    int k3 = k2 + 1;
                    data[k2] = def.vertices[i2][j2][0];
                    int k4 = k3 + 1;
                    data[k3] = def.vertices[i2][j2][1];
                    int k5 = k4 + 1;
                    float[][] fArr = def.tintColors;
                    data[k4] = e.b.a.u.b.i(fArr[i2][0], fArr[i2][1], fArr[i2][2], fArr[i2][3]);
                    int k6 = k5 + 1;
                    data[k5] = def.uvs[i2][j2][0];
                    data[k6] = def.uvs[i2][j2][1];
                }
            }
            this.meshes[i2] = new VertexBuffer(data, def.textures[i2]);
        }
    }

    @Override // game.core.Actor
    public float getStartY() {
        return this.startY + ((MapManager.updateRect.getCenterYFromBounds() - this.position.y) * (this.lockedY ? 0.0f : this.scrollFactor));
    }

    public final void buildTexturedMeshes(EntityData def) {
        // Per-vertex tints: tintVertices[i2][j2] supplies each vertex's color value.
        for (int i2 = 0; i2 < def.vertices.length; i2++) {
            float[] data = new float[def.vertices[i2].length * 5];
            if (def.tintVertices != null) {
                for (int j2 = 0; j2 < def.vertices[i2].length; j2++) {
                    int k2 = j2 * 5;
                    int k3 = k2 + 1;
                    data[k2] = def.vertices[i2][j2][0];
                    int k4 = k3 + 1;
                    data[k3] = def.vertices[i2][j2][1];
                    int k5 = k4 + 1;
                    float[][][] fArr = def.tintVertices;
                    data[k4] = e.b.a.u.b.i(fArr[i2][j2][0], fArr[i2][j2][1], fArr[i2][j2][2], fArr[i2][j2][3]);
                    int k6 = k5 + 1;
                    data[k5] = def.uvs[i2][j2][0];
                    data[k6] = def.uvs[i2][j2][1];
                }
            }
            this.meshes[i2] = new VertexBuffer(data, def.textures[i2]);
        }
    }

    // Widens the culling bounds so parallax-shifted polygons are not culled too early.
    public final void extendBoundsForScroll(EntityData def) {
        if (!this.lockedX) {
            // The widening factor is |z| / (1000 - |z|), which grows steeply as |z| nears 1000.
            // For example, with z = 500, screenWidth = 100, localBounds[0] = -50 and scrollFactor
            // = -0.5, startX moves left by (319.5 - 50) * 1 = 269.5. When scrollFactor is 0,
            // signum gives 0 and the localBounds term drops out.
            this.startX -= (((6.39f * GameManager.screenWidth) / 2.0f) - (this.localBounds[0] * Math.signum(this.scrollFactor))) * (Math.abs(def.position[2]) / (1000.0f - Math.abs(def.position[2])));
            this.targetX += (((6.39f * GameManager.screenWidth) / 2.0f) + (this.localBounds[2] * Math.signum(this.scrollFactor))) * (Math.abs(def.position[2]) / (1000.0f - Math.abs(def.position[2])));
        }
        // The y widening mirrors x, using screenHeight and bounds indices 1 and 3.
        if (!this.lockedY) {
            this.startY -= (((6.39f * GameManager.screenHeight) / 2.0f) - (this.localBounds[1] * Math.signum(this.scrollFactor))) * (Math.abs(def.position[2]) / (1000.0f - Math.abs(def.position[2])));
            this.targetY += (((6.39f * GameManager.screenHeight) / 2.0f) + (this.localBounds[3] * Math.signum(this.scrollFactor))) * (Math.abs(def.position[2]) / (1000.0f - Math.abs(def.position[2])));
        }
    }

    @Override // game.core.Actor
    public void onMessage(int pathIndex, Actor other) {
    }

    public void refreshBounds() {
        updateBounds();
    }

    @Override // game.core.Actor
    public void onAnimationEnd(int animInt) {
    }

    @Override // game.core.Actor
    public void reset() {
    }

    @Override // game.core.Actor
    public void readKeepAlive() {
        // A missing keepAlive attribute counts as true. Any other value except true, in any case,
        // turns it off and skips addTextEntity.
        this.keepAliveFlag = Boolean.parseBoolean(this.definition.attributes.getOrDefault("keepAlive", "true"));
        if (this.keepAliveFlag) {
            MapManager.getInstance().addTextEntity(this);
        }
    }

    @Override // game.core.Actor
    public void onEvent(int animInt, float speed, String scaleStr) {
    }

    @Override // game.core.Actor
    public void applyBounds(float[] bounds) {
        // With given x bounds -10..300 and an own box of 0..200, the x range becomes -10..300. An
        // own box of 0..400 would give -10..400. Setting the flag switches updateBounds to its
        // growing branch.
        this.expandedBounds[0] = Math.min(bounds[0], this.position.x + this.localBounds[0]);
        this.expandedBounds[2] = Math.max(bounds[2], this.position.x + this.localBounds[2]);
        this.expandedBounds[1] = Math.min(bounds[1], this.position.y + this.localBounds[1]);
        this.expandedBounds[3] = Math.max(bounds[3], this.position.y + this.localBounds[3]);
        this.hasExtraBounds = true;
    }

    @Override // game.core.Actor
    public void validate() {
        if (this.disposing) {
            return;
        }
        // The fields are released before super.validate, and the guard stays set until that call
        // returns.
        this.disposing = true;
        this.meshes = null;
        this.localBounds = null;
        this.expandedBounds = null;
        super.validate();
        this.disposing = false;
    }

    @Override // game.core.Actor
    public void updateState() {
    }

    @Override // game.core.Actor
    public void runCinematicCommand(String name, String[] attrs, Cinematic cine) {
        if (name.equalsIgnoreCase("visible")) {
            // attrs[1] holds the value, and any text other than true hides the polygon. The two
            // checks are independent, but the names differ, so at most one applies.
            this.visibleFlag = attrs[1].equalsIgnoreCase("true");
        }
        if (name.equalsIgnoreCase("setAlpha")) {
            this.color.d = Float.parseFloat(attrs[1]);
        }
    }

    @Override // game.core.Actor
    public boolean intersects(ScaledRect bounds) {
        // GUI polygons are tested against the mapMinBounds origin and the screen size, and the
        // given rectangle is ignored.
        if (this.isGUIEntity) {
            if (!(this.startX - MapManager.getInstance().mapMinBounds.x < GameManager.screenWidth) || !(this.targetX - MapManager.getInstance().mapMinBounds.x > 0.0f) ||
                    !(this.startY - MapManager.getInstance().mapMinBounds.y < GameManager.screenHeight) ||
                    !(this.targetY - MapManager.getInstance().mapMinBounds.y > 0.0f)) {
                return false;
            }
            return true;
        } else if (bounds.layer == 1001) {
            float xOffset = (this.lockedX ? 0.0f : this.scrollFactor) * (CameraManager.getCenterX() - this.position.x);
            float yOffset = (this.lockedY ? 0.0f : this.scrollFactor) * (CameraManager.getCenterY() - this.position.y);
            if (!(this.startX + xOffset < bounds.right) || !(this.targetX + xOffset > bounds.left)
                    || !(this.startY + yOffset < bounds.bottom)
                    || !(this.targetY + yOffset > bounds.top)) {
                return false;
            }
            return true;
        } else {
            return isHitBy(bounds);
        }
    }

    @Override // game.core.Actor
    public void init() {
        super.init();
    }

    @Override // game.core.Actor
    public void onLoadComplete() {
        // Rebinds each buffer's batch to the texture at the same index in definition.textures,
        // which must have at least as many entries as there are meshes.
        int mesh = 0;
        while (true) {
            VertexBuffer[] vertexBufferArr = this.meshes;
            if (mesh >= vertexBufferArr.length) {
                return;
            }
            vertexBufferArr[mesh].batch = this.definition.textures[mesh];
            mesh++;
        }
    }

    @Override // game.core.Actor
    public void reloadDefinition() {
        // Repeats the constructor's mesh, depth, parallax, widening and release steps from the
        // reloaded definition. The UV scroll attributes and level flags are not read again, so
        // they keep their earlier values.
        super.reloadDefinition();
        this.localBounds = this.definition.bounds;
        this.expandedBounds = new float[4];
        float f2 = this.definition.position[0];
        this.startX = f2 + this.localBounds[0];
        this.initialLeft = this.startX;
        this.targetX = f2 + this.localBounds[2];
        this.initialRight = this.targetX;
        float f3 = this.definition.position[1];
        this.startY = f3 + this.localBounds[1];
        this.initialTop = this.startY;
        this.targetY = f3 + this.localBounds[3];
        this.initialBottom = this.targetY;
        this.meshes = new VertexBuffer[this.definition.vertices.length];
        if (this.definition.tintVertices != null) {
            buildTexturedMeshes(this.definition);
        } else if (this.definition.tintColors != null) {
            buildColoredMeshes(this.definition);
        } else {
            buildPlainMeshes(this.definition);
        }
        boolean b2 = this.definition.attributes.containsKey("moveWithPlayer");
        this.movesWithPlayer = b2;
        if (b2) {
            this.followsPlayerX = b2;
            this.definition.position[2] = Float.parseFloat(this.definition.attributes.get("moveWithPlayer"));
            this.position.z = this.definition.position[2];
        } else {
            this.movesWithPlayer = Math.abs(this.definition.position[2]) > 20.0f;
            this.movesWithPlayer = Boolean.parseBoolean(this.definition.attributes.getOrDefault("move", "" + this.movesWithPlayer));
        }
        this.scrollFactor = this.movesWithPlayer ? (-this.definition.position[2]) / 1000.0f : 0.0f;
        this.lockedX = Boolean.parseBoolean(this.definition.attributes.getOrDefault("lockX", "false"));
        this.lockedY = Boolean.parseBoolean(this.definition.attributes.getOrDefault("lockY", "false"));
        if (Math.abs(this.definition.position[2]) <= 1000.0f) {
            extendBoundsForScroll(this.definition);
        }
        GeometryUtils.distance(this.localBounds[0], this.localBounds[1], this.localBounds[2], this.localBounds[3]);
        this.visibleFlag = true;
        this.shaderParamA = GeometryUtils.sinDegrees(this.rotation);
        this.shaderParamB = GeometryUtils.cosDegrees(this.rotation);
        EntityData entityData = this.definition;
        entityData.uvs = null;
        entityData.tintVertices = null;
        entityData.tintColors = null;
        entityData.vertices = null;
        entityData.getAttributes().remove("triangles");
        this.definition.getAttributes().remove("uvs");
        this.definition.getAttributes().remove("vertices");
    }
}
