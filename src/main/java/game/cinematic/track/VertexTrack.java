/*
 * Morphs an actor's geometry toward the key's target shape. When the actor has face buffers, it
 * moves x and y at offsets 0 and 1 of each 5-float vertex toward the matching target mesh.
 * Otherwise it moves each vertex from getVertices toward targetVertices[i]. Both paths either step
 * by the gap over the frames left or jump on the tick before the key's frame.
 */
package game.cinematic.track;

import game.core.Actor;
import game.core.GeometryUtils;
import game.core.Vec3;
import game.core.VertexBuffer;

public class VertexTrack extends CinematicTrack {

    public VertexTrack() {
        this.trackType = TrackType.VERTEX;
    }

    @Override
    public void apply(Actor ownerNode, int time) {
        VertexBuffer[] faces = ownerNode.getFaces();
        // Face buffers take priority; the plain vertex list is used only when getFaces returns
        // null.
        if (faces != null) {
            for (int j = 0; j < faces.length; j++) {
                for (int a1 = 0; a1 < faces[j].data.length; a1 += 5) {
                    switch (this.interpMode) {
                        case 0:
                            float x = faces[j].data[a1 + 0];
                            float y = faces[j].data[a1 + 1];
                            // For x from 0 to 12 with 3 frames left the step is 4; with no frames
                            // left the whole gap closes.
                            float dx = (this.currentKey.targetMeshes[j].data[a1 + 0] - x) / Math.max(1, Math.abs(this.currentKey.frame - time));
                            float dy = (this.currentKey.targetMeshes[j].data[a1 + 1] - y) / Math.max(1, Math.abs(this.currentKey.frame - time));
                            faces[j].setFirstVertex(a1, x + dx, y + dy);
                            break;
                        case 1:
                            if (time == this.currentKey.frame - 1)
                                faces[j].setFirstVertex(a1, this.currentKey.targetMeshes[j].data[a1 + 0], this.currentKey.targetMeshes[j].data[a1 + 1]);
                            break;
                    }
                }
            }
        } else {
            // Without faces or vertices the track does nothing.
            Vec3[] verts = ownerNode.getVertices();
            if (verts == null)
                return;

            // The sine and cosine of the actor's rotation are computed once and passed to every
            // setVertex call below.
            float v = GeometryUtils.sinDegrees(ownerNode.rotation);
            float r = GeometryUtils.cosDegrees(ownerNode.rotation);
            for (int i = 0; i < verts.length; i++) {
                switch (this.interpMode) {
                    case 0:
                        float x = verts[i].x;
                        float y = verts[i].y;
                        // targetVertices[i] holds x at index 0 and y at index 1, and needs an
                        // entry for every actor vertex.
                        float dx = (this.currentKey.targetVertices[i][0] - x) / Math.max(1, Math.abs(this.currentKey.frame - time));
                        float dy = (this.currentKey.targetVertices[i][1] - y) / Math.max(1, Math.abs(this.currentKey.frame - time));
                        ownerNode.setVertex(i, x + dx, y + dy, v, r);
                        break;
                    case 1:
                        if (time == this.currentKey.frame - 1)
                            ownerNode.setVertex(i, this.currentKey.targetVertices[i][0], this.currentKey.targetVertices[i][1], v, r);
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
