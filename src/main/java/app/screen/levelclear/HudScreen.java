package app.screen.levelclear;

import app.hud.containers.HudContainers;
import e.b.a.u.r.e_2;
import game.core.MapManager;

/**
 * GameplayScreen.hudScreen, the screen the tutorial board (SharedAssets.sharedBoard) switches to: the
 * world stands still behind it, a tap ends the scene (message 602) and the board plays its exit and
 * switches back.
 */
public class HudScreen extends SharedAssets
{
    @Override
    public void onShow() {
        // Called every frame while shown: only the board and its scene move on.
        sharedBoard.update();
        sharedBatch.update();
    }

    @Override
    public void onDraw(e_2 batch) {
        MapManager.getInstance().drawDebugInfo(batch);
        sharedBoard.render(batch, MapManager.getInstance().mapMinBounds);
        sharedBatch.render(batch, MapManager.getInstance().mapMinBounds);
    }

    @Override
    public void onDrawOverlay(e_2 batch) {
        HudContainers.render(batch);
    }

    @Override
    public void onDrag(int t, int x, int y) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDispose() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPointerMove(int t, int x, int y) {
        // A tap (its release): the scene stops, and the board plays its exit on its next update.
        sharedBatch.onMessage(602, sharedBoard);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onScroll(int t, int x, int y) {
    }

    @Override
    public void onText(String str) {
    }

    @Override
    public void onTouchDown(int x) {
    }

    @Override
    public void onTouchUp(int x) {
    }

    @Override
    public void onCommand(int t, int a, String[] b) {
    }
}
