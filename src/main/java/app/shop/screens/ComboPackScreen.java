/*
 * Builds a single horizontal row of combo bundle cards from the id list stored under key "6" in
 * ProductConfig.dialogResponses. It places them the same way as ShopScreen.buildItems, but also
 * binds each card's sticker slot to its id. onEnter then resets every card and restarts its
 * "bundles" sticker animation.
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

public class ComboPackScreen extends ShopScreen
{

	public ComboPackScreen(int index, Scene p) {
		super(index, p);

		buildItems("Images/GUI/shop/comboPacks/", 6);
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
	}

	@Override public void onAnimationEnd(int animationId) { }

	/**
	 * Cards sit 405 px apart (270 * 1.5), starting at screen centre, so card 2 lands at centre x +
	 * 810. lastItem is the final card, which clampScroll uses as the right scroll bound.
	 */
	@Override public void buildItems(String basePath, int layout)
	{
		String[] bundleIds = ProductConfig.dialogResponses.get(String.valueOf(layout));

		Vec3 focus = new Vec3(GameManager.screenWidth / 2, (GameManager.screenHeight / 2) + 50);

		items = new SkeletonButton[bundleIds.length];
		for (int i = 0; i < bundleIds.length; i++) {
			String itemId = bundleIds[i];
			String imgName = Shop.getPreviewName(itemId);

			Bitmap preview = null;
			if (imgName != null && !imgName.isEmpty())
				preview = new Bitmap(basePath + imgName + ".png");

			items[i] = StickerCard.newCard(i,
				i * 270 * 1.5f + focus.x, focus.y,
				this, preview, Shop.getCategory(itemId), Shop.getDescription(itemId));

			items[i].setHint(itemId);

			StickerCard combo = (StickerCard) items[i];
			combo.setStickerSlot(itemId);
		}

		firstItem = items[0];
		lastItem = items[items.length - 1];
	}

	@Override public void onEvent(int eventId, float value, String text) { }

	@Override public void onExit() { }
}
