/*
 * Bomb enemy that falls under gravity in walkState until the ground probe finds a collider, then
 * switches to chaseState. In chase it faces the hero and walks, turning back when the probe ahead
 * meets a collider that is not a passable slope. A type 11 actor landing on a chasing bomb stomps
 * it: stompedState leads to stunnedState, where the bomb becomes collidable and its fuse starts.
 * Other contacts with a type 11 actor while walking or chasing, and any visible actor touching it
 * while stunned, explode the bomb. Fuse expiry explodes it too. onHold freezes it and deactivate
 * throws it as a player bullet.
 */
package app.game.ai.states;

import app.collider.Collider;
import app.collider.Layers;
import app.core.AnimationController;
import app.enemy.state.EnemyEntity;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Ids.Sounds;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.gameplay.GameplayScreen;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.Actor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Timer;
import game.core.Vec3;

public class WalkingBomb extends PooledActor
{
	public static GameObjectConfig config;
	public int walkState;
	public int chaseState;
	public int stompedState;
	public int stunnedState;
	/**
	 * Horizontal speed applied by message 604; velY is its upward counterpart.
	 */
	public float shootSpeedX;
	public float velY;
	/**
	 * Velocity given to the bomb in deactivate, with the y part negated to point up.
	 */
	public float throwSpeedX;
	public float throwSpeedY;
	/**
	 * Fuse built in loadStats from destroyTime; it starts after a stomp or a throw and is stopped
	 * by onHold.
	 */
	public Timer destroyTimer;
	public float damageMultiplier;
	/** Result of the last front probe in chasePlayer (the bomb's canMove). */
	public boolean edgeAhead;


	public WalkingBomb(EntityData entityData)
	{
		super(1324, entityData);
		init();
	}

	public final void loadStateIds()
	{
		this.walkState = Ids.bombStates.walk;
		this.chaseState = Ids.bombStates.chase;
		this.stompedState = Ids.bombStates.stomped;
		this.stunnedState = Ids.bombStates.stunned;
	}

	public void init()
	{
		// Config must load before loadStats reads its defaults, and state ids before walkState is
		// set.
		loadConfig();
		loadStats();
		loadStateIds();
		createComponents();
		skeleton2.setState(walkState, true, -1);

	}

	public final void loadConfig()
	{
		if (config == null)
		{
			config = new GameObjectConfig("Configs/GameObjects/WalkingBomb.csv");
		}

	}

	public void loadStats()
	{
		if (definition != null)
		{
			// HP goes into both accelerationX and velocityX; chasePlayer checks velocityX > 0.
			accelerationX = velocityX = Float.parseFloat(definition.attributes.get("HP", "" + config.hp));
			hitDamage = Float.parseFloat(definition.attributes.get("damage", "" + config.damage));
			damageMultiplier = Float.parseFloat(definition.attributes.get("damageMultiplier", "" + config.damageMultiplier));
			currentSpeed = Float.parseFloat(definition.attributes.get("speed", "" + config.speed));
			velocityY = Float.parseFloat(definition.attributes.get("gravity", "" + config.gravity));
			depth = Float.parseFloat(definition.attributes.get("maxDownwardVelocity", "" + config.maxDownwardVelocity));
			id = Integer.parseInt(definition.attributes.get("type", "" + config.type));
			// Horizontal speed starts at walking speed; updateState multiplies it by baseWidth for
			// direction.
			previousPosition.x = currentSpeed;


			// These four speeds fall back to the config properties, then to "0".
			shootSpeedX = Float.parseFloat(definition.attributes.get("shootSpeedX", config.properties.get("shootSpeedX", "0")));
			velY = Float.parseFloat(definition.attributes.get("shootSpeedY", config.properties.get("shootSpeedY", "0")));

			throwSpeedX = Float.parseFloat(definition.attributes.get("throwSpeedX", config.properties.get("throwSpeedX", "0")));
			throwSpeedY = Float.parseFloat(definition.attributes.get("throwSpeedY", config.properties.get("throwSpeedY", "0")));

			// The bomb stays non-collidable until the stomp animation ends.
			collidable = false; //initial

			float time = Float.parseFloat(definition.attributes.get("destroyTime", "" + config.destroyTime));
			destroyTimer = new Timer(time);
		}
	}

	public void createComponents()
	{
		skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
		renderer = new Layers(skeleton2.hud.skeleton,this);
		renderer.setLayer("enemyBulletNonDestroyable");
	}

	public static void clearConfig()
	{
		config = null;
	}

	@Override
	public void onAnimationEnd(int trackIndex)
	{
		// When the stomp ends, the bomb becomes stunned, moves to layerInteractable, turns
		// collidable and starts its fuse.
		if (trackIndex == stompedState)
		{
			skeleton2.setState(stunnedState, false, -1);
			renderer.setLayer("layerInteractable");
			collidable = true;
			destroyTimer.start();
		}
	}

	@Override
	public void onEvent(int trackIndex, float normalizedTime, String tag)
	{

	}

	@Override
	public void onMessage(int trackIndex, Actor entity)
	{
		super.onMessage(trackIndex, entity);
		if (trackIndex == 604)
		{
			// y grows downward here (the ground probe looks below position.y), so the negated velY
			// launches the bomb upward.
			previousPosition.y = -velY;
			previousPosition.x = shootSpeedX;
		}
	}

	@Override
	public boolean canCollideWith(PooledActor other)
	{
		// Actors that are not type 11 are hurt only while visible and only when the bomb is
		// stunned.
		if (other.typeId != 11)
		{
			if (other.visible && skeleton2.originX == stunnedState)
			{
				other.onHitDamage(this, hitDamage);
				Vfx.spawnSimple(Vfx.explosiveExplosionBig, position.x, position.y, false, 1, this);
				deactivateStateHook();
			}
		} else
		{
			// Type 11 contacts depend on the bomb's state; in stompedState nothing happens.
			int state = skeleton2.originX;
			if (state == chaseState)
			{
				// stomped from above while the other one is falling
				if (other.position.y + GameplayScreen.hero.footOffset < renderer.getTop() + other.depth + 5.0f
						&& other.previousPosition.y >= 0.0f
						&& skeleton2.originX != stompedState)
				{
					// Stomp: the hero's foot y must be above the bomb top plus its depth plus 5
					// (top 100, depth 10 means under 115) while it falls. Then a landing effect
					// plays, the sound depends on power-up, the hero bounces and the bomb stops in
					// stompedState.
					Vfx.spawnDefault(Vfx.jumpOver, other.position.x, other.renderer.getBottom(), 1, this);
					if (GameplayScreen.hero.isPoweredUp())
					{
						SoundBank.play(Sounds.ids.stompPowered, volumeFactor, false);
					} else
					{
						SoundBank.play(Sounds.ids.stomp, volumeFactor, false);
					}
					GameplayScreen.hero.bounce();
					GameplayScreen.hero.onStomp();
					skeleton2.setState(stompedState, true, 1);
					previousPosition.x = 0.0f;
				} else
				{
					// Contact from the side while chasing hurts the other actor and blows the bomb
					// up.
					other.onHitDamage(this, hitDamage);
					Vfx.spawnSimple(Vfx.explosiveExplosionBig, position.x, position.y, false, 1, this);
					deactivateStateHook();
				}
			} else if (state == walkState)
			{
				// A bomb still in walkState always hurts a type 11 actor; no stomp check applies.
				other.onHitDamage(this, hitDamage);
				Vfx.spawnSimple(Vfx.explosiveExplosionBig, position.x, position.y, false, 1, this);
				deactivateStateHook();
			}
		}
		// Always false, because every effect is applied here directly.
		return false;
	}

	@Override
	public void updateState()
	{
		// Fuse expiry explodes the bomb, and the rest of this update still runs.
		if (destroyTimer.hasFinished())
		{
			Vfx.spawnSimple(Vfx.explosiveExplosionBig, position.x, position.y, false, 1, this);
			deactivateStateHook();

		}
		// The ground check runs first so visible2 reflects this frame.
		updateGroundCheck();
		if (!hiddenNow)
		{
			if (!visible2)
			{
				if (skeleton2.originX == walkState)
				{
					// While falling in walkState the bomb tilts along its velocity; for example,
					// speed (2, 2) gives atan(1).
					rotation = GeometryUtils.atan(previousPosition.y / previousPosition.x);
				}
				applyGravityStep();
			} else
			{
				if (skeleton2.originX == walkState)
				{
					// The first landing switches to chase once, restores walking speed and turns
					// toward the hero.
					skeleton2.setState(chaseState, true, -1);
					previousPosition.x = currentSpeed;
					updateFacing();
				}
				chasePlayer();
			}
		}

		// Velocity is applied after all state logic; x is multiplied by baseWidth, so speed 3
		// facing left moves -3.
		position.y += previousPosition.y;
		position.x += previousPosition.x * baseWidth;
		skeleton2.hud.skeleton.setFlipX(baseWidth == -1);
		skeleton2.unload();
		renderer.update();
	}

	@Override
	public void render(e_2 colorBatch, Vec3 aPosition)
	{
		AnimationController.playAnimation(colorBatch, skeleton2.hud.skeleton, aPosition, true);
		renderer.render(colorBatch, aPosition);
	}

	public void applyGravityStep()
	{
		// Gravity is capped at depth; for example, vertical speed 9, gravity 2 and depth 10 give
		// 11, clamped to 10.
		previousPosition.y += velocityY;
		if (previousPosition.y > depth)
		{
			previousPosition.y = depth;
		}
	}

	public final void updateGroundCheck()
	{
		if (hiddenNow)
		{
			return;
		}
		float x = position.x;
		// The probe sits at the bottom edge plus this frame's vertical speed, so a floor within
		// the next step is found before the bomb moves.
		float y = position.y + renderer.getHeight() / 2.0f + previousPosition.y;
		int flags = Collider.FLAG_DEATH | Collider.FLAG_VINES;

		// id 1 and id 2 add different ignore flags; chasePlayer uses the same choice.
		switch (id)
		{
			case 1:
				flags |= Collider.FLAG_IGNORE_BULLETS;
				break;
			case 2:
				flags |= Collider.FLAG_IGNORE_ENEMY_BULLETS;
				break;
		}
		Collider collider = MapManager.getInstance().getColliderAt(x, y, flags);
		if (collider == null)
		{
			visible2 = false;
		} else
		{
			// The bomb snaps to the collider height nearest the probe but never below the probe,
			// then stands with zero vertical speed and level rotation.
			float altitude = GeometryUtils.min(GeometryUtils.nearestValue(collider.getYRange(position.x), y), y);
			position.y = altitude - renderer.getHeight() / 2.0f;
			visible2 = true;
			previousPosition.y = 0.0f;
			rotation = 0.0f;
		}
	}

	public void onHold()
	{
		// Freezes the bomb: it ignores collisions, the fuse stops and all motion is zeroed.
		renderer.setLayer("ignoreCollisions");
		destroyTimer.stop();
		previousPosition.x = 0.0f;
		previousPosition.y = 0.0f;
	}

	@Override
	public void deactivate()
	{
		super.deactivate();

		// Throw: after the base deactivate, velocity becomes the throw speeds with y pointing up,
		// the layer becomes playerBullet and the fuse restarts.
		previousPosition.x = throwSpeedX;
		previousPosition.y = -throwSpeedY;
		renderer.setLayer("playerBullet");
		destroyTimer.start();
	}

	@Override
	public boolean isHitBy(ScaledRect rect)
	{

		// In walkState every rectangle counts as a hit; later states use the inherited test.
		if (skeleton2.originX == walkState)
		{
			return true;
		} else
		{
			return super.isHitBy(rect);
		}


	}

	@Override
	public boolean intersects(ScaledRect rect)
	{
		if (skeleton2.originX == walkState)
		{
			return true;
		}
		return super.intersects(rect);

	}

	@Override
	public void onReset()
	{

	}

	@Override
	public void initAfterLoad()
	{

	}

	public final void chasePlayer()
	{

		// The probe is one full width plus this frame's speed ahead in the facing direction; for
		// example, x 100, width 20, speed 3 facing -1 gives 77.
		float predictedX = position.x + (renderer.getWidth() + previousPosition.x) * baseHeight;
		float currentY = position.y;
		int flags = Collider.FLAG_DEATH | Collider.FLAG_VINES;
		switch (id)
		{
			case 1:
				flags |= Collider.FLAG_IGNORE_BULLETS;
				break;
			case 2:
				flags |= Collider.FLAG_IGNORE_ENEMY_BULLETS;
				break;
		}
		Collider collider = MapManager.getInstance().getColliderAt(predictedX, currentY, flags);
		if (collider == null)
		{

			// With no collider ahead, a grounded bomb with positive velocityX checks for floor
			// below the probe; otherwise edgeAhead is simply true.
			if (visible2 && velocityX > 0)
			{
				edgeAhead = hasFloorAhead(predictedX, currentY, flags);
			} else
			{
				edgeAhead = true;
			}

		} else
		{

			// rollLines holds pairs: at even indices an x where the collider crosses the bomb's y,
			// at odd indices a value compared with SLOPE_LIMIT.
			float[] rollLines = collider.intersectionAnglesAtY(position.y);
			int nearestIndex = 0;
			// pick the edge closest to the front of the bomb
			for (int r = 2; r < rollLines.length; r += 2)
			{
				// The front point is the centre plus half the width plus the speed, in the facing
				// direction; on ties the earlier index wins.
				if (Math.abs((position.x + baseHeight * renderer.getWidth() / 2.0f + baseHeight * previousPosition.x) - rollLines[nearestIndex]) > Math.abs((position.x + baseHeight * renderer.getWidth() / 2.0f + baseHeight * previousPosition.x) - rollLines[r]))
				{
					nearestIndex = r;
				}

			}
			// A value between SLOPE_LIMIT and 0 after multiplying by facing counts as walkable, so
			// the bomb keeps going; anything else makes it turn.
			if (rollLines[nearestIndex + 1] * baseHeight < 0 && rollLines[nearestIndex + 1] * baseHeight > EnemyEntity.SLOPE_LIMIT)
			{
				edgeAhead = false;
			} else
			{
				// The bomb slows to a tenth, puts its front on the edge and reverses baseHeight.
				// baseWidth, which update uses for movement and flip, is reversed with it.
				previousPosition.x = previousPosition.x / 10;
				position.x = rollLines[nearestIndex] - baseHeight * renderer.getWidth() / 2.0f;
				baseHeight = -baseHeight;
				baseWidth = -baseWidth;
				edgeAhead = false;
			}
		}
	}

	public final void updateFacing()
	{
		// When the x values are equal, the bomb faces left.
		if (GameplayScreen.hero.position.x > position.x)
		{
			baseHeight = 1;
			baseWidth = 1;
		} else
		{
			baseHeight = -1;
			baseWidth = -1;
		}
	}

	/** A floor under the probe point, half a height further down (the bomb walks off no ledge). */
	public final boolean hasFloorAhead(float x, float y, int flags)
	{
		return MapManager.getInstance().getColliderAt(x, y + renderer.getHeight(), flags) != null;
	}

	public final void deactivateStateHook()
	{
		// Exploding only hides the bomb.
		setHidden(true);
	}

}
