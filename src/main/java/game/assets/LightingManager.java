/*
 * Holds the global state for a tinted lighting overlay as static fields and methods. Switch events
 * arrive through handleStringEvent and handleFloatEvent, which set the target and saved colors and
 * lerpSpeed; lerpColors eases the current color toward the target, and finishFade ends a fade back
 * to white. beginLightPass, renderLights, unbindFrameBuffer and compositeLights work with the
 * frame buffer, the current color, the visible actors and the lit objects queued by addLitObject.
 * init must run before any other method, because it creates the lists, the map and the frame
 * buffer; if buffer creation fails, fboFailed stops the enable paths from switching lighting on.
 */
package game.assets;

import app.camera.CameraManager;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.GameApp;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.AttachedSprite;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.GridCell;
import game.core.Switch;
import game.core.Vec3;

public class LightingManager {
    /**
     * Fraction passed to lerp for each color step. It starts at 0.2, the toggle events set it to
     * 1, and the lerp events set it to 0.04 when it is 0 or 1.
     */
    public static float lerpSpeed;
    public static e.b.a.u.t.c_2 frameBuffer;
    /**
     * The current color is what beginLightPass uses; lerpColors moves it toward the target color.
     */
    public static float currentRed;
    public static float currentGreen;
    public static float currentBlue;
    public static float targetRed;
    public static float targetGreen;
    public static float targetBlue;
    public static Bitmap batch;
    /**
     * Copy of the targets written by saveTargets and read back by restoreAmbient when lights are
     * switched on.
     */
    public static float savedRed;
    public static float savedGreen;
    public static float savedBlue;
    /**
     * Set when lights are switched off through the lerp paths; finishFade clears it, together with
     * GameplayScreen.isResetting, once the fade to white ends.
     */
    public static boolean lightsOff;
    public static e.b.a.u.r.i frameBufferRegion;
    public static ObjectList<AttachedSprite> allObjects;
    /**
     * Actors queued by addLitObject during a frame; renderLights draws them and then empties the
     * list.
     */
    public static ObjectList<Actor> litObjects;
    /**
     * Uids already drawn in this pass, so an actor that appears in several sectors is drawn only
     * once.
     */
    public static CustomMap<Integer, Integer> renderedIds;
    /**
     * Counts from the last renderLights call: every draw, and lit-object draws only.
     */
    public static float renderedCount;
    public static float litCount;
    /**
     * Set when creating the frame buffer throws; from then on shouldEnable returns false and the
     * enable paths fall back to white.
     */
    public static boolean fboFailed;


    /**
     * Lit state is kept in the actor's lit flag. These three helpers only read or write
     * that flag.
     */
    public static boolean isLit(Actor actor) {
        return actor.lit;
    }

    public static void enableLight(Actor actor) {
        actor.lit = true;
    }

    public static void disableLight(Actor actor) {
        actor.lit = false;
    }

    /**
     * The actor stops being lit (an enemy that dies or is removed).
     */
    public static void removeLight(Actor actor) {
        disableLight(actor);
    }

    public static void setAmbientGray(float value) {
        targetBlue = value;
        targetGreen = value;
        targetRed = value;
    }

    public static void setAmbientWhite() {
        targetBlue = 1.0F;
        targetGreen = 1.0F;
        targetRed = 1.0F;
    }

    public static void saveTargets() {
        // Every color setter calls this, so restoreAmbient can bring the color back after lights
        // were off.
        savedRed = targetRed;
        savedGreen = targetGreen;
        savedBlue = targetBlue;
    }

    public static void setLerpSpeed(float value) {
        lerpSpeed = value;
    }

    public static void beginLightPass() {
        frameBuffer.j();
        e.b.a.i.g.c(currentRed, currentGreen, currentBlue, 1.0F);
        e.b.a.i.g.H(16384);
    }

    public static void unbindFrameBuffer() {
        e.b.a.u.t.c_2.h();
    }

    public static boolean shouldEnable(boolean enabled) {
        return enabled && !fboFailed;
    }

    public static void resetTargets() {
        targetRed = 1.0F;
        targetBlue = 1.0F;
        targetGreen = 1.0F;
    }

    public static void restoreAmbient() {
        // The current color jumps to white and the target returns to the saved color, so switching
        // on fades from white down to the stored tint.
        currentRed = 1.0F;
        currentGreen = 1.0F;
        currentBlue = 1.0F;
        targetRed = savedRed;
        targetGreen = savedGreen;
        targetBlue = savedBlue;
    }

    public static void lerpColors() {
        currentRed = GeometryUtils.lerp(currentRed, targetRed, lerpSpeed);
        currentGreen = GeometryUtils.lerp(currentGreen, targetGreen, lerpSpeed);
        currentBlue = GeometryUtils.lerp(currentBlue, targetBlue, lerpSpeed);
        // finishFade runs after each step, so lightsOff is checked every time the color moves.
        finishFade();
    }

    // turns lighting off once a fade back to full white has almost completed
    public static void finishFade() {
        // Example: currentRed 0.97 is within 0.05 of 1, so red passes if targetRed is exactly 1;
        // all three channels must pass before the flags clear.
        if (1.0F - currentRed < 0.05D && targetRed == 1.0F) {
            if (1.0F - currentGreen < 0.05D && targetGreen == 1.0F) {
                if (1.0F - currentBlue < 0.05D && targetBlue == 1.0F) {
                    if (lightsOff) {
                        lightsOff = false;
                        GameplayScreen.isResetting = false;
                    }
                }
            }
        }
    }

    public static void renderDebug(e.b.a.u.r.e_2 spriteBatch) {
        if (Debug.enabled) {
            ;
        }
    }

    public static void recreateFrameBuffer() {
        if (frameBuffer != null) {
            // Nothing happens when no buffer exists yet or when the window has zero width or
            // height.
            if (e.b.a.i.b.getWidth() != 0) {
                if (e.b.a.i.b.getHeight() != 0) {
                    frameBuffer.a();

                    try {
                        frameBuffer = null;
                        // The new buffer uses the window width and height; the region is built
                        // with 1280 by 720, the same values as in init.
                        frameBuffer = new e.b.a.u.t.c_2(e.b.a.u.j.c_2.RGBA8888, e.b.a.i.b.getWidth(), e.b.a.i.b.getHeight(), false);
                        frameBufferRegion = new e.b.a.u.r.i(frameBuffer.F(), 1280, 720);
                        frameBufferRegion.a(false, false);
                        frameBufferRegion.f().D(e.b.a.u.l.a_2.Linear, e.b.a.u.l.a_2.Linear);
                    } catch (Exception ex) {
                        // A failed rebuild leaves frameBuffer null, because it was cleared before
                        // construction, and sets fboFailed.
                        fboFailed = true;
                        ex.printStackTrace();
                    }

                }
            }
        }
    }

    public static void renderLights(e.b.a.u.r.e_2 spriteBatch) {
        // renderedIds is emptied at the start of each pass, so duplicates are skipped only within
        // one call.
        renderedIds.clear();
        spriteBatch.m();
        // additive blending for the light sprites
        spriteBatch.H(770, 1);
        spriteBatch.J(GameManager.gameView.worldCamera.f);
        renderedCount = 0.0F;
        litCount = 0.0F;
        // mapMinBounds is used as the camera offset for every actor drawn here.
        Vec3 cameraPixels = MapManager.getInstance().mapMinBounds;
        GridCell partition;
        IterCursor<Integer> iter;
        Actor actor;
        // Without sector ids nothing is drawn, but litObjects is still cleared below.
        if(MapManager.collisionSectorIds != null) {
            for(int sectorId : MapManager.collisionSectorIds) {
                partition = MapManager.getInstance().spatialGrid.getCell(sectorId);

                int index;
                for(index = 0; index < partition.getDrawableCount(); ++index) {
                    actor = partition.getDrawable(index);
                    // Regular drawables and late actors alike must intersect paintRect and must
                    // not have been drawn already.
                    if (actor.intersects(MapManager.paintRect) && !renderedIds.containsKey(actor.uid)) {
                        ++renderedCount;
                        actor.render(spriteBatch, cameraPixels);
                        renderedIds.put(actor.uid, 1);
                    }

                }

                CustomMap<Integer, Actor> lateActors = partition.getLateActors();

                for(iter = lateActors.keyIterator(); iter.advance(); ) {
                    actor = lateActors.get(iter.getCurrent());

                    if (actor.intersects(MapManager.paintRect) && !renderedIds.containsKey(actor.uid)) {
                        ++renderedCount;
                        actor.render(spriteBatch, cameraPixels);
                        renderedIds.put(actor.uid, 1);
                    }

                }
            }

            // Lit objects are drawn with drawHealth and are not checked against paintRect or
            // renderedIds.
            for(int i = 0; i < litObjects.size(); ++i) {
                actor = litObjects.get(i);
                ++renderedCount;
                actor.drawHealth(spriteBatch, cameraPixels);
                ++litCount;
            }
        }

        // Because the list is cleared on every pass, addLitObject has to be called again each
        // frame for an actor to stay lit.
        litObjects.clear();
        spriteBatch.B();
    }

    public static void compositeLights(e.b.a.u.r.e_2 spriteBatch) {
        // multiply the light map over the scene
        spriteBatch.H(774, 0);
        // The view position is taken relative to mapMinBounds, the same offset renderLights uses
        // for actors.
        float x = CameraManager.getViewLeft() - MapManager.getInstance().mapMinBounds.x;
        float y = CameraManager.getViewTop() - MapManager.getInstance().mapMinBounds.y;
        spriteBatch.o(frameBufferRegion.f(), x, y, CameraManager.getViewWidth(), CameraManager.getViewHeight());
        // The blend is set back to the same pair that reset uses.
        spriteBatch.H(770, 771);
        renderDebug(spriteBatch);
    }

    public static void lerpLightsWithTarget(float value) {
        // Any value other than 1 darkens: the current color starts at white and the target becomes
        // that gray, so 0.3 fades from white down to 0.3. A value of 1, or a failed buffer, marks
        // lightsOff and targets white, so finishFade turns lighting off when the fade ends.
        if (value != 1.0F && !fboFailed) {
            currentBlue = 1.0F;
            currentRed = 1.0F;
            currentGreen = 1.0F;
            setAmbientGray(value);
            GameplayScreen.isResetting = true;
        } else {
            lightsOff = true;
            setAmbientGray(1.0F);
        }
    }

    public static void lerpLights(String value) {
        boolean enabled = Boolean.parseBoolean(value);
        // Unlike setLightsEnabled, the off path leaves GameplayScreen.isResetting set until
        // finishFade sees the color back at white.
        if (enabled && !fboFailed) {
            restoreAmbient();
            GameplayScreen.isResetting = true;
        } else {
            lightsOff = true;
            setAmbientGray(1.0F);
        }
    }

    public static void setLightsTarget(float value) {
        // The immediate variant: switching off clears GameplayScreen.isResetting at once instead
        // of waiting on finishFade.
        if (value != 1.0F && !fboFailed) {
            currentBlue = 1.0F;
            currentRed = 1.0F;
            currentGreen = 1.0F;
            setAmbientGray(value);
            GameplayScreen.isResetting = true;
        } else {
            setAmbientWhite();
            GameplayScreen.isResetting = false;
        }
    }

    public static void setLightsEnabled(String value) {
        boolean enabled = Boolean.parseBoolean(value);
        if (enabled && !fboFailed) {
            restoreAmbient();
            GameplayScreen.isResetting = true;
        } else {
            setAmbientWhite();
            GameplayScreen.isResetting = false;
        }
    }

    public static void reset() {
        allObjects.clear();
        // The saved colors become 0, so calling restoreAmbient before any color setter would
        // target black; the current color is then set back to white.
        currentRed = savedRed = savedBlue = savedGreen = 0.0F;
        currentBlue = 1.0F;
        currentGreen = 1.0F;
        currentRed = 1.0F;
        lightsOff = false;
        litObjects.clear();
        GameApp.instance.spriteBatch.H(770, 771);
    }

    public static void setAmbientColor(String value) {
        String[] components = value.split("-");
        // Expects red, green and blue joined by hyphens, such as 0.2-0.3-0.5. With fewer than
        // three parts, a debug message is added and nothing changes; extra parts are ignored, and
        // a part that is not a number makes parseFloat throw.
        if (components.length < 3) {
            DebugOverlay.addMessage("One Of The RGB component is Missing", 2000);
        } else {
            targetRed = Float.parseFloat(components[0]);
            targetGreen = Float.parseFloat(components[1]);
            targetBlue = Float.parseFloat(components[2]);
            saveTargets();
        }
    }

    public static void setAmbientRed(float value) {
        // The value goes into targetBlue while red and green become 0; the setAmbientColorB event
        // calls this.
        targetBlue = value;
        targetGreen = targetRed = 0.0F;
        saveTargets();
        // While lightsOff is set, the targets are overridden with white, but the saved copy keeps
        // the new color.
        if (lightsOff) {
            setAmbientWhite();
        }
    }

    public static void setAmbientGreen(float value) {
        // The value goes into targetGreen while red and blue become 0.
        targetGreen = value;
        targetRed = targetBlue = 0.0F;
        saveTargets();
        if (lightsOff) {
            setAmbientWhite();
        }
    }

    public static void setAmbientBlue(float value) {
        // The value goes into targetRed while blue and green become 0; the setAmbientColorR event
        // calls this.
        targetRed = value;
        targetBlue = targetGreen = 0.0F;
        saveTargets();
        if (lightsOff) {
            setAmbientWhite();
        }
    }

    public static void handleStringEvent(Switch trigger, String event, String value) {
        // Event names not listed here are ignored.
        switch (event) {
            case "toggleLights": {
                setLerpSpeed(1.0F);
                setLightsEnabled(value);
                break;
            }
            case "lerpToggleLights": {
                // A speed of 0 or 1 is replaced by 0.04 so the fade is gradual; any other speed
                // set earlier through setLerpSpeed is kept.
                if (lerpSpeed == 0.0F || lerpSpeed == 1.0F) {
                    setLerpSpeed(0.04F);
                }

                lerpLights(value);
                break;
            }
            case "setAmbientColor": {
                setAmbientColor(value);
                break;
            }
        }

    }

    public static void handleFloatEvent(Switch trigger, String event, float value) {
        switch(event) {
            case "setLerpSpeed": {
                setLerpSpeed(value);
                break;
            }
            case "lerpToggleLightsWithTarget": {
                if (lerpSpeed == 0.0F || lerpSpeed == 1.0F) {
                    setLerpSpeed(0.04F);
                }

                lerpLightsWithTarget(value);
                break;
            }
            case "toggleLightsWithTarget": {
                setLerpSpeed(1.0F);
                setLightsTarget(value);
                break;
            }
            case "setAmbientColorB": {
                setAmbientRed(value);
                break;
            }
            case "setAmbientColorG": {
                setAmbientGreen(value);
                break;
            }
            case "setAmbientColorR": {
                setAmbientBlue(value);
            }
        }

    }

    public static void init() {
        allObjects = new ObjectList<>();
        litObjects = new ObjectList<>();
        renderedIds = new CustomMap<>();
        // Lighting starts switched off, so addLitObject queues nothing until an enable event
        // arrives.
        GameplayScreen.isResetting = false;
        fboFailed = false;
        GameAssets.loadSoftLight();

        try {
            // The buffer is created at 1280 by 720; on failure fboFailed is set, while the lists
            // and map created above stay usable.
            frameBuffer = new e.b.a.u.t.c_2(e.b.a.u.j.c_2.RGBA8888, 1280, 720, false);
            frameBufferRegion = new e.b.a.u.r.i(frameBuffer.F(), 1280, 720);
            frameBufferRegion.a(false, false);
            frameBufferRegion.f().D(e.b.a.u.l.a_2.Linear, e.b.a.u.l.a_2.Linear);
        } catch (Exception ex) {
            fboFailed = true;
            ex.printStackTrace();
        }
    }

    public static void addLitObject(Actor actor) {
        // Actors are queued only while GameplayScreen.isResetting is set, which the enable paths
        // do.
        if (GameplayScreen.isResetting) {
            litObjects.add(actor);
        }
    }

    public static void linkChildren(CustomMap<String, Actor> actorsByName) {
        for(int i = 0; i < allObjects.size(); ++i) {
            Actor child = allObjects.get(i);
            if (child.parentName != null) {
                Actor parent = actorsByName.get(child.parentName);
                // A child whose parent name resolves to an actor with the child's own name is
                // skipped. A parent that is missing from the map, or has typeId -1, is logged
                // instead of attached.
                if (parent == null || !parent.name.equals(child.name)) {
                    if (parent != null && parent.typeId != -1) {
                        parent.addChild(child);
                        Debug.print(child + " added as child for " + child.parent);
                    } else {
                        Debug.printWithLevel("NO PARENT FOUND WITH NAME " + child.parentName, (short)2);
                    }
                }
            }
        }

    }

    static {
        // Defaults that hold before init and before any event: a lerp speed of 0.2 and a white
        // current color.
        lerpSpeed = 0.2F;
        currentRed = 1.0F;
        currentGreen = 1.0F;
        currentBlue = 1.0F;
    }
}
