// Stand-in for the okhttputils library (hongyang, 2.6 API) on okhttp3: only the members this app
// calls; written from its callers.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Turns a response into T (network thread) and receives the outcome (main thread). */
public abstract class Callback<T> {
    /** Reads the body; runs on the network thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Download progress, 0..1 of total bytes; main thread. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
