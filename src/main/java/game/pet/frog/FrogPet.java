/*
 * Runs a rideable pet that can pick up a shell it touches, carry it at a skeleton bone, and launch
 * it forward. During collision checks, canCollideWith collects candidate shells. Each frame,
 * updatePlayer runs the physics sensors, advances the state machine, pins the held shell to the
 * anchor bone in updateShell, and then resetShells empties the candidate list. State 10 chooses a
 * shell from that list and sets shellActive; state 300 places the shell ahead of the pet, launches
 * it, and releaseShell drops the reference. validate tears down config, shells and anchor, guarded
 * by disposing.
 */
package game.pet.frog;

import app.collider.ColliderBase;
import app.collider.Layers;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.Debug;
import app.enemy.state.EnemyEntity;
import app.level.state.ExitState;
import app.level.state.FallState;
import app.level.state.FlipState;
import app.level.state.IdleState;
import app.level.state.JumpState;
import app.level.state.LadderState;
import app.level.state.LevelExitState;
import app.level.state.ReleaseState;
import app.level.state.TimedState;
import app.level.state.TimerState;
import app.level.state.WaterState;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Vec3;
import game.frog.state.MouthBlowState;
import game.frog.state.MouthDownState;
import game.frog.state.MouthTimerState;
import game.hud.StateManager;
import pet.state.PetStateMachine;
import pet.state.RidingPet;

public class FrogPet extends RidingPet {
    public GameObjectConfig config;
    /**
     * Candidate shells recorded by canCollideWith and emptied at the end of every updatePlayer;
     * null before initPlayer and after validate.
     */
    public ObjectList<EnemyEntity> shells;
    /**
     * Bone "bone73" found in loadWorld; its X/Y give both the carry position and the launch start
     * point.
     */
    public e.c.a.e_2 anchor;
    /**
     * Shell chosen in state 10; it stays set until releaseShell or validate clears it, even while
     * shellActive is false.
     */
    public EnemyEntity shell;
    /**
     * True only while the shell is being carried; updateShell does nothing unless this and shell
     * are both set.
     */
    public boolean shellActive;

    /** Guards against re-entrant disposal. */
    public boolean disposing = false;

    /**
     * Creates a frog pet and sets its config path.
     */
    public FrogPet(EntityData entityConfig) {
        super(512, entityConfig);
        initDefaults();
        this.poseName = "Configs/GameObjects/Player/pets/frog.csv";
    }

    @Override
    public void initAnchor() {
        // Reads skeleton2, so this must run after loadWorld has built it, or it fails with a null
        // reference.
        this.headBone = this.skeleton2.hud.skeleton.findBone("bone49");
    }

    @Override
    public void handleState(int newState) {
        int i;

        // Only state ids 10 (pick up) and 300 (launch) do anything here; any other id is ignored.
        switch (newState) {
            case 10:
                // Pick a touched shell and hold it.
                for (i = 0; i < this.shells.size(); i++) {
                    // Every candidate gets message 600 before it is tested. Later matches
                    // overwrite earlier ones, so the last candidate with a "Shell" task and
                    // positive velocityX is chosen. With no match, any shell chosen earlier is
                    // kept.
                    this.shells.get(i).onMessage(600, this);
                    if ((this.shells.get(i).hasTask("Shell")) && (this.shells.get(i).velocityX > 0.0F)) {
                        this.shell = this.shells.get(i);
                    }
                }
                // A held shell leaves its parent, stops, and moves to the ignoreCollisions layer so
                // it does not collide with the frog. shellActive is what makes updateShell keep it at the
                // anchor.
                if ((this.shell != null) && (this.shell.inShell)) {
                    this.shell.followSmooth();
                    this.shell.stopMoving();
                    this.shell.renderer.setLayerByName("ignoreCollisions");
                    this.shellActive = true;
                }
                break;
            case 300:
                // Launch the held shell.
                if (this.shell != null) {
                    this.shellActive = false;
                    // Launch start is half a shell width ahead of the anchor in the facing
                    // direction, raised by a quarter width. For example, anchor (100, 50), width
                    // 40 and facingScale -1 give (80, 60).
                    this.shell.position.x = this.anchor.getX()
                            + this.shell.renderer.getWidth() / 2F * this.facingScale;
                    this.shell.position.y = this.anchor.getY() + this.shell.renderer.getWidth() / 2F * 0.5F;
                    // Launch speed is the pet's absolute horizontal step plus 20, so a step of -5
                    // launches at 25; direction comes from facingScale.
                    this.shell.launch(Math.abs(this.previousPosition.x) + 20.0F, 3.0F,
                            this.facingScale);
                    // Moving back to layerShell undoes the ignoreCollisions layer set on pickup;
                    // releaseShell(3F) then passes 3 as the shell's vertical step.
                    this.shell.renderer.setLayerByName("layerShell");
                    releaseShell(3F);
                }
                break;
        }
    }

    @Override
    public void updatePlayer() {
        // The body is rebuilt each frame as a single point at the current position.
        this.body.clear();
        this.body.add(new Vec3(this.position.x, this.position.y));
        applyGravity();
        updateWallSensors();
        updateGroundSensors();
        updateCeilingSensors();
        updateSlopes();
        updateSpawnTimer();
        updateFacing();
        // The state machine advances after every sensor update, so states act on this frame's
        // wall, ground, ceiling and slope data.
        this.stateMachine.advance();

        tickAllTimers();
        // The anchor, flip, skeleton and renderer are updated before updateShell reads the anchor.
        // resetShells runs after the pickup logic, so candidates never carry over from one frame
        // to the next.
        updateAnchor();
        this.skeleton2.hud.skeleton.setFlipX(this.facingScale == -1);
        this.skeleton2.unload();
        this.renderer.updatePlayer();
        updateShell();
        resetShells();
        this.heightAboveGround = getHeightAboveGround();
        this.heightBelowGround = getHeightBelowGround();

        // The mouthBlown attachment is reapplied every frame while any shell reference is held,
        // carried or not.
        if (this.shell != null) {
            this.skeleton2.hud.skeleton.setAttachment("frog/mouthBlown", "frog/mouthBlown");
        }
    }

    @Override
    public void updateBounds() {
        // While picking up (10) or launching (300), the bounds are the renderer's raw edges
        // instead of the parent's calculation.
        int newState = this.stateMachine.currentState.stateId;
        if ((newState == 10) || (newState == 300)) {
            this.startX = this.renderer.getLeft();
            this.targetX = this.renderer.getRight();
            this.startY = this.renderer.getBottom();
            this.targetY = this.renderer.getTop();
        }
        else {
            super.updateBounds();
        }
    }

    @Override
    public void resetShells() {
        super.resetShells();
        // The parent runs its own reset first; then the candidate list is emptied, so each frame
        // starts with no candidates.
        this.shells.clear();
    }

    @Override
    public void initState() {
        // Order matters: the ids and the state map must exist before states.get(stateDefault) can
        // find the initial state. activate(null) then runs that state's entry without a transition
        // from a previous state.
        this.stateMachine = new PetStateMachine(this);
        initStateIds();
        createStateMap();
        this.stateMachine.setCurrentSilently(this.states.get(this.stateDefault));
        this.stateMachine.currentState.activate(null);
    }

    @Override
    public void loadWorld() {
        // Skeleton assets are loaded before ActorSkeleton wraps GameAssets.frogSkeleton; the
        // renderer starts on layerInteractable.
        GameAssets.loadFrogSkeleton();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.frogSkeleton);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
        this.renderer.setLayerByName("layerInteractable");
        this.anchor = this.skeleton2.hud.skeleton.findBone("bone73");

        // Each setMix call sets the crossfade time for one direction between two animations, so
        // the reverse pairs are listed separately.
        this.skeleton2.hud.setMix(Ids.anims.swim, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.attack, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landing, Ids.anims.landingRun, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.landingRun, Ids.anims.landing, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.attack, Ids.anims.landingRun, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.landingRun, Ids.anims.attack, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.hardLanding, Ids.anims.hardLandingRun, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.hardLandingRun, Ids.anims.hardLanding, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.attack, Ids.anims.hardLandingRun, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.hardLandingRun, Ids.anims.attack, 0.06F);

        // Transitions out of resting animations such as eat, sleep and crouch, and into swim,
        // attack, turn and skid, are listed pair by pair with their own blend times.
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.crouch, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.crouch, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.skid, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.turn, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.turn, Ids.anims.skid, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.skid, Ids.anims.turn, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.skid, Ids.anims.attack, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.turn, Ids.anims.swim, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.turn, Ids.anims.swim, 0.06F);
        this.skeleton2.hud.setMix(Ids.anims.landingRun, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landing, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.skid, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.turn, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.sad, Ids.anims.attack, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.sad, Ids.anims.swim, 0.1F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.settle, 0.15F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.settle, 0.15F);
        this.skeleton2.hud.setMix(Ids.anims.settle, Ids.anims.crouch, 0.1F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.slump, 0.15F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.slump, 0.15F);
        this.skeleton2.hud.setMix(Ids.anims.slump, Ids.anims.crouch, 0.1F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.slump, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.settle, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.hardLanding, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.landing, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.hardLandingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.crouch, Ids.anims.landingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.celebrate, Ids.anims.slump, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.celebrate, Ids.anims.settle, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.celebrate, Ids.anims.hardLanding, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.celebrate, Ids.anims.landing, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.celebrate, Ids.anims.hardLandingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.celebrate, Ids.anims.landingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.slump, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.settle, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.hardLanding, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.landing, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.hardLandingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.eat, Ids.anims.landingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.slump, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.settle, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.hardLanding, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.landing, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.hardLandingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.sleep, Ids.anims.landingRun, 0.3F);
        this.skeleton2.hud.setMix(Ids.anims.landing, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLanding, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landingRun, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLandingRun, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.touchdown, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.recover, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.settle, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.slump, Ids.anims.swim, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landing, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLanding, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landingRun, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLandingRun, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.touchdown, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.recover, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.settle, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.slump, Ids.anims.attack, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landing, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLanding, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landingRun, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLandingRun, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.touchdown, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.recover, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.settle, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.slump, Ids.anims.turn, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landing, Ids.anims.skid, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLanding, Ids.anims.skid, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.landingRun, Ids.anims.skid, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.hardLandingRun, Ids.anims.skid, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.touchdown, Ids.anims.skid, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.recover, Ids.anims.skid, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.settle, Ids.anims.skid, 0.6F);
        this.skeleton2.hud.setMix(Ids.anims.slump, Ids.anims.skid, 0.6F);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // A visible actor that canPickUp accepts is recorded by its physicsBody as a candidate.
        // The null check covers calls before initPlayer or after validate. The result still comes
        // only from super, so recording a candidate never changes whether the collision happens.
        if ((other.visible) && (canPickUp(other)) && (this.shells != null)) {
            this.shells.add(other.physicsBody);
        }
        return super.canCollideWith(other);
    }

    @Override
    public void updateAnimationSpeed() {
        // Walking is re-enabled while jumps remain, in infinite-jump debug mode, or when maxJumps
        // is -1, which skips the count entirely. With maxJumps set to 1 in loadConfig, the count
        // test passes only while jumpCount is 0.
        if ((this.jumpCount < this.maxJumps) || (Debug.infiniteJumps) || (this.maxJumps == -1)) {
            this.stateMachine.setMovable(true);
            this.stateMachine.enterWalkState();
        }
    }

    @Override
    public void updateHudFlags() {
        super.updateHudFlags();
        StateManager.setOverlay1();
        StateManager.setMusic1();
        StateManager.setSpeed6();
    }

    @Override
    public void loadConfig(String path, boolean isSpawnInit) {
        super.loadConfig(path, isSpawnInit);

        // The CSV config is built on first load or on spawn init; otherwise the existing one is
        // reused.
        if ((this.config == null) || (isSpawnInit)) {
            this.config = new GameObjectConfig("Configs/GameObjects/Player/pets/frog.csv");
        }

        loadHealth("frog");
        // maxJumps is fixed at 1 here rather than read from config.
        this.maxJumps = 1;
        // Each readFloatConfig call depends on config, which the block above guarantees is
        // non-null.
        this.jumpHeight2 = readFloatConfig("jumpHeight");
        this.speedFactor = readFloatConfig("runSpeedNormal");
        this.gravity = readFloatConfig("gravity");
        this.maxVelocityY = readFloatConfig("maxVelocityY");
    }

    @Override
    public void stopPet() {
        // Nothing happens in state 11 or before the state machine exists.
        if ((this.stateMachine != null) && (this.stateMachine.currentState.stateId != 11)) {
            // With a carried shell the pet heads for the launch state. If the shell is persistent
            // or hidden, the reference is dropped and enterStopState runs before enterShellState.
            if ((this.shellActive) && (this.shell != null)) {
                if ((this.shell.isPersistent()) || (this.shell.isHidden())) {
                    this.shell = null;
                    enterStopState();
                }
                enterShellState();
            }
            else {
                enterStopState();
            }
        }
    }

    @Override
    public void defineStates() {
        // Most roles map to animation ids; stateFly reuses celebrate, and both stop and spawn map
        // to state id 10.
        this.stateFallen = Ids.anims.fallen;
        this.stateBounce = Ids.anims.bounce;
        this.stateTurn = Ids.anims.turn;
        this.stateCelebrate = Ids.anims.celebrate;
        this.stateSad = Ids.anims.sad;
        this.stateHeal = Ids.anims.heal;
        this.stateEat = Ids.anims.eat;
        this.stateSleep = Ids.anims.sleep;
        this.stateFly = Ids.anims.celebrate;
        this.stateCrouch = Ids.anims.crouch;
        this.stateAttack = Ids.anims.attack;
        this.stateSwim = Ids.anims.swim;
        this.stateSkid = Ids.anims.skid;
        this.statePanic = Ids.anims.panic;
        this.stateHappy = Ids.anims.happy;
        this.stateRoll = Ids.anims.roll;
        this.stateStop = 10;
        this.stateSpawn = 10;
    }

    @Override
    public void enterStopState() {
        // State 4 moves to 10 only while airborne, state 6 always does, 10 stays put, and any
        // other state goes to 10.
        switch (this.stateMachine.currentState.stateId) {
            case 4:
                if (!this.grounded) {
                    this.stateMachine.setState(this.states.get(10));
                }
                break;
            case 6:
                this.stateMachine.setState(this.states.get(10));
                break;
            case 10:
                break;
            default:
                this.stateMachine.setState(this.states.get(10));
        }
    }

    @Override
    public void initShadow() {
    }

    @Override
    public void validate() {
        // A nested call made while teardown is in progress returns at once, so nothing is disposed
        // twice.
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        if (this.config != null) {
            this.config.dispose();
        }
        this.config = null;

        // The carried shell is torn down first, then every non-null candidate; a shell in both
        // places is validated twice.
        if (this.shell != null) {
            this.shell.validate();
        }
        this.shell = null;

        if (this.shells != null) {
            for (int i = 0; i < this.shells.size(); i++) {
                if (this.shells.get(i) != null) {
                    this.shells.get(i).validate();
                }
            }
            this.shells.clear();
        }
        this.shells = null;
        this.anchor = null;
        // The parent teardown runs after this class's own references are released. disposing is
        // then reset, so a later call runs the whole teardown again.
        super.validate();
        this.disposing = false;
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        // Each init starts with an empty candidate list and nothing carried; shell itself is not
        // cleared here.
        this.shells = new ObjectList<>();
        this.shellActive = false;
    }

    @Override
    public boolean hasSurfaceBelow() {
        // Collider 0 is compared by instanceId against every collider in world.items; an empty
        // list returns false.
        ColliderBase foot = this.world.getVertex(0);
        IterCursor<ColliderBase> cursor = this.world.items.iterator();
        while (cursor.advance()) {
            ColliderBase c = cursor.getCurrent();
            if (c.instanceId == foot.instanceId)
                return true;
        }
        return false;
    }

    @Override
    public void handleEnemyContact(PooledActor other, boolean feetOnly) {
        clearContact();
        if (feetOnly) {
            // In state 11 the other is hit first and skipped once its velocityX is no longer positive.
            if ((this.mainMachine != null) && (this.mainMachine.state.typeId == 11)) {
                other.onMessage(600, this);
                if (other.velocityX <= 0.0F) {
                    return;
                }
            }
            // Feet contact snaps the pet onto the lowest sampled height when that surface is
            // within maxVelocityY of the feet. Example: position.y 50 and heightAboveGround 10 put
            // the feet at 60; a minimum sample of 64 differs by 4, which is within a maxVelocityY
            // of 8, so y becomes 64 - 10 + 7 = 61.
            float[] heightSamples = getHeightSamples(other.renderer);
            if (heightSamples != null) {
                float feetWorldY = this.position.y + this.heightAboveGround;
                float minimumSurfaceY = GeometryUtils.arrayMin(heightSamples);
                if (Math.abs(minimumSurfaceY - feetWorldY) <= this.maxVelocityY) {
                    this.position.y = minimumSurfaceY - this.heightAboveGround + 7.0F;
                    this.surfaceAttached = true;
                    this.grounded = true;
                    // Grounding sets the attachment flags, a vertical step of 1, and fresh surface
                    // timers.
                    this.previousPosition.y = 1.0F;
                    resetSurfaceTimers();
                }
            }
        }
        else {
            // Side contact tests collider 0's leading edge (right when facingSign is 1, left
            // otherwise) against the other actor at its own height.
            ColliderBase frontColl = this.world.getVertex(0);
            float frontX = this.facingSign == 1 ? frontColl.getRight() : frontColl.getLeft();
            boolean frontOverlap = other.renderer.contains(frontX, other.position.y);
            boolean bottomOverlap = other.renderer.contains(this.position.x, this.renderer.getBottom());
            // Overlap at the pet's bottom is checked before overlap at the front. Type 3013
            // receives message 600 instead of being stood on; anything else puts the pet on its
            // top edge.
            if (bottomOverlap) {
                if (other.typeId == 3013) {
                    other.onMessage(600, this);
                }
                else {
                    this.position.y = other.renderer.getTop() + this.heightBelowGround;
                    this.previousPosition.y = 1.0F;
                }
            }
            else if (frontOverlap) {
                // Front overlap pushes the pet back to one unit outside the other's near edge.
                // Example: facingSign 1, other left edge 200 and collider width 20 give boundary
                // 201 and x = 201 - 10 + 1 = 192; horizontal step is zeroed.
                float boundary = this.facingSign == 1 ? (other.renderer.getLeft() + 1.0F) : (other.renderer.getRight() - 1.0F);
                this.position.x = boundary - (frontColl.getWidth() / 2.0F * this.facingSign) + (this.facingSign);
                this.previousPosition.x = 0.0F;
                this.touchingWall = false;
            }
        }
        // Children are moved on every path except the early return in state 11.
        moveChildren();
    }

    public final void createStateMap() {
        // Keys are the state ids used throughout: 10 and 300 drive pickup and launch in
        // handleState, updateBounds and the enter methods; 11 is checked by stopPet.
        this.states = new CustomMap<>();
        this.states.put(0, new ExitState(0, this));
        this.states.put(12, new TimedState(12, this));
        this.states.put(2, new WaterState(2, this));
        this.states.put(1, new LadderState(1, this));
        this.states.put(4, new MouthTimerState(4, this));
        this.states.put(5, new JumpState(5, this));
        this.states.put(6, new IdleState(6, this));
        this.states.put(10, new MouthDownState(10, this));
        this.states.put(300, new MouthBlowState(300, this));
        this.states.put(9, new FlipState(9, this));
        this.states.put(7, new TimerState(7, this));
        this.states.put(11, new ReleaseState(11, this));
        this.states.put(8, new LevelExitState(8, this));
        this.states.put(13, new FallState(13, this));
    }

    public final float readFloatConfig(String key) {
        // The entity's own attribute wins, with the config property as the default. If the chosen
        // string is not a float, parseFloat throws.
        return Float.parseFloat(this.entityData.attributes.get(key, this.config.properties.get(key)));
    }

    public final void releaseShell(float forwardOffset) {
        if (this.shell != null) {
            // The vertical speed is handed over through previousPosition.y, then the hold ends
            // (inContact, which updateShell keeps set). The reference is dropped even if no shell
            // was held.
            this.shell.previousPosition.y = forwardOffset;
            // While carried, updateShell sets inContact to true every frame, so clearing it here
            // is what ends the hold.
            this.shell.inContact = false;
        }
        this.shell = null;
    }

    public final void updateShell() {
        // While carried, the shell is placed at the anchor, 40% of its height lower: anchor y 100
        // with height 30 gives 88. Its previous position is reset so it carries no velocity, its
        // flip follows the pet, and its skeleton and renderer are refreshed here.
        if ((this.shell != null) && (this.shellActive)) {
            this.shell.inContact = true;
            float heldX = this.anchor.getX();
            float heldY = this.anchor.getY() - this.shell.renderer.getHeight() * 0.4F;
            this.shell.position.setXY(heldX, heldY);
            this.shell.previousPosition.reset();
            this.shell.skeleton2.hud.skeleton.setFlipX(this.facingScale == -1);
            this.shell.skeleton2.unload();
            this.shell.renderer.updatePlayer();
        }
    }

    public final void enterShellState() {
        // Mirrors enterStopState but targets 300. It does nothing when already in 10 or 300, so a
        // stop during pickup does not start a launch.
        switch (this.stateMachine.currentState.stateId) {
            case 4:
                if (!this.grounded) {
                    this.stateMachine.setState(this.states.get(300));
                }
                break;
            case 6:
                this.stateMachine.setState(this.states.get(300));
                break;
            case 10:
                break;
            case 300:
                break;
            default:
                this.stateMachine.setState(this.states.get(300));
        }
    }
}
