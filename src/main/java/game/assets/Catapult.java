/*
 * A pooled actor of type 518 catches a type 519 actor that touches it, holds it as a child pinned
 * to its surface, and launches it along a computed velocity. Contact is latched through
 * canCollideWith, which sets target and targetLocked. Each updateState then turns the rotation
 * toward a rest angle or one of two pitch limits, depending on how far across the catapult's width
 * the target sits. updateState also drops the target if no contact was confirmed since the last
 * update. fire hands the target off as a player bullet and starts a short cooldown during which
 * new catches are ignored.
 */
package game.assets;

import app.core.AnalyticsTracker;

import app.core.AnimationController;
import app.enemy.projectile.CatapultBomb;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;
import app.collider.AdBanner;

public class Catapult extends PooledActor {

    public static GameObjectConfig catapultConfig;

    /**
     * Set by every accepted contact and cleared at the end of each updateState.
     */
    public boolean targetLocked;
    public PooledActor target;
    public e.c.a.e_2 rightAnim;
    public e.c.a.e_2 leftAnim;
    public Timer shotCooldown;
    public boolean shooting;
    /**
     * Rotation captured in init; pitchMax and pitchMin lie 20 on either side of it.
     */
    public float restAngle;
    public float pitchMax;
    public float pitchMin;

    public float shootHeight;
    public float shootDistance;

    public Catapult(final EntityData entityData) {
        super(518, entityData);
        init();
    }

    public static void resetConfig() {
        catapultConfig = null;
    }

    @Override
    public boolean canCollideWith(final PooledActor actor) {
        if (!isPlayerEvent(actor.typeId)) {
            return false;
        }

        if (shotCooldown.isRunning()) {
            return false;
        }

        // Only one actor is held at a time; a second is ignored until the first is fired or
        // released.
        if (target != null && actor.uid != target.uid) {
            return false;
        }

        if (target == null) {
            // The first contact adopts the actor as a child.
            target = actor;
            addChild(actor);
        }

        targetLocked = true;
        snapTarget(actor);
        return false;
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onAnimationEnd(final int f) {
    }

    @Override
    public void updateState() {
        if (shotCooldown.isExpired()) {
            shotCooldown.stop();
        }

        if (shooting) {
            aimAt(GameplayScreen.hero);
        } else if (target == null) {
            returnToRest();
        } else {
            aimAt(target);
        }

        // A target that has not touched the catapult since the previous update is released here,
        // because targetLocked is reset below on every update.
        if (!targetLocked && target != null) {
            removeChild(target);
            target = null;
        }

        skeleton2.unload();
        renderer.update();
        shooting = false;
        targetLocked = false;
    }

    @Override
    public void render(final e.b.a.u.r.e_2 spriteBatch, final Vec3 translate) {
        AnimationController.applyWithMode(spriteBatch, skeleton2.hud.skeleton, translate);
    }

    @Override
    public void renderOverlay(final e.b.a.u.r.e_2 spriteBatch, final Vec3 translate) {
        super.renderOverlay(spriteBatch, translate);

        if (renderer != null) {
            renderer.draw(spriteBatch, translate);
        }
    }

    @Override
    public void onEvent(final int b, final float n, final String s) {
    }

    @Override
    public void initAfterLoad() {
    }

    public final float distancePercent(final PooledActor actor) {
        // Example: an actor 100 from startX on a renderer 400 wide gives 25.
        return Math.abs(actor.position.x - startX) / renderer.getWidth() * 100F;
    }

    public void init() {
        // loadConfig must come before loadValues, which reads catapultConfig.
        loadConfig();
        loadValues();

        // The skeleton asset is loaded before ActorSkeleton wraps it, and loadAnimations needs
        // skeleton2.
        GameAssets.loadCatapultSkeleton();
        skeleton2 = new ActorSkeleton(this, GameAssets.catapultSkeleton);
        renderer = new AdBanner(skeleton2.hud.skeleton);
        renderer.setGroup("bulletCollidePlatform");
        skeleton2.setState(AnalyticsTracker.stringToId("initial"), false, -1);

        loadAnimations();
        shotCooldown = new Timer(0.3f);

        restAngle = rotation;
        // Example: a rotation of 30 at init gives pitchMax 10 and pitchMin 50.
        pitchMax = restAngle - 20F;
        pitchMin = restAngle + 20F;
    }

    public final boolean isPlayerEvent(final int type) {
        return type == 519;
    }

    public final boolean hasTarget() {
        return target != null && distancePercent(target) < 50F;
    }

    public final void loadConfig() {
        if (catapultConfig == null) {
            catapultConfig = new GameObjectConfig("Configs\\GameObjects\\catapult.csv");
        }
    }

    public final void loadValues() {
        // Entity attributes override the config. The "damage" value goes into hitDamage, which fire
        // copies onto the launched actor.
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", catapultConfig.damage + ""));
        // Float.parseFloat throws when the key is missing from both the attributes and the config,
        // or when the value is not numeric.
        shootHeight = Float.parseFloat(definition.attributes.getOrDefault("shootHeight", catapultConfig.properties.get("shootHeight")));
        shootDistance = Float.parseFloat(definition.attributes.getOrDefault("shootDistance", catapultConfig.properties.get("shootDistance")));
    }

    public final void returnToRest() {
        rotation = GeometryUtils.lerpAngle(rotation, restAngle, 0.1f);
    }

    public final void adjustAim(final float distance) {
        // Between 48 and 52 percent the rotation is left unchanged, so it holds steady near the
        // middle.
        if (distance > 52) {
            rotation = GeometryUtils.lerpAngle(rotation, pitchMax, 0.1f);
        } else if (distance < 48) {
            rotation = GeometryUtils.lerpAngle(rotation, pitchMin, 0.1f);
        }
    }

    public void aim() {
        final float distance = distancePercent(GameplayScreen.hero);
        // Below 45 percent the rotation snaps to pitchMin, and above 55 percent to pitchMax. fire
        // is requested only when the rotation was more than 20 away from that limit. Between 45
        // and 55 percent nothing changes.
        if (distance < 45F) {
            if (Math.abs(rotation - pitchMin) > 20F && !hasTarget()) {
                fire(-1);
            }
            rotation = pitchMin;
        } else if (distance > 55F) {
            if (Math.abs(rotation - pitchMax) > 20F && hasTarget()) {
                fire(1);
            }
            rotation = pitchMax;
        }
    }

    public final void loadAnimations() {
        rightAnim = skeleton2.hud.skeleton.a("right");
        leftAnim = skeleton2.hud.skeleton.a("left");
    }

    public final void snapTarget(final PooledActor player) {
        float[] edges = renderer.getYRange(player.position.x);
        // Null when the actor's x has no y range on the renderer; in that case nothing is moved.
        if (edges == null)
            return;

        float surfaceY = GeometryUtils.arrayMin(edges);

        // fire also writes the launch velocity into previousPosition; while its y is negative, the
        // actor is not snapped.
        if (player.previousPosition.y < 0) {
            return;
        }

        // Puts the actor's top 5 past surfaceY: surfaceY 200 with top 130 and y 100 gives y 175
        // and top 205.
        player.position.y = surfaceY - (player.renderer.getTop() - player.position.y) + 5f;
        player.rotation = rotation;
        player.visible2 = true;
    }

    public final void aimAt(final PooledActor actor) {
        final float distance = distancePercent(actor);
        adjustAim(distance);
    }

    public final void fire(final int direction) {
        if (target == null) {
            return;
        }

        Vec3 velocity = GeometryUtils.launchVelocity(shootHeight, shootDistance, target.alpha2);

        // The velocity is stored in previousPosition; a direction of 1 or -1 mirrors the
        // horizontal part.
        target.previousPosition.setXY(velocity.x * direction, velocity.y);

        target.visible2 = false;
        target.renderer.setGroup("playerBullet");
        target.hitDamage = hitDamage;

        ((CatapultBomb) target).spinSpeed = -direction * 10;
        removeChild(target);
        target = null;
        // Restarting the cooldown makes canCollideWith refuse contacts until the timer expires and
        // updateState stops it.
        shotCooldown.restart();
    }

}
