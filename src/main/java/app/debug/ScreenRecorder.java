/*
 * Records gameplay as numbered PNG frames plus a separately captured audio track, then runs ffmpeg
 * through the platform to join them into an MP4; it also saves single screenshots. startRecording
 * sets the output folder, resets frameIndex and opens a fixed thread pool; while recording,
 * drawBackground captures one half-scale frame per draw and hands it to the pool, which is
 * replaced every five minutes. stopRecording clears the flag and encodeVideo waits for queued
 * saves before running ffmpeg. onKeyUp binds these actions to two keys and reports each through
 * DebugOverlay's flash and messages.
 */
package app.debug;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.GameApp;
import collections.ObjectList;
import e.b.a.u.r.e_2;
import game.core.MapManager;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScreenRecorder extends ToggleHandler {


    public static ScreenRecorder instance;
    /**
     * Upper bound, in seconds, on how long shutdownExecutor waits for queued frame saves.
     */
    public static long recordTimeoutSeconds;
    /**
     * Created by startRecording and replaced inside captureFrame; shutdownExecutor requires it to
     * be non-null.
     */
    public static ExecutorService executor;
    public static int threadCount;
    /**
     * Next frame number; files are named 0.png, 1.png and so on in outputDir, matching ffmpeg's %d
     * input pattern.
     */
    public static int frameIndex;
    public static boolean recording;
    /**
     * Ends in / when set by startRecording; frame names, audio.mp3 and the video name are all
     * built from it.
     */
    public static String outputDir;

    public static long lastBatchTime;
    public static Bitmap recordIcon;
    /**
     * Process handle returned by runCommand for audio capture; q is written to it when recording
     * stops.
     */
    public Object recordingProcess=null;

    /**
     * Writes the static threadCount and recordTimeoutSeconds, so building another recorder changes
     * the settings every later pool uses.
     */
    public ScreenRecorder(int threadCount, int recordTimeoutSeconds) {
        super("");
        this.threadCount = threadCount;
        this.recordTimeoutSeconds = recordTimeoutSeconds;
        recordIcon = new Bitmap("/donotdelete/pointer.png");
    }

    public static void saveScreenshot(String screen_shot_path) {
        ScreenshotTask saveScreenTask = new ScreenshotTask(screen_shot_path);
        // Captures the full screen at scale 1 and saves through a direct savePixmap call instead
        // of through the executor.
        saveScreenTask.captureScaled(0, 0, GameApp.instance.screenWidth, GameApp.instance.screenHeight, 1);
        saveScreenTask.savePixmap(true);
    }

    /**
     * Shutting the pool down first lets queued frames finish writing, within recordTimeoutSeconds,
     * before ffmpeg reads them.
     */
    public static void encodeVideo() {
        shutdownExecutor();

        URL url = ScreenRecorder.class.getClassLoader().getResource("");
        String path = url.getPath();
        // ffmpeg is found relative to the class-path root, which must contain desktop or substring
        // throws: a root of /C:/proj/desktop/bin/ gives C:/proj/tools/ffmpeg/bin/ffmpeg.
        String prefixEclipse = path.substring(1, path.lastIndexOf("desktop"));
        String ffmpeg = prefixEclipse + "tools/ffmpeg/bin/ffmpeg";

        String videoFile = "\"" + outputDir + "%d.png\"";
        // The video takes the folder's name: an outputDir of /x/clip/ produces /x/clip.mp4 beside
        // the folder.
        String outputFile = "\"" + outputDir.substring(0, outputDir.length() - 1) + ".mp4\"";
        File audioFile = new File(outputDir + "audio.mp3");
        audioFile = audioFile.getAbsoluteFile();
        // Audio is added only when audio.mp3 exists in the output folder; both commands read
        // frames at 30 fps, output at 60 fps, round width and height down to even numbers and flip
        // the image vertically.
        if(audioFile.exists()){
            String cmd = "\"" + ffmpeg + "\""
                + " -framerate 30"
                + " -i " + videoFile
                + " -i \"" + outputDir + "audio.mp3\""

                + " -c:v libx264 -r 60 -pix_fmt yuv420p -vf \"scale=" + "trunc(iw/2)*2:trunc(ih/2)*2" + "," + "vflip\""
                + " " + outputFile;
            GameApp.instance.platform.runCommand(cmd);
        }
        else {
            String cmd = "\"" + ffmpeg + "\""
                + " -framerate 30" + " -i " + videoFile
                + " -c:v libx264 -r 60" + " -pix_fmt yuv420p"
                + " -vf \"scale=" + "trunc(iw/2)*2:trunc(ih/2)*2" + "," + "vflip\""
                    + " " + outputFile;
            GameApp.instance.platform.runCommand(cmd);
        }
    }


    public static ScreenRecorder getInstance() {
        if(instance == null)
            instance = new ScreenRecorder(2, 60);
        return instance;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static void captureFrame() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");

        String path = outputDir + frameIndex + ".png";
        frameIndex++;
        ScreenshotTask saveScreenTask = new ScreenshotTask(path);

        saveScreenTask.captureScaled(0, 0, GameApp.instance.screenWidth, GameApp.instance.screenHeight, 0.5f);
        executor.execute(saveScreenTask);

        // recreate the thread pool every five minutes
        if(AnalyticsTracker.currentTime() - lastBatchTime> 300000){
            shutdownExecutor();
            executor = Executors.newFixedThreadPool(threadCount);
            lastBatchTime = AnalyticsTracker.currentTime();
        }

    }

    /**
     * A second start is refused with a log line; a path without a trailing / gets one so frame
     * names join correctly.
     */
    public static void startRecording(String savePath) {

        if(recording) {
            Debug.logLevel("Already recording video!!!", (short) 2);
            return;
        }

        String dir = savePath;
        if(!dir.endsWith("/")) {
            dir += "/";
        }

        frameIndex = 0;

        outputDir = dir;
        executor = Executors.newFixedThreadPool(threadCount);
        recording = true;
        lastBatchTime = AnalyticsTracker.currentTime();
    }

    public static void stopRecording() {
        if(!recording) {
            Debug.logLevel("Not recording video!!!", (short) 2);
            return;
        }

        // The flag is cleared before encoding so drawBackground stops queueing frames.
        recording = false;
        encodeVideo();
    }

    public static void shutdownExecutor() {
        // Stops accepting tasks and waits up to recordTimeoutSeconds; if interrupted while
        // waiting, shutdownNow cancels what remains.
        executor.shutdown();
        try {
            executor.awaitTermination(recordTimeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
    }

    public void onTouchDown(int x, int y, int pointer) {

    }

    public void onTouchUp(int x, int y, int pointer) {

    }

    public void onTouchDrag(int x, int y, int pointer) {

    }

    public void onEnter() {

    }

    public void onMessage(int message, String from) {

    }

    public void onChoice(int choiceID, int index, String[] next) {

    }

    public void onEvent(String msg) {

    }

    public void onLeave(String nextScene) {

    }

    @Override public void onKeyDown(int keycode) {

    }

    @Override public void onKeyUp(int keycode) {
        // This key saves a timestamped full-size screenshot, flashes green, shows a message, and
        // logs every entry of MapManager's entityList with its index followed by the total count.
        if(keycode==163){
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");
            saveScreenshot("C:/Users/Developer/Desktop/debug/"+sdf.format(cal.getTime())+".png");
            DebugOverlay.flashScreen(0, 255, 0, 150, 200);
            DebugOverlay.addMessage("Screenshot Saved", 3000);

            MapManager entityManager = MapManager.getInstance();
            ObjectList worldGraph=entityManager.entityList;
            Debug.logColored("Name Of All Entities Drawn on screen ", (short) 1, "\u001b[33m", "\u001b[0m");
            for (int i = 0; i < worldGraph.size(); i++) {
                Object world=worldGraph.get(i);
                Debug.logColored(i +" "+ world, (short) 1, "\u001b[33m", "\u001b[0m");
            }
            Debug.logColored("Total number of entities drawn on screen " +worldGraph.size(), (short) 1, "\u001b[33m", "\u001b[0m");

        }
        // This key toggles recording: stopping sends q to the audio process before encoding;
        // starting creates a timestamped folder under the home Desktop/debug, launches audio
        // capture into audio.mp3 there and sleeps 1000 before showing the message.
        if(keycode==162){
            if(isRecording()){
                Debug.setTopLevelDebug(true);
                GameApp.instance.platform.writeToProcess(recordingProcess,"q");
                stopRecording();

                DebugOverlay.flashScreen(255, 255, 255, 150, 200);
                DebugOverlay.addMessage("Saved Video", 6000);
            }
            else {
                Debug.setTopLevelDebug(true);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");
                String audioDir = System.getProperty("user.home") + "/Desktop/debug/" + sdf.format(cal.getTime()) + "/";
                // Backslashes become forward slashes so the folder joins cleanly with the frame
                // names and ffmpeg paths.
                audioDir=audioDir.replace("\\","/");
                new File(audioDir).mkdirs();

                startRecording(audioDir);
                URL url = ScreenRecorder.class.getClassLoader().getResource("");
                String path = url.getPath();
                String prefixEclipse = path.substring(1, path.lastIndexOf("desktop"));
                String ffmpeg = prefixEclipse + "tools/ffmpeg/bin/ffmpeg";
                String cmd = "\"" + ffmpeg + "\" -y -f dshow -i audio=\"Stereo Mix (Realtek High Definition Audio)\" \"" + audioDir + "audio.mp3\"";

                recordingProcess= GameApp.instance.platform.runCommand(cmd);

                AnalyticsTracker.sleep(1000);
                DebugOverlay.addMessage("Recording", 3000);
                DebugOverlay.flashScreen(255, 0, 0, 150, 200);
            }
        }

    }

    public void onPause() {

    }

    public void onActivate(String from) {

    }

    public void onDeactivate(String from) {


    }

    public void onBack() {

    }

    public void onTap(int x, int y) {

    }

    public void drawRegion(e_2 batch, float deltaAccumulator) {

    }

    /**
     * Each draw while recording adds exactly one frame, and ffmpeg reads frames at 30 per second,
     * so 600 draws become 20 seconds of video.
     */
    @Override public void drawBackground(e_2 batch) {
        if(isRecording()) {
            if(batch.G()) {
                Bitmap.drawBitmapAt(batch, recordIcon, e.b.a.i.d.f(), e.b.a.i.d.h() );
            }

            batch.C();
            captureFrame();
        }
    }

    @Override public void onFrameUpdate() {

    }

    @Override public void onCreate() {

    }
}
