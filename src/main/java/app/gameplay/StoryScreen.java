/*
 * Plays a story as a skeleton animation, one page per frame, and moves on to the next scene when
 * the pages run out or the player skips. The constructor starts a thread that fills the static
 * image cache, builds the animation and creates both arrow buttons, then sets the volatile active
 * flag. Until then the touch and frame handlers return early, and drawBackground shows a wait
 * message instead. Animation events can play sounds, turn on rain and mark the arrows as
 * triggered.
 */
package app.gameplay;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import app.core.Layer;
import app.decoration.polygon.SkeletonLoader;
import e.b.a.u.r.e_2;
import e.b.a.y.a_2;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.GameAssets;
import game.assets.LevelManager;
import game.assets.Rain;
import game.core.Scene;
import game.core.Button;
import game.core.GameManager;
import game.core.Notifier;
import game.core.Startup;

public class StoryScreen extends Scene implements AnimationListener {
	public CustomMap<String, Layer> tileCache;
	public Button rightArrow, leftArrow;
	public static boolean showEnd;
	/**
	 * Shared by every instance and keyed by folder path. getImage assumes it is not null, so
	 * ensureImageCache must run first; reset disposes its loaders, while clearImageCache only
	 * drops the reference.
	 */
	public static CustomMap<String, SkeletonLoader> imageCache;
	public AnimationController storyView;
	public int[] pageIds;
	public int pageIndex;
	/**
	 * Volatile because the loader thread writes it while the input and render callbacks read it.
	 */
	public volatile boolean active = false;
	public boolean finished, disposed = false;

	public StoryScreen(final String folder) {
		super("ViewStory");
		active = false;
		sceneId = 506;
		// Audio is stopped only when the game is arriving from a different scene state than this
		// scene's id.
		if (GameManager.screenState != sceneId)
			stopAudio();
		GameAssets.loadHudPackage();
		// Story assets are loaded off the render thread; input and drawing wait for "active".
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					load(folder);
					// Both buttons exist only after load has run, so their trigger flags are
					// cleared here, just before input is enabled.
					leftArrow.triggered = rightArrow.triggered = false;
					active = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		finished = false;
	}

	public static void clearImageCache() {
		imageCache = null;
	}

	@Override
	public void onTouchDrag(int pointer, int x, int y) {
		if (!active)
			return;
		// Once finished, a drag anywhere leaves the story, whatever its position.
		if (finished) {
			AdManager.restartMusic();
			goToNextPage();
			return;
		}
		if (rightArrow.contains(x, y)) {
			rightArrow.toggle();
			AdManager.restartMusic();
		} else if (leftArrow.contains(x, y)) {
			leftArrow.toggle();
			AdManager.restartMusic();
		}
	}

	@Override
	public void onTouchDown(int pointer, int x, int y) {
	}

	@Override
	public void onTouchUp(int pointer, int x, int y) {
		if (!active)
			return;
		if (rightArrow.contains(x, y)) {
			rightArrow.toggle();
			// With three pages, presses move pageIndex to 1 and then 2, showing those frames. A
			// third press makes it 3, which equals the length, so the story ends.
			pageIndex++;
			if (pageIndex < pageIds.length)
				storyView.setFrame(pageIds[pageIndex], 1);
			else {
				// The last level goes to loading screen 502 and keeps the audio; every other level
				// stops the audio and goes to 500, the same choice goToNextPage makes.
				if (LevelManager.getCurrentLevel().getIndex() == LevelManager.lastLevelIndex)
					AdManager.showLoadingScreen(502);
				else {
					stopAudio();
					AdManager.showLoadingScreen(500);
				}
			}
		} else if (leftArrow.contains(x, y)) {
			leftArrow.toggle();
			goToNextPage();
		}
	}

	@Override
	public void onFrameUpdate() {
		if (active) {
			storyView.update();
			Rain.getInstance().update();
		}
	}

	public final Button createRightArrow() {
		return Button.create(2, (int) (GameManager.screenWidth * 0.90f), (int) (GameManager.screenHeight * 0.90f),
				new Bitmap[] { GameAssets.storyNextImage, GameAssets.storyNextPressedImage });
	}

	public final Button createLeftArrow() {
		return Button.create(1, (int) (GameManager.screenWidth * 0.10f), (int) (GameManager.screenHeight * 0.90f),
				new Bitmap[] { GameAssets.skipButtonTexture, GameAssets.skipPressedButtonTexture });
	}

	/**
	 * The cache must exist before initStoryView calls getImage. The atlas kind is set to NONE only
	 * while the button textures load and is then restored, and the buttons are created only after
	 * their textures are loaded.
	 */
	public final void load(String folder) {
		try {
			ensureImageCache();
			initStoryView(folder);
			Bitmap.setKind(Bitmap.AtlasKind.NONE);
			GameAssets.loadStoryNextButtons();
			GameAssets.loadSkipButtonTextures();
			Bitmap.restoreKind();
			leftArrow = createLeftArrow();
			rightArrow = createRightArrow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void ensureImageCache() {
		if (imageCache == null) {
			imageCache = new CustomMap<String, SkeletonLoader>();
		}
	}

	public final void goToNextPage() {
		if (LevelManager.getCurrentLevel().getIndex() != LevelManager.lastLevelIndex) {
			stopAudio();
			AdManager.showLoadingScreen(500);
		} else
			AdManager.showLoadingScreen(502);
	}

	/**
	 * Each animation in the skeleton's list is mapped to a frame id through findFrame. The first
	 * page is shown, and the skeleton is centred on the screen. If the list is empty, pageIds[0]
	 * throws, and load catches the exception.
	 */
	public final void initStoryView(String folder) {
		storyView = new AnimationController(this, getImage(folder));
		a_2<e.c.a.a_2> pages = new a_2<e.c.a.a_2>();
		pages.b(storyView.skeleton.g().j());
		pageIds = new int[pages.b];
		for (int i = 0; i < pages.b; i++)
			pageIds[i] = AnalyticsTracker.findFrame(pages.get(i).d());
		storyView.setFrame(pageIds[0], 1);
		storyView.update();
		storyView.skeleton.r(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
	}

	@Override
	public void dispose() {
		if (disposed)
			return;
		// Guards against re-entry while disposing; it is cleared at the end, so a later call runs
		// again against the nulled fields.
		disposed = true;
		if (storyView != null)
			storyView.dispose();
		storyView = null;
		pageIds = null;
		if (tileCache != null) {
			IterCursor<String> it = tileCache.keyIterator();
			// Each non-null layer is disposed before the map is cleared.
			while (it.advance()) {
				if (tileCache.get(it.getCurrent()) != null)
					tileCache.get(it.getCurrent()).dispose();
			}
			tileCache.clear();
		}
		tileCache = null;
		disposed = false;
	}

	@Override
	public void onEvent(String event) {
	}

	@Override
	public void onMessage(int index, String message) {

	}

	@Override
	public void onChoice(int index, int choice, String[] choices) {

	}

	@Override
	public void onLeave(String event) {

	}

	@Override
	public void onEvent(int index, float time, String name) {
		// Event 55 plays the named sound at full volume, 66 turns on rain, and 2 and 19 mark the
		// left and right arrows as triggered.
		switch (index) {
		case 55:
			AudioManager.playNow(1.0f, name, -1);
			break;
		case 66:
			Rain.getInstance().setEnabled(true);
			break;
		case 2:
			leftArrow.triggered = true;
			break;
		case 19:
			rightArrow.triggered = true;
			break;
		}
	}

	@Override
	public void onAnimationEnd(int index) {

	}

	public static void stopAudio() {
		AudioManager.disposeTrack();
	}

	@Override
	public void drawRegion(e_2 b, float delta) {

	}

	/**
	 * One loader per path, at scale 0.5, so reopening the same folder reuses it.
	 */
	public static SkeletonLoader getImage(String imagePath) {
		if (!imageCache.containsKey(imagePath))
			imageCache.put(imagePath, new SkeletonLoader(imagePath, 0.5f));
		return imageCache.get(imagePath);
	}

	@Override
	public void onKeyDown(int code) {

	}

	@Override
	public void onKeyUp(int code) {

	}

	@Override
	public void drawBackground(e_2 b) {
		if (!active) {
			if (GameAssets.whiteFont != null) {
				String text = "Please Wait...";
				GameAssets.whiteFont.drawTinted(text, b,
						GameManager.screenWidth / 2 - GameAssets.whiteFont.measureWidth(text),
						GameManager.screenHeight / 2, 255, 255, 255, 255, 2.5f);
			}
			return;
		}
		AnimationController.applyDefault(b, storyView.skeleton);
		rightArrow.draw(b);
		leftArrow.draw(b);
		Rain.getInstance().draw(b);
	}

	public static void reset() {
		// Disposes every cached loader before dropping the cache.
		if(imageCache != null){
			IterCursor<String> it = imageCache.keyIterator();
			while (it.advance()) {
				if (imageCache.get(it.getCurrent()) != null)
					imageCache.get(it.getCurrent()).dispose();
			}
			imageCache.clear();
		}
		imageCache = null;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onTap(int index, int value) {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onBack() {
		// Releases bitmaps, rain and finished sounds before disposing, then reinitialises startup
		// and dispatches this scene.
		Bitmap.disposeAll();
		Rain.getInstance().setEnabled(false);
		if (storyView != null)
			storyView.stopFinishedSounds();
		dispose();
		Startup.initAll();
		Notifier.dispatch(this, null, false);
	}

	public static Scene createNextScreen() {
		LevelManager.getCurrentLevel().getIndex();
		if (StoryScreen.showEnd) {
			// The end story is a one-shot: the flag is cleared, so the next call returns a
			// GameplayScreen.
			StoryScreen.showEnd = false;
			return new StoryScreen("Images/GUI/story/end/");
		} else
			return new GameplayScreen();
	}
}
