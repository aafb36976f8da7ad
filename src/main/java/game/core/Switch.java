/*
 * Implements a level trigger that, when switched on or off, pushes per-target attribute values to
 * the actors listed in its "actorAttributes" property. The constructor stores spawn data;
 * initAfterLoad then runs reloadProperties, which parses target specs, decodes the types and
 * builds sprite and collider. resolveReferences follows, binding targets, owner and collision
 * target and forcing the off state. Activation comes from contact via onTouched, numbered
 * messages, cinematic commands, float attributes from other switches, timers or the automatic
 * modes. activate4, deactivate3 and setActive change active6, and updateState runs each frame to
 * track contact, timers and falling.
 */
package game.core;

import app.core.AnimationController;

import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.WaveSpawnEntity;
import app.gameplay.GameplayScreen;
import game.layer.LayerManager;
import game.layer.challenge.ChallengeLayer;
import game.cinematic.Cinematic;
import app.collider.Collider;
import app.collider.Layers;
import app.collider.OffsetRectCollider;
import app.debug.Debug;
import app.debug.ErrorReporter;
import app.core.AnalyticsTracker;
import game.core.BaseScene;
import app.core.Bitmap;
import app.core.CustomMap;

public class Switch extends PooledActor{
    /**
     * Decoded from "activationType" in applyProperties: 1 collisionEnter (also the fallback,
     * including "enemies" and "lastWave"), 2 playerAction, 3 rewardBasket, 5 bullet, 6
     * otherSwitch, 7 automatic, 8 button, 9 collisionStay, 10 collider, 11 playerSmash, 12 timer;
     * bindOwner may overwrite it with 3.
     */
    public int activationType;
    public float spawnZ;
    public float spawnY;
    public float spawnX;
    public boolean ignoreCollisions;
    public boolean disposing = false;
    /**
     * touching is set by onTouched during a frame and cleared later in updateState unless
     * something touches again. triggered stays set from contact start until updateTouchState sees
     * a frame with no touch, which is how a collision exit is detected.
     */
    public boolean touching;
    public Timer deactivationTimer;
    public Timer activationTimer;
    public float[] extraValues;
    /**
     * 1 lever, 3 button, 2 for anything else; type 2 has no sprite, uses a plain
     * OffsetRectCollider and skips falling and ground snapping in updateState.
     */
    public int animationType;
    public boolean collideWithBox;
    public boolean ignoreParentRotation;
    /**
     * Decoded from "deactivationType": 4 collisionExit (fallback), 1 collisionEnter, 2
     * playerAction, 3 timer, 5 never, 6 otherSwitch, 7 automatic, 8 button.
     */
    public int deactivationType;
    public boolean triggered;
    public boolean randomPick;
    public boolean triggersOnEnemies;
    /**
     * Index of the spec drawn in activate4; deactivate3 reverts that same spec when randomPick is
     * set.
     */
    public int chosenIndex;
    public String worldType;
    public String tag;
    public CustomMap<String,String> properties;
    public Actor collisionTarget;
    public AttributeSpec[] actorSpecs;
    public boolean active6;
    /**
     * Set when resolveReferences forces the off state; while it is set, onTouched records contact
     * but runs no activation logic, until onEvent clears it.
     */
    public boolean resetPending;
    public float[] tintColor;

    public Switch(EntityData definition) {
        super(9992, definition);
        setSpawnData(definition.position[0], definition.position[1],definition.rotation[2], definition.attributes,definition.bounds);
        ignoreParentRotation =  definition.attributes.containsKey("dontRotateWithParent");
    }

    /**
     * Ids missing from the entity map but containing "currentCam" resolve to the HUD scene
     * instance, so specs can target it; other misses return null.
     */
    public final Actor findActor(String id){
        Actor entity =  MapManager.entityMap.get(id);
        if(entity == null && id.contains("currentCam")) {
            entity = HudScene.getInstance(null);
        }
        return entity;
    }
    @Override
    public void onMessage(int command, Actor source) {
        // 603 is a generic touch, ignored when a collisionTarget exists so that only that target's
        // overlap counts; 604 forces activation, 605 is a player action and 608 a button press.
        switch (command) {
            case 603:
                onTouchIfNoTarget();
                return;
            case 604:
                activate4();
                return;
            case 605:
                handlePlayerAction();
                return;
            case 608:
                handleButton();
                return;
            default:
                return;
        }
    }

    public boolean hasValidType() {
        return parent.typeId != -1;
    }

    public AttributeSpec[] getActorSpecs() {
        return actorSpecs;
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // While the deactivation timer runs, the switch keeps reporting a hit even if the
        // rectangle misses it.
        if (!super.isHitBy(rect)) {
            return deactivationTimer != null && deactivationTimer.isRunning();
        }
        return true;
    }

    public final void setSpawnData(float x, float y, float z,CustomMap<String,String> properties, float[] boundData) {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
        this.properties = properties;
        extraValues = boundData;
    }

    public final void reloadProperties() {
        // Only switches whose parent has typeId -1 return to their spawn point; the others keep
        // their parent-driven position.
        if (parent.typeId == -1) {
            position.setXY(spawnX, spawnY);
        }
        triggered = false;
        touching = false;
        visible2 = false;
        // applyProperties must run before createWorld, which reads the animationType, worldType,
        // triggersOnEnemies and collideWithBox set there.
        parseActorSpecs(properties);
        applyProperties(properties, spawnZ);
        createWorld(properties, extraValues);
    }

    public boolean isActive3() {
        return active6;
    }

    public boolean isPlayerActionTriggered() {
        // True exactly when a player action would change the state: off and activated by action,
        // or on and deactivated by action.
        return (activationType == 2 && !active6) || (deactivationType == 2 && active6);
    }

    @Override
    public void render(e_2 batch, Vec3 cameraOffset) {
        if(skeleton2 != null)
            AnimationController.applyWithMode(batch,skeleton2.hud.skeleton,cameraOffset);
        if (Debug.enabled) {
            drawConnections(batch, cameraOffset);
        }
    }

    public void setActive(boolean active) {
        active6 =  active;
    }

    @Override
    public void renderOverlay(e_2 batch,Vec3 cameraOffset) {
        super.renderOverlay(batch,cameraOffset);
        drawDebugLines(batch,cameraOffset);
        renderer.draw(batch, cameraOffset);
        drawText(batch, active6 ?"on ":"off ", -50, cameraOffset);
    }
    public void createWorld( CustomMap<String,String> properties, float[] dimensions) {
        // Sprite-backed types load the world's switch art, and an unrecognised worldType falls
        // back to snow. The skeleton's collider layers then become the renderer, and the tint is
        // applied once the skeleton exists.
        if (this.animationType != 2) {
            switch (this.worldType) {
                case "desert":
                    GameAssets.loadDesertSwitch();
                    this.skeleton2 = new ActorSkeleton(this,GameAssets.desertSwitchSprite);
                    break;
                case "forest":
                    GameAssets.loadForestSwitch();
                    this.skeleton2 = new ActorSkeleton(this,GameAssets.forestSwitchSprite);
                    break;
                case "pyramid":
                    GameAssets.loadPyramidSwitch();
                    this.skeleton2 = new ActorSkeleton(this,GameAssets.pyramidSwitchSprite);
                    break;
                case "lava":
                    GameAssets.loadLavaSwitch();
                    this.skeleton2 = new ActorSkeleton(this,GameAssets.lavaSwitchSprite);
                    break;
                default:
                    GameAssets.loadSnowSwitch();
                    this.skeleton2 = new ActorSkeleton(this,GameAssets.snowSwitchSprite);
                    break;
            }
            playIdleAnimation();
            renderer = new Layers(skeleton2.hud.skeleton,this);
            skeleton2.unload();
            renderer.updatePosition();
            applyTint(properties);
        } else {
            renderer = new OffsetRectCollider(this);
        }
        // Layer priority: enemy-triggered first, then box-colliding, otherwise the plain switch
        // layer.
        if (triggersOnEnemies) {
            renderer.setLayerByName("switch_with_enemy");
        } else if (collideWithBox) {
            renderer.setLayerByName("switch_with_box");
        } else {
            renderer.setLayerByName("switch");
        }
        renderer.updatePosition();
    }

    @Override
    public void translate(float offsetX, float offsetY, float offsetZ) {
        // With dontRotateWithParent the third offset component is dropped, so only x and y follow
        // the parent.
        super.translate(offsetX, offsetY, ignoreParentRotation ? 0.0f : offsetZ);
    }

    public final void applyProperties( CustomMap<String,String> properties, float rotation) {
        String str = properties.getOrDefault("activationType", "collisionEnter");
        this.activationType = 1;
        switch (str) {
            case "otherSwitch":
                this.activationType = 6;
                break;
            case "enemies":
                this.triggersOnEnemies = true;
                break;
            case "lastWave":
                this.ignoreCollisions = true;
                break;
            case "bullet":
                this.activationType = 5;
                break;
            case "button":
                this.activationType = 8;
                break;
            case "playerAction":
                this.activationType = 2;
                break;
            case "collider":
                this.activationType = 10;
                break;
            case "timer":
                this.activationType = 12;
                // Both timer modes read the same "timerSec" value, which defaults to "1"; a
                // non-numeric value throws NumberFormatException.
                float time = Float.parseFloat(properties.getOrDefault("timerSec", "1"));
                this.activationTimer = new Timer(time);
                break;
            case "playerSmash":
                this.activationType = 11;
                break;
            case "rewardBasket":
                this.activationType = 3;
                break;
            case "collisionStay":
                this.activationType = 9;
                break;
            case "automatic":
                this.activationType = 7;
                break;
            default:
                break;
        }
        String str2 = properties.getOrDefault("deactivationType", "collisionExit");
        this.deactivationType = 4;
        switch (str2) {
            case "otherSwitch":
                this.deactivationType = 6;
                break;
            case "button":
                this.deactivationType = 8;
                break;
            case "playerAction":
                this.deactivationType = 2;
                break;
            case "collisionEnter":
                this.deactivationType = 1;
                break;
            case "never":
                this.deactivationType = 5;
                break;
            case "timer":
                this.deactivationType = 3;
                float time2 = Float.parseFloat(properties.getOrDefault("timerSec", "1"));
                this.deactivationTimer = new Timer(time2);
                break;
            case "automatic":
                this.deactivationType = 7;
                break;
            default:
                break;
        }
        // The "hp" attribute is stored in both velocityX and accelerationX.
        this.velocityX =  Float.parseFloat(definition.attributes.getOrDefault("hp", "0"));
        this.accelerationX = this.velocityX;
        this.randomPick = definition.attributes.containsKey("isRandom");
        // The default "false" falls through to type 2, the variant without a sprite.
        String animType = properties.getOrDefault("animationType", "false");
        switch (animType) {
            case "button":
                this.animationType = 3;
                break;
            case "lever":
                this.animationType = 1;
                break;
            default:
                this.animationType = 2;
                break;
        }
        readParent(properties);
        // rotation receives spawnZ, which the constructor took from definition.rotation[2].
        this.rotation = rotation;
        collideWithBox = Boolean.parseBoolean(definition.attributes.getOrDefault("collideWithBox", "false"));
        this.worldType = definition.attributes.getOrDefault("worldType", "forest");
    }

    /**
     * Type 1 gets the lever idle pose, and every other type gets the button pose; callers check
     * skeleton2 first.
     */
    public final void playIdleAnimation() {
        if (this.animationType  == 1) {
            skeleton2.setState(Ids.leverIdle,false,1);
        } else
            skeleton2.setState(Ids.buttonIdle,false,1);
    }


    @Override
    public void updateBounds() {
        if (this.renderer != null) {
            // The collider's bottom maps to startY and its top to targetY.
            startX = renderer.getLeft();
            targetX = renderer.getRight();
            startY = renderer.getBottom();
            targetY = renderer.getTop();
        }
    }

    /**
     * Sets the active pose for lever or button; activate4 calls it, and deactivate3 restores the
     * idle pose.
     */
    public final void playOffAnimation() {
        if (this.animationType == 1) {
            skeleton2.setState(Ids.leverActive,false,1);
        } else
            skeleton2.setState(Ids.buttonActive,false,1);
    }


    public void snapToGround() {
        // previousPosition.y holds the current fall speed, so the probe sits where the collider's
        // top edge will be after this frame. Example: top 110, y 100 and speed 3 probe at 113; if
        // the nearest value of the ground's y range there is 112, y becomes 112 - ceil(10) = 102.
        float bottom = renderer.getTop() + previousPosition.y;
        Collider bodyAt = MapManager.getInstance().findColliderAt(position.x, bottom);
        // No ground, or ground flagged isHurtNoCollision, leaves the switch airborne (visible2
        // false), so increaseSpeed keeps it falling.
        if (bodyAt == null || bodyAt.isHurtNoCollision) {
            this.visible2 = false;
            return;
        }
        this.position.y = (float) (GeometryUtils.nearestValue(bodyAt.getYRange(position.x), bottom) - Math.ceil(renderer.getTop() - position.y));
        this.visible2 = true;
    }

    public final void resolveReferences() {
        // Unresolved names are reported but stored as null, and applyActivation and
        // applyDeactivation skip null targets.
        for (AttributeSpec spec : this.actorSpecs) {
            String name = spec.getName();
            Actor monsterObj = findActor(name);
            if (monsterObj == null)
                ErrorReporter.reportError( this.name + " could not find actor: " + name);

            spec.setEntity( monsterObj);
        }
        String owner = this.properties.get("belongsTo");
        if (owner != null) {
            bindOwner(owner);
        }
        if (this.properties.containsKey("checkCollisionWith")) {
            String name2 =  this.properties.get("checkCollisionWith");
            this.collisionTarget =  MapManager.entityMap.get(name2);
        }
        // Unless "keepDefault" is set, targets are driven to their off values at load, and
        // resetPending blocks touch activation until onEvent.
        if (!this.properties.containsKey("keepDefault")) {
            deactivate3();
            this.resetPending = true;
        }
    }

    public final void applyTint(CustomMap<String,String> properties) {
        // Expects four comma-separated components, applied to this actor's color and to the
        // skeleton; it needs skeleton2, so only createWorld's sprite branch calls it.
        this.tintColor = GeometryUtils.parseVector(properties.getOrDefault("tintColor", "1, 1, 1, 1"));
        this.color.set(this.tintColor[0], this.tintColor[1], this.tintColor[2], this.tintColor[3]);
        this.skeleton2.hud.skeleton.setColor(this.color);
    }

    public final void updateActivationTimer() {
        // While the switch is off and the timer is idle, the timer restarts; on expiry the switch
        // turns on, and the timer is not restarted again until something turns it off.
        if (!this.activationTimer.isRunning() && !this.active6) {
            this.activationTimer.restart();
        }
        if (this.activationTimer != null && this.activationTimer.isRunning() && this.activationTimer.isExpired()) {
            this.activationTimer.stop();
            activate4();
        }
    }

    public final void updateDeactivationTimer() {
        // activate4 restarts this timer, so the switch turns itself off a fixed time after each
        // activation.
        if (this.deactivationTimer != null && this.deactivationTimer.isRunning() && this.deactivationTimer.isExpired()) {
            this.deactivationTimer.stop();
            deactivate3();
        }
    }

    public final void updateActivation() {
        // Switches that activate and deactivate on collision enter flip state on every new
        // contact.
        if (this.activationType == 1 && this.deactivationType == 1) {
            toggle();
            return;
        }
        // Smash switches only activate if the hero is smashing at the moment of contact.
        if (!this.active6 && this.activationType == 11 && GameplayScreen.hero.isSmashing()) {
            activate4();
        }
        if (this.activationType == 1 && !this.active6) {
            activate4();
        }
        if (this.deactivationType == 1 && this.active6) {
            deactivate3();
        }
    }

    @Override
    public boolean canCollideWith(PooledActor actor) {
        // Sprite-less switches, and contact with non-solid types, count as a touch when the other
        // actor is visible or has typeId 1111.
        if (animationType == 2 || !Ids.isSolidType(actor.typeId)) {
            if (actor.visible || actor.typeId == 1111) {
                onTouched();
            }
        } else {
            float myTop = this.renderer.getTop();
            // rest on top of the other actor
            if (myTop > actor.renderer.getBottom() && !actor.visible2) {
                // Landing on a solid actor resets the fall speed, marks the switch grounded and
                // places its collider top 3 units past the other's bottom. Example: bottom 200,
                // myTop 210 and y 195 give y = 200 - 15 + 3 = 188.
                this.previousPosition.y = 0.0f;
                this.visible2 = true;
                this.position.y = (actor.renderer.getBottom() - (myTop - this.position.y)) + 3.0f;
            }
        }
        // Always false, so the collision never blocks the other actor; all the work happens
        // through the side effects above.
        return false;
    }

    public final void handleCollisionExit() {
        if (deactivationType == 4)
            deactivate3();
    }

    public final void updateCollisionStay() {
        // Collision-stay switches call activate4 on every frame of contact, so targets receive
        // their on values again and again.
        if (activationType == 9 && touching && !ignoreCollisions) {
            activate4();
        }
    }

    public void increaseSpeed() {
        if (visible2)
            return;
        // Fall speed grows by 1 per frame and is capped at 8, so a drop from rest moves 1, 2, 3
        // and so on, then 8 per frame.
        this.previousPosition.y += 1.0f;
        if (previousPosition.y > 8.0f) {
            previousPosition.y = 8.0f;
        }
        this.position.y += this.previousPosition.y;
    }

    public void updateCheckTarget() {
        // The target is an PooledActor (its skeleton is itself), whose collider is synced first.
        collisionTarget.skeleton.renderer.updateCollider();
        if(collisionTarget.canAttach(this.renderer)) {
            onTouched();
        }
        else
            touching = false;
        // Overlap with the target sets touching, but an exit also runs whenever the target is
        // visible, has velocityX at most 0 and is not hidden, even while overlapping.
        if(collisionTarget.visible && collisionTarget.velocityX <= 0 && !collisionTarget.isHidden()) {
            handleCollisionExit();
        }
    }

    @Override
    public void initAfterLoad() {
        reloadProperties();
        resolveReferences();
        // Switches whose parent typeId is 202 or 203 are also registered with the map manager.
        if (parent.typeId == 202 || parent.typeId == 203) {
            MapManager.getInstance().registerEntity(this);
        }
    }

    @Override
    public void updateState() {
        // updateTouchState must run before touching is reset below, because it reads last frame's
        // touch to detect an exit.
        saveLastPosition();
        updateTouchState();

        updateCollisionStay();
        if (collisionTarget != null) {
            updateCheckTarget();
        } else
            touching = false;

        if (deactivationType == 3)
            updateDeactivationTimer();
        if (activationType == 12) {
            updateActivationTimer();
        }
        // Only sprite-backed switches fall and snap to the ground.
        if (animationType != 2) {
            increaseSpeed();
            snapToGround();
            skeleton2.unload();
        }
        renderer.updatePosition();
        moveChildren();
    }

    public final void onTouched() {
        // Activation logic runs only on the first frame of a contact; later frames just keep both
        // flags set.
        if (!triggered && !resetPending) {
            updateActivation();
        }
        touching = true;
        triggered = true;
    }

    @Override
    public void updateLogic() {
        super.updateLogic();
        // Automatic deactivation forces the off state on every logic update.
        if (deactivationType == 7) {
            deactivate3();
        }
    }

    @Override
    public void onUnhandledFloatSwitch(Switch source, String attribute, float value) {
        // The attribute is matched by substring, so "deactivate" also matches here; the value
        // decides, nonzero activating and zero deactivating.
        if (attribute.contains("activate")) {
            if (value != 0f) {
                activate4();
            } else {
                deactivate3();
            }
        } else if (attribute.contains("ignoreCollisions")) {
            ignoreCollisions = value == 1f;
        }
    }

    public final void handleButton() {
        if (!this.active6 && this.activationType == 8) {
            activate4();
        } else if (this.active6 && this.deactivationType == 8) {
            deactivate3();
        } else if (!this.active6 && this.activationType == 10) {
            activate4();
        }
    }

    public final void handlePlayerAction() {
        // ignoreCollisions also mutes player actions.
        if (ignoreCollisions) {
            return;
        }
        if (!this.active6 && this.activationType == 2) {
            activate4();
        } else if (this.active6 && this.deactivationType == 2) {
            deactivate3();
        }
    }

    public final void onTouchIfNoTarget() {
        if (this.collisionTarget == null) {
            onTouched();
        }
    }

    public final void parseActorSpecs(CustomMap<String,String> properties) {
        // Expects entries of the form "name,attribute,off,on" separated by '|'; the property must
        // exist and each entry needs at least four fields. Values are parsed as floats;
        // "door,y,---,120" gives off -999 and on 120, while "door,state,closed,open" ends up as
        // group "closed" and label "open".
        String[] specStrings = GeometryUtils.splitString(properties.get("actorAttributes").trim(), "|");
        AttributeSpec[] actors = new AttributeSpec[specStrings.length];
        for (int i = 0; i < specStrings.length; i++) {
            String[] parts = specStrings[i].split(",");
            AttributeSpec spec = new AttributeSpec();
            spec.setName(parts[0].trim());
            spec.setAttr( parts[1].trim());
            String offValue = parts[2].trim();
            String onValue = parts[3].trim();
            // -999 and "---" mark values that are left unchanged
            try {
                if (offValue.equalsIgnoreCase("DONT_CARE") || offValue.equalsIgnoreCase("---")) {
                    spec.setOff( -999.0f);
                } else {
                    spec.setOff(Float.parseFloat(offValue));
                }
                if (onValue.equalsIgnoreCase("DONT_CARE") || onValue.equalsIgnoreCase("---")) {
                    spec.setOn( -999.0f);
                } else {
                    spec.setOn( Float.parseFloat(onValue));
                }
            } catch (NumberFormatException e) {
                if (offValue.equalsIgnoreCase("DONT_CARE") || offValue.equalsIgnoreCase("---")) {
                    spec.setGroup( "---");
                } else {
                    spec.setGroup(offValue);
                }

                if (onValue.equalsIgnoreCase("DONT_CARE") || onValue.equalsIgnoreCase("---")) {
                    spec.setLabel( "---");
                } else {
                    spec.setLabel( onValue);
                }

            }
            actors[i] = spec;
        }
        this.actorSpecs = actors;
    }

    @Override
    public void runCinematicCommand(String tag, String[] params, Cinematic cinematic) {
        switch (tag) {
            case "deactivate":
                deactivate3();
                break;
            case "activate":
                activate4();
                break;
            case "ignoreCollisions":
                // A params[1] equal to "1" enables ignoring collisions, and any other value
                // disables it.
                ignoreCollisions = params[1].equals("1");
                break;
            default:
                break;
        }
    }

    public void activate4() {
        if(skeleton2 != null)
            playOffAnimation();
        if (deactivationTimer != null) {
            deactivationTimer.restart();
        }
        // A random index is drawn on every activation even when randomPick is off, and deactivate3
        // reuses the last one drawn.
        chosenIndex = AnalyticsTracker.randomInt(this.actorSpecs.length);
        AttributeSpec spec;
        if (randomPick) {
            spec = this.actorSpecs[chosenIndex];
            applyActivation(spec);
        } else {
            AttributeSpec[] specArr = this.actorSpecs;
            int length = specArr.length;
            for (int i = 0; i < length; i++) {
                applyActivation(specArr[i]);
            }
        }
        active6 = true;
        // The gate is notified after active6 is set, so listeners see the switch as on;
        // deactivation sends no notification.
        LayerManager.notifyGate(this);
    }

    public void deactivate3() {
        if(skeleton2 != null)
            playIdleAnimation();
        if (randomPick) {
            applyDeactivation(actorSpecs[chosenIndex]);
        } else {
            for (AttributeSpec spec : this.actorSpecs) {
                applyDeactivation(spec);
            }
        }
        active6 = false;
    }

    public void drawConnections(e_2 batch,Vec3 cameraOffset) {
        if (this.actorSpecs == null) {
            return;
        }
        for (AttributeSpec action : actorSpecs) {
            Actor actor = action.getEntity();
            // A HUD target ends the drawing for all remaining specs, not just this one.
            if(actor instanceof HudScene) {
                return;
            }
            if (actor != null) {
                float midX = (actor.position.x + position.x) / 2f;
                float midY = (actor.position.y + position.y) / 2f;
                // Each link is drawn as two segments in two colours meeting at the midpoint, which
                // shows the direction from switch to target.
                Bitmap.drawLine(batch, position.x - cameraOffset.x, position.y - cameraOffset.y, midX - cameraOffset.x, midY - cameraOffset.y, 3, 0, 255, 255, 255);
                Bitmap.drawLine(batch, midX - cameraOffset.x, midY - cameraOffset.y, actor.position.x - cameraOffset.x, actor.position.y - cameraOffset.y, 3, 0, 153, 255, 255);
            }
        }
    }

    public void applyDeactivation(AttributeSpec actor) {
        // -999 means leave unchanged, typeId 11 targets are redirected to the hero, and a string
        // group of "---" also means no change.
        if (actor.getOff() == -999.0f) {
            return;
        }
        Actor entity = actor.getEntity();
        if (entity == null) {
            return;
        }
        if(entity.typeId == 11) {
            entity = GameplayScreen.hero;
        }
        if (actor.getGroup() == null) {
            entity.applyFloatAttribute(this,actor.getAttr(),actor.getOff());
        } else if (!actor.getGroup().equalsIgnoreCase("---")) {
            entity.applyStringAttribute(this, actor.getAttr(), actor.getGroup());
        }
    }

    public void applyActivation(AttributeSpec actor) {
        // Same rules as applyDeactivation, using the on value and the label.
        if (actor.getOn() == -999.0f) {
            return;
        }
        Actor entity = actor.getEntity();
        if (entity == null) {
            return;
        }
        if(entity.typeId == 11) {
            entity = GameplayScreen.hero;
        }
        if (actor.getLabel() == null) {
            entity.applyFloatAttribute(this,actor.getAttr(),actor.getOn());
        } else if (!actor.getLabel().equalsIgnoreCase("---")) {
            entity.applyStringAttribute(this,actor.getAttr(),actor.getLabel());
        }
    }

    public void onCollide(Actor other, float damage) {}

    @Override
    public void onReset() {}

    @Override
    public void updateChildren() {
        reloadProperties();
    }

    @Override
    public void onStateChanged(int message) {
    }

    public final void toggle() {
        if (this.active6) {
            deactivate3();
        } else {
            activate4();
        }
    }

    @Override
    public void validate() {
        // The disposing flag stops re-entry when validating collisionTarget leads back here; it is
        // cleared after super.validate so a later call can run again.
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        this.actorSpecs = null;
        if (this.deactivationTimer != null) {
            this.deactivationTimer.clearBusy();
        }
        this.deactivationTimer = null;
        if (collisionTarget != null) {
            this.collisionTarget.validate();
        }
        this.collisionTarget = null;
        this.properties = null;
        this.extraValues = null;
        super.validate();
        this.disposing = false;
    }

    @Override
    public void onEvent(int id, float fValue, String sValue) {
        if (this.resetPending) {
            this.resetPending = false;
        }
    }

    public void updateTouchState() {
        // Acts only when a contact was seen before and none was seen this frame.
        if (!this.triggered || this.touching) {
            return;
        }
        if (!ignoreCollisions) {
            // ignoreCollisions suppresses the exit, but triggered is still cleared.
            handleCollisionExit();
        }
        this.triggered = false;
    }

    @Override
    public void updateLoad() {
        // Automatic switches turn themselves on during load if they are still off.
        if (this.activationType == 7 && !this.active6) {
            activate4();
        }
    }
    public final void bindOwner(String parentName) {
        Actor parentActor =  MapManager.entityMap.get(parentName);
        if (parentActor != null) {
            // A wave spawn owner (typeId 1113), or an actor whose name contains
            // "LevelChallengeManager", takes this switch as its reward and makes it a reward
            // basket switch; other owners are ignored.
            if (parentActor.typeId == 1113) {
                applyPositionToActor((WaveSpawnEntity) parentActor);
                this.activationType = 3;
            } else if (GeometryUtils.containsIgnoreCase( parentActor.name, "LevelChallengeManager")) {
                applyPositionToChallenge((ChallengeLayer) parentActor);
                this.activationType = 3;
            }
        }
    }

    public final void applyPositionToChallenge( ChallengeLayer parentController) {
        parentController.reward = this;
        for (AttributeSpec attr : this.actorSpecs) {
            if (attr.getAttr().equalsIgnoreCase("positionX")) {
                // The on values of the positionX and positionY specs become the spawn point, with
                // y negated.
                parentController.spawnPoint.x = attr.getOn();
            }
            if (attr.getAttr().equalsIgnoreCase("positionY")) {
                parentController.spawnPoint.y = -attr.getOn();
            }
        }
    }

    public final void applyPositionToActor( WaveSpawnEntity parentController) {
        parentController.waveSpawner = this;
        for (AttributeSpec attr : this.actorSpecs) {
            if (attr.getAttr().equalsIgnoreCase("positionX")) {
                parentController.anchorPoint.x = attr.getOn();
            }
            if (attr.getAttr().equalsIgnoreCase("positionY")) {
                parentController.anchorPoint.y = -attr.getOn();
            }
        }
    }

    public void onResolve() {
        resolveReferences();
    }
}
