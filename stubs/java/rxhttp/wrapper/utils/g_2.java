// Stand-in for RxHttp's shrunk log settings (not served): the switches CloudGameDataService sets.
// The stand-in writes no log, so they are only kept.
package rxhttp.wrapper.utils;

public final class g_2 {
    public static boolean a;
    public static boolean b_6;
    public static int c;

    private g_2() {
    }
}
