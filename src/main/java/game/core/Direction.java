/*
 * A mutable 2D vector with length and normalisation helpers.
 */
package game.core;

public class Direction {
	public float x;
	public float y;

	public static float length(Direction d) {
		return (float) Math.sqrt(d.x * d.x + d.y * d.y);
	}

	/**
	 * Builds the vector from the start point to the end point; for example, (1,1) to (4,5) gives
	 * (3,4), whose length is 5.
	 */
	public static Direction between(float startX, float startY, float endX, float endY) {
		Direction direction = new Direction();
		direction.x = endX - startX;
		direction.y = endY - startY;
		return direction;
	}

	public float lengthSquared() {
		return x * x + y * y;
	}

	public void normalize() {
		float vectorLength = length(this);
		// A zero vector is left unchanged, which avoids dividing by zero.
		if (vectorLength != 0) {
			x *= 1 / vectorLength;
			y *= 1 / vectorLength;
		}
	}

	@Override
	public String toString() {
		return x + ", " + y;
	}
}
