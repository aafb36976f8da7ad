// Spine runtime stand-in: SkeletonBinary under the name some of the code uses, with the real
// method names it calls. It is e.c.a.n (reader of the placeholder skeleton.skel, see there).
package com.esotericsoftware.spine;

public class SkeletonBinary extends e.c.a.n {
    public SkeletonBinary(e.b.a.u.r.h atlas) {
        super(atlas);
    }

    public void setScale(float scale) {
        j(scale);
    }

    public SkeletonData readSkeletonData(e.b.a.t.a_2 file) {
        return (SkeletonData) f(file);
    }
}
