/*
 * Wraps a float array and a bitmap; the setters write the first vertex's x and y at pos and the
 * second's at pos+3, leaving pos+2 untouched, so data must be assigned first.
 */
package game.core;

import app.core.Bitmap;

public class VertexBuffer {

    public static final short[] TRIANGLE_INDICES = {0, 1, 2};

    public float[] data;
    public Bitmap batch;

    public VertexBuffer(){

    }

    public void setSecondVertex(int pos, float x, float y){
        data[pos+3]=x;
        data[pos+4]=y;
    }

    public void setFirstVertex(int pos, float x, float y){
        data[pos+0]=x;
        data[pos+1]=y;
    }

    public VertexBuffer(float[] data, Bitmap batch){
        this.data=data;
        this.batch=batch;
    }


}
