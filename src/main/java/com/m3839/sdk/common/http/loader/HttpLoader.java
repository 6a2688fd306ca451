/*
 * Each loader is bound to one host, and both request kinds build an OkHttp request and hand it to
 * enqueue. The client and the main-thread handler are static, so every loader shares OkHttp's
 * connection pool and posts results the same way. The body is read and the response closed on the
 * worker thread, so the listener on the main thread only ever gets strings.
 */
package com.m3839.sdk.common.http.loader;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.env.ApiHost;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests paths relative to its host on OkHttp's worker threads; the listener hears on the main
 * thread: the body of a 2xx reply, else the HTTP status or -1 with the error text.
 */
public final class HttpLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ApiHost host;

    public HttpLoader(ApiHost host) {
        this.host = host;
    }

    public void requestGet(String path, Map<String, ?> params, OnRequestListener listener) {
        // The path is appended to the host text as is, so the host's trailing slash separates
        // them; HttpUrl.get throws IllegalArgumentException if the result is not an http or https
        // URL.
        HttpUrl.Builder builder = HttpUrl.get(host.currentHost + path).newBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // String.valueOf turns a null value into "null"; addQueryParameter percent-encodes
            // keys and values.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()), listener);
    }

    public void requestPost(String path, Map<String, ?> params, Map<String, ?> headers, OnRequestListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request.Builder request = new Request.Builder().url(host.currentHost + path).post(body.build());
        for (Map.Entry<String, ?> entry : headers.entrySet()) {
            // header() replaces any earlier value of the same name.
            request.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(request, listener);
    }

    private static void enqueue(Request.Builder request, OnRequestListener listener) {
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.loadFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                int code = response.code();
                response.close();
                MAIN.post(() -> {
                    // Integer division picks the status class: 204 gives 2 and succeeds, while 304
                    // gives 3 and fails with that code.
                    if (code / 100 == 2) {
                        listener.loadSuccess(body);
                    } else {
                        listener.loadFailure(code, body);
                    }
                });
            }
        });
    }
}
