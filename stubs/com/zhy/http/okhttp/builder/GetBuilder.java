// Stand-in for the OkHttp request-builder library com.zhy.http.okhttp (okhttputils fork, not served).
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/** GET; the parameters go on the query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public Request createRequest() {
        return requestBuilder().get().build();
    }
}
