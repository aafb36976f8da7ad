/*
 * Builds and runs one IAP offer from a DynamicPack. loadAssets creates the main skeleton, the
 * price and time bone references, the hit area, the overlay button shown while minimized, and any
 * placement sprites. onTouch moves the offer between MINIMIZED and SHOWING: tapping the overlay
 * opens it, tapping outside closes it, and tapping the panel runs the pack's default action or,
 * for combo packs, the touched item's action. IapManager drives each offer every frame through
 * updateOffer, paintMinimized and paintOffer, and calls onPurchased to grant rewards.
 */
package app.iap;

import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.Callback;
import app.core.CustomMap;
import collections.ObjectList;
import app.offers.RewardGranter;
import e.b.a.i;
import e.b.a.t.a_2;
import e.b.a.u.l;
import e.b.a.u.r.f_2;
import e.b.a.u.r.h;
import e.c.a.e_2;
import e.c.a.n;
import e.c.a.p;
import e.c.a.q;
import game.assets.AdManager;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.BitmapFont;
import game.core.Button;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.ResourceRegistry;
import game.core.Vec3;
import game.ui.dialog.DialogAssets;
import iap.pack.ComboItem;
import iap.pack.DynamicPack;
import iap.pack.DynamicPack.ActionType;
import iap.pack.DynamicPack.DisplayType;
import iap.pack.DynamicPack.PackState;
import iap.pack.PackPlacement;

/**
 * Runtime rendering and interaction handler for one dynamic IAP offer.
 * <p>
 * Responsibilities include:
 * - handling offer lifecycle updates per frame
 * - mapping touches to combo/shop actions
 * - rendering offer panel, sprite layers, and countdown labels
 */
public class IapOffer implements AnimationListener, Callback {
    /**
     * One OfferSprite per pack placement, each following one bone of the main skeleton.
     */
    public ObjectList<OfferSprite> sprites = new ObjectList<OfferSprite>();
    /**
     * Bone for each combo item, used by paintOffer as the anchor for that item's text.
     */
    public CustomMap<ComboItem, e_2> comboSprites;
    /**
     * currentScale eases toward targetScale in updateOffer. minimize sets both to 0, so reopening
     * grows the panel again from zero.
     */
    public float targetScale, currentScale, timeFontScale, priceFontScale;
    public DynamicPack item;
    /**
     * stage is the bone named by item.priceBone and priceLabel the bone named by item.timeBone.
     * When either is null, the matching text is skipped.
     */
    public e_2 stage, priceLabel;
    public Button overlay;
    public AdBanner hitArea;
    /**
     * Last constructed offer, set at the top of the constructor.
     */
    public static IapOffer current;
    public BitmapFont fontScale;
    /**
     * currency holds the price text as CURRENCY:amount; timeText holds the latest formatTimeLeft
     * result.
     */
    public String currency, timeText;
    public static boolean skipNextPrompt;
    /**
     * Set by formatTimeLeft; when true the countdown is not drawn.
     */
    public boolean hidden;
    public AnimationController renderer;

    /**
     * Asset loading, the first renderer update and the initial state are set inside the Runnable
     * passed to i.a.s, not in this body. initialState is compared case-insensitively with showing
     * and minimized; any other value leaves item.state unchanged. Exceptions inside the Runnable
     * are printed.
     */
    public IapOffer(DynamicPack pack) {
        current = this;
        item = pack;
        i.a.s(new Runnable() {

            @Override
            public void run() {
                try {
                    IapOffer.initOffer(IapOffer.this);
                    renderer.update();
                    if(pack.initialState.toLowerCase().equals("showing"))
                        item.state = PackState.SHOWING;
                    else if(pack.initialState.toLowerCase().equals("minimized"))
                        item.state = PackState.MINIMIZED;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void  initOffer(IapOffer current){
        current.loadAssets();
    }

    public static void clearPending() {
    }

    public void onShow() {
    }

    /**
     * State MINIMIZED stops paintOffer from drawing the panel, and the zeroed scales make a later
     * reopen animate from nothing.
     */
    public final void minimize() {
        targetScale = currentScale = 0.0F;
        item.state = PackState.MINIMIZED;
    }

    /**
     * Checks three cases in order. A hit on the panel while SHOWING runs an action. A hit on the
     * overlay while MINIMIZED opens the panel. Any other touch while SHOWING closes it. Each
     * handled case returns true, so IapManager.hitTest reports the touch as consumed.
     */
    public boolean onTouch(int x2, int y2) {
        if (hitArea != null &&  hitArea.contains(x2, y2)) {
            if (item.state == PackState.SHOWING) {

                if (item.displayType == DisplayType.COMBO) {
                    // The touched cell key gives an item name, which selects the ComboItem. A SHOP
                    // item closes the panel before the loading screen call. Other items run their
                    // spot action, or only play a sound when already purchased.
                    String key = hitArea.getCellKey((float) x2, (float) y2);
                    String name = item.getItemName(key);
                    ComboItem combo = (ComboItem) item.comboItems.get(name);
                    if (combo.actionType == ActionType.SHOP) {
                        minimize();
                        AdManager.showLoadingScreen(515);
                    } else {
                        if (!combo.isPurchased()) {
                            item.performSpotAction(name);
                        } else {
                            SoundBank.playInBackground(Ids.InputIds.INPUT_A, false);
                        }
                    }
                } else {
                    AdManager.restartMusic();
                    AnalyticsTracker.setCursorPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

                    item.performDefaultAction(true);
                }
                return true;
            }
        }

        // Opening sets targetScale back to item.scale while currentScale is still 0, so
        // updateOffer grows the panel in.
        if (overlay != null && overlay.tryHit(x2, y2) && (item.state == PackState.MINIMIZED)) {
            onShow();
            targetScale = item.scale;
            item.state = PackState.SHOWING;
            return true;
        }
        // A touch outside the panel closes an open one and is still reported as handled.
        if (targetScale != 0.0F && item.state == PackState.SHOWING) {
            minimize();
            clearPending();
            return true;
        }
        return false;
    }

    /**
     * Empties the shared IapManager list, not just this offer.
     */
    public static void clearOffers() {
        if (IapManager.offers != null) {
        	IapManager.offers.clear();
        }
    }

    /**
     * Must run before updateOffer or the paint methods, since they use renderer, hitArea and
     * overlay without null checks. The main skeleton comes from skeletonJsonFile through loader q
     * when that file exists, otherwise from skeletonSkelFile through loader n; if the second path
     * fails, renderer stays null.
     */
    public final void loadAssets() {
        Vec3 offerPosition = new Vec3(), entryAnchor = new Vec3();
        offerPosition.x = item.positionX;
        offerPosition.y = item.positionY;
        targetScale = item.scale;
        timeFontScale = item.timeFontScale;
        priceFontScale = item.priceFontScale;
        h atlas = new h(new a_2(item.skeletonAtlasFile));
        if (item.skeletonJsonFile != null && item.skeletonJsonFile.exists()) {
            q loader = new q(atlas);
            loader.f(item.importScale);
            p data = loader.d(new a_2(item.skeletonJsonFile));
            renderer = new AnimationController(this, atlas, data);
        } else {
            try {
                n loader1 = new n(atlas);
                loader1.j(item.importScale);
                p data1 = loader1.f(new a_2(item.skeletonSkelFile));
                renderer = new AnimationController(this, atlas, data1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        renderer.setListener(this);
        // Places the skeleton at the pack's position and loops item.animation.
        renderer.skeleton.r(offerPosition.x, offerPosition.y);
        renderer.setAnimationLooped(item.animation, true);
        stage = renderer.skeleton.a(item.priceBone);
        if (item.displayType == DisplayType.COMBO) {
            comboSprites = new CustomMap<ComboItem, e_2>();
            ComboItem combo;
            e_2 bone;
            // Each combo item is mapped to the bone named by its boneName.
            Object[] itemNames = item.comboItems.toArray();
            for (int i = 0; i < itemNames.length; i++) {
                combo = (ComboItem) itemNames[i];
                bone = renderer.skeleton.a(combo.boneName);
                comboSprites.put(combo, bone);
            }
        }

        priceLabel = renderer.skeleton.a(item.timeBone);
        hitArea = new AdBanner(renderer.skeleton);
        if (item.displayType != DisplayType.COMBO) {
            int index = 0;
            // Finds the first digit so that leading symbols are cut. For example, "$4.99" becomes
            // "4.99". A price with no digit keeps index 0 and stays whole.
            for (int i = 0; i < item.iapPrice.length(); i++) {
                if (Character.isDigit(item.iapPrice.charAt(i))) {
                    index = i;
                    break;
                }
            }
            item.iapPrice = item.iapPrice.substring(index, item.iapPrice.length());
            
            // A currency of exactly one space becomes USD, so the example above yields "USD:4.99".
            if(item.iapCurrency.equalsIgnoreCase(" ")) {
            	item.iapCurrency = "USD";
            }
            
            currency = item.iapCurrency.trim() + ":" + item.iapPrice.trim();
        }
        timeText = formatTimeLeft(item.expireTime);
        try {
            // registrationEnabled is turned off only while the dialog font is fetched, then restored to its
            // previous value.
            boolean initialized = ResourceRegistry.registrationEnabled;
            ResourceRegistry.registrationEnabled = false;
            fontScale = DialogAssets.font;
            ResourceRegistry.registrationEnabled = initialized;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When buttonAtlasFile exists, the overlay is a SkeletonButton with enter, idle, click
            // and exit animations and this offer as its callback. Otherwise it is a plain Button
            // built from iconFile.
            if (item.buttonAtlasFile.exists()) {
                h atlas1 = new h(new a_2(item.buttonAtlasFile));
                AnimationController tempRenderer = null;
                if (item.buttonJsonFile != null && item.buttonJsonFile.exists()) {
                    q loader2 = new q(atlas1);
                    loader2.f(item.iconImportScale);
                    p boneData1 = loader2.d(new a_2(item.buttonJsonFile));
                    tempRenderer = new AnimationController(this, atlas1, boneData1);
                } else {
                    try {
                        n loader2 = new n(atlas1);
                        loader2.j(item.iconImportScale);
                        p boneData1 = loader2.f(new a_2(item.buttonSkelFile));
                        tempRenderer = new AnimationController(this, atlas1, boneData1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String[] names = new String[]{"enter", "idle", "click", "exit"};
                overlay = SkeletonButton.create(AnalyticsTracker.getUniqueId(item.productId), tempRenderer, 0.0F, 0.0F, names, this);
            } else {
                Bitmap texture = new Bitmap();
                l floorTexture = new l(new a_2(item.iconFile));
                texture.texture = floorTexture;
                texture.region = new f_2(texture.texture, 0, 0, texture.texture.P(), texture.texture.M());
                texture.region.a(false, true);

                // entryAnchor is never set, so the button starts at (0, 0); paintMinimized moves
                // it to the layer's spot before each draw.
                overlay = Button.create(1, (int) entryAnchor.x, (int) entryAnchor.y, texture);
                overlay.setScale(item.iconScale);
                overlay.setPosition(entryAnchor.x, entryAnchor.y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object[] itemNames;
        // Each placement gets its own OfferSprite. One that fails to load is printed and left out,
        // and the others are still created.
        if (item.placements.size() != 0) {
            itemNames = item.placements.toArray();
            for (int i = 0; i < itemNames.length; i++) {
                try {
                    sprites.add(new OfferSprite(renderer, (PackPlacement) item.placements.get(itemNames[i])));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * duration is in milliseconds. A maxLaunchCount below 5 replaces the countdown with a chances
     * text and leaves hidden as it was; for example, 3 gives "Chances left : 2". A count of 1000
     * or more hides the countdown.
     */
    public final String formatTimeLeft(long duration) {

        if (item.maxLaunchCount < 5)
            return "Chances left : " + (item.maxLaunchCount - 1);
        else if (item.maxLaunchCount >= 1000)
            hidden = true;
        else
            hidden = false;

        // Example: 5,400,000 ms is 5400 s, which is 1 hour, 30 minutes and 0 seconds, giving
        // "1h:30m". 45,000 ms gives "45s", and 0 gives "Last Chance".
        int seconds = (int) (duration / 1000), hours = seconds / 3600;
        seconds -= hours * 3600;
        int minutes = seconds / 60;
        seconds -= minutes * 60;

        if ((hours / 24) == 0) {
            if (hours == 0) {
                if (minutes == 0)
                    if (seconds > 0)
                        return seconds + "s";
                    else
                        return "Last Chance";
                return minutes + "m:" + seconds + "s";
            }
            return hours + "h:" + minutes + "m";
        }

        // From 24 hours up, the day count hours/24 is shown next to the total hour count.
        return (hours / 24) + "D:" + hours + "H";
    }

    /**
     * Draws only while SHOWING. It draws a translucent black rectangle reaching 500 pixels past
     * every screen edge, then the skeleton, then the price or combo texts and the countdown, and
     * finally the placement sprites. The countdown is reformatted on every call, so it advances
     * without other updates. Any exception is printed, and the rest of that frame's drawing is
     * skipped.
     */
    public void paintOffer(e.b.a.u.r.e_2 spriteBatch) {
        try {
            if (item.state == PackState.SHOWING) {
                // dim the whole screen behind the offer
                Bitmap.drawBitmapScaledColor(spriteBatch, -500, -500, GameManager.screenWidth + 1000, GameManager.screenHeight + 1000, 0,0,0,200);

                AnimationController.applyDefault(spriteBatch, renderer.skeleton);
                if (item.displayType != DisplayType.COMBO) {
                    if (stage != null)
                        fontScale.drawCentered(spriteBatch, currency, stage.n(), stage.o(), priceFontScale, -stage.k());
                    if (priceLabel != null) {
                        timeText = formatTimeLeft(item.expireTime);
                        if (!hidden) {
                            // Centers the countdown on the time bone shifted by the pack position,
                            // by subtracting half the scaled text width and half the scaled line
                            // height.
                            fontScale.draw(spriteBatch, timeText, priceLabel.n() + item.positionX - timeFontScale * fontScale.measureWidth(timeText) / 2.0F, priceLabel.o() + item.positionY - timeFontScale * fontScale.getLineHeight() / 2.0F, timeFontScale);
                        }
                    }
                } else {
                    ComboItem combo;
                    Object[] itemNames = item.comboItems.toArray();
                    for (int i = 0; i < itemNames.length; i++) {
                        combo = (ComboItem) itemNames[i];
                        // Purchased combo items read "Purchased", and SHOP items get no text.
                        if (combo.isPurchased())
                            fontScale.drawCentered(spriteBatch, "Purchased", comboSprites.get(combo).n(), comboSprites.get(combo).o(), combo.textScale, -comboSprites.get(combo).k());
                        else if (combo.actionType != ActionType.SHOP)
                            fontScale.drawCentered(spriteBatch, combo.title.trim() + ":" + combo.subtitle.trim(), comboSprites.get(combo).n(), comboSprites.get(combo).o(), combo.textScale, -comboSprites.get(combo).k());
                    }
                    if (priceLabel != null) {
                        timeText = formatTimeLeft(item.expireTime);
                        if (!hidden) {
                            fontScale.draw(spriteBatch, timeText, priceLabel.n() + item.positionX - timeFontScale * fontScale.measureWidth(timeText) / 2.0F, priceLabel.o() + item.positionY - timeFontScale * fontScale.getLineHeight() / 2.0F, timeFontScale);
                        }
                    }
                }
                // Drawn from last to first, so the first placement ends up on top.
                for (int i = sprites.size() - 1; i >= 0; i--) {
                    sprites.get(i).paintSprite(spriteBatch);
                }
            }

        } catch (Exception e) {
        	System.out.println("IAP paint exception "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * While MINIMIZED, the overlay is moved to the spotX and spotY entries for the current layer
     * before each draw, so each screen places the icon on its own.
     */
    public void paintMinimized(e.b.a.u.r.e_2 batch) {
        try {
            if (item.state == PackState.MINIMIZED) {
                overlay.setPosition((Float) item.spotX.get(GameManager.currentScene.getLayer()), (Float) item.spotY.get(GameManager.currentScene.getLayer()));
                overlay.draw(batch);
            }
        } catch (Exception e) {
        	System.out.println("IAP paint exception "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * While SHOWING, currentScale moves 10% of the remaining distance per call; toward 1 from 0 it
     * goes 0.1, 0.19, 0.271 and so on. hitArea is invalidated after the skeleton update so the
     * next touch test sees the new pose. The overlay and sprites update in every state.
     */
    public void updateOffer() {
        if (item.state == PackState.SHOWING) {
            currentScale = GeometryUtils.lerp(currentScale, targetScale, 1.0F * 0.1F);
            renderer.skeleton.i().u(currentScale);
            renderer.update();
            hitArea.invalidate();
        }
        if (overlay != null)
            overlay.update();
        for (int i = 0; i < sprites.size(); i++)
            sprites.get(i).updateSprite();
    }

    /**
     * Grants the pack's outputs and shows a thank-you dialog for non-combo packs, using
     * fulfillMessage or a default text. It then marks every listed pack whose only output is
     * removeAds as PURCHASED while adsShownNow is set, so refreshOffers removes them on its next
     * pass. Exceptions are printed.
     */
    public void onPurchased(String localizedPrice) {
        try {
                    RewardGranter.grantRewards(item.outputIds);

                    if (item.displayType != DisplayType.COMBO)
                        AnalyticsTracker.showDialog(10022, "Thank You", item.fulfillMessage != null && !item.fulfillMessage.isEmpty() ? item.fulfillMessage : "Your have received the rewards.", new String[]{"OK"});

                    for (int i = 0; i < IapManager.offers.size(); i++) {
                        DynamicPack tempPack = IapManager.offers.get(i).item;
                        if (tempPack != null)
                            try {
                                if (tempPack.outputIds.size() == 1)
                                    if (tempPack.outputIds.containsKey("removeAds"))
                                        if (AdManager.adsShownNow)
                                            tempPack.state = PackState.PURCHASED;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }

                    return;
                } catch (Exception e) {
                    e.printStackTrace();

                }

        }


    /**
     * Returns the same pack whatever the flag is.
     */
    public DynamicPack getItem(boolean local) {
    	return item;
    }

    /**
     * Both button callbacks return false; opening and closing are handled in onTouch.
     */
    @Override
    public boolean onAccept(Button button) {
        return false;
    }

    @Override
    public void onAnimationEnd(int ID) {
    }

    @Override
    public boolean onCancel(Button button) {
        return false;
    }

    @Override
    public void onEvent(int itemStateEnum, float drawPriority, String behavior) {
    }

    /**
     * An extra skeleton attached to one bone of the offer's main skeleton. Its data comes from
     * iconFile through loader q when that file exists, otherwise from skelFile through loader n.
     */
    public static class OfferSprite implements AnimationListener {
        public e_2 animation;
        public float scale;
        public AnimationController renderer;

        public OfferSprite(AnimationController parent, PackPlacement placement) {
            if (placement.iconFile != null && placement.iconFile.exists()) {
                h atlas = new h(new a_2(placement.atlasFile));
                q loader = new q(atlas);
                loader.f(placement.importScale);
                p data = loader.d(new a_2(placement.iconFile));
                renderer = new AnimationController(this, atlas, data);
            } else {
                try {
                    h atlas = new h(new a_2(placement.atlasFile));
                    n loader = new n(atlas);
                    loader.j(placement.importScale);
                    p data = loader.f(new a_2(placement.skelFile));
                    renderer = new AnimationController(this, atlas, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            renderer.setAnimationLooped(placement.animation, true);
            scale = placement.scale;
            // Keeps the parent's bone named by placement.boneName, which is read again on every
            // update.
            animation = parent.skeleton.a(placement.boneName);
        }

        /**
         * Copies the parent bone's values into this skeleton on every call, with the second pair
         * multiplied by scale, so the sprite follows that bone frame by frame.
         */
        public void updateSprite() {
            renderer.skeleton.r(animation.n(), animation.o());
            renderer.skeleton.i().v(animation.l() * (scale), animation.m() * (scale));
            renderer.update();
        }

        public void paintSprite(e.b.a.u.r.e_2 spriteBatch) {
            AnimationController.applyDefault(spriteBatch, renderer.skeleton);
        }

        @Override
        public void onAnimationEnd(int id) {
        }

        @Override
        public void onEvent(int id, float value, String name) {
        }
    }

}
