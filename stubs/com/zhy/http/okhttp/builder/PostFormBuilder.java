// Stand-in for the okhttputils library (hongyang, 2.6 API) on okhttp3: only the members this app
// calls; written from its callers.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST of a form; with files it becomes multipart/form-data. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder b) {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            return b.post(form.build());
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.entrySet()) {
            multi.addFormDataPart(p.getKey(), p.getValue());
        }
        for (Object[] f : files) {
            // In this stub every file part is sent as application/octet-stream, while okhttputils
            // guesses each file's media type from its file name.
            multi.addFormDataPart((String) f[0], (String) f[1],
                    RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
        }
        return b.post(multi.build());
    }
}
