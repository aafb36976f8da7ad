/*
 * A collectible power-up or egg that sits in the level until the hero, or another actor, touches
 * it. loadProperties reads per-entity attributes, falling back to the shared powerUps.csv
 * defaults. setupRandomPowerUp then picks a name from powerUpList, and applyPowerUp maps that name
 * to two animation ids: powerUpId for the opening and targetId for the revealed item. Each frame,
 * updateState moves the item along a path or under gravity, flings and opens eggs, drips fruit
 * from a basket and runs the remove and blink timers. canCollideWith applies collisions as side
 * effects, ending in useCurrent and collectCurrent, which grant the effect. The two configs and
 * disabledIds are static and shared by every instance.
 */
package app.powerup;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Collider;
import app.collider.Layers;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import collections.ObjectList;
import app.debug.Debug;
import app.debug.ErrorReporter;
import app.game.actor.ActorParams;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.hud.containers.FruitsHud;
import app.game.pickup.Fruit;
import e.c.a.t;
import game.assets.AdManager;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.Params;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;

public class PowerUp extends PooledActor {

    /**
     * Animation state played when an egg opens. onAnimationEnd compares finished ids with it and
     * then shows targetId.
     */
    public int powerUpId;
    /**
     * Animation state shown while idle: an egg id for eggs, or targetId itself for plain items.
     */
    public int currentId;
    public boolean isEgg;
    /**
     * Animation state of the revealed item. setupRandomPowerUp reports the name as invalid when
     * this is still 0 after applyPowerUp.
     */
    public int targetId;
    public String currentName;
    /**
     * Set when the hero first touches an unopened egg. updateState clears it once the egg falls
     * back while visible2.
     */
    public boolean isFlying;
    /**
     * When true, the next hero touch applies the effect through useCurrent. It stays false for
     * unopened eggs and for items gated by an ad.
     */
    public boolean isCollected;
    public boolean disposing = false;

    /**
     * Pool for the static pickRandomName. resetStatics restores these same three names.
     */
    public static String[] powerUpNames = {"smallHealth", "fruitBasket", "iceAxe"};

    public PooledActor genieEntity;

    /**
     * Amount handed to the effects: fruits added, items given to Inventory.addItem, or lives. It
     * is set from countsConfig by currentName, with a default of 7, and zeroed after use.
     */
    public float fruitCount;

    /**
     * Both configs are loaded lazily, once for all instances. disposePools disposes and nulls
     * them, while resetStatics only nulls them.
     */
    public static GameObjectConfig countsConfig;
    public static GameObjectConfig powerUpsConfig;

    /**
     * Read from the "watchAd" attribute, but forced false while AdManager.adsShownNow is set.
     */
    public boolean hasWatchAd;

    /**
     * Passed to Fruit.obtainFromPool. Only initFruitBasket creates it, so only a fruitBasket has
     * one.
     */
    public Params fruitSpawner;
    /** Told of this item's removal through 606/607, like an enemy's parent wave. */
    public Actor spawner;
    /** Tossed by event 604 or 612: drifts sideways until it lands. */
    public boolean launching;
    /**
     * Fruits still to spawn. dropFruits sets it to 8, and decrementCount lowers it only when the
     * pool handed out a fruit.
     */
    public int fruitLeft;
    /**
     * A period of 2/50 = 0.04 s between fruit spawn attempts in updateFruitBasket.
     */
    public Timer fruitTimer;

    public t bubbleAnim;
    /**
     * showEggPrompt shows this frame for ad result 1 and noVideoFrame for result 2.
     */
    public e.c.a.y.b bubbleFrame;
    public e.c.a.y.b noVideoFrame;

    // uids of power-ups whose ad has been watched; "---" when none is pending
    public static String disabledIds;
    /**
     * removeTime is -1 when the item is never removed; otherwise it is the lifetime of
     * removeTimer. blinkStart is the elapsed time at which blinking starts.
     */
    public Timer removeTimer;
    public Timer blinkTimer;
    public float blinkStart;
    public float removeTime;
    public Timer blinkInterval;
    private boolean blinkStarted;

    /**
     * Uids of actors this egg has already damaged, so each one is hit only once. initAfterLoad
     * clears it.
     */
    public ObjectList<Integer> hitSet;

    /**
     * 3 s window during which ignoreCollisionsTimer keeps the item on the "ignoreCollisions"
     * layer.
     */
    public Timer pickupTimer;
    /**
     * Screen-mapped hero position and the (0, -1) offset used for the floating "+N" texts.
     */
    public Vec3 textPosition;
    public Vec3 textOffset;
    /**
     * When false, updateState skips vertical movement. setAlpha ties it to a nonzero gravity.
     */
    public boolean applyGravity = true;

    /**
     * Built-in list, used only when neither the entity nor powerUps.csv supplies "powerUpList".
     * Otherwise loadProperties replaces it with the comma-split value, and more than one entry
     * forces isEgg.
     */
    public String[] powerUpList = {
            "largeHealth",
            "mediumHealth",
            "smallHealth",
            "fruitBasket",
            "magnet",
            "maleGenie",
            "femaleGenie",
            "1up",
            "2up",
            "3up",
            "stone",
            "iceStone",
            "fireStone",
            "axe",
            "iceAxe",
            "fireAxe",
            "bolas",
            "boomerang",
            "glide_leaf",
            "watch_ad",
            "fb_share"
    };

    /**
     * Level-placed instance. init runs first because loadBubbles reads skeleton2, which
     * initSprites creates inside init.
     */
    public PowerUp(EntityData levelObject) {
        super(1112, levelObject);
        init();
        friction = 0.73f;
        damping = .8f;
        loadBubbles();
        hitSet = new ObjectList<>();

    }

    public static String pickRandomName() {
        return powerUpNames[AnalyticsTracker.randomIndex(powerUpNames.length)];
    }

    /**
     * The CSV is read only on the first call, until disposePools or resetStatics nulls the field.
     */
    public static void loadCountsConfig() {
        if (countsConfig == null) {
            countsConfig = new GameObjectConfig("Configs/GameObjects/powerUpsCount.csv");
        }
    }

    /**
     * An instance whose uid matches the stored value collects itself on its next updateState.
     */
    public static void setDisabledIds(String ids) {
        disabledIds = ids;
    }

    public static void disposePools() {
        if (powerUpsConfig != null) {
            powerUpsConfig.dispose();
        }
        powerUpsConfig = null;

        if (countsConfig != null) {
            countsConfig.dispose();
        }
        countsConfig = null;
    }

    /**
     * Drops the shared references without disposing them, unlike disposePools.
     */
    public static void resetStatics() {
        countsConfig = null;
        powerUpsConfig = null;
        powerUpNames = new String[]{"smallHealth", "fruitBasket", "iceAxe"};
        disabledIds = null;
    }

    /**
     * Events 606 and 607 are forwarded to spawner, so spawner must be set for them. Event 604
     * tosses the item up at -6. Event 612 also picks a sideways drift of 4 or -4 with equal odds.
     * The launch ends in updateState once visible2 is true.
     */
    @Override
    public void onMessage(int eventId, Actor entity) {
        switch (eventId) {
            case 606:
                spawner.onMessage(606, spawner);
                break;

            case 604:
                launching = true;
                previousPosition.y = -6f;
                break;
            case 612:
                launching = true;

                previousPosition.x = Math.random() <= .5f ? 4f : -4f;
                previousPosition.y = -6f;
                break;
            case 607:
                spawner.onMessage(607, spawner);
        }
    }

    /**
     * Each call replaces the spawner params and the 0.04 s timer.
     */
    public final void initFruitBasket() {
        fruitSpawner = new ActorParams();
        fruitTimer = new Timer(2f / 50f);
    }

    /**
     * Pooled instance built without level data. It skips init, so nothing is picked here; onLoad
     * configures it later through changePowerUp.
     */
    public PowerUp() {
        super(1112);
        GameAssets.loadPowerUps();
        skeleton2 = new ActorSkeleton(this, GameAssets.powerUpSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);

        loadPowerUpsConfig();
        loadCountsConfig();

        pickupTimer = new Timer(3);
        textPosition = new Vec3();
        textOffset = new Vec3(0, -1f);

        friction = 0.73f;
        damping = .8f;
        loadBubbles();
        hitSet = new ObjectList<>();
    }


    /**
     * The configs must be loaded before loadProperties reads their defaults. initSprites then
     * builds the skeleton and makes the random pick, which sets the currentName that
     * getDefaultCount looks up.
     */
    public void init() {
        GameAssets.loadPowerUps();

        loadPowerUpsConfig();
        loadCountsConfig();

        loadProperties();
        initSprites();
        fruitCount = getDefaultCount();
        isPreloaded();

        Debug.print("BagPack Full!!");

        pickupTimer = new Timer(3);
        textPosition = new Vec3();
        textOffset = new Vec3(0, -1);

    }

    public final void initSprites() {
        skeleton2 = new ActorSkeleton(this, GameAssets.powerUpSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        setupRandomPowerUp();
    }

    public final void loadPowerUpsConfig() {
        if (powerUpsConfig == null) {
            powerUpsConfig = new GameObjectConfig("Configs/GameObjects/powerUps.csv");
        }
    }

    /**
     * Sets the powerUpId and targetId pair for a name. Some names also do more: fruitBasket
     * creates its fruit spawner, genies and the magnet build a companion actor from a copy of this
     * definition, and lives items set a character-specific face. Any name without a case,
     * including "watch_ad", gets the stone ids.
     */
    public final void applyPowerUp(String name) {
        switch (name) {
            case "fruitBasket": {
                initFruitBasket();
                powerUpId = Ids.PowerUpIds.fruitBasketId;
                targetId = Ids.PowerUpIds.fruitBasketTarget;
                // Leaves MapManager's text entity list and clears keepAliveFlag.
                removeFromWorld();
                break;
            }
            case "maleGenie": {
                powerUpId = Ids.PowerUpIds.maleGenieId;
                targetId = Ids.PowerUpIds.maleGenieTarget;
                // createGenieEntity names the data "GeniePowerUpBOBO.<uid>", built from the simple
                // class name, this suffix and the uid.
                genieEntity = new GeniePowerUp(createGenieEntity(GeniePowerUp.class.getSimpleName() + "BOBO"), 1);
                break;
            }
            case "femaleGenie": {
                powerUpId = Ids.PowerUpIds.femaleGenieId;
                targetId = Ids.PowerUpIds.femaleGenieTarget;
                genieEntity = new GeniePowerUp(createGenieEntity(GeniePowerUp.class.getSimpleName() + "EVA"), 2);
                break;
            }
            case "1up":
                powerUpId = Ids.PowerUpIds.oneUpId;
                targetId = Ids.PowerUpIds.oneUpTarget;
                setFace("1up");
                removeFromWorld();
                break;
            case "2up":

                powerUpId = Ids.PowerUpIds.twoUpId;
                targetId = Ids.PowerUpIds.twoUpTarget;
                setFace("2up");
                removeFromWorld();
                break;
            case "3up":
                powerUpId = Ids.PowerUpIds.threeUpId;
                targetId = Ids.PowerUpIds.threeUpTarget;
                setFace("3up");
                removeFromWorld();
                break;
            case "magnet":

                powerUpId = Ids.PowerUpIds.magnetId;
                targetId = Ids.PowerUpIds.magnetTarget;
                // Unlike the genies, no suffix is added, so the data is named
                // "MagnetPowerUp.<uid>".
                genieEntity = new MagnetPowerUp(createGenieEntity(MagnetPowerUp.class.getSimpleName()));
                break;
            case "smallHealth":
                powerUpId = Ids.PowerUpIds.smallHealthId;
                targetId = Ids.PowerUpIds.smallHealthTarget;
                break;
            case "mediumHealth":
                powerUpId = Ids.PowerUpIds.mediumHealthId;
                targetId = Ids.PowerUpIds.mediumHealthTarget;
                break;
            case "largeHealth":
                powerUpId = Ids.PowerUpIds.largeHealthId;
                targetId = Ids.PowerUpIds.largeHealthTarget;
                break;
            case "axe":
                powerUpId = Ids.PowerUpIds.axeId;
                targetId = Ids.PowerUpIds.axeTarget;
                break;
            case "fireAxe":
                powerUpId = Ids.PowerUpIds.fireAxeId;
                targetId = Ids.PowerUpIds.fireAxeTarget;
                break;
            case "bolas":
                powerUpId = Ids.PowerUpIds.bolasId;
                targetId = Ids.PowerUpIds.bolasTarget;
                break;
            case "boomerang":
                powerUpId = Ids.PowerUpIds.boomerangId;
                targetId = Ids.PowerUpIds.boomerangTarget;
                break;

            case "stone":
                powerUpId = Ids.PowerUpIds.stoneId;
                targetId = Ids.PowerUpIds.stoneTarget;
                break;
            case "fireStone":
                powerUpId = Ids.PowerUpIds.fireStoneId;
                targetId = Ids.PowerUpIds.fireStoneTarget;
                break;
            case "iceStone":
                powerUpId = Ids.PowerUpIds.iceStoneId;
                targetId = Ids.PowerUpIds.iceStoneTarget;
                break;
            case "iceAxe":
                powerUpId = Ids.PowerUpIds.iceAxeId;
                targetId = Ids.PowerUpIds.iceAxeTarget;
                break;

            case "glide_leaf":
                powerUpId = Ids.PowerUpIds.glideLeafId;
                targetId = Ids.PowerUpIds.glideLeafTarget;
                break;

            case "fb_share":
                powerUpId = Ids.PowerUpIds.fbShareId;
                targetId = Ids.PowerUpIds.fbShareTarget;
                break;

            default:
                powerUpId = Ids.PowerUpIds.stoneId;
                targetId = Ids.PowerUpIds.stoneTarget;
        }
    }

    @Override
    public void updateState() {
        // disabledIds is shared by every PowerUp. The instance whose reward ("PowerUp" and its uid)
        // it holds is collected at once and sets it back to "---", so the entry is used only once.
        // This relies on loadProperties having set it; resetStatics leaves it null.
        if (hasWatchAd && disabledIds.equals(PowerUp.class.getSimpleName() + getUid())) {
            isCollected = true;
            disabledIds = "---";
            useCurrent();
        }
        // On a path, follow returns the direction into previousPosition, and movement is that
        // direction times currentSpeed. Gravity is not applied here.
        if (path != null) {
            previousPosition = path.follow(position, previousPosition, currentSpeed, pathType);
            position.x += previousPosition.x * currentSpeed;
            position.y += currentSpeed * previousPosition.y;
        } else {
            if (applyGravity) {
                UnitMovement.moveVerticalMasked(this, Collider.FLAG_DEATH);
            }

            // A flung egg moves by previousPosition every frame; launchUp gave it (±10, -12), so
            // negative y is upward. It tilts 3 degrees per frame against its sideways direction
            // while rotation is at most 90. Once y turns positive, meaning it is falling, and the
            // egg is visible2, the egg opens.
            if (isFlying) {
                position.x += previousPosition.x;
                position.y += previousPosition.y;
                if (rotation <= 90)
                    rotation -= GeometryUtils.sign(previousPosition.x) * 3;
                if (previousPosition.y > 0 && visible2) {
                    isFlying = false;
                    switchToPowerUp();
                    rotation = 0;
                }
            } else if (launching) {
                position.x += previousPosition.x;
                if (visible2) {
                    renderer.setLayerByName("layerPowerUp");
                    previousPosition.x = 0;
                    launching = false;
                }
            }
        }

        // Ends the 3 s collision-ignore window started by ignoreCollisionsTimer.
        if (pickupTimer.isExpired()) {
            stopAnimation();
        }

        skeleton2.unload();
        renderer.update();

        // An egg that is not yet showing its item keeps replaying its idle egg state.
        if (isEgg && skeleton2.originX != targetId) {
            updateIdle();
        }

        // A switch on a null String throws NullPointerException, so currentName must already be
        // set by setupRandomPowerUp or changePowerUp.
        switch (currentName) {
            case "fruitBasket":
                updateFruitBasket();
                break;
        }

        // The remove and blink timers exist only when removeTime is not -1.
        if (hasRemoveTimer()) {
            handleRemoveTimer();
            updateBlink();
        }
    }

    /**
     * Used when a fruitBasket is collected. The count is truncated for the text, so 7.0 shows "+7
     * Fruits". dropFruits then schedules 8 fruits at the basket and the count is zeroed.
     */
    public final void drawPopupText() {
        textPosition.setXY(GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x), GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getBottom()));

        MapManager.getInstance().addSprite("+" + (int) fruitCount + " Fruits", 2000, textPosition, textOffset, 255, 255, 0);
        SoundBank.playInBackground(Ids.InputIds.fruitCollectSound(), false);

        dropFruits();
        fruitCount = 0;
    }

    /**
     * alpha2 holds the gravity that loadProperties parses from "gravity", so setting it to 0 also
     * turns off vertical movement.
     */
    @Override
    public void setAlpha(float alpha2) {
        this.alpha2 = alpha2;
        applyGravity = this.alpha2 != 0;
    }

    @Override
    public void onUnhandledFloatSwitch(Switch ev, String name, float value) {
        if (name.equalsIgnoreCase("speed")) {
            currentSpeed = value;
        }
    }

    /**
     * The burst is drawn one draw order above the item, raised by the skeleton's height.
     */
    public final void spawnPickupText() {
        Vfx.spawnAwardBurst(this, position.x, position.y - skeleton2.getHeight(), drawOrder + 1);
    }

    /**
     * Each value is read from the entity's attributes, with the matching powerUps.csv field as a
     * string default.
     */
    public final void loadProperties() {
        Integer.parseInt(getConfig("jumpHeight", "" + powerUpsConfig.jumpHeight));
        Integer.parseInt(getConfig("jumpRange", "" + powerUpsConfig.jumpRange));

        isEgg = Boolean.parseBoolean(getConfig("isEgg", "" + powerUpsConfig.isEgg));
        powerUpList = getPowerUpList() != null ? getPowerUpList().split(",") : powerUpList;

        // depth holds the parsed "maxDownwardVelocity" and alpha2 the parsed "gravity".
        depth = Float.parseFloat(getConfig("maxDownwardVelocity", "" + powerUpsConfig.maxDownwardVelocity));
        alpha2 = Float.parseFloat(getConfig("gravity", "" + powerUpsConfig.gravity));
        currentSpeed = Float.parseFloat(getConfig("speed", "" + powerUpsConfig.speed));
        hasWatchAd = !AdManager.adsShownNow && Boolean.parseBoolean(getConfig("watchAd", "" + powerUpsConfig.watchAd));
        // Without an "applyGravity" attribute, gravity applies exactly when the gravity value is
        // nonzero.
        applyGravity = Boolean.parseBoolean(getConfig("applyGravity", String.valueOf(alpha2 != 0)));

        if (powerUpList.length > 1) {
            isEgg = true;
        }

        disabledIds = "---";

        hitDamage = Float.parseFloat(definition.attributes.getString("damage", "" + powerUpsConfig.damage));

        float dieBlinkDuration;
        if (definition != null) {
            removeTime = Float.parseFloat(definition.attributes.getString("removeTimer", "-1"));
            dieBlinkDuration = Float.parseFloat(definition.attributes.getString("dieBlinkTime", "3"));
        } else {
            removeTime = -1;
            dieBlinkDuration = 3;
        }

        // With removeTimer 10 and dieBlinkTime 3, blinking starts after 7 s and lasts until
        // removal at 10 s.
        blinkStart = removeTime - dieBlinkDuration;

        // -1 is the "never remove" value. The three timers exist only otherwise, and
        // hasRemoveTimer guards every use of them in updateState.
        if (removeTime != -1) {
            removeTimer = new Timer(removeTime);
            blinkTimer = new Timer(dieBlinkDuration);
            blinkInterval = new Timer(0.1f);
        }

        // Does nothing when removeTime is -1, since the timers were never created.
        resetBlinkTimer();
    }

    /**
     * value2 serves as both the z coordinate and the draw order.
     */
    public final void setPosition(Params value) {
        position.setXYZ(value.value0, value.value1, value.value2);
        drawOrder = value.value2;
    }

    /**
     * Needs skeleton2 to exist already. The two frames are looked up by the names
     * "netConnection_bubble" and "sorryNoVideo".
     */
    public final void loadBubbles() {
        loadShadow();
        bubbleAnim = skeleton2.hud.skeleton.b("netConnection_bubble");
        bubbleFrame = skeleton2.hud.skeleton.c(bubbleAnim.e().c(), "netConnection_bubble");
        noVideoFrame = skeleton2.hud.skeleton.c(bubbleAnim.e().c(), "sorryNoVideo");

    }

    @Override
    public void render(e.b.a.u.r.e_2 q, Vec3 cameraPos) {
        // updateBlink toggles hiddenFlag, which makes the item flash.
        if (!hiddenFlag) {
            AnimationController.applyWithMode(q, skeleton2.hud.skeleton, cameraPos);
        }
    }

    /**
     * Resets a pooled instance to fixed values rather than config values: max downward velocity
     * 12, gravity 0.75, speed 3, no egg, collectable and no remove timer. fruitCount is looked up
     * by currentName, so changePowerUp must run first, as it does in onLoad.
     */
    public final void resetState2() {
        depth = 12f;
        alpha2 = 0.75f;
        currentSpeed = 3f;
        isEgg = false;
        isCollected = true;
        applyGravity = true;
        removeTime = -1f;
        fruitCount = getDefaultCount();
    }

    /**
     * Debug overlay: the power-up name is drawn 50 units above the item and the current animation
     * state name 75 units above.
     */
    @Override
    public void renderOverlay(e.b.a.u.r.e_2 q, Vec3 cameraPos) {
        if (path != null) {
            path.draw(q, cameraPos);
        }

        Bitmap.drawTextOffset(q, currentName, position.x, position.y + 50, cameraPos);

        String stateText = "anim: " + AnalyticsTracker.stateName(skeleton2.originX);
        Bitmap.drawTextOffset(q, stateText, position.x, position.y + 75, cameraPos);

        renderer.render(q, cameraPos);

        renderer.renderWithOffset(q, cameraPos);
        drawDebugLines(q, cameraPos);
    }

    public final void removeFromWorld() {
        MapManager.getInstance().removeTextEntity(this);
        keepAliveFlag = false;
    }

    /**
     * A selected character with no case leaves the face skin unchanged.
     */
    public void setFace(String name) {
        switch (SaveManager.selectedCharacter) {
            case addu:
                skeleton2.hud.skeleton.m("player", name + "Face");
                break;
            case paddu:
                skeleton2.hud.skeleton.m("player", name + "FacePaddu");
                break;
            case sumi:
                skeleton2.hud.skeleton.m("player", name + "FaceSumi");
        }
    }

    /**
     * The guard stops the opening from restarting while it plays. Turning off gravity keeps the
     * egg in place while it opens, and onAnimationEnd then shows targetId.
     */
    public final void switchToPowerUp() {
        if (skeleton2.originX != powerUpId) {
            applyGravity = false;
            renderer.setLayerByName("layerPowerUp");
            SoundBank.playInBackground(Ids.InputIds.switchSound, false);
            skeleton2.setState(powerUpId, false, 1);
        }
    }

    public final void shareFacebook() {
        Debug.log("*****FB_SHARING*****");
    }

    /**
     * genieEntity exists only for genie names, created in applyPowerUp. It receives event 603
     * before being moved to the hero and added to the map lists.
     */
    public final void spawnGenie() {
        clearPopup();
        LightingManager.resetTargets();
        genieEntity.onMessage(603, this);
        genieEntity.position.set(GameplayScreen.hero.position);
        EntityCreatorJA3.addElementEntityList(MapManager.getInstance(), genieEntity, "Genie");
        MapManager.getInstance().registerEntity(genieEntity);
        fruitCount = 0;
    }

    public final void activateGlide() {
        GameplayScreen.hero.startGlide();
    }

    public final void clearPopup() {
        SoundBank.playInBackground(Ids.InputIds.popupSound, false);
        GameplayScreen.hero.hidePopup();
    }

    /**
     * For a health item with fruitCount 7, the hero receives 7 fruits and the count drops to 0.
     */
    public final void cashOutFruits() {
        clearPopup();
        GameplayScreen.hero.addFruits(fruitCount);
        fruitCount = 0;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Collisions are ignored for 3 s. After that updateState calls stopAnimation, which restores
     * layerPowerUp.
     */
    public final void ignoreCollisionsTimer() {
        renderer.setLayerByName("ignoreCollisions");
        pickupTimer.restart();
    }

    // picks a random power-up from the list and shows its egg or its own animation
    public final void setupRandomPowerUp() {
        // currentName is set before applyPowerUp, so the later switches on it in updateState,
        // useCurrent and collectCurrent, and getDefaultCount, all see the picked entry.
        renderer.setLayerByName("layerPowerUp");
        // currentName is set before applyPowerUp, so the later switches on it in updateState,
        // useCurrent and collectCurrent, and getDefaultCount, all see the picked entry.
        applyPowerUp(currentName = pickRandomCurrent());
        if (targetId == 0) {
            ErrorReporter.report(currentName + " is an invalid PowerUp");
        }
        isCollected = false;
        // An ad-gated egg shows the watchAd skin. It also shows the item's skin in slot "_-02"
        // unless the name contains "up": "iceAxe" gets its skin, "2up" does not.
        if (isEgg) {
            if (hasWatchAd) {
                currentId = Ids.PowerUpIds.watchAdEggId;
                powerUpId = Ids.PowerUpIds.watchAdEggOpenId;
                if (!currentName.contains("up")) {
                    skeleton2.hud.skeleton.m("_-02", currentName);
                }
                skeleton2.hud.skeleton.m("watchAd", "watchAd");
            } else if (powerUpList.length > 1) {
                currentId = Ids.PowerUpIds.multiEggId;
            } else {
                currentId = Ids.PowerUpIds.singleEggId;
            }
        } else {
            // A plain item shows itself at once and is collectable unless an ad gates it.
            currentId = targetId;
            if (hasWatchAd) {
                skeleton2.hud.skeleton.m("watchAd", "watchAd");
            } else {
                isCollected = true;
            }
        }
        skeleton2.setState(currentId, false, -1);
    }

    /**
     * The position comes first, then the name and its ids. resetState2 comes after those because
     * it needs currentName to reset fruitCount.
     */
    @Override
    public void onLoad(Params params) {
        setPosition(params);
        changePowerUp(params.effect.label);
        resetState2();
        reset();
        setHidden(false);
    }

    /**
     * Works like spawnGenie, except the magnet is moved to the hero before it receives event 603.
     */
    public final void spawnMagnet() {
        SoundBank.playInBackground(Ids.InputIds.magnetSound, false);
        genieEntity.position.set(GameplayScreen.hero.position);
        genieEntity.onMessage(603, this);
        EntityCreatorJA3.addElementEntityList(MapManager.getInstance(), genieEntity, "Magnet");
        MapManager.getInstance().registerEntity(genieEntity);
        fruitCount = 0;
    }

    /**
     * Also passes null to bubbleAnim in place of the prompt frame that playEggAnimation set.
     */
    public final void stopAnimation() {
        renderer.setLayerByName("layerPowerUp");
        pickupTimer.stop();
        bubbleAnim.g(null);
    }

    /**
     * An unopened egg keeps its egg animation (currentId) until the opening (powerUpId) starts;
     * setState leaves a running animation alone.
     */
    public final void updateIdle() {
        if (skeleton2.originX != powerUpId) {
            skeleton2.setState(currentId, false, -1);
        }
    }


    /**
     * Opening alone does not make the egg collectable; onEvent 33 does that, unless an ad gates
     * the item.
     */
    @Override
    public void onAnimationEnd(int id) {
        if (id == powerUpId) {
            skeleton2.setState(targetId, false, -1);
        }
    }

    /**
     * Skips the random pick and the egg logic and shows the named item directly. Used for pooled
     * instances.
     */
    public final void changePowerUp(String name) {
        renderer.setLayerByName("ignoreCollisions");
        currentName = name;
        applyPowerUp(name);
        currentId = targetId;
        skeleton2.setState(currentId, false, -1);
    }

    /**
     * Always returns false; every effect happens as a side effect. An ad-gated item first requires
     * an exact renderer overlap, refreshing its bounds before the check and its renderer after it.
     */
    @Override
    public boolean canCollideWith(PooledActor b) {
        if (hasWatchAd) {
            renderer.updateBounds();
            boolean intersect = b.renderer.collidesWith(renderer);
            renderer.update();
            if (!intersect) {
                return false;
            }
        }

        // Type 11 is handled as the hero, type 906 opens an egg, and any other type takes egg
        // damage or can open the egg.
        switch (b.typeId) {
            case 11:
                if (GameplayScreen.hero.isDead()) return false;
                if (isEgg) {
                    if (isCollected) {
                        useCurrent();
                    } else {
                        // The first touch on an unopened egg launches it once; isFlying blocks a
                        // second launch. It opens after landing (see updateState).
                        if (skeleton2.originX == currentId && !isFlying) {
                            isFlying = true;
                            launchUp();
                            renderer.setLayerByName("playerBullet");
                        } else if (skeleton2.originX == targetId && hasWatchAd) {
                            showEggPrompt();
                        }
                    }
                } else {
                    if (isCollected) {
                        useCurrent();
                    } else if (hasWatchAd) {
                        showEggPrompt();
                    }
                }
                break;
            // Opens the egg on contact.
            case 906:
                if (isEgg && skeleton2.originX != targetId)
                    switchToPowerUp();
                break;
            default:
                // An egg damages each visible actor that is not dead or stunned, once per uid.
                if (isEgg && b.visible) {
                    if (!b.physicsBody.isDead() && !b.physicsBody.stunned && !hitSet.contains(b.uid)) {
                        hitSet.add(b.uid);
                        b.onHitDamage(null, hitDamage);
                    }
                }

                if ((isBlocking(b) || b.hidden)) {
                    if (isEgg) {
                        if (skeleton2.originX != targetId) {
                            switchToPowerUp();
                            // Sends event 602 to the actor that opened the egg.
                            b.onMessage(602, this);
                        }
                    }
                }
        }
        return false;
    }

    public final void resetBlinkTimer() {
        if (hasRemoveTimer()) {
            removeTimer.restart();
            blinkStarted = false;
        }
    }

    public final void useCurrent() {
        // Magnet and genies are taken only if the hero has none yet; otherwise the item stays.
        // fruitBasket skips setHidden(true) until updateFruitBasket has emptied it.
        switch (currentName) {
            case "magnet":
                if (!GameplayScreen.hero.magnetOwned) {
                    finishEffect();
                }
                break;
            case "fruitBasket":
                collectCurrent();
                ignoreCollisionsTimer();
                break;
            case "maleGenie":
            case "femaleGenie":
                if (!GameplayScreen.hero.genieOwned) {
                    finishEffect();
                }
                break;
            default:
                finishEffect();
        }
    }

    /**
     * The effect is applied before the item ignores collisions and hides.
     */
    public final void finishEffect() {
        collectCurrent();
        ignoreCollisionsTimer();
        setHidden(true);
    }

    /**
     * The partyShoot effect plays after the switch for every name, including unknown ones.
     */
    public final void collectCurrent() {
        switch (currentName) {
            case "largeHealth":
            case "smallHealth":
            case "mediumHealth":
                cashOutFruits();
                spawnPickupText();
                break;
            case "iceAxe":
            case "iceStone":
            case "fireAxe":
            case "fireStone":
            case "axe":
            case "bolas":
            case "stone":
            case "boomerang":
                consumeLife();
                break;
            case "magnet":
                spawnMagnet();
                spawnPickupText();
                break;
            case "glide_leaf":
                activateGlide();
                break;
            case "fruitBasket":
                drawPopupText();
                spawnPickupText();
                break;
            case "1up":
            case "2up":
            case "3up":
                collectLives();
                spawnPickupText();
                break;
            case "watch_ad":
                showWatchAdMessage();
                break;
            case "femaleGenie":
            case "maleGenie":
                spawnGenie();
                spawnPickupText();
                break;
            case "fb_share":
                shareFacebook();
                break;
            default:
                break;
        }
        Vfx.spawnAtPoint(Vfx.partyShoot, position, false, 1, this);
    }

    /**
     * The egg is flung toward the hero's facing, 10 sideways and 12 upward.
     */
    public final void launchUp() {
        previousPosition.y = -12;
        previousPosition.x = GameplayScreen.hero.facing == 1 ? 10 : -10;
    }

    @Override
    public void readKeepAlive() {
        // A missing "keepAlive" attribute counts as true.
        keepAliveFlag = Boolean.parseBoolean(definition.attributes.getString("keepAlive", "true"));
        if (keepAliveFlag) {
            MapManager.getInstance().addTextEntity(this);
        }
    }

    public final void showWatchAdMessage() {
        Debug.log("*****WATCHING AD*****");
    }

    @Override
    public void onHitDamage(Actor b, float damage) {

    }

    @Override
    public void onEvent(int id, float data, String s) {
        switch (id) {
            case 33:
                // Ad-gated items become collectable only through the disabledIds match in
                // updateState.
                if (!hasWatchAd) {
                    isCollected = true;
                }
                break;
        }
    }

    /**
     * Entities with a "parentWave" attribute are not added to the map lists here.
     */
    @Override
    public void initAfterLoad() {
        if (!definition.attributes.containsKey("parentWave")) {
            EntityCreatorJA3.addToList(MapManager.getInstance(), this, name);
            MapManager.getInstance().registerEntity(this);
        }

        if (path != null) {
            path.attach(this);
        }
        // loadProperties must come before the pick, because setupRandomPowerUp reads powerUpList,
        // isEgg and hasWatchAd. The pick made here replaces any pick made during construction.
        loadProperties();
        setupRandomPowerUp();

        loadCountsConfig();
        // Recomputed now that currentName holds the new pick.
        fruitCount = getDefaultCount();
        bubbleAnim.g(null);

        hitSet.clear();
    }

    public boolean hasRemoveTimer() {
        return removeTime != -1.0f;
    }

    public final void showEggPrompt() {
        // The ad key is the same "PowerUp" plus uid string that updateState compares with
        // disabledIds. Result 1 shows the bubble, 2 shows the no-video frame, 3 ignores collisions
        // and pauses, and any other value does nothing.
        int res = AdManager.tryShowRewardedVideo(PowerUp.class.getSimpleName() + getUid(), false, "PowerUpEgg_" + currentName, null, null);
        switch (res) {
            case 1: {
                playEggAnimation(bubbleFrame);
                break;
            }
            case 2: {
                playEggAnimation(noVideoFrame);
                break;
            }
            case 3: {
                ignoreCollisionsTimer();
                StateManager.dispatchPause();
                break;
            }
        }
    }

    /**
     * The 3 s collision ignore keeps the prompt from retriggering every frame. stopAnimation
     * removes the frame afterwards.
     */
    public final void playEggAnimation(e.c.a.y.b frame) {
        SoundBank.play(Ids.InputIds.eggSound, volumeFactor, false);
        bubbleAnim.g(frame);
        ignoreCollisionsTimer();
    }

    public final void clearVisible() {
        hiddenFlag = false;
    }

    /**
     * The disposing flag stops nested calls from re-entering while the genie is validated. It is
     * cleared at the end, so a later validate runs again.
     */
    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;

        if (genieEntity != null) {
            genieEntity.validate();
        }
        genieEntity = null;

        if (pickupTimer != null) {
            pickupTimer.clearBusy();
        }
        pickupTimer = null;

        super.validate();

        disposing = false;
    }

    /**
     * Used for throwable items. fruitCount becomes the value that Inventory.addItem returns for
     * this name and amount.
     */
    public final void consumeLife() {
        SoundBank.playInBackground(Ids.InputIds.magnetSound, false);

        fruitCount = Inventory.addItem(currentName, (int) fruitCount);

        StateManager.setOverlay1();
    }


    /**
     * Each expiry of fruitTimer tries to spawn one fruit. When none are left, the basket stops,
     * puffs smoke and hides.
     */
    public final void updateFruitBasket() {
        if (fruitTimer.isExpired()) {
            decrementCount();
            if (fruitLeft <= 0) {
                fruitTimer.stop();
                Vfx.spawnAtPoint(Vfx.smokey, position, false, 1, this);
                setHidden(true);
            }
        }
    }

    /**
     * If the pool hands out nothing, the count stays the same and the next expiry tries again.
     */
    public final void decrementCount() {
        if (Fruit.obtainFromPool(fruitSpawner, true) != null) {
            fruitLeft--;
        }
    }

    public final void collectLives() {
        SoundBank.playInBackground(Ids.InputIds.fruitCollectSound(), false);
        // Lives are capped at 10. With 9 lives and a count of 3, the count becomes 1 and the text
        // reads "+1 Life". At 10 lives the count becomes 0, and 100 score is given instead.
        if (SaveManager.getLives() + fruitCount > 10) {
            fruitCount = 10 - SaveManager.getLives();
        }

        textPosition.setXY(GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x), GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getBottom()));

        if (fruitCount > 0) {

            SaveManager.addLives((int) fruitCount);

            if (fruitCount == 1) {
                MapManager.getInstance().addSpriteScaled("+" + (int) fruitCount + " Life", 2000, textPosition, textOffset, 0, 255, 0, .8f);
            } else {
                MapManager.getInstance().addSpriteScaled("+" + (int) fruitCount + " Lives", 2000, textPosition, textOffset, 0, 255, 0, .8f);
            }
        } else {
            Inventory.addScore(100, null);
            MapManager.getInstance().addSpriteScaled("+100 Fruits", 2000, textPosition, textOffset, 0, 255, 0, .8f);

        }
        fruitCount = 0;
    }

    /**
     * Blinking starts once removeTimer's elapsed time reaches blinkStart. When blinkTimer runs
     * out, clearVisible leaves the item shown; until then, each blinkInterval expiry toggles
     * hiddenFlag.
     */
    public final void updateBlink() {
        if (!blinkStarted && removeTimer.getElapsedSeconds() >= blinkStart) {
            blinkStarted = true;
            blinkTimer.restart();
            blinkInterval.restart();
        }

        if (blinkTimer.isExpired()) {
            blinkTimer.stop();
            clearVisible();
        }

        if (blinkInterval != null) {
            if (blinkInterval.isExpired()) {
                hiddenFlag = !hiddenFlag;
            }
        }
    }

    public final void handleRemoveTimer() {
        if (removeTimer.isExpired()) {
            removeTimer.stop();
            setHidden(true);
        }
    }

    /**
     * Copies this item's attributes into new data named "<genieName>.<uid>". keepAlive is removed
     * so the copy does not inherit this item's setting.
     */
    public final EntityData createGenieEntity(String genieName) {
        EntityData genieElement = new EntityData();

        genieElement.resetDefaults();

        if (definition != null) {
            GeometryUtils.copyMap(definition.attributes, genieElement.attributes);
        }

        genieElement.name = genieName + "." + getUid();
        genieElement.attributes.remove("keepAlive");

        return genieElement;
    }


    /**
     * The spawn point is the item's current x and y; fruitCount has no effect on the 8 fruits.
     */
    public final void dropFruits() {
        FruitsHud.hideIfIdle();
        fruitLeft = 8;
        float[] values = new float[2];
        values[0] = position.x;
        values[1] = position.y;
        fruitSpawner.setValues(values);

        fruitTimer.restart();
    }

    /**
     * && binds tighter than ||, so the actor blocks when it is dead, or when it is stunned while
     * still moving sideways.
     */
    public final boolean isBlocking(PooledActor b) {
        if (b.visible) {
            if (b.physicsBody.isDead()
                    || b.physicsBody.stunned
                    && b.physicsBody.previousPosition.x != 0) {

                return true;
            }
        }
        return false;
    }


    /**
     * Reads from definition, so it needs a definition to be present.
     */
    public final String getConfig(String key, String defaultValue) {
        return definition.attributes.getString(key, defaultValue);
    }

    @Override
    public void onReady() {
        // Routed through onMessage, which forwards event 607 to spawner.
        if (spawner != null) {
            onMessage(607, this);
        }

        // Instances with no definition are the pooled ones built by the no-argument constructor,
        // and go back to PooledActor.pool.
        if (definition == null) {
            PooledActor.pool.release(this);
        }
    }

    /**
     * The entity attribute wins over the CSV value. If both are missing the result may be null, in
     * which case loadProperties keeps the built-in list.
     */
    public final String getPowerUpList() {
        return getConfig("powerUpList", powerUpsConfig.properties.get("powerUpList"));
    }

    /**
     * A name missing from powerUpsCount.csv gets 7.
     */
    public final float getDefaultCount() {
        return Float.parseFloat(countsConfig.properties.getString(currentName, "7"));
    }

    public final String pickRandomCurrent() {
        return powerUpList[AnalyticsTracker.randomIndex(powerUpList.length)];
    }

    public final boolean isPreloaded() {
        return false;
    }
}
