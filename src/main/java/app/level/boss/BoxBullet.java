/*
 * A pooled box projectile that the hero holds and throws, that bounces on the ground and stacks on
 * other boxes, and that can be loaded into a cannon which fires it along a path. All instances
 * share one lazily loaded CSV config and the throw speeds read from it. previousPosition serves as
 * the box's velocity: it is added to position each path step and probed ahead of the box for walls
 * and ground. updateBehavior picks one of three modes: riding the carrier cannon until it
 * triggers, following the cannon's path after release, or free motion through stepHorizontal and
 * settleOnGround. onContact routes each contact by the other actor's typeId.
 */
package app.level.boss;

import app.collider.Collider;
import app.collider.RectCollider;
import app.core.Bitmap;
import collections.ObjectList;
import app.decoration.polygon.MovingDecoPolygon;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.Cannon;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.Actor;
import game.core.FrameAnimation;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class BoxBullet extends BaseLevel{

    // static parameter
    public static float throwSpeedX;
    public static float throwSpeedY;
    /**
     * Created by loadConfig on first use and shared by all instances; readSettings dereferences
     * it, so it must be loaded before then.
     */
    public static GameObjectConfig config;
    public BulletType type;

    /**
     * Disposes and nulls the shared config so that the next loadConfig builds a new one.
     */
    public static void disposePools() {
        if (config != null) {
            config.dispose();
        }
        config = null;
    }

    /**
     * Zeroes the shared throw speeds and drops the config reference without disposing it.
     */
    public static void resetStatics(){
        throwSpeedX = 0;
        throwSpeedY= 0;
        config = null;

    }
    
    /**
     * Bounces since the last full stop; settleOnGround resets it to 0 when a landing does not
     * bounce.
     */
    public int bounceCount = 0;
    public int bounceLimit;
    /**
     * Only creates the config when none exists, so repeated calls from setupLevel reuse it.
     */
    public final void loadConfig(){
        // load config
        if (config == null) {
            config = new GameObjectConfig("Configs/GameObjects/Bullets/box.csv");
        }
    }
    /**
     * Uses typeId 435; the second constructor lets the caller choose the typeId.
     */
    public BoxBullet(EntityData entityConfig) {
        super(435, entityConfig);

    }



    /**
     * True while the box rides a cannon; it blocks another attach and stops onContact from hitting
     * other actors.
     */
    public boolean attached;
    /**
     * Does nothing while already attached, while the 0.3 s release cooldown runs, or while the
     * hero holds the box. Otherwise it moves onto the cannon and starts it firing. The layer
     * switches to ignoreCollisions, and hiddenFlag makes render skip the box sprite.
     */
    public final void attachTo(PooledActor parentCannon){
        if(attached || cooldown.isRunning() || attachedToPlayer) return;

        this.carrier = (Cannon) parentCannon;
        attached = true;
        this.carrier.startFiring();
        position.set(carrier.position);
        renderer.setLayerByName("ignoreCollisions");
        hiddenFlag = true;



    }
    /**
     * Always sends message 603 to the switch. It sends 605 only when the switch reports a player
     * action, no progress entity is active, and the box still has horizontal velocity.
     */
    public final void registerCollisions(PooledActor object1){

        final Switch switch1 = (Switch) object1;
        switch1.onMessage(603, this);

        if (switch1.isPlayerActionTriggered()) {

            if (app.game.progress.Actor.activeEntity == null && this.previousPosition.x != 0){

                switch1.onMessage(605, this);

            }
        }

    }

    /**
     * Handles box-on-box contact. Both boxes' edges use this box's renderer size. Snapping needs
     * the other box not to be held by the hero and its top within a quarter height of this box's
     * bottom. Example with height 40: this y 100 and other y 138 give 118 vs 120, a gap of 2 below
     * 10. The last two checks reject nearly aligned edges, using a quarter and 0.15 of the width.
     */
    public final void resolveCollision(PooledActor entity){
        float v1LeftX = position.x - renderer.getWidth() / 2;
        float v1RightX = position.x + renderer.getWidth() / 2;
        float v1TopY = position.y + renderer.getHeight() / 2;

        float v2TopY = entity.position.y - renderer.getHeight() / 2;
        float v2LeftX = entity.position.x - renderer.getWidth() / 2;
        float v2RightX = entity.position.x + renderer.getWidth() / 2;

        // Vertical collision with small overhang tolerance
        boolean shouldSnapY =
                !(entity instanceof BaseLevel && ((BaseLevel) entity).attachedToPlayer)
                        && Math.abs(v2TopY - v1TopY) < this.renderer.getHeight() * 0.25f
                        && Math.abs(v2RightX - v1LeftX) > this.renderer.getWidth() * 0.25f
                        && Math.abs(v2LeftX - v1RightX) > this.renderer.getWidth() * 0.15f;

        if (shouldSnapY) {

            // With the example numbers this gives 138 - 38 = 100. The centres end 0.95 of a height
            // apart, so the boxes keep a 5% overlap.
            position.y = entity.position.y - this.renderer.getHeight()*0.95f;


            // Marks the box as landed the way settleOnGround does, stops it and hides its shadow
            // before it becomes a child of the lower box.
            this.visible2 = true;
            this.previousPosition.x = 0;
            this.previousPosition.y=0;
            this.shadowAlpha = 0;
            entity.addChild(this);
        } else if (this.previousPosition.x != 0) {
            // Horizontal collision response
            if (v1LeftX > entity.position.x) {
                position.x = entity.position.x + entity.renderer.getWidth()*0.95f;
            } else {
                position.x = entity.position.x - entity.renderer.getWidth()*0.95f;

            }

            this.previousPosition.x = 0;
        }

    }

    /**
     * The effect uses the landing y that settleOnGround passes in, not the box centre.
     */
    public void playBounce(float v){
        Vfx.spawnDefault(Vfx.boxLand, position.x ,v,1,this);
        SoundBank.playInBackground(Ids.InputIds.boxBounce,false);
    }
    @Override
    public void readSettings(){
        this.gravityEnabled = true;
        this.velocityX = 1;
        this.accelerationX =1;
        damage = Float.parseFloat(definition.attributes.getOrDefault("damage",config.damage+""));
        depth = Float.parseFloat(definition.attributes.getOrDefault("maxDownwardVelocity","10"));
        alpha2 = Float.parseFloat(definition.attributes.getOrDefault("gravity","0.75"));

        type = BulletType.valueOf(definition.attributes.getOrDefault("type","desert").toUpperCase());
        throwSpeedX = Float.parseFloat(config.properties.getOrDefault("throwSpeedX","10"));
        throwSpeedY= Float.parseFloat(config.properties.getOrDefault("throwSPeedY","13.5"));
        bounceLimit=Integer.parseInt(config.properties.getOrDefault("bounceCount","1"));


    }



    public enum BulletType {
        JUNGLE, DESERT, SNOW, CAVE, CASTLE,WATER,HANDLE,ROCK
    }
    @Override
    public void setupEntities(){
        switch (type){
            case JUNGLE -> {
                skeleton2.applyEffects(new Bitmap[]{GameAssets.jungleBoxTexture}, 5000);
            }
            case DESERT -> {
                skeleton2.applyEffects(new Bitmap[]{GameAssets.desertBoxTexture}, 5000);
            }
            case SNOW -> {
                skeleton2.applyEffects(new Bitmap[]{GameAssets.snowBoxTexture}, 5000);
            }
            case CAVE -> {
                skeleton2.applyEffects(new Bitmap[]{GameAssets.caveBoxTexture}, 5000);
            }
            case CASTLE -> {
                skeleton2.applyEffects(new Bitmap[]{GameAssets.castleBoxTexture}, 5000);
            }
            case ROCK->{
                skeleton2.applyEffects(new Bitmap[]{GameAssets.cannonBallBoxTexture}, 5000);
            }
            default -> {
                skeleton2.applyEffects(new Bitmap[]{GameAssets.jungleBoxTexture}, 5000);
            }

        }



        skeleton2.setState(0, true, -1);


        this.renderer.setLayerByName("layerBox");
        setScale(getAlphaScale() * GameAssets.boxScale, getScaleY() * GameAssets.boxScale);
        this.renderer.rect.setScale(this.getAlphaScale(),this.getScaleY());
    }
    @Override
    public void setupLevel(){
        loadConfig();
        super.setupLevel();
        this.lastPos = new Vec3(0,0);
    }

    @Override
    public void updatePhysics(){
        switch (type){
            case JUNGLE -> {
                GameAssets.loadJungleBoxTexture();
            }
            case DESERT -> {
                GameAssets.loadDesertBoxTexture();
            }
            case SNOW -> {
                GameAssets.loadSnowBoxTexture();
            }
            case CAVE -> {
                GameAssets.loadCaveBoxTexture();
            }
            case CASTLE -> {
                GameAssets.loadCastleBoxTexture();
            }
            case ROCK -> {
                GameAssets.loadCannonBallBoxTexture();
            }
            default -> {
                GameAssets.loadJungleBoxTexture();
            }
        }



    }

    @Override
    public void createScene(){
        skeleton2 = new FrameAnimation(this);

        this.renderer = new RectCollider(this);

    }
    /**
     * Last landing point. The shadow is drawn here rather than under the moving box, and it starts
     * at the origin.
     */
    public Vec3 lastPos;

    /**
     * Reset to 0.48 on landing, eased by lerpSnapped while airborne, and zeroed when stacked on a
     * box; render also uses it as the shadow's scale.
     */
    public float shadowAlpha=0.48f;

    /**
     * UIDs of actors already hit, so each actor gets message 600 at most once until activate2
     * clears the set.
     */
    public ObjectList<Integer> hitSet = new ObjectList<>();

    public boolean disposing8 = false;
    @Override
    public void validate(){
        if (disposing8) return;
        disposing8 = true;

        type = null;

        if (this.hitSet != null) {
            this.hitSet.clear();
        }

        this.hitSet = null;

        super.validate();

        disposing8 = false;
    }

    /**
     * Restarted when a cannon releases the box; while it runs, attachTo is refused and the
     * attached box is pinned to the carrier.
     */
    public Timer cooldown = new Timer(0.3f);

    @Override
    public void launch(float x, float y, float f){

        followSmooth();

        this.baseHeight = this.baseWidth =(int) f;

        this.attachedToPlayer = false;
        this.previousPosition.x = throwSpeedX;
        this.previousPosition.y = -throwSpeedY;

    }
    @Override
    public void onContact(PooledActor object){

        int otherType = object.typeId;

        if(otherType == this.typeId){
            resolveCollision(object);
        }else if(otherType == 9992) {

            registerCollisions(object);
        }
        else{

            if(object.visible && !this.visible2){
                if(!this.hitSet.contains(object.getUid()) && !attached) {
                    this.hitSet.add(object.getUid());
                    // The hit sound plays only when the other actor's velocityX exceeds this box's
                    // damage.
                    if(object.velocityX-this.damage>0){
                        SoundBank.playInBackground(Ids.InputIds.boxHit,false);
                    }
                    object.onMessage(600, this);
                    // bounced is set only on release from a cannon and cleared on landing, so only
                    // cannon-fired boxes spawn the big explosion.
                    if (this.bounced){

                        Vfx.spawnSimple(Vfx.explosiveExplosionBig, position.x, position.y, false,1,this);
                    }
                }
            } else if (otherType == 359) {
                attachTo(object);
             }


        }

    }

    /**
     * timeStep copies the cannon's shootSpeed and scales each path step. releasing stays true from
     * the trigger until the path velocity reaches zero.
     */
    public Cannon carrier;
    public float timeStep;
    public boolean releasing;
    public boolean bounced;

    /**
     * Restores the path's saved indices, then aims the velocity as a unit vector from the cannon
     * bone toward the next vertex, so the first applyMotion heads there.
     */
    public final void syncPosition(){
        this.position = carrier.getBonePosition();
        this.timeStep = carrier.shootSpeed;
        this.path.previousIndex = this.path.savedPreviousIndex;
        this.path.nextIndex = this.path.savedNextIndex;
        this.previousPosition = GeometryUtils.unitVectorBetween(position,new Vec3(this.path.vertices[this.path.nextIndex][0],this.path.vertices[this.path.nextIndex][1]));
    }

    @Override
    public void updateBehavior() {

        // Stopping the expired timer makes isRunning false, so attachTo accepts a cannon again.
        if(cooldown.isExpired()) cooldown.stop();

        if(this.carrier!= null){
            if(attached && cooldown.isRunning()){
                this.position.x = this.carrier.position.x;
                this.position.y = this.carrier.position.y;
                this.gravityEnabled = false;
            }
            // With no cannon path the box stays attached and hidden; only its layer is restored.
            if(!this.releasing ) {
                if(this.carrier.triggered){


                    // release the actor
                    if (this.carrier.path != null) {

                        hiddenFlag = false;
                        this.path = this.carrier.path;
                        syncPosition();
                        cooldown.restart();
                        this.attached = false;
                        this.releasing = true;
                        this.bounced = true;
                    } else {
                        this.releasing = false;
                    }
                    this.renderer.setLayerByName("layerBox");
                }

            }
            else{
                if (this.path != null) {
                    applyMotion();
                }
                // Exactly zero velocity from path.follow ends the path; clearing carrier moves the
                // box to free motion next frame.
                Vec3 vector2 = this.previousPosition;
                if (vector2.x == 0 && vector2.y == 0) {
                    this.carrier = null; // path complete
                    this.path = null;

                }

            }

        }
        else{
            // Eases horizontal velocity with factor 0.12 while visible2 is set or onGround is
            // false.
            if (this.visible2 || !this.onGround) {
                this.previousPosition.x = GeometryUtils.lerpSnapped(this.previousPosition.x, 0.12f);
            }

            UnitMovement.moveHorizontal(this);

            if(!attachedToPlayer){
                stepHorizontal();
                settleOnGround();
            }else{
                // While held, the box only copies the hero's facing and skips wall and ground
                // physics.
                baseWidth =GameplayScreen.hero.facingX;
                baseHeight = GameplayScreen.hero.facing;
            }

        }
        if (!this.visible2 ) {
            this.shadowAlpha = GeometryUtils.lerpSnapped(this.shadowAlpha, 0.2f);
        }




    }

    /**
     * The probe point is the bottom edge plus this frame's vertical velocity, so a landing is
     * found before the box sinks in. Example: y 100, height 40, vy 6 gives feetY 126.
     */
    public final void settleOnGround() {
        UnitMovement.applyGravity(this);
        if (this.attachedToPlayer) {
            // under player control; skip map collision
            return;
        }

        float centerX = this.position.x;
        float feetY = this.position.y + this.renderer.getHeight() / 2 + this.previousPosition.y;

        // snap to ground using masked collision
        Collider ground = MapManager.getInstance()
                .findColliderByMask(
                        centerX,
                        feetY,
                        Collider.FLAG_IGNORE_PLAYER
                );

        // No collider under the probe, so the box counts as airborne.
        if (ground == null) {

            visible2 = false;

        } else {
            if(ground.isDeath){
                setHidden(true);
            }else{

                float[] yHits = ground.getIntersectionsAtX(this.position.x, feetY);
                // The intersection nearest the probe becomes the landing height.
                float landingY = GeometryUtils.nearestValue(yHits, feetY);

                // A bounce needs bounceCount below bounceLimit and a landing speed above 7.5. For
                // example, vy 12 and vx 10 become -5.4 and 3.2. Otherwise the stop-and-reset
                // branch runs.
                if(bounceCount < bounceLimit && Math.abs(previousPosition.y) > 7.5f ){
                    this.previousPosition.y = -this.previousPosition.y * 0.45f;
                    this.previousPosition.x *= 0.32f;
                    bounceCount ++;
                    playBounce(landingY);
                }else{

                    this.previousPosition.y=0;
                    this.previousPosition.x= 0;
                    bounceCount =0;
                }

                // Places the bottom edge exactly on landingY for both the bounce and the stop.
                this.position.y = landingY - this.renderer.getHeight() / 2;

                this.visible2 = true;
                this.lastPos.x = this.position.x;
                this.lastPos.y = this.position.y;
                this.shadowAlpha = 0.48f;
                this.bounced = false;

                notifyOwner(ground);

            }


        }
    }

    /**
     * Acts only when the parent has no name and the ground is a polygon collider. It reparents the
     * box to the entity named by the collider's belongsTo property when that entity has typeId
     * 9991.
     */
    public final void notifyOwner(Collider collider) {
        if (this.parent.name != null || !collider.isPoly) return;

        String parentName = collider.colliderProperties.get("belongsTo");
        if (parentName == null) return;

        Actor ownerActor = MapManager.entityMap.get(parentName);

        if (ownerActor != null
                && ownerActor.typeId == 9991) {

            ownerActor.addChild(this);
        }
    }

    /**
     * Probes ahead of the leading edge: half the width plus vx, times the facing in baseHeight.
     * Example: x 200, width 40, vx 5, facing -1 gives 175.
     */
    public void stepHorizontal() {

        float x1 = this.position.x + (this.renderer.getWidth() / 2 + this.previousPosition.x) * this.baseHeight;
        float y1 = this.position.y;
        Collider collider = MapManager.getInstance()
                .findColliderByMask(
                        x1, y1,
                            Collider.FLAG_IGNORE_PLAYER
                );

        // With no wall ahead, onGround comes from isBlockedAhead only when landed and velocityX is
        // positive; otherwise it is true.
        if (collider == null) {
            if(this.visible2 && velocityX >0){
                this.onGround = UnitMovement.isBlockedAhead(this);
            }else {
                this.onGround = true;
            }

        } else {
            // Intersections come as pairs (x, slope). The loop checks each x at an even index and
            // keeps the one nearest the probe's leading-edge point.
            float [] intersection = collider.intersectionAnglesAtY(this.position.y);

            // pick the wall segment closest to the leading edge
            int closest =0;
            for(int i =2;i<intersection.length;i+=2){
                if (Math.abs(this.position.x +baseHeight*this.renderer.getWidth()/2+ baseHeight*this.previousPosition.x - intersection[closest])
                        > Math.abs(this.position.x+baseHeight*this.renderer.getWidth()/2 + baseHeight*this.previousPosition.x - intersection[i])) {
                    closest = i;
                }
            }

            // The slope is signed by facing. A negative slope above SLOPE_LIMIT only clears
            // onGround. Any other slope counts as a wall: the velocity drops to a tenth, the box
            // is set against it and the facing reverses.
            float slope = intersection[closest + 1]*baseHeight;
            if(slope < 0 && slope > EnemyEntity.SLOPE_LIMIT)
            {
                this.onGround = false;
            }else{
                this.previousPosition.x /=10;
                this.position.x =  intersection[closest] + -baseHeight * this.renderer.getWidth()/2;
                this.baseHeight = -this.baseHeight;
                this.onGround = false;
            }

        }
    }

    /**
     * path.follow returns the new velocity, which is integrated times timeStep. The facing takes
     * signNonNegative of vx and keeps its old value when vx is 0.
     */
    public final void applyMotion() {
        // Get velocity from path
        this.previousPosition = this.path.follow(
                this.position,
                this.previousPosition,
                this.timeStep,
                2
        );


        // Integrate position
        this.position.x += this.previousPosition.x * this.timeStep;
        this.position.y += this.previousPosition.y * this.timeStep;

        // Update facing
        float dirX = this.previousPosition.x;
        float newFacing =
                dirX != 0
                        ? GeometryUtils.signNonNegative(dirX)
                        : this.baseHeight;

        this.baseHeight = this.baseWidth = (int) newFacing;
    }
    @Override
    public void render(e_2 batch, Vec3 target){


        // draw shadow
        Bitmap.drawBitmapRotated(
                batch,
                this.shadowImage,
                this.lastPos.x - this.shadowImage.getWidth() / 2 - target.x,
                this.lastPos.y + (float) this.shadowImage.getHeight() * 0.14f - target.y,
                this.shadowImage.getWidth() / 2,
                this.shadowImage.getHeight() / 2,
                0f,
                this.shadowAlpha,
                this.shadowAlpha

        );


        if(!this.hiddenFlag)
            Bitmap.drawBitmapRotated(
                batch,
                this.skeleton2.tiles[this.skeleton2.originX][this.skeleton2.originY].region,
                this.position.x - target.x  - this.skeleton2.getWidth()/2,
                this.position.y - target.y  - this.skeleton2.getHeight()/2,
                this.skeleton2.getWidth() / 2,
                this.skeleton2.getHeight() / 2,
                this.rotation,
                this.getAlphaScale(),
                this.getScaleY()
        );

        renderer.draw(batch,target);

    }

    public Bitmap shadowImage = new Bitmap("shadow.png");
    @Override
    public void renderOverlay(e_2 batch, Vec3 v){

        drawDebugLines(batch,v);
    }
    @Override
    public void activate2(){
        super.activate2();
        // Held by the hero until launch throws it.
        this.attachedToPlayer = true;
        followSmooth();
        detachChildren();
        this.hitSet.clear();
        renderer.setLayerByName("ignoreCollisions");

    }
    @Override
    public void deactivate() {
        super.deactivate();
        renderer.setLayerByName("layerBox");
        previousPosition.y = -throwSpeedY ;

    }

    public BoxBullet(EntityData entityConfig, int typeId) {
        super(typeId, entityConfig);
    }
}
