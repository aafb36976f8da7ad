/*
 * Runs a timed companion that trails the hero and then drifts away, with one variant for id 1
 * (bobo assets, shop item and booster) and another for every other id (eva). Message 603 calls
 * activatePowerUp, which shows the actor, marks the hero, restarts activeTimer and starts looping
 * music. While not finished, updateState eases the actor toward a point beside the hero. Once the
 * timer expires, or the hero's genieActive flag is cleared while the timer runs, it moves
 * diagonally and fades its volume, then hides itself on leaving MapManager.removeRect. setHidden
 * keeps the hero's genieActive and genieOwner in step, and the static config is shared by all
 * instances.
 */
package app.powerup;

import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.GameManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.Layers;
import game.assets.AudioManager;
import game.assets.GameObjectConfig;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.Vfx;
import app.booster.BoosterManager;
import app.game.progress.PlayerEntity;
import app.offers.Shop;
import app.gameplay.GameplayScreen;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import collections.ObjectList;

/**
 * Companion power-up that trails the hero while active, then drifts off diagonally once finished
 * and hides itself on leaving MapManager.removeRect.
 */
public class GeniePowerUp extends PooledActor {
    public static GameObjectConfig config;
    /**
     * Active duration passed to activeTimer; loadSettings takes it from the shop item and falls
     * back to the "removeTimer" attribute, then to the config.
     */
    public float removeTime;
    /**
     * Set only by activatePowerUp for ids other than 1, so only that variant sends range messages
     * in updateAnimation.
     */
    public boolean attracting;
    public Timer particleTimer;
    /**
     * Music volume pushed to AudioManager each frame by updateVolume; createLayer starts it at 1
     * and it fades once finished.
     */
    public float volume;
    /**
     * Per-frame step used on both axes by moveAlongSpeed after the power-up has finished.
     */
    public float speed;
    public float soundFadeSpeed;
    public Timer activeTimer;
    public boolean disposing = false;
    public boolean finished = false;
    /**
     * Set by onRemove so stopEffects runs only once from that path.
     */
    public boolean effectsStopped;

    public GeniePowerUp(EntityData entityData, int id) {
        super(12, entityData);
        // id is assigned before init because loadSettings and createLayer both choose the variant
        // from it.
        this.id = id;
        init();
        this.effectsStopped = false;
    }

    /**
     * Disposes the config shared by every instance and drops it, so the next loadConfig reads the
     * csv again.
     */
    public static void disposePools() {
        GameObjectConfig current = config;
        if (current != null) {
            current.dispose();
        }
        config = null;
    }

    /**
     * Drops the shared config without disposing it; the next loadConfig creates a fresh one.
     */
    public static void forgetConfig() {
        config = null;
    }

    @Override
    public void onRemove() {
        // Runs stopEffects at most once after the power-up has finished (MapManager removes the
        // hidden genie); effectsStopped blocks repeats on later calls.
        if (!this.effectsStopped && this.finished) {
            stopEffects();
            this.effectsStopped = true;
        }
    }

    public final void fadeIn() {
        // Sets a 0.2 mix between the intro animation and the main one, so the switch made in
        // onAnimationEnd blends rather than cuts.
        this.skeleton2.hud.setMix(Ids.genieAnim.fromAnim, Ids.genieAnim.toAnim, 0.2f);
    }

    @Override
    public void onMessage(int i, Actor actor) {
        // Message 603 activates the power-up.
        if (i == 603) {
            activatePowerUp();
        }
    }

    public final void clearSoundEffects() {
        AudioManager.play(4);
    }

    /**
     * If finished, stops the effects and hides; otherwise snaps to the hero's position and
     * registers with MapManager.
     */
    public void finishOrRemove() {
        if (this.finished) {
            stopEffects();
            setHidden(true);
        } else {
            this.position.set(GameplayScreen.hero.position);
            MapManager.getInstance().registerEntity(this);
        }
    }

    public final void updateVolume() {
        if (AudioManager.isPlaying()) {
            AudioManager.setVolume(this.volume);
        }
    }

    /** Sends message 615 (turn into a fruit) to nearby enemy bodies while the genie is attracting. */
    @Override
    public void updateAnimation() {
        if (this.attracting) {
            ObjectList<PooledActor> objects = MapManager.getInstance().getEntities();
            for (int i = 0; i < objects.size(); i++) {
                Actor actor = objects.get(i);
                // Reach is the "range" setting held in offsetX, scaled by the game view's scale.
                if (actor.visible && GeometryUtils.distance(this.position, actor.position) < this.offsetX * GameManager.gameView.getScale()) {
                    actor.onMessage(615, this);
                }
            }
        }
    }

    @Override
    public void updateState() {
        // Expiry sets finished and stops the timer, so checkTimeout and the next frames take the
        // drift path.
        if (this.activeTimer.isExpired()) {
            this.finished = true;
            this.activeTimer.stop();
        }
        if (this.finished) {
            // Volume eases by soundFadeSpeed before updateVolume applies it at the end of this
            // frame.
            this.volume = GeometryUtils.lerpSnapped(this.volume, this.soundFadeSpeed);
            moveAlongSpeed();
        } else {
            followPlayer();
            updateCameraFollow();
        }
        // Runs after movement so that a genieActive flag cleared elsewhere ends this power-up in
        // the same frame.
        checkTimeout();
        spawnParticle();
        updateVolume();
        this.skeleton2.unload();
        this.renderer.update();
    }

    @Override
    public void render(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, offset);
        this.renderer.render(batch, offset);
    }

    @Override
    public void onAnimationEnd(int animationId) {
        // Once the intro ends, the main animation starts, so the intro plays a single time per
        // activation.
        if (animationId == Ids.genieAnim.fromAnim) {
            this.skeleton2.setState(Ids.genieAnim.toAnim, false, -1);
        }
    }

    @Override
    public void initAfterLoad() {
        this.activeTimer.stop();
    }

    @Override
    public void validate() {
        if (this.disposing) {
            return;
        }
        // disposing makes a nested call return at once, so the timers are released only once
        // before super.validate.
        this.disposing = true;
        Timer activeTimer = this.activeTimer;
        if (activeTimer != null) {
            activeTimer.clearBusy();
        }
        this.activeTimer = null;
        Timer particleTimer = this.particleTimer;
        if (particleTimer != null) {
            particleTimer.clearBusy();
        }
        this.particleTimer = null;
        super.validate();
        this.disposing = false;
    }

    public final void checkTimeout() {
        // Finishes early only when the timer is still running but the hero no longer reports an
        // active genie, for example after another path has cleared genieActive.
        if (GameplayScreen.hero.genieActive || !this.activeTimer.isRunning()) {
            return;
        }
        this.finished = true;
    }

    public final void updateCameraFollow() {
        this.skeleton2.hud.skeleton.p(GameplayScreen.hero.position.x < this.position.x);
    }

    public void init() {
        // Order matters: loadSettings reads the shared config, and removeTime must be set before
        // activeTimer is built from it.
        loadConfig();
        loadSettings();
        createLayer();
        // particleTimer is restarted here with a 0.1 period so spawnParticle can fire from the
        // first frames.
        this.activeTimer = new Timer(this.removeTime);
        Timer timer = new Timer(0.1f);
        this.particleTimer = timer;
        timer.restart();
    }

    public final void loadConfig() {
        if (config == null) {
            config = new GameObjectConfig("Configs/GameObjects/genie.csv");
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        if (hidden) {
            PlayerEntity hero = GameplayScreen.hero;
            hero.genieActive = false;
            hero.genieOwner = null;
            clearSoundEffects();
            // Any id other than 1 releases the "genieEva" booster, and id 1 releases "genieBobo".
            if (this.id != 1) {
                BoosterManager.deactivate("genieEva");
            } else {
                BoosterManager.deactivate("genieBobo");
            }
        } else {
            PlayerEntity hero = GameplayScreen.hero;
            hero.genieActive = true;
            hero.genieOwner = this;
        }
        super.setHidden(hidden);
    }

    public final void moveAlongSpeed() {
        this.skeleton2.hud.skeleton.p(false);
        // With speed 4, each frame moves the actor 4 right and 4 down, a fixed diagonal exit.
        this.position.x += this.speed;
        this.position.y -= this.speed;
        boolean hide = true;
        // The actor stays visible only while it still overlaps removeRect; hiding also clears the
        // hero's genie state through setHidden.
        if (intersects(MapManager.removeRect)) {
            hide = false;
        }
        setHidden(hide);
    }

    public final void followPlayer() {
        PlayerEntity hero = GameplayScreen.hero;
        // baseWidth acts as a sign here: with the hero at (500, 300) and baseWidth 1 the target is
        // (440, 240), and with -1 it is (560, 240).
        int direction = hero.baseWidth;
        Vec3 heroPosition = hero.position;
        float targetX = heroPosition.x - direction * 60;
        float targetY = heroPosition.y - 60.0f;
        // Each axis is eased toward the target with factor 0.2, so the genie trails the hero
        // rather than locking onto it.
        this.position.x = GeometryUtils.lerp(this.position.x, targetX, 0.2f);
        this.position.y = GeometryUtils.lerp(this.position.y, targetY, 0.2f);
    }

    public final void playMusic() {
        AudioManager.playNow(1.0f, "audio/music/genieFemale.ogg", -1);
    }

    public final void spawnParticle() {
        if (this.particleTimer.isExpired()) {
            // Picks a numbered particle variant from randomInt(1, 6), spawns it at the genie's x
            // and the renderer's top, and flips it when the hero is to the genie's left.
            Vfx.spawnWithFlags(AnalyticsTracker.resolveParticle("jenieRunParticle" + AnalyticsTracker.randomInt(1, 6)), this.position.x, this.renderer.getTop(), false, 1, 0.0f, 1.0f, GameplayScreen.hero.position.x < this.position.x, this);
        }
    }

    public final void loadSettings() {
        // A shop value of 0 means none is set, so the definition's "removeTimer" attribute is
        // used, defaulting to the config value.
        if (this.id != 1) {
            float value = Float.parseFloat(Shop.getItem("eva").getValue(0));
            if (value == 0.0f) {
                value = Float.parseFloat(this.definition.attributes.getOrDefault("removeTimer", "" + config.removeTimer));
            }
            this.removeTime = value;
        } else {
            float value = Float.parseFloat(Shop.getItem("bobo").getValue(0));
            if (value == 0.0f) {
                value = Float.parseFloat(this.definition.attributes.getOrDefault("removeTimer", "" + config.removeTimer));
            }
            this.removeTime = value;
        }
        // offsetX holds the attraction range that updateAnimation scales by the game view.
        this.offsetX = Float.parseFloat(this.definition.attributes.getOrDefault("range", "" + config.range));
        this.speed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", "" + config.speed));
        // The fade speed comes from the definition, then the config properties, then 10.
        this.soundFadeSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("soundLerpToZeroSpeed", "" + config.properties.getOrDefault("soundLerpToZeroSpeed", "10")));
    }

    public final void stopEffects() {
        AudioManager.fadeOut();
        PlayerEntity hero = GameplayScreen.hero;
        // Clears both hero flags whatever the variant, because activatePowerUp sets boboGenie only
        // for id 1.
        hero.genieEnabled = false;
        hero.boboGenie = false;
        this.attracting = false;
        LightingManager.restoreAmbient();
    }

    public final void createLayer() {
        if (this.id != 1) {
            GameAssets.loadEvaGenie();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.genieSprite);
        } else {
            GameAssets.loadBobo();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.bobo);
        }
        // Starts with the intro animation; onAnimationEnd moves on to the main one.
        this.skeleton2.setState(Ids.genieAnim.fromAnim, false, 1);
        Layers layers = new Layers(this.skeleton2.hud.skeleton, this);
        this.renderer = layers;
        layers.setLayerName("layerPowerUp");
        fadeIn();
        this.volume = 1.0f;
    }

    public final void activatePowerUp() {
        setHidden(false);
        this.finished = false;
        if (this.id != 1) {
            GameplayScreen.hero.genieEnabled = true;
            this.attracting = true;
        } else {
            PlayerEntity hero = GameplayScreen.hero;
            hero.genieEnabled = true;
            hero.boboGenie = true;
        }
        this.activeTimer.restart();
        // Places the genie just above the hero: a uid of 42 parses "1.42" and gives hero.drawOrder
        // + 1.42.
        this.drawOrder = GameplayScreen.hero.drawOrder + Float.parseFloat("1." + getUid());
        playMusic();
    }

    @Override
    public boolean canCollideWith(PooledActor gameObject) {
        return false;
    }

    @Override
    public void onEvent(int eventId, float value, String text) {
    }
}
