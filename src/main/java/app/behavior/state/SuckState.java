/*
 * Runs the angler's suck attack as state 70. Entering plays dashStart and starts a suckTime timer.
 * Animation statuses then move it to a looping dashEnd, with a sucking effect at the mouth, and on
 * to suckEnd. While dashEnd plays, each tick pulls the hero toward the mouth, and hasChild reports
 * the state done once the timer is no longer running.
 */
package app.behavior.state;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import enemy.behavior.BaseBehavior;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;

public class SuckState extends BaseBehavior {
    public boolean disposing;
    public AnglerFishEnemy angler;
    public Timer timer;
    public Vec3 force;
    public Vfx suckBullet;

    public SuckState(AnglerFishEnemy owner) {
        super(70, owner);
        this.disposing = false;
        this.angler = owner;
        initState();
    }

    @Override
    public void setStatus(int status) {
        // dashStart's status starts the dashEnd loop and the effect. dashEnd's status plays
        // suckEnd once and clears the hero's forces. Any other status stops the timer, so hasChild
        // turns true.
        if (status == this.angler.dashStart) {
            this.angler.skeleton2.setState(this.angler.dashEnd, true, -1);
            int vfx = Vfx.sucking;
            AnglerFishEnemy owner = this.angler;
            Vfx bullet = Vfx.spawnOnSourceMirrored(vfx, owner.mouthBone, true, -1, owner.baseHeight == -1, owner);
            this.suckBullet = bullet;
            bullet.setAlphaScale(2.0f);
        } else if (status == this.angler.dashEnd) {
            this.angler.skeleton2.setState(this.angler.suckEnd, true, 1);
            this.suckBullet.skeleton2.setLayer(1);
            GameplayScreen.hero.forces.reset();
        } else {
            this.timer.stop();
        }
    }

    @Override
    public void handleEvent(int eventId, float value, String stringValue) {
    }

    @Override
    public void addChild(Task task) {
        this.angler.skeleton2.setState(this.angler.dashStart, true, 1);
        this.timer.restart();
    }

    @Override
    public boolean hasChild(Task task) {
        return !this.timer.isRunning();
    }

    @Override
    public void update(PooledActor other) {
        // Type 11 gets message 600 (as in ChaseBehavior).
        if (other.typeId == 11) {
            // Any actor of type 11 touching the angler during the suck is sent message 600 with
            // the angler as sender.
            other.onMessage(600, this.angler);
            this.angler.skeleton2.setLayer(1);
        }
    }

    @Override
    public void execute() {
        // originX is compared with dashEnd, so the pull is applied only while that animation is
        // set.
        if (this.angler.skeleton2.originX == this.angler.dashEnd) {
            if (this.timer.isExpired()) {
                this.angler.skeleton2.setLayer(1);
            }
            applySuckForce();
        }
    }

    @Override
    public void reset() {
        if (this.disposing)
            return;
        // The timer, the vector and the effect are released before the angler is validated; the
        // flag blocks re-entry.
        this.disposing = true;

        if (this.timer != null)
            this.timer.clearBusy();
        this.timer = null;
        if (this.force != null)
            this.force.release();
        this.force = null;
        if (this.suckBullet != null)
            this.suckBullet.validate();
        this.suckBullet = null;
        if (this.angler != null)
            this.angler.validate();
        this.angler = null;
        super.reset();
        this.disposing = false;
    }

    public final void initState() {
        this.timer = new Timer(this.angler.suckTime);
        this.force = new Vec3();
    }

    public final void applySuckForce() {
        // Zeroing the velocity leaves the pull as the only push this tick. With suckForce 300, an
        // angle of 0 gives a force of (-300, 0), and an angle of 90 gives roughly (0, 300).
        GameplayScreen.hero.setVelocity(0.0f, 0.0f);
        float angle = (float) GeometryUtils.angleBetween(this.angler.mouthBone.getWorldX(), this.angler.mouthBone.getWorldY(), GameplayScreen.hero.position.x, GameplayScreen.hero.position.y);
        this.force.x = -GeometryUtils.cosDegrees(angle) * this.angler.suckForce;
        this.force.y = GeometryUtils.sinDegrees(angle) * this.angler.suckForce;
        GameplayScreen.hero.forces.apply(this.force);
    }
}
