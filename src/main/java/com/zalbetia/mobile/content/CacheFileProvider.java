package com.zalbetia.mobile.content;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;

import com.zalbetia.mobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * <p>Provides 'cached' temp files through a content uri.</p>
 *
 * <p>If we want to pass a uri to a file through an intent, we need to use a provider because the file is local. We'd also want to provide
 * a file name for this file.</p>
 *
 * <p>The name of the file is given to {@link #getUriForTempFile(android.content.Context, String, String)} and the same name can be obtained in {@link #query(android.net.Uri, String[],
 * String, String[], String)} ({@code _DISPLAY_NAME} field). The file itself is read from the cache directory in the {@link #openFile(android.net.Uri, String)} method.</p>
 *
 * <p>The extra information is carried in the {@code uri} path. A sample uri may look like this <em>content://{@code AUTHORITY}/response/{@code SURVEY_ID}/{@code TEMP_FILE}
 * </em><code>for a temp file with the name {@code TEMP_FILE} for the survey with the id {@code SURVEY_ID}</code></p>
 */
public class CacheFileProvider extends ContentProvider {

    public static final String RESP_FWD_PATH = "response";

    public static String tempFileName(String name, String type) {
        return name + "." + type;
    }

    /**
     * Segments are inserted without encoding, so surveyId must be digits and fileName a single
     * segment for openFile to match the uri.
     */
    public static Uri getUriForTempFile(Context context, String surveyId, String fileName) {
        return Uri.parse("content://" + context.getString(R.string.cache_file_authority)
                + "/" + RESP_FWD_PATH + "/" + surveyId + "/" + fileName);
    }

    private static final String[] DEFAULT_PROJECTION =
            new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" accepts only a numeric survey id and "*" any single file name segment. Any other uri
        // falls through to the base openFile.
        uriMatcher.addURI(getContext().getString(R.string.cache_file_authority), RESP_FWD_PATH + "/#/*", 1);
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        ParcelFileDescriptor descriptor;
        switch (uriMatcher.match(uri)) {
            case 1:
                String surveyId = uri.getPathSegments().get(1);
                String fileName = uri.getPathSegments().get(2);

                // The cache file is named "<surveyId>.<fileName>". For survey 42 and "report.pdf"
                // that is "42.report.pdf" in the cache directory.
                String fullCachePath = getContext().getCacheDir()
                        + File.separator + tempFileName(surveyId, fileName);
                File temp = new File(fullCachePath);
                // Canonical paths resolve ".." and symbolic links, so a file name that climbs out
                // of the cache directory is refused as not found.
                if (!isInsideDirectory(getContext().getCacheDir(), temp)) {
                    throw new FileNotFoundException("File not found: " + uri);
                }
                // The requested mode is not consulted; a matched file is always opened read-only.
                descriptor = ParcelFileDescriptor.open(temp, ParcelFileDescriptor.MODE_READ_ONLY);
                break;
            default:
                descriptor = super.openFile(uri, mode);
        }
        return descriptor;
    }

    private static boolean isInsideDirectory(File dir, File file) throws FileNotFoundException {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator keeps a sibling directory such as "cache2" from passing the
            // prefix test for "cache".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // Every failure is reported as FileNotFoundException, which is the only checked
            // exception openFile may throw.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getType(@NonNull Uri uri) {
        // The type is guessed from the extension at the end of the uri, and is null when the name
        // maps to no known type.
        return URLConnection.guessContentTypeFromName(uri.toString());
    }

    /**
     * Custom way of providing the display name that the query method might need
     *
     * @param uri the uri to the file
     * @return the display name of the file
     */
    @SuppressWarnings("WeakerAccess")
    protected String getFileName(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArg) {
        // The provider only serves files; insert, update and delete all throw.
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }

        // There is always exactly one row. Only the display name is filled; SIZE and any other
        // requested column are null.
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        MatrixCursor.RowBuilder builder = cursor.newRow();
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                builder.add(getFileName(uri));
            } else {
                builder.add(null);
            }
        }

        return cursor;
    }
}
