// Replacement for the coolerfall android-http-download-manager (not served by any registry): download events,
// called on the download thread.
package com.coolerfall.download;

public abstract class DownloadCallback {
    public void onStart(int downloadId, long totalBytes) {}

    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {}

    public void onSuccess(int downloadId, String filePath) {}

    public void onFailure(int downloadId, int statusCode, String errMsg) {}
}
