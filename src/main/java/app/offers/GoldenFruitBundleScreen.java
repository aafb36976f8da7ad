/*
 * Builds a paged shop screen of golden fruit pack cards with an optional watch-ad panel. The
 * constructor picks one of two pack lists depending on whether the removeAds item is active, and
 * drops the daily pack once it is recorded. It then lays out one StickerCard per pack on a grid
 * three columns wide with two rows per page, filling each card from its Shop item. bundleDisplay
 * and buttonHitMap are built only when AdManager.adsDisabled is false at construction, and every
 * later use checks that flag. Touching the watchAdBox region restarts music on press and requests
 * a rewarded video on release.
 */
package app.offers;

import app.collider.AdBanner;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.Callback;
import collections.ObjectList;
import app.shop.screens.ShopScreen;
import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.Scene;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.Vec3;

public class GoldenFruitBundleScreen extends ShopScreen implements Callback {
    public AnimationController bundleDisplay;
    /**
     * Y offset for the row being placed: 0 for a page's first row, 300 for its second. It keeps
     * its last value after construction.
     */
    public int rowOffsetY;
    public ObjectList<String> packsWithAds;
    public ObjectList<String> packsNoAds;
    public AdBanner buttonHitMap;

    public GoldenFruitBundleScreen(int type, Scene saleManager) {
        super(type, saleManager);
        this.packsWithAds = new ObjectList<String>();
        this.packsWithAds.add("goldenFruitPack1");
        this.packsWithAds.add("dailyGoldenFruitPack");
        this.packsWithAds.add("goldenFruitPack2");
        this.packsWithAds.add("goldenFruitPack3");
        this.packsWithAds.add("goldenFruitPack4");
        this.packsWithAds.add("goldenFruitPack5");
        this.packsNoAds = new ObjectList<String>();
        this.packsNoAds.add("goldenFruitPack5");
        this.packsNoAds.add("goldenFruitPack6");
        this.packsNoAds.add("dailyGoldenFruitPack");
        this.packsNoAds.add("goldenFruitPack1");
        this.packsNoAds.add("goldenFruitPack2");
        this.packsNoAds.add("goldenFruitPack3");
        this.packsNoAds.add("goldenFruitPack4");
        boolean isItemActive = Shop.isItemActive("removeAds");
        // A recorded daily pack is removed from both lists before either is chosen, so it never
        // gets a card.
        if (((DailyPack) Shop.getItem("dailyGoldenFruitPack")).recorded) {
            this.packsNoAds.remove("dailyGoldenFruitPack");
            this.packsWithAds.remove("dailyGoldenFruitPack");
        }
        String[] packs;
        // Without removeAds the list is pack1, daily, pack2 to pack5. With it, the list starts
        // with pack5 and adds pack6, which only that list holds.
        if (!isItemActive) {
            packs = this.packsWithAds.toArray();
        }
        else {
            packs = this.packsNoAds.toArray();
        }
        // Grid origin: horizontally centred, 100 pixels less than half the screen height.
        final Vec3 startPosition = new Vec3(GameManager.screenWidth / 2, GameManager.screenHeight / 2 - 100);
        int displayedCount = 0;
        int page = 0;
        int col = 0;
        this.items = new SkeletonButton[packs.length];
        for (int id = 0; id < packs.length; ++id) {
            final String tag = packs[id];
            final String previewName = Shop.getPreviewName(tag);
            Bitmap image = null;
            if (previewName != null && !previewName.isEmpty()) {
                image = new Bitmap("Images/GUI/shop/goldenFruitBundles/" + previewName + ".png");
            }

            // x advances 405 (270 * 1.5) per column and three columns per page, shifted one column
            // right: card 0 sits at start + 405, card 2 at start + 1215, and card 6 (page 1, col
            // 0) at start + (3 + 1) * 405 = start + 1620. y uses rowOffsetY as it stands before
            // this card's step below.
            this.items[id] =
                    StickerCard.newSimpleCard(
                            id, startPosition.x + (page * 3 + 1 + col) * 270 * 1.5f, startPosition.y + this.rowOffsetY,
                            this, image, Shop.getCategory(tag), Shop.getDescription(tag), true);
            ((StickerCard) this.items[id]).setHint(tag);

            final String quantity = Shop.getItem(tag).getPackQuantity();
            final String extraQuantitySuffix = Shop.getItem(tag).getPackQuantityExtra();
            // getLevelName(0, 0) returns the name of the first product in the item's first level
            // row, shown as the card total.
            final String costSymbol = Shop.getItem(tag).getLevelName(0, 0);
            ((StickerCard) GoldenFruitBundleScreen.this.items[id]).setOtherValue(quantity, "~");
            ((StickerCard) GoldenFruitBundleScreen.this.items[id]).setTotal(costSymbol, "~");
            ((StickerCard) GoldenFruitBundleScreen.this.items[id]).setUnit(extraQuantitySuffix, "~");
            // pack5 gets the popular sticker and pack6 the best-value one; every other pack has
            // that marker cleared.
            switch (tag) {
                case "goldenFruitPack5": {
                    ((StickerCard) this.items[id]).showPopularSticker();
                    break;
                }
                case "goldenFruitPack6": {
                    ((StickerCard) this.items[id]).showBestValue();
                    break;
                }
                default: {
                    ((StickerCard) this.items[id]).clearBestValue2();
                    break;
                }
            }
            // three cards per row, two rows per page
            final int nextCol = col + 1;
            // Trace: after the third card nextCol is 3, so the next three cards restart at col 0
            // with y + 300.
            if (nextCol % 3 == 0) {
                this.rowOffsetY = 300;
                col = 0;
            } else {
                col = nextCol;
            }
            // After six cards the page index advances and y resets, so card 6 starts page 1 on the
            // top row.
            if (++displayedCount == 6) {
                displayedCount = 0;
                ++page;
                this.rowOffsetY = 0;
            }
        }

        GameAssets.loadWatchAdAnimation();
        if (!AdManager.adsDisabled) {
            bundleDisplay = new AnimationController(this, GameAssets.watchAdAnimation);
            buttonHitMap = new AdBanner(bundleDisplay.skeleton);
            bundleDisplay.skeleton.setOffsetX(GameManager.screenWidth * 0.05f);
            bundleDisplay.skeleton.setOffsetY(GameManager.screenHeight * 0.03f);
        }
        // Both lists keep at least five entries after the daily pack is removed, so items[0]
        // exists.
        this.firstItem = this.items[0];
        // The index is clamped so lastItem always falls inside items.
        int lastIndex = ShopScreen.toPageSlot(page + 1) * 3 - 1;
        if (lastIndex >= packs.length) {
            lastIndex = packs.length - 1;
        }
        this.lastItem = this.items[lastIndex];
        this.scrollSpeed = 0.04f;
    }

    @Override
    public void onEnter() {
        SkeletonButton[] items = this.items;
        for (int i = 0, length = items.length; i < length; ++i) {
            SkeletonButton button = items[i];
            button.setState(0);
            ((StickerCard) button).playStickerAnim("bundles");
            // The two updates right after starting the sticker animation advance it before the
            // first draw.
            button.anim.update();
            button.anim.update();
        }
        if (!AdManager.adsDisabled) {
            // Guarded because bundleDisplay exists only when ads were enabled at construction.
            bundleDisplay.setFrame(Ids.UiIds.loadingSlot, -1);
        }
    }

    @Override
    public void onEvent(int i, float v, String plays) {
    }

    @Override
    public void onAnimationEnd(int animationId) {
    }

    @Override
    public void draw(e_2 batch) {
        super.draw(batch);
        if (!AdManager.adsDisabled && !AdManager.adsPaused) {
            AnimationController.applyDefault(batch, bundleDisplay.skeleton);
        }
    }

    @Override
    public void touchDown(int pointer, int screenX, int screenY) {
        super.touchDown(pointer, screenX, screenY);
        // buttonAt names the region of the ad skeleton under the touch; only watchAdBox reacts.
        if (!(AdManager.adsDisabled || AdManager.adsPaused)) {
            final String buttonName = buttonHitMap.buttonAt(screenX, screenY);
            if (buttonName.equals("watchAdBox")) {
                AdManager.restartMusic();
            }
        }
    }

    @Override
    public void touchUp(int pointer, int screenX, int screenY) {
        super.touchUp(pointer, screenX, screenY);

        if (!(AdManager.adsDisabled || AdManager.adsPaused)) {
            final String buttonName = buttonHitMap.buttonAt(screenX, screenY);
            // The rewarded video is requested on release, while press only restarts music.
            if (buttonName.equals("watchAdBox")) {
                AdManager.tryShowRewardedVideo("goldenFruits", true, "GoldenFruitBundleScreen", null, null);
            }
        }
    }

    @Override
    public void update() {
        super.update();
        // While ads are disabled or paused, the ad animation and hit map stop advancing, matching
        // draw and the touch handlers.
        if (AdManager.adsDisabled || AdManager.adsPaused) {
            return;
        }
        bundleDisplay.update();
        buttonHitMap.refreshAd();
    }

    @Override
    public void onExit() {
    }
}
