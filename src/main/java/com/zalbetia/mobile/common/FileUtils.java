package com.zalbetia.mobile.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Return the contents of a private file with given name, or null if it is missing or empty
     *
     * @throws IOException
     */
    public static byte[] readPrivateFile(Context context, String fileName) throws IOException {
        InputStream is = null;
        try {
            is = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            // A missing file returns null, like an empty one, so callers cannot tell the two
            // apart.
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data;

        try {
            // Reads 1024-byte chunks until end of stream, holding the whole file in memory.
            final int bufferSize = 1024;
            int numRead = 0;
            byte temp[] = new byte[bufferSize];
            while ((numRead = is.read(temp)) != -1) {
                buffer.write(temp, 0, numRead);
            }
            data = buffer.toByteArray();
            return data.length != 0 ? data : null;
        } finally {
            is.close();
            buffer.close();
        }
    }

    /**
     * Writes key bytes to secret file. Only this application can access.
     */
    public static void writeKeyFile(Context context, String fileName, byte[] bytes) throws IOException {
        // MODE_PRIVATE truncates an existing file, so the bytes replace any earlier key rather
        // than being appended.
        OutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);

        try {
            output.write(bytes);
        } finally {
            output.close();
        }
    }
}
