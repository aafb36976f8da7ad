/*
 * Runs the shop scene: a grid of category tabs that each open a shop sub-view, with fruit and
 * golden-fruit counters, a back button and scroll arrows on top. The constructor loads images and
 * the shared fonts, then builds buttons, views and tabs on a worker thread. While that runs, the
 * active flag makes drawing show an animated loading label and makes frame updates return at once.
 * Afterwards input, drawing and updates go to the static activeView when one is set, and to the
 * tab row otherwise, with an overlay taking pointer events first when present. Views, fonts and
 * the selected tab are static and shared between instances, while dispose releases only this
 * instance's images and buttons.
 */
package app.offers;

import app.core.AnalyticsTracker;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.Callback;
import app.core.GameApp;
import app.game.progress.FruitCounter;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.GameAssets;
import game.assets.SoundBank;
import game.core.Scene;
import game.core.BitmapFont;
import game.core.Button;
import game.core.SkeletonButton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Startup;
import game.core.Timer;
import game.core.Vec3;

import java.io.IOException;

public class ShopScreen
        extends Scene implements AnimationListener, 
                                      Callback
{

    /**
     * The sub-view now in front; null means the tab row is shown and handles input instead.
     */
    public static app.shop.screens.ShopScreen activeView;
    public static app.shop.screens.ShopScreen characterView;
	/**
	 * Only cleared in clearStatics and reset; nothing in this class assigns it.
	 */
	public static app.shop.screens.ShopScreen pendingView;
    public static app.shop.screens.ShopScreen fruitBundlesView;
    public static app.shop.screens.ShopScreen petsView;
    public static app.shop.screens.ShopScreen powerUpsView;
    public static app.shop.screens.ShopScreen utilitiesView;
    public static app.shop.screens.ShopScreen comboPacksView;
    public static app.shop.screens.ShopScreen goldenFruitView;
    /**
     * When non-null, receives pointer presses and releases before any button or view and is drawn
     * above the active view or the tabs.
     */
    public static RewardGranter overlay;
    /**
     * The three fonts are static, so every instance shares them; the constructor loads them only
     * while headingFont is null.
     */
    public static BitmapFont headingFont;
    public static BitmapFont priceFont;
    public static BitmapFont descriptionFont;
    /**
     * Guards dispose against running its release steps again while a call is in progress.
     */
    public boolean disposed = false;
    /**
     * Count of trailing " ." marks on the loading label, cycling 0, 1, 2, 3 and back to 0.
     */
    public int loadingDots;
    public StickerCard characterTab;
    /**
     * The tab whose right edge clampScroll in characterView uses as the end of the tab row;
     * setupUi sets it to powerUpsTab.
     */
    public static Button selectedTab;
    public StickerCard utilitiesTab;
    public StickerCard fruitBundlesTab;
    public StickerCard petsTab;
    public StickerCard goldenFruitTab;
    public StickerCard comboPacksTab;
    public StickerCard powerUpsTab;
    /**
     * The six tabs drawn, updated and hit-tested when no view is active; characterTab is created
     * but left out of it.
     */
    public SkeletonButton[] tabs;
    public Button backButton;
    public Bitmap bundlesImage;
    public Bitmap gemIcon;
    public Bitmap goldenFruitBundlesImage;
    public Timer loadingTimer;
    /**
     * Set when a press or drag lands on the back button, and acted on and cleared in onTouchUp.
     */
    public boolean backPressed;
    /**
     * Set when a press lands on the golden-fruit plus button; onTouchUp then opens
     * goldenFruitView.
     */
    public boolean goldPressed;
    /**
     * Set when a press lands on the fruit plus button; onTouchUp then opens fruitBundlesView.
     */
    public boolean gemPressed;
    public Button goldPlusButton;
    public Button gemPlusButton;
    public Bitmap currencyBoard;
    public Bitmap plusImage;
    public Bitmap plusPressedImage;
    public Button scrollLeftButton;
    public Button scrollRightButton;
    public Bitmap arrowImage;
    public Bitmap comboPackImage;
    public Bitmap arrowPressedImage;
    public Bitmap bgImage;
    public Bitmap petsImage;
    public Bitmap utilitiesImage;
    public Bitmap charactersImage;
    public Bitmap goldIcon;
    public Bitmap powerUpImage;

    public ShopScreen()
    {
    	super("ViewShop");
        // The timer is started before anything draws, so drawBackground can animate the loading
        // dots from the first frame.
        loadingTimer = new Timer(0.5F);
        loadingTimer.restart();
        loadingDots = 0;
        Bitmap.loadPackage("Images/GUI/shop/package");
        // Category and button images are loaded here on the calling thread, because setupUi on the
        // worker uses them to build the tabs and plus buttons.
        loadImages();
        try
        {
            if(headingFont == null)
            {
                headingFont = new BitmapFont("Images/GUI/shop/fonts/headingFont");
                priceFont = new BitmapFont("Images/GUI/shop/fonts/priceFont");
                descriptionFont = new BitmapFont("Images/GUI/shop/fonts/descriptionFont");
            }
        }
        catch(IOException e1)
        {
            e1.printStackTrace();
        }
        // Set before the worker starts, so drawBackground and onFrameUpdate skip the buttons, tabs
        // and views that setupUi has not created yet.
        active = true;
        // the heavy shop assets are loaded off the render thread
        game.assets.AdManager.workerPool.execute(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // Any exception is logged under "ShopError" instead of propagating, so the
                    // worker does not die silently with the scene left half built.
                    setupUi();
                }
                catch(Exception e1)
                {
                    AnalyticsTracker.logException("ShopError", e1);
                }
                finally
                {
                    // Cleared in finally even after a failure, then a render is requested so the
                    // first frame without the loading label is drawn.
                    active = false;
                    GameApp.instance.platform.requestRender();
                }
            }

        });
    }

    /**
     * Drops the shared fonts, every static view and the selected tab without disposing or clearing
     * them; reset does the same work but releases each one first.
     */
    public static void clearStatics()
    {
        headingFont = null;
        priceFont = null;
        descriptionFont = null;
        ShopScreen.activeView = null;
        characterView = null;
        pendingView = null;
        petsView = null;
        powerUpsView = null;
        utilitiesView = null;
        goldenFruitView = null;
        fruitBundlesView = null;
        comboPacksView = null;
        selectedTab = null;
    }


    

    public static Button getSelectedTab()
    {
        return selectedTab;
    }

    /**
     * Calls straight into five views, so createViews must have run first; characterView and
     * comboPacksView are not included.
     */
    public static void pauseViews()
    {
        utilitiesView.refreshPrices();
        fruitBundlesView.refreshPrices();
        powerUpsView.refreshPrices();
        petsView.refreshPrices();
        goldenFruitView.refreshPrices();
    }

    /**
     * Same five views as pauseViews, but any exception is caught and printed, so a view that is
     * still null stops the remaining calls without propagating.
     */
    public static void resumeViews()
    {
        try
        {
        	utilitiesView.resetPrices();
        	fruitBundlesView.resetPrices();
            powerUpsView.resetPrices();
            petsView.resetPrices();
            goldenFruitView.resetPrices();
        }
        catch(Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Leaving the tab row (activeView null) runs characterView.onEnter, which refreshes the tab
     * badges; otherwise the old view gets onExit. For example, switching from petsView to null
     * calls petsView.onExit and then shows the tabs again. Passing null is allowed and simply
     * returns to the tab row.
     */
    public static void switchView(app.shop.screens.ShopScreen v)
    {
    	 if(ShopScreen.activeView != null)
    	 {
    		 ShopScreen.activeView.onExit();
    	 }
    	 else
    	 {
    		 characterView.onEnter();
    	 }
	     
	     if (v != null)
	    	 v.onEnter();
	     
        ShopScreen.activeView = v;
    }

   

    /**
     * Releases every static view through clearItems and every shared font through dispose before
     * nulling each, checking for null so it can be called when the shop was never fully built.
     */
    public static void reset()
    {
        if(activeView != null)
        {
            activeView.clearItems();
        }
        ShopScreen.activeView = null;
        if(characterView != null)
        {
            characterView.clearItems();
        }
        characterView = null;
        if(pendingView != null)
        {
            pendingView.clearItems();
        }
        pendingView = null;
        if(utilitiesView != null)
        {
            utilitiesView.clearItems();
        }
        utilitiesView = null;
        if(petsView != null)
        {
            petsView.clearItems();
        }
        petsView = null;
        if(powerUpsView != null)
        {
            powerUpsView.clearItems();
        }
        powerUpsView = null;
        if(fruitBundlesView != null)
        {
            fruitBundlesView.clearItems();
        }
        fruitBundlesView = null;
        if(goldenFruitView != null)
        {
            goldenFruitView.clearItems();
        }
        goldenFruitView = null;
        if(comboPacksView != null)
        {
            comboPacksView.clearItems();
        }
        comboPacksView = null;
        if(headingFont != null)
        {
            headingFont.dispose();
        }
        headingFont = null;
        if(priceFont != null)
        {
            priceFont.dispose();
        }
        priceFont = null;
        if(descriptionFont != null)
        {
            descriptionFont.dispose();
        }
        descriptionFont = null;
        if(overlay != null)
        {
            overlay.notSupported();
            throw null;
        }
    }


    /**
     * Draw order is background, then either the loading label or the active view or tabs, then the
     * overlay, the currency boards and counters, the back button and finally the scroll arrows, so
     * later items sit on top.
     */
    @Override
    public void drawBackground(e.b.a.u.r.e_2 g)
    {
        Bitmap.drawBitmapAt(g, bgImage, GameManager.screenWidth / 2 - bgImage.getWidth() / 2, GameManager.screenHeight / 2 - bgImage.getHeight() / 2);
        if(active)
        {
            // Advances one dot per frame while the timer runs, so the dots cycle with the frame
            // rate.
            if(loadingTimer.isRunning())
            {
                loadingDots++;
                if(loadingDots > 3)
                {
                    loadingDots = 0;
                }
            }
            String loadingLabel = "Opening shop";
            for(int n1 = 0; n1 < loadingDots; n1++)
            {
                loadingLabel += " .";
            }

            // The width is measured on the bare text, not the label with dots, so the label's
            // start stays fixed as dots are added. With a width of 200 at scale 1.5 it starts 150
            // px left of the screen centre.
            float width = priceFont.measureWidth("Opening shop");
            priceFont.drawRotated(loadingLabel, g, GameManager.screenWidth / 2 - width * 1.5F / 2.0F, GameManager.screenHeight / 2, 1.5F, 0.0F, 0.0F, 0.0F);
            return;
        }
        if(activeView != null)
        {
            activeView.render(g);
        }
        else
        {
            // With no view open, only the six tabs are drawn; characterTab is not in tabs.
            for(SkeletonButton t1 : tabs)
            {
                t1.draw(g);
            }
        }
        	

        RewardGranter popup = overlay;
        if(popup != null)
        {
            popup.render(g);
        }

        // Each board is placed so that its right end sits 15 px left of the plus button's centre,
        // with the icon drawn at the same x and 10 px higher.
        Bitmap.drawBitmapAt(g, currencyBoard, goldPlusButton.getX() + goldPlusButton.width / 2 - currencyBoard.getWidth() - 15.0F, goldPlusButton.getY() - currencyBoard.getHeight() / 2);
        Bitmap.drawBitmapAt(g, goldIcon, goldPlusButton.getX() + goldPlusButton.width / 2 - currencyBoard.getWidth() - 15.0F, goldPlusButton.getY() - currencyBoard.getHeight() / 2 - 10.0F);
        goldPlusButton.draw(g);
        Bitmap.drawBitmapAt(g, currencyBoard, gemPlusButton.getX() + gemPlusButton.width / 2 - currencyBoard.getWidth() - 15.0F, gemPlusButton.getY() - currencyBoard.getHeight() / 2);
        Bitmap.drawBitmapAt(g, gemIcon, gemPlusButton.getX() + gemPlusButton.width / 2 - currencyBoard.getWidth() - 15.0F, gemPlusButton.getY() - currencyBoard.getHeight() / 2 - 10.0F);
        gemPlusButton.draw(g);
        // The counter beside gemPlusButton shows the fruit count and the one beside goldPlusButton
        // the golden-fruit count, reusing the same variable for both strings.
        String gemCount = GeometryUtils.formatCount(FruitCounter.getFruits());
        drawCenteredText(g, gemCount, gemPlusButton.getX() - currencyBoard.getWidth() / 2 + 15.0F + 6.0F, gemPlusButton.getY() - priceFont.lineHeight / 2 + 15.0F, priceFont, 1.0F);
        gemCount = GeometryUtils.formatCount(FruitCounter.getGoldenFruits());
        drawCenteredText(g, gemCount, goldPlusButton.getX() - currencyBoard.getWidth() / 2 + 15.0F + 4.0F, goldPlusButton.getY() - priceFont.lineHeight / 2 + 15.0F, priceFont, 1.0F);

        backButton.draw(g);

        // Scroll arrows only make sense inside a view, since they scroll that view's items.
        if(activeView != null)
        {
            updateScrollArrows(g);
        }
    }

    @Override
    public void onTouchDown(int id, int x, int y)
    {
    	// An open view takes this event as a drag and nothing else runs.
    	if (activeView != null)
    	{
    		activeView.touchDrag(id, x, y);
    		return;
    	}
    	// With no view open, only the pointer characterView is tracking moves the tab row, by way
    	// of scrollItemsBy.
    	if(characterView.touchId == id)
        {
    		characterView.scrollItemsBy(x, y, tabs);
        }
    }

    @Override
    public void onTouchDrag(int id, int x, int y)
    {
    	// The scroll arrows move the active view's items 50 px per hit, left arrow positive and
    	// right arrow negative, and consume the event so no other button reacts.
    	if (activeView != null)
    	{
    		if(scrollLeftButton.tryHit(x, y))
            {
                scrollLeftButton.setState(1);
                AdManager.restartMusic();
                activeView.scrollItemsTo(50, activeView.items);
                return;
            }
            if(scrollRightButton.tryHit(x, y))
            {
                scrollRightButton.setState(1);
                AdManager.restartMusic();
                activeView.scrollItemsTo(-50, activeView.items);
                return;
            }
    	}
        
        // An open overlay takes the press, so the back, plus and tab controls underneath don't
        // react.
        RewardGranter popup = overlay;
        if(popup != null)
        {
            popup.onPointerDown(id, x, y);
            return;
        }
        // These only set flags and toggle the button image; the action itself happens on release
        // in onTouchUp.
        if(backButton.tryHit(x, y))
        {
            backPressed = true;
            backButton.toggle();
        }
        if(gemPlusButton.tryHit(x, y))
        {
            AdManager.restartMusic();
            gemPressed = true;
            gemPlusButton.toggle();
        }
        if(goldPlusButton.tryHit(x, y))
        {
            AdManager.restartMusic();
            goldPressed = true;
            goldPlusButton.toggle();
        }
        if(activeView != null)
        {
            activeView.touchDown(id, x, y);
        }
        // -999 means no finger is tracked, so the first dragging pointer claims tracking.
        // lastTouchX is kept as it was while AdManager.isDragging is set.
        if(characterView.touchId == -999)
        {
            characterView.touchId = id;
            if(!AdManager.isDragging)
            {
                characterView.lastTouchX = x;
            }
            characterView.dragDistance = 0;
        }
    }

    /**
     * Releases are handled in a fixed order: arrows, overlay, back, plus buttons, active view,
     * then the tab row. Each earlier step that consumes the event returns before the later ones
     * run.
     */
    @Override
    public void onTouchUp(int id, int x, int y)
    {
        // The arrow check runs even with no view open; a release on an arrow then only resets its
        // state and returns.
        if(scrollLeftButton.tryHit(x, y))
        {
            scrollLeftButton.setState(0);
            return;
        }
        if(scrollRightButton.tryHit(x, y))
        {
            scrollRightButton.setState(0);
            return;
        }
        RewardGranter popup = overlay;
        if(popup != null)
        {
            popup.onPointerUp(id, x, y);
            return;
        }
        // Back closes the open view through goBack, or leaves the shop through the loading screen
        // when the tab row is showing.
        if(backPressed)
        {
            backPressed = false;
            if(activeView != null)
            {
                backButton.toggle();
                activeView.goBack();
            }
            else
            {
                AdManager.restartMusic();
                backButton.toggle();
                AdManager.showLoadingScreen(508);
            }
            return;
        }

        // Both flags are checked, so if both were set the fruit view opened second is the one left
        // active.
        if(goldPressed)
        {
            switchView(goldenFruitView);
            goldPlusButton.toggle();
            goldPressed = false;
        }
        if(gemPressed)
        {
            switchView(fruitBundlesView);
            gemPlusButton.toggle();
            gemPressed = false;
        }
        if(activeView != null)
        {
            activeView.touchUp(id, x, y);
            return;
        }

        // Releasing the tracked finger frees tracking; a drag of more than 10 px counts as
        // scrolling, so no tab is hit. For example, a 25 px drag scrolls the row without opening a
        // tab.
        if(characterView.touchId == id)
        {
            characterView.touchId = -999;
            if(characterView.dragDistance > 10)
            {
                return;
            }
        }
        // tryHit on each tab can fire onAccept through the listener set in setupUi.
        for(int n1 = 0; n1 < tabs.length; n1++)
        {
            tabs[n1].tryHit(x, y);
        }
    }

    @Override
    public void onChoice(int idx, int index, String[] responses)
    {
    	if (activeView != null)
    	activeView.onChoice(idx);
    }

    @Override
    public void onMessage(int sender, String message)
    {
    	if (activeView != null)
        activeView.onMessage(message);
    }

    @Override
    public void onFrameUpdate()
    {
        // Keeps updates away from tabs and views that may still be null while the worker runs.
        if(active) return; // setupUi is still building the tabs and views on the worker
        RewardGranter popup = overlay;
        if(popup != null)
        {
            popup.onExit();
        }
        if(activeView != null)
        {
           activeView.update();
        }
        else
        {
            SkeletonButton[] items = tabs;
            int count = items.length;
            for(int i = 0; i < count; i++)
            {
                SkeletonButton b1 = items[i];
                b1.update();
            }
            // Only when no finger is tracked does the row ease back inside its margins, so it does
            // not fight the user's drag.
            if(characterView.touchId == -999)
            {
                characterView.clampScroll(tabs, 0.1F);
            }
        }
    }

    /**
     * Maps tab ids to views: -5 utilities, -3 pets, -2 power-ups, -6 fruit bundles, -7 golden
     * fruit, -8 combo packs. Any other id, including characterTab's -1, does nothing, and the
     * method always returns false.
     */
    @Override
    public boolean onAccept(Button q) {
        switch(q.getId())
        {
        case -5:
            switchView(utilitiesView);
            break;
        case -3:
            switchView(petsView);
            break;
        case -2:
            switchView(powerUpsView);
            break;
        case -6:
            switchView(fruitBundlesView);
            break;
        case -7:
            switchView(goldenFruitView);
            break;
        case -8:
            switchView(comboPacksView);
            break;
        }
        return false;
    }

    /**
     * Disposes each tab, image and button that is not null and then nulls the field, so a second
     * call finds nothing to release.
     */
    @Override
    public void dispose()
    {
        if(disposed)
        {
            return;
        }
        // The flag is cleared again at the end, so it only blocks re-entry during the release, not
        // a later call.
        disposed = true;
        if(characterTab != null)
        {
            characterTab.dispose();
        }
        characterTab = null;
        if(utilitiesTab != null)
        {
            utilitiesTab.dispose();
        }
        utilitiesTab = null;
        if(goldenFruitTab != null)
        {
            goldenFruitTab.dispose();
        }
        goldenFruitTab = null;
        if(fruitBundlesTab != null)
        {
            fruitBundlesTab.dispose();
        }
        fruitBundlesTab = null;
        if(petsTab != null)
        {
            petsTab.dispose();
        }
        petsTab = null;
        if(powerUpsTab != null)
        {
            powerUpsTab.dispose();
        }
        powerUpsTab = null;
        if(comboPacksTab != null)
        {
            comboPacksTab.dispose();
        }
        comboPacksTab = null;
        tabs = null;
        if(backButton != null)
        {
            backButton.dispose();
        }
        backButton = null;
        if(charactersImage != null)
        {
            charactersImage.dispose();
        }
        charactersImage = null;
        if(utilitiesImage != null)
        {
            utilitiesImage.dispose();
        }
        utilitiesImage = null;
        if(bundlesImage != null)
        {
            bundlesImage.dispose();
        }
        bundlesImage = null;
        if(petsImage != null)
        {
            petsImage.dispose();
        }
        petsImage = null;
        if(powerUpImage != null)
        {
            powerUpImage.dispose();
        }
        powerUpImage = null;
        if(bgImage != null)
        {
            bgImage.dispose();
        }
        bgImage = null;
        if(goldenFruitBundlesImage != null)
        {
            goldenFruitBundlesImage.dispose();
        }
        goldenFruitBundlesImage = null;
        // gemIcon and goldIcon are the GameAssets fruit icons assigned in setupUi, so disposing
        // them here releases those shared bitmaps.
        if(gemIcon != null)
        {
            gemIcon.dispose();
        }
        gemIcon = null;
        if(goldIcon != null)
        {
            goldIcon.dispose();
        }
        goldIcon = null;

        if(gemPlusButton != null)
        {
            gemPlusButton.dispose();
        }
        gemPlusButton = null;
        if(goldPlusButton != null)
        {
            goldPlusButton.dispose();
        }
        goldPlusButton = null;
        if(currencyBoard != null)
        {
            currencyBoard.dispose();
        }
        currencyBoard = null;
        if(plusImage != null)
        {
            plusImage.dispose();
        }
        plusImage = null;
        if(plusPressedImage != null)
        {
            plusPressedImage.dispose();
        }
        plusPressedImage = null;
        if(comboPackImage != null)
        {
            comboPackImage.dispose();
        }
        comboPackImage = null;
        if(arrowImage != null)
        {
            arrowImage.dispose();
        }
        arrowImage = null;
        if(arrowPressedImage != null)
        {
            arrowPressedImage.dispose();
        }
        arrowPressedImage = null;
        if(scrollLeftButton != null)
        {
            scrollLeftButton.dispose();
        }
        scrollLeftButton = null;
        if(scrollRightButton != null)
        {
            scrollRightButton.dispose();
        }
        scrollRightButton = null;
        disposed = false;
    }

    /**
     * Releases this scene's resources before Startup.initAll runs.
     */
    @Override
    public void onBack()
    {
        dispose();
        Startup.initAll();
    }

    public final Button createBackButton()
    {
        // Positioned at 5% of screenWidth and 94% of screenHeight.
        return Button.create(1, (int)(GameManager.screenWidth * 0.05F), (int)(GameManager.screenHeight * 0.94F), new Bitmap[] {
            GameAssets.pauseBack, GameAssets.pauseBackPressed
        });
    }

    /**
     * characterView ignores input and drawing through empty overrides; it serves as the tab row's
     * scroll state and touch tracker, and its onEnter refreshes the tab badges. The other six
     * views are the concrete category screens.
     */
    public final void createViews()
    {
       characterView =  new app.shop.screens.ShopScreen(-1, this){
			@Override
			public void onAnimationEnd(int animationId){}
			@Override
			public void onTap(int x, int y){}
			@Override
			public void onEvent(int eventId, float value, String text){}
			@Override
			public void touchDown(int id, int x, int y){}
			@Override
			public void touchDrag(int id, int x, int y){}
			@Override
			public void touchUp(int id, int x, int y){}
			@Override
			public void goBack(){}
			@Override
			public void onMessage(String msg){}
			@Override
			public void onChoice(int msg){}
			@Override
			public void onExit() {}
			@Override
			public void onEnter()
			{
				// Runs when switchView returns to the tab row, so badges reflect purchases made in
				// the closed view.
				ShopScreen.this.updateCounts();
	        }
			@Override
			public void update(){}
			@Override
			public void draw(e.b.a.u.r.e_2 g){}
			@Override
			public void clampScroll(SkeletonButton[] items, float value)
		    {
		        // A null array ends the method without moving anything.
		        if(items == null)
		        {
		            return;
		        }
		        // ease the tab row back inside a 95px margin on either side
		        if(items[0].getLeft() + scrollX > 95)
		        {
		            // If the first tab's left edge plus scroll is past 95 px, for example 120, the
		            // row is pulled left toward the 95 px margin.
		            scrollX = (int)GeometryUtils.lerp(0.0F, -items[0].getLeft() + 95, value);
		        }
		        else
		        if(ShopScreen.getSelectedTab().getRight() + scrollX < GameManager.screenWidth - 95)
		        {
		            // If the selected tab's right edge plus scroll falls short of screenWidth
		            // minus 95, the row is pulled right toward that margin; this needs selectedTab
		            // to be set.
		            scrollX = (int)GeometryUtils.lerp(0.0F, GameManager.screenWidth - ShopScreen.getSelectedTab().getRight() - 95, value);
		        }
		        else
		        {
		            // Inside both margins, scroll decays toward 0 by a 0.04 factor per frame.
		            scrollX = GeometryUtils.lerp(scrollX, 0.0F, 0.04F);
		        }
		        SkeletonButton[] tabItems = items;
		        int count = tabItems.length;
		        for(int i = 0; i < count; i++)
		        {
		            SkeletonButton b1 = tabItems[i];
		            // Each tab is shifted by the current scroll value every time this runs.
		            b1.moveBy(scrollX, 0.0F);
		        }
		    }

		};
    	utilitiesView = new app.shop.screens.UtilityScreen(5, this);
        fruitBundlesView = new app.shop.screens.FruitPackScreen(6, this);
        powerUpsView = new app.shop.screens.PowerUpScreen(2, this);
        petsView = new app.shop.screens.PetScreen(3, this);
        goldenFruitView = new GoldenFruitBundleScreen(6, this);
        comboPacksView = new app.shop.screens.ComboPackScreen(7, this);     
    }

    /**
     * Pausing closes the open view, or leaves the shop from the tab row, matching the back
     * button's release.
     */
    @Override
    public void onPause()
    {
        if(activeView != null)
        {
            activeView.goBack();
        }
        else
        {
            AdManager.showLoadingScreen(508);
        }
    }


    public final void drawCenteredText(e.b.a.u.r.e_2 g, String text, float x, float y, BitmapFont font, float scale)
    {
    	     // Centres the text on x and y at the given scale with an opaque white tint. For example, a
    	     // width of 80 at scale 1 starts 40 px left of x.
    	     font.drawTinted(text, g, x - font.measureWidth(text) / 2 * scale, y - font.getLineHeight() / 2 * scale, 255, 255, 255, 255, scale);
    }


    /**
     * Only the category images, background, currency board and button images load here; the fruit
     * icons come from GameAssets in setupUi.
     */
    public final void loadImages()
    {
        charactersImage = new Bitmap((new StringBuilder()).append("Images/GUI/shop/categories/").append("charactersImage.png").toString());
        petsImage = new Bitmap((new StringBuilder()).append("Images/GUI/shop/categories/").append("petsImage.png").toString());
        utilitiesImage = new Bitmap((new StringBuilder()).append("Images/GUI/shop/categories/").append("utilitiesImage.png").toString());
        powerUpImage = new Bitmap((new StringBuilder()).append("Images/GUI/shop/categories/").append("power_upImages.png").toString());
        bundlesImage = new Bitmap((new StringBuilder()).append("Images/GUI/shop/categories/").append("bundlesImage.png").toString());
        bgImage = new Bitmap("Images/GUI/shop/bg.png");
        goldenFruitBundlesImage = new Bitmap((new StringBuilder()).append("Images/GUI/shop/categories/").append("goldenFruitBundlesImage.png").toString());
        currencyBoard = new Bitmap("Images/GUI/shop/currencyBoard.png");
        plusImage = new Bitmap("Images/GUI/shop/plus.png");
        arrowImage = new Bitmap("Images/GUI/shop/arrow.png");
        arrowPressedImage = new Bitmap("Images/GUI/shop/arrowPressed.png");
        plusPressedImage = new Bitmap("Images/GUI/shop/plusPressed.png");
        comboPackImage = new Bitmap((new StringBuilder()).append("Images/GUI/shop/categories/").append("comboPackImage.png").toString());

    }

    /**
     * Runs once on the worker thread. Assets load first with the bitmap kind set to NONE until
     * restoreKind, then buttons, views and tabs are built. createViews must come before the tab
     * badges are read, since updateCounts queries utilitiesView, petsView and powerUpsView.
     */
    public final void setupUi()
    {
    	SoundBank.loadFruitSounds();
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        GameAssets.loadPaletteAnimation();
        GameAssets.loadShopNotification();
        GameAssets.loadSmallPaletteAnimation();
        GameAssets.loadPauseScreen();
        GameAssets.loadShopStars();
        GameAssets.loadShopProducts();
        GameAssets.loadShopCurrencyIcons();
        GameAssets.loadVfxSprite();
        // Music is started only if nothing is playing, so returning to the shop does not restart a
        // track.
        if(!AudioManager.isPlaying())
        {
            AudioManager.play(1);
        }
        gemPlusButton = Button.create(10, (int)(GameManager.screenWidth*0.95F), 50, new Bitmap[] {
            plusImage, plusPressedImage
        });
        goldPlusButton = Button.create(12, (int)(GameManager.screenWidth * 0.75F), 50, new Bitmap[] {
            plusImage, plusPressedImage
        });
        scrollLeftButton = Button.createScaled(-9, new Bitmap[] {
            arrowImage, arrowPressedImage
        }, (int)(GameManager.screenWidth * 0.03F), (int)(GameManager.screenHeight * 0.5F), -1F, 1.0F);

        scrollRightButton = Button.create(-10, (int)(GameManager.screenWidth * 0.97F), (int)(GameManager.screenHeight * 0.5F), new Bitmap[] {
            arrowImage, arrowPressedImage
        });
        // Scene id for this shop; the number itself is not explained here.
        sceneId = 515;
        createViews();
       // -999 marks that no finger is tracked; it must be set before input or onFrameUpdate reads
       // touchId.
       characterView.touchId = -999;

        // Tabs sit in two rows 300 px apart, spaced by 1.5 times characterTab's getDuration. For
        // example, a getDuration of 100 places the columns 150, 300 and 450 px right of centre.
        Vec3 center = new Vec3(GameManager.screenWidth / 2, GameManager.screenHeight / 2 - 100);
        characterTab = StickerCard.newSimpleCard(-1, center.x, center.y, null, charactersImage, null, null, false); // -1
        utilitiesTab = StickerCard.newSimpleCard(-5, center.x + characterTab.getDuration() * 1 * 1.5F, center.y, null, utilitiesImage, null, null, false); // -5
        petsTab = StickerCard.newSimpleCard(-3, center.x + characterTab.getDuration() * 2 * 1.5F, center.y, null, petsImage, null, null, false); // -3
        powerUpsTab = StickerCard.newSimpleCard(-2, center.x + characterTab.getDuration() * 3 * 1.5F, center.y, null, powerUpImage, null, null, false); // -2
        fruitBundlesTab = StickerCard.newSimpleCard(-6, center.x + characterTab.getDuration() * 1 * 1.5F, center.y + 300, null, bundlesImage, null, null, false); // -6
        goldenFruitTab = StickerCard.newSimpleCard(-7, center.x + characterTab.getDuration() * 2 * 1.5F, center.y + 300, null, goldenFruitBundlesImage, null, null, false); // -7
        comboPacksTab = StickerCard.newSimpleCard(-8, center.x + characterTab.getDuration() * 3 * 1.5F, center.y + 300, null, comboPackImage, null, null, false); // -8

        // Must be set before the tab row is scrolled, since clampScroll reads its right edge.
        selectedTab = powerUpsTab;
        updateTabLabels();
        tabs = new SkeletonButton[] {
            utilitiesTab, petsTab, powerUpsTab, fruitBundlesTab, goldenFruitTab, comboPacksTab
        };
        SkeletonButton items[] = tabs;
        int count = items.length;
        for(int i = 0; i < count; i++)
        {
            SkeletonButton t1 = items[i];
            t1.setState(0);
            // The tabs report clicks through onAccept.
            t1.setListener(this);
            // Every entry in tabs is a StickerCard, so the cast holds; each is prepared, laid out
            // and given the "shop" sticker animation, then advanced two animation steps.
            StickerCard t = (StickerCard)t1;
            t.prepare();
            t.layout();
            t.playStickerAnim("shop");
            t1.anim.update();
            t1.anim.update();   
        }

        backButton = createBackButton();
        // The back button is drawn at half size.
        backButton.setScale(0.5F);

        gemIcon = GameAssets.normalFruitIcon;
        goldIcon = GameAssets.goldenFruitIcon;
        Bitmap.restoreKind();

        // Badges are set once here and refreshed when the tab row is re-entered.
        updateCounts();
    }

    /**
     * The left arrow appears when the first item is more than 20 px off the left edge, and the
     * right arrow when the last item's right edge passes screenWidth plus 20. An arrow that is
     * hidden is reset to its unpressed state.
     */
    public final void updateScrollArrows(e.b.a.u.r.e_2 g)
    {
        if(activeView.items == null)
        {
            return;
        }
        scrollLeftButton.visible = activeView.firstItem.getLeft() < -20;
        if(!scrollLeftButton.visible)
        {
            scrollLeftButton.setState(0);
        }
        scrollRightButton.visible = activeView.lastItem.getRight() > GameManager.screenWidth - -20;
        if(!scrollRightButton.visible)
        {
            scrollRightButton.setState(0);
        }
        scrollLeftButton.draw(g);
        scrollRightButton.draw(g);
    }

    /**
     * Only three tabs show a badge; the fruit, golden-fruit and combo-pack tabs are not updated.
     */
    public final void updateCounts()
    {
        utilitiesTab.highlighted = utilitiesView.getBadge();
        petsTab.highlighted = petsView.getBadge();
        powerUpsTab.highlighted = powerUpsView.getBadge();
    }

    /**
     * Gives each of the seven tabs, characterTab included, a heading string and clears its
     * description.
     */
    public final void updateTabLabels()
    {
        characterTab.withHeading("character");
        characterTab.setDescription(null);
        utilitiesTab.withHeading("Utilities");
        utilitiesTab.setDescription(null);
        fruitBundlesTab.withHeading("fruit_bundles");
        fruitBundlesTab.setDescription(null);
        petsTab.withHeading("pets");
        petsTab.setDescription(null);
        powerUpsTab.withHeading("powerUps");
        powerUpsTab.setDescription(null);
        goldenFruitTab.withHeading("goldenFruit_bundles");
        goldenFruitTab.setDescription(null);
        comboPacksTab.withHeading("comboPacks");
        comboPacksTab.setDescription(null);
    }
	@Override
	public void drawRegion(e.b.a.u.r.e_2 batch, float alpha) {
		
	}
	@Override
	public void onCreate() {
		
	}
	@Override
	public void onEnter() {
		
	}
	@Override
	public void onTap(int x, int y) {
		// Taps only reach an open view; the tab row is driven by press and release instead.
		if (activeView != null)
		activeView.onTap(x, y);
	}

	@Override
	public void onAnimationEnd(int animationId) {
		
	}

	@Override
	public void onEvent(int eventId, float value, String text) {
		
	}

	/**
	 * Cancel has no action for any button and reports false.
	 */
	@Override
	public boolean onCancel(Button q) {
		return false;
	}

	@Override
	public void onKeyDown(int keyCode) {
		
	}

	@Override
	public void onKeyUp(int keyCode) {
		
	}

	/**
	 * Accepts an event name and does nothing with it.
	 */
	public static void reportEvent(String event) {
	}
	
}
