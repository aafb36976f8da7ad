/*
 * Holds one static shared Vec3: releaseShared releases it before dropping the reference, while
 * clearShared only drops the reference.
 */
package game.assets;

public class SharedState{

    public static game.core.Vec3 sharedPoint;



    public static void releaseShared(){
        if (sharedPoint != null){
            sharedPoint.release();
        }
        sharedPoint = null;
    }

    public static void clearShared(){
        sharedPoint = null;
    }

}
