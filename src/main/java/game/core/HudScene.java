/*
 * A lazily created single shared actor that turns float and string switch events into lighting,
 * label, quick-shop, camera, shake and music-path changes. Float events go to the lighting manager
 * first, then to the scene manager's labels or, with no scene manager, to the quick-shop HUD, and
 * finally may set offsets, lerp or scaleMax on the active camera node. String events also pass
 * through the lighting manager, then, when a camera node is active, switch nodes, retarget the
 * camera, set trap, lock and scroll options, start shakes or set the gameplay music path. It never
 * collides, and its drawing, update and lifecycle callbacks are empty.
 */
package game.core;

import app.camera.CameraManager;
import app.camera.CameraNode;
import app.gameplay.GameplayScreen;
import app.gameplay.SceneManager;
import e.b.a.u.r.e_2;
import game.assets.AudioManager;
import game.assets.EntityData;
import game.assets.LightingManager;

public class HudScene extends PooledActor {

    /**
     * Created on the first getInstance and set to null by disposePools; being static, it is shared
     * by every caller until then.
     */
    public static HudScene instance;
    /**
     * True only while validate is running, so a validate call reached from inside super.validate
     * returns at once instead of recursing.
     */
    public boolean relaying = false;

    public HudScene(EntityData r) {
        super(-1, r);
    }

    @Override
    public void validate() {
        if (relaying) {
            return;
        }
        relaying = true;
        super.validate();
        relaying = false;
    }

    public HudScene() {
        super(-1);
    }

    public static void disposePools() {
        // The instance is validated before the reference is dropped; with no instance this just
        // keeps it null.
        if (instance != null) {
            instance.validate();
        }
        instance = null;
    }

    public static HudScene getInstance(EntityData r) {
        if (instance == null) {
            // Only the first call chooses the constructor; later calls ignore r and return the
            // same object, and a null r on that first call builds it without entity data.
            instance = r == null ? new HudScene() : new HudScene(r);
        }
        return instance;
    }

    @Override
    public void onUnhandledFloatSwitch(Switch s, String key, float val) {
        // Lighting sees every float event first. Then the scene manager draws a label if it
        // exists; otherwise only the five listed quick-shop keys reach the quick-shop HUD and
        // other keys skip that step.
        LightingManager.handleFloatEvent(s, key, val);
        if (SceneManager.getInstance() != null) {
            SceneManager.getInstance().drawLabel(s, key, val);
        } else {
            switch (key) {
                case "axe_QS":
                case "fullHealth_QS":
                case "1UPMiracle_QS":
                case "fruitMiracle_QS":
                case "1UP_QS":
                    GameplayScreen.quickShopHud.onItemState(s, key, val);
            }
        }

        // Camera keys match in any case and write the same value to both current and base
        // settings; with no active camera node they are ignored. They are checked whichever branch
        // ran above, so one event can do several things.
        CameraNode cam = CameraManager.getActiveNode();
        if (cam != null) {
            if (key.equalsIgnoreCase("offsetX")) {
                cam.currentSettings.camOffsetX = cam.baseSettings.camOffsetX = val;
            } else if (key.equalsIgnoreCase("offsetY")) {
                cam.currentSettings.camOffsetY = cam.baseSettings.camOffsetY = val;
            } else if (key.equalsIgnoreCase("lerp")) {
                cam.currentSettings.lerp = cam.baseSettings.lerp = val;
            } else if (key.equalsIgnoreCase("scaleMax")) {
                cam.currentSettings.scaleMax = cam.baseSettings.scaleMax = val;
            }
        }
    }

    @Override
    public void onUnhandledStringSwitch(Switch s, String key, String val) {
        LightingManager.handleStringEvent(s, key, val);

        // All later keys need an active camera node, even setCamNode, which looks up a different
        // node; without one the event stops after lighting.
        CameraNode cam = CameraManager.getActiveNode();
        if (cam == null) {
            return;
        }
        if (key.equalsIgnoreCase("setCamNode") || key.equalsIgnoreCase("set")) {
            // An unknown node name is ignored; otherwise the found node's collide is called with
            // the active node.
            CameraNode newCam = CameraManager.findNodeByName(val);
            if (newCam != null) {
                newCam.collide(CameraManager.getActiveNode());
            }
        } else if (key.equalsIgnoreCase("setTargetObject")) {
            Actor r = MapManager.entityMap.get(val);
            // Player always means the hero, whatever the map holds; any other missing name passes
            // null to setTarget.
            if (val.equals("Player")) {
                r = GameplayScreen.hero;
            }
            CameraManager.setTarget(r);
        } else if (key.equalsIgnoreCase("isTrapPlayerX")) {
            // Only true, in any case, sets the flag; any other text clears it.
            cam.currentSettings.trapPlayerX = cam.baseSettings.trapPlayerX = val.equalsIgnoreCase("true");
        } else if (key.equalsIgnoreCase("isTrapPlayerY")) {
            cam.currentSettings.trapPlayerY = cam.baseSettings.trapPlayerY = val.equalsIgnoreCase("true");
        } else if (key.equalsIgnoreCase("lockScrollX")) {
            // Locks are stored as bytes: 1 for true and -1 for any other value.
            cam.currentSettings.lockX = cam.baseSettings.lockX = (byte) (val.equalsIgnoreCase("true") ? 1 : -1);
        } else if (key.equalsIgnoreCase("lockScrollY")) {
            cam.currentSettings.lockY = cam.baseSettings.lockY = (byte) (val.equalsIgnoreCase("true") ? 1 : -1);
        } else if (key.equalsIgnoreCase("scrollFunction")) {
            // Stores the index of the first matching option name; a value matching none leaves the
            // setting as it was.
            for (int i = 0; i < CameraNode.scrollOptionNames.length; i++) {
                if (val.equalsIgnoreCase(CameraNode.scrollOptionNames[i])) {
                    cam.currentSettings.scrollFunction = cam.baseSettings.scrollFunction = i;
                    break;
                }
            }
        } else if (key.contains("shake")) {
            // values: duration-magnitude-decay[-stopGame[-pause]], times in seconds
            float mod = s.collisionTarget != null ? s.collisionTarget.volumeFactor : s.volumeFactor;
            // The value is split on dashes. Magnitude and pause are scaled by mod, the volume
            // factor of the switch's collision target if it has one, else its own. Example:
            // 0.5-3-0.2 with mod 1 gives a 500 ms duration, magnitude 3, 200 ms decay, no stop and
            // a 500 ms pause. Fewer than three parts or a non-numeric part throws, and nothing
            // here catches it.
            String[] vals = val.split("-");
            float tr = Float.parseFloat(vals[0]);
            int dur = (int) (1000 * tr);
            float mag = Float.parseFloat(vals[1]);
            float frq = Float.parseFloat(vals[2]);
            int decay = (int) (1000 * frq);
            boolean stopGame = false;
            // Without a fifth part the pause equals the duration.
            int pause = dur;
            if (vals.length > 3) {
                // Boolean.parseBoolean counts only true, in any case, as true.
                stopGame = Boolean.parseBoolean(vals[3]);

                if (vals.length > 4) {

                    float pr = Float.parseFloat(vals[4]);
                    pause = (int) (1000 * pr);
                }
            }
            // An x in either case anywhere in the key selects the smooth call: shakeX uses
            // setZoomLevelSmooth, shake uses setZoomLevel.
            if (key.contains("x") || key.contains("X")) {
                CameraManager.setZoomLevelSmooth(dur, mag * mod, decay, stopGame, (int) (pause * mod));
            } else {
                CameraManager.setZoomLevel(dur, mag * mod, decay, stopGame, (int) (pause * mod));
            }
        } else if (key.contains("setGamePlayMusicPath")) {
            // Only the path field is set here.
            AudioManager.trackPath = (val);
        }
    }

    /**
     * This override and the ones below return at once, and canCollideWith always returns false, so
     * the actor has no event, collision, drawing, update or lifecycle behavior of its own.
     */
    @Override
    public void onEvent(int i, float j, String string) {
    }

    @Override
    public boolean canCollideWith(PooledActor a2) {
        return false;
    }

    @Override
    public void render(e_2 g, Vec3 color) {
    }

    @Override
    public void updateState() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public void onStateChanged(int a) {
    }
}
