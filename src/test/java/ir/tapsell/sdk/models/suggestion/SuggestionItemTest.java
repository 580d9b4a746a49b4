package ir.tapsell.sdk.models.suggestion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;

import ir.tapsell.sdk.device.PackageInfoProvider;
import ir.tapsell.sdk.models.CtaType;
import ir.tapsell.sdk.models.cta.CtaCreativeBase;
import ir.tapsell.sdk.tracking.suggestion.SuggestionEventReporter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionItemTest {
    private static final String ID = "123e4567-e89b-12d3-a456-426614174000";
    private final Application app = RuntimeEnvironment.getApplication();

    static class Item extends SuggestionItem<CtaCreativeBase> {
        @Override
        public CtaType getSuggestionType() {
            return CtaType.UNKNOWN;
        }
    }

    /** A suggestion as Tapsell's server sends it; rule is the suggestionValidationRule JSON or null. */
    private static Item item(String id, String rule) {
        return new Gson().fromJson("{" + (id == null ? "" : "\"suggestionId\":\"" + id + "\",")
                + "\"title\":\"Try it\",\"suggestionValidationRule\":" + rule + "}", Item.class);
    }

    private static String rule(String type, String pkg, Integer version) {
        return "{\"type\":\"" + type + "\",\"packageName\":\"" + pkg + "\""
                + (version == null ? "" : ",\"versionCode\":" + version) + "}";
    }

    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private boolean eligible(String type, Integer version) {
        return item(ID, rule(type, "com.example.game", version)).isEligible(app);
    }

    /** A new process: PackageInfoProvider forgets the application of an earlier test. */
    @Before
    public void setUp() throws Exception {
        Field instance = PackageInfoProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void eachEventReportedOnce() {
        Item suggestion = item(ID, rule("TYPE_PACKAGE_NOT_EXIST", "com.example.game", null));
        SuggestionEventReporter.sent.clear();
        for (int i = 0; i < 2; i++) {
            suggestion.reportFilledOnce();
            suggestion.reportDoingOnce();
            suggestion.reportDoneOnce();
        }
        assertEquals(Arrays.asList(ID + " FILLED UNKNOWN", ID + " DOING UNKNOWN", ID + " DONE_AND_GET_REWARD UNKNOWN"),
                SuggestionEventReporter.sent);
    }

    @Test
    public void eachRuleTypeAndVersionLimit() {
        // not installed
        assertEquals(false, eligible("TYPE_PACKAGE_EXIST", null));
        assertEquals(true, eligible("TYPE_PACKAGE_NOT_EXIST", 3));

        install("com.example.game", 5);
        assertEquals(true, eligible("TYPE_PACKAGE_EXIST", null));
        assertEquals(true, eligible("TYPE_PACKAGE_EXIST", 5));
        assertEquals(false, eligible("TYPE_PACKAGE_EXIST", 6));
        assertEquals(false, eligible("TYPE_PACKAGE_NOT_EXIST", -1));
        assertEquals(false, eligible("TYPE_PACKAGE_NOT_EXIST", 5));
        assertEquals(true, eligible("TYPE_PACKAGE_NOT_EXIST", 6)); // older than required counts as absent
        assertEquals(true, eligible("TYPE_NONE", null));
        // no rule, or a rule without type or package: anyone
        assertEquals(true, item(ID, null).isEligible(app));
        assertEquals(true, item(ID, "{\"packageName\":\"com.example.game\"}").isEligible(app));
        assertEquals(true, item(ID, "{\"type\":\"TYPE_PACKAGE_EXIST\"}").isEligible(app));
    }

    @Test
    public void withoutSuggestionIdNothingIsReported() {
        SuggestionEventReporter.sent.clear();
        Item suggestion = item(null, null);
        suggestion.reportDoingOnce();
        assertEquals(true, suggestion.isDoingReported());
        assertEquals(0, SuggestionEventReporter.sent.size());
    }
}
