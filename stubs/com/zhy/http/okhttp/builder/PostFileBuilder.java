// Stand-in for the OkHttp request-builder library com.zhy.http.okhttp (okhttputils fork, not served).
package com.zhy.http.okhttp.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST with a file as the whole body. */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public Request createRequest() {
        return requestBuilder().post(RequestBody.create(file, MediaType.parse("application/octet-stream"))).build();
    }
}
