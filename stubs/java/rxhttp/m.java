// Stand-in for RxHttp's shrunk form request (not served).
package rxhttp;

import g.f_2;

public final class m extends n<f_2> {
    public m(f_2 param) {
        super(param);
    }
}
