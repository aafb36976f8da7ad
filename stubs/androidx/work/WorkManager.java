// Stand-in for androidx.work.WorkManager (not served here): enqueued requests run on one worker thread
// after their delay, once a required network is connected (checked again every 30 s), and report
// ENQUEUED, RUNNING, then SUCCEEDED or FAILED (or CANCELLED) through their WorkInfo. Work is kept in
// memory for this run only.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final Map<UUID, WorkInfo> work = new ConcurrentHashMap<>();
    private final Map<UUID, ScheduledFuture<?>> timers = new ConcurrentHashMap<>();
    /**
     * By default the real WorkManager runs workers on a pool of several threads, while this stub
     * runs them one at a time, so one long doWork delays every other request.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WorkManager-worker");
        t.setDaemon(true);
        return t;
    });

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        WorkInfo info = new WorkInfo(request);
        work.put(request.id, info);
        schedule(info, request.delayMillis);
    }

    private void schedule(final WorkInfo info, long delayMillis) {
        timers.put(info.getId(), executor.schedule(() -> run(info), delayMillis, TimeUnit.MILLISECONDS));
    }

    private void run(WorkInfo info) {
        if (info.state != WorkInfo.State.ENQUEUED) {
            return;
        }
        if (info.request.constraints.requiredNetworkType == NetworkType.CONNECTED && !connected()) {
            schedule(info, 30000);
            return;
        }
        info.state = WorkInfo.State.RUNNING;
        try {
            Worker worker = info.request.workerClass.getConstructor(Context.class, Data.class)
                    .newInstance(context, info.request.input);
            worker.info = info;
            Worker.Result result = worker.doWork();
            info.output = result.output == null ? Data.EMPTY : result.output;
            info.state = result.success ? WorkInfo.State.SUCCEEDED : WorkInfo.State.FAILED;
        } catch (Throwable t) {
            t.printStackTrace();
            info.state = WorkInfo.State.FAILED;
        }
        timers.remove(info.getId());
    }

    @SuppressWarnings("deprecation")
    private boolean connected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
            return net != null && net.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public Future<List<WorkInfo>> getWorkInfosByTag(String tag) {
        List<WorkInfo> list = new ArrayList<>();
        for (WorkInfo info : work.values()) {
            if (info.request.tags.contains(tag)) {
                list.add(info);
            }
        }
        return CompletableFuture.completedFuture(list);
    }

    /** Cancels work that hasn't started; running work finishes. */
    public void cancelWorkById(UUID id) {
        WorkInfo info = work.get(id);
        if (info != null && info.state == WorkInfo.State.ENQUEUED) {
            info.state = WorkInfo.State.CANCELLED;
            ScheduledFuture<?> timer = timers.remove(id);
            if (timer != null) {
                timer.cancel(false);
            }
        }
    }

    /** Forgets finished work. */
    public void pruneWork() {
        work.values().removeIf(info -> info.state.isFinished());
    }
}
