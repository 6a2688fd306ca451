/*
 * Presents a GtsGiftInfo under gift names, each getter reading one field of the wrapped object at
 * call time, so it reflects later changes.
 */
package com.m3839.sdk.auxs.data;

import com.brivino.sdk.code.bean.GtsGiftInfo;

/** What CodeManager's gift dialog shows (GtsGiftInfo), under the HYKB names. */
public class HykbGiftUiInfo {

    /**
     * Must be non-null, since every getter dereferences it.
     */
    private final GtsGiftInfo info;

    public HykbGiftUiInfo(GtsGiftInfo info) {
        this.info = info;
    }

    public String getGiftTitle() {
        return info.popContent;
    }

    public String getGiftLink() {
        return info.btnLink;
    }

    public String getGiftKbLink() {
        return info.btnKb;
    }

    public String getGiftLinkTitle() {
        return info.btnContent;
    }

    public int getGiftLinkStatus() {
        return info.btnState;
    }
}
