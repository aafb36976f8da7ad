/*
 * The Android side of SaleManager, which the game core calls for platform services. These cover
 * UI-thread work (loading spinner, progress bar, store page, text input dialog), device and
 * network queries, asset collection and sound lengths. Many methods cast the static context to
 * Activity or AndroidLauncher, so the constructor must be given the launcher activity before those
 * calls. Outside debug mode, sound lengths come from a CSV table loaded on a background thread by
 * relaunchGame; in debug mode they come from asset metadata. The dialog's result goes into
 * inputText and inputConfirmed and is forwarded to GameApp with its request id.
 */
package platform.android;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.taltavik.newgameproject.android.AndroidLauncher;

import app.debug.Debug;
import game.core.GameManager;
import app.core.CustomMap;
import app.core.GameApp;
import collections.ObjectList;
import app.game.framework.SaleManager;
import app.screen.levelclear.LoadingScreen;
import com.engine.services.util.AppUtils;
import com.game.platform.util.DebugLog;
import e.b.a.t.a_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AndroidPlatform implements SaleManager {

	/**
	 * Static and shared: the most recent constructor call decides which context every instance
	 * uses.
	 */
	public static Context context;
	
	/**
	 * Set to null by showInputDialog and to the typed text when Ok is pressed.
	 */
	public String inputText = "";
	public boolean inputConfirmed;

    /**
     * Keys are forward-slash asset paths with no leading or trailing slash, matching the
     * normalization in getSoundLengthMs. Values are the durations read from the CSV.
     */
    public CustomMap<String, Integer> audioDurations = new CustomMap<>();

    /**
     * Recurses into children for which g() holds and adds the rest when e() contains "png" as a
     * substring anywhere, not only as an extension.
     */
    public void collectPngAssets(a_2 baseDirectoryHandle, ObjectList<a_2> assetCollection) {
        for (a_2 currentHandle : baseDirectoryHandle.i()) {
            if (currentHandle.g()) {
                collectPngAssets(currentHandle, assetCollection);
            } else if (currentHandle.e().contains("png")) {
                assetCollection.add(currentHandle);
            }
        }
    }

    public AndroidPlatform(final Context context) {
        // reading the field runs the class's static initialization
        Object initTrigger = e.b.a.v.h.d;
        AndroidPlatform.context = context;
    }

    /**
     * Skipped in debug mode, where getSoundLengthMs reads metadata directly. Each non-blank line
     * is key;number; for example, "sfx/jump;420" maps sfx/jump to 420. A line with no semicolon or
     * a non-integer number throws, and the catch stops reading, keeping the entries already
     * stored.
     */
    public final void loadAudioDurationMapping(Context context) {
        if (Debug.debugMode) {
            return;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(e.b.a.i.e.a("audioDurationMapping.csv").p()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.trim().equals("")) {
                    continue;
                }
                String arr[] = line.split(";");
                audioDurations.put(arr[0], Integer.parseInt(arr[1]));
            }
            bufferedReader.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                }
            }
        }
    }

    @Override
    public void relaunchGame() {
        // Does SDK setup and the duration table off the calling thread. startupStep is incremented
        // only after both finish, so an exception in either stops the thread before the increment.
        new Thread(new Runnable() {
            public void run() {
                ((AndroidLauncher) AndroidPlatform.context).initSdks();
                loadAudioDurationMapping(AndroidPlatform.context);

                GameApp.instance.startupStep++;

            }
        }).start();
    }

    @Override
    public void onStart() { /* unused */ }

    @Override
    public void requestRedraw() {
        // the view is invalidated on every second call
        frameCounter++;

        if (frameCounter != 2) return;

        frameCounter = 0;

        AppUtils.runOnRenderThread(new Runnable() {
            public void run() {
                getView().invalidate();
            }
        });
    }

    @Override
    public void onResume() { /* unused */ }

    @Override
    public void onPause() { /* unused */ }

    @Override
    public void onDestroy() { /* unused */ }

    @Override
    public void update() { /* unused */ }

    @Override
    public void sendMessage(int code, String type) { /* unused */ }

    @Override
    public void loadFinished() { /* unused */ }

    @Override
    public void releaseResources() { /* unused */ }

    @Override
    public String platformName() {
        return "Android";
    }

    @Override
    public String platformVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public void rateApp() {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent rate = new Intent(Intent.ACTION_VIEW);
                // Opens the store page for this app's package through a market URI.
                rate.setData(Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName()));
                context.startActivity(rate);
            }
        });
    }

    @Override
    public float getTotalMemoryMb() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes and bytesToMb converts it.
        return bytesToMb(memoryInfo.totalMem);
    }

    @Override
    public void showProgressAt(final int x, final int y) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // While the spinner is already shown it is not moved again.
                if (!AndroidLauncher.loadingBar.isShown()) {
                    try {
                        // Maps game coordinates to real pixels and centres the spinner on them,
                        // multiplying before the integer division. For example, x=640 with
                        // screenWidth 1280 and real width 1920 gives 640*1920/1280=960, minus half
                        // the bar width.
                        ProgressIndicator.indicatorParams.leftMargin = x * AppUtils.getRealWidth() / GameManager.screenWidth - AndroidLauncher.loadingBar.getWidth()/2;
                        ProgressIndicator.indicatorParams.topMargin = y * AppUtils.getRealHeight() / GameManager.screenHeight - AndroidLauncher.loadingBar.getHeight()/2;
                        AndroidLauncher.loadingBar.setVisibility(View.VISIBLE);
                        // The view is added only when detached, since hideProgress removes it from
                        // the layout.
                        if(AndroidLauncher.loadingBar.getParent() == null){
                            ((AndroidLauncher) context).layout.addView(AndroidLauncher.loadingBar, ProgressIndicator.indicatorParams);
                        }
                    }catch (final IllegalStateException e2){
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Hiding also detaches the spinner, so the next showProgressAt adds it again with
                // freshly computed margins.
                AndroidLauncher.loadingBar.setVisibility(View.INVISIBLE);
                ((AndroidLauncher) context).layout.removeView(AndroidLauncher.loadingBar);
            }
        });
    }

    @Override
    public String getVersionCode() {
        // Stays -1 when the package lookup throws, so the caller then gets the string "-1".
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e2) {
        }

        return versionCode + "";
    }

    @Override
    public Object runExternalProcess(String command) {
        DebugLog.log("runExternalProcess currently not supported on Android");
        return null;
    }

    @Override
    public void setView(Object luaView) {
    this.view = (View) luaView;
    }

    @Override
    public void sendInputToProcess(Object luaProcess, String input) {
        DebugLog.log("sendInputToProcess currently not supported on Android");
    }

    @Override
    public void logError(String string, Throwable exception) {
    }

    public float bytesToMb(long totalMem) {
        // For example, 2147483648 bytes / 1024 / 1024 = 2048.0.
        return totalMem / 1024f / 1024f;
    }

    @Override
    public e.b.a.y.a_2<Runnable> getMainThreadQueue() {
        return ((AndroidLauncher) context).getRunnableQueue();
    }

    @Override
    public void showInputDialog(int requestID, String message) {
        // Cleared before the dialog opens, so inputText reads null until Ok sets it.
        inputText = null;
        ((Activity) context).runOnUiThread(new InputDialogRunnable(this, message, requestID));
    }

    @Override
    public String getAppName() {
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }


    @Override
    public void sendFeedbackEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@studio.example" });
        // Builds the subject from the app label and version code, e.g. "<label> v-1 Android
        // Feedback" when the version lookup fails.
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getAppName() + " v" + getVersionCode() + " Android Feedback");
        context.startActivity(emailIntent);
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    @Override
    public int getSoundLengthMs(String path) {
        // Any exception in either path, such as a missing asset or unparsable metadata, is
        // swallowed and -1 is returned.
        int duration = -1;
        try {
            if (!Debug.debugMode) {
                // Normalizes to the table's key form; for example, "\sfx\jump\" becomes
                // "/sfx/jump/" and then "sfx/jump".
                String key = path.replace('\\', '/');
                if (key.startsWith("/"))
                    key = key.substring(1);
                if (key.endsWith("/")) {
                    key = key.substring(0, key.length() - 1);
                }
                return audioDurations.get(key);
            }

            if (path.startsWith("/"))
                path = path.substring(1);
            // A path with no dot is given ".ogg"; for example, "sfx/jump" is opened as
            // "sfx/jump.ogg".
            if (!path.contains("."))
                path += ".ogg";
            path = path.replace("\\", "/");
            DebugLog.log("Loading sound length: " + path);
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(path);
            MediaMetadataRetriever retriever = null;
            try {
                long start = assetFileDescriptor.getStartOffset();
                // The asset may sit inside a larger file, so the start offset and length go to
                // setDataSource together.
                long end = assetFileDescriptor.getLength();

                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(assetFileDescriptor.getFileDescriptor(), start, end);
                duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                if (retriever != null) {
                    retriever.release();
                }
                assetFileDescriptor.close();
            }
        } catch (Exception ex) {

        }
        return duration;
    }

    @Override
    public boolean loadAssetBundle(String bundleFileName, ObjectList<a_2> assetCollection, boolean preload) {

        // In every case the method returns false.
        if (e.b.a.i.e.e("assets_bundles_extracted/" + bundleFileName).d()) {
            collectPngAssets(e.b.a.i.e.e("assets_bundles_extracted/" + bundleFileName), assetCollection);
        } else {
            collectPngAssets(e.b.a.i.e.a(bundleFileName), assetCollection);

        }
        return false;
    }

    @Override
    public void setProgress(int percentProgress) {
        if (AndroidLauncher.waitBar != null) {
            int progress = percentProgress;
            final int progress2 = progress;
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Animates from the bar's current value to the new one over 200 ms instead of
                    // jumping.
                    ObjectAnimator animator = ObjectAnimator.ofInt(AndroidLauncher.waitBar, "progress", progress2);

                    animator.setDuration(200);
                    animator.setInterpolator(AndroidLauncher.interpolator);
                    animator.start();

                }
            });
        }
        // Recorded even when waitBar is null, so the loading screen still gets the value.
        LoadingScreen.loadProgress = percentProgress;
    }

    /**
     * Counter for requestRedraw; it holds 0 or 1 between calls.
     */
    public int frameCounter = 0;
    /**
     * Set by setView and read by the redraw runnable through getView.
     */
    public View view;

    /**
     * Runs on the UI thread and builds a dialog with a message, a 15-character text field and a
     * single Ok button.
     */
    class InputDialogRunnable implements Runnable {

        final AndroidPlatform platform;
        final String message;
        final int requestID;

        InputDialogRunnable(AndroidPlatform platform, String message, int requestID) {
            this.platform = platform;
            this.message = message;
            this.requestID = requestID;
        }

        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(message);
            final EditText input = new EditText(context);

            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });

            builder.setView(input);


            // Not cancelable, so the only way out is Ok, and Ok always forwards a result.
            builder.setCancelable(false);

            // Set up the buttons
            builder.setPositiveButton("Ok", new InputDialogClickListener(this, input));

            builder.show();
        }

        class InputDialogClickListener implements DialogInterface.OnClickListener {

            final InputDialogRunnable runnable;
            final EditText input;

            InputDialogClickListener(InputDialogRunnable runnable, EditText input) {
                this.runnable = runnable;
                this.input = input;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                runnable.platform.inputText = input.getText().toString();
                runnable.platform.inputConfirmed = true;

                // Blank or whitespace-only text is forwarded as null, so "" and "   " both arrive
                // as null, while inputText keeps the raw text.
                if (runnable.platform.inputText != null && runnable.platform.inputText.trim().equals(""))
                    GameApp.instance.forwardToScreen(runnable.requestID, null);
                else

                    GameApp.instance.forwardToScreen(runnable.requestID, runnable.platform.inputText);
            }
        }

    }

    private View getView() {
        return view;
    }
}
