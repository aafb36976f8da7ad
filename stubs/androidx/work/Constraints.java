// Stand-in for androidx.work.Constraints: the network a work request needs before it runs.
package androidx.work;

public final class Constraints {
    public final NetworkType requiredNetworkType;

    Constraints(NetworkType type) {
        requiredNetworkType = type;
    }

    public static final class Builder {
        private NetworkType type = NetworkType.NOT_REQUIRED;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            type = networkType;
            return this;
        }

        public Constraints build() {
            return new Constraints(type);
        }
    }
}
