/*
 * Two static holders, a list of pooled actors and a message queue, with teardown: releaseAll
 * validates each non-null actor, clears both containers and nulls them.
 */
package game.core;

import collections.ObjectList;

public class ActorRegistry {
    public static ObjectList<PooledActor> actorPool;
    public static MessageQueue spriteCache;

    public ActorRegistry() {
    }

    public static void releaseAll() {
        int i;
        if (actorPool != null) {
            for (i = 0; i < actorPool.size(); ++i) {
                if (actorPool.get(i) != null) {
                    actorPool.get(i).validate();
                }
            }

            actorPool.clear();
        }

        actorPool = null;
        if (spriteCache != null) {
            spriteCache.clear();
        }

        spriteCache = null;
    }


    /**
     * Only drops the references, so anything still in either container is neither cleared nor
     * validated.
     */
    public static void resetStatics() {
        actorPool = null;
        spriteCache = null;
    }
}
