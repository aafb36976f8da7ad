/*
 * State-machine condition that holds while the entity's velocityX, taken as a percentage of
 * accelerationX, lies in a configured band.
 */
package app.behavior;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class HealthRangeCondition extends Condition {

    public float minPercent;
    public float maxPercent;
    public boolean applying = false;

    @Override
    public boolean evaluate(EnemyEntity entity) {
        float healthPercent = entity.velocityX / entity.accelerationX * 100;
        // The upper bound is inclusive and the lower one exclusive: 30 of 120 is 25%, which passes
        // for a maximum of 50 and a minimum of 0.
        return maxPercent >= healthPercent && healthPercent > minPercent;
    }

    @Override
    public void dispose() {
        if (applying) return;
        applying = true;
        super.dispose();
        applying = false;
    }

    @Override
    public void handleArgs(String[] args) {
        super.handleArgs(args);
        // The first argument is the maximum and the second the minimum.
        maxPercent = Float.parseFloat(args[0]);
        minPercent = Float.parseFloat(args[1]);
    }
}
