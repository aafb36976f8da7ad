/*
 * Moves an actor along a polyline of vertices, each edge scaled by its own speed factor from the
 * "speed" attribute. The static attach helpers copy a template built from a definition map for
 * each actor, and attachAt chooses the start vertex, the next vertex and the actor's first
 * velocity in previousPosition. Each frame follow hands off to followDirect, or to followSmooth
 * when lerp is enabled; both snap the actor to the next vertex once close enough and call
 * advanceStep, whose method number decides what happens at the ends. Copies share the vertices
 * array, and owner must be set before setDirection, rewind or follow.
 */
package game.core;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.Debug;
import e.b.a.u.r.e_2;

public class PathFollower {

    public float[][]vertices; // x, y, z per vertex

    /**
     * Set by advanceStep when a step hits an end; followSmooth then leaves edgeWeight as
     * advanceStep left it and clears the flag on its next successful step.
     */
    public boolean wrapped ; // wrapped around
    public boolean looping;

    /**
     * Target speed that interpolateScale eases lerpScale toward.
     */
    public float edgeWeight ;
    public float[] position; // path origin, added to every vertex
    /**
     * Rows of vertex-index pairs; row k is edge k and takes entry k of the "speed" list.
     */
    public float[][] edges;
    public float minX, minY; // bounds
    public float maxX, maxY;

    /**
     * Vertex being approached; previousIndex is the vertex being left, and the edge between them
     * uses weights[min(previousIndex, nextIndex)].
     */
    public int nextIndex;
    public int previousIndex;

    /**
     * Start indices recorded by attachAt and restored by rewind and restoreIndices.
     */
    public int savedNextIndex;
    public int savedPreviousIndex;
    /**
     * One speed factor per edge row, 1.0 each when there is no "speed" attribute.
     */
    public float[]weights;
    /**
     * Step through the vertex list, +1 or -1.
     */
    public int direction=1;
    public CustomMap<String, String> attributes;
    public boolean disposing=false;

    public Vec3 startPoint;

    public Vec3 endPoint;


    public Actor owner; // entity bound on path
    /**
     * Current speed factor; followDirect sets it straight to the edge weight, followSmooth eases
     * it toward edgeWeight.
     */
    public float lerpScale;
    public float scaleBase;
    public float extraScale;
    public boolean paused;

    public boolean lerpEnabled;

    public float lerpStep;

    public String name;
    public Vec3 lerpOffset; // offset for lerping

    /**
     * Copies a template for one actor: bounds, indices, flags and scale values are copied and
     * weights gets its own array, while vertices, startPoint, endPoint and owner are shared
     * references; edges, position, attributes, edgeWeight and lerpOffset keep their defaults.
     */
    public PathFollower( PathFollower t){
        this.minX = t.minX;
        this.minY = t.minY;
        this.maxX = t.maxX;
        this.maxY = t.maxY;
        this.vertices = t.vertices;
        this.weights = new float[t.weights.length];
        System.arraycopy( t.weights, 0, weights, 0, weights.length );
        this.previousIndex = t.previousIndex;
        this.nextIndex = t.nextIndex;
        this.savedPreviousIndex=t.savedPreviousIndex;
        this.savedNextIndex=t.savedNextIndex;
        this.direction = t.direction;
        this.looping=t.looping;
        this.paused=t.paused;

        this.startPoint=t.startPoint;
        this.endPoint=t.endPoint;
        this.owner=t.owner;

        this.lerpScale=t.lerpScale;
        this.scaleBase=t.scaleBase;
        this.extraScale=t.extraScale;
        this.lerpEnabled=t.lerpEnabled;
        this.lerpStep=t.lerpStep;

        this.name=t.name;
    }

    /**
     * attachTo picks the vertex nearest q and sets q's first velocity before owner is assigned;
     * attachAt only uses its argument, so this order works.
     */
    public static void attachEntity(PathFollower k, Actor q){
        q.path = new PathFollower(k);
        q.path.attachTo(q);
        q.path.owner = q;
        q.logPathCreated(q.path);
    }

    /**
     * For each consecutive vertex pair, closing from the last vertex back to the first, finds the
     * edge with those endpoints in either order, e.g. vertices {0,1,2} with edges
     * {(0,1),(1,2),(2,0)} give {0,1,2}. A pair with no edge leaves 0, several matches keep the
     * last, and with more pairs than edges later pairs write into slot i % edges.length.
     */
    public static int[] findEdgeIndices(int[] vertices, float[][] edges) {
        int[] results = new int[edges.length];

        // Iterate through each vertex in the polygon
        for (int i = 0; i < vertices.length; i++) {
            // Get the current vertex and the next one (wrapping around for the last vertex)
            // Find the edge index
            for (int ei = 0; ei < edges.length; ei++) {
                // Edge rows are floats, so the int indices are compared after widening to float.
                if (edges[ei][0] == vertices[i] && edges[ei][1] == vertices[(i + 1) % vertices.length]  ||
                    edges[ei][1] == vertices[i] && edges[ei][0] == vertices[(i + 1) % vertices.length]) {
                    results[i % results.length] = ei; // Store the position index
                }
            }
        }

        return results;
    }

    /**
     * "belongsTo" is a comma-separated list of keys into MapManager.entityMap, so every
     * path here must carry it. Unknown keys and actors that already have an hpBar are skipped.
     */
    static public void attachAllBelonging(CustomMap<String, PathFollower >pathMap){
        IterCursor<String> iterCursor = pathMap.keyIterator();
        while (iterCursor.advance()){
            PathFollower k = pathMap.get(iterCursor.getCurrent());
             String[] owners = k.attributes.get("belongsTo").split(",");
            for(String m_key:owners) {
                Actor m = MapManager.entityMap.get(m_key);
                if (m!=null&&m.hpBar==null) {
                    // Each matching actor gets its own copy of k.
                    attachEntity(k, m);
                }

            }
        }

    }

    /**
     * Like attachAllBelonging, but only actors whose uid also matches a group member are attached;
     * a uid listed twice in group attaches twice, the second copy replacing the first.
     */
    static public void attachAllInGroups(CustomMap<String, PathFollower >pathMap, ObjectList<Actor> group){
        IterCursor<String> iterCursor = pathMap.keyIterator();
        while (iterCursor.advance()){
            PathFollower k = pathMap.get(iterCursor.getCurrent());
            String[] owners = k.attributes.get("belongsTo").split(",");
            for(String m_key:owners) {
                Actor m = MapManager.entityMap.get(m_key);
                if (m!=null&&m.hpBar==null) {
                    IterCursor<Actor> members = group.iterator();
                    while (members.advance()){
                        Actor m1 = members.getCurrent();
                        if(m.uid== m1.uid) {
                            attachEntity(k, m);
                        }
                    }
                }

            }
        }

    }

    /**
     * initialPath is filled only when empty, so it keeps the earliest k; the new path is a copy of
     * k1 started at vertex at, or at the nearest vertex when at is negative.
     */
    public static void attachCopyAt(Actor m, PathFollower k, PathFollower k1, int at){
        if (m.initialPath==null){
            m.initialPath = k;
        }
        m.path=new PathFollower (k1);
        m.path.owner=m;

        m.path.attachAt(m, at);
    }

    public static void attachNamed(Actor m, String key, int at){
        if (MapManager.getInstance()!=null) {
            // Passes the actor's current path as the one to remember. Nothing happens when there
            // is no MapManager instance.
            attachCopyAt(m, m.path, MapManager.getInstance().pathMap.get(key), at);
        }
    }


    /**
     * Builds a template from a definition map with "position", "vertices", "edges", "attributes"
     * as key=value pairs split on ';', "bounds" and "name".
     */
    public PathFollower( CustomMap<String, String>def) {

        position = GeometryUtils.parseVector(def.get("position"));
        String strings = def.get("vertices");
        // Tuples in the string are separated by "),(" before parsing.
        float[][] verts = GeometryUtils.parseVectors(GeometryUtils.splitString(strings, "),("));

        strings = def.get("edges");
        this.edges = GeometryUtils.parseVectors(GeometryUtils.splitString(strings, "),("));

        strings = def.get("attributes");
        CustomMap<String, String> attr = GeometryUtils.parseMap(GeometryUtils.splitString(strings, ";"), "=");


        // chainPolygonMesh returns a map whose "verts" replace the parsed vertices and whose
        // "indices" are matched against edges to build weights.
        CustomMap<Object, Object> operation = GeometryUtils.chainPolygonMesh(verts, this.edges);

        verts = (float[][]) operation.get("verts");
        int[] positions = (int[]) operation.get("indices");

        // Bounds are offsets from position, e.g. position (100,50) and bounds (-10,-5,10,5) give
        // minX 90, minY 45, maxX 110, maxY 55.
        float[] bounds = GeometryUtils.parseVector(def.get("bounds"));
        minX = position[0] + bounds[0];
        minY = position[1] + bounds[1];
        maxX = position[0] + bounds[2];
        maxY = position[1] + bounds[3];

        // attributes must be set before buildWeights, which reads "speed" through parseSpeeds.
        this.attributes=attr;
        this.weights = buildWeights(positions, edges);

        this.name =def.get("name");

        // Only the key's presence matters; any value, even "false", enables lerp.
        if (attr.containsKey("isLerp")){
            lerpEnabled=true;
        }

        // Defaults to 0.05 when lerpStep is absent; a non-numeric value throws
        // NumberFormatException.
        float f = Float.parseFloat(attr.getOrDefault("lerpStep", "0.05"));
        lerpStep=(f);

        // Vertices are shifted by position only after weights are built, since weights depend on
        // indices, not coordinates.
        for (int i = 0; i < verts.length; i++) {
            verts[i][0] += position[0];
            verts[i][1] += position[1];
            verts[i][2] += position[2];
        }
        this.vertices = verts;


    }

    public void dispose(){
        // Stops a nested dispose, for example one reached through owner.validate(); vertices and
        // weights are kept.
        if (disposing) {
            return ;
        }
        disposing = true;
        attributes=null;
        if (startPoint!=null){ startPoint.release(); }
        startPoint = null;

        if (endPoint!=null){ endPoint.release(); }
        endPoint = null;

        if (owner!=null){ owner.validate();}
        this.owner = null;

        if (lerpOffset!=null) {
            lerpOffset.release();
        }
        lerpOffset=null;

        disposing = false;
    }

    /**
     * Turns back along the current edge: direction flips and previous and next swap, e.g. previous
     * 2, next 3 becomes previous 3, next 2. If both were equal, previous becomes the last vertex
     * instead. Returns the unit vector from previous to next scaled by that edge's weight.
     */
    public Vec3 advance(){

        int tempndx =nextIndex;

        direction= -direction;

        if (previousIndex==nextIndex) {
            previousIndex= vertices.length-1;
        }
        else {
            nextIndex = previousIndex;
            previousIndex = tempndx;
        }



        Vec3 unitVector = GeometryUtils.unitVectorBetween(
                        new Vec3(vertices[previousIndex][0], vertices[previousIndex][1]),
                        new Vec3(vertices[nextIndex][0], vertices[nextIndex][1]));

        unitVector.x *= weights[(Math.min(previousIndex, nextIndex))];
        unitVector.y *= weights[(Math.min(previousIndex, nextIndex))];

        return unitVector;
    }

    /**
     * With stopOnEdgeFlag, a new direction steps nextIndex one vertex that way and recomputes
     * previousIndex behind it, while the same direction changes nothing. Without it, previous and
     * next always swap as in advance, but dir is taken as given. Either way the owner's velocity
     * is rebuilt afterwards.
     */
    public void setDirection(int dir){
        if (owner.stopOnEdgeFlag){
            if (direction!=dir){
                direction= dir;
                nextIndex = nextIndex+dir;
                // Java's % keeps the sign, so -1 % n is -1; the check wraps it to the last vertex,
                // e.g. 5 vertices, next 0, dir -1 gives next 4.
                if ((nextIndex= nextIndex % vertices.length)<0){
                    nextIndex = vertices.length-1;
                    edgeWeight= weights[vertices.length-2];
                }
                if ((previousIndex= (nextIndex - dir) % vertices.length)<0){previousIndex= vertices.length-1;  edgeWeight= weights[vertices.length-2]; }
            }

        }else {

            int tempndx = nextIndex;

            direction= dir;
            if (previousIndex == nextIndex) {
                previousIndex = vertices.length - 1;
            } else {
                nextIndex = previousIndex;
                previousIndex = tempndx;
            }
        }
        syncOwnerPosition();

    }

    /**
     * Reverses only when the current edge runs against the key: "left" reverses when the next
     * vertex has larger x, "up" when it has larger y. Equal coordinates and unknown keys leave the
     * path unchanged.
     */
    public void moveDirection(String key){

        // p2<p1 moving left;
        // p2>p1 moving right;

        if (key.equalsIgnoreCase("left")){
            if (vertices[nextIndex][0]>vertices[previousIndex][0]){
                owner.previousPosition =advance();
            }
        }
        else if (key.equalsIgnoreCase("right")){
            if (vertices[nextIndex][0]<vertices[previousIndex][0]){
                owner.previousPosition =advance();
            }
        }
        else if (key.equalsIgnoreCase("up")){
            if (vertices[nextIndex][1]>vertices[previousIndex][1]){
                owner.previousPosition =advance();
            }
        }
        else if (key.equalsIgnoreCase("down")){
            if (vertices[nextIndex][1]<vertices[previousIndex][1]){
                    owner.previousPosition =advance();
                }
        }

    }

    /**
     * Reads "speed" as comma-separated floats, one per edge row; returns null when the key is
     * absent.
     */
    public final float[] parseSpeeds (){
        String str=attributes.get("speed");
        if (str == null) {
            return null;
        }
        float[] parseSpeeds = GeometryUtils.parseFloatArray(str, ",");
        return parseSpeeds;

    }

    /**
     * Smallest z among the vertices; needs at least one vertex.
     */
    public  float minWeight (){
        float minWeight=vertices[0][2];
        for ( float[] vs: vertices){
            if (vs[2]<minWeight){
                minWeight=(vs[2]);
            }
        }
        return minWeight;
    }
    /**
     * Gives weights[i] the speed of the edge joining chained vertex i and the next one, e.g.
     * speeds "2,1,3" with edge indices {1,2,0} give {1,3,2}. The result has one entry per edge
     * row, and the speed list needs an entry for every edge index found.
     */
    public final float[] buildWeights (int[] pos, float[][] edges) {

        int[] edgeIndices = findEdgeIndices(pos, edges);
        float[] edgeWeights = parseSpeeds();

        float[] weights = new float[edgeIndices.length];
        if (edgeWeights!=null) {
            for (int i = 0; i<weights.length; i++) {
                weights[i]=(edgeWeights[edgeIndices[i]]);
            }
        }else {
            for (int i = 0; i<weights.length; i++) {
                weights[i] = 1.0f;
            }
        }

        return weights;
    }

    /**
     * Debug-only: draws each edge as a 3-pixel line shifted by off, with red and green both
     * weight*10+100, e.g. 110 for weight 1. Looping paths also draw the closing edge from the last
     * vertex to the first, coloured by weights[0].
     */
    public void draw(e_2 painter, Vec3 off){
        if (!Debug.enabled){
            return;
        }
        int r, g;
        if (looping){
            for (int i = 0; i < vertices.length; i++) {
                r = (int) (weights[Math.min(i, (i + 1) % vertices.length)] * 10 + 100);
                g = (int) (weights[Math.min(i, (i + 1) % vertices.length)] * 10 + 100);
                Bitmap.drawLine(painter, vertices[i][0] - off.x, vertices[i][1] - off.y,
                        vertices[(i + 1) % vertices.length][0] - off.x,
                        vertices[(i + 1)
                                % vertices.length][1] - off.y, 3,r, g, 0, 255);
            }
        }else {

            for (int i = 0; i < vertices.length-1; i++) {
                r = (int) (weights[Math.min(i, (i + 1) % vertices.length)] * 10 + 100);
                g = (int) (weights[Math.min(i, (i + 1) % vertices.length)] * 10 + 100);
                Bitmap.drawLine(painter, vertices[i][0] - off.x, vertices[i][1] - off.y,
                        vertices[(i + 1) % vertices.length][0] - off.x,
                        vertices[(i + 1)
                                % vertices.length][1] - off.y, 3,r, g, 0, 255);
            }

        }


    }

    public void attach(Actor m){
        attachTo(m);

    }

   /**
    * Puts the owner back on the start vertex saved by attachAt, restores both indices and rebuilds
    * its velocity; restoreIndices restores the indices without moving the owner.
    */
   public void rewind (){

        owner.position.x= vertices[savedPreviousIndex][0];
        owner.position.y= vertices[savedPreviousIndex][1];
        previousIndex = savedPreviousIndex;
        nextIndex = savedNextIndex;
        syncOwnerPosition();


    }

   public void restoreIndices(){
       previousIndex= savedPreviousIndex;
       nextIndex = savedNextIndex;
   }

    public void attachTo(Actor m) {
        attachAt(m, -1);
    }


    /**
     * Reads "direction" and "isLooped" from the actor's definition; looping is only ever turned on
     * here.
     */
    public void attachAt(Actor m, int index){

        if (m.definition==null){
            Debug.log("hey");
        }
        if (m.definition!=null){
            if (m.definition.attributes!=null){
                if (m.definition.attributes.containsKey("direction")) {
                    direction = GeometryUtils.signNonNegative( Float.parseFloat(m.definition.attributes.get("direction")));
                }
                if (m.definition.attributes.containsKey("isLooped")) {
                    looping= true;
                }
            }
        }

        // A negative index starts from the vertex nearest the actor.
        if (index<0) {
            previousIndex = GeometryUtils.nearestIndex(vertices, m.position);
        }else {
            previousIndex = index;
        }
        // Clamps the first step: past an end a looping path wraps, otherwise direction flips, e.g.
        // 4 vertices, non-looping, start 3, direction 1: next 4 is out, so direction becomes -1
        // and next 2.
        nextIndex = previousIndex + direction ;

        if (nextIndex<0){

            if (looping){
                nextIndex = vertices.length-1;
            }else {
                direction = -direction;
                nextIndex = previousIndex + direction ;
            }
        }

        if (nextIndex>=vertices.length){

            if (looping){
                nextIndex =(previousIndex + direction ) % vertices.length;
            }else {
                direction = -direction;
                nextIndex =(previousIndex + direction );
            }
        }

        // Kept for rewind and restoreIndices.
        savedPreviousIndex = previousIndex;
        savedNextIndex = nextIndex;

        float[][] nextPosition = new float [][]{vertices[nextIndex]};

        // The first velocity points from the actor's own position, not from the start vertex,
        // toward the next vertex.
        Vec3 unitVector = GeometryUtils.unitVectorBetween(m.position,
                new Vec3(nextPosition[0][0], nextPosition[0][1]));
        m.previousPosition = unitVector;

        // Without lerp, or with fewer than two weights, the velocity is scaled by the edge weight,
        // falling back to weights[0] when either index is 0; unitVector and m.previousPosition are
        // the same object. With lerp the velocity stays unit length and edgeWeight becomes
        // weights[1] for the easing to approach.
        if (!lerpEnabled || (weights.length<2)) {
            if (previousIndex > 0 && nextIndex > 0) {
                m.previousPosition.x *= (weights[Math.min(previousIndex, nextIndex)]);
                m.previousPosition.y *= (weights[Math.min(previousIndex, nextIndex)]);
            } else {
                unitVector.x *= weights[  (0)];
                unitVector.y *= (weights[  (0)]);
            }
        }else {
                edgeWeight = weights[1];
            }

        // lerpOffset, startPoint and endPoint get fresh copies, so later changes to
        // previousPosition do not reach them.
        lerpOffset =new Vec3();
        lerpOffset.y = (m.previousPosition.y) ;
        lerpOffset.x = (m.previousPosition.x);

        startPoint =new Vec3();
        startPoint.x = (m.previousPosition.x);
        startPoint.y = (m.previousPosition.y);
        endPoint =new Vec3();
        endPoint.x = (startPoint.x);
        endPoint.y = (startPoint.y);

    }

    /**
     * Points the owner's velocity from its position toward the next vertex and scales it as
     * attachAt's non-lerp branch does.
     */
    public void syncOwnerPosition(){
        owner. previousPosition =GeometryUtils.unitVectorBetween(owner.position,
            new Vec3(vertices[nextIndex][0], vertices[nextIndex][1]));


        if (  (previousIndex > 0 && nextIndex > 0)) {
            owner. previousPosition.x *= (weights[(Math.min(previousIndex, nextIndex))]);
            owner. previousPosition.y *= (weights[(Math.min(previousIndex, nextIndex))]);

        }else {
            owner. previousPosition.x *= (weights[(0)]);
            owner. previousPosition.y *= (weights[(0)]);
        }

    }

    /**
     * Eases lerpScale toward edgeWeight by lerpStep and writes lerpOffset scaled by it into out.
     */
    public final void interpolateScale (Vec3 out){
        lerpScale =(GeometryUtils.lerp(lerpScale, edgeWeight, lerpStep));
        out.x = (lerpOffset.x * lerpScale);
        out.y = (lerpOffset.y * lerpScale);
    }
    @Override
    public String toString  (){
        return name+" belonging to "+owner;
    }

    /**
     * Direct following may return a new vector instead of outVel, so callers must use the return
     * value.
     */
    public Vec3 follow (Vec3 cenPatha , Vec3 outVel, float threshold, int method){

        Vec3 temp = outVel;

        if (lerpEnabled){
            followSmooth(cenPatha , outVel, threshold, method);
        }
        else {
            temp  = followDirect(cenPatha , outVel, threshold, method);
        }
        return temp;

    }

    public final Vec3 followSmooth(Vec3 centerPos, Vec3 outVel, float radiusSquared, int method){

        float distSq = 0;

        distSq = (centerPos.x - vertices[nextIndex][0])*(centerPos.x - vertices[nextIndex][0])
                + (centerPos.y - vertices[nextIndex][1])*(centerPos.y - vertices[nextIndex][1]);
        // The threshold is a squared distance widened by the current scale, e.g. radiusSquared 4
        // and lerpScale 2 mean arrival within 4 units.
        if (distSq <= radiusSquared*lerpScale*lerpScale) {
            owner.setPositionIfLocked(vertices[nextIndex][0], vertices[nextIndex][1]);
            if (advanceStep(method)) {
                // When the step just wrapped, edgeWeight stays as advanceStep left it and the flag
                // is cleared instead.
                if (!wrapped)
                edgeWeight =weights[Math.min(previousIndex, nextIndex)];
                else
                    wrapped = false;

                lerpOffset = GeometryUtils.unitVector(
                        centerPos.x, centerPos.y,
                        vertices[nextIndex][0], vertices[nextIndex][1]
                );

            }else {
                // A stopped path yields zero velocity through interpolateScale.
                lerpOffset.x=(0);
                lerpOffset.y=(0);
            }
            interpolateScale(outVel);
            return outVel;
        }
        interpolateScale(outVel);
        return outVel;
    }

    // method 0: wrap around, 1: bounce back, 2: stop at the ends, 3: jump back at the ends
    public final boolean advanceStep(int method) {

        switch (method){
            // Steps with wrap-around, e.g. 4 vertices, direction 1, next 3: next becomes 0 and
            // previous -1 wraps to 3. Either wrap calls owner.initChildren(), sets wrapped and
            // sets edgeWeight to weights[length-2].
            case 0:
                nextIndex= nextIndex+direction;
                if ((nextIndex= nextIndex % vertices.length)<0){
                    nextIndex = vertices.length-1;
                    owner.initChildren();
                    wrapped = true;
                    edgeWeight= weights[vertices.length-2];
                }
                if ((previousIndex= (nextIndex - direction) % vertices.length)<0){
                    previousIndex= vertices.length-1;

                    owner.initChildren();
                    wrapped = true;
                    edgeWeight= weights[vertices.length-2];}
                break;
            // Out of range, the owner is put back on the previous vertex and next returns to the
            // end vertex, so the last edge is travelled again.
            case 3:
                nextIndex = nextIndex+direction;
                if (nextIndex>=vertices.length
                        ||nextIndex<0){
                    owner.position.x= (vertices[previousIndex][0]);
                    owner.position.y= (vertices[previousIndex][1]);
                    nextIndex = nextIndex-direction;
                    owner.initChildren();
                    wrapped = true;
                }
                previousIndex=((nextIndex- direction)% vertices.length);
                break;
            // Without stopOnEdgeFlag the indices move first and are then pinned, both to 0 at the
            // start or both to length-2 at the end; with the flag the step is checked first and
            // the indices stay put. Both return false at an end, which zeroes the caller's
            // velocity.
            case 2:
                if(!owner.stopOnEdgeFlag){

                    nextIndex= nextIndex+direction;
                    previousIndex=(nextIndex- direction);

                    if (nextIndex<0){
                        previousIndex= 0;
                        nextIndex= 0;
                        owner.initChildren();
                        edgeWeight= weights[vertices.length-2];
                        wrapped = true;
                        return false;
                    }

                    if (nextIndex>=vertices.length){
                        previousIndex=  nextIndex= vertices.length-2;
                        owner.initChildren();
                        edgeWeight= weights[vertices.length-2];
                        wrapped = true;
                        return false;
                    }

                }else {
                    if ((nextIndex+direction)<0){
                        edgeWeight= weights[vertices.length-2];
                        wrapped = true;
                        return false;
                    }
                    if ((nextIndex+direction)>=vertices.length){
                        edgeWeight= weights[vertices.length-2];
                        wrapped = true;
                        return false;
                    }

                    previousIndex = nextIndex;
                    nextIndex+=direction;

                }
                break;
            // Bounces at an end, e.g. 4 vertices, direction 1, previous 2, next 3: next 4 is out,
            // direction becomes -1, next 2, and previous is recomputed as 3, so the actor heads
            // back.
            case 1://simple boucing.
                nextIndex=   nextIndex+direction;

                if ( nextIndex>= vertices.length
                    ||nextIndex<0){
                    direction = -direction;

                    int overshot = nextIndex;
                    nextIndex= previousIndex;
                    previousIndex= overshot;
                    owner.initChildren();
                    edgeWeight= weights[vertices.length-2];
                    wrapped = true;
                }
                previousIndex = (nextIndex-direction)% vertices.length;
                break;
            // Unknown methods move nothing but still report success.
            default:
                break;
        }

        return true;
    }

    /**
     * Unlike followSmooth, speed changes at once: lerpScale is the current edge weight and widens
     * the arrival radius the same way.
     */
    public final Vec3 followDirect(Vec3 centerPos, Vec3 outVel, float radiusSquared, int method) {


        float distSq = 0;


        distSq = (centerPos.x - vertices[nextIndex][0])
            * (centerPos.x - vertices[nextIndex][0])
            + (centerPos.y - vertices[nextIndex][1])
            * (centerPos.y - vertices[nextIndex][1]);
         lerpScale = weights[Math.min(previousIndex, nextIndex)];


        if (distSq <= radiusSquared
            * lerpScale
            * lerpScale) {



            owner.setPositionIfLocked(vertices[nextIndex][0], vertices[nextIndex][1]);
            if (advanceStep(method)) {
                lerpScale=weights[Math.min(previousIndex, nextIndex)];
                // Replaces outVel with a new unit vector toward the new next vertex, scaled by the
                // new edge weight.
                outVel = GeometryUtils.unitVector(centerPos.x, centerPos.y, vertices[nextIndex][0],
                    vertices[nextIndex][1]);
                outVel.x *= lerpScale;
                outVel.y *= lerpScale;

                // Pulls the owner back by one step of the new velocity times currentSpeed.
                if (owner. snapToEdge) {
                    owner.position.x-= ( outVel.x * owner.currentSpeed);
                    owner.position.y-= ( outVel.y * owner.currentSpeed);

                }
            }else {
                // A stopped path zeroes outVel; an actor not yet close enough gets outVel back
                // untouched.
                outVel.x=(0);
                outVel.y=(0);
            }
        }


        return outVel;
    }
}
