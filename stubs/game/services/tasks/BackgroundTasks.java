// Stand-in for the services SDK's background preloader (game.services.tasks.BackgroundTasks),
// which fetches ads and offers ahead of the next screen. There is no ad or offer server here, so
// nothing is fetched; the requests are counted.
package game.services.tasks;

public class BackgroundTasks {
    public static int preloadRequests;

    public static synchronized void preload() {
        preloadRequests++;
    }
}
