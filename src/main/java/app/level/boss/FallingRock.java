/*
 * Models a rock that is thrown or dropped and breaks after landing. Defaults come from one static
 * rocks.csv config shared by all rocks, and onLoad can overwrite them from spawn Params. Each
 * frame bounceOffGround snaps the rock to the collider below it. It bounces up to four times, then
 * starts breakTimer, and the break track plays when the timer expires or the rock hits something.
 * When that track ends, the rock frees the held-entity state if it holds this rock, then hides.
 * setupLevel must load the config and create breakTimer before readSettings uses both.
 */
package app.level.boss;

import app.collider.Collider;
import app.collider.Layers;
import app.core.AnimationController;
import collections.ObjectList;
import app.decoration.polygon.SkeletonLoader;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Params;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;

public class FallingRock extends BaseLevel {
    /**
     * Static and shared by every rock; loadConfig fills it once, and disposePools or resetConfig
     * clear it so the next setupLevel reloads it.
     */
    public static GameObjectConfig rockConfig;

    public Timer breakTimer;
    public float spin;

    /**
     * Uids already damaged since the last initAfterLoad, so each entity is hit at most once per
     * life.
     */
    public ObjectList<Integer> hitIds = new ObjectList<>();
    public float upwardVelocity;
    public float throwSpeedX;
    public float throwSpeedY;
    public boolean bounceSoundPlayed;
    public int bounceCount;
    public boolean playVfx;

    /**
     * Both are set only for type 1 by initBulletSprites and are used only under the same check.
     */
    public e.c.a.t bulletsAnimation;
    public e.c.a.y.b fallingSprite;

    public FallingRock(EntityData entityData) {
        super(440, entityData);
    }

    @Override
    public void createScene() {
        SkeletonLoader skeletonLoader;
        // Any nonzero type uses the rocks animation; type 0 uses the bullet animation.
        if (type != 0)
        {
            GameAssets.loadRocksAnimation();
            skeletonLoader = GameAssets.rocksAnimation;
        }
        else {
            skeletonLoader = GameAssets.bulletAnimation;
        }
        skeleton2 = new ActorSkeleton(this, skeletonLoader);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        accentRegion = skeleton2.hud.skeleton.a("boundingbox");

        loadShadow();
        if(type == 1) {
            initBulletSprites();
        }
    }

    public final void initBulletSprites() {
        // onLoad passes fallingSprite to bulletsAnimation.g, and onEvent passes null to it.
        bulletsAnimation = skeleton2.hud.skeleton.b("Bullets");
        fallingSprite = skeleton2.hud.skeleton.c(bulletsAnimation.e().c(), "fallingRock4");
    }

    @Override
    public void updatePhysics() {}

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, camera);
        renderer.render(batch, camera);
    }

    @Override
    public void onEvent(int id, float time, String info) {
        // Any animation event on a type 1 rock calls g with null; other types ignore events.
        if(type == 1) {
            bulletsAnimation.g(null);
        }
    }

    @Override
    public void setupLevel() {
        loadConfig();
        // Created with 0 seconds here; readSettings and onLoad each set the real length and leave
        // it stopped.
        breakTimer = new Timer(0);
        super.setupLevel();
    }

    @Override
    public void onLoad(Params params) { //Load
        // The slots as CrabRockAttack fills them: x, y, depth, velocity x and y, scale x and y,
        // rotation, speed, then (setValues skips value9 and value10) gravity and damage.
        position.setXY(params.value0, params.value1);
        drawOrder = params.value2;
        velocity.setXY(params.value3, params.value4);
        setScale(params.value5, params.value6);
        rotation = params.value7;
        speed = params.value8;
        // targetSpeed matches the spawn speed so no speed change is pending after a load.
        targetSpeed = speed;
        gravity = params.value11;
        damage = params.value12;
        // Uses the spawn effect's lifetime and stays stopped until the bounces are used up.
        breakTimer.setSeconds(params.effect.lifetime);
        breakTimer.stop();
        spin = 0;
        if(type == 1) {
            bulletsAnimation.g(fallingSprite);
        }
    }

    public boolean disposing = false;
    @Override
    public void initAfterLoad() {
        super.initAfterLoad();
        // Cleared so a reused rock can hit entities it hit in an earlier life.
        hitIds.clear();
    }

    @Override
    public void validate() { //Dispose
        // The disposing guard stops a nested call from running validate twice. It is cleared at
        // the end so the object can be disposed again later. Afterwards hitIds and breakTimer are
        // null, and updateBehavior and onContact use them without a null check.
        if (disposing) return;
        disposing = true;
        if (hitIds  != null) {
            hitIds.clear();
        }
        hitIds = null;
        if (breakTimer != null) {
            breakTimer.dispose();
        }
        breakTimer = null;
        super.validate();
        disposing = false;
    }

    @Override
    public void updateLoad() {
        // The playVFX attribute (default true) decides whether the falling effect spawns.
        if (playVfx) {
            Vfx.spawnAtLocation(Vfx.fallingRock, position,
                    false, 1, 0, 1.5f, this);
        }
    }

    @Override
    public void setupEntities() {
        skeleton2.setState(Ids.BulletAnims.rockIdle, true, -1);
        renderer.setLayerByName("layerInteractable");
    }

    @Override
    public void readSettings() {
        physicsEnabled = true;
        value = 1;
        maxValue = 1;
        bounceCount = 0;
        // Each value prefers the entity's attribute and falls back to the shared config, turned
        // into a string for parseFloat.
        speed = Float.parseFloat(definition.attributes.get("speed", rockConfig.speed + ""));
        gravity =  Float.parseFloat(definition.attributes.get("gravity", rockConfig.gravity + ""));
        maxDownwardVelocity = Float.parseFloat(definition.attributes.get("maxDownwardVelocity",
                rockConfig.maxDownwardVelocity + ""));
        damage =Float.parseFloat(definition.attributes.get("damage", rockConfig.damage + ""));
        final float breakTimerSeconds = Float.parseFloat(definition.attributes.get("breakTimer",
                rockConfig.breakTimer + ""));
        breakTimer.setSeconds(breakTimerSeconds);
        breakTimer.stop();
        playVfx = Boolean.parseBoolean(definition.attributes.get("playVFX", "true"));
        upwardVelocity = Float.parseFloat(definition.attributes.get("upwardVelocity","6"));
        throwSpeedX = Float.parseFloat(definition.attributes.get("throwSpeedX", rockConfig.properties.get("throwSpeedX", "0")));
        throwSpeedY = Float.parseFloat(definition.attributes.get("throwSpeedY", rockConfig.properties.get("throwSpeedY", "0")));
        collisionsIgnored = false;
        bounceSoundPlayed = false;
        spin = 0;
        // type is read last, from the type attribute with 0 as its default.
        type = Integer.parseInt(definition.attributes.get("type", String.valueOf(0)));
    }

    @Override
    public void updateBehavior() {
        // Starts the break track once the timer set in bounceOffGround runs out.
        if(breakTimer.isExpired())
            skeleton2.setState(getTargetId(), false,1);
        if(!followsHero) {
            bounceOffGround();
            if(accentRegion.h() != 4)
                UnitMovement.moveAlongSlope(this);
            // visible2 is set by bounceOffGround when grounded: on the ground x velocity eases
            // toward zero, in the air gravity applies.
            if(visible2) {
                velocity.x = GeometryUtils.lerpSnapped(velocity.x, 0.04f);
                // A rock popped up by message 604 ignores collisions until it lands, then becomes
                // interactable again.
                if (collisionsIgnored) {
                    renderer.setLayerByName("layerInteractable");
                    collisionsIgnored = false;
                }
            }
            else {
                applyGravity();
            }
            rotation += spin;
        }
        else {
            // A rock carried with the hero copies the hero's size, forgets its bounces and stops
            // the break timer so it cannot break while held.
            PooledActor heroRef = GameplayScreen.hero;
            baseWidth = heroRef.baseWidth;
            baseHeight = heroRef.baseHeight;
            bounceCount = 0;
            breakTimer.stop();
        }
        if (movable) {
            // Horizontal velocity is scaled by baseWidth; a rock that is not movable loses its x
            // velocity.
            position.x += velocity.x * baseWidth;
        } else {
            velocity.x = 0;
        }
        position.y += velocity.y;
        updateShadow();
        accentRegion.v(!visible2?1.0f: 4, 1.0f);
    }

    public void applyGravity() {  //gravity on falling object
        // Example: with gravity 0.2 and a cap of 5, velocity.y climbs from 0 to the cap in 25
        // frames and stays there.
        velocity.y += gravity;
        if (velocity.y > maxDownwardVelocity) {
            velocity.y = maxDownwardVelocity;
        }
    }

    public final int getTargetId() {
        // Any nonzero type uses the alternate break track, so onAnimationEnd must compare against
        // this same id.
        if(type != 0)
            return Ids.BulletAnims.rockBreakAlt;
        return Ids.BulletAnims.rockBreak;
    }

    // Snaps to the ground below; bounces a few times, then starts the break timer
    public final void bounceOffGround() {
        float pointX = this.position.x;
        // Probes the rock's bottom centre, half the renderer height below its position.
        float pointY = this.position.y + (this.renderer.getHeight() / 2);
        Collider collider = MapManager.getInstance().findColliderAt(pointX, pointY);
        if (collider != null) {
            // Takes the collider surface height nearest the probe at this x.
            float yTarget = GeometryUtils.nearestValue(collider.getYRange(pointX), pointY);
            // Example: landing at velocity.y 5 gives -1.5 upward and keeps 30 percent of x. The
            // sound plays only on the first bounce until message 604 clears the flag. After four
            // bounces the timer starts once.
            if(bounceCount < 4) {
                bounceCount++;
                velocity.y *= -1;
                velocity.y *=  0.3;
                velocity.x *= 0.3;
                if(!bounceSoundPlayed) {
                    SoundBank.play(Ids.Sounds.rockBounce, volumeFactor, false);
                    bounceSoundPlayed = true;
                }
            }
            else if(!breakTimer.isRunning())
                breakTimer.restart();

            // Places the bottom on the surface, rounded up to a whole unit, and stops any spin.
            this.position.y = (float) Math.ceil(yTarget - (this.renderer.getHeight() / 2));
            this.visible2 = true;
            spin = 0;
            rotation = 0;

        } else {
            // No collider under the probe means the rock is airborne.
            this.visible2 = false;
        }
    }

    public final void destroySelf() {
        setHidden(true);
    }

    @Override
    public void onAnimationEnd (int animationTrack) {
        // Only the end of the break track finishes the rock.
        if (animationTrack == getTargetId()) {
            Actor activeEntity = app.game.progress.Actor.activeEntity;
            // If this rock is the active held entity, release it with zero velocity before hiding.
            if (activeEntity != null && activeEntity.uid == uid) app.game.progress.Actor.releaseWithVelocity(0f);
            destroySelf();
        }
    }

    @Override
    public void activate2() {
        super.activate2();
        // A freshly activated rock ignores collisions and has no spin.
        renderer.setLayerByName("ignoreCollisions");
        spin = 0;
        rotation = 0;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        renderer.setLayerByName("layerBox");
        collisionsIgnored = false;
        // Throws with the configured speeds; velocity.y is negative for upward. Example:
        // baseHeight 1 gives a spin of -10 per frame.
        velocity.x = throwSpeedX;
        velocity.y = -throwSpeedY;
        spin = -5 * baseHeight * 2;
    }

    @Override
    public void launch(float x, float y, float scale) {
        // Only the horizontal throw speed is scaled; the vertical speed is the same at any scale.
        super.launch(throwSpeedX * scale, -throwSpeedY, scale);
    }

    public static void disposePools() {
        // Unlike resetConfig, this also disposes the config before dropping it.
        if (rockConfig != null) {
            rockConfig.dispose();
        }
        rockConfig = null;
    }

    public static void resetConfig() {
        rockConfig = null;
    }

    public final void loadConfig() {
        if (rockConfig != null) return;
        rockConfig = new GameObjectConfig("Configs/GameObjects/rocks.csv");
    }

    @Override
    public void onMessage(int message, Actor sender) {
        super.onMessage(message, sender);
        switch (message) {
            case 604:
                bounceSoundPlayed = false;
                collisionsIgnored = true;
                renderer.setLayerByName("ignoreCollisions");
                // Picks left or right with equal chance, at the configured speed, and sends the
                // rock upward.
                velocity.x = ((Math.random() <= 0.5f) ? speed : -speed);
                velocity.y = -upwardVelocity;
                break;
        }
    }

    @Override
    public void onContact(PooledActor entity) {
        // Hits only visible, not yet hit entities, and only while the x velocity truncates to
        // nonzero. Example: velocity.x 0.9 truncates to 0, so a nearly stopped rock deals no
        // damage.
        if (entity.visible && (int) velocity.x != 0 && !hitIds.contains(entity.getUid())) {
            hitIds.add(entity.getUid());
            entity.onHitDamage(this, damage);
            Vfx.spawnAtLocation(Vfx.stoneImpact,
                    position,
                    false, 1, 0.0f, 2, this);
            skeleton2.setState(getTargetId(), false, 1);
        }
    }
}
