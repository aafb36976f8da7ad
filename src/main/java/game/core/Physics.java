package game.core;

/**
 * The root of the actor tree: every actor without a named parent hangs under it. Its typeId is -1,
 * which is where the walks up the parent chain stop.
 */
public class Physics extends PooledActor {

    public static Physics root;

    public static boolean creating;

    public Physics() {
        super(-1);
    }

    /**
     * The root is its own parent (typeId -1 ends the walks up the chain, e.g. isAncestorOf when an
     * actor is attached to the root); the Actor constructor cannot give it one.
     */
    public static Physics getRoot() {
        if (root == null && !creating) {
            creating = true;
            root = new Physics();
            root.parent = root;
            creating = false;
        }
        return root;
    }

    public static void disposePools() {
        root = null;
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public void updateState() {
    }

    @Override
    public void updateAnimation() {
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 drawOffset) {
    }
}
