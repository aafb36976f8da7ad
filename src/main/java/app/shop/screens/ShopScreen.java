/*
 * Base for the shop's horizontally scrolling card screens. Subclasses fill items, firstItem and
 * lastItem, and this class updates, draws and scrolls them. Touch handling tracks a single
 * pointer, with id -999 meaning none. Dragging moves every card by a smoothed offset, scrollX.
 * update then pulls the row back with clampScroll when the first card's left edge or lastItem's
 * right edge passes a 95 px margin. Releasing the tracked touch after more than 10 px of drag hits
 * no card.
 */
package app.shop.screens;

import game.assets.AdManager;
import app.offers.StickerCard;
import app.offers.ProductConfig;
import app.offers.Shop;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.Callback;
import game.core.Scene;
import game.core.Button;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Vec3;
import e.b.a.u.r.e_2;

public abstract class ShopScreen implements AnimationListener, Callback
{
	public SkeletonButton firstItem;
	public SkeletonButton lastItem;
	public SkeletonButton[] items;

	public int screenId;

	public int touchId = -999;
	public float scrollX = 0.0f;
	public int lastTouchX, dragDistance;
	public boolean clearing = false;
	/**
	 * Rate at which scrollX decays toward zero inside the margins; subclasses raise it to 0.04.
	 */
	public float scrollSpeed = 0.01f;

	public ShopScreen(int index, Scene p)
	{
		this.screenId = index;

		lastTouchX = dragDistance = 0;
		touchId = -999;
		scrollX = 0.0f;
	}

	public void update()
	{
		for (SkeletonButton item : items) item.update();
		clampScroll(items, 0.1f);
	}

	public void render(e_2 batch)
	{
		draw(batch);
	}

	public void draw(e_2 batch)
	{
		for (SkeletonButton item : items) item.draw(batch);
	}

	public boolean getBadge()
	{
		for (SkeletonButton item : items) {
			if (((StickerCard) item).highlighted) return true;
		}
		return false;
	}

	public void resetPrices() {
		for (SkeletonButton item : items) ((StickerCard) item).setText(((StickerCard) item).itemId);
	}

	public void refreshPrices() {
		for (SkeletonButton item : items) ((StickerCard) item).setItemForPurchase(((StickerCard) item).itemId);
	}

	public void lockItems()
	{
		AdManager.restartMusic();
		// State 3 on the first card is taken to mean the whole screen is already locked, so the
		// loop is skipped.
		if (items[0].getState()==3) return;
		for (SkeletonButton item : items) item.setState(3);
	}

	public void clearItems()
	{
		if (clearing) return;
		clearing = true;
		items = null;
		clearing = false;
	}

	public void touchDown(int id, int x, int y)
	{
		if (touchId==-999) {
			touchId = id;
			lastTouchX = x;
			dragDistance = 0;
		}
	}

	public void touchDrag(int id, int x, int y)
	{
		if (AdManager.touchLocked) {
			if (touchId==id) scrollItemsBy(x,y,items);
		} else {
			if (touchId==id) scrollItemsBy(x,y,items);
		}
	}

	public void touchUp(int id, int x, int y)
	{
		if (touchId==id) {
			touchId = -999;
			// Releases of other pointers, and short drags, fall through and test every card for a
			// hit.
			if (dragDistance > 10) return;
		}

		for (int i = 0; i < items.length; i++) {
			items[i].tryHit(x, y);
		}
	}

	@Override public boolean onCancel(Button e)
	{
		app.offers.ShopScreen.switchView(null);
		return false;
	}

	public void scrollItemsBy(int x, int y, SkeletonButton[] buttons)
	{
		scrollX = GeometryUtils.lerp(scrollX, x - lastTouchX, 0.5f);
		lastTouchX = x;
		// An offset above 100 moves nothing and adds no drag distance. lastTouchX has already been
		// updated, so the next delta starts from here.
		if (scrollX > 100) return;
		dragDistance += (int) Math.abs(scrollX);
		for (SkeletonButton item : buttons) item.moveBy(scrollX, 0);
	}
	public void scrollItemsTo(int x, SkeletonButton[] buttons)
	{
		scrollX = GeometryUtils.lerp(scrollX, x, 0.5f);
		dragDistance += (int) Math.abs(scrollX);
		for (SkeletonButton item : buttons) item.moveBy(scrollX, 0);
	}

	public void clampScroll(SkeletonButton[] buttons, float amount)
	{
		if (buttons == null) return;

		if (buttons[0].getLeft() + scrollX > 95) {
			// The left edge is tested against buttons[0], while the right edge uses lastItem,
			// which in grid screens is the rightmost card rather than the last array element.
			scrollX = (int) GeometryUtils.lerp(0, -buttons[0].getLeft() + 95, amount);
		} else if (lastItem.getRight() + scrollX < GameManager.screenWidth -95) {
			scrollX = (int) GeometryUtils.lerp(0, GameManager.screenWidth - lastItem.getRight() - 95, amount);
		} else {
			// Inside both margins the remaining offset keeps moving the cards each frame while it
			// decays, giving a glide after the finger lifts.
			scrollX = GeometryUtils.lerp(scrollX, 0, scrollSpeed);
		}

		for (SkeletonButton item : buttons) item.moveBy(scrollX, 0);
	}

	public void buildItems(String basePath, int layout)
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
		}

		firstItem = items[0];
		lastItem = items[items.length - 1];
	}

	/**
	 * Maps a page count to a card slot: page 1 gives 1, page 2 gives 3, page 3 gives 5.
	 */
	public static int toPageSlot(int page) { return (page - 1) * 2 + 1; }
	public void onChoice(int item) { }
	public void onMessage(String event) { }
	public void goBack() { app.offers.ShopScreen.switchView(null); }
	public void onTap(int x, int y) { }
	@Override public boolean onAccept(Button button) { return false; }

	@Override public String toString() { return "Screen: " + screenId; }
	public abstract void onEnter();
	public abstract void onExit();
}
