/*
 * Turns level-data entries into game actors and registers them with the map. Object entries get an
 * EntityData and pass through createGameObject into getGameObject, which picks a class from the
 * entry name; the private createGameObject then stores the result in MapManager's lists and maps.
 * Names with no exact match fall back to substring routing through the enemy, platform and
 * power-up helpers. Custom objects, GUI entries, colliders and externally created entities arrive
 * through the other EntityFactory callbacks. State is shared through MapManager's instance list
 * allEntities and pendingColliders, its static maps, and GameplayScreen.hero.
 */
package com.taltavik.newgameproject;

import game.core.Actor;
import game.core.PooledActor;
import game.core.EntityFactory;
import game.core.GeometryUtils;
import game.core.HudScene;
import game.core.MapManager;
import game.core.Switch;
import game.core.TimedLabel;
import app.camera.CameraManager;
import app.camera.TimedMoverNode;
import game.cinematic.Cinematic;
import game.cinematic.InputDebugger;
import app.collider.Collider;
import app.debug.Debug;
import game.assets.ActivationTrigger;
import game.assets.BoneFollower;
import game.assets.BoulderEnemy;
import game.assets.BreakableObject;
import game.assets.BubbleGenerator;
import game.assets.BulletSpawner;
import game.assets.CameraFollower;
import game.assets.Cannon;
import game.assets.EnemyBeam;
import game.assets.EntityData;
import game.assets.FlutterEffect;
import game.assets.FlyingCreature;
import game.assets.FormationAttackVfx;
import game.assets.LevelExit;
import game.assets.MovingPlatform;
import game.assets.ObjectSpawner;
import game.assets.SortedScene;
import game.assets.Spring;
import game.assets.Stream;
import game.assets.HazardEntity;
import game.assets.VelocityEntity;
import game.assets.WaveSpawnEntity;
import game.assets.WaveSpawner;
import game.autorun.AutorunCharacter;
import game.assets.Catapult;
import game.layer.PowerUpLayer;
import game.layer.challenge.ExpandLayer;
import game.layer.challenge.CollectLayer;
import game.layer.challenge.EnemyLayer;
import game.layer.challenge.FixedLayer;
import game.layer.challenge.GateLayer;
import game.layer.challenge.TowerLayer;
import app.game.pickup.Artifact;
import app.game.pickup.Fruit;
import app.game.pickup.FruitPickup;
import app.game.pickup.GoldenApplePickup;
import app.game.pickup.TreasureChest;
import app.enemy.state.FireBallEnemy;
import app.enemy.state.FireTrapEnemy;
import game.layer.MainLayer;
import app.enemy.state.SmasherEnemy;
import app.game.level.action.GiantCrab;
import app.game.player.action.EagleBoss;
import app.battle.action.MummyBoss;
import app.game.ai.states.RhinoBoss;
import app.game.ai.states.WalkingBomb;
import app.behavior.state.AnglerFishEnemy;
import app.enemy.ai.condition.GorillaEnemy;
import enemy.semiboss.states.GiantScorpionEnemy;
import app.enemy.ai.state.WhiteMonkeyEntity;
import enemy.aerial.DragonflyEnemy;
import enemy.aerial.EagleEnemy;
import enemy.aerial.FlyingBugEnemy;
import enemy.aerial.HoneybeeEnemy;
import enemy.aerial.VultureEnemy;
import enemy.aerial.bat.BatEnemy;
import app.enemy.beetle.BeetleEnemy;
import app.enemy.seagull.SeagullEnemy;
import app.enemy.ArmadilloEnemy;
import app.enemy.FireplantEnemy;
import app.enemy.MineCartEnemy;
import app.enemy.MineEnemy;
import app.enemy.PoisonPlantEnemy;
import app.enemy.ScorpionEnemy;
import app.enemy.SnailEnemy;
import app.enemy.TurtleEnemy;
import enemy.ground.boar.BoarEnemy;
import app.enemy.maneater.ManEaterEnemy;
import app.enemy.mole.MoleEnemy;
import app.enemy.monkey.MonkeyEnemy;
import app.enemy.peashooter.PeashooterEnemy;
import app.enemy.penguin.PenguinEnemy;
import enemy.snake.SnakeEnemy;
import app.enemy.states.SpiderEnemy;
import app.enemy.spiky.SpikyEnemy;
import sniper.marker.SniperMarker;
import enemy.water.CrabEnemy;
import enemy.water.PiranhaEnemy;
import enemy.water.PufferFishEnemy;
import enemy.water.SharkEnemy;
import game.entity.fishai.FishEnemy;
import app.enemy.jellyfish.JellyfishEntity;
import app.enemy.parentfish.ParentFishEntity;
import enemies.shellfish.ShellfishEnemy;
import enemies.swordfish.SwordfishEnemy;
import app.laser.LaserNode;
import game.actors.special.ChallengeNpc;
import game.actors.special.CheckPoint;
import game.actors.special.DirectionCharacter;
import game.actors.special.RescueCharacter;
import app.game.hazard.BarrelPlatform;
import app.game.hazard.BoneVehicle;
import app.game.hazard.BreakablePlatform;
import app.game.hazard.CrusherPlatform;
import app.game.hazard.FallingHazard;
import app.game.hazard.FallingPlatform;
import app.game.hazard.FixedPlatform;
import app.game.hazard.FlyingPlatform;
import app.game.hazard.RollerCoasterCar;
import app.game.hazard.RotatingPlatform;
import app.game.hazard.SlidingPlatform;
import app.game.hazard.SpikyPlatform;
import app.game.hazard.TimedPlatform;
import app.game.progress.Player;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.player.pet.BabyDragonPlayer;
import game.player.dolphin.DolphinPlayer;
import game.pet.frog.FrogPet;
import game.pet.minecart.MineCartLevel;
import game.pet.OstrichPet;
import app.player.pet.PolarBear;
import app.powerup.GeniePowerUp;
import app.powerup.PowerUp;
import game.layer.SkillLayer;
import app.level.boss.BoomerangLevel;
import app.level.boss.BoxBullet;
import app.level.boss.BreakableFire;
import app.level.boss.BulletShooter;
import app.level.boss.FallingRock;
import app.level.boss.GrabbableObject;
import app.level.boss.WorldBossLevel;
import app.water.WaterLayer;
import app.enemy.projectile.FruitBomb;
import app.core.CustomMap;
import app.core.IterCursor;
import app.core.TextResources;

/**
 * Holds no fields of its own; every method writes into the MapManager passed in, MapManager's
 * static maps, or GameplayScreen.hero.
 */
public class EntityCreatorJA3 implements EntityFactory
{
    /**
     * Registers an actor for lookup. The list entry is skipped if the actor is already present,
     * and the name entry is skipped if the name is null or already mapped, so the first actor
     * registered under a name keeps it.
     */
    public static void addElementEntityList(MapManager mapManager, Actor entity, String name)
    {
        if (!mapManager.allEntities.contains(entity))
        {
            mapManager.allEntities.add(entity);
        }

        // Unlike the direct puts elsewhere in this class, this never overwrites an existing
        // entityMap entry.
        if (name != null && !MapManager.entityMap.containsKey(name))
        {
            MapManager.entityMap.put(name, entity);
        }
    }

    public static void addElementCollisionList(MapManager mapManager, PooledActor obj)
    {
    }

    /**
     * Adds the actor to the entity list and name map, then passes it to the collision hook as a
     * PooledActor.
     */
    public static void addToList(MapManager mapManager, Actor entity, String name)
    {
        addElementEntityList(mapManager, entity, name);
        // The cast runs before the call, so an entity that is not an PooledActor throws
        // ClassCastException here, after it has already been added to allEntities.
        addElementCollisionList(mapManager, (PooledActor) entity);
    }

    /**
     * Builds an enemy-like actor from a normalised name, or returns null when no case matches.
     * Names are matched after uppercasing, cutting at the first '.', and trimming, so
     * "enemyCrab.3" matches ENEMYCRAB. Reached from getGameObject's default branch whenever the
     * name contains ENEMY.
     */
    private Actor createEnemyObject(MapManager mapManager, EntityData data) {

        String dataName = data.name.toUpperCase();
        if (dataName.contains(".")) dataName = dataName.substring(0, dataName.indexOf('.'));
        dataName = dataName.trim();

        Actor entity = null;
        switch (dataName) {
            case "ENEMYCRAB":
                entity = new CrabEnemy(data);
                break;
            case "ENEMYMINECART":
                entity = new MineCartEnemy(data);
                break;
            case "ENEMYPENGUIN":
                entity = new PenguinEnemy(data);
                break;
            case "ENEMYSPIKY":
                entity = new SpikyEnemy(data);
                break;
            case "ENEMYRHINO":
                entity = new RhinoBoss(data);
                break;
            case "ENEMYGIANTEAGLE":
                entity = new EagleBoss(data);
                break;
            case "ENEMYPIRANHA":
                entity = new PiranhaEnemy(data);
                break;
            case "ENEMYPUFFERFISH":
                entity = new PufferFishEnemy(data);
                break;
            case "ENEMYGIANTCRAB":
                entity = new GiantCrab(data);
                break;

            case "ENEMYEAGLE":
                entity = new EagleEnemy(data);
                break;

            case "ENEMYHONEYBEE":
                entity = new HoneybeeEnemy(data);
                break;

            case "ENEMYFIREPLANT":
                entity = new FireplantEnemy(data);
                break;

            case "ENEMYDRAGONFLY":
                entity = new DragonflyEnemy(data);
                break;

            case "ENEMYSMASHER":
                entity = new SmasherEnemy(data);
                break;

            case "ENEMYFLYINGBUG":
                entity = new FlyingBugEnemy(data);
                break;

            case "ENEMYBEETLE":
                entity = new BeetleEnemy(data);
                break;

            case "ENEMYPEASHOOTER":
                entity = new PeashooterEnemy(data);
                break;

            case "ENEMYGIANTSCORPION":
                entity = new GiantScorpionEnemy(data);
                break;

            case "ENEMYTURTLE":
                entity = new TurtleEnemy(data);
                break;

            case "ENEMYSHELLFISH":
                entity = new ShellfishEnemy(data);
                break;

            case "ENEMYFIRETRAP":
                entity = new FireTrapEnemy(data);
                break;

            case "ENEMYMONKEY":
                entity = new MonkeyEnemy(data);
                break;

            case "ENEMYSNAKE":
                entity = new SnakeEnemy(data);
                break;

            case "ENEMYANGLERFISH":
                entity =new AnglerFishEnemy(data);
                break;

            case "ENEMYSEAGULL":
                entity = new SeagullEnemy(data);
                break;

            case "ENEMYSNAIL":
                entity = new SnailEnemy(data);
                break;

            case "ENEMYSPIDER":
                entity = new SpiderEnemy(data);
                break;

            case "ENEMYWHITEMONKEY":
                entity = new WhiteMonkeyEntity(data);
                break;

            case "ENEMYARMADILLO":
                entity = new ArmadilloEnemy(data);
                break;

            case "ENEMYGORILLA":
                entity = new GorillaEnemy(data);
                break;

            case "ENEMYMUMMY":
                entity = new MummyBoss(data);
                break;

            case "ENEMYJELLYFISH" :
                entity = new JellyfishEntity(data);
                break;

            case "ENEMYBAT":
                entity = new BatEnemy(data);
                break;

            case "ENEMYSHARK":
                entity = new SharkEnemy(data);
                break;

            case "ENEMYFIREBALL":
                entity = new FireBallEnemy(data);
                break;

            case "ENEMYSWORDFISH":
                entity = new SwordfishEnemy(data);
                break;

            case "ENEMYBOAR":
                entity = new BoarEnemy(data);
                break;

            case "ENEMYCOMMONFISH":
                entity = new FishEnemy(data);
                break;

            // These names also contain PLATFORM. getGameObject checks ENEMY first, so they arrive
            // here rather than in createPlatformObject. The integer passed to SpikyPlatform is 0
            // for the base name and 1, 2, 3 for the A, B, C suffixes.
            case "PLATFORMENEMYSPIKES":
                entity = new SpikyPlatform(data, 0);
                break;

            case "PLATFORMENEMYSPIKESA":
                entity = new SpikyPlatform(data, 1);
                break;

            case "PLATFORMENEMYSPIKESB":
                entity = new SpikyPlatform(data, 2);
                break;

            case "PLATFORMENEMYSPIKESC":
                entity = new SpikyPlatform(data, 3);
                break;

            case "ENEMYSCORPION":
                entity = new ScorpionEnemy(data);
                break;

            case "ENEMYMOLE":
                entity = new MoleEnemy(data);
                break;

            case "ENEMYVULTURE":
                entity = new VultureEnemy(data);
                break;

            case "ENEMYMANEATER" :
                entity = new ManEaterEnemy(data);
                break;

            case "ENEMYPOISONPLANT":
                entity = new PoisonPlantEnemy(data);
                break;

            // Built through the MapManager singleton rather than the mapManager argument, from the
            // entry's animation data.
            case "ENEMYCUSTOMANIM":
                entity = MapManager.getInstance().createCustomAnimation(data.getAnimationData());
                break;

            case "ENEMYMINE":
                entity = new MineEnemy(data);
                break;

            default:
                entity = null;
                break;
        }
        // Queues the body of each enemy created here on pendingColliders. An unknown name yields
        // null and queues nothing.
        if (entity != null) mapManager.pendingColliders.add(entity.physicsBody);
        return entity;
    }

    /**
     * Expects dataName to be normalised already; getGameObject passes its uppercased,
     * dot-stripped, trimmed name. Every path assigns an actor, so this never returns null. Exact
     * base names are matched first. The default branch writes a platformType attribute into the
     * shared EntityData before constructing.
     */
    private Actor createPlatformObject(EntityData data, String dataName) {

        Actor entity = null;
        switch (dataName) {
            case "PLATFORMTURTLE":
                entity = new FixedPlatform(data);
                break;

            case "PLATFORMLIFT":
                entity = new SlidingPlatform(data);
                break;

            case "PLATFORMDESCENDING":
                entity = new FallingPlatform(data);
                break;

            case "PLATFORMDOLPHIN":
                entity = new FlyingPlatform(data);
                break;

            case "PLATFORMPATHFOLLOWING":
                entity = new RotatingPlatform(data);
                break;

            case "PLATFORMINOUT":
                entity = new TimedPlatform(data);
                break;

            case "PLATFORMFOUNTAIN":
                entity = new CrusherPlatform(data);
                break;

            case "PLATFORMCABLECART":
                entity = new BoneVehicle(data);
                break;

            case "PLATFORMCOLLAPSING":
                entity = new BreakablePlatform(data);
                break;

            case "PLATFORMFLOATINGONWATER":
                entity = new BarrelPlatform(data);
                break;

            case "VSHAPEPLATFORM":
                entity = new FallingHazard(data);
                break;
            default:
                // Variants carry their type as a suffix of the base platform name
                if (dataName.contains("COLLAPSING")) {
                    // For example, "PLATFORMCOLLAPSINGICE" has "PLATFORMCOLLAPSING" removed and
                    // gets platformType "ICE". The checks run in the order COLLAPSING, FOLLOWING,
                    // DESCENDING, so a name holding two of these words takes the first match.
                    String platformType = dataName.replace("PLATFORMCOLLAPSING", "");
                    data.attributes.put("platformType", platformType);
                    entity = new BreakablePlatform(data);
                } else if (dataName.contains("FOLLOWING")) {
                    String platformType = dataName.replace("PLATFORMPATHFOLLOWING", "");
                    data.attributes.put("platformType", platformType);
                    entity = new RotatingPlatform(data);
                } else if (dataName.contains("DESCENDING")) {
                    String platformType = dataName.replace("PLATFORMDESCENDING", "");
                    data.attributes.put("platformType", platformType);
                    entity = new FallingPlatform(data);
                } else {
                    // Any remaining PLATFORM name becomes a SlidingPlatform. "PLATFORMLIFTB" gives
                    // platformType "B", but a name without "PLATFORMLIFT", such as "PLATFORMXYZ",
                    // keeps its whole text as platformType.
                    String platformType = dataName.replace("PLATFORMLIFT", "");
                    data.attributes.put("platformType", platformType);
                    entity = new SlidingPlatform(data);
                }
                break;
        }
        return entity;
    }

    /**
     * Reached from getGameObject when the uppercased name contains POWERUP; the exact name
     * POWERUPS is handled earlier and never gets here. A null return makes the caller log that the
     * entity could not be created.
     */
    private Actor createPowerUp(EntityData data)
    {
        // Unlike the other helpers, this works on the raw name, not an uppercased copy. The
        // "PowerUp" removal below is therefore case-sensitive: "StonePowerUp.2" becomes "Stone",
        // while "POWERUPSTONE" stays unchanged.
        String dataName = data.name;
        if (dataName.contains(".")) dataName = dataName.substring(0, dataName.indexOf('.'));
        dataName = dataName.trim();
        dataName = dataName.replace("PowerUp", "");

        // The stripped name overwrites any powerUpList attribute the entry already had, so PowerUp
        // receives the name-derived list.
        data.attributes.put("powerUpList", dataName);

        if (data.attributes.get("powerUpList") != null)
        {
            String powerupList = data.attributes.get("powerUpList").toLowerCase();

            // Matching is done on a lowercased copy, so "Stone" and "POWERUPSTONE" both contain
            // "stone" and yield no actor.
            if(powerupList.contains("stone") || powerupList.contains("bolas") || powerupList.contains("axe") || powerupList.contains("boomerang"))
            {
                return null;
            }
        }

        PowerUp powerup = new PowerUp(data);
        return powerup;
    }

    /**
     * Handles custom map objects. The name is uppercased and cut at the first '.' but not trimmed,
     * unlike the game-object path, so surrounding spaces prevent a match and lead to the log in
     * the default branch.
     */
    @Override
    public void createCustomObject(MapManager mapManager, CustomMap<String, String> values, String type) {
        EntityData data = new EntityData();
        data.loadSprite(mapManager, values);
        String dataName = data.name.toUpperCase();
        if (dataName.contains("."))
            dataName = dataName.substring(0, dataName.indexOf("."));
        switch (dataName) {
            case "WATER": {
                WaterLayer waterLayer = new WaterLayer(data);
                addToList(mapManager, waterLayer, waterLayer.name);
                break;
            }
            case "TESTCONVEX":
            {
                String[] verticesPos = GeometryUtils.splitString(values.get("vertices"), "),(");
                String []edgePos = GeometryUtils.splitString(values.get("edges"), "),(");

                float [][] vertices = GeometryUtils.parseVectors(verticesPos);
                float [][] edgeVertices = GeometryUtils.parseVectors(edgePos);

                float[][] vert = GeometryUtils.chainPolygon(vertices, edgeVertices);
                boolean isClockWise = GeometryUtils.windingOrder(vert) == 1;
            }
            // falls through into the roller coaster creation
            case "ROLLERCOASTER":
                // Both attributes are lists of points joined by "),(". They are parsed into float
                // pairs, and chainPolygon joins the vertices and edges into the track path the car
                // is built on.
                String[] verticesPosition = GeometryUtils.splitString(values.get("vertices"), "),(");
                String[] verticesEdge = GeometryUtils.splitString(values.get("edges"), "),(");
                float[][] verticesFloat = GeometryUtils.parseVectors(verticesPosition);
                float[][] edgeVerticesFloat = GeometryUtils.parseVectors(verticesEdge);
                float[][] vertices = GeometryUtils.chainPolygon(verticesFloat,edgeVerticesFloat);
                RollerCoasterCar car = new RollerCoasterCar(data, vertices);
                // Registered directly rather than through addToList. The list entry is added
                // without a duplicate check, and the map entry replaces any existing actor with
                // the same name.
                mapManager.allEntities.add(car);
                MapManager.entityMap.put(data.name, car);
                car.name = data.name;
                mapManager.addTextEntity(car);
                break;

            // Camera and navigation nodes go to CameraManager only; no actor is added to
            // MapManager for them.
            case "CAMERA_NODE":
                CameraManager.addNodeAtFront(data.position, values, data);
                break;

            case "LEVELSELECTNODE":
                CameraManager.addDynamicNode(data.position, values, data);
                break;

            case "TELEPORTNODE":
                CameraManager.addAreaNode(data.position, values, data);
                break;
            case "BOSSRUSH":
                CameraManager.addNode(data.position,values,data);
                break;
            // Anything unmatched is logged with the caller-supplied type and the raw name value,
            // at the same level 4 used for other creation failures.
            default:
                Debug.log("Can't create Entity:: type:" + type + ", name:" + values.get("name"), (short) 4);
        }
    }

    /**
     * Loads an animated skeleton for the one animated-button type and a sprite for every other
     * type.
     */
    @Override
    public void createGUIEntity(MapManager mapManager, CustomMap<String, String> values, String type) {
        EntityData data = new EntityData();

        // The literal is uppercased before comparing, so type must be exactly
        // "GUI_BUTTON_ANIMATED" in upper case; "GUI_Button_Animated" takes the sprite branch.
        if (!type.equals("GUI_Button_Animated".toUpperCase()))
        {
            data.loadSprite(mapManager, values);

        }
        else
        {
            data.loadSpine(values);
        }
    }

    /**
     * Entry point for object entries read from the map. It fills an EntityData from the raw
     * values, then hands it to the private overload that creates and registers the actor.
     */
    @Override
    public void createGameObject(MapManager mapManager, CustomMap<String, String> values) {
        EntityData data = new EntityData();
        data.loadSprite(mapManager, values);
        createGameObject(mapManager, data);
    }

    /**
     * Creates an object while the game is running by building the same raw values a map entry
     * would supply, with a fixed 60 by 60 bounds box and depth 15, then running the normal
     * creation path. Afterwards the new actor is looked up by name, updated once and registered
     * with the MapManager singleton.
     */
    public void createGameObjectOnRuntime(MapManager mapManager, String name, float posX, float posY)
    {
        Actor object;
        CustomMap<String, String> values = new CustomMap<String, String>();
        values.put("name", name);
        values.put("rotation","(0,0,0");
        values.put("bounds","(-30,-30,30,30)");
        values.put("scale","(1,1,1");
        values.put("position","("+posX+","+posY+",15)");
        values.put("type","gameObject");
        if (name.contains(".csv"))
        {
            // Only the text after the last '.' is removed, so "data\\enemies\\Crab.csv" gives str
            // "data\\enemies\\Crab", which also names the config to load.
            String str = name.substring(0, name.lastIndexOf('.'));
            CustomMap<String, String> map = TextResources.loadConfig(str);
            StringBuilder attributeBuilder = new StringBuilder();

            // Flattens the config into "key=value;" pairs in the map's key order, which becomes
            // the entry's attributes string.
            for (IterCursor cursor = map.keyIterator(); cursor.advance();)
            {
                attributeBuilder.append(cursor.getCurrent());
                attributeBuilder.append("=");
                attributeBuilder.append(map.get((String) cursor.getCurrent()));
                attributeBuilder.append(";");
            }
            // Drops the trailing ';' left by the loop, e.g. {hp=3, speed=2} becomes
            // "hp=3;speed=2". An empty config gives empty attributes.
            values.put("attributes", (attributeBuilder.substring(0, Math.max(0, -1 + attributeBuilder.length()))));
            // The name becomes the file part after the last backslash. Under an enemies path it
            // gets an "enemy" prefix unless it already holds that word in any case, so "Crab"
            // becomes "enemyCrab" and then matches ENEMYCRAB in createEnemyObject.
            if (str.contains("enemies"))
            {
                name = str.substring(str.lastIndexOf("\\") + 1).replace(".csv", "");
                if (!GeometryUtils.containsIgnoreCase(name, "enemy")) name = "enemy" + name;
            } else name = str.substring(str.lastIndexOf("\\") + 1).replace(".csv", "");

            values.put("name", name);
        } else values.put("attributes", "");
        createGameObject(mapManager, values);
        // Looks the actor up under the same name that went into values. If nothing was registered
        // under it, for example because the name matched no class, the update and registration are
        // skipped without error.
        if (MapManager.entityMap.containsKey(name))
        {
            object = MapManager.entityMap.get(name);
            object.update();
            MapManager.getInstance().registerEntity(object);
        }
    }

    /**
     * Maps a normalised entry name to a new actor, or returns null when nothing matches. Exact
     * names are checked first. The default branch then tests the substrings ENEMY, PLATFORM and
     * POWERUP in that order, so the first word found decides the route. Apart from PLAYER,
     * registration is left to the caller.
     */
    public Actor getGameObject(MapManager mapManager, EntityData data) {

        String dataName = data.name.toUpperCase();
        if (dataName.contains(".")) dataName = dataName.substring(0, dataName.indexOf('.'));
        dataName = dataName.trim();

        Actor entity = null;
        switch (dataName) {
            case "DOLPHIN":
                entity = new DolphinPlayer(data);
                break;

            // The actor comes from HudScene.getInstance with this entry's data rather than from a
            // constructor.
            case "GLOBALOBJECT":
                entity = ((HudScene.getInstance(data)));
                break;

            case "WATER":
                entity = new WaterLayer(data);
                break;

            case "MINECART":
                entity = new MineCartLevel(data);
                break;

            case "STREAM":
                entity = new Stream(data);
                break;

            case "WATERFRUIT":
                entity = new BulletShooter(data);
                break;

            case "CAMERAOBJECT":
                CameraFollower cameraObject = new CameraFollower(data);
                entity = cameraObject;
                break;

            case "LASERNODE":
                entity = new LaserNode(data);
                break;

            case "ROCKS":
                entity = new FallingRock(data);
                break;

            case "EMPTYOBJECT":
                entity = new MovingPlatform(data);
                break;

            case "CAMERAAUTOSCROLL":
                entity = new TimedMoverNode(data);
                break;

            case "JACKPOT":
                entity = new FruitPickup(data);
                break;

            case "RAREGOLDFRUIT":
                entity = new GoldenApplePickup(data);
                break;

            case "TREASURECHEST":
                entity = new TreasureChest(data);
                break;

            case "TORCH":
                entity = new BreakableFire(data);
                break;

            case "CUSTOMVFX":
                entity = new EnemyBeam(data);
                break;

            case "WALKINGBOMB":
                entity = new WalkingBomb(data);
                break;

            case "LEVELCHALLENGEMANAGER":

                // A missing type means RING. An unrecognised or empty type leaves entity null, so
                // the caller logs a creation failure. Here BONFIRE selects a TowerLayer, not the
                // top-level BONFIRE object (SkillLayer).
                String parameter = data.attributes.getOrDefault("type", "RING").trim().toUpperCase();
                switch (parameter) {
                    case "RING":
                        FixedLayer gameRings = new FixedLayer(data);
                        entity = gameRings;
                        break;

                    case "CHECKPOINT":
                        ExpandLayer checkpoint = new ExpandLayer(data);
                        entity = checkpoint;
                        break;

                    case "BREAK":
                        CollectLayer breakLayer = new CollectLayer(data);
                        entity = breakLayer;
                        break;

                    case "ENEMY":
                        EnemyLayer enemyLayer = new EnemyLayer(data);
                        entity = enemyLayer;
                        break;

                    case "BONFIRE":
                        TowerLayer tower = new TowerLayer(data);
                        entity = tower;
                        break;

                    case "SWITCH":
                        GateLayer gateLayer = new GateLayer(data);
                        entity = gateLayer;
                        break;
                }
                break;

            case "ADDITIVEOBJECTMANAGER":
                SortedScene sortedScene = new SortedScene(data);
                entity = sortedScene;
                break;

            case "CANNON":
                Cannon cannon = new Cannon(data);
                entity = cannon;
                break;

            case "BOULDER":
                BoulderEnemy boulder = new BoulderEnemy(data);
                entity = boulder;
                break;

            // WOOD and CATAPULT both build a Catapult from the same data.
            case "WOOD":
                Catapult wood = new Catapult(data);
                entity = wood;
                break;

            case "FORMATION":
                FormationAttackVfx formation = new FormationAttackVfx(data);
                entity = formation;
                break;

            case "FRUIT":
                Fruit fruit = new Fruit(data);
                entity = fruit;
                break;

            case "OBJECTSPAWNER":
                ObjectSpawner spawner = new ObjectSpawner(data);
                entity = spawner;
                break;

            case "ARTIFACT":
                Artifact artifact = new Artifact(data);
                entity = artifact;
                break;

            case "KEY":
                BoomerangLevel boomerangLevel = new BoomerangLevel(data);
                entity = boomerangLevel;
                break;

            case "SNIPERMARKER":
                SniperMarker sniperMarker = new SniperMarker(data);
                entity = sniperMarker;
                break;

            case "BABYDRAGON":
                BabyDragonPlayer babyDragonPlayer = new BabyDragonPlayer(data);
                entity = babyDragonPlayer;
                break;

            case "SIMPLEOBJECT":
                VelocityEntity velocityEntity = new VelocityEntity(data);
                entity = velocityEntity;
                break;

            case "SWINGOBJECT":
                GrabbableObject grabbableObject = new GrabbableObject(data);
                entity = grabbableObject;
                break;

            // The only exact-name case that queues its physics body on pendingColliders, as
            // createEnemyObject does for enemies.
            case "AUTORUNCHARACTER":
                AutorunCharacter autorunCharacter = new AutorunCharacter(data);
                entity = autorunCharacter;
                mapManager.pendingColliders.add(entity.physicsBody);
                break;

            case "BREAKABLEOBJECT":
                BreakableObject breakableObject = new BreakableObject(data);
                entity = breakableObject;
                break;

            case "PLAYER":
            {
                // The player is registered directly; no entity is returned for it
                (GameplayScreen.hero = new PlayerEntity(data)).syncMusicFlags();
                // The steps run in this order on the new hero: music flags, initPlayer,
                // loadFromData, then resetState. applyDefaults runs only when
                // GameplayScreen.getInstance() returns null.
                GameplayScreen.hero.initPlayer();
                GameplayScreen.hero.loadFromData(data, true);
                GameplayScreen.hero.resetState();
                if (GameplayScreen.getInstance() == null) {
                    GameplayScreen.hero.applyDefaults();
                }
                Actor playerEntity = GameplayScreen.hero;
                // Because entity stays null, the private createGameObject takes its null branch
                // for PLAYER and logs the creation message even though the hero is already
                // registered here.
                addToList(mapManager, playerEntity, playerEntity.name);
                break;
            }

            // A top-level BONFIRE gives a SkillLayer, while BONFIRE as a challenge-manager type
            // gives a TowerLayer.
            case "BONFIRE":
                entity = new SkillLayer(data);
                break;

            case "CATAPULT":
                entity = new Catapult(data);
                break;

            case "TUTORIAL":
                FlutterEffect flutterEffect = new FlutterEffect(data);
                entity = flutterEffect;
                break;

            case "GENIE":
                Actor genie = new GeniePowerUp(data, 1);
                entity = genie;
                break;

            case "HELPTEXT":
                TimedLabel timedLabel = new TimedLabel(data);
                entity = timedLabel;
                break;

            case "POWERUPS":
                PowerUp powerUp = new PowerUp(data);
                entity = powerUp;
                break;

            case "REWARDBASKET":
                WaveSpawnEntity waveSpawnEntity = new WaveSpawnEntity(1113, data);
                entity = waveSpawnEntity;
                break;

            case "DIRECTIONCHARACTER":
                DirectionCharacter directionCharacter = new DirectionCharacter(data);
                entity = directionCharacter;
                break;

            // CHALLENGECHECKPOINT and SHIP both produce a MainLayer from the entry data.
            case "CHALLENGECHECKPOINT":
                MainLayer worldLayer = new MainLayer(data);
                entity = worldLayer;
                break;

            case "RESCUECHARACTER":
                RescueCharacter rescueCharacter = new RescueCharacter(data);
                entity = rescueCharacter;
                break;

            case "FRUITBOMB":
                FruitBomb fruitBomb = new FruitBomb(data);
                entity = fruitBomb;
                break;

            case "TUTORIALPANEL":
                ActivationTrigger activationTrigger = new ActivationTrigger(data);
                entity = activationTrigger;
                break;

            case "OXYGENBUBBLEGENERATOR":
                BubbleGenerator bubbleGenerator = new BubbleGenerator(data);
                entity = bubbleGenerator;
                break;

            case "BULLETSPAWNER":
                BulletSpawner bulletSpawner = new BulletSpawner(data);
                entity = bulletSpawner;
                break;

            case "CHALLENGENPC":
                ChallengeNpc challengeNpc = new ChallengeNpc(data);
                entity = challengeNpc;
                break;

            case "OSTRICH":
                entity = new OstrichPet(data);
                break;

            case "HOVERBOARD":
                entity = new Player(data);
                break;

            case "PARENTFISH":
                ParentFishEntity parentFishEntity = new ParentFishEntity(data);
                entity = parentFishEntity;
                break;

            case "FROG":
                FrogPet frogPet = new FrogPet(data);
                entity = frogPet;
                break;

            case "SHIP":
                MainLayer mainLayer = new MainLayer(data);
                entity = mainLayer;
                break;

            case "LEVELCLEARDOOR":
                LevelExit levelExit = new LevelExit(data);
                entity = levelExit;
                break;

            case "DECORATIONBIRDS":
                FlyingCreature flyingCreature = new FlyingCreature(data);
                entity = flyingCreature;
                break;

            case "POLARBEAR":
                PolarBear polarBear = new PolarBear(data);
                entity = polarBear;
                break;

            case "BOX":
                BoxBullet boxBullet = new BoxBullet(data);
                entity = boxBullet;
                break;

            case "DOOR":
                WorldBossLevel worldBossLevel = new WorldBossLevel(data);
                entity = worldBossLevel;
                break;

            case "CHECKPOINTCHARACTER":
                CheckPoint checkPoint = new CheckPoint(data);
                entity = checkPoint;
                break;

            case "SPRING":
                entity = new Spring(data);
                break;

            case "RING":
                entity = new PowerUpLayer(data);
                break;

            case "DESERTTORNADO":
                entity = new HazardEntity(data);
                break;

            case "BUBBLEGENERATOR":
                entity = new BubbleGenerator(data);
                break;

            default:
                // A name containing none of the three words falls through with entity still null.
                if (dataName.contains("ENEMY")) {
                    entity = createEnemyObject(mapManager, data);

                } else if (dataName.contains("PLATFORM")) {
                    entity = createPlatformObject(data, dataName);
                    // The keepAlive attribute defaults to "true". Boolean.parseBoolean accepts
                    // only "true" in any case, so a value such as "yes" or "1" turns the flag off
                    // and the platform is not passed to addTextEntity.
                    entity.keepAliveFlag = Boolean.parseBoolean(data.attributes.getOrDefault("keepAlive", "true"));
                    if (entity.keepAliveFlag) MapManager.getInstance().addTextEntity(entity);

                } else if (dataName.contains("POWERUP")) {
                    entity = createPowerUp(data);
                }
        }
        return entity;
    }

    /**
     * Makes named colliders reachable through entityMap. This put replaces any actor already
     * stored under the same name.
     */
    @Override
    public void onColliderCreatedEvent(Collider collider, CustomMap<String, String> values)
    {
        MapManager.entityMap.put(collider.name,collider);
    }

    @Override
    public void onEntityCreatedEvent(MapManager mapManager, Actor entity) {

    }

    /**
     * Registers actors created outside this factory according to their type string. The tests use
     * contains and run in order, so WAVE_MANAGER must come before WAVE: "WAVE_MANAGER" also
     * contains "WAVE" and would otherwise go to the wall map. A type matching none of the tests is
     * ignored.
     */
    @Override
    public void onEntityCreatedEvent(MapManager mapManager, Actor entity, String type)
    {
        if (type.contains("WAVE_MANAGER"))
        {
            entity.syncMusicFlags();
            addToList(mapManager, entity, entity.name);
        }
        else if (type.contains("WAVE"))
        {
            // Stores the actor's skeleton, cast to WaveSpawner, under the actor's name; the actor
            // itself goes into no entity list or map.
            MapManager.wallEntities.put(entity.name, (WaveSpawner) entity.skeleton);
        }
        else if (type.contains("SWITCH"))
        {
            // A switch tied to a wave also gets its skeleton stored in pathEntities under its name
            // before the usual registration.
            if (entity.definition.attributes.containsKey("parentWave")) MapManager.pathEntities.put(entity.name, entity.skeleton);
            addToList(mapManager,entity,entity.name);

            // As with platforms, only a keepAlive value of "true" in any case, or a missing
            // attribute, keeps the flag on and passes the switch to addSwitch.
            entity.keepAliveFlag = Boolean.parseBoolean(entity.definition.attributes.getOrDefault("keepAlive", "true"));

            if (entity.keepAliveFlag) MapManager.getInstance().addSwitch((Switch) entity);
            entity.syncMusicFlags();
        }
        else if (type.contains("SPAWNPOINT"))
        {
            // Uses only the entity list and name map, skipping the PooledActor cast done in
            // addToList, then stores the skeleton as a BoneFollower.
            addElementEntityList(mapManager, entity, entity.name);
            MapManager.spriteSheets.put(entity.name, (BoneFollower) entity.skeleton);
        }
        else if (type.contains("CINEMATIC_NODE"))
        {
            // Cinematic nodes are given to the input debugger and mapped by name, replacing any
            // earlier entry; they are not added to allEntities.
            InputDebugger.register((Cinematic) entity);
            MapManager.entityMap.put(entity.name, entity);
        }
    }

    /**
     * Creates the actor for one entry and registers it, logging at level 4 when getGameObject
     * yields nothing.
     */
    private void createGameObject(MapManager mapManager, EntityData data)
    {
        Actor entity = getGameObject(mapManager, data);
        if (entity == null)
        {
            Debug.log("Can't create Entity : " + data.name,(short)4);
        }
        else
        {
            // Entities tied to a wave are put into entityMap and pathEntities under their
            // definition name, replacing any earlier entry. They are not added to allEntities. All
            // other entities go through addToList under the raw data.name, which includes any
            // ".suffix".
            if (entity.definition.attributes.containsKey("parentWave"))
            {
                MapManager.entityMap.put(entity.definition.name, entity);
                MapManager.pathEntities.put(entity.definition.name, entity.skeleton);
            } else
            {
                addToList(mapManager, entity, data.name);
            }
            // Runs for every created actor after it is registered, in both branches.
            entity.syncMusicFlags();
        }
    }
}
