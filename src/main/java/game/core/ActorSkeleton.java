/*
 * Presents an AnimationController's skeleton as a BaseScene for one Actor, caching the skeleton's
 * root bone and sizing itself from a "boundingbox" attachment when built. setState forwards frame
 * changes to the controller, and unload pushes the owning actor's position, rotation and scale
 * into the skeleton through applyTransform, which ends by updating the controller. load disposes
 * the controller and its resource handle and then nulls both the controller and the actor, so
 * applyTransform, setState and unload must not run after it. dispose is guarded against re-entry
 * by the updating flag.
 */
package game.core;

import app.core.AnimationController;
import app.decoration.polygon.SkeletonLoader;

public class ActorSkeleton extends BaseScene {
    /**
     * Re-entry guard for dispose: a nested dispose call made while super.dispose runs returns at
     * once.
     */
    public boolean updating = false;
    /**
     * Zero unless computeBounds found a bounding box; the size reported by getWidth and getHeight.
     */
    public int boneWidth;
    public int boneHeight;
    public e.c.a.e_2 rootBone;

    /**
     * Builds a fresh AnimationController from the loader, owned by this scene from then on.
     */
    public ActorSkeleton(Actor layer, SkeletonLoader resourceHandle) {
        this(layer, new AnimationController(layer, resourceHandle));
    }

    public ActorSkeleton(Actor layer, AnimationController hud) {
        this.layer = layer;
        this.hud = hud;
        this.rootBone = hud.skeleton.i();
        this.computeBounds();
    }

    @Override
    public void dispose() {
        if (!this.updating) {
            this.updating = true;

            this.rootBone = null;
            super.dispose();
            this.updating = false;
        }

    }

    @Override
    public int getHeight() {
        return this.boneHeight;
    }

    @Override
    public int getWidth() {
        return this.boneWidth;
    }

    @Override
    public void setState(int state, boolean forced, int depth) {
        // originX holds the last state requested, so repeating the same state is skipped unless
        // forced. Example: setState(3, false, 1) then setState(3, false, 2) leaves depth at 1 and
        // the frame untouched.
        if (this.originX != state || forced) {
            this.hud.setFrame(state, depth);
            this.depth = depth;
        }

        this.originX = state;
    }

    @Override
    public void setLayer(int depth) {
        this.depth = depth;
        // Depth is mirrored into the controller's loopCount as well as kept here.
        this.hud.loopCount = depth;
    }

    @Override
    public void unload() {
        this.applyTransform(this.layer.position.x, this.layer.position.y, this.layer.rotation);
    }

    @Override
    public void load() {
        if (this.hud != null && this.hud.resourceHandle != null) {
            this.hud.resourceHandle.dispose();
        }

        if (this.hud != null) {
            this.hud.dispose();
        }

        this.hud = null;
        this.layer = null;
    }

    public final void computeBounds() {
        // Both the slot and its attachment must exist; otherwise the size is left as it was.
        if (this.hud.skeleton.b("boundingbox") != null && this.hud.skeleton.d("boundingbox", "boundingbox") != null) {
            float[] boundingBoxVerts = ((e.c.a.y.e_2) this.hud.skeleton.d("boundingbox", "boundingbox")).f();
            float maxX = boundingBoxVerts[0];
            float minX = boundingBoxVerts[0];
            float maxY = boundingBoxVerts[1];
            float minY = boundingBoxVerts[1];

            // Vertices are x,y pairs; the first pair seeds the extremes, so the scan starts at
            // index 2, and the length - 1 bound keeps i + 1 in range. Example: [0,0, 10,-4, 6,8]
            // gives width 10 and height 12.
            for (int i = 2; i < boundingBoxVerts.length - 1; i += 2) {
                if (boundingBoxVerts[i] > maxX) {
                    maxX = boundingBoxVerts[i];
                }

                if (boundingBoxVerts[i] < minX) {
                    minX = boundingBoxVerts[i];
                }

                if (boundingBoxVerts[i + 1] > maxY) {
                    maxY = boundingBoxVerts[i + 1];
                }

                if (boundingBoxVerts[i + 1] < minY) {
                    minY = boundingBoxVerts[i + 1];
                }
            }

            // The int casts truncate the spans, so 9.8 becomes 9.
            this.boneWidth = (int) (maxX - minX);
            this.boneHeight = (int) (maxY - minY);
        }

    }

    public void applyTransform(float x, float y, float rotationZ) {
        // Sets the skeleton's position and the root's rotation first; the root's values are then
        // read by the loops below.
        this.hud.skeleton.u(x);
        this.hud.skeleton.v(y);
        this.rootBone.t(rotationZ);
        if (this.layer != null) {
            // Skipped once load has cleared the actor, leaving the root's previous values in
            // place.
            this.rootBone.v(this.layer.getAlphaScale(), this.layer.getScaleY());
        }

        int rootBone;
        e.c.a.e_2 bone;
        // The three lists get different mixes of the root's values: the first list takes both the
        // multiplication by the root's values and rotationZ added to its angle, the second only
        // rotationZ, the third only the multiplication.
        for (rootBone = 0; rootBone < this.hud.skeleton.j.j(); ++rootBone) {
            bone = this.hud.skeleton.j.c(rootBone);
            bone.w(bone.h() * this.rootBone.h());
            bone.x(bone.i() * this.rootBone.i());
            bone.t(bone.g() + rotationZ);
        }

        for (rootBone = 0; rootBone < this.hud.skeleton.l.j(); ++rootBone) {
            bone = this.hud.skeleton.l.c(rootBone);
            bone.t(bone.g() + rotationZ);
        }

        for (rootBone = 0; rootBone < this.hud.skeleton.k.j(); ++rootBone) {
            bone = this.hud.skeleton.k.c(rootBone);
            bone.w(bone.h() * this.rootBone.h());
            bone.x(bone.i() * this.rootBone.i());
        }

        // Runs after every bone write so the controller's update sees all of them.
        this.hud.update();
    }
}
