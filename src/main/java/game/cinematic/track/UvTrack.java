/*
 * Moves the texture coordinates of each face buffer of the actor toward the key's target meshes.
 * Vertices are 5 floats each, with u and v at offsets 3 and 4. Target buffer j is matched to face
 * j vertex by vertex, so each target must have at least as many buffers and as much data as the
 * faces. Interpolated steps are scaled by the actor's current path speed.
 */
package game.cinematic.track;

import app.debug.ErrorReporter;
import game.core.Actor;
import game.core.VertexBuffer;

public class UvTrack extends CinematicTrack {

    public UvTrack() {
        this.trackType = TrackType.UV;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        VertexBuffer[] faces = ownerNode.getFaces();
        // An actor without faces is reported and left unchanged.
        if (faces == null) {
            ErrorReporter.reportError("FACES NOT FOUND FOR actor " + ownerNode.name);
            return;
        }
        float dur = ownerNode.currentPath.speed;
        for (int j = 0; j < faces.length; j++) {

            // a1 walks vertex starts in steps of 5 floats.
            for (int a1 = 0; a1 < faces[j].data.length; a1 += 5) {
                switch (this.interpMode) {
                    case 0:
                        float u = faces[j].data[a1 + 3];
                        float v = faces[j].data[a1 + 4];
                        // The step is the gap over the frames left, with at least 1 frame. Going
                        // from u 0 to 1 with 4 frames left gives 0.25 before scaling.
                        float du = (this.currentKey.targetMeshes[j].data[a1 + 3] - u) / Math.max(1, Math.abs(this.currentKey.frame - time));
                        float dv = (this.currentKey.targetMeshes[j].data[a1 + 4] - v) / Math.max(1, Math.abs(this.currentKey.frame - time));
                        // At time -1 and time 1800 the unscaled step is used; at every other time
                        // it is multiplied by the path speed.
                        if (time != -1 && time != 1800) {
                            du *= dur;
                            dv *= dur;
                        }
                        faces[j].setSecondVertex(a1, u + du, v + dv);
                        break;
                    case 1:
                        if (time == this.currentKey.frame - 1)
                            faces[j].setSecondVertex(a1, this.currentKey.targetMeshes[j].data[a1 + 3], this.currentKey.targetMeshes[j].data[a1 + 4]);
                        break;
                }
            }
        }
    }

    @Override
    public void reset() {
        this.currentKey = this.keyframes[0];
    }
}
