// Stand-in for androidx.work.OneTimeWorkRequest: one run of a worker class, with its input, tags,
// constraints and start delay.
package androidx.work;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    final UUID id = UUID.randomUUID();
    final Class<? extends Worker> workerClass;
    final Data input;
    final List<String> tags;
    final Constraints constraints;
    final long delayMillis;

    private OneTimeWorkRequest(Builder b) {
        workerClass = b.workerClass;
        input = b.input;
        tags = new ArrayList<>(b.tags);
        constraints = b.constraints;
        delayMillis = b.delayMillis;
    }

    public UUID getId() {
        return id;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private Data input = Data.EMPTY;
        private final List<String> tags = new ArrayList<>();
        private Constraints constraints = new Constraints.Builder().build();
        private long delayMillis;

        /**
         * Real androidx.work also adds the worker class name as a tag, while this stub keeps only
         * tags given through addTag.
         */
        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInputData(Data data) {
            input = data;
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setConstraints(Constraints c) {
            constraints = c;
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit unit) {
            delayMillis = unit.toMillis(duration);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
