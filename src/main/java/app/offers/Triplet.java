/*
 * Holds three floats, copied from another Triplet or parsed from a comma-separated string.
 */
package app.offers;

import java.util.Arrays;

public class Triplet {

    public float[] values;

    public Triplet(Triplet data) {
        values = new float[] { -1, -1, -1 };
        for (int i = 0; i < values.length; i++) {
            values[i] = data.values[i];
        }
    }

    public float getValue(int i) {
        return values[i];
    }

    public float get(int i) {
        return getValue(i);
    }

    public boolean isAllZero() {
        return ((getValue(1) == 0 && getValue(0) == 0 && getValue(2) == 0));
    }

    /**
     * False whenever all three values are zero, so only a zero beside a nonzero value counts.
     */
    public boolean isZeroAt(int i) {
        return (!isAllZero() && (getValue(i) == 0));
    }

    @Override
    public String toString() {
        return Triplet.class.getSimpleName() + " " + Arrays.toString(values);
    }

    /**
     * "1.5,0,2" gives [1.5, 0, 2]; fields past the third are ignored and fewer than three throw.
     */
    public Triplet(String data) {
        String[] peak = data.split(",");
        values = new float[] { -1, -1, -1 };
        values[1] = Float.parseFloat(peak[1]);
        values[0] = Float.parseFloat(peak[0]);
        values[2] = Float.parseFloat(peak[2]);
    }
}
