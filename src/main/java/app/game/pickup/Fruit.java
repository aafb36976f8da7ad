/*
 * Models a collectible fruit actor that picks its sprite and attract margin from a type id, moves
 * each update according to a MotionState, and counts itself when it reaches the hero or the fruit
 * HUD. Fruits come either from a level definition through loadSettings or from a pool through
 * obtainFromPool, whose onLoad call sets position, type, margin, sprite and collider bounds in
 * that order. updateState dispatches on the state each update: falling uses applyGravity,
 * followPath steps along the path, attracted and lerpToPlayer home in on the hero and call
 * onCollected, levitate bobs around baseY, spawnedOnEvent snaps to ground after a launch, and
 * guiUpdate arcs and then flies to the HUD. The static bobOffset, advanced by updateBob, is read
 * by every levitating fruit, and the static collectedCount gathers pickups until
 * resetCollectedCount moves it into the inventory score.
 */
package app.game.pickup;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.Actor;
import game.core.PooledActor;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import app.collider.Collider;
import app.collider.RectCollider;
import app.decoration.polygon.MovingDecoPolygon;
import app.debug.Debug;
import game.assets.AdManager;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Params;
import game.assets.UnitMovement;
import game.assets.Vfx;
import app.hud.containers.FruitsHud;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.gameplay.GameplayScreen;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import e.b.a.u.r.e_2;

import java.util.Locale;

/**
 * The id field selects both the sprite and the attract margin, and state selects which branch of
 * updateState runs on each update.
 */
public class Fruit extends TimedPickup {
    public Bitmap sprite;
    /**
     * Shared by all fruits; onCollected and updateGuiMotion increment it, and resetCollectedCount
     * adds it to the inventory score before zeroing it.
     */
    public static int collectedCount = 0;
    public Timer bounceTimer;
    public float baseY;
    /**
     * Shared bob phase and its sine, so levitating fruits rise and fall together; only updateBob
     * changes them during play.
     */
    public static float bobAngle = 0;
    public static float bobOffset = 0;
    /**
     * Evaluated once per instance from screenHeight; for a 1080-pixel-high screen the bob
     * amplitude is 21.6.
     */
    public float bobScale = GameManager.screenHeight * 0.02f;
    public MotionState state;
    /**
     * Multiplier for the base margin in updateAttractMargin; 0.8 gives a margin of -200 and 0.05
     * gives -12.
     */
    public float attractScale;
    /**
     * When true, updateState builds the collider at baseY instead of the bobbing y.
     */
    public boolean levitating;
    /**
     * Allocated in initFields and written by setupPooled; updateGuiMotion moves the fruit along an
     * arc defined by these two points.
     */
    public Vec3 arcStart;
    public Vec3 arcEnd;
    /**
     * Degrees advanced by arcStep on each guiUpdate step until arcAngle reaches 270, which sets
     * arcFinished.
     */
    public float arcAngle;
    public int arcStep;
    public boolean arcFinished;
    /**
     * Thirteen names used by randomFruitName, each of which fruitTypeIndex maps to an index.
     */
    public static String[] FRUIT_NAMES = new String[]{
            "BANANA", "CHERRY", "GRAPES", "MANGO", "PINEAPPLE",
            "STRAWBERRY", "WATERMELON", "PLUM", "APPLE",
            "APRICOT", "ORANGE", "PEAR", "RASPBERRY"
    };
    /**
     * Raised by the definition constructor and by onLoad, and cleared by resetStatics.
     */
    public static int spawnCount = 0;
    public static int pendingCount;
    /**
     * Guards validate against re-entry while the superclass validation runs.
     */
    public boolean removing = false;

    public Fruit(EntityData o) {
        super(364, o);
        spawnCount++;
        this.snapToEdge = true;
    }


    /**
     * Leaves collectedCount alone; resetCollectedCount handles that counter.
     */
    public static void resetStatics() {
        spawnCount = 0;
        pendingCount = 0;
        bobAngle = 0;
        bobOffset = 0;
    }

    /**
     * Returns null after logging when the pool yields nothing. onLoad runs first so the fruit has
     * position, type and sprite before either branch uses them.
     */
    public static Fruit obtainFromPool(Params data, boolean addFromPool) {
        Fruit obj;
        obj = (Fruit) PooledActor.pool.obtain(Fruit.class);
        if (obj != null) {
            obj.onLoad(data);
            // With addFromPool the fruit is put into guiUpdate state and taken out of the map
            // manager's entities; otherwise it is added to the entity list and registered.
            if (addFromPool) {
                setupPooled(obj, data);
                MapManager.getInstance().removeEntity(obj);
            } else {
                EntityCreatorJA3.addToList(MapManager.getInstance(), obj, obj.name);
                MapManager.getInstance().registerEntity(obj);
            }
            return obj;
        }else {
            Debug.log("FRUIT POOL IS EMPTY", (short) 2);
        }
        return obj;
    }
    public Fruit() {
        super(364);
    }

    public static int getCollectedCount() {
        return collectedCount;
    }

    public static void disposePools() {
    }

    public static String randomFruitName() {
        int index = AnalyticsTracker.randomIndex(FRUIT_NAMES.length);
        return FRUIT_NAMES[index];
    }

    /**
     * Creates the Fruit pool with 25 entries, from which obtainFromPool draws.
     */
    public static void registerPool() {
        PooledActor.createPool(Fruit.class,25);
    }

    /**
     * bobOffset stays within -1 to 1. The angle wraps to 0 once it reaches 2π instead of
     * subtracting 2π, so the last step before the wrap lands slightly past a full turn.
     */
    public static void updateBob() {
        bobAngle += 0.05f;
        if (bobAngle >= 2 * Math.PI) {
            bobAngle = 0;
        }
        bobOffset = (float) Math.sin(bobAngle);
    }

    /**
     * The score is added before the counter is cleared; swapping the two lines would add zero.
     */
    public static void resetCollectedCount() {
        Inventory.addScore(collectedCount, null);
        collectedCount = 0;
    }

    /**
     * Starts the HUD flight. The arc runs from 50 units right and below the current position back
     * to it, and with arcStep 10 it finishes after 27 updates (10 × 27 = 270). Then homingStep
     * 0.05 brings homingProgress from 0 to 1 in 20 updates.
     */
    public static void setupPooled(Fruit obj, Params data) {
        obj.renderer.setLayerByName("ignoreCollisions");
        obj.setAlphaScale(GameManager.gameView.getScale());
        obj.arcFinished = false;
        obj.arcAngle = 0;
        obj.arcStep = 10;
        obj.homingProgress = 0;
        obj.homingStep = 0.05f;
        obj.state = MotionState.guiUpdate;
        obj.arcStart.x = obj.position.x + 50;
        obj.arcStart.y = obj.position.y + 50;
        obj.arcEnd.x = obj.position.x;
        obj.arcEnd.y = obj.position.y;

    }
    /**
     * While homing on the hero, the horizontal update is replaced by a full updateState call.
     */
    @Override
    public void updateOffsetX() {
        switch (state){
            case lerpToPlayer, attracted:
                updateState();
                break;
            default:
                super.updateOffsetX();
        }
    }

    /**
     * Event 612 bypasses the superclass handler; every other event reaches it before the switch
     * below.
     */
    @Override
    public void onMessage(int event, Actor sender) {
        if(event != 612){
            super.onMessage(event, sender);
        }
        switch (event) {
            // Switches to attracted, so updateState then lerps toward the hero and collects on
            // arrival.
            case 610:
                followSmooth();
                state = MotionState.attracted;
                break;
            // events 604 and 612 throw the fruit out of its spawner
            case 604:
            case 612:
                // A fruit on a path keeps its path-driven state but still receives the launch
                // settings below.
                if (path == null) {
                    state = MotionState.spawnedOnEvent;
                }
                // The timer is created once with 0.8 and restarted on every launch; when it
                // expires, spawnedOnEvent moves the fruit back to the fruit layer.
                if (bounceTimer == null) {
                    bounceTimer = new Timer(0.8f);
                }
                bounceTimer.restart();
                launched = true;
                renderer.setLayerByName("ignoreCollisions");
                // Shrinks the attract margin to -250 × 0.05 = -12.5, truncated to -12.
                attractScale = 0.05f;
                renderer.rect.setScale(getAlphaScale() * 2.0f, getScaleY() * 2.0f);
                updateAttractMargin();
                // alpha2 and depth serve as gravity and the velocity cap, as loadSettings reads
                // them from "gravity" and "maxDownwardVelocity".
                alpha2 = 0.25f;
                depth = 10f;
                // previousPosition serves as a velocity; spawnedOnEvent adds its x to position.x
                // on each update while launched and visible2 is false.
                previousPosition.x = AnalyticsTracker.randomFloat(GameplayScreen.hero.baseHeight * 6, GameplayScreen.hero.baseHeight * 12);
                previousPosition.y = AnalyticsTracker.randomFloat(-10, -20);
                // Launch scale by type: ids 1, 5 and 13 get 1.3, ids 7 and 10 get 1.2, and all
                // others 1.0.
                switch (id) {
                    case 1:
                    case 5:
                        setAlphaScale(1.3f); break;

                    case 7: case 10:
                        setAlphaScale(1.2f); break;
                    case 13: setAlphaScale(1.3f); break;
                    default:
                        setAlphaScale(1.0f);
                }
                break;
        }
    }

    /**
     * A levitating fruit updates only when marked or when its parent does; every other state
     * always updates.
     */
    @Override
    public boolean isUpdatable() {
        switch (state) {
            case levitate:
                return markedForUpdate || parent.isUpdatable();
            default:
                return true;
        }
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        if(other.typeId == 11 && GameplayScreen.hero.canCollectFruit()){
            super.canCollideWith(other);
        }
        return false;
    }

    /**
     * Jumps straight to targetSpeed with no ramp.
     */
    @Override
    public void advanceSpeed() {
        this.currentSpeed = targetSpeed;
    }

    /**
     * The state is set to levitate before the superclass runs. The fruit is then removed from its
     * grid cells and placed again from freshly computed bounds.
     */
    @Override
    public void initAfterLoad() {
        state = MotionState.levitate;
        super.initAfterLoad();
        unlinkTiles();
        returnToPool();
    }

    public void awaken() {
    }


    /**
     * sprite is nulled before the superclass runs, and the flag is cleared afterwards so later
     * validate calls proceed.
     */
    @Override
    public void validate() {
        if (this.removing) {
            return;
        }
        this.removing = true;
        this.sprite = null;
        super.validate();
        this.removing = false;
    }

    /**
     * updateAttractMargin writes into renderer.rect, so the collider must be created first.
     */
    @Override
    public void initController() {
        this.sprite = getFruitSprite(this.id);
        this.renderer = new RectCollider(this);
        updateAttractMargin();
    }

    /**
     * The arc vectors must exist before setupPooled writes their coordinates.
     */
    @Override
    public void initFields() {
        super.initFields();
        state = MotionState.levitate;
        this.arcStart = new Vec3();
        this.arcEnd = new Vec3();
    }

    public enum MotionState {
        lerpToPlayer,
        falling,
        followPath,
        spawnedOnEvent,
        attracted,
        updatingFromParent,
        levitate,
        guiUpdate
    }

    /**
     * Rather than vanishing, the fruit is shown and switched to lerpToPlayer, so it flies to the
     * hero and onCollected runs when it gets within range.
     */
    @Override
    public void onDestroy() {
        setHidden(false);
        followSmooth();
        state = MotionState.lerpToPlayer;
    }

    /**
     * Parents with typeId -1 or 1113 leave the state unchanged. A path overrides the parent rule
     * because it is checked last.
     */
    public void onAttached() {
        if (parent.typeId != -1 && parent.typeId != 1113) {
            state = MotionState.updatingFromParent;
        }
        if (path != null) {
            state = MotionState.followPath;
        }
    }

    /**
     * The sprite is centred on position minus the view offsets, rotated about its centre, and
     * scaled by the fruit's scale times GameAssets.fruitScale.
     */
    @Override
    public void drawSprite(e_2 batch, Vec3 offsets) {
        if (path != null) {
            path.draw(batch, offsets);
        }
        Bitmap.drawBitmapRotated(batch, sprite, (int) (position.x - offsets.x - sprite.getWidth() / 2),
                (int) (position.y - offsets.y - sprite.getHeight() / 2),
                sprite.getWidth() / 2, sprite.getHeight() / 2, rotation, getAlphaScale() * GameAssets.fruitScale, getScaleY() * GameAssets.fruitScale);

        renderer.draw(batch, offsets);
    }

    @Override
    public void drawHealth(e_2 batch, Vec3 offset) {
        
    }

    /**
     * Attributes come as strings with defaults; Float.parseFloat accepts the "0.8f" default
     * because Java allows a float suffix. A falling fruit gets a fixed cap of 10 and a gravity
     * default of 1 instead of 0.2.
     */
    @Override
    public void loadSettings() {
        String type = "RANDOM";
        if (definition != null) {
            this.currentSpeed = Float.parseFloat(definition.attributes.getString("speed", "3"));
            this.attractScale = Float.parseFloat(definition.attributes.getString("attractRangeScale", "0.8f"));
            type = definition.attributes.getString("type", "RANDOM").toUpperCase(Locale.ENGLISH);
            alpha2 = Float.parseFloat(definition.attributes.getString("gravity", "0.2"));
            depth = Float.parseFloat(definition.attributes.getString("maxDownwardVelocity", "10"));
            if (definition.attributes.getBoolean("isFallingFruit")) {
                depth = 10f;
                alpha2 = Float.parseFloat(definition.attributes.getString("gravity", "1"));
                state = MotionState.falling;
            }
        } else {
            currentSpeed = 3;
            attractScale = 0.8f;
        }
        // Without a definition the type stays "RANDOM", which fruitTypeIndex turns into a random
        // id.
        this.id = fruitTypeIndex(type);
        initState();
        this.homing = false;
        // The bob centre is taken from the position at load time.
        baseY = position.y;

    }

    /**
     * A fruit built without a definition goes straight back to the pool once ready.
     */
    @Override
    public void onReady() {
        super.onReady();
        if (this.definition == null) {
            pool.release(this);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        this.baseY = y;
    }

    /**
     * updateState is called so the collider follows the new x.
     */
    @Override
    public void setX(float x) {
        this.position.x = x;
        updateState();
    }

    @Override
    public void setY(float y) {
        this.baseY = -y;
        updateState();
    }

    /**
     * The collider is rebuilt from the sprite after each move, so it matches where the sprite is
     * drawn.
     */
    @Override
    public void onAfterMove() {
        this.renderer.updateFromScreen(this.sprite);
    }

    @Override
    public void updateBounds() {
        this.renderer.updateFromScreen(this.sprite);
        super.updateBounds(); // the fruit's own bounds (grid cells, update and paint areas) from the collider
    }

    /**
     * Only the "speed" key is handled; other float switches are ignored.
     */
    @Override
    public void onUnhandledFloatSwitch(Switch source, String key, float value) {
        if (key.equals("speed")) {
            this.currentSpeed = value;
        }
    }

    /**
     * Applies a parent-driven move. position and baseY shift by the deltas, then the point is
     * rotated about the parent with its sine and cosine, and baseY takes the same vertical shift
     * so the bob centre follows. The fruit is placed in the grid again and its children are moved.
     */
    @Override
    public void translate(float dx, float dy, float dRotation) {
        saveLastPosition();
        float movedX = position.x += dx;
        float movedY = position.y += dy;
        baseY += dy;
        // rotate around the parent's position
        float rotatedX = GeometryUtils.rotateX(parent.position.x, parent.position.y, movedX, movedY, parent.sinAngle, parent.cosAngle);
        float rotatedY = GeometryUtils.rotateY(parent.position.x, parent.position.y, position.x, position.y, parent.sinAngle, parent.cosAngle);
        float offsetY = rotatedY - position.y;
        position.x = position.x + (rotatedX - position.x);
        position.y = position.y + offsetY;
        baseY += offsetY;
        MapManager.getInstance().spatialGrid.placeEntity(this);
        moveChildren();
        // Without a path, a parent that is not rotating leaves the fruit levitating; otherwise the
        // fruit follows the parent.
        if (path == null) {
            if (dRotation == 0.0f && parent.angularVelocity == 0.0f) {
                state = MotionState.levitate;
                levitating = true;
            } else {
                state = MotionState.updatingFromParent;
                levitating = false;
            }
        }
    }

    /**
     * The spawn values give x, y and z, with z also used as draw order; the type comes from the
     * effect label in upper case.
     */
    public final void loadFromSpawn(Params info) {
        position.setXYZ(info.value0, info.value1, info.value2);
        drawOrder = info.value2;
        currentSpeed = 3.0f;
        attractScale = 0.05f;
        id = fruitTypeIndex(info.effect.label.toUpperCase(Locale.ENGLISH));
        initState();
        homing = false;
        baseY = position.y;
    }

    /**
     * Order matters: loadFromSpawn sets id, which the margin (id 14 differs) and the sprite depend
     * on, and updateBounds needs the new sprite.
     */
    @Override
    public void onLoad(Params info) {
        spawnCount++;
        loadFromSpawn(info);
        updateAttractMargin();
        loadSprites();
        updateBounds();
        setHidden(false);
    }

    /**
     * The collider goes back to the fruit layer at the current scale, undoing the ignoreCollisions
     * layer and doubled scale set at launch.
     */
    @Override
    public void loadSprites() {
        sprite = getFruitSprite(id);
        renderer.setLayerByName("layerFruit");
        renderer.rect.setScale(getAlphaScale(), getScaleY());
    }

    public final void initState() {


    }

    @Override
    public void updateState() {

        switch (state) {
            case falling:
                applyGravity();
                break;
            case followPath:
                followPathStep();
                levitating = false;
                break;
            case lerpToPlayer, attracted:
                renderer.setLayerByName("ignoreCollisions");
                // Each update covers a growing fraction of the remaining distance. With homingStep
                // 0.05 from 0, the fraction reaches 1 after 20 updates and the fruit lands on the
                // hero.
                position.x = GeometryUtils.lerp(position.x, GameplayScreen.hero.position.x, homingProgress);
                position.y = GeometryUtils.lerp(position.y, GameplayScreen.hero.position.y, homingProgress);
                homingProgress += homingStep;
                if (homingProgress > 1) {
                    homingProgress = 1;
                }
                // When fruit reaches player
                if (Math.abs(GameplayScreen.hero.position.x - this.position.x) < 50 && Math.abs(GameplayScreen.hero.position.y - this.position.y) < 50) {
                    onCollected();
                }
                break;
            case levitate:
                levitating = true;
                // bobOffset is shared, so all fruits bob in phase. The amplitude is 2% of
                // screenHeight. At 0.05 per updateBob call, one cycle takes about 126 calls.
                position.y = baseY + (bobOffset * bobScale);
                break;
            case spawnedOnEvent:

                // Ground snapping returns a collider, and applyOwnerEffect may make its owning
                // polygon the fruit's parent.
                UnitMovement.applyGravity(skeleton);
                applyOwnerEffect(UnitMovement.snapToGroundMasked(this, Collider.FLAG_IGNORE_ENEMY | Collider.FLAG_HURT | Collider.FLAG_HURT_NO_COLLISION | Collider.FLAG_RESTRICT));
                UnitMovement.checkSlopeGround(this);

                if (bounceTimer != null && bounceTimer.isExpired()) {
                    renderer.setLayerByName("layerFruit");
                }
                // Once visible2 is set, the current y becomes the bob centre and the horizontal
                // velocity and launch flag are cleared.
                if (visible2) {
                    baseY = position.y;
                    previousPosition.x = 0;
                    launched = false;
                }
                if (launched && !visible2) {
                    position.x += previousPosition.x;
                }

                break;
            case guiUpdate:
                updateGuiMotion();
                break;
        }
        // The expiry handling and timer updates run after the state branch on every update while a
        // remove timer exists.
        if (hasRemoveTimer()) {
            onLifeExpired();
            updateTimers();
        }

        // A levitating fruit builds its collider at baseY and then restores the bobbed y, so its
        // bounds do not move with the bob.
        float originalY = position.y;
            if (levitating)
                position.y = baseY;
        renderer.updateFromScreen(sprite);
        position.y = originalY;

    }

    /**
     * For example, with attractScale 0.8 a regular fruit gets margins of -200, and id 14 gets
     * -168.
     */
    public final void updateAttractMargin() {
        int margin = -250;
        if(id == 14){
            margin  = -210;
        }
        renderer.rect.marginX = (int) (margin * attractScale);
        renderer.rect.marginY = (int) (margin * attractScale);
    }

    /**
     * The HUD total is the stored fruit count plus this session's collectedCount after the
     * increment.
     */
    public final void onCollected() {
        FruitsHud.hideIfIdle();
        SoundBank.playLooped(Ids.sounds.fruitPickup, false, AdManager.fruitSoundVolume);
        Vfx.spawnAtPoint(randomCollectEffect(), position, false, 1, this);
        setHidden(true);
        collectedCount++;
        FruitsHud.setFruit(FruitCounter.getFruits() + collectedCount);
    }

    /**
     * Indices 1 and 2 select the second and third effects; any other value gets the default.
     */
    public final int randomCollectEffect() {
        int rnd = AnalyticsTracker.randomIndex(3);

        switch (rnd) {
            case (1):
                return Vfx.partyShoot2;
            case (2):
                return Vfx.partyShoot3;
            default:
                return Vfx.partyShoot ;
        }
    }

    /**
     * Any id outside 0 to 14 is replaced by a random one and the lookup repeats.
     */
    public final Bitmap getFruitSprite(int id) {
        switch (id) {
            case 0:
                return GameAssets.bananaImage;
            case 1:
                return GameAssets.cherryImage;
            case 2:
                return GameAssets.grapesImage;
            case 3:
                return GameAssets.mangoImage;
            case 4:
                return GameAssets.pineappleImage;
            case 5:
                return GameAssets.strawberryImage;
            case 6:
                return GameAssets.watermelonImage;
            case 7:
                return GameAssets.plumImage;
            case 8:
                return GameAssets.appleImage;
            case 9:
                return GameAssets.apricotImage;
            case 10:
                return GameAssets.greenGrapesImage;
            case 11:
                return GameAssets.orangeImage;
            case 12:
                return GameAssets.pearImage;
            case 13:
                return GameAssets.raspberryImage;
            case 14:
                return GameAssets.multiFruitImage;
            default:
                return getFruitSprite(AnalyticsTracker.randomInt(0, 14));
        }
    }

    /**
     * Names not listed, such as "RANDOM", map to a random index instead of failing.
     */
    public final int fruitTypeIndex(String name) {
        switch (name) {
            case "BANANA":
                return 0;
            case "CHERRY":
                return 1;
            case "GRAPES":
                return 2;
            case "MANGO":
                return 3;
            case "PINEAPPLE":
                return 4;
            case "STRAWBERRY":
                return 5;
            case "WATERMELON":
                return 6;
            case "PLUM":
                return 7;
            case "APPLE":
                return 8;
            case "APRICOT":
                return 9;
            case "GREENGRAPES":
                return 10;
            case "ORANGE":
                return 11;
            case "PEAR":
                return 12;
            case "RASPBERRY":
                return 13;
            case "MULTIFRUIT":
                return 14;
            default:
                return AnalyticsTracker.randomInt(0, 14);
        }

    }

    /**
     * Unlike drawSprite, which subtracts view offsets, this converts position from screen to world
     * coordinates before drawing.
     */
    public void drawFruit(e_2 batch) {
        float x = GeometryUtils.screenToWorldX(position.x);
        float y = GeometryUtils.screenToWorldY(position.y);
        Bitmap.drawBitmapRotated(batch, sprite, x - sprite.getWidth() / 2, y - sprite.getHeight() / 2, sprite.getWidth() / 2, sprite.getHeight() / 2, rotation, getAlphaScale() * GameAssets.fruitScale, getScaleY() * GameAssets.fruitScale);
    }


    /**
     * path.follow returns a vector stored in previousPosition, which is then scaled by
     * currentSpeed; for example, (0.5, 0) at speed 3 moves x by 1.5.
     */
    public final void followPathStep() {
        previousPosition = path.follow(position, previousPosition, currentSpeed, pathType);
        position.x += previousPosition.x * currentSpeed;
        position.y += previousPosition.y * currentSpeed;
    }

    /**
     * The collider's "belongsTo" property names an entity in the map. A failed cast is swallowed
     * and leaves the owner null, and only an owner with typeId 9991 adopts the fruit as a child.
     */
    public final void applyOwnerEffect(Collider collider) {
        if (collider == null) {
            return;
        }
        String ownerName = collider.colliderProperties.get("belongsTo");
        MovingDecoPolygon fruitOwner = null;
        try{
            fruitOwner = (MovingDecoPolygon) MapManager.entityMap.get(ownerName);
        }catch (Exception e){

        }
        if(fruitOwner != null && fruitOwner.typeId == 9991){
            fruitOwner.addChild(this);

        }
    }

    /**
     * With gravity 0.2 and cap 10, the downward speed grows 0.2, 0.4 and so on until it clamps at
     * 10 after 50 updates.
     */
    public final void applyGravity() {
        previousPosition.y += alpha2;
        if (previousPosition.y > depth)
            previousPosition.y = depth;
        position.y += previousPosition.y;
    }

    /**
     * The target is the HUD origin plus half the header extension's size. Motion runs in screen
     * space through projectToScreen, while the arrival test uses world x taken before this
     * update's move.
     */
    public final void updateGuiMotion() {
        int halfWidth = GameAssets.headerExtension.getWidth() / 2;
        int halfHeight = GameAssets.headerExtension.getHeight() / 2;
        float currentX = GeometryUtils.screenToWorldX(position.x);
        float targetX = FruitsHud.getInstance().x + halfWidth;
        float targetY = FruitsHud.getInstance().y + halfHeight;
        if (!arcFinished) {
            position.x = GeometryUtils.offsetX(arcStart.x, arcStart.y, arcEnd.x, arcEnd.y, -arcAngle);
            position.y = GeometryUtils.offsetY(arcStart.x, arcStart.y, arcEnd.x, arcEnd.y, -arcAngle);
            arcAngle += arcStep;
            if (arcAngle >= 270)
                arcFinished = true;
        } else {
            homingProgress += homingStep;
            if (homingProgress > 1)
                homingProgress = 1;
            position.x = GeometryUtils.lerp(position.x, GeometryUtils.projectToScreenX(targetX), homingProgress);
            position.y = GeometryUtils.lerp(position.y, GeometryUtils.projectToScreenY(targetY), homingProgress);

        }
        // Only horizontal distance is checked, within 10 units of the target.
        if (Math.abs(currentX - targetX) < 10) {
            collectedCount++;
            setHidden(true);
        }

    }

    /**
     * Removes the fruit's uid from each cell listed in boneIndices. An index outside the grid
     * hides the fruit and stops the loop, so later cells are not visited.
     */
    public final void unlinkTiles() {

        if (this.boneIndices == null) {
            return;
        }
        for (int tilePos : this.boneIndices) {
            if (tilePos < 0 || tilePos > MapManager.getInstance().spatialGrid.cells.length - 1) {
                setHidden(true);
                return;
            }
            MapManager.getInstance().spatialGrid.getCell(tilePos).getAllActors().remove(uid);
            if (this.skeleton != null) {
                if (this.skeleton.isGroupMember) {
                    MapManager.getInstance().spatialGrid.getCell(tilePos).getAllActors().remove(uid);
                } else {
                    MapManager.getInstance().spatialGrid.getCell(tilePos).getVisibleActors().remove(uid);
                }
            }
        }
    }

    /**
     * Recomputes bounds and places the fruit in the spatial grid again.
     */
    public final void returnToPool() {
        updateBounds();
        MapManager.getInstance().spatialGrid.placeEntity(this);
    }

}
