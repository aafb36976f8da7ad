/*
 * Simulates and draws a strip of water or lava as a chain of spring nodes spaced 40 units apart.
 * init reads the entity attributes through readConfig, loads textures, builds the nodes with
 * initNodes and, when depth is enabled, creates and registers a WaterDepthLayer. Each updateState
 * pulls nodes toward restY with damping, spreads motion to neighbours in two passes, then moves
 * the visible nodes; applySplash feeds in impulses. render draws one textured quad per visible
 * node pair, adding a wave offset from waveHeight, and the depth layer calls back into
 * renderDepthSurface. frameCounter4 is shared by both draws and decides when wave heights are
 * recomputed.
 */
package app.water;

import app.camera.CameraManager;
import app.collider.OffsetRectCollider;
import app.core.Bitmap;
import app.core.CustomMap;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class WaterLayer extends PooledActor {
   
    
    public int width;
    public float clipY;
    public int nodeIndex;
    public int firstVisible;
    public int lastVisible;
    public float zValue;
  
    public Bitmap frontTexture;
    public Bitmap surfaceTexture;
    
    /**
     * Static, so the readConfig of the most recently initialised layer sets the depth-surface
     * alpha for every layer.
     */
    public static int surfaceBaseAlpha = 0;
    /**
     * Two triangles, (0,1,3) and (3,1,2), over the four corners written into vertexBuffer in the
     * order top-left, top-right, bottom-right, bottom-left.
     */
    public static short[] indices = new short[]{0, 1, 3, 3, 1, 2};
    public int iteration;
    public int framesPerCycle=3;
    public Vec3 topLeft;
    public Vec3 topRight;
    public float restY;
    public float bottomY;
    public int alpha4=100;
    public float[] velocities;
    public float[] leftForces;
    public float[] rightForces;
    public float[] baseHeights;
    public Vec3[] nodes;
    public boolean hasDepth;
    public WaterDepthLayer depthLayer;
    public boolean destroyed=false;
    public float height;
    public int nodeCount;
       public boolean isLava;        
       public static void resetStatics() {
       surfaceBaseAlpha = 0;
        indices = new short[]{0, 1, 3, 3, 1, 2};
    }

        /**
         * Turns the paint rect's edges into node indices by dividing the offset from topLeft.x by
         * the 40-unit spacing; for example, left 130 with topLeft.x 50 gives 80/40 = 2.
         * lastVisible is capped at nodeCount, and the loops stop below lastVisible - 1, so
         * nodeIndex + 1 stays inside the arrays.
         */
        public final void updateVisibleRange() {
        ScaledRect visibleRectFinal = MapManager.paintRect;
        firstVisible = (int)((visibleRectFinal.left - topLeft.x) / 40);
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        lastVisible = (int)((visibleRectFinal.right - topLeft.x) / 40);
        if (lastVisible >= nodeCount) {
            lastVisible = nodeCount;
        }
    }

    /**
     * Starts at -1, so the first updateState makes it 0; it sets the phase of the sine terms in
     * waveHeight.
     */
    public float time=-1;

    public WaterLayer(EntityData gde) {
       super(503, gde);
       init();
    }
    
    
        public void onCreate() {
           initNodes();
    }
        
    @Override
    public void updateState() { 
        // While topLeft.y is less than the paint rect top, the whole simulation is skipped,
        // including the renderer position update, and renderSurface draws a flat quad instead.
        if(topLeft.y<MapManager.paintRect.top){ 
            return;
        }
        updateVisibleRange();
        time++;
        if(time>=Float.MAX_VALUE){
            time=0;
        } 
        // Pull every node back towards its rest height, with damping.
       for (nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
            // Spring force toward restY plus a damping term on velocity; y moves by the old
            // velocity before the force is added. Example: y - restY = 10 with velocity 0 gives a
            // force of -0.25.
            float force = -0.025f * (this.nodes[nodeIndex].y - this.restY);
            force += -0.03f * this.velocities[nodeIndex];
            final Vec3[] nodes = this.nodes;
            final int n = this.nodeIndex;
            nodes[n].y += this.velocities[this.nodeIndex];
            final float[] velocities = this.velocities;
            final int n2 = this.nodeIndex;
            velocities[n2] += force;
        }
        
        // Spread the movement to the neighbouring nodes.
           for (iteration = 0; iteration < 2; ++iteration) {
                for (nodeIndex = 0; nodeIndex < nodeCount; ++nodeIndex) {
                    if (nodeIndex > 0) {
                        this.leftForces[nodeIndex] = 0.05f * (this.nodes[nodeIndex].y - this.nodes[nodeIndex - 1].y);
                        velocities[nodeIndex - 1] += this.leftForces[nodeIndex];
                    }
                    if (nodeIndex < nodeCount - 1) {
                        this.rightForces[nodeIndex] = 0.05f * (this.nodes[nodeIndex].y - this.nodes[nodeIndex + 1].y);
                        velocities[nodeIndex + 1] += this.rightForces[nodeIndex];
                    }
                }
            }
            
             // Adds those differences straight to positions, but only across the visible range;
             // nodes outside it still get the spring and spreading updates above.
             for ( nodeIndex = firstVisible; nodeIndex < lastVisible - 1; ++nodeIndex) {
                if (nodeIndex > 0) {
                    this.nodes[nodeIndex - 1].y += this.leftForces[nodeIndex];
                }
                if (nodeIndex < nodeCount - 1) {
                    this.nodes[nodeIndex + 1].y += this.rightForces[nodeIndex];
                }
            }
             
            renderer.updatePosition();
    }
        
    @Override
    public  void render(e_2 sb, Vec3 camera) {  
        renderSurface(sb, camera);
        renderer. draw(sb, camera);
        drawDebugLines(sb, camera);
    } 
    
    @Override
    public void updateBounds() {
        super.updateBounds();
    }
    
    @Override
    public void validate() {
        if(destroyed){
            return;
        }
        // Same guard as in WaterDepthLayer.validate: the depth layer's validate calls back into
        // this method, and that callback must return at once.
        destroyed=true; 
        if(depthLayer!=null){
            depthLayer.validate();
        }
        depthLayer=null;
        if(frontTexture!=null){
            frontTexture.dispose();
        }
        frontTexture=null; 
        if(surfaceTexture!=null){
            surfaceTexture.dispose();
        }
       
        surfaceTexture=null; 
        nodes=null;
        velocities=null;
        leftForces=null;
        rightForces=null;
        if(topLeft!=null){
            topLeft.release();
        }
        topLeft=null;
        if(topRight!=null){
            topRight.release();
        }
        topRight=null;
        vertexBuffer=null;
        super.validate();
         
        destroyed=false;
    }
    

        /**
         * Bounds are the position plus the definition.bounds offsets for left, top, right and
         * bottom. nodeCount is width/40 + 1: width 200 gives 6 nodes at offsets 0 to 200, and
         * width 210 also gives 6, so the last node reaches the right edge only when width is a
         * multiple of 40.
         */
        public final void initNodes() {
            
        startX = this.position.x + this.definition.bounds[0];
        startY = this.position.y + this.definition.bounds[1];
        targetX = this.position.x + this.definition.bounds[2];
        targetY = this.position.y + definition.bounds[3];
         
      topLeft=new Vec3(startX, startY);
     topRight=new Vec3(targetX, startY);
      
        int flatStepWidth = 40;
        width = (int)Math.abs(targetX-startX);
        nodeCount = width / flatStepWidth + 1;
        nodes = new Vec3[nodeCount];
         velocities = new float[nodeCount];
         leftForces = new float[nodeCount];
         rightForces = new float[nodeCount];
         baseHeights = new float[nodeCount];
        for ( nodeIndex = 0; nodeIndex < nodeCount; ++nodeIndex) {
           nodes[nodeIndex] = new Vec3( topLeft.x + nodeIndex * flatStepWidth, topLeft.y);
            velocities[nodeIndex] = 0.0f;
        }
        restY =topLeft.y;
        bottomY=targetY;
        this.setScale(1, 1);
        
        if(hasDepth){
            // Only a starting value; renderDepthSurface overwrites clipY on every draw.
            clipY = startY-height;
        }
        renderer.updatePosition();
    }
        
    public boolean isStatic() {
        return false;
    } 
     
    @Override
    public void onStateChanged(int tick_slice) { 
    }
    @Override
    public void onAfterMove() {
          // Keeps bounds, nodes and the renderer in step with a moved position; nodeCount and the
          // arrays stay as initNodes built them.
          reposition();
    }
    @Override
    public void onReset() { 
    }
    @Override
    public boolean canCollideWith(PooledActor other) { 
        return false;
    }
    @Override
    public void initAfterLoad() {
         
    }
    @Override
    public void onEvent(int event, float arg, String extra) {
          
    }
 
    /**
     * "lava" gives 1, and any other value, or a missing attribute, gives 0.
     */
    public final int readFluidType(CustomMap<String,String> attrs){
        String type=attrs.getOrDefault("type", "water");
        int ret;
        switch(type){
            case "lava":ret=1;break;
            default:{
                ret=0;
            }
        }
        return ret;
    }
    /**
     * Order matters. readConfig decides isLava and hasDepth, which choose the textures and whether
     * a depth layer exists. The renderer must exist before initNodes calls updatePosition, and
     * initNodes must set the bounds before the WaterDepthLayer constructor copies them.
     */
    public void init() {
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        readConfig(definition.attributes);
        if(isLava||id==1){
                // Only the front texture is loaded, leaving surfaceTexture null; this branch is
                // reached only after readConfig has set hasDepth to false, so no depth layer is
                // created to draw it.
                frontTexture = new Bitmap("lava_texture");
                frontTexture.setWrap(1, 0); 
        }else{
            frontTexture = new Bitmap("waterLevelFront");
            surfaceTexture = new Bitmap("waterSurface");
            frontTexture.setWrap(1, 0);
            surfaceTexture.setWrap(1, 0);  
        }
        Bitmap.restoreKind();
        
        renderer = new OffsetRectCollider(this);
        renderer.setLayerByName("layerWater");
        
        initNodes();
        
        if(this.hasDepth){
            depthLayer=new WaterDepthLayer(this, zValue);
            MapManager.getInstance().allEntities.add(depthLayer);
        }
    }
    
    /**
     * Returns the cached baseHeights entry, except when frameCounter4 equals framesPerCycle; then
     * it recomputes a sum of sine terms in nodeX and time and caches it. With framesPerCycle 3 and
     * the counter reset after each cycle, this happens every third drawn frame.
     */
    public float waveHeight(float nodeX, int nodeIndex) {
        float baseHeight = this.baseHeights[nodeIndex];
        if(frameCounter4==framesPerCycle){
            baseHeight = (float)((float)Math.sin(0.039*nodeX+ this.time * 0.062) * 5.0f + -1.891);
            baseHeight += (float)((float)Math.sin(nodeX * 5.0f + this.time * 0.073) * 5.0f + -0.098);
            baseHeight += (float)((float)Math.sin(0.029*nodeX + this.time * 0.045) * 5.0f + -2.864);
            baseHeight += (float)((float)Math.sin(0.067*nodeX+ this.time * 0.008) * 0.0f + 2.99);
            // The cached value is stored already halved for any id other than 0; the returned
            // local is halved separately just below.
            baseHeights[nodeIndex] =(id==0)? baseHeight:baseHeight*0.5f;
            if(id!=0){
                baseHeight*=0.5f;
            }
        }
        return baseHeight;
    }
    @Override
    public void onLoadComplete() {
         super.onLoadComplete();
         MapManager.getInstance().registerEntity(this);
    }

        
    public float[] vertexBuffer=new float[20];
    public int frameCounter4;
    /**
     * frameCounter4 is also read by waveHeight. It is reset here for id 1 or a layer without depth,
     * and otherwise after the depth draw, so both draws in a frame see the same counter.
     */
    public final void renderSurface(e_2 sb, Vec3 camera) {
        float v  = e.b.a.u.b.e_4.h(); 
        ScaledRect visibleRectFinal = MapManager.paintRect; 
        // The quad bottom is whichever of the paint rect bottom and bottomY is smaller.
        float actualBottom = (visibleRectFinal.bottom < bottomY   ) ? visibleRectFinal.bottom : bottomY;   
         
        if (topLeft.y < visibleRectFinal.top) {
            renderFlatSurface(sb, camera, v, actualBottom);
            return; 
        } 
        
         // Incremented once per frame, before the segment loop, so every waveHeight call in this
         // frame sees the same value.
         frameCounter4++; 
            for (nodeIndex = firstVisible; nodeIndex < lastVisible - 1; ++nodeIndex) {
                  hook();
                renderFrontWave(sb, camera, v, actualBottom);
            } 
		if(framesPerCycle==frameCounter4&&(id==1||!hasDepth)){
			  frameCounter4=0;
		}
    }
    
    /**
     * Called before each front wave segment is drawn; does nothing here.
     */
    public final void hook(){ 
    	
    }

        /**
         * Fills one quad of 4 vertices with 5 floats each: x, y, the value v, then two texture
         * coordinates. The top corners follow the two nodes plus their wave offset, and the bottom
         * corners sit at actualBottom. The first coordinate is the distance from topLeft.x in
         * texture widths: a node 128 units in, with a 64-wide texture, gives 2.
         */
        public final void renderFrontWave(e_2 sb, Vec3 camera, float v, float actualBottom) {
            vertexBuffer[0] = this.nodes[nodeIndex].x;
            vertexBuffer[1] = this.nodes[nodeIndex].y + this.waveHeight(this.nodes[nodeIndex].x, nodeIndex);
            vertexBuffer[2] = v; 
            vertexBuffer[3] = (this.nodes[nodeIndex].x - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[4] = 0.0f;
            vertexBuffer[5] = this.nodes[nodeIndex + 1].x;
            vertexBuffer[6] = this.nodes[nodeIndex + 1].y + this.waveHeight(this.nodes[nodeIndex + 1].x, nodeIndex + 1);
            vertexBuffer[7] = v;
            vertexBuffer[8] = (this.nodes[nodeIndex + 1].x - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[9] = 0.0f;
            vertexBuffer[10] = this.nodes[nodeIndex + 1].x;
            vertexBuffer[11] = actualBottom;
            vertexBuffer[12] = v;
            vertexBuffer[13] = (this.nodes[nodeIndex + 1].x - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[14] = 1.0f;
            vertexBuffer[15] = this.nodes[nodeIndex].x;
            vertexBuffer[16] = actualBottom;
            vertexBuffer[17] = v;
            vertexBuffer[18] = (this.nodes[nodeIndex].x - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[19] = 1.0f;
            float drawX = -camera.x;
            float drawY = -camera.y;
            Bitmap.drawDebugPolygon(sb, vertexBuffer, drawX, drawY, 0.0f, 0.0f, 1.0f, 1.0f,indices, this.frontTexture, (int) (255*color.a), (int)(255*color.b), (int)(255*color.c), (int)(alpha4*color.d)); 
        }

        /**
         * Draws a single quad with no wave offset, covering the horizontal overlap of the water
         * and the paint rect, from the paint rect top down to actualBottom. Its texture
         * coordinates use the same scale from topLeft.x as renderFrontWave.
         */
        public final void renderFlatSurface(e_2 sb, Vec3 camera, float v, float actualBottom) {
            float farLeft = (this.topLeft.x > MapManager.paintRect.left) ? this.topLeft.x : MapManager.paintRect.left;
            float farRight = (this.topRight.x < MapManager.paintRect.right) ? this.topRight.x : MapManager.paintRect.right;
            vertexBuffer[0] = farLeft;
            vertexBuffer[1] = MapManager.paintRect.top;
            vertexBuffer[2] = v;
            vertexBuffer[3] = (farLeft - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[4] = 0.0f;
            vertexBuffer[5] = farRight;
            vertexBuffer[6] = MapManager.paintRect.top;
            vertexBuffer[7] = v;
            vertexBuffer[8] = (farRight - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[9] = 0.0f;
            vertexBuffer[10] = farRight;
            vertexBuffer[11] = actualBottom;
            vertexBuffer[12] = v;
            vertexBuffer[13] = (farRight - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[14] = 1.0f;
            vertexBuffer[15] = farLeft;
            vertexBuffer[16] = actualBottom;
            vertexBuffer[17] = v;
            vertexBuffer[18] = (farLeft - this.topLeft.x) / this.frontTexture.getWidth();
            vertexBuffer[19] = 1.0f;
            float drawX = -camera.x;
            float drawY = -camera.y;
            Bitmap.drawDebugPolygon(sb, vertexBuffer, drawX, drawY, 0.0f, 0.0f, 1.0f, 1.0f,indices, this.frontTexture, (int) (255*color.a), (int)(255*color.b), (int)(255*color.c), (int)(alpha4*color.d)); 
        }
    /**
     * surfaceOffset grows with the camera centre's distance below topLeft.y and with depth. For
     * example, a distance of 200 and absDepth 600 give 120, and a ratio surfaceOffset/-absDepth of
     * -0.2; that ratio is passed to drawDebugPolygonAlt and also sets clipY.
     */
    public void renderDepthSurface(e_2 sb, Vec3 camera, float absDepth) {
         float surfaceOffset=(CameraManager.getCenterY()-topLeft.y)*(absDepth/1000);
      
        for ( nodeIndex = firstVisible; nodeIndex < lastVisible - 1; ++nodeIndex) {
            float v = e.b.a.u.b.e_4.h(); 
            // x and y are made relative to the middle of the top edge; drawX and drawY add that
            // point back. width/2 is integer division, so width 201 gives 100.
            vertexBuffer[0] = this.nodes[nodeIndex].x-(topLeft.x+width/2);
            vertexBuffer[1] = this.nodes[nodeIndex].y + this.waveHeight(this.nodes[nodeIndex].x, nodeIndex)-topLeft.y;
            vertexBuffer[2] = v; 
            vertexBuffer[3] = (this.nodes[nodeIndex].x - this.topLeft.x) / this.surfaceTexture.getWidth();
            vertexBuffer[4] = 0.0f;
            vertexBuffer[5] = this.nodes[nodeIndex + 1].x-(topLeft.x+width/2);
            vertexBuffer[6] = this.nodes[nodeIndex + 1].y + this.waveHeight(this.nodes[nodeIndex + 1].x, nodeIndex + 1)-topLeft.y;
            vertexBuffer[7] = v;
            vertexBuffer[8] = (this.nodes[nodeIndex + 1].x - this.topLeft.x) / this.surfaceTexture.getWidth();
            vertexBuffer[9] = 0.0f;
            
            
            
            float c = e.b.a.u.b.j(200, 200, 255,15);
            vertexBuffer[10] = this.nodes[nodeIndex + 1].x-(topLeft.x+width/2);
            // topLeft.y equals startY after initNodes and reposition, so this far edge is -height
            // in these relative coordinates.
            vertexBuffer[11] = startY-height-topLeft.y;
            vertexBuffer[12] = c;
            vertexBuffer[13] = (this.nodes[nodeIndex + 1].x - this.topLeft.x) / this.surfaceTexture.getWidth();
            vertexBuffer[14] = 1.0f;
            vertexBuffer[15] = this.nodes[nodeIndex].x-(topLeft.x+width/2);
            vertexBuffer[16] = startY-height-topLeft.y;
            vertexBuffer[17] = c;
            vertexBuffer[18] = (this.nodes[nodeIndex].x - this.topLeft.x) / this.surfaceTexture.getWidth();
            vertexBuffer[19] = 1.0f;
            
          // With height 400 and a ratio of -0.2, clipY becomes startY + 80; intersects reads it to
          // extend this layer's visible region.
          clipY = startY-height*(surfaceOffset/-absDepth);
          
            float drawX = -(camera.x-(topLeft.x+width/2));
            float drawY = -(camera.y-(topLeft.y));
          
            Bitmap.drawDebugPolygonAlt(sb, vertexBuffer, drawX, drawY, 0.0f, 0.0f, 1.0f, surfaceOffset/-absDepth,indices, this.surfaceTexture, (int) (255*color.a), (int)(255*color.b), (int)(255*color.c), (int)(surfaceBaseAlpha*color.d)); 
        }
        
        if(framesPerCycle==frameCounter4){
            frameCounter4=0; 
        }
    }

    @Override
    public boolean intersects(ScaledRect rect) {
         
           if(hasDepth){
               // startY is widened here only for this test. Afterwards it is set to the renderer
               // bottom, whatever it was before the call.
               startY = Math.min(clipY, this.renderer.getBottom());
           }
           boolean ret=startX < rect.right && targetX > rect.left && startY < rect.bottom && targetY > rect.top;
           startY = this.renderer.getBottom();
           
          return ret;
    }
    
    /**
     * Sets, rather than adds to, the velocity of the one node under the entity's x:
     * previousPosition.y times 5, or -5 for typeId 3011. Example: 95 units right of topLeft.x
     * gives node 95/40 = 2; positions past either end go to the first or last node.
     */
    public void applySplash(PooledActor entity) {
      
		float force = entity.previousPosition.y* 5.0f;
                
                if (entity.typeId == 3011) {
                    force = -5f;
                }
                int flatStepWidth=40;
                int startIdx = (int)(entity.position.x -  this.topLeft.x) / flatStepWidth;
		
                if(startIdx>=nodeCount){
                    startIdx=nodeCount-1;
                } 
                
                if(startIdx<0){
                    startIdx=0;
                }
                
			velocities[startIdx] = ( force);
	} 

    public final void readConfig(CustomMap<String, String> entityInfo) {
        
        // Defaults: hasDepth true, zValue -600, height 400, surfaceBaseAlpha 255.
        // Boolean.parseBoolean reads any text other than "true" (in any case) as false. Text that
        // is not a number makes the float and int parses throw NumberFormatException.
        hasDepth = Boolean.parseBoolean(entityInfo.getOrDefault("hasDepth", "true"));
        zValue = Float.parseFloat(entityInfo.getOrDefault("zValue", "-600"));
        height = Float.parseFloat(entityInfo.getOrDefault("height", "400"));
        surfaceBaseAlpha = Integer.parseInt(entityInfo.getOrDefault("surfaceBaseAlpha", "255"));
         
        id = readFluidType(entityInfo); 
        // A definition with its own textures, or the lava type, forces isLava, turns depth off and
        // raises alpha4 from 100 to 255.
        if(definition.textures!=null||id==1){
		
			isLava=true;
			hasDepth=false;
			alpha4 = 255;
		
        }
        
    }
    
    /**
     * Recomputes bounds the way initNodes does but reuses the existing nodes: each is laid flat at
     * the new top with zero velocity. baseHeights and the force arrays keep their values.
     */
    public final void reposition() {
        startX = this.position.x + this.definition.bounds[0];
        startY = this.position.y + this.definition.bounds[1];
        targetX = this.position.x + this.definition.bounds[2];
        targetY = this.position.y + definition.bounds[3]; 
       
        this.topLeft.setXY(startX, startY);
        this.topRight.setXY(targetX, startY);
         
       width = (int)Math.abs(targetX-startX);
       
         int flatStepWidth=40;
         
        for ( nodeIndex = 0; nodeIndex < nodeCount; ++nodeIndex) {
           this.nodes[nodeIndex].setXY( topLeft.x + nodeIndex * flatStepWidth, topLeft.y);
            this.velocities[nodeIndex] =0.0f;
        }
        
         restY =topLeft.y;
         bottomY=targetY;
         this.setScale(1, 1);
         this.renderer.updatePosition(); 
    }

     
}
