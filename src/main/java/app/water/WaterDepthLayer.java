/*
 * Adds a second, depth-sorted actor for a water layer, so that the receding surface is drawn at
 * its own z position apart from the front face. The constructor copies the depth into position,
 * draw order and a positive layerDepth, then copies the host's bounds. render hands that depth
 * back to WaterLayer.renderDepthSurface, and intersects tests visibility against the host's
 * clipped region. Teardown runs both ways: validate here tears down the host, and the host's
 * validate tears this one down.
 */
package app.water;

import e.b.a.u.r.e_2;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class WaterDepthLayer extends PooledActor {
    public boolean destroyed=false;
    public WaterLayer host;
    private final float layerDepth;
   /**
    * Static and overwritten by every constructor, so it holds the last zValue
    * given.
    */
   public static float staticDepth=-600;
   public static float absDepth=Math.abs(-600);
       public static void resetStatics() {
   staticDepth=-600;
   absDepth=Math.abs(-600);
    }

    public WaterDepthLayer(WaterLayer host, float zValue) {
       super(509);
       position.z=zValue;
       staticDepth=zValue;
       this.drawOrder=zValue;
       absDepth=Math.abs(zValue);
       // Kept per instance and always positive: a zValue of -600 gives 600, which
       // renderDepthSurface divides by 1000 to scale its offset.
       layerDepth=Math.abs(zValue);
       this.host=host;
       this.updateBounds();
    }
 
    public boolean isStatic() {
        return false;
    } 
     
    @Override
    public void updateState() { 
    }
    @Override
    public void onReset() { 
    }
    @Override
    public void onStateChanged(int tick_slice) { 
    }

    @Override
    public boolean canCollideWith(PooledActor other) { 
        return false;
    }
    @Override
    public void initAfterLoad() {
         
    }
    @Override
    public void onEvent(int event, float arg, String extra){
          
    }
    @Override
    public void updateFade() {
       
    }
    @Override
    public boolean isHitBy(ScaledRect rect){
        return super.isHitBy(rect);
    }

    @Override
    public void render(e_2 sb, Vec3 camera) {
      host.renderDepthSurface(sb, camera, layerDepth);
    }

    @Override
    public void updateBounds() {
        startX=host.startX;
        targetX=host.targetX;
        startY=host.startY;
        targetY=host.targetY;
    }
    
    
    @Override
    public void validate() {
        if(destroyed){
            return;
        }
        // Set before calling the host, because the host's validate calls back into this method;
        // the guard above then returns at once instead of recursing.
        destroyed=true;
       
        if(host!=null){
            host.validate();
        }
        host=null;
        super.validate();
        destroyed=false;
    }

    @Override
    public boolean intersects(ScaledRect rect) {
         // Uses the host's bounds, with the top taken as the smaller of the host's clipY and its
         // renderer bottom.
         return host.startX < rect.right && host.targetX > rect.left && Math.min(host.clipY, host.renderer.getBottom()) < rect.bottom && host.targetY > rect.top;
    }

    @Override
    public void onLoadComplete() {
         super.onLoadComplete();
         MapManager.getInstance().registerEntity(this);
    }
    public static void disposePools() {
    }
}
