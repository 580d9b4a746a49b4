/*
 * Abstract Gson-mapped call-to-action creative that adds a skip policy, VAST tracking data,
 * vibration patterns, an action, a URL and a type to its base. It exposes them through getters
 * only, and the values are filled from the JSON field names given by the annotations.
 */
package ir.tapsell.sdk.models.cta;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.models.CtaType;
import ir.tapsell.sdk.models.server.creative.CtaAction;
import ir.tapsell.sdk.models.server.creative.SkipPolicy;
import ir.tapsell.sdk.models.server.creative.VastTrackingData;
import ir.tapsell.sdk.models.server.creative.VibrationPattern;

import java.io.Serializable;
import java.util.List;

public abstract class CtaCreative extends CtaCreativeBase implements Serializable {

    @SerializedName("skipStartPercentage")
    private SkipPolicy skipStartPercentage;
    @SerializedName("vastTrackingData")
    private VastTrackingData vastTrackingData;
    @SerializedName("vibrationPatterns")
    private List<VibrationPattern> vibrationPatterns;
    @SerializedName("action")
    private CtaAction action;
    @SerializedName("ctaUrl")
    private String ctaUrl;
    @SerializedName("ctaType")
    private CtaType ctaType;

    public CtaAction getAction() {
        return action;
    }

    /**
     * Falls back to UNKNOWN when the JSON carried no ctaType, so callers never get null here.
     */
    public CtaType getCtaType() {
        if (this.ctaType == null) {
            return CtaType.UNKNOWN;
        }
        return this.ctaType;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public SkipPolicy getSkipStartPercentage() {
        return skipStartPercentage;
    }

    public VastTrackingData getVastTrackingData() {
        return vastTrackingData;
    }

    /**
     * Returned as deserialized, without a copy; it is null if the field was absent.
     */
    public List<VibrationPattern> getVibrationPatterns() {
        return vibrationPatterns;
    }
}
