// Stand-in for RxHttp's shrunk request class (not served): the settings in f, the param d, and a
// that sends the request on an RxJava io thread and parses the answer with Gson.
package rxhttp;

import com.google.gson.Gson;
import com.talmevik.fenrirex.bean.BaseResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import g.b_2;
import g.g_2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class n<P extends b_2> {
    /** Settings: a the client, b the hook run on every param before sending, baseUrl the address the request paths are relative to. */
    public static final class f {
        public static OkHttpClient a;
        public static Consumer<g_2> b;
        public static String baseUrl = "";

        private f() {
        }
    }

    public final P d;

    protected n(P d) {
        this.d = d;
    }

    /** The answer parsed as type (a BaseResponse); a failed request, an HTTP error or an empty answer is an error. */
    public <T> Observable<BaseResponse<T>> a(Type type) {
        return Observable.<BaseResponse<T>>create(emitter -> {
            if (f.b != null) {
                f.b.accept(d);
            }
            try (Response response = f.a.newCall(d.request(f.baseUrl)).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                emitter.onNext(new Gson().fromJson(response.body().string(), type));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
