/*
 * Holds the game's global flags and runs scene switching, ad gating, startup and remote-config
 * handling, mostly through static members. onAppStart registers one AdManager instance as the
 * listener for both AdEvents and TutorialFlags. It then calls initGame to set up the worker pool,
 * and startGameAds loads saved progress and decides whether ads are suppressed. changeScene tears
 * down the current scene and either builds the next one through createScene or requests an ad and
 * leaves the target in lastSceneId for onReturnFromAd. tryShowRewardedVideo stores the reward name
 * and callback that onRewardedVideoComplete uses, and onRemoteConfigFetched overwrites the caps
 * and volumes the other methods read.
 */
package game.assets;

import app.booster.BoosterManager;
import app.offers.BuildQueue;
import app.offers.PackManager;
import app.offers.ProductConfig;
import app.offers.Shop;
import app.offers.ShopScreen;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import com.game.assets.progress.ProgressSettings;
import app.game.progress.SaveManager;
import app.game.progress.Stash;
import app.reward.RewardTracker;
import app.gameplay.CreditsView;
import app.gameplay.DownloaderView;
import app.gameplay.GameplayScreen;
import app.gameplay.LevelSelectDebugScreen;
import app.gameplay.LevelSelectIsland;
import app.gameplay.MenuView;
import app.gameplay.SplashScreen;
import app.gameplay.StoryScreen;
import app.gameplay.SubscriptionScreen;
import app.gameplay.TutorialScreen;
import app.enemy.state.EnemyEntity;
import app.screen.levelclear.LimitedTimerOfferScreen;
import game.core.AdsRemover;
import game.core.AssetFiles;
import game.core.Scene;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.ResourceRegistry;
import game.core.ViewChanger;
import app.collider.CollisionManager;
import game.ui.dialog.DialogAssets;
import com.game.core.sync.CloudSync;
import app.debug.Debug;
import com.engine.services.App;
import com.game.platform.ads.AdListener;
import com.game.platform.ads.TutorialFlags;
import app.campaign.Analytics;
import com.game.platform.gpgs.GooglePlayConnector;
import com.game.platform.services.remote.config.AdEvents;
import com.game.platform.services.remote.config.RemoteConfig;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventParams;
import com.game.platform.utils.notifications.NotificationScheduler;
import app.core.AnalyticsTracker;
import app.core.GameApp;
import app.core.IapManager;
import collections.ObjectList;
import app.core.StorageManager;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only onAppStart creates an instance, which serves as the ad and remote-config callback target;
 * all other state is static.
 */
public class AdManager implements AdListener, AdEvents.Listener {

	public static boolean startupDone;
	/**
	 * Recreated empty by each initGame call.
	 */
	public static LinkedHashSet<String> pendingTags;
	public static boolean adChangesEnabled;
	/**
	 * Replaced by initGame, which shuts the previous pool down first.
	 */
	public static ExecutorService workerPool;
	/**
	 * Set by tryShowRewardedVideo, read by onRewardedVideoComplete, and cleared by initGame.
	 */
	public static Disposable rewardCallback;
	public static boolean debugAds;
	public static boolean adsActive;
	public static int levelCap = 50;
	/**
	 * True means ad requests are skipped: changeScene and startGameAds request TutorialFlags slots
	 * only while it is false, and TutorialFlags is enabled whenever it is true.
	 */
	public static boolean adsShownNow;
	public static boolean adsDisabled;
	public static boolean bundleLoaded;
	public static boolean forceNoAds;
	/**
	 * Cleared by the connectGooglePlay thread when it finishes.
	 */
	public static boolean GPGSConnecting;
	public static float gameSpeed = 1f;
	public static boolean drawOrderEnabled;
	/**
	 * Written by the loadAssetBundles worker thread and read by the runnable that thread posts.
	 */
	public static String bundleResponse;
	public static String[] bundleNames;
	public static boolean adsBlocked;
	public static boolean pendingFlag;
	public static Boolean adFree = Boolean.FALSE;
	public static Boolean adFreeFlag2 = Boolean.FALSE;
	public static Boolean gpgsConnected = Boolean.FALSE;
	public static Boolean rewardReady = Boolean.FALSE;
	/**
	 * Name that onRewardedVideoComplete grants; tryShowRewardedVideo stores it.
	 */
	public static String rewardName = null;
	/**
	 * onAppStart uses this as the id of the first reminder notification, and the two ids below for
	 * the second and third.
	 */
	public static int GPGSAchievementId = 10010;
	public static int morningNotificationId = 10011;
	public static int eveningNotificationId = 10111;
	// The newest scene built (Scene sets it in its constructor).
	public static Scene currentScene = null;
	public static boolean remoteFlag = false;
	public static boolean soundRunnablesEnabled = true;
	public static boolean worldSelectOnThread = true;
	public static boolean menuOnThread = true;
	public static boolean loadingAds = false;
	public static boolean showingAd = false;
	public static boolean rewardPending = false;
	public static boolean videoPending = false;
	public static boolean interstitialPending = false;
	public static boolean bannerPending = false;
	public static float jumpSoundVolume = 1f;
	public static float fruitSoundVolume = 1f;
	public static boolean loadedFlag = false;
	/**
	 * Scene id that changeScene stores before it may defer the switch to an ad; onReturnFromAd
	 * switches to it.
	 */
	public static int lastSceneId = -1;
	/**
	 * Set from the remote config key interstitalLevelCap; updateAdState and startGameAds compare
	 * the unlocked level against it.
	 */
	public static int interstitialLevelCap = 0;
	public static int rewardedLevelCap = 0;
	public static boolean gpgsSignedIn = false;
	public static boolean gpgsReady = false;
	// Flags the screens, shop and assets read; nothing here sets them, so they stay off unless a
	// screen does (the subscription tiers lastSceneTag weekly, gpgsConnected monthly, adsFlagN
	// quarterly, adsFlagO annual; pauseScreenActive; levelSelectActive; gamePurchased).
	public static boolean facebookMode, adsReady, adsSuppressed, adsRemoved, adsUnavailable, iapEnabled,
			useCustomAds, goldenAppleMode, restartLoading, pauseScreenActive, levelSelectActive, impressionsDisabled,
			useJa3Controls, lastSceneTag, adsFlagN, adsFlagO, fallbackAds, adsEnabled, starterPackEnabled,
			adFreeMode, adsPaused, offlineMode, offerStickerVariant, adShowing, indiaRegion, testMode, touchLocked,
			adsHidden, isDemo, suppressed, gamePurchased, skipPurchases, infiniteAmmoAll, debugMode, testAds,
			levelTwoFiveDone, indiaShopEnabled, iapCacheError, promoEnabled, currencyEnabled, isDragging, initialized,
			showLevelClearRewards, ADS_ON, sumiStarterPackEnabled, halloweenEventActive, forceUnlock;

	/**
	 * tryShowRewardedVideo calls this before any ad check, so every attempt is logged, even when
	 * ads are disabled.
	 */
	public static void sendRewardedAdEvent(String placement) {
		EventParams config = new EventParams();
		config.put("place", placement);
		Analytics.logEvent("rewarded_ad", config, false);
	}

	/**
	 * Only queues the change on the current canvas, so currentCanvas must not be null here. The
	 * spinner is centred at half the screen width, with 0.7 of screenHeight as its second argument.
	 */
	public static void showLoadingScreen(int nextSceneID) {
		// No loading spinner for the splash screen
		if (nextSceneID != 516) {
			AnalyticsTracker.showLoadingSpinner(GameManager.screenWidth / 2, (int) (GameManager.screenHeight * 0.7f));
		}
		GameManager.currentScene.setPendingAction(nextSceneID);
	}

	/**
	 * The id is stored before the switch, even for unknown ids; an id missing from the switch
	 * leaves currentScene as it was, which after changeScene is null.
	 */
	public static void createScene(int nextScene) {
		GameManager.currentSceneId = nextScene;

		switch (nextScene) {
			case 508:
				GameManager.currentScene = new MenuView();
				break;
			case 500:
				GameManager.currentScene = new GameplayScreen();
				break;
			case 502:
				GameManager.currentScene = new CreditsView();
				break;
			case 504:
				GameManager.currentScene = new TutorialScreen();
				break;
			case 506:
				GameManager.currentScene = StoryScreen.createNextScreen();
				break;
			case 333:
				GameManager.currentScene = new SubscriptionScreen();
				break;
			case 515:
				GameManager.currentScene = new ShopScreen();
				break;
			case 516:
				GameManager.currentScene = new SplashScreen();
				break;
			case 522:
				GameManager.currentScene = new DownloaderView();
				break;
			case 523:
				GameManager.currentScene = new LevelSelectIsland();
				break;
			case 524:
				GameManager.currentScene = new LevelSelectDebugScreen();
				break;
			default:
				break;
		}

		// Every scene except 523 (LevelSelectIsland) refreshes the best pack.
		if (nextScene != 523) {
			PackManager.showBestPack();
		}

		// Platform resources are released for every scene except the splash (516), the
		// level-select island (523) and the shop (515); for example, 500 builds GameplayScreen,
		// refreshes the pack and then releases them.
		if (nextScene != 516 && nextScene != 523 && nextScene != 515) {
			GameApp.instance.platform.releaseResources();
		}
	}

	/**
	 * Order matters: the ad state is refreshed first so the branches below see current values, and
	 * the previous scene's id is saved before that scene is torn down.
	 */
	public static void changeScene(int nextScene) {
		updateAdState();

		Scene prevCanvas = GameManager.currentScene;
		PackManager.setSelectedLevel(prevCanvas.sceneId);
		GameManager.screenState = prevCanvas.sceneId;

		// currentScene stays null from here until createScene runs, so onAdDownloaded and
		// onAdDownloadFailed skip the scene during teardown and while no new scene has been built.
		GameManager.currentScene = null;
		AdsRemover.resetState();
		ResourceRegistry.disposeAll();
		LimitedTimerOfferScreen.getInstance().clearOffer();

		prevCanvas.onBack();

		// Asks the VM to collect the disposed resources; the JVM may ignore the request.
		System.gc();
		// The scene is opened from onReturnFromAd when an ad is shown instead
		lastSceneId = nextScene;

		// Leaving gameplay for the menu (508): while ads are not suppressed and the start or
		// middle slot is available, an ad is requested and the menu is left to onReturnFromAd;
		// otherwise the menu is built now.
		if (prevCanvas instanceof GameplayScreen && nextScene == 508) {
			if (!adsShownNow && TutorialFlags.isAvailable("start")) {
				TutorialFlags.markShown("start");
				TutorialFlags.request("start");
			} else if (!adsShownNow && TutorialFlags.isAvailable("middle")) {
				TutorialFlags.markShown("middle");
				TutorialFlags.request("start");
			} else {
				createScene(nextScene);
			}
		} else if (nextScene != 506 && nextScene != 500) {
			createScene(nextScene);
		} else {
			// For 506 and 500, the scene waits only when ads are not suppressed and the middle
			// slot is available at the second check; every other combination reaches createScene.
			// For example, with start available but middle not, the first block requests ads and
			// an else branch still builds the scene.
			if (!adsShownNow && TutorialFlags.isAvailable("start")) {
				TutorialFlags.markShown("start");
				TutorialFlags.request("middle");
				TutorialFlags.request("end");
			}
			if (!adsShownNow && TutorialFlags.isAvailable("middle")) {
				TutorialFlags.markShown("middle");
				TutorialFlags.request("middle");
				TutorialFlags.request("end");
			} else if (!adsShownNow && !TutorialFlags.wasShown("start") && !TutorialFlags.wasShown("middle") && !TutorialFlags.isAvailable("middle")) {
				TutorialFlags.request("middle");
				createScene(nextScene);
			} else {
				createScene(nextScene);
			}
		}
	}

	/**
	 * adsShownNow becomes true when ads were bought away or the unlocked level is still below
	 * interstitialLevelCap; for example, with a cap of 5 and no purchase, level 3 gives true and
	 * level 5 gives false.
	 */
	public static void updateAdState() {
		adsShownNow = IapManager.hasRemovedAds() || LevelManager.getUnlockedLevel() < interstitialLevelCap;

		if (adsShownNow) {
			TutorialFlags.enable();
		} else {
			TutorialFlags.disable();
		}
	}

	/**
	 * Connects on a new thread so the caller is not blocked; the shouldConnectGPGS preference
	 * defaults to true, and a status code of 3 stores false so later calls skip connecting.
	 */
	public static void connectGooglePlay() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				boolean shouldConnectGPGS = Boolean.parseBoolean(StorageManager.readValue("shouldConnectGPGS", "true"));
				if (shouldConnectGPGS) {
					System.out.print("connecting. gpgs...................");
					int statusCode = GooglePlayConnector.connect();
					System.out.print("status code is...................." + statusCode);
					if (statusCode == 3) {
						StorageManager.writeValue("shouldConnectGPGS", "false");
					}
				}
				// Cleared whenever the thread finishes normally, whether or not it connected.
				GPGSConnecting = false;
			}
		}).start();
	}

	/**
	 * Reads the stored bundle list, whose entries are split by | and whose first comma field is
	 * the bundle name, then asks the server for current versions on a new thread. For example,
	 * forest,3|desert,1 gives the query value forest.zip|desert.zip. Nothing happens if the
	 * preference is missing or the extracted-bundles check fails.
	 */
	public static void loadAssetBundles() {
		// Cleared before each request; the check below skips a null reply.
		bundleResponse = null;
		String fileNameWithVersion = StorageManager.readValue("preloaded_assets_bundles", null);
		if (fileNameWithVersion != null && e.b.a.i.e.e("assets_bundles_extracted").d()) {
			String[] itemsFilesPackPairs = GeometryUtils.splitString(fileNameWithVersion, "|");
			String fileNames = "";
			if (itemsFilesPackPairs.length > 0) {
				for (int i = 0; i < itemsFilesPackPairs.length; i++) {
					String[] itemsFilesPack = GeometryUtils.splitString(itemsFilesPackPairs[i], ",");
					// The last name gets no trailing separator.
					if (i != itemsFilesPackPairs.length - 1)
						fileNames += itemsFilesPack[0] + ".zip|";
					else
						fileNames += itemsFilesPack[0] + ".zip";
				}
			}
			final String itemsFileNames = fileNames;

			new Thread(new Runnable() {

				@Override
				public void run() {
					String query;
					if (e.b.a.i.a.getType() != e.b.a.c_2.a_2.Desktop) {
						query = AppUtils.encodeParams(AppUtils.getDeviceParams());
					} else {
						// Desktop builds send fixed package and version parameters instead of
						// device data.
						query = "&packageName=com.example.jungleadventuresrun&appVersion=100";
					}
					String url = "http://assets.example/RemoteAssets/getAssetBundle.php";
					query += "&bundleName=" + itemsFileNames;
					query += "&initialize=true";

					bundleResponse = AnalyticsTracker.postRequest(url, query);

					// Read the preferences and list the bundles that were extracted
					String itemsFilesPack = StorageManager.readValue("preloaded_assets_bundles", null);
					if (itemsFilesPack != null && e.b.a.i.e.e("assets_bundles_extracted").d()) {
						// The preference is read and split again here, on the worker thread, so
						// the bundle names come in the same order as in the query.
						String[] itemsFilesPackPairs = GeometryUtils.splitInto(itemsFilesPack, "|", new ObjectList<>());
						String[] objects = new String[itemsFilesPackPairs.length];
						if (itemsFilesPackPairs.length > 0) {
							for (int i = 0; i < itemsFilesPackPairs.length; i++) {
								String[] itemsFilesPack2 = GeometryUtils.splitInto(itemsFilesPackPairs[i], ",", new ObjectList<>());
								objects[i] = itemsFilesPack2[0];
							}
						}

						e.b.a.i.a.s(new Runnable() {
							@Override
							public void run() {
								String response = bundleResponse;
								// Skips the check when there is no reply or when the reply is one
								// of the server's empty or error strings.
								if (response != null && !response.equalsIgnoreCase("Bundle Name not defined") && !bundleResponse.equalsIgnoreCase("") && !bundleResponse.equalsIgnoreCase("null")) {
									bundleResponse = bundleResponse.trim();
									String[] stringArray = GeometryUtils.splitString(bundleResponse, ",");
									// Check if existing bundles are outdated
									for (int i = 0; i < objects.length; i++) {
										if (AssetFiles.bundles.exists(objects[i])) {
											// Checksums are matched to bundles by position, and a
											// bundle without an entry is compared with an empty
											// string; with bundles [forest, desert] and the reply
											// abc, forest is compared with abc and desert with an
											// empty string.
											String serverChecksum = (i < stringArray.length ? stringArray[i] : "");
											String localChecksum = AssetFiles.bundles.getVersion(objects[i]);

											// Any mismatch deletes the local copy of that bundle.
											if (!localChecksum.equals(serverChecksum)) {
												// Delete the local bundle
												AssetFiles.bundles.remove(objects[i]);
											}
										}
									}
								}
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * The real connection check runs only when AnalyticsTracker reports a network is available;
	 * otherwise this returns true without checking.
	 */
	public static boolean hasInternetForAds() {
		if (AnalyticsTracker.isNetworkAvailable()) {
			return AppUtils.hasInternetConnection();
		}
		return true;
	}

	public static void restartMusic() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				SoundBank.playInBackground(SoundBank.toSoundId("audio/sfx/background"), false);
			}
		});
		e.b.a.i.a.s(t);
	}

	/**
	 * Returns 0 when ads are disabled, 1 without internet, 2 when no video is available
	 * and 3 when a video is shown.
	 */
	public static int tryShowRewardedVideo(String reward, boolean doesNotSkipAds, String placement, EventParams additionalAnalyticsData, Disposable callback) {
		// The analytics call is wrapped so a logging failure never stops the ad attempt.
		try {
			sendRewardedAdEvent(placement);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (AdManager.adsDisabled) {
			return 0;
		}

		if (!AdManager.hasInternetForAds()) {
			// doesNotSkipAds only decides whether the player sees an alert; the return code is the
			// same either way.
			if (doesNotSkipAds) {
				AnalyticsTracker.showAlert("No Internet Connection", "Please Connect to Internet.");
			}
			return 1;
		}

		// The reward name and callback are stored before the availability check, so they stay set
		// even when 2 is returned.
		AdManager.rewardName = reward;
		rewardCallback = callback;
		// Two slots alternate: showing from video1 requests video2 as the next preload, and
		// showing from video2 requests video1; when neither is available, video1 is requested and
		// 2 is returned.
		if (TutorialFlags.isAvailable("video1")) {
			Debug.info("//**  Showing video1 for reward = " + reward);
			TutorialFlags.markShown("video1");
			TutorialFlags.request("video2");
		} else {
			if (!TutorialFlags.isAvailable("video2")) {
				TutorialFlags.request("video1");
				if (doesNotSkipAds) {
					AnalyticsTracker.showAlert("No Video", "Sorry No Video Available try after sometime.");
				}
				return 2;
			}
			Debug.info("//** Showing video2");
			TutorialFlags.markShown("video2");
			TutorialFlags.request("video1");
		}
		return 3;
	}

	public static void onAppStart() {
		System.out.println("STORAGE READING ROBIN" + StorageManager.readValue("robin", "NOPE"));

		// This single instance receives both ad events and TutorialFlags callbacks, so the
		// interface methods below run on it.
		AdManager adManager = new AdManager();
		AdEvents.register(adManager);

		if (debugAds) {
			Debug.printBuildInfo();
		}

		TutorialFlags.setListener(adManager);

		// initGame runs before the effect scene is built and before notifications are scheduled.
		initGame();
		GameManager.currentScene = EffectFactory.createEffect();

		// Old reminders are cancelled except when platformType is 1, and new ones are scheduled on
		// every platform, so each launch restarts their delays.
		if (App.platformType != 1) {
			NotificationScheduler.cancel(GPGSAchievementId);
			NotificationScheduler.cancel(morningNotificationId);
			NotificationScheduler.cancel(eveningNotificationId);
		}

		String[] bodyTextSet = new String[]{"Your Adventure Awaits! Come back and finish your adventure.", "Addu has encountered a boss fight and needs your help!",
				"Addu is very hungry, come and feed him some fruits.", "Come back! Addu needs your help finish his journey!"};

		// Reminders after one, two and three days
		String s = bodyTextSet[new Random().nextInt(4)];
		NotificationScheduler.schedule(GPGSAchievementId, 86400000L, "Jungle Adventures Run", s);
		String s2 = bodyTextSet[new Random().nextInt(4)];
		NotificationScheduler.schedule(morningNotificationId, 172800000L, "Jungle Adventures Run", s2);
		String s3 = bodyTextSet[new Random().nextInt(4)];
		NotificationScheduler.schedule(eveningNotificationId, 259200000L, "Jungle Adventures Run", s3);

		try {
			EventParams configParams = App.configParams;
			if (configParams != null) {
				Object[] keys = configParams.keys();
				int length = keys.length;
				// Scans up to the first dynamic key; the result is not used
				for (int i = 0; i < length && !((String) keys[i]).contains("dynamic_"); i++) {
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		PackManager.showBestPack();

		// An anrCrashed value left by an earlier run is logged once and then removed, and only
		// when the start is not clean.
		if (!AnalyticsTracker.isCleanStart()) {
			String crashTime = AppUtils.getStringPref("anrCrashed", "na");

			if (!crashTime.equals("na")) {
				AppUtils.removePref("anrCrashed");
				EventParams config = new EventParams();
				config.put("crash_time", crashTime);
				Analytics.logEvent("anrCrashConfirmedFromStorage", config, false);
			}
		}
	}

	/**
	 * May run more than once: the previous pool is shut down, which lets queued tasks finish but
	 * accepts no new ones, before a fresh four-thread pool replaces it; any stored reward callback
	 * is dropped.
	 */
	public static void initGame() {
		if (workerPool != null) {
			workerPool.shutdown();
		}
		workerPool = Executors.newFixedThreadPool(4);
		pendingTags = new LinkedHashSet<>();
		rewardCallback = null;

		// Draw ordering is enabled only for platforms 0 and 6.
		drawOrderEnabled = AnalyticsTracker.getPlatform() == 0 || AnalyticsTracker.getPlatform() == 6;

		RewardTracker.checkDailyReward();

		BuildQueue.init();

		DialogAssets.load();
		gameSpeed = 1f;
	}

	/**
	 * Saved data and products are loaded, and LevelManager is started, before the unlocked level
	 * is read, so the ad decision below uses loaded progress.
	 */
	public static void startGameAds() {

		FruitCounter.load();
		IapManager.initProducts();
		Shop.initShop();
		ProductConfig.reset();
		PackManager.init();
		SaveManager.load();
		Stash.load();
		Inventory.load();
		BoosterManager.loadBoosters();

		CollisionManager.registerDefaultLayers();

		LevelManager.startMode(1);
		SaveManager.loadCollections();
		BuildQueue.load();

		// Here adsShownNow is true when ads were removed and the unlocked level exceeds
		// interstitialLevelCap, or in debug mode; for example, with a cap of 5 and ads removed,
		// level 7 gives true and level 5 gives false.
		adsShownNow = (IapManager.hasRemovedAds() && LevelManager.getUnlockedLevel() > interstitialLevelCap) || AdManager.debugAds;

		// forceNoAds implies adsDisabled, and adsDisabled forces adsShownNow, so either flag
		// suppresses the ad requests below.
		if (forceNoAds) {
			adsDisabled = true;
		}

		if (adsDisabled) {
			adsShownNow = true;
		}

		if (adsShownNow) {
			TutorialFlags.enable();
		} else {
			TutorialFlags.disable();
		}

		Debug.log("disable Ads" + adsShownNow, (short) 1);

		// With ads on, the start, video1 and nativeAd1 slots are requested up front so that
		// changeScene and tryShowRewardedVideo can find them available.
		if (!adsShownNow) {

			TutorialFlags.request("start");

			TutorialFlags.request("video1");

			TutorialFlags.request("nativeAd1");
		}

		if (!forceNoAds) {
			Shop.refreshIapCache();
		}

		try {

			// When ads are off, the removeads product is applied; any exception from the lookup or
			// from apply is printed and ignored.
			if (adsDisabled || adsShownNow) {
				Shop.getItem(IapManager.storeIdToProduct.get("removeads")).apply();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean isInternetAvailable() {
		return hasInternetForAds();
	}

	@Override
	public void onVideoSkipped() {
		Debug.info("//** User Skipped Video");
	}

	@Override
	public void onReturnFromAd() {
		Debug.log("onReturnFromAdEvent ", (short) 1);
		// Cloud sync runs on its own thread so the scene switch below is not delayed; its failures
		// are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CloudSync.sync();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
		// Opens the scene that changeScene stored when it deferred the switch for an ad.
		ViewChanger.changeView(lastSceneId);
	}

	@Override
	public void onRewardedVideoComplete() {
		// The reward is granted only when a name was stored, but the callback runs whenever one is
		// set.
		String reward = rewardName;
		if (reward != null) {
			SaveManager.grantReward(reward);
			SoundBank.playInBackground(SoundBank.toSoundId("audio/sfx/reward"), false);
		}
		// The callback's dispose() is its reward handler (LevelClearScreen adds the fruits there).
		Disposable callback = rewardCallback;
		if (callback != null) {
			callback.dispose();
		}
	}

	@Override
	public void onAdShown() {
		Debug.log("onadshown", (short) 1);
	}

	@Override
	public void onRemoteConfigFetched() {
		System.out.println("Remote Config Fetch Success " + RemoteConfig.getKeys());
		try {
			// Printing is guarded so a failure there does not stop the values below from being
			// applied.
			for (String s : RemoteConfig.getKeys()) {
				System.out.println("Key " + s + "-" + RemoteConfig.getValue(s));
			}
		} catch (Exception ex) {
			System.out.println("Failed To print Key-value pairs");
		}
		// Boolean.parseBoolean gives true only for true, ignoring case, so any other value turns
		// these features off.
		adChangesEnabled = Boolean.parseBoolean(RemoteConfig.getValue("adChanges"));
		EnemyEntity.loadDifficultyModifiers();
		ProgressSettings.applyRemoteConfig();
		soundRunnablesEnabled = Boolean.parseBoolean(RemoteConfig.getValue("soundRunnables"));
		worldSelectOnThread = Boolean.parseBoolean(RemoteConfig.getValue("worldSelectOnThread"));
		menuOnThread = Boolean.parseBoolean(RemoteConfig.getValue("menuOnThread"));
		// parseInt and parseFloat throw on a non-numeric value, and every field after the failing
		// one keeps its earlier value.
		interstitialLevelCap = Integer.parseInt(RemoteConfig.getValue("interstitalLevelCap"));
		jumpSoundVolume = Float.parseFloat(RemoteConfig.getValue("jump_sound_vol"));
		fruitSoundVolume = Float.parseFloat(RemoteConfig.getValue("fruit_taken_sound_vol"));
		rewardedLevelCap = Integer.parseInt(RemoteConfig.getValue("rewardedLevelCap"));
	}

	@Override
	public void onAdDownloaded(String tag) {
		Debug.info("onAdDownloadEvent(" + tag + ")");
		// While changeScene has cleared currentScene, the event is dropped.
		Scene canvas = GameManager.currentScene;
		if (canvas != null) {
			// The scene hears ad downloads through its onEvent(String) hook and failures through onLeave.
			canvas.onEvent(tag);
		}
	}

	@Override
	public void onAdDownloadFailed(String tag) {
		Scene canvas = GameManager.currentScene;
		if (canvas != null) {
			canvas.onLeave(tag);
		}
		Debug.info("onAdDownloadFailed(" + tag + ")");
	}

	@Override
	public void onAdClicked() {
	}

	@Override
	public void onAdEvent(EventParams params) {
	}

	@Override
	public void onRemoteConfigFetchFailed() {
	}
}
