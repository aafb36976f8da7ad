package game.assets;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.SpriteFrame;
import app.core.TextResources;
import app.decoration.polygon.SkeletonLoader;

import java.io.IOException;

/** Loads and stores game resources like textures(.png) and animations(.atlas, .skel). */
public class GameAssets {

    public static Bitmap castleBoxTexture;
    public static Bitmap jungleBoxTexture;
    public static Bitmap snowBoxTexture;
    public static Bitmap caveBoxTexture;
    public static Bitmap desertBoxTexture;
    public static Bitmap iceBlockTexture;
    public static Bitmap cannonBallBoxTexture;

    /**
     * Animation fields stay null until their loader runs. No method here sets them back to null,
     * so each one is built at most once.
     */
    public static SkeletonLoader jellyFishAnimation;
    public static SkeletonLoader iceSpiderAnimation;
    public static SkeletonLoader snailAnimation;
    public static SkeletonLoader manEaterAnimation;
    public static SkeletonLoader desertSpiderAnimation;
    public static SkeletonLoader lavaSpiderAnimation;

    public static SkeletonLoader twinFurAnimation;

    public static Bitmap playerDieHeadTexture;
    public static SkeletonLoader keyAnimation;
    public static SkeletonLoader bulletAnimation;
    public static SkeletonLoader paletteAnimation;
    public static SkeletonLoader smallPaletteAnimation;
    public static SkeletonLoader watchAdAnimation;
    public static SkeletonLoader jackpotAnimation;
    public static SkeletonLoader levelClearAnimation;
    public static SkeletonLoader rocksAnimation;
    public static SkeletonLoader moleAnimation;
    public static SkeletonLoader mineAnimation;
    public static SkeletonLoader lavaSplashAnimation;
    public static SkeletonLoader castleCannonAnimation;
    public static SkeletonLoader mineCartAnimation;
    public static SkeletonLoader laserNodeAnimation;

    public static SkeletonLoader extraAnimation;
    public static SkeletonLoader extraAnimation2;
    public static SkeletonLoader extraAnimation3;
    public static SkeletonLoader extraAnimation4;
    public static SkeletonLoader extraAnimation5;
    public static SkeletonLoader extraAnimation6;
    public static SkeletonLoader extraAnimation7;
    public static SkeletonLoader extraAnimation8;
    public static SkeletonLoader extraAnimation9;
    public static SkeletonLoader extraAnimation10;
    public static SkeletonLoader extraAnimation11;
    public static SkeletonLoader extraAnimation12;
    public static SkeletonLoader extraAnimation13;
    public static SkeletonLoader extraAnimation14;
    public static SkeletonLoader extraAnimation15;
    public static SkeletonLoader extraAnimation16;
    public static SkeletonLoader extraAnimation17;
    public static SkeletonLoader extraAnimation18;
    public static SkeletonLoader extraAnimation19;
    public static SkeletonLoader extraAnimation20;

    public static Bitmap extraTexture;
    public static Bitmap extraTexture2;
    public static Bitmap extraTexture3;
    public static Bitmap extraTexture4;
    public static Bitmap extraTexture5;
    public static Bitmap bubblesTexture;

    public static Bitmap laserNodeTexture;
    public static SpriteFrame[] laserBeamFrames;
    public static SpriteFrame[] extraFrames;

    //Skip button
	public static Bitmap skipButtonTexture ;
	public static Bitmap skipPressedButtonTexture ;

    public static CustomMap<String, Bitmap> textureCache;

    public static Bitmap webTexture;
    public static CustomMap<String, SpriteFrame[]> frameCache;

    public static CustomMap<String, String> scalesConfig;

    /**
     * Only loadScales fills these. Until it runs, every scale is 0f, the Java default for a float
     * field.
     */
    public static float tutorialSceneScale;
    public static float tutorialPanelScale;
    public static float menuScreenScale;
    public static float gameOverScreenScale;
    public static float saveMeBoxScale;
    public static float pauseScreenScale;
    public static float levelClearScreenScale;
    public static float boosterScreenScale;
    public static float playerGUIScale;
    public static float bulletsScale;
    public static float jellyFishScale;
    public static float vfxScale;
    public static float mineScale;
    public static float playerScale;
    public static float powerUpScale;
    public static float keyScale;
    public static float smasherScale;
    public static float breakableObjectScale;
    public static float formationAttackScale;
    public static float switchScale;
    public static float directionScale;
    public static float floatingPlatformScale;
    public static float collapsingPlatformScale;
    public static float descendingPlatformScale;
    public static float raftPlatformScale;
    public static float followingPlatformScale;
    public static float followingPlatformAltScale;
    public static float liftPlatformScale;
    public static float gameDoorScale;
    public static float fruitScale;
    public static float manEaterScale;
    public static float spiderScale;
    public static float crabScale;
    public static float scorpionScale;
    public static float dragonFlyScale;
    public static float honeyBeeScale;
    public static float peaShooterScale;
    public static float firePlantScale;
    public static float shellFishScale;
    public static float snakeScale;
    public static float armadilloScale;
    public static float monkeyScale;
    public static float boomerangScale;
    public static float checkpointScale;
    public static float challengeNPCScale;
    public static float moleScale;
    public static float boarScale;
    public static float cannonScale;
    public static float springScale;
    public static float beetleScale;
    public static float sharkScale;
    public static float batScale;
	public static float vultureScale;
    public static float dolphinPlatformScale;
    public static float turtlePlatformScale;
    public static float spikyScale;
    public static float penguinScale;
    public static float piranhaScale;
    public static float commonFishScale;
    public static float turtleScale;
    public static float seagullScale;
    public static float genieScale;
    public static float swordFishScale;
    public static float eagleScale;
    public static float rescueCharacterScale;
    public static float gorillaScale;
    public static float giantScorpionScale;
    public static float whiteMonkeyScale;
    public static float anglerFishScale;
    public static float mineCartScale;
    public static float giantCrabScale;
    public static float decoBirdsScale;
    public static float boxScale;
    public static float swingObjectScale;
    public static float mummyScale;
    public static float rhinoScale;
    public static float rhinoAltScale;
    public static float oxygenBubbleGeneratorScale;
    public static float snailScale;
    public static float starScale;
    public static float hudVFXScale;
    public static float jackpotScale;
    public static float laserNodeScale;
    public static float shipScale;
    public static float enemyMineCartScale;
    public static float pufferFishScale;
    public static float flyingBugScale;
    public static float enemyGiantEagleScale;
    public static float markerScale;


    /** Loads jackpot animation. */
    public static void loadJackpotAnimation(){

        if(jackpotAnimation == null){
            // jackpotScale is read at first load. If this runs before loadScales, the animation is
            // built with scale 0 and the cached instance keeps it.
            jackpotAnimation = new SkeletonLoader("Images\\GameObjects\\Collectibles\\jackpot", GameAssets.jackpotScale);
        }
    }


    /** Loads level clear Screen. */
    public static void loadLevelClearScreen() {

        // The package load runs on every call, even when levelClearAnimation is already cached.
        Bitmap.loadPackage("Images/GUI/GamePlayView/package");
        // The setting matters only on the first call. Once levelClearAnimation exists, later calls
        // keep the variant chosen then, whatever the setting is now.
        String path = GameSettings.showLevelClearRewards
                ?"Images/GUI/GamePlayView/LevelClearScreen/withRewards"
                :"Images/GUI/GamePlayView/LevelClearScreen/";

        if (levelClearAnimation == null) { levelClearAnimation = new SkeletonLoader(path, GameAssets.levelClearScreenScale); }

        // The extra and watch-ad animations are loaded together with the level clear screen, each
        // through its own null check.
        loadExtraAnimation();
        loadWatchAdAnimation();
    }

    /** Loads watch ad animation. */
    public static void loadWatchAdAnimation() {
        // Uses a fixed scale of 0.55f rather than a value from the scales config.
        if (watchAdAnimation == null) { watchAdAnimation = new SkeletonLoader("Images\\GUI\\skeleton_watchAd\\", 0.55f); }
    }
    
       
    /** Loads rock animation. */
    public static void loadRocksAnimation(){
    	
    	if(rocksAnimation == null){
    		// Uses a fixed scale of 1f rather than a value from the scales config.
    		rocksAnimation = new SkeletonLoader("Images\\GameObjects\\Interactables\\Rocks",1f);
    	}
    }

    /** Loads desert box texture. */
    public static void loadDesertBoxTexture(){
        if(desertBoxTexture == null){
            desertBoxTexture = new Bitmap("/Images/GameObjects/Interactables/Box/Desert/desert.png");
        }
    }

    /** Loads jungle box texture. */
    public static void loadJungleBoxTexture(){
        if(jungleBoxTexture == null){
            jungleBoxTexture = new Bitmap("/Images/GameObjects/Interactables/Box/Jungle/jungle.png");
        }
    }

    /** Loads castle box texture. */
    public static void loadCastleBoxTexture(){
        if(castleBoxTexture == null){
            castleBoxTexture = new Bitmap("/Images/GameObjects/Interactables/Box/Castle/castle.png");
        }
    }

    /** Loads cave box texture. */
    public static void loadCaveBoxTexture(){
        if(caveBoxTexture == null){
            caveBoxTexture = new Bitmap("/Images/GameObjects/Interactables/Box/Cave/cave.png");
        }
    }

    /** Loads snow box texture. */
    public static void loadSnowBoxTexture(){
        if(snowBoxTexture == null){
            snowBoxTexture = new Bitmap("/Images/GameObjects/Interactables/Box/Snow/snow.png");
        }
    }

    /** Loads cannon ball box texture. */
    public static void loadCannonBallBoxTexture(){
        if(cannonBallBoxTexture == null){
            cannonBallBoxTexture = new Bitmap("/Images/GameObjects/Interactables/Box/rock/cannonBall.png");
        }
    }

    /** Loads ice block texture. */
    public static void loadIceBlockTexture() {
        if (iceBlockTexture == null) { iceBlockTexture = new Bitmap("Images\\iceBlock.png"); }
    }

    /** Loads jelly fish Animation. */
    public static void loadJellyFishAnimation(){
        if (jellyFishAnimation == null) { jellyFishAnimation = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/jellyFish/", jellyFishScale); }

    }

    /** Loads the TwinFur rescue character Animation. */
    public static void loadTwinFurAnimation() {
        // Builds the animation from the atlas and the .skel file directly instead of using the
        // path-and-scale constructor.
        if (twinFurAnimation == null) {

            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/RescueCharacters/" + "TwinFur/skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            // rescueCharacterScale is passed before the .skel file is read, so loadScales must
            // have run first or 0 is used.
            skeletonJSON.j(rescueCharacterScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/RescueCharacters/" + "TwinFur/skeleton.skel"));
            skeletonData.s();

            //Animation mapping.
            twinFurAnimation = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /** Loads a snail Animation. */
    public static void loadSnailAnimation() {
        if (snailAnimation == null) {

            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images\\GameObjects\\enemies\\groundEnemies\\snail\\" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            // snailScale is passed before the .skel file is read, so loadScales must have run
            // first or 0 is used.
            skeletonJSON.j(snailScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images\\GameObjects\\enemies\\groundEnemies\\snail\\" + "skeleton" + ".skel"));

            //Animation mapping.
            snailAnimation = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /** Loads enemy mine cart Animation. */
    public static void loadMineCartAnimation() {
        // Uses enemyMineCartScale, not mineCartScale.
        if (mineCartAnimation == null) { mineCartAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/mineCart", enemyMineCartScale); }
    }

    /** Loads player Die Head Texture. */
    public static void loadPlayerDieHeadTexture() {
        if (playerDieHeadTexture == null) { playerDieHeadTexture = new Bitmap("Images/GUI/playerDieScreen/head.png"); }
    }

    /** Loads castle cannon Animation. */
    public static void loadCannonAnimation() {
        if (castleCannonAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/cannon/" + "castle/skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(cannonScale);
            // The .skel file comes from the cannon folder itself, while the atlas comes from its
            // castle subfolder.
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/cannon/" + "skeleton.skel"));

            //Animation mapping.
            castleCannonAnimation = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /** Loads Lava Spider Animation and the web texture. */
    public static void loadLavaSpiderAnimation() {
        if (lavaSpiderAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/groundEnemies/spider/lava/" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            // All three spider variants use spiderScale, so changing that config entry resizes
            // lava, desert and ice spiders alike.
            skeletonJSON.j(spiderScale);
            // All spider variants read this same .skel file and only the atlas folder differs. A
            // change to this file affects every spider type.
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/spider/" + "/skeleton" + ".skel"));

            //Animation mapping.
            lavaSpiderAnimation = new SkeletonLoader(atlas, skeletonData);
            // The atlas kind is switched to NONE only for the web texture and restored right
            // after. These two calls must stay paired so later loads see the previous kind again.
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            // Every spider loader assigns webTexture from the same file. Loading a second spider
            // type replaces the Bitmap made by the first.
            webTexture = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
            Bitmap.restoreKind();
        }
    }

    /** Loads Desert Spider Animation and the web texture. */
    public static void loadDesertSpiderAnimation() {
        if (desertSpiderAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/groundEnemies/spider/desert/" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(spiderScale);
            // Same shared .skel file as the other spider variants; only the atlas folder differs.
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/spider/" + "/skeleton" + ".skel"));

            //Animation mapping.
            desertSpiderAnimation = new SkeletonLoader(atlas, skeletonData);
            // Same paired switch to NONE and restore as in the lava spider loader.
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            webTexture = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
            Bitmap.restoreKind();
        }
    }

    /** Loads Snow Spider Animation and the web texture. */
    public static void loadIceSpiderAnimation() {
        if (iceSpiderAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/groundEnemies/spider/ice/" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(spiderScale);
            // Same shared .skel file as the other spider variants; only the atlas folder differs.
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/spider/" + "/skeleton" + ".skel"));

            //Animation mapping.
            iceSpiderAnimation = new SkeletonLoader(atlas, skeletonData);
            // Same paired switch to NONE and restore as in the lava spider loader.
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            webTexture = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
            Bitmap.restoreKind();
        }
    }

    /** Loads Man eater Animation. */
    public static void loadManEaterAnimation() {
        if (manEaterAnimation == null) { manEaterAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/manEater/", manEaterScale); }
    }

    /** Loads mine Animation. */
    public static void loadMineAnimation() {
        if (mineAnimation == null) { mineAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/mine/", mineScale); }
    }

    /** Loads mole Animation. */
    public static void loadMoleAnimation() {
        if (moleAnimation == null) { moleAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/mole/", moleScale); }
    }

    /** Loads key Animation. */
    public static void loadKeyAnimation() {
        if (keyAnimation == null) { keyAnimation = new SkeletonLoader("Images\\GameObjects\\Key\\", keyScale); }
    }

    /** Loads lava splash Animation. */
    public static void loadLavaSplashAnimation() {
        // Uses a fixed scale of 0.2f rather than a value from the scales config.
        if (lavaSplashAnimation == null) { lavaSplashAnimation = new SkeletonLoader("Images/GameObjects/LavaSplash/", 0.2f); }
    }

    /** Loads shop palette Animation. */
    public static void loadPaletteAnimation() {
        // Both palette sizes share the fixed scale 0.78f. The small variant differs only by its
        // folder.
        if (paletteAnimation == null) { paletteAnimation = new SkeletonLoader("Images/GUI/shop/pallete/", 0.78f); }
    }

    /** Loads small shop palette Animation. */
    public static void loadSmallPaletteAnimation() {
        if (smallPaletteAnimation == null) { smallPaletteAnimation = new SkeletonLoader("Images/GUI/shop/pallete/small", 0.78f); }
    }

    /** Loads skip button textures. */
    public static void loadSkipButtonTextures() {
        // Only the normal texture is checked. The pressed texture is loaded in the same branch, so
        // both are set together on the first call.
        if (skipButtonTexture == null) {
            skipButtonTexture = new Bitmap("Images/GUI/story/skip.png");
            skipPressedButtonTexture = new Bitmap("Images/GUI/story/skipPressed.png");
        }
    }

    /** Loads bubbles texture. */
    public static void loadBubblesTexture() {
        if (bubblesTexture == null) { bubblesTexture = new Bitmap("Images/bubbles.png"); }
    }

    /** Loads bullet Animation. */
    public static void loadBulletAnimation() {
        if (bulletAnimation == null) { bulletAnimation = new SkeletonLoader("Images/GameObjects/Bullets/", bulletsScale); }
    }

    /** Loads laser node Animation. */
    public static void loadLaserNodeAnimation() {
        if (laserNodeAnimation == null) { laserNodeAnimation = new SkeletonLoader("Images/GameObjects/laserNode", laserNodeScale); }
    }

    /** Loads laser node texture and laser beam frames. */
    public static void loadLaserNodeTexture() {
        try{
            // The guard checks only the texture. The beam frames are loaded in the same branch, so
            // later calls do nothing once the texture is set.
            if (laserNodeTexture == null) {
                // NONE applies to both the texture and the sprite sheet. The previous kind is
                // restored after both are loaded.
                Bitmap.setKind(Bitmap.AtlasKind.NONE);
                laserNodeTexture = new Bitmap("Images/GameObjects/laserNode/laser.png");
                laserBeamFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/laserNode/laserBeam/laser");
                Bitmap.restoreKind();
            }
        }
        catch (IOException e) {

        }
    }    


    //==========================================================================================================================================================

    /** Reads the object scales from the scales config. */
    public static void loadScales() {
        // Runs once per process. After the first call the config stays cached and every scale
        // keeps its first value. Call this before any loader that passes a scale field, because
        // those fields are 0f until then.
        if (GameAssets.scalesConfig != null) { return;}

        // The config is stored before any value is parsed. If a parse below throws, scalesConfig
        // is already set, so every later call returns at the guard and the scales not yet reached
        // keep 0f.
        GameAssets.scalesConfig = TextResources.loadConfig("Configs/GameObjects/Scales.csv");
        // A missing key yields the string "0", so that scale becomes 0f instead of failing. A
        // present but non-numeric value makes Float.parseFloat throw NumberFormatException. For
        // example, a value of 0.5 gives 0.5f, and no entry gives 0f.
        GameAssets.tutorialSceneScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("tutorialSceneScale", "0"));
        GameAssets.tutorialPanelScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("tutorialPanelScale", "0"));
        GameAssets.menuScreenScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("menuScreenScale", "0"));
        GameAssets.gameOverScreenScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("gameOverScreenScale", "0"));
        GameAssets.saveMeBoxScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("saveMeBoxScale", "0"));
        GameAssets.pauseScreenScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("pauseScreenScale", "0"));
        GameAssets.levelClearScreenScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("levelClearScreenScale", "0"));
        GameAssets.boosterScreenScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("boosterScreenScale", "0"));
        Float.parseFloat(GameAssets.scalesConfig.getOrDefault("modeScreenScale", "0"));
        GameAssets.playerGUIScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("playerGUIScale", "0"));
        GameAssets.bulletsScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("bulletsScale", "0"));
        GameAssets.jellyFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("jellyFishScale", "0"));
        GameAssets.vfxScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("vfxScale", "0"));
        GameAssets.mineScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("mineScale", "0"));
        GameAssets.playerScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("playerScale", "0"));
        GameAssets.powerUpScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("powerUpScale", "0"));
        GameAssets.keyScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("keyScale", "0"));
        GameAssets.smasherScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("smasherScale", "0"));
        GameAssets.breakableObjectScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("breakableObjectScale", "0"));
        GameAssets.formationAttackScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("formationAttackScale", "0"));
        GameAssets.switchScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("switchScale", "0"));
        GameAssets.directionScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("directionScale", "0"));
        GameAssets.floatingPlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("floatingPlatformScale", "0"));
        GameAssets.collapsingPlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("collapsingPlatformScale", "0"));
        GameAssets.descendingPlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("descendingPlatformScale", "0"));
        GameAssets.raftPlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("raftPlatformScale", "0"));
        GameAssets.followingPlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("followingPlatformScale", "0"));
        // Reads the followingPlatformScale key, so this field always equals
        // followingPlatformScale.
        GameAssets.followingPlatformAltScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("followingPlatformScale", "0"));
        GameAssets.liftPlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("liftPlatformScale", "0"));
        GameAssets.gameDoorScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("gameDoorScale", "0"));
        GameAssets.fruitScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("fruitScale", "0"));
        Float.parseFloat(GameAssets.scalesConfig.getOrDefault("fountainPlatformScale", "0"));
        GameAssets.manEaterScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("manEaterScale", "0"));
        GameAssets.spiderScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("spiderScale", "0"));
        GameAssets.crabScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("crabScale", "0"));
        GameAssets.scorpionScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("scorpionScale", "0"));
        GameAssets.dragonFlyScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("dragonFlyScale", "0"));
        GameAssets.honeyBeeScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("honeyBeeScale", "0"));
        GameAssets.jellyFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("jellyFishScale", "0"));
        GameAssets.peaShooterScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("peaShooterScale", "0"));
        GameAssets.firePlantScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("firePlantScale", "0"));
        GameAssets.shellFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("shellFishScale", "0"));
        GameAssets.snakeScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("snakeScale", "0"));
        GameAssets.armadilloScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("armadilloScale", "0"));
        GameAssets.monkeyScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("monkeyScale", "0"));
        GameAssets.boomerangScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("boomerangScale", "0"));
        GameAssets.checkpointScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("checkpointScale", "0"));
        GameAssets.challengeNPCScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("challengeNPCScale", "0"));
        GameAssets.moleScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("moleScale", "0"));
        GameAssets.boarScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("boarScale", "0"));
        GameAssets.cannonScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("cannonScale", "0"));
        GameAssets.springScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("springScale", "0"));
        GameAssets.beetleScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("beetleScale", "0"));
        GameAssets.sharkScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("sharkScale", "0"));
        GameAssets.batScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("batScale", "0"));
        GameAssets.vultureScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("vultureScale", "0"));
        GameAssets.dolphinPlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("dolphinPlatformScale", "0"));
        GameAssets.turtlePlatformScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("turtlePlatformScale", "0"));
        GameAssets.spikyScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("spikyScale", "0"));
        GameAssets.penguinScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("penguinScale", "0"));
        GameAssets.piranhaScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("piranhaScale", "0"));
        GameAssets.commonFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("commonFishScale", "0"));
        GameAssets.turtleScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("turtleScale", "0"));
        GameAssets.seagullScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("seagullScale", "0"));
        GameAssets.genieScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("genieScale", "0"));
        GameAssets.swordFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("swordFishScale", "0"));
        GameAssets.eagleScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("eagleScale", "0"));
        GameAssets.rescueCharacterScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("rescueCharacterScale", "0"));
        GameAssets.gorillaScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("gorillaScale", "0"));
        GameAssets.giantScorpionScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("giantScorpionScale", "0"));
        GameAssets.whiteMonkeyScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("whiteMonkeyScale", "0"));
        GameAssets.anglerFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("anglerFishScale", "0"));
        GameAssets.mineCartScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("mineCartScale", "0"));
        GameAssets.giantCrabScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("giantCrabScale", "0"));
        GameAssets.decoBirdsScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("decoBirdsScale", "0"));
        GameAssets.boxScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("boxScale", "0"));
        GameAssets.swingObjectScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("swingObjectScale", "0"));
        GameAssets.mummyScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("mummyScale", "0"));
        GameAssets.rhinoScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("rhinoScale", "0"));
        // Reads the rhinoScale key, so this field always equals rhinoScale.
        GameAssets.rhinoAltScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("rhinoScale", "0"));
        GameAssets.oxygenBubbleGeneratorScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("oxygenBubbleGeneratorScale", "0"));
        GameAssets.snailScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("snailScale", "0"));
        Float.parseFloat(GameAssets.scalesConfig.getOrDefault("dailyRewardChestScale", "0"));
        GameAssets.starScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("starScale", "0"));
        GameAssets.hudVFXScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("hudVFXScale", "0"));
        GameAssets.jackpotScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("jackpotScale", "0"));
        // This key is read with get and no default, so its entry has to exist. If get yields null,
        // Float.parseFloat throws and the scales below stay 0f.
        GameAssets.laserNodeScale = Float.parseFloat(GameAssets.scalesConfig.get("laserNodeScale"));
        GameAssets.shipScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("shipScale", "0"));

        GameAssets.enemyMineCartScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("enemyMineCartScale", "0"));
        GameAssets.pufferFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("pufferFishScale", "0"));
        GameAssets.flyingBugScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("flyingBugScale", "0"));
        GameAssets.enemyGiantEagleScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("enemyGiantEagleScale", "0"));
        GameAssets.markerScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("markerScale", "0"));
    }



}
