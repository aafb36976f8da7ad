package game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.game.assets.pets.PetSkins;
import game.core.AssetFiles;
import game.core.BitmapFont;
import app.decoration.polygon.SkeletonLoader;
import app.debug.Debug;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.SpriteFrame;

/**
 * Global store of loaded game assets as public static fields. Every object field is null and every
 * scale float is 0 until something assigns it, so a loader must run or a value must be set before
 * the field is read.
 */
public class GameAssets {
    public static SkeletonLoader peaShooterSkeleton;
    public static SkeletonLoader giantEagleSkeleton;
    public static SkeletonLoader fireVfxSkeleton;
    public static Bitmap bubblesImage;
    public static Bitmap plumImage;
    public static Bitmap axeIcon;
    public static Bitmap goldenFruitDealSticker;
    public static Bitmap boosterIcon;
    public static float boosterScale;
    public static SkeletonLoader forestSwitchSkeleton;
    public static SkeletonLoader forestPlatformSkeleton;
    public static SkeletonLoader forestSnowPlatformSkeleton;
    public static Bitmap beetleImage;
    public static Bitmap futuristicPlatformImage;
    public static Bitmap jackpotImage;
    public static Bitmap orangeConfettiImage;
    public static Bitmap redConfettiImage;
    public static float seagullScale;
    public static SkeletonLoader lavaPlatformSkeleton;
    public static SkeletonLoader snowLavaPlatformSkeleton;
    public static SkeletonLoader snowPlatformSkeleton;
    public static Bitmap yellowConfettiImage;
    public static Bitmap blueConfettiImage;
    public static Bitmap greenConfettiImage;
    public static Bitmap pinkConfettiImage;
    public static Bitmap dolphinImage;
    public static float bulletScale;
    public static SkeletonLoader pyramidSwitchSkeleton;
    public static SkeletonLoader pyramidPlatformSkeleton;
    public static SkeletonLoader pyramidSpikePlatformSkeleton;
    public static Bitmap liftPlatformImage;
    public static Bitmap snailImage;
    public static Bitmap ostrichImage;
    public static Bitmap piranhaImage;
    public static Bitmap seaCreatureImage;
    public static float eagleScale;
    public static SkeletonLoader waterPlatformSkeleton;
    public static SkeletonLoader desertPlatformSkeleton;
    public static SkeletonLoader desertSnailSkeleton;
    public static Bitmap raftPlatformImage;
    public static Bitmap pauseButtonImage;
    public static Bitmap bolasImage;
    public static Bitmap mineImage;
    public static Bitmap jungleCavePlatformImage;
    public static float gorillaScale;
    public static SkeletonLoader desertSwitchSkeleton;
    public static SkeletonLoader dolphinPlatformSkeleton;
    public static SkeletonLoader crackedDesertPlatformSkeleton;
    public static Bitmap rockImage;
    public static Bitmap exclamationImage;
    public static Bitmap iceBlockImage;
    public static Bitmap mummyHeadImage;
    public static Bitmap lavaSplashImage;
    public static float mummyScale;
    public static SkeletonLoader desertCavePlatformSkeleton;
    public static SkeletonLoader harpoonSkeleton;
    public static SkeletonLoader iceSnailSkeleton;
    public static Bitmap gorillaSticker;
    public static Bitmap snowPlatformImage;
    public static Bitmap crabImage;
    public static Bitmap mineCartImage;
    public static Bitmap starterPackSticker;
    public static float rhinoScale;
    public static SkeletonLoader lavaSnailSkeleton;
    public static SkeletonLoader jellyFishSkeleton;
    public static SkeletonLoader desertSpiderSkeleton;
    public static Bitmap grapesImage;
    public static Bitmap pauseSettingsImage;
    public static Bitmap axeImage;
    public static Bitmap fireAxeImage;
    public static Bitmap flyingBugImage;
    public static float jackpotScale;
    public static SkeletonLoader iceSpiderSkeleton;
    public static SkeletonLoader crackedCavePlatformSkeleton;
    public static SkeletonLoader batSkeleton;
    public static Bitmap missileSticker;
    public static Bitmap beachPlatformImage;
    public static Bitmap vultureImage;
    public static Bitmap orangeImage;
    public static float genieScale;
    public static float snakeScale;
    public static SkeletonLoader polarBearSkeleton;
    public static SkeletonLoader parrotSkeleton;
    public static SkeletonLoader crabSkeleton;
    public static Bitmap mangoImage;
    public static Bitmap swordFishImage;
    public static Bitmap fruitsImage;
    public static Bitmap lifeBoardSticker;
    public static float dragonFlyScale;
    public static float vfxScale;
    public static SkeletonLoader knifeSkeleton;
    public static SkeletonLoader fireJumpSkeleton;
    public static SkeletonLoader giantCrabSkeleton;
    public static Bitmap batSpearSticker;
    public static Bitmap shipSticker;
    public static Bitmap raftSticker;
    public static float powerUpScale;
    public static float vultureScale;
    public static float batScale;
    public static SkeletonLoader eagleSkeleton;
    public static SkeletonLoader gameOverSaveMeSkeleton;
    public static SkeletonLoader mainMenuSkeleton;
    public static Bitmap iceAxeImage;
    public static SkeletonLoader settingsMenuSkeleton;
    public static Bitmap lockIcon;
    public static float followingPlatformScale;
    public static float swordFishScale;
    public static float monkeyScale;
    public static SkeletonLoader treasureBoxSkeleton;
    public static SkeletonLoader loadButtonSkeleton;
    public static SkeletonLoader shopMenuSkeleton;
    public static Bitmap whiteFontSticker;
    public static SkeletonLoader stageSkeleton;
    public static Bitmap goldenFruitImage;
    public static float starsScale;
    public static float collapsingPlatformScale;
    public static float floatingPlatformScale;
    public static SkeletonLoader pauseMiddleSkeleton;
    public static SkeletonLoader pauseMeritsSkeleton;
    public static SkeletonLoader iceCannonSkeleton;
    public static Bitmap goldenFruitSupplyPackSticker;
    public static SkeletonLoader waterCannonSkeleton;
    public static Bitmap goldenFruitComboSticker;
    public static float raftPlatformScale;
    public static float turtlePlatformScale;
    public static float dolphinPlatformScale;
    public static SkeletonLoader lavaCannonSkeleton;
    public static SkeletonLoader lavaBossCannonSkeleton;
    public static SkeletonLoader caveCannonSkeleton;
    public static Bitmap levelBackgroundImage;
    public static SkeletonLoader jungleCannonSkeleton;
    public static float snailScale;
    public static float shipScale;
    public static float formationAttackScale;
    public static float giantEagleScale;
    public static SkeletonLoader castleCannonSkeleton;
    public static SkeletonLoader smallPaletteSkeleton;
    public static SkeletonLoader paletteSkeleton;
    public static Bitmap headerBoardImage;
    public static float boomerangScale;
    public static float boarScale;
    public static Bitmap headerExtensionImage;
    public static float mineCartScale;
    public static float gameOverScale;
    public static SkeletonLoader watchAdSkeleton;
    public static Bitmap headerBaseImage;
    public static SkeletonLoader fireInAirSkeleton;
    public static Bitmap headerShineImage;
    public static SkeletonLoader partyShootSkeleton;
    public static float gameOverMainScale;
    public static SpriteFrame[] launcherExplosionFrames;
    public static float gameOverSaveMeScale;
    public static float doorScale;
    public static SkeletonLoader partyConfettiSkeleton;
    public static SkeletonLoader partyBurstSkeleton;
    public static SkeletonLoader coinSkeleton;
    public static Bitmap oxygenImage;
    public static SkeletonLoader bananaSkeleton;
    public static Bitmap iceCrystalBaseImage;
    public static SpriteFrame[] groundExplosionFrames;
    public static float shopStarsScale;
    public static float oxygenBubbleGeneratorScale;
    public static SkeletonLoader cherrySkeleton;
    public static SkeletonLoader orangeSkeleton;
    public static SkeletonLoader pineappleSkeleton;
    public static SkeletonLoader strawberrySkeleton;
    public static SkeletonLoader watermelonSkeleton;
    public static Bitmap iceCrystalLeftImage;
    public static SpriteFrame[] smallBlastFrames;
    public static float levelClearScale;
    public static float bossScale;
    public static SkeletonLoader appleSkeleton;
    public static SkeletonLoader apricotSkeleton;
    public static SkeletonLoader figsSkeleton;
    public static Bitmap iceCrystalRightImage;
    public static float tutorialSceneScale;
    public static Bitmap coinImage;
    public static SpriteFrame[] normalExplosionFrames;
    public static float tutorialPanelScale;
    public static float pufferFishScale;
    public static SkeletonLoader grapesSkeleton;
    public static SkeletonLoader mangoSkeleton;
    public static SkeletonLoader pearSkeleton;
    public static Bitmap iceCrystalDeepImage;
    public static SkeletonLoader plumSkeleton;
    public static Bitmap shieldImage;
    public static SpriteFrame[] confettiFrames;
    public static float contrabandScale;
    public static float smasherScale;
    public static SkeletonLoader raspberrySkeleton;
    public static SkeletonLoader multiFruitSkeleton;
    public static SkeletonLoader goldenAppleSkeleton;
    public static Bitmap starIcon;
    public static SkeletonLoader goldenFruitSkeleton;
    public static Bitmap currencyImage;
    public static SpriteFrame[] sparkleFrames;
    public static float commonFishScale;
    public static float punchingBagScale;
    public static SkeletonLoader digitalTimerSkeleton;
    public static SkeletonLoader levelClearSkeleton;
    public static SkeletonLoader shopSkeleton;
    public static BitmapFont scoreFont;
    public static SkeletonLoader jellyfishSwimSkeleton;
    public static Bitmap buyButtonDownImage;
    public static SpriteFrame[] partyShootFrames;
    public static float anglerFishScale;
    public static float hammerScale;
    public static SkeletonLoader blueFishSkeleton;
    public static SkeletonLoader blackFishSkeleton;
    public static SkeletonLoader farmSkeleton;
    public static BitmapFont titleFont;
    public static float keyScale;
    public static Bitmap buyButtonUpImage;
    public static SpriteFrame[] fireEndFrames;
    public static float bubbleTrapScale;
    public static float breakableObjectScale;
    public static SkeletonLoader shinobiSkeleton;
    public static SkeletonLoader shipJumpSkeleton;
    public static SkeletonLoader mummyHandSkeleton;
    public static BitmapFont coinFont;
    public static float spikyScale;
    public static Bitmap starterPackSaleSticker;
    public static SpriteFrame[] inAirFrames;
    public static float gameOverGiftScale;
    public static float scrollerScale;
    public static SkeletonLoader snakeSkeleton;
    public static SkeletonLoader lavaCreatureSkeleton;
    public static SkeletonLoader mineCartSkeleton;
    public static BitmapFont timerFont;
    public static SkeletonLoader impShootSkeleton;
    public static Bitmap letsPlaySticker;
    public static SpriteFrame[] laserBeamFrames;
    public static float playerDieHeadScale;
    public static float shellFishScale;
    public static SpriteFrame[] sparkFrames;
    public static SkeletonLoader fruitSkeleton;
    public static SkeletonLoader shopStarsSkeleton;
    public static SkeletonLoader anglerFishSkeleton;
    public static BitmapFont levelFont;
    public static SkeletonLoader mummySnakeSkeleton;
    public static Bitmap starterPackPlainSticker;
    public static SpriteFrame[] confettiBurstFrames;
    public static float enemyFlyingBugScale;
    public static float raftScale;
    public static SkeletonLoader mummyPileFormationSkeleton;
    public static SkeletonLoader locustSkeleton;
    public static SkeletonLoader playerMarkerSkeleton;
    public static SkeletonLoader furBallSkeleton;
    public static BitmapFont hudFont;
    public static SkeletonLoader mummyPileSkeleton;
    public static Bitmap lifeBarShadeImage;
    public static SpriteFrame[] smokeFrames;
    public static float turtleScale;
    public static float crabScale;
    /**
     * loadOstrichSkeleton overwrites this on every successful call and leaves it unchanged when
     * the skin's skeleton file is missing.
     */
    public static SkeletonLoader ostrichSkeleton;
    public static SkeletonLoader piranhaSwimSkeleton;
    /**
     * Stays null until loadCatapultSkeleton runs, and that method never replaces an existing
     * instance.
     */
    public static SkeletonLoader catapultSkeleton;
    public static SkeletonLoader frogSkeleton;
    public static BitmapFont buttonFont;
    public static float frogScale;
    public static Bitmap resetImage;
    public static SpriteFrame[] splashFrames;
    public static float eelScale;
    public static float seahorseScale;
    public static SkeletonLoader babyDragonSkeleton;
    public static SkeletonLoader dragonFlySkeleton;
    public static SkeletonLoader vultureSkeleton;
    public static SkeletonLoader rhinoSkeleton;
    public static Bitmap resetPressedImage;
    public static SkeletonLoader gorillaSkeleton;
    public static Bitmap fingerImage;
    public static SpriteFrame[] dustFrames;
    public static float sharkScale;
    public static Bitmap ticketIcon;
    public static SkeletonLoader monkeySkeleton;
    public static SkeletonLoader boarSkeleton;
    public static SkeletonLoader genieSkeleton;
    public static SkeletonLoader seagullSkeleton;
    public static Bitmap lifeLevelBackgroundImage;
    public static SkeletonLoader beetleSkeleton;
    public static Bitmap appleSticker;
    public static SpriteFrame[] coinBurstFrames;
    public static float beetleScale;
    public static SkeletonLoader dragonSkeleton;
    public static SkeletonLoader swordFishSkeleton;
    public static SkeletonLoader pufferFishSkeleton;
    public static SkeletonLoader sharkSkeleton;
    public static Bitmap strawberryImage;
    public static float dragonScale;
    public static Bitmap bananaImage;
    public static SpriteFrame[] bubbleFrames;
    public static float octopusScale;
    public static SkeletonLoader octopusSkeleton;
    public static SkeletonLoader eelSkeleton;
    public static SkeletonLoader seahorseSkeleton;
    public static SkeletonLoader turtleSkeleton;
    public static Bitmap greenGrapesImage;
    public static SkeletonLoader turtlePlatformSkeleton;
    public static Bitmap selectButtonImage;
    public static SpriteFrame[] rippleFrames;
    public static float owlScale;
    public static SkeletonLoader owlSkeleton;
    public static SkeletonLoader penguinSkeleton;
    public static SkeletonLoader walrusSkeleton;
    public static SkeletonLoader sealSkeleton;
    public static Bitmap lifeLevelIcon;
    public static SkeletonLoader yetiSkeleton;
    public static Bitmap iceFruitSticker;
    public static SpriteFrame[] snowFrames;
    public static float walrusScale;
    public static SkeletonLoader scorpionSkeleton;
    public static SkeletonLoader camelSkeleton;
    public static SkeletonLoader cactusSkeleton;
    public static SkeletonLoader sandWormSkeleton;
    public static Bitmap lockButtonIcon;
    public static Bitmap levelSelectStarImage;
    public static Bitmap ticketSticker;
    public static SkeletonLoader hyenaSkeleton;
    public static float sealScale;
    public static SkeletonLoader mummySkeleton;
    public static SkeletonLoader sphinxSkeleton;
    public static SkeletonLoader pharaohSkeleton;
    public static SkeletonLoader lavaGolemSkeleton;
    public static Bitmap tapAttackBackgroundImage;
    public static Bitmap tapAttackTouchSticker;
    public static Bitmap greenFontIcon;
    public static SkeletonLoader fireBatSkeleton;
    public static float yetiScale;
    public static SkeletonLoader lavaBossSkeleton;
    public static SkeletonLoader iceBossSkeleton;
    public static SkeletonLoader desertBossSkeleton;
    public static SkeletonLoader jungleBossSkeleton;
    public static Bitmap squareSticker;
    public static Bitmap goldenFruitSticker;
    public static Bitmap greenPlaySticker;
    public static SkeletonLoader waterBossSkeleton;
    public static float scorpionScale;
    public static SkeletonLoader caveBossSkeleton;
    public static SkeletonLoader castleBossSkeleton;
    public static SkeletonLoader forestBossSkeleton;
    public static SkeletonLoader snowBossSkeleton;
    public static Bitmap redFontIcon;
    public static Bitmap niceWorkSticker;
    public static Bitmap starSticker;
    public static SkeletonLoader volcanoSkeleton;
    public static float camelScale;
    public static SkeletonLoader geyserSkeleton;
    public static SkeletonLoader fireballSkeleton;
    public static SkeletonLoader lavaFallSkeleton;
    public static CustomMap<String, Bitmap> stickerImages;
    public static Bitmap resultBackgroundImage;
    public static Bitmap headerImage;
    public static Bitmap coinSticker;
    public static SkeletonLoader snowballSkeleton;
    public static float cactusScale;
    public static SkeletonLoader avalancheSkeleton;
    public static SkeletonLoader icicleSkeleton;
    public static SkeletonLoader blizzardSkeleton;
    public static CustomMap<String, SpriteFrame[]> frameCache;
    public static Bitmap smallStarSticker;
    public static Bitmap linearBackgroundImage;
    public static Bitmap coinBalanceSticker;
    public static SkeletonLoader waterfallSkeleton;
    public static float sandWormScale;
    public static SkeletonLoader whirlpoolSkeleton;
    public static SkeletonLoader seaweedSkeleton;
    public static SkeletonLoader coralSkeleton;
    public static Bitmap fruitBackSticker;
    public static Bitmap greenBannerImage;
    public static Bitmap plusDownImage;
    public static Bitmap plusUpImage;
    public static SkeletonLoader treasureChestSkeleton;
    public static float sphinxScale;
    public static SkeletonLoader anchorSkeleton;
    public static SkeletonLoader submarineSkeleton;
    public static SkeletonLoader lighthouseSkeleton;
    public static SpriteFrame[] bubbleBurstFrames;
    public static Bitmap minusDownImage;
    public static Bitmap minusUpImage;
    public static Bitmap playDownImage;
    public static float pharaohScale;
    public static float lavaGolemScale;
    public static SkeletonLoader palmTreeSkeleton;
    public static SkeletonLoader jungleVineSkeleton;
    public static Bitmap playUpImage;
    public static SkeletonLoader bambooSkeleton;
    public static Bitmap cogDownImage;
    public static Bitmap cogUpImage;
    public static Bitmap rateTickImage;
    public static float fireBatScale;
    public static float lavaBossScale;
    public static SkeletonLoader mushroomSkeleton;
    public static Bitmap toastPopupImage;
    public static Bitmap stickerPlateImage;
    public static SkeletonLoader torchSkeleton;
    public static Bitmap lockBackgroundImage;
    public static SkeletonLoader spiderWebSkeleton;
    public static Bitmap mushroomImage;
    public static Bitmap goldenAppleImage;
    public static float iceBossScale;
    public static SkeletonLoader ghostSkeleton;
    public static SkeletonLoader pumpkinSkeleton;
    public static Bitmap goldenAppleSupplyPackSticker;
    public static CustomMap<String, String> nameAliases;
    public static Bitmap goldenAppleDealSticker;
    public static SkeletonLoader witchSkeleton;
    public static Bitmap bigStickerPlateImage;
    public static Bitmap tickImage;
    public static float desertBossScale;
    public static SkeletonLoader zombieSkeleton;
    public static SkeletonLoader cannonBallSkeleton;
    public static SkeletonLoader knightSkeleton;
    public static SkeletonLoader castleDoorSkeleton;
    public static Bitmap currencyBigImage;
    public static Bitmap oneUpImage;
    public static Bitmap healthFrameImage;
    public static Bitmap healthFillImage;
    public static float jungleBossScale;
    public static SkeletonLoader drawbridgeSkeleton;
    public static SkeletonLoader archerSkeleton;
    public static SkeletonLoader flagSkeleton;
    public static Bitmap healthBarFrameImage;
    public static Bitmap healthBottomFillImage;
    public static Bitmap dummySticker;
    public static Bitmap boomerangImage;
    public static Bitmap fruitFireImage;
    /**
     * loadPenguinSkeleton reads this when it first builds penguinSkeleton, so set it before that
     * call.
     */
    public static float penguinScale;
    public static SkeletonLoader crownSkeleton;
    public static SkeletonLoader gemSkeleton;
    public static SkeletonLoader keySkeleton;
    public static Bitmap winBarImage;
    public static Bitmap winBalloonImage;
    public static Bitmap bossIcon;
    public static Bitmap unlockButtonImage;
    public static Bitmap halfCircleImage;
    public static float waterBossScale;
    public static SkeletonLoader magnetSkeleton;
    public static SkeletonLoader shieldSkeleton;
    public static SkeletonLoader rocketSkeleton;
    public static Bitmap leftArrowImage;
    public static Bitmap rightArrowImage;
    public static Bitmap fruitSupplyPackSticker;
    public static Bitmap skillsPackSticker;
    public static Bitmap superSaverPackSticker;
    public static float caveBossScale;
    public static SkeletonLoader springSkeleton;
    public static SkeletonLoader jetpackSkeleton;
    public static Bitmap bigSaverPackSticker;
    public static Bitmap dailyComboDealSticker;
    public static Bitmap fruitFontImage;
    public static Bitmap comboDealSticker;
    public static Bitmap rateUsFontImage;
    public static Bitmap coinDoublerImage;
    public static float castleBossScale;
    public static SkeletonLoader beeSkeleton;
    public static SkeletonLoader balloonSkeleton;
    public static SkeletonLoader parachuteSkeleton;
    public static Bitmap crazyOfferSticker;
    public static Bitmap newGameSticker;
    public static Bitmap powerUpBoardImage;
    public static Bitmap barBackgroundImage;
    public static Bitmap beeShadeImage;
    public static float forestBossScale;
    public static SkeletonLoader fingerTapSkeleton;
    public static SkeletonLoader arrowHintSkeleton;
    public static SkeletonLoader trophySkeleton;
    public static Bitmap powerGiftImage;
    public static Bitmap fingerOnPlayImage;
    public static Bitmap pauseBackImage;
    public static Bitmap pauseBackPressedImage;
    public static Bitmap rateFiveStarImage;
    public static float snowBossScale;

    /**
     * Creates the catapult skeleton at half scale the first time. Later calls keep the existing
     * instance.
     */
    public static void loadCatapultSkeleton() {
        if (catapultSkeleton == null) {
            catapultSkeleton = new SkeletonLoader("Images\\GameObjects\\Catapult", 0.5F);
        }
    }

    /**
     * Builds penguinSkeleton lazily, once. Later calls return without reading any files, so
     * changing penguinScale afterwards doesn't rescale the cached skeleton.
     */
    public static void loadPenguinSkeleton() {
        if (penguinSkeleton == null) {
            // The atlas comes from the male subfolder, but the skeleton file comes from the
            // penguin folder itself:
            // "Images/GameObjects/enemies/groundEnemies/penguin/male/skeleton.atlas" versus
            // ".../penguin/skeleton.skel". Changing the subfolder swaps the textures while the
            // bones and animations stay shared.
            TextureAtlas atlas = Bitmap.loadAtlas(new StringBuilder()
                    .append("Images/GameObjects/enemies/groundEnemies/penguin/").append("male/skeleton.atlas")
                    .toString());
            SkeletonBinary binary = new SkeletonBinary(atlas);
            // penguinScale is read here, so it must be assigned before the first call. A static
            // float that was never assigned is 0 in Java.
            binary.setScale(penguinScale);
            // The scale is applied while the binary is read, so setScale has to come before
            // readSkeletonData.
            SkeletonData data = binary.readSkeletonData(Gdx.files.a(new StringBuilder()
                    .append("Images/GameObjects/enemies/groundEnemies/penguin/").append("skeleton.skel").toString()));
            penguinSkeleton = new SkeletonLoader(atlas, data);
        }
    }

    /**
     * Unlike the other loaders, this has no null guard. Each call rebuilds ostrichSkeleton from
     * the selected skin and the current halloween state, so call it again after the skin changes
     * or the event starts or ends.
     */
    public static void loadOstrichSkeleton() {
        Debug.log("Loading loadOstrichSkeleton");
        // skinPath is the selected skin's folder, e.g.
        // "Images/GameObjects/Player/pets/ostrich/<skin>". Both the atlas and the skeleton file
        // are resolved under it, so every skin folder needs its own skeleton.skel.
        String skinPath = "Images/GameObjects/Player/pets/ostrich/" + PetSkins.selectedSkin;
        // The addu skin takes its halloween atlas while the halloween event runs; the skeleton file stays the same.
        TextureAtlas atlas = Bitmap.loadAtlas((PetSkins.selectedSkin.equals(PetSkins.Skin.addu) && SeasonalEvents.halloweenActive ? skinPath + "/halloween" : skinPath)
                + "/skeleton.atlas");
        // The binary reader resolves attachments against this atlas, so the atlas has to be loaded
        // before the reader is made.
        SkeletonBinary binary = new SkeletonBinary(atlas);
        // This is a fixed scale that reads no field of this class, so changing a scale field here
        // has no effect on the ostrich.
        binary.setScale(0.4F);
        // A skin folder without skeleton.skel ends the load here, after the atlas has already been
        // loaded. ostrichSkeleton then keeps whatever it held before, which is null if no earlier
        // call succeeded, so callers must expect null.
        if (AssetFiles.isMissing(skinPath + "/skeleton.skel")) {
            return;
        }
        SkeletonData data = binary.readSkeletonData(AssetFiles.get(skinPath + "/skeleton.skel"));
        // This replaces any previous ostrich skeleton. Code that still holds the old instance
        // keeps showing the old skin.
        ostrichSkeleton = new SkeletonLoader(atlas, data);
    }
}
