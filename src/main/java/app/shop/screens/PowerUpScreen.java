/*
 * Lays out power-up cards in the same paged three-by-two grid as the fruit pack screen, using the
 * ids under key "10". Each animated card pairs a preview image with a looping icon. Both
 * best-value markers are cleared on every card. The rightmost card of the last page becomes
 * lastItem, so clampScroll knows where scrolling must stop.
 */
package app.shop.screens;

import app.offers.StickerCard;
import app.offers.ProductConfig;
import app.offers.Shop;
import app.core.Bitmap;
import game.core.Scene;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.Vec3;

public class PowerUpScreen extends ShopScreen
{
	public PowerUpScreen(int index, Scene p)
	{
		super(index, p);

		// three cards per row, two rows per page; each page starts three columns further right
		int cols=0,rowY=0,rows=0,inPage=0,columns=3;

		String[] bundleIds = ProductConfig.dialogResponses.get("10");

		Vec3 focus = new Vec3(GameManager.screenWidth / 2, (GameManager.screenHeight / 2) - 100);

		items = new SkeletonButton[bundleIds.length];
		for (int i = 0; i < bundleIds.length; i++) {
			String imgName = Shop.getPreviewName(bundleIds[i]);

			Bitmap preview = null;
			// A null or empty preview name leaves the card without a preview bitmap instead of
			// loading a path with no file name.
			if (imgName != null && !imgName.equals(""))
				preview = new Bitmap("Images/GUI/shop/powerUps/" + imgName + ".png");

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
		// With 4 power-ups, rows ends at 1, so slot = 1 * 3 - 1 = 2, the last card in the top row.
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
		}
	}

	@Override public void onAnimationEnd(int animationId) { }

	@Override public void onEvent(int eventId, float value, String text) { }

	@Override public void onExit() { }
}
