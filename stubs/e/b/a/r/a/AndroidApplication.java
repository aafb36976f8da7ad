// Stand-in for libGDX's Android backend Activity (e.b.a.r.a.AndroidApplication). There is no GL
// surface: initialize/initializeForView set the Gdx statics (e.b.a.i), call create() and resize(),
// then render one frame per main-looper tick (every 16 ms, run by the looper; Robolectric's looper
// drives it). The game view's touch and key events go to the input processor; pause, resume and
// dispose follow the Activity (the playing music pauses and resumes with it).
package e.b.a.r.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

public class AndroidApplication extends Activity implements e.b.a.c_2 {
    /** The time between two frames, in ms. */
    public static final long FRAME_MS = 16;

    private final e.b.a.y.a_2<Runnable> runnables = new e.b.a.y.a_2<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::renderFrame;
    private e.b.a.d_2 listener;
    private AndroidGraphics graphics;
    private AndroidAudio audio;
    private boolean running;
    private boolean disposed;

    public void initialize(e.b.a.d_2 listener, AndroidApplicationConfiguration config) {
        setContentView(initializeForView(listener, config));
    }

    public View initializeForView(e.b.a.d_2 listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        graphics = new AndroidGraphics(metrics.widthPixels, metrics.heightPixels);
        View view = new View(this);
        AndroidInput input = new AndroidInput(view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnTouchListener(input);
        view.setOnKeyListener(input);
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int width = right - left;
            int height = bottom - top;
            if (width > 0 && height > 0 && (width != graphics.getWidth() || height != graphics.getHeight())) {
                graphics.setSize(width, height);
                com.badlogic.gdx.graphics.GL20.resize(width, height);
                listener.o(width, height);
            }
        });
        e.b.a.i.a = this;
        e.b.a.i.b = graphics;
        e.b.a.i.c = audio = new AndroidAudio();
        e.b.a.i.d = input;
        e.b.a.i.e = new AndroidFiles(getAssets(), getFilesDir());
        e.b.a.i.g = new com.badlogic.gdx.graphics.GL20(graphics.getWidth(), graphics.getHeight());
        // create() and the first resize run here, synchronously on whichever thread calls
        // initializeForView; libGDX's backend calls them later, on its GL render thread, once the
        // surface exists.
        listener.create();
        listener.o(graphics.getWidth(), graphics.getHeight());
        startRendering();
        return view;
    }

    private void startRendering() {
        running = true;
        handler.post(frame);
    }

    private void stopRendering() {
        running = false;
        handler.removeCallbacks(frame);
    }

    /** One frame: the runnables posted so far, then render. */
    private void renderFrame() {
        if (!running) {
            return;
        }
        e.b.a.y.a_2<Runnable> queued = new e.b.a.y.a_2<>();
        synchronized (runnables) {
            queued.b(runnables);
            runnables.clear();
        }
        for (Runnable runnable : queued) {
            runnable.run();
        }
        listener.q();
        if (running) {
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    /** The runnables posted for the next frame. */
    public e.b.a.y.a_2<Runnable> getRunnableQueue() {
        return runnables;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null && running) {
            stopRendering();
            audio.pause();
            // The listener's pause runs right here on the main thread; libGDX's backend hands it
            // to the render thread and waits for it.
            listener.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null && !running && !disposed) {
            // resume is likewise called directly on the main thread, not deferred to a render
            // thread as in libGDX.
            listener.b();
            audio.resume();
            startRendering();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null && !disposed) {
            stopRendering();
            disposed = true;
            listener.a();
        }
    }

    @Override
    public a_2 getType() {
        return a_2.Android;
    }

    @Override
    public AndroidGraphics i() {
        return graphics;
    }

    @Override
    public void s(Runnable runnable) {
        synchronized (runnables) {
            runnables.a(runnable);
        }
    }

    @Override
    public long p() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long t() {
        return android.os.Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public e.b.a.o r(String name) {
        return new e.b.a.o(getSharedPreferences(name, MODE_PRIVATE));
    }

    @Override
    public void e() {
        handler.post(this::finish);
    }
}
