/*
 * Abstract suggestion model, deserialized by Gson and typed by its creative. Besides read-only
 * content fields (title, icon, description, expiry, ids and validation rule), it keeps four flags
 * that record whether the filled, doing, done and click events have been reported. Subclasses read
 * and set these flags so that each event is sent at most once.
 */
package ir.tapsell.sdk.models.suggestion;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.models.cta.CtaCreativeBase;
import ir.tapsell.sdk.models.server.creative.ValidationRule;

import java.io.Serializable;
import java.util.UUID;

public abstract class BaseSuggestion<T extends CtaCreativeBase> implements Serializable {

    /**
     * Boxed, so it stays null when the server sends no expiry.
     */
    @SerializedName("expirationTimeInMillis")
    private Long expirationTimeInMillis;
    @SerializedName("callToActionId")
    private UUID callToActionId;
    @SerializedName("title")
    private String title;
    @SerializedName("suggestionId")
    private UUID suggestionId;
    @SerializedName("creative")
    private T creative;
    /**
     * Drives the eligibility check in SuggestionItem; a null rule there means the suggestion is
     * eligible.
     */
    @SerializedName("suggestionValidationRule")
    private ValidationRule validationRule;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("description")
    private String description;
    /**
     * The report flags start false and, being serialized fields, travel with the object, so a
     * restored copy keeps what was already reported.
     */
    @SerializedName("filledIsReported")
    private boolean filledIsReported = false;
    @SerializedName("doingIsReported")
    private boolean doingIsReported = false;
    @SerializedName("doneIsReported")
    private boolean doneIsReported = false;
    @SerializedName("clickIsReported")
    private boolean clickIsReported = false;

    public T getCreative() {
        return creative;
    }

    /**
     * Stores the flag only and sends nothing.
     */
    public void setClickReported(boolean clickReported) {
        this.clickIsReported = clickReported;
    }

    public String getDescription() {
        return description;
    }

    public void setDoingReported(boolean doingReported) {
        this.doingIsReported = doingReported;
    }

    public Long getExpirationTimeInMillis() {
        return expirationTimeInMillis;
    }

    public void setDoneReported(boolean doneReported) {
        this.doneIsReported = doneReported;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setFilledReported(boolean filledReported) {
        this.filledIsReported = filledReported;
    }

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public ValidationRule getValidationRule() {
        return validationRule;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClickReported() {
        return clickIsReported;
    }

    public boolean isDoingReported() {
        return doingIsReported;
    }

    public boolean isDoneReported() {
        return doneIsReported;
    }

    public boolean isFilledReported() {
        return filledIsReported;
    }
}
