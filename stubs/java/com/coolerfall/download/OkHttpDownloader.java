// Stand-in for OkHttpDownloader, coolerfall's download manager's OkHttp downloader: wraps the client
// the downloads go through.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public final class OkHttpDownloader {

    final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
