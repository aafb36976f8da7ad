/*
 * Keeps the camera state in static fields and moves the view between camera nodes that are loaded
 * from level data. Loading code calls initNodes and then the add*Node and addArea methods, which
 * fill camNodes and the name maps. init then links each area to its parent nodes, calls takeOver
 * on the first node in camNodes and records the view rect. Each frame, updateCamera checks whether
 * the active node still contains the target and calls collide on other nodes when it does not. It
 * then calls the active node's update and turns viewRect into the map offset and the view scale.
 * renderView and renderOverlay draw the debug views, and dispose or clearState drop the shared
 * state.
 */
package app.camera;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.DebugState;
import app.debug.ErrorReporter;
import app.debug.SnapshotTool;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.Callback;
import game.assets.EntityData;
import game.core.Actor;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class CameraManager {

    /**
     * followMode picks updateTargetFollow over updateFollow. initialized becomes true only when
     * init gets through its try block without an exception.
     */
    public static boolean followMode, initialized, debugEnabled;
    public static float lineWidth;
    /**
     * A value of -1 means no key is held. onKeyDown stores the key, onKeyUp clears it only for the
     * same key, and updateDebug acts on 107 or 108 on every frame while the key is held.
     */
    public static int pendingKey = -1;
    public static MapManager gameScreen;
    /**
     * viewRect is the current view in world units, and savedViewRect is a copy taken during
     * updates. initialViewRect is the reference width for scaleView; setZoomEnabled fills it
     * through applyView.
     */
    public static ScaledRect initialViewRect, viewRect, savedViewRect;
    public static ObjectList<CameraNode> camNodes;
    public static Actor targetNode;

    public static CameraSettings boundsNode, minimapNode;
    public static CameraNode activeNode;
    /**
     * nodesByName is keyed by the "name" attribute, so a later node with the same name replaces
     * the earlier one. groupedNodes holds only the nodes whose properties contain belongsTo.
     */
    public static CustomMap<String, CameraNode> nodesByName, groupedNodes;

    public static ObjectList<Callback> overlays;
    public static boolean showBounds, targetInView, zoomEnabled, locked;
    /**
     * Filled by addArea and read only by applyPendingNodes during init.
     */
    public static CustomMap<String, CamNode> areaByName;

    public static CameraNode getActiveNode() {
        return activeNode;
    }

    public static Actor getTargetNode() {
        return targetNode;
    }


    /**
     * applyPendingNodes runs outside the try block, so areaByName and nodesByName must already
     * exist. Inside the try block, an empty camNodes list or a missing minimapNode or viewRect
     * leads to the fallback: initialized stays false and the view becomes an 800 by 480 rect at
     * the map's minimum bounds, with savedViewRect left as it was.
     */
    public static void init(final MapManager p) {
        applyPendingNodes();
        CameraManager.gameScreen = p;
        CameraManager.followMode = false;
        showBounds = false;
        initialViewRect = new ScaledRect();

        try {
            activeNode = camNodes.get(0);
            activeNode.takeOver(null);
            initMinimap();

            CameraManager.savedViewRect = viewRect.clone();

            targetNode = GameplayScreen.hero;
        } catch (Exception e) {
            Debug.log("CAUGHT EXCEPTION");
            e.printStackTrace();
            initialized = false;
            viewRect = new ScaledRect(p.mapMinBounds.x, p.mapMinBounds.y, 800, 480);
            return;
        }
        locked = false;

        initialized = true;
        // Set only once, from the view size of the first init that reaches this line.
        if (MapManager.viewportSize == null) MapManager.viewportSize = new Vec3(getViewWidth(), getViewHeight());
    }

    /**
     * Runs updateCamera first so that viewRect reflects this frame. It then calls takeOver again
     * on the current active node and saves a copy of the resulting view.
     */
    public static void refocus(CameraNode node) {
        updateCamera();
        if (CameraManager.activeNode != null) {
            CameraManager.activeNode.takeOver(null);
            initMinimap(); // unset limits from the map bounds, as init does after its takeOver
        }
        if (CameraManager.viewRect != null) {
            CameraManager.savedViewRect = CameraManager.viewRect.clone();
        }
    }



    /**
     * True only while the active node's base settings mark it as a bonus area.
     */
    public static boolean isNodeActive() {
        return activeNode != null && activeNode.baseSettings.isBonusArea;
    }

    public static boolean isReady() {
        return initialized && viewRect != null;
    }

    public static boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public static void onKeyDown(final int keyCode) {
        // 104 toggles debug drawing, 105 toggles the view bounds; other keys are held for updateDebug
        switch (keyCode) {
            case 104:
                debugEnabled = !debugEnabled;
                break;
            case 105:
                debugEnabled = true;
                showBounds = !showBounds;
                break;
            default:
                pendingKey = keyCode;
        }
    }

    public static void onKeyUp(final int keyCode) {
        if (keyCode == pendingKey)
        {
            pendingKey = -1;
        }
    }

    /**
     * Returns -999 when there is no active node or it has no current settings.
     */
    public static int getActiveNodeId() {
        if (activeNode != null && activeNode.currentSettings != null) return activeNode.currentSettings.killOutOfScreen;
        return -999;
    }


    public static void applyPendingNodes() {
        for (IterCursor<String> i = areaByName.keyIterator(); i.advance(); ) {
            CamNode camNode = areaByName.get(i.getCurrent());
            assignParentRects(camNode);
        }
    }

    /**
     * For each name in belongsTo, the parent is looked up by name. A missing parent is reported
     * and skipped. A parent that already has a position is reported, but it is still overwritten,
     * so the last area processed wins. The stored position takes left and top from the area and z
     * from its own position.
     */
    public static void assignParentRects(CamNode camNode) {
        String[] parentNames = camNode.belongsTo;
        String error;
        String myName = camNode.name;
        for (String parentName : parentNames) {
            CameraNode parentNode = nodesByName.get(parentName);
            if (parentNode == null) {
                error = "Unable to find parentNode for " + myName;
                ErrorReporter.reportError(error);
                continue;
            }
            float x = camNode.left;
            float y = camNode.top;
            float w = camNode.right;
            // Screen width 800 with left 100 and right 500 gives a scale of 2; a zero-width area
            // divides by zero.
            parentNode.baseSettings.cameraScale = (GameManager.screenWidth / (w - x));
            if (parentNode.baseSettings.cameraPosition != null) {
                error = parentNode.name2 + " already has it's Rect assigned. Cannot assign " + myName;
                ErrorReporter.reportError(error);
            }
            parentNode.baseSettings.cameraPosition = new Vec3(x,y, camNode.position.z);
            Debug.log(myName + "Assigned to " + parentNode.name2);
        }
    }

    /**
     * Does nothing while zoom is disabled. With an initial width of 800 and q 400 wide, q gets a
     * uniform scale of 2.
     */
    public static void scaleView(ScaledRect q)
    {
        if (!isZoomEnabled()) return;
        float targetScale = initialViewRect.getWidth() / q.getWidth();
        q.setUniformScale(targetScale);
    }


    /**
     * init runs before the clear, so the name map is cleared only after the areas have been
     * linked. After this, setExitNode and applyPendingNodes need nodesByName rebuilt by one of the
     * add methods.
     */
    public static void reloadView() {
        init(MapManager.getInstance());
        if (nodesByName != null) {
            nodesByName.clear();
            nodesByName = null;
        }
    }

    public static void updateOverlays() {
        // A null list means no overlays are registered. The null check is repeated on each pass.
        for (int n = 0; overlays != null && n < overlays.size(); n++) {
            overlays.get(n).updateCamera();
        }
    }

    /**
     * World rects are shifted by the camera position cp to get screen coordinates. Before init
     * succeeds, only the fallback view outline can be drawn.
     */
    public static void renderView(final e_2 r, final Vec3 cp) {
        if (!initialized) {
            if (showBounds) Bitmap.drawRect(r, viewRect.getX() - cp.x, viewRect.getY() - cp.y, viewRect.getWidth(), viewRect.getHeight(), 0, 0, 255, 255, (int) lineWidth);
            return;
        }
        if (debugEnabled && camNodes != null) {
            for (int i = 0; i < camNodes.size(); i++)
            {
                camNodes.get(i).paint(r, cp);
            }
        }

        if (showBounds) {
            Bitmap.drawRect(r, viewRect.getX() - cp.x, viewRect.getY() - cp.y, viewRect.getWidth(), viewRect.getHeight(), 0, 0, 255, 255, (int) lineWidth);
        }
    }

    /**
     * The debug text reports the inverse of the view scale, so a scale of 0.5 shows 2.
     */
    public static void renderOverlay(final e_2 r) {
        // The active node draws its own overlay
        if (activeNode != null) {
            activeNode.paintAnchored(r);
        }
        if (!debugEnabled) return;
        int xOffset = 0;
        int yOffset = 450;
        Bitmap.drawTextInt(r, "Current Scale:" + (1f / GameManager.gameView.getScale()), xOffset, yOffset, 66, 133, 244, 255);
        // The minimap panel covers the top-left 200 by 150 area, and the minimap node's debug
        // drawing goes over it.
        if (minimapNode != null) {
            Bitmap.drawBitmapScaledColor(r, 0, 0, 200, 150, 195, 195, 195, 200);
            minimapNode.drawDebug(r, new Vec3(0, 0), new Vec3(0, 0), 211, 0, 234, 200);
        }
    }

    public static void resetNodesCamera() {
        GameManager.gameView.resetCamera();
    }

    public static void removeNode(CameraNode node) {
        Debug.log("Removing CamNode : " + node.name2);
        camNodes.remove(node);
    }

    /**
     * Must run before nodes are added and before init. groupedNodes and overlays are left as they
     * are.
     */
    public static void initNodes() {
        camNodes = new ObjectList<>();
        nodesByName = new CustomMap<>();
        areaByName = new CustomMap<>();
        followMode = false;
        activeNode = null;
    }

    /**
     * Requires camNodes to be set, since there is no null check.
     */
    public static void resetNodes() {
        for (int i = 0; i < camNodes.size(); i++)
                camNodes.get(i).resetFrame();
    }

    public static void unlock() {locked = false; }
    public static void restoreScale() {
        GameManager.gameView.restoreScale();
    }

    public static void updateView(final ScaledRect q) {
        if (DebugState.frozen) return;
        // Copies into the existing rects, so viewRect and savedViewRect must already exist.
        // Setting both means the next frame starts from q.
        viewRect.copyFrom(q);
        savedViewRect.copyFrom(q);

        // Screen width 800 over a width of 400 gives 2; needs minimapNode and activeNode to be
        // set.
        minimapNode.cameraScale = GameManager.screenWidth / q.getWidth();
        activeNode.savedZoom = minimapNode.cameraScale;

        // Places the rect's centre at the screen centre: x 100 and width 400 with screen width
        // 800 gives 100 + 200 - 400 = -100. The cast truncates toward zero.
        gameScreen.mapMinBounds.x =  (int)(q.getX() + q.getWidth()/2 - (GameManager.screenWidth)/2);
        gameScreen.mapMinBounds.y =  (int)(q.getY() + q.getHeight()/2 - (GameManager.screenHeight)/2);

        // Same value as the minimap scale computed above, now applied to the game view.
        float scale = GameManager.screenWidth / q.getWidth();
        GameManager.gameView.setScale(scale);
    }

    public static void setActiveNode(CameraNode node) {
        CameraManager.activeNode = node;
    }

    public static void setTarget(Actor target) { targetNode = target; }

    /**
     * A node can sit in nodesByName, groupedNodes and camNodes, and can also be activeNode, so
     * dispose may be called several times on the same node. The target actor is validated instead
     * of disposed. overlays and initialViewRect are left as they are.
     */
    public static void dispose() {

        if (nodesByName != null) {
            for (IterCursor<String> i = nodesByName.keyIterator(); i.advance(); ) {
                if (nodesByName.get(i.getCurrent()) != null) nodesByName.get(i.getCurrent()).dispose();
            }
            nodesByName.clear();
        }
        nodesByName = null;

        if (groupedNodes != null) {
            for (IterCursor<String> i = groupedNodes.keyIterator(); i.advance(); ) {
                if (groupedNodes.get(i.getCurrent()) != null) groupedNodes.get(i.getCurrent()).dispose();
            }
            groupedNodes.clear();
        }
        groupedNodes = null;

        if (gameScreen != null) gameScreen.dispose();
        gameScreen = null;

        if (boundsNode != null) boundsNode.dispose();
        boundsNode = null;

        if (minimapNode != null) minimapNode.dispose();
        minimapNode = null;

        if (activeNode != null) activeNode.dispose();
        activeNode = null;

        if (viewRect != null) viewRect.refresh();
        viewRect = null;

        if (savedViewRect != null) savedViewRect.refresh();
        savedViewRect = null;

        if (targetNode != null) targetNode.validate();
        targetNode = null;

        if (camNodes != null) {
            for (int i = 0; i < camNodes.size(); i++)
            {
                if (camNodes.get(i) != null) camNodes.get(i).dispose();
            }
            camNodes.clear();
        }
        camNodes = null;
        areaByName = null;
    }

    /**
     * Enabling zoom copies the current viewRect into initialViewRect, which makes the current view
     * width the reference for later scaleView calls.
     */
    public static void setZoomEnabled(boolean state) {
        zoomEnabled = state;
        if (zoomEnabled) {
            applyView(initialViewRect);
        }
    }

    /**
     * The "attributes" value is split on ";" and then each part on "=", so "belongsTo=A;area=2"
     * gives two properties. The node is placed at the first three entries of v and appended after
     * every node already in camNodes.
     */
    public static CameraNode addNode(float[] v, CustomMap<String, String> attributes, EntityData def) {
        if (camNodes == null) camNodes = new ObjectList<>();
        String name = attributes.get("name");
        CustomMap<String, String> properties = GeometryUtils.parseMap(GeometryUtils.splitString(attributes.get("attributes"), ";"), "=");
        CameraNode node = new CameraNode(name, new Vec3(v[0], v[1], v[2]), attributes, properties, def);

        camNodes.add(node);

        if (nodesByName == null) nodesByName = new CustomMap<>();
        if (groupedNodes == null) groupedNodes = new CustomMap<>();
        nodesByName.put(name, node);
        if (properties.containsKey("belongsTo")) {
            groupedNodes.put(name, node);
        }
        return node;
    }
    /**
     * The music id reaches the tracker only when useAbsolute is true.
     */
    public static void setZoomLevel(int level, float scale, int startTime, boolean useAbsolute, int musicId) {
        GameManager.gameView.setZoomLevel(level, scale, startTime);
        if (useAbsolute) AnalyticsTracker.setMusic(musicId);
    }


    /**
     * Inserting at index 0 makes this node the one that init activates first.
     */
    public static CameraNode addNodeAtFront(float[] v, CustomMap<String, String> attributes, EntityData def) {
        if (camNodes == null) camNodes = new ObjectList<>();
        String name = attributes.get("name");
        CustomMap<String, String> properties = GeometryUtils.parseMap(GeometryUtils.splitString(attributes.get("attributes"), ";"), "=");
        CameraNode node = new CameraNode(name, new Vec3(v[0], v[1], v[2]), attributes, properties, def);
        camNodes.insert(0, node);

        if (nodesByName == null) nodesByName = new CustomMap<>();
        if (groupedNodes == null) groupedNodes = new CustomMap<>();
        nodesByName.put(name, node);
        if (properties.containsKey("belongsTo")) {
            groupedNodes.put(name, node);
        }
        return node;
    }
    public static void setZoomLevelSmooth(int level, float scale, int startTime, boolean useAbsolute, int musicId) {
        GameManager.gameView.setZoomLevelSmooth(level, scale, startTime);
        if (useAbsolute) AnalyticsTracker.setMusic(musicId);
    }

    /**
     * The node is named "CamNode." plus the index and placed at the hero's position. It is not
     * entered in the name maps, so only findNodeByName and findNodeAt reach it. camNodes must
     * already exist.
     */
    public static void addCamNode(int index) {
        CameraNode camNode = new CameraNode("CamNode." + index, GameplayScreen.hero.position);
        camNodes.add(camNode);
    }
    public static void drawText(int corner, int areaId, String content) {
        GameManager.gameView.drawText(corner, areaId, content);
    }
    /**
     * Passes its areaId as the corner argument and 1 as the area id.
     */
    public static void drawTextAt(int areaId, String content) {
        drawText(areaId, 1, content);
    }



    public static void addOverlay(Callback handler) {
        if (overlays == null) {
            overlays = new ObjectList<>();
        }
        overlays.add(handler);
    }

    /**
     * The named node must already be in nodesByName, since the result is used without a null
     * check. An existing exit node is reported and then replaced.
     */
    public static void setExitNode(String name, TimedChallengeNode teleportNode) {
        CameraNode node = nodesByName.get(name);
        if (node.baseSettings.cameraNode != null) {
            String errorMessage = node.name2 + " already has exit node (" + node.baseSettings.cameraNode.name2 + ") assigned. Cannot assign " + teleportNode.name2;
            ErrorReporter.reportError(errorMessage);
        }
        node.baseSettings.cameraNode = teleportNode;
        Debug.log(teleportNode.name2 + " assigned to " + node.name2 + " as exit node");
    }

    public static void lock() {
        locked = true;
    }

    /**
     * The ZoomCamNode constructor parses the "area" property as an int. These nodes are never
     * added to groupedNodes.
     */
    public static ZoomCamNode addDynamicNode(float[] v, CustomMap<String, String> attributes, EntityData def) {
        if (camNodes == null) camNodes = new ObjectList<>();
        String name = attributes.get("name");
        CustomMap<String, String> properties = GeometryUtils.parseMap(GeometryUtils.splitString(attributes.get("attributes"), ";"), "=");
        ZoomCamNode node = new ZoomCamNode(name, new Vec3(v[0], v[1], v[2]), attributes, properties, def);

        camNodes.add(node);

        if (nodesByName == null) nodesByName = new CustomMap<>();
        nodesByName.put(name, node);

        return node;
    }

    public static void resetZoom() {
        GameManager.gameView.resetZoom();
    }

    /**
     * The belongsTo value names the node that receives this node as its exit, so that node must be
     * added before this one.
     */
    public static TimedChallengeNode addAreaNode(float[] v, CustomMap<String, String> attributes, EntityData def) {
        if (camNodes == null) camNodes = new ObjectList<>();
        String name = attributes.get("name");
        CustomMap<String, String> properties = GeometryUtils.parseMap(GeometryUtils.splitString(attributes.get("attributes"), ";"), "=");
        TimedChallengeNode node = new TimedChallengeNode(name, new Vec3(v[0], v[1], v[2]), attributes, properties, def);

        camNodes.add(node);

        if (nodesByName == null) nodesByName = new CustomMap<>();
        nodesByName.put(name, node);

        if (properties.containsKey("belongsTo")) {
            String areaName = properties.get("belongsTo");
            setExitNode(areaName, node);
        }
        return node;
    }

    public static void updateCamera() {
        // Runs before the lock check, so the max bounds take the previous frame's offset even
        // while the camera is locked.
        gameScreen.mapMaxBounds.x = gameScreen.mapMinBounds.x;
        gameScreen.mapMaxBounds.y = gameScreen.mapMinBounds.y;

        DebugOverlay.recordDebugValue("cam scale", GameManager.gameView.getScale());
        if (locked) return;
        updateDebug();


        if (!followMode) {
            // True only when the hero and the target share x and y; false while targetNode is unset.
            targetInView = targetNode != null && GameplayScreen.hero.position.equalsXY(targetNode.position);
        } else {
            targetInView = false;
        }
        if (initialized && !SnapshotTool.active3) {
            if (!followMode) {
                updateFollow();
            } else {
                updateTargetFollow();
            }
            // Records the view after the follow step and before the active node updates.
            savedViewRect.copyFrom(viewRect);
            activeNode.update();

            if (!showBounds) {
                // Center the map on the view rect and match its scale
                if (!DebugState.frozen) {
                    gameScreen.mapMinBounds.x = (viewRect.getX() + viewRect.getWidth() / 2 - (GameManager.screenWidth) / 2);
                    gameScreen.mapMinBounds.y = (viewRect.getY() + viewRect.getHeight() / 2 - (GameManager.screenHeight) / 2);

                    float scale = GameManager.screenWidth / viewRect.getWidth();
                    GameManager.gameView.setScale(scale);
                }
            } else {
                // With the bounds outline shown, the map is centred on the target and the view
                // scale is left unchanged.
                gameScreen.mapMinBounds.x =  targetNode.position.x - (GameManager.screenWidth)/2;
                gameScreen.mapMinBounds.y =  targetNode.position.y - (GameManager.screenHeight)/2;
            }
        } else {
            // This fallback runs when init did not finish or the snapshot tool is active. A
            // screen-sized view puts the target half way across and 85% of the way down. With an
            // 800 by 480 screen and the target at (1000, 600), the minimum bounds become (600,
            // 192).
            if (targetNode == null) targetNode = GameplayScreen.hero;
            MapManager.getInstance().mapMinBounds.x = targetNode.position.x - (GameManager.screenWidth) * 0.5f;
            MapManager.getInstance().mapMinBounds.y = targetNode.position.y - (GameManager.screenHeight) * 0.85f;
            viewRect = new ScaledRect(MapManager.getInstance().mapMinBounds.x, MapManager.getInstance().mapMinBounds.y, GameManager.screenWidth, GameManager.screenHeight);
        }
    }

    /**
     * A limit of -999 marks it as unset. Only unset limits take their value from the map bounds,
     * so limits already set on minimapNode are kept. minimapNode must not be null.
     */
    public static void initMinimap(){
        ScaledRect mapRect = MapManager.getInstance().getBounds();
        if (minimapNode.hardLimitLeft == -999) minimapNode.hardLimitLeft = mapRect.getLeft();
        if (minimapNode.hardLimitRight == -999) minimapNode.hardLimitRight = mapRect.getRight();
        if (minimapNode.hardLimitTop == -999) minimapNode.hardLimitTop = mapRect.getTop();
        if (minimapNode.hardLimitBottom == -999) minimapNode.hardLimitBottom = mapRect.getBottom();
    }

    /**
     * lineWidth is 2 divided by the scale and truncated: a scale of 0.5 gives 4, and a scale of 3
     * gives 0. Holding 108 raises the scale by 1% per frame and holding 107 lowers it by 1%, and
     * both turn the bounds outline on.
     */
    public static void updateDebug() {
        if (!debugEnabled) showBounds = false;
        lineWidth = (int) (2f / GameManager.gameView.getScale());
        if (pendingKey != -1) {
            final float zoom = GameManager.gameView.getScale();
            switch (pendingKey) {
                case 108:
                    showBounds = true;
                    GameManager.gameView.setScale(zoom * 1.01f);
                    break;
                case 107:
                    showBounds = true;
                    GameManager.gameView.setScale(zoom * 0.99f);
                    break;
            }
        }
    }

    /**
     * Areas are keyed by name, so a repeated name replaces the earlier area.
     */
    public static void addArea(float[] v, CustomMap<String, String> attributes, EntityData def) {
        if (areaByName == null) areaByName = new CustomMap<>();
        CamNode node = new CamNode(v, attributes, def);
        areaByName.put(node.name, node);
    }

    public static void setMusic(int musicId) {
        AnalyticsTracker.setMusic(musicId);
    }


    /**
     * Drops the references without disposing them, except the target actor. groupedNodes, viewRect
     * and the saved rects are kept.
     */
    public static void clearState() {
        overlays = null;
        nodesByName = null;
        gameScreen = null;
        boundsNode = null;
        minimapNode = null;
        activeNode = null;
        if (targetNode != null) targetNode.disposeNow();
        targetNode = null;
        camNodes = null;
        areaByName = null;
    }

    /**
     * The active node is tested with the target's position, but other nodes are tested with the
     * hero's position. Every node that contains the hero gets collide with the active node, so
     * more than one may react in a single frame. activeNode and targetNode must be set.
     */
    public static void updateFollow() {
        if (camNodes == null) return;

        if (activeNode.contains(viewRect, targetNode.position)) {
            activeNode.isActive2 = true;
        } else {
            if (activeNode.isActive2) activeNode.deactivate2();
            for (int i = 0; i < camNodes.size(); i++) {
                CameraNode node = camNodes.get(i);
                if (node.contains(viewRect, GameplayScreen.hero.position)) {
                    node.collide(activeNode);
                }
            }
        }
    }

    public static void updateTargetFollow() {
        if (camNodes == null) return;
        if (activeNode.contains(viewRect, targetNode.position)) {
            activeNode.isActive2 = true;
            return;
        }
        // Like updateFollow, but the search for other nodes uses the target's position.
        if (activeNode.isActive2) activeNode.deactivate2();

        for (int i = 0; i < camNodes.size(); i++) {
            CameraNode node = camNodes.get(i);
            if (node.contains(viewRect, targetNode.position)) {
                node.collide(activeNode);
            }
        }
    }

    public static void teleportToExit() {
        // Reporting does not return by itself, so a missing exit node ends the call here.
        if (activeNode.baseSettings.cameraNode == null) {
            String errorMessage = "Bonus area teleportNode " + activeNode.name2 + " has no exit node assigned";
            ErrorReporter.reportError(errorMessage);
            return;
        }
        // The exit node takes over and receives the current node as its argument.
        activeNode.baseSettings.cameraNode.takeOver(activeNode);
    }

    /**
     * Matches name2 without regard to case and returns the first match in list order. A null name
     * throws.
     */
    public static CameraNode findNodeByName(final String name) {
        for (int i = 0; i < camNodes.size(); i++) {
            if (name.equalsIgnoreCase(camNodes.get(i).name2)) {
                return camNodes.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first node in list order whose test against the current view contains the point,
     * or null when none does.
     */
    public static CameraNode findNodeAt(final float x, final float y) {
        Vec3 entityPosition = new Vec3(x, y);
        for (int i = 0; i < camNodes.size(); i++) {
            CameraNode node = camNodes.get(i);
            if (node.contains(viewRect, entityPosition)) return node;
        }
        return null;
    }



    /**
     * Midpoint of left and right: 100 and 500 give 300.
     */
    public static float getCenterX() {
        return (viewRect.left + viewRect.right) / 2f;
    }

    public static float getCenterY() {
        return (viewRect.top + viewRect.bottom) / 2f;
    }

    public static ScaledRect getViewRect() {
        return viewRect;
    }

    /**
     * The parameter hides the field, and the copy goes from the current view into the argument,
     * not the other way round.
     */
    public static void applyView(final ScaledRect viewRect) {
        viewRect.copyFrom(CameraManager.viewRect);
    }

    public static float getViewBottom() {
        return viewRect.bottom;
    }

    public static float getViewHeight() {
        return viewRect.getHeight();
    }

    public static float getViewRight() {
        return getViewLeft() + getViewWidth();
    }

    public static float getViewWidth() {
        return viewRect.getWidth();
    }

    public static float getViewLeft() {
        return viewRect.left;
    }

    public static float getViewTop() {
        return viewRect.top;
    }

    /**
     * A rectangle read from level data, together with the names of the camera nodes it belongs to,
     * which init later uses to set those nodes' scale and position.
     */
    public static class CamNode {
        public String name, belongsTo[];
        public float left, top, right;
        public Vec3 position;
        public CamNode(float[] v, CustomMap<String, String> attributes, EntityData def) {
            // belongsTo comes from the entity definition as a comma-separated list, while the name
            // comes from the instance attributes.
            belongsTo = def.attributes.get("belongsTo").split(",");
            name = attributes.get("name");
            final float[] bounds = GeometryUtils.parseVector(attributes.get("bounds"));
            // Bounds are offsets from v, truncated to whole numbers. With bounds starting 10, 20,
            // 410 and v at (100, 200), the result is left 110, top 220 and right 510.
            left = (int) (bounds[0] + v[0]);
            top =  (int) (bounds[1] + v[1]);
            right  = (int) (bounds[2] + v[0]);
            float bottom = (int) (bounds[3] + (v[1] - GameManager.screenWidth));
            this.position = new Vec3(v[0], v[1], v[2]);
        }
    }
}
