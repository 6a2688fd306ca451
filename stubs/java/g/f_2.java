// Stand-in for RxHttp's shrunk form param (not served): the params as a url-encoded form.
package g;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.param.Method;

public class f_2 extends b_2 {
    public f_2(String url, Method method) {
        super(url, method);
    }

    @Override
    protected RequestBody body() {
        FormBody.Builder form = new FormBody.Builder();
        params.forEach((key, value) -> form.add(key, String.valueOf(value)));
        return form.build();
    }
}
