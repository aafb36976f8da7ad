/*
 * Base for parameter holders: fifteen float slots filled by position through setValues, plus an
 * optional ActorParams effect released by dispose. Subclasses add their own clearing through
 * onReset, which reset calls after zeroing the slots.
 */
package game.assets;

import app.game.actor.ActorParams;

public abstract class Params {
    
    public float value0;
    public float value1;
    public float value2;
    public float value3;
    public float value4;
    public float value5;
    public float value6;
    public float value7;
    public float value8;
    public float value9;
    public float value10;
    public float value11;
    public float value12;
    public float value13;
    public float value14;

    public boolean releasing = false;

    public ActorParams effect;

    public void dispose() {
        // The releasing flag blocks re-entry while effect.dispose runs, so a dispose call reached
        // again from there returns at once.
        if (releasing)
            return;

        releasing = true;
        
        if (effect != null) {
            effect.dispose();
        }
        
        effect = null;

        releasing = false;
    }

    public void reset() {
        // Only eleven slots are cleared; value9, value10, value13 and value14 keep their values.
        value0 = 0;
        value1 = 0;
        value7 = 0;
        value12 = 0;
        value5 = 0;
        value6 = 0;
        value3 = 0;
        value4 = 0;
        value2 = 0;
        value11 = 0;
        value8 = 0;

        onReset();
    }

    public abstract void onReset();

    public void setValues(final float... values) {

        // The cases fall through, so every slot from the highest given index down to value0 is
        // filled; for example, three values set value2, value1 and value0. Index 8 lands in
        // value8, but indexes 9 through 12 go to value11 through value14, so value9 and value10
        // are never set. Zero values, or more than 13, change nothing.
        switch (values.length) {
            case 13:
                value14 = values[12];
            case 12:
                value13 = values[11];
            case 11:
                value12 = values[10];
            case 10:
                value11 = values[9];
            case 9:
                value8 = values[8];
            case 8:
                value7 = values[7];
            case 7:
                value6 = values[6];
            case 6:
                value5 = values[5];
            case 5:
                value4 = values[4];
            case 4:
                value3 = values[3];
            case 3:
                value2 = values[2];
            case 2:
                value1 = values[1];
            case 1:
                value0 = values[0];
        }
    }
}
