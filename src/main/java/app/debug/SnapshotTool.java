/*
 * Sends out a free-moving ghost, a DirectionalMover that the camera follows, and then either
 * brings the camera back to the hero or moves the hero to the ghost. Key 159 toggles active3,
 * which adds the ghost to the map and retargets the camera, or removes it. Key 160, or a touch in
 * the centre zone, pastes. While active3 is set, key presses and releases go to DirectionalMover
 * as move starts and stops. Screen zones are turned into key codes 114 to 117, so the same
 * controls work by touch.
 */
package app.debug;

import game.core.MapManager;
import app.camera.CameraManager;
import app.gameplay.GameplayScreen;

public class SnapshotTool extends ToggleHandler {
    // The ghost is out: the camera follows it instead of the hero.
    public static boolean active3;

    /**
     * The ghost; a new one is created on each activation.
     */
    public static DirectionalMover copy;
    public static SnapshotTool instance;

    public SnapshotTool() {
        super("");
    }

    public static SnapshotTool getInstance() {
        if (instance == null) {
            instance = new SnapshotTool();
        }
        return instance;
    }

    @Override
    public void onTouchDown(int pointer, int x, int y) {
    }

    /**
     * Screen zones stand in for keys: left edge sends 116, right edge 117, top centre 114, lower
     * centre 115. The paste zone is checked first. Pasting clears active3, so the 115 sent by that
     * same touch is never forwarded to the mover.
     */
    @Override
    public void onTouchDrag(int pointer, int x, int y) {
        if (active3) {
            // The paste zone spans x 351 to 449 and y 201 to 279.
            if (x > 350 && x < 450 && y > 200 && y < 280) {
                pasteCopy();
            }
        }

        if (x < 100 && y > 200 && y < 280) {
            onKeyDown(116);
        } else if (x > 700 && y > 200 && y < 280) {
            onKeyDown(117);
        } else if (x > 350 && x < 450 && y < 100) {
            onKeyDown(114);
        } else if (x > 350 && x < 450 && y > 100) {
            onKeyDown(115);
        }

    }

    @Override
    public void onTouchUp(int pointer, int x, int y) {
        // Any release stops all four directions at once.
        onKeyUp(116);
        onKeyUp(117);
        onKeyUp(114);
        onKeyUp(115);
    }

    public final void stopCopy() {
        // Removes the ghost from the map and points the camera back at the hero; copy still refers
        // to the ghost afterwards.
        MapManager.getInstance().allEntities.remove(copy);
        CameraManager.setTarget(GameplayScreen.hero);
    }

    public final void pasteCopy() {
        // The hero takes the ghost's x and y, then its skeleton is unloaded and its renderer
        // refreshed.
        GameplayScreen.hero.position.x = copy.position.x;
        GameplayScreen.hero.position.y = copy.position.y;
        GameplayScreen.hero.skeleton2.unload();
        GameplayScreen.hero.renderer.refresh();
        active3 = false;
        stopCopy();
    }

    @Override
    public void onKeyDown(int keyCode) {
        if (keyCode == 159) {
            // The assignment inside the test flips active3, and the branch follows the new value.
            if (active3 = !active3) {
                copy = new DirectionalMover(GameplayScreen.hero.position.x, GameplayScreen.hero.position.y);
                MapManager.getInstance().allEntities.add(copy);
                CameraManager.setTarget(copy);
            } else {
                stopCopy();
            }
        }

        // Checked after the 159 branch, so 160 pastes only while the ghost is out.
        if (active3 && keyCode == 160) {
            pasteCopy();
        }

        // While the ghost is out (active3), every key, including 159 and 160, is passed on as a move start.
        if (active3) {
            DirectionalMover.startMove(keyCode);
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        // Key releases are ignored unless the ghost is out.
        if (active3) {
            DirectionalMover.stopMove(keyCode);
        }
    }

    @Override
    public void onActivate(String id) {

    }

    @Override
    public void onDeactivate(String id) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFrameUpdate() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onTap(int x, int y) {
    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 spriteBatch) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onMessage(int messageId, String receiverID) {
    }

    @Override
    public void onChoice(int choiceId, int stateId, String[] names) {
    }

    @Override
    public void drawRegion(e.b.a.u.r.e_2 spriteBatch, float alpha) {
    }
}
