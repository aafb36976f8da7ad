/*
 * Maps game product names to store ids and back for in-app purchases, and runs billing calls on
 * new threads. initProducts must run first: it fills the two static maps that getIapIds, storeIdOf
 * and startPurchase read, choosing India-suffixed store ids when AdManager.indiaRegion is set.
 * startPurchase resolves a product to its store id, buys it on a new thread and answers through
 * RequestDispatcher. processPurchase buys or restores by store id and grants the full game or
 * subscription rewards. Both threads write the shared lastPurchase and responseCode.
 */
package app.core;

import app.debug.Debug;
import app.gameplay.SubscriptionScreen;
import app.offers.ItemRequest;
import app.offers.PackManager;
import app.offers.ProductConfig;
import app.offers.RequestDispatcher;
import app.offers.Shop;
import com.game.platform.billing.BillingManager;
import com.game.platform.billing.PurchaseResult;
import com.engine.services.util.AppUtils;
import game.assets.AdManager;
import game.core.GameManager;

public class IapManager {

	/**
	 * Store id to product name, holding every id initProducts adds; productToStoreId holds only
	 * sumi, paddu and the six fruit packs.
	 */
	public static CustomMap<String, String> storeIdToProduct;
	public static CustomMap<String, String> productToStoreId;
	/**
	 * Written by whichever purchase thread finished last, so its value belongs to that call.
	 */
	public static PurchaseResult lastPurchase;
	public static int responseCode;
	
	public static String fullGameId = "full_game";
	/**
	 * processPurchase compares its purchaseType argument with these two; any other string calls
	 * neither purchase nor restore, leaving lastPurchase from the previous call.
	 */
	public static final String restoreType = BillingManager.typeName(1);
	public static final String purchaseType = BillingManager.typeName(0);
	/**
	 * Set on a code-103 grant or any 105 failure, and never cleared in this class.
	 */
	public static boolean iapErrorFlag = false;

	/**
	 * Either flag value stores a persistent marker under its own key, and both AdManager flags are
	 * set in both cases.
	 */
	public static void recordGamePurchase(boolean subscription) {
		 
		if (!subscription)
			StorageManager.writeValue("gamePurchase", "true");
		else{
			StorageManager.writeValue("gamePurchaseSub", "true");
		}
		
		AdManager.adsShownNow = true;
		AdManager.gamePurchased = true;
	}

	/**
	 * Reads the code from BillingManager again rather than the cached responseCode; for example
	 * 104 gives RESPONSE_NOT_OWNED and 200 gives "Unknown response : 200".
	 */
	public static String responseMessage() {
		switch (BillingManager.getResponseCode()) {
		case 101:
			return "RESPONSE_OK";

		case 102:
			return "RESPONSE_USER_CANCELLED";

		case 103:
			return "RESPONSE_NOT_CONSUMED";

		case 104:
			return "RESPONSE_NOT_OWNED";

		case 105:
			return "RESPONSE_FAILED";

		default:
			return "Unknown response : " + BillingManager.getResponseCode();

		}
	}

	/**
	 * Only productToStoreId values are returned, such as fruitpack1_india in the India region, so
	 * ids held only in storeIdToProduct never reach this list.
	 */
	public static String[] getIapIds() {
		Object[] values = productToStoreId.valueArray();
		String[] ids = new String[values.length];

		for (int i=0; i<values.length; i++) {
			ids[i] = (String) values[i];
			Debug.log("IAP=> getIapIds " + ids[i]);
		}
		
		return ids;
	}

	/**
	 * Fills the product-to-store-id and store-id-to-product maps.
	 */
	public static void initProducts() {

		// Both maps are rebuilt on each call, so calling again after the region flag changes
		// replaces every id.
		productToStoreId = new CustomMap<String, String>();
		storeIdToProduct = new CustomMap<String, String>();
		

		productToStoreId.put("sumi", "sumi");

		productToStoreId.put("paddu", "paddu");
		
		// The region flag picks India-suffixed store ids for the six fruit packs.
		if (AdManager.indiaRegion)
		{
			productToStoreId.put("fruitPack1", "fruitpack1_india");
			productToStoreId.put("fruitPack2", "fruitpack2_india");
			productToStoreId.put("fruitPack3", "fruitpack3_india");
			productToStoreId.put("fruitPack4", "fruitpack4_india");
			productToStoreId.put("fruitPack5", "fruitpack5_india");
			productToStoreId.put("fruitPack6", "fruitpack6_india");
		}
		else
		{
			productToStoreId.put("fruitPack1", "fruitpack1");
			productToStoreId.put("fruitPack2", "fruitpack2");
			productToStoreId.put("fruitPack3", "fruitpack3");
			productToStoreId.put("fruitPack4", "fruitpack4");
			productToStoreId.put("fruitPack5", "fruitpack5");
			productToStoreId.put("fruitPack6", "fruitpack6");
		}

		
		// Entries added only in this direction can be mapped back to a product after a purchase,
		// and startPurchase finds their store id here (storeIdOf), as getIapIds doesn't query them.
		storeIdToProduct.put("infinitelives", "infiniteLives");

		storeIdToProduct.put("doublefruit", "doubleFruit");

		storeIdToProduct.put("removeads", "removeAds");

		storeIdToProduct.put("doubledamage", "doubledamage");

		storeIdToProduct.put("bossrush", "bossrush");
		
		storeIdToProduct.put("ghostjump", "ghostjump");

		storeIdToProduct.put("bonustimes", "bonusTimes");

		storeIdToProduct.put("50off", "50%Off");

		storeIdToProduct.put("beginnerpack", "beginnerPack");

		storeIdToProduct.put("adventurerpack", "adventurerPack");

		storeIdToProduct.put("explorerpack", "explorerPack");

		storeIdToProduct.put("bigsaverpack", "bigSaverPack");

		storeIdToProduct.put("sumipack", "sumiPack");

		storeIdToProduct.put("wandererpack", "wandererPack");

		storeIdToProduct.put("utilitypack", "utilityPack");

		storeIdToProduct.put("goldenfruitsupplypack", "goldenFruitSupplyPack");

		storeIdToProduct.put("goldenfruitdeal1", "goldenFruitDeal1");

		storeIdToProduct.put("fruitdeal1", "fruitDeal1");

		storeIdToProduct.put("utilitydeal", "utilityDeal");

		storeIdToProduct.put("dailycombodeal", "dailyComboDeal");

		storeIdToProduct.put("fruitdeal2", "fruitDeal2");

		storeIdToProduct.put("goldenfruitdeal2", "goldenFruitDeal2");

		storeIdToProduct.put("weekendcombodeal", "weekendComboDeal");

		storeIdToProduct.put("weekendgoldenfruitdeal1", "weekendGoldenFruitDeal1");

		storeIdToProduct.put("weekendfruitdeal1", "weekendFruitDeal1");

		storeIdToProduct.put("weekendutilitydeal", "weekendUtilityDeal");

		storeIdToProduct.put("fruitSupplyPack", "fruitssupplypack");
		
		storeIdToProduct.put("weekly_ja3", "weekly_ja3");
		storeIdToProduct.put("monthly_ja3", "monthly_ja3");
		storeIdToProduct.put("quarter_ja3", "quarter_ja3");
		storeIdToProduct.put("annual_ja3", "annual_ja3");
		
		storeIdToProduct.put("infinitestonebooster", "infiniteStone");

		// The full game id maps to whatever ProductConfig.gameMode holds when this runs.
		storeIdToProduct.put(fullGameId, ProductConfig.gameMode);

		storeIdToProduct.put("sumi", "sumi");

		storeIdToProduct.put("paddu", "paddu");
		
		if (AdManager.indiaRegion)
		{
			storeIdToProduct.put("fruitpack1_india", "fruitPack1");

			storeIdToProduct.put("fruitpack2_india", "fruitPack2");

			storeIdToProduct.put("fruitpack3_india", "fruitPack3");

			storeIdToProduct.put("fruitpack4_india", "fruitPack4");

			storeIdToProduct.put("fruitpack5_india", "fruitPack5");

			storeIdToProduct.put("fruitpack6_india", "fruitPack6");
			
			storeIdToProduct.put("goldenfruitpack1_india", "goldenFruitPack1");

			storeIdToProduct.put("goldenfruitpack2_india", "goldenFruitPack2");

			storeIdToProduct.put("goldenfruitpack3_india", "goldenFruitPack3");

			storeIdToProduct.put("goldenfruitpack4_india", "goldenFruitPack4");

			storeIdToProduct.put("goldenfruitpack5_india", "goldenFruitPack5");

			storeIdToProduct.put("goldenfruitpack6_india", "goldenFruitPack6");
			
			storeIdToProduct.put("dailyfruitpack_india", "dailyFruitPack");

			storeIdToProduct.put("dailygoldenfruitpack_india", "dailyGoldenFruitPack");
			
			storeIdToProduct.put("starterpack_india", "starterPack");
			
			storeIdToProduct.put("supersaverpack_india", "superSaverPack");
			
			storeIdToProduct.put("paddupack_india", "padduPack");
			
			storeIdToProduct.put("supplyPackIndia", "fruitsupplypack_india");
		}
		else
		{
			storeIdToProduct.put("fruitpack1", "fruitPack1");

			storeIdToProduct.put("fruitpack2", "fruitPack2");

			storeIdToProduct.put("fruitpack3", "fruitPack3");

			storeIdToProduct.put("fruitpack4", "fruitPack4");

			storeIdToProduct.put("fruitpack5", "fruitPack5");

			storeIdToProduct.put("fruitpack6", "fruitPack6");

			storeIdToProduct.put("goldenfruitpack1", "goldenFruitPack1");

			storeIdToProduct.put("goldenfruitpack2", "goldenFruitPack2");

			storeIdToProduct.put("goldenfruitpack3", "goldenFruitPack3");

			storeIdToProduct.put("goldenfruitpack4", "goldenFruitPack4");

			storeIdToProduct.put("goldenfruitpack5", "goldenFruitPack5");

			storeIdToProduct.put("goldenfruitpack6", "goldenFruitPack6");
			
			storeIdToProduct.put("dailyfruitpack", "dailyFruitPack");

			storeIdToProduct.put("dailygoldenfruitpack", "dailyGoldenFruitPack");
			
			storeIdToProduct.put("starterpack", "starterPack");
			
			storeIdToProduct.put("supersavepack", "superSaverPack");
			
			storeIdToProduct.put("paddupack", "padduPack");
			
		}
		
	}

	/** The store id that storeIdToProduct maps to this product, or null. */
	public static String storeIdOf(String product) {
		// Linear scan, so when several ids share a product the first key in keyArray order wins; a
		// null product throws.
		for (Object id : storeIdToProduct.keyArray()) {
			if (product.equals(storeIdToProduct.get((String) id))) return (String) id;
		}
		return null;
	}

	/**
	 * Reads only Shop's active state, not the stored purchase markers.
	 */
	public static boolean hasRemovedAds() {
		if (!Shop.isItemActive("removeAds"))
			return false;
		else
			return true;
		
	}

	public static void startPurchase(final ItemRequest object, final String payload) {

		// Debug and skip modes answer 101, which responseMessage names RESPONSE_OK, without
		// calling billing.
		if (Debug.debugMode || AdManager.skipPurchases) {
			RequestDispatcher.respond(object, 101);
			return;
		}
		
		// Direct entries win, else the reverse scan runs: outside India "fruitPack2" gives
		// "fruitpack2" and "removeAds" gives "removeads", while an unknown name yields null.
		final String storeId = productToStoreId.containsKey(object.itemName) ? productToStoreId.get(object.itemName) : storeIdOf(object.itemName);
		Debug.logTagged("IAP request made : " + storeId, (short) 1);
		
		// Anything thrown while starting the thread or showing the loading indicator is only
		// printed.
		try{
			
			// BillingManager.purchase runs on its own thread, and the caller gets the result only
			// through RequestDispatcher.respond.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
						lastPurchase = BillingManager.purchase(storeId, payload,true);
						
						if (lastPurchase == null)
							Debug.log("iapPurchase null ");

						// The payload is set even when purchase returned null.
						object.setPayload(lastPurchase);
						AnalyticsTracker.hideLoading();

						responseCode = BillingManager.getResponseCode();
						Debug.log(" IAPResponse = " + responseCode);
						RequestDispatcher.respond(object, responseCode);
						
						try
						{
							// Pack items refresh only for a completed, non-pending purchase, using
							// the product name mapped back from the store id; failures here are
							// caught after the response has already been sent.
							if (lastPurchase != null && !lastPurchase.pending)
								PackManager.refreshPackItems(storeIdToProduct.get(storeId));
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
				}
			}).start();
			
			AnalyticsTracker.showLoading(GameManager.screenWidth / 2,
					GameManager.screenHeight / 2);
		}
		catch(Exception e){
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		} catch (Throwable t){
			t.printStackTrace();
		}
		

	}

	// Post-purchase processing
	public static void processPurchase(final String productId, final String payload,final String purchaseType) {

		try{
			
			// productId here is a store id, compared directly with fullGameId and the subscription
			// ids.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					 
						if (purchaseType.equals(IapManager.purchaseType)){
							lastPurchase = BillingManager.purchase(productId, payload,true);
						}else if (purchaseType.equals(restoreType)) {
							lastPurchase = BillingManager.restore(productId, payload);
						}
						responseCode = BillingManager.getResponseCode();

							// Success means the returned purchase carries the same product id: the
							// full game is recorded as a non-subscription purchase, and a
							// subscription is completed before its reward is granted.
							if (lastPurchase != null && lastPurchase.productId.equals(productId)) {
								Debug.logTagged("IAPManager Success for " + productId + " response code " + responseMessage() + "  IAP Response " + IapManager.responseCode, (short)1);
								// Purchase was for the Full Game
								if (productId.equals(fullGameId)) {
									recordGamePurchase(false);
									
	
								}
	
								if (SubscriptionScreen.isSubscriptionId(productId)){
									Debug.print("purchase 1");
									SubscriptionScreen.onPurchaseComplete(productId);
									SubscriptionScreen.grantSubscriptionReward(productId);
								}
							} 
							
							else if (lastPurchase != null && responseCode == 103) {
								iapErrorFlag = true;
								
								try
								{
									if (productId.equals(fullGameId))
										recordGamePurchase(false);
										
									if (SubscriptionScreen.isSubscriptionId(productId)){
										Debug.print("purchase 2");
										SubscriptionScreen.onPurchaseComplete(productId);
										SubscriptionScreen.grantSubscriptionReward(productId);
									}
								}
								catch(Exception e2)
								{
									// Grant failures are only logged.
									try {
										Debug.log("Error while Fullfilling");
									} catch (Exception e1) {
										e1.printStackTrace();
										Debug.log("Error in Consume");
									}
								}
								
							}
							
							else if (responseCode == 105 && !AppUtils.isInternetAvailable()){
								iapErrorFlag = true;
								AnalyticsTracker.showMessage("Jungle Adventures Run",  "Please connect to the Internet to continue");
							}else if (responseCode == 105) {
								iapErrorFlag = true;
								
							}
					
				}
			}).start();
				
		}catch(Throwable t){
			t.printStackTrace();
		}
		

	}

}
