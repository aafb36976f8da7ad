/*
 * Shows four subscription packs in a horizontally scrolling row and runs the static purchase and
 * expiry handling for those subscriptions. A tap released on a pack calls purchasePack, which
 * hands a product id to IapManager; onPurchaseComplete then sets that tier's AdManager flag,
 * activates the tier's shop items and writes a "_shown" marker, while revokeSubscription clears
 * the flag, alerts once and takes back the items marked as granted by the subscription. The same
 * four flags choose between a price and " Active" in drawBackground, and decide in
 * clearGamePurchaseFlag whether "gamePurchaseSub" is removed. Touch handling shares the static
 * scroller: onTouchDrag claims it for one pointer, onTouchDown moves the packs for that pointer,
 * onTouchUp releases it, and onFrameUpdate eases the row back on screen.
 */
package app.gameplay;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.Callback;
import app.core.IapManager;
import app.core.StorageManager;
import app.debug.Debug;
import app.decoration.polygon.SkeletonLoader;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.offers.Shop;
import app.offers.ShopItem;
import app.shop.screens.ShopScreen;
import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.core.Scene;
import game.core.BitmapFont;
import game.core.Button;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Vec3;

import java.io.IOException;

public class SubscriptionScreen extends Scene implements AnimationListener, Callback {
	@Override
	public void onCreate(){}
	
	public void onLoaded() {}
	
	@Override
	public void onEnter() {}
	
	public SubscriptionScreen(){
		super("");
		sceneId = 333;
		
		// These four arrays hold the same values that initProductIds writes, so building the
		// screen also makes the static purchase handlers usable.
		weeklyProductIds = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
										 "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
										 "infiniteIceStone","sumi","paddu"};
		monthlyProductIds = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
										 "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
										 "infiniteIceStone","sumi","paddu"};
		quarterlyProductIds = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
										 "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
										 "infiniteIceStone","sumi","paddu"};
		annualProductIds = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
										 "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
										 "infiniteIceStone","sumi","paddu"};
		
		// load assets
		GameAssets.loadPauseScreen();
		background = new Bitmap("Images\\subscriptionScreen\\bg.png");
		arrowImage = new Bitmap("Images\\subscriptionScreen\\arrow.png");
		arrowPressedImage = new Bitmap("Images\\subscriptionScreen\\arrowPressed.png");
		// The close button and the scroller are built before the packs, because the touch handlers
		// and onFrameUpdate read both of them.
		closeButton = createCloseButton();
		
		// create scroller
		createScroller();
		// -999 means no pointer owns the scroll. onTouchDrag claims it only while it holds -999,
		// onTouchUp puts it back, and onFrameUpdate clamps only then.
		scroller.touchId = -999;
		
		// create packs
		int padding = 30;
		// A throwaway weekly pack is built only to read getDuration(), which then serves as the
		// horizontal spacing between pack positions.
		float packWidth = SkeletonButton.create(0,
										 new AnimationController(this, new SkeletonLoader("Images\\subscriptionScreen\\subscriptions\\weeklyPack\\weeklyPack_skeleton\\", 0.2f)),
										 0, 0,
										 new String[] {"weeklyPack","weeklyPack","weeklyPack","weeklyPack"},
										 this).getDuration();
		float px = GameManager.screenWidth / 2.0f;
		float py = GameManager.screenHeight / 2.0f;
		// With screenWidth 1280, screenHeight 720 and packWidth 300, px is 640 and py is 360, so
		// the packs sit at x 370, 820, 1270 and 1720, and only the first two start on screen.
		Vec3[] packPositions = new Vec3[] { new Vec3(px - packWidth + padding, py),
											new Vec3(px + packWidth / 2.0f + padding, py),
											new Vec3(px + packWidth * 2.0f + padding, py),
											new Vec3(px + packWidth * 3.5f + padding, py) };
		// create
		packs = new SkeletonButton[] {
				SkeletonButton.create(WEEKLY_PACK,
						new AnimationController(this, new SkeletonLoader("Images\\subscriptionScreen\\subscriptions\\weeklyPack\\weeklyPack_skeleton\\", 0.2f)),
						packPositions[0].x, packPositions[0].y,
						new String[] {"weeklyPack","weeklyPack","weeklyPack","weeklyPack"},
						this),
				SkeletonButton.create(MONTHLY_PACK,
						new AnimationController(this, new SkeletonLoader("Images\\subscriptionScreen\\subscriptions\\monthlyPack\\monthlyPack_skeleton\\", 0.2f)),
						packPositions[1].x, packPositions[1].y,
						new String[] {"monthlyPack","monthlyPack","monthlyPack","monthlyPack"},
						this),
				SkeletonButton.create(QUATERULY_PACK,
						new AnimationController(this, new SkeletonLoader("Images\\subscriptionScreen\\subscriptions\\QuaterlyPack\\QuaterlyPack_skeleton\\", 0.2f)),
						packPositions[2].x, packPositions[2].y,
						new String[] {"QuaterlyPack","QuaterlyPack","QuaterlyPack","QuaterlyPack"},
						this),
				SkeletonButton.create(YEARLY_PACK,
						new AnimationController(this, new SkeletonLoader("Images\\subscriptionScreen\\subscriptions\\yearlyPack\\yearlyPack_skeleton\\", 0.2f)),
						packPositions[3].x, packPositions[3].y,
						new String[] {"yearlyPack","yearlyPack","yearlyPack","yearlyPack"},
						this) };
		
		// create font
		try{
			// If loading throws, the trace is printed and font stays null, while drawBackground
			// uses font for every price label.
			font = new BitmapFont("fonts/white/White");
		}catch(IOException e){e.printStackTrace();}
		
		onLoaded();
		// Each pack's animation is advanced once here, before the first onFrameUpdate call.
		for(SkeletonButton pack : packs) pack.anim.update();
		
		// weeklyPack is the first pack and annualPack is the last one (the same object as
		// yearlyPack); updateArrows uses these two as the left and right ends of the row.
		weeklyPack = packs[0];
		yearlyPack = packs[3];
		annualPack = yearlyPack;
		// The x scale of -1.0f mirrors the shared arrow bitmaps for the left arrow; at 1280x720 it
		// sits at (38, 684), and nextArrow at (1241, 684).
		prevArrow = Button.createScaled(LEFT_ARROW_BUTTON_ID,
											  new Bitmap[] {arrowImage, arrowPressedImage},
											  (int)(GameManager.screenWidth * 0.03f),
											  (int)(GameManager.screenHeight * 0.95f),
											  -1.0f, 1.0f);
		nextArrow = Button.create(RIGHT_ARROW_BUTTON_ID,
									   (int)(GameManager.screenWidth * 0.97f),
									   (int)(GameManager.screenHeight * 0.95f),
									   new Bitmap[] {arrowImage, arrowPressedImage});
	}
	
	////////////////////////////////////////////////////
	////           IN-APP PURCHASE CODE HERE!       ////
	////////////////////////////////////////////////////
	// constants
	public static final int
		WEEKLY_PACK = 1,
		MONTHLY_PACK = 2,
		QUATERULY_PACK = 3,
		YEARLY_PACK = 4,
		
		LEFT_ARROW_BUTTON_ID = -9,
		RIGHT_ARROW_BUTTON_ID = -10;
	
	// attributes
	public static ShopScreen scroller;
	/**
	 * Static, so the bitmap loaded by the most recently built screen is the one that
	 * drawBackground draws.
	 */
	public static Bitmap background;
	public Bitmap arrowImage;
	public Bitmap arrowPressedImage;
	public Button closeButton;
	public SkeletonButton weeklyPack;
	public SkeletonButton yearlyPack;
	public SkeletonButton annualPack;
	public Button  prevArrow, nextArrow;
	public SkeletonButton[] packs;
	/**
	 * Each tier lists the same twelve shop item names; activateSubscriptions and
	 * revokeSubscriptions walk these arrays item by item.
	 */
	public static String[] weeklyProductIds;
	public static String[] monthlyProductIds;
	public static String[] quarterlyProductIds;
	public static String[] annualProductIds;
	public boolean backPressed;
	public BitmapFont font;
	
	/**
	 * priceOffset moves every price label left by 20, and priceScale enlarges it by 1.3 on both
	 * axes.
	 */
	public int priceOffset = 20;
	public float priceScale = 1.3f;
	
	/**
	 * The static handlers below read these arrays; until the constructor or this method has run
	 * they are null, and iterating them throws.
	 */
	public static void initProductIds(){
		weeklyProductIds = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
					 "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
					 "infiniteIceStone","sumi","paddu"};
		monthlyProductIds  = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
											  "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
											  "infiniteIceStone","sumi","paddu"};
		quarterlyProductIds = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
											  "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
											  "infiniteIceStone","sumi","paddu"};
		annualProductIds  = new String[] {"bossrush","infiniteLives","infiniteBoomerang","infiniteBolas","infiniteAxe",
											  "infiniteIceAxe","infiniteFireAxe","infiniteStone","infiniteFireStone",
											  "infiniteIceStone","sumi","paddu"};
	}
	
	/**
	 * Each known id adds two amounts through FruitCounter.add, with kinds 1 and 0. The default
	 * branch covers "annual_ja3" and also any id not listed, and a null id throws at the string
	 * switch.
	 */
	public static void awardSubscriptionCurrency(String productId){
		switch(productId){
			case "weekly_ja3":
				FruitCounter.add(5000, 1, null);
				FruitCounter.add(200, 0, null);
				break;
			case "monthly_ja3":
				FruitCounter.add(15000, 1, null);
				FruitCounter.add(500, 0, null);
				break;
			case "quarter_ja3":
				FruitCounter.add(40000, 1, null);
				FruitCounter.add(1500, 0, null);
				break;
			default: // Annual
				FruitCounter.add(150000, 1, null);
				FruitCounter.add(5000, 0, null);
		}
	}
	
	/**
	 * For each item, an item that isn't already purchased gets a
	 * "purchasedBySubscription_<itemName>" = "true" marker before it is activated.
	 * revokeSubscriptions later takes back only items that carry this marker, so items bought
	 * outright survive expiry. Any exception, including a null item from Shop.getItem, is printed
	 * and the loop moves on to the next id.
	 */
	public static void activateSubscriptions(String[] ids){
		Debug.log("fullfillSubscription");
		for(String s : ids){
			try{
				ShopItem i = Shop.getItem(s);
				if(s == null) continue;
				if(!i.purchased){
					StorageManager.writeValue("purchasedBySubscription_" + i.itemName, "true");
				}
				i.activate();
				i.markPurchased();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the four exact subscription ids return true; a null id throws at the string switch.
	 */
	public static boolean isSubscriptionId(String productID){
		switch(productID){
			case "annual_ja3":
			case "weekly_ja3":
			case "monthly_ja3":
			case "quarter_ja3":
				return true;
			default:
				return false;
		}
	}
	
	public static void grantSubscriptionReward(String productID){
		awardSubscriptionCurrency(productID);
	}
	
	/**
	 * Handles completion of a subscription purchase
	 * @param productID The productID of the completed purchase.
	 */
	public static void onPurchaseComplete(String productID) {
		// The purchase is recorded before the switch, so this runs for unknown ids too, even
		// though they then change nothing else.
		IapManager.recordGamePurchase(true); // subscription pack was bought.
		// weekly sets lastSceneTag, monthly gpgsConnected, quarterly adsFlagN and annual adsFlagO;
		// each case then shows an alert, activates the tier's items and writes "<id>_shown" =
		// "true", which lets revokeSubscription show its expiry alert once.
		switch(productID){
			case "weekly_ja3":
				AdManager.lastSceneTag = true; // weekly subscription bought
				AnalyticsTracker.showAlert("Purchase Complete", "Congratulations your Weekly Subscription is active now.");
				activateSubscriptions(weeklyProductIds);
				StorageManager.writeValue("weekly_ja3_shown", "true");
				break;
			case "monthly_ja3":
				AdManager.gpgsConnected = true; // monthly subscription bought;
				AnalyticsTracker.showAlert("Purchase Complete", "Congratulations your Monthly Subscription is active now.");
				activateSubscriptions(monthlyProductIds);
				StorageManager.writeValue("monthly_ja3_shown", "true");
				break;
			case "quarter_ja3":
				AdManager.adsFlagN = true; // quarterly subscription bought;
				AnalyticsTracker.showAlert("Purchase Complete", "Congratulations your Quarterly Subscription is active now.");
				activateSubscriptions(quarterlyProductIds);
				StorageManager.writeValue("quarter_ja3_shown", "true");
				break;
			case "annual_ja3":
				AdManager.adsFlagO = true; // annual subscription bought;
				AnalyticsTracker.showAlert("Purchase Complete", "Congratulations your Yearly Subscription is active now.");
				activateSubscriptions(annualProductIds);
				StorageManager.writeValue("annual_ja3_shown", "true");
				break;
			default:
				break;
		}
	}
	
	/**
	 * Called at the end of revokeSubscriptions, after that tier's flag has already been cleared,
	 * so the key goes only when none of the four tiers is still active.
	 */
	public static void clearGamePurchaseFlag(){
		//check to see if there is any active subscription other wise clear the flag.
		if(AdManager.adsFlagN == false && AdManager.lastSceneTag == false && AdManager.gpgsConnected == false && AdManager.adsFlagO == false){
			StorageManager.removeValue("gamePurchaseSub");
		}
	}
	
	/**
	 * The tier flag is cleared first. The expiry alert appears only while "<id>_shown" reads
	 * "true", and it is reset to "false", so revoking the same tier again shows no alert but still
	 * runs revokeSubscriptions.
	 */
	public static void revokeSubscription(String productID){
		Debug.log("revoke " + productID);
		switch(productID){
			case "weekly_ja3":
				AdManager.lastSceneTag = false;
				if(StorageManager.readValue("weekly_ja3_shown", Boolean.toString(false)).equals(Boolean.toString(true))){
					AnalyticsTracker.showAlert("Subscription Expired", "Your Weekly Subscription is expired.");
					StorageManager.writeValue("weekly_ja3_shown", "false");
				}
				revokeSubscriptions(weeklyProductIds);
				break;
			case "monthly_ja3":
				AdManager.gpgsConnected = false;
				if(StorageManager.readValue("monthly_ja3_shown", Boolean.toString(false)).equals(Boolean.toString(true))){
					AnalyticsTracker.showAlert("Subscription Expired", "Your Monthly Subscription is expired.");
					StorageManager.writeValue("monthly_ja3_shown", "false");
				}
				revokeSubscriptions(monthlyProductIds);
				break;
			case "quarter_ja3":
				AdManager.adsFlagN = false;
				if(StorageManager.readValue("quarter_ja3_shown", Boolean.toString(false)).equals(Boolean.toString(true))){
					AnalyticsTracker.showAlert("Subscription Expired", "Your Quarterly Subscription is expired.");
					StorageManager.writeValue("quarter_ja3_shown", "false");
				}
				revokeSubscriptions(quarterlyProductIds);
				break;
			case "annual_ja3":
				AdManager.adsFlagO = false;
				if(StorageManager.readValue("annual_ja3_shown", Boolean.toString(false)).equals(Boolean.toString(true))){
					AnalyticsTracker.showAlert("Subscription Expired", "Your Annual Subscription is expired.");
					StorageManager.writeValue("annual_ja3_shown", "false");
				}
				revokeSubscriptions(annualProductIds);
				break;
			default:
				break;
		}
	}
	
	/**
	 * For each id, items without the subscription marker are skipped with continue; marked items
	 * lose the marker, then their bag, lives or character state, and finally their purchase
	 * through resetPurchase. If reading the marker throws, the inner catch prints the trace and
	 * the item goes on to the removal steps.
	 */
	public static void revokeSubscriptions(String[] ids){
		for(String productID : ids){
			try{
				ShopItem i = Shop.getItem(productID);
				try{
					if(StorageManager.readValue("purchasedBySubscription_" + i.itemName, "false").equals("true")){
						Debug.log("REMOVING PURCHASE BY SUBSCRITION: " + i.itemName);
						StorageManager.removeValue("purchasedBySubscription_" + i.itemName);
					}else{
						Debug.log("RETURNING PURCHASE BY SUBSCRITION: " + i.itemName);
						continue;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				if(productID == null) continue;
				  if(productID.equals("infiniteAxe"                )) StorageManager.removeValue("BAG_axe");
				  if(productID.equals("infiniteIceAxe" 			   )) StorageManager.removeValue("BAG_iceAxe");
				  if(productID.equals("infiniteFireAxe"			   )) StorageManager.removeValue("BAG_fireAxe");
				  if(productID.equals("infiniteBolas"  			   )) StorageManager.removeValue("BAG_bolas");
				  if(productID.equals("infiniteBoomerang"		   )) StorageManager.removeValue("BAG_boomerang");
				  if(productID.equals("infiniteStone"  		       )) StorageManager.removeValue("BAG_stone");
				  if(productID.equals("infiniteFireStone"		   )) StorageManager.removeValue("BAG_fireStone");
				  if(productID.equals("infiniteIceStone"		   )) StorageManager.removeValue("BAG_iceStone");
				  // Lives are rewritten to startingLives only while SaveManager.infiniteLives is
				  // true.
				  if(productID.equals("infiniteLives") && SaveManager.infiniteLives) StorageManager.writeValue("CURRENT_LIVES", ""+SaveManager.startingLives);
				  if(productID.equals("sumi") || productID.equals("paddu")){
					Debug.log("CHARACTER RESET PURCHASE BY SUBSCRITION: ");
					SaveManager.setSelectedCharacter(SaveManager.CharacterType.addu);
				  }
				i.resetPurchase();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Runs once after all items, even when every item was skipped or threw.
		clearGamePurchaseFlag();
	}
	
	////////////////////////////////////////////////////
	////           IN-APP PURCHASE CODE END!        ////
	////////////////////////////////////////////////////
	
	@Override
	public void onMessage(int id, String msg){}
	
	@Override
	public void onEvent(int id, float delay, String data){}
	
	@Override
	public void onTap(int x, int y) {}
	
	/**
	 * Only the pointer that onTouchDrag recorded can move the row; while touchId is -999 no
	 * pointer matches, unless a pointer with that id is passed in.
	 */
	@Override
	public void onTouchDown(int pointer, int x, int y)
	{
		// Only the pointer that claimed the scroll in onTouchDrag moves the packs.
		if(scroller.touchId != pointer) return;
		scroller.scrollItemsBy(x, y, packs);
	}
	
	/**
	 * A press on the close button does not return, so the same touch can still press an arrow or
	 * claim the scroll. Arrow presses return before the claim, so they never take over the scroll.
	 */
	@Override
	public void onTouchDrag(int pointer, int x, int y) 
	{
		// This only marks the close press; leaving happens in onTouchUp.
		if(closeButton.contains(x,y)){
			AdManager.restartMusic();
			backPressed = true;
			closeButton.toggle();
		}	
			
		if(prevArrow.contains(x,y)){
			prevArrow.setState(1);
			AdManager.restartMusic();
			// The left arrow eases scrollX toward +80 and moves the packs right, and the right
			// arrow eases it toward -80; each call moves the packs once more.
			scroller.scrollItemsTo(80, packs);
			return;
		}		
		else if(nextArrow.contains(x,y)){
			nextArrow.setState(1);
			AdManager.restartMusic();
			scroller.scrollItemsTo(-80, packs);
			return;
		}
		
		// check if we started scrolling
		if(scroller.touchId != -999) return;
			scroller.touchId = pointer;
			scroller.lastTouchX = x;
			scroller.dragDistance = 0;
	}
	
	@Override
	public void onTouchUp(int pointer, int x, int y)
	{
		// The close press takes priority over everything else: the button is toggled back, and the
		// screen leaves through showLoadingScreen(508) before any arrow or pack check.
		if(backPressed){
			backPressed = false;
			closeButton.toggle();
			AdManager.showLoadingScreen(508);
			return;
		}
		
		// An arrow goes back to its normal state only when the release lands on that same arrow.
		if(prevArrow.contains(x,y)){
			prevArrow.setState(0);
			return;
		}
		else if(nextArrow.contains(x,y)){
			nextArrow.setState(0);
			return;
		}
		
		// finish scrolling if this pointer started it
		if(scroller.touchId == pointer){
			scroller.touchId = -999;

			// check if we scrolled too far
			if(scroller.dragDistance > 10){
				return;
			}
		}
		
		// try pack tap
		for(int i = 0; i < packs.length; i++){
			if(packs[i].tryHit(x, y)){
				purchasePack(packs[i].getDepth());
			}
		}
	}

	@Override
	public void onFrameUpdate() 
	{
		// update animation stages
		for(SkeletonButton pack : packs)
			pack.anim.update();
		// check if we shouldn't scroll
		if(scroller.touchId != -999)
			return;
		
		// scroll back if too far
		scroller.clampScroll(packs, 0.1f);
	}
	
	@Override
	public void onBack() {}
	
	@Override
	public void drawRegion(e_2 g, float fTranslate){}

	/**
	 * The pack constants map to the same four product ids that onPurchaseComplete and
	 * revokeSubscription handle; any other value does nothing.
	 */
	public final void purchasePack(int ID){
		switch(ID){
			case WEEKLY_PACK :
				IapManager.processPurchase("weekly_ja3", "", IapManager.restoreType);
				break;
			case MONTHLY_PACK :
				IapManager.processPurchase("monthly_ja3", "", IapManager.restoreType);
				break;
			case QUATERULY_PACK :
				IapManager.processPurchase("quarter_ja3", "", IapManager.restoreType);
				break;
			case YEARLY_PACK :
				IapManager.processPurchase("annual_ja3", "", IapManager.restoreType);
				break;
		}
	}
	
	public final Button createCloseButton()
	{		
		// At 1280x720 the close button sits at (64, 36) and uses the pause screen's back bitmaps,
		// which is why the constructor loads the pause screen assets first.
		return Button.create(1, (int)(GameManager.screenWidth * 0.05f), (int)(GameManager.screenHeight * 0.05f),
				new Bitmap[] {GameAssets.pauseBack, GameAssets.pauseBackPressed}, 0.5f);
	}
	
	public final void createScroller()
	{
		// An anonymous ShopScreen with id -1; only clampScroll and scrollItemsTo have bodies, and
		// every other override here is a no-op.
		scroller = new ShopScreen(-1, this) 
		{	
			@Override
			public void clampScroll(SkeletonButton[] items, float speed) 
			{
				// Keeps the left edge of the first pack within 95 of the left side and the right
				// edge of the last pack within 95 of screenWidth; otherwise scrollX eases toward
				// 0. An empty array throws at items[0].
				if(items == null)
					return;
				
				// scroll left if too far right
				if(items[0].getLeft() + scrollX > 95){
					scrollX = (int)GeometryUtils.lerp(0, -items[0].getLeft() + 95, speed);
				}
		
			// scroll right if too far left
				else if(items[items.length-1].getRight() + scrollX < GameManager.screenWidth-95){
					// Example at width 1280: if the last pack's right edge is 1100, then 1100 <
					// 1185, so scrollX becomes a step from 0 toward 1280 - 1100 - 95 = 85.
					scrollX = (int)GeometryUtils.lerp(0, GameManager.screenWidth-items[items.length-1].getRight()-95, speed);
				}
				
				// else just fix rounding error
				else scrollX = GeometryUtils.lerp(scrollX, 0, 0.04f);
				
				// move all items now
				for(SkeletonButton item : items)
					item.moveBy(scrollX, 0);
			}
			
			@Override
			public void scrollItemsTo(int toX, SkeletonButton[] items) 
			{
				// scrollX eases toward toX, and its absolute value is added to dragDistance, the
				// value that onTouchUp compares with 10.
				scrollX = GeometryUtils.lerp(scrollX, toX, 0.3f);
				dragDistance += Math.abs(scrollX);
				
				for(SkeletonButton item : items)
					item.moveBy(scrollX, 0.0f);
			}
			
			@Override public void update() {}
			@Override public void draw(e_2 batch) {}
			@Override public void lockItems() {}
			@Override public void onEnter() {}
			@Override public void onExit() {}
			@Override public void onAnimationEnd(int key) {}
			@Override public void touchDown(int pointerId, int x, int y) {}
			@Override public void touchDrag(int pointerId, int x, int y) {}
			@Override public void touchUp(int pointerId, int x, int y) {}
			@Override public void onTap(int x, int y) {}
			@Override public void onEvent(int id, float delay, String data) {}
		};
	}
	
	/**
	 * Draws both arrows, each shown only while the row runs past that edge of the screen, and
	 * resets a hidden arrow to state 0 so that it doesn't stay pressed.
	 */
	public final void updateArrows(e_2 batch)
	{
		if(packs == null)
			return;
		
		// set arrows
		prevArrow.visible = weeklyPack.getLeft() < -20;
		if(!prevArrow.visible) prevArrow.setState(0);
		nextArrow.visible = annualPack.getRight() > GameManager.screenWidth - -20;
		if(!nextArrow.visible) nextArrow.setState(0);
		
		// update arrows
		prevArrow.draw(batch);
		nextArrow.draw(batch);
	}
	
	@Override
	public void onAnimationEnd(int mCode){}

	/**
	 * Draws the background, close button, packs and arrows first, so the price labels are drawn on
	 * top of the packs.
	 */
	@Override
	public void drawBackground(e_2 batch){
		Bitmap.drawBitmapAt(batch, background, 0, 0);
		closeButton.draw(batch);
		for(SkeletonButton pack : packs)
			pack.draw(batch);
		updateArrows(batch);
		
		// A constant minus 1 indexes both packs and AdManager.bundleNames, so those two arrays
		// must share the same order. Each label is centred on the pack's "price" bone and then
		// moved left: with the bone at x 400 and a text width of 60, the text starts at 400 - 30 -
		// 20 = 350.
		if(!AdManager.lastSceneTag){
			font.drawTintedScaled(AdManager.bundleNames[SubscriptionScreen.WEEKLY_PACK - 1], 
				batch, 
				packs[SubscriptionScreen.WEEKLY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
				- font.measureWidth(AdManager.bundleNames[SubscriptionScreen.WEEKLY_PACK - 1]) / 2.0f - priceOffset,
				packs[SubscriptionScreen.WEEKLY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
				255, 
				255, 
				255, 
				255, 
				priceScale,
				priceScale);
		}else{
			font.drawTintedScaled(" Active", 
					batch, 
					packs[SubscriptionScreen.WEEKLY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
					- font.measureWidth(" Active") / 2.0f - priceOffset,
					packs[SubscriptionScreen.WEEKLY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
					255, 
					255, 
					255, 
					255, 
					priceScale,
					priceScale);
		}
		
		if(!AdManager.gpgsConnected){
			font.drawTintedScaled(AdManager.bundleNames[SubscriptionScreen.MONTHLY_PACK - 1], 
					batch, 
					packs[SubscriptionScreen.MONTHLY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
					- font.measureWidth(AdManager.bundleNames[SubscriptionScreen.MONTHLY_PACK - 1]) / 2.0f - priceOffset,
					packs[SubscriptionScreen.MONTHLY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
					255, 
					255, 
					255, 
					255, 
					priceScale,
					priceScale);
		}else{
			font.drawTintedScaled(" Active", 
					batch, 
					packs[SubscriptionScreen.MONTHLY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
					- font.measureWidth(" Active") / 2.0f - priceOffset,
					packs[SubscriptionScreen.MONTHLY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
					255, 
					255, 
					255, 
					255, 
					priceScale,
					priceScale);
		}
		
		if(!AdManager.adsFlagN){
			font.drawTintedScaled(AdManager.bundleNames[SubscriptionScreen.QUATERULY_PACK - 1], 
					batch, 
					packs[SubscriptionScreen.QUATERULY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
					- font.measureWidth(AdManager.bundleNames[SubscriptionScreen.QUATERULY_PACK - 1]) / 2.0f - priceOffset,
					packs[SubscriptionScreen.QUATERULY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
					255, 
					255, 
					255, 
					255, 
					priceScale,
					priceScale);
		}else{
			font.drawTintedScaled(" Active", 
					batch, 
					packs[SubscriptionScreen.QUATERULY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
					- font.measureWidth(" Active") / 2.0f - priceOffset,
					packs[SubscriptionScreen.QUATERULY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
					255, 
					255, 
					255, 
					255, 
					priceScale,
					priceScale);
		}
		
		if(!AdManager.adsFlagO){
			font.drawTintedScaled(AdManager.bundleNames[SubscriptionScreen.YEARLY_PACK - 1], 
					batch, 
					packs[SubscriptionScreen.YEARLY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
					- font.measureWidth(AdManager.bundleNames[SubscriptionScreen.YEARLY_PACK - 1]) / 2.0f - priceOffset,
					packs[SubscriptionScreen.YEARLY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
					255, 
					255, 
					255, 
					255, 
					priceScale,
					priceScale);
		}else{
			font.drawTintedScaled(" Active", 
					batch, 
					packs[SubscriptionScreen.YEARLY_PACK - 1].anim.skeleton.findBone("price").getWorldX() 
					- font.measureWidth(" Active") / 2.0f - priceOffset,
					packs[SubscriptionScreen.YEARLY_PACK - 1].anim.skeleton.findBone("price").getWorldY() - font.lineHeight / 2.0f, 
					255, 
					255, 
					255, 
					255, 
					priceScale,
					priceScale);
		}
	}
	
	@Override
	public boolean onAccept(Button btn) {
		// Every button press, whatever its id, takes the same path as the close press in onTouchUp.
		AdManager.showLoadingScreen(508);
		return false;
	}
	
	@Override
	public boolean onCancel(Button btn) {
		return false;
	}
	@Override
	public void onChoice(int id, int choice, String[] responses){}
	/**
	 * Pausing leaves through the same showLoadingScreen(508) call that the close button and
	 * onAccept use.
	 */
	@Override
	public void onPause(){
		AdManager.showLoadingScreen(508);
	}
	@Override
	public void onKeyDown(int key){}
	@Override
	public void onKeyUp(int key){}
}
