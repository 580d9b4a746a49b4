// Stand-in for the Tapsell Plus core's ErrorReporter (not served here): instead of sending errors to Tapsell's
// report server it keeps "type: message" in sent.
package ir.tapsell.plus.reporting;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ErrorReporter {
    public static final List<String> sent = new ArrayList<>();

    public static void report(Context context, String message, String type) {
        sent.add(type + ": " + message);
    }
}
