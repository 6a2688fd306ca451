/*
 * Builds request signatures. The parts are joined with no separator, so the server must join the
 * same values in the same order.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.encrypt.Md5Utils;

public final class VerifyUtils {

    private VerifyUtils() {
    }

    /** MD5 over gameId, userId, path and time joined in that order, followed by the key. */
    public static String getVerifySign(String gameId, String userId, String path, String time, String key) {
        return Md5Utils.md5(gameId + userId + path + time + key);
    }
}
