package ir.tapsell.sdk.models;

public enum SuggestionState {
    DOING,
    DONE_AND_GET_REWARD,
    FILLED
}
