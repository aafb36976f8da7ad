/*
 * Companion snake actor of the mummy boss. It builds its own skeleton and bones, copies the
 * parent's position each frame, and passes every hit on to the parent, so the damage lands on the
 * boss. It has no states, conditions or stats of its own. The boss's setAnimState sets its
 * animation, and while the boss is in state 113 the snake forwards animation changes to that
 * WaitState.
 */
package app.battle.action;

import app.behavior.ArtifactActor;
import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.collider.AdBanner;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.LightingManager;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;
import game.layer.LayerManager;

public class SnakeEnemy extends ArtifactActor {
    public e.c.a.e_2 shootBone2;
    public e.c.a.e_2 shootBone1;
    public e.c.a.e_2 snakeLeft;
    public e.c.a.e_2 snakeRight;
    /**
     * Set by MummyBoss.onUnhandledFloatSwitch.
     */
    public boolean isHurtActive;
    /**
     * Guards validate against a nested call while the bones are released.
     */
    public boolean isCleaning = false;


    public SnakeEnemy(EntityData playerSideData) {

        super(808, playerSideData);
    }


    private void bindBones() {
        this.rootBone = this.skeleton2.hud.skeleton.i();
        this.shootBone2 = this.skeleton2.hud.skeleton.a("shootBone2");
        this.shootBone1 = this.skeleton2.hud.skeleton.a("shootBone1");
        this.snakeLeft = this.skeleton2.hud.skeleton.a("snake_left");
        this.snakeRight = this.skeleton2.hud.skeleton.a("snake_right");
    }

    @Override
    public void onAnimationStateChanged(int trackId) {
        Task state = this.parentEnemy.stateMachine.currentState;
        // Only state 113 reacts, and it is cast to WaitState, so a state with that id of another
        // type throws ClassCastException. parentEnemy must be set.
        switch (state.state) {
            case 113: {
                ((WaitState) state).onSignal(trackId);
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void updateEntity() {
        this.skeleton2.unload();
        this.renderer.updatePosition();
        this.effect.step();
        // The parent's position is copied last, so this frame's skeleton and renderer updates use
        // the position copied on the previous call.
        this.position.set(this.parentEnemy.position);
    }

    @Override
    public void initComponents() {
        super.initComponents();

        this.bindBones();
        this.savedPosition = new Vec3(this.position);
        // These are the same fields MummyBoss.loadStats fills with HP. loadStats is empty here, so
        // they stay at 9999.
        this.velocityX = this.accelerationX = 9999.0f;

    }
    @Override
    public void updateBounds() {
        // Below a renderer width of 10, the bounds come from the skeleton size around position.
        // For example, x 100 with a skeleton width of 60 gives startX 70 and targetX 130.
        if (this.renderer.getWidth() < 10.0) {
            this.startX = this.position.x - this.skeleton2.getWidth() / 2;
            this.targetX = this.position.x + this.skeleton2.getWidth() / 2;
            this.startY = this.position.y - this.skeleton2.getHeight() / 2;
            this.targetY = this.position.y + this.skeleton2.getHeight() / 2;
        } else {
            super.updateBounds();
        }
    }

    @Override
    public void setupVisuals() {
        GameAssets.loadMummyParts();

        (this.skeleton2 = new ActorSkeleton(this, GameAssets.mummySnakeAnim)).unload();
        (this.renderer = new AdBanner(this.skeleton2.hud.skeleton)).setLayer("enemyLayer");

    }

    @Override
    public void validate() {
        if (this.isCleaning) {
            return;
        }
        this.isCleaning = true;
        this.shootBone2 = null;
        this.shootBone1 = null;
        this.snakeLeft = null;
        this.snakeRight = null;


        super.validate();
        this.isCleaning = false;
    }
    @Override
    public void onHitDamage(Actor enemy, float health) {
        // The boss applies its own damage rules, so hits on the snake reduce the boss's health.
        this.parentEnemy.onHitDamage(enemy, health);
    }

    @Override
    public void onDestroy() {
        // The same steps as EnemyEntity.onDestroy: message 607 to the parent wave, off the entity
        // list, one child less on the parent, removed, health 0, light off, level challenge count.
        super.onDestroy();
    }
    @Override
    public boolean isHitBy(ScaledRect atkEvent) {

        // Any attack rectangle counts as a hit, with no overlap test here.
        return true;
    }

    /**
     * No conditions or states are built here; the snake is animated only through the boss.
     */
    @Override
    public Condition createCondition(String s) {
        return null;
    }

    @Override
    public Task createState(String s) {
        return null;
    }

    @Override
    public void renderDebug(e.b.a.u.r.e_2 batch, Vec3 cameraPosition) {

    }

    @Override
    public void refreshLayout() {

    }

    @Override
    public void setupStats() {

    }

    @Override
    public void setupSounds() {

    }

    @Override
    public void setupStates() {

    }

    @Override
    public void loadStats() {

    }

    @Override
    public void moveChildren() {

    }
}
