/*
 * Debug view that Debug registers as "Relation Viewer (P)" and toggles with key 165; while on, it
 * draws each map entity's child links, each switch's connections and a colour legend. Activation
 * and deactivation only flip the static highlightEnabled flag. Drawing also needs the inherited
 * active flag and a loaded entity list. The other callbacks are empty.
 */
package app.debug;

import app.core.Bitmap;
import game.core.Actor;
import game.core.GameManager;
import game.core.MapManager;
import game.core.Switch;

// Draws the links between the map's entities along with a colour legend.
public class RelationViewer extends ToggleHandler {

    /**
     * Static, so it is shared across instances. onActivate sets it, and onDeactivate and the
     * constructor clear it.
     */
    public static boolean highlightEnabled = false;
    public static RelationViewer instance = null;

    /**
     * Created lazily on the first call. Debug.isEnabled() and initialize() both reach the view
     * this way, so they share one instance.
     */
    public static RelationViewer getInstance() {

        if (instance == null)
            instance = new RelationViewer();

        return instance;
    }

    /**
     * Passes an empty string to the parent and clears the highlight, so a new instance starts off.
     */
    public RelationViewer() {
        super("");
        highlightEnabled = false;
    }

    @Override
    public void onActivate(String message) {
        highlightEnabled = true;
    }

    @Override
    public void onDeactivate(String message) {
        highlightEnabled = false;
    }

    @Override
    public void onKeyDown(int keyCode) {
        if (!active)
            return;
    }

    /**
     * Draws nothing unless the inherited active flag is set, highlightEnabled is on, and
     * MapManager has an instance with an entity list.
     */
    @Override
    public void drawRegion(e.b.a.u.r.e_2 batch, float parentAlpha) {
        if (!active)
            return;

        if (highlightEnabled
                && MapManager.getInstance() != null
                && MapManager.getInstance().allEntities != null) {
            for (int i = 0; i < MapManager.getInstance().allEntities.size(); i++) {
                Actor actor = MapManager.getInstance().allEntities.get(i);

                // Each actor draws its own child links, offset by the map's minimum bounds;
                // switches also draw their connections.
                actor.drawChildDebug(batch, MapManager.getInstance().mapMinBounds);

                if (actor instanceof Switch)
                    ((Switch) actor).drawConnections(batch, MapManager.getInstance().mapMinBounds);
            }

            // Legend in RGBA from 0 to 255: Child (255,165,0), Parent green, Switch cyan, Actor
            // (0,153,255). x is 0.6 or 0.72 of currentSceneId, and y is 3% or 10% of screenWidth.
            Bitmap.drawTextColored(batch, "Child", GameManager.currentSceneId * 0.6f, GameManager.screenWidth * 0.03f, 255, 165, 0, 255);
            Bitmap.drawTextColored(batch, "Parent", GameManager.currentSceneId * 0.72f, GameManager.screenWidth * 0.03f, 0, 255, 0, 255);
            Bitmap.drawTextColored(batch, "Switch", GameManager.currentSceneId * 0.6f, GameManager.screenWidth * 0.1f, 0, 255, 255, 255);
            Bitmap.drawTextColored(batch, "Actor", GameManager.currentSceneId * 0.72f, GameManager.screenWidth * 0.1f, 0, 153, 255, 255);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 batch) {

    }

    @Override
    public void onFrameUpdate() {

    }

    @Override
    public void onMessage(int chatId, String message) {

    }

    @Override
    public void onChoice(int chatId, int choice, String[] choiceArr) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onTap(int x, int y) {

    }

    @Override
    public void onKeyUp(int keycode) {

    }

    @Override
    public void onTouchDown(int x, int y, int pointer) {

    }

    @Override
    public void onTouchDrag(int x, int y, int pointer) {

    }

    @Override
    public void onTouchUp(int x, int y, int pointer) {

    }
}
