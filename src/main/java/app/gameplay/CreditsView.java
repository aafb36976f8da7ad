/*
 * Scrolling credits screen: the constructor builds a tree of titled panels and text lines, a
 * social-link button bar, and back and privacy buttons, then lays the tree out at a starting y.
 * Each frame, onFrameUpdate lowers scrollY by scrollSpeed, adds the current drag delta and lays
 * the whole tree out again, wrapping to the bottom once the content has left the top. The touch
 * handlers share dragPointer and backPressPointer to tell a drag from a back press. Releasing the
 * back button starts exitTimer, and either its expiry or a pause makes the next frame hand off to
 * scene 508 through AdManager.showLoadingScreen.
 */
package app.gameplay;

import e.b.a.u.r.e_2;
import com.engine.services.App;
import app.platform.IdValidator;
import app.platform.web.UrlLauncher;
import com.engine.services.util.AppUtils;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.Scene;
import game.core.BitmapFont;
import game.core.Button;
import game.core.GameManager;
import game.core.Startup;
import game.core.Timer;
import game.core.Vec3;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.GameApp;

public class CreditsView extends Scene
{
    /**
     * Starts at 70% of screenHeight, which this view treats as the vertical extent; edge checks
     * compare y against it.
     */
    public static final float initialScrollY = GameManager.screenHeight * 0.7f;

    /**
     * Top y passed to content.layout; decreasing it moves the credits up the screen.
     */
    public float scrollY;
    /**
     * Pixels scrolled per frame; the key handlers double or reverse it and key-up resets it to 1.
     */
    public float scrollSpeed;
    /**
     * Change in touch y since the previous touch event, added to scrollY on every frame until a
     * release or a new press zeroes it.
     */
    public float dragDelta;
    /**
     * Set by onPause; the next frame update then leaves the screen.
     */
    public boolean exiting;
    public Timer exitTimer;

    public UiElement content;
    public ButtonBar socialBar;
    public Bitmap backgroundImage;
    public Button backButton;

    /**
     * Pointer currently dragging the content, or -99 when none; it starts at 0 because the
     * constructor never sets it.
     */
    public int dragPointer;
    public float lastTouchY;
    /**
     * Pointer holding the back button; -999 at first and -99 after any touch, both meaning none.
     */
    public int backPressPointer;

    public boolean disposing = false;
    /**
     * Whether the privacy button is drawn and hit-tested; this is decided once, in the
     * constructor.
     */
    public boolean privacyVisible;
    public CreditsView()
    {
        super("ViewCredits");
        this.playMusic();
        backPressPointer = -999;

        sceneId = 502;
        scrollSpeed = 1.0f;
        scrollY = initialScrollY;

        // Everything loaded before restoreKind happens with atlas kind NONE.
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        // Fonts must be set first, because buildContent calls content.layout, which reads the
        // static heading and content fonts.
        loadFonts();
        buildContent();
        initAssets();
        // Restarted when the back button is released; onFrameUpdate exits once it expires.
        exitTimer = new Timer(0.05f);
        exiting = false;
        Bitmap.restoreKind();

        SoundBank.load(Ids.InputIds.SOUND_CLICK);
        // Privacy is shown when the saved id is null, "NA", empty or passes IdValidator.isValid;
        // only an id that is none of these and fails validation hides it. The null check comes
        // first so that the equals call can't throw.
        if (App.savedId == null || App.savedId.equals("NA") || App.savedId.isEmpty() || IdValidator.isValid(App.savedId)) {
            privacyVisible = true;
        } else {
            privacyVisible = false;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onMessage(int messageId, String message) {

    }

    @Override
    public void onChoice(int choiceId, int index, String[] trackPlot) {

    }

    @Override
    public void onEvent(String teleportEvent) {

    }

    @Override
    public void onLeave(String nextScene) {

    }

    @Override
    public void onTap(int x, int y) {

    }

    @Override
    public void onTouchDown(int pointer, int x, int y)
    {
        // Only the pointer recorded by onTouchDrag moves the content; other pointers, and every
        // touch while dragPointer is -99, are ignored.
        if (dragPointer != pointer)
        {
            return;
        }

		// E.g. lastTouchY 300 and y 310 give dragDelta 10, so scrollY grows by 10 on each
		// following frame until the next event or a release.
		dragDelta = y - lastTouchY;
		lastTouchY = y;

       // dragging into the screen border ends the drag
       if(isNearEdge(x, y)){
          onTouchUp(pointer, x, y);
       } 
    }

    @Override
    public void onTouchDrag(int pointer, int x, int y)
    {

        // Hit-tests the social bar at its last laid-out position and opens the matching profile
        // link; an id with no case does nothing.
        int i = socialBar.getButtonIdAt(x, y);
        switch(i){
            case 0:
                AnalyticsTracker.openUrl("https://facebook.com/ExampleStudio");
                break;
            case 1:
                AnalyticsTracker.openUrl("https://plus.google.com/+ExampleStudio");
                break;
            case 2:
                AnalyticsTracker.openUrl("https://twitter.com/ExampleStudio");
                break;

        }

        // Both pointers are cleared first, so this press replaces any earlier drag or back press.
        dragPointer = -99;
        backPressPointer = -99;

        // A press on the back button toggles its image and is remembered; a press anywhere else
        // starts a drag from this y with zero delta.
        if (backButton.contains(x, y))
        {
            backPressPointer = pointer;
            backButton.toggle();
			AdManager.restartMusic();
        } else
        {
            dragPointer = pointer;
            lastTouchY = y;
            dragDelta = 0.0f;
        }

        if(privacyVisible) {
            // A running privacyTimer blocks repeat launches; presses are ignored until
            // onFrameUpdate stops the expired timer.
            if (privacyButton.contains(x, y) && !privacyTimer.isRunning()) {
                privacyTimer.restart();
                AdManager.restartMusic();
                UrlLauncher.launch("https://studio.example/PrivacyPolicyGDPR/permission.php",true);
            }
        }
    }

	
    @Override
    public void drawBackground(e_2 g)
    {
        // Centred using half of screenWidth across and half of screenHeight down, minus half the
        // image size.
        Bitmap.drawBitmapAt(g, backgroundImage, (GameManager.screenWidth / 2) - (backgroundImage.getWidth() / 2), (GameManager.screenHeight / 2) - (backgroundImage.getHeight() / 2));

        // Content draws at the positions from the latest layout in onFrameUpdate; the back and
        // privacy buttons are drawn afterwards, on top, at fixed positions.
        content.render(g);

        backButton.draw(g);

        if(privacyVisible) {
            privacyButton.draw(g);
        }
    }

    @Override
    public void onTouchUp(int pointer, int x, int y)
    {
        // Only releasing the pointer that pressed the back button leads to an exit: the image
        // toggles back and exitTimer starts, so the exit happens on a later frame.
        if (pointer == backPressPointer)
        {
            backButton.toggle();
            exitTimer.restart();
        }
        // Every release stops drag movement and clears both pointers.
        dragDelta = 0.0f;
        backPressPointer = -99;
        dragPointer = -99;
    }
    public Vec3 privacyPosition;
    public Button privacyButton;
    public Timer privacyTimer = new Timer(2);


    @Override
    public void onKeyDown(int keyCode)
    {
        // Each key-down doubles the speed, so repeated presses compound: 1, 2, 4.
        if (keyCode == 114)
        {
            scrollSpeed *= 2.0f;

        }

        if (keyCode == 115)
        {
            // Reverses and doubles: speed 1 becomes -2, which makes scrollY grow so the content
            // moves down; a second press gives 4.
            scrollSpeed = -scrollSpeed * 2.0f;

        }
        if (keyCode == 101)
        {
           exitScreen();
        }
    }

    @Override
    public void onKeyUp(int key)
    {
        // Releasing either of these keys restores the default speed of 1, whatever earlier changes
        // were made.
        if (key == 114 || key == 115)
        {
            scrollSpeed = 1.0f;
        }
    }

    @Override
    public void onFrameUpdate()
    {
        // Stopping the expired timer lets the privacy button launch again.
        if(privacyTimer.isExpired()){
            privacyTimer.stop();
        }
        // The exit check runs before scrolling, so nothing is laid out on the frame that leaves;
        // the return skips the rest of the update.
        if (exiting || exitTimer.isExpired())
        {
            exitTimer.stop();
            exitScreen();
            return;
        }

		// E.g. scrollY 500, speed 1 and dragDelta 10 give 500 - 1 + 10 = 509.
		scrollY -= scrollSpeed;

        scrollY += dragDelta * 1.0f;

        // The whole tree is laid out from scrollY each frame, since every child's position is
        // derived from it.
        content.layout(scrollY);

        // once the content leaves the screen, scrolling starts again from the bottom
        if (content.getBottom() < 0)
        {
            scrollY = GameManager.screenHeight;
        }

        // Dragging or reversing past the bottom holds the content's top at screenHeight instead of
        // wrapping.
        if (content.getTop() > GameManager.screenHeight)
        {
            scrollY = GameManager.screenHeight;
        }
    }

    public final Button createSocialBar(){
        // Builds the back button (id 1), not a ButtonBar. For example, x is screenWidth/2 -
        // screenWidth*aspectRatio/2 + 150, so 1280 with ratio 1 gives 150; y is 90% of
        // screenHeight.
        return Button.create(1,(int)((GameManager.screenWidth/2.0f) - ((GameManager.screenWidth* GameApp.aspectRatio)/2)+150),(int)(GameManager.screenHeight*0.90f),new Bitmap[]{GameAssets.pauseBack,GameAssets.pauseBackPressed});
    }

    public final UiElement createCopyrightPanel()
    {
        final UiElement copyright = new TitledPanel("Copyright 2020");
        copyright.addChild(new TextLine("~Example Studio Pvt Ltd."));
        copyright.addChild(new TextLine(""));

		copyright.addChild(new TextLine("Jungle Adventures Run|"));
		copyright.addChild(new TextLine(""));

		copyright.addChild(new TextLine("Game characters, Addu|, Paddu|, Sumi|"));
	    copyright.addChild(new TextLine("Example Studio and logo are copyrights of"));
        copyright.addChild(new TextLine(" Example Studio Pvt Ltd. and are"));
        copyright.addChild(new TextLine(" protected by copyrights and trademark laws."));
        copyright.addChild(new TextLine(""));	
		copyright.addChild(new TextLine("All rights reserved"));

        // company has no children, so only its heading shows.
        final TitledPanel company = new TitledPanel("Example Studio");

		final UiElement info = new TitledPanel("Info and Support");
		info.addChild(new TextLine("www.studio.example"));
        info.addChild(new TextLine("support@studio.example"));

		final UiElement privacy = createPrivacyPanel();

        final UiElement disclaimer = createDisclaimerPanel();

        final UiElement cpanel = new TitledPanel("");
        cpanel.addChild(copyright);
        cpanel.addChild(new TitledPanel(""));
        cpanel.addChild(company);
        cpanel.addChild(new TitledPanel(""));
        cpanel.addChild(info);
        cpanel.addChild(new TitledPanel(""));
        cpanel.addChild(privacy);
        cpanel.addChild(new TitledPanel(""));
        cpanel.addChild(disclaimer);
        return cpanel;
    }

    /**
     * Each role is a titled panel of names ending in a blank line; the order in which panels are
     * added to creditsPanel, not the order built here, sets the display order.
     */
    public final UiElement createCreditsPanel()
    {
        final UiElement producer = new TitledPanel("Game Producer");
        producer.addChild(new TextLine("Alex Morgan"));
        producer.addChild(new TextLine(""));
        producer.addChild(new TextLine(""));

		final UiElement designer = new TitledPanel("Game Designer");
        designer.addChild(new TextLine("Alex Morgan"));
        designer.addChild(new TextLine(""));

        final UiElement gameProgrammer = new TitledPanel("Gameplay Programmer");
		gameProgrammer.addChild(new TextLine("Jordan Blake"));
		gameProgrammer.addChild(new TextLine(""));
		
        final UiElement gameEngine = new TitledPanel("Game Engine Programmers");
		gameEngine.addChild(new TextLine("Casey Reed"));
		gameEngine.addChild(new TextLine("Taylor Quinn"));
		gameEngine.addChild(new TextLine("Riley Hart"));
        gameEngine.addChild(new TextLine(""));

		final UiElement artists = new TitledPanel("Artists");
		artists.addChild(new TextLine("Morgan Lee"));
		artists.addChild(new TextLine("Jamie Cole"));
		artists.addChild(new TextLine(""));
			
        final UiElement compositioningArtists = new TitledPanel("Art Composition");
		compositioningArtists.addChild(new TextLine("Jamie Cole"));
		compositioningArtists.addChild(new TextLine("Drew Ellis"));
		compositioningArtists.addChild(new TextLine("Sam Porter"));
		compositioningArtists.addChild(new TextLine(""));
		
        final UiElement fxArtist = new TitledPanel("Visual Effects");
		fxArtist.addChild(new TextLine("Robin Hale"));
		fxArtist.addChild(new TextLine(""));
			
        final UiElement animatorDirector = new TitledPanel("Animation Director");
		animatorDirector.addChild(new TextLine("Alex Morgan"));
		animatorDirector.addChild(new TextLine(""));

        final UiElement animator = new TitledPanel("Animator");
		animator.addChild(new TextLine("Robin Hale"));
		animator.addChild(new TextLine(""));
			
        final UiElement levelDesigner = new TitledPanel("Level Designer");
		levelDesigner.addChild(new TextLine("Alex Morgan"));
        levelDesigner.addChild(new TextLine(""));

		final UiElement levelAssist = new TitledPanel("Level Design Assistance");
        levelAssist.addChild(new TextLine("Chris Vance"));
        levelAssist.addChild(new TextLine("Pat K. Lowe"));
        levelAssist.addChild(new TextLine(""));

		final UiElement testers = new TitledPanel("Tester");
        testers.addChild(new TextLine("Kim Harper"));
        testers.addChild(new TextLine("Lee Carter"));
        testers.addChild(new TextLine(""));

		final UiElement fxProgrammer = new TitledPanel("Sound Editor");
		fxProgrammer.addChild(new TextLine("Alex Morgan"));
		fxProgrammer.addChild(new TextLine(""));

		final UiElement musicAndSound = new TitledPanel("Music & Sounds");
        musicAndSound.addChild(new TextLine("Get Happy"));
        musicAndSound.addChild(new TextLine("The UFO Files"));
        musicAndSound.addChild(new TextLine("Palpitations"));
        musicAndSound.addChild(new TextLine("Animal Magic"));
		musicAndSound.addChild(new TextLine("www.purple-planet.com"));
		musicAndSound.addChild(new TextLine(""));
		musicAndSound.addChild(new TextLine("Halloween Hunting"));
        musicAndSound.addChild(new TextLine("www.freesfx.co.uk"));
		musicAndSound.addChild(new TextLine(""));
		musicAndSound.addChild(new TextLine("Graveyard Shift"));
        musicAndSound.addChild(new TextLine("Darkling"));
		musicAndSound.addChild(new TextLine("incompetech.com"));
		musicAndSound.addChild(new TextLine(""));
		musicAndSound.addChild(new TextLine("www.zapsplat.com"));
		musicAndSound.addChild(new TextLine("www.soundscrate.com"));
		musicAndSound.addChild(new TextLine("www.freesfx.co.uk"));
		musicAndSound.addChild(new TextLine("www.youtube.com/examplechannel"));

		musicAndSound.addChild(new TextLine(""));

		final UiElement specialThanks = new TitledPanel("Special Thanks to");
        specialThanks.addChild(new TextLine("libGDX"));
        specialThanks.addChild(new TextLine("Blender"));
        specialThanks.addChild(new TextLine("Audacity"));
        specialThanks.addChild(new TextLine(""));
       

		final UiElement creditsPanel = new TitledPanel("CREDITS");
        creditsPanel.addChild(new TitledPanel(""));
        creditsPanel.addChild(producer);
        creditsPanel.addChild(designer);
        creditsPanel.addChild(gameProgrammer);
        creditsPanel.addChild(gameEngine);
        creditsPanel.addChild(levelDesigner);
        creditsPanel.addChild(artists);
        creditsPanel.addChild(compositioningArtists);
        creditsPanel.addChild(animatorDirector);
        creditsPanel.addChild(animator);
        creditsPanel.addChild(levelAssist);
        creditsPanel.addChild(fxArtist);
        creditsPanel.addChild(testers);
        creditsPanel.addChild(fxProgrammer);
        creditsPanel.addChild(musicAndSound);
        creditsPanel.addChild(specialThanks);
       

        return creditsPanel;
    }

	public final UiElement createPrivacyPanel() {
        final UiElement privacy = new TitledPanel("Privacy Policy");
        privacy.addChild(new TextLine("www.studio.example/privacy"));
        return privacy;
    }

    public final UiElement createDisclaimerPanel()
    {
        final UiElement disclaimer = new TitledPanel("Disclaimer");
        disclaimer.addChild(new TextLine("This software is provided without"));
		disclaimer.addChild(new TextLine("warranty of any kind. Developer"));
        disclaimer.addChild(new TextLine("will not be liable to any damages"));
        disclaimer.addChild(new TextLine("or loss relating to your use"));
		disclaimer.addChild(new TextLine("of this software"));
		disclaimer.addChild(new TextLine("Visit www.studio.example"));
		disclaimer.addChild(new TextLine("for more details"));
        return disclaimer;
    }

    /**
     * Hands off to scene 508 through the loading screen; it is called from onFrameUpdate and from
     * a key press.
     */
    public final void exitScreen(){
        AdManager.showLoadingScreen(508);
    }

    /**
     * The pause-screen assets are loaded first because the back button uses their images.
     */
    public final void initAssets()
    {
        GameAssets.loadPauseScreen();
        backgroundImage = new Bitmap("Images/GUI/LevelSelectIsland/BG.png");
        backButton = createSocialBar();
        backButton.setScale(1.0f);
        privacyPosition = new Vec3();
        // The privacy button uses the same x formula as the back button but sits at 10% of
        // screenHeight instead of 90%.
        privacyPosition.x = (int)((GameManager.screenWidth/2.0f) - ((GameManager.screenWidth* GameApp.aspectRatio)/2)+150);
        privacyPosition.y = (int)(GameManager.screenHeight*0.1f);
        privacyButton = Button.create(13,(int)privacyPosition.x,(int)privacyPosition.y, new Bitmap("Images/privacyPolicy.png"),100,100);
    }

    public final void buildContent()
    {
        final UiElement header = new TitledPanel("Jungle Adventures Run");
        // The version line is added only for debug or QA builds.
        if(AnalyticsTracker.isDebugBuild() || AnalyticsTracker.isQaBuild()){
            header.addChild(new TextLine(" "));
            header.addChild(new TextLine("Version " + AppUtils.getVersionName()));
        }
        final UiElement copyrightPanel = createCopyrightPanel();
        final UiElement creditsPanel = createCreditsPanel();

        // The social buttons, ids 0 and 2, sit 30 pixels either side of the screen centre; the
        // bar's layout moves their y each frame.
        socialBar = new ButtonBar(new Button[]{
            Button.create(0, GameManager.screenWidth/2 -30, 100, new Bitmap("Images/GUI/Credits/fb.png")),
            Button.create(2, GameManager.screenWidth/2 +30, 100, new Bitmap("Images/GUI/Credits/twitter.png"))
        });
        final UiElement socialPanel = new TitledPanel("FOLLOW US ON");

        // Root panel: children stack in the order they are added, so this sequence is the scroll
        // order from top to bottom.
        content = new TitledPanel("");
        content.addChild(header);
        content.addChild(new TitledPanel(""));
        content.addChild(copyrightPanel);
        content.addChild(new TitledPanel(""));
        content.addChild(creditsPanel);
        content.addChild(new TitledPanel(""));
        content.addChild(socialPanel);
        content.addChild(new TitledPanel(""));
        content.addChild(socialBar);
        content.addChild(new TitledPanel(""));
        
        content.addChild(new TitledPanel("THANKS FOR PLAYING!!"));
       
        // The first layout gives top and bottom valid values before the first frame.
        content.layout((int)scrollY);
       
    }

    // true when the point lies within 5% of a screen border
    public final boolean isNearEdge(int x, int y){

		// For example, with screenHeight 720, any y below 36 or above 684 counts.
		if(y < GameManager.screenHeight*0.05f || y > GameManager.screenHeight*0.95f || x < GameManager.screenWidth*0.05f || x > GameManager.screenWidth*0.95f)return true;
		
		return false;
	
	}

    public final void playMusic()
    {
        AudioManager.playNow(1.0f, "audio/music/level/music1.ogg", -1);
    }
    public final void loadFonts()
    {

        // A failing font load is printed and swallowed, which leaves whatever static fonts were
        // set before.
        try
        {
            TitledPanel.setHeadingFont(new BitmapFont("Images/GUI/Credits/headingFont"), 10);
            TextLine.setContentFont(new BitmapFont("Images/GUI/Credits/contentFont"), 5);
        } catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    @Override
    public void dispose()
    {
        // disposing blocks re-entry while a dispose is in progress; it is reset at the end, so
        // later calls run again.
        if (disposing == true)
        {
            return;
        }

        disposing = true;

        // Each resource is null-checked and then nulled, so a repeated dispose skips what is
        // already gone.
        if (content != null)
        {
            content.dispose();
        }

        content = null;

        // socialBar is also a child of content and was already disposed above; a second call only
        // nulls its array again.
        if (socialBar != null)
        {
            socialBar.dispose();
        }

        socialBar = null;

        if(backgroundImage != null){
            backgroundImage.dispose();
        }
        backgroundImage = null;

        if(backButton != null){
            backButton.dispose();
        }
        backButton = null;

        disposing = false;
    }

    @Override
    public void onBack()
    {
        // Tears down in sequence: this view's resources, a global init, the credits package, the
        // shared fonts (references dropped, not disposed), all bitmaps and the music track.
        dispose();
        Startup.initAll();
        Bitmap.unloadPackage("/Images/GUI/Credits/package");
        TitledPanel.clearHeadingFont();
        TextLine.clearContentFont();
        Bitmap.disposeAll();
        AudioManager.disposeTrack();
    }
    public static void noopInit() {}
    public static void reset()     {}

    @Override
    public void onEnter() {

    }

    @Override
	public void onPause() {
        // Pausing marks the view as exiting, so the next onFrameUpdate leaves the screen.
        exiting = true;
    }

    @Override
    public void drawRegion(e_2 g, float worldDeltaTime) {

    }
}
