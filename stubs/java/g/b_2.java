// Stand-in for RxHttp's shrunk abstract request param (not served): address, method, params and
// the header builder b (created by the caller when needed), built into an OkHttp request.
package g;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import rxhttp.wrapper.param.Method;

public abstract class b_2 implements g_2 {
    public Headers.Builder b;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    private final String url;
    private final Method method;

    protected b_2(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    @Override
    public void a(String key, Object value) {
        params.put(key, value);
    }

    protected abstract RequestBody body();

    /** The request for this param, its address relative to baseUrl. */
    public Request request(String baseUrl) {
        Request.Builder builder = new Request.Builder().url(baseUrl + url).method(method.name(), body());
        if (b != null) {
            builder.headers(b.build());
        }
        return builder.build();
    }
}
