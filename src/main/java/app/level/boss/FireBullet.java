/*
 * A pooled fire projectile drawn from a base skeleton animation with a fire effect layer on top.
 * createScene builds both, readSettings reads the "on" attribute, and setupEntities starts the
 * fire when it is set. Contact with types 909, 907 or 436 lights the projectile and, if it is not
 * on, plays the fire start animation, which onAnimationEnd replaces with the looping one. Each
 * frame updateBehavior moves the layer using values from cachedRegion before updating it.
 */
package app.level.boss;

import app.collider.AdBanner;
import app.core.AnimationController;
import app.core.Bitmap;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.Ids.Projectile;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.Vec3;

public class FireBullet extends BaseLevel{
    /**
     * Fire effect controller drawn over the base skeleton; validate disposes it and sets it to
     * null.
     */
    public AnimationController layer;
    public boolean disposing7 = false;
    public boolean enabled;

    public FireBullet(EntityData entityConfig) {
        super(516, entityConfig);
    }

    @Override
    public void updateBehavior() {
        // These run before layer.update(), so the layer updates with this frame's values from
        // cachedRegion.
        layer.skeleton.u(cachedRegion.n());
        layer.skeleton.v(cachedRegion.o());
        skeleton2.unload();
        renderer.updatePosition();
        layer.update();
    }

    @Override
    public void render(e_2 batch, Vec3 v) {
        // Draws the base skeleton, then the collider, then the fire layer last so the fire sits on
        // top.
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, v);
        renderer.draw(batch,v);
        AnimationController.playAnimation(batch,layer.skeleton, v,true);
    }


    @Override
    public void drawHealth(e_2 batch, Vec3 v) {

        Bitmap.drawBitmapRotatedColor(
                batch,
                LightingManager.batch,
                cachedRegion.n() - LightingManager.batch.getWidth() / 2 - v.x ,
                cachedRegion.o() - LightingManager.batch.getHeight() / 2 - v.y,
                LightingManager.batch.getWidth() / 2,
                LightingManager.batch.getHeight() / 2,
                0f,
                8f,
                8f,
                255f);
    }

    @Override
    public void onAnimationEnd(int animationId) {

        if(animationId == Projectile.fireBigStart){
            layer.setFrame(Projectile.fireBigLoop,-1);

        }
    }

    @Override
    public void validate() {
        if (disposing7) return;
        disposing7 = true;

        if (layer != null) layer.dispose();
        layer = null;
        super.validate();
        disposing7 = false;
    }

    @Override
    public void onContact(PooledActor actor2) {

        // The light is enabled on every such contact; the start animation plays here only when
        // "on" was false.
        if(actor2.typeId == 909 || actor2.typeId == 907 || actor2.typeId == 436){
            LightingManager.enableLight(this);
            if(!enabled){
                layer.setFrame(Projectile.fireBigStart,1);
            }

        }


    }

    @Override
    public void createScene() {
        // The skeleton2 must exist before cachedRegion and the collider read skeleton2.hud.skeleton.
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        layer = new AnimationController(this, GameAssets.fireVfxSprite);

        overlayRegion = layer.skeleton.a("root");
        cachedRegion = skeleton2.hud.skeleton.a("fireBone");
        overlayRegion.u(0.2f);
        renderer = new AdBanner(skeleton2.hud.skeleton);


    }

    @Override
    public void updatePhysics() {
        GameAssets.loadFireEffects();
    }

    @Override
    public void readSettings() {
        // The value is lower-cased before parsing, and anything other than "true" gives false.
        enabled = Boolean.parseBoolean(definition.attributes.getOrDefault("on","false").toLowerCase());
    }

    @Override
    public void setupEntities() {
        // The fire starts at setup only for projectiles marked on; the others wait for a contact.
        skeleton2.setState(Ids.ProjectileStats.fireBulletState,false,-1);
        renderer.setLayerByName("bulletCollidePlatform");
        if(enabled){
            layer.setFrame(Projectile.fireBigStart,1);
        }

    }
}
