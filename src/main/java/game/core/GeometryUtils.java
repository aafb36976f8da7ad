/*
 * Static helpers for 2D geometry in degrees, array growth, number formatting, literal-separator
 * string splitting, key/value record parsing and ordering of edge chains, plus screen and world
 * conversion that reads CameraManager, GameManager and MapManager. All state is static and shared:
 * obtainScratchListA and obtainMap clear and hand out one list and one map, so splitString and
 * parseFloatArray reuse the same list, and the map returned by chainPolygonMesh is emptied by the
 * next obtainMap call. initFieldMaps must run before parseRecord is given keys 1 to 4; until then
 * those keys fall back to key/value splitting. The chain methods call findEndpoints and
 * findEdgeWithVertex on a private copy of the edge list, because walking the chain marks edges as
 * used.
 */
package game.core;

import app.camera.CameraManager;
import app.collider.Collider;
import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;
import app.core.SpriteFrame;

public class GeometryUtils {

    public static ObjectList<String> scratchListB = new ObjectList<>();
    /**
     * Reused by splitString and parseFloatArray, each of which clears it first, so its contents
     * last only until the next such call.
     */
    public static ObjectList<String> scratchListA = new ObjectList<>();
    /**
     * chainPolygonMesh returns this very map, so a caller must read the result before anything
     * else calls obtainMap.
     */
    public static CustomMap<Object, Object> scratchMap = new CustomMap<>();
    /**
     * These four stay null until initFieldMaps runs; parseRecord then treats keys 1 to 4 like any
     * other key.
     */
    public static CustomMap<Integer, String> objectFields;
    public static CustomMap<Integer, String> meshFields;
    public static CustomMap<Integer, String> spriteFields;
    public static CustomMap<Integer, String> edgeMeshFields;

    // Field names by line position, used by parseRecord for record types 1 to 4
    public static void initFieldMaps() {
        objectFields = new CustomMap<>();
        meshFields = new CustomMap<>();
        spriteFields = new CustomMap<>();
        edgeMeshFields = new CustomMap<>();
        // The key is the position of a line within a record's data array, so in an object record
        // the third line (index 2) becomes "position".
        objectFields.put(0, "type");
        objectFields.put(1, "name");
        objectFields.put(2, "position");
        objectFields.put(3, "rotation");
        objectFields.put(4, "scale");
        objectFields.put(5, "bounds");
        objectFields.put(6, "attributes");
        meshFields.put(0, "type");
        meshFields.put(1, "name");
        meshFields.put(2, "position");
        meshFields.put(3, "bounds");
        meshFields.put(4, "vertices");
        meshFields.put(5, "triangles");
        meshFields.put(6, "uvs");
        meshFields.put(7, "texture");
        meshFields.put(8, "attributes");
        spriteFields.put(0, "type");
        spriteFields.put(1, "name");
        spriteFields.put(2, "position");
        spriteFields.put(3, "rotation");
        spriteFields.put(4, "scale");
        spriteFields.put(5, "texture");
        spriteFields.put(6, "attributes");
        spriteFields.put(7, "bounds");
        edgeMeshFields.put(0, "type");
        edgeMeshFields.put(1, "name");
        edgeMeshFields.put(2, "position");
        edgeMeshFields.put(3, "bounds");
        edgeMeshFields.put(4, "vertices");
        edgeMeshFields.put(5, "edges");
        edgeMeshFields.put(6, "attributes");
    }

	/**
	 * Passes dx and dy to atan2Degrees, which computes atan2(dy, dx) in degrees, then negates it.
	 * For a=(0,0) and b=(0,1), atan2 gives 90 and the result is -90; results lie in [-180, 180].
	 */
	public static double angleBetween (Vec3 a, Vec3 b) {
		return -atan2Degrees(b.x - a.x, b.y - a.y);
    }

    public static double angleBetween (float x1, float y1, float x2, float y2) {
        return -atan2Degrees(x2 - x1, y2 - y1);
    }

    public static float atanDegrees(float a) {
        return (float) Math.toDegrees(Math.atan(a));
    }

    /**
     * Takes x first and y second, then swaps them into Math.atan2(y, x).
     */
    public static float atan2Degrees(float x, float y) {
        // returns angle in degrees from (-180 to 180)
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * The new array is original.length + minimumGrowth long with the added slots left null; a
     * negative growth that makes it shorter than the original makes arraycopy throw.
     */
    public static Actor[] growArray(Actor[] original, int minimumGrowth) {
        Actor[] grown = new Actor[original.length + minimumGrowth];
        System.arraycopy(original, 0, grown, 0, original.length);
        return grown;
    }

    public static int[] growIntArray(int[] original, int minimumGrowth) {
        int[] grown = new int[original.length + minimumGrowth];
        System.arraycopy(original, 0, grown, 0, original.length);
        return grown;
    }

    public static Object[] growObjectArray(Object[] original, int minimumGrowth) {
        Object[] grown = new Object[original.length + minimumGrowth];
        System.arraycopy(original, 0, grown, 0, original.length);
        return grown;
    }

    /**
     * Copies row references only, so rows are shared with the original and the added rows are
     * null.
     */
    public static SpriteFrame[][] growGrid(SpriteFrame[][] original, int minimumGrowth) {
        SpriteFrame[][] grown = new SpriteFrame[original.length + minimumGrowth][];
        System.arraycopy(original, 0, grown, 0, original.length);
        return grown;
    }

    public static int[][] growIntMatrix(int[][] original, int minimumGrowth) {
        int[][] grown = new int[original.length + minimumGrowth][];
        System.arraycopy(original, 0, grown, 0, original.length);
        return grown;
    }

    public static int sign(float a) {
        // 1 for positive , -1 for negative, 0 for zero
        if (a < 0)
            return -1;
        if (a > 0)
            return 1;
        return 0;
    }

    public static int signNonNegative(float a) {
        // 1 for positive and 0
        if (a < 0)
            return -1;
        return 1;
    }

    public static float tanDegrees(float a) {
        return (float) Math.tan(Math.toRadians(a));
    }

    /**
     * Divides with integers and truncates: 9999 gives "9999", 12345 gives "12K", 2500000 gives
     * "2M". Every negative count is below 10000, so it prints in full.
     */
    public static String formatCount(int count) {
        String representation;
        if (count < 10000) {
            representation = count + "";
        } else if (count < 1000000) {
            int kilo = count / 1000;
            representation = kilo + "K";
        } else if (count < 1000000000) {
            int mega = count / 1000000;
            representation = mega + "M";
        } else {
            int giga = count / 1000000000;
            representation = giga + "B";
        }
        return representation;
    }

    /**
     * Parses the text first, so non-numeric input throws NumberFormatException. Float division
     * keeps the fraction: "12345" gives "12.345K" and "5" gives "5.0".
     */
    public static String formatFloat(String x) {
    	String representation;
    	float count = Float.parseFloat(x);
        if (count < 10000) {
            representation = count + "";
        } else if (count < 1000000) {
            float kilo = count / 1000;
            representation = kilo + "K";
        } else if (count < 1000000000) {
            float mega = count / 1000000;
            representation = mega + "M";
        } else {
            float giga = count / 1000000000;
            representation = giga + "B";
        }
        return representation;
    }

    /**
     * The regex drops ".0" only when nothing but an optional K, M or B follows it: "5.0" becomes
     * "5" and "12.0K" becomes "12K", while "12.05K" stays unchanged. The contains check just skips
     * the regex when no ".0" appears.
     */
    public static String formatTrimmed(String x) {
    	String rep = formatFloat(x);
    	if (rep.contains(".0"))
    		rep = rep.replaceFirst("\\.0([KMB]?)$", "$1");
    	return rep;
    }

    public static float average(float x, float y) {
    	return (x + y) / 2;
    }

	/**
	 * Treats each row as an edge between two vertex indices and scans indices from 0 upward. An
	 * index found in exactly one edge is an end of the chain, and the first two found are
	 * returned. For edges (0,1),(1,2), index 0 appears once, 1 twice and 2 once, giving {0,2}. A
	 * closed loop has no such index and yields {0,0}.
	 */
	public static int[] findEndpoints(float[][] xyPoly) {
		int[] endpoints = new int[2];
		int difIndex = 0;

		int matches = 0;
		int currentPos = 0;
		while (true) {
			matches = 0;
			currentPos++;
			for (float[] a : xyPoly) {
				if (a[0] == currentPos - 1 || a[1] == currentPos - 1) {
					matches++;
					// A second match already rules this index out, so the remaining edges are not
					// scanned.
					if (matches > 1)
						break;
				}
			}
			if (matches == 1) { // endpoints appear once in the elements
				endpoints[difIndex] = currentPos - 1;
				difIndex++;
				if (difIndex == 2)
					return endpoints;
			}
			// Stops once index xyPoly.length has been checked; a chain of n vertices has n-1
			// edges, so indices 0 to n-1 are covered.
			if (currentPos > xyPoly.length)
				return endpoints;
		}

	}

	/**
	 * Returns the caller's row itself and not a copy, which lets the chain methods mark it as used
	 * in place; rows whose first entry is -99 carry that mark and are skipped.
	 */
	public static float[] findEdgeWithVertex(float[][] xyPoly, int vertex) {

		for (float[] edge : xyPoly) {
			if ((int) edge[0] == -99)
				continue;
			if (edge[0] == vertex || edge[1] == vertex)
				return edge;
		}
		return null;
	}

	/**
	 * Each view edge is cast to int before averaging, so fractional edge positions are dropped
	 * before the centre is taken.
	 */
	public static Vec3 viewportCenter() {
		return new Vec3(average((int) CameraManager.getViewLeft(), (int) CameraManager.getViewRight()),
				average((int) CameraManager.getViewTop(), (int) CameraManager.getViewBottom()));
	}

	/**
	 * Treats position as the bitmap's centre; points on the edge count as inside.
	 */
	public static boolean containsPoint(Bitmap b, Vec3 position, int screenX, int screenY) {
		float top = position.y - b.getHeight() / 2;
		float left = position.x - b.getWidth() / 2;
		float bottom = position.y + b.getHeight() / 2;
		float right = position.x + b.getWidth() / 2;
		return (screenX >= left && screenX <= right) && (screenY >= top && screenY <= bottom);
	}

	public static boolean containsIgnoreCase(String original, String query) {

		return original.toUpperCase().contains(query.toUpperCase());
	}

	/**
	 * Strict comparisons, so a point exactly on the box edge is outside; the box assumes startX
	 * below targetX and startY below targetY.
	 */
	public static boolean containsPoint(Actor a, float worldX, float worldY) {

		return a.startX < worldX && a.targetX > worldX && a.startY < worldY && a.targetY > worldY;
	}

	/**
	 * Overlap must be strict on both axes; boxes that only touch at an edge do not intersect.
	 */
	public static boolean intersectsRect(Actor a, ScaledRect screenRect) {

		return a.startX < screenRect.right && a.targetX > screenRect.left && a.startY < screenRect.bottom
				&& a.targetY > screenRect.top;
	}

	/**
	 * Takes the offset from the camera centre, scales it and re-centres it on the screen. With a
	 * view left of 100 and width 200 (centre 200), screenX 250, scale 2 and screen width 800, this
	 * gives 400 + 100 = 500.
	 */
	public static float screenToWorldX(float screenX) {
		float cameraCenter = CameraManager.getViewLeft() + CameraManager.getViewWidth() / 2f;
		float diff = screenX - cameraCenter;
		diff *= GameManager.gameView.getScale();
		return GameManager.screenWidth / 2 + diff;
	}

	public static float screenToWorldY(float screenY) {
		float cameraCenter = CameraManager.getViewTop() + CameraManager.getViewHeight() / 2f;
		float diff = screenY - cameraCenter;
		diff *= GameManager.gameView.getScale();
		return GameManager.screenHeight / 2 + diff;
	}

    /**
     * Only x and y are set. Equal points give a magnitude of 0 and NaN components; (0,0) to (3,4)
     * gives (0.6, 0.8).
     */
    public static Vec3 unitVectorBetween(Vec3 p1, Vec3 p2) {
        Vec3 changeInPosition = new Vec3();
        changeInPosition.x = p2.x - p1.x;
        changeInPosition.y = p2.y - p1.y;
        float magnitude = (float) Math.sqrt(changeInPosition.x * changeInPosition.x + changeInPosition.y * changeInPosition.y);
        changeInPosition.x /= magnitude;
        changeInPosition.y /= magnitude;
        return changeInPosition;

    }

    public static Vec3 unitVector(float x1, float y1, float x2, float y2) {
        Vec3 changeInPosition = new Vec3();
        changeInPosition.x = x2 - x1;
        changeInPosition.y = y2 - y1;
        float magnitude = (float) Math.sqrt(changeInPosition.x * changeInPosition.x + changeInPosition.y * changeInPosition.y);
        changeInPosition.x /= magnitude;
        changeInPosition.y /= magnitude;
        return changeInPosition;

    }

    // Launch velocity that peaks at the given height and lands after the given horizontal distance
    public static Vec3 launchVelocity(float height, float distance, float gravity) {
        // From v² = 2gh. Rise and fall take 2v/g, so the horizontal speed is distance / (2v/g).
        // With height 5 and gravity 10, v is 10, and a distance of 40 gives (20, -10). A height of
        // 0 makes the division infinite.
        float verticalSpeed = (float) Math.sqrt(gravity * 2.0f * height);
        return new Vec3(distance * gravity / (2.0f * verticalSpeed), -verticalSpeed);
    }

    /**
     * At angle 0 this reduces to screenWidth/2 + (x - screenWidth/2) / scale, then shifts by the
     * map's minimum x. With width 800, x 500 and scale 2 that is 450 before the shift.
     */
    public static float projectToScreenX(float x) {
        return scaledOffsetX(GameManager.screenWidth / 2, GameManager.screenHeight / 2, x, 0.0f, 0.0f,
                1.0f / GameManager.gameView.getScale(), 1.0f / GameManager.gameView.getScale())
                + MapManager.getInstance().mapMinBounds.x;
    }

    /**
     * Same reduction on y: screenHeight/2 + (y - screenHeight/2) / scale, plus the map's minimum
     * y.
     */
    public static float projectToScreenY(float y) {
        return scaledOffsetY(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0.0f, y, 0.0f,
                1.0f / GameManager.gameView.getScale(), 1.0f / GameManager.gameView.getScale())
                + MapManager.getInstance().mapMinBounds.y;
    }

    /**
     * Orders vertices along an open chain described by xyMesh edges. The walk starts at whichever
     * endpoint has the smaller x, with ties going to endpoints[1]. It then follows the unused edge
     * at the current vertex until none remains. For edges (0,1),(1,2) with vertex 2 leftmost, the
     * order is 2,1,0 and indices is {2,1,0}. Output rows are the input rows themselves, not
     * copies. Slots beyond an early break keep zeros.
     */
    public static CustomMap<Object, Object> chainPolygonMesh(float[][] vertices, float[][] xyMesh) {

        int[] index = new int[vertices.length];

        float[][] rearrangedVertices = new float[vertices.length][2];

        // The walk overwrites edge entries with -99, so it runs on this copy to leave the caller's
        // edges intact.
        float[][] copyOfXYMesh = new float[xyMesh.length][2];
        for (int i = 0; i < xyMesh.length; i++) {
            copyOfXYMesh[i][0] = xyMesh[i][0];
            copyOfXYMesh[i][1] = xyMesh[i][1];
        }

        int[] endpoints = findEndpoints(copyOfXYMesh);

        int nxtVertex = endpoints[1];
        if (vertices[endpoints[0]][0] < vertices[endpoints[1]][0])
            nxtVertex = endpoints[0];

        int currentIndex = 0;

        for (int i = 0; i < vertices.length; i++, currentIndex++) {

            rearrangedVertices[i] = vertices[nxtVertex];
            index[currentIndex] = nxtVertex;

            float[] removeEdge = findEdgeWithVertex(copyOfXYMesh, nxtVertex);
            if (removeEdge == null)
                break;

            // Steps to the edge's other end, then marks the edge used; the mark must come after
            // reading removeEdge[0].
            nxtVertex = (int) (removeEdge[0] == nxtVertex ? removeEdge[1] : removeEdge[0]);
            removeEdge[0] = -99;
        }

        CustomMap<Object, Object> meshData = obtainMap();
        meshData.put("verts", rearrangedVertices);
        meshData.put("indices", index);
        return meshData;
    }

    /**
     * Same walk as chainPolygonMesh, without the index array, returning a new array instead of the
     * shared scratch map.
     */
    public static float[][] chainPolygon(float[][] vertices, float[][] xyMesh) {

        float[][] rearrangedVertices = new float[vertices.length][2];

        float[][] copyOfXYMesh = new float[xyMesh.length][];
        for (int i = 0; i < xyMesh.length; i++) {
            copyOfXYMesh[i] = new float[2];
            copyOfXYMesh[i][0] = xyMesh[i][0];
            copyOfXYMesh[i][1] = xyMesh[i][1];
        }

        int[] endpoints = findEndpoints(copyOfXYMesh);
        int nxtVertex = endpoints[1];
        if (vertices[endpoints[0]][0] < vertices[endpoints[1]][0])
            nxtVertex = endpoints[0];

        for (int i = 0; i < vertices.length; i++) {

            rearrangedVertices[i] = vertices[nxtVertex];

            float[] removeEdge = findEdgeWithVertex(copyOfXYMesh, nxtVertex);
            if (removeEdge == null)
                break;

            nxtVertex = (int) (removeEdge[0] == nxtVertex ? removeEdge[1] : removeEdge[0]);
            removeEdge[0] = -99;
        }

        return rearrangedVertices;
    }

	/**
	 * Samples segments + 1 evenly spaced vertical and horizontal lines across the collider's
	 * min/max box and fails if any line crosses more than 4 edges. With segments 0 the step is 0/0
	 * or infinite, so the only line sits at NaN, counts no crossings, and the method returns true.
	 */
	public static boolean isLineClear(Collider c, int segments) {
		float segmentWidth = (c.maxX - c.minX) / segments;
		float segmentHeight = (c.maxY - c.minY) / segments;
		for (int i = 0; i <= segments; i++) {
			float lineX = c.minX + i * segmentWidth;
			float lineY = c.minY + i * segmentHeight;

			// Check if the vertical line intersects with the shape
			int verticalIntersections = countVerticalCrossings(c, lineX);
			if (verticalIntersections > 4) {
				return false;
			} // Shape is concave

			// Check if the horizontal line intersects with the shape
			int horizontalIntersections = countHorizontalCrossings(c, lineY);
			if (horizontalIntersections > 4) {
				return false;
			} // Shape is concave
		}
		// Shape is convex
		return true;
	}

	/**
	 * Counts edges, including the closing edge from the last vertex back to the first, whose ends
	 * lie strictly on opposite sides of x after the position4[0] offset. A vertex exactly on the
	 * line is not counted. A 10-wide square at offset 0 tested at x=5 gives 2.
	 */
	public static int countVerticalCrossings(Collider c, float x) {
		int count = 0;
		for (int i = 0; i < c.vertices.length; i++) {
			Vec3 p1 = c.vertices[i];
			Vec3 p2 = c.vertices[(i + 1) % c.vertices.length];
			if ((p1.x + c.position4[0] < x && p2.x + c.position4[0] > x)
					|| (p1.x + c.position4[0] > x && p2.x + c.position4[0] < x)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Same count on y, using the position4[1] offset.
	 */
	public static int countHorizontalCrossings(Collider c, float y) {
		int count = 0;
		for (int i = 0; i < c.vertices.length; i++) {
			Vec3 p1 = c.vertices[i];
			Vec3 p2 = c.vertices[(i + 1) % c.vertices.length];
			if ((p1.y + c.position4[1] < y && p2.y + c.position4[1] > y)
					|| (p1.y + c.position4[1] > y && p2.y + c.position4[1] < y)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Result lies in [0, 180]: 350 and 10 give |−340| % 360 = 340, folded to 20.
	 */
	public static float angleDifference(float angleA, float angleB) {
		float diff = Math.abs(angleB - angleA) % 360;
		return diff > 180 ? 360 - diff : diff;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		float displacementX = x1 - x2;
		float displacementY = y1 - y2;

		float distance = (float) Math.sqrt(displacementX * displacementX + displacementY * displacementY);
		return distance;
	}

	public static float distance(Vec3 a, Vec3 b) {
		return distance(a.x, a.y, b.x, b.y);
	}

	public static float distanceSquared(Vec3 a, Vec3 b) {
		return distanceSquared(a.x, a.y, b.x, b.y);
	}

	/**
	 * Throws on an empty array because it reads values[0] unconditionally.
	 */
	public static float minimum(float[] values) {
		float min = values[0];
		for (int i = 1; i < values.length; i++) {
			min = Math.min(min, values[i]);
		}
		return min;
	}

	/**
	 * An empty argument list returns -Float.MAX_VALUE; NaN elements never win a comparison and are
	 * ignored.
	 */
	public static float max(float... elements) {
		float max = -Float.MAX_VALUE;
		for (float a : elements) {
			if (a >= max)
				max = a;
		}
		return max;
	}

	/**
	 * An empty argument list returns Float.MAX_VALUE.
	 */
	public static float min(float... elements) {
		float min = Float.MAX_VALUE;
		for (float a : elements) {
			if (a <= min)
				min = a;
		}
		return min;
	}

	/**
	 * Strict comparison keeps the first of equally near points; an empty array returns 0.
	 */
	public static int nearestIndex(float[][] p, Vec3 a) {
		int index = 0;
		for (int i = 0; i < p.length; i++) {
			if (distanceSquared(a, new Vec3(p[i][0], p[i][1])) < distanceSquared(a, new Vec3(p[index][0], p[index][1]))) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Even-odd ray casting: each edge that a horizontal ray to the right of (x, y) crosses flips
	 * the result. The half-open test vyi <= y < vyj counts a shared vertex once. It also rejects
	 * horizontal edges, so the division never sees vyj == vyi.
	 */
	public static boolean pointInPolygon(float x, float y, Vec3[] vertices, float xOffset, float yOffset) {
		int i, j;
		int nvert = vertices.length;
		boolean c = false;
		for (i = 0, j = nvert - 1; i < nvert; j = i++) {
			float vyi = vertices[i].y + yOffset;
			float vyj = vertices[j].y + yOffset;
			float vxi = vertices[i].x + xOffset;
			float vxj = vertices[j].x + xOffset;

			if (((vyi <= y && y < vyj) || (vyj <= y && y < vyi)) && x < (vxj - vxi) * (y - vyi) / (vyj - vyi) + vxi) {
				c = !c;
			}
		}
		return c;
	}

	/**
	 * Sign of the cross product of pq and qr: 0 only for exact collinearity, otherwise 1 or 2 for
	 * the two turning directions.
	 */
	public static int orientation(Vec3 p, Vec3 q, Vec3 r) {
		float val = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y);
		if (val == 0.0f)
			return 0;
		return (val > 0.0f) ? 1 : 2;
	}

	/**
	 * Only a bounding-box test, valid because segmentsIntersect calls it only after orientation
	 * reports r collinear with p and q.
	 */
	public static boolean onSegment(Vec3 p, Vec3 q, Vec3 r) {
		if (r.x <= Math.max(p.x, q.x) && r.x >= Math.min(p.x, q.x) && r.y <= Math.max(p.y, q.y)
				&& r.y >= Math.min(p.y, q.y))
			return true;
		return false;
	}

	/**
	 * Segments cross when each one's endpoints lie on different sides of the other. The four
	 * collinear checks cover overlaps and endpoint touching, which count as intersections.
	 */
	public static boolean segmentsIntersect(Vec3 p1, Vec3 q1, Vec3 p2, Vec3 q2) {
		int o1 = orientation(p1, q1, p2);
		int o2 = orientation(p1, q1, q2);
		int o3 = orientation(p2, q2, p1);
		int o4 = orientation(p2, q2, q1);

		if (o1 != o2 && o3 != o4)
			return true;
		if (o1 == 0 && onSegment(p1, q1, p2))
			return true;

		if (o2 == 0 && onSegment(p1, q1, q2))
			return true;

		if (o3 == 0 && onSegment(p2, q2, p1))
			return true;

		if (o4 == 0 && onSegment(p2, q2, q1))
			return true;

		return false;
	}

	/**
	 * Moves one step of increment toward target without passing it: current 3, target 5, increment
	 * 4 gives 7, which is clamped to 5.
	 */
	public static float approach(float current, float target, float increment) {
		if (current == target)
			return current;
		int d = target < current ? -1 : 1;
		current += (increment) * d;
		if ((d == 1 && current >= target) || (d == -1 && current <= target))
			return target;
		return current;
	}

	/**
	 * Finds the acute angle from atan|y/x|, then uses the sign quadrant to place it in 0..360
	 * counter-clockwise from +x. It returns 360 minus that. Relative (1,1) gives 45 and returns
	 * 315; (-1,1) gives 135 and returns 225. Coincident points return 0.
	 */
	public static double bearingDegrees(Vec3 p1, Vec3 p2) {
		Vec3 relative = new Vec3(p2.x - p1.x, p2.y - p1.y);
		int quadrant = 1;
		if (relative.x < 0 && relative.y > 0)
			quadrant = 2;
		else if (relative.x < 0 && relative.y < 0)
			quadrant = 3;
		else if (relative.x > 0 && relative.y < 0)
			quadrant = 4;
		float angle = relative.x * relative.x + relative.y * relative.y;
		if (angle == 0)
			return 0.0;
		angle = (float) Math.sqrt(angle);
		float angleFactor = 1f / angle;
		relative.x *= angleFactor;
		relative.y *= angleFactor;
		// The vector is already normalised, so only the ratio y/x matters; x of 0 is taken as 90
		// degrees to avoid dividing by zero.
		angle = relative.x == 0 || Float.isNaN(angleFactor) ? 90 : (float) Math.toDegrees((float) Math.atan(Math.abs(relative.y / relative.x)));
		if (quadrant == 2)
			angle = 180 - angle;
		else if (quadrant == 3)
			angle = 180 + angle;
		else if (quadrant == 4)
			angle = 360 - angle;
		return 360 - angle;
	}

	/**
	 * Maps degrees into [0, 360). Example: -30 becomes 330. -360 first becomes 360, which the
	 * inner check turns into 0.
	 */
	// The callers name some of these helpers otherwise.
	public static float normalizeAngle(float degrees) { return wrapDegrees(degrees); }

	public static float arrayMin(float[] values) { return minimum(values); }

	public static float minOf(float a, float b, float c, float d) { return min(a, b, c, d); }

	public static float maxOf(float a, float b, float c, float d) { return max(a, b, c, d); }

	public static boolean stringContains(String original, String query) { return containsIgnoreCase(original, query); }

	public static float sin(float degrees) { return sinDegrees(degrees); }

	public static float cos(float degrees) { return cosDegrees(degrees); }

	public static float cosDeg(float degrees) { return cosDegrees(degrees); }

	public static float tan(float degrees) { return tanDegrees(degrees); }

	public static float atan(float a) { return atanDegrees(a); }

	/**
	 * rotateAroundX and rotateX are the same call; both rotate p2 about p1 by angle degrees.
	 */
	public static float rotateAroundX(float p1x, float p1y, float p2x, float p2y, float angle) { return offsetX(p1x, p1y, p2x, p2y, angle); }

	public static float rotateAroundY(float p1x, float p1y, float p2x, float p2y, float angle) { return offsetY(p1x, p1y, p2x, p2y, angle); }

	public static float rotateX(float p1x, float p1y, float p2x, float p2y, float angle) { return offsetX(p1x, p1y, p2x, p2y, angle); }

	public static float rotateY(float p1x, float p1y, float p2x, float p2y, float angle) { return offsetY(p1x, p1y, p2x, p2y, angle); }

	/**
	 * Takes a precomputed sine and cosine so loops can skip repeated trigonometry.
	 */
	public static float rotateX(float p1x, float p1y, float p2x, float p2y, float sin, float cos) { return rotatedX(p1x, p1y, p2x, p2y, sin, cos); }

	public static float rotateY(float p1x, float p1y, float p2x, float p2y, float sin, float cos) { return rotatedY(p1x, p1y, p2x, p2y, sin, cos); }

	public static boolean isPointInPolygon(float x, float y, Vec3[] vertices, float xOffset, float yOffset) { return pointInPolygon(x, y, vertices, xOffset, yOffset); }

	public static void rotateVertices(Vec3[] vertices, float angle, Vec3[] results) { rotatePoints(vertices, angle, results); }

	public static int windingOrder(float[][] points) { return windingDirection(points); }

	/**
	 * Searches every element, not only y entries.
	 */
	public static float snapToYRange(float[] data, float a) { return nearestValue(data, a); }

	/**
	 * Values at or above 360 lose whole turns: 725 becomes 5.
	 */
	public static float wrapDegrees(float degrees) {
		if (degrees >= 360)
			degrees -= (int) (degrees / 360) * 360;
		if (degrees < 0) {
			degrees += (int) (1 + (-degrees / 360)) * 360;
			if (degrees == 360)
				degrees = 0;
		}
		return degrees;
	}

	/**
	 * Adding 540 before % 360 yields the signed shortest turn in [-180, 180). Start 350, end 10
	 * and t 0.5 give a turn of 20 and a result of 0. This holds for inputs in [0, 360), where the
	 * dividends stay positive.
	 */
	public static float lerpAngle(float start, float end, float t) {
		float shortestAngle = ((end - start + 360f + 180f) % 360f) - 180f;
		float result = (start + shortestAngle * t + 360f) % 360f;
		return result;
	}

	public static float lerp(float start, float end, float t) {
		return start + t * (end - start);
	}

	/**
	 * Keeps value from passing the view edge: an edge left of the view centre is a lower limit,
	 * one right of it an upper limit.
	 */
	public static float limitTo(float value, float edge) {
		// An edge exactly at the centre counts as an upper limit.
		return edge < CameraManager.getCenterX() ? Math.max(value, edge) : Math.min(value, edge);
	}

	public static Vec3 makePoint(float x, float y) {
		return new Vec3(x, y);
	}

	/**
	 * Argument order is min, max, value; if min exceeds max, the min test runs first and wins.
	 */
	public static float clamp(float min, float max, float value) {
		if (value < min)
			return min;
		else if (value > max)
			return max;
		return value;
	}

	// Linear mapping of x from the range x1..x2 onto y1..y2
	public static float mapRange(float x1, float y1, float x, float x2, float y2) {
		// Argument order is x1, y1, x, x2, y2: x1=0, y1=0, x=5, x2=10 and y2=100 give 50.
		float divisor = (x2 - x1 == 0 ? x1 + 1e-13f : x2) - x1;
		return (x - x1) * (y2 - y1) / divisor + y1;
	}

	public static float lerpSnapped(float a, float b) {
		// lerp(a, 0, b) equals a × (1 - b); a=1 and b=0.8 give 0.2, which is below 0.3 and so
		// becomes 0.
		float shakeDelta = lerp(a, 0, b);
		if (Math.abs(shakeDelta) < 0.3f)
			shakeDelta = 0;
		return shakeDelta;
	}

	/**
	 * Splits on the literal text, not a regex, and keeps empty pieces: "a,,b," on "," gives
	 * ["a","","b",""]. Null input yields [""]. The separator must be non-empty, or indexOf keeps
	 * returning 0 and the loop never advances.
	 */
	public static String[] splitNonNull(String s, String splitWithString) {
		ObjectList<String> parts = new ObjectList<>();
        if (s == null)
            s = "";
		while (true) {
			int index = s.indexOf(splitWithString);
			if (index == -1) {
				parts.add(s);
				break;
			}
			String value = s.substring(0, index);
			parts.add(value);
			s = s.substring(index + splitWithString.length());
		}
		String[] stringArray = new String[parts.size()];
		for (int i = 0; i < parts.size(); i++) {
			stringArray[i] = parts.get(i);
		}
		return stringArray;
	}

	public static String[] splitString(String str, String tokens) {
		// Uses the shared scratchListA, which is cleared here; the returned array is new, so only
		// the list is reused. Null input is not handled.
		ObjectList<String> a = obtainScratchListA();
		while (true) {
			int index = str.indexOf(tokens);
			if (index == -1) {
				a.add(str);
				break;
			}
			a.add(str.substring(0, index));
			str = str.substring(index + tokens.length());
		}
		String[] stringArray = new String[a.size()];
		for (int i = 0; i < stringArray.length; i++) {
			stringArray[i] = a.get(i);
		}
		return stringArray;
	}

	/**
	 * Appends to the caller's list without clearing it, so a list already holding "x" split on
	 * "a,b" returns ["x","a","b"]. Elements that are not Strings make the cast throw.
	 */
	public static String[] splitInto(String str, String tokens, ObjectList list) {
		while (true) {
			int index = str.indexOf(tokens);
			if (index == -1) {
				list.add(str);
				break;
			}
			list.add(str.substring(0, index));
			str = str.substring(index + tokens.length());
		}
		String[] a = new String[list.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = (String) list.get(i);
		}
		return a;
	}

	/**
	 * Keys 1 to 4 pick a positional field map. Line i becomes the value of field i, namely the
	 * text after its first colon, trimmed, or the whole line when there is no colon. Lines equal
	 * to "\n", and the line in the "triangles" position, are skipped. Any exception for a line is
	 * printed and parsing continues. Other keys, or maps not yet initialised, split each line on
	 * the literal separator and keep only lines that yield exactly two pieces, so "a:b:c" is
	 * dropped.
	 */
	public static CustomMap<String, String> parseRecord(String[] data, String regex, int key) {
		CustomMap<String, String> parsedIndexMap = new CustomMap<String, String>();
        CustomMap<Integer, String> fieldMap = null;
        if (key == 1)
            fieldMap = objectFields;
        else if (key == 2)
            fieldMap = meshFields;
        else if (key == 3)
            fieldMap = spriteFields;
        else if (key == 4)
            fieldMap = edgeMeshFields;
        if (fieldMap != null) {
            for (int i = 0; i < data.length; i++) {
                try {
                    if (data[i].equalsIgnoreCase("\n") || fieldMap.get(i).equalsIgnoreCase("triangles")) {
                        // The skip is logged unless the line itself mentions "triangles".
                        if (!data[i].contains("triangles"))
                            app.debug.Debug.log("Line Skipped " + data[i], (short) 2);
                    } else
                        parsedIndexMap.put(fieldMap.get(i),
                                data[i].substring(data[i].indexOf(":") + 1).trim());

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            String[] line;
            for (int i = 0; i < data.length; i++) {
                line = splitString(data[i], regex);
                if (line.length == 2)
                    parsedIndexMap.put(line[0].trim(), line[1].trim());
            }
        }
		return parsedIndexMap;
	}

	public static CustomMap<String, String> parseMap(String[] data, String regex) {
		String[] line;
		CustomMap<String, String> parsedIndexMap = new CustomMap<String, String>();
		for (int i = 0; i < data.length; i++) {
			line = splitString(data[i], regex);
			if (line.length == 2)
				parsedIndexMap.put(line[0].trim(), line[1].trim());
		}
		return parsedIndexMap;
	}

	public static void copyMap(CustomMap<String, String> from, CustomMap<String, String> to) {
		// Pairs keys[i] with values[i], so it relies on keys() and values() listing entries in the
		// same order.
		Object[] keys = from.keys();
		Object[] values = from.values();
		for (int i = 0, n = keys.length; i < n; ++i)
			to.put((String) keys[i], (String) values[i]);
	}

	/**
	 * Looks only at even indices: data {0,9,10,9,20} with a=12 returns 2. Ties keep the earlier
	 * index.
	 */
	public static int nearestEvenIndex(float[] data, float a) {
		int index = 0;
		float distance = Math.abs(a - data[0]);
		for (int i = 2; i < data.length; i += 2) {
			float dis = Math.abs(a - data[i]);
			if (dis < distance) {
				distance = dis;
				index = i;
			}
		}
		return index;
	}

	public static float nearestValue(float[] data, float a) {
		int index = 0;
		float distance = Math.abs(a - data[0]);
		for (int i = 1; i < data.length; i++) {
			float dis = Math.abs(a - data[i]);
			if (dis < distance) {
				distance = dis;
				index = i;
			}
		}
		return data[index];
	}

	public static ObjectList<String> obtainScratchListA() {
		// Clearing here empties the list for any earlier caller that still holds it.
		scratchListA.clear();
		return scratchListA;
	}

	public static ObjectList<String> obtainScratchListB() {
        scratchListB.clear();
        return scratchListB;
    }

    public static CustomMap<Object, Object> obtainMap() {
        scratchMap.clear();
        return scratchMap;
    }

    public static Vec3 midpoint(Vec3[] edge) {
        return new Vec3(GeometryUtils.average(edge[0].x, edge[1].x),
                GeometryUtils.average(edge[0].y, edge[1].y));
    }

    public static float[][] parseVectors(String[] data) {
        float[][] vectors = new float[data.length][];
        for (int i = 0; i < vectors.length; i++) {
            vectors[i] = parseVector(data[i]);
        }
        return vectors;
    }

    /**
     * Strips round and square brackets, then splits on commas; Float.parseFloat ignores the
     * surrounding spaces, so "(1.5, 2)" gives {1.5, 2}. An empty piece throws
     * NumberFormatException.
     */
    public static float[] parseVector(String vectorText) {
        vectorText = vectorText.replace("(", "");
        vectorText = vectorText.replace(")", "");
        vectorText = vectorText.replace("[", "");
        vectorText = vectorText.replace("]", "");
        return parseFloatArray(vectorText, ",");
    }

    public static float[] parseFloatArray(String str, String tokens) {
        // Shares and clears scratchListA with splitString.
        ObjectList<String> a = obtainScratchListA();
        while (true) {
            int index = str.indexOf(tokens);
            if (index == -1) {
                a.add(str);
                break;
            }
            a.add(str.substring(0, index));
            str = str.substring(index + tokens.length());
        }
        float[] b = new float[a.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = Float.parseFloat(a.get(i));
        }
        return b;
    }

    public static int orderedPairIndex(int x, int y) {
        // Puts the larger value first, so (3,5) and (5,3) map to the same index.
        int higher = (x > y ? x : y), lower = (higher == x ? y : x);
        return pairIndex(higher, lower);
    }

    public static int pairIndex(int x, int y) {
        int sum = x + y;
        // Cantor pairing: (5,3) has sum 8, giving 8×9/2 + 3 = 39. The product overflows int once
        // the sum passes about 46340.
        return sum * (sum + 1) / 2 + y;
    }

    public static void rotatePoints(Vec3[] vertices, float angle, Vec3[] results) {
        rotateAround(Vec3.ZERO, vertices, angle, results);
    }

    public static float cosDegrees(float a) {
        return (float) Math.cos(Math.toRadians(a));
    }

    /**
     * Rotating the unit points (1,0) and (0,1) about zero gives the basis (cos, -sin) and (sin,
     * cos). Each point's offset from origin is combined with them and shifted back. Angle 90 maps
     * (1,0) to (0,-1). results needs a non-null entry per input, and results[i] must not be
     * data[i], since x is written before y reads it.
     */
    public static void rotateAround(Vec3 origin, Vec3[] data, float angle, Vec3[] results) {
        float sin = sinDegrees(angle);
        float cos = cosDegrees(angle);

        float p1_x = 0;
        float p1_y = 0;

        float p2_x = p1_x + 1, p2_y = p1_y;
        float p3_x = p1_x, p3_y = p1_y + 1;

        float newX2 = rotatedX(p1_x, p1_y, p2_x, p2_y, sin, cos);
        float newY2 = rotatedY(p1_x, p1_y, p2_x, p2_y, sin, cos);
        float newX3 = rotatedX(p1_x, p1_y, p3_x, p3_y, sin, cos);
        float newY3 = rotatedY(p1_x, p1_y, p3_x, p3_y, sin, cos);

        for (int index = 0; index < data.length; index++) {
            results[index].x = (data[index].x - origin.x) * newX2 + (data[index].y - origin.y) * newX3 + origin.x;
            results[index].y = (data[index].x - origin.x) * newY2 + (data[index].y - origin.y) * newY3 + origin.y;
        }
    }

    public static float sinDegrees(float a) {
        return (float) Math.sin(Math.toRadians(a));
    }

    public static float offsetX(float p1_x, float p1_y, float p2_x, float p2_y, float angle) {
        // Same rotation as rotatedX, with the angle in degrees: x' = p1x + dx·cos + dy·sin.
        return p1_x + ((p2_x - p1_x) * cosDegrees(angle)) + ((p2_y - p1_y) * sinDegrees(angle));
    }

    public static float scaledRotatedX(float p1_x, float p1_y, float p2_x, float p2_y, float sin, float cos, float sx, float sy) {
        // Scales the offset's x by sx and its y by sy before rotating.
        return p1_x + ((p2_x - p1_x) * sx * cos) + ((p2_y - p1_y) * sy * sin);
    }

    public static float rotatedX(float p1_x, float p1_y, float p2_x, float p2_y, float sin, float cos) {
        return p1_x + ((p2_x - p1_x) * cos) + ((p2_y - p1_y) * sin);
    }

	public static float offsetY(float p1_x, float p1_y, float p2_x, float p2_y, float angle) {
		// y' = p1y - dx·sin + dy·cos, the counterpart to offsetX.
		return p1_y - ((p2_x - p1_x) * sinDegrees(angle)) + ((p2_y - p1_y) * cosDegrees(angle));
	}

	public static float scaledRotatedY(float p1_x, float p1_y, float p2_x, float p2_y, float sin, float cos, float sx, float sy) {
		return p1_y - ((p2_x - p1_x) * sx * sin) + ((p2_y - p1_y) * sy * cos);
	}

	public static float rotatedY(float p1_x, float p1_y, float p2_x, float p2_y, float sin, float cos) {
		return p1_y - ((p2_x - p1_x) * sin) + ((p2_y - p1_y) * cos);
	}

	/**
	 * Degree form of scaledRotatedX, used by projectToScreenX with angle 0.
	 */
	public static float scaledOffsetX(float p1_x, float p1_y, float p2_x, float p2_y, float angle, float sx, float sy) {
		return p1_x + (sx * (p2_x - p1_x) * cosDegrees(angle)) + ((p2_y - p1_y) * sy * sinDegrees(angle));
	}

	public static float scaledOffsetY(float p1_x, float p1_y, float p2_x, float p2_y, float angle, float sx, float sy) {
		return p1_y - (sx * (p2_x - p1_x) * sinDegrees(angle)) + ((p2_y - p1_y) * sy * cosDegrees(angle));
	}

	/**
	 * Each triple of indices is a triangle. Vertex k has x at k·dimension + dataOffset and y in
	 * the next slot. Absolute triangle areas are summed, so the triangle (0,0),(4,0),(0,3) adds 6.
	 * An index count that is not a multiple of 3 reads past the array.
	 */
	public static float totalArea(float coords[], int dimension, short indices[], int dataOffset) {
		float polygonArea = 0f;
		for (int i = 0; i < indices.length; i += 3) {
			float traversalX[] = { coords[indices[i] * dimension + dataOffset], coords[indices[i + 1] * dimension + dataOffset],
					coords[indices[i + 2] * dimension + dataOffset] };
			float traversalY[] = { coords[indices[i] * dimension + 1 + dataOffset],
					coords[indices[i + 1] * dimension + 1 + dataOffset],
					coords[indices[i + 2] * dimension + 1 + dataOffset] };
			polygonArea += polygonArea(traversalX, traversalY);

		}
		return polygonArea;
	}

	/**
	 * Shoelace formula over consecutive vertex pairs, wrapping from last to first. For
	 * (0,0),(4,0),(0,3) the terms sum to -12, giving 6. The absolute value makes winding order
	 * irrelevant.
	 */
	public static float polygonArea(float _x[], float _y[]) {
		int i, j;
		int n = _x.length;
		float area = 0f;
		for (i = 0, j = n - 1; i < n; j = i++) {
			area += (_x[j] + _x[i]) * (_y[j] - _y[i]);
		}
		return Math.abs(area / 2);
	}

	// -1 when most corners turn with a positive cross product, 1 when negative, 0 otherwise
	public static int windingDirection(float[][] points) {
		int count = points.length;
		if (count < 3)
			return 0;
		int turns = 0;
		// Each corner is scored by its cross product, with wrap-around, and the majority sign
		// decides. For the square (0,0),(1,0),(1,1),(0,1), every corner is positive, so turns is 4
		// and the result is -1.
		for (int i = 0; i < count; i++) {
			int next = (i + 1) % count;
			int after = (i + 2) % count;
			double crossA = (points[next][0] - points[i][0]) * (points[after][1] - points[next][1]);
			double crossB = (points[next][1] - points[i][1]) * (points[after][0] - points[next][0]);
			double cross = crossA - crossB;
			if (cross < 0)
				turns--;
			else if (cross > 0)
				turns++;
		}
		if (turns > 0)
			return -1;
		if (turns < 0)
			return 1;
		return 0;
	}

	/**
	 * Omits the square root; this keeps the same ordering as distance, which is all nearestIndex
	 * needs.
	 */
	public static float distanceSquared(float p1_x, float p1_y, float p2_x, float p2_y) {
        return (p1_x - p2_x) * (p1_x - p2_x) + (p1_y - p2_y) * (p1_y - p2_y);
    }

}
