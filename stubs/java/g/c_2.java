// Stand-in for RxHttp's shrunk multipart form param (not served): params and files as
// multipart/form-data parts.
package g;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.param.Method;

public class c_2 extends b_2 {
    private final Map<String, File> files = new LinkedHashMap<>();

    public c_2(String url, Method method) {
        super(url, method);
    }

    public void addFile(String key, File file) {
        files.put(key, file);
    }

    @Override
    protected RequestBody body() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        params.forEach((key, value) -> multipart.addFormDataPart(key, String.valueOf(value)));
        // A missing file fails the request when the body is written.
        files.forEach((key, file) -> multipart.addFormDataPart(key, file.getName(),
                RequestBody.create(file, MediaType.get("application/octet-stream"))));
        return multipart.build();
    }
}
