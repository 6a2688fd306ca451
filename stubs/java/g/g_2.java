// Stand-in for RxHttp's shrunk request-param interface (not served): adding a param.
package g;

public interface g_2 {
    void a(String key, Object value);
}
