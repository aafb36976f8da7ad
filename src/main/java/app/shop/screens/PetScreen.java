/*
 * Lists pet items in a single scrolling row using ShopScreen.buildItems with the ids under key
 * "11" and images from the pet folder. onEnter resets each card and plays its "pets" sticker
 * animation.
 */
package app.shop.screens;

import app.offers.StickerCard;
import game.core.Scene;
import game.core.SkeletonButton;

public class PetScreen extends ShopScreen
{
	public PetScreen(int index, Scene p) {
		super(index, p);

		buildItems("Images/GUI/shop/pet/", 11);
	}

	@Override public void onEnter()
	{
		for (SkeletonButton item : items) {
			item.setState(0);

			StickerCard btn = (StickerCard) item;
			btn.playStickerAnim("pets");
			btn.anim.update();
			btn.anim.update();
		}
	}

	@Override public void onAnimationEnd(int animationId) { }

	@Override public void onEvent(int eventId, float value, String text) { }

	@Override public void onExit() { }
}
