/*
 * Shows the fruit pack offers as a paged grid of cards, with an optional watch-ad bar along the
 * bottom. The constructor fills two id orderings. buildBundles then picks one depending on whether
 * "removeAds" is active, drops the daily pack once it is recorded, and lays out the cards. The ad
 * bar is only created when ads are not disabled. draw, update and touchDown also skip it once ads
 * are removed, so those checks must stay in step with its creation.
 */
package app.shop.screens;

import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids;
import app.offers.DailyPack;
import app.offers.StickerCard;
import app.offers.Shop;
import app.core.AnimationController;
import app.core.Bitmap;
import collections.ObjectList;
import game.core.Scene;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.Vec3;
import app.collider.AdBanner;
import e.b.a.u.r.e_2;

public class FruitPackScreen extends ShopScreen
{
	/**
	 * Only the ad-free ordering includes fruitPack6, so the best-value sticker appears only when
	 * ad removal was bought.
	 */
	public ObjectList<String> freePackIds, adFreePackIds;
	public int rowY;
	public AnimationController bottomBar;
	public AdBanner adBox;

	public FruitPackScreen(int index, Scene p)
	{
		super(index, p);

		freePackIds = new ObjectList<>();
		freePackIds.add("fruitPack1");
		freePackIds.add("dailyFruitPack");
		freePackIds.add("fruitPack2");
		freePackIds.add("fruitPack3");
		freePackIds.add("fruitPack4");
		freePackIds.add("fruitPack5");

		adFreePackIds = new ObjectList<>();
		adFreePackIds.add("fruitPack5");
		adFreePackIds.add("fruitPack6");
		adFreePackIds.add("dailyFruitPack");
		adFreePackIds.add("fruitPack1");
		adFreePackIds.add("fruitPack2");
		adFreePackIds.add("fruitPack3");
		adFreePackIds.add("fruitPack4");

		// Must run after both lists are filled, since buildBundles reads them and may shrink them.
		buildBundles();

		// watch bar (at the bottom)
		GameAssets.loadWatchAdAnimation();
		if (!AdManager.adsDisabled) {
			bottomBar = new AnimationController(this, GameAssets.watchAdAnimation);
			adBox = new AdBanner(bottomBar.skeleton);
			bottomBar.skeleton.setX(GameManager.screenWidth*0.05f);
			bottomBar.skeleton.setY(GameManager.screenHeight*0.03f);
		}

		// Faster than the base 0.01, so leftover scroll momentum decays more quickly.
		scrollSpeed = 0.04f;
	}

	@Override public void onEnter()
	{
		for (SkeletonButton item : items) {
			item.setState(0);

			StickerCard btn = (StickerCard) item;
			btn.playStickerAnim("bundles");
			btn.anim.update();
			btn.anim.update();
		}

		if (!AdManager.adsDisabled) {
			bottomBar.setFrame(Ids.UiIds.BOTTOM_BAR_FRAME, -1);
		}
	}

	@Override public void draw(e_2 batch)
	{
		super.draw(batch);
		if (!AdManager.adsDisabled && !AdManager.adsRemoved) AnimationController.applyDefault(batch, bottomBar.skeleton);
	}

	@Override public void touchDown(int id, int x, int y)
	{
		super.touchDown(id, x, y);
		// A tap on the bar's "watchAdBox" region requests a rewarded video. The base touchDown
		// still runs first, so the same touch can also start a drag.
		if (!AdManager.adsDisabled && !AdManager.adsRemoved && adBox.getTouchedTag(x, y).equals("watchAdBox")) {
			AdManager.tryShowRewardedVideo("fruits", true, "BundleScreen", null, null);
		}
	}


	@Override public void update()
	{
		super.update();
		if (!AdManager.adsDisabled && !AdManager.adsRemoved) {
			bottomBar.update();
			adBox.update();
		}
	}

	public final void buildBundles()
	{
		boolean purchasedAds = Shop.isItemActive("removeAds");
		DailyPack dailyPack = (DailyPack) Shop.getItem("dailyFruitPack");
		// The ids are removed from the fields themselves, so the daily pack stays out of any later
		// call too.
		if (dailyPack.recorded) {
			freePackIds.remove("dailyFruitPack");
			adFreePackIds.remove("dailyFruitPack");
		}

		String[] bundleIds = purchasedAds ? adFreePackIds.toArray() : freePackIds.toArray();

		Vec3 focus = new Vec3(GameManager.screenWidth / 2, (GameManager.screenHeight / 2) - 100);

		// three cards per row, two rows per page; each page starts three columns further right
		int column = 0, rows=0, inPage=0, required=3;

		items = new SkeletonButton[bundleIds.length];
		for (int i = 0; i < bundleIds.length; i++)
		{
			String itemId = bundleIds[i];
			String imgName = Shop.getPreviewName(itemId);

			Bitmap preview = null;
			if (imgName != null && !imgName.isEmpty())
				preview = new Bitmap("Images/GUI/shop/bundles/" + imgName + ".png");

			// x = 405 * (page * 3 + 1 + column) + centre x, so page 0 uses multipliers 1 to 3 and
			// page 1 uses 4 to 6. rowY is 0 for the first row and 300 for the second.
			items[i] = StickerCard.newSimpleCard(i, (270 * 1.5f) * ((((rows) * 3) + 1) + column) + focus.x, rowY + focus.y,
				this, preview, Shop.getCategory(itemId), Shop.getDescription(itemId), true);

			StickerCard bundle = (StickerCard) items[i];
			bundle.setHint(itemId);
			String bundleQty = Shop.getItem(itemId).getPackQuantity();
			String bundleUnit = Shop.getItem(itemId).getPackQuantityExtra();
			String bundleTotal = Shop.getItem(itemId).getLevelName(0, 0);

			bundle.setOtherValue(bundleQty, "|");
			bundle.setTotal(bundleTotal, "|");
			bundle.setUnit(bundleUnit, "|");

			switch (itemId)
			{
				case "fruitPack5": bundle.showPopularSticker(); break;
				case "fruitPack6": bundle.showBestValue(); break;
				default: bundle.clearBestValue2();
			}

			// After every third card the column wraps and the following cards move to the second
			// row.
			if (++column % required == 0)
			{
				rowY = 300;
				column = 0;
			}

			if (++inPage == 6)
			{
				rowY = 0;
				rows += 1;
				inPage = 0;
			}
		}

		firstItem = items[0];

		// rightmost card bounds the scrolling
		rows += 1;
		// For p pages this gives index 6p - 4, the third card of the last page's top row. With 8
		// packs, rows is 1 after the loop and 2 after the increment, so slot = 3 * 3 - 1 = 8,
		// which is clamped to 7, the last card.
		int slot = ShopScreen.toPageSlot(rows) * 3 - 1;

		int max = items.length - 1;
		if (slot >= max) slot = max;
		lastItem = items[slot];

	}

	@Override public void onAnimationEnd(int animationId) { }

	@Override public void onEvent(int eventId, float value, String text) { }

	@Override public void onExit() { }
}
