/*
 * Keeps one static reference per challenge kind and routes gameplay events and HUD drawing to
 * them. register picks the slot from the layer's typeId (210 to 215), so the layer that last
 * called register owns that slot. Each notify method forwards message 614 to its layer only while
 * that challenge is active, and ChallengeLayer.onMessage then counts the sender down.
 * dispatchRender draws one HUD at most, and finishAll re-runs initAfterLoad on every layer that is
 * not hidden.
 */
package game.layer;

import game.core.Switch;
import game.assets.BreakableObject;
import app.enemy.state.EnemyEntity;
import game.layer.challenge.ChallengeLayer;
import game.layer.challenge.CollectLayer;
import game.layer.challenge.EnemyLayer;
import game.layer.challenge.ExpandLayer;
import game.layer.challenge.FixedLayer;
import game.layer.challenge.GateLayer;
import game.layer.challenge.TowerLayer;
import e.b.a.u.r.e_2;

/**
 * Layer management
 * @see ChallengeLayer
 */
public class LayerManager {

    // Active layers
    public static FixedLayer cellLayer;
    public static TowerLayer towerLayer;
    public static CollectLayer collectLayer;
    public static GateLayer gateLayer;
    public static ExpandLayer expandLayer;
    public static EnemyLayer enemyLayer;

    // Clear references to layers
    public static void clearAll() {
        cellLayer = null;
        towerLayer = null;
        collectLayer = null;
        gateLayer = null;
        expandLayer = null;
        // Only the enemy layer is validated here, which disposes its timer, its linked objects and
        // its reward; the other layers are simply dropped.
        if (enemyLayer != null) enemyLayer.validate();
        enemyLayer = null;
    }

    // Just clear them
    public static void reset() {
        cellLayer = null;
        towerLayer = null;
        collectLayer = null;
        gateLayer = null;
        expandLayer = null;
        enemyLayer = null;
    }

    /**
     * Null-safe, so each notify and draw call does nothing for a slot no layer has filled.
     */
    public static boolean isRunning(ChallengeLayer challengeLayer) {
        return challengeLayer != null && challengeLayer.isChallengeActive();
    }

    /**
     * ChallengeLayer.updateState hides a layer once its challenge ends, so a finished layer fails
     * this check and finishAll skips it.
     */
    public static boolean isAlive(ChallengeLayer challengeLayer) {
        return challengeLayer != null && !challengeLayer.isHidden();
    }

    public static void notifyCollect(BreakableObject cap) {
        if (isRunning(collectLayer)) {
            // Message 614 counts down remaining only when the sender's skeleton is one of the
            // layer's linked objects.
            collectLayer.onMessage(614, cap);
        }
    }

    public static void notifyTower(SkillLayer ray) {
        if (isRunning(towerLayer)) {
            towerLayer.onMessage(614, ray);
        }
    }

    public static void notifyExpand(MainLayer expandObject) {
        if (isRunning(expandLayer)) {
            expandLayer.onMessage(614, expandObject);
        }
    }

    public static void notifyEnemy(EnemyEntity enemy) {
        if (isRunning(enemyLayer)) {
            enemyLayer.onMessage(614, enemy);
        }
    }

    public static void notifyPowerUp(PowerUpLayer powerUp) {
        if (isRunning(cellLayer)) {
            cellLayer.onMessage(614, powerUp);
        }
    }

    public static void notifyGate(Switch gate) {
        if (isRunning(gateLayer)) {
            gateLayer.onMessage(614, gate);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first active layer; with the tower and gate
     * challenges both active, only the tower timer is drawn.
     */
    public static void dispatchRender(e_2 batch) {
        // TODO Cleaner code
        if (isRunning(cellLayer)) {
            cellLayer.drawHud(batch);
        }
        else if (isRunning(towerLayer)) {
            towerLayer.drawHud(batch);
        }
        else if (isRunning(collectLayer)) {
            collectLayer.drawHud(batch);
        }
        else if (isRunning(gateLayer)) {
            gateLayer.drawHud(batch);
        }
        else if (isRunning(expandLayer)) {
            expandLayer.drawHud(batch);
        }
        else if (isRunning(enemyLayer)) {
            enemyLayer.drawHud(batch);
        }
    }

    /**
     * Every non-hidden layer is handled, not just the first; initAfterLoad reloads the config,
     * re-registers, relinks and stops the challenge.
     */
    public static void finishAll() {
        // TODO Cleaner code
        if (isAlive(cellLayer)) {
            cellLayer.initAfterLoad();
        }
        if (isAlive(towerLayer)) {
            towerLayer.initAfterLoad();
        }
        if (isAlive(collectLayer)) {
            collectLayer.initAfterLoad();
        }
        if (isAlive(gateLayer)) {
            gateLayer.initAfterLoad();
        }
        if (isAlive(expandLayer)) {
            expandLayer.initAfterLoad();
        }
        if (isAlive(enemyLayer)) {
            enemyLayer.initAfterLoad();
        }
    }

    public static void register(ChallengeLayer layer) {
        // An unknown typeId changes nothing; a known one must belong to the matching class, or the
        // cast throws ClassCastException.
        switch (layer.typeId) {
            case 210:
                cellLayer = (FixedLayer) layer;
                break;
            case 211:
                towerLayer = (TowerLayer) layer;
                break;
            case 212:
                collectLayer = (CollectLayer) layer;
                break;
            case 213:
                gateLayer = (GateLayer) layer;
                break;
            case 214:
                enemyLayer = (EnemyLayer) layer;
                break;
            case 215:
                expandLayer = (ExpandLayer) layer;
                break;
        }
    }
}
