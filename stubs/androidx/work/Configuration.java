// Stand-in for AndroidX WorkManager's Configuration (WorkManager is served only as an AAR): keeps the log level.
package androidx.work;

public final class Configuration {
    private final int minimumLoggingLevel;

    private Configuration(Builder builder) {
        this.minimumLoggingLevel = builder.minimumLoggingLevel;
    }

    public int getMinimumLoggingLevel() {
        return minimumLoggingLevel;
    }

    public interface Provider {
        Configuration getWorkManagerConfiguration();
    }

    public static final class Builder {
        private int minimumLoggingLevel = android.util.Log.INFO;

        public Builder setMinimumLoggingLevel(int level) {
            this.minimumLoggingLevel = level;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
