/*
 * Mutable three-component float vector; add, set and the setters change the instance in place, and
 * add and set return it for chaining.
 */
package game.core;

public class Vec3 {

    public boolean locked = false;
    public float x, y, z;

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(float x, float y) {
        this.x = x;
        this.y = y;
        this.z = 0f;
    }

    public Vec3(Vec3 other)  {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public Vec3(){
        this.x = 0f;
        this.y = 0f;
        this.z = 0f;
    }

    public void release(){
        if (locked) {
            return;
        }
        locked = true;

        locked = false;
    }

    /**
     * dispose and deallocate both just call release, and setZero calls reset.
     */
    public void dispose() {
        release();
    }

    public void deallocate() {
        release();
    }

    public void setZero() {
        reset();
    }

    /**
     * Changes this vector and returns it, so v.add(a).add(b) accumulates both into v.
     */
    public Vec3 add(Vec3  v2){
        this.x+=v2.x;
        this.y+=v2.y;
        this.z+=v2.z;
        return this;
    }

    public static final Vec3 ZERO = new Vec3(0,0,0);

    public Vec3 set(Vec3   v){
        this.x=v.x;
        this.y=v.y;
        this.z=v.z;
        return this;
    }

    /**
     * Compares x and y with exact float equality and ignores z.
     */
    public boolean equalsXY(Vec3 v){
           return this.x==v.x && this.y==v.y ;
        }
    /**
     * True only when all three components are exactly 0.
     */
    public  boolean isZero(){
        return x==0&&y==0 &&z==0;
    }

    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setXYZ(float x, float y,float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void reset (){
        x=0;
        y=0;
        z=0;
    }

    @Override
    public String toString(){
        return "("+x+", "+y+", "+z+")";
    }
}
