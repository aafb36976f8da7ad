/*
 * Gives pooled pickups an optional lifetime with a blinking warning, movement driven by three
 * events, and shared drawing. initFields, run from each constructor, loads subclass settings,
 * builds the timers from the definition's attributes, creates the skeleton and collider, loads
 * sprites and starts the life timer; subclasses supply loadSettings, loadSprites and onDestroy.
 * Each updateState moves the pickup either by homing toward the hero or by a sideways launch
 * drift, then checks expiry and blinking. A collision with a type 11 object hides the pickup,
 * moves it to the ignoreCollisions layer and hands off to the subclass's onDestroy.
 */
package app.game.pickup;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.collider.RectCollider;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.LightingManager;
import game.assets.UnitMovement;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;

// TimedPickup: An abstract class for game objects like power-ups that have a limited lifespan.
// It handles timed removal and blinking effects before disappearing.
public abstract class TimedPickup extends PooledActor {
    /**
     * Runs for removeTime seconds; null when removeTime is -1 and again after validate.
     */
    public Timer lifeTimer;
    public Timer blinkTimer;
    /**
     * Elapsed life in seconds at which blinking begins: removeTime minus the blink time, so 10 - 3
     * gives 7.
     */
    public float blinkStart;
    public float removeTime;
    public Timer blinkToggleTimer;
    /**
     * The most recent rangeX split, shared across instances; each instance keeps its own reference
     * in rangeBounds.
     */
    public static String[] rangeParts;
    public boolean homing;
    /** Tossed by event 604 or 612: drifts sideways until it lands. */
    public boolean launched;
    /**
     * Lerp factor toward the hero, growing by homingStep each update and capped at 1.
     */
    public float homingProgress;
    public float homingStep;
    public boolean updating;
    private String[] rangeBounds;
    /**
     * Elapsed seconds seen on the previous update, so the blinkStart crossing is detected only
     * once.
     */
    private float lastElapsed;

    public TimedPickup(final int typeId, final EntityData entityData) {
        super(typeId, entityData);
        this.updating = false;
        // initFields is overridable and runs before subclass constructor bodies, so a field a
        // subclass assigns in its constructor, such as Artifact's isDisposing, is set only
        // afterwards.
        this.initFields();
    }

    public final void resetInvulnerable() {
        // Clearing hiddenFlag lets render draw again, so a blink always ends in the visible state.
        this.hiddenFlag = false;
    }

    @Override
    public void onMessage(final int events, final Actor actor) {
        float x;
        switch (events) {
            case 610: {
                this.homing = true;
                break;
            }
            case 604: {
                this.launched = true;
                this.renderer.setLayerByName("layerPowerUp");
                // Halves the current scale on both axes.
                this.renderer.rect.setScale(getAlphaScale() / 2.0f, getScaleY() / 2.0f);
                x = 4.0f;
                if (this.rangeBounds != null) {
                    // Horizontal speed is drawn between the first and last rangeX parts, so "2-10"
                    // gives 2 to 10; without a definition it stays 4.
                    x = AnalyticsTracker.randomBetween(Float.parseFloat(this.rangeBounds[0]), Float.parseFloat(this.rangeBounds[this.rangeBounds.length - 1]));
                }
                // Half the time the sideways speed is negated; y is set to -10 for the initial
                // toss.
                this.previousPosition.x = ((Math.random() <= 0.5) ? x : (-x));
                this.previousPosition.y = -10.0f;
                break;
            }
            case 612: {
                this.launched = true;
                this.renderer.setLayerByName("ignoreCollisions");
                this.renderer.rect.setScale(getAlphaScale() / 2.0f, getScaleY() / 2.0f);
                // Unlike 604, this toss uses a fixed speed of 4, skips collisions and sets alpha2
                // and depth for the flight.
                this.alpha2 = 0.25f;
                this.depth = 10.0f;
                this.previousPosition.x = ((Math.random() <= 0.5) ? 4.0f : (-4.0f));
                this.previousPosition.y = -10.0f;
                break;
            }
        }
    }

    @Override
    public void updateState() {
        if (this.homing) {
            // Homing takes priority over launched; with progress 0 the first update does not move
            // the pickup, and after about 50 updates progress reaches 1 and the pickup sits on the
            // hero.
            this.position.x = GeometryUtils.lerp(this.position.x, GameplayScreen.hero.position.x, this.homingProgress);
            this.position.y = GeometryUtils.lerp(this.position.y, GameplayScreen.hero.position.y, this.homingProgress);
            this.homingProgress += this.homingStep;
            if (this.homingProgress > 1.0f) {
                this.homingProgress = 1.0f;
            }
        } else if (this.launched) {
            UnitMovement.moveVertical(this);
            this.position.x += this.previousPosition.x;
            // Once visible2 turns true, the drift stops and the pickup returns to layerPowerUp.
            if (this.visible2) {
                this.renderer.setLayerByName("layerPowerUp");
                this.previousPosition.x = 0.0f;
                this.launched = false;
            }
        }
        // Expiry is checked before blinking, so on the update where the life timer expires the
        // pickup is hidden first.
        if (this.hasRemoveTimer()) {
            this.onLifeExpired();
            this.updateTimers();
        }
        this.skeleton2.unload();
        this.renderer.updatePosition();
    }

    @Override
    public void render(final e_2 batch, final Vec3 vec3) {
        if (!this.hiddenFlag) {
            this.drawSprite(batch, vec3);
        }
    }

    @Override
    public void drawHealth(final e_2 batch, final Vec3 vec3) {
        // Scales the light bitmap to the renderer's width, so a 64-wide renderer over a 32-wide
        // bitmap gives 2, and centers it on the position minus the camera offset.
        final float scale = this.renderer.getWidth() / LightingManager.batch.getWidth();
        final float drawX = this.position.x - LightingManager.batch.getWidth() / 2 - vec3.x;
        final float drawY = this.position.y - LightingManager.batch.getHeight() / 2 - vec3.y;
        final Bitmap bitmap = LightingManager.batch;
        final float pivotX = (float)(LightingManager.batch.getWidth() / 2);
        final float pivotY = (float)(LightingManager.batch.getHeight() / 2);
        Bitmap.drawBitmapRotatedColor(batch, bitmap, drawX, drawY, pivotX, pivotY, 0.0f, scale, scale, 255.0f);
    }

    @Override
    public void onAnimationEnd(final int animationId) {
        this.setHidden(true);
    }

    @Override
    public void onEvent(final int eventId, final float value, final String eventName) {
    }

    @Override
    public boolean canCollideWith(final PooledActor gameObject) {
        // Only type 11 destroys the pickup; the return is always false, so this method never
        // reports a collision.
        if (gameObject.typeId == 11) {
            this.onDestroyed();
        }
        return false;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void initAfterLoad() {
        // Re-reads settings and sprites and restarts the life timer with the timers already built;
        // loadRemoveTimer is not run here.
        this.loadSettings();
        this.loadSprites();
        this.updateRemoveTimer();
    }

    @Override
    public void onRemove() {
        LightingManager.disableLight(this);
    }

    @Override
    public void validate() {
        if (this.updating) {
            return;
        }
        this.updating = true;
        // Timers are released and nulled before the base validate runs, and the flag is cleared
        // only after it returns.
        if (this.lifeTimer != null) {
            this.lifeTimer.clearBusy();
        }
        this.lifeTimer = null;
        if (this.blinkTimer != null) {
            this.blinkTimer.clearBusy();
        }
        this.blinkTimer = null;
        super.validate();
        this.updating = false;
    }

    public void updateTimers() {
        // Blinking starts on the frame the elapsed time first reaches blinkStart.
        final float elapsed = (float) this.lifeTimer.getElapsedSeconds();
        if (elapsed >= this.blinkStart && this.lastElapsed < this.blinkStart) {
            this.blinkTimer.restart();
            this.blinkToggleTimer.restart();
        }
        this.lastElapsed = elapsed;
        // When the blink period ends, the pickup is forced visible.
        if (this.blinkTimer.isExpired()) {
            this.blinkTimer.stop();
            this.resetInvulnerable();
        }
        // Each expired toggle flips hiddenFlag, which render reads to skip drawing.
        if (this.blinkToggleTimer != null && this.blinkToggleTimer.isExpired()) {
            this.hiddenFlag ^= true;
        }
    }

    public void onLifeExpired() {
        // Hides the pickup through setHidden so that subclasses such as Artifact react.
        if (this.lifeTimer.isExpired()) {
            this.lifeTimer.stop();
            this.setHidden(true);
        }
    }

    public void stopTimers() {
        this.lifeTimer.stop();
        this.blinkTimer.stop();
    }

    public void initController() {
        GameAssets.loadPowerUps();
        // Assets are loaded first because the skeleton is built from powerUpSkeleton.
        this.skeleton2 = new ActorSkeleton(this, GameAssets.powerUpSkeleton);
        this.renderer = new RectCollider(this);
    }

    public abstract void loadSprites();

    public abstract void loadSettings();

    public final void loadRemoveTimer() {
        float parseFloat;
        if (this.definition != null) {
            // A removeTimer of -1, the default, means no lifetime; dieBlinkTime defaults to 3
            // seconds.
            this.removeTime = Float.parseFloat(this.definition.attributes.getString("removeTimer", "-1"));
            parseFloat = Float.parseFloat(this.definition.attributes.getString("dieBlinkTime", "3"));
            String str;
            if (this.definition.attributes.hasAttribute("rangeX")) {
                str = this.definition.attributes.getAttribute("rangeX");
            } else {
                str = "2-10";
            }
            // The range is split on '-', so "2-10" becomes two parts; event 604 uses the first and
            // last.
            TimedPickup.rangeParts = str.split("-");
            this.rangeBounds = TimedPickup.rangeParts;
        } else {
            this.removeTime = -1.0f;
            parseFloat = 3.0f;
        }
        // With no lifetime, -1 and 3 give a blinkStart of -4, which goes unused because no timers
        // are built.
        this.blinkStart = this.removeTime - parseFloat;
        if (this.removeTime != -1.0f) {
            this.lifeTimer = new Timer(this.removeTime);
            this.blinkTimer = new Timer(parseFloat);
            this.blinkToggleTimer = new Timer(0.1f);
        }
    }

    public void initFields() {
        // The controller must exist before loadSprites uses skeleton2 and renderer, and
        // updateRemoveTimer needs the timers that loadRemoveTimer builds.
        this.loadSettings();
        this.loadRemoveTimer();
        this.initController();
        this.loadSprites();
        this.updateRemoveTimer();
        this.isGroupMember = true;
        this.homingProgress = 0.0f;
        this.homingStep = 0.02f;
    }

    public abstract void onDestroy();

    public final void onDestroyed() {
        // The pickup is hidden and out of collisions before the subclass reacts, so onDestroy may
        // change visibility again, as Artifact does with setHidden(false).
        this.setHidden(true);
        this.renderer.setLayerByName("ignoreCollisions");
        this.onDestroy();
    }

    public void drawSprite(final e_2 batch, final Vec3 cameraOffset) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, cameraOffset);
        this.renderer.draw(batch, cameraOffset);
    }

    public final void updateRemoveTimer() {
        if (this.hasRemoveTimer()) {
            this.lifeTimer.restart();
            // A blinkStart of 0 or less then starts the blink on the first update.
            this.lastElapsed = Float.NEGATIVE_INFINITY;
        }
    }

    /**
     * Gives the pickup this many seconds to live from now, as a "removeTimer" attribute does
     * (EnemyEntity's fruit drop); it blinks for the configured blink time before it goes.
     */
    public final void setLifeTime(final float seconds) {
        // Keeps the current blink duration, or 3 s if there is none: 8 seconds with a 3 s blink
        // starts blinking at 5.
        final float blink = this.blinkTimer != null ? this.blinkTimer.getDurationSeconds() : 3.0f;
        this.removeTime = seconds;
        this.blinkStart = seconds - blink;
        // New timers are built on every call, and the life timer starts immediately.
        this.lifeTimer = new Timer(seconds);
        this.blinkTimer = new Timer(blink);
        this.blinkToggleTimer = new Timer(0.1f);
        this.lifeTimer.restart();
    }

    public boolean hasRemoveTimer() {
        // -1 is the no-lifetime sentinel and is compared exactly.
        return this.removeTime != -1.0f;
    }

    public TimedPickup(final int n) {
        super(n);
        this.updating = false;
        // Names the instance with the class's simple name, a dot and its uid.
        this.name = this.getClass().getSimpleName() + "." + this.getUid();
        this.initFields();
    }
}
