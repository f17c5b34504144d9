// Stand-in for AndroidX WorkManager's OneTimeWorkRequest (WorkManager is served only as an AAR): a worker class to
// run once, with its constraints and tags.
package androidx.work;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class OneTimeWorkRequest {
    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Constraints constraints;
    final Set<String> tags;

    private OneTimeWorkRequest(Builder builder) {
        this.workerClass = builder.workerClass;
        this.constraints = builder.constraints;
        this.tags = builder.tags;
    }

    public UUID getId() {
        return id;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private Constraints constraints = Constraints.NONE;
        private final Set<String> tags = new HashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            // The worker class name is the only tag, since this builder has no addTag as
            // WorkManager's has.
            tags.add(workerClass.getName());
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
