package ir.tapsell.sdk.models;

public enum CtaType {
    UNKNOWN
}
