// Stand-in for the maker's services SDK's placement map (app.stage.core.util.PlacementMap): a pack's
// skeleton placements by bone name, an ordered map like EventParams.
package app.stage.core.util;

import com.engine.services.util.EventParams;

public class PlacementMap extends EventParams {
}
