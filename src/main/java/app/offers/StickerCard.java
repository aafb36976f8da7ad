/*
 * Builds and runs one priced card in the shop. The factories build its skeleton animation and
 * world layout. setHint or setItemForPurchase then read the item's level and its costs in three
 * kinds, indexed 0, 1 and 2, choose which payment buttons fill the numbered skeleton slots, and
 * build the price, level and subtitle texts. update places the panel bitmap and the overlay
 * animations from the skeleton, draw paints every layer in a fixed order, and tryHit turns a tap
 * into a buy through Shop. The static AdManager.pendingTags set links refresh to updateHighlight,
 * and dispose frees what the card holds.
 */
package app.offers;

import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.debug.Debug;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.shop.screens.ShopScreen;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Button;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.TextBox;
import game.core.Vec3;

public class StickerCard extends SkeletonButton {
    /**
     * Bitmap drawn over the products slot; update recomputes framePos and frameSize from it on
     * each call past the cooldown, and dispose disposes it.
     */
    public Bitmap panel;
    /**
     * framePos is the panel's draw point and frameSize its drawn size; both are written only while
     * panel is non-null.
     */
    public Vec3 framePos;
    public Vec3 frameSize;
    /**
     * While true, drawValueTexts draws backgroundAnim and draw keeps moving and updating it to
     * posX, posY.
     */
    public boolean showBackground;
    /**
     * Values from these handles anchor the drawing: draw passes their n() and o() results as the x
     * and y of each text.
     */
    public e.c.a.e_2 productsSlot;
    public e.c.a.e_2 headingSlot;
    public e.c.a.e_2 descriptionLabel;
    public e.c.a.e_2 description2Label;
    public e.c.a.e_2 freeLabel;
    public TextBox headingText;
    public e.c.a.e_2 levelLabel;
    /**
     * Slot and button pairs are set together by setSlotButton; a button is non-null only when
     * refreshButtons put that payment kind on the card, and tryHit keys off it.
     */
    public e.c.a.e_2 rcSlot;
    public e.c.a.e_2 pcSlot;
    public e.c.a.e_2 realSlot;
    public Button rcButton;
    public Button pcButton;
    public Button realButton;
    public TextBox levelText;
    /**
     * Price texts built by setLabels, and only for strings other than "0"; updateLabels rewrites
     * just the ones that already exist.
     */
    public TextBox realValueText;
    public TextBox rcValueText;
    public TextBox pcValueText;
    public TextBox subtitleText;
    public TextBox totalText;
    public TextBox descText2;
    public TextBox unitText;
    /**
     * Overlays placed from the card skeleton in update; stickerAnim advances only when state is
     * not 0, and variantAnim exists only for animated cards.
     */
    public AnimationController stickerAnim;
    public AnimationController variantAnim;
    public ShopScreen shopScreen;
    /**
     * Passed to loadKeys by every factory; index 2, "clicked", is the value tryHit and applyChoice
     * pass to setState.
     */
    public static final String states[] = new String[]{"entry", "idle", "clicked", "exit"};

    /**
     * Guards dispose so that a second call returns at once.
     */
    public boolean disposed = false;
    /**
     * Plain text behind subtitleText; setHint and setItemForPurchase overwrite it with the next
     * name or category, and setLabels rebuilds subtitleText from it.
     */
    public String subtitle;
    /**
     * offsetY is subtracted from the skeleton's l() value when placing stickerAnim and
     * variantAnim; scaleFactor is passed only to stickerAnim.
     */
    public float offsetY;
    public float scaleFactor;
    /**
     * Scale of the "Level N" text; all three factories set 0.6.
     */
    public float levelScale;
    public AnimationController backgroundAnim;
    /**
     * Drawn only while highlighted, at a point update derives from the level label.
     */
    public AnimationController idleAnim;
    /**
     * Set by updateHighlight; when refresh finds it true, it adds itemId to AdManager.pendingTags,
     * which blocks it from turning true again for that item.
     */
    public boolean highlighted = false;
    /**
     * Set by setHint and setLabels; refreshButtons, applyChoice, updateLabels and refresh all read
     * it.
     */
    public String itemId;

    /**
     * framePos and frameSize are allocated here because update writes into their fields instead of
     * replacing them; everything else is left to the factories.
     */
    public StickerCard(int id) {
        super(id);
        this.highlighted = false;
        this.framePos = new Vec3();
        this.frameSize = new Vec3();
    }


    /**
     * anim must be created and updated before world is built from its skeleton. Both must exist
     * before setPosition, which uses them. The heading, products and level slots must be assigned
     * before the final update, which reads them.
     */
    public static StickerCard newCard(int tag, float x, float y, ShopScreen screen, Bitmap bmp, String subtitle, String heading) {
        // Full-size card on paletteAnimation with stars at scale 1.0 and an offset of 30; screen
        // is assigned without a null check, unlike the other two factories.
        StickerCard card = new StickerCard(tag);
        initIdleAnim(card);
        card.backgroundAnim = new AnimationController(card, GameAssets.vfxSprite);
        card.showBackground = false;
        card.loadKeys(states);
        card.anim = new AnimationController(card, GameAssets.paletteAnimation);
        card.anim.update();
        card.world = new AdBanner(card.anim.skeleton);
        card.setPosition(x, y);
        card.callback = screen;
        card.shopScreen = screen;
        card.subtitle = subtitle;
        card.panel = bmp;
        card.stickerAnim = new AnimationController(card, GameAssets.shopStarsAnim);
        card.scaleFactor = 1.0F;
        card.offsetY = 30.0F;
        card.productsSlot = card.anim.skeleton.a("products");
        card.headingSlot = card.anim.skeleton.a("heading");
        card.anim.skeleton.a("button");
        card.descriptionLabel = card.anim.skeleton.a("description");
        card.description2Label = card.anim.skeleton.a("description2");
        card.levelLabel = card.anim.skeleton.a("level");
        // With no heading no headingText exists, and draw skips it.
        if (heading != null) {
            card.headingText = new TextBox(app.offers.ShopScreen.headingFont, 230, heading, 1, 3, 0.8f, 10);
        }
        card.levelScale = 0.6f;
        card.anim.skeleton.a("1");
        card.anim.skeleton.a("2");
        card.anim.skeleton.a("3");
        card.anim.skeleton.a("4");
        card.anim.skeleton.a("5");
        card.freeLabel = card.anim.skeleton.a("free");
        card.update();
        return card;
    }

    /**
     * Small card on smallPaletteAnimation, plus a looping variantAnim on shopSprite when animKey
     * is given. A null screen leaves callback and shopScreen unset, so applyChoice changes state
     * but never buys.
     */
    public static StickerCard newAnimatedCard(int tag, float x, float y, ShopScreen screen, Bitmap bmp, String animKey, String subtitle, String heading, boolean keepBackground) {
        StickerCard card = new StickerCard(tag);
        card.backgroundAnim = new AnimationController(card, GameAssets.vfxSprite);
        initIdleAnim(card);
        card.loadKeys(states);
        card.anim = new AnimationController(card, GameAssets.smallPaletteAnimation);
        card.anim.update();
        card.world = new AdBanner(card.anim.skeleton);
        card.setPosition(x, y);
        if (screen != null) {
            card.callback = screen;
            card.shopScreen = screen;
        }
        card.subtitle = subtitle;
        card.panel = bmp;
        if (animKey != null) {
            Debug.log("Setting Animation For : " + heading);
            card.variantAnim = new AnimationController(card, GameAssets.shopSprite);
            // the key is "<animation>" or "<animation>_<count>"
            String[] parts = animKey.split("_");
            // For "coins_3", parts is {"coins", "3"}: coins loops and count gets "3"; a third part
            // would be ignored.
            card.variantAnim.setAnimationLooped(parts[0], true);
            if (parts.length > 1) {
                card.variantAnim.skeleton.m("count", parts[1]);
            }
        }
        card.stickerAnim = new AnimationController(card, GameAssets.shopStarsAnim);
        // At 0.5 the stars are drawn at half size; offsetY 0 puts them level with the card's
        // skeleton.
        card.scaleFactor = 0.5f;
        card.offsetY = 0.0F;
        card.productsSlot = card.anim.skeleton.a("products");
        card.headingSlot = card.anim.skeleton.a("heading");
        card.anim.skeleton.a("button");
        card.descriptionLabel = card.anim.skeleton.a("description");
        card.description2Label = card.anim.skeleton.a("description2");
        card.levelLabel = card.anim.skeleton.a("level");
        if (heading != null) {
            card.headingText = new TextBox(app.offers.ShopScreen.headingFont, 230, heading, 1, 3, 0.8f, 10);
        }
        card.levelScale = 0.6f;
        card.anim.skeleton.a("1");
        card.anim.skeleton.a("2");
        card.anim.skeleton.a("3");
        card.anim.skeleton.a("4");
        card.anim.skeleton.a("5");
        card.freeLabel = card.anim.skeleton.a("free");
        card.update();
        return card;
    }

    /**
     * Builds the same card that newAnimatedCard builds with a null animKey.
     */
    public static StickerCard newSimpleCard(int tag, float x, float y, ShopScreen screen, Bitmap bmp, String subtitle, String heading, boolean keepBackground) {
        StickerCard card = new StickerCard(tag);
        initIdleAnim(card);
        card.backgroundAnim = new AnimationController(card, GameAssets.vfxSprite);
        card.loadKeys(states);
        card.anim = new AnimationController(card, GameAssets.smallPaletteAnimation);
        card.anim.update();
        card.world = new AdBanner(card.anim.skeleton);
        card.setPosition(x, y);
        if (screen != null) {
            card.callback = screen;
            card.shopScreen = screen;
        }
        card.subtitle = subtitle;
        card.panel = bmp;
        card.stickerAnim = new AnimationController(card, GameAssets.shopStarsAnim);
        card.scaleFactor = 0.5f;
        card.offsetY = 0.0F;
        card.productsSlot = card.anim.skeleton.a("products");
        card.headingSlot = card.anim.skeleton.a("heading");
        card.anim.skeleton.a("button");
        card.descriptionLabel = card.anim.skeleton.a("description");
        card.description2Label = card.anim.skeleton.a("description2");
        card.levelLabel = card.anim.skeleton.a("level");
        if (heading != null) {
            card.headingText = new TextBox(app.offers.ShopScreen.headingFont, 230, heading, 1, 3, 0.8f, 10);
        }
        card.levelScale = 0.6f;
        card.anim.skeleton.a("1");
        card.anim.skeleton.a("2");
        card.anim.skeleton.a("3");
        card.anim.skeleton.a("4");
        card.anim.skeleton.a("5");
        card.freeLabel = card.anim.skeleton.a("free");
        card.update();
        return card;
    }

    /**
     * Creates the highlight overlay, shared by all three factories, looping the frame that
     * AnalyticsTracker.getAnimation("idle") returns.
     */
    public static void initIdleAnim(StickerCard card) {
        card.idleAnim = new AnimationController(card, GameAssets.shopNotificationSprite);
        card.idleAnim.setFrameLooped(AnalyticsTracker.getAnimation("idle"), true);
    }

    /**
     * Moves the skeleton and refreshes the world layout, then copies four world measurements into
     * inherited fields. Any exception is printed and swallowed, so those fields keep their old
     * values and construction carries on.
     */
    @Override
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        this.anim.skeleton.r(x, y);
        try {
            this.world.refreshLayout();
            this.labelX = (int)this.world.getViewWidth();
            this.spriteWidth = (int)this.world.getViewHeight();
            this.spriteHeight = (int)this.world.getPaddingX();
            this.hitRadius = (int)this.world.getPaddingY();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * headingSlot.u(1.0F) runs even during the cooldown; nothing else moves until cooldown reaches
     * zero or below. Each call takes 16.6666 off, so a cooldown of 50 skips four calls: 3 ×
     * 16.6666 = 49.9998 leaves a tiny positive remainder for the fourth.
     */
    @Override
    public void update() {
        this.headingSlot.u(1.0F);
        if (this.cooldown > 0.0F) {
            this.cooldown -= 16.6666F;
            return;
        }
        // Centres the panel on the products slot by subtracting half the bitmap's width and height
        // from the slot-plus-skeleton position; the y slot term is negated.
        if (this.panel != null) {
            this.framePos.x = this.productsSlot.p() + this.anim.skeleton.k() - this.panel.getWidth() / 2;
            this.framePos.y = -this.productsSlot.q() + this.anim.skeleton.l() - this.panel.getHeight() / 2;
            this.frameSize.x = this.productsSlot.h();
            this.frameSize.y = this.productsSlot.i();
        }
        if (this.variantAnim != null) {
            this.variantAnim.skeleton.r(this.anim.skeleton.k(), this.anim.skeleton.l() - this.offsetY);
            this.variantAnim.skeleton.i().u(1.0F);
            this.variantAnim.update();
        }
        // An index of -999 freezes the skeleton and layout; the overlays below still update.
        if (this.idx != -999) {
            this.anim.update();
            this.world.refreshLayout();
        }
        // Stars follow the card's skeleton point, shifted by offsetY, only outside state 0.
        if (this.stickerAnim != null && this.state != 0) {
            this.stickerAnim.skeleton.r(this.anim.skeleton.k(), this.anim.skeleton.l() - this.offsetY);
            this.stickerAnim.skeleton.i().u(this.scaleFactor);
            this.stickerAnim.update();
        }
        // The overlay sits 135 past the level label's n() value, half of the 270 that getDuration
        // returns.
        if (this.highlighted) {
            this.idleAnim.skeleton.r(this.levelLabel.n() + this.getDuration() / 2.0f, this.levelLabel.o());
            this.idleAnim.update();
        }
    }

    /**
     * Adds a highlighted item to the static pendingTags before clearing the flag, so a later
     * updateHighlight for that id on any card returns false.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (this.highlighted) {
            AdManager.pendingTags.add(this.itemId);
        }
        this.highlighted = false;
    }

    /**
     * Re-evaluates the highlight at level 0 for levelled items and at 100 otherwise, the same
     * split that refreshButtons and applyBuy use.
     */
    @Override
    public void setText(String itemId) {
        super.setText(itemId);
        int currentLevel = Shop.getItem(itemId).hasLevels(0) ? 0 : 100;
        this.updateHighlight(itemId, currentLevel);
    }

    /**
     * itemId is set first because refreshButtons reads it. Levelled and unlocked: the level text
     * shows getLevel(0)+1, so a stored 2 shows "Level 3", and costs are read at level 0. Levelled
     * but not unlocked, or unlevelled and active: the card is reset to a yellow marker, and prices
     * and highlight are skipped. Otherwise costs are read at level 100.
     */
    @Override
    public void setHint(String itemId) {
        String label;
        this.itemId = itemId;
        this.refreshButtons();
        int targetLevel = 0;
        int originalPrice = 0;
        int fruitPrice = 0;
        if (Shop.getItem(itemId).hasLevels(0)) {
            originalPrice = Shop.getItem(itemId).getLevel(0);
            ++originalPrice;
            if (Shop.isUnlockedAt(itemId, 0)) {
                label = Shop.getItem(itemId).getNextName(0);
                if (label == null) {
                    label = Shop.getCategory(itemId);
                }
                this.subtitle = label;
                if (this.subtitleText != null) {
                    this.subtitleText.setText(label, 1, 3, 0.8f, 0);
                }
            } else {
                this.markUpgradedYellow();
                fruitPrice = 1;
                originalPrice = 0;
            }
        } else if (Shop.isItemActive(itemId)) {
            this.markPurchasedYellow();
            targetLevel = 100;
            fruitPrice = 1;
        } else {
            targetLevel = 100;
        }
        String realStr = "0";
        String rcStr = "0";
        String pcStr = "0";
        // fruitPrice acts as a suppress flag: when it is 1 the three strings stay "0" and
        // setLabels builds no price text.
        if (fruitPrice == 0) {
            // Costs pass through Float.toString, so a zero cost arrives as "0.0" and does not
            // match the "0" cases in setLabels.
            realStr = Float.toString(Shop.getCost(itemId, targetLevel, 2));
            rcStr = Float.toString(Shop.getCost(itemId, targetLevel, 1));
            pcStr = Float.toString(Shop.getCost(itemId, targetLevel, 0));
            this.updateHighlight(itemId, targetLevel);
        }
        this.setLabels(itemId, originalPrice, realStr, rcStr, pcStr);
    }

    /**
     * Flags the item when promotions are on, the id is not in pendingTags, and a positive cost of
     * kind 1 or kind 0 is within the matching FruitCounter balance. Example: a kind-1 cost of 40
     * against a balance of 25 fails, then a kind-0 cost of 10 against 12 passes, so highlighted
     * becomes true. A zero cost never counts.
     */
    public final void updateHighlight(String itemId, int level) {
        if (!AdManager.promoEnabled) {
            this.highlighted = false;
            return;
        }
        if (AdManager.pendingTags.contains(itemId)) {
            this.highlighted = false;
            return;
        }
        float afterCost = Shop.getCost(itemId, level, 1);
        float beforeCost = Shop.getCost(itemId, level, 0);
        if (afterCost > 0.0F && afterCost <= FruitCounter.getCurrency(1)) {
            this.highlighted = true;
        } else if (beforeCost > 0.0F && beforeCost <= FruitCounter.getCurrency(0)) {
            this.highlighted = true;
        } else {
            this.highlighted = false;
        }
    }

    /**
     * Builds new text boxes. Level 0 means no level text. A price string of "0" leaves its text
     * unbuilt and any earlier one in place. The real price gets the item's currency symbol and a
     * space. subtitleText is rebuilt whenever subtitle is set.
     */
    public final void setLabels(String itemId, int level, String realStr, String rcStr, String pcStr) {
        this.itemId = itemId;
        if (level != 0) {
            this.levelText = new TextBox(app.offers.ShopScreen.priceFont, 400, "Level " + level, 1, 3, this.levelScale, 10);
        }
        switch (realStr) {
            case "0": {
                break;
            }
            default: {
                this.realValueText = new TextBox(app.offers.ShopScreen.priceFont, 200, Shop.getItem(itemId).currencySymbol + " " + GeometryUtils.formatTrimmed(realStr), 1, 3, 0.75f, 0);
            }
        }
        switch (rcStr) {
            case "0": {
                break;
            }
            default: {
                this.rcValueText = new TextBox(app.offers.ShopScreen.priceFont, 200, GeometryUtils.formatTrimmed(rcStr), 1, 3, 0.8f, 0);
            }
        }
        switch (pcStr) {
            case "0": {
                break;
            }
            default: {
                this.pcValueText = new TextBox(app.offers.ShopScreen.priceFont, 200, GeometryUtils.formatTrimmed(pcStr), 1, 3, 0.8f, 0);
            }
        }
        if (this.subtitle != null) {
            this.subtitleText = new TextBox(app.offers.ShopScreen.descriptionFont, 275, this.subtitle, 1, 3, 0.8f, 0);
        }
    }

    /**
     * Thin wrapper over skeleton.m; the other methods pass null to it for the slots they reset.
     */
    public final void setSlot(String slotName, String attrValue) {
        this.anim.skeleton.m(slotName, attrValue);
    }

    /**
     * Turns the highlight off, nulls the purchase, heading and 1 to 5 slots, and drops the buttons
     * and the value and level texts. rcSlot, pcSlot and realSlot stay assigned, but drawing tests
     * the text or button first, so nothing is drawn from them.
     */
    public final void resetSlots() {
        this.highlighted = false;
        this.clearPurchaseSlot();
        this.anim.skeleton.m("heading", null);
        this.setSlot("1", null);
        this.setSlot("2", null);
        this.setSlot("3", null);
        this.setSlot("4", null);
        this.setSlot("5", null);
        this.rcButton = null;
        this.pcButton = null;
        this.realButton = null;
        this.realValueText = null;
        this.pcValueText = null;
        this.rcValueText = null;
        this.levelText = null;
    }

    public final void clearPurchaseSlot() {
        this.anim.skeleton.m("purchaseSlot", null);
    }

    /**
     * Works like setHint, with these differences. The two daily packs are marked purchased first.
     * Items that are not unlocked, or active, also drop subtitleText. The highlight is recomputed
     * in every case. Existing texts are rewritten by updateLabels instead of being rebuilt, so
     * prices removed by resetSlots stay removed.
     */
    public void setItemForPurchase(String itemId) {
        switch (itemId) {
            case "dailyGoldenFruitPack": 
            case "dailyFruitPack": {
                Shop.getItem(itemId).purchased = true;
            }
        }
        this.refreshButtons();
        int test = 0;
        int order = 0;
        int hide = 0;
        if (Shop.getItem(itemId).hasLevels(0)) {
            // order is the level shown, the stored level plus one, or 0 to hide the level text.
            order = Shop.getItem(itemId).getLevel(0);
            ++order;
            if (Shop.isUnlockedAt(itemId, 0)) {
                String nextName = Shop.getItem(itemId).getNextName(0);
                if (nextName == null) {
                    nextName = Shop.getCategory(itemId);
                }
                this.subtitle = nextName;
                if (this.subtitleText != null) {
                    this.subtitleText.setText(nextName, 1, 3, 0.8f, 0);
                }
            } else {
                this.markUpgradedYellow();
                this.subtitleText = null;
                hide = 1;
                order = 0;
            }
        } else if (Shop.isItemActive(itemId)) {
            this.markPurchasedYellow();
            this.subtitleText = null;
            // test is the cost level, 100 for unlevelled items; hide stops the costs from being
            // read.
            test = 100;
            hide = 1;
            order = 0;
        } else {
            test = 100;
        }
        String realStr = "0";
        String pcStr = "0";
        String rcStr = "0";
        if (hide == 0) {
            realStr = Float.toString(Shop.getCost(itemId, test, 2));
            rcStr = Float.toString(Shop.getCost(itemId, test, 1));
            pcStr = Float.toString(Shop.getCost(itemId, test, 0));
        }
        this.updateHighlight(itemId, test);
        this.updateLabels(order, realStr, rcStr, pcStr);
    }

    /**
     * Chooses the payment buttons from the item's three costs, using this.itemId. An active item
     * that is not unlocked at 0 keeps its current slots. A nonzero kind-2 cost always gives one
     * currency button in slot 2.
     */
    public final void refreshButtons() {
        int test = 0;
        if (!Shop.getItem(this.itemId).hasLevels(0)) {
            test = 100;
        }
        if (Shop.isItemActive(this.itemId) && !Shop.isUnlockedAt(this.itemId, 0)) {
            return;
        }
        float realValue = Shop.getCost(this.itemId, test, 2);
        float valueRc = Shop.getCost(this.itemId, test, 1);
        float valuePc = Shop.getCost(this.itemId, test, 0);
        // With no kind-2 cost, a nonzero cost in kind 0 alone gives the golden fruit button in
        // slot 2, and kind 1 alone gives the normal fruit button. Both zero gives the currency
        // button only while currencyEnabled. Every other case shows both fruit buttons in slots 4
        // and 5. Example: costs 0, 0, 30 for kinds 2, 1, 0 give one pc button.
        if (realValue == 0.0F) {
            this.clearPurchaseSlot();
            if (valueRc == 0.0F && valuePc != 0.0F) {
                this.setSlot("4", null);
                this.setSlot("5", null);
                this.rcValueText = null;
                this.setSlot("2", "goldenFruitButton");
                this.setSlotButton("2", 0);
            } else if (valueRc != 0.0F && valuePc == 0.0F) {
                this.setSlot("4", null);
                this.setSlot("5", null);
                this.pcValueText = null;
                this.setSlot("2", "normalFruitButton");
                this.setSlotButton("2", 1);
            } else if (AdManager.currencyEnabled && valueRc == 0.0F && valuePc == 0.0F) {
                this.clearPurchaseSlot();
                this.setSlot("2", "currencyButton");
                this.setSlotButton("2", 2);
                this.anim.skeleton.m("heading", null);
            } else {
                this.clearPurchaseSlot();
                this.setSlot("4", "normalFruitButton");
                this.setSlot("5", "goldenFruitButton");
                this.setSlotButton("4", 1);
                this.setSlotButton("5", 0);
            }
            this.anim.skeleton.m("heading", null);
            return;
        }
        this.clearPurchaseSlot();
        this.setSlot("2", "currencyButton");
        this.setSlotButton("2", 2);
        this.anim.skeleton.m("heading", null);
    }

    /**
     * Records the slot and makes a 140 by 40 button at the screen centre; drawButtons moves it
     * onto the slot at each draw. Type 0 fills the pc pair, 1 the rc pair and 2 the real pair; any
     * other type changes nothing.
     */
    public void setSlotButton(String slotName, int type) {
        switch (type) {
            case 0: {
                this.pcSlot = this.anim.skeleton.a(slotName);
                this.pcButton = Button.create(10, "PC", GameManager.screenWidth / 2, GameManager.screenHeight / 2, 140, 40, 1.0f);
                break;
            }
            case 1: {
                this.rcSlot = this.anim.skeleton.a(slotName);
                this.rcButton = Button.create(10, "RC", GameManager.screenWidth / 2, GameManager.screenHeight / 2, 140, 40, 1.0f);
                break;
            }
            case 2: {
                this.realSlot = this.anim.skeleton.a(slotName);
                this.realButton = Button.create(10, "REAL", GameManager.screenWidth / 2, GameManager.screenHeight / 2, 140, 40, 1.0f);
                break;
            }
        }
    }

    /**
     * Rebuilds only the level text; a price text missing here stays missing, so this method cannot
     * add a price the card was not already showing.
     */
    public final void updateLabels(int level, String realStr, String rcStr, String pcStr) {
        if (level != 0) {
            this.levelText = new TextBox(app.offers.ShopScreen.priceFont, 400, "Level " + level, 1, 3, this.levelScale, 10);
        }
        if (this.realValueText != null) {
            this.realValueText.setText(Shop.getItem(itemId).currencySymbol + GeometryUtils.formatTrimmed(realStr), 1, 3, 0.75f, 0);
        }
        if (this.rcValueText != null) {
            this.rcValueText.setText(GeometryUtils.formatTrimmed(rcStr), 1, 3, 0.8f, 0);
        }
        if (this.pcValueText != null) {
            this.pcValueText.setText(GeometryUtils.formatTrimmed(pcStr), 1, 3, 0.8f, 0);
        }
    }

    /**
     * The stars advance only in update, and only while state is not 0.
     */
    public void playStickerAnim(String key) {
        this.stickerAnim.setAnimationLooped(key, true);
    }

    /**
     * The background is drawn only if showBackground is already true; this method does not set it.
     */
    public void setPurchaseSlotName(String key) {
        this.backgroundAnim.setFrame(Vfx.partyShoot, 1);
        this.anim.skeleton.m("purchaseSlot", key);
    }

    /**
     * Both yellow markers clear everything through resetSlots before naming the purchase slot, so
     * prices and buttons go with them.
     */
    public final void markUpgradedYellow() {
        this.resetSlots();
        this.anim.skeleton.m("purchaseSlot", "upgradedYellow");
    }

    public void markPurchasedYellow() {
        this.resetSlots();
        this.anim.skeleton.m("purchaseSlot", "purchasedYellow");
    }

    public void setStickerSlot(String key) {
        this.anim.skeleton.m("sticker", key);
    }

    /**
     * Skipped for null or "0". The total replaces subtitleText because both draw at the
     * description label. With baseStr "$" and totalStr "120", the text is "Total- $" followed by
     * the formatted total.
     */
    public void setTotal(String totalStr, String baseStr) {
        if (totalStr != null && !totalStr.equals("0")) {
            this.subtitleText = null;
            this.totalText = new TextBox(app.offers.ShopScreen.descriptionFont, 230, "Total- " + baseStr + GeometryUtils.formatTrimmed(totalStr), 1, 3, 0.8f, 10);
        }
    }

    /**
     * The text is costText, a space, then the formatted baseText, drawn at the description2 label;
     * null or "0" keeps any earlier text.
     */
    public void setOtherValue(String baseText, String costText) {
        if (baseText != null && !baseText.equals("0")) {
            this.descText2 = new TextBox(app.offers.ShopScreen.descriptionFont, 230, costText + " " + GeometryUtils.formatTrimmed(baseText), 1, 4, 0.8f, 10);
        }
    }

    /**
     * Drawn at the free label at scale 0.6; null or "0" instead clears the "Sticker/best_Value"
     * slot and keeps any earlier unitText.
     */
    public void setUnit(String numeric, String costText) {
        if (numeric != null && !numeric.equals("0")) {
            this.unitText = new TextBox(app.offers.ShopScreen.priceFont, 230, costText + " " + GeometryUtils.formatTrimmed(numeric), 1, 4, 0.6f, 10);
        } else {
            this.clearBestValue();
        }
    }



    /**
     * A category tab sells nothing, so its purchase slot stays empty.
     */
    public void prepare() {
        this.clearPurchaseSlot();
    }

    /**
     * Lays the card out again at its current position.
     */
    public void layout() {
        this.setPosition(this.posX, this.posY);
    }

    public void setDescription(String key) {
        this.anim.skeleton.m("description", key);
    }

    /**
     * Returns this so that calls can chain after a factory.
     */
    public StickerCard withHeading(String text) {
        this.anim.skeleton.m("heading", text);
        return this;
    }

    /**
     * Empties "Sticker/best_Value", while showBestValue and showPopularSticker both write
     * "Sticker/best_Value2", which clearBestValue2 empties.
     */
    public void clearBestValue() {
        this.anim.skeleton.m("Sticker/best_Value", null);
    }

    public void clearBestValue2() {
        this.anim.skeleton.m("Sticker/best_Value2", null);
    }

    public void showBestValue() {
        this.anim.skeleton.m("Sticker/best_Value2", "Sticker/best_Value");
    }

    public void showPopularSticker() {
        this.anim.skeleton.m("Sticker/best_Value2", "Sticker/popular");
    }

    /**
     * The background stays visible until onAnimationEnd receives Vfx.dailyRewardSound, the same id used
     * for the frame here.
     */
    public void markPurchased() {
        // skeleton.t() runs before the frame is set; the anim is then placed and updated once, so
        // it is in position for the next draw.
        this.showBackground = true;
        this.backgroundAnim.skeleton.t();
        this.backgroundAnim.setFrame(Vfx.dailyRewardSound, 1);
        this.backgroundAnim.skeleton.r(this.posX, this.posY);
        this.backgroundAnim.update();
    }

    @Override
    public void onAnimationEnd(int eventId) {
        super.onAnimationEnd(eventId);
        if (eventId == Vfx.dailyRewardSound) {
            this.showBackground = false;
        }
    }

    /**
     * Buttons are tested in rc, pc, real order, and the first one hit buys with its kind. After
     * all three miss, index holds the number of buttons present. A tap on the world's
     * "boundingbox2" sets state 2 and, with exactly one button, buys with it. Example: only
     * pcButton set and the body tapped gives index 1 and applyChoice(0). Otherwise it returns
     * whether the body was hit.
     */
    @Override
    public boolean tryHit(int x, int y) {
        int index = 0;
        if (this.rcButton != null) {
            ++index;
            if (this.rcButton.tryHit(x, y)) {
                AdManager.restartMusic();
                this.applyChoice(1);
                return true;
            }
        }
        if (this.pcButton != null) {
            ++index;
            if (this.pcButton.tryHit(x, y)) {
                AdManager.restartMusic();
                this.applyChoice(0);
                return true;
            }
        }
        if (this.realButton != null) {
            ++index;
            if (this.realButton.tryHit(x, y)) {
                AdManager.restartMusic();
                this.applyChoice(2);
                return true;
            }
        }
        boolean hit = "boundingbox2".equals(this.world.getHitName(x, y));
        if (hit) {
            this.setState(2);
            AdManager.restartMusic();
            // with a single payment option, a tap on the card buys with it
            if (index == 1) {
                if (this.rcButton != null) {
                    this.applyChoice(1);
                    return true;
                }
                if (this.pcButton != null) {
                    this.applyChoice(0);
                    return true;
                }
                if (this.realButton != null) {
                    this.applyChoice(2);
                    return true;
                }
            }
        }
        return hit;
    }

    /**
     * Nothing is drawn while cooldown is positive. The layers go card skeleton, stars, panel,
     * variant, texts, then overlays with prices, then the world. backgroundAnim is updated after
     * the draw, so it advances once per draw while showBackground is set.
     */
    @Override
    public void draw(e.b.a.u.r.e_2 batch) {
        if (this.cooldown > 0.0F) {
            return;
        }
        AnimationController.applyDefault(batch, this.anim.skeleton);
        if (this.stickerAnim != null) {
            AnimationController.applyDefault(batch, this.stickerAnim.skeleton);
        }
        if (this.panel != null) {
            Bitmap.drawBitmapRotated(batch, this.panel, this.framePos.x, this.framePos.y, this.panel.getWidth() / 2, this.panel.getHeight() / 2, 0.0F, this.frameSize.x, this.frameSize.y);
        }
        if (this.variantAnim != null) {
            AnimationController.applyDefault(batch, this.variantAnim.skeleton);
        }
        if (this.headingText != null) {
            float drawX = this.headingSlot.n();
            float drawY = this.headingSlot.o();
            // The heading is centred on the slot's o() value by half its height and nudged by 2.
            this.headingText.drawScaled(batch, drawX, 2.0F + (drawY - this.headingText.height / 2), 1.0F, 255, 255, 255, 255);
        }
        if (this.levelText != null) {
            float drawX = this.levelLabel.n();
            float drawY = this.levelLabel.o();
            this.levelText.drawScaled(batch, drawX, drawY, 1.0F, 255, 255, 255, 255);
        }
        if (this.descText2 != null) {
            float drawX = this.description2Label.n();
            float drawY = this.description2Label.o();
            this.descText2.drawScaled(batch, drawX, drawY, 1.0F, 255, 255, 255, 255);
        }
        if (this.totalText != null) {
            float drawX = this.descriptionLabel.n();
            float drawY = this.descriptionLabel.o();
            this.totalText.drawScaled(batch, drawX, drawY, 1.0F, 255, 255, 255, 255);
        }
        if (this.unitText != null) {
            float drawX = this.freeLabel.n();
            float drawY = this.freeLabel.o();
            this.unitText.drawScaled(batch, drawX, drawY, 1.0F, 255, 255, 255, 255);
        }
        if (this.subtitleText != null) {
            float drawX = this.descriptionLabel.n();
            float drawY = this.descriptionLabel.o();
            this.subtitleText.drawScaled(batch, drawX, drawY, 1.0F, 255, 255, 255, 255);
        }
        this.drawValueTexts(batch);
        this.drawButtons(batch);
        this.world.render(batch, Vec3.ZERO);
        if (this.showBackground) {
            this.backgroundAnim.skeleton.r(this.posX, this.posY);
            this.backgroundAnim.update();
        }
    }

    /**
     * A price is drawn only when both its text and its slot are set, centred on the slot's o()
     * value less 2. The pc text shifts 10 when there is no rc button and 6 when there is; the rc
     * text shifts 15.
     */
    public final void drawValueTexts(e.b.a.u.r.e_2 batch) {
        if (this.showBackground) {
            AnimationController.applyDefault(batch, this.backgroundAnim.skeleton);
        }
        if (this.highlighted) {
            AnimationController.applyDefault(batch, this.idleAnim.skeleton);
        }
        if (this.realValueText != null && this.realSlot != null) {
            float x2 = this.realSlot.n();
            float y2 = this.realSlot.o() - this.realValueText.height / 2 - 2.0f;
            this.realValueText.drawScaled(batch, x2, y2, 1.0F, 255, 255, 255, 255);
        }
        if (this.pcValueText != null && this.pcSlot != null) {
            float offsetX = this.rcButton == null ? 10.0f : 6.0f;
            float x3 = this.pcSlot.n() + offsetX;
            float y3 = this.pcSlot.o() - this.pcValueText.height / 2 - 2.0f;
            this.pcValueText.drawScaled(batch, x3, y3, 1.0F, 255, 255, 255, 255);
        }
        if (this.rcValueText != null && this.rcSlot != null) {
            float x4 = this.rcSlot.n() + 15.0f;
            float y4 = this.rcSlot.o() - this.rcValueText.height / 2 - 2.0f;
            this.rcValueText.drawScaled(batch, x4, y4, 1.0F, 255, 255, 255, 255);
        }
    }

    /**
     * Only places the buttons on their slots' n() and o() values; nothing is drawn here.
     */
    public final void drawButtons(e.b.a.u.r.e_2 batch) {
        if (this.rcButton != null) {
            this.rcButton.setPosition(this.rcSlot.n(), this.rcSlot.o());
        }
        if (this.pcButton != null) {
            this.pcButton.setPosition(this.pcSlot.n(), this.pcSlot.o());
        }
        if (this.realButton != null) {
            this.realButton.setPosition(this.realSlot.n(), this.realSlot.o());
        }
    }

    /**
     * The card is marked clicked even without a shop screen; the buy needs shopScreen.
     */
    public final void applyChoice(int choice) {
        this.setState(2);
        if (this.shopScreen != null) {
            this.applyBuy(this.itemId, choice);
        }
    }

    /**
     * Uses level 0 for levelled items and 100 otherwise, the level refreshButtons priced, then
     * registers this card as the Shop listener.
     */
    public final void applyBuy(String key, int choice) {
        if (Shop.getItem(key).hasLevels(0)) {
            Shop.buyItem(key, 0, choice, 1);
        } else {
            Shop.buyItem(key, 100, choice, 1);
        }
        Shop.setListener(this);
    }

    /**
     * Message 77 plays a background sound picked by SaveManager.selectedCharacter; any character
     * other than the three listed plays nothing.
     */
    @Override
    public void onEvent(int msgId, float code, String payload) {
        super.onEvent(msgId, code, payload);
        if (msgId == 77) {
            switch (SaveManager.selectedCharacter) {
                case addu: {
                    SoundBank.playInBackground(Ids.InputIds.soundOne, false);
                    break;
                }
                case paddu: {
                    SoundBank.playInBackground(Ids.InputIds.soundTwo, false);
                    break;
                }
                case sumi: {
                    SoundBank.playInBackground(Ids.InputIds.soundThree, false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * A second call returns at once. This frees each owned vector, bitmap, animation, text and
     * button, and clears the shop screen's items. update and draw read fields nulled here, so the
     * card must not be used afterwards.
     */
    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        if (this.framePos != null) {
            this.framePos.release();
        }
        this.framePos = null;
        if (this.frameSize != null) {
            this.frameSize.release();
        }
        this.frameSize = null;
        if (this.panel != null) {
            this.panel.dispose();
        }
        this.panel = null;
        if (this.shopScreen != null) {
            this.shopScreen.clearItems();
        }
        this.shopScreen = null;
        this.productsSlot = null;
        this.headingSlot = null;
        this.descriptionLabel = null;
        this.rcSlot = null;
        this.pcSlot = null;
        this.realSlot = null;
        if (this.stickerAnim != null) {
            this.stickerAnim.dispose();
        }
        this.stickerAnim = null;
        if (this.variantAnim != null) {
            this.variantAnim.dispose();
        }
        this.variantAnim = null;
        if (this.headingText != null) {
            this.headingText.dispose();
        }
        this.headingText = null;
        if (this.levelText != null) {
            this.levelText.dispose();
        }
        this.levelText = null;
        if (this.realValueText != null) {
            this.realValueText.dispose();
        }
        this.realValueText = null;
        if (this.rcValueText != null) {
            this.rcValueText.dispose();
        }
        this.rcValueText = null;
        if (this.pcValueText != null) {
            this.pcValueText.dispose();
        }
        this.pcValueText = null;
        if (this.rcButton != null) {
            this.rcButton.dispose();
        }
        this.rcButton = null;
        if (this.pcButton != null) {
            this.pcButton.dispose();
        }
        this.pcButton = null;
        if (this.realButton != null) {
            this.realButton.dispose();
        }
        this.realButton = null;
        if (this.backgroundAnim != null) {
            this.backgroundAnim.dispose();
        }
        this.backgroundAnim = null;
        if (this.idleAnim != null) {
            this.idleAnim.dispose();
        }
        this.idleAnim = null;
        if (this.subtitleText != null) {
            this.subtitleText.dispose();
        }
        this.subtitleText = null;
        if (this.totalText != null) {
            this.totalText.dispose();
        }
        this.totalText = null;
        if (this.descText2 != null) {
            this.descText2.dispose();
        }
        this.descText2 = null;
        if (this.unitText != null) {
            this.unitText.dispose();
        }
        this.unitText = null;
    }

    /**
     * Constant 270; update uses half of it, 135, as the highlight overlay's offset from the level
     * label.
     */
    @Override
    public float getDuration() {
        return 270.0F;
    }

}
