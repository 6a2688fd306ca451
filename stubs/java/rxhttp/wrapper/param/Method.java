// Stand-in for RxHttp's request method enum (its shrunk build is not served): the one method called.
package rxhttp.wrapper.param;

public enum Method {
    POST
}
