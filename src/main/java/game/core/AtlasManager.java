/*
 * Holds an atlas and a packer that are created together, and passes image adds, packing, region
 * lookups by name and filter setup on to them.
 */
package game.core;

import app.debug.Debug;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class AtlasManager {
    public e.b.a.u.r.h atlas;
    public e.b.a.u.r.d_2 packer;

    /**
     * Each disposal is guarded on its own, so a GdxRuntimeException from the atlas is logged and
     * the packer is still disposed.
     */
    public void dispose() {
        try {
            this.atlas.a();
        } catch (GdxRuntimeException e) {
            Debug.log("Atlas Already disposed !!");
        }
        try {
            this.packer.a();
        } catch (GdxRuntimeException e) {
            Debug.log("Packer Already disposed !!");
        }
    }

    public void pack() {
        this.packer.D();
    }

    public e.b.a.u.r.h.a_2 findRegion(String name) {
        return this.atlas.m(name);
    }

    public void addImage(String name, e.b.a.u.j img) {
        this.packer.E(name, img);
    }

    public AtlasManager() {
        this.atlas = new e.b.a.u.r.h();
        this.packer = new e.b.a.u.r.d_2(4096, 4096, e.b.a.u.j.c_2.RGBA8888, 12, true);
    }

    public void setFilter() {
        this.packer.B(this.atlas, e.b.a.u.l.a_2.Linear, e.b.a.u.l.a_2.Linear, false);
    }
}
