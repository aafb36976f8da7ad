/*
 * Keeps the game's textures, Spine skeletons, bitmap fonts, sprite-frame sheets and scale factors
 * in public static fields that screens and actors read directly, and holds the loaders and
 * releasers for them. Most loaders build their asset only while its field is null, so repeat calls
 * reuse it and a released field is rebuilt on the next call; the pet loaders, loadPlayerModel,
 * loadShopCurrencyIcons and loadTransparentScreen have no such check and replace the field on each
 * call. Skeleton scales come from fields that loadScales fills from
 * Configs/GameObjects/Scales.csv, so it must run before any loader that reads them, or those
 * fields are still 0.0. Several loaders switch Bitmap's atlas kind with setKind around their loads
 * and call restoreKind afterwards. Assets leave through the release helpers that the twelve unload
 * groups use, which both unloadAll and releaseAll run, through clearAll, which only drops
 * references, and through disposeImages and disposeTextures.
 */
package game.assets;

import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import game.core.AssetFiles;
import game.core.BitmapFont;
import app.decoration.polygon.SkeletonLoader;
import app.debug.Debug;
import app.core.Bitmap;
import app.gameplay.GameplayScreen;
import app.core.CustomMap;
import app.core.SpriteFrame;
import app.game.progress.SaveManager;
import app.core.TextResources;

import java.io.IOException;

public class GameAssets {
    public static SkeletonLoader peaShooterSkeleton;
    public static SkeletonLoader giantEagleSkeleton;
    public static SkeletonLoader fireVfxSkeleton;
    public static Bitmap bubblesImage;
    public static Bitmap axeIcon;
    public static Bitmap goldenFruitDealSticker;
    public static Bitmap boosterIcon;
    public static SkeletonLoader forestSwitchSkeleton;
    public static SkeletonLoader forestPlatformSkeleton;
    public static SkeletonLoader forestSnowPlatformSkeleton;
    public static Bitmap beetleImage;
    public static Bitmap futuristicPlatformImage;
    public static Bitmap jackpotImage;
    public static Bitmap orangeConfettiImage;
    public static Bitmap redConfettiImage;
    /**
     * Read by loadSeagull when the seagull skeleton is first built; loadScales fills it from the
     * seagullScale key.
     */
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
    /**
     * Read by loadRhino at build time; loadScales also copies the same rhinoScale entry into
     * rhinoAltScale.
     */
    public static float rhinoScale;
    public static SkeletonLoader lavaSnailSkeleton;
    public static SkeletonLoader jellyFishSkeleton;
    public static SkeletonLoader desertSpiderSkeleton;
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
    public static float snakeScale;
    public static SkeletonLoader polarBearSkeleton;
    public static SkeletonLoader parrotSkeleton;
    public static SkeletonLoader crabSkeleton;
    public static Bitmap swordFishImage;
    public static Bitmap fruitsImage;
    public static Bitmap lifeBoardSticker;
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
    /**
     * Built by loadGameOverSkeletons together with gameOverMainSkeleton; its folder is chosen from
     * SaveManager.infiniteLives at that moment, and unloadGuiAssets disposes it.
     */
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
    public static Bitmap headerExtensionImage;
    public static float mineCartScale;
    public static SkeletonLoader watchAdSkeleton;
    public static Bitmap headerBaseImage;
    public static SkeletonLoader fireInAirSkeleton;
    public static Bitmap headerShineImage;
    public static SkeletonLoader partyShootSkeleton;
    public static float gameOverMainScale;
    public static float gameOverSaveMeScale;
    public static float doorScale;
    public static SkeletonLoader partyConfettiSkeleton;
    public static SkeletonLoader partyBurstSkeleton;
    public static SkeletonLoader coinSkeleton;
    public static Bitmap oxygenImage;
    public static SkeletonLoader bananaSkeleton;
    public static Bitmap iceCrystalBaseImage;
    public static float shopStarsScale;
    public static float oxygenBubbleGeneratorScale;
    public static SkeletonLoader cherrySkeleton;
    public static SkeletonLoader orangeSkeleton;
    public static SkeletonLoader pineappleSkeleton;
    public static SkeletonLoader strawberrySkeleton;
    public static SkeletonLoader watermelonSkeleton;
    public static Bitmap iceCrystalLeftImage;
    public static float levelClearScale;
    public static float bossScale;
    public static SkeletonLoader appleSkeleton;
    public static SkeletonLoader apricotSkeleton;
    public static SkeletonLoader figsSkeleton;
    public static Bitmap iceCrystalRightImage;
    public static float tutorialSceneScale;
    public static Bitmap coinImage;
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
    public static float punchingBagScale;
    public static SkeletonLoader digitalTimerSkeleton;
    public static SkeletonLoader levelClearSkeleton;
    public static SkeletonLoader shopSkeleton;
    public static BitmapFont scoreFont;
    public static SkeletonLoader jellyfishSwimSkeleton;
    public static Bitmap buyButtonDownImage;
    public static float anglerFishScale;
    public static float hammerScale;
    public static SkeletonLoader blueFishSkeleton;
    public static SkeletonLoader blackFishSkeleton;
    public static SkeletonLoader farmSkeleton;
    public static BitmapFont titleFont;
    public static float keyScale;
    public static Bitmap buyButtonUpImage;
    public static float bubbleTrapScale;
    public static float breakableObjectScale;
    public static SkeletonLoader shinobiSkeleton;
    public static SkeletonLoader shipJumpSkeleton;
    public static SkeletonLoader mummyHandSkeleton;
    public static BitmapFont coinFont;
    public static float spikyScale;
    public static Bitmap starterPackSaleSticker;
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
    public static SkeletonLoader ostrichSkeleton;
    public static SkeletonLoader piranhaSwimSkeleton;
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
    public static SkeletonLoader dragonSkeleton;
    public static SkeletonLoader swordFishSkeleton;
    public static SkeletonLoader pufferFishSkeleton;
    public static SkeletonLoader sharkSkeleton;
    public static float dragonScale;
    public static SpriteFrame[] bubbleFrames;
    public static float octopusScale;
    public static SkeletonLoader octopusSkeleton;
    public static SkeletonLoader eelSkeleton;
    public static SkeletonLoader seahorseSkeleton;
    public static SkeletonLoader turtleSkeleton;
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
    /**
     * Sheets for the stop-collider animation, filled by loadStopColliderAnims under the keys
     * canWalkAfterStop, jump and jumpInPlace. releaseAll disposes every entry's frames, clears the
     * map and sets this field to null, after which the next loadStopColliderAnims call creates a
     * new map.
     */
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
	public static Bitmap extraTexture1;
	public static SkeletonLoader extraAnimation1;
	/**
	 * Built by loadCheckpoint at checkpointScale and released with the other level-structure
	 * skeletons by unloadStageAssets.
	 */
	public static SkeletonLoader checkpointSprite;
	public static SkeletonLoader extraAnimation2;
	public static Bitmap extraTexture2;
	/**
	 * Built by loadFirePlant at firePlantScale; unloadEnemyAssets disposes it and sets it back to
	 * null.
	 */
	public static SkeletonLoader firePlantSprite;
	public static SkeletonLoader challengeNpcSprite;
	/**
	 * The dolphin platform, built by loadDolphinPlatform at dolphinPlatformScale; the dolphin pet
	 * is the separate dolphinPetSprite.
	 */
	public static SkeletonLoader dolphinPlatformSprite;
	public static Bitmap extraTexture3;
	public static float piranhaScale;
	public static SkeletonLoader extraAnimation3;
	public static SkeletonLoader smasherSprite;
	public static SkeletonLoader turtlePlatformSprite;
	public static Bitmap extraTexture4;
	public static SkeletonLoader extraAnimation4;
	public static SkeletonLoader extraAnimation5;
	public static SkeletonLoader extraAnimation6;
	public static Bitmap extraTexture5;
	public static SkeletonLoader extraAnimation7;
	public static SkeletonLoader desertSwitchSprite;
	/**
	 * Built by loadNonBreakableDesertCavePlatform with the caller's scale; it is a different
	 * skeleton from desertCavePlatformSprite, and both are released by unloadStageAssets.
	 */
	public static SkeletonLoader nonBreakableDesertCavePlatformSprite;
	public static Bitmap extraTexture6;
	public static SkeletonLoader snakeSprite;
	public static SkeletonLoader forestSwitchSprite;
	public static SkeletonLoader extraAnimation8;
	public static Bitmap extraTexture7;
	public static SkeletonLoader extraAnimation9;
	public static SkeletonLoader pyramidSwitchSprite;
	public static SkeletonLoader extraAnimation10;
	public static Bitmap extraTexture8;
	public static SkeletonLoader extraAnimation11;
	public static SkeletonLoader snowSwitchSprite;
	public static Bitmap extraTexture9;
	public static SkeletonLoader extraAnimation12;
	public static SkeletonLoader lavaSwitchSprite;
	public static SkeletonLoader liftPlatformSprite;
	public static Bitmap extraTexture10;
	public static SkeletonLoader spikySprite;
	public static SkeletonLoader extraAnimation13;
	public static SkeletonLoader jungleCavePlatformSprite;
	public static Bitmap extraTexture11;
	public static SkeletonLoader extraAnimation14;
	public static SkeletonLoader extraAnimation15;
	public static SkeletonLoader desertPlatformSprite;
	public static Bitmap extraTexture12;
	public static SkeletonLoader desertCavePlatformSprite;
	/**
	 * Scale for the five themed switch skeletons (desert, forest, lava, pyramid, snow). loadScales
	 * sets it from the switchScale key; each switch loader applies it while reading the skeleton
	 * data, so a later change does not resize a switch already loaded.
	 */
	public static float switchScale;
	public static float rhinoBigScale;
	public static SkeletonLoader beachPlatformSprite;
	/**
	 * One of the three pause panels from loadPauseScreenPanels; the null check on this field alone
	 * decides whether all three are built.
	 */
	public static SkeletonLoader pauseMiddlePanel;
	public static SkeletonLoader shellFishSprite;
	public static SkeletonLoader forestPlatformSprite;
	public static SkeletonLoader pauseMeritsPanel;
	public static float directionScale;
	public static SkeletonLoader sharkSprite;
	public static SkeletonLoader forestSnowPlatformSprite;
	public static SkeletonLoader pauseSettingsPanel;
	public static SkeletonLoader piranhaSprite;
	public static SkeletonLoader parrotSprite;
	/**
	 * Backdrop bitmap built by loadTransparentScreen, which loadAll calls; unloadBackgroundAssets
	 * disposes it and sets it to null.
	 */
	public static Bitmap transparentScreen;
	public static float pauseScreenPanelScale;
	public static float checkpointScale;
	public static float challengeNpcScale;
	public static float parrotScale;
	public static SkeletonLoader swordFishSprite;
	public static SkeletonLoader crackedDesertPlatformSprite;
	/**
	 * This sheet and the other nine confetti sheets (circle, square, group and sparkle) are filled
	 * by loadConfetti, each under its own null check, and released by unloadEffectAssets.
	 */
	public static SpriteFrame[] orangeConfetti;
	/**
	 * Loaded by loadTimedOutFont under atlas kind NONE; unloadGuiAssets disposes it through the
	 * font overload of release.
	 */
	public static BitmapFont timedOutFont;
	public static SpriteFrame[] redConfetti;
	public static SpriteFrame[] yellowConfetti;
	public static SpriteFrame[] blueSquareConfetti;
	public static SpriteFrame[] greenSquareConfetti;
	public static SpriteFrame[] pinkSquareConfetti;
	public static Bitmap tick;
	public static SkeletonLoader extraAnimation16;
	/**
	 * Built by loadWatch together with watchBodySprite, each under its own null check and at a
	 * fixed 0.2 scale; unloadEnemyAssets releases both.
	 */
	public static SkeletonLoader watchDialSprite;
	public static SpriteFrame[] orangeSquareConfetti;
	public static SkeletonLoader extraAnimation17;
	public static SpriteFrame[] redSquareConfetti;
	public static float spiderScale;
	/**
	 * The dolphin pet skeleton. loadDolphinSkeleton assigns it on every call that finds the .skel
	 * file, and unloadPetAssets releases it.
	 */
	public static SkeletonLoader dolphinPetSprite;
	public static SkeletonLoader watchBodySprite;
	public static SkeletonLoader shipSprite;
	public static SpriteFrame[] confettiGroup;
	public static SkeletonLoader extraAnimation18;
	/**
	 * Built by loadDigitalTimer at a fixed 0.5 scale rather than a loadScales field.
	 */
	public static SkeletonLoader digitalTimerSprite;
	public static SpriteFrame[] sparkleConfetti;
	public static SkeletonLoader seagullSprite;
	public static float firePlantScale;
	public static SkeletonLoader extraAnimation19;
	public static SkeletonLoader extraAnimation20;
	public static Bitmap resetButton;
	public static Bitmap resetButtonPressed;
	public static SkeletonLoader extraAnimation21;
	/**
	 * normalFruitIcon, goldenFruitIcon and realCurrencyIcon are built together by
	 * loadShopCurrencyIcons, which has no null check and creates all three again on each call;
	 * unloadBonus releases them.
	 */
	public static Bitmap normalFruitIcon;
	public static SkeletonLoader spiderSprite;
	public static Bitmap goldenFruitIcon;
	public static SkeletonLoader extraAnimation22;
	public static Bitmap realCurrencyIcon;
	public static SkeletonLoader directionSprite;
	public static SkeletonLoader oxygenBubbleGeneratorSprite;
	/**
	 * loadSpider stores its web bitmap both here and in webTexture, so after that call the two
	 * fields refer to the same Bitmap.
	 */
	public static Bitmap spiderWeb;
	public static SkeletonLoader rhinoSprite;
	public static SkeletonLoader scorpionSprite;
	public static SkeletonLoader rhinoBigSprite;
    /**
     * Set by loadFruitAnim from fruitAnim.png at the top of the assets; unloadItems releases it.
     */
    public static Bitmap fruitAnimImage;
    /**
     * The fifteen fruit images, all built by loadFruitImages under a single check on bananaImage
     * and all released by unloadItems.
     */
    public static Bitmap bananaImage, cherryImage, grapesImage, mangoImage, pineappleImage, strawberryImage,
            watermelonImage, plumImage, appleImage, apricotImage, greenGrapesImage, orangeImage, pearImage,
            raspberryImage, multiFruitImage;
    public static Bitmap firstExtraBitmap, secondExtraBitmap, thirdExtraBitmap, fourthExtraBitmap,
            fifthExtraBitmap, sixthExtraBitmap, seventhExtraBitmap;
    public static BitmapFont helpScreenFont;
    /**
     * All three armadillos read armadilloScale: the plain one from the armadillo folder, the
     * desert and lava ones from its subfolders, each with its own loader and null check.
     */
    public static SkeletonLoader armadilloSprite, lavaArmadilloSprite, desertArmadilloSprite;
    public static SkeletonLoader boarSprite, beetleSprite;
    /**
     * batSprite is built from the bat folder by path; iceBatSprite and lavaBatSprite pair themed
     * atlases with that folder's shared skeleton.skel. All three use batScale2, while the
     * decoration bat in the field bat uses batScale.
     */
    public static SkeletonLoader batSprite, lavaBatSprite, iceBatSprite;
    /**
     * The three common fish share commonFishScale and the commonFish folder's skeleton.skel; only
     * their atlases differ.
     */
    public static SkeletonLoader blueFishSprite, whiteFishSprite, blackFishSprite;
    public static SkeletonLoader whiteMonkeySprite;
    public static SkeletonLoader genieSprite;
    /**
     * vfxSprite and fireVfxSprite, like additiveVfx, are built at vfxScale; vfxSprite is shared by
     * loadVfxSprite and loadExplosionAssets.
     */
    public static SkeletonLoader vfxSprite, fireVfxSprite;
    public static SkeletonLoader waterFruitSprite;
    public static SkeletonLoader gameDoorSprite;
    public static SkeletonLoader floatingPlatformSprite;
    /**
     * Set by whichever of loadPlayerSkeleton and loadSkinSkeleton runs first while it is null; the
     * other then does nothing. clearAll drops the reference without disposing, while
     * unloadCharacters disposes it.
     */
    public static SkeletonLoader playerSkeleton;
    /**
     * Game-over character skeletons at gameOverScreenScale; the addu one picks its halloween
     * variant only when first built.
     */
    public static SkeletonLoader gameOverAdduSprite, gameOverPadduSprite;
    /**
     * Platform skeletons whose scale is the platformWidth argument of their loader; the first
     * call's value is kept until unloadStageAssets releases the field.
     */
    public static SkeletonLoader junglePlatformSprite, openDesertPlatformSprite, snowPlatformSprite;
    public static SkeletonLoader desertThemePlatformSprite, snowThemePlatformSprite, jungleThemePlatformSprite, pyramidPlatformSprite,
            waterPlatformSprite, whalePlatformSprite, snowLavaPlatformSprite;
    public static SkeletonLoader firstExtraSkeleton, secondExtraSkeleton, thirdExtraSkeleton,
            fourthExtraSkeleton, fifthExtraSkeleton, sixthExtraSkeleton, seventhExtraSkeleton,
            eighthExtraSkeleton, ninthExtraSkeleton, tenthExtraSkeleton, eleventhExtraSkeleton,
            twelfthExtraSkeleton, thirteenthExtraSkeleton, fourteenthExtraSkeleton, fifteenthExtraSkeleton,
            sixteenthExtraSkeleton, seventeenthExtraSkeleton, eighteenthExtraSkeleton, nineteenthExtraSkeleton,
            twentiethExtraSkeleton, twentyFirstExtraSkeleton, twentySecondExtraSkeleton,
            twentyThirdExtraSkeleton, twentyFourthExtraSkeleton, twentyFifthExtraSkeleton,
            twentySixthExtraSkeleton, twentySeventhExtraSkeleton, twentyEighthExtraSkeleton,
            twentyNinthExtraSkeleton, thirtiethExtraSkeleton, thirtyFirstExtraSkeleton,
            thirtySecondExtraSkeleton;
    /**
     * Explosion sheets from loadExplosionAssets and the fire-end sheet from loadFireEffects, all
     * loaded under atlas kind NONE and released by unloadEffectAssets.
     */
    public static SpriteFrame[] launcherExplosionFrames, inAirFrames, groundExplosionFrames,
            smallBlastFrames, normalExplosionFrames, partyShootFrames, partyShoot2Frames, partyShoot3Frames,
            fireEndFrames;
    /**
     * All of these except gameOverScale are assigned by loadScales from the key of the same name.
     */
    public static float vfxScale, armadilloScale, whiteMonkeyScale, genieScale, boxScale, batScale2,
            gameDoorScale, floatingPlatformScale, commonFishScale, gameOverScale, playerScale, beetleScale,
            boarScale;
	public static SkeletonLoader skeleton26;
	public static SkeletonLoader skeleton75;
	public static SkeletonLoader skeleton128;
	public static Bitmap bitmap13;
	public static Bitmap bitmap77;
	public static Bitmap bitmap127;
	public static Bitmap bitmap64;
	public static SkeletonLoader skeleton27;
	public static SkeletonLoader skeleton83;
	public static SkeletonLoader skeleton129;
	public static Bitmap bitmap14;
	public static Bitmap bitmap78;
	public static Bitmap bitmap128;
	public static Bitmap bitmap62;
	public static SkeletonLoader skeleton28;
	public static SkeletonLoader skeleton84;
	public static SkeletonLoader skeleton130;
	public static Bitmap bitmap15;
	public static Bitmap bitmap79;
	public static Bitmap bitmap129;
	public static Bitmap bitmap61;
	public static SkeletonLoader skeleton29;
	public static SkeletonLoader skeleton85;
	public static SkeletonLoader skeleton131;
	public static Bitmap bitmap16;
	public static Bitmap bitmap80;
	public static Bitmap bitmap130;
	public static Bitmap bitmap60;
	public static SkeletonLoader skeleton24;
	public static SkeletonLoader skeleton86;
	public static SkeletonLoader skeleton132;
	public static Bitmap bitmap17;
	public static Bitmap bitmap81;
	public static Bitmap bitmap131;
	public static Bitmap bitmap63;
	public static SkeletonLoader skeleton30;
	public static SkeletonLoader skeleton87;
	public static SkeletonLoader skeleton133;
	public static Bitmap bitmap18;
	public static Bitmap bitmap82;
	public static Bitmap bitmap132;
	public static Bitmap bitmap68;
	public static SkeletonLoader skeleton31;
	public static SkeletonLoader skeleton88;
	public static SkeletonLoader skeleton134;
	public static Bitmap bitmap19;
	public static Bitmap bitmap83;
	public static Bitmap bitmap133;
	public static Bitmap bitmap69;
	public static SkeletonLoader skeleton32;
	public static SkeletonLoader skeleton89;
	public static SkeletonLoader skeleton135;
	public static Bitmap bitmap20;
	public static Bitmap bitmap84;
	public static Bitmap bitmap134;
	public static Bitmap bitmap91;
	public static SkeletonLoader skeleton33;
	public static SkeletonLoader skeleton90;
	public static SkeletonLoader skeleton136;
	public static Bitmap bitmap21;
	public static Bitmap bitmap85;
	public static Bitmap bitmap135;
	public static SkeletonLoader skeleton34;
	public static SkeletonLoader skeleton91;
	public static SkeletonLoader skeleton137;
	public static Bitmap bitmap22;
	public static Bitmap bitmap86;
	public static Bitmap bitmap137;
	public static SkeletonLoader skeleton35;
	public static SkeletonLoader skeleton92;
	public static SkeletonLoader skeleton138;
	public static Bitmap bitmap23;
	public static Bitmap bitmap87;
	public static SkeletonLoader skeleton36;
	public static SkeletonLoader skeleton93;
	public static SkeletonLoader skeleton139;
	public static Bitmap bitmap24;
	public static SkeletonLoader skeleton170;
	public static Bitmap bitmap89;
	public static SkeletonLoader skeleton37;
	public static SkeletonLoader skeleton94;
	public static SkeletonLoader skeleton140;
	public static Bitmap bitmap25;
	public static SkeletonLoader skeleton172;
	public static Bitmap bitmap90;
	public static SkeletonLoader skeleton38;
	public static SkeletonLoader skeleton95;
	public static SkeletonLoader skeleton141;
	public static Bitmap bitmap26;
	public static SkeletonLoader skeleton173;
	public static Bitmap bitmap88;
	public static SkeletonLoader skeleton39;
	public static SkeletonLoader skeleton96;
	public static SkeletonLoader skeleton142;
	public static Bitmap bitmap27;
	public static SkeletonLoader skeleton171;
	public static SkeletonLoader skeleton40;
	public static SkeletonLoader skeleton97;
	public static SkeletonLoader skeleton143;
	public static Bitmap bitmap28;
	public static Bitmap bitmap136;
	public static SkeletonLoader skeleton41;
	public static Bitmap bitmap2;
	public static SkeletonLoader skeleton144;
	public static Bitmap bitmap29;
	public static SkeletonLoader skeleton174;
	public static SpriteFrame[] frames4;
	public static SkeletonLoader skeleton42;
   public static SkeletonLoader skeleton1;
   public static SkeletonLoader skeleton14;
   public static Bitmap image2;
   public static Bitmap image26;
   public static Bitmap image37;
   public static Bitmap image50;
   public static float scale54;
   public static SkeletonLoader skeleton2;
   public static SkeletonLoader skeleton15;
   public static Bitmap image3;
   public static Bitmap image27;
   public static Bitmap image38;
   public static Bitmap image51;
   public static float scale55;
   public static SkeletonLoader skeleton3;
   public static SkeletonLoader skeleton16;
   public static Bitmap image4;
   public static Bitmap image28;
   public static Bitmap image39;
   public static Bitmap image52;
   public static float scale56;
   public static SkeletonLoader skeleton4;
   public static SkeletonLoader skeleton17;
   public static Bitmap image5;
   public static Bitmap image29;
   public static Bitmap image40;
   public static Bitmap image53;
   public static float scale57;
   public static SkeletonLoader skeleton5;
   public static SkeletonLoader skeleton18;
   public static Bitmap image6;
   public static Bitmap image30;
   public static Bitmap image41;
   public static Bitmap image54;
   public static float scale58;
   public static SkeletonLoader skeleton6;
   public static SkeletonLoader skeleton19;
   public static Bitmap image7;
   public static Bitmap image31;
   public static Bitmap image42;
   public static Bitmap image55;
   public static float scale59;
   public static SkeletonLoader skeleton7;
   public static SkeletonLoader skeleton20;
   public static Bitmap image8;
   public static Bitmap image32;
   public static Bitmap image43;
   public static Bitmap image56;
   public static SkeletonLoader skeleton8;
   public static SkeletonLoader skeleton21;
   public static Bitmap image9;
   public static Bitmap image33;
   public static Bitmap image44;
   public static Bitmap image57;
   public static float scale60;
   public static SkeletonLoader skeleton9;
   public static SkeletonLoader skeleton22;
   public static Bitmap image10;
   public static Bitmap image34;
   public static Bitmap image45;
   public static Bitmap image58;
   public static float scale13;
   public static float scale61;
   public static SkeletonLoader skeleton10;
   public static SkeletonLoader skeleton23;
   public static Bitmap image11;
   public static Bitmap image35;
   public static Bitmap image46;
   public static Bitmap image59;
   public static float scale14;
   public static float scale62;
   public static SkeletonLoader skeleton11;
   public static Bitmap image12;
   public static Bitmap image36;
   public static Bitmap image47;
   public static float scale8;
   public static float scale15;
   public static float scale63;
   public static SkeletonLoader skeleton12;
   public static SkeletonLoader skeleton25;
   public static Bitmap image13;
   public static SkeletonLoader skeleton45;
   public static Bitmap image48;
   public static float scale9;
   public static float scale64;
   public static SkeletonLoader skeleton13;
   public static SkeletonLoader skeleton43;
   public static Bitmap image14;
   public static SkeletonLoader skeleton46;
   public static Bitmap image49;
   public static float scale10;
   /**
    * Its null check in loadGameOverSkeletons also governs gameOverSaveMeSkeleton; clearAll nulls
    * both and unloadGuiAssets disposes both.
    */
   public static SkeletonLoader gameOverMainSkeleton;
   public static SkeletonLoader skeleton44;
   public static Bitmap image1;
	/**
	 * shopSprite comes from loadShopProducts at a fixed 0.2, the two crab parts from loadGiantCrab
	 * at giantCrabScale, and boosterHand from loadBoosterHand at a fixed 0.3.
	 */
	public static SkeletonLoader shopSprite, giantCrabBody, giantCrabClaw, boosterHand;
	/**
	 * HUD, pause, rate-us and bag-pack images. loadHudImages2 and loadBagPackItems each guard
	 * their whole group with one field, loadRateUs checks most images one by one, and
	 * loadPauseScreen loads the back pair; unloadItems and unloadGuiAssets release them.
	 */
	public static Bitmap pauseButton, pauseBack, pauseBackPressed,
			headerBase, lifeBoard, headerShine, headerBoard, headerExtension,
			halfCircle, powerUpBoard, stoneIcon,
			iceStone, fireStone, stoneProper, barBase, barShine,
			barBg, rate12Star, rate34Star, rate5Star, rate12StarAlt,
			submitButton, addUButton, padduButton,
			reviewEmpty, reviewFull, rateBase, submitPressed, panel, ostrichIcon, polarBearIcon,
			fruitHudImage, magnet, axe, fireAxe, iceAxe, boomerangItem,
			bolas, evaIcon, boboIcon, torchItem, oneUpItem, twoUpItem, threeUpItem, fruitsItem,
			sizeIcon, dolphinIcon, frogIcon;
	// -------------------Booster--------------------------------
	public static Bitmap sumiIcon;
	public static Bitmap babyDragonIcon;
	public static float boosterScale, boosterVfxScale;
	/**
	 * whiteFont, fruitFont and goldenAppleFont come from loadHudPackage, goldenAppleFont also from
	 * loadGoldenAppleFont, and the two booster fonts from loadBoosters; all are released through
	 * the font overload of release.
	 */
	public static BitmapFont fruitFont, whiteFont, boosterTitleFont,
			boosterMsgFont, goldenAppleFont;
	// -----------------------scales--------------------------------
	public static float giantScorpionScale;
	/**
	 * flyingBugScale serves both flying bug skeletons and giantCrabScale both giant crab parts;
	 * all four fields are assigned by loadScales.
	 */
	public static float flyingBugScale,
			enemyGiantEagleScale, giantCrabScale, dragonFlyScale;
	/**
	 * Shared by the plain, desert and ice honey bees; loadScales fills it from the honeyBeeScale
	 * key.
	 */
	public static float honeyBeeScale;
	/**
	 * Shared by the five rescue characters ScoopFur, MummyFur, DaddyFur, KimFur and TwinFur, each
	 * built by its own loader.
	 */
	public static float rescueCharacterScale;
	// ----------------------------------------------------------------------------

	public static SkeletonLoader attackSkeleton, aura, powerUp,
			boosterSkeleton, boosterEff, boosterVfx;
	/**
	 * Skeletons built on demand by the enemy, item, scenery and effect loaders below; each loader
	 * tests only its own field, so fields in this list load and reload independently.
	 */
	public static SkeletonLoader flyingBugSprite, flyingBugIce,
			giantEagle, spareSpriteGE, boomerang,
			giantScorpion, boss2, jellyfishSprite, daddyFur,
			kimFur, mummyFur, honeyBeeDesert, batSprite2,
			bat, giantEagleAnim, additiveEffect,
			mineCartAnim, boss1, sphereSkel,
			extraAnimation, raft, boulder, seagullBest,
			seagullType2, gorilla, seagullType1,
			additiveVfx, minotourCarAnim, bobo, shopStarsAnim, spareSpriteS;
	public static SkeletonLoader pufferFish;
	public static SkeletonLoader dragonFlyLavaSkeleton;
	public static SkeletonLoader penguinFemaleAnim;
	public static SkeletonLoader honeyBee;
	public static SkeletonLoader babyDragon;
    /**
     * Each box texture comes from its own loader with its own null check; unloadObstacleAssets
     * releases all of them together with iceBlockTexture.
     */
    public static Bitmap castleBoxTexture;
    public static Bitmap jungleBoxTexture;
    public static Bitmap snowBoxTexture;
    public static Bitmap caveBoxTexture;
    public static Bitmap desertBoxTexture;
    public static Bitmap iceBlockTexture;
    public static Bitmap cannonBallBoxTexture;
    /**
     * Built by loadJellyFishAnimation at jellyFishScale; unloadEnemyAssets releases it.
     */
    public static SkeletonLoader jellyFishAnimation;
    public static SkeletonLoader iceSpiderAnimation;
    public static SkeletonLoader snailAnimation;
    public static SkeletonLoader manEaterAnimation;
    public static SkeletonLoader desertSpiderAnimation;
    public static SkeletonLoader lavaSpiderAnimation;
    public static SkeletonLoader twinFurAnimation;
    /**
     * Loaded once by loadPlayerDieHeadTexture and released by unloadGuiAssets.
     */
    public static Bitmap playerDieHeadTexture;
    public static SkeletonLoader keyAnimation;
    public static SkeletonLoader bulletAnimation;
    public static SkeletonLoader paletteAnimation;
    public static SkeletonLoader smallPaletteAnimation;
    /**
     * loadWatchAdAnimation rebuilds it not only when this field is null but also when its
     * skeletonData is null.
     */
    public static SkeletonLoader watchAdAnimation;
    public static SkeletonLoader jackpotAnimation;
    /**
     * Built by loadLevelClearScreen from one of two folders chosen by
     * AdManager.showLevelClearRewards at first build.
     */
    public static SkeletonLoader levelClearAnimation;
    public static SkeletonLoader rocksAnimation;
    public static SkeletonLoader moleAnimation;
    public static SkeletonLoader mineAnimation;
    public static SkeletonLoader lavaSplashAnimation;
    /**
     * The castle cannon from loadCannonAnimation; the other themed cannons are the separate fields
     * ending in CannonAnim.
     */
    public static SkeletonLoader castleCannonAnimation;
    public static SkeletonLoader mineCartAnimation;
    public static SkeletonLoader laserNodeAnimation;
    public static Bitmap extraTexture;
    public static Bitmap bubblesTexture;
    /**
     * Set by loadLaserNodeTexture; its null check also guards laserBeamFrames.
     */
    public static Bitmap laserNodeTexture;
    public static SpriteFrame[] extraFrames;
    //Skip button
	public static Bitmap skipButtonTexture ;
	/**
	 * Loaded together with skipButtonTexture, under the null check on skipButtonTexture only.
	 */
	public static Bitmap skipPressedButtonTexture ;
    public static CustomMap<String, Bitmap> textureCache;
    /**
     * The spider web bitmap: loadSpider, loadLavaSpiderAnimation, loadDesertSpiderAnimation and
     * loadIceSpiderAnimation each assign a new web bitmap here when they build their skeleton, so
     * it holds the one from the latest of those builds.
     */
    public static Bitmap webTexture;
    /**
     * Key-to-text map read from Configs/GameObjects/Scales.csv by loadScales. Once set it also
     * marks the scales as read: loadScales returns at once while it is non-null.
     */
    public static CustomMap<String, String> scalesConfig;
    public static float menuScreenScale;
    /**
     * Scale for the main game-over skeleton and for the addu, paddu and sumi game-over skeletons.
     */
    public static float gameOverScreenScale;
    /**
     * Scale of the save-me skeleton in both its plain and unlimited-lives variants.
     */
    public static float saveMeBoxScale;
    /**
     * Scale of the three pause-screen panels built by loadPauseScreenPanels.
     */
    public static float pauseScreenScale;
    public static float levelClearScreenScale;
    public static float boosterScreenScale;
    public static float playerGUIScale;
    /**
     * Read by loadBulletAnimation; loadScales fills it from the bulletsScale key.
     */
    public static float bulletsScale;
    /**
     * loadScales assigns it twice from the same jellyFishScale key, so the second write leaves the
     * same value.
     */
    public static float jellyFishScale;
    public static float mineScale;
    public static float descendingPlatformScale;
    /**
     * loadScales reads this from the followingPlatformScale key, the same entry as
     * followingPlatformScale, so both fields hold the same value after loading.
     */
    public static float followingPlatformAltScale;
    public static float liftPlatformScale;
    public static float fruitScale;
    public static float manEaterScale;
    public static float peaShooterScale;
    public static float challengeNPCScale;
    public static float moleScale;
    /**
     * Shared by the seven cannon loaders: castle, cave, ice, jungle, lava, lava boss and water.
     */
    public static float cannonScale;
    public static float springScale;
    public static float decoBirdsScale;
    public static float swingObjectScale;
    /**
     * loadScales reads this from the rhinoScale key, so it equals rhinoScale after loading.
     */
    public static float rhinoAltScale;
    public static float starScale;
    /**
     * Scale of the booster effect skeleton built by loadBoosterVfx.
     */
    public static float hudVFXScale;
    public static float laserNodeScale;
    /**
     * The enemy mine cart's scale; the pet mine cart uses mineCartScale instead.
     */
    public static float enemyMineCartScale;
    /**
     * Read by loadPlayerMarker at build time; loadScales fills it from the markerScale key.
     */
    public static float markerScale;
    //============================================================

    public static Bitmap auxImageV2;
    //============================================================

    public static Bitmap auxImageW2;
    //============================================================

    public static Bitmap auxImageX2;
    //============================================================

    public static Bitmap auxImageY2;
    //============================================================

    public static Bitmap auxImageZ2;
    /**
     * Built by loadPeaShooter at peaShooterScale; the lava pea shooter goes into bossSprite
     * instead.
     */
    public static SkeletonLoader peaShooterAnim;
    public static SkeletonLoader monkeyAnim;
    //============================================================

    public static SkeletonLoader monkeyIceAnim;
    //============================================================

    public static SkeletonLoader monkeyLavaAnim;
    /**
     * The desert snail; its .skel is read from the desert subfolder, not from the plain snail
     * folder.
     */
    public static SkeletonLoader desertSnailAnim;
    //============================================================

    public static SkeletonLoader iceSnailAnim;
    //============================================================

    public static SkeletonLoader lavaSnailAnim;
    /**
     * Cave cannon; pairs the cave atlas with the cannon folder's shared skeleton.skel.
     */
    public static SkeletonLoader caveCannonAnim;
    //============================================================

    public static SkeletonLoader iceCannonAnim;
    //============================================================

    public static SkeletonLoader jungleCannonAnim;
    //============================================================

    public static SkeletonLoader lavaCannonAnim;
    //============================================================

    public static SkeletonLoader lavaBossCannonAnim;
    //============================================================

    public static SkeletonLoader waterCannonAnim;
    //============================================================

    public static CustomMap<String, Bitmap> stopColliderButtonImages;
    public static CustomMap<String, String> auxStringMapS2;
    //============================================================

    public static SkeletonLoader bossSprite;
    /**
     * Built by loadSwingObject at swingObjectScale; unloadObstacleAssets releases it.
     */
    public static SkeletonLoader swingObjectAnim;
    //============================================================

    public static SkeletonLoader playerMarkerAnim;
    //============================================================

    public static Bitmap fruitDeal1Sticker;
    /**
     * The offer stickers from fruitDeal1Sticker to supplyPackIndiaSticker are built by
     * loadPlayerModel from an offer key and released by both disposeTextures and unloadBonus.
     */
    public static Bitmap fruitDeal2Sticker;
    //============================================================

    public static Bitmap goldenFruitDeal1Sticker;
    //============================================================

    public static Bitmap goldenFruitDeal2Sticker;
    public static Bitmap sumiPackSticker;
    public static Bitmap padduPackSticker;
    //============================================================

    public static Bitmap utilityPackSticker;
    //============================================================

    public static Bitmap weekendComboDealSticker;
    //============================================================

    public static Bitmap utilityDealSticker;
    //============================================================

    public static Bitmap weekendUtilityDealSticker;
    /**
     * Built by loadPlayerModel for the wandererPack key, with no null check, so each such call
     * replaces it.
     */
    public static Bitmap wandererPackSticker;
    public static Bitmap weekendGoldenFruitDeal1Sticker;
    public static Bitmap weekendFruitDeal1Sticker;
    //============================================================

    public static Bitmap supplyPackIndiaSticker;
    //============================================================

    public static SkeletonLoader menuSkeletonMainAnim;
    public static SkeletonLoader menuSkeletonSettingsAnim;
    /**
     * One of the four menu skeletons that loadMenuSkeletons builds under the check on
     * menuSkeletonMainAnim.
     */
    public static SkeletonLoader menuTreasureBoxAnim;
    public static SkeletonLoader menuShopAnim;
    public static float menuAnimScale;
    /**
     * The three mummy parts come from loadMummyParts, each under its own null check and all at
     * mummyScale.
     */
    public static SkeletonLoader mummyHeadAnim;
    public static SkeletonLoader mummyHandAnim;
    public static SkeletonLoader mummySnakeAnim;
    //============================================================

    public static Bitmap storyNextImage;
    public static Bitmap storyNextPressedImage;
    //============================================================

    public static Bitmap auxImageX1;
    //============================================================

    public static SkeletonLoader auxAnimE1;
    public static SkeletonLoader auxAnimN1;
    public static SkeletonLoader auxAnimT0;
    public static SkeletonLoader auxAnimT1;
    public static SkeletonLoader auxAnimT2;
    public static SkeletonLoader auxAnimU;
    public static SkeletonLoader auxAnimU1;
    public static SkeletonLoader auxAnimH1;
    public static SkeletonLoader auxAnimW1;
    public static SkeletonLoader auxAnimX0;
    public static SkeletonLoader auxAnimY0;
    public static SkeletonLoader auxAnimY1;
    public static SkeletonLoader auxAnimZ;
    public static SkeletonLoader auxAnimZ0;
    public static SkeletonLoader auxAnimZ1;

    // Fields that the loaders below assign or that other classes read.
    public static SkeletonLoader tutorialPanelSprite, tutorialSceneSprite, tutorialSprite, shopNotificationSprite;
    /**
     * Each is built by its own loader at its own scale field; lavaPlatformSprite is released with
     * the stage assets, the other four with the enemy assets.
     */
    public static SkeletonLoader eagleSprite, turtleSprite, vultureSprite, anglerFishSprite, lavaPlatformSprite;
    /**
     * gameOverSumiSprite goes with the GUI assets, powerUpSkeleton with the power-ups, and the two
     * dragonflies with the enemy assets.
     */
    public static SkeletonLoader gameOverSumiSprite, iceDragonFlySkeleton, dragonFlyDesertSkeleton, powerUpSkeleton;
    /**
     * scoopFur is a rescue character at rescueCharacterScale; honeyBeeIce is built by folder path
     * at honeyBeeScale.
     */
    public static SkeletonLoader scoopFur, honeyBeeIce;
    /**
     * anglerFishLight comes with the angler fish skeleton, congratsImage with the power-up
     * skeleton, and watchAdIcon with the level clear screen.
     */
    public static Bitmap anglerFishLight, congratsImage, watchAdIcon;
    /**
     * All seven are loaded by loadHealthBar under the check on healthFrame and released by
     * unloadGuiAssets.
     */
    public static Bitmap healthFrame, healthFill, healthBarFrame, healthBottomFill, smallBar, smallBarFill, smallBarOutline;
    /** Boss icons by the boss's typeId; EnemyHealthBar.updateIcon copies one into bossIcon. */
    public static Bitmap iconFor701, iconFor702, iconFor801, iconFor802, iconFor804, iconFor804Alt, iconFor806,
            iconFor807, iconFor809;
    /**
     * Filled by loadHitFlash and released by unloadEffectAssets.
     */
    public static SpriteFrame[] hitFlashFrames;
    /** Scratch field: BreakableObject stores the loader of its type here before building its skeleton. */
    public static SkeletonLoader spareSpriteS0;
    /** Dropped by releaseAll without being disposed. */
    public static Object sharedReference;

    // Numbered fields that releaseAll, clearAll and disposeImages release. No loader sets them.
    public static Object asset1, asset2, asset3, asset4, asset5, asset6, asset7, asset8, asset9, asset10,
            asset11, asset12, asset13, asset14, asset15, asset16, asset17, asset18, asset19, asset20,
            asset21, asset22, asset23, asset24, asset25, asset26, asset27, asset28, asset29, asset30,
            asset31, asset32, asset33, asset34, asset35, asset36, asset37, asset38, asset39, asset40,
            asset41, asset42, asset43, asset44, asset45, asset46, asset47, asset48, asset49, asset50,
            asset51, asset52, asset53, asset54, asset55, asset56, asset57, asset58, asset59, asset60,
            asset61, asset62, asset63, asset64, asset65, asset66, asset67, asset68, asset69, asset70,
            asset71, asset72, asset73, asset74, asset75, asset76, asset77, asset78, asset79, asset80,
            asset81, asset82, asset83, asset84, asset85, asset86, asset87, asset88, asset89, asset90,
            asset91, asset92, asset93, asset94, asset95, asset96, asset97, asset98, asset99, asset100,
            asset101, asset102, asset103, asset104, asset105, asset106, asset107, asset108, asset109,
            asset110, asset111, asset112, asset113, asset114, asset115, asset116, asset117, asset118,
            asset119, asset120, asset121, asset122, asset123, asset124, asset125, asset126, asset127,
            asset128, asset129, asset130, asset131, asset132, asset133, asset134, asset135, asset136,
            asset137, asset138, asset139, asset140, asset141, asset142, asset143, asset144, asset145,
            asset146, asset147, asset148, asset149, asset150, asset151, asset152, asset153, asset154,
            asset155, asset156, asset157, asset158, asset159, asset160, asset161, asset162, asset163,
            asset164, asset165, asset166, asset167, asset168, asset169, asset170, asset171, asset172,
            asset173, asset174, asset175, asset176, asset177, asset178, asset179, asset180, asset181,
            asset182, asset183, asset184, asset185, asset186, asset187, asset188, asset189, asset190,
            asset191, asset192, asset193, asset194, asset195, asset196, asset197, asset198, asset199,
            asset200, asset201, asset202, asset203, asset204, asset205, asset206, asset207, asset208,
            asset209, asset210, asset211, asset212, asset213, asset214, asset215, asset216, asset217,
            asset218, asset219, asset220, asset221, asset222;
    /**
     * releaseAll disposes and clears every numbered bitmap from bitmap1 to bitmap139.
     */
    public static Bitmap bitmap1, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10,
            bitmap11, bitmap12, bitmap30, bitmap31, bitmap32, bitmap33, bitmap34, bitmap35, bitmap36,
            bitmap37, bitmap38, bitmap39, bitmap40, bitmap41, bitmap42, bitmap43, bitmap44, bitmap45,
            bitmap46, bitmap47, bitmap48, bitmap49, bitmap50, bitmap51, bitmap52, bitmap53, bitmap54,
            bitmap55, bitmap56, bitmap57, bitmap58, bitmap59, bitmap65, bitmap66, bitmap67, bitmap70,
            bitmap71, bitmap72, bitmap73, bitmap74, bitmap75, bitmap76, bitmap92, bitmap93, bitmap94,
            bitmap95, bitmap96, bitmap97, bitmap98, bitmap99, bitmap100, bitmap101, bitmap102, bitmap103,
            bitmap104, bitmap105, bitmap106, bitmap107, bitmap108, bitmap109, bitmap110, bitmap111,
            bitmap112, bitmap113, bitmap114, bitmap115, bitmap116, bitmap117, bitmap118, bitmap119,
            bitmap120, bitmap121, bitmap122, bitmap123, bitmap124, bitmap125, bitmap126, bitmap138,
            bitmap139;
    /**
     * releaseAll disposes and clears font1 to font7.
     */
    public static BitmapFont font1, font2, font3, font4, font5, font6, font7;
    /**
     * releaseAll disposes these, together with frames4 declared above, through
     * SpriteFrame.disposeFrames and sets each to null.
     */
    public static SpriteFrame[] frames1, frames2, frames3, frames5, frames6, frames7, frames8, frames9,
            frames10, frames11, frames12, frames13, frames14, frames15, frames16, frames17, frames18,
            frames19, frames20;
    /**
     * disposeImages releases image15 to image36; clearAll only sets these fields to null.
     */
    public static Bitmap image15, image16, image17, image18, image19, image20, image21, image22, image23,
            image24, image25;
    /**
     * Zeroed by clearAll together with the numbered and named scales it lists.
     */
    public static float scale1, scale2, scale3, scale4, scale5, scale6, scale7, scale11, scale12, scale16,
            scale17, scale18, scale19, scale20, scale21, scale22, scale23, scale24, scale25, scale26,
            scale27, scale28, scale29, scale30, scale31, scale32, scale33, scale34, scale35, scale36,
            scale37, scale38, scale39, scale40, scale41, scale42, scale43, scale44, scale45, scale46,
            scale47, scale48, scale49, scale50, scale51, scale52, scale53, scale65, scale66, scale67,
            scale68, scale69, scale70, scale71, scale72, scale73, scale74, scale75, scale76, scale77,
            scale78, scale79, scale80, scale81;
    /**
     * releaseAll disposes and clears each of these numbered skeletons.
     */
    public static SkeletonLoader skeleton47, skeleton48, skeleton49, skeleton50, skeleton51, skeleton52,
            skeleton53, skeleton54, skeleton55, skeleton56, skeleton57, skeleton58, skeleton59, skeleton60,
            skeleton61, skeleton62, skeleton63, skeleton64, skeleton65, skeleton66, skeleton67, skeleton68,
            skeleton69, skeleton70, skeleton71, skeleton72, skeleton73, skeleton74, skeleton76, skeleton77,
            skeleton78, skeleton79, skeleton80, skeleton81, skeleton82, skeleton98, skeleton99, skeleton100,
            skeleton101, skeleton102, skeleton103, skeleton104, skeleton105, skeleton106, skeleton107,
            skeleton108, skeleton109, skeleton110, skeleton111, skeleton112, skeleton113, skeleton114,
            skeleton115, skeleton116, skeleton117, skeleton118, skeleton119, skeleton120, skeleton121,
            skeleton122, skeleton123, skeleton124, skeleton125, skeleton126, skeleton127, skeleton145,
            skeleton146, skeleton147, skeleton148, skeleton149, skeleton150, skeleton151, skeleton152,
            skeleton153, skeleton154, skeleton155, skeleton156, skeleton157, skeleton158, skeleton159,
            skeleton160, skeleton161, skeleton162, skeleton163, skeleton164, skeleton165, skeleton166,
            skeleton167, skeleton168, skeleton169, skeleton175, skeleton176, skeleton177, skeleton178,
            skeleton179, skeleton180, skeleton181, skeleton182, skeleton183, skeleton184, skeleton185,
            skeleton186, skeleton187, skeleton188, skeleton189;


    /**
     * Builds the catapult skeleton once at a fixed 0.5 scale rather than a loadScales field, so
     * Scales.csv has no effect on it. unloadObstacleAssets disposes it and sets the field back to
     * null, after which the next call builds it again.
     */
    public static void loadCatapultSkeleton() {
        if (catapultSkeleton == null) {
            catapultSkeleton = new SkeletonLoader("Images\\GameObjects\\Catapult", 0.5F);
        }
    }

    /**
     * Builds the male penguin from the male atlas and the skeleton.skel in the penguin folder.
     * loadPenguinFemale reads the same .skel with the female atlas, so the two differ only in
     * their atlas; penguinScale must be set by loadScales first.
     */
    public static void loadPenguinSkeleton() {
        if (penguinSkeleton == null) {
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(new StringBuilder()
                    .append("Images/GameObjects/enemies/groundEnemies/penguin/").append("male/skeleton.atlas")
                    .toString());
            SkeletonBinary binary = new SkeletonBinary(atlas);
            // Spine's SkeletonBinary applies the scale while the data is read, so it is fixed into
            // this SkeletonData; changing penguinScale afterwards does not resize a penguin
            // already loaded.
            binary.setScale(penguinScale);
            // The .skel path is the penguin folder itself, not the male subfolder that holds the
            // atlas.
            SkeletonData data = binary.readSkeletonData(e.b.a.i.e.a(new StringBuilder()
                    .append("Images/GameObjects/enemies/groundEnemies/penguin/").append("skeleton.skel").toString()));
            penguinSkeleton = new SkeletonLoader(atlas, data);
        }
    }

    /**
     * There is no null check, so each call rebuilds the ostrich pet for the current
     * SaveManager.selectedCharacter and a changed character is picked up on the next call;
     * unloadPetAssets releases it.
     */
    public static void loadOstrichSkeleton() {
        Debug.log("Loading loadOstrichSkeleton");
        // Folder of the selected character's ostrich files, for example
        // Images/GameObjects/Player/pets/ostrich/addu with addu selected. Both the .skel check and
        // the .skel read use this folder.
        String skinPath = "Images/GameObjects/Player/pets/ostrich/" + SaveManager.selectedCharacter;
        // The addu skin takes its halloween atlas while the halloween event runs; the skeleton file stays the same.
        e.b.a.u.r.h atlas = Bitmap.loadAtlas((SaveManager.selectedCharacter.equals(SaveManager.CharacterType.addu) && AdManager.halloweenEventActive ? skinPath + "/halloween" : skinPath)
                + "/skeleton.atlas");
        SkeletonBinary binary = new SkeletonBinary(atlas);
        // A fixed 0.4 scale; no loadScales field is read for the ostrich.
        binary.setScale(0.4F);
        // If the .skel is missing the method returns with ostrichSkeleton unchanged, holding the
        // previous character's skeleton or null; the atlas loaded just above is kept in no field.
        if (AssetFiles.isMissing(skinPath + "/skeleton.skel")) {
            return;
        }
        SkeletonData data = binary.readSkeletonData(AssetFiles.get(skinPath + "/skeleton.skel"));
        ostrichSkeleton = new SkeletonLoader(atlas, data);
    }

	// Switch skeletons share one .skel file; only the atlas differs per theme.
	public static void loadDesertSwitch()
	{
		// Only the first call builds the switch; later calls keep it until unloadStageAssets
		// releases it.
		if (desertSwitchSprite == null)
		{
			e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "desert/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			// switchScale is applied as the data is read, so it must already hold its Scales.csv
			// value when the first call comes.
			binary.setScale(switchScale);
			// The .skel is the switch folder's shared file; only the atlas path above carries the
			// theme.
			SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/Switch/" + "skeleton.skel"));
			desertSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * Reads challengeNPCScale, the field loadScales fills from the challengeNPCScale key; the
	 * similarly named challengeNpcScale field is not read here. unloadScenery releases the
	 * skeleton.
	 */
	public static void loadChallengeNpc()
	{
		if (challengeNpcSprite == null)
		{
			challengeNpcSprite = new SkeletonLoader("Images\\GameObjects\\ChallengeNPC", challengeNPCScale);
		}
	}

	/**
	 * Built once at piranhaScale from the piranha folder; unloadEnemyAssets releases it.
	 */
	public static void loadPiranha()
	{
		if (piranhaSprite == null)
		{
			piranhaSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/piranha/", piranhaScale);
		}
	}

	/**
	 * Built once at oxygenBubbleGeneratorScale; unloadObstacleAssets releases it.
	 */
	public static void loadOxygenBubbleGenerator()
	{
		if (oxygenBubbleGeneratorSprite == null)
		{
			oxygenBubbleGeneratorSprite = new SkeletonLoader("Images/GameObjects/OxygenBubbleGenerator", oxygenBubbleGeneratorScale);
		}
	}

	/**
	 * Forest variant of the shared switch skeleton: only the atlas folder differs from the other
	 * switch loaders.
	 */
	public static void loadForestSwitch()
	{
		if (forestSwitchSprite == null)
		{
			e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "forest/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/Switch/" + "skeleton.skel"));
			forestSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * Built once at checkpointScale, which loadScales sets; unloadStageAssets releases it.
	 */
	public static void loadCheckpoint()
	{
		if (checkpointSprite == null)
		{
			checkpointSprite = new SkeletonLoader("Images\\GameObjects\\Checkpoint", checkpointScale);
		}
	}

	/**
	 * Built once at firePlantScale; unloadEnemyAssets releases it.
	 */
	public static void loadFirePlant()
	{
		if (firePlantSprite == null)
		{
			firePlantSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/firePlant/", firePlantScale);
		}
	}

	/**
	 * Atlas and .skel both come from the Parrot folder; parrotScale is applied while reading, so
	 * later changes to it do not resize the loaded parrot. unloadScenery releases it.
	 */
	public static void loadParrot()
	{
		if (parrotSprite == null)
		{
			e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/DecorationObjects/Parrot/" + "skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(parrotScale);
			SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/DecorationObjects/Parrot/" + "skeleton.skel"));
			parrotSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * Lava variant of the shared switch skeleton, scaled by switchScale.
	 */
	public static void loadLavaSwitch()
	{
		if (lavaSwitchSprite == null)
		{
			e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "lava/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/Switch/" + "skeleton.skel"));
			lavaSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * Loads the ten confetti sheets, each under its own null check, so a call after a partial
	 * failure retries only the sheets that are still null.
	 */
	public static void loadConfetti()
	{
		// The package is loaded on every call, before and outside the null checks, and under
		// whatever atlas kind is current.
		Bitmap.loadPackage("Images/Confetti/package");
		// An IOException from any sheet ends the block: the sheets after it stay null for this
		// call, and the exception is printed rather than thrown.
		try
		{
			if (orangeConfetti == null)
			{
				orangeConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/circle/orange/orange");
			}
			if (redConfetti == null)
			{
				redConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/circle/red/red");
			}
			if (yellowConfetti == null)
			{
				yellowConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/circle/yellow/yellow");
			}
			if (blueSquareConfetti == null)
			{
				blueSquareConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/square/blue/blue");
			}
			if (greenSquareConfetti == null)
			{
				greenSquareConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/square/green/green");
			}
			if (pinkSquareConfetti == null)
			{
				pinkSquareConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/square/pink/pink");
			}
			if (orangeSquareConfetti == null)
			{
				orangeSquareConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/square/orange/orange");
			}
			if (redSquareConfetti == null)
			{
				redSquareConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/square/red/red");
			}
			if (confettiGroup == null)
			{
				confettiGroup = SpriteFrame.loadSpriteSheet("Images/Confetti/group/group");
			}
			if (sparkleConfetti == null)
			{
				sparkleConfetti = SpriteFrame.loadSpriteSheet("Images/Confetti/sparkle/sparkle");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Built once from the rhino boss folder at rhinoScale; unloadEnemyAssets releases it.
	 */
	public static void loadRhino()
	{
		if (rhinoSprite == null)
		{
			rhinoSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\rhino", rhinoScale);
		}
	}

	/**
	 * The scale is the caller's argument, not a field, and only the first call's value counts:
	 * while liftPlatformSprite is set, later calls return without building. Example:
	 * loadLiftPlatform(0.5f) then loadLiftPlatform(0.8f) leaves the 0.5 skeleton in place.
	 */
	public static void loadLiftPlatform(float scale)
	{
		if (liftPlatformSprite == null)
		{
			liftPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/lift/", scale);
		}
	}

	/**
	 * Pyramid variant of the shared switch skeleton, scaled by switchScale.
	 */
	public static void loadPyramidSwitch()
	{
		if (pyramidSwitchSprite == null)
		{
			e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "pyramid/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/Switch/" + "skeleton.skel"));
			pyramidSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * Loads the pause back buttons first through loadPauseScreen, then the two reset images;
	 * loadHudButtons reaches this through loadHud.
	 */
	public static void loadResetButtons()
	{
		loadPauseScreen();
		if (resetButton == null)
		{
			resetButton = new Bitmap("Images/GUI/PauseScreen/reset.png");
			// The pressed image has no check of its own; it is built only when resetButton is
			// null, so the two are made as a pair.
			resetButtonPressed = new Bitmap("Images/GUI/PauseScreen/resetPressed.png");
		}
	}

	/**
	 * Built once from the rhinoBig folder at rhinoBigScale; unloadEnemyAssets releases it.
	 */
	public static void loadRhinoBig()
	{
		if (rhinoBigSprite == null)
		{
			rhinoBigSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\rhinoBig", rhinoBigScale);
		}
	}

	/**
	 * The three pause panels load together under the check on pauseMiddlePanel alone, all at
	 * pauseScreenScale.
	 */
	public static void loadPauseScreenPanels()
	{
		if (pauseMiddlePanel == null)
		{
			pauseMiddlePanel = new SkeletonLoader("Images/GUI/PauseScreen/skeleton_Middle/", pauseScreenScale);
			pauseSettingsPanel = new SkeletonLoader("Images/GUI/PauseScreen/skeleton_Settings/", pauseScreenScale);
			pauseMeritsPanel = new SkeletonLoader("Images/GUI/PauseScreen/skeleton_Merits/", pauseScreenScale);
		}
	}

	/**
	 * Snow variant of the shared switch skeleton, scaled by switchScale.
	 */
	public static void loadSnowSwitch()
	{
		if (snowSwitchSprite == null)
		{
			e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "snow/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/Switch/" + "skeleton.skel"));
			snowSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * No null check: each call creates all three currency icons and assigns them over the previous
	 * ones. unloadBonus disposes the ones the fields hold.
	 */
	public static void loadShopCurrencyIcons()
	{
		normalFruitIcon = new Bitmap("Images/GUI/shop/normalFruit.png");
		goldenFruitIcon = new Bitmap("Images/GUI/shop/goldenFruit.png");
		realCurrencyIcon = new Bitmap("Images/GUI/shop/realCurrency.png");
	}

	/**
	 * Built once from the scorpion folder, with scorpionScale applied while the data is read;
	 * unloadEnemyAssets releases it.
	 */
	public static void loadScorpion()
	{
		if (scorpionSprite == null)
		{
			e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/groundEnemies/scorpion/" + "skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(scorpionScale);
			SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/scorpion/" + "skeleton.skel"));
			scorpionSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * Scale comes from the argument; the first call's value stays in effect until
	 * unloadStageAssets releases the beach platform.
	 */
	public static void loadBeachPlatform(float scale)
	{
		if (beachPlatformSprite == null)
		{
			beachPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/beach/", scale);
		}
	}

	/**
	 * Built once at swordFishScale; unloadEnemyAssets releases it.
	 */
	public static void loadSwordFish()
	{
		if (swordFishSprite == null)
		{
			swordFishSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/swordFish/", swordFishScale);
		}
	}

	/**
	 * Built once at shipScale; unloadScenery releases it.
	 */
	public static void loadShip()
	{
		if (shipSprite == null)
		{
			shipSprite = new SkeletonLoader("Images\\GameObjects\\ship\\", shipScale);
		}
	}

	/**
	 * Built once at seagullScale; unloadEnemyAssets releases it.
	 */
	public static void loadSeagull()
	{
		if (seagullSprite == null)
		{
			seagullSprite = new SkeletonLoader("Images/GameObjects/enemies/aerialEnemies/seagull/", seagullScale);
		}
	}

	/**
	 * Scale from the argument; the first call fixes it until unloadStageAssets releases the field.
	 */
	public static void loadCrackedDesertPlatform(float scale)
	{
		if (crackedDesertPlatformSprite == null)
		{
			crackedDesertPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/crackeddesert/", scale);
		}
	}

	/**
	 * Loads the tick image once; unloadGuiAssets releases it.
	 */
	public static void loadTick()
	{
		if (tick == null)
		{
			tick = new Bitmap("Images/GUI/tick.png");
		}
	}

	public static void loadSoftLight()
	{
		// The bitmap is stored in LightingManager.batch, not in a field of this class.
		if (LightingManager.batch == null)
		{
			LightingManager.batch = new Bitmap("SoftLight.png");
		}
	}

	/**
	 * Built once at sharkScale; unloadEnemyAssets releases it.
	 */
	public static void loadShark()
	{
		if (sharkSprite == null)
		{
			sharkSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/shark/", sharkScale);
		}
	}

	/**
	 * Scale from the argument, kept from the first call until unloadStageAssets releases it;
	 * loadDesertPlatform2 fills a different field.
	 */
	public static void loadDesertPlatform(float scale)
	{
		if (desertPlatformSprite == null)
		{
			desertPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/desert/", scale);
		}
	}

	/**
	 * Loads the timed-out font with the atlas kind set to NONE.
	 */
	public static void loadTimedOutFont()
	{
		// The kind is set before the null check, so even a call that loads nothing switches the
		// kind and restores it.
		Bitmap.setKind(Bitmap.AtlasKind.NONE);
		if (timedOutFont == null)
		{
			try
			{
				timedOutFont = new BitmapFont("fonts/timedOut/timedOut");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Runs after the try/catch, so an IOException from the font still leaves restoreKind
		// called; the font then stays null and the next call retries it.
		Bitmap.restoreKind();
	}

	/**
	 * Built once at a fixed 0.5 scale; unloadGuiAssets releases it.
	 */
	public static void loadDigitalTimer()
	{
		if (digitalTimerSprite == null)
		{
			digitalTimerSprite = new SkeletonLoader("Images\\GUI\\digitalTimer", 0.5F);
		}
	}

	/**
	 * Built once at shellFishScale; unloadEnemyAssets releases it.
	 */
	public static void loadShellFish()
	{
		if (shellFishSprite == null)
		{
			shellFishSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/shellFish/", shellFishScale);
		}
	}

	/**
	 * Scale from the argument, kept from the first call; loadNonBreakableDesertCavePlatform fills
	 * a separate field.
	 */
	public static void loadDesertCavePlatform(float scale)
	{
		if (desertCavePlatformSprite == null)
		{
			desertCavePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/desertcave/", scale);
		}
	}

	/**
	 * Dial and body are checked separately, so if only one is null it is rebuilt without touching
	 * the other. Both use a fixed 0.2 scale.
	 */
	public static void loadWatch()
	{
		if (watchDialSprite == null)
		{
			watchDialSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\watch\\dial", 0.2F);
		}
		if (watchBodySprite == null)
		{
			watchBodySprite = new SkeletonLoader("Images\\GameObjects\\enemies\\watch\\body", 0.2F);
		}
	}

	/**
	 * Built once at directionScale; unloadStageAssets releases it.
	 */
	public static void loadDirection()
	{
		if (directionSprite == null)
		{
			directionSprite = new SkeletonLoader("Images/GameObjects/Direction/", directionScale);
		}
	}

	/**
	 * The smasher is built under atlas kind DEFAULT; the kind is set and restored even when the
	 * smasher already exists.
	 */
	public static void loadSmasher()
	{
		Bitmap.setKind(Bitmap.AtlasKind.DEFAULT);
		if (smasherSprite == null)
		{
			smasherSprite = new SkeletonLoader("Images/GameObjects/enemies/smasher/", smasherScale);
		}
		Bitmap.restoreKind();
	}

	/**
	 * Scale from the argument, kept from the first call until unloadStageAssets.
	 */
	public static void loadForestPlatform(float scale)
	{
		if (forestPlatformSprite == null)
		{
			forestPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/forest/", scale);
		}
	}

	/**
	 * No null check: every call creates a new backdrop bitmap and assigns it over the old one.
	 * loadAll calls it, and unloadBackgroundAssets releases it.
	 */
	public static void loadTransparentScreen()
	{
		transparentScreen = new Bitmap("Images\\GUI\\PauseScreen\\transparentScreen.png");
	}

	/**
	 * Built once at dolphinPlatformScale; the pet dolphin is a separate skeleton in
	 * dolphinPetSprite.
	 */
	public static void loadDolphinPlatform()
	{
		if (dolphinPlatformSprite == null)
		{
			dolphinPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Dolphin/", dolphinPlatformScale);
		}
	}

	/**
	 * Built once at snakeScale; unloadEnemyAssets releases it.
	 */
	public static void loadSnake()
	{
		if (snakeSprite == null)
		{
			snakeSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\snake", snakeScale);
		}
	}

	/**
	 * Scale from the argument, kept from the first call.
	 */
	public static void loadForestSnowPlatform(float scale)
	{
		if (forestSnowPlatformSprite == null)
		{
			forestSnowPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/forestsnow/", scale);
		}
	}

	/**
	 * Built once at turtlePlatformScale; the turtle enemy is the separate turtleSprite.
	 */
	public static void loadTurtlePlatform()
	{
		if (turtlePlatformSprite == null)
		{
			turtlePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Turtle/", turtlePlatformScale);
		}
	}

	/**
	 * There is no null guard, so each call rebuilds the pet skeleton from
	 * SaveManager.selectedCharacter and picks up a changed character. With addu selected the
	 * files read are Images/GameObjects/Player/pets/dolphin/addu/skeleton.atlas and
	 * .../addu/skeleton.skel. The scale is a fixed 0.3, not taken from a field.
	 */
	public static void loadDolphinSkeleton()
	{
		Debug.log("Loading loadDolphinSkeleton");
		String path = "Images/GameObjects/Player/pets/dolphin/" + SaveManager.selectedCharacter;
		// The atlas is loaded before the .skel check, so on an early return it is loaded but kept
		// in no field.
		e.b.a.u.r.h atlas = Bitmap.loadAtlas(path + "/skeleton.atlas");
		SkeletonBinary binary = new SkeletonBinary(atlas);
		binary.setScale(0.3F);
		// Skeleton data not available yet; keep the previous skeleton
		if (AssetFiles.isUnavailable(path + "/skeleton.skel"))
		{
			return;
		}
		SkeletonData skeletonData = binary.readSkeletonData(AssetFiles.resolveFile(path + "/skeleton.skel"));
		dolphinPetSprite = new SkeletonLoader(atlas, skeletonData);
	}

	/**
	 * Builds the spider skeleton under the current atlas kind, then the web bitmap under kind
	 * NONE, both only when spiderSprite is null.
	 */
	public static void loadSpider()
	{
		if (spiderSprite == null)
		{
			spiderSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/spider/", spiderScale);
			Bitmap.setKind(Bitmap.AtlasKind.NONE);
			// One Bitmap goes into both webTexture and spiderWeb.
			webTexture = spiderWeb = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
			Bitmap.restoreKind();
		}
	}

	/**
	 * Fills jungleThemePlatformSprite from Themes/jungle; loadJunglePlatform2 fills the separate
	 * junglePlatformSprite from the nonBreakable jungle folder. Scale is the argument, kept from
	 * the first call.
	 */
	public static void loadJunglePlatform(float scale)
	{
		if (jungleThemePlatformSprite == null)
		{
			jungleThemePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/jungle/", scale);
		}
	}

	/**
	 * Built once at tutorialPanelScale; unloadGuiAssets releases it.
	 */
	public static void loadTutorialPanel()
	{
		if (tutorialPanelSprite == null)
		{
			tutorialPanelSprite = new SkeletonLoader("Images/GUI/Tutorial/Panel/", tutorialPanelScale);
		}
	}

	/**
	 * Built once at a fixed 0.5 scale; unloadBonus releases it.
	 */
	public static void loadShopNotification()
	{
		if (shopNotificationSprite == null)
		{
			shopNotificationSprite = new SkeletonLoader("Images/GUI/shop/notification/", 0.5F);
		}
	}

	/**
	 * Built once at spikyScale; unloadEnemyAssets releases it.
	 */
	public static void loadSpiky()
	{
		if (spikySprite == null)
		{
			spikySprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\spiky", spikyScale);
		}
	}

	/**
	 * Scale from the argument, kept from the first call.
	 */
	public static void loadJungleCavePlatform(float scale)
	{
		if (jungleCavePlatformSprite == null)
		{
			jungleCavePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/junglecave/", scale);
		}
	}

	/**
	 * Built once at a fixed 0.15 scale; unloadScenery releases it.
	 */
	public static void loadTutorial()
	{
		if (tutorialSprite == null)
		{
			tutorialSprite = new SkeletonLoader("Images/GameObjects/tutorial", 0.15F);
		}
	}

	/**
	 * Built once at eagleScale; unloadEnemyAssets releases it.
	 */
	public static void loadEagle()
	{
		if (eagleSprite == null)
		{
			eagleSprite = new SkeletonLoader("Images/GameObjects/enemies/aerialEnemies/eagle/", eagleScale);
		}
	}

	/**
	 * Built once at turtleScale; unloadEnemyAssets releases it.
	 */
	public static void loadTurtle()
	{
		if (turtleSprite == null)
		{
			turtleSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/turtle/", turtleScale);
		}
	}

	/**
	 * Scale from the argument, kept from the first call.
	 */
	public static void loadLavaPlatform(float scale)
	{
		if (lavaPlatformSprite == null)
		{
			lavaPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/lava/", scale);
		}
	}

	/**
	 * Built once at tutorialSceneScale; unloadGuiAssets releases it.
	 */
	public static void loadTutorialScene()
	{
		if (tutorialSceneSprite == null)
		{
			tutorialSceneSprite = new SkeletonLoader("Images/GUI/Tutorial/Scene/", tutorialSceneScale);
		}
	}

	/**
	 * Built once at anglerFishScale from the semiBoss folder; unloadEnemyAssets releases the
	 * skeleton and unloadEffectAssets the light.
	 */
	public static void loadAnglerFish()
	{
		if (anglerFishSprite == null)
		{
			anglerFishSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\semiBoss\\anglerFish", anglerFishScale);
			// The angler fish loads its own SoftLight.png bitmap, separate from
			// LightingManager.batch, and only together with its skeleton.
			anglerFishLight = new Bitmap("SoftLight.png");
		}
	}

	/**
	 * Built once at vultureScale; unloadEnemyAssets releases it.
	 */
	public static void loadVulture()
	{
		if (vultureSprite == null)
		{
			vultureSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\aerialEnemies\\vulture", vultureScale);
		}
	}

	/**
	 * Fills nonBreakableDesertCavePlatformSprite, separate from desertCavePlatformSprite; scale
	 * from the argument, kept from the first call.
	 */
	public static void loadNonBreakableDesertCavePlatform(float scale)
	{
		if (nonBreakableDesertCavePlatformSprite == null)
		{
			nonBreakableDesertCavePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/desertCave/", scale);
		}
	}

    /**
     * Builds the VFX skeleton and eight explosion sheets, each under its own null check, so calls
     * after a complete first load build nothing new.
     */
    public static void loadExplosionAssets()
    {
        // Shares vfxSprite and its check with loadVfxSprite, so whichever runs first builds it and
        // the other reuses it.
        if(vfxSprite == null)
        {
            vfxSprite = new SkeletonLoader("Images/GameObjects/VFX/", vfxScale);
        }
        try
        {
            // The sheets load under atlas kind NONE. An IOException on one sheet skips the sheets
            // after it and is printed, not thrown; a later call tries the null ones again.
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            if(launcherExplosionFrames == null)
                launcherExplosionFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/launcherExplosion/launcherExplosion");
            if(inAirFrames == null)
                inAirFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/in_Air/in_Air");
            if(groundExplosionFrames == null)
                groundExplosionFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/groundExplosion/groundExplosion");
            if(smallBlastFrames == null)
                smallBlastFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/smallBlast/smallBlast");
            if(normalExplosionFrames == null)
                normalExplosionFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/normalExplosion/normalExplosion");
            if(partyShootFrames == null)
                partyShootFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/partyShoot/partyShoot");
            if(partyShoot2Frames == null)
                partyShoot2Frames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/partyShoot2/partyShoot2");
            if(partyShoot3Frames == null)
                partyShoot3Frames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/partyShoot3/partyShoot3");
            Bitmap.restoreKind();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Built once at armadilloScale; the desert and lava armadillos are separate fields with their
     * own loaders.
     */
    public static void loadArmadilloSprite()
    {
        if(armadilloSprite == null)
        {
            armadilloSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\armadillo", armadilloScale);

        }
    }

    /**
     * Built once at whiteMonkeyScale from the semiBoss folder.
     */
    public static void loadWhiteMonkeySprite()
    {
        if(whiteMonkeySprite == null)
        {
            whiteMonkeySprite = new SkeletonLoader("Images\\GameObjects\\enemies\\semiBoss\\whiteMonkey",whiteMonkeyScale);
        }
    }

    /**
     * Fills junglePlatformSprite from the nonBreakable jungle folder; the argument is the scale,
     * kept from the first call.
     */
    public static  void loadJunglePlatform2(float platformWidth)
    {
        if(junglePlatformSprite == null)
            junglePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/jungle/",platformWidth);
    }

    /**
     * Same skeleton and check as the first step of loadExplosionAssets, without the sheets.
     */
    public static void loadVfxSprite()
    {
        if(vfxSprite  == null )
        {
            vfxSprite = new SkeletonLoader("Images/GameObjects/VFX/",vfxScale);
        }

    }

    /**
     * Built once from the armadillo/desert folder at armadilloScale.
     */
    public static void loadDesertArmadillo()
    {
        if(desertArmadilloSprite == null  )
        {
            desertArmadilloSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\armadillo\\desert", armadilloScale);
        }
    }

    /**
     * Eva's genie skeleton, at genieScale like loadBobo; unloadPowerUpAssets releases it.
     */
    public static void loadEvaGenie()
    {
        if(genieSprite == null)
            genieSprite = new SkeletonLoader("Images/GameObjects/Genie/Eva", genieScale);
    }

    /**
     * Fills openDesertPlatformSprite from nonBreakable/openDesert; loadDesertPlatform2 fills
     * desertThemePlatformSprite from Themes/opendesert. Scale from the argument, kept from the
     * first call.
     */
    public static void loadOpenDesertPlatform(float platformWidth )
    {
        if(openDesertPlatformSprite == null)
            openDesertPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/openDesert/",
                    platformWidth);
    }

    /**
     * Loads the help-screen font under atlas kind NONE. The catch sits inside the kind switch, so
     * restoreKind still runs after an IOException; the font then stays null and the next call
     * retries.
     */
    public static void loadHelpScreenFont()
    {
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        try
        {
            if(helpScreenFont == null)
                helpScreenFont = new BitmapFont("fonts/helpScreen/helpScreen");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        Bitmap.restoreKind();
    }

    /**
     * Built once from the armadillo/lava folder at armadilloScale.
     */
    public static void loadLavaArmadillo()
    {
        if(lavaArmadilloSprite  == null )
        {
            lavaArmadilloSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\armadillo\\lava", armadilloScale);
        }
    }

    /**
     * Loads the fire VFX skeleton through loadFireVfx, then the fire-end sheet under atlas kind
     * NONE.
     */
    public static void loadFireEffects()
    {
        loadFireVfx();
        try
        {
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            if(fireEndFrames == null)
                fireEndFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/FireVFX/FireSprites/fireEnd");
            Bitmap.restoreKind();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills snowPlatformSprite from nonBreakable/snow, separate from snowThemePlatformSprite;
     * scale from the argument, kept from the first call.
     */
    public static void loadSnowPlatform(float platformWidth)
    {
        if(snowPlatformSprite == null)
            snowPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/snow/",platformWidth);
    }

    /**
     * Built once at boxScale; unloadObstacleAssets releases it.
     */
    public static void loadWaterFruit()
    {
        if ( waterFruitSprite == null) {
            waterFruitSprite = new SkeletonLoader("Images\\GameObjects\\Interactables\\WaterFruit", boxScale);

        }
    }

    /**
     * Built once at batScale2 from the bat folder by path; the ice and lava bats read this
     * folder's skeleton.skel with their own atlases.
     */
    public static void loadBat()
    {
        if(batSprite  == null)
            batSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\aerialEnemies\\bat", batScale2);
    }

    /**
     * Built once at vfxScale; both loadFireEffects and loadAll call it.
     */
    public static void loadFireVfx()
    {
        if(fireVfxSprite == null)
            fireVfxSprite = new SkeletonLoader("Images/GameObjects/FireVFX/", vfxScale);
    }

    /**
     * Fills desertThemePlatformSprite, separate from desertPlatformSprite; scale from the
     * argument, kept from the first call.
     */
    public static void loadDesertPlatform2(float platformWidth)
    {
        if(desertThemePlatformSprite == null)
            desertThemePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/opendesert/", platformWidth);
    }

    /**
     * Built once at gameDoorScale; unloadStageAssets releases it.
     */
    public static void loadGameDoor()
    {
        if(gameDoorSprite == null)
            gameDoorSprite = new SkeletonLoader( "Images/GameObjects/GameDoors/",gameDoorScale);
    }

    /**
     * Builds the ice bat from the ice atlas and the bat folder's shared skeleton.skel, at
     * batScale2.
     */
    public static void loadIceBatSkeleton()
    {
        if (iceBatSprite == null)
        {
            // The same atlas object is passed both to e.c.a.n and to the SkeletonLoader built
            // below; batScale2 is passed to j before f is called with the .skel file.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/aerialEnemies/bat/" + "ice/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(batScale2);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/bat/" + "skeleton.skel"));
            iceBatSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * Built once at floatingPlatformScale; unloadStageAssets releases it.
     */
    public static void loadFloatingPlatform( )
    {
        if(floatingPlatformSprite == null)
            floatingPlatformSprite = new SkeletonLoader( "Images/GameObjects/Platforms/Floating/",floatingPlatformScale);
    }

    /**
     * Fills pyramidPlatformSprite; scale from the argument, kept from the first call.
     */
    public static  void loadPyramidPlatform(float platformWidth)
    {
        if(pyramidPlatformSprite == null)
            pyramidPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/pyramid/",platformWidth);
    }

    /**
     * Lava bat: the lava atlas with the bat folder's shared skeleton.skel, at batScale2.
     */
    public static void loadLavaBatSkeleton()
    {

        if (lavaBatSprite == null)
        {
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/aerialEnemies/bat/" + "lava/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(batScale2);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/bat/" + "skeleton.skel"));
            lavaBatSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * No null check: each call rebuilds the frog pet for SaveManager.selectedCharacter, and
     * unloadPetAssets releases it.
     */
    public static void loadFrogSkeleton()
    {
        Debug.v("Loading loadFrogSkeleton");

        String baseDir = "Images/GameObjects/Player/pets/frog/" + SaveManager.selectedCharacter;
        // atlasPath starts as baseDir and gains /halloween only for addu during the halloween
        // event; baseDir itself does not change, so the .skel path stays outside the halloween
        // folder.
        String atlasPath = baseDir;
        if(SaveManager.selectedCharacter.equals(SaveManager.CharacterType.addu))
        {
            if(AdManager.halloweenEventActive)
                atlasPath += "/halloween";
        }
        e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets(atlasPath + "/skeleton.atlas");

        e.c.a.n skeletonLoader = new e.c.a.n(atlas);
        // A fixed 0.3 is passed here; no loadScales field is used for the frog.
        skeletonLoader.j( 0.3f );

        // When the .skel is missing the method returns and frogSkeleton keeps its previous value;
        // the atlas loaded above is kept in no field.
        if (AssetFiles.isMissing(baseDir + "/skeleton.skel"))
            return;

        final e.c.a.p skeletonData = skeletonLoader.f(AssetFiles.getFile(baseDir + "/skeleton.skel"));
        frogSkeleton = new SkeletonLoader(atlas, skeletonData);
    }

    /**
     * Fills snowThemePlatformSprite from Themes/snow; scale from the argument, kept from the first
     * call.
     */
    public static void loadSnowThemePlatform(float platformWidth)
    {
        if(snowThemePlatformSprite == null)
            snowThemePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/snow/",platformWidth);
    }

    /**
     * Built once at beetleScale; unloadEnemyAssets releases it.
     */
    public static void loadBeetle()
    {
        if(beetleSprite == null)
            beetleSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\beetle", beetleScale);
    }

    /**
     * Loads fruitAnim.png once; unloadItems releases it.
     */
    public static void loadFruitAnim()
    {
        if(fruitAnimImage == null)
        {
            fruitAnimImage = new Bitmap("fruitAnim.png");
        }
    }

    /**
     * Fills snowLavaPlatformSprite; scale from the argument, kept from the first call.
     */
    public static void loadSnowLavaPlatform(float pWidth)
    {
        if(snowLavaPlatformSprite == null)
            snowLavaPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/snowlava/",pWidth);
    }

    /**
     * Built once at boarScale; unloadEnemyAssets releases it.
     */
    public static void loadBoar()
    {
        if(boarSprite == null)
            boarSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/boar/", boarScale);
    }

    /**
     * Loads the fruit package on every call, then the fifteen fruit images under one check on
     * bananaImage; loadAll calls this.
     */
    public static void loadFruitImages()
    {
        Bitmap.loadPackage("Images/GameObjects/Fruits/package");
        // bananaImage is assigned first, so if a later image fails to load, bananaImage is already
        // set and later calls do not retry the rest.
        if(bananaImage == null)
        {
            bananaImage = new Bitmap("/Images/GameObjects/Fruits/FruitBanana.png");
            cherryImage = new Bitmap("/Images/GameObjects/Fruits/FruitCherry.png");
            grapesImage = new Bitmap("/Images/GameObjects/Fruits/FruitGrapes.png");
            mangoImage = new Bitmap("/Images/GameObjects/Fruits/FruitMango.png");
            pineappleImage = new Bitmap("/Images/GameObjects/Fruits/FruitPineapple.png");
            strawberryImage = new Bitmap("/Images/GameObjects/Fruits/FruitStrawberry.png");
            watermelonImage = new Bitmap("/Images/GameObjects/Fruits/FruitWatermelon.png");
            plumImage = new Bitmap("/Images/GameObjects/Fruits/FruitPlum.png");
            appleImage = new Bitmap("/Images/GameObjects/Fruits/FruitApple.png");
            apricotImage = new Bitmap("/Images/GameObjects/Fruits/FruitApricot.png");
            greenGrapesImage = new Bitmap("/Images/GameObjects/Fruits/FruitGreenGrapes.png");
            orangeImage = new Bitmap("/Images/GameObjects/Fruits/FruitOrange.png");
            pearImage = new Bitmap("/Images/GameObjects/Fruits/FruitPear.png");
            raspberryImage = new Bitmap("/Images/GameObjects/Fruits/FruitRaspberry.png");
            multiFruitImage = new Bitmap("/Images/GameObjects/Fruits/multiFruit.png");
        }
    }

    /**
     * Fills waterPlatformSprite; scale from the argument, kept from the first call.
     */
    public static void loadWaterPlatform(float platformWidth)
    {
        if(waterPlatformSprite == null)
            waterPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/water/",platformWidth);
    }

    /**
     * Black fish: its own atlas with the commonFish folder's shared skeleton.skel, at
     * commonFishScale.
     */
    public static void loadBlackFishSkeleton()
    {
        if (blackFishSprite == null)
        {
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/waterEnemies/commonFish/" + "black/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(commonFishScale);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/waterEnemies/commonFish/" + "skeleton.skel"));
            blackFishSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * Built at gameOverScreenScale, with or without the halloween folder as the third argument.
     */
    public static void loadGameOverAddu()
    {
        if( gameOverAdduSprite == null )
        {
            // The variant is chosen once. Later changes to halloweenEventActive are ignored while
            // gameOverAdduSprite is set.
            if(AdManager.halloweenEventActive)
                gameOverAdduSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\addu\\", gameOverScreenScale, "Images\\GUI\\GameOverScreen\\addu\\halloween");
            else
                gameOverAdduSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\addu\\", gameOverScreenScale);
        }
    }

    /**
     * Fills whalePlatformSprite; scale from the argument, kept from the first call.
     */
    public static void loadWhalePlatform(float platformWidth)
    {
        if(whalePlatformSprite == null)
            whalePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/whale/",platformWidth);
    }

    /**
     * Blue fish: its own atlas with the shared commonFish skeleton.skel, at commonFishScale.
     */
    public static void loadBlueFishSkeleton()
    {
        if (blueFishSprite == null)
        {
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/waterEnemies/commonFish/" + "blue/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(commonFishScale);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/waterEnemies/commonFish/" + "skeleton.skel"));
            blueFishSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * Built once at gameOverScreenScale; there is no halloween variant for paddu.
     */
    public static void loadGameOverPaddu()
    {
        if( gameOverPadduSprite == null )
            gameOverPadduSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\paddu\\", gameOverScreenScale);
    }

    /**
     * Builds the player from the saved character's skin folder, reading the .skel in
     * skel/max_land. The check is on playerSkeleton, which loadSkinSkeleton fills too, so
     * whichever of the two runs first decides which .skel is used until the field is released or
     * cleared.
     */
    public static void loadPlayerSkeleton()
    {
        if ( playerSkeleton == null)
        {
            Debug.v("Loading loadPlayerSkeleton");
            String atlasPath;
            // The Halloween choice is fixed at first load. Changing halloweenEventActive later has no
            // effect while playerSkeleton stays set.
            if (AdManager.halloweenEventActive)
                atlasPath = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/halloween/skeleton.atlas" ;
            else
                atlasPath =  "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skeleton.atlas";

            // The atlas is chosen above; its halloween folder affects only the atlas, not the
            // .skel path built below.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets(atlasPath);
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(playerScale);
            final e.c.a.p skeletonData;

            // Example: for a saved name of addu the data comes from
            // Images/GameObjects/Player/Skin/addu/skel/max_land/skeleton.skel, while the atlas
            // sits in Skin/addu or Skin/addu/halloween.
            String skelFolder = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skel/max_land/";
            skeletonData = skeletonLoader.f(e.b.a.i.e.a(skelFolder + "skeleton.skel"));

            skeletonData.s();
            playerSkeleton = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * White fish: its own atlas with the shared commonFish skeleton.skel, at commonFishScale.
     */
    public static void loadWhiteFishSkeleton()
    {
        if (whiteFishSprite == null)
        {
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/waterEnemies/commonFish/" + "white/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(commonFishScale);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/waterEnemies/commonFish/" + "skeleton.skel"));
            whiteFishSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * Built once at gameOverScreenScale; unloadGuiAssets releases it.
     */
    public static void loadGameOverSumi()
    {
        if( gameOverSumiSprite == null )
            gameOverSumiSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\sumi\\", gameOverScreenScale);
    }

    /**
     * Like loadPlayerSkeleton but without the halloween branch and reading the .skel from skel/
     * instead of skel/max_land/; it writes the same playerSkeleton field and does nothing while
     * that field is set.
     */
    public static void loadSkinSkeleton()
    {
        if ( playerSkeleton == null)
        {
            Debug.v("Loading loadPlayerSkeleton");

                String atlasPath = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skeleton.atlas";

            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets(atlasPath);
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(playerScale);
            final e.c.a.p skeletonData;

            // Example: for addu the data file is
            // Images/GameObjects/Player/Skin/addu/skel/skeleton.skel.
            String skelFolder = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skel/";
            skeletonData = skeletonLoader.f(e.b.a.i.e.a(skelFolder + "skeleton.skel"));

            skeletonData.s();
            playerSkeleton = new SkeletonLoader(atlas, skeletonData);
        }
    }

	/** Disposes every loaded asset and clears its reference. */
	public static void releaseAll() {
		// GameplayScreen.screenBitmap is released first, before any field of this class.
		Bitmap screenBitmap = GameplayScreen.screenBitmap;
		// The screen bitmap is held by GameplayScreen, not by this class, but it is released here
		// together with the rest. Its field is cleared only inside the check, which has the same
		// effect because a null field needs no clearing.
		if (screenBitmap != null) {
			screenBitmap.dispose();
			GameplayScreen.screenBitmap = null;
		}
		// Each numbered field is handled the same way: copy it to a local, dispose it if non-null,
		// then set the field to null whether or not it was loaded. Frame sheets go through
		// SpriteFrame.disposeFrames; fonts, bitmaps and skeletons through their own dispose.
		SpriteFrame[] frames1 = GameAssets.frames1;
		if (frames1 != null) {
			SpriteFrame.disposeFrames(frames1);
		}
		GameAssets.frames1 = null;
		SkeletonLoader skeleton1 = GameAssets.skeleton1;
		if (skeleton1 != null) {
			skeleton1.dispose();
		}
		GameAssets.skeleton1 = null;
		SkeletonLoader skeleton2 = GameAssets.skeleton2;
		if (skeleton2 != null) {
			skeleton2.dispose();
		}
		GameAssets.skeleton2 = null;
		SkeletonLoader skeleton3 = GameAssets.skeleton3;
		if (skeleton3 != null) {
			skeleton3.dispose();
		}
		GameAssets.skeleton3 = null;
		SkeletonLoader skeleton4 = GameAssets.skeleton4;
		if (skeleton4 != null) {
			skeleton4.dispose();
		}
		GameAssets.skeleton4 = null;
		SkeletonLoader skeleton5 = GameAssets.skeleton5;
		if (skeleton5 != null) {
			skeleton5.dispose();
		}
		GameAssets.skeleton5 = null;
		SkeletonLoader skeleton6 = GameAssets.skeleton6;
		if (skeleton6 != null) {
			skeleton6.dispose();
		}
		GameAssets.skeleton6 = null;
		SkeletonLoader skeleton7 = GameAssets.skeleton7;
		if (skeleton7 != null) {
			skeleton7.dispose();
		}
		GameAssets.skeleton7 = null;
		SkeletonLoader skeleton8 = GameAssets.skeleton8;
		if (skeleton8 != null) {
			skeleton8.dispose();
		}
		GameAssets.skeleton8 = null;
		SkeletonLoader skeleton9 = GameAssets.skeleton9;
		if (skeleton9 != null) {
			skeleton9.dispose();
		}
		GameAssets.skeleton9 = null;
		SkeletonLoader skeleton10 = GameAssets.skeleton10;
		if (skeleton10 != null) {
			skeleton10.dispose();
		}
		GameAssets.skeleton10 = null;
		SkeletonLoader skeleton11 = GameAssets.skeleton11;
		if (skeleton11 != null) {
			skeleton11.dispose();
		}
		GameAssets.skeleton11 = null;
		SkeletonLoader skeleton12 = GameAssets.skeleton12;
		if (skeleton12 != null) {
			skeleton12.dispose();
		}
		GameAssets.skeleton12 = null;
		SkeletonLoader skeleton13 = GameAssets.skeleton13;
		if (skeleton13 != null) {
			skeleton13.dispose();
		}
		GameAssets.skeleton13 = null;
		SkeletonLoader skeleton14 = GameAssets.skeleton14;
		if (skeleton14 != null) {
			skeleton14.dispose();
		}
		GameAssets.skeleton14 = null;
		SkeletonLoader skeleton15 = GameAssets.skeleton15;
		if (skeleton15 != null) {
			skeleton15.dispose();
		}
		GameAssets.skeleton15 = null;
		SkeletonLoader skeleton16 = GameAssets.skeleton16;
		if (skeleton16 != null) {
			skeleton16.dispose();
		}
		GameAssets.skeleton16 = null;
		SkeletonLoader skeleton17 = GameAssets.skeleton17;
		if (skeleton17 != null) {
			skeleton17.dispose();
		}
		GameAssets.skeleton17 = null;
		SkeletonLoader skeleton18 = GameAssets.skeleton18;
		if (skeleton18 != null) {
			skeleton18.dispose();
		}
		GameAssets.skeleton18 = null;
		SkeletonLoader skeleton19 = GameAssets.skeleton19;
		if (skeleton19 != null) {
			skeleton19.dispose();
		}
		GameAssets.skeleton19 = null;
		SkeletonLoader skeleton20 = GameAssets.skeleton20;
		if (skeleton20 != null) {
			skeleton20.dispose();
		}
		GameAssets.skeleton20 = null;
		SkeletonLoader skeleton21 = GameAssets.skeleton21;
		if (skeleton21 != null) {
			skeleton21.dispose();
		}
		GameAssets.skeleton21 = null;
		SkeletonLoader skeleton22 = GameAssets.skeleton22;
		if (skeleton22 != null) {
			skeleton22.dispose();
		}
		GameAssets.skeleton22 = null;
		SkeletonLoader skeleton23 = GameAssets.skeleton23;
		if (skeleton23 != null) {
			skeleton23.dispose();
		}
		GameAssets.skeleton23 = null;
		SkeletonLoader skeleton24 = GameAssets.skeleton24;
		if (skeleton24 != null) {
			skeleton24.dispose();
		}
		GameAssets.skeleton24 = null;
		SkeletonLoader skeleton25 = GameAssets.skeleton25;
		if (skeleton25 != null) {
			skeleton25.dispose();
		}
		GameAssets.skeleton25 = null;
		SkeletonLoader skeleton26 = GameAssets.skeleton26;
		if (skeleton26 != null) {
			skeleton26.dispose();
		}
		GameAssets.skeleton26 = null;
		SkeletonLoader skeleton27 = GameAssets.skeleton27;
		if (skeleton27 != null) {
			skeleton27.dispose();
		}
		GameAssets.skeleton27 = null;
		SkeletonLoader skeleton28 = GameAssets.skeleton28;
		if (skeleton28 != null) {
			skeleton28.dispose();
		}
		GameAssets.skeleton28 = null;
		SkeletonLoader skeleton29 = GameAssets.skeleton29;
		if (skeleton29 != null) {
			skeleton29.dispose();
		}
		GameAssets.skeleton29 = null;
		// skeleton24 was already disposed and cleared earlier in this method, so this check finds
		// null and disposes nothing.
		SkeletonLoader skeleton24Again = GameAssets.skeleton24;
		if (skeleton24Again != null) {
			skeleton24Again.dispose();
		}
		GameAssets.skeleton24 = null;
		SkeletonLoader skeleton30 = GameAssets.skeleton30;
		if (skeleton30 != null) {
			skeleton30.dispose();
		}
		GameAssets.skeleton30 = null;
		SkeletonLoader skeleton31 = GameAssets.skeleton31;
		if (skeleton31 != null) {
			skeleton31.dispose();
		}
		GameAssets.skeleton31 = null;
		SkeletonLoader skeleton32 = GameAssets.skeleton32;
		if (skeleton32 != null) {
			skeleton32.dispose();
		}
		GameAssets.skeleton32 = null;
		SkeletonLoader skeleton33 = GameAssets.skeleton33;
		if (skeleton33 != null) {
			skeleton33.dispose();
		}
		GameAssets.skeleton33 = null;
		SkeletonLoader skeleton34 = GameAssets.skeleton34;
		if (skeleton34 != null) {
			skeleton34.dispose();
		}
		GameAssets.skeleton34 = null;
		SkeletonLoader skeleton35 = GameAssets.skeleton35;
		if (skeleton35 != null) {
			skeleton35.dispose();
		}
		GameAssets.skeleton35 = null;
		SkeletonLoader skeleton36 = GameAssets.skeleton36;
		if (skeleton36 != null) {
			skeleton36.dispose();
		}
		GameAssets.skeleton36 = null;
		SkeletonLoader skeleton37 = GameAssets.skeleton37;
		if (skeleton37 != null) {
			skeleton37.dispose();
		}
		GameAssets.skeleton37 = null;
		SkeletonLoader skeleton38 = GameAssets.skeleton38;
		if (skeleton38 != null) {
			skeleton38.dispose();
		}
		GameAssets.skeleton38 = null;
		SkeletonLoader skeleton39 = GameAssets.skeleton39;
		if (skeleton39 != null) {
			skeleton39.dispose();
		}
		GameAssets.skeleton39 = null;
		SkeletonLoader skeleton40 = GameAssets.skeleton40;
		if (skeleton40 != null) {
			skeleton40.dispose();
		}
		GameAssets.skeleton40 = null;
		SkeletonLoader skeleton41 = GameAssets.skeleton41;
		if (skeleton41 != null) {
			skeleton41.dispose();
		}
		GameAssets.skeleton41 = null;
		SkeletonLoader skeleton42 = GameAssets.skeleton42;
		if (skeleton42 != null) {
			skeleton42.dispose();
		}
		GameAssets.skeleton42 = null;
		SkeletonLoader skeleton43 = GameAssets.skeleton43;
		if (skeleton43 != null) {
			skeleton43.dispose();
		}
		GameAssets.skeleton43 = null;
		SkeletonLoader skeleton44 = GameAssets.skeleton44;
		if (skeleton44 != null) {
			skeleton44.dispose();
		}
		GameAssets.skeleton44 = null;
		SkeletonLoader skeleton45 = GameAssets.skeleton45;
		if (skeleton45 != null) {
			skeleton45.dispose();
		}
		GameAssets.skeleton45 = null;
		SkeletonLoader skeleton46 = GameAssets.skeleton46;
		if (skeleton46 != null) {
			skeleton46.dispose();
		}
		GameAssets.skeleton46 = null;
		SkeletonLoader skeleton47 = GameAssets.skeleton47;
		if (skeleton47 != null) {
			skeleton47.dispose();
		}
		GameAssets.skeleton47 = null;
		SkeletonLoader skeleton48 = GameAssets.skeleton48;
		if (skeleton48 != null) {
			skeleton48.dispose();
		}
		GameAssets.skeleton48 = null;
		SkeletonLoader skeleton49 = GameAssets.skeleton49;
		if (skeleton49 != null) {
			skeleton49.dispose();
		}
		GameAssets.skeleton49 = null;
		SkeletonLoader skeleton50 = GameAssets.skeleton50;
		if (skeleton50 != null) {
			skeleton50.dispose();
		}
		GameAssets.skeleton50 = null;
		SkeletonLoader skeleton51 = GameAssets.skeleton51;
		if (skeleton51 != null) {
			skeleton51.dispose();
		}
		GameAssets.skeleton51 = null;
		SkeletonLoader skeleton52 = GameAssets.skeleton52;
		if (skeleton52 != null) {
			skeleton52.dispose();
		}
		GameAssets.skeleton52 = null;
		SkeletonLoader skeleton53 = GameAssets.skeleton53;
		if (skeleton53 != null) {
			skeleton53.dispose();
		}
		GameAssets.skeleton53 = null;
		SkeletonLoader skeleton54 = GameAssets.skeleton54;
		if (skeleton54 != null) {
			skeleton54.dispose();
		}
		GameAssets.skeleton54 = null;
		SkeletonLoader skeleton55 = GameAssets.skeleton55;
		if (skeleton55 != null) {
			skeleton55.dispose();
		}
		GameAssets.skeleton55 = null;
		SkeletonLoader skeleton56 = GameAssets.skeleton56;
		if (skeleton56 != null) {
			skeleton56.dispose();
		}
		GameAssets.skeleton56 = null;
		SkeletonLoader skeleton57 = GameAssets.skeleton57;
		if (skeleton57 != null) {
			skeleton57.dispose();
		}
		GameAssets.skeleton57 = null;
		SkeletonLoader skeleton58 = GameAssets.skeleton58;
		if (skeleton58 != null) {
			skeleton58.dispose();
		}
		GameAssets.skeleton58 = null;
		SkeletonLoader skeleton59 = GameAssets.skeleton59;
		if (skeleton59 != null) {
			skeleton59.dispose();
		}
		GameAssets.skeleton59 = null;
		SkeletonLoader skeleton60 = GameAssets.skeleton60;
		if (skeleton60 != null) {
			skeleton60.dispose();
		}
		GameAssets.skeleton60 = null;
		SkeletonLoader skeleton61 = GameAssets.skeleton61;
		if (skeleton61 != null) {
			skeleton61.dispose();
		}
		GameAssets.skeleton61 = null;
		SkeletonLoader skeleton62 = GameAssets.skeleton62;
		if (skeleton62 != null) {
			skeleton62.dispose();
		}
		GameAssets.skeleton62 = null;
		SkeletonLoader skeleton63 = GameAssets.skeleton63;
		if (skeleton63 != null) {
			skeleton63.dispose();
		}
		GameAssets.skeleton63 = null;
		SkeletonLoader skeleton64 = GameAssets.skeleton64;
		if (skeleton64 != null) {
			skeleton64.dispose();
		}
		GameAssets.skeleton64 = null;
		SkeletonLoader skeleton65 = GameAssets.skeleton65;
		if (skeleton65 != null) {
			skeleton65.dispose();
		}
		GameAssets.skeleton65 = null;
		SkeletonLoader skeleton66 = GameAssets.skeleton66;
		if (skeleton66 != null) {
			skeleton66.dispose();
		}
		GameAssets.skeleton66 = null;
		SkeletonLoader skeleton67 = GameAssets.skeleton67;
		if (skeleton67 != null) {
			skeleton67.dispose();
		}
		GameAssets.skeleton67 = null;
		// Bitmaps are interleaved with the skeletons in this sequence; the order carries no
		// dependency, as every step touches only its own field.
		Bitmap bitmap1 = GameAssets.bitmap1;
		if (bitmap1 != null) {
			bitmap1.dispose();
		}
		GameAssets.bitmap1 = null;
		SkeletonLoader skeleton68 = GameAssets.skeleton68;
		if (skeleton68 != null) {
			skeleton68.dispose();
		}
		GameAssets.skeleton68 = null;
		SkeletonLoader skeleton69 = GameAssets.skeleton69;
		if (skeleton69 != null) {
			skeleton69.dispose();
		}
		GameAssets.skeleton69 = null;
		SkeletonLoader skeleton70 = GameAssets.skeleton70;
		if (skeleton70 != null) {
			skeleton70.dispose();
		}
		GameAssets.skeleton70 = null;
		SkeletonLoader skeleton71 = GameAssets.skeleton71;
		if (skeleton71 != null) {
			skeleton71.dispose();
		}
		GameAssets.skeleton71 = null;
		SkeletonLoader skeleton72 = GameAssets.skeleton72;
		if (skeleton72 != null) {
			skeleton72.dispose();
		}
		GameAssets.skeleton72 = null;
		SkeletonLoader skeleton73 = GameAssets.skeleton73;
		if (skeleton73 != null) {
			skeleton73.dispose();
		}
		GameAssets.skeleton73 = null;
		SkeletonLoader skeleton74 = GameAssets.skeleton74;
		if (skeleton74 != null) {
			skeleton74.dispose();
		}
		GameAssets.skeleton74 = null;
		SkeletonLoader skeleton75 = GameAssets.skeleton75;
		if (skeleton75 != null) {
			skeleton75.dispose();
		}
		GameAssets.skeleton75 = null;
		SkeletonLoader skeleton76 = GameAssets.skeleton76;
		if (skeleton76 != null) {
			skeleton76.dispose();
		}
		GameAssets.skeleton76 = null;
		SkeletonLoader skeleton77 = GameAssets.skeleton77;
		if (skeleton77 != null) {
			skeleton77.dispose();
		}
		GameAssets.skeleton77 = null;
		SkeletonLoader skeleton78 = GameAssets.skeleton78;
		if (skeleton78 != null) {
			skeleton78.dispose();
		}
		GameAssets.skeleton78 = null;
		SkeletonLoader skeleton79 = GameAssets.skeleton79;
		if (skeleton79 != null) {
			skeleton79.dispose();
		}
		GameAssets.skeleton79 = null;
		SkeletonLoader skeleton80 = GameAssets.skeleton80;
		if (skeleton80 != null) {
			skeleton80.dispose();
		}
		GameAssets.skeleton80 = null;
		SkeletonLoader skeleton81 = GameAssets.skeleton81;
		if (skeleton81 != null) {
			skeleton81.dispose();
		}
		GameAssets.skeleton81 = null;
		SkeletonLoader skeleton82 = GameAssets.skeleton82;
		if (skeleton82 != null) {
			skeleton82.dispose();
		}
		GameAssets.skeleton82 = null;
		SkeletonLoader skeleton83 = GameAssets.skeleton83;
		if (skeleton83 != null) {
			skeleton83.dispose();
		}
		GameAssets.skeleton83 = null;
		SkeletonLoader skeleton84 = GameAssets.skeleton84;
		if (skeleton84 != null) {
			skeleton84.dispose();
		}
		GameAssets.skeleton84 = null;
		SkeletonLoader skeleton85 = GameAssets.skeleton85;
		if (skeleton85 != null) {
			skeleton85.dispose();
		}
		GameAssets.skeleton85 = null;
		SkeletonLoader skeleton86 = GameAssets.skeleton86;
		if (skeleton86 != null) {
			skeleton86.dispose();
		}
		GameAssets.skeleton86 = null;
		SkeletonLoader skeleton87 = GameAssets.skeleton87;
		if (skeleton87 != null) {
			skeleton87.dispose();
		}
		GameAssets.skeleton87 = null;
		SkeletonLoader skeleton88 = GameAssets.skeleton88;
		if (skeleton88 != null) {
			skeleton88.dispose();
		}
		GameAssets.skeleton88 = null;
		SkeletonLoader skeleton89 = GameAssets.skeleton89;
		if (skeleton89 != null) {
			skeleton89.dispose();
		}
		GameAssets.skeleton89 = null;
		SkeletonLoader skeleton90 = GameAssets.skeleton90;
		if (skeleton90 != null) {
			skeleton90.dispose();
		}
		GameAssets.skeleton90 = null;
		SkeletonLoader skeleton91 = GameAssets.skeleton91;
		if (skeleton91 != null) {
			skeleton91.dispose();
		}
		GameAssets.skeleton91 = null;
		SkeletonLoader skeleton92 = GameAssets.skeleton92;
		if (skeleton92 != null) {
			skeleton92.dispose();
		}
		GameAssets.skeleton92 = null;
		SkeletonLoader skeleton93 = GameAssets.skeleton93;
		if (skeleton93 != null) {
			skeleton93.dispose();
		}
		GameAssets.skeleton93 = null;
		SkeletonLoader skeleton94 = GameAssets.skeleton94;
		if (skeleton94 != null) {
			skeleton94.dispose();
		}
		GameAssets.skeleton94 = null;
		SkeletonLoader skeleton95 = GameAssets.skeleton95;
		if (skeleton95 != null) {
			skeleton95.dispose();
		}
		GameAssets.skeleton95 = null;
		SkeletonLoader skeleton96 = GameAssets.skeleton96;
		if (skeleton96 != null) {
			skeleton96.dispose();
		}
		GameAssets.skeleton96 = null;
		SkeletonLoader skeleton97 = GameAssets.skeleton97;
		if (skeleton97 != null) {
			skeleton97.dispose();
		}
		GameAssets.skeleton97 = null;
		Bitmap bitmap2 = GameAssets.bitmap2;
		if (bitmap2 != null) {
			bitmap2.dispose();
		}
		GameAssets.bitmap2 = null;
		SkeletonLoader skeleton98 = GameAssets.skeleton98;
		if (skeleton98 != null) {
			skeleton98.dispose();
		}
		GameAssets.skeleton98 = null;
		SkeletonLoader skeleton99 = GameAssets.skeleton99;
		if (skeleton99 != null) {
			skeleton99.dispose();
		}
		GameAssets.skeleton99 = null;
		SkeletonLoader skeleton100 = GameAssets.skeleton100;
		if (skeleton100 != null) {
			skeleton100.dispose();
		}
		GameAssets.skeleton100 = null;
		SkeletonLoader skeleton101 = GameAssets.skeleton101;
		if (skeleton101 != null) {
			skeleton101.dispose();
		}
		GameAssets.skeleton101 = null;
		SkeletonLoader skeleton102 = GameAssets.skeleton102;
		if (skeleton102 != null) {
			skeleton102.dispose();
		}
		GameAssets.skeleton102 = null;
		SkeletonLoader skeleton103 = GameAssets.skeleton103;
		if (skeleton103 != null) {
			skeleton103.dispose();
		}
		GameAssets.skeleton103 = null;
		SkeletonLoader skeleton104 = GameAssets.skeleton104;
		if (skeleton104 != null) {
			skeleton104.dispose();
		}
		GameAssets.skeleton104 = null;
		SkeletonLoader skeleton105 = GameAssets.skeleton105;
		if (skeleton105 != null) {
			skeleton105.dispose();
		}
		GameAssets.skeleton105 = null;
		SkeletonLoader skeleton106 = GameAssets.skeleton106;
		if (skeleton106 != null) {
			skeleton106.dispose();
		}
		GameAssets.skeleton106 = null;
		SkeletonLoader skeleton107 = GameAssets.skeleton107;
		if (skeleton107 != null) {
			skeleton107.dispose();
		}
		GameAssets.skeleton107 = null;
		SkeletonLoader skeleton108 = GameAssets.skeleton108;
		if (skeleton108 != null) {
			skeleton108.dispose();
		}
		GameAssets.skeleton108 = null;
		SkeletonLoader skeleton109 = GameAssets.skeleton109;
		if (skeleton109 != null) {
			skeleton109.dispose();
		}
		GameAssets.skeleton109 = null;
		SkeletonLoader skeleton110 = GameAssets.skeleton110;
		if (skeleton110 != null) {
			skeleton110.dispose();
		}
		GameAssets.skeleton110 = null;
		SkeletonLoader skeleton111 = GameAssets.skeleton111;
		if (skeleton111 != null) {
			skeleton111.dispose();
		}
		GameAssets.skeleton111 = null;
		SkeletonLoader skeleton112 = GameAssets.skeleton112;
		if (skeleton112 != null) {
			skeleton112.dispose();
		}
		GameAssets.skeleton112 = null;
		SkeletonLoader skeleton113 = GameAssets.skeleton113;
		if (skeleton113 != null) {
			skeleton113.dispose();
		}
		GameAssets.skeleton113 = null;
		SkeletonLoader skeleton114 = GameAssets.skeleton114;
		if (skeleton114 != null) {
			skeleton114.dispose();
		}
		GameAssets.skeleton114 = null;
		SkeletonLoader skeleton115 = GameAssets.skeleton115;
		if (skeleton115 != null) {
			skeleton115.dispose();
		}
		GameAssets.skeleton115 = null;
		SkeletonLoader skeleton116 = GameAssets.skeleton116;
		if (skeleton116 != null) {
			skeleton116.dispose();
		}
		GameAssets.skeleton116 = null;
		SkeletonLoader skeleton117 = GameAssets.skeleton117;
		if (skeleton117 != null) {
			skeleton117.dispose();
		}
		GameAssets.skeleton117 = null;
		SkeletonLoader skeleton118 = GameAssets.skeleton118;
		if (skeleton118 != null) {
			skeleton118.dispose();
		}
		GameAssets.skeleton118 = null;
		SkeletonLoader skeleton119 = GameAssets.skeleton119;
		if (skeleton119 != null) {
			skeleton119.dispose();
		}
		GameAssets.skeleton119 = null;
		SkeletonLoader skeleton120 = GameAssets.skeleton120;
		if (skeleton120 != null) {
			skeleton120.dispose();
		}
		GameAssets.skeleton120 = null;
		SkeletonLoader skeleton121 = GameAssets.skeleton121;
		if (skeleton121 != null) {
			skeleton121.dispose();
		}
		GameAssets.skeleton121 = null;
		Bitmap bitmap3 = GameAssets.bitmap3;
		if (bitmap3 != null) {
			bitmap3.dispose();
		}
		GameAssets.bitmap3 = null;
		Bitmap bitmap4 = GameAssets.bitmap4;
		if (bitmap4 != null) {
			bitmap4.dispose();
		}
		GameAssets.bitmap4 = null;
		Bitmap bitmap5 = GameAssets.bitmap5;
		if (bitmap5 != null) {
			bitmap5.dispose();
		}
		GameAssets.bitmap5 = null;
		SkeletonLoader skeleton122 = GameAssets.skeleton122;
		if (skeleton122 != null) {
			skeleton122.dispose();
		}
		GameAssets.skeleton122 = null;
		SkeletonLoader skeleton123 = GameAssets.skeleton123;
		if (skeleton123 != null) {
			skeleton123.dispose();
		}
		GameAssets.skeleton123 = null;
		SkeletonLoader skeleton124 = GameAssets.skeleton124;
		if (skeleton124 != null) {
			skeleton124.dispose();
		}
		GameAssets.skeleton124 = null;
		SkeletonLoader skeleton125 = GameAssets.skeleton125;
		if (skeleton125 != null) {
			skeleton125.dispose();
		}
		GameAssets.skeleton125 = null;
		SkeletonLoader skeleton126 = GameAssets.skeleton126;
		if (skeleton126 != null) {
			skeleton126.dispose();
		}
		GameAssets.skeleton126 = null;
		SkeletonLoader skeleton127 = GameAssets.skeleton127;
		if (skeleton127 != null) {
			skeleton127.dispose();
		}
		GameAssets.skeleton127 = null;
		SkeletonLoader skeleton128 = GameAssets.skeleton128;
		if (skeleton128 != null) {
			skeleton128.dispose();
		}
		GameAssets.skeleton128 = null;
		SkeletonLoader skeleton129 = GameAssets.skeleton129;
		if (skeleton129 != null) {
			skeleton129.dispose();
		}
		GameAssets.skeleton129 = null;
		SkeletonLoader skeleton130 = GameAssets.skeleton130;
		if (skeleton130 != null) {
			skeleton130.dispose();
		}
		GameAssets.skeleton130 = null;
		SkeletonLoader skeleton131 = GameAssets.skeleton131;
		if (skeleton131 != null) {
			skeleton131.dispose();
		}
		GameAssets.skeleton131 = null;
		SkeletonLoader skeleton132 = GameAssets.skeleton132;
		if (skeleton132 != null) {
			skeleton132.dispose();
		}
		GameAssets.skeleton132 = null;
		SkeletonLoader skeleton133 = GameAssets.skeleton133;
		if (skeleton133 != null) {
			skeleton133.dispose();
		}
		GameAssets.skeleton133 = null;
		SkeletonLoader skeleton134 = GameAssets.skeleton134;
		if (skeleton134 != null) {
			skeleton134.dispose();
		}
		GameAssets.skeleton134 = null;
		SkeletonLoader skeleton135 = GameAssets.skeleton135;
		if (skeleton135 != null) {
			skeleton135.dispose();
		}
		GameAssets.skeleton135 = null;
		SkeletonLoader skeleton136 = GameAssets.skeleton136;
		if (skeleton136 != null) {
			skeleton136.dispose();
		}
		GameAssets.skeleton136 = null;
		SkeletonLoader skeleton137 = GameAssets.skeleton137;
		if (skeleton137 != null) {
			skeleton137.dispose();
		}
		GameAssets.skeleton137 = null;
		SkeletonLoader skeleton138 = GameAssets.skeleton138;
		if (skeleton138 != null) {
			skeleton138.dispose();
		}
		GameAssets.skeleton138 = null;
		SkeletonLoader skeleton139 = GameAssets.skeleton139;
		if (skeleton139 != null) {
			skeleton139.dispose();
		}
		GameAssets.skeleton139 = null;
		SkeletonLoader skeleton140 = GameAssets.skeleton140;
		if (skeleton140 != null) {
			skeleton140.dispose();
		}
		GameAssets.skeleton140 = null;
		SkeletonLoader skeleton141 = GameAssets.skeleton141;
		if (skeleton141 != null) {
			skeleton141.dispose();
		}
		GameAssets.skeleton141 = null;
		SkeletonLoader skeleton142 = GameAssets.skeleton142;
		if (skeleton142 != null) {
			skeleton142.dispose();
		}
		GameAssets.skeleton142 = null;
		SkeletonLoader skeleton143 = GameAssets.skeleton143;
		if (skeleton143 != null) {
			skeleton143.dispose();
		}
		GameAssets.skeleton143 = null;
		SkeletonLoader skeleton144 = GameAssets.skeleton144;
		if (skeleton144 != null) {
			skeleton144.dispose();
		}
		GameAssets.skeleton144 = null;
		SkeletonLoader skeleton145 = GameAssets.skeleton145;
		if (skeleton145 != null) {
			skeleton145.dispose();
		}
		GameAssets.skeleton145 = null;
		SkeletonLoader skeleton146 = GameAssets.skeleton146;
		if (skeleton146 != null) {
			skeleton146.dispose();
		}
		GameAssets.skeleton146 = null;
		SkeletonLoader skeleton147 = GameAssets.skeleton147;
		if (skeleton147 != null) {
			skeleton147.dispose();
		}
		GameAssets.skeleton147 = null;
		SkeletonLoader skeleton148 = GameAssets.skeleton148;
		if (skeleton148 != null) {
			skeleton148.dispose();
		}
		GameAssets.skeleton148 = null;
		SkeletonLoader skeleton149 = GameAssets.skeleton149;
		if (skeleton149 != null) {
			skeleton149.dispose();
		}
		GameAssets.skeleton149 = null;
		SkeletonLoader skeleton150 = GameAssets.skeleton150;
		if (skeleton150 != null) {
			skeleton150.dispose();
		}
		GameAssets.skeleton150 = null;
		SkeletonLoader skeleton151 = GameAssets.skeleton151;
		if (skeleton151 != null) {
			skeleton151.dispose();
		}
		GameAssets.skeleton151 = null;
		SkeletonLoader skeleton152 = GameAssets.skeleton152;
		if (skeleton152 != null) {
			skeleton152.dispose();
		}
		GameAssets.skeleton152 = null;
		SkeletonLoader skeleton153 = GameAssets.skeleton153;
		if (skeleton153 != null) {
			skeleton153.dispose();
		}
		GameAssets.skeleton153 = null;
		SkeletonLoader skeleton154 = GameAssets.skeleton154;
		if (skeleton154 != null) {
			skeleton154.dispose();
		}
		GameAssets.skeleton154 = null;
		SkeletonLoader skeleton155 = GameAssets.skeleton155;
		if (skeleton155 != null) {
			skeleton155.dispose();
		}
		GameAssets.skeleton155 = null;
		SkeletonLoader skeleton156 = GameAssets.skeleton156;
		if (skeleton156 != null) {
			skeleton156.dispose();
		}
		GameAssets.skeleton156 = null;
		SkeletonLoader skeleton157 = GameAssets.skeleton157;
		if (skeleton157 != null) {
			skeleton157.dispose();
		}
		GameAssets.skeleton157 = null;
		SkeletonLoader skeleton158 = GameAssets.skeleton158;
		if (skeleton158 != null) {
			skeleton158.dispose();
		}
		GameAssets.skeleton158 = null;
		SkeletonLoader skeleton159 = GameAssets.skeleton159;
		if (skeleton159 != null) {
			skeleton159.dispose();
		}
		GameAssets.skeleton159 = null;
		SkeletonLoader skeleton160 = GameAssets.skeleton160;
		if (skeleton160 != null) {
			skeleton160.dispose();
		}
		GameAssets.skeleton160 = null;
		SkeletonLoader skeleton161 = GameAssets.skeleton161;
		if (skeleton161 != null) {
			skeleton161.dispose();
		}
		GameAssets.skeleton161 = null;
		SkeletonLoader skeleton162 = GameAssets.skeleton162;
		if (skeleton162 != null) {
			skeleton162.dispose();
		}
		GameAssets.skeleton162 = null;
		SkeletonLoader skeleton163 = GameAssets.skeleton163;
		if (skeleton163 != null) {
			skeleton163.dispose();
		}
		GameAssets.skeleton163 = null;
		SkeletonLoader skeleton164 = GameAssets.skeleton164;
		if (skeleton164 != null) {
			skeleton164.dispose();
		}
		GameAssets.skeleton164 = null;
		SkeletonLoader skeleton165 = GameAssets.skeleton165;
		if (skeleton165 != null) {
			skeleton165.dispose();
		}
		GameAssets.skeleton165 = null;
		Bitmap bitmap6 = GameAssets.bitmap6;
		if (bitmap6 != null) {
			bitmap6.dispose();
		}
		GameAssets.bitmap6 = null;
		// frames2 onward use the same copy, dispose and clear steps through
		// SpriteFrame.disposeFrames.
		SpriteFrame[] frames2 = GameAssets.frames2;
		if (frames2 != null) {
			SpriteFrame.disposeFrames(frames2);
		}
		GameAssets.frames2 = null;
		SpriteFrame[] frames3 = GameAssets.frames3;
		if (frames3 != null) {
			SpriteFrame.disposeFrames(frames3);
		}
		GameAssets.frames3 = null;
		SpriteFrame[] frames4 = GameAssets.frames4;
		if (frames4 != null) {
			SpriteFrame.disposeFrames(frames4);
		}
		GameAssets.frames4 = null;
		SpriteFrame[] frames5 = GameAssets.frames5;
		if (frames5 != null) {
			SpriteFrame.disposeFrames(frames5);
		}
		GameAssets.frames5 = null;
		SpriteFrame[] frames6 = GameAssets.frames6;
		if (frames6 != null) {
			SpriteFrame.disposeFrames(frames6);
		}
		GameAssets.frames6 = null;
		SpriteFrame[] frames7 = GameAssets.frames7;
		if (frames7 != null) {
			SpriteFrame.disposeFrames(frames7);
		}
		GameAssets.frames7 = null;
		SpriteFrame[] frames8 = GameAssets.frames8;
		if (frames8 != null) {
			SpriteFrame.disposeFrames(frames8);
		}
		GameAssets.frames8 = null;
		SpriteFrame[] frames9 = GameAssets.frames9;
		if (frames9 != null) {
			SpriteFrame.disposeFrames(frames9);
		}
		GameAssets.frames9 = null;
		SpriteFrame[] frames10 = GameAssets.frames10;
		if (frames10 != null) {
			SpriteFrame.disposeFrames(frames10);
		}
		GameAssets.frames10 = null;
		SpriteFrame[] frames11 = GameAssets.frames11;
		if (frames11 != null) {
			SpriteFrame.disposeFrames(frames11);
		}
		GameAssets.frames11 = null;
		SpriteFrame[] frames12 = GameAssets.frames12;
		if (frames12 != null) {
			SpriteFrame.disposeFrames(frames12);
		}
		GameAssets.frames12 = null;
		SpriteFrame[] frames13 = GameAssets.frames13;
		if (frames13 != null) {
			SpriteFrame.disposeFrames(frames13);
		}
		GameAssets.frames13 = null;
		SpriteFrame[] frames14 = GameAssets.frames14;
		if (frames14 != null) {
			SpriteFrame.disposeFrames(frames14);
		}
		GameAssets.frames14 = null;
		SpriteFrame[] frames15 = GameAssets.frames15;
		if (frames15 != null) {
			SpriteFrame.disposeFrames(frames15);
		}
		GameAssets.frames15 = null;
		SpriteFrame[] frames16 = GameAssets.frames16;
		if (frames16 != null) {
			SpriteFrame.disposeFrames(frames16);
		}
		GameAssets.frames16 = null;
		SpriteFrame[] frames17 = GameAssets.frames17;
		if (frames17 != null) {
			SpriteFrame.disposeFrames(frames17);
		}
		GameAssets.frames17 = null;
		SpriteFrame[] frames18 = GameAssets.frames18;
		if (frames18 != null) {
			SpriteFrame.disposeFrames(frames18);
		}
		GameAssets.frames18 = null;
		SpriteFrame[] frames19 = GameAssets.frames19;
		if (frames19 != null) {
			SpriteFrame.disposeFrames(frames19);
		}
		GameAssets.frames19 = null;
		SpriteFrame[] frames20 = GameAssets.frames20;
		if (frames20 != null) {
			SpriteFrame.disposeFrames(frames20);
		}
		GameAssets.frames20 = null;
		SkeletonLoader skeleton166 = GameAssets.skeleton166;
		if (skeleton166 != null) {
			skeleton166.dispose();
		}
		GameAssets.skeleton166 = null;
		SkeletonLoader skeleton167 = GameAssets.skeleton167;
		if (skeleton167 != null) {
			skeleton167.dispose();
		}
		GameAssets.skeleton167 = null;
		GameAssets.sharedReference = null;
		SkeletonLoader skeleton168 = GameAssets.skeleton168;
		if (skeleton168 != null) {
			skeleton168.dispose();
		}
		GameAssets.skeleton168 = null;
		Bitmap bitmap7 = GameAssets.bitmap7;
		if (bitmap7 != null) {
			bitmap7.dispose();
		}
		GameAssets.bitmap7 = null;
		Bitmap bitmap8 = GameAssets.bitmap8;
		if (bitmap8 != null) {
			bitmap8.dispose();
		}
		GameAssets.bitmap8 = null;
		Bitmap bitmap9 = GameAssets.bitmap9;
		if (bitmap9 != null) {
			bitmap9.dispose();
		}
		GameAssets.bitmap9 = null;
		Bitmap bitmap10 = GameAssets.bitmap10;
		if (bitmap10 != null) {
			bitmap10.dispose();
		}
		GameAssets.bitmap10 = null;
		Bitmap bitmap11 = GameAssets.bitmap11;
		if (bitmap11 != null) {
			bitmap11.dispose();
		}
		GameAssets.bitmap11 = null;
		Bitmap bitmap12 = GameAssets.bitmap12;
		if (bitmap12 != null) {
			bitmap12.dispose();
		}
		GameAssets.bitmap12 = null;
		Bitmap bitmap13 = GameAssets.bitmap13;
		if (bitmap13 != null) {
			bitmap13.dispose();
		}
		GameAssets.bitmap13 = null;
		Bitmap bitmap14 = GameAssets.bitmap14;
		if (bitmap14 != null) {
			bitmap14.dispose();
		}
		GameAssets.bitmap14 = null;
		Bitmap bitmap15 = GameAssets.bitmap15;
		if (bitmap15 != null) {
			bitmap15.dispose();
		}
		GameAssets.bitmap15 = null;
		Bitmap bitmap16 = GameAssets.bitmap16;
		if (bitmap16 != null) {
			bitmap16.dispose();
		}
		GameAssets.bitmap16 = null;
		Bitmap bitmap17 = GameAssets.bitmap17;
		if (bitmap17 != null) {
			bitmap17.dispose();
		}
		GameAssets.bitmap17 = null;
		Bitmap bitmap18 = GameAssets.bitmap18;
		if (bitmap18 != null) {
			bitmap18.dispose();
		}
		GameAssets.bitmap18 = null;
		Bitmap bitmap19 = GameAssets.bitmap19;
		if (bitmap19 != null) {
			bitmap19.dispose();
		}
		GameAssets.bitmap19 = null;
		Bitmap bitmap20 = GameAssets.bitmap20;
		if (bitmap20 != null) {
			bitmap20.dispose();
		}
		GameAssets.bitmap20 = null;
		Bitmap bitmap21 = GameAssets.bitmap21;
		if (bitmap21 != null) {
			bitmap21.dispose();
		}
		GameAssets.bitmap21 = null;
		Bitmap bitmap22 = GameAssets.bitmap22;
		if (bitmap22 != null) {
			bitmap22.dispose();
		}
		GameAssets.bitmap22 = null;
		Bitmap bitmap23 = GameAssets.bitmap23;
		if (bitmap23 != null) {
			bitmap23.dispose();
		}
		GameAssets.bitmap23 = null;
		Bitmap bitmap24 = GameAssets.bitmap24;
		if (bitmap24 != null) {
			bitmap24.dispose();
		}
		GameAssets.bitmap24 = null;
		Bitmap bitmap25 = GameAssets.bitmap25;
		if (bitmap25 != null) {
			bitmap25.dispose();
		}
		GameAssets.bitmap25 = null;
		Bitmap bitmap26 = GameAssets.bitmap26;
		if (bitmap26 != null) {
			bitmap26.dispose();
		}
		GameAssets.bitmap26 = null;
		Bitmap bitmap27 = GameAssets.bitmap27;
		if (bitmap27 != null) {
			bitmap27.dispose();
		}
		GameAssets.bitmap27 = null;
		Bitmap bitmap28 = GameAssets.bitmap28;
		if (bitmap28 != null) {
			bitmap28.dispose();
		}
		GameAssets.bitmap28 = null;
		Bitmap bitmap29 = GameAssets.bitmap29;
		if (bitmap29 != null) {
			bitmap29.dispose();
		}
		GameAssets.bitmap29 = null;
		Bitmap bitmap30 = GameAssets.bitmap30;
		if (bitmap30 != null) {
			bitmap30.dispose();
		}
		GameAssets.bitmap30 = null;
		SkeletonLoader skeleton169 = GameAssets.skeleton169;
		if (skeleton169 != null) {
			skeleton169.dispose();
		}
		GameAssets.skeleton169 = null;
		Bitmap bitmap31 = GameAssets.bitmap31;
		if (bitmap31 != null) {
			bitmap31.dispose();
		}
		GameAssets.bitmap31 = null;
		Bitmap bitmap32 = GameAssets.bitmap32;
		if (bitmap32 != null) {
			bitmap32.dispose();
		}
		GameAssets.bitmap32 = null;
		// The seven numbered fonts are disposed through BitmapFont.dispose and cleared in turn.
		BitmapFont font1 = GameAssets.font1;
		if (font1 != null) {
			font1.dispose();
		}
		GameAssets.font1 = null;
		BitmapFont font2 = GameAssets.font2;
		if (font2 != null) {
			font2.dispose();
		}
		GameAssets.font2 = null;
		BitmapFont font3 = GameAssets.font3;
		if (font3 != null) {
			font3.dispose();
		}
		GameAssets.font3 = null;
		BitmapFont font4 = GameAssets.font4;
		if (font4 != null) {
			font4.dispose();
		}
		GameAssets.font4 = null;
		BitmapFont font5 = GameAssets.font5;
		if (font5 != null) {
			font5.dispose();
		}
		GameAssets.font5 = null;
		BitmapFont font6 = GameAssets.font6;
		if (font6 != null) {
			font6.dispose();
		}
		GameAssets.font6 = null;
		BitmapFont font7 = GameAssets.font7;
		if (font7 != null) {
			font7.dispose();
		}
		GameAssets.font7 = null;
		Bitmap bitmap33 = GameAssets.bitmap33;
		if (bitmap33 != null) {
			bitmap33.dispose();
		}
		GameAssets.bitmap33 = null;
		Bitmap bitmap34 = GameAssets.bitmap34;
		if (bitmap34 != null) {
			bitmap34.dispose();
		}
		GameAssets.bitmap34 = null;
		Bitmap bitmap35 = GameAssets.bitmap35;
		if (bitmap35 != null) {
			bitmap35.dispose();
		}
		GameAssets.bitmap35 = null;
		Bitmap bitmap36 = GameAssets.bitmap36;
		if (bitmap36 != null) {
			bitmap36.dispose();
		}
		GameAssets.bitmap36 = null;
		Bitmap bitmap37 = GameAssets.bitmap37;
		if (bitmap37 != null) {
			bitmap37.dispose();
		}
		GameAssets.bitmap37 = null;
		Bitmap bitmap38 = GameAssets.bitmap38;
		if (bitmap38 != null) {
			bitmap38.dispose();
		}
		GameAssets.bitmap38 = null;
		Bitmap bitmap39 = GameAssets.bitmap39;
		if (bitmap39 != null) {
			bitmap39.dispose();
		}
		GameAssets.bitmap39 = null;
		Bitmap bitmap40 = GameAssets.bitmap40;
		if (bitmap40 != null) {
			bitmap40.dispose();
		}
		GameAssets.bitmap40 = null;
		Bitmap bitmap41 = GameAssets.bitmap41;
		if (bitmap41 != null) {
			bitmap41.dispose();
		}
		GameAssets.bitmap41 = null;
		Bitmap bitmap42 = GameAssets.bitmap42;
		if (bitmap42 != null) {
			bitmap42.dispose();
		}
		GameAssets.bitmap42 = null;
		Bitmap bitmap43 = GameAssets.bitmap43;
		if (bitmap43 != null) {
			bitmap43.dispose();
		}
		GameAssets.bitmap43 = null;
		Bitmap bitmap44 = GameAssets.bitmap44;
		if (bitmap44 != null) {
			bitmap44.dispose();
		}
		GameAssets.bitmap44 = null;
		SkeletonLoader skeleton170 = GameAssets.skeleton170;
		if (skeleton170 != null) {
			skeleton170.dispose();
		}
		GameAssets.skeleton170 = null;
		SkeletonLoader skeleton171 = GameAssets.skeleton171;
		if (skeleton171 != null) {
			skeleton171.dispose();
		}
		GameAssets.skeleton171 = null;
		SkeletonLoader skeleton172 = GameAssets.skeleton172;
		if (skeleton172 != null) {
			skeleton172.dispose();
		}
		GameAssets.skeleton172 = null;
		SkeletonLoader skeleton173 = GameAssets.skeleton173;
		if (skeleton173 != null) {
			skeleton173.dispose();
		}
		GameAssets.skeleton173 = null;
		SkeletonLoader skeleton174 = GameAssets.skeleton174;
		if (skeleton174 != null) {
			skeleton174.dispose();
		}
		GameAssets.skeleton174 = null;
		SkeletonLoader skeleton175 = GameAssets.skeleton175;
		if (skeleton175 != null) {
			skeleton175.dispose();
		}
		GameAssets.skeleton175 = null;
		SkeletonLoader skeleton176 = GameAssets.skeleton176;
		if (skeleton176 != null) {
			skeleton176.dispose();
		}
		GameAssets.skeleton176 = null;
		SkeletonLoader skeleton177 = GameAssets.skeleton177;
		if (skeleton177 != null) {
			skeleton177.dispose();
		}
		GameAssets.skeleton177 = null;
		SkeletonLoader skeleton178 = GameAssets.skeleton178;
		if (skeleton178 != null) {
			skeleton178.dispose();
		}
		GameAssets.skeleton178 = null;
		SkeletonLoader skeleton179 = GameAssets.skeleton179;
		if (skeleton179 != null) {
			skeleton179.dispose();
		}
		GameAssets.skeleton179 = null;
		SkeletonLoader skeleton180 = GameAssets.skeleton180;
		if (skeleton180 != null) {
			skeleton180.dispose();
		}
		GameAssets.skeleton180 = null;
		SkeletonLoader skeleton181 = GameAssets.skeleton181;
		if (skeleton181 != null) {
			skeleton181.dispose();
		}
		GameAssets.skeleton181 = null;
		SkeletonLoader skeleton182 = GameAssets.skeleton182;
		if (skeleton182 != null) {
			skeleton182.dispose();
		}
		GameAssets.skeleton182 = null;
		SkeletonLoader skeleton183 = GameAssets.skeleton183;
		if (skeleton183 != null) {
			skeleton183.dispose();
		}
		GameAssets.skeleton183 = null;
		SkeletonLoader skeleton184 = GameAssets.skeleton184;
		if (skeleton184 != null) {
			skeleton184.dispose();
		}
		GameAssets.skeleton184 = null;
		SkeletonLoader skeleton185 = GameAssets.skeleton185;
		if (skeleton185 != null) {
			skeleton185.dispose();
		}
		GameAssets.skeleton185 = null;
		SkeletonLoader skeleton186 = GameAssets.skeleton186;
		if (skeleton186 != null) {
			skeleton186.dispose();
		}
		GameAssets.skeleton186 = null;
		SkeletonLoader skeleton187 = GameAssets.skeleton187;
		if (skeleton187 != null) {
			skeleton187.dispose();
		}
		GameAssets.skeleton187 = null;
		Bitmap bitmap45 = GameAssets.bitmap45;
		if (bitmap45 != null) {
			bitmap45.dispose();
		}
		GameAssets.bitmap45 = null;
		Bitmap bitmap46 = GameAssets.bitmap46;
		if (bitmap46 != null) {
			bitmap46.dispose();
		}
		GameAssets.bitmap46 = null;
		Bitmap bitmap47 = GameAssets.bitmap47;
		if (bitmap47 != null) {
			bitmap47.dispose();
		}
		GameAssets.bitmap47 = null;
		Bitmap bitmap48 = GameAssets.bitmap48;
		if (bitmap48 != null) {
			bitmap48.dispose();
		}
		GameAssets.bitmap48 = null;
		Bitmap bitmap49 = GameAssets.bitmap49;
		if (bitmap49 != null) {
			bitmap49.dispose();
		}
		GameAssets.bitmap49 = null;
		Bitmap bitmap50 = GameAssets.bitmap50;
		if (bitmap50 != null) {
			bitmap50.dispose();
		}
		GameAssets.bitmap50 = null;
		Bitmap bitmap51 = GameAssets.bitmap51;
		if (bitmap51 != null) {
			bitmap51.dispose();
		}
		GameAssets.bitmap51 = null;
		Bitmap bitmap52 = GameAssets.bitmap52;
		if (bitmap52 != null) {
			bitmap52.dispose();
		}
		GameAssets.bitmap52 = null;
		Bitmap bitmap53 = GameAssets.bitmap53;
		if (bitmap53 != null) {
			bitmap53.dispose();
		}
		GameAssets.bitmap53 = null;
		Bitmap bitmap54 = GameAssets.bitmap54;
		if (bitmap54 != null) {
			bitmap54.dispose();
		}
		GameAssets.bitmap54 = null;
		Bitmap bitmap55 = GameAssets.bitmap55;
		if (bitmap55 != null) {
			bitmap55.dispose();
		}
		GameAssets.bitmap55 = null;
		Bitmap bitmap56 = GameAssets.bitmap56;
		if (bitmap56 != null) {
			bitmap56.dispose();
		}
		GameAssets.bitmap56 = null;
		Bitmap bitmap57 = GameAssets.bitmap57;
		if (bitmap57 != null) {
			bitmap57.dispose();
		}
		GameAssets.bitmap57 = null;
		Bitmap bitmap58 = GameAssets.bitmap58;
		if (bitmap58 != null) {
			bitmap58.dispose();
		}
		GameAssets.bitmap58 = null;
		Bitmap bitmap59 = GameAssets.bitmap59;
		if (bitmap59 != null) {
			bitmap59.dispose();
		}
		GameAssets.bitmap59 = null;
		Bitmap bitmap60 = GameAssets.bitmap60;
		if (bitmap60 != null) {
			bitmap60.dispose();
		}
		GameAssets.bitmap60 = null;
		Bitmap bitmap61 = GameAssets.bitmap61;
		if (bitmap61 != null) {
			bitmap61.dispose();
		}
		GameAssets.bitmap61 = null;
		Bitmap bitmap62 = GameAssets.bitmap62;
		if (bitmap62 != null) {
			bitmap62.dispose();
		}
		GameAssets.bitmap62 = null;
		Bitmap bitmap63 = GameAssets.bitmap63;
		if (bitmap63 != null) {
			bitmap63.dispose();
		}
		GameAssets.bitmap63 = null;
		Bitmap bitmap64 = GameAssets.bitmap64;
		if (bitmap64 != null) {
			bitmap64.dispose();
		}
		GameAssets.bitmap64 = null;
		Bitmap bitmap65 = GameAssets.bitmap65;
		if (bitmap65 != null) {
			bitmap65.dispose();
		}
		GameAssets.bitmap65 = null;
		Bitmap bitmap66 = GameAssets.bitmap66;
		if (bitmap66 != null) {
			bitmap66.dispose();
		}
		GameAssets.bitmap66 = null;
		Bitmap bitmap67 = GameAssets.bitmap67;
		if (bitmap67 != null) {
			bitmap67.dispose();
		}
		GameAssets.bitmap67 = null;
		Bitmap bitmap68 = GameAssets.bitmap68;
		if (bitmap68 != null) {
			bitmap68.dispose();
		}
		GameAssets.bitmap68 = null;
		Bitmap bitmap69 = GameAssets.bitmap69;
		if (bitmap69 != null) {
			bitmap69.dispose();
		}
		GameAssets.bitmap69 = null;
		Bitmap bitmap70 = GameAssets.bitmap70;
		if (bitmap70 != null) {
			bitmap70.dispose();
		}
		GameAssets.bitmap70 = null;
		Bitmap bitmap71 = GameAssets.bitmap71;
		if (bitmap71 != null) {
			bitmap71.dispose();
		}
		GameAssets.bitmap71 = null;
		Bitmap bitmap72 = GameAssets.bitmap72;
		if (bitmap72 != null) {
			bitmap72.dispose();
		}
		GameAssets.bitmap72 = null;
		Bitmap bitmap73 = GameAssets.bitmap73;
		if (bitmap73 != null) {
			bitmap73.dispose();
		}
		GameAssets.bitmap73 = null;
		Bitmap bitmap74 = GameAssets.bitmap74;
		if (bitmap74 != null) {
			bitmap74.dispose();
		}
		GameAssets.bitmap74 = null;
		Bitmap bitmap75 = GameAssets.bitmap75;
		if (bitmap75 != null) {
			bitmap75.dispose();
		}
		GameAssets.bitmap75 = null;
		Bitmap bitmap76 = GameAssets.bitmap76;
		if (bitmap76 != null) {
			bitmap76.dispose();
		}
		GameAssets.bitmap76 = null;
		Bitmap bitmap77 = GameAssets.bitmap77;
		if (bitmap77 != null) {
			bitmap77.dispose();
		}
		GameAssets.bitmap77 = null;
		Bitmap bitmap78 = GameAssets.bitmap78;
		if (bitmap78 != null) {
			bitmap78.dispose();
		}
		GameAssets.bitmap78 = null;
		Bitmap bitmap79 = GameAssets.bitmap79;
		if (bitmap79 != null) {
			bitmap79.dispose();
		}
		GameAssets.bitmap79 = null;
		Bitmap bitmap80 = GameAssets.bitmap80;
		if (bitmap80 != null) {
			bitmap80.dispose();
		}
		GameAssets.bitmap80 = null;
		Bitmap bitmap81 = GameAssets.bitmap81;
		if (bitmap81 != null) {
			bitmap81.dispose();
		}
		GameAssets.bitmap81 = null;
		Bitmap bitmap82 = GameAssets.bitmap82;
		if (bitmap82 != null) {
			bitmap82.dispose();
		}
		GameAssets.bitmap82 = null;
		Bitmap bitmap83 = GameAssets.bitmap83;
		if (bitmap83 != null) {
			bitmap83.dispose();
		}
		GameAssets.bitmap83 = null;
		Bitmap bitmap84 = GameAssets.bitmap84;
		if (bitmap84 != null) {
			bitmap84.dispose();
		}
		GameAssets.bitmap84 = null;
		Bitmap bitmap85 = GameAssets.bitmap85;
		if (bitmap85 != null) {
			bitmap85.dispose();
		}
		GameAssets.bitmap85 = null;
		Bitmap bitmap86 = GameAssets.bitmap86;
		if (bitmap86 != null) {
			bitmap86.dispose();
		}
		GameAssets.bitmap86 = null;
		Bitmap bitmap87 = GameAssets.bitmap87;
		if (bitmap87 != null) {
			bitmap87.dispose();
		}
		GameAssets.bitmap87 = null;
		Bitmap bitmap88 = GameAssets.bitmap88;
		if (bitmap88 != null) {
			bitmap88.dispose();
		}
		GameAssets.bitmap88 = null;
		Bitmap bitmap89 = GameAssets.bitmap89;
		if (bitmap89 != null) {
			bitmap89.dispose();
		}
		GameAssets.bitmap89 = null;
		Bitmap bitmap90 = GameAssets.bitmap90;
		if (bitmap90 != null) {
			bitmap90.dispose();
		}
		GameAssets.bitmap90 = null;
		Bitmap bitmap91 = GameAssets.bitmap91;
		if (bitmap91 != null) {
			bitmap91.dispose();
		}
		GameAssets.bitmap91 = null;
		Bitmap bitmap92 = GameAssets.bitmap92;
		if (bitmap92 != null) {
			bitmap92.dispose();
		}
		GameAssets.bitmap92 = null;
		Bitmap bitmap93 = GameAssets.bitmap93;
		if (bitmap93 != null) {
			bitmap93.dispose();
		}
		GameAssets.bitmap93 = null;
		Bitmap bitmap94 = GameAssets.bitmap94;
		if (bitmap94 != null) {
			bitmap94.dispose();
		}
		GameAssets.bitmap94 = null;
		Bitmap bitmap95 = GameAssets.bitmap95;
		if (bitmap95 != null) {
			bitmap95.dispose();
		}
		GameAssets.bitmap95 = null;
		Bitmap bitmap96 = GameAssets.bitmap96;
		if (bitmap96 != null) {
			bitmap96.dispose();
		}
		GameAssets.bitmap96 = null;
		Bitmap bitmap97 = GameAssets.bitmap97;
		if (bitmap97 != null) {
			bitmap97.dispose();
		}
		GameAssets.bitmap97 = null;
		Bitmap bitmap98 = GameAssets.bitmap98;
		if (bitmap98 != null) {
			bitmap98.dispose();
		}
		GameAssets.bitmap98 = null;
		Bitmap bitmap99 = GameAssets.bitmap99;
		if (bitmap99 != null) {
			bitmap99.dispose();
		}
		GameAssets.bitmap99 = null;
		Bitmap bitmap100 = GameAssets.bitmap100;
		if (bitmap100 != null) {
			bitmap100.dispose();
		}
		GameAssets.bitmap100 = null;
		Bitmap bitmap101 = GameAssets.bitmap101;
		if (bitmap101 != null) {
			bitmap101.dispose();
		}
		GameAssets.bitmap101 = null;
		Bitmap bitmap102 = GameAssets.bitmap102;
		if (bitmap102 != null) {
			bitmap102.dispose();
		}
		GameAssets.bitmap102 = null;
		Bitmap bitmap103 = GameAssets.bitmap103;
		if (bitmap103 != null) {
			bitmap103.dispose();
		}
		GameAssets.bitmap103 = null;
		Bitmap bitmap104 = GameAssets.bitmap104;
		if (bitmap104 != null) {
			bitmap104.dispose();
		}
		GameAssets.bitmap104 = null;
		Bitmap bitmap105 = GameAssets.bitmap105;
		if (bitmap105 != null) {
			bitmap105.dispose();
		}
		GameAssets.bitmap105 = null;
		Bitmap bitmap106 = GameAssets.bitmap106;
		if (bitmap106 != null) {
			bitmap106.dispose();
		}
		GameAssets.bitmap106 = null;
		Bitmap bitmap107 = GameAssets.bitmap107;
		if (bitmap107 != null) {
			bitmap107.dispose();
		}
		GameAssets.bitmap107 = null;
		Bitmap bitmap108 = GameAssets.bitmap108;
		if (bitmap108 != null) {
			bitmap108.dispose();
		}
		GameAssets.bitmap108 = null;
		Bitmap bitmap109 = GameAssets.bitmap109;
		if (bitmap109 != null) {
			bitmap109.dispose();
		}
		GameAssets.bitmap109 = null;
		Bitmap bitmap110 = GameAssets.bitmap110;
		if (bitmap110 != null) {
			bitmap110.dispose();
		}
		GameAssets.bitmap110 = null;
		Bitmap bitmap111 = GameAssets.bitmap111;
		if (bitmap111 != null) {
			bitmap111.dispose();
		}
		GameAssets.bitmap111 = null;
		Bitmap bitmap112 = GameAssets.bitmap112;
		if (bitmap112 != null) {
			bitmap112.dispose();
		}
		GameAssets.bitmap112 = null;
		Bitmap bitmap113 = GameAssets.bitmap113;
		if (bitmap113 != null) {
			bitmap113.dispose();
		}
		GameAssets.bitmap113 = null;
		Bitmap bitmap114 = GameAssets.bitmap114;
		if (bitmap114 != null) {
			bitmap114.dispose();
		}
		GameAssets.bitmap114 = null;
		Bitmap bitmap115 = GameAssets.bitmap115;
		if (bitmap115 != null) {
			bitmap115.dispose();
		}
		GameAssets.bitmap115 = null;
		Bitmap bitmap116 = GameAssets.bitmap116;
		if (bitmap116 != null) {
			bitmap116.dispose();
		}
		GameAssets.bitmap116 = null;
		Bitmap bitmap117 = GameAssets.bitmap117;
		if (bitmap117 != null) {
			bitmap117.dispose();
		}
		GameAssets.bitmap117 = null;
		Bitmap bitmap118 = GameAssets.bitmap118;
		if (bitmap118 != null) {
			bitmap118.dispose();
		}
		GameAssets.bitmap118 = null;
		Bitmap bitmap119 = GameAssets.bitmap119;
		if (bitmap119 != null) {
			bitmap119.dispose();
		}
		GameAssets.bitmap119 = null;
		Bitmap bitmap120 = GameAssets.bitmap120;
		if (bitmap120 != null) {
			bitmap120.dispose();
		}
		GameAssets.bitmap120 = null;
		Bitmap bitmap121 = GameAssets.bitmap121;
		if (bitmap121 != null) {
			bitmap121.dispose();
		}
		GameAssets.bitmap121 = null;
		Bitmap bitmap122 = GameAssets.bitmap122;
		if (bitmap122 != null) {
			bitmap122.dispose();
		}
		GameAssets.bitmap122 = null;
		Bitmap bitmap123 = GameAssets.bitmap123;
		if (bitmap123 != null) {
			bitmap123.dispose();
		}
		GameAssets.bitmap123 = null;
		Bitmap bitmap124 = GameAssets.bitmap124;
		if (bitmap124 != null) {
			bitmap124.dispose();
		}
		GameAssets.bitmap124 = null;
		Bitmap bitmap125 = GameAssets.bitmap125;
		if (bitmap125 != null) {
			bitmap125.dispose();
		}
		GameAssets.bitmap125 = null;
		Bitmap bitmap126 = GameAssets.bitmap126;
		if (bitmap126 != null) {
			bitmap126.dispose();
		}
		GameAssets.bitmap126 = null;
		Bitmap bitmap127 = GameAssets.bitmap127;
		if (bitmap127 != null) {
			bitmap127.dispose();
		}
		GameAssets.bitmap127 = null;
		Bitmap bitmap128 = GameAssets.bitmap128;
		if (bitmap128 != null) {
			bitmap128.dispose();
		}
		GameAssets.bitmap128 = null;
		Bitmap bitmap129 = GameAssets.bitmap129;
		if (bitmap129 != null) {
			bitmap129.dispose();
		}
		GameAssets.bitmap129 = null;
		Bitmap bitmap130 = GameAssets.bitmap130;
		if (bitmap130 != null) {
			bitmap130.dispose();
		}
		GameAssets.bitmap130 = null;
		Bitmap bitmap131 = GameAssets.bitmap131;
		if (bitmap131 != null) {
			bitmap131.dispose();
		}
		GameAssets.bitmap131 = null;
		Bitmap bitmap132 = GameAssets.bitmap132;
		if (bitmap132 != null) {
			bitmap132.dispose();
		}
		GameAssets.bitmap132 = null;
		Bitmap bitmap133 = GameAssets.bitmap133;
		if (bitmap133 != null) {
			bitmap133.dispose();
		}
		GameAssets.bitmap133 = null;
		Bitmap bitmap134 = GameAssets.bitmap134;
		if (bitmap134 != null) {
			bitmap134.dispose();
		}
		GameAssets.bitmap134 = null;
		Bitmap bitmap135 = GameAssets.bitmap135;
		if (bitmap135 != null) {
			bitmap135.dispose();
		}
		GameAssets.bitmap135 = null;
		Bitmap bitmap136 = GameAssets.bitmap136;
		if (bitmap136 != null) {
			bitmap136.dispose();
		}
		GameAssets.bitmap136 = null;
		Bitmap bitmap137 = GameAssets.bitmap137;
		if (bitmap137 != null) {
			bitmap137.dispose();
		}
		GameAssets.bitmap137 = null;
		SkeletonLoader skeleton188 = GameAssets.skeleton188;
		if (skeleton188 != null) {
			skeleton188.dispose();
		}
		GameAssets.skeleton188 = null;
		SkeletonLoader skeleton189 = GameAssets.skeleton189;
		if (skeleton189 != null) {
			skeleton189.dispose();
		}
		GameAssets.skeleton189 = null;
		Bitmap bitmap138 = GameAssets.bitmap138;
		if (bitmap138 != null) {
			bitmap138.dispose();
		}
		GameAssets.bitmap138 = null;
		Bitmap bitmap139 = GameAssets.bitmap139;
		if (bitmap139 != null) {
			bitmap139.dispose();
		}
		GameAssets.bitmap139 = null;
		// The frame cache is walked key by key, each entry's sheets disposed, then the map cleared
		// and the field set to null; a null map skips the whole step.
		CustomMap<String, SpriteFrame[]> frameCache = GameAssets.frameCache;
		if (frameCache != null) {
			for (Object key : frameCache.keys()) {
				SpriteFrame.disposeFrames(GameAssets.frameCache.get((String) key));
			}
			GameAssets.frameCache.clear();
			GameAssets.frameCache = null;
		}
		// Same treatment for the stop-collider button bitmaps. loadStopColliderAnims creates
		// frameCache only when this map is null, so after both are nulled the next call rebuilds
		// both.
		CustomMap<String, Bitmap> stopColliderButtonImages = GameAssets.stopColliderButtonImages;
		if (stopColliderButtonImages != null) {
			for (Object key : stopColliderButtonImages.keys()) {
				GameAssets.stopColliderButtonImages.get((String) key).dispose();
			}
			GameAssets.stopColliderButtonImages.clear();
			GameAssets.stopColliderButtonImages = null;
		}
		// These bitmaps were already released and cleared above, so this pass finds them null.
		Bitmap bitmap70Again = GameAssets.bitmap70;
		if (bitmap70Again != null) {
			bitmap70Again.dispose();
		}
		Bitmap bitmap71Again = GameAssets.bitmap71;
		if (bitmap71Again != null) {
			bitmap71Again.dispose();
		}
		Bitmap bitmap72Again = GameAssets.bitmap72;
		if (bitmap72Again != null) {
			bitmap72Again.dispose();
		}
		Bitmap bitmap73Again = GameAssets.bitmap73;
		if (bitmap73Again != null) {
			bitmap73Again.dispose();
		}
		Bitmap bitmap74Again = GameAssets.bitmap74;
		if (bitmap74Again != null) {
			bitmap74Again.dispose();
		}
		Bitmap bitmap75Again = GameAssets.bitmap75;
		if (bitmap75Again != null) {
			bitmap75Again.dispose();
		}
		Bitmap bitmap76Again = GameAssets.bitmap76;
		if (bitmap76Again != null) {
			bitmap76Again.dispose();
		}
		Bitmap bitmap77Again = GameAssets.bitmap77;
		if (bitmap77Again != null) {
			bitmap77Again.dispose();
		}
		Bitmap bitmap78Again = GameAssets.bitmap78;
		if (bitmap78Again != null) {
			bitmap78Again.dispose();
		}
		Bitmap bitmap79Again = GameAssets.bitmap79;
		if (bitmap79Again != null) {
			bitmap79Again.dispose();
		}
		Bitmap bitmap80Again = GameAssets.bitmap80;
		if (bitmap80Again != null) {
			bitmap80Again.dispose();
		}
		Bitmap bitmap81Again = GameAssets.bitmap81;
		if (bitmap81Again != null) {
			bitmap81Again.dispose();
		}
		Bitmap bitmap82Again = GameAssets.bitmap82;
		if (bitmap82Again != null) {
			bitmap82Again.dispose();
		}
		Bitmap bitmap83Again = GameAssets.bitmap83;
		if (bitmap83Again != null) {
			bitmap83Again.dispose();
		}
		Bitmap bitmap84Again = GameAssets.bitmap84;
		if (bitmap84Again != null) {
			bitmap84Again.dispose();
		}
		// These assignments repeat the clearing already done for bitmap70 to bitmap84 above,
		// leaving the fields null.
		GameAssets.bitmap70 = null;
		GameAssets.bitmap71 = null;
		GameAssets.bitmap72 = null;
		GameAssets.bitmap73 = null;
		GameAssets.bitmap74 = null;
		GameAssets.bitmap75 = null;
		GameAssets.bitmap76 = null;
		GameAssets.bitmap77 = null;
		GameAssets.bitmap78 = null;
		GameAssets.bitmap79 = null;
		GameAssets.bitmap80 = null;
		GameAssets.bitmap81 = null;
		GameAssets.bitmap82 = null;
		GameAssets.bitmap83 = null;
		GameAssets.bitmap84 = null;
		// The numbered fields stand for the named ones, which unloadAll's groups release: a
		// scene's dispose leaves its shared loaders disposed, so they must be loaded again.
		unloadStageAssets();
		unloadEnemyAssets();
		unloadObstacleAssets();
		unloadPetAssets();
		unloadPowerUpAssets();
		unloadGuiAssets();
		unloadScenery();
		unloadCharacters();
		unloadItems();
		unloadBonus();
		unloadEffectAssets();
		unloadBackgroundAssets();
	}

   /**
    * Built once at crabScale; unloadEnemyAssets releases it, and clearAll nulls it without
    * disposing.
    */
   public static void loadCrabSkeleton() {
      if (crabSkeleton == null) {
         crabSkeleton = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/crab/", crabScale);
      }

   }

   /**
    * Builds both game-over skeletons together. The save-me variant is picked from
    * SaveManager.infiniteLives at load time.
    */
   public static void loadGameOverSkeletons() {
      // Only the main skeleton is tested. A later change to infiniteLives has no effect until
      // gameOverMainSkeleton is nulled again, as clearAll does.
      if (gameOverMainSkeleton == null) {
         // the save-me skeleton has its own variant when lives are unlimited
         if (SaveManager.infiniteLives) {
            // Unlimited lives select the withUnlimitedLives subfolder; both save-me variants use
            // saveMeBoxScale.
            gameOverSaveMeSkeleton = new SkeletonLoader("Images\\GUI\\GameOverScreen\\Skeleton_SaveMe\\withUnlimitedLives\\", saveMeBoxScale);
         } else {
            gameOverSaveMeSkeleton = new SkeletonLoader("Images\\GUI\\GameOverScreen\\Skeleton_SaveMe\\", saveMeBoxScale);
         }
         // Built last, so the null check on it sees the pair as loaded only after both
         // constructors have returned.
         gameOverMainSkeleton = new SkeletonLoader("Images\\GUI\\GameOverScreen\\Skeleton_Main\\", gameOverScreenScale);
      }

   }

   /**
    * Nulls the numbered asset, skeleton and image fields and a few named ones (player, polar bear,
    * crab, the plain and ice dragonflies, power-up, congrats and game-over), and sets the listed
    * scale fields to 0.0. Nothing is disposed here. Afterwards the null-guarded loaders of the
    * named fields build them again on their next call.
    */
   public static void clearAll() {
      asset1 = null;
      asset2 = null;
      playerSkeleton = null;
      asset3 = null;
      polarBearSkeleton = null;
      asset4 = null;
      asset5 = null;
      asset6 = null;
      asset7 = null;
      asset8 = null;
      asset9 = null;
      asset10 = null;
      asset11 = null;
      asset12 = null;
      asset13 = null;
      asset14 = null;
      asset15 = null;
      asset16 = null;
      asset17 = null;
      asset18 = null;
      asset19 = null;
      asset20 = null;
      crabSkeleton = null;
      asset21 = null;
      asset22 = null;
      asset23 = null;
      asset24 = null;
      skeleton1 = null;
      skeleton2 = null;
      skeleton3 = null;
      skeleton4 = null;
      skeleton5 = null;
      skeleton6 = null;
      skeleton7 = null;
      skeleton8 = null;
      skeleton9 = null;
      skeleton10 = null;
      skeleton11 = null;
      skeleton12 = null;
      skeleton13 = null;
      asset25 = null;
      asset26 = null;
      asset27 = null;
      asset28 = null;
      asset29 = null;
      asset30 = null;
      asset31 = null;
      asset32 = null;
      asset33 = null;
      asset34 = null;
      asset35 = null;
      asset36 = null;
      dragonFlySkeleton = null;
      iceDragonFlySkeleton = null;
      asset37 = null;
      asset38 = null;
      asset39 = null;
      asset40 = null;
      asset41 = null;
      asset42 = null;
      asset43 = null;
      asset44 = null;
      asset45 = null;
      asset46 = null;
      asset47 = null;
      asset48 = null;
      asset49 = null;
      asset50 = null;
      asset51 = null;
      asset52 = null;
      asset53 = null;
      asset54 = null;
      asset55 = null;
      asset56 = null;
      asset57 = null;
      asset58 = null;
      asset59 = null;
      asset60 = null;
      asset61 = null;
      skeleton14 = null;
      skeleton15 = null;
      skeleton16 = null;
      skeleton17 = null;
      skeleton18 = null;
      skeleton19 = null;
      skeleton20 = null;
      skeleton21 = null;
      skeleton22 = null;
      skeleton23 = null;
      skeleton24 = null;
      skeleton25 = null;
      skeleton26 = null;
      asset62 = null;
      asset63 = null;
      powerUpSkeleton = null;
      congratsImage = null;
      asset64 = null;
      asset65 = null;
      asset66 = null;
      asset67 = null;
      asset68 = null;
      asset69 = null;
      asset70 = null;
      asset71 = null;
      asset72 = null;
      skeleton27 = null;
      asset73 = null;
      asset74 = null;
      asset75 = null;
      asset76 = null;
      asset77 = null;
      asset78 = null;
      skeleton28 = null;
      asset79 = null;
      asset80 = null;
      asset81 = null;
      asset82 = null;
      asset83 = null;
      skeleton29 = null;
      asset84 = null;
      skeleton30 = null;
      asset85 = null;
      asset86 = null;
      image1 = null;
      asset87 = null;
      asset88 = null;
      asset89 = null;
      asset90 = null;
      asset91 = null;
      asset92 = null;
      asset93 = null;
      skeleton31 = null;
      skeleton32 = null;
      skeleton33 = null;
      skeleton34 = null;
      skeleton35 = null;
      skeleton36 = null;
      skeleton37 = null;
      skeleton38 = null;
      skeleton39 = null;
      skeleton40 = null;
      skeleton41 = null;
      skeleton42 = null;
      skeleton43 = null;
      asset94 = null;
      asset95 = null;
      asset96 = null;
      asset97 = null;
      asset98 = null;
      asset99 = null;
      asset100 = null;
      asset101 = null;
      asset102 = null;
      asset103 = null;
      asset104 = null;
      asset105 = null;
      skeleton44 = null;
      asset106 = null;
      asset107 = null;
      asset108 = null;
      asset109 = null;
      asset110 = null;
      asset111 = null;
      asset112 = null;
      asset113 = null;
      asset114 = null;
      asset115 = null;
      asset116 = null;
      asset117 = null;
      asset118 = null;
      asset119 = null;
      asset120 = null;
      asset121 = null;
      asset122 = null;
      asset123 = null;
      asset124 = null;
      asset125 = null;
      asset126 = null;
      asset127 = null;
      asset128 = null;
      image2 = null;
      image3 = null;
      image4 = null;
      image5 = null;
      image6 = null;
      image7 = null;
      image8 = null;
      image9 = null;
      image10 = null;
      image11 = null;
      image12 = null;
      image13 = null;
      image14 = null;
      asset129 = null;
      asset130 = null;
      asset131 = null;
      asset132 = null;
      asset133 = null;
      asset134 = null;
      asset135 = null;
      asset136 = null;
      asset137 = null;
      asset138 = null;
      asset139 = null;
      asset140 = null;
      asset141 = null;
      asset142 = null;
      asset143 = null;
      asset144 = null;
      asset145 = null;
      asset146 = null;
      asset147 = null;
      asset148 = null;
      asset149 = null;
      asset150 = null;
      asset151 = null;
      asset152 = null;
      asset153 = null;
      asset154 = null;
      image15 = null;
      image16 = null;
      image17 = null;
      image18 = null;
      image19 = null;
      image20 = null;
      image21 = null;
      image22 = null;
      image23 = null;
      image24 = null;
      image25 = null;
      image26 = null;
      image27 = null;
      image28 = null;
      image29 = null;
      image30 = null;
      image31 = null;
      image32 = null;
      image33 = null;
      image34 = null;
      image35 = null;
      image36 = null;
      skeleton45 = null;
      asset155 = null;
      skeleton46 = null;
      asset156 = null;
      // scale1 to scale81 and the named scales in this list are set to 0.0, the Java default these
      // fields also hold before loadScales runs.
      scale1 = 0.0F;
      asset157 = null;
      asset158 = null;
      asset159 = null;
      scale2 = 0.0F;
      asset160 = null;
      // Nulling gameOverMainSkeleton lets loadGameOverSkeletons build again, which re-reads
      // SaveManager.infiniteLives to choose the save-me variant.
      gameOverMainSkeleton = null;
      gameOverSaveMeSkeleton = null;
      gameOverMainScale = 0.0F;
      gameOverSaveMeScale = 0.0F;
      asset161 = null;
      asset162 = null;
      asset163 = null;
      scale3 = 0.0F;
      asset164 = null;
      asset165 = null;
      scale4 = 0.0F;
      asset166 = null;
      asset167 = null;
      asset168 = null;
      asset169 = null;
      asset170 = null;
      asset171 = null;
      asset172 = null;
      asset173 = null;
      asset174 = null;
      asset175 = null;
      asset176 = null;
      asset177 = null;
      asset178 = null;
      asset179 = null;
      asset180 = null;
      asset181 = null;
      asset182 = null;
      asset183 = null;
      asset184 = null;
      asset185 = null;
      image37 = null;
      image38 = null;
      image39 = null;
      image40 = null;
      image41 = null;
      image42 = null;
      image43 = null;
      image44 = null;
      image45 = null;
      image46 = null;
      image47 = null;
      image48 = null;
      image49 = null;
      asset186 = null;
      scale5 = 0.0F;
      scale6 = 0.0F;
      scale7 = 0.0F;
      asset187 = null;
      asset188 = null;
      asset189 = null;
      asset190 = null;
      asset191 = null;
      asset192 = null;
      asset193 = null;
      asset194 = null;
      asset195 = null;
      asset196 = null;
      asset197 = null;
      asset198 = null;
      asset199 = null;
      asset200 = null;
      asset201 = null;
      asset202 = null;
      asset203 = null;
      asset204 = null;
      asset205 = null;
      asset206 = null;
      asset207 = null;
      asset208 = null;
      asset209 = null;
      asset210 = null;
      asset211 = null;
      asset212 = null;
      asset213 = null;
      asset214 = null;
      asset215 = null;
      asset216 = null;
      asset217 = null;
      asset218 = null;
      asset219 = null;
      asset220 = null;
      asset221 = null;
      image50 = null;
      image51 = null;
      image52 = null;
      image53 = null;
      image54 = null;
      image55 = null;
      image56 = null;
      image57 = null;
      image58 = null;
      image59 = null;
      scale8 = 0.0F;
      scale9 = 0.0F;
      scale10 = 0.0F;
      scale11 = 0.0F;
      scale12 = 0.0F;
      asset222 = null;
      scale13 = 0.0F;
      scale14 = 0.0F;
      scale15 = 0.0F;
      // powerUpScale, playerScale, crabScale and dragonFlyScale are named fields zeroed among the
      // numbered ones; loadPowerUps, the player loaders, loadCrabSkeleton and the dragonfly
      // loaders read them at build time.
      powerUpScale = 0.0F;
      scale16 = 0.0F;
      playerScale = 0.0F;
      scale17 = 0.0F;
      scale18 = 0.0F;
      scale19 = 0.0F;
      scale20 = 0.0F;
      scale21 = 0.0F;
      scale22 = 0.0F;
      scale23 = 0.0F;
      scale24 = 0.0F;
      scale25 = 0.0F;
      scale26 = 0.0F;
      scale27 = 0.0F;
      scale28 = 0.0F;
      scale29 = 0.0F;
      scale30 = 0.0F;
      scale31 = 0.0F;
      scale32 = 0.0F;
      scale33 = 0.0F;
      scale34 = 0.0F;
      crabScale = 0.0F;
      scale35 = 0.0F;
      scale36 = 0.0F;
      scale37 = 0.0F;
      scale38 = 0.0F;
      scale39 = 0.0F;
      scale40 = 0.0F;
      scale41 = 0.0F;
      scale42 = 0.0F;
      scale43 = 0.0F;
      scale44 = 0.0F;
      scale45 = 0.0F;
      scale46 = 0.0F;
      scale47 = 0.0F;
      scale48 = 0.0F;
      scale49 = 0.0F;
      scale50 = 0.0F;
      scale51 = 0.0F;
      scale52 = 0.0F;
      scale53 = 0.0F;
      scale54 = 0.0F;
      scale55 = 0.0F;
      scale56 = 0.0F;
      scale57 = 0.0F;
      scale58 = 0.0F;
      scale59 = 0.0F;
      dragonFlyScale = 0.0F;
      scale60 = 0.0F;
      scale61 = 0.0F;
      scale62 = 0.0F;
      scale63 = 0.0F;
      scale64 = 0.0F;
      scale65 = 0.0F;
      scale66 = 0.0F;
      scale67 = 0.0F;
      scale68 = 0.0F;
      scale69 = 0.0F;
      scale70 = 0.0F;
      scale71 = 0.0F;
      scale72 = 0.0F;
      scale73 = 0.0F;
      scale74 = 0.0F;
      scale75 = 0.0F;
      scale76 = 0.0F;
      scale77 = 0.0F;
      scale78 = 0.0F;
      scale79 = 0.0F;
      scale80 = 0.0F;
      scale81 = 0.0F;
   }

   /**
    * Plain dragonfly: atlas and .skel from the dragonFly folder. The ice and lava variants read
    * their own .skel from subfolders and the desert one is built by folder path; all four use
    * dragonFlyScale.
    */
   public static void loadDragonFlySkeleton() {
      if (dragonFlySkeleton == null) {
         e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/aerialEnemies/dragonFly/" + "skeleton.atlas");
         SkeletonBinary binary = new SkeletonBinary(atlas);
         binary.setScale(dragonFlyScale);
         SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/dragonFly/" + "skeleton.skel"));
         dragonFlySkeleton = new SkeletonLoader(atlas, skeletonData);
      }

   }

   /**
    * Loads the HUD package, then the HUD images with the bag-pack items, the booster hand and
    * effect skeletons, the bag-pack items again, and the pause and reset buttons.
    */
   public static void loadHud() {
      // The package load runs on every call, whatever the state of the fields below.
      Bitmap.loadPackage("Images/GUI/HUD/package");
      loadHudImages2();
      loadHudSkeletons();
      // Calls loadBagPackItems a second time: it builds nothing when loadHudImages2 has just done
      // so, but fills the bag-pack icons when headerBase was already set and those icons had been
      // released by unloadItems.
      loadHudIcons();
      loadHudButtons();
   }

   /**
    * No null check: each call rebuilds the polar bear pet for SaveManager.selectedCharacter;
    * unloadPetAssets releases it and clearAll nulls it.
    */
   public static void loadPolarBearSkeleton() {
      Debug.log("Loading loadPolarBearSkeleton");
      String path = "Images/GameObjects/Player/pets/polarBear/" + SaveManager.selectedCharacter;
      // this pet uses a separate atlas during the halloween event
      e.b.a.u.r.h atlas = Bitmap.loadAtlas((SaveManager.selectedCharacter.equals(SaveManager.CharacterType.addu) && AdManager.halloweenEventActive ? path + "/halloween" : path)
            + "/skeleton.atlas");
      SkeletonBinary binary = new SkeletonBinary(atlas);
      // A fixed 0.35 scale, applied while the data is read.
      binary.setScale(0.35F);
      // With no .skel the method returns and leaves polarBearSkeleton as it was; the atlas loaded
      // above is kept in no field.
      if (AssetFiles.isUnavailable(path + "/skeleton.skel")) {
         return;
      }
      // Reads through AssetFiles rather than Gdx.files, the same way the availability check above
      // resolves the path.
      SkeletonData skeletonData = binary.readSkeletonData(AssetFiles.resolveFile(path + "/skeleton.skel"));
      // s() is called on the data before it is wrapped, as in the rescue-character and player
      // loaders.
      skeletonData.s();
      polarBearSkeleton = new SkeletonLoader(atlas, skeletonData);
   }

   /**
    * Disposes and clears image15 to image36 one by one; numbered images outside that range are not
    * touched here.
    */
   public static void disposeImages() {
      Bitmap image15 = GameAssets.image15;
      if (image15 != null) {
         image15.dispose();
      }
      GameAssets.image15 = null;
      Bitmap image16 = GameAssets.image16;
      if (image16 != null) {
         image16.dispose();
      }
      GameAssets.image16 = null;
      Bitmap image17 = GameAssets.image17;
      if (image17 != null) {
         image17.dispose();
      }
      GameAssets.image17 = null;
      Bitmap image18 = GameAssets.image18;
      if (image18 != null) {
         image18.dispose();
      }
      GameAssets.image18 = null;
      Bitmap image19 = GameAssets.image19;
      if (image19 != null) {
         image19.dispose();
      }
      GameAssets.image19 = null;
      Bitmap image20 = GameAssets.image20;
      if (image20 != null) {
         image20.dispose();
      }
      GameAssets.image20 = null;
      Bitmap image21 = GameAssets.image21;
      if (image21 != null) {
         image21.dispose();
      }
      GameAssets.image21 = null;
      Bitmap image22 = GameAssets.image22;
      if (image22 != null) {
         image22.dispose();
      }
      GameAssets.image22 = null;
      Bitmap image23 = GameAssets.image23;
      if (image23 != null) {
         image23.dispose();
      }
      GameAssets.image23 = null;
      Bitmap image24 = GameAssets.image24;
      if (image24 != null) {
         image24.dispose();
      }
      GameAssets.image24 = null;
      Bitmap image25 = GameAssets.image25;
      if (image25 != null) {
         image25.dispose();
      }
      GameAssets.image25 = null;
      Bitmap image26 = GameAssets.image26;
      if (image26 != null) {
         image26.dispose();
      }
      GameAssets.image26 = null;
      Bitmap image27 = GameAssets.image27;
      if (image27 != null) {
         image27.dispose();
      }
      GameAssets.image27 = null;
      Bitmap image28 = GameAssets.image28;
      if (image28 != null) {
         image28.dispose();
      }
      GameAssets.image28 = null;
      Bitmap image29 = GameAssets.image29;
      if (image29 != null) {
         image29.dispose();
      }
      GameAssets.image29 = null;
      Bitmap image30 = GameAssets.image30;
      if (image30 != null) {
         image30.dispose();
      }
      GameAssets.image30 = null;
      Bitmap image31 = GameAssets.image31;
      if (image31 != null) {
         image31.dispose();
      }
      GameAssets.image31 = null;
      Bitmap image32 = GameAssets.image32;
      if (image32 != null) {
         image32.dispose();
      }
      GameAssets.image32 = null;
      Bitmap image33 = GameAssets.image33;
      if (image33 != null) {
         image33.dispose();
      }
      GameAssets.image33 = null;
      Bitmap image34 = GameAssets.image34;
      if (image34 != null) {
         image34.dispose();
      }
      GameAssets.image34 = null;
      Bitmap image35 = GameAssets.image35;
      if (image35 != null) {
         image35.dispose();
      }
      GameAssets.image35 = null;
      Bitmap image36 = GameAssets.image36;
      if (image36 != null) {
         image36.dispose();
      }
      GameAssets.image36 = null;
   }

   /**
    * Ice dragonfly: atlas and .skel both from the ice subfolder, at dragonFlyScale.
    */
   public static void loadIceDragonFlySkeleton() {
      if (iceDragonFlySkeleton == null) {
         e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/aerialEnemies/dragonFly/ice/" + "skeleton.atlas");
         SkeletonBinary binary = new SkeletonBinary(atlas);
         binary.setScale(dragonFlyScale);
         SkeletonData skeletonData = binary.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/dragonFly/ice/" + "skeleton.skel"));
         iceDragonFlySkeleton = new SkeletonLoader(atlas, skeletonData);
      }

   }

   /**
    * Unloads every asset group: the local groups plus the scenery, character, item and bonus
    * holders. The atlas kind is set to NONE and the packages are disposed only after every group
    * has been unloaded.
    */
   public static void unloadAll() {
      // The same twelve groups in the same order as the tail of releaseAll; unloadAll differs by
      // then switching the atlas kind and calling Bitmap.disposeAll.
      unloadStageAssets();
      unloadEnemyAssets();
      unloadObstacleAssets();
      unloadPetAssets();
      unloadPowerUpAssets();
      unloadGuiAssets();
      unloadScenery();
      unloadCharacters();
      unloadItems();
      unloadBonus();
      unloadEffectAssets();
      unloadBackgroundAssets();
      Bitmap.setKind(Bitmap.AtlasKind.NONE);
      Bitmap.disposeAll();
   }

   /**
    * The power-up skeleton and congrats image load together under the check on powerUpSkeleton, at
    * powerUpScale; clearAll nulls both and unloadPowerUpAssets disposes both.
    */
   public static void loadPowerUps() {
      if (powerUpSkeleton == null) {
         powerUpSkeleton = new SkeletonLoader("Images/GameObjects/PowerUp/", powerUpScale);
         congratsImage = new Bitmap("Images/GameObjects/PowerUp/congrats.png");
      }

   }

	/**
	 * Both back images load under the check on pauseBack; loadResetButtons calls this first.
	 */
	static public void loadPauseScreen() {
		if (pauseBack == null) {
			pauseBack = new Bitmap("Images/GUI/PauseScreen/back.png");
			pauseBackPressed = new Bitmap("Images/GUI/PauseScreen/backPressed.png");
		}
	}

	/**
	 * Sets atlas kind NONE, loads the HUD package on every call, and loads the three HUD fonts
	 * together under the check on whiteFont.
	 */
	static public void loadHudPackage() {
		Bitmap.setKind(Bitmap.AtlasKind.NONE);
		Bitmap.loadPackage("Images/GUI/HUD/package");
		// whiteFont is built first; if fruitFont or goldenAppleFont then throws, whiteFont is set
		// and later calls skip this block, leaving the others null. loadGoldenAppleFont can still
		// fill goldenAppleFont on its own.
		if (whiteFont == null) {
			try {
				whiteFont = new BitmapFont("Images/GUI/HUD/fonts/white/White");
				fruitFont = new BitmapFont("fonts/fruits/fonts");
				goldenAppleFont = new BitmapFont(
						"Images/GUI/HUD/fonts/goldenApples/fonts");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached after the try/catch, so the kind is restored whether or not a font failed.
		Bitmap.restoreKind();
	}

	/**
	 * Unlike loadHudPackage this does not touch the atlas kind, so the font loads under whatever
	 * kind is current.
	 */
	public static void loadGoldenAppleFont() {
		try {
			if (goldenAppleFont == null) {
				goldenAppleFont = new BitmapFont(
						"Images/GUI/HUD/fonts/goldenApples/fonts");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built once at raftPlatformScale; unloadStageAssets releases it.
	 */
	static public void loadRaft() {
		if (raft == null)
			raft = new SkeletonLoader("Images/GameObjects/Platforms/Raft/",
					raftPlatformScale);
	}

	/**
	 * Built once at pufferFishScale; unloadEnemyAssets releases it.
	 */
	static public void loadPufferFish() {
		if (pufferFish == null) {
			pufferFish = new SkeletonLoader(
					"Images/GameObjects/enemies/waterEnemies/pufferFish/",
					pufferFishScale);
		}
	}

	/**
	 * Builds the additive VFX skeleton at vfxScale; loadAll calls it and unloadEffectAssets
	 * releases it.
	 */
	public static void additiveVfx() {
		if (additiveVfx == null) {
			additiveVfx = new SkeletonLoader(
					"Images/GameObjects/AdditiveVFX/", vfxScale);
		}
	}

	/**
	 * Loads all health-bar images and the nine boss icons under the single check on healthFrame;
	 * unloadGuiAssets releases every one of them.
	 */
	public static void loadHealthBar() {
		if (healthFrame == null) {
			healthFrame = new Bitmap("Images/GUI/HealthBar/framebg.png");
			healthFill = new Bitmap("Images/GUI/HealthBar/fill.png");
			healthBarFrame = new Bitmap("Images/GUI/HealthBar/hpbarframe.png");
			healthBottomFill = new Bitmap(
					"Images/GUI/HealthBar/bottomFill.png");
			bossIcon = new Bitmap("Images/GUI/HealthBar/bossIcon.png");
			smallBar = new Bitmap("Images/GUI/HealthBar/smallBar.png");

			smallBarFill = new Bitmap("Images/GUI/HealthBar/smallFill.png");
			smallBarOutline = new Bitmap("Images/GUI/HealthBar/smallBar_outline.png");
			iconFor701 = new Bitmap("Images/GUI/HealthBar/bossIcons/701.png");
			iconFor702 = new Bitmap("Images/GUI/HealthBar/bossIcons/702.png");
			iconFor801 = new Bitmap("Images/GUI/HealthBar/bossIcons/801.png");
			iconFor802 = new Bitmap("Images/GUI/HealthBar/bossIcons/802.png");
			iconFor804 = new Bitmap("Images/GUI/HealthBar/bossIcons/804.png");
			iconFor804Alt = new Bitmap("Images/GUI/HealthBar/bossIcons/804_1.png");
			iconFor806 = new Bitmap("Images/GUI/HealthBar/bossIcons/806.png");
			iconFor807 = new Bitmap("Images/GUI/HealthBar/bossIcons/807.png");
			iconFor809 = new Bitmap("Images/GUI/HealthBar/bossIcons/809.png");
		}
	}

	/**
	 * Built once at gorillaScale from the semiBoss folder.
	 */
	public static void loadGorilla() {
		if (gorilla == null) {
			gorilla = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\semiBoss\\gorilla",
					gorillaScale);
		}
	}

	/**
	 * Built once at flyingBugScale from the flyingBug folder.
	 */
	public static void loadFlyingBug() {
		if (flyingBugSprite == null) {
			flyingBugSprite = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\aerialEnemies\\flyingBug",
					flyingBugScale);
		}
	}

	/**
	 * Ice flying bug from the ice subfolder, at the same flyingBugScale.
	 */
	public static void loadFlyingBugIce() {
		if (flyingBugIce == null) {
			flyingBugIce = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\aerialEnemies\\flyingBug\\ice",
					flyingBugScale);
		}
	}

	/**
	 * Built once at giantScorpionScale from the semiBoss folder.
	 */
	public static void loadGiantScorpion() {
		if (giantScorpion == null) {
			giantScorpion = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\semiBoss\\giantScorpion",
					giantScorpionScale);
		}
	}

	/**
	 * Built once at enemyGiantEagleScale from the bosses folder.
	 */
	public static void loadGiantEagle() {
		if (giantEagle == null) {
			giantEagle = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\giantEagle",
					enemyGiantEagleScale);
		}
	}

	/**
	 * Built once at boomerangScale; unloadItems releases it.
	 */
	public static void loadBoomerang() {
		if (boomerang == null) {
			boomerang = new SkeletonLoader("Images\\GameObjects\\Bullets\\boomerang",
					boomerangScale);
		}
	}

	/**
	 * ScoopFur rescue character at rescueCharacterScale; s() is called on the data before it is
	 * wrapped, as in the other rescue-character loaders.
	 */
	public static void loadScoopFur() {
		if (scoopFur == null) {
			e.b.a.u.r.h atlas = Bitmap
					.loadAtlasWithOffsets("Images/GameObjects/RescueCharacters/"
							+ "ScoopFur/skeleton.atlas");
			e.c.a.n json = new e.c.a.n(atlas);
			json.j(rescueCharacterScale);
			e.c.a.p data = json.f(e.b.a.i.e
					.a("Images/GameObjects/RescueCharacters/"
							+ "ScoopFur/skeleton.skel"));
			data.s();
			scoopFur = new SkeletonLoader(atlas, data);
		}

	}

	/**
	 * MummyFur, built the same way as ScoopFur from its own folder.
	 */
	public static void loadMummyFur() {
		if (mummyFur == null) {
			e.b.a.u.r.h atlas = Bitmap
					.loadAtlasWithOffsets("Images/GameObjects/RescueCharacters/"
							+ "MummyFur/skeleton.atlas");
			e.c.a.n json = new e.c.a.n(atlas);
			json.j(rescueCharacterScale);
			e.c.a.p data = json
					.f(e.b.a.i.e.a("Images/GameObjects/RescueCharacters/"
							+ "MummyFur/skeleton.skel"));
			data.s();
			mummyFur = new SkeletonLoader(atlas, data);
		}

	}

	/**
	 * Loads the booster skeleton at boosterScreenScale, the hand and effect skeletons through
	 * their own loaders, then the two booster fonts under the check on boosterMsgFont.
	 */
	public static void loadBoosters() {
		if (boosterSkeleton == null) {
			boosterSkeleton = new SkeletonLoader(
					"Images/GUI/HUD/boosters/skeleton/", boosterScreenScale);
		}
		loadBoosterHand();
		loadBoosterVfx();
		// boosterMsgFont is built before boosterTitleFont; if the title font throws, the message
		// font is set and this block is skipped on later calls.
		if (boosterMsgFont == null) {
			try {
				boosterMsgFont = new BitmapFont(
						"fonts/booster/msgFont/fonts");
				boosterTitleFont = new BitmapFont(
						"fonts/booster/titleFont/fonts");
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * A fixed 0.3 scale; loadHudSkeletons and loadBoosters both call this.
	 */
	public static void loadBoosterHand() {
		if (boosterHand == null) {
			boosterHand = new SkeletonLoader("Images/GUI/HUD/boosters/hand/",
					0.3f);
		}

	}

	/**
	 * Built once at hudVFXScale; loadHudSkeletons and loadBoosters both call this.
	 */
	public static void loadBoosterVfx() {
		if (boosterVfx == null) {
			boosterVfx = new SkeletonLoader("Images/GUI/HUD/boosters/hudVFX/",
					hudVFXScale);
		}
	}

	/**
	 * Desert honey bee: atlas and .skel both from the desert subfolder, at honeyBeeScale.
	 */
	public static void loadHoneyBeeDesert() {
		if (honeyBeeDesert == null) {
			e.b.a.u.r.h atlas = Bitmap
					.loadAtlasWithOffsets("Images/GameObjects/enemies/aerialEnemies/honeyBee/desert/"
							+ "skeleton.atlas");
			e.c.a.n json = new e.c.a.n(atlas);
			json.j(honeyBeeScale);
			e.c.a.p data = json
					.f(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/honeyBee/desert/"
							+ "skeleton.skel"));
			honeyBeeDesert = new SkeletonLoader(atlas, data);
		}
	}

	/**
	 * Decoration bat stored in the field bat, at batScale rather than batScale2; unloadScenery
	 * releases it.
	 */
	public static void loadBat2() {
		if (bat == null) {
			e.b.a.u.r.h atlas = Bitmap
					.loadAtlasWithOffsets("Images/GameObjects/DecorationObjects/Bat/"
							+ "skeleton.atlas");
			e.c.a.n json = new e.c.a.n(atlas);
			json.j(batScale);
			e.c.a.p data = json
					.f(e.b.a.i.e.a("Images/GameObjects/DecorationObjects/Bat/"
							+ "skeleton.skel"));
			bat = new SkeletonLoader(atlas, data);
		}
	}

	/**
	 * No null check: each call rebuilds the baby dragon pet from the selected character's folder
	 * at a fixed 0.3. There is no halloween branch here.
	 */
	public static void loadBabyDragonSkeleton() {
		Debug.v("Loading loadBabyDragonSkeleton");
		String name = "Images/GameObjects/Player/pets/babyDragon/"
				+ SaveManager.selectedCharacter;
		e.b.a.u.r.h m_atlas = Bitmap.loadAtlasWithOffsets(name + "/" + "skeleton"
				+ ".atlas");
		e.c.a.n json = new e.c.a.n(m_atlas);
		json.j(0.3f);
		// Missing .skel: return with babyDragon unchanged; the atlas just loaded is kept in no
		// field.
		if (AssetFiles.isMissing(name + "/" + "skeleton" + ".skel"))
			return;
		e.c.a.p data = json.f(AssetFiles.getFile(name
				+ "/" + "skeleton" + ".skel"));
		babyDragon = new SkeletonLoader(m_atlas, data);
	}

	/**
	 * DaddyFur, built the same way as the other rescue characters from its own folder.
	 */
	public static void loadDaddyFur() {
		if (daddyFur == null) {
			e.b.a.u.r.h atlas = Bitmap
					.loadAtlasWithOffsets("Images/GameObjects/RescueCharacters/"
							+ "DaddyFur/skeleton.atlas");
			e.c.a.n json = new e.c.a.n(atlas);
			json.j(rescueCharacterScale);
			e.c.a.p data = json.f(e.b.a.i.e
					.a("Images/GameObjects/RescueCharacters/"
							+ "DaddyFur/skeleton.skel"));
			data.s();
			daddyFur = new SkeletonLoader(atlas, data);
		}
	}

	/**
	 * KimFur, built the same way as the other rescue characters from its own folder.
	 */
	public static void loadKimFur() {
		if (kimFur == null) {
			e.b.a.u.r.h atlas = Bitmap
					.loadAtlasWithOffsets("Images/GameObjects/RescueCharacters/"
							+ "KimFur/skeleton.atlas");
			e.c.a.n json = new e.c.a.n(atlas);
			json.j(rescueCharacterScale);
			e.c.a.p data = json.f(e.b.a.i.e
					.a("Images/GameObjects/RescueCharacters/"
							+ "KimFur/skeleton.skel"));
			data.s();
			kimFur = new SkeletonLoader(atlas, data);
		}
	}

	/**
	 * Loads the bag-pack item icons under the check on goldenFruitImage, which is assigned near
	 * the end: a failure before it leaves goldenFruitImage null, so the next call runs the whole
	 * block again.
	 */
	public static void loadBagPackItems() {
		if (goldenFruitImage == null) {
			// fruitHudImage is also set in loadHudImages2. It is created here only when
			// that loader has not already done so.
			if (fruitHudImage == null)
				fruitHudImage = new Bitmap("Images/GUI/HUD/fruit.png");
			stoneIcon = new Bitmap("Images/GUI/HUD/stone.png");

			stoneProper = new Bitmap(
					"Images/GUI/HUD/bagPackItems/stoneProper.png");

			iceStone = new Bitmap("Images/GUI/HUD/bagPackItems/iceStone.png");
			fireStone = new Bitmap("Images/GUI/HUD/bagPackItems/fireStone.png");

			axe = new Bitmap("Images/GUI/HUD/bagPackItems/axe.png");
			fireAxe = new Bitmap("Images/GUI/HUD/bagPackItems/fireAxe.png");
			iceAxe = new Bitmap("Images/GUI/HUD/bagPackItems/iceAxe.png");
			boomerangItem = new Bitmap(
					"Images/GUI/HUD/bagPackItems/boomerang.png");
			bolas = new Bitmap("Images/GUI/HUD/bagPackItems/bolas.png");
			evaIcon = new Bitmap("Images/GUI/HUD/bagPackItems/eva.png");
			boboIcon = new Bitmap("Images/GUI/HUD/bagPackItems/bobo.png");
			magnet = new Bitmap("Images/GUI/HUD/bagPackItems/magnet.png");
			torchItem = new Bitmap("Images/GUI/HUD/bagPackItems/torch.png");

			fruitsItem = new Bitmap("Images/GUI/HUD/bagPackItems/fruits");
			oneUpItem = new Bitmap("Images/GUI/HUD/bagPackItems/1up");
			twoUpItem = new Bitmap("Images/GUI/HUD/bagPackItems/2up");
			threeUpItem = new Bitmap("Images/GUI/HUD/bagPackItems/3up");

			// Assigned after every icon but sizeIcon, so a set goldenFruitImage means every
			// earlier icon in the block was created.
			goldenFruitImage = new Bitmap("Images/GUI/HUD/bagPackItems/goldenFruit");

			sizeIcon = new Bitmap("Images/GUI/HUD/bagPackItems/size.png");

		}
	}

	/**
	 * Loads the HUD images under the check on headerBase and then the bag-pack items;
	 * unloadGuiAssets releases these images.
	 */
	static public void loadHudImages2() {
		if (headerBase == null) {
			pauseButton = new Bitmap("Images/GUI/HUD/pause.png");

			addUButton = new Bitmap("Images/GUI/HUD/addu.png");

			padduButton = new Bitmap("Images/GUI/HUD/paddu.png");

			sumiIcon = new Bitmap("Images/GUI/HUD/sumi.png");

			ostrichIcon = new Bitmap("Images/GUI/HUD/ostrich.png");

			polarBearIcon = new Bitmap("Images/GUI/HUD/polarBear.png");

			babyDragonIcon = new Bitmap("Images/GUI/HUD/babyDragon.png");

			dolphinIcon = new Bitmap("Images/GUI/HUD/dolphin.png");

			frogIcon = new Bitmap("Images/GUI/HUD/frog.png");

			headerBase = new Bitmap("Images/GUI/HUD/headerBase.png");

			headerShine = new Bitmap("Images/GUI/HUD/headerShine.png");

			headerBoard = new Bitmap("Images/GUI/HUD/headerBoard.png");

			lifeBoard = new Bitmap("Images/GUI/HUD/lifeBoard.png");

			panel = new Bitmap("Images/GUI/HUD/panel.png");

			headerExtension = new Bitmap(
					"Images/GUI/HUD/headerExtention.png");

			// Assigned inside this block without its own check, over any fruitHudImage that
			// loadBagPackItems created earlier.
			fruitHudImage = new Bitmap("Images/GUI/HUD/fruit.png");

			halfCircle = new Bitmap("Images/GUI/HUD/half_circle.png");

			powerUpBoard = new Bitmap("Images/GUI/HUD/powerUpBoard");

			barBase = new Bitmap("Images/GUI/HUD/barBase.png");

			barBg = new Bitmap("Images/GUI/HUD/barBg");

			barShine = new Bitmap("Images/GUI/HUD/barShine");

			// Reached only inside the headerBase block, so a call that finds headerBase set does
			// not reach the bag-pack items; loadHudIcons covers that case.
			loadBagPackItems();
		}
	}

	/**
	 * Each rate-us image has its own null check except submitPressed, which follows submitButton;
	 * a call after partial release rebuilds only the missing ones.
	 */
	public static void loadRateUs() {
		if (rate12Star == null) {
			rate12Star = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/1and2star.png");
		}
		// Loads the same 1and2star.png as rate12Star into a separate Bitmap with its own check.
		if (rate12StarAlt == null) {
			rate12StarAlt = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/1and2star.png");
		}
		if (rate34Star == null) {
			rate34Star = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/3and4star.png");
		}
		if (rate5Star == null) {
			rate5Star = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/5star.png");
		}
		if (reviewEmpty == null) {
			reviewEmpty = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/reviewEmpty.png");
		}
		if (reviewFull == null) {
			reviewFull = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/reviewFull.png");
		}
		if (rateBase == null) {
			rateBase = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/base.png");
		}
		if (submitButton == null) {
			submitButton = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/submit.png");
			submitPressed = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/submitPressed.png");
		}
	}

	/**
	 * Body and claw load together under the check on giantCrabBody, both at giantCrabScale.
	 */
	public static void loadGiantCrab() {
		if (giantCrabBody == null) {
			giantCrabBody = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\bosses\\giantCrab\\body\\", giantCrabScale);
			giantCrabClaw = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\bosses\\giantCrab\\claw\\", giantCrabScale);
		}
	}

	/**
	 * Plain honey bee: atlas and .skel from the honeyBee folder, at honeyBeeScale.
	 */
	public static void loadHoneyBee() {
		if (honeyBee == null) {
			e.b.a.u.r.h atlas = Bitmap
					.loadAtlasWithOffsets("Images/GameObjects/enemies/aerialEnemies/honeyBee/"
							+ "skeleton.atlas");
			e.c.a.n json = new e.c.a.n(atlas);
			json.j(honeyBeeScale);
			e.c.a.p data = json
					.f(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/honeyBee/"
							+ "skeleton.skel"));
			honeyBee = new SkeletonLoader(atlas, data);
		}

	}

	/**
	 * Built once at a fixed 0.5 scale; unloadObstacleAssets releases it.
	 */
	public static void loadBoulder() {
		if (boulder == null) {
			boulder = new SkeletonLoader("Images\\GameObjects\\Boulder", 0.5f);
		}
	}

	/**
	 * Bobo's genie skeleton, at genieScale like loadEvaGenie; unloadPowerUpAssets releases it.
	 */
	public static void loadBobo() {
		if (bobo == null) {
			bobo = new SkeletonLoader("Images/GameObjects/Genie/Bobo",
					genieScale);
		}
	}

	/**
	 * Lava dragonfly: atlas and .skel from the lava subfolder, at dragonFlyScale, stored in
	 * dragonFlyLavaSkeleton.
	 */
	public static void loadDragonFly2() {
		if (dragonFlyLavaSkeleton == null) {
			e.b.a.u.r.h m_atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/aerialEnemies/dragonFly/lava/"
					+ "skeleton.atlas");
			e.c.a.n json = new e.c.a.n(m_atlas);
			json.j(dragonFlyScale);
			e.c.a.p data = json
					.f(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/dragonFly/lava/"
							+ "skeleton.skel"));
			dragonFlyLavaSkeleton = new SkeletonLoader(m_atlas, data);
		}

	}

	/**
	 * Built once at a fixed 0.2 scale; unloadBonus releases it.
	 */
	public static void loadShopProducts() {
		if (shopSprite == null)
			shopSprite = new SkeletonLoader("Images/GUI/shop/products/", 0.2f);
	}

    /** Loads jackpot animation. */
    public static void loadJackpotAnimation(){

        // Reads jackpotScale, which loadScales sets, at build time; unloadBonus releases it.
        if(jackpotAnimation == null){
            jackpotAnimation = new SkeletonLoader("Images\\GameObjects\\Collectibles\\jackpot", GameAssets.jackpotScale);
        }
    }

    /** Loads level clear Screen. */
    public static void loadLevelClearScreen() {

        // The GamePlayView package loads on every call; only the skeleton and images below are
        // guarded.
        Bitmap.loadPackage("Images/GUI/GamePlayView/package");
        // The folder is chosen from AdManager.showLevelClearRewards but used only when
        // levelClearAnimation is null, so the choice made at the first build holds until
        // unloadGuiAssets releases the skeleton.
        String path = AdManager.showLevelClearRewards
                ?"Images/GUI/GamePlayView/LevelClearScreen/withRewards"
                :"Images/GUI/GamePlayView/LevelClearScreen/";

        if (levelClearAnimation == null) { levelClearAnimation = new SkeletonLoader(path, GameAssets.levelClearScreenScale); }

        // The rate-us images, the watch-ad animation and its icon are loaded together with the
        // level clear screen, each through its own null check.
        loadRateUs();
        loadWatchAdAnimation();
        // Loaded once and released with the GUI assets.
        if (watchAdIcon == null) { watchAdIcon = new Bitmap("Images/GUI/GamePlayView/LevelClearScreen/watchAdIcon.png"); }
    }

    /** Loads watch ad animation. */
    public static void loadWatchAdAnimation() {
        // Besides a null field, a loader whose skeletonData is null is rebuilt too, at a fixed
        // 0.55 scale.
        if (watchAdAnimation == null || watchAdAnimation.skeletonData == null) { watchAdAnimation = new SkeletonLoader("Images\\GUI\\skeleton_watchAd\\", 0.55f); }
    }

    /** Loads rock animation. */
    public static void loadRocksAnimation(){
    	
    	// A fixed 1.0 scale; unloadObstacleAssets releases it.
    	if(rocksAnimation == null){
    		rocksAnimation = new SkeletonLoader("Images\\GameObjects\\Interactables\\Rocks",1f);
    	}
    }

    /** Loads desert box texture. */
    public static void loadDesertBoxTexture(){
        // Each box texture has its own loader and check, and unloadObstacleAssets releases all six
        // of them.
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
        // Loaded by loadAll as well; unloadObstacleAssets releases it.
        if (iceBlockTexture == null) { iceBlockTexture = new Bitmap("Images\\iceBlock.png"); }
    }

    /** Loads jelly fish Animation. */
    public static void loadJellyFishAnimation(){
        // Built once at jellyFishScale; unloadEnemyAssets releases it.
        if (jellyFishAnimation == null) { jellyFishAnimation = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/jellyFish/", jellyFishScale); }

    }

    /** Loads the TwinFur rescue character Animation. */
    public static void loadTwinFurAnimation() {
        if (twinFurAnimation == null) {

            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/RescueCharacters/" + "TwinFur/skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            // rescueCharacterScale, shared with the four other rescue characters.
            skeletonJSON.j(rescueCharacterScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/RescueCharacters/" + "TwinFur/skeleton.skel"));
            skeletonData.s();

            //Animation mapping.
            twinFurAnimation = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /** Loads a snail Animation. */
    public static void loadSnailAnimation() {
        // Plain snail from the snail folder at snailScale; the desert, ice and lava snails read
        // their own .skel from subfolders.
        if (snailAnimation == null) {

            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images\\GameObjects\\enemies\\groundEnemies\\snail\\" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(snailScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images\\GameObjects\\enemies\\groundEnemies\\snail\\" + "skeleton" + ".skel"));

            //Animation mapping.
            snailAnimation = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /** Loads enemy mine cart Animation. */
    public static void loadMineCartAnimation() {
        // Built once at enemyMineCartScale; the pet mine cart in mineCartAnim is separate.
        if (mineCartAnimation == null) { mineCartAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/mineCart", enemyMineCartScale); }
    }

    /** Loads player Die Head Texture. */
    public static void loadPlayerDieHeadTexture() {
        // Loaded once; unloadGuiAssets releases it.
        if (playerDieHeadTexture == null) { playerDieHeadTexture = new Bitmap("Images/GUI/playerDieScreen/head.png"); }
    }

    /** Loads castle cannon Animation. */
    public static void loadCannonAnimation() {
        // Castle cannon: the castle atlas with the cannon folder's shared skeleton.skel, which the
        // cave, ice, jungle, lava, lava boss and water cannons read too, each with its own atlas
        // and all at cannonScale.
        if (castleCannonAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/cannon/" + "castle/skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(cannonScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/cannon/" + "skeleton.skel"));

            //Animation mapping.
            castleCannonAnimation = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /** Loads Lava Spider Animation and the web texture. */
    public static void loadLavaSpiderAnimation() {
        // Lava atlas with the spider folder's shared .skel at spiderScale; the web bitmap is
        // loaded under kind NONE after the skeleton.
        if (lavaSpiderAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/groundEnemies/spider/lava/" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(spiderScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/spider/" + "/skeleton" + ".skel"));

            //Animation mapping.
            lavaSpiderAnimation = new SkeletonLoader(atlas, skeletonData);
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            // Assigned over any web bitmap already in webTexture.
            webTexture = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
            Bitmap.restoreKind();
        }
    }

    /** Loads Desert Spider Animation and the web texture. */
    public static void loadDesertSpiderAnimation() {
        // Desert atlas with the shared spider .skel at spiderScale, plus a new web bitmap under
        // kind NONE.
        if (desertSpiderAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/groundEnemies/spider/desert/" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(spiderScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/spider/" + "/skeleton" + ".skel"));

            //Animation mapping.
            desertSpiderAnimation = new SkeletonLoader(atlas, skeletonData);
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            webTexture = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
            Bitmap.restoreKind();
        }
    }

    /** Loads Snow Spider Animation and the web texture. */
    public static void loadIceSpiderAnimation() {
        // Ice atlas with the shared spider .skel at spiderScale, plus a new web bitmap under kind
        // NONE.
        if (iceSpiderAnimation == null) {
            //Load TextureAtlas.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/groundEnemies/spider/ice/" + "skeleton.atlas");

            //Load skeleton.
            e.c.a.n skeletonJSON = new e.c.a.n(atlas);
            skeletonJSON.j(spiderScale);
            e.c.a.p skeletonData = skeletonJSON.f(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/spider/" + "/skeleton" + ".skel"));

            //Animation mapping.
            iceSpiderAnimation = new SkeletonLoader(atlas, skeletonData);
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            webTexture = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
            Bitmap.restoreKind();
        }
    }

    /** Loads Man eater Animation. */
    public static void loadManEaterAnimation() {
        // Built once at manEaterScale; unloadEnemyAssets releases it.
        if (manEaterAnimation == null) { manEaterAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/manEater/", manEaterScale); }
    }

    /** Loads mine Animation. */
    public static void loadMineAnimation() {
        // Built once at mineScale; unloadEnemyAssets releases it.
        if (mineAnimation == null) { mineAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/mine/", mineScale); }
    }

    /** Loads mole Animation. */
    public static void loadMoleAnimation() {
        // Built once at moleScale; unloadEnemyAssets releases it.
        if (moleAnimation == null) { moleAnimation = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/mole/", moleScale); }
    }

    /** Loads key Animation. */
    public static void loadKeyAnimation() {
        // Built once at keyScale; unloadItems releases it.
        if (keyAnimation == null) { keyAnimation = new SkeletonLoader("Images\\GameObjects\\Key\\", keyScale); }
    }

    /** Loads lava splash Animation. */
    public static void loadLavaSplashAnimation() {
        // A fixed 0.2 scale; loadAll calls this and unloadEffectAssets releases it.
        if (lavaSplashAnimation == null) { lavaSplashAnimation = new SkeletonLoader("Images/GameObjects/LavaSplash/", 0.2f); }
    }

    /** Loads shop palette Animation. */
    public static void loadPaletteAnimation() {
        // Both palettes use a fixed 0.78; the small one comes from the small subfolder.
        if (paletteAnimation == null) { paletteAnimation = new SkeletonLoader("Images/GUI/shop/pallete/", 0.78f); }
    }

    /** Loads small shop palette Animation. */
    public static void loadSmallPaletteAnimation() {
        if (smallPaletteAnimation == null) { smallPaletteAnimation = new SkeletonLoader("Images/GUI/shop/pallete/small", 0.78f); }
    }

    /** Loads skip button textures. */
    public static void loadSkipButtonTextures() {
        // The pressed texture loads with the normal one, under its check.
        if (skipButtonTexture == null) {
            skipButtonTexture = new Bitmap("Images/GUI/story/skip.png");
            skipPressedButtonTexture = new Bitmap("Images/GUI/story/skipPressed.png");
        }
    }

    /** Loads bubbles texture. */
    public static void loadBubblesTexture() {
        // Loaded by loadAll; unloadBackgroundAssets releases it.
        if (bubblesTexture == null) { bubblesTexture = new Bitmap("Images/bubbles.png"); }
    }

    /** Loads bullet Animation. */
    public static void loadBulletAnimation() {
        // Built once at bulletsScale; loadAll calls this first, and unloadItems releases it.
        if (bulletAnimation == null) { bulletAnimation = new SkeletonLoader("Images/GameObjects/Bullets/", bulletsScale); }
    }

    /** Loads laser node Animation. */
    public static void loadLaserNodeAnimation() {
        // Built once at laserNodeScale, the one scale loadScales reads without a default.
        if (laserNodeAnimation == null) { laserNodeAnimation = new SkeletonLoader("Images/GameObjects/laserNode", laserNodeScale); }
    }

    /** Loads laser node texture and laser beam frames. */
    public static void loadLaserNodeTexture() {
        // Loads the laser texture and beam frames under atlas kind NONE, both under the check on
        // laserNodeTexture.
        try{
            if (laserNodeTexture == null) {
                Bitmap.setKind(Bitmap.AtlasKind.NONE);
                laserNodeTexture = new Bitmap("Images/GameObjects/laserNode/laser.png");
                // The texture is already assigned when this runs, so if the sheet throws, the
                // empty catch leaves laserBeamFrames null and later calls skip the block because
                // laserNodeTexture is set.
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
        // A non-null scalesConfig ends the call, so the scales are read once per loaded config.
        if (GameAssets.scalesConfig != null) { return;}

        // Assigned before any value is parsed, so from here on loadScales treats the scales as
        // read.
        GameAssets.scalesConfig = TextResources.loadConfig("Configs/GameObjects/Scales.csv");
        // Missing keys fall back to the text 0, so their field becomes 0.0; for example, with no
        // tutorialSceneScale entry loadTutorialScene builds at 0.0. A value parseFloat cannot read
        // throws NumberFormatException, leaving the later fields unset while scalesConfig stays
        // set.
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
        GameAssets.batScale2 = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("batScale2", "0"));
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
        GameAssets.rhinoBigScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("rhinoBigScale", "0"));
        GameAssets.rhinoAltScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("rhinoScale", "0"));
        GameAssets.oxygenBubbleGeneratorScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("oxygenBubbleGeneratorScale", "0"));
        GameAssets.snailScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("snailScale", "0"));
        Float.parseFloat(GameAssets.scalesConfig.getOrDefault("dailyRewardChestScale", "0"));
        GameAssets.starScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("starScale", "0"));
        GameAssets.hudVFXScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("hudVFXScale", "0"));
        GameAssets.jackpotScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("jackpotScale", "0"));
        // Read with get and no default: if get yields null for a missing laserNodeScale key,
        // Float.parseFloat throws NullPointerException and the scales after this line are not set.
        GameAssets.laserNodeScale = Float.parseFloat(GameAssets.scalesConfig.get("laserNodeScale"));
        GameAssets.shipScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("shipScale", "0"));

        GameAssets.enemyMineCartScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("enemyMineCartScale", "0"));
        GameAssets.pufferFishScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("pufferFishScale", "0"));
        GameAssets.flyingBugScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("flyingBugScale", "0"));
        GameAssets.enemyGiantEagleScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("enemyGiantEagleScale", "0"));
        GameAssets.markerScale = Float.parseFloat(GameAssets.scalesConfig.getOrDefault("markerScale", "0"));
    }

    /**
     * Builds the four menu skeletons under the check on menuSkeletonMainAnim, all at
     * menuScreenScale.
     */
    public static void loadMenuSkeletons() {
        if (menuSkeletonMainAnim == null) {
            // AdManager.ADS_ON selects the skeletonMainPaid folder for the main menu; the choice
            // holds until unloadGuiAssets releases it.
            if (AdManager.ADS_ON) {
                menuSkeletonMainAnim = new SkeletonLoader("Images/GUI/Menu/skeletonMainPaid/", menuScreenScale);
            } else {
                menuSkeletonMainAnim = new SkeletonLoader("Images/GUI/Menu/skeletonMain/", menuScreenScale);
            }
            menuSkeletonSettingsAnim = new SkeletonLoader("Images/GUI/Menu/skeletonSettings/", menuScreenScale);
            menuTreasureBoxAnim = new SkeletonLoader("Images/GUI/Menu/treasureBox/", menuScreenScale);
            menuShopAnim = new SkeletonLoader("Images/GUI/Menu/shop/", menuScreenScale);
        }
    }

    /**
     * Built once at peaShooterScale; unloadEnemyAssets releases it.
     */
    public static void loadPeaShooter() {
        if (peaShooterAnim == null) {
            peaShooterAnim = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/peaShooter/", peaShooterScale);
        }
    }

    /**
     * The plain, ice and lava monkeys are separate fields with separate checks, all at
     * monkeyScale.
     */
    public static void loadMonkey() {
        if (monkeyAnim == null) {
            monkeyAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\monkey", monkeyScale);
        }
    }

    public static void loadMonkeyIce() {
        if (monkeyIceAnim == null) {
            monkeyIceAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\monkey\\ice", monkeyScale);
        }
    }

    public static void loadMonkeyLava() {
        if (monkeyLavaAnim == null) {
            monkeyLavaAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\monkey\\lava", monkeyScale);
        }
    }

    /**
     * Desert snail: atlas and .skel both from the desert subfolder at snailScale; the ice and lava
     * loaders below follow the same pattern with their own folders.
     */
    public static void loadDesertSnail() {
        if (desertSnailAnim == null) {
            String file = "Images\\GameObjects\\enemies\\groundEnemies\\snail\\desert\\";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(snailScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            desertSnailAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    public static void loadIceSnail() {
        if (iceSnailAnim == null) {
            String file = "Images\\GameObjects\\enemies\\groundEnemies\\snail\\ice\\";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(snailScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            iceSnailAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    public static void loadLavaSnail() {
        if (lavaSnailAnim == null) {
            String file = "Images\\GameObjects\\enemies\\groundEnemies\\snail\\lava\\";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(snailScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            lavaSnailAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    /**
     * Cave cannon: the cave atlas with the shared cannon skeleton.skel at cannonScale; the ice,
     * jungle, lava, lava boss and water loaders below differ only in atlas folder and field.
     */
    public static void loadCaveCannon() {
        if (caveCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "cave/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            caveCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    public static void loadIceCannon() {
        if (iceCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "ice/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            iceCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    public static void loadJungleCannon() {
        if (jungleCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "jungle/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            jungleCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    public static void loadLavaCannon() {
        if (lavaCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "lava/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            lavaCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    public static void loadLavaBossCannon() {
        if (lavaBossCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "lava_boss/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            lavaBossCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    public static void loadWaterCannon() {
        if (waterCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "water/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            waterCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    /**
     * Female penguin: the female atlas with the penguin folder's skeleton.skel, the file
     * loadPenguinSkeleton also reads, at penguinScale.
     */
    public static void loadPenguinFemale() {
        if (penguinFemaleAnim == null) {
            String file = "Images/GameObjects/enemies/groundEnemies/penguin/";
            e.b.a.u.r.h atlas = Bitmap.loadAtlas(file + "female/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(penguinScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a(file + "skeleton.skel"));
            penguinFemaleAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    /**
     * No null check: each call builds a new pet mine cart for SaveManager.selectedCharacter at
     * mineCartScale. For addu during the halloween event the halloween folder is passed as the
     * third argument.
     */
    public static void loadMineCart() {
        Debug.v("Loading loadMineCart");
        String path = "Images/GameObjects/Player/pets/mineCart/" + SaveManager.selectedCharacter;

        if (SaveManager.selectedCharacter.equals(SaveManager.CharacterType.addu) && AdManager.halloweenEventActive) {
            String path2 = path + "/halloween";
            mineCartAnim = new SkeletonLoader(path, mineCartScale, path2);
        } else {
            mineCartAnim = new SkeletonLoader(path, mineCartScale);
        }
    }

    /**
     * Builds the three button bitmaps and a new frameCache with three sheets, all under the check
     * on stopColliderButtonImages.
     */
    public static void loadStopColliderAnims() {
        if (stopColliderButtonImages == null) {
            stopColliderButtonImages = new CustomMap<>();
            stopColliderButtonImages.put("press", new Bitmap("Images/GUI/stopColliderAnim/stopCollider_sprites/button/press/press.png"));
            stopColliderButtonImages.put("stand", new Bitmap("Images/GUI/stopColliderAnim/stopCollider_sprites/button/stand/stand.png"));
            stopColliderButtonImages.put("pause", new Bitmap("Images/GUI/stopColliderAnim/stopCollider_sprites/pause/pause.png"));

            // frameCache is replaced here, not merged, so any earlier map in it is dropped.
            frameCache = new CustomMap<>();
            // If a sheet throws, the map keeps the sheets put before it; because the button map is
            // already set, later calls do not retry.
            try {
                frameCache.put("canWalkAfterStop", SpriteFrame.loadSpriteSheet("Images/GUI/stopColliderAnim/stopCollider_sprites/canWalkAfterStop/canWalkAfterStop"));
                frameCache.put("jump", SpriteFrame.loadSpriteSheet("Images/GUI/stopColliderAnim/stopCollider_sprites/jump/jump"));
                frameCache.put("jumpInPlace", SpriteFrame.loadSpriteSheet("Images/GUI/stopColliderAnim/stopCollider_sprites/jumpInPlace/jumpInPlace"));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stored in extraAnimation15 at a fixed 0.65; unloadBonus releases it.
     */
    public static void loadLimitedOfferSkeleton() {
        if (extraAnimation15 == null) {
            extraAnimation15 = new SkeletonLoader("Images/GUI/shop/limitedTimeOffers/skeleton", 0.65f);
        }
    }

    /**
     * Swing object: atlas and .skel from the SwingObject folder, with swingObjectScale applied
     * while reading.
     */
    public static void loadSwingObject() {
        if (swingObjectAnim == null) {
            e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/Interactables/SwingObject/skeleton" + ".atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(swingObjectScale);
            com.esotericsoftware.spine.SkeletonData skeletonData = json.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/Interactables/SwingObject/skeleton" + ".skel"));
            swingObjectAnim = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * Built once at starScale; unloadBonus releases it.
     */
    public static void loadShopStars() {
        if (shopStarsAnim == null) {
            shopStarsAnim = new SkeletonLoader("Images/GUI/shop/stars/", starScale);
        }
    }

    //============================================================

    public static void loadPeaShooterLava() {
        // Lava pea shooter: the lava atlas with the peaShooter folder's skeleton.skel at
        // peaShooterScale, stored in bossSprite and released by unloadEnemyAssets.
        if (bossSprite == null) {
            e.b.a.u.r.h atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/groundEnemies/peaShooter/" + "lava/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(peaShooterScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(e.b.a.i.e.a("Images/GameObjects/enemies/groundEnemies/peaShooter/" + "skeleton.skel"));
            bossSprite = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    /**
     * The switch matches the argument against offer names such as starterPack or fruitDeal1 and
     * builds that offer's sticker. There is no null check, so each matching call assigns a new
     * Bitmap over the field; disposeTextures and unloadBonus release them.
     */
    public static void loadPlayerModel(String selectedCharacter) {
        // A null argument makes the String switch throw NullPointerException before any case is
        // tried.
        switch (selectedCharacter) {
            case "padduPack":
                // AdManager.offerStickerVariant false picks padduPack2.png, true picks
                // padduPack1.png.
                if (!AdManager.offerStickerVariant) {
                    padduPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/padduPack2.png");
                    break;
                }
                padduPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/padduPack1.png");
                break;
            case "sumiPack":
                sumiPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/sumiPack.png");
                break;
            case "weekendComboDeal":
                weekendComboDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealApplesFruits.png");
                break;
            case "weekendUtilityDeal":
                weekendUtilityDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealUtilityOnly.png");
                break;
            // Checked in order, so sumiStarterPackEnabled wins over offerStickerVariant. Example:
            // enabled false and variant true gives starterPack.png; both false gives
            // starterPackIndia.png.
            case "starterPack":
                if (AdManager.sumiStarterPackEnabled) {
                    starterPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/sumiStarterPack.png");
                    break;
                }
                if (AdManager.offerStickerVariant) {
                    starterPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/starterPack.png");
                    break;
                }
                starterPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/starterPackIndia.png");
                break;
            case "weekendFruitDeal1":
                weekendFruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealApplesOnly80000.png");
                break;
            case "bigSaverPack":
                bigSaverPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/bigSaverPack.png");
                break;
            case "utilityDeal":
                utilityDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealUtilityOnly.png");
                break;
            case "utilityPack":
                utilityPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/utilityPack.png");
                break;
            case "superSaverPack":
                // Variant false gives superSaverPack.png; true gives the India sticker.
                if (!AdManager.offerStickerVariant) {
                    superSaverPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/superSaverPack.png");
                    break;
                }
                superSaverPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/superSaverPackIndia.png");
                break;
            case "goldenFruitSupplyPack":
                goldenFruitSupplyPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/goldenApplesPack.png");
                break;
            case "goldenFruitDeal1":
                goldenFruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealApplesOnly500.png");
                break;
            case "goldenFruitDeal2":
                goldenFruitDeal2Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealApplesOnly1000.png");
                break;
            case "dailyComboDeal":
                dailyComboDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealApplesFruits.png");
                break;
            case "wandererPack":
                wandererPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/wandererPack.png");
                break;
            case "weekendGoldenFruitDeal1":
                weekendGoldenFruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealApplesOnly2000.png");
                break;
            case "fruitSupplyPack":
                fruitSupplyPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/supplyPack.png");
                break;
            case "fruitDeal1":
                fruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealFruitsOnly35000.png");
                break;
            case "fruitDeal2":
                fruitDeal2Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealFruitsOnly50000.png");
                break;
            case "skillsPack":
                skillsPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/skillPack.png");
                break;
            case "supplyPackIndia":
                supplyPackIndiaSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/supplyPackIndia.png");
                break;
            // An unknown offer name loads nothing and leaves every sticker field as it was.
            default:
                break;
        }
    }

    /**
     * Built once at markerScale; unloadCharacters releases it.
     */
    public static void loadPlayerMarker() {
        if (playerMarkerAnim == null) {
            playerMarkerAnim = new SkeletonLoader("Images/GameObjects/Player/marker", markerScale);
        }
    }

    /**
     * Loads the menu lock image into lockIcon once; unloadGuiAssets releases it.
     */
    public static void loadIceSnailFont() {
        if (lockIcon == null) {
            lockIcon = new Bitmap("Images/GUI/Menu/lock.png");
        }
    }

    /**
     * Head, hand and snake are checked one by one, so a missing part is rebuilt without touching
     * the others.
     */
    public static void loadMummyParts() {
        if (mummyHeadAnim == null)
            mummyHeadAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\mummy\\head", mummyScale);
        if (mummyHandAnim == null)
            mummyHandAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\mummy\\hand", mummyScale);
        if (mummySnakeAnim == null)
            mummySnakeAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\mummy\\snake", mummyScale);
    }

    /**
     * Both story images load under the check on storyNextImage; unloadGuiAssets releases both.
     */
    public static void loadStoryNextButtons() {
        if (storyNextImage == null) {
            storyNextImage = new Bitmap("Images/GUI/story/next.png");
            storyNextPressedImage = new Bitmap("Images/GUI/story/nextPressed.png");
        }
    }

    /**
     * Loads the shared assets that actors and screens read without loading them themselves: the
     * bullet, additive and fire effect skeletons, the explosion sheets, the lava splash, the bubble
     * and ice block textures, the fruit images and the pause-screen backdrop. LoadingScreen calls
     * it once, under the DEFAULT atlas kind.
     */
    public static void loadAll() {
        loadBulletAnimation();
        // The additive effect loader's name has no load prefix, but it follows the same
        // null-checked pattern at vfxScale.
        additiveVfx();
        loadFireVfx();
        loadExplosionAssets();
        loadLavaSplashAnimation();
        loadBubblesTexture();
        loadIceBlockTexture();
        loadFruitImages();
        loadTransparentScreen();
    }

    /** The HUD skeletons: the booster hand and the booster effect. */
    public static void loadHudSkeletons() {
        loadBoosterHand();
        // Both skeletons are checked inside their own loaders, so repeating loadHud builds them
        // only once.
        loadBoosterVfx();
    }

    /** The HUD item icons: the bag-pack items. */
    public static void loadHudIcons() {
        // Builds nothing while goldenFruitImage is set.
        loadBagPackItems();
    }

    /** The buttons of the screens opened from the HUD: back, back pressed, reset and reset pressed. */
    public static void loadHudButtons() {
        // Goes through loadResetButtons, which first loads the pause back pair.
        loadResetButtons();
    }

    /** Frames of the flash shown on a hit enemy. A failed sheet stays null and is retried next call. */
    public static void loadHitFlash() {
        if (hitFlashFrames == null) {
            try {
                // On IOException the trace is printed and hitFlashFrames stays null.
                hitFlashFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/hitFlash/hitFlash");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The ice honey bee: honeyBeeScale, like loadHoneyBee, from the ice subfolder. */
    public static void loadHoneyBeeIce() {
        if (honeyBeeIce == null) {
            honeyBeeIce = new SkeletonLoader("Images/GameObjects/enemies/aerialEnemies/honeyBee/ice/", honeyBeeScale);
        }
    }

    /** The desert dragonfly: dragonFlyScale, like the plain and ice ones, from the desert subfolder. */
    public static void loadDragonFlyDesertSkeleton() {
        if (dragonFlyDesertSkeleton == null) {
            dragonFlyDesertSkeleton = new SkeletonLoader("Images/GameObjects/enemies/aerialEnemies/dragonFly/desert/", dragonFlyScale);
        }
    }

    /**
     * Disposes the offer stickers that loadPlayerModel built and clears their fields. PackManager
     * calls it before it loads the stickers of a pack list again.
     */
    public static void disposeTextures() {
        // Each line disposes the sticker if loaded and takes null back, so a second call, or a
        // call after unloadBonus, disposes nothing.
        padduPackSticker = release(padduPackSticker);
        sumiPackSticker = release(sumiPackSticker);
        weekendComboDealSticker = release(weekendComboDealSticker);
        weekendUtilityDealSticker = release(weekendUtilityDealSticker);
        starterPackSticker = release(starterPackSticker);
        weekendFruitDeal1Sticker = release(weekendFruitDeal1Sticker);
        bigSaverPackSticker = release(bigSaverPackSticker);
        utilityDealSticker = release(utilityDealSticker);
        utilityPackSticker = release(utilityPackSticker);
        superSaverPackSticker = release(superSaverPackSticker);
        goldenFruitSupplyPackSticker = release(goldenFruitSupplyPackSticker);
        goldenFruitDeal1Sticker = release(goldenFruitDeal1Sticker);
        goldenFruitDeal2Sticker = release(goldenFruitDeal2Sticker);
        dailyComboDealSticker = release(dailyComboDealSticker);
        wandererPackSticker = release(wandererPackSticker);
        weekendGoldenFruitDeal1Sticker = release(weekendGoldenFruitDeal1Sticker);
        fruitSupplyPackSticker = release(fruitSupplyPackSticker);
        fruitDeal1Sticker = release(fruitDeal1Sticker);
        fruitDeal2Sticker = release(fruitDeal2Sticker);
        skillsPackSticker = release(skillsPackSticker);
        supplyPackIndiaSticker = release(supplyPackIndiaSticker);
    }

    /** Forgets how often each tutorial trigger has been activated, so a reset game counts afresh. */
    public static void resetTriggerList() {
        // A fresh empty map replaces the old one rather than clearing it in place, so code still
        // holding the old map keeps its counts.
        ActivationTrigger.activationCounts = new CustomMap<>();
    }

    /** Disposes and clears the level structure: platforms, switches, checkpoints, doors and direction signs. */
    public static void unloadStageAssets() {
        // Every line uses the release helper, so a null field is skipped and each field ends null;
        // a later loader call rebuilds it.
        desertSwitchSprite = release(desertSwitchSprite);
        forestSwitchSprite = release(forestSwitchSprite);
        checkpointSprite = release(checkpointSprite);
        lavaSwitchSprite = release(lavaSwitchSprite);
        liftPlatformSprite = release(liftPlatformSprite);
        pyramidSwitchSprite = release(pyramidSwitchSprite);
        snowSwitchSprite = release(snowSwitchSprite);
        beachPlatformSprite = release(beachPlatformSprite);
        crackedDesertPlatformSprite = release(crackedDesertPlatformSprite);
        desertPlatformSprite = release(desertPlatformSprite);
        desertCavePlatformSprite = release(desertCavePlatformSprite);
        directionSprite = release(directionSprite);
        forestPlatformSprite = release(forestPlatformSprite);
        dolphinPlatformSprite = release(dolphinPlatformSprite);
        forestSnowPlatformSprite = release(forestSnowPlatformSprite);
        turtlePlatformSprite = release(turtlePlatformSprite);
        junglePlatformSprite = release(junglePlatformSprite);
        jungleThemePlatformSprite = release(jungleThemePlatformSprite);
        jungleCavePlatformSprite = release(jungleCavePlatformSprite);
        lavaPlatformSprite = release(lavaPlatformSprite);
        nonBreakableDesertCavePlatformSprite = release(nonBreakableDesertCavePlatformSprite);
        openDesertPlatformSprite = release(openDesertPlatformSprite);
        snowPlatformSprite = release(snowPlatformSprite);
        desertThemePlatformSprite = release(desertThemePlatformSprite);
        gameDoorSprite = release(gameDoorSprite);
        floatingPlatformSprite = release(floatingPlatformSprite);
        pyramidPlatformSprite = release(pyramidPlatformSprite);
        snowThemePlatformSprite = release(snowThemePlatformSprite);
        snowLavaPlatformSprite = release(snowLavaPlatformSprite);
        waterPlatformSprite = release(waterPlatformSprite);
        whalePlatformSprite = release(whalePlatformSprite);
        // The raft is released with the stage structure, though loadRaft builds it from the
        // Platforms/Raft folder.
        raft = release(raft);
    }

    /** Disposes and clears the enemy and boss skeletons and their webs. */
    public static void unloadEnemyAssets() {
        // Same release pattern over the enemy fields, including the crab and dragonfly skeletons
        // that clearAll also nulls.
        penguinSkeleton = release(penguinSkeleton);
        piranhaSprite = release(piranhaSprite);
        firePlantSprite = release(firePlantSprite);
        rhinoSprite = release(rhinoSprite);
        rhinoBigSprite = release(rhinoBigSprite);
        scorpionSprite = release(scorpionSprite);
        swordFishSprite = release(swordFishSprite);
        seagullSprite = release(seagullSprite);
        sharkSprite = release(sharkSprite);
        shellFishSprite = release(shellFishSprite);
        watchDialSprite = release(watchDialSprite);
        watchBodySprite = release(watchBodySprite);
        smasherSprite = release(smasherSprite);
        snakeSprite = release(snakeSprite);
        spiderSprite = release(spiderSprite);
        spiderWeb = release(spiderWeb);
        spikySprite = release(spikySprite);
        eagleSprite = release(eagleSprite);
        turtleSprite = release(turtleSprite);
        anglerFishSprite = release(anglerFishSprite);
        vultureSprite = release(vultureSprite);
        armadilloSprite = release(armadilloSprite);
        whiteMonkeySprite = release(whiteMonkeySprite);
        desertArmadilloSprite = release(desertArmadilloSprite);
        lavaArmadilloSprite = release(lavaArmadilloSprite);
        batSprite = release(batSprite);
        iceBatSprite = release(iceBatSprite);
        lavaBatSprite = release(lavaBatSprite);
        beetleSprite = release(beetleSprite);
        boarSprite = release(boarSprite);
        blackFishSprite = release(blackFishSprite);
        blueFishSprite = release(blueFishSprite);
        whiteFishSprite = release(whiteFishSprite);
        crabSkeleton = release(crabSkeleton);
        dragonFlySkeleton = release(dragonFlySkeleton);
        iceDragonFlySkeleton = release(iceDragonFlySkeleton);
        pufferFish = release(pufferFish);
        gorilla = release(gorilla);
        flyingBugSprite = release(flyingBugSprite);
        flyingBugIce = release(flyingBugIce);
        giantScorpion = release(giantScorpion);
        giantEagle = release(giantEagle);
        honeyBeeDesert = release(honeyBeeDesert);
        giantCrabBody = release(giantCrabBody);
        giantCrabClaw = release(giantCrabClaw);
        honeyBee = release(honeyBee);
        dragonFlyLavaSkeleton = release(dragonFlyLavaSkeleton);
        jellyFishAnimation = release(jellyFishAnimation);
        snailAnimation = release(snailAnimation);
        mineCartAnimation = release(mineCartAnimation);
        lavaSpiderAnimation = release(lavaSpiderAnimation);
        webTexture = release(webTexture);
        desertSpiderAnimation = release(desertSpiderAnimation);
        iceSpiderAnimation = release(iceSpiderAnimation);
        manEaterAnimation = release(manEaterAnimation);
        mineAnimation = release(mineAnimation);
        moleAnimation = release(moleAnimation);
        peaShooterAnim = release(peaShooterAnim);
        monkeyAnim = release(monkeyAnim);
        monkeyIceAnim = release(monkeyIceAnim);
        monkeyLavaAnim = release(monkeyLavaAnim);
        desertSnailAnim = release(desertSnailAnim);
        iceSnailAnim = release(iceSnailAnim);
        lavaSnailAnim = release(lavaSnailAnim);
        penguinFemaleAnim = release(penguinFemaleAnim);
        bossSprite = release(bossSprite);
        mummyHeadAnim = release(mummyHeadAnim);
        mummyHandAnim = release(mummyHandAnim);
        mummySnakeAnim = release(mummySnakeAnim);
        honeyBeeIce = release(honeyBeeIce);
        dragonFlyDesertSkeleton = release(dragonFlyDesertSkeleton);
    }

    /** Disposes and clears the interactable obstacles: boxes, rocks, swings, cannons, catapult, boulder, laser nodes and bubble generator. */
    public static void unloadObstacleAssets() {
        // Same pattern; laserBeamFrames goes through the frame-sheet overload, which calls
        // SpriteFrame.disposeFrames.
        catapultSkeleton = release(catapultSkeleton);
        oxygenBubbleGeneratorSprite = release(oxygenBubbleGeneratorSprite);
        waterFruitSprite = release(waterFruitSprite);
        boulder = release(boulder);
        rocksAnimation = release(rocksAnimation);
        desertBoxTexture = release(desertBoxTexture);
        jungleBoxTexture = release(jungleBoxTexture);
        castleBoxTexture = release(castleBoxTexture);
        caveBoxTexture = release(caveBoxTexture);
        snowBoxTexture = release(snowBoxTexture);
        cannonBallBoxTexture = release(cannonBallBoxTexture);
        iceBlockTexture = release(iceBlockTexture);
        castleCannonAnimation = release(castleCannonAnimation);
        laserNodeAnimation = release(laserNodeAnimation);
        laserNodeTexture = release(laserNodeTexture);
        laserBeamFrames = release(laserBeamFrames);
        caveCannonAnim = release(caveCannonAnim);
        iceCannonAnim = release(iceCannonAnim);
        jungleCannonAnim = release(jungleCannonAnim);
        lavaCannonAnim = release(lavaCannonAnim);
        lavaBossCannonAnim = release(lavaBossCannonAnim);
        waterCannonAnim = release(waterCannonAnim);
        swingObjectAnim = release(swingObjectAnim);
    }

    /** Disposes and clears the pet skeletons. */
    public static void unloadPetAssets() {
        // The pet loaders have no null check, so after this the next pet loader call builds for
        // whatever character is then selected.
        ostrichSkeleton = release(ostrichSkeleton);
        dolphinPetSprite = release(dolphinPetSprite);
        frogSkeleton = release(frogSkeleton);
        polarBearSkeleton = release(polarBearSkeleton);
        babyDragon = release(babyDragon);
        // The pet mine cart; the enemy mine cart in mineCartAnimation is released with the enemy
        // assets.
        mineCartAnim = release(mineCartAnim);
    }

    /** Disposes and clears the power-up, genie and booster skeletons. */
    public static void unloadPowerUpAssets() {
        // Includes the booster fonts, released through the font overload.
        genieSprite = release(genieSprite);
        powerUpSkeleton = release(powerUpSkeleton);
        congratsImage = release(congratsImage);
        boosterSkeleton = release(boosterSkeleton);
        boosterMsgFont = release(boosterMsgFont);
        boosterTitleFont = release(boosterTitleFont);
        boosterHand = release(boosterHand);
        boosterVfx = release(boosterVfx);
        bobo = release(bobo);
    }

    /** Disposes and clears the decoration skeletons: parrot, bat, ship, challenge NPC and tutorial sign. */
    public static void unloadScenery() {
        // Same pattern for the decoration skeletons built by folder path.
        challengeNpcSprite = release(challengeNpcSprite);
        parrotSprite = release(parrotSprite);
        shipSprite = release(shipSprite);
        tutorialSprite = release(tutorialSprite);
        bat = release(bat);
    }

    /** Disposes and clears the player, marker and rescue character skeletons. */
    public static void unloadCharacters() {
        // Releases playerSkeleton whichever of loadPlayerSkeleton or loadSkinSkeleton built it, so
        // the next of those calls loads afresh and loadPlayerSkeleton re-reads the halloween flag.
        playerSkeleton = release(playerSkeleton);
        scoopFur = release(scoopFur);
        mummyFur = release(mummyFur);
        daddyFur = release(daddyFur);
        kimFur = release(kimFur);
        twinFurAnimation = release(twinFurAnimation);
        playerMarkerAnim = release(playerMarkerAnim);
    }

    /** Disposes and clears the bullets, fruits, keys and bag-pack item icons. */
    public static void unloadItems() {
        // Releases the fruit images and bag-pack icons; with goldenFruitImage null,
        // loadBagPackItems rebuilds the whole bag-pack group on its next call.
        fruitAnimImage = release(fruitAnimImage);
        bananaImage = release(bananaImage);
        cherryImage = release(cherryImage);
        grapesImage = release(grapesImage);
        mangoImage = release(mangoImage);
        pineappleImage = release(pineappleImage);
        strawberryImage = release(strawberryImage);
        watermelonImage = release(watermelonImage);
        plumImage = release(plumImage);
        appleImage = release(appleImage);
        apricotImage = release(apricotImage);
        greenGrapesImage = release(greenGrapesImage);
        orangeImage = release(orangeImage);
        pearImage = release(pearImage);
        raspberryImage = release(raspberryImage);
        multiFruitImage = release(multiFruitImage);
        boomerang = release(boomerang);
        stoneIcon = release(stoneIcon);
        stoneProper = release(stoneProper);
        iceStone = release(iceStone);
        fireStone = release(fireStone);
        axe = release(axe);
        fireAxe = release(fireAxe);
        iceAxe = release(iceAxe);
        boomerangItem = release(boomerangItem);
        bolas = release(bolas);
        evaIcon = release(evaIcon);
        boboIcon = release(boboIcon);
        magnet = release(magnet);
        torchItem = release(torchItem);
        fruitsItem = release(fruitsItem);
        oneUpItem = release(oneUpItem);
        twoUpItem = release(twoUpItem);
        threeUpItem = release(threeUpItem);
        goldenFruitImage = release(goldenFruitImage);
        sizeIcon = release(sizeIcon);
        keyAnimation = release(keyAnimation);
        bulletAnimation = release(bulletAnimation);
    }

    /** Disposes and clears the jackpot and the shop and offer assets. */
    public static void unloadBonus() {
        // The sticker lines repeat what disposeTextures does; because release returns null,
        // running both disposes each sticker once.
        normalFruitIcon = release(normalFruitIcon);
        goldenFruitIcon = release(goldenFruitIcon);
        realCurrencyIcon = release(realCurrencyIcon);
        shopNotificationSprite = release(shopNotificationSprite);
        shopSprite = release(shopSprite);
        jackpotAnimation = release(jackpotAnimation);
        paletteAnimation = release(paletteAnimation);
        smallPaletteAnimation = release(smallPaletteAnimation);
        // The limited-offer skeleton from loadLimitedOfferSkeleton.
        extraAnimation15 = release(extraAnimation15);
        shopStarsAnim = release(shopStarsAnim);
        padduPackSticker = release(padduPackSticker);
        sumiPackSticker = release(sumiPackSticker);
        weekendComboDealSticker = release(weekendComboDealSticker);
        weekendUtilityDealSticker = release(weekendUtilityDealSticker);
        starterPackSticker = release(starterPackSticker);
        weekendFruitDeal1Sticker = release(weekendFruitDeal1Sticker);
        bigSaverPackSticker = release(bigSaverPackSticker);
        utilityDealSticker = release(utilityDealSticker);
        utilityPackSticker = release(utilityPackSticker);
        superSaverPackSticker = release(superSaverPackSticker);
        goldenFruitSupplyPackSticker = release(goldenFruitSupplyPackSticker);
        goldenFruitDeal1Sticker = release(goldenFruitDeal1Sticker);
        goldenFruitDeal2Sticker = release(goldenFruitDeal2Sticker);
        dailyComboDealSticker = release(dailyComboDealSticker);
        wandererPackSticker = release(wandererPackSticker);
        weekendGoldenFruitDeal1Sticker = release(weekendGoldenFruitDeal1Sticker);
        fruitSupplyPackSticker = release(fruitSupplyPackSticker);
        fruitDeal1Sticker = release(fruitDeal1Sticker);
        fruitDeal2Sticker = release(fruitDeal2Sticker);
        skillsPackSticker = release(skillsPackSticker);
        supplyPackIndiaSticker = release(supplyPackIndiaSticker);
    }

    /** Disposes and clears the effect skeletons and frame sheets. */
    public static void unloadEffectAssets() {
        // Effect fields mix frame sheets, skeletons and one bitmap; the matching release overload
        // is picked from each field's declared type.
        orangeConfetti = release(orangeConfetti);
        redConfetti = release(redConfetti);
        yellowConfetti = release(yellowConfetti);
        blueSquareConfetti = release(blueSquareConfetti);
        greenSquareConfetti = release(greenSquareConfetti);
        pinkSquareConfetti = release(pinkSquareConfetti);
        orangeSquareConfetti = release(orangeSquareConfetti);
        redSquareConfetti = release(redSquareConfetti);
        confettiGroup = release(confettiGroup);
        sparkleConfetti = release(sparkleConfetti);
        // The angler fish's own SoftLight.png bitmap; LightingManager.batch is not released here.
        anglerFishLight = release(anglerFishLight);
        vfxSprite = release(vfxSprite);
        launcherExplosionFrames = release(launcherExplosionFrames);
        inAirFrames = release(inAirFrames);
        groundExplosionFrames = release(groundExplosionFrames);
        smallBlastFrames = release(smallBlastFrames);
        normalExplosionFrames = release(normalExplosionFrames);
        partyShootFrames = release(partyShootFrames);
        partyShoot2Frames = release(partyShoot2Frames);
        partyShoot3Frames = release(partyShoot3Frames);
        fireEndFrames = release(fireEndFrames);
        fireVfxSprite = release(fireVfxSprite);
        additiveVfx = release(additiveVfx);
        lavaSplashAnimation = release(lavaSplashAnimation);
        hitFlashFrames = release(hitFlashFrames);
    }

    /** Disposes and clears the screen backdrop and the bubble texture. */
    public static void unloadBackgroundAssets() {
        // Backdrop and bubble texture, both of which loadAll loads.
        transparentScreen = release(transparentScreen);
        bubblesTexture = release(bubblesTexture);
    }

    /** Disposes and clears the menus, screens, HUD images and fonts. */
    public static void unloadGuiAssets() {
        // Includes the game-over skeletons, so loadGameOverSkeletons and loadGameOverAddu re-read
        // infiniteLives and the halloween flag on their next build.
        resetButton = release(resetButton);
        resetButtonPressed = release(resetButtonPressed);
        pauseMiddlePanel = release(pauseMiddlePanel);
        pauseSettingsPanel = release(pauseSettingsPanel);
        pauseMeritsPanel = release(pauseMeritsPanel);
        tick = release(tick);
        timedOutFont = release(timedOutFont);
        digitalTimerSprite = release(digitalTimerSprite);
        tutorialPanelSprite = release(tutorialPanelSprite);
        tutorialSceneSprite = release(tutorialSceneSprite);
        helpScreenFont = release(helpScreenFont);
        gameOverAdduSprite = release(gameOverAdduSprite);
        gameOverPadduSprite = release(gameOverPadduSprite);
        gameOverSumiSprite = release(gameOverSumiSprite);
        gameOverSaveMeSkeleton = release(gameOverSaveMeSkeleton);
        gameOverMainSkeleton = release(gameOverMainSkeleton);
        pauseBack = release(pauseBack);
        pauseBackPressed = release(pauseBackPressed);
        whiteFont = release(whiteFont);
        fruitFont = release(fruitFont);
        goldenAppleFont = release(goldenAppleFont);
        healthFrame = release(healthFrame);
        healthFill = release(healthFill);
        healthBarFrame = release(healthBarFrame);
        healthBottomFill = release(healthBottomFill);
        bossIcon = release(bossIcon);
        smallBar = release(smallBar);
        smallBarFill = release(smallBarFill);
        smallBarOutline = release(smallBarOutline);
        iconFor701 = release(iconFor701);
        iconFor702 = release(iconFor702);
        iconFor801 = release(iconFor801);
        iconFor802 = release(iconFor802);
        iconFor804 = release(iconFor804);
        iconFor804Alt = release(iconFor804Alt);
        iconFor806 = release(iconFor806);
        iconFor807 = release(iconFor807);
        iconFor809 = release(iconFor809);
        fruitHudImage = release(fruitHudImage);
        pauseButton = release(pauseButton);
        addUButton = release(addUButton);
        padduButton = release(padduButton);
        sumiIcon = release(sumiIcon);
        ostrichIcon = release(ostrichIcon);
        polarBearIcon = release(polarBearIcon);
        babyDragonIcon = release(babyDragonIcon);
        dolphinIcon = release(dolphinIcon);
        frogIcon = release(frogIcon);
        headerBase = release(headerBase);
        headerShine = release(headerShine);
        headerBoard = release(headerBoard);
        lifeBoard = release(lifeBoard);
        panel = release(panel);
        headerExtension = release(headerExtension);
        halfCircle = release(halfCircle);
        powerUpBoard = release(powerUpBoard);
        barBase = release(barBase);
        barBg = release(barBg);
        barShine = release(barShine);
        rate12Star = release(rate12Star);
        rate12StarAlt = release(rate12StarAlt);
        rate34Star = release(rate34Star);
        rate5Star = release(rate5Star);
        reviewEmpty = release(reviewEmpty);
        reviewFull = release(reviewFull);
        rateBase = release(rateBase);
        submitButton = release(submitButton);
        submitPressed = release(submitPressed);
        levelClearAnimation = release(levelClearAnimation);
        watchAdIcon = release(watchAdIcon);
        // With the field null, loadWatchAdAnimation rebuilds the skeleton on its next call.
        watchAdAnimation = release(watchAdAnimation);
        playerDieHeadTexture = release(playerDieHeadTexture);
        skipButtonTexture = release(skipButtonTexture);
        skipPressedButtonTexture = release(skipPressedButtonTexture);
        menuSkeletonMainAnim = release(menuSkeletonMainAnim);
        menuSkeletonSettingsAnim = release(menuSkeletonSettingsAnim);
        menuTreasureBoxAnim = release(menuTreasureBoxAnim);
        menuShopAnim = release(menuShopAnim);
        lockIcon = release(lockIcon);
        storyNextImage = release(storyNextImage);
        storyNextPressedImage = release(storyNextPressedImage);
    }

    /** Disposes a loaded bitmap; returns null for the field to take. */
    private static Bitmap release(Bitmap bitmap) {
        // The overload is picked at compile time from the argument's declared type. Returning null
        // lets a caller write field = release(field) to dispose and clear in one statement; a null
        // argument only returns null.
        if (bitmap != null) {
            bitmap.dispose();
        }
        return null;
    }

    /** Disposes a loaded skeleton; returns null for the field to take. */
    private static SkeletonLoader release(SkeletonLoader skeleton) {
        // SkeletonLoader overload of the same pattern: dispose when non-null, then return null.
        if (skeleton != null) {
            skeleton.dispose();
        }
        return null;
    }

    /** Disposes a loaded font; returns null for the field to take. */
    private static BitmapFont release(BitmapFont font) {
        // BitmapFont overload of the same pattern, used for the HUD, booster, help-screen and
        // timed-out fonts.
        if (font != null) {
            font.dispose();
        }
        return null;
    }

    /** Disposes a loaded frame sheet; returns null for the field to take. */
    private static SpriteFrame[] release(SpriteFrame[] frames) {
        // Frame sheets are disposed through SpriteFrame.disposeFrames on the whole array rather
        // than frame by frame.
        if (frames != null) {
            SpriteFrame.disposeFrames(frames);
        }
        return null;
    }
}
