// Stand-in for the maker's services SDK's shop-palette skeleton attacher
// (app.stage.core.store.iap.pack.palette): it keeps each dynamic shop palette handed to it.
package app.stage.core.store.iap.pack.palette;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkeletonAttacher {
    /** Every palette attached this run. */
    public static final List<SkeletonAttacher> attached = new CopyOnWriteArrayList<>();
    public final JSONObject pallet;

    public SkeletonAttacher(JSONObject pallet) {
        this.pallet = pallet;
        attached.add(this);
    }
}
