/*
 * Exercises the list-option and cache-file content providers only through ContentResolver calls.
 * The list-option tests save a page of options with CaseManagementFormClient, then query it by
 * survey and list name, read one row by its id URI, insert a row and read it back, and check that
 * an unknown projection column is refused. The cache-file test writes a file under the cache
 * directory by the provider's temp name and reads it back through its URI. It also checks the
 * display name, the type, that writing fails, and that a name reaching outside the cache directory
 * is not served.
 */
package com.zalbetia.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.zalbetia.android.content.ListOptionCpHelper;
import com.zalbetia.mobile.content.CacheFileProvider;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.database.ListOptionDao;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import com.zalbetia.mobile.testing.Harness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's list-option and cache-file providers, reached through the ContentResolver as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    private final ZalbetiaApplication app = (ZalbetiaApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void listOptionsSavedFromAPageAreServedAsPagingSpinnerQueriesThem() throws Exception {
        JSONArray page = new JSONArray();
        // Three options in the order b, a, c, with a marked selected, so a test can tell page
        // order from value order.
        for (String v : new String[] {"b", "a", "c"})
            page.put(new JSONObject().put("label", "Label " + v).put("value", v).put("selected", "a".equals(v)));
        // 12 and "reason" are the survey id and list name the query below selects by.
        CaseManagementFormClient.saveListOptions(app, page, 12, "reason", false, false, null, 0);

        Uri uri = ListOptionCpHelper.getContentUri(app);
        // Selection arguments are bound to the placeholders, and rows are ordered by position.
        Cursor c = resolver.query(uri, ListOptionDao.Instance.getColumnNameArray(),
                "surveyId = ? AND listName = ?", new String[] {"12", "reason"}, "position");
        // the "no reply" entry first, then the page in its order; the short page's last row is the last option
        assertEquals(4, c.getCount());
        // Row 0 is the extra entry, so row 1 is the page's first option, b, showing page order is
        // kept.
        c.moveToPosition(1);
        assertEquals("Label b", c.getString(c.getColumnIndex("label")));
        c.moveToLast();
        assertEquals("c", c.getString(c.getColumnIndex("value")));
        // The page has fewer options than a full page, so its last row is flagged as the list's
        // last option.
        assertEquals(1, c.getInt(c.getColumnIndex("isLastOption")));
        long id = c.getLong(c.getColumnIndex("_id"));
        c.close();

        // The row id appended to the content URI selects exactly one row.
        Cursor one = resolver.query(Uri.withAppendedPath(uri, String.valueOf(id)), null, null, null, null);
        assertEquals(1, one.getCount());
        one.close();
        try {
            // A projection naming something that is not a table column is refused with
            // IllegalArgumentException.
            resolver.query(uri, new String[] {"label", "sqlite_version()"}, null, null, null);
            fail("a column outside the table passed the projection check");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aListOptionInsertedThroughTheProviderIsReadBackByTheUriItReturns() throws Exception {
        ContentValues values = new ContentValues();
        values.put("surveyId", 12);
        values.put("listName", "reason");
        values.put("label", "Label x");
        values.put("value", "x");
        // insert returns the new row's URI, which the query below reads back.
        Uri row = resolver.insert(ListOptionCpHelper.getContentUri(app), values);
        Cursor c = resolver.query(row, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Label x", c.getString(c.getColumnIndex("label")));
        c.close();
    }

    @Test
    public void cacheFileProviderServesACachedFileReadOnly() throws Exception {
        // Named with tempFileName so that getUriForTempFile below resolves to this same file in
        // the cache directory.
        File cached = new File(app.getCacheDir(), CacheFileProvider.tempFileName("42", "report.txt"));
        try (OutputStream out = new FileOutputStream(cached)) {
            out.write("cached body".getBytes("UTF-8"));
        }
        Uri uri = CacheFileProvider.getUriForTempFile(app, "42", "report.txt");
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals("cached body", new String(readAll(in), "UTF-8"));
        }
        Cursor c = resolver.query(uri, null, null, null, null);
        c.moveToFirst();
        // The display name is the given name, report.txt, not the temp file's name.
        assertEquals("report.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        c.close();
        assertEquals("text/plain", resolver.getType(uri));
        // Opening for output must throw IOException; reaching the write fails the test.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(1);
            fail("the cached file was opened for writing");
        } catch (java.io.IOException expected) {
        }
        try {
            // Encoded separators in the name would point outside the cache directory; the provider
            // must answer FileNotFoundException.
            resolver.openInputStream(CacheFileProvider.getUriForTempFile(app, "42", "..%2F..%2Fshared_prefs%2Fx.xml"));
            fail("a file outside the cache directory was served");
        } catch (java.io.FileNotFoundException expected) {
        }
    }

    /**
     * Reads the stream into memory in 512-byte chunks until read returns -1 at its end.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[512];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
