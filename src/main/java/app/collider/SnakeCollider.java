/*
 * Moves a polygon collider along a path as a chain of segments, each steered by its own
 * PathFollower, and carries a player who stands on it. The constructor splits the vertex list into
 * mirrored pairs stored relative to position, and keeps copies of them and of the collider for
 * reset. Each updateState builds the rollers if needed, advances every segment with stepRoller,
 * rewrites the matching collider vertices and drags the player along with the nearby segments. It
 * then refreshes the collider's position and bounds. reset restores the start state and takes the
 * collider out of the spatial grid, and createRollers adds it back on the next update.
 */
package app.collider;

import app.core.Bitmap;
import app.core.CustomMap;
import app.debug.Debug;
import app.debug.ErrorReporter;
import game.core.Actor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.PathFollower;
import game.core.Switch;
import game.core.Vec3;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;

public class SnakeCollider extends Actor {

    /**
     * One PathFollower per segment; it is null before the first update and after reset or
     * validate, and that null is what makes updateState call createRollers.
     */
    public PathFollower rollers[];
    /**
     * Multiplied by timeStep both for the follower's step size and for how far the segment ends
     * move; the "speed" parameter and float switches override it.
     */
    public float coasterSpeed = 5;
    public Actor path2;
    /**
     * collider is the live polygon that stepRoller rewrites; startCollider is built from the same
     * vertices and serves only as the snapshot that reset copies from.
     */
    public Collider collider, startCollider;
    /**
     * Stops only followPlayer; the segments keep moving while frozen.
     */
    public boolean frozen = false;
    public float timeStep;
    /**
     * Copies of the constructor's segment ends, written back by reset.
     */
    public Vec3[][] startEnds;
    /**
     * Scratch target shared by all segments; after updateState it holds the world midpoint of the
     * last segment stepped, and render places the speed text from it.
     */
    public Vec3 targetPoint = new Vec3();
    /**
     * Pairs of ends relative to position; followPlayer subtracts position from the player and
     * stepRoller adds it back, so both work in this frame.
     */
    public Vec3[][] segmentEnds;
    public Vec3[] velocities;
    public Vec3 startPos;
    public boolean disposing = false;
    public Vec3 cursor = new Vec3();
    public boolean facingRight = true;

    public SnakeCollider(String name, float[] pos, float[][] vertices, CustomMap<String, String> param) {
        typeId = 10;
        this.name = name;

        // An odd count is reported, but construction goes on; with five vertices the pairs are
        // (0,4) and (1,3), and vertex 2 has no partner.
        if (vertices.length % 2 != 0)
            ErrorReporter.reportError("SnakeCollider must contain even number of vertices");

        segmentEnds = new Vec3[vertices.length / 2][2];
        velocities = new Vec3[vertices.length / 2];
        position = new Vec3(pos[0], pos[1]);

        // pair each vertex of the first half with its mirror in the second half
        for (int i = 0; i < vertices.length / 2; i++) {
            // With six vertices the pairs are (0,5), (1,4) and (2,3), so segment 0 joins the two
            // outermost vertices.
            segmentEnds[i] = new Vec3[]{new Vec3(vertices[i][0], vertices[i][1]),
                    new Vec3(vertices[vertices.length - i - 1][0], vertices[vertices.length - i - 1][1])};
        }

        GeometryUtils.distance(segmentEnds[0][0], segmentEnds[0][1]);
        collider = new Collider(name, pos, vertices, 0, 0, 0, 0, param);
        collider.auxObject = this;

        // This comparison reads segmentEnds[1], so at least four vertices are required.
        if (segmentEnds[0][0].x < segmentEnds[1][0].x)
            facingRight = false;

        // These are deep copies: reset writes their values into the existing Vec3 objects, so
        // moving segmentEnds never changes them.
        startPos = new Vec3(position);
        startEnds = new Vec3[segmentEnds.length][2];

        for (int i = 0; i < segmentEnds.length; i++) {
            startEnds[i][0] = new Vec3(segmentEnds[i][0]);
            startEnds[i][1] = new Vec3(segmentEnds[i][1]);
        }

        startCollider = new Collider(name, pos, vertices, 0, 0, 0, 0, param);

        // The default is the current value as text, so a missing "speed" keeps 5, and a value
        // Float.parseFloat rejects throws NumberFormatException.
        coasterSpeed = Float.parseFloat(param.getOrDefault("speed", coasterSpeed + ""));
    }

    @Override
    public void updateState() {
        // Rollers are built lazily, both on the first update and after reset clears them, so
        // path2 must hold its path by then.
        if (rollers == null)
            createRollers();

        for (int i = 0; i < rollers.length; i++)
            stepRoller(i, timeStep);
        // Carrying the player runs after all segments have moved this tick, so it uses the fresh
        // velocities.
        if (collider.isPlayerOnTop)
            followPlayer();

        // Only the first two position slots follow position; the vertices were already updated
        // segment by segment, so the bounds are recomputed last.
        collider.position4[0] = position.x;
        collider.position4[1] = position.y;
        collider.recomputeBounds();
    }

    @Override
    public void onUnhandledFloatSwitch(Switch sw, String key, float val) {
        // The key is matched by substring, so any switch key that contains rollerCoasterSpeed
        // replaces the speed with val.
        if (key.contains("rollerCoasterSpeed"))
            coasterSpeed = val;
    }

    @Override
    public void render(e_2 batch, Vec3 pos) {
        // The collider outline, the path and the speed text are drawn only in debug mode.
        if (!Debug.enabled)
            return;

        if (collider != null)
            collider.draw(batch, pos);

        if (path != null)
            path.draw(batch, pos);

        Bitmap.drawTextOffset(batch, coasterSpeed + "", targetPoint.x, targetPoint.y + 100, pos);
    }

    public void createRollers() {
        // The collider is added to the grid each time the rollers are rebuilt, which matches the
        // removeCollider call in reset.
        MapManager.getInstance().spatialGrid.addBody(collider);

        // Sets the inherited path field, which PathFollower follows and render draws, from path2.
        if ((path = path2.path) == null)
            ErrorReporter.reportError("Path is not found for SnakeCollision");

        rollers = new PathFollower[segmentEnds.length];

        for (int i = 0; i < rollers.length; i++) {
            rollers[i] = new PathFollower(path);
            Vec3 pointBetween = GeometryUtils.midpoint(segmentEnds[i]);
            pointBetween.x += position.x;
            pointBetween.y += position.y;
            // Each starting velocity points from the segment's world midpoint toward the path
            // vertex at path.nextIndex, so all segments first head for the same vertex.
            velocities[i] = GeometryUtils.unitVectorBetween(pointBetween, new Vec3(path.vertices[path.nextIndex][0], path.vertices[path.nextIndex][1]));
        }

        // every roller except the first starts with uniform weights
        for (int i = 1; i < rollers.length; i++) {
            for (int j = 0; j < path.weights.length; j++) {
                rollers[i].weights[j] = 1f;
            }
        }
    }

    public float angleOf(Vec3 v) {
        return -GeometryUtils.atan2Degrees(-v.x, v.y);
    }

    /**
     * Rotates p in place about center and returns that same object, so callers pass a copy; for
     * example, with s = 1 and c = 0, a point one unit right of center ends one unit above it.
     */
    public Vec3 rotatePoint(Vec3 p, Vec3 center, float angle) {
        float s = GeometryUtils.sinDegrees(angle);
        float c = GeometryUtils.cosDegrees(angle);
        float dx = p.x - center.x;
        float dy = p.y - center.y;
        p.x = dx * c - dy * s + center.x;
        p.y = dx * s + dy * c + center.y;
        return p;
    }

    public final void stepRoller(int index, float timeStep) {
        Vec3 lineMp = GeometryUtils.midpoint(segmentEnds[index]);
        targetPoint.setXY(lineMp.x + position.x, lineMp.y + position.y);
        // follow gets the world midpoint, the current velocity and a step of coasterSpeed *
        // timeStep, and its result replaces this segment's velocity before the ends move.
        velocities[index] = rollers[index].follow(targetPoint, velocities[index], coasterSpeed * timeStep, 0);
        // Both ends move by the same vector, so the segment's length and direction in segmentEnds
        // stay the same; the turn appears only in the collider vertices.
        segmentEnds[index][0].x += velocities[index].x * coasterSpeed * timeStep;
        segmentEnds[index][0].y += velocities[index].y * coasterSpeed * timeStep;
        segmentEnds[index][1].x += velocities[index].x * coasterSpeed * timeStep;
        segmentEnds[index][1].y += velocities[index].y * coasterSpeed * timeStep;
        float angle = angleOf(velocities[index]);
        // Copies of the moved ends are rotated about lineMp, the midpoint from before this step;
        // slots index and length - index - 1 match the constructor's pairing.
        collider.vertices[index] = rotatePoint(new Vec3(segmentEnds[index][0]), lineMp, angle);
        collider.vertices[collider.vertices.length - index - 1] = rotatePoint(new Vec3(segmentEnds[index][1]), lineMp, angle);

        // targetPoint was set to this same sum before follow, so the difference is nonzero only if
        // follow changed targetPoint, and then both ends take that correction.
        float diffX = targetPoint.x - (lineMp.x + position.x);
        float diffY = targetPoint.y - (lineMp.y + position.y);

        if (diffX != 0 || diffY != 0) {
            segmentEnds[index][0].x += diffX;
            segmentEnds[index][0].y += diffY;
            segmentEnds[index][1].x += diffX;
            segmentEnds[index][1].y += diffY;
        }
    }

    public void followPlayer() {
        if (frozen)
            return;

        Vec3 dude = GameplayScreen.hero.position;
        int foundIndex = -1;
        float distanceX = dude.x - position.x;
        float distanceY = dude.y - position.y;

        // Finds the first neighbouring pair of segments whose first-end x values bracket the
        // player's x, in either order; with x values 0, 50 and 100, a player at 70 picks index 1,
        // and a player at exactly 50 matches nothing because the bounds are strict.
        for (int i = 0; i < segmentEnds.length - 1; i++) {
            if ((distanceX > segmentEnds[i][0].x && distanceX < segmentEnds[i + 1][0].x)
                    || (distanceX < segmentEnds[i][0].x && distanceX > segmentEnds[i + 1][0].x)) {
                foundIndex = i;
                break;
            }
        }

        // With no bracket, which includes a snake of one segment, the player is left where they
        // are.
        if (foundIndex == -1)
            return;

        // The offset is the average of the two bracketing segments' per-step displacements, each
        // divided by its roller's lerpScale.
        float offsetX = GeometryUtils.average(coasterSpeed * velocities[foundIndex].x * timeStep / rollers[foundIndex].lerpScale,
                coasterSpeed * velocities[foundIndex + 1].x * timeStep / rollers[foundIndex + 1].lerpScale);
        float offsetY = GeometryUtils.average(coasterSpeed * velocities[foundIndex].y * timeStep / rollers[foundIndex].lerpScale,
                coasterSpeed * velocities[foundIndex + 1].y * timeStep / rollers[foundIndex + 1].lerpScale);
        GameplayScreen.hero.setPosition(dude.x + offsetX, dude.y + offsetY);
    }

    @Override
    public void reset() {
        // Restores the starting state and drops the rollers so the next updateState rebuilds
        // them.
        position.set(startPos);
        frozen = false;

        for (int i = 0; i < segmentEnds.length; i++) {
            segmentEnds[i][0].set(startEnds[i][0]);
            segmentEnds[i][1].set(startEnds[i][1]);
        }

        // arraycopy copies references, so the collider then shares vertex objects with
        // startCollider; the snapshot stays intact because stepRoller stores new Vec3 objects
        // instead of changing the existing ones.
        System.arraycopy(startCollider.position4, 0, collider.position4, 0, startCollider.position4.length);
        System.arraycopy(startCollider.vertices, 0, collider.vertices, 0, startCollider.vertices.length);
        collider.recomputeBounds();
        // The collider stays out of the grid until createRollers adds it again.
        MapManager.getInstance().spatialGrid.removeCollider(collider);
        // velocities are not restored here, because createRollers recomputes all of them.
        rollers = null;
    }

    @Override
    public void validate() {
        // The flag stops re-entry while the nested validate calls below run; it is cleared at the
        // end, so a later call runs again on fields that are already null, and the release and
        // validate calls check for null.
        if (disposing)
            return;

        disposing = true;
        segmentEnds = null;
        velocities = null;
        rollers = null;

        // Owned objects are torn down before the Actor part runs last: collider, path2 and
        // startCollider are validated, and startPos, targetPoint and cursor are released.
        if (collider != null)
            collider.validate();

        collider = null;

        if (path2 != null)
            path2.validate();

        path2 = null;

        if (startPos != null)
            startPos.release();

        startPos = null;
        startEnds = null;

        if (startCollider != null)
            startCollider.validate();

        startCollider = null;

        if (targetPoint != null)
            targetPoint.release();

        targetPoint = null;

        if (cursor != null)
            cursor.release();

        cursor = null;

        super.validate();
        disposing = false;
    }

    public static void doNothing() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStateChanged(int timesTicked) {
    }

    @Override
    public void onEvent(int eventId, float value, String payload) {
    }


    /**
     * There is no animation state; what shows is the collider polygon, which render draws only in
     * debug mode.
     */
    @Override
    public void updateAnimation() {
    }
}
