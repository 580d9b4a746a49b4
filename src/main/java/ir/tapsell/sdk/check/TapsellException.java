/*
 * Checked exception that appends the SDK version to every message, with or without a cause.
 */
package ir.tapsell.sdk.check;

public class TapsellException extends Exception {

    public TapsellException(String message) {
        super(message + ". Version: 4.4.1");
    }

    public TapsellException(String message, Throwable throwable) {
        super(message + ". Version: 4.4.1", throwable);
    }
}
