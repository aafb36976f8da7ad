/*
 * Tests and draws a circular sector anchored at an enemy's position. configure turns the radius
 * and two angles in degrees into four edge points: one sector between angleEnd and angle, and its
 * mirror across the vertical axis at 180 minus each angle. containsPoint measures a point relative
 * to enemy.position and checks it against the radius and the sides of those edges, choosing one
 * sector or both from mirrored, unionMode and its flag. draw plots the edges and arcs, and dispose
 * releases the points and the owner.
 */
package app.enemy.state;

import app.core.Bitmap;
import game.core.Color;
import game.core.GeometryUtils;
import game.core.Vec3;
import e.b.a.u.r.e_2;

public class Wedge {
    // Squared distance within which any point counts as inside.
    public static float nearRadiusSq = 16.0f;
    public float radius;
    public float angle;
    public float angleEnd;
    public EnemyEntity enemy;
    /**
     * mirrored limits containsPoint to the first sector and makes draw negate x; unionMode makes
     * containsPoint accept either sector.
     */
    public boolean mirrored;
    public boolean unionMode;
    public boolean disposing = false;
    /**
     * Edge points are offsets from enemy.position at distance radius: basePoint at angle, edgeLeft
     * at angleEnd, edgeRight at 180 minus angle, edgeFar at 180 minus angleEnd.
     */
    public Vec3 basePoint = new Vec3();
    public Vec3 edgeLeft = new Vec3();
    public Vec3 edgeRight = new Vec3();
    public Vec3 edgeFar = new Vec3();

    /**
     * The mirrored and unionMode settings come from the enemy's own defaults.
     */
    public Wedge(float radius, float angle, float angleEnd, EnemyEntity enemy) {
        this.configure(radius, angle, angleEnd, enemy, enemy.mirroredByDefault, enemy.unionByDefault);
    }

    /**
     * nearRadiusSq is static, so any change to it affects every wedge until this restores 16, a
     * distance of 4.
     */
    public static void resetRadius() {
        nearRadiusSq = 16.0f;
    }

    /**
     * disposing stays true while the points are reset and the enemy is validated, so a nested
     * dispose call returns at once. Afterwards the points and enemy are null, so containsPoint,
     * draw and configure must not be called again.
     */
    public void dispose() {
        if (this.disposing) {
            return;
        }
        Wedge wedge = this;
        wedge.disposing = true;
        if (wedge.basePoint != null) {
            wedge.basePoint.reset();
        }
        wedge.basePoint = null;
        if (wedge.edgeLeft != null) {
            wedge.edgeLeft.reset();
        }
        wedge.edgeLeft = null;
        if (wedge.edgeRight != null) {
            wedge.edgeRight.reset();
        }
        wedge.edgeRight = null;
        if (wedge.edgeFar != null) {
            wedge.edgeFar.reset();
        }
        wedge.edgeFar = null;
        if (wedge.enemy != null) {
            wedge.enemy.validate();
        }
        wedge.enemy = null;
        wedge.disposing = false;
    }

    /**
     * The boundary counts as inside: radius 5 and offset (3, 4) give 25 <= 25, true.
     */
    public final boolean isInsideRadius(float x, float y) {
        return x * x + y * y <= this.radius * this.radius;
    }

    /**
     * Any point closer than the near radius passes first: offset (3, 2) gives 13 < 16, true,
     * whatever the angles.
     */
    public boolean containsPoint(float x, float y, boolean checkFull) {
        float dx = x - this.enemy.position.x;
        float dy = y - this.enemy.position.y;
        if (dx * dx + dy * dy < Wedge.nearRadiusSq) {
            return true;
        }
        // Example: angle 60, angleEnd 0, a point at 30 degrees within radius lies clockwise of
        // basePoint and counterclockwise of edgeLeft, so inLeft is true.
        boolean inLeft = this.isInsideRadius(dx, dy) && this.isOnSide(this.basePoint.x, this.basePoint.y, dx, dy) && !this.isOnSide(this.edgeLeft.x, this.edgeLeft.y, dx, dy);
        if (this.mirrored) {
            return inLeft;
        }
        // The mirror test: with the same angles it covers 120 to 180 degrees, so a point at 150
        // degrees gives inRight true.
        boolean inRight = this.isInsideRadius(dx, dy) && !this.isOnSide(this.edgeRight.x, this.edgeRight.y, dx, dy) && this.isOnSide(this.edgeFar.x, this.edgeFar.y, dx, dy);
        if (this.unionMode) {
            return inLeft || inRight;
        }
        // Without mirrored or unionMode, checkFull selects the mirrored sector and false selects
        // the first.
        return checkFull ? inRight : inLeft;
    }

    /**
     * Wedge y is subtracted from position.y, so the drawn shape is the vertical flip of the stored
     * offsets.
     */
    public void draw(e_2 batch, Vec3 offset, Color color) {
        if (!this.mirrored) {
            Bitmap.drawLine(batch, this.enemy.position.x + this.basePoint.x - offset.x, this.enemy.position.y - this.basePoint.y - offset.y, this.enemy.position.x - offset.x, this.enemy.position.y - offset.y, 3, color.red, color.green, color.blue, color.alpha);
            Bitmap.drawLine(batch, this.enemy.position.x + this.edgeLeft.x - offset.x, this.enemy.position.y - this.edgeLeft.y - offset.y, this.enemy.position.x - offset.x, this.enemy.position.y - offset.y, 3, color.red, color.green, color.blue, color.alpha);
            float radians = this.angle;
            float step = Math.abs(radians - this.angleEnd) / 200.0f;
            // Plots 200 pixels along the arc, starting at angle and stepping by one two-hundredth
            // of the span; the loop angle is in degrees.
            for (int i = 0; i < 200; ++i) {
                Bitmap.drawPixelOffsetColor(batch, this.enemy.position.x + this.radius * GeometryUtils.cosDegrees(radians), this.enemy.position.y - this.radius * GeometryUtils.sinDegrees(radians), offset, color);
                radians += step;
            }
            Bitmap.drawLine(batch, this.enemy.position.x + this.edgeRight.x - offset.x, this.enemy.position.y - this.edgeRight.y - offset.y, this.enemy.position.x - offset.x, this.enemy.position.y - offset.y, 3, color.red, color.green, color.blue, color.alpha);
            Bitmap.drawLine(batch, this.enemy.position.x + this.edgeFar.x - offset.x, this.enemy.position.y - this.edgeFar.y - offset.y, this.enemy.position.x - offset.x, this.enemy.position.y - offset.y, 3, color.red, color.green, color.blue, color.alpha);
            // The mirrored arc starts at 180 minus angle and steps downward by the same amount.
            radians = 180.0f - this.angle;
            step = Math.abs(this.angle - this.angleEnd) / 200.0f;
            for (int i = 0; i < 200; ++i) {
                Bitmap.drawPixelOffsetColor(batch, this.enemy.position.x + this.radius * GeometryUtils.cosDegrees(radians), this.enemy.position.y - this.radius * GeometryUtils.sinDegrees(radians), offset, color);
                radians -= step;
            }
        } else {
            // With mirrored set, x offsets are negated and only the first sector's edges and arc
            // are drawn.
            Bitmap.drawLine(batch, this.enemy.position.x - this.basePoint.x - offset.x, this.enemy.position.y - this.basePoint.y - offset.y, this.enemy.position.x - offset.x, this.enemy.position.y - offset.y, 3, color.red, color.green, color.blue, color.alpha);
            Bitmap.drawLine(batch, this.enemy.position.x - this.edgeLeft.x - offset.x, this.enemy.position.y - this.edgeLeft.y - offset.y, this.enemy.position.x - offset.x, this.enemy.position.y - offset.y, 3, color.red, color.green, color.blue, color.alpha);
            float radians = this.angle;
            float step = Math.abs(radians - this.angleEnd) / 200.0f;
            for (int i = 0; i < 200; ++i) {
                Bitmap.drawPixelOffsetColor(batch, this.enemy.position.x - this.radius * GeometryUtils.cosDegrees(radians), this.enemy.position.y - this.radius * GeometryUtils.sinDegrees(radians), offset, color);
                radians += step;
            }
        }
    }

    /**
     * Reuses the existing edge points, so they must still be non-null.
     */
    public void configure(float radius, float angle, float angleEnd, EnemyEntity owner, boolean mirrored, boolean unionMode) {
        this.radius = radius;
        this.angle = angle;
        this.angleEnd = angleEnd;
        this.basePoint.setXY(radius * GeometryUtils.cosDegrees(this.angle), radius * GeometryUtils.sinDegrees(this.angle));
        this.edgeLeft.setXY(radius * GeometryUtils.cosDegrees(this.angleEnd), radius * GeometryUtils.sinDegrees(this.angleEnd));
        this.edgeRight.setXY(radius * GeometryUtils.cosDegrees(180.0f - this.angle), radius * GeometryUtils.sinDegrees(180.0f - this.angle));
        this.edgeFar.setXY(radius * GeometryUtils.cosDegrees(180.0f - this.angleEnd), radius * GeometryUtils.sinDegrees(180.0f - this.angleEnd));
        this.enemy = owner;
        this.mirrored = mirrored;
        this.unionMode = unionMode;
    }

    // Sign of the 2D cross product tells which side of the edge the point lies on.
    public final boolean isOnSide(float baseX, float baseY, float testX, float testY) {
        // Example: base (1, 0) and test (0, -1) give 1 >= 0, true; test (0, 1) gives -1, false.
        return -baseX * testY + baseY * testX >= 0.0f;
    }
}
