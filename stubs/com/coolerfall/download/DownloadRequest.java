// Replacement for the coolerfall android-http-download-manager (not served by any registry): what to download, where,
// with how many retries and how often progress is told.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public class DownloadRequest {
    String url;
    String destinationFilePath;
    int retryTime;
    long retryIntervalMs = 0;
    long progressIntervalMs = 0;
    Priority priority = Priority.NORMAL;
    DownloadCallback callback = new DownloadCallback() {};

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) { request.url = url; return this; }

        public Builder retryTime(int retryTime) { request.retryTime = retryTime; return this; }

        public Builder downloadCallback(DownloadCallback callback) { request.callback = callback; return this; }

        public Builder retryInterval(long interval, TimeUnit unit) { request.retryIntervalMs = unit.toMillis(interval); return this; }

        public Builder progressInterval(long interval, TimeUnit unit) { request.progressIntervalMs = unit.toMillis(interval); return this; }

        public Builder destinationFilePath(String path) { request.destinationFilePath = path; return this; }

        public Builder priority(Priority priority) { request.priority = priority; return this; }

        public DownloadRequest build() {
            return request;
        }
    }
}
