// Stand-in for the download manager's request: what to fetch, where to, and how to report it.
package com.b.a;

import java.util.concurrent.TimeUnit;

public final class f {

    final String url;
    final int retries;
    final long retryDelayMs;
    final long progressIntervalMs;
    final m priority;
    final int networkType;
    final String destPath;
    final com.b.a.a_2 callback;

    private f(a_2 builder) {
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
    public static final class a_2 {

        private String url;
        private int retries;
        private long retryDelayMs;
        private long progressIntervalMs;
        private m priority = m.MEDIUM;
        private int networkType;
        private String destPath;
        private com.b.a.a_2 callback;

        /** The URL to download. */
        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        /** How many times a failed attempt is retried. */
        public a_2 a(int retries) {
            this.retries = retries;
            return this;
        }

        /** The wait before each retry. */
        public a_2 a(long delay, TimeUnit unit) {
            this.retryDelayMs = unit.toMillis(delay);
            return this;
        }

        /** The least time between two progress reports. */
        public a_2 b(long interval, TimeUnit unit) {
            this.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        public a_2 a(m priority) {
            this.priority = priority;
            return this;
        }

        /** The network type allowed (kept only). */
        public a_2 b(int networkType) {
            this.networkType = networkType;
            return this;
        }

        /** The file the download is written to. */
        public a_2 b(String destPath) {
            this.destPath = destPath;
            return this;
        }

        public a_2 a(com.b.a.a_2 callback) {
            this.callback = callback;
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
