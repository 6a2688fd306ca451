// Stand-in for RxHttp's shrunk multipart form request (not served): a adds a file part.
package rxhttp;

import java.io.File;

import g.c_2;

public final class l extends n<c_2> {
    public l(c_2 param) {
        super(param);
    }

    public l a(String key, File file) {
        d.addFile(key, file);
        return this;
    }
}
