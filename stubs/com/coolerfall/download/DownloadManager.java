// Replacement for the coolerfall android-http-download-manager (not served by any registry): downloads each added
// request over HTTP into its destination file on a background thread, retrying failed attempts, telling the request's
// callback start / progress / success / failure; cancel(id) stops a download.
package com.coolerfall.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Boolean> cancelled = new ConcurrentHashMap<Integer, Boolean>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });

    /** Queues the request and returns its download id. */
    public int add(final DownloadRequest request) {
        final int id = nextId.getAndIncrement();
        cancelled.put(id, false);
        executor.execute(() -> run(id, request));
        return id;
    }

    public boolean cancel(int downloadId) {
        return cancelled.replace(downloadId, true) != null;
    }

    private void run(int id, DownloadRequest request) {
        int status = -1;
        String error = "";
        for (int attempt = 0; attempt <= request.retryTime && !cancelled.get(id); attempt++) {
            if (attempt > 0) sleep(request.retryIntervalMs);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                status = conn.getResponseCode();
                if (status < 200 || status > 299) {
                    error = "HTTP " + status;
                    continue;
                }
                if (download(id, request, conn)) {
                    request.callback.onSuccess(id, request.destinationFilePath);
                    cancelled.remove(id);
                }
                return;
            } catch (IOException e) {
                error = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        if (!cancelled.get(id)) request.callback.onFailure(id, status, error);
        cancelled.remove(id);
    }

    /** Writes the body to a temporary file, renamed to the destination when complete; false when cancelled. */
    private boolean download(int id, DownloadRequest request, HttpURLConnection conn) throws IOException {
        long total = conn.getContentLengthLong();
        File dest = new File(request.destinationFilePath);
        File tmp = new File(request.destinationFilePath + ".tmp");
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        request.callback.onStart(id, total);
        long written = 0, lastTold = 0;
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (cancelled.get(id)) {
                    out.close();
                    tmp.delete();
                    return false;
                }
                out.write(buffer, 0, n);
                written += n;
                long now = System.currentTimeMillis();
                if (now - lastTold >= request.progressIntervalMs) {
                    lastTold = now;
                    request.callback.onProgress(id, written, total);
                }
            }
        }
        if (total > 0 && written < total) throw new IOException("incomplete download " + written + "/" + total);
        request.callback.onProgress(id, written, total < 0 ? written : total);
        if (dest.exists()) dest.delete();
        if (!tmp.renameTo(dest)) throw new IOException("cannot write " + dest);
        return true;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
