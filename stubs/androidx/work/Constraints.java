// Stand-in for AndroidX WorkManager's Constraints (WorkManager is served only as an AAR): the network a work needs.
package androidx.work;

public final class Constraints {
    public static final Constraints NONE = new Builder().build();
    private final NetworkType requiredNetworkType;

    private Constraints(NetworkType requiredNetworkType) {
        this.requiredNetworkType = requiredNetworkType;
    }

    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    public static final class Builder {
        private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            this.requiredNetworkType = networkType;
            return this;
        }

        public Constraints build() {
            return new Constraints(requiredNetworkType);
        }
    }
}
