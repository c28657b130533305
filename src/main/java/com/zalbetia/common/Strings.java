package com.zalbetia.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * String helpers shared by the MAPI client and the app.
 */
public final class Strings {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Strings() {
        // no instances
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * @return the given string, or "" when it is null.
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     *
     * @param stream the stream to read
     * @param addNewLines whether a line break is kept after each line read; when false the lines
     *                    are joined without them
     * @return the text read
     * @throws IOException if the stream can't be read
     */
    public static String readFromStream(InputStream stream, boolean addNewLines) throws IOException {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
                if (addNewLines) {
                    result.append('\n');
                }
            }
        } finally {
            reader.close();
        }
        return result.toString();
    }

    /**
     * Converts the string to bytes and truncates or pads them with zero bytes to match the length
     * requested. Same as com.zalbetia.mobile.common.Strings.padToFixedLength.
     */
    public static byte[] padToFixedLength(String value, int length) {
        return com.zalbetia.mobile.common.Strings.padToFixedLength(value, length);
    }
}
