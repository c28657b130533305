/*
 * Loads a ranker report and accepts it only when its checksum equals the one given to this loader.
 * On a mismatch it clears the stored ranker report for the session and throws an unchecked
 * OutdatedChecksumDetectedException. On a match it records the ranker id as a loaded page and then
 * hands the report to the base loader.
 */
package unnamed;

import android.content.Context;

import com.google.common.base.Throwables;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.content.ranker.RankerClient;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.ranker.RankerReport;
import com.zalbetia.mobile.support.mapi.MapiCall;

/**
 * Ranker report loader that checks the checksum of the received report
 * against the expected checksum.
 */
public class RankerChecksumLoader extends SimpleObjectMapiLoader {

    private final ISessionHelper sessionHelper;
    private final String checksum;
    private final int rankerId;

    public RankerChecksumLoader(Context context, ISessionHelper sessionHelper, MapiCall<RankerReport> mapiCall, String checksum, int rankerId) {
        super(context, mapiCall);
        this.sessionHelper = sessionHelper;
        this.checksum = checksum;
        this.rankerId = rankerId;
    }

    @Override
    protected Object onDataLoaded(Object report) {
        return verifyReport((RankerReport) report);
    }

    protected RankerReport verifyReport(RankerReport report) {

        // Both the expected checksum and the report are dereferenced here, so both must be
        // non-null.
        if (!this.checksum.equals(report.getChecksum())) {
            // Clear store when a new checksum is received to avoid keeping the outdated one
            Store store = Store.Provider.getInstance(getContext());
            store.clear(RankerClient.getRankerReportKey(sessionHelper));

            // Throwables.propagate returns an unchecked exception unchanged and wraps a checked
            // one in RuntimeException. Either way the exception leaves onDataLoaded and the report
            // is never returned.
            throw Throwables.propagate(new RankerClient.OutdatedChecksumDetectedException(
                    String.format("Data read from Express has a different checksum than the one stored. OldChecksum: '%s'," +
                            " NewChecksum: '%s'", this.checksum, report.getChecksum())));
        } else {
            // Only a report whose checksum matched is recorded as a loaded page.
            RankerClient.addLoadedPage(getContext(), rankerId);
        }

        return (RankerReport) super.onDataLoaded(report);
    }

}
