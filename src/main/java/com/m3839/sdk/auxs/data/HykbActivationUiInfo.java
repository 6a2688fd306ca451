/*
 * Presents a GtsActivationInfo to callers under activation names: each getter reads one field of
 * the wrapped object at call time, so later changes to that object show through.
 */
package com.m3839.sdk.auxs.data;

import com.brivino.sdk.code.bean.GtsActivationInfo;

/** What CodeManager's activation dialog shows (GtsActivationInfo), under the HYKB names. */
public class HykbActivationUiInfo {

    /**
     * Never null-checked, so a null info makes every getter throw NullPointerException.
     */
    private final GtsActivationInfo info;

    public HykbActivationUiInfo(GtsActivationInfo info) {
        this.info = info;
    }

    public String getActivationTitle() {
        return info.popContent;
    }

    public String getActivationLink() {
        return info.btnLink;
    }

    public String getActivationKbLink() {
        return info.btnKb;
    }

    public String getActivationLinkTitle() {
        return info.btnContent;
    }

    public int getActivationLinkStatus() {
        return info.btnState;
    }
}
