/*
 * Runs a timed magnet that surrounds the hero with a 16-point ellipse and sends message 610 to
 * every in-view entity inside it. Message 603 calls activatePowerUp, which restores the saved
 * radii, restarts the timer, puts the actor behind the hero, enlarges it and starts looping music.
 * updateAnimation rebuilds the ellipse each frame, and isInMagnetRange tests entities with a
 * point-in-polygon check. updateState eases the actor toward the hero until the timer expires, the
 * hero is speed boosted, or the hero's magnetActive flag is cleared. It then drifts away, shrinks
 * the radii, fades the volume to a floor of 0.1, and hides on leaving MapManager.removeRect.
 */
package app.powerup;

import e.b.a.u.r.e_2;
import app.debug.Debug;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import game.assets.AudioManager;
import game.assets.GameObjectConfig;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import app.booster.BoosterManager;
import app.game.progress.PlayerEntity;
import app.offers.Shop;
import app.gameplay.GameplayScreen;
import app.core.AnimationController;
import app.core.Bitmap;
import collections.ObjectList;

public class MagnetPowerUp extends PooledActor {
    public static GameObjectConfig config;
    /**
     * Entities gathered from the view by the last updateAnimation call.
     */
    public ObjectList<PooledActor> attracted;
    public boolean finished;
    /**
     * Angle between consecutive ellipse points: 2π/16, about 0.3927 rad (22.5°).
     */
    public float angleStep;
    public int rayCount;
    /**
     * Screen-space copies of rayPoints, filled only for the debug polygon in render.
     */
    public Vec3[] rayEnds;
    public Vec3[] rayPoints;
    public float removeTime;
    public float volume;
    /**
     * Fade factor for the volume once finished, set to 0.01 in init.
     */
    public float scaleLerp;
    /**
     * Configured radii kept aside because offsetX and offsetY shrink after finishing;
     * activatePowerUp restores them.
     */
    public float savedRangeX;
    public float savedRangeY;
    public Timer timer;
    public boolean disposing = false;
    /**
     * True while the magnet music is considered on; updateVolume applies volume only while it
     * holds.
     */
    public boolean magnetOn;

    public MagnetPowerUp(EntityData entityData) {
        super(367, entityData);
        init();
    }

    public static void disposePools() {
        GameObjectConfig current = config;
        if (current != null) {
            current.dispose();
        }
        config = null;
    }

    public static void forgetConfig() {
        config = null;
    }

    /**
     * Plays sound 4 and resets the volume to 1, called once when the drifting magnet leaves
     * paintRect.
     */
    public final void enableMagnetSound() {
        AudioManager.play(4);
        AudioManager.setVolume(1.0f);
    }

    @Override
    public void onMessage(int i, Actor actor) {
        // Message 603 activates the power-up.
        if (i != 603) {
            super.onMessage(i, actor);
        } else {
            activatePowerUp();
        }
    }

    public void updateOrRemove() {
        // If finished, hides the actor and calls stopMagnet; otherwise snaps to the hero's
        // position and registers with MapManager.
        if (this.finished) {
            setHidden(true);
            stopMagnet();
        } else {
            this.position.set(GameplayScreen.hero.position);
            MapManager.getInstance().registerEntity(this);
        }
    }

    /** Places the polygon points on an ellipse around the hero. */
    public final void updateRayPoints() {
        Vec3 heroPosition = GameplayScreen.hero.position;
        float centerX = heroPosition.x;
        float centerY = heroPosition.y;
        float angle = 0.0f;
        // Points are spaced by angleStep: with 16 points, i = 4 gives angle π/2, which lands at
        // (centerX, centerY + offsetY).
        for (int i = 0; i < this.rayCount; i++) {
            Vec3 point = this.rayPoints[i];
            double d = angle;
            point.setXY((float) Math.cos(d) * this.offsetX + centerX, (float) Math.sin(d) * this.offsetY + centerY);
            angle += this.angleStep;
        }
    }

    public final void updateVolume() {
        if (AudioManager.isPlaying() && this.magnetOn) {
            AudioManager.setVolume(this.volume);
        }
    }

    @Override
    public void updateAnimation() {
        updateRayPoints();
        // Only entities in view are tested, and each one inside the ellipse gets message 610 every
        // frame.
        this.attracted = MapManager.getInstance().collectEntitiesInView();
        for (int i = 0; i < this.attracted.size(); i++) {
            if (isInMagnetRange(this.attracted.get(i))) {
                this.attracted.get(i).onMessage(610, this);
            }
        }
    }

    @Override
    public void updateState() {
        if (this.timer.isExpired()) {
            this.finished = true;
            this.timer.stop();
        }
        if (this.finished) {
            followPlayer();
            // The radii ease with factor 0.01 while drifting, so the attraction area shrinks
            // during the exit.
            this.offsetX = GeometryUtils.lerpSnapped(this.offsetX, 0.01f);
            this.offsetY = GeometryUtils.lerpSnapped(this.offsetY, 0.01f);
            float volume = GeometryUtils.lerpSnapped(this.volume, this.scaleLerp);
            this.volume = volume;
            // Clamps the faded volume at 0.1 so it never reaches silence while drifting.
            if (volume < 0.1f) {
                this.volume = 0.1f;
            }
            updateVolume();
        } else {
            moveToPlayer();
        }
        checkTimeout();
        this.skeleton2.unload();
    }

    @Override
    public void render(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, offset);
        if (Debug.enabled) {
            int i = 0;
            Vec3[] points;
            while (true) {
                // Each ray point is shifted by the render offset into screen space before the
                // polygon is drawn in debug mode.
                points = this.rayEnds;
                if (i >= points.length) {
                    break;
                }
                Vec3 rayPoint = this.rayPoints[i];
                points[i].setXY(rayPoint.x - offset.x, rayPoint.y - offset.y);
                i++;
            }
            Bitmap.drawPolygonPoints(batch, points, 3, this.rayCount, 0, 255, 0, 255);
        }
    }

    @Override
    public void validate() {
        if (this.disposing) {
            return;
        }
        // disposing makes a nested call return at once; each attracted entity is validated and the
        // list is cleared before super.validate.
        this.disposing = true;
        Timer timer = this.timer;
        if (timer != null) {
            timer.clearBusy();
        }
        this.timer = null;
        if (this.attracted != null) {
            for (int i = 0; i < this.attracted.size(); i++) {
                if (this.attracted.get(i) != null) {
                    this.attracted.get(i).validate();
                }
            }
            this.attracted.clear();
        }
        this.attracted = null;
        super.validate();
        this.disposing = false;
    }

    public final void checkTimeout() {
        // A speed boost ends the magnet at once and stops the timer, so the expiry branch in
        // updateState does not fire later.
        if (GameplayScreen.hero.isSpeedBoosted()) {
            this.finished = true;
            this.timer.stop();
        }
        // Without a boost, it finishes only when the timer is still running and the hero no longer
        // reports an active magnet.
        if (GameplayScreen.hero.magnetActive || !this.timer.isRunning()) {
            return;
        }
        this.finished = true;
    }

    public final void initRayArrays() {
        this.rayCount = 16;
        this.rayPoints = new Vec3[16];
        this.rayEnds = new Vec3[16];
        int i = 0;
        while (true) {
            Vec3[] points = this.rayPoints;
            if (i >= points.length) {
                break;
            }
            points[i] = new Vec3();
            this.rayEnds[i] = new Vec3();
            i++;
        }
        double count = this.rayCount;
        // 2π divided by rayCount, so 16 points close the ellipse in one turn.
        this.angleStep = (float) (6.283185307179586d / count);
    }

    public void init() {
        // Assets are loaded before createLayer reads GameAssets.powerUpSkeleton, and createLayer
        // runs before loadSettings, which sets the skeleton's state.
        GameAssets.loadPowerUps();
        createLayer();
        loadConfig();
        loadSettings();
        // removeTime must come from loadSettings before the timer is built from it.
        this.timer = new Timer(this.removeTime);
        initRayArrays();
        this.scaleLerp = 0.01f;
    }

    public final boolean isInMagnetRange(PooledActor gameObject) {
        Vec3 objectPosition = gameObject.position;
        // Entities inside the polygon built from rayPoints count as in range; only the position
        // point is tested.
        return GeometryUtils.pointInPolygon(objectPosition.x, objectPosition.y, this.rayPoints, 0.0f, 0.0f);
    }

    @Override
    public void setHidden(boolean hidden) {
        if (hidden) {
            PlayerEntity hero = GameplayScreen.hero;
            hero.magnetActive = false;
            hero.magnetOwner = null;
            BoosterManager.deactivate("magnet");
        } else {
            PlayerEntity hero = GameplayScreen.hero;
            hero.magnetActive = true;
            hero.magnetOwner = this;
        }
        super.setHidden(hidden);
    }

    public final void loadConfig() {
        if (config == null) {
            config = new GameObjectConfig("Configs/GameObjects/magnet.csv");
        }
    }

    public final void followPlayer() {
        float f;
        if (GameplayScreen.hero.isSpeedBoosted()) {
            f = 3.0f;
        } else {
            f = 1.0f;
        }
        // Drifts down and to the left: 5 down and 2 left per frame, or 15 and 6 while the hero is
        // speed boosted.
        this.position.y -= 5.0f * f;
        this.position.x -= f * 2.0f;
        // Hides once the actor no longer overlaps removeRect, which also clears the hero's magnet
        // state through setHidden.
        setHidden(!intersects(MapManager.removeRect));
        // Fires once, when the actor first leaves paintRect: clearing magnetOn stops updateVolume
        // from changing the volume afterwards.
        if (!MapManager.paintRect.containsPoint(this.position) && this.magnetOn) {
            this.magnetOn = false;
            enableMagnetSound();
        }
    }

    public final void moveToPlayer() {
        PlayerEntity hero = GameplayScreen.hero;
        int direction = hero.baseWidth;
        // With the hero at x 500, baseWidth -1 and startY 300, the target is (485, 270), eased
        // with factor 0.2.
        float targetX = hero.position.x + direction * 15;
        float targetY = hero.startY - 30.0f;
        this.position.x = GeometryUtils.lerp(this.position.x, targetX, 0.2f);
        this.position.y = GeometryUtils.lerp(this.position.y, targetY, 0.2f);
    }

    public final void startMagnet() {
        this.magnetOn = true;
        this.volume = 1.0f;
        AudioManager.playNow(1.0f, "audio/music/magnetMusic.ogg", -1);
        AudioManager.setVolume(1.0f);
    }

    public final void loadSettings() {
        float value = Float.parseFloat(Shop.getItem("magnet").getValue(0));
        // A shop value of 0 falls back to the definition's "removeTimer" attribute, then to the
        // config.
        if (value == 0.0f) {
            value = Float.parseFloat(this.definition.attributes.getOrDefault("removeTimer", "" + config.removeTimer));
        }
        this.removeTime = value;
        this.skeleton2.setState(Ids.magnetAnim.active, false, -1);
        float rangeX = Float.parseFloat(this.definition.attributes.getOrDefault("range", String.valueOf(config.range)));
        this.offsetX = rangeX;
        this.savedRangeX = rangeX;
        float rangeY = Float.parseFloat(this.definition.attributes.getOrDefault("rangeY", String.valueOf(config.rangeY)));
        this.offsetY = rangeY;
        this.savedRangeY = rangeY;
    }

    @Override
    public void onRemove() {
        stopMagnet();
    }

    public final void activatePowerUp() {
        setHidden(false);
        this.finished = false;
        this.offsetX = this.savedRangeX;
        this.offsetY = this.savedRangeY;
        this.timer.restart();
        // Places the magnet just behind the hero: a uid of 42 gives hero.drawOrder - 1.42.
        this.drawOrder = GameplayScreen.hero.drawOrder - Float.parseFloat("1." + getUid());
        // The ellipse is rebuilt before scaling and music start, so the first updateAnimation
        // tests against current radii.
        updateRayPoints();
        // Grows the actor by 1.5 on each axis from its current scale.
        setScale(getAlphaScale() * 1.5f, getScaleY() * 1.5f);
        startMagnet();
    }

    public final void createLayer() {
        this.skeleton2 = new ActorSkeleton(this, GameAssets.powerUpSkeleton);
    }

    @Override
    public void renderOverlay(e_2 batch, Vec3 offset) {
    }

    @Override
    public void onAnimationEnd(int animationId) {
    }

    @Override
    public boolean canCollideWith(PooledActor gameObject) {
        return false;
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public void onEvent(int eventId, float value, String text) {
    }

    public final void stopMagnet() {
    }
}
