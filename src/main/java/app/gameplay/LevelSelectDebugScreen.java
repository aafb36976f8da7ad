/*
 * Shows a debug screen where tapping one of five area buttons and one of five mission buttons
 * picks a level, and START loads it. The constructor lays out every button from the screen size
 * and restores the last choice from StorageManager. onTouchUp changes selectedArea and
 * selectedMission, and drawRegion redraws from those two fields each frame. START writes the
 * choice back under lastLoadedA and lastLoadedM, so the next visit opens on it. drawRegion uses
 * the arrays without null checks, so it must not run after dispose.
 */
package app.gameplay;

import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.LevelManager;
import game.core.GameManager;
import game.core.Scene;
import game.core.Button;
import game.core.Startup;
import app.core.Bitmap;
import app.core.StorageManager;

// Debug-only level picker.
//
// A row of area buttons and a row of mission buttons; the selected area
// and mission get a green highlight underneath. START loads the chosen
// level and remembers the choice.
public class LevelSelectDebugScreen extends Scene
{
	
	/**
	 * Both arrays hold five buttons with ids 1 to 5, while the four fixed buttons all share
	 * sceneId as their id.
	 */
	public Button[] areaButtons;
	public Button[] missionButtons;
	public Button startButton, clearButton, testButton, menuButton;
	
	// Y row positions for the two button bands (area row, mission row).
	public int areaRowY, missionRowY;
	
	/**
	 * One-based indexes of the chosen area and mission; 0 means cleared by CLEAR, and drawRegion
	 * then highlights nothing because index -1 never matches.
	 */
	public int selectedArea, selectedMission;
	
	/**
	 * Guards dispose against re-entry only, since dispose sets it back to false on exit.
	 */
	public boolean disposed;
	
	public LevelSelectDebugScreen()
	{
		super("ViewLevelSelectDebug");
		disposed = false;
		
		// The area row sits at 40% and the mission row at 55% of GameManager.screenHeight.
		areaRowY = (int) ( GameManager.screenHeight * 0.4f );
		missionRowY = (int) ( GameManager.screenHeight * 0.55f );
		
		// Must be set before the Button.create calls below, which pass sceneId as the id of the
		// fixed buttons.
		sceneId = 522;
		AdManager.levelSelectActive = true;
		// Called again on START, just before the level is selected.
		LevelManager.selectMode( 1001 );
		GameManager.gameView.setZoom( 1f );
		
		// Each fixed button is its label's width plus 10 by the line height plus 10; START is
		// centred horizontally at 90% of the height, and CLEAR sits on the same row at 30% of the
		// width.
		startButton = Button.create( sceneId, "START",
		        GameManager.screenWidth / 2, (int) ( GameManager.screenHeight * 0.9f ),
		        Bitmap.font.measureWidth( "START" ) + 10,
		        Bitmap.font.getLineHeight() + 10 );
		clearButton = Button.create( sceneId, "CLEAR",
		        (int) ( GameManager.screenWidth * 0.3f ), (int) ( GameManager.screenHeight * 0.9f ),
		        Bitmap.font.measureWidth( "CLEAR" ) + 10,
		        Bitmap.font.getLineHeight() + 10 );
		testButton = Button.create( sceneId, "TEST",
		        (int) ( GameManager.screenWidth * 0.1f ), (int) ( GameManager.screenHeight * 0.1f ),
		        Bitmap.font.measureWidth( "TEST" ) + 10,
		        Bitmap.font.getLineHeight() + 10 );
		menuButton = Button.create( sceneId, "MENU",
		        (int) ( GameManager.screenWidth * 0.2f ), (int) ( GameManager.screenHeight * 0.1f ),
		        Bitmap.font.measureWidth( "MENU" ) + 10,
		        Bitmap.font.getLineHeight() + 10 );
		
		areaButtons = new Button[5];
		missionButtons = new Button[5];
		
		// One width, measured on a single digit, serves every cell because every label is one
		// digit.
		float buttonWidth = Bitmap.font.measureWidth( "4" ) + 10;
		float buttonHeight = Bitmap.font.getLineHeight() + 10;
		
		for ( int i = 0; i < areaButtons.length; i++ )
		{
			// Addition runs before concatenation, so i = 0 gives 1 and then the label "1".
			String label = i + 1 + "";
			// Cells spread across the screen: leave 1/5 margin on the left
			// and let each subsequent cell sit (cellWidth + 40) to the right.
			float x = GameManager.screenWidth / 5
			        + i * ( buttonWidth + 40 );
			// The button id equals its 1-based label, and onTouchUp copies it straight into
			// selectedArea. With screenWidth 800 and a cell width of 30, cells start at x 160,
			// 230, 300, 370, 440.
			areaButtons[i] = Button.create( i + 1, label,
			        (int) x, areaRowY, (int) buttonWidth, (int) buttonHeight );
		}
		
		for ( int i = 0; i < missionButtons.length; i++ )
		{
			String label = i + 1 + "";
			float x = GameManager.screenWidth / 5
			        + i * ( buttonWidth + 40 );
			missionButtons[i] = Button.create( i + 1, label,
			        (int) x, missionRowY, (int) buttonWidth, (int) buttonHeight );
		}
		
		// With no stored value the default "1" selects area 1, mission 1; a stored string that is
		// not an integer makes parseInt throw.
		selectedMission = Integer.parseInt(
		        StorageManager.readValue( "lastLoadedM", "1" ) );
		selectedArea = Integer.parseInt(
		        StorageManager.readValue( "lastLoadedA", "1" ) );
	
    }
	
	@Override
	public void onTouchUp( int idx, int x, int y )
	{
		// While area 1 is selected the fifth mission button is skipped, so only missions 1 to 4
		// can be picked; the test uses the area from before this touch, because areas are read
		// after missions.
		for ( int i = 0; i < missionButtons.length - ( selectedArea == 1 ? 1 : 0 ); i++ )
		{
			if ( missionButtons[i].contains( x, y ) )
				selectedMission = missionButtons[i].getId();
		}
		for ( int i = 0; i < areaButtons.length; i++ )
		{
			if ( areaButtons[i].contains( x, y ) )
				selectedArea = areaButtons[i].getId();
		}
		// Each button test is a separate if, so one release is checked against all of them.
		if ( clearButton.contains( x, y ) )
		{
			// If START is pressed before a new pick, these zeros are what gets stored and passed
			// to selectLevelByName.
			selectedMission = 0;
			selectedArea = 0;
		}
		if ( startButton.contains( x, y ) )
		{
			LevelManager.selectMode( 1001 );
			// Area and mission are passed as decimal strings, so area 2, mission 3 becomes "2" and
			// "3".
			LevelManager.selectLevelByName( selectedArea + "", selectedMission + "" );
			StorageManager.writeValue( "lastLoadedM", selectedMission + "" );
			StorageManager.writeValue( "lastLoadedA", selectedArea + "" );
			// The current track is dropped before the loading screen for scene 500 appears.
			AudioManager.disposeTrack();
			AdManager.showLoadingScreen( 500 );
		}
		if ( testButton.contains( x, y ) )
		{
			// Loads level id 100 directly and leaves the stored choice unchanged.
			LevelManager.selectLevelById( 100 );
			AdManager.showLoadingScreen( 500 );
		}
		if ( menuButton.contains( x, y ) )
			AdManager.showLoadingScreen( 508 );
	}
	
	/**
	 * Touches are acted on only at release, in onTouchUp.
	 */
	@Override public void onTouchDown( int idx, int x, int y ) { }
	
	@Override public void onTouchDrag( int idx, int x, int y ) { }
	
	/**
	 * Nothing changes per frame; drawRegion reads the selection fields directly.
	 */
	@Override
	public void onFrameUpdate()
	{
	}
	
	@Override
	public void onBack()
	{
		// Buttons are released before Startup.initAll is called.
		dispose();
		Startup.initAll();
	}
	
	@Override
	public void dispose()
	{
		if ( disposed ) return;
		disposed = true;
		
		// Elements are disposed without a null check; the constructor fills all five slots.
		if ( areaButtons != null )
			for ( int i = 0; i < areaButtons.length; i++ ) areaButtons[i].dispose();
		areaButtons = null;
		if ( missionButtons != null )
			for ( int i = 0; i < missionButtons.length; i++ ) missionButtons[i].dispose();
		missionButtons = null;
		if ( startButton != null ) startButton.dispose();
		startButton = null;
		if ( clearButton != null ) clearButton.dispose();
		clearButton = null;
		if ( testButton != null ) testButton.dispose();
		testButton = null;
		if ( menuButton != null ) menuButton.dispose();
		menuButton = null;
		
		// After this reset, a second call passes the guard again, finds every field null and only
		// reassigns nulls.
		disposed = false;
	}
	
	@Override public void onMessage( int a, String b ) { }
	
	@Override public void onChoice( int a, int b, String[] c ) { }
	
	@Override public void onEvent( String s ) { }
	
	@Override public void onLeave( String nextScene ) { }
	
	@Override public void onTap( int x, int y ) { }
	
	@Override public void onKeyDown( int k ) { }
	
	@Override public void onKeyUp( int k ) { }
	
	@Override public void onPause() { }
	
	@Override public void onEnter() { }
	
	@Override public void onCreate() { }
	
	/**
	 * Left empty because drawRegion clears the screen itself.
	 */
	@Override
	public void drawBackground( e_2 g )
	{
	}
	
	@Override
	public void drawRegion( e_2 g, float delta )
	{
		// Clearing first removes the previous frame's highlight.
		Bitmap.clearScreen();
		
		// Highlight the selected area only.
		for ( int i = 0; i < areaButtons.length; i++ )
		{
			// The green box is drawn before the button so it sits underneath; it starts half a
			// width left of getX and half a height above getY. Area 3 highlights index 2.
			if ( i == selectedArea - 1 )
				Bitmap.drawBitmapTinted( g,
				        areaButtons[i].getX() - areaButtons[i].width / 2,
				        areaButtons[i].getY() - areaButtons[i].height / 2,
				        areaButtons[i].width, areaButtons[i].height,
				        0, 255, 0, 255 );
			areaButtons[i].draw( g );
		}
		
		// Highlight the selected mission cell only. The last mission cell
		// is hidden while area 1 is selected.
		
		for ( int i = 0; i < missionButtons.length - ( selectedArea == 1 ? 1 : 0 ); i++ )
		{
			// Uses the same loop limit as onTouchUp, so the hidden fifth cell is not drawn; a
			// mission 5 kept from before area 1 was chosen then gets no highlight.
			if ( i == selectedMission - 1 )
				Bitmap.drawBitmapTinted( g,
				        missionButtons[i].getX() - missionButtons[i].width / 2,
				        missionButtons[i].getY() - missionButtons[i].height / 2,
				        missionButtons[i].width, missionButtons[i].height,
				        0, 255, 0, 255 );
			missionButtons[i].draw( g );
		}
		
		// "Selected" goes two line heights above the area row at 80% of the width; the row titles
		// go half a line above each row at 10% of the width.
		Bitmap.drawText( g, "Selected",
		        GameManager.screenWidth * 0.8f,
		        areaRowY - Bitmap.font.getLineHeight() * 2 );
		Bitmap.drawText( g, "Area",
		        GameManager.screenWidth * 0.1f,
		        areaRowY - Bitmap.font.getLineHeight() / 2 );
		Bitmap.drawText( g, "Misson",
		        GameManager.screenWidth * 0.1f,
		        missionRowY - Bitmap.font.getLineHeight() / 2 );
		// With area 2 selected this reads "Area : 2"; a cleared choice shows 0.
		Bitmap.drawText( g, "Area : " + selectedArea,
		        GameManager.screenWidth * 0.8f,
		        GameManager.screenHeight * 0.5f );
		Bitmap.drawText( g, "Misson : " + selectedMission,
		        GameManager.screenWidth * 0.8f,
		        GameManager.screenHeight * 0.58f );
		
		// Fixed buttons are drawn after the number rows, on top of them.
		startButton.draw( g );
		testButton.draw( g );
		clearButton.draw( g );
		menuButton.draw( g );
	}
	
}
