/*
 * Two-phase sweep attack. addChild plays looping FLY, sets the horizontal speed from
 * dropAttackSpeed, picks swoopTarget and enters phase 1. Each frame execute moves the owner along
 * x by the facing sign, turns its rotation along its velocity and runs the current phase. In phase
 * 1 sweepAcross fires chain dives on a timer while the owner is in view. Past the far edge it
 * turns round into phase 2, where hoverAndAim moves it vertically and ends the state once it
 * leaves paintRect outside FLY.
 */
package app.game.player.action;

import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Timer;

public class EagleSweepState extends BossState {
    public int swoopCount;
    public ScaledRect targetPoint;
    public int phase;
    public int swoopTarget;
    public Timer swoopTimer;

    public EagleSweepState(EagleBoss boss) {
        super(213, boss);
        // The period is read from owner.dropTime once, at construction.
        this.swoopTimer = new Timer(owner.dropTime);
        this.targetPoint = new ScaledRect();
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.EagleAnim.FLY) {
            changeAnim(Ids.EagleAnim.ATTACK, false, 1);
        } else if (status == Ids.EagleAnim.ATTACK) {
            changeAnim(Ids.EagleAnim.ATTACK_LOOP, false, -1);
            owner.startFlyLoop();
            initSweepPath();
        }
    }

    @Override
    public void addChild(Task child) {
        changeAnim(Ids.EagleAnim.FLY, false, -1);
        wasHit = false;
        // swoopCount starts at 0 and is compared with swoopTarget in sweepAcross, so the dive
        // whose count equals swoopTarget gets the true flag.
        this.swoopTarget = AnalyticsTracker.randomInt(0, 3);
        this.swoopCount = 0;
        owner.previousPosition.x = owner.dropAttackSpeed;
        // With alpha2 at 0, moveSwoop leaves the vertical velocity unchanged until initSweepPath
        // sets alpha2 to 0.2.
        owner.alpha2 = 0.0f;
        this.phase = 1;
    }

    @Override
    public boolean hasChild(Task child) {
        if (wasHit || owner.isAttackAnimation(child.state)) {
            owner.stopFlyLoop();
        }
        return wasHit;
    }

    @Override
    public void execute() {
        // baseWidth is the facing sign, checked against -1 and 1. For example, baseWidth -1 with
        // speed 4 moves the owner 4 units left per frame.
        owner.position.x += ((float) owner.baseWidth) * owner.previousPosition.x;
        owner.rotation = GeometryUtils.atan2Degrees(owner.previousPosition.x, owner.previousPosition.y);
        int i = phase;
        if (i == 1) {
            sweepAcross();
        } else {
            hoverAndAim();
        }
        owner.faceDirection();
    }

    @Override
    public void update(PooledActor child) {

    }

    public void moveSwoop() {
        if (!owner.visible2) {
            if (Ids.isFollowerType(owner.parent.typeId)) {
                owner.followSmooth();
            }
            // Each frame the vertical velocity drops by alpha2 and is capped from above at depth.
            // With alpha2 0.2, a velocity of 1.0 becomes 0.8, then 0.6. The cap only limits values
            // above depth, which is 30 after initSweepPath.
            owner.previousPosition.y -= owner.alpha2;
            if (owner.previousPosition.y > owner.depth) {
                owner.previousPosition.y = owner.depth;
            }
            owner.position.y += owner.previousPosition.y;
        }
    }

    /**
     * Entering a phase sets the flag, turns gravity off and stops swoopTimer.
     */
    public final void setPhase(int phase) {
        this.phase = phase;
        owner.setFlag(true);
        owner.setGravityEnabled(false);
        this.swoopTimer.stop();
    }

    public final void hoverAndAim() {
        moveSwoop();
        CameraManager.applyView(this.targetPoint);
        this.targetPoint.setScale(0.8f, 1.0f);
        // The view rect is narrowed to 0.8 of its width. Inside it, a owner still in FLY gets the
        // idleAfterDropAttack layer and its velocity zeroed.
        if (owner.containsPoint(this.targetPoint)) {
            if (owner.skeleton2.originX == Ids.EagleAnim.FLY) {
                owner.skeleton2.setLayer(owner.idleAfterDropAttack);
                owner.previousPosition.reset();
            }
        }
        if (!owner.intersects(MapManager.paintRect)) {
            if (owner.skeleton2.originX != Ids.EagleAnim.FLY) {
                wasHit = true;
            }
        }
    }

    public final void sweepAcross() {
        CameraManager.applyView(this.targetPoint);
        this.targetPoint.setScale(0.8f, 1.0f);
        if (owner.containsPoint(this.targetPoint) && owner.skeleton2.originX == Ids.EagleAnim.FLY) {
            // The timer is started only when it is not running; after that, isExpired is polled on
            // each in-view FLY frame.
            if (!swoopTimer.isRunning()) {
                swoopTimer.restart();
            }
            if (swoopTimer.isExpired()) {
                owner.fireChainDive(swoopCount == swoopTarget);
                swoopCount++;
            }
        }
        // turn around once the owner has left the view by 200 units
        if ((owner.baseWidth == -1 && owner.targetX + 200.0f < CameraManager.getViewLeft()) || (owner.baseWidth == 1 && owner.startX - 200.0f > CameraManager.getViewRight())) {
            reverseDirection();
            setPhase(2);
        }
    }

    public final void reverseDirection() {
        // Both signs flip, so the x step in execute changes direction.
        owner.baseWidth = -owner.baseWidth;
        owner.baseHeight = -owner.baseHeight;
    }

    public final void initSweepPath() {
        owner.alpha2 = 0.2f;
        owner.depth = 30.0f;
        // The velocity comes from launchVelocity with the vertical gap to the hero's startY, the
        // view width and 0.2, the same value as alpha2. Its y component is then negated.
        owner.previousPosition = GeometryUtils.launchVelocity(
                Math.abs(owner.position.y - GameplayScreen.hero.startY),
                CameraManager.getViewWidth(),
                0.2f
        );
        owner.previousPosition.y = -owner.previousPosition.y;
    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
    }
}
