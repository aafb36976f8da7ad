package app.gameplay;

import e.b.a.u.r.e_2;
import e.b.a.y.a_2;
import e.c.a.m;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids.InputIds;
import game.assets.SoundBank;
import game.core.Scene;
import game.core.Button;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Startup;
import app.decoration.polygon.SkeletonLoader;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.GameApp;

// Tutorial scene.
//
// Four pages, each with a panel skeleton and a demo scene skeleton placed
// on the panel's "board" bone. Panels slide horizontally as the player
// pages through; a title is drawn at the "attach" bone of the current
// page and of its two neighbours.
//
public class TutorialScreen extends Scene implements AnimationListener
{
	
	// --- Asset handles (loaded in buildScenes) ---
	public Bitmap background;
	public Button buttons;
	
	// --- Per-page animation controllers ---
	public AnimationController[] panelViews;
	public AnimationController[] sceneViews;
	public e.c.a.e_2[] attachPoints;
	public e.c.a.e_2[] boardPoints;
	
	// --- Animations of the scene skeleton; the first four are the pages ---
	public a_2<e.c.a.a_2> tutorialEntries;
	
	// --- Paging state ---
	public int page = 0;
	public float scrollX;
	public float slideProgress;
	
	// --- Interaction flags ---
	public boolean touchPending;
	public int pressedIndex;
	public boolean finished;
	
	// --- Title cache: labels at the attach points ---
	public String prevTitle, currentTitle, nextTitle;
	
	public boolean disposed = false;
	
	public TutorialScreen()
	{
		super("ViewHelp");
		sceneId = 504;
		buildScenes();
		
		AnalyticsTracker.trackScreenView();
		
		finished = false;
		prevTitle = currentTitle = nextTitle = "";
		SoundBank.load( InputIds.soundIds.tutorialSoundId );
	}
	
	// ============= Input =============
	
	@Override public void onTouchDown( int idx, int x, int y ) { }
	
	// Touching the "back" button arms it; left/right half of the screen
	// pages the tutorial. The page change only happens if the release
	// comes from the same pointer.
	@Override
	public void onTouchDrag( int idx, int x, int y )
	{
		if ( buttons.contains( x, y ) )
		{
			AdManager.restartMusic();
			buttons.toggle();
			touchPending = true;
			// -999 marks no pointer, so the release that fires the back button does not also turn
			// a page.
			pressedIndex = -999;
		}
		else
		{
			pressedIndex = idx;
		}
	}
	
	@Override
	public void onTouchUp( int idx, int x, int y )
	{
		if ( touchPending )
		{
			buttons.toggle();
			touchPending = false;
			// The finished animation plays once. Its completion sets finished in
			// onAnimationEnd, and the next frame update leaves for scene 508.
			panelViews[page].setFrame( InputIds.typeIds.finishedId, 1 );
		}
		if ( pressedIndex == idx )
		{
			// Releases right of half of GameManager.screenWidth page forward, all others page back.
			// With 800, x = 401 pages forward and x = 400 pages back.
			if ( x > GameManager.screenWidth >> 1 )
				nextPage();
			else
				prevPage();
			
		}
	}
	@Override
	public void onTap( int keyCode, int type )
	{
		// A key press cancels any pointer that was armed on drag, so a later release does not turn
		// the page a second time.
		pressedIndex = -999;
		
		switch (keyCode)
		{
			case 118:
				nextPage();
				break;
			case 119:
				prevPage();
				break;
		}
	}
	// ============= Animation listener =============
	
	@Override
	public void onAnimationEnd( int track )
	{
		if ( track == InputIds.typeIds.firstPageId )
		{
			// When page 0's one-shot intro ends, that page switches to its looping scene animation
			// and matching panel frame. The other pages got these at build time.
			e.c.a.a_2 entry = tutorialEntries.get( 0 );
			String name = entry.d();
			sceneViews[0].setAnimation( name, -1 );
			panelViews[0].setFrame( getTypeId( name ), -1 );
		}
		else if ( track == InputIds.typeIds.finishedId )
			finished = true;
	}
	
	// Panel animation id for a scene animation name; every name maps to
	// the same id.
	public static int getTypeId( String name )
	{
		// The result is discarded, but a null name still throws NullPointerException here.
		name.hashCode();
		return InputIds.typeIds.defaultTypeId;
	}
	
	// ============= Frame update / paging =============
	
	@Override
	public void onFrameUpdate()
	{
		if ( finished )
		{
			AdManager.showLoadingScreen( 508 );
			return;
		}
		updateScroll();
		updateVisibility();
		refreshTitles();
	}
	
	public final void updateScroll()
	{
		// slideProgress is the lerp weight. It restarts at 0 on each page change and caps at 1
		// after 100 frames. Because each step starts from the current scrollX, the slide eases
		// out.
		slideProgress = Math.min( slideProgress + 0.01f, 1f );
		// Page n sits n widths to the right, so page 2 with screenWidth 800 scrolls to -1600.
		float target = -page * GameManager.screenWidth;
		scrollX = GeometryUtils.lerp( scrollX, target, slideProgress );
		layoutPanels( scrollX );
	}
	
	// Update only the current page and its two neighbours.
	public final void updateVisibility()
	{
		// Neighbours are touched only when page > 0 or page < 3, which keeps indices inside the
		// four-element arrays.
		if ( page > 0 )
		{
			sceneViews[page - 1].update();
			panelViews[page - 1].update();
		}
		sceneViews[page].update();
		panelViews[page].update();
		if ( page < 3 )
		{
			sceneViews[page + 1].update();
			panelViews[page + 1].update();
		}
	}
	
	public final void refreshTitles()
	{
		prevTitle = page > 0
		        ? labelFor( sceneViews[page - 1].getFrameName() )
		        : "";
		currentTitle = labelFor( sceneViews[page].getFrameName() );
		nextTitle = page < 3
		        ? labelFor( sceneViews[page + 1].getFrameName() )
		        : "";
	}
	
	public final void nextPage()
	{
		if ( page >= 3 ) return;
		page++;
		slideProgress = 0;
		AdManager.restartMusic();
		// Start the new page's scene animation.
		for ( int i = 0; i < 4; i++ )
		{
			// Only the newly shown page restarts its scene animation. Neighbours keep whatever
			// they were playing.
			if ( i != page ) continue;
			e.c.a.a_2 entry = tutorialEntries.get( i );
			String name = entry.d();
			sceneViews[i].setAnimation( name, -1 );
		}
		// This runs one frame update at once, so scroll, visibility and titles follow the new page
		// straight away. prevPage waits for the next tick.
		onFrameUpdate();
	}
	
	public final void prevPage()
	{
		if ( page <= 0 ) return;
		page--;
		slideProgress = 0;
		AdManager.restartMusic();
		for ( int i = 0; i < 4; i++ )
		{
			if ( i != page ) continue;
			e.c.a.a_2 entry = tutorialEntries.get( i );
			String name = entry.d();
			sceneViews[i].setAnimation( name, -1 );
		}
	}
	
	// Map a sub-animation name ("03_pickUp") to a friendly label.
	// Unknown names fall back to the double-jump label.
	public static String labelFor( String animName )
	{
		if ( animName == null ) return "";
		// A switch on a null String throws NullPointerException, hence the check above.
		switch ( animName )
		{
			case "01_doubleJump":
				return " Double Jumping";
				
			case "02_jumpOver":
				return "Jumping Over";
				
			case "03_pickUp":
				return " Pickup+Throw";
				
			case "04_cannon":
				return "Cannon Shoot";
				
			case "05_glide":
				return "Gliding";
				
			case "06_sumiFlutter":
				return "Flutter";
		}
		return " Double Jumping";
	}
	
	// ============= Loading =============
	
	public final void buildScenes()
	{
		// BG.png is loaded with no atlas kind. restoreKind must follow so later bitmaps load as
		// before.
		Bitmap.setKind( Bitmap.AtlasKind.NONE );
		GameAssets.loadPauseScreen();
		background = new Bitmap( "Images\\GUI\\Menu\\BG.png" );
		Bitmap.restoreKind();
		
		int btnX = (int) ( GameManager.screenWidth / 2f
		        - GameManager.screenWidth * GameApp.aspectRatio / 2f + 150 );
		int btnY = (int) ( GameManager.screenHeight * 0.9f );
	    buttons = Button.create( 0, btnX, btnY,
	            new Bitmap[]{ GameAssets.pauseBack, GameAssets.pauseBackPressed } );
		buttons.setScale( 1f );
		
		GameAssets.loadHelpScreenFont();
		
		// Two skeleton sets: scene = the demo animation, panel = the
		// frame the scene is placed on.
		if ( GameAssets.tutorialSceneSprite == null ) 
            GameAssets.tutorialSceneSprite = new SkeletonLoader( "Images/GUI/Tutorial/Scene/", 0.2f );
        
		if ( GameAssets.tutorialPanelSprite == null )
            GameAssets.tutorialPanelSprite = new SkeletonLoader( "Images/GUI/Tutorial/Panel/", 0.61f );
		
		panelViews = new AnimationController[4];
		sceneViews = new AnimationController[4];
		attachPoints = new e.c.a.e_2[4];
		boardPoints = new e.c.a.e_2[4];
		
		for ( int i = 0; i < 4; i++ )
		{
            sceneViews[i] = new AnimationController( this, GameAssets.tutorialSceneSprite );
			panelViews[i] = new AnimationController( this, GameAssets.tutorialPanelSprite );
		}

        // All scene views share extraAnimation19, so this list applies to every page. It must hold
        // at least four animations.
        tutorialEntries = sceneViews[0].skeleton.g().j();

		for ( int i = 0; i < 4; i++ )
		{
            String name = tutorialEntries.get(i).d();
			if ( i != 0 )
			{
                sceneViews[i].setAnimation( name, -1 );
			    panelViews[i].setFrame( getTypeId( name ), -1 );
			}
			else
			{
			    // Page 0 starts on the once-through firstPageId frame. Its scene animation is
			    // started from onAnimationEnd.
			    panelViews[i].setFrame( InputIds.typeIds.firstPageId, 1 );
			}
			// One update gives the bones positions before "attach" and "board" are read and before
			// layoutPanels uses them.
			panelViews[i].update();
			attachPoints[i] = panelViews[i].skeleton.a( "attach" );
			boardPoints[i] = panelViews[i].skeleton.a( "board" );
		}
		layoutPanels( 0f );
	}
	
	// Position every panel + scene skeleton so the active page sits
	// on-screen at offset `deltaX`. Pages live one screen-width apart.
	public void layoutPanels( float deltaX )
	{
		// With screenWidth 800, cx = 400. Panel i is centred on screen when deltaX = -800 * i.
		float cx = GameManager.screenWidth >> 1;
		for ( int i = 0; i < 4; i++ )
		{
			panelViews[i].skeleton.r(
			        i * GameManager.screenWidth + deltaX + cx,
			        GameManager.screenHeight >> 1 );
			// Each scene is placed on its panel's board bone as last computed.
			sceneViews[i].skeleton.r(
			        boardPoints[i].n(),
			        boardPoints[i].o() );
		}
	}
	
	// ============= Drawing =============
	
	@Override
	public void drawBackground( e_2 g )
	{
		Bitmap.drawBitmapAt( g, background,
		        GameManager.screenWidth / 2 - background.getWidth() / 2,
		        GameManager.screenHeight / 2 - background.getHeight() / 2 );
		
		// Panels and scenes of the previous page.
		if ( page > 0 )
		{
		    AnimationController.applyDefault( g, panelViews[page - 1].skeleton );
		    AnimationController.applyDefault( g, sceneViews[page - 1].skeleton );
		}
		// Current page: panel always visible, scene only while not finished.
	    AnimationController.applyDefault( g, panelViews[page].skeleton );
		// The current scene is hidden once the panel has switched to finishedId. The panel itself
		// keeps drawing.
		drawPanelIfVisible( g, sceneViews[page].skeleton );
		
		// Next page.
		if ( page < 3 )
		{
		    AnimationController.applyDefault( g, panelViews[page + 1].skeleton );
		    AnimationController.applyDefault( g, sceneViews[page + 1].skeleton );
		}
		
		drawNeighbors( g );
		buttons.draw( g );
	}
	
	public final void drawPanelIfVisible( e_2 g, m scene )
	{
		if ( panelViews[page].frame != InputIds.typeIds.finishedId )
            AnimationController.applyDefault( g, scene );
	}
	
	// Titles of the previous, current and next page, centred on each
	// panel's attach bone.
	public final void drawNeighbors( e_2 g )
	{
		if ( page > 0 )
		{
			float tx = attachPoints[page - 1].n()
			        - ( GameAssets.helpScreenFont.measureWidth( prevTitle ) * 1f ) / 2;
			float ty = attachPoints[page - 1].o()
			        - GameAssets.helpScreenFont.getLineHeight() / 2;
			drawLabel( g, prevTitle, tx, ty, 1f );
		}
		
		float cx = attachPoints[page].n()
		        - ( GameAssets.helpScreenFont.measureWidth( currentTitle ) * 1f ) / 2;
		float cy = attachPoints[page].o()
		        - GameAssets.helpScreenFont.getLineHeight() / 2;
		drawLabel( g, currentTitle, cx, cy, 1f );
		
		if ( page < 3 )
		{
			float nx = attachPoints[page + 1].n()
			        - ( GameAssets.helpScreenFont.measureWidth( nextTitle ) * 1f ) / 2;
			float ny = attachPoints[page + 1].o()
			        - GameAssets.helpScreenFont.getLineHeight() / 2;
			drawLabel( g, nextTitle, nx, ny, 1f );
		}
	}
	
	public static void drawLabel( e_2 g, String text, float x, float y, float scale )
	{
		GameAssets.helpScreenFont.draw( g, text, x, y, scale );
	}
	
	// ============= Back / lifecycle =============
	
	@Override
	public void onBack()
	{
		dispose();
		Startup.initAll();
	}
	
	@Override
	public void dispose()
	{
		// This guard is active only while the body runs, because disposed is reset to false at the
		// end.
		if ( disposed ) return;
		disposed = true;
		
		if ( background != null ) background.dispose();
		background = null;
		if ( buttons != null ) buttons.dispose();
		buttons = null;
		
		sceneViews = null;
		panelViews = null;
		attachPoints = null;
		boardPoints = null;
		tutorialEntries = null;
		
		disposed = false;
	}
	
	// ============= Unused scene hooks =============
	
	@Override public void onEvent( int id, float f, String s ) { }
	
	@Override public void onMessage( int a, String b ) { }
	
	@Override public void onEvent( String s ) { }
	
	@Override public void onLeave( String next ) { }
	
	@Override public void onChoice( int a, int b, String[] c ) { }
	
	@Override public void onEnter() { }
	
	@Override public void onCreate() { }
	
	@Override public void onKeyDown( int k ) { }
	
	@Override public void onKeyUp( int k ) { }
	
	@Override
	public void onPause()
	{
        // Start the panel's exit animation; its completion closes the screen.
	    panelViews[page].setFrame( InputIds.typeIds.finishedId, 1 );
	}
	
	@Override
	public void drawRegion( e_2 g, float delta ) { }
	
}
