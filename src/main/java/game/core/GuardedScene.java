/*
 * A DecoPolygon tagged with type id 9997 that skips drawing whenever Debug.hidePolygons is set and
 * otherwise draws as its superclass does.
 */
package game.core;

import app.debug.Debug;
import app.decoration.polygon.DecoPolygon;
import e.b.a.u.r.e_2;
import game.assets.EntityData;

public class GuardedScene extends DecoPolygon {

    public GuardedScene(EntityData r) {
        super(r);
        typeId = 9997;
    }

    @Override
    public void render(e_2 batch2d, Vec3 color) {
        if (Debug.hidePolygons) {
            return;
        }
        super.render(batch2d, color);
    }
}
