/*
 * Configures a pooled actor that fires bullets or fruit bombs on a timer, reading each setting
 * from the instance's attributes or from shared CSV defaults. The constructor loads those
 * defaults, sets bounds from the definition, parses properties and builds one reusable ActorParams
 * template. Each frame, updateState can pin the spawner to the camera, a path or a parent bone,
 * and when spawnTimer fires it spawns a batch through spawnBullet, which writes the current
 * position, angle and speed into that template. Switches and cinematic commands start and stop the
 * timer, retarget it or clear bullets, and validate tears down the timer, sprite and pending
 * actions.
 */
package game.assets;

import app.stage.ActorSpec;
import app.game.actor.ActorParams;
import app.enemy.projectile.CustomBullet;
import app.enemy.projectile.FruitBomb;
import app.enemy.state.EnemyMovement;
import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import app.camera.CameraManager;
import game.cinematic.Cinematic;
import app.debug.Debug;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;

public class BulletSpawner extends PooledActor implements Callback{
    /**
     * Set by each constructor, so it holds the spawner built most recently; loadConfigs applies a
     * reload only to that one.
     */
    public static BulletSpawner instance;

    public static GameObjectConfig spawnerConfig;
    public static GameObjectConfig impactConfig;

    /**
     * One mutable template shared by every spawn. Fields that spawnBullet sets only under a
     * condition keep their value from earlier spawns.
     */
    public ActorParams bulletTemplate;
    public Actor sprite;
    /**
     * Passed to setTurnSpeedLimit on every CustomBullet spawned; fruit bombs do not get it.
     */
    public float xDragStepAfterPeak;
    /**
     * Creates the CustomBullet pool on every call, but reads the two CSV files only the first time
     * or when reload is true. A reload needs instance to be non-null, because it reapplies bounds
     * and properties to that spawner.
     */
    public static void loadConfigs(boolean reload)
    {
        createPool(CustomBullet.class,20);
        if(spawnerConfig == null || reload)
        {
            spawnerConfig = new GameObjectConfig("Configs/GameObjects/BulletSpawner.csv");
            impactConfig = new GameObjectConfig("Configs/GameObjects/BulletSpawnerImpacts.csv");
            if(reload)
            {
                instance.initBounds(instance.definition);
                instance.readProperties(instance.definition.attributes);
            }
        }
    }
    public boolean rotatesWithParentBone;
    public boolean forwardsParentBone;
    public boolean destroysBulletsOnDie;
    public boolean usesWorldRotation;
    public int rotationBoneOffset;
    /**
     * -1 means no sound. readProperties sets it again from soundPath.
     */
    public int soundId;
    public boolean disposing = false;
    public int simultaneousBullets;
    public boolean ignoresCollisions, removeOnFinish;

    /**
     * loadConfigs must come first because readProperties reads spawnerConfig for any key the
     * instance lacks. initBounds must run before readProperties because spriteWidth and
     * spriteHeight are computed from the bounds it sets.
     */
    public BulletSpawner(EntityData definition)
    {
        super(522, definition);
        loadConfigs(false);
        initBounds(definition);
        readProperties(definition.attributes);
        instance = this;
    }
    /**
     * Zero marks a value not yet captured, so the view size and the offset from the camera centre
     * are recorded once, on the first following frame.
     */
    public final void initViewScale()
    {
        if(initialViewHeight ==0)
        {
            initialViewHeight = CameraManager.getViewHeight();
            initialOffsetY = CameraManager.getCenterY()-position.y;
        }
        if(initialViewWidth ==0)
        {
            initialViewWidth = CameraManager.getViewWidth();
            initialOffsetX = CameraManager.getCenterX()-position.x;
        }
    }

    /**
     * Resets the count so maxBullets limits each activation separately.
     */
    public void activate6()
    {
        bulletCounter =0;
        spawnTimer.startTimer(true);
    }

    /**
     * Example: 8 bullets give a step of 45 and angles 45, 90 … 360. With 7 the integer division
     * gives 51, so the angles end at 357. bulletCount must be non-zero, because integer division
     * by zero throws ArithmeticException.
     */
    public final ValueSequence createEvenAngles(int bulletCount)
    {
        ValueSequence omnidirectionalShootArray = new ValueSequence();
        int  degree = 360/bulletCount;
        int angle = degree ;
        for (int i = 0; i < bulletCount ; i++) {

            omnidirectionalShootArray.add(new FixedValue(angle));
            angle += degree*1;
        }

        return omnidirectionalShootArray;
    }
    public void deactivate6()
    {
        spawnTimer.stop();
    }

    /**
     * Reuses activeBullets as a scratch list: it clears it, fills it with the map's nearby
     * entities and sends message 611 to each, with this spawner as sender.
     */
    public final void destroyAllBullets()
    {
        activeBullets.clear();
        MapManager.getInstance().collectNearbyEntities(activeBullets);
        for(int i=0;i<activeBullets.size();i++)
        {
            Actor obj = activeBullets.get(i);
            obj.onMessage(611,this);
        }
    }

    public ObjectList<Actor> activeBullets;
    @Override
    public void updateState() {
        // Saved before anything moves the spawner, so translate and path following can compare
        // against this frame's start.
        saveLastPosition();
        if (followsCamera) {
            // Offsets from the camera centre scale with the view. Example: captured width 800 and
            // offset 100, current width 1600, so the scale is 2 and x = centerX − 200.
            initViewScale();
            float widthScale = CameraManager.getViewWidth() / initialViewWidth;
            float xOffset = initialOffsetX * widthScale;
            position.x = CameraManager.getCenterX() - xOffset;

            float heightScale = CameraManager.getViewHeight() / initialViewHeight;
            float yOffset = initialOffsetY * heightScale;
            position.y = CameraManager.getCenterY() - yOffset;
        }
        // When bulletFollowsPath is set, the path is handed to each bullet in spawnBullet and the
        // spawner itself stays put.
        if(path!=null && !bulletFollowsPath)
        applyMovement();


        // A parent bone overrides any camera or path position set above, and also sets rotation
        // and scale.
        if(parentBone!=null)
        {
            position.x = parentBone.n();
            position.y =  parentBone.o();
            if(rotatesWithParentBone)
                if(usesWorldRotation)
                rotation = rotationBoneOffset-parentBone.k();
                else
                rotation = rotationBoneOffset-parentBone.g();
            setScale(parentBone.h(),parentBone.i());
        }
        if(spawnTimer.advance(timeScale))
        {
            // The limit is checked only after the whole batch. Example: maxBullets 5 with 3
            // simultaneous bullets spawns 6 over two firings, then stops the timer.
            for(int i=0;i<simultaneousBullets;i++)
                spawnBullet();
            if(maxBullets!=-1&&bulletCounter>=maxBullets)
            {
                if(removeOnFinish)setHidden(true);
                deactivate6();
            }
        }
        moveChildren();
    }

    public ScaledRect pendingActions = new ScaledRect();

    /**
     * The angle comes from rotation, then from angleRange if one is set, then from the player
     * direction if targetsPlayer is set; each later source wins. The angle becomes a direction
     * with negated sine. Example: 90 gives value3 ≈ 0, value4 = −1, value7 = −90.
     */
    public final void spawnBullet()
    {
        bulletTemplate.animation = animationId;
        bulletTemplate.jumpOverAnimationId = jumpOverAnimationId;
        bulletTemplate.impactEffect = impactEffect;
        bulletTemplate.value0 = position.x;
        bulletTemplate.value1 = position.y;
        bulletTemplate.value2 = drawOrder;
        bulletTemplate.anchor = forwardsParentBone ? parentBone : null;
        bulletTemplate.rotateWithParentBone = rotatesWithParentBone;
        float shootingAngle;
        shootingAngle = rotation;
        if(angleRange !=null)
        shootingAngle = angleRange.next();

        if(targetsPlayer)
        shootingAngle = EnemyMovement.distanceToPlayer(position.x,position.y);
        bulletTemplate.value3 = GeometryUtils.cosDegrees(shootingAngle);
        bulletTemplate.value4 = -GeometryUtils.sinDegrees(shootingAngle);
        bulletTemplate.value7 = shootingAngle - 180;
        if(speedRangeX !=null)
           bulletTemplate.speedX =  speedRangeX.next();
        if(speedRangeY !=null)
            bulletTemplate.speedY =  speedRangeY.next();
        // speedRange has no null check, so bulletSpeedRange must be present in the instance or in
        // the CSV defaults.
        bulletTemplate.speed = speedRange.next();
        if(bulletFollowsPath)
        {
            // The path is written before the spawn calls, so it takes effect on the template from
            // this spawn onward.
            bulletTemplate.path = path;
            bulletTemplate.pathType = pathType;
        }

        // Fruit bombs get fixed factor and range values plus the configured activeTime. Both
        // branches move bullets to the ignoreCollisions layer only when a renderer exists.
        if(spawnsFruitBomb)
        {
            bulletTemplate.shotType = Vfx.explosiveExplosionBig;
            bulletTemplate.label = getStringProperty("fruitBombType");
            bulletTemplate.fruitBombFactor  = 1;
            bulletTemplate.fruitBombRange = 8;
            bulletTemplate.activeTime = Float.parseFloat(getStringProperty("activeTime"));
            PooledActor shrapnal = FruitBomb.spawn(bulletTemplate);
            if(shrapnal != null && ignoresCollisions )
                if(shrapnal.renderer != null)
                    shrapnal.renderer.setLayerByName("ignoreCollisions");
        }
        else
        {
            CustomBullet customBullet = CustomBullet.spawn(bulletTemplate);
            if(customBullet != null)
            {
                customBullet.setTurnSpeedLimit(xDragStepAfterPeak);
                if(ignoresCollisions )
                    if(customBullet.renderer != null)
                        customBullet.renderer.setLayerByName("ignoreCollisions");
            }
        }
        // With maxBullets at -1 the counter never grows, so the batch check in updateState never
        // stops the timer.
        if(maxBullets!=-1)
            bulletCounter++;
        if(soundId != -1)
            SoundBank.play(soundId,volumeFactor,false);

    }

    @Override
    public void onEvent(int source, float id, String name) {

    }

    @Override
    public void onUnhandledFloatSwitch(Switch pSwitch, String key, float value) {
        // Any value other than 1 deactivates. This check stands apart from the else-if chain
        // below, which tests the other keys.
        if(key.equalsIgnoreCase("activate"))
        {
            if(value==1f)
                activate6();
            else
                deactivate6();
        }
        if(key.equalsIgnoreCase("spawnInterval"))
        {
            spawnTimer.setSeconds(value);
        }

       else if(key.equalsIgnoreCase("targetPlayer"))
        {
            targetsPlayer = value==1f;
        }
        else if(key.equalsIgnoreCase("destroyAllBullets"))
        {
            destroyAllBullets();
        }
    }

    @Override
    public void onUnhandledStringSwitch(Switch pSwitch, String key, String value) {
        // Only the exact lowercase string "true" enables following; the key itself is matched
        // ignoring case.
        if(key.equalsIgnoreCase("followCamera"))
        {
            followsCamera = value.equals("true");
        }
    }

    @Override
    public void onAnimationEnd(int eventId) {

    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cam) {


        // Draws only when debugging: a grey 50×50 square centred on the spawner, a magenta 6×6
        // centre dot, the path, the aim line and the name 100 units to the right.
        if(Debug.enabled) {
            drawDebugLines(batch, cam);
            Bitmap.drawBitmapTinted(batch, position.x - cam.x - 25, position.y - cam.y - 25, 50, 50,175,175,175,255);
            Bitmap.drawBitmapTinted(batch, position.x - cam.x - 3, position.y - cam.y - 3, 6, 6,255,0,255,255);
            if(path!= null)
            {
                path.draw(batch,cam);
            }
            drawAimLine(batch,cam);

            Bitmap.drawTextOffset(batch, "" + name, position.x + 100, position.y, cam);

        }

    }
    public boolean canPlayerPickUp;
    @Override
    public boolean canCollideWith(PooledActor entity) {
        return false;
    }

    /**
     * Draws a 100-unit segment from the spawner, turned by the current rotation, so the debug view
     * shows the direction used when rotation supplies the angle.
     */
    public final void drawAimLine(e.b.a.u.r.e_2 batch,Vec3 cam)
    {
        float endX = position.x + 100;
        Bitmap.drawLineOffset(batch, position.x,  position.y,
                GeometryUtils.offsetX(position.x, position.y, endX, position.y,rotation),
                GeometryUtils.offsetY(position.x, position.y, endX, position.y,rotation),
                cam,2,255,0,255,255);

    }
    /**
     * path.follow returns a direction that is scaled by speed and timeScale. It is also stored as
     * previousPosition and given back on the next call.
     */
    public final void applyMovement()
    {
        Vec3 target = path.follow(position,previousPosition,currentSpeed,pathType);
        previousPosition = target;

        position.x += (target.x*currentSpeed*timeScale);
        position.y += (target.y*currentSpeed*timeScale);
    }
    @Override
    public void translate(float x, float y, float r) {
        // A zero move returns early, so neither the last position nor the spatial grid is touched.
        // When a parent bone exists, the bone alone sets the position.
        if (r == 0 && y == 0 && x == 0) {
            return;
        }
        if (parentBone == null) {
            saveLastPosition();
            position.x += x;
            position.y +=y;
            // Re-expresses the moved position around the parent using the rotation step. The
            // difference from the raw position is then added back.
            float offsetRelativeParentX = GeometryUtils.offsetX(parent.position.x, parent.position.y, position.x, position.y, r);
            float offsetRelativeParentY = GeometryUtils.offsetY(parent.position.x, parent.position.y, position.x, position.y, r);

            float dx = offsetRelativeParentX - position.x;
            float dy = offsetRelativeParentY - position.y;

            if (rotatesWithParent)
                rotation += r;

            position.x += dx;
            position.y += dy;

            // The spatial grid is updated only when both the map manager and a skeleton exist.
            if (MapManager.getInstance() != null) {
                if (skeleton != null)
                    MapManager.getInstance().spatialGrid.update(this);
            }

            moveChildren();
        }


    }

    @Override
    public void updateCamera() {
        // Skipped while camera zoom is enabled. Besides repositioning, it replaces the bounds with
        // a fixed 100×100 box centred on the spawner.
        if (followsCamera && !CameraManager.isZoomEnabled()) {
            float widthScale = CameraManager.getViewWidth() / initialViewWidth;
            float xOffset = initialOffsetX * widthScale;

            if (position == null)
                position = new Vec3();
            position.x = CameraManager.getCenterX() - xOffset;

            float heightScale = CameraManager.getViewHeight() / initialViewHeight;
            float yOffset = initialOffsetY * heightScale;
            position.y = CameraManager.getCenterY() - yOffset;
            startY = position.y - 50;
            targetY = position.y + 50;
            targetX = position.x + 50;
            startX = position.x - 50;
        }

    }
    @Override
    public void updateBounds() {
        try {
            startX = position.x - spriteWidth / 2;
            targetX = position.x + spriteWidth / 2;
            startY = position.y - spriteHeight / 2;
            targetY = position.y + spriteHeight / 2;
        }catch (Exception e ) {
            Debug.log("ID ................ " + this.typeId);
            e.printStackTrace();
        }
    }

    /**
     * Zero until initViewScale captures them on the first camera-following frame.
     */
    public float initialViewHeight, initialOffsetY, initialViewWidth, initialOffsetX;

    /**
     * disposing blocks re-entry while the teardown runs. It is cleared at the end, so the pooled
     * instance can be validated again after reuse.
     */
    @Override
    public void validate() {
        if(disposing)
            return;
        disposing = true;
        if (spawnTimer != null)
            spawnTimer.clearBusy();
        spawnTimer = null;

        if (sprite != null)
        {
            sprite.validate();
        }
        sprite = null;
        if(pendingActions!=null)
        pendingActions.refresh();
        pendingActions = null;


        super.validate();

        disposing = false;
    }

    @Override
    public void runCinematicCommand(String EVENT_NAME,String[] parameters,Cinematic cinematic) {
        super.runCinematicCommand(EVENT_NAME, parameters, cinematic);
        if(EVENT_NAME.equalsIgnoreCase("activate"))
        {
            activate6();
        }
        else if(EVENT_NAME.equalsIgnoreCase("deactivate"))
        {
            deactivate6();
        }
        else if(EVENT_NAME.equalsIgnoreCase("spawnInterval"))
        {
            spawnTimer.setSeconds(Float.parseFloat(parameters[1]));
        }
        else if(EVENT_NAME.equalsIgnoreCase("targetPlayer"))
        {
            targetsPlayer = Boolean.parseBoolean(parameters[1]);
        }
        else if(EVENT_NAME.equalsIgnoreCase("followCamera"))
        {
            followsCamera = parameters[0].equals("true");
        }
        else if(EVENT_NAME.equalsIgnoreCase("destroyAllBullets"))
        {
            destroyAllBullets();
        }
    }
    public int spriteWidth, spriteHeight;
    public Timer spawnTimer;
    /**
     * maxBullets of -1 means unlimited; bulletCounter counts spawns since the last activation.
     */
    public int maxBullets,bulletCounter;
    public boolean targetsPlayer,followsCamera,rotatesWithParent;
    public int animationId,jumpOverAnimationId;
    public ActorSpec impactEffect;
    /**
     * Every key falls back to spawnerConfig. Integer keys such as maxNoOfBullets must resolve to
     * text, because Integer.parseInt throws on null. The order matters: fields are parsed first,
     * then createBulletTemplate copies them, and only then may activate start the timer.
     */
    public final void readProperties(CustomMap<String, String> p)
    {
        followsCamera = Boolean.parseBoolean(p.getOrDefault("followCamera","false"));
        if(followsCamera)
        {
            // Registers the spawner with the camera on each call, reloads included.
            CameraManager.addOverlay(this);
        }
        spawnTimer = new Timer(getFloatProperty("spawnInterval"));
        currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed","2"));
        maxBullets = Integer.parseInt(getStringProperty("maxNoOfBullets"));
        removeOnFinish = Boolean.parseBoolean(getStringProperty("removeOnFinish"));
        rotatesWithParent = !Boolean.parseBoolean(getStringProperty("dontRotateWithParent"));
        targetsPlayer = Boolean.parseBoolean(getStringProperty("targetPlayer"));
        rotatesWithParentBone = !Boolean.parseBoolean(getStringProperty("dontRotateWithParentBone"));
        forwardsParentBone = Boolean.parseBoolean(getStringProperty("forwardParentBoneToBullet"));
        destroysBulletsOnDie = Boolean.parseBoolean(getStringProperty("destroyBulletsOnDie"));
        usesWorldRotation = Boolean.parseBoolean(getStringProperty("useWorldRotation"));
        rotationBoneOffset = Integer.parseInt(getStringProperty("rotationBoneOffset"));
        simultaneousBullets = Integer.parseInt(getStringProperty("simultaneousBullets"));
        xDragStepAfterPeak = Float.parseFloat(getStringProperty("xDragStepAfterPeak"));
        Boolean.parseBoolean(getStringProperty("playExplosionImpact"));
        ignoresCollisions = Boolean.parseBoolean(getStringProperty("ignoreCollisions"));
        destroysOnTerrain = Boolean.parseBoolean(getStringProperty("destroyOnTerrain"));
        jumpsOver = Boolean.parseBoolean(getStringProperty("jumpOver"));
        canPlayerPickUp = Boolean.parseBoolean(getStringProperty("canPlayerPickUp"));
        blinkTime = Float.parseFloat(getStringProperty("blinkTime"));
        removeTime = Float.parseFloat(getStringProperty("removeTime"));
        // The isPlatform setting is kept in dead and passed on as the template's isPlatform.
        dead = Boolean.parseBoolean(getStringProperty("isPlatform"));
        isFriendlyBullet = Boolean.parseBoolean(getStringProperty("isFriendlyBullet"));
        showsMarker = Boolean.parseBoolean(getStringProperty("showMarker"));
        bulletFollowsPath = Boolean.parseBoolean(getStringProperty("bulletFollowPath"));
        throwingGravity = Float.parseFloat(getStringProperty("throwingGravity"));
        throwSpeedX = Float.parseFloat(getStringProperty("throwSpeedX"));
        throwSpeedY = Float.parseFloat(getStringProperty("throwSpeedY"));
        bounceFactor = Float.parseFloat(getStringProperty("bounceFactor"));
        throwingDamage = Float.parseFloat(getStringProperty("throwingDamage"));
        damping = Float.parseFloat(getStringProperty("collisionReductionX"));
        friction = Float.parseFloat(getStringProperty("collisionReductionY"));
        bulletCounter = 0;
        soundId = -1;
        String sound = getStringProperty("soundPath");
        // soundPath is turned into an id and preloaded; with no soundPath, soundId stays -1 and
        // spawnBullet plays nothing.
        if(sound !=null)
        {
            int soundPath = AnalyticsTracker.stringToId(sound);
            SoundBank.loadWithLimit(soundPath,-1);
            soundId = soundPath;
        }

        // Mirrored bounds from initBounds make these negative. Example: left bound -20 and right
        // bound 30 give a width of 50 normally and -50 when mirrored.
        spriteWidth = (int) (targetX - startX);
        spriteHeight = (int) (targetY - startY);

        createBulletTemplate();

        if(getStringProperty("activate").equalsIgnoreCase("true"))
            activate6();

        // Created after activate runs; activate only resets the counter and starts the timer, so
        // it does not need the list.
        activeBullets = new ObjectList<Actor>();
    }
    /**
     * Fills the values that stay the same for every bullet, leaving spawnBullet to set the values
     * that change per spawn. It also builds the speed and angle sequences.
     */
    public final void createBulletTemplate()
    {
        bulletTemplate = new ActorParams();
        bulletTemplate.removeTime = removeTime;
        bulletTemplate.destroyOnTerrain = destroysOnTerrain;
        bulletTemplate.isPlatform = dead;
        bulletTemplate.isFriendlyBullet = isFriendlyBullet;
        bulletTemplate.blinkTime = blinkTime;
        bulletTemplate.jumpOver = jumpsOver;
        bulletTemplate.canPlayerPickUp = canPlayerPickUp;

        bulletTemplate.additiveAnim = Boolean.parseBoolean(getStringProperty("isAdditiveAnim"));;
        bulletTemplate.value5 = getAlphaScale();
        bulletTemplate.value6 = getScaleY();
        bulletTemplate.value3 = GeometryUtils.cosDegrees(rotation);
        bulletTemplate.value4 = -GeometryUtils.sinDegrees(rotation);
        bulletTemplate.animationTarget = this;
        bulletTemplate.throwingGravity = throwingGravity;
        bulletTemplate.throwSpeedX = throwSpeedX;
        bulletTemplate.throwSpeedY = throwSpeedY;
        bulletTemplate.bounceFactor = bounceFactor;
        bulletTemplate.throwingDamage = throwingDamage;
        bulletTemplate.collisionReductionX = damping;
        bulletTemplate.collisionReductionY = friction;
        speedRange = getRangeValues("bulletSpeedRange");
        // X and Y speed sequences are replaced only when configured, so a reload without them
        // keeps the earlier sequences.
        if(getRangeValues("bulletSpeedRangeX")!=null)
        speedRangeX = getRangeValues("bulletSpeedRangeX");
        if(getRangeValues("bulletSpeedRangeY")!=null)
            speedRangeY = getRangeValues("bulletSpeedRangeY");
        if(definition.attributes.containsKey("angleRange"))
        angleRange = getRangeValues("angleRange");
        // Overrides any angleRange with evenly spaced angles, one per simultaneous bullet. Each
        // batch therefore takes simultaneousBullets values and walks the whole circle once.
        if(definition.attributes.getOrDefault("omnidirectionalShoot","false").equals("true"))
        angleRange = createEvenAngles(simultaneousBullets);
        bulletTemplate.lifetime = getFloatProperty("lifeTime");

        bulletTemplate.hp = getFloatProperty("bulletHP");
        bulletTemplate.isChaser = Boolean.parseBoolean(getStringProperty("isChaser"));
        bulletTemplate.applyGravity = Boolean.parseBoolean(getStringProperty("applyGravity"));
        bulletTemplate.gravity = Float.parseFloat(getStringProperty("gravity"));
        bulletTemplate.maxDownwardVelocity = Float.parseFloat(getStringProperty("maxDownwardVelocity"));
        // 1 marks a destroyable bullet; every other bullet gets 2.
        bulletTemplate.destroyableType = Boolean.parseBoolean(getStringProperty("isBulletDestroyable")) ? 1:2;
        bulletTemplate.chasingTimer = getFloatProperty("chasingTimer");
        bulletTemplate.killOnPlayerCollision = Boolean.parseBoolean(getStringProperty("killBulletOnPlayerCollision"));
        bulletTemplate.showMarker =  showsMarker;
        bulletTemplate.destroyOnMarker = Boolean.parseBoolean(getStringProperty("destroyOnMarker"));
        String animName = getStringProperty("animation");
        animationId = AnalyticsTracker.stringToId(animName);

        String jumpAnimation = getStringProperty("jumpOverAnimation");

        // A missing jumpOverAnimation, or "NA", gives id 0.
        if(jumpAnimation==null || jumpAnimation.equals("NA") )
            jumpOverAnimationId = 0;
        else
            jumpOverAnimationId = AnalyticsTracker.stringToId(jumpAnimation);

        String eff = getStringProperty("impactVFX");
        // An impact entry keyed by the animation name in the impacts CSV takes precedence over the
        // spawner's impactVFX.
        String impactAnim = impactConfig.properties.get(animName);
        impactEffect = ActorSpec.parseDefault(impactAnim != null ? impactAnim : eff);
        bulletTemplate.flipYBasedOnDirection =  Boolean.parseBoolean(getStringProperty("flipYBasedOnDirection"));
        String camShake = getStringProperty("impactCamShakeAnim");
        // The comma-separated names become an array of ids, in the same order.
        if(camShake !=null)
        {
            String camShakeArr[] = camShake.split(",");
            int temp[] = new int[camShakeArr.length];
            for (int i = 0; i < camShakeArr.length   ; i++)
            {
                temp[i] = AnalyticsTracker.stringToId(camShakeArr[i]);
            }
            bulletTemplate.impactCamShakeAnims = temp;
        }
        spawnsFruitBomb = Boolean.parseBoolean(getStringProperty("spawnFruitBomb"));
    }
    public float throwingDamage, throwingGravity, throwSpeedX, throwSpeedY, bounceFactor;
    public float blinkTime, removeTime;
    public boolean destroysOnTerrain, isFriendlyBullet, jumpsOver, showsMarker, bulletFollowsPath;
    public boolean spawnsFruitBomb;

   
    @Override
    public void onRemove() {
        // Bullets are cleared before the base removal, while this spawner can still be given as
        // the message sender.
        if(destroysBulletsOnDie)
            destroyAllBullets();
        super.onRemove();
    }

    /**
     * Hands out its values in insertion order and wraps to the start. A ValueSource can still be
     * random, so each call to next may give a new number.
     */
    public class ValueSequence
    {
        public ObjectList<ValueSource> values ;
        public int index;
        public void add(ValueSource valueSource)
        {
            if(values == null)
                values = new ObjectList<ValueSource>();
            values.add(valueSource);

        }
        /**
         * Example with three values: index runs 0, 1, 2 and then returns to 0.
         */
        public float next()
        {

            ValueSource next = values.get(index);

            index++;
            if(index >= values.size())
                index = 0;
            return next.getValue();
        }

    }
    /**
     * Set to -1 by initBounds for a negative scale and never reset to 1 there.
     */
    public int facingDirection= 1;
    public ValueSequence speedRange, speedRangeX, speedRangeY, angleRange;
    public interface ValueSource
    {
        public float getValue();
    }
    public class FixedValue implements ValueSource
    {
        public float value;

        public FixedValue(String value)
        {
            this.value = Float.parseFloat(value);
        }
        public FixedValue(float value)
        {
            this.value = value;
        }
        @Override
        public float getValue() {
            return value;
        }
    }
    /**
     * Passes to + 1 as the upper argument to randomInt.
     */
    public class IntRange implements ValueSource
    {
        public int from;
        public int to;
        public IntRange(String from, String to)
        {
            this.from = Integer.parseInt(from);
            this.to = Integer.parseInt(to);
        }
        @Override
        public float getValue() {
            return AnalyticsTracker.randomInt(from,to + 1);
        }
    }
    /**
     * Passes to + 0.1f as the upper argument to randomFloat.
     */
    public class FloatRange implements ValueSource
    {
        public float from;
        public float to;
        public FloatRange(String from, String to)
        {
            this.from = Float.parseFloat(from);
            this.to = Float.parseFloat(to);
        }
        @Override
        public float getValue() {
            return AnalyticsTracker.randomFloat(from,to+0.1f);
        }
    }

    /**
     * A negative scale on either axis mirrors the spawner and swaps the left and right bounds.
     * Example: position 100 with bounds -20 and 30 gives startX 80 and targetX 130 normally, and
     * 130 and 80 when mirrored.
     */
    public final void initBounds(EntityData d)
    {
        if(d.scale[0] < 0|| d.scale[1] < 0)
            facingDirection = -1;

        if(facingDirection == -1)
        {
            startX = position.x + d.bounds[2];
            targetX = position.x + d.bounds[0];
        }
        else
        {
            startX = position.x + d.bounds[0];
            targetX = position.x + d.bounds[2];
        }

        targetY = position.y + d.bounds[3];
        startY = position.y + d.bounds[1];
    }

    public final String getStringProperty(String key)
    {
        // The instance attribute overrides the CSV default. getOrDefault evaluates the default
        // lookup even when the attribute is present.
        return definition.attributes.getOrDefault(key,spawnerConfig.properties.get(key));
    }

    public final float getFloatProperty(String key)
    {
        return Float.parseFloat(definition.attributes.getOrDefault(key,spawnerConfig.properties.get(key)));
    }

    /**
     * Splits on commas. A part with "-" becomes a range, and any other part becomes a fixed value.
     * Example: "2-5,8" gives IntRange(2,5) then FixedValue(8), and next alternates between them.
     * Float.parseFloat accepts a trailing "f", so "1.5f-3f" parses. Returns null when the key
     * resolves to nothing.
     */
    public final ValueSequence getRangeValues(String rangeKey) {
        ValueSequence speedRange = new ValueSequence();
        String val = definition.attributes.getOrDefault(rangeKey,spawnerConfig.properties.get(rangeKey));
        if (val == null) {
            return null;
        }

        String ranges[] = val.split(",");

        for (int i = 0; i < ranges.length; i++) {
            String range = ranges[i];
            if (range.contains("-")) {
                String parts[] = range.split("-");
                // a bound containing an "f" marks a float range
                if(parts[0].toLowerCase().contains("F".toLowerCase())||parts[1].toLowerCase().contains("F".toLowerCase()))
                speedRange.add(new FloatRange(parts[0], parts[1]));
                else
                speedRange.add(new IntRange(parts[0], parts[1]));
            } else {
                speedRange.add(new FixedValue(range));
            }

        }
        return speedRange;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void updateAnimation() {
    }
}
