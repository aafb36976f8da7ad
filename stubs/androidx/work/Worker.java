// Stand-in for androidx.work.Worker: work that WorkManager runs on its worker thread. A subclass has a
// (Context, Data input) constructor.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    /** What doWork answers. */
    public static final class Result {
        final boolean success;
        final Data output;

        private Result(boolean success, Data output) {
            this.success = success;
            this.output = output;
        }

        public static Result success(Data output) {
            return new Result(true, output);
        }

        public static Result failure(Data output) {
            return new Result(false, output);
        }
    }

    private final Context context;
    private final Data inputData;
    WorkInfo info;

    public Worker(Context context, Data inputData) {
        this.context = context;
        this.inputData = inputData;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Data getInputData() {
        return inputData;
    }

    /** Publishes the worker's progress, read back through WorkInfo.getProgress while it runs. */
    public void setProgressAsync(Data progress) {
        if (info != null) {
            info.progress = progress;
        }
    }

    public abstract Result doWork();
}
