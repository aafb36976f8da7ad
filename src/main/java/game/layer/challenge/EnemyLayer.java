/*
 * Extermination challenge with two modes, chosen by the configured enemyName. With the default
 * "---", it behaves like a linked-entity challenge: the entities named in belongsTo are hidden
 * when linked and on reset, activated at start, and counted through the base onMessage. With any
 * other name, nothing is linked and the count starts at enemyCount. Each message 614 from an actor
 * whose name contains enemyName takes one off; for example, enemyName "bat" and enemyCount 3
 * finish after three such reports.
 */
package game.layer.challenge;

import game.core.Actor;
import game.core.PooledActor;
import game.core.MapManager;
import game.assets.EntityData;
import game.assets.Vfx;

/**
 * Extermination challenge layer
 * @see ChallengeLayer
 */
public class EnemyLayer extends ChallengeLayer {

    public String enemyName;
    public int enemyCount;
    // Validation Flag
    public boolean updating = false;

    public EnemyLayer(EntityData defaults) {
        super(214, defaults);
    }

    @Override
    public void onMessage(int status, Actor otherBody) {
        // TODO Cleaner code
        switch(status) {
            case 614:
                switch (enemyName) {
                    case "---":
                        super.onMessage(status, otherBody);
                        break;
                    default:
                        // This is a substring match, so any actor whose name merely contains
                        // enemyName counts.
                        if (otherBody.name.contains(enemyName)) {
                            // Decrement
                            remaining--;
                        }
                        break;
                }
                break;
            default:
                super.onMessage(status, otherBody);
                break;
        }
    }

    @Override
    public void validate() {
        // Re-entry guard, so a validate that comes back through the base disposal returns at once.
        if (updating) return;
        updating = true;
        super.validate();
        updating = false;
    }

    @Override
    public void onStart() {
        // TODO Cleaner code
        switch (enemyName) {
            case "---":
                collectAll();
                break;
            default:
                // start has already set remaining to the size of the empty linked list; this
                // replaces it. An enemyCount of 0 leaves remaining at 0, so the next update
                // completes the challenge.
                remaining = enemyCount;
                break;
        }
    }

    @Override
    public void onReset() {
        // TODO Cleaner code
        switch (enemyName) {
            case "---":
                destroyAll();
                break;
        }
    }

    @Override
    public void resolveLinks() {
        // TODO Cleaner code
        switch (enemyName) {
            default:
                break;
            case "---":
                // Linked entities are hidden right after linking and stay hidden until collectAll
                // activates them at start.
                super.resolveLinks();
                // End
                destroyAll();
                break;
        }
    }

    /**
     * Runs from the base constructor through initLayer, before this class's field initializers;
     * enemyName and enemyCount have none, so these values survive.
     */
    @Override
    public void loadConfig() {
        super.loadConfig();
        // Enemy Data
        enemyName = definition.attributes.getString("enemyName", "---");
        String value = definition.attributes.getString("enemyCount", "0");
        // Text that is not a whole number, such as "2.5", makes parseInt throw
        // NumberFormatException.
        enemyCount = Integer.parseInt(value);
    }

    public final void collectAll() {
        // Make the object visible
        for (int i = 0; i < linkedObjects.size(); i++) {
            PooledActor child = linkedObjects.get(i);
            // Hint animation on collection
            Vfx.spawnAtPoint(Vfx.inAirExplosionBig, child.position, false, 1, child);
            // Make the object visible
            MapManager instance = MapManager.getInstance();
            instance.activateEntity(child);
        }
    }

    public final void destroyAll() {
        // Hide entities referenced as children
        for (int i = 0; i < linkedObjects.size(); i++) {
            PooledActor child = linkedObjects.get(i);
            child.setHidden(true);
        }
    }
}
