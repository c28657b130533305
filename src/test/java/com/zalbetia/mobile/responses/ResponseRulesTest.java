/*
 * Checks two rules directly against the app's Dagger components, with no screen in between. The
 * first saves two batches of response rows under the same key and reads back the JSON that the
 * store keeps for each id. The second loads a case form into CaseEditorController and collects the
 * missing-field events that its save and later edits post on the shared Otto bus.
 */
package com.zalbetia.mobile.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.CaseEditorController$RequiredFieldsAreMissingEvent;
import com.zalbetia.mobile.dto.DataEntryFormDto;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.testing.Harness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the response screens rest on: the page chain of stored responses, and required case fields. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    /**
     * The Robolectric application supplies both the Dagger component whose objects are tested and
     * the Store that the saved rows are read back from.
     */
    private final ZalbetiaApplication app = (ZalbetiaApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void storedResponsesAreChainedAcrossPages() throws Exception {
        // The first batch holds ids 1 and 2, and only row 2 carries its own mm_partial_data, so
        // the two rows show the flag both as given and as absent.
        app.getDaggerApplicationComponent().getIResponseList().saveResponsesForWebViewResponseForm(
                rows("[{\"id\":1},{\"id\":2,\"mm_partial_data\":false}]"), "f");
        // The second call passes the same key "f" again, and the assertions below expect id 3 to
        // be linked after id 2 from the first batch, not to start a new chain.
        app.getDaggerApplicationComponent().getIResponseList().saveResponsesForWebViewResponseForm(
                rows("[{\"id\":3}]"), "f");
        JSONObject first = stored(1), second = stored(2), third = stored(3);
        // Row 1 had no mm_partial_data in its input but reads back true, while row 2 keeps the
        // false it was given.
        assertEquals(2, first.getLong("mm_next_id"));
        assertTrue(first.getBoolean("mm_partial_data"));
        assertEquals(1, second.getLong("mm_previous_id"));
        assertEquals(3, second.getLong("mm_next_id"));
        assertFalse(second.getBoolean("mm_partial_data"));
        assertEquals(2, third.getLong("mm_previous_id"));
        // The last row of the chain has no mm_next_id key at all, rather than a null or zero
        // value.
        assertFalse(third.has("mm_next_id"));
    }

    @Test
    public void requiredCaseFieldsAreCountedByType() {
        CaseEditorController controller = app.getDaggerApplicationComponent().getCaseEditorController();
        // Of the four fields, only t (required, no value) and c (required, its only option has an
        // empty value) should count as missing; d has a value and n is not required.
        controller.setDataEntryForm(GsonUtil.fromJson("{\"columns\":[{\"fields\":["
                + "{\"key\":\"t\",\"inputType\":\"TEXT\",\"required\":true},"
                + "{\"key\":\"d\",\"inputType\":\"DATE\",\"required\":true,\"value\":\"2026-12-24\"},"
                + "{\"key\":\"n\",\"inputType\":\"INTEGER\",\"required\":false},"
                + "{\"key\":\"c\",\"inputType\":\"CHECKBOXES\",\"required\":true,\"selectedOptions\":[{\"label\":\"-\",\"value\":\"\"}]}"
                + "]}]}", DataEntryFormDto.class));
        List<String> messages = new ArrayList<>();
        // The anonymous subscriber records each event as its field count, a space and its message,
        // so one list assertion checks both the count and the singular or plural text.
        Object page = new Object() {
            @Subscribe
            public void onMissing(CaseEditorController$RequiredFieldsAreMissingEvent event) {
                messages.add(event.getFields().size() + " " + event.getText());
            }
        };
        // BusProvider.INSTANCE is shared across tests, so the subscriber is unregistered in
        // finally and cannot outlive a failing assertion.
        BusProvider.INSTANCE.getBus().register(page);
        try {
            // An empty text and a checkbox list whose only option has no value are missing.
            controller.saveToServer(null);
            assertTrue(controller.isSubmissionFailed());
            // Filling one in after the failed save recounts: one left, in the singular.
            controller.setFieldValue("t", "done");
            // The plural string is formatted with the count 2, while the singular one takes no
            // argument.
            assertEquals(List.of("2 " + String.format(app.getString(R.string.case_editor_required_fields_missing), 2),
                    "1 " + app.getString(R.string.case_editor_required_field_missing)), messages);
        } finally {
            BusProvider.INSTANCE.getBus().unregister(page);
        }
    }

    /**
     * Parses a JSON array literal into the list of elements that
     * saveResponsesForWebViewResponseForm takes.
     */
    private static List<JsonElement> rows(String json) {
        List<JsonElement> rows = new ArrayList<>();
        JsonParser.parseString(json).getAsJsonArray().forEach(rows::add);
        return rows;
    }

    /**
     * Reads the same resp-details-<id> key that the response page reads, so the test sees what the
     * page would see.
     */
    private JSONObject stored(long id) throws Exception {
        return new JSONObject(Store.Provider.getInstance(app).readJson("resp-details-" + id));
    }
}
