/*
 * Runs the attack behaviour, state id 23, for an enemy that stays attached to ground surfaces.
 * Entering the state through addChild turns the owner toward the target and plays the attack
 * animation. It then snaps the owner onto the closest collider surface with moveToTarget and
 * records groundOffset. Each execute moves the owner with that offset applied only for the
 * duration of the move. loopComplete is cleared on entry, set by any setStatus call, and reported
 * back by hasChild.
 */
package app.enemy.maneater;

import app.collider.Collider;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.assets.Ids;
import game.core.Actor;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.Vec3;
import enemy.behavior.BaseBehavior;

public class AttackState extends BaseBehavior {



    /**
     * False from entry until setStatus is called with any status; hasChild returns this value.
     */
    public boolean loopComplete;

    /**
     * Renderer bottom minus position.y, measured after the snap in addChild; moveToTarget and
     * execute add or subtract it to convert between the renderer's bottom and the owner's y.
     */
    public float groundOffset;

    public boolean exiting=false;

    public AttackState(EnemyEntity entity) {
        // 23 is the id that ManEaterEnemy.updateBounds compares against to detect this state.
        super(23, entity);
    }

    @Override
    public void update(PooledActor object) {

    }

    @Override
    public void setStatus(int status) {
        loopComplete = true;
    }

    @Override
    public void addChild(Task child) {
        loopComplete = false;
        owner.faceTarget();
        owner.skeleton2.hud.skeleton.setFlipX(owner.baseHeight==-1);
       owner.skeleton2.setState(owner.attackAnimation,false,1);
        // moveToTarget runs before groundOffset is recomputed on the next line, so it works with
        // the offset from the previous entry, or 0 on the first one.
        moveToTarget();
        groundOffset = owner.renderer.getBottom() - owner.position.y;
    }

    @Override
    public boolean hasChild(Task child) {
        return loopComplete;

    }

    @Override
    public void handleEvent(int type, float value, String stringValue) {

    }

    @Override
    public void reset() {
        // Re-entry guard: a nested reset reached from super.reset returns at once, and the flag is
        // cleared afterwards so later resets run normally.
        if(exiting){
            return;
        }
        exiting=true;
        super.reset();
        exiting=false;
    }

    @Override
    public void execute() {
        float savedY = owner.position.y;
        // Example: a bottom of 120 with groundOffset 8 gives y 112 for the move. y is restored to
        // its saved value afterwards, so any change move makes to position.y is dropped.
        float targetY = owner.renderer.getBottom() - groundOffset;
        owner.position.y = targetY;
        EnemyMovement.move(owner);

        owner.position.y = savedY;
    }

    // Snaps the owner to the nearest ground surface below it and applies hazards of that surface.
    public final void moveToTarget() {

        EnemyEntity targetActor = owner;
        float ownerX = targetActor.position.x;
        float ownerY = targetActor.position.y + groundOffset;

        // When the parent is an attachable type that has a renderer, the owner is shown and no
        // ground lookup happens.
        if (Ids.isAttachable(targetActor.parent.typeId) && owner.parent.skeleton.renderer != null) {
            owner.visible2 = true;
            return;
        }
        Collider collider = MapManager.getInstance().findColliderNear(ownerX, ownerY, Collider.FLAG_IGNORE_ENEMY, owner.collisionShape);
        // Appends one point on every call.
        owner.points.add(new Vec3(ownerX, ownerY));


        if (collider != null) {
            if (collider.isDeath) {
                // Death surfaces set facing from the collider's x: a collider to the right gives
                // baseWidth 1 and baseHeight -1, which addChild reads as a flip. The 9999 damage
                // then ends the call without a snap.
                int flip = collider.position4[0] > owner.position.x ? 1 : -1;
                owner.baseWidth = flip;
                owner.baseHeight = flip* -1;

                owner.onHitDamage(null, 9999);
                return;
            } else if (collider.isShock) {
                // Shock and plain hurt colliders deal their damage and still fall through to the
                // snap; hurt-no-collision hides the owner and returns.
                owner.onHitDamage(null, collider.damage);
            } else if (collider.isHurt || collider.isHurtNoCollision) {
                owner.onHitDamage(null, collider.damage);
                if (collider.isHurtNoCollision) {
                    owner.visible2 = false;
                    return;
                }
            } else if (collider.linkedToActor && collider.movesWithActor) {
                collider.linkedCollider.applyTo(owner);
            }
            int surfaceIndex = 0;
            float angle;
            // Read as (surface y, angle) pairs at even and odd indices, and at least one pair must
            // be present. The loop keeps the surface closest to position.y, not to ownerY.
            // Example: y 50 with [40, 10, 55, 90] picks index 2, since 5 < 10.
            float[] intersections = collider.intersectionAnglesAtX(ownerX);
            float absValue = Math.abs(owner.position.y - intersections[surfaceIndex]);

            for (int j = 2; j < intersections.length; j += 2) {

                float newAbsValue = Math.abs(owner.position.y - intersections[j]);
                if (newAbsValue < absValue) {
                    absValue = newAbsValue;
                    surfaceIndex = j;

                }
            }

            // An angle entry of exactly 90 maps to rotation 0; any other entry is scaled by
            // slopeScale times baseWidth.
            if (intersections[surfaceIndex + 1] == 90) {
                angle = 0;
            } else {
                angle = intersections[surfaceIndex + 1] * (owner.slopeScale*owner.baseWidth);
            }
            // Stops rotation jumping a full turn: with rotation 0 and angle 270, the result is
            // -90.
            if (Math.abs(owner.rotation - angle) > 180) {

                angle -= 360;
            }

            targetActor.collisionShape = collider;
            targetActor.rotation = angle;
            // Removes the offset and rounds up: a surface at 55 with an offset of 3.5 gives 52.
            targetActor.position.y = (float) (Math.ceil(intersections[surfaceIndex] - groundOffset));

            owner.visible2 = true;
        } else {
            owner.visible2 = false;
        }
    }


}
