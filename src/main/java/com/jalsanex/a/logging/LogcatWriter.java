/*
 * Writes log messages to Android logcat under the tag "EventLogger". debug, warn and error map to
 * Log.d, Log.w and Log.e through logChunked, which splits a message into pieces of at most 4000
 * characters and logs each piece at the same level.
 */
package com.jalsanex.a.logging;

import android.util.Log;

@SuppressWarnings("WeakerAccess")
public class LogcatWriter implements LogWriter {

    @Override
    public void debug(String message) {
        logChunked(message, 40);
    }

    @Override
    public void warn(String message) {
        logChunked(message, 20);
    }

    @Override
    public void error(String message) {
        logChunked(message, 10);
    }


    // Priority levels: 10 error, 20 warn, 30 info, 40 debug.
    public static void logChunked(String message, int priority) {
        // Logs the message in chunks of at most 4000 characters.
        int chunkSize = 4000;
        // A null message throws NullPointerException here. The loop runs numberChunks + 1 times:
        // for 9000 characters numberChunks is 2, giving the pieces 0-4000, 4000-8000 and
        // 8000-9000.
        int numberChunks = message.length() / chunkSize;
        for (int i = 0; i <= numberChunks; i++) {
            int max = chunkSize * (i + 1);
            // Once max reaches the length, the piece ends at the end of the message instead of at
            // max, so only the last piece can be shorter.
            if (max >= message.length()) {
                switch (priority) {
                    case 10:
                        Log.e("EventLogger", message.substring(chunkSize * i, message.length()));
                        break;
                    case 20:
                        Log.w("EventLogger", message.substring(chunkSize * i, message.length()));
                        break;
                    case 30:
                        Log.i("EventLogger", message.substring(chunkSize * i, message.length()));
                        break;
                    case 40:
                        Log.d("EventLogger", message.substring(chunkSize * i, message.length()));
                        break;
                    // Any other priority logs nothing for this piece.
                    default:
                        break;
                }
            } else {
                switch (priority) {
                    case 10:
                        Log.e("EventLogger", message.substring(chunkSize * i, max));
                        break;
                    case 20:
                        Log.w("EventLogger", message.substring(chunkSize * i, max));
                        break;
                    case 30:
                        Log.i("EventLogger", message.substring(chunkSize * i, max));
                        break;
                    case 40:
                        Log.d("EventLogger", message.substring(chunkSize * i, max));
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
