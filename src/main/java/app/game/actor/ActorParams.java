package app.game.actor;

import app.stage.ActorSpec;
import e.c.a.e_2;
import game.assets.Params;
import game.core.Actor;
import game.core.PathFollower;
import game.core.Vec3;

/**
 * Carries initialization parameters for pooled actors — origin position,
 * scroll offsets, scale, alpha, speed, rotation, and animation target.
 */
public class ActorParams extends Params {

    // === Fields ===

    public float lifetime;
    public float fadeTime;
    // Shot settings the spawning enemies fill in for their bullets (the shooter is animationTarget).
    /** Skeleton animation the bullet starts in; 0 means the bullet's default. */
    public int state;
    /** Impact effect id (see ActorBase.fireEffect). */
    public int shotType;
    public int animation;
    public int type;
    public int projectileType;
    public int hitEffect;
    public int vfx;
    public int impact;
    public int direction;
    public float angle;
    public float speed;
    public float range;
    public float timeScale;
    public float depthValue;
    public float seconds;
    public boolean hostile;
    public boolean useSecondary;
    public boolean followsOwner;
    public Actor parent;
    public Vec3 targetPoint;
    /** Bomb settings (FruitBomb.applyParams reads them; EagleBoss/EagleEgg write them): the damage the
     * explosion deals to enemies, and the fuse time (0 keeps the bomb's configured value). */
    public float enemyDamage;
    public float activeTime;
    /** Damage a thrown-back bomb deals once the hero throws it (GorillaEnemy writes it, CoconutBullet reads it). */
    public float damageByPlayer;
    /** BulletSpawner's bullet template (spawnBullet/createBulletTemplate write these, config key names;
     * CustomBullet.onLoad and FruitBomb.applyParams read them). Position, direction, rotation, draw
     * order and scale travel in the value slots that ActorBase.applyParams reads. The bone the
     * bullet rides is {@link #anchor}, the spawner itself {@link #animationTarget}. */
    public boolean rotateWithParentBone;
    public int jumpOverAnimationId;
    public ActorSpec impactEffect;
    public float fruitBombFactor;
    public float fruitBombRange;
    public int pathType;
    public float removeTime;
    public float blinkTime;
    public boolean destroyOnTerrain;
    public boolean isPlatform;
    public boolean isFriendlyBullet;
    public boolean jumpOver;
    public boolean canPlayerPickUp;
    public boolean additiveAnim;
    public float throwingGravity;
    public float throwSpeedX;
    public float throwSpeedY;
    public float bounceFactor;
    public float throwingDamage;
    public float collisionReductionX;
    public float collisionReductionY;
    public float hp;
    public boolean isChaser;
    public boolean applyGravity;
    public float gravity;
    public float maxDownwardVelocity;
    /** 1 for a destroyable bullet, 2 otherwise. */
    public int destroyableType;
    public float chasingTimer;
    public boolean killOnPlayerCollision;
    public boolean showMarker;
    public boolean destroyOnMarker;
    public boolean flipYBasedOnDirection;
    public int[] impactCamShakeAnims;
    /** CustomBullet settings no spawner writes yet (0/false selects CustomBullet's defaults). */
    public float launchSpeed;
    public float launchDuration;
    public float moveSpeed;
    public float baseRotation;
    public int pauseMode;
    public boolean visible;


    public e_2 anchor;
    public PathFollower path;
    public float delay;
    public ActorSpec spec;
    public Vec3 position;
    public Actor parentActor;
    public float startScale;
    public float endScale;
    public float speedX;
    public float speedY;
    public float accelX;
    public float accelY;
    public float scaleX;
    public float scaleY;
    public float rotationSpeed;
    public int repeatMode;
    public boolean stopOnHit;
    public Actor animationTarget;
    public boolean followOwner;
    public float startAlpha;
    public float endAlpha;
    public int repeatCount;
    public boolean visibleOnly;
    public boolean reverse;
    public boolean flipX;
    public boolean mirrorX;
    public boolean mirrorY;
    public boolean attachToOwner;
    public int group;
    public int variant;
    public boolean hasTarget;
    public int[] frameIndices;
    public float duration;
    public boolean loop;
    public boolean fadeOut;
    public boolean flipY;
    public int layer;
    public boolean flipped;
    public boolean released = false;
    public boolean immortal;
    public String label = "";

    // === Construction ===

    public ActorParams() {
        this.effect = this;
    }

    // === Pooling ===

    @Override
    public void dispose() {
        // released blocks re-entry while linked objects are validated. It is cleared again at the
        // end, so the same instance can be disposed after its next reuse.
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.animationTarget != null) {
            this.animationTarget.validate();
        }
        this.animationTarget = null;
        if (this.parentActor != null) {
            this.parentActor.validate();
        }
        this.parentActor = null;
        if (this.position != null) {
            this.position.release();
        }
        this.position = null;
        super.dispose();
        this.released = false;
    }

    @Override
    public void onReset() {
        // Only these five fields are reset. All others keep their values from the previous use and
        // must be set again on each reuse.
        this.repeatMode = 0;
        this.repeatCount = 0;
        this.reverse = false;
        this.flipped = false;
        this.immortal = false;
    }

    public void spawnAt(float x, float y, float width, float height, float alpha1, float alpha2,
            float scale1, float scale2, float speed, float angle) {
        // Arguments reach setValues in a different order: angle goes third and alpha1 tenth.
        // value8 and value13 keep their current values.
        this.setValues(x, y, angle, width, height, alpha2, scale1, scale2, this.value8, alpha1, speed, this.value13);
    }
}
