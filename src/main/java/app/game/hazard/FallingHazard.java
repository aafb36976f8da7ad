/*
 * Runs a falling hazard that drops until it lands or times out, breaks, and may release a pickup.
 * Construction and initAfterLoad both read the entity's attributes into fields, then pick graphics
 * and the collision layer for the hazard's type. Each frame, updateState moves the hazard down
 * until visible2 becomes true, and then triggerDestroy switches it to its broken state and
 * restarts destroyTimer. Hit points live in velocityX: damage, an expired timer or message 602
 * lead to dropPickup, which spawns the item once from the dropper pool. Stackable spiky ice can
 * rest on another piece through landOn and then moves with that piece.
 */
package app.game.hazard;

import app.camera.CameraManager;
import app.collider.Layers;
import app.core.AnimationController;
import app.core.AnalyticsTracker;
import app.enemy.projectile.FruitBomb;
import app.game.progress.SaveManager;
import app.game.pickup.Fruit;
import app.powerup.PowerUp;
import app.water.WaterLayer;
import e.b.a.u.r.e_2;
import enemy.semiboss.states.EntityPool;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.assets.Ids.HazardIds;
import game.assets.Ids.InputIds;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;

public class FallingHazard extends PooledActor {
    /**
     * Pool that dropPickup spawns the reward from; validate disposes it and sets it to null.
     */
    public EntityPool dropper = new EntityPool();
    /**
     * Set by chooseDropType. dropName is the dropType attribute with its class word removed, so
     * the default "Fruit" gives an empty name that spawnPickup turns into a random fruit.
     */
    public Class dropClass;
    public String dropName;
    public float destroyTime;
    /**
     * Rebuilt by readParameters and restarted by triggerDestroy; when it expires, updateState
     * forces the drop.
     */
    public Timer destroyTimer;
    public String type;
    public String worldType;
    public boolean hurtNoCollision;
    /**
     * Keeps dropPickup to one spawn. chooseDropType sets it early when the dropType attribute
     * names no known class, so nothing ever spawns.
     */
    public boolean dropped;
    public int graphicFrame;
    /**
     * graphicId is the intact skeleton state, graphicFrame the broken state, and destroyEventId
     * the final animation, whose end hides the actor. A zero effect id skips that effect or sound.
     */
    public int graphicId;
    public int destroyEventId;
    public int pickupEffectId;
    public int damageEffectId;
    public int effectId;
    /**
     * Water-entry height that spinAroundTarget bobs around.
     */
    public float landedY;
    /**
     * Set by landOn and cleared at the end of every updateState, so it holds only while the
     * stacking check keeps matching.
     */
    public boolean landedOnCar;
    public boolean inWater;
    /**
     * Still hurts after breaking (spiky ice and lava hazards).
     */
    public boolean active;
    /**
     * Makes validate run its release steps once.
     */
    public boolean disposing = false;


    public FallingHazard(EntityData config) {
        // Type id 3013 is the one canCollideWith matches to let two hazards stack.
        super(3013, config);
        setupHazard();
        registerDropClasses();
    }

    public final void chooseDropType() {
        // The checks run in order and the first match wins: "FruitBomb" contains "Bomb", so it
        // gives FruitBomb.class with dropName "Fruit".
        String dropType = definition.attributes.getOrDefault("dropType", "Fruit");
        if (dropType.contains("Bomb")) {
            dropClass = FruitBomb.class;
            dropName = dropType.replace("Bomb", "");
        } else if (dropType.contains("PowerUp")) {
            dropClass = PowerUp.class;
            dropName = dropType.replace("PowerUp", "");
        } else if (dropType.contains("Fruit")) {
            dropClass = Fruit.class;
            dropName = dropType.replace("Fruit", "");
        } else {
            dropped = true;
        }
    }

    @Override
    public void onMessage(int eventId, Actor sender) {
        // Message 602 forces the drop, 604 plays the hit effect, and every other message goes to
        // the base class.
        switch (eventId) {
            case 602:
                dropPickup();
                break;
            case 604:
                playHitEffect();
                break;
            default:
                super.onMessage(eventId, sender);
        }
    }

    public final void registerDropClasses() {
        // Reserves one pooled instance of each class that dropPickup can spawn.
        addPooledObjects(Fruit.class, 1);
        addPooledObjects(PowerUp.class, 1);
        addPooledObjects(FruitBomb.class, 1);
    }


    /**
     * Picks the collision layer and the starting skeleton state for the type. Spiky ice types show
     * their pickup attachment, and stackable ice gets id 777, which canCollideWith requires of the
     * piece underneath.
     */
    public final void configureBody() {
        String layerName;
        switch (type) {
            case "egg":
                layerName = "enemyBulletNonDestroyable";
                skeleton2.setState(graphicId, true, -1);
                break;
            case "vShape":
                layerName = "layerShell";
                skeleton2.setState(graphicId, true, -1);
                break;
            case "spikyIce":
                layerName = "layerShell";
                skeleton2.setState(graphicId, true, -1);
                spawnPickup();
                break;
            case "stackableSpikyIce":
                layerName = "layerShell";
                skeleton2.setState(graphicFrame, true, -1);
                spawnPickup();
                id = 777;
                break;
            default:
                layerName = "enemyBulletNonDestroyable";
                skeleton2.setState(graphicId, true, -1);
        }
        skeleton2.unload();
        skeleton2.unload();
        renderer.setLayerName(layerName);
    }

    /**
     * Used by stackableSpikyIce. It sets no effect ids, so unless another step sets them they stay
     * 0 and triggerDestroy plays no landing effect or sound.
     */
    public final void applyIceWorld() {
        switch (worldType) {
            case "iceType":
                graphicId = HazardIds.iceWorldGraphic;
                graphicFrame = HazardIds.iceWorldFrame;
                destroyEventId = HazardIds.iceWorldDestroy;
                break;
            default:
                graphicId = HazardIds.spikyGraphic;
                graphicFrame = HazardIds.spikyFrame;
                destroyEventId = HazardIds.spikyDestroy;
                break;
        }
    }

    /**
     * Used by vShape. Every branch sets both a landing effect and a pickup sound.
     */
    public final void applyLavaWorld() {
        switch (worldType) {
            case "lavaType":
                graphicId = HazardIds.lavaGraphic;
                graphicFrame = HazardIds.lavaFrame;
                destroyEventId = HazardIds.lavaDestroy;
                effectId = Vfx.fallingIceLand;
                pickupEffectId = InputIds.pickupSound;
                break;
            case "iceType":
                graphicId = HazardIds.iceGraphic;
                graphicFrame = HazardIds.iceFrame;
                destroyEventId = HazardIds.iceDestroy;
                effectId = Vfx.fallingIceLand;
                pickupEffectId = InputIds.pickupSound;
                break;
            default:
                graphicId = HazardIds.defaultGraphic;
                graphicFrame = HazardIds.defaultFrame;
                destroyEventId = HazardIds.defaultDestroy;
                effectId = Vfx.fallingRockLand1;
                pickupEffectId = InputIds.pickupSound;
                break;
        }
    }


    @Override
    public void updateState() {

        // Forgets the water layer saved in parent2 once the hazard's top is no greater than that
        // layer's bottom. Clearing inWater lets canCollideWith splash again.
        if (parent2 != null && renderer.getTop() <= parent2.renderer.getBottom()) {
            parent2 = null;
            inWater = false;
        }

        // Subtracting 999 from the hit points in velocityX makes isDepleted true before the drop;
        // stopping the timer keeps this from repeating each frame.
        if (destroyTimer.isExpired()) {
            velocityX -= 999.0f;
            dropPickup();
            destroyTimer.stop();
        }

        switch (type) {
            case "round":
            case "egg":
            case "vShape":
                // visible2 marks landing: until then the hazard keeps falling, and after it the
                // hazard breaks.
                if (visible2)
                    triggerDestroy();
                else
                    UnitMovement.moveVertical(this);
                updateShadow();
                break;
            case "spikyIce":
                // In water, spiky ice bobs and calls triggerDestroy each frame; triggerDestroy
                // only acts while skeleton2.originX equals graphicId.
                if (inWater) {
                    spinAroundTarget();
                    triggerDestroy();
                } else if (visible2)
                    triggerDestroy();
                else
                    UnitMovement.moveVertical(this);
                updateShadow();
                break;
            case "stackableSpikyIce":
                updateShadow();
                // translate copies the parent's previousPosition.x into this piece, so adding it
                // here shifts a stacked piece sideways with the piece below.
                position.x += previousPosition.x;
                UnitMovement.moveVertical(this);
                break;
            default:
                break;
        }

        landedOnCar = false;
        skeleton2.unload();
        renderer.update();
    }


    @Override
    public void render(e_2 batch, Vec3 cameraOffset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, cameraOffset);
        renderer.render(batch, cameraOffset);
    }


    @Override
    public void translate(float distance, float angle, float speed) {
        switch (type) {
            case "stackableSpikyIce":
                previousPosition.x = parent.previousPosition.x;
                MapManager.getInstance().spatialGrid.placeEntity(this);
                moveChildren();
                if (renderer != null) renderer.update();
                break;
            default:
                super.translate(distance, angle, speed);
                break;
        }
    }


    @Override
    public boolean canCollideWith(PooledActor other) {
        switch (other.typeId) {
            case 503:
                if (inWater == false && position.y >= other.renderer.getBottom()) {
                    if (other.id != 1)
                        ((WaterLayer) other).applySplash(this);
                    else {
                        SoundBank.playInBackground(InputIds.hitSound, false);
                        Vfx.spawnDefault(Vfx.splash, position.x, targetY, 1, this);
                    }
                    inWater = true;
                    parent2 = other;
                    landedY = position.y;
                }
                break;
            case 3013:
                if (other.id == 777 && type.equals("stackableSpikyIce")) {
                    landOn(other);
                }
                break;
            default:
                if (other.hidden) {
                    applyDamage(other, other.hitDamage);
                    other.onHitDamage(this, 9999.0f);
                }
                break;
        }
        return false;
    }


    @Override
    public void initAfterLoad() {
        // Re-reading the attributes replaces destroyTimer and resets dropped and active. Setting
        // visible2 to false makes the hazard fall again.
        readParameters();
        destroyTimer.setSeconds(destroyTime);
        configureBody();
        registerDropClasses();
        visible2 = false;
    }


    @Override
    public void updateShadow() {
        // Leaves the shadow alone while originX equals destroyEventId. Otherwise the shadow shows
        // only after landing, and not in water or on a car.
        if (skeleton2.originX == destroyEventId) {
            return;
        } else if (visible2 && !inWater && !landedOnCar) {
            shadowSlot.setAttachment(shadowAttachment);
        } else {
            shadowSlot.setAttachment(null);
        }
    }


    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        if (destroyTimer != null) destroyTimer.clearBusy();
        destroyTimer = null;
        if (dropper != null) dropper.dispose();
        dropper = null;
    }


    @Override
    public void onHitDamage(Actor damageSource, float amount) {
        // A null source maps to -999, which hits the default case and is ignored.
        int sourceId = (damageSource != null) ? damageSource.typeId : -999;
        switch (sourceId) {
            case 11:
            case 804:
                // Stackable ice ignores sources 11 and 804; for any other type they fall through
                // and deal damage, like 701.
                if (type.equals("stackableSpikyIce")) {
                    break;
                }
                /* no break */
            case 701:
                applyDamage(damageSource, amount);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAnimationEnd(int eventId) {
        if (eventId == destroyEventId) {
            // Stackable ice releases the pieces resting on it before it hides.
            if (type.equals("stackableSpikyIce"))
                detachChildren();
            setHidden(true);
        }
    }

    public final void triggerDestroy() {
        // Acts only while originX equals graphicId. It restarts the timer, plays the landing
        // effect at the top edge and the sound, zooms the camera, and shows the broken state.
        // active stays true only for spiky ice or the lava world, which keep hurting.
        if (skeleton2.originX == graphicId) {
            destroyTimer.restart();
            if (effectId != 0)
                Vfx.spawnDefault(effectId, position.x, renderer.getTop(), 1, this);
            if (pickupEffectId != 0)
                SoundBank.play(pickupEffectId, volumeFactor, false);
            CameraManager.setZoomLevel(50, 20.0f, 2, true, 100);
            skeleton2.setState(graphicFrame, false, -1);
            active = (type.equals("spikyIce") || type.equals("stackableSpikyIce") || worldType.equals("lavaType"));
            renderer.setLayerName("layerShell");
        }
    }


    @Override
    public void onEvent(int eventId, float data, String payload) {

    }


    public final void dropPickup() {
        if (!dropped) {
            // Spawns 30 units below the hazard, one draw order above it, and sends message 612 to
            // the item. dropped is set even if the spawn returns null, so a failed spawn is not
            // retried.
            PooledActor item = dropper.spawnItem(position.x, position.y - 30, 1 + drawOrder, dropClass, dropName);
            if (item != null)
                item.onMessage(612, this);
            dropped = true;
        }
        // Runs on every call, even after the item has dropped: it plays the destroy animation,
        // removes the pickup attachment and stops the hazard from hurting.
        skeleton2.setState(destroyEventId, false, 1);
        skeleton2.hud.skeleton.setAttachment("pickups", null);
        active = false;
    }


    @Override
    public void onReset() {

    }


    public final boolean isDepleted() {
        // velocityX holds the remaining hit points, so zero or less means broken.
        return velocityX <= 0;
    }


    public final void applyDamage(Actor m1, float amount) {
        // Example with HP 3: a hit of 2 from a source with alpha 1 leaves 1, and a second such hit
        // leaves -1 and triggers dropPickup.
        velocityX -= amount * m1.alpha;
        if (isDepleted()) {
            dropPickup();
        }
    }

    public final void landOn(PooledActor m1) {
        // The edges of both pieces use this piece's width. Example with width 100: x 0 and other x
        // 10 give a rightward gap of |60+50|=110>25 and a leftward gap of |-40-50|=90>15, so both
        // overlap tests pass.
        float leftEdge = position.x - renderer.getWidth() / 2;
        float rightEdge = position.x + renderer.getWidth() / 2;
        float topEdge = position.y + renderer.getHeight() / 2;
        float otherLeft = m1.position.x - renderer.getWidth() / 2;
        float otherRight = m1.position.x + renderer.getWidth() / 2;

        // depth holds maxDownwardVelocity, so the allowed gap grows with fall speed.
        // previousPosition.y must be at least 0.
        boolean aboveSurface = topEdge < m1.renderer.getBottom() + depth + 5 && previousPosition.y >= 0;
        boolean overlapsFromRight = Math.abs(otherRight - leftEdge) > renderer.getWidth() * .25f;
        boolean overlapsFromLeft = Math.abs(otherLeft - rightEdge) > renderer.getWidth() * .15f;

        if (aboveSurface && overlapsFromRight && overlapsFromLeft) {
            // Snaps the piece to rest just on the lower one, zeroes its vertical step and makes it
            // a child of that piece, so translate moves it from then on.
            position.y = m1.position.y - renderer.getHeight() * 0.95f;
            visible2 = true;
            landedOnCar = true;
            previousPosition.y = 0;
            m1.addChild(this);
        }
    }

    // bobs up and down around the height where it hit the water
    public final void spinAroundTarget() {
        // spawnOffset grows by 3 degrees a frame, so one bob takes 120 frames and y stays within
        // landedY ± 20.
        position.y = landedY - 20 * GeometryUtils.sinDegrees(spawnOffset);
        spawnOffset += 3;
    }

    public final void playHitEffect() {
        // Only the "round" type sets damageEffectId, so the other types skip this.
        if (damageEffectId != 0)
            Vfx.spawnAtLocationFlipped(damageEffectId, position, false, 1, 0, 1, false, this);
    }


    /**
     * Must run after readParameters sets type and after createBodies builds skeleton2, because
     * "round" sets an attachment. An unlisted type leaves every id at 0.
     */
    public final void setTypeProperties() {
        switch (type) {
            case "egg":
                graphicId = HazardIds.eggGraphic;
                graphicFrame = HazardIds.eggFrame;
                destroyEventId = HazardIds.eggDestroy;
                effectId = Vfx.impactExplosion;
                break;
            case "round":
                graphicId = HazardIds.roundGraphic;
                graphicFrame = HazardIds.roundFrame;
                destroyEventId = HazardIds.roundDestroy;
                skeleton2.hud.skeleton.setAttachment("Bullets", "mummyRock" + AnalyticsTracker.randomInt(1, 4));
                effectId = Vfx.fallingRockLand;
                damageEffectId = Vfx.fallingRockMummy;
                pickupEffectId = InputIds.pickupSound;
                break;
            case "vShape":
                applyLavaWorld();
                break;
            case "spikyIce":
                graphicId = HazardIds.spikyGraphic;
                graphicFrame = HazardIds.spikyFrame;
                destroyEventId = HazardIds.spikyDestroy;
                break;
            case "stackableSpikyIce":
                applyIceWorld();
                break;
        }
    }


    public void setupHazard() {
        // Order matters: the attributes come first, so that type is known, and the bodies are
        // built before the steps that use skeleton2.
        readParameters();
        createBodies();
        setTypeProperties();
        configureBody();
    }


    public final void spawnPickup() {
        String pickupName;
        // A null dropName means chooseDropType found no drop, so no attachment is shown.
        if (dropName == null) return;
        if (dropName.isEmpty()) {
            // Replaces the empty dropName with the random name, so dropPickup spawns the same
            // fruit that is shown. Example: "apple" gives the attachment "FruitApple".
            dropName = Fruit.randomFruitName().toLowerCase();
            pickupName = "Fruit" + ((dropName.charAt(0) + "").toUpperCase()) + dropName.substring(1, dropName.length());
        } else {
            switch (dropName) {
                case "1up":
                    pickupName = faceName(dropName);
                    break;
                default:
                    pickupName = dropName;
                    break;
            }
        }
        skeleton2.hud.skeleton.setAttachment("pickups", pickupName);
    }

    public final String faceName(String face) {
        // The suffix follows the selected character; any other character gets "1upFace" whatever
        // face is passed.
        switch (SaveManager.selectedCharacter) {
            case addu:
                return face + "Face";
            case paddu:
                return face + "FacePaddu";
            case sumi:
                return face + "FaceSumi";

            default:
                return "1upFace";

        }
    }


    public void initPools() {
        // Grows each drop-class pool by one, matching the classes in registerDropClasses.
        expandPool(Fruit.class, 1);
        expandPool(PowerUp.class, 1);
        expandPool(FruitBomb.class, 1);
    }


    public final void readParameters() {
        // The attributes are stored in reused fields. HP goes to velocityX and accelerationX,
        // damage to hitDamage, gravity to alpha2 and maxDownwardVelocity to depth.
        accelerationX = velocityX = Float.parseFloat(definition.attributes.getOrDefault("HP", "1"));
        hitDamage = Float.parseFloat(definition.attributes.getOrDefault("damage", "1"));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity", "0.2"));
        depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity", "10"));
        destroyTime = Float.parseFloat(definition.attributes.getOrDefault("destroyTime", "10"));
        // Each read builds a new timer rather than resetting the old one.
        destroyTimer = new Timer(destroyTime);
        type = definition.attributes.getOrDefault("type", "vShape");
        worldType = definition.attributes.getOrDefault("worldType", "---");
        hurtNoCollision = Boolean.parseBoolean(definition.attributes.getOrDefault("hurtNoCollisionCollider", "false"));
        // The lava world always hurts without a collider, whatever the attribute says.
        if (worldType.equals("lavaType")) hurtNoCollision = true;
        dropped = false;
        // Runs after dropped is cleared, because it may set dropped again when no drop type
        // matches.
        chooseDropType();
        active = true;
        dropper.config.autoActivate = Boolean.parseBoolean(definition.attributes.getOrDefault("autoActivate", "false"));
    }


    public void createBodies() {
        // The rocks animation must be loaded before the skeleton is built from it; the renderer
        // wraps that skeleton.
        GameAssets.loadRocksAnimation();
        skeleton2 = new ActorSkeleton(this, GameAssets.rocksAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        friction = 1.0f;
        damping = 1.0f;
        loadShadow();
    }
}
