/*
 * Loads a ranker report and updates the local Store according to the checksum given to this
 * loader. With no prior checksum, the session's report entry is cleared and the new report is
 * written as page 0 under its own checksum. When the checksums differ, the entry for the old
 * checksum is cleared and nothing is written. Each non-null report then has its ranker id recorded
 * as loaded.
 */
package unnamed;

import android.content.Context;

import com.google.common.base.Strings;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.content.ranker.RankerClient;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.ranker.RankerReport;
import com.zalbetia.mobile.support.mapi.MapiCall;

/**
 * Ranker report loader that automatically stores the fetched report
 */
public class RankerStoreLoader extends SimpleObjectMapiLoader {

    private final Context context;
    private final ISessionHelper sessionHelper;
    private final String checksum;
    private final int rankerId;

    public RankerStoreLoader(Context context, ISessionHelper sessionHelper, MapiCall<RankerReport> mapiCall, String checksum, int rankerId) {
        super(context, mapiCall);
        this.context = context;
        this.sessionHelper = sessionHelper;
        this.checksum = checksum;
        this.rankerId = rankerId;
    }

    @Override
    protected Object onDataLoaded(Object report) {
        return storeReport((RankerReport) report);
    }

    protected RankerReport storeReport(RankerReport report) {
        Store store = Store.Provider.getInstance(getContext());

        if (report != null && Strings.isNullOrEmpty(checksum)) {
            store.clear(RankerClient.getRankerReportKey(sessionHelper));
            store.write(RankerClient.getRankerPagedReportKey(sessionHelper, report.getChecksum(), 0), report.toString());

        } else if (report != null && !report.getChecksum().equals(checksum)) {
            store.clear(RankerClient.getRankerReportKeyWithSuffix(sessionHelper, checksum));
        }

        // A null report skips every store change and the page record, and goes to the base loader
        // unchanged.
        if (report != null) {
            RankerClient.addLoadedPage(context, rankerId);
        }

        return (RankerReport) super.onDataLoaded(report);
    }

}
