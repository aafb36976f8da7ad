/*
 * An actor that, once triggered, shows a tutorial panel at the camera centre, switches the
 * gameplay screen to the HUD screen and counts how often it has fired. Configuration read at
 * construction sets the activation type and the count scope. Switch "activate" messages, cinematic
 * "activate" commands and collision checks each set activated only when their type matches and
 * canActivate allows it, then call startActivation, which publishes this actor and its
 * TutorialScene through SharedAssets. When activateAnim ends, the scene's own animation plays;
 * when any other animation ends, the trigger deactivates, clears the screen and hides itself once
 * the maximum count is reached.
 */
package game.assets;

import app.core.AnalyticsTracker;

import app.camera.CameraManager;
import app.collider.RectCollider;
import app.core.AnimationController;
import app.core.CustomMap;
import app.core.StorageManager;
import app.decoration.polygon.MovingPlatform;
import app.gameplay.GameplayScreen;
import app.gameplay.TutorialScreen;
import app.screen.levelclear.SharedAssets;
import game.cinematic.Cinematic;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class ActivationTrigger extends PooledActor {
    /**
     * Set by setActivationType: 1 switch, 2 cinematic, 4 player, and 3 (collision) for any other
     * string.
     */
    public int activationType;
    public String sceneName;
    /**
     * While false, render draws nothing and updateState only stops the delay timer once it has
     * expired.
     */
    public boolean activated;
    public e.c.a.e_2 attachNode;

    public Timer activationDelay;
    public int maxActivations;
    public TutorialScene activationVfx;
    /**
     * Shared by every trigger for the running session and keyed by sceneName; it is used only when
     * countType is 20.
     */
    public static CustomMap<String, Integer> activationCounts = new CustomMap<>();
    public int activationCount;
    /**
     * Set by setCountType and read by incrementCount to decide where the new count is written.
     */
    public int countType;
    public String targetSceneId;
    public float targetWidth;
    public float targetScale;
    public MovingPlatform belongsTo;
    /**
     * Guards validate against re-entry while it runs; it is reset at the end so the actor can be
     * validated again later.
     */
    public boolean disposing = false;
    /** The board skeleton's animations (ids named as in Ids: stringToId of the constant's name). */
    public static final int activateAnim = AnalyticsTracker.stringToId("activateAnim");
    public static final int exitAnim = AnalyticsTracker.stringToId("exitAnim");

    public ActivationTrigger(EntityData entityData) {
        // The assets are loaded before initTrigger because it builds the skeleton from
        // tutorialPanelSprite and readConfig measures text with helpScreenFont.
        super(429, entityData);
        GameAssets.loadTutorialPanel();
        GameAssets.loadHelpScreenFont();
        initTrigger();
    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void updateLogic() {
        super.updateLogic();
        // Each logic tick clears the active overlay; updateLoad sets it back to this actor.
        GameplayScreen.getInstance().activeOverlay = null;
    }
    
    @Override
    public void updateState() {
        if (!activated) {
            if (activationDelay.isExpired()) activationDelay.stop();
            return;
        }
        // Once the TutorialScene no longer reports its tutorial as active, the exit animation
        // starts and the delay timer restarts, so canActivate refuses until the timer stops.
        if (activationVfx != null && !activationVfx.tutorialActive) {
            skeleton2.setState(exitAnim, false, 1);
            activationDelay.restart();
        }
        skeleton2.hud.skeleton.i().v(getAlphaScale(), getScaleY());
        skeleton2.unload();
        renderer.updatePosition();

    }

    @Override
    public void onUnhandledFloatSwitch(final Switch s, final String method, final float param) {
        if (method.equalsIgnoreCase("activate")) {
            // This is an assignment, so a non-switch type, a reached limit or a param other than 1
            // leaves activated false and startActivation does nothing. Example: type 1, count 0 of
            // max 1, idle timer and param 1 start the panel.
            activated = activationType == 1 && canActivate() && param == 1;
            startActivation();
        }
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
        if (!activated) return;
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
        drawAttachLabel(batch, offset);
    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 offset) {
        renderer.draw(batch, offset);
    }

    @Override
    public void onAnimationEnd(final int trackId) {
        if (trackId == activateAnim) {
            // After the activate animation, the scene-specific animation chosen by sceneName
            // plays.
            skeleton2.setState(TutorialScreen.getTypeId(sceneName), false, -1);
        } else {
            // Any other animation ending counts as the exit: the trigger stays visible only while
            // the count is below maxActivations.
            setHidden(hasReachedMax());
            activated = false;
            GameplayScreen.switchScreen(null);
        }
    }

    @Override
    public boolean canCollideWith(final PooledActor ent) {
        if (!activated) {
            // Only actors whose typeId is 11 can fire a collision-type trigger. The method always
            // returns false, so the trigger never reports a collision to the caller.
            activated = activationType == 3 && canActivate() && ent.typeId == 11;
            startActivation();
        }
        return false;
    }

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        // The timer's busy flag is cleared before the reference is dropped; the VFX and the owning
        // platform are validated along with this actor.
        if (activationDelay != null) activationDelay.clearBusy();
        activationDelay = null;
        if (activationVfx != null) activationVfx.validate();
        activationVfx = null;
        attachNode = null;
        if (belongsTo != null) belongsTo.validate();
        belongsTo = null;
        super.validate();
        disposing = false;
    }

    public boolean hasReachedMax() {
        // Example: with maxActivations 1, the first incrementCount makes the count 1, so
        // canActivate fails and the exit hides the trigger.
        return activationCount >= maxActivations;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean intersects(ScaledRect collider) {
        // Colliders on layer 1001 never intersect this trigger.
        if (collider.layer == 1001) return false;
        return super.intersects(collider);
    }

    @Override
    public void updateLoad() {
        GameplayScreen.getInstance().activeOverlay = this;
    }

    @Override
    public void onEvent(int event, float intValue, String stringValue) {

    }

    @Override
    public void runCinematicCommand(String command, String[] operations, Cinematic cinematic) {
        if (command.equalsIgnoreCase("activate")) {
            // The value to check is operations[1], which must be "1"; the array needs at least two
            // entries.
            activated = activationType == 2 && canActivate() && operations[1].equals("1");
            startActivation();
        }
    }

    @Override
    public boolean isHitBy(ScaledRect attackBox) {
        // An active trigger counts as hit by any attack box.
        return activated || super.isHitBy(attackBox);
    }

    public final boolean canActivate() {
        // Both the delay timer and the count limit must allow activation.
        return !activationDelay.isRunning() && !hasReachedMax();
    }

    public final void createActivationVfx() {
        activationVfx = new TutorialScene(definition);
        // The VFX draws one step above the trigger.
        activationVfx.drawOrder = drawOrder + 1;
    }

    public final void drawAttachLabel(final e.b.a.u.r.e_2 batch, final Vec3 adjuster) {
        // The label is centred on the attach node horizontally by half the measured targetWidth,
        // and vertically by half the whiteFont line height.
        float x = attachNode.n() - adjuster.x - targetWidth / 2;
        float y = attachNode.o() - adjuster.y - GameAssets.whiteFont.getLineHeight() / 2;
        TutorialScreen.drawLabel(batch, targetSceneId, x, y, targetScale);
    }

    public void initTrigger() {
        skeleton2 = new ActorSkeleton(this, GameAssets.tutorialPanelSprite);
        renderer = new RectCollider(this);
        renderer.setLayerByName("switch");
        renderer.rect.setAlphaScale(getAlphaScale());
        // readConfig must follow skeleton creation because it fetches the "attach" node from that
        // skeleton.
        readConfig();
        skeleton2.unload();
        renderer.updatePosition();
        updateBounds();
        createActivationVfx();
    }

    public final void readConfig() {
        setActivationType(definition.attributes.getOrDefault("activationType", "collision").toLowerCase());
        maxActivations = Integer.parseInt(definition.attributes.getOrDefault("activationMaxCount", "1"));
        sceneName = definition.attributes.getOrDefault("sceneName", "04_cannon");
        // This must come after sceneName is read, because the session and lifetime counts are
        // looked up by sceneName.
        setCountType(definition.attributes.getOrDefault("activationCountType", "level").toLowerCase());
        targetSceneId = TutorialScreen.labelFor(sceneName);
        targetScale = 1;
        // The width is measured once at load and scaled by targetScale, which is fixed at 1.
        targetWidth = GameAssets.helpScreenFont.measureWidth(targetSceneId) * targetScale;
        attachNode = skeleton2.hud.skeleton.a("attach");
        float delayTime = Float.parseFloat(definition.attributes.getOrDefault("delayTime", "0"));
        // The delay defaults to 0 when the "delayTime" attribute is missing.
        activationDelay = new Timer(delayTime);
    }

    // 10: per level, 20: per session, 30: stored for the lifetime of the install
    public final void incrementCount() {
        switch (countType) {
            case 10:
                activationCount++;
                break;
            case 20:
                // The pre-increment stores the new value. Example: session count 2 becomes 3 in
                // both the field and the map.
                activationCounts.put(sceneName, ++activationCount);
                break;
            default:
                // Lifetime scope and any unknown code persist the count as a string under a key
                // built from sceneName, so it survives restarts.
                StorageManager.writeValue("JA3_TutorialActivationCount_" + sceneName, "" + ++activationCount);
                break;
        }
    }

    public final void setCountType(String countType) {
        switch (countType) {
            case "session":
                this.countType = 20;
                activationCount = activationCounts.getOrDefault(sceneName, 0);
                break;
            case "lifetime":
                this.countType = 30;
                // The stored string is parsed, with "0" when nothing has been saved yet.
                activationCount = Integer.parseInt(StorageManager.readValue("JA3_TutorialActivationCount_" + sceneName, "0"));
                break;
            default:
                this.countType = 10;
                break;
        }
    }

    @Override
    public void onLoadComplete() {
        String platformName = definition.attributes.getOrDefault("belongsTo", "");
        // The owning platform is resolved by name only after the whole map has loaded; the lookup
        // key is empty when the attribute is absent.
        belongsTo = (MovingPlatform) MapManager.entityMap.get(platformName);
    }

    public final void setActivationType(String method) {
        switch (method) {
            case "switch":
                activationType = 1;
                break;
            case "cinematic":
                activationType = 2;
                break;
            case "player":
                activationType = 4;
                break;
            default:
                activationType = 3;
                break;
        }
    }

    public final void startActivation() {
        if (activated) {
            // The panel is placed at the camera centre, and the VFX is placed at the same point.
            position.setXY(CameraManager.getCenterX(), CameraManager.getCenterY());
            activationVfx.position.setXY(position.x, position.y);
            activationVfx.tutorialActive = true;
            skeleton2.setState(activateAnim, false, 1);
            // The shared references are set before the screen switch so the HUD screen can reach
            // this board and its scene.
            SharedAssets.sharedBoard = this;
            SharedAssets.sharedBatch = activationVfx;
            GameplayScreen.switchScreen(GameplayScreen.hudScreen);
            // The count rises when the panel starts, not when it closes.
            incrementCount();
        }
    }

    public void tryActivate() {
        // Unlike the other entry points, this one does not check activationType.
        if (activated || !canActivate()) return;
        activated = true;
        startActivation();
    }
}
