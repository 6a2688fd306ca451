/*
 * Stand-in for androidx.core's ActivityCompat (androidx.core is not served here): the one call
 * SupportWebActivity makes, handed to the platform's Activity.requestPermissions.
 */
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Forwards straight to Activity.requestPermissions, unlike androidx's ActivityCompat,
        // which also rejects null or empty permission names and answers by itself below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
