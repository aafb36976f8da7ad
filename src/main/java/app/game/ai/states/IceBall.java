/*
 * Pooled homing projectile. spawn takes an instance from the pool, onLoad fills in the shot's
 * values and the instance is added to the map. Each frame updateState steers the ball toward the
 * target's position. The remove animation starts in three cases: the lifetime timer runs out, the
 * ball touches a type 11 actor, or a shooter-owned ball gets message 611. The end of that
 * animation hides the ball. The static config is read from CSV once and shared until clearConfig
 * clears it.
 */
package app.game.ai.states;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.RectCollider;
import app.core.AnimationController;
import app.game.actor.ActorParams;
import e.b.a.u.r.e_2;
import game.assets.Ids.AnimationIds;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Params;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Timer;
import game.core.Vec3;
import app.debug.Debug;

public class IceBall extends PooledActor
{
	/**
	 * Shared by all instances and read lazily on the first construction; after clearConfig the
	 * next constructor reads it again.
	 */
	public static GameObjectConfig config;
	/**
	 * Animation state id while travelling; damage, expiry and message 611 act only while this
	 * state is current.
	 */
	public int flyState;
	public Actor owner;
	/**
	 * Lifetime of one shot; onLoad sets its duration from the spawn params and restarts it.
	 */
	public Timer explosionTimer;
	public int removeStateId;
	/**
	 * The same Vec3 object as the target's position, so steering follows the target as it moves.
	 */
	public Vec3 targetPos;
	public float damageMultiplier;
	/** Set while the ball is in play (onLoad/loadConfigs). */
	public boolean active;

	public IceBall()
	{
		super(1323);
		// Components are built once per instance; per-shot values are written later in onLoad.
		this.loadConfigs();
	}

	public static void clearConfig()
	{
		config = null;
	}

	public static IceBall spawn(ActorParams p)
	{
		// obtain can return null when the pool is empty; that null is logged and returned, so
		// callers must check it.
		IceBall item = (IceBall) pool.obtain(IceBall.class);
		if (item == null)
		{
			Debug.log("ICE BULLET POOL IS EMPTY", (short) 2);
		} else
		{
			item.onLoad(p);
			EntityCreatorJA3.addToList(MapManager.getInstance(), item, item.name);
		}
		return item;
	}

	/**
	 * Pooled instances are reused, so every per-shot field is set again here. posZ is also stored
	 * in drawOrder.
	 */
	@Override
	public void onLoad(Params params)
	{
		// The shot values come in the spawnAt slots ActorBase.applyParams reads: value0..2 position
		// (z = draw order), value3/4 velocity, value5/6 scale, value7 rotation, value11 gravity,
		// value12 damage. The target is animationTarget, the shooter parentActor.
		ActorParams p = params.effect;
		// The flight animation restarts because a reused ball may have ended in its remove state.
		skeleton2.setState(flyState, true, -1);
		// The layer is set again because createComponentsAll leaves it on enemyExplosion.
		renderer.setLayer("enemyBulletNonDestroyable");
		position.setXYZ(p.value0, p.value1, drawOrder = p.value2);
		rotation = p.value7;
		setScale(p.value5, p.value6);
		hitDamage = p.value12;
		previousPosition.setXY(p.value3, p.value4);
		velocityY = p.value11; //Gravity
		currentSpeed = p.speed;
		targetPos = p.animationTarget.position;
		setHidden(false);
		// velocityX and accelerationX hold HP in loadStats; each shot sets them to 1.
		velocityX = 1f;
		accelerationX = 1f;


		explosionTimer.setDuration(p.lifetime);
		explosionTimer.start();
		reset();
		active = true;
		// Message 611 only takes effect when this shooter is non-null.
		owner = p.parentActor;
	}

	public final void loadStateIds()
	{
		this.flyState = AnimationIds.FlyId;
		this.removeStateId = AnimationIds.idlestate;
	}

	public void loadConfigs()
	{

		// Order matters: config must exist before loadStats reads its defaults, and the state ids
		// must be set before the skeleton enters flyState.
		loadStateIdsAll();
		loadStats();
		loadStateIds();
		createComponentsAll();
		skeleton2.setState(flyState, true, -1);
		// Created with zero duration; onLoad gives it the real lifetime.
		explosionTimer = new Timer(0);
		active = true;
	}

	public final void deactivateStateHook()
	{
		setHidden(true);
	}

	public void loadStateIdsAll()
	{
		if (config == null)
		{
			config = new GameObjectConfig("Configs/GameObjects/IceBall.csv");
		}

	}

	public void loadStats()
	{
		if (definition != null)
		{
			// Each missing attribute falls back to the config value as text. A malformed value
			// throws NumberFormatException. HP goes into both velocityX and accelerationX.
			accelerationX = velocityX = Float.parseFloat(definition.attributes.get("HP", "" + config.hp));
			hitDamage = Float.parseFloat(definition.attributes.get("damage", "" + config.damage));
			damageMultiplier = Float.parseFloat(definition.attributes.get("damageMultiplier", "" + config.damageMultiplier));
			currentSpeed = Float.parseFloat(definition.attributes.get("speed", "" + config.speed));
			velocityY = Float.parseFloat(definition.attributes.get("gravity", "" + config.gravity));
			depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
			id = Integer.parseInt(definition.attributes.get("type", "" + config.type));

		} else
		{
			// With no definition, id 1 selects flight in updateState and the always-true hit
			// tests.
			id = 1;
		}
	}

	public final void createComponentsAll()
	{
		GameAssets.additiveVfx();
		skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
		renderer = new RectCollider(this);
		renderer.setLayer("enemyExplosion");
	}

	@Override
	public void onMessage(int trackIndex, Actor entity)
	{
		super.onMessage(trackIndex, entity);
		// Message 611 ends a flight only for a ball with a shooter that is still in flyState;
		// otherwise it is ignored.
		if (trackIndex == 611 )
		{
			if (owner != null)
			{
				if (skeleton2.originX == flyState)
				{
					{
						skeleton2.setState(removeStateId,true,1);

					}
				}
			}
		}
	}

	@Override
	public void onAnimationEnd(int trackIndex)
	{
		// Only the end of the remove animation hides the ball.
		if (trackIndex == removeStateId)
		{
			deactivateStateHook();
		}
	}

	@Override
	public void onEvent(int trackIndex, float normalizedTime, String tag)
	{

	}

	/**
	 * Always returns false. A flying ball touching a type 11 actor hurts it (message 600: its
	 * damage) and starts the removal animation.
	 */
	@Override
	public boolean canCollideWith(PooledActor other)
	{
		if (other.typeId == 11)
		{
			// The flyState check limits damage to one hit, because the state changes to removal
			// right away.
			if (skeleton2.originX == flyState)
			{
				{
					other.onMessage(600, this);
					skeleton2.setState(removeStateId,true,1);

				}
			}
		}
		return false;
	}

	@Override
	public void updateState()
	{
		// id 0 keeps the ball still; 1 and any other value fly.
		switch (id)
		{
			case 0:
				updateIdle();
				break;
			case 1:
				updateFlight();
				break;
			default:
				updateFlight();
				break;
		}

		skeleton2.unload();
		renderer.update();
	}

	@Override
	public void render(e_2 colorBatch, Vec3 aPosition)
	{
		AnimationController.playAnimation(colorBatch, skeleton2.hud.skeleton, aPosition, true);
		renderer.render(colorBatch, aPosition);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Only instances without a definition go back to the pool.
		if (definition == null)
		{
			pool.free(this);
		}

	}

	public final void updateFlight()
	{
		if (explosionTimer.hasFinished())
		{
			// The check keeps a ball that is already being removed from restarting its remove
			// animation.
			if (skeleton2.originX == flyState)
			{
				skeleton2.setState(removeStateId, true, 1);

			}
			explosionTimer.stop();
		}

		// steer towards the target
		float angle = (float) GeometryUtils.angleBetween(position, targetPos);
		// Rotation eases toward the target angle with factor 0.08 instead of snapping, so the ball
		// curves.
		rotation = GeometryUtils.lerpAngle(rotation, angle, 0.08f);
		rotation = GeometryUtils.normalizeAngle(rotation);
		// Heading scales each speed component; for example, at rotation 0 the ball moves by
		// previousPosition.x along x and not at all along y.
		position.x += previousPosition.x * GeometryUtils.cos(rotation);
		position.y += previousPosition.y * -GeometryUtils.sin(rotation);
	}

	public final void updateIdle()
	{

	}

	@Override
	public boolean isHitBy(ScaledRect b)
	{
		// Type 1 balls report a hit for any rectangle; other types use the inherited test.
		switch (id)
		{
			case 0:
				return super.isHitBy(b);
			case 1:
				return true;
		}
		return super.isHitBy(b);
	}

	@Override
	public boolean intersects(ScaledRect b)
	{
		// Same rule as isHitBy: type 1 intersects anything.
		switch (id)
		{
			case 0:
				return super.intersects(b);
			case 1:
				return true;
		}
		return super.intersects(b);
	}

	@Override
	public void onReset()
	{

	}

	@Override
	public void initAfterLoad()
	{

	}
}
