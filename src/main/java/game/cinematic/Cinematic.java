/*
 * Groups map actors under one timed sequence loaded from a snippet JSON file. loadSnippet finds
 * each listed actor, applies its setup scale, rotation and bounds, stores a track on it under this
 * cinematic's uid, and collects the drawable actors. play starts every actor's path and counts the
 * actors as pending; each finished actor reports through onActorFinished, and when none remain one
 * loop is used up, so the paths either restart or the cinematic deactivates. Switch messages and
 * setState turn the sequence on or off, reverse it, or pause and resume the tracks, while validate
 * tears down the actors, the lists and the map manager.
 */
package game.cinematic;

import app.collider.Collider;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.Debug;
import app.decoration.polygon.AnimatedSprite;
import app.decoration.polygon.DecoPolygon;
import app.decoration.polygon.MovingPlatform;
import e.b.a.u.r.e_2;
import game.assets.CameraFollower;
import game.assets.EntityData;
import game.assets.LevelManager;
import game.cinematic.track.CinematicTrack;
import game.core.Actor;
import game.core.AssetFiles;
import game.core.GameManager;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

public class Cinematic extends Actor {

    /**
     * World bounding box: it starts as the definition's position plus its bounds, grows in
     * updateBounds and moves with translate.
     */
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;

    /**
     * These actors also live in MapManager.entityMap; each one keeps this cinematic's track in
     * pathsByIndex under getUid().
     */
    public ObjectList<Actor> cinematicActors = new ObjectList<Actor>();
    public CustomMap<String,Actor> actorsByName = new CustomMap<String, Actor>();

    /**
     * The subset of actors chosen by type in loadSnippet; updateBounds grows the box with them and
     * queues them on parentTree for drawing.
     */
    public ObjectList<Actor> visibleActors = new ObjectList<Actor>();

    public boolean isActive;
    public boolean autoActivate;

    public float duration;

    /**
     * loopCount defaults to 1. loopsRemaining counts down once per finished loop and is restored
     * by reset, and pendingCount is the number of actors still running in the current loop.
     */
    public int defaultLoopCount = 0;
    public int loopsRemaining = 0;
    public int pendingCount;

    /**
     * Created lazily by ensureParser and dropped by releaseParser; loadSnippet builds its own
     * parser instead of using this one.
     */
    public static e.b.a.y.m sharedJsonParser;
    /**
     * Either 1 or -1; reverse flips it.
     */
    public int direction = 1;
    /**
     * Blocks re-entry into validate while it tears down actors.
     */
    public boolean disposing=false;

    /**
     * Makes drawDebugLines draw all four edges green instead of in four colours.
     */
    public boolean drawGreen;
    /**
     * The actor that cinematic commands and stops are handed to, when set.
     */
    public String nodeName;
    public MapManager parentTree;
    public void onLoad() {
        // Reading the snippet may also call play when autoActivate is set.
        loadSnippet();
    }

    public Cinematic(MapManager manager, EntityData jsonData) {
        super(jsonData);
        parentTree = manager;

        String loopCount = jsonData.attributes.getOrDefault("loopCount", "1");
        // A non-numeric loopCount throws here. A loopCount of 0 makes loopsRemaining -1 after the
        // first loop, so the zero check in onActorFinished never matches and the paths keep
        // restarting.
        defaultLoopCount = Integer.parseInt(loopCount);
        loopsRemaining = defaultLoopCount;
        // Only the presence of the activate key matters; any value turns auto-play on.
        autoActivate = jsonData.attributes.containsKey("activate");
        // bounds is read as minX, minY, maxX, maxY offsets from position. For example, position
        // 100,50 with bounds -10,-5,30,20 gives x from 90 to 130 and y from 45 to 70.
        minX = jsonData.position[0] + jsonData.bounds[0];
        minY = jsonData.position[1] + jsonData.bounds[1];
        maxX = jsonData.position[0] + jsonData.bounds[2];
        maxY = jsonData.position[1] + jsonData.bounds[3];
    }

    public static void ensureParser() {
        if (sharedJsonParser == null) {
            sharedJsonParser = new e.b.a.y.m();
        }
    }

    public static void releaseParser() {
        sharedJsonParser = null;
    }

    @Override
    public void finishUpdate() {
        // Passes the end-of-frame step to every actor in the sequence.
        for (int i = 0; i < cinematicActors.size(); i++) {
            cinematicActors.get(i).finishUpdate();
        }
    }

    public void deactivate() {
        // Resetting first clears isActive and restores the loop count, so play works again
        // afterwards.
        reset();
        // Matches the register call in play.
        InputDebugger.unregister(this);


        if (cinematicActors != null) {
            for (int i = 0; i < cinematicActors.size(); i++) {
                // Each actor drops its current path for this cinematic.
                cinematicActors.get(i).clearCurrentPath(this);
            }
        }
    }

    public void play() {
        // A second play while running is logged and ignored.
        if (isActive) {
            Debug.log("Cinematic " + name + " is Already Active");
            return;
        }
        // pendingCount is set to the number of actors, so onActorFinished can tell when the last
        // one ends. With no actors it stays 0, no finish report arrives, and the cinematic remains
        // active.
        InputDebugger.register(this);
        for (int i = 0; i < cinematicActors.size(); i++) {
            cinematicActors.get(i).startPath(this);
        }
        pendingCount = cinematicActors.size();
        isActive = true;
    }

    @Override
    public boolean isHitBy(ScaledRect boundingRect) {
        // Overlap test against the rect in which touching edges count as a miss; when mapId is not
        // 101, the method returns true whatever the overlap.
        boolean aabb = (minX < boundingRect.right) && (maxX > boundingRect.left) && (minY < boundingRect.bottom) && (maxY > boundingRect.top);
        return aabb || MapManager.getInstance().mapId != 101;
    }

    public void onActorFinished(Actor actor, Attachment track) {
        // Each call counts one finished actor, and reaching 0 ends a loop. With loopCount 2, the
        // first loop end leaves 1 and restarts, and the second leaves 0 and deactivates. A call
        // that arrives after 0 drives pendingCount negative and changes nothing else.
        pendingCount--;
        if (pendingCount == 0) {
            loopsRemaining--;
            if (loopsRemaining == 0) {
                deactivate();
            } else {
                restartLoop();
            }
        }
    }

    public void reverse() {
        // Flips the sign and notifies each actor; calling it twice returns to the original
        // direction.
        direction = -direction;
        for (int i = 0; i < cinematicActors.size(); i++) {
            cinematicActors.get(i).onCinematicStart(this);
        }
    }

    @Override
    public void readKeepAlive() {
        // keepAliveFlag ends false only when keepAlive is "false" in any letter case. A missing
        // key, "true" or any other text, such as "0", leaves it true.
        if (!(keepAliveFlag = Boolean.parseBoolean(definition.attributes.getOrDefault("keepAlive", "true")))
                && !definition.attributes.get("keepAlive").toLowerCase().equals("false")) {
            keepAliveFlag = true;
        }
    }
    @Override
    public void renderOverlay(e_2 sb, Vec3 renderOffset) {
        // The direction and on/off state are always drawn; the debug box and the actor links are
        // drawn only when Debug is enabled.
        Bitmap.drawTextOffset(sb, "Direction:" + direction, this.position.x, this.position.y + 25.0f, renderOffset);
        Bitmap.drawTextOffset(sb, isActive ? "on " : "off ", this.position.x, this.position.y + 50.0f, renderOffset);
        if(Debug.enabled) {
            drawDebugLines(sb,renderOffset);
            drawLinks(sb, renderOffset);
        }
    }

    public final void loadSnippet() {
        String cinematicsPath = "";
        // The folder is the current level's map folder when there is no scene or the scene is 500.
        // Otherwise it is maps/GUI/ plus the part of mapPath between "GUI/" and the last slash, so
        // maps/GUI/Menu/Main/x.json gives maps/GUI/Menu/Main.
        if(GameManager.currentScene==null) cinematicsPath=LevelManager.getMapFolder(LevelManager.getCurrentLevel());
        else {
                switch (GameManager.currentScene.sceneId) {
                    case 500:
                        cinematicsPath=LevelManager.getMapFolder(LevelManager.getCurrentLevel());
                        break;
                    default:
                        String mapPath = definition.mapPath;
                        String parentFolder= mapPath.substring(mapPath.indexOf("GUI")+4, mapPath.lastIndexOf("/"));
                        cinematicsPath ="maps/GUI/"+parentFolder;
                        break;
                }
            }

        // Without Snippets/<name>.json, the cinematic keeps its current lists and does not
        // auto-play.
        if (!AssetFiles.exists(cinematicsPath + "/Snippets/" + name + ".json")) return;

        e.b.a.t.a_2 cinematicJsonFile = AssetFiles.open(cinematicsPath + "/Snippets/" + name + ".json");
        e.b.a.y.n cinematicJsonValue= new e.b.a.y.m().parse(cinematicJsonFile);
        // The three collections are replaced, not cleared, before they are filled.
        actorsByName = new CustomMap<String, Actor>();
        cinematicActors = new ObjectList<Actor>();
        visibleActors=new ObjectList<Actor>();
        float[] bounds = new float[4];
        e.b.a.y.n actors = cinematicJsonValue.get("actors");
        for (int i = 0; i < actors.size; i++) {
            e.b.a.y.n actorJsonValue = actors.get(i);
            // Single quotes are stripped from the actor name before the lookup.
            String actorName = actorJsonValue.name.replaceAll("'", "");
            Actor actor = MapManager.entityMap.get(actorName);
            // Names containing GUI_Button_Collider that are not in entityMap are resolved through
            // the matching collider's belongsTo property. Actors that are still unresolved are
            // skipped without any log.
            if (actor == null && actorName.contains("GUI_Button_Collider")) {
                actor = findButtonCollider(actorName);
            }

            if (actor != null) {
                actorsByName.put(actorName, actor);
                this.cinematicActors.add(actor);
                // setup.scale must exist for every resolved actor, because it is parsed before the
                // type check, even though only polygons and camera followers keep it; all other
                // actors are reset to scale 1 and rotation 0.
                float scaleX = Float.parseFloat(actorJsonValue.get("setup").get("scale").getString("x"));
                float scaleY = Float.parseFloat(actorJsonValue.get("setup").get("scale").getString("y"));
                e.b.a.y.n vertices=null;
                e.b.a.y.n uvs =null;
                e.b.a.y.n maxBounds=null;
                if(actor  instanceof DecoPolygon   || actor  instanceof CameraFollower){
                    actor.scale.x = scaleX;
                    actor.scale.y = scaleY;
                    actor.pivot.z = Float.parseFloat(actorJsonValue.get("setup").get("rotation").getString("z"));
                     vertices=actorJsonValue.get("setup").get("Vertices");
                     uvs=actorJsonValue.get("setup").get("uvs");
                     maxBounds=actorJsonValue.get("setup").get("maxBounds");
                    // The reused bounds array is filled in minX, minY, maxX, maxY order before
                    // applyBounds; without maxBounds, applyBounds is not called.
                    if (maxBounds!=null) {
                        bounds[0] = Float.parseFloat(maxBounds.getString("minX"));
                        bounds[2] = Float.parseFloat(maxBounds.getString("maxX"));
                        bounds[1] = Float.parseFloat(maxBounds.getString("minY"));
                        bounds[3] = Float.parseFloat(maxBounds.getString("maxY"));
                        actor.applyBounds(bounds);
                    }
                }else{
                    actor.scale.x =1f;
                    actor.scale.y =1f;
                    actor.pivot.z = 0;
                }
                // The track is stored under this cinematic's uid, which is how computeDuration,
                // pause and resume find it again.
                Attachment track = Attachment.create(actorJsonValue, this, actor);
                actor.putPath(getUid(), track);
                // Only these four classes join visibleActors, and typeIds 9991 and 358 are left
                // out of their respective classes.
                if (actor instanceof DecoPolygon && actor.typeId!=9991) visibleActors.add(actor);
                else if (actor instanceof AnimatedSprite && actor.typeId!=358) visibleActors.add(actor);
                else if (actor instanceof MovingPlatform) visibleActors.add(actor);
                else if (actor instanceof Collider) visibleActors.add(actor);

                Debug.log("actorJsonValue " + actorName + " added for node " + name);
            }

        }

       // Duration is computed after every track exists and before any auto-play.
       computeDuration();

        if (autoActivate) {
            play();
        }
        Debug.log("Cinematic duration " + duration);
    }

    // Takes the longest track as the cinematic's duration and marks that track.
    public final void computeDuration() {
        // Starts from a large negative value so that the first track always wins; with no actors
        // the value stays there. Every track that ties or beats the running maximum is marked, so
        // durations 3, 5, 5 mark all three tracks in turn, while 5, 3 marks only the first.
        duration = -2.1474836E09F;
        for (int i = 0; i < cinematicActors.size(); i++) {
            if (duration <= cinematicActors.get(i).pathsByIndex.get(getUid()).totalDuration) {
                duration = cinematicActors.get(i).pathsByIndex.get(getUid()).totalDuration;
                cinematicActors.get(i).pathsByIndex.get(getUid()).markLongest();
            }
        }
    }

    public void recomputeDuration() {
        duration = -2.1474836E09F;
        for (int i = 0; i < cinematicActors.size(); i++) {
            // Each track refreshes its own duration before the comparison; the maximum and the
            // marking then follow computeDuration.
            cinematicActors.get(i).pathsByIndex.get(getUid()).updateDuration();
            if (duration <= cinematicActors.get(i).pathsByIndex.get(getUid()).totalDuration) {
                duration = cinematicActors.get(i).pathsByIndex.get(getUid()).totalDuration;
                cinematicActors.get(i).pathsByIndex.get(getUid()).markLongest();
            }
        }
    }

    @Override
    public void updateBounds() {
        // The box only ever grows, extended by each visible actor's start and target points.
        // Actors that overlap the paint rect, except typeId 9998, are queued on parentTree on
        // every call.
        for (int i = 0; i < visibleActors.size(); i++) {
            Actor actor = visibleActors.get(i);
            actor.updateFrame();
            minX = Math.min(minX, actor.getStartX());
            maxX = Math.max(maxX, actor.getTargetX());
            minY = Math.min(minY, actor.getStartY());
            maxY = Math.max(maxY, actor.getTargetY());
            if (actor.intersects(MapManager.paintRect) && actor.typeId != 9998) {
                parentTree.addEntityToList(actor);
            }
        }
    }

    @Override
    public void drawDebugLines(e_2 sb, Vec3 offset) {

        // The name is drawn one font height below minY; unless drawGreen is set, each box edge
        // gets its own colour.
        Bitmap.drawTextOffset(sb, name,   minX, minY + Bitmap.getFontHeight(), offset);

        if(!drawGreen) {
            Bitmap.drawLine(sb, minX - offset.x, minY - offset.y, minX - offset.x, maxY - offset.y, 3, 255, 255, 0, 255);
            Bitmap.drawLine(sb, maxX - offset.x, minY - offset.y, maxX - offset.x, maxY - offset.y, 3, 255, 150, 0, 255);
            Bitmap.drawLine(sb, maxX - offset.x, minY - offset.y, minX - offset.x, minY - offset.y, 3, 64, 224, 208, 255);
            Bitmap.drawLine(sb, maxX - offset.x, maxY - offset.y, minX - offset.x, maxY - offset.y, 3, 0, 0, 255, 255);
        }else{
            Bitmap.drawLine(sb, minX - offset.x, minY - offset.y, minX - offset.x, maxY - offset.y, 3, 0, 255, 0, 255);
            Bitmap.drawLine(sb, maxX - offset.x, minY - offset.y, maxX - offset.x, maxY - offset.y, 3, 0, 255, 0, 255);
            Bitmap.drawLine(sb, maxX - offset.x, minY - offset.y, minX - offset.x, minY - offset.y, 3, 0, 255, 0, 255);
            Bitmap.drawLine(sb, maxX - offset.x, maxY - offset.y, minX - offset.x, maxY - offset.y, 3, 0, 255, 0, 255);
        }
    }

    public final Actor findButtonCollider(String name) {
        // Returns the entity named by the belongsTo property of the first collider whose layer
        // name matches; it returns null when no collider matches or that entity is not in
        // entityMap.
        for (int i = 0; i < MapManager.getInstance().colliderList.size(); i++) {
            Collider colliderEntity = MapManager.getInstance().colliderList.get(i);
            if (colliderEntity.layerName.equals(name)) {
                String animationName = colliderEntity.colliderProperties.get("belongsTo");
                Actor actor = MapManager.entityMap.get(animationName);
                return actor;
            }

        }
        return null;
    }

    @Override
    public void onUnhandledFloatSwitch(Switch switchEntity, String key, float value) {
        // Keys are matched by substring and checked independently, so one key can trigger several
        // actions. For activate, a value of 0 deactivates and any other value plays.
        if (key.contains("activate")) {
            if (value != 0) play();
            else deactivate();
        }
        if (key.contains("reverse")) {
            reverse();
        }
        if(key.contains("pause")){
            for (int i=0;  i< cinematicActors.size(); i++) {
                // playState 0 holds and playState 1 resumes each actor's track for this cinematic,
                // without changing isActive or the counts.
                cinematicActors.get(i).pathsByIndex.get(getUid()).playState = 0;
            }

        }
        if(key.contains("resume")){
            for (int i=0;  i< cinematicActors.size(); i++) {
                cinematicActors.get(i).pathsByIndex.get(getUid()).playState = 1;
            }
        }
    }

    @Override
    public void onUnhandledStringSwitch(Switch switchEntity, String key, String value) {
        if (key.contains("activate")) {
            // Only the exact text "0.0" or "0" deactivates; any other text, such as "0.00" or
            // "false", plays.
            if (value.equals("0.0") || value.equals("0")) deactivate();
            else play();
        }
    }

    public void removeActor(Actor actor) {
        // A removed actor that was still running counts as finished, so the loop does not wait on
        // it.
        cinematicActors.remove(actor);
        if (isActive && actor.pathActive) {
            onActorFinished(actor, null);
        }
    }

    @Override
    public void reset() {
        // Restores the loop and pending counts and clears isActive without touching the actors'
        // paths.
        loopsRemaining = defaultLoopCount;
        if (cinematicActors != null) {
            pendingCount = cinematicActors.size();
        }
        isActive = false;
    }

    @Override
    public void translate(float deltaX, float deltaY, float deltaZ) {
        super.translate(deltaX, deltaY, deltaZ);
        // The bounding box moves by the same delta as the position.
        minX += deltaX;
        maxX += deltaX;
        minY += deltaY;
        maxY += deltaY;
    }

    public void restartLoop() {
        // Each actor is marked active and restarted, and the pending count is reset for the new
        // loop.
        for (int i = 0; i < cinematicActors.size(); i++) {
            Actor actor = cinematicActors.get(i);
            actor.pathActive = true;
            actor.startPath(this);
        }
        pendingCount = cinematicActors.size();
    }

    @Override
    public void validate() {

        // Actors are validated through actorsByName first, then through cinematicActors and
        // visibleActors, which can hold the same actors; the map manager passed at construction is
        // disposed at the end.
        if( disposing) return;
        disposing = true;
        if (this.actorsByName != null) {
            IterCursor keys = this.actorsByName.keyIterator();

            while(keys.advance()) {
                if (this.actorsByName.get((String) keys.getCurrent()) != null) {
                    ((Actor)((CustomMap) this.actorsByName).get((String)keys.getCurrent())).validate();
                }
            }
            this.actorsByName.clear();
        }
        this.actorsByName = null;
        int i;
        if (this.cinematicActors != null) {
            for(i = 0; i < this.cinematicActors.size(); ++i) {
                if (this.cinematicActors.get(i) != null) {
                    this.cinematicActors.get(i).validate();
                }
            }
            this.cinematicActors.clear();
        }
        this.cinematicActors = null;
        if (this.visibleActors != null) {
            for(i = 0; i < this.visibleActors.size(); ++i) {
                if (this.visibleActors.get(i) != null) {
                    this.visibleActors.get(i).validate();
                }
            }
            this.visibleActors.clear();
        }

        this.visibleActors = null;
        if (this.parentTree != null) {
            this.parentTree.dispose();
        }

        this.parentTree = null;
        super.validate();
        disposing = false;
    }

    public void skipTo(int loaded) {
        // Restarts each path and seeks to key index loaded, applying the audio track type once,
        // plus once per skipped key while the path stays active; loaded 3 applies it up to four
        // times per actor.
        for (int i = 0; i < cinematicActors.size(); i++) {
            Actor actor = cinematicActors.get(i);
            actor.startPath(this);
            actor.currentPath.keyIndex =  loaded;
            actor.currentPath.seekPending = true;
            actor.currentPath.applyType(CinematicTrack.TrackType.AUDIO);

            for (int j = 1; j <= loaded; j++) {
                if (actor.pathActive) {
                    actor.currentPath.applyType(CinematicTrack.TrackType.AUDIO);
                    actor.resetAfterSkip();
                }
            }
        }
        // deactivate resets the loops and clears isActive, and play runs again only when
        // autoActivate is set.
        deactivate();


        pendingCount = cinematicActors.size();
        isActive = false;
        if (autoActivate) {
            play();
        }
    }
    public final void drawLinks(e_2 sb, Vec3 offset) {
        // Each link is drawn in two colours, from this node to the midpoint and then on to the
        // actor; with the node at 0,0 and the actor at 100,40, the colour changes at 50,20.
        Object[] array = actorsByName.valueArray();
        for (int i = 0; i < array.length; i++) {
            Actor actor = (Actor) array[i];
            float midX = (actor.position.x + this.position.x) / 2;
            float midY = (actor.position.y + this.position.y) / 2;
            Bitmap.drawLine(sb, this.position.x - offset.x, this.position.y - offset.y, midX - offset.x, midY - offset.y, 3, 194, 66, 244, 255);
            Bitmap.drawLine(sb, midX - offset.x, midY - offset.y, actor.position.x - offset.x, actor.position.y - offset.y, 3, 64, 6, 86, 255);
        }
    }

    @Override
    public void updateAnimation() {

    }

    @Override
    public void updateState() {

    }

    /**
     * Nothing is drawn here; the visible actors are drawn through parentTree, where updateBounds
     * queues them.
     */
    @Override
    public void render(e_2 batch, Vec3 offset) {

    }

    /**
     * GameplayScreen sets every node back to state 0 on a restart: 0 stops the cinematic, any other
     * value starts it.
     */
    public void setState(int state) {
        if (state == 0) {
            deactivate();
        } else {
            play();
        }
    }
}
