package app.enemy.state;

import app.camera.CameraManager;
import app.collider.Collider;
import app.collider.ColliderBase;
import app.core.AnimationController;
import app.debug.ErrorReporter;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.Ids;
import game.core.MapManager;
import game.core.GeometryUtils;
import game.core.Vec3;

/**
 * Static movement helpers for EnemyEntity. previousPosition holds velocity, not a past position: x
 * is the horizontal speed magnitude and y the signed vertical velocity.
 */
public class EnemyMovement {
    /**
     * Only airborne enemies accelerate. Vertical velocity grows by alpha2 (gravity) per call and is capped
     * at depth. Example: velocity 3, alpha2 1, depth 3.5 gives velocity 3.5, so position.y
     * moves by 3.5. Negative velocities are not clamped.
     */
    public static void integrateVelocity(EnemyEntity enemy) {
        if (enemy.visible2) return;
        if (Ids.isAerialType(enemy.parent.typeId)) {
            enemy.followSmooth();
        }
        enemy.previousPosition.y += enemy.alpha2;
        if (enemy.previousPosition.y > enemy.depth) {
            enemy.previousPosition.y = enemy.depth;
        }
        enemy.position.y += enemy.previousPosition.y;
    }

    public static void move(EnemyEntity enemy) {
        // Velocity is integrated before the floor test, so the floor probes see the new position.
        integrateVelocity(enemy);
        if (enemy.grounded)
            alignToFloor(enemy);
        else
            findFloorBelow(enemy);
    }

    /**
     * Checks for ground under the leading edge, half the width ahead in the facing direction.
     * Every probe point is appended to enemy.points.
     */
    public static boolean hasFloorAhead(EnemyEntity enemy) {
        float x = enemy.position.x + enemy.renderer.getWidth() * enemy.baseHeight * 0.5f;
        float y = enemy.position.y + enemy.getGroundDistance();
        MapManager context = MapManager.getInstance();
        int flags = Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_DEATH;
        Collider collider = context.findColliderNear(x, y, flags, enemy.collisionShape);
        enemy.points.add(new Vec3(x, y));
        // keepMoving (walks off edges) forces true only after the first probe has been recorded.
        if (enemy.keepMoving) return true;

        // An enemy whose parent is a platform tests against the platform's collider instead of
        // world colliders.
        if (Ids.isAerialType(enemy.parent.typeId)) {
            ColliderBase area = enemy.parent.skeleton.renderer;
            if (area != null) {
                return area.containsPoint(x, y);
            }
        }

        // Probe progressively deeper below the leading edge before giving up.
        if (collider == null) {
            // The fallback probes go 1.2 and then 1.5 times getGroundDistance() below position. Example:
            // getGroundDistance() 20 probes at offsets 24 and then 30.
            y = enemy.position.y + enemy.getGroundDistance() * 1.2f;
            collider = MapManager.getInstance().findColliderByMask(x, y, flags);
            enemy.points.add(new Vec3(x, y));
            if (collider == null) {
                y = enemy.position.y + enemy.getGroundDistance() * 1.5f;
                collider = MapManager.getInstance().findColliderByMask(x, y, flags);
                enemy.points.add(new Vec3(x, y));
                if (collider == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * canMove true means the enemy may keep moving; false means it should turn (updateDirection
     * flips baseHeight). The probe sits at the leading edge plus this step's speed. Example: width 40,
     * speed 3, baseHeight -1 gives x = position.x - 23.
     */
    public static void resolveWallCollision(EnemyEntity enemy, boolean requireFloor) {
        float x = enemy.position.x + (enemy.renderer.getWidth() / 2 + enemy.previousPosition.x) * enemy.baseHeight;
        float y = enemy.position.y;
        enemy.points.add(new Vec3(x, y));
        int mask = Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_QUICKSAND;
        Collider collider = MapManager.getInstance().findColliderNear(x, y, mask, enemy.collisionShape);
        if (collider == null) {
            // With nothing ahead, the enemy only stops at a ledge when requireFloor is set, it is
            // on a surface, velocityX is positive and hasFloorAhead finds nothing.
            enemy.canMove = !requireFloor || (!enemy.visible2 || !(enemy.velocityX > 0.0f) || hasFloorAhead(enemy));
            return;
        }

        // A death collider kills with oversized damage, then still falls through to the wall snap
        // below.
        if (collider.isDeath) {
            enemy.baseWidth = collider.position4[0] > enemy.position.x ? 1 : -1;
            enemy.onHitDamage(null, 9999.0f);
        } else if (collider.isHurtNoCollision) {
            enemy.canMove = true;
            enemy.onHitDamage(null, collider.damage);
            return;
        } else if (collider.isHurt) {
            enemy.onHitDamage(null, collider.damage);
        }

        // requiresGround enemies ignore colliders without collidesWithFish; canMove keeps its
        // previous value.
        if (enemy.requiresGround && !collider.collidesWithFish) return;
        // Pairs of (position, angle); pick the pair closest to the leading edge.
        float[] intersections = collider.intersectionAnglesAtY(enemy.position.y);
        // Even indices are positions and odd ones are angles, so at least one pair is required.
        // Ties keep the earlier pair because only a strictly larger distance is replaced.
        int closestIndex = 0;
        int pairIndex = 2;
        while (pairIndex < intersections.length) {
            if (Math.abs(enemy.position.x + enemy.baseHeight * enemy.renderer.getWidth() / 2.0f + enemy.baseHeight * enemy.previousPosition.x - (intersections[closestIndex])) > Math.abs(enemy.position.x + enemy.baseHeight * enemy.renderer.getWidth() / 2.0f + enemy.baseHeight * enemy.previousPosition.x - (intersections[pairIndex])))
                closestIndex = pairIndex;
            pairIndex += 2;
        }
        if (intersections[closestIndex + 1] * enemy.baseHeight < 0.0f && intersections[closestIndex + 1] * enemy.baseHeight > EnemyEntity.SLOPE_LIMIT) {
            enemy.canMove = false;
            enemy.previousPosition.x = 0.0f;
            return;
        }
        // Puts the leading edge on the wall. Example: wall 100, width 40, baseHeight 1 gives x = 80.
        enemy.position.x = intersections[closestIndex] + -enemy.baseHeight * enemy.renderer.getWidth() / 2;
        enemy.canMove = false;
    }

    /**
     * Rests the bounds bottom on the nearest floor height, rounded up. Example: position.y 50,
     * bottom 70, floor 72.3 gives ceil(52.3) = 53. With no floor, it nudges y by 5 while startY is
     * above the surface of the water it touched (lastAttacker).
     */
    public static boolean snapToGround(EnemyEntity enemy) {
        float x = enemy.position.x;
        float y = enemy.renderer.getBottom();
        int mask = Collider.FLAG_IGNORE_ENEMY;
        Collider collider = MapManager.getInstance().findColliderByMask(x, y, mask);
        if (collider != null) {
            if (enemy.requiresGround && !collider.collidesWithFish)
                return false;
            float nearestY = GeometryUtils.nearestValue(collider.getYRange(x), y);
            enemy.position.y = (float) Math.ceil(nearestY + (enemy.position.y - enemy.renderer.getBottom()));
            return true;
        } else if (enemy.lastAttacker != null && enemy.startY < enemy.lastAttacker.startY) {
            enemy.position.y += 5;
            return true;
        }
        return false;
    }

    /**
     * Zero vertical velocity never counts as past either limit.
     */
    public static boolean isPastLimit(EnemyEntity enemy, float minY, float maxY) {
        return enemy.previousPosition.y > 0 && enemy.position.y > maxY ||
                enemy.previousPosition.y < 0 && enemy.position.y < minY;
    }

    public static float distanceToPlayer(float x, float y) {
        Vec3 heroPos = GameplayScreen.hero.position;
        return (float) GeometryUtils.angleBetween(x, y, heroPos.x, heroPos.y);
    }

    public static float distanceToTarget(EnemyEntity enemy) {
        return distanceToBone(enemy, enemy.bone);
    }

    public static float distanceToBone(EnemyEntity enemy, e.c.a.e_2 bone) {
        if (bone == null) {
            ErrorReporter.reportError("Bone Not found for enemy " + enemy);
            return distanceToPlayer(enemy.position.x, enemy.position.y);
        }
        return distanceToPlayer(bone.n(), bone.o());
    }

    public static float distanceTo(float x, float y, Vec3 target) {
        return (float) GeometryUtils.angleBetween(x, y, target.x, target.y);
    }

    /**
     * Only the horizontal distance counts. Example: sprite width 50 means within 60.
     */
    public static boolean isNearPlayer(EnemyEntity enemy) {
        return Math.abs(GameplayScreen.hero.position.x - enemy.position.x) < enemy.skeleton2.getWidth() * 1.2f;
    }

    public static void draw(EnemyEntity enemy, e_2 batch, Vec3 offset) {
        drawEnemy(enemy, batch, offset, false);
    }

    public static void drawEnemy(EnemyEntity enemy, e_2 batch, Vec3 offset, boolean useSkinColor) {
        AnimationController.playAnimation(batch, enemy.skeleton2.hud.skeleton, offset, useSkinColor);
        if (enemy.color != null)
            enemy.skeleton2.hud.skeleton.setColor(enemy.color);
        if (enemy.bounds != null)
            enemy.renderer.drawDebugOverlay(batch, offset);
    }

    /**
     * baseHeight (the walking side) and baseWidth (the sprite side) always flip together.
     */
    public static void updateDirection(EnemyEntity enemy) {
        resolveWallCollision(enemy, true);
        if (!enemy.canMove) {
            enemy.baseHeight = -enemy.baseHeight;
            enemy.baseWidth = -enemy.baseWidth;
        } else {
            moveHorizontal(enemy);
        }
    }

    public static Collider findFloorBelow(EnemyEntity enemy) {
        // The distance from position to the bounds top is used as the probe depth.
        float distY = Math.abs(enemy.renderer.getTop() - enemy.position.y);
        return findFloorAt(enemy, distY);
    }

    /**
     * Sets visible2 (grounded) and returns the collider stood on, or null. The parent-platform path returns null
     * even when visible2 becomes true; it tests the leading point and its mirror behind.
     */
    public static Collider findFloorAt(EnemyEntity enemy, float distY) {
        if (Ids.isAerialType(enemy.parent.typeId)) {
            ColliderBase area = enemy.parent.skeleton.renderer;
            if (area != null) {
                float cx = enemy.baseHeight * enemy.renderer.getWidth() * 0.5f;
                float x = enemy.position.x + cx;
                float y = enemy.position.y + distY;
                boolean inside = area.containsPoint(x, y);
                enemy.visible2 = inside || area.containsPoint(enemy.position.x - cx, y);
                return null;
            }
        }
        // The long probe reaches 20% past distY to catch floors slightly below. Example: distY 30
        // probes 36 down.
        float probeScale = enemy.useShortProbe ? 1.0f : 1.2f;
        float x = enemy.position.x;
        float y = enemy.position.y + distY * probeScale;
        int mask = Collider.FLAG_IGNORE_ENEMY;
        Collider collider = MapManager.getInstance().findColliderNear(x, y, mask, enemy.collisionShape);
        if (collider != null) {
            // Non-shock death also turns baseHeight toward the collider, with baseWidth
            // opposite.
            if (collider.isDeath) {
                if (collider.isShock) {
                    enemy.onHitDamage(null, 9999.0f);
                } else {
                    enemy.baseHeight = collider.position4[0] > enemy.position.x ? 1 : -1;
                    enemy.baseWidth = enemy.baseHeight * -1;
                    enemy.onHitDamage(null, 9999.0f);
                }
                return collider;
            }
            if (collider.isHurt || collider.isHurtNoCollision) {
                enemy.onHitDamage(null, collider.damage);
                if (collider.isHurtNoCollision) {
                    enemy.visible2 = false;
                    return null;
                }
            } else if (!collider.collidesWithFish && enemy.requiresGround) {
                enemy.visible2 = false;
                return null;
            } else if (enemy.allowSlide) {
                if (collider.isQuickSand) {
                    applySurfaceFriction(enemy, collider);
                    enemy.skeleton2.hud.setTimeScale(0.0f);
                }
                if (!enemy.stopGate) {
                    return collider;
                }
            } else if (collider.linkedToActor && collider.movesWithActor) {
                collider.linkedCollider.applyTo(enemy);
            } else if (collider.quicksandVelocityY != 0.0f) {
                applySurfaceFriction(enemy, collider);
                return collider;
            }
            // Stored and passed to later findColliderNear calls.
            enemy.collisionShape = collider;
            float nearestY = GeometryUtils.nearestValue(collider.getYRange(x), y);
            // Example: nearest 100.2, distY 30 gives y = ceil(70.2) = 71.
            enemy.position.y = (float) Math.ceil(nearestY - distY);
            enemy.visible2 = true;
            return collider;
        }
        enemy.visible2 = false;
        return null;
    }

    public static void alignToFloor(EnemyEntity enemy) {
        float distY = Math.abs(enemy.renderer.getTop() - enemy.position.y);
        alignToFloorAt(enemy, distY);
    }

    /**
     * Keeps a grounded enemy on its floor and eases rotation toward the slope angle.
     */
    public static void alignToFloorAt(EnemyEntity enemy, float distY) {
        float x = enemy.position.x;
        float y = enemy.position.y + distY;
        if (Ids.isAerialType(enemy.parent.typeId)) {
            if (enemy.parent.skeleton.renderer != null) {
                enemy.visible2 = true;
                return;
            }
        }
        int mask = Collider.FLAG_IGNORE_ENEMY;
        Collider collider = MapManager.getInstance().findColliderNear(x, y, mask, enemy.collisionShape);
        if (collider != null) {
            if (collider.isDeath) {
                enemy.baseHeight = collider.position4[0] > enemy.position.x ? 1 : -1;
                enemy.baseWidth = enemy.baseHeight * -1;
                enemy.onHitDamage(null, 9999.0f);
                return;
            }
            if (collider.isShock) {
                enemy.onHitDamage(null, collider.damage);
            } else if (collider.isHurt || collider.isHurtNoCollision) {
                enemy.onHitDamage(null, collider.damage);
                if (collider.isHurtNoCollision) {
                    enemy.visible2 = false;
                    return;
                }
            } else if (collider.linkedToActor && collider.movesWithActor) {
                collider.linkedCollider.applyTo(enemy);
            }
            // Pairs of (height, angle); pick the pair closest to the current height.
            float[] intersections = collider.intersectionAnglesAtX(x);
            // Needs at least one (height, angle) pair.
            int closestIndex = 0;
            float minDist = Math.abs(enemy.position.y - intersections[0]);
            int idx = 2;
            while (idx < intersections.length) {
                float d = Math.abs(enemy.position.y - intersections[idx]);
                if (d < minDist) {
                    minDist = d;
                    closestIndex = idx;
                }
                idx += 2;
            }
            float targetRotation = intersections[closestIndex + 1];
            // An angle of exactly 90 counts as flat, giving rotation 0.
            if (targetRotation != 90.0f) {
                targetRotation *= enemy.turnRate * enemy.baseHeight;
            } else {
                targetRotation = 0.0f;
            }
            // Example: rotation -170, target 175 becomes -185, so the lerp covers 15 degrees, not
            // 345.
            if (targetRotation - enemy.rotation > 180.0f)
                targetRotation -= 360.0f;
            else if (enemy.rotation - targetRotation > 180.0f)
                targetRotation += 360.0f;
            enemy.collisionShape = collider;
            enemy.rotation = GeometryUtils.lerp(enemy.rotation, targetRotation, 0.4f);
            enemy.position.y = (float) Math.ceil(intersections[closestIndex] - distY);
            enemy.visible2 = true;
        } else {
            enemy.visible2 = false;
        }
    }

    /**
     * Vertical velocity is replaced by the collider's value, not added to it.
     */
    public static void applySurfaceFriction(EnemyEntity enemy, Collider collider) {
        enemy.previousPosition.y = collider.quicksandVelocityY;
        enemy.previousPosition.x = GeometryUtils.lerpSnapped(enemy.previousPosition.x, 0.025f);
    }

    /** Keeps the whole body inside the camera view horizontally (the boss arena). */
    public static void clampToCamera(EnemyEntity enemy) {
        float half = enemy.renderer.getWidth() / 2.0f;
        enemy.position.x = GeometryUtils.clamp(CameraManager.getViewLeft() + half, CameraManager.getViewRight() - half, enemy.position.x);
    }

    public static void moveHorizontal(EnemyEntity enemy) {
        enemy.position.x += enemy.baseHeight * enemy.previousPosition.x;
    }

    public static void moveVertical(EnemyEntity enemy) {
        enemy.position.y += enemy.previousPosition.y;
    }
}
