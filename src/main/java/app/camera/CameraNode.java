/*
 * A camera zone on the map that takes over the shared camera when something enters its bounds,
 * then steers the view each frame. Nodes are built either from level properties (bounds relative
 * to an origin, settings, activation trigger) or around a position with a 600 by 600 box and
 * settings copied from the active node. collide() runs the old node's onLeave() and then
 * takeOver(), which merges this node's settings into CameraManager's shared ones and may start a
 * blended snap. update() rebinds to the manager's shared settings, view rects and target position,
 * picks a center with followByMode(), eases zoom and position from the last view, then applies
 * locks, edge anchors and zoom-out clamping before saving the result. transitionProgress is
 * static, so every node shares one snap blend.
 */
package app.camera;

import e.b.a.u.r.e_2;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.ErrorReporter;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;
import app.collider.Collider;
import game.assets.EntityData;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.core.Bitmap;
import app.core.CustomMap;

public class CameraNode {
    /**
     * Shared by all nodes: setPendingRect() resets it to 0 and lerpToPrime() moves it toward 1, so
     * starting a snap on any node restarts the blend for every node.
     */
    public static float transitionProgress;
    public static final String[] scrollOptionNames = {"scrollOnGround", "scrollAlways", "scrollOutSideLimits", "centerCamWithGround"};
    /**
     * A static final initialised when the class loads, so it keeps the screen size seen at that
     * moment; the float cast keeps the division from being integer division.
     */
    public static final float aspectRatio = (float) GameManager.screenWidth / GameManager.screenHeight;
    /**
     * Reassigned by every update() to CameraManager.minimapNode, the same object the manager
     * holds, so changes here, such as lockDelay counting down, are changes to the shared settings.
     */
    public CameraSettings currentSettings;
    public boolean isActive2;
    /**
     * Anchor point; the "bounds" property is read relative to it.
     */
    public Vec3 origin;
    /**
     * Bound to CameraManager.viewRect in update(); this is the rect being worked out this frame.
     */
    public ScaledRect nodeRect;
    /**
     * Bound to CameraManager.savedViewRect in update() and holds the previous frame's result;
     * takeOver() also points it at the previous node's view object.
     */
    public ScaledRect cameraView;
    /**
     * Vertical easing factor. It starts at the settings lerp, is set to 0 by onLeave(), is
     * restored by takeOver(), and under scroll function 2 drifts toward 1.
     */
    public float lerpSpeed;
    /**
     * The target node's position object itself, with no copy, so lerpToPrime() writing into it
     * moves that node.
     */
    public Vec3 target;
    /**
     * This node's own settings; takeOver() copies or merges them into the manager's shared
     * settings.
     */
    public CameraSettings baseSettings;
    public ScaledRect bounds2; // -> CameraNode just need two points on the map -> bounds in map coords.
    /**
     * While true, update() hands the frame to lerpToPrime() and skips the rest of its steps.
     */
    public boolean needsSnap;
    /**
     * Never set in this class; when true, takeOver() starts a transition even if no camera
     * position is configured.
     */
    public boolean forceUpdate;
    /**
     * Zoom from the last frame. The end of update() sets it to screenWidth divided by the view
     * width, never lower than scaleMax.
     */
    public float savedZoom;
    public String name2;
    /**
     * Supplies ground heights to followHeight(), so loadBelongsTo() must run before scroll
     * function 3 is used.
     */
    public Collider belongsToGroup;
    public ScaledRect cachedRect;
    /**
     * Horizontal lead offset, eased a little each frame. takeOver() carries it over from the
     * previous node so the view does not jump.
     */
    public float smoothOffsetX;
    public float smoothOffsetY;
    /**
     * Set by clampToBounds(): 0 is target near the bottom, 1 near the left, 2 near the top, 3 near
     * the right; -1 means no edge is anchored.
     */
    public int scrollDirection = -1;
    /**
     * Dead-zone sizes and distances from followBounded(); paint() uses the margins to draw guide
     * lines.
     */
    public float marginTop;
    public float marginBottom;
    public float distToTop;
    public float distToBottom;
    /**
     * Start rect of a snap; lerpToPrime() blends from it toward the prime rect.
     */
    public ScaledRect pendingRect;
    public float offsetSpeed;
    /**
     * Counts takeovers, not frames; it is compared with maxActivation and reset by resetFrame()
     * only when keepAlive is set.
     */
    public int frameCount = 0;
    public boolean disposing3 = false;
    /**
     * Desired view center built by the follow methods before the view rect is placed on it.
     */
    public Vec3 camTarget;
    /**
     * Picks the test in contains(): 0 is overlap of the view rect, every other value is a point
     * inside the bounds. An activateBy value that is not listed leaves it at the int default 0.
     */
    public int scrollFunctionId;
    public CustomMap<String, String> props;
    /**
     * Reused by each paint() call to pass the bounds corner.
     */
    public Vec3 scratchPoint = new Vec3();
    /**
     * Added to a configured camOffsetX in both constructors; for example, 0.3 becomes 0.5.
     */
    public float followLerp = 0.2f;

    /**
     * Builds a node from level properties. The "bounds" vector is x1, y1, x2, y2 relative to vec3,
     * and each edge is cut to an int before the width is taken. For example, origin x 100.5 with
     * bounds 0 and 50 gives left 100, right 150, width 50.
     */
    public CameraNode(String name, Vec3 vec3, CustomMap<String, String> map, CustomMap<String, String> extraMap, EntityData vector2) {
        float[] fArr = GeometryUtils.parseVector(map.get("bounds"));
        this.bounds2 = new ScaledRect((int) (vec3.x + fArr[0]), (int) (vec3.y + fArr[1]), (int) (vec3.x + fArr[2]) - ((int) (vec3.x + fArr[0])), ((int) (vec3.y + fArr[3])) - ((int) (vec3.y + fArr[1])));
        this.props = extraMap;
        this.baseSettings = new CameraSettings(map, extraMap, vec3);
        // With no camera position, takeOver() leaves needsSnap false for nodes built this way, and
        // validate() would reject them as prime.
        this.baseSettings.cameraPosition = null;
        this.lerpSpeed = this.baseSettings.lerp;
        String str2 = extraMap.getOrDefault("activateBy", "playerCollision");
        // The activation trigger decides which collision test contains() uses
        switch (str2) {
        case "cameraCollision":
            this.scrollFunctionId = 0;
            break;
        case "cameraLeftCollision":
            this.scrollFunctionId = 2;
            break;
        case "playerAction":
            this.scrollFunctionId = 6;
            break;
        case "cameraRightCollision":
            this.scrollFunctionId = 3;
            break;
        case "cameraTopCollision":
            this.scrollFunctionId = 4;
            break;
        case "playerCollision":
            this.scrollFunctionId = 1;
            break;
        case "cameraBottomCollision":
            this.scrollFunctionId = 5;
            break;
        default:
            break;
        }
        this.origin = vec3;
        this.camTarget = new Vec3();
        this.name2 = name;
        // -999 marks an unset offset, which stays unset so validate() can report it.
        if (this.baseSettings.camOffsetX != -999.0f) {
            CameraSettings cameraNode2 = this.baseSettings;
            cameraNode2.camOffsetX += this.followLerp;
        }
    }
    /**
     * Blends the shared view rect from pendingRect toward the prime rect over many frames. In
     * follow mode it also moves the target to the prime rect's center; otherwise unlocked axes
     * take the current view position, so only locked axes travel to the prime position.
     */
    public void lerpToPrime() {
        // Target rect from the prime settings: width = screenWidth / cameraScale, height = width
        // / aspectRatio.
        float height = GameManager.screenWidth / this.currentSettings.cameraScale;
        float f = aspectRatio;
        ScaledRect scaledRect2 = new ScaledRect(this.currentSettings.cameraPosition.x, this.currentSettings.cameraPosition.y, height, height / f);
        if (CameraManager.followMode) {
            this.target.x = scaledRect2.getCenterXFromBounds();
            this.target.y = scaledRect2.getCenterYFromBounds();
        } else {
            if (this.currentSettings.lockX != 1) {
                scaledRect2.setCenterX(this.nodeRect.getX());
            }
            if (this.currentSettings.lockY != 1) {
                scaledRect2.setCenterY(this.nodeRect.getY());
            }
        }
        // Progress advances 3% of the remaining gap per call. Starting from 0, 0.97 to the power n
        // drops below 0.02 after about 129 calls, so the snap ends on roughly the 130th frame.
        if (Math.abs(transitionProgress - 1.0f) < 0.02f) {
            this.needsSnap = false;
        }
        // The blend uses progress from before this frame's advance, so the first frame stays
        // exactly at pendingRect.
        this.nodeRect.setCenterX(GeometryUtils.lerp(this.pendingRect.getX(), scaledRect2.getX(), transitionProgress));
        this.nodeRect.setCenterY(GeometryUtils.lerp(this.pendingRect.getY(), scaledRect2.getY(), transitionProgress));
        this.nodeRect.setBaseWidth(GeometryUtils.lerp(this.pendingRect.getWidth(), scaledRect2.getWidth(), transitionProgress));
        this.nodeRect.setBaseHeight(GeometryUtils.lerp(this.pendingRect.getHeight(), scaledRect2.getHeight(), transitionProgress));
        transitionProgress = GeometryUtils.lerp(transitionProgress, 1.0f, 0.03f);
        // Saving the result makes the normal easing start from here once the snap ends.
        this.cameraView.copyFrom(this.nodeRect);
        // Matching savedZoom to cameraScale makes update() take the plain sizing branch
        // afterwards.
        this.savedZoom = this.currentSettings.cameraScale;
    }

    /**
     * Creates a node around a point, with a box reaching 300 each way and settings copied from the
     * active node's current settings, so an active node must already exist. Unset offsets default
     * to 0.5 and 0.7. The camera position is the current view's top-left corner, so the node
     * counts as prime and snaps from where the view already is.
     */
    public CameraNode(String identifier, Vec3 vector3f) {
        this.scrollDirection = -1;
        this.scratchPoint = new Vec3();
        this.followLerp = 0.2f;
        this.bounds2 = new ScaledRect((int) (vector3f.x - 300.0f), (int) (vector3f.y - 300.0f), ((int) (vector3f.x + 300.0f)) - ((int) (vector3f.x - 300.0f)), ((int) (vector3f.y + 300.0f)) - ((int) (vector3f.y - 300.0f)));
        this.baseSettings = new CameraSettings(CameraManager.getActiveNode().currentSettings);
        float f = this.baseSettings.camOffsetX;
        if (f == -999.0f) {
            this.baseSettings.camOffsetX = 0.5f;
        } else {
            CameraSettings cameraNode2 = this.baseSettings;
            cameraNode2.camOffsetX = f + this.followLerp;
        }
        if (this.baseSettings.camOffsetY == -999.0f) {
            this.baseSettings.camOffsetY = 0.7f;
        }
        this.baseSettings.loadLimitsFromLevel();
        this.baseSettings.cameraPosition = new Vec3(CameraManager.getViewLeft(), CameraManager.getViewTop(), vector3f.z);
        this.lerpSpeed = this.baseSettings.lerp;
        // Activation by a point inside the bounds, as with "playerCollision".
        this.scrollFunctionId = 1;
        this.origin = new Vec3(vector3f);
        this.camTarget = new Vec3();
        this.name2 = identifier;
    }

    /**
     * Copies both trap flags from the settings onto the hero; does nothing while there is no hero.
     */
    public final void syncMusicFlags() {
        PlayerEntity playerEntity = GameplayScreen.hero;
        if (playerEntity == null) {
            return;
        }
        if (this.baseSettings.trapPlayerX) {
            playerEntity.setTrapX(true);
        } else {
            playerEntity.setTrapX(false);
        }
        if (this.baseSettings.trapPlayerY) {
            GameplayScreen.hero.setTrapY(true);
        } else {
            GameplayScreen.hero.setTrapY(false);
        }
    }

    /**
     * Both tests are strict, so touching edges do not count. For example, with bounds left 100, a
     * point at x 100 is outside.
     */
    public boolean contains(ScaledRect viewRect, Vec3 vector3f) {
        if (this.scrollFunctionId == 0) {
            if (viewRect.getLeft() < this.bounds2.getRight() && viewRect.getRight() > this.bounds2.getLeft() && viewRect.getTop() < this.bounds2.getBottom() && viewRect.getBottom() > this.bounds2.getTop()) {
                return true;
            }
        } else if (vector3f.x > this.bounds2.getLeft() && vector3f.x < this.bounds2.getRight() && vector3f.y > this.bounds2.getTop() && vector3f.y < this.bounds2.getBottom()) {
            return true;
        }
        return false;
    }

    public void deactivate2() {
        this.isActive2 = false;
    }

    public void onInit() {
    }

    /**
     * A maxActivation of -999 means unlimited. Otherwise the node removes itself from the manager
     * once it has taken over that many times, unless keepAlive is set.
     */
    public void onLeave(CameraNode nextNode) {
        if (this.baseSettings.maxActivation != -999 && this.frameCount >= this.baseSettings.maxActivation && !this.baseSettings.keepAlive) {
            CameraManager.removeNode(this);
        }
        this.lerpSpeed = 0.0f;
    }

    /**
     * With no previous node this is the first camera. It builds fresh shared settings and a view
     * rect at cameraPosition sized by cameraScale, so cameraPosition must be set and validate()
     * reports why if not. Only the handover branch calls setActiveNode().
     */
    public void takeOver(CameraNode previousNode) {
        boolean z = false;
        if (previousNode == null) {
            if (!validate()) {
                ErrorReporter.reportError(this.name2 + " should be primeNode!!!");
            }
            CameraManager.minimapNode = new CameraSettings(this.baseSettings);
            ScaledRect scaledRect = new ScaledRect(CameraManager.minimapNode.cameraPosition.x, CameraManager.minimapNode.cameraPosition.y, GameManager.screenWidth / CameraManager.minimapNode.cameraScale, GameManager.screenHeight / CameraManager.minimapNode.cameraScale);
            CameraManager.viewRect = scaledRect;
            if (this.baseSettings.cameraPosition != null) {
                z = true;
            }
            this.needsSnap = z;
        } else {
            // Merging, not replacing, keeps the shared settings object that other nodes and the
            // manager already hold.
            CameraManager.minimapNode.mergeFrom(this.baseSettings);
            this.savedZoom = previousNode.savedZoom;
            CameraManager.setActiveNode(this);
            if (this.baseSettings.cameraPosition != null) {
                z = true;
            }
            this.needsSnap = z;
            this.cameraView = previousNode.cameraView;
            Debug.log("Name " + this.name2);
            Debug.log("prevCamera " + previousNode.cameraView);
            Debug.log("Camera Controller prevCamera " + CameraManager.savedViewRect);
            // Inheriting the lead offsets keeps the follow position continuous across the
            // handover.
            this.smoothOffsetX = previousNode.smoothOffsetX;
            this.smoothOffsetY = previousNode.smoothOffsetY;
        }
        this.lerpSpeed = this.baseSettings.lerp;
        if (this.needsSnap || this.forceUpdate) {
            // Cloning fixes the snap's start, because viewRect itself changes every frame.
            setPendingRect(CameraManager.viewRect.clone());
        }
        syncMusicFlags();
        this.frameCount++;
    }

    /**
     * Debug-only label whose position and rotation depend on scrollDirection; -1 draws nothing.
     */
    public void paintAnchored(e_2 spriteBatch) {
        if (!CameraManager.debugEnabled) {
            return;
        }
        if (this.scrollDirection != 0) {
            if (this.scrollDirection != 1) {
                if (this.scrollDirection != 2) {
                    if (this.scrollDirection == 3) {
                        Bitmap.drawTextWrapped(spriteBatch, "ANCHORED", 0.0f, 200.0f, 255, 0, 0, 150, 1.0f, 0.0f, 0.0f, 90.0f);
                        return;
                    }
                    return;
                }
                Bitmap.drawTextInt(spriteBatch, "ANCHORED", 350, 450, 255, 0, 0, 150);
                return;
            }
            Bitmap.drawTextWrapped(spriteBatch, "ANCHORED", 800.0f, 200.0f, 255, 0, 0, 150, 1.0f, 0.0f, 0.0f, 270.0f);
            return;
        }
        Bitmap.drawTextInt(spriteBatch, "ANCHORED", 350, 0, 255, 0, 0, 150);
    }

    /**
     * Each owned pooled field is handed back and then nulled, so a second call finds only nulls.
     * The settings, view rects and target position that update() borrows from CameraManager are
     * only nulled. The flag guards against re-entry while disposal runs.
     */
    public void dispose() {
        if (this.disposing3) {
            return;
        }
        this.disposing3 = true;
        CameraSettings cameraNode2 = this.baseSettings;
        if (cameraNode2 != null) {
            cameraNode2.dispose();
        }
        this.baseSettings = null;
        this.currentSettings = null;
        ScaledRect scaledRect = this.bounds2;
        if (scaledRect != null) {
            scaledRect.refresh();
        }
        this.bounds2 = null;
        Vec3 vector3f = this.origin;
        if (vector3f != null) {
            vector3f.release();
        }
        this.origin = null;
        Collider collider = this.belongsToGroup;
        if (collider != null) {
            collider.validate();
        }
        this.belongsToGroup = null;
        this.cameraView = null;
        this.nodeRect = null;
        ScaledRect scaledRect4 = this.cachedRect;
        if (scaledRect4 != null) {
            scaledRect4.refresh();
        }
        this.cachedRect = null;
        Vec3 vector3f2 = this.camTarget;
        if (vector3f2 != null) {
            vector3f2.release();
        }
        this.camTarget = null;
        this.target = null;
        this.props = null;
        ScaledRect scaledRect5 = this.pendingRect;
        if (scaledRect5 != null) {
            scaledRect5.refresh();
        }
        this.pendingRect = null;
        Vec3 vector3f4 = this.scratchPoint;
        if (vector3f4 != null) {
            vector3f4.release();
        }
        this.scratchPoint = null;
        this.disposing3 = false;
    }

    public static void clearStatics() {
    }

    /**
     * Marks the node active, then ignores self-collisions and nodes that are not followable. The
     * old node's onLeave() runs before takeOver(), so it may already have removed itself when this
     * node takes control.
     */
    public void collide(CameraNode camNode) {
        this.isActive2 = true;
        if (camNode.equals(this) || !camNode.isFollowable()) {
            return;
        }
        if (this.baseSettings.maxActivation == -999 || this.frameCount < this.baseSettings.maxActivation) {
            camNode.onLeave(this);
            takeOver(camNode);
        }
    }

    public boolean isFollowable() {
        return true;
    }

    /**
     * Starts a snap and resets the shared progress, affecting any node mid-transition.
     */
    public void setPendingRect(ScaledRect scaledRect) {
        this.needsSnap = true;
        transitionProgress = 0.0f;
        this.pendingRect = scaledRect;
    }

    public void resetFrame() {
        if (this.baseSettings.keepAlive) {
            this.frameCount = 0;
        }
    }

    /**
     * Per-frame camera step; does nothing while CameraManager reports zoom enabled.
     */
    public void update() {
        float lerp;
        if (CameraManager.isZoomEnabled()) {
            return;
        }
        // Rebinding every frame means all the writes below go straight into the manager's shared
        // objects.
        this.currentSettings = CameraManager.minimapNode;
        this.nodeRect = CameraManager.viewRect;
        this.cameraView = CameraManager.savedViewRect;
        this.target = CameraManager.targetNode.position;
        followByMode();
        this.nodeRect.updateBounds();
        // When the zoom has not settled, the size comes from a blend of savedZoom and cameraScale.
        // savedZoom only snaps here once within 0.001; otherwise it moves through the width
        // written at the end of the frame.
        if (this.savedZoom == this.currentSettings.cameraScale) {
            this.nodeRect.setBaseWidthOnly(GameManager.screenWidth / this.currentSettings.cameraScale);
            this.nodeRect.setBaseHeightOnly(GameManager.screenHeight / this.currentSettings.cameraScale);
            this.nodeRect.updateBounds();
        } else {
            this.nodeRect.setBaseWidthOnly(GameManager.screenWidth / GeometryUtils.lerp(this.savedZoom, this.currentSettings.cameraScale, 0.3f));
            this.nodeRect.setBaseHeightOnly(GameManager.screenHeight / GeometryUtils.lerp(this.savedZoom, this.currentSettings.cameraScale, 0.3f));
            this.nodeRect.updateBounds();
            float abs = Math.abs(this.savedZoom - this.currentSettings.cameraScale);
            float f = this.savedZoom;
            if (abs < 0.001f) {
                f = this.currentSettings.cameraScale;
            }
            this.savedZoom = f;
        }
        // While catching up, the view stays frozen at last frame's rect.
        if (isCatchingUp()) {
            this.nodeRect.setBaseWidthOnly(this.cameraView.getWidth());
            this.nodeRect.setBaseHeightOnly(this.cameraView.getHeight());
            this.nodeRect.updateBounds();
            this.nodeRect.copyFrom(this.cameraView);
        } else {
            // The snap returns early, skipping locks, anchoring, clamping and the savedZoom
            // update.
            if (this.needsSnap) {
                lerpToPrime();
                this.nodeRect.updateBounds();
                return;
            }
            // Scroll function 2 makes vertical easing creep 0.5% toward 1 per frame, so vertical
            // follow tightens over time; the other functions reset it each frame. Horizontal
            // easing always uses the settings lerp.
            if (this.currentSettings.scrollFunction == 2) {
                lerp = GeometryUtils.lerp(this.lerpSpeed, 1.0f, 0.005f);
            } else {
                lerp = this.currentSettings.lerp;
            }
            this.lerpSpeed = lerp;
            this.nodeRect.setCenterXOnly(GeometryUtils.lerp(this.cameraView.getX(), this.nodeRect.getX(), this.currentSettings.lerp));
            this.nodeRect.setCenterYOnly(GeometryUtils.lerp(this.cameraView.getY(), this.nodeRect.getY(), this.lerpSpeed));
            this.nodeRect.updateBounds();
            this.nodeRect.setBaseWidthOnly(GeometryUtils.lerp(this.cameraView.getWidth(), this.nodeRect.getWidth(), this.currentSettings.lerp));
            this.nodeRect.setBaseHeightOnly(GeometryUtils.lerp(this.cameraView.getHeight(), this.nodeRect.getHeight(), this.currentSettings.lerp));
            this.nodeRect.updateBounds();
        }
        // With the target out of view, the frame ends here, so cameraView and savedZoom keep last
        // frame's values.
        if (!CameraManager.targetInView) {
            return;
        }
        if (this.currentSettings.lockX == 1 || this.currentSettings.lockY == 1) {
            applyLock();
            this.nodeRect.updateBounds();
        }
        // Anchors the edge opposite the growth: 0 keeps the top, 1 keeps the right edge, 2 keeps
        // the bottom, and 3 keeps the left.
        int i = this.scrollDirection;
        if (i != -1) {
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3) {
                            this.nodeRect.setCenterXOnly(this.cameraView.getX());
                        }
                    } else {
                        this.nodeRect.setCenterYOnly(this.cameraView.getBottom() - this.nodeRect.getHeight());
                    }
                } else {
                    this.nodeRect.setCenterXOnly(this.cameraView.getRight() - this.nodeRect.getWidth());
                }
            } else {
                this.nodeRect.setCenterYOnly(this.cameraView.getY());
            }
        }
        // May widen the view to keep the target 50 units inside a locked edge.
        clampToBounds();
        this.nodeRect.updateBounds();
        this.cameraView.copyFrom(this.nodeRect);
        // For example, screenWidth 1280 and view width 2560 give 0.5; with scaleMax 0.6 the stored
        // zoom becomes 0.6.
        float width = GameManager.screenWidth / this.nodeRect.getWidth();
        this.savedZoom = width;
        float f2 = this.savedZoom;
        float f3 = this.currentSettings.scaleMax;
        if (f2 < f3) {
            width = f3;
        }
        this.savedZoom = width;
    }

    /**
     * camTarget starts at the current view center. An unknown scroll function is logged and leaves
     * the rect where it is.
     */
    public void followByMode() {
        this.camTarget.x = GeometryUtils.average(this.nodeRect.getLeft(), this.nodeRect.getRight());
        this.camTarget.y = GeometryUtils.average(this.nodeRect.getTop(), this.nodeRect.getBottom());
        int i = this.currentSettings.scrollFunction;
        if (i == 0) {
            followLocked();
        } else if (i == 1) {
            followSmooth();
        } else if (i == 2) {
            followBounded();
        } else if (i != 3) {
            DebugOverlay.recordStat("CameraController", "Scroll function is absent for CamNode " + this.name2);
            Debug.log("Scroll function is absent for CamNode " + this.name2);
        } else {
            followCentered();
        }
    }

    /**
     * Horizontal lead plus ground height, with no hard-limit clamping.
     */
    public final void followCentered() {
        updateOffsetX();
        followHeight();
        // setCenterX() receives the center minus half the width, so it places the left edge; the
        // other follow methods do the same.
        this.nodeRect.setCenterX(this.camTarget.x - (this.nodeRect.getWidth() / 2.0f));
        this.nodeRect.setCenterY(this.camTarget.y - (this.nodeRect.getHeight() / 2.0f));
    }

    public void followSmooth() {
        updateOffsetX();
        if (this.currentSettings.lockY != 1) {
            updateOffsetY();
        }
        clampCamera();
        this.nodeRect.setCenterX(this.camTarget.x - (this.nodeRect.getWidth() / 2.0f));
        this.nodeRect.setCenterY(this.camTarget.y - (this.nodeRect.getHeight() / 2.0f));
    }

    /**
     * Vertical dead zone: the target moves only as far as the hero passes a margin. For example,
     * height 720 and offsetYTop 0.3 give marginTop 144.
     */
    public void followBounded() {
        updateOffsetX();
        this.marginTop = this.nodeRect.getHeight() * Math.abs(0.5f - this.currentSettings.getOffsetYTop());
        this.marginBottom = this.nodeRect.getHeight() * Math.abs(0.5f - this.currentSettings.getOffsetYBottom());
        float f2 = this.camTarget.y - GameplayScreen.hero.startY;
        this.distToTop = f2;
        float f3 = GameplayScreen.hero.targetY - this.camTarget.y;
        this.distToBottom = f3;
        float f4 = f2 - this.marginTop;
        float f5 = f3 - this.marginBottom;
        // Push the target only when the hero leaves the dead zone between both margins
        if (f5 >= 0.0f) {
            this.camTarget.y += f5;
        } else if (f4 >= 0.0f) {
            this.camTarget.y -= f4;
        }
        clampCamera();
        this.nodeRect.setCenterX(this.camTarget.x - (this.nodeRect.getWidth() / 2.0f));
        this.nodeRect.setCenterY(this.camTarget.y - (this.nodeRect.getHeight() / 2.0f));
    }

    /**
     * Vertical follow happens only while the hero's followsVertically flag is set.
     */
    public final void followLocked() {
        updateOffsetX();
        if (GameplayScreen.hero.followsVertically) {
            updateOffsetY();
        }
        clampCamera();
        this.nodeRect.setCenterX(this.camTarget.x - (this.nodeRect.getWidth() / 2.0f));
        this.nodeRect.setCenterY(this.camTarget.y - (this.nodeRect.getHeight() / 2.0f));
    }

    /**
     * Only type ids 11, 3001 and 9991 get the offset. For example, height 720 and camOffsetY 0.7
     * give -144, so camTarget.y is target.y minus 144; other types center on the target.
     */
    public final void updateOffsetY() {
        this.smoothOffsetY = this.nodeRect.getHeight() * (0.5f - this.currentSettings.camOffsetY);
        int i = CameraManager.targetNode.typeId;
        if (i != 11 && i != 3001) {
            if (i != 9991) {
                this.camTarget.y = this.target.y;
            } else {
                this.camTarget.y = this.target.y + this.smoothOffsetY;
            }
        } else {
            this.camTarget.y = this.target.y + this.smoothOffsetY;
        }
    }

    /**
     * Type 11 eases 2% toward the hero-based offset, but only while the hero's previous x exceeds
     * 2 in magnitude. Types 3001 and 9991 ease 1% toward the negated form. Every other type uses
     * no offset.
     */
    public final void updateOffsetX() {
        int i = CameraManager.targetNode.typeId;
        if (i != 11) {
            if (i != 3001) {
                if (i != 9991) {
                    this.smoothOffsetX = 0.0f;
                } else {
                    this.smoothOffsetX = GeometryUtils.lerp(this.smoothOffsetX, (-GameplayScreen.hero.baseWidth) * this.nodeRect.getWidth() * (0.5f - this.currentSettings.camOffsetX), 0.01f);
                }
            } else {
                this.smoothOffsetX = GeometryUtils.lerp(this.smoothOffsetX, (-CameraManager.targetNode.skeleton.baseWidth) * this.nodeRect.getWidth() * (0.5f - this.currentSettings.camOffsetX), 0.01f);
            }
        } else {
            float baseWidth = GameplayScreen.hero.baseWidth * this.nodeRect.getWidth() * (0.5f - this.currentSettings.camOffsetX);
            if (Math.abs(GameplayScreen.hero.previousPosition.x) > 2.0f) {
                this.smoothOffsetX = GeometryUtils.lerp(this.smoothOffsetX, baseWidth, 0.02f);
            }
        }
        this.camTarget.x = this.target.x + this.smoothOffsetX;
    }

    /**
     * Hard limits apply only to axes not locked in this node's base settings. The left and bottom
     * checks come first, so when the view is wider or taller than the limits, those edges win. For
     * example, width 1000, hardLimitLeft 0 and camTarget.x 300 give a center of 500.
     */
    public final void clampCamera() {
        if (this.baseSettings.lockX != 1) {
            if (this.camTarget.x - (this.nodeRect.getWidth() / 2.0f) <= this.currentSettings.hardLimitLeft) {
                this.camTarget.x = this.currentSettings.hardLimitLeft + (this.nodeRect.getWidth() / 2.0f);
            } else if (this.camTarget.x + (this.nodeRect.getWidth() / 2.0f) >= this.currentSettings.hardLimitRight) {
                this.camTarget.x = this.currentSettings.hardLimitRight - (this.nodeRect.getWidth() / 2.0f);
            }
        }
        if (this.baseSettings.lockY != 1) {
            if (this.camTarget.y + (this.nodeRect.getHeight() / 2.0f) >= this.currentSettings.hardLimitBottom) {
                this.camTarget.y = this.currentSettings.hardLimitBottom - (this.nodeRect.getHeight() / 2.0f);
            } else if (this.camTarget.y - (this.nodeRect.getHeight() / 2.0f) <= this.currentSettings.hardLimitTop) {
                this.camTarget.y = this.currentSettings.hardLimitTop + (this.nodeRect.getHeight() / 2.0f);
            }
        }
    }

    /**
     * Takes the ground height nearest the target at its x and uses it only when it lies strictly
     * inside the painted map rect. For example, ground 400, offsetYBottom 0.8 and view height 720
     * give a center y of 184.
     */
    public final void followHeight() {
        float[] yRange = this.belongsToGroup.getYRange(this.target.x);
        float nearestValue = GeometryUtils.nearestValue(yRange, this.target.y);
        if (nearestValue > MapManager.paintRect.top && nearestValue < MapManager.paintRect.bottom) {
            Vec3 vector3f = this.camTarget;
            double d = nearestValue;
            double d2 = 0.5f;
            double offsetYBottom = this.currentSettings.getOffsetYBottom();
            double d3 = d2 - offsetYBottom;
            double viewHeight = CameraManager.getViewHeight();
            vector3f.y = (float) (d + (d3 * viewHeight));
        }
    }

    /**
     * True while scrolling in a direction, before zoom reaches scaleMax, when the target plus a 50
     * margin spans more than one view at scaleMax. For example, screenHeight 720 and scaleMax 0.5
     * give a limit of 1440.
     */
    public final boolean isCatchingUp() {
        if (this.scrollDirection != -1 && !(Math.abs(this.currentSettings.scaleMax - this.currentSettings.cameraScale) < 0.01f)) {
            int i = this.scrollDirection;
            if (i == 2) {
                if ((this.cameraView.getBottom() - this.target.y) + 50.0f > GameManager.screenHeight / this.currentSettings.scaleMax) {
                    return true;
                }
            } else if (i == 0) {
                if ((this.target.y - this.cameraView.getTop()) + 50.0f > GameManager.screenHeight / this.currentSettings.scaleMax) {
                    return true;
                }
            } else if (i == 1) {
                if ((this.cameraView.getRight() - this.target.x) + 50.0f > GameManager.screenWidth / this.currentSettings.scaleMax) {
                    return true;
                }
            } else if (i == 3 && (this.target.x - this.cameraView.getLeft()) + 50.0f > GameManager.screenWidth / this.currentSettings.scaleMax) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skipped while scaleMax is unset or a lock delay is still counting. Growth is tried on a
     * clone, which keeps the far edge fixed and reaches 50 past the target. If both axes trigger,
     * the x branch's size and direction replace the y branch's.
     */
    public final void clampToBounds() {
        if (this.currentSettings.scaleMax == -999.0f || this.currentSettings.lockDelay > 0) {
            return;
        }
        ScaledRect clone = this.nodeRect.clone();
        if (this.currentSettings.lockY == 1) {
            if (this.target.y < this.nodeRect.getY() + 50.0f) {
                // For example, top 100, bottom 820 and target.y 120 give height 750, width about
                // 1333 on a 16:9 screen, and top 70.
                clone.setBaseHeightOnly((this.nodeRect.getBottom() - this.target.y) + 50.0f);
                clone.setBaseWidthOnly(clone.getHeight() * aspectRatio);
                clone.setCenterYOnly(this.target.y - 50.0f);
                this.scrollDirection = 2;
                this.nodeRect.getBottom();
            } else if (this.target.y > this.nodeRect.getBottom() - 50.0f) {
                clone.setBaseHeightOnly((this.target.y + 50.0f) - clone.getTop());
                clone.setBaseWidthOnly(clone.getHeight() * aspectRatio);
                this.scrollDirection = 0;
                this.nodeRect.getTop();
            }
        }
        if (this.currentSettings.lockX == 1) {
            if (this.target.x < this.nodeRect.getLeft() + 50.0f) {
                clone.setBaseWidthOnly((this.nodeRect.getRight() - this.target.x) + 50.0f);
                clone.setBaseHeightOnly(clone.getWidth() / aspectRatio);
                clone.setCenterXOnly(this.target.x - 50.0f);
                this.scrollDirection = 1;
                this.nodeRect.getRight();
            } else if (this.target.x > this.nodeRect.getRight() - 50.0f) {
                clone.setBaseWidthOnly((this.target.x + 50.0f) - clone.getLeft());
                clone.setBaseHeightOnly(clone.getWidth() / aspectRatio);
                this.scrollDirection = 3;
                this.nodeRect.getLeft();
            }
        }
        // The grown rect is adopted only while its zoom stays above scaleMax. For example, 1280
        // divided by 1333 is about 0.96, which passes for scaleMax 0.5.
        float width = GameManager.screenWidth / clone.getWidth();
        if (width > this.currentSettings.scaleMax) {
            this.nodeRect.copyFrom(clone);
        }
        // Zoom back at cameraScale means no growth is in effect, so anchoring stops.
        if (Math.abs(width - this.currentSettings.cameraScale) < 0.001f) {
            this.scrollDirection = -1;
        }
        if ((this.currentSettings.lockY == -1 && this.currentSettings.lockX == -1) || this.currentSettings.scaleMax == -999.0f) {
            this.scrollDirection = -1;
        }
    }

    /**
     * Collects every missing prime setting: -999 marks unset values and 0 marks unset locks. It
     * logs them and returns true only when none are missing.
     */
    public boolean validate() {
        String str2 = "";
        if (this.baseSettings.cameraPosition == null) {
            str2 = str2 + "[*]Cam Rect is missing\n";
        }
        if (this.baseSettings.camOffsetX == -999.0f) {
            str2 = str2 + "[*]offsetX is missing\n";
        }
        if (this.baseSettings.camOffsetY == -999.0f) {
            str2 = str2 + "[*]offsetY is missing\n";
        }
        if (this.baseSettings.lockX == 0) {
            str2 = str2 + "[*]lockScrollX is missing\n";
        }
        if (this.baseSettings.lockY == 0) {
            str2 = str2 + "[*]lockScrollY is missing\n";
        }
        if (this.baseSettings.scrollFunction == -999) {
            str2 = str2 + "[*]scrollFunction is missing\n";
        }
        if (this.baseSettings.lerp == -999.0f) {
            str2 = str2 + "[*]lerp is missing\n";
        }
        boolean ignoreLimits = this.baseSettings.ignoreLimits;
        if (str2.equals("")) {
            return true;
        }
        Debug.log("CamNode " + this.name2 + " is not primeNode for following reasons\n" + str2);
        return false;
    }

    /**
     * Counts the shared lock delay down once per frame and locks nothing until it reaches 0; after
     * that, locked axes stay at last frame's position.
     */
    public final void applyLock() {
        if (this.currentSettings.lockDelay > 0) {
            this.currentSettings.lockDelay--;
            return;
        }
        if (this.currentSettings.lockX == 1) {
            this.nodeRect.setCenterX(this.cameraView.getX());
        }
        if (this.currentSettings.lockY == 1) {
            this.nodeRect.setCenterY(this.cameraView.getY());
        }
    }

    /**
     * props is set only by the property-based constructor. The cast fails if the named entity is
     * not a Collider.
     */
    public void loadBelongsTo() {
        this.belongsToGroup = (Collider) MapManager.entityMap.get(this.props.get("belongsTo"));
    }

    /**
     * Debug drawing: guide lines for the active node, and the bounds in green when active or grey
     * otherwise. Any exception is logged and ends drawing for this node only.
     */
    public void paint(e_2 spriteBatch, Vec3 vec3) {
        try {
            if (CameraManager.activeNode.equals(this)) {
                Bitmap.drawThickLine(spriteBatch, CameraManager.getViewLeft(), CameraManager.getCenterY() - this.marginTop, 0.0f, this.nodeRect.getWidth(), vec3, 255, 100, 0);
                Bitmap.drawThickLine(spriteBatch, CameraManager.getViewLeft(), CameraManager.getCenterY() + this.marginBottom, 0.0f, this.nodeRect.getWidth(), vec3, 0, 255, 100);
                Bitmap.drawThickLineDefault(spriteBatch, CameraManager.getViewLeft(), CameraManager.getCenterY(), 0.0f, 2500.0f, vec3);
                Bitmap.drawThickLine(spriteBatch, CameraManager.getCenterX(), CameraManager.getCenterY(), 90.0f, this.marginTop, vec3, 255, 100, 0);
                Bitmap.drawThickLine(spriteBatch, CameraManager.getCenterX(), CameraManager.getCenterY(), 270.0f, this.marginBottom, vec3, 0, 255, 100);
                Bitmap.drawThickLine(spriteBatch, GameplayScreen.hero.position.x, CameraManager.getCenterY(), 90.0f, CameraManager.getCenterY() - this.offsetSpeed, vec3, 0, 0, 255);
            }
            if (CameraManager.activeNode.equals(this)) {
                Bitmap.drawBitmapTinted(spriteBatch, this.bounds2.getX() - vec3.x, this.bounds2.getY() - vec3.y, this.bounds2.getWidth(), this.bounds2.getHeight(), 0, 255, 0, 150);
            } else {
                Bitmap.drawBitmapTinted(spriteBatch, this.bounds2.getX() - vec3.x, this.bounds2.getY() - vec3.y, this.bounds2.getWidth(), this.bounds2.getHeight(), 128, 128, 128, 100);
            }
            this.scratchPoint.x = this.bounds2.getLeft();
            this.scratchPoint.y = this.bounds2.getTop();
            this.baseSettings.draw(spriteBatch, vec3, this.scratchPoint);
            if (CameraManager.activeNode.equals(this) && ((this.currentSettings.lockX == 1 || this.currentSettings.lockY == 1) && this.currentSettings.lockDelay > 0)) {
                // Integer division by 60; for example, a lockDelay of 150 shows "Locking in 2".
                Bitmap.drawTextColored(spriteBatch, "Locking in " + (this.currentSettings.lockDelay / 60), this.bounds2.getX() - vec3.x, this.origin.y - vec3.y, 255, 255, 255, 255);
            }
        } catch (Exception unused) {
            Debug.log("Exception in CamNode paint :)");
        }
    }

    @Override
    public String toString() {
        return this.name2;
    }
}
