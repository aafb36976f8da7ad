package app.game.behavior.fish;

import app.collider.Collider;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import enemy.behavior.BaseBehavior;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;

/**
 * The dash of a water enemy ("Dash" for the swordfish, "Attack" for the piranha, the angler's
 * dashes through ChaseBehavior): it turns toward the hero and shoots along that line at dashSpeed
 * with a dash effect, until it hits a collider, leaves its water or leaves the view. Each pass ends with finishWalk
 * and advance; advance ends the state unless a subclass starts another pass.
 */
public class Climb extends BaseBehavior {
    /** The heading of the current pass in degrees; rotation eases toward it. */
    public float angle;
    public Timer effectTimer = new Timer(0.0F);
    public int effectId;
    public boolean done;
    public boolean disposing = false;

    public Climb(EnemyEntity owner) {
        super(29, owner);
    }

    @Override
    public void reset() {
        if (disposing) {
            return;
        }
        disposing = true;
        effectTimer = null;
        super.reset();
        disposing = false;
    }

    @Override
    public void addChild(Task task) {
        done = false;
        launch();
    }

    @Override
    public boolean hasChild(Task task) {
        return done;
    }

    /** Aims at the hero and starts one pass. */
    public void launch() {
        angle = (float) GeometryUtils.angleBetween(owner.position, GameplayScreen.hero.position);
        owner.previousPosition.setXY(GeometryUtils.cosDegrees(angle) * owner.dashSpeed,
                -GeometryUtils.sinDegrees(angle) * owner.dashSpeed);
        owner.skeleton2.setState(owner.attackAnimation, true, -1);
        startTimer(Vfx.swordFishDash, 0.0F);
    }

    /** The effect id plays on the owner once delay seconds have passed. */
    public void startTimer(int id, float delay) {
        effectId = id;
        effectTimer.setSeconds(delay);
        effectTimer.restart();
    }

    public void cancelTimer() {
        effectTimer.stop();
    }

    /** Whether the dash goes through this collider. */
    public boolean isMissing(Collider collider) {
        return collider == null;
    }

    /** Ends the current pass: the owner stops and no effect is pending. */
    public void finishWalk() {
        owner.previousPosition.setZero();
        cancelTimer();
    }

    /** Called after each pass; the plain dash has only one. */
    public void advance() {
        done = true;
    }

    @Override
    public void execute() {
        owner.rotation = GeometryUtils.lerpAngle(owner.rotation, angle, 0.15F);
        if (effectTimer.isExpired()) {
            Vfx.spawnAtPoint(effectId, owner.position, false, 1, owner);
            cancelTimer();
        }
        owner.position.x += owner.previousPosition.x;
        owner.position.y += owner.previousPosition.y;
        Collider ahead = MapManager.getInstance().findColliderAt(owner.position.x, owner.position.y);
        if (!isMissing(ahead) || !GeometryUtils.intersectsRect(owner, MapManager.updateRect)) {
            finishWalk();
            advance();
        }
    }

    @Override
    public void setStatus(int animId) {
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(PooledActor other) {
        // Like the other fish states, the dash keeps to its water: the water (type 503) reports its
        // touch each frame, and a pass whose body, moving out, crosses its surface, a side or its
        // floor ends there.
        float vx = owner.previousPosition.x, vy = owner.previousPosition.y;
        if (other.typeId == 503 && (vy < 0 && Math.min(owner.startY, owner.targetY) < other.startY
                || vy > 0 && Math.max(owner.startY, owner.targetY) > other.targetY
                || vx < 0 && owner.startX < other.startX || vx > 0 && owner.targetX > other.targetX)) {
            finishWalk();
            advance();
        }
    }
}
