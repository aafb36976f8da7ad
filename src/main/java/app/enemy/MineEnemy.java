/*
 * Defines a stationary mine enemy that fires through a Trap when its state machine enters certain
 * states, and keeps a thrust effect on each of two skeleton bones. Construction loads the
 * animation and a shared CSV config, builds the renderer, reads stats from the entity definition
 * with config fallbacks, chooses animations by the flying flag, then finds the bones and creates
 * the Trap. createCondition and createState map state-graph keys to condition and task objects.
 * Each draw refreshes the bone effects before EnemyMovement.draw. validate releases the Trap and
 * the bone arrays under a re-entry guard.
 */
package app.enemy;

import app.ai.state.Condition;
import app.collider.AdBanner;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.ai.conditions.CooldownOverCondition;
import app.game.ai.conditions.IsDepletedCondition;
import app.game.ai.conditions.PlayerInRangeCondition;
import app.game.ai.conditions.PowerReadyCondition;
import app.game.ai.conditions.ReachedLimitCondition;
import app.game.behavior.combat.CollisionBehavior;
import app.game.behavior.combat.FireBehavior;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Trap;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Switch;
import game.core.Vec3;
import enemy.behavior.AimBehavior;
import enemy.behavior.TrackedAimBehavior;
import game.entity.state.IdleState;
import game.entity.state.WaitState;

public class MineEnemy extends EnemyEntity {
	
    /**
     * Shared by all mines and built lazily by loadConfig; loadStats and applyConfig read it.
     */
    public static GameObjectConfig config;
    /**
     * Created in init and used by shootBullet. validate nulls it, so shootBullet must not run
     * after validate.
     */
    public Trap bulletFactory;
	/**
	 * Filled by initBones with two bones looked up by name; updateBones walks it by index
	 * alongside boneSprites.
	 */
	public e.c.a.e_2[] bones;
	/**
	 * Runs parallel to bones, one thrust effect per bone. Entries start null and are spawned by
	 * the first updateBones.
	 */
	public Vfx[] boneSprites;
	/**
	 * Set by loadStats from the withFly attribute and read by applyFlyingStats, so loadStats must
	 * run first.
	 */
	public boolean flying;
	/** Scales every hit this mine takes. */
	public float damageTakenMultiplier = 1.0f;
	/**
	 * Re-entry guard for validate: it stays true while the release steps and super.validate run.
	 */
	public boolean disposing = false;

	public MineEnemy(EntityData owner_) {
		super(109, owner_);
		init();
	}
	
    public static void disposePools() {
        if (config != null) config.dispose();
        config = null;
    }

    public static void clearSharedConfig() {
		config = null;
    }

    @Override
    public Condition createCondition(String key) {
    	
        // An unknown key returns null without any report, unlike createState.
        return switch (key) {
            case "IsDead" -> new IsDepletedCondition();
            case "CanAttack" -> new PowerReadyCondition();
            case "IsAttackLoopComplete" -> new CooldownOverCondition();
            case "IsPlayerInRange" -> new PlayerInRangeCondition();
            case "IsIdleLoopComplete" -> new ReachedLimitCondition();
            default -> null;
        };
        
    }

    @Override
    public Task createState(String stateName) {
    	
    	// Six state names are supported; any other is reported through ErrorReporter and yields
    	// null.
    	switch (stateName) {
    	
			case "Die":
				return new CollisionBehavior(this);
				
			case "FollowPath":
				return new AimBehavior(this);
				
			case "ShootPath":
				return new TrackedAimBehavior(this);
				
			case "Idle":
				return new WaitState(this);

			case "Patrol":
				return new IdleState(this);
				
			case "Attack":
				return new FireBehavior(this, false);

			default:
				ErrorReporter.reportError("State Missing " + stateName + " For Entity = " + MineEnemy.class.getSimpleName());
				return null;
    	}

	}

	@Override
	public void onUnhandledFloatSwitch(Switch switch_, String name, float value) {
		super.onUnhandledFloatSwitch(switch_, name, value);

		switch (name) {
		case "gravity":
			this.alpha2 = (value);

		}
	}

	@Override
    public void onStateChanged(Task newState) {
        // Entering state 16 or 21 fires shootBullet; any other state does nothing here.
        switch (newState.state) {
            case 16, 21 -> shootBullet();
        }
    }

    @Override
    public void updateEntity() {
        skeleton2.unload();
        renderer.updatePosition();
        stateMachine.update();
        
        skeleton2.hud.skeleton.p(baseHeight == 1);
    }
    

	public final void initBones() {

		// The bones can only be looked up after initRenderer has built skeleton2, which is why
		// init calls initBones later.
		bones = new e.c.a.e_2[] { skeleton2.hud.skeleton.a("bone12"), skeleton2.hud.skeleton.a("bone9") };
		boneSprites = new Vfx[bones.length];

	}

	public void init() {

		// The animation loads before initRenderer, which uses GameAssets.mineAnimation. loadConfig
		// precedes loadStats, and loadStats precedes applyFlyingStats because it sets flying.
		GameAssets.loadMineAnimation();
		loadConfig();
		initRenderer();
		loadStats();
		applyFlyingStats();
        applyConfig(config);
		initBones();
		stationary = true;
		// shootBullet needs this Trap, so any state that fires must be entered only after init has
		// created it.
		bulletFactory = new Trap();
		stateMachine.currentState = states.get(initialState);
		stateMachine.currentState.addChild(null);
	}

	public final void loadConfig() {

		if (config == null)
			config = new GameObjectConfig("Configs/GameObjects/enemies/groundEnemies/EnemyMine.csv");
	}
	
	public final void updateBones() {
		for (int i = 0; i < bones.length; i++) {
			var bone = bones[i];
			
			// A new effect is spawned when none exists yet or the previous one is hidden, so each
			// bone keeps one live effect. The new effect is drawn one drawOrder below the mine.
			if (boneSprites[i] == null || boneSprites[i].isHidden()) {
				boneSprites[i] = Vfx.spawnOnSource(Vfx.mineThrust, bone, true, 1, bone.g(), getAlphaScale() / 3, this);
	            boneSprites[i].drawOrder = (drawOrder - 1);
			}


            var toDraw = boneSprites[i];
            var angle = bone.g();
            // baseHeight serves as the facing value. With -1 the bone angle is used as is; any
            // other value gives 180 minus the angle, so a bone angle of 30 becomes a rotation of
            // 150.
            int facingDirection = this.baseHeight;

            // mirror the bone angle unless facing left
            if (facingDirection != -1)
            {
                toDraw.rotation = 180 + -angle;
            }
            else
            {
                toDraw.rotation = angle;
            }
		}
	}

	public final void initRenderer() {
		skeleton2 = new ActorSkeleton(this, GameAssets.mineAnimation);
		renderer = new AdBanner(skeleton2.hud.skeleton);
		renderer.setLayerByName("enemyLayer");
	}

	@Override
	public void updateBounds() {
		// The box is centered horizontally on position.x: with width 100, alpha scale 1 and x of
		// 500, startX is 450 and targetX is 550. Vertically it reaches one scaled height above and
		// below position.y, so it is twice the skeleton height tall.
		startX = (position.x - skeleton2.getWidth() * getAlphaScale() / 2);
		targetX = (position.x + skeleton2.getWidth() * getAlphaScale() / 2);
		startY = (position.y - skeleton2.getHeight() * getScaleY());
		targetY = (position.y + skeleton2.getHeight() * getScaleY());
	}

	public final void applyFlyingStats() {

		// Patrol and idle share the fly or ground animation; die and attack both use the attack
		// animation.
		int id = flying ? Ids.mine.fly : Ids.mine.ground;
		patrolAnimation = id;
		idleAnimation = id;
		dieAnimation = attackAnimation = Ids.mine.attack;

	}

	@Override
	public void draw(e.b.a.u.r.e_2 batch, Vec3 offset) {
		
		// The bone effects are updated on every draw, before the body itself is drawn.
		updateBones();
		
		EnemyMovement.draw(this, batch, offset);
	}

	@Override
	public void loadStats() {

		// Each stat falls back to the config value converted to a string; a non-numeric value
		// throws NumberFormatException.
		velocityX = accelerationX = Float.parseFloat(definition.attributes.get("HP", "" + config.hp));
		hitDamage = (Float.parseFloat(definition.attributes.get("damage", "" + config.damage)));
		previousPosition.x = targetSpeed = (Float.parseFloat(definition.attributes.get("speed", "" + config.speed)));
		alpha2 = (Float.parseFloat(definition.attributes.get("gravity", "" + config.gravity)));
		depth = (Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity)));

		// shootBullet later doubles attackRange for both of its size arguments.
		attackRange = (Float.parseFloat(definition.attributes.get("range", "" + config.range)));

		attackLoop = (Integer.parseInt(definition.attributes.get("attackLoop", "" + config.attackLoop)));
		idleLoop = (Integer.parseInt(definition.attributes.get("idleLoop", "" + config.idleLoop)));
		unionByDefault = (Boolean.parseBoolean(definition.attributes.get("checkBothSide", "" + config.checkBothSide)));
		
		wedgeSpan = (Float.parseFloat(definition.attributes.get("rangeAngle", "" + config.rangeAngle)));
		
		// withFly has a literal default of true instead of a config fallback, so a definition that
		// lacks it produces a flying mine.
		flying = (Boolean.parseBoolean(definition.attributes.get("withFly", "true")));

	}

	@Override
	public void onCollide(PooledActor other) {
		// Nothing
	}

	@Override
	public void onReset() {
		// Nothing
	}

    @Override
    public void validate() {
		
		if (disposing)
		{
			return;
		}
		
		disposing = true;
		
        // The Trap is released before the references are cleared. super.validate runs last, while
        // disposing is still true, so any nested validate returns early.
        if (bulletFactory != null)
            bulletFactory.validate();
        bulletFactory = null;
    
        bones = null;
        boneSprites = null;

        super.validate();
        
        disposing = false;
    }

	@Override
	public void onHitDamage(Actor i, float damage) {

		// Hits are ignored once velocityX is zero or below, and also when they come from a
		// non-damageable actor; a null actor still deals damage.
		if (velocityX <= 0)
			return;
		
		if (i != null && !i.damageable)
			return;
		
		// For example, 10 damage with a multiplier of 0.5 lowers velocityX by 5. A single hit can
		// push it below zero.
		velocityX -= (damage * damageTakenMultiplier);

	}


	@Override
	public void shootBullet() {
        // Both size arguments are twice attackRange, so a range of 40 gives 80 and 80; the scale
        // argument is twice the alpha scale.
        bulletFactory.initWithRotation(position, attackRange * 2f, attackRange * 2f, "enemyBulletNonDestroyable", 1, Vfx.spikyExplosionA, getAlphaScale() * 2, 1, -1);		
	}

}
