/*
 * Lets a developer pick, reposition, turn, scale, hide and duplicate map actors using touch and
 * keys. A press (onTouchDrag) picks the first actor under the point in the touched spatial-grid
 * cell and highlights it, and onTouchDown keeps worldX/worldY in step with the moving touch. Each
 * frame, onFrameUpdate moves selectedEntity to those coordinates, or sets its rotation in moveMode
 * or its scale in rotateMode. onTouchUp drops the selection unless one of the modes is on. Key
 * codes 167 and 168 toggle the modes, 177 hides the selection, 153 spawns a copy, and 179 arms
 * capture of the picked actor into lastEntity.
 */
package app.debug;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;
import game.core.Actor;
import game.core.PooledActor;
import game.core.BaseScene;
import game.core.Button;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;
import app.camera.CameraManager;
import app.enemy.state.EnemyEntity;
import app.collider.ColliderBase;

public class EntityEditor extends ToggleHandler {
    /**
     * All actors found under the last press; cleared on each press that misses the buttons.
     */
    public static ObjectList<Actor> selection;
    /**
     * The highlighted actor being edited. Its lightOn flag is cleared whenever it is replaced or
     * dropped.
     */
    public static Actor selectedEntity;
    public static EntityEditor instance;
    /**
     * Latest touch in world coordinates. With no mode on, onFrameUpdate moves the selection here.
     */
    public float worldX;
    public float worldY;
    /**
     * captureKey follows key 179 being held. capturePending copies it at pick time, so releasing
     * the key before the touch ends still captures.
     */
    public boolean captureKey;
    public boolean capturePending;
    /**
     * Last captured actor, drawn as text above the buttons during state-machine simulation.
     */
    public Actor lastEntity;
    /**
     * moveMode turns the selection toward a point; rotateMode scales it by distance. moveMode wins
     * when both are on.
     */
    public boolean moveMode;
    public boolean rotateMode;
    /**
     * Reused vector for the target point in both modes.
     */
    public Vec3 touchPoint = new Vec3();
    public static int buttonWidth = 100;
    public static int buttonHeight = 100;
    public static Button startStateButton;
    public static Button endStateButton;
    public static Button playButton;

    public EntityEditor(String id) {
        super(id);
    }

    /**
     * Builds the singleton on first call. The buttons sit at 70%, 80% and 90% along screenWidth,
     * at 30% of screenHeight. Each is 10 px wider than its label and 10 px taller than a font line.
     */
    public static EntityEditor getInstance() {
        if (instance == null) {
            // selection and the three buttons are set only here, so getInstance() must run before
            // the touch and draw methods use them.
            instance = new EntityEditor("");
            selection = new ObjectList<>();
            selectedEntity = null;
            ScaledRect bb = new ScaledRect(GameManager.screenWidth / 2 - buttonWidth / 2, GameManager.screenHeight / 2 - buttonHeight / 2, buttonWidth, buttonHeight);
            int w = Bitmap.font.measureWidth("startState") + 10;
            startStateButton = Button.create(-1, "startState", (int)(GameManager.screenWidth * 0.7F), (int)(GameManager.screenHeight * 0.3F), w, 10 + Bitmap.font.getLineHeight(), 0.8F);
            w = Bitmap.font.measureWidth("play") + 10;
            playButton = Button.create(-1, "play", (int)(GameManager.screenWidth * 0.8F), (int)(GameManager.screenHeight * 0.3F), w, 10 + Bitmap.font.getLineHeight(), 0.8F);
            w = Bitmap.font.measureWidth("endState") + 10;
            endStateButton = Button.create(-1, "endState", (int)(GameManager.screenWidth * 0.9F), (int)(GameManager.screenHeight * 0.3F), w, 10 + Bitmap.font.getLineHeight(), 0.8F);

        }
        return instance;
    }

    @Override
    public void onTouchDown(int pointer, int x, int y) {
        // Follows the moving touch in world space; nothing is recorded until a map exists and the
        // camera is ready.
        if (MapManager.getInstance() != null && CameraManager.isReady()) {
            this.worldX = Debug.toWorldX(x);
            this.worldY = Debug.toWorldY(y);
        }
    }

    /**
     * Picking happens on press (a scene's onTouchDrag); onTouchDown follows the drag. A press on
     * one of the three buttons only shows a message and never changes the selection.
     */
    @Override
    public void onTouchDrag(int pointer, int x, int y) {
        if (MapManager.getInstance() != null && CameraManager.isReady()) {
            if (startStateButton.contains(x, y)) {
                AnalyticsTracker.showMessage(87, "Enter Start state");
                return;
            }
            if (endStateButton.contains(x, y)) {
                AnalyticsTracker.showMessage(88, "Enter End state");
                return;
            }
            if (playButton.contains(x, y)) {
                // Reports an error only when the selection is not an EnemyEntity; otherwise the
                // play press does nothing here.
                if (!(selectedEntity instanceof EnemyEntity)) {
                    AnalyticsTracker.showAlert("Error", "Selecte entity is not Enemy");
                }
                return;
            }
            // Only actors listed as visible in the grid cell that contains the point are
            // candidates.
            selection.clear();
            float worldX = Debug.toWorldX(x);
            float worldY = Debug.toWorldY(y);
            int i = MapManager.getInstance().spatialGrid.cellIndexOf(worldX, worldY);
            CustomMap<Integer, Actor> hashMap = MapManager.getInstance().spatialGrid.getCell(i).getVisibleActors();
            Object[] array = hashMap.keyArray();

            int k;
            int j;
            // Collect every entity of the touched cell under the point, skipping type ids 503, 8999 and 9000
            for(j = 0; j < array.length; ++j) {
                Actor e = hashMap.get((Integer)array[j]);
                k = e.typeId;
                if (k != 503 && k != 8999 && k != 9000 && GeometryUtils.containsPoint(e, worldX, worldY)) {
                    selection.add(e);
                }
            }

            // A press that hits nothing keeps the previous selectedEntity and its highlight.
            if (selection.size() != 0) {
                if (selectedEntity != null) {
                    selectedEntity.lightOn = false;
                }

                // The first match wins, in the order of the cell map's key array. All matches are
                // logged below.
                selectedEntity = selection.get(0);
                selectedEntity.lightOn = true;
                this.worldX = Debug.toWorldX(x);
                this.worldY = Debug.toWorldY(y);
                // Capture is armed only if key 179 is held at the moment of picking.
                this.capturePending = this.captureKey;

                for(k = 0; k < selection.size(); ++k) {
                    Debug.log("Selected: " + selection.get(k).name + " " + selection.get(k));
                }

            }
        }
    }

    @Override
    public void onTouchUp(int pointer, int x, int y) {
        // lastEntity is set at release, using the flag copied at pick time.
        if (this.capturePending && selectedEntity != null) {
            this.lastEntity = selectedEntity;
        }

        if (selectedEntity != null) {
            // With a mode on, the release returns early and keeps the selection and highlight for
            // the following frames.
            if (!this.moveMode && !this.rotateMode) {
                Debug.log(selectedEntity + " released at: " + selectedEntity.position);
                selectedEntity.lightOn = false;
                // onAfterMove runs once per drop, after the per-frame position changes.
                selectedEntity.onAfterMove();
            } else {
                return;
            }
        }

        // Also reached when nothing was selected.
        selectedEntity = null;
    }

    @Override
    public void onFrameUpdate() {
        if (selectedEntity != null) {
            if (this.moveMode) {
                // The target is the device-size point mapped to world space, not the touch. The
                // angle from the actor to it is normalised by wrapDegrees and stored as rotation.
                this.touchPoint.x = Debug.toWorldX(GameManager.getDeviceWidth());
                this.touchPoint.y = Debug.toWorldY(GameManager.getDeviceHeight());
                float radians = (float)GeometryUtils.angleBetween(selectedEntity.position, this.touchPoint);
                selectedEntity.rotation = GeometryUtils.wrapDegrees(radians);
                PooledActor skeletonAnimation = selectedEntity.skeleton;
                BaseScene skeleton2 = skeletonAnimation.skeleton2;
                // The skeleton is unloaded and the renderer refreshed only when skeleton2 exists.
                if (skeleton2 != null) {
                    skeleton2.unload();
                    skeletonAnimation.renderer.refresh();
                }

            } else {
                if (this.rotateMode) {
                    this.touchPoint.x = Debug.toWorldX(GameManager.getDeviceWidth());
                    this.touchPoint.y = Debug.toWorldY(GameManager.getDeviceHeight());
                    // Scale is distance/100: a target 250 world units away gives 2.5.
                    float distance = GeometryUtils.distance(selectedEntity.position, this.touchPoint) / 100.0F;
                    selectedEntity.setAlphaScale(distance);
                    BaseScene skeleton2 = selectedEntity.skeleton == null ? null : selectedEntity.skeleton.skeleton2;
                    if (skeleton2 != null) {
                        skeleton2.unload();
                    }

                    PooledActor skeletonAnimation = selectedEntity.skeleton;
                    ColliderBase actor = skeletonAnimation == null ? null : skeletonAnimation.renderer;
                    if (actor != null && skeletonAnimation.skeleton2 != null) {
                        actor.refresh();
                    }

                } else {
                    // A hidden actor is dropped instead of moved.
                    if (selectedEntity.isHidden()) {
                        selectedEntity = null;
                        return;
                    }

                    // With no mode on, the actor follows the touch every frame; only x and y
                    // change.
                    selectedEntity.position.x = this.worldX;
                    selectedEntity.position.y = this.worldY;
                    PooledActor skeletonAnimation = selectedEntity.skeleton;
                    if (skeletonAnimation != null) {
                        // Errors while unloading or rescaling the root bone are printed and
                        // logged, and the frame goes on.
                        try {
                            skeletonAnimation.skeleton2.unload();
                            selectedEntity.skeleton.skeleton2.hud.skeleton.getRootBone().setScale(selectedEntity.getAlphaScale(), selectedEntity.getScaleY());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Debug.log("Error in Debug");
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onActivate(String id) {
    }

    @Override
    public void onDeactivate(String id) {
        // Clears the highlight and the selection, but leaves the modes and the selection list as
        // they are.
        if (selectedEntity != null) {
            selectedEntity.lightOn = false;
        }
        selectedEntity = null;
    }

    @Override
    public void onCreate() {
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
    public void onKeyDown(int keyCode) {
        // 167 toggles moveMode, and switching it off drops the selection. selection is non-null
        // once getInstance() has run, so switching it on succeeds from then on.
        if (keyCode == 167) {
            if (this.moveMode) {
                this.moveMode = false;
                if (selectedEntity != null) {
                    selectedEntity.lightOn = false;
                    selectedEntity = null;
                }

                return;
            }

            if (selection != null) {
                this.moveMode = true;
            }
        } else if (keyCode == 168) {
            if (this.rotateMode) {
                this.rotateMode = false;
                if (selectedEntity != null) {
                    selectedEntity.lightOn = false;
                    selectedEntity = null;
                }

                return;
            }

            if (selection != null) {
                this.rotateMode = true;
            }
        } else if (keyCode == 179) {
            // Holding 179 arms capture; onKeyUp clears it.
            this.captureKey = true;
        }

    }

    @Override
    public void onKeyUp(int keyCode) {
        // 177 hides the selection and drops it.
        if (keyCode == 177) {
            if (selectedEntity != null) {
                selectedEntity.lightOn = false;
                selectedEntity.setHidden(true);
                selectedEntity = null;
            }
        } else if (keyCode == 153) {
            // 153 duplicates the selection at zero offset, and only when no mode is on.
            if (selectedEntity != null && !this.moveMode && !this.rotateMode) {
                DebugSpawner.spawnDebugEntity(0, 0, selectedEntity.name);
            }
        } else if (keyCode == 179) {
            this.captureKey = false;
        }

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

    @Override
    public void drawBackground(e.b.a.u.r.e_2 spriteBatch) {
        // Publishes the current selection to DebugOverlay on every draw.
        if (selectedEntity != null) {
            DebugOverlay.recordStat("selectedEntity", selectedEntity);
        }

        if (Debug.stateMachineSimulation) {
            startStateButton.draw(spriteBatch);
            playButton.draw(spriteBatch);
            endStateButton.draw(spriteBatch);

            if (lastEntity != null) {
                // The captured actor's text is drawn 1.5 font lines above the start-state button.
                Bitmap.drawText(spriteBatch, lastEntity.toString(), startStateButton.getX(), startStateButton.getY() - Bitmap.getFontHeight() * 1.5f);
            }
        }
    }
}
