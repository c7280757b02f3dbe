// Stand-in for DownloadCallback, coolerfall's download manager's status callback; every call arrives
// on the main looper.
package com.coolerfall.download;

public interface DownloadCallback {

    /** A failed attempt is being retried. */
    void onRetry(int id);

    /** The download failed: the HTTP code (0 when there is none) and a message. */
    void onFailure(int id, int code, String message);

    /** The download completed into path. */
    void onSuccess(int id, String path);

    /** The download started; total is the byte length, or -1 when unknown. */
    void onStart(int id, long total);

    /** Progress: done bytes of total. */
    void onProgress(int id, long done, long total);
}
