/*
 * Immutable value holder: the constructor sets all five fields once, and whoever builds the dialog
 * reads them directly.
 */
package com.brivino.sdk.code.bean;

/** What the activation dialog shows: its text and its link button (shown when btnState is 1). */
public class GtsActivationInfo {

    public final String popContent;
    public final String btnLink;
    public final String btnKb;
    public final String btnContent;
    public final int btnState;

    public GtsActivationInfo(String popContent, String btnLink, String btnKb, String btnContent, int btnState) {
        this.popContent = popContent;
        this.btnLink = btnLink;
        this.btnKb = btnKb;
        this.btnContent = btnContent;
        this.btnState = btnState;
    }
}
