/*
 * Static logging helper that writes to Android's Log under one fixed tag. It picks the level from
 * a numeric priority and splits long text into chunks.
 */
package unnamed;

import android.util.Log;

import com.jalsanex.nebulacxsdk.Nebula.ELogType;

/**
 * Nebula log helper.
 */
public class NebulaLog {
    private static ELogType logType;

    public static void setLogType(ELogType logType) {
        NebulaLog.logType = logType;
    }

    // priority: 10 error, 20 info, 30 warn, 40 debug; long messages are split into 4000-char chunks
    public static void log(String msg, int priority) {
        int maxLogSize = 4000;
        // Runs length / 4000 + 1 times. For example, a 9000-char message logs 0-4000, 4000-8000
        // and 8000-9000.
        for(int i = 0; i <= msg.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i+1) * maxLogSize;
            // Clamps the last chunk's end to the message length so substring stays in range.
            end = end > msg.length() ? msg.length() : end;
            switch (priority){
                case 10:
                    Log.e("Nebula", msg.substring(start, end));
                    break;
                case 20:
                    if(NebulaLog.logType != ELogType.DEBUG){
                    }
                    Log.i("Nebula",  msg.substring(start, end));
                    break;
                case 30:
                    if(NebulaLog.logType != ELogType .DEBUG){
                    }
                    Log.w("Nebula",  msg.substring(start, end));
                    break;
                case 40:
                    Log.d("Nebula", msg.substring(start, end));
                    break;
                // Any priority other than 10, 20, 30 or 40 writes nothing.
                default:
                    break;
            }
        }

    }
}
