// Spine runtime stand-in: SkeletonData under the name some of the code uses. It is e.c.a.p (all its
// members are there); every skeleton data the readers make is one of these, so it passes as both.
package com.esotericsoftware.spine;

public class SkeletonData extends e.c.a.p {
    public SkeletonData() {
    }
}
