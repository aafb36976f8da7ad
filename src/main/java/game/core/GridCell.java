/*
 * Models one rectangle of a grid laid out row by row from a linear index, and sorts the actors
 * placed in it. The constructor works out the row, the column and the edges. indexActor and
 * indexByType file each actor by uid into maps by role, while addUpdatable and addDrawable queue
 * actors that finalizeLists then turns into arrays. Every add must come before finalizeLists, and
 * the count and index getters only work after it: the arrays stay null until then, and the pending
 * lists are null afterwards.
 */
package game.core;

import e.b.a.u.r.e_2;
import app.camera.CameraManager;
import app.collider.Collider;
import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;

public class GridCell {
    public int rowCount;
    /**
     * Filled by finalizeLists from pendingUpdatables in insertion order; null until then.
     */
    public Actor[] updatableActors;
    public float bottom;
    public ObjectList<Actor> pendingUpdatables = new ObjectList<>();
    public int remainder;
    public int totalCount;
    public float left;
    /**
     * Created on the first registerGroup and keyed by the collider's instanceId, so a second
     * collider with the same id replaces the first.
     */
    public CustomMap<Integer,Collider> groupsByKey;
    public Actor[] drawableActors;
    public ObjectList<Actor> pendingDrawables = new ObjectList<>();
    public CustomMap<Integer, Actor> visibleActors = new CustomMap<>();
    /**
     * Maps an actor's uid to its skeleton object, not to the actor itself.
     */
    public CustomMap<Integer, PooledActor> parents = new CustomMap<>();
    public CustomMap<Integer, Actor> backgroundActors = new CustomMap<>();
    public CustomMap<Integer, Actor> allActors = new CustomMap<>();
    public CustomMap<Integer,Actor> lateActors = new CustomMap<>();
    public CustomMap<Integer,Actor> playerActors = new CustomMap<>();
    /**
     * Shared by every cell whose groupsByKey is still null; getGroups returns this one instance,
     * so callers must only read it.
     */
    public static final CustomMap<Integer,Collider> EMPTY_GROUPS = new CustomMap<>();

    /**
     * count is the cell's index in row-major order and cellCount is the number of cells per row;
     * for example count 7 with cellCount 3 gives rowCount 2 and remainder 1, so left = startX +
     * cellWidth and top = startY + 2 * cellHeight.
     */
    public GridCell(int count, int cellCount, int cellWidth, int cellHeight, float startX, float startY) {
        this.totalCount = count;
        this.rowCount = count / cellCount;
        this.remainder = count % cellCount;
        left =  startX + remainder * cellWidth;
        this.right = cellWidth + left;
        this.top = startY + rowCount * cellHeight;
        this.bottom = cellHeight + top;
        // cellWidth / 2 is integer division, so an odd width such as 5 puts centerX at left + 2.
        this.centerX = left + cellWidth / 2;
        this.centerY = top + cellHeight / 2;
    }
    public void addDrawable(Actor drawableEntity) {
        this.pendingDrawables.add(drawableEntity);
    }
    public void registerActorById(Actor actor) {
        lateActors.put(actor.getUid(),actor);
    }
    public CustomMap<Integer,PooledActor> getEmptyParents() {
        return null;
    }
    public CustomMap<Integer,PooledActor> getNoParents() {
        return null;
    }
    public void registerGroup(Collider colliderGroup) {
        if (groupsByKey == null) {
            groupsByKey = new CustomMap<>();
        }
        groupsByKey.put(colliderGroup.instanceId,colliderGroup);
    }

    public void addUpdatable(Actor updatableEntity) {
        this.pendingUpdatables.add(updatableEntity);
    }

    /**
     * Every actor goes into allActors, but only those with a skeleton are sorted further by role;
     * indexing the same actor twice just overwrites its own entries.
     */
    public void indexActor(Actor actor) {
        allActors.put(actor.getUid(),actor);
        if (actor.skeleton != null){
            indexByType(actor);
        }
    }

    public void indexByType(Actor actor) {
        if(actor.hidden && actor.id == 2 && !actor.animation.flipped) {
            playerActors.put(actor.getUid(),actor);
        }
        // GUI actors skip the parent and visible maps; the player check above runs first
        // regardless.
        if(actor.isGUIEntity) {
            backgroundActors.put(actor.getUid(),actor);
            return;
        }
        // Parent entries need a parent whose typeId is not -1, while the visible map depends only
        // on hasSkeleton, so an actor can sit in both maps.
        if (actor.parent != null && actor.parent.typeId != -1) {
            parents.put(actor.getUid(),actor.skeleton);
        }
        if(actor.hasSkeleton()) {
            visibleActors.put(actor.getUid(),actor);
        }
    }

    /**
     * Call once, after all adds: the pending lists are set to null here, so a later addUpdatable,
     * addDrawable or second finalizeLists call would dereference null.
     */
    public void finalizeLists(){
        this.updatableActors = new Actor[pendingUpdatables.size()];
        for (int j = 0 ;j < updatableActors.length;j++){
            updatableActors[j] = pendingUpdatables.get(j);
        }
        pendingUpdatables.clear();
        pendingUpdatables = null;
        this.drawableActors = new Actor[pendingDrawables.size()];
        for (int j = 0 ;j < drawableActors.length;j++){
            drawableActors[j] = pendingDrawables.get(j);
        }
        pendingDrawables.clear();
        pendingDrawables = null;

    }

    public int getDrawableCount() {
        return drawableActors.length;
    }
    public Actor getDrawable(int index) {
        return this.drawableActors[index];
    }
    public float centerY;
    public float centerX;
    public float top;
    public CustomMap<Integer,Actor> getLateActors(){
        return lateActors;
    }
    public CustomMap<Integer,Actor> getBackgroundActors(){
        return backgroundActors;
    }
    public CustomMap<Integer,Collider> getGroups() {
        // Falls back to the shared empty map so callers can iterate without a null check.
        return groupsByKey == null ? EMPTY_GROUPS : groupsByKey;
    }
    public float right;

    public Actor getUpdatable(int index) {
        return updatableActors[index];
    }
    public int getUpdatableCount() {
        return updatableActors.length;
    }

    public CustomMap<Integer,Actor> getPlayerActors() {
        return playerActors;
    }

    public CustomMap<Integer,Actor> getAllActors() {
        return allActors;
    }

    public CustomMap<Integer, Actor> getVisibleActors() {
        return visibleActors;
    }

    public CustomMap<Integer, PooledActor> getParents() {
        return parents;
    }

    /**
     * Outlines the cell's four edges in screen space by subtracting the camera offset. It then
     * prints the index with its (row, column) pair at the top-left corner, and the visible-actor
     * count 25 units below that.
     */
    public void drawDebug(e_2 batch,Vec3 cameraOffset) {
        Bitmap.drawLine(batch,left - cameraOffset.x,top - cameraOffset.y,left -  cameraOffset.x,bottom - cameraOffset.y,(int)CameraManager.lineWidth,255,69,0,255);
        Bitmap.drawLine(batch,right - cameraOffset.x,top - cameraOffset.y,right -  cameraOffset.x,bottom - cameraOffset.y,(int)CameraManager.lineWidth,255,69,0,255);
        Bitmap.drawLine(batch,right - cameraOffset.x,top - cameraOffset.y,left -  cameraOffset.x,top - cameraOffset.y,(int)CameraManager.lineWidth,255,69,0,255);
        Bitmap.drawLine(batch,right - cameraOffset.x,bottom - cameraOffset.y,left -  cameraOffset.x,bottom - cameraOffset.y,(int)CameraManager.lineWidth,255,69,0,255);
        Bitmap.drawTextColored(batch,totalCount + " ("+rowCount +","+remainder+") ",left - cameraOffset.x,top - cameraOffset.y,255,69,0,255);
        Bitmap.drawTextColored(batch,"Go " + " " + visibleActors.keyArray().length,left - cameraOffset.x,top - cameraOffset.y + 25,255,69,0,255);

    }
}
