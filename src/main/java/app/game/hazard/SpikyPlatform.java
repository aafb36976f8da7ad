/*
 * A rotating blade hazard whose image is chosen by the type passed to the constructor (ids 0 to 3)
 * and whose stats come from entity attributes, falling back to a CSV config shared by all
 * instances. initialize and onReset both load the config and stats, then rebuild a rectangle
 * collider scaled by bladeScale on the "environmentalDamage" layer; onReset also moves the blade
 * back to the position saved at construction. Each updateEntity turns the blade by the configured
 * angular velocity, follows its path if it has one, and hides it once the one-second timer
 * expires. Contact sends message 600 carrying this blade as the damage source.
 */
package app.game.hazard;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.core.Bitmap;
import app.core.SpriteFrame;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import game.assets.EntityData;
import game.assets.GameObjectConfig;
import game.core.PooledActor;
import game.core.FrameAnimation;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

/**
 * Rotating saw blade hazard that damages whatever touches it.
 */
public class SpikyPlatform extends EnemyEntity {
    /**
     * Shared across instances; releaseStatics disposes it and resetStatics only drops the
     * reference.
     */
    public static GameObjectConfig config;
    /**
     * Frames split from the blade image; null if the type is not 0 to 3.
     */
    public Bitmap[] bladeFrames;
    /**
     * Scale for both drawing and the collider rectangle, from "scale".
     */
    public float bladeScale;
    /**
     * Selects the drawBitmapInternal path in draw.
     */
    public boolean flipped;
    /**
     * Copy of the position at construction, restored by onReset.
     */
    public Vec3 savedPosition;
    public boolean validating = false;
    /**
     * The blade's turn per update, from the "angularVelocity" attribute.
     */
    public float scaleX;
    /**
     * Hides the hazard a second after it starts or resets.
     */
    public Timer timer;

    public void clearPath() {
         path=null;
    }

    @Override
    public void onUnhandledFloatSwitch(Switch sw, String name, float value) {
              // A float switch named "speed", in any case, sets the movement speed.
              if(name.equalsIgnoreCase("speed"))
                     currentSpeed=value;
       }

    public  SpikyPlatform(EntityData data, int type){
        super(3005, data);
        this.id=type;
        this.initialize();

    }

    public final void loadBlades() {
         // Type ids 0 to 3 select one of four images; each is split into a single frame.
         switch (id){
             case 0:
                 this.bladeFrames = Bitmap.split(new Bitmap("/Images/GameObjects/Platforms/SpikyPlatform/circular_spkies.png"), 0, 0, 1, 1);
                 break;
             case 1:
                 this.bladeFrames = Bitmap.split(new Bitmap("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade1.png"), 0, 0, 1, 1);
                 break;
             case 2:
                 this.bladeFrames = Bitmap.split(new Bitmap("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade2.png"), 0, 0, 1, 1);
                 break;
             case 3:
                 this.bladeFrames = Bitmap.split(new Bitmap("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade3.png"), 0, 0, 1, 1);
                 break;
         }
    }

    @Override
    public void updateEntity() {
        // The last position is saved before rotation and path movement change anything.
        this.saveLastPosition();
        this.angularVelocity();
        if(this.path != null) {
            this.advanceMovement();
        }

        skeleton2.unload();
        if(this.renderer != null) {
            this.renderer.updatePosition();
        }

        // Expiry keeps hiding the blade on every later update, until onReset restarts the timer
        // with one second.
        if(this.timer.isExpired()) {
            this.setHidden(true);
        }

        this.moveChildren();
    }

    public void initialize() {
        // Saved before anything moves the blade, so reset returns it to where it was built.
        this.savedPosition = new Vec3(position);

        skeleton2 = new FrameAnimation(this);
        this.loadBlades();
        // Runs after loadBlades, which supplies the frames.
        this.skeleton2.applyEffects(this.bladeFrames, 600);
        // Config must exist before loadStats reads its defaults.
        this.ensureConfig();
        this.loadStats();
        renderer=new RectCollider(this,0,0);
        renderer.rect.setAlphaScale(bladeScale);
        renderer.setLayerByName("environmentalDamage");
        timer=new Timer(1.0F);

    }

    // the config file is shared by every instance and loaded only once
    public final void ensureConfig() {
        if(config==null){
            config=new GameObjectConfig("Configs/GameObjects/enemies/PlatformEnemySpikes.csv");
        }
    }

    @Override
    public void onCollide(PooledActor other) {
        // The hero (type 11) receives an unscaled message; if it is also visible it then receives
        // the scaled one, so it gets two.
        if(other.typeId==11)
        other.onMessage(600,this);
        if(other.visible){
            // hitDamage holds the "damage" value and is multiplied by alpha for the message only,
            // then restored, so every hit deals the same damage.
            float damage=hitDamage;
            hitDamage*=alpha;
            other.onMessage(600,this);
            hitDamage=damage;
        }
    }

    @Override
    public void loadStats() {
        // Each stat uses its attribute when present, otherwise the config value as text; e.g. no
        // "damage" attribute and config damage 10 give hitDamage 10.
        this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("movementSpeed", "" + config.speed));
        this.scaleX = Float.parseFloat(this.definition.attributes.getOrDefault("angularVelocity", "" + config.angularVelocity));
        this.hitDamage = Float.parseFloat(this.definition.attributes.getOrDefault("damage", "" + config.damage));
        this.bladeScale = Float.parseFloat(this.definition.attributes.getOrDefault("scale", "" + config.scale));
        // "hp" sets both velocityX and accelerationX.
        this.velocityX = this.accelerationX = Float.parseFloat(this.definition.attributes.getOrDefault("hp", "" + config.hp));

        // Multiplier applied to damage at contact; e.g. damage 10 and multiplier 1.5 send 15.
        this.alpha=config.damageMultiplier;

    }

    @Override
    public void onReset() {
        this.ensureConfig();
        this.loadStats();
        this.position.set(this.savedPosition);
        // A fresh collider is built so that a changed "scale" stat takes effect.
        this.renderer=new RectCollider(this,0,0);
        this.renderer.rect.setAlphaScale(this.bladeScale);
        this.renderer.setLayerByName("environmentalDamage");
        this.timer.setSeconds(1.0F);
    }

    @Override
    public void validate() {
        // Guard against reentry while super.validate runs.
        if(this.validating) {
            return;
        }
        this.validating = true;
        this.bladeFrames = null;
        if(this.savedPosition != null) {
            this.savedPosition.release();
        }
        this.savedPosition = null;
        super.validate();
        this.validating = false;
    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 camera) {
        if(path!=null){
            // Debug overlay shows the path direction at the blade.
            Bitmap.drawTextDiff(batch,"v  "+path.direction,position,camera);
         }
    }

    /** A blade is drawn from frames, not a skeleton: it has no root bone to scale. */
    @Override
    public void updateRootBoneScale() {
    }

    public final void angularVelocity() {
        // One step per update; e.g. 3 gives 180 degrees in 60 updates.
        this.rotation += this.scaleX;
    }


    @Override
    public Condition createCondition(String s) {
        // A blade has no AI, so it builds no conditions or states.
        return null;
    }

    @Override
    public Task createState(String s) {
        return null;
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 camera) {
        // The frame is taken from tiles indexed by originX and originY.
        SpriteFrame frame = skeleton2.tiles[skeleton2.originX][skeleton2.originY];
        if(flipped) {
            // The draw point is position plus frame offset, minus half the frame size and the
            // camera; the pivot is the frame centre, so the blade turns in place.
            Bitmap.drawBitmapInternal(batch, frame.region, (int)(this.position.x + frame.offsetX - (float)(skeleton2.getWidth() / 2) - camera.x), (int)(this.position.y + frame.offsetY - (float)(skeleton2.getHeight() / 2) - camera.y), -1, -1, -1, -1, 255, 0, 0, 255, (float)(skeleton2.getWidth() / 2), (float)(skeleton2.getHeight() / 2), this.rotation, this.bladeScale, this.bladeScale);
        } else {
            Bitmap.drawBitmapRotated(batch, frame.region, (int)(this.position.x + frame.offsetX - (float)(skeleton2.getWidth() / 2) - camera.x), (int)(this.position.y + frame.offsetY - (float)(skeleton2.getHeight() / 2) - camera.y), (float)(skeleton2.getWidth() / 2), (float)(skeleton2.getHeight() / 2), this.rotation, this.bladeScale, this.bladeScale);
        }


        // Collider and path are drawn over the blade for debugging.
        if(this.renderer != null) {
            this.renderer.draw(batch, camera);
        }

        if(this.path != null) {
            this.path.draw(batch, camera);
        }


    }

    public static void releaseStatics() {
        if (config != null) {
            config.dispose();
        }
        config = null;
    }

    public static void resetStatics() {
        config = null;
    }
}
