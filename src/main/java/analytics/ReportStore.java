/*
 * Declares a store for reports by key, single values, in-transit event checks and a platform name.
 */
package analytics;

import java.io.IOException;

public interface ReportStore {
    String loadReport(String reportKey) throws IOException;

    void saveReport(String reportKey, String data, boolean async);

    boolean isInTransit(String eventId);

    void saveValue(String key, String value);

    String readAll();

    String getPlatformName();
}
