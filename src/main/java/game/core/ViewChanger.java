/*
 * Changes the current view by posting one task through e.b.a.i.a.s and running the change inside
 * it. pendingTask remembers the posted task, and changeView posts a new one only when isTaskQueued
 * does not find it in the platform's main-thread queue.
 */
package game.core;

import game.assets.AdManager;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LoadingScreen;
import com.game.platform.util.DebugLog;
import app.core.AnalyticsTracker;
import app.core.GameApp;

public class ViewChanger {
	
	public static Runnable pendingTask;
	
	public static Runnable setPendingTask(Runnable pendingTask)
    {
        ViewChanger.pendingTask = pendingTask;
        return pendingTask;
    }

    public static synchronized void changeView(final int view) {

        DebugLog.log("changinggggggggg");


        if (!isTaskQueued()) {
            pendingTask = new Runnable() {

                @Override
                public void run() {
                    changeViewSafe(view);
                    // The task clears pendingTask only if no newer task has replaced it meanwhile.
                    synchronized (ViewChanger.class) {
                        if (pendingTask == this)
                            setPendingTask(null);
                    }
                }
            };
                e.b.a.i.a.s(pendingTask);
        }
    }
    public static boolean isTaskQueued()
    {
    	e.b.a.y.a_2<Runnable> list = GameApp.instance.platform.getMainThreadQueue();
    	if (list == null)
            return false;

        // Compares each queued item with pendingTask; a null queue counts as not queued.
        for (Runnable item : list)
        {
            if (item.equals(pendingTask))
                return true;
        }
        return false;
    }
    
    public static synchronized void changeViewSafe(final int view) {
    	
    	
    	
    	// With the guard flag set, any Throwable from applyView is logged and swallowed; otherwise
    	// it reaches the caller.
    	if (GameManager.guardFlags[GameManager.EXTRA_GUARD]) {

            try {
                
                applyView(view);
            } catch (Throwable tr) {
                AnalyticsTracker.logError("CHANGE_VIEW_SET_VIEW", tr);
            }
        }else {
        	applyView(view);
        }

       
    }
    
    public static void applyView(final int view) {
    	
        // In the gameplay screen, levelCap 52 shows the result screen and 53 the tutorial screen,
        // and every value is then reset to 50; outside gameplay, 54 is only reset to 50.
        if (GameManager.currentScene instanceof GameplayScreen) {
        	if(AdManager.levelCap == 52){
             	GameplayScreen.showResultScreen();
             }else if(AdManager.levelCap == 53){
            	 GameplayScreen.switchScreen(GameplayScreen.tutorialScreen);
             }
              
             AdManager.levelCap = 50;
		}else if (AdManager.levelCap == 54){
			AdManager.levelCap = 50;
		}else {
			if (GameManager.currentScene == null) {
				// View 500 is ignored while the app is paused or loading is active; when a scene
				// exists, only its onHide runs and view is not used.
				if (view == 500 
						&& (GameApp.instance.paused || LoadingScreen.loadingActive)) {
					return;
				}else {
					AdManager.createScene(view);
				}
			}else {
				GameManager.currentScene.onHide();

			}
			
		}
       
	}
}
