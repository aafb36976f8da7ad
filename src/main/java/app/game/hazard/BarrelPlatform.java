/*
 * A floating barrel platform that starts bobbing after its first contact, dips when the hero (type
 * 11) lands on it, and splashes through water layers (type 503). canCollideWith sets the
 * activation flag and the water link (parent2, flagG), and reacts to the hero and to type 425
 * actors. updateState then either eases the vertical speed toward easeTarget and moves by it, or,
 * once launched, swings around anchorY. startReturn and the 0.2 s timer order the dip: speed eases
 * toward 12 while the timer runs, then toward -3 until the launch test passes again.
 */
package app.game.hazard;

import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.gameplay.GameplayScreen;
import app.water.WaterLayer;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;

public class BarrelPlatform extends PooledActor {
    /**
     * Seconds the timer runs; once it expires, updateState switches easeTarget from 12 to -3.
     */
    private static final float START_DELAY = 0.2F;
    public Timer timer;
    public int animationId;
    /**
     * Set by the first canCollideWith call; the barrel never launches before that.
     */
    public boolean activated = false;
    /**
     * The y captured at launch, which swing oscillates around.
     */
    public float anchorY;
    public boolean launched;
    /**
     * Swing phase in degrees, advanced each update and kept normalized.
     */
    public float swingAngle;
    /**
     * Vertical speed that lerpSpeed eases toward: -4 from construction, 12 during a return dip, -3
     * after the timer expires.
     */
    public int easeTarget;
    /**
     * Hero contact starts a return only while this is true.
     */
    public boolean armed;
    /**
     * While true, each update sets armed to the inverse of the hero's visible2, so the barrel
     * re-arms only after that flag clears.
     */
    public boolean disarmPending;
    /**
     * Cleared at the end of every updateState.
     */
    public boolean carryingHero;
    public boolean validating = false;

    public BarrelPlatform(EntityData data) {
        super(3011,data);
        this.initSkeleton();
        this.timer = new Timer(START_DELAY);
        this.easeTarget = -4;
        this.armed = !false;
        this.disarmPending = false;
        this.carryingHero = false;
    }
    @Override
    public void initAfterLoad(){

    }
    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onEvent(int event, float value, String name) {

    }

    @Override
    public void updateState() {
        // Leaves the water once y is at or below the water's bottom: splash again, then clear the
        // link so the launch test stops comparing against the water's startY.
        if(!(this.parent2 == null || this.position.y > this.parent2.renderer.getBottom())) {
            ((WaterLayer)this.parent2).applySplash(this);
            this.parent2 = null;
            this.flagG = false;
        }

        if(this.disarmPending) {
            // Trace: armed = !hero.visible2 and disarmPending = hero.visible2, so while the hero's
            // flag is true the barrel stays disarmed and pending; when the flag clears, armed
            // becomes true and pending ends.
            this.disarmPending = !(this.armed = !GameplayScreen.hero.visible2);
        }

        if(this.timer.isExpired()) {
            // Stopping the timer keeps the expiry branch from repeating and lets the launch test,
            // which needs a timer that is not running, pass.
            this.timer.stop();
            this.easeTarget = -3;
        }

        // Launches only when activated, not launched, the timer is idle, and either the barrel is
        // out of water or y minus half its height above its bottom is below the water's startY.
        if(!(this.launched || this.timer.isRunning() || !this.activated) && (this.parent2 == null || this.position.y - this.distanceFromBottom() * 0.5F < this.parent2.startY)) {
            this.launched = true;
            this.swingAngle = 0.0F;
            // Zeroing the stored speed makes a later return ease from rest.
            this.previousPosition.y = 0.0F;
            this.anchorY = this.position.y;
        }

        if(this.launched) {
            this.swing();
        } else {
            float previousY = this.position.y;
            // The stored speed is eased toward easeTarget with factor 0.04 each update and then
            // added to y, so the barrel accelerates smoothly rather than jumping.
            this.previousPosition.y = this.lerpSpeed(this.easeTarget);
            this.position.y += this.previousPosition.y;
            if(this.carryingHero) {
                // The hero moves by the same y delta as the barrel, so a carried hero stays on
                // top.
                GameplayScreen.hero.position.y += this.position.y - previousY;
            }
        }

        this.carryingHero = false;
        this.skeleton2.unload();
        this.renderer.updatePosition();
        this.skeleton2.hud.skeleton.i().v(this.getAlphaScale(), this.getScaleY());
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        if(!this.activated) {
            this.activated = true;
        }

        // The first contact with water while above its bottom splashes once and records the water
        // as parent; flagG keeps the splash from repeating.
        if(other.typeId == 503 && !this.flagG && this.position.y >= other.renderer.getBottom()) {
            ((WaterLayer)other).applySplash(this);
            this.flagG = true;
            this.parent2 = other;
        }

        // Actors marked floating in water get no further handling here.
        if(other.flagG) {
            return false;
        }
        switch(other.typeId){
            case 11:
                // The hero counts as landing when its centre plus its vertical speed falls below
                // the barrel's bottom plus the hero's depth plus 5, its vertical speed is not
                // negative, and the barrel is armed; only this path returns true.
                if(other.position.y + other.renderer.getHeight() / 2.0F + other.previousPosition.y < this.renderer.getBottom() + other.depth + 5.0F && other.previousPosition.y >= 0.0F && this.armed) {

                    this.startReturn();
                    return true;
                }
                break;
            case 425:
                // A type 425 actor with no path is snapped onto the collider's surface at its x
                // and attached as a child.
                if(other.path == null) {
                    float[] yRange = this.renderer.getYRange(other.position.x);
                    if(yRange != null) {
                        float top = other.renderer.getTop();
                        float floorY = GeometryUtils.arrayMin(yRange);
                        if(other.previousPosition.y >= 0.0F) {
                            // Places the actor's top 3 units past the lowest surface y, keeping
                            // its offset between top and position; e.g. floor 100, top 40, y 30
                            // gives y 93.
                            other.position.y = floorY - (top - other.position.y) + 3.0F;
                            other.visible2 = true;
                            other.previousPosition.y = 1.0F;
                            this.addChild(other);
                        }
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, camera);
        this.renderer.draw(batch, camera);
        this.drawDebugLines(batch, camera);
    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 camera) {
        // Debug overlay showing the stored velocity vector at the barrel's position.
        Bitmap.drawTextOffset(batch,"Velocity = "+this.previousPosition,this.position.x,this.position.y,camera);
    }

    /**
     * Height of the position above the collider's bottom; the launch test uses half of it.
     */
    public final float distanceFromBottom() {
        float bottom = this.renderer.getBottom();
        return this.position.y - bottom;
    }

    /**
     * Disarms, drops out of the swing and restarts the timer, so speed eases toward 12 until
     * expiry switches the target to -3.
     */
    public void startReturn() {
        this.disarmPending = true;
        this.armed = false;
        this.easeTarget = 12;
        this.launched = false;
        this.timer.restart();
    }

    public final float lerpSpeed(int target) {
        return GeometryUtils.lerp(this.previousPosition.y, target, 0.04F);
    }

    /**
     * y = anchorY - 20·sin(angle), so the barrel moves 20 units either side of the anchor; the
     * per-update step is the same lerp of 5 and 3 every call.
     */
    public final void swing() {
        float sin = GeometryUtils.sinDegrees(this.swingAngle);
        this.position.y = this.anchorY - sin * 20.0F;
        float step = GeometryUtils.lerp(5.0F, 3.0F, 0.05F);
        this.swingAngle += step;
        this.swingAngle = GeometryUtils.normalizeAngle(this.swingAngle);
    }

    public void initSkeleton() {
        GameAssets.loadFloatingPlatform();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.floatingPlatformSprite);
        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
        // The "ignoreBullets" attribute puts the collider on a layer that bullets pass through.
        if (this.definition.attributes.containsKey("ignoreBullets")) {
            this.renderer.setLayerByName("bulletIgnorePlatform");
        } else {
            this.renderer.setLayerByName("bulletCollidePlatform");
        }

        // "type" is matched case-insensitively; "spiky" picks the spiky animation, and any other
        // value, including a missing one, picks the plain barrel.
        String type = this.definition.attributes.getOrDefault("type", "normal").toUpperCase();

        switch(type) {
            case "NORMAL":
                this.animationId = AnalyticsTracker.typeIdOf("barrel");
                break;
            case "SPIKY":
                this.animationId = AnalyticsTracker.typeIdOf("spikyBarrel");
                break;
            default:
                this.animationId = AnalyticsTracker.typeIdOf("barrel");
        }
        this.skeleton2.setState(this.animationId, false, -1);
    }
    @Override
    public void validate() {
        // Guard against reentry while super.validate runs.
        if(this.validating) {
            return;
        }
        this.validating = true;
        if(this.timer != null) {
            this.timer.clearBusy();
        }
        this.timer = null;
        super.validate();
        this.validating = false;
    }
}
