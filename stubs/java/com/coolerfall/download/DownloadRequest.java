// Stand-in for DownloadRequest, coolerfall's download manager's request: what to fetch, where to, and
// how to report it.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {

    final String url;
    final int retries;
    final long retryDelayMs;
    final long progressIntervalMs;
    final Priority priority;
    final int networkType;
    final String destPath;
    final DownloadCallback callback;

    private DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.retries = builder.retries;
        this.retryDelayMs = builder.retryDelayMs;
        this.progressIntervalMs = builder.progressIntervalMs;
        this.priority = builder.priority;
        this.networkType = builder.networkType;
        this.destPath = builder.destPath;
        this.callback = builder.callback;
    }

    /** Request builder. */
    public static final class Builder {

        private String url;
        private int retries;
        private long retryDelayMs;
        private long progressIntervalMs;
        private Priority priority = Priority.MEDIUM;
        private int networkType;
        private String destPath;
        private DownloadCallback callback;

        /** The URL to download. */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** How many times a failed attempt is retried. */
        public Builder retryTime(int retries) {
            this.retries = retries;
            return this;
        }

        /** The wait before each retry. */
        public Builder retryInterval(long delay, TimeUnit unit) {
            this.retryDelayMs = unit.toMillis(delay);
            return this;
        }

        /** The least time between two progress reports. */
        public Builder progressInterval(long interval, TimeUnit unit) {
            this.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /** The network type allowed (kept only). */
        public Builder allowedNetworkTypes(int networkType) {
            this.networkType = networkType;
            return this;
        }

        /** The file the download is written to. */
        public Builder destinationFilePath(String destPath) {
            this.destPath = destPath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
