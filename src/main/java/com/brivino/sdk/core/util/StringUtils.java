/*
 * Null-safe emptiness test: null and the empty string both count as empty.
 */
package com.brivino.sdk.core.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
