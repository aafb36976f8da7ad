package app.debug;

import app.core.TextResources;
import app.enemy.state.EnemyEntity;
import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.MapManager;

/**
 * The desktop entity editor ("Entity Editor" toggle, registered on desktop only). While it is
 * active the map runs in editor mode (DebugSettings.editorMode).
 */
public class Cost extends ToggleHandler {
    public static Cost instance;
    public static final LevelReloader levelReloader = new LevelReloader();

    /** Makes the next level load read its text and enemy state files again. */
    public static class LevelReloader {
        public void reload() {
            TextResources.cache = null;
            EnemyEntity.clearStateFilesCache();
        }
    }

    public Cost() {
        super("");
    }

    public static Cost getInstance() {
        if (instance == null) {
            instance = new Cost();
        }
        return instance;
    }

    /** Puts an actor whose transform was edited back into the map's grid at its new place. */
    public static void updateEntity(Actor actor) {
        MapManager map = MapManager.getInstance();
        if (map != null) {
            map.removeFromGrid(actor);
            actor.updateBounds();
            map.spatialGrid.addEntity(actor);
        }
    }

    @Override
    public void onActivate(String from) {
        DebugSettings.editorMode = true;
    }

    @Override
    public void onDeactivate(String from) {
        DebugSettings.editorMode = false;
    }

    @Override public void onBack() { }
    @Override public void onFrameUpdate() { }
    @Override public void drawRegion(e_2 batch, float parentAlpha) { }
    @Override public void drawBackground(e_2 batch) { }
    @Override public void onCreate() { }
    @Override public void onEnter() { }
    @Override public void onTouchDown(int pointer, int x, int y) { }
    @Override public void onTouchDrag(int pointer, int x, int y) { }
    @Override public void onTouchUp(int pointer, int x, int y) { }
    @Override public void onTap(int x, int y) { }
    @Override public void onKeyDown(int keyCode) { }
    @Override public void onKeyUp(int keyCode) { }
    @Override public void onPause() { }
    @Override public void onChoice(int id, int choice, String[] data) { }
    @Override public void onMessage(int id, String data) { }
}
