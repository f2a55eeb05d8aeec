// Stand-in for the okhttputils library (hongyang, 2.6 API) on okhttp3: only the members this app
// calls; written from its callers.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST of one string body with the given media type. */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder b) {
        // An unset media type stays null here; okhttputils falls back to text/plain.
        return b.post(RequestBody.create(mediaType, content));
    }
}
