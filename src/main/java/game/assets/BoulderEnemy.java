/*
 * Simulates a rolling boulder that falls under gravity, lands on map colliders, spins a skeleton
 * bone as it moves and drops a shadow. previousPosition serves as the per-frame velocity: x is
 * added in updateState, and y is added in applyGravity, where +y points down. Each updateState
 * moves the boulder horizontally, turns the bone, applies gravity, and calls snapToGround to find
 * ground and set onGround. It then handles landing effects, bounces, rolling sound, shadow scale
 * and the remove/blink timers. Settings come from entity attributes via loadProperties, which runs
 * both from init in the constructor and from initAfterLoad.
 */
package game.assets;

import com.taltavik.newgameproject.EntityCreatorJA3;
import e.b.a.u.r.e_2;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import app.camera.CameraManager;
import app.collider.AdBanner;
import app.collider.Collider;
import app.core.AnimationController;
import app.core.Bitmap;

public class BoulderEnemy extends PooledActor {
    public boolean breakable;
    public Bitmap shadowSprite;
    public float shadowScale = 1.0f;
    public float baseShadowScale;
    public boolean rollingSoundPlaying;
    public boolean rolling;
    public boolean stopped;
    public boolean pushing;
    public boolean playRollingSound;
    public boolean chasingBoulder;
    public boolean hitDone;
    /**
     * Bounces left before landing stops reversing velocity; it starts at 2, and once it drops
     * below zero, onHitGround plays the break sound.
     */
    public int bounceCount;
    public int radius;
    /**
     * -1 means no rolling sound loop has started; startRollingSound checks this before starting
     * one.
     */
    public long rollingSoundId = -1L;
    /**
     * Only chasing boulders use this; it starts at 3, and nothing in this class resets it.
     */
    public int bounceLimit = 3;
    public Vec3 shadowPosition;
    public boolean removeAfterBlink = false;
    public Timer removeTimer;
    public Timer blinkTimer;
    public Timer dieBlinkTimer;
    public Timer idleTimer;
    public boolean waiting;
    /**
     * Seconds on removeTimer at which the blink phase starts: removeTimer minus dieBlinkTime.
     */
    public float blinkOffset;
    public e.c.a.e_2 rotatorBone;
    public float lastGroundY;
    public int animationIndex;
    public int animationId;
    /**
     * Target horizontal speed for a rolling, non-chasing boulder; launch sets it, and a
     * boulder-flagged collider resets it to 0.
     */
    public float knockbackSpeed;
    public String boulderType;
    public boolean suppressBoneRotation;
    public boolean collisionEnabled;
    public boolean onGround;
    public float gravity;

    public BoulderEnemy(EntityData data) {
        super(2017, data);
        init();
        shadowSprite = new Bitmap("shadow.png");
        SoundBank.load(Ids.InputIds.rollingSound);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Sends message 600 to the other actor when it is visible or has typeId 11. It always
        // returns false, so the result never signals a collision.
        if (other.visible || other.typeId == 11) {
            other.onMessage(600, this);
        }
        return false;
    }

    @Override
    public void initAfterLoad() {
        // Only entities without a parentWave attribute are added to the map lists here.
        if (!this.definition.attributes.containsKey("parentWave")) {
            EntityCreatorJA3.addToList(MapManager.getInstance(), this, this.name);
            MapManager.getInstance().registerEntity(this);
        }
        this.loadProperties();
        this.applyTypeSprite();
        this.rolling = false;
        this.rollingSoundPlaying = false;
        this.hitDone = false;
        // Resets the state of the previous run so a pooled instance can land, bounce and play
        // sounds again.
        this.bounceCount = 2;
        this.shadowPosition.x = 0.0f;
        this.shadowPosition.y = 0.0f;
        this.rollingSoundId = -1L;
        this.clearTargets();
    }

    public final void startRemoveTimer() {
        // The isRunning check stops repeated ground contacts from restarting the countdown on
        // every frame.
        if (this.removeAfterBlink && this.removeTimer != null && !this.removeTimer.isRunning()) {
            this.removeTimer.restart();
        }
    }

    public final void initRotatorBone() {
        this.rotatorBone = this.skeleton2.hud.skeleton.a("rotatorBone");
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // Returns false only when every condition holds: no overlap, not chasing, zero horizontal
        // velocity, and a parent that is not fromParent, is inactive and has no hpBar. This path
        // reads parent, so it must be non-null.
        if (!this.intersects(rect) && !this.chasingBoulder && this.previousPosition.x == 0.0f) {
            final Actor parent = this.parent;
            if (!parent.fromParent && !parent.isActive() && this.hpBar == null) {
                return false;
            }
        }
        return true;
    }

    public final void clearFlipped() {
        this.hiddenFlag = false;
    }

    @Override
    public void validate() {
        // The removed flag guards against re-entry while super.validate runs. blinkTimer is not
        // released here, but the three timers that are set to null make the null checks in
        // updateTimers and onDieTimerEnd skip them.
        if (this.removed) {
            return;
        }
        this.removed = true;
        final Timer removeTimer = this.removeTimer;
        if (removeTimer != null) {
            removeTimer.clearBusy();
        }
        this.removeTimer = null;
        final Timer dieBlinkTimer = this.dieBlinkTimer;
        if (dieBlinkTimer != null) {
            dieBlinkTimer.clearBusy();
        }
        this.dieBlinkTimer = null;
        final Timer idleTimer = this.idleTimer;
        if (idleTimer != null) {
            idleTimer.clearBusy();
        }
        this.idleTimer = null;
        super.validate();
        this.removed = false;
    }

    @Override
    public void updateState() {
        // The x position before moving; the bone spin below uses the distance travelled from it.
        final float a = this.position.x;
        if (this.chasingBoulder) {
            if (this.waiting) {
                // A waiting chasing boulder does nothing until the hero's horizontal velocity
                // becomes nonzero, then returns early so that frame skips gravity and ground
                // checks.
                if (GameplayScreen.hero.previousPosition.x != 0.0f) {
                    this.waiting = false;
                    return;
                }
            }
            else if (this.canRollForward()) {
                final Vec3 position = this.position;
                position.x += this.previousPosition.x;
                // Clamps to the left map bound minus half the width, so the boulder can hang at
                // most half off the left edge.
                if (this.position.x < MapManager.getInstance().mapMinBounds.x - this.renderer.getWidth() * 0.5f) {
                    this.position.x = (MapManager.getInstance().mapMinBounds.x - this.renderer.getWidth() * 0.5f);
                }
            }
        }
        else if (this.rolling) {
            // Blends the horizontal velocity toward knockbackSpeed with factor 0.03 on each frame.
            this.previousPosition.x = GeometryUtils.lerp(this.previousPosition.x, this.knockbackSpeed, 0.03f);
            final Vec3 position2 = this.position;
            position2.x += this.previousPosition.x;
        }
        if (!this.suppressBoneRotation && !this.waiting) {
            // Spin the bone by the distance rolled (57.32 is degrees per radian)
            final e.c.a.e_2 rotatorBone = this.rotatorBone;
            // Moving right turns the bone backwards: with radius 50, moving 10 units right changes
            // the angle by -10 * 57.32 / 50 = -11.46.
            rotatorBone.t(rotatorBone.g() + (a - this.position.x) * (57.32f / this.radius));
        }
        this.applyGravity();
        // onGround before snapToGround runs, so takeoffs and landings can be detected by comparing
        // it with the new value.
        final boolean onGround = this.onGround;
        this.snapToGround();
        if (onGround && !this.onGround) {
            this.lastGroundY = this.position.y;
        }
        else if (!onGround && this.onGround) {
            final float lastGroundY = this.lastGroundY;
            // A fall of more than 250 units re-enables the landing effect: leaving the ground at y
            // 100 and landing at 400 gives 300, so hitDone resets. A lastGroundY of 0 skips this
            // check.
            if (lastGroundY != 0.0f && Math.abs(lastGroundY - this.position.y) > 250.0f) {
                this.hitDone = false;
            }
        }
        if (this.onGround && this.breakable) {
            // Plays the break animation on every grounded frame; onStateChanged hides the boulder
            // when it reports animationId.
            this.skeleton2.setState(this.animationId, false, 1);
        }
        if (this.chasingBoulder) {
            // This overrides the "damage" value loadProperties stores in hitDamage, every frame.
            this.hitDamage = -999.0f;
        }
        this.skeleton2.hud.skeleton.i().w(this.getAlphaScale());
        this.skeleton2.hud.skeleton.i().x(this.getScaleY());
        this.skeleton2.unload();
        this.renderer.refreshBounds();
        // The remove timer is checked before updateTimers, so hiding on expiry happens before the
        // blink state is updated in the same frame.
        this.onDieTimerEnd();
        this.updateTimers();
        final Vec3 shadowPosition = this.shadowPosition;
        shadowPosition.x = this.position.x;
        if (this.onGround) {
            shadowPosition.y = this.position.y;
            this.onHitGround();
            // pushing is only true after snapToGround landed on a boulder-flagged collider, and it
            // is cleared at the end of this method.
            if (this.bounceCount >= 0 && this.pushing) {
                --this.bounceCount;
                // Reverses and damps the vertical velocity: 9 becomes -6, and since -6 < -1.5 the
                // break sound plays.
                this.previousPosition.y /= -1.5f;
                if (this.previousPosition.y < -1.5f) {
                    this.playBreakSound();
                }
            }
            else if (!this.rollingSoundPlaying && this.playRollingSound && this.pushing && !this.breakable && this.previousPosition.x != 0.0f) {
                this.startRollingSound();
                this.rollingSoundPlaying = true;
            }
            else if (this.rollingSoundPlaying) {
                SoundBank.get(Ids.InputIds.rollingSound).setVolume(this.rollingSoundId, this.volumeFactor);
            }
        }
        else if (this.bounceCount >= 0) {
            // In the air, rising (y velocity below 0) shrinks the shadow toward half its base
            // size, falling grows it back, and zero snaps it to the base size.
            if (this.previousPosition.y < 0.0f) {
                this.shadowScale = GeometryUtils.lerp(this.shadowScale, this.baseShadowScale / 2.0f, this.baseShadowScale * 0.25f);
            }
            else if (this.previousPosition.y > 0.0f) {
                this.shadowScale = GeometryUtils.lerp(this.shadowScale, this.baseShadowScale, this.baseShadowScale * 0.25f);
            }
            else {
                this.shadowScale = this.baseShadowScale;
            }
        }
        this.pushing = false;
    }

    public final void updateTimers() {
        // Fires only on the frame when getElapsedSeconds() equals blinkOffset; with removeTimer 3
        // and dieBlinkTime 1, that is at 2 seconds.
        if (this.removeTimer != null && this.removeTimer.getElapsedSeconds() == this.blinkOffset) {
            this.dieBlinkTimer.restart();
            this.blinkTimer.restart();
        }
        // When the die blink ends, the boulder is left visible by clearing hiddenFlag.
        if (this.dieBlinkTimer != null && this.dieBlinkTimer.isExpired()) {
            this.dieBlinkTimer.stop();
            this.clearFlipped();
        }
        if (this.blinkTimer != null && this.blinkTimer.isExpired()) {
            // hiddenFlag toggles whenever blinkTimer reports expired, which makes render skip the
            // skeleton on alternate states.
            this.hiddenFlag = !this.hiddenFlag;
        }
    }

    public final void onDieTimerEnd() {
        if (this.removeTimer != null && this.removeTimer.isExpired()) {
            this.removeTimer.stop();
            this.setHidden(true);
        }
    }

    public final void snapToGround() {
        final float a = this.position.x;
        float a2 = 0.0f;
        float a3 = 0.0f;
        Collider collider;
        if (!this.chasingBoulder) {
            // The probe point is the bottom of the boulder plus next frame's vertical movement.
            collider = MapManager.getInstance().findColliderInGrid(a, this.position.y + this.radius + this.previousPosition.y);
        }
        else {
            collider = MapManager.getInstance().findColliderAt(a, this.position.y + this.radius + this.previousPosition.y);
            // A chasing boulder falls back to probing the right, then the left, top corners; a2
            // and a3 record which x found ground and stay 0 otherwise.
            if (collider == null) {
                final float right = this.renderer.getRight();
                a2 = right;
                collider = MapManager.getInstance().findColliderAt(right, this.renderer.getTop() + this.previousPosition.y);
            }
            if (collider == null) {
                final float left = this.renderer.getLeft();
                a3 = left;
                collider = MapManager.getInstance().findColliderAt(left, this.renderer.getTop() + this.previousPosition.y);
            }
            // A chasing boulder bounces a limited number of times before settling
            if (collider != null && this.bounceLimit > 0) {
                // The bounce is upward and gets smaller each time: a limit of 3 gives -30, then
                // -20, then -10. The early return skips the onGround update for that frame.
                this.previousPosition.y = this.bounceLimit * -10;
                --this.bounceLimit;
                return;
            }
        }
        this.onGround = false;
        // Ground counts only while moving down; a collider hit while rising is ignored.
        if (collider != null && this.previousPosition.y > 0.0f) {
            if (collider.isDeath) {
                this.setHidden(true);
                this.clearTargets();
                return;
            }
            if (!this.chasingBoulder) {
                // Places the bottom of the boulder on the collider intersection nearest
                // scratchStartA.y, then lifts it by radius.
                this.position.y = GeometryUtils.nearestValue(collider.getIntersectionsAtX(this.position.x, this.position.y + this.radius + this.previousPosition.y), collider.scratchStartA.y) - this.radius;
            }
            else if (a3 != 0.0f) {
                this.position.y = GeometryUtils.nearestValue(collider.getIntersectionsAtX(a3, this.renderer.getTop()), this.renderer.getTop() + this.previousPosition.y) - this.renderer.getHeight() / 2.0f;
            }
            else if (a2 != 0.0f) {
                this.position.y = GeometryUtils.nearestValue(collider.getIntersectionsAtX(a2, this.renderer.getTop()), this.renderer.getTop() + this.previousPosition.y) - this.renderer.getHeight() / 2.0f;
            }
            else {
                this.position.y = GeometryUtils.nearestValue(collider.getIntersectionsAtX(this.position.x, this.position.y + this.radius + this.previousPosition.y), this.position.y + this.radius + this.previousPosition.y) - this.radius;
            }
            if (!this.chasingBoulder) {
                if (collider.isBoulder) {
                    if (!this.stopped) {
                        this.knockbackSpeed = 0.0f;
                        // Unless the stop switch is set, a boulder-flagged collider drives the
                        // boulder at its own "speed" property, which defaults to 2.
                        this.previousPosition.x = Float.parseFloat(collider.colliderProperties.getString("speed", "2"));
                    }
                    this.pushing = true;
                }
            }
            else if (this.gravity != 0.0f) {
                this.previousPosition.x = this.currentSpeed;
            }
            this.onGround = true;
            this.startRemoveTimer();
            this.rolling = true;
            // signNonNegative of the x velocity picks the leading edge; zero velocity counts as
            // forward only if that helper returns 1 for 0.
            final boolean b = GeometryUtils.signNonNegative(this.previousPosition.x) == 1;
            final float a4 = b ? this.renderer.getRight() : this.renderer.getLeft();
            final float top = this.renderer.getTop();
            // Looks ahead at the leading edge at increasing depths (35, 75, then 150 below top)
            // for ground to continue onto.
            Collider collider2 = MapManager.getInstance().findColliderAt(a4, top + 35.0f + this.previousPosition.y);
            if (collider2 == null) {
                collider2 = MapManager.getInstance().findColliderAt(a4, top + 75.0f + this.previousPosition.y);
            }
            if (collider2 == null) {
                collider2 = MapManager.getInstance().findColliderAt(a4, top + 150.0f + this.previousPosition.y);
            }
            // The shadow is hidden when nothing lies ahead or the surface is not boulder-flagged,
            // and it is restored to base size once both hold again.
            if (collider2 == null || !collider.isBoulder) {
                this.shadowScale = 0.0f;
            }
            if (collider.isBoulder && collider2 != null && this.shadowScale == 0.0f) {
                this.shadowScale = this.baseShadowScale;
            }
        }
    }

    @Override
    public void onUnhandledFloatSwitch(final Switch s, final String s2, final float n) {
        super.onUnhandledFloatSwitch(s, s2, n);
        if (s2.equalsIgnoreCase("stop")) {
            // Any value other than exactly 1 clears stopped.
            this.stopped = (n == 1.0f);
        }
    }

    public final void onHitGround() {
        // Runs once per landing; hitDone is reset by the 250-unit fall check in updateState and by
        // initAfterLoad.
        if (!this.hitDone) {
            Vfx.spawnWithScale(Vfx.boxLand, this.position.x, this.position.y + this.radius, 1, this.getAlphaScale(), this);
            if (this.getAlphaScale() > 1.0f) {
                // Only boulders with an alpha scale above 1 shake or zoom the camera, scaled by
                // volumeFactor.
                CameraManager.setZoomLevel(700, 25.0f * this.volumeFactor, 2, true, (int)(200.0f * this.volumeFactor));
            }
            if (this.bounceCount < 0) {
                this.playBreakSound();
            }
            this.hitDone = true;
        }
    }

    public final boolean canRollForward() {
        final float a = this.previousPosition.x;
        boolean b = true;
        // Zero velocity counts as moving left.
        final int n = (a > 0.0f) ? 1 : -1;
        // Blocked if a collider sits at the leading edge one full height above the centre, or in
        // the grid at centre height.
        if (MapManager.getInstance().findColliderAt(this.position.x + n * this.renderer.getWidth() / 2.0f, this.position.y - this.renderer.getHeight()) != null) {
            b = false;
        }
        else if (MapManager.getInstance().findColliderInGrid(this.position.x + n * this.renderer.getWidth() / 2.0f, this.position.y) != null) {
            b = false;
        }
        return b;
    }

    public final void playBreakSound() {
        SoundBank.play(Ids.InputIds.breakSound, this.volumeFactor * this.getAlphaScale(), false);
    }

    @Override
    public void onResume() {
    }

    public final void startRollingSound() {
        // Starts the loop only once per run; initAfterLoad resets the id to -1.
        if (this.rollingSoundId == -1L && this.playRollingSound) {
            this.rollingSoundId = SoundBank.playOnce(Ids.InputIds.rollingSound, true);
        }
    }

    @Override
    public void onStateChanged(final int n) {
        if (n == this.animationId) {
            this.setHidden(true);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEvent(final int n, final float n2, final String s) {
    }

    public final void clearTargets() {
    }

    /**
     * This runs from both init and initAfterLoad, so attributes are read again and the timers
     * rebuilt. "damage" goes into hitDamage and "maxVelocityY" into depth. Non-numeric values make
     * Float.parseFloat throw.
     */
    public final void loadProperties() {
        this.boulderType = this.definition.attributes.getString("type", "---");
        this.hitDamage = Float.parseFloat(this.definition.attributes.getString("damage", "1"));
        this.chasingBoulder = Boolean.parseBoolean(this.definition.attributes.getString("chasingBoulder", "false"));
        this.currentSpeed = Float.parseFloat(this.definition.attributes.getString("speed", "7.5"));
        this.depth = Float.parseFloat(this.definition.attributes.getString("maxVelocityY", "10"));
        this.gravity = Float.parseFloat(this.definition.attributes.getString("gravity", "0.5"));
        this.breakable = Boolean.parseBoolean(this.definition.attributes.getString("breakBoulder", "false"));
        this.playRollingSound = this.definition.attributes.containsKey("playRollingSound");
        if (this.definition.attributes.containsKey("removeAfterBlink")) {
            this.removeAfterBlink = true;
            // blinkOffset equals removeTimer minus dieBlinkTime, so a die blink longer than the
            // remove time gives a negative offset that elapsed time never equals.
            final float float1 = Float.parseFloat(this.definition.attributes.getString("removeTimer", "1"));
            final float float2 = Float.parseFloat(this.definition.attributes.getString("dieBlinkTime", "1"));
            // The blink toggle period is fixed at 0.1 seconds.
            this.blinkTimer = new Timer(0.1f);
            this.removeTimer = new Timer(float1);
            this.dieBlinkTimer = new Timer(float2);
            this.blinkOffset = float1 - float2;
        }
    }

    @Override
    public boolean intersects(final ScaledRect rect) {
        return super.intersects(rect);
    }

    @Override
    public boolean overlaps(final ScaledRect rect) {
        // Both overlap and intersection tests use the parent's intersects.
        return super.intersects(rect);
    }

    public void init() {
        GameAssets.loadBoulder();
        // Properties must be loaded before applyTypeSprite reads boulderType, and createAnimator
        // must run before anything uses skeleton2 or renderer.
        this.loadProperties();
        this.createAnimator();
        this.applyTypeSprite();
        this.initRotatorBone();
        this.stopped = false;
        this.collisionEnabled = true;
        this.knockbackSpeed = 0.0f;
        this.idleTimer = new Timer(1.0f);
        // Radius is half the renderer height after the type sprite is applied; snapToGround and
        // the bone spin both depend on it.
        this.radius = (int)(this.renderer.getHeight() / 2.0f);
        this.hiddenFlag = false;
        this.bounceCount = 2;
        this.rollingSoundPlaying = false;
        this.hitDone = false;
        this.shadowPosition = new Vec3(0.0f, 0.0f);
        // The shadow base is three quarters of the alpha scale; the in-air shrink aims at half of
        // this value.
        this.shadowScale = this.baseShadowScale = this.getAlphaScale() * 0.75f;
    }

    @Override
    public void render(final e_2 batch, final Vec3 vec3) {
        if (!this.breakable) {
            final Bitmap shadowSprite = this.shadowSprite;
            // Centres the shadow horizontally on shadowPosition and sets its bottom relative to
            // half the skeleton height scaled by getScaleY().
            final float n = this.shadowPosition.x - shadowSprite.getWidth() / 2 - vec3.x;
            final float n2 = this.shadowPosition.y + this.skeleton2.getHeight() * 0.5f * this.getScaleY() - shadowSprite.getHeight() * this.shadowScale / 2.0f - vec3.y;
            final float n3 = shadowSprite.getWidth() / 2;
            final float n4 = shadowSprite.getHeight() / 2;
            final float shadowScale = this.shadowScale;
            Bitmap.drawBitmapRotated(batch, shadowSprite, n, n2, n3, n4, 0.0f, shadowScale, shadowScale);
        }
        // The blink timers toggle hiddenFlag, which hides only the skeleton; the shadow and
        // renderer still draw.
        if (!this.hiddenFlag) {
            AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, vec3);
        }
        if (this.color != null) {
            this.skeleton2.hud.skeleton.o(this.color);
        }
        if (this.renderer != null) {
            this.renderer.render(batch, vec3);
        }
    }

    @Override
    public void launch(final float n, final float n2, final float n3) {
        super.launch(n, n2, n3);
        this.suppressBoneRotation = false;
        // Rolling eases toward four times the third launch argument: 2 gives a target speed of 8.
        this.knockbackSpeed = n3 * 4.0f;
    }

    public final void applyGravity() {
        final Vec3 previousPosition = this.previousPosition;
        previousPosition.y += this.gravity;
        // Caps the fall speed at depth, which holds maxVelocityY: with gravity 0.5 and depth 10,
        // the velocity climbs from 0 and reaches the cap after 20 frames.
        if (this.previousPosition.y > this.depth) {
            this.previousPosition.y = this.depth;
        }
        final Vec3 position = this.position;
        position.y += this.previousPosition.y;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SoundBank.setPlaybackPosition(Ids.InputIds.rollingSound, this.rollingSoundId);
    }

    public final void createAnimator() {
        this.skeleton2 = new ActorSkeleton(this, GameAssets.boulder);
        (this.renderer = new AdBanner(this.skeleton2.hud.skeleton)).setLayerByName("layerBoulder");
    }

    public final void applyTypeSprite() {
        final String boulderType = this.boulderType;
        // Unknown types, including the "---" default, use the default ids. animationIndex is the
        // starting state, and animationId is the break state that updateState and onStateChanged
        // use.
        switch (boulderType) {
            case "mummy": {
                this.animationIndex = Ids.BoulderTypes.mummyIndex;
                this.animationId = Ids.BoulderTypes.mummyId;
                break;
            }
            case "snow": {
                this.animationIndex = Ids.BoulderTypes.snowIndex;
                this.animationId = Ids.BoulderTypes.snowId;
                break;
            }
            case "pyramid": {
                this.animationIndex = Ids.BoulderTypes.pyramidIndex;
                this.animationId = Ids.BoulderTypes.pyramidId;
                break;
            }
            default: {
                this.animationIndex = Ids.BoulderTypes.defaultIndex;
                this.animationId = Ids.BoulderTypes.defaultId;
                break;
            }
        }
        this.skeleton2.setState(this.animationIndex, false, -1);
        this.skeleton2.hud.skeleton.m("shadow", null);
        this.skeleton2.unload();
        this.renderer.refreshBounds();
    }

    public static void initPools() {
    }
}
