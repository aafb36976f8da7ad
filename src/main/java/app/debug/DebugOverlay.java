/*
 * Collects per-frame diagnostics through static record methods and draws them in drawBackground:
 * an FPS readout with a status icon, a fill-stat table, a debug-value table, a stack of timed
 * messages and a full-screen color flash. Every record method drops input unless the singleton is
 * missing or its active2 flag is set, and all but recordDebugValue also need Debug.topLevelDebug.
 * drawBackground calls updateFps first, adds its own heap and counter rows to fillStats, then
 * draws in a fixed order. While dumpEnabled is on, onFrameUpdate logs the collected lists through
 * dumpState whenever the throttle timer reports expiry.
 */
package app.debug;

import app.core.AnalyticsTracker;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.LinkedMapWrapper;
import collections.ObjectList;
import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.PooledActor;
import game.core.Color;
import game.core.GameManager;
import game.core.Timer;

/**
 * Debug overlay that draws the current FPS, collected debug values and on-screen messages.
 */
public class DebugOverlay extends ToggleHandler {

    /**
     * Created lazily by getInstance; while it is still null, every record method accepts input as
     * if the overlay were active.
     */
    public static DebugOverlay instance;

    /**
     * Flash state written by flashScreen and read in drawBackground; start time and duration share
     * the units of AnalyticsTracker.currentTime, and flashActive is cleared on the first draw
     * after the duration runs out.
     */
    public static boolean flashActive = false;
    public static long flashStartTime = 0;
    public static int flashDuration = 0;
    public static Color flashColor;



    /**
     * Flipped by onKeyDown; while true, onFrameUpdate dumps the collected lists each time throttle
     * reports expiry.
     */
    public static boolean dumpEnabled = false;
    /**
     * Only takes effect together with showFps, because updateFps returns before the histogram step
     * when the readout is hidden.
     */
    public static boolean fpsHistogramEnabled = false;
    public static String svnRevision;

    /**
     * Cheap monitoring variables.
     */
    public static int    entitiesUpdatedCount = 0;
    public static int   skeletonUpdateCount = 0;
    public static int fps;
    public long fpsWindowStart = 0; // timestamp of current 1-second window
    /**
     * Running sum of instantaneous rates (1000 divided by the frame's milliseconds) for the
     * current window; divided by framesThisSecond to give fps.
     */
    public static int frameCounter;
    public long lastFrameTime;
    public static int framesThisSecond;
    public static boolean showFillStats = false;
    public static boolean showDebugValues = false;
    public static boolean showFps = false;

    /**
     * Emptied by drawRegion after drawing, so each queued path appears for a single frame.
     */
    public static ObjectList<PathData> pendingDraws = new ObjectList<PathData>();
    public static ObjectList<AnimationListener> skeletonsUpdated = new ObjectList<AnimationListener>();
    public static ObjectList<Actor> entitiesUpdated = new ObjectList<Actor>();
    public static ObjectList<Actor> entitiesPainted = new ObjectList<Actor>();
    public static ObjectList<String> collisions = new ObjectList<String>();

    /**
     * Filled by recordStat and shown below the fill stats; cleared after it is drawn, so values
     * must be recorded again every frame to stay visible.
     */
    public static CustomMap<Object, Object> debugValues =  new LinkedMapWrapper<Object, Object>();
    /**
     * Filled by recordDebugValue and never cleared here; keys must be strings, and keys starting
     * with pixel_fill or texture_fill must map to numeric strings because drawBackground parses
     * them.
     */
    public static CustomMap<Object, Object> fillStats =  new LinkedMapWrapper<Object, Object>();
    public static CustomMap<Integer,Integer> fpsHistogram = new CustomMap<Integer,Integer>();
    public Bitmap sadIcon = new Bitmap("/donotdelete/sad.png");
    public Bitmap happyIcon = new Bitmap("/donotdelete/happy.png");
    /**
     * Gates the periodic dump in onFrameUpdate; onKeyDown restarts it after a manual dump.
     */
    public Timer throttle = new Timer(5.0f);

    /**
     * Drawn top to bottom by list index and removed once FloatingText.drawLine returns true.
     */
    public static ObjectList<FloatingText> messages = new ObjectList<FloatingText>();

    public DebugOverlay() {
        super("");
    }

    /**
     * Writes into debugValues, replacing any earlier value stored under the same name.
     */
    public static void recordStat(Object name,Object value){
        if(Debug.topLevelDebug) {
            if(instance == null || instance.active2) {
                debugValues.put(name, value);
            }
        }
    }

    /**
     * Writes into fillStats and does not check Debug.topLevelDebug, so drawBackground's own heap
     * and counter rows are stored whenever the overlay is absent or active.
     */
    public static void recordDebugValue(Object name,Object value){

        if(!(instance == null || instance.active2))
            return;

        fillStats.put(name, value);
    }

    /**
     * Adds one line per call with no de-duplication; an actor without a name is labelled by class
     * simple name and uid, for example Enemy_42.
     */
    public static void recordCollision(PooledActor entity1, PooledActor entity2) {
        if(Debug.topLevelDebug) {
            if(instance == null || instance.active2) {
                String name1 = entity1.name != null ? entity1.name : entity1.getClass().getSimpleName() + "_" + entity1.uid;
                String name2 = entity2.name != null ? entity2.name : entity2.getClass().getSimpleName() + "_" + entity2.uid;
                collisions.add("GO_1: " + name1 + " <-> GO_2: " + name2);
            }
        }
    }

    public static void recordPainted(Actor entity1) {
        if(Debug.topLevelDebug) {
            if(instance == null || instance.active2) {
                // The linear contains check keeps each actor at most once, whereas entitiesUpdated
                // and skeletonsUpdated accept repeats.
                if(!entitiesPainted.contains(entity1)) {
                    entitiesPainted.add(entity1);
                }
            }
        }
    }

    public static void recordUpdated(Actor entity) {
        if(Debug.topLevelDebug) {
            if(instance == null || instance.active2) {
                    entitiesUpdated.add(entity);
            }
        }
    }

    public static void recordSkeletonUpdate(AnimationListener entity) {
        if(Debug.topLevelDebug) {
            if(instance == null || instance.active2) {
                skeletonsUpdated.add(entity);
            }
        }
    }

    /**
     * Only the skeleton counter and list are reset; entitiesUpdated, entitiesPainted and
     * collisions are left as they are.
     */
    public static void resetFrameCounters() {
        skeletonUpdateCount = 0;
        skeletonsUpdated.clear();
    }

    /**
     * Replaces any flash already running, restarting its timer from now.
     */
    public static void flashScreen(int r, int g, int b, int alpha, int duration) {
        flashActive = true;
        flashDuration = duration;
        flashStartTime = AnalyticsTracker.currentTime();
        flashColor = new Color(r, g, b, alpha);
    }

    public static DebugOverlay getInstance() {
        if(instance == null)
            instance = new DebugOverlay();
        return instance;
    }

    public static void addMessage(String message, int ttl) {

        if(!Debug.topLevelDebug)
            return;
        // Refuses new messages once the stack, at 0.7 font heights per line, would pass 90% of
        // GameManager.screenHeight. With font height 20 and screenHeight 720, once 47 are queued (47 *
        // 14 = 658 > 648) the next is dropped.
        if(messages.size() * 0.7f * Bitmap.getFontHeight() > GameManager.screenHeight * 0.9f)
            return;
        messages.add(new FloatingText(message, ttl));
    }

    @Override public void onCreate()
    {

    }

    @Override public void onFrameUpdate() {
        if(dumpEnabled && throttle.isExpired()) {
            dumpState();
        }
    }

    /**
     * Called from drawBackground on each draw; the FPS average is updated even when showFps is
     * off, and only drawing depends on it.
     */
    public void updateFps(e_2 batch){

        long currentTime= System.currentTimeMillis();
        long elapsedTime= currentTime-lastFrameTime;
        // Adds the instantaneous rate before truncating the sum: a 16 ms frame adds 62.5, so
        // starting from 0 the counter becomes 62, then 124.
        frameCounter = (int) (frameCounter + 1000.0f / elapsedTime);
        framesThisSecond++;

        lastFrameTime=currentTime;


        long now = currentTime;

        // Once a second has passed, store the average FPS for that window and
        // reset the counters.
        if (now - fpsWindowStart > 1000) {
            // Example: with 16 ms frames each frame adds 62, so 63 frames give 3906 / 63 = 62.
            // framesThisSecond is at least 1 here because it was incremented above.
            int avg = frameCounter / framesThisSecond;
            fps = avg;
            // reset for next window
            frameCounter = 0;
            framesThisSecond = 0;
            fpsWindowStart = now;
        }


        if(!showFps)
            return;

        if(fpsHistogramEnabled) {
            fpsHistogram.put(fps, fpsHistogram.getOrDefault(fps,0)+1);
        }

        Bitmap.drawTextInt(batch, "fps: " + fps, 0, 0,255, 0, 0, 255 );
        // Below 55 fps the sad icon is drawn next to the readout; 55 and above shows the happy
        // icon.
        if(fps < 55){
            Bitmap.drawBitmapAt(batch, sadIcon, 90, 0 );
        }
        else {
            Bitmap.drawBitmapAt(batch, happyIcon, 90, 0 );
        }
    }

    /**
     * Logs the skeleton and entity lists through their toString, then one line per painted actor
     * with startX, targetX, startY and targetY labelled L, R, T and B, then each collision line;
     * nothing is cleared.
     */
    public final void dumpState() {
        Debug.log("Skeletons Updated("+skeletonsUpdated.size()+") : "+skeletonsUpdated);
        Debug.log("Entities Updated("+entitiesUpdated.size()+") : "+entitiesUpdated);

        Debug.log("Entities Painted("+entitiesPainted.size()+") : " );
        for (int i = 0; i < entitiesPainted.size(); i++) {
            Actor entity1 = entitiesPainted.get(i);
            String name1 = entity1.name != null ? entity1.name : entity1.getClass().getSimpleName();

            Debug.log(entity1.getClass().getSimpleName()+" : "+name1+" (L:"+entity1.startX +", R:"+entity1.targetX + ", T:"+entity1.startY+", B:"+entity1.targetY+")");

        }

        Debug.log("Collisions Done("+collisions.size()+") : " );
        for (int i = 0; i < collisions.size(); i++) {
            String e = collisions.get(i);
            Debug.log(e);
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

    @Override public void onKeyDown(int keycode) {
        // Any key press while dumping is on, including the one that turns it on, triggers an
        // immediate dump and restarts throttle.
        if(keycode == 158) {
            dumpEnabled = !dumpEnabled;
        }

        if(dumpEnabled) {
            dumpState();
            throttle.restart();
        }
    }

    public void onMessage(int message, String from) {

    }

    public void onChoice(int choiceID, int index, String[] next) {

    }

    @Override
    public void onActivate(String from) {

    }

    @Override
    public void onDeactivate(String from) {

    }

    public void onBack() {

    }

    public void onTap(int x, int y) {

    }

    public void onKeyUp(int keycode) {

    }

    public void onPause() {

    }

    /**
     * Passes each path's renderer and its whole points array to batch.x, then clears the queue.
     */
    public void drawRegion(e_2 batch, float deltaAccumulator) {
        for (int i = 0; i < pendingDraws.size(); i++) {
            PathData path = pendingDraws.get(i);
            batch.x(path.renderer, path.points, 0, path.points.length);
        }

        pendingDraws.clear();
    }

    /**
     * Order matters: updateFps runs first so fps is current, the overlay's own rows reach
     * fillStats before that table is drawn, and the table's height is carried in additionalOffset
     * so debug values start below it.
     */
    @Override public void drawBackground(e_2 batch) {
        updateFps(batch);

        if(svnRevision != null){
            recordDebugValue("SVN Rev", svnRevision);
        }

        recordDebugValue("Entities updated", entitiesUpdatedCount);
        recordDebugValue("Skeleton  updates", skeletonUpdateCount);
        // Used heap is total minus free, in whole mebibytes by integer division: 268435456 total
        // and 134217728 free shows 128/256 mb.
        recordDebugValue("Heap", (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) /  (1024*1024) + "/" + Runtime.getRuntime().totalMemory() /  (1024*1024) + " mb");

        float additionalOffset = 0.0f;
        if(showFillStats) {
            Object[] debugViewData;
            debugViewData = fillStats.keyArray();

            int i;
            for (i = 0; i < debugViewData.length; i++) {
                String line = debugViewData[i] + ": " + fillStats.get(debugViewData[i]);
                // Row i sits at (fontHeight + 1) * (i + 1), so with a font height of 20 the first
                // row is at 21 and the third at 63.
                Bitmap.drawTextScaled(batch, line, 0, (Bitmap.getFontHeight() + 1) * (i + 1), 255, 0, 0, 255, 0.8f);


                // Ends as the y of the last fill-stat row; stays 0 when showFillStats is off or
                // fillStats is empty.
                additionalOffset = (Bitmap.getFontHeight() + 1) * (i + 1);

                // pixel_fill values above 30 and texture_fill values above 35 get the sad icon,
                // lower values the happy one, drawn 5 above the row's y.
                if(((String)debugViewData[i]).startsWith("pixel_fill")){
                    if(Float.parseFloat((String) fillStats.get(debugViewData[i])) > 30.0f){
                        Bitmap.drawBitmapAt(batch, sadIcon, 270.0f, (Bitmap.getFontHeight() + 1) * (i + 1) - 5  );
                    }
                    else {
                        Bitmap.drawBitmapAt(batch, happyIcon, 270.0f, (Bitmap.getFontHeight() + 1) * (i + 1) - 5  );
                    }
                }
                else if(((String)debugViewData[i]).startsWith("texture_fill")){
                    if(Float.parseFloat((String) fillStats.get(debugViewData[i])) > 35.0f){
                        Bitmap.drawBitmapAt(batch, sadIcon, 270.0f, (Bitmap.getFontHeight() + 1) * (i + 1) - 5  );
                    }
                    else {
                        Bitmap.drawBitmapAt(batch, happyIcon, 270.0f, (Bitmap.getFontHeight() + 1) * (i + 1) - 5  );
                    }
                }
            }
        }

        // Everything below, debug values, messages and the flash, is skipped unless
        // Debug.topLevelDebug is set.
        if(!Debug.topLevelDebug)
            return;

        if(showDebugValues) {
            Object[] debugViewData;
            debugViewData = debugValues.keyArray();

            for (int i = 0; i < debugViewData.length; i++) {
                String line = debugViewData[i] + ": " + debugValues.get(debugViewData[i]);
                Bitmap.drawTextScaled(batch, line, 0, additionalOffset + (Bitmap.getFontHeight() + 1) * (i + 1), 255, 0, 0, 255, 0.8f);
            }

            debugValues.clear();
        }




        for (int i = 0; i < messages.size(); i++) {

            FloatingText textBlock = messages.get(i);

            // drawLine receives the row index; after a removal i is stepped back so the message
            // that shifted into slot i is not skipped.
            if(textBlock.drawLine(batch, i)){
                messages.remove(i);
                i--;
            }
        }



        if(flashActive){
            // Draws the flash color over the whole screen until flashDuration has elapsed; the
            // first draw after that only turns the flash off.
            if(AnalyticsTracker.currentTime() - flashStartTime < flashDuration) {
                Bitmap.drawBitmapScaledColor(batch, 0, 0, GameManager.screenWidth, GameManager.screenHeight , flashColor.red, flashColor.green, flashColor.blue, flashColor.alpha) ;
            }
            else
                flashActive = false;
        }

    }


}
