/*
 * Builds a GET URL from the host's current address, the path and the query params, adds the
 * headers, and runs the request asynchronously on a shared OkHttp client. Every network outcome is
 * posted to the main looper, so listeners may touch the UI. The client and the handler are static
 * and shared by all loaders.
 */
package com.brivino.sdk.core.http.loader;

import android.os.Handler;
import android.os.Looper;

import com.brivino.sdk.core.GlobalManager;
import com.brivino.sdk.core.http.listener.SimpleHttpRequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests to one GTS host. The host's currentHost is read at each request. Errors: 110001
 * when the server can't be reached, 110002 for a reply that is not HTTP 2xx.
 */
public final class HttpLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final GlobalManager.ApiHost host;

    public HttpLoader(GlobalManager.ApiHost host) {
        this.host = host;
    }

    public void requestGet(String path, HashMap<String, Object> params, Map<String, String> headers,
                           SimpleHttpRequestListener listener) {
        // Plain string concatenation, so a host ending in a slash gives a double slash before the
        // path. An empty or malformed host makes parse return null.
        HttpUrl base = HttpUrl.parse(host.currentHost + path);
        if (base == null) {
            // This early error is delivered synchronously on the caller's thread, unlike the
            // posted errors below.
            listener.onError(110001, "bad host " + host.currentHost);
            return;
        }
        HttpUrl.Builder url = base.newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // String.valueOf turns a null value into the text "null" rather than skipping the
            // param.
            url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value with the same name.
            request.header(header.getKey(), header.getValue());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(110001, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read on OkHttp's thread before posting, because it cannot be read
                // once the response is closed.
                String body = response.body().string();
                response.close();
                MAIN.post(() -> {
                    if (code >= 200 && code < 300) {
                        listener.onResult(body);
                    } else {
                        listener.onError(110002, "http " + code);
                    }
                });
            }
        });
    }
}
