/*
 * A Robolectric test that builds ranker reports from JSON, loads them into a RankerAdapter with
 * reload, and reads the rank text each row draws. It checks that a row with a blank header is
 * passed over in the numbering, and that a second reload starts the numbering again at 1.
 */
package com.zalbetia.mobile.ui.ranker;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.ranker.RankerReport;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranks the ranker list draws around the blank (total) row. */
@RunWith(RobolectricTestRunner.class)
public class RankerAdapterTest {

    @After
    public void tearDown() {
        Harness.resetSingletons(); // the app this test built must not meet the next test's
    }

    /**
     * Each key gives one row whose header and first cell are the key, followed by cells valued 5,
     * 8 and 0. The rowCount equals the number of keys.
     */
    private static RankerReport report(String... keys) {
        StringBuilder rows = new StringBuilder();
        for (String key : keys)
            rows.append(rows.length() == 0 ? "" : ",").append("{\"header\":{\"text\":\"").append(key)
                    .append("\"},\"cells\":[{\"text\":\"").append(key).append("\"},{\"text\":\"5\",\"value\":5},{\"text\":\"8.0\",\"value\":8},{\"text\":\"0\",\"value\":0}]}");
        return RankerReport.fromJson("{\"checksum\":\"c\",\"minScore\":1,\"maxScore\":10,\"rowCount\":" + keys.length
                + ",\"rowOffset\":0,\"stickyRows\":[],\"stickyRowIndexes\":[],\"rows\":[" + rows + "]}");
    }

    /**
     * The row is drawn with no recycled view and a fresh parent, so each call gets a new view.
     */
    private static String rank(RankerAdapter adapter, int position) {
        return ((TextView) adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.rank)).getText().toString();
    }

    @Test
    public void ranksCountPastTheTotalRowAndStartAfreshWithTheNextReport() {
        RankerAdapter adapter = new RankerAdapter(RuntimeEnvironment.getApplication(), 1);
        adapter.reload(report("a", "", "b"));
        assertEquals("1.", rank(adapter, 0));
        // The blank row sits at position 1, so "b" gets rank 2 rather than 3.
        assertEquals("2.", rank(adapter, 2));
        // a report with no total row: no rank is skipped or repeated
        adapter.reload(report("x", "y", "z"));
        assertEquals("1.", rank(adapter, 0));
        assertEquals("2.", rank(adapter, 1));
        assertEquals("3.", rank(adapter, 2));
    }
}
