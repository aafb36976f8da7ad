/*
 * Launches the enemy toward the hero's start height during a turn animation. Once the enemy passes
 * a bound, it eases the vertical speed and plays a slide animation. The state can be left only
 * after setStatus reports that the slide animation ended, and at that point the saved velocity
 * returns.
 */
package enemy.behavior;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;

public class SlideState extends BaseBehavior {
    public boolean disposing = false;
    public boolean slideEnded;
    public float bound;

    public SlideState(EnemyEntity enemy) {
        super(11, enemy);
    }

    @Override
    public void reset() {
        // The disposing flag makes a nested reset during super.reset() return at once.
        if (!this.disposing) {
            this.disposing = true;
            super.reset();
            this.disposing = false;
        }
    }

    @Override
    public void setStatus(int animationId) {
        if (animationId == this.owner.slideAnimation) {
            this.slideEnded = true;
        }

    }

    @Override
    public void addChild(Task task) {
        this.slideEnded = false;
        float height = Math.abs(this.owner.position.y - GameplayScreen.hero.startY);
        // The bound sits two skeleton heights below the hero's start y, so startY 500 with height
        // 40 gives 420.
        this.bound = GameplayScreen.hero.startY - this.owner.skeleton2.getHeight() * 2;
        // The horizontal span is half the vertical gap, and the vertical part is negated because
        // execute adds it to y.
        this.owner.previousPosition = GeometryUtils.launchVelocity(height, height / 2.0F, this.owner.alpha2);
        EnemyEntity e = this.owner;
        e.previousPosition.y = -e.previousPosition.y;
        this.owner.skeleton2.setState(this.owner.turnAnimation, false, -1);
    }

    @Override
    public boolean hasChild(Task task) {
        if (this.slideEnded) {
            this.owner.previousPosition.set(this.owner.savedVelocity);
        }

        return this.slideEnded;
    }

    @Override
    public void execute() {
        Vec3 position = this.owner.position;
        position.x += this.owner.previousPosition.x * this.owner.baseWidth;
        position.y += this.owner.previousPosition.y;
        EnemyMovement.integrateVelocity(this.owner);
        // On every call past the bound, vertical speed is eased with factor 0.1 and the slide
        // animation is set again.
        if (this.owner.position.y > this.bound) {
            Vec3 velocity = this.owner.previousPosition;
            velocity.y = GeometryUtils.lerpSnapped(velocity.y, 0.1F);
            this.owner.skeleton2.setState(this.owner.slideAnimation, false, 1);
        }

    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(PooledActor other) {
    }
}
