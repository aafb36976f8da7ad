// Stand-in for libGDX's Vector3 (the code never names this class; the camera's position is one,
// set with m(x, y, z)): x is a, y is b, z is c.
package com.badlogic.gdx.math;

public class Vector3 {
    public float a;
    public float b;
    public float c;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        m(x, y, z);
    }

    /** set(x, y, z). */
    public Vector3 m(float x, float y, float z) {
        this.a = x;
        this.b = y;
        this.c = z;
        return this;
    }

    /** Multiplies this point by the matrix, dividing by w (a projection). */
    public Vector3 prj(Matrix4 matrix) {
        float[] m = matrix.val;
        float w = 1f / (a * m[3] + b * m[7] + c * m[11] + m[15]);
        return m((a * m[0] + b * m[4] + c * m[8] + m[12]) * w,
                (a * m[1] + b * m[5] + c * m[9] + m[13]) * w,
                (a * m[2] + b * m[6] + c * m[10] + m[14]) * w);
    }
}
