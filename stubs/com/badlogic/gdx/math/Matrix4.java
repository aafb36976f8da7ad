// Stand-in for libGDX's Matrix4 (the code names it only under this name): a 4x4 matrix in
// column-major order in val, the identity when made.
package com.badlogic.gdx.math;

public class Matrix4 {
    public final float[] val = new float[16];

    public Matrix4() {
        idt();
    }

    public Matrix4 idt() {
        java.util.Arrays.fill(val, 0f);
        val[0] = val[5] = val[10] = val[15] = 1f;
        return this;
    }

    public Matrix4 set(float[] values) {
        System.arraycopy(values, 0, val, 0, 16);
        return this;
    }

    /** This matrix times the other, stored here. */
    public Matrix4 mul(Matrix4 other) {
        float[] result = new float[16];
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0f;
                for (int k = 0; k < 4; k++) {
                    sum += val[k * 4 + row] * other.val[column * 4 + k];
                }
                result[column * 4 + row] = sum;
            }
        }
        return set(result);
    }

    /** An orthographic projection. */
    public Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
        idt();
        val[0] = 2f / (right - left);
        val[5] = 2f / (top - bottom);
        val[10] = -2f / (far - near);
        val[12] = -(right + left) / (right - left);
        val[13] = -(top + bottom) / (top - bottom);
        val[14] = -(far + near) / (far - near);
        return this;
    }

    /** Inverts this matrix in place (Gauss-Jordan); throws when it is singular. */
    public Matrix4 inv() {
        double[][] a = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                a[row][column] = val[column * 4 + row];
            }
            a[row][4 + row] = 1;
        }
        for (int column = 0; column < 4; column++) {
            int pivot = column;
            for (int row = column + 1; row < 4; row++) {
                if (Math.abs(a[row][column]) > Math.abs(a[pivot][column])) {
                    pivot = row;
                }
            }
            if (a[pivot][column] == 0) {
                throw new RuntimeException("non-invertible matrix");
            }
            double[] swap = a[column];
            a[column] = a[pivot];
            a[pivot] = swap;
            double scale = a[column][column];
            for (int k = 0; k < 8; k++) {
                a[column][k] /= scale;
            }
            for (int row = 0; row < 4; row++) {
                if (row != column && a[row][column] != 0) {
                    double factor = a[row][column];
                    for (int k = 0; k < 8; k++) {
                        a[row][k] -= factor * a[column][k];
                    }
                }
            }
        }
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                val[column * 4 + row] = (float) a[row][4 + column];
            }
        }
        return this;
    }
}
