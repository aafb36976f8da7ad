/*
 * Base for a rideable pet: it owns a PetStateMachine and a map from state id to PetState.
 * Switches, HUD commands, overlaps and damage are routed into transitions on that machine.
 * Subclasses supply the states through defineStates, which initStateIds calls after setting the
 * shared ids. validate tears down the machine and every state, with disposing guarding the
 * callbacks each dispose makes into it.
 */
package pet.state;

import app.debug.Debug;
import game.core.Actor;
import game.core.PooledActor;
import game.core.Color;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import app.camera.CameraManager;
import app.collider.Collider;
import app.collider.ColliderBase;
import game.hud.StateManager;
import game.assets.EntityData;
import game.assets.Spring;
import app.game.progress.PlayerEntity;
import game.player.state.SlideState;
import app.gameplay.GameplayScreen;
import app.offers.Shop;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import e.b.a.u.r.e_2;

public abstract class RidingPet extends PlayerEntity {

    public PetStateMachine stateMachine;

    public CustomMap<Integer, PetState> states;

    public float speedFactor;

    public float jumpHeight2;

    public boolean stateChanged;

    public boolean autoRide;

    public int restThreshold;

    public int stateDefault;

    public int stateFallen;

    public int stateSwim;

    public int stateAttack;

    public int stateEat;

    public int stateSleep;

    public int stateFly;

    public int stateCrouch;

    public int stateSkid;

    public int stateTurn;

    public int stateHeal;

    public int statePanic;

    public int stateHappy;

    public int stateSad;

    public int stateCelebrate;

    public int stateRoll;

    public int stateSpin;

    public int stateBounce;

    public int stateHold;

    public int stateHurt;

    public int stateDeath;

    public int stateGround;

    public int stateJump;

    public int statePet;

    public int stateHover;

    public int stateWalk;

    public int stateRun;

    public int stateExit;

    public boolean killOnDie;

    public String animName;

    public boolean canRide;

    public boolean killPending;

    public boolean disposing = false;

    public int stateSit;

    public int stateRest;

    public int stateEnd;

    public int stateSpawn;

    public RidingPet(int petType, EntityData config) {
        super(config);

        this.config = config;
        this.typeId = petType;

        applyConfig(config, true);

        this.canUpdate = true;
        // parseBoolean yields true only for the text true in any case, so a missing
        // killPlayerOnDie means false and a missing autoRide means true.
        this.killOnDie = Boolean.parseBoolean(config.attributes.getOrDefault("killPlayerOnDie", "false"));
        this.autoRide = Boolean.parseBoolean(config.attributes.getOrDefault("autoRide", "true"));
        this.rideSound = AnalyticsTracker.stringToId("rideOut");
        this.name = config.name;

        // Runs last, after config, type and flags are in place.
        initialize();
    }

    public ScaledRect viewRect = new ScaledRect();

    @Override
    public boolean isHitBy(ScaledRect source) {
        // The source rect is ignored; the answer depends only on canRide and invulnerability.
        return this.canRide || this.invulnerabilityActive;
    }

    // Dispatches the contact by the type of the touched object
    @Override
    public void onContact(PooledActor other, boolean ended) {
        // Type ids not listed are ignored; only the enemy handler receives the ended flag.
        switch (other.typeId) {
            case 360:
            case 421:
                this.handleEnemyContact(other, ended);
                break;

            case 361:
                this.handleProjectileContact(other);
                break;

            case 429:
                this.handleBoosterContact(other);
                break;

            case 9992:
                this.handleDefaultContact(other);
                break;
        }
    }

    @Override
    public void onExitSwitch(Switch sw, String Name, float value) {

        super.onExitSwitch(sw, Name, value);

        // isSamePet compares the switch's baseWidth with facing, so the switch acts only on a pet
        // facing that way.
        if (Name.equals("exitPet") && isSamePet(sw.baseWidth)) {
            this.stateMachine.exitPet();
        }

        if (Name.equals("exitAndKillPet") && isSamePet(sw.baseWidth)) {
            // Set before entering the hurt state, so the flag is already up when that state
            // activates.
            killPending = true;
            stateMachine.enterHurtState();
        }
    }

    @Override
    public void onUnhandledStringSwitch(Switch sw, String Name, String value) {
        // Same two switch names and handling as onExitSwitch, for switches carrying a string
        // value.
        super.onUnhandledStringSwitch(sw, Name, value);

        if (Name.equals("exitPet") && isSamePet(sw.baseWidth)) {
            this.stateMachine.exitPet();
        }

        if (Name.equals("exitAndKillPet") && isSamePet(sw.baseWidth)) {
            killPending = true;
            stateMachine.enterHurtState();
        }
    }

    @Override
    public void handleProjectileContact(PooledActor actor) {
        // hasSurfaceBelow always returns true in this class; subclasses may override it.
        if (!hasSurfaceBelow()) return;
        boolean directionMatches;
        Spring spring = (Spring) actor;
        // Tilt is the spring's rotation turned a quarter; for rotation 0 it is 90, which matches
        // only while velocity.y is zero or positive.
        float tilt = GeometryUtils.normalizeAngle(spring.rotation + 90.0F);

        // Tilts in 0..180 accept non-negative vertical velocity, tilts above 180 up to 360 accept
        // negative; any other pairing leaves the spring untouched, as does a blocked pet.
        directionMatches = (tilt >= 0.0f && tilt <= 180.0f && velocity.y >= 0.0f) ||
            (velocity.y < 0.0f && tilt > 180.0f && tilt <= 360.0f);

        if (blocked) return;

        if (!directionMatches) return;

        if (spring.path == null) {
            float magnitude = spring.getForce();
            float rot = spring.rotation;
            // An unrotated spring leaves velocity.x and facing as they were. Example: rotation
            // -30, force 10, speedFactor 2 give 2 × 10 × cos 60° = 10 for velocity.x.
            if (rot != 0.0f) {
                this.velocity.x = this.speedFactor * magnitude * GeometryUtils.cosDegrees(rot + 90.0f);
                // A zero horizontal speed keeps the last moveDirection rather than deriving a sign
                // from zero.
                this.facing = (this.velocity.x == 0.0f) ? this.moveDirection : GeometryUtils.signNonNegative(this.velocity.x);
            }
            resetSurfaceTimers();
            this.stateMachine.enterWalkState();
            // Scales the current vertical speed by the force, with its sign taken from the sine of
            // the tilted angle.
            this.velocity.y = this.velocity.y * magnitude * GeometryUtils.signNonNegative(
                GeometryUtils.sinDegrees(spring.rotation + 90.0f)
            );
        } else if (!SlideState.active && gameStateMachine != null) {
            // A spring with a path opens the store instead, unless a slide is active or no game
            // state machine is attached; either way the spring fires below.
            gameStateMachine.showStore(spring);
        }
        spring.shoot();
    }

    @Override
    public void updateSpawnTimer() {

        if (!canRide) {
            return;
        }

        CameraManager.applyView(viewRect);

        // Any of these clears the timer: no active camera node (-999), the pet offscreen, or its
        // position plus half its width at or right of the view's left edge.
        if (CameraManager.getActiveNodeId() == -999 || isOffscreen(viewRect) || this.position.x + (this.skeleton2.getWidth() / 2) >= (CameraManager.getCenterX() - CameraManager.getViewWidth() / 2.0f)) {
            if (respawnTimer != null) {
                respawnTimer = null;
            }
            return;
        }

        // The active node id is used as the delay in milliseconds: 3000 gives a 3 second timer.
        int respawnDelay = CameraManager.getActiveNodeId();
        if (respawnTimer == null) {
            respawnTimer = new Timer((float) respawnDelay / 1000.0f);
            respawnTimer.restart();
        } else {
            // When the pet stays behind the view until expiry, it is hurt with stateChanged
            // marked.
            if (respawnTimer.isExpired()) {
                respawnTimer.stop();

                stateChanged = true;
                stateMachine.enterHurtState();
            }
        }
    }

    /**
     * Probes points just past the pet's leading edge in the move direction for a blocking
     * collider; returns false only when the pet was pushed back against a wall.
     */
    @Override
    public boolean checkWallCollision(int direction) {

        float offset;
        ColliderBase spawnWorld = world.children.get(0);
        float w = spawnWorld.getWidth();
        // h is half the height of the first world child, used to place probes around its vertical
        // middle.
        float h = (spawnWorld.getTop() - spawnWorld.getBottom()) / 2.0f;
        offset = (w / 2.0f) * direction;
        // Example: position.x 100, width 40, direction 1, velocity.x -3 give checkX 100 + 20 + 3 =
        // 123, since speed is taken as an absolute value.
        float checkX = this.position.x + ((w / 2.0f) * direction) + (Math.abs(this.velocity.x) * direction);
        float checkY = spawnWorld.getBottom() + h + this.velocity.y;
        int mask = Collider.FLAG_QUICKSAND | Collider.FLAG_VINES | Collider.FLAG_IGNORE_PET | Collider.FLAG_IGNORE_PLAYER;
        float offset13;
        // The first probe sits 0.55 × h below the middle point.
        Collider wall = MapManager.getInstance().findColliderByMask(checkX, checkY - (offset13 = 0.55f * h), mask);
        debugPoints.add(new Vec3(checkX, checkY - offset13));

        // With useOffset the upper probe wins when it finds something; otherwise the middle and
        // then, for an unrotated pet only, the upper probe are tried while nothing has been found.
        if (useOffset) {
            Collider wall2 = MapManager.getInstance().findColliderByMask(checkX, checkY + offset13, mask);

            if (wall2 != null) {
                wall = wall2;
            }
            debugPoints.add(new Vec3(checkX, checkY + offset13));
        } else {

            if (wall == null) {
                wall = MapManager.getInstance().findColliderByMask(checkX, checkY, mask);
            }

            debugPoints.add(new Vec3(checkX, checkY));
            if (wall == null && this.rotation == 0.0f) {
                wall = MapManager.getInstance().findColliderByMask(checkX, checkY + offset13, mask);
            }
            debugPoints.add(new Vec3(checkX, checkY + offset13));
        }

        // No wall, or one that ignores top collisions, does not block.
        if (wall == null || wall.ignoresTopAndSideCollision || wall.ignoresTopCollision) {
            return true;
        }

        // Death and hurt-without-collision colliders never block; only the latter deals damage
        // here.
        if (wall.isDeath || wall.isHurtNoCollision) {
            if (wall.isHurtNoCollision) {
                applyDamage(null, wall.damage, 2);
            }
        } else if (wall.isSecretArea || wall.isSwitchActivator) {
            wall.triggerSwitch();
        } else {

            // The array is read as pairs: nearestEvenIndex picks an even index from position.x, so
            // bou[i] is an x and bou[i+1] its angle.
            float[] bou = wall.intersectionAnglesAtY(wall.scratchStartA.y);
            int segmentIndex = GeometryUtils.nearestEvenIndex(bou, this.position.x);
            int baseOffset = segmentIndex;

            float pivotX = bou[baseOffset];
            float wallAngle = bou[segmentIndex + 1];
            float absoluteAngle = Math.abs(wallAngle);

            // Blocks when the leading edge has passed pivotX in the move direction and the wall is
            // under 10° or over 70°; angles in between pass. Example: direction 1, offset 20,
            // position.x 95, pivotX 110: 115 > 110, so position.x becomes 90.
            if ((this.position.x + offset) * direction > pivotX * direction) {
                if (absoluteAngle < 10.0f || absoluteAngle > 70.0f) {

                    this.position.x = pivotX - offset;

                    if (wall.isHurt) {
                        applyDamage(null, wall.damage, 2);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void drawDebug(e_2 batch, Vec3 offset) {
        // Blue pixels mark the wall probe points collected in checkWallCollision.
        for (int i = 0, n = debugPoints.size(); i < n; ++i) {
            Bitmap.drawPixelDiffColor(batch, debugPoints.get(i), offset, Color.BLUE);
        }

        Bitmap.drawTextDiff(batch, stateMachine.currentState.toString(), position, offset);
        String text = "vel  " + this.velocity;
        Bitmap.drawTextOffset(batch, text, this.position.x + 50.0f, this.position.y - 120.0f, offset);
        text = "target  Gravity" + this.targetGravity;
        Bitmap.drawTextOffset(batch, text, this.position.x + 50.0f, this.position.y - 220.0f, offset);

        drawDebugLines(batch, offset);
    }

    @Override
    public void draw(e_2 batch, Vec3 offset) {
        // Drawn only while the hero has a type and the pet is rideable.
        if (GameplayScreen.hero.typeId != -1 && canRide) {
            super.draw(batch, offset);
        }
    }

    @Override
    public void resetSurfaceTimers() {
        surfaceTimer = 0;
    }

    @Override
    public void dealDamage(Actor target, int knockback, boolean damage, boolean enabled) {
        // Proceeds when damage is set or the pet is airborne; a grounded pet ignores a hit without
        // the damage flag.
        if (!(damage || !this.onGround)) {
            return;
        }
        // Already hurt pets are left as they are; enabled only marks stateChanged.
        if (this.stateMachine != null && !this.isInHurtState()) {
            if (enabled) {
                stateChanged = true;
            }

            stateMachine.enterHurtState();
        }
    }

    @Override
    public boolean isInHurtState() {
        return this.stateMachine.currentState.stateId == 8;
    }

    @Override
    public void handleEvent(int id) {
        this.stateMachine.currentState.handleEvent(id);
    }

    @Override
    public int getStateId() {
        return this.stateMachine.currentState.stateId;
    }

    @Override
    public void updateAnimationSpeed() {

        // restThreshold -1 disables the rest check, as does Debug.skipCooldown; otherwise reaching
        // it resets the machine and skips the walk transition.
        if (surfaceTimer >= restThreshold && !Debug.skipCooldown && ((restThreshold != -1))) {

            stateMachine.reset();
            return;
        }
        stateMachine.setMovable(false);
        stateMachine.enterWalkState();
    }

    public final boolean isSamePet(int ordinal) {
        // Both branches test the same equality, so the result is facing == ordinal for any type.
        if (typeId == 507) {
            if (this.facing != ordinal) return false;
        } else {
            if (ordinal != this.facing) return false;
        }

        return true;
    }

    @Override
    public void updateHudFlags() {
        // Only in debug mode does the pet take over as hero, camera target and state listener.
        if (Debug.enabled) {
            GameplayScreen.hero = this;
            CameraManager.setTarget(this);
            StateManager.setListenerOnCurrent(this);
        }
    }

    public void initStateIds() {
        this.stateDefault = 0;
        this.stateJump = 12;
        this.stateHover = 2;
        // Hold and hover share id 2, so showHint treats both as the death case; defineStates runs
        // after the ids are set, so subclasses can look them up.
        this.stateHold = 2;
        this.stateGround = 1;
        this.stateWalk = 4;
        this.stateRun = 5;
        this.stateSit = 9;
        this.stateDeath = 7;
        this.stateHurt = 8;
        this.stateExit = 11;
        this.stateRest = 6;
        this.stateEnd = 13;

        defineStates();
    }

    public abstract void defineStates();

    public void clampVerticalSpeed() {
        this.velocity.y = GeometryUtils.lerp(this.velocity.y, 0.0f, 0.4f);
    }

    @Override
    public void onCommand(int command) {
        super.onCommand(command);

        switch (command) {
            // 6 stops the pet through onPetEvent, which reaches state 10 via stopPet.
            case 6:
                hudDirty = true;
                if (stateMachine != null) {
                    this.stateMachine.onPetEvent(command);
                }
                break;
            case 9:
                loadConfig(animName, true);
                break;

            // Type 507 does not get off on command 11.
            case 11:
                if (typeId != 507) {
                    stateMachine.exitPet();
                }
                break;
        }
    }

    @Override
    public void startHold() {
        this.stateMachine.enterHoldState();
    }

    @Override
    public boolean isOnJumpState() {
        return false;
    }

    public void applyDefaultState() {
        if (stateMachine != null) {
            // A pet that kills the player on death starts in the jump state 12, others in
            // stateDefault 0; setState needs a current state already set.
            if (killOnDie) {
                stateMachine.setState(states.get(stateJump));
            } else {
                stateMachine.setState(states.get(stateDefault));
            }
        }
    }

    public void stopPet() {
        enterStopState();
    }

    @Override
    public void initAfterLoad() {
        // Resets timers and jump before choosing the default state, then restores ground, layer,
        // update and full health.
        this.idleTimer.restart();
        resetStateTimers();
        resetSurfaceTimers();
        onFinish();

        resetJump();
        applyDefaultState();

        this.hitFlag = false;
        this.onGround = false;
        world.setLayerByName("layerInteractable");
        canUpdate = true;
        health = maxHealth;
    }

    @Override
    public void onActorOverlap(Actor actor, int fxSlot) {
        // Grounded or standing on the actor: a riding pet deals 9999 to a visible actor's physics
        // body, and nothing else happens.
        if ((onGround || isStandingOn(actor))) {
            if (isRiding && actor != null && actor.visible) {
                actor.physicsBody.onHitDamage(null, 9999.0f);
            }
            return;
        }
        if (this.stateMachine != null) {
            // An airborne overlap gives a hint, which in state 1 or 2 becomes the death state.
            stateMachine.showHint();
        }
    }

    public void startJump() {
        if (stateMachine != null) {
            stateMachine.enterJumpState();
        }
    }

    /** What the mount, respawn and cart-exit paths call on a pet: the ride-ready state (12). */
    @Override
    public void triggerJump() {
        startJump();
    }

    /** The HUD's events reach the pet's commands (6 stop, 9 reload, 11 get off) as well as the rider's moves. */
    @Override
    public void onKeyDownEvent(int eventType) {
        super.onKeyDownEvent(eventType);
        onCommand(eventType);
    }

    public void enterStopState() {
        // If the map has no state 10, setState receives null and nothing changes.
        if (stateMachine != null && stateMachine.currentState.stateId != 10) {
            stateMachine.setState(states.get(10));
        }
    }

    public void loadHealth(String petId) {

        // Level 0 gives 5; otherwise the shop's health value for that level is truncated, so 7.8
        // becomes 7.
        int level = Shop.getItem(petId).getLevel(0);

        float value;
        if (level != 0) {
            value = (int) Float.parseFloat(Shop.getPriceFor(0, "health", level));
        } else {
            value = 5.0F;
        }

        health = value;
        maxHealth = value;
    }

    @Override
    public boolean isTrapped() {
        return false;
    }

    @Override
    public void handleEventData(int i, float x, String extra) {
        this.stateMachine.currentState.handleEventData(i, x, extra);
    }

    @Override
    public void endState() {
        this.stateMachine.enterEndState();
    }

    @Override
    public boolean hasSurfaceBelow() {
        return true;
    }

    @Override
    public void validate() {

        // Disposing the machine and each state calls back into validate; this guard makes those
        // calls return.
        if (disposing) {
            return;
        }

        disposing = true;

        if (stateMachine != null) {
            stateMachine.dispose();
        }

        stateMachine = null;

        if (states != null) {
            IterCursor<Integer> integerIterCursor = states.keyIterator();
            while (integerIterCursor.advance()) {
                // States already disposed by the machine return at once from their own disposed
                // check.
                if (states.get(integerIterCursor.getCurrent()) != null) {
                    states.get(integerIterCursor.getCurrent()).dispose();
                }
            }

            states.clear();
        }

        states = null;

        super.validate();

        disposing = false;
    }
}
