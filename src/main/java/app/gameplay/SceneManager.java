/*
 * Keeps scene state in static fields that every screen shares: the active SceneManager, a current
 * and a pending BaseScreen, load counters and a cache of WorldBossLevel objects. resetState
 * restores the counters and the cache, setScreen swaps the pending screen, and reset disposes the
 * active scene and both screens.
 */
package app.gameplay;

import app.core.AnimationListener;
import collections.ObjectList;
import app.level.boss.WorldBossLevel;
import game.core.Scene;
import game.core.BaseScreen;
import game.core.Switch;

public abstract class SceneManager extends Scene implements AnimationListener
{
	public static SceneManager activeScreen;
	public static int loadCount;
	public static boolean isLoaded;
	public static boolean isReady;
	public static ObjectList<WorldBossLevel> cache;
	public static BaseScreen currentScreen;
	public static BaseScreen nextScreen;

	public static String currentValue = "0";
	public int counter;
	public WorldBossLevel data;
	
	protected SceneManager()
	{
		super(null);
	}
	
	public static void resetState()
	{
		isLoaded = false;
		loadCount = 0;
		currentValue = "0";
		
		currentScreen = null;
		nextScreen = null;
		// A new list replaces the old one, so any code still holding the previous cache keeps its
		// old contents.
		cache = new ObjectList<WorldBossLevel>();
		
		// reset complete
		isReady = true;
	}
	
	public static SceneManager getInstance()
	{
		return activeScreen;
	}

	/** Moves the level map to a world (the island's teleport nodes). */
	public abstract void goTo(int world);

	public void selectIndex(int i){
		// always fails with a NullPointerException
		throw null;
	}

	/**
	 * The previously pending screen is paused before the new one is created; passing null only
	 * pauses the old screen and empties the slot.
	 */
	public static void setScreen(BaseScreen next)
	{
		if(nextScreen != null)
			nextScreen.onPause();
		if(next != null)
			next.onCreate();
		
		nextScreen = next;
	}
	
	/**
	 * activeScreen is disposed but not cleared here, while both screen slots are set to null after
	 * dispose2.
	 */
	public static void reset()
	{
		if(activeScreen != null) {
			activeScreen.dispose();
		}
		if(currentScreen != null)
			currentScreen.dispose2();
		currentScreen = null;
		if(nextScreen != null)
			nextScreen.dispose2();
		nextScreen = null;
	}
	
	public void drawLabel(Switch button, String name, float scale){
		// always fails with a NullPointerException
		throw null;
	}
	
	@Override
	public void dispose()
	{
		// always fails with a NullPointerException
		throw null;
	}
}
