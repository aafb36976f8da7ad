/*
 * Runs a booster picker shown at the start of a level and again on later openings. onCreate
 * rebuilds every slot array through onDispose, onShow advances the per-update state and
 * onDrawOverlay draws it. onPointerMove and onScroll act as press and release: the press records a
 * layer name split into selectedButton and selectedIndex, and the release buys, grants or requests
 * an ad for that slot through completeBooster, the shop, FruitCounter or AdManager. Granted
 * boosters fill the active rows in the order they are taken. Once two are active, onResume starts
 * the out clip, and its end in onAnimationEnd closes the screen, while rewards granted elsewhere
 * come back through pendingBoosterIndex or the StringCallback methods.
 */
package app.screen.levelclear;

import app.booster.BoosterManager;
import app.collider.ColliderBase;
import app.collider.Layers;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.StorageManager;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.decoration.polygon.SkeletonLoader;
import app.game.progress.FruitCounter;
import app.gameplay.GameplayScreen;
import app.hud.containers.GoldenFruitsHud;
import app.hud.containers.HudContainers;
import app.offers.InsufficientFruitsDialog;
import app.offers.Shop;
import app.offers.ShopItem;
import app.offers.StringCallback;
import com.engine.services.util.EventParams;
import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.Button;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.TextBox;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;

public class ScreenBooster extends BaseScreen implements StringCallback
{
	/**
	 * In, idle and out clip ids: variant 2 is for ordinary levels and variant 2.1 for levels of
	 * mode 3, as chosen in selectStateIds.
	 */
	public static final int IN_STATE_2 = AnalyticsTracker.stateIdOf("in2");
	public static final int IDLE_STATE_2 = AnalyticsTracker.stateIdOf("idle2");
	public static final int OUT_STATE_2 = AnalyticsTracker.stateIdOf("out2");
	public static final int IN_STATE_2_1 = AnalyticsTracker.stateIdOf("in2.1");
	public static final int IDLE_STATE_2_1 = AnalyticsTracker.stateIdOf("idle2.1");
	public static final int OUT_STATE_2_1 = AnalyticsTracker.stateIdOf("out2.1");
	/**
	 * Variant 5 replaces the chosen set in onDispose when any slot holds a hidden or owned
	 * booster.
	 */
	public static final int IN_STATE_5;
	public static final int OUT_STATE_5;
	public static final int IDLE_STATE_5;
	public static final int LEGENDARY_6_EFFECT;

	/**
	 * Slot index of a booster granted outside this screen, or -1 when none waits. onShow applies
	 * it and resets it to -1, and while it is set, onPointerMove ignores presses on empty panel
	 * space.
	 */
	public static int pendingBoosterIndex;

	static
	{
		// The ids of the variant 4 states are looked up but not kept.
		AnalyticsTracker.stateIdOf("in4");
		AnalyticsTracker.stateIdOf("idle4");
		IN_STATE_5 = AnalyticsTracker.stateIdOf("in5");
		OUT_STATE_5 = AnalyticsTracker.stateIdOf("out5");
		IDLE_STATE_5 = AnalyticsTracker.stateIdOf("idle5");
		AnalyticsTracker.stateIdOf("out4");
		LEGENDARY_6_EFFECT = AnalyticsTracker.stateIdOf("_legendary6");
		pendingBoosterIndex = -1;
	}

	public static void resetPendingIndex()
	{
		pendingBoosterIndex = -1;
	}

	public static void setPendingIndex(int value)
	{
		pendingBoosterIndex = value;
	}

	/**
	 * Layer-name prefix of the pressed button, such as "goldenFruitBox" or "watchAdBox", or "---"
	 * when nothing is pressed.
	 */
	public String selectedButton;
	/**
	 * 1-based number taken from the pressed layer name, so the slot index is selectedIndex - 1; it
	 * is -1 when nothing is pressed.
	 */
	public int selectedIndex;
	public Button startButton;
	public e.c.a.e_2[] boosterSprites;
	public e.c.a.e_2[] titleSprites;
	public e.c.a.e_2[] boneSprites;

	public TextBox[] titles;
	public TextBox[] descriptions;
	public Bitmap[] activeIcons;
	public String[] boosterNames;
	public Vec3[] slotPositions;
	public Vec3[] iconPositions;
	public Bitmap[] icons;
	public Timer[] slotTimers;

	/**
	 * Per row, -1 or the slot whose description panel updateSlots is moving; activateSlotsAt
	 * stores the slot's own index here.
	 */
	public int[] slotTargets;
	/**
	 * Booster names in the order they were granted, written at the row given by
	 * BoosterManager.activatedCount; rows not yet filled hold "---".
	 */
	public String[] activeNames;
	public ColliderBase boosterPanel = null;
	public Vec3[] activePositions;
	public float[] activeScales;
	public Bitmap messageBoxImage;

	public AnimationController[] activeEffects;
	public AnimationController mainView;
	public AnimationController focusAnim;
	public AnimationController panelFx;
	public ScaledRect touchArea;
	public e.c.a.t[] glowSprites;
	public e.c.a.y.b[] glowAnimations;
	/**
	 * True on levels of mode 3 until two slots have been taken in order; while it holds, only slot
	 * goldenStage + 1 can be picked, and it is marked by a glow and the focus hand.
	 */
	public boolean goldenMode;
	/**
	 * Set from BoosterManager.isLockedBooster when ads are enabled; otherwise every entry stays
	 * false.
	 */
	public boolean[] owned;
	/**
	 * Marks icons touched during the current gesture so onDrawOverlay draws them larger; onScroll
	 * clears the flags on release.
	 */
	public boolean[] activated;
	/**
	 * Slots already taken in golden mode, starting at 0; reaching 2 ends golden mode.
	 */
	public int goldenStage;
	public boolean hasGoldenPanel;
	public int goldenPanelIndex;
	/**
	 * Clip ids of the current variant; onAnimationEnd and onResume compare mainView.frame and clip
	 * ends against them to pick the next step.
	 */
	public int inState;
	public int idleState;
	public int outState;
	/**
	 * False under reduced motion, which skips the effect skeletons of active rows.
	 */
	public boolean animated = true;
	public AnimationController[] elementEffects;
	public Bitmap infiniteBadge;
	public Vfx rewardPopup;
	public Bitmap stickerImage;
	public Timer transitionTimer;
	/**
	 * True until onPause first runs; after that, onCreate skips the transition timer and starts
	 * the in clip at once.
	 */
	public boolean isStartLevel = true;

	public ScreenBooster(int id, Scene owner)
	{
		super(id, owner, "ScreenBooster");
	}


	/**
	 * Rebuilds the whole screen through onDispose first, so every array matches the current
	 * level's boosters, then calls BoosterManager.deactivateAll before any slot is granted. On the
	 * first opening the transition timer delays the in clip until onShow sees it expire; later
	 * openings call resetView right away.
	 */
	@Override
	public void onCreate()
	{
		onDispose();
		StateManager.pauseState();
		BoosterManager.deactivateAll();

		if (isStartLevel)
		{
			transitionTimer.restart();
		}
		else
		{
			resetView();
		}

		clearSelection();
	}


	/**
	 * Outlines the sprite's size centred on pos in green with a 3-pixel line and marks the centre
	 * point, only while Debug.enabled is set.
	 */
	public final void drawDebugBounds(e_2 sb, Vec3 pos, Bitmap sprite)
	{
		if (Debug.enabled)
		{
			int h = sprite.getHeight();
			int w = sprite.getWidth();
			Bitmap.drawRect(sb, pos.x - w / 2, pos.y - h / 2, w, h, 0, 255, 0, 255, 3);
			Bitmap.drawPixelAt(sb, pos);
		}
	}


	// Maps an elemental booster name to the name of its VFX animation.
	public final String mapBoosterKey(String name)
	{
		// Matching ignores case and uses substrings, so "infiniteFireAxe" yields "fireAxe"; a name
		// with none of the four parts yields null, which isElementalBooster reads as false.
		String lower = name.toLowerCase();
		if (lower.contains("fireaxe")) return "fireAxe";
		if (lower.contains("firestone")) return "fireBall";
		if (lower.contains("iceaxe")) return "iceAxe";
		if (lower.contains("icestone")) return "iceBall";
		return null;
	}


	public final boolean isElementalBooster(String name)
	{
		return mapBoosterKey(name) != null;
	}


	/**
	 * Keeps the main skeleton centred on screen and, in golden mode, puts the focus hand on the
	 * bone of the current stage, then refreshes boosterPanel, whose children findButtonAt tests
	 * against touches.
	 */
	public final void refreshView()
	{
		mainView.skeleton.r(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

		if (goldenMode)
		{
			focusAnim.skeleton.r(boneSprites[goldenStage].n(), boneSprites[goldenStage].o());
			focusAnim.update();
		}

		mainView.update();
		boosterPanel.refresh();
	}


	// Moves the description panel of a tapped slot up while its timer runs, then back down.
	public final void updateSlots()
	{
		// A row whose target is -1 keeps its panel snapped to the title bone. While the target's
		// timer runs, the panel rises 6 pixels per update until it is past touchArea's top; after
		// the timer stops, it sinks 3 pixels per update and frees the row on reaching the title
		// bone. A panel 60 pixels from the limit rises in 10 updates and returns in 20.
		for (int i = 0; i < slotTargets.length; i++)
		{
			if (slotTargets[i] != -1)
			{
				Vec3 pos = iconPositions[slotTargets[i]];

				if (slotTimers[slotTargets[i]].isExpired())
				{
					slotTimers[slotTargets[i]].stop();
				}
				else if (slotTimers[slotTargets[i]].isRunning())
				{
					if (pos.y > touchArea.getTop())
					{
						pos.y -= 6;
					}
				}
				else
				{
					if (pos.y < titleSprites[slotTargets[i]].o())
					{
						pos.y += 3;
					}
					else
					{
						slotTargets[i] = -1;
					}
				}
			}
			else
			{
				iconPositions[i].setXY(titleSprites[i].n(), titleSprites[i].o());
			}
		}
	}


	/**
	 * Copies each slot's booster bone position into slotPositions, which drawing, hit tests and
	 * reward popups read.
	 */
	public final void updateSlotPositions()
	{
		for (int i = 0; i < boosterNames.length; i++)
		{
			slotPositions[i].setXY(boosterSprites[i].n(), boosterSprites[i].o());
		}
	}


	/**
	 * Eases each active row toward scale 0.45 and toward the column whose left edge is worked out
	 * below, closing 10% of the gap per call. Rows start at 45% of screenHeight and are 120 pixels
	 * apart, so with screenHeight 1000 rows 0 and 1 aim at y 450 and 570. offsetY also advances
	 * for rows that are not active, so each row keeps its place.
	 */
	public void drawActiveSlots(e_2 sb)
	{
		int targetSize = GameManager.screenWidth;
		// Left edge of the active column. With screenWidth 800 and aspectRatio 2 it is 400 - 800
		// + 25 = -375.
		final float centeredStartX = (int) (((float) targetSize / 2 - ((float) targetSize * GameApp.aspectRatio) / 2) + 25);

		int offsetY = (int) (GameManager.screenHeight * 0.45f);
		final float v = 120;
		// Draw highlighted slots:
		for (int i = 0; i < BoosterManager.activatedCount; i++)
		{
			if (BoosterManager.isActive(activeNames[i]))
			{
				activeScales[i] = GeometryUtils.lerp(activeScales[i], 0.45f, 0.1f);

				activePositions[i].x = GeometryUtils.lerp(activePositions[i].x, centeredStartX, 0.1f);
				activePositions[i].y = GeometryUtils.lerp(activePositions[i].y, offsetY, 0.1f);

				// Effect skeletons are drawn at 0.7 of the row scale and only when reduced motion
				// is off; the icons follow in a second pass at 1.5 times the row scale.
				if (animated)
				{
					AnimationController anim = activeEffects[i];

					anim.skeleton.r(activePositions[i].x, activePositions[i].y);
					anim.skeleton.i().u(activeScales[i] * 0.7f);
					anim.update();
					AnimationController.applyDefault(sb, anim.skeleton);
				}
			}
			offsetY += v;
		}

		offsetY = GameManager.screenHeight;

		for (int i = 0; i < BoosterManager.activatedCount; i++)
		{
			if (!BoosterManager.isActive(activeNames[i])) continue;
			Bitmap.drawBitmapRotated(sb, activeIcons[i], activePositions[i].x,
					activePositions[i].y, 0, 0, 0, activeScales[i] * 1.5f, activeScales[i] * 1.5f);
		}
	}


	public final void resetSlots()
	{
		for (int i = 0; i < slotTargets.length; i++)
		{
			slotTargets[i] = -1;
		}
	}


	/**
	 * Grants the slot given by selectedIndex, which must be at least 1 because idx is
	 * selectedIndex - 1. Hidden or owned slots get only the optional sounds and the popup. Other
	 * slots lose their price, ad and panel attachments and take the next active row. Reaching two
	 * active boosters starts the out clip through onResume.
	 */
	public final void completeBooster(String boosterName, boolean playUnlockFeedback)
	{
		int idx = selectedIndex - 1;

		if (!BoosterManager.isHiddenBooster(boosterNames[idx]) && !owned[idx])
		{
			mainView.skeleton.m("goldenFruit" + selectedIndex, null);
			mainView.skeleton.m(selectedButton + selectedIndex, null);
			mainView.skeleton.m("watchAd" + selectedIndex, null);
			mainView.skeleton.m("watchAdBox" + selectedIndex, null);
			mainView.skeleton.m("panel" + selectedIndex, null);

			// activateSlot writes the row at the current BoosterManager.activatedCount, so here
			// and in onShow it runs before BoosterManager.activate.
			activateSlot(idx);
			BoosterManager.activate(boosterName);
		}

		if (playUnlockFeedback)
		{
			applyBoosterUnlock(boosterName);
		}

		rewardPopup = Vfx.spawnAtPoint(Vfx.partyShoot1, slotPositions[idx], false, 1, GameplayScreen.hero);

		if (BoosterManager.activatedCount >= 2)
		{
			// Close screen:
			onResume();
		}
	}


	public final void applyBoosterUnlock(String boosterId)
	{
		switch (boosterId)
		{
			case "extraHealth":
				SoundBank.playInBackground(Ids.InputIds.SOUND_BOOSTER_DEFAULT, false);
				break;
			default:
				SoundBank.playInBackground(Ids.InputIds.SOUND_EXTRA_HEALTH, false);
				break;
		}
		SoundBank.playInBackground(Ids.InputIds.SOUND_BOOSTER_CONFIRM, false);
	}


	/**
	 * Draws the description panel, meaning the message box plus description text, of each inactive
	 * slot at its iconPositions entry, which updateSlots moves.
	 */
	public final void drawBoosterIcons(e_2 sb)
	{
		for (int i = 0; i < boosterNames.length; i++)
		{
			final String boosterKey = boosterNames[i];
			if (BoosterManager.isActive(boosterKey)) continue;

			TextBox txt = descriptions[i];
			Vec3 ipos = iconPositions[i];
			e.c.a.e_2 sprite = boosterSprites[i];

			Bitmap.drawBitmapCentered(sb, ipos.x, ipos.y, (sprite.h()), sprite.i(), messageBoxImage);
			txt.draw(sb, ipos.x, ipos.y, sprite.h(), sprite.i());
		}
	}


	/**
	 * Spawns an entity for each activeNames entry, releases the map's entity list and marks later
	 * openings as not the level start.
	 */
	@Override
	public void onPause()
	{
		StateManager.resumeState();
		// Activate Boosters:
		for (String name : activeNames)
		{
			BoosterManager.spawnBoosterEntity(name);
		}

		MapManager map = MapManager.getInstance();
		map.getEntityList().release();

		isStartLevel = false;

	}


	/**
	 * Needs boosterSprites and titleSprites from createBoosterButtons; builds each slot's icon,
	 * title, description, timer and starting positions, then the start button.
	 */
	public final void createButtons()
	{
		messageBoxImage = new Bitmap("Images/GUI/HUD/boosters/messageBox.png");
		int heightOffset = GameManager.screenWidth / 2;


		int cnt = boosterNames.length;
		for (int i = 0; i < boosterNames.length; i++)
		{
			final String boosterName = boosterNames[i];

			if (BoosterManager.isHiddenBooster(boosterName) || owned[i] || boosterName.equals("deadlyJump"))
			{
				// Hidden, owned and "deadlyJump" slots load an icon named after the booster with
				// "infinite" removed and Ice or Fire lower-cased; "infiniteLives" becomes "Lives"
				// and then "empty".
				String idx = boosterName.replace("infinite", "").replace("Ice", "ice").replace("Fire", "fire");

				if (idx.equals("Stone")) idx = "stone";
				if (idx.equals("Lives")) idx = "empty";
				if (idx.equals("ghostjump")) idx = "ghostJump";
				if (idx.equals("doubleFruit")) idx = "doubleFruits";

				icons[i] = new Bitmap("Images/GUI/HUD/boosters/" + (idx));
			}
			else
			{
				icons[i] = new Bitmap("Images/GUI/HUD/boosters/" + (boosterName));
			}

			Debug.log("boosterName: " + (boosterName));


			slotPositions[i] = new Vec3(boosterSprites[i].n(), boosterSprites[i].o());

			// Titles wrap at 120 pixels and are upper-cased; descriptions wrap at the width of the
			// message box they are drawn on.
			titles[i] = new TextBox(
					GameAssets.boosterTitleFont, 120,
					BoosterManager.getDisplayName(boosterName).toUpperCase(), 1, 4, 1f, 0);

			descriptions[i] = new TextBox(
					GameAssets.boosterMsgFont, messageBoxImage.getWidth(),
					BoosterManager.getIcon(boosterName), 1, 4, 1f, 5);


			iconPositions[i] = new Vec3(titleSprites[i].n(), titleSprites[i].o());
			// How long a tapped slot keeps its description raised in updateSlots.
			slotTimers[i] = new Timer(5);
			slotTargets[i] = -1;
		}
		startButton = createStartButton();
	}


	/**
	 * Fills every active row with the "---" placeholder and its own effect controller; activeIcons
	 * rows stay null until activateSlot fills them.
	 */
	public final void initSlotEffects()
	{
		infiniteBadge = new Bitmap("Images/GUI/HUD/boosters/infinite.png");
		activeIcons = new Bitmap[boosterNames.length];
		activeNames = new String[boosterNames.length];
		activeEffects = new AnimationController[boosterNames.length];

		for (int i = 0; i < activeNames.length; i++)
		{
			activeNames[i] = "---";
			activeEffects[i] = new AnimationController(this, GameAssets.boosterVfx);
		}
	}


	/**
	 * Looks up per-slot bones by 1-based names such as "booster1" and "title1". Price text uses
	 * the "watchADBone" bones, or the "goldFruitBone" bones on levels of mode 3.
	 */
	public final void createBoosterButtons()
	{
		boosterSprites = new e.c.a.e_2[boosterNames.length];
		titleSprites = new e.c.a.e_2[boosterNames.length];
		boneSprites = new e.c.a.e_2[boosterNames.length];
		elementEffects = new AnimationController[boosterNames.length];
		SkeletonLoader sln = new SkeletonLoader("Images/GUI/HUD/boosters/" + "fireIceVFX", 0.5f);

		if (goldenMode)
		{
			glowSprites = new e.c.a.t[boosterNames.length];
			glowAnimations = new e.c.a.y.b[boosterNames.length];
		}

		for (int i = 0; i < boosterNames.length; i++)
		{
			boosterSprites[i] = mainView.skeleton.a("booster" + (i + 1));
			titleSprites[i] = mainView.skeleton.a("title" + (i + 1));
			if (LevelManager.getCurrentLevel().getMode() != 3)
			{
				boneSprites[i] = mainView.skeleton.a("watchADBone" + (i + 1));
			}
			else
			{
				boneSprites[i] = mainView.skeleton.a("goldFruitBone" + (i + 1));
			}

			// Only hidden or owned elemental slots get a looping fire or ice effect at scale 0.6,
			// which onDrawOverlay draws in place of the icon.
			if (BoosterManager.isHiddenBooster(boosterNames[i]) || owned[i])
			{
				if (isElementalBooster(boosterNames[i]))
				{
					String skeletonName = mapBoosterKey(boosterNames[i]);

					elementEffects[i] = new AnimationController(this, sln);
					elementEffects[i].skeleton.i().u(0.6f);
					elementEffects[i].setAnimation(skeletonName, -1);
				}
			}


			if (goldenMode)
			{
				glowSprites[i] = mainView.skeleton.b("glow" + (i + 1));
				glowAnimations[i] = mainView.skeleton.d("glow" + (i + 1), "glow");
			}

			// Ad buttons are removed on levels of mode 3, and on any level when the condition
			// below holds.
			if (LevelManager.getCurrentLevel().getMode() == 3)
			{
				mainView.skeleton.m("watchAd" + (i + 1), null);
				mainView.skeleton.m("watchAdBox" + (i + 1), null);
			}

			if (AdManager.rewardReady || AdManager.fallbackAds || owned[i] || BoosterManager.isHiddenBooster(boosterNames[i]))
			{
				mainView.skeleton.m("watchAd" + (i + 1), null);
				mainView.skeleton.m("watchAdBox" + (i + 1), null);
			}
		}

		// goldenStage is 0 here, so golden mode starts with only the first slot glowing.
		if (goldenMode)
		{
			glowSprites[goldenStage].g(glowAnimations[goldenStage]);
		}
	}


	/**
	 * Picks variant 2 clip ids for ordinary levels and variant 2.1 for levels of mode 3, and
	 * restarts golden mode at its first slot; onDispose may switch to variant 5 afterwards.
	 */
	public final void selectStateIds()
	{
		if (LevelManager.getCurrentLevel().getMode() != 3)
		{
			inState = IN_STATE_2;
			idleState = IDLE_STATE_2;
			outState = OUT_STATE_2;
		}
		else
		{
			inState = IN_STATE_2_1;
			idleState = IDLE_STATE_2_1;
			outState = OUT_STATE_2_1;
		}

		goldenStage = 0;
	}


	/**
	 * Fills the next active row from a slot: its name and icon, a copy of its position to ease
	 * from, scale 1 and the legendary effect frame.
	 */
	public final void activateSlot(int slotIndex)
	{
		activeNames[BoosterManager.activatedCount] = boosterNames[slotIndex];
		activeIcons[BoosterManager.activatedCount] = icons[slotIndex];
		activePositions[BoosterManager.activatedCount] = new Vec3(slotPositions[slotIndex]);
		activeScales[BoosterManager.activatedCount] = 1;
		activeEffects[BoosterManager.activatedCount].setFrame(LEGENDARY_6_EFFECT, -1);
		slotTargets[BoosterManager.activatedCount] = -1;
	}


	/**
	 * Only touches inside touchArea count. Each inactive slot whose icon contains the point
	 * restarts its description timer, becomes the target for updateSlots and is flagged for the
	 * enlarged icon.
	 */
	public final void activateSlotsAt(int x, int y)
	{
		// Activate Slots:
		if (!touchArea.containsPoint(x, y)) return;
		for (int i = 0; i < icons.length; i++)
		{
			if (!BoosterManager.isActive(boosterNames[i]))
			{
				if (GeometryUtils.containsPoint(icons[i], slotPositions[i], x, y))
				{
					slotTargets[i] = i;
					slotTimers[i].restart();
					AdManager.restartMusic();

					activated[i] = true;
				}
			}
		}
	}


	/**
	 * "---" and -1 are the values every handler reads as no pressed button.
	 */
	public final void clearSelection()
	{
		selectedButton = "---";
		selectedIndex = -1;
	}


	public final void resetView()
	{
		mainView.setFrame(inState, 1);
		refreshView();
		refreshView();
	}


	/**
	 * Places the start button at half the screen width and 70% of its height, switching between
	 * the normal and pressed images.
	 */
	public final Button createStartButton()
	{
		Bitmap buttonBtn = new Bitmap("Images/GUI/HUD/boosters/start.png");
		Bitmap buttonBtn2 = new Bitmap("Images/GUI/HUD/boosters/startPressed.png");

		return Button.create(
				1, (int) (GameManager.screenWidth * 0.5f), (int) (GameManager.screenHeight * 0.7f), new Bitmap[]{buttonBtn, buttonBtn2}, 1.1f);
	}


	/**
	 * Grants the selected slot without sounds, then activates the matching shop item and marks it
	 * purchased.
	 */
	@Override
	public void onCancelled(String boosterName)
	{
		completeBooster(boosterName, false);
		ShopItem i = Shop.getItem(boosterName);
		if (boosterName != null)
		{
			i.activate();
			i.markPurchased();
		}
	}


	/**
	 * Only the last slot, the one pickLastBooster may replace, gets the sounds and the reward
	 * popup here, at the slot given by selectedIndex.
	 */
	@Override
	public void onSelected(String boosterName)
	{
		if (boosterName.equals(boosterNames[boosterNames.length - 1]))
		{
			applyBoosterUnlock(boosterName);
			rewardPopup = Vfx.spawnAtPoint(Vfx.partyShoot1, slotPositions[selectedIndex - 1], false, 1, GameplayScreen.hero);
		}
	}


	/**
	 * Message 33 disables the start button and message 55 plays the unlock sound; other ids are
	 * ignored.
	 */
	@Override
	public void onEvent(int msgId, float value, String sender)
	{
		switch (msgId)
		{
			case 33:
				startButton.enabled = false;
				break;


			case 55:
				SoundBank.playInBackground(Ids.InputIds.SOUND_BOOSTER_UNLOCK, false);
				break;
		}
	}


	/**
	 * Spans the slots with a 10-pixel margin, from the first icon's left edge to the last icon's
	 * right edge, and from one icon height above the first slot to boosterPanel's top. With slots
	 * at x 200 and 600 and icons 100 wide, x is 200 - 50 - 10 = 140 and the width is 600 + 50 + 10
	 * - 140 = 520.
	 */
	public final void layoutPanel()
	{
		float x = slotPositions[0].x - icons[0].getWidth() / 2 - 10;
		float y = slotPositions[0].y - icons[0].getHeight() - 10;
		float w = slotPositions[boosterNames.length - 1].x + icons[boosterNames.length - 1].getWidth() / 2 + 10 - x;
		float h = boosterPanel.getTop() + 10 - y;
		touchArea.setBounds(x, y, w, h);
	}


	/**
	 * When the in clip ends, the looping idle clip starts and touchArea is laid out from the
	 * settled bones. The hand's "in" and "press" clips alternate. Any other id, such as the out
	 * clip that onResume starts, closes the screen.
	 */
	@Override
	public void onAnimationEnd(int keyCode)
	{
		if (keyCode == inState)
		{
			mainView.setFrame(idleState, -1);
			focusAnim.update();
			focusAnim.setFrame(Ids.AnimFrames.PRESSED, 1);
			layoutPanel();
			GoldenFruitsHud.hideIfIdle();
		}
		else if (keyCode == AnalyticsTracker.stateIdOf("in"))
		{
			focusAnim.setFrame(Ids.AnimFrames.IN, -1);
		}
		else if (keyCode == AnalyticsTracker.stateIdOf("press"))
		{
			focusAnim.setFrame(Ids.AnimFrames.PRESSED, 1);
		}
		else
		{
			//Close screen:
			GameplayScreen.switchScreen(null);
			if (GameplayScreen.hero.isActive)
			{
				// A missing or wrongly typed "boosterCompleteSwitch" entity is reported on the
				// debug overlay and does not stop the close.
				try
				{
					((Switch) MapManager.entityMap.get("boosterCompleteSwitch")).activate4();
				}
				catch (Exception e)
				{
					DebugOverlay.addMessage("Missing booster Switch", 1000);
					DebugOverlay.addMessage(e.getMessage(), 1000);
				}
			}
		}
	}


	@Override
	public void onCommand(int cmd, int val, String[] args)
	{
	}


	/**
	 * Starts the out clip only from the idle state, so calls made while the in or out clip plays
	 * do nothing.
	 */
	@Override
	public void onResume()
	{
		if (mainView.frame == idleState)
		{
			mainView.setFrame(outState, 1);
			AdManager.restartMusic();
			resetSlots();
		}
	}


	/**
	 * Acts as the release of a press: inside touchArea it carries out the button recorded by
	 * onPointerMove; outside it, unless golden mode is on, it toggles the start button if hit and
	 * calls onResume.
	 */
	@Override
	public void onScroll(int pointer, int x, int y)
	{
		if (touchArea.containsPoint(x, y))
		{
			switch (selectedButton)
			{
				case "goldenFruitBox":
					int i = selectedIndex - 1;

					// Each slot can be taken once, and only while fewer than two boosters are
					// active.
					if ((BoosterManager.activatedCount < 2) && !BoosterManager.isActive(boosterNames[i]))
					{
						if (goldenMode)
						{
							// In golden mode the slots must be picked in order.
							if (selectedIndex == (goldenStage + 1))
							{
								// Taking the expected slot advances the stage, moves the glow to
								// the next slot and ends golden mode after the second slot.
								goldenStage++;
								focusAnim.setFrame(Ids.AnimFrames.PRESSED, 1);
								for (int i1 = 0; i1 < boosterNames.length; i1++)
								{
									glowSprites[i1].g(null);
								}
								if (goldenStage >= 2)
								{
									goldenMode = false;
								}
								else
								{
									glowSprites[goldenStage].g(glowAnimations[goldenStage]);
								}
							}
							else
							{
								return;
							}
						}
						// Outside mode 3, a locked booster is bought through the shop unless its
						// item is already active, and other boosters cost value 0 of their
						// definition in fruit. On levels of mode 3 the slot is free.
						if (LevelManager.getCurrentLevel().getMode() != 3)
						{
							if (BoosterManager.isLockedBooster(boosterNames[i]))
							{
								if (Shop.isItemActive(boosterNames[i]))
								{
									SoundBank.playInBackground(Ids.InputIds.SOUND_ERROR, false);
								}
								else
								{
									// The screen is registered as the callback for this booster
									// before the purchase starts.
									InsufficientFruitsDialog.setPending(boosterNames[i], 0, this);
									Shop.buyItem(boosterNames[i], 100, 2, 1);
								}
							}
							else
							{
								int fruitCost = (int) BoosterManager.getDefinition(boosterNames[i]).getValue(0);
								float greenFruits = (float) fruitCost;

								// Fruit is spent only when canAfford agrees; otherwise the dialog
								// is shown with the full cost.
								if (FruitCounter.canAfford(greenFruits, 0))
								{
									FruitCounter.spend(fruitCost, 0, "booster_" + boosterNames[i]);
									completeBooster(boosterNames[i], true);
								}
								else
								{
									SoundBank.playInBackground(Ids.InputIds.SOUND_ERROR, false);
									InsufficientFruitsDialog.setPending(boosterNames[i], fruitCost, this);
									InsufficientFruitsDialog.showInsufficientDialog(0, greenFruits);
								}
							}
						}
						else
						{
							// completeBooster already makes the same check, and onResume only acts
							// while mainView is idle.
							completeBooster(boosterNames[i], true);
							if (BoosterManager.activatedCount >= 2)
							{
								onResume();
							}
						}
					}
					else
					{
						SoundBank.playInBackground(Ids.InputIds.SOUND_ERROR, false);
					}
					break;

				case "watchAdBox":
					i = selectedIndex - 1;
					if ((BoosterManager.activatedCount < 2) && !BoosterManager.isActive(boosterNames[i]))
					{
						// Restores the normal ad button after the pressed look from onPointerMove,
						// then requests a rewarded video with the slot index and a tag built from
						// the booster name; the start of a level and later openings use different
						// tags.
						mainView.skeleton.m("watchAd" + selectedIndex, "watchAd");

						EventParams e = new EventParams();
						if (isStartLevel)
						{
							e.put("boosterType ", "BoosterAdStartLevel");
							AdManager.tryShowRewardedVideo(String.valueOf(i), true, ("ScreenBooster_" + boosterNames[i]), e, null);
						}
						else
						{
							e.put("boosterType", "BoosterAdOnDie");
							AdManager.tryShowRewardedVideo(String.valueOf(i), true, ("ScreenBoosterAfterDie_" + boosterNames[i]), e, null);
						}
					}
					else
					{
						SoundBank.playInBackground(Ids.InputIds.SOUND_ERROR, false);
					}
					break;
			}
		}
		else if (!goldenMode)
		{
			if (startButton.contains(x, y))
			{
				startButton.toggle();
			}
			onResume();
		}

		// Clear pressed state:
		for (int i = 0; i < activated.length; i++)
		{
			// Release ends the enlarged look of tapped icons, except after an out-of-order golden
			// slot, which returns early.
			if (activated[i] == true)
			{
				activated[i] = false;
			}
		}
	}


	/**
	 * Builds the main skeleton and the focus hand, and poses the main skeleton once at the origin
	 * before boosterPanel is built from it; selectStateIds runs last.
	 */
	public final void createViews()
	{
		mainView = new AnimationController(this, GameAssets.boosterSkeleton);
		focusAnim = new AnimationController(this, GameAssets.boosterHand);


		mainView.skeleton.r(0, 0);
		mainView.update();

		boosterPanel = (new Layers(mainView.skeleton, null));
		selectStateIds();
	}


	@Override
	public void onTouchDown(int fingerID)
	{

	}


	@Override
	public void onTouchUp(int fingerID)
	{

	}


	/**
	 * Acts as the press: it records the prefix and number of the layer under the pointer, or on
	 * empty space clears the selection and tries the icon taps of activateSlotsAt.
	 */
	@Override
	public void onPointerMove(int fingerID, int x, int y)
	{
		if (startButton.contains(x, y))
		{
			startButton.toggle();
		}

		String buttonName = findButtonAt(x, y);

		switch (buttonName)
		{
			case "---":
				if (ScreenBooster.pendingBoosterIndex == -1)
				{
					clearSelection();
					activateSlotsAt(x, y);
				}

				break;

			default:
				// Splits the layer name after its last "x": "goldenFruitBox2" gives
				// "goldenFruitBox" and 2, and "watchAdBox1" gives "watchAdBox" and 1.
				int idx = buttonName.lastIndexOf("x") + 1;
				selectedButton = buttonName.substring(0, idx);
				selectedIndex = Integer.parseInt(buttonName.substring(idx));
				// In golden mode, a press on any slot other than goldenStage + 1 only plays the
				// error sound, though the selection is still recorded.
				if (goldenMode && selectedIndex != (goldenStage + 1))
				{
					SoundBank.playInBackground(Ids.InputIds.SOUND_ERROR, false);
					break;
				}
				// Swaps in the pressed look; levels of mode 3 use the free golden fruit image.
				switch (selectedButton)
				{
					case "goldenFruitBox":
						if (LevelManager.getCurrentLevel().getMode() != 3)
							mainView.skeleton.m("goldenFruit" + selectedIndex, "goldenFruit_pressed");
						else
							mainView.skeleton.m("goldenFruit" + selectedIndex, "goldenFruit_free_pressed");
						break;

					case "watchAdBox":
						mainView.skeleton.m("watchAd" + selectedIndex, "watchAd_pressed");
						break;
				}
				break;
		}
	}


	/**
	 * Returns the layer name of the first boosterPanel child that contains the point, so earlier
	 * children win where areas overlap, or "---" when none does.
	 */
	public final String findButtonAt(int x, int y)
	{
		String result = "---";
		for (int i = 0; i < boosterPanel.children.size(); i++)
		{
			ColliderBase s = boosterPanel.children.get(i);

			if (s.containsPoint(x, y))
			{
				result = s.layerName;
				break;
			}
		}
		return result;
	}


	@Override
	public void onText(String key)
	{
	}


	/**
	 * Applies a reward granted elsewhere through pendingBoosterIndex, but only once a slot is
	 * selected. With no reward pending, it advances the transition timer, views, popup and slot
	 * panels. Elemental effects follow their bones in both cases.
	 */
	@Override
	public void onShow()
	{

		int bindex = pendingBoosterIndex;

		if (bindex != -1)
		{
			if (selectedIndex != -1)
			{
				// Reset booster slot attachments:
				mainView.skeleton.m("watchAd" + selectedIndex, null);
				mainView.skeleton.m(selectedButton + selectedIndex, null);
				mainView.skeleton.m("goldenFruit" + selectedIndex, null);
				mainView.skeleton.m("goldenFruitBox" + selectedIndex, null);
				mainView.skeleton.m("panel" + selectedIndex, null);

				// Show visual:

				if (!BoosterManager.isLockedBooster(boosterNames[pendingBoosterIndex]) && !owned[pendingBoosterIndex])
				{
					// Locked or owned boosters are activated without taking an active row.
					activateSlot(pendingBoosterIndex);
				}

				BoosterManager.activate(boosterNames[pendingBoosterIndex]);
				applyBoosterUnlock(boosterNames[pendingBoosterIndex]);

				rewardPopup = Vfx.spawnAtPoint(Vfx.partyShoot1,
						slotPositions[pendingBoosterIndex],
						false, 1, GameplayScreen.hero);

				// Clearing the index stops the grant from repeating on the next update.
				pendingBoosterIndex = -1;

				if (BoosterManager.activatedCount >= 2)
				{
					onResume();
				}
			}
		}
		else
		{
			// When the start transition ends, the in clip starts; until then the HUD and views are
			// not refreshed.
			if (transitionTimer.isExpired())
			{
				transitionTimer.stop();
				resetView();
			}

			GameplayScreen.pauseSystems();
			if (!transitionTimer.isRunning())
			{
				HudContainers.update();
				refreshView();
			}

			if (rewardPopup != null && !rewardPopup.isHidden()) rewardPopup.updateFrame();

			updateSlotPositions();
			updateSlots();

			// While the last slot is not active, the shop stars follow it and its panel shows the
			// golden look.
			if (hasGoldenPanel)
			{
				if (!BoosterManager.isActive(boosterNames[boosterNames.length - 1]))
				{
					panelFx.skeleton.r(slotPositions[boosterNames.length - 1].x, slotPositions[boosterNames.length - 1].y);
					panelFx.update();
					mainView.skeleton.m("panel" + goldenPanelIndex, "goldenPanel");
				}
			}
		}

		for (int i = 0; i < boosterNames.length; i++)
		{
			// Update elemental animations:
			if (elementEffects[i] != null)
			{
				elementEffects[i].skeleton.r(boosterSprites[i].n(), boosterSprites[i].o());
				elementEffects[i].update();
			}
		}
	}


	/**
	 * Draws nothing while the transition timer runs. Otherwise it draws, back to front: the
	 * background, the start button except on mode 3 levels, description panels, the main skeleton,
	 * panel colliders, shop stars, each inactive slot, map entities, the HUD and the reward popup.
	 */
	@Override
	public void onDrawOverlay(e_2 sb)
	{
		if (transitionTimer.isRunning()) return;

		{
			Bitmap pic = GameAssets.transparentScreen;


			// The background is 3.55 times screenWidth wide and centered: with screenWidth 1000
			// it is 3550 wide and starts at 500 - 1775 = -1275.
			Bitmap.drawBitmapRotated(sb, pic, GameManager.screenWidth / 2f - (GameManager.screenWidth * 3.55f) / 2,
					-Ids.SAFE_MARGIN, 0, 0, 0, GameManager.screenWidth * 3.55f, (GameManager.screenHeight + Ids.SAFE_MARGIN * 2));
		}

		if (LevelManager.getCurrentLevel().getMode() != 3)
		{
			startButton.draw(sb);
		}
		drawBoosterIcons(sb);

		AnimationController.applyDefault(sb, mainView.skeleton);

		boosterPanel.render(sb, Vec3.ZERO);

		AnimationController.applyDefault(sb, panelFx.skeleton);

		for (int i = 0; i < boosterNames.length; i++)
		{
			Vec3 pos = slotPositions[i];
			Bitmap sprite = icons[i];
			boolean lock;
			String boosterKey = boosterNames[i];
			if (!BoosterManager.isActive(boosterKey))
			{
				e.c.a.e_2 fruitPos = boneSprites[i];
				e.c.a.e_2 boneSprite = boosterSprites[i];
				// Owned or hidden slots get a sticker near their title bone.
				lock = owned[i] || BoosterManager.isHiddenBooster(boosterKey);


				e.c.a.e_2 v = titleSprites[i];
				TextBox txt = titles[i];
				String ctext = BoosterManager.getValueText(boosterKey);
				String fruitsNecesaries = "";

				// Owned slots show the currency symbol and shop cost and hidden slots the trimmed
				// cost, unless already purchased; all other slots show "FREE", padded differently
				// on mode 3 levels.
				if (owned[i])
				{
					if (Shop.isItemActive(boosterKey))
					{
						mainView.skeleton.m("goldenFruit4", "purchased");
					}
					else
					{
						mainView.skeleton.m("goldenFruit4", "blank");
						ShopItem i2 = Shop.getItem(boosterKey);
						fruitsNecesaries = i2.currencySymbol + Shop.getCost(boosterKey, 100, 2);
					}
				}
				else if (BoosterManager.isHiddenBooster(boosterKey))
				{
					if (Shop.isItemActive(boosterKey))
					{
						mainView.skeleton.m("goldenFruit4", "purchased");
					}
					else
					{
						fruitsNecesaries = GeometryUtils.formatTrimmed(String.valueOf(Shop.getCost(boosterKey, 100, 0)));
					}
				}
				else
				{
					fruitsNecesaries = LevelManager.getCurrentLevel().getMode() == 3 ? "FREE    " : "  FREE";
				}


				txt.draw(sb, v.n(), v.o(), (boneSprite.h()), boneSprite.i());

				float scale = 1;
				// An elemental effect replaces the icon, and a tapped icon is drawn 15% larger.
				if (elementEffects[i] != null)
				{
					AnimationController.applyLooped(sb, elementEffects[i].skeleton, false);
				}
				else if (activated[i])
				{
					scale = 1.15f;
					Bitmap.drawBitmapCentered(sb, pos.x, pos.y, boneSprite.h() * scale, boneSprite.i() * scale, sprite);
				}
				else
				{
					scale = 1f;
					Bitmap.drawBitmapCentered(sb, pos.x, pos.y, (boneSprite.h() * scale), boneSprite.i() * scale, sprite);
				}

				if (boosterKey.contains("infinite"))
				{
					if (boosterKey.contains("Lives"))
					{
						Bitmap.drawBitmapCentered(sb, pos.x, pos.y, (boneSprite.h() * scale), boneSprite.i() * scale, HudContainers.weaponIcon);
					}
					// The infinite badge is offset from the icon centre by a quarter of half the
					// icon width and 35% of half its height; an icon 100 by 80 gives offsets of
					// 12.5 and 14.
					float deltaX = 0.25f;
					float deltaY = 0.35f;
					float posX = pos.x + (sprite.getWidth() / 2) * deltaX;
					float posY = pos.y + (sprite.getHeight() / 2) * deltaY;
					Bitmap.drawBitmapCentered(sb, posX, posY, (boneSprite.h() * scale), boneSprite.i() * scale, infiniteBadge);
				}

				// Owned prices shift left by two thirds of their text width and others by a
				// quarter; both have y reduced by 0.55 of a line height.
				if (owned[i])
				{
					GameAssets.whiteFont.drawScaled(sb, fruitsNecesaries,
							fruitPos.n() - (GameAssets.whiteFont.measureWidth(fruitsNecesaries) / 1.5f),
							fruitPos.o() - ((GameAssets.whiteFont.getLineHeight()) * .55f),
							fruitPos.h(), fruitPos.i());
				}
				else
				{
					GameAssets.whiteFont.drawScaled(sb,
							fruitsNecesaries,
							fruitPos.n() - (GameAssets.whiteFont.measureWidth(fruitsNecesaries) * 0.25f),
							fruitPos.o() - ((GameAssets.whiteFont.getLineHeight()) * .55f),
							fruitPos.h(), fruitPos.i());
				}

				if (goldenMode && mainView.frame != inState)
					AnimationController.applyDefault(sb, focusAnim.skeleton);


				// "---" from getValueText means no amount; otherwise an "x" count is drawn just
				// off the icon centre.
				if (!ctext.equals("---"))
				{
					float f2 = boneSprite.h();

					GameAssets.boosterTitleFont.drawScaled(sb, "x" + ctext,
							pos.x,
							pos.y + sprite.getHeight() * 0.15f,
							f2, f2);
				}

				if (lock)
				{
					Bitmap.drawBitmapAt(sb, stickerImage, (v.n() + 50), (v.o() - 50));
				}
			}

			drawDebugBounds(sb, pos, sprite);
		}
		if (Debug.enabled)
			touchArea.draw(sb);
		// Map entities, the HUD and the reward popup come last, so they stay above the panel.
		MapManager.getInstance().drawEntities(sb);
		HudContainers.render(sb);
		// Draw rewardPopup:

		if (rewardPopup != null && !rewardPopup.isHidden())
			rewardPopup.renderActor(sb, Vec3.ZERO);
	}


	@Override
	public void onDrag(int pointer, int x, int y)
	{

	}


	@Override
	public void onDraw(e_2 sb)
	{
		MapManager.getInstance().drawDebugInfo(sb);
	}


	// Loads the screen assets and builds the booster slots of the current level.
	@Override
	public void onDispose()
	{
		// Runs from every onCreate, so each opening reloads everything. Golden mode belongs to
		// levels of mode 3, which also store "BOOSTER_SHOWN". Order matters here: names come
		// before the arrays, the arrays before initSlotEffects, and createViews before the slot
		// bones are looked up. owned is set before createBoosterButtons and createButtons read it.
		hasGoldenPanel = false;

		goldenMode = LevelManager.getCurrentLevel().getMode() == 3;

		if (goldenMode)
		{
			StorageManager.writeValue("BOOSTER_SHOWN", "true");
		}

		GameAssets.loadShopStars();
		panelFx = new AnimationController(this, GameAssets.shopStarsAnim);

		// Assets load with atlas kind NONE until restoreKind below.
		Bitmap.setKind(Bitmap.AtlasKind.NONE);

		Bitmap.loadPackage("Images/GUI/HUD/package");

		stickerImage = new Bitmap("Images/GUI/HUD/boosters/permanentSticker.png");


		boosterNames = BoosterManager.getLevelBoosters(LevelManager.getCurrentLevel());
		activePositions = new Vec3[boosterNames.length];
		activeScales = new float[boosterNames.length];
		slotPositions = new Vec3[boosterNames.length];
		icons = new Bitmap[boosterNames.length];
		iconPositions = new Vec3[boosterNames.length];
		titles = new TextBox[boosterNames.length];
		descriptions = new TextBox[boosterNames.length];
		slotTimers = new Timer[boosterNames.length];
		slotTargets = new int[boosterNames.length];
		activated = new boolean[boosterNames.length];

		GameAssets.loadBoosters();
		initSlotEffects();

		createViews();

		panelFx.setFrameLooped(AnalyticsTracker.stateIdOf("legendary"), true);

		owned = new boolean[boosterNames.length];
		animated = !AnalyticsTracker.isReducedMotion();

		// Only with ads enabled can the last slot be replaced, slots count as owned and the
		// variant 5 clips be used.
		if (AdManager.adsEnabled)
		{
			pickLastBooster();
			for (int i = 0; i < owned.length; i++)
			{
				owned[i] = BoosterManager.isLockedBooster(boosterNames[i]);
			}

			// Any slot that is hidden or owned switches the clips to variant 5.
			for (int i = 0; i < boosterNames.length; i++)
			{
				boolean hidden = BoosterManager.isHiddenBooster(boosterNames[i]);
				if (!hidden && !owned[i])
				{
					hidden = false;
				}
				else
				{
					hidden = true;
				}
				if (hidden)
				{
					idleState = IDLE_STATE_5;
					inState = IN_STATE_5;
					outState = OUT_STATE_5;
				}
			}
		}


		createBoosterButtons();
		createButtons();

		touchArea = new ScaledRect(0, 0, 0, 0);


		Bitmap.restoreKind();
		// Length of the start transition, which onCreate restarts and onShow watches.
		transitionTimer = new Timer(1.5f);
	}


	/**
	 * Outside mode 3, replaces the last slot with a booster from BoosterManager.pickRandomBooster,
	 * passing the boss-level flag; an empty id keeps the level's own booster. Any pick except
	 * "deadlyJump" gets the golden panel, numbered by the last slot's 1-based index, so with three
	 * slots it is "panel3".
	 */
	public final void pickLastBooster()
	{
		if (LevelManager.getCurrentLevel().getMode() != 3)
		{
			boolean withMonsters = LevelManager.isBossLevel(LevelManager.getCurrentLevel().getMode());
			String chosenId = BoosterManager.pickRandomBooster(withMonsters);
			if (!chosenId.equals(""))
			{
				boosterNames[boosterNames.length - 1] = chosenId;
				if (!chosenId.equals("deadlyJump"))
				{
					hasGoldenPanel = true;
					goldenPanelIndex = boosterNames.length;
				}
			}
		}
	}
}
