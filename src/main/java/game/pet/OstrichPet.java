/*
 * Configures a RidingPet as the ostrich. The constructor sets its config path and a 0.3 flutter
 * timer. initLayersAndTransitions loads the skeleton, renderer, animation mix times and shadow.
 * loadConfig reads tuning values from the ostrich CSV, with per-entity attribute overrides, into
 * instance and static fields. initState builds the state machine, fills the id-to-state map
 * through createStates, and activates the default state. updatePlayer fixes the per-frame order:
 * physics and sensors first, then the state machine and timers, then skeleton, shadow and
 * renderer. enterStopState forces the state under key 10 unless the pet is already in key 4, 6, 10
 * or 100.
 */
package game.pet;

import game.core.ActorSkeleton;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;
import app.collider.Layers;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import pet.state.PetState;
import pet.state.PetStateMachine;
import pet.state.RidingPet;
import app.player.state.DuckState;
import app.player.state.GlideState;
import app.player.state.JumpState;
import app.player.state.DashState;
import app.player.state.RunState;
import app.level.state.ExitState;
import app.level.state.FallState;
import app.level.state.FlipState;
import app.level.state.LadderState;
import app.level.state.LevelExitState;
import app.level.state.ReleaseState;
import app.level.state.TimedState;
import app.level.state.TimerState;
import app.level.state.WaterState;
import app.core.CustomMap;

public class OstrichPet extends RidingPet {
    /**
     * Loaded in loadConfig when absent or when a reload is forced, and disposed and cleared in
     * validate.
     */
    public GameObjectConfig config;
    public boolean releasing = false;
    /**
     * Restarted by every enterStopState and stopped by updatePlayer once expired. Because of that
     * stop, isRunning is false again after 0.3 without a new stop.
     */
    public Timer flutterTimer;
    /**
     * These statics are shared by every OstrichPet instance and are written by loadConfig and
     * enterStopState.
     */
    public static float runSpeedFast;
    public static float flutterDuration2;
    public static boolean flutterFlip = false;


    public OstrichPet(EntityData entityConfig) {
        super(515, entityConfig);
        this.flutterTimer = new Timer(0.3f);
        this.loadTransform();
        this.animName = "Configs/GameObjects/Player/pets/ostrich.csv";
    }

    @Override
    public void updatePlayer() {
        // The physics body is reset and moved to the current position before gravity and sensors
        // run. This way, the state machine's advance below sees this frame's sensor and collision
        // results.
        physics.reset();
        this.physics.setPosition(new Vec3(this.position.x, this.position.y));
        this.applyGravity();
        this.updateWallSensors();
        this.updateGroundSensors();
        this.updateCeilingSensors();
        this.updateCollisions();
        this.updateSpawnTimer();
        this.updateFacing();
        this.stateMachine.advance();
        this.tickAllTimers();
        this.updateAnchor();
        // The skeleton is frozen exactly when baseWidth is -1.
        this.skeleton2.hud.skeleton.setFrozen(this.baseWidth == -1);
        this.skeleton2.unload();
        this.updateShadow();
        this.renderer.update();
        this.updateAutoJump();
        this.heightAboveGround = this.getHeightAboveGround();
        this.heightBelowGround = this.getHeightBelowGround();
        // Stopping the expired timer is what lets the next enterStopState toggle flutterFlip.
        if (this.flutterTimer.isExpired()) {
            this.flutterTimer.stop();
        }
    }

    @Override
    public void initState() {
        // The order matters: ids must be set and the state map built before the default state is
        // looked up. The state is set silently, then activated with no previous state.
        this.stateMachine = new PetStateMachine(this);
        this.initStateIds();
        this.createStates();
        this.stateMachine.setCurrentSilently(this.states.get(this.stateDefault));
        this.stateMachine.currentState.activate(null);
    }

    @Override
    public void initLayersAndTransitions() {
        GameAssets.loadOstrichSkeleton();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.ostrichSkeleton);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
        this.renderer.setLayerName("layerInteractable");
        // Crossfades out of attack and walk, and from walk to attack, take 0.6. Every other pair
        // listed takes 0.2.
        this.skeleton2.hud.setMix(Ids.OstrichAnim.attack, Ids.OstrichAnim.walk, 0.6f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.walk, Ids.OstrichAnim.attack, 0.6f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.attack, Ids.OstrichAnim.swim, 0.6f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.walk, Ids.OstrichAnim.swim, 0.6f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.swim, Ids.OstrichAnim.attack, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.swim, Ids.OstrichAnim.walk, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.eat, Ids.OstrichAnim.run, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.sleep, Ids.OstrichAnim.run, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.run, Ids.OstrichAnim.celebrate, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.sleep, Ids.OstrichAnim.celebrate, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.eat, Ids.OstrichAnim.celebrate, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.celebrate, Ids.OstrichAnim.rest, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.celebrate, Ids.OstrichAnim.turn, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.celebrate, Ids.OstrichAnim.skid, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.rest, Ids.OstrichAnim.skid, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.rest, Ids.OstrichAnim.turn, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.skid, Ids.OstrichAnim.rest, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.turn, Ids.OstrichAnim.rest, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.turn, Ids.OstrichAnim.skid, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.skid, Ids.OstrichAnim.turn, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.turn, Ids.OstrichAnim.attack, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.turn, Ids.OstrichAnim.swim, 0.2f);
        this.skeleton2.hud.setMix(Ids.OstrichAnim.skid, Ids.OstrichAnim.walk, 0.2f);
        this.loadShadow();
    }

    @Override
    public void updateHudFlags() {
        super.updateHudFlags();
        StateManager.setOverlay1();
        StateManager.setMusic1();
        StateManager.setSpeed6();
    }

    @Override
    public void loadShadow() {
        // Does nothing when the skeleton has no hud, which leaves the shadow slot and attachment
        // unset.
        if (this.skeleton2.hud != null) {
            this.shadowAttachment = this.skeleton2.hud.skeleton.findAttachment("shadow", "shadow");
            this.shadowSlot = this.skeleton2.hud.skeleton.findSlot("shadow");
        }
    }

    @Override
    public void loadConfig(String configPath, boolean forceReload) {
        super.loadConfig(configPath, forceReload);
        // Keeps an already loaded config unless forceReload is true.
        if (this.config == null || forceReload) {
            this.config = new GameObjectConfig("Configs/GameObjects/Player/pets/ostrich.csv");
        }
        this.loadHealth("ostrich");
        this.restThreshold = 1;
        // Every value below goes through readFloatConfig, so an entity attribute with the same key
        // replaces the CSV value.
        this.speedFactor = this.readFloatConfig("runSpeedNormal");
        runSpeedFast = this.readFloatConfig("runSpeedFast");
        // value is not kept
        this.readFloatConfig("flutterInitialSpeed");
        flutterDuration2 = this.readFloatConfig("flutterDuration");
        // value is not kept
        this.readFloatConfig("flutterTargetSpeed");
        this.jumpHeight2 = this.readFloatConfig("jumpHeight");
    }

    // entity attributes override the values from the config file
    public final float readFloatConfig(String key) {
        // Example: the CSV has runSpeedFast "6" and the entity attributes have "8", so 8.0 is
        // returned. If neither has the key, null is passed to Float.parseFloat, which throws
        // NullPointerException. Text that is not a number throws NumberFormatException.
        String raw = this.config.properties.get(key);
        String override = this.definition.attributes.getOrDefault(key, raw);
        return Float.parseFloat(override);
    }

    @Override
    public void defineStates() {
        this.stateFallen = Ids.OstrichAnim.fallen;
        this.stateBounce = Ids.OstrichAnim.bounce;
        this.stateCelebrate = Ids.OstrichAnim.celebrate;
        this.stateSad = Ids.OstrichAnim.sad;
        this.stateHeal = Ids.OstrichAnim.heal;
        this.stateAttack = Ids.OstrichAnim.attack;
        this.stateSwim = Ids.OstrichAnim.swim;
        this.stateTurn = Ids.OstrichAnim.turn;
        this.stateSkid = Ids.OstrichAnim.skid;
        this.stateRoll = Ids.OstrichAnim.roll;
        this.statePanic = Ids.OstrichAnim.panic;
        this.stateHappy = Ids.OstrichAnim.happy;
        // Spawn and stop share the value 10, which is also the key of the DuckState in
        // createStates.
        this.stateStop = 10;
        this.stateSpawn = this.stateStop;
        this.stateSleep = Ids.OstrichAnim.sleep;
        this.stateEat = Ids.OstrichAnim.eat;
        this.stateSpin = Ids.OstrichAnim.spin;
    }

    @Override
    public void updateShadow() {
        // The shadow is shown only while grounded, not transitioning and not explicitly hidden.
        if (!this.visible2 || this.transitioning || this.shadowHidden) {
            this.shadowSlot.setAttachment(null);
        } else {
            this.shadowSlot.setAttachment(this.shadowAttachment);
        }
    }

    @Override
    public void enterStopState() {
        // flutterFlip toggles only when the timer is not running. Two stops within 0.3 of each
        // other toggle it once; a stop after the timer has expired and been stopped toggles it
        // again.
        if (!this.flutterTimer.isRunning()) {
            flutterFlip = !flutterFlip;
        }
        this.flutterTimer.restart();
        PetStateMachine machine = this.stateMachine;
        int currentId = machine.currentState.stateId;
        // Keys 4, 6, 10 and 100 hold the JumpState, DashState, DuckState and GlideState created in
        // createStates. From any of these, the pet is not moved.
        if (currentId != 4 && currentId != 6 && currentId != 10 && currentId != 100) {
            machine.setState(this.states.get(10));
        }
    }

    @Override
    public void validate() {
        // guard against re-entrant release
        if (this.releasing) {
            return;
        }
        // The config is disposed before super.validate runs, and the flag is cleared afterwards so
        // a later call can release again.
        this.releasing = true;
        if (this.config != null) {
            this.config.dispose();
        }
        this.config = null;
        super.validate();
        this.releasing = false;
    }

    public final void createStates() {
        // Builds a new map on each call. Each key equals the id passed to its state's constructor,
        // and callers such as enterStopState and initState look states up by these keys.
        this.states = new CustomMap<Integer, PetState>();
        this.states.put(0, new ExitState(0, this));
        this.states.put(12, new TimedState(12, this));
        this.states.put(2, new WaterState(2, this));
        this.states.put(1, new LadderState(1, this));
        this.states.put(10, new DuckState(10, this));
        this.states.put(100, new GlideState(100, this));
        this.states.put(4, new JumpState(4, this));
        this.states.put(5, new RunState(5, this));
        this.states.put(6, new DashState(6, this));
        this.states.put(9, new FlipState(9, this));
        this.states.put(7, new TimerState(7, this));
        this.states.put(11, new ReleaseState(11, this));
        this.states.put(8, new LevelExitState(8, this));
        this.states.put(13, new FallState(13, this));
    }

    public static void disposePools() {
    }

    @Override
    public void initShadow() {
    }
}
