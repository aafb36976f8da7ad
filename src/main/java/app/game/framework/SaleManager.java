/*
 * Declares the platform hooks as abstract methods. Every default method only forwards to one of
 * them with its arguments unchanged, so an implementing class supplies just the abstract set and
 * gets each alias name with it. For example, stop() reaches onPause() and isConnected() returns
 * isNetworkConnected().
 */
package app.game.framework;

import collections.ObjectList;
import e.b.a.t.a_2;

/**
 * The platform services the game calls through GameApp.instance.platform; AndroidPlatform is the
 * Android side. The default methods are the names the game calls where the platform implements the
 * same thing under another name.
 */
public interface SaleManager {

    void relaunchGame();

    void onStart();

    void requestRedraw();

    void onResume();

    void onPause();

    void onDestroy();

    void rateApp();

    float getTotalMemoryMb();

    void showProgressAt(int x, int y);

    void hideProgress();

    String getVersionCode();

    Object runExternalProcess(String command);

    void setView(Object view);

    void sendInputToProcess(Object process, String input);

    void logError(String message, Throwable exception);

    e.b.a.y.a_2<Runnable> getMainThreadQueue();

    void showInputDialog(int requestID, String message);

    String getAppName();

    String getDeviceModel();

    void sendFeedbackEmail();

    boolean isNetworkConnected();

    int getSoundLengthMs(String path);

    boolean loadAssetBundle(String bundleFileName, ObjectList<a_2> assetCollection, boolean preload);

    void setProgress(int percentProgress);

    void update();

    void sendMessage(int code, String type);

    void loadFinished();

    void releaseResources();

    String platformName();

    String platformVersion();

    // Startup step 1 of GameApp.advanceStartup
    default void init() {
        relaunchGame();
    }

    /**
     * render and requestRender both end in requestRedraw, so calling either name asks for the same
     * redraw.
     */
    default void render() {
        requestRedraw();
    }

    default void requestRender() {
        requestRedraw();
    }

    /**
     * stop maps to onPause, not onDestroy; only dispose reaches onDestroy.
     */
    default void stop() {
        onPause();
    }

    default void resume() {
        onResume();
    }

    default void dispose() {
        onDestroy();
    }

    default boolean isConnected() {
        return isNetworkConnected();
    }

    default void openStore() {
        rateApp();
    }

    /**
     * Returns whatever runExternalProcess gives back, as the untyped process handle that
     * writeToProcess then takes.
     */
    default Object runCommand(String command) {
        return runExternalProcess(command);
    }

    default void writeToProcess(Object process, String input) {
        sendInputToProcess(process, input);
    }

    /**
     * path is handed on as the bundle file name, and loadAssetBundle's result is returned as it
     * is.
     */
    default boolean listAssets(String path, ObjectList<a_2> assetCollection, boolean preload) {
        return loadAssetBundle(path, assetCollection, preload);
    }

    default String getGameName() {
        return getAppName();
    }

    default String getPlatformName() {
        return platformName();
    }
}
