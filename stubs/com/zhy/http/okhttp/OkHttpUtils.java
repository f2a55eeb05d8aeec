// Stand-in for the okhttputils library (hongyang, 2.6 API) on okhttp3: only the members this app
// calls; written from its callers.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Entry point: one builder per HTTP method. All requests share one OkHttpClient; callbacks are
 * delivered on the Android main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    /** Runs r on the Android main thread. */
    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The address a request really goes to: the system property cloud.url, else the environment
     * variable CLOUD_URL (e.g. http://127.0.0.1:8089), replaces scheme, host and port of url and
     * keeps its path and query. With neither set, url is used as given.
     */
    public static String target(String url) {
        String base = System.getProperty("cloud.url");
        if (base == null || base.isEmpty()) {
            base = System.getenv("CLOUD_URL");
        }
        HttpUrl to = base == null || base.isEmpty() ? null : HttpUrl.parse(base);
        HttpUrl from = HttpUrl.parse(url);
        if (to == null || from == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
