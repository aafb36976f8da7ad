// Stand-in for androidx.work.NetworkType (WorkManager isn't served here).
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED
}
