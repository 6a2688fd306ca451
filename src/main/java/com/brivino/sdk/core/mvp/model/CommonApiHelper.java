/*
 * Builds a fresh header map on each call from GtsCore.options, so it must run after GtsCore.init
 * has set them.
 */
package com.brivino.sdk.core.mvp.model;

import com.brivino.sdk.core.GtsCore;

import java.util.HashMap;

public final class CommonApiHelper {

    private CommonApiHelper() {
    }

    /** Headers of every GTS request: the game id, SDK key and channel given to GtsCore.init. */
    public static HashMap<String, String> getCommonHeader() {
        HashMap<String, String> headers = new HashMap<>();
        // String.valueOf turns a missing value into the text "null" instead of failing.
        headers.put("gts-game-id", String.valueOf(GtsCore.options.getGameId()));
        headers.put("gts-key", String.valueOf(GtsCore.options.getKey()));
        headers.put("gts-channel", String.valueOf(GtsCore.options.getChannel()));
        return headers;
    }
}
