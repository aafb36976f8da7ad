/*
 * Loads the shop catalog from jsonFiles/shop.json, and optionally jsonFiles/shopIndia.json, into
 * the static items map keyed by product name. It then routes purchases through checks, requests,
 * result handling and delivery. buyItem asks the item for a purchase code, then either dispatches
 * an ItemRequest carrying the shared instance as callback or shows a dialog. onResult consumes
 * store payloads where needed and hands off to onPurchaseComplete, deliverPurchase and
 * BuildQueue.startBuild. refreshIapCache queries billing on a background thread, writes store
 * prices into items and reconciles held and revoked purchases. initShop must run before any item
 * lookup, because it sets items and instance.
 */
package app.offers;

import game.assets.AdManager;
import game.assets.SoundBank;
import app.gameplay.SubscriptionScreen;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import game.assets.Ids.InputIds;
import app.core.AnalyticsTracker;
import app.core.CustomMap;
import app.core.IapManager;
import app.core.IterCursor;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.Debug;
import game.core.Scene;
import game.core.GameManager;
import game.core.MapManager;
import com.game.platform.billing.BillingManager;
import com.game.platform.billing.PurchaseRecord;
import com.game.platform.purchases.OwnedItems;
import com.game.platform.report.PurchaseReporter;
import com.game.platform.util.DebugLog;

public class Shop implements RequestCallback {
	
	public static CustomMap<String, ShopItem> items;
	/**
	 * Set to 0.5 only in initShop, and only when the 50%Off item is active. getCost applies it to
	 * cost type 1 alone.
	 */
	public static float discountMultiplier = 1f;
	public static Shop instance;

	/**
	 * May be null. refreshUnlocks updates it only when its itemId matches the item just purchased.
	 */
	public static StickerCard listener;

	public static String getPriceFor(int currency, String itemName, int type) {

		return items.get(itemName).getLevelName(currency, type);
	}

	public static boolean hasItem(String itemName) {

		return items.containsKey(itemName);
	}

	public static boolean isOwned(String productName) {

		return items.get(productName).isConsumable();
	}
	public static boolean isItemActive(String product) {
		if(items.get(product) != null && items.get(product).purchased){
			return true;
		}
		return false;
	}
	public static boolean hasRemoveAds () {
		return isItemActive("removeAds");
	}
	/**
	 * BuildQueue calls this when a build's finish time passes, passing the entry's level as count,
	 * slot as cost and state as service. applyPurchase receives them as cost, then count, then
	 * service. Pending reports are sent on a new thread so the caller is not held up.
	 */
	public static void completePurchase(String itemName, int count, int cost, int service) {

		getItem(itemName).applyPurchase(cost, count, service);
		refreshUnlocks(itemName);
		new Thread(new Runnable() {

			@Override
			public void run() {
				PurchaseReporter.sendPending();

			}
		}).start();
	}

	/**
	 * Replaces dialogResponses and items before loading, so calling it again rebuilds the catalog
	 * from scratch.
	 */
	public static void initShop() {

		instance = new Shop();
		e.b.a.y.n val = new e.b.a.y.m()
				.parse(e.b.a.i.e.a("jsonFiles/shop.json"));
		ProductConfig.dialogResponses = new CustomMap<String, String[]>();
		items = new CustomMap<String, ShopItem>();
		// The main catalog passes true, so its category name lists go into dialogResponses. Items
		// from the second file are instead forced to enabled.
		loadItems(val, true);
		if (AdManager.indiaShopEnabled) {
			val = new e.b.a.y.m().parse(e.b.a.i.e.a("jsonFiles/shopIndia.json"));
			loadItems(val, false);
		}

		refreshItems();

		// Store prices arrive asynchronously. Until that thread finishes, the store price slots
		// keep whatever the catalog load gave them.
		if (!AdManager.offlineMode)
			refreshIapCache();

		if (Shop.isItemActive("50%Off"))
			discountMultiplier = 0.5f;
		if (isItemActive("doubleFruit"))
			Inventory.scoreMultiplier = 2;

	}

	/**
	 * Returns the checkPurchase code unchanged. Codes 1, 2 and 3 price the item through getCost
	 * and dispatch a request: code 1 passes the requested count and 1, code 2 passes 100 and 0,
	 * and code 3 passes 101 and 2.
	 */
	public static int buyItem(String itemName, int count, int cost, int slot) {

		int checkResult = checkPurchase(itemName, count, cost, slot);
		ItemRequest request = new ItemRequest(slot);
		switch (checkResult) {

		case 1:

			float itemCost = getCost(itemName, count, cost);
			request.configure(itemName, count, 1, cost,
					instance, itemCost);

			RequestDispatcher.dispatch(request);
			break;

		case 2:

			itemCost = getCost(itemName, count, cost);
			request.configure(itemName, 100, 0,
					cost, instance, itemCost);

			RequestDispatcher.dispatch(request);

			break;
		case 3:

			itemCost = getCost(itemName, count, cost);
			request.configure(itemName, 101, 2,
					cost, instance, itemCost);

			RequestDispatcher.dispatch(request);

			break;

		case 5:

			AnalyticsTracker
					.showDialog("Item Already Purchased", "Item Already Purchased.");
			break;

		case 15:

			// The message depends on the current life count: below 10 it states the limit of 10.
			if (SaveManager.getLives() < 10)
				AnalyticsTracker.showDialog("Can not buy",
						"Max lives carrying limit is 10.");
			else
				AnalyticsTracker.showDialog("Can not buy",
						"Max lives carrying limit reached.");

			break;

		case 4:

			// Items of other types clear the dialog's listener, record the item name and play the
			// denied sound. Their first argument is 1 when cost is nonzero and 0 when cost is 0.
			// Type 12 items only show the dialog, with 1.
			if (getItemType(itemName) != 12) {
				if (cost != 0) {
					InsufficientFruitsDialog.setListener(null);
					InsufficientFruitsDialog.pendingLabel = itemName;
					InsufficientFruitsDialog.showInsufficientDialog(
							1, getCost(itemName,
									count, cost));
				} else {
					InsufficientFruitsDialog.setListener(null);
					InsufficientFruitsDialog.pendingLabel = itemName;
					InsufficientFruitsDialog.showInsufficientDialog(
							0, getCost(itemName,
									count, cost));
				}
				SoundBank.playInBackground(InputIds.DENIED, false);
			} else
				InsufficientFruitsDialog.showInsufficientDialog(
						1, getCost(itemName,
								count, cost));
			break;

		case 12:

			AnalyticsTracker.showDialog("UPGRADE FULL", "Upgrade is FULL.");
			break;

		case 11:

			AnalyticsTracker.showDialog("Unlock Failed",
					"ONLY PLAYER RANK CAN UNLOCK IT.");
			break;

		default:
			break;

		}

		return checkResult;

	}

	public static void loadItems(e.b.a.y.n json, boolean fixedOrder) {

		// For each category index i and item index j, the item name is collected in order into
		// items_. createItem builds the item, and it is stored under that name.
		for (int i = 0; i < json.size; i++) {

			String[] items_ = new String[json.l(i).size];

			for (int j = 0; j < json.l(i).size; j++) {
				items_[j] = json.l(i).l(j).name;

				if (items_[j].equals("fruitSupplyPack"))

					items_[j] = items_[j];

				items.put(json.l(i).l(j).name,
						createItem(items_[j], json.m(json.l(i).name).l(j)));

				if (!fixedOrder)
					items.get(json.l(i).l(j).name).enabled = true;
			}

			// The key is the category number from parseCategory as a string; for example,
			// fruitPacks is stored under "3".
			if (fixedOrder)
				ProductConfig.dialogResponses.put(""
						+ parseCategory(json.l(i)), items_);
		}

	}

	/**
	 * Sets the level directly, with no cost and no build. onPurchaseComplete uses it for cost type
	 * 4.
	 */
	public static void grantItem (String itemName, int level) {

			getItem(itemName).setLevel(level);

	}

	public static void refreshUnlocks(String itemName) {

		if (listener != null) {

			if (listener.itemId.equals(itemName)) {

				listener.markPurchased();

				listener.setItemForPurchase(itemName);

			}

		}

		ShopScreen.resumeViews();


		try {

			// Set when some item that is not yet owned can be paid with the current currency.
			AdManager.adsBlocked = false;

			Object[] keys = items.keyArray();

			for (int i = 0; i < keys.length; i++) {

                String currentKey = (String) keys[i];

				ShopItem currentItem = getItem(currentKey);

				if ( !AdManager.adsBlocked) {
					// Leveled items are candidates while hasMoreLevels(0) holds. Items without
					// levels are priced at level 100 and are candidates only until purchased.
					int levelStart = 0;
					int type  = 1;

					if (currentItem.hasLevels(levelStart)) {

						if (currentItem.hasMoreLevels(levelStart))

							type = 0;

						else
							type = 1;

					} else {

						levelStart = 100;

						if (!currentItem.purchased)

							type = 0;
						else
							type = 1;
					}

					if (type == 0) {

						// A non-numeric price text throws here, and the outer catch ends the scan.
						// Example: a type-1 price of 50 with 80 of currency 1 sets the flag, and
						// the outer check then skips every remaining item.
						float cost1 = Float.parseFloat(
								currentItem.getPriceText(levelStart, 1));
						float cost0 = Float.parseFloat(
								currentItem.getPriceText(levelStart, 0));
						if (cost1 > 0 && (cost1 <= FruitCounter.getCurrency(1))) {
							AdManager.adsBlocked = true;
						} else if ((cost0 > 0  && (cost0 <= FruitCounter.getCurrency(0)))) {
							AdManager.adsBlocked = true;
						} else {
							AdManager.adsBlocked = false;
						}
					}
				}
			}
		}
		catch(Exception e) {

			e.printStackTrace();
		}

	}

	public static void setListener(StickerCard card) {

		listener = card;
	}
	/**
	 * Origins 1, 2 and 3 get a build time of 0 and no purchase sound in deliverPurchase.
	 */
	public static boolean isPackType(int orderId) {
		return orderId == 3 || orderId == 1 || orderId == 2;
	}
	/**
	 * costType becomes the build slot and requestOrigin becomes the entry state, which BuildQueue
	 * later hands back to completePurchase. recordPurchase runs even when startBuild returns early
	 * because the same item and level is already queued.
	 */
	public static void deliverPurchase (String itemId, int itemLevel, int costType, int itemTier, int requestOrigin) {
		recordPurchase(itemId, itemLevel);
		BuildQueue.startBuild(itemId, itemLevel, costType,
				(isPackType(requestOrigin)) ? 0 : getItem(itemId).getBuildTime(itemLevel, true, itemTier),requestOrigin);

		if (MapManager.getInstance() != null) {
			MapManager.getInstance().setEntitiesAlpha(8000);
		}
        if(!isPackType(requestOrigin))
		SoundBank.playInBackground(InputIds.PURCHASED, false);
	}
	/**
	 * Activates every item whose level is still 0.
	 */
	public static void refreshItems() {

		for (int i = 0; i < items.size(); i++) {

			for (IterCursor<String> iterator = items.keyIterator(); iterator
					.advance();) {

				if (items.get(iterator
						.getCurrent()).level == 0) {
					items.get(
							iterator.getCurrent()).activate();
				}
			}
		}

	}





	/**
	 * Appends name|level to the item's pack id list. Items whose getPackIds returns null are left
	 * unchanged.
	 */
	public static void recordPurchase(String itemName, int level) {

		ObjectList<String> packIds = Shop.getItem(itemName).getPackIds();

		if (packIds != null)

			packIds.add(itemName + "|" + level);

	}


	/**
	 * Set by the background thread in refreshIapCache. It stays null until a query returns.
	 */
	public static PurchaseRecord[] iapProducts;


	public static void refreshIapCache() {

		// A thread starts only while fetchingProducts is false, and the thread clears the flag
		// when it ends.
		if (!fetchingProducts)
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						iapProducts = BillingManager
								.queryPurchases(IapManager.getIapIds());
						float cost = 0f;
						boolean hasCostZero = false;

						for (int i = 0; iapProducts != null
								&& i < iapProducts.length; i++) {
							try {

								Debug.logInfo("READING PRODUCT:  "
										+ iapProducts[i]);

								// Product data is '@'-separated: store id at 1, price at 3, currency at 4.
								String data = iapProducts[i].getData();
								String[] fields = data.split("@");
								String price = formatPrice(fields[3]);
								String currency = fields[4];
								String productName = IapManager.storeIdToProduct
										.get(fields[1]);
								// Caches the raw record for each product under cachedInfo_
								// followed by the product name.
								StorageManager.writeValue(
										"cachedInfo_" + productName,
										data);

								// Slot 2 of both coinCost and gemCost receives the same parsed
								// store price.
								Shop.getItem(productName).coinCost.values[2] = Float
										.parseFloat(price);

								Shop.getItem(productName).gemCost.values[2] = Float
										.parseFloat(price);
								// INR is shown as "^"; any other currency code is shown as it is.
								getItem(productName).currencySymbol = (currency
										.equals("INR")) ? "^" : currency;
								cost += Float.parseFloat(price);
								if (Float.parseFloat(price) == 0) {
									hasCostZero = true;
								}
								DebugLog.log("item price added : "
										+ productName + " price : " + price);

								DebugLog.log("Product description added : "
										+ productName);

							} catch (Exception e) {
								e.printStackTrace();
								// A record that fails to parse sets the running total to 100, so
								// the zero-total test below cannot fire from the total alone.
								cost = 100f;

							}

						}


						for (PurchaseRecord purchaseRecord : iapProducts) {

							try {

								// Records without a token are treated as no longer held.
								// restoreType records revoke the subscription. Other items that
								// isOwned rejects are reset unless OwnedItems still lists the
								// store id, and they are reset anyway if that check throws.
								if (purchaseRecord.token == null) {

									String productName = IapManager.storeIdToProduct
											.get(purchaseRecord
													.productName);

									if (purchaseRecord.type.equals(
											IapManager.restoreType)) {

										SubscriptionScreen
												.revokeSubscription(productName);

									} else if (!isOwned(productName)) {
										DebugLog.log("revoking.."
												+ purchaseRecord
														.productName);
										try {
											if (!OwnedItems.ownedIds.contains(purchaseRecord
													.productName)) {
												getItem(productName)
														.resetPurchase();
											}
										} catch (Exception e) {
											getItem(productName)
											.resetPurchase();
											e.printStackTrace();

										}
									}

								}
							} catch (Throwable e) {
								e.printStackTrace();
							}

						}

						for (PurchaseRecord purchaseRecord : iapProducts) {
							// Each record has its own try, so one bad record does not stop the
							// others from being applied.
							try {

								String productName = IapManager.storeIdToProduct
										.get(purchaseRecord.productName);

								if (purchaseRecord.token != null) {

									// restoreType records complete the subscription. Other items
									// that isOwned rejects are marked purchased, and removeAds is
									// activated alongside them.
									if (purchaseRecord.type.equals(
											IapManager.restoreType)) {
										Debug.logMarker("purchase 3");
										SubscriptionScreen
												.onPurchaseComplete(productName);

									} else if (!isOwned(productName)) {
										DebugLog.log("Purchasing.."
												+ purchaseRecord
														.productName);
										getItem(productName).markPurchased();
										activateItem("removeAds");

									}
								}

							} catch (Throwable e) {
								e.printStackTrace();
							}

						}



						// Example: prices 0.99 and 0 give a nonzero total, but the zero price
						// alone sets hasCostZero and raises the error flag.
						if (cost == 0f || hasCostZero) {
							AdManager.iapCacheError = true;
						}

						if (iapProducts != null) {

							Debug.logInfo("IAP=> **IAP** Iap Caching successful  "
									+ iapProducts.length
									+ "   "
							);

						}
						fetchingProducts = false;
					}

					catch (Exception e) {
						fetchingProducts = false;
						Debug.logInfo("IAP=> *-*- Error While refreshing IAP cache");
						e.printStackTrace();
					}
				}
			}).start();
	}

	public static boolean fetchingProducts;

	public static boolean canBuy(String itemName) {

		return items.get(itemName).isLocked();
	}

	public static boolean isUnlockedAt(String itemName, int levelCost) {

		return getItem(itemName).hasMoreLevels(levelCost);
	}

	public static boolean isPurchased(String itemName) {

		return getItem(itemName).isConsumable();
	}

	public static void activateItem(String productName) {

		ShopItem item = getItem(productName);

		if (productName != null) {

			item.activate();
			item.markPurchased();
		}

	}

	public static ShopItem createItem(String productName, e.b.a.y.n val) {

		ShopItem item = null;

		// The category number of the node's parent chooses the class. Unmatched numbers, including
		// -999 for unknown names, get a plain ShopItem.
		int tier = parseCategory(val.parent);

		switch (tier) {
		case 2:

			item = new FruitPack(productName,tier);
			break;
		case 3:

			item = new FruitPack(productName,tier);
			break;

		case 4:

			item = new ShopPanel(productName,tier);
			break;

		case 5:

			item = new InfiniteItem(productName,tier);
			break;

		case 6:
		case 13:
		case 14:
		case 17:

			item = new ItemPackEffect(productName,tier);
			break;

		case 9:

			item = new RemoveAdsItem(productName,tier);
			break;

		case 10:

			item = new ItemEffect(productName,tier);
			break;

		case 12:

			item = new QuestItem(productName,tier);
			break;

		case 15:
		case 16:

			item = new DailyPack(productName,tier,val);
			break;

		default:

			item = new ShopItem(productName,tier);
			break;

		}
		item.populate(val, item.tier,val.m("ItemInfo"));
		return item;
	}


	/**
	 * Drops trailing zeros after the decimal point, and the point itself when nothing is left
	 * after it. Examples: 12.50 gives 12.5, 12.00 gives 12, and 12 is returned unchanged.
	 */
	public static String trimPrice(String price) {
		int index = price.indexOf(".");
		if (index < 0) {
			return price;
		}
		for(int i = price.length()-1;i > index;i--) {
			if(price.charAt(i)  != '0') {
				return price.substring(0,i+1);
			}
		}
		return price.substring(0,index);
	}
	public static String getFormattedValue(String itemName, int level, int tier) {

		return DurationUtil.formatDuration(getItem(itemName).getBuildTime(
				level, true, tier));
	}

	/**
	 * Keeps the span from the first digit to the last, then trims and removes commas. Example:
	 * "$1,299.00" becomes "1,299.00", then "1,299", then "1299".
	 */
	public static String formatPrice(String price) {
		int fromIndex = price.length()-1;
		int toIndex = 0;
		for(int i = 0 ; i < price.length() ; i++) {
			if(Character.isDigit(price.charAt(i))) {
				toIndex = i;
				break;
			}
		}
		for(int i = price.length()-1 ; i > 0 ; i--) {
			if(Character.isDigit(price.charAt(i))) {
				fromIndex = i;
				break;
			}
		}

		return trimPrice(price.substring(toIndex, fromIndex + 1)).replace(",", "");
	}

	public static String getPriceText(int level, String itemName) {

		return items.get(itemName).getCurrentName(level);
	}

	public static String getDescription(String itemName) {

		return items.get(itemName).getDisplayName();

	}

	public static String getBaseName(String itemName) {

		// Returns the text before the first '('. A name without '(' makes indexOf return -1, and
		// substring then throws.
		return itemName.substring(0, itemName.indexOf("("));
	}

	public static String getCurrencySymbol(String productName) {

		return getItem(productName).currencySymbol;
	}

	public static Shop getInstance() {

		return instance;
	}

	public static ShopItem getItem(String productName) {

		return items.get(productName);
	}

	public static int getItemType(String productName) {

		return getItem(productName).tier;
	}

	public static String getTitle(String productName) {

		return items.get(productName).note;
	}

	/**
	 * Example: price text 200 for cost type 1 with multiplier 0.5 gives 100. Cost type 2 in
	 * offline mode returns 0 without reading the price.
	 */
	public static float getCost(String productName, int count, int cost) {
	    if (cost == 2 && AdManager.offlineMode) return 0f;
		float mult = (cost == 1) ? discountMultiplier : 1;
		return Float.parseFloat(getItem(productName).getPriceText(count, cost)) * mult;
	}

	public static String getIconName(String productName) {

		return getItem(productName).productAnimation;
	}

	public static String getPreviewName(String productName) {

		return getItem(productName).productBitmap;

	}

	public static String getCategory(String productName) {
		return getItem(productName).description;
	}

	public static int checkPurchase(String itemName, int count, int cost, int slot) {

		// Returns 14 before any lookup. buyItem has no case for 14 and only returns it.
		if (itemName == null || count == -999)
			return 14;

		ShopItem item = getItem(itemName);

		return item.getPurchaseState(count, cost, slot);
	}

	public static int parseCategory(e.b.a.y.n val) {

		// Compares the node's name ignoring case. Any name not listed gives -999.
		if (val.name.equalsIgnoreCase("Character"))

			return 0;
		else if (val.name.equalsIgnoreCase("fruitPacks"))

			return 3;

		else if (val.name.equalsIgnoreCase("goldenFruitPacks"))

			return 2;

		else if (val.name.equalsIgnoreCase("utilities"))

			return 5;

		else if (val.name.equalsIgnoreCase("comboPacks"))

			return 6;

		else if (val.name.equalsIgnoreCase("limitedTimeOffers"))

			return 17;

		else if (val.name.equalsIgnoreCase("dailyDeals"))

			return 13;

		else if (val.name.equalsIgnoreCase("weekendDeals"))

			return 14;

		else if (val.name.equalsIgnoreCase("powerUps"))

			return 10;

		else if (val.name.equalsIgnoreCase("pet"))

			return 11;

		else if (val.name.equalsIgnoreCase("quickShop"))

			return 12;

		else if (val.name.equalsIgnoreCase("dailyGoldenFruitPack"))

			return 15;
		else if (val.name.equalsIgnoreCase("dailyFruitPack"))

			return 16;

		return -999;

	}
	@Override
	public void onResult(ItemRequest request, int status) {

		// Status 101 consumes the payload only for kind-2 requests of items that isPurchased
		// accepts, while 103 consumes it for any kind. Both statuses then deliver. 105 only logs,
		// and other statuses do nothing.
		switch (status) {
		case 101:

			if (isPurchased(request.itemName)
					&& request.kind == 2
					&& request.getPayload() != null) {
				BillingManager.consumePurchase(request.getPayload());
			}

			onPurchaseComplete(request);

			break;

		case 103:

			if (isPurchased(request.itemName)
					&& request.getPayload() != null) {
				BillingManager.consumePurchase(request.getPayload());
			}

			onPurchaseComplete(request);
			break;

		case 105:

			Debug.logInfo("IAP response failed for " + request.itemName);
			break;

		default:
			break;

		}

	}

	public void onPurchaseComplete(ItemRequest request) {
		if (AdManager.offlineMode) {
			Scene scene = GameManager.currentScene;
			// In offline mode, a thank-you dialog appears unless no scene is set or scene 500 is
			// current.
			if (scene != null && scene.sceneId != 500) {
				AnalyticsTracker.showDialog("Thank You",
						" purchase successful.");
			}
		}
		if (request.kind == 2)
			StorageManager.writeValue("IAP_PURCHASED_TIME_LAST",
					AnalyticsTracker.now() + "");

		// Cost types 0 to 2 call deliverPurchase with amount as level, cost as build slot, kind as
		// tier and requestId as origin. Type 4 only sets the level.
		switch (request.cost) {

		case 0:

			deliverPurchase(request.itemName, request.amount, 0, request.kind, request.requestId);
			break;
		case 1:

			deliverPurchase(request.itemName, request.amount, 1, request.kind, request.requestId);
			break;
		case 2:

			deliverPurchase(request.itemName, request.amount, 2, request.kind, request.requestId);
			break;
		case 4:
			grantItem(request.itemName, request.amount);
			break;

		default:
			break;
		}

		// Kind-2 requests, which also stored the purchase time above, turn on removeAds when it is
		// not already active.
		if (request.kind == 2) {

			if (!isItemActive("removeAds")) {
				activateItem("removeAds");
			}

		}

	}
}
