/*
 * Stomp-vulnerable stun state for the crab. Entering plays the windup animation, and when the
 * windup ends the crab holds its smash idle pose while smashTimer runs. On each tick, execute
 * plays the landing animation once that timer has expired. Meanwhile update checks whether the
 * hero with typeId 11 has come down onto the crab's top edge. A qualifying stomp pushes the crab
 * back, plays the slam and marks the hero as stomped. Any other landing just bounces the hero off.
 */
package app.game.level.action;

import app.enemy.state.Task;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.PooledActor;

public class ChainAction extends CrabStateBase {

    public ChainAction(GiantCrab crab) {
        super(710, crab);
    }

    @Override
    public void update(PooledActor hero) {
        if(hero.typeId == 11) {

            PlayerEntity player = (PlayerEntity) hero;

            float playerBase = player.position.y + player.bottomOffset;
            float platformLevel = crab.renderer.getTop();

            // The hero counts as landing when its base is below depth plus the renderer's top plus
            // 5 and its previous y is not negative. For example, with a top of 100 and a depth of
            // 10, any base below 115 qualifies.
            boolean isActivated =
                    playerBase < player.depth + platformLevel + 5 &&
                            player.previousPosition.y >= 0;

            if(isActivated) {

                if(!player.isOnJumpState()) {
                    // skeleton2.originX is compared against the slam id, so a stomp made while the
                    // slam is already playing falls to the bounce branch.
                    if(player.isOnStateEleven() && crab.skeleton2.originX != crab.smashSlam) {

                        // Damage is the crab-scaled stomp power plus the base stomp damage, times
                        // the save multiplier. For example, scaled 4 plus base 6 at multiplier 1.5
                        // gives 15, which is then taken off velocityX.
                        float stompDamage = (crab.applyDamageMultiplier(player.stompPower)
                                + PlayerEntity.BASE_STOMP_DAMAGE)
                                * SaveManager.damageMultiplier;

                        crab.velocityX -= stompDamage;

                        crab.playAnimation(crab.smashSlam, false, 1);

                        Vfx.spawnDefault(Vfx.bossJumpOver, player.position.x, playerBase, 1, crab);

                        player.stomped = true;

                        player.resetSurfaceTimers();

                        player.updateAnimationSpeed();

                        SoundBank.playInBackground(Ids.InputIds.STOMP, false);
                    }else{
                        player.bounceOff(platformLevel);
                    }
                }
            }
        }
    }

    @Override
    public void setStatus(int status) {

        // smashWindup leads to smashIdle until smashTimer expires; slam or land ends the stun and
        // stops the timer.
        if(status == crab.smashWindup) {
            crab.playAnimation(crab.smashIdle, false, -1);
            crab.smashTimer.restart();
        } else if(status == crab.smashSlam ||
                status == crab.smashLand) {

            crab.stunned = false;

            crab.smashTimer.stop();
        }
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {

    }

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(crab.smashWindup, false, 1);
    }

    @Override
    public boolean hasChild(Task nextState) {
        return true;
    }

    @Override
    public void execute() {
        if(crab.smashTimer.isExpired())
            crab.playAnimation(crab.smashLand, false, 1);
    }
}
