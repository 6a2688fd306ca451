/*
 * Encodes text as UTF-8 bytes, then Base64 on one line; NO_WRAP leaves out line breaks.
 */
package com.m3839.sdk.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EncryptHelper {

    private EncryptHelper() {
    }

    public static String b64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
