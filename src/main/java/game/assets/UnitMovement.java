/*
 * Stateless helpers that move a PooledActor one step per call using fields it already carries.
 * previousPosition acts as per-step velocity: applyGravity and moveHorizontal add it to position,
 * and gravity grows its y part. snapToGround and snapToGroundMasked set visible2 when a ground
 * collider is found, and applyGravity skips while it is set, so moveVertical runs gravity before
 * the snap. The slope probes only write grounded, with moveAlongSlope also pulling x back to a
 * wall edge. baseHeight scales every horizontal offset.
 */
package game.assets;

import app.enemy.state.EnemyEntity;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.Collider;

public class UnitMovement {

	public static void applyGravity(PooledActor entity) {
		// visible2 is set by the last ground snap, so an entity standing on ground gets no
		// gravity.
		if (entity.visible2)
			return;
		
		// Example: y speed 9.5, alpha2 1 and depth 10 give 10.5, clamped to 10, then position.y
		// grows by 10.
		entity.previousPosition.y += entity.alpha2;
		if (entity.previousPosition.y > entity.depth)
			entity.previousPosition.y = entity.depth;

		entity.position.y += entity.previousPosition.y;
	}

	public static void moveVertical(PooledActor entity) {
		// Gravity must run first so the snap sees the new position and refreshes visible2 for the
		// next call.
		applyGravity(entity);
		snapToGround(entity);
	}

	public static void moveVerticalMasked(PooledActor entity, int collisionMask) {
		applyGravity(entity);
		snapToGroundMasked(entity, collisionMask);
	}

	public static boolean isBlockedAhead(PooledActor entity) {
		// Probes three points half a width ahead, scaled by baseHeight, at 0.5, 0.6 and 0.75 of
		// the height, and stops at the first collider hit.
		return MapManager.getInstance().findColliderByMask(
				entity.position.x + entity.baseHeight * entity.renderer.getWidth() * .5f,
				entity.position.y + entity.renderer.getHeight() / 2, Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH) != null
				|| MapManager.getInstance().findColliderByMask(entity.position.x + entity.baseHeight * entity.renderer.getWidth() * .5f,
						entity.position.y + entity.renderer.getHeight() * .6f, Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH) != null
				|| MapManager.getInstance().findColliderByMask(entity.position.x + entity.baseHeight * entity.renderer.getWidth() * .5f,
						entity.position.y + entity.renderer.getHeight() * .75f, Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH) != null;
	}

	public static void moveAlongSlope(PooledActor entity) {
		// Probes one width plus the x speed ahead at the entity's own y.
		Collider collider = MapManager.getInstance().findColliderByMask(
				entity.position.x + (entity.renderer.getWidth() + entity.previousPosition.x) * entity.baseHeight, entity.position.y,
				Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);

		if (collider == null) {
			if (entity.visible2 && entity.velocityX > 0)
				entity.grounded = isBlockedAhead(entity);
			else
				entity.grounded = true;

			return;
		}

		if (entity.hidden && collider.isBoulder) {
			entity.grounded = true;
			return;
		}

		// Even indices hold x positions and the following odd index holds the value used as slope;
		// at least one pair is needed, or the closestIndex+1 read fails.
		float[] intersections = collider.intersectionAnglesAtY(entity.position.y);

		// pick the intersection closest to the entity's leading edge
		int closestIndex = 0;

		// Example: a leading edge at 100 with x values 90 and 104 keeps index 2, since 4 is less
		// than 10.
		for (int i = 2; i < intersections.length; i += 2) {
			if (Math.abs(entity.position.x + entity.baseHeight * entity.renderer.getWidth() / 2 + entity.baseHeight * entity.previousPosition.x
					- intersections[closestIndex]) > Math.abs(entity.position.x + entity.baseHeight * entity.renderer.getWidth() / 2
					+ entity.baseHeight * entity.previousPosition.x - intersections[i])) {
				closestIndex = i;
			}
		}

		float slope = intersections[closestIndex + 1] * entity.baseHeight;

		// A negative slope above SLOPE_LIMIT leaves x unchanged.
		if (slope < 0 && slope > EnemyEntity.SLOPE_LIMIT) {
			entity.grounded = false;
			return;
		}

		// Puts the leading half-width edge exactly on the intersection x; grounded ends false in
		// both branches.
		entity.position.x = intersections[closestIndex] + (-entity.baseHeight) * entity.renderer.getWidth() / 2;
		entity.grounded = false;
	}

	/**
	 * Same probe as moveAlongSlope, but only sets grounded and never moves the entity.
	 */
	public static void checkSlopeGround(PooledActor entity) {
		Collider collider = MapManager.getInstance().findColliderByMask(
				entity.position.x + (entity.renderer.getWidth() + entity.previousPosition.x) * entity.baseHeight, entity.position.y,
				Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH);

		if (collider == null) {
			if (entity.visible2 && entity.velocityX > 0) {
				entity.grounded = isBlockedAhead(entity);
			} else {
				entity.grounded = true;
			}
			return;
		}
		if (entity.hidden && collider.isBoulder) {
			entity.grounded = true;
			return;
		}

		// The grounded result matches moveAlongSlope in every case.
		entity.grounded = false;
	}

	public static void orbitAround(PooledActor entity, Vec3 center, float radiusX, float radiusY, float speed) {
		// spawnOffset is the angle in degrees: at 90 with radii 10 and 5 the entity lands at
		// center plus (0, 5), then the angle advances by speed.
		entity.position.x = center.x + GeometryUtils.cosDegrees(entity.spawnOffset) * radiusX;
		entity.position.y = center.y + GeometryUtils.sinDegrees(entity.spawnOffset) * radiusY;
		entity.spawnOffset = entity.spawnOffset + (speed);
	}

	public static Collider snapToGround(PooledActor entity) {
		float worldX = entity.position.x;
		// Probes at the vertical middle of the renderer's height.
		float worldY = entity.position.y + entity.renderer.getHeight() / 2;

		Collider groundCollider = MapManager.getInstance().findColliderAt(worldX, worldY);

		if (groundCollider != null) {
			// Example: height 40 and y 100 probe at 120; a y range holding 118 sets y to ceil(98)
			// = 98.
			float groundY = GeometryUtils.nearestValue(groundCollider.getYRange(worldX), worldY);
			entity.position.y = (float) Math.ceil(groundY - entity.renderer.getHeight() / 2);
			entity.visible2 = true;
			return groundCollider;
		} else {
			entity.visible2 = false;
			return null;
		}
	}

	/**
	 * Same as snapToGround, but only colliders matching collisionMask count.
	 */
	public static Collider snapToGroundMasked(PooledActor entity, int collisionMask) {
		float worldX = entity.position.x;
		float worldY = entity.position.y + entity.renderer.getHeight() / 2;

		Collider groundCollider = MapManager.getInstance().findColliderByMask(worldX, worldY, collisionMask);

		if (groundCollider != null) {
			float groundY = GeometryUtils.nearestValue(groundCollider.getYRange(worldX), worldY);
			entity.position.y = (float) Math.ceil(groundY - entity.renderer.getHeight() / 2);
			entity.visible2 = true;
			return groundCollider;
		} else {
			entity.visible2 = false;
			return null;
		}
	}

	public static void moveHorizontal(PooledActor entity) {
		// x speed times baseHeight.
		entity.position.x += entity.baseHeight* entity.previousPosition.x;
	}
}
