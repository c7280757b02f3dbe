// Stand-in for the download manager's OkHttp downloader: wraps the client the downloads go through.
package com.b.a;

import okhttp3.OkHttpClient;

public final class k {

    final OkHttpClient client;

    private k(OkHttpClient client) {
        this.client = client;
    }

    public static k a(OkHttpClient client) {
        return new k(client);
    }
}
