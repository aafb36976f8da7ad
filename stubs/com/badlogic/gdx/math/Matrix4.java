// Stand-in for libGDX's Matrix4 (the code names it only under this name): a 4x4 matrix in
// column-major order in val, the identity when made.
package com.badlogic.gdx.math;

public class Matrix4 {
    public final float[] val = new float[16];

    public Matrix4() {
        val[0] = val[5] = val[10] = val[15] = 1f;
    }

    public Matrix4 set(float[] values) {
        System.arraycopy(values, 0, val, 0, 16);
        return this;
    }

    /** Inverts this matrix in place (Gauss-Jordan); throws when it is singular. */
    public Matrix4 inv() {
        // This stub inverts by Gauss-Jordan elimination in double precision with row pivoting,
        // whereas libGDX builds the inverse from cofactors and the determinant in float, so
        // results can differ in the last bits.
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
