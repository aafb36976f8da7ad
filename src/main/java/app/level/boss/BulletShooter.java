/*
 * Models a box bullet that owns a Trap as a bullet spawner and makes it emit shots from its own
 * position. A contact with an actor of type 425 fires once and costs one point of value. A launch
 * arms bulletFiring and sets a recoil that updateBehavior adds to rotation each frame. The object
 * then fires and hides as soon as it is grounded or not movable. Messages 606 and 607 go to the
 * base class and then to the spawner, and onRemove sends 607 through that same path.
 */
package app.level.boss;

import app.collider.RectCollider;
import app.core.AnimationController;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.Trap;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

public class BulletShooter extends BoxBullet {
    public Trap bulletSpawner;
    public boolean bulletFiring;
    public float recoil;

    public BulletShooter(EntityData entityData) {
        super(entityData, 520);
        // Created in the constructor so onMessage and onRemove always have a spawner to forward
        // to.
        bulletSpawner = new Trap();
    }

    @Override
    public void onMessage(int message, Actor sender) {
        super.onMessage(message, sender);
        // Only 606 and 607 reach the spawner, which is passed as its own sender.
        switch(message) {
            case 606:
                bulletSpawner.onMessage(606, bulletSpawner);
                break;
            case 607:
                bulletSpawner.onMessage(607, bulletSpawner);
                break;
        }
    }

    public final void fireBullet() {
        // Spawns at the current x and y, with drawOrder as depth, using the playerBullet layer and
        // the waterfruit effect.
        bulletSpawner.initWithSize(new Vec3(position.x, position.y, drawOrder),
                4,
                "playerBullet",
                1,
                Vfx.waterfruit,
                1,
                1,
                3);
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, camera);
        renderer.render(batch, camera);
    }

    @Override
    public void activate2() {
        super.activate2();
        // Recoil and rotation are zeroed so spin from an earlier launch does not carry over.
        recoil = 0;
        rotation = 0;
    }

    @Override
    public void initAfterLoad() {
        super.initAfterLoad();
        bulletFiring = false;
        recoil = 0;
    }

    @Override
    public void launch (float x, float y, float scale) {
        super.launch(x, y, scale);
        bulletFiring = true;
        // Example: scale 1 gives recoil -10, so rotation drops by 10 each frame; a negative scale
        // spins the other way.
        recoil = -10 * scale;
    }



    @Override
    public void onContact(PooledActor entity) {
        // With the default HP of 1, the first such contact fires and hides the object.
        if(entity.typeId == 425) {
            fireBullet();
            value--;
            setHidden(value <= 0);
        }
    }


    @Override
    public void createScene() {
        skeleton2 = new ActorSkeleton(this, GameAssets.waterFruitSprite);
        renderer = new RectCollider(this);
        loadShadow();
    }

    @Override
    public void updatePhysics() {
        GameAssets.loadWaterFruit();
    }

    @Override
    public void readSettings() {
        super.readSettings();
        value = Float.parseFloat(definition.attributes.get("HP", "1"));
        maxValue = value;
        bulletFiring = false;
    }

    @Override
    public void setupEntities() {
        skeleton2.setState(Ids.WaterFruitAnims.idle, false, -1);
        renderer.setLayerByName("layerBox");
    }

    @Override
    public void updateBehavior() {
        updateShadow();
        super.updateBehavior();
        rotation += recoil;
        // Fires only after launch, once it is grounded (visible2) or cannot move, and hides in the
        // same frame.
        if (bulletFiring && (visible2 || !movable)) {
            fireBullet();
            setHidden(true);
        }
        // The collision rect is twice as wide while grounded.
        renderer.rect.setScale(visible2?2:1, 1);
    }

    @Override
    public void onRemove() {
        if (bulletSpawner != null) {
            // Going through onMessage sends 607 to both the base class and the spawner.
            onMessage(607, this);
        }
        bulletFiring = false;
        recoil = 0;
    }

    @Override
    public void playBounce(float volume) {}

}
