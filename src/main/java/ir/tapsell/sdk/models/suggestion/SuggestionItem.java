/*
 * Decides whether a suggestion may be shown based on which apps are installed on the device, and
 * sends its lifecycle events at most once. Eligibility reads the validation rule from the base
 * class and compares it against the installed package list. The report helpers check and set the
 * base-class flags before passing the suggestion id, the state and the subclass-defined type to
 * the event reporter.
 */
package ir.tapsell.sdk.models.suggestion;

import android.content.Context;

import ir.tapsell.sdk.device.PackageInfoProvider;
import ir.tapsell.sdk.tracking.suggestion.SuggestionEventReporter;
import ir.tapsell.sdk.models.CtaType;
import ir.tapsell.sdk.models.SuggestionState;
import ir.tapsell.sdk.models.cta.CtaCreativeBase;
import ir.tapsell.sdk.models.device.apps.InstalledPackage;

import java.io.Serializable;
import java.util.List;

public abstract class SuggestionItem<T extends CtaCreativeBase> extends BaseSuggestion<T> implements Serializable {

    /**
     * True when the rule's package is missing or installed below the required version: with a
     * required version of 50, an installed 40 gives true and an installed 60 gives false.
     */
    private boolean isRequiredPackageAbsent(Context context) {
        List<InstalledPackage> installedPackages = PackageInfoProvider.getInstance(context).getInstalledPackages();
        for (InstalledPackage installedPackage : installedPackages) {
            if (getValidationRule().getPackageName().equals(installedPackage.getPackageName())) {
                // Without a version limit (null or -1) any installed version counts as present
                if (getValidationRule().getVersionCode() == null || getValidationRule().getVersionCode() == -1) {
                    return false;
                }
                return installedPackage.getVersionCode() < getValidationRule().getVersionCode();
            }
        }
        return true;
    }

    /**
     * True only when the package is installed at or above the required version. A null version
     * accepts any installed version, and -1 is not special here, but any non-negative installed
     * version passes it.
     */
    private boolean isRequiredPackageInstalled(Context context) {
        List<InstalledPackage> installedPackages = PackageInfoProvider.getInstance(context).getInstalledPackages();
        for (InstalledPackage installedPackage : installedPackages) {
            if (getValidationRule().getPackageName().equals(installedPackage.getPackageName())) {
                if (getValidationRule().getVersionCode() == null) {
                    return true;
                }
                return installedPackage.getVersionCode() >= getValidationRule().getVersionCode();
            }
        }
        return false;
    }

    /**
     * Each report helper does nothing when the suggestion has no id.
     */
    private void reportDoing() {
        if (getSuggestionId() != null) {
            SuggestionEventReporter.report(getSuggestionId(), SuggestionState.DOING, getSuggestionType());
        }
    }

    private void reportDone() {
        if (getSuggestionId() != null) {
            SuggestionEventReporter.report(getSuggestionId(), SuggestionState.DONE_AND_GET_REWARD, getSuggestionType());
        }
    }

    private void reportFilled() {
        if (getSuggestionId() != null) {
            SuggestionEventReporter.report(getSuggestionId(), SuggestionState.FILLED, getSuggestionType());
        }
    }

    /**
     * A missing rule, type or package name makes the suggestion eligible, and so does any
     * exception thrown while checking.
     */
    public boolean isEligible(Context context) {
        if (getValidationRule() == null || getValidationRule().getType() == null || getValidationRule().getPackageName() == null) {
            return true;
        }
        try {
            switch (getValidationRule().getType()) {
                case TYPE_PACKAGE_EXIST:
                    return isRequiredPackageInstalled(context);
                case TYPE_PACKAGE_NOT_EXIST:
                    return isRequiredPackageAbsent(context);
                case TYPE_NONE:
                    return true;
                default:
                    return true;
            }
        } catch (Exception e) {
            return true;
        }
    }

    public abstract CtaType getSuggestionType();

    /**
     * The flag is set before reporting, so repeat calls send nothing, even when this call sent
     * nothing because the id was null.
     */
    public void reportDoingOnce() {
        if (!isDoingReported()) {
            setDoingReported(true);
            reportDoing();
        }
    }

    public void reportDoneOnce() {
        if (!isDoneReported()) {
            setDoneReported(true);
            reportDone();
        }
    }

    public void reportFilledOnce() {
        if (!isFilledReported()) {
            setFilledReported(true);
            reportFilled();
        }
    }
}
