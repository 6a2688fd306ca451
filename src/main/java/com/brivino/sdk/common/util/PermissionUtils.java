/*
 * Checks image read permission by asking the context about this process's own pid and uid, picking
 * the permission by SDK level.
 */
package com.brivino.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Whether the app may read the user's images: API 34+ also counts partial (user-selected)
     * access, API 33 needs READ_MEDIA_IMAGES, older versions READ_EXTERNAL_STORAGE.
     */
    public static boolean hasImagePermission(Context context) {
        // If partial access is not granted on API 34+, the READ_MEDIA_IMAGES check below still
        // runs, so full access also passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && granted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            return true;
        }
        return granted(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Only PERMISSION_GRANTED counts; every other result gives false.
     */
    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
