/*
 * Runs a pack offer popup built on a skeleton animation. setPack must come first: it stores the
 * pack, loads and builds the scene, picks the looping frame for the pack label and restores the
 * persisted decline count. Each update eases slide toward slideTarget. Once a dismissal has slid
 * down to 0.1, update shows the current scene again and logs a dismiss event. render draws the
 * price and title at named bones, onTouch either buys or declines, and onDialogResult handles the
 * last-chance dialog that onTouch may open.
 */
package app.offers;

import game.core.BitmapFont;
import game.core.GameManager;
import game.core.GeometryUtils;
import app.collider.AdBanner;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import app.screen.levelclear.LimitedTimerOfferScreen;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.IapManager;
import app.core.StorageManager;
import com.engine.services.App;
import app.campaign.Analytics;
import com.engine.services.util.EventParams;

public class PackOffer implements AnimationListener {

	// state
	public boolean dismissing;
	/**
	 * setupPackItem targets 1 to bring the popup in, and every dismissal targets 0.
	 */
	public float slide;
	public float slideTarget;

	// scenes
	public AnimationController packScene;
	public AdBanner packAnimation;
	public BitmapFont parentScreen;
	public e.c.a.e_2 priceBone;
	public e.c.a.e_2 timeBone;

	// data
	public Countdown packData;
	/**
	 * Mirrors the stored "numberOfTimesDeclined" value: setPack loads it and onTouch writes it
	 * back, stopping at 3.
	 */
	public int declineCount;
	public boolean starterPack;
	/**
	 * Both flags are sent with every analytics event and are cleared in setPack and after a
	 * dismissal is logged.
	 */
	public boolean lastChancePopped = false;
	public boolean autoPopUp = false;

	public PackOffer(LimitedTimerOfferScreen timer) {

		lastChancePopped = false;
		autoPopUp = false;
	}

	public void initScene() {

		packScene = new AnimationController(this, GameAssets.extraAnimation15);
		// Centres the skeleton horizontally at 60% of the screen height.
		packScene.skeleton.r(GameManager.screenWidth / 2, GameManager.screenHeight * .6F);
		// onTouch hit-tests packAnimation to learn which named region was touched.
		packAnimation = new AdBanner(packScene.skeleton);

		// render anchors the price and title text to these two bones.
		priceBone = packScene.skeleton.a("bone3");
		timeBone = packScene.skeleton.a("time");
	}

	public final void resetGame() {
		// setPack calls this just before initScene builds the scene from GameAssets.
		GameAssets.loadLimitedOfferSkeleton();
	}

	public void trackEvent(PackEvent point) {

		try {

			EventParams params = new EventParams();
			params.put("pack", packData.label);

			// "NA" only marks a missing scene; an unmapped scene id gives an empty spot from
			// getScreenName.
			String screenName = "NA";
			if (null != GameManager.currentScene) {
				screenName = getScreenName(GameManager.currentScene.getPriority());
			}
			params.put("spot", screenName);
			params.put("removeAds", IapManager.hasRemovedAds());
			params.put("launchCount", App.launchCount);
			params.put("lastUnlockedLevelId", LevelManager.getUnlockedLevel());
			params.put("lastChancePop", lastChancePopped);
			params.put("isAutoPopUp", autoPopUp);

			Object[] keySet = params.keys();

			// Every parameter pair is printed before the event is logged.
			for (int i = 0; i < keySet.length; i++) {

				System.out.println("<<DYNAMIC_IAP>> Key " + keySet[i] + " Value " + params.get(keySet[i]));
			}

			// Each PackEvent maps to its own event name, and all of them carry the same
			// parameters.
			switch (point) {
			case IMPRESSION:
				System.out.println("<<DYNAMIC_IAP>> IMPRESSION");
				Analytics.logEvent("pack_impression", params, false);
				break;
			case CLICK:
				System.out.println("<<DYNAMIC_IAP>> CLICK");
				Analytics.logEvent("pack_click", params, false);
				break;
			case PURCHASE:
				System.out.println("<<DYNAMIC_IAP>> PURCHASE");
				Analytics.logEvent("pack_purchase", params, false);
				break;
			case DISMISS:
				System.out.println("<<DYNAMIC_IAP>> DISMISS");
				Analytics.logEvent("pack_dismiss", params, false);
				break;
			}

		} catch (Exception e) {
			// Any failure, such as packData still being null, is printed and swallowed, so
			// tracking never throws to the caller.
			e.printStackTrace();
		}
	}

	@Override
	public void onEvent(int eventId, float value, String text) {
	}

	@Override
	public void onAnimationEnd(int animationId) {
	}

	public void onDialogResult(int which, int requestType) {

		// 5656 is the id of the LAST CHANCE dialog that onTouch opens; only button index 0 acts.
		if (requestType == 5656) {
			if (which == 0) {

				// Buys through PackManager using the description, then slides the popup out.
				// lastChancePopped stays true until update logs the resulting dismiss.
				PackManager.purchasePack(packData.description);

				slideTarget = 0;
				dismissing = true;

				lastChancePopped = true;
			}
		}
	}

	// update

	public void render(e.b.a.u.r.e_2 batch) {

		// background
		AnimationController.applyDefault(batch, packScene.skeleton);

		// Price text is the pack's currency symbol followed by Shop.getCost for its label, trimmed
		// by formatTrimmed.
		String packPrice = Shop.getCurrencySymbol(packData.label) + " "
				+ GeometryUtils.formatTrimmed(Float.toString(Shop.getCost(packData.label, 100, 2)));
		parentScreen.drawCentered(batch, packPrice, priceBone.n(), priceBone.o(), 1.5F,
				-priceBone.k() - 90);

		String timerString = PackManager.getPackTitle(packData.description);
		// Subtracting half the measured width and half the line height centres the title on the
		// time bone.
		parentScreen.draw(batch, timerString, timeBone.n() - 
				parentScreen.measureWidth(timerString) * 1f/2,
				timeBone.o() - parentScreen.getLineHeight() * 1f/2, timeBone.i());

	}

	public void onTouch(final int pointerID, final int pointerType) {

		// A hit on the region named "boundingBox" reaches Shop.buyItem through
		// calculateCostFallback with price 100 and currency 2; any other touch is a decline.
		if (packAnimation.getCollidedName(pointerID, pointerType).equalsIgnoreCase("boundingBox")) {

			InsufficientFruitsDialog.calculateCostFallback(packData.label, 100, 2);

		} else {

			// Last-chance packs don't dismiss here; they wait for the answer in onDialogResult.
			if (PackManager.hasLastChancePack(packData.description)) {

				AnalyticsTracker.showDialog(5656, "LAST CHANCE",
						"This is the last chance to receive this offer. \n"
								+ " Are you sure you want to turn it down?",
						new String[] { "Yes", "No" });

				// Dropping 2 to 1 lets the counting below climb back to 2, so this decline doesn't
				// trigger DECLINED_THRICE.
				if (declineCount == 2) {
					declineCount--;
				}

			} else {
				slideTarget = 0;
				dismissing = true;
			}

			// Declines are counted only while AdManager.adFreeMode is set.
			if (!AdManager.adFreeMode) {
				return;
			}

			// Trace from 0: declines raise the count to 1 and then 2, and the third decline shows
			// the DECLINED_THRICE offer and stores 3, after which counting stops.
			if (declineCount < 3) {

				if (declineCount == 2) {
					PackManager.showOffer("DECLINED_THRICE");
				}

				declineCount++;

				// Persisted so that setPack restores the count for later packs.
				StorageManager.writeValue("numberOfTimesDeclined", "" + declineCount);
			}

		}
	}

	public final void setupPackItem() {

		// Starting at 0 with target 1 makes update slide the popup in.
		slide = 0;
		slideTarget = 1;
		dismissing = false;

		String id = packData.label;

		// Picks the looping frame by pack label; unknown labels fall back to the starterPack
		// frame.
		switch (id) {
		case "fruitSupplyPack":
			packScene.setFrameLooped(Ids.PackFrames.fruitSupplyPack, true);
			break;
		case "wandererPack":
			packScene.setFrameLooped(Ids.PackFrames.wandererPack, true);
			break;

		case "starterPack":
			// starterPackEnabled takes precedence over adFreeMode when both are set.
			if (AdManager.starterPackEnabled) {
				packScene.setFrameLooped(Ids.PackFrames.starterPackFree, true);
			}

			else if (AdManager.adFreeMode) {
				packScene.setFrameLooped(Ids.PackFrames.starterPackAlt, true);
			} else {
				packScene.setFrameLooped(Ids.PackFrames.starterPack, true);
			}
			break;

		case "padduPack":
			if (AdManager.adFreeMode) {
				packScene.setFrameLooped(Ids.PackFrames.padduPackAlt, true);
			} else {
				packScene.setFrameLooped(Ids.PackFrames.padduPack, true);
			}
			break;

		case "sumiPack":
			packScene.setFrameLooped(Ids.PackFrames.sumiPack, true);
			break;

		case "superSaverPack":
			if (AdManager.adFreeMode) {
				packScene.setFrameLooped(Ids.PackFrames.superSaverPackAlt, true);
			} else {
				packScene.setFrameLooped(Ids.PackFrames.superSaverPack, true);
			}
			break;

		case "utilityPack":
			packScene.setFrameLooped(Ids.PackFrames.utilityPack, true);
			break;

		case "skillsPack":
			packScene.setFrameLooped(Ids.PackFrames.skillsPack, true);
			break;

		case "bigSaverPack":
			packScene.setFrameLooped(Ids.PackFrames.bigSaverPack, true);
			break;

		case "supplyPackIndia":
			packScene.setFrameLooped(Ids.PackFrames.supplyPackIndia, true);
			break;

		// Daily
		case "dailyComboDeal":
			packScene.setFrameLooped(Ids.PackFrames.dailyComboDeal, true);
			break;

		// Weekend Combo
		case "weekendComboDeal":
			packScene.setFrameLooped(Ids.PackFrames.weekendComboDeal, true);
			break;

		// Weekend
		case "weekendGoldenFruitDeal1":
			packScene.setFrameLooped(Ids.PackFrames.weekendGoldenFruitDeal1, true);
			break;

		case "weekendFruitDeal1":
			packScene.setFrameLooped(Ids.PackFrames.weekendFruitDeal1, true);
			break;

		case "weekendUtilityDeal":
			packScene.setFrameLooped(Ids.PackFrames.weekendUtilityDeal, true);
			break;

		case "goldenFruitSupplyPack":
			packScene.setFrameLooped(Ids.PackFrames.goldenFruitSupplyPack, true);
			break;

		case "goldenFruitDeal1":
			packScene.setFrameLooped(Ids.PackFrames.goldenFruitDeal1, true);
			break;

		case "goldenFruitDeal2":
			packScene.setFrameLooped(Ids.PackFrames.goldenFruitDeal2, true);
			break;

			
		case "fruitDeal2":
			packScene.setFrameLooped(Ids.PackFrames.fruitDeal2, true);
			break;

			
		case "fruitDeal1":
			packScene.setFrameLooped(Ids.PackFrames.fruitDeal1, true);
			break;

		case "utilityDeal":
			packScene.setFrameLooped(Ids.PackFrames.utilityDeal, true);
			break;

		default:
			packScene.setFrameLooped(Ids.PackFrames.starterPack, true);
			break;
		}
	}

	public void setPack(Countdown packData) {
		
		autoPopUp = false;
		lastChancePopped = false;

		// packData must be stored first: setupPackItem reads its label here, and render and
		// trackEvent read it later.
		this.packData = packData;
		resetGame();
		initScene();

		// render draws all of its text with this font.
		this.parentScreen = GameAssets.whiteFont;
		setupPackItem();

		String declCount = StorageManager.readValue("numberOfTimesDeclined", "0");
		// A stored value that isn't an integer makes parseInt throw here.
		this.declineCount = Integer.parseInt(declCount);

		if (AdManager.starterPackEnabled && packData.label != null && packData.label.equals("starterPack")) {
			starterPack = true;
		} else {
			starterPack = false;
		}
	}

	public void update() {

		// Eases slide toward slideTarget with factor .1 on each call and applies it to the
		// skeleton before the animations advance.
		slide = GeometryUtils.lerp(slide, slideTarget, .1F);
		packScene.skeleton.i().u(slide);
		packScene.update();
		packAnimation.update();

		// dismissing is cleared first, so the scene is shown again and DISMISS is logged once per
		// dismissal.
		if (dismissing && slide <= .1) {

			dismissing = false;
			GameManager.currentScene.onShow();

			trackEvent(PackEvent.DISMISS);
			autoPopUp = false;
			lastChancePopped = false;
		}
	}

	/**
	 * Each value selects the analytics event name in trackEvent.
	 */
	public enum PackEvent {
		IMPRESSION, CLICK, PURCHASE, DISMISS;
	}

	public static String getScreenName(int screenId) {

		String screenName = "";

		// Ids 0 to 9 come from the scene's priority; any other id returns an empty string.
		switch (screenId) {
		case 0:
			screenName = "menu";
			break;
		case 1:
			screenName = "level_select";
			break;
		case 2:
			screenName = "character_select";
			break;
		case 3:
			screenName = "level_loading";
			break;
		case 4:
			screenName = "level_pause";
			break;
		case 5:
			screenName = "level_complete";
			break;
		case 6:
			screenName = "level_over";
			break;
		case 7:
			screenName = "help";
			break;
		case 8:
			screenName = "credits";
			break;
		case 9:
			screenName = "shop";
			break;

		}
		return screenName;
	}
}
