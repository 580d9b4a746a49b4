// Stand-in for the Tapsell SDK's SuggestionEventReporter (reports to Tapsell's server, not served here):
// keeps each report as "suggestionId state type" in sent.
package ir.tapsell.sdk.tracking.suggestion;

import ir.tapsell.sdk.models.CtaType;
import ir.tapsell.sdk.models.SuggestionState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SuggestionEventReporter {
    public static final List<String> sent = new ArrayList<>();

    public static void report(UUID suggestionId, SuggestionState state, CtaType type) {
        sent.add(suggestionId + " " + state + " " + type);
    }
}
