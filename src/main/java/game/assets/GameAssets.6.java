package game.assets;

import app.game.assets.progress.SaveManager;
import game.core.AssetFiles;
import game.core.BitmapFont;
import app.decoration.polygon.SkeletonLoader;
import app.debug.Debug;
import app.core.Bitmap;

import java.io.IOException;

/**
 * Static holders for shared game assets. Each load method builds its group once, guarded by a null
 * check on one field, and later calls return at once. A group whose guard field is assigned early
 * and whose later constructor then fails stays partly filled, because the guard no longer lets the
 * block run again.
 */
public class GameAssets {

	public static SkeletonLoader shopSprite, giantCrabBody, giantCrabClaw, boosterHand;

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

	public static Bitmap goldenFruitImage;

	// -------------------Booster--------------------------------
	public static Bitmap sumiIcon;
	public static Bitmap babyDragonIcon;
	/**
	 * Scale fields default to 0f until set. A loader reads its scale only when it is first built,
	 * so a scale change after that does not reach an asset already loaded.
	 */
	public static float boosterScale, boosterVfxScale;

	public static BitmapFont fruitFont, whiteFont, boosterTitleFont,
			boosterMsgFont, goldenAppleFont;

	// -----------------------scales--------------------------------
	public static float giantScorpionScale;
	public static float vfxScale;
	public static float boomerangScale;
	public static float flyingBugScale,
			enemyGiantEagleScale, giantCrabScale, dragonFlyScale;
	public static float pufferFishScale;
	public static float batScale;
	public static float raftPlatformScale;
	public static float honeyBeeScale;
	public static float genieScale;
	public static float rescueCharacterScale;
	public static float gorillaScale;

	// ----------------------------------------------------------------------------

	public static SkeletonLoader attackSkeleton, aura, powerUp,
			boosterSkeleton, boosterEff, boosterVfx;
	public static SkeletonLoader digitalTimerSprite;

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
	public static SkeletonLoader floatingPlatformSprite;
	public static SkeletonLoader babyDragon;

	static public void loadPauseScreen() {
		if (pauseBack == null) {
			pauseBack = new Bitmap("Images/GUI/PauseScreen/back.png");
			pauseBackPressed = new Bitmap("Images/GUI/PauseScreen/backPressed.png");
		}
	}

	static public void loadHudPackage() {
		// The HUD package and fonts load under the NONE atlas kind. restoreKind must follow, and
		// it still runs when a font throws IOException, since that is caught inside.
		Bitmap.setKind(Bitmap.AtlasKind.NONE);
		// This is not behind the whiteFont guard, so the package is loaded again on every call.
		Bitmap.loadPackage("Images/GUI/HUD/package");
		// All three fonts are keyed on whiteFont. If fruitFont or goldenAppleFont throws,
		// whiteFont is already set and those fonts are not retried here.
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
		Bitmap.restoreKind();
	}

	/**
	 * Loads only the golden apple font. Once loadHudPackage has succeeded, this does nothing.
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

	static public void loadRaft() {
		if (raft == null)
			raft = new SkeletonLoader("Images/GameObjects/Platforms/Raft/",
					raftPlatformScale);
	}

	static public void loadPufferFish() {
		if (pufferFish == null) {
			pufferFish = new SkeletonLoader(
					"Images/GameObjects/enemies/waterEnemies/pufferFish/",
					pufferFishScale);
		}
	}

	public static void additiveVfx() {
		if (additiveVfx == null) {
			additiveVfx = new SkeletonLoader(
					"Images/GameObjects/AdditiveVFX/", vfxScale);
		}
	}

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
		}
	}

	public static void loadGorilla() {
		if (gorilla == null) {
			gorilla = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\semiBoss\\gorilla",
					gorillaScale);
		}
	}

	public static void loadFlyingBug() {
		if (flyingBugSprite == null) {
			flyingBugSprite = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\aerialEnemies\\flyingBug",
					flyingBugScale);
		}
	}

	public static void loadFlyingBugIce() {
		if (flyingBugIce == null) {
			flyingBugIce = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\aerialEnemies\\flyingBug\\ice",
					flyingBugScale);
		}
	}

	public static void loadGiantScorpion() {
		if (giantScorpion == null) {
			giantScorpion = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\semiBoss\\giantScorpion",
					giantScorpionScale);
		}
	}

	public static void loadGiantEagle() {
		if (giantEagle == null) {
			giantEagle = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\giantEagle",
					enemyGiantEagleScale);
		}
	}

	public static void loadBoomerang() {
		if (boomerang == null) {
			boomerang = new SkeletonLoader("Images\\GameObjects\\Bullets\\boomerang",
					boomerangScale);
		}
	}

	public static void loadScoopFur() {
		if (scoopFur == null) {
			// Rescue characters pass rescueCharacterScale and then call data.s() before wrapping.
			// Daddy, Kim, Mummy and Scoop all share this step, and the honeyBee, bat and dragonFly
			// loaders skip it.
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

	public static void loadBoosters() {
		if (boosterSkeleton == null) {
			boosterSkeleton = new SkeletonLoader(
					"Images/GUI/HUD/boosters/skeleton/", boosterScale);
		}
		// Hand and vfx are called on every loadBoosters call, and each has its own null guard.
		loadBoosterHand();
		loadBoosterVfx();
		// Both booster fonts are keyed on boosterMsgFont. A failure on the title font leaves it
		// null for good.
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

	public static void loadBoosterHand() {
		if (boosterHand == null) {
			// This uses a fixed 0.3f, not boosterScale.
			boosterHand = new SkeletonLoader("Images/GUI/HUD/boosters/hand/",
					0.3f);
		}

	}

	public static void loadBoosterVfx() {
		if (boosterVfx == null) {
			boosterVfx = new SkeletonLoader("Images/GUI/HUD/boosters/hudVFX/",
					boosterVfxScale);
		}
	}

	public static void loadHoneyBeeDesert() {
		if (honeyBeeDesert == null) {
			// These use honeyBeeScale, like loadHoneyBee, but read from the desert subfolder.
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
	 * There is no null guard here. Every call rebuilds from the current
	 * SaveManager.selectedCharacter, so calling it again after a character change picks up the new
	 * folder. For example, the file is babyDragon/<selectedCharacter>/skeleton.skel.
	 */
	public static void loadBabyDragonSkeleton() {
		Debug.v("Loading loadBabyDragonSkeleton");
		String name = "Images/GameObjects/Player/pets/babyDragon/"
				+ SaveManager.selectedCharacter;
		// The atlas is loaded before the .skel check, so it is read even when the method returns
		// early.
		e.b.a.u.r.h m_atlas = Bitmap.loadAtlasWithOffsets(name + "/" + "skeleton"
				+ ".atlas");
		e.c.a.n json = new e.c.a.n(m_atlas);
		// This uses a fixed 0.3f, not a scale field.
		json.j(0.3f);
		// A missing .skel returns without touching babyDragon, which keeps its earlier value,
		// possibly null or another character's skeleton.
		if (AssetFiles.isMissing(name + "/" + "skeleton" + ".skel"))
			return;
		e.c.a.p data = json.f(AssetFiles.getFile(name
				+ "/" + "skeleton" + ".skel"));
		babyDragon = new SkeletonLoader(m_atlas, data);
	}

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
	 * The guard is goldenFruitImage, which is assigned near the end. If an earlier image throws,
	 * the next call retries the whole group.
	 */
	public static void loadBagPackItems() {
		if (goldenFruitImage == null) {
			// fruitHudImage is also set in loadHudImages2. On a first run from there, this
			// assignment replaces that one.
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

			goldenFruitImage = new Bitmap("Images/GUI/HUD/bagPackItems/goldenFruit");

			sizeIcon = new Bitmap("Images/GUI/HUD/bagPackItems/size.png");

		}
	}

	static public void loadHudImages2() {
		// The guard headerBase is assigned halfway through the block. A failure before it lets the
		// block rerun, and a failure after it does not.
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

			fruitHudImage = new Bitmap("Images/GUI/HUD/fruit.png");

			halfCircle = new Bitmap("Images/GUI/HUD/half_circle.png");

			powerUpBoard = new Bitmap("Images/GUI/HUD/powerUpBoard");

			barBase = new Bitmap("Images/GUI/HUD/barBase.png");

			barBg = new Bitmap("Images/GUI/HUD/barBg");

			barShine = new Bitmap("Images/GUI/HUD/barShine");

			// Bag items load only on the first HUD load. Calling loadBagPackItems directly also
			// works, because it has its own guard.
			loadBagPackItems();
		}
	}

	public static void loadRateUs() {
		// Each rate-us image has its own guard, so a failed image is retried alone on the next
		// call.
		if (rate12Star == null) {
			rate12Star = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/1and2star.png");
		}
		if (rate12StarAlt == null) {
			// This is the same file as rate12Star but a separate Bitmap object.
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
		// submitPressed is keyed on submitButton.
		if (submitButton == null) {
			submitButton = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/submit.png");
			submitPressed = new Bitmap(
					"Images/GUI/GamePlayView/LevelClearScreen/rateUs/submitPressed.png");
		}
	}

	public static void loadGiantCrab() {
		// Body and claw share giantCrabScale, and both are keyed on giantCrabBody.
		if (giantCrabBody == null) {
			giantCrabBody = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\bosses\\giantCrab\\body\\", giantCrabScale);
			giantCrabClaw = new SkeletonLoader(
					"Images\\GameObjects\\enemies\\bosses\\giantCrab\\claw\\", giantCrabScale);
		}
	}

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

	public static void loadBoulder() {
		if (boulder == null) {
			// This uses a fixed 0.5f, not a scale field.
			boulder = new SkeletonLoader("Images\\GameObjects\\Boulder", 0.5f);
		}
	}

	public static void loadBobo() {
		if (bobo == null) {
			bobo = new SkeletonLoader("Images/GameObjects/Genie/Bobo",
					genieScale);
		}
	}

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

	public static void loadShopProducts() {
		// This uses a fixed 0.2f, not a scale field.
		if (shopSprite == null)
			shopSprite = new SkeletonLoader("Images/GUI/shop/products/", 0.2f);
	}
}
