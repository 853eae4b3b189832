/*
 * Turns one HTTPRequestParams into a blocking OkHttp call and wraps the answer with the request's
 * id. The timeouts are set on the client passed in before the call, so they stay on that client
 * afterwards; both are 0 until their setters run.
 */
package com.calvotro.myschool.managers.httpmanager;

import com.calvotro.myschool.control.StatusCode;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Sends one HTTPRequestParams and always answers with an HTTPRequestResponse: when no answer
 * comes, its status is StatusCode.NETWORK_ERROR.
 */
public class HTTPRequestManager {

    public enum RequestType {
        GET, POST, PATCH
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final HTTPRequestParams mParams;
    private int mConnectTimeout;
    private int mReadTimeout;

    public HTTPRequestManager(HTTPRequestParams params) {
        mParams = params;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public HTTPRequestResponse sendRequest(OkHttpClient client) {
        client.setConnectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(mReadTimeout, TimeUnit.MILLISECONDS);

        Request.Builder builder = new Request.Builder().url(mParams.getUrl());
        // Every non-GET request carries a JSON body, "{}" when none was given; for example, a
        // UserRequest with only its name set sends {"name":"Lin"}.
        if (mParams.getRequestType() != RequestType.GET) {
            String body = mParams.getBody() == null ? "{}" : mParams.getBody().getRequest(new Gson());
            builder.method(mParams.getRequestType().name(), RequestBody.create(JSON, body));
        }

        try {
            // execute blocks the calling thread; any status, including error codes such as 404,
            // comes back together with its body text.
            Response response = client.newCall(builder.build()).execute();
            return new HTTPRequestResponse(mParams.getRequestID(), response.code(),
                    response.body().string());
        } catch (IOException e) {
            // Only IOException is caught; the data is then null.
            return new HTTPRequestResponse(mParams.getRequestID(), StatusCode.NETWORK_ERROR, null);
        }
    }
}
