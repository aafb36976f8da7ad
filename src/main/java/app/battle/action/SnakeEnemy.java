package app.battle.action;

import app.Enemy;
import app.State;
import app.behavior.ArtifactActor;
import app.ai.state.Condition;
import game.engine.CollisionEvent;
import game.engine.GameMap;
import game.core.Actor2;
import game.core.Vec3;
import game.engine.SkeletonAnimation;
import app.collider.AdBanner;
import game.world.AssetCache;
import game.world.EnemyTracker;
import game.world.PlayerOnlyPhysics;
import game.world.stats.KillCounter;

/**
 * Snake part of the mummy boss. It has no states, conditions or config of its own. It follows
 * parentEnemy's position each frame and passes hits on to it.
 */
public class SnakeEnemy extends ArtifactActor {
    public e.c.a.e_2 shootBone2;
    public e.c.a.e_2 shootBone1;
    public e.c.a.e_2 snakeLeft;
    public e.c.a.e_2 snakeRight;
    public boolean isHurtActive;
    public boolean isCleaning = false;


    public SnakeEnemy(PlayerOnlyPhysics playerSideData) {

        super(808, playerSideData);
    }


    /**
     * Needs skeleton2 from loadTextures.
     */
    private void bindBones() {
        this.rootBone = this.skeleton2.hud.skeleton.i();
        this.shootBone2 = this.skeleton2.hud.skeleton.a("shootBone2");
        this.shootBone1 = this.skeleton2.hud.skeleton.a("shootBone1");
        this.snakeLeft = this.skeleton2.hud.skeleton.a("snake_left");
        this.snakeRight = this.skeleton2.hud.skeleton.a("snake_right");
    }

    @Override
    public void onAnimationEnd(int trackId) {
        // Animation ends only reach the parent's state while that state has id 113. parentEnemy
        // must be set.
        State state = this.parentEnemy.stateMachine.currentState;
        switch (state.id) {
            case 113: {
                ((SnakeInOutAttackState) state).onSnakeAnimationEnd(trackId);
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void disposeParts() {
        this.skeleton2.unload();
        this.renderer.update();
        this.effect.update();
        // Pins the snake to the parent's position every frame.
        this.position.set(this.parentEnemy.position);
    }

    @Override
    public void initComponents() {
        super.initComponents();

        this.bindBones();
        this.initialPosition = new Vec3(this.position);
        // Fixed large HP. onHitBy never lowers it; damage goes to the parent instead.
        this.velocityX = this.accelerationX = 9999.0f;

    }
    @Override
    public void updateBounds() {
        // When the renderer's bounds are smaller than 10, a box the size of the skeleton, centred
        // on position, is used instead.
        if (this.renderer.getBoundsSize() < 10.0) {
            this.left = this.position.x - this.skeleton2.getWidth() / 2;
            this.right = this.position.x + this.skeleton2.getWidth() / 2;
            this.top = this.position.y - this.skeleton2.getHeight() / 2;
            this.bottom = this.position.y + this.skeleton2.getHeight() / 2;
        } else {
            super.updateBounds();
        }
    }

    @Override
    public void loadTextures() {
        AssetCache.loadMummyBoss();

        (this.skeleton2 = new SkeletonAnimation(this, AssetCache.mummySnakeSkeleton)).update();
        (this.renderer = new AdBanner(this.skeleton2.hud.skeleton)).setLayer("enemyLayer");

    }

    @Override
    public void dispose() {
        // Guards against re-entry during teardown. Cleared afterwards so a later call runs again.
        if (this.isCleaning) {
            return;
        }
        this.isCleaning = true;
        this.shootBone2 = null;
        this.shootBone1 = null;
        this.snakeLeft = null;
        this.snakeRight = null;


        super.dispose();
        this.isCleaning = false;
    }
    @Override
    public void onHitBy(Actor2 enemy, float health) {
        // Every hit is accepted (isHitBy always returns true) and applied to the parent's health.
        this.parentEnemy.onHitBy(enemy, health);
    }

    @Override
    public void onDeath() {
        if (this.eventTarget != null) {
            this.fireEvent(607, this);
        }
        GameMap.getInstance().enemies.remove(this);

        // Lowers the parent's child count when the snake dies.
        Enemy parent = this.parentEnemy;
        if (parent != null) {
            parent.childCount--;
        }
        this.removed = true;
        this.velocityX = 0f;

        EnemyTracker.onEnemyRemoved(this);
        KillCounter.record(this);
    }
    @Override
    public boolean isHitBy(CollisionEvent atkEvent) {

        return true;
    }

    @Override
    public Condition findAction(String s) {
        return null;
    }

    @Override
    public State findState(String s) {
        return null;
    }

    @Override
    public void drawDebug(e.b.a.u.r.e_2 batch, Vec3 cameraPosition) {

    }

    @Override
    public void refreshLayout() {

    }

    @Override
    public void loadConfig() {

    }

    @Override
    public void setAnimationIds() {

    }

    @Override
    public void loadSounds() {

    }

    @Override
    public void loadAttributes() {

    }

    @Override
    public void updateAttachedObjects() {

    }
}
