// Stand-in for DownloadManager, coolerfall's download manager: downloads requests with OkHttp on a
// thread pool, retrying and reporting start, progress, success or failure to the request's callback on
// the main looper.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {

    private final OkHttpClient client;
    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private DownloadManager(Builder builder) {
        this.client = builder.downloader != null ? builder.downloader.client : new OkHttpClient();
        this.pool = Executors.newFixedThreadPool(Math.max(1, builder.threads), runnable -> {
            Thread thread = new Thread(runnable, "download");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Starts the download; returns its id. */
    public int add(DownloadRequest request) {
        Task task = new Task(nextId.getAndIncrement(), request);
        tasks.put(task.id, task);
        // Tasks start in submission order as pool threads come free; the request's priority is
        // never read, so a HIGH request does not jump ahead of earlier ones as it does in the
        // library's queue.
        pool.execute(task);
        return task.id;
    }

    /** Cancels the download; nothing more is reported for it. Unknown ids are ignored. */
    public void cancel(int id) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.cancel();
        }
    }

    /** Cancels every download and shuts the pool. */
    public void release() {
        for (Integer id : tasks.keySet()) {
            cancel(id);
        }
        pool.shutdownNow();
    }

    /** One request: attempts it until it succeeds, is cancelled, or has used its retries. */
    private final class Task implements Runnable {

        final int id;
        final DownloadRequest request;
        volatile boolean cancelled;
        volatile Call call;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        void cancel() {
            cancelled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public void run() {
            int attempt = 0;
            while (!cancelled) {
                int code = 0;
                String message;
                try {
                    download();
                    return;
                } catch (HttpException ex) {
                    code = ex.code;
                    message = ex.getMessage();
                } catch (IOException | RuntimeException ex) {
                    message = String.valueOf(ex.getMessage());
                }
                if (cancelled) {
                    return;
                }
                if (attempt >= request.retries) {
                    final int failCode = code;
                    final String failMessage = message;
                    post(true, () -> request.callback.onFailure(id, failCode, failMessage));
                    return;
                }
                attempt++;
                post(false, () -> request.callback.onRetry(id));
                try {
                    Thread.sleep(request.retryDelayMs);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }

        private void download() throws IOException {
            call = client.newCall(new Request.Builder().url(request.url).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpException(response.code(), "HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                post(false, () -> request.callback.onStart(id, total));
                File dest = new File(request.destPath);
                File parent = dest.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long done = 0;
                // The first chunk is reported at once, later ones at most once an interval.
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= request.progressIntervalMs) {
                            lastReport = now;
                            final long soFar = done;
                            post(false, () -> request.callback.onProgress(id, soFar, total));
                        }
                    }
                }
                if (cancelled) {
                    return;
                }
                final long finalDone = done;
                post(false, () -> request.callback.onProgress(id, finalDone, total));
                post(true, () -> request.callback.onSuccess(id, request.destPath));
            }
        }

        /** Runs the report on the main looper unless cancelled by then; the last one forgets the task. */
        private void post(final boolean last, final Runnable report) {
            mainHandler.post(() -> {
                if (cancelled) {
                    return;
                }
                if (last) {
                    tasks.remove(id);
                }
                if (request.callback != null) {
                    report.run();
                }
            });
        }
    }

    /** A reply that is not 2xx. */
    private static final class HttpException extends IOException {

        final int code;

        HttpException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Downloader builder. */
    public static final class Builder {

        private OkHttpDownloader downloader;
        private int threads = 1;

        /** The context (not needed: files go to the request's path). */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        /** How many downloads run at once. */
        public Builder threadPoolSize(int threads) {
            this.threads = threads;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
