/*
 * Draws and handles a row of quick-shop slots on the gameplay HUD, each showing a product icon
 * plus either its stock count or its fruit price. loadTextures builds the slot layout into static
 * maps that all instances share, and render and onTouch both walk those maps, so it must run
 * before either of them and again after resetStatics. A touch on a slot goes to useItem, which
 * spends one stored item when the stock count is nonzero and otherwise buys the product through
 * Shop, logging the purchase first. The static message helpers place on-screen text through the
 * shared textPosition. A pointer animation marks one selected slot and is toggled by select,
 * deselect and onItemState.
 */
package app.hud.containers;

import app.camera.CameraManager;
import app.campaign.Analytics;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.StorageManager;
import app.debug.Debug;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.offers.InsufficientFruitsDialog;
import app.offers.ProductConfig;
import app.offers.Shop;
import com.engine.services.App;
import com.engine.services.util.EventParams;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.core.Scene;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;

public class QuickShopHud implements AnimationListener {
    /**
     * Slot icons keyed by the slot's position; slotPositions maps each product id to that same
     * Vec3 instance, so lookups go from id to position to bitmap.
     */
    public static CustomMap<Vec3, Bitmap> images;
    public static CustomMap<String, Vec3> slotPositions;
    /**
     * Reused by every message helper: each call overwrites it before handing it to
     * addSpriteScaled, and it is null until loadTextures runs.
     */
    public static Vec3 textPosition;
    public static Vec3 textOffset;

    /**
     * Animated hand drawn over the selected slot; it is created in loadTextures, so it stays null
     * in level type 1.
     */
    public AnimationController pointer;
    /**
     * While true, render updates and draws the pointer and isAtPointer can match a slot.
     */
    public boolean selected;

    /**
     * Scratch position that render rewrites for each slot, so no Vec3 is allocated per frame.
     */
    public Vec3 tempPosition = new Vec3();

    public QuickShopHud() {
        initIfEnabled();
    }

    public final void initIfEnabled() {
        // level type 1 has no quick shop
        if (LevelManager.getCurrentLevel().getType() != 1) {
            loadTextures();
        }
    }

    /**
     * Clears the shared layout; after this, the message helpers, render and onTouch throw
     * NullPointerException until loadTextures runs again.
     */
    public static void resetStatics() {
        images = null;
        slotPositions = null;
        textOffset = null;
        textPosition = null;
    }

    /**
     * The whole body sits in a try, so any failure while building or sending the event is only
     * logged and never stops the purchase that follows in buyItem.
     */
    public static void logPurchase(String productId) {
        try {
            EventParams params = new EventParams();
            if (LevelManager.getCurrentLevel() != null) {
                params.put("level", LevelManager.getCurrentLevel());
            }
            if (GameplayScreen.currentScreen == null) {
                Scene scene2 = GameManager.currentScene;
                if (scene2 != null && scene2.sceneId == 500) {
                    // A failure reading the hero position only prints the stack trace, and the
                    // remaining parameters are still added and sent.
                    try {
                        params.put("playerPosition",GameplayScreen.hero.position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            params.put("launchCount", App.launchCount);
            // Currency slots 1 and 0 are reported under the keys pc and rc respectively.
            params.put("pc", FruitCounter.getCurrency(1));
            params.put("rc", FruitCounter.getCurrency(0));
            params.put("ID", productId);

            Analytics.logEvent("PuchaseQuickshop", params, false);
        } catch (Exception e) {
            Debug.log("Error while logging event");
        }
    }

    public static void useItem(String productId) {
        // Items in stock are consumed and their stored count decremented;
        // items without stock are bought with fruits.
        switch (productId) {
            case "1UP_QS":
                if (SaveManager.oneQsCount != 0) {
                    if (Shop.canBuy(productId)) {
                        consumeItem(productId);
                        // The pre-decrement lowers the in-memory count before it is stored, so a
                        // count of 3 is written as "2" and the two copies stay equal.
                        StorageManager.writeValue("ONE_QS", String.valueOf(--SaveManager.oneQsCount));
                    } else {
                        showWarning(productId);
                        SoundBank.playInBackground(Ids.SoundIds.denied, false);
                    }
                } else {
                    buyItem(productId);
                }
                break;
            case "1UPMiracle_QS":
                if (SaveManager.oneUpMiracleCount != 0)
                {
                    if (Shop.canBuy(productId)) {
                        consumeItem(productId);
                        // the stored count is left unchanged in level type 3
                        if (LevelManager.getCurrentLevel().getType() != 3) {
                            StorageManager.writeValue("ONE_UP_MIRACLE", String.valueOf(--SaveManager.oneUpMiracleCount));
                        }

                    } else {
                        // Unlike the stocked 1UP and axe items, a refusal here only plays the
                        // denied sound; showWarning has no text for this product anyway.
                        SoundBank.playInBackground(Ids.SoundIds.denied, false);
                    }
                } else {
                    buyItem(productId);
                }
                break;
            case "axe_QS":

                if (SaveManager.axeQsCount != 0)
                {
                    if (Shop.canBuy(productId)) {
                        consumeItem(productId);
                        StorageManager.writeValue("AXE_QS", String.valueOf(--SaveManager.axeQsCount));
                    } else {
                        showWarning(productId);
                        SoundBank.playInBackground(Ids.SoundIds.denied, false);
                    }
                } else {
                    buyItem(productId);
                }
                break;
            case "checkpoint_QS":
                if (SaveManager.checkpointPowerCount != 0)
                {
                    if (Shop.canBuy(productId)) {
                        consumeItem(productId);
                        StorageManager.writeValue("CHECKPOINT_POWER", String.valueOf(--SaveManager.checkpointPowerCount));
                    } else {
                        SoundBank.playInBackground(Ids.SoundIds.denied, false);
                    }
                } else {
                    buyItem(productId);
                }
                break;
            case "fullHealth_QS":
                if (SaveManager.fullHealthQsCount != 0)
                {
                    // When the hero reports isPersistent, the stocked item is refused outright and
                    // nothing is consumed or written.
                    if (GameplayScreen.hero.isPersistent()) {
                        SoundBank.playInBackground(Ids.SoundIds.denied, false);
                    } else {
                        if (Shop.canBuy(productId)) {
                            consumeItem(productId);
                            StorageManager.writeValue("FULL_HEALTH_QS", String.valueOf(--SaveManager.fullHealthQsCount));
                        } else {

                            showWarning(productId);
                            SoundBank.playInBackground(Ids.SoundIds.denied, false);
                        }
                    }
                }
                else {
                    buyItem(productId);
                }
                break;

            case "fruitMiracle_QS":
                if (SaveManager.fruitMiracleCount != 0)
                {
                    if (Shop.canBuy(productId)) {
                        consumeItem(productId);
                        StorageManager.writeValue("FRUIT_MIRACLE", String.valueOf(--SaveManager.fruitMiracleCount));
                    } else {
                        SoundBank.playInBackground(Ids.SoundIds.denied, false);
                    }
                } else {
                    buyItem(productId);
                }
                break;
            // Products without a stored count, including any id not listed above, always go
            // through a fruit purchase.
            default:
                buyItem(productId);
                break;
        }
    }

    /**
     * Only applies the item and plays the success sound; decrementing and saving the stock count
     * is left to the caller in useItem.
     */
    public static void consumeItem(String productId) {
        Shop.activateItem(productId);
        SoundBank.playInBackground(Ids.SoundIds.success, false);
    }

    public static void showFruitPenalty(String productId) {
        // calculate penalty
        float fruitsPenalty = Float.parseFloat(Shop.getItem(productId).getValueText(100, 1));
        String message = "-" + (int) fruitsPenalty + " Fruits";

        // The x value is half the text width at the 0.6 draw scale, so a 200-wide message gets x =
        // 60, and y sits at mid-screen.
        textPosition.setXY(GameAssets.fruitFont.measureWidth(message) * 0.6f * 0.5f, GameManager.screenHeight * 0.5f);
        MapManager.getInstance().addSpriteScaled(message, 2000, textPosition, textOffset, 255, 0, 0, 0.6f);
    }

    public static void showWarning(String productId) {
        String message;
        switch (productId) {
            case "fullHealth_QS":
                message = "Health already full";
                break;
            case "axe_QS":
            case "1UP_QS":
                message = "Limit reached";
                break;
            default:
                // An empty message skips drawing entirely, so other products give no visible
                // warning.
                message = "";
                break;
        }

        if (!message.isEmpty()) {
            float x = GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x);
            // keep the text on screen depending on which half of the screen the player is in
            if (GameplayScreen.hero.position.x < CameraManager.getCenterX()) {
                // Example: a 200-wide message at scale 0.6 gives min = 60, so a hero projected to
                // x = 30 has its text moved to x = 60.
                float min = GameAssets.fruitFont.measureWidth(message) * 0.6f * 0.5f;
                x = x < min ? min : x;
            } else {
                // Mirror of the left case: with screenWidth 720 and the same message, max = 660,
                // so x is capped there.
                float max = GameManager.screenWidth - GameAssets.fruitFont.measureWidth(message) * 0.6f * 0.5f;
                x = x > max ? max : x;
            }

            // The text is placed at the top of the hero's renderer, converted with the same
            // screen-to-world mapping as x.
            textPosition.setXY(x, GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getTop()));
            MapManager.getInstance().addSpriteScaled(message, 2000, textPosition, textOffset, 0, 255, 0, 0.6f);
        }
    }

    public static void showPurchaseMessage(String productId) {
        String message;
        switch (productId) {
            case "fullHealth_QS":
                message = "Health refilled";
                break;
            case "1UPMiracle_QS":
                message = "One Up Miracle!";
                break;
            case "fruitMiracle_QS":
                message = "Fruit Miracle!";
                break;
            case "axe_QS":
                // The axe message uses Shop's amount for this product instead of a fixed number,
                // so it follows the configured pack size.
                message = "+" + Shop.getItem(productId).getAmount(0, 0) + " Axe";
                break;
            case "1UP_QS":
                message = "+1 Life";
                break;
            default:
                message = "";
                break;
        }

        if (!message.isEmpty()) {
            float x = GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x);
            // keep the text on screen depending on which half of the screen the player is in
            if (GameplayScreen.hero.position.x < CameraManager.getCenterX()) {
                float min = GameAssets.fruitFont.measureWidth(message) * 0.6f * 0.5f;
                x = x < min ? min : x;
            } else {
                float max = GameManager.screenWidth - GameAssets.fruitFont.measureWidth(message) * 0.6f * 0.5f;
                x = x > max ? max : x;
            }


            textPosition.setXY(x, GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getTop()));
            MapManager.getInstance().addSpriteScaled(message, 2000, textPosition, textOffset, 0, 255, 0, 0.6f);
        }
    }

    /**
     * logPurchase runs before Shop.buyItem, so the event is sent even if the purchase call itself
     * fails afterwards.
     */
    public static void buyItem(String productId) {
        if (Shop.canBuy(productId)) {
            logPurchase(productId);
            Shop.buyItem(productId, 100, 1, 1);
        } else {
            showWarning(productId);
            SoundBank.playInBackground(Ids.SoundIds.denied, false);
        }
    }

    /**
     * Any nonzero count shows the stock badge; a zero count shows the fruit price instead,
     * matching the consume-or-buy choice in useItem.
     */
    public final void drawBadge(e_2 batch, String productId, Vec3 position, Bitmap bitmap, int count) {
        if (count != 0) {
            drawNumberBadge(batch, count, position, bitmap);
        } else {
            drawSingleCount(batch, productId, position);
        }
    }

    public final void drawDebugBounds(e_2 batch, Vec3 position, Bitmap bitmap) {
        if (Debug.enabled) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Both sizes are ints, so width / 2 truncates; the rectangle is centered on position
            // with the same size as the unscaled bitmap.
            Bitmap.drawRect(batch, position.x - width / 2, position.y - height / 2, width, height, 0, 255, 0, 255, 3);
            Bitmap.drawPixelAt(batch, position);
        }
    }

    public final void drawSingleCount(e_2 batch, String productId, Vec3 position) {
        // The cost is truncated to a whole number before display, so 14.9 is shown as "14".
        String itemPriceText = String.valueOf((int) Shop.getCost(productId, 100, 1));
        int height = GameAssets.whiteFont.getLineHeight();

        GameAssets.whiteFont.drawTinted(itemPriceText, batch, position.x - 15, position.y - height + 50, 255, 255, 255, 255, 1.5f);
        // The fruit icon is drawn at 0.375 scale just left of the price text, sharing its 50-unit
        // vertical offset.
        Bitmap.drawBitmapRotated(batch, GameAssets.fruitsItem, position.x - 15 - GameAssets.fruitsItem.getWidth() * 1.5f / 2.0f, position.y + 50 - GameAssets.fruitsItem.getHeight() / 2.0f, GameAssets.fruitsItem.getWidth() / 2, GameAssets.fruitsItem.getHeight() / 2, 0, 0.375f, 0.375f);
    }

    public final void drawNumberBadge(e_2 batch, int count, Vec3 position, Bitmap bitmap) {
        String number = String.valueOf(count);
        int height = GameAssets.whiteFont.getLineHeight();
        int numWidth = GameAssets.whiteFont.measureWidth(number);
        // getHeight returns an int, so the quarter height is an integer division before it becomes
        // a float.
        float yOffset = bitmap.getHeight() / 4;
        // The badge is centered on the slot bitmap's right edge.
        float x = position.x + bitmap.getWidth() / 2;
        float y = position.y - yOffset;

        Bitmap.drawBitmapCentered(batch, x, y, 1.05f, 1.05f, GameAssets.lifeBoard);
        // The number is drawn at 1.5 scale, so half its scaled width is subtracted to center it: a
        // 20-wide string starts 15 left of the badge center.
        GameAssets.whiteFont.drawTinted(number, batch, x - numWidth * 1.5f / 2.0f, y - height * 1.5f / 2.0f - 2, 255, 255, 255, 255, 1.5f);
    }

    @Override
    public void onEvent(int inputType, float value, String data) {

    }

    @Override
    public void onAnimationEnd(int newState) {
        // Once the one-shot selection animation ends, the pointer switches to its idle frame, so
        // only that state triggers the change.
        if (newState == Ids.FrameIds.selectedState) {
            pointer.setFrame(Ids.FrameIds.idleFrame, -1);
        }
    }

    public void onItemState(Switch sw, String receivedProductId, float quantity) {
        // The quantity is truncated before the test, so anything from 1.0 up to below 2.0 selects
        // and values such as 0.5 or 2.0 deselect.
        if ((int) quantity != 1) {
            deselect(receivedProductId);
        } else {
            select(receivedProductId);
        }
    }

    /**
     * Allocates fresh maps on every call, so a second call discards the earlier layout and pointer
     * instead of adding to them.
     */
    public final void loadTextures() {
        images = new CustomMap<>();
        slotPositions = new CustomMap<>();

        Bitmap.loadPackage("Images/GUI/HUD/package");

        // Slot order follows this array: the first product gets the leftmost slot and each later
        // one sits 120 further right.
        String quickShopItems[] = ProductConfig.dialogResponses.get("12");
        // With screenWidth 720 this is 360 + 1278 * 0.65 = 1190.7, truncated to 1190; slot i then
        // sits at 1190 + 120 * i.
        int startX = (int) ((GameManager.screenWidth / 2.0f) + ((GameManager.screenWidth * 3.55f) / 2.0f) * 0.65f);

        for (int i = 0; i < quickShopItems.length; i++) {
            String imageName = Shop.getPreviewName(quickShopItems[i]);
            Bitmap icon = new Bitmap("Images/GUI/HUD/quickShop/" + imageName + ".png");
            // Every slot shares one row at 5% of the screen height, and the same Vec3 object
            // becomes both the image key and the id's position.
            Vec3 pos = new Vec3(startX, GameManager.screenHeight * 0.05f);
            images.put(pos, icon);

            slotPositions.put(quickShopItems[i], pos);

            startX += 120;
        }

        textPosition = new Vec3();
        textOffset = new Vec3(0, -0.5f);
        GameAssets.loadBoosterHand();
        // The controller receives this instance, whose onAnimationEnd swaps the pointer to idle
        // after a selection.
        pointer = new AnimationController(this, GameAssets.boosterHand);
        selected = false;
    }

    public final boolean isAtPointer(Vec3 position) {
        // Uses exact float equality with the skeleton position; select places the skeleton at the
        // slot's own coordinates, so it matches only the selected slot.
        return selected && position.x == pointer.skeleton.getX() && position.y == pointer.skeleton.getY();
    }

    public void render(e_2 batch) {
        // Same level-type check as initIfEnabled, so the maps are only read in levels where the
        // constructor loads them.
        if (LevelManager.getCurrentLevel().getType() != 1) {
            Object[] keys = slotPositions.keyArray();
            for (Object keyObj : keys) {
                String productId = (String) keyObj;

                Vec3 position = slotPositions.get(productId);
                Bitmap bitmap = images.get(position);


                // price position for items without stock
                tempPosition.x = position.x;
                // Only the default case below uses this shifted position, placing the price 20
                // lower than a stocked product's badge would use.
                tempPosition.y = position.y + 20;

                // slot image
                Bitmap.drawBitmapRotated(batch, bitmap, position.x - bitmap.getWidth() / 2.0f, position.y - bitmap.getHeight() / 2.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f, 0, 1.5f, 1.5f);
                // stocked items show their count or price, the others only their price
                switch (productId) {
                    case "checkpoint_QS":
                        drawBadge(batch, productId, position, bitmap, SaveManager.checkpointPowerCount);
                        break;
                    case "axe_QS":
                        drawBadge(batch, productId, position, bitmap, SaveManager.axeQsCount);
                        break;
                    case "1UP_QS":
                        drawBadge(batch, productId, position, bitmap, SaveManager.oneQsCount);
                        break;
                    case "1UPMiracle_QS":
                        drawBadge(batch, productId, position, bitmap, SaveManager.oneUpMiracleCount);
                        break;
                    case "fruitMiracle_QS":
                        drawBadge(batch, productId, position, bitmap, SaveManager.fruitMiracleCount);
                        break;
                    case "fullHealth_QS":
                        drawBadge(batch, productId, position, bitmap, SaveManager.fullHealthQsCount);
                        break;
                    default:
                        drawSingleCount(batch, productId, tempPosition);
                        break;
                }

                drawDebugBounds(batch, position, bitmap);
            }

            // The pointer is advanced only while visible, so its animation pauses whenever nothing
            // is selected.
            if (selected) {
                pointer.update();
                AnimationController.applyDefault(batch, pointer.skeleton);
            }
        }
    }

    public void onTouch(int touchX, int touchY) {
        if (LevelManager.getCurrentLevel().getType() != 1) {
            Object[] keys = slotPositions.keyArray();
            for (Object keyObj : keys) {
                String productId = (String) keyObj;

                Vec3 position = slotPositions.get(productId);
                Bitmap bitmap = images.get(position);

                // Hit testing uses the unscaled bitmap around the slot center; the loop stops at
                // the first slot hit, so at most one product is used per touch.
                if (GeometryUtils.containsPoint(bitmap, position, touchX, touchY)) {
                    // Set before useItem so the insufficient-fruits dialog can refer to the
                    // touched product if the purchase is refused.
                    InsufficientFruitsDialog.pendingLabel = productId;
                    useItem(productId);
                    // Touching the slot the pointer is on clears the selection after the item has
                    // been used.
                    if (isAtPointer(position)) {
                        deselect(productId);
                    }
                    break;
                }
            }
        }
    }

    public final void select(String productId) {
        selected = true;
        // Assumes productId has a slot; an unknown id yields no position and a
        // NullPointerException on the line that moves the skeleton.
        Vec3 position = slotPositions.get(productId);
        // The selection animation plays once with argument 1; onAnimationEnd then switches to the
        // idle frame.
        pointer.setFrame(Ids.FrameIds.selectedState, 1);
        pointer.skeleton.setPosition(position.x, position.y);
        pointer.update();
    }

    public final void deselect(String productId) {
        selected = false;
        // Moving the skeleton to the origin ensures isAtPointer cannot match a slot there while
        // selected is also false.
        pointer.skeleton.setPosition(0, 0);
    }

}
