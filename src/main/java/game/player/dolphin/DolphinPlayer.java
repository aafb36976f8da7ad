/*
 * Drives the dolphin pet: it builds the skeleton and its animation mixes, loads its numbers from
 * the dolphin CSV, fills a map of states keyed by integer id, and runs one frame of physics,
 * sensors and state logic in updatePlayer. Water entry happens in canCollideWith when position.y
 * reaches a WaterLayer's bottom edge. Exit happens in updatePlayer when position.y is back at or
 * below that edge. The splashed flag and parent2 carry this between the two methods. initState
 * calls initActions and then picks the default state from the map it built, and loadConfig creates
 * config before readFloatConfig reads from it.
 */
package game.player.dolphin;

import app.collider.Layers;
import app.core.CustomMap;
import app.game.actor.ActorBase;
import app.hud.containers.OxygenHud;
import app.level.state.ExitState;
import app.level.state.FallState;
import app.level.state.LevelExitState;
import app.level.state.ReleaseState;
import app.level.state.TimedState;
import app.level.state.TimerState;
import app.playerbullets.DolphinWave;
import app.water.WaterLayer;
import e.c.a.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;
import game.hud.StateManager;
import game.player.dolphin.state.IceStoneState;
import game.player.dolphin.state.LeapState;
import game.player.dolphin.state.MoveState;
import game.player.dolphin.state.SlowRunState;
import game.player.state.JumpState;
import app.game.progress.PlayerSwitcher.PlayerState;
import pet.state.PetStateMachine;
import pet.state.RidingPet;

public class DolphinPlayer extends RidingPet {
    /**
     * Re-entry guard for validate: it is true while validate runs, so a nested call returns at
     * once.
     */
    public boolean disposing = false;
    public e_2 shootAnimation;

    public GameObjectConfig config;
    public DolphinPlayer(EntityData data) {
        super(511, data);
        // animName is assigned only after loadTransform, so loadTransform runs before this class
        // sets animName.
        loadTransform();
        animName = "Configs/GameObjects/Player/pets/dolphin.csv";
    }

    @Override
    public void initStatePools() {
        super.initStatePools();
        // powerUp later calls DolphinWave.spawn, so this runs during pool setup, after the base
        // pools.
        ActorBase.registerDolphinWavePool();
    }


    @Override
    public void updatePlayer() {
        // Leave the water layer once back past its surface
        if (parent2 != null && position.y <= parent2.renderer.getBottom()) {
            // Surface timers, the splash, parent2 and splashed are all reset together, so
            // canCollideWith can detect the next entry.
            resetSurfaceTimers ();
            WaterLayer flo = (WaterLayer) parent2;
            flo.applySplash(this);
            parent2 = null;
            splashed = false;
        }
        // The hitbox is cleared and placed at the current position on every frame, before any
        // movement step runs.
        hitbox.clear();
        hitbox.setPosition(new Vec3(position.x, position.y));

        // Gravity, sensors and movement run before stateMachine.advance, so the current state
        // decides with this frame's results; the anchor and timers are updated after it.
        applyGravity();
        updateGroundSensors();
        updateWallSensors();
        updateCeilingSensors();
        updateSpawnTimer();
        updateMovement();
        updateFacing();
        stateMachine.advance();
        updateAnchor();
        tickAllTimers();
        boolean direction;
        // True only when baseWidth is exactly -1; any other value, including 0, gives false.
        direction = baseWidth == -1;
        skeleton2.hud.skeleton.p(direction);

        skeleton2.unload();
        renderer.update();

        updateSurface();
        // While in water, the health percent is set back to 100 on every frame.
        if (splashed) {
            resetHealthPercent();
        }
        // Heights are sampled last, after this frame's movement and surface update.
        heightAbove = getHeightAboveGround();
        heightBelow = getHeightBelowGround();
    }

    @Override
    public void powerUp(String type) {
        // The effect is placed using values from shootAnimation, with baseWidth, the dolphin's
        // hitDamage and a draw order one above its own. That same effect object is then passed to
        // DolphinWave.spawn.
        effects.effect.spawnAt(
        shootAnimation.n(),
            shootAnimation.o(),
            baseWidth,
            0f,
            .2f,
            1f,
            1f,
            0f,
            hitDamage,
            drawOrder + 1f
        );
        DolphinWave.spawn(effects.effect);
    }

    @Override
    public void restoreState(PlayerState ps) {
        // super.restoreState runs first, so the values set here replace its values. Air follows
        // health linearly: savedX 50 gives healthPercent 50 and airValue 0.5 × MAX_AIR, and savedX
        // 100 gives the full MAX_AIR.
        super.restoreState(ps);
        OxygenHud.getInstance().startRetracting();
        healthPercent = ps.savedX;
        airValue = (healthPercent / 100f) * MAX_AIR;
    }

    @Override
    public void initState() {
        // Builds a fresh machine and fills the states map through initActions. It then installs
        // the default state without a transition and activates that state directly, with null as
        // the previous state.
        stateMachine = new PetStateMachine(this);
        initStateIds();
        initActions();
        stateMachine.setCurrentSilently(states.get(stateDefault));
        stateMachine.currentState.activate(null);
        setMovable(true);
    }

    @Override
    public void dealDamage(Actor actor, int amount, boolean bypassInvuln, boolean checkInvulnerability) {
        // Damage is ignored when the dolphin is invulnerable and bypassInvuln is false, when no
        // state machine exists yet, or when isPersistent() is true. Otherwise the dolphin enters
        // the hurt state, gets damage timers 0.20 and 1.5, and is made unable to move.
        if ((!bypassInvuln && invulnerable) || stateMachine == null || isPersistent()) {
            return;
        }
        stateMachine.enterHurtState();
        setDamageTimes(.20f, 1.5f);
        setMovable(false);
    }

    /**
     * Empty override with no super call, so the base shadow setup never runs for the dolphin.
     */
    @Override
    public void initShadow() {

    }

    /**
     * Empty override with no super call, so the base animation speed update never runs.
     */
    @Override
    public void updateAnimationSpeed() {

    }

    @Override
    public void initSkeleton() {
        // Assets must be loaded before ActorSkeleton reads GameAssets.dolphinPetSprite.
        GameAssets.loadDolphinSkeleton();
        skeleton2 = new ActorSkeleton(this, GameAssets.dolphinPetSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        renderer.setLayerName("layerInteractable");
        // Bone the power-up effect is spawned from
        shootAnimation = skeleton2.hud.skeleton.a("shoot");

        // Set mixing rules
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_IDLE, Ids.Dolphin.ANIM_SWIM, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_SWIM, Ids.Dolphin.ANIM_IDLE, .6f);

        // Each call sets one direction only, and the two directions of a pair can differ. For
        // example, ICE_STONE to IDLE blends over 0.6, but IDLE to ICE_STONE uses 0.06, so changes
        // into the ice-stone animations are nearly instant.
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_ICE_STONE, Ids.Dolphin.ANIM_ICE_STONE_MOVING, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_ICE_STONE_MOVING, Ids.Dolphin.ANIM_ICE_STONE, .6f);

        skeleton2.hud.setMix(Ids.Dolphin.ANIM_SWIM, Ids.Dolphin.ANIM_ICE_STONE_MOVING, .06f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_IDLE, Ids.Dolphin.ANIM_ICE_STONE_MOVING, .06f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_ICE_STONE_MOVING, Ids.Dolphin.ANIM_SWIM, .06f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_ICE_STONE, Ids.Dolphin.ANIM_SWIM, .06f);

        skeleton2.hud.setMix(Ids.Dolphin.ANIM_ICE_STONE_MOVING, Ids.Dolphin.ANIM_IDLE, .06f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_ICE_STONE, Ids.Dolphin.ANIM_IDLE, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_IDLE, Ids.Dolphin.ANIM_ICE_STONE, .06f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_SWIM, Ids.Dolphin.ANIM_ICE_STONE, .06f);

        // The jump chain START, UP, FALL, LAND uses 0.6 at each step, the same order in which
        // LeapState.handleEvent advances.
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_SWIM, Ids.Dolphin.ANIM_JUMP_START, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_JUMP_START, Ids.Dolphin.ANIM_JUMP_UP, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_JUMP_UP, Ids.Dolphin.ANIM_JUMP_FALL, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_JUMP_FALL, Ids.Dolphin.ANIM_JUMP_LAND, .6f);

        skeleton2.hud.setMix(Ids.Dolphin.ANIM_JUMP_LAND, Ids.Dolphin.ANIM_SWIM, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_JUMP_LAND, Ids.Dolphin.ANIM_IDLE, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_SAD, Ids.Dolphin.ANIM_SWIM, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_SAD, Ids.Dolphin.ANIM_IDLE, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_JUMP_LAND, Ids.Dolphin.ANIM_ICE_STONE_MOVING, .6f);
        skeleton2.hud.setMix(Ids.Dolphin.ANIM_JUMP_LAND, Ids.Dolphin.ANIM_ICE_STONE, .6f);
    }

    @Override
    public boolean canCollideWith(PooledActor actor2) {
        // Only actors with typeId 503 count as water here; they are cast to WaterLayer.
        if (actor2.typeId == 503) {
            // Enter the water layer once at or past its surface
            if (!splashed && position.y >= actor2.renderer.getBottom()) {
                WaterLayer floater = (WaterLayer) actor2;
                floater.applySplash(this);
                // splashed stops the splash from repeating on later collisions while the dolphin
                // stays in. The machine, if present, is switched to the shared JumpState instance.
                splashed = true;
                parent2 = actor2;

                if (machine != null)
                    machine.changeState(JumpState.getInstance());

            }
        }
        // Whether or not a splash happened, the base class decides the collision result.
        return super.canCollideWith(actor2);
    }

    @Override
    public void updateHudFlags() {
        super.updateHudFlags();
        StateManager.setOverlay1();
        StateManager.setMusic1();
        StateManager.setSpeed1UnlessLocked();
    }

    @Override
    public void setDefaultState() {
        // With killOnDie set, the dolphin goes to the jump state with damage timers set and
        // movement enabled; otherwise it goes straight to the default state.
        if (killOnDie) {
            stateMachine.setState(states.get(stateJump));
            setDamageTimes(.20f, 1.5f);
            setMovable(true);
        } else
            stateMachine.setState(states.get(stateDefault));
    }

    @Override
    public void loadConfig(String animName, boolean fullReload) {
        super.loadConfig(animName, fullReload);
        // config is built once and reused across later calls unless fullReload is true. It must
        // exist before the readFloatConfig calls below.
        if (config == null || fullReload)
            config = new GameObjectConfig("Configs/GameObjects/Player/pets/dolphin.csv");

        loadHealth("dolphin");
        restThreshold = 1;

        // Each value goes through readFloatConfig, so an attribute on the entity definition
        // overrides the CSV value.
        jumpHeight2 = readFloatConfig("jumpHeight");
        speedFactor = readFloatConfig("runSpeedNormal");
        hitDamage =  readFloatConfig("damage");
    }

    @Override
    public void defineStates() {
        // Several slots share animations: stateSwim and stateCelebrate both resolve to ANIM_IDLE,
        // while stateAttack uses ANIM_SWIM.
        stateFallen = Ids.Dolphin.ANIM_FALLEN;
        stateSwim = Ids.Dolphin.ANIM_IDLE;
        stateHeal = Ids.Dolphin.ANIM_HEAL;
        statePanic = Ids.Dolphin.ANIM_PANIC;
        stateHappy = Ids.Dolphin.ANIM_HAPPY;
        stateAttack = Ids.Dolphin.ANIM_SWIM;
        stateSad = Ids.Dolphin.ANIM_SAD;
        stateRoll = Ids.Dolphin.ANIM_ROLL;
        stateBounce = Ids.Dolphin.ANIM_BOUNCE;
        stateCelebrate = stateSwim;
    }

    @Override
    public void enterStopState() {
        if (stateMachine == null)
            return;
        // In initActions, ids 4 and 10 are LeapState and IceStoneState. Example: from MoveState
        // (1) the machine switches to IceStoneState (10). If the dolphin is already leaping or in
        // the ice stone, nothing changes, so a leap is not cut short.
        var curr = stateMachine.currentState.stateId;
        if (curr == 4 || curr == 10)
            return;
        stateMachine.setState(states.get(10));
    }

    @Override
    public void validate() {
        // disposing blocks re-entry while the config is disposed and super.validate runs. It is
        // cleared at the end so a later validate works again.
        if (disposing)
            return;
        disposing = true;
        if (config != null)
            config.dispose();

        config = null;
        shootAnimation = null;
        super.validate();
        disposing = false;
    }

    public final void initActions() {
        // Replaces the states map with ten states keyed by their ids, each given this dolphin as
        // its pet. After that, stateHold and stateHover are set to the same id as stateGround.
        states = new CustomMap<>();
        var c = this;
        states.put(0, new ExitState(0, c));
        states.put(12, new TimedState(12, c));
        states.put(10, new IceStoneState(10, c));
        states.put(1, new MoveState(1, c));
        states.put(9, new SlowRunState  (9, c));
        states.put(11, new ReleaseState (11, c));
        states.put(7, new TimerState(7, c));
        states.put(8, new LevelExitState   (8, c));
        states.put(4, new LeapState   (4, c));
        states.put(13, new FallState(13, c));
        stateHold = stateHover = stateGround;
    }

    public final float readFloatConfig(String key) {
        // An attribute in the entity definition wins over the CSV value. config must not be null,
        // because its lookup runs even when the attribute exists. If neither source has the key,
        // Float.parseFloat receives null and throws; a non-numeric string throws
        // NumberFormatException.
        var str = definition.attributes.getOrDefault(key, config.properties.get(key));
        return Float.parseFloat(str);
    }

    public void resetHealthPercent() {
        // Called from updatePlayer on every frame the dolphin is splashed.
        healthPercent = 100;
    }
}
