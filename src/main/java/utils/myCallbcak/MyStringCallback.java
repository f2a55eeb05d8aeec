package utils.myCallbcak;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The app's string callback for OkHttpUtils: each request supplies both results.
 */
public abstract class MyStringCallback extends StringCallback {

    /**
     * Redeclared abstract, so every subclass must implement both results.
     */
    @Override
    public abstract void onError(Call call, Exception e, int id);

    @Override
    public abstract void onResponse(String response, int id);
}
