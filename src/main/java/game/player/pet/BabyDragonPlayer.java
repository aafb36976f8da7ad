/*
 * Builds a rideable dragon pet whose per-frame update runs mover and gravity, then the wall,
 * ground, ceiling and object sensors, then advances a PetStateMachine. The machine draws its
 * states from an integer-keyed map. loadConfig reads tuning values from a CSV config, and an
 * entity attribute overrides each value. It stores glide speed and glide gravity factor in static
 * fields, which the fall, boomerang and land states apply when they activate. initState creates
 * the machine, registers the states and enters state 0 without a transition. validate disposes the
 * config and clears it so that the next loadConfig rebuilds it.
 */
package game.player.pet;

import app.core.CustomMap;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import app.collider.Layers;
import game.hud.StateManager;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.PetStateMachine;
import pet.state.RidingPet;
import game.player.pet.state.BoomerangState;
import game.player.pet.state.DiveState;
import game.player.pet.state.FallState;
import game.player.pet.state.FlapState;
import game.player.pet.state.LandState;
import app.level.state.ExitState;
import app.level.state.FlipState;
import app.level.state.JumpState;
import app.level.state.LadderState;
import app.level.state.LevelExitState;
import app.level.state.ReleaseState;
import app.level.state.TimedState;
import app.level.state.WaterState;

public class BabyDragonPlayer extends RidingPet {

    public GameObjectConfig config;
    /**
     * Shared by every instance and by the state classes. loadConfig sets it and resetStatics
     * zeroes it, so a state that activates before any loadConfig reads 0.
     */
    public static float glideSpeed2;
    public static float glideGravityFactor;
    /**
     * Reentry guard for validate: while it is true, nested validate calls return at once.
     */
    public boolean closing = false;

    public BabyDragonPlayer(EntityData definition) {

        super(513, definition);

        loadTransform();
        animName = "Configs/GameObjects/Player/pets/babyDragon.csv";
    }

    /**
     * Returns both glide statics to 0 so that values from an earlier loadConfig don't carry over.
     */
    public static void resetStatics() {
        glideSpeed2 = 0;
        glideGravityFactor = 0;
    }

    /**
     * Sets a 0.2 blend for each listed from/to pair of pet animations. defineStates calls it last,
     * after the animation roles are assigned.
     */
    private void configureTransitions() {
        skeleton2.hud.setMix(Ids.PetAnims.flap, Ids.PetAnims.fall, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.fall, Ids.PetAnims.flap, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.dive, Ids.PetAnims.flap, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.glide, Ids.PetAnims.glideMove, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.glideMove, Ids.PetAnims.glide, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.flap, Ids.PetAnims.fall, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.flap, Ids.PetAnims.fall, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.swim, Ids.PetAnims.attack, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.attack, Ids.PetAnims.swim, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.swim, Ids.PetAnims.glide, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.swim, Ids.PetAnims.glideMove, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.attack, Ids.PetAnims.glide, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.attack, Ids.PetAnims.glideMove, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.glide, Ids.PetAnims.swim, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.glideMove, Ids.PetAnims.attack, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.glide, Ids.PetAnims.attack, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.glideMove, Ids.PetAnims.swim, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.swim, Ids.PetAnims.dive, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.attack, Ids.PetAnims.dive, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.flap, Ids.PetAnims.boomerang, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.boomerang, Ids.PetAnims.flap, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.flap, Ids.PetAnims.landAir, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.fall, Ids.PetAnims.landAir, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.dive, Ids.PetAnims.landAir, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.landAir, Ids.PetAnims.flap, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.landAir, Ids.PetAnims.fall, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.land, Ids.PetAnims.swim, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.land, Ids.PetAnims.attack, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.land, Ids.PetAnims.dive, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.land, Ids.PetAnims.sad, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.land, Ids.PetAnims.glide, 0.2F);
        skeleton2.hud.setMix(Ids.PetAnims.land, Ids.PetAnims.glideMove, 0.2F);
    }

    /**
     * The sensors run before stateMachine.advance, so state transitions see this frame's contacts.
     * Timers tick after the state change, and the skeleton is flipped and pushed to the renderer
     * before auto-jump and the height readings.
     */
    @Override
    public void updatePlayer() {
        mover.update();
        // Each frame, after the mover updates, its target is reset to the pet's current x and y.
        mover.setTarget(new Vec3(this.position.x, this.position.y));
        applyGravity();
        updateWallSensors();
        updateGroundSensors();
        updateCeilingSensors();
        updateObjectSensors();
        updateSpawnTimer();
        updateFacing();
        stateMachine.advance();
        tickAllTimers();
        updateAnchor();
        // A baseWidth of exactly -1 mirrors the skeleton. Any other value leaves it unflipped.
        skeleton2.hud.skeleton.setFlipX((this.baseWidth == -1));
        skeleton2.unload();
        this.renderer.update();
        applyAutoJump();
        heightAboveGround = getHeightAboveGround();
        heightBelowGround = getHeightBelowGround();
    }

    /**
     * registerStates must fill the map before the lookup of key 0 (ExitState). That state becomes
     * current silently and is activated with a null source, so its onActivate has to accept null.
     */
    @Override
    public void initState() {
        this.stateMachine = new PetStateMachine(this);
        initStateIds();
        registerStates();
        this.stateMachine.setCurrentSilently(this.states.get(Integer.valueOf(0)));
        this.stateMachine.currentState.activate(null);
    }

    /**
     * The skeleton data is loaded first so that GameAssets.babyDragon is ready for the
     * ActorSkeleton. The renderer draws that skeleton on the interactable layer.
     */
    @Override
    public void loadAssets() {
        GameAssets.loadBabyDragonSkeleton();
        skeleton2 = new ActorSkeleton(this, GameAssets.babyDragon);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        this.renderer.setLayerName("layerInteractable");
    }

    /**
     * When visible2 is set, the machine becomes movable and enters walk. Otherwise it is forced
     * into FlapState (300), unless it is already in FlapState or DiveState (4), so those two
     * states are not restarted on every call.
     */
    @Override
    public void updateAnimationSpeed() {
        if (this.visible2) {
            this.stateMachine.setMovable(true);
            this.stateMachine.enterWalkState();
        } else {
            if (this.stateMachine.currentState.stateId != 300 && this.stateMachine.currentState.stateId != 4) {
                this.stateMachine.setState(this.states.get(Integer.valueOf(300)));
            }
        }
    }

    @Override
    public void updateHudFlags() {
        super.updateHudFlags();
        StateManager.setOverlay1();
        StateManager.setMusic1();
        StateManager.setSpeed1UnlessLocked();
    }

    /**
     * The config object is created once and kept on later calls. It is rebuilt only when reload is
     * true or after validate has cleared it.
     */
    @Override
    public void loadConfig(String name, boolean reload) {
        super.loadConfig(name, reload);
        if (this.config == null || reload) {
            this.config = new GameObjectConfig("Configs/GameObjects/Player/pets/babyDragon.csv");
        }
        // Health, acceleration, velocity and restThreshold are fixed here and do not come from the
        // CSV.
        PlayerEntity.health = 5;
        this.accelerationX = this.velocityX = 5;
        this.restThreshold = -1;
        // Each read goes through readFloatConfig, so an attribute on the entity definition takes
        // precedence over the CSV value.
        this.speedFactor = readFloatConfig("runSpeedNormal");
        readFloatConfig("inAirSpeed");
        this.jumpHeight2 = readFloatConfig("jumpHeight");
        // Stored statically, so the pet that loads its config last sets these values for every
        // state that reads them.
        glideSpeed2 = readFloatConfig("glideSpeed");
        glideGravityFactor = readFloatConfig("glideGravityFactor");
    }

    /**
     * Keys are the ids the machine and the states look up, and each state also receives its own
     * key. Key 6 holds this package's FallState, while key 13 holds the level FallState. A
     * repeated call replaces the whole map.
     */
    public final void registerStates() {
        this.states = new CustomMap<>();
        this.states.put(Integer.valueOf(0), new ExitState(0, this));
        this.states.put(Integer.valueOf(12), new TimedState(12, this));
        this.states.put(Integer.valueOf(2), new WaterState(2, this));
        this.states.put(Integer.valueOf(1), new LadderState(1, this));
        this.states.put(Integer.valueOf(4), new DiveState(4, this));
        this.states.put(Integer.valueOf(6), new FallState(6, this));
        this.states.put(Integer.valueOf(5), new JumpState(5, this));
        this.states.put(Integer.valueOf(10), new BoomerangState(10, this));
        this.states.put(Integer.valueOf(9), new FlipState(9, this));
        this.states.put(Integer.valueOf(7), new LandState(7, this));
        this.states.put(Integer.valueOf(11), new ReleaseState(11, this));
        this.states.put(Integer.valueOf(300), new FlapState(300, this));
        this.states.put(Integer.valueOf(13), new app.level.state.FallState(13, this));
        this.states.put(Integer.valueOf(8), new LevelExitState(8, this));
    }

    /**
     * Takes the value from the definition's attributes, with the CSV property as the fallback, and
     * parses it as a float. config must be non-null, so this works only after loadConfig. A
     * non-numeric value makes Float.parseFloat throw NumberFormatException.
     */
    public final float readFloatConfig(String key) {
        return Float.parseFloat(this.definition.attributes.getValue(key, this.config.properties.get(key)));
    }

    @Override
    public void handleProjectileContact(PooledActor actor2) {
    }

    /**
     * Maps the generic pet animation roles onto this pet's animation ids. Several roles share one
     * id: sleep, fly and eat all use flap, celebrate uses fall, and heal uses land.
     */
    @Override
    public void defineStates() {
        this.stateFallen = Ids.PetAnims.fallen;
        this.stateBounce = Ids.PetAnims.bounce;
        this.stateRoll = Ids.PetAnims.roll;
        this.stateCelebrate = Ids.PetAnims.fall;
        this.stateSad = Ids.PetAnims.sad;
        this.stateHeal = Ids.PetAnims.land;
        this.statePanic = Ids.PetAnims.panic;
        this.stateHappy = Ids.PetAnims.happy;
        this.stateAttack = Ids.PetAnims.attack;
        this.stateSwim = Ids.PetAnims.swim;
        this.stateSleep = this.stateFly = Ids.PetAnims.flap;
        this.stateEat = this.stateFly;
        this.stateTurn = Ids.PetAnims.turn;
        this.stateSkid = Ids.PetAnims.skid;
        this.stateRoll = Ids.PetAnims.roll;
        // stateStop and stateSpawn share one id.
        this.stateStop = this.stateSpawn = 20;
        configureTransitions();
    }


    /**
     * When the pet is not invulnerable and canBeHitBy returns false, it switches to the state
     * stored under stateDeath. Otherwise, while collidable, it applies a hit of 9999.0 through the
     * other actor's physics body. A null or invisible actor is skipped.
     */
    @Override
    public void onContact(Actor actor, int otherBounds) {
        if (!this.invulnerable && !canBeHitBy(actor)) {
            this.stateMachine.setState(this.states.get(Integer.valueOf(this.stateDeath)));
        } else {
            if (this.collidable) {
                if (actor != null && actor.visible) {
                    actor.physicsBody.onHitDamage(null, 9999.0F);
                }
            }
        }
    }

    @Override
    public void validate() {
        if (closing) {
            return;
        }
        closing = true;
        if (this.config != null) {
            this.config.dispose();
        }
        // Cleared before super.validate so a later loadConfig builds a fresh GameObjectConfig. If
        // super.validate throws, closing stays true and every later validate does nothing.
        this.config = null;
        super.validate();
        closing = false;
    }

    public static void disposePools() {

    }

    @Override
    public void initShadow() {
    }
}
