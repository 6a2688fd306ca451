/*
 * Keeps the last context passed to install in a static field that a test can read. Calling
 * getApplicationInfo first makes a null context throw before anything is stored.
 */
package android.support.multidex;

import android.content.Context;

/** The multidex library's entry as HaoYouKBApplication calls it: keeps the context it was given. */
public final class MultiDex {
    public static Context installed;

    public static void install(Context context) {
        context.getApplicationInfo();
        installed = context;
    }
}
