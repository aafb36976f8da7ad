package enemy.semiboss.states;

import com.taltavik.newgameproject.EntityCreatorJA3;

import collections.ObjectList;
import game.assets.EntityData;
import game.core.PooledActor;
import game.core.InstancePool;
import game.core.MapManager;

/**
 * The pickups an actor can drop (a power-up, a fruit, a fruit bomb): instances of each class are
 * made ahead of time and handed out one at a time, placed and named, into the map.
 */
public class EntityPool {
    /** Every pool not yet disposed, so the end of a level can release them all. */
    public static ObjectList<EntityPool> pools = new ObjectList<>();

    /** Settings given to every item this pool hands out. */
    public static class Config {
        public boolean autoActivate;
    }

    public final Config config = new Config();
    public InstancePool instances = new InstancePool();

    public EntityPool() {
        pools.add(this);
    }

    /** Makes count instances of type with its no-argument constructor. */
    public void preallocate(Class type, int count) {
        try {
            instances.preload(type, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a free instance of type, gives it a definition named name at (x, y) with draw order
     * z, and adds it to the map. Returns null when none of that type is left.
     */
    public PooledActor spawnItem(float x, float y, float z, Class type, String name) {
        PooledActor item = (PooledActor) instances.obtain(type);
        if (item == null) {
            return null;
        }
        EntityData data = new EntityData();
        data.resetDefaults();
        data.name = name;
        data.type = name;
        data.position[0] = x;
        data.position[1] = y;
        data.position[2] = z;
        data.attributes.put("type", name);
        data.attributes.put("autoActivate", String.valueOf(config.autoActivate));
        item.definition = data;
        item.reloadDefinition();
        item.initAfterLoad();
        EntityCreatorJA3.addToList(MapManager.getInstance(), item, item.name);
        MapManager.getInstance().registerEntity(item);
        return item;
    }

    public void dispose() {
        instances.dispose();
        pools.remove(this);
    }

    /** Forgets the live pools without disposing them. */
    public static void clear() {
        pools.clear();
    }

    public static void disposeAll() {
        while (pools.size() > 0) {
            pools.get(0).dispose();
        }
    }
}
