// Stand-in for the maker's services SDK's install-referrer holder (app.stage.core.referrer): the
// referrer the SDK's referrer client received this run, or null.
package app.stage.core.referrer;

public class ReferrerData {
    private static final ReferrerData INSTANCE = new ReferrerData();
    private volatile String referrer;

    public static ReferrerData getInstance() {
        return INSTANCE;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String value) {
        referrer = value;
    }
}
