// Stand-in for the okhttputils library (hongyang, 2.6 API) on okhttp3: only the members this app
// calls; written from its callers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET; params are appended to the query. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder b) {
        HttpUrl.Builder u = HttpUrl.get(OkHttpUtils.target(url)).newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            u.addQueryParameter(p.getKey(), p.getValue());
        }
        return b.url(u.build()).get();
    }
}
