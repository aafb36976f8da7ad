/*
 * Runs the boar's throw as an animation chain. addChild zeroes attackCount and starts the first
 * throw, and setStatus moves from startAnim through throwAnim and endAnim to stopAnim. Each
 * endAnim raises attackCount and starts another throw while it is below attackLoop; stopAnim sets
 * throwFinished, which hasChild reports. handleEvent fires a projectile at the hero position
 * stored in timer when the current throw began.
 */
package enemy.ground.boar;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.Vec3;

public class ThrowState extends BaseBehavior {
    public boolean releasing = false;
    /** The owner as a boar: the taunt and throw animations are the boar's own. */
    public BoarEnemy boar;
    public final int throwAnim;
    /**
     * Holds the throw target, set in throwOnce; reset releases it and sets it to null.
     */
    public Vec3 timer = new Vec3();

    public boolean throwFinished;

    public ThrowState(EnemyEntity owner, boolean isBomb) {
        super(9, owner);
        this.boar = (BoarEnemy) owner;
        // Bomb boars pass through loopAnim after startAnim; rock boars go straight to endAnim.
        throwAnim = isBomb ? boar.loopAnim : boar.endAnim;
    }

    @Override
    public void reset() {
        if (releasing) return;
        releasing = true;
        if (timer != null) timer.release();
        timer = null;
        super.reset();
        releasing = false;
    }


    // Advances the throw animation chain and repeats the throw until the attack loop count is reached.
    @Override
    public void setStatus(int status) {

        if (status == boar.startAnim) {
            owner.skeleton2.setState(throwAnim, false, 1);
        } else if (status == boar.loopAnim) {
            owner.skeleton2.setState(boar.endAnim,false, 1);

        } else if (status == boar.endAnim) {
            owner.skeleton2.setState(boar.stopAnim, false, 1);
            owner.attackCount++;
            // For attackLoop 3, the count reaches 1, 2 and 3, so two extra throws follow the
            // first; attackLoop 0 or 1 gives a single throw.
            if (owner.attackCount < owner.attackLoop) {
                throwOnce();
            }
        } else  if (status == boar.stopAnim) {
            throwFinished = true;
        }

    }

    @Override
    public void handleEvent(int eventIndex, float value, String stringValue) {
        // Every event index fires, aimed at the target stored at throw start rather than at the
        // hero's current position.
        boar.fireProjectile(timer);
    }

    @Override
    public void addChild(Task child) {
        throwFinished = false;
        owner.attackCount = 0;
        throwOnce();
    }

    @Override
    public boolean hasChild(Task child) {
        return throwFinished;
    }

    @Override
    public void execute() {
        throwFinished = false;
        EnemyMovement.move(owner);
    }

    public final void throwOnce() {
        owner.skeleton2.setState(boar.startAnim,true, 1);
        owner.faceTarget();
        // The target is taken here, once per throw, before any release event.
        timer.set(GameplayScreen.hero.position);
    }

    @Override
    public void update(PooledActor actor) {

    }
}
