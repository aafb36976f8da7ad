package game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import game.assets.GameState;
import game.core.AssetFiles;
import game.core.BitmapFont;
import app.decoration.polygon.SkeletonLoader;
import app.debug.Debug;
import app.core.Bitmap;
import app.core.SpriteFrame;

import java.io.IOException;

/**
 * Static holder for lazily loaded assets. Each sprite, bitmap and frame field stays null until its
 * load method runs, and most load methods return at once when the field is already set, so repeat
 * calls do no work. Scale fields are floats that start at 0 and must be assigned before the
 * matching load method runs, because the scale is fixed into the data when it is loaded.
 */
public class GameAssets
{
	public static Bitmap extraTexture1;
	public static float shellFishScale;
	public static SkeletonLoader extraAnimation1;
	public static SkeletonLoader checkpointSprite;
	public static SkeletonLoader extraAnimation2;
	public static Bitmap extraTexture2;
	public static float sharkScale;
	public static SkeletonLoader firePlantSprite;
	public static SkeletonLoader challengeNpcSprite;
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
	public static float swordFishScale;
	public static SkeletonLoader extraAnimation7;
	public static SkeletonLoader desertSwitchSprite;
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
	public static SkeletonLoader junglePlatformSprite;
	public static Bitmap extraTexture9;
	public static float seagullScale;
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
	public static float smasherScale;
	public static float rhinoScale;
	public static float switchScale;
	public static float rhinoBigScale;
	public static SkeletonLoader beachPlatformSprite;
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
	public static Bitmap transparentScreen;
	public static float pauseScreenPanelScale;
	public static float checkpointScale;
	public static float challengeNpcScale;
	public static float parrotScale;
	public static SkeletonLoader swordFishSprite;
	public static SkeletonLoader crackedDesertPlatformSprite;
	public static float oxygenBubbleGeneratorScale;
	public static SpriteFrame[] orangeConfetti;
	public static float dolphinPlatformScale;
	public static BitmapFont timedOutFont;
	public static SpriteFrame[] redConfetti;
	public static float turtlePlatformScale;
	public static SpriteFrame[] yellowConfetti;
	public static float shipScale;
	public static SpriteFrame[] blueSquareConfetti;
	public static float tutorialPanelScale;
	public static SpriteFrame[] greenSquareConfetti;
	public static SpriteFrame[] pinkSquareConfetti;
	public static Bitmap tick;
	public static SkeletonLoader extraAnimation16;
	public static SkeletonLoader watchDialSprite;
	public static SpriteFrame[] orangeSquareConfetti;
	public static SkeletonLoader extraAnimation17;
	public static SpriteFrame[] redSquareConfetti;
	public static float spiderScale;
	public static SkeletonLoader dolphinPetSprite;
	public static SkeletonLoader watchBodySprite;
	public static SkeletonLoader shipSprite;
	public static SpriteFrame[] confettiGroup;
	public static SkeletonLoader extraAnimation18;
	public static SkeletonLoader digitalTimerSprite;
	public static SpriteFrame[] sparkleConfetti;
	public static float scorpionScale;
	public static SkeletonLoader seagullSprite;
	public static float firePlantScale;
	public static float snakeScale;
	public static SkeletonLoader extraAnimation19;
	public static SkeletonLoader extraAnimation20;
	public static Bitmap resetButton;
	public static Bitmap resetButtonPressed;
	public static SkeletonLoader extraAnimation21;
	public static Bitmap normalFruitIcon;
	public static SkeletonLoader spiderSprite;
	public static Bitmap goldenFruitIcon;
	public static SkeletonLoader extraAnimation22;
	public static Bitmap realCurrencyIcon;
	public static SkeletonLoader directionSprite;
	public static SkeletonLoader oxygenBubbleGeneratorSprite;
	public static Bitmap spiderWeb;
	public static SkeletonLoader rhinoSprite;
	public static SkeletonLoader scorpionSprite;
	public static SkeletonLoader rhinoBigSprite;

	// Switch skeletons share one .skel file; only the atlas differs per theme.
	public static void loadDesertSwitch()
	{
		if (desertSwitchSprite == null)
		{
			TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "desert/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			// The scale must be set before readSkeletonData, since SkeletonBinary applies it to
			// positions and sizes while parsing; setting it later has no effect on this data.
			// Changing switchScale after a theme is loaded only affects themes loaded afterwards.
			binary.setScale(switchScale);
			// Each theme parses the shared .skel again against its own atlas, so each switch field
			// holds its own SkeletonData.
			SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("Images/GameObjects/Switch/" + "skeleton.skel"));
			desertSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	public static void loadChallengeNpc()
	{
		if (challengeNpcSprite == null)
		{
			challengeNpcSprite = new SkeletonLoader("Images\\GameObjects\\ChallengeNPC", challengeNpcScale);
		}
	}

	public static void loadPiranha()
	{
		if (piranhaSprite == null)
		{
			piranhaSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/piranha/", piranhaScale);
		}
	}

	public static void loadOxygenBubbleGenerator()
	{
		if (oxygenBubbleGeneratorSprite == null)
		{
			oxygenBubbleGeneratorSprite = new SkeletonLoader("Images/GameObjects/OxygenBubbleGenerator", oxygenBubbleGeneratorScale);
		}
	}

	public static void loadForestSwitch()
	{
		if (forestSwitchSprite == null)
		{
			TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "forest/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("Images/GameObjects/Switch/" + "skeleton.skel"));
			forestSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	public static void loadCheckpoint()
	{
		if (checkpointSprite == null)
		{
			checkpointSprite = new SkeletonLoader("Images\\GameObjects\\Checkpoint", checkpointScale);
		}
	}

	public static void loadFirePlant()
	{
		if (firePlantSprite == null)
		{
			firePlantSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/firePlant/", firePlantScale);
		}
	}

	public static void loadParrot()
	{
		if (parrotSprite == null)
		{
			TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/DecorationObjects/Parrot/" + "skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(parrotScale);
			SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("Images/GameObjects/DecorationObjects/Parrot/" + "skeleton.skel"));
			parrotSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	public static void loadLavaSwitch()
	{
		if (lavaSwitchSprite == null)
		{
			TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "lava/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("Images/GameObjects/Switch/" + "skeleton.skel"));
			lavaSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	public static void loadConfetti()
	{
		// The package load is outside the try and the null checks, so it runs on every call, even
		// when all confetti arrays are already set.
		Bitmap.loadPackage("Images/Confetti/package");
		try
		{
			if (orangeConfetti == null)
			{
				orangeConfetti = SpriteFrame.loadFrames("Images/Confetti/circle/orange/orange");
			}
			if (redConfetti == null)
			{
				redConfetti = SpriteFrame.loadFrames("Images/Confetti/circle/red/red");
			}
			if (yellowConfetti == null)
			{
				yellowConfetti = SpriteFrame.loadFrames("Images/Confetti/circle/yellow/yellow");
			}
			if (blueSquareConfetti == null)
			{
				blueSquareConfetti = SpriteFrame.loadFrames("Images/Confetti/square/blue/blue");
			}
			if (greenSquareConfetti == null)
			{
				greenSquareConfetti = SpriteFrame.loadFrames("Images/Confetti/square/green/green");
			}
			if (pinkSquareConfetti == null)
			{
				pinkSquareConfetti = SpriteFrame.loadFrames("Images/Confetti/square/pink/pink");
			}
			if (orangeSquareConfetti == null)
			{
				orangeSquareConfetti = SpriteFrame.loadFrames("Images/Confetti/square/orange/orange");
			}
			if (redSquareConfetti == null)
			{
				redSquareConfetti = SpriteFrame.loadFrames("Images/Confetti/square/red/red");
			}
			if (confettiGroup == null)
			{
				confettiGroup = SpriteFrame.loadFrames("Images/Confetti/group/group");
			}
			if (sparkleConfetti == null)
			{
				sparkleConfetti = SpriteFrame.loadFrames("Images/Confetti/sparkle/sparkle");
			}
		}
		catch (IOException e)
		{
			// An IOException ends the sequence at the set that failed. Arrays loaded before it
			// stay set, the rest stay null, and a later call retries only the null ones.
			e.printStackTrace();
		}
	}

	public static void loadRhino()
	{
		if (rhinoSprite == null)
		{
			rhinoSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\rhino", rhinoScale);
		}
	}

	/**
	 * The scale argument is used only on the first call. Once liftPlatformSprite is set, a later
	 * call with a different scale returns without reloading. The same holds for every platform
	 * loader that takes a scale.
	 */
	public static void loadLiftPlatform(float scale)
	{
		if (liftPlatformSprite == null)
		{
			liftPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/lift/", scale);
		}
	}

	public static void loadPyramidSwitch()
	{
		if (pyramidSwitchSprite == null)
		{
			TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "pyramid/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("Images/GameObjects/Switch/" + "skeleton.skel"));
			pyramidSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	public static void loadResetButtons()
	{
		// loadPauseScreen runs before the guard, so it is called every time, even when the buttons
		// are already loaded.
		loadPauseScreen();
		// Only resetButton is checked. resetButtonPressed is assigned in the same block, so the
		// two are always set together.
		if (resetButton == null)
		{
			resetButton = new Bitmap("Images/GUI/PauseScreen/reset.png");
			resetButtonPressed = new Bitmap("Images/GUI/PauseScreen/resetPressed.png");
		}
	}

	public static void loadRhinoBig()
	{
		if (rhinoBigSprite == null)
		{
			rhinoBigSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\rhinoBig", rhinoBigScale);
		}
	}

	public static void loadPauseScreenPanels()
	{
		// The middle panel guards all three panels. They are assigned together and share
		// pauseScreenPanelScale.
		if (pauseMiddlePanel == null)
		{
			pauseMiddlePanel = new SkeletonLoader("Images/GUI/PauseScreen/skeleton_Middle/", pauseScreenPanelScale);
			pauseSettingsPanel = new SkeletonLoader("Images/GUI/PauseScreen/skeleton_Settings/", pauseScreenPanelScale);
			pauseMeritsPanel = new SkeletonLoader("Images/GUI/PauseScreen/skeleton_Merits/", pauseScreenPanelScale);
		}
	}

	public static void loadSnowSwitch()
	{
		if (snowSwitchSprite == null)
		{
			TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/Switch/" + "snow/skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(switchScale);
			SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("Images/GameObjects/Switch/" + "skeleton.skel"));
			snowSwitchSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	/**
	 * There is no null guard: every call creates three new Bitmaps and replaces the fields.
	 */
	public static void loadShopCurrencyIcons()
	{
		normalFruitIcon = new Bitmap("Images/GUI/shop/normalFruit.png");
		goldenFruitIcon = new Bitmap("Images/GUI/shop/goldenFruit.png");
		realCurrencyIcon = new Bitmap("Images/GUI/shop/realCurrency.png");
	}

	public static void loadScorpion()
	{
		if (scorpionSprite == null)
		{
			TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/groundEnemies/scorpion/" + "skeleton.atlas");
			SkeletonBinary binary = new SkeletonBinary(atlas);
			binary.setScale(scorpionScale);
			SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal("Images/GameObjects/enemies/groundEnemies/scorpion/" + "skeleton.skel"));
			scorpionSprite = new SkeletonLoader(atlas, skeletonData);
		}
	}

	public static void loadBeachPlatform(float scale)
	{
		if (beachPlatformSprite == null)
		{
			beachPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/beach/", scale);
		}
	}

	public static void loadSwordFish()
	{
		if (swordFishSprite == null)
		{
			swordFishSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/swordFish/", swordFishScale);
		}
	}

	public static void loadShip()
	{
		if (shipSprite == null)
		{
			shipSprite = new SkeletonLoader("Images\\GameObjects\\ship\\", shipScale);
		}
	}

	public static void loadSeagull()
	{
		if (seagullSprite == null)
		{
			seagullSprite = new SkeletonLoader("Images/GameObjects/enemies/aerialEnemies/seagull/", seagullScale);
		}
	}

	public static void loadCrackedDesertPlatform(float scale)
	{
		if (crackedDesertPlatformSprite == null)
		{
			crackedDesertPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/crackeddesert/", scale);
		}
	}

	public static void loadTick()
	{
		if (tick == null)
		{
			tick = new Bitmap("Images/GUI/tick.png");
		}
	}

	public static void loadSoftLight()
	{
		// The bitmap is stored in LightEffects.softLight, not in a field of this class.
		if (LightEffects.softLight == null)
		{
			LightEffects.softLight = new Bitmap("SoftLight.png");
		}
	}

	public static void loadShark()
	{
		if (sharkSprite == null)
		{
			sharkSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/shark/", sharkScale);
		}
	}

	public static void loadDesertPlatform(float scale)
	{
		if (desertPlatformSprite == null)
		{
			desertPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/desert/", scale);
		}
	}

	public static void loadTimedOutFont()
	{
		// The load mode is switched to NONE for the font and reset afterwards. The reset runs even
		// when the font was already loaded and nothing was read.
		Bitmap.setLoadMode(Bitmap.LoadMode.NONE);
		if (timedOutFont == null)
		{
			try
			{
				timedOutFont = new BitmapFont("fonts/timedOut/timedOut");
			}
			catch (IOException e)
			{
				// On IOException the font stays null, so the next call tries again.
				e.printStackTrace();
			}
		}
		Bitmap.resetLoadMode();
	}

	public static void loadDigitalTimer()
	{
		if (digitalTimerSprite == null)
		{
			// The timer scale is a fixed 0.5, so no scale field affects it.
			digitalTimerSprite = new SkeletonLoader("Images\\GUI\\digitalTimer", 0.5F);
		}
	}

	public static void loadShellFish()
	{
		if (shellFishSprite == null)
		{
			shellFishSprite = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/shellFish/", shellFishScale);
		}
	}

	public static void loadDesertCavePlatform(float scale)
	{
		if (desertCavePlatformSprite == null)
		{
			desertCavePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/desertcave/", scale);
		}
	}

	public static void loadWatch()
	{
		// The dial and body have separate guards, so each is loaded only if its own field is null.
		// Both use a fixed 0.2 scale, not a field.
		if (watchDialSprite == null)
		{
			watchDialSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\watch\\dial", 0.2F);
		}
		if (watchBodySprite == null)
		{
			watchBodySprite = new SkeletonLoader("Images\\GameObjects\\enemies\\watch\\body", 0.2F);
		}
	}

	public static void loadDirection()
	{
		if (directionSprite == null)
		{
			directionSprite = new SkeletonLoader("Images/GameObjects/Direction/", directionScale);
		}
	}

	public static void loadSmasher()
	{
		// This forces DEFAULT load mode for the smasher skeleton. resetLoadMode runs whether or
		// not anything was loaded.
		Bitmap.setLoadMode(Bitmap.LoadMode.DEFAULT);
		if (smasherSprite == null)
		{
			smasherSprite = new SkeletonLoader("Images/GameObjects/enemies/smasher/", smasherScale);
		}
		Bitmap.resetLoadMode();
	}

	public static void loadForestPlatform(float scale)
	{
		if (forestPlatformSprite == null)
		{
			forestPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/forest/", scale);
		}
	}

	public static void loadTransparentScreen()
	{
		// As with the shop icons, there is no guard: each call replaces transparentScreen with a
		// new Bitmap.
		transparentScreen = new Bitmap("Images\\GUI\\PauseScreen\\transparentScreen.png");
	}

	public static void loadDolphinPlatform()
	{
		if (dolphinPlatformSprite == null)
		{
			dolphinPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Dolphin/", dolphinPlatformScale);
		}
	}

	public static void loadSnake()
	{
		if (snakeSprite == null)
		{
			snakeSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\snake", snakeScale);
		}
	}

	public static void loadForestSnowPlatform(float scale)
	{
		if (forestSnowPlatformSprite == null)
		{
			forestSnowPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/forestsnow/", scale);
		}
	}

	public static void loadTurtlePlatform()
	{
		if (turtlePlatformSprite == null)
		{
			turtlePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Turtle/", turtlePlatformScale);
		}
	}

	/**
	 * There is no null guard, so each call rebuilds the pet skeleton from
	 * GameState.selectedDolphinSkin and picks up a changed skin. With a skin value of "blue" the
	 * files read are Images/GameObjects/Player/pets/dolphin/blue/skeleton.atlas and
	 * .../blue/skeleton.skel. The scale is a fixed 0.3, not taken from a field.
	 */
	public static void loadDolphinSkeleton()
	{
		Debug.log("Loading loadDolphinSkeleton");
		String path = "Images/GameObjects/Player/pets/dolphin/" + GameState.selectedDolphinSkin;
		// The atlas is loaded before the availability check, so it is loaded even when the method
		// returns early.
		TextureAtlas atlas = Bitmap.loadAtlas(path + "/skeleton.atlas");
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

	public static void loadSpider()
	{
		if (spiderSprite == null)
		{
			spiderSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/spider/", spiderScale);
			// Only the web bitmap is loaded in NONE mode; the spider skeleton above uses whatever
			// mode is current. The web shares the spider's guard, so it is never loaded on its
			// own.
			Bitmap.setLoadMode(Bitmap.LoadMode.NONE);
			spiderWeb = new Bitmap("Images/GameObjects/enemies/groundEnemies/spider/web.png");
			Bitmap.resetLoadMode();
		}
	}

	public static void loadJunglePlatform(float scale)
	{
		if (junglePlatformSprite == null)
		{
			junglePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/jungle/", scale);
		}
	}

	public static void loadTutorialPanel()
	{
		if (tutorialPanelSprite == null)
		{
			tutorialPanelSprite = new SkeletonLoader("Images/GUI/Tutorial/Panel/", tutorialPanelScale);
		}
	}

	public static void loadShopNotification()
	{
		if (shopNotificationSprite == null)
		{
			shopNotificationSprite = new SkeletonLoader("Images/GUI/shop/notification/", 0.5F);
		}
	}

	public static void loadSpiky()
	{
		if (spikySprite == null)
		{
			spikySprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\spiky", spikyScale);
		}
	}

	public static void loadJungleCavePlatform(float scale)
	{
		if (jungleCavePlatformSprite == null)
		{
			jungleCavePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/junglecave/", scale);
		}
	}

	public static void loadTutorial()
	{
		if (tutorialSprite == null)
		{
			tutorialSprite = new SkeletonLoader("Images/GameObjects/tutorial", 0.15F);
		}
	}

	public static void loadEagle()
	{
		if (eagleSprite == null)
		{
			eagleSprite = new SkeletonLoader("Images/GameObjects/enemies/aerialEnemies/eagle/", eagleScale);
		}
	}

	public static void loadTurtle()
	{
		if (turtleSprite == null)
		{
			turtleSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/turtle/", turtleScale);
		}
	}

	public static void loadLavaPlatform(float scale)
	{
		if (lavaPlatformSprite == null)
		{
			lavaPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/lava/", scale);
		}
	}

	public static void loadTutorialScene()
	{
		if (tutorialSceneSprite == null)
		{
			tutorialSceneSprite = new SkeletonLoader("Images/GUI/Tutorial/Scene/", tutorialSceneScale);
		}
	}

	public static void loadAnglerFish()
	{
		if (anglerFishSprite == null)
		{
			anglerFishSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\semiBoss\\anglerFish", anglerFishScale);
			// The angler fish loads its own SoftLight.png bitmap, separate from
			// LightEffects.softLight, and only together with its skeleton.
			anglerFishLight = new Bitmap("SoftLight.png");
		}
	}

	public static void loadVulture()
	{
		if (vultureSprite == null)
		{
			vultureSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\aerialEnemies\\vulture", vultureScale);
		}
	}

	public static void loadNonBreakableDesertCavePlatform(float scale)
	{
		if (nonBreakableDesertCavePlatformSprite == null)
		{
			nonBreakableDesertCavePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/desertCave/", scale);
		}
	}
}
