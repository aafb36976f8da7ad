/*
 * Models a swinging grab object whose grab track is chosen by a Biome type attribute. Each frame
 * it can follow a path and pins its first child's physics body to the grabBone. readSettings reads
 * grabType, and setupEntities then picks the grab and release tracks, their mix and the bone, so
 * it must run before update or overlay drawing. pullBack and releaseGrab switch between the
 * tracks, cinematic commands toggle the collision layer, and validate disposes the grabbed body
 * along with the object.
 */
package app.level.boss;

import app.collider.AdBanner;
import app.core.AnimationController;
import app.core.Bitmap;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;
import game.cinematic.Cinematic;

public class GrabbableObject extends BaseLevel {
    public float startY3;
    public int grabKey, releaseKey;
    public e.c.a.e_2 grabBone;
    public EnemyEntity grabbedBody;
    public Biome grabType;

    public GrabbableObject(EntityData entityData) {
        super(502, entityData);
    }

    /**
     * Horizontal offset of the bone from the object, divided by 93; example: a bone 46.5 units to
     * the right gives 0.5.
     */
    public float calcProgress(e.c.a.e_2 bone) {
        float progressionX = bone.n() - position.x;
        return progressionX / 93;
    }

    public float getAnimationMax() {
        return skeleton2.hud.animState.j(0).d();
    }

    public float getAnimationMin() {
        return skeleton2.hud.animState.j(0).c();
    }

    @Override
    public void createScene() {
        // Keeps the depth the object was created with, before pullBack moves it behind the hero.
        startY3 = drawOrder;
        skeleton2 = new ActorSkeleton( this, GameAssets.swingObjectAnim );
        renderer = new AdBanner( skeleton2.hud.skeleton );
    }

    @Override
    public void updatePhysics() {
        GameAssets.loadSwingObject();
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, camera);

        // Tint is applied to the skeleton before the renderer draws it.
        if (color != null) {
            skeleton2.hud.skeleton.o(color);
        }

        renderer.render(batch, camera);
    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 camera) {
        // Marks the grab bone and draws debug lines; grabBone is only set in setupEntities.
        Bitmap.drawPixelOffset(batch, grabBone.n(), grabBone.o(), camera);
        drawDebugLines(batch, camera);
    }

    public boolean disposing = false;
    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        grabType = null;
        grabBone = null;
        if (grabbedBody != null) {
            // The grabbed body is disposed with this object, not just unlinked.
            grabbedBody.validate();
        }
        grabbedBody = null;
        super.validate();
        disposing = false;
    }

    @Override
    public void readSettings() {
        // Attribute is uppercased and defaults to WATER; a name not in Biome makes valueOf throw
        // IllegalArgumentException.
        grabType = Biome.valueOf(definition.attributes.get("type", String.valueOf(Biome.WATER)).toUpperCase());
        speed = 1f;
    }

    @Override
    public void updateBounds() {
        //Outer bounds
        startX = position.x - (skeleton2.getWidth() * 3 * getAlphaScale()) / 2;
        // Bounds are three skeleton widths wide and lower-heavy. Example: width 100, height 80 and
        // scales of 1 give x from -150 to +150 and y from -40 to +60 around the position.
        targetX = position.x + (skeleton2.getWidth() * 3 * getAlphaScale()) / 2;
        startY = position.y - (skeleton2.getHeight() * getScaleY()) / 2;
        targetY = position.y + (skeleton2.getHeight() * 1.5f * getScaleY()) / 2;
    }

    @Override
    public void readKeepAlive() {
        // keepAlive defaults to true, and only then is the object registered with the map manager.
        keepAliveFlag = Boolean.parseBoolean(definition.attributes.get("keepAlive", "true"));
        if(keepAliveFlag) {
            MapManager.getInstance().addTextEntity(this);
        }
    }

    @Override
    public void setupEntities() {
        // Release track defaults here; HANDLE replaces both tracks with the same handle track.
        releaseKey = Ids.SwingAnims.release;
        switch (grabType) {
            case DESERT:
                grabKey = Ids.SwingAnims.grabDesert;
                break;
            case SNOW:
                grabKey = Ids.SwingAnims.grabSnow;
                break;
            case CAVE:
                grabKey = Ids.SwingAnims.grabCave;
                break;
            case WATER:
                grabKey = Ids.SwingAnims.grabWater;
                break;
            case LAVA:
                grabKey = Ids.SwingAnims.grabLava;
                break;
            case HANDLE:
                releaseKey = grabKey = Ids.SwingAnims.handle;
                break;
            default:
                grabKey = Ids.SwingAnims.grabDefault;
                break;
        }
        skeleton2.setState(grabKey, false, -1);
        renderer.setLayerByName("layerInteractable");
        // Blends 0.6 from the release track into the grab track.
        skeleton2.hud.setMix(releaseKey, grabKey, 0.6f);
        grabBone = skeleton2.hud.skeleton.a( "grabBone" );
        skeleton2.hud.skeleton.i();
    }

    @Override
    public void updateBehavior() {
        // Moves along the path first, then pins the body to the bone.
        if( path != null ) moveWithGrab();
        if (grabbedBody != null) {
            grabbedBody.position.setXY( grabBone.n(), grabBone.o() );
        }
    }

    public void releaseGrab() {
        skeleton2.setState(grabKey, true, -1);
    }

    public void pullBack(boolean success) {
        // Except for handles, draws just behind the hero.
        if (grabType != Biome.HANDLE) {
            drawOrder = GameplayScreen.hero.drawOrder - 1;
        }
        skeleton2.setState(releaseKey, true, -1);
        // A success jumps to frame 20 of 80, a failure to frame 60.
        int frame = success ? 20 : 60;
        skeleton2.hud.setTimeFraction(frame, 80);
    }

    @Override
    public void initAfterLoad() {
        // Children are linked by the time the map resets its entities after loading.
        onChildrenLoaded();
    }

    public void onChildrenLoaded() {
        // Takes the first child's physics body, or null when there are no children.
        grabbedBody = (children != null) ? children.get(0).physicsBody : null;
    }

    @Override
    public void onEvent(int id, float time, String info) {}

    @Override
    public void onAnimationEnd (int animationTrack) {}

    public final void moveWithGrab() {
        // path.follow returns the new velocity, and speed scales the step again; speed is 1 from
        // readSettings.
        velocity = path.follow(position, velocity, speed, pathType);
        position.x += velocity.x * speed;
        position.y += velocity.y * speed;
    }

    @Override
    public void runCinematicCommand(String action, String[] args, Cinematic cinematic) {
        // Other actions are ignored.
        switch(action) {
            case "activate":
                renderer.setLayerByName("layerInteractable");
                break;
            case "deactivate":
                renderer.setLayerByName("ignoreCollisions");
                break;
        }
    }

    public e.c.a.e_2 getGrabBone() {
        return grabBone;
    }
}
