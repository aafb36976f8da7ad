// Stand-in for androidx.work.WorkInfo: the state of one enqueued work request, with its progress
// while running and its output once finished.
package androidx.work;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class WorkInfo {
    /**
     * The real WorkInfo.State also has BLOCKED, for work waiting on prerequisites, and this stub
     * has no such state.
     */
    public enum State {
        ENQUEUED,
        RUNNING,
        SUCCEEDED,
        FAILED,
        CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }

    final OneTimeWorkRequest request;
    volatile State state = State.ENQUEUED;
    volatile Data progress = Data.EMPTY;
    volatile Data output = Data.EMPTY;

    WorkInfo(OneTimeWorkRequest request) {
        this.request = request;
    }

    public UUID getId() {
        return request.id;
    }

    public State getState() {
        return state;
    }

    public Data getProgress() {
        return progress;
    }

    public Data getOutputData() {
        return output;
    }

    public List<String> getTags() {
        return Collections.unmodifiableList(request.tags);
    }
}
