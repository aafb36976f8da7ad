/*
 * Builds the utility shop as the same paged grid of animated cards used for power-ups, from the
 * ids under key "5" and the utilities image folder. On entry each card is reset and animated. The
 * remove-ads card is marked as bought when ads are already removed or adsShownNow is set. Its
 * refreshPrices marks every card except "50%Off" as purchased before setting it up for purchase
 * again.
 */
package app.shop.screens;

import game.assets.AdManager;
import app.offers.StickerCard;
import app.offers.ProductConfig;
import app.offers.Shop;
import app.core.Bitmap;
import app.core.IapManager;
import game.core.Scene;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.Vec3;

public class UtilityScreen extends ShopScreen
{
	public UtilityScreen(int index, Scene p)
	{
		super(index, p);

		// three cards per row, two rows per page; each page starts three columns further right
		int cols=0,rowY=0,rows=0,inPage=0,columns=3;

		String[] bundleIds = ProductConfig.dialogResponses.get("5");

		Vec3 focus = new Vec3(GameManager.screenWidth / 2, (GameManager.screenHeight / 2) - 100);

		items = new SkeletonButton[bundleIds.length];
		int i;
		for (i = 0; i < bundleIds.length; i++) {
			String imgName = Shop.getPreviewName(bundleIds[i]);

			Bitmap preview = null;
			if (imgName != null && !imgName.equals(""))
				preview = new Bitmap("Images/GUI/shop/utilities/" + imgName + ".png");

			String imgLoop = Shop.getIconName(bundleIds[i]);
			items[i] = StickerCard.newAnimatedCard(i, (270 * 1.5f) * ((((rows) * 3) + 1) + cols) + focus.x, rowY + focus.y,
				this, preview, imgLoop, Shop.getCategory(bundleIds[i]), Shop.getDescription(bundleIds[i]), false);

			items[i].setHint(bundleIds[i]);
			((StickerCard) items[i]).clearBestValue();
			((StickerCard) items[i]).clearBestValue2();

			if (++cols % columns == 0) {
				cols = 0;
				rowY = 300;
			}

			if (++inPage == 6) {
				rows += 1;
				rowY = 0;
				inPage = 0;
			}
		}

		// rightmost card bounds the scrolling
		rows += 1;
		// With 7 utilities, rows is 1 after the loop and 2 after the increment, so slot = 3 * 3 -
		// 1 = 8, which is clamped to 6, the lone card on the second page.
		int slot = ShopScreen.toPageSlot(rows) * 3 - 1;

		int max = items.length - 1;
		if (slot >= max) slot = max;

		firstItem = items[0];
		lastItem = items[slot];
		scrollSpeed = 0.04f;
	}

	@Override public void onEnter()
	{
		for (SkeletonButton item : items) {
			item.setState(0);

			StickerCard btn = (StickerCard) item;
			btn.playStickerAnim("powerUp_utilities");

			btn.anim.update();
			btn.anim.update();

			// Failures here are printed and swallowed, so one bad lookup does not stop the
			// remaining cards from being reset.
			try {
				if (((StickerCard) item).itemId.equals("removeAds")) {
					if (AdManager.adsRemoved || AdManager.adsShownNow) {
						// The product is looked up through the store id "removeads", not through
						// the card's own "removeAds" id.
						Shop.getItem(IapManager.storeIdToProduct.get("removeads")).markPurchased();
						((StickerCard) item).markPurchasedYellow();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override public void onAnimationEnd(int animationId) { }

	@Override public void refreshPrices() {
		for (SkeletonButton item : items) {
			switch (((StickerCard) item).itemId) {
				case "50%Off": break;
				default:
					((StickerCard) item).markPurchased();
					((StickerCard) item).setItemForPurchase(((StickerCard) item).itemId);
			}
		}
	}

	@Override public void onEvent(int eventId, float value, String text) { }

	@Override public void onExit() { }
}
