// Stand-in for the Tapsell Plus core's Logger (not served here): writes to logcat.
package ir.tapsell.plus;

import android.util.Log;

public class Logger {
    public static void log(boolean important, String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
