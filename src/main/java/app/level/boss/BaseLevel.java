/*
 * Base for level objects that are built from entity data and then driven once per update. The
 * constructor runs setupLevel, which calls readSettings, updatePhysics, createScene and
 * setupEntities in that order. updateState runs updateBehavior and then refreshView.
 * canCollideWith hands every contact to onContact. BoomerangLevel overrides these hooks, and the
 * public fields hold motion, health and facing data for such subclasses.
 */
package app.level.boss;

import app.core.AnimationController;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.PooledActor;
import game.core.Vec3;

public class BaseLevel extends PooledActor {

    public e.c.a.e_2 secondaryBone;

    public e.c.a.e_2 auxiliaryBone;

    public e.c.a.e_2 primaryBone;

    public boolean isDisposing = false;

    // Motion and state the level objects share.
    public Vec3 velocity = new Vec3();
    public float speed;
    public float gravity;
    public float maxDownwardVelocity;
    public float damage;
    /**
     * The object's variant, from its "type" attribute.
     */
    public int type;
    public boolean onGround;
    public boolean blocked;
    public boolean gravityEnabled;
    public boolean physicsEnabled;
    public boolean collisionsIgnored;
    public boolean followsHero;
    public boolean movable;
    public boolean attachedToPlayer;
    /**
     * -1 or 1, the way the object moves or faces.
     */
    public int facing = 1;
    public int facingX = 1;
    /**
     * Hit points left and at full health.
     */
    public float value;
    public float maxValue;
    public e.c.a.e_2 accentRegion;
    public e.c.a.e_2 cachedRegion;
    public e.c.a.e_2 overlayRegion;

    public BaseLevel(int typeId, EntityData entityData) {
        super(typeId, entityData);
        // setupLevel runs inside this constructor, so a subclass's overrides run before that
        // subclass's own constructor body. BoomerangLevel depends on this: readSettings has filled
        // its values before it calls resetMotion.
        setupLevel();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void updateState() {
        updateBehavior();
        refreshView();
    }

    @Override
    public void updateAnimation() {
    }

    @Override
    public void onAnimationEnd(int animationId) {
    }

    public void createScene() {
        throw null;
    }

    @Override
    public void initAfterLoad() {
        readSettings();
        // Only the settings and entity steps run again after loading; createScene and
        // updatePhysics are not repeated.
        setupEntities();
    }

    @Override
    public void onEvent(int eventId, float value, String name) {
    }

    public void onContact(PooledActor actor) {
    }

    public void readSettings() {
        throw null;
    }

    public void setupEntities() {
        throw null;
    }

    public void setupLevel() {
        // Settings are parsed first so that the later steps can use them. The scene must exist
        // before setupEntities sets a state and layer on skeleton2 and renderer, as
        // BoomerangLevel's versions do.
        readSettings();
        updatePhysics();
        createScene();
        setupEntities();
    }

    public void updateBehavior() {
    }

    public void updatePhysics() {
        throw null;
    }

    @Override
    public void validate() {
        // The flag makes any validate call reached while super.validate() runs return at once.
        if (this.isDisposing) {
            return;
        }
        this.isDisposing = true;
        this.primaryBone = null;
        this.secondaryBone = null;
        super.validate();
        this.isDisposing = false;
    }

    @Override
    public void render(e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, camera);
        this.renderer.render(batch, camera);
    }

    public final void refreshView() {
        this.skeleton2.unload();
        this.renderer.update();
    }

    @Override
    public boolean canCollideWith(PooledActor actor) {
        // Every contact reaches onContact, but false is returned for every actor, so a contact
        // never counts as a collision.
        onContact(actor);
        return false;
    }

    public enum Biome {
        JUNGLE,
        DESERT,
        SNOW,
        CAVE,
        CASTLE,
        WATER,
        HANDLE,
        LAVA
    }
}
