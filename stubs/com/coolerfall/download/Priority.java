// Replacement for the coolerfall android-http-download-manager (not served by any registry): the request priority.
package com.coolerfall.download;

public enum Priority {
    NORMAL
}
